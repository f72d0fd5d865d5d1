package app.realm.fields;

import com.hello.hello.models.realm.RAchievementInfo;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.models.realm.RUserPersonaDetails;

import realm.query.fields.BooleanField;
import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.DateField;
import realm.query.fields.IntegerField;
import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.RelationshipListField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Collection of fields for the {@link RUser} entity.
 */
public class UserFields {

    /**
     * Key field with information about the ID of the user.
     */
    public static final StringKeyPathField<RUser> userId = new StringKeyPathField<>(RUser.class, "userId");

    /**
     * Field with information whether the user is unknown.
     */
    public static final BooleanKeyPathField<RUser> unknown = new BooleanKeyPathField<>(RUser.class, "unknown");

    /**
     * Field with information about the first name of the user.
     */
    public static final StringKeyPathField<RUser> firstName = new StringKeyPathField<>(RUser.class, "firstName");

    /**
     * Field with information about the last name of the user.
     */
    public static final StringKeyPathField<RUser> lastName = new StringKeyPathField<>(RUser.class, "lastName");

    /**
     * Field with information about the full name of the user.
     */
    public static final StringKeyPathField<RUser> fullName = new StringKeyPathField<>(RUser.class, "fullName");

    /**
     * Field with information about the ID of the profile image of the user.
     */
    public static final StringField<RUser> profileImageId = new StringField<>(RUser.class, "profileImageId");

    /**
     * Field with information about the stored value of this user's gender.
     */
    public static final StringField<RUser> genderValue = new StringField<>(RUser.class, "genderValue");

    /**
     * Field with information about the date of birth of the user.
     */
    public static final DateField<RUser> birthday = new DateField<>(RUser.class, "birthday");

    /**
     * Field with information about the last time the user was active.
     */
    public static final DateField<RUser> lastActive = new DateField<>(RUser.class, "lastActive");

    /**
     * Field with information about when the user became a member.
     */
    public static final DateField<RUser> memberSince = new DateField<>(RUser.class, "memberSince");

    /**
     * Field with information about the privacy setting for this user's birthday, stored as a string value.
     */
    public static final StringField<RUser> birthdayPrivacyValue = new StringField<>(RUser.class, "birthdayPrivacyValue");

    /**
     * Field with information about the visibility setting for this user's birthday.
     */
    public static final StringField<RUser> birthdayVisibilityValue = new StringField<>(RUser.class, "birthdayVisibilityValue");

    /**
     * Field with information about the IDs of the user's personas, as a CSV string.
     */
    public static final StringKeyPathField<RUser> personaIdsCSV = new StringKeyPathField<>(RUser.class, "personaIdsCSV");

    /**
     * Field with information about the IDs of the user's personas which are muted, as a CSV string.
     */
    public static final StringField<RUser> mutedPersonaIdsCSV = new StringField<>(RUser.class, "mutedPersonaIdsCSV");

    /**
     * Field with information about the value of user's relationship status.
     */
    public static final StringField<RUser> relationshipStatusValue = new StringField<>(RUser.class, "relationshipStatusValue");

    /**
     * Field with information about the genome of the user.
     */
    public static final IntegerField<RUser> genome = new IntegerField<>(RUser.class, "genome");

    /**
     * Field with information about the numeric ID of the hero class of this user.
     */
    public static final IntegerField<RUser> heroClassId = new IntegerField<>(RUser.class, "heroClassId");

    /**
     * Field with information about the number of followers of the user.
     */
    public static final IntegerField<RUser> numFollowers = new IntegerField<>(RUser.class, "numFollowers");

    /**
     * Field with information about the number of friends of the user.
     */
    public static final IntegerField<RUser> numFriends = new IntegerField<>(RUser.class, "numFriends");

    /**
     * Field with information about the number of public mature gifts of the user.
     */
    public static final IntegerField<RUser> numGiftsPublicMature = new IntegerField<>(RUser.class, "numGiftsPublicMature");

    /**
     * Field with information about the number of public non-mature gifts of the user.
     */
    public static final IntegerField<RUser> numGiftsPublicNonMature = new IntegerField<>(RUser.class, "numGiftsPublicNonMature");

    /**
     * Field with information about the number of mature achievements of the user.
     */
    public static final IntegerField<RUser> numAchievementsMature = new IntegerField<>(RUser.class, "numAchievementsMature");

    /**
     * Field with information about the number of non-mature achievements of the user.
     */
    public static final IntegerField<RUser> numAchievementsNonMature = new IntegerField<>(RUser.class, "numAchievementsNonMature");

    /**
     * Field with information about the number of hearts of the user.
     */
    public static final IntegerField<RUser> numHearts = new IntegerField<>(RUser.class, "numHearts");

    /**
     * Field with information about the number of jots the user has created.
     */
    public static final IntegerField<RUser> numJotsCreated = new IntegerField<>(RUser.class, "numJotsCreated");

    /**
     * Field with information about the number of communities the user has joined.
     */
    public static final IntegerField<RUser> numCommunitiesJoined = new IntegerField<>(RUser.class, "numCommunitiesJoined");

    /**
     * Field with information about the number of unique visitors of the user.
     */
    public static final IntegerField<RUser> numUniqueVisitors = new IntegerField<>(RUser.class, "numUniqueVisitors");

    /**
     * Field with information about the IDs of the user's top communities, as a CSV string.
     */
    public static final StringField<RUser> topCommunityIdsCSV = new StringField<>(RUser.class, "topCommunityIdsCSV");

    /**
     * Field with information about the IDs of the user's top friends, as a CSV string.
     */
    public static final StringField<RUser> topFriendIdsCSV = new StringField<>(RUser.class, "topFriendIdsCSV");

    /**
     * Field with information about the IDs of the user's top gifts, as a CSV string.
     */
    public static final StringField<RUser> topGiftIdsCSV = new StringField<>(RUser.class, "topGiftIdsCSV");

    /**
     * Field with information about cover images of the user.
     */
    public static final RelationshipListField<RUser, RUserCoverImage> coverImages = new RelationshipListField<>(RUser.class, "coverImages");

    /**
     * Field with information about headlines of the user.
     */
    public static final RelationshipListField<RUser, RUserHeadline> headlines = new RelationshipListField<>(RUser.class, "headlines");

    /**
     * Field with information about persona details of the user.
     */
    public static final RelationshipListField<RUser, RUserPersonaDetails> personaDetails = new RelationshipListField<>(RUser.class, "personaDetails");

    /**
     * Field with information about top achievements of the user.
     */
    public static final RelationshipListField<RUser, RAchievementInfo> topAchievements = new RelationshipListField<>(RUser.class, "topAchievements");

    /**
     * Field with information about top achievements of the user, only the non-mature ones.
     */
    public static final RelationshipListField<RUser, RAchievementInfo> topNonMatureAchievements = new RelationshipListField<>(RUser.class, "topNonMatureAchievements");

    /**
     * Field with information about IDs of recent gifts received by the user.
     */
    public static final StringField<RUser> recentGiftIds = new StringField<>(RUser.class, "recentGiftIds");

    /**
     * Field with information about IDs of recent non-mature gifts received by the user.
     */
    public static final StringField<RUser> recentNonMatureGiftIds = new StringField<>(RUser.class, "recentNonMatureGiftIds");

    /**
     * Field with information about IDs of users which this user is a friend of.
     */
    public static final StringKeyPathField<RUser> friendOfIds = new StringKeyPathField<>(RUser.class, "friendOfIds");

    /**
     * Field with information about whether the user is a moderator.
     */
    public static final BooleanField<RUser> moderator = new BooleanField<>(RUser.class, "moderator");

    /**
     * Field with information about whether the user is an elite member.
     */
    public static final BooleanField<RUser> elite = new BooleanField<>(RUser.class, "elite");

    /**
     * Field with information about whether the user is a spotlighted user.
     */
    public static final BooleanField<RUser> spotlight = new BooleanField<>(RUser.class, "spotlight");

    /**
     * Field with information about whether the user is a VIP member.
     */
    public static final BooleanField<RUser> vip = new BooleanField<>(RUser.class, "vip");

    /**
     * Field with information about whether the user is verified.
     */
    public static final BooleanField<RUser> verified = new BooleanField<>(RUser.class, "verified");

    /**
     * Field with information about whether the user has reached level 40.
     */
    public static final BooleanField<RUser> level40 = new BooleanField<>(RUser.class, "level40");

    /**
     * Field with information about whether the user is an official team member.
     */
    public static final BooleanField<RUser> helloTeam = new BooleanField<>(RUser.class, "helloTeam");

    /**
     * Field with information about whether the user is a community leader.
     */
    public static final BooleanField<RUser> communityLeader = new BooleanField<>(RUser.class, "communityLeader");

    /**
     * Field with information about the stored value of the user's top badge.
     */
    public static final StringField<RUser> topBadgeValue = new StringField<>(RUser.class, "topBadgeValue");

    /**
     * Field with information about the user's moderator persona.
     */
    public static final RelationshipListField<RUser, RPersona> moderatorPersona = new RelationshipListField<>(RUser.class, "moderatorPersona");

    /**
     * Field with information about the user's spotlight persona.
     */
    public static final RelationshipListField<RUser, RPersona> spotlightPersona = new RelationshipListField<>(RUser.class, "spotlightPersona");

    /**
     * A field providing information about the stored value of a {@link RUser}'s friend status.
     */
    public static final IntegerKeyPathField<RUser> friendStatusValue = new IntegerKeyPathField<>(RUser.class, "friendStatusValue");

    /**
     * A field providing information about the blocked-state of a {@link RUser} relative to the current user.
     */
    public static final BooleanKeyPathField<RUser> blockedByMe = new BooleanKeyPathField<>(RUser.class, "blockedByMe");

    /**
     * A field providing information about the blocked-state of the current user relative to a {@link RUser}.
     */
    public static final BooleanField<RUser> blockingMe = new BooleanField<>(RUser.class, "blockingMe");

    /**
     * A field providing information about the followed-state of a {@link RUser} relative to the current user.
     */
    public static final BooleanField<RUser> followedByMe = new BooleanField<>(RUser.class, "followedByMe");;

    /**
     * A field providing information about the flagged-state of a {@link RUser} relative to the current user.
     */
    public static final BooleanField<RUser> flaggedByMe = new BooleanField<>(RUser.class, "flaggedByMe");;

    /**
     * A field providing information about the hearted-state of a {@link RUser} relative to the current user.
     */
    public static final BooleanField<RUser> heartedByMe = new BooleanField<>(RUser.class, "heartedByMe");;

    /**
     * A field providing information about the muted-state of a {@link RUser} relative to the current user.
     */
    public static final BooleanField<RUser> mutedByMe = new BooleanField<>(RUser.class, "mutedByMe");;

    /**
     * A field providing information about the following-state of a {@link RUser} to the current user.
     */
    public static final BooleanField<RUser> followingMe = new BooleanField<>(RUser.class, "followingMe");;

    /**
     * A field providing information about the affinity rank of a {@link RUser} relative to the current user.
     */
    public static final IntegerField<RUser> myAffinityRank = new IntegerField<>(RUser.class, "myAffinityRank");

    /**
     * A field providing information about whether the user allows mature content.
     */
    public static final BooleanField<RUser> allowMatureContent = new BooleanField<>(RUser.class, "allowMatureContent");

    /**
     * A field providing information about whether the user allows adult content.
     */
    public static final BooleanField<RUser> allowAdultContent = new BooleanField<>(RUser.class, "allowAdultContent");

    /**
     * A field providing information about whether adult placeholders are shown to the user.
     */
    public static final BooleanField<RUser> showAdultPlaceholders = new BooleanField<>(RUser.class, "showAdultPlaceholders");

    /**
     * A field providing information about whether the user allows images in chat from non-friends.
     */
    public static final BooleanField<RUser> allowNonFriendChatImages = new BooleanField<>(RUser.class, "allowNonFriendChatImages");

    /**
     * A field providing information about whether the user allows incognito comments on jots.
     */
    public static final BooleanField<RUser> allowIncognitoCommentsOnJots = new BooleanField<>(RUser.class, "allowIncognitoCommentsOnJots");

    /**
     * A field providing information about whether the user's last seen time is shown.
     */
    public static final BooleanField<RUser> showLastSeenTime = new BooleanField<>(RUser.class, "showLastSeenTime");

    /**
     * A field providing information about the date the friend request was made.
     */
    public static final DateField<RUser> friendRequestDate = new DateField<>(RUser.class, "friendRequestDate");

    /**
     * A field telling whether the user's incoming friend request was ignored.
     */
    public static final BooleanField<RUser> requestIgnored = new BooleanField<>(RUser.class, "requestIgnored");

    /**
     * A field providing information about the subscribed state of a {@link RUser} relative to the current user.
     */
    public static final BooleanField<RUser> subscribedByMe = new BooleanField<>(RUser.class, "subscribedByMe");

    /**
     * Field with information about the level of the user.
     */
    public static final IntegerField<RUser> level = new IntegerField<>(RUser.class, "level");

    /**
     * Field with information about the user's amount of KP.
     */
    public static final IntegerField<RUser> kp = new IntegerField<>(RUser.class, "kp");

    /**
     * Field with information about the minimum KP of the user.
     */
    public static final IntegerField<RUser> minKp = new IntegerField<>(RUser.class, "minKp");

    /**
     * Field with information about the maximum KP of the user.
     */
    public static final IntegerField<RUser> maxKp = new IntegerField<>(RUser.class, "maxKp");

    /**
     * Field with information about the user's score from milestones.
     */
    public static final IntegerField<RUser> mileStoneScore = new IntegerField<>(RUser.class, "mileStoneScore");

    /**
     * Field with information about the user's score from achievements.
     */
    public static final IntegerField<RUser> achievementScore = new IntegerField<>(RUser.class, "achievementScore");

    /**
     * Field with information about the user's score from interactions.
     */
    public static final IntegerField<RUser> interactionScore = new IntegerField<>(RUser.class, "interactionScore");

    /**
     * Field with information about the ID of the location of this user.
     */
    public static final StringKeyPathField<RUser> locationId = new StringKeyPathField<>(RUser.class, "locationId");

    /**
     * Field with information about the city of the user.
     */
    public static final StringField<RUser> city = new StringField<>(RUser.class, "city");

    /**
     * Field with information about the country name of the user.
     */
    public static final StringField<RUser> country = new StringField<>(RUser.class, "country");

    /**
     * Field with information about the country code of the user.
     */
    public static final StringField<RUser> countryCode = new StringField<>(RUser.class, "countryCode");

    /**
     * Field with information about the state of the user's location.
     */
    public static final StringField<RUser> state = new StringField<>(RUser.class, "state");

    /**
     * Field with information about the short name of the state.
     */
    public static final StringField<RUser> stateShort = new StringField<>(RUser.class, "stateShort");


    /**
     * Field with information about the latE6 of the user.
     */
    public static final IntegerField<RUser> latE6 = new IntegerField<>(RUser.class, "latE6");

    /**
     * Field with information about the lonE6 of the user.
     */
    public static final IntegerField<RUser> lonE6 = new IntegerField<>(RUser.class, "lonE6");

    /**
     * Field with information about the stored sync status value of a {@link RUser}.
     */
    public static final ShortKeyPathField<RUser> syncStatusValue = new ShortKeyPathField<>(RUser.class, "syncStatusValue");

    /**
     * Field with information about whether this user came from a search.
     */
    public static final BooleanKeyPathField<RUser> fromSearch = new BooleanKeyPathField<>(RUser.class, "fromSearch");

    /**
     * Field with information about the last time this user's core fields were updated.
     */
    public static final DateField<RUser> lastCoreUpdateDate = new DateField<>(RUser.class, "lastCoreUpdateDate");

    /**
     * Field with information about the last time this user's detail fields were updated.
     */
    public static final DateField<RUser> lastDetailUpdateDate = new DateField<>(RUser.class, "lastDetailUpdateDate");

    /**
     * Field with information about the last time this user's core fields were fetched.
     */
    public static final DateField<RUser> lastCoreFetchDate = new DateField<>(RUser.class, "lastCoreFetchDate");

    /**
     * Field with information about the last time this user's detail fields were fetched.
     */
    public static final DateField<RUser> lastDetailFetchDate = new DateField<>(RUser.class, "lastDetailFetchDate");

    /**
     * Field with information about the last time this user's friend information was synchronized.
     */
    public static final DateField<RUser> lastFriendSyncDate = new DateField<>(RUser.class, "lastFriendSyncDate");

    /**
     * A field providing information about the age of a {@link RUser}.
     */
    public static final IntegerField<RUser> age = new IntegerField<>(RUser.class, "age");
}
