/*
 * Keeps notifications and notification preferences in step between the server, the local Realm
 * store and UserDataManager. Public methods build a request with NotificationRequests, send it
 * with requestJson and chain promise steps over the JSON reply; list replies are handed to Realm
 * transactions run by runTaskChecked, and the static helpers near the end take a Realm and do such
 * writes. Preference toggles and dismissal change local state first, then send the request, and
 * undo the local change in an error listener. Each public method wraps its work in a Firebase
 * Performance trace.
 */
package com.hello.hello.service.sync;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.paging.PageControl.NotificationPreferences;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.NotificationRequests;
import com.hello.hello.service.notifications.NotificationCounter;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members; requestJson, runTaskChecked and registerListener are reached through
 * RequestHelpers.
 */
public class NotificationSync extends RequestHelpers {

    /**
     * Ignores the JSON reply and synchronously runs a StatusTransaction for the group through
     * runTaskChecked; any TaskException from that run propagates to the caller.
     */
    static Void markAllViewed(final NotificationGroup group, final JSONObject json) throws TaskException {
        runTaskChecked(new StatusTransaction(group));
        return null;
    }

    /**
     * Fetches one page of notifications for a group and stores it locally. A null pageControl
     * falls back to page 0 with 25 items, and the promise resolves to the list metadata parsed
     * from the reply.
     */
    public static Promise<ListResult<Void>> fetchNotificationList(PageControl pageControl, final boolean refresh,
                                                                  final NotificationGroup group) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationList");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageSize(25)
                    .setPageNum(0)
                    .build();
        }

        if (refresh) {
            // The sync time is recorded when the request is built, before requestJson is called,
            // not when the reply arrives.
            SyncState.getInstance().setLastNotificationsSync(new Date());
        }
        // pageControl may be reassigned above, so the lambda needs this effectively final copy; it
        // is the same object the request is built with.
        final PageControl requestPageControl = pageControl;

        // The ListResult is built from the whole reply first, so callers get the paging metadata
        // even when no notification array is present.
        Promise.Continuation<JSONObject, ListResult<Void>> parseNotificationList = json -> {
            ListResult<Void> result = ListResult.newVoidInstanceFromJson(json);

            JSONArray notificationArray = json.optJSONArray("notification");
            // A reply without a 'notification' array skips the Realm write and leaves stored
            // notifications untouched.
            if (notificationArray == null) {
                return result;
            }

            // result is passed into the transaction and returned once runTaskChecked has finished.
            runTaskChecked(new RealmListTask(notificationArray, refresh, group, requestPageControl, result));
            return result;
        };

        Promise<ListResult<Void>> promise = requestJson(new NotificationRequests().listWithSystemGroup(pageControl, true,
                group)).then(parseNotificationList);

        trace.stop();
        return promise;
    }

    /**
     * Resets the notification counter for the given group.
     *
     * @param group The group to reset. If the group is UNKNOWN, then no change is made.
     * @return A promise containing the result of the async call.
     */
    public static Promise<Void> resetNotificationCounter(final NotificationGroup group) {
        final Trace trace = FirebasePerformance.startTrace("resetCounter");

        final Promise<Void> promise;
        // For UNKNOWN no request is built; the caller still gets a promise, already resolved with
        // null on the main thread.
        if(group != NotificationGroup.UNKNOWN) {
            promise = requestJson(new NotificationRequests().resetCounter(group))
                    .then(JsonSettingsCallback.instance);
        } else {
            promise = Promise.resolvedOnMain(null);
        }

        trace.stop();
        return promise;
    }

    /**
     * Optimistic update: the flag is set locally and listeners are notified before any request,
     * and if the in-app preference sync fails the error listener writes the negated flag back and
     * notifies again. The returned promise is the sync promise with that listener attached.
     */
    public static Promise<Void> toggleJotCommentedLimit(final boolean limited) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetLimitJotCommented");
        UserDataManager.getInstance().setReceiveLimitedCommentNotifications(limited).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveLimitedCommentNotifications(!limited).notifyListenersOnMain();
        };
        Promise<Void> promise = syncInAppPrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    /**
     * Same optimistic pattern as toggleJotCommentedLimit, for the limited-heart flag; both go
     * through syncInAppPrefs rather than syncDevicePrefs.
     */
    public static Promise<Void> toggleJotHeartedLimit(final boolean limited) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetLimitJotHearted");
        UserDataManager.getInstance().setReceiveLimitedHeartNotifications(limited).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveLimitedHeartNotifications(!limited).notifyListenersOnMain();
        };
        Promise<Void> promise = syncInAppPrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    /**
     * From here on each toggle sets one receive flag locally, notifies listeners, then sends the
     * device preferences; on error the opposite of the requested value is written back and
     * listeners are notified again.
     */
    public static Promise<Void> toggleAnyCommentedJotsReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveAnyCommentedJots");
        UserDataManager.getInstance().setReceiveAnyCommentedJotNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveAnyCommentedJotNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleCommentedJotsReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveCommentedJots");
        UserDataManager.getInstance().setReceiveCommentedJotNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveCommentedJotNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleCommunityLeaderReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveCommunityLeader");
        UserDataManager.getInstance().setReceiveCommunityLeaderNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveCommunityLeaderNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleCommunityReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveCommunity");
        UserDataManager.getInstance().setReceiveCommunityNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveCommunityNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleConnectionsReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveConnections");
        UserDataManager.getInstance().setReceiveConnectionNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveConnectionNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleFriendAcceptsReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveFriendAccepts");
        UserDataManager.getInstance().setReceiveFriendAcceptNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveFriendAcceptNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleFriendRequestsReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveFriendRequests");
        UserDataManager.getInstance().setReceiveFriendRequestNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveFriendRequestNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleHeartedJotsReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveHeartedJots");
        UserDataManager.getInstance().setReceiveHeartedJotNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveHeartedJotNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleHelloMessagesReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveHelloMessages");
        UserDataManager.getInstance().setReceiveHelloNetworkMessages(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveHelloNetworkMessages(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleIcebreakersReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveIcebreakers");
        UserDataManager.getInstance().setReceiveIcebreakerMessages(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveIcebreakerMessages(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    public static Promise<Void> toggleProfileReceive(final boolean receiving) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetReceiveProfiles");
        UserDataManager.getInstance().setReceiveProfileNotifications(receiving).notifyListenersOnMain();
        Promise.ErrorListener onError = error -> {
            UserDataManager.getInstance().setReceiveProfileNotifications(!receiving).notifyListenersOnMain();
        };
        Promise<Void> promise = syncDevicePrefs(UserDataManager.getInstance()).onError(onError);
        trace.stop();
        return promise;
    }

    /**
     * The request is built from the full preferences object passed in, which every caller supplies
     * as UserDataManager, so it carries every flag held there and not just the one just toggled;
     * toVoid turns the reply promise into a Promise<Void>.
     */
    private static Promise<Void> syncDevicePrefs(NotificationPreferences preferences) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetDevicePrefs");
        Promise<Void> promise = requestJson(new NotificationRequests().updatePreferences(preferences)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Counterpart of syncDevicePrefs for the limit preferences, called only by the two jot limit
     * toggles.
     */
    private static Promise<Void> syncInAppPrefs(NotificationPreferences preferences) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationSetInAppPrefs");
        Promise<Void> promise = requestJson(new NotificationRequests().updateLimitPreferences(preferences)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Marks the notification viewed locally before the server is told, and marks it unviewed again
     * if the request fails. Both writes go through registerListener keyed by RNotification and the
     * id.
     */
    public static Promise<Void> dismissNotification(String notificationID) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationDismiss");
        // Dismiss  the notification locally.
        registerListener(RNotification.class, notificationID, (realm, object) ->
            object.setViewed(true));

        // Inform the server that we are dismissing the notification locally.
        Promise<Void> promise = requestJson(new NotificationRequests().viewNotification(notificationID)).onError(error -> {
            // Reverse the local settings, we couldn't change the remote ones.
            registerListener(RNotification.class, notificationID, (realm, object) ->
                    object.setViewed(false));
        }).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Asks the server to mark the whole group viewed; the reply goes to a FolioJsonCallback built
     * with the same group.
     */
    public static Promise<Void> viewAllNotifications(final NotificationGroup group) {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationViewAll");
        Promise<Void> promise = requestJson(new NotificationRequests().viewAllWithSystemGroup(group)).then(new FolioJsonCallback(group));
        trace.stop();
        return promise;
    }

    /**
     * Generates and executes a modal deletion task,; removes from user manager.
     */
    public static void deleteModals() {
        final Trace trace = FirebasePerformance.startTrace("syncNotificationDeleteModals");
        Endpoint endpoint = new NotificationRequests().deleteNotifications();
        String message = "deleteModals - endpoint=" + endpoint.toString();
        // The returned promise is not chained, so the modals to delete are cleared right after the
        // request is issued, whatever the server answers.
        requestJson(endpoint);
        UserDataManager.getInstance().clearModalsToDelete();
        trace.stop();
    }

    /**
     * Generates and executes a notification deletion task.
     */
    public static void deleteNotification(String notificationId) {
        final Trace trace = FirebasePerformance.startTrace("deleteNotificationInRealm");
        // Only the local Realm object is removed; no server request is made for this deletion.
        registerListener(RNotification.class, notificationId, (realm, notification) -> {
            notification.deleteFromRealm();
        });
        trace.stop();
    }

    /**
     * Writes a page of notification JSON into the given realm and records on result the date bound
     * for the next page. Notifications that carry a community name also trigger
     * CommunitySync.syncCommunity with their content id and false.
     */
    static Void storeNotificationList(final JSONArray notificationArray, final boolean refresh,
                                      final NotificationGroup group, final PageControl pageControl,
                                      final ListResult<Void> result, final Realm realm) throws TaskException {
        RealmList<RNotification> notifications;
        try {
            // syncNotifications returns the stored objects; the list is walked twice, once for
            // community syncs and once for the date scan below.
            notifications = RealmContentSync.create(realm).syncNotifications(notificationArray, refresh, group);
            for (RNotification notification : notifications) {
                if (notification.getCommunityName() != null) {
                    CommunitySync.syncCommunity(notification.getContentId(), false);
                }
            }
        } catch (JSONException e) {
            // A JSON error is rethrown as TaskException, so the date scan never runs and result is
            // left without a next max date.
            throw new TaskException("Error parsing notifications json", e);
        }
        // The earliest notification date becomes the boundary for the next page.
        Date nextMaxDate = pageControl.getMaxDate();
        // Example: with no page max date and dates 10:00, 09:00, 11:00 the loop keeps 10:00, then
        // 09:00, then skips 11:00. A page max of 08:00 would survive unchanged, since no date is
        // before it, and an empty page also keeps the page control's value.
        for (RNotification notification : notifications) {
            Date date = notification.getDate();
            if (nextMaxDate != null && !date.before(nextMaxDate)) {
                continue;
            }
            nextMaxDate = date;
        }
        String message = "nextMaxDate computed: " + nextMaxDate;
        result.setNextMaxDate(nextMaxDate);
        return null;
    }

    /**
     * Marks every notification Realm finds for the group as viewed, counting each match, including
     * ones already viewed, and reports the count to NotificationCounter; with no matches it
     * reports 0.
     */
    static Void markNotificationsViewed(final NotificationGroup group, final Realm realm) throws TaskException {
        int count = 0;
        for (RNotification notification : RealmQueries.forRealm(realm).findNotifications(group)) {
            count++;
            notification.setViewed(true);
        }
        NotificationCounter.onNotificationsViewed(count);
        return null;
    }

    /**
     * Promise step that discards the reply and yields null.
     */
    static Void ignoreResponse(final JSONObject json) throws TaskException {
        return null;
    }
}
