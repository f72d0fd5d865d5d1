/*
 * Keeps the signed-in user's profile, settings and relationships in step with the server, and
 * caches what the server returns. Each public request method builds an endpoint with UserRequests,
 * sends it through requestJson and chains a continuation that parses the JSON reply into Realm,
 * through runTask or runTaskChecked, or into the in-memory UserDataManager. Many setters and
 * relationship toggles write the new value locally before the request and attach an error listener
 * that writes it back if the request fails. The package-level static helpers near the end each
 * take a Realm or a reply JSONObject and return a null Void. The heartbeat methods share a
 * last-sync time kept in SyncState.
 */
package com.hello.hello.service.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.application.R;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.enums.BirthdayVisibility;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.MessageSource;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.models.LevelUpRewardsInfo;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.UserSearchObject;
import com.hello.hello.models.UserSearchResult;
import com.hello.hello.models.realm.RAchievementProgress;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.models.realm.RUserPersonaDetails;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.UserRequests;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.Invitation;
import app.builders.MessageRequestBuilder;
import app.realm.constants.RealmConstants;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members are declared here; requestJson, runTask, runTaskChecked, registerListener
 * and registerListenerChecked are reached unqualified, so they come from RequestHelpers or its
 * supertypes.
 */
public class UserSyncService extends RequestHelpers {

    /**
     * Log tag passed to every Log.e call and to TaskException.logTo in this class.
     */
    final static String TAG = "ed";


    /****************************************************************************
     * Functions
     ***************************************************************************/

    public static Promise<UserSearchResult> searchUsersByName(String query, PageControl pageControl) {
        // The trace is stopped just before the return, so it spans only the statements of this
        // method and not any continuation run later on the promise; every request method below
        // follows the same start and stop pattern, including its early-return paths.
        Trace trace = FirebasePerformance.startTrace("syncUserSearchByName");
        // A null page control becomes page 0 with 100 results; the criteria search and the
        // follower, followed and heart lists default to 25 per page instead, and achievement
        // progress to 1000.
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(100).build();
        }

        // The query text is read back from the reply, so a reply without "query" gives an empty
        // string through optString. With no "user" array the result is returned with its query set
        // but without any result list.
        Promise.Continuation<JSONObject, UserSearchResult> callback = input -> {

            UserSearchResult userSearchResult = new UserSearchResult();
            userSearchResult.setQuery(input.optString("query"));
            JSONArray userArray = input.optJSONArray("user");
            if (userArray == null) {
                return userSearchResult;
            }

            // Every user entry is written into Realm and flagged as coming from search. Only first
            // name, last name and id are copied into plain UserSearchObject values, so the
            // returned list holds no objects tied to the realm the task supplies.
            List<UserSearchObject> result = runTaskChecked(realm -> {
                List<UserSearchObject> userObjects = new ArrayList<>(userArray.length());
                for( int i = 0; i < userArray.length(); i++) {
                    try {
                        JSONObject object = userArray.getJSONObject(i);
                        // A missing userId falls back to the empty string, which is still passed
                        // on to syncUserProfileCore.
                        String userId = object.optString("userId", "");
                        RUser user = RealmContentSync.create(realm).syncUserProfileCore(object, userId);
                        user.setFromSearch(true);
                        UserSearchObject userSearchResultObject = new UserSearchObject();
                        userSearchResultObject.setData(user.getFirstName(), user.getLastName(), user.getUserId());
                        userObjects.add(userSearchResultObject);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing user json", e);
                    }
                }

                return userObjects;
            });

            userSearchResult.setResult(result);

            return userSearchResult;
        };
        Promise<UserSearchResult> promise = requestJson(new UserRequests().search(query, pageControl)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<UserSearchResult> searchUsersByCriteria(PageControl pageControl, String location,
                                                                  String locationName, ArrayList<Integer> targetLanguageIds) {
        Trace trace = FirebasePerformance.startTrace("syncUserSearchByCriteria");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(25).build();
        }

        Promise.Continuation<JSONObject, UserSearchResult> callback = input -> {

            // Unlike searchUsersByName, the query is not echoed into this result.
            UserSearchResult userSearchResult = new UserSearchResult();

            final JSONArray userArray = input.optJSONArray("user");
            if (userArray == null) {
                return userSearchResult;
            }

            List<UserSearchObject> result = runTaskChecked(realm -> {
                List<UserSearchObject> userObjects = new ArrayList<>(userArray .length());
                for( int i = 0; i < userArray.length(); i++) {
                    try {
                        JSONObject object = userArray.getJSONObject(i);
                        // Users are mapped with mapUser here, not with syncUserProfileCore, and no
                        // separate user id is read from the entry.
                        RUser user = RealmContentSync.create(realm).mapUser(object);
                        user.setFromSearch(true);
                        UserSearchObject userSearchResultObject = new UserSearchObject();
                        userSearchResultObject.setData(
                                user.getFirstName(), user.getLastName(), user.getUserId());
                        userObjects.add(userSearchResultObject);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing user json", e);
                    }
                }

                return userObjects;
            });

            userSearchResult.setResult(result);
            return userSearchResult;

        };
        Promise<UserSearchResult> promise =requestJson(new UserRequests().searchByCriteria(
                pageControl, location, locationName, targetLanguageIds)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> sendIcebreaker(MessageRequestBuilder requestObject) {

        Trace trace = FirebasePerformance.startTrace("syncUserSendIcebreaker");
        // The continuation is built around the same request object that is sent, so the reply step
        // can reach the target user of the icebreaker.
        Promise.Continuation<JSONObject, Void> callback = new MessageRequestCallback(requestObject);
        Promise<Void> promise = requestJson(new UserRequests().sendIceBreakerMessage(requestObject)).then(callback);
        trace.stop();
        return promise;
    }

    static public Promise<Void> setAllowAdultContent(boolean allowAdultContent) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetAllowAdult");
        UserDataManager dataManager = UserDataManager.getInstance();
        // The new value is stored before the request and listeners are not notified here; only the
        // rollback in the error listener notifies them.
        dataManager.setAllowAdultContent(allowAdultContent);

        Promise.ErrorListener error = c -> {
            // The rollback writes the opposite of the requested flag rather than a saved earlier
            // value; the other boolean toggles that revert through a negation work the same way.
            UserDataManager.getInstance().setAllowAdultContent(!allowAdultContent)
                    .notifyListenersOnMain();
        };

        // Here onError is attached after toVoid, while most setters attach it before; either way
        // the listener only receives the failure.
        Promise<Void> promise = requestJson(new UserRequests().setAllowAdultContent(allowAdultContent)).toVoid().onError(error);
        trace.stop();
        return promise;
    }

    public static Promise<Void> setAllowIncognitoComments(boolean allowIncognitoComments) {
        Trace trace = FirebasePerformance.startTrace("syncUserAllowIncognitoComments");
        UserDataManager.getInstance().setAllowIncognitoComments(allowIncognitoComments);
        Promise.ErrorListener errorListener = c -> UserDataManager.getInstance()
                .setAllowIncognitoComments(!allowIncognitoComments).notifyListenersOnMain();
        Promise<Void> promise = requestJson(new UserRequests().setAllowIncognitoCommentsOnMyJots(allowIncognitoComments)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> setAllowIncognitoJots(boolean allowIncognitoJots) {
        Trace trace = FirebasePerformance.startTrace("syncUserAllowIncognitoJots");
        UserDataManager.getInstance().setAllowIncognitoJots(allowIncognitoJots);
        Promise.ErrorListener errorListener = c -> UserDataManager.getInstance()
                .setAllowIncognitoJots(!allowIncognitoJots).notifyListenersOnMain();
        Promise<Void> promise = requestJson(new UserRequests().setAllowIncognitoJots(allowIncognitoJots)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static public Promise<Void> setAllowMature(boolean allowMature) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetAllowMature");
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setAllowMatureContent(allowMature);
        Promise<Void> promise = requestJson(new UserRequests().setAllowMatureContent(allowMature)).toVoid().onError(c ->
                UserDataManager.getInstance().setAllowMatureContent(!allowMature).notifyListenersOnMain());
        trace.stop();
        return promise;
    }

    static public Promise<Void> setAllowNonFriendChatImages(boolean allowNonFriendChatImages) {
        Trace trace = FirebasePerformance.startTrace("syncUserAllowNonFriendChatImages");
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setAllowNonFriendChatImages(allowNonFriendChatImages);
        Promise.ErrorListener error = c -> {
            UserDataManager.getInstance().setAllowNonFriendChatImages(!allowNonFriendChatImages)
                    .notifyListenersOnMain();
        };

        Promise<Void> promise = requestJson(new UserRequests().setAllowNonFriendChatImages(allowNonFriendChatImages)).onError(error).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> setBirthday(Date birthday) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetBirthday");
        // The continuation receives the requested date; nothing is written locally until the reply
        // arrives.
        Promise.Continuation<JSONObject, Void> callback = new DateJsonCallback(birthday);
        Promise<Void> promise = requestJson(new UserRequests().setBirthday(birthday)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> setBirthdayPrivacy(BirthdayVisibility visibility,
                                                   PrivacyLevel privacyLevel) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetBirthdayPrivacy");
        // The old privacy values are captured before the local update so the error listener can
        // restore them. With no current user they default to FULL and PUBLIC, and a failed request
        // writes those defaults back.
        RUser user = RealmQueries.createForCurrentRealm().findCurrentUser();
        BirthdayVisibility oldBirthdayPrivacy = user == null ? BirthdayVisibility.FULL : user.getBirthdayPrivacy();
        PrivacyLevel oldVisibilityLevel = user == null ? PrivacyLevel.PUBLIC : user.getBirthdayVisibility();

        // The local write is queued before the request, so the interface shows the new privacy
        // setting at once.
        updateLocalBirthdayPrivacy(visibility, privacyLevel);

        Promise.ErrorListener error = c -> updateLocalBirthdayPrivacy(oldBirthdayPrivacy, oldVisibilityLevel);
        Promise<Void> promise = requestJson(new UserRequests().setBirthdayPrivacy(
                visibility, privacyLevel)).onError(error).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * The forward change and its rollback both go through this single entry point, which hands the
     * pair to a Realm task via runTask.
     */
    private static void updateLocalBirthdayPrivacy(@NonNull BirthdayVisibility visibility,
                                                   @NonNull PrivacyLevel privacyLevel) {
        runTask(new EnumPairRealmTask(visibility, privacyLevel));
    }

    /**
     * The steps run in order: store a thumbnail, record the new cover locally, upload the
     * thumbnail, then send setCover with the UUID the upload yields; a failure at any step rejects
     * the returned promise and skips the steps after it.
     */
    public static Promise<Void> setCoverImage(int index, Image newImage) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetCoverImage");
        // Receives the UUID produced by the thumbnail upload, not the one from storeThumbnail, and
        // builds the setCover request and its reply step from that UUID and the persona index.
        Promise.Continuation<String, Promise<Void>> imageCallback = uuid -> {
            Promise.Continuation<JSONObject, Void> callback = new ImageUpdateCallback(uuid, newImage, index);
            return requestJson(new UserRequests().setCover(uuid, index)).then(callback);
        };

        Promise<Void> promise = newImage.storeThumbnail().thenFlat(thumbnailUUID -> {
            // The cover is recorded locally with the full image before any upload, so it can be
            // shown while the upload is in flight.
            notifyCoverImageSet(index, newImage);
            return ImageUploader.uploadImage(thumbnailUUID).thenFlat(imageCallback);
        });
        trace.stop();
        return promise;
    }

    public static Promise<Void> setGender(Gender gender) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetGender");
        Promise.Continuation<JSONObject, Void> callback = new JsonKindSyncCallback(gender);
        Promise<Void> promise = requestJson(new UserRequests().setGender(gender)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> setLocation(String location) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetLocation");
        // A single shared continuation instance is reused; it takes no per-call arguments.
        Promise.Continuation<JSONObject, Void> callback = JsonFeedSyncCallback.instance;
        Promise<Void> promise = requestJson(new UserRequests().setHomeLocation(location)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> setLanguages(Language appLanguage, List<Language> targetLanguages) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetLanguages");
        // The app language is removed from the caller's list in place, so the list passed in is
        // changed and a target list never repeats the app language; a null list is sent as null.
        if (targetLanguages != null) {
            targetLanguages.remove(appLanguage);
        }

        Promise.Continuation<JSONObject, Void> callback = new ConversationMessagesCallback(appLanguage, targetLanguages);
        Promise<Void> promise = requestJson(new UserRequests().setLanguage(
                appLanguage, targetLanguages)).then(callback);
        trace.stop();
        return promise;
    }

    public static void setLastFriendSync(String userId, Date date) {
        // Only the last friend sync date of the RUser with this id is changed, through the shared
        // registerListener hook.
        registerListener(RUser.class, userId, (realm, user) -> user.setLastFriendSync(date));
    }

    static public Promise<Void> setLimitFofJots(boolean limitFofJots) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetLimitFoFJots");
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setLimitFOFJots(limitFofJots);

        Promise.ErrorListener errorListener = c -> UserDataManager.getInstance()
                .setLimitFOFJots(!limitFofJots).notifyListenersOnMain();

        Promise<Void> promise = requestJson(new UserRequests().setLimitFofToMyPersonas(limitFofJots)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static public Promise<Void> setLimitFollowedJots(boolean limitFollowedJots) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetLimitFollowedJots");

        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setLimitFollowedJots(limitFollowedJots);

        Promise.ErrorListener errorListener = c -> UserDataManager.getInstance()
                .setLimitFollowedJots(!limitFollowedJots).notifyListenersOnMain();
        Promise<Void> promise = requestJson(new UserRequests().setLimitFollowingToMyPersonas(limitFollowedJots)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static public Promise<Void> setLimitMyCountryJots(boolean limitMyCountryJots) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetLimitMyCountryJots");
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setLimitNetworkToMyCountry(limitMyCountryJots);
        Promise.ErrorListener errorListener = c -> UserDataManager.getInstance()
                .setLimitNetworkToMyCountry(!limitMyCountryJots).notifyListenersOnMain();
        Promise<Void> promise = requestJson(new UserRequests().setLimitNetworkToMyCountry(limitMyCountryJots)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Sends only the locale code and discards the reply; forceAssetResync chains the asset resync
     * after it.
     */
    private static Promise<Void> resyncLanguageData(AppLocale appLocale) {
        return requestJson(new UserRequests().setLocale(appLocale.getCode())).toVoid();
    }

    public static Promise<Void> setName(String firstName, String lastName) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetName");
        Promise.Continuation<JSONObject, Void> callback = new JsonPairSyncCallback(firstName, lastName);
        Promise<Void> promise = requestJson(new UserRequests().setName(
                firstName, lastName)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> setProfileImage(String profileImage) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetProfileImage");
        Promise.Continuation<JSONObject, Void> callback = new JsonNameFeedCallback(profileImage);
        Promise<Void> promise = requestJson(new UserRequests().setProfileImage(profileImage)).then(callback);
        trace.stop();
        return promise;
    }

    private static void notifyCoverImageSet(int index, Image image) {
        // Called with the chosen image before the upload starts and with null once the full-size
        // upload has succeeded.
        runTask(new ImageUploadCallback(index, image));
    }

    public static Promise<Void> setShowAdultPlaceholders(boolean showAdultSuggestions) {
        Trace trace = FirebasePerformance.startTrace("syncUserSetShowAdultPlaceholders");
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setShowAdultPlaceholders(showAdultSuggestions);
        Promise.ErrorListener error = c -> {
            UserDataManager.getInstance().setShowAdultPlaceholders(!showAdultSuggestions)
                    .notifyListenersOnMain();
        };
        Promise<Void> promise = requestJson(new UserRequests().setShowAdultPlaceholder(showAdultSuggestions)).toVoid().onError(error);
        trace.stop();
        return promise;
    }

    static private void setSubscribedByMe(@NonNull String userId, boolean subscribed) {
        RequestHelpers.registerListener(RUser.class, userId, (realm, user) -> user.setSubscribedByMe(subscribed));
    }

    public static Promise<Void> subscribeToUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserSubscribeToUser");

        // Optimistic update: the subscribed flag is set before the request and cleared again by
        // the error listener if it fails.
        setSubscribedByMe(userId, true);
        Promise.ErrorListener errorListener = e -> {
            setSubscribedByMe(userId, false);
        };

        Promise<Void> promise = requestJson(new UserRequests().subscribeToUser(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> suggestPersona(String userId, String message) {
        Trace trace = FirebasePerformance.startTrace("syncUserSuggestPersona");
        Promise<Void> promise = requestJson(new UserRequests().suggestPersona(userId, message)).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> unblockUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserUnblock");

        setBlockedByMe(userId, false);
        Promise.ErrorListener errorListener = e -> {
            setBlockedByMe(userId, true);
        };

        Promise<Void> promise = requestJson(new UserRequests().unblock(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> unfollowUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserUnfollow");

        // Targeting oneself is rejected at once; no local state is changed and no request is sent.
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            Promise<Void> promise = Promise.rejected(new TaskException("TargetUserId is the same as the requester."));
            trace.stop();
            return promise;
        }

        setFollowedByMe(userId, false);

        Promise.ErrorListener errorListener = e -> {
            setFollowedByMe(userId, true);
        };
        Promise<Void> promise = requestJson(new UserRequests().unfollow(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static public Promise<Void> unmuteUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserUnmute");

        setMutedByMe(userId, false);

        Promise.ErrorListener errorListener = e -> {
            setMutedByMe(userId, true);
        };

        Promise<Void> promise = requestJson(new UserRequests().unmute(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> unmutePersona(int personaId, String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserUnmutePersona");

        setPersonaMuted(userId, personaId, false);

        Promise.ErrorListener errorListener = e -> {
            setPersonaMuted(userId, personaId, true);
        };

        // The single persona id is sent as a one-element string array, which is the form this
        // endpoint takes.
        Promise<Void> promise = requestJson(new UserRequests().unmutePersonas(new String[]{String.valueOf(personaId)})).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static public Promise<Void> unsubscribeFromUser(@NonNull String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserUnsubscribeFromUser");
        setSubscribedByMe(userId, false);

        Promise.ErrorListener errorListener = e -> {
            setSubscribedByMe(userId, true);
        };

        Promise<Void> promise = requestJson(new UserRequests().unsubscribeFromUser(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> addHeart(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserAddHeart");
        Promise<Void> promise;
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            promise = Promise.rejected(new TaskException("TargetUserId is the same as the requester."));
            trace.stop();
            return promise;
        }

        // The heart is shown locally before the request; the error listener removes it again on
        // failure.
        setHeartedByMe(userId, true);

        Promise.ErrorListener errorListener = e -> {
            setHeartedByMe(userId, false);
        };

        Promise.Continuation<JSONObject, Void> callback = JsonFeedSaveCallback.instance;

        // The error listener is attached before the continuation, so a failed request is rolled
        // back and the reply step is skipped.
        promise = requestJson(new UserRequests().addHeart(userId)).onError(errorListener).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> updateClientPrefs() {
        Trace trace = FirebasePerformance.startTrace("syncUserUpdateClientPrefs");
        UserPreferences prefs = UserPreferences.getInstance();
        UserDataManager dataManager = UserDataManager.getInstance();

        // Every value is turned into text with String.valueOf, so a boolean becomes "true" or
        // "false" and any value that is null is sent as the text "null".
        Map<String, String> params = new HashMap<>();
        // The theme is sent as its enum ordinal, so reordering the theme enum changes what the
        // server receives.
        params.put("colorThemeSelection", String.valueOf(dataManager.getColorTheme().ordinal()));
        params.put("rateReviewModalChoice", String.valueOf(dataManager.getRateUsChoice()));
        params.put("playSoundsChoice", String.valueOf(prefs.getSound()));
        params.put("trackLocationChoice", String.valueOf(prefs.getTrackLocation()));
        params.put("showHiresImagesChoice", String.valueOf(prefs.getShowHighResImages()));
        params.put("hasLearnedBasePersonaPosting", String.valueOf(prefs.getHasLearnedAboutBase()));
        // Both intro checks are called with a null argument, and their results are sent as the
        // learned flags.
        params.put("hasLearnedMaturePersona", String.valueOf(prefs.shouldShowMatureIntro(null)));
        params.put("hasLearnedAdultPersona", String.valueOf(prefs.shouldShowAdultIntro(null)));
        params.put("lastValidEmail", String.valueOf(prefs.getLastValidEmail()));
        params.put("lastValidPhone", String.valueOf(prefs.getLastValidLogin()));

        Promise<Void> promise = requestJson(new UserRequests().updateClientPref(params)).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> blockUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserBlock");
        setBlockedByMe(userId, true);

        Promise.ErrorListener errorListener = e -> {
            setBlockedByMe(userId, false);
        };

        // Same optimistic pattern as muteUser: the blocked flag is set first and cleared by the
        // error listener.
        Promise<Void> promise = requestJson(new UserRequests().block(userId)).toVoid().onError(errorListener);
        trace.stop();
        return promise;

    }

    public static Promise<Void> updateEmailEpisodesPrefs(boolean subscribe) {
        Trace trace = FirebasePerformance.startTrace("syncUserUpdateEmailEpisodesPrefs");
        UserDataManager dataManager = UserDataManager.getInstance();
        // Unlike the boolean toggles above, the old value is saved and restored on failure, and
        // listeners are notified both on the change and on the rollback.
        boolean oldSubscriptionStatus = dataManager.isReceiveEpisodeNewsLetter();
        dataManager.setReceiveEpisodeNewsLetter(subscribe).notifyListenersOnMain();
        Promise.ErrorListener errorListener = c -> {
            UserDataManager.getInstance().setReceiveEpisodeNewsLetter(oldSubscriptionStatus).notifyListenersOnMain();
        };

        Promise<Void> promise = requestJson(new UserRequests().setEpisodeEmailPref(subscribe)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Writes only the blockedByMe flag of the RUser with this id through registerListener.
     */
    static private void setBlockedByMe(String userId, boolean blocked) {
        registerListener(RUser.class, userId, (realm, user) -> user.setBlockedByMe(blocked));
    }

    public static Promise<Void> updateEmailNewsletterPrefs(boolean subscribe) {
        Trace trace = FirebasePerformance.startTrace("syncUserUpdateEmailNewsletterPrefs");
        UserDataManager dataManager = UserDataManager.getInstance();
        // Same save, notify and restore pattern as updateEmailEpisodesPrefs, applied to the
        // general newsletter flag.
        boolean oldSubscriptionStatus = dataManager.isReceiveNewsLetter();
        dataManager.setReceiveNewsLetter(subscribe).notifyListenersOnMain();
        Promise.ErrorListener errorListener = c -> {
            UserDataManager.getInstance().setReceiveNewsLetter(oldSubscriptionStatus).notifyListenersOnMain();
        };

        Promise<Void> promise = requestJson(new UserRequests().setNewsletterEmailPref(subscribe)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<List<Invitation>> checkMatchedContacts(ArrayList<Invitation> emails, ArrayList<Invitation> phones) {
        Trace trace = FirebasePerformance.startTrace("syncUserCheckMatchedContacts");
        // The phone and email arrays keep list order, element i coming from item i, because
        // onContactsMatched maps reply entries back to the lists by position.
        String []sendingPhones = new String[phones.size()];
        for (int i=0; i<phones.size(); i++) {
            sendingPhones[i] = phones.get(i).getPhoneNumber();
        }

        String []sendingEmails = new String[emails.size()];
        for (int i=0; i<emails.size(); i++) {
            sendingEmails[i] = emails.get(i).getEmail();
        }
        // The continuation is given phones before emails, while the request takes emails before
        // phones.
        Promise.Continuation<JSONObject, List<Invitation>> callback = new ArrayListSyncCallback(phones, emails);
        Promise<List<Invitation>> promise = requestJson(new UserRequests().checkContactsForMatches(sendingEmails, sendingPhones)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<List<Integer>> listAchievementProgress(String userId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncUserListAchievementProgress");
        // A reply with no "achievement" array yields an empty list. Otherwise the id list is
        // handed to the Realm task and returned after it has run, so it holds whatever ids the
        // task added.
        Promise.Continuation<JSONObject, List<Integer>> callback = json -> {
            JSONArray achievements = json.optJSONArray("achievement");
            if (achievements == null) {
                return new ArrayList<>(0);
            }

            List<Integer> achievementIds = new ArrayList<>(achievements.length());
            runTaskChecked(new ItemsSaveCallback(achievements, achievementIds));

            return achievementIds;
        };

        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(1000).build();
        }

        Promise<List<Integer>> promise = requestJson(new UserRequests().listAchievementProgress(pageControl, userId)).then(callback);
        trace.stop();
        return promise;
    }

    /**
     * Every entry with a matching persona id is updated, not only the first. A new entry is
     * created only when muting, so unmuting a persona with no entry changes nothing.
     */
    static private void setPersonaMuted(String userId, int personaId, boolean muted) {
        registerListener(RUser.class, userId, (realm, user) -> {
            RealmList<RUserPersonaDetails> personaMutedList = user.getPersonaDetails();

            boolean foundPersona = false;
            for (RUserPersonaDetails persona : personaMutedList) {
                if (persona.getPersonaId() == personaId) {
                    persona.setPersonaMuted(muted);
                    foundPersona = true;
                }
            }

            if (!foundPersona && muted) {
                RUserPersonaDetails newPersona = new RUserPersonaDetails();
                newPersona.setPersonaId(personaId);
                newPersona.setPersonaMuted(true);
                personaMutedList.add(newPersona);
            }

            // The same list, possibly with the new entry appended, is set back on the user.
            user.setPersonaDetails(personaMutedList);
        });
    }

    public static void forceAssetResync() {
        Trace trace = FirebasePerformance.startTrace("syncUserForceAssetResync");
        // Without credentials nothing is checked or recorded, so the version and locale checks
        // wait until a later call with a signed-in user.
        if(!UserDataManager.getInstance().hasCredentials()) {
            trace.stop();
            return;
        }

        boolean updateRequired = false;

        // Check for an app version change (6504 is the current version code)
        SyncState syncState = SyncState.getInstance();
        int lastVersionUpdate = syncState.getLastVersionCode();
        // A stored code of 0 means no version was ever recorded, so the current code is saved
        // without a resync; any other stored code that differs, say 6400, is replaced by 6504 and
        // marks the assets for resync.
        if (lastVersionUpdate == 0) {
            syncState.setLastVersionCode(6504);
        } else if (6504 != syncState.getLastVersionCode()) {
            syncState.setLastVersionCode(6504);
            updateRequired = true;
        }

        // The stored locale is compared with the locale the device reports now, mapped to an
        // AppLocale.
        AppLocale lastSystemLocale = syncState.getSystemLocale();
        Context c = HelloApplication.getInstance();
        Locale systemLocale = c.getResources().getConfiguration().locale;
        AppLocale systemAppLocale = AppLocale.Companion.fromLocale(systemLocale);

        // Check locale hasn't changed
        if (lastSystemLocale == AppLocale.NONE || !systemAppLocale.equals(lastSystemLocale)) {
            // The new system locale is stored before the resync starts, so a later call sees no
            // change and does not start another.
            syncState.setSystemLocale(systemAppLocale);
            AppLocale updatedLocale = LocaleUtils.updateMatchedLocale();
            // The matched app locale, not the raw system locale, is stored and sent to the server.
            syncState.setLocale(updatedLocale);

            // If languages have changed, resync language dependent content
            if (!systemAppLocale.equals(lastSystemLocale)) {
                // The language resync triggers its own asset resync
                updateRequired = false;
                String message = "Language dependent data needs to update... setting last version " +
                        "code to: 6504, and locale to:" + systemAppLocale.getCode();

                // Chain: send the locale, then resync all assets, then set the session flag. The
                // flag is set in onComplete, so it is set whether the asset sync succeeded or
                // failed; a failed locale request skips both later steps.
                resyncLanguageData(updatedLocale).thenFlat(result -> {
                    if (!DebugFlags.isRelease()) {
                        CommonHelpers.showToastDefault(HelloApplication.getInstance(), "DEBUG: Resyncing assets due to new locale", Toast.LENGTH_LONG);
                    }
                    AssetSyncManager.syncAll().onComplete((s, throwable) -> {
                        if (!DebugFlags.isRelease()) {
                            CommonHelpers.showToastDefault(HelloApplication.getInstance(), "DEBUG: Triggering app recreate after asset resync", Toast.LENGTH_LONG);
                        }
                        HelloApplication.getInstance().setSessionFlag(true);
                    });
                    // The flat step returns null instead of a promise, so nothing further is
                    // chained on the asset sync.
                    return null;
                });
            }
        }

        // Perform update
        if (updateRequired) {
            // Reached only for a version change with no locale change, since the locale branch
            // clears updateRequired; the session flag is set on completion whatever the outcome.
            AssetSyncManager.syncAll().onComplete((s, throwable) -> {
                HelloApplication.getInstance().setSessionFlag(true);
                if (!DebugFlags.isRelease()) {
                    CommonHelpers.showToastDefault(HelloApplication.getInstance(), "Resyncing assets due to new app version", Toast.LENGTH_LONG);
                }
            });

        }
        trace.stop();
    }

    public static Promise<ListResult<String[]>> listFollowedUsers(final String userId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncUserListFollowedUsers");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(25).build();
        }

        // A reply without "followedUserInfo" yields an empty array, but the whole reply is still
        // passed to ListResult.newInstanceFromJson.
        Promise.Continuation<JSONObject, ListResult<String[]>> callback = json -> {

            JSONArray users = json.optJSONArray("followedUserInfo");
            if (users == null) {
                return ListResult.newInstanceFromJson(new String[0], json);
            }

            String[] records = runTaskChecked(realm -> {
                String[] userArray = new String[users.length()];

                for(int i = 0; i < users.length(); i++) {
                    try {
                        // Each entry wraps the user in a nested "user" object; a missing or
                        // malformed entry throws a TaskException that fails the whole page, unlike
                        // the search methods, which skip bad entries.
                        JSONObject jsonObject = users.getJSONObject(i).getJSONObject("user");
                        // The array keeps the reply order, one string per entry, as returned by
                        // mapUserCore with the listed user's id.
                        userArray[i] = RealmContentSync.create(realm).mapUserCore(jsonObject, null, userId);

                    } catch (JSONException e) {
                        throw new TaskException("Error parsing user json for followers", e);
                    }
                }

                return userArray;
            });

            return ListResult.newInstanceFromJson(records, json);
        };

        Promise<ListResult<String[]>> promise = requestJson(new UserRequests().listFollowedUsers(userId, pageControl)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> showLastSeenTime(boolean show) {
        Trace trace = FirebasePerformance.startTrace("syncUserShowLastSeenTime");
        UserDataManager dataManager = UserDataManager.getInstance();
        // The same optimistic set-then-negate-on-failure pattern as the other boolean toggles.
        dataManager.setShowLastSeenTime(show);
        Promise<Void> promise = requestJson(new UserRequests().setShowLastSeenTime(show)).onError(c ->
                UserDataManager.getInstance().setShowLastSeenTime(!show).notifyListenersOnMain()).toVoid();
        trace.stop();
        return promise;
    }

    static public Promise<Void> deleteUser() {
        Trace trace = FirebasePerformance.startTrace("syncUserDelete");
        // No local state is touched before or after the request; the promise only reports whether
        // the server accepted it.
        Promise<Void> promise = requestJson(new UserRequests().delete()).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<ListResult<String[]>> listFollowers(final String userId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncUserListFollowers");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(25).build();
        }

        Promise.Continuation<JSONObject, ListResult<String[]>> callback = json -> {

            // Same flow as listFollowedUsers, except that entries are read from the "follower"
            // array.
            JSONArray users = json.optJSONArray("follower");
            if (users == null) {
                return ListResult.newInstanceFromJson(new String[0], json);
            }

            String[] records = runTaskChecked(realm -> {
                String[] userArray = new String[users.length()];

                for(int i = 0; i < users.length(); i++) {
                    try {
                        JSONObject jsonObject = users.getJSONObject(i).getJSONObject("user");
                        userArray[i] = RealmContentSync.create(realm).mapUserCore(jsonObject, null, userId);

                    } catch (JSONException e) {
                        throw new TaskException("Error parsing user json for followers", e);
                    }
                }

                return userArray;
            });

            return ListResult.newInstanceFromJson(records, json);
        };

        Promise<ListResult<String[]>> promise = requestJson(new UserRequests().listFollowers(userId, pageControl)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> validateEmail(String secret) {
        Trace trace = FirebasePerformance.startTrace("syncUserValidateEmail");
        Promise.Continuation<JSONObject, Void> callback = JsonFeedCallback.instance;
        Promise<Void> promise = requestJson(new UserRequests().validateEmail(secret)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> fixNumUnreadConnections(int count) {
        Trace trace = FirebasePerformance.startTrace("fixNumUnreadConnections");
        String currentUserId = UserDataManager.getInstance().getUserId();

        // The request changes no local state, so the error listener has nothing to undo.
        Promise.ErrorListener errorListener = e -> {

        };
        Promise<Void> promise = requestJson(new UserRequests().fixNumUnreadConnections(currentUserId, count)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<ListResult<String[]>> listHeartedUsers(String userId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncUserListHeartedUsers");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(25).build();
        }

        Promise.Continuation<JSONObject, ListResult<String[]>> callback = json -> {

            JSONArray users = json.optJSONArray("user");
            if (users == null) {
                return ListResult.newInstanceFromJson(new String[0], json);
            }

            // The whole array is mapped in one mapUserCoreArray call; any JSONException fails the
            // whole page.
            String[] records = runTaskChecked(realm -> {
                try {
                    return RealmContentSync.create(realm).mapUserCoreArray(users, null, userId);
                } catch (JSONException e) {
                    throw new TaskException("Error parsing user json for followers", e);
                }
            });

            return ListResult.newInstanceFromJson(records, json);
        };

        Promise<ListResult<String[]>> promise = requestJson(new UserRequests().listHeartedUsers(userId, pageControl)).then(callback);
        trace.stop();
        return promise;
    }

    static public Promise<Void> visitProfile(@NonNull String visitedUserId, Long visitTimeStamp) {
        Trace trace = FirebasePerformance.startTrace("syncUserVisitProfile");
        Promise.Continuation<JSONObject, Void> callback = new ProfileVisitCallback(visitedUserId);
        // The visit timestamp is boxed and is passed to the request builder as given, including
        // null.
        Promise<Void> promise = requestJson(new UserRequests().visit(visitedUserId, visitTimeStamp)).then(callback);
        trace.stop();
        return promise;
    }

    static public Promise<Void> flagUser(String userId, String message, List<AbuseType> abuseTypes) {
        Trace trace = FirebasePerformance.startTrace("syncUserFlag");
        // Unlike block and mute, nothing is written locally before the request.
        Promise.Continuation<JSONObject, Void> callback = new UserFlagCallback(userId);
        Promise<Void> promise = requestJson(new UserRequests().flag(userId, message, abuseTypes)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<ListResult<String[]>> listHearters(String userId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncUserListHearters");
        if (pageControl == null) {
            pageControl = new PageControl.PageControlBuilder()
                    .setPageNum(0)
                    .setPageSize(25).build();
        }

        Promise.Continuation<JSONObject, ListResult<String[]>> callback = json -> {
            JSONArray users = json.optJSONArray("user");
            if (users == null) {
                return ListResult.newInstanceFromJson(new String[0], json);
            }

            String[] records = runTaskChecked(realm -> {
                try {
                    return RealmContentSync.create(realm).mapUserCoreArray(users, null, userId);
                } catch (JSONException e) {
                    throw new TaskException("Error parsing user json for followers", e);
                }
            });

            return ListResult.newInstanceFromJson(records, json);
        };

        Promise<ListResult<String[]>> promise = requestJson(new UserRequests().listHearters(userId, pageControl)).then(callback);
        trace.stop();
        return promise;
    }

    static void setFlaggedByMe(@NonNull String userId, final boolean flaggedByMe) {
        // The lambda parameter is named RUser like the class, so inside the lambda that name
        // refers to the user object, not the type.
        RequestHelpers.registerListener(RUser.class, userId, (realm, RUser) -> RUser.setFlaggedByMe(flaggedByMe));
    }

    public static Promise<ListResult<Void>> listPotentials(MessageSource messageSource, List<String> userIds) {
        Trace trace = FirebasePerformance.startTrace("listPotentials");
        // The reply is handed whole to a Realm task together with the message source, and the list
        // result carries no items, only what newVoidInstanceFromJson reads from the reply.
        Promise.Continuation<JSONObject, ListResult<Void>> callback = (json) -> {
            RequestHelpers.runTaskChecked(new RealmTypedJsonTask(messageSource, json));
            return ListResult.newVoidInstanceFromJson(json);
        };

        Endpoint userEndPoint = null;
        try {
            userEndPoint = new UserRequests().listPotentials(messageSource, userIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Promise<ListResult<Void>> promise = requestJson(userEndPoint).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> followUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserFollow");
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            Promise<Void> promise = Promise.rejected(new TaskException("TargetUserId is the same as the requester."));
            trace.stop();
            return promise;
        }
        setFollowedByMe(userId, true);

        Promise.ErrorListener errorListener = e -> {
            setFollowedByMe(userId, false);
        };

        Promise<Void> promise = requestJson(new UserRequests().follow(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static void flushPendingRequests() {
        // Queues the shared RealmOnlyTask instance; no request is sent.
        runTask(RealmOnlyTask.INSTANCE);
    }

    static private void setFollowedByMe(@NonNull String userId, boolean followedByMe) {
        RequestHelpers.registerListener(RUser.class, userId, (realm, RUser) -> RUser.setFollowedByMe(followedByMe));
    }

    public static void queueUserUpdate(String userId, boolean security) {
        // Queues a Realm task built from the user id and the flag; the call returns without
        // waiting for it.
        runTask(new FactSaveCallback(userId, security));
    }

    static public Promise<Void> getHeartbeat() {
        Trace trace = FirebasePerformance.startTrace("syncUserGetHeartbeat");
        // The previous sync time is captured before it is replaced, so the reply step can restore
        // it if parsing fails.
        Date lastConnectionSync = SyncState.getInstance().getLastHeartBeatSync();
        // The new time is stored before the request, so requestHeartBeatSync will not fire another
        // heartbeat while this one is still outstanding.
        SyncState.getInstance().setLastHeartBeatSync(new Date());
        Promise.Continuation<JSONObject, Void> callback = new HeartbeatCallback(lastConnectionSync);
        Promise<Void> promise = requestJson(new UserRequests().getHeartbeat()).then(callback);
        trace.stop();
        return promise;
    }

    public static void queueLocalUpdate(String userId, boolean security) {
        runTask(new PersonaFlagCallback(userId, security));
    }

    public static Promise<Void> getKarma() {
        Trace trace = FirebasePerformance.startTrace("syncUserGetKarma");
        Promise.Continuation<JSONObject, Void> callback = ReadyCallback.INSTANCE;
        Promise<Void> promise = requestJson(new UserRequests().getKarma()).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> muteUser(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserMute");
        setMutedByMe(userId, true);

        Promise.ErrorListener errorListener = e -> {
            setMutedByMe(userId, false);
        };

        Promise<Void> promise = requestJson(new UserRequests().mute(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static private void setHeartedByMe(@NonNull String userId, boolean hearted) {
        RequestHelpers.registerListener(RUser.class, userId, (realm, user) -> user.setHeartedByMe(hearted));
    }

    public static Promise<Void> mutePersona(int personaId, String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserMutePersona");
        setPersonaMuted(userId, personaId, true);

        Promise.ErrorListener errorListener = e -> {
            setPersonaMuted(userId, personaId, false);
        };

        Promise<Void> promise = requestJson(new UserRequests().mutePersonas(new String[]{String.valueOf(personaId)})).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> ignoreConnectionSuggestion(String connectedUserId) {
        Trace trace = FirebasePerformance.startTrace("syncUserIgnoreConnectionSuggestion");

        // Created but never read; the rollback below always writes NONE rather than any saved
        // status.
        AtomicReference<DeletionStatus> originalStatus = new AtomicReference<>(null);
        // The suggestion is marked deleted locally before the request.
        registerListener(RConnectionSuggestion.class, connectedUserId, (realm, suggestion) -> {
            suggestion.setSyncStatus(DeletionStatus.DELETED);
        });

        Promise.ErrorListener errorListener = e -> {
            // 1118: the suggestion was already ignored on the server
            if (e.getErrorCode() != 1118) {
                // Any other failure brings the suggestion back by setting its status to NONE.
                registerListener(RConnectionSuggestion.class, connectedUserId, (realm, suggestion) -> {
                    suggestion.setSyncStatus(DeletionStatus.NONE);
                });
            }
        };

        Promise<Void> promise = requestJson(new UserRequests().ignoreConnectionSuggestion(connectedUserId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    static private void setMutedByMe(@NonNull String userId, final boolean isMuted) {
        RequestHelpers.registerListener(RUser.class, userId, (realm, user) -> user.setMutedByMe(isMuted));
    }

    public static void clearSuggestionsCache() {
        runTask(CleanupTransaction.INSTANCE);
    }

    public static void clearPendingCache() {
        runTask(RealmCloseTask.instance);
    }

    public static Promise<Void> redeemPlayStorePurchaseV2(String onBehalfOfUserId, String
                                                          purchaseState, boolean oneTimeProduct) {
        Trace trace = FirebasePerformance.startTrace("syncUserRedeemPlayStorePurchaseV2");
        // The shared VoidCallback instance is the reply step; no local state changes before the
        // request.
        Promise.Continuation<JSONObject, Void> callback = VoidCallback.INSTANCE;
        Promise<Void> promise = requestJson(new UserRequests().redeemPlayStoreCoinPurchase(onBehalfOfUserId, purchaseState, oneTimeProduct)).then(callback);
        trace.stop();
        return promise;
    }

    public static Promise<Void> removeHeart(@NonNull String userId) {
        Trace trace = FirebasePerformance.startTrace("syncUserRemoveHeart");
        Promise<Void> promise;
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            promise = Promise.rejected(new TaskException("TargetUserId is the same as the requester."));
            trace.stop();
            return promise;
        }

        // Mirror of addHeart without a reply step: the heart is cleared first and restored by the
        // error listener.
        setHeartedByMe(userId, false);

        Promise.ErrorListener errorListener = e -> {
            setHeartedByMe(userId, true);
        };
        promise = requestJson(new UserRequests().removeHeart(userId)).onError(errorListener).toVoid();
        trace.stop();
        return promise;
    }

    public static void requestHeartBeatSync() {
        Trace trace = FirebasePerformance.startTrace("syncUserRequestHeartBeatSync");
        if(!UserDataManager.getInstance().hasCredentials()) {
            trace.stop();
            return;
        }

        SyncState syncState = SyncState.getInstance();
        Date now = new Date();
        Date lastConnectionSync = syncState.getLastHeartBeatSync();
        // Elapsed milliseconds since the last heartbeat; the limit 1000 * 60 * 10 is 600,000 ms,
        // ten minutes. A sync eleven minutes ago gives 660,000 and fires; exactly ten minutes does
        // not.
        long diff = now.getTime() - lastConnectionSync.getTime();
        if (diff > 1000 * 60 * 10) {
            // The returned promise is dropped, so a failure here is not reported to the caller.
            getHeartbeat();
        }
        trace.stop();
    }

    static Void onIcebreakerSent(MessageRequestBuilder requestObject, JSONObject json) throws TaskException {
        // An empty or null target id skips the update entirely.
        if (!TextUtils.isEmpty(requestObject.getTargetUserId())) {
            // The checked variant is used, so a failed update makes this step throw; the
            // suggestion is marked deleted and the target's friend status reset in the same
            // listener.
            registerListenerChecked(RConnectionSuggestion.class, requestObject.getTargetUserId(), (realm, suggestion) -> {
                suggestion.setSyncStatus(DeletionStatus.DELETED);
                // The user is looked up in the same realm the listener supplies, so both writes
                // happen together.
                RUser user = RealmQueries.forRealm(realm).findObjectById(RUser.class, requestObject.getTargetUserId());
                if (user != null) {
                    user.setFriendStatus(FriendStatus.NOT_FRIEND);
                }
            });
        }
        return null;
    }

    static Void saveBirthday(Date birthday, Realm realm) throws TaskException {
        // A missing current user makes this a no-op rather than an error.
        RUser user = RealmQueries.forRealm(realm).findCurrentUser();
        if (user != null) {
            user.setBirthday(birthday);
        }
        return null;
    }

    static Void onBirthdaySet(Date birthday, JSONObject json) throws TaskException {
        // The reply body is ignored; the checked task lets a failed Realm write reject the
        // promise.
        runTaskChecked(new DateSyncTask(birthday));
        return null;
    }

    /**
     * The setters receive the names crossed: the BirthdayVisibility goes to setBirthdayPrivacy and
     * the PrivacyLevel to setBirthdayVisibility, matching the getters read in setBirthdayPrivacy.
     */
    static Void applyPrivacySettings(BirthdayVisibility visibility, PrivacyLevel privacyLevel, Realm realm) throws TaskException {
        RUser user = RealmQueries.forRealm(realm).findCurrentUser();
        if (user != null) {
            user.setBirthdayPrivacy(visibility);
            user.setBirthdayVisibility(privacyLevel);
        }
        return null;
    }

    static Void saveCoverImageId(int index, String uuid, Realm realm) throws TaskException {
        RUser user = RealmQueries.forRealm(realm).findCurrentUser();
        if (user != null) {
            // Cover images are kept per persona index; a missing entry is created and appended to
            // the user.
            RUserCoverImage coverImage = user.getPerPersonaCoverImageInfo(index);
            if (coverImage == null) {
                // realm.createObject only works inside a Realm write transaction, so this must run
                // from a write task.
                coverImage = realm.createObject(RUserCoverImage.class);
                coverImage.setPersonaId(index);
                user.getCoverImages().add(coverImage);
            }
            coverImage.setImageId(uuid);
        }
        return null;
    }

    static Void onCoverImageSet(String uuid, Image newImage, int index, JSONObject json) throws TaskException {
        // The full-size upload is queued as background work; its status LiveData drives the
        // observer below.
        LiveData<WorkInfo> uploadStatus = ImageUploader.enqueueFullsizeUpload(uuid, newImage);
        Observer<WorkInfo> observer = new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // On success the local full-size preview is cleared, so the stored image
                // id is used from then on. Every finished state detaches the observer,
                // because observeForever never detaches on its own.
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    notifyCoverImageSet(index, null);
                    uploadStatus.removeObserver(this);
                } else if (workInfo.getState().isFinished()) {
                    uploadStatus.removeObserver(this);
                }
            }
        };
        // LiveData observers have to be registered on the main thread
        new Handler(Looper.getMainLooper()).post(() -> uploadStatus.observeForever(observer));
        // The UUID is written to Realm right after the observer is posted, without waiting for the
        // full-size upload to finish.
        runTaskChecked(new IntStringRealmTask(index, uuid));
        return null;
    }

    static Void saveGender(Gender gender, Realm realm) throws TaskException {
        RUser user = RealmQueries.forRealm(realm).findCurrentUser();
        if (user != null) {
            user.setGender(gender);
        }
        return null;
    }

    static Void onGenderSet(Gender gender, JSONObject json) throws TaskException {
        // The in-memory value is set first; the Realm write goes through runTask, not
        // runTaskChecked, unlike onBirthdaySet.
        UserDataManager.getInstance().setGender(gender);
        runTask(new RealmKindTask(gender));
        return null;
    }

    static Void saveLocation(JSONObject json, Realm realm) throws TaskException {
        // The current user found in this realm and the whole reply are passed to
        // RUser.mapLocationJson.
        RUser.mapLocationJson(RealmQueries.forRealm(realm).findCurrentUser(), json);
        return null;
    }

    static Void onLocationSet(JSONObject json) throws TaskException {
        runTaskChecked(new UserSaveCallback(json));
        return null;
    }

    static Void onLanguagesSet(Language appLanguage, List<Language> targetLanguages, JSONObject json) throws TaskException {
        // Only the in-memory manager is updated and notified; no Realm write happens here.
        UserDataManager.getInstance().setPrimaryLanguage(appLanguage).setAdditionalLanguages(targetLanguages)
                .notifyListenersOnMain();
        return null;
    }

    static Void saveName(String firstName, String lastName, Realm realm) throws TaskException {
        RUser user = RealmQueries.forRealm(realm).findCurrentUser();
        if (user != null) {
            user.setFirstName(firstName);
            user.setLastName(lastName);
        }
        return null;
    }

    static Void onNameSet(String firstName, String lastName, JSONObject json) throws TaskException {
        // The in-memory name is updated and notified before the Realm write is queued.
        UserDataManager.getInstance().setFirstName(firstName).setLastName(lastName).notifyListenersOnMain();
        runTask(new RealmPairTask(firstName, lastName));
        return null;
    }

    static Void onProfileImageSet(String profileImage, JSONObject json) throws TaskException {
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.setProfileImageId(profileImage).notifyListenersOnMain();
        // The image id goes to the in-memory manager at once and to the current user's RUser
        // through registerListener.
        registerListener(RUser.class, dataManager.getUserId(), (realm, user) -> user.setProfileImageId(profileImage));
        return null;
    }

    static Void saveCoverFullSizeImage(int index, Image image, Realm realm) throws TaskException {
        RUser user = RealmQueries.forRealm(realm).findCurrentUser();
        if (user != null) {
            // Only an existing cover entry is updated; with no entry for this index the image is
            // dropped, and the image is stored as given, including null.
            RUserCoverImage coverImage = user.getPerPersonaCoverImageInfo(index);
            if (coverImage != null) {
                coverImage.setFullSizeImage(image);
            }
        }
        return null;
    }

    static Void onHeartAdded(JSONObject json) throws TaskException {
        UserDataManager dataManager = UserDataManager.getInstance();
        try {
            // A parse failure becomes a TaskException logged under TAG, so listeners are not
            // notified and pending milestones are not sent.
            dataManager.parseMilestoneMetadata(json, true);
        } catch (JSONException e) {
            throw new TaskException("Failure parsing addHeart", e).logTo(TAG);
        }
        dataManager.notifyListenersOnMain();
        dataManager.sendPendingMilestones();
        return null;
    }

    static Void onContactsMatched(ArrayList<Invitation> phones, ArrayList<Invitation> emails, JSONObject json) throws TaskException {
        JSONArray phoneContacts = json.optJSONArray("phoneNumberContact");
        JSONArray emailContacts = json.optJSONArray("emailContact");
        if (phoneContacts != null) {
            for (int i = 0; i < phoneContacts.length(); i++) {
                try {
                    JSONObject contact = phoneContacts.getJSONObject(i);
                    // The i-th reply entry updates the i-th list item, so the server's array must
                    // follow the request order and be no longer than the list; only JSONException
                    // is caught here.
                    phones.get(i).setMember(contact.getBoolean("isMember"));
                    phones.get(i).setFriend(contact.getBoolean("isFriend"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing user info from check phoneNum response", e);
                }
            }
        }
        if (emailContacts != null) {
            for (int i = 0; i < emailContacts.length(); i++) {
                try {
                    JSONObject contact = emailContacts.getJSONObject(i);
                    emails.get(i).setMember(contact.getBoolean("isMember"));
                    emails.get(i).setFriend(contact.getBoolean("isFriend"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing user info from check email response", e);
                }
            }
        }
        // The list the step hands on is the caller's phones list, mutated in place with the emails
        // appended. The caller's emails list keeps only the member and friend flags set above.
        phones.addAll(emails);
        // The two sorts rely on Collections.sort being stable: names first, then members before
        // non-members, with name order kept inside each group. Dan (member), Ann, Cid (member)
        // become Ann, Cid, Dan, then Cid, Dan, Ann.
        Collections.sort(phones, (first, second) -> first.getFullName().compareTo(second.getFullName()));
        // Arguments are swapped so that true sorts before false. Names are compared with
        // String.compareTo, which is case-sensitive.
        Collections.sort(phones, (first, second) -> Boolean.compare(second.isMember(), first.isMember()));
        return null;
    }

    static Void saveAchievementProgress(JSONArray achievements, List<Integer> achievementIds, Realm realm) throws TaskException {
        for (int i = 0; i < achievements.length(); i++) {
            try {
                // Each achievement is looked up by its "id" and mapped into Realm; the id is added
                // only after mapping succeeds, so a malformed entry is logged and left out of the
                // returned ids.
                JSONObject achievement = (JSONObject) achievements.get(i);
                int achievementId = achievement.getInt("id");
                RAchievementProgress.mapJson(realm,
                        RealmTransactor.withRealm(realm).findById(RAchievementProgress.class, achievementId),
                        achievement);
                achievementIds.add(achievementId);
            } catch (JSONException e) {
                Log.e(TAG, "error parsing achievement progress json", e);
            }
        }
        return null;
    }

    static Void onEmailValidated(JSONObject json) throws TaskException {
        try {
            // emailInvalid is checked before emailInUse, so a reply with both true reports only
            // the invalid address. Both keys are required: a missing one raises JSONException and
            // becomes the generic invalid-reply error with the reply text attached.
            if (json.getBoolean("emailInvalid")) {
                throw new TaskException(ResourceHelper.getInstance().getString(R.string.register_email_invalid));
            }
            if (json.getBoolean("emailInUse")) {
                // Only the in-use error carries an explicit code, which lets callers tell it apart
                // from the other errors.
                throw new TaskException(-200, ResourceHelper.getInstance().getString(R.string.register_email_in_use));
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new TaskException("Invalid response from server.", e, "Result", json.toString());
        }
    }

    static Void onProfileVisited(String visitedUserId, JSONObject json) throws TaskException {
        registerListener(RUser.class, visitedUserId,
                (realm, user) -> user.setNumUniqueVisitors((short) (user.getNumUniqueVisitors() + 1)));
        return null;
    }

    static Void onUserFlagged(String userId, JSONObject json) throws TaskException {
        setFlaggedByMe(userId, true);
        return null;
    }

    static Void savePotentials(MessageSource messageSource, JSONObject json, Realm realm) throws TaskException {
        RealmQueries queries = RealmQueries.forRealm(realm);
        // Incoming replies clear the accepted suggestions and other sources clear the declined
        // ones, all before the new list is read; a reply without "potentialInfo" leaves them
        // marked deleted and both counts unchanged.
        for (RConnectionSuggestion suggestion : messageSource == MessageSource.INCOMING
                ? queries.findAcceptedConnectionSuggestions() : queries.findDeclinedConnectionSuggestions()) {
            suggestion.setSyncStatus(DeletionStatus.DELETED);
        }
        JSONArray potentials = json.optJSONArray("potentialInfo");
        if (potentials != null) {
            // The stored count is the number of suggestions the sync returns, not the length of
            // the reply array.
            int count = RealmContentSync.create(realm).syncConnectionSuggestions(potentials, false).length;
            if (messageSource == MessageSource.INCOMING) {
                UserDataManager.getInstance().setNumReceivedPotentials(count);
            } else {
                UserDataManager.getInstance().setNumSuggestedPotentials(count);
            }
        }
        return null;
    }

    static Void clearBlockingMe(Realm realm) throws TaskException {
        // Clears the flag on every cached user, whatever their id.
        for (RUser user : RealmQueries.forRealm(realm).findAllOf(RUser.class)) {
            user.setBlockingMe(false);
        }
        return null;
    }

    static Void saveBlockedByMe(String userId, boolean security, Realm realm) throws TaskException {
        // The flag parameter is named security but holds the blocked-by-me value; findByKey's
        // result is used directly.
        RealmTransactor.withRealm(realm).findByKey(RUser.class, userId).setBlockedByMe(security);
        return null;
    }

    static Void onHeartbeat(Date lastConnectionSync, JSONObject json) throws TaskException {
        UserDataManager dataManager = UserDataManager.getInstance();
        try {
            // Milestones, kp and numCoins are all required and applied in order, so a reply
            // missing numCoins still leaves the milestones and kp info applied before the error.
            dataManager.addMilestonesFromJson(json.getJSONArray("milestoneProgress"), false)
                    .applyKpInfo(json.getJSONObject("kp"))
                    .setCoinBalance(json.getInt("numCoins"));
            SyncState syncState = SyncState.getInstance();
            Date defaultDate = RealmConstants.EPOCH;
            // Both timestamps are optional and fall back to RealmConstants.EPOCH when
            // absent.
            syncState.updateConnectionTimestamp(CommonHelpers.optDate(json, "latestConnectionTimestamp", defaultDate))
                    .updateIncomingFriendLinkTimestamp(
                            CommonHelpers.optDate(json, "latestIncomingFriendLinkTimestamp", defaultDate));
        } catch (JSONException e) {
            // Restore the previous heartbeat sync time
            SyncState.getInstance().setLastHeartBeatSync(lastConnectionSync);
            // The restored time lets requestHeartBeatSync retry as soon as ten minutes have passed
            // since the previous successful heartbeat.
            throw new TaskException("Unable to parse out karma items in getHeartbeat", e,
                    "Response", json.toString()).logTo(TAG);
        }
        // Listeners are notified only after every field has been applied.
        dataManager.notifyListenersOnMain();
        return null;
    }

    static Void saveBlockingMe(String userId, boolean security, Realm realm) throws TaskException {
        // Same shape as saveBlockedByMe, but it sets whether this user is blocking the current
        // user.
        RealmTransactor.withRealm(realm).findByKey(RUser.class, userId).setBlockingMe(security);
        return null;
    }

    static Void onKarma(JSONObject json) throws TaskException {
        UserDataManager dataManager = UserDataManager.getInstance();
        try {
            // kpProgress and milestoneProgress are required; levelUpRewards is optional, and each
            // counter below reads through optInt, so a missing counter is stored as 0.
            dataManager.applyKpInfo(json.getJSONObject("kpProgress"));
            dataManager.addMilestonesFromJson(json.getJSONArray("milestoneProgress"), false);
            JSONObject levelUpRewards = json.optJSONObject("levelUpRewards");
            if (levelUpRewards != null) {
                LevelUpRewardsInfo info = new LevelUpRewardsInfo();
                LevelUpRewardsInfo.mapJson(info, levelUpRewards);
                dataManager.setLevelUpRewards(info);
            }
            dataManager.setNumInvitationsAccepted(json.optInt("numInvitationsAccepted"));
            dataManager.setNumOutgoingFriendsAccepted(json.optInt("numOutgoingFriendsAccepted"));
            dataManager.setNumGiftsReceived(json.optInt("numGiftsReceived"));
            dataManager.setNumProfileHeartsReceived(json.optInt("numProfileHeartsReceived"));
            dataManager.setNumJotHeartsReceived(json.optInt("numJotHeartsReceived"));
            dataManager.setNumJotCommentHeartsReceived(json.optInt("numJotCommentHeartsReceived"));
            dataManager.setNumJotCommentsReceived(json.optInt("numJotCommentsReceived"));
        } catch (JSONException e) {
            throw new TaskException("Failed when parsing getKarmaDetails()", e, "Result", json.toString()).logTo(TAG);
        }
        dataManager.notifyListenersOnMain();
        return null;
    }

    static Void clearAcceptedSuggestions(Realm realm) throws TaskException {
        // Marks every accepted suggestion deleted; savePotentials does the same for incoming
        // replies before syncing new ones.
        for (RConnectionSuggestion suggestion : RealmQueries.forRealm(realm).findAcceptedConnectionSuggestions()) {
            suggestion.setSyncStatus(DeletionStatus.DELETED);
        }
        return null;
    }

    static Void clearDeclinedSuggestions(Realm realm) throws TaskException {
        // Counterpart for declined suggestions, matching the non-incoming branch of
        // savePotentials.
        for (RConnectionSuggestion suggestion : RealmQueries.forRealm(realm).findDeclinedConnectionSuggestions()) {
            suggestion.setSyncStatus(DeletionStatus.DELETED);
        }
        return null;
    }

    static Void onCoinPurchaseRedeemed(JSONObject json) throws TaskException {
        UserDataManager dataManager = UserDataManager.getInstance();
        try {
            // numCoins is required; without it no balance is set, listeners are not notified and
            // the error is logged under TAG.
            dataManager.setCoinBalance(json.getInt("numCoins"));
            dataManager.notifyListenersOnMain();
            return null;
        } catch (JSONException e) {
            throw new TaskException("Failure when parsing <redeemPlayStoreCoinPurchaseV2>", e).logTo(TAG);
        }
    }
}
