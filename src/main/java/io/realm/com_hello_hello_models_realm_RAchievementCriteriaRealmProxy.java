/*
 * Binds the RAchievementCriteria model to a stored row, so its three fields, two longs and a
 * boolean, are read from and written to that row instead of to plain fields.
 * RAchievementCriteriaColumnInfo holds the column keys, and the expected schema declares the same
 * three columns. newProxyInstance fills the thread's object context, constructs the proxy, then
 * clears the context; proxyState is assigned only by realm$injectObjectContext reading that
 * context. copyOrUpdate and copy turn an object into a new row, createDetachedCopy goes the other
 * way, and equals and hashCode identify a proxy by Realm path, table and object key.
 */
package io.realm;

import com.hello.hello.models.realm.RAchievementCriteria;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Realm proxy for {@link RAchievementCriteria}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RAchievementCriteriaRealmProxy extends RAchievementCriteria
    implements RealmObjectProxy {

    /**
     * Column keys of the RAchievementCriteria table, resolved by property name once in the
     * constructor and then read by every accessor.
     */
    static final class RAchievementCriteriaColumnInfo extends ColumnInfo {
        long currentValueIndex;
        long satisfiedIndex;
        long targetValueIndex;

        RAchievementCriteriaColumnInfo(OsSchemaInfo schemaInfo) {
            // Three columns; this count, the three keys below and the three properties in
            // createExpectedObjectSchemaInfo must change together.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RAchievementCriteria");
            this.currentValueIndex = addColumnDetails("currentValue", "currentValue", objectSchemaInfo);
            this.satisfiedIndex = addColumnDetails("satisfied", "satisfied", objectSchemaInfo);
            this.targetValueIndex = addColumnDetails("targetValue", "targetValue", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RAchievementCriteriaColumnInfo srcInfo = (RAchievementCriteriaColumnInfo) src;
            final RAchievementCriteriaColumnInfo dstInfo = (RAchievementCriteriaColumnInfo) dst;
            dstInfo.currentValueIndex = srcInfo.currentValueIndex;
            dstInfo.satisfiedIndex = srcInfo.satisfiedIndex;
            dstInfo.targetValueIndex = srcInfo.targetValueIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs, and every accessor dereferences them.
     */
    private RAchievementCriteriaColumnInfo columnInfo;
    private ProxyState<RAchievementCriteria> proxyState;

    com_hello_hello_models_realm_RAchievementCriteriaRealmProxy() {
        // proxyState is assigned only in realm$injectObjectContext, so that must already have run
        // before this body, or this line throws NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call binds; later calls keep the existing state and column keys even if
        // the context has changed since.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RAchievementCriteriaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RAchievementCriteria>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public long realmGet$currentValue() {
        // Each getter validates the Realm before touching the row, so an invalid Realm fails here
        // rather than during the read.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.currentValueIndex);
    }

    @Override
    public void realmSet$currentValue(long value) {
        // While under construction, the write goes through the table with a final true flag and is
        // dropped silently when the state does not accept default values; after construction the
        // Realm is validated and the row written directly.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The column is declared non-nullable, so there is no null path; every long, including
            // 0 and negatives, is stored as is.
            row.getTable().setLong(columnInfo.currentValueIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.currentValueIndex, value);
    }

    @Override
    public boolean realmGet$satisfied() {
        proxyState.getRealm$realm().checkIfValid();
        // satisfied is a non-nullable primitive, so unlike a boxed column the read needs no isNull
        // check first.
        return proxyState.getRow$realm().getBoolean(columnInfo.satisfiedIndex);
    }

    @Override
    public void realmSet$satisfied(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.satisfiedIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.satisfiedIndex, value);
    }

    @Override
    public long realmGet$targetValue() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.targetValueIndex);
    }

    @Override
    public void realmSet$targetValue(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.targetValueIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.targetValueIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Three persisted properties and no computed ones, matching super(3) in the column info;
        // the final true on each marks all three required, in line with the primitive accessor
        // types.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RAchievementCriteria", false, 3, 0);
        builder.addPersistedProperty("", "currentValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "satisfied", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "targetValue", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RAchievementCriteriaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RAchievementCriteriaColumnInfo(schemaInfo);
    }

    /**
     * Always inserts a new row; update is never read and no existing row is looked up. A source
     * already in cache returns its earlier copy, and the new proxy is cached before returning so
     * later references to the same source reuse this row.
     */
    public static RAchievementCriteria copy(Realm realm, RAchievementCriteriaColumnInfo columnInfo, RAchievementCriteria newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RAchievementCriteria) cachedRealmObject;
        }
        Table table = realm.getTable(RAchievementCriteria.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.currentValueIndex, newObject.realmGet$currentValue());
        builder.addBoolean(columnInfo.satisfiedIndex, newObject.realmGet$satisfied());
        builder.addInteger(columnInfo.targetValueIndex, newObject.realmGet$targetValue());
        com_hello_hello_models_realm_RAchievementCriteriaRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RAchievementCriteria copyOrUpdate(Realm realm, RAchievementCriteriaColumnInfo columnInfo, RAchievementCriteria object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and fall through to the cache lookup and a copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A live object from a Realm on another thread is rejected before any path
                // comparison.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already managed by a Realm at the same path is returned unchanged,
                // without copying.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RAchievementCriteria) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    static com_hello_hello_models_realm_RAchievementCriteriaRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        // The context must be filled before construction, because realm$injectObjectContext takes
        // the realm, row and column info from it and the constructor needs proxyState set;
        // clearing it afterwards leaves no row behind for a later proxy.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RAchievementCriteria.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RAchievementCriteriaRealmProxy obj = new com_hello_hello_models_realm_RAchievementCriteriaRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns null beyond maxDepth or for null input. A copy cached at the same or a shallower
     * depth is returned as is; one cached deeper is refilled and minDepth lowered. Example:
     * reached first at depth 2, then at depth 0, the copy is filled twice and minDepth ends at 0.
     */
    public static RAchievementCriteria createDetachedCopy(RAchievementCriteria realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RAchievementCriteria unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RAchievementCriteria();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RAchievementCriteria) cachedObject.object;
            }
            unmanagedObject = (RAchievementCriteria) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // A refill overwrites all three fields, so the cached object ends with the values read on
        // the shallowest visit.
        unmanagedObject.realmSet$currentValue(realmObject.realmGet$currentValue());
        unmanagedObject.realmSet$satisfied(realmObject.realmGet$satisfied());
        unmanagedObject.realmSet$targetValue(realmObject.realmGet$targetValue());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // When the object is invalid, no getter is reached, so none of their validity checks runs.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RAchievementCriteria = proxy[");
        stringBuilder.append("{currentValue:").append(realmGet$currentValue()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{satisfied:").append(realmGet$satisfied()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetValue:").append(realmGet$targetValue()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes path, table name and object key only, a subset of what equals compares, so
        // objects that are equal always hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its halves. Example: key
        // 0x0000_0003_0000_0005 gives 3 ^ 5 = 6.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so a subclass or a plain RAchievementCriteria is never
        // equal to a proxy.
        if (o == null || com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RAchievementCriteriaRealmProxy other = (com_hello_hello_models_realm_RAchievementCriteriaRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Same path and frozen state are not enough; proxies read at different Realm versions
        // differ even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Object keys are primitive longs, so == compares their values exactly.
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
