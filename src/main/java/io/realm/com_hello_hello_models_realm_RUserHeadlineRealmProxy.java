/*
 * Binds an RUserHeadline to one Realm row, so that each getter and setter reads or writes a single
 * column through the row held in proxyState. Column indexes are resolved once from the schema into
 * RUserHeadlineColumnInfo. newProxyInstance fills the thread's object context before it runs the
 * constructor and clears the context afterwards. copyOrUpdate and copy turn a plain object into a
 * managed one by writing both fields into a new row. createDetachedCopy goes the other way, into
 * an unmanaged RUserHeadline. equals and hashCode identify a proxy by its realm path, table name
 * and row key.
 */
package io.realm;

import com.hello.hello.models.realm.RUserHeadline;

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
 * Realm proxy for {@link RUserHeadline}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RUserHeadlineRealmProxy extends RUserHeadline
    implements RealmObjectProxy {

    /**
     * Holds two column indexes, each looked up by field name in the "RUserHeadline" schema.
     */
    static final class RUserHeadlineColumnInfo extends ColumnInfo {
        long personaIdIndex;
        long headlineIndex;

        RUserHeadlineColumnInfo(OsSchemaInfo schemaInfo) {
            // The count passed here must equal the number of columns added below, currently two.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RUserHeadline");
            this.personaIdIndex = addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.headlineIndex = addColumnDetails("headline", "headline", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts fail with ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final RUserHeadlineColumnInfo srcInfo = (RUserHeadlineColumnInfo) src;
            final RUserHeadlineColumnInfo dstInfo = (RUserHeadlineColumnInfo) dst;
            dstInfo.personaIdIndex = srcInfo.personaIdIndex;
            dstInfo.headlineIndex = srcInfo.headlineIndex;
        }
    }

    /**
     * Built once when the class loads and returned by every call to getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RUserHeadlineColumnInfo columnInfo;
    private ProxyState<RUserHeadline> proxyState;

    com_hello_hello_models_realm_RUserHeadlineRealmProxy() {
        // proxyState must already be set when the constructor runs, or this line throws
        // NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once the state exists, so later calls keep the first column info and row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that newProxyInstance filled just before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RUserHeadlineColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RUserHeadline>(this);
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
    public int realmGet$personaId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is read as a long and cast to int, which keeps only the low 32 bits.
        return (int) proxyState.getRow$realm().getLong(columnInfo.personaIdIndex);
    }

    @Override
    public void realmSet$personaId(int value) {
        // While the proxy is under construction, the value is written only when default values are
        // accepted; otherwise it is dropped.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes by object key through the table, with the last argument true marking this as
            // a default value.
            row.getTable().setLong(columnInfo.personaIdIndex, row.getObjectKey(), value, true);
            return;
        }

        // Outside construction, validity is checked before every write.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.personaIdIndex, value);
    }

    @Override
    public String realmGet$headline() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.headlineIndex);
    }

    @Override
    public void realmSet$headline(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null is stored as a null cell; the schema leaves headline not required, unlike
            // personaId.
            if (value == null) {
                row.getTable().setNull(columnInfo.headlineIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.headlineIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.headlineIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.headlineIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 2 is the number of persisted properties added below and the 0 the number of computed
        // ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RUserHeadline", false, 2, 0);
        // The last argument marks personaId as required, so it cannot hold null.
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "headline", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RUserHeadlineColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RUserHeadlineColumnInfo(schemaInfo);
    }

    public static RUserHeadline copy(Realm realm, RUserHeadlineColumnInfo columnInfo, RUserHeadline newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache is keyed by the source object, so a source met twice in one pass maps to a
        // single managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RUserHeadline) cachedRealmObject;
        }
        Table table = realm.getTable(RUserHeadline.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.personaIdIndex, newObject.realmGet$personaId());
        builder.addString(columnInfo.headlineIndex, newObject.realmGet$headline());
        // The row is created first and the proxy is cached after it exists, so a later lookup of
        // the same source returns this proxy.
        com_hello_hello_models_realm_RUserHeadlineRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RUserHeadline copyOrUpdate(Realm realm, RUserHeadlineColumnInfo columnInfo, RUserHeadline object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A non-frozen proxy owned by an instance on the same thread with the same path is
        // returned as is. One from another thread is rejected, and anything else goes through the
        // cache and then copy.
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
        // Checked here as well as in copy, so a cached copy is returned without building a new
        // row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RUserHeadline) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    static com_hello_hello_models_realm_RUserHeadlineRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passes acceptDefaultValue false and an empty exclude list, so setters called during
        // construction write nothing. The context is cleared only after the constructor returns.
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RUserHeadline.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RUserHeadlineRealmProxy obj = new com_hello_hello_models_realm_RUserHeadlineRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static RUserHeadline createDetachedCopy(RUserHeadline realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null for a null object or when currentDepth exceeds maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RUserHeadline unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RUserHeadline();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Each cache entry keeps the shallowest depth at which its object was seen. For
            // example, with maxDepth 2, an object first copied at depth 2 and later met at depth 1
            // is refilled, and its entry drops to 1. Meeting it again at depth 2 returns the
            // cached copy unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (RUserHeadline) cachedObject.object;
            }
            unmanagedObject = (RUserHeadline) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Both fields are copied by value, and this type holds no links to other objects.
        unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
        unmanagedObject.realmSet$headline(realmObject.realmGet$headline());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed text, and no field is read from it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The result looks like "RUserHeadline = proxy[{personaId:7},{headline:null}]", where a
        // null headline prints as null.
        StringBuilder stringBuilder = new StringBuilder("RUserHeadline = proxy[");
        stringBuilder.append("{personaId:").append(realmGet$personaId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{headline:").append(realmGet$headline()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses the path, table name and row key. equals() compares all three, so equal
        // proxies get equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low halves folds the 64-bit key into an int, as Long.hashCode does.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This needs an exact class match, so an instance of a subclass is never equal to this
        // one.
        if (o == null || com_hello_hello_models_realm_RUserHeadlineRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RUserHeadlineRealmProxy other = (com_hello_hello_models_realm_RUserHeadlineRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live proxy for the same row are unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two proxies for the same row are also unequal when their version IDs differ.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
