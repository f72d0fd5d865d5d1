/*
 * Turns the current user's modal notification node into queued on-screen modals. handleResponse
 * runs ModalNotificationTask in a Realm transaction, which calls back into processModals with the
 * transaction's Realm. Each child object is mapped to a NotificationInfo, and its actor, jot and
 * message are stored in Realm. The kept notifications are sorted by firebaseSortId and passed one
 * by one to UserDataManager to enqueue and show, together with the activity given at construction.
 */
package com.hello.hello.service.config.listeners;

import android.util.Log;

import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class ModalNotificationRequest extends BaseRequest {
    private final String logTag = ModalNotificationRequest.class.getSimpleName();
    /**
     * Collects the notifications of one response; emptied after they are enqueued.
     */
    private ArrayList<NotificationInfo> pendingNotifications = new ArrayList<>();
    /**
     * Stays null when no activity is passed in.
     */
    private BaseActivity activity;

    public ModalNotificationRequest(RequestCallback callback, BaseActivity activity) {
        super(callback, "/userPrivate/%s/modalNotification", UserDataManager.getInstance().getUserId());
        reference = reference.orderByChild("firebaseSortId");
        if (activity != null)
            this.activity = activity;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) throws TaskException {
        if (jsonObject == null) {
            return;
        }
        String fMessage = "onDataChange: " + jsonObject.toString();
        UserDataManager session = UserDataManager.getInstance();
        RealmTransactor db = RealmTransactor.create();
        db.executeTransaction(new ModalNotificationTask(this, jsonObject, session));
    }

    private Object parseModals(JSONObject jsonObject, UserDataManager session, Realm realm) throws TaskException {
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Children that are not JSON objects are skipped.
                JSONObject jObj = jsonObject.optJSONObject(key);
                if (jObj == null)
                    continue;

                // mapJson fills the new instance in place from the child JSON.
                NotificationInfo notificationInfo = new NotificationInfo();

                NotificationInfo.mapJson(notificationInfo, jObj);
                // An expired system message is skipped, including its related content; the
                // entries after it are still read.
                boolean expired = notificationInfo.getSystemMessageNotificationInfo() != null && notificationInfo.getSystemMessageNotificationInfo().isExpired();
                if (expired)
                    continue;

                pendingNotifications.add(notificationInfo);

                // Related content is written through a new RealmContentSync bound to the
                // transaction's Realm.
                JSONObject actor = jObj.optJSONObject("actor");
                if (actor != null)
                    RealmContentSync.create(realm).mapUser(actor);
                JSONObject jot = jObj.optJSONObject("jot");
                if (jot != null)
                    RealmContentSync.create(realm).mapJot(jot);
                JSONObject message = jObj.optJSONObject("message");
                if (message != null)
                    RealmContentSync.create(realm).mapMessageWithConversation(message, notificationInfo.getConversationId());

            }
            if (pendingNotifications.size() > 0) {
                // Sorted by firebaseSortId so modals are enqueued in that order whatever the key
                // iteration order; for example, sort ids 2 and 1 read in that order are enqueued
                // as 1 then 2.
                Collections.sort(pendingNotifications, (o1, o2) -> o1.getFirebaseSortId().compareTo(o2.getFirebaseSortId()));
                for (int i = 0; i < pendingNotifications.size(); i++) {
                    session.enqueueModalAndShowOnMain(pendingNotifications.get(i), pendingNotifications.get(i).getNotificationId(), activity);
                    String f = "addModalToDisplay: " + pendingNotifications.get(i).toString();
                }
                pendingNotifications.clear();
            }
            return null;
        } catch (JSONException e) {
            // A JSON error is logged and swallowed here, so it never reaches handleError.
            Log.e(logTag, "Error parsing modal notifications from firebase", e);
        }
        return null;
    }

    /** Parses the modals; a {@link TaskException} is rethrown undeclared. */
    @SneakyThrows
    public Object processModals(JSONObject jsonObject, UserDataManager session, Realm realm) {
        parseModals(jsonObject, session, realm);
        return null;
    }
}
