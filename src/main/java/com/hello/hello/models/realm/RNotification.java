/*
 * Stores one notification as a Realm model object and fills it from a server notification JSON
 * object through mapJson. mapJson first checks the deleted flag, then stores the type string;
 * every later kind check reads it back through getType, so that order matters. Kind-specific
 * branches fill onboarding, persona unlock, achievement, milestone, daily karma and level-up data,
 * and create nested managed objects with realm.createObject. Private helpers then map the shared
 * actor, jot, message, community, persona-update and user-visit sub-objects; several of them write
 * the same contentId and actorProfileImage fields, so later ones overwrite earlier ones. Getters
 * rebuild enums from stored strings and shorts, and the image-id setters also start a Glide
 * preload.
 */
package com.hello.hello.models.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.realm.constants.RealmConstants;

import com.hello.hello.enums.ActivityItemType;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.NotificationKind;
import com.hello.hello.enums.OnboardingStep;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.AchievementNotificationInfo;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.UserMentionNotificationInfo;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RNotificationRealmProxyInterface;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm model for a single notification. Every public getter and setter goes through a realmGet$
 * or realmSet$ method instead of touching a field directly.
 */
@SuppressWarnings("ConstantConditions")
public class RNotification extends RealmObject implements com_hello_hello_models_realm_RNotificationRealmProxyInterface
{
    /**
     * Copied from the JSON sortId key, with an empty string when the key is absent.
     */
    private String sortId;                                  // value used for sorting
    private int    personaId;
    /**
     * Raw personaIds string from the actor object, stored exactly as received with no parsing.
     */
    private String userPersonaIds;

    private String notificationId;
    private Long milestoneTier;
    private Long milestoneCount;
    private long numCoins;
    /**
     * These three lists are filled only by mapRewardInfo from a level-up rewards object.
     * unlockedFeatureIds keeps its previous value when the rewards have no unlockedFeature array.
     */
    private RealmList<String> unlockedExpressions;
    private RealmList<Integer> unlockedGiftIds;
    private RealmList<Integer> unlockedFeatureIds;
    private Long awardedKp;
    /**
     * kpBefore and kpAfter are set only when a milestone reports a nonzero awardedKp.
     */
    private KpProgressInfo kpBefore;
    private KpProgressInfo kpAfter;
    private String activityType;
    private String actorId;
    private int achievementId;
    private String actorProfileImage;
    private String contentId;
    private String conversationId;
    private String messageId;
    /**
     * Persona arrays joined with commas by mapPersonaUpdateNotificationInfo. The field is left
     * unchanged when the incoming array is empty.
     */
    private String newPersonaCSV;
    private String oldPersonaCSV;
    private String communityImageId;
    /**
     * Jot background color after CommonHelpers.opaqueColor. 0xFFFFFF is passed in when the jot has
     * no bgColor key.
     */
    private int bgColor;
    private String jotType;
    private short numHearts;
    private short numComments;
    private short numJots;
    private short numMessages;
    private Date date;
    /**
     * Holds the DeletionStatus as its short code; getSyncStatus turns it back into the enum.
     */
    private short syncStatusValue;
    private long level;
    /**
     * Read from the userVisitNotificationInfo triggers key.
     */
    private long triggerNum; // times triggered

    /**
     * Raw type string. getType converts it to a NotificationKind on every call, so it must be
     * stored before any kind check runs.
     */
    private String typeValue;
    private String typeGroupValue;
    /**
     * Raw onboarding step string, converted on read by getNotificationOnBoardingType.
     */
    private String notificationOnBoardingType;
    private AchievementNotificationInfo achievementNotificationInfo;
    private DailyKarmaInfo dailyKarmaInfo;
    private UserMentionNotificationInfo userMentionNotificationInfo;
    private String communityName;
    private String text;
    private String backgroundImageId;
    private int numMembers;
    private int newJotNumbers;
    private String actorName;
    private String lastName;
    private boolean viewed;

    /**
     * Gives the three nullable Long counters a boxed 0, so a fresh instance reports zero instead
     * of null until mapping overwrites them.
     */
    public RNotification()
    {
        setMilestoneCount(0L);
        setMilestoneTier(0L);
        setAwardedKp(0L);
    }

    /**
     * Copies the actor's id, name, profile image and persona ids, using empty-string defaults for
     * the optional keys.
     */
    private static void mapActorJson(@NonNull RNotification rObj, @NonNull JSONObject actorObj) throws JSONException
    {
        // getString throws JSONException when userId is missing, so an actor object without one
        // aborts the whole mapJson call at this point.
        rObj.setActorId(actorObj.getString("userId"));
        rObj.setActorId(actorObj.optString("userId", ""));
        // Goes through setActorProfileImage, which preloads the image whenever the id is
        // non-empty. The empty-string default keeps that setter's isEmpty call away from null.
        rObj.setActorProfileImage(actorObj.optString("profileImageId", ""));
        rObj.setActorName(actorObj.optString("firstName", ""));
        rObj.setLastName(actorObj.optString("lastName", ""));
        rObj.setUserPersonaIds(actorObj.optString("personaIds", ""));

    }

    /**
     * Maps community info. id, name and imageId are required, and getString throws when any of
     * them is absent. Member and jot counts fall back to 0 through optInt.
     */
    private static void mapCommunityJson(@NonNull RNotification rObj, @NonNull JSONObject communityObj) throws JSONException
    {
        // The community id overwrites contentId. mapJson calls this helper after the jot and
        // message helpers, so the community id wins over both.
        rObj.setContentId(communityObj.getString("id"));
        rObj.setCommunityName(communityObj.getString("name"));
        // setCommunityImageId also preloads the image when the id is non-empty.
        rObj.setCommunityImageId(communityObj.getString("imageId"));
        rObj.setNumMembers(communityObj.optInt("numMembers"));
        rObj.setNewJotNumbers(communityObj.optInt("numJots"));
        // The same imageId also fills backgroundImageId.
        rObj.setBackgroundImageId(communityObj.optString("imageId", ""));
    }

    /**
     * Maps jot data: the id becomes contentId, and the type, background color and image are
     * copied.
     */
    private static void mapJotJson(@NonNull RNotification rObj, @NonNull JSONObject jotObj) throws JSONException
    {
        // jotId is required; getString throws when it is missing.
        rObj.setContentId(jotObj.getString("jotId"));
        rObj.setJotType(jotObj.optString("jotType", ""));
        rObj.setBgColor(CommonHelpers.opaqueColor(jotObj.optInt("bgColor", 0xFFFFFF)));
        // The jot's imageId is stored in actorProfileImage. mapJson runs this after mapActorJson,
        // so when both objects are present the jot image replaces the actor's profile image.
        rObj.setActorProfileImage(jotObj.optString("imageId", ""));
    }

    /**
     * Fills rObj from one notification JSON object. The Realm is used only to create nested
     * managed objects, and realm.createObject works only inside a write transaction, so callers
     * must already hold one. Required keys such as type, date and viewed throw JSONException, and
     * rObj may by then hold some of the new values.
     */
    public static void mapJson(@NonNull RNotification rObj,
                               @NonNull JSONObject json,
                               @NonNull Realm realm) throws JSONException
    {

        // A deleted notification only gets its status updated. The early return leaves every other
        // stored field as it was, including a null date on a never-mapped instance.
        if (json.optBoolean("deleted", false))
        {
            rObj.setSyncStatus(DeletionStatus.DELETED);
            return;
        }

        rObj.setSyncStatus(DeletionStatus.NONE);
        // typeValue has to be written before the kind checks below, because getType reads it back
        // each time.
        rObj.setTypeValue(json.getString("type"));
        if(rObj.getType().equals(NotificationKind.ONBOARDING))
        {
            // A missing onboarding object leaves the step unset. An onboarding object without its
            // own type key throws.
            JSONObject notificationOnBoardingJson = json.optJSONObject("onboarding");
            if(notificationOnBoardingJson!=null)
            rObj.setNotificationOnBoardingType(notificationOnBoardingJson.getString("type"));
        }
        if(rObj.getType().equals(NotificationKind.COMMUNITY_PERSONA_UNLOCK))
        {
            // optInt gives 0 when personaId is absent.
            rObj.setPersonaId(json.optInt("personaId"));
            JSONObject achievementJson = json.optJSONObject("achievement");
            rObj.setAchievementId(achievementJson.optInt("achievementId"));
        }

        // Only the achievement id is stored here. The same kind is handled again further down to
        // build the full AchievementNotificationInfo.
        if (rObj.getType().equals(NotificationKind.NON_MODAL_ACHIEVEMENT_UNLOCKED)) {
            JSONObject achievementJson = json.optJSONObject("achievement");
            if (achievementJson != null)
                rObj.setAchievementId(achievementJson.optInt("achievementId"));
        }

        if(rObj.getType().equals(NotificationKind.NON_MODAL_KP_MILESTONE_REACHED))
        {
            JSONObject milestoneJson = json.optJSONObject("milestone");
            // mapMilestone may create KpProgressInfo objects in the realm, so this branch also
            // relies on the caller's write transaction.
            if(milestoneJson != null)
                mapMilestone(rObj, milestoneJson, realm);
        }
        if(rObj.getType().equals(NotificationKind.NON_MODAL_DAILY_KARMA))
        {
            JSONObject karmaJson = json.optJSONObject("dailyKarma");
            if(karmaJson!=null)
            {
                // Creates a managed DailyKarmaInfo, fills it from the dailyKarma object, then
                // links it. Nothing is created when dailyKarma is absent.
                DailyKarmaInfo karmaInfo =  realm.createObject(DailyKarmaInfo.class);
                DailyKarmaInfo.mapJson(karmaInfo, karmaJson, realm);
                rObj.setDailyKarmaInfo(karmaInfo);
            }
        }

        if (rObj.getType().equals(NotificationKind.NON_MODAL_ACHIEVEMENT_UNLOCKED)) {
            JSONObject achievementJson = json.optJSONObject("achievement");
            if (achievementJson != null) {
                // A second managed object is created for this kind, and
                // AchievementNotificationInfo.mapJson fills it from the same achievement JSON read
                // earlier.
                AchievementNotificationInfo achievementInfo =  realm.createObject(AchievementNotificationInfo.class);
                AchievementNotificationInfo.mapJson(achievementInfo, achievementJson);
                rObj.setAchievementNotificationInfo(achievementInfo);
            }
        }

        if (rObj.getType().equals(NotificationKind.NON_MODAL_LEVELED_UP)) {
            JSONObject levelJson = json.optJSONObject("level");
            if (levelJson != null) {
                // optLong gives 0 when the level object has no level key. Rewards are mapped only
                // when a rewards object is present.
                rObj.setLevel(levelJson.optLong("level"));
                JSONObject rewardObj = levelJson.optJSONObject("rewards");
                if (rewardObj != null)
                    mapRewardInfo(rObj,rewardObj);
            }
        }

        // optString without a fallback returns an empty string when typeGroup is missing.
        rObj.setTypeGroupValue(json.optString("typeGroup"));

        // optDate returns the RealmConstants.EPOCH sentinel when no date can be read. That
        // sentinel is treated as missing and aborts with a JSONException, so a notification dated
        // exactly at the sentinel is also rejected.
        Date curDate = CommonHelpers.optDate(json, "date", RealmConstants.EPOCH);
        if(curDate.equals(RealmConstants.EPOCH))
        {
            throw new JSONException("No date key for notification: " + rObj);
        }
        rObj.setDate(curDate);

        // User mention info is optional for any kind; when present it becomes a new managed object
        // linked to this notification.
        JSONObject userMentionJson = json.optJSONObject("userMentionNotificationInfo");
        if(userMentionJson!=null)
        {
            UserMentionNotificationInfo info = realm.createObject(UserMentionNotificationInfo.class);
            UserMentionNotificationInfo.mapJson(info,userMentionJson);
            rObj.setUserMentionNotificationInfo(info);
        }
        rObj.setSortId(json.optString("sortId", ""));
        // getBoolean makes viewed required. A missing key throws after most fields are already
        // written.
        rObj.setViewed(json.getBoolean("viewed"));

        JSONObject actorObj = json.optJSONObject("actor");
        if (actorObj != null)
            mapActorJson(rObj, actorObj);

        // Map jot data. Default the jot id, in case the result doesn't actually have a jot.
        rObj.setContentId("");
        // contentId is written in the order jot, message, community, so the last one present wins.
        // For example, a notification with both a jot and communityNotificationInfo keeps the
        // community id.
        JSONObject jotObj = json.optJSONObject("jot");
        if (jotObj != null)
            mapJotJson(rObj, jotObj);

        // Map message data.
        JSONObject messageObj = json.optJSONObject("message");
        if (messageObj != null)
        {
            // mapMessageJson requires messageId for contentId through getString, while messageId
            // itself falls back to an empty string.
            mapMessageJson(rObj, messageObj);
            rObj.setMessageId(messageObj.optString("messageId", ""));
        }

        // An empty string, not null, is stored when conversationId is absent.
        rObj.setConversationId(json.optString("conversationId", ""));

        // Counts are read as long and narrowed to short, which wraps above 32767. For example,
        // 70000 becomes 4464 (70000 - 65536).
        rObj.setNumComments((short) json.optLong("numComments", 0));
        rObj.setNumHearts((short) json.optLong("numHearts", 0));
        rObj.setNumJots((short) json.optLong("numJots", 0));
        rObj.setNumMessages((short) json.optLong("numMessages", 0));

        JSONObject communityObj = json.optJSONObject("communityNotificationInfo");
        if (communityObj != null)
            mapCommunityJson(rObj, communityObj);

        // Only notifications that carry personaUpdateNotificationInfo touch the persona CSV
        // fields.
        JSONObject personaObj = json.optJSONObject("personaUpdateNotificationInfo");
        if (personaObj != null)
            mapPersonaUpdateNotificationInfo(rObj, personaObj);

        // User-visit info only sets triggerNum.
        JSONObject userVisitsObj = json.optJSONObject("userVisitNotificationInfo");
        if (userVisitsObj != null)
            mapUserVisitJson(rObj, userVisitsObj);
    }

    /**
     * Uses the message id as contentId. getString throws when messageId is absent.
     */
    private static void mapMessageJson(@NonNull RNotification rObj, @NonNull JSONObject messageObj) throws JSONException
    {
        rObj.setContentId(messageObj.getString("messageId"));
    }

    /**
     * Maps a KP milestone: its text, count, tier and award. When KP was awarded, it also creates
     * before and after progress snapshots and the milestone's activity type.
     */
    public static void mapMilestone(@NonNull RNotification rNotification, @NonNull JSONObject json, @NonNull Realm realm) throws JSONException {
        rNotification.setText(json.getString("text"));

        // text and milestoneCount are required. milestoneTier falls back to 0 through optLong.
        rNotification.setMilestoneCount(json.getLong("milestoneCount"));
        rNotification.setMilestoneTier(json.optLong("milestoneTier"));

        rNotification.setAwardedKp(json.optLong("awardedKp", 0));
        // Progress objects are built only for a nonzero award. With awardedKp 0, kpBefore, kpAfter
        // and activityType all stay as they were.
        if(rNotification.getAwardedKp()!=0)
        {
            JSONObject kpBeforeObj = json.optJSONObject("kpBefore");
            // Each createObject adds a managed KpProgressInfo, which needs the caller's write
            // transaction.
            KpProgressInfo kpBefore =  realm.createObject(KpProgressInfo.class);
            KpProgressInfo.mapJson(kpBefore,kpBeforeObj);
            rNotification.setKpBefore(kpBefore);

            JSONObject kpAfterObj = json.optJSONObject("kpAfter");
            KpProgressInfo kpAfter =  realm.createObject(KpProgressInfo.class);
            KpProgressInfo.mapJson(kpAfter,kpAfterObj);
            rNotification.setKpAfter(kpAfter);

            // Stores the milestone object's own type key, or null when it is absent. This is
            // separate from the notification's type.
            rNotification.setActivityType(json.optString("type", null));

        }

    }

    /**
     * Joins the old and new persona arrays into comma-separated strings. getJSONArray throws when
     * either key is missing.
     */
    private static void mapPersonaUpdateNotificationInfo(@NonNull RNotification rNotification, @NonNull JSONObject json) throws JSONException
    {
        JSONArray oldArray = json.getJSONArray("oldPersona");
        if(oldArray != null)
        {
            if(oldArray.length() > 0)
            {
                // JSONArray.join keeps quotes on string values. [3, 7] gives 3,7, but ["a","b"]
                // gives "a","b" with the quotes included.
                rNotification.setOldPersonaCSV(oldArray.join(","));
            }
        }

        JSONArray newArray = json.getJSONArray("newPersona");
        if(newArray != null)
        {
            if(newArray.length() > 0)
            {
                rNotification.setNewPersonaCSV(newArray.join(","));
            }
        }
    }

    /**
     * Copies level-up rewards: the coin count, the unlocked expressions, the gift ids and the
     * optional feature ids. Each list is built fresh and then replaces the stored one.
     */
    public static void mapRewardInfo(@NonNull RNotification rNotification, @NonNull JSONObject json) throws JSONException
    {
        // numCoins, unlockedExpression and unlockedGift are required. Any missing one throws
        // JSONException before the lists after it are set.
        rNotification.setNumCoins(json.getInt("numCoins"));
        JSONArray unlockedExpressions = json.getJSONArray("unlockedExpression");

        int length = unlockedExpressions.length();
        RealmList<String> tests = new RealmList<>();
        for (int i = 0; i < length; i++)
        {
            // The cast needs string elements. A number in this array throws ClassCastException,
            // not JSONException.
            String item = (String)unlockedExpressions.get(i);
            tests.add(item);
        }

        rNotification.setUnlockedExpressions(tests);

        JSONArray unlockedGiftIds = json.getJSONArray("unlockedGift");

        length = unlockedGiftIds.length();
        RealmList<Integer> unlockedIds = new RealmList<>();
        for (int i = 0; i < length; i++)
        {
            // getString turns numeric elements into text before parseInt, so [5, "12"] gives 5 and
            // 12. A value such as 5.5 becomes "5.5", and parseInt throws NumberFormatException.
            String item = unlockedGiftIds.getString(i);
            unlockedIds.add(Integer.parseInt(item));
        }

        rNotification.setUnlockedGiftIds(unlockedIds);

        // This key is optional. When unlockedFeature is missing, the previous unlockedFeatureIds
        // list is kept.
        JSONArray unlockedFeatureIds = json.optJSONArray("unlockedFeature");
        if(unlockedFeatureIds!=null) {
            length = unlockedFeatureIds.length();
            RealmList<Integer> unlockedIdsList = new RealmList<>();
            for (int i = 0; i < length; i++) {
                // getInt accepts both numbers and numeric strings.
                unlockedIdsList.add(Integer.valueOf(unlockedFeatureIds.getInt(i)));
            }

            rNotification.setUnlockedFeatureIds(unlockedIdsList);
        }
    }

    private static void mapUserVisitJson(@NonNull RNotification rObj, @NonNull JSONObject userVisitJson) throws JSONException
    {
        // optLong gives 0 when triggers is absent.
        rObj.setTriggerNum(userVisitJson.optLong("triggers"));
    }

    //region Getters
    @Nullable
    public String getActorId() {
        return realmGet$actorId();
    }

    public int getAchievementId() {
        return realmGet$achievementId();
    }

    @Nullable
    public String getConversationId() {
        return realmGet$conversationId();
    }

    @Nullable
    public AchievementNotificationInfo getAchievementNotificationInfo() {
        return realmGet$achievementNotificationInfo();
    }

    @Nullable
    public UserMentionNotificationInfo getUserMentionNotificationInfo() {
        return realmGet$userMentionNotificationInfo();
    }

    @Nullable
    public DailyKarmaInfo getDailyKarmaInfo() {
        return realmGet$dailyKarmaInfo();
    }

    @Nullable
    public String getActorName() {
        return realmGet$actorName();
    }

    @Nullable
    public String getLastName() {
        return realmGet$lastName();
    }

    @Nullable
    public String getUserPersonaIds() {
        return realmGet$userPersonaIds();
    }

    @Nullable
    public String getActorProfileImage() {
        return realmGet$actorProfileImage();
    }

    @Nullable
    public Long getMilestoneCount() {
        return realmGet$milestoneCount();
    }

    public Long getMilestoneTier() {
        // Returns 0 instead of a stored null, unlike getMilestoneCount and getAwardedKp, which can
        // return null.
        return (realmGet$milestoneTier() == null) ? 0 : realmGet$milestoneTier();
    }

    @Nullable
    public String getActivityType() {
        return realmGet$activityType();
    }

    @Nullable
    public Long getAwardedKp() {
        return realmGet$awardedKp();
    }

    @Nullable
    public KpProgressInfo getKpAfter() {
        return realmGet$kpAfter();
    }

    @Nullable
    public KpProgressInfo getKpBefore() {
        return realmGet$kpBefore();
    }

    @Nullable
    public ActivityItemType getJotType() {
        // Converted on each call from the stored jotType string through
        // ActivityItemType.fromValue.
        return ActivityItemType.fromValue(realmGet$jotType());
    }


    @Nullable
    public String getCommunityImageId() {
        return realmGet$communityImageId();
    }

    @Nullable
    public String getNewPersonaCSV() {
        return realmGet$newPersonaCSV();
    }

    public int getNewJotNumbers() {
        return realmGet$newJotNumbers();
    }

    @Nullable
    public String getOldPersonaCSV() {
        return realmGet$oldPersonaCSV();
    }

    public int getBgColor() {
        return realmGet$bgColor();
    }

    @Nullable
    public String getBackgroundImageId() {
        return realmGet$backgroundImageId();
    }

    @Nullable
    public String getCommunityName() {
        return realmGet$communityName();
    }

    public int getNumMembers() {
        return realmGet$numMembers();
    }

    @Nullable
    public String getText() {
        return realmGet$text();
    }

    @Nullable
    public String getContentId() {
        return realmGet$contentId();
    }

    @Nullable
    public String getMessageId() {
        return realmGet$messageId();
    }

    @Nullable
    public String getNotificationId() {
        return realmGet$notificationId();
    }

    public OnboardingStep getNotificationOnBoardingType() {
        // The stored onboarding string is converted on every call. It stays null unless an
        // ONBOARDING notification carried an onboarding object.
        return OnboardingStep.Companion.fromValue(realmGet$notificationOnBoardingType());
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    public short getNumComments() {
        return realmGet$numComments();
    }

    public short getNumHearts() {
        return realmGet$numHearts();
    }

    public short getNumJots() {
        return realmGet$numJots();
    }

    public short getNumMessages() {
        return realmGet$numMessages();
    }
    
    @NonNull
    public Date getDate() {
        // mapJson throws when the date is missing, so a mapped, non-deleted notification always
        // has a date here. The deleted path returns before any date is set.
        return realmGet$date();
    }

    public String getSortId() {
        return realmGet$sortId();
    }

    public boolean isViewed() {
        return realmGet$viewed();
    }

    @Nullable
    public NotificationKind getType() {
        // Derived from typeValue on every call, so changing typeValue changes the kind reported
        // here and in mapJson's checks.
        return NotificationKind.Companion.fromValue(getTypeValue());
    }

    @Nullable
    public String getTypeValue() {
        return realmGet$typeValue();
    }

    @Nullable
    public String getTypeGroupValue() {
        return realmGet$typeGroupValue();
    }

    public long getLevel() {
        return realmGet$level();
    }

    public long getTriggerNum() {
        return realmGet$triggerNum();
    }

    @NonNull
    public DeletionStatus getSyncStatus() {
        // Rebuilds the enum from the stored short written by setSyncStatus.
        return DeletionStatus.Companion.fromValue(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    //endregion

    //region Setters
    public void setPersonaId( int id )
    {
        realmSet$personaId(id);
    }

    public void setAchievementId(int id) {
        realmSet$achievementId(id);
    }

    public void setConversationId(String conversationId) {
        realmSet$conversationId(conversationId);
    }

    public void setAchievementNotificationInfo(AchievementNotificationInfo info) {
        realmSet$achievementNotificationInfo(info);
    }

    public void setDailyKarmaInfo(DailyKarmaInfo info) {
        realmSet$dailyKarmaInfo(info);
    }

    public void setNotificationOnBoardingType(String type) {realmSet$notificationOnBoardingType(type);}

    public void setUserMentionNotificationInfo(UserMentionNotificationInfo info) {
        realmSet$userMentionNotificationInfo(info);
    }

    public void setJotType(String jotType) { realmSet$jotType(jotType);}

    public void setOldPersonaCSV(String csv) {
        realmSet$oldPersonaCSV(csv);
    }

    public void setTypeValue(String typeValue) {
        realmSet$typeValue(typeValue);
    }

    public void setTypeGroupValue(String typeValue) {
        realmSet$typeGroupValue(typeValue);
    }

    public void setNewPersonaCSV(String csv) {
        realmSet$newPersonaCSV(csv);
    }

    public void setBackgroundImageId(String backgroundImageId) {
        realmSet$backgroundImageId(backgroundImageId);
    }

    /**
     * Takes a primitive, so this setter never stores null. setAwardedKp takes a boxed Long and can
     * store null.
     */
    public void setMilestoneCount(long milestoneCount) {
        realmSet$milestoneCount(milestoneCount);
    }

    public void setMilestoneTier(long milestoneTier) {
        realmSet$milestoneTier(milestoneTier);
    }

    public void setUserPersonaIds(String userPersonaIds) {
        realmSet$userPersonaIds(userPersonaIds);
    }

    /**
     * Accepts a boxed value; mapMilestone passes the result of optLong, which is never null.
     */
    public void setAwardedKp(Long awardedKp) {
        realmSet$awardedKp(awardedKp);
    }

    public void setKpBefore(KpProgressInfo kpBefore) {
        realmSet$kpBefore(kpBefore);
    }

    public void setKpAfter(KpProgressInfo kpAfter) {
        realmSet$kpAfter(kpAfter);
    }

    public void setActivityType(String activityType) {
        realmSet$activityType(activityType);
    }

    public void setBgColor(int color) {
        realmSet$bgColor(color);
    }

    public void setActorId(String actorId) {
        realmSet$actorId(actorId);
    }

    public void setContentId(String contentId) {
        realmSet$contentId(contentId);
    }

    public void setMessageId(String messageId) {
        realmSet$messageId(messageId);
    }

    public void setNotificationId(String notificationId) {
        realmSet$notificationId(notificationId);
    }

    public void setNumComments(short numComments) {
        realmSet$numComments(numComments);
    }

    public void setNumJots(short numJots) {
        realmSet$numJots(numJots);
    }

    public void setCommunityName(String communityName) {
        realmSet$communityName(communityName);
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public void setNumMembers(int numMembers) {
        realmSet$numMembers(numMembers);
    }

    public void setNumCoins(long numCoins) {
        realmSet$numCoins(numCoins);
    }

    public void setLevel(long level) {
        realmSet$level(level);
    }

    public void setTriggerNum(long triggerNum) {
        realmSet$triggerNum(triggerNum);
    }

    public void setUnlockedGiftIds(RealmList<Integer> unlockedGiftIds) {
        realmSet$unlockedGiftIds(unlockedGiftIds);
    }

    public void setUnlockedFeatureIds(RealmList<Integer> unlockedFeatureIds) {
        realmSet$unlockedFeatureIds(unlockedFeatureIds);
    }

    public void setUnlockedExpressions(RealmList<String> unlockedExpressions) {
        realmSet$unlockedExpressions(unlockedExpressions);
    }

    public void setNewJotNumbers(int newJotNumbers) {
        realmSet$newJotNumbers(newJotNumbers);
    }

    public void setNumMessages(short numMessages) {
        realmSet$numMessages(numMessages);
    }

    public void setNumHearts(short hearts) {
        realmSet$numHearts(hearts);
    }

    public void setSortId(String sortId)
    {
        realmSet$sortId(sortId);
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public void setViewed(boolean viewed) {
        realmSet$viewed(viewed);
    }

    public void setActorName(String actorName) {
        realmSet$actorName(actorName);
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    /**
     * profileImageId must not be null, because isEmpty is called on it. A non-empty id is stored
     * first and then starts a small-size Glide preload through the application instance.
     */
    public void setActorProfileImage(String profileImageId) {
        realmSet$actorProfileImage(profileImageId);
        if(!profileImageId.isEmpty())
            GlideImageLoader.forContext(HelloApplication.getInstance()).preload(profileImageId, ImageSize.SMALL);
    }

    /**
     * Does the same preload as setActorProfileImage, but a null id is accepted and simply stored.
     */
    public void setCommunityImageId(@Nullable String imageId) {
        realmSet$communityImageId(imageId);
        if (imageId != null && !imageId.isEmpty())
            GlideImageLoader.forContext(HelloApplication.getInstance()).preload(imageId, ImageSize.SMALL);
    }

    /**
     * Stores only the short code from status.getStatus(); getSyncStatus rebuilds the enum from it.
     */
    public void setSyncStatus(@NonNull DeletionStatus status) {
        setSyncStatusValue(status.getStatus());
    }

    public void setSyncStatusValue(short status) {
        realmSet$syncStatusValue(status);
    }

    //endregion

    @Override
    public Date realmGet$date(){return date;}

    /**
     * The realmGet$ and realmSet$ methods implement the Realm proxy interface named in the class
     * header. In this class they read and write their backing fields directly, and the public
     * getters and setters above route through them.
     */
    @Override
    public String realmGet$conversationId() {
        return conversationId;
    }

    @Override
    public AchievementNotificationInfo realmGet$achievementNotificationInfo() {
        return achievementNotificationInfo;
    }

    @Override
    public DailyKarmaInfo realmGet$dailyKarmaInfo() {
        return dailyKarmaInfo;
    }

    @Override
    public UserMentionNotificationInfo realmGet$userMentionNotificationInfo() {
        return userMentionNotificationInfo;
    }

    @Override
    public String realmGet$notificationOnBoardingType(){return notificationOnBoardingType; }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public int realmGet$personaId(){return personaId; }

    @Override
    public int realmGet$achievementId() {
        return achievementId;
    }

    @Override
    public String realmGet$userPersonaIds() {
        return userPersonaIds;
    }

    @Override
    public void realmSet$conversationId(String actorId) {
        this.conversationId = actorId;
    }

    @Override
    public void realmSet$achievementNotificationInfo(AchievementNotificationInfo info) {
        this.achievementNotificationInfo = info;
    }

    @Override
    public void realmSet$dailyKarmaInfo(DailyKarmaInfo info) {
        this.dailyKarmaInfo = info;
    }

    @Override
    public void realmSet$userMentionNotificationInfo(UserMentionNotificationInfo info) {
        this.userMentionNotificationInfo = info;
    }

    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    @Override
    public void realmSet$achievementId(int achievementId)  {
        this.achievementId = achievementId;
    }

    @Override
    public void realmSet$personaId(int id)  {
        this.personaId = id;
    }

    @Override
    public void realmSet$notificationOnBoardingType(String notificationOnBoardingType) {
        this.notificationOnBoardingType = notificationOnBoardingType;
    }

    @Override
    public void realmSet$userPersonaIds(String userPersonaIds) {
        this.userPersonaIds = userPersonaIds;
    }

    /**
     * The Long accessors pass null through unchanged; getMilestoneTier is the only public getter
     * that replaces it with 0.
     */
    @Override
    public Long realmGet$milestoneCount()  { return milestoneCount; }

    @Override
    public Long realmGet$milestoneTier()  { return milestoneTier; }

    @Override
    public Long realmGet$awardedKp()  { return awardedKp; }

    @Override
    public String realmGet$backgroundImageId()  { return backgroundImageId; }

    @Override
    public String realmGet$typeValue()  { return typeValue; }

    @Override
    public String realmGet$typeGroupValue()  { return typeGroupValue; }

    @Override
    public int realmGet$bgColor()  { return bgColor; }

    @Override
    public int realmGet$numMembers() { return numMembers; }

    @Override
    public String realmGet$communityName() { return communityName; }

    @Override
    public String realmGet$actorProfileImage() {
        return actorProfileImage;
    }

    @Override
    public String realmGet$contentId() {
        return contentId;
    }

    @Override
    public String realmGet$messageId() { return messageId; }

    @Override
    public String realmGet$activityType() { return activityType; }

    @Override
    public String realmGet$jotType() { return jotType; }

    @Override
    public String realmGet$actorId() {
        return actorId;
    }

    @Override
    public long realmGet$triggerNum(){return triggerNum; }

    @Override
    public short realmGet$numHearts() {
        return numHearts;
    }

    @Override
    public short realmGet$numMessages() {
        return numMessages;
    }

    @Override
    public short realmGet$numComments() {
        return numComments;
    }

    @Override
    public short realmGet$numJots() {
        return numJots;
    }

    @Override
    public String realmGet$communityImageId() { return communityImageId; }

    @Override
    public String realmGet$newPersonaCSV() { return newPersonaCSV; }

    @Override
    public String realmGet$oldPersonaCSV() { return oldPersonaCSV; }

    @Override
    public int realmGet$newJotNumbers() { return newJotNumbers; }

    @Override
    public long realmGet$level(){ return level; }

    @Override
    public long realmGet$numCoins() { return numCoins; }

    /**
     * Returns the list held in the field itself, the one last passed to
     * realmSet$unlockedExpressions.
     */
    @Override
    public RealmList<String> realmGet$unlockedExpressions() { return unlockedExpressions; }

    @Override
    public RealmList<Integer> realmGet$unlockedGiftIds() { return unlockedGiftIds; }

    @Override
    public RealmList<Integer> realmGet$unlockedFeatureIds() { return unlockedFeatureIds; }

    @Override
    public KpProgressInfo realmGet$kpBefore() { return kpBefore; }

    @Override
    public KpProgressInfo realmGet$kpAfter() { return kpAfter; }

    @Override
    public String realmGet$sortId() {
        return sortId;
    }

    @Override
    public String realmGet$text() {
        return text;
    }
    @Override
    public String realmGet$notificationId(){return notificationId;}

    @Override
    public String realmGet$actorName() {
        return actorName;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public boolean realmGet$viewed() {
        return viewed;
    }

    @Override
    public void realmSet$date(Date date){this.date = date;}

    @Override
    public void realmSet$actorProfileImage(String actorProfileImage) {
        this.actorProfileImage = actorProfileImage;
    }

    @Override
    public void realmSet$contentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void realmSet$messageId(String messageId) { this.messageId = messageId; }

    @Override
    public void realmSet$activityType(String activityType) { this.activityType = activityType; }

    @Override
    public void realmSet$jotType(String jotType) { this.jotType = jotType; }

    @Override
    public void realmSet$triggerNum(long triggerNum){this.triggerNum = triggerNum; }

    @Override
    public void realmSet$numJots(short numJots) {
        this.numJots = numJots;
    }

    @Override
    public void realmSet$numHearts(short numHearts) {
        this.numHearts = numHearts;
    }

    @Override
    public void realmSet$numComments(short numComments) {
        this.numComments = numComments;
    }

    @Override
    public void realmSet$numMessages(short numMessages) {
        this.numMessages = numMessages;
    }

    @Override
    public void realmSet$communityImageId(String communityImageId) { this.communityImageId = communityImageId; }

    @Override
    public void realmSet$newPersonaCSV(String newPersonaCSV) { this.newPersonaCSV = newPersonaCSV; }

    @Override
    public void realmSet$oldPersonaCSV(String oldPersonaCSV) { this.oldPersonaCSV = oldPersonaCSV; }

    @Override
    public void realmSet$newJotNumbers(int newJotNumbers) { this.newJotNumbers = newJotNumbers; }

    @Override
    public void realmSet$level(long level){ this.level = level; }

    @Override
    public void realmSet$numCoins(long numCoins) { this.numCoins = numCoins; }

    /**
     * Keeps the list reference it is given. mapRewardInfo hands over a newly built list on each
     * call.
     */
    @Override
    public void realmSet$unlockedExpressions(RealmList<String> unlockedExpressions) { this.unlockedExpressions = unlockedExpressions; }

    @Override
    public void realmSet$unlockedGiftIds(RealmList<Integer> unlockedGiftIds) { this.unlockedGiftIds = unlockedGiftIds; }

    @Override
    public void realmSet$unlockedFeatureIds(RealmList<Integer> unlockedFeatureIds) { this.unlockedFeatureIds = unlockedFeatureIds; }

    @Override
    public void realmSet$kpBefore(KpProgressInfo kpBefore) { this.kpBefore = kpBefore; }

    @Override
    public void realmSet$kpAfter(KpProgressInfo kpAfter) { this.kpAfter = kpAfter; }

    @Override
    public void realmSet$actorName(String actorName) { this.actorName = actorName; }

    @Override
    public void realmSet$lastName(String lastName) { this.lastName = lastName; }

    @Override
    public void realmSet$numMembers(int numMembers) { this.numMembers = numMembers; }

    @Override
    public void realmSet$communityName(String communityName) { this.communityName = communityName; }

    @Override
    public void realmSet$text(String text) { this.text = text; }

    @Override
    public void realmSet$backgroundImageId(String backgroundImageId) { this.backgroundImageId = backgroundImageId; }

    @Override
    public void realmSet$bgColor(int bgColor) { this.bgColor = bgColor; }

    @Override
    public void realmSet$typeValue(String typeValue) { this.typeValue = typeValue; }

    @Override
    public void realmSet$typeGroupValue(String typeGroupValue) { this.typeGroupValue = typeGroupValue; }

    /**
     * A boxed Long, so null can be stored here even though setMilestoneCount always passes a
     * value.
     */
    @Override
    public void realmSet$milestoneCount(Long milestoneCount) { this.milestoneCount = milestoneCount; }

    @Override
    public void realmSet$milestoneTier(Long milestoneTier) { this.milestoneTier = milestoneTier; }

    @Override
    public void realmSet$awardedKp(Long awardedKp) { this.awardedKp = awardedKp; }

    @Override
    public void realmSet$actorId(String actorId) {
        this.actorId = actorId;
    }

    /**
     * Writes the same field that getSortId and the mapJson sortId step use.
     */
    @Override
    public void realmSet$sortId(String str)
    {
        this.sortId = str;
    }

    @Override
    public void realmSet$viewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * None of the mapping methods in this class writes notificationId; only setNotificationId
     * does.
     */
    @Override
    public void realmSet$notificationId(String notificationId){ this.notificationId = notificationId; }

}
