/*
 * Gives RAchievementProgress objects stored in a Realm database their field access: each getter
 * and setter reads or writes one column of the object's row, found through the column keys held in
 * RAchievementProgressColumnInfo. A proxy takes its realm, row and column keys from
 * BaseRealm.objectContext in realm$injectObjectContext, so newProxyInstance and copyOrUpdate set
 * that context just before they construct a proxy and clear it afterwards. copyOrUpdate routes a
 * source object either to update, which overwrites the row that has the same achievementId, or to
 * copy, which builds a new row. Both share a cache that maps each source object to its managed
 * result, and each criteria list item goes through the criteria proxy's own copyOrUpdate.
 * createDetachedCopy works the other way, building unmanaged copies down to a given depth, while
 * equals and hashCode identify a proxy by realm path, table and row key.
 */
package io.realm;

import com.hello.hello.models.realm.RAchievementCriteria;
import com.hello.hello.models.realm.RAchievementProgress;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The proxy to provide access to the data of the object stored in a Realm file.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RAchievementProgressRealmProxy extends RAchievementProgress
        implements RealmObjectProxy, com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface {

    /**
     * Holds one column key per persisted field, looked up once from the schema; every getter and
     * setter reads its column through these keys instead of by name.
     */
    static final class RAchievementProgressColumnInfo extends io.realm.internal.ColumnInfo {
        long achievementIdIndex;
        long unlockedIndex;
        long unlockdateIndex;
        long achievementCriteriaListIndex;
        long syncStatusValueIndex;
        long rarityPercentageIndex;

        RAchievementProgressColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 is the number of columns tracked and has to match the six addColumnDetails
            // calls below.
            super(6);
            // The schema is looked up by the class name "RAchievementProgress", the same name that
            // createExpectedObjectSchemaInfo declares, so the two must be changed together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RAchievementProgress");
            // Each call maps a Java field name to its stored column name; here the two names are
            // the same for all six fields.
            this.achievementIdIndex = addColumnDetails("achievementId", "achievementId", objectSchemaInfo);
            this.unlockedIndex = addColumnDetails("unlocked", "unlocked", objectSchemaInfo);
            this.unlockdateIndex = addColumnDetails("unlockdate", "unlockdate", objectSchemaInfo);
            this.achievementCriteriaListIndex = addColumnDetails("achievementCriteriaList", "achievementCriteriaList", objectSchemaInfo);
            this.syncStatusValueIndex = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.rarityPercentageIndex = addColumnDetails("rarityPercentage", "rarityPercentage", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst. Both must be com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo or the casts throw
         * ClassCastException, and a column added to this class must be copied here too or dst
         * keeps its old key.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo srcInfo = (com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo) src;
            final com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo dstInfo = (com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo) dst;
            dstInfo.achievementIdIndex = srcInfo.achievementIdIndex;
            dstInfo.unlockedIndex = srcInfo.unlockedIndex;
            dstInfo.unlockdateIndex = srcInfo.unlockdateIndex;
            dstInfo.achievementCriteriaListIndex = srcInfo.achievementCriteriaListIndex;
            dstInfo.syncStatusValueIndex = srcInfo.syncStatusValueIndex;
            dstInfo.rarityPercentageIndex = srcInfo.rarityPercentageIndex;
        }
    }

    /**
     * Set in realm$injectObjectContext from the context's column info. It stays null until then,
     * so every getter and setter depends on that call having run.
     */
    private com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags of this proxy; all field access goes
     * through it.
     */
    private ProxyState<RAchievementProgress> proxyState;
    /**
     * Built on the first call to realmGet$achievementCriteriaList and returned on later calls, so
     * one proxy hands out a single RealmList instance over the row's list.
     */
    private RealmList<RAchievementCriteria> achievementCriteriaListCache;
    /**
     * Static, so the expected schema is built once when the class loads and shared by every caller
     * of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    com_hello_hello_models_realm_RAchievementProgressRealmProxy() {
        // proxyState must already be non-null here. It is filled by realm$injectObjectContext from
        // the context that newProxyInstance and copyOrUpdate set just before calling this
        // constructor. The setters branch on proxyState.isUnderConstruction().
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so the context is read only once and a later context
        // cannot rebind this proxy to another row.
        if (proxyState != null) {
            return;
        }

        // Reads the realm, row, column info and flags that the caller placed in the context right
        // before constructing the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<RAchievementProgress>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both values matter only while the proxy is under construction: with acceptDefaultValue
        // false the setters skip their writes, and excludeFields can block the list setter.
        // newProxyInstance and copyOrUpdate pass false and an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int realmGet$achievementId() {
        // Each getter checks the realm first, so reading from a closed or invalid realm fails
        // before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column is stored as a long and narrowed to int. A stored 4294967297 would read back
        // as 1, because only the low 32 bits are kept.
        return (int) proxyState.getRow$realm().getLong(columnInfo.achievementIdIndex);
    }

    /**
     * achievementId is the primary key. When proxyState.isUnderConstruction() is false every call throws, even with
     * the current value; when it is true the call does nothing.
     */
    @Override
    public void realmSet$achievementId(int value) {
        if (!proxyState.isUnderConstruction()) {
            // Primary Key
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'achievementId' cannot be changed after object was created.");
        }
    }

    @Override
    public boolean realmGet$unlocked() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.unlockedIndex);
    }

    /**
     * When proxyState.isUnderConstruction() is true the write is skipped unless proxyState.getAcceptDefaultValue$realm() holds, and goes
     * through the row's table by row key; otherwise it goes to the row directly. The other setters
     * follow the same split.
     */
    @Override
    public void realmSet$unlocked(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction the write goes through the table by object key and passes true
            // as its last argument, rather than through the row setter used in the else branch.
            row.getTable().setBoolean(columnInfo.unlockedIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.unlockedIndex, value);
        }
    }

    @Override
    public Date realmGet$unlockdate() {
        proxyState.getRealm$realm().checkIfValid();
        // unlockdate is nullable in the schema (its last flag is false), so a null cell returns
        // null without calling getDate.
        if (proxyState.getRow$realm().isNull(columnInfo.unlockdateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.unlockdateIndex);
    }

    @Override
    public void realmSet$unlockdate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // A null Date becomes setNull, because setDate is given only non-null values.
            if (value == null) {
                row.getTable().setNull(columnInfo.unlockdateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.unlockdateIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.unlockdateIndex);
            } else {
                proxyState.getRow$realm().setDate(columnInfo.unlockdateIndex, value);
            }
        }
    }

    @Override
    public RealmList<RAchievementCriteria> realmGet$achievementCriteriaList() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (achievementCriteriaListCache != null) {
            return achievementCriteriaListCache;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.achievementCriteriaListIndex);
            achievementCriteriaListCache = new RealmList<RAchievementCriteria>(RAchievementCriteria.class, osList, proxyState.getRealm$realm());
            return achievementCriteriaListCache;
        }
    }

    /**
     * In the proxyState.isUnderConstruction() branch, nothing is written unless proxyState.getAcceptDefaultValue$realm() holds and the field
     * name is absent from proxyState.getExcludeFields$realm(). Unmanaged items are passed through realm.copyToRealm first, while
     * null and managed items are kept as they are.
     */
    @Override
    public void realmSet$achievementCriteriaList(RealmList<RAchievementCriteria> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("achievementCriteriaList")) {
                return;
            }
            // Unmanaged items are copied into the realm here so that, below, each item has a row
            // key. A managed list is used as it is.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RAchievementCriteria> original = value;
                value = new RealmList<RAchievementCriteria>();
                for (RAchievementCriteria item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both the construction branch and the normal path reach this point and write the list the
        // same way.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.achievementCriteriaListIndex);
        // A null value counts as zero items; the null check on the next line then clears the
        // stored list and stops.
        int objects = (value != null) ? value.size() : 0;
        // A size mismatch clears and re-adds every link. For example, replacing 3 stored links
        // with 2 runs removeAll and then addRow twice, while 3 replaced by 3 skips this block and
        // overwrites slots 0, 1 and 2 below.
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RAchievementCriteria linkedObject = value.get(i);
                // Each item is checked before its row key is taken, and the cast to
                // RealmObjectProxy that follows only works for managed proxies.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
            return;
        }

        // For lists of equal lengths, we need to set each element directly
        for (int i = 0; i < objects; i++) {
            RAchievementCriteria linkedObject = value.get(i);
            proxyState.checkValidObject(linkedObject);
            // setRow overwrites slot i in place, so the list keeps its length and only the links
            // change.
            osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public short realmGet$syncStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        // The stored long is narrowed to short, so only its low 16 bits are returned.
        return (short) proxyState.getRow$realm().getLong(columnInfo.syncStatusValueIndex);
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.syncStatusValueIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // The short is widened to long for storage, so any short value round-trips through
            // realmGet$syncStatusValue unchanged.
            proxyState.getRow$realm().setLong(columnInfo.syncStatusValueIndex, value);
        }
    }

    @Override
    public Double realmGet$rarityPercentage() {
        proxyState.getRealm$realm().checkIfValid();
        // rarityPercentage is nullable in the schema, so a null cell gives a null Double instead
        // of a number.
        if (proxyState.getRow$realm().isNull(columnInfo.rarityPercentageIndex)) {
            return null;
        }
        // The primitive double from the row is autoboxed to the Double return type.
        return proxyState.getRow$realm().getDouble(columnInfo.rarityPercentageIndex);
    }

    @Override
    public void realmSet$rarityPercentage(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rarityPercentageIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setDouble(columnInfo.rarityPercentageIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.rarityPercentageIndex);
            } else {
                proxyState.getRow$realm().setDouble(columnInfo.rarityPercentageIndex, value);
            }
        }
    }

    /**
     * Field names and order must agree with com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo. unlockdate and rarityPercentage, the only fields
     * whose getters can return null, are the only scalars with the last flag false. Only
     * achievementId has the first flag true, matching its primary-key handling.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 matches the six persisted properties added below; the class name has to match the
        // one RAchievementProgressColumnInfo looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RAchievementProgress", false, 6, 0);
        builder.addPersistedProperty("", "achievementId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "unlocked", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "unlockdate", RealmFieldType.DATE, false, false, false);
        // The list links to rows of the class named "RAchievementCriteria", and that name must
        // match the criteria schema.
        builder.addPersistedLinkProperty("", "achievementCriteriaList", RealmFieldType.LIST, "RAchievementCriteria");
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "rarityPercentage", RealmFieldType.DOUBLE, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built when the class loaded, not a new one on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new set of column keys from the given schema; copyOrUpdate, copy and
     * update all take such a set as a parameter.
     */
    public static com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo(schemaInfo);
    }

    /**
     * A non-frozen managed object with a different threadId is rejected. One on the same path is returned
     * unchanged, with no copy. The cache returns an object already handled in this pass, which
     * also stops reference cycles.
     */
    public static RAchievementProgress copyOrUpdate(Realm realm, com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo columnInfo, RAchievementProgress object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block, so even a managed frozen object is copied rather than
        // returned as it is.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from another thread is
                // rejected even when both realms share one path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means the object was already copied or updated in this pass; the same result is
        // returned so that shared objects map to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return ((RAchievementProgress) cachedRealmObject);
        }

        RAchievementProgress realmObject = null;
        // canUpdate starts as the caller's update flag and drops to false when no row has the
        // object's key, which turns the update into a copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RAchievementProgress.class);
            long pkColumnIndex = columnInfo.achievementIdIndex;
            // Looks up the primary key. For example, a source with achievementId 42 and no row 42
            // gets -1, so canUpdate becomes false and copy builds a new row.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) object).realmGet$achievementId());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Sets the context so that the proxy constructor on the next line binds to the
                    // found row, with acceptDefaultValue false and no excluded fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_hello_hello_models_realm_RAchievementProgressRealmProxy();
                    // The existing proxy is cached before update runs, so a criteria item that
                    // links back to this object resolves to it instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing inside finally keeps a stale row out of the context even when
                    // construction throws.
                    objectContext.clear();
                }
            }
        }

        // update writes into the row that already exists; copy creates a new row and receives the
        // original update flag, which it passes on to the list items.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Scalar fields are written first. The row is created and cached before the list is filled, so
     * a criteria linking back here finds this copy instead of recursing. List items come from the
     * cache or from com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.copyOrUpdate with the same update flag.
     */
    public static RAchievementProgress copy(Realm realm, com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo columnInfo, RAchievementProgress newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return ((RAchievementProgress) cachedRealmObject);
        }

        // The flags are handed to the builder, which applies them when the row is created.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RAchievementProgress.class), flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.achievementIdIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$achievementId());
        builder.addBoolean(columnInfo.unlockedIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$unlocked());
        builder.addDate(columnInfo.unlockdateIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$unlockdate());
        builder.addInteger(columnInfo.syncStatusValueIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$syncStatusValue());
        builder.addDouble(columnInfo.rarityPercentageIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$rarityPercentage());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // Wraps the new row in a proxy through newProxyInstance, which reads its column info from
        // the realm's schema rather than from the columnInfo parameter.
        com_hello_hello_models_realm_RAchievementProgressRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<RAchievementCriteria> achievementCriteriaListList = ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$achievementCriteriaList();
        if (achievementCriteriaListList != null) {
            RealmList<RAchievementCriteria> achievementCriteriaListRealmList = realmObjectCopy.realmGet$achievementCriteriaList();
            // Empties the new row's list before adding, so it ends up holding exactly the source
            // items in source order.
            achievementCriteriaListRealmList.clear();
            for (int i = 0; i < achievementCriteriaListList.size(); i++) {
                RAchievementCriteria achievementCriteriaListItem = achievementCriteriaListList.get(i);
                RAchievementCriteria cachedachievementCriteriaList = (RAchievementCriteria) cache.get(achievementCriteriaListItem);
                if (cachedachievementCriteriaList != null) {
                    achievementCriteriaListRealmList.add(cachedachievementCriteriaList);
                } else {
                    // Items not yet in the cache are copied or updated through the criteria proxy,
                    // which adds them to the same cache.
                    achievementCriteriaListRealmList.add(com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.RAchievementCriteriaColumnInfo) realm.getSchema().getColumnInfo(RAchievementCriteria.class), achievementCriteriaListItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Sets the context, constructs the proxy so that realm$injectObjectContext binds it to the
     * row, and then clears the context. The column info comes from otherRealm's schema.
     */
    static com_hello_hello_models_realm_RAchievementProgressRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RAchievementProgress.class), false, Collections.<String> emptyList());
        com_hello_hello_models_realm_RAchievementProgressRealmProxy obj = new com_hello_hello_models_realm_RAchievementProgressRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static RAchievementProgress createDetachedCopy(RAchievementProgress realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past the depth limit or for a null source. With maxDepth 0 the top object,
        // at depth 0, still gets its scalar fields but a null list.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RAchievementProgress unmanagedObject;
        // A first visit creates the unmanaged object and records the depth it was reached at,
        // before its fields are filled, so a cycle back to it finds the cache entry.
        if (cachedObject == null) {
            unmanagedObject = new RAchievementProgress();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RAchievementProgress) cachedObject.object;
            } else {
                unmanagedObject = (RAchievementProgress) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface unmanagedCopy = (com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) unmanagedObject;
        com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface realmSource = (com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // These setters act on the unmanaged copy and take their values from the managed source's
        // getters.
        unmanagedCopy.realmSet$achievementId(realmSource.realmGet$achievementId());
        unmanagedCopy.realmSet$unlocked(realmSource.realmGet$unlocked());
        unmanagedCopy.realmSet$unlockdate(realmSource.realmGet$unlockdate());

        // Deep copy of achievementCriteriaList
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null, not to an empty list, which marks it as
            // not copied.
            unmanagedCopy.realmSet$achievementCriteriaList(null);
        } else {
            RealmList<RAchievementCriteria> managedachievementCriteriaListList = realmSource.realmGet$achievementCriteriaList();
            RealmList<RAchievementCriteria> unmanagedachievementCriteriaListList = new RealmList<RAchievementCriteria>();
            // The empty list is attached first and then filled in place, so the copy holds the
            // same list instance that is filled below.
            unmanagedCopy.realmSet$achievementCriteriaList(unmanagedachievementCriteriaListList);
            int nextDepth = currentDepth + 1;
            int size = managedachievementCriteriaListList.size();
            for (int i = 0; i < size; i++) {
                // Children are copied one level deeper with the shared cache, so a criteria item
                // reached twice becomes one unmanaged object.
                RAchievementCriteria item = com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.createDetachedCopy(managedachievementCriteriaListList.get(i), nextDepth, maxDepth, cache);
                unmanagedachievementCriteriaListList.add(item);
            }
        }
        unmanagedCopy.realmSet$syncStatusValue(realmSource.realmGet$syncStatusValue());
        unmanagedCopy.realmSet$rarityPercentage(realmSource.realmGet$rarityPercentage());

        return unmanagedObject;
    }

    /**
     * Writes every field of newObject into the existing row found by copyOrUpdate and returns the
     * proxy cached there. A null list is written as an empty list, which clears the stored links,
     * and list items are always copied or updated with update set to true.
     */
    static RAchievementProgress update(Realm realm, com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo columnInfo, RAchievementProgress realmObject, RAchievementProgress newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RAchievementProgress.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.achievementIdIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$achievementId());
        builder.addBoolean(columnInfo.unlockedIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$unlocked());
        builder.addDate(columnInfo.unlockdateIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$unlockdate());

        RealmList<RAchievementCriteria> achievementCriteriaListList = ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$achievementCriteriaList();
        if (achievementCriteriaListList != null) {
            RealmList<RAchievementCriteria> achievementCriteriaListManagedCopy = new RealmList<RAchievementCriteria>();
            for (int i = 0; i < achievementCriteriaListList.size(); i++) {
                RAchievementCriteria achievementCriteriaListItem = achievementCriteriaListList.get(i);
                RAchievementCriteria cacheachievementCriteriaList = (RAchievementCriteria) cache.get(achievementCriteriaListItem);
                if (cacheachievementCriteriaList != null) {
                    achievementCriteriaListManagedCopy.add(cacheachievementCriteriaList);
                } else {
                    achievementCriteriaListManagedCopy.add(com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.RAchievementCriteriaColumnInfo) realm.getSchema().getColumnInfo(RAchievementCriteria.class), achievementCriteriaListItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.achievementCriteriaListIndex, achievementCriteriaListManagedCopy);
        } else {
            builder.addObjectList(columnInfo.achievementCriteriaListIndex, new RealmList<RAchievementCriteria>());
        }
        builder.addInteger(columnInfo.syncStatusValueIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$syncStatusValue());
        builder.addDouble(columnInfo.rarityPercentageIndex, ((com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface) newObject).realmGet$rarityPercentage());

        // Overwrites the existing row that has the same primary key with the builder's values;
        // nothing is written before this call.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Invalid objects return a fixed string without reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RAchievementProgress = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("achievementId:");
        stringBuilder.append(realmGet$achievementId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("unlocked:");
        stringBuilder.append(realmGet$unlocked());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("unlockdate:");
        stringBuilder.append(realmGet$unlockdate() != null ? realmGet$unlockdate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("achievementCriteriaList:");
        // Only the list size is printed, so a list of three items shows as
        // RealmList<RAchievementCriteria>[3].
        stringBuilder.append("RealmList<RAchievementCriteria>[").append(realmGet$achievementCriteriaList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("rarityPercentage:");
        stringBuilder.append(realmGet$rarityPercentage() != null ? realmGet$rarityPercentage() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Uses path, table name and row key. equals compares these and also the version and frozen
        // state, so two equal proxies always give the same hash.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into an int by XORing its high and low halves, so both halves
        // affect the hash.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only for the same path, the same isFrozen(), the same version ID of sharedRealm, the
     * same table and the same row key. So two proxies of one row with different version IDs are
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class has to match exactly, so a plain RAchievementProgress is never equal to a
        // proxy, even with the same field values.
        if (o == null || com_hello_hello_models_realm_RAchievementProgressRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RAchievementProgressRealmProxy aAchievementProgressRealmProxy = (com_hello_hello_models_realm_RAchievementProgressRealmProxy)o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aAchievementProgressRealmProxy.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Compares the version IDs of the two shared realms; proxies from realms at different
        // versions are unequal even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAchievementProgressRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (this.proxyState.getRow$realm().getObjectKey() != aAchievementProgressRealmProxy.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
