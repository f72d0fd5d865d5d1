/*
 * Defines typed query-field constants for RNotification. Most constants are scalar descriptors,
 * each pairing the model class with one property-name string. The four RelationshipField constants
 * at the end and the kpBefore and kpAfter pair each link a notification to a single object of
 * another model type. Every constant is built once at class load and never changes, so the class
 * only maps notification properties to typed handles.
 */
package app.realm.fields;

import com.hello.hello.models.AchievementNotificationInfo;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.UserMentionNotificationInfo;
import com.hello.hello.models.realm.RNotification;

import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.DateKeyPathField;
import realm.query.fields.IntegerField;
import realm.query.fields.LongField;
import realm.query.fields.RelationshipField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Property-name strings must match RNotification exactly, and each wrapper class fixes the Java
 * type of the comparison value the constant accepts.
 */
public class NotificationFields {
    public static final StringKeyPathField<RNotification> notificationId = new StringKeyPathField(RNotification.class, "notificationId");
    public static final StringField<RNotification> actorId = new StringField(RNotification.class, "actorId");
    public static final StringField<RNotification> actorProfileImage = new StringField(RNotification.class, "actorProfileImage");
    public static final StringField<RNotification> actorName = new StringField(RNotification.class, "actorName");
    public static final StringField<RNotification> lastName = new StringField(RNotification.class, "lastName");
    /**
     * contentId, conversationId, sortId and typeGroupValue are key-path string descriptors.
     * actorId, typeValue and the other strings use the plain StringField.
     */
    public static final StringKeyPathField<RNotification> contentId = new StringKeyPathField(RNotification.class, "contentId");
    public static final StringKeyPathField<RNotification> conversationId = new StringKeyPathField(RNotification.class, "conversationId");
    public static final DateKeyPathField<RNotification> date = new DateKeyPathField(RNotification.class, "date");
    /**
     * These four counts are short-valued and limited to -32768 to 32767. numMembers and
     * newJotNumbers further down are int-valued and accept larger counts.
     */
    public static final ShortField<RNotification> numComments = new ShortField(RNotification.class, "numComments");
    public static final ShortField<RNotification> numHearts = new ShortField(RNotification.class, "numHearts");
    public static final ShortField<RNotification> numJots = new ShortField(RNotification.class, "numJots");
    public static final ShortField<RNotification> numMessages = new ShortField(RNotification.class, "numMessages");
    public static final StringField<RNotification> backgroundImageId = new StringField(RNotification.class, "backgroundImageId");
    public static final StringField<RNotification> oldPersonaCSV = new StringField(RNotification.class, "oldPersonaCSV");
    public static final StringField<RNotification> newPersonaCSV = new StringField(RNotification.class, "newPersonaCSV");
    public static final StringKeyPathField<RNotification> sortId = new StringKeyPathField(RNotification.class, "sortId");
    public static final ShortKeyPathField<RNotification> syncStatusValue = new ShortKeyPathField(RNotification.class, "syncStatusValue");
    public static final StringField<RNotification> typeValue = new StringField(RNotification.class, "typeValue");
    public static final StringKeyPathField<RNotification> typeGroupValue = new StringKeyPathField(RNotification.class, "typeGroupValue");
    /**
     * viewed is the only boolean descriptor in this class, and it uses the key-path variant.
     */
    public static final BooleanKeyPathField<RNotification> viewed = new BooleanKeyPathField(RNotification.class, "viewed");

    public static final StringField<RNotification> communityName = new StringField(RNotification.class, "communityName");
    public static final StringField<RNotification> communityImageId = new StringField(RNotification.class, "communityImageId");
    public static final IntegerField<RNotification> numMembers = new IntegerField(RNotification.class, "numMembers");
    public static final IntegerField<RNotification> newJotNumbers = new IntegerField(RNotification.class, "newJotNumbers");

    public static final StringField<RNotification> notificationOnBoardingType = new StringField(RNotification.class, "notificationOnBoardingType");
    public static final StringField<RNotification> messageId = new StringField(RNotification.class, "messageId");

    public static final StringField<RNotification> userPersonaIds = new StringField(RNotification.class, "userPersonaIds");
    /**
     * level, numCoins, triggerNum, milestoneCount, milestoneTier and awardedKp are long-valued.
     * Their comparison values take the full 64-bit range.
     */
    public static final LongField<RNotification> level = new LongField(RNotification.class, "level");
    public static final LongField<RNotification> numCoins = new LongField(RNotification.class, "numCoins");

    /**
     * personaId is a plain int descriptor here, while PersonaFields and ProfileFactAnswerFields
     * declare personaId with IntegerKeyPathField.
     */
    public static final IntegerField<RNotification> personaId = new IntegerField(RNotification.class, "personaId");

    public static final IntegerField<RNotification> achievementId = new IntegerField(RNotification.class, "achievementId");

    public static final LongField<RNotification> triggerNum = new LongField(RNotification.class, "triggerNum");

    public static final StringField<RNotification> jotType = new StringField(RNotification.class, "jotType");
    public static final IntegerField<RNotification> bgColor = new IntegerField(RNotification.class, "bgColor");
    public static final StringField<RNotification> text = new StringField(RNotification.class, "text");
    public static final LongField<RNotification> milestoneCount = new LongField(RNotification.class, "milestoneCount");
    public static final LongField<RNotification> milestoneTier = new LongField(RNotification.class, "milestoneTier");
    public static final LongField<RNotification> awardedKp = new LongField(RNotification.class, "awardedKp");
    /**
     * kpBefore and kpAfter both target KpProgressInfo but are separate properties. Each links one
     * notification to its own KpProgressInfo object, and a filter on one does not touch the other.
     */
    public static final RelationshipField<RNotification, KpProgressInfo> kpBefore = new RelationshipField(RNotification.class, "kpBefore");
    public static final RelationshipField<RNotification, KpProgressInfo> kpAfter = new RelationshipField(RNotification.class, "kpAfter");


    public static final StringField<RNotification> activityType = new StringField(RNotification.class, "activityType");
    /**
     * These three relationship constants each point at a single related object of the named model
     * type. They use the same raw RelationshipField constructor as kpBefore and kpAfter, so the
     * target type comes only from the declared field type.
     */
    public static final RelationshipField<RNotification, DailyKarmaInfo> dailyKarmaInfo =  new RelationshipField(RNotification.class, "dailyKarmaInfo");
    public static final RelationshipField<RNotification, AchievementNotificationInfo> achievementNotificationInfo =  new RelationshipField(RNotification.class, "achievementNotificationInfo");
    public static final RelationshipField<RNotification, UserMentionNotificationInfo> userMentionNotificationInfo =  new RelationshipField(RNotification.class, "userMentionNotificationInfo");
}
