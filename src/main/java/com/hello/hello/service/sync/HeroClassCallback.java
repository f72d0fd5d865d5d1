/*
 * Realm transaction that records a hero class id on the current user; when no current user is
 * stored it changes nothing.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class HeroClassCallback implements RealmTransactor.Transaction {
    public final int heroClassId;

    public HeroClassCallback(int heroClassId) {
        this.heroClassId = heroClassId;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        RUser user = RealmQueries.createForRealm(realm).findCurrentUser();
        if (user != null) {
            // The stored field is a short, so the int is narrowed here.
            user.setHeroClassId((short)heroClassId);
        }

        return null;
    }
}
