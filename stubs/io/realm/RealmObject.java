// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.List;

/**
 * The base of every model class. Its constructor binds a generated proxy to its row; the static
 * members answer for any model object.
 */
public abstract class RealmObject implements RealmModel {

    protected RealmObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObjectProxy;
    }

    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            return object != null;
        }
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        Row row = state.getRow$realm();
        return row != null && !state.getRealm$realm().isClosed() && row.isValid();
    }

    /**
     * This stub always returns false, while Realm reports whether a managed object's Realm is
     * frozen and returns false only for unmanaged objects.
     */
    public static boolean isFrozen(RealmModel object) {
        return false;
    }

    public static void deleteFromRealm(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        state.getRealm$realm().checkIfValid();
        if (!isValid(object)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        state.getRow$realm().getTable().deleteRow(state.getRow$realm().getObjectKey());
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        ObjectWatch.of(object).add(listener);
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        ObjectWatch.of(object).remove(listener);
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        ObjectWatch.of(object).remove(null);
    }

    /** One managed object as a collection that a listener can watch. */
    static final class ObjectWatch implements BaseRealm.LiveCollection {
        final RealmModel object;

        private ObjectWatch(RealmModel object) {
            this.object = object;
        }

        static ObjectWatch of(RealmModel object) {
            if (!(object instanceof RealmObjectProxy)) {
                throw new IllegalArgumentException("Cannot add a listener to an unmanaged RealmObject.");
            }
            return new ObjectWatch(object);
        }

        private BaseRealm realm() {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
        }

        void add(Object listener) {
            realm().addCollectionListener(this, listener);
        }

        void remove(Object listener) {
            for (BaseRealm.CollectionListener entry : realm().collectionListeners) {
                if (entry.collection instanceof ObjectWatch && ((ObjectWatch) entry.collection).object == object
                        && (listener == null || entry.listener == listener)) {
                    realm().collectionListeners.remove(entry);
                }
            }
        }

        @Override
        public List<Long> keysForListener() {
            Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
            return row.isValid() ? Collections.singletonList(row.getObjectKey()) : Collections.<Long>emptyList();
        }

        @Override
        public String tableName() {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getTable().getName();
        }
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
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
