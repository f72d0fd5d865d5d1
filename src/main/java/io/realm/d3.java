package io.realm;

/**
 * The field accessors of {@code RPersonaCategories} under the name its proxy {@link com_hello_hello_models_realm_RPersonaCategoriesRealmProxy} implements.
 */
public interface d3 extends com_hello_hello_models_realm_RPersonaCategoriesRealmProxyInterface {
}
