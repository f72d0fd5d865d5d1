/*
 * Binds a managed RCompatibilityDescription to one table row: getters read the row's id and
 * description columns, setters write them, and id, the primary key, is refused once construction
 * is over. The nested column-info class resolves column keys by name from the schema. copyOrUpdate
 * either returns the object as it is, updates the row holding the same id through update, or
 * creates a new row through copy. createDetachedCopy copies the other way, into an unmanaged
 * object. A proxy takes its realm, row and column info from the thread's object context, which
 * newProxyInstance and copyOrUpdate fill just before the constructor runs and clear just after.
 */
package io.realm;

import com.hello.hello.models.realm.RCompatibilityDescription;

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
 * Realm proxy for {@link RCompatibilityDescription}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy extends RCompatibilityDescription
    implements RealmObjectProxy, com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface {

    /**
     * Column keys for the two properties, looked up by property name in the schema; the 2 passed
     * to super must equal the number of addColumnDetails calls.
     */
    static final class RCompatibilityDescriptionColumnInfo extends ColumnInfo {
        long idIndex;
        long descriptionIndex;

        RCompatibilityDescriptionColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RCompatibilityDescription");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
        }

        /**
         * Both arguments must be this class, or the casts throw ClassCastException; each key is
         * copied across.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RCompatibilityDescriptionColumnInfo srcInfo = (RCompatibilityDescriptionColumnInfo) src;
            final RCompatibilityDescriptionColumnInfo dstInfo = (RCompatibilityDescriptionColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.descriptionIndex = srcInfo.descriptionIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands every caller this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RCompatibilityDescriptionColumnInfo columnInfo;
    /**
     * Has no initializer, because the constructor body dereferences it and needs the value that
     * realm$injectObjectContext set before the body runs.
     */
    private ProxyState<RCompatibilityDescription> proxyState;

    /**
     * Throws NullPointerException unless realm$injectObjectContext has already bound proxyState
     * for this instance.
     */
    com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call takes effect, so later calls keep the realm, row and column info
        // already bound.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context, which holds values only between the set and clear calls in
        // newProxyInstance or copyOrUpdate.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RCompatibilityDescriptionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RCompatibilityDescription>(this);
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
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // While under construction the value is ignored; after that the call checks validity and
        // always throws, even when value equals the current id.
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            // During construction the value is written through the table by this row's key, and
            // dropped entirely when acceptDefaultValue is false.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The description column is not required, so null is stored as an explicit null on
            // both paths.
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.descriptionIndex, row.getObjectKey(), value, true);
            return;
        }

        // After construction the realm must still be valid before the row is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count 2 must match the properties added below and super(2) in the column info; the
        // three flags after the type are primary key, indexed and required, so only id is a key
        // and neither column is required.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RCompatibilityDescription", false, 2, 0);
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RCompatibilityDescriptionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RCompatibilityDescriptionColumnInfo(schemaInfo);
    }

    public static RCompatibilityDescription copy(Realm realm, RCompatibilityDescriptionColumnInfo columnInfo, RCompatibilityDescription newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source object already copied in this call tree maps to the proxy made for it then, so
        // one object never yields two rows.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RCompatibilityDescription) cachedRealmObject;
        }
        Table table = realm.getTable(RCompatibilityDescription.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The id given here becomes the primary key of the new row.
        builder.addString(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        // The new row is wrapped by newProxyInstance and cached under newObject for later
        // references to the same source.
        com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RCompatibilityDescription copyOrUpdate(Realm realm, RCompatibilityDescriptionColumnInfo columnInfo, RCompatibilityDescription object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only managed, non-frozen objects are checked: one from another thread is rejected, and
        // one managed by a realm at this same path is returned without a copy. Frozen objects skip
        // both checks and are copied.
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
            return (RCompatibilityDescription) cachedRealmObject;
        }
        // Since id is not required, a null id is looked up with findFirstNull; when no row
        // matches, control falls through to copy with update still passed on.
        if (update) {
            Table table = realm.getTable(RCompatibilityDescription.class);
            String value = object.realmGet$id();
            long rowIndex = value == null ? table.findFirstNull(columnInfo.idIndex) : table.findFirstString(columnInfo.idIndex, value);
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy realmObject;
                // The context is filled only around the constructor, and finally clears it even if
                // construction throws; the proxy is cached before update writes, so a repeat of
                // this object reuses it.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                return update(realm, columnInfo, realmObject, object, cache, flags);
            }
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    static RCompatibilityDescription update(Realm realm, RCompatibilityDescriptionColumnInfo columnInfo, RCompatibilityDescription realmObject, RCompatibilityDescription newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Every column is passed, id included; on the path from copyOrUpdate it equals the key the
        // row was found by, and the existing proxy is returned rather than a new one.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RCompatibilityDescription.class), flags);
        builder.addString(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    static com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        // The constructor reads this context, so set must come before new and clear right after.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RCompatibilityDescription.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy obj = new com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static RCompatibilityDescription createDetachedCopy(RCompatibilityDescription realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth past maxDepth gives null. A copy made at depth 3 and met again
        // at depth 1 is refilled in place and re-recorded at 1; met again at depth 3 or deeper, it
        // is returned untouched.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RCompatibilityDescription unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RCompatibilityDescription();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RCompatibilityDescription) cachedObject.object;
            }
            unmanagedObject = (RCompatibilityDescription) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Each value is read through the managed getter, so the source's realm must still be valid
        // here.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Invalid objects are reported before any column is read, since every getter reads the
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RCompatibilityDescription = proxy[");
        // A null id or description is appended by StringBuilder as the text "null".
        stringBuilder.append("{id:").append(realmGet$id()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:").append(realmGet$description()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses only realm path, table name and row key, never field values. Folding the
        // key: 5 stays 5, while 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly, so an unmanaged RCompatibilityDescription never equals a
        // proxy even with the same values.
        if (o == null || com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy other = (com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Beyond sharing a path, both realms must agree on frozenness and version ID, so the same
        // row seen at two versions is not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Row keys are compared last, only after path, version and table all match.
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
