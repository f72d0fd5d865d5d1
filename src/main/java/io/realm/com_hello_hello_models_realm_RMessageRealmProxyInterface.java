/*
 * Declares fifteen matching getter and setter pairs, one per message field, so callers can read
 * and write those fields through either implementation.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of {@code RMessage}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RMessageRealmProxy}.
 */
public interface com_hello_hello_models_realm_RMessageRealmProxyInterface {
    /**
     * Getters come first, sorted by field name in code-point order (imageAspect before imageId),
     * and the setters follow in the same order with matching types.
     */
    String realmGet$conversationId();
    Date realmGet$createdDate();
    boolean realmGet$giftPrivate();
    double realmGet$imageAspect();
    String realmGet$imageId();
    String realmGet$itemFilename();
    /**
     * Declared as short, so itemId holds only -32768..32767.
     */
    short realmGet$itemId();
    String realmGet$localImageId();
    String realmGet$message();
    String realmGet$messageId();
    String realmGet$openItemText();
    boolean realmGet$opened();
    String realmGet$senderUserId();
    short realmGet$syncStatusValue();
    String realmGet$typeValue();
    /**
     * Marking a parameter final here does not bind implementers, who may declare it without final.
     */
    void realmSet$conversationId(final String value);
    void realmSet$createdDate(final Date value);
    void realmSet$giftPrivate(final boolean value);
    void realmSet$imageAspect(final double value);
    void realmSet$imageId(final String value);
    void realmSet$itemFilename(final String value);
    void realmSet$itemId(final short value);
    void realmSet$localImageId(final String value);
    void realmSet$message(final String value);
    void realmSet$messageId(final String value);
    void realmSet$openItemText(final String value);
    void realmSet$opened(final boolean value);
    void realmSet$senderUserId(final String value);
    void realmSet$syncStatusValue(final short value);
    void realmSet$typeValue(final String value);
}
