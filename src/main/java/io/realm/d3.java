package io.realm;

/**
 * The field accessors of {@code RPersonaCategories} under the name its proxy {@link c3} implements.
 */
public interface d3 extends RPersonaCategoriesRealmProxyInterface {
}
