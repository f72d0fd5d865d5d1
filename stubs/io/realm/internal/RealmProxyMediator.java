// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Binds the model classes to their generated proxies. */
public abstract class RealmProxyMediator {

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    /** model class of a simple class name */
    public abstract Class<? extends RealmModel> getClazzImpl(String className);

    /** expected schema of every model class */
    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    /** the model classes */
    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    /** simple class name of a model class */
    public abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    /** whether the class has a primary key */
    public abstract boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz);

    /** whether the class is embedded */
    public abstract <E extends RealmModel> boolean isEmbedded(Class<E> clazz);

    /** a new proxy on a row */
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    /** updates an embedded object */
    public abstract <E extends RealmModel> void updateEmbeddedObject(Realm realm, E managedObject, E newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    /** whether the model classes were transformed */
    public abstract boolean transformerApplied();

    protected static void checkClass(Class<? extends RealmModel> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    protected static void checkClassName(String className) {
        if (className == null || className.isEmpty()) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    protected static RealmException getMissingProxyClassException(Class<?> clazz) {
        return new RealmException(clazz + " is not part of the schema for this Realm.");
    }

    protected static RealmException getMissingProxyClassException(String className) {
        return new RealmException("'" + className + "' is not part of the schema for this Realm.");
    }

    protected static RealmException getNotEmbeddedClassException(String className) {
        return new RealmException("This class is not marked embedded: " + className);
    }

    /** The model class of a model object or proxy. */
    public static Class<? extends RealmModel> modelClassOf(RealmModel object) {
        Class<?> c = object.getClass();
        if (object instanceof RealmObjectProxy) {
            c = c.getSuperclass();
        }
        @SuppressWarnings("unchecked") Class<? extends RealmModel> m = (Class<? extends RealmModel>) c;
        return m;
    }
}
