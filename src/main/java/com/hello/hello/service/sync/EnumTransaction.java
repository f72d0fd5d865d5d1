/*
 * Realm transaction holding one relationship status, which execute passes to
 * ProfileSync.saveRelationshipStatus with the supplied realm; it always returns null, so callers
 * learn only of success or a thrown TaskException.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.UserRelationshipStatus;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class EnumTransaction implements RealmTransactor.Transaction
{
    public final UserRelationshipStatus status;

    public EnumTransaction(UserRelationshipStatus status)
    {
        this.status = status;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException
    {
        //noinspection ConstantConditions
        ProfileSync.saveRelationshipStatus(status, realm);
        return null;
    }
}
