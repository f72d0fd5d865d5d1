package io.realm;

/**
 * Field accessors of {@code KpProgressInfo}, implemented by the model and by its proxy {@link com_hello_hello_models_KpProgressInfoRealmProxy}.
 */
public interface com_hello_hello_models_KpProgressInfoRealmProxyInterface {
    Long realmGet$level();
    void realmSet$level(Long value);
    Long realmGet$kp();
    void realmSet$kp(Long value);
    Long realmGet$minKp();
    void realmSet$minKp(Long value);
    Long realmGet$maxKp();
    void realmSet$maxKp(Long value);
}
