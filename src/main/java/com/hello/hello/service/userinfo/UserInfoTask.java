/*
 * Loads a user's profile data from remote database paths and writes it into Realm. How much it
 * loads depends on login state, on whether the target is the logged-in user, and on two flags.
 * fetch picks one of five fetch methods. Each builds its requests, waits for all of them, and then
 * gives the result list to an apply method, which passes execute a callback that receives a Realm.
 * Inside that callback, a write method walks the results, skips null ones, matches each promise by
 * reference to the request it came from, and calls the matching RealmContentSync method with
 * targetId.
 */
package com.hello.hello.service.userinfo;

import android.util.Log;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.ObjectQuery;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTask extends NetworkFetch<JSONObject, Void> {
    private static final String TAG = UserInfoTask.class.getSimpleName();

    private String targetId; //the target ID to fetch
    /**
     * Defaults to false, so unless setFullData(true) is called, a logged-in fetch for another user
     * never takes the full branch.
     */
    private boolean fullData; //true to fetch everything, false to fetch a subset
    private boolean requesterSpecific; //true will fetch the requester specific content for the target

    public UserInfoTask(String targetId){
        // A null targetId is only logged; the task is still built, and isSelf then returns false.
        if (targetId == null) {
            Log.e(TAG, "null targetId passed into GetFBUserInfo");
        }

        this.targetId = targetId;
    }

    /**
     * Returns this so the flags can be chained after the constructor, before fetch is called.
     */
    public UserInfoTask setFullData(boolean fullData) {
        this.fullData = fullData;
        return this;
    }

    public UserInfoTask setRequesterSpecific(boolean requesterSpecific) {
        this.requesterSpecific = requesterSpecific;
        return this;
    }

    public boolean isLoggedIn() {
        return UserDataManager.getInstance().hasCredentials();
    }

    public boolean isSelf() {
        // Reads the logged-in id on each call, so the answer reflects whoever is logged in when
        // fetch runs.
        return (targetId != null && targetId.equals(UserDataManager.getInstance().getUserId()));
    }

    public Promise<Void> fetch() {
        // Branches are tested in order: being logged out wins over everything, and self wins over
        // both flags. For example, a logged-in fetch of another user with fullData false and
        // requesterSpecific true takes fetchRequesterTask, while with both flags true it takes
        // fetchOtherFullTask.
        if (!isLoggedIn()) {
            return fetchLoggedOutTask();
        } else if (isSelf()) {
            return fetchSelfTask();
        } else if (fullData) {
            return fetchOtherFullTask();
        } else if (requesterSpecific) {
            return fetchRequesterTask();
        } else {
            return fetchPartialTask();
        }
    }

    public DatabaseQuery<JSONObject> publicCoreRequest() {
        // The /userProfile paths are keyed by targetId. The /userPrivate paths below are keyed by
        // the logged-in user's id, with targetId as a second segment for content and friend
        // status.
        return new ObjectQuery("/userProfile/%s/core", targetId);
    }

    private DatabaseQuery<JSONObject> communitiesLastUpdateRequest() {
        return new ObjectQuery("/userPrivate/%s/myCommunitiesLastUpdate", UserDataManager.getInstance().getUserId());
    }

    private DatabaseQuery<JSONObject> contentRequest() {
        return new ObjectQuery("/userPrivate/%s/content/%s", UserDataManager.getInstance().getUserId(), targetId);
    }

    private DatabaseQuery<JSONObject> privateCoreRequest() {
        return new ObjectQuery("/userPrivate/%s/core", UserDataManager.getInstance().getUserId());
    }

    private DatabaseQuery<JSONObject> counterRequest() {
        return new ObjectQuery("/userPrivate/%s/counter", UserDataManager.getInstance().getUserId());
    }

    private DatabaseQuery<JSONObject> friendStatusRequest() {
        return new ObjectQuery("/userPrivate/%s/friendStatus/%s", UserDataManager.getInstance().getUserId(), targetId);
    }

    private DatabaseQuery<JSONObject> publicDetailRequest() {
        return new ObjectQuery("/userProfile/%s/detail", targetId);
    }

    private DatabaseQuery<JSONObject> personaStatsRequest() {
        return new ObjectQuery("/userProfile/%s/personaPublicStats", targetId);
    }

    //for fetching current user info while logged in
    private Promise<Void> fetchSelfTask() {
        String message = "starting FBUserInfo task for self: " + targetId;
        // All five requests are built before any waiting. In this branch targetId equals the
        // logged-in id, so private core, counter and communities data fetched under getUserId()
        // are stored against that same id.
        final Promise<JSONObject> publicCore = buildRequest(publicCoreRequest());
        final Promise<JSONObject> publicDetail = buildRequest(publicDetailRequest());
        final Promise<JSONObject> privateCounter = buildRequest(counterRequest());
        final Promise<JSONObject> privateCore = buildRequest(privateCoreRequest());
        final Promise<JSONObject> communitiesUpdate = buildRequest(communitiesLastUpdateRequest());

        // The list order differs from the declaration order, but writePrivateData dispatches by
        // identity, so order does not change which write each result gets.
        return Promise.awaitAll(new ArrayList<>(Arrays.asList(privateCore, publicCore, publicDetail, privateCounter, communitiesUpdate)))
                .then((List<Promise<JSONObject>> promises) ->
                        applyPrivateSync(publicCore, publicDetail, privateCounter, privateCore, communitiesUpdate, promises)
                );
    }

    //for fetching other user info while logged in
    private Promise<Void> fetchOtherFullTask() {
        String message = "starting FBUserInfo full data task for other user: " + targetId;
        final Promise<JSONObject> publicCore = buildRequest(publicCoreRequest());
        final Promise<JSONObject> publicDetail = buildRequest(publicDetailRequest());
        final Promise<JSONObject> personaStats = buildRequest(personaStatsRequest());
        final Promise<JSONObject> targetContent = buildRequest(contentRequest());
        final Promise<JSONObject> friendStatus = buildRequest(friendStatusRequest());

        // Order here does not matter either: writeMixedData matches each promise by reference, not
        // by position.
        return Promise.awaitAll(new ArrayList<>(Arrays.asList(publicCore, targetContent, publicDetail, personaStats, friendStatus)))
                .then((List<Promise<JSONObject>> promises) ->
                    applyPublicSync(publicCore, publicDetail, targetContent, personaStats, friendStatus, promises)
                );
    }

    //for fetching limited info while logged in
    private Promise<Void> fetchPartialTask() {
        String message = "starting FBUserInfo fetchPartial task for other user: " + targetId;
        // Only the public core is requested; the flags led here with neither full data nor
        // requester content wanted.
        final Promise<JSONObject> publicCore = buildRequest(publicCoreRequest());

        return Promise.awaitAll(new ArrayList<>(Arrays.asList(publicCore)))
                .then((List<Promise<JSONObject>> promises) ->
                        applyCoreOnly(publicCore, promises)
                );
    }

    //for fetching user info while logged out
    private Promise<Void> fetchLoggedOutTask() {
        String message = "starting FBUserInfo task when logged out for other user: " + targetId;
        // Uses only the /userProfile core path, which needs no logged-in user id.
        final Promise<JSONObject> publicCore = buildRequest(publicCoreRequest());
        return Promise.awaitAllOf(publicCore)
                .then((List<Promise<JSONObject>> promises) ->
                        applyCounterOnly(publicCore, promises)
                );
    }

    //for fetching the requester specific content of the target user
    private Promise<Void> fetchRequesterTask() {
        String message = "starting FBUserInfo fetchRequesterSpecific task for user: " + targetId;
        // Requests the logged-in user's private content about the target. applyPublicCore receives
        // this content promise and stores it through writeTargetContent.
        final Promise<JSONObject> content = buildRequest(contentRequest());
        return Promise.awaitAll(new ArrayList<>(Arrays.asList(content)))
                .then((List<Promise<JSONObject>> promises) ->
                        applyPublicCore(content, promises)
                );
    }

    /**
     * The parameter is whichever promise should be written as target content; fetchRequesterTask
     * passes the content request.
     */
    private Void applyPublicCore(final Promise<JSONObject> publicCore, List<Promise<JSONObject>> promises) throws TaskException {
        execute(realm -> writePublicDetail(promises, publicCore, realm));
        return null;
    }

    private Void writePublicDetail(List<Promise<JSONObject>> promises, Promise<JSONObject> publicCore, Realm realm) throws TaskException {
        // Any result other than the given promise is ignored, and a null result leads to no write
        // at all.
        for (Promise promise : promises) {
            if (promise.getResult() == null) {
                continue;
            }

            if (promise == publicCore) {
                writeTargetContent(realm, (JSONObject) promise.getResult());
            }
        }
        String test = "user (" + targetId + ") all promises synced";
        return null;
    }

    private Void applyPrivateSync(final Promise<JSONObject> publicCore, final Promise<JSONObject> publicDetail,
                                  final Promise<JSONObject> privateCounter, final Promise<JSONObject> privateCore,
                                  final Promise<JSONObject> communitiesUpdate, List<Promise<JSONObject>> promises) throws TaskException {

            // All five results go through one callback passed to execute, so writePrivateData
            // works with a single Realm for the whole batch.
            execute((realm) -> {
            return writePrivateData(promises, publicCore, publicDetail, privateCounter, privateCore, communitiesUpdate, realm);
        });
        return null;
    }

    private Void writePrivateData(List<Promise<JSONObject>> promises, Promise<JSONObject> publicCore, Promise<JSONObject> publicDetail,
                                  Promise<JSONObject> privateCounter, Promise<JSONObject> privateCore, Promise<JSONObject> communitiesUpdate,
                                  Realm realm) throws TaskException {

        // Dispatch is by reference, so a result is written only if the list given to the
        // continuation holds the same promise objects built in fetchSelfTask; a promise matching
        // none of them is passed over.
        for (Promise promise : promises) {
            // Skipping a null result lets the remaining results still be written.
            if (promise.getResult() == null) {
                continue;
            }
            if (promise == publicCore) {
                writePublicCoreData(realm, (JSONObject)promise.getResult());
            } else if (promise == publicDetail) {
                writePublicDetailData(realm, (JSONObject)promise.getResult());
            } else if (promise == privateCounter) {
                writePrivateCounter(realm, (JSONObject)promise.getResult());
            } else if (promise == privateCore) {
                writePrivateCore(realm, (JSONObject)promise.getResult());
            } else if (promise == communitiesUpdate) {
                writeCommunitiesUpdate(realm, (JSONObject)promise.getResult());
            }
        }
        String test = "user (" + targetId + ") all promises synced";
        return null;
    }

    private Void applyCoreOnly(final Promise<JSONObject> publicCore, List<Promise<JSONObject>> promises) throws TaskException {
        // Does the same as applyCounterOnly: only the public core result is written.
        execute(realm -> writePublicCore(promises, publicCore, realm));
        return null;
    }

    private Void writePublicCore(List<Promise<JSONObject>> promises, Promise<JSONObject> publicCore, Realm realm) throws TaskException {
        for (Promise promise : promises) {
            if (promise.getResult() == null) {
                continue;
            }

            if (promise == publicCore) {
                writePublicCoreData(realm, (JSONObject)promise.getResult());
            }
        }
        String test = "user (" + targetId + ") all promises synced";
        return null;
    }

    private Void applyPublicSync(final Promise<JSONObject> publicCore, final Promise<JSONObject> publicDetail,
                                 final Promise<JSONObject> targetContent, final Promise<JSONObject> personaStats,
                                 final Promise<JSONObject> friendStatus, List<Promise<JSONObject>> promises) throws TaskException {
        // This anonymous Transaction plays the same role as the lambdas in the other apply
        // methods.
        execute(new RealmTransactor.Transaction() {
            @Override
            public Object execute(Realm realm) throws TaskException {
                return writeMixedData(promises, publicCore, publicDetail, targetContent, personaStats, friendStatus, realm);
            }
        });
        return null;
    }

    private Void writeMixedData(List<Promise<JSONObject>> promises, Promise<JSONObject> publicCore, Promise<JSONObject> publicDetail,
                                 Promise<JSONObject> targetContent, Promise<JSONObject> personaStats, Promise<JSONObject> friendStatus,
                                 Realm realm) throws TaskException {

        // Each of the five results is matched by identity and written at most once. A
        // JSONException in one write is logged inside that write, so the loop continues with the
        // rest.
        for (Promise promise : promises) {
            if (promise.getResult() == null) {
                continue;
            }
            if (promise == publicCore) {
                writePublicCoreData(realm, (JSONObject)promise.getResult());
            } else if (promise == publicDetail) {
                writePublicDetailData(realm, (JSONObject)promise.getResult());
            } else if (promise == targetContent) {
                writeTargetContent(realm, (JSONObject)promise.getResult());
            } else if (promise == personaStats) {
                writePersonaStats(realm, (JSONObject)promise.getResult());
            } else if (promise == friendStatus) {
                writeFriendStatus(realm, (JSONObject)promise.getResult());
            }
        }
        String test = "user (" + targetId + ") all promises synced";
        return null;
    }

    private Void applyCounterOnly(final Promise<JSONObject> publicCore, List<Promise<JSONObject>> promises) throws TaskException {
        execute(realm -> writeCoreOnly(promises, publicCore, realm));
        return null;
    }

    private Void writeCoreOnly(List<Promise<JSONObject>> promises, Promise<JSONObject> publicCore, Realm realm) throws TaskException {
        // Same steps as writePublicCore: only a non-null result of the core promise is written.
        for (Promise promise : promises) {
            if (promise.getResult() == null) {
                continue;
            }
            if (promise == publicCore) {
                writePublicCoreData(realm, (JSONObject)promise.getResult());
            }
        }
        String test = "user (" + targetId + ") all promises synced";
        return null;
    }

    /**
     * Each write helper catches JSONException itself and logs it, so such an error never leaves
     * these helpers and never stops the other writes in the same callback.
     */
    private void writeTargetContent(Realm realm, JSONObject promiseResult) {
        try {
            RealmContentSync.create(realm).syncUserPrivateContent(promiseResult, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing target specific private content data from Firebase", e);
        }
    }

    private void writePrivateCore(Realm realm, JSONObject promiseResult) {
        // Stores data fetched under the logged-in user's id against targetId. Only
        // writePrivateData calls this, and it runs only for the self fetch, where the two ids
        // match.
        try {
            RealmContentSync.create(realm).syncUserPrivateFirebase(promiseResult, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing private user core data from Firebase", e);
        }
    }

    private void writeCommunitiesUpdate(Realm realm, JSONObject promiseResult) {
        // Reached only from the self fetch, so the logged-in id and targetId are the same here.
        try {
            RealmContentSync.create(realm).syncMyCommunitiesUpdate(promiseResult, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing private user myCommunitiesLastUpdate data from Firebase", e);
        }
    }

    private void writePrivateCounter(Realm realm, JSONObject promiseResult) {
        // Likewise reached only from the self fetch; the counters were read under the logged-in id
        // and are stored under the equal targetId.
        try {
            RealmContentSync.create(realm).syncUserCounters(promiseResult, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing private user counter data from Firebase", e);
        }
    }

    private void writeFriendStatus(Realm realm, JSONObject promiseResult) {
        // Called only from writeMixedData, with the logged-in user's friend status toward
        // targetId.
        try {
            RealmContentSync.create(realm).syncUserFriendStatus(promiseResult, targetId);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing target specific private content data from Firebase", e);
        }
    }
    private void writePublicCoreData(Realm realm, JSONObject promiseResult) {
        // Shared by four write methods: the self, full, partial and logged-out fetches all store
        // the public core through here.
        try {
            RealmContentSync.create(realm).syncUserProfileCore(promiseResult, targetId);
        }

        catch (JSONException e) {
            Log.e(TAG, "Error parsing public user data core from Firebase", e);
        }
    }

    private void writePublicDetailData(Realm realm, JSONObject promiseResult) {
        // Used by the self fetch and the full fetch of another user.
        try {
            RealmContentSync.create(realm).syncUserProfileDetail(promiseResult, targetId);
        }

        catch (JSONException e) {
            Log.e(TAG, "Error parsing public user data detail from Firebase", e);
        }
    }

    private void writePersonaStats(Realm realm, JSONObject promiseResult) {
        // Used only by the full fetch of another user.
        try {
            RealmContentSync.create(realm).syncUserPersonaStats(promiseResult, targetId);
        }

        catch (JSONException e) {
            Log.e(TAG, "Error parsing public user persona stats data from Firebase", e);
        }
    }

}
