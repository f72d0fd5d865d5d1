/*
 * Backs an AchievementNotificationInfo with one row of a Realm table that holds thirteen integer
 * columns: one primitive int and twelve nullable Long values. The nested column-info class looks
 * up each field's column key from the schema, and every accessor reads or writes the row through
 * proxyState using those keys. newProxyInstance fills the shared object context so that
 * realm$injectObjectContext can pick up the realm, the row and the column info while the proxy is
 * being constructed. Static helpers describe the expected schema, insert plain objects into a
 * realm as new rows, and copy managed rows back out into plain objects.
 */
package io.realm;

import com.hello.hello.models.AchievementNotificationInfo;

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

public class com_hello_hello_models_AchievementNotificationInfoRealmProxy extends AchievementNotificationInfo
    implements RealmObjectProxy, com_hello_hello_models_AchievementNotificationInfoRealmProxyInterface {

    /**
     * Holds the column key of each of the thirteen persisted fields. The keys are looked up once
     * from the schema, so accessors address columns by key instead of by name on every call.
     */
    static final class AchievementNotificationInfoColumnInfo extends ColumnInfo {
        /**
         * Each field holds the key that addColumnDetails returned for the column of the same name.
         * Every getter and setter below uses exactly one of these keys, so renaming a column means
         * changing both the lookup and the accessors that use its key.
         */
        long achievementIdIndex;
        long awardedKpIndex;
        long awardedCoinsIndex;
        long coinsBeforeIndex;
        long coinsAfterIndex;
        long levelBeforeIndex;
        long kpBeforeIndex;
        long minKpBeforeIndex;
        long maxKpBeforeIndex;
        long levelAfterIndex;
        long kpAfterIndex;
        long minKpAfterIndex;
        long maxKpAfterIndex;

        AchievementNotificationInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // This thirteen matches the number of addColumnDetails calls below and the 13 passed
            // to the schema builder. Adding or removing a column means updating all three.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AchievementNotificationInfo");
            // The Java field name and the column name are the same string for every field here, so
            // each lookup is by that one name in the AchievementNotificationInfo object schema.
            this.achievementIdIndex = addColumnDetails("achievementId", "achievementId", objectSchemaInfo);
            this.awardedKpIndex = addColumnDetails("awardedKp", "awardedKp", objectSchemaInfo);
            this.awardedCoinsIndex = addColumnDetails("awardedCoins", "awardedCoins", objectSchemaInfo);
            this.coinsBeforeIndex = addColumnDetails("coinsBefore", "coinsBefore", objectSchemaInfo);
            this.coinsAfterIndex = addColumnDetails("coinsAfter", "coinsAfter", objectSchemaInfo);
            this.levelBeforeIndex = addColumnDetails("levelBefore", "levelBefore", objectSchemaInfo);
            this.kpBeforeIndex = addColumnDetails("kpBefore", "kpBefore", objectSchemaInfo);
            this.minKpBeforeIndex = addColumnDetails("minKpBefore", "minKpBefore", objectSchemaInfo);
            this.maxKpBeforeIndex = addColumnDetails("maxKpBefore", "maxKpBefore", objectSchemaInfo);
            this.levelAfterIndex = addColumnDetails("levelAfter", "levelAfter", objectSchemaInfo);
            this.kpAfterIndex = addColumnDetails("kpAfter", "kpAfter", objectSchemaInfo);
            this.minKpAfterIndex = addColumnDetails("minKpAfter", "minKpAfter", objectSchemaInfo);
            this.maxKpAfterIndex = addColumnDetails("maxKpAfter", "maxKpAfter", objectSchemaInfo);
        }

        /**
         * Copies all thirteen column keys field by field. Both arguments are cast to this type, so
         * any other ColumnInfo subclass makes the cast throw ClassCastException. A field added to
         * the class but not copied here would keep its old key in dst.
         */
        @Override
        protected final void copy(final ColumnInfo rawSrc, final ColumnInfo rawDst) {
            final AchievementNotificationInfoColumnInfo src = (AchievementNotificationInfoColumnInfo) rawSrc;
            final AchievementNotificationInfoColumnInfo dst = (AchievementNotificationInfoColumnInfo) rawDst;
            dst.achievementIdIndex = src.achievementIdIndex;
            dst.awardedKpIndex = src.awardedKpIndex;
            dst.awardedCoinsIndex = src.awardedCoinsIndex;
            dst.coinsBeforeIndex = src.coinsBeforeIndex;
            dst.coinsAfterIndex = src.coinsAfterIndex;
            dst.levelBeforeIndex = src.levelBeforeIndex;
            dst.kpBeforeIndex = src.kpBeforeIndex;
            dst.minKpBeforeIndex = src.minKpBeforeIndex;
            dst.maxKpBeforeIndex = src.maxKpBeforeIndex;
            dst.levelAfterIndex = src.levelAfterIndex;
            dst.kpAfterIndex = src.kpAfterIndex;
            dst.minKpAfterIndex = src.minKpAfterIndex;
            dst.maxKpAfterIndex = src.maxKpAfterIndex;
        }
    }

    /**
     * Built once when the class is initialized. getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null until realm$injectObjectContext runs. Accessors dereference it with no null
     * check, so they only work on a proxy built through the object context.
     */
    private AchievementNotificationInfoColumnInfo columnInfo;
    /**
     * Links this object to its realm and row. It is assigned only in realm$injectObjectContext,
     * and every accessor, hashCode and equals go through it.
     */
    private ProxyState<AchievementNotificationInfo> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run while
     * the context set by newProxyInstance was in place; otherwise this line throws
     * NullPointerException. Marking construction finished switches every setter from its
     * construction branch to direct row writes.
     */
    com_hello_hello_models_AchievementNotificationInfoRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so the state taken from the first context is kept even if
        // the context has changed since.
        if (proxyState != null) {
            return;
        }
        // Takes whatever realm, row, column info and flags were last set on the shared context.
        // newProxyInstance sets them just before construction and clears them just after, so this
        // sees the intended row only between those two calls.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AchievementNotificationInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AchievementNotificationInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$achievementId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the int cast keeps only its low 32 bits, so a stored
        // 4294967297 reads back as 1. The validity check above runs before the row is touched.
        return (int) proxyState.getRow$realm().getLong(columnInfo.achievementIdIndex);
    }

    @Override
    public void realmSet$achievementId(int value) {
        // Two write paths. When h() is true, the write goes through the row's f() with the row's
        // getObjectKey() and a trailing true; when d() is false, nothing is written and no error is raised.
        // Otherwise getRealm$realm().checkIfValid() runs before the row is written directly.
        if (proxyState.isUnderConstruction()) {
            // During construction a write is kept only when the context allowed default values.
            // newProxyInstance sets that flag to false, so a call made here during construction
            // leaves the value already stored in the row unchanged.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction the write goes through the table, addressed by the row's object
            // key, with a trailing true. The branch for a finished object uses Row.setLong
            // instead.
            row.getTable().setLong(columnInfo.achievementIdIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.achievementIdIndex, value);
        }
    }

    @Override
    public Long realmGet$awardedKp() {
        proxyState.getRealm$realm().checkIfValid();
        // This read is null-aware: a null column returns null instead of 0. Every Long getter in
        // this class follows the same pattern, so callers must handle null for all twelve of them.
        if (proxyState.getRow$realm().isNull(columnInfo.awardedKpIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.awardedKpIndex);
    }

    @Override
    public void realmSet$awardedKp(Long value) {
        // This setter has the same two paths as realmSet$achievementId, plus a null branch in
        // each. A null value clears the column with setNull instead of writing 0, so
        // realmGet$awardedKp then returns null.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.awardedKpIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.awardedKpIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.awardedKpIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.awardedKpIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$awardedCoins() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.awardedCoinsIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.awardedCoinsIndex);
    }

    @Override
    public void realmSet$awardedCoins(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.awardedCoinsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.awardedCoinsIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // Passing null stores a null, not zero. After realmSet$awardedCoins(null) the getter
            // returns null, while realmSet$awardedCoins(0L) reads back 0.
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.awardedCoinsIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.awardedCoinsIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$coinsBefore() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.coinsBeforeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.coinsBeforeIndex);
    }

    @Override
    public void realmSet$coinsBefore(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coinsBeforeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.coinsBeforeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.coinsBeforeIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.coinsBeforeIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$coinsAfter() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.coinsAfterIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.coinsAfterIndex);
    }

    @Override
    public void realmSet$coinsAfter(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coinsAfterIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.coinsAfterIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.coinsAfterIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.coinsAfterIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$levelBefore() {
        // Every getter checks realm validity on each call. Reading all the fields, as toString and
        // createDetachedCopy do, therefore runs the check thirteen times or more.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.levelBeforeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.levelBeforeIndex);
    }

    @Override
    public void realmSet$levelBefore(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.levelBeforeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.levelBeforeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.levelBeforeIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.levelBeforeIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$kpBefore() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.kpBeforeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.kpBeforeIndex);
    }

    @Override
    public void realmSet$kpBefore(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.kpBeforeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.kpBeforeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.kpBeforeIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.kpBeforeIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$minKpBefore() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.minKpBeforeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.minKpBeforeIndex);
    }

    @Override
    public void realmSet$minKpBefore(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The null test must come first. setLong takes a primitive, so passing a null Long to
            // it would throw NullPointerException when the value is unboxed.
            if (value == null) {
                row.getTable().setNull(columnInfo.minKpBeforeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.minKpBeforeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.minKpBeforeIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.minKpBeforeIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$maxKpBefore() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.maxKpBeforeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.maxKpBeforeIndex);
    }

    @Override
    public void realmSet$maxKpBefore(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.maxKpBeforeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.maxKpBeforeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.maxKpBeforeIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.maxKpBeforeIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$levelAfter() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.levelAfterIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.levelAfterIndex);
    }

    @Override
    public void realmSet$levelAfter(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.levelAfterIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.levelAfterIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.levelAfterIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.levelAfterIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$kpAfter() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.kpAfterIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.kpAfterIndex);
    }

    @Override
    public void realmSet$kpAfter(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.kpAfterIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.kpAfterIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.kpAfterIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.kpAfterIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$minKpAfter() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.minKpAfterIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.minKpAfterIndex);
    }

    @Override
    public void realmSet$minKpAfter(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.minKpAfterIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.minKpAfterIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.minKpAfterIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.minKpAfterIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$maxKpAfter() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.maxKpAfterIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.maxKpAfterIndex);
    }

    @Override
    public void realmSet$maxKpAfter(Long value) {
        // As in every setter here, refusing defaults returns before the null test. Even a null
        // argument is dropped while the proxy is under construction.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.maxKpAfterIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.maxKpAfterIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.maxKpAfterIndex);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.maxKpAfterIndex, value);
            }
        }
    }

    /**
     * Returns the state set by realm$injectObjectContext, or null if that never ran. copyOrUpdate
     * and createDetachedCopy reach another proxy's realm through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes the class as this code expects it: thirteen INTEGER properties, with the two
     * middle flags false for every one. The last flag is true only for achievementId, the single
     * primitive int field. The twelve boxed Long fields pass false, and their setters accept null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 13 here matches the thirteen addPersistedProperty calls below and the 13 in the
        // column-info constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AchievementNotificationInfo", false, 13, 0);
        RealmFieldType fieldType = RealmFieldType.INTEGER;
        builder.addPersistedProperty("", "achievementId", fieldType, false, false, true);
        builder.addPersistedProperty("", "awardedKp", fieldType, false, false, false);
        builder.addPersistedProperty("", "awardedCoins", fieldType, false, false, false);
        builder.addPersistedProperty("", "coinsBefore", fieldType, false, false, false);
        builder.addPersistedProperty("", "coinsAfter", fieldType, false, false, false);
        builder.addPersistedProperty("", "levelBefore", fieldType, false, false, false);
        builder.addPersistedProperty("", "kpBefore", fieldType, false, false, false);
        builder.addPersistedProperty("", "minKpBefore", fieldType, false, false, false);
        builder.addPersistedProperty("", "maxKpBefore", fieldType, false, false, false);
        builder.addPersistedProperty("", "levelAfter", fieldType, false, false, false);
        builder.addPersistedProperty("", "kpAfter", fieldType, false, false, false);
        builder.addPersistedProperty("", "minKpAfter", fieldType, false, false, false);
        builder.addPersistedProperty("", "maxKpAfter", fieldType, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns a new instance on each call, with keys looked up from the given schema rather than
     * shared between schemas.
     */
    public static AchievementNotificationInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AchievementNotificationInfoColumnInfo(schemaInfo);
    }

    /**
     * Copies a managed row into a new plain AchievementNotificationInfo that is not attached to
     * the realm. cache maps each source object to its copy and to the shallowest depth it was
     * reached at, so a source reached more than once yields a single copy.
     */
    public static AchievementNotificationInfo createDetachedCopy(AchievementNotificationInfo realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or on null input, the result is null. With maxDepth 2, a call at
        // depth 3 returns null, while a call at depth 2 still copies.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AchievementNotificationInfo unmanagedObject;
        // On the first visit the empty copy is registered in cache before it is filled, so a later
        // lookup of the same source during this operation finds it.
        if (cachedObject == null) {
            unmanagedObject = new AchievementNotificationInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AchievementNotificationInfo) cachedObject.object;
            }
            // When the object is reached again at a shallower depth, the same unmanaged instance
            // is reused and refilled, and minDepth drops. For example, first seen at depth 2 and
            // then at depth 1 gives minDepth 1; a later visit at depth 3 takes the early return
            // above and leaves the object unchanged.
            unmanagedObject = (AchievementNotificationInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each getter reads the managed source and runs its validity check, so a source whose
        // realm is no longer usable fails partway through these copies.
        unmanagedObject.realmSet$achievementId(realmObject.realmGet$achievementId());
        unmanagedObject.realmSet$awardedKp(realmObject.realmGet$awardedKp());
        unmanagedObject.realmSet$awardedCoins(realmObject.realmGet$awardedCoins());
        unmanagedObject.realmSet$coinsBefore(realmObject.realmGet$coinsBefore());
        unmanagedObject.realmSet$coinsAfter(realmObject.realmGet$coinsAfter());
        unmanagedObject.realmSet$levelBefore(realmObject.realmGet$levelBefore());
        unmanagedObject.realmSet$kpBefore(realmObject.realmGet$kpBefore());
        unmanagedObject.realmSet$minKpBefore(realmObject.realmGet$minKpBefore());
        unmanagedObject.realmSet$maxKpBefore(realmObject.realmGet$maxKpBefore());
        unmanagedObject.realmSet$levelAfter(realmObject.realmGet$levelAfter());
        unmanagedObject.realmSet$kpAfter(realmObject.realmGet$kpAfter());
        unmanagedObject.realmSet$minKpAfter(realmObject.realmGet$minKpAfter());
        unmanagedObject.realmSet$maxKpAfter(realmObject.realmGet$maxKpAfter());

        return unmanagedObject;
    }

    /**
     * Inserts the given object as a new row and returns a managed proxy for it. All thirteen
     * values are gathered into the builder first, createNewObject makes the row in one call, and
     * newProxyInstance then wraps that row.
     */
    public static AchievementNotificationInfo copy(Realm realm, AchievementNotificationInfoColumnInfo columnInfo, AchievementNotificationInfo newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // If this same object was already copied during the current operation, its existing proxy
        // is returned and no second row is created.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AchievementNotificationInfo) cachedRealmObject;
        }
        Table table = realm.getTable(AchievementNotificationInfo.class);
        // Column key and value pairs are only collected into the builder here; the row itself is
        // made by createNewObject below.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.achievementIdIndex, newObject.realmGet$achievementId());
        builder.addInteger(columnInfo.awardedKpIndex, newObject.realmGet$awardedKp());
        builder.addInteger(columnInfo.awardedCoinsIndex, newObject.realmGet$awardedCoins());
        builder.addInteger(columnInfo.coinsBeforeIndex, newObject.realmGet$coinsBefore());
        builder.addInteger(columnInfo.coinsAfterIndex, newObject.realmGet$coinsAfter());
        builder.addInteger(columnInfo.levelBeforeIndex, newObject.realmGet$levelBefore());
        builder.addInteger(columnInfo.kpBeforeIndex, newObject.realmGet$kpBefore());
        builder.addInteger(columnInfo.minKpBeforeIndex, newObject.realmGet$minKpBefore());
        builder.addInteger(columnInfo.maxKpBeforeIndex, newObject.realmGet$maxKpBefore());
        builder.addInteger(columnInfo.levelAfterIndex, newObject.realmGet$levelAfter());
        builder.addInteger(columnInfo.kpAfterIndex, newObject.realmGet$kpAfter());
        builder.addInteger(columnInfo.minKpAfterIndex, newObject.realmGet$minKpAfter());
        builder.addInteger(columnInfo.maxKpAfterIndex, newObject.realmGet$maxKpAfter());
        com_hello_hello_models_AchievementNotificationInfoRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the proxy under the source object lets later cache lookups in copy and
        // copyOrUpdate return it instead of inserting a duplicate row.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * A live proxy from the same thread and the same realm path is returned as it is. A live proxy
     * from another thread is rejected. Anything else goes through the cache and then through copy.
     */
    public static AchievementNotificationInfo copyOrUpdate(Realm realm, AchievementNotificationInfoColumnInfo columnInfo, AchievementNotificationInfo object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip these checks entirely, so a frozen proxy from the same realm path
        // becomes a new row instead of being returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose state holds no realm is handled like an unmanaged object and goes on
            // to be copied.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy whose realm has a different threadId is rejected with IllegalArgumentException
                // rather than copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // A proxy on the same thread but with a different realm path also reaches this point. It
        // is inserted into realm as a new row, and its source row is only read.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AchievementNotificationInfo) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The proxy is built after g(...) fills the context and before a() is called on it. com_hello_hello_models_AchievementNotificationInfoRealmProxy.a()
     * reads its column info and state from that same context object, so the construction has to
     * stay between these two calls.
     */
    static com_hello_hello_models_AchievementNotificationInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The false passed here refuses default values, so any setter reached while the proxy is
        // under construction leaves the row as created. The empty list excludes no fields. The
        // column info comes from this realm's schema, so the proxy uses that realm's keys.
        context.set(realm, row, realm.getSchema().getColumnInfo(AchievementNotificationInfo.class), false, Collections.emptyList());
        com_hello_hello_models_AchievementNotificationInfoRealmProxy proxy = new com_hello_hello_models_AchievementNotificationInfoRealmProxy();
        // Clearing right after construction means the realm and row set above are not left on the
        // context for a later construction to pick up.
        context.clear();
        return proxy;
    }

    @Override
    public String toString() {
        // Checked first because every getter below reads the row. An object that is no longer
        // valid prints the fixed text instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like AchievementNotificationInfo =
        // proxy[{achievementId:5},{awardedKp:null},...], with fields in schema order. Each
        // nullable getter is called twice, once for the null test and once for the value, so each
        // field costs two validity checks and two reads.
        StringBuilder stringBuilder = new StringBuilder("AchievementNotificationInfo = proxy[");
        stringBuilder.append("{achievementId:");
        stringBuilder.append(realmGet$achievementId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{awardedKp:");
        stringBuilder.append(realmGet$awardedKp() != null ? realmGet$awardedKp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{awardedCoins:");
        stringBuilder.append(realmGet$awardedCoins() != null ? realmGet$awardedCoins() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coinsBefore:");
        stringBuilder.append(realmGet$coinsBefore() != null ? realmGet$coinsBefore() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coinsAfter:");
        stringBuilder.append(realmGet$coinsAfter() != null ? realmGet$coinsAfter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelBefore:");
        stringBuilder.append(realmGet$levelBefore() != null ? realmGet$levelBefore() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kpBefore:");
        stringBuilder.append(realmGet$kpBefore() != null ? realmGet$kpBefore() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minKpBefore:");
        stringBuilder.append(realmGet$minKpBefore() != null ? realmGet$minKpBefore() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxKpBefore:");
        stringBuilder.append(realmGet$maxKpBefore() != null ? realmGet$maxKpBefore() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelAfter:");
        stringBuilder.append(realmGet$levelAfter() != null ? realmGet$levelAfter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kpAfter:");
        stringBuilder.append(realmGet$kpAfter() != null ? realmGet$kpAfter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minKpAfter:");
        stringBuilder.append(realmGet$minKpAfter() != null ? realmGet$minKpAfter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxKpAfter:");
        stringBuilder.append(realmGet$maxKpAfter() != null ? realmGet$maxKpAfter() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from the realm path, the table name and the row key only. These are a
        // subset of what equals compares, so two equal proxies always hash alike. Field values
        // take no part, so setting a field does not change the hash.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Uses the usual 17 and 31 accumulation; a null path or a null table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit object key into 32 bits by XOR-ing its two halves. Key 5 gives 5, and
        // key 4294967296 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Identity, not content. Two proxies are equal only for the exact same class, the same realm
     * path, the same isFrozen(), the same version ID, the same table and the same row key. Two rows
     * holding identical values are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a subclass instance is never equal to a com_hello_hello_models_AchievementNotificationInfoRealmProxy.
        if (o == null || com_hello_hello_models_AchievementNotificationInfoRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_AchievementNotificationInfoRealmProxy aAchievementNotificationInfo = (com_hello_hello_models_AchievementNotificationInfoRealmProxy) o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aAchievementNotificationInfo.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // The path comparison is null-safe: two null paths count as equal, while one null path and
        // one non-null path do not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // The same row seen through two realm instances at different versions therefore compares
        // unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAchievementNotificationInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Only the row key is compared once the table matches; no column values are read.
        if (proxyState.getRow$realm().getObjectKey() !=
                aAchievementNotificationInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
