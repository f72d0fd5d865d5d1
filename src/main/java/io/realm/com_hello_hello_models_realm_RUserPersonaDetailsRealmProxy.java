/*
 * Binds the four persisted fields of RUserPersonaDetails to columns of a Realm row. The
 * column-info class finds each field's column key in the schema, and every getter and setter goes
 * through the realm and row held in proxyState. newProxyInstance fills the object context before
 * it constructs a proxy, and realm$injectObjectContext copies realm, row and column info from that
 * context into the proxy. copyOrUpdate and copy turn a plain object into a new managed row through
 * OsObjectBuilder, while createDetachedCopy reads each column back into a new plain object. equals
 * and hashCode judge identity by realm path, table name and object key, not by field values.
 */
package io.realm;

import com.hello.hello.models.realm.RUserPersonaDetails;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for {@link RUserPersonaDetails}, reading and writing its fields through a Realm row.
 */
public class com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy extends RUserPersonaDetails
    implements io.realm.internal.RealmObjectProxy, com_hello_hello_models_realm_RUserPersonaDetailsRealmProxyInterface {

    /**
     * Holds the column key of each of the four fields, looked up by name in the
     * RUserPersonaDetails object schema; accessors index the row with these keys, so they follow
     * the open Realm's schema rather than the class layout.
     */
    static final class RUserPersonaDetailsColumnInfo extends io.realm.internal.ColumnInfo {
        long personaIdIndex;
        long numJotsCreatedIndex;
        long numPersonaFriendsIndex;
        long personaMutedIndex;

        RUserPersonaDetailsColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 is the number of columns registered below and has to change with them.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RUserPersonaDetails");
            // Each call registers the field under its Java name and its stored name, here the same
            // string, and returns the key used for row access.
            this.personaIdIndex = addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.numJotsCreatedIndex = addColumnDetails("numJotsCreated", "numJotsCreated", objectSchemaInfo);
            this.numPersonaFriendsIndex = addColumnDetails("numPersonaFriends", "numPersonaFriends", objectSchemaInfo);
            this.personaMutedIndex = addColumnDetails("personaMuted", "personaMuted", objectSchemaInfo);
        }

        /**
         * Copies the keys field by field from another instance of this class; passing any other
         * ColumnInfo subclass fails the cast with a ClassCastException.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final RUserPersonaDetailsColumnInfo src = (RUserPersonaDetailsColumnInfo) rawSrc;
            final RUserPersonaDetailsColumnInfo dst = (RUserPersonaDetailsColumnInfo) rawDst;
            dst.personaIdIndex = src.personaIdIndex;
            dst.numJotsCreatedIndex = src.numJotsCreatedIndex;
            dst.numPersonaFriendsIndex = src.numPersonaFriendsIndex;
            dst.personaMutedIndex = src.personaMutedIndex;
        }
    }

    /**
     * Built once when the class loads, so every call to getExpectedObjectSchemaInfo returns the
     * same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them without a check.
     */
    private RUserPersonaDetailsColumnInfo columnInfo;
    private ProxyState<RUserPersonaDetails> proxyState;

    /**
     * proxyState must already be set when this runs, since it is used without a null check; once
     * construction is marked finished, setters skip the default-value branch and write through the
     * row.
     */
    com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early when already injected, so repeated calls keep the first realm and row
        // instead of rereading the context.
        if (this.proxyState != null) {
            return;
        }
        // Reads the realm, row, column info, default-value flag and excluded fields that
        // newProxyInstance stored in the object context just before construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RUserPersonaDetailsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RUserPersonaDetails>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$personaId() {
        // checkIfValid runs before every read and every post-construction write, so an invalid
        // realm is reported before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long; the cast keeps only the low 32 bits, so a stored 4294967297
        // reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.personaIdIndex);
    }

    @Override
    public void realmSet$personaId(int value) {
        if (proxyState.isUnderConstruction()) {
            // during construction, only written when default values are accepted
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // While under construction the value is written through the table by object key, not
            // through the row setter used after construction.
            io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.personaIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction writes go straight to the row; the int widens to long without loss.
        proxyState.getRow$realm().setLong(columnInfo.personaIdIndex, value);
    }

    @Override
    public long realmGet$numJotsCreated() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read pattern as personaId but with no narrowing, since this field is a long.
        return proxyState.getRow$realm().getLong(columnInfo.numJotsCreatedIndex);
    }

    @Override
    public void realmSet$numJotsCreated(long value) {
        if (proxyState.isUnderConstruction()) {
            // during construction, only written when default values are accepted
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numJotsCreatedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.numJotsCreatedIndex, value);
    }

    @Override
    public long realmGet$numPersonaFriends() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.numPersonaFriendsIndex);
    }

    @Override
    public void realmSet$numPersonaFriends(long value) {
        if (proxyState.isUnderConstruction()) {
            // during construction, only written when default values are accepted
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numPersonaFriendsIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.numPersonaFriendsIndex, value);
    }

    @Override
    public boolean realmGet$personaMuted() {
        proxyState.getRealm$realm().checkIfValid();
        // Read as a boolean column; the getter never returns null, matching the primitive return
        // type.
        return proxyState.getRow$realm().getBoolean(columnInfo.personaMutedIndex);
    }

    @Override
    public void realmSet$personaMuted(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // during construction, only written when default values are accepted
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            // Same construction rule as the integer setters, using setBoolean on the table.
            row.getTable().setBoolean(columnInfo.personaMutedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.personaMutedIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 given to the builder matches the four properties added below: three INTEGER fields
        // and one BOOLEAN, each with the same three flag values.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RUserPersonaDetails", false, 4, 0);
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numJotsCreated", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numPersonaFriends", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "personaMuted", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the cached description rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the given schema on every call, unlike the cached expected
     * schema.
     */
    public static RUserPersonaDetailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RUserPersonaDetailsColumnInfo(schemaInfo);
    }

    /**
     * A non-frozen proxy whose owning instance has the same path is returned as is, with no copy.
     * A proxy from an instance with a different threadId is rejected. Anything else goes through the
     * cache and then c().
     */
    public static RUserPersonaDetails copyOrUpdate(Realm realm, RUserPersonaDetailsColumnInfo columnInfo, RUserPersonaDetails object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only a managed, non-frozen proxy can be returned unchanged; frozen objects and plain
        // instances fall through to the copy path.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Checked before the path test, so a proxy from another thread is rejected even
                // when it points at the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed copies made earlier in the same operation, so
        // an object reached twice yields one row.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RUserPersonaDetails) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static RUserPersonaDetails copy(Realm realm, RUserPersonaDetailsColumnInfo columnInfo, RUserPersonaDetails newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can be entered directly, not only through copyOrUpdate.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RUserPersonaDetails) cachedRealmObject;
        }

        Table table = realm.getTable(RUserPersonaDetails.class);
        // All four values are staged in the builder and written as one new row by createNewObject,
        // which is then wrapped in a proxy.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.personaIdIndex, newObject.realmGet$personaId());
        builder.addInteger(columnInfo.numJotsCreatedIndex, newObject.realmGet$numJotsCreated());
        builder.addInteger(columnInfo.numPersonaFriendsIndex, newObject.realmGet$numPersonaFriends());
        builder.addBoolean(columnInfo.personaMutedIndex, newObject.realmGet$personaMuted());
        com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Registered after creation so later references to the same source within this cache
        // return this copy.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    static com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy newProxyInstance(BaseRealm realm, io.realm.internal.Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context has to be filled before the constructor runs, because a() reads column info
        // and state from it. objectContext.clear() is called only after construction.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RUserPersonaDetails.class), false, Collections.emptyList());
        com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy obj = new com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy();
        // Clearing right after construction keeps this realm and row from being picked up by a
        // later, unrelated construction.
        objectContext.clear();
        return obj;
    }

    public static RUserPersonaDetails createDetachedCopy(RUserPersonaDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth is checked before the cache, so with maxDepth 0 a call at depth 0 still copies
        // while one at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RUserPersonaDetails unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RUserPersonaDetails();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at this depth or shallower is returned as is: cached at depth 2, a
            // visit at depth 3 returns it, while a visit at depth 1 refills the same instance and
            // lowers minDepth to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (RUserPersonaDetails) cachedObject.object;
            }
            unmanagedObject = (RUserPersonaDetails) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            // Fields are copied on every path that reaches here, including a shallower revisit, so
            // the plain object ends up with the row's current values.
            unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
            unmanagedObject.realmSet$numJotsCreated(realmObject.realmGet$numJotsCreated());
            unmanagedObject.realmSet$numPersonaFriends(realmObject.realmGet$numPersonaFriends());
            unmanagedObject.realmSet$personaMuted(realmObject.realmGet$personaMuted());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because the getters below would fail on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Yields, for example, RUserPersonaDetails =
        // proxy[{personaId:5},{numJotsCreated:0},{numPersonaFriends:2},{personaMuted:false}].
        StringBuilder stringBuilder = new StringBuilder("RUserPersonaDetails = proxy[");
        stringBuilder.append("{personaId:");
        stringBuilder.append(realmGet$personaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numJotsCreated:");
        stringBuilder.append(realmGet$numJotsCreated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numPersonaFriends:");
        stringBuilder.append(realmGet$numPersonaFriends());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaMuted:");
        stringBuilder.append(realmGet$personaMuted());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Null until realm$injectObjectContext has run.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes the row's location, not its field values: two objects with equal fields in
        // different rows hash differently, while two proxies for one row hash the same.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its halves; a key of 5 contributes 5, and a
        // key of 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // Requires this exact class, so a subclass or a plain RUserPersonaDetails is never equal.
        if (com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy otherObj = (com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherObj.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Beyond the path, both realms must agree on frozen state and on version, so proxies for
        // one row read at different versions are unequal; hashCode ignores these, which stays
        // consistent because equal objects still share path, table and key.
        if (proxyState.getRealm$realm().isFrozen() != otherObj.proxyState.getRealm$realm().isFrozen()) {
            return false;
        }
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(otherObj.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherObj.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last, the object keys must match; together with the table name this pins one row.
        if (proxyState.getRow$realm().getObjectKey() != otherObj.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
