// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsList;

import java.util.Arrays;

/** A list field; the work is in {@link t0}. */
public class RealmList<E> extends t0<E> {
    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super();
        addAll(Arrays.asList(objects));
    }

    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        super(clazz, osList, realm);
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        addListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        addListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        realm.removeCollectionListener(this, listener);
    }

    public void removeAllChangeListeners() {
        if (realm != null) {
            realm.removeCollectionListener(this, null);
        }
    }
}
