package io.realm;

/**
 * Map keyed by {@link String}.
 */
public class RealmDictionary<V> extends RealmMap<String, V> {
}
