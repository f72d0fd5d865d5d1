/*
 * Describes the queryable properties of RCommunity as static typed descriptors, each pairing the
 * model class with the property's name string for use in ModelQuery. The properties mix string,
 * long, integer, boolean and date types, so a value passed in a condition must match the type
 * chosen here. Most descriptors are scalar. The members descriptor is the single relationship
 * list, linking to RCommunityMember, whose own properties are described in CommunityMemberFields.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCommunityMember;

import realm.query.fields.BooleanField;
import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.DateField;
import realm.query.fields.IntegerField;
import realm.query.fields.LongField;
import realm.query.fields.LongKeyPathField;
import realm.query.fields.RelationshipListField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RCommunity}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class CommunityFields {

    /**
     * Key-path string field, as are name, languageValue, personasCSV, description, topMembersCSV
     * and locationId; every other string here uses the plain StringField.
     */
    public static final StringKeyPathField<RCommunity> communityId =
            new StringKeyPathField<>(RCommunity.class, "communityId");

    public static final StringKeyPathField<RCommunity> name =
            new StringKeyPathField<>(RCommunity.class, "name");

    public static final StringKeyPathField<RCommunity> languageValue =
            new StringKeyPathField<>(RCommunity.class, "languageValue");

    public static final StringField<RCommunity> imageId =
            new StringField<>(RCommunity.class, "imageId");

    /**
     * Declared as one string field even though its name ends in CSV, so it is a single value and
     * not a list descriptor like members below.
     */
    public static final StringKeyPathField<RCommunity> personasCSV =
            new StringKeyPathField<>(RCommunity.class, "personasCSV");

    /**
     * numMembers and rank use the long key-path type, while numJots and the since-last-visit
     * counts use the plain LongField.
     */
    public static final LongKeyPathField<RCommunity> numMembers =
            new LongKeyPathField<>(RCommunity.class, "numMembers");

    public static final LongField<RCommunity> numJots =
            new LongField<>(RCommunity.class, "numJots");

    /**
     * Long-typed here, matching rank in CommunityMemberFields and unlike the short-typed rank in
     * AchievementFields.
     */
    public static final LongKeyPathField<RCommunity> rank =
            new LongKeyPathField<>(RCommunity.class, "rank");

    public static final StringKeyPathField<RCommunity> description =
            new StringKeyPathField<>(RCommunity.class, "description");

    public static final StringField<RCommunity> leadersCSV =
            new StringField<>(RCommunity.class, "leadersCSV");

    public static final StringKeyPathField<RCommunity> topMembersCSV =
            new StringKeyPathField<>(RCommunity.class, "topMembersCSV");

    public static final BooleanField<RCommunity> isAdult =
            new BooleanField<>(RCommunity.class, "isAdult");

    public static final BooleanField<RCommunity> isMature =
            new BooleanField<>(RCommunity.class, "isMature");

    /**
     * A plain DateField here, whereas createdDate is a key-path date field in CommentFields and
     * ConversationFields. Descriptors are defined per model and are not shared across models.
     */
    public static final DateField<RCommunity> createdDate =
            new DateField<>(RCommunity.class, "createdDate");

    public static final StringField<RCommunity> creatorFirstName =
            new StringField<>(RCommunity.class, "creatorFirstName");

    public static final StringField<RCommunity> creatorLastName =
            new StringField<>(RCommunity.class, "creatorLastName");

    public static final StringField<RCommunity> creatorGenderValue =
            new StringField<>(RCommunity.class, "creatorGenderValue");

    /**
     * Exactly three booleans in this class use the key-path type: this one, requesterIsLeader and
     * hasUnreadContent. The other booleans are plain BooleanField.
     */
    public static final BooleanKeyPathField<RCommunity> requesterIsMember =
            new BooleanKeyPathField<>(RCommunity.class, "requesterIsMember");

    public static final BooleanKeyPathField<RCommunity> requesterIsLeader =
            new BooleanKeyPathField<>(RCommunity.class, "requesterIsLeader");

    public static final LongField<RCommunity> requesterRank =
            new LongField<>(RCommunity.class, "requesterRank");

    public static final BooleanField<RCommunity> mutedByRequester =
            new BooleanField<>(RCommunity.class, "mutedByRequester");

    /**
     * The only integer-typed count here; the other counts (numMembers, numJots,
     * numJotsSinceLastVisit, numCommentsSinceLastVisit) are long-typed.
     */
    public static final IntegerField<RCommunity> numRequesterFriendsAmongstMembers =
            new IntegerField<>(RCommunity.class, "numRequesterFriendsAmongstMembers");

    public static final LongField<RCommunity> numJotsSinceLastVisit =
            new LongField<>(RCommunity.class, "numJotsSinceLastVisit");

    public static final LongField<RCommunity> numCommentsSinceLastVisit =
            new LongField<>(RCommunity.class, "numCommentsSinceLastVisit");

    public static final BooleanField<RCommunity> announcementOnly =
            new BooleanField<>(RCommunity.class, "announcementOnly");

    public static final BooleanField<RCommunity> invitationOnly =
            new BooleanField<>(RCommunity.class, "invitationOnly");

    public static final BooleanField<RCommunity> leaderOnlyInvite =
            new BooleanField<>(RCommunity.class, "leaderOnlyInvite");

    public static final BooleanField<RCommunity> requesterIsBanned =
            new BooleanField<>(RCommunity.class, "requesterIsBanned");

    /**
     * The single relationship descriptor in this class. Its second type parameter,
     * RCommunityMember, marks it as a list of member objects rather than a scalar property.
     */
    public static final RelationshipListField<RCommunity, RCommunityMember> members =
            new RelationshipListField<>(RCommunity.class, "members");

    /**
     * Key-path string. The city, country, countryCode, state and stateShort fields below are plain
     * strings.
     */
    public static final StringKeyPathField<RCommunity> locationId =
            new StringKeyPathField<>(RCommunity.class, "locationId");

    public static final StringField<RCommunity> city =
            new StringField<>(RCommunity.class, "city");

    public static final StringField<RCommunity> country =
            new StringField<>(RCommunity.class, "country");

    public static final StringField<RCommunity> countryCode =
            new StringField<>(RCommunity.class, "countryCode");

    public static final StringField<RCommunity> state =
            new StringField<>(RCommunity.class, "state");

    public static final StringField<RCommunity> stateShort =
            new StringField<>(RCommunity.class, "stateShort");

    /**
     * Integer-typed, as is lonE6, so conditions on either take int values.
     */
    public static final IntegerField<RCommunity> latE6 =
            new IntegerField<>(RCommunity.class, "latE6");

    public static final IntegerField<RCommunity> lonE6 =
            new IntegerField<>(RCommunity.class, "lonE6");

    /**
     * Short-typed key-path field under the same name used in the other fields classes except
     * AchievementFields.
     */
    public static final ShortKeyPathField<RCommunity> syncStatusValue =
            new ShortKeyPathField<>(RCommunity.class, "syncStatusValue");

    public static final StringField<RCommunity> topCommunityPersonasCSV =
            new StringField<>(RCommunity.class, "topCommunityPersonasCSV");

    /**
     * A plain string property, separate from the members relationship list above; a condition on
     * one does not touch the other.
     */
    public static final StringField<RCommunity> bannedMembersCSV =
            new StringField<>(RCommunity.class, "bannedMembersCSV");

    public static final BooleanKeyPathField<RCommunity> hasUnreadContent =
            new BooleanKeyPathField<>(RCommunity.class, "hasUnreadContent");

    /**
     * This descriptor and the nine after it, through the end of the class, are all plain DateField
     * descriptors.
     */
    public static final DateField<RCommunity> lastJotAdded =
            new DateField<>(RCommunity.class, "lastJotAdded");

    public static final DateField<RCommunity> lastJotCommented =
            new DateField<>(RCommunity.class, "lastJotCommented");

    public static final DateField<RCommunity> lastMemberAdded =
            new DateField<>(RCommunity.class, "lastMemberAdded");

    public static final DateField<RCommunity> lastChatAdded =
            new DateField<>(RCommunity.class, "lastChatAdded");

    public static final DateField<RCommunity> lastDetailSync =
            new DateField<>(RCommunity.class, "lastDetailSync");

    public static final DateField<RCommunity> lastLightSync =
            new DateField<>(RCommunity.class, "lastLightSync");

    /**
     * This general visit date and the three per-area visit dates below are four separate
     * properties, each queried on its own.
     */
    public static final DateField<RCommunity> lastVisitByRequester =
            new DateField<>(RCommunity.class, "lastVisitByRequester");

    public static final DateField<RCommunity> lastVisitJotsByRequester =
            new DateField<>(RCommunity.class, "lastVisitJotsByRequester");

    public static final DateField<RCommunity> lastVisitMembersByRequester =
            new DateField<>(RCommunity.class, "lastVisitMembersByRequester");

    public static final DateField<RCommunity> lastVisitChatByRequester =
            new DateField<>(RCommunity.class, "lastVisitChatByRequester");
}
