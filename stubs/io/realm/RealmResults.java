// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The live result of a query. It runs the query again when the data changed since it last looked.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E>, BaseRealm.LiveCollection {
    final BaseRealm realm;
    final Class<E> clazz;
    final Table table;
    private final Supplier<List<Long>> query;
    private List<Long> keys;
    private long seenMutation = -1;

    RealmResults(BaseRealm realm, Class<E> clazz, Table table, Supplier<List<Long>> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.query = query;
    }

    List<Long> keys() {
        long mutation = table.getSharedRealm().getMutationCount();
        if (keys == null || mutation != seenMutation) {
            List<Long> fresh = new ArrayList<>();
            for (long key : query.get()) {
                if (table.isValid(key)) {
                    fresh.add(key);
                }
            }
            keys = fresh;
            seenMutation = mutation;
        }
        return keys;
    }

    @Override
    public List<Long> keysForListener() {
        return new ArrayList<>(keys());
    }

    @Override
    public String tableName() {
        return table.getName();
    }

    @Override
    public int size() {
        if (!isValid()) {
            return 0;
        }
        return keys().size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public E get(int location) {
        realm.checkIfValid();
        return (E) realm.get((Class) clazz, keys().get(location));
    }

    /** As Realm's own: the iterator walks a snapshot, so objects the loop changes out of the query are still visited. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public java.util.Iterator<E> iterator() {
        java.util.Iterator<Long> snapshot = new ArrayList<>(keys()).iterator();
        return new java.util.Iterator<E>() {
            public boolean hasNext() {
                return snapshot.hasNext();
            }

            public E next() {
                return (E) realm.get((Class) clazz, snapshot.next());
            }
        };
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    @Override
    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, () -> new ArrayList<>(keys()));
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public RealmResults<E> sort(String[] fields, Sort[] orders) {
        return where().sort(fields, orders).findAll();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    /**
     * Realm itself throws IllegalStateException here outside a write transaction; this stub checks
     * only that the Realm is open, as deleteAllFromRealm and setString also do, and leaves any
     * further check to the table.
     */
    public void deleteFromRealm(int location) {
        realm.checkIfValid();
        table.deleteRow(keys().get(location));
    }

    @Override
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        List<Long> all = new ArrayList<>(keys());
        for (long key : all) {
            table.deleteRow(key);
        }
        return !all.isEmpty();
    }

    /** Writes the value into the field of every object in the results. */
    public void setString(String field, String value) {
        realm.checkIfValid();
        long column = table.getColumnKey(field);
        for (long key : new ArrayList<>(keys())) {
            table.set(key, column, value);
        }
    }

    public Number max(String field) { return where().max(field); }
    public Number min(String field) { return where().min(field); }
    public Number sum(String field) { return where().sum(field); }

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
        realm.removeCollectionListener(this, null);
    }
}
