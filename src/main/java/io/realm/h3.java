package io.realm;

/**
 * The field accessors of {@code RPersona} under the name its proxy {@link g3} implements.
 */
public interface h3 extends RPersonaRealmProxyInterface {
}
