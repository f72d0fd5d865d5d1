/*
 * Holds typed query-field constants for RMessage. Each is a static final descriptor of the model
 * class plus a property-name string, fixed when the class loads. Together they cover message
 * identity, content, gift and item details, open state, sync status and image aspect.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RMessage;

import realm.query.fields.BooleanField;
import realm.query.fields.DateField;
import realm.query.fields.DoubleField;
import realm.query.fields.ShortField;
import realm.query.fields.StringField;
import realm.query.fields.StringKeyPathField;

/**
 * Only messageId uses a key-path descriptor class; every other property here uses the plain
 * variant of its type.
 */
public class MessageFields {
    public static final StringKeyPathField<RMessage> messageId = new StringKeyPathField(RMessage.class, "messageId");
    public static final StringField<RMessage> conversationId = new StringField(RMessage.class, "conversationId");
    public static final DateField<RMessage> createdDate = new DateField(RMessage.class, "createdDate");
    public static final BooleanField<RMessage> giftPrivate = new BooleanField(RMessage.class, "giftPrivate");
    public static final StringField<RMessage> imageId = new StringField(RMessage.class, "imageId");
    public static final StringField<RMessage> itemFilename = new StringField(RMessage.class, "itemFilename");
    /**
     * itemId is short-valued, so comparison values are limited to -32768 to 32767.
     */
    public static final ShortField<RMessage> itemId = new ShortField(RMessage.class, "itemId");
    public static final StringField<RMessage> localImageId = new StringField(RMessage.class, "localImageId");
    public static final StringField<RMessage> message = new StringField(RMessage.class, "message");
    public static final StringField<RMessage> openItemText = new StringField(RMessage.class, "openItemText");
    public static final BooleanField<RMessage> opened = new BooleanField(RMessage.class, "opened");
    public static final StringField<RMessage> senderUserId = new StringField(RMessage.class, "senderUserId");
    /**
     * Unlike the other holders in this package, syncStatusValue here is a plain ShortField rather
     * than a ShortKeyPathField. Code that expects the key-path type for this constant will not
     * compile against it.
     */
    public static final ShortField<RMessage> syncStatusValue = new ShortField(RMessage.class, "syncStatusValue");
    public static final StringField<RMessage> typeValue = new StringField(RMessage.class, "typeValue");

    /**
     * imageAspect compares doubles, so exact-match filters depend on identical floating-point
     * values.
     */
    public static final DoubleField<RMessage> imageAspect = new DoubleField(RMessage.class, "imageAspect");
}
