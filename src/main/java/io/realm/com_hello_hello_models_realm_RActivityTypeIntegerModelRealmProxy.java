/*
 * Maps RActivityTypeIntegerModel onto a Realm table row with a nullable String column and an int
 * column. The static schema description and the column-key holder list the same two columns. The
 * accessors check the Realm and then read or write the row through those keys. newProxyInstance
 * fills the object context that realm$injectObjectContext reads when a proxy is constructed. copy
 * and copyOrUpdate turn plain objects into new rows, and createDetachedCopy turns managed objects
 * back into plain model instances. hashCode uses the Realm path, table name and object key.
 */
package io.realm;

import com.hello.hello.models.realm.RActivityTypeIntegerModel;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Realm proxy for {@link RActivityTypeIntegerModel}.
 */
public class com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy extends RActivityTypeIntegerModel
    implements io.realm.internal.RealmObjectProxy, com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxyInterface {

    /**
     * Built once when the class loads, and getExpectedObjectSchemaInfo returns this same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares 2 here, matching the two fields added below and the super(2) in com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RActivityTypeIntegerModel", false, 2, 0);
        // ActivityType's final flag is false and count's is true, which matches that only the
        // String setter ever writes null.
        builder.addPersistedProperty("", "ActivityType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "count", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new holder, resolving both column keys from the object schema named
     * RActivityTypeIntegerModel in schemaInfo.
     */
    public static com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo(schemaInfo);
    }

    static final class RActivityTypeIntegerModelColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column key for ActivityType as returned by addColumnDetails, used by the String
         * accessors and by copy.
         */
        long e;
        /**
         * Column key for count, used by the int accessors and by copy.
         */
        long f;

        RActivityTypeIntegerModelColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RActivityTypeIntegerModel");
            this.e = addColumnDetails("ActivityType", "ActivityType", objectSchemaInfo);
            this.f = addColumnDetails("count", "count", objectSchemaInfo);
        }

        /**
         * Copies both column keys from src into dst, and each argument must be this holder type or
         * the casts throw ClassCastException.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo src2 = (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo) src;
            final com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo dst2 = (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo) dst;
            dst2.e = src2.e;
            dst2.f = src2.f;
        }
    }

    /**
     * Column-key holder taken from the context in realm$injectObjectContext, and every accessor
     * indexes the row with b.e or b.f.
     */
    private com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo b;
    /**
     * Proxy state holding the Realm, row, default-value flag and excluded fields; it stays null
     * until realm$injectObjectContext runs, which is how that method spots a repeat call.
     */
    private ProxyState<RActivityTypeIntegerModel> c;

    /**
     * The body dereferences c, so realm$injectObjectContext must already have assigned it from the
     * context that newProxyInstance sets up.
     */
    com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy() {
        c.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once. It reads the thread-local context that i fills with g before calling
        // new com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy().
        if (this.c != null) {
            return;
        }
        // The context must already be filled by objectContext.set, as newProxyInstance does, and
        // its column info is the holder for RActivityTypeIntegerModel, so the cast holds.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.b = (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo) context.getColumnInfo();
        this.c = new ProxyState<RActivityTypeIntegerModel>(this);
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$ActivityType() {
        // Every accessor calls c.getRealm$realm().checkIfValid() before touching the row, and new accessors should do the
        // same.
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.e);
    }

    @Override
    public int realmGet$count() {
        c.getRealm$realm().checkIfValid();
        // The stored value is read as a long and narrowed to int, so a value outside the int range
        // keeps only its low 32 bits, e.g. 4294967303 (2^32 + 7) reads as 7.
        return (int) c.getRow$realm().getLong(b.f);
    }

    @Override
    public void realmSet$ActivityType(String value) {
        // When c.isUnderConstruction() is true, the write goes through the row's table keyed by row.getObjectKey(). If c.getAcceptDefaultValue$realm() is
        // false, the value is silently dropped.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.e, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.e, row.getObjectKey(), value, true);
            }
            return;
        }

        // Outside construction the Realm is checked before the row is touched, and a null value
        // goes to setNull because the column was declared with the nullable flag.
        c.getRealm$realm().checkIfValid();
        if (value == null) {
            c.getRow$realm().setNull(b.e);
        } else {
            c.getRow$realm().setString(b.e, value);
        }
    }

    /**
     * Uses the same construction rule as realmSet$ActivityType, with no null branch for an int.
     * newProxyInstance passes false for acceptDefaultValue, so values set while it constructs a
     * proxy are dropped.
     */
    @Override
    public void realmSet$count(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = c.getRow$realm();
            row.getTable().setLong(b.f, row.getObjectKey(), value, true);
            return;
        }

        c.getRealm$realm().checkIfValid();
        c.getRow$realm().setLong(b.f, value);
    }

    /**
     * Builds a plain RActivityTypeIntegerModel from a managed one, and cache makes each source
     * object map to one copy within a call tree; e.g. with maxDepth 0, depth 0 copies and depth 1
     * returns null.
     */
    public static RActivityTypeIntegerModel createDetachedCopy(RActivityTypeIntegerModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache.
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RActivityTypeIntegerModel unmanagedObject;
        // On the first visit the new copy is cached with its depth before its fields are filled.
        if (cachedObject == null) {
            unmanagedObject = new RActivityTypeIntegerModel();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The object was already copied at the same or a shallower depth, e.g. cached at 1
                // and reached at 3, so the earlier copy is returned untouched.
                return (RActivityTypeIntegerModel) cachedObject.object;
            }
            // The object is now reached at a shallower depth, e.g. cached at 3 and now at 1, so
            // the same instance is reused, its minDepth lowered, and its fields copied again
            // below.
            unmanagedObject = (RActivityTypeIntegerModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Copy all fields.
        unmanagedObject.realmSet$ActivityType(realmObject.realmGet$ActivityType());
        // Both fields are plain values, so the depths only decide whether this object is copied at
        // all.
        unmanagedObject.realmSet$count(realmObject.realmGet$count());

        return unmanagedObject;
    }

    /**
     * Inserts a new row through OsObjectBuilder with both field values of newObject, unless cache
     * already maps newObject to a proxy, which is returned instead.
     */
    public static RActivityTypeIntegerModel copy(Realm realm, com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo columnInfo, RActivityTypeIntegerModel newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RActivityTypeIntegerModel) cachedRealmObject;
        }

        Table table = realm.getTable(RActivityTypeIntegerModel.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.e, newObject.realmGet$ActivityType());
        builder.addInteger(columnInfo.f, newObject.realmGet$count());

        // Create the underlying object and cache it
        com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the proxy lets a later call with the same source object return it instead of
        // inserting a second row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns object itself when it is an unfrozen proxy whose Realm has the same path and thread,
     * and throws for a proxy from another thread. Every other object goes through the cache or
     * copy.
     */
    public static RActivityTypeIntegerModel copyOrUpdate(Realm realm, com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo columnInfo, RActivityTypeIntegerModel object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // An object whose Realm has a different threadId is rejected instead of being copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives in this Realm, so no
                // row is written.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object copied earlier in this operation maps to its proxy, so that proxy is
        // returned rather than inserting again.
        io.realm.internal.RealmObjectProxy realmObject = cache.get(object);
        if (realmObject != null) {
            return (RActivityTypeIntegerModel) realmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Sets the context with this row and its column info, constructs the proxy, then clears the
     * context so these values are not left for a later construction.
     */
    static com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy newProxyInstance(BaseRealm realm, io.realm.internal.Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RActivityTypeIntegerModel.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy obj = new com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy();
        objectContext.clear();
        return obj;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The class comparison is exact, so a subclass or the plain model class never equals a
        // proxy.
        if (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy other = (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy) o;
        BaseRealm otherRealm = other.c.getRealm$realm();
        BaseRealm realm = this.c.getRealm$realm();

        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths must be equal strings, and a null path matches only another null path.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // Equal only if path, isFrozen(), version ID, table name and row key Y all match. The same row
        // at another version is not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;

        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = this.c.getRow$realm().getTable().getName();
        String otherTableName = other.c.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.c.getRow$realm().getObjectKey() != other.c.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Equal proxies share path, table name and object key, so they hash alike even though frozen
     * state and version are left out.
     */
    @Override
    public int hashCode() {
        String realmName = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        long rowIndex = c.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XORing its halves, e.g. key 0x100000002 gives 2 ^ 1
        // = 3, while any key below 2^32 contributes itself.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first because the getters below check the Realm and read the row, so an invalid
        // object yields the fixed text instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces e.g. RActivityTypeIntegerModel = proxy[{ActivityType:Run},{count:3}], and a
        // null ActivityType is printed as null.
        StringBuilder stringBuilder = new StringBuilder("RActivityTypeIntegerModel = proxy[");
        stringBuilder.append("{ActivityType:");
        stringBuilder.append(realmGet$ActivityType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{count:");
        stringBuilder.append(realmGet$count());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
