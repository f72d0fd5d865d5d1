/*
 * Keeps conversations and messages in step between the server API and the local Realm store. Most
 * public methods start a Firebase Performance trace, build an Endpoint with ConversationRequests,
 * run it through requestJson and then map or discard the JSON result. Several methods change the
 * local Realm object first and undo that change in onError, so the UI reflects the action before
 * the server answers. The conversation list sync reads and moves the latestConnectionSync
 * timestamp held in SyncState, which SyncState.updateConnectionTimestamp also uses to decide when
 * to call syncConversationList.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import app.builders.GiftMessageRequestBuilder;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.ConversationRequests;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSync extends RequestHelpers {
    /**
     * Log tag used both for TaskException.logTo and for Log.e in this class.
     */
    static final String TAG = "rc";

    // Stores a page of conversations; run through RealmArrayFlagTask.
    static Void storeConversationList(JSONArray conversationArray, Boolean loadUserData, Realm realm) throws TaskException {
        // A JSONException from the Realm mapping is rethrown as a TaskException logged under TAG,
        // so callers only need to handle TaskException; on success the Void result is null.
        try {
            RealmContentSync.create(realm).syncConversations(conversationArray, loadUserData);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing conversations list", e).logTo(TAG);
        }
    }

    /**
     * Fetches one page of conversations, stores them in Realm and resolves with the page's
     * ListResult metadata. A null pageControl becomes page 0 with 25 items per page. For page 0
     * the stored connection timestamp is moved to now before the request and put back if the
     * request fails.
     */
    public static Promise<ListResult<Void>> syncConversationList(final PageControl pageControl, final Boolean loadUserData) {
        final Trace trace = FirebasePerformance.startTrace("syncConversationList");
        final PageControl validPageControl = pageControl != null
                ? pageControl
                : new PageControl.PageControlBuilder().setPageNum(0)
                                           .setPageSize(25)
                                           .build();
        // For first page, backup last update timestamp and set the time to now
        final Date previousTime = SyncState.getInstance().getLatestConnectionSync();
        // The null check has to come first because comparing the Integer page number with 0
        // unboxes it, and a null page number would throw a NullPointerException; with a null page
        // number the timestamp is left alone.
        if (validPageControl.getPageNum() != null && validPageControl.getPageNum() == 0) {
            SyncState.getInstance().setLatestConnectionSync(new Date());
        }

        final Promise<ListResult<Void>> promise = requestJson(new ConversationRequests().listConversations(validPageControl))
                // Map the returned information.
                .then(new Promise.Continuation<JSONObject, ListResult<Void>>() {
                    @Override
                    public ListResult<Void> apply(JSONObject result) throws TaskException {
                        // Metadata is parsed before checking for the array, so a response with no
                        // "conversation" key still yields the paging metadata and stores nothing.
                        ListResult<Void> listMetadata = ListResult.newVoidInstanceFromJson(result);
                        JSONArray conversationArray = result.optJSONArray("conversation");
                        if (conversationArray == null) return listMetadata;

                        // The array and the loadUserData flag are handed to a Realm task that ends
                        // in storeConversationList.
                        runTaskChecked(new RealmArrayFlagTask(conversationArray, loadUserData));
                        return listMetadata;
                    }
                })
                .onError(error -> {
                    // If the request was for first page and it failed, reset the date
                    if (validPageControl.getPageNum() != null && validPageControl.getPageNum() == 0) {
                        // previousTime was captured before the timestamp was overwritten.
                        // Restoring it keeps a failed first-page fetch from leaving a newer
                        // timestamp than the data actually stored. Otherwise
                        // updateConnectionTimestamp would see later server dates as not newer and
                        // skip a needed resync.
                        SyncState.getInstance().setLatestConnectionSync(previousTime);
                    }
                });

        trace.stop();
        return promise;
    }

    /**
     * Resolves with a map from gift id to its sent date as a short formatted string. A response
     * with no "gift" array gives an empty map. A gift without a readable "sentDate" is given the
     * current date. A gift without "giftId" is keyed 0. When two entries share an id, the later
     * one overwrites the earlier.
     */
    public static Promise<java.util.HashMap<Integer, String>> getGiftSentDates(final String conversationId) {
        final Trace trace = FirebasePerformance.startTrace("listGifts");
        final Endpoint endpoint = new ConversationRequests().listGifts(conversationId);
        Promise<java.util.HashMap<Integer, String>> promise = requestJson(endpoint)
                .then(new Promise.Continuation<JSONObject, java.util.HashMap<Integer, String>>() {

                    @Override
                    public java.util.HashMap<Integer, String> apply(JSONObject result) throws TaskException {
                        final JSONArray giftArray = result.optJSONArray("gift");
                        if (giftArray == null) {
                            return new java.util.HashMap<>();
                        }

                        java.util.HashMap<Integer, String> giftIdToDateMap = new java.util.HashMap<>();
                        for (int i = 0; i < giftArray.length(); i++) {
                            JSONObject giftObject = giftArray.optJSONObject(i);

                            final int giftId = giftObject.optInt("giftId");

                            // Gift sent dates (per item in JSON response)
                            String dateStr = CommonHelpers.formatShortDate(CommonHelpers.optDate(giftObject, "sentDate", new Date()));
                            giftIdToDateMap.put(giftId, dateStr);
                        }
                        return giftIdToDateMap;
                    }
                });

        trace.stop();
        return promise;
    }

    /**
     * Modifies the HasUnreadMessages flag of a conversation without performing an API call.
     */
    private static void setConversationUnread(String conversationId, final boolean hasUnread) {
        // The flag is stored negated: hasUnread true clears HasUnreadMessages and false sets it.
        // markConversationRead relies on this, calling it with true to mark the conversation read
        // and with false to restore the unread flag on error.
        registerListener(RConversation.class, conversationId, (realm, conversation) -> conversation.setHasUnreadMessages(!hasUnread));
    }

    /**
     * Marks a gift message as private.
     */
    public static Promise<Void> markGiftPrivate(String messageId) {
        // Makes only the server call. No local Realm object is changed, so there is nothing to
        // revert on failure.
        final Trace trace = FirebasePerformance.startTrace("syncMarkGiftPrivate");

        // Define the endpoint (doesn't make the call)
        final Endpoint itemEndpoint = new ConversationRequests().makeItemPrivate(messageId);

        // Execute the request and map to nothing (void)
        final Promise<Void> promise = requestJson(itemEndpoint).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Marks the unread messages flag of a conversation to false.
     */
    public static Promise<Void> markConversationRead(final String conversationId) {
        // The local read state is changed before the request so the UI updates at once. If the
        // request fails, onError sets HasUnreadMessages back to true whatever it was before.
        final Trace trace = FirebasePerformance.startTrace("syncConversationMarkRead");

        // Update locally
        setConversationUnread(conversationId, true);

        // Define the endpoint (doesn't make the call)
        final Endpoint markReadEndpoint = new ConversationRequests().markRead(conversationId);

        // Execute the request and map to nothing (void)
        final Promise<Void> promise = requestJson(markReadEndpoint)
                .onError(error -> setConversationUnread(conversationId, false))
                .toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Marks the opened boolean of a message.
     */
    public static Promise<Void> markMessageOpened(final String messageId) {
        // The message is marked opened locally before the request. On failure it is set back to
        // not opened, even if it had been opened earlier.
        final Trace trace = FirebasePerformance.startTrace("syncConversationOpenItem");

        // Update locally
        registerListener(RMessage.class, messageId, (realm, message) -> message.setOpened(true));

        // Define the endpoint (doesn't make the call)
        final Endpoint openItemEndpoint = new ConversationRequests().openItem(messageId);

        // Execute the request and map to nothing (void)
        final Promise<Void> promise = requestJson(openItemEndpoint)
                .onError(error -> registerListener(RMessage.class, messageId, (realm, message) -> message.setOpened(false)))
                .toVoid();

        trace.stop();
        return promise;
    }

    /**
     * Sets the DeletionStatus on the RConversation with this id through registerListener. The
     * deletion methods use it both for the optimistic DELETED mark and for reverting to NONE.
     */
    private static void setConversationSyncStatus(final String conversationId, final DeletionStatus status) {
        registerListener(RConversation.class, conversationId, (realm, conversation) -> {
            conversation.setSyncStatus(status);
        });
    }

    /**
     * Sets the DeletionStatus on the RMessage with this id. deleteMessage calls it only after the
     * server confirms.
     */
    private static void setMessageSyncStatus(final String messageId, final DeletionStatus status) {
        registerListener(RMessage.class, messageId, (realm, message) -> {
            message.setSyncStatus(status);
        });
    }

    /**
     * Sends a text, expression, gift or image message and resolves with the ids of the new message
     * and its conversation. An image goes through the upload chain first. After the server
     * answers, the callback updates the suggestion and user records, milestones and coin balance,
     * and logs one analytics event.
     */
    public static Promise<MessageAddResult> addMessage(final GiftMessageRequestBuilder builder) {
        final Promise.Continuation<JSONObject, MessageAddResult> callback = new Promise.Continuation<JSONObject, MessageAddResult>() {
            @Override
            public MessageAddResult apply(JSONObject jsonObject) throws TaskException {
                // When a participant is given, any connection suggestion for that user is marked
                // DELETED and the user is marked NOT_FRIEND. Nothing changes if no suggestion
                // exists.
                if (!TextUtils.isEmpty(builder.getParticipantUserId())) {
                    registerListenerChecked(RConnectionSuggestion.class, builder.getParticipantUserId(), ((realm, connectionSuggestion) -> {
                        final RUser suggestedUser = RealmQueries.createForRealm(realm).findObjectByKey(RUser.class, builder.getParticipantUserId());

                        // If the message is to a suggestion, mark the suggestion as deleted and the suggested user as not a friend.
                        if (connectionSuggestion != null) {
                            connectionSuggestion.setSyncStatus(DeletionStatus.DELETED);
                            if (suggestedUser != null) {
                                suggestedUser.setFriendStatus(FriendStatus.NOT_FRIEND);
                            }
                        }
                    }));
                }

                // conversationId falls back to the builder's id when the response lacks it. A
                // missing or empty messageId throws, so the promise fails before any balance
                // change or event logging.
                String conversationId = jsonObject.optString("conversationId", builder.getConversationId());
                String messageId = jsonObject.optString("messageId", null);

                if (TextUtils.isEmpty(messageId)) {
                    throw new TaskException("conversationId key missing in jsonObject: " + jsonObject);
                }

                final UserDataManager userData = UserDataManager.getInstance();
                // Stays 0 when no gift is sent or the gift is not found in Realm, so logCoinSpend
                // then records a spend of 0.
                short giftPriceValue = 0;

                // Parse milestone progress from the response
                try {
                    // A parse failure throws before the coin balance is touched or any event is
                    // logged.
                    userData.parseMilestoneMetadata(jsonObject, true);
                } catch (JSONException e) {
                    throw new TaskException("Failure parsing milestonesProgress from jsonObject",
                                            e,
                                            "Result",
                                            jsonObject.toString()).logTo(TAG);
                }

                // Adjust gift price
                if (builder.getGiftId() != 0) {
                    // try-with-resources closes this Realm instance after the lookup. The balance
                    // is reduced locally by the gift price, e.g. balance 100 and price 25 gives
                    // 75. getHeartbeat still runs when the gift was not found.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        RGift gift = RealmQueries.createForRealm(realm).findObjectById(RGift.class, builder.getGiftId());
                        if (gift != null) {
                            giftPriceValue = gift.getPrice();
                            userData.setCoinBalance(userData.getCoinBalance() - giftPriceValue);
                        }
                    }
                    UserSyncService.getHeartbeat();
                }

                // Log events
                String userId;
                // A null participant is logged under the literal user id "null" so the event is
                // still sent.
                if (builder.getParticipantUserId() != null) {
                    userId = builder.getParticipantUserId();
                } else {
                    Log.e(TAG, "Unanticipated null participantUserId in addMessageV3");
                    userId = "null";
                }

                // Only one event is logged, chosen in order gift, expression, image, text. A
                // message with both a gift and an image logs just the gift event.
                if (builder.getGiftId() != 0) {
                    AppEvents.CloudEvents.logMessageGiftSent(userId, conversationId, builder.getGiftId());
                    AppEvents.CoinEvents.logCoinSpend(UserDataManager.getInstance().getUserId(),
                                                      AppEvents.CoinEvents.CoinSpendType.GIFT_SEND,
                                                      giftPriceValue);
                } else if (builder.getExpressionId() != null) {
                    AppEvents.CloudEvents.logMessageExpressionSent(userId, conversationId, builder.getExpressionId().toString());
                } else if (builder.getImage() != null) {
                    AppEvents.CloudEvents.logMessageImageSent(userId, conversationId);
                } else {
                    AppEvents.CloudEvents.logMessageTextSent(userId, conversationId);
                }


                // Notify all listeners and send pending milestones.
                userData.notifyListenersOnMain();
                // Runs after the listeners are notified, once the balance and milestones from this
                // response are already applied.
                userData.sendPendingMilestones();

                // Build the result.
                return new MessageAddResult(messageId, conversationId);
            }
        };

        Promise<JSONObject> result;
        // For images: load the message image, store its thumbnail, upload the thumbnail, queue the
        // full-size upload under the returned id, then send the message carrying that id and the
        // aspect ratio. A failure at any step ends the chain before addMessage is called.
        if (builder.getImage() != null) {
            result = builder.getImage()
                            .getMessageImage()
                            .thenFlat(image -> image.storeThumbnail()
                                                    .thenFlat(thumbnail -> ImageUploader.uploadImage(thumbnail)

                                                                                     .thenFlat(imageId -> {
                                                                                         // Finally, add the message using the given imageID
                                                                                         ImageUploader.enqueueFullsizeUpload(imageId, image);
                                                                                         builder.setImageId(imageId);
                                                                                         builder.setImageAspect(getImageAspectRatio(builder.getImage()));
                                                                                         return requestJson(new ConversationRequests().addMessage(builder));
                                                                                     })));
        } else {
            result = requestJson(new ConversationRequests().addMessage(builder));
        }

        // The same callback handles the response of either path.
        return result.then(callback);
    }

    /**
     * The conversation is marked DELETED locally at once. On success the first page of the list is
     * synced again with default paging and loadUserData false. On failure the status is set back
     * to NONE.
     */
    public static Promise<Void> deleteConversation(String conversationId) {
        final Trace trace = FirebasePerformance.startTrace("syncConversationDelete");

        // Update locally:
        setConversationSyncStatus(conversationId, DeletionStatus.DELETED);

        final Endpoint deleteConversationEndpoint = new ConversationRequests().deleteConversation(conversationId);
        final Promise<Void> result = requestJson(deleteConversationEndpoint).onSuccess(json -> {
                                                                                 // Re-sync to get the latest copy of the conversation list
                                                                                 syncConversationList(null, false);
                                                                             })                                            // Revert the local update.
                                                                            .onError(tx -> setConversationSyncStatus(conversationId,
                                                                                                                     DeletionStatus.NONE))
                                                                            .toVoid();


        trace.stop();
        return result;
    }


    /**
     * Unlike deleteConversation, the local status changes only after the server confirms, so a
     * failure leaves the message untouched and needs no revert.
     */
    public static Promise<Void> deleteMessage(String messageId) {
        final Trace trace = FirebasePerformance.startTrace("syncMessageDelete");

        final Endpoint deleteMessageEndpoint = new ConversationRequests().deleteMessage(messageId);
        final Promise<Void> result = requestJson(deleteMessageEndpoint).onSuccess(json -> {
                                                                           // Update the message's sync status
                                                                           setMessageSyncStatus(messageId, DeletionStatus.DELETED);
                                                                       })
                                                                       .toVoid();

        trace.stop();
        return result;
    }

    /**
     * Maps the response into an RConversation inside a Realm task and resolves with that
     * conversation's id. A JSONException while mapping becomes a TaskException logged under TAG.
     */
    public static Promise<String> getConversationDetails(String conversationId) {
        final Trace trace = FirebasePerformance.startTrace("getConversationDetails");

        final Endpoint getConversationDetailsEndpoint = new ConversationRequests().getConversation(conversationId);
        final Promise.Continuation<JSONObject, String> callback = new Promise.Continuation<JSONObject, String>() {
            @Override
            public String apply(final JSONObject response) throws TaskException {
                return runTaskChecked(realm -> {
                    // Parse the json into a realm object or throw on parsing error
                    try {
                        RConversation conversation = RealmContentSync.create(realm).mapConversation(response);
                        return conversation.getConversationId();
                    } catch (JSONException e) {
                        throw new TaskException("Error parsing conversation details", e).logTo(TAG);
                    }
                });
            }
        };

        Promise<String> promise = requestJson(getConversationDetailsEndpoint).then(callback);
        trace.stop();
        return promise;
    }

    /**
     * Width over height from the image's bitmap options, e.g. 1080 by 720 gives 1.5. A null image
     * or null options gives 1.0.
     */
    private static double getImageAspectRatio(Image image) {
        return image != null && image.getBitmapOptions() != null
               ? (double)image.getBitmapOptions().outWidth / (double)image.getBitmapOptions().outHeight
               : 1.0D;
    }

    /***
     * Holds the result of an add message operation, including the conversation and message ID
     */
    public static class MessageAddResult {
        public String messageId;
        public String conversationId;

        public MessageAddResult(String messageId, String conversationId) {
            this.messageId = messageId;
            this.conversationId = conversationId;
        }
    }

}
