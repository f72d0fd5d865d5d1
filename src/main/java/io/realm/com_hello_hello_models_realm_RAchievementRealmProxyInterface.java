/*
 * Declares a getter and setter pair for each of twelve fields, so that code can read and write
 * them through this one type; each setter takes the same type its getter returns.
 */
package io.realm;

/**
 * Field accessors of {@code RAchievement}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RAchievementRealmProxy}.
 */
public interface com_hello_hello_models_realm_RAchievementRealmProxyInterface {
    int realmGet$achievementId();
    void realmSet$achievementId(int value);
    String realmGet$criteria1();
    void realmSet$criteria1(String value);
    String realmGet$criteria2();
    void realmSet$criteria2(String value);
    String realmGet$criteria3();
    void realmSet$criteria3(String value);
    /**
     * criteriaCount and rank use short, so any value passed in must fit in -32768 to 32767.
     */
    short realmGet$criteriaCount();
    void realmSet$criteriaCount(short value);
    String realmGet$femaleIcon();
    void realmSet$femaleIcon(String value);
    String realmGet$femaleName();
    void realmSet$femaleName(String value);
    String realmGet$group();
    void realmSet$group(String value);
    String realmGet$maleIcon();
    void realmSet$maleIcon(String value);
    String realmGet$maleName();
    void realmSet$maleName(String value);
    int realmGet$personaId();
    void realmSet$personaId(int value);
    short realmGet$rank();
    void realmSet$rank(short value);
}
