// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A list field. Unmanaged it is a plain list; managed it reads and writes the list cell of its row.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, BaseRealm.LiveCollection {
    private final List<E> unmanaged;
    final Class<E> clazz;
    final OsList osList;
    final BaseRealm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<>();
        this.clazz = null;
        this.osList = null;
        this.realm = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        this();
        addAll(Arrays.asList(objects));
    }

    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.osList = osList;
        this.realm = realm;
    }

    private boolean isModelList() {
        return RealmModel.class.isAssignableFrom(clazz);
    }

    @Override
    public boolean isManaged() {
        return realm != null;
    }

    @Override
    public boolean isValid() {
        return realm == null || (!realm.isClosed() && osList.isValid());
    }

    public boolean isLoaded() {
        return true;
    }

    @Override
    public int size() {
        if (!isManaged()) {
            return unmanaged.size();
        }
        // Realm's RealmList.size() throws IllegalStateException when a managed list's Realm is
        // closed, while this stub returns 0 once the list is no longer valid.
        return isValid() ? (int) osList.size() : 0;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public E get(int location) {
        if (!isManaged()) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        if (isModelList()) {
            return (E) realm.get((Class) clazz, osList.getRowKey(location));
        }
        Object value = osList.getValue(location);
        if (value instanceof Long && clazz == Integer.class) {
            value = ((Long) value).intValue();
        } else if (value instanceof Long && clazz == Short.class) {
            value = ((Long) value).shortValue();
        } else if (value instanceof Long && clazz == Byte.class) {
            value = ((Long) value).byteValue();
        } else if (value instanceof Date) {
            value = new Date(((Date) value).getTime());
        }
        return (E) value;
    }

    private long keyOf(E object) {
        if (!(object instanceof RealmObjectProxy) || !realm.owns((RealmModel) object)) {
            if (object instanceof RealmObjectProxy) {
                throw new IllegalArgumentException("Cannot copy an object from another Realm instance.");
            }
            Realm target = (Realm) realm;
            RealmModel model = (RealmModel) object;
            boolean hasPrimaryKey = realm.table(BaseRealm.modelClass(model)).getPrimaryKeyColumn() >= 0;
            return ((RealmObjectProxy) (hasPrimaryKey ? target.copyToRealmOrUpdate(model) : target.copyToRealm(model))).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
    }

    @Override
    public void add(int location, E object) {
        if (!isManaged()) {
            unmanaged.add(location, object);
            modCount++;
            return;
        }
        realm.checkIfValid();
        if (isModelList()) {
            if (object == null) {
                throw new IllegalArgumentException("RealmList does not accept null values.");
            }
            osList.insertRow(location, keyOf(object));
        } else {
            osList.insert(location, object);
        }
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        if (!isManaged()) {
            return unmanaged.set(location, object);
        }
        E old = get(location);
        if (isModelList()) {
            osList.setRow(location, keyOf(object));
        } else {
            osList.set(location, object);
        }
        return old;
    }

    @Override
    public E remove(int location) {
        if (!isManaged()) {
            modCount++;
            return unmanaged.remove(location);
        }
        E old = get(location);
        osList.remove(location);
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        if (!isManaged()) {
            unmanaged.clear();
        } else {
            realm.checkIfValid();
            osList.removeAll();
        }
        modCount++;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> where() {
        if (!isManaged() || !isModelList()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, () -> {
            List<Long> keys = new ArrayList<>();
            for (int i = 0; i < osList.size(); i++) {
                keys.add(osList.getRowKey(i));
            }
            return keys;
        });
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public void deleteFromRealm(int location) {
        if (!isManaged() || !isModelList()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        // Unlike Realm, which checks that the Realm is open and increments modCount when deleting
        // the item, this stub deletes the row without either step.
        long key = osList.getRowKey(location);
        realm.table((Class) clazz).deleteRow(key);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean deleteAllFromRealm() {
        if (!isManaged() || !isModelList()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        // Realm checks that its instance is open before deleting and increments modCount
        // afterwards, while this stub does neither.
        boolean any = osList.size() > 0;
        while (osList.size() > 0) {
            realm.table((Class) clazz).deleteRow(osList.getRowKey(0));
        }
        return any;
    }

    @Override
    public List<Long> keysForListener() {
        List<Long> keys = new ArrayList<>();
        if (isValid()) {
            for (int i = 0; i < osList.size(); i++) {
                Object v = osList.getValue(i);
                keys.add(v instanceof Long ? (Long) v : (long) i);
            }
        }
        return keys;
    }

    @Override
    public String tableName() {
        return osList.getTable().getName();
    }

    void addListener(Object listener) {
        if (!isManaged()) {
            throw new IllegalStateException("Only managed RealmList can be observed.");
        }
        realm.addCollectionListener(this, listener);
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
