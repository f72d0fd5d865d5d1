/*
 * Holds one conversation with another user as a Realm object and fills it from server JSON.
 * mapJson either marks the record deleted through its sync status, or copies the remaining fields.
 * When a participant object is present, it also rewrites that user's RUser profile, stamps the
 * user's fetch and update dates, and derives the conversation's search name from the refreshed
 * user. Enum-typed values are kept as primitives: the relation as a short id plus its raw network
 * string, and the deletion state as a short code. Every public getter and setter delegates to the
 * realmGet$ and realmSet$ methods at the end.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.RelationLevel;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.internal.RealmObjectProxy;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RConversationRealmProxyInterface;

import app.realm.constants.RealmConstants;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A conversation with another user.
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
public class RConversation extends RealmObject implements com_hello_hello_models_realm_RConversationRealmProxyInterface {

    // No public setter exists and mapJson never writes it; only realmSet$conversationId assigns
    // it.
    private String conversationId;

    private boolean hasUnreadMessages;

    /**
     * Relation level between the participant and the local user
     */
    private short participantRelationValue;

    private Date modifiedDate;

    private Date createdDate;

    private String lastParticipantUserId;

    /**
     * The user id of the user we are having this conversation with
     */
    private String participantUserId;

    private String snippet;

    // Raw network string of the participant relation, the same text whose parsed id is stored in
    // participantRelationValue; it has a setter but no public getter.
    private String friendStatusValue;

    /** The date that connect status was created.*/
    private Date connectedSinceDate;

    // DeletionStatus kept as its short status code; setSyncStatus and getSyncStatus convert to and
    // from the enum.
    private short syncStatusValue;

    // Written only by mapJson from RUser.getFullName, and only when the JSON carries a participant
    // object; there is no public getter.
    private String userSearchName;

    public RConversation() {
        // Managed proxies need their Realm context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Copies one server conversation object into a caller-supplied record, using realm only to
    // reach the participant's RUser. Optional keys fall back to defaults, but a participant object
    // without userId makes getString throw JSONException before any conversation field outside the
    // sync status is written.
    public static void mapJson(RConversation conversation, JSONObject json, Realm realm) throws JSONException {
        // A deleted conversation gets only its sync status changed; every other field keeps its
        // previous value.
        if (json.optBoolean("deleted", false)) {
            conversation.setSyncStatus(DeletionStatus.DELETED);
        } else {
            conversation.setSyncStatus(DeletionStatus.NONE);
            // The participant block is optional; without it the participant id and search name
            // stay as they were.
            JSONObject participant = json.optJSONObject("participant");
            if (participant != null) {
                String participantUserId = participant.getString("userId");
                RUser rUser = RealmTransactor.withRealm(realm).findByKey(RUser.class, participantUserId);
                // The participant's core profile is overwritten from the same JSON before its
                // dates are stamped and before the search name is read.
                RUser.mapUserProfileCoreFirebase(realm, rUser, participant);
                Date now = new Date();
                rUser.setLastCoreFetchDate(now);
                // Example: a fetch at 1000 ms stores 999 ms as the update date, so the update date
                // is strictly earlier than the fetch date.
                rUser.setLastCoreUpdateDate(new Date(now.getTime() - 1L)); // One millisecond before the fetch date
                conversation.setParticipantUserId(participantUserId);
                // Computed after the profile mapping above, so the name comes from the
                // just-updated RUser.
                conversation.setUserSearchName(RUser.getFullName(HelloApplication.getInstance(), rUser));
            }

            // When the key is absent, the default is RelationLevel.UNKNOWN's network string, so
            // the parsed id and the raw string stored below describe the same relation.
            String participantRelation = json.optString("participantRelation", RelationLevel.UNKNOWN.getNetworkString());
            conversation.setParticipantRelation(RelationLevel.Companion.fromNetworkString(participantRelation));
            // org.json optString returns an empty string, not null, when lastSenderId is absent.
            conversation.setLastParticipantUserId(json.optString("lastSenderId"));
            // Each date passes RealmConstants.EPOCH to CommonHelpers.optDate as its default
            // argument.
            conversation.setConnectedSinceDate(CommonHelpers.optDate(json, "connectedDate", RealmConstants.EPOCH));
            conversation.setFriendStatusValue(participantRelation);
            conversation.setSnippet(json.optString("snippet", ""));
            conversation.setModifiedDate(CommonHelpers.optDate(json, "modifiedDate", RealmConstants.EPOCH));
            conversation.setCreatedDate(CommonHelpers.optDate(json, "createdDate", RealmConstants.EPOCH));
            conversation.setHasUnreadMessages(json.optBoolean("hasUnreadMessages", false));
        }
    }

    public Date getConnectedSinceDate() {
        return realmGet$connectedSinceDate();
    }

    public void setConnectedSinceDate(Date connectedSinceDate) {
        realmSet$connectedSinceDate(connectedSinceDate);
    }

    public void setFriendStatusValue(String friendStatusValue) {
        realmSet$friendStatusValue(friendStatusValue);
    }

    public String getConversationId() {
        return realmGet$conversationId();
    }

    public boolean isHasUnreadMessages() {
        return realmGet$hasUnreadMessages();
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        realmSet$hasUnreadMessages(hasUnreadMessages);
    }

    // Stores only the enum's id; there is no getter that converts back to RelationLevel here.
    public void setParticipantRelation(RelationLevel relation) {
        setParticipantRelationValue(relation.getId());
    }

    public void setParticipantRelationValue(short participantRelationValue) {
        realmSet$participantRelationValue(participantRelationValue);
    }

    public Date getModifiedDate() {
        return realmGet$modifiedDate();
    }

    public void setModifiedDate(Date modifiedDate) {
        realmSet$modifiedDate(modifiedDate);
    }

    public void setCreatedDate(Date createdDate) {
        realmSet$createdDate(createdDate);
    }

    public String getLastParticipantUserId() {
        return realmGet$lastParticipantUserId();
    }

    public void setLastParticipantUserId(String lastParticipantUserId) {
        realmSet$lastParticipantUserId(lastParticipantUserId);
    }

    public String getParticipantUserId() {
        return realmGet$participantUserId();
    }

    public void setParticipantUserId(String participantUserId) {
        realmSet$participantUserId(participantUserId);
    }

    public String getSnippet() {
        return realmGet$snippet();
    }

    public void setSnippet(String snippet) {
        realmSet$snippet(snippet);
    }

    // Decodes the stored short with DeletionStatus.Companion.fromValue, reading back the code
    // setSyncStatus wrote through getStatus.
    public DeletionStatus getSyncStatus() {
        return DeletionStatus.Companion.fromValue(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    public void setSyncStatus(DeletionStatus status) {
        setSyncStatusValue(status.getStatus());
    }

    public void setSyncStatusValue(short value) {
        realmSet$syncStatusValue(value);
    }

    public void setUserSearchName(String userSearchName) {
        realmSet$userSearchName(userSearchName);
    }

    // The realmGet$ and realmSet$ methods from here on implement the generated proxy interface by
    // reading and writing the plain fields. All public accessors above route through them, so a
    // RealmObjectProxy subclass can supply the stored values instead.
    @Override
    public Date realmGet$connectedSinceDate() {
        return connectedSinceDate;
    }

    @Override
    public String realmGet$conversationId() {
        return conversationId;
    }

    @Override
    public Date realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public String realmGet$friendStatusValue() {
        return friendStatusValue;
    }

    @Override
    public boolean realmGet$hasUnreadMessages() {
        return hasUnreadMessages;
    }

    @Override
    public String realmGet$lastParticipantUserId() {
        return lastParticipantUserId;
    }

    @Override
    public Date realmGet$modifiedDate() {
        return modifiedDate;
    }

    @Override
    public short realmGet$participantRelationValue() {
        return participantRelationValue;
    }

    @Override
    public String realmGet$participantUserId() {
        return participantUserId;
    }

    @Override
    public String realmGet$snippet() {
        return snippet;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$userSearchName() {
        return userSearchName;
    }

    @Override
    public void realmSet$connectedSinceDate(Date connectedSinceDate) {
        this.connectedSinceDate = connectedSinceDate;
    }

    @Override
    public void realmSet$conversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void realmSet$createdDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public void realmSet$friendStatusValue(String friendStatusValue) {
        this.friendStatusValue = friendStatusValue;
    }

    @Override
    public void realmSet$hasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    @Override
    public void realmSet$lastParticipantUserId(String lastParticipantUserId) {
        this.lastParticipantUserId = lastParticipantUserId;
    }

    @Override
    public void realmSet$modifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @Override
    public void realmSet$participantRelationValue(short participantRelationValue) {
        this.participantRelationValue = participantRelationValue;
    }

    @Override
    public void realmSet$participantUserId(String participantUserId) {
        this.participantUserId = participantUserId;
    }

    @Override
    public void realmSet$snippet(String snippet) {
        this.snippet = snippet;
    }

    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    @Override
    public void realmSet$userSearchName(String userSearchName) {
        this.userSearchName = userSearchName;
    }
}
