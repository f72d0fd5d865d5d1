/*
 * Binds the KpProgressInfo model to a Realm table row that holds four nullable integer columns:
 * level, kp, minKp and maxKp. Static helpers build the expected schema, resolve column keys, copy
 * unmanaged objects into a Realm through an object builder, and make unmanaged detached copies.
 * newProxyInstance fills the thread-local object context and then constructs the proxy, and
 * realm$injectObjectContext moves the column info, Realm and row from that context into the proxy
 * state. Every getter and setter then reads or writes that row through the column keys.
 */
package io.realm;

import com.hello.hello.models.KpProgressInfo;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class com_hello_hello_models_KpProgressInfoRealmProxy extends KpProgressInfo
    implements io.realm.internal.RealmObjectProxy, com_hello_hello_models_KpProgressInfoRealmProxyInterface {

    // Column keys of the KpProgressInfo table
    static final class KpProgressInfoColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column keys, in order, for "level", "kp", "minKp" and "maxKp", as resolved in the
         * constructor below.
         */
        long e;
        long f;
        long g;
        long h;

        KpProgressInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 4 matches the four addColumnDetails calls that follow.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("KpProgressInfo");
            this.e = addColumnDetails("level", "level", objectSchemaInfo);
            this.f = addColumnDetails("kp", "kp", objectSchemaInfo);
            this.g = addColumnDetails("minKp", "minKp", objectSchemaInfo);
            this.h = addColumnDetails("maxKp", "maxKp", objectSchemaInfo);
        }

        /**
         * Copies all four column keys from one info object to another, so an existing instance can
         * take new keys without being rebuilt.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo srcInfo = (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) src;
            final com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo dstInfo = (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) dst;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
        }
    }

    /**
     * Built once when the class initializes and returned unchanged by every call to
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column keys and proxy state; both stay null until realm$injectObjectContext runs, and every
     * accessor dereferences them.
     */
    private com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo b;
    private ProxyState<KpProgressInfo> c;

    com_hello_hello_models_KpProgressInfoRealmProxy() {
        // c is assigned only in realm$injectObjectContext, so that method must already have run by
        // the time this line executes, or it throws NullPointerException.
        c.setConstructionFinished();
    }

    // Copies an unmanaged object into the Realm through an object builder
    public static KpProgressInfo copy(Realm realm, com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo columnInfo, KpProgressInfo newObject, boolean update,
            Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache maps each source object to its managed copy, so a source met twice in one copy
        // operation yields the same row rather than two.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (KpProgressInfo) cachedRealmObject;
        }
        Table table = realm.getTable(KpProgressInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Each value comes from the source's getter and is written under the column key from
        // columnInfo, so columnInfo must match this Realm's KpProgressInfo table.
        builder.addInteger(columnInfo.e, newObject.realmGet$level());
        builder.addInteger(columnInfo.f, newObject.realmGet$kp());
        builder.addInteger(columnInfo.g, newObject.realmGet$minKp());
        builder.addInteger(columnInfo.h, newObject.realmGet$maxKp());
        // createNewObject inserts the row, and newProxyInstance wraps it in a proxy bound to this
        // Realm.
        com_hello_hello_models_KpProgressInfoRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached only after the row exists, so later references to the same source reuse this
        // proxy.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static KpProgressInfo copyOrUpdate(Realm realm, com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo columnInfo, KpProgressInfo object, boolean update,
            Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies and plain unmanaged objects skip these checks and fall through to a full
        // copy.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Copying across Realm instances whose threadId differs is refused with an exception, not
                // done silently.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already copied earlier in this operation returns its existing managed copy.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (KpProgressInfo) cachedRealmObject;
        }
        // The update flag is passed on, and copy always inserts a new row.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Each call builds a fresh info object that reads the column keys from the given schema.
     */
    public static com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo(schemaInfo);
    }

    // Creates an unmanaged copy of a managed object
    public static KpProgressInfo createDetachedCopy(KpProgressInfo realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null for a null input or once currentDepth exceeds maxDepth, for example depth 3
        // with maxDepth 2.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        KpProgressInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new KpProgressInfo();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            // The cache records the shallowest depth each object was reached at. If an object was
            // first cached at depth 2, a later visit at depth 3 returns the cached copy. A visit
            // at depth 1 reuses that same object, lowers minDepth to 1 and refills its fields.
            if (currentDepth >= cachedObject.minDepth) {
                return (KpProgressInfo) cachedObject.object;
            }
            unmanagedObject = (KpProgressInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        final Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // All four values are copied as boxed Longs, so a null column stays null in the unmanaged
        // object.
        unmanagedObject.realmSet$level(realmObject.realmGet$level());
        unmanagedObject.realmSet$kp(realmObject.realmGet$kp());
        unmanagedObject.realmSet$minKp(realmObject.realmGet$minKp());
        unmanagedObject.realmSet$maxKp(realmObject.realmGet$maxKp());

        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 matches the four persisted properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "KpProgressInfo", false, 4, 0);
        {
            // Each property is declared as an INTEGER column with the same three flags.
            builder.addPersistedProperty("", "level", RealmFieldType.INTEGER, false, false, false);
        }
        {
            builder.addPersistedProperty("", "kp", RealmFieldType.INTEGER, false, false, false);
        }
        {
            builder.addPersistedProperty("", "minKp", RealmFieldType.INTEGER, false, false, false);
        }
        {
            builder.addPersistedProperty("", "maxKp", RealmFieldType.INTEGER, false, false, false);
        }
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load rather than a new schema per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    // Creates a proxy bound to the given row
    static com_hello_hello_models_KpProgressInfoRealmProxy newProxyInstance(BaseRealm realm, io.realm.internal.Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The thread-local context is filled before the proxy is built and cleared by a() right
        // after. Anything that reads BaseRealm.objectContext while the proxy is being constructed therefore
        // sees this row and column info.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(KpProgressInfo.class), false, Collections.emptyList());
        // Construction happens while the context holds this row, so the proxy can read it during
        // construction.
        com_hello_hello_models_KpProgressInfoRealmProxy proxy = new com_hello_hello_models_KpProgressInfoRealmProxy();
        objectContext.clear();
        // The returned proxy keeps the row and column info captured in its proxy state after the
        // context is cleared.
        return proxy;
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: once c is set, a second call keeps the existing state
        // instead of reading whatever the context holds now.
        if (this.c != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast works because newProxyInstance puts the column info for KpProgressInfo.class
        // into the context.
        this.b = (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) context.getColumnInfo();
        this.c = new ProxyState<>(this);
        // Realm, row, default-value flag and excluded fields all come from the same context
        // snapshot, so they describe one object.
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class otherClass = o.getClass();
            // Requires the exact proxy class, so a plain unmanaged KpProgressInfo never equals a
            // proxy, even with the same values.
            if (com_hello_hello_models_KpProgressInfoRealmProxy.class == otherClass) {
                com_hello_hello_models_KpProgressInfoRealmProxy other = (com_hello_hello_models_KpProgressInfoRealmProxy) o;
                BaseRealm realm = this.c.getRealm$realm();
                BaseRealm otherRealm = other.c.getRealm$realm();
                String path = realm.getPath();
                String otherPath = otherRealm.getPath();
                if (path != null ? !path.equals(otherPath) : otherPath != null) {
                    return false;
                }
                if (realm.isFrozen() != otherRealm.isFrozen()) {
                    return false;
                }
                // The same row seen through two different Realm versions compares unequal.
                if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                    return false;
                }
                String tableName = this.c.getRow$realm().getTable().getName();
                String otherTableName = other.c.getRow$realm().getTable().getName();
                if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                    return false;
                }
                // Two proxies are equal only if path, isFrozen(), version, table name and object key all
                // match.
                return this.c.getRow$realm().getObjectKey() == other.c.getRow$realm().getObjectKey();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes path, table name and object key, which are among the fields equals compares, so
        // equal proxies get equal hashes.
        String path = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        long objectKey = c.getRow$realm().getObjectKey();
        // 527 is 17 times 31, the seed of the usual 31-multiplier hash. The object key is folded
        // by XOR of its high and low 32 bits: a key of 0x100000002 gives 1 XOR 0x100000002 =
        // 0x100000003, and the int cast keeps 3.
        return ((527 + (path != null ? path.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (objectKey >>> 32 ^ objectKey);
    }

    @Override
    public Long realmGet$level() {
        // Throws if the Realm is closed or used from the wrong thread, before any row access.
        c.getRealm$realm().checkIfValid();
        // A null cell maps to a Java null; only a non-null cell is read with getLong and boxed.
        if (c.getRow$realm().isNull(b.e)) {
            return null;
        }
        return c.getRow$realm().getLong(b.e);
    }

    @Override
    public void realmSet$level(Long value) {
        // In this branch the write goes to the table by row key, with true as the last argument.
        // When c.getAcceptDefaultValue$realm() is false, the value is dropped without any error.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.e, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.e, row.getObjectKey(), value, true);
            return;
        }
        // Outside construction, each write checks the Realm is valid and then goes through the
        // row; a null value clears the cell with setNull.
        c.getRealm$realm().checkIfValid();
        if (value == null) {
            c.getRow$realm().setNull(b.e);
        } else {
            c.getRow$realm().setLong(b.e, value);
        }
    }

    /**
     * Same read path as realmGet$level, on column key f.
     */
    @Override
    public Long realmGet$kp() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.f)) {
            return null;
        }
        return c.getRow$realm().getLong(b.f);
    }

    @Override
    public void realmSet$kp(Long value) {
        // Same construction and write flow as realmSet$level, on the kp column key f.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.f, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.f, row.getObjectKey(), value, true);
            return;
        }
        c.getRealm$realm().checkIfValid();
        if (value == null) {
            c.getRow$realm().setNull(b.f);
        } else {
            c.getRow$realm().setLong(b.f, value);
        }
    }

    /**
     * Same read path as realmGet$level, on column key g.
     */
    @Override
    public Long realmGet$minKp() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.g)) {
            return null;
        }
        return c.getRow$realm().getLong(b.g);
    }

    @Override
    public void realmSet$minKp(Long value) {
        // Same construction and write flow as realmSet$level, on the minKp column key g.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.g, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.g, row.getObjectKey(), value, true);
            return;
        }
        c.getRealm$realm().checkIfValid();
        if (value == null) {
            c.getRow$realm().setNull(b.g);
        } else {
            c.getRow$realm().setLong(b.g, value);
        }
    }

    /**
     * Same read path as realmGet$level, on column key h.
     */
    @Override
    public Long realmGet$maxKp() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.h)) {
            return null;
        }
        return c.getRow$realm().getLong(b.h);
    }

    @Override
    public void realmSet$maxKp(Long value) {
        // Same construction and write flow as realmSet$level, on the maxKp column key h.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.h, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.h, row.getObjectKey(), value, true);
            return;
        }
        c.getRealm$realm().checkIfValid();
        if (value == null) {
            c.getRow$realm().setNull(b.h);
        } else {
            c.getRow$realm().setLong(b.h, value);
        }
    }

    @Override
    public String toString() {
        // An invalid object returns this fixed text, so the getters below never read its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Builds text such as "KpProgressInfo = proxy[{level:3},{kp:null},{minKp:0},{maxKp:100}]".
        // Each getter is called twice per field, once for the null test and once for the value.
        return new StringBuilder("KpProgressInfo = proxy[").append("{level:")
                .append(realmGet$level() != null ? (Object) realmGet$level() : "null").append("}").append(",")
                .append("{kp:").append(realmGet$kp() != null ? (Object) realmGet$kp() : "null").append("}").append(",")
                .append("{minKp:").append(realmGet$minKp() != null ? (Object) realmGet$minKp() : "null").append("}")
                .append(",").append("{maxKp:").append(realmGet$maxKp() != null ? (Object) realmGet$maxKp() : "null")
                .append("}").append("]").toString();
    }
}
