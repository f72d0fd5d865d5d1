package io.realm;

/**
 * Field accessors of {@code RActivityTypeIntegerModel}, implemented by its proxy {@link com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy}.
 */
public interface com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxyInterface {
    /**
     * com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy implements these. A field added to the model needs a getter/setter pair here and in com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.
     */
    String realmGet$ActivityType();
    void realmSet$ActivityType(String value);

    int realmGet$count();
    void realmSet$count(int value);
}
