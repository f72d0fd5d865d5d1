/*
 * Declares one static query-field descriptor per stored property of RGift. Each descriptor pairs
 * the model class with the property's name as a string, so code can refer to gift properties
 * through typed constants instead of raw strings. The constants are built once, when the class is
 * first loaded, and hold no state beyond that pairing.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RGift;

import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.IntegerKeyPathField;
import realm.query.fields.ShortField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringField;

/**
 * Each string must match the RGift property name exactly. The compiler does not link the two, so a
 * typo or a renamed model property compiles cleanly and only shows up when the descriptor is used.
 */
public class GiftFields {
    public static final IntegerKeyPathField<RGift> giftId = new IntegerKeyPathField(RGift.class, "giftId");
    public static final IntegerKeyPathField<RGift> category = new IntegerKeyPathField(RGift.class, "category");
    public static final StringField<RGift> filename = new StringField(RGift.class, "filename");
    public static final StringField<RGift> guestSentence = new StringField(RGift.class, "guestSentence");
    public static final BooleanKeyPathField<RGift> isMature = new BooleanKeyPathField(RGift.class, "isMature");
    /**
     * As a ShortField, any value compared against price must fit Java's short range of -32768 to
     * 32767; the same holds for unlockLevel.
     */
    public static final ShortField<RGift> price = new ShortField(RGift.class, "price");
    public static final StringField<RGift> quality = new StringField(RGift.class, "quality");
    public static final StringField<RGift> recipientSentence = new StringField(RGift.class, "recipientSentence");
    public static final StringField<RGift> senderSentence = new StringField(RGift.class, "senderSentence");
    public static final ShortKeyPathField<RGift> syncStatusValue = new ShortKeyPathField(RGift.class, "syncStatusValue");
    public static final StringField<RGift> title = new StringField(RGift.class, "title");
    public static final ShortField<RGift> unlockLevel = new ShortField(RGift.class, "unlockLevel");
    public static final BooleanKeyPathField<RGift> isHidden = new BooleanKeyPathField(RGift.class, "isHidden");
    public static final IntegerKeyPathField<RGift> sortOrder = new IntegerKeyPathField(RGift.class, "sortOrder");
}
