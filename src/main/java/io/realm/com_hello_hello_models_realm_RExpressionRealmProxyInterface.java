/*
 * Declares a matching get and set accessor for each of 17 persisted fields, so callers can read
 * and write them without knowing which class implements them. Each realmGet$ pairs with a
 * realmSet$ of the same type, so a field added to one list needs its partner in the other.
 */
package io.realm;

/**
 * Field accessors of {@code RExpression}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RExpressionRealmProxy}.
 */
public interface com_hello_hello_models_realm_RExpressionRealmProxyInterface {
    String realmGet$chatSentence();
    String realmGet$displayTitle();
    int realmGet$expressionId();
    String realmGet$filename();
    boolean realmGet$isMature();
    boolean realmGet$isSingleUser();
    /**
     * price, syncStatusValue and unlockLevel are typed short, so their values lie between -32768
     * and 32767.
     */
    short realmGet$price();
    boolean realmGet$purchased();
    String realmGet$recipientGenderValue();
    String realmGet$recipientSentence();
    String realmGet$senderGenderValue();
    String realmGet$senderSentence();
    int realmGet$sortOrder();
    short realmGet$syncStatusValue();
    String realmGet$title();
    short realmGet$unlockLevel();
    String realmGet$videoMd5();
    void realmSet$chatSentence(String value);
    void realmSet$displayTitle(String value);
    void realmSet$expressionId(int value);
    void realmSet$filename(String value);
    void realmSet$isMature(boolean value);
    void realmSet$isSingleUser(boolean value);
    void realmSet$price(short value);
    void realmSet$purchased(boolean value);
    void realmSet$recipientGenderValue(String value);
    void realmSet$recipientSentence(String value);
    void realmSet$senderGenderValue(String value);
    void realmSet$senderSentence(String value);
    void realmSet$sortOrder(int value);
    /**
     * An int caller must cast to short, which keeps only the low 16 bits, so 40000 would arrive as
     * -25536.
     */
    void realmSet$syncStatusValue(short value);
    void realmSet$title(String value);
    void realmSet$unlockLevel(short value);
    void realmSet$videoMd5(String value);
}
