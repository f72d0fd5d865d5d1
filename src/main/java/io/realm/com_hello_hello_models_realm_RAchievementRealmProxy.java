/*
 * Maps RAchievement objects onto rows of a Realm table: the proxy class reads and writes each of
 * twelve columns through a row handle held in proxyState, using column keys cached in
 * RAchievementColumnInfo. A proxy gets its realm, row and column keys from the thread-local
 * BaseRealm.objectContext, which newProxyInstance and copyOrUpdate fill just before construction
 * and clear right after. copyOrUpdate chooses between returning an object already managed here,
 * updating the stored row with the same achievementId, or inserting a new row through copy.
 * createDetachedCopy goes the other way, filling plain RAchievement objects from managed ones up
 * to a depth limit. The schema in createExpectedObjectSchemaInfo and the lookups in
 * RAchievementColumnInfo list the same twelve properties in the same order.
 */
package io.realm;

import com.hello.hello.models.realm.RAchievement;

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
 * Subclass of RAchievement whose getters and setters go to the stored row instead of the inherited
 * fields; every accessor needs proxyState and columnInfo, and only realm$injectObjectContext
 * assigns them.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RAchievementRealmProxy extends com.hello.hello.models.realm.RAchievement
    implements RealmObjectProxy, com_hello_hello_models_realm_RAchievementRealmProxyInterface {

    /**
     * Built once when the class loads and shared by every instance through h().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the table this proxy's row lives in, taken from the object context, so every
     * accessor indexes the row with keys from one schema lookup.
     */
    private com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields for this proxy;
     * realm$injectObjectContext treats a non-null value as already set up.
     */
    private ProxyState<com.hello.hello.models.realm.RAchievement> proxyState;

    com_hello_hello_models_realm_RAchievementRealmProxy() {
        // Ending construction switches every setter from the direct-table branch, gated by
        // getAcceptDefaultValue$realm, to the checked branch that writes through the row.
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Returning early once proxyState is set means a second call cannot swap the realm or row
        // of a proxy already in use.
        if (this.proxyState != null) {
            return;
        }
        // The context holds the intended realm and row only between the set and clear calls in
        // newProxyInstance and copyOrUpdate, which is why both construct the proxy inside that
        // window.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.hello.hello.models.realm.RAchievement>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both callers in this class pass false, which makes every setter drop writes made while
        // construction is still in progress.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // copyOrUpdate reads this from another proxy to compare threads and paths, and
        // createDetachedCopy reads it to reach the source realm.
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$achievementId() {
        // Every accessor calls proxyState.getRealm$realm().checkIfValid() before reading or writing the row; keep that
        // call first when adding a field.
        proxyState.getRealm$realm().checkIfValid();
        // The stored integer is narrowed to int, so 2147483648 would read back as -2147483648.
        // personaId is read the same way.
        return (int) proxyState.getRow$realm().getLong(columnInfo.e);
    }

    @Override
    public void realmSet$achievementId(int value) {
        // When proxyState.isUnderConstruction() is true the call is ignored. Otherwise it always throws after
        // proxyState.getRealm$realm().checkIfValid(), so achievementId can never be changed through this setter.
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }

        // The validity check runs before the throw, so a call on an invalid object reports that
        // problem first rather than the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'achievementId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$criteria1() {
        proxyState.getRealm$realm().checkIfValid();
        // criteria1 is required in the schema, which is why toString appends it without the null
        // check it gives criteria2, criteria3 and group.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.f);
    }

    @Override
    public void realmSet$criteria1(String value) {
        // When proxyState.isUnderConstruction() is true, a write happens only if proxyState.getAcceptDefaultValue$realm() is also true. It
        // then goes straight to the table at row key row.getObjectKey(); otherwise it is dropped without
        // error.
        if (proxyState.isUnderConstruction()) {
            // During newProxyInstance or copyOrUpdate the flag is false, so any setter call made
            // while the proxy is being built writes nothing and raises no error, even for null on
            // a required field.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // criteria1 is non-nullable here and in the schema, so null is rejected on both paths.
            // femaleIcon, femaleName, maleIcon and maleName follow the same rule.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'criteria1' to null.");
            }
            // While construction is in progress the write goes through the table using the row's
            // object key rather than through the row itself; the same form appears in every setter
            // of this class.
            row.getTable().setString(columnInfo.f, row.getObjectKey(), value, true);
            return;
        }

        // The validity check comes before the null check, so on an invalid realm the call fails
        // there even when value is null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'criteria1' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$criteria2() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the column was cleared by realmSet$criteria2 passing null through
        // setNull.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.g);
    }

    @Override
    public void realmSet$criteria2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // criteria2 accepts null, which clears the column instead of writing a string.
            // criteria3 and group behave the same way.
            if (value == null) {
                row.getTable().setNull(columnInfo.g, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.g, row.getObjectKey(), value, true);
            }
            return;
        }

        // Outside construction null maps to setNull on the row, so a later realmGet$criteria2
        // returns null and toString prints it as null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.g);
        } else {
            proxyState.getRow$realm().setString(columnInfo.g, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$criteria3() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.h);
    }

    @Override
    public void realmSet$criteria3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.h, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.h, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.h);
        } else {
            proxyState.getRow$realm().setString(columnInfo.h, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public short realmGet$criteriaCount() {
        proxyState.getRealm$realm().checkIfValid();
        // The stored integer is narrowed to short, so a value outside -32768..32767 wraps: 40000
        // reads back as -25536. rank below is read the same way.
        return (short) proxyState.getRow$realm().getLong(columnInfo.i);
    }

    @Override
    public void realmSet$criteriaCount(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The short widens to long without loss, so 300 is stored as 300 and reads back
            // unchanged through realmGet$criteriaCount.
            row.getTable().setLong(columnInfo.i, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Any short written here lies in -32768..32767 and reads back intact; only larger values
        // stored some other way can wrap on reading.
        proxyState.getRow$realm().setLong(columnInfo.i, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$femaleIcon() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.j);
    }

    @Override
    public void realmSet$femaleIcon(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleIcon' to null.");
            }
            row.getTable().setString(columnInfo.j, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'femaleIcon' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.j, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$femaleName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.k);
    }

    @Override
    public void realmSet$femaleName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleName' to null.");
            }
            row.getTable().setString(columnInfo.k, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'femaleName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.k, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$group() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.l);
    }

    @Override
    public void realmSet$group(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.l, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.l, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.l);
        } else {
            proxyState.getRow$realm().setString(columnInfo.l, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$maleIcon() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m);
    }

    @Override
    public void realmSet$maleIcon(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleIcon' to null.");
            }
            row.getTable().setString(columnInfo.m, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'maleIcon' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.m, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$maleName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.n);
    }

    @Override
    public void realmSet$maleName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleName' to null.");
            }
            row.getTable().setString(columnInfo.n, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'maleName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.n, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$personaId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.o);
    }

    @Override
    public void realmSet$personaId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // An int always fits in the long column, so no value is lost on the way in; -1 is
            // stored as -1.
            row.getTable().setLong(columnInfo.o, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.o, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public short realmGet$rank() {
        proxyState.getRealm$realm().checkIfValid();
        return (short) proxyState.getRow$realm().getLong(columnInfo.p);
    }

    @Override
    public void realmSet$rank(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.p, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Same widening as criteriaCount: a rank of -7 is stored as -7 and returned as -7 by
        // realmGet$rank.
        proxyState.getRow$realm().setLong(columnInfo.p, (long) value);
    }

    /**
     * Describes the table layout this class expects, one property per call; the result is built
     * once into expectedObjectSchemaInfo, and the property order matches the order of lookups in
     * RAchievementColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 12 here must equal the number of properties added below and the super(12) in com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo. A
        // new field also needs entries in com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo, c(), update(), f() and toString().
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RAchievement", false, 12, 0);
        // The last flag is true exactly for the integer fields and the string fields whose setters
        // reject null. The fourth flag is true only for achievementId, the one field whose setter
        // refuses changes.
        builder.addPersistedProperty("", "achievementId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "criteria1", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "criteria2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "criteria3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "criteriaCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleIcon", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "femaleName", RealmFieldType.STRING, false, false, true);
        // group is the only string property whose fifth flag is true; among the integers personaId
        // and rank share it.
        builder.addPersistedProperty("", "group", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "maleIcon", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "maleName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "rank", RealmFieldType.INTEGER, false, true, true);
        // build() produces the single description that the static field keeps for the life of the
        // class.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the instance created when the class loaded; repeated calls return the same
        // object.
        return expectedObjectSchemaInfo;
    }

    public static com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Each call builds a new RAchievementColumnInfo, resolving all twelve column keys by
        // property name against the given schema.
        return new com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo(schemaInfo);
    }

    /**
     * Wraps an existing row in a proxy; copy uses it on the row returned by
     * builder.createNewObject().
     */
    static com_hello_hello_models_realm_RAchievementRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must hold this realm and row before new com_hello_hello_models_realm_RAchievementRealmProxy() and is cleared right after.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RAchievement.class), false, Collections.emptyList());
        com_hello_hello_models_realm_RAchievementRealmProxy proxy = new com_hello_hello_models_realm_RAchievementRealmProxy();
        objectContext.clear();
        return proxy;
    }

    public static RAchievement copy(Realm realm, com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo columnInfo, RAchievement newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checking the cache first means one unmanaged object reached twice in the same copy
        // yields a single managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RAchievement) cachedRealmObject;
        }
        Table table = realm.getTable(RAchievement.class);
        // flags is handed to the builder unchanged; its effect on the insert is decided there.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are gathered in column order e through p, matching the keys assigned in
        // RAchievementColumnInfo; nothing reaches the table until createNewObject runs after all
        // twelve are added.
        builder.addInteger(columnInfo.e, newObject.realmGet$achievementId());
        builder.addString(columnInfo.f, newObject.realmGet$criteria1());
        builder.addString(columnInfo.g, newObject.realmGet$criteria2());
        builder.addString(columnInfo.h, newObject.realmGet$criteria3());
        builder.addInteger(columnInfo.i, newObject.realmGet$criteriaCount());
        builder.addString(columnInfo.j, newObject.realmGet$femaleIcon());
        builder.addString(columnInfo.k, newObject.realmGet$femaleName());
        builder.addString(columnInfo.l, newObject.realmGet$group());
        builder.addString(columnInfo.m, newObject.realmGet$maleIcon());
        builder.addString(columnInfo.n, newObject.realmGet$maleName());
        builder.addInteger(columnInfo.o, newObject.realmGet$personaId());
        builder.addInteger(columnInfo.p, newObject.realmGet$rank());
        // managedCopy reads straight from the new row, so values returned by its getters come from
        // storage, not from newObject.
        com_hello_hello_models_realm_RAchievementRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Recorded before returning so later references to newObject in the same copy reuse this
        // row.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Moves an RAchievement into realm; cache is shared across one copy operation, so repeated
     * references to the same source object resolve to one result.
     */
    public static RAchievement copyOrUpdate(Realm realm, com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo columnInfo, RAchievement object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Objects already managed by this Realm are returned as they are
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy whose realm has a different threadId is refused. One on the same path is
                // returned unchanged, and one on another path falls through and is copied. Frozen
                // objects skip this check entirely and are always copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // This cache check covers objects that were not returned unchanged above but were already
        // copied earlier in the same operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RAchievement) cachedRealmObject;
        }
        // realmObject stays null unless a matching row is found, and update is called only in that
        // case, so it never receives null.
        com_hello_hello_models_realm_RAchievementRealmProxy realmObject = null;
        boolean canUpdate;
        // Example: an unmanaged RAchievement with achievementId 7 and update true; if
        // findFirstLong returns row key 3, a proxy is built on row 3, cached, and update writes
        // all twelve fields into it. With no stored 7, it goes to copy instead.
        if (update) {
            // Look up an existing row by primary key
            Table table = realm.getTable(RAchievement.class);
            // A row key of -1 means no stored RAchievement has this achievementId, so the object
            // is inserted through c() instead of updated.
            long rowIndex = table.findFirstLong(columnInfo.e, object.realmGet$achievementId());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The row is fetched unchecked using the key findFirstLong just returned, so
                    // it is known to exist in this table.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new com_hello_hello_models_realm_RAchievementRealmProxy();
                    // Cached before update runs, so a later reference to object in the same
                    // operation receives this proxy instead of repeating the lookup.
                    cache.put(object, realmObject);
                } finally {
                    // The finally clears the thread-local context even if building the proxy
                    // throws, so the row never carries over into the next proxy built on this
                    // thread.
                    objectContext.clear();
                }
                canUpdate = update;
            }
        } else {
            // With update false, canUpdate is false as well, so the object is always passed to
            // copy, even when its achievementId is already stored.
            canUpdate = update;
        }
        // update() runs only when update was requested and a matching row was found; every other
        // case inserts through c().
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    @SuppressWarnings("cast")
    public static RAchievement createDetachedCopy(RAchievement realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth rule: nulls and anything deeper than maxDepth come back as null. A cached copy is
        // reused when it was made at the same or a shallower depth. When this call is shallower,
        // the same copy is refilled and its recorded depth lowered. So a row first reached at
        // depth 3 and later at depth 1 ends up copied as seen from depth 1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.hello.hello.models.realm.RAchievement unmanagedObject;
        if (cachedObject == null) {
            // The fresh plain RAchievement is cached before its fields are filled, keyed by the
            // managed source object.
            unmanagedObject = new com.hello.hello.models.realm.RAchievement();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (com.hello.hello.models.realm.RAchievement) cachedObject.object;
            } else {
                unmanagedObject = (com.hello.hello.models.realm.RAchievement) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        BaseRealm realm$realm = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        final io.realm.Realm realm = (io.realm.Realm) realm$realm;
        final RAchievement realmSource = realmObject;
        final RAchievement unmanagedCopy = unmanagedObject;
        // Each field is read through the managed source's getters, each of which runs its validity
        // check, and written through the plain object's inherited setters rather than this class's
        // row-backed ones.
        unmanagedCopy.realmSet$achievementId(realmSource.realmGet$achievementId());
        unmanagedCopy.realmSet$criteria1(realmSource.realmGet$criteria1());
        unmanagedCopy.realmSet$criteria2(realmSource.realmGet$criteria2());
        unmanagedCopy.realmSet$criteria3(realmSource.realmGet$criteria3());
        unmanagedCopy.realmSet$criteriaCount(realmSource.realmGet$criteriaCount());
        unmanagedCopy.realmSet$femaleIcon(realmSource.realmGet$femaleIcon());
        unmanagedCopy.realmSet$femaleName(realmSource.realmGet$femaleName());
        unmanagedCopy.realmSet$group(realmSource.realmGet$group());
        unmanagedCopy.realmSet$maleIcon(realmSource.realmGet$maleIcon());
        unmanagedCopy.realmSet$maleName(realmSource.realmGet$maleName());
        unmanagedCopy.realmSet$personaId(realmSource.realmGet$personaId());
        unmanagedCopy.realmSet$rank(realmSource.realmGet$rank());
        // Returns the same object stored in cache, so a caller holding an earlier result sees the
        // refilled values after a shallower visit.
        return unmanagedObject;
    }

    static RAchievement update(Realm realm, com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo columnInfo, RAchievement realmObject, RAchievement newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Writes all twelve columns from newObject through the builder. It returns realmObject,
        // the proxy d() already looked up, rather than building a new one.
        Table table = realm.getTable(RAchievement.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.e, newObject.realmGet$achievementId());
        builder.addString(columnInfo.f, newObject.realmGet$criteria1());
        builder.addString(columnInfo.g, newObject.realmGet$criteria2());
        builder.addString(columnInfo.h, newObject.realmGet$criteria3());
        builder.addInteger(columnInfo.i, newObject.realmGet$criteriaCount());
        builder.addString(columnInfo.j, newObject.realmGet$femaleIcon());
        builder.addString(columnInfo.k, newObject.realmGet$femaleName());
        builder.addString(columnInfo.l, newObject.realmGet$group());
        builder.addString(columnInfo.m, newObject.realmGet$maleIcon());
        builder.addString(columnInfo.n, newObject.realmGet$maleName());
        builder.addInteger(columnInfo.o, newObject.realmGet$personaId());
        builder.addInteger(columnInfo.p, newObject.realmGet$rank());
        // Writes the gathered values to the stored object; realmObject is not read here, so the
        // returned proxy shows the new values because copyOrUpdate built it on the row found by
        // achievementId.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when they share realm path, isFrozen(), version ID, table name and
        // row key. The same row read at two different versions compares unequal. Objects of any
        // other class, including an unmanaged RAchievement, are never equal to a proxy.
        if (this == o) return true;
        if (o == null || com_hello_hello_models_realm_RAchievementRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RAchievementRealmProxy aRAchievement = (com_hello_hello_models_realm_RAchievementRealmProxy)o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aRAchievement.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely: two null paths count as equal, one null against a
        // non-null path as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRAchievement.proxyState.getRow$realm().getTable().getName();
        // The table name check keeps proxies of different classes that share a row key from
        // comparing equal.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.getRow$realm().getObjectKey() != aRAchievement.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Built from path, table name and row key only. All three take part in equals, so equal
        // proxies always hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Worked case: with a null path and a null table name the first two steps give 17*31*31 =
        // 16337, and row key 5 then gives 16337*31 + 5 = 506452.
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // The 64-bit row key is folded by xoring its halves: key 5 gives 5, key 4294967296 gives
        // 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // The validity check comes first so no getter runs on an object that is no longer valid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RAchievement = proxy[");
        stringBuilder.append("{achievementId:");
        stringBuilder.append(realmGet$achievementId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{criteria1:");
        stringBuilder.append(realmGet$criteria1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{criteria2:");
        // A null criteria2 prints as the text null, the same text StringBuilder.append writes for
        // a null String.
        stringBuilder.append(realmGet$criteria2() != null ? realmGet$criteria2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{criteria3:");
        stringBuilder.append(realmGet$criteria3() != null ? realmGet$criteria3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{criteriaCount:");
        stringBuilder.append(realmGet$criteriaCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleIcon:");
        stringBuilder.append(realmGet$femaleIcon());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleName:");
        stringBuilder.append(realmGet$femaleName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{group:");
        stringBuilder.append(realmGet$group() != null ? realmGet$group() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleIcon:");
        stringBuilder.append(realmGet$maleIcon());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleName:");
        stringBuilder.append(realmGet$maleName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaId:");
        stringBuilder.append(realmGet$personaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rank:");
        stringBuilder.append(realmGet$rank());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Column keys for the 12 RAchievement properties, each looked up by name in the schema when
     * constructed.
     */
    static final class RAchievementColumnInfo extends ColumnInfo {
        /**
         * Column key for achievementId; e through p follow the schema's property order, one key
         * per property, as the constructor assigns them.
         */
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;
        long n;
        long o;
        long p;

        RAchievementColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            // Looks up the RAchievement table description in the schema passed in; each
            // addColumnDetails call then resolves one property to its key, with the Java name and
            // stored name identical for all twelve.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RAchievement");
            this.e = this.addColumnDetails("achievementId", "achievementId", objectSchemaInfo);
            this.f = this.addColumnDetails("criteria1", "criteria1", objectSchemaInfo);
            this.g = this.addColumnDetails("criteria2", "criteria2", objectSchemaInfo);
            this.h = this.addColumnDetails("criteria3", "criteria3", objectSchemaInfo);
            this.i = this.addColumnDetails("criteriaCount", "criteriaCount", objectSchemaInfo);
            this.j = this.addColumnDetails("femaleIcon", "femaleIcon", objectSchemaInfo);
            this.k = this.addColumnDetails("femaleName", "femaleName", objectSchemaInfo);
            this.l = this.addColumnDetails("group", "group", objectSchemaInfo);
            this.m = this.addColumnDetails("maleIcon", "maleIcon", objectSchemaInfo);
            this.n = this.addColumnDetails("maleName", "maleName", objectSchemaInfo);
            this.o = this.addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.p = this.addColumnDetails("rank", "rank", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the matching key from src; both must be
         * RAchievementColumnInfo or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo srcInfo = (com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo) src;
            final com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo dstInfo = (com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo) dst;
            // A new column needs a line here too, or dst keeps its old key for that column after
            // the copy.
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
            dstInfo.j = srcInfo.j;
            dstInfo.k = srcInfo.k;
            dstInfo.l = srcInfo.l;
            dstInfo.m = srcInfo.m;
            dstInfo.n = srcInfo.n;
            dstInfo.o = srcInfo.o;
            dstInfo.p = srcInfo.p;
        }
    }
}
