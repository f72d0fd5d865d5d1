/*
 * Backs the RUser model with a stored row. Each realmGet$ and realmSet$ override reads or writes
 * one column of the row in proxyState, found through the column keys held in RUserColumnInfo. The
 * static methods move whole objects into and out of storage. copyOrUpdate returns an object
 * already in this realm, reuses a cached result, overwrites the row with the same userId through
 * update, or inserts a new row through copy; both update and copy recurse into the seven object
 * lists with one shared cache. createDetachedCopy builds a plain RUser down to a depth limit.
 * createExpectedObjectSchemaInfo and RUserColumnInfo must name the same 91 columns.
 */
package io.realm;

import com.hello.hello.models.realm.RAchievementInfo;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.models.realm.RUserPersonaDetails;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Every realmGet$ and realmSet$ here reads or writes the row held by proxyState, using the indexes
 * in columnInfo.
 */
public class com_hello_hello_models_realm_RUserRealmProxy extends RUser
    implements RealmObjectProxy, com_hello_hello_models_realm_RUserRealmProxyInterface {

    /**
     * One column index per persisted RUser field, looked up by name in the "RUser" object schema.
     * The names match those registered in createExpectedSchemaInfo, and a renamed field must
     * change in both places.
     */
    static final class RUserColumnInfo
            extends io.realm.internal.ColumnInfo {

        /**
         * Column keys, one per persisted property, filled by name in the constructor and read by
         * every accessor of the proxy. Declaration order carries no meaning, because each key is
         * found by its name and not by its position, so these fields may be reordered freely. Each
         * one must still appear in the constructor and in copy. Otherwise it keeps the Java
         * default of 0, and every access through it passes 0 as the key.
         */
        long userIdIndex;
        long unknownIndex;
        long firstNameIndex;
        long lastNameIndex;
        long fullNameIndex;
        long profileImageIdIndex;
        long genderValueIndex;
        long birthdayIndex;
        long lastActiveIndex;
        long memberSinceIndex;
        long birthdayPrivacyValueIndex;
        long birthdayVisibilityValueIndex;
        long personaIdsCSVIndex;
        long mutedPersonaIdsCSVIndex;
        long relationshipStatusValueIndex;
        long genomeIndex;
        long heroClassIdIndex;
        long numFollowersIndex;
        long numFriendsIndex;
        long numGiftsPublicMatureIndex;
        long numGiftsPublicNonMatureIndex;
        long numAchievementsMatureIndex;
        long numAchievementsNonMatureIndex;
        long numHeartsIndex;
        long numJotsCreatedIndex;
        long numCommunitiesJoinedIndex;
        long numUniqueVisitorsIndex;
        long topCommunityIdsCSVIndex;
        long topFriendIdsCSVIndex;
        long topGiftIdsCSVIndex;
        /**
         * The keys from coverImagesIndex through topNonMatureAchievementsIndex, together with
         * communityIdsIndex and the two persona keys, belong to list columns. The proxy hands them
         * to getModelList or getValueList, never to getLong, getString, getBoolean or getDate, and
         * the list setters pass them to the same two calls.
         */
        long coverImagesIndex;
        long headlinesIndex;
        long personaDetailsIndex;
        long topAchievementsIndex;
        long topNonMatureAchievementsIndex;
        long communityIdsIndex;
        long recentGiftIdsIndex;
        long recentNonMatureGiftIdsIndex;
        long friendOfIdsIndex;
        long moderatorIndex;
        long eliteIndex;
        long spotlightIndex;
        long vipIndex;
        long verifiedIndex;
        long level40Index;
        long helloTeamIndex;
        long communityLeaderIndex;
        long topBadgeValueIndex;
        /**
         * moderatorPersonaIndex and spotlightPersonaIndex refer to two separate list columns that
         * both target RPersona. Each has its own key, its own cached RealmList field and its own
         * setter, so a change made through one list never shows up in the other.
         */
        long moderatorPersonaIndex;
        long spotlightPersonaIndex;
        long friendStatusValueIndex;
        long blockedByMeIndex;
        long blockingMeIndex;
        long followedByMeIndex;
        long flaggedByMeIndex;
        long heartedByMeIndex;
        long mutedByMeIndex;
        long followingMeIndex;
        long myAffinityRankIndex;
        long allowMatureContentIndex;
        long allowAdultContentIndex;
        long showAdultPlaceholdersIndex;
        long allowNonFriendChatImagesIndex;
        long allowIncognitoCommentsOnJotsIndex;
        long showLastSeenTimeIndex;
        long friendRequestDateIndex;
        long subscribedByMeIndex;
        /**
         * levelIndex through interactionScoreIndex are keys for INTEGER columns read through the
         * int getters. Those getters narrow each stored long to int, and no code in this class
         * relates these columns to one another.
         */
        long levelIndex;
        long kpIndex;
        long minKpIndex;
        long maxKpIndex;
        long mileStoneScoreIndex;
        long achievementScoreIndex;
        long interactionScoreIndex;
        long locationIdIndex;
        long cityIndex;
        long countryIndex;
        long countryCodeIndex;
        long stateIndex;
        long stateShortIndex;
        long latE6Index;
        long lonE6Index;
        long syncStatusValueIndex;
        long fromSearchIndex;
        long requestIgnoredIndex;
        long lastCoreUpdateDateIndex;
        long lastDetailUpdateDateIndex;
        long lastCoreFetchDateIndex;
        long lastDetailFetchDateIndex;
        long lastFriendSyncDateIndex;
        long ageIndex;

        /**
         * Resolves all 91 column keys from the RUser object schema inside schemaInfo, one
         * addColumnDetails call per field, in schema order. The getters and setters only read the
         * resulting fields; within this class, copy is the only method that writes them after
         * construction.
         */
        RUserColumnInfo(OsSchemaInfo schemaInfo) {
            // 90 is the number of index fields in this class, userIdIndex through ageIndex, and
            // the same count that createExpectedSchemaInfo passes to its builder. Keep both
            // numbers equal to the field count.
            super(91);
            // "RUser" is the same name given to the builder in createExpectedSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RUser");
            // The first argument is the Java field name and the second the stored column name. In
            // all 91 calls here they are the same string, so every property is stored under
            // exactly its Java name, and a rename has to change both arguments together.
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.unknownIndex = addColumnDetails("unknown", "unknown", objectSchemaInfo);
            this.firstNameIndex = addColumnDetails("firstName", "firstName", objectSchemaInfo);
            this.lastNameIndex = addColumnDetails("lastName", "lastName", objectSchemaInfo);
            this.fullNameIndex = addColumnDetails("fullName", "fullName", objectSchemaInfo);
            this.profileImageIdIndex = addColumnDetails("profileImageId", "profileImageId", objectSchemaInfo);
            this.genderValueIndex = addColumnDetails("genderValue", "genderValue", objectSchemaInfo);
            this.birthdayIndex = addColumnDetails("birthday", "birthday", objectSchemaInfo);
            this.lastActiveIndex = addColumnDetails("lastActive", "lastActive", objectSchemaInfo);
            this.memberSinceIndex = addColumnDetails("memberSince", "memberSince", objectSchemaInfo);
            this.birthdayPrivacyValueIndex = addColumnDetails("birthdayPrivacyValue", "birthdayPrivacyValue", objectSchemaInfo);
            this.birthdayVisibilityValueIndex = addColumnDetails("birthdayVisibilityValue", "birthdayVisibilityValue", objectSchemaInfo);
            this.personaIdsCSVIndex = addColumnDetails("personaIdsCSV", "personaIdsCSV", objectSchemaInfo);
            this.mutedPersonaIdsCSVIndex = addColumnDetails("mutedPersonaIdsCSV", "mutedPersonaIdsCSV", objectSchemaInfo);
            this.relationshipStatusValueIndex = addColumnDetails("relationshipStatusValue", "relationshipStatusValue", objectSchemaInfo);
            this.genomeIndex = addColumnDetails("genome", "genome", objectSchemaInfo);
            this.heroClassIdIndex = addColumnDetails("heroClassId", "heroClassId", objectSchemaInfo);
            this.numFollowersIndex = addColumnDetails("numFollowers", "numFollowers", objectSchemaInfo);
            this.numFriendsIndex = addColumnDetails("numFriends", "numFriends", objectSchemaInfo);
            this.numGiftsPublicMatureIndex = addColumnDetails("numGiftsPublicMature", "numGiftsPublicMature", objectSchemaInfo);
            this.numGiftsPublicNonMatureIndex = addColumnDetails("numGiftsPublicNonMature", "numGiftsPublicNonMature", objectSchemaInfo);
            this.numAchievementsMatureIndex = addColumnDetails("numAchievementsMature", "numAchievementsMature", objectSchemaInfo);
            this.numAchievementsNonMatureIndex = addColumnDetails("numAchievementsNonMature", "numAchievementsNonMature", objectSchemaInfo);
            this.numHeartsIndex = addColumnDetails("numHearts", "numHearts", objectSchemaInfo);
            this.numJotsCreatedIndex = addColumnDetails("numJotsCreated", "numJotsCreated", objectSchemaInfo);
            this.numCommunitiesJoinedIndex = addColumnDetails("numCommunitiesJoined", "numCommunitiesJoined", objectSchemaInfo);
            this.numUniqueVisitorsIndex = addColumnDetails("numUniqueVisitors", "numUniqueVisitors", objectSchemaInfo);
            this.topCommunityIdsCSVIndex = addColumnDetails("topCommunityIdsCSV", "topCommunityIdsCSV", objectSchemaInfo);
            this.topFriendIdsCSVIndex = addColumnDetails("topFriendIdsCSV", "topFriendIdsCSV", objectSchemaInfo);
            this.topGiftIdsCSVIndex = addColumnDetails("topGiftIdsCSV", "topGiftIdsCSV", objectSchemaInfo);
            // coverImages is looked up like any scalar column. Its key is later given to
            // getModelList, which returns the link list of the proxy's current row, and to
            // addObjectList in update.
            this.coverImagesIndex = addColumnDetails("coverImages", "coverImages", objectSchemaInfo);
            this.headlinesIndex = addColumnDetails("headlines", "headlines", objectSchemaInfo);
            this.personaDetailsIndex = addColumnDetails("personaDetails", "personaDetails", objectSchemaInfo);
            this.topAchievementsIndex = addColumnDetails("topAchievements", "topAchievements", objectSchemaInfo);
            this.topNonMatureAchievementsIndex = addColumnDetails("topNonMatureAchievements", "topNonMatureAchievements", objectSchemaInfo);
            // communityIds is the only value-list column. Its key is later used with getValueList
            // and RealmFieldType.STRING_LIST in the proxy, and with addStringList in copy and
            // update, never with getModelList.
            this.communityIdsIndex = addColumnDetails("communityIds", "communityIds", objectSchemaInfo);
            this.recentGiftIdsIndex = addColumnDetails("recentGiftIds", "recentGiftIds", objectSchemaInfo);
            this.recentNonMatureGiftIdsIndex = addColumnDetails("recentNonMatureGiftIds", "recentNonMatureGiftIds", objectSchemaInfo);
            this.friendOfIdsIndex = addColumnDetails("friendOfIds", "friendOfIds", objectSchemaInfo);
            this.moderatorIndex = addColumnDetails("moderator", "moderator", objectSchemaInfo);
            this.eliteIndex = addColumnDetails("elite", "elite", objectSchemaInfo);
            this.spotlightIndex = addColumnDetails("spotlight", "spotlight", objectSchemaInfo);
            this.vipIndex = addColumnDetails("vip", "vip", objectSchemaInfo);
            this.verifiedIndex = addColumnDetails("verified", "verified", objectSchemaInfo);
            this.level40Index = addColumnDetails("level40", "level40", objectSchemaInfo);
            this.helloTeamIndex = addColumnDetails("helloTeam", "helloTeam", objectSchemaInfo);
            this.communityLeaderIndex = addColumnDetails("communityLeader", "communityLeader", objectSchemaInfo);
            this.topBadgeValueIndex = addColumnDetails("topBadgeValue", "topBadgeValue", objectSchemaInfo);
            this.moderatorPersonaIndex = addColumnDetails("moderatorPersona", "moderatorPersona", objectSchemaInfo);
            this.spotlightPersonaIndex = addColumnDetails("spotlightPersona", "spotlightPersona", objectSchemaInfo);
            this.friendStatusValueIndex = addColumnDetails("friendStatusValue", "friendStatusValue", objectSchemaInfo);
            this.blockedByMeIndex = addColumnDetails("blockedByMe", "blockedByMe", objectSchemaInfo);
            this.blockingMeIndex = addColumnDetails("blockingMe", "blockingMe", objectSchemaInfo);
            this.followedByMeIndex = addColumnDetails("followedByMe", "followedByMe", objectSchemaInfo);
            this.flaggedByMeIndex = addColumnDetails("flaggedByMe", "flaggedByMe", objectSchemaInfo);
            this.heartedByMeIndex = addColumnDetails("heartedByMe", "heartedByMe", objectSchemaInfo);
            this.mutedByMeIndex = addColumnDetails("mutedByMe", "mutedByMe", objectSchemaInfo);
            this.followingMeIndex = addColumnDetails("followingMe", "followingMe", objectSchemaInfo);
            this.myAffinityRankIndex = addColumnDetails("myAffinityRank", "myAffinityRank", objectSchemaInfo);
            this.allowMatureContentIndex = addColumnDetails("allowMatureContent", "allowMatureContent", objectSchemaInfo);
            this.allowAdultContentIndex = addColumnDetails("allowAdultContent", "allowAdultContent", objectSchemaInfo);
            this.showAdultPlaceholdersIndex = addColumnDetails("showAdultPlaceholders", "showAdultPlaceholders", objectSchemaInfo);
            this.allowNonFriendChatImagesIndex = addColumnDetails("allowNonFriendChatImages", "allowNonFriendChatImages", objectSchemaInfo);
            this.allowIncognitoCommentsOnJotsIndex = addColumnDetails("allowIncognitoCommentsOnJots", "allowIncognitoCommentsOnJots", objectSchemaInfo);
            this.showLastSeenTimeIndex = addColumnDetails("showLastSeenTime", "showLastSeenTime", objectSchemaInfo);
            this.friendRequestDateIndex = addColumnDetails("friendRequestDate", "friendRequestDate", objectSchemaInfo);
            this.subscribedByMeIndex = addColumnDetails("subscribedByMe", "subscribedByMe", objectSchemaInfo);
            this.levelIndex = addColumnDetails("level", "level", objectSchemaInfo);
            this.kpIndex = addColumnDetails("kp", "kp", objectSchemaInfo);
            this.minKpIndex = addColumnDetails("minKp", "minKp", objectSchemaInfo);
            this.maxKpIndex = addColumnDetails("maxKp", "maxKp", objectSchemaInfo);
            this.mileStoneScoreIndex = addColumnDetails("mileStoneScore", "mileStoneScore", objectSchemaInfo);
            this.achievementScoreIndex = addColumnDetails("achievementScore", "achievementScore", objectSchemaInfo);
            this.interactionScoreIndex = addColumnDetails("interactionScore", "interactionScore", objectSchemaInfo);
            this.locationIdIndex = addColumnDetails("locationId", "locationId", objectSchemaInfo);
            this.cityIndex = addColumnDetails("city", "city", objectSchemaInfo);
            this.countryIndex = addColumnDetails("country", "country", objectSchemaInfo);
            this.countryCodeIndex = addColumnDetails("countryCode", "countryCode", objectSchemaInfo);
            this.stateIndex = addColumnDetails("state", "state", objectSchemaInfo);
            this.stateShortIndex = addColumnDetails("stateShort", "stateShort", objectSchemaInfo);
            this.latE6Index = addColumnDetails("latE6", "latE6", objectSchemaInfo);
            this.lonE6Index = addColumnDetails("lonE6", "lonE6", objectSchemaInfo);
            this.syncStatusValueIndex = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.fromSearchIndex = addColumnDetails("fromSearch", "fromSearch", objectSchemaInfo);
            this.requestIgnoredIndex = addColumnDetails("requestIgnored", "requestIgnored", objectSchemaInfo);
            this.lastCoreUpdateDateIndex = addColumnDetails("lastCoreUpdateDate", "lastCoreUpdateDate", objectSchemaInfo);
            this.lastDetailUpdateDateIndex = addColumnDetails("lastDetailUpdateDate", "lastDetailUpdateDate", objectSchemaInfo);
            this.lastCoreFetchDateIndex = addColumnDetails("lastCoreFetchDate", "lastCoreFetchDate", objectSchemaInfo);
            this.lastDetailFetchDateIndex = addColumnDetails("lastDetailFetchDate", "lastDetailFetchDate", objectSchemaInfo);
            this.lastFriendSyncDateIndex = addColumnDetails("lastFriendSyncDate", "lastFriendSyncDate", objectSchemaInfo);
            // age is the last key here and the last entry in the schema builder. A new property
            // needs a field above, a line in this constructor, a line in copy, a builder entry,
            // accessor overrides, and matching lines in copy, update, createDetachedCopy and
            // toString. The count given to super and to the Builder must rise with it.
            this.ageIndex = addColumnDetails("age", "age", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the matching key in src. Both arguments must be
         * RUserColumnInfo, or the casts throw ClassCastException before anything is copied. A
         * field left out of this list would keep dst's old key while all the others change,
         * leaving dst holding keys from two different schemas at once.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final RUserColumnInfo src = (RUserColumnInfo) rawSrc;
            final RUserColumnInfo dst = (RUserColumnInfo) rawDst;
            dst.userIdIndex = src.userIdIndex;
            dst.unknownIndex = src.unknownIndex;
            dst.firstNameIndex = src.firstNameIndex;
            dst.lastNameIndex = src.lastNameIndex;
            dst.fullNameIndex = src.fullNameIndex;
            dst.profileImageIdIndex = src.profileImageIdIndex;
            dst.genderValueIndex = src.genderValueIndex;
            dst.birthdayIndex = src.birthdayIndex;
            dst.lastActiveIndex = src.lastActiveIndex;
            dst.memberSinceIndex = src.memberSinceIndex;
            dst.birthdayPrivacyValueIndex = src.birthdayPrivacyValueIndex;
            dst.birthdayVisibilityValueIndex = src.birthdayVisibilityValueIndex;
            dst.personaIdsCSVIndex = src.personaIdsCSVIndex;
            dst.mutedPersonaIdsCSVIndex = src.mutedPersonaIdsCSVIndex;
            dst.relationshipStatusValueIndex = src.relationshipStatusValueIndex;
            dst.genomeIndex = src.genomeIndex;
            dst.heroClassIdIndex = src.heroClassIdIndex;
            dst.numFollowersIndex = src.numFollowersIndex;
            dst.numFriendsIndex = src.numFriendsIndex;
            dst.numGiftsPublicMatureIndex = src.numGiftsPublicMatureIndex;
            dst.numGiftsPublicNonMatureIndex = src.numGiftsPublicNonMatureIndex;
            dst.numAchievementsMatureIndex = src.numAchievementsMatureIndex;
            dst.numAchievementsNonMatureIndex = src.numAchievementsNonMatureIndex;
            dst.numHeartsIndex = src.numHeartsIndex;
            dst.numJotsCreatedIndex = src.numJotsCreatedIndex;
            dst.numCommunitiesJoinedIndex = src.numCommunitiesJoinedIndex;
            dst.numUniqueVisitorsIndex = src.numUniqueVisitorsIndex;
            dst.topCommunityIdsCSVIndex = src.topCommunityIdsCSVIndex;
            dst.topFriendIdsCSVIndex = src.topFriendIdsCSVIndex;
            dst.topGiftIdsCSVIndex = src.topGiftIdsCSVIndex;
            dst.coverImagesIndex = src.coverImagesIndex;
            dst.headlinesIndex = src.headlinesIndex;
            dst.personaDetailsIndex = src.personaDetailsIndex;
            dst.topAchievementsIndex = src.topAchievementsIndex;
            dst.topNonMatureAchievementsIndex = src.topNonMatureAchievementsIndex;
            dst.communityIdsIndex = src.communityIdsIndex;
            dst.recentGiftIdsIndex = src.recentGiftIdsIndex;
            dst.recentNonMatureGiftIdsIndex = src.recentNonMatureGiftIdsIndex;
            dst.friendOfIdsIndex = src.friendOfIdsIndex;
            dst.moderatorIndex = src.moderatorIndex;
            dst.eliteIndex = src.eliteIndex;
            dst.spotlightIndex = src.spotlightIndex;
            dst.vipIndex = src.vipIndex;
            dst.verifiedIndex = src.verifiedIndex;
            dst.level40Index = src.level40Index;
            dst.helloTeamIndex = src.helloTeamIndex;
            dst.communityLeaderIndex = src.communityLeaderIndex;
            dst.topBadgeValueIndex = src.topBadgeValueIndex;
            dst.moderatorPersonaIndex = src.moderatorPersonaIndex;
            dst.spotlightPersonaIndex = src.spotlightPersonaIndex;
            dst.friendStatusValueIndex = src.friendStatusValueIndex;
            dst.blockedByMeIndex = src.blockedByMeIndex;
            dst.blockingMeIndex = src.blockingMeIndex;
            dst.followedByMeIndex = src.followedByMeIndex;
            dst.flaggedByMeIndex = src.flaggedByMeIndex;
            dst.heartedByMeIndex = src.heartedByMeIndex;
            dst.mutedByMeIndex = src.mutedByMeIndex;
            dst.followingMeIndex = src.followingMeIndex;
            dst.myAffinityRankIndex = src.myAffinityRankIndex;
            dst.allowMatureContentIndex = src.allowMatureContentIndex;
            dst.allowAdultContentIndex = src.allowAdultContentIndex;
            dst.showAdultPlaceholdersIndex = src.showAdultPlaceholdersIndex;
            dst.allowNonFriendChatImagesIndex = src.allowNonFriendChatImagesIndex;
            dst.allowIncognitoCommentsOnJotsIndex = src.allowIncognitoCommentsOnJotsIndex;
            dst.showLastSeenTimeIndex = src.showLastSeenTimeIndex;
            dst.friendRequestDateIndex = src.friendRequestDateIndex;
            dst.subscribedByMeIndex = src.subscribedByMeIndex;
            dst.levelIndex = src.levelIndex;
            dst.kpIndex = src.kpIndex;
            dst.minKpIndex = src.minKpIndex;
            dst.maxKpIndex = src.maxKpIndex;
            dst.mileStoneScoreIndex = src.mileStoneScoreIndex;
            dst.achievementScoreIndex = src.achievementScoreIndex;
            dst.interactionScoreIndex = src.interactionScoreIndex;
            dst.locationIdIndex = src.locationIdIndex;
            dst.cityIndex = src.cityIndex;
            dst.countryIndex = src.countryIndex;
            dst.countryCodeIndex = src.countryCodeIndex;
            dst.stateIndex = src.stateIndex;
            dst.stateShortIndex = src.stateShortIndex;
            dst.latE6Index = src.latE6Index;
            dst.lonE6Index = src.lonE6Index;
            dst.syncStatusValueIndex = src.syncStatusValueIndex;
            dst.fromSearchIndex = src.fromSearchIndex;
            dst.requestIgnoredIndex = src.requestIgnoredIndex;
            dst.lastCoreUpdateDateIndex = src.lastCoreUpdateDateIndex;
            dst.lastDetailUpdateDateIndex = src.lastDetailUpdateDateIndex;
            dst.lastCoreFetchDateIndex = src.lastCoreFetchDateIndex;
            dst.lastDetailFetchDateIndex = src.lastDetailFetchDateIndex;
            dst.lastFriendSyncDateIndex = src.lastFriendSyncDateIndex;
            dst.ageIndex = src.ageIndex;
        }
    }

    /**
     * Built once when the class is loaded. h() returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in a().
     */
    private com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo columnInfo;
    /**
     * Null from construction until realm$injectObjectContext assigns it. The accessors, hashCode
     * and equals all dereference it with no null test, and equals also reads the other proxy's
     * field directly. It has no initializer, so a value assigned while the superclass constructor
     * runs is not wiped when this class's own field initializers run afterward.
     */
    private ProxyState<RUser> proxyState;
    /**
     * Cached list wrappers. Each is assigned only by its realmGet$ method on the first call and is
     * not reset anywhere in this class.
     */
    private RealmList<RUserCoverImage> coverImages;
    private RealmList<RUserHeadline> headlines;
    private RealmList<RUserPersonaDetails> personaDetails;
    private RealmList<RAchievementInfo> topAchievements;
    private RealmList<RAchievementInfo> topNonMatureAchievements;
    /**
     * The only cached list that wraps a value list of strings instead of links to other objects.
     * It is built with getValueList and RealmFieldType.STRING_LIST, and it can hold null entries
     * because the column's list property is declared with a false last argument.
     */
    private RealmList<String> communityIds;
    private RealmList<RPersona> moderatorPersona;
    private RealmList<RPersona> spotlightPersona;

    /**
     * proxyState must already be non-null here. This class assigns it only in
     * realm$injectObjectContext, and a Java superclass constructor always completes before this
     * body starts, so that call must have happened while RUser was being constructed; otherwise
     * this line throws NullPointerException. setConstructionFinished closes the window in which
     * the realmSet$ methods take their under-construction branch, so setters called from here on
     * write through the Row.
     */
    com_hello_hello_models_realm_RUserRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * The body runs once. After proxyState is set, later calls return at once and columnInfo is
     * not replaced. context.getColumnInfo() is cast to com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo, so the context must have been filled with RUser
     * column info, as newProxyInstance and d() do before constructing com_hello_hello_models_realm_RUserRealmProxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context must have been filled just before this object was constructed, as
        // newProxyInstance and copyOrUpdate do. Its realm, row, default flag and excluded fields
        // are copied into the new ProxyState below, so clearing the context after the constructor
        // returns leaves this proxy intact.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo) context.getColumnInfo();
        // ProxyState is created with this proxy as its owner before any value is stored in it. The
        // realm and the row set next both come from the same context read, so they always describe
        // one object.
        this.proxyState = new ProxyState<RUser>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default flag and the excluded fields matter only while isUnderConstruction is true,
        // and only to the realmSet$ methods. newProxyInstance and copyOrUpdate both pass false and
        // an empty list, so any setter called during such a construction writes nothing and the
        // existing row keeps its values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the state built by a(). It is null until a() has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$achievementScore() {
        // w() runs before the read in every getter. The column value is narrowed to int, so a
        // value written by realmSet$achievementScore comes back unchanged. A stored 4294967297L
        // would read back as 1.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.achievementScoreIndex);
    }

    /**
     * age comes from its own INTEGER column, like every other int. Nothing in this class derives
     * it from birthday or any other Date column, so the two can hold values that do not agree if
     * they are written separately.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$age() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.ageIndex);
    }

    @Override
    public boolean realmGet$allowAdultContent() {
        proxyState.getRealm$realm().checkIfValid();
        // Boolean columns have no null case. Their last flag in createExpectedSchemaInfo is true.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allowAdultContentIndex);
    }

    /**
     * Read directly from its own boolean column. No code in this class combines the content
     * settings allowMatureContent, allowAdultContent, allowNonFriendChatImages and this one; each
     * getter returns only its own column.
     */
    @Override
    public boolean realmGet$allowIncognitoCommentsOnJots() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allowIncognitoCommentsOnJotsIndex);
    }

    /**
     * Like every boolean getter, this runs checkIfValid and then one getBoolean on the current
     * row. Nothing is cached for scalar columns, so each call returns whatever the row holds at
     * that moment.
     */
    @Override
    public boolean realmGet$allowMatureContent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allowMatureContentIndex);
    }

    /**
     * allowNonFriendChatImages has the schema flags false, false, true, the same as most boolean
     * columns. Among the booleans, only unknown, blockedByMe and fromSearch carry a true middle
     * flag.
     */
    @Override
    public boolean realmGet$allowNonFriendChatImages() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allowNonFriendChatImagesIndex);
    }

    /**
     * birthday follows the nullable Date pattern shared by nine columns. The Date comes from
     * getDate, and changing that object after the call does not touch the row, because only the
     * realmSet$ methods write to storage.
     */
    @Override
    public java.util.Date realmGet$birthday() {
        proxyState.getRealm$realm().checkIfValid();
        // w() is tested first, so a null column returns null without reaching u(). Every Date
        // getter here has the same shape.
        if (proxyState.getRow$realm().isNull(columnInfo.birthdayIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.birthdayIndex);
    }

    /**
     * birthdayPrivacyValue is marked required in the schema, and its setter throws on null on both
     * paths. A value stored through realmSet$birthdayPrivacyValue is therefore never null when
     * read back here.
     */
    @Override
    public String realmGet$birthdayPrivacyValue() {
        proxyState.getRealm$realm().checkIfValid();
        // String getters read P() directly, with no separate w() test like the Date getters have.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.birthdayPrivacyValueIndex);
    }

    /**
     * Read from its own column, separate from birthdayPrivacyValue. Neither getter consults the
     * other or the birthday date, so this class treats the three values as independent.
     */
    @Override
    public String realmGet$birthdayVisibilityValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.birthdayVisibilityValueIndex);
    }

    /**
     * blockedByMe carries a true middle flag in the schema, as do unknown and fromSearch among the
     * booleans. The read is still the single checkIfValid plus getBoolean used by every boolean
     * getter.
     */
    @Override
    public boolean realmGet$blockedByMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.blockedByMeIndex);
    }

    /**
     * blockingMe and blockedByMe are independent columns with separate keys. Writing one through
     * its realmSet$ method leaves the other unchanged, and nothing here keeps the two consistent.
     */
    @Override
    public boolean realmGet$blockingMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.blockingMeIndex);
    }

    /**
     * city is a required string whose setter rejects null. toString therefore appends it directly,
     * without the "null" fallback it uses for the nullable state, stateShort and countryCode.
     */
    @Override
    public String realmGet$city() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cityIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RealmList<String> realmGet$communityIds() {
        proxyState.getRealm$realm().checkIfValid();
        // w() runs even when the cached list is returned. The RealmList is built once and kept in
        // communityIds, so later calls return the same instance.
        if (communityIds != null) {
            return communityIds;
        } else {
            // The string list is fetched with Q(..., RealmFieldType.STRING_LIST), while the object
            // lists use s(index).
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.communityIdsIndex, RealmFieldType.STRING_LIST);
            communityIds = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return communityIds;
        }
    }

    /**
     * communityLeader is a stored boolean only. It is not derived from communityIds,
     * moderatorPersona or any other column in this class, and changing those leaves it as it was.
     */
    @Override
    public boolean realmGet$communityLeader() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.communityLeaderIndex);
    }

    /**
     * country and countryCode are separate columns: country is required and countryCode is
     * nullable. This getter reads only country and never falls back to countryCode.
     */
    @Override
    public String realmGet$country() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.countryIndex);
    }

    /**
     * countryCode may be null: its schema entry has a false last flag, and realmSet$countryCode
     * writes null through setNull. Callers of this getter have to expect null even when country is
     * set.
     */
    @Override
    public String realmGet$countryCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.countryCodeIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RUserCoverImage> realmGet$coverImages() {
        proxyState.getRealm$realm().checkIfValid();
        // The first call builds the RealmList and stores it in coverImages. Every later call on
        // this proxy returns that same instance.
        if (coverImages != null) {
            return coverImages;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.coverImagesIndex);
            coverImages = new RealmList<RUserCoverImage>(RUserCoverImage.class, osList, proxyState.getRealm$realm());
            return coverImages;
        }
    }

    /**
     * moderator, elite, spotlight, vip, verified, level40, helloTeam and communityLeader sit next
     * to each other in the schema. copy, update, createDetachedCopy and toString read and write
     * them in that same order.
     */
    @Override
    public boolean realmGet$elite() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.eliteIndex);
    }

    /**
     * firstName, lastName and fullName each carry a true middle flag and a true last flag. This
     * getter returns only the firstName column, and fullName is never rebuilt from it.
     */
    @Override
    public String realmGet$firstName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firstNameIndex);
    }

    /**
     * flaggedByMe and heartedByMe have identical schema flags, false, false, true, and identical
     * access code; only the column key differs between the two getters.
     */
    @Override
    public boolean realmGet$flaggedByMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.flaggedByMeIndex);
    }

    /**
     * followedByMe and followingMe are distinct columns read with different keys. Neither getter
     * relates one to the other, so both, either or neither may be true.
     */
    @Override
    public boolean realmGet$followedByMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.followedByMeIndex);
    }

    @Override
    public boolean realmGet$followingMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.followingMeIndex);
    }

    /**
     * friendOfIds is a single STRING column, unlike the communityIds list. Its schema entry is the
     * only string one with a true middle flag and a false last flag, so the value returned here
     * may be null.
     */
    @Override
    public String realmGet$friendOfIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.friendOfIdsIndex);
    }

    /**
     * friendRequestDate returns null when the column is null. That is exactly what
     * realmSet$friendRequestDate(null) stores on either write path, so a null written is a null
     * read.
     */
    @Override
    public java.util.Date realmGet$friendRequestDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.friendRequestDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.friendRequestDateIndex);
    }

    /**
     * friendStatusValue is the only int column with a true middle flag. It is still read as a long
     * and narrowed to int like the other int columns, with no mapping to any other type.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$friendStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.friendStatusValueIndex);
    }

    /**
     * fromSearch has a true middle flag in the schema. requestIgnored, declared right after it,
     * does not, though both are read the same way.
     */
    @Override
    public boolean realmGet$fromSearch() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.fromSearchIndex);
    }

    /**
     * requestIgnored has its own boolean column. realmSet$requestIgnored writes it on both
     * construction paths, like every boolean setter, and no other setter changes it.
     */
    @Override
    public boolean realmGet$requestIgnored() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.requestIgnoredIndex);
    }

    /**
     * fullName is stored on its own. This getter does not build it from firstName and lastName, so
     * the three columns can hold unrelated values if they are set separately.
     */
    @Override
    public String realmGet$fullName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fullNameIndex);
    }

    /**
     * genderValue is a required string, and realmSet$genderValue throws IllegalArgumentException
     * on null. The value comes back exactly as stored, with no conversion to another type in this
     * class.
     */
    @Override
    public String realmGet$genderValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.genderValueIndex);
    }

    /**
     * genome has the schema flags false, false, true, so its column cannot hold null and the int
     * cast always has a stored number to narrow. No isNull test is needed, unlike in the Date
     * getters.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$genome() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.genomeIndex);
    }

    /**
     * headlines follows the same caching rule as coverImages. The RealmList is created on the
     * first call, kept in the headlines field, and returned again on every later call to this
     * proxy.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RUserHeadline> realmGet$headlines() {
        proxyState.getRealm$realm().checkIfValid();
        if (headlines != null) {
            return headlines;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.headlinesIndex);
            headlines = new RealmList<RUserHeadline>(RUserHeadline.class, osList, proxyState.getRealm$realm());
            return headlines;
        }
    }

    /**
     * heartedByMe shares its flags and code shape with flaggedByMe. numHearts is a separate
     * counter, and reading one never touches the other.
     */
    @Override
    public boolean realmGet$heartedByMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.heartedByMeIndex);
    }

    /**
     * When copy or update receives a source that is a proxy of this class, its helloTeam and every
     * other field are read through these getters. The source's realm must therefore still be valid
     * while the copy runs.
     */
    @Override
    public boolean realmGet$helloTeam() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.helloTeamIndex);
    }

    /**
     * heroClassId is a plain int in an INTEGER column. Nothing here resolves it to another object
     * or table, so callers get only the number.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$heroClassId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.heroClassIdIndex);
    }

    /**
     * interactionScore, mileStoneScore and achievementScore are three separate INTEGER columns. No
     * getter in this class adds, compares or derives one from the others.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$interactionScore() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.interactionScoreIndex);
    }

    /**
     * kp sits between level and minKp in the schema. This getter reads only kp and does not clamp
     * it to the stored minKp and maxKp, so a value outside that range is returned unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$kp() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.kpIndex);
    }

    /**
     * lastActive returns null for a null column. toString prints it with the "null" fallback, and
     * createDetachedCopy passes the returned Date straight to the plain RUser.
     */
    @Override
    public java.util.Date realmGet$lastActive() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastActiveIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastActiveIndex);
    }

    /**
     * The five trailing Date columns, lastCoreUpdateDate through lastFriendSyncDate, are copied
     * near the end of copy, update and createDetachedCopy in schema order, just before age.
     */
    @Override
    public java.util.Date realmGet$lastCoreFetchDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastCoreFetchDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastCoreFetchDateIndex);
    }

    /**
     * The isNull test and the getDate call use the same key, so both reads refer to one column. A
     * row with no date set returns null, not a placeholder value.
     */
    @Override
    public java.util.Date realmGet$lastCoreUpdateDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastCoreUpdateDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastCoreUpdateDateIndex);
    }

    /**
     * lastDetailFetchDate and lastCoreFetchDate are stored separately. This getter neither
     * compares them nor falls back from one to the other when its own column is null.
     */
    @Override
    public java.util.Date realmGet$lastDetailFetchDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastDetailFetchDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastDetailFetchDateIndex);
    }

    @Override
    public java.util.Date realmGet$lastDetailUpdateDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastDetailUpdateDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastDetailUpdateDateIndex);
    }

    /**
     * lastFriendSyncDate is the last Date column in the schema. Its setter, like those of the
     * other eight Date columns, stores null through setNull instead of throwing.
     */
    @Override
    public java.util.Date realmGet$lastFriendSyncDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastFriendSyncDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastFriendSyncDateIndex);
    }

    /**
     * lastName is a required string with a true middle flag, like firstName. Its setter rejects
     * null, so an absent last name cannot be stored as null through this class.
     */
    @Override
    public String realmGet$lastName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastNameIndex);
    }

    /**
     * latE6 and lonE6 are plain ints, widened to long when written and narrowed back here. No
     * scaling or conversion of any kind happens in this class.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$latE6() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.latE6Index);
    }

    /**
     * level is a stored int, and level40 is a separate boolean column. Neither getter derives one
     * from the other.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$level() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.levelIndex);
    }

    @Override
    public boolean realmGet$level40() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.level40Index);
    }

    /**
     * locationId is a required string with a true middle flag. It is stored independently of city,
     * state, country and the latE6 and lonE6 ints, and nothing here keeps them in step.
     */
    @Override
    public String realmGet$locationId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.locationIdIndex);
    }

    /**
     * lonE6 follows latE6 in the schema and in every method that walks all columns. It is narrowed
     * from long to int the same way.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$lonE6() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lonE6Index);
    }

    /**
     * maxKp, minKp and kp are stored independently. This class never checks that minKp is at most
     * maxKp, or that kp lies between them.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$maxKp() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxKpIndex);
    }

    /**
     * memberSince has the schema flags false, false, false, like every Date column here, which is
     * why its getter tests isNull before calling getDate.
     */
    @Override
    public java.util.Date realmGet$memberSince() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.memberSinceIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.memberSinceIndex);
    }

    /**
     * copy, update and createDetachedCopy copy mileStoneScore directly before achievementScore,
     * following the schema order.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$mileStoneScore() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mileStoneScoreIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$minKp() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.minKpIndex);
    }

    /**
     * moderator is a boolean column, and the moderatorPersona list is a different column. Setting
     * one through its realmSet$ method does not change the other.
     */
    @Override
    public boolean realmGet$moderator() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.moderatorIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RPersona> realmGet$moderatorPersona() {
        proxyState.getRealm$realm().checkIfValid();
        // Cached like the other list getters. moderatorPersona and spotlightPersona are separate
        // columns, each with its own cached RealmList.
        if (moderatorPersona != null) {
            return moderatorPersona;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.moderatorPersonaIndex);
            moderatorPersona = new RealmList<RPersona>(RPersona.class, osList, proxyState.getRealm$realm());
            return moderatorPersona;
        }
    }

    /**
     * mutedByMe is unrelated to mutedPersonaIdsCSV here: one is a boolean column and the other a
     * nullable string, and no code in this class keeps them consistent.
     */
    @Override
    public boolean realmGet$mutedByMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.mutedByMeIndex);
    }

    /**
     * Can return null: the schema's last flag for mutedPersonaIdsCSV is false, and its setter
     * stores null through setNull. personaIdsCSV, next to it in the schema, is required.
     */
    @Override
    public String realmGet$mutedPersonaIdsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mutedPersonaIdsCSVIndex);
    }

    /**
     * myAffinityRank is an int read like the counters. No method here sorts or ranks by it, so the
     * column holds whatever value was last written.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$myAffinityRank() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.myAffinityRankIndex);
    }

    /**
     * numAchievementsMature is a stored count. It is not computed from the sizes of
     * topAchievements or topNonMatureAchievements, so it can differ from both.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numAchievementsMature() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numAchievementsMatureIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$numAchievementsNonMature() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numAchievementsNonMatureIndex);
    }

    /**
     * numCommunitiesJoined is stored independently of communityIds. This getter does not return
     * communityIds.size(), and changing the list leaves the count as it was.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numCommunitiesJoined() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numCommunitiesJoinedIndex);
    }

    /**
     * numFollowers is read as a long and narrowed to int. Since realmSet$numFollowers takes an
     * int, values written through this class always fit.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numFollowers() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numFollowersIndex);
    }

    /**
     * numFriends is stored independently of topFriendIdsCSV and friendOfIds. No code here counts
     * entries in those strings.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numFriends() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numFriendsIndex);
    }

    /**
     * numGiftsPublicMature and numGiftsPublicNonMature are separate counters. Neither is derived
     * from recentGiftIds, recentNonMatureGiftIds or topGiftIdsCSV.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numGiftsPublicMature() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numGiftsPublicMatureIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$numGiftsPublicNonMature() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numGiftsPublicNonMatureIndex);
    }

    /**
     * numHearts is independent of heartedByMe: one is a counter column and the other a boolean
     * column, and neither setter touches the other.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numHearts() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numHeartsIndex);
    }

    /**
     * This column is read as an int, while the RUserPersonaDetails proxy interface declares its
     * own numJotsCreated as long. The two live in different tables, and nothing here keeps them in
     * step.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$numJotsCreated() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numJotsCreatedIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$numUniqueVisitors() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numUniqueVisitorsIndex);
    }

    /**
     * personaDetails links to RUserPersonaDetails rows, each with its own personaId, two long
     * counters and mute flag. The cached RealmList wraps the row's link list obtained through
     * getModelList, so the same list object is handed out on every call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RUserPersonaDetails> realmGet$personaDetails() {
        proxyState.getRealm$realm().checkIfValid();
        if (personaDetails != null) {
            return personaDetails;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.personaDetailsIndex);
            personaDetails = new RealmList<RUserPersonaDetails>(RUserPersonaDetails.class, osList, proxyState.getRealm$realm());
            return personaDetails;
        }
    }

    /**
     * personaIdsCSV is a required string with a true middle flag. The getter returns the raw text,
     * and nothing in this class splits it or checks it against personaDetails.
     */
    @Override
    public String realmGet$personaIdsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.personaIdsCSVIndex);
    }

    /**
     * profileImageId is a required string, stored as given. This class does not look up
     * coverImages or any other row from it.
     */
    @Override
    public String realmGet$profileImageId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.profileImageIdIndex);
    }

    /**
     * recentGiftIds is a single STRING column that may hold null, not a value list like
     * communityIds. The getter returns the stored text unchanged.
     */
    @Override
    public String realmGet$recentGiftIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.recentGiftIdsIndex);
    }

    @Override
    public String realmGet$recentNonMatureGiftIds() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.recentNonMatureGiftIdsIndex);
    }

    /**
     * relationshipStatusValue may be null: its schema last flag is false and its setter stores
     * null, unlike the required genderValue declared earlier.
     */
    @Override
    public String realmGet$relationshipStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.relationshipStatusValueIndex);
    }

    /**
     * showAdultPlaceholders is stored next to allowAdultContent. This class neither reads nor
     * writes one based on the other.
     */
    @Override
    public boolean realmGet$showAdultPlaceholders() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showAdultPlaceholdersIndex);
    }

    /**
     * showLastSeenTime is a stored flag only. This getter does not hide, clear or change the
     * lastActive value.
     */
    @Override
    public boolean realmGet$showLastSeenTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showLastSeenTimeIndex);
    }

    /**
     * spotlight and the spotlightPersona list are separate columns. Setting spotlight does not add
     * or remove list entries.
     */
    @Override
    public boolean realmGet$spotlight() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.spotlightIndex);
    }

    /**
     * Built on first use from the spotlightPersona column. It and moderatorPersona may link to the
     * same RPersona rows, since both lists target that table.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RPersona> realmGet$spotlightPersona() {
        proxyState.getRealm$realm().checkIfValid();
        if (spotlightPersona != null) {
            return spotlightPersona;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.spotlightPersonaIndex);
            spotlightPersona = new RealmList<RPersona>(RPersona.class, osList, proxyState.getRealm$realm());
            return spotlightPersona;
        }
    }

    /**
     * state may be null: its schema last flag is false, and realmSet$state writes null through
     * setNull. stateShort is a separate column and is not derived from it.
     */
    @Override
    public String realmGet$state() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.stateIndex);
    }

    @Override
    public String realmGet$stateShort() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.stateShortIndex);
    }

    /**
     * subscribedByMe uses the shared boolean read. As in every getter here, checkIfValid runs
     * before the row is touched.
     */
    @Override
    public boolean realmGet$subscribedByMe() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.subscribedByMeIndex);
    }

    /**
     * syncStatusValue is the only short accessor pair. Its column has a true middle flag, and copy
     * and update pass the short to addInteger the same way as the int values.
     */
    @SuppressWarnings("cast")
    @Override
    public short realmGet$syncStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from the stored long to short. realmSet$syncStatusValue writes only shorts, so
        // those values round-trip. A stored 40000 would read back as -25536.
        return (short) proxyState.getRow$realm().getLong(columnInfo.syncStatusValueIndex);
    }

    /**
     * topAchievements and topNonMatureAchievements both link to RAchievementInfo, but they are
     * separate columns with separate cached lists. The same row may appear in both.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RAchievementInfo> realmGet$topAchievements() {
        proxyState.getRealm$realm().checkIfValid();
        if (topAchievements != null) {
            return topAchievements;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.topAchievementsIndex);
            topAchievements = new RealmList<RAchievementInfo>(RAchievementInfo.class, osList, proxyState.getRealm$realm());
            return topAchievements;
        }
    }

    /**
     * topBadgeValue may be null: its setter stores null through setNull. This getter does not
     * consult any other column.
     */
    @Override
    public String realmGet$topBadgeValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.topBadgeValueIndex);
    }

    /**
     * topCommunityIdsCSV is a nullable string kept apart from the communityIds list. Nothing here
     * parses it or keeps it consistent with that list.
     */
    @Override
    public String realmGet$topCommunityIdsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.topCommunityIdsCSVIndex);
    }

    /**
     * topFriendIdsCSV is nullable like the other two top*CSV columns, with a false last flag and a
     * setter that calls setNull.
     */
    @Override
    public String realmGet$topFriendIdsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.topFriendIdsCSVIndex);
    }

    @Override
    public String realmGet$topGiftIdsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.topGiftIdsCSVIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RealmList<RAchievementInfo> realmGet$topNonMatureAchievements() {
        proxyState.getRealm$realm().checkIfValid();
        if (topNonMatureAchievements != null) {
            return topNonMatureAchievements;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.topNonMatureAchievementsIndex);
            topNonMatureAchievements = new RealmList<RAchievementInfo>(RAchievementInfo.class, osList, proxyState.getRealm$realm());
            return topNonMatureAchievements;
        }
    }

    /**
     * unknown is a boolean with a true middle flag. It is the second property in the schema, right
     * after userId.
     */
    @Override
    public boolean realmGet$unknown() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.unknownIndex);
    }

    /**
     * userId is the primary key. copyOrUpdate finds rows by this value with findFirstString, or
     * findFirstNull when it is null, and update relies on it to reach the existing row.
     */
    @Override
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userIdIndex);
    }

    @Override
    public boolean realmGet$verified() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.verifiedIndex);
    }

    /**
     * vip is read with getBoolean like all booleans. copy, update, createDetachedCopy and toString
     * all place it between spotlight and verified.
     */
    @Override
    public boolean realmGet$vip() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.vipIndex);
    }

    @Override
    public void realmSet$achievementScore(int value) {
        // There are two write paths. With h() false, w() runs and the value is written through
        // g(). With h() true, the write goes through g().f() with the key getObjectKey() and a trailing true,
        // but only when d() is true; otherwise the value is dropped without error. The int is
        // widened to long, so -5 is stored as -5L and read back as -5.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.achievementScoreIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.achievementScoreIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * During construction with the default flag off, as newProxyInstance and copyOrUpdate set it,
     * this call writes nothing and the row keeps its current age.
     */
    @Override
    public void realmSet$age(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.ageIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.ageIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Booleans use g(...) on the first path and z(...) on the second. A primitive has no null
     * case.
     */
    @Override
    public void realmSet$allowAdultContent(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.allowAdultContentIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allowAdultContentIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * The second branch writes through the Table using the row's object key instead of through the
     * Row. Unlike the first branch, it does not call checkIfValid first.
     */
    @Override
    public void realmSet$allowIncognitoCommentsOnJots(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.allowIncognitoCommentsOnJotsIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allowIncognitoCommentsOnJotsIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * The boolean goes straight to setBoolean with no conversion. true and false are the only
     * states the column can hold, as its schema last flag is true.
     */
    @Override
    public void realmSet$allowMatureContent(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.allowMatureContentIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allowMatureContentIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$allowNonFriendChatImages(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.allowNonFriendChatImagesIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allowNonFriendChatImagesIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Nullable: null goes to J() on the first path and to E() on the second instead of throwing.
     * This matches the false last flag birthday has in createExpectedSchemaInfo.
     */
    @Override
    public void realmSet$birthday(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // Null clears the column. A later realmGet$birthday then returns null through its
            // isNull test, not a Date.
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.birthdayIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.birthdayIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.birthdayIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.birthdayIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Non-nullable on both paths: null throws IllegalArgumentException before anything is written.
     * On the first path, the throw comes after w().
     */
    @Override
    public void realmSet$birthdayPrivacyValue(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'birthdayPrivacyValue' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.birthdayPrivacyValueIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            // The second-path null check comes before row.f() is used, so a rejected call writes
            // nothing.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'birthdayPrivacyValue' to null.");
            }
            row.getTable().setString(columnInfo.birthdayPrivacyValueIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths with IllegalArgumentException, in line with its true last flag.
     */
    @Override
    public void realmSet$birthdayVisibilityValue(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'birthdayVisibilityValue' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.birthdayVisibilityValueIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'birthdayVisibilityValue' to null.");
            }
            row.getTable().setString(columnInfo.birthdayVisibilityValueIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Writes only blockedByMe. blockingMe and the other flags about this user are left as they
     * are.
     */
    @Override
    public void realmSet$blockedByMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.blockedByMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.blockedByMeIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$blockingMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.blockingMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.blockingMeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths, unlike countryCode, state and stateShort, which accept it.
     */
    @Override
    public void realmSet$city(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.cityIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
            }
            row.getTable().setString(columnInfo.cityIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$communityIds(RealmList<String> value) {
        // With h() true, the list is written only when d() is true and e() does not contain the
        // field name; otherwise the call returns with no effect. With h() false, the write always
        // goes ahead.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("communityIds")) {
                return;
            }
        }
        // There is no copy pass here for unmanaged entries, unlike the object-list setters. The
        // strings are written as they are.
        proxyState.getRealm$realm().checkIfValid();
        // getValueList returns the value list of this row, and each removeAll, addNull and
        // addString below acts on it directly.
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.communityIdsIndex, RealmFieldType.STRING_LIST);
        // Clearing first makes the new contents replace the old ones entirely; they are never
        // merged. Stored [x, y] with value [z] ends as [z], and an empty value leaves an empty
        // list.
        osList.removeAll();
        // J() runs before this test, so a null value ends with J() applied and no element added.
        if (value == null) return;
        // Each element, null or not, leads to exactly one call, in input order: h() for null and
        // l() otherwise.
        for (String linkedObject : value) {
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString((String) linkedObject);
            }
        }
    }

    /**
     * Writes only communityLeader. The moderator and elite flags near it in the schema are written
     * by their own setters.
     */
    @Override
    public void realmSet$communityLeader(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.communityLeaderIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.communityLeaderIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths. countryCode, set separately, may still be null.
     */
    @Override
    public void realmSet$country(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.countryIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
            }
            row.getTable().setString(columnInfo.countryIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Unlike city and country, this string accepts null: null goes to setNull() on the row or the table. Its last flag in
     * createExpectedSchemaInfo is false, while city and country have true.
     */
    @Override
    public void realmSet$countryCode(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.countryCodeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.countryCodeIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.countryCodeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.countryCodeIndex, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$coverImages(RealmList<RUserCoverImage> value) {
        // The same gate as the other list setters applies: with h() true, nothing happens unless
        // d() is true and e() does not name coverImages.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("coverImages")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                // The realm is cast to Realm because copyToRealm is called on it below. A null
                // item or one already managed is kept as is; any other item is copied, and the
                // copy is what gets linked.
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RUserCoverImage> oldList = value;
                // value is pointed at a new list, so the caller's unmanaged list is not modified
                // and its original items stay unmanaged.
                value = new RealmList<RUserCoverImage>();
                for (RUserCoverImage item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealm adds a new row for each unmanaged cover image. The persona
                        // setters use copyToRealmOrUpdate instead.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        // checkIfValid() runs after the early returns and after any copyToRealm copies, right before the stored list
        // is read.
        proxyState.getRealm$realm().checkIfValid();
        // getModelList returns this row's link list, and every setRow, addRow and removeAll below
        // acts on it directly.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.coverImagesIndex);
        // When value.size() equals osList.X(), each position is overwritten in place with U(i,
        // key) and J() is not called. Any other size, including a null value, goes through J()
        // first and then appends with k(). Example: X() 3 and a new list of 3 gives three U calls;
        // X() 3 and a new list of 2 gives J() and then two k calls; a null value gives J() and
        // nothing else.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RUserCoverImage linkedObject = value.get(i);
                // c(linkedObject) runs for every element before its row key is read through the
                // RealmObjectProxy cast. Keep it ahead of the cast in both loops.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RUserCoverImage linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$elite(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.eliteIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.eliteIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths, like lastName and fullName. The three are written independently,
     * and this setter does not change fullName.
     */
    @Override
    public void realmSet$firstName(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.firstNameIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
            }
            row.getTable().setString(columnInfo.firstNameIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Writes only the flaggedByMe column. heartedByMe and mutedByMe, which share its flags, are
     * not affected.
     */
    @Override
    public void realmSet$flaggedByMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.flaggedByMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.flaggedByMeIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$followedByMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.followedByMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.followedByMeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Writes followingMe only; followedByMe has its own setter and key.
     */
    @Override
    public void realmSet$followingMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.followingMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.followingMeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Accepts null through setNull() on the row or the table. Its middle flag in createExpectedSchemaInfo is true, while
     * its last flag is false.
     */
    @Override
    public void realmSet$friendOfIds(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.friendOfIdsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.friendOfIdsIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.friendOfIdsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.friendOfIdsIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Nullable Date: null goes to setNull() on the row or the table, and any other value to setDate() on the row or the table.
     */
    @Override
    public void realmSet$friendRequestDate(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.friendRequestDateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.friendRequestDateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.friendRequestDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.friendRequestDateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * The int is widened to long before both writes, and widening never loses bits:
     * Integer.MIN_VALUE is stored as -2147483648L and read back unchanged.
     */
    @Override
    public void realmSet$friendStatusValue(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.friendStatusValueIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.friendStatusValueIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * fromSearch is written like the other booleans. Its true middle flag in the schema does not
     * change how either branch writes it.
     */
    @Override
    public void realmSet$fromSearch(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.fromSearchIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.fromSearchIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$requestIgnored(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.requestIgnoredIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.requestIgnoredIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths. This setter writes only fullName, not firstName or lastName.
     */
    @Override
    public void realmSet$fullName(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fullName' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.fullNameIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fullName' to null.");
            }
            row.getTable().setString(columnInfo.fullNameIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths with IllegalArgumentException.
     */
    @Override
    public void realmSet$genderValue(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'genderValue' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.genderValueIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'genderValue' to null.");
            }
            row.getTable().setString(columnInfo.genderValueIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Any int is accepted and stored widened to long. Nothing here checks genome against other
     * columns.
     */
    @Override
    public void realmSet$genome(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.genomeIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.genomeIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$headlines(RealmList<RUserHeadline> value) {
        // headlines goes through the same three stages as realmSet$coverImages: the construction
        // gate, copying unmanaged items with copyToRealm, then writing row keys into the list.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("headlines")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RUserHeadline> oldList = value;
                value = new RealmList<RUserHeadline>();
                for (RUserHeadline item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.headlinesIndex);
        // With equal sizes each slot is replaced in place; otherwise the list is emptied and
        // rebuilt, so a shorter or longer value never leaves stale links behind.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RUserHeadline linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RUserHeadline linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Writes only heartedByMe. numHearts is neither incremented nor decremented by this setter.
     */
    @Override
    public void realmSet$heartedByMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.heartedByMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.heartedByMeIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$helloTeam(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.helloTeamIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.helloTeamIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$heroClassId(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.heroClassIdIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.heroClassIdIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes interactionScore alone. mileStoneScore and achievementScore are not recomputed.
     */
    @Override
    public void realmSet$interactionScore(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.interactionScoreIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.interactionScoreIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes kp only. This setter does not check the value against the stored minKp or maxKp.
     */
    @Override
    public void realmSet$kp(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.kpIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.kpIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Nullable Date with the same setNull() and setDate() split as birthday.
     */
    @Override
    public void realmSet$lastActive(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lastActiveIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.lastActiveIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastActiveIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastActiveIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Nullable Date. Null clears the column instead of throwing.
     */
    @Override
    public void realmSet$lastCoreFetchDate(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lastCoreFetchDateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.lastCoreFetchDateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastCoreFetchDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastCoreFetchDateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Nullable Date. Null clears the column instead of throwing.
     */
    @Override
    public void realmSet$lastCoreUpdateDate(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lastCoreUpdateDateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.lastCoreUpdateDateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastCoreUpdateDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastCoreUpdateDateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Nullable Date. Null clears the column instead of throwing.
     */
    @Override
    public void realmSet$lastDetailFetchDate(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lastDetailFetchDateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.lastDetailFetchDateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastDetailFetchDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastDetailFetchDateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Nullable Date. Null clears the column instead of throwing.
     */
    @Override
    public void realmSet$lastDetailUpdateDate(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lastDetailUpdateDateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.lastDetailUpdateDateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastDetailUpdateDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastDetailUpdateDateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Nullable Date. Null clears the column instead of throwing.
     */
    @Override
    public void realmSet$lastFriendSyncDate(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.lastFriendSyncDateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.lastFriendSyncDateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastFriendSyncDateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastFriendSyncDateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Rejects null on both paths with IllegalArgumentException.
     */
    @Override
    public void realmSet$lastName(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.lastNameIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
            }
            row.getTable().setString(columnInfo.lastNameIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * latE6 is written as given, widened to long. No range check is done, so any int is accepted.
     */
    @Override
    public void realmSet$latE6(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.latE6Index, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.latE6Index, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes level only; level40 is not recomputed from it.
     */
    @Override
    public void realmSet$level(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.levelIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.levelIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes level40 only; level is neither read nor changed.
     */
    @Override
    public void realmSet$level40(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.level40Index, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.level40Index, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths. Its last flag in createExpectedSchemaInfo is true.
     */
    @Override
    public void realmSet$locationId(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'locationId' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.locationIdIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'locationId' to null.");
            }
            row.getTable().setString(columnInfo.locationIdIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$lonE6(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lonE6Index, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lonE6Index, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes maxKp only. A value below the stored minKp or kp is accepted without complaint.
     */
    @Override
    public void realmSet$maxKp(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.maxKpIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maxKpIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Nullable Date. Null goes to setNull() on the row or the table.
     */
    @Override
    public void realmSet$memberSince(java.util.Date value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.memberSinceIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.memberSinceIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.memberSinceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.memberSinceIndex, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$mileStoneScore(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.mileStoneScoreIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mileStoneScoreIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$minKp(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.minKpIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.minKpIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes the moderator flag only. The moderatorPersona list changes only through
     * realmSet$moderatorPersona.
     */
    @Override
    public void realmSet$moderator(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.moderatorIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.moderatorIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$moderatorPersona(RealmList<RPersona> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("moderatorPersona")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RPersona> oldList = value;
                value = new RealmList<RPersona>();
                for (RPersona item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealmOrUpdate is used here and in realmSet$spotlightPersona, while
                        // the other object-list setters use copyToRealm. Only the persona lists
                        // therefore take the update route for unmanaged items.
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.moderatorPersonaIndex);
        // Each persona setter rewrites only its own column, so passing the same RPersona to
        // moderatorPersona and spotlightPersona links one row from both lists.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RPersona linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RPersona linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Writes the boolean only; mutedPersonaIdsCSV is untouched.
     */
    @Override
    public void realmSet$mutedByMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.mutedByMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.mutedByMeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Accepts null, unlike personaIdsCSV, which rejects it.
     */
    @Override
    public void realmSet$mutedPersonaIdsCSV(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.mutedPersonaIdsCSVIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.mutedPersonaIdsCSVIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mutedPersonaIdsCSVIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.mutedPersonaIdsCSVIndex, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$myAffinityRank(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.myAffinityRankIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.myAffinityRankIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * The counter is written as given. topAchievements and topNonMatureAchievements are not
     * consulted.
     */
    @Override
    public void realmSet$numAchievementsMature(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numAchievementsMatureIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numAchievementsMatureIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$numAchievementsNonMature(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numAchievementsNonMatureIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numAchievementsNonMatureIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes the counter only. The communityIds list is neither resized nor checked.
     */
    @Override
    public void realmSet$numCommunitiesJoined(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numCommunitiesJoinedIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numCommunitiesJoinedIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Stores the count as given. Negative numbers are accepted, since no range check is made
     * before the widening cast.
     */
    @Override
    public void realmSet$numFollowers(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numFollowersIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numFollowersIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$numFriends(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numFriendsIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numFriendsIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$numGiftsPublicMature(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numGiftsPublicMatureIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numGiftsPublicMatureIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$numGiftsPublicNonMature(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numGiftsPublicNonMatureIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numGiftsPublicNonMatureIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$numHearts(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numHeartsIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numHeartsIndex, row.getObjectKey(), (long) value, true);
        }
    }

    /**
     * Writes the int as a long. This column is unrelated to the numJotsCreated of any
     * RUserPersonaDetails in personaDetails.
     */
    @Override
    public void realmSet$numJotsCreated(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numJotsCreatedIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numJotsCreatedIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$numUniqueVisitors(int value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numUniqueVisitorsIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numUniqueVisitorsIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$personaDetails(RealmList<RUserPersonaDetails> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("personaDetails")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RUserPersonaDetails> oldList = value;
                value = new RealmList<RUserPersonaDetails>();
                for (RUserPersonaDetails item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Each unmanaged RUserPersonaDetails is inserted as a new row with
                        // copyToRealm; it is not matched against existing rows.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.personaDetailsIndex);
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RUserPersonaDetails linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RUserPersonaDetails linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Rejects null on both paths, while mutedPersonaIdsCSV accepts it.
     */
    @Override
    public void realmSet$personaIdsCSV(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personaIdsCSV' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.personaIdsCSVIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personaIdsCSV' to null.");
            }
            row.getTable().setString(columnInfo.personaIdsCSVIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Rejects null on both paths with IllegalArgumentException.
     */
    @Override
    public void realmSet$profileImageId(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'profileImageId' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.profileImageIdIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'profileImageId' to null.");
            }
            row.getTable().setString(columnInfo.profileImageIdIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Accepts null through setNull() on the row or the table, in line with its false last flag.
     */
    @Override
    public void realmSet$recentGiftIds(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.recentGiftIdsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.recentGiftIdsIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.recentGiftIdsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.recentGiftIdsIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table.
     */
    @Override
    public void realmSet$recentNonMatureGiftIds(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.recentNonMatureGiftIdsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.recentNonMatureGiftIdsIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.recentNonMatureGiftIdsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.recentNonMatureGiftIdsIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table, in line with its false last flag.
     */
    @Override
    public void realmSet$relationshipStatusValue(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.relationshipStatusValueIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.relationshipStatusValueIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.relationshipStatusValueIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.relationshipStatusValueIndex, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$showAdultPlaceholders(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.showAdultPlaceholdersIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showAdultPlaceholdersIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$showLastSeenTime(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.showLastSeenTimeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showLastSeenTimeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Writes the spotlight flag only; the spotlightPersona list is not touched.
     */
    @Override
    public void realmSet$spotlight(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.spotlightIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.spotlightIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$spotlightPersona(RealmList<RPersona> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("spotlightPersona")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RPersona> oldList = value;
                value = new RealmList<RPersona>();
                for (RPersona item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.spotlightPersonaIndex);
        // Example: stored [p1, p2] with value [p3, p1] keeps size 2 and sets slot 0 to p3 and slot
        // 1 to p1 with setRow. Value [p3] instead clears the list and then appends p3.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RPersona linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RPersona linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Accepts null, unlike city and country.
     */
    @Override
    public void realmSet$state(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.stateIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.stateIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.stateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.stateIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table.
     */
    @Override
    public void realmSet$stateShort(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.stateShortIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.stateShortIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.stateShortIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.stateShortIndex, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$subscribedByMe(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.subscribedByMeIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.subscribedByMeIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * The short is widened to long. -3 is stored as -3L and read back as -3 by
     * realmGet$syncStatusValue.
     */
    @Override
    public void realmSet$syncStatusValue(short value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.syncStatusValueIndex, (long) value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.syncStatusValueIndex, row.getObjectKey(), (long) value, true);
        }
    }

    @Override
    public void realmSet$topAchievements(RealmList<RAchievementInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("topAchievements")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RAchievementInfo> oldList = value;
                value = new RealmList<RAchievementInfo>();
                for (RAchievementInfo item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Items copied here become new RAchievementInfo rows. An unmanaged item
                        // passed later to realmSet$topNonMatureAchievements goes through a
                        // separate copyToRealm call there.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.topAchievementsIndex);
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RAchievementInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RAchievementInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table.
     */
    @Override
    public void realmSet$topBadgeValue(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.topBadgeValueIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.topBadgeValueIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.topBadgeValueIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.topBadgeValueIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table.
     */
    @Override
    public void realmSet$topCommunityIdsCSV(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.topCommunityIdsCSVIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.topCommunityIdsCSVIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.topCommunityIdsCSVIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.topCommunityIdsCSVIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table.
     */
    @Override
    public void realmSet$topFriendIdsCSV(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.topFriendIdsCSVIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.topFriendIdsCSVIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.topFriendIdsCSVIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.topFriendIdsCSVIndex, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Accepts null through setNull() on the row or the table.
     */
    @Override
    public void realmSet$topGiftIdsCSV(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.topGiftIdsCSVIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.topGiftIdsCSVIndex, value);
            }
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.topGiftIdsCSVIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.topGiftIdsCSVIndex, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$topNonMatureAchievements(RealmList<RAchievementInfo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are left untouched.
            if (proxyState.getExcludeFields$realm().contains("topNonMatureAchievements")) {
                return;
            }
            // Unmanaged entries are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RAchievementInfo> oldList = value;
                value = new RealmList<RAchievementInfo>();
                for (RAchievementInfo item : oldList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.topNonMatureAchievementsIndex);
        // The in-place branch depends only on equal sizes, not on equal contents. Equal sizes with
        // different items still rewrite every slot.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RAchievementInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) return;
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RAchievementInfo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * unknown is written like every boolean. Its true middle flag does not change either branch.
     */
    @Override
    public void realmSet$unknown(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.unknownIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.unknownIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * On the first path the primary key cannot change: w() runs and the RealmException is thrown
     * for any value, null included. When h() is true, the call returns without writing. userId is
     * set only when c() builds the row.
     */
    @Override
    public void realmSet$userId(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // The throw follows checkIfValid, so a failing validity check is reported before this
            // exception.
            throw new RealmException("Primary key field 'userId' cannot be changed after object was created.");
        }
    }

    @Override
    public void realmSet$verified(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.verifiedIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.verifiedIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$vip(boolean value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.vipIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.vipIndex, row.getObjectKey(), value, true);
        }
    }

    /**
     * Declares the RUser table with 90 properties. userId is the only one whose first flag is
     * true, and realmSet$userId treats it as the primary key. The last flag is true for every
     * primitive and for every string whose setter rejects null. It is false for each Date and each
     * string whose setter accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The Builder receives the internal name "RUser", a false flag, and counts of 91 persisted
        // and 0 computed properties. 91 add calls follow, one per key in RUserColumnInfo, so this
        // count and that class must change together.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RUser", false, 91, 0);
        // userId has its first flag true and its last flag false. Its value is fixed by the
        // builder in c(), since the setter refuses changes on the first path.
        builder.addPersistedProperty("", "userId", RealmFieldType.STRING, true, false, false);
        // Each addPersistedProperty call passes an empty public name and one internal name. That
        // internal name is the one RUserColumnInfo looks up, so the two lists must agree name for
        // name.
        builder.addPersistedProperty("", "unknown", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "firstName", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "lastName", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "fullName", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "profileImageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "genderValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "birthday", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastActive", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "memberSince", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "birthdayPrivacyValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "birthdayVisibilityValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "personaIdsCSV", RealmFieldType.STRING, false, true, true);
        // mutedPersonaIdsCSV is nullable, with a false last flag, while personaIdsCSV above is
        // required. The setters mirror this: one calls setNull and the other throws.
        builder.addPersistedProperty("", "mutedPersonaIdsCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "relationshipStatusValue", RealmFieldType.STRING, false, false, false);
        // Each INTEGER column, starting here with genome, has a true last flag. Those columns
        // never hold null, so their getters need no isNull test.
        builder.addPersistedProperty("", "genome", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "heroClassId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numFollowers", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numFriends", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numGiftsPublicMature", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numGiftsPublicNonMature", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numAchievementsMature", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numAchievementsNonMature", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numHearts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numJotsCreated", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numCommunitiesJoined", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numUniqueVisitors", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "topCommunityIdsCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "topFriendIdsCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "topGiftIdsCSV", RealmFieldType.STRING, false, false, false);
        // Object lists name their target class. Keep it in step with the element type of the
        // matching RealmList field; both persona lists name "RPersona".
        builder.addPersistedLinkProperty("", "coverImages", RealmFieldType.LIST, "RUserCoverImage");
        builder.addPersistedLinkProperty("", "headlines", RealmFieldType.LIST, "RUserHeadline");
        builder.addPersistedLinkProperty("", "personaDetails", RealmFieldType.LIST, "RUserPersonaDetails");
        builder.addPersistedLinkProperty("", "topAchievements", RealmFieldType.LIST, "RAchievementInfo");
        builder.addPersistedLinkProperty("", "topNonMatureAchievements", RealmFieldType.LIST, "RAchievementInfo");
        // communityIds is the only STRING_LIST column. Its getter is the only one that uses
        // Q(...).
        builder.addPersistedValueListProperty("", "communityIds", RealmFieldType.STRING_LIST, false);
        builder.addPersistedProperty("", "recentGiftIds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "recentNonMatureGiftIds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "friendOfIds", RealmFieldType.STRING, false, true, false);
        // These eight booleans keep the order used by copy, update, createDetachedCopy and
        // toString. A property added here without lines there is never written by copy or update.
        builder.addPersistedProperty("", "moderator", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "elite", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "spotlight", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "vip", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "verified", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "level40", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "helloTeam", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "communityLeader", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "topBadgeValue", RealmFieldType.STRING, false, false, false);
        // The persona lists sit between topBadgeValue and friendStatusValue here. copy still fills
        // them only after the row exists, whatever their position in the schema.
        builder.addPersistedLinkProperty("", "moderatorPersona", RealmFieldType.LIST, "RPersona");
        builder.addPersistedLinkProperty("", "spotlightPersona", RealmFieldType.LIST, "RPersona");
        builder.addPersistedProperty("", "friendStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "blockedByMe", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "blockingMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "followedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "flaggedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "heartedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "mutedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "followingMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "myAffinityRank", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "allowMatureContent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "allowAdultContent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "showAdultPlaceholders", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "allowNonFriendChatImages", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "allowIncognitoCommentsOnJots", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "showLastSeenTime", RealmFieldType.BOOLEAN, false, false, true);
        // friendRequestDate is the only Date column between memberSince and the five trailing Date
        // columns. Its false last flag matches the null handling in its getter and setter.
        builder.addPersistedProperty("", "friendRequestDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "subscribedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "level", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "kp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "minKp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maxKp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "mileStoneScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "achievementScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "interactionScore", RealmFieldType.INTEGER, false, false, true);
        // locationId, city and country are required strings, while countryCode, state and
        // stateShort, which follow, are nullable. Among these six, only locationId has a true
        // middle flag.
        builder.addPersistedProperty("", "locationId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "city", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "country", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "countryCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "state", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "stateShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "latE6", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lonE6", RealmFieldType.INTEGER, false, false, true);
        // syncStatusValue is declared INTEGER like the int columns. The Java accessors use short,
        // so the 16-bit range is enforced only by that parameter type.
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "fromSearch", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "requestIgnored", RealmFieldType.BOOLEAN, false, false, true);
        // The five trailing Date columns are all nullable, as is every Date column in this schema.
        builder.addPersistedProperty("", "lastCoreUpdateDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastDetailUpdateDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastCoreFetchDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastDetailFetchDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastFriendSyncDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "age", RealmFieldType.INTEGER, false, false, true);
        // build turns the collected entries into the object stored in expectedSchemaInfo. That
        // field is static, so this runs once, when the class is initialized.
        return builder.build();
    }

    /**
     * Returns the same schema object on every call; callers share it and do not receive a copy.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedSchemaInfo;
    }

    /**
     * Builds a new com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo on every call. Nothing is cached here.
     */
    public static com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo(schemaInfo);
    }

    /**
     * Inserts a new row for newObject. The order is: cache lookup, scalar and communityIds columns
     * into the builder, row creation through createNewObject(), cache entry, then the seven object lists. The
     * update flag is passed on unchanged to each nested copy.
     */
    public static RUser copy(Realm realm, com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo columnInfo, RUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied during this operation returns its managed counterpart at once,
        // so a user reached twice, or through a cycle, gets a single row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RUser) cachedRealmObject;
        }

        // The builder collects every scalar, string and date value and the string list before any
        // row exists. createNewObject then writes them together.
        Table table = realm.getTable(RUser.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // userId is added like any string, and this is how the primary key reaches the new row;
        // realmSet$userId could not set it afterward.
        builder.addString(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.addBoolean(columnInfo.unknownIndex, newObject.realmGet$unknown());
        builder.addString(columnInfo.firstNameIndex, newObject.realmGet$firstName());
        builder.addString(columnInfo.lastNameIndex, newObject.realmGet$lastName());
        builder.addString(columnInfo.fullNameIndex, newObject.realmGet$fullName());
        builder.addString(columnInfo.profileImageIdIndex, newObject.realmGet$profileImageId());
        builder.addString(columnInfo.genderValueIndex, newObject.realmGet$genderValue());
        // addDate receives null for an unset birthday. The column is nullable, so null is a valid
        // value here.
        builder.addDate(columnInfo.birthdayIndex, newObject.realmGet$birthday());
        builder.addDate(columnInfo.lastActiveIndex, newObject.realmGet$lastActive());
        builder.addDate(columnInfo.memberSinceIndex, newObject.realmGet$memberSince());
        builder.addString(columnInfo.birthdayPrivacyValueIndex, newObject.realmGet$birthdayPrivacyValue());
        builder.addString(columnInfo.birthdayVisibilityValueIndex, newObject.realmGet$birthdayVisibilityValue());
        builder.addString(columnInfo.personaIdsCSVIndex, newObject.realmGet$personaIdsCSV());
        builder.addString(columnInfo.mutedPersonaIdsCSVIndex, newObject.realmGet$mutedPersonaIdsCSV());
        builder.addString(columnInfo.relationshipStatusValueIndex, newObject.realmGet$relationshipStatusValue());
        builder.addInteger(columnInfo.genomeIndex, newObject.realmGet$genome());
        builder.addInteger(columnInfo.heroClassIdIndex, newObject.realmGet$heroClassId());
        builder.addInteger(columnInfo.numFollowersIndex, newObject.realmGet$numFollowers());
        builder.addInteger(columnInfo.numFriendsIndex, newObject.realmGet$numFriends());
        builder.addInteger(columnInfo.numGiftsPublicMatureIndex, newObject.realmGet$numGiftsPublicMature());
        builder.addInteger(columnInfo.numGiftsPublicNonMatureIndex, newObject.realmGet$numGiftsPublicNonMature());
        builder.addInteger(columnInfo.numAchievementsMatureIndex, newObject.realmGet$numAchievementsMature());
        builder.addInteger(columnInfo.numAchievementsNonMatureIndex, newObject.realmGet$numAchievementsNonMature());
        builder.addInteger(columnInfo.numHeartsIndex, newObject.realmGet$numHearts());
        builder.addInteger(columnInfo.numJotsCreatedIndex, newObject.realmGet$numJotsCreated());
        builder.addInteger(columnInfo.numCommunitiesJoinedIndex, newObject.realmGet$numCommunitiesJoined());
        builder.addInteger(columnInfo.numUniqueVisitorsIndex, newObject.realmGet$numUniqueVisitors());
        builder.addString(columnInfo.topCommunityIdsCSVIndex, newObject.realmGet$topCommunityIdsCSV());
        builder.addString(columnInfo.topFriendIdsCSVIndex, newObject.realmGet$topFriendIdsCSV());
        builder.addString(columnInfo.topGiftIdsCSVIndex, newObject.realmGet$topGiftIdsCSV());
        // communityIds goes to the builder before the row exists. The object lists below can only
        // be filled once managedCopy exists.
        builder.addStringList(columnInfo.communityIdsIndex, newObject.realmGet$communityIds());
        builder.addString(columnInfo.recentGiftIdsIndex, newObject.realmGet$recentGiftIds());
        builder.addString(columnInfo.recentNonMatureGiftIdsIndex, newObject.realmGet$recentNonMatureGiftIds());
        builder.addString(columnInfo.friendOfIdsIndex, newObject.realmGet$friendOfIds());
        builder.addBoolean(columnInfo.moderatorIndex, newObject.realmGet$moderator());
        builder.addBoolean(columnInfo.eliteIndex, newObject.realmGet$elite());
        builder.addBoolean(columnInfo.spotlightIndex, newObject.realmGet$spotlight());
        builder.addBoolean(columnInfo.vipIndex, newObject.realmGet$vip());
        builder.addBoolean(columnInfo.verifiedIndex, newObject.realmGet$verified());
        builder.addBoolean(columnInfo.level40Index, newObject.realmGet$level40());
        builder.addBoolean(columnInfo.helloTeamIndex, newObject.realmGet$helloTeam());
        builder.addBoolean(columnInfo.communityLeaderIndex, newObject.realmGet$communityLeader());
        builder.addString(columnInfo.topBadgeValueIndex, newObject.realmGet$topBadgeValue());
        builder.addInteger(columnInfo.friendStatusValueIndex, newObject.realmGet$friendStatusValue());
        builder.addBoolean(columnInfo.blockedByMeIndex, newObject.realmGet$blockedByMe());
        builder.addBoolean(columnInfo.blockingMeIndex, newObject.realmGet$blockingMe());
        builder.addBoolean(columnInfo.followedByMeIndex, newObject.realmGet$followedByMe());
        builder.addBoolean(columnInfo.flaggedByMeIndex, newObject.realmGet$flaggedByMe());
        builder.addBoolean(columnInfo.heartedByMeIndex, newObject.realmGet$heartedByMe());
        builder.addBoolean(columnInfo.mutedByMeIndex, newObject.realmGet$mutedByMe());
        builder.addBoolean(columnInfo.followingMeIndex, newObject.realmGet$followingMe());
        builder.addInteger(columnInfo.myAffinityRankIndex, newObject.realmGet$myAffinityRank());
        builder.addBoolean(columnInfo.allowMatureContentIndex, newObject.realmGet$allowMatureContent());
        builder.addBoolean(columnInfo.allowAdultContentIndex, newObject.realmGet$allowAdultContent());
        builder.addBoolean(columnInfo.showAdultPlaceholdersIndex, newObject.realmGet$showAdultPlaceholders());
        builder.addBoolean(columnInfo.allowNonFriendChatImagesIndex, newObject.realmGet$allowNonFriendChatImages());
        builder.addBoolean(columnInfo.allowIncognitoCommentsOnJotsIndex, newObject.realmGet$allowIncognitoCommentsOnJots());
        builder.addBoolean(columnInfo.showLastSeenTimeIndex, newObject.realmGet$showLastSeenTime());
        builder.addDate(columnInfo.friendRequestDateIndex, newObject.realmGet$friendRequestDate());
        builder.addBoolean(columnInfo.subscribedByMeIndex, newObject.realmGet$subscribedByMe());
        builder.addInteger(columnInfo.levelIndex, newObject.realmGet$level());
        builder.addInteger(columnInfo.kpIndex, newObject.realmGet$kp());
        builder.addInteger(columnInfo.minKpIndex, newObject.realmGet$minKp());
        builder.addInteger(columnInfo.maxKpIndex, newObject.realmGet$maxKp());
        builder.addInteger(columnInfo.mileStoneScoreIndex, newObject.realmGet$mileStoneScore());
        builder.addInteger(columnInfo.achievementScoreIndex, newObject.realmGet$achievementScore());
        builder.addInteger(columnInfo.interactionScoreIndex, newObject.realmGet$interactionScore());
        builder.addString(columnInfo.locationIdIndex, newObject.realmGet$locationId());
        builder.addString(columnInfo.cityIndex, newObject.realmGet$city());
        builder.addString(columnInfo.countryIndex, newObject.realmGet$country());
        builder.addString(columnInfo.countryCodeIndex, newObject.realmGet$countryCode());
        builder.addString(columnInfo.stateIndex, newObject.realmGet$state());
        builder.addString(columnInfo.stateShortIndex, newObject.realmGet$stateShort());
        builder.addInteger(columnInfo.latE6Index, newObject.realmGet$latE6());
        builder.addInteger(columnInfo.lonE6Index, newObject.realmGet$lonE6());
        // realmGet$syncStatusValue returns a short, which is passed to addInteger like the int
        // values.
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addBoolean(columnInfo.fromSearchIndex, newObject.realmGet$fromSearch());
        builder.addBoolean(columnInfo.requestIgnoredIndex, newObject.realmGet$requestIgnored());
        builder.addDate(columnInfo.lastCoreUpdateDateIndex, newObject.realmGet$lastCoreUpdateDate());
        builder.addDate(columnInfo.lastDetailUpdateDateIndex, newObject.realmGet$lastDetailUpdateDate());
        builder.addDate(columnInfo.lastCoreFetchDateIndex, newObject.realmGet$lastCoreFetchDate());
        builder.addDate(columnInfo.lastDetailFetchDateIndex, newObject.realmGet$lastDetailFetchDate());
        builder.addDate(columnInfo.lastFriendSyncDateIndex, newObject.realmGet$lastFriendSyncDate());
        builder.addInteger(columnInfo.ageIndex, newObject.realmGet$age());

        // createNewObject inserts the row with all builder values. newProxyInstance wraps it using
        // the realm's own RUser column info, not the columnInfo argument.
        com_hello_hello_models_realm_RUserRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // The cache entry is made before any list is filled. An item that refers back to newObject
        // during the nested copies then receives managedCopy instead of starting a second row.
        cache.put(newObject, managedCopy);

        // Linked lists are filled after the row exists.
        RealmList<RUserCoverImage> coverImagesList = newObject.realmGet$coverImages();
        // A null source list leaves the new row's list as it was created. A non-null list is
        // cleared and refilled in source order, even when it is empty.
        if (coverImagesList != null) {
            // managedCopy.realmGet$coverImages creates and caches the proxy's list. Clearing it
            // removes anything the new row already holds before the source items are appended.
            RealmList<RUserCoverImage> coverImagesRealmList = managedCopy.realmGet$coverImages();
            coverImagesRealmList.clear();
            // The loop re-reads coverImagesList.size() on each pass and appends in source order,
            // so index i of the source ends at index i of the stored list.
            for (int i = 0; i < coverImagesList.size(); i++) {
                RUserCoverImage coverImagesItem = coverImagesList.get(i);
                // Items already copied in this pass are taken from the cache. The rest go through
                // com_hello_hello_models_realm_RUserCoverImageRealmProxy.d with the same update flag and cache, so an item that appears twice is
                // copied once and linked twice.
                RUserCoverImage cachecoverImages = (RUserCoverImage) cache.get(coverImagesItem);
                if (cachecoverImages != null) {
                    coverImagesRealmList.add(cachecoverImages);
                } else {
                    coverImagesRealmList.add(com_hello_hello_models_realm_RUserCoverImageRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserCoverImageRealmProxy.RUserCoverImageColumnInfo) realm.getSchema().getColumnInfo(RUserCoverImage.class), coverImagesItem, update, cache, flags));
                }
            }
        }

        // headlines and the remaining object lists repeat the coverImages steps: skip a null
        // source, clear, then append cached or newly copied items.
        RealmList<RUserHeadline> headlinesList = newObject.realmGet$headlines();
        if (headlinesList != null) {
            RealmList<RUserHeadline> headlinesRealmList = managedCopy.realmGet$headlines();
            headlinesRealmList.clear();
            for (int i = 0; i < headlinesList.size(); i++) {
                RUserHeadline headlinesItem = headlinesList.get(i);
                RUserHeadline cacheheadlines = (RUserHeadline) cache.get(headlinesItem);
                if (cacheheadlines != null) {
                    headlinesRealmList.add(cacheheadlines);
                } else {
                    headlinesRealmList.add(com_hello_hello_models_realm_RUserHeadlineRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserHeadlineRealmProxy.RUserHeadlineColumnInfo) realm.getSchema().getColumnInfo(RUserHeadline.class), headlinesItem, update, cache, flags));
                }
            }
        }

        // personaDetails items go through the RUserPersonaDetails proxy's copyOrUpdate with the
        // same update flag that reached this method.
        RealmList<RUserPersonaDetails> personaDetailsList = newObject.realmGet$personaDetails();
        if (personaDetailsList != null) {
            RealmList<RUserPersonaDetails> personaDetailsRealmList = managedCopy.realmGet$personaDetails();
            personaDetailsRealmList.clear();
            for (int i = 0; i < personaDetailsList.size(); i++) {
                RUserPersonaDetails personaDetailsItem = personaDetailsList.get(i);
                RUserPersonaDetails cachepersonaDetails = (RUserPersonaDetails) cache.get(personaDetailsItem);
                if (cachepersonaDetails != null) {
                    personaDetailsRealmList.add(cachepersonaDetails);
                } else {
                    personaDetailsRealmList.add(com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.RUserPersonaDetailsColumnInfo) realm.getSchema().getColumnInfo(RUserPersonaDetails.class), personaDetailsItem, update, cache, flags));
                }
            }
        }

        RealmList<RAchievementInfo> topAchievementsList = newObject.realmGet$topAchievements();
        if (topAchievementsList != null) {
            RealmList<RAchievementInfo> topAchievementsRealmList = managedCopy.realmGet$topAchievements();
            topAchievementsRealmList.clear();
            for (int i = 0; i < topAchievementsList.size(); i++) {
                RAchievementInfo topAchievementsItem = topAchievementsList.get(i);
                RAchievementInfo cachetopAchievements = (RAchievementInfo) cache.get(topAchievementsItem);
                if (cachetopAchievements != null) {
                    topAchievementsRealmList.add(cachetopAchievements);
                } else {
                    // topAchievements and topNonMatureAchievements both copy through com_hello_hello_models_realm_RAchievementInfoRealmProxy.d with one
                    // cache. An RAchievementInfo that appears in both lists gets one row.
                    topAchievementsRealmList.add(com_hello_hello_models_realm_RAchievementInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementInfoRealmProxy.RAchievementInfoColumnInfo) realm.getSchema().getColumnInfo(RAchievementInfo.class), topAchievementsItem, update, cache, flags));
                }
            }
        }

        RealmList<RAchievementInfo> topNonMatureAchievementsList = newObject.realmGet$topNonMatureAchievements();
        if (topNonMatureAchievementsList != null) {
            RealmList<RAchievementInfo> topNonMatureAchievementsRealmList = managedCopy.realmGet$topNonMatureAchievements();
            topNonMatureAchievementsRealmList.clear();
            for (int i = 0; i < topNonMatureAchievementsList.size(); i++) {
                RAchievementInfo topNonMatureAchievementsItem = topNonMatureAchievementsList.get(i);
                RAchievementInfo cachetopNonMatureAchievements = (RAchievementInfo) cache.get(topNonMatureAchievementsItem);
                if (cachetopNonMatureAchievements != null) {
                    topNonMatureAchievementsRealmList.add(cachetopNonMatureAchievements);
                } else {
                    topNonMatureAchievementsRealmList.add(com_hello_hello_models_realm_RAchievementInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementInfoRealmProxy.RAchievementInfoColumnInfo) realm.getSchema().getColumnInfo(RAchievementInfo.class), topNonMatureAchievementsItem, update, cache, flags));
                }
            }
        }

        RealmList<RPersona> moderatorPersonaList = newObject.realmGet$moderatorPersona();
        if (moderatorPersonaList != null) {
            RealmList<RPersona> moderatorPersonaRealmList = managedCopy.realmGet$moderatorPersona();
            moderatorPersonaRealmList.clear();
            for (int i = 0; i < moderatorPersonaList.size(); i++) {
                RPersona moderatorPersonaItem = moderatorPersonaList.get(i);
                RPersona cachemoderatorPersona = (RPersona) cache.get(moderatorPersonaItem);
                if (cachemoderatorPersona != null) {
                    moderatorPersonaRealmList.add(cachemoderatorPersona);
                } else {
                    // Both persona lists copy through com_hello_hello_models_realm_RPersonaRealmProxy.d with the shared cache. A persona in
                    // both lists is therefore copied once.
                    moderatorPersonaRealmList.add(com_hello_hello_models_realm_RPersonaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaRealmProxy.RPersonaColumnInfo) realm.getSchema().getColumnInfo(RPersona.class), moderatorPersonaItem, update, cache, flags));
                }
            }
        }

        // spotlightPersona is filled last. By then the cache may hold entries added while copying
        // moderatorPersona, and any item found there is linked without another copyOrUpdate call.
        RealmList<RPersona> spotlightPersonaList = newObject.realmGet$spotlightPersona();
        if (spotlightPersonaList != null) {
            RealmList<RPersona> spotlightPersonaRealmList = managedCopy.realmGet$spotlightPersona();
            spotlightPersonaRealmList.clear();
            for (int i = 0; i < spotlightPersonaList.size(); i++) {
                RPersona spotlightPersonaItem = spotlightPersonaList.get(i);
                RPersona cachespotlightPersona = (RPersona) cache.get(spotlightPersonaItem);
                if (cachespotlightPersona != null) {
                    spotlightPersonaRealmList.add(cachespotlightPersona);
                } else {
                    spotlightPersonaRealmList.add(com_hello_hello_models_realm_RPersonaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaRealmProxy.RPersonaColumnInfo) realm.getSchema().getColumnInfo(RPersona.class), spotlightPersonaItem, update, cache, flags));
                }
            }
        }

        // Returns the new proxy, not newObject; the caller's unmanaged object stays unmanaged.
        return managedCopy;
    }

    /**
     * Returns a managed RUser for object. The possible results are: object itself when it already
     * lives in a realm with the same path; an earlier result from cache; an existing row
     * overwritten by update(); or a new row from c().
     */
    public static RUser copyOrUpdate(Realm realm, com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo columnInfo, RUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and objects whose b().f() is null skip this block and fall through to
        // copying.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // An object from a realm whose threadId differs from this realm's threadId is rejected with the
                // exception, before the path is compared.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching path returns object unchanged. Nothing is written and no cache entry
                // is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched before the cache test, but it is used only when an existing row
        // is found below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // An object already handled earlier in the same copy returns its earlier result. An object
        // reached twice therefore does not produce two rows.
        if (cachedRealmObject != null) {
            return (RUser) cachedRealmObject;
        }

        // realmObject stays null unless update is true and a row with the same userId exists; only
        // then is it passed to update.
        com_hello_hello_models_realm_RUserRealmProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            // Looks up an existing row by primary key.
            Table table = realm.getTable(RUser.class);
            // The lookup uses the userId key from the columnInfo argument, which must belong to
            // this realm's schema.
            long pkColumnIndex = columnInfo.userIdIndex;
            String value = object.realmGet$userId();
            long objKey;
            // A null userId is looked up with table.d and any other value with table.e. Both
            // results are tested against -1 below.
            if (value == null) {
                objKey = table.findFirstNull(pkColumnIndex);
            } else {
                objKey = table.findFirstString(pkColumnIndex, value);
            }
            // A key of -1 sends the object to c() as a new row, even though update was requested.
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                // g(...) must come right before new com_hello_hello_models_realm_RUserRealmProxy() so that the constructor sees this row and
                // columnInfo. a() sits in finally, so it runs even when construction throws, and
                // the context is not left holding this row.
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.emptyList());
                    realmObject = new com_hello_hello_models_realm_RUserRealmProxy();
                    // The proxy is cached before update() runs, so references back to object
                    // during the nested list copies resolve to this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        // canUpdate is true only when update is true and a row with this userId was found. In that
        // case update() overwrites the row; in every other case c() inserts a new one, and
        // realmObject stays null.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds an unmanaged RUser from a managed one, following object lists down to maxDepth. The
     * cache maps each managed object to its copy and to the depth at which it was copied. Scalars,
     * strings, dates and communityIds are copied at every depth.
     */
    public static RUser createDetachedCopy(RUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object returns null. So does any call deeper than maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // This cache maps each managed object to a CacheData holding its copy and the depth at
        // which it was made. It is a different map type from the one used by copy and
        // copyOrUpdate.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RUser unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RUser();
            // The copy is cached before any field is filled. A list that leads back to realmObject
            // therefore gets this same unmanaged object, and the copy does not recurse without
            // end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object only if it was copied at a shallower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RUser) cachedObject.object;
            }
            // Reaching this line means the earlier copy was made at a greater depth, where its
            // lists may have been cut off. The same unmanaged object is refilled at this shallower
            // depth, and its recorded depth is lowered. Example with maxDepth 2: a user first met
            // at depth 2 gets null lists. Met again at depth 1, it is refilled, and its lists then
            // hold copies made at depth 2.
            unmanagedObject = (RUser) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // These realmSet$ calls go to a plain RUser built with new RUser(), not to an com_hello_hello_models_realm_RUserRealmProxy. The null
        // checks and the userId rule of this class's setters do not run here.
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$unknown(realmObject.realmGet$unknown());
        unmanagedObject.realmSet$firstName(realmObject.realmGet$firstName());
        unmanagedObject.realmSet$lastName(realmObject.realmGet$lastName());
        unmanagedObject.realmSet$fullName(realmObject.realmGet$fullName());
        unmanagedObject.realmSet$profileImageId(realmObject.realmGet$profileImageId());
        unmanagedObject.realmSet$genderValue(realmObject.realmGet$genderValue());
        // Dates are handed over as the getter returns them, so the copy holds the Date from
        // getDate, or null when the column is null.
        unmanagedObject.realmSet$birthday(realmObject.realmGet$birthday());
        unmanagedObject.realmSet$lastActive(realmObject.realmGet$lastActive());
        unmanagedObject.realmSet$memberSince(realmObject.realmGet$memberSince());
        unmanagedObject.realmSet$birthdayPrivacyValue(realmObject.realmGet$birthdayPrivacyValue());
        unmanagedObject.realmSet$birthdayVisibilityValue(realmObject.realmGet$birthdayVisibilityValue());
        unmanagedObject.realmSet$personaIdsCSV(realmObject.realmGet$personaIdsCSV());
        unmanagedObject.realmSet$mutedPersonaIdsCSV(realmObject.realmGet$mutedPersonaIdsCSV());
        unmanagedObject.realmSet$relationshipStatusValue(realmObject.realmGet$relationshipStatusValue());
        unmanagedObject.realmSet$genome(realmObject.realmGet$genome());
        unmanagedObject.realmSet$heroClassId(realmObject.realmGet$heroClassId());
        unmanagedObject.realmSet$numFollowers(realmObject.realmGet$numFollowers());
        unmanagedObject.realmSet$numFriends(realmObject.realmGet$numFriends());
        unmanagedObject.realmSet$numGiftsPublicMature(realmObject.realmGet$numGiftsPublicMature());
        unmanagedObject.realmSet$numGiftsPublicNonMature(realmObject.realmGet$numGiftsPublicNonMature());
        unmanagedObject.realmSet$numAchievementsMature(realmObject.realmGet$numAchievementsMature());
        unmanagedObject.realmSet$numAchievementsNonMature(realmObject.realmGet$numAchievementsNonMature());
        unmanagedObject.realmSet$numHearts(realmObject.realmGet$numHearts());
        unmanagedObject.realmSet$numJotsCreated(realmObject.realmGet$numJotsCreated());
        unmanagedObject.realmSet$numCommunitiesJoined(realmObject.realmGet$numCommunitiesJoined());
        unmanagedObject.realmSet$numUniqueVisitors(realmObject.realmGet$numUniqueVisitors());
        unmanagedObject.realmSet$topCommunityIdsCSV(realmObject.realmGet$topCommunityIdsCSV());
        unmanagedObject.realmSet$topFriendIdsCSV(realmObject.realmGet$topFriendIdsCSV());
        unmanagedObject.realmSet$topGiftIdsCSV(realmObject.realmGet$topGiftIdsCSV());

        // At maxDepth, each object list is set to null rather than to an empty list. Below
        // maxDepth, a new unmanaged RealmList is attached first and then filled. nextDepth never
        // exceeds maxDepth here, because this branch runs only when currentDepth < maxDepth. With
        // maxDepth 0, all seven object lists of the top copy are null.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$coverImages(null);
        } else {
            RealmList<RUserCoverImage> managedcoverImagesList = realmObject.realmGet$coverImages();
            RealmList<RUserCoverImage> unmanagedcoverImagesList = new RealmList<RUserCoverImage>();
            unmanagedObject.realmSet$coverImages(unmanagedcoverImagesList);
            int nextDepth = currentDepth + 1;
            // size is read once before the loop. Each element is passed at nextDepth, with the
            // shared cache, to its own proxy's createDetachedCopy.
            int size = managedcoverImagesList.size();
            for (int i = 0; i < size; i++) {
                unmanagedcoverImagesList.add(com_hello_hello_models_realm_RUserCoverImageRealmProxy.createDetachedCopy(managedcoverImagesList.get(i), nextDepth, maxDepth, cache));
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$headlines(null);
        } else {
            RealmList<RUserHeadline> managedheadlinesList = realmObject.realmGet$headlines();
            RealmList<RUserHeadline> unmanagedheadlinesList = new RealmList<RUserHeadline>();
            unmanagedObject.realmSet$headlines(unmanagedheadlinesList);
            int nextDepth = currentDepth + 1;
            int size = managedheadlinesList.size();
            for (int i = 0; i < size; i++) {
                unmanagedheadlinesList.add(com_hello_hello_models_realm_RUserHeadlineRealmProxy.createDetachedCopy(managedheadlinesList.get(i), nextDepth, maxDepth, cache));
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$personaDetails(null);
        } else {
            RealmList<RUserPersonaDetails> managedpersonaDetailsList = realmObject.realmGet$personaDetails();
            RealmList<RUserPersonaDetails> unmanagedpersonaDetailsList = new RealmList<RUserPersonaDetails>();
            unmanagedObject.realmSet$personaDetails(unmanagedpersonaDetailsList);
            int nextDepth = currentDepth + 1;
            int size = managedpersonaDetailsList.size();
            for (int i = 0; i < size; i++) {
                unmanagedpersonaDetailsList.add(com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.createDetachedCopy(managedpersonaDetailsList.get(i), nextDepth, maxDepth, cache));
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$topAchievements(null);
        } else {
            RealmList<RAchievementInfo> managedtopAchievementsList = realmObject.realmGet$topAchievements();
            RealmList<RAchievementInfo> unmanagedtopAchievementsList = new RealmList<RAchievementInfo>();
            unmanagedObject.realmSet$topAchievements(unmanagedtopAchievementsList);
            int nextDepth = currentDepth + 1;
            int size = managedtopAchievementsList.size();
            for (int i = 0; i < size; i++) {
                unmanagedtopAchievementsList.add(com_hello_hello_models_realm_RAchievementInfoRealmProxy.createDetachedCopy(managedtopAchievementsList.get(i), nextDepth, maxDepth, cache));
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$topNonMatureAchievements(null);
        } else {
            RealmList<RAchievementInfo> managedtopNonMatureAchievementsList = realmObject.realmGet$topNonMatureAchievements();
            RealmList<RAchievementInfo> unmanagedtopNonMatureAchievementsList = new RealmList<RAchievementInfo>();
            unmanagedObject.realmSet$topNonMatureAchievements(unmanagedtopNonMatureAchievementsList);
            int nextDepth = currentDepth + 1;
            int size = managedtopNonMatureAchievementsList.size();
            for (int i = 0; i < size; i++) {
                unmanagedtopNonMatureAchievementsList.add(com_hello_hello_models_realm_RAchievementInfoRealmProxy.createDetachedCopy(managedtopNonMatureAchievementsList.get(i), nextDepth, maxDepth, cache));
            }
        }

        // communityIds is copied at every depth, including maxDepth, because it holds strings
        // rather than linked objects. The detached copy gets its own new RealmList, filled with
        // addAll.
        unmanagedObject.realmSet$communityIds(new RealmList<String>());
        // addAll copies the strings out of the managed value list into the new unmanaged list, so
        // the detached copy's list is a separate object from the row's list.
        unmanagedObject.realmGet$communityIds().addAll(realmObject.realmGet$communityIds());
        // The remaining fields follow the schema order, with the persona lists placed between
        // topBadgeValue and friendStatusValue as in the builder.
        unmanagedObject.realmSet$recentGiftIds(realmObject.realmGet$recentGiftIds());
        unmanagedObject.realmSet$recentNonMatureGiftIds(realmObject.realmGet$recentNonMatureGiftIds());
        unmanagedObject.realmSet$friendOfIds(realmObject.realmGet$friendOfIds());
        unmanagedObject.realmSet$moderator(realmObject.realmGet$moderator());
        unmanagedObject.realmSet$elite(realmObject.realmGet$elite());
        unmanagedObject.realmSet$spotlight(realmObject.realmGet$spotlight());
        unmanagedObject.realmSet$vip(realmObject.realmGet$vip());
        unmanagedObject.realmSet$verified(realmObject.realmGet$verified());
        unmanagedObject.realmSet$level40(realmObject.realmGet$level40());
        unmanagedObject.realmSet$helloTeam(realmObject.realmGet$helloTeam());
        unmanagedObject.realmSet$communityLeader(realmObject.realmGet$communityLeader());
        unmanagedObject.realmSet$topBadgeValue(realmObject.realmGet$topBadgeValue());

        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$moderatorPersona(null);
        } else {
            RealmList<RPersona> managedmoderatorPersonaList = realmObject.realmGet$moderatorPersona();
            RealmList<RPersona> unmanagedmoderatorPersonaList = new RealmList<RPersona>();
            unmanagedObject.realmSet$moderatorPersona(unmanagedmoderatorPersonaList);
            int nextDepth = currentDepth + 1;
            int size = managedmoderatorPersonaList.size();
            for (int i = 0; i < size; i++) {
                unmanagedmoderatorPersonaList.add(com_hello_hello_models_realm_RPersonaRealmProxy.createDetachedCopy(managedmoderatorPersonaList.get(i), nextDepth, maxDepth, cache));
            }
        }

        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$spotlightPersona(null);
        } else {
            RealmList<RPersona> managedspotlightPersonaList = realmObject.realmGet$spotlightPersona();
            RealmList<RPersona> unmanagedspotlightPersonaList = new RealmList<RPersona>();
            unmanagedObject.realmSet$spotlightPersona(unmanagedspotlightPersonaList);
            int nextDepth = currentDepth + 1;
            int size = managedspotlightPersonaList.size();
            for (int i = 0; i < size; i++) {
                unmanagedspotlightPersonaList.add(com_hello_hello_models_realm_RPersonaRealmProxy.createDetachedCopy(managedspotlightPersonaList.get(i), nextDepth, maxDepth, cache));
            }
        }

        unmanagedObject.realmSet$friendStatusValue(realmObject.realmGet$friendStatusValue());
        unmanagedObject.realmSet$blockedByMe(realmObject.realmGet$blockedByMe());
        unmanagedObject.realmSet$blockingMe(realmObject.realmGet$blockingMe());
        unmanagedObject.realmSet$followedByMe(realmObject.realmGet$followedByMe());
        unmanagedObject.realmSet$flaggedByMe(realmObject.realmGet$flaggedByMe());
        unmanagedObject.realmSet$heartedByMe(realmObject.realmGet$heartedByMe());
        unmanagedObject.realmSet$mutedByMe(realmObject.realmGet$mutedByMe());
        unmanagedObject.realmSet$followingMe(realmObject.realmGet$followingMe());
        unmanagedObject.realmSet$myAffinityRank(realmObject.realmGet$myAffinityRank());
        unmanagedObject.realmSet$allowMatureContent(realmObject.realmGet$allowMatureContent());
        unmanagedObject.realmSet$allowAdultContent(realmObject.realmGet$allowAdultContent());
        unmanagedObject.realmSet$showAdultPlaceholders(realmObject.realmGet$showAdultPlaceholders());
        unmanagedObject.realmSet$allowNonFriendChatImages(realmObject.realmGet$allowNonFriendChatImages());
        unmanagedObject.realmSet$allowIncognitoCommentsOnJots(realmObject.realmGet$allowIncognitoCommentsOnJots());
        unmanagedObject.realmSet$showLastSeenTime(realmObject.realmGet$showLastSeenTime());
        unmanagedObject.realmSet$friendRequestDate(realmObject.realmGet$friendRequestDate());
        unmanagedObject.realmSet$subscribedByMe(realmObject.realmGet$subscribedByMe());
        unmanagedObject.realmSet$level(realmObject.realmGet$level());
        unmanagedObject.realmSet$kp(realmObject.realmGet$kp());
        unmanagedObject.realmSet$minKp(realmObject.realmGet$minKp());
        unmanagedObject.realmSet$maxKp(realmObject.realmGet$maxKp());
        unmanagedObject.realmSet$mileStoneScore(realmObject.realmGet$mileStoneScore());
        unmanagedObject.realmSet$achievementScore(realmObject.realmGet$achievementScore());
        unmanagedObject.realmSet$interactionScore(realmObject.realmGet$interactionScore());
        unmanagedObject.realmSet$locationId(realmObject.realmGet$locationId());
        unmanagedObject.realmSet$city(realmObject.realmGet$city());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$countryCode(realmObject.realmGet$countryCode());
        unmanagedObject.realmSet$state(realmObject.realmGet$state());
        unmanagedObject.realmSet$stateShort(realmObject.realmGet$stateShort());
        unmanagedObject.realmSet$latE6(realmObject.realmGet$latE6());
        unmanagedObject.realmSet$lonE6(realmObject.realmGet$lonE6());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$fromSearch(realmObject.realmGet$fromSearch());
        unmanagedObject.realmSet$requestIgnored(realmObject.realmGet$requestIgnored());
        unmanagedObject.realmSet$lastCoreUpdateDate(realmObject.realmGet$lastCoreUpdateDate());
        unmanagedObject.realmSet$lastDetailUpdateDate(realmObject.realmGet$lastDetailUpdateDate());
        unmanagedObject.realmSet$lastCoreFetchDate(realmObject.realmGet$lastCoreFetchDate());
        unmanagedObject.realmSet$lastDetailFetchDate(realmObject.realmGet$lastDetailFetchDate());
        unmanagedObject.realmSet$lastFriendSyncDate(realmObject.realmGet$lastFriendSyncDate());
        unmanagedObject.realmSet$age(realmObject.realmGet$age());

        // The result is the object stored in the cache, so reaching this user again through
        // another list returns this same instance.
        return unmanagedObject;
    }

    /**
     * Wraps an existing row in a new proxy. g(...) runs right before new com_hello_hello_models_realm_RUserRealmProxy(), with RUser's column
     * info from realm.getSchema(), and a() runs right after it.
     */
    static com_hello_hello_models_realm_RUserRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The default flag is false and no field is excluded, so any setter called during
        // construction writes nothing to the row being wrapped.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RUser.class), false, Collections.emptyList());
        com_hello_hello_models_realm_RUserRealmProxy obj = new com_hello_hello_models_realm_RUserRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the row behind realmObject, which d() has just built for the matching userId,
     * with every column of newObject. The return value is realmObject, not newObject.
     */
    static RUser update(Realm realm, com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo columnInfo, RUser realmObject, RUser newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Builds a fresh builder over the RUser table. realmObject is never handed to it, so the
        // row to overwrite can only be identified through the userId added next.
        Table table = realm.getTable(RUser.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // userId must be in this builder: it is what ties the values below to the existing row.
        builder.addString(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.addBoolean(columnInfo.unknownIndex, newObject.realmGet$unknown());
        builder.addString(columnInfo.firstNameIndex, newObject.realmGet$firstName());
        builder.addString(columnInfo.lastNameIndex, newObject.realmGet$lastName());
        builder.addString(columnInfo.fullNameIndex, newObject.realmGet$fullName());
        builder.addString(columnInfo.profileImageIdIndex, newObject.realmGet$profileImageId());
        builder.addString(columnInfo.genderValueIndex, newObject.realmGet$genderValue());
        builder.addDate(columnInfo.birthdayIndex, newObject.realmGet$birthday());
        builder.addDate(columnInfo.lastActiveIndex, newObject.realmGet$lastActive());
        builder.addDate(columnInfo.memberSinceIndex, newObject.realmGet$memberSince());
        builder.addString(columnInfo.birthdayPrivacyValueIndex, newObject.realmGet$birthdayPrivacyValue());
        builder.addString(columnInfo.birthdayVisibilityValueIndex, newObject.realmGet$birthdayVisibilityValue());
        builder.addString(columnInfo.personaIdsCSVIndex, newObject.realmGet$personaIdsCSV());
        builder.addString(columnInfo.mutedPersonaIdsCSVIndex, newObject.realmGet$mutedPersonaIdsCSV());
        builder.addString(columnInfo.relationshipStatusValueIndex, newObject.realmGet$relationshipStatusValue());
        builder.addInteger(columnInfo.genomeIndex, newObject.realmGet$genome());
        builder.addInteger(columnInfo.heroClassIdIndex, newObject.realmGet$heroClassId());
        builder.addInteger(columnInfo.numFollowersIndex, newObject.realmGet$numFollowers());
        builder.addInteger(columnInfo.numFriendsIndex, newObject.realmGet$numFriends());
        builder.addInteger(columnInfo.numGiftsPublicMatureIndex, newObject.realmGet$numGiftsPublicMature());
        builder.addInteger(columnInfo.numGiftsPublicNonMatureIndex, newObject.realmGet$numGiftsPublicNonMature());
        builder.addInteger(columnInfo.numAchievementsMatureIndex, newObject.realmGet$numAchievementsMature());
        builder.addInteger(columnInfo.numAchievementsNonMatureIndex, newObject.realmGet$numAchievementsNonMature());
        builder.addInteger(columnInfo.numHeartsIndex, newObject.realmGet$numHearts());
        builder.addInteger(columnInfo.numJotsCreatedIndex, newObject.realmGet$numJotsCreated());
        builder.addInteger(columnInfo.numCommunitiesJoinedIndex, newObject.realmGet$numCommunitiesJoined());
        builder.addInteger(columnInfo.numUniqueVisitorsIndex, newObject.realmGet$numUniqueVisitors());
        builder.addString(columnInfo.topCommunityIdsCSVIndex, newObject.realmGet$topCommunityIdsCSV());
        builder.addString(columnInfo.topFriendIdsCSVIndex, newObject.realmGet$topFriendIdsCSV());
        builder.addString(columnInfo.topGiftIdsCSVIndex, newObject.realmGet$topGiftIdsCSV());

        RealmList<RUserCoverImage> coverImagesList = newObject.realmGet$coverImages();
        // Unlike c(), a null source list here is stored as an empty list. Updating with a null
        // coverImages empties the stored list, while inserting with a null coverImages leaves the
        // new row's list as created.
        if (coverImagesList != null) {
            // Items are collected in a plain RealmList of managed objects and handed to
            // addObjectList, instead of being cleared and appended through the proxy as copy does.
            RealmList<RUserCoverImage> coverImagesManagedCopy = new RealmList<RUserCoverImage>();
            for (int i = 0; i < coverImagesList.size(); i++) {
                RUserCoverImage coverImagesItem = coverImagesList.get(i);
                RUserCoverImage cachecoverImages = (RUserCoverImage) cache.get(coverImagesItem);
                if (cachecoverImages != null) {
                    coverImagesManagedCopy.add(cachecoverImages);
                } else {
                    // Nested items are always copied with update true, whatever flag d() received.
                    coverImagesManagedCopy.add(com_hello_hello_models_realm_RUserCoverImageRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserCoverImageRealmProxy.RUserCoverImageColumnInfo) realm.getSchema().getColumnInfo(RUserCoverImage.class), coverImagesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.coverImagesIndex, coverImagesManagedCopy);
        } else {
            // An empty RealmList is given for a null source so that the column is still written by
            // updateExistingTopLevelObject().
            builder.addObjectList(columnInfo.coverImagesIndex, new RealmList<RUserCoverImage>());
        }

        RealmList<RUserHeadline> headlinesList = newObject.realmGet$headlines();
        if (headlinesList != null) {
            RealmList<RUserHeadline> headlinesManagedCopy = new RealmList<RUserHeadline>();
            for (int i = 0; i < headlinesList.size(); i++) {
                RUserHeadline headlinesItem = headlinesList.get(i);
                RUserHeadline cacheheadlines = (RUserHeadline) cache.get(headlinesItem);
                if (cacheheadlines != null) {
                    headlinesManagedCopy.add(cacheheadlines);
                } else {
                    headlinesManagedCopy.add(com_hello_hello_models_realm_RUserHeadlineRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserHeadlineRealmProxy.RUserHeadlineColumnInfo) realm.getSchema().getColumnInfo(RUserHeadline.class), headlinesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.headlinesIndex, headlinesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.headlinesIndex, new RealmList<RUserHeadline>());
        }

        RealmList<RUserPersonaDetails> personaDetailsList = newObject.realmGet$personaDetails();
        if (personaDetailsList != null) {
            RealmList<RUserPersonaDetails> personaDetailsManagedCopy = new RealmList<RUserPersonaDetails>();
            for (int i = 0; i < personaDetailsList.size(); i++) {
                RUserPersonaDetails personaDetailsItem = personaDetailsList.get(i);
                RUserPersonaDetails cachepersonaDetails = (RUserPersonaDetails) cache.get(personaDetailsItem);
                if (cachepersonaDetails != null) {
                    personaDetailsManagedCopy.add(cachepersonaDetails);
                } else {
                    personaDetailsManagedCopy.add(com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.RUserPersonaDetailsColumnInfo) realm.getSchema().getColumnInfo(RUserPersonaDetails.class), personaDetailsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.personaDetailsIndex, personaDetailsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.personaDetailsIndex, new RealmList<RUserPersonaDetails>());
        }

        // Both achievement lists copy their items with update true and the shared cache. Any item
        // already in the cache is linked without another copyOrUpdate call.
        RealmList<RAchievementInfo> topAchievementsList = newObject.realmGet$topAchievements();
        if (topAchievementsList != null) {
            RealmList<RAchievementInfo> topAchievementsManagedCopy = new RealmList<RAchievementInfo>();
            for (int i = 0; i < topAchievementsList.size(); i++) {
                RAchievementInfo topAchievementsItem = topAchievementsList.get(i);
                RAchievementInfo cachetopAchievements = (RAchievementInfo) cache.get(topAchievementsItem);
                if (cachetopAchievements != null) {
                    topAchievementsManagedCopy.add(cachetopAchievements);
                } else {
                    topAchievementsManagedCopy.add(com_hello_hello_models_realm_RAchievementInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementInfoRealmProxy.RAchievementInfoColumnInfo) realm.getSchema().getColumnInfo(RAchievementInfo.class), topAchievementsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.topAchievementsIndex, topAchievementsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.topAchievementsIndex, new RealmList<RAchievementInfo>());
        }

        RealmList<RAchievementInfo> topNonMatureAchievementsList = newObject.realmGet$topNonMatureAchievements();
        if (topNonMatureAchievementsList != null) {
            RealmList<RAchievementInfo> topNonMatureAchievementsManagedCopy = new RealmList<RAchievementInfo>();
            for (int i = 0; i < topNonMatureAchievementsList.size(); i++) {
                RAchievementInfo topNonMatureAchievementsItem = topNonMatureAchievementsList.get(i);
                RAchievementInfo cachetopNonMatureAchievements = (RAchievementInfo) cache.get(topNonMatureAchievementsItem);
                if (cachetopNonMatureAchievements != null) {
                    topNonMatureAchievementsManagedCopy.add(cachetopNonMatureAchievements);
                } else {
                    topNonMatureAchievementsManagedCopy.add(com_hello_hello_models_realm_RAchievementInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementInfoRealmProxy.RAchievementInfoColumnInfo) realm.getSchema().getColumnInfo(RAchievementInfo.class), topNonMatureAchievementsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.topNonMatureAchievementsIndex, topNonMatureAchievementsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.topNonMatureAchievementsIndex, new RealmList<RAchievementInfo>());
        }

        // communityIds goes through f1 like in c(), with no per-item cache step, because it holds
        // strings.
        builder.addStringList(columnInfo.communityIdsIndex, newObject.realmGet$communityIds());
        builder.addString(columnInfo.recentGiftIdsIndex, newObject.realmGet$recentGiftIds());
        builder.addString(columnInfo.recentNonMatureGiftIdsIndex, newObject.realmGet$recentNonMatureGiftIds());
        builder.addString(columnInfo.friendOfIdsIndex, newObject.realmGet$friendOfIds());
        builder.addBoolean(columnInfo.moderatorIndex, newObject.realmGet$moderator());
        builder.addBoolean(columnInfo.eliteIndex, newObject.realmGet$elite());
        builder.addBoolean(columnInfo.spotlightIndex, newObject.realmGet$spotlight());
        builder.addBoolean(columnInfo.vipIndex, newObject.realmGet$vip());
        builder.addBoolean(columnInfo.verifiedIndex, newObject.realmGet$verified());
        builder.addBoolean(columnInfo.level40Index, newObject.realmGet$level40());
        builder.addBoolean(columnInfo.helloTeamIndex, newObject.realmGet$helloTeam());
        builder.addBoolean(columnInfo.communityLeaderIndex, newObject.realmGet$communityLeader());
        builder.addString(columnInfo.topBadgeValueIndex, newObject.realmGet$topBadgeValue());

        RealmList<RPersona> moderatorPersonaList = newObject.realmGet$moderatorPersona();
        if (moderatorPersonaList != null) {
            RealmList<RPersona> moderatorPersonaManagedCopy = new RealmList<RPersona>();
            for (int i = 0; i < moderatorPersonaList.size(); i++) {
                RPersona moderatorPersonaItem = moderatorPersonaList.get(i);
                RPersona cachemoderatorPersona = (RPersona) cache.get(moderatorPersonaItem);
                if (cachemoderatorPersona != null) {
                    moderatorPersonaManagedCopy.add(cachemoderatorPersona);
                } else {
                    moderatorPersonaManagedCopy.add(com_hello_hello_models_realm_RPersonaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaRealmProxy.RPersonaColumnInfo) realm.getSchema().getColumnInfo(RPersona.class), moderatorPersonaItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.moderatorPersonaIndex, moderatorPersonaManagedCopy);
        } else {
            builder.addObjectList(columnInfo.moderatorPersonaIndex, new RealmList<RPersona>());
        }

        RealmList<RPersona> spotlightPersonaList = newObject.realmGet$spotlightPersona();
        if (spotlightPersonaList != null) {
            RealmList<RPersona> spotlightPersonaManagedCopy = new RealmList<RPersona>();
            for (int i = 0; i < spotlightPersonaList.size(); i++) {
                RPersona spotlightPersonaItem = spotlightPersonaList.get(i);
                RPersona cachespotlightPersona = (RPersona) cache.get(spotlightPersonaItem);
                if (cachespotlightPersona != null) {
                    spotlightPersonaManagedCopy.add(cachespotlightPersona);
                } else {
                    spotlightPersonaManagedCopy.add(com_hello_hello_models_realm_RPersonaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaRealmProxy.RPersonaColumnInfo) realm.getSchema().getColumnInfo(RPersona.class), spotlightPersonaItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.spotlightPersonaIndex, spotlightPersonaManagedCopy);
        } else {
            builder.addObjectList(columnInfo.spotlightPersonaIndex, new RealmList<RPersona>());
        }

        builder.addInteger(columnInfo.friendStatusValueIndex, newObject.realmGet$friendStatusValue());
        builder.addBoolean(columnInfo.blockedByMeIndex, newObject.realmGet$blockedByMe());
        builder.addBoolean(columnInfo.blockingMeIndex, newObject.realmGet$blockingMe());
        builder.addBoolean(columnInfo.followedByMeIndex, newObject.realmGet$followedByMe());
        builder.addBoolean(columnInfo.flaggedByMeIndex, newObject.realmGet$flaggedByMe());
        builder.addBoolean(columnInfo.heartedByMeIndex, newObject.realmGet$heartedByMe());
        builder.addBoolean(columnInfo.mutedByMeIndex, newObject.realmGet$mutedByMe());
        builder.addBoolean(columnInfo.followingMeIndex, newObject.realmGet$followingMe());
        builder.addInteger(columnInfo.myAffinityRankIndex, newObject.realmGet$myAffinityRank());
        builder.addBoolean(columnInfo.allowMatureContentIndex, newObject.realmGet$allowMatureContent());
        builder.addBoolean(columnInfo.allowAdultContentIndex, newObject.realmGet$allowAdultContent());
        builder.addBoolean(columnInfo.showAdultPlaceholdersIndex, newObject.realmGet$showAdultPlaceholders());
        builder.addBoolean(columnInfo.allowNonFriendChatImagesIndex, newObject.realmGet$allowNonFriendChatImages());
        builder.addBoolean(columnInfo.allowIncognitoCommentsOnJotsIndex, newObject.realmGet$allowIncognitoCommentsOnJots());
        builder.addBoolean(columnInfo.showLastSeenTimeIndex, newObject.realmGet$showLastSeenTime());
        builder.addDate(columnInfo.friendRequestDateIndex, newObject.realmGet$friendRequestDate());
        builder.addBoolean(columnInfo.subscribedByMeIndex, newObject.realmGet$subscribedByMe());
        builder.addInteger(columnInfo.levelIndex, newObject.realmGet$level());
        builder.addInteger(columnInfo.kpIndex, newObject.realmGet$kp());
        builder.addInteger(columnInfo.minKpIndex, newObject.realmGet$minKp());
        builder.addInteger(columnInfo.maxKpIndex, newObject.realmGet$maxKp());
        builder.addInteger(columnInfo.mileStoneScoreIndex, newObject.realmGet$mileStoneScore());
        builder.addInteger(columnInfo.achievementScoreIndex, newObject.realmGet$achievementScore());
        builder.addInteger(columnInfo.interactionScoreIndex, newObject.realmGet$interactionScore());
        builder.addString(columnInfo.locationIdIndex, newObject.realmGet$locationId());
        builder.addString(columnInfo.cityIndex, newObject.realmGet$city());
        builder.addString(columnInfo.countryIndex, newObject.realmGet$country());
        builder.addString(columnInfo.countryCodeIndex, newObject.realmGet$countryCode());
        builder.addString(columnInfo.stateIndex, newObject.realmGet$state());
        builder.addString(columnInfo.stateShortIndex, newObject.realmGet$stateShort());
        builder.addInteger(columnInfo.latE6Index, newObject.realmGet$latE6());
        builder.addInteger(columnInfo.lonE6Index, newObject.realmGet$lonE6());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addBoolean(columnInfo.fromSearchIndex, newObject.realmGet$fromSearch());
        builder.addBoolean(columnInfo.requestIgnoredIndex, newObject.realmGet$requestIgnored());
        builder.addDate(columnInfo.lastCoreUpdateDateIndex, newObject.realmGet$lastCoreUpdateDate());
        builder.addDate(columnInfo.lastDetailUpdateDateIndex, newObject.realmGet$lastDetailUpdateDate());
        builder.addDate(columnInfo.lastCoreFetchDateIndex, newObject.realmGet$lastCoreFetchDate());
        builder.addDate(columnInfo.lastDetailFetchDateIndex, newObject.realmGet$lastDetailFetchDate());
        builder.addDate(columnInfo.lastFriendSyncDateIndex, newObject.realmGet$lastFriendSyncDate());
        builder.addInteger(columnInfo.ageIndex, newObject.realmGet$age());

        // updateExistingTopLevelObject() is the last builder call. All 90 columns, lists included, are given to the builder
        // before it.
        builder.updateExistingTopLevelObject();
        // Returns realmObject, the proxy copyOrUpdate cached before calling this method.
        // References to newObject resolved during the nested copies therefore point at the same
        // object that is returned.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that no getter runs on an object for which RealmObject.isValid is
        // false.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output shape: RUser = proxy[{userId:abc},{unknown:false},...,{age:30}]. Lists show only
        // their size, as in {coverImages:RealmList<RUserCoverImage>[2]}.
        StringBuilder stringBuilder = new StringBuilder("RUser = proxy[");
        // StringBuilder.append prints a null String or Date as "null" anyway, so the fallback used
        // here and on the nullable fields does not change the text produced.
        stringBuilder.append("{userId:");
        // The explicit "null" fallback is used for fields whose setters accept null. Fields whose
        // setters reject null are appended directly.
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unknown:");
        stringBuilder.append(realmGet$unknown());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstName:");
        stringBuilder.append(realmGet$firstName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(realmGet$lastName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullName:");
        stringBuilder.append(realmGet$fullName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileImageId:");
        stringBuilder.append(realmGet$profileImageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genderValue:");
        stringBuilder.append(realmGet$genderValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{birthday:");
        // Each nullable getter is called twice, once for the test and once for the value, so every
        // such field costs two column reads.
        stringBuilder.append(realmGet$birthday() != null ? realmGet$birthday() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastActive:");
        stringBuilder.append(realmGet$lastActive() != null ? realmGet$lastActive() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{memberSince:");
        stringBuilder.append(realmGet$memberSince() != null ? realmGet$memberSince() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{birthdayPrivacyValue:");
        stringBuilder.append(realmGet$birthdayPrivacyValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{birthdayVisibilityValue:");
        stringBuilder.append(realmGet$birthdayVisibilityValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaIdsCSV:");
        stringBuilder.append(realmGet$personaIdsCSV());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mutedPersonaIdsCSV:");
        stringBuilder.append(realmGet$mutedPersonaIdsCSV() != null ? realmGet$mutedPersonaIdsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{relationshipStatusValue:");
        stringBuilder.append(realmGet$relationshipStatusValue() != null ? realmGet$relationshipStatusValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genome:");
        stringBuilder.append(realmGet$genome());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heroClassId:");
        stringBuilder.append(realmGet$heroClassId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numFollowers:");
        stringBuilder.append(realmGet$numFollowers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numFriends:");
        stringBuilder.append(realmGet$numFriends());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numGiftsPublicMature:");
        stringBuilder.append(realmGet$numGiftsPublicMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numGiftsPublicNonMature:");
        stringBuilder.append(realmGet$numGiftsPublicNonMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numAchievementsMature:");
        stringBuilder.append(realmGet$numAchievementsMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numAchievementsNonMature:");
        stringBuilder.append(realmGet$numAchievementsNonMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numHearts:");
        stringBuilder.append(realmGet$numHearts());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numJotsCreated:");
        stringBuilder.append(realmGet$numJotsCreated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numCommunitiesJoined:");
        stringBuilder.append(realmGet$numCommunitiesJoined());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numUniqueVisitors:");
        stringBuilder.append(realmGet$numUniqueVisitors());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topCommunityIdsCSV:");
        stringBuilder.append(realmGet$topCommunityIdsCSV() != null ? realmGet$topCommunityIdsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topFriendIdsCSV:");
        stringBuilder.append(realmGet$topFriendIdsCSV() != null ? realmGet$topFriendIdsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topGiftIdsCSV:");
        stringBuilder.append(realmGet$topGiftIdsCSV() != null ? realmGet$topGiftIdsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImages:");
        // Calling realmGet$coverImages here also fills the cached coverImages field if it was
        // still null.
        stringBuilder.append("RealmList<RUserCoverImage>[").append(realmGet$coverImages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{headlines:");
        // Each list getter creates its cached RealmList if needed. Only the size is printed, and
        // no list element is read.
        stringBuilder.append("RealmList<RUserHeadline>[").append(realmGet$headlines().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaDetails:");
        stringBuilder.append("RealmList<RUserPersonaDetails>[").append(realmGet$personaDetails().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topAchievements:");
        stringBuilder.append("RealmList<RAchievementInfo>[").append(realmGet$topAchievements().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topNonMatureAchievements:");
        stringBuilder.append("RealmList<RAchievementInfo>[").append(realmGet$topNonMatureAchievements().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityIds:");
        // communityIds also prints as RealmList<String>[n], though its elements are plain strings
        // and not linked objects.
        stringBuilder.append("RealmList<String>[").append(realmGet$communityIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recentGiftIds:");
        stringBuilder.append(realmGet$recentGiftIds() != null ? realmGet$recentGiftIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recentNonMatureGiftIds:");
        stringBuilder.append(realmGet$recentNonMatureGiftIds() != null ? realmGet$recentNonMatureGiftIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendOfIds:");
        stringBuilder.append(realmGet$friendOfIds() != null ? realmGet$friendOfIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moderator:");
        stringBuilder.append(realmGet$moderator());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elite:");
        stringBuilder.append(realmGet$elite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spotlight:");
        stringBuilder.append(realmGet$spotlight());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vip:");
        stringBuilder.append(realmGet$vip());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{verified:");
        stringBuilder.append(realmGet$verified());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level40:");
        stringBuilder.append(realmGet$level40());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{helloTeam:");
        stringBuilder.append(realmGet$helloTeam());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityLeader:");
        stringBuilder.append(realmGet$communityLeader());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topBadgeValue:");
        stringBuilder.append(realmGet$topBadgeValue() != null ? realmGet$topBadgeValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{moderatorPersona:");
        stringBuilder.append("RealmList<RPersona>[").append(realmGet$moderatorPersona().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spotlightPersona:");
        stringBuilder.append("RealmList<RPersona>[").append(realmGet$spotlightPersona().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendStatusValue:");
        stringBuilder.append(realmGet$friendStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{blockedByMe:");
        stringBuilder.append(realmGet$blockedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{blockingMe:");
        stringBuilder.append(realmGet$blockingMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followedByMe:");
        stringBuilder.append(realmGet$followedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flaggedByMe:");
        stringBuilder.append(realmGet$flaggedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heartedByMe:");
        stringBuilder.append(realmGet$heartedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mutedByMe:");
        stringBuilder.append(realmGet$mutedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followingMe:");
        stringBuilder.append(realmGet$followingMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{myAffinityRank:");
        stringBuilder.append(realmGet$myAffinityRank());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allowMatureContent:");
        stringBuilder.append(realmGet$allowMatureContent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allowAdultContent:");
        stringBuilder.append(realmGet$allowAdultContent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showAdultPlaceholders:");
        stringBuilder.append(realmGet$showAdultPlaceholders());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allowNonFriendChatImages:");
        stringBuilder.append(realmGet$allowNonFriendChatImages());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allowIncognitoCommentsOnJots:");
        stringBuilder.append(realmGet$allowIncognitoCommentsOnJots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showLastSeenTime:");
        stringBuilder.append(realmGet$showLastSeenTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendRequestDate:");
        stringBuilder.append(realmGet$friendRequestDate() != null ? realmGet$friendRequestDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscribedByMe:");
        stringBuilder.append(realmGet$subscribedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level:");
        stringBuilder.append(realmGet$level());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kp:");
        stringBuilder.append(realmGet$kp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minKp:");
        stringBuilder.append(realmGet$minKp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxKp:");
        stringBuilder.append(realmGet$maxKp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mileStoneScore:");
        stringBuilder.append(realmGet$mileStoneScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{achievementScore:");
        stringBuilder.append(realmGet$achievementScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{interactionScore:");
        stringBuilder.append(realmGet$interactionScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationId:");
        stringBuilder.append(realmGet$locationId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(realmGet$city());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countryCode:");
        stringBuilder.append(realmGet$countryCode() != null ? realmGet$countryCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state() != null ? realmGet$state() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stateShort:");
        stringBuilder.append(realmGet$stateShort() != null ? realmGet$stateShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latE6:");
        stringBuilder.append(realmGet$latE6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lonE6:");
        stringBuilder.append(realmGet$lonE6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fromSearch:");
        stringBuilder.append(realmGet$fromSearch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requestIgnored:");
        stringBuilder.append(realmGet$requestIgnored());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastCoreUpdateDate:");
        stringBuilder.append(realmGet$lastCoreUpdateDate() != null ? realmGet$lastCoreUpdateDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastDetailUpdateDate:");
        stringBuilder.append(realmGet$lastDetailUpdateDate() != null ? realmGet$lastDetailUpdateDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastCoreFetchDate:");
        stringBuilder.append(realmGet$lastCoreFetchDate() != null ? realmGet$lastCoreFetchDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastDetailFetchDate:");
        stringBuilder.append(realmGet$lastDetailFetchDate() != null ? realmGet$lastDetailFetchDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastFriendSyncDate:");
        stringBuilder.append(realmGet$lastFriendSyncDate() != null ? realmGet$lastFriendSyncDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{age:");
        stringBuilder.append(realmGet$age());
        stringBuilder.append("}");
        stringBuilder.append("]");
        // The result is one line, RUser = proxy[ ... ], with 91 brace groups. A getter failure
        // part way through propagates out of toString and no partial text is returned.
        return stringBuilder.toString();
    }

    /**
     * Built from the realm path, the table name from g().f().o() and the row key getObjectKey(). equals
     * compares all three, so equal proxies hash alike. Do not add an input here that equals does
     * not also compare.
     */
    @Override
    public int hashCode() {
        // Reads the realm and row without calling checkIfValid, unlike the getters.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Each step multiplies by 31 before adding the next part. With both names null and row key
        // 5: 17*31 = 527, 527*31 = 16337, and 16337 + 5 = 16342.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits. Key 0x100000002 gives 0x100000002 ^ 0x1 =
        // 0x100000003, whose low 32 bits are 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only to another com_hello_hello_models_realm_RUserRealmProxy with the same path, equal isFrozen() results, equal sharedRealm.getVersionID(), the
     * same table name and the same row key. Two proxies of one row whose sharedRealm.getVersionID() differ
     * are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // This is an exact class match, so a plain RUser or a subclass of com_hello_hello_models_realm_RUserRealmProxy is never equal to
        // this proxy.
        if (com_hello_hello_models_realm_RUserRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RUserRealmProxy aRUser = (com_hello_hello_models_realm_RUserRealmProxy)o;

        // Paths are compared first, then frozen state and version, so a live proxy and a frozen
        // snapshot of the same row are unequal.
        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aRUser.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe comparison: two null paths count as equal, and one null path against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRUser.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row key is compared last, after the realm and the table are known to match.
        if (proxyState.getRow$realm().getObjectKey() != aRUser.proxyState.getRow$realm().getObjectKey()) return false;

        // Reaching here means path, frozen state, version, table name and row key all match.
        return true;
    }
}
