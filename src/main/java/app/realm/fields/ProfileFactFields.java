package app.realm.fields;

import com.hello.hello.models.realm.RProfileFact;

import realm.query.fields.BooleanField;
import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.IntegerField;
import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Collection of fields for the {@link RProfileFact} entity.
 */
public class ProfileFactFields {

    /**
     * Field with information about the unique ID of a fact.
     */
    public static final StringKeyPathField<RProfileFact> uniqueId = new StringKeyPathField<>(RProfileFact.class, "uniqueId");

    /**
     * Field with information about the ID of a fact.
     */
    public static final IntegerField<RProfileFact> factId = new IntegerField<>(RProfileFact.class, "factId");

    /**
     * Field with information about the persona id associated with the fact.
     */
    public static final IntegerKeyPathField<RProfileFact> personaId = new IntegerKeyPathField<>(RProfileFact.class, "personaId");

    /**
     * Field with information about the order of the fact.
     */
    public static final IntegerField<RProfileFact> order = new IntegerField<>(RProfileFact.class, "order");

    /**
     * Field with information about the display name of the fact.
     */
    public static final StringField<RProfileFact> displayName = new StringField<>(RProfileFact.class, "displayName");

    /**
     * Field with information about the name of the fact when editing a fact.
     */
    public static final StringField<RProfileFact> editName = new StringField<>(RProfileFact.class, "editName");

    /**
     * Field with information about the available options for a fact.
     */
    public static final StringField<RProfileFact> options = new StringField<>(RProfileFact.class, "options");

    /**
     * Field with information about the category of a fact.
     */
    public static final StringField<RProfileFact> category = new StringField<>(RProfileFact.class, "category");

    /**
     * Field with information about the type of a fact.
     */
    public static final StringField<RProfileFact> type = new StringField<>(RProfileFact.class, "type");

    /**
     * Field with information about the condition of a fact.
     */
    public static final IntegerField<RProfileFact> condition = new IntegerField<>(RProfileFact.class, "condition");

    /**
     * Field with information about whether the fact is a trigger.
     */
    public static final BooleanField<RProfileFact> isTrigger = new BooleanField<>(RProfileFact.class, "isTrigger");

    /**
     * A field providing information about the visibility of a {@link RProfileFact}.
     */
    public static final BooleanKeyPathField<RProfileFact> factVisible = new BooleanKeyPathField<>(RProfileFact.class, "factVisible");
}
