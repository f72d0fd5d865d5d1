/*
 * Keeps the local Realm friend data in step with the server: listing all or incoming friends,
 * adding or deleting a friend, and repairing the pending-request count. Add and delete change the
 * RUser records first, through callbacks given to registerListener, and keep the prior friend
 * status in an AtomicReference so their error listeners can write it back. List responses pass
 * from requestJson into a continuation that runs a Realm transaction task and then returns a
 * ListResult. Each public method wraps its setup in a Firebase Performance trace.
 */
package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.application.R;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.FriendRequests;
import com.hello.hello.service.api.UserRequests;
import com.hello.hello.service.AppEvents.FriendEvents;
import com.hello.hello.service.AppEvents.ScreenSource;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendSync extends RequestHelpers {
    static final String TAG = "wc";

    /**
     * Loads one page of incoming friend requests; a null PageControl means page 0 with 25 entries.
     * The stored sync date is read before page 0 replaces it with the current time, so the error
     * listener still has it.
     */
    public static Promise<ListResult<Void>> syncIncomingFriends(PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncFriendListIncoming");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder().setPageNum(0).setPageSize(25).build();
        }
        final Date latestIncomingFriendSync = SyncState.getInstance().getLatestIncomingFriendSync();
        final PageControl pageToLoad = pageControl;
        if (pageToLoad.getPageNum() != null && pageToLoad.getPageNum().intValue() == 0) {
            SyncState.getInstance().setLatestIncomingFriendSync(new Date());
        }
        // Only the default page counts as first: page 0 with size 50 gives false, and that false
        // is what the realm task receives.
        final boolean isFirstPage = pageToLoad.getPageNum() != null && pageToLoad.getPageNum().intValue() == 0
                && pageToLoad.getPageSize() != null && pageToLoad.getPageSize().intValue() == 25;
        Promise.Continuation continuation = (Promise.Continuation<JSONObject, ListResult>) json -> {
            RequestHelpers.runTaskChecked(new JsonFlagRealmTask(json, isFirstPage));
            return ListResult.newVoidInstanceFromJson(json);
        };
        // On failure the previous sync date is restored
        Promise.ErrorListener errorListener = error -> {
            // Same test as before the request, so a failed later page never touches the date.
            if (pageToLoad.getPageNum() != null && pageToLoad.getPageNum().intValue() == 0) {
                SyncState.getInstance().setLatestIncomingFriendSync(latestIncomingFriendSync);
            }
        };
        Promise promise = RequestHelpers.requestJson(new FriendRequests().listIncomingFriends(pageControl))
                .then(continuation).onError(errorListener);
        trace.stop();
        return promise;
    }

    public static Promise<Void> addFriend(String str) {
        return addFriendWithStatus(str, null);
    }

    /**
     * A null friendStatus means the stored user's own status is the starting point. The reference
     * starts at NOT_FRIEND, so a failure before the first callback has stored anything restores
     * NOT_FRIEND.
     */
    public static Promise<Void> addFriendWithStatus(final String str, final FriendStatus friendStatus) {
        Trace trace = FirebasePerformance.startTrace("syncFriendAdd");
        final AtomicReference atomicReference = new AtomicReference(FriendStatus.NOT_FRIEND);
        RequestHelpers.registerListener(RUser.class, str, (realm, user) -> {
            // Example: a null argument with a stored INCOMING status logs the accepted request,
            // plays the sound and makes the user FRIEND; any other starting status becomes
            // OUTGOING.
            atomicReference.set(friendStatus == null ? user.getFriendStatus() : friendStatus);
            Object previousStatus = atomicReference.get();
            FriendStatus incoming = FriendStatus.INCOMING;
            if (previousStatus == incoming) {
                FriendEvents.logFriendRequestAccepted(ScreenSource.FRIENDS_REQUESTS_TAB, str);
                SoundPlayer.getInstance().play(SoundEffect.ACCEPT_FRIEND_REQUEST);
            }
            user.setFollowedByMe(true);
            user.setFriendStatus(atomicReference.get() == incoming ? FriendStatus.FRIEND : FriendStatus.OUTGOING);
        });
        final String userId = UserDataManager.getInstance().getUserId();
        // The current user's friend count rises by one at once, whether the new status is FRIEND
        // or OUTGOING.
        RequestHelpers.registerListener(RUser.class, userId, (realm, user) -> user.setNumFriends(user.getNumFriends() + 1));
        // On failure a toast explains friend limits and the previous friend status is restored
        Promise.ErrorListener errorListener = error -> {
            // Codes -901 and -902 each choose their own toast text; any other code shows no toast
            // but still restores the status.
            if (error.getErrorCode() == -901) {
                CommonHelpers.showToastResDefault(HelloApplication.getInstance(), R.string.user_has_too_many_friends_toast, 0);
            } else if (error.getErrorCode() == -902) {
                CommonHelpers.showToastResDefault(HelloApplication.getInstance(), R.string.target_has_too_many_friends_toast, 0);
            }
            RequestHelpers.registerListener(RUser.class, str,
                    (realm, user) -> user.setFriendStatus((FriendStatus) atomicReference.get()));
        };
        Endpoint addFriend = new FriendRequests().addFriend(str);
        StringResponseHandler responseHandler = new StringResponseHandler(userId);
        Promise promise = RequestHelpers.requestJson(addFriend).then(responseHandler).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Marks the user NOT_FRIEND and updates the current user before the request. The reference,
     * preset to FRIEND, takes the status seen just before the change, so a failure writes that
     * status back.
     */
    public static Promise<Void> deleteFriend(final String str) {
        Trace trace = FirebasePerformance.startTrace("syncFriendDelete");
        final AtomicReference atomicReference = new AtomicReference(FriendStatus.FRIEND);
        RequestHelpers.registerListener(RUser.class, str, (realm, user) -> {
            atomicReference.set(user.getFriendStatus());
            user.setFriendStatus(FriendStatus.NOT_FRIEND);
        });
        final String userId = UserDataManager.getInstance().getUserId();
        RequestHelpers.registerListener(RUser.class, userId, (realm, user) -> {
            user.setNumFriends(user.getNumFriends() - 1);
            // The id is removed only when present, and the edited list is passed back through
            // setTopFriendIds.
            if (user.getTopFriendIds().contains(str)) {
                ArrayList<String> topFriendIds = user.getTopFriendIds();
                topFriendIds.remove(str);
                user.setTopFriendIds(topFriendIds);
            }
        });
        // On failure the previous friend status is restored
        Promise.ErrorListener errorListener = error -> RequestHelpers.registerListener(RUser.class, str,
                (realm, user) -> user.setFriendStatus((FriendStatus) atomicReference.get()));
        HeadlineCallback headlineCallback = new HeadlineCallback(userId);
        Promise promise = RequestHelpers.requestJson(new FriendRequests().deleteFriend(str))
                .then(headlineCallback).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Asks the server to fix the current user's pending friend request count; toVoid drops the
     * response body.
     */
    public static Promise<Void> fixNumPendingFriendsRequests() {
        Trace trace = FirebasePerformance.startTrace("fixNumPendingFriendsRequests");
        // Errors are ignored
        Promise.ErrorListener errorListener = error -> {};
        Promise<Void> promise = RequestHelpers.requestJson(
                new UserRequests().fixNumPendingFriendRequests(UserDataManager.getInstance().getUserId()))
                .onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * The response JSON is not read; only the user's info is fetched again.
     */
    static Void refreshUserAfterAdd(String userId, JSONObject json) throws TaskException {
        new UserInfoTask(userId).fetch();
        return null;
    }

    static Void refreshUserAfterDelete(String userId, JSONObject json) throws TaskException {
        new UserInfoTask(userId).fetch();
        return null;
    }

    /**
     * For the current user, every verified friend is reset to NOT_FRIEND before mapping, so anyone
     * missing from the response stays unfriended. For another user id, nothing is reset.
     */
    static Void saveAllFriends(String userId, JSONObject json, ListResult result, Realm realm) throws TaskException {
        // A full list of the current user's friends replaces the stored one
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            for (RUser user : RealmQueries.forRealm(realm).findVerifiedFriends()) {
                user.setFriendStatus(FriendStatus.NOT_FRIEND);
            }
        }
        JSONArray array = json.optJSONArray("friend");
        // Stays empty when the response has no friend array, so the result holds zero ids, while
        // the current user's friends have still been reset.
        String[] friendIds = new String[0];
        if (array != null) {
            try {
                friendIds = RealmContentSync.create(realm).mapUserCoreArray(array, FriendStatus.FRIEND, userId);
                Log.e(TAG, "Completed listAllFriends sync");
            } catch (JSONException e) {
                throw new TaskException("Error parsing friends JSON", e);
            }
        }
        // The ids from mapUserCoreArray become the ListResult's data, which syncAllFriends returns
        // to its caller.
        result.setResponseData(friendIds);
        return null;
    }

    /**
     * On the first page, stored incoming requests are reset to NOT_FRIEND before mapping, so
     * requests the server no longer lists drop out; later pages only add entries.
     */
    static Void saveIncomingFriends(JSONObject json, boolean isFirstPage, Realm realm) throws TaskException {
        JSONArray array = json.optJSONArray("friend");
        if (isFirstPage) {
            for (RUser user : RealmQueries.forRealm(realm).findIncomingFriends()) {
                user.setFriendStatus(FriendStatus.NOT_FRIEND);
            }
            // The pending request counter is repaired when it disagrees with the server list
            if (array == null || array.length() == 0
                    || UserDataManager.getInstance().getNumPendingFriendRequests() < array.length()) {
                // Example: a local count of 3 with 5 array entries triggers the repair, a count of
                // 5 with 3 entries does not, and a missing or empty array always does. The
                // returned promise is not kept, so its outcome does not affect this save.
                fixNumPendingFriendsRequests();
            }
        }
        if (array != null) {
            try {
                // Entries are stored as INCOMING and tied to the current user's id, not to any id
                // taken from the response.
                RealmContentSync.create(realm).mapUserCoreArray(array, FriendStatus.INCOMING,
                        UserDataManager.getInstance().getUserId());
            } catch (JSONException e) {
                throw new TaskException("Error parsing incoming friends JSON", e);
            }
        }
        return null;
    }

    /**
     * The ListResult starts with an empty id array; the realm task fills it through
     * setResponseData before the same object is returned.
     */
    public static Promise<ListResult<String[]>> syncAllFriends(final String str) {
        Trace trace = FirebasePerformance.startTrace("syncFriendListAll");
        Promise.Continuation continuation = (Promise.Continuation<JSONObject, ListResult>) json -> {
            ListResult result = ListResult.newInstanceFromJson(new String[0], json);
            RequestHelpers.runTaskChecked(new FriendListSyncTask(str, json, result));
            return result;
        };
        Promise promise = RequestHelpers.requestJson(new FriendRequests().listAllFriends(str)).then(continuation);
        trace.stop();
        return promise;
    }
}
