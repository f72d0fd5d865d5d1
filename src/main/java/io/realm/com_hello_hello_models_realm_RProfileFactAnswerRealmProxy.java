/*
 * Binds an RProfileFactAnswer to one row of a Realm table, so that each of its five fields is read
 * from and written to that row. RProfileFactAnswerColumnInfo maps the five field names to column
 * keys. newProxyInstance fills the thread's object context with a realm, a row and column info,
 * and realm$injectObjectContext copies that context into columnInfo and proxyState before the
 * constructor body runs. copyOrUpdate and copy turn an unmanaged object into a new row through
 * OsObjectBuilder, and createDetachedCopy turns a row back into an unmanaged object. equals and
 * hashCode identify a proxy by realm path, table name and row key.
 */
package io.realm;

import com.hello.hello.models.realm.RProfileFactAnswer;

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
 * Realm proxy for {@link RProfileFactAnswer}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RProfileFactAnswerRealmProxy extends RProfileFactAnswer
    implements RealmObjectProxy {

    /**
     * Holds one column key per field, looked up by name in the RProfileFactAnswer schema. The
     * super(5) count, the five fields, the lookups and the assignments in copy must all stay in
     * step with the five properties that createExpectedObjectSchemaInfo registers, so adding a
     * column means changing each of them.
     */
    static final class RProfileFactAnswerColumnInfo extends ColumnInfo {
        long answerIndex;
        long uniqueIdIndex;
        long userIdIndex;
        long personaIdIndex;
        long profileFactUniqueIdIndex;

        RProfileFactAnswerColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            // The class name and each column name here must match what
            // createExpectedObjectSchemaInfo registers for these lookups to find the columns.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RProfileFactAnswer");
            this.answerIndex = addColumnDetails("answer", "answer", objectSchemaInfo);
            this.uniqueIdIndex = addColumnDetails("uniqueId", "uniqueId", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.personaIdIndex = addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.profileFactUniqueIdIndex = addColumnDetails("profileFactUniqueId", "profileFactUniqueId", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RProfileFactAnswerColumnInfo srcInfo = (RProfileFactAnswerColumnInfo) src;
            final RProfileFactAnswerColumnInfo dstInfo = (RProfileFactAnswerColumnInfo) dst;
            dstInfo.answerIndex = srcInfo.answerIndex;
            dstInfo.uniqueIdIndex = srcInfo.uniqueIdIndex;
            dstInfo.userIdIndex = srcInfo.userIdIndex;
            dstInfo.personaIdIndex = srcInfo.personaIdIndex;
            dstInfo.profileFactUniqueIdIndex = srcInfo.profileFactUniqueIdIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every getter and setter
     * dereferences them, so they must be set before any field access.
     */
    private RProfileFactAnswerColumnInfo columnInfo;
    private ProxyState<RProfileFactAnswer> proxyState;

    /**
     * proxyState must already be set when this body runs, which means realm$injectObjectContext
     * has read a filled context. Marking construction finished moves the setters from their
     * construction branch to the checked write branch.
     */
    com_hello_hello_models_realm_RProfileFactAnswerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here and keeps the first ProxyState and column info.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so it holds whatever newProxyInstance set on this thread just
        // before construction. Its column info must be of this class's type, or the cast below
        // throws.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RProfileFactAnswerColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RProfileFactAnswer>(this);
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
    public String realmGet$answer() {
        // checkIfValid runs before every read, so a read is refused when the realm fails that
        // check, instead of returning a value.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.answerIndex);
    }

    @Override
    public void realmSet$answer(String value) {
        // While the object is under construction, the value is written only if acceptDefaultValue
        // is set, and is otherwise dropped without error. After construction, the realm is checked
        // and the row is written directly. In both branches a null value goes through setNull, so
        // answer can hold null and return it. The other String setters follow the same pattern.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.answerIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.answerIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.answerIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.answerIndex, value);
    }

    @Override
    public String realmGet$uniqueId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uniqueIdIndex);
    }

    @Override
    public void realmSet$uniqueId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uniqueIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.uniqueIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uniqueIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uniqueIdIndex, value);
    }

    @Override
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.userIdIndex);
    }

    @Override
    public void realmSet$userId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userIdIndex, value);
    }

    @Override
    public int realmGet$personaId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long, and the cast keeps only its low 32 bits. A stored 4294967297
        // would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.personaIdIndex);
    }

    @Override
    public void realmSet$personaId(int value) {
        // There is no null branch here because an int can never be null. personaId is the one
        // column the schema marks with the last flag.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.personaIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.personaIdIndex, value);
    }

    @Override
    public String realmGet$profileFactUniqueId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.profileFactUniqueIdIndex);
    }

    @Override
    public void realmSet$profileFactUniqueId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.profileFactUniqueIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.profileFactUniqueIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.profileFactUniqueIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.profileFactUniqueIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 5 is the number of persisted properties added below. It must equal super(5) in
        // RProfileFactAnswerColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RProfileFactAnswer", false, 5, 0);
        // No property sets the first flag, so this table has no primary key column, and
        // copyOrUpdate never looks up an existing row to overwrite.
        builder.addPersistedProperty("", "answer", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "uniqueId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "userId", RealmFieldType.STRING, false, false, false);
        // Only personaId sets the last flag, matching its int getter that returns a primitive. The
        // four String columns leave it false, and their setters accept null.
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "profileFactUniqueId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new column info from the given schema on each call. Nothing is cached here.
     */
    public static RProfileFactAnswerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RProfileFactAnswerColumnInfo(schemaInfo);
    }

    /**
     * Inserts newObject as a new row and returns its proxy. update is accepted but not read. A
     * cache hit returns the proxy made earlier in the same pass, so no second row is inserted. The
     * new proxy is cached only after createNewObject has made the row.
     */
    public static RProfileFactAnswer copy(Realm realm, RProfileFactAnswerColumnInfo columnInfo, RProfileFactAnswer newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RProfileFactAnswer) cachedRealmObject;
        }
        Table table = realm.getTable(RProfileFactAnswer.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.answerIndex, newObject.realmGet$answer());
        builder.addString(columnInfo.uniqueIdIndex, newObject.realmGet$uniqueId());
        builder.addString(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.addInteger(columnInfo.personaIdIndex, newObject.realmGet$personaId());
        builder.addString(columnInfo.profileFactUniqueIdIndex, newObject.realmGet$profileFactUniqueId());
        com_hello_hello_models_realm_RProfileFactAnswerRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RProfileFactAnswer copyOrUpdate(Realm realm, RProfileFactAnswerColumnInfo columnInfo, RProfileFactAnswer object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy whose realm has the same path is returned unchanged. One whose realm has a
        // different threadId is rejected. Frozen proxies skip these checks and are copied. Because
        // this table has no primary key, update is only passed on to copy.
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
        // An object already copied earlier in the same pass maps to that earlier row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RProfileFactAnswer) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Fills the thread's context before construction because the constructor's injection reads it,
     * then clears it so a proxy built later on this thread does not pick up this row. The column
     * info comes from the given realm's schema.
     */
    static com_hello_hello_models_realm_RProfileFactAnswerRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RProfileFactAnswer.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RProfileFactAnswerRealmProxy obj = new com_hello_hello_models_realm_RProfileFactAnswerRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Builds an unmanaged RProfileFactAnswer holding copies of the five values. It returns null
     * for a null input or when currentDepth exceeds maxDepth.
     */
    public static RProfileFactAnswer createDetachedCopy(RProfileFactAnswer realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RProfileFactAnswer unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RProfileFactAnswer();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at the same or a shallower depth is returned as it is. An object
            // reached now at a shallower depth is refilled and its depth lowered. For example, an
            // object first seen at depth 2 and then at depth 0 is filled twice and recorded at 0.
            if (currentDepth >= cachedObject.minDepth) {
                return (RProfileFactAnswer) cachedObject.object;
            }
            unmanagedObject = (RProfileFactAnswer) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$answer(realmObject.realmGet$answer());
        unmanagedObject.realmSet$uniqueId(realmObject.realmGet$uniqueId());
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
        unmanagedObject.realmSet$profileFactUniqueId(realmObject.realmGet$profileFactUniqueId());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // This check runs first, so no getter runs on an object that isValid rejects. The output
        // looks like RProfileFactAnswer =
        // proxy[{answer:null},{uniqueId:...},{userId:...},{personaId:7},{profileFactUniqueId:...}],
        // and a null String is appended as the word null.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RProfileFactAnswer = proxy[");
        stringBuilder.append("{answer:").append(realmGet$answer()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uniqueId:").append(realmGet$uniqueId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:").append(realmGet$userId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaId:").append(realmGet$personaId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileFactUniqueId:").append(realmGet$profileFactUniqueId()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Uses only the path, the table name and the row key, which equal proxies always share.
        // The version and the frozen state that equals also checks only make equals stricter, so
        // equal proxies still get the same hash.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into 32 bits. A key of 5 gives 5, and a key of 4294967296 gives
        // 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only this exact class matches, so a plain RProfileFactAnswer or any other subclass is
        // never equal.
        if (o == null || com_hello_hello_models_realm_RProfileFactAnswerRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RProfileFactAnswerRealmProxy other = (com_hello_hello_models_realm_RProfileFactAnswerRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two proxies of the same row read at different versions compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
