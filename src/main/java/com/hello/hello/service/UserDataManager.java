/*
 * Keeps the signed-in user's profile, settings, counters and cache hashes in one private
 * SharedPreferences file, behind a process-wide singleton whose synchronized getters and setters
 * read and write preference keys directly. Most setters skip the write when the value is
 * unchanged, and many also report the new value through AppEvents.UserPropertyEvents. The JSON and
 * RUser apply methods take server payloads apart and pass each field to these setters. Alongside
 * the stored data, the instance holds in-memory state: a queue of modals, the notification ids to
 * delete once they are shown, milestone progress, and weak listeners. Modals are enqueued on the
 * main thread, shown from the head of the queue by showNextModal, and removed by dequeueNextModal.
 */
package com.hello.hello.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.AppTheme;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.MilestoneType;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.NotificationKind;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.LevelUpRewardsInfo;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.models.Modal;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.modals.ModalActivity;
import com.hello.hello.notifications.modals.rating.RateUsChoice;
import com.hello.hello.service.config.RemoteConfigManager;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.NotificationSync;
import com.hello.hello.service.sync.UserSyncService;
import com.instabug.library.Instabug;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the current user's data, persisted in shared preferences, together with the
 * queue of modals waiting to be shown and the latest milestone progress.
 */
public class UserDataManager implements PageControl.NotificationPreferences {
    /**
     * Created lazily by getInstance(Context); one instance serves the whole process until it dies.
     */
    private static UserDataManager instance;
    /**
     * Static handle set by the constructor; every accessor reads it, so none of them work until
     * getInstance has run once.
     */
    private static SharedPreferences preferences;
    private static String TAG = "l0";
    /**
     * Set to true by showNextModal before it launches anything, and cleared only by outside calls
     * to setModalShowing(false); while it is true, showNextModal returns without doing anything.
     */
    private boolean modalShowing;
    /**
     * Highest level at which the rate-us prompt was shown in this process. It starts at 1 and is
     * not persisted, so a new process starts counting from 1 again.
     */
    private static int rateUsPromptLevel = 1;

    /**
     * Latest milestone for each activity type. addMilestone fills it for the six jot, profile and
     * gift types and for USER_LOGIN; getMilestoneProgress reads it and builds an empty entry for
     * types it lacks.
     */
    private HashMap<MilestoneType, MilestoneProgressInfo> milestoneByActivity = new HashMap<>();
    /**
     * Enabled milestones waiting to be shown, without duplicates by equals; sendPendingMilestones
     * broadcasts only while this list is non-empty.
     */
    private ArrayList<MilestoneProgressInfo> milestoneList = new ArrayList<>();
    /**
     * The seven fields below hold the last milestone stored for each type by storeMilestone, which
     * runs before addMilestone for every parsed entry; reset() leaves them untouched.
     */
    private MilestoneProgressInfo jotCreateMilestone;
    private MilestoneProgressInfo jotHeartMilestone;
    private MilestoneProgressInfo jotCommentMilestone;
    private MilestoneProgressInfo jotCommentHeartMilestone;
    private MilestoneProgressInfo profileHeartMilestone;
    private MilestoneProgressInfo connectionGiftMilestone;
    private MilestoneProgressInfo userLoginMilestone;
    private LevelUpRewardsInfo levelUpRewards;
    /**
     * FIFO queue of modals; index 0 is the current modal, read by getCurrentModal and removed by
     * dequeueNextModal.
     */
    private ArrayList<Modal> modalQueue = new ArrayList<>();
    /**
     * Ids of the notifications whose modals were shown or cleared; deleteDoneModals hands them on
     * once the queue is empty. reset() does not clear this list, only clearModalsToDelete does.
     */
    private ArrayList<String> modalsToDelete = new ArrayList<>();
    /**
     * Every modal id ever passed to an enqueue method, kept even after its modal leaves the queue,
     * so the same id is queued at most once until reset() clears this set.
     */
    private HashSet<String> queuedModalIds = new HashSet<>();
    /**
     * Told the current queue size through reportProgress after each enqueue, whether or not the
     * modal was actually added.
     */
    private Promise modalQueueListener;
    /**
     * Set of pending ids kept in memory; only its size is exposed, through getPendingIdCount.
     */
    private HashSet<String> pendingIds = new HashSet<>();
    private Date lastUpdateDate;
    /**
     * Weak references let registered listeners be garbage collected without unregistering; the
     * copy-on-write list lets notifyListeners iterate while add and remove calls change it.
     */
    private final List<WeakReference<UserDataManager.ModalQueueListener>> listeners = new CopyOnWriteArrayList<>();

    private UserDataManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The file name is fixed, so every context passed in opens
        // the same preferences.
        UserDataManager.preferences = context.getSharedPreferences("USER_DATA_KEY", 0);
        reset();
    }

    /**
     * Clears only the in-memory queues, ids and milestone collections; stored preferences,
     * modalsToDelete, listeners, modalShowing and the per-type milestone fields survive it.
     */
    private synchronized void reset() {
        milestoneByActivity.clear();
        milestoneList.clear();
        queuedModalIds.clear();

        modalQueue.clear();
        pendingIds.clear();
        lastUpdateDate = null;
    }

    /**
     * Passes the application context, so callers without a context can still get the singleton.
     */
    public static synchronized UserDataManager getInstance() {
        return getInstance(HelloApplication.getInstance());
    }

    /**
     * The context is used only on the first call, which builds the instance; later calls ignore it
     * and return the same object.
     */
    public static synchronized UserDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataManager(context);
        }

        return instance;
    }

    /**
     * Copies the server notification flags into the local keys. A key missing from the JSON
     * becomes false here, not the true default that most of the matching getters return when
     * nothing is stored. The server's HelloUpdate flag maps to the HelloNetworkMessages key.
     */
    private synchronized UserDataManager applyNotificationPrefs(JSONObject notificationPrefJ) {
        setReceiveCommunityLeaderNotifications(notificationPrefJ.optBoolean("enableCommunityLeaderNotifications", false));
        setReceiveCommunityNotifications(notificationPrefJ.optBoolean("enableCommunityNotifications", false));
        setReceiveConnectionNotifications(notificationPrefJ.optBoolean("enableConnectionNotifications", false));
        setReceiveFriendAcceptNotifications(notificationPrefJ.optBoolean("enableFriendAcceptNotifications", false));
        setReceiveFriendRequestNotifications(notificationPrefJ.optBoolean("enableFriendRequestNotifications", false));
        setReceiveHelloNetworkMessages(notificationPrefJ.optBoolean("enableHelloUpdateNotifications", false));
        setReceiveIcebreakerMessages(notificationPrefJ.optBoolean("enableIcebreakerNotifications", false));
        setReceiveHeartedJotNotifications(notificationPrefJ.optBoolean("enableNotificationsForHeartedJots", false));
        setReceiveCommentedJotNotifications(notificationPrefJ.optBoolean("enableNotificationsForCommentedJots", false));
        setReceiveProfileNotifications(notificationPrefJ.optBoolean("enableProfileNotifications", false));
        setReceiveLimitedCommentNotifications(notificationPrefJ.optBoolean("enableLimitNotificationsForComments", false));
        setReceiveLimitedHeartNotifications(notificationPrefJ.optBoolean("enableLimitNotificationsForHearts", false));

        return this;
    }

    /**
     * Only signals that milestones are waiting; the receiver of the broadcast reads them back
     * through getMilestoneList.
     */
    public synchronized void sendPendingMilestones() {
        if (milestoneList.size() <= 0) return;

        LocalBroadcastHelper.sendShowMilestone(HelloApplication.getInstance());
    }

    public synchronized boolean isLimitFollowedJots() {
        return preferences.getBoolean("limitFollowedJots", false);
    }

    public synchronized boolean isReceiveEpisodeNewsLetter() {
        return preferences.getBoolean("receiveEpisodeNewsLetter", true);
    }

    /**
     * The hash setters share one pattern: Objects.equals accepts null on both sides, so storing
     * the same hash or null twice causes no second write.
     */
    public synchronized UserDataManager setLastGiftHash(String lastGiftHash) {
        if (Objects.equals(lastGiftHash, getLastGiftHash())) return this;
        preferences.edit().putString("lastGiftHash", lastGiftHash).apply();
        return this;
    }

    /**
     * Writes and reports when the key is absent or the value differs. The first call therefore
     * always writes and reports, even with a value equal to the getter's default; for example,
     * passing true when nothing is stored still records true and sends the property.
     */
    public synchronized UserDataManager setReceiveEpisodeNewsLetter(boolean receiveEpisodeNewsLetter) {
        if (!preferences.contains("receiveEpisodeNewsLetter") || preferences.contains("receiveEpisodeNewsLetter") && !Objects.equals(receiveEpisodeNewsLetter, isReceiveEpisodeNewsLetter())) {
            preferences.edit().putBoolean("receiveEpisodeNewsLetter", receiveEpisodeNewsLetter).apply();
            AppEvents.UserPropertyEvents.setEmailEpisodeNewsletterEnabled(receiveEpisodeNewsLetter);
        }
        return this;
    }

    /**
     * Shows the modal at the head of the queue, unless the queue is empty or a modal is already showing.
     */
    public synchronized void showNextModal(final BaseActivity currentActivity) {

        // Peeks at the head of the queue without removing it; the caller removes it later through
        // dequeueNextModal and clears the flag through setModalShowing(false).
        if (modalQueue.isEmpty() || isModalShowing()) return;

        // The flag is set synchronously, before the runnable is run or posted, so a second call
        // arriving before the UI starts is already refused.
        setModalShowing(true);

        // The runnable reads the head of the queue when it runs, not when it is built, so a posted
        // run sees any queue changes made in between.
        Runnable next = new Runnable() {
            // This synchronized run() locks the runnable itself, not the manager, so queue reads
            // inside it go through the manager's own synchronized getters.
            @Override
            public synchronized void run() {
                // Uses the application context with FLAG_ACTIVITY_NEW_TASK, because the modal
                // activity is started from a non-activity context.
                final Context context = HelloApplication.getInstance();
                final Intent modal = ModalActivity.newIntent(context);
                modal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Modal next = getCurrentModal();

                // The daily karma modal is shown by the current activity instead of ModalActivity,
                // so nothing is displayed when no activity was passed.
                if (next instanceof DailyKarmaInfo) {
                    if (currentActivity != null) currentActivity.showDailyKarmaNotification();
                } else if (next instanceof NotificationInfo) {
                    NotificationInfo info = (NotificationInfo) next;
                    // Turns the raw type string of the notification into a NotificationKind so the
                    // switch below can choose how to present it.
                    NotificationKind type = NotificationKind.Companion.fromNetworkString(info.getType());

                    // mark the notification for deletion once its modal has been shown
                    String message = "displayNextModal - instanceof NotificationInfo - added to modalsToDelete - type=" + type + " - more Info=" + info.toString();
                    modalsToDelete.add(info.getNotificationId());

                    // Only these four kinds are handled; the first three are shown by the current
                    // activity, and SYSTEM_MESSAGE starts ModalActivity.
                    switch (type) {
                        case ACHIEVEMENT_UNLOCKED:
                            if (currentActivity != null) currentActivity.showNotification(info);
                            // Each handled kind asks UserSyncService for a heartbeat after
                            // starting the display.
                            UserSyncService.getHeartbeat();
                            break;
                        case LEVELED_UP:
                            if (currentActivity != null) currentActivity.showLevelUpNotification(info);
                            UserSyncService.getHeartbeat();
                            break;
                        case KP_MILESTONE_REACHED:
                            if (currentActivity != null) currentActivity.showMilestoneReachedNotification(info);
                            UserSyncService.getHeartbeat();
                            break;
                        case SYSTEM_MESSAGE:
                            // preload the background image, then launch the modal
                            String backgroundImageUrl = info.getSystemMessageNotificationInfo().getBackgroundImage();
                            // When there is a background image, the modal starts only from the
                            // loader's callback after the image has loaded, so the image is ready
                            // when the modal appears; otherwise it starts at once.
                            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                                ContentImageLoader.create(context)
                                        .withListener(resource -> {
                                            context.startActivity(modal);
                                            return false;
                                        })
                                        .loadGiftImage(backgroundImageUrl);
                            } else {
                                context.startActivity(modal);
                            }
                            UserSyncService.getHeartbeat();
                            break;
                    }
                } else {
                    // Any modal that is neither daily karma nor a notification goes straight to
                    // ModalActivity.
                    context.startActivity(modal);

                }
            }
        };

        // Activity launches and UI calls must run on the main thread, so calls from other threads
        // post the runnable there; calls already on the main thread run it inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(next);
        } else {
            next.run();
        }
    }

    public synchronized boolean isLimitNetworkToMyCountry() {
        return preferences.getBoolean("limitNetworkToMyCountry", true);
    }

    public synchronized boolean isReceiveNewsLetter() {
        return preferences.getBoolean("receiveNewsLetter", true);
    }

    public synchronized UserDataManager setLastHeroClassesHash(String lastHeroClassesHash) {
        if (Objects.equals(lastHeroClassesHash, getLastHeroClassesHash())) return this;
        preferences.edit().putString("lastHeroClassesHash", lastHeroClassesHash).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveFriendAcceptNotifications(boolean receiveFriendAcceptNotifications) {
        preferences.edit().putBoolean("receiveFriendAcceptNotifications", receiveFriendAcceptNotifications).apply();
        return this;
    }

    /**
     * Chooses the A/B group once. The first call reads the remote flag, stores it and logs the
     * group; later calls return the stored choice, so the user keeps their group until
     * resetUserData clears the preferences.
     */
    public synchronized Boolean shouldUseNewRegistrationText() {
        if (!preferences.contains("useNewRegistrationText")) {
            boolean newReg = RemoteConfigManager.Companion.getInstance().isEnabled();

            getInstance().setUseNewRegistrationText(newReg);

            // log the AB test group the user was placed in
            AppEvents.AbTestEvents.logAbTestUseNewRegistrationText(newReg);
        }
        // Once the branch above has run, the key always exists, so the false default only applies
        // if the store fails.
        return preferences.getBoolean("useNewRegistrationText", false);
    }

    public synchronized String getLocale() {
        return preferences.getString("locale", null);
    }

    public synchronized boolean isRandomTheme() {
        return preferences.getBoolean("isRandomTheme", false);
    }

    /**
     * Stores the date as epoch milliseconds and needs a non-null date; the getter turns a missing
     * value into epoch 0.
     */
    public synchronized UserDataManager setLastMyCommunitiesFetch(Date lastMyCommunitiesFetch) {
        preferences.edit().putLong("lastMyCommunitiesFetch", lastMyCommunitiesFetch.getTime()).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveFriendRequestNotifications(boolean receiveFriendRequestNotifications) {
        preferences.edit().putBoolean("receiveFriendRequestNotifications", receiveFriendRequestNotifications).apply();
        return this;
    }

    /**
     * Many counter getters return -1 when nothing is stored, which tells "never synced" apart from
     * a real 0; a few, such as coinBalance and numInvitesLeft, default to 0 instead.
     */
    public synchronized int getAchievementScore() {
        return preferences.getInt("achievementScore", -1);
    }

    public synchronized int getMaxKpInLevel() {
        return preferences.getInt("maxKpInLevel", -1);
    }

    /**
     * A null user is never the current user; otherwise the check is by user id.
     */
    public synchronized boolean isCurrentUser(RUser user) {
        return user != null && isCurrentUserId(user.getUserId());
    }

    /**
     * A null date is ignored, so the previous timestamp stays in place.
     */
    public synchronized UserDataManager setLastMyCommunitiesUpdate(Date lastMyCommunitiesUpdate) {
        if (lastMyCommunitiesUpdate != null)
            preferences.edit().putLong("lastMyCommunitiesUpdate", lastMyCommunitiesUpdate.getTime()).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveHeartedJotNotifications(boolean receiveHeartedJotNotifications) {
        if (!preferences.contains("receiveHeartedJotNotifications") || preferences.contains("receiveHeartedJotNotifications") && !Objects.equals(receiveHeartedJotNotifications, isReceiveHeartedJotNotifications())) {
            preferences.edit().putBoolean("receiveHeartedJotNotifications", receiveHeartedJotNotifications).apply();
            AppEvents.UserPropertyEvents.setReceiveHeartedJotNotifications(receiveHeartedJotNotifications);
        }
        return this;
    }

    /**
     * The stored value is the joined string written by setAdditionalLanguages; parsing it is left
     * to Language.Companion.
     */
    public synchronized ArrayList<Language> getAdditionalLanguages() {
        return Language.Companion.parseLanguages(preferences.getString("additionalLanguage", null));
    }

    public synchronized int getMileStoneScore() {
        return preferences.getInt("mileStoneScore", -1);
    }

    /**
     * A null id never matches, even when no user id is stored.
     */
    public synchronized boolean isCurrentUserId(String userId) {
        return userId != null && TextUtils.equals(getUserId(), userId);
    }

    /**
     * The combined name property is sent only when a non-empty first name is already stored;
     * setFirstName does the same check the other way round, so whichever name arrives second sends
     * the pair.
     */
    public synchronized UserDataManager setLastName(String value) {
        if (Objects.equals(value, getLastName())) return this;

        preferences.edit().putString("lastName", value).apply();

        AppEvents.UserPropertyEvents.setLastName(value);

        if (getFirstName() != null && getFirstName().length() > 0) {
            AppEvents.UserPropertyEvents.setName(getFirstName(), value);
        }

        return this;
    }

    public synchronized UserDataManager setReceiveHelloNetworkMessages(boolean receiveHelloNetworkMessages) {
        if (!preferences.contains("receiveHelloNetworkMessages") || preferences.contains("receiveHelloNetworkMessages") && !Objects.equals(receiveHelloNetworkMessages, isReceiveHelloNetworkMessages())) {
            preferences.edit().putBoolean("receiveHelloNetworkMessages", receiveHelloNetworkMessages).apply();
            AppEvents.UserPropertyEvents.setEnableHelloUpdateNotifications(receiveHelloNetworkMessages);
        }
        return this;
    }

    /**
     * Appends the primary language after the additional ones when it is not among them. For
     * example, additional [FRENCH] and primary ENGLISH give [FRENCH, ENGLISH]; with primary FRENCH
     * the list stays [FRENCH].
     */
    public synchronized ArrayList<Language> getAllLanguages() {
        // NOTE: returns a new list on every call.
        ArrayList<Language> allLanguages = new ArrayList<>(getAdditionalLanguages());
        Language primary = getPrimaryLanguage();

        if (!allLanguages.contains(primary)) {
            allLanguages.add(primary);
        }

        return allLanguages;
    }

    /**
     * A type without stored progress gets a fresh object tagged with that type; it is not put into
     * the map, so changes made to it are not kept.
     */
    public synchronized MilestoneProgressInfo getMilestoneProgress(MilestoneType activity) {
        MilestoneProgressInfo progressInfo = milestoneByActivity.get(activity);
        if (progressInfo == null) {
            progressInfo = new MilestoneProgressInfo();
            progressInfo.setActivityType(activity);
        }
        return progressInfo;
    }

    public synchronized boolean hasUserLanded() {
        return preferences.getBoolean("hasUserLanded", false);
    }

    public synchronized UserDataManager setLastPersonaStatsHash(String lastPersonaStatsHash) {
        if (Objects.equals(lastPersonaStatsHash, getLastPersonaStatsHash())) return this;

        preferences.edit().putString("lastPersonaStatsHash", lastPersonaStatsHash).apply();

        return this;
    }

    public synchronized UserDataManager setReceiveIcebreakerMessages(boolean receiveIcebreakerMessages) {
        preferences.edit().putBoolean("receiveIcebreakerMessages", receiveIcebreakerMessages).apply();
        return this;
    }

    public synchronized boolean isAllowAdultContent() {
        return preferences.getBoolean("allowAdultContent", false);
    }

    /**
     * Returns the live list, not a copy, so callers see and cause changes directly.
     */
    public synchronized ArrayList<MilestoneProgressInfo> getMilestoneList() {
        return milestoneList;
    }

    public synchronized UserDataManager setLastPersonasHash(String lastPersonasHash) {
        if (Objects.equals(lastPersonasHash, getLastPersonasHash())) return this;

        preferences.edit().putString("lastPersonasHash", lastPersonasHash).apply();

        return this;
    }

    public synchronized UserDataManager setReceiveLimitedCommentNotifications(boolean receiveLimitedCommentNotifications) {
        if (!preferences.contains("receiveLimitedCommentNotifications") || preferences.contains("receiveLimitedCommentNotifications") && !Objects.equals(receiveLimitedCommentNotifications, isReceiveLimitedCommentNotifications())) {
            preferences.edit().putBoolean("receiveLimitedCommentNotifications", receiveLimitedCommentNotifications).apply();
            AppEvents.UserPropertyEvents.setEnableLimitNotificationsForComments(receiveLimitedCommentNotifications);
        }
        return this;
    }

    public synchronized boolean isAllowIncognitoComments() {
        return preferences.getBoolean("allowIncognitoComments", true);
    }

    public synchronized int getMinKpInLevel() {
        return preferences.getInt("minKpInLevel", -1);
    }

    /**
     * Each persona has its own key made by appending its id; persona 3 uses
     * "lastProfileFactsHash3". setLastProfileFetchDate uses the same scheme.
     */
    public synchronized UserDataManager setLastProfileFactsHash(int personaId, String lastProfileFactsHash) {
        if (Objects.equals(lastProfileFactsHash, getLastProfileFactsHash(personaId))) return this;

        preferences.edit().putString("lastProfileFactsHash" + personaId, lastProfileFactsHash).apply();

        return this;
    }

    public synchronized UserDataManager setReceiveLimitedHeartNotifications(boolean receiveLimitedHeartNotifications) {
        if (!preferences.contains("receiveLimitedHeartNotifications") || preferences.contains("receiveLimitedHeartNotifications") && !Objects.equals(receiveLimitedHeartNotifications, isReceiveLimitedHeartNotifications())) {
            preferences.edit().putBoolean("receiveLimitedHeartNotifications", receiveLimitedHeartNotifications).apply();
            AppEvents.UserPropertyEvents.setEnableLimitNotificationsForHearts(receiveLimitedHeartNotifications);
        }
        return this;
    }

    public synchronized boolean isAllowIncognitoJots() {
        return preferences.getBoolean("allowIncognitoJots", true);
    }

    /**
     * Ids of the notifications to delete once their modals have been shown.
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getModalsToDelete() {
        // Returns the live list without synchronization; deleteDoneModals and the delete sync read
        // this same list.
        return modalsToDelete;
    }

    /**
     * The Long is unboxed by putLong, so the value must not be null; the getter returns 0 for a
     * persona with no stored date.
     */
    public synchronized UserDataManager setLastProfileFetchDate(int personaId, Long lastProfileFetchDate) {
        if (Objects.equals(lastProfileFetchDate, getLastProfileFetchDate(personaId))) return this;

        preferences.edit().putLong("lastProfileFetchDate" + personaId, lastProfileFetchDate).apply();

        return this;
    }

    public synchronized UserDataManager setReceiveNewsLetter(boolean receiveNewsLetter) {
        if (!preferences.contains("receiveNewsLetter") || preferences.contains("receiveNewsLetter") && !Objects.equals(receiveNewsLetter, isReceiveNewsLetter())) {
            preferences.edit().putBoolean("receiveNewsLetter", receiveNewsLetter).apply();
            AppEvents.UserPropertyEvents.setEmailNewsletterEnabled(receiveNewsLetter);
        }
        return this;
    }

    public synchronized boolean isAllowMatureContent() {
        return preferences.getBoolean("allowMatureContent", true);
    }

    /**
     * Returns null on an empty queue; otherwise the head, without removing it.
     */
    public synchronized Modal getCurrentModal() {
        if (modalQueue.isEmpty()) return null;
        return modalQueue.get(0);
    }

    public synchronized UserDataManager setLastTopCommunitiesHash(String lastTopCommunitiesHash) {
        if (Objects.equals(lastTopCommunitiesHash, getLastTopCommunitiesHash())) return this;
        preferences.edit().putString("lastTopCommunitiesHash", lastTopCommunitiesHash).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveProfileNotifications(boolean receiveProfileNotifications) {
        preferences.edit().putBoolean("receiveProfileNotifications", receiveProfileNotifications).apply();
        return this;
    }

    public synchronized boolean isAllowNonFriendChatImages() {
        return preferences.getBoolean("allowNonFriendChatImages", false);
    }

    /**
     * Null both when the queue is empty and when the head is another kind of modal.
     */
    public synchronized DailyKarmaInfo getCurrentDailyKarmaInfo() {
        Modal modal = getCurrentModal();
        return modal instanceof DailyKarmaInfo ? ((DailyKarmaInfo) modal) : null;
    }

    /**
     * Objects.equals boxes both ints, so equal levels skip the write and the property report.
     */
    public synchronized UserDataManager setLevel(int level) {
        if (Objects.equals(level, getLevel())) return this;
        preferences.edit().putInt("level", level).apply();

        AppEvents.UserPropertyEvents.setLevel(level);

        return this;
    }

    public synchronized UserDataManager setSeenSaveToCameraPermission(boolean seenPermission) {
        if (Objects.equals(seenPermission, isSeenSaveToCameraPermission())) return this;
        preferences.edit().putBoolean("seenSaveToCameraPermission", seenPermission).apply();
        return this;
    }

    /**
     * Splits the stored comma-separated ids with CommonHelpers; it is unrelated to the in-memory
     * banned list further down.
     */
    public synchronized ArrayList<String> getBanningMeCommunityIdList() {
        return CommonHelpers.splitCsvToList(getBanningMeCommunityIds());
    }

    public synchronized NotificationInfo getCurrentNotificationInfo() {
        Modal modal = getCurrentModal();
        return modal instanceof NotificationInfo ? (NotificationInfo) modal : null;
    }

    public synchronized UserDataManager setLimitFOFJots(boolean limitFOFJots) {
        if (!preferences.contains("limitFOFJots") || preferences.contains("limitFOFJots") && !Objects.equals(limitFOFJots, isLimitFOFJots())) {
            preferences.edit().putBoolean("limitFOFJots", limitFOFJots).apply();

            AppEvents.UserPropertyEvents.setLimitFOFJotsEnabled(limitFOFJots);
        }
        return this;
    }

    public synchronized UserDataManager setShowAdultPlaceholders(boolean showAdultPlaceholders) {
        if (!preferences.contains("showAdultPlaceholders") || preferences.contains("showAdultPlaceholders") && !Objects.equals(showAdultPlaceholders, isShowAdultPlaceholders())) {
            preferences.edit().putBoolean("showAdultPlaceholders", showAdultPlaceholders).apply();
            AppEvents.UserPropertyEvents.setShowAdultPlaceholders(showAdultPlaceholders);
        }
        return this;
    }

    public synchronized String getBanningMeCommunityIds() {
        return preferences.getString("banningMeCommunityIds", null);
    }

    public synchronized int getNumCommunitiesJoined() {
        return preferences.getInt("numCommunitiesJoined", -1);
    }

    /**
     * Puts the milestone into the field for its type; types outside the seven listed cases change
     * nothing. The addMilestonesFrom methods call this before addMilestone.
     */
    public synchronized void storeMilestone(MilestoneProgressInfo milestone, boolean milestoneEnabled) {
        final MilestoneType milestoneType = milestone.getActivityType();

        switch (milestoneType) {
            case JOT_CREATE:
                jotCreateMilestone = milestone;
                break;
            case JOT_HEART:
                jotHeartMilestone = milestone;
                break;
            case JOT_COMMENT:
                jotCommentMilestone = milestone;
                break;
            case JOT_COMMENT_HEART:
                jotCommentHeartMilestone = milestone;
                break;
            case PROFILE_HEART:
                profileHeartMilestone = milestone;
                break;
            case CONNECTION_GIFT:
                connectionGiftMilestone = milestone;
                break;
            case USER_LOGIN:
                userLoginMilestone = milestone;
                break;
        }
    }

    public synchronized UserDataManager setLimitFollowedJots(boolean limitFollowedJots) {
        if (!preferences.contains("limitFollowedJots") || preferences.contains("limitFollowedJots") && !Objects.equals(limitFollowedJots, isLimitFollowedJots())) {
            preferences.edit().putBoolean("limitFollowedJots", limitFollowedJots).apply();

            AppEvents.UserPropertyEvents.setLimitFollowedJotsEnabled(limitFollowedJots);
        }
        return this;
    }

    public synchronized UserDataManager setShowLastSeenTime(boolean showLastSeenTime) {
        if (!preferences.contains("showLastSeenTime") || preferences.contains("showLastSeenTime") && !Objects.equals(showLastSeenTime, isShowLastSeenTime())) {
            preferences.edit().putBoolean("showLastSeenTime", showLastSeenTime).apply();
            AppEvents.UserPropertyEvents.setShowLastSeenTime(showLastSeenTime);
        }
        return this;
    }

    /**
     * Coin balance defaults to 0 rather than -1, so an unsynced user shows an empty balance.
     */
    public synchronized int getCoinBalance() {
        return preferences.getInt("coinBalance", 0);
    }

    public synchronized int getNumGiftsPrivateMature() {
        return preferences.getInt("numGiftsPrivateMature", 0);
    }

    /**
     * Drops every registration at once, including references to listeners that are still alive.
     */
    public synchronized void clearListeners() {
        listeners.clear();
    }

    public synchronized UserDataManager setLimitNetworkToMyCountry(boolean limitNetworkToMyCountry) {
        if (!preferences.contains("limitNetworkToMyCountry") || preferences.contains("limitNetworkToMyCountry") && !Objects.equals(limitNetworkToMyCountry, isLimitNetworkToMyCountry())) {
            preferences.edit().putBoolean("limitNetworkToMyCountry", limitNetworkToMyCountry).apply();
            AppEvents.UserPropertyEvents.setLimitToMyCountryJotsEnabled(limitNetworkToMyCountry);
        }
        return this;
    }

    public synchronized UserDataManager setRandomTheme(boolean isRandomTheme) {
        preferences.edit().putBoolean("isRandomTheme", isRandomTheme).apply();
        return this;
    }

    public MilestoneProgressInfo getJotCommentHeartMilestone() {
        return jotCommentHeartMilestone;
    }

    public synchronized int getNumGiftsPrivateNonMature() {
        return preferences.getInt("numGiftsPrivateNonMature", 0);
    }

    /**
     * Matches by identity against each referent and removes only the first match; addListener
     * keeps an object from being registered twice.
     */
    public synchronized void removeListener(final UserDataManager.ModalQueueListener listener) {
        WeakReference<ModalQueueListener> toRemove = null;
        for (WeakReference<UserDataManager.ModalQueueListener> current : listeners) {
            if (listener == current.get()) {
                toRemove = current;
                break;
            }
        }
        if (toRemove != null) {
            listeners.remove(toRemove);
        }
    }

    public synchronized UserDataManager setLocale(String locale) {
        if (Objects.equals(locale, getLocale())) return this;
        preferences.edit().putString("locale", locale).apply();
        return this;
    }

    public synchronized UserDataManager setTimeZoneId(String timeZoneId) {
        preferences.edit().putString("timeZoneId", timeZoneId).apply();

        return this;
    }

    public MilestoneProgressInfo getConnectionGiftMilestone() {
        return connectionGiftMilestone;
    }

    public synchronized int getNumGiftsReceived() {
        return preferences.getInt("numGiftsReceived", -1);
    }

    public synchronized UserDataManager removePendingId(String pendingId) {
        pendingIds.remove(pendingId);
        return this;
    }

    public synchronized UserDataManager setMaxKpInLevel(int maxKpInLevel) {
        if (Objects.equals(maxKpInLevel, getMaxKpInLevel())) return this;
        preferences.edit().putInt("maxKpInLevel", maxKpInLevel).apply();
        return this;
    }

    /**
     * Identifies the user to Instabug with the unverified address, but only when a verified email
     * is also stored; a null value is stored without any reporting.
     */
    public synchronized UserDataManager setUnverifiedEmail(String unverifiedEmail) {
        if (Objects.equals(unverifiedEmail, getUnverifiedEmail())) return this;
        preferences.edit().putString("unverifiedEmail", unverifiedEmail).apply();

        if (unverifiedEmail != null) {
            AppEvents.UserPropertyEvents.setUnverifiedEmail(unverifiedEmail);

            if (getEmail() != null) {
                // identify the user in Instabug
                Instabug.identifyUser(getFullName(), unverifiedEmail);
            }
        }

        return this;
    }

    public synchronized String getCountryCode() {
        return preferences.getString("countryCode", "");
    }

    public synchronized int getNumInvitationsAccepted() {
        return preferences.getInt("numInvitationsAccepted", -1);
    }

    /**
     * The cast makes ArrayList.remove(Object) remove by value. For ids [0, 5, 12] and value 5 the
     * result is [0, 12]; without the cast it would try to remove index 5. The list then passes
     * through the persona filtering in savePersonaIds.
     */
    public synchronized UserDataManager removePersonaId(int value) {
        ArrayList<Integer> ids = getPersonaIdList();
        ids.remove((Integer) value);
        return setPersonaIds(ids);
    }

    public synchronized UserDataManager setMileStoneScore(int mileStoneScore) {
        preferences.edit().putInt("mileStoneScore", mileStoneScore).apply();
        return this;
    }

    /**
     * Null removes the key, so getUnverifiedPhoneNumber then parses null. There is no equality
     * check, so each call writes.
     */
    public synchronized UserDataManager setUnverifiedPhoneNumber(PhoneNumber unverifiedPhone) {
        if (unverifiedPhone == null) {
            preferences.edit().remove("unverifiedPhoneNumber").apply();
        } else {
            String phoneString = LocaleUtils.formatPhoneNumber(unverifiedPhone);
            preferences.edit().putString("unverifiedPhoneNumber", phoneString).apply();
        }
        return this;
    }

    /**
     * Prefers the verified email, then the unverified one, and returns "" rather than null when
     * neither is stored or both are empty.
     */
    public synchronized String getEmailOrUnverifiedEmail() {
        final String email = getEmail();
        if (!TextUtils.isEmpty(email)) {
            return email;
        } else {
            final String unverifiedEmail = getUnverifiedEmail();
            if (!TextUtils.isEmpty(unverifiedEmail)) {
                return unverifiedEmail;
            } else {
                return "";
            }
        }
    }

    public synchronized int getNumInvitesLeft() {
        return preferences.getInt("numInvitesLeft", 0);
    }

    /**
     * The six listed types go into the map and, when enabled and not already present by equals,
     * into the pending list. USER_LOGIN only updates the map, so it is never broadcast as pending.
     * Any other type is ignored.
     */
    public synchronized void addMilestone(MilestoneProgressInfo milestone, boolean milestoneEnabled) {
        final MilestoneType milestoneType = milestone.getActivityType();

        List<MilestoneType> relevantTypes = Arrays.asList(MilestoneType.JOT_CREATE, MilestoneType.JOT_HEART, MilestoneType.JOT_COMMENT, MilestoneType.JOT_COMMENT_HEART, MilestoneType.PROFILE_HEART, MilestoneType.CONNECTION_GIFT);

        if (relevantTypes.contains(milestoneType)) {
            milestoneByActivity.put(milestoneType, milestone);
            if (milestoneEnabled && !milestoneList.contains(milestone)) {
                milestoneList.add(milestone);
            }
        } else if (milestoneType == MilestoneType.USER_LOGIN) {
            milestoneByActivity.put(milestoneType, milestone);
        } else {
            String msg = "Unhandled activity type: " + milestoneType.getActivityType();
        }
    }

    public synchronized void setLevelUpRewards(LevelUpRewardsInfo toStore) {
        levelUpRewards = toStore;
    }

    public synchronized String getEmail() {
        return preferences.getString("email", null);
    }

    public synchronized int getNumJotCommentHeartsReceived() {
        return preferences.getInt("numJotCommentHeartsReceived", -1);
    }

    /**
     * Ids of the communities that ban the current user, as the banned-communities request last
     * read them. Kept in memory only.
     */
    private List<String> bannedCommunityIds = new ArrayList<>();

    public synchronized List<String> getBannedCommunityIdList() {
        return bannedCommunityIds;
    }

    /**
     * Keeps a copy, so later changes to the caller's list do not reach the stored ids.
     */
    public synchronized void setBannedCommunityIdList(List<String> bannedCommunityIds) {
        this.bannedCommunityIds = new ArrayList<>(bannedCommunityIds);
    }

    /**
     * Always posts, even when already on the main thread, so listeners run after the current call
     * and its caller have finished.
     */
    public synchronized void notifyListenersOnMain() {
        Runnable notify = () -> notifyListeners();

        (new Handler(Looper.getMainLooper())).post(notify);
    }

    public synchronized UserDataManager setMinKpInLevel(int minKpInLevel) {
        if (Objects.equals(minKpInLevel, getMinKpInLevel())) return this;
        preferences.edit().putInt("minKpInLevel", minKpInLevel).apply();
        return this;
    }

    /**
     * Reports the new id only when it differs from the stored one.
     */
    public synchronized UserDataManager setUserId(String userId) {
        if (Objects.equals(userId, getUserId())) return this;
        preferences.edit().putString("userId", userId).apply();

        AppEvents.UserPropertyEvents.setUserId(userId);

        String msg = "UserId: " + userId;

        return this;
    }

    public synchronized String getEnteredEmailOrPhone() {
        return preferences.getString("enteredEmailOrPhone", null);
    }

    public synchronized int getNumJotCommentsReceived() {
        return preferences.getInt("numJotCommentsReceived", -1);
    }

    /**
     * The Boolean is unboxed by putBoolean, so null must not be passed.
     */
    public synchronized UserDataManager setUseNewRegistrationText(Boolean useNewRegistrationText) {
        preferences.edit().putBoolean("useNewRegistrationText", useNewRegistrationText).apply();
        return this;
    }

    /**
     * The only way to clear the flag after showNextModal sets it; the modal's owner must call it
     * with false so the next modal can show.
     */
    public synchronized void setModalShowing(boolean modalShowing) {
        this.modalShowing = modalShowing;
    }

    public synchronized UserDataManager setHasUserLanded(boolean hasUserLanded) {
        preferences.edit().putBoolean("hasUserLanded", hasUserLanded).apply();
        return this;
    }

    public synchronized String getEnteredHashedPassword() {
        return preferences.getString("enteredHashedPassword", null);
    }

    public synchronized int getNumJotHeartsReceived() {
        return preferences.getInt("numJotHeartsReceived", -1);
    }

    public synchronized UserDataManager setAchievementScore(int achievementScore) {
        preferences.edit().putInt("achievementScore", achievementScore).apply();
        return this;
    }

    /**
     * Replaces any earlier listener; only one promise receives queue-size progress at a time.
     */
    public synchronized void setModalQueueListener(Promise modalQueueListener) {
        this.modalQueueListener = modalQueueListener;
    }

    /**
     * Not synchronized, unlike the other setters; it writes the raw choice string read back by
     * getRateUsChoice.
     */
    public void setRateUsChoice(String rateUsChoice) {
        preferences.edit().putString("rateUsChoice", rateUsChoice).apply();
    }

    public synchronized String getFbAuthToken() {
        return preferences.getString("fbAuthToken", "");
    }

    public synchronized int getNumOutgoingFriendsAccepted() {
        return preferences.getInt("numOutgoingFriendsAccepted", -1);
    }

    public synchronized UserDataManager setAdditionalLanguages(List<Language> languages) {
        setAdditionalLanguage(Language.Companion.joinNetworkStrings(languages));
        return this;
    }

    public synchronized UserDataManager setNumCommunitiesJoined(int numCommunitiesJoined) {
        preferences.edit().putInt("numCommunitiesJoined", numCommunitiesJoined).apply();
        return this;
    }

    /**
     * The theme is stored as an index into AppTheme.values(). Values outside that range are logged
     * and otherwise ignored.
     */
    public synchronized UserDataManager applyColorTheme(int colorTheme) {

        Log.e(TAG, "param: " + colorTheme);
        Log.e(TAG, "userData: " + getUserThemeSelection());
        Log.e(TAG, "active:" + ThemeColors.getCurrentInstance().getThemeStyle());
        Log.e(TAG, "ordinal:" + ThemeColors.getCurrentInstance().getTheme().ordinal());

        if (colorTheme >= 0 && colorTheme < AppTheme.values().length) {
            String themeName = HelloApplication.getInstance().getString(AppTheme.values()[colorTheme].getStringRes());
            AppEvents.UserPropertyEvents.setAppTheme(themeName);

            // Rewrites when either the stored selection or the active theme differs. For example,
            // with index 2 stored and theme 0 active, passing 2 still writes and refreshes the
            // theme.
            if (colorTheme != getUserThemeSelection() || ThemeColors.getCurrentInstance().getTheme().ordinal() != colorTheme) {
                preferences.edit().putInt("userThemeSelection", colorTheme).apply();

                ThemeColors.getDefaultTheme();
            }
        }
        return this;
    }

    public synchronized String getFcmToken() {
        return preferences.getString("fcmToken", null);
    }

    public synchronized int getNumPendingFriendRequests() {
        return preferences.getInt("numPendingFriendRequests", 0);
    }

    public synchronized UserDataManager setAdditionalLanguage(String additionalLanguage) {
        preferences.edit().putString("additionalLanguage", additionalLanguage).apply();

        AppEvents.UserPropertyEvents.setAdditionalLanguages(additionalLanguage);

        return this;
    }

    public synchronized UserDataManager setNumGiftsPrivateMature(int numGiftsPrivateMature) {
        preferences.edit().putInt("numGiftsPrivateMature", numGiftsPrivateMature).apply();
        return this;
    }

    /**
     * A null object changes nothing. The theme and rate-us choice fall back to fixed defaults when
     * missing, and every other key falls back to the current local value, so a partial payload
     * leaves those settings as they are.
     */
    public synchronized UserDataManager applyClientPref(JSONObject clientPref) {
        if (clientPref == null) return this;

        // get the user preferences singleton
        UserPreferences userPreferences = UserPreferences.getInstance();

        // color theme - default to tropical violet
        applyColorTheme(clientPref.optInt("colorThemeSelection", AppTheme.TROPICAL_VIOLET.ordinal()));
        // Runs right after the theme is applied, so the shuffle step sees the new selection.
        CommonHelpers.shuffleTheme();

        // rate us prompt choice - default to later
        setRateUsChoice(clientPref.optString("rateReviewModalChoice", RateUsChoice.LATER.getNetworkString()));

        // play sound - default to whatever we have locally
        userPreferences.setSound(clientPref.optBoolean("playSoundsChoice", userPreferences.getSound()));

        // track location - default to whatever we have locally
        userPreferences.setTrackLocation(clientPref.optBoolean("trackLocationChoice", userPreferences.getTrackLocation()));

        // show hi-res images - default to whatever we have locally
        userPreferences.setShowHighResImages(clientPref.optBoolean("showHiresImagesChoice", userPreferences.getShowHighResImages()));

        // has learned mature persona - default to whatever we have locally
        userPreferences.setMaturePersonaLearned(null, clientPref.optBoolean("hasLearnedMaturePersona", userPreferences.shouldShowMatureIntro(null)));

        // has learned adult persona - default to whatever we have locally
        userPreferences.setPersonaLearned(null, clientPref.optBoolean("hasLearnedAdultPersona", userPreferences.shouldShowAdultIntro(null)));

        // last valid email - default to whatever we have locally
        userPreferences.setLastValidEmail(clientPref.optString("lastValidEmail", userPreferences.getLastValidEmail()));

        // last valid phone - default to whatever we have locally
        final String defaultPhone = (userPreferences.getLastValidLogin() != null) ? userPreferences.getLastValidLogin().toString() : "";
        // The fallback is the stored login's toString, or "" when no login is stored.
        final String lastValidPhone = clientPref.optString("lastValidPhone", defaultPhone);
        // org.json's optString returns the text "null" for a JSON null value, so that case is
        // filtered along with empty strings; only a real value replaces the stored login.
        if (lastValidPhone != null && !lastValidPhone.equals("") && !lastValidPhone.equals("null")) {
            userPreferences.setLastValidLogin(LocaleUtils.parsePhoneNumber(lastValidPhone));
        }

        // has learned about base - default to whatever we have locally
        userPreferences.setHasLearnedAboutBase(clientPref.optBoolean("hasLearnedBasePersonaPosting", userPreferences.getHasLearnedAboutBase()));

        return this;
    }

    public synchronized String getFirstName() {
        return preferences.getString("firstName", null);
    }

    public synchronized int getNumProfileHeartsReceived() {
        return preferences.getInt("numProfileHeartsReceived", -1);
    }

    public synchronized UserDataManager setAllowAdultContent(boolean allowAdultContent) {
        if (!preferences.contains("allowAdultContent") || preferences.contains("allowAdultContent") && !Objects.equals(allowAdultContent, isAllowAdultContent())) {
            preferences.edit().putBoolean("allowAdultContent", allowAdultContent).apply();
            AppEvents.UserPropertyEvents.setAllowAdultContent(allowAdultContent);
        }

        return this;
    }

    public synchronized UserDataManager setNumGiftsPrivateNonMature(int numGiftsPrivateNonMature) {
        preferences.edit().putInt("numGiftsPrivateNonMature", numGiftsPrivateNonMature).apply();
        return this;
    }

    /**
     * A null user changes nothing. Missing sub-objects are swapped for empty ones so each field
     * falls back to its stated default. The notification prefs are the exception: they are applied
     * only when present, so stored flags survive a payload without them.
     */
    public synchronized UserDataManager applyUserJson(JSONObject user) {

        if (user == null) return this;

        setAdditionalLanguage(user.optString("additionalLanguages", ""));
        applyClientPref(user.optJSONObject("clientPref"));

        JSONObject counter = user.optJSONObject("counter");
        if (counter == null) counter = new JSONObject();
        setCoinBalance(counter.optInt("numCoins", 0));
        setNumGiftsPrivateMature(counter.optInt("numGiftsPrivateMature", 0));
        setNumGiftsPrivateNonMature(counter.optInt("numGiftsPrivateNonMature", 0));
        setNumIncognitoJotsCreated(counter.optInt("numIncognitoJotsCreated", 0));
        setNumJotsCreated(counter.optInt("numJotsCreated", 0));

        setEmail(user.optString("email", ""));
        JSONObject emailPref = user.optJSONObject("emailPref");
        if (emailPref == null) emailPref = new JSONObject();
        setReceiveNewsLetter(emailPref.optBoolean("NEWSLETTER", false));
        setReceiveEpisodeNewsLetter(emailPref.optBoolean("EPISODE", false));

        JSONObject folioPreference = user.optJSONObject("folioPreference");
        if (folioPreference == null) folioPreference = new JSONObject();
        setLimitFOFJots(folioPreference.optBoolean("limitFofToMyPersonas", true));
        setLimitFollowedJots(folioPreference.optBoolean("limitFollowingToMyPersonas", false));
        setLimitNetworkToMyCountry(folioPreference.optBoolean("limitNetworkToMyCountry", false));
        setAllowIncognitoJots(folioPreference.optBoolean("allowIncognitoJots", true));

        JSONObject kpInfo = user.optJSONObject("kpInfo");
        if (kpInfo == null) kpInfo = new JSONObject();
        // The kp values are read as longs and cast to int, keeping only the low 32 bits of larger
        // values.
        setKp((int) kpInfo.optLong("kp", 0l));
        setMinKpInLevel((int) kpInfo.optLong("minKp", 0l));
        setMaxKpInLevel((int) kpInfo.optLong("maxKp", 0l));

        setLocale(user.optString("locale", ""));

        JSONObject notificationPref = user.optJSONObject("notificationPref");
        if (notificationPref != null) applyNotificationPrefs(notificationPref);

        setPhoneNumber(LocaleUtils.parsePhoneNumber(user.optString("phone", "")));
        setPrimaryLanguage(Language.Companion.fromNetworkString(user.optString("primaryLanguage")));
        setTimeZoneId(user.optString("timezoneId", ""));
        setUnverifiedEmail(user.optString("unverifiedEmail", ""));

        setUnverifiedPhoneNumber(LocaleUtils.parsePhoneNumber(user.optString("unverifiedPhoneNumber", "")));

        return this;
    }

    /**
     * String.format writes "null" for a missing part; first name "Ana" with no last name gives
     * "Ana null". This string goes to Instabug.
     */
    public synchronized String getFullName() {
        return String.format("%s %s", getFirstName(), getLastName());
    }

    public synchronized int getNumUniqueVisitors() {
        return preferences.getInt("numUniqueVisitors", -1);
    }

    public synchronized UserDataManager setAllowIncognitoComments(boolean allowIncognitoComments) {
        if (!preferences.contains("allowIncognitoComments") || preferences.contains("allowIncognitoComments") && !Objects.equals(allowIncognitoComments, isAllowIncognitoComments())) {
            preferences.edit().putBoolean("allowIncognitoComments", allowIncognitoComments).apply();
            AppEvents.UserPropertyEvents.setAllowIncognitoCommentsOnMyJots(allowIncognitoComments);
        }
        return this;
    }

    public synchronized UserDataManager setNumGiftsReceived(int numGiftsReceived) {
        preferences.edit().putInt("numGiftsReceived", numGiftsReceived).apply();
        return this;
    }

    /**
     * Copies the profile fields of a stored RUser through the matching setters, so each one
     * reports only the values that changed.
     */
    public synchronized UserDataManager applyUser(RUser rUser) {
        setAllowAdultContent(rUser.isAllowAdultContent());
        setAllowMatureContent(rUser.isAllowMatureContent());
        setAllowNonFriendChatImages(rUser.isAllowNonFriendChatImages());
        setAllowIncognitoComments(rUser.isAllowIncognitoCommentsOnJots());
        setShowLastSeenTime(rUser.isShowLastSeenTime());
        setFirstName(rUser.getFirstName());
        setGender(rUser.getGender());
        setLastName(rUser.getLastName());
        setLevel(rUser.getLevel());
        setPersonaIds(rUser.getPersonaIds());
        setProfileImageId(rUser.getProfileImageId());
        setShowAdultPlaceholders(rUser.isShowAdultPlaceholders());
        setMileStoneScore(rUser.getMileStoneScore());
        setAchievementScore(rUser.getAchievementScore());
        setInteractionScore(rUser.getInteractionScore());

        return this;
    }

    /**
     * With nothing stored, the NOT_SET network string is parsed, so callers receive
     * Gender.NOT_SET.
     */
    public synchronized Gender getGender() {
        String genderString = preferences.getString("gender", Gender.NOT_SET.getNetworkString());
        return Gender.Companion.fromNetworkString(genderString);
    }

    public synchronized int getPendingIdCount() {
        return pendingIds.size();
    }

    public synchronized UserDataManager setAllowIncognitoJots(boolean allowIncognitoJots) {
        if (!preferences.contains("allowIncognitoJots") || preferences.contains("allowIncognitoJots") && !Objects.equals(allowIncognitoJots, isAllowIncognitoJots())) {
            preferences.edit().putBoolean("allowIncognitoJots", allowIncognitoJots).apply();
            AppEvents.UserPropertyEvents.setAllowIncognitoJotsOnMyFeed(allowIncognitoJots);
        }
        return this;
    }

    public synchronized UserDataManager setNumIncognitoJotsCreated(int numIncognitoJotsCreated) {
        preferences.edit().putInt("numIncognitoJotsCreated", numIncognitoJotsCreated).apply();
        return this;
    }

    public synchronized UserDataManager applyUserStats(RUser rUser) {
        setGenome(rUser.getGenome());
        setNumUniqueVisitors(rUser.getNumUniqueVisitors());
        setNumCommunitiesJoined(rUser.getNumCommunitiesJoined());
        setCountryCode(rUser.getCountryCode());
        return this;
    }

    /**
     * Writes the stored values to disk before returning; each setter only queues its own write
     * with apply().
     */
    public synchronized void save() {
        preferences.edit().commit();
    }

    @Override
    public synchronized boolean isReceiveHeartedJotNotifications() {
        return preferences.getBoolean("receiveHeartedJotNotifications", true);
    }

    /**
     * Integer.MIN_VALUE marks "no genome stored", since 0 and -1 could be real values.
     */
    public synchronized int getGenome() {
        return preferences.getInt("genome", Integer.MIN_VALUE);
    }

    public synchronized int getNumUnreadConnections() {
        return preferences.getInt("numUnreadConnections", 0);
    }

    public synchronized UserDataManager setAllowMatureContent(boolean allowMatureContent) {
        if (!preferences.contains("allowMatureContent") || preferences.contains("allowMatureContent") && !Objects.equals(allowMatureContent, isAllowMatureContent())) {
            preferences.edit().putBoolean("allowMatureContent", allowMatureContent).apply();
            AppEvents.UserPropertyEvents.setAllowMatureContent(allowMatureContent);
        }
        return this;
    }

    public synchronized UserDataManager setNumInvitationsAccepted(int numInvitationsAccepted) {
        preferences.edit().putInt("numInvitationsAccepted", numInvitationsAccepted).apply();
        return this;
    }

    /**
     * Uses the snake_case keys; getLong throws JSONException when a key is missing, before
     * anything is stored.
     */
    public synchronized UserDataManager applyKpLevel(JSONObject kp) throws JSONException {

        // level information
        final short level = (short) kp.getLong("level");
        final long rawMaxKp = kp.getLong("max_kp");
        final long rawMinKp = kp.getLong("min_kp");
        final long rawKp = kp.getLong("kp");

        // karma progress
        final long kpSpan = rawMaxKp - rawMinKp;
        // Progress is the share of the level's kp range already reached. With min 100, max 300 and
        // kp 150 it is 50 / 200 = 0.25; a zero-width range counts as complete, which also avoids
        // dividing by zero.
        final float progress = (kpSpan == 0L) ? 1.0f : ((float) (rawKp - rawMinKp) / kpSpan);

        // forward
        setLevel(level);
        setMaxKpInLevel((int) rawMaxKp);
        setMinKpInLevel((int) rawMinKp);
        setKp((int) rawKp);
        setKarmaProgress(progress);

        return this;
    }

    @Override
    public synchronized boolean isReceiveLimitedCommentNotifications() {
        return preferences.getBoolean("receiveLimitedCommentNotifications", false);
    }

    /**
     * Adds up only the USER, JOT, COMMUNITY and SYSTEM groups; kinds in any other group are left
     * out. getUnreadCountForCategory(null) counts every kind.
     */
    public synchronized int getTotalUnreadCount() {
        return getUnreadCountForCategory(NotificationGroup.USER) + getUnreadCountForCategory(NotificationGroup.JOT) + getUnreadCountForCategory(NotificationGroup.COMMUNITY) + getUnreadCountForCategory(NotificationGroup.SYSTEM);
    }

    public synchronized UserDataManager setAllowNonFriendChatImages(boolean allowNonFriendChatImages) {
        if (!preferences.contains("allowNonFriendChatImages") || preferences.contains("allowNonFriendChatImages") && !Objects.equals(allowNonFriendChatImages, isAllowNonFriendChatImages())) {
            preferences.edit().putBoolean("allowNonFriendChatImages", allowNonFriendChatImages).apply();

            AppEvents.UserPropertyEvents.setAllowNonFriendChatImages(allowNonFriendChatImages);
        }
        return this;
    }

    public synchronized UserDataManager setNumInvitesLeft(int numInvitesLeft) {
        preferences.edit().putInt("numInvitesLeft", numInvitesLeft).apply();
        return this;
    }

    /**
     * Same calculation as applyKpLevel, but with camelCase keys and a per-source breakdown.
     */
    public synchronized UserDataManager applyKpInfo(JSONObject kp) throws JSONException {

        // level information
        final short level = (short) kp.getLong("level");
        final long rawMaxKp = kp.getLong("maxKp");
        final long rawMinKp = kp.getLong("minKp");
        final long rawKp = kp.getLong("kp");

        // kp by source (achievements, milestones, interactions)
        final JSONArray kpBySource = kp.optJSONArray("kpBySource");
        // Only the three named sources are stored; unknown sources are skipped, and a missing
        // amount stores 0.
        if (kpBySource != null) {
            for (int j = 0; j < kpBySource.length(); j++) {
                final JSONObject score = kpBySource.getJSONObject(j);
                switch (score.optString("source")) {
                    case "ACHIEVEMENTS":
                        UserDataManager.this.setAchievementScore(score.optInt("amount"));
                        break;
                    case "MILESTONES":
                        UserDataManager.this.setMileStoneScore(score.optInt("amount"));
                        break;
                    case "INTERACTIONS":
                        UserDataManager.this.setInteractionScore(score.optInt("amount"));
                        break;
                }
            }
        }

        // karma progress
        final long kpSpan = rawMaxKp - rawMinKp;
        // With min 0, max 1000 and kp 1000 this gives 1.0; kp below min gives a negative value,
        // which is stored as it is.
        final float rawKpProgress = (kpSpan == 0L) ? 1.0f : ((float) (rawKp - rawMinKp) / kpSpan);

        // forward
        setLevel(level);
        setMaxKpInLevel((int) rawMaxKp);
        setMinKpInLevel((int) rawMinKp);
        setKp((int) rawKp);
        setKarmaProgress(rawKpProgress);

        return this;
    }

    @Override
    public synchronized boolean isReceiveHelloNetworkMessages() {
        return preferences.getBoolean("receiveHelloNetworkMessages", true);
    }

    /**
     * The key is built like the one in applyCounters: a kind whose camel-case string is "Foo"
     * reads "numUnreadFooNotifications". Locale.US keeps the key the same whatever the device
     * locale.
     */
    public synchronized int getUnreadCount(NotificationKind type) {
        final String key = String.format(Locale.US, "numUnread%sNotifications", type.getNetworkStringCamelCase());
        return preferences.getInt(key, 0);
    }

    public synchronized UserDataManager setBanningMeCommunityIdList(List<String> banningMeCommunityIds) {
        return setBanningMeCommunityIds(CommonHelpers.joinList(banningMeCommunityIds));
    }

    public synchronized UserDataManager setNumJotCommentHeartsReceived(int numJotCommentHeartsReceived) {
        preferences.edit().putInt("numJotCommentHeartsReceived", numJotCommentHeartsReceived).apply();
        return this;
    }

    /**
     * Same as addMilestonesFromJson except that each entry is mapped from the FCM payload format;
     * getJSONObject throws if an element is not an object, leaving the earlier entries already
     * added.
     */
    public synchronized UserDataManager addMilestonesFromFcm(JSONArray fcmMilestones, boolean milestoneEnabled) throws JSONException {
        for (int j = 0; j < fcmMilestones.length(); j++) {
            JSONObject jsonObject = fcmMilestones.getJSONObject(j);
            MilestoneProgressInfo milestoneProgressInfo = new MilestoneProgressInfo();
            MilestoneProgressInfo.mapFcmJson(milestoneProgressInfo, jsonObject);
            storeMilestone(milestoneProgressInfo, milestoneEnabled);
            addMilestone(milestoneProgressInfo, milestoneEnabled);
        }
        return this;
    }

    @Override
    public synchronized boolean isReceiveCommunityNotifications() {
        return preferences.getBoolean("receiveCommunityNotifications", true);
    }

    public synchronized int getInteractionScore() {
        return preferences.getInt("interactionScore", -1);
    }

    /**
     * A null group counts every kind; otherwise only kinds whose group matches are summed.
     */
    public synchronized int getUnreadCountForCategory(NotificationGroup typeGroup) {
        int count = 0;
        NotificationKind[] notificationTypes = NotificationKind.values();
        for (NotificationKind notificationType : notificationTypes) {
            if (typeGroup == null || notificationType.getTypeGroup() == typeGroup) {
                count += getUnreadCount(notificationType);
            }
        }
        return count;
    }

    public synchronized UserDataManager setBanningMeCommunityIds(String banningMeCommunityIds) {
        if (Objects.equals(banningMeCommunityIds, getBanningMeCommunityIds())) return this;
        preferences.edit().putString("banningMeCommunityIds", banningMeCommunityIds).apply();
        return this;
    }

    public synchronized UserDataManager setNumJotCommentsReceived(int numJotCommentsReceived) {
        preferences.edit().putInt("numJotCommentsReceived", numJotCommentsReceived).apply();
        return this;
    }

    public synchronized UserDataManager addMilestonesFromJson(JSONArray milestones, boolean milestoneEnabled) throws JSONException {
        for (int j = 0; j < milestones.length(); j++) {
            JSONObject jsonObject = milestones.getJSONObject(j);
            MilestoneProgressInfo milestoneProgressInfo = new MilestoneProgressInfo();
            MilestoneProgressInfo.mapJson(milestoneProgressInfo, jsonObject);
            storeMilestone(milestoneProgressInfo, milestoneEnabled);
            addMilestone(milestoneProgressInfo, milestoneEnabled);
        }
        return this;
    }

    @Override
    public synchronized boolean isReceiveFriendAcceptNotifications() {
        return preferences.getBoolean("receiveFriendAcceptNotifications", true);
    }

    public MilestoneProgressInfo getJotCommentMilestone() {
        return jotCommentMilestone;
    }

    /**
     * Always puts persona 0 first when it is missing. The stored string "5,12" gives [0, 5, 12];
     * the default "0" gives [0].
     */
    public synchronized ArrayList<Integer> getPersonaIdList() {
        ArrayList<Integer> ids = CommonHelpers.parseIntegerList(getPersonaIdsString());

        if (!ids.contains(0)) {
            ids.add(0, 0);
        }

        return ids;
    }

    /**
     * Besides the user property, each real change also logs a coin balance event with the current
     * user id.
     */
    public synchronized UserDataManager setCoinBalance(int coinBalance) {
        if (Objects.equals(coinBalance, getCoinBalance())) return this;
        preferences.edit().putInt("coinBalance", coinBalance).apply();
        AppEvents.UserPropertyEvents.setNumCoins(coinBalance);
        AppEvents.CoinEvents.logCoinBalanceUpdate(getUserId(), coinBalance);
        return this;
    }

    public synchronized UserDataManager setNumJotHeartsReceived(int numJotHeartsReceived) {
        preferences.edit().putInt("numJotHeartsReceived", numJotHeartsReceived).apply();
        return this;
    }

    /**
     * Returns false when there is no metadata object or its milestone array is missing or empty,
     * and true after adding the milestones.
     */
    public synchronized boolean parseMilestoneMetadata(JSONObject payload, boolean milestoneEnabled) throws JSONException {
        final JSONObject resultMetadata = payload.optJSONObject("metadata");
        if (resultMetadata == null) {
            return false; // No milestones to parse
        }

        final JSONArray milestones = resultMetadata.optJSONArray("milestoneProgress");

        if (milestones == null || milestones.length() == 0) {
            Log.e(TAG, "There was resultMetadata but no milestoneProgress, this is a required/repeated field");
            return false;
        }

        addMilestonesFromJson(milestones, milestoneEnabled);
        return true;
    }

    @Override
    public synchronized boolean isReceiveCommentedJotNotifications() {
        return preferences.getBoolean("receiveCommentedJotNotifications", true);
    }

    public MilestoneProgressInfo getJotCreateMilestone() {
        return jotCreateMilestone;
    }

    public synchronized String getPersonaIdsString() {
        return preferences.getString("personaIds", "0");
    }

    public synchronized UserDataManager setHasCommunityCreated(boolean hasCommunityCreated) {
        preferences.edit().putBoolean("hasCommunityCreated", hasCommunityCreated).apply();
        return this;
    }

    public synchronized UserDataManager setNumJotsCreated(int numJotsCreated) {
        preferences.edit().putInt("numJotsCreated", numJotsCreated).apply();
        return this;
    }

    /**
     * Every notification kind gets a value, and a missing counter is stored as 0, so old unread
     * counts are overwritten instead of left in place.
     */
    public synchronized UserDataManager applyCounters(JSONObject counters) {
        this.setNumUnreadConnections(counters.optInt("numUnreadConnections", 0));
        this.setNumUnreadCommunities(counters.optInt("numUnreadCommunities", 0));
        this.setNumPendingFriendRequests(counters.optInt("numPendingFriendRequests", 0));

        NotificationKind notificationTypes[] = NotificationKind.values();
        for (NotificationKind notificationType : notificationTypes) {
            String counterKey = String.format(Locale.US, "numUnread%sNotifications", notificationType.getNetworkStringCamelCase());
            int value = counters.optInt(counterKey, 0);
            if (value > 0) {
                Log.e(TAG, "FB counter shows " + value + " notification(s) for:" + counterKey);
            }

            // Passes the key string built above, which matches the format getUnreadCount reads.
            this.setUnreadCount(counterKey, value);
        }

        // Listeners are notified on the main thread after all counters are written.
        this.notifyListenersOnMain();

        return this;
    }

    @Override
    public synchronized boolean isReceiveCommunityLeaderNotifications() {
        return preferences.getBoolean("receiveCommunityLeaderNotifications", true);
    }

    public MilestoneProgressInfo getJotHeartMilestone() {
        return jotHeartMilestone;
    }

    /**
     * Removes persona 0 by value through the Integer cast; only the first 0 is removed if the
     * string holds more than one.
     */
    public synchronized ArrayList<Integer> getPersonaIdListExcludingZero() {
        ArrayList<Integer> ids = CommonHelpers.parseIntegerList(getPersonaIdsString());

        if (ids.contains(0)) {
            ids.remove((Integer) 0);
        }

        return ids;
    }

    public synchronized UserDataManager setCountryCode(String countryCode) {
        if (Objects.equals(countryCode, getCountryCode())) return this;
        preferences.edit().putString("countryCode", countryCode).apply();
        return this;
    }

    public synchronized UserDataManager setNumOutgoingFriendsAccepted(int numOutgoingFriendsAccepted) {
        preferences.edit().putInt("numOutgoingFriendsAccepted", numOutgoingFriendsAccepted).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveConnectionNotifications() {
        return preferences.getBoolean("receiveConnectionNotifications", true);
    }

    public synchronized float getKarmaProgress() {
        // At stored level 40 progress is always 1.0, whatever is stored; setKarmaProgress compares
        // against this result, so storing 1.0 at that level is skipped.
        if (getLevel() == 40) return 1.0f;
        return preferences.getFloat("karmaProgress", -1.0f);
    }

    /**
     * Stored as a Gson JSON array; with nothing stored, a new empty list is returned rather than
     * null.
     */
    public synchronized ArrayList<Integer> getPersonasForSearch() {
        final String json = preferences.getString("personasForSearch", null);
        if (json != null)
            //noinspection Convert2Diamond
            return new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<Integer>>() {
            }.getType());
        else return new ArrayList<>();
    }

    public synchronized UserDataManager setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
        return this;
    }

    public synchronized UserDataManager setNumPendingFriendRequests(int numPendingFriendRequests) {
        preferences.edit().putInt("numPendingFriendRequests", numPendingFriendRequests).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveFriendRequestNotifications() {
        return preferences.getBoolean("receiveFriendRequestNotifications", true);
    }

    public synchronized int getKp() {
        return preferences.getInt("kp", -1);
    }

    /**
     * Parsing of the stored string, including a missing one, is left to LocaleUtils.
     */
    public synchronized PhoneNumber getPhoneNumber() {
        String numberString = preferences.getString("phoneNumber", null);
        return LocaleUtils.parsePhoneNumber(numberString);
    }

    public synchronized UserDataManager setEmail(String email) {
        if (Objects.equals(email, getEmail())) return this;
        preferences.edit().putString("email", email).apply();

        AppEvents.UserPropertyEvents.setUserEmail(email);
        AppEvents.UserPropertyEvents.setEmail(email);

        // Unlike setUnverifiedEmail, this identifies the user on every real change, even when the
        // new email is null or empty.
        Instabug.identifyUser(getFullName(), email);

        return this;
    }

    public synchronized UserDataManager setNumProfileHeartsReceived(int numProfileHeartsReceived) {
        preferences.edit().putInt("numProfileHeartsReceived", numProfileHeartsReceived).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveIcebreakerMessages() {
        return preferences.getBoolean("receiveIcebreakerMessages", true);
    }

    public synchronized Language getLanguageForSearch() {
        String codeString = preferences.getString("languageForSearch", Language.ENGLISH.getNetworkString());
        return Language.Companion.fromNetworkString(codeString);
    }

    public synchronized Language getPrimaryLanguage() {
        String codeString = preferences.getString("primaryLanguage", null);
        return Language.Companion.fromNetworkString(codeString);
    }

    public synchronized UserDataManager setEnteredEmailOrPhone(String enteredEmailOrPhone) {
        preferences.edit().putString("enteredEmailOrPhone", enteredEmailOrPhone).apply();
        return this;
    }

    public synchronized UserDataManager setNumReceivedPotentials(int numReceivedPotentials) {
        preferences.edit().putInt("numReceivedPotentials", numReceivedPotentials).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveAnyCommentedJotNotifications() {
        return preferences.getBoolean("receiveAnyCommentedJotNotifications", true);
    }

    public synchronized String getLastAchievementRarityHash() {
        return preferences.getString("lastAchievementRarityHash", null);
    }

    public MilestoneProgressInfo getProfileHeartMilestone() {
        return profileHeartMilestone;
    }

    /**
     * Chains the two setters, so both values are queued for writing in this order.
     */
    public synchronized UserDataManager setEnteredCredentials(String enteredEmailOrPhone, String enteredHashedPassword) {
        return setEnteredEmailOrPhone(enteredEmailOrPhone).setEnteredHashedPassword(enteredHashedPassword);
    }

    public synchronized UserDataManager setNumSuggestedPotentials(int numSuggestedPotentials) {
        preferences.edit().putInt("numSuggestedPotentials", numSuggestedPotentials).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveProfileNotifications() {
        return preferences.getBoolean("receiveProfileNotifications", true);
    }

    public synchronized String getLastAchievementsHash() {
        return preferences.getString("lastAchievementsHash", null);
    }

    public synchronized String getProfileImageId() {
        return preferences.getString("profileImageId", null);
    }

    public synchronized UserDataManager setEnteredHashedPassword(String enteredHashedPassword) {
        preferences.edit().putString("enteredHashedPassword", enteredHashedPassword).apply();
        return this;
    }

    public synchronized UserDataManager setNumUniqueVisitors(int numUniqueVisitors) {
        preferences.edit().putInt("numUniqueVisitors", numUniqueVisitors).apply();
        return this;
    }

    @Override
    public synchronized boolean isReceiveLimitedHeartNotifications() {
        return preferences.getBoolean("receiveLimitedHeartNotifications", false);
    }

    public synchronized String getLastCompatibilityDescriptionHash() {
        return preferences.getString("lastCompatibilityDescriptionHash", null);
    }

    public synchronized int getModalQueueSize() {
        return modalQueue.size();
    }

    public synchronized UserDataManager setFbAuthToken(String fbAuthToken) {
        preferences.edit().putString("fbAuthToken", fbAuthToken).apply();
        return this;
    }

    public synchronized UserDataManager setNumUnreadCommunities(int numUnreadCommunities) {
        preferences.edit().putInt("numUnreadCommunities", numUnreadCommunities).apply();
        return this;
    }

    public synchronized String getLastExpressionsHash() {
        return preferences.getString("lastExpressionsHash", null);
    }

    public synchronized boolean isSeenSaveToCameraPermission() {
        return preferences.getBoolean("seenSaveToCameraPermission", false);
    }

    public synchronized UserDataManager setFcmToken(String fcmToken) {
        preferences.edit().putString("fcmToken", fcmToken).apply();
        return this;
    }

    public synchronized UserDataManager setNumUnreadConnections(int numUnreadConnections) {
        preferences.edit().putInt("numUnreadConnections", numUnreadConnections).apply();
        return this;
    }

    public synchronized String getLastGiftHash() {
        return preferences.getString("lastGiftHash", null);
    }

    public synchronized boolean isShowAdultPlaceholders() {
        return preferences.getBoolean("showAdultPlaceholders", true);
    }

    public synchronized UserDataManager setFirstName(String firstName) {
        if (Objects.equals(firstName, getFirstName())) return this;
        preferences.edit().putString("firstName", firstName).apply();

        AppEvents.UserPropertyEvents.setFirstName(firstName);

        if (getLastName() != null && getLastName().length() > 0) {
            AppEvents.UserPropertyEvents.setName(firstName, getLastName());
        }

        return this;
    }

    /**
     * Writes under whatever key is given, with no change check; callers must build the key in the
     * same format as getUnreadCount.
     */
    public synchronized UserDataManager setUnreadCount(String key, int value) {
        preferences.edit().putInt(key, value).apply();

        return this;
    }

    /**
     * Duplicate registrations are refused by identity. References to collected listeners stay in
     * the list until notifyListeners removes them.
     */
    public synchronized void addListener(final UserDataManager.ModalQueueListener listener) {
        Iterator<WeakReference<UserDataManager.ModalQueueListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<UserDataManager.ModalQueueListener> ref = iterator.next();
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<UserDataManager.ModalQueueListener>(listener));
    }

    public synchronized String getLastHeroClassesHash() {
        return preferences.getString("lastHeroClassesHash", null);
    }

    public synchronized boolean isShowLastSeenTime() {
        return preferences.getBoolean("showLastSeenTime", true);
    }

    /**
     * Expects a non-null gender, since its network string is stored and reported after the
     * equality check.
     */
    public synchronized UserDataManager setGender(Gender gender) {
        if (Objects.equals(gender, getGender())) return this;
        preferences.edit().putString("gender", gender.getNetworkString()).apply();

        AppEvents.UserPropertyEvents.setGender(gender.getNetworkString());

        return this;
    }

    /**
     * Joins the ids into a string and sends them through savePersonaIds, which filters them before
     * storing.
     */
    public synchronized UserDataManager setPersonaIds(List<Integer> personaIds) {
        return savePersonaIds(CommonHelpers.joinList(personaIds));
    }

    /**
     * Same threading rule as showNextModal: off-main calls post the enqueue, main-thread calls run
     * it at once.
     */
    public synchronized void enqueueModalAndShowOnMain(final Modal modal, final String modalId, final BaseActivity currentActivity) {
        Runnable enqueueRunnable = () -> enqueueModalAndShow(modal, modalId, currentActivity);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(enqueueRunnable);
        } else {
            enqueueRunnable.run();
        }
    }

    /**
     * With nothing stored, epoch 0 is returned, so every real timestamp compares as later.
     */
    public synchronized Date getLastMyCommunitiesFetch() {
        return new Date(preferences.getLong("lastMyCommunitiesFetch", 0L));
    }

    public synchronized String getUnverifiedEmail() {
        return preferences.getString("unverifiedEmail", null);
    }

    public synchronized UserDataManager setGenome(int genome) {
        if (Objects.equals(genome, getGenome())) return this;
        preferences.edit().putInt("genome", genome).apply();

        return this;
    }

    /**
     * Filters the parsed ids through a Realm query that takes the user's mature and adult flags,
     * then stores them only if the joined string changed.
     */
    public synchronized UserDataManager savePersonaIds(String idString) {
        ArrayList<Integer> idsToSave = CommonHelpers.parseIntegerList(idString);

        boolean hasMature, hasAdult;
        RealmQueries realmQueries;

        hasMature = getInstance().isAllowMatureContent();
        hasAdult = getInstance().isAllowAdultContent();
        // try-with-resources closes the Realm instance even when the query throws.
        try (final Realm realm = Realm.getDefaultInstance()) {
            realmQueries = RealmQueries.createForRealm(realm);
            idsToSave = realmQueries.findPersonaIdsIn(idsToSave, hasMature, hasAdult);
        }

        String toSaveString = CommonHelpers.joinList(idsToSave);
        Log.e(TAG, "PERSONAS sorted and being saved: " + toSaveString + ", old: " + getPersonaIdsString());

        // Reports the persona count and each id in slot order, 1 to n, then marks slots n+1 to 6
        // as not set. With three ids, slots 1 to 3 get values and 4 to 6 are cleared.
        if (!Objects.equals(toSaveString, getPersonaIdsString())) {
            preferences.edit().putString("personaIds", toSaveString).apply();

            AppEvents.UserPropertyEvents.setNumPersonas(idsToSave.size());

            int iii = 0;
            for (Integer next : idsToSave) {
                iii++;
                AppEvents.UserPropertyEvents.setPersonaValue(iii, next);
            }

            // The bound of 7 limits the slots to numbers up to 6.
            for (int ii = idsToSave.size() + 1; ii < 7; ii++) {
                AppEvents.UserPropertyEvents.setPersonaNotSet(ii);
            }
        }

        return this;
    }

    public synchronized void enqueueModalOnMain(final Modal modal, final String modalId) {
        Runnable enqueueRunnable = () -> enqueueModal(modal, modalId);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(enqueueRunnable);
        } else {
            enqueueRunnable.run();
        }
    }

    public synchronized Date getLastMyCommunitiesUpdate() {
        return new Date(preferences.getLong("lastMyCommunitiesUpdate", 0L));
    }

    public synchronized PhoneNumber getUnverifiedPhoneNumber() {
        String numberString = preferences.getString("unverifiedPhoneNumber", null);
        return LocaleUtils.parsePhoneNumber(numberString);
    }

    public synchronized UserDataManager setInteractionScore(int interactionScore) {
        preferences.edit().putInt("interactionScore", interactionScore).apply();
        return this;
    }

    public synchronized UserDataManager setPersonasForSearch(List<Integer> personasForSearch) {
        final com.google.gson.Gson gson;
        gson = new com.google.gson.Gson();
        preferences.edit().putString("personasForSearch", gson.toJson(personasForSearch)).apply();

        return this;
    }

    /**
     * getPersonaIdList already includes 0, so the cap of 6 counts it. [0, 5] plus 9 becomes [0, 5,
     * 9]; an id already present, or a full list, is left unchanged.
     */
    public synchronized UserDataManager addPersonaId(int id) {
        ArrayList<Integer> ids = getPersonaIdList();

        if (ids.size() < 6 && !ids.contains(id)) {
            ids.add(id);
        }

        ArrayList<Integer> sortedIds;
        // The list is filtered here and filtered again in savePersonaIds, both times with the same
        // content flags.
        try (final Realm realm = Realm.getDefaultInstance()) {
            boolean hasMature = getInstance().isAllowMatureContent();
            boolean hasAdult = getInstance().isAllowAdultContent();
            sortedIds = RealmQueries.createForRealm(realm).findPersonaIdsIn(ids, hasMature, hasAdult);
        }

        return setPersonaIds(sortedIds);
    }

    public synchronized String getLastName() {
        return preferences.getString("lastName", null);
    }

    public synchronized String getUserId() {
        return preferences.getString("userId", "UNAVAILABLE--WHY?");
    }

    public synchronized UserDataManager setAlreadyCommented(boolean alreadyCommented) {
        preferences.edit().putBoolean("isAlreadyCommented", alreadyCommented).apply();
        return this;
    }

    public synchronized UserDataManager setPhoneNumber(PhoneNumber phoneNumber) {
        if (Objects.equals(phoneNumber, getPhoneNumber())) return this;
        preferences.edit().putString("phoneNumber", LocaleUtils.formatPhoneNumber(phoneNumber)).apply();

        AppEvents.UserPropertyEvents.setPhone(LocaleUtils.formatPhoneNumber(phoneNumber));

        return this;
    }

    /**
     * Not synchronized; it reads the level through the synchronized getter and starts the prompt
     * through ParentActivity with the "rate_us_modal" action.
     */
    public void maybeShowRateUsPrompt(Activity activity) {

        /*
         * Prompt for a rating if the user has reached a level greater than the level at which the
         * prompt was last shown, their level is at least 2, and they haven't rated us yet.
         */

        String msg = "level is " + UserDataManager.getInstance().getLevel();

        // The prompt shows only when the level has risen past the last prompted level, is at least
        // 2, and the stored choice is not RATING. At level 3 after a prompt at 2 it shows again;
        // at 2 after a prompt at 2 it does not.
        if (rateUsPromptLevel < UserDataManager.getInstance().getLevel()) {
            if (getLevel() >= 2 && getRateUsChoice() != RateUsChoice.RATING) {

                final Intent intent = ParentActivity.createIntent(activity);
                intent.setAction("rate_us_modal");
                activity.startActivity(intent);

                // save the current level for the next update check
                rateUsPromptLevel = UserDataManager.getInstance().getLevel();
            }
        }
    }

    public synchronized String getLastPersonaStatsHash() {
        return preferences.getString("lastPersonaStatsHash", null);
    }

    /**
     * With nothing stored, the choice is LATER, so a new user can still be prompted.
     */
    public RateUsChoice getRateUsChoice() {
        return RateUsChoice.fromNetworkString(preferences.getString("rateUsChoice", RateUsChoice.LATER.getNetworkString()));
    }

    /**
     * Objects.equals boxes both floats to Float, so NaN counts as equal to NaN and 0.0f differs
     * from -0.0f.
     */
    public synchronized UserDataManager setKarmaProgress(float karmaProgress) {
        if (Objects.equals(karmaProgress, getKarmaProgress())) return this;
        preferences.edit().putFloat("karmaProgress", karmaProgress).apply();

        return this;
    }

    public synchronized UserDataManager setPrimaryLanguage(Language primaryLanguage) {
        if (Objects.equals(primaryLanguage, getPrimaryLanguage())) return this;
        preferences.edit().putString("primaryLanguage", primaryLanguage.getNetworkString()).apply();

        AppEvents.UserPropertyEvents.setPrimaryLanguage(primaryLanguage.toString());

        return this;
    }

    public synchronized UserDataManager addPendingId(String pendingId) {
        pendingIds.add(pendingId);
        return this;
    }

    public synchronized String getLastPersonasHash() {
        return preferences.getString("lastPersonasHash", null);
    }

    /**
     * The stored index picks a theme, and CommonHelpers decides the final theme; a missing (-1) or
     * out-of-range index gives TROPICAL_VIOLET.
     */
    public synchronized AppTheme getColorTheme() {

        if (getUserThemeSelection() < AppTheme.values().length && getUserThemeSelection() != -1) {
            // the stored selection is the index of the theme enum
            return CommonHelpers.resolveTheme(AppTheme.values()[getUserThemeSelection()]);
        }

        // return tropical violet as the default
        return AppTheme.TROPICAL_VIOLET;
    }

    public synchronized UserDataManager setKp(int kp) {
        if (Objects.equals(kp, getKp())) return this;
        preferences.edit().putInt("kp", kp).apply();

        return this;
    }

    public synchronized UserDataManager setProfileImageId(String profileImageId) {
        if (Objects.equals(profileImageId, getProfileImageId())) return this;
        preferences.edit().putString("profileImageId", profileImageId).apply();

        return this;
    }

    public synchronized void resetUserData() {
        // keep the theme selection across the reset
        int userTheme = getUserThemeSelection();
        // apply() updates the in-memory map at once, so the getters below already see empty values
        // while the disk write is still pending.
        preferences.edit().clear().apply();
        reset();
        // The theme key is now gone and reads -1, so applyColorTheme finds a difference and writes
        // the saved index again. A saved -1 fails its range check, and the theme stays unset.
        applyColorTheme(userTheme);
    }

    public synchronized String getLastProfileFactsHash(int personaId) {
        return preferences.getString("lastProfileFactsHash" + personaId, null);
    }

    public synchronized int getUserThemeSelection() {
        return preferences.getInt("userThemeSelection", -1);
    }

    public synchronized UserDataManager setLanguageForSearch(Language languageForSearch) {
        if (Objects.equals(languageForSearch, getLanguageForSearch())) return this;
        preferences.edit().putString("languageForSearch", languageForSearch.getNetworkString()).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveAnyCommentedJotNotifications(boolean receiveAnyCommentedJotNotifications) {
        if (!preferences.contains("receiveAnyCommentedJotNotifications") || preferences.contains("receiveAnyCommentedJotNotifications") && !Objects.equals(receiveAnyCommentedJotNotifications, isReceiveAnyCommentedJotNotifications())) {
            preferences.edit().putBoolean("receiveAnyCommentedJotNotifications", receiveAnyCommentedJotNotifications).apply();
            AppEvents.UserPropertyEvents.setReceiveAnyCommentedJotNotifications(receiveAnyCommentedJotNotifications);
        }
        return this;
    }

    /**
     * Empties the queue on the main thread and resolves the promise afterwards; queuedModalIds is
     * kept, so the cleared modals' ids still cannot be queued again.
     */
    public synchronized void clearModalQueue(final Promise<Void> promise) {
        Runnable clearModalQueue = new Runnable() {
            // The loop finishes before clear(), so every cleared notification is still recorded
            // for deletion.
            @Override
            public synchronized void run() {
                // mark every notification modal in the queue for deletion
                for (Modal modal : modalQueue) {
                    if (modal instanceof NotificationInfo) {
                        NotificationInfo notificationInfo = (NotificationInfo) modal;
                        modalsToDelete.add(notificationInfo.getNotificationId());
                    }
                }
                modalQueue.clear();

                // The promise resolves only after the queue is empty; posted calls resolve later,
                // on the main thread.
                promise.resolve(null);
            }
        };

        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(clearModalQueue);
        } else {
            clearModalQueue.run();
        }
    }

    /**
     * Returns 0, never null, for a persona with no stored date, which fits the Long equality check
     * in the setter.
     */
    public synchronized Long getLastProfileFetchDate(int personaId) {
        return preferences.getLong("lastProfileFetchDate" + personaId, 0L);
    }

    /**
     * True only when the user id, the entered login and the hashed password are all non-empty.
     */
    public synchronized boolean hasCredentials() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getEnteredEmailOrPhone()) && !TextUtils.isEmpty(getEnteredHashedPassword());
    }

    public synchronized UserDataManager setLastAchievementRarityHash(String lastAchievementRarityHash) {
        if (Objects.equals(lastAchievementRarityHash, getLastAchievementRarityHash())) return this;
        preferences.edit().putString("lastAchievementRarityHash", lastAchievementRarityHash).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveCommentedJotNotifications(boolean receiveCommentedJotNotifications) {
        if (!preferences.contains("receiveCommentedJotNotifications") || preferences.contains("receiveCommentedJotNotifications") && !Objects.equals(receiveCommentedJotNotifications, isReceiveCommentedJotNotifications())) {
            preferences.edit().putBoolean("receiveCommentedJotNotifications", receiveCommentedJotNotifications).apply();

            AppEvents.UserPropertyEvents.setReceiveCommentedJotNotifications(receiveCommentedJotNotifications);
        }
        return this;
    }

    /**
     * Not synchronized, like getModalsToDelete; it empties the live list that those callers hold.
     */
    public void clearModalsToDelete() {
        modalsToDelete.clear();
    }

    public synchronized String getLastTopCommunitiesHash() {
        return preferences.getString("lastTopCommunitiesHash", null);
    }

    public synchronized boolean isAlreadyCommented() {
        return preferences.getBoolean("isAlreadyCommented", false);
    }

    public synchronized UserDataManager setLastAchievementsHash(String lastAchievementsHash) {
        if (Objects.equals(lastAchievementsHash, getLastAchievementsHash())) return this;
        preferences.edit().putString("lastAchievementsHash", lastAchievementsHash).apply();
        return this;
    }

    public synchronized UserDataManager setReceiveCommunityLeaderNotifications(boolean receiveCommunityLeaderNotifications) {
        if (!preferences.contains("receiveCommunityLeaderNotifications") || preferences.contains("receiveCommunityLeaderNotifications") && !Objects.equals(receiveCommunityLeaderNotifications, isReceiveCommunityLeaderNotifications())) {
            preferences.edit().putBoolean("receiveCommunityLeaderNotifications", receiveCommunityLeaderNotifications).apply();

            AppEvents.UserPropertyEvents.setEnableCommunityNotifications(receiveCommunityLeaderNotifications);
        }
        return this;
    }

    /**
     * Starts the deletion only once every queued modal is gone and at least one id is waiting, so
     * notifications are never deleted while modals are still queued.
     */
    public void deleteDoneModals() {
        if (modalQueue.isEmpty() && !getModalsToDelete().isEmpty()) {
            NotificationSync.deleteModals();
        }
        String msg = "deleteAllModalsIfDone, modalsToDelete=" + Arrays.toString(modalsToDelete.toArray());
    }

    public synchronized int getLevel() {
        return preferences.getInt("level", -1);
    }

    public synchronized boolean hasCommunityCreated() {
        return preferences.getBoolean("hasCommunityCreated", false);
    }

    public synchronized UserDataManager setLastCompatibilityDescriptionHash(String lastCompatibilityDescriptionHash) {
        if (Objects.equals(lastCompatibilityDescriptionHash, getLastCompatibilityDescriptionHash()))
            return this;
        preferences.edit().putString("lastCompatibilityDescriptionHash", lastCompatibilityDescriptionHash).apply();

        return this;
    }

    public synchronized UserDataManager setReceiveCommunityNotifications(boolean receiveCommunityNotifications) {
        if (!preferences.contains("receiveCommunityNotifications") || preferences.contains("receiveCommunityNotifications") && !Objects.equals(receiveCommunityNotifications, isReceiveCommunityNotifications())) {
            preferences.edit().putBoolean("receiveCommunityNotifications", receiveCommunityNotifications).apply();

            AppEvents.UserPropertyEvents.setEnableCommunityNotifications(receiveCommunityNotifications);
        }
        return this;
    }

    /**
     * Returns null on an empty queue; otherwise removes and returns the head, so getCurrentModal
     * then sees the next modal.
     */
    public synchronized Modal dequeueNextModal() {
        if (modalQueue.isEmpty()) return null;
        String msg;
        msg = "dequeueNextModal BEFORE size=" + modalQueue.size() + " modalQueue=" + Arrays.toString(modalQueue.toArray());
        Modal toReturn = modalQueue.remove(0);
        msg = "dequeueNextModal AFTER size=" + modalQueue.size() + " modalQueue=" + Arrays.toString(modalQueue.toArray());
        return toReturn;

    }

    public synchronized boolean isLimitFOFJots() {
        return preferences.getBoolean("limitFOFJots", true);
    }

    public synchronized boolean isModalShowing() {
        return modalShowing;
    }

    public synchronized UserDataManager setLastExpressionsHash(String lastExpressionsHash) {
        if (Objects.equals(lastExpressionsHash, getLastExpressionsHash())) return this;
        preferences.edit().putString("lastExpressionsHash", lastExpressionsHash).apply();

        return this;
    }

    public synchronized UserDataManager setReceiveConnectionNotifications(boolean receiveConnectionNotifications) {
        preferences.edit().putBoolean("receiveConnectionNotifications", receiveConnectionNotifications).apply();
        return this;
    }

    /**
     * Holds no lock of its own. When called inline it runs inside enqueueModalAndShowOnMain's
     * lock; when posted, it runs later on the main thread.
     */
    private void enqueueModalAndShow(final Modal modal, final String modalId, BaseActivity currentActivity) {
        // Skips a modal already in the queue by equals, or one whose id was queued before; the id
        // is recorded either way.
        if (!modalQueue.contains(modal) && !queuedModalIds.contains(modalId)) {
            String msg = "addModalToQueue " + modal.toString();
            modalQueue.add(modal);
        }
        queuedModalIds.add(modalId);

        // Showing needs an activity; without one, the modal just waits in the queue.
        if (currentActivity != null) showNextModal(currentActivity);

        // The size is reported even when nothing was added, so the listener sees the current
        // length after each call.
        if (modalQueueListener != null) {
            modalQueueListener.reportProgress((double) modalQueue.size());
        }
    }

    /**
     * Same dedup and progress reporting as enqueueModalAndShow, but never tries to show anything.
     */
    private void enqueueModal(final Modal modal, final String modalId) {
        if (!modalQueue.contains(modal) && !queuedModalIds.contains(modalId)) {
            String msg = "addModalToQueue " + modal.toString();
            modalQueue.add(modal);
        }
        queuedModalIds.add(modalId);

        if (modalQueueListener != null) {
            modalQueueListener.reportProgress((double) modalQueue.size());
        }
    }

    /**
     * Cleared references are collected during the loop and removed afterwards in a single
     * removeAll.
     */
    private void notifyListeners() {
        List<WeakReference<UserDataManager.ModalQueueListener>> toRemove = new ArrayList<WeakReference<UserDataManager.ModalQueueListener>>(listeners.size());

        for (WeakReference<UserDataManager.ModalQueueListener> ref : listeners) {
            final UserDataManager.ModalQueueListener listener = ref.get();
            if (listener == null) {
                toRemove.add(ref);
            } else {
                listener.onChanged();
            }
        }

        listeners.removeAll(toRemove);
    }

    /**
     * Called on the main thread by notifyListenersOnMain, after applyCounters writes new unread
     * counts.
     */
    public interface ModalQueueListener {
        void onChanged();
    }
}
