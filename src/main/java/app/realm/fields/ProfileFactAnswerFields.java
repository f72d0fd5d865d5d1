/*
 * Declares typed query-field constants for RProfileFactAnswer, one static final descriptor per
 * property, each built from the model class and a property-name string at class load.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RProfileFactAnswer;

import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

public class ProfileFactAnswerFields {
    /**
     * uniqueId is a plain StringField, while profileFactUniqueId and userId use
     * StringKeyPathField. personaId takes int comparison values.
     */
    public static final StringField<RProfileFactAnswer> uniqueId = new StringField(RProfileFactAnswer.class, "uniqueId");
    public static final IntegerKeyPathField<RProfileFactAnswer> personaId = new IntegerKeyPathField(RProfileFactAnswer.class, "personaId");
    public static final StringKeyPathField<RProfileFactAnswer> profileFactUniqueId = new StringKeyPathField(RProfileFactAnswer.class, "profileFactUniqueId");
    public static final StringField<RProfileFactAnswer> answer = new StringField(RProfileFactAnswer.class, "answer");
    public static final StringKeyPathField<RProfileFactAnswer> userId = new StringKeyPathField(RProfileFactAnswer.class, "userId");
}
