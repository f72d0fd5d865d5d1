/*
 * Declares a getter and setter pair for each of twenty-six RPersona fields, so callers can read
 * and write them through one type without knowing which implementation they hold. Each pair uses
 * one type in both directions: int, boolean or String.
 */
package io.realm;

/**
 * Field accessors of {@code RPersona}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RPersonaRealmProxy}.
 */
public interface com_hello_hello_models_realm_RPersonaRealmProxyInterface {
    int realmGet$backColor();
    void realmSet$backColor(int value);
    int realmGet$buttonColor();
    void realmSet$buttonColor(int value);
    int realmGet$communityUnlockPrice();
    void realmSet$communityUnlockPrice(int value);
    String realmGet$femaleDescription();
    void realmSet$femaleDescription(String value);
    String realmGet$maleDescription();
    void realmSet$maleDescription(String value);
    int realmGet$femaleOffsetX();
    void realmSet$femaleOffsetX(int value);
    int realmGet$femaleOffsetY();
    void realmSet$femaleOffsetY(int value);
    String realmGet$femaleSortName();
    void realmSet$femaleSortName(String value);
    int realmGet$femaleSortOrder();
    void realmSet$femaleSortOrder(int value);
    String realmGet$icebreakerMessage();
    void realmSet$icebreakerMessage(String value);
    int realmGet$color();
    void realmSet$color(int value);
    /**
     * The boolean pairs and all the int pairs use primitives, so these accessors can never pass or
     * return null. Only the String pairs can.
     */
    boolean realmGet$isAdult();
    void realmSet$isAdult(boolean value);
    boolean realmGet$isMature();
    void realmSet$isMature(boolean value);
    int realmGet$maleOffsetX();
    void realmSet$maleOffsetX(int value);
    int realmGet$maleOffsetY();
    void realmSet$maleOffsetY(int value);
    String realmGet$maleSortName();
    void realmSet$maleSortName(String value);
    int realmGet$maleSortOrder();
    void realmSet$maleSortOrder(int value);
    /**
     * personaId is an int here, the same type RProfileFactAnswer uses for its own personaId.
     */
    int realmGet$personaId();
    void realmSet$personaId(int value);
    String realmGet$femaleName();
    void realmSet$femaleName(String value);
    String realmGet$maleName();
    void realmSet$maleName(String value);
    int realmGet$textColor();
    void realmSet$textColor(int value);
    String realmGet$title();
    void realmSet$title(String value);
    int realmGet$numJots();
    void realmSet$numJots(int value);
    int realmGet$numMembers();
    void realmSet$numMembers(int value);
    int realmGet$numCommunities();
    void realmSet$numCommunities(int value);
    String realmGet$topContributorsCSV();
    void realmSet$topContributorsCSV(String value);
}
