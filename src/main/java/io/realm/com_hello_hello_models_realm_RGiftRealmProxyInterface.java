/*
 * Declares matched realmGet$ and realmSet$ accessors for fourteen persisted fields: three int,
 * three short, two boolean and six String. Each getter returns the type its setter takes, so a
 * value that is read can be written back unchanged.
 */
package io.realm;

/**
 * The price, unlockLevel and syncStatusValue accessors are short, so they only carry values from
 * -32768 to 32767.
 */
public interface com_hello_hello_models_realm_RGiftRealmProxyInterface {
    public int realmGet$giftId();
    public void realmSet$giftId(int value);
    public short realmGet$price();
    public void realmSet$price(short value);
    public short realmGet$unlockLevel();
    public void realmSet$unlockLevel(short value);
    public boolean realmGet$isMature();
    public void realmSet$isMature(boolean value);
    public boolean realmGet$isHidden();
    public void realmSet$isHidden(boolean value);
    /**
     * sortOrder and category, like giftId, are int, so unlike the short fields they hold any
     * 32-bit value. Copying one of them into a short field would keep only its low 16 bits; for
     * example, 40000 would become -25536.
     */
    public int realmGet$sortOrder();
    public void realmSet$sortOrder(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
    public String realmGet$senderSentence();
    public void realmSet$senderSentence(String value);
    public String realmGet$recipientSentence();
    public void realmSet$recipientSentence(String value);
    public String realmGet$guestSentence();
    public void realmSet$guestSentence(String value);
    public String realmGet$quality();
    public void realmSet$quality(String value);
    public int realmGet$category();
    public void realmSet$category(int value);
    public short realmGet$syncStatusValue();
    public void realmSet$syncStatusValue(short value);
}
