package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.c0;

import io.realm.Realm;

/**
 * Realm transaction that saves the builder's jot through UserSync in the supplied realm. It
 * always returns null.
 */
public final class DailyKarmaTransaction implements RealmTransactor.Transaction
{
    public final c0 builder;

    public DailyKarmaTransaction(c0 builder)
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
