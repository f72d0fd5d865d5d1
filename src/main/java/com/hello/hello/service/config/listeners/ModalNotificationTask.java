/*
 * Realm transaction that carries a ModalNotificationRequest's response JSON and session. When
 * executed, it hands them with the transaction's Realm to the request's processModals and returns
 * null.
 */
package com.hello.hello.service.config.listeners;

import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class ModalNotificationTask implements RealmTransactor.Transaction {
    public final ModalNotificationRequest owner;
    public final JSONObject json;
    public final UserDataManager session;

    public ModalNotificationTask(ModalNotificationRequest owner, JSONObject json, UserDataManager session) {
        this.owner = owner;
        this.json = json;
        this.session = session;
    }

    @Override // com.hello.hello.service.realm.RealmTransactor.Transaction
    public final Object execute(Realm realm) {
        // processModals rethrows a TaskException undeclared, so the exception can leave execute
        // even though execute has no throws clause.
        this.owner.processModals(this.json, this.session, realm);
        return null;
    }
}
