/*
 * Keeps the local Realm copy of communities, their members and their comments in step with the
 * server's community endpoints, and keeps a Firebase value listener on each community the
 * requester follows. Most public methods start a Performance trace, send one CommunityRequests
 * endpoint through requestJson, and chain a continuation that writes the response into Realm or
 * into user counters. Several actions edit Realm before the request, keep the old values in
 * AtomicReference holders, and write those values back from a catchError handler if the request
 * fails. The package-level static methods take a response or a Realm plus captured values, and do
 * the Realm edits, counter updates and event logging.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.InputRule;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCommunityMember;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.AppEvents.CommunityEvents;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.CommunityRequests;
import com.hello.hello.service.community.sync.CommunityLoader;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.firebase.query.ObjectQuery;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.CommunityBuilder;
import app.builders.JotBuilder;
import app.builders.PostBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Every member is static, so all callers share one listener map and one listener instance.
  */
 public class CommunitySync extends RequestHelpers {
    /**
     * Log tag for the error logs and TaskException.logTo calls in this class, and for
     * SessionSyncTask's parse errors.
     */
    static final String TAG = "qc";

    
     /**
      * Maps a community id to the Firebase reference the listener was attached to, so
      * removeListener can find that reference and detach from it. The map is static and lives as
      * long as the loaded class.
      */
     private static HashMap<String, Query> communityListeners = new HashMap<>();
    /**
     * One SessionSyncTask shared by every community reference; because it is the same object,
     * passing it to removeEventListener detaches it from whichever reference it is called on.
     */
    private static ValueEventListener listener = new SessionSyncTask();

    /**
     * Add listeners to community intents
     * @param community
     */
    private static void addListener(String community) {
        // The reference is a child of the session's Firebase root URL, at the path ObjectQuery
        // builds by formatting the community id into "/community/%s".
        com.google.firebase.database.DatabaseReference ref =
                FirebaseDatabase.getInstance()
                        .getReferenceFromUrl(SessionManager.getInstance().getFirebaseUrl())
                        .child(new ObjectQuery("/community/%s", community).getQuery());
        // Attaching happens on every call; the map check below only decides whether this reference
        // gets recorded.
        ref.addValueEventListener(listener);

        if (!communityListeners.containsKey(community)) {
            communityListeners.put(community, ref);
        }
    }

    /**
     * Removes listeners from community intents
     * @param community
     */
    private static void removeListener(String community) {
        // An id that was never passed to addListener is ignored, so the call does nothing for an
        // unknown community.
        if (communityListeners.containsKey(community)) {
            communityListeners.get(community).removeEventListener(listener);
            communityListeners.remove(community);
        }
    }

     /**
      * Creates a community on the server, stores the returned community in Realm, and resolves
      * with the id that the Realm task returns.
      */
     public static Promise<String> createCommunity(CommunityBuilder builder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityCreate");
        Promise<String> promise =
                RequestHelpers.requestJson(new CommunityRequests().createCommunity(builder))
                        .then((Promise.Continuation<JSONObject, String>) response -> RequestHelpers.runTaskChecked(realm -> {
                            try {
                                // mapCommunity gets the parsed response and true; the RCommunity
                                // it returns is the row the following setters edit inside the same
                                // Realm task.
                                RCommunity community = RealmContentSync.create(realm)
                                        .mapCommunity(response, true);
                                String communityId = community.getCommunityId();
                                // The create event is logged with the personas CSV and language
                                // value read from the stored row, so it reflects what was mapped
                                // rather than what the builder held.
                                CommunityEvents.logCommunityCreate(communityId,
                                        community.getPersonasCSV(), community.getLanguageValue());
                                // The creator is marked as a member locally right away, without
                                // waiting for another sync.
                                community.setRequesterIsMember(true);
                                community.setLastVisitByRequester(new Date());
                                // Stored 10000 ms ahead of now: a clock reading of T ms stores T +
                                // 10000. onCommunityJoined uses the same offset for the same
                                // field.
                                community.setLastVisitMembersByRequester(new Date(System.currentTimeMillis() + 10000));
                                // The Firebase listener is attached from inside the Realm task,
                                // after the row has been mapped.
                                addListener(communityId);
                                return communityId;
                            } catch (JSONException exception) {
                                // A malformed response is thrown as a TaskException logged under
                                // TAG, so no listener is attached and no id is returned.
                                throw new TaskException("Failed to create and sync community", exception).logTo(TAG);
                            }
                        }));
        trace.stop();
        return promise;
    }


     /**
      * Joins a community. The holders go to AtomicJsonCallback, and the error handler restores
      * only values that have been written into them.
      */
     public static Promise<Void> joinCommunity(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityJoin");
        // Holders for values written inside the lambdas. They start empty until the
        // community update records the real ones.
        AtomicReference<Boolean> previousMembership = new AtomicReference<>();
        AtomicReference<Long> previousNumMembers = new AtomicReference<>();
        Promise<Void> promise =
                requestJson(new CommunityRequests().joinCommunity(communityId))
                        .then(new AtomicJsonCallback(communityId, previousMembership, previousNumMembers))
                        .catchError(error -> {
                            // Both holders stay null if nothing wrote them, for instance when the
                            // request fails before the continuation runs; then there is nothing to
                            // restore and the handler returns.
                            if (previousMembership.get() == null || previousNumMembers.get() == null) {
                                return;
                            }
                            // Writes back the membership flag and member count seen before the
                            // join; a count raised from 7 to 8 goes back to 7.
                            RequestHelpers.registerListener(RCommunity.class, communityId, (r, community) -> {
                                community.setRequesterIsMember(previousMembership.get());
                                community.setNumMembers(previousNumMembers.get());
                            });
                        }).toVoid();
        trace.stop();
        return promise;
    }


    /**
     * Leaves a community optimistically: the local state changes and the Firebase listener is
     * removed before the request is sent, and on failure the membership flag and member count are
     * restored.
     */
    public static Promise<Void> leaveCommunity(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityLeave");
        // Defaults the rollback writes if the edit below has not yet recorded the real values.
        AtomicReference<Boolean> previousMembership = new AtomicReference<>(false);
        AtomicReference<Long> previousNumMembers = new AtomicReference<>(0L);
        RequestHelpers.registerListener(RCommunity.class, communityId, (r, community) -> {
            previousMembership.set(community.requesterIsMember());
            community.setRequesterIsMember(false);
            previousNumMembers.set(community.getNumMembers());
            // Example: a count of 12 is stored as 11, and 12 stays in previousNumMembers for the
            // rollback.
            community.setNumMembers(previousNumMembers.get() - 1);
        });
        String userId = UserDataManager.getInstance().getUserId();
        // Member rows are keyed by the community id followed directly by the user id, so "c1" and
        // "u9" give "c1u9"; onCommunityJoined, saveMemberBan and saveMemberRemoval build the same
        // key.
        RequestHelpers.registerListener(RCommunityMember.class, communityId + userId, (r, member) -> {
            member.setSyncStatus(DeletionStatus.DELETED);
        });
        Promise.ErrorListener errorListener = error -> {
            RequestHelpers.registerListener(RCommunity.class, communityId, (r, community) -> {
                community.setRequesterIsMember(previousMembership.get());
                community.setNumMembers(previousNumMembers.get());
            });
        };
        // The callback receives the same community id and user id that onCommunityLeft takes.
        Promise.Continuation<JSONObject, Void> leaveCallback = new StringPairJsonCallback(communityId, userId);
        Endpoint endpoint = new CommunityRequests().leaveCommunity(communityId);
        // Detached before the request is sent, whatever its outcome; the error handler only
        // touches the Realm row.
        removeListener(communityId);
        Promise<Void> promise = requestJson(endpoint)
                .then(leaveCallback).catchError(errorListener).toVoid();
        trace.stop();
        return promise;
    }


    /**
     * Sends the mute request only; the local mutedByRequester flag is changed separately through
     * setMutedByRequester.
     */
    public static Promise<Void> muteCommunity(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitMute");
        Promise<Void> promise = RequestHelpers.requestJson(new CommunityRequests().muteCommunity(communityId)).toVoid();
        trace.stop();
        return promise;
    }


    /**
     * Like muteCommunity, this only sends the request and changes no local state.
     */
    public static Promise<Void> unmuteCommunity(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitUnmute");
        Promise<Void> promise = RequestHelpers.requestJson(new CommunityRequests().unmuteCommunity(communityId)).toVoid();
        trace.stop();
        return promise;
    }


     public static Promise<Void> editCommunity(PostBuilder builder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityEdit");
        // Read from the builder up front so the continuation can log the edit under this id and
        // hand it to the Realm task.
        String communityId = builder.getCommunityId();
        Promise<Void> promise = requestJson(new CommunityRequests().editCommunity(builder))
                .then((Promise.Continuation<JSONObject, Void>) response -> {
                    CommunityEvents.logCommunityEdit(communityId);
                    // UserRealmTask is built from the same id and builder that saveCommunityEdit
                    // takes; the continuation then resolves with null.
                    RequestHelpers.runTaskChecked(new UserRealmTask(communityId, builder));
                    return null;
                })
                .toVoid();
        trace.stop();
        return promise;
    }


     public static Promise<Void> flagCommunity(String communityId,
                                               String reason,
                                               List<AbuseType> reportTypes) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityFlag");
        // NONE is what the rollback writes if the edit below never recorded the row's own status.
        AtomicReference<DeletionStatus> previousStatus = new AtomicReference<>(DeletionStatus.NONE);
        // Hides the community locally at once by marking it DELETED, keeping its previous status
        // for the rollback.
        registerListener(RCommunity.class, communityId, (realm, community) -> {
            previousStatus.set(community.getSyncStatus());
            community.setSyncStatus(DeletionStatus.DELETED);
        });
        // On failure the recorded status is written back, so NONE becomes DELETED and then NONE
        // again.
        Promise.ErrorListener errorListener = error -> {
            registerListener(RCommunity.class, communityId,
                    (realm, community) -> community.setSyncStatus(previousStatus.get()));
        };
        // Nothing runs on success; the DELETED status stays once the server accepts the flag.
        Promise<Void> promise = requestJson(new CommunityRequests()
                .flagCommunity(communityId, reason, reportTypes))
                .catchError(errorListener)
                .toVoid();
        trace.stop();
        return promise;
    }


    public static Promise<Void> resetDetailSync(final String communityId) {
        // Date(0L) is the epoch, earlier than any time a real sync would store.
        RequestHelpers.registerListener(RCommunity.class, communityId,
                (r, community) -> community.setLastDetailSync(new Date(0L)));
        // The promise is created already resolved with null.
        return Promise.resolvedOnMain(null);
    }


    public static Promise<Void> syncCommunity(final String communityId, final boolean includeJots) {
        // Reads the community from the calling thread's Realm to decide whether a server load is
        // needed.
        RCommunity community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity.class, communityId);
        // A community missing locally always loads; a stored one loads only when
        // requiresSync(includeJots) says so, and otherwise the call resolves at once with no
        // request.
        if (community == null || community.requiresSync(includeJots)) {
            return new CommunityLoader(communityId)
                    .setFullSync(includeJots)
                    .fetch();
        } else {
            return Promise.resolvedOnMain(null);
        }
    }


     /**
      * Walks every stored community and makes sure it has a Firebase listener, first refreshing
      * requester-only data for those that requiresSync(false) flags.
      */
     public static Promise<Void> syncAllListeners(){
        for(RCommunity community : RealmQueries.createForCurrentRealm().findCommunities(null,0,false)){
            if(community.requiresSync(false)){
                CommunityLoader originalLoader = new CommunityLoader(community.getCommunityId());
                originalLoader
                        .setRequesterOnly(true)
                        .fetch()
                        .whenDone((nothing, error) -> {
                            addListener(community.getCommunityId());
                        });
            }else{
                // Communities that need no refresh get their listener straight away.
                addListener(community.getCommunityId());
            }
        }
        // Resolves immediately; the fetches started in the loop are not awaited.
        return Promise.resolved(null);
    }

     /**
      * Fetches a page of communities, stores their summaries in Realm, and resolves with an empty
      * ListResult; the result carries no data either way, so the stored summaries are the only
      * output.
      */
     public static Promise<ListResult<Void>> listCommunities(int sortKind, String query, PageControl pageControl) {
        Promise.Continuation<JSONObject, ListResult<Void>> successCallback = response -> {
            JSONArray jsonArray = response.optJSONArray("community");
            // A response without a "community" array stores nothing.
            if (jsonArray == null) {
                return ListResult.empty();
            } else {
                // false is passed here, as in searchCommunities, while listAllUserCommunities
                // passes whether the listed user is the current one.
                RequestHelpers.runTaskChecked(realm ->
                        RealmContentSync.create(realm).syncCommunityInfos(jsonArray, false));

                try {
                    String[] ids = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i += 1) {
                        ids[i] = jsonArray.getJSONObject(i).getString("id");
                    }

                    return ListResult.empty();
                } catch (JSONException exception) {
                    // An entry without a string "id" turns the whole response into a
                    // TaskException, even though the summaries above are already stored.
                    throw new TaskException("Error parsing community search response", exception);
                }
            }
        };

        return RequestHelpers
                .requestJson(new CommunityRequests().listCommunityPosts(sortKind, query, pageControl))
                .then(successCallback)
                .catchError(error -> {
                });
    }


     public static Promise<ListResult<String[]>> searchCommunities(String searchQuery,
                                                                   Integer numResultsPerPage,
                                                                   PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitySearch");
        // A query that InputRule.SEARCH rejects sends no request and resolves at once with an
        // empty result.
        if(InputRule.SEARCH.isValid(searchQuery)) {
            Promise<ListResult<String[]>> promise =
                    requestJson(new CommunityRequests().searchCommunities(searchQuery, numResultsPerPage, pageControl))
                            .then((Promise.Continuation<JSONObject, ListResult<String[]>>) response -> {
                                JSONArray jsonArray = response.optJSONArray("community");
                                if (jsonArray == null) {
                                    // With no "community" array the id array is empty, and the
                                    // rest of the ListResult is still read from the response.
                                    return ListResult.newInstanceFromJson(new String[0], response);
                                } else {
                                    // Save summary data for each resulting community
                                    RequestHelpers.runTaskChecked(realm ->
                                            RealmContentSync.create(realm).syncCommunityInfos(jsonArray, false));

                                    // Extract the ids for each resulting community
                                    try {
                                        // ids keeps the response order, so entries with ids "a"
                                        // then "b" give ["a", "b"].
                                        String[] ids = new String[jsonArray.length()];

                                        for (int i = 0; i < jsonArray.length(); i += 1) {
                                        /* Throws a JSONException if an entry does not have an "id" field.  This
                                            case is not valid, so it should result in an error here.  */
                                            ids[i] = jsonArray.getJSONObject(i).getString("id");
                                        }

                                        return ListResult.newInstanceFromJson(ids, response);
                                    } catch (JSONException exception) {
                                        throw new TaskException("Error parsing community search response", exception);
                                    }
                                }
                            });
            trace.stop();
            return promise;
        }else{
            Promise<ListResult<String[]>> promise = Promise.resolvedOnMain(ListResult.empty());
            trace.stop();
            return promise;
        }
    }


     /**
      * Lists every community of a user; when that user is the one UserDataManager holds, it also
      * rebuilds the membership flags, ranks and joined count.
      */
     public static Promise<ListResult<Void>> listAllUserCommunities(final String userId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListAllUserComm");
        Promise<ListResult<Void>> promise =
                requestJson(new CommunityRequests().listAllUserCommunities(userId))
                        .then((Promise.Continuation<JSONObject, ListResult<Void>>) response -> {

                            // Built from the response before any parsing, and returned unchanged
                            // on every path.
                            ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(response);
                            final JSONArray jsonArray = response.optJSONArray("community");
                            if(jsonArray == null){
                                // With no array, the Realm rows and the counters are left
                                // untouched.
                                Log.e(TAG, "had null jsonArray in listing all user communities");
                                return listResult;
                            }

                            // Compared against UserDataManager's id; userId must be non-null or
                            // this throws.
                            final boolean isModifyingCurrentUser = userId.equals(UserDataManager.getInstance().getUserId());
                            if(isModifyingCurrentUser) {
                                // For the current user, ExpressionRefreshCallback.INSTANCE runs as
                                // a Realm task and the joined count is zeroed before the new list
                                // is stored.
                                RequestHelpers.runTaskChecked(ExpressionRefreshCallback.INSTANCE);
                                UserDataManager.getInstance().setNumCommunitiesJoined(0);
                            }

                            RequestHelpers.runTaskChecked(realm -> {
                                String[] communityIds = RealmContentSync.create(realm)
                                        .syncCommunityInfos(jsonArray, isModifyingCurrentUser);

                                if (isModifyingCurrentUser) {
                                    // The joined count becomes the number of returned ids, so 3
                                    // communities give 3.
                                    UserDataManager.getInstance().setNumCommunitiesJoined(communityIds.length);
                                    for (int i = 0; i < communityIds.length; i++) {
                                        // Only the first 251 communities get a rank
                                        if (i <= 250) {
                                            RCommunity community = RealmTransactor.withRealm(realm)
                                                    .findByKey(RCommunity.class, communityIds[i]);
                                            // Ranks are 1-based: the first id gets rank 1 and the
                                            // third gets rank 3, and each ranked row is also
                                            // marked as a membership.
                                            community.setRequesterRank(i + 1);
                                            community.setRequesterIsMember(true);
                                        }
                                    }
                                }

                                // mapCommunitiesList gets the same ids and their count for any
                                // listed user, not only the current one.
                                RUser.mapCommunitiesList(realm,
                                        RealmTransactor.withRealm(realm).findByKey(RUser.class, userId),
                                        Arrays.asList(communityIds), communityIds.length);
                                return communityIds;
                            });
                            return listResult;
                        });
        trace.stop();
        return promise;
    }


     /**
      * Resolves with the ids read in order from the response's "id" array.
      */
     public static Promise<ListResult<String[]>> listFriends(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListFriends");
        Promise<ListResult<String[]>> promise =
                requestJson(new CommunityRequests().listFriends(communityId))
                        .then((Promise.Continuation<JSONObject, ListResult<String[]>>) response -> {
                            final JSONArray jsonArray = response.optJSONArray("id");

                            if (jsonArray == null) {
                                // A missing "id" array gives an empty id array, with the rest of
                                // the ListResult read from the response.
                                return ListResult.newInstanceFromJson(new String[0], response);
                            } else {
                                String[] ids = new String[jsonArray.length()];
                                try {
                                    for (int i = 0; i < ids.length; i++) {
                                        ids[i] = jsonArray.getString(i);
                                    }
                                    return ListResult.newInstanceFromJson(ids, response);
                                } catch (JSONException exception) {
                                    // One unreadable element fails the whole list rather than
                                    // skipping that entry.
                                    throw new TaskException("Error parsing JSON for friends in community", exception);
                                }
                            }
                        });
        trace.stop();
        return promise;
    }


     public static Promise<Void> inviteFriend(String communityId, String friendId) {
        // Wraps the id in a one-element array so a single invite follows the same path as a batch.
        return inviteFriends(communityId, new String[]{friendId});
    }


     /**
      * All ids go in one request; nothing is written locally before it, so no error handler is
      * needed.
      */
     public static Promise<Void> inviteFriends(String communityId, String[] friendIds) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityInviteFriends");
        Promise<Void> promise = requestJson(new CommunityRequests().inviteFriends(communityId, friendIds))
                .then(new FactAnswerCallback(friendIds, communityId))
                .toVoid();
        trace.stop();
        return promise;
    }


     /**
      * Marks every stored community as fully visited now. All four visit times get the same Date,
      * and no community is counted unread in UserDataManager any more.
      */
     public static void touchLastVisit() {
        Date date = new Date();
        // runTask is used here, not runTaskChecked, and nothing is returned to the caller.
        RequestHelpers.runTask(new DateTransaction(date));
    }


     /**
      * Hearts the comment locally before the request and reverses it if the request fails.
      */
     public static Promise<Void> addCommentHeart(String messageId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddCommentHeart");
        // numHearts rises by one now, for example 4 to 5, and the error handler takes it back to
        // 4.
        setCommentHearted(messageId, true);
        // Unlike removeCommentHeart, the success response is passed on to
        // JsonRealmCallback.INSTANCE.
        Promise<Void> promise = RequestHelpers
                .requestJson(new CommunityRequests().addCommentHeart(messageId))
                .then(JsonRealmCallback.INSTANCE)
                .catchError(error -> setCommentHearted(messageId, false));
        trace.stop();
        return promise;
    }


     public static Promise<Void> removeCommentHeart(String messageId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityRemoveCommentHeart");
        // Mirror of addCommentHeart: the count drops by one now and rises again on failure, and
        // the response is not read.
        setCommentHearted(messageId, false);
        Promise<Void> promise = RequestHelpers.requestJson(new CommunityRequests().removeCommentHeart(messageId))
                .catchError(error -> setCommentHearted(messageId, true))
                .toVoid();
        trace.stop();
        return promise;
    }


     /**
      * Nothing is written before the request, so a failure needs no rollback; the comment is
      * handled only from JsonKindSaveCallback.
      */
     public static Promise<Void> addComment(JotBuilder builder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddComment");
        Promise<Void> promise =
                RequestHelpers.requestJson(new CommunityRequests().addMessage(builder))
                        .then(new JsonKindSaveCallback(builder));
        trace.stop();
        return promise;
    }


     /**
      * Like addComment, but the listeners are notified after the comment is stored, whether or not
      * the metadata changed.
      */
     public static Promise<Void> addExpressionComment(JotBuilder builder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddExpressionComment");
        Promise<Void> promise =
                RequestHelpers.requestJson(new CommunityRequests().addMessage(builder))
                        .then(new DataSyncCallback(builder));
        trace.stop();
        return promise;
    }


     /**
      * Posts an image as a chat comment in three chained steps: store the thumbnail, upload the
      * image to get an id, then send a message that refers to that id.
      */
     public static Promise<Void> addImageComment(final Image image,
                                                 String communityId,
                                                 final String expression) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddImageComment");
        // A one-element array lets the lambda below fill in the id after ImageResponseHandler has
        // already been given the array; both read the same slot.
        final String[] imageId = new String[1];
        final Promise.Continuation<JSONObject, Void> jsonContinuation = new ImageResponseHandler(communityId, imageId, image);

        Promise.Continuation<String, Promise<Void>> uploadContinuation = newId -> {
            imageId[0] = newId;
            // The ratio is width divided by height of the decoded bitmap bounds.
            double width = imageAspectRatio(image);
            final int rotation = BitmapUtils.getImageRotation(HelloApplication.getInstance(), image);
            // At 90 or 270 degrees the width and height swap, so the ratio is inverted: 4000x3000
            // gives 1.333, and with rotation 90 it becomes 0.75.
            if (rotation == 90 || rotation == 270) {
                width = 1.0 / width;
            }
            double aspect = width;

            final JotBuilder jotBuilder = JotBuilder
                    .forCommunity(communityId)
                    .setImageId(newId)
                    .setImageAspect(aspect)
                    .setText(expression);

            // The message request runs only after the upload resolves with an id, and its response
            // goes to the handler built earlier.
            return requestJson(new CommunityRequests().addMessage(jotBuilder))
                    .then(jsonContinuation);
        };

        // thenFlat chains each step on the promise of the one before, so each step starts only
        // after the previous one resolves.
        Promise<Void> promise =
                image.storeThumbnail().thenFlat((Image myImage) -> ImageUploader
                        .uploadImage(myImage).thenFlat(uploadContinuation));
        trace.stop();
        return promise;
    }

     /**
      * Nothing is changed locally before the request is sent.
      */
     public static Promise<Void> banMember(String communityId, String memberId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityBanMember");
        Promise<Void> promise
                = RequestHelpers.requestJson(new CommunityRequests().banMember(communityId, memberId))
                .then(new JsonKeyValueSaveCallback(communityId, memberId));
        trace.stop();
        return promise;
    }


     public static void setBannedMembers(String community, ArrayList<String> members) {
        // This method sends no request of its own.
        RequestHelpers.runTask(new RealmListSyncTask(community, members));
    }


     /**
      * Local only: sets the flag on the stored row without calling muteCommunity or
      * unmuteCommunity.
      */
     public static void setMutedByRequester(String community, boolean mutedByRequester) {
        RequestHelpers.registerListener(RCommunity.class, community,
                (r, c) -> c.setMutedByRequester(mutedByRequester));
    }


     public static Promise<Void> unbanMember(String communityId, String memberId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityUnbanMember");
        Promise<Void> promise =
                requestJson(new CommunityRequests().unbanMember(communityId, memberId))
                        .then(new JsonPairCallback(communityId, memberId));
        trace.stop();
        return promise;
    }

     /**
      * Uses thenAsync for the success continuation, where banMember and unbanMember use then.
      */
     public static Promise<Void> removeMember(String communityId, String memberId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityRemoveMember");
        Promise.Continuation<JSONObject, Void> saveCallback = new JsonKeyValueCallback(communityId, memberId);
        Promise<Void> promise = requestJson(new CommunityRequests().removeMember(communityId, memberId))
                .thenAsync(saveCallback);
        trace.stop();
        return promise;
    }

     /**
      * Marks the comment as flagged by the requester before the request and restores the old flag
      * on failure.
      */
     public static Promise<Void> flagComment(String commentId, String reason, List<AbuseType> reportTypes) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityFlagComment");
        // false is the restored value if the edit below has not recorded one.
        AtomicReference<Boolean> previousFlagged = new AtomicReference<>(false);
        registerListener(RComment.class, commentId, (realm, comment) -> {
            previousFlagged.set(comment.isFlaggedByMe());
            comment.setFlaggedByMe(true);
        });
        Promise.ErrorListener errorListener = error ->
                registerListener(RComment.class, commentId,
                        (realm, comment) -> comment.setFlaggedByMe(previousFlagged.get()));

        Promise<Void> promise = requestJson(new CommunityRequests().flagComment(commentId, reason, reportTypes))
                .catchError(errorListener)
                .toVoid();
        trace.stop();
        return promise;
    }

     /**
      * Same optimistic pattern as flagCommunity, applied to a comment's sync status.
      */
     public static Promise<Void> deleteComment(String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityDeleteComment");
        AtomicReference<DeletionStatus> previousStatus = new AtomicReference<>(DeletionStatus.NONE);
        registerListener(RComment.class, commentId, (realm, comment) -> {
            previousStatus.set(comment.getSyncStatus());
            comment.setSyncStatus(DeletionStatus.DELETED);
        });
        Promise.ErrorListener errorListener = error ->
                registerListener(RComment.class, commentId,
                        (realm, comment) -> comment.setSyncStatus(previousStatus.get()));

        Promise<Void> promise = requestJson(new CommunityRequests().deleteComment(commentId))
                .catchError(errorListener)
                .toVoid();
        trace.stop();
        return promise;
    }


    /**
     * Removes the jot's community id locally first, keeping the old id for the rollback.
     */
    public static Promise<Void> untagJot(String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityUntagJot");
        AtomicReference<String> previousCommunity = new AtomicReference<>("");
        registerListener(RJot.class, jotId, (realm, jot) -> {
            previousCommunity.set(jot.getCommunityId());
            jot.setCommunityId("");
        });
        Promise.ErrorListener errorListener = error ->
                registerListener(RJot.class, jotId,
                        (realm, jot) -> jot.setCommunityId(previousCommunity.get()));

        Promise<Void> promise = requestJson(new CommunityRequests().untag(jotId))
                .catchError(errorListener)
                .toVoid();
        trace.stop();
        return promise;
    }

     public static void setRequesterIsBanned(String community, Boolean isBanned) {
        RequestHelpers.runTask(new RealmFlagTask(community, isBanned));
    }
     /**
      * Each setLastVisit method edits one of the four visit dates on a single stored row and sends
      * no request; touchLastVisit sets all four on every row.
      */
     public static void setLastVisit(String community, Date lastVisit) {
        RequestHelpers.registerListener(RCommunity.class, community,
                (realm, c) -> c.setLastVisitByRequester(lastVisit));
    }


     public static void setLastVisitJots(String community, Date lastVisit) {
        RequestHelpers.registerListener(RCommunity.class, community,
                (realm, c) -> c.setLastVisitJotsByRequester(lastVisit));
    }


     public static void setLastVisitChat(String community, Date lastVisit) {
        RequestHelpers.registerListener(RCommunity.class, community,
                (realm, c) -> c.setLastVisitChatByRequester(lastVisit));
    }


     public static void setLastVisitMembers(String community, Date lastVisit) {
        RequestHelpers.registerListener(RCommunity.class, community,
                (realm, c) -> c.setLastVisitMembersByRequester(lastVisit));
    }


     public static void refreshPersonas(int communityPersonas) {
        RequestHelpers.runTask(new IntRealmTask(communityPersonas));
    }


     private static double imageAspectRatio(Image image) {
        // Uses the bitmap option bounds; a zero outHeight makes the double division return
        // Infinity or NaN instead of throwing.
        return ((double) image.getBitmapOptions().outWidth)/image.getBitmapOptions().outHeight;
    }

    /**
     * Sets "heartedByMe" for the comment with the passed ID to the passed value and adjusts its heart count.
     */
    private static void setCommentHearted(String messageId, boolean isHearted) {
        RequestHelpers.registerListener(RComment.class, messageId, (realm, comment) -> {
            comment.setHeartedByMe(isHearted);
            // The count moves by exactly one per call without checking the current heartedByMe
            // value, so each change needs its reverse call to undo it.
            comment.setNumHearts(comment.getNumHearts() + (isHearted? 1 : -1));
        });
    }


     /**
      * Sends the unlock request and resolves with no value; nothing is stored locally.
      */
     public static Promise<Void> unlockPersona(int persona) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitUnlockPersona");
        Promise<Void> promise = RequestHelpers.requestJson(new CommunityRequests().purchaseUnlock(persona))
                .toVoid();
        trace.stop();
        return promise;
    }


     /**
      * Reads the "value" array as integers; a missing array gives an empty list, and a non-numeric
      * entry fails the whole call with a TaskException logged under TAG.
      */
     public static Promise<List<Integer>> listEligiblePersonas() {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListEligiblePersonas");
        Promise<List<Integer>> promise =
                RequestHelpers.requestJson(new CommunityRequests().listAllEligiblePersonas()).then(
                (Promise.Continuation<JSONObject, List<Integer>>) result -> {
                    final JSONArray jsonArray = result.optJSONArray("value");
                    if(jsonArray == null){
                        return new ArrayList<>();
                    }else{
                        final List<Integer> unlockedList = new ArrayList<>(jsonArray.length());
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                unlockedList.add(jsonArray.getInt(i));
                            }
                        } catch (JSONException e) {
                            throw new TaskException("Failed to list all eligibile personas", e).logTo(TAG);
                        }
                        return unlockedList;
                    }

        });
        trace.stop();
        return promise;
    }


    /**
     * Records a successful join locally: member row, visit time, membership flag, member count and
     * the user's joined count. Its parameters match the community id and holders that
     * joinCommunity passes to AtomicJsonCallback.
     */
    static Void onCommunityJoined(String communityId, AtomicReference<Boolean> previousMembership, AtomicReference<Long> previousNumMembers, JSONObject response) throws TaskException {
        CommunityEvents.logCommunityJoin(communityId);
        String userId = UserDataManager.getInstance().getUserId();
        // Resets the member row keyed by community id + user id to NONE, which undoes the DELETED
        // status leaveCommunity gives it, and fills in its fields.
        RequestHelpers.registerListener(RCommunityMember.class, communityId + userId, (r, member) -> {
            member.setSyncStatus(DeletionStatus.NONE);
            member.setCommunityId(communityId);
            member.setUserId(userId);
            member.setFullName(UserDataManager.getInstance().getFullName());
            member.setRank(1000000L);
        });
        Date date = new Date();
        // Same 10000 ms offset as createCommunity: the members visit time is stored 10 seconds
        // ahead of now.
        date.setTime(date.getTime() + 10000L);
        setLastVisitMembers(communityId, date);
        RequestHelpers.registerListener(RCommunity.class, communityId, (r, community) -> {
            // These writes fill the holders that joinCommunity's error handler reads; until this
            // lambda runs they stay null.
            previousMembership.set(community.requesterIsMember());
            community.setRequesterIsMember(true);
            previousNumMembers.set(community.getNumMembers());
            community.setNumMembers(previousNumMembers.get() + 1L);
        });
        // The joined count rises on both the stored RUser and UserDataManager, and a fresh user
        // info fetch is started.
        RequestHelpers.registerListener(RUser.class, userId,
                (r, user) -> user.setNumCommunitiesJoined(user.getNumCommunitiesJoined() + 1));
        new UserInfoTask(userId).fetch();
        UserDataManager userDataManager = UserDataManager.getInstance();
        userDataManager.setNumCommunitiesJoined(userDataManager.getNumCommunitiesJoined() + 1);
        return null;
    }

    /**
     * Undoes the join counters after a leave: the RUser and UserDataManager counts each drop by
     * one.
     */
    static Void onCommunityLeft(String communityId, String userId, JSONObject response) throws TaskException {
        CommunityEvents.logCommunityLeave(communityId);
        RequestHelpers.registerListener(RUser.class, userId, (r, user) -> {
            user.setNumCommunitiesJoined(user.getNumCommunitiesJoined() - 1);
            // The top list is edited only when it holds this community, and the UserInfoTask
            // fetch runs only in that case.
            if (user.getTopCommunityIds().contains(communityId)) {
                ArrayList<String> topCommunityIds = user.getTopCommunityIds();
                topCommunityIds.remove(communityId);
                user.setTopCommunityIds(topCommunityIds);
                new UserInfoTask(userId).fetch();
            }
        });
        UserDataManager userDataManager = UserDataManager.getInstance();
        userDataManager.setNumCommunitiesJoined(userDataManager.getNumCommunitiesJoined() - 1);
        return null;
    }

    /**
     * Applies only the edited fields to the stored row: a null image id or location, or a
     * description that fails InputRule.COMMUNITY_DESCRIPTION, leaves the stored value as it was.
     */
    static Void saveCommunityEdit(String communityId, PostBuilder builder, Realm realm) throws TaskException {
        RCommunity community = RealmTransactor.withRealm(realm)
                .findByKey(RCommunity.class, communityId);
        if (builder.getImageId() != null) {
            community.setCoverImageId(builder.getImageId());
        }
        if (InputRule.COMMUNITY_DESCRIPTION.isValid(builder.getDescription())) {
            community.setDescription(builder.getDescription());
        }
        String locationId = builder.getLocationId();
        if (locationId != null) {
            // "000" clears the location
            community.setLocationId(locationId.equals("000") ? "" : locationId);
        }
        return null;
    }

    /**
     * Realm allows these writes only inside a write transaction, so the realm passed in must
     * already be in one.
     */
    static Void clearMemberships(Realm realm) throws TaskException {
        for (RCommunity community : RealmQueries.withRealm(realm).findCommunities(null, 0, false)) {
            community.setRequesterIsMember(false);
        }
        return null;
    }

    static Void onFriendsInvited(String[] friendIds, String communityId, JSONObject response) throws TaskException {
        // Logs the invite with the ids joined by commas, so {"u1", "u2"} becomes "u1,u2".
        CommunityEvents.logCommunityInviteSent(communityId, TextUtils.join(",", friendIds));
        return null;
    }

    static Void saveLastVisit(Date date, Realm realm) throws TaskException {
        for (RCommunity community : RealmQueries.withRealm(realm).findCommunities(null, 0, false)) {
            community.setLastVisitChatByRequester(date);
            community.setLastVisitMembersByRequester(date);
            community.setLastVisitJotsByRequester(date);
            community.setLastVisitByRequester(date);
            // Runs after all four dates are set, so it sees the new values.
            community.updateHasUnreadContent();
        }
        // Zeroed once after the loop, on the user data rather than on any Realm row.
        UserDataManager.getInstance().setNumUnreadCommunities(0);
        return null;
    }

    /**
     * Unlike onCommentAdded, a metadata parse failure here throws, and listeners are notified
     * whenever parsing succeeds, whatever parseMilestoneMetadata returns.
     */
    static Void onCommentHeartAdded(JSONObject response) throws TaskException {
        UserDataManager userDataManager = UserDataManager.getInstance();
        try {
            userDataManager.parseMilestoneMetadata(response, true);
        } catch (JSONException exception) {
            throw new TaskException("Failure parsing addCommentHeart for community", exception).logTo(TAG);
        }
        userDataManager.notifyListenersOnMain();
        return null;
    }

    static Void saveComment(JSONObject response, JotBuilder builder, Realm realm) throws TaskException {
        try {
            // The response must hold a "comment" object; without one getJSONObject throws, and the
            // error is rethrown as a TaskException logged under TAG.
            JSONObject commentJson = response.getJSONObject("comment");
            RealmContentSync.create(realm).mapComment(commentJson, builder.getCommunityId());
            return null;
        } catch (JSONException exception) {
            throw new TaskException("Error parsing community chat from JSON response", exception)
                    .logTo(TAG);
        }
    }

    static Void onCommentAdded(JotBuilder builder, JSONObject response) throws TaskException {
        CommunityEvents.logCommunityChatComment(builder.getCommunityId());
        try {
            UserDataManager userDataManager = UserDataManager.getInstance();
            // Listeners are notified only when parseMilestoneMetadata returns true; a parse error
            // is logged and the comment is still saved by the Realm task below.
            if (userDataManager.parseMilestoneMetadata(response, true)) {
                userDataManager.notifyListenersOnMain();
            }
        } catch (JSONException exception) {
            Log.e(TAG, "Error parsing metadata", exception);
        }
        RequestHelpers.runTaskChecked(new JsonUserTransaction(response, builder));
        return null;
    }

    /**
     * Same steps as saveComment, except that its TaskException is not logged under TAG.
     */
    static Void saveExpressionComment(JSONObject response, JotBuilder builder, Realm realm) throws TaskException {
        try {
            JSONObject commentJson = response.getJSONObject("comment");
            RealmContentSync.create(realm).mapComment(commentJson, builder.getCommunityId());
            return null;
        } catch (JSONException exception) {
            throw new TaskException("Failed to parse community comment data", exception);
        }
    }

    static Void onExpressionCommentAdded(JotBuilder builder, JSONObject response) throws TaskException {
        CommunityEvents.logCommunityChatExpression(builder.getCommunityId());
        UserDataManager userDataManager = UserDataManager.getInstance();
        try {
            // A parse error is only logged; the Realm task and then the notification still run.
            userDataManager.parseMilestoneMetadata(response, true);
        } catch (JSONException exception) {
            Log.e(TAG, "Error parsing metadata", exception);
        }
        RequestHelpers.runTaskChecked(new UserJsonRealmTask(response, builder));
        userDataManager.notifyListenersOnMain();
        return null;
    }

    static Void saveImageComment(JSONObject response, String communityId, Realm realm) throws TaskException {
        try {
            JSONObject commentJson = response.getJSONObject("comment");
            // Files the comment under the community id passed in rather than one read from a
            // builder.
            RealmContentSync.create(realm).mapComment(commentJson, communityId);
            return null;
        } catch (JSONException exception) {
            throw new TaskException("Failed to parse community comment data", exception).logTo(TAG);
        }
    }

    static Void onImageCommentAdded(String communityId, String[] imageId, Image image, JSONObject response) throws TaskException {
        CommunityEvents.logCommunityChatImage(communityId);
        // imageId[0] is still null if no upload id was stored; then no full-size upload is queued.
        if (imageId[0] != null) {
            ImageUploader.enqueueFullsizeUpload(imageId[0], image);
        }
        UserDataManager userDataManager = UserDataManager.getInstance();
        try {
            if (userDataManager.parseMilestoneMetadata(response, true)) {
                userDataManager.notifyListenersOnMain();
            }
        } catch (JSONException exception) {
            Log.e(TAG, "Error updating milestones from JSON", exception);
        }
        RequestHelpers.runTaskChecked(new JsonStringRealmTask(response, communityId));
        return null;
    }

    /**
     * Applies a ban locally: one fewer member, one fewer friend among members if the banned user
     * is a stored FRIEND, removal from leaders and top members, and the member row marked DELETED.
     * A missing community skips the count and list edits, but the member row is still marked.
     */
    static Void saveMemberBan(String communityId, String memberId, Realm realm) throws TaskException {
        RealmQueries queries = RealmQueries.withRealm(realm);
        RCommunity community = queries.findObjectByKey(RCommunity.class, communityId);
        RUser user = queries.findObjectByKey(RUser.class, memberId);
        if (community != null) {
            // Example: 20 members become 19.
            community.setNumMembers(community.getNumMembers() - 1L);
            if (user != null && user.getFriendStatus() == FriendStatus.FRIEND) {
                community.setNumRequesterFriendsAmongstMembers(
                        community.getNumRequesterFriendsAmongstMembers() - 1);
            }
            List<String> leaders = community.getLeaders();
            // The edited list is written back with its setter; a list that does not hold the
            // member is left alone.
            if (leaders.contains(memberId)) {
                leaders.remove(memberId);
                community.setLeaders(leaders);
            }
            List<String> topMembers = community.getTopMembers();
            if (topMembers.contains(memberId)) {
                topMembers.remove(memberId);
                community.setTopMembers(topMembers);
            }
        }
        RCommunityMember member = queries.findObjectByKey(RCommunityMember.class, communityId + memberId);
        if (member != null) {
            member.setSyncStatus(DeletionStatus.DELETED);
        }
        return null;
    }

    static Void onMemberBanned(String communityId, String memberId, JSONObject response) throws TaskException {
        // StringPairSyncTask receives the same two ids that saveMemberBan takes; the continuation
        // then resolves with null.
        RequestHelpers.runTaskChecked(new StringPairSyncTask(communityId, memberId));
        return null;
    }

    static Void saveBannedMembers(String community, ArrayList<String> members, Realm realm) throws TaskException {
        RealmTransactor.withRealm(realm).findByKey(RCommunity.class, community).setBannedMembers(members);
        return null;
    }

    /**
     * Copies every banned id except memberId into a new list, so all copies go: ["a", "b", "a"]
     * without "a" becomes ["b"]. A missing community leaves everything unchanged.
     */
    static Void saveMemberUnban(String communityId, String memberId, Realm realm) throws TaskException {
        RCommunity community = RealmQueries.withRealm(realm)
                .findObjectByKey(RCommunity.class, communityId);
        if (community != null) {
            ArrayList<String> bannedMembers = new ArrayList<>();
            for (String bannedId : community.getBannedMembers()) {
                if (!bannedId.equals(memberId)) {
                    bannedMembers.add(bannedId);
                }
            }
            community.setBannedMembers(bannedMembers);
        }
        return null;
    }

    static Void onMemberUnbanned(String communityId, String memberId, JSONObject response) throws TaskException {
        RequestHelpers.runTaskChecked(new MemberUnbanTask(communityId, memberId));
        return null;
    }

    /**
     * Performs the same edits as saveMemberBan: member and friend counts drop by one, the id
     * leaves leaders and top members, and the member row is marked DELETED.
     */
    static Void saveMemberRemoval(String communityId, String memberId, Realm realm) throws TaskException {
        RealmQueries queries = RealmQueries.withRealm(realm);
        RCommunity community = queries.findObjectByKey(RCommunity.class, communityId);
        RUser user = queries.findObjectByKey(RUser.class, memberId);
        if (community != null) {
            community.setNumMembers(community.getNumMembers() - 1L);
            if (user != null && user.getFriendStatus() == FriendStatus.FRIEND) {
                community.setNumRequesterFriendsAmongstMembers(
                        community.getNumRequesterFriendsAmongstMembers() - 1);
            }
            List<String> leaders = community.getLeaders();
            if (leaders.contains(memberId)) {
                leaders.remove(memberId);
                community.setLeaders(leaders);
            }
            List<String> topMembers = community.getTopMembers();
            if (topMembers.contains(memberId)) {
                topMembers.remove(memberId);
                community.setTopMembers(topMembers);
            }
        }
        RCommunityMember member = queries.findObjectByKey(RCommunityMember.class, communityId + memberId);
        if (member != null) {
            member.setSyncStatus(DeletionStatus.DELETED);
        }
        return null;
    }

    static Void onMemberRemoved(String communityId, String memberId, JSONObject response) throws TaskException {
        // StringPairRealmTask receives the same two ids that saveMemberRemoval takes.
        RequestHelpers.runTaskChecked(new StringPairRealmTask(communityId, memberId));
        return null;
    }

    static Void saveRequesterIsBanned(String community, Boolean isBanned, Realm realm) throws TaskException {
        RealmTransactor.withRealm(realm).findByKey(RCommunity.class, community).setRequesterIsBanned(isBanned);
        return null;
    }

    /**
     * Any value other than -3 leaves every row untouched.
     */
    static Void clearTopPersonas(int communityPersonas, Realm realm) throws TaskException {
        // -3 clears the cached top personas of every community
        if (communityPersonas == -3) {
            // Only rows whose CSV field is not empty are selected, and setString writes null into
            // that field on all of them in one call.
            realm.where(RCommunity.class).isNotEmpty("topCommunityPersonasCSV").findAll().setString("topCommunityPersonasCSV", null);
        }
        return null;
    }
}
