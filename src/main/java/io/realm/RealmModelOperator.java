package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Collections;

/**
 * Holds a Realm model object as its value.
 */
class RealmModelOperator extends RealmAnyOperator {

    private final Class<? extends RealmModel> modelClass;
    private final RealmModel model;

    /**
     * modelClass is the runtime class, which for a managed object is a proxy subclass; getTypedClass() maps it
     * back to the model class.
     */
    RealmModelOperator(RealmModel value) {
        super(RealmAny.Type.OBJECT);
        model = value;
        //noinspection unchecked
        modelClass = (Class<? extends RealmModel>) value.getClass();
    }

    private static <T extends RealmModel> T fetchManagedObject(BaseRealm realm, Class<T> clazz, NativeRealmAny nativeRealmAny) {
        return realm.get(clazz, nativeRealmAny.getRealmModelRowKey(), false, Collections.emptyList());
    }

    @Override
    protected NativeRealmAny createNativeRealmAny() {
        // Only instances of io.realm.internal.RealmObjectProxy convert to a native value; any other object throws
        // IllegalStateException.
        if (model instanceof io.realm.internal.RealmObjectProxy) {
            return new NativeRealmAny(getValue(io.realm.internal.RealmObjectProxy.class));
        } else {
            throw new IllegalStateException("Native RealmAny instances only allow managed Realm objects or primitives");
        }
    }

    <T extends RealmModel> RealmModelOperator(BaseRealm realm, NativeRealmAny nativeRealmAny, Class<T> clazz) {
        // The model is loaded through realm using the row key held in nativeRealmAny; it is not
        // supplied by the caller.
        super(RealmAny.Type.OBJECT, nativeRealmAny);
        modelClass = clazz;
        model = fetchManagedObject(realm, clazz, nativeRealmAny);
    }

    @Override
    Class<?> getTypedClass() {
        // The model class is the runtime class of the object; a managed object is an instance of a proxy subclass.
        if (io.realm.internal.RealmObjectProxy.class.isAssignableFrom(modelClass)) {
            return modelClass.getSuperclass(); // An instance of a concrete proxy class, return the model class
        } else {
            return modelClass; // Non-proxy class or unmanaged object
        }
    }

    @Override
    <T> T getValue(Class<T> clazz) {
        // This throws ClassCastException if model is not an instance of clazz.
        return clazz.cast(model);
    }

    @Override
    public boolean equals(Object obj) {
        // This requires an exact class match, so a RealmModelOperator never equals an instance of a different
        // class.
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }
        RealmModelOperator that = (RealmModelOperator) obj;
        return model == null ? that.model == null : model.equals(that.model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }

    @Override
    public String toString() {
        return model.toString();
    }
}
