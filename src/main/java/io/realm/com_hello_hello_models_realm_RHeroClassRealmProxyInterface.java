/*
 * Declares the accessor contract for a hero class record: 27 fields, each read by a realmGet$
 * method and written by a realmSet$ method whose parameter has the getter's return type, 54
 * methods in all. Thirteen fields are int values: the two colors, heroClassId, and per-gender
 * height, width, offsets and sort order. The other fourteen are Strings for name, title and the
 * description parts. No method has a default body, so an implementer must supply every pair.
 */
package io.realm;

/**
 * Field accessors of {@code RHeroClass}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RHeroClassRealmProxy}.
 */
public interface com_hello_hello_models_realm_RHeroClassRealmProxyInterface {
    int realmGet$darkColor();
    void realmSet$darkColor(int value);
    /**
     * Male and female variants each get the same five int fields: height, width, offsetX, offsetY
     * and sortOrder. They are separate pairs, not a shared structure indexed by gender.
     */
    int realmGet$femaleHeight();
    void realmSet$femaleHeight(int value);
    int realmGet$femaleOffsetX();
    void realmSet$femaleOffsetX(int value);
    int realmGet$femaleOffsetY();
    void realmSet$femaleOffsetY(int value);
    int realmGet$femaleSortOrder();
    void realmSet$femaleSortOrder(int value);
    int realmGet$femaleWidth();
    void realmSet$femaleWidth(int value);
    /**
     * Descriptions come in four groups of three parts, P1 to P3: first person, first person
     * female, third person and third person female. That is twelve String pairs in all.
     */
    String realmGet$firstPersonDescriptionP1();
    void realmSet$firstPersonDescriptionP1(String value);
    String realmGet$firstPersonDescriptionP2();
    void realmSet$firstPersonDescriptionP2(String value);
    String realmGet$firstPersonDescriptionP3();
    void realmSet$firstPersonDescriptionP3(String value);
    String realmGet$firstPersonDescriptionFemaleP1();
    void realmSet$firstPersonDescriptionFemaleP1(String value);
    String realmGet$firstPersonDescriptionFemaleP2();
    void realmSet$firstPersonDescriptionFemaleP2(String value);
    String realmGet$firstPersonDescriptionFemaleP3();
    void realmSet$firstPersonDescriptionFemaleP3(String value);
    int realmGet$heroClassId();
    void realmSet$heroClassId(int value);
    int realmGet$lightColor();
    void realmSet$lightColor(int value);
    int realmGet$maleHeight();
    void realmSet$maleHeight(int value);
    int realmGet$maleOffsetX();
    void realmSet$maleOffsetX(int value);
    int realmGet$maleOffsetY();
    void realmSet$maleOffsetY(int value);
    int realmGet$maleSortOrder();
    void realmSet$maleSortOrder(int value);
    int realmGet$maleWidth();
    void realmSet$maleWidth(int value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$thirdPersonDescriptionP1();
    void realmSet$thirdPersonDescriptionP1(String value);
    String realmGet$thirdPersonDescriptionP2();
    void realmSet$thirdPersonDescriptionP2(String value);
    String realmGet$thirdPersonDescriptionP3();
    void realmSet$thirdPersonDescriptionP3(String value);
    String realmGet$thirdPersonDescriptionFemaleP1();
    void realmSet$thirdPersonDescriptionFemaleP1(String value);
    String realmGet$thirdPersonDescriptionFemaleP2();
    void realmSet$thirdPersonDescriptionFemaleP2(String value);
    String realmGet$thirdPersonDescriptionFemaleP3();
    void realmSet$thirdPersonDescriptionFemaleP3(String value);
    String realmGet$title();
    void realmSet$title(String value);
}
