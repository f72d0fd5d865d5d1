/*
 * Lists the queryable properties of RComment as static typed descriptors, each built from the
 * model class and the property's exact name. ModelQuery methods accept them, and the Java type of
 * each descriptor decides which value type a condition on it takes.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RComment;

import realm.query.fields.BooleanField;
import realm.query.fields.DateKeyPathField;
import realm.query.fields.DoubleField;
import realm.query.fields.IntegerField;
import realm.query.fields.LongField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RComment}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class CommentFields {

    /**
     * Uses the key-path variant of the string field type, as parentId below does; the other
     * strings here use the plain StringField.
     */
    public static final StringKeyPathField<RComment> commentId =
            new StringKeyPathField<>(RComment.class, "commentId");

    public static final StringField<RComment> commentTypeValue =
            new StringField<>(RComment.class, "commentTypeValue");

    public static final StringField<RComment> commentText =
            new StringField<>(RComment.class, "commentText");

    public static final StringField<RComment> imageId =
            new StringField<>(RComment.class, "imageId");

    public static final DoubleField<RComment> imageAspect =
            new DoubleField<>(RComment.class, "imageAspect");

    /**
     * Integer-typed here and in ConnectionSuggestionFields, but declared as an integer key-path
     * field in ExpressionFields under the same name.
     */
    public static final IntegerField<RComment> expressionId =
            new IntegerField<>(RComment.class, "expressionId");

    public static final StringKeyPathField<RComment> parentId =
            new StringKeyPathField<>(RComment.class, "parentId");

    public static final StringField<RComment> posterId =
            new StringField<>(RComment.class, "posterId");

    /**
     * The creation time appears twice, as this date field and as the long-typed timestamp below.
     * They are separate properties, so a condition on one does not involve the other.
     */
    public static final DateKeyPathField<RComment> createdDate =
            new DateKeyPathField<>(RComment.class, "createdDate");

    public static final BooleanField<RComment> heartedByMe =
            new BooleanField<>(RComment.class, "heartedByMe");

    /**
     * A long field, unlike expressionId above, so values given in conditions on it are longs.
     */
    public static final LongField<RComment> numHearts =
            new LongField<>(RComment.class, "numHearts");

    public static final BooleanField<RComment> flaggedByMe =
            new BooleanField<>(RComment.class, "flaggedByMe");

    public static final BooleanField<RComment> createdByMe =
            new BooleanField<>(RComment.class, "createdByMe");

    public static final StringField<RComment> languageValue =
            new StringField<>(RComment.class, "languageValue");

    /**
     * A short-typed key-path field named syncStatusValue appears in every fields class here except
     * AchievementFields.
     */
    public static final ShortKeyPathField<RComment> syncStatusValue =
            new ShortKeyPathField<>(RComment.class, "syncStatusValue");

    public static final StringField<RComment> posterProfileImageId =
            new StringField<>(RComment.class, "posterProfileImageId");

    public static final StringField<RComment> posterFullname =
            new StringField<>(RComment.class, "posterFullname");

    public static final LongField<RComment> timestamp =
            new LongField<>(RComment.class, "timestamp");

    public static final BooleanField<RComment> isAdult =
            new BooleanField<>(RComment.class, "isAdult");

}
