// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsList;

/** Typed access to a list cell. */
abstract class ManagedListOperator<T> {
    final BaseRealm realm;
    final OsList osList;
    final Class<T> clazz;

    ManagedListOperator(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.realm = realm;
        this.osList = osList;
        this.clazz = clazz;
    }

    public abstract void appendValue(Object value);

    protected abstract void checkValidValue(Object value);

    public abstract void insertValue(int location, Object value);

    protected abstract void setValue(int location, Object value);

    public abstract T get(int location);

    void checkInsertIndex(int location) {
        if (location < 0 || location > osList.size()) {
            throw new IndexOutOfBoundsException("Invalid index " + location + ", size is " + osList.size());
        }
    }
}
