/*
 * Realm transaction that blanks the current user's stored answer to one profile fact for one
 * persona, keeping the record itself.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class FactClearCallback implements RealmTransactor.Transaction {
    public final int personaId;
    public final int factId;

    public FactClearCallback(int personaId, int factId) {
        this.personaId = personaId;
        this.factId = factId;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        String userId = UserDataManager.getInstance().getUserId();
        RProfileFactAnswer answerRealm =
                RealmQueries.createForRealm(realm).findProfileFactAnswer(userId, personaId, factId);
        if (answerRealm != null) {
            // The answer becomes an empty string rather than being deleted; when no record exists
            // for this user, persona and fact, nothing is created.
            answerRealm.setAnswer("");
        }
        return null;
    }
}
