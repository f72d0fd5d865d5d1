package io.realm;

/**
 * Map keyed by {@link String}.
 */
public class s0<V> extends RealmMap<String, V> {
}
