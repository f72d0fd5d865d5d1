package io.realm;

/**
 * Field accessors of {@code RCompatibilityDescription}, implemented by the model and by its proxy {@link com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy}.
 */
public interface com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface {
    String realmGet$description();
    String realmGet$id();
    void realmSet$description(String value);
    void realmSet$id(String value);
}
