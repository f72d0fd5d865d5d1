// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.Table;

import java.util.List;
import java.util.function.Supplier;

/** The live result of a query; the work is in {@link c1}. */
public class RealmResults<E> extends c1<E> {
    RealmResults(BaseRealm realm, Class<E> clazz, Table table, Supplier<List<Long>> query) {
        super(realm, clazz, table, query);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.addCollectionListener(this, listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.addCollectionListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.removeCollectionListener(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.removeCollectionListener(this, listener);
    }

    public void removeAllChangeListeners() {
        W();
    }
}
