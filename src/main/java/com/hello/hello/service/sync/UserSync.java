/*
 * Sends the server requests for jots and their comments (hearts, follows, flags, deletion,
 * posting, fetching and paged listing) and keeps the local Realm copy in step with each one. Most
 * actions follow one pattern. The local object is changed first through registerListener so the UI
 * updates at once, the request goes out through requestJson, and an error listener undoes the
 * local change if the request fails. Successful responses go to continuation objects. Near the
 * end, package-private static helpers parse response JSON, update milestones, and write jots,
 * comments and next-page dates into Realm. Each public method wraps its setup in a Firebase
 * Performance trace.
 */
package com.hello.hello.service.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils;
import com.hello.hello.models.Image;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.FolioRequests;
import com.hello.hello.service.api.MiscRequests;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.JotBuilder;
import app.builders.PostRequestBuilder;
import app.realm.constants.RealmConstants;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on RequestHelpers, whose requestJson, registerListener and runTaskChecked are called
 * unqualified throughout.
 */
public class UserSync extends RequestHelpers {
    /**
     * Log tag for the Log calls here and for TaskException.logTo.
     */
    static final String TAG = "vc";

    /**
     * Removes a heart on a comment.
     */
    public static Promise<Void> removeCommentHeart(String commentId) {

        // Each public method opens a named trace and stops it once its promise chain has been
        // assembled, just before returning it.
        Trace t = FirebasePerformance.startTrace("syncFolioRemoveCommentHeart");

        // Optimistic update: the heart and one count unit are taken off locally before the
        // request, and the error listener below adds them back.
        setCommentHearted(commentId, false);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The attempted removal of a heart failed, so a heart should still appear on the comment.
            setCommentHearted(commentId, true);
        };

        // onError registers the revert on the request's promise, and toVoid drops the response
        // body, so success needs no continuation.
        Promise<Void> promise = requestJson(new FolioRequests().removeJotCommentHeart(commentId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Removes a heart on a jot.
     */
    public static Promise<Void> removeHeart(String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioRemoveHeart");

        // Same optimistic pattern as removeCommentHeart, but on the RJot, so the jot's heart count
        // changes too.
        setJotHearted(jotId, false);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The attempted removal of a heart failed, so a heart should still appear on the jot.
            setJotHearted(jotId, true);
        };

        Promise<Void> promise = requestJson(new FolioRequests().removeJotHeart(jotId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    private static void setCommentSyncStatus(final String commentId, final DeletionStatus status) {
        // The callback receives the realm and the comment with this id, so the parent jot is read
        // from that same realm.
        registerListener(RJotComment.class, commentId, (realm, toSet) -> {
            toSet.setSyncStatus(status);
            // Remove the comment from the preview if the comment is being deleted.
            RJot parentJot = RealmQueries.createForRealm(realm)
                    .findObjectByKey(RJot.class, toSet.getJotId());
            // A comment whose parent jot isn't stored locally only gets its status changed.
            if (parentJot != null) {
                RealmList<RJotComment> jcs = parentJot.getRecentJotCommentList();
                if (jcs.size() > 0) {
                    // Removes the first preview entry with a matching id; the break ends the
                    // for-each right after the removal, so iteration never continues over the list
                    // it just changed. This step runs whatever status is passed in.
                    for (RJotComment jc : jcs) {
                        if (jc.getCommentId().equals(commentId)) {
                            jcs.remove(jc);
                            break;
                        }
                    }
                }
            }
        });
    }

    private static void setJotSyncStatus(final String jotId, final DeletionStatus status) {
        registerListener(RJot.class, jotId, (realm, toSet) -> toSet.setSyncStatus(status));
    }

    private static void saveJotImage(final String jotId, final Image image) throws TaskException {
        runTaskChecked(new ImageStoreTask(jotId, image));
    }

    /**
     * Reads this user's comments on the jot from the current realm, then updates each through its
     * own setCommentSyncStatus call. An empty result changes nothing.
     */
    private static void setCommentsStatusByUser(final String jotId, final String userId, final DeletionStatus status) {
        List<RJotComment> commentList = RealmQueries.createForCurrentRealm().findJotCommentsFiltered(jotId, userId);
        for (RJotComment jotComment : commentList) {
            setCommentSyncStatus(jotComment.getCommentId(), status);
        }
    }

    /**
     * Unfollows a jot.
     */
    public static Promise<Void> unfollowJot(final String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioUnfollowJot");

        // Optimistically clears followedByMe; the error listener sets it back if the request
        // fails.
        setJotFollowed(jotId, false);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The jot was not unfollowed.
            setJotFollowed(jotId, true);
        };

        Promise<Void> promise = requestJson(new FolioRequests().unfollowJot(jotId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Leaves a conversation.
     */
    public static Promise<Void> unsubscribeJot(final String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioUnsubscribe");

        // Store here, where we can reach them from the closures.
        final AtomicReference<Date> oldSubscribed = new AtomicReference<>(RealmConstants.EPOCH);
        // The AtomicReferences are mutable holders the lambdas can capture. EPOCH and NONE are
        // what the error path writes back if the first callback has stored nothing.
        final AtomicReference<DeletionStatus> oldStatus = new AtomicReference<>(DeletionStatus.NONE);

        // Saves the jot's current subscribed date and status before overwriting them, so a failure
        // restores the exact prior values rather than fixed defaults.
        registerListener(RJot.class, jotId, (realm, jot) -> {
            oldSubscribed.set(jot.getSubscribedDate());
            oldStatus.set(jot.getSyncStatus());

            // An EPOCH subscribed date together with DELETED status marks the jot as unsubscribed
            // and hidden locally.
            jot.setSubscribedDate(RealmConstants.EPOCH);
            jot.setSyncStatus(DeletionStatus.DELETED);
        });

        Promise.ErrorListener errorListener = errorResponse -> {
            // A separate registerListener callback writes the captured date and status back onto
            // the jot.
            registerListener(RJot.class, jotId, (realm, jot) -> {
                jot.setSubscribedDate(oldSubscribed.get());
                jot.setSyncStatus(oldStatus.get());
            });
        };

        Promise<Void> promise = requestJson(new FolioRequests().unsubscribeJot(jotId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Inform a list of users that they have been untagged from a post
     */
    public static Promise<Void> untagUsers(final String jotId, final List<String> userIds) {

        Trace t = FirebasePerformance.startTrace("syncFolioUntagUsers");

        // An empty id list resolves at once with null and sends no request; the trace is stopped
        // on this path as well.
        if (userIds.size() == 0) {
            Promise<Void> promise = Promise.resolved(null);
            t.stop();
            return promise;
        }

        // ListJsonCallback gets the jot id and the same id list, and it runs only after the
        // request succeeds.
        Promise.Continuation<JSONObject, Void> listener = new ListJsonCallback(jotId, userIds);

        Promise<JSONObject> getJotRequest = requestJson(new FolioRequests().untagUsers(jotId, userIds));

        Promise<Void> promise = getJotRequest.then(listener);

        t.stop();
        return promise;
    }

    /**
     * Enqueues the full-size upload and watches its WorkInfo. Once the work succeeds, the
     * full-size image kept on the jot is cleared.
     */
    private static void uploadFullSizeImage(final String jotId, final String imageId, final Image image) {
        // upload the full size version of the image
        final LiveData<WorkInfo> liveData = ImageUploader.enqueueFullsizeUpload(imageId, image);

        // An observeForever observer is not tied to a lifecycle, so it removes itself once the
        // work reaches a finished state.
        liveData.observeForever(new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // SUCCEEDED is tested first because it is also a finished state. FAILED and
                // CANCELLED fall to the second branch, which only stops observing and leaves the
                // stored image in place.
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    // Passing null to saveJotImage clears the jot's full-size image. A failure
                    // here is logged, and the observer is still removed afterwards.
                    try {
                        // the full size version is uploaded, so clear the image on the jot
                        saveJotImage(jotId, null);
                    } catch (TaskException te) {
                        Log.e(TAG, "Error clearing full size image on jot", te);
                    }

                    // remove observer
                    liveData.removeObserver(this);
                } else if (workInfo.getState().isFinished()) {
                    // remove observer
                    liveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * Send a comment.
     */
    public static Promise<Void> addComment(JotBuilder jotBuilder) {

        Trace t = FirebasePerformance.startTrace("syncFolioAddComment");

        // Nothing changes locally before a comment is sent. The response is handed, together with
        // the builder, to JsonSyncCallback.
        Promise.Continuation<JSONObject, Void> listener = new JsonSyncCallback(jotBuilder);

        Promise<Void> promise = requestJson(new FolioRequests().addMessage(jotBuilder)).then(listener);

        t.stop();
        return promise;
    }

    /**
     * Adds a heart to the comment.
     */
    public static Promise<Void> addCommentHeart(final String commentId, Boolean alreadyHearted, String jotId) {
        Trace t = FirebasePerformance.startTrace("syncFolioAddCommentHeart");

        // The heart shows and the sound plays before the server replies; the error listener
        // removes the heart again.
        setCommentHearted(commentId, true);

        SoundPlayer.getInstance().play(SoundEffect.HEARTING);

        // TimestampSyncCallback gets the comment id, alreadyHearted flag and jot id for handling
        // the successful response.
        Promise.Continuation<JSONObject, Void> listener = new TimestampSyncCallback(commentId, alreadyHearted, jotId);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The attempted post of a heart failed, so no heart should show on the comment.
            setCommentHearted(commentId, false);
        };

        // Here onError comes after then, so it is attached to the promise that then returns. No
        // toVoid is needed, because the continuation already yields Void.
        Promise<Void> promise = requestJson(new FolioRequests().addJotCommentHeart(commentId))
                .then(listener)
                .onError(errorListener);

        t.stop();
        return promise;
    }

    /**
     * Adds a heart to the post.
     */
    public static Promise<Void> addHeart(String jotId, Boolean alreadyHearted, String headline) {

        Trace t = FirebasePerformance.startTrace("syncFolioAddHeart");

        // Marking the jot hearted also follows it and adds one to its heart count (see
        // setJotHearted).
        setJotHearted(jotId, true);

        SoundPlayer.getInstance().play(SoundEffect.HEARTING);

        // HeadlineSaveCallback gets the jot id, alreadyHearted flag and headline for handling the
        // successful response.
        Promise.Continuation<JSONObject, Void> listener = new HeadlineSaveCallback(jotId, alreadyHearted, headline);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The attempted post of a heart failed, so no heart should show on the jot.
            setJotHearted(jotId, false);
        };

        Promise<Void> promise = requestJson(new FolioRequests().addJotHeart(jotId))
                .then(listener)
                .onError(errorListener);

        t.stop();
        return promise;
    }

    /**
     * Bans the incognito commenter with the given ID and hides their comments on the jot.
     */
    public static Promise<Void> banIncognitoCommenter(final String jotId,
                                                      final String posterId,
                                                      final String incognitoId) {
        Trace t = FirebasePerformance.startTrace("syncFolioBanIncognitoCommenter");

        // Comments are hidden locally by the poster's user id, while the ban request is sent with
        // the incognito id. On failure they are reset to NONE, not to whatever status each had
        // before.
        setCommentsStatusByUser(jotId, posterId, DeletionStatus.DELETED);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The ban failed, so the comments should not be hidden.
            setCommentsStatusByUser(jotId, posterId, DeletionStatus.NONE);
        };

        Promise<Void> promise = requestJson(new FolioRequests().banIncognitoCommenter(incognitoId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Sends a post to the backend. The returned promise provides on success the ID of the new post.
     */
    public static Promise<String> createJot(
            final PostRequestBuilder jot,
            Context context
    ) {

        Trace t = FirebasePerformance.startTrace("syncFolioCreateJot");

        // Runs after the server accepts the post. When the post has an image, the upload branch
        // below has already set the builder's image id by this point.
        Promise.Continuation<JSONObject, String> listener = result -> {
            UserDataManager tempUDM = UserDataManager.getInstance();
            String createdId = result.optString("id");
            int imageRotation = 0;
            // The builder's public flag is set from the response's tooManyJotsWarning value, or
            // false when that key is absent.
            jot.setPublic(result.optBoolean("tooManyJotsWarning", false));

            // optString yields an empty string when id is absent, so an absent id also reaches
            // this throw. Throwing here fails the returned promise.
            if (TextUtils.isEmpty(createdId)) {
                //request succeeded but didn't return an id, this is an error
                throw new TaskException("id missing in response", "Result", result.toString())
                        .logTo(TAG);
            }

            // Only a post with an uploaded image id, no link URL and a local image takes this
            // branch, so a link post keeps no local full-size image.
            if (!TextUtils.isEmpty(jot.getImageId())
                    && TextUtils.isEmpty(jot.getLinkUrl())
                    && jot.getImage() != null) {
                // save the jot with its current image
                saveJotImage(createdId, jot.getImage());

                // Without a context the rotation stays 0, and the image is resized without being
                // turned.
                if (context != null) {
                    imageRotation = BitmapUtils.getImageRotation(context, jot.getImage());
                }

                // upload the full size version of the image
                jot.getImage()
                        .getImageWithRightSizeAndOrientation(imageRotation)
                        .onSuccess((Promise.SuccessListener<Image>) image -> {
                            // When the resized image is ready it replaces the stored one. A failed
                            // save does not stop the two upload steps below.
                            try {
                                saveJotImage(createdId, image);
                            } catch (TaskException te) {
                            }
                            // The resized image is marked for deletion after upload and queued as
                            // the full-size upload; uploadFullSizeImage clears it from the jot
                            // when that work succeeds.
                            image.setShouldDeleteAfterUpload(true);
                            uploadFullSizeImage(createdId, jot.getImageId(), image);
                        });
            }

            // Increment the jot count of the community.
            if (jot.getCommunityId() != null) {
                // Runs as a realm task. A community that isn't stored locally is skipped, so no
                // count is incremented for it.
                runTaskChecked(realm -> {
                    RCommunity community = RealmQueries.createForRealm(realm)
                            .findObjectByKey(RCommunity.class, jot.getCommunityId());
                    if (community != null) {
                        community.setNumJots(community.getNumJots() + 1L);
                    }
                    return null;
                });
            }

            // See if they got a milestone.
            try {
                // A JSONException here fails the returned promise. Listeners are notified and
                // pending milestones are sent only when parsing succeeds.
                tempUDM.parseMilestoneMetadata(result, true);
            } catch (JSONException e) {
                throw new TaskException("Failure parsing createJot", e).logTo(TAG);
            }

            tempUDM.notifyListenersOnMain();
            tempUDM.sendPendingMilestones();

            return createdId;
        };

        Promise<JSONObject> jotRequest;

        // With an image, the thumbnail is stored and the image uploaded before createJot is sent;
        // upload success and failure are each logged as analytics events.
        if (jot.getImage() != null) {

            jotRequest = jot.getImage().storeThumbnail()
                    .thenFlat(displayableImage ->
                            ImageUploader.uploadImage(displayableImage)
                                    .onError(errorResponse -> AppEvents.JotEvents.logJotImageUploadFail())
                                    .thenFlat(imageId -> {
                                        // Reached once the upload yields an image id, which is set
                                        // on the builder before the createJot request is built, so
                                        // the request carries it.
                                        AppEvents.JotEvents.logJotImageUpload();
                                        jot.setImageId(imageId);
                                        return requestJson(new FolioRequests().createJot(jot));
                                    }));

        } else {

            jotRequest = requestJson(new FolioRequests().createJot(jot));

            // For a link post, request success and failure are logged as link-fetch events. These
            // listeners hang off jotRequest and don't change the chain built below.
            if (jot.getLinkUrl() != null) {
                jotRequest.onSuccess((Promise.SuccessListener<JSONObject>)
                        jsonObject -> AppEvents.JotEvents.logJotLinkFetch())
                        .onError(errorResponse -> AppEvents.JotEvents.logJotLinkFetchFail());
            }
        }

        // Both branches end in a JSONObject promise, which the listener turns into the new post's
        // id.
        Promise<String> promise = jotRequest.then(listener);

        t.stop();
        return promise;
    }

    private static void setJotFlagged(String jotId, boolean flagged) {
        registerListener(RJot.class, jotId, (realm, toSet) -> toSet.setFlaggedByMe(flagged));
    }

    private static void setCommentFlagged(String commentId, boolean flagged) {
        registerListener(RJotComment.class, commentId, (realm, toSet) -> toSet.setFlaggedByMe(flagged));
    }

    /**
     * Deletes a jot, if found.
     */
    public static Promise<Void> deleteJot(final String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioDeleteJot");

        // The jot is marked DELETED, and its community's jot count drops by one, before the
        // request. A failed request restores status NONE and adds the one back.
        setJotSyncStatus(jotId, DeletionStatus.DELETED);

        // Lower the jot count of the jot's community.
        registerListener(RJot.class, jotId, (realm, toSet) -> {
            // The deletion event is logged inside the callback, together with the count change.
            AppEvents.JotEvents.logJotDeleted();
            if (toSet.getCommunityId() != null) {
                RCommunity community = RealmTransactor
                        .withRealm(realm)
                        .findByKey(RCommunity.class, toSet.getCommunityId());
                community.setNumJots(community.getNumJots() - 1L);
            }
        });

        Promise.ErrorListener errorListener = response -> {
            // Lets on the UI everything is still there, nothing happened.
            setJotSyncStatus(jotId, DeletionStatus.NONE);
            registerListener(RJot.class, jotId, (realm, toSet) -> {
                if (toSet.getCommunityId() != null) {
                    RCommunity community = RealmTransactor
                            .withRealm(realm)
                            .findByKey(RCommunity.class, toSet.getCommunityId());
                    community.setNumJots(community.getNumJots() + 1L);
                }
            });
        };

        Promise<Void> promise = requestJson(new FolioRequests().deleteJot(jotId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Hides the comment, which also drops it from its jot's recent-comment preview, and logs the
     * deletion before the request. A failure sets its status back to NONE.
     */
    public static Promise<Void> deleteComment(final String commentId) {

        Trace t = FirebasePerformance.startTrace("syncFolioDeleteComment");

        setCommentSyncStatus(commentId, DeletionStatus.DELETED);
        AppEvents.JotEvents.logJotCommentDeleted();

        Promise.ErrorListener errorListener = response -> {
            // Lets on the UI everything is still there, nothing happened.
            setCommentSyncStatus(commentId, DeletionStatus.NONE);
        };

        Promise<Void> promise = requestJson(new FolioRequests().deleteJotComment(commentId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Flags a jot as inappropriate.
     */
    public static Promise<Void> flagJot(
            final String jotId,
            String note,
            List<AbuseType> abuseTypes) {

        Trace t = FirebasePerformance.startTrace("syncFolioFlagJot");

        // The flag appears before the request; handleFlagJotError decides what to undo if the
        // request fails.
        setJotFlagged(jotId, true);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The attempted flagging of the jot failed, so the flag should not show on the jot.
            handleFlagJotError(jotId, errorResponse);
        };

        Promise<Void> promise = requestJson(new FolioRequests().flagJot(jotId, note, abuseTypes))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Flags a comment as inappropriate.
     */
    public static Promise<Void> flagComment(
            final String commentId,
            String note,
            List<AbuseType> abuseTypes) {

        Trace t = FirebasePerformance.startTrace("syncFolioFlagComment");

        // Flagging is optimistic and reverts on failure, but hiding the comment waits for success.
        // listen attaches both listeners to the request's promise before toVoid.
        setCommentFlagged(commentId, true);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The flag of the comment failed, so no flag should be showing on the comment.
            setCommentFlagged(commentId, false);
        };

        // Hide the comment once the flag succeeds.
        Promise.SuccessListener<JSONObject> successListener = response -> {
            // Setting DELETED through setCommentSyncStatus also removes the comment from its jot's
            // recent-comment preview.
            setCommentSyncStatus(commentId, DeletionStatus.DELETED);
        };

        Promise<Void> promise = requestJson(new FolioRequests().flagJotComment(commentId, note, abuseTypes))
                .listen(successListener, errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Start following a jot.
     */
    public static Promise<Void> followJot(final String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioFollowJot");

        setJotFollowed(jotId, true);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The jot was not followed.
            setJotFollowed(jotId, false);
        };

        Promise<Void> promise = requestJson(new FolioRequests().followJot(jotId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    private static void setJotFollowed(String jotId, boolean followed) {
        Class<RJot> clazz = RJot.class;
        registerListener(clazz, jotId, (realm, toSet) -> toSet.setFollowedByMe(followed));
    }

    /**
     * Fetches a jot by the provided identifier and stores it locally.
     */
    public static Promise<Void> getJot(String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioGetJot");

        // One shared JotFetchedCallback instance serves every call, since the continuation takes
        // no per-call arguments.
        Promise.Continuation<JSONObject, Void> listener = JotFetchedCallback.INSTANCE;

        Promise<JSONObject> getJotRequest = requestJson(new FolioRequests().getJot(jotId));

        Promise<Void> promise = getJotRequest.then(listener);

        t.stop();
        return promise;
    }

    /**
     * Retrieves a description of the page at the link provided.
     * @param linkURL the url to find the title of.
     */
    public static Promise<JSONObject> getLinkInfo(String linkURL) {
        Trace t = FirebasePerformance.startTrace("syncFolioGetLinkInfo");
        // The raw JSON goes back to the caller, and nothing is written locally.
        Promise<JSONObject> ret = requestJson(new MiscRequests().putLinkPreview(linkURL));
        t.stop();
        return ret;
    }

    private static void handleFlagJotError(String jotId, TaskException errorResponse) {
        // Error code 1003 hides the jot by marking it DELETED and leaves the flag set. Any other
        // error only clears the flag, so the jot stays visible.
        if (errorResponse.getErrorCode() == 1003) {
            registerListener(RJot.class, jotId, (listenerRealm, toManipulate) -> toManipulate.setSyncStatus(DeletionStatus.DELETED));
        } else {
            setJotFlagged(jotId, false);
        }
    }

    /**
     * Lists the jots in the folio and merges them into the local database.
     *
     * @param start the offset in the stream to begin listing the jots.
     * @param sizeRequest the paging information of the request.
     * @return a promise that yields the list result, or fails on error.
     */
    public static Promise<ListResult<Void>> listFolio(
            final String folioId,
            final int start,
            PageControl sizeRequest,
            boolean saveToDb) {

        Trace t = FirebasePerformance.startTrace("syncFolioList");

        Promise.Continuation<JSONObject, ListResult<Void>> listener = result -> {
            // ListResult is built from the whole response first. If the response has no jot array,
            // it is returned as is, with no Realm write and no next max date set.
            ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);

            JSONArray jotResults = result.optJSONArray("jot");

            if (jotResults == null) return listResult;

            // ListSyncTask gets the jot array, offset, saveToDb flag, paging info and this same
            // listResult instance, so anything it sets on listResult shows in what is returned.
            runTaskChecked(new ListSyncTask(jotResults, start, saveToDb, sizeRequest, listResult));

            return listResult;
        };

        Promise<JSONObject> listFolioRequest =
                requestJson(new FolioRequests().listJots(folioId, start, sizeRequest));

        Promise<ListResult<Void>> promise = listFolioRequest.then(listener);

        t.stop();
        return promise;
    }

    private static void setJotHearted(String jotId, boolean hearted) {
        registerListener(RJot.class, jotId, (realm, jot) -> {
            jot.setHeartedByMe(hearted);
            // Adds or subtracts one from the count: for example, 3 hearts becomes 4 when hearting
            // and 2 when unhearting.
            jot.setNumHearts(jot.getNumHearts() + (hearted ? 1 : -1));

            // Automatically followed by heart.
            if (hearted) jot.setFollowedByMe(true);
        });
    }

    /**
     * Lists the jots in the community folio, and merges them into the local database.
     *
     * @param sizeRequest the paging information of the request.
     * @return a promise that yields the list result, or fails on error.
     */
    public static Promise<ListResult<Void>> listCommunityFolio(
            String communityId, PageControl sizeRequest, boolean saveToDb) {

        Trace t = FirebasePerformance.startTrace("syncCommunityFolioList");

        Promise.Continuation<JSONObject, ListResult<Void>> listener = result -> {
            ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);

            JSONArray jotResults = result.optJSONArray("jot");

            if (jotResults == null) return listResult;

            // Unlike the folio and wall lists there is no start offset; the task gets the
            // community id, the jot array, the saveToDb flag and the paging info.
            runTaskChecked(new CommunityFolioJotsTask(communityId, jotResults, saveToDb, sizeRequest, listResult));

            return listResult;
        };

        Promise<JSONObject> listCommunityFolioRequest =
                requestJson(new FolioRequests().listCommunityFolio(communityId, sizeRequest));

        Promise<ListResult<Void>> promise = listCommunityFolioRequest.then(listener);

        t.stop();
        return promise;
    }

    private static void setCommentHearted(String commentId, boolean hearted) {
        registerListener(RJotComment.class, commentId, (realm, jotComment) -> {
            jotComment.setHeartedByMe(hearted);
            // The int sum is narrowed back to short for setNumHearts; for example, 7 with a heart
            // added gives (short) 8.
            short newNumHearts = (short) (jotComment.getNumHearts() + (hearted ? 1 : -1));
            jotComment.setNumHearts(newNumHearts);
        });
    }

    /**
     * Retrieves the list of jots that are visible on the wall of the user with the provided
     * identifier and merges them into the local database.
     *
     * @param start the offset in the stream to begin listing the jots.
     * @param sizeRequest the paging information of the request.
     * @return a promise that yields the list result, or fails on error.
     */
    public static Promise<ListResult<Void>> listWallFolio(
            final String wallUserId,
            final int start,
            final PageControl sizeRequest,
            boolean loadToDb) {

        Trace t = FirebasePerformance.startTrace("syncFolioListWall");

        Promise.Continuation<JSONObject, ListResult<Void>> listener = result -> {
            ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);

            JSONArray jotResults = result.optJSONArray("jot");

            if (jotResults == null) return listResult;

            // The wall listing passes the wall user id and offset to ExpressionListCallback, which
            // runs as a checked task.
            runTaskChecked(new ExpressionListCallback(jotResults, start, wallUserId, loadToDb, sizeRequest, listResult));

            return listResult;
        };

        Promise<JSONObject> listWallRequest =
                requestJson(new FolioRequests().listWall(
                        wallUserId,
                        start,
                        sizeRequest,
                        null,
                        false));

        Promise<ListResult<Void>> promise = listWallRequest.then(listener);

        t.stop();
        return promise;
    }

    /**
     * Mutes the incognito poster of the given jot and hides the jot.
     */
    public static Promise<Void> muteIncognitoPoster(String jotId) {

        Trace t = FirebasePerformance.startTrace("syncFolioMuteIncognitoPoster");

        // The jot is hidden before the request and shown again with status NONE if the request
        // fails.
        setJotSyncStatus(jotId, DeletionStatus.DELETED);

        Promise.ErrorListener errorListener = errorResponse -> {
            // The attempt to set the jot to muted failed, unset the jot as muted.
            setJotSyncStatus(jotId, DeletionStatus.NONE);
        };

        Promise<Void> promise = requestJson(new FolioRequests().muteIncognito(jotId))
                .onError(errorListener)
                .toVoid();

        t.stop();
        return promise;
    }

    /**
     * Looks up the jot in the given realm and sets its full-size image; a null image clears it.
     * Always returns null.
     */
    static Void storeJotImage(String jotId, Image image, Realm realm) throws TaskException {
        RealmTransactor.withRealm(realm).findByKey(RJot.class, jotId).setFullSizeImage(image);
        return null;
    }

    /**
     * Expects an object under "comment". getJSONObject throws when that key is missing or not an
     * object, and the exception resurfaces as a TaskException. After the comment is mapped to the
     * builder's jot, the jot is marked followed.
     */
    static Void saveJotComment(JSONObject result, JotBuilder jotBuilder, Realm realm) throws TaskException {
        try {
            JSONObject commentJson = result.getJSONObject("comment");
            RealmContentSync.create(realm).mapJotComment(commentJson, jotBuilder.getJotId(), true);
            RealmTransactor.withRealm(realm).findByKey(RJot.class, jotBuilder.getJotId()).setFollowedByMe(true);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing jot comment from JSON response", e);
        }
    }

    /**
     * Milestone parse errors are only logged here, so the comment is still stored. Listeners are
     * notified only when parseMilestoneMetadata returns true, and pending milestones are sent only
     * after the comment has been stored.
     */
    static Void onCommentAdded(JotBuilder jotBuilder, JSONObject result) throws TaskException {
        UserDataManager tempUDM = UserDataManager.getInstance();
        try {
            if (tempUDM.parseMilestoneMetadata(result, true)) {
                tempUDM.notifyListenersOnMain();
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error updating milestones from JSON", e);
        }

        // Store the new comment and follow its jot.
        runTaskChecked(new ProfileJsonRealmTask(result, jotBuilder));

        tempUDM.sendPendingMilestones();
        return null;
    }

    /**
     * The heart event is logged before parsing, so it is recorded even if parsing fails. A parse
     * failure throws, which skips notifying listeners and sending milestones.
     */
    static Void onCommentHeartAdded(String commentId, Boolean alreadyHearted, String jotId, JSONObject result) throws TaskException {
        UserDataManager tempUDM = UserDataManager.getInstance();
        AppEvents.JotEvents.logJotCommentHeart(commentId, alreadyHearted, jotId);
        try {
            tempUDM.parseMilestoneMetadata(result, true);
        } catch (JSONException e) {
            throw new TaskException("Failure parsing addJotCommentHeart", e).logTo(TAG);
        }
        tempUDM.notifyListenersOnMain();
        tempUDM.sendPendingMilestones();
        return null;
    }

    /**
     * The heart event is logged last here, so nothing is logged when milestone parsing throws.
     */
    static Void onHeartAdded(String jotId, Boolean alreadyHearted, String headline, JSONObject result) throws TaskException {
        UserDataManager tempUDM = UserDataManager.getInstance();
        try {
            tempUDM.parseMilestoneMetadata(result, true);
        } catch (JSONException e) {
            throw new TaskException("Failure parsing addJotHeart", e).logTo(TAG);
        }
        tempUDM.notifyListenersOnMain();
        tempUDM.sendPendingMilestones();
        AppEvents.JotEvents.logJotHearted(jotId, alreadyHearted, headline);
        return null;
    }

    /**
     * Maps the object under "jot" into the given realm; a missing or non-object value becomes a
     * TaskException.
     */
    static Void saveFetchedJot(JSONObject result, Realm realm) throws TaskException {
        try {
            JSONObject jotJson = result.getJSONObject("jot");
            RealmContentSync.create(realm).mapJot(jotJson);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing jot info / comments json", e);
        }
    }

    /**
     * Stores the fetched jot through a RealmJsonSyncTask and passes nothing back but null.
     */
    static Void onJotFetched(JSONObject result) throws TaskException {
        runTaskChecked(new RealmJsonSyncTask(result));
        return null;
    }

    /**
     * List.remove(Object) drops the first match of each id and ignores ids that are not present.
     * The edited list is then written back with setTaggedFriends. The response JSON is not read.
     */
    static Void onUsersUntagged(String jotId, List<String> userIds, JSONObject result) throws TaskException {
        registerListener(RJot.class, jotId, (realm, jot) -> {
            ArrayList<String> taggedFriends = jot.getTaggedFriends();
            for (String userId : userIds) {
                taggedFriends.remove(userId);
            }
            jot.setTaggedFriends(taggedFriends);
        });
        return null;
    }

    /**
     * Syncs the folio page into the realm, then sets listResult's next max date to the earliest
     * subscribed date among the returned jots, bounded by the request's own max date.
     */
    static Void saveFolioJots(JSONArray jotResults, int start, boolean saveToDb, PageControl sizeRequest, ListResult<Void> listResult, Realm realm) throws TaskException {
        RealmList<RJot> jots;
        try {
            jots = RealmContentSync.create(realm).syncFolioJots(jotResults, start, saveToDb);
        } catch (JSONException e) {
            throw new TaskException("error parsing folio jot JSON", e);
        }

        // The next page starts at the oldest subscribed date.
        Date nextMaxDate = sizeRequest.getMaxDate();
        // Because the scan starts from the request's max date, a page never moves the bound later.
        // With a max of 100 and jots subscribed at 80 and 95 the result is 80; an empty page keeps
        // 100, or null if the request had none.
        for (RJot jot : jots) {
            Date subscribedDate = jot.getSubscribedDate();
            if (nextMaxDate == null || subscribedDate.before(nextMaxDate)) {
                nextMaxDate = subscribedDate;
            }
        }
        String message = "syncFolio had " + jots.size() + " jots, with nextMaxDate computed as: " + nextMaxDate;
        listResult.setNextMaxDate(nextMaxDate);
        return null;
    }

    static Void saveCommunityFolioJots(String communityId, JSONArray jotResults, boolean saveToDb, PageControl sizeRequest, ListResult<Void> listResult, Realm realm) throws TaskException {
        // Loading a community page resets its since-last-visit jot and comment counts to zero when
        // it had unread content, then recomputes the unread flag.
        RCommunity community = RealmTransactor.withRealm(realm).findByKey(RCommunity.class, communityId);
        if (community.hasUnreadContent()) {
            community.setNumJotsSinceLastVisit(0L);
            community.setNumCommentsSinceLastVisit(0L);
            Log.e(TAG, "Resetting numJots and numComments on community visit");
            community.updateHasUnreadContent();
        }

        RealmList<RJot> jots;
        try {
            // requesterIsLeader is read from the same community record and passed into the sync.
            jots = RealmContentSync.create(realm)
                    .syncCommunityFolioJots(jotResults, communityId, saveToDb, community.requesterIsLeader());
        } catch (JSONException e) {
            throw new TaskException("Error syncing community folio JSON", e);
        }

        // The next page starts at the oldest modified date.
        Date nextMaxDate;
        // A null sizeRequest means there is no starting bound, so the earliest modified date among
        // the jots is used. If there are no jots either, the next max date is null.
        if (sizeRequest != null) {
            nextMaxDate = sizeRequest.getMaxDate();
        } else {
            nextMaxDate = null;
        }
        for (RJot jot : jots) {
            Date modifiedDate = jot.getModifiedDate();
            if (nextMaxDate == null || modifiedDate.before(nextMaxDate)) {
                nextMaxDate = modifiedDate;
            }
        }
        String message = "syncCommunityFolio had " + jots.size() + " jots, with nextMaxDate computed as: " + nextMaxDate;
        listResult.setNextMaxDate(nextMaxDate);
        return null;
    }

    static Void saveWallJots(JSONArray jotResults, int start, String wallUserId, boolean loadToDb, PageControl sizeRequest, ListResult<Void> listResult, Realm realm) throws TaskException {
        RealmList<RJot> jots;
        try {
            jots = RealmContentSync.create(realm).syncWallJots(jotResults, start, wallUserId, loadToDb);
        } catch (JSONException e) {
            throw new TaskException("Error parsing profile jots", e);
        }

        // The next page starts at the oldest created date.
        Date nextMaxDate = sizeRequest.getMaxDate();
        // Same scan as saveFolioJots, but over created dates. sizeRequest is used without a null
        // check here, so it must be non-null.
        for (RJot jot : jots) {
            Date createdDate = jot.getCreatedDate();
            if (nextMaxDate == null || createdDate.before(nextMaxDate)) {
                nextMaxDate = createdDate;
            }
        }
        String message = "syncWall had " + jots.size() + " jots, with nextMaxDate computed as: " + nextMaxDate;
        listResult.setNextMaxDate(nextMaxDate);
        return null;
    }
}
