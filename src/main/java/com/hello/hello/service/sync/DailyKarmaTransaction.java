package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.JotBuilder;

import io.realm.Realm;

/**
 * Realm transaction that saves the builder's jot through UserSync in the supplied realm. It
 * always returns null.
 */
public final class DailyKarmaTransaction implements RealmTransactor.Transaction
{
    public final JotBuilder builder;

    public DailyKarmaTransaction(JotBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException
    {
        UserSync.saveJot(builder, realm);
        return null;
    }
}
