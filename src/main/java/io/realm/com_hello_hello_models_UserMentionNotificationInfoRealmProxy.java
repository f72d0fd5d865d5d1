/*
 * Binds UserMentionNotificationInfo to a Realm table row. Each realmGet$ and realmSet$ reads or
 * writes one column of the row held in the ProxyState c, using column keys from the nested
 * ColumnInfo b. Both b and c are filled by realm$injectObjectContext from the thread's
 * BaseRealm.objectContext, which newProxyInstance sets just before construction and clears after
 * it. createExpectedObjectSchemaInfo declares the six columns the table must have. copyOrUpdate
 * and copy turn a model object into a new managed row through OsObjectBuilder, createDetachedCopy
 * copies a row back into a plain UserMentionNotificationInfo, and equals and hashCode compare row
 * identity, not field values.
 */
package io.realm;

import com.hello.hello.models.UserMentionNotificationInfo;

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
 * Extends the model class so callers can use it as a UserMentionNotificationInfo, while every
 * accessor override reads or writes the bound database row instead.
 */
public class com_hello_hello_models_UserMentionNotificationInfoRealmProxy extends UserMentionNotificationInfo
        implements RealmObjectProxy, com_hello_hello_models_UserMentionNotificationInfoRealmProxyInterface {

    /** Column keys of the UserMentionNotificationInfo table. */
    static final class UserMentionNotificationInfoColumnInfo extends ColumnInfo {
        /**
         * The six long fields hold column keys resolved from the live schema, and each trailing
         * comment names the column that key was looked up by, so e is the key found for
         * "commentId".
         */
        long e; // commentId
        long f; // jotId
        long g; // incognito
        long h; // commenterId
        long i; // incognitoCreatorColor
        long j; // incognitoCreatorIcon

        /**
         * super(6) sizes the column map for the six columns added below. Each addColumnDetails
         * call finds the named column in objectSchemaInfo and returns its key.
         */
        UserMentionNotificationInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserMentionNotificationInfo");
            this.e = this.addColumnDetails("commentId", "commentId", objectSchemaInfo);
            this.f = this.addColumnDetails("jotId", "jotId", objectSchemaInfo);
            this.g = this.addColumnDetails("incognito", "incognito", objectSchemaInfo);
            this.h = this.addColumnDetails("commenterId", "commenterId", objectSchemaInfo);
            this.i = this.addColumnDetails("incognitoCreatorColor", "incognitoCreatorColor", objectSchemaInfo);
            this.j = this.addColumnDetails("incognitoCreatorIcon", "incognitoCreatorIcon", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume each argument is a com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo. A column added to the constructor must
            // also be copied here, or dst keeps a stale key.
            final com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo src = (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) rawSrc;
            final com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo dst = (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
        }
    }

    // Expected schema of the UserMentionNotificationInfo table
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    // Column keys
    private com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo b;
    // Realm and row this proxy is bound to
    private ProxyState<UserMentionNotificationInfo> c;

    /**
     * Marks construction finished, so later setter calls leave the isUnderConstruction branch. c
     * must already be set by realm$injectObjectContext when this runs, or the call throws
     * NullPointerException.
     */
    com_hello_hello_models_UserMentionNotificationInfoRealmProxy() {
        this.c.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early when c is set means a second call keeps the first binding and never
        // rebinds the proxy to another row.
        if (this.c != null) {
            return;
        }
        // Reads the thread-local context that newProxyInstance filled. The cast assumes the
        // context holds column info for this class.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.b = (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) context.getColumnInfo();
        this.c = new ProxyState<UserMentionNotificationInfo>(this);
        this.c.setRealm$realm(context.getRealm());
        this.c.setRow$realm(context.getRow());
        // Both values come from the context, and newProxyInstance passes false and an empty list.
        this.c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.c.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.c;
    }

    @Override
    public String realmGet$commentId() {
        // checkIfValid runs before every read and write, so no column access happens on a Realm
        // that can no longer be used.
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.e);
    }

    @Override
    public void realmSet$commentId(String value) {
        // In this branch a write is dropped silently when c.getAcceptDefaultValue$realm() is false. Otherwise null clears
        // the column and any other value is written, each with a final true flag.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                this.c.getRow$realm().getTable().setNull(this.b.e, this.c.getRow$realm().getObjectKey(), true);
                return;
            } else {
                this.c.getRow$realm().getTable().setString(this.b.e, this.c.getRow$realm().getObjectKey(), value, true);
            }
            return;
        }
        this.c.getRealm$realm().checkIfValid();
        if (value == null) {
            this.c.getRow$realm().setNull(this.b.e);
        } else {
            this.c.getRow$realm().setString(this.b.e, value);
        }
    }

    @Override
    public String realmGet$jotId() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.f);
    }

    /**
     * Same two-branch pattern as realmSet$commentId, applied to column f.
     */
    @Override
    public void realmSet$jotId(String value) {
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                this.c.getRow$realm().getTable().setNull(this.b.f, this.c.getRow$realm().getObjectKey(), true);
                return;
            } else {
                this.c.getRow$realm().getTable().setString(this.b.f, this.c.getRow$realm().getObjectKey(), value, true);
            }
            return;
        }
        this.c.getRealm$realm().checkIfValid();
        if (value == null) {
            this.c.getRow$realm().setNull(this.b.f);
        } else {
            this.c.getRow$realm().setString(this.b.f, value);
        }
    }

    @Override
    public Boolean realmGet$incognito() {
        this.c.getRealm$realm().checkIfValid();
        // incognito is a nullable Boolean column. The isNull check maps an empty cell to null,
        // since getBoolean alone cannot return one.
        if (this.c.getRow$realm().isNull(this.b.g)) {
            return null;
        }
        return this.c.getRow$realm().getBoolean(this.b.g);
    }

    @Override
    public void realmSet$incognito(Boolean value) {
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                this.c.getRow$realm().getTable().setNull(this.b.g, this.c.getRow$realm().getObjectKey(), true);
                return;
            } else {
                // value is non-null here, so auto-unboxing to boolean cannot throw.
                this.c.getRow$realm().getTable().setBoolean(this.b.g, this.c.getRow$realm().getObjectKey(), value, true);
            }
            return;
        }
        this.c.getRealm$realm().checkIfValid();
        if (value == null) {
            this.c.getRow$realm().setNull(this.b.g);
        } else {
            this.c.getRow$realm().setBoolean(this.b.g, value);
        }
    }

    @Override
    public String realmGet$commenterId() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.h);
    }

    /**
     * Same two-branch pattern as realmSet$commentId, applied to column h.
     */
    @Override
    public void realmSet$commenterId(String value) {
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                this.c.getRow$realm().getTable().setNull(this.b.h, this.c.getRow$realm().getObjectKey(), true);
                return;
            } else {
                this.c.getRow$realm().getTable().setString(this.b.h, this.c.getRow$realm().getObjectKey(), value, true);
            }
            return;
        }
        this.c.getRealm$realm().checkIfValid();
        if (value == null) {
            this.c.getRow$realm().setNull(this.b.h);
        } else {
            this.c.getRow$realm().setString(this.b.h, value);
        }
    }

    @Override
    public int realmGet$incognitoCreatorColor() {
        this.c.getRealm$realm().checkIfValid();
        // The column stores a 64-bit long, and the cast keeps only the low 32 bits: a stored
        // 4294967297 reads back as 1. Values written through the int setter always come back
        // unchanged.
        return (int) this.c.getRow$realm().getLong(this.b.i);
    }

    @Override
    public void realmSet$incognitoCreatorColor(int value) {
        // There is no null branch because an int cannot be null, and the schema marks this column
        // required.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            this.c.getRow$realm().getTable().setLong(this.b.i, this.c.getRow$realm().getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.i, value);
        }
    }

    @Override
    public int realmGet$incognitoCreatorIcon() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.j);
    }

    @Override
    public void realmSet$incognitoCreatorIcon(int value) {
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            this.c.getRow$realm().getTable().setLong(this.b.j, this.c.getRow$realm().getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.j, value);
        }
    }

    /**
     * The builder declares a non-embedded class with 6 persisted and 0 computed properties. In
     * each addPersistedProperty the last flag marks the column required: the three strings and
     * incognito are nullable, and the two integer columns are not.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("",
                "UserMentionNotificationInfo", false, 6, 0);
        builder.addPersistedProperty("", "commentId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "jotId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "incognito", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "commenterId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "incognitoCreatorColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "incognitoCreatorIcon", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the instance built once when the class is initialised, so every caller gets the same
     * object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns object itself when it is an unfrozen proxy whose Realm has the same path as realm on
     * the same thread. A proxy from another thread throws IllegalArgumentException. Anything else
     * is looked up in cache first and copied into a new row only when missing.
     */
    public static UserMentionNotificationInfo copyOrUpdate(Realm realm, com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo columnInfo,
                                                UserMentionNotificationInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
                                                Set<ImportFlag> flags) {
        // Objects for which RealmObject.isFrozen is true skip this shortcut and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy1 = (RealmObjectProxy) object;
            if (proxy1.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy1.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        final RealmObjectProxy realmProxy = cache.get(object);
        if (realmProxy != null) {
            return (UserMentionNotificationInfo) realmProxy;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static UserMentionNotificationInfo copy(Realm realm, com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo columnInfo,
                                                UserMentionNotificationInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
                                                Set<ImportFlag> flags) {
        // Checking cache first means copying the same source twice with one cache yields one row,
        // not two.
        RealmObjectProxy cachedResult = cache.get(object);
        if (cachedResult != null) {
            return (UserMentionNotificationInfo) cachedResult;
        }

        Table table = realm.getTable(UserMentionNotificationInfo.class);
        // Values are staged in the builder by column key, and createNewObject below inserts the
        // row in one step with all six columns set.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, object.realmGet$commentId());
        builder.addString(columnInfo.f, object.realmGet$jotId());
        builder.addBoolean(columnInfo.g, object.realmGet$incognito());
        builder.addString(columnInfo.h, object.realmGet$commenterId());
        builder.addInteger(columnInfo.i, object.realmGet$incognitoCreatorColor());
        builder.addInteger(columnInfo.j, object.realmGet$incognitoCreatorIcon());

        com_hello_hello_models_UserMentionNotificationInfoRealmProxy newObj = newProxyInstance(realm, builder.createNewObject());
        // Recording the source in cache lets later copies within the same operation reuse this
        // row.
        cache.put(object, newObj);
        return newObj;
    }

    /**
     * Returns null once currentDepth passes maxDepth, so with maxDepth 0 a call at depth 0 copies
     * and one at depth 1 yields null. A cached copy is reused as is when seen again at the same or
     * a greater depth. When seen at a shallower depth, its fields are refilled and minDepth
     * lowers: cached at 2 and reached at 1, it is refilled and minDepth becomes 1.
     */
    public static UserMentionNotificationInfo createDetachedCopy(UserMentionNotificationInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final UserMentionNotificationInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserMentionNotificationInfo();
            // The copy goes into cache before its fields are filled, so a repeated visit to the
            // same source finds the entry.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (UserMentionNotificationInfo) cachedObject.object;
            }
            unmanagedObject = (UserMentionNotificationInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // The setters run on the new plain model instance, so values are copied off the row and
        // the result does not depend on the Realm staying open.
        unmanagedObject.realmSet$commentId(realmObject.realmGet$commentId());
        unmanagedObject.realmSet$jotId(realmObject.realmGet$jotId());
        unmanagedObject.realmSet$incognito(realmObject.realmGet$incognito());
        unmanagedObject.realmSet$commenterId(realmObject.realmGet$commenterId());
        unmanagedObject.realmSet$incognitoCreatorColor(realmObject.realmGet$incognitoCreatorColor());
        unmanagedObject.realmSet$incognitoCreatorIcon(realmObject.realmGet$incognitoCreatorIcon());
        return unmanagedObject;
    }

    /**
     * The context must be filled before new com_hello_hello_models_UserMentionNotificationInfoRealmProxy(), because a() reads the realm, row and column info
     * from it. objectContext.clear() runs only after construction.
     */
    static com_hello_hello_models_UserMentionNotificationInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // acceptDefaultValue is passed as false, so any realmSet$ call made while the proxy is
        // under construction returns without writing to the row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(UserMentionNotificationInfo.class), false, Collections.<String>emptyList());
        com_hello_hello_models_UserMentionNotificationInfoRealmProxy obj = new com_hello_hello_models_UserMentionNotificationInfoRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Equal only when the Realm path, isFrozen(), version ID, table name and the value from getObjectKey() all
     * match. Two proxies for the same row taken at different versions are therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison means a plain model instance or a subclass is never equal to
        // a proxy.
        if (o == null || com_hello_hello_models_UserMentionNotificationInfoRealmProxy.class != o.getClass()) {
            return false;
        }
        com_hello_hello_models_UserMentionNotificationInfoRealmProxy aUserMentionNotificationInfo = (com_hello_hello_models_UserMentionNotificationInfoRealmProxy) o;

        BaseRealm realm = this.c.getRealm$realm();
        BaseRealm otherRealm = aUserMentionNotificationInfo.c.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // A null-safe comparison: two null paths count as equal, and one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Comparing version IDs makes a proxy from one snapshot unequal to a proxy for the same
        // row from another.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = this.c.getRow$realm().getTable().getName();
        String otherTableName = aUserMentionNotificationInfo.c.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        // Object keys are primitive longs, so == compares their values.
        return this.c.getRow$realm().getObjectKey() == aUserMentionNotificationInfo.c.getRow$realm().getObjectKey();
    }

    @Override
    public int hashCode() {
        // Hashes a subset of what equals compares, leaving out isFrozen() and the version, so equal
        // objects always hash alike.
        String realmName = this.c.getRealm$realm().getPath();
        String tableName = this.c.getRow$realm().getTable().getName();
        long rowIndex = this.c.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its high and low halves. Key 1 and key
        // 4294967296 both contribute 1, a collision that equals still tells apart.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid proxy, for example one whose row was deleted, prints a fixed text instead of
        // reading columns through getters that would fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as UserMentionNotificationInfo =
        // proxy[{commentId:c1},{jotId:null},...]. Each nullable field prints "null" when empty,
        // and its getter is called twice.
        StringBuilder stringBuilder = new StringBuilder("UserMentionNotificationInfo = proxy[");
        stringBuilder.append("{commentId:");
        stringBuilder.append(realmGet$commentId() != null ? realmGet$commentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jotId:");
        stringBuilder.append(realmGet$jotId() != null ? realmGet$jotId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognito:");
        stringBuilder.append(realmGet$incognito() != null ? realmGet$incognito() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commenterId:");
        stringBuilder.append(realmGet$commenterId() != null ? realmGet$commenterId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoCreatorColor:");
        stringBuilder.append(realmGet$incognitoCreatorColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoCreatorIcon:");
        stringBuilder.append(realmGet$incognitoCreatorIcon());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
