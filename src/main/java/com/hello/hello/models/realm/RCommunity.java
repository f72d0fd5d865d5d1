package com.hello.hello.models.realm;

import android.content.Context;
import android.text.TextUtils;

import com.hello.application.R;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_hello_hello_models_realm_RCommunityRealmProxyInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * A community as the requester sees it: its public info from the backend and Firebase, the
 * requester's membership, and the dates of its latest content and of the requester's visits.
 * Lists of ids are stored as comma-separated text (the *CSV fields).
 */
public class RCommunity extends RealmObject implements com_hello_hello_models_realm_RCommunityRealmProxyInterface {

    @PrimaryKey
    private String communityId;
    private String name;
    private String languageValue;
    private String imageId;
    private String personasCSV;
    private long numMembers;
    private long numJots;
    private long rank;
    private String description;
    private String leadersCSV;
    private String topMembersCSV;
    private boolean isAdult;
    private boolean isMature;
    private Date createdDate;
    private String creatorFirstName;
    private String creatorLastName;
    private String creatorGenderValue;
    private boolean requesterIsMember;
    private boolean requesterIsLeader;
    private long requesterRank;
    private boolean mutedByRequester;
    private int numRequesterFriendsAmongstMembers;
    private long numJotsSinceLastVisit;
    private long numCommentsSinceLastVisit;
    private boolean announcementOnly;
    private boolean invitationOnly;
    private boolean leaderOnlyInvite;
    private boolean requesterIsBanned;
    private RealmList<RCommunityMember> members;
    private String locationId;
    private String city;
    private String country;
    private String countryCode;
    private String state;
    private String stateShort;
    private int latE6;
    private int lonE6;
    private short syncStatusValue;
    private String topCommunityPersonasCSV;
    private String bannedMembersCSV;
    private boolean hasUnreadContent;
    private Date lastJotAdded;
    private Date lastJotCommented;
    private Date lastMemberAdded;
    private Date lastChatAdded;
    private Date lastDetailSync;
    private Date lastLightSync;
    private Date lastVisitByRequester;
    private Date lastVisitJotsByRequester;
    private Date lastVisitMembersByRequester;
    private Date lastVisitChatByRequester;

    // Values kept in other forms than stored.

    public String getCoverImageId() {
        return getImageId();
    }

    public void setCoverImageId(String imageId) {
        setImageId(imageId);
    }

    public Language getLanguage() {
        return Language.Companion.fromNetworkString(getLanguageValue());
    }

    public void setLanguage(Language language) {
        setLanguageValue(language.getNetworkString());
    }

    public String getCreatorFullName() {
        return (Objects.toString(getCreatorFirstName(), "") + " " + Objects.toString(getCreatorLastName(), "")).trim();
    }

    /** The ids of the community's personas, from personasCSV. */
    public ArrayList<Integer> getPersonas() {
        return CommonHelpers.parseIntegerList(getPersonasCSV());
    }

    public void setPersonas(List<Integer> personaIds) {
        setPersonasCSV(TextUtils.join(",", personaIds));
    }

    public ArrayList<String> getLeaders() {
        return CommonHelpers.splitCsvToList(getLeadersCSV());
    }

    public void setLeaders(List<String> userIds) {
        setLeadersCSV(TextUtils.join(",", userIds));
    }

    public ArrayList<String> getTopMembers() {
        return CommonHelpers.splitCsvToList(getTopMembersCSV());
    }

    public void setTopMembers(List<String> userIds) {
        setTopMembersCSV(TextUtils.join(",", userIds));
    }

    public ArrayList<String> getBannedMembers() {
        return CommonHelpers.splitCsvToList(getBannedMembersCSV());
    }

    public void setBannedMembers(List<String> userIds) {
        setBannedMembersCSV(TextUtils.join(",", userIds));
    }

    public DeletionStatus getSyncStatus() {
        return DeletionStatus.Companion.fromStatus(realmGet$syncStatusValue());
    }

    public void setSyncStatus(DeletionStatus syncStatus) {
        realmSet$syncStatusValue(syncStatus.getStatus());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    /**
     * Jots came since the requester's last visit of the jots: counted by the listeners, or newer
     * than that visit.
     */
    public boolean hasUnreadJotsContent() {
        return getNumJotsSinceLastVisit() > 0 || isAfter(getLastJotAddedDate(), getLastVisitJotsByRequester());
    }

    /** Chat comments came since the requester's last visit of the chat. */
    public boolean hasUnreadChatContent() {
        return getNumCommentsSinceLastVisit() > 0 || isAfter(getLastChatAddedDate(), getLastVisitChatByRequester());
    }

    /** Only a member has unread content: new jots or new chat since the last visits. */
    public void updateHasUnreadContent() {
        setHasUnreadContent(requesterIsMember() && (hasUnreadJotsContent() || hasUnreadChatContent()));
    }

    private static boolean isAfter(Date date, Date since) {
        return date != null && since != null && date.after(since);
    }

    public static void mapLocationJson(RCommunity community, JSONObject locationJson) {
        if (locationJson == null) {
            locationJson = new JSONObject();
        }
        community.setLocationId(locationJson.optString("id", ""));
        community.setLatE6(locationJson.optInt("latE6", 0));
        community.setLonE6(locationJson.optInt("lonE6", 0));
        community.setCity(locationJson.optString("city", ""));
        community.setState(locationJson.optString("state", ""));
        community.setStateShort(locationJson.optString("stateShort", ""));
        community.setCountry(locationJson.optString("country", ""));
        community.setCountryCode(locationJson.optString("countryCode", ""));
    }

    /**
     * The stored community's location as the users' locations are written, or the "no location
     * chosen" text when it has none.
     */
    public static String createLocationString(Context context, String communityId) {
        RCommunity community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity.class, communityId);
        if (community == null || (TextUtils.isEmpty(community.getCity()) && TextUtils.isEmpty(community.getCountry()))) {
            return context.getString(R.string.communities_no_community_location_chosen);
        }
        return RUser.createLocationString(community.getCity(), community.getStateShort(), community.getCountry());
    }

    /**
     * The stored community's member count, e.g. "1.5k Member"; for a member of it, led by
     * "Joined".
     */
    public static String getNumMembersText(Context context, String communityId, boolean joined) {
        RCommunity community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity.class, communityId);
        long numMembers = community == null ? 0 : community.getNumMembers();
        String text = CommonHelpers.formatCompactNumber((int) numMembers) + " " + context.getString(R.string.common_member);
        return joined ? context.getString(R.string.common_joined) + " · " + text : text;
    }

    public String getCommunityId() {
        return realmGet$communityId();
    }

    public void setCommunityId(String communityId) {
        realmSet$communityId(communityId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getLanguageValue() {
        return realmGet$languageValue();
    }

    public void setLanguageValue(String languageValue) {
        realmSet$languageValue(languageValue);
    }

    public String getImageId() {
        return realmGet$imageId();
    }

    public void setImageId(String imageId) {
        realmSet$imageId(imageId);
    }

    public String getPersonasCSV() {
        return realmGet$personasCSV();
    }

    public void setPersonasCSV(String personasCSV) {
        realmSet$personasCSV(personasCSV);
    }

    public long getNumMembers() {
        return realmGet$numMembers();
    }

    public void setNumMembers(long numMembers) {
        realmSet$numMembers(numMembers);
    }

    public long getNumJots() {
        return realmGet$numJots();
    }

    public void setNumJots(long numJots) {
        realmSet$numJots(numJots);
    }

    public long getRank() {
        return realmGet$rank();
    }

    public void setRank(long rank) {
        realmSet$rank(rank);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getLeadersCSV() {
        return realmGet$leadersCSV();
    }

    public void setLeadersCSV(String leadersCSV) {
        realmSet$leadersCSV(leadersCSV);
    }

    public String getTopMembersCSV() {
        return realmGet$topMembersCSV();
    }

    public void setTopMembersCSV(String topMembersCSV) {
        realmSet$topMembersCSV(topMembersCSV);
    }

    public boolean isAdult() {
        return realmGet$isAdult();
    }

    public void setIsAdult(boolean value) {
        realmSet$isAdult(value);
    }

    public boolean isMature() {
        return realmGet$isMature();
    }

    public void setIsMature(boolean value) {
        realmSet$isMature(value);
    }

    public Date getCreatedDate() {
        return realmGet$createdDate();
    }

    public void setCreatedDate(Date createdDate) {
        realmSet$createdDate(createdDate);
    }

    public String getCreatorFirstName() {
        return realmGet$creatorFirstName();
    }

    public void setCreatorFirstName(String creatorFirstName) {
        realmSet$creatorFirstName(creatorFirstName);
    }

    public String getCreatorLastName() {
        return realmGet$creatorLastName();
    }

    public void setCreatorLastName(String creatorLastName) {
        realmSet$creatorLastName(creatorLastName);
    }

    public String getCreatorGenderValue() {
        return realmGet$creatorGenderValue();
    }

    public void setCreatorGenderValue(String creatorGenderValue) {
        realmSet$creatorGenderValue(creatorGenderValue);
    }

    public boolean requesterIsMember() {
        return realmGet$requesterIsMember();
    }

    public void setRequesterIsMember(boolean requesterIsMember) {
        realmSet$requesterIsMember(requesterIsMember);
    }

    public boolean requesterIsLeader() {
        return realmGet$requesterIsLeader();
    }

    public void setRequesterIsLeader(boolean requesterIsLeader) {
        realmSet$requesterIsLeader(requesterIsLeader);
    }

    public long getRequesterRank() {
        return realmGet$requesterRank();
    }

    public void setRequesterRank(long requesterRank) {
        realmSet$requesterRank(requesterRank);
    }

    public boolean isMutedByRequester() {
        return realmGet$mutedByRequester();
    }

    public void setMutedByRequester(boolean mutedByRequester) {
        realmSet$mutedByRequester(mutedByRequester);
    }

    public int getNumRequesterFriendsAmongstMembers() {
        return realmGet$numRequesterFriendsAmongstMembers();
    }

    public void setNumRequesterFriendsAmongstMembers(int numRequesterFriendsAmongstMembers) {
        realmSet$numRequesterFriendsAmongstMembers(numRequesterFriendsAmongstMembers);
    }

    public long getNumJotsSinceLastVisit() {
        return realmGet$numJotsSinceLastVisit();
    }

    public void setNumJotsSinceLastVisit(long numJotsSinceLastVisit) {
        realmSet$numJotsSinceLastVisit(numJotsSinceLastVisit);
    }

    public long getNumCommentsSinceLastVisit() {
        return realmGet$numCommentsSinceLastVisit();
    }

    public void setNumCommentsSinceLastVisit(long numCommentsSinceLastVisit) {
        realmSet$numCommentsSinceLastVisit(numCommentsSinceLastVisit);
    }

    public boolean isAnnouncementOnly() {
        return realmGet$announcementOnly();
    }

    public void setAnnouncementOnly(boolean announcementOnly) {
        realmSet$announcementOnly(announcementOnly);
    }

    public boolean isInvitationOnly() {
        return realmGet$invitationOnly();
    }

    public void setInvitationOnly(boolean invitationOnly) {
        realmSet$invitationOnly(invitationOnly);
    }

    public boolean isLeaderOnlyInvite() {
        return realmGet$leaderOnlyInvite();
    }

    public void setLeaderOnlyInvite(boolean leaderOnlyInvite) {
        realmSet$leaderOnlyInvite(leaderOnlyInvite);
    }

    public boolean requesterIsBanned() {
        return realmGet$requesterIsBanned();
    }

    public void setRequesterIsBanned(boolean requesterIsBanned) {
        realmSet$requesterIsBanned(requesterIsBanned);
    }

    public RealmList<RCommunityMember> getMembers() {
        return realmGet$members();
    }

    public void setMembers(RealmList<RCommunityMember> members) {
        realmSet$members(members);
    }

    public String getLocationId() {
        return realmGet$locationId();
    }

    public void setLocationId(String locationId) {
        realmSet$locationId(locationId);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public String getCountryCode() {
        return realmGet$countryCode();
    }

    public void setCountryCode(String countryCode) {
        realmSet$countryCode(countryCode);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public String getStateShort() {
        return realmGet$stateShort();
    }

    public void setStateShort(String stateShort) {
        realmSet$stateShort(stateShort);
    }

    public int getLatE6() {
        return realmGet$latE6();
    }

    public void setLatE6(int latE6) {
        realmSet$latE6(latE6);
    }

    public int getLonE6() {
        return realmGet$lonE6();
    }

    public void setLonE6(int lonE6) {
        realmSet$lonE6(lonE6);
    }

    public String getTopCommunityPersonasCSV() {
        return realmGet$topCommunityPersonasCSV();
    }

    public void setTopCommunityPersonasCSV(String topCommunityPersonasCSV) {
        realmSet$topCommunityPersonasCSV(topCommunityPersonasCSV);
    }

    /** Adds a persona id to topCommunityPersonasCSV unless it is listed there already. */
    public void addTopCommunityPersona(int personaId) {
        ArrayList<Integer> personaIds = CommonHelpers.parseIntegerList(getTopCommunityPersonasCSV());
        if (!personaIds.contains(personaId)) {
            personaIds.add(personaId);
            setTopCommunityPersonasCSV(TextUtils.join(",", personaIds));
        }
    }

    public String getBannedMembersCSV() {
        return realmGet$bannedMembersCSV();
    }

    public void setBannedMembersCSV(String bannedMembersCSV) {
        realmSet$bannedMembersCSV(bannedMembersCSV);
    }

    public boolean hasUnreadContent() {
        return realmGet$hasUnreadContent();
    }

    public void setHasUnreadContent(boolean hasUnreadContent) {
        realmSet$hasUnreadContent(hasUnreadContent);
    }

    public Date getLastJotAddedDate() {
        return realmGet$lastJotAdded();
    }

    public void setLastJotAddedDate(Date lastJotAdded) {
        realmSet$lastJotAdded(lastJotAdded);
    }

    public Date getLastJotCommentedDate() {
        return realmGet$lastJotCommented();
    }

    public void setLastJotCommentedDate(Date lastJotCommented) {
        realmSet$lastJotCommented(lastJotCommented);
    }

    public Date getLastMemberAddedDate() {
        return realmGet$lastMemberAdded();
    }

    public void setLastMemberAddedDate(Date lastMemberAdded) {
        realmSet$lastMemberAdded(lastMemberAdded);
    }

    public Date getLastChatAddedDate() {
        return realmGet$lastChatAdded();
    }

    public void setLastChatAddedDate(Date lastChatAdded) {
        realmSet$lastChatAdded(lastChatAdded);
    }

    public Date getLastDetailSync() {
        return realmGet$lastDetailSync();
    }

    public void setLastDetailSync(Date lastDetailSync) {
        realmSet$lastDetailSync(lastDetailSync);
    }

    public Date getLastLightSync() {
        return realmGet$lastLightSync();
    }

    public void setLastLightSync(Date lastLightSync) {
        realmSet$lastLightSync(lastLightSync);
    }

    /**
     * True when the stored row is too old: with jots, the last detail sync is missing or older than
     * 30 minutes; without, the last light or detail sync is missing or older than 5 minutes (the
     * same limits as RUser's detail and core data).
     */
    public boolean requiresSync(boolean includeJots) {
        long now = new Date().getTime();
        Date detail = realmGet$lastDetailSync();
        if (includeJots) {
            return detail == null || now - detail.getTime() > 1800000L;
        }
        Date light = realmGet$lastLightSync();
        Date last = light == null || (detail != null && detail.after(light)) ? detail : light;
        return last == null || now - last.getTime() > 300000L;
    }

    public Date getLastVisitByRequester() {
        return realmGet$lastVisitByRequester();
    }

    public void setLastVisitByRequester(Date lastVisitByRequester) {
        realmSet$lastVisitByRequester(lastVisitByRequester);
    }

    public Date getLastVisitJotsByRequester() {
        return realmGet$lastVisitJotsByRequester();
    }

    public void setLastVisitJotsByRequester(Date lastVisitJotsByRequester) {
        realmSet$lastVisitJotsByRequester(lastVisitJotsByRequester);
    }

    public Date getLastVisitMembersByRequester() {
        return realmGet$lastVisitMembersByRequester();
    }

    public void setLastVisitMembersByRequester(Date lastVisitMembersByRequester) {
        realmSet$lastVisitMembersByRequester(lastVisitMembersByRequester);
    }

    public Date getLastVisitChatByRequester() {
        return realmGet$lastVisitChatByRequester();
    }

    public void setLastVisitChatByRequester(Date lastVisitChatByRequester) {
        realmSet$lastVisitChatByRequester(lastVisitChatByRequester);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    @Override
    public String realmGet$communityId() {
        return communityId;
    }

    @Override
    public void realmSet$communityId(String value) {
        this.communityId = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$languageValue() {
        return languageValue;
    }

    @Override
    public void realmSet$languageValue(String value) {
        this.languageValue = value;
    }

    @Override
    public String realmGet$imageId() {
        return imageId;
    }

    @Override
    public void realmSet$imageId(String value) {
        this.imageId = value;
    }

    @Override
    public String realmGet$personasCSV() {
        return personasCSV;
    }

    @Override
    public void realmSet$personasCSV(String value) {
        this.personasCSV = value;
    }

    @Override
    public long realmGet$numMembers() {
        return numMembers;
    }

    @Override
    public void realmSet$numMembers(long value) {
        this.numMembers = value;
    }

    @Override
    public long realmGet$numJots() {
        return numJots;
    }

    @Override
    public void realmSet$numJots(long value) {
        this.numJots = value;
    }

    @Override
    public long realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$rank(long value) {
        this.rank = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public String realmGet$leadersCSV() {
        return leadersCSV;
    }

    @Override
    public void realmSet$leadersCSV(String value) {
        this.leadersCSV = value;
    }

    @Override
    public String realmGet$topMembersCSV() {
        return topMembersCSV;
    }

    @Override
    public void realmSet$topMembersCSV(String value) {
        this.topMembersCSV = value;
    }

    @Override
    public boolean realmGet$isAdult() {
        return isAdult;
    }

    @Override
    public void realmSet$isAdult(boolean value) {
        this.isAdult = value;
    }

    @Override
    public boolean realmGet$isMature() {
        return isMature;
    }

    @Override
    public void realmSet$isMature(boolean value) {
        this.isMature = value;
    }

    @Override
    public Date realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public void realmSet$createdDate(Date value) {
        this.createdDate = value;
    }

    @Override
    public String realmGet$creatorFirstName() {
        return creatorFirstName;
    }

    @Override
    public void realmSet$creatorFirstName(String value) {
        this.creatorFirstName = value;
    }

    @Override
    public String realmGet$creatorLastName() {
        return creatorLastName;
    }

    @Override
    public void realmSet$creatorLastName(String value) {
        this.creatorLastName = value;
    }

    @Override
    public String realmGet$creatorGenderValue() {
        return creatorGenderValue;
    }

    @Override
    public void realmSet$creatorGenderValue(String value) {
        this.creatorGenderValue = value;
    }

    @Override
    public boolean realmGet$requesterIsMember() {
        return requesterIsMember;
    }

    @Override
    public void realmSet$requesterIsMember(boolean value) {
        this.requesterIsMember = value;
    }

    @Override
    public boolean realmGet$requesterIsLeader() {
        return requesterIsLeader;
    }

    @Override
    public void realmSet$requesterIsLeader(boolean value) {
        this.requesterIsLeader = value;
    }

    @Override
    public long realmGet$requesterRank() {
        return requesterRank;
    }

    @Override
    public void realmSet$requesterRank(long value) {
        this.requesterRank = value;
    }

    @Override
    public boolean realmGet$mutedByRequester() {
        return mutedByRequester;
    }

    @Override
    public void realmSet$mutedByRequester(boolean value) {
        this.mutedByRequester = value;
    }

    @Override
    public int realmGet$numRequesterFriendsAmongstMembers() {
        return numRequesterFriendsAmongstMembers;
    }

    @Override
    public void realmSet$numRequesterFriendsAmongstMembers(int value) {
        this.numRequesterFriendsAmongstMembers = value;
    }

    @Override
    public long realmGet$numJotsSinceLastVisit() {
        return numJotsSinceLastVisit;
    }

    @Override
    public void realmSet$numJotsSinceLastVisit(long value) {
        this.numJotsSinceLastVisit = value;
    }

    @Override
    public long realmGet$numCommentsSinceLastVisit() {
        return numCommentsSinceLastVisit;
    }

    @Override
    public void realmSet$numCommentsSinceLastVisit(long value) {
        this.numCommentsSinceLastVisit = value;
    }

    @Override
    public boolean realmGet$announcementOnly() {
        return announcementOnly;
    }

    @Override
    public void realmSet$announcementOnly(boolean value) {
        this.announcementOnly = value;
    }

    @Override
    public boolean realmGet$invitationOnly() {
        return invitationOnly;
    }

    @Override
    public void realmSet$invitationOnly(boolean value) {
        this.invitationOnly = value;
    }

    @Override
    public boolean realmGet$leaderOnlyInvite() {
        return leaderOnlyInvite;
    }

    @Override
    public void realmSet$leaderOnlyInvite(boolean value) {
        this.leaderOnlyInvite = value;
    }

    @Override
    public boolean realmGet$requesterIsBanned() {
        return requesterIsBanned;
    }

    @Override
    public void realmSet$requesterIsBanned(boolean value) {
        this.requesterIsBanned = value;
    }

    @Override
    public RealmList<RCommunityMember> realmGet$members() {
        return members;
    }

    @Override
    public void realmSet$members(RealmList<RCommunityMember> value) {
        this.members = value;
    }

    @Override
    public String realmGet$locationId() {
        return locationId;
    }

    @Override
    public void realmSet$locationId(String value) {
        this.locationId = value;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public void realmSet$city(String value) {
        this.city = value;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$country(String value) {
        this.country = value;
    }

    @Override
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public void realmSet$countryCode(String value) {
        this.countryCode = value;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$state(String value) {
        this.state = value;
    }

    @Override
    public String realmGet$stateShort() {
        return stateShort;
    }

    @Override
    public void realmSet$stateShort(String value) {
        this.stateShort = value;
    }

    @Override
    public int realmGet$latE6() {
        return latE6;
    }

    @Override
    public void realmSet$latE6(int value) {
        this.latE6 = value;
    }

    @Override
    public int realmGet$lonE6() {
        return lonE6;
    }

    @Override
    public void realmSet$lonE6(int value) {
        this.lonE6 = value;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }

    @Override
    public String realmGet$topCommunityPersonasCSV() {
        return topCommunityPersonasCSV;
    }

    @Override
    public void realmSet$topCommunityPersonasCSV(String value) {
        this.topCommunityPersonasCSV = value;
    }

    @Override
    public String realmGet$bannedMembersCSV() {
        return bannedMembersCSV;
    }

    @Override
    public void realmSet$bannedMembersCSV(String value) {
        this.bannedMembersCSV = value;
    }

    @Override
    public boolean realmGet$hasUnreadContent() {
        return hasUnreadContent;
    }

    @Override
    public void realmSet$hasUnreadContent(boolean value) {
        this.hasUnreadContent = value;
    }

    @Override
    public Date realmGet$lastJotAdded() {
        return lastJotAdded;
    }

    @Override
    public void realmSet$lastJotAdded(Date value) {
        this.lastJotAdded = value;
    }

    @Override
    public Date realmGet$lastJotCommented() {
        return lastJotCommented;
    }

    @Override
    public void realmSet$lastJotCommented(Date value) {
        this.lastJotCommented = value;
    }

    @Override
    public Date realmGet$lastMemberAdded() {
        return lastMemberAdded;
    }

    @Override
    public void realmSet$lastMemberAdded(Date value) {
        this.lastMemberAdded = value;
    }

    @Override
    public Date realmGet$lastChatAdded() {
        return lastChatAdded;
    }

    @Override
    public void realmSet$lastChatAdded(Date value) {
        this.lastChatAdded = value;
    }

    @Override
    public Date realmGet$lastDetailSync() {
        return lastDetailSync;
    }

    @Override
    public void realmSet$lastDetailSync(Date value) {
        this.lastDetailSync = value;
    }

    @Override
    public Date realmGet$lastLightSync() {
        return lastLightSync;
    }

    @Override
    public void realmSet$lastLightSync(Date value) {
        this.lastLightSync = value;
    }

    @Override
    public Date realmGet$lastVisitByRequester() {
        return lastVisitByRequester;
    }

    @Override
    public void realmSet$lastVisitByRequester(Date value) {
        this.lastVisitByRequester = value;
    }

    @Override
    public Date realmGet$lastVisitJotsByRequester() {
        return lastVisitJotsByRequester;
    }

    @Override
    public void realmSet$lastVisitJotsByRequester(Date value) {
        this.lastVisitJotsByRequester = value;
    }

    @Override
    public Date realmGet$lastVisitMembersByRequester() {
        return lastVisitMembersByRequester;
    }

    @Override
    public void realmSet$lastVisitMembersByRequester(Date value) {
        this.lastVisitMembersByRequester = value;
    }

    @Override
    public Date realmGet$lastVisitChatByRequester() {
        return lastVisitChatByRequester;
    }

    @Override
    public void realmSet$lastVisitChatByRequester(Date value) {
        this.lastVisitChatByRequester = value;
    }
}
