/*
 * Binds RPersonaMember objects to rows of a Realm table with no columns, so a managed object
 * carries only its realm and row identity. newProxyInstance fills the thread-local object context,
 * constructs the proxy and clears the context, and realm$injectObjectContext copies that context
 * into proxyState. copyOrUpdate returns an object already in the same realm; otherwise copy
 * inserts an empty row and caches its proxy. equals compares realm path, frozen flag, version,
 * table name and row key, while hashCode uses path, table name and row key.
 */
package io.realm;

import com.hello.hello.models.realm.RPersonaMember;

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
 * Realm proxy for {@link RPersonaMember}: the model holds no field, so its row has no column.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RPersonaMemberRealmProxy extends RPersonaMember
    implements RealmObjectProxy {

    /**
     * Holds no column keys, matching the empty schema built in createExpectedObjectSchemaInfo.
     */
    static final class RPersonaMemberColumnInfo extends ColumnInfo {

        RPersonaMemberColumnInfo(OsSchemaInfo schemaInfo) {
            // The count is 0 because the schema declares no properties; adding a field means
            // raising it and reading the new key here.
            super(0);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RPersonaMember");
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RPersonaMemberColumnInfo columnInfo;
    private ProxyState<RPersonaMember> proxyState;

    com_hello_hello_models_realm_RPersonaMemberRealmProxy() {
        // proxyState is assigned only in realm$injectObjectContext, so that method must have run
        // before this line or the call is made on null.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the state from the first, so the proxy stays bound to its original
        // row.
        if (this.proxyState != null) {
            return;
        }
        // This is the thread-local context that newProxyInstance fills just before constructing
        // the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RPersonaMemberColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RPersonaMember>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // No property is added to the builder, so the described table has no columns.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RPersonaMember", false, 0, 0);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RPersonaMemberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RPersonaMemberColumnInfo(schemaInfo);
    }

    public static RPersonaMember copy(Realm realm, RPersonaMemberColumnInfo columnInfo, RPersonaMember newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied in this call chain returns its earlier proxy, so the same object
        // does not produce two rows.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RPersonaMember) cachedRealmObject;
        }
        Table table = realm.getTable(RPersonaMember.class);
        // No values are staged, so createNewObject inserts a row with no column data.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        com_hello_hello_models_realm_RPersonaMemberRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RPersonaMember copyOrUpdate(Realm realm, RPersonaMemberColumnInfo columnInfo, RPersonaMember object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A frozen proxy skips the same-realm shortcut and goes through the cache and copy
        // instead.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Example: a proxy from a realm opened on another thread throws here even when
                // both realms share a path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives in this realm; a
                // different path falls through to copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RPersonaMember) cachedRealmObject;
        }
        // With no primary key there is no existing row to look up, so this ends in copy, which
        // inserts a new row.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    static com_hello_hello_models_realm_RPersonaMemberRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before the constructor and cleared after it, so a later
        // construction on this thread does not pick up this row.
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RPersonaMember.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RPersonaMemberRealmProxy obj = new com_hello_hello_models_realm_RPersonaMemberRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static RPersonaMember createDetachedCopy(RPersonaMember realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RPersonaMember unmanagedObject;
        // Example: a first visit at depth 2 caches a new RPersonaMember with minDepth 2; a later
        // visit at depth 3 returns it at once, while one at depth 1 lowers minDepth to 1 and
        // returns the same object.
        if (cachedObject == null) {
            unmanagedObject = new RPersonaMember();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RPersonaMember) cachedObject.object;
            }
            unmanagedObject = (RPersonaMember) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RPersonaMember = proxy[");
        // With no fields the output is RPersonaMember = proxy[].
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        // Example: null path and table name with row key 4294967299 (2^32 + 3) give 17 × 31 = 527,
        // then 527 × 31 = 16337, then 16337 × 31 = 506447, plus the folded key 2, for 506449.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || com_hello_hello_models_realm_RPersonaMemberRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RPersonaMemberRealmProxy other = (com_hello_hello_models_realm_RPersonaMemberRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Two null paths count as equal; one null and one non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of the same row read at different realm versions compare unequal, while hashCode
        // ignores the version, so equal objects still hash alike.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
