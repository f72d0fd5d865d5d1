// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** The base of the model classes; the static and obfuscated members are in {@link z0}. */
public abstract class RealmObject extends z0 {

    public final boolean isValid() {
        return z0.isValid(this);
    }

    public final boolean isManaged() {
        return z0.isManaged(this);
    }

    public final void deleteFromRealm() {
        z0.deleteFromRealm(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        ObjectWatch.of(this).add(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        ObjectWatch.of(this).remove(listener);
    }

    public final void removeAllChangeListeners() {
        ObjectWatch.of(this).remove(null);
    }
}
