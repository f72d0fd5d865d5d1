/*
 * Wraps one row of the RAchievementInfo table, whose only column is the int achievementId.
 * copyOrUpdate returns a live managed object on the same path unchanged, and copies anything else
 * through copy. copy builds a new row with OsObjectBuilder and wraps it through newProxyInstance.
 * newProxyInstance fills the thread-local object context before constructing the proxy and clears
 * it afterwards. realm$injectObjectContext reads that context into columnInfo and proxyState.
 * proxyState must be set before the constructor body runs, because the constructor calls
 * setConstructionFinished on it.
 */
package io.realm;

import com.hello.hello.models.realm.RAchievementInfo;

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
 * Realm proxy for {@link RAchievementInfo}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RAchievementInfoRealmProxy extends RAchievementInfo
    implements RealmObjectProxy {

    /**
     * Holds the column key of achievementId, looked up by name in the RAchievementInfo schema; the
     * 1 passed to super matches the single addColumnDetails call.
     */
    static final class RAchievementInfoColumnInfo extends ColumnInfo {
        long achievementIdIndex;

        RAchievementInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RAchievementInfo");
            this.achievementIdIndex = addColumnDetails("achievementId", "achievementId", objectSchemaInfo);
        }

        /**
         * Both arguments must be RAchievementInfoColumnInfo or the casts throw ClassCastException;
         * a column added above must also be copied here, or dst keeps its old key.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RAchievementInfoColumnInfo srcInfo = (RAchievementInfoColumnInfo) src;
            final RAchievementInfoColumnInfo dstInfo = (RAchievementInfoColumnInfo) dst;
            dstInfo.achievementIdIndex = srcInfo.achievementIdIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null, like proxyState, until realm$injectObjectContext runs.
     */
    private RAchievementInfoColumnInfo columnInfo;
    private ProxyState<RAchievementInfo> proxyState;

    com_hello_hello_models_realm_RAchievementInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Keeps the first binding on repeated calls, and must run while BaseRealm.objectContext is
     * populated, because every value is read from it.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RAchievementInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RAchievementInfo>(this);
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
    public int realmGet$achievementId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is read as a long and narrowed to int by the cast.
        return (int) proxyState.getRow$realm().getLong(columnInfo.achievementIdIndex);
    }

    @Override
    public void realmSet$achievementId(int value) {
        // While under construction, the write goes through the table by row key and only when
        // default values are accepted; newProxyInstance passes false for that flag, so setter
        // calls made during its construction store nothing.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.achievementIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.achievementIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 1 matches the single persisted property added next.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RAchievementInfo", false, 1, 0);
        // The first flag is false here, while RAchievementProgress sets it for its primary key;
        // copyOrUpdate therefore never searches for an existing row and never updates one.
        builder.addPersistedProperty("", "achievementId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RAchievementInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RAchievementInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns the copy already made for this source in the current pass; otherwise it creates a
     * new row, so copying two distinct unmanaged objects with the same achievementId gives two
     * rows.
     */
    public static RAchievementInfo copy(Realm realm, RAchievementInfoColumnInfo columnInfo, RAchievementInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RAchievementInfo) cachedRealmObject;
        }
        Table table = realm.getTable(RAchievementInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.achievementIdIndex, newObject.realmGet$achievementId());
        com_hello_hello_models_realm_RAchievementInfoRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the copy lets later references to the same source in this pass resolve to it.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * A non-frozen managed object is rejected if its Realm has a different threadId, and returned
     * unchanged if it is on the same path; anything else is looked up in the cache and then
     * copied.
     */
    public static RAchievementInfo copyOrUpdate(Realm realm, RAchievementInfoColumnInfo columnInfo, RAchievementInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RAchievementInfo) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Sets the context with acceptDefaultValue false and no excluded fields, constructs the proxy,
     * and then clears the context so it does not leak into later constructions on this thread.
     */
    static com_hello_hello_models_realm_RAchievementInfoRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RAchievementInfo.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RAchievementInfoRealmProxy obj = new com_hello_hello_models_realm_RAchievementInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns null for a null source or when currentDepth exceeds maxDepth. For example, a source
     * first copied at depth 2 and met again at depth 1 has its field rewritten and minDepth
     * lowered to 1, while meeting it again at depth 3 returns the cached copy as it is.
     */
    public static RAchievementInfo createDetachedCopy(RAchievementInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RAchievementInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RAchievementInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RAchievementInfo) cachedObject.object;
            }
            unmanagedObject = (RAchievementInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$achievementId(realmObject.realmGet$achievementId());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported before realmGet$achievementId runs its validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RAchievementInfo = proxy[");
        stringBuilder.append("{achievementId:").append(realmGet$achievementId()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the path, table name and row key. The XOR folds the key's high and low halves, so a
     * key of 2^32 + 1 contributes 0. Equal proxies share all three values and so hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality needs the same path, frozen state, version ID, table name and row key, so a frozen
     * and a live proxy of one row are unequal, as are proxies read at different versions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || com_hello_hello_models_realm_RAchievementInfoRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RAchievementInfoRealmProxy other = (com_hello_hello_models_realm_RAchievementInfoRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
