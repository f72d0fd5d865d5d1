// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** ProxyState under its short name. */
public class j0<E extends RealmModel> extends ProxyState<E> {
    public j0(E model) {
        super(model);
    }
}
