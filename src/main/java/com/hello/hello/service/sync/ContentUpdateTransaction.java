/*
 * A Realm transaction that carries two ids and a label. When executed with a realm, it passes them
 * in the same order to ProfileSync.saveFactAnswer and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class ContentUpdateTransaction implements RealmTransactor.Transaction {

    /**
     * The fields are final, so a transaction's arguments are fixed once it is built.
     */
    public final int primaryId;
    public final int secondaryId;
    public final String label;

    public ContentUpdateTransaction(int primaryId, int secondaryId, String label) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.label = label;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        ProfileSync.saveFactAnswer(this.primaryId, this.secondaryId, this.label, realm);
        return null;
    }
}
