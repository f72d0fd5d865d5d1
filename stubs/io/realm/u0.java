// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import java.util.LinkedHashMap;

/** RealmMap under its short name; unmanaged here. */
public class u0<K, V> extends LinkedHashMap<K, V> {
}
