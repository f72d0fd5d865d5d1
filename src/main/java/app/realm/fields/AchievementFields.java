/*
 * Declares a static, typed field descriptor for each listed RAchievement property, pairing the
 * model class with that property's name string. Query code such as ModelQuery takes these
 * constants in place of raw strings. The generic parameter binds each descriptor to RAchievement,
 * so a ModelQuery over another model rejects it at compile time. Renaming a constant leaves
 * queries unchanged, because the string literal is what names the property.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RAchievement;

import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RAchievement}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class AchievementFields {

    public static final IntegerKeyPathField<RAchievement> achievementId =
            new IntegerKeyPathField<>(RAchievement.class, "achievementId");

    public static final StringField<RAchievement> criteria1 =
            new StringField<>(RAchievement.class, "criteria1");

    public static final StringField<RAchievement> criteria2 =
            new StringField<>(RAchievement.class, "criteria2");

    public static final StringField<RAchievement> criteria3 =
            new StringField<>(RAchievement.class, "criteria3");

    public static final ShortField<RAchievement> criteriaCount =
            new ShortField<>(RAchievement.class, "criteriaCount");

    public static final StringField<RAchievement> femaleIcon =
            new StringField<>(RAchievement.class, "femaleIcon");

    public static final StringField<RAchievement> femaleName =
            new StringField<>(RAchievement.class, "femaleName");

    public static final StringKeyPathField<RAchievement> group =
            new StringKeyPathField<>(RAchievement.class, "group");

    public static final StringField<RAchievement> maleIcon =
            new StringField<>(RAchievement.class, "maleIcon");

    public static final StringField<RAchievement> maleName =
            new StringField<>(RAchievement.class, "maleName");

    public static final IntegerKeyPathField<RAchievement> personaId =
            new IntegerKeyPathField<>(RAchievement.class, "personaId");

    /**
     * This rank is short-typed here but long-typed in CommunityFields and CommunityMemberFields,
     * so a value passed for rank must match this model's type.
     */
    public static final ShortKeyPathField<RAchievement> rank =
            new ShortKeyPathField<>(RAchievement.class, "rank");

}
