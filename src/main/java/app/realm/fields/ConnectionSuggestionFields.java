/*
 * Describes the queryable properties of RConnectionSuggestion as static typed descriptors, each
 * pairing the model class with a property name for use in ModelQuery. The properties include an
 * integer score, four double-typed scores, icebreaker-related strings with one date, integer
 * mutual counts and sync state. The descriptor type sets the Java value type each condition takes.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RConnectionSuggestion;

import realm.query.fields.BooleanField;
import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.DateField;
import realm.query.fields.DoubleField;
import realm.query.fields.IntegerField;
import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RConnectionSuggestion}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class ConnectionSuggestionFields {

    public static final StringKeyPathField<RConnectionSuggestion> userId =
            new StringKeyPathField<>(RConnectionSuggestion.class, "userId");

    /**
     * Integer-typed, while personaScore, distanceScore, ageScore and compatibilityScore below are
     * double-typed, so the values passed for them differ in Java type.
     */
    public static final IntegerField<RConnectionSuggestion> score =
            new IntegerField<>(RConnectionSuggestion.class, "score");

    /**
     * Plain boolean, whereas isIcebreaker below uses the key-path boolean type.
     */
    public static final BooleanField<RConnectionSuggestion> incognito =
            new BooleanField<>(RConnectionSuggestion.class, "incognito");

    public static final DoubleField<RConnectionSuggestion> personaScore =
            new DoubleField<>(RConnectionSuggestion.class, "personaScore");

    public static final DoubleField<RConnectionSuggestion> distanceScore =
            new DoubleField<>(RConnectionSuggestion.class, "distanceScore");

    public static final DoubleField<RConnectionSuggestion> ageScore =
            new DoubleField<>(RConnectionSuggestion.class, "ageScore");

    public static final DoubleField<RConnectionSuggestion> compatibilityScore =
            new DoubleField<>(RConnectionSuggestion.class, "compatibilityScore");

    public static final BooleanKeyPathField<RConnectionSuggestion> isIcebreaker =
            new BooleanKeyPathField<>(RConnectionSuggestion.class, "isIcebreaker");

    /**
     * Declared as one string field even though its name ends in CSV, like
     * icebreakerMessagePersonaIdsCSV below.
     */
    public static final StringKeyPathField<RConnectionSuggestion> bestJotsCSV =
            new StringKeyPathField<>(RConnectionSuggestion.class, "bestJotsCSV");

    /**
     * Integer key-path field. The other integer fields here (score, expressionId and the two
     * mutual counts) use the plain IntegerField.
     */
    public static final IntegerKeyPathField<RConnectionSuggestion> myAffinityRank =
            new IntegerKeyPathField<>(RConnectionSuggestion.class, "myAffinityRank");

    public static final ShortKeyPathField<RConnectionSuggestion> syncStatusValue =
            new ShortKeyPathField<>(RConnectionSuggestion.class, "syncStatusValue");

    /**
     * The icebreaker message properties run from here to icebreakerMessageCreatedDate. They are
     * four separate properties: three strings and one date.
     */
    public static final StringField<RConnectionSuggestion> icebreakerMessageSenderId =
            new StringField<>(RConnectionSuggestion.class, "icebreakerMessageSenderId");

    public static final StringField<RConnectionSuggestion> icebreakerMessagePersonaIdsCSV =
            new StringField<>(RConnectionSuggestion.class, "icebreakerMessagePersonaIdsCSV");

    public static final StringField<RConnectionSuggestion> icebreakerMessage =
            new StringField<>(RConnectionSuggestion.class, "icebreakerMessage");

    public static final DateField<RConnectionSuggestion> icebreakerMessageCreatedDate =
            new DateField<>(RConnectionSuggestion.class, "icebreakerMessageCreatedDate");

    public static final IntegerField<RConnectionSuggestion> expressionId =
            new IntegerField<>(RConnectionSuggestion.class, "expressionId");

    public static final IntegerField<RConnectionSuggestion> numMutualFriends =
            new IntegerField<>(RConnectionSuggestion.class, "numMutualFriends");

    public static final IntegerField<RConnectionSuggestion> numMutualCommunities =
            new IntegerField<>(RConnectionSuggestion.class, "numMutualCommunities");

    /**
     * A plain string property, separate from the boolean isIcebreaker above.
     */
    public static final StringField<RConnectionSuggestion> icebreakerTypesValue =
            new StringField<>(RConnectionSuggestion.class, "icebreakerTypesValue");
}
