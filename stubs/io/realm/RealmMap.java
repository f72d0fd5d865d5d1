// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import java.util.LinkedHashMap;

/** A map of values; unmanaged here. */
public class RealmMap<K, V> extends LinkedHashMap<K, V> {
}
