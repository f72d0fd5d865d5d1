/*
 * Provides typed query-field constants for RPersona. Each constant pairs the model class with one
 * property-name string and is created once at class load. They cover colours, gendered names,
 * descriptions, offsets and sort keys, flags, and aggregate counts. Gendered properties come in
 * female and male pairs that share a descriptor class, so code choosing between them can switch
 * constants without changing value types.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RPersona;

import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.IntegerField;
import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Property-name strings must match RPersona exactly; a renamed model property is not caught at
 * compile time.
 */
public class PersonaFields {
    public static final IntegerField<RPersona> backColor = new IntegerField(RPersona.class, "backColor");
    public static final IntegerField<RPersona> buttonColor = new IntegerField(RPersona.class, "buttonColor");
    public static final IntegerField<RPersona> communityUnlockPrice = new IntegerField(RPersona.class, "communityUnlockPrice");
    public static final StringField<RPersona> femaleDescription = new StringField(RPersona.class, "femaleDescription");
    public static final StringField<RPersona> maleDescription = new StringField(RPersona.class, "maleDescription");
    public static final IntegerField<RPersona> femaleOffsetX = new IntegerField(RPersona.class, "femaleOffsetX");
    public static final IntegerField<RPersona> femaleOffsetY = new IntegerField(RPersona.class, "femaleOffsetY");
    /**
     * femaleSortName and maleSortName are key-path string descriptors, while the matching sort
     * orders are plain int descriptors. Code that picks one pair by gender gets different wrapper
     * types for the name and the order.
     */
    public static final StringKeyPathField<RPersona> femaleSortName = new StringKeyPathField(RPersona.class, "femaleSortName");
    public static final IntegerField<RPersona> femaleSortOrder = new IntegerField(RPersona.class, "femaleSortOrder");
    public static final StringField<RPersona> icebreakerMessage = new StringField(RPersona.class, "icebreakerMessage");
    public static final IntegerField<RPersona> color = new IntegerField(RPersona.class, "color");
    /**
     * isAdult and isMature are key-path booleans, the same classes JotFields uses for its isAdult
     * and isMature properties.
     */
    public static final BooleanKeyPathField<RPersona> isAdult = new BooleanKeyPathField(RPersona.class, "isAdult");
    public static final BooleanKeyPathField<RPersona> isMature = new BooleanKeyPathField(RPersona.class, "isMature");
    public static final IntegerField<RPersona> maleOffsetX = new IntegerField(RPersona.class, "maleOffsetX");
    public static final IntegerField<RPersona> maleOffsetY = new IntegerField(RPersona.class, "maleOffsetY");
    public static final StringKeyPathField<RPersona> maleSortName = new StringKeyPathField(RPersona.class, "maleSortName");
    public static final IntegerField<RPersona> maleSortOrder = new IntegerField(RPersona.class, "maleSortOrder");
    /**
     * personaId is the only key-path int descriptor here. ProfileFactAnswerFields declares its
     * personaId with the same class, so both take int comparison values.
     */
    public static final IntegerKeyPathField<RPersona> personaId = new IntegerKeyPathField(RPersona.class, "personaId");
    public static final StringField<RPersona> femaleName = new StringField(RPersona.class, "femaleName");
    public static final StringField<RPersona> maleName = new StringField(RPersona.class, "maleName");
    public static final IntegerField<RPersona> textColor = new IntegerField(RPersona.class, "textColor");
    public static final StringField<RPersona> title = new StringField(RPersona.class, "title");

    /**
     * The count properties are int-valued, so they hold values up to 2147483647.
     * topContributorsCSV is a plain string descriptor.
     */
    public static final IntegerField<RPersona> numJots = new IntegerField(RPersona.class, "numJots");
    public static final IntegerField<RPersona> numMembers = new IntegerField(RPersona.class, "numMembers");
    public static final IntegerField<RPersona> numCommunities = new IntegerField(RPersona.class, "numCommunities");
    public static final StringField<RPersona> topContributorsCSV = new StringField(RPersona.class, "topContributorsCSV");
}
