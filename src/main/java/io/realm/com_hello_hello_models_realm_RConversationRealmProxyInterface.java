/*
 * Declares a realmGet$ and a realmSet$ method for each of the twelve conversation fields, so the
 * same calls read and write a field whether they land on the plain model or on its row-backed
 * proxy.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of {@code RConversation}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RConversationRealmProxy}.
 */
public interface com_hello_hello_models_realm_RConversationRealmProxyInterface {
    String realmGet$conversationId();
    void realmSet$conversationId(String value);
    Date realmGet$createdDate();
    void realmSet$createdDate(Date value);
    /**
     * hasUnreadMessages and the two short values are primitives, so they can never be null through
     * these accessors; the String and Date accessors take and return references that may be null.
     */
    boolean realmGet$hasUnreadMessages();
    void realmSet$hasUnreadMessages(boolean value);
    String realmGet$lastParticipantUserId();
    void realmSet$lastParticipantUserId(String value);
    String realmGet$friendStatusValue();
    void realmSet$friendStatusValue(String value);
    Date realmGet$modifiedDate();
    void realmSet$modifiedDate(Date value);
    short realmGet$participantRelationValue();
    void realmSet$participantRelationValue(short value);
    String realmGet$participantUserId();
    void realmSet$participantUserId(String value);
    String realmGet$snippet();
    void realmSet$snippet(String value);
    Date realmGet$connectedSinceDate();
    void realmSet$connectedSinceDate(Date value);
    short realmGet$syncStatusValue();
    void realmSet$syncStatusValue(short value);
    String realmGet$userSearchName();
    void realmSet$userSearchName(String value);
}
