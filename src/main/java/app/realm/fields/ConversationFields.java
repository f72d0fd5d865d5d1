/*
 * Describes the queryable properties of RConversation as static typed descriptors, each pairing
 * the model class with a property name, for use by ModelQuery. It holds three date fields,
 * conversation and participant identifiers, status values, a snippet and search text. The
 * descriptor types fix which Java value type each condition accepts.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RConversation;

import realm.query.fields.BooleanField;
import realm.query.fields.DateField;
import realm.query.fields.DateKeyPathField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RConversation}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class ConversationFields {

    public static final StringKeyPathField<RConversation> conversationId =
            new StringKeyPathField<>(RConversation.class, "conversationId");

    /**
     * createdDate and modifiedDate are key-path date fields, while connectedSinceDate below uses
     * the plain DateField.
     */
    public static final DateKeyPathField<RConversation> createdDate =
            new DateKeyPathField<>(RConversation.class, "createdDate");

    public static final BooleanField<RConversation> hasUnreadMessages =
            new BooleanField<>(RConversation.class, "hasUnreadMessages");

    public static final StringField<RConversation> lastParticipantUserId =
            new StringField<>(RConversation.class, "lastParticipantUserId");

    /**
     * friendStatusValue is string-typed and participantRelationValue below is short-typed, so the
     * values passed for these two differ in Java type.
     */
    public static final StringKeyPathField<RConversation> friendStatusValue =
            new StringKeyPathField<>(RConversation.class, "friendStatusValue");

    public static final DateKeyPathField<RConversation> modifiedDate =
            new DateKeyPathField<>(RConversation.class, "modifiedDate");

    public static final ShortField<RConversation> participantRelationValue =
            new ShortField<>(RConversation.class, "participantRelationValue");

    /**
     * A separate property from lastParticipantUserId above, which is a plain string rather than
     * key-path.
     */
    public static final StringKeyPathField<RConversation> participantUserId =
            new StringKeyPathField<>(RConversation.class, "participantUserId");

    public static final StringField<RConversation> snippet =
            new StringField<>(RConversation.class, "snippet");

    public static final DateField<RConversation> connectedSinceDate =
            new DateField<>(RConversation.class, "connectedSinceDate");

    public static final ShortKeyPathField<RConversation> syncStatusValue =
            new ShortKeyPathField<>(RConversation.class, "syncStatusValue");

    /**
     * Key-path string, like conversationId, friendStatusValue and participantUserId; snippet and
     * lastParticipantUserId are the plain strings here.
     */
    public static final StringKeyPathField<RConversation> userSearchName =
            new StringKeyPathField<>(RConversation.class, "userSearchName");
}
