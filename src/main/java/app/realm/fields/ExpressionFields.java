/*
 * Describes the queryable properties of RExpression as static typed descriptors, each pairing the
 * model class with a property name for ModelQuery. expressionId is an integer key-path field here.
 * The same property name is a plain integer field in CommentFields and ConnectionSuggestionFields,
 * so descriptors must come from the class for the model being queried.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RExpression;

import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RExpression}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class ExpressionFields {

    // Expression ID.
    public static final IntegerKeyPathField<RExpression> expressionId =
            new IntegerKeyPathField<>(RExpression.class, "expressionId");

    public static final StringField<RExpression> displayTitle =
            new StringField<>(RExpression.class, "displayTitle");

    public static final StringField<RExpression> filename =
            new StringField<>(RExpression.class, "filename");

    /**
     * price is a plain short field, while unlockLevel below is a short key-path field.
     */
    public static final ShortField<RExpression> price =
            new ShortField<>(RExpression.class, "price");

    /**
     * Key-path boolean, like isMature and isSingleUser at the end of the class.
     */
    public static final BooleanKeyPathField<RExpression> purchased =
            new BooleanKeyPathField<>(RExpression.class, "purchased");

    /**
     * The sender and recipient gender values are key-path strings, while the sentence fields next
     * to them are plain strings.
     */
    public static final StringKeyPathField<RExpression> recipientGenderValue =
            new StringKeyPathField<>(RExpression.class, "recipientGenderValue");

    public static final StringField<RExpression> recipientSentence =
            new StringField<>(RExpression.class, "recipientSentence");

    public static final StringKeyPathField<RExpression> senderGenderValue =
            new StringKeyPathField<>(RExpression.class, "senderGenderValue");

    public static final StringField<RExpression> senderSentence =
            new StringField<>(RExpression.class, "senderSentence");

    /**
     * A third sentence property, separate from the sender and recipient sentences above.
     */
    public static final StringField<RExpression> chatSentence =
            new StringField<>(RExpression.class, "chatSentence");

    public static final ShortKeyPathField<RExpression> syncStatusValue =
            new ShortKeyPathField<>(RExpression.class, "syncStatusValue");

    public static final StringKeyPathField<RExpression> title =
            new StringKeyPathField<>(RExpression.class, "title");

    public static final ShortKeyPathField<RExpression> unlockLevel =
            new ShortKeyPathField<>(RExpression.class, "unlockLevel");

    public static final StringField<RExpression> videoMd5 =
            new StringField<>(RExpression.class, "videoMd5");

    public static final BooleanKeyPathField<RExpression> isMature =
            new BooleanKeyPathField<>(RExpression.class, "isMature");

    public static final BooleanKeyPathField<RExpression> isSingleUser =
            new BooleanKeyPathField<>(RExpression.class, "isSingleUser");

    /**
     * Declaring sortOrder does not order results. A query must add a sort naming this property,
     * through SortedQuery, for results to follow it.
     */
    public static final IntegerKeyPathField<RExpression> sortOrder =
            new IntegerKeyPathField<>(RExpression.class, "sortOrder");
}
