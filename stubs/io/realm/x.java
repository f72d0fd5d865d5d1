// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsList;

/** ManagedListOperator under its short name: typed access to a list cell. */
abstract class x<T> {
    final BaseRealm a;
    final OsList b;
    final Class<T> c;

    x(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.a = realm;
        this.b = osList;
        this.c = clazz;
    }

    public abstract void c(Object value);

    protected abstract void e(Object value);

    public abstract void j(int location, Object value);

    protected abstract void q(int location, Object value);

    public abstract T g(int location);

    void d(int location) {
        if (location < 0 || location > b.size()) {
            throw new IndexOutOfBoundsException("Invalid index " + location + ", size is " + b.size());
        }
    }
}
