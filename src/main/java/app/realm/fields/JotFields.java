/*
 * Collects typed query-field constants for RJot. It covers scalar properties such as text,
 * colours, positions, counters, flags, dates and the several persona strings, plus one
 * relationship to a list of RJotComment objects. Every constant is a static final descriptor built
 * from the model class and a property-name string, created once at class load. Callers use these
 * constants to name jot properties with a checked value type rather than passing bare strings.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;

import realm.query.fields.BooleanField;
import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.DateField;
import realm.query.fields.DateKeyPathField;
import realm.query.fields.DoubleField;
import realm.query.fields.IntegerField;
import realm.query.fields.RelationshipListField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * All property-name strings must match RJot exactly. The wrapper class chosen for each one sets
 * its comparison value type: IntegerField takes an int, ShortField a short, DoubleField a double.
 */
public class JotFields {
    public static final StringKeyPathField<RJot> jotId = new StringKeyPathField(RJot.class, "jotId");
    /**
     * bgColor and textColor are int-valued, so any 32-bit value, including negative ones, can be
     * compared.
     */
    public static final IntegerField<RJot> bgColor = new IntegerField(RJot.class, "bgColor");
    public static final IntegerField<RJot> textColor = new IntegerField(RJot.class, "textColor");
    public static final StringField<RJot> verticalTextAlignmentValue = new StringField(RJot.class, "verticalTextAlignmentValue");
    /**
     * xPosition and yPosition are double-valued descriptors. Exact equality on them depends on
     * identical floating-point values.
     */
    public static final DoubleField<RJot> xPosition = new DoubleField(RJot.class, "xPosition");
    public static final DoubleField<RJot> yPosition = new DoubleField(RJot.class, "yPosition");
    public static final StringField<RJot> imageId = new StringField(RJot.class, "imageId");
    public static final StringField<RJot> text = new StringField(RJot.class, "text");
    public static final StringField<RJot> caption = new StringField(RJot.class, "caption");
    public static final StringField<RJot> languageValue = new StringField(RJot.class, "languageValue");
    public static final StringField<RJot> originValue = new StringField(RJot.class, "originValue");
    public static final BooleanField<RJot> isOriginal = new BooleanField(RJot.class, "isOriginal");
    /**
     * personaIdsCSV and the four persona strings near the end are StringKeyPathFields, while
     * taggedFriendsCSV is a plain StringField. The distinction comes from the wrapper class used,
     * not from the name.
     */
    public static final StringKeyPathField<RJot> personaIdsCSV = new StringKeyPathField(RJot.class, "personaIdsCSV");
    public static final StringField<RJot> taggedFriendsCSV = new StringField(RJot.class, "taggedFriendsCSV");
    /**
     * numComments and numHearts are int-valued here, so counts beyond 32767 remain representable.
     * The short-valued incognito and popularity fields below are limited to -32768 to 32767.
     */
    public static final IntegerField<RJot> numComments = new IntegerField(RJot.class, "numComments");
    public static final IntegerField<RJot> numHearts = new IntegerField(RJot.class, "numHearts");
    public static final BooleanField<RJot> incognito = new BooleanField(RJot.class, "incognito");
    public static final ShortField<RJot> incognitoColor = new ShortField(RJot.class, "incognitoColor");
    public static final BooleanField<RJot> incognitoFree = new BooleanField(RJot.class, "incognitoFree");
    public static final StringField<RJot> incognitoGenderValue = new StringField(RJot.class, "incognitoGenderValue");
    public static final ShortField<RJot> incognitoIcon = new ShortField(RJot.class, "incognitoIcon");
    public static final ShortField<RJot> popularisBoostValue = new ShortField(RJot.class, "popularisBoostValue");
    public static final ShortField<RJot> popularityLevelValue = new ShortField(RJot.class, "popularityLevelValue");
    public static final StringField<RJot> creatorFullName = new StringField(RJot.class, "creatorFullName");
    public static final StringField<RJot> creatorFirstName = new StringField(RJot.class, "creatorFirstName");
    public static final StringField<RJot> creatorProfileImageId = new StringField(RJot.class, "creatorProfileImageId");
    public static final StringKeyPathField<RJot> creatorUserId = new StringKeyPathField(RJot.class, "creatorUserId");
    /**
     * createdDate, modifiedDate and subscribedDate use DateKeyPathField, while
     * subscriptionModifiedDate uses DateField. Swapping one for the other changes the declared
     * type every caller depends on.
     */
    public static final DateKeyPathField<RJot> createdDate = new DateKeyPathField(RJot.class, "createdDate");
    public static final DateKeyPathField<RJot> modifiedDate = new DateKeyPathField(RJot.class, "modifiedDate");
    public static final DateKeyPathField<RJot> subscribedDate = new DateKeyPathField(RJot.class, "subscribedDate");
    public static final DateField<RJot> subscriptionModifiedDate = new DateField(RJot.class, "subscriptionModifiedDate");
    public static final StringField<RJot> topBadgeValue = new StringField(RJot.class, "topBadgeValue");
    public static final StringField<RJot> creatorCity = new StringField(RJot.class, "creatorCity");
    public static final StringField<RJot> creatorState = new StringField(RJot.class, "creatorState");
    public static final StringField<RJot> creatorCountry = new StringField(RJot.class, "creatorCountry");
    public static final StringKeyPathField<RJot> communityId = new StringKeyPathField(RJot.class, "communityId");
    public static final StringField<RJot> communityName = new StringField(RJot.class, "communityName");
    public static final StringKeyPathField<RJot> communityJotTypeValue = new StringKeyPathField(RJot.class, "communityJotTypeValue");
    public static final StringField<RJot> communityDescription = new StringField(RJot.class, "communityDescription");
    public static final StringField<RJot> systemJotTypeValue = new StringField(RJot.class, "systemJotTypeValue");
    public static final StringField<RJot> assetName = new StringField(RJot.class, "assetName");
    public static final StringField<RJot> deepLinkValue = new StringField(RJot.class, "deepLinkValue");
    /**
     * createdByMe, flaggedByMe, isAdult and isMature are key-path booleans; followedByMe and
     * heartedByMe are plain BooleanFields.
     */
    public static final BooleanKeyPathField<RJot> createdByMe = new BooleanKeyPathField(RJot.class, "createdByMe");
    public static final BooleanKeyPathField<RJot> flaggedByMe = new BooleanKeyPathField(RJot.class, "flaggedByMe");
    public static final BooleanField<RJot> followedByMe = new BooleanField(RJot.class, "followedByMe");
    public static final BooleanField<RJot> heartedByMe = new BooleanField(RJot.class, "heartedByMe");
    public static final BooleanKeyPathField<RJot> isAdult = new BooleanKeyPathField(RJot.class, "isAdult");
    public static final BooleanKeyPathField<RJot> isMature = new BooleanKeyPathField(RJot.class, "isMature");
    /**
     * spotlightPersonaId is int-valued while spotlightUserId is a string. A query must pass the
     * matching Java type for each.
     */
    public static final IntegerField<RJot> spotlightPersonaId = new IntegerField(RJot.class, "spotlightPersonaId");
    public static final StringField<RJot> spotlightUserId = new StringField(RJot.class, "spotlightUserId");
    public static final StringField<RJot> spotlightUserJotsCSV = new StringField(RJot.class, "spotlightUserJotsCSV");
    /**
     * syncStatusValue is short-valued, matching the ShortKeyPathField used for the same-named
     * property in the gift, comment and notification holders.
     */
    public static final ShortKeyPathField<RJot> syncStatusValue = new ShortKeyPathField(RJot.class, "syncStatusValue");
    public static final StringKeyPathField<RJot> folioPersonasCSV = new StringKeyPathField(RJot.class, "folioPersonasCSV");
    public static final StringKeyPathField<RJot> communityPersonasCSV = new StringKeyPathField(RJot.class, "communityPersonasCSV");
    public static final StringKeyPathField<RJot> visitPersonasCSV = new StringKeyPathField(RJot.class, "visitPersonasCSV");
    public static final StringKeyPathField<RJot> wallPersonasCSV = new StringKeyPathField(RJot.class, "wallPersonasCSV");

    public static final StringField<RJot> fullSizeImage = new StringField(RJot.class, "fullSizeImage");
    public static final DoubleField<RJot> imageAspect = new DoubleField(RJot.class, "imageAspect");
    public static final StringField<RJot> url = new StringField(RJot.class, "url");
    public static final StringField<RJot> linkTitle = new StringField(RJot.class, "linkTitle");
    public static final StringField<RJot> description = new StringField(RJot.class, "description");
    public static final BooleanField<RJot> isDefaultImage = new BooleanField(RJot.class, "isDefaultImage");
    public static final BooleanField<RJot> isHidden = new BooleanField(RJot.class, "isHidden");
    /**
     * This is the only constant here built with the diamond operator, so the compiler infers both
     * type parameters from the declaration. It links a jot to a list of RJotComment objects, not
     * to a single comment.
     */
    public static final RelationshipListField<RJot, RJotComment> recentJotCommentList = new RelationshipListField<>(RJot.class, "recentJotCommentList");
    /**
     * lastVisitJotDetailsByRequester and fetchedData are date-valued descriptors like the dates
     * above, but they use DateField rather than DateKeyPathField.
     */
    public static final DateField<RJot> lastVisitJotDetailsByRequester = new DateField(RJot.class, "lastVisitJotDetailsByRequester");
    public static final DateField<RJot> fetchedData = new DateField(RJot.class, "fetchedData");
    /**
     * jotType is a StringKeyPathField. It is declared separately from the string properties that
     * end in Value above.
     */
    public static final StringKeyPathField<RJot> jotType =  new StringKeyPathField(RJot.class, "jotType");
}
