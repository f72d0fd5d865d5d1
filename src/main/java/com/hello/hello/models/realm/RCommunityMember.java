package com.hello.hello.models.realm;

import com.hello.hello.enums.DeletionStatus;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One member of one community. The key is the community id followed by the user id. rank is the
 * date the member joined (ms), which also orders the member pages.
 */
public class RCommunityMember extends RealmObject {

    @PrimaryKey
    private String communityUserId;
    private String communityId;
    private String userId;
    private long rank;
    private String fullName;
    private boolean isNew;
    private boolean topContributor;
    private short syncStatusValue;

    /**
     * Fills a member from the members list of a community: joined at followDate, new when it
     * joined after lastMemberAdded (the requester's last visit of the members). The name comes
     * from the stored user, when there is one.
     */
    public static void mapJson(Realm realm, RCommunityMember member, String communityId, String userId,
                               long followDate, long lastMemberAdded) {
        member.setCommunityId(communityId);
        member.setUserId(userId);
        member.setRank(followDate);
        member.setIsNew(followDate > lastMemberAdded);
        member.setSyncStatus(DeletionStatus.NONE);
        RUser user = realm.where(RUser.class).equalTo("userId", userId).findFirst();
        if (user != null) {
            member.setFullName(user.getFullName());
        }
    }

    public String getCommunityUserId() {
        return realmGet$communityUserId();
    }

    public String getCommunityId() {
        return realmGet$communityId();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public long getRank() {
        return realmGet$rank();
    }

    public String getFullName() {
        return realmGet$fullName();
    }

    public boolean isNew() {
        return realmGet$isNew();
    }

    public boolean isTopContributor() {
        return realmGet$topContributor();
    }

    public DeletionStatus getSyncStatus() {
        return DeletionStatus.Companion.fromStatus(realmGet$syncStatusValue());
    }

    public void setCommunityUserId(String communityUserId) {
        realmSet$communityUserId(communityUserId);
    }

    public void setCommunityId(String communityId) {
        realmSet$communityId(communityId);
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public void setRank(long rank) {
        realmSet$rank(rank);
    }

    public void setFullName(String fullName) {
        realmSet$fullName(fullName);
    }

    public void setIsNew(boolean isNew) {
        realmSet$isNew(isNew);
    }

    public void setTopContributor(boolean topContributor) {
        realmSet$topContributor(topContributor);
    }

    public void setSyncStatus(DeletionStatus syncStatus) {
        realmSet$syncStatusValue(syncStatus.getStatus());
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public String realmGet$communityUserId() {
        return communityUserId;
    }

    public void realmSet$communityUserId(String value) {
        this.communityUserId = value;
    }

    public String realmGet$communityId() {
        return communityId;
    }

    public void realmSet$communityId(String value) {
        this.communityId = value;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$userId(String value) {
        this.userId = value;
    }

    public long realmGet$rank() {
        return rank;
    }

    public void realmSet$rank(long value) {
        this.rank = value;
    }

    public String realmGet$fullName() {
        return fullName;
    }

    public void realmSet$fullName(String value) {
        this.fullName = value;
    }

    public boolean realmGet$isNew() {
        return isNew;
    }

    public void realmSet$isNew(boolean value) {
        this.isNew = value;
    }

    public boolean realmGet$topContributor() {
        return topContributor;
    }

    public void realmSet$topContributor(boolean value) {
        this.topContributor = value;
    }

    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }
}
