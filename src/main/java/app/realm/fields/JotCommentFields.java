/*
 * Declares typed query-field constants for RJotComment. Each constant joins the class to one
 * property name, and every field's wrapper class fixes the kind of value it is compared with:
 * string, boolean, date, short, int, long or double. Like the other field holders in this package,
 * the class has no methods and no mutable state. Its constants are created once at class load and
 * can be shared freely.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RJotComment;

import realm.query.fields.BooleanField;
import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.DateKeyPathField;
import realm.query.fields.DoubleField;
import realm.query.fields.IntegerField;
import realm.query.fields.LongField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * The generic argument RJotComment keeps these constants from being used where a descriptor for
 * another model is expected. The property-name strings are still checked only at run time.
 */
public class JotCommentFields {
    public static final StringKeyPathField<RJotComment> commentId = new StringKeyPathField(RJotComment.class, "commentId");
    public static final StringField<RJotComment> commentText = new StringField(RJotComment.class, "commentText");
    public static final StringField<RJotComment> messageWithMentions = new StringField(RJotComment.class, "messageWithMentions");
    public static final StringField<RJotComment> mentionedUserIds = new StringField(RJotComment.class, "mentionedUserIds");
    /**
     * createdByMe, heartedByMe and incognito use BooleanField, while flaggedByMe uses
     * BooleanKeyPathField. The descriptor class chosen here is what callers receive, so changing
     * it changes the type seen at every use site.
     */
    public static final BooleanField<RJotComment> createdByMe = new BooleanField(RJotComment.class, "createdByMe");
    public static final DateKeyPathField<RJotComment> createdDate = new DateKeyPathField(RJotComment.class, "createdDate");
    public static final BooleanKeyPathField<RJotComment> flaggedByMe = new BooleanKeyPathField(RJotComment.class, "flaggedByMe");
    public static final StringField<RJotComment> posterFullName = new StringField(RJotComment.class, "posterFullName");
    public static final BooleanField<RJotComment> heartedByMe = new BooleanField(RJotComment.class, "heartedByMe");
    public static final BooleanField<RJotComment> incognito = new BooleanField(RJotComment.class, "incognito");
    /**
     * incognitoColor and incognitoIcon are short-valued descriptors. Comparison values above 32767
     * or below -32768 cannot be passed as a short.
     */
    public static final ShortField<RJotComment> incognitoColor = new ShortField(RJotComment.class, "incognitoColor");
    public static final ShortField<RJotComment> incognitoIcon = new ShortField(RJotComment.class, "incognitoIcon");
    public static final StringKeyPathField<RJotComment> jotId = new StringKeyPathField(RJotComment.class, "jotId");
    /**
     * numHearts is a ShortField here, while JotFields declares its numHearts as an IntegerField.
     * The two counts therefore take differently sized comparison values.
     */
    public static final ShortField<RJotComment> numHearts = new ShortField(RJotComment.class, "numHearts");
    public static final StringField<RJotComment> posterFirstName = new StringField(RJotComment.class, "posterFirstName");
    public static final StringField<RJotComment> posterProfileImageId = new StringField(RJotComment.class, "posterProfileImageId");
    public static final StringKeyPathField<RJotComment> posterUserId = new StringKeyPathField(RJotComment.class, "posterUserId");
    public static final ShortKeyPathField<RJotComment> syncStatusValue = new ShortKeyPathField(RJotComment.class, "syncStatusValue");

    public static final StringField<RJotComment> imageId = new StringField(RJotComment.class, "imageId");
    public static final IntegerField<RJotComment> expressionId = new IntegerField(RJotComment.class, "expressionId");
    /**
     * timestamp is a long-valued descriptor kept separate from the date-valued createdDate above.
     * A query on one does not read or filter the other.
     */
    public static final LongField<RJotComment> timestamp = new LongField(RJotComment.class, "timestamp");
    public static final BooleanField<RJotComment> isAdult = new BooleanField(RJotComment.class, "isAdult");
    public static final StringField<RJotComment> genderValue = new StringField(RJotComment.class, "genderValue");

    /**
     * imageAspect compares double values, so equality tests against computed ratios depend on
     * exact floating-point matches.
     */
    public static final DoubleField<RJotComment> imageAspect = new DoubleField(RJotComment.class, "imageAspect");
    public static final StringField<RJotComment> commentTypeValue = new StringField(RJotComment.class, "commentTypeValue");
}
