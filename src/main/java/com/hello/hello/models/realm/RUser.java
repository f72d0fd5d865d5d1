/*
 * Stores one user's profile as a Realm object and turns server JSON into its fields. The
 * realmGet$/realmSet$ pairs hold every persisted value, and the public getters and setters, the
 * static null-tolerant helpers and the map* methods all read and write through them. Mapping
 * arrives in two halves, core and details, each stamped by its own fetch and update dates, which
 * requiresSync compares to decide whether to start a UserTimestampTask. Several id lists are
 * stored as joined strings and parsed on read. Child lists are replaced by first deleting the old
 * rows from the Realm, so the mapping methods need an open write transaction on the Realm they are
 * given. Derived output covers birthday, location and name text, badge lists, karma progress and a
 * genome-based connection score.
 */
package com.hello.hello.models.realm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hello.application.R;
import com.hello.hello.enums.BirthdayVisibility;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.PrivacyLevel;
import com.hello.hello.enums.ProfileBadge;
import com.hello.hello.enums.UserRelationshipStatus;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.community.sync.CommunityLoader;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.userinfo.UserTimestampTask;
import com.hello.hello.service.realm.CascadeDeletable;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;
import com.hello.hello.service.sync.CommunitySync;

import app.realm.constants.RealmConstants;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_hello_hello_models_realm_RUserRealmProxyInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the common model for users that can be used in different scenarios.
 */
public class RUser extends RealmObject implements CascadeDeletable, com_hello_hello_models_realm_RUserRealmProxyInterface {

    private static final String TAG = RUser.class.getSimpleName();

    //region -- Properties --------------------------------------------

    @PrimaryKey
    private String userId;

    /**
     * fromSearch and requestIgnored are persisted flags; within this class fromSearch is written
     * only through setFromSearch, and neither has a public getter, so readers use the realmGet$
     * accessors.
     */
    private boolean fromSearch;
    private boolean requestIgnored;

    private String firstName;

    /**
     * fullName is not mapped from JSON directly; setFirstName and setLastName rebuild it as "first
     * last" whenever either half changes.
     */
    private String fullName;

    private String lastName;

    /**
     * age starts at -1 from the constructor and is recomputed only by setBirthday, and only for
     * the current user; other users keep whatever value was stored.
     */
    private int age;
    private String genderValue;
    private String relationshipStatusValue;


    private String profileImageId;
    /**
     * personaIdsCSV is written by setPersonaIdsCSV as a filtered list with the base persona 0 at
     * the front, padded with a delimiter at both ends, and read back through
     * CommonHelpers.parseIntegerList.
     */
    private String personaIdsCSV;
    /**
     * heroClassId uses -1 as "no class": the constructor and mapUserProfileDetailsFirebase write
     * it when nothing is known, and getHeroClass returns null for it instead of querying.
     */
    private int heroClassId;

    /**
     * These CSV fields hold id lists joined by CommonHelpers.joinList; typed getters such as
     * getTopCommunityIds split them back with CommonHelpers.splitCsvToList.
     */
    private String topCommunityIdsCSV;
    private String topFriendIdsCSV;
    private String mutedPersonaIdsCSV;

    private int numCommunitiesJoined;
    private int numHearts; // aka likes/# of people who hearted user
    private int numFriends;
    private int numFollowers;

    /**
     * The public gift counts are overwritten from the details counter block whenever that block is
     * present, with 0 for a missing key.
     */
    private int numGiftsPublicMature;
    private int numGiftsPublicNonMature;
    private String topGiftIdsCSV;

    private int level;
    /**
     * achievementScore, mileStoneScore and interactionScore are written by mapKpInfo from the
     * totals or from the ACHIEVEMENTS, MILESTONES and INTERACTIONS karma sources, and only when
     * positive.
     */
    private int achievementScore;
    private int mileStoneScore;
    private int interactionScore;
    /**
     * kp is read against minKp and maxKp by getKarmaProgress; mapKpInfo writes each of the three
     * only when the incoming value is positive.
     */
    private int kp;
    private int maxKp;
    private int minKp;
    /**
     * friendStatusValue stores FriendStatus.getId() and is read back through
     * FriendStatus.Companion.fromId.
     */
    private int friendStatusValue;

    private int myAffinityRank;

    private int numUniqueVisitors;
    private int numJotsCreated;
    /**
     * genome packs five traits of three values each, decoded digit by digit in base 3 by
     * computeConnectionScore; mapUserProfileDetailsFirebase writes it only when the JSON holds a
     * value.
     */
    private int genome;

    private String recentGiftIds;
    private String recentNonMatureGiftIds;
    private boolean verified;
    private boolean helloTeam;
    private boolean communityLeader;
    private boolean moderator;
    private boolean spotlight;
    private boolean elite;
    private boolean vip;
    private boolean level40;
    /**
     * topBadgeValue keeps the network string of a ProfileBadge; getTopBadge converts it back
     * through ProfileBadge.Companion.fromNetworkString.
     */
    private String topBadgeValue;

    private int numAchievementsMature;
    private int numAchievementsNonMature;

    /**
     * unknown makes getFullName and getFirstName return the deleted-user placeholder; it is set
     * from the "unknown" JSON flag.
     */
    private boolean unknown;

    private boolean subscribedByMe;
    private boolean heartedByMe;
    private boolean followedByMe;
    private boolean followingMe;
    private boolean flaggedByMe;
    private boolean blockedByMe;
    private boolean mutedByMe;
    /**
     * blockingMe is written only by the constructor default and setBlockingMe; none of the mapping
     * methods in this class read it from JSON.
     */
    private boolean blockingMe;

    /**
     * latE6 and lonE6 are stored as ints exactly as the location JSON gives them, with 0 when a
     * key is missing.
     */
    private int latE6;
    private int lonE6;
    private String city;
    private String state;
    private String stateShort;
    private String country;
    private String countryCode; // ISO country code, also used to look up the flag
    private String locationId;

    /**
     * memberSince and lastActive are replaced only when optDate returns something other than
     * RealmConstants.EPOCH, so a missing value keeps the previous date.
     */
    private Date memberSince;
    private Date lastActive;
    private boolean showLastSeenTime; // consumer setting to show/hide last active times

    private Date birthday;

    /**
     * The two birthday strings pair with crossed enum types: birthdayVisibilityValue converts to
     * PrivacyLevel and birthdayPrivacyValue to BirthdayVisibility, so keep each getter and setter
     * paired as written.
     */
    private String birthdayVisibilityValue;
    private String birthdayPrivacyValue;

    /**
     * lastFriendSyncDate starts at the Unix epoch rather than null, so a fresh object has a date
     * to compare against.
     */
    private Date lastFriendSyncDate;

    private Date friendRequestDate;

    /**
     * These content flags come from the core JSON: showAdultPlaceholders changes only when its key
     * is present, while the allow flags fall back to fixed defaults on every core mapping.
     */
    private boolean showAdultPlaceholders;
    private boolean allowAdultContent;

    private boolean allowMatureContent;

    private boolean allowNonFriendChatImages;

    private boolean allowIncognitoCommentsOnJots;

    /**
     * friendOfIds holds user ids wrapped in commas, for example ",a,b,"; addFriendOfId and
     * removeFriendOfId keep that shape, and setFriendStatus drives them with the current user's
     * id.
     */
    private String friendOfIds;

    /**
     * These four dates drive requiresSync: an update date later than its fetch date, or any of
     * them null, marks that half of the cached profile as out of date.
     */
    private Date lastCoreUpdateDate;
    private Date lastCoreFetchDate;
    private Date lastDetailUpdateDate;
    private Date lastDetailFetchDate;

    /**
     * Each realmGet$/realmSet$ pair implements the generated proxy interface; a managed instance
     * is a proxy subclass that overrides them to read and write the database, so every other
     * method here goes through them rather than touching fields directly.
     */
    @Override public String realmGet$userId() { return userId; }
    @Override public void realmSet$userId(String value) { userId = value; }

    @Override public boolean realmGet$fromSearch() { return fromSearch; }
    @Override public void realmSet$fromSearch(boolean value) { fromSearch = value;}
    @Override public boolean realmGet$requestIgnored() { return requestIgnored; }
    @Override public void realmSet$requestIgnored(boolean value) { requestIgnored = value;}

    @Override public String realmGet$firstName() { return firstName; }
    @Override public void realmSet$firstName(String value) { firstName = value; }

    @Override public String realmGet$fullName() { return fullName; }
    @Override public void realmSet$fullName(String value) { fullName = value; }

    @Override public String realmGet$lastName() { return lastName; }
    @Override public void realmSet$lastName(String value) { lastName = value; }

    @Override public int realmGet$age() { return age; }
    @Override public void realmSet$age(int value) { age = value; }

    @Override public String realmGet$genderValue() { return genderValue; }
    @Override public void realmSet$genderValue(String value) { genderValue = value; }

    @Override public String realmGet$relationshipStatusValue() { return relationshipStatusValue; }
    @Override public void realmSet$relationshipStatusValue(String value) { relationshipStatusValue = value; }

    @Override public String realmGet$profileImageId() { return profileImageId; }
    @Override public void realmSet$profileImageId(String value) { profileImageId = value; }

    @Override public String realmGet$personaIdsCSV() { return personaIdsCSV; }
    @Override public void realmSet$personaIdsCSV(String value) { personaIdsCSV = value; }

    /**
     * communityIds is the full list of joined community ids, replaced by mapCommunitiesList and
     * walked by listUserCommunitiesByPersona.
     */
    private RealmList<String> communityIds;
    @Override public RealmList<String> realmGet$communityIds() { return communityIds; }
    @Override public void realmSet$communityIds(RealmList<String> value) { communityIds = value; }

    @Override public String realmGet$topCommunityIdsCSV() { return topCommunityIdsCSV; }
    @Override public void realmSet$topCommunityIdsCSV(String value) { topCommunityIdsCSV = value; }

    @Override public String realmGet$topFriendIdsCSV() { return topFriendIdsCSV; }
    @Override public void realmSet$topFriendIdsCSV(String value) { topFriendIdsCSV = value; }

    @Override public String realmGet$mutedPersonaIdsCSV() { return mutedPersonaIdsCSV; }
    @Override public void realmSet$mutedPersonaIdsCSV(String value) { mutedPersonaIdsCSV = value; }

    @Override public int realmGet$heroClassId() { return heroClassId; }
    @Override public void realmSet$heroClassId(int value) { heroClassId = value; }

    @Override public int realmGet$numCommunitiesJoined() { return numCommunitiesJoined; }
    @Override public void realmSet$numCommunitiesJoined(int value) { numCommunitiesJoined = value; }

    @Override public int realmGet$numHearts() { return numHearts; }
    @Override public void realmSet$numHearts(int value) { numHearts = value; }

    @Override public int realmGet$numFriends() { return numFriends; }
    @Override public void realmSet$numFriends(int value) { numFriends = value; }

    @Override public int realmGet$numFollowers() { return numFollowers; }
    @Override public void realmSet$numFollowers(int value) { numFollowers = value; }

    @Override public int realmGet$numGiftsPublicMature() { return numGiftsPublicMature; }
    @Override public void realmSet$numGiftsPublicMature(int value) { numGiftsPublicMature = value; }

    @Override public int realmGet$numGiftsPublicNonMature() { return numGiftsPublicNonMature; }
    @Override public void realmSet$numGiftsPublicNonMature(int value) { numGiftsPublicNonMature = value; }

    @Override public String realmGet$topGiftIdsCSV() { return topGiftIdsCSV; }
    @Override public void realmSet$topGiftIdsCSV(String value) { topGiftIdsCSV = value; }

    @Override public int realmGet$level() { return level; }
    @Override public void realmSet$level(int value) { level = value; }

    @Override public int realmGet$achievementScore() { return achievementScore; }
    @Override public void realmSet$achievementScore(int value) { achievementScore = value; }

    @Override public int realmGet$mileStoneScore() { return mileStoneScore; }
    @Override public void realmSet$mileStoneScore(int value) { mileStoneScore = value; }

    @Override public int realmGet$interactionScore() { return interactionScore; }
    @Override public void realmSet$interactionScore(int value) { interactionScore = value; }

    @Override public int realmGet$kp() { return kp; }
    @Override public void realmSet$kp(int value) { kp = value; }

    @Override public int realmGet$maxKp() { return maxKp; }
    @Override public void realmSet$maxKp(int value) { maxKp = value; }

    @Override public int realmGet$minKp() { return minKp; }
    @Override public void realmSet$minKp(int value) { minKp = value; }

    @Override public int realmGet$friendStatusValue() { return friendStatusValue; }
    @Override public void realmSet$friendStatusValue(int value) { friendStatusValue = value; }

    @Override public int realmGet$myAffinityRank() { return myAffinityRank; }
    @Override public void realmSet$myAffinityRank(int value) { myAffinityRank = value; }

    @Override public int realmGet$numUniqueVisitors() { return numUniqueVisitors; }
    @Override public void realmSet$numUniqueVisitors(int value) { numUniqueVisitors = value; }

    @Override public int realmGet$numJotsCreated() { return numJotsCreated; }
    @Override public void realmSet$numJotsCreated(int value) { numJotsCreated = value; }

    @Override public int realmGet$genome() { return genome; }
    @Override public void realmSet$genome(int value) { genome = value; }

    @Override public String realmGet$recentGiftIds() { return recentGiftIds; }
    @Override public void realmSet$recentGiftIds(String value) { recentGiftIds = value; }

    @Override public String realmGet$recentNonMatureGiftIds() { return recentNonMatureGiftIds; }
    @Override public void realmSet$recentNonMatureGiftIds(String value) { recentNonMatureGiftIds = value; }

    @Override public boolean realmGet$verified() { return verified; }
    @Override public void realmSet$verified(boolean value) { verified = value; }

    @Override public boolean realmGet$helloTeam() { return helloTeam; }
    @Override public void realmSet$helloTeam(boolean value) { helloTeam = value; }

    @Override public boolean realmGet$communityLeader() { return communityLeader; }
    @Override public void realmSet$communityLeader(boolean value) { communityLeader = value; }

    @Override public boolean realmGet$moderator() { return moderator; }
    @Override public void realmSet$moderator(boolean value) { moderator = value; }

    @Override public boolean realmGet$spotlight() { return spotlight; }
    @Override public void realmSet$spotlight(boolean value) { spotlight = value; }

    @Override public boolean realmGet$elite() { return elite; }
    @Override public void realmSet$elite(boolean value) { elite = value; }

    @Override public boolean realmGet$vip() { return vip; }
    @Override public void realmSet$vip(boolean value) { vip = value; }

    @Override public boolean realmGet$level40() { return level40; }
    @Override public void realmSet$level40(boolean value) { level40 = value; }

    @Override public String realmGet$topBadgeValue() { return topBadgeValue; }
    @Override public void realmSet$topBadgeValue(String value) { topBadgeValue = value; }

    @Override public int realmGet$numAchievementsMature() { return numAchievementsMature; }
    @Override public void realmSet$numAchievementsMature(int value) { numAchievementsMature = value; }

    @Override public int realmGet$numAchievementsNonMature() { return numAchievementsNonMature; }
    @Override public void realmSet$numAchievementsNonMature(int value) { numAchievementsNonMature = value; }

    @Override public boolean realmGet$unknown() { return unknown; }
    @Override public void realmSet$unknown(boolean value) { unknown = value; }

    @Override public boolean realmGet$subscribedByMe() { return subscribedByMe; }
    @Override public void realmSet$subscribedByMe(boolean value) { subscribedByMe = value; }

    @Override public boolean realmGet$heartedByMe() { return heartedByMe; }
    @Override public void realmSet$heartedByMe(boolean value) { heartedByMe = value; }

    @Override public boolean realmGet$followedByMe() { return followedByMe; }
    @Override public void realmSet$followedByMe(boolean value) { followedByMe = value; }

    @Override public boolean realmGet$followingMe() { return followingMe; }
    @Override public void realmSet$followingMe(boolean value) { followingMe = value; }

    @Override public boolean realmGet$flaggedByMe() { return flaggedByMe; }
    @Override public void realmSet$flaggedByMe(boolean value) { flaggedByMe = value; }

    @Override public boolean realmGet$blockedByMe() { return blockedByMe; }
    @Override public void realmSet$blockedByMe(boolean value) { blockedByMe = value; }

    @Override public boolean realmGet$mutedByMe() { return mutedByMe; }
    @Override public void realmSet$mutedByMe(boolean value) { mutedByMe = value; }

    @Override public boolean realmGet$blockingMe() { return blockingMe; }
    @Override public void realmSet$blockingMe(boolean value) { blockingMe = value; }

    @Override public int realmGet$latE6() { return latE6; }
    @Override public void realmSet$latE6(int value) { latE6 = value; }

    @Override public int realmGet$lonE6() { return lonE6; }
    @Override public void realmSet$lonE6(int value) { lonE6 = value; }

    @Override public String realmGet$city() { return city; }
    @Override public void realmSet$city(String value) { city = value; }

    @Override public String realmGet$state() { return state; }
    @Override public void realmSet$state(String value) { state = value; }

    @Override public String realmGet$stateShort() { return stateShort; }
    @Override public void realmSet$stateShort(String value) { stateShort = value; }

    @Override public String realmGet$country() { return country; }
    @Override public void realmSet$country(String value) { country = value; }

    @Override public String realmGet$countryCode() { return countryCode; }
    @Override public void realmSet$countryCode(String value) { countryCode = value; }

    @Override public String realmGet$locationId() { return locationId; }
    @Override public void realmSet$locationId(String value) { locationId = value; }

    @Override public Date realmGet$memberSince() { return memberSince; }
    @Override public void realmSet$memberSince(Date value) { memberSince = value; }

    @Override public Date realmGet$lastActive() { return lastActive; }
    @Override public void realmSet$lastActive(Date value) { lastActive = value; }

    @Override public boolean realmGet$showLastSeenTime() { return showLastSeenTime; }
    @Override public void realmSet$showLastSeenTime(boolean value) { showLastSeenTime = value; }

    @Override public Date realmGet$birthday() { return birthday; }
    @Override public void realmSet$birthday(Date value) { birthday = value; }

    @Override public String realmGet$birthdayVisibilityValue() { return birthdayVisibilityValue; }
    @Override public void realmSet$birthdayVisibilityValue(String value) { birthdayVisibilityValue = value;  }

    @Override public String realmGet$birthdayPrivacyValue() { return birthdayPrivacyValue; }
    @Override public void realmSet$birthdayPrivacyValue(String value) { birthdayPrivacyValue = value;  }

    @Override public Date realmGet$lastFriendSyncDate() { return lastFriendSyncDate; }
    @Override public void realmSet$lastFriendSyncDate(Date value) { lastFriendSyncDate = value; }

    @Override public Date realmGet$friendRequestDate() { return friendRequestDate; }
    @Override public void realmSet$friendRequestDate(Date value) { friendRequestDate = value; }

    @Override public boolean  realmGet$showAdultPlaceholders() { return showAdultPlaceholders; }
    @Override public void realmSet$showAdultPlaceholders(boolean value) { showAdultPlaceholders = value; }

    @Override public boolean  realmGet$allowAdultContent() { return allowAdultContent; }
    @Override public void realmSet$allowAdultContent(boolean value) { allowAdultContent = value; }

    @Override public boolean realmGet$allowMatureContent() { return allowMatureContent; }
    @Override public void realmSet$allowMatureContent(boolean value) { allowMatureContent = value; }

    @Override public boolean realmGet$allowNonFriendChatImages() { return allowNonFriendChatImages; }
    @Override public void realmSet$allowNonFriendChatImages(boolean value) { allowNonFriendChatImages = value; }

    @Override public boolean realmGet$allowIncognitoCommentsOnJots() { return allowIncognitoCommentsOnJots; }
    @Override public void realmSet$allowIncognitoCommentsOnJots(boolean value) { allowIncognitoCommentsOnJots = value; }

    @Override public String realmGet$friendOfIds() { return friendOfIds;}
    @Override public void realmSet$friendOfIds(String value) { friendOfIds = value; }

    @Override public short realmGet$syncStatusValue() { return syncStatusValue; }
    @Override public void realmSet$syncStatusValue(short value) { syncStatusValue = value; }

    @Override public RealmList<RAchievementInfo> realmGet$topAchievements() { return topAchievements; }
    @Override public void realmSet$topAchievements(RealmList<RAchievementInfo> value) { topAchievements = value; }

    @Override public RealmList<RAchievementInfo> realmGet$topNonMatureAchievements() { return topNonMatureAchievements; }
    @Override public void realmSet$topNonMatureAchievements(RealmList<RAchievementInfo> value) { topNonMatureAchievements = value; }

    @Override public RealmList<RUserPersonaDetails> realmGet$personaDetails() { return personaDetails; }
    @Override public void realmSet$personaDetails(RealmList<RUserPersonaDetails> value) { personaDetails = value; }

    @Override public RealmList<RUserCoverImage> realmGet$coverImages() { return coverImages; }
    @Override public void realmSet$coverImages(RealmList<RUserCoverImage> value) { coverImages = value; }

    @Override public RealmList<RUserHeadline> realmGet$headlines() { return headlines; }
    @Override public void realmSet$headlines(RealmList<RUserHeadline> value) { headlines = value; }

    @Override public RealmList<RPersona> realmGet$moderatorPersona() { return moderatorPersona; }
    @Override public void realmSet$moderatorPersona(RealmList<RPersona> value) { moderatorPersona = value; }

    @Override public RealmList<RPersona> realmGet$spotlightPersona() { return spotlightPersona; }
    @Override public void realmSet$spotlightPersona(RealmList<RPersona> value) { spotlightPersona = value; }

    @Override public Date realmGet$lastCoreUpdateDate() { return lastCoreUpdateDate; }
    @Override public void realmSet$lastCoreUpdateDate(Date value) { lastCoreUpdateDate = value;}

    @Override public Date realmGet$lastCoreFetchDate() { return lastCoreFetchDate; }
    @Override public void realmSet$lastCoreFetchDate(Date value) { lastCoreFetchDate = value;}

    @Override public Date realmGet$lastDetailUpdateDate() { return lastDetailUpdateDate; }
    @Override public void realmSet$lastDetailUpdateDate(Date value) { lastDetailUpdateDate = value;}

    @Override public Date realmGet$lastDetailFetchDate() { return lastDetailFetchDate; }
    @Override public void realmSet$lastDetailFetchDate(Date value) { lastDetailFetchDate = value;}

    /**
     * Read back through DeletionStatus.fromStatus.
     */
    private short syncStatusValue;
    /**
     * These lists own their child rows: the mapping methods delete the old rows before assigning
     * new lists, and childrenToDelete hands them to the cascade deleter.
     */
    private RealmList<RAchievementInfo> topAchievements;
    private RealmList<RAchievementInfo> topNonMatureAchievements;
    private RealmList<RUserPersonaDetails> personaDetails;
    private RealmList<RUserCoverImage> coverImages;
    private RealmList<RUserHeadline> headlines;

    /**
     * The persona lists point at shared RPersona rows found by id; childrenToDelete does not
     * collect them, so deleting a user leaves those personas in place.
     */
    private RealmList<RPersona> moderatorPersona;
    private RealmList<RPersona> spotlightPersona;

    //endregion -- Properties --------------------------------------------

    //region -- Constructor --------------------------------------------------------------------------------------------------------------

    public RUser() {
        // On a managed proxy the object context is injected before the realmSet$ calls below,
        // because the proxy's overriding accessors use it to reach the database.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These defaults give a new user no dates, the heroClassId placeholder -1, an empty
        // friendOfIds string, an epoch friend-sync date and age -1, which the getters and helpers
        // treat as "not set".
        realmSet$birthday(null);
        realmSet$lastActive(null);
        realmSet$memberSince(null);
        realmSet$heroClassId(-1); // start with placeholder

        realmSet$friendOfIds("");
        realmSet$blockingMe(false);

        realmSet$lastFriendSyncDate(new Date(0));

        realmSet$age(-1);
    }
    //endregion -- Constructor --------------------------------------------------------------------------------------------------------------

    //region -- User Query Methods

    public float getKarmaProgress() {
        // Places kp within the range minKp..maxKp as a fraction, returning 0 when the range is
        // empty so there is no division by zero. For minKp 100, maxKp 200 and kp 150 the result is
        // 50 / 100 = 0.5. Values outside the range are not clamped, so kp 250 gives 1.5.
        return (realmGet$maxKp() - realmGet$minKp()) == 0 ? 0 : (float) (realmGet$kp() - realmGet$minKp()) / (realmGet$maxKp() - realmGet$minKp());
    }

    public int getKarmaProgressStep() {
        // Truncates the fraction to tenths: 0.5 and 0.57 both become 5, and a full bar is 10.
        return (int) (this.getKarmaProgress() * 10);
    }

    public DeletionStatus getSyncStatus() {
        // Converts the stored short through DeletionStatus.Companion.fromStatus; setSyncStatus
        // writes the matching getStatus() value.
        return DeletionStatus.Companion.fromStatus(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public String getFullName() {
        return realmGet$fullName();
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public int getLevel() {
        return realmGet$level();
    }

    public int getAchievementScore() {
        return realmGet$achievementScore();
    }

    public int getMileStoneScore() {
        return realmGet$mileStoneScore();
    }

    /**
     * The PrivacyLevel read here decides whether anything about the birthday is shown:
     * createBirthdayString hides it for PRIVATE and getBirthdayPrefs shows parts only for PUBLIC.
     */
    public PrivacyLevel getBirthdayVisibility() { return PrivacyLevel.Companion.fromNetworkString(getBirthdayVisibilityValue());}

    public void setBirthdayVisibility(PrivacyLevel newVisible) { setBirthdayVisibilityValue(newVisible.getNetworkString());}

    public String getBirthdayVisibilityValue() { return realmGet$birthdayVisibilityValue();}

    public void setBirthdayVisibilityValue(String newVisible) { realmSet$birthdayVisibilityValue(newVisible);}

    /**
     * The BirthdayVisibility read here chooses which part is shown: the full date, month and day
     * only, or an age only.
     */
    public BirthdayVisibility getBirthdayPrivacy() { return BirthdayVisibility.Companion.fromNetworkString(getBirthdayPrivacyValue());}

    public void setBirthdayPrivacy(BirthdayVisibility newVisible) { setBirthdayPrivacyValue(newVisible.getNetworkString());}

    public String getBirthdayPrivacyValue() {return realmGet$birthdayPrivacyValue();}

    public void setBirthdayPrivacyValue(String newVisible) {realmSet$birthdayPrivacyValue(newVisible);}

    public UserRelationshipStatus getRelationshipStatus() {
        return UserRelationshipStatus.Companion.fromNetworkString(getRelationshipStatusValue());
    }

    public String getRelationshipStatusValue() {
        return realmGet$relationshipStatusValue();
    }

    public void setSyncStatus(DeletionStatus syncStatus) {
        setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatus) {
        realmSet$syncStatusValue(syncStatus);
    }

    /**
     * Rebuilds fullName from the new first name and the stored last name with one space between.
     * String.format writes a null half as the text null; the mapping methods call these setters
     * only with non-empty names.
     */
    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
        realmSet$fullName(String.format("%s %s", firstName, realmGet$lastName()));
    }

    /**
     * Mirror of setFirstName: the stored first name plus the new last name, giving "first last".
     */
    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
        realmSet$fullName(String.format("%s %s", realmGet$firstName(), lastName));
    }

    public boolean isElite() {
        return realmGet$elite();
    }

    public boolean isCommunityLeader() {
        return realmGet$communityLeader();
    }

    public boolean isModerator() {
        return realmGet$moderator();
    }

    public boolean isHelloTeam() {
        return realmGet$helloTeam();
    }

    public boolean isVerified() {
        return realmGet$verified();
    }

    public boolean isVip() {
        return realmGet$vip();
    }

    public boolean isLevel40() {
        return realmGet$level40();
    }

    public int getNumCommunitiesJoined() {
        return realmGet$numCommunitiesJoined();
    }

    public int getNumHearts() {
        return realmGet$numHearts();
    }

    public int getNumFriends() {
        return realmGet$numFriends();
    }

    public int getNumFollowers() {
        return realmGet$numFollowers();
    }

    public int getNumUniqueVisitors() {
        return realmGet$numUniqueVisitors();
    }

    public int getHeroClassId() {
        return realmGet$heroClassId();
    }

    public int getNumGiftsPublicMature() { return realmGet$numGiftsPublicMature(); }

    public int getNumGiftsPublicNonMature() { return realmGet$numGiftsPublicNonMature(); }

    public int getNumJotsCreated() { return realmGet$numJotsCreated(); }

    public int getGenome() { return realmGet$genome(); }
    
    /**
     * Splits topFriendIdsCSV into a list; setTopFriendIds joins a list back into the stored string
     * with CommonHelpers.joinList.
     */
    public ArrayList<String> getTopFriendIds() {
        return CommonHelpers.splitCsvToList(getTopFriendIdsCSV());
    }

    public String getTopFriendIdsCSV() {
        return realmGet$topFriendIdsCSV();
    }

    public void setTopFriendIds(List<String> friendIds) {
        setTopFriendIdsCSV(CommonHelpers.joinList(friendIds));
    }

    public void setTopFriendIdsCSV(String friendIdsCSV) {
        realmSet$topFriendIdsCSV(friendIdsCSV);
    }

    public String getProfileImageId() {
        return realmGet$profileImageId();
    }

    /**
     * Parses personaIdsCSV and drops the base persona 0, which setPersonaIdsCSV inserts at the
     * front when missing. remove(Integer) removes one occurrence by value, not the element at
     * index 0, so a stored list [0, 3, 7] gives [3, 7].
     */
    public ArrayList<Integer> getPersonaIdsWithoutBase() {
        ArrayList<Integer> ids = CommonHelpers.parseIntegerList(getPersonaIdsCSV());
        if (ids.contains(0)) {
            ids.remove(Integer.valueOf(0));
        }
        return ids;
    }

    public ArrayList<Integer> getPersonaIds() {
        return CommonHelpers.parseIntegerList(getPersonaIdsCSV());
    }

    public String getPersonaIdsCSV() {
        return realmGet$personaIdsCSV();
    }

    public ArrayList<String> getTopCommunityIds() {
        return CommonHelpers.splitCsvToList(getTopCommunityIdsCSV());
    }

    public String getTopCommunityIdsCSV() {
        return realmGet$topCommunityIdsCSV();
    }

    public void setTopCommunityIds(List<String> communityIds) {
        setTopCommunityIdsCSV(CommonHelpers.joinList(communityIds));
    }

    public void setTopCommunityIdsCSV(String communityIdsCSV) {
        realmSet$topCommunityIdsCSV(communityIdsCSV);
    }

    public RealmList<String> getCommunityIds() {
        return realmGet$communityIds();
    }

    /**
     * Recent gifts
     */

    public String getRecentGiftIds() {
        return realmGet$recentGiftIds();
    }

    /**
     * Gift ids arrive as integers and are stored joined into one string; the getter above returns
     * that raw string, not a list.
     */
    public void setRecentGiftIds(List<Integer> giftIds) {
        realmSet$recentGiftIds(CommonHelpers.joinList(giftIds));
    }

    public String getRecentNonMatureGiftIds() {
        return realmGet$recentNonMatureGiftIds();
    }

    public void setRecentNonMatureGiftIds(List<Integer> giftIds) {
        realmSet$recentNonMatureGiftIds(CommonHelpers.joinList(giftIds));
    }

    public boolean isSubscribedByMe() {
        return this.realmGet$subscribedByMe();
    }

    public boolean isHeartedByMe() {
        return realmGet$heartedByMe();
    }

    public boolean isFollowedByMe() {
        return realmGet$followedByMe();
    }

    public boolean isFollowingMe() {
        return realmGet$followingMe();
    }

    public boolean isBlockedByMe() {
        return realmGet$blockedByMe();
    }

    public boolean isBlockingMe() {
        return realmGet$blockingMe();
    }

    public boolean isMutedByMe() {
        return realmGet$mutedByMe();
    }

    public boolean isUnknown() {
        return realmGet$unknown();
    }

    public String getCity() {
        return realmGet$city();
    }

    public String getStateShort() {
        return realmGet$stateShort();
    }

    public String getCountry() {
        return realmGet$country();
    }

    public String getCountryCode() { return realmGet$countryCode();}

    public Date getLastActive() {
        return realmGet$lastActive();
    }

    public boolean isShowLastSeenTime() {
        return realmGet$showLastSeenTime();
    }

    public Date getBirthday() {
        return realmGet$birthday();
    }

    public Date getLastFriendSyncDate() {
        return realmGet$lastFriendSyncDate();
    }

    public void setLastFriendSync(Date date) {
        realmSet$lastFriendSyncDate(date);
    }

    public Date getLastCoreFetchDate() {
        return realmGet$lastCoreFetchDate();
    }

    public void setLastCoreFetchDate(Date date) {
        realmSet$lastCoreFetchDate(date);
    }

    public void setLastCoreUpdateDate(Date date) {
        realmSet$lastCoreUpdateDate(date);
    }

    public void setLastDetailFetchDate(Date date) {
        realmSet$lastDetailFetchDate(date);
    }

    public void setLastDetailUpdateDate(Date date) {
        realmSet$lastDetailUpdateDate(date);
    }

    public boolean isShowAdultPlaceholders() { return realmGet$showAdultPlaceholders(); }

    public void setShowAdultPlaceholders(boolean showAdult) { realmSet$showAdultPlaceholders(showAdult); }

    public boolean isAllowAdultContent() { return realmGet$allowAdultContent(); }

    public void setAllowAdultContent(boolean allow) { realmSet$allowAdultContent(allow); }

    public boolean isAllowMatureContent() {return realmGet$allowMatureContent();}

    public boolean isAllowNonFriendChatImages() {return realmGet$allowNonFriendChatImages();}

    public boolean isAllowIncognitoCommentsOnJots() {return realmGet$allowIncognitoCommentsOnJots();}

    public void setAllowIncognitoCommentsOnJots (boolean allow) { realmSet$allowIncognitoCommentsOnJots(allow); }


    /**
     * Decides whether this user's cached data is too old and starts a UserTimestampTask when it
     * is, with fullFetch choosing whether the detail half is checked as well as the core half. It
     * returns true only when a date is missing or the server's update date is later than the fetch
     * date. When the data is merely old it still starts the task but returns false, so the caller
     * can show what it has. A null or empty userId returns false without starting a task.
     */
    public boolean requiresSync(boolean fullFetch) {

        // Logs a null userId; the check below then returns false for it.
        if (realmGet$userId() == null) {
            Log.e(TAG, "what??");
        }
        if (realmGet$userId() == null || realmGet$userId().isEmpty()) {
            return false;
        }
        if (fullFetch) {
            // Any missing timestamp means this profile has no complete record of a full fetch or
            // of a server update time, so a full reload is required.
            if (realmGet$lastCoreFetchDate() == null || realmGet$lastDetailFetchDate() == null || realmGet$lastCoreUpdateDate() == null || realmGet$lastDetailUpdateDate() == null) {
                Log.e(TAG, "full fetch required for: " + realmGet$userId());
                new UserTimestampTask(realmGet$userId(), true).load();
                return true;
            }
            // A server update later than the last fetch means the cached copy is stale. Example:
            // core updated at t=10 and fetched at t=5 returns true and starts a full reload.
            if (realmGet$lastCoreUpdateDate().after(realmGet$lastCoreFetchDate()) || realmGet$lastDetailUpdateDate().after(realmGet$lastDetailFetchDate())) {
                Log.e(TAG, "full fetch required for: " + realmGet$userId());
                new UserTimestampTask(realmGet$userId(), true).load();
                return true;
            } else {
                // Ages of the cached halves in milliseconds. Example: a core fetch six minutes old
                // gives coreDelta 360000, above the 300000 limit, so a reload starts while false
                // is returned.
                long coreDelta = new Date().getTime() - realmGet$lastCoreFetchDate().getTime();
                long detailDelta = new Date().getTime() - realmGet$lastDetailFetchDate().getTime();
                // refresh when core data is older than 5 minutes or details older than 30 minutes
                if (coreDelta > 300000L || detailDelta > 1800000L) {
                    Log.e(TAG, "full fetch recommended for: " + realmGet$userId());
                    new UserTimestampTask(realmGet$userId(), true).load();
                    return false;
                }
            }
        } else {
            // The partial check looks only at the core timestamps, so old details never start a
            // reload on this path.
            if (realmGet$lastCoreFetchDate() == null || realmGet$lastCoreUpdateDate() == null) {
                Log.e(TAG, "partial fetch required for: " + realmGet$userId() + ", fetch:" + realmGet$lastCoreFetchDate() + ", update:" + realmGet$lastCoreUpdateDate());
                new UserTimestampTask(realmGet$userId(), false).load();
                return true;
            }
            if (realmGet$lastCoreUpdateDate().after(realmGet$lastCoreFetchDate())) {
                Log.e(TAG, "partial fetch required for: " + realmGet$userId() + ", fetch:" + realmGet$lastCoreFetchDate() + ", update:" + realmGet$lastCoreUpdateDate());
                new UserTimestampTask(realmGet$userId(), false).load();
                return true;
            } else {
                long coreDelta = new Date().getTime() - realmGet$lastCoreFetchDate().getTime();
                if (coreDelta > 300000L) {
                    Log.e(TAG, "partial fetch recommended for: " + realmGet$userId() + ", delta=" + coreDelta);
                    new UserTimestampTask(realmGet$userId(), false).load();
                    return false;
                }
            }
        }
        // Otherwise, we're good, sync not required
        return false;
    }

    @Override
    public List<RealmObject> childrenToDelete() {
        // Gathers the owned child rows so the cascade deleter removes them along with this user;
        // addAll needs each of the five lists to be non-null.
        List<RealmObject> children = new ArrayList<>();

        children.addAll(realmGet$coverImages());
        children.addAll(realmGet$headlines());
        children.addAll(realmGet$personaDetails());
        children.addAll(realmGet$topAchievements());
        children.addAll(realmGet$topNonMatureAchievements());
        return children;
    }

    /**
     * Linear scan returning the first cover image whose personaId matches, or null when none does.
     */
    public RUserCoverImage getPerPersonaCoverImageInfo(int personaId) {
        RealmList<RUserCoverImage> images =  this.realmGet$coverImages();
        for (RUserCoverImage coverImage : images) {
            if (coverImage.getPersonaId() == personaId) {
                return coverImage;
            }
        }
        return null;
    }

    public RUserHeadline getPerPersonaHeadlineInfo(int personaId) {
        RealmList<RUserHeadline> headlines = this.realmGet$headlines();
        for (RUserHeadline headline : headlines) {
            if (headline.getPersonaId() == personaId) {
                return headline;
            }
        }
        return null;
    }

    /**
     * Defaults to persona 0, the base persona.
     */
    public static String getCoverImageId(RUser user) {
            return getCoverImageId(user, 0);
    }

    /**
     * Returns the matching image id, or "" when the user is null or has no cover image for that
     * persona.
     */
    public static String getCoverImageId(RUser user, int personaId) {
        if (user != null) {
            RUserCoverImage coverImage = user.getPerPersonaCoverImageInfo(personaId);
            if (coverImage != null) {
                return coverImage.getImageId();
            }
        }
        return "";
    }

    /**
     * The null check repeats the one in the two-argument version; both give "" for a null user.
     */
    public static String getHeadline(RUser user) {
        return user == null ? "" : getHeadline(user, 0);
    }

    public static String getHeadline(RUser user, int personaId) {
        if (user != null) {
            RUserHeadline headline = user.getPerPersonaHeadlineInfo(personaId);
            if (headline != null) {
                return headline.getHeadline();
            }
        }
        return "";
    }


    /**
     * Builds the profile birthday text from the two privacy settings. Nothing is shown when
     * visibility is PRIVATE or no birthday is stored. YEAR_ONLY shows an age computed from the
     * difference of calendar years alone, so someone whose birthday is still ahead this year is
     * shown the age they turn this year. BIRTHDAY_ONLY formats month and day, and every other
     * value formats the full date.
     */
    public String createBirthdayString() {
        String birthdayString = "";
        if (( getBirthdayVisibility() == PrivacyLevel.PRIVATE || getBirthday() == null) ) {
             return "";
        }
        // set calendar to birthday for comparison
        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTime(getBirthday());

        if (getBirthdayPrivacy() == BirthdayVisibility.YEAR_ONLY) {
            // set the calendar to "now" for comparison
            Calendar today = Calendar.getInstance();
            int diff = today.get(Calendar.YEAR) - birthdayCalendar.get(Calendar.YEAR);
            String ageOnlyStringTemplate = HelloApplication.getInstance().getResources().getString(R.string.profile_age_only_turns);
            birthdayString = String.format(ageOnlyStringTemplate,diff);
        } else if (getBirthdayPrivacy() == BirthdayVisibility.BIRTHDAY_ONLY) {
            SimpleDateFormat dfMonth = new SimpleDateFormat(HelloApplication.getInstance().getResources().getString(R.string.common_mmmm_d), LocaleUtils.getCurrentLocale().getLocale());
            // The date is formatted in GMT, so the day shown is the GMT calendar date of the
            // stored instant whatever the device time zone.
            dfMonth.setTimeZone(TimeZone.getTimeZone("GMT"));
            String formattedMonth = dfMonth.format(birthdayCalendar.getTime());
            birthdayString = formattedMonth;
        } else {
            SimpleDateFormat dfByYear = new SimpleDateFormat(HelloApplication.getInstance().getResources().getString(R.string.common_mmmm_d_yyyy), LocaleUtils.getCurrentLocale().getLocale());
            dfByYear.setTimeZone(TimeZone.getTimeZone("GMT"));
            String formattedYear = dfByYear.format(birthdayCalendar.getTime());
            birthdayString = formattedYear;
        }
        return birthdayString;
    }

    /**
     * Unlike the birthday, the last-active date is formatted in the device's default time zone
     * with the full month, day and year pattern.
     */
    public String createLastActiveString() {
        SimpleDateFormat dfLong = new SimpleDateFormat(HelloApplication.getInstance().getResources().getString(R.string.common_mmmm_d_yyyy), LocaleUtils.getCurrentLocale().getLocale());
        dfLong.setTimeZone(TimeZone.getDefault());
        String formattedDate = dfLong.format(getLastActive());
        return formattedDate;
    }

    /**
     * Adds a country flag to createLocationString's text only when the user's country code differs
     * from the current user's. A flag lookup that returns "" is logged and the plain location
     * string is returned.
     */
    public static String createLocationString(RUser user) {
        if (user == null) {
            return "";
        }

        String locationString = createLocationString(user.getCity(), user.getStateShort(), user.getCountry());

        if (user.getCountryCode() != null && !user.getCountryCode().equals(UserDataManager.getInstance().getCountryCode())) {
            String flag = CommonHelpers.getFlagForCountryCode(user.getCountryCode());
            if (flag.isEmpty()) {
                Log.e(TAG, "empty flagStr for user("+user.getUserId()+") "+user.getFirstName()+", with countrycode:" + user.getCountryCode() + " for country: "+user.getCountry());
            } else {
                locationString += " " + flag;
            }
        }

        return locationString;
    }

    /**
     * Fills any empty part with the word "unknown" and then picks a layout. Example: city
     * "Austin", state "TX", country "United States" gives the template filled with Austin and TX
     * plus " USA"; with no state it uses city and country; any other country also uses city and
     * country; an unknown city gives only the country, which may itself be "unknown".
     */
    public static String createLocationString(String city, String stateShort, String country) {
        String locationString = "";
        if (TextUtils.isEmpty(city)) {
            city = "unknown";
        }
        if (TextUtils.isEmpty(stateShort)) {
            stateShort = "unknown";
        }
        if (TextUtils.isEmpty(country)) {
            country = "unknown";
        }
        if (city.equals("unknown")) {
            locationString = country;
        } else if (country.equals("United States") && stateShort.equals("unknown")){
            locationString = ResourceHelper.create().getFormattedString(R.string.common_location_template, city,country);
        } else if (country.equals("United States") && !stateShort.equals("unknown")) {
                locationString = ResourceHelper.create().getFormattedString(R.string.common_location_template,
                        city, stateShort) + " USA";
        } else {
            // international
            locationString = ResourceHelper.create().getFormattedString(R.string.common_location_template,
                city, country);
        }
        return locationString;
    }

    /**
     * Returns the deleted-user placeholder for a null, unknown or no-longer-valid user, otherwise
     * the trimmed full name. The isValid check keeps it from reading a managed object whose row
     * has been deleted, which Realm rejects.
     */
    public static String getFullName(Context context, RUser user) {
        String fullName;
        if (user == null || user.isUnknown() || (!user.isValid())) {
            fullName = context.getString(R.string.deleted_user_full_name);
        } else {
            fullName = user.getFullName().trim();
        }
        return fullName;
    }

    public int getNumAchievementsMature() {
        return realmGet$numAchievementsMature();
    }

    public int getNumAchievementsNonMature() {
        return realmGet$numAchievementsNonMature();
    }

    /**
     * Same as getFullName but for the first name, and without the isValid check, so callers must
     * pass a user that is still valid.
     */
    public static String getFirstName(Context context, RUser user) {
        String fullName;
        if (user == null || user.isUnknown()) {
            fullName = context.getString(R.string.deleted_user_full_name);
        } else {
            fullName = user.getFirstName().trim();
        }
        return fullName;
    }

    public Gender getGender() {
        return Gender.Companion.fromNetworkString(getGenderValue());
    }

    public String getGenderValue() {
        return realmGet$genderValue();
    }

    /**
     * A null user is reported as MALE rather than NOT_SET.
     */
    public static Gender getGender(RUser user) {
        if (user == null) {
            return Gender.MALE;
        } else {
            return user.getGender();
        }
    }

    public void setGenderValue(String gender) {
        realmSet$genderValue(gender);

    }
    public void setGender(Gender gender) {
        setGenderValue(gender.getNetworkString());
    }

    public void setRelationshipStatus(UserRelationshipStatus relationshipStatus) {
        setRelationshipStatusValue(relationshipStatus.getNetworkString());
    }

    public void setRelationshipStatusValue(String relationshipValue) {
        realmSet$relationshipStatusValue(relationshipValue);
    }

    public RHeroClass getHeroClass() {
        // -1 is the "no class" marker; any other id is looked up through
        // RealmQueries.createForCurrentRealm.
        if (realmGet$heroClassId() != -1) {
            return RealmQueries.createForCurrentRealm().findObjectById(RHeroClass.class, realmGet$heroClassId());
        } else {
            return null;
        }
    }

    public static RHeroClass getHeroClass(RUser user) {
        if (user == null) {
            return null;
        }
        return user.getHeroClass();
    }

    public FriendStatus getFriendStatus() {
        return FriendStatus.Companion.fromId(getFriendStatusValue());
    }

    public int getFriendStatusValue() {
        return realmGet$friendStatusValue();
    }

    /**
     * Appends an id while keeping the comma-wrapped form. Starting from "", the prefix branch
     * yields ",a,"; adding b then gives ",a,b,". A null or empty id is ignored, and an id already
     * found by contains is not added twice.
     */
    public void addFriendOfId(String thisUserId) {

        if (thisUserId == null || thisUserId.isEmpty()) {
            return;
        }
        if (realmGet$friendOfIds() == null) {
            realmSet$friendOfIds("");
        }
        // simple check for now, could be a substring error case with comma
        if (realmGet$friendOfIds().contains(thisUserId)) {
            return;
        }
        String prefix = realmGet$friendOfIds().isEmpty() ? "," : "";

        realmSet$friendOfIds(realmGet$friendOfIds() + prefix + thisUserId + ",");
    }

    public void removeFriendOfId(String thisUserId) {
        // Leaves the string untouched when it is null, empty or does not contain the id.
        if (realmGet$friendOfIds() == null || realmGet$friendOfIds().isEmpty() || !realmGet$friendOfIds().contains(thisUserId)) {
            return;
        }
        // Splits on the id with its surrounding commas. From ",a,b,": removing a gives ["", "b,"],
        // rejoined as ",b,"; removing b gives [",a"], because split drops trailing empty parts,
        // and the branch below turns it into ",a,"; removing the only id in ",a," gives no parts,
        // so the string becomes "". The split argument is a regular expression, so the id is
        // matched as a pattern.
        String[] parts = realmGet$friendOfIds().split("," + thisUserId + ",");
        if (parts.length == 2) {
            realmSet$friendOfIds(parts[0]+","+parts[1]);
        } else if (parts.length == 1) {
            // the removed id was at one end of the list, so restore the comma that the split dropped
            if (!(parts[0].startsWith(","))) {
                realmSet$friendOfIds("," + parts[0]);
            } else if (!(parts[0].endsWith(","))) {
                realmSet$friendOfIds(parts[0] + ",");
            } else {
                Log.e(TAG, "unexpected one part has both leading/trailing commas in friendId remove");
            }
        } else if (parts.length == 0) {
            realmSet$friendOfIds("");
        } else {
            Log.e(TAG,"unexpected number of parts in friendId remove: "+parts.length);
        }
    }

    public void setFriendStatusValue(int status) {
        realmSet$friendStatusValue(status);
    }

    /**
     * Stores the status id and keeps friendOfIds in step with it, adding the current user's id for
     * FRIEND and removing it for every other status, CURRENT_USER included.
     */
    public void setFriendStatus(FriendStatus status) {

        setFriendStatusValue(status.getId());

        String thisUserId = UserDataManager.getInstance().getUserId();
        if (status == FriendStatus.FRIEND) {
            addFriendOfId(thisUserId);
        } else {
            removeFriendOfId(thisUserId);
        }
    }


    public void setVip(boolean isVip) {
        realmSet$vip(isVip);
    }

    public void setHelloTeam(boolean helloTeam) {
        realmSet$helloTeam(helloTeam);
    }

    public void setVerified(boolean verified) {
        realmSet$verified(verified);
    }

    public void setCommunityLeader (boolean newLeader) {
        realmSet$communityLeader(newLeader);
    }
    public void setElite (boolean newElite) {
        realmSet$elite(newElite);
    }
    public void setModerator (boolean newLeader) {
        realmSet$moderator(newLeader);
    }
    public void setSpotlight(boolean spotLightPersona) {
        realmSet$spotlight(spotLightPersona);
    }

    public void setTopBadgeValue(String topBadge) {
        realmSet$topBadgeValue(topBadge);
    }

    public ProfileBadge getTopBadge() {
        return ProfileBadge.Companion.fromNetworkString(realmGet$topBadgeValue());
    }

    public void setLevel40(boolean level40) {
        realmSet$level40(level40);
    }

    public void setNumHearts(int numHearts) {
        realmSet$numHearts(numHearts);
    }

    public void setNumFriends(int numFriends) {
        realmSet$numFriends(numFriends);
    }

    public void setNumFollowers(int numFollowers) {
        realmSet$numFollowers(numFollowers);
    }

    public void setNumUniqueVisitors(int numUniqueVisitors) {
        realmSet$numUniqueVisitors(numUniqueVisitors);
    }

    public void setNumAchievementsMature(int numAchievementsMature) {
        realmSet$numAchievementsMature(numAchievementsMature);
    }

    public void setNumAchievementsNonMature(int numAchievementsNonMature) {
        realmSet$numAchievementsNonMature(numAchievementsNonMature);
    }

    public void setNumGiftsPublicMature(int numGiftsPublicMature) {
        realmSet$numGiftsPublicMature(numGiftsPublicMature);
    }

    public void setNumGiftsPublicNonMature(int numGiftsPublicNonMature) {
        realmSet$numGiftsPublicNonMature(numGiftsPublicNonMature);
    }

    public void setLevel(int levelLevel) {
        realmSet$level(levelLevel);
    }

    public void setAchievementScore(int achievementScoreInfo) {
        realmSet$achievementScore(achievementScoreInfo);
    }

    public void setMileStoneScore(int mileStoneScore) {
        realmSet$mileStoneScore(mileStoneScore);
    }

    public int getInteractionScore() {
        return this.realmGet$interactionScore();
    }

    public void setInteractionScore(int interactionScore) {
        this.realmSet$interactionScore(interactionScore);
    }

    public void setKp(int kp) {
        realmSet$kp(kp);
    }

    public void setMaxKp(int maxKp) {
        realmSet$maxKp(maxKp);
    }

    public void setMinKp(int minKp) {
        realmSet$minKp(minKp);
    }

    /**
     * Get user's list of available badges.
     *
     * @return the badges the user currently holds
     */
    public ArrayList<ProfileBadge> getAvailableBadges() {
        // Badges are appended in a fixed order: community leader, moderator, elite, VIP, level 40,
        // hello team, verified. The spotlight flag gives no badge here.
        ArrayList<ProfileBadge> userBadges = new ArrayList<>();

        validateUserBadge(userBadges, this.isCommunityLeader(), ProfileBadge.COMMUNITY_LEADER);
        validateUserBadge(userBadges, this.isModerator(), ProfileBadge.MODERATOR);
        validateUserBadge(userBadges, this.isElite(), ProfileBadge.ELITE);
        validateUserBadge(userBadges, this.isVip(), ProfileBadge.VIP);
        validateUserBadge(userBadges, this.isLevel40(), ProfileBadge.LEVEL_40);
        validateUserBadge(userBadges, this.isHelloTeam(), ProfileBadge.HELLO_TEAM);
        validateUserBadge(userBadges, this.isVerified(), ProfileBadge.VERIFIED);

        return userBadges;
    }

    /**
     * Adds the given badge to the list if it is available.
     */
    private void validateUserBadge(ArrayList<ProfileBadge> userBadges, boolean isBadgeAvailable, ProfileBadge newBadge) {
        if(isBadgeAvailable)
            userBadges.add(newBadge);
    }

    //endregion -- User Query Methods

    //region --- User DB Update Methods

    public void setPersonaIdsCSV(String personaIdsCSV) {

        // clean up the personaIds by only including known personas

        ArrayList<Integer> incomingPersonaIds = CommonHelpers.parseIntegerList(personaIdsCSV);

        ArrayList<Integer> freetext_personaIds;

        // Filters the incoming ids against the persona rows in a short-lived default Realm,
        // keeping only ids that findPersonaIdsIn returns under the current user's adult and mature
        // settings; try-with-resources closes that Realm before the result is used. Example:
        // incoming 3 and 7 where only 3 passes gives [3].
        try (Realm realm = Realm.getDefaultInstance()) {

            final boolean showAdult = UserDataManager.getInstance().isAllowAdultContent();
            final boolean showMature = UserDataManager.getInstance().isAllowMatureContent();

            freetext_personaIds = RealmQueries.createForRealm(realm).findPersonaIdsIn(incomingPersonaIds, showAdult, showMature);
        }


        //Always add the base persona if not already there
        if (!freetext_personaIds.contains(0)) {
            // add(0, 0) inserts the base persona at index 0, so the example [3] becomes [0, 3] and
            // the base persona always comes first.
            freetext_personaIds.add(0,0);
        }

        String realmText = CommonHelpers.joinList(freetext_personaIds);

        if (realmText.length() > 0) {
            // padding with delimiters make processing easier
            realmSet$personaIdsCSV("," + realmText + ",");
        } else {
            realmSet$personaIdsCSV(realmText);
        }

    }

    /**
     * Stores the id and asks Glide to preload the SMALL size for any non-empty id; the id must not
     * be null, because isEmpty is called on it.
     */
    public void setProfileImageId(final String profileImageId) {
        realmSet$profileImageId(profileImageId);
        // Preload the image
        if (!profileImageId.isEmpty()) {

            GlideImageLoader.forContext(HelloApplication.getInstance()).preload(profileImageId, ImageSize.SMALL);
        }
    }

    public void setGenome(int genome) {
        realmSet$genome(genome);
    }

    public void setNumJotsCreated(int numJotsCreated) {
        realmSet$numJotsCreated(numJotsCreated);
    }

    public void setHeroClassId(int heroClassId) {
        realmSet$heroClassId(heroClassId);
    }

    public void setCommunityIds(RealmList<String> communityIds) {
        realmSet$communityIds(communityIds);
    }

    public void setNumCommunitiesJoined(int numCommunitiesJoined) {
        realmSet$numCommunitiesJoined(numCommunitiesJoined);
    }

    /**
     * Stores the birthday and, only for the current user with a non-null date, recomputes age and
     * reports it through AppEvents.UserPropertyEvents. Other users' ages are not recomputed here.
     */
    public void setBirthday(Date birthday) {
        realmSet$birthday(birthday);


        // calculate age for current user
        if (realmGet$userId().equals(UserDataManager.getInstance().getUserId()) && birthday != null) {
            Calendar birthDate = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            birthDate.setTime(birthday);
            int years = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);


            // Subtracts one when this year's birthday has not arrived yet. Example: a year
            // difference of 24 with the birth month 8 and today in month 5 gives 23; the same
            // month with a later birth day also subtracts one.
            if (birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH) ||
                    (birthDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                            && birthDate.get(Calendar.DATE) > today.get(Calendar.DATE))) {
                years--;
            }
            realmSet$age(years);
            AppEvents.UserPropertyEvents.setAge(Integer.toString(realmGet$age()));
        }
    }

    /**
     * Returns the array [showBirthday, showAge] derived from the user's birthday privacy settings.
     */
    public static boolean[] getBirthdayPrefs(RUser user) {
        // Only a PUBLIC PrivacyLevel turns anything on: FULL gives [true, true], BIRTHDAY_ONLY
        // [true, false], YEAR_ONLY [false, true]. Every other combination, and a null user, gives
        // [false, false].
        boolean[] values = {false, false};
        if (user == null) {
            return values;
        }
        BirthdayVisibility birthdayVisibility = user.getBirthdayPrivacy();
        PrivacyLevel ageVisible = user.getBirthdayVisibility();

        if (birthdayVisibility.equals(BirthdayVisibility.FULL) && ageVisible.equals(PrivacyLevel.PUBLIC)) {
            values[0] = true;
            values[1] = true;
        } else if (birthdayVisibility.equals(BirthdayVisibility.BIRTHDAY_ONLY) && ageVisible.equals(PrivacyLevel.PUBLIC)) {
            values[0] = true;
            values[1] = false;
        } else if (birthdayVisibility.equals(BirthdayVisibility.YEAR_ONLY) && ageVisible.equals(PrivacyLevel.PUBLIC)) {
            values[0] = false;
            values[1] = true;
        }
        return values;
    }

    public void setLastActive(Date lastActive) {
        realmSet$lastActive(lastActive);
    }

    public void setMemberSince(Date memberSince) {
        realmSet$memberSince(memberSince);
    }

    public RealmList<RAchievementInfo> getTopAchievements() {
        return realmGet$topAchievements();
    }

    public void setTopAchievements(RealmList<RAchievementInfo> topAchievements) {
        realmSet$topAchievements(topAchievements);
    }

    public RealmList<RAchievementInfo> getTopNonMatureAchievements() {
        return realmGet$topNonMatureAchievements();
    }

    public void setTopNonMatureAchievements(RealmList<RAchievementInfo> topNonMatureAchievements) {
        realmSet$topNonMatureAchievements(topNonMatureAchievements);
    }

    public RealmList<RUserPersonaDetails> getPersonaDetails() {
        return realmGet$personaDetails();
    }

    public RealmList<RUserCoverImage> getCoverImages() {
        return realmGet$coverImages();
    }

    public RealmList<RUserHeadline> getHeadlines() {
        return realmGet$headlines();
    }

    public void setHeadlines(RealmList<RUserHeadline> headlines) {
        realmSet$headlines(headlines);
    }

    public RUserPersonaDetails getPerPersonaUserDetails(int persona) {
        RealmList<RUserPersonaDetails> details =  this.realmGet$personaDetails();
        for (RUserPersonaDetails singlePersonaDetails : details) {
            if (singlePersonaDetails.getPersonaId() == persona) {
                return singlePersonaDetails;
            }
        }
        return null;
    }

    public void setPersonaDetails(RealmList<RUserPersonaDetails> personaDetails) {
        realmSet$personaDetails(personaDetails);
    }

    public void setCoverImages(RealmList<RUserCoverImage> images) {
        realmSet$coverImages(images);
    }

    public void setHeartedByMe(boolean isHearted) {
        realmSet$heartedByMe(isHearted);
    }

    public void setFollowedByMe(boolean isFollowed) {
        realmSet$followedByMe(isFollowed);
    }

    public void setFollowingMe(boolean isFollowing) {
        realmSet$followingMe(isFollowing);
    }

    public void setBlockedByMe(boolean isBlocked) {
        realmSet$blockedByMe(isBlocked);
    }

    public void setBlockingMe(boolean isBlocking){
        realmSet$blockingMe(isBlocking);
    }

    public void setMutedByMe(boolean isMuted) {
        realmSet$mutedByMe(isMuted);
    }

    public void setFlaggedByMe(boolean isFlagged) {
        realmSet$flaggedByMe(isFlagged);
    }

    public void setSubscribedByMe(boolean isSubscribed) {
        realmSet$subscribedByMe(isSubscribed);
    }

    public void setUnknown(boolean isUnknown) {
        realmSet$unknown(isUnknown);
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setStateShort(String stateShort) {
        realmSet$stateShort(stateShort);
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public void setCountryCode(String  countryCode) { realmSet$countryCode(countryCode);}

    public void setLatE6(int latE6) {
        realmSet$latE6(latE6);
    }

    public void setLonE6(int lonE6) {
        realmSet$lonE6(lonE6);
    }

    public void setLocationId(String locationId) {
        realmSet$locationId(locationId);
    }

    public void setFromSearch(boolean fromSearch) {
        realmSet$fromSearch(fromSearch);
    }

    public void setShowLastSeenTime(boolean show) {
        realmSet$showLastSeenTime(show);
    }

    public void setAllowMatureContent(boolean allow) {
        realmSet$allowMatureContent(allow);
    }

    public void setAllowNonFriendChatImages (boolean allow) { realmSet$allowNonFriendChatImages(allow);}

    public static ArrayList<Integer> getPersonaIds(RUser user) {
        // A null user yields an empty list rather than null.
        ArrayList<Integer> personaIds = null;
        if (user == null) {
            personaIds = new ArrayList<>();
        } else {
            personaIds = user.getPersonaIds();
        }
        return personaIds;
    }

    public void setFriendRequestDate(Date friendRequestDate) {
        realmSet$friendRequestDate(friendRequestDate);
    }

    public void setModeratorPersona(RealmList<RPersona> moderatorPersona) {
        realmSet$moderatorPersona(moderatorPersona);
    }

    public void setSpotlightPersona(RealmList<RPersona> spotlightPersona) {
        realmSet$spotlightPersona(spotlightPersona);
    }

    //endregion --- User DB Update Methods

    //region --- JSON mapping

    public static void mapCommunitiesList(Realm realm, RUser user, List<String> communityIds, int numCommunitiesJoined) {
        // A null list leaves both the ids and the count unchanged; otherwise the ids are copied
        // into a new unmanaged RealmList before being assigned.
        if (communityIds == null) {
            return;
        }
        RealmList<String> ids = new RealmList<>();
        ids.addAll(communityIds);
        user.setCommunityIds(ids);
        user.setNumCommunitiesJoined(numCommunitiesJoined);
    }

    /**
     * Reads the karma block, letting kpBySource entries for INTERACTIONS, ACHIEVEMENTS and
     * MILESTONES replace the matching totals. Each value is written only when positive, so a zero
     * or missing field keeps the previous stored value instead of clearing it. Example: kp 0 with
     * level 12 updates level and leaves kp as it was.
     */
    private void mapKpInfo(JSONObject kpInfo) throws JSONException {
        long interactionKp;
        long currentKp;
        long maxKpValue;
        int levelValue;
        long minKpValue;
        long achievementKp;
        long milestoneKp;
        if (kpInfo != null) {
            achievementKp = (int) kpInfo.optLong("achievementKp", 0L);
            levelValue = (int) kpInfo.optLong("level", 0L);
            interactionKp = (int) kpInfo.optLong("interactionKp", 0L);
            currentKp = (int) kpInfo.optLong("kp", 0L);
            maxKpValue = (int) kpInfo.optLong("maxKp", 0L);
            milestoneKp = (int) kpInfo.optLong("milestoneKp", 0L);
            minKpValue = (int) kpInfo.optLong("minKp", 0L);
            // per-source amounts override the totals above
            JSONArray kpBySource = kpInfo.optJSONArray("kpBySource");
            if (kpBySource != null) {
                for (int i = 0; i < kpBySource.length(); i++) {
                    JSONObject sourceJson = kpBySource.getJSONObject(i);
                    String source = sourceJson.optString("source");
                    switch (source) {
                        case "INTERACTIONS":
                            interactionKp = sourceJson.optInt("amount");
                            break;
                        case "ACHIEVEMENTS":
                            achievementKp = sourceJson.optInt("amount");
                            break;
                        case "MILESTONES":
                            milestoneKp = sourceJson.optInt("amount");
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // With no block every value is 0, so none of the writes below happen.
            levelValue = 0;
            milestoneKp = 0L;
            achievementKp = 0L;
            minKpValue = 0L;
            interactionKp = 0L;
            currentKp = 0L;
            maxKpValue = 0L;
        }
        if (achievementKp > 0L) {
            setAchievementScore((int) achievementKp);
        }
        if (currentKp > 0L) {
            setKp((int) currentKp);
        }
        if (interactionKp > 0L) {
            setInteractionScore((int) interactionKp);
        }
        if (levelValue > 0) {
            setLevel(levelValue);
        }
        if (maxKpValue > 0L) {
            setMaxKp((int) maxKpValue);
        }
        if (milestoneKp > 0L) {
            setMileStoneScore((int) milestoneKp);
        }
        if (minKpValue > 0L) {
            setMinKp((int) minKpValue);
        }
    }

    /**
     * A null block is replaced by an empty object, so every location field is reset: strings to ""
     * and coordinates to 0.
     */
    public static void mapLocationJson(RUser user, JSONObject locationJson) {
        if (locationJson == null) {
            locationJson = new JSONObject();
        }
        user.setLocationId(locationJson.optString("id", ""));
        user.setLatE6(locationJson.optInt("latE6", 0));
        user.setLonE6(locationJson.optInt("lonE6", 0));
        user.setCity(locationJson.optString("city", ""));
        user.setState(locationJson.optString("state", ""));
        user.setStateShort(locationJson.optString("stateShort", ""));
        user.setCountry(locationJson.optString("country", ""));
        user.setCountryCode(locationJson.optString("countryCode", ""));
    }

    /**
     * Looks up each id in the given Realm, logs and skips ids with no stored persona, and replaces
     * the moderator list only when an array was given; a missing array leaves the previous list.
     */
    private static void mapModeratorPersonaIds(Realm realm, RUser user, JSONArray personaIds) throws JSONException {
        RealmList<RPersona> personas = new RealmList<>();
        if (personaIds != null) {
            for (int i = 0; i < personaIds.length(); i++) {
                RPersona persona = RealmQueries.createForRealm(realm).findObjectById(RPersona.class, personaIds.getInt(i));
                if (persona == null) {
                    Log.e(TAG, "Persona was null for id:" + personaIds.getInt(i));
                } else {
                    personas.add(persona);
                }
            }
            user.setModeratorPersona(personas);
        }
    }

    /**
     * Single-object mapping for another user's profile. An incognito profile returns before any
     * field changes. Names overwrite only when non-empty, gender is set before the chat-image
     * default reads it, and a missing homeLocation is logged without clearing the stored location.
     * Setting friendStatus here also updates friendOfIds.
     */
    @Deprecated
    public static void mapOtherUserInfoJson(RUser user, JSONObject userJson) throws JSONException {
        if (userJson.optBoolean("incognito", false)) {
            return;
        }
        String firstName = userJson.optString("firstName", "");
        if (!firstName.isEmpty()) {
            user.setFirstName(firstName);
        }
        String lastName = userJson.optString("lastName", "");
        if (!lastName.isEmpty()) {
            user.setLastName(lastName);
        }
        user.setGenderValue(userJson.optString("gender", Gender.NOT_SET.getNetworkString()));
        user.setProfileImageId(userJson.optString("profileImageId", ""));
        // The cleaned, trimmed list goes through setPersonaIdsCSV, which opens its own default
        // Realm to filter the ids.
        if (userJson.has("personaIds")) {
            user.setPersonaIdsCSV(CommonHelpers.cleanCsv(userJson.getString("personaIds")).trim());
        }
        user.setHeartedByMe(userJson.optBoolean("heartedByMe", false));
        user.setBlockedByMe(userJson.optBoolean("blockedByMe", false));
        user.setMutedByMe(userJson.optBoolean("mutedByMe", false));
        user.setFriendStatus(FriendStatus.Companion.fromNetworkString(userJson.optString("friendStatus", FriendStatus.NOT_FRIEND.getNetworkString())));
        user.setAllowMatureContent(userJson.optBoolean("allowMatureContent", false));
        user.setShowAdultPlaceholders(userJson.optBoolean("showAdultPlaceHolder", false));
        user.setAllowAdultContent(userJson.optBoolean("allowAdultContent", false));
        // The default depends on the gender stored just above: a female user defaults to false and
        // every other gender to true, so the gender line must stay before this one.
        user.setAllowNonFriendChatImages(userJson.optBoolean("allowNonFriendChatImages", getGender(user) != Gender.FEMALE));
        user.setAllowIncognitoCommentsOnJots(userJson.optBoolean("allowIncognitoCommentsOnMyJots", true));
        user.setShowLastSeenTime(userJson.optBoolean("showLastSeenTime", true));
        user.setSubscribedByMe(userJson.optBoolean("subscribed_by_me", false));
        JSONObject homeLocation = userJson.optJSONObject("homeLocation");
        if (homeLocation != null) {
            mapLocationJson(user, homeLocation);
        } else {
            Log.e(TAG, "null location found for a user");
        }
        user.setFollowedByMe(userJson.optBoolean("followedByMe", false));
        user.setFlaggedByMe(userJson.optBoolean("flaggedByMe", false));
        user.setUnknown(userJson.optBoolean("unknown", false));
    }

    /**
     * Rebuilds the cover images from either form the server sends. In the array form the index is
     * the persona id and non-string entries are skipped, so ["a", null, "c"] gives personas 0 and
     * 2. In the object form each key is parsed as the persona id, and a non-numeric key throws
     * NumberFormatException. createObject needs an open write transaction on the given Realm.
     */
    private static void mapPersonaCoverImageInfo(Realm realm, RUser user, JSONArray coverImageArray, JSONObject coverImageObject) {
        RealmList<RUserCoverImage> coverImages = new RealmList<>();
        HashMap<Integer, RUserCoverImage> imagesByPersona = new HashMap<>();
        if (coverImageArray != null) {
            for (int personaId = 0; personaId < coverImageArray.length(); personaId++) {
                try {
                    Object item = coverImageArray.get(personaId);
                    if (item instanceof String) {
                        RUserCoverImage coverImage = realm.createObject(RUserCoverImage.class);
                        coverImage.setPersonaId(personaId);
                        coverImage.setImageId(item.toString());
                        coverImages.add(coverImage);
                        imagesByPersona.put(personaId, coverImage);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "problem parsing item in coverImageId array");
                }
            }
        } else if (coverImageObject != null) {
            Iterator<String> keys = coverImageObject.keys();
            while (keys.hasNext()) {
                RUserCoverImage coverImage = realm.createObject(RUserCoverImage.class);
                String key = keys.next();
                int personaId = Integer.valueOf(key);
                coverImage.setPersonaId(personaId);
                coverImage.setImageId(coverImageObject.optString(key));
                coverImages.add(coverImage);
                imagesByPersona.put(personaId, coverImage);
            }
        }
        // Deleting the old rows before the list is replaced keeps them from staying in the Realm
        // with nothing pointing at them.
        user.getCoverImages().deleteAllFromRealm();
        user.setCoverImages(coverImages);
    }

    /**
     * Same two input forms as the cover images: the array index or the numeric object key gives
     * the persona id, non-strings in the array are skipped, and the old headline rows are deleted
     * before the new list is assigned.
     */
    private static void mapPersonaHeadlineInfo(Realm realm, RUser user, JSONArray headlineArray, JSONObject headlineObject) {
        RealmList<RUserHeadline> headlines = new RealmList<>();
        if (headlineArray != null) {
            for (int personaId = 0; personaId < headlineArray.length(); personaId++) {
                try {
                    Object item = headlineArray.get(personaId);
                    if (item instanceof String) {
                        RUserHeadline headline = realm.createObject(RUserHeadline.class);
                        headline.setHeadline(item.toString());
                        headline.setPersonaId(personaId);
                        headlines.add(headline);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "problem parsing item in headline array");
                }
            }
        } else if (headlineObject != null) {
            Iterator<String> keys = headlineObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                RUserHeadline headline = realm.createObject(RUserHeadline.class);
                headline.setPersonaId(Integer.valueOf(key));
                headline.setHeadline(headlineObject.optString(key));
                headlines.add(headline);
            }
        }
        user.getHeadlines().deleteAllFromRealm();
        user.setHeadlines(headlines);
    }

    private static void mapRecentGifts(RUser user, JSONArray gifts) throws JSONException {
        // A null array passes an empty list to setRecentGiftIds.
        user.setRecentGiftIds(parseGifts(gifts));
    }

    private static void mapRecentNonMatureGifts(RUser user, JSONArray gifts) throws JSONException {
        user.setRecentNonMatureGiftIds(parseGifts(gifts));
    }

    /**
     * Same lookup rules as mapModeratorPersonaIds, applied to the spotlight list.
     */
    private static void mapSpotlightPersonaIds(Realm realm, RUser user, JSONArray personaIds) throws JSONException {
        RealmList<RPersona> personas = new RealmList<>();
        if (personaIds != null) {
            for (int i = 0; i < personaIds.length(); i++) {
                RPersona persona = RealmQueries.createForRealm(realm).findObjectById(RPersona.class, personaIds.getInt(i));
                if (persona == null) {
                    Log.e(TAG, "Persona was null for id:" + personaIds.getInt(i));
                } else {
                    personas.add(persona);
                }
            }
            user.setSpotlightPersona(personas);
        }
    }

    public static void mapTopAchievements(Realm realm, RUser user, JSONArray achievements) throws JSONException {
        // Deletes the old achievement rows, then stores new RAchievementInfo rows built from the
        // id array; a null array leaves an empty list.
        user.getTopAchievements().deleteAllFromRealm();
        user.setTopAchievements(parseAchievements(realm, achievements));
    }

    /**
     * Keeps the server order of top communities. Each community row is found by key, and when its
     * own requiresSync(false) is true the summary fields from this entry are written at once and a
     * partial CommunityLoader fetch starts. A missing id, name or imageId throws JSONException,
     * which propagates out of this method and out of mapUserProfileDetailsFirebase.
     */
    public static void mapTopCommunities(Realm realm, RUser user, JSONArray communities) throws JSONException {
        List<String> communityIds = new ArrayList<>();
        if (communities != null) {
            int length = communities.length();
            for (int i = 0; i < length; i++) {
                JSONObject communityJson = communities.getJSONObject(i);
                String communityId = communityJson.getString("id");
                RCommunity community = RealmTransactor.withRealm(realm).findByKey(RCommunity.class, communityId);
                if (community.requiresSync(false)) {
                    community.setName(communityJson.getString("name"));
                    community.setPersonasCSV(communityJson.optString("personaIds"));
                    community.setCoverImageId(communityJson.getString("imageId"));
                    community.setIsAdult(communityJson.optBoolean("isAdult", false));
                    community.setIsMature(communityJson.optBoolean("isMature", false));
                    new CommunityLoader(communityId).setFullSync(false).fetch();
                }
                communityIds.add(communityId);
            }
        }
        user.setTopCommunityIds(communityIds);
    }

    /**
     * Same pattern for top friends: a friend needing a partial sync gets its profile image id
     * written now and a partial UserInfoTask fetch. requiresSync(false) itself starts a
     * UserTimestampTask whenever it returns true, so both loads start. The id list keeps server
     * order.
     */
    public static void mapTopFriends(Realm realm, RUser user, JSONArray friends) throws JSONException {
        List<String> friendIds = new ArrayList<>();
        if (friends != null) {
            int length = friends.length();
            for (int i = 0; i < length; i++) {
                JSONObject friendJson = friends.getJSONObject(i);
                String friendId = friendJson.getString("id");
                RUser friend = RealmTransactor.withRealm(realm).findByKey(RUser.class, friendId);
                if (friend.requiresSync(false)) {
                    friend.setProfileImageId(friendJson.getString("profileImageId"));
                    new UserInfoTask(friendId).setFullData(false).fetch();
                }
                friendIds.add(friendId);
            }
        }
        user.setTopFriendIds(friendIds);
    }

    private static void mapTopNonMatureAchievements(Realm realm, RUser user, JSONArray achievements) throws JSONException {
        user.getTopNonMatureAchievements().deleteAllFromRealm();
        user.setTopNonMatureAchievements(parseAchievements(realm, achievements));
    }

    /**
     * Missing flags read as false and a missing topBadge as "", so a badge object that omits a
     * flag clears it. The moderator and spotlight persona lists change only when their arrays are
     * present.
     */
    private static void mapUserBadges(Realm realm, RUser user, JSONObject badgeJson) throws JSONException {
        if (badgeJson != null) {
            user.setCommunityLeader(badgeJson.optBoolean("communityLeader"));
            user.setModerator(badgeJson.optBoolean("moderator"));
            user.setElite(badgeJson.optBoolean("elite"));
            user.setVip(badgeJson.optBoolean("vip"));
            user.setLevel40(badgeJson.optBoolean("level40"));
            user.setHelloTeam(badgeJson.optBoolean("helloTeam"));
            user.setVerified(badgeJson.optBoolean("verified"));
            user.setSpotlight(badgeJson.optBoolean("spotlight"));
            user.setTopBadgeValue(badgeJson.optString("topBadge"));
            mapModeratorPersonaIds(realm, user, badgeJson.optJSONArray("moderatorPersonaId"));
            mapSpotlightPersonaIds(realm, user, badgeJson.optJSONArray("spotlightPersonaId"));
        }
    }

    /**
     * Rebuilds per-persona stats. In the array form every index gets a row even when its entry is
     * not an object, since optJSONObject then passes null to RUserPersonaDetails.mapJson; the
     * object form skips non-object values. The last argument tells mapJson whether this is the
     * current user. Old rows are deleted before the list is replaced.
     */
    public static void mapUserPersonaStatsFirebase(Realm realm, RUser user, JSONArray statsArray, JSONObject statsObject)
            throws JSONException {
        RealmList<RUserPersonaDetails> personaDetails = new RealmList<>();
        if (statsArray != null) {
            for (int personaId = 0; personaId < statsArray.length(); personaId++) {
                RUserPersonaDetails details = realm.createObject(RUserPersonaDetails.class);
                RUserPersonaDetails.mapJson(details, statsArray.optJSONObject(personaId), personaId,
                        user.realmGet$userId().equals(UserDataManager.getInstance().getUserId()));
                personaDetails.add(details);
            }
        } else if (statsObject != null) {
            Iterator<String> keys = statsObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject personaJson = statsObject.optJSONObject(key);
                if (personaJson != null) {
                    RUserPersonaDetails details = realm.createObject(RUserPersonaDetails.class);
                    RUserPersonaDetails.mapJson(details, personaJson, Integer.valueOf(key),
                            user.realmGet$userId().equals(UserDataManager.getInstance().getUserId()));
                    personaDetails.add(details);
                }
            }
        }
        user.getPersonaDetails().deleteAllFromRealm();
        user.setPersonaDetails(personaDetails);
    }

    /**
     * Every flag defaults to false, so a missing key clears it.
     */
    public static void mapUserPrivateContentFirebase(RUser user, JSONObject contentJson) throws JSONException {
        user.setHeartedByMe(contentJson.optBoolean("hearted", false));
        user.setFollowedByMe(contentJson.optBoolean("followed", false));
        user.setFollowingMe(contentJson.optBoolean("followingMe", false));
        user.setFlaggedByMe(contentJson.optBoolean("flagged", false));
        user.setBlockedByMe(contentJson.optBoolean("blocked", false));
        user.setMutedByMe(contentJson.optBoolean("muted", false));
        user.setSubscribedByMe(contentJson.optBoolean("subscribed_by_me", false));
    }

    /**
     * Applies the current user's private block: birthday (which also recomputes age), the
     * CURRENT_USER friend status, recent gifts and persona stats. Any other user returns
     * unchanged.
     */
    public static void mapUserPrivateFirebase(Realm realm, RUser user, JSONObject privateJson) throws JSONException {
        // private data only applies to the current user
        if (!user.realmGet$userId().equals(UserDataManager.getInstance().getUserId())) {
            return;
        }
        // RealmConstants.EPOCH stands for an absent or unreadable birthday, and only a real
        // date is stored. setBirthday then recomputes the age, because this is always the current
        // user.
        Date missingDate = RealmConstants.EPOCH;
        Date birthday = CommonHelpers.optDate(privateJson, "birthday", missingDate);
        if (!birthday.equals(missingDate)) {
            user.setBirthday(birthday);
        }
        // CURRENT_USER is not FRIEND, so setFriendStatus also removes the current user's own id
        // from friendOfIds.
        user.setFriendStatus(FriendStatus.CURRENT_USER);
        mapRecentGifts(user, privateJson.optJSONArray("recentGifts"));
        mapUserPersonaStatsFirebase(realm, user, privateJson.optJSONArray("personaStats"), privateJson.optJSONObject("personaStats"));
    }

    /**
     * Skips the current user. Each non-empty value in the object is applied in turn, so when
     * several keys are present the last one visited decides the stored status.
     */
    public static void mapUserPrivateFriendStatusFirebase(RUser user, JSONObject friendStatusJson) throws JSONException {
        if (user.realmGet$userId().equals(UserDataManager.getInstance().getUserId())) {
            return;
        }
        if (friendStatusJson != null) {
            Iterator<String> keys = friendStatusJson.keys();
            while (keys.hasNext()) {
                String status = friendStatusJson.optString(keys.next(), "");
                if (!status.isEmpty()) {
                    user.setFriendStatus(FriendStatus.Companion.fromNetworkString(status));
                }
            }
        }
    }

    /**
     * Maps the core profile half. Gender is set before the chat-image default that reads it, and
     * names change only when non-empty. friendRequestDate is written only when its key exists,
     * with RealmConstants.EPOCH as optDate's default; kpInfo, location, personaIds, profile image,
     * the placeholder flag and badges change only when present.
     */
    public static void mapUserProfileCoreFirebase(Realm realm, RUser user, JSONObject coreJson) throws JSONException {
        user.setGenderValue(coreJson.optString("gender", Gender.NOT_SET.getNetworkString()));
        user.setAllowAdultContent(coreJson.optBoolean("allowAdultContent", false));
        user.setAllowMatureContent(coreJson.optBoolean("allowMatureContent", false));
        user.setAllowNonFriendChatImages(coreJson.optBoolean("allowNonFriendChatImages", getGender(user) != Gender.FEMALE));
        user.setAllowIncognitoCommentsOnJots(coreJson.optBoolean("allowIncognitoCommentsOnMyJots", true));
        user.setShowLastSeenTime(coreJson.optBoolean("showLastSeenTime", true));
        if (coreJson.has("friendRequestDate")) {
            user.setFriendRequestDate(CommonHelpers.optDate(coreJson, "friendRequestDate", RealmConstants.EPOCH));
        }
        String firstName = coreJson.optString("firstName", "");
        if (!firstName.isEmpty()) {
            user.setFirstName(firstName);
        }
        JSONObject kpInfo = coreJson.optJSONObject("kpInfo");
        if (kpInfo != null) {
            user.mapKpInfo(kpInfo);
        }
        String lastName = coreJson.optString("lastName", "");
        if (!lastName.isEmpty()) {
            user.setLastName(lastName);
        }
        JSONObject location = coreJson.optJSONObject("location");
        if (location != null) {
            mapLocationJson(user, location);
        } else {
            Log.e(TAG, "null location found for a user");
        }
        if (coreJson.has("personaIds")) {
            user.setPersonaIdsCSV(CommonHelpers.cleanCsv(coreJson.getString("personaIds")).trim());
        }
        String profileImageId = coreJson.optString("profileImageId", "");
        if (profileImageId.length() > 0) {
            user.setProfileImageId(profileImageId);
        }
        if (coreJson.has("showAdultPlaceHolder")) {
            user.setShowAdultPlaceholders(coreJson.optBoolean("showAdultPlaceHolder", false));
        }
        if (coreJson.optJSONObject("userBadge") != null) {
            mapUserBadges(realm, user, coreJson.optJSONObject("userBadge"));
        }
    }

    /**
     * Maps the details half. Counters are overwritten only when a counter block exists, and the
     * current user's jot count is never taken from it. Birthday privacy, visibility and
     * relationship status change only when non-empty, and the birthday itself is read for other
     * users only. The cover image, headline, gift, achievement, community and friend mappers run
     * last and replace their lists.
     */
    public static void mapUserProfileDetailsFirebase(Realm realm, RUser user, JSONObject detailsJson) throws JSONException {
        boolean isCurrentUser = UserDataManager.getInstance().isCurrentUser(user);
        JSONObject counter = detailsJson.optJSONObject("counter");
        if (counter != null) {
            if (!isCurrentUser) {
                user.setNumJotsCreated(counter.optInt("numPublicJotsCreated", 0));
            }
            user.setNumUniqueVisitors(counter.optInt("numUniqueVisitors", 0));
            user.setNumCommunitiesJoined(counter.optInt("numCommunitiesJoined", 0));
            user.setNumAchievementsMature(counter.optInt("numAchievements", 0));
            // The stored non-mature count is the server's numAchievementsNonMature minus the
            // mature count just stored. Example: numAchievements 4 and numAchievementsNonMature 10
            // store 4 and 6.
            user.setNumAchievementsNonMature(counter.optInt("numAchievementsNonMature", 0)
                    - user.getNumAchievementsMature());
            user.setNumFollowers(counter.optInt("numFollowers", 0));
            user.setNumFriends(counter.optInt("numFriends", 0));
            user.setNumGiftsPublicMature(counter.optInt("numGiftsPublicMature", 0));
            user.setNumGiftsPublicNonMature(counter.optInt("numGiftsPublicNonMature", 0));
            user.setNumHearts(counter.optInt("numHearts", 0));
        }
        String birthdayPrivacy = detailsJson.optString("birthdayPrivacy");
        if (!TextUtils.isEmpty(birthdayPrivacy)) {
            user.setBirthdayPrivacyValue(birthdayPrivacy);
        }
        String birthdayVisibility = detailsJson.optString("birthdayVisibility");
        if (!TextUtils.isEmpty(birthdayVisibility)) {
            user.setBirthdayVisibilityValue(birthdayVisibility);
        }
        if (!isCurrentUser) {
            if (user.getBirthdayPrivacyValue().equals(BirthdayVisibility.YEAR_ONLY.getNetworkString())) {
                // YEAR_ONLY birthdays arrive as a plain string read with parseIsoDate. Other privacy
                // levels use optDate with the missing-date marker and are read only when the key
                // exists.
                Date birthday = CommonHelpers.parseIsoDate(detailsJson.optString("birthday", ""));
                // A null result leaves the stored birthday as it was.
                if (birthday != null) {
                    user.setBirthday(birthday);
                }
            } else if (detailsJson.has("birthday")) {
                Date missingDate = RealmConstants.EPOCH;
                Date birthday = CommonHelpers.optDate(detailsJson, "birthday", missingDate);
                if (!birthday.equals(missingDate)) {
                    user.setBirthday(birthday);
                }
            }
        }
        // Integer.MIN_VALUE marks a missing genome, the same marker computeConnectionScore treats
        // as unknown; a present value is narrowed to short before being stored.
        int genome = detailsJson.optInt("genome", Integer.MIN_VALUE);
        if (genome != Integer.MIN_VALUE) {
            user.setGenome((short) genome);
        }
        // A missing heroClass writes -1, so getHeroClass then returns null instead of keeping an
        // old class.
        user.setHeroClassId(detailsJson.optInt("heroClass", -1));
        Date missingDate = RealmConstants.EPOCH;
        Date lastActive = CommonHelpers.optDate(detailsJson, "lastActive", missingDate);
        if (!lastActive.equals(missingDate)) {
            user.setLastActive(lastActive);
        }
        Date memberSince = CommonHelpers.optDate(detailsJson, "memberSince", missingDate);
        if (!memberSince.equals(missingDate)) {
            user.setMemberSince(memberSince);
        }
        mapPersonaCoverImageInfo(realm, user, detailsJson.optJSONArray("personaCoverImageId"),
                detailsJson.optJSONObject("personaCoverImageId"));
        mapPersonaHeadlineInfo(realm, user, detailsJson.optJSONArray("personaHeadline"), detailsJson.optJSONObject("personaHeadline"));
        mapRecentGifts(user, detailsJson.optJSONArray("recentGifts"));
        mapRecentNonMatureGifts(user, detailsJson.optJSONArray("recentNonmatureGifts"));
        String relationshipStatus = detailsJson.optString("relationshipStatus");
        if (!TextUtils.isEmpty(relationshipStatus)) {
            user.setRelationshipStatusValue(relationshipStatus);
        }
        mapTopAchievements(realm, user, detailsJson.optJSONArray("topAchievements"));
        mapTopCommunities(realm, user, detailsJson.optJSONArray("topCommunities"));
        mapTopFriends(realm, user, detailsJson.optJSONArray("topFriends"));
        mapTopNonMatureAchievements(realm, user, detailsJson.optJSONArray("topNonmatureAchievements"));
    }

    public static void mapUserProfilePersonaStatsFirebase(Realm realm, RUser user, JSONObject statsJson) throws JSONException {
        // the current user's stats come from the private data instead
        if (!user.realmGet$userId().equals(UserDataManager.getInstance().getUserId())) {
            mapUserPersonaStatsFirebase(realm, user, statsJson.optJSONArray("personaPublicStats"),
                    statsJson.optJSONObject("personaPublicStats"));
        }
    }

    private static RealmList<RAchievementInfo> parseAchievements(Realm realm, JSONArray achievementIds) throws JSONException {
        // Creates one RAchievementInfo per id in the given Realm, so it needs an open write
        // transaction; a non-integer entry throws JSONException.
        RealmList<RAchievementInfo> achievements = new RealmList<>();
        if (achievementIds != null) {
            for (int i = 0; i < achievementIds.length(); i++) {
                RAchievementInfo info = realm.createObject(RAchievementInfo.class);
                info.setAchievementId(achievementIds.getInt(i));
                achievements.add(info);
            }
        }
        return achievements;
    }

    private static List<Integer> parseGifts(JSONArray giftIds) throws JSONException {
        // A null array gives an empty list; a non-integer entry throws JSONException.
        List<Integer> gifts = new ArrayList<>();
        if (giftIds != null) {
            for (int i = 0; i < giftIds.length(); i++) {
                gifts.add(Integer.valueOf(giftIds.getInt(i)));
            }
        }
        return gifts;
    }

    //endregion --- JSON mapping


    public Promise<ArrayList<RCommunity>> listUserCommunitiesByPersona(int personaId) {
        // Collects the user's communities that include a persona. Each id is synced through
        // CommunitySync and then looked up in its completion callback, so the shared list fills in
        // callback order, and persona 0 accepts every stored community. The returned promise waits
        // for all syncs and then passes the list to CommunitiesListCallback. A null id list
        // resolves at once with an empty list.
        final ArrayList<RCommunity> communityList = new ArrayList<>();

        if(realmGet$communityIds() == null)
            return new Promise<ArrayList<RCommunity>>().resolve(communityList);

        List<Promise<Void>> promises = new ArrayList<>(realmGet$communityIds().size());

        for (String cid : realmGet$communityIds()) {
            promises.add(CommunitySync.syncCommunity(cid, false).whenDone((obj, err) -> {
                RCommunity community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity.class, cid);

                // If the community has the persona (or the base persona is requested), include it in the list
                if (community != null && (community.getPersonas().contains(personaId) || personaId == 0))
                    communityList.add(community);
            }));
        }

        return Promise.awaitAll(promises).then(new CommunitiesListCallback(communityList));
    }

    /**
     * Scores the current user's genome against this user's; a null user passes Integer.MIN_VALUE,
     * so the result is null.
     */
    public static Integer computeConnectionScore(RUser user) {
        if (user == null) {
            return computeConnectionScore(UserDataManager.getInstance().getGenome(), Integer.MIN_VALUE);
        } else {
            return computeConnectionScore(UserDataManager.getInstance().getGenome(), user.getGenome());
        }
    }

    /**
     * Calculate a connection score between two genomes.
     *
     * @param genomeOne User one's genome
     * @param genomeTwo User two's genome
     *
     * @return 40-100, higher is a closer match; null if either genome is unknown
     */
    private static Integer computeConnectionScore(int genomeOne, int genomeTwo) {
        // Either genome equal to Integer.MIN_VALUE means unknown and yields null instead of a
        // score.
        if(genomeOne == Integer.MIN_VALUE || genomeTwo == Integer.MIN_VALUE) {
            return null;
        }

        // decode the five base-3 traits of each genome
        int base = 3;
        // Each trait is one base-3 digit, lowest first; subtracting the lower digits before
        // dividing gives the same result as plain integer division. Example: genome 5 = 2 + 3
        // gives uE 2, uB 1 and 0 for the other three.
        int uE = genomeOne % base;
        int uB = ((genomeOne  - uE)/base) % base;
        int uN = (genomeOne - base*uB - uE)/(base*base) % base;
        int uEar = (genomeOne  - base*base*uN - base*uB - uE)/(base*base*base) % base;
        int uM = (genomeOne  - base*base*base*uEar - base*base*uN - base*uB - uE)/(base*base*base*base) % base;

        int oE = genomeTwo % base;
        int oB = ((genomeTwo  - oE)/base) % base;
        int oN = (genomeTwo - base*oB - oE)/(base*base) % base;
        int oEar = (genomeTwo  - base*base*oN - base*oB - oE)/(base*base*base) % base;
        int oM = (genomeTwo  - base*base*base*oEar - base*base*oN - base*oB - oE)/(base*base*base*base) % base;


        // With digits from 0 to 2, each difference lies between -2 and 2, so each squared term is
        // at most 4.
        int dE = uE - oE;
        int dB = uB - oB;
        int dN = uN - oN;
        int dEar = uEar - oEar;
        int dM = uM - oM;



        // The distance is Euclidean over the five trait differences. It is scaled against sqrt(20),
        // the largest possible distance, and 60 points. Identical genomes score 100. One trait
        // differing by 1 gives sim 60/4.472 = 13.42, truncated to 13, so the score is 87. All five
        // traits differing by 2 gives a sim of 60 and a score of 40.
        double distance = Math.sqrt(dE*dE + dB*dB + dN*dN + dEar*dEar + dM*dM);
        // Example: genomes 0 and 5 differ by 2 and 1, so distance is sqrt(5) = 2.236, which is
        // half of sqrt(20); sim is 30 and the score is 70.
        double distanceMax = Math.sqrt(20);
        double sim = 60 * (distance/distanceMax);
        return (100-(int) sim);

    }

}
