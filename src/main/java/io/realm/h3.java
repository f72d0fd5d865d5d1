package io.realm;

/**
 * The field accessors of {@code RPersona} under the name its proxy {@link com_hello_hello_models_realm_RPersonaRealmProxy} implements.
 */
public interface h3 extends com_hello_hello_models_realm_RPersonaRealmProxyInterface {
}
