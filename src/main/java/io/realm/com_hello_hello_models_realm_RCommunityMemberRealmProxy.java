/*
 * Binds an RCommunityMember to one database row: each realmGet$ and realmSet$ reads or writes the
 * column whose key RCommunityMemberColumnInfo resolved from the schema. Both places here that
 * construct a proxy first fill the thread-local object context, and the constructor needs
 * proxyState to be set already; the shown code sets it only in realm$injectObjectContext, which
 * reads that context. copyOrUpdate sends an unmanaged object either to update, which overwrites
 * the row matching its communityUserId, or to copy, which inserts a new row. createDetachedCopy
 * goes the other way, into a plain object, and equals and hashCode compare row identity rather
 * than field values.
 */
package io.realm;

import com.hello.hello.models.realm.RCommunityMember;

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
 * Realm proxy for {@link RCommunityMember}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RCommunityMemberRealmProxy extends RCommunityMember
    implements RealmObjectProxy {

    /**
     * Holds the column key of each of the eight persisted fields, looked up by field name in the
     * RCommunityMember object schema, so accessors can address cells without repeated name
     * lookups.
     */
    static final class RCommunityMemberColumnInfo extends ColumnInfo {
        long communityUserIdIndex;
        long communityIdIndex;
        long userIdIndex;
        long rankIndex;
        long fullNameIndex;
        long isNewIndex;
        long topContributorIndex;
        long syncStatusValueIndex;

        RCommunityMemberColumnInfo(OsSchemaInfo schemaInfo) {
            // The 8 passed here matches the eight addColumnDetails calls below, so it must change
            // whenever a field is added or removed.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RCommunityMember");
            this.communityUserIdIndex = addColumnDetails("communityUserId", "communityUserId", objectSchemaInfo);
            this.communityIdIndex = addColumnDetails("communityId", "communityId", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.rankIndex = addColumnDetails("rank", "rank", objectSchemaInfo);
            this.fullNameIndex = addColumnDetails("fullName", "fullName", objectSchemaInfo);
            this.isNewIndex = addColumnDetails("isNew", "isNew", objectSchemaInfo);
            this.topContributorIndex = addColumnDetails("topContributor", "topContributor", objectSchemaInfo);
            this.syncStatusValueIndex = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RCommunityMemberColumnInfo srcInfo = (RCommunityMemberColumnInfo) src;
            final RCommunityMemberColumnInfo dstInfo = (RCommunityMemberColumnInfo) dst;
            dstInfo.communityUserIdIndex = srcInfo.communityUserIdIndex;
            dstInfo.communityIdIndex = srcInfo.communityIdIndex;
            dstInfo.userIdIndex = srcInfo.userIdIndex;
            dstInfo.rankIndex = srcInfo.rankIndex;
            dstInfo.fullNameIndex = srcInfo.fullNameIndex;
            dstInfo.isNewIndex = srcInfo.isNewIndex;
            dstInfo.topContributorIndex = srcInfo.topContributorIndex;
            dstInfo.syncStatusValueIndex = srcInfo.syncStatusValueIndex;
        }
    }

    /**
     * Built once, when the class is initialised, and then shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are both null until realm$injectObjectContext runs, and every
     * accessor dereferences them.
     */
    private RCommunityMemberColumnInfo columnInfo;
    private ProxyState<RCommunityMember> proxyState;

    com_hello_hello_models_realm_RCommunityMemberRealmProxy() {
        // proxyState must already be non-null here. This call ends the construction phase in which
        // the setters skip validity checks and the primary key setter stays silent.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early on a second call, so an object that is already bound keeps its row and is
        // not rebound to whatever the context holds now.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that newProxyInstance or copyOrUpdate set just before
        // calling the constructor. That context supplies the Realm, row, column keys,
        // default-value flag and excluded fields.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RCommunityMemberColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RCommunityMember>(this);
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
    public String realmGet$communityUserId() {
        // checkIfValid runs before every read, so a Realm that is closed or otherwise unusable
        // fails here instead of the row being read.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.communityUserIdIndex);
    }

    @Override
    public void realmSet$communityUserId(String value) {
        // communityUserId is the primary key. During construction the setter ignores the value;
        // afterwards it always throws, once the Realm has passed its validity check.
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'communityUserId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$communityId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.communityIdIndex);
    }

    @Override
    public void realmSet$communityId(String value) {
        // While under construction, the value is written only if the context allowed default
        // values. It goes straight to the table with a trailing true, which Realm's Table API
        // takes as the default-value flag; no validity check runs in this phase.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // communityId is declared nullable in the expected schema, so null is stored as a null
            // cell rather than being passed to setString.
            if (value == null) {
                row.getTable().setNull(columnInfo.communityIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.communityIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, a write needs a valid Realm. The row setters are then used instead
        // of the table setters, with the same null branch.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.communityIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.communityIdIndex, value);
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
    public long realmGet$rank() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.rankIndex);
    }

    @Override
    public void realmSet$rank(long value) {
        // rank is a required primitive column, so unlike the String setters there is no null
        // branch.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.rankIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rankIndex, value);
    }

    @Override
    public String realmGet$fullName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fullNameIndex);
    }

    @Override
    public void realmSet$fullName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fullNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fullNameIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fullNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fullNameIndex, value);
    }

    @Override
    public boolean realmGet$isNew() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isNewIndex);
    }

    @Override
    public void realmSet$isNew(boolean value) {
        // isNew and topContributor follow the same two-phase pattern as rank, writing booleans
        // instead of longs.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isNewIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isNewIndex, value);
    }

    @Override
    public boolean realmGet$topContributor() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.topContributorIndex);
    }

    @Override
    public void realmSet$topContributor(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.topContributorIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.topContributorIndex, value);
    }

    @Override
    public short realmGet$syncStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        // The status is kept in a 64-bit integer column and narrowed to short on read, keeping
        // only the low 16 bits. For example, a stored 70000 would read back as 4464, because 70000
        // minus 65536 is 4464.
        return (short) proxyState.getRow$realm().getLong(columnInfo.syncStatusValueIndex);
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The short is widened to long here, so every short value round-trips unchanged
            // through the column.
            row.getTable().setLong(columnInfo.syncStatusValueIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.syncStatusValueIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares a non-embedded class named RCommunityMember with room for 8 persisted
        // properties and 0 computed ones; the 8 must match the property calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RCommunityMember", false, 8, 0);
        // In Realm's builder the three flags are primary key, indexed and required.
        // communityUserId is the only primary key, the primitive columns are required, and the
        // String columns accept null.
        builder.addPersistedProperty("", "communityUserId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "communityId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "userId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "rank", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "fullName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isNew", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "topContributor", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RCommunityMemberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RCommunityMemberColumnInfo(schemaInfo);
    }

    /**
     * Inserts a new row carrying all eight values of newObject and returns a proxy bound to it.
     * The cache is checked first, so the same unmanaged object reached twice in one operation maps
     * to one managed copy.
     */
    public static RCommunityMember copy(Realm realm, RCommunityMemberColumnInfo columnInfo, RCommunityMember newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RCommunityMember) cachedRealmObject;
        }
        Table table = realm.getTable(RCommunityMember.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.communityUserIdIndex, newObject.realmGet$communityUserId());
        builder.addString(columnInfo.communityIdIndex, newObject.realmGet$communityId());
        builder.addString(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.addInteger(columnInfo.rankIndex, newObject.realmGet$rank());
        builder.addString(columnInfo.fullNameIndex, newObject.realmGet$fullName());
        builder.addBoolean(columnInfo.isNewIndex, newObject.realmGet$isNew());
        builder.addBoolean(columnInfo.topContributorIndex, newObject.realmGet$topContributor());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        // createNewObject creates the row from the collected values, and newProxyInstance wraps
        // that row in a proxy.
        com_hello_hello_models_realm_RCommunityMemberRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the managed copy under the source object lets later lookups in the same
        // operation reuse it instead of inserting again.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RCommunityMember copyOrUpdate(Realm realm, RCommunityMemberColumnInfo columnInfo, RCommunityMember object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only live, unfrozen proxies can be returned as they are; frozen proxies and plain
        // objects fall through and are copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Sharing objects across threads is refused, even for the same Realm file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already stored in a Realm at the same path is returned unchanged,
                // without writing anything, even when update is true.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RCommunityMember) cachedRealmObject;
        }
        // With update set, the source's primary key selects the row to overwrite. A null key is
        // matched with findFirstNull, and a non-null key such as "u1" is matched with
        // findFirstString; NO_MATCH falls through to copy.
        if (update) {
            Table table = realm.getTable(RCommunityMember.class);
            String value = object.realmGet$communityUserId();
            long rowIndex = value == null ? table.findFirstNull(columnInfo.communityUserIdIndex) : table.findFirstString(columnInfo.communityUserIdIndex, value);
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                com_hello_hello_models_realm_RCommunityMemberRealmProxy realmObject;
                try {
                    // The false disables default values for this proxy. The finally block clears
                    // the context even if construction throws, so no stale context is left for the
                    // next proxy built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_hello_hello_models_realm_RCommunityMemberRealmProxy();
                    // The proxy is cached before update runs, so the same source object met again
                    // in this operation resolves to this row.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                return update(realm, columnInfo, realmObject, object, cache, flags);
            }
        }
        // Reached when update is false or no row has the key, and also for frozen proxies and
        // proxies from another Realm file.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Collects all eight values from newObject, the primary key among them, and writes them to the
     * existing row with updateExistingTopLevelObject. realmObject is not given to the builder; it
     * is only returned, so the caller gets the proxy for that row.
     */
    static RCommunityMember update(Realm realm, RCommunityMemberColumnInfo columnInfo, RCommunityMember realmObject, RCommunityMember newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RCommunityMember.class), flags);
        builder.addString(columnInfo.communityUserIdIndex, newObject.realmGet$communityUserId());
        builder.addString(columnInfo.communityIdIndex, newObject.realmGet$communityId());
        builder.addString(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.addInteger(columnInfo.rankIndex, newObject.realmGet$rank());
        builder.addString(columnInfo.fullNameIndex, newObject.realmGet$fullName());
        builder.addBoolean(columnInfo.isNewIndex, newObject.realmGet$isNew());
        builder.addBoolean(columnInfo.topContributorIndex, newObject.realmGet$topContributor());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Column keys come from otherRealm's schema rather than from a caller's ColumnInfo. Nothing
     * else here sets the context, so the constructor and realm$injectObjectContext see exactly
     * these values.
     */
    static com_hello_hello_models_realm_RCommunityMemberRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RCommunityMember.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RCommunityMemberRealmProxy obj = new com_hello_hello_models_realm_RCommunityMemberRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth. For example, with maxDepth 0 a call at
     * depth 0 copies, while a call at depth 1 returns null.
     */
    public static RCommunityMember createDetachedCopy(RCommunityMember realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps one plain object per source, together with the smallest depth at which
        // it was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RCommunityMember unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RCommunityMember();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A source first copied at depth 1 and met again at depth 3 returns the cached copy.
            // If it is met again at depth 0, the same copy is refilled and its recorded depth
            // lowered to 0.
            if (currentDepth >= cachedObject.minDepth) {
                return (RCommunityMember) cachedObject.object;
            }
            unmanagedObject = (RCommunityMember) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The target is a plain RCommunityMember, so these setters only store values in memory,
        // and each getter on realmObject reads its row.
        unmanagedObject.realmSet$communityUserId(realmObject.realmGet$communityUserId());
        unmanagedObject.realmSet$communityId(realmObject.realmGet$communityId());
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$rank(realmObject.realmGet$rank());
        unmanagedObject.realmSet$fullName(realmObject.realmGet$fullName());
        unmanagedObject.realmSet$isNew(realmObject.realmGet$isNew());
        unmanagedObject.realmSet$topContributor(realmObject.realmGet$topContributor());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints this fixed text instead of the getters below reading a
        // row that can no longer be read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like RCommunityMember =
        // proxy[{communityUserId:a},{communityId:null},...], because StringBuilder appends a null
        // String as "null".
        StringBuilder stringBuilder = new StringBuilder("RCommunityMember = proxy[");
        stringBuilder.append("{communityUserId:").append(realmGet$communityUserId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityId:").append(realmGet$communityId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:").append(realmGet$userId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rank:").append(realmGet$rank()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullName:").append(realmGet$fullName()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isNew:").append(realmGet$isNew()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topContributor:").append(realmGet$topContributor()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:").append(realmGet$syncStatusValue()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses the Realm path, table name and object key but no field values, so it stays
        // the same while the row's fields change.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into 32 bits by XORing its high half into its low half before
        // being mixed in with the 17/31 scheme.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is required, so a plain RCommunityMember never equals a proxy, even one
        // holding the same values.
        if (o == null || com_hello_hello_models_realm_RCommunityMemberRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RCommunityMemberRealmProxy other = (com_hello_hello_models_realm_RCommunityMemberRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies whose Realms are at different versions compare unequal, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
