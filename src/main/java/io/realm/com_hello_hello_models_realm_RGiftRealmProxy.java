/*
 * Maps RGift objects onto rows of the Realm table named RGift, so that each getter and setter on a
 * managed object reads or writes a column of its row. RGiftColumnInfo resolves the fourteen column
 * keys once from the live schema. Each proxy instance takes those keys, its Realm and its row from
 * the thread's shared object context while it is being constructed. The static copyOrUpdate, copy
 * and update methods move an unmanaged RGift into a Realm through an OsObjectBuilder, and
 * createDetachedCopy fills a plain RGift from a managed one. Equality and hashing rest on where
 * the row lives (Realm path, table and row key), not on field values.
 */
package io.realm;

import com.hello.hello.models.realm.RGift;

import io.realm.exceptions.RealmException;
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

public class com_hello_hello_models_realm_RGiftRealmProxy extends RGift
    implements RealmObjectProxy, com_hello_hello_models_realm_RGiftRealmProxyInterface {

    /**
     * Holds the native column key of each RGift property, looked up by name from the live schema,
     * so accessors can address columns without a lookup on each call.
     */
    static final class RGiftColumnInfo extends ColumnInfo {
        /**
         * Each key is assigned once in the constructor below and changes afterwards only through
         * copy.
         */
        long giftIdColKey;
        long categoryColKey;
        long filenameColKey;
        long guestSentenceColKey;
        long isMatureColKey;
        long priceColKey;
        long qualityColKey;
        long recipientSentenceColKey;
        long senderSentenceColKey;
        long syncStatusValueColKey;
        long titleColKey;
        long unlockLevelColKey;
        long isHiddenColKey;
        long sortOrderColKey;

        /* package */ RGiftColumnInfo(OsSchemaInfo schemaInfo) {
            // The 14 given to the superclass is the column count and matches the fourteen
            // addColumnDetails calls below, so adding a property means changing both.
            super(14);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RGift");
            // The two name arguments are identical for every property here, so Java field names
            // and column names coincide.
            this.giftIdColKey = addColumnDetails("giftId", "giftId", objectSchemaInfo);
            this.categoryColKey = addColumnDetails("category", "category", objectSchemaInfo);
            this.filenameColKey = addColumnDetails("filename", "filename", objectSchemaInfo);
            this.guestSentenceColKey = addColumnDetails("guestSentence", "guestSentence", objectSchemaInfo);
            this.isMatureColKey = addColumnDetails("isMature", "isMature", objectSchemaInfo);
            this.priceColKey = addColumnDetails("price", "price", objectSchemaInfo);
            this.qualityColKey = addColumnDetails("quality", "quality", objectSchemaInfo);
            this.recipientSentenceColKey = addColumnDetails("recipientSentence", "recipientSentence", objectSchemaInfo);
            this.senderSentenceColKey = addColumnDetails("senderSentence", "senderSentence", objectSchemaInfo);
            this.syncStatusValueColKey = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.unlockLevelColKey = addColumnDetails("unlockLevel", "unlockLevel", objectSchemaInfo);
            this.isHiddenColKey = addColumnDetails("isHidden", "isHidden", objectSchemaInfo);
            this.sortOrderColKey = addColumnDetails("sortOrder", "sortOrder", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the one in src; both casts throw ClassCastException if
         * either argument is not an RGiftColumnInfo.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RGiftColumnInfo srcInfo = (RGiftColumnInfo) src;
            final RGiftColumnInfo dstInfo = (RGiftColumnInfo) dst;
            dstInfo.giftIdColKey = srcInfo.giftIdColKey;
            dstInfo.categoryColKey = srcInfo.categoryColKey;
            dstInfo.filenameColKey = srcInfo.filenameColKey;
            dstInfo.guestSentenceColKey = srcInfo.guestSentenceColKey;
            dstInfo.isMatureColKey = srcInfo.isMatureColKey;
            dstInfo.priceColKey = srcInfo.priceColKey;
            dstInfo.qualityColKey = srcInfo.qualityColKey;
            dstInfo.recipientSentenceColKey = srcInfo.recipientSentenceColKey;
            dstInfo.senderSentenceColKey = srcInfo.senderSentenceColKey;
            dstInfo.syncStatusValueColKey = srcInfo.syncStatusValueColKey;
            dstInfo.titleColKey = srcInfo.titleColKey;
            dstInfo.unlockLevelColKey = srcInfo.unlockLevelColKey;
            dstInfo.isHiddenColKey = srcInfo.isHiddenColKey;
            dstInfo.sortOrderColKey = srcInfo.sortOrderColKey;
        }
    }

    /**
     * Null until realm$injectObjectContext runs. It then holds this proxy's Realm, row,
     * default-value flag and excluded fields, and every getter and setter dereferences it.
     */
    private ProxyState<RGift> proxyState;
    /**
     * Built once when the class loads and shared by all instances; it describes the schema this
     * code expects, as opposed to the live schema that RGiftColumnInfo reads keys from.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 14 sizes the builder for the fourteen persisted properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RGift", false, 14, 0);
        // Only giftId carries the primary-key flag, which is why its setter refuses changes after
        // construction and copyOrUpdate searches rows by it. The last flag is true on every
        // property, marking all fields as required to match the null checks in the String setters.
        builder.addPersistedProperty("", "giftId", RealmFieldType.INTEGER, true, false, true);
        // category, isMature, syncStatusValue, isHidden and sortOrder carry the indexed flag; the
        // other non-key properties do not.
        builder.addPersistedProperty("", "category", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "filename", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "guestSentence", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "isMature", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "price", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "quality", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "recipientSentence", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "senderSentence", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "unlockLevel", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "isHidden", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "sortOrder", RealmFieldType.INTEGER, false, true, true);
        return builder.build();
    }

    /**
     * Returns the one shared static instance rather than building a new description on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh RGiftColumnInfo from the given live schema on every call; nothing is cached
     * here.
     */
    public static RGiftColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RGiftColumnInfo(schemaInfo);
    }

    /**
     * Set together with proxyState in realm$injectObjectContext to the same object the context
     * holds; every accessor reads its column keys from here.
     */
    private RGiftColumnInfo columnInfo;

    com_hello_hello_models_realm_RGiftRealmProxy() {
        // The field has no initializer, so Java does not reset it after the superclass
        // constructor. It must already have been set by realm$injectObjectContext, or this line
        // throws NullPointerException. Marking construction finished switches every setter from
        // its default-value branch to direct row writes.
        proxyState.setConstructionFinished();
    }

    /**
     * Runs at most once per instance, since a non-null proxyState means it already ran. Column
     * keys and row state all come from whatever context BaseRealm.objectContext.get() returns at that moment,
     * so callers fill that context with g(...) before constructing a com_hello_hello_models_realm_RGiftRealmProxy (see copyOrUpdate and
     * newProxyInstance).
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (RGiftColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<RGift>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether setter calls made during construction reach the row.
        // copyOrUpdate and newProxyInstance both pass false, so such calls are dropped rather than
        // overwriting the row the proxy binds to.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$giftId() {
        // checkIfValid runs before every read, so a getter on a proxy whose Realm can no longer be
        // used throws instead of reading the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and is narrowed to int; values written by the int setter and by
        // copy and update round-trip unchanged.
        return (int) (long) proxyState.getRow$realm().getLong(columnInfo.giftIdColKey);
    }

    @Override
    public void realmSet$giftId(int value) {
        // During construction the call is silently ignored, so nothing done while RGift is being
        // built can touch the primary key. Once construction is finished any call throws, even one
        // passing the current value.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // Primary key fields are not allowed to be changed once set.
            throw new RealmException("Primary key field 'giftId' cannot be changed after object was created.");
        }
    }

    @Override
    public int realmGet$category() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) (long) proxyState.getRow$realm().getLong(columnInfo.categoryColKey);
    }

    @Override
    public void realmSet$category(int value) {
        // Under construction the value is written only when the object context allowed default
        // values; otherwise it is dropped and the row keeps what it already stores.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // With h() true the write goes through the row's table, addressed by the row key getObjectKey(),
            // instead of through the row itself.
            row.getTable().setLong(columnInfo.categoryColKey, row.getObjectKey(), (long) value, true);
        } else {
            // Outside construction the Realm is validated first, then the value goes straight to
            // the row through the cached column key.
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.categoryColKey, (long) value);
        }
    }

    @Override
    public String realmGet$filename() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.filenameColKey);
    }

    @Override
    public void realmSet$filename(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The null check comes after the default-value test. A null set during construction
            // with defaults disabled is therefore dropped without an exception. With defaults
            // enabled, or after construction, null throws IllegalArgumentException because the
            // column is required.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filename' to null.");
            }
            row.getTable().setString(columnInfo.filenameColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filename' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.filenameColKey, value);
        }
    }

    @Override
    public String realmGet$guestSentence() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.guestSentenceColKey);
    }

    @Override
    public void realmSet$guestSentence(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'guestSentence' to null.");
            }
            row.getTable().setString(columnInfo.guestSentenceColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'guestSentence' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.guestSentenceColKey, value);
        }
    }

    @Override
    public boolean realmGet$isMature() {
        proxyState.getRealm$realm().checkIfValid();
        // Booleans are read directly from the row; there is no narrowing here, unlike the integer
        // getters.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isMatureColKey);
    }

    @Override
    public void realmSet$isMature(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isMatureColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isMatureColKey, value);
        }
    }

    @Override
    public short realmGet$price() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and the getter narrows to short, so only values from -32768 to
        // 32767 round-trip. A stored 40000 would come back as -25536 (40000 - 65536).
        return (short) (long) proxyState.getRow$realm().getLong(columnInfo.priceColKey);
    }

    @Override
    public void realmSet$price(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The short is widened to long for storage, so any value written through this setter
            // reads back unchanged.
            row.getTable().setLong(columnInfo.priceColKey, row.getObjectKey(), (long) value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.priceColKey, (long) value);
        }
    }

    @Override
    public String realmGet$quality() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.qualityColKey);
    }

    @Override
    public void realmSet$quality(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
            }
            row.getTable().setString(columnInfo.qualityColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.qualityColKey, value);
        }
    }

    @Override
    public String realmGet$recipientSentence() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.recipientSentenceColKey);
    }

    @Override
    public void realmSet$recipientSentence(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'recipientSentence' to null.");
            }
            row.getTable().setString(columnInfo.recipientSentenceColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'recipientSentence' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.recipientSentenceColKey, value);
        }
    }

    @Override
    public String realmGet$senderSentence() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.senderSentenceColKey);
    }

    @Override
    public void realmSet$senderSentence(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'senderSentence' to null.");
            }
            row.getTable().setString(columnInfo.senderSentenceColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'senderSentence' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.senderSentenceColKey, value);
        }
    }

    @Override
    public short realmGet$syncStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        // The same short narrowing as for price applies: a stored 32767 reads back as 32767, while
        // 32768 would read back as -32768.
        return (short) (long) proxyState.getRow$realm().getLong(columnInfo.syncStatusValueColKey);
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.syncStatusValueColKey, row.getObjectKey(), (long) value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.syncStatusValueColKey, (long) value);
        }
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
        }
    }

    @Override
    public short realmGet$unlockLevel() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to short like price and syncStatusValue, so the same -32768 to 32767 round-trip
        // range holds.
        return (short) (long) proxyState.getRow$realm().getLong(columnInfo.unlockLevelColKey);
    }

    @Override
    public void realmSet$unlockLevel(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.unlockLevelColKey, row.getObjectKey(), (long) value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.unlockLevelColKey, (long) value);
        }
    }

    @Override
    public boolean realmGet$isHidden() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isHiddenColKey);
    }

    /**
     * Same two-branch pattern as the other setters; a primitive boolean needs no null check.
     */
    @Override
    public void realmSet$isHidden(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isHiddenColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isHiddenColKey, value);
        }
    }

    @Override
    public int realmGet$sortOrder() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to int: a stored 2147483648 would read back as -2147483648.
        return (int) (long) proxyState.getRow$realm().getLong(columnInfo.sortOrderColKey);
    }

    @Override
    public void realmSet$sortOrder(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sortOrderColKey, row.getObjectKey(), (long) value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.sortOrderColKey, (long) value);
        }
    }

    // Returns the object itself when it already belongs to this Realm, otherwise updates the row
    // with the same primary key (if asked to and one exists) or inserts a new copy.
    public static RGift copyOrUpdate(Realm realm, RGiftColumnInfo columnInfo, RGift object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut, so even a frozen proxy from this same Realm is copied
        // rather than returned as is.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy with no Realm skips both checks and continues to the copy path, as does a
            // plain RGift through the outer test.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy whose Realm has a different threadId from this one is rejected before anything
                // is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // When threadId matches but the path differs, the object falls through and gets copied
                // into this Realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    // Same thread and same path means the object is already managed by this Realm.
                    // Nothing is written, and the caller gets back the same reference.
                    return object;
                }
            }
        }
        // The context is fetched here because the update branch below binds a proxy to the found
        // row through it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made during this operation. An RGift
        // reached twice therefore yields one managed object rather than two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RGift) cachedRealmObject;
        }

        com_hello_hello_models_realm_RGiftRealmProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            Table table = realm.getTable(RGift.class);
            // Looks up the row whose primary key equals the source's giftId; -1 means there is no
            // such row. For a source with giftId 42 and an existing row for 42, the row's key is
            // returned and the update path follows; with no such row, -1 leads to the copy path.
            long objKey = table.findFirstLong(columnInfo.giftIdColKey, object.realmGet$giftId());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // g(...) must precede new com_hello_hello_models_realm_RGiftRealmProxy() because a() reads its state from this context.
                    // The finally calls a() on the context even when construction throws.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.emptyList());
                    realmObject = new com_hello_hello_models_realm_RGiftRealmProxy();
                    // The proxy is cached before any field is written, so a repeat visit to the
                    // same source during this operation finds it.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        // Trace: update false leads to copy; update true with no matching row leads to copy;
        // update true with a matching row leads to update on the proxy built above.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row holding every field of newObject and returns a proxy bound to it. The
     * cache check first keeps a source already handled in this operation from being inserted
     * twice.
     */
    public static RGift copy(Realm realm, RGiftColumnInfo columnInfo, RGift newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RGift) cachedRealmObject;
        }

        Table table = realm.getTable(RGift.class);
        // All fourteen values are staged in the builder and written in one createNewObject call
        // rather than through the proxy setters.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.giftIdColKey, newObject.realmGet$giftId());
        builder.addInteger(columnInfo.categoryColKey, newObject.realmGet$category());
        builder.addString(columnInfo.filenameColKey, newObject.realmGet$filename());
        builder.addString(columnInfo.guestSentenceColKey, newObject.realmGet$guestSentence());
        builder.addBoolean(columnInfo.isMatureColKey, newObject.realmGet$isMature());
        builder.addInteger(columnInfo.priceColKey, newObject.realmGet$price());
        builder.addString(columnInfo.qualityColKey, newObject.realmGet$quality());
        builder.addString(columnInfo.recipientSentenceColKey, newObject.realmGet$recipientSentence());
        builder.addString(columnInfo.senderSentenceColKey, newObject.realmGet$senderSentence());
        builder.addInteger(columnInfo.syncStatusValueColKey, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addInteger(columnInfo.unlockLevelColKey, newObject.realmGet$unlockLevel());
        builder.addBoolean(columnInfo.isHiddenColKey, newObject.realmGet$isHidden());
        builder.addInteger(columnInfo.sortOrderColKey, newObject.realmGet$sortOrder());

        // The proxy for the new row comes from newProxyInstance and is cached under the source
        // object before it is returned.
        com_hello_hello_models_realm_RGiftRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    static com_hello_hello_models_realm_RGiftRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Fills the context, constructs the proxy (which pulls its state from the context through
        // realm$injectObjectContext), then clears the context so a later construction cannot pick
        // up this row. Column info comes from the Realm's schema here rather than from a caller.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for default values means setter calls made during construction do not
        // overwrite the row the builder just created.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RGift.class), false, Collections.emptyList());
        com_hello_hello_models_realm_RGiftRealmProxy obj = new com_hello_hello_models_realm_RGiftRealmProxy();
        objectContext.clear();
        return obj;
    }

    // Builds an unmanaged copy; objects already copied at a shallower depth are reused from the cache.
    public static RGift createDetachedCopy(RGift realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 0, a call at depth 0 copies the object while a call at depth 1 returns
        // null; a null realmObject also returns null.
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
            RGift unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new RGift();
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // A copy cached at the same or a shallower depth is returned as it is. For
                // example, a copy cached at minDepth 1 is returned when revisited at depth 2;
                // revisited at depth 0, its fields are rewritten below and minDepth drops to 0.
                if (currentDepth >= cachedObject.minDepth) {
                    return (RGift) cachedObject.object;
                }
                unmanagedObject = (RGift) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            // Each value is read through a managed getter, and each getter checks the source's
            // Realm before reading.
            unmanagedObject.realmSet$giftId(realmObject.realmGet$giftId());
            unmanagedObject.realmSet$category(realmObject.realmGet$category());
            unmanagedObject.realmSet$filename(realmObject.realmGet$filename());
            unmanagedObject.realmSet$guestSentence(realmObject.realmGet$guestSentence());
            unmanagedObject.realmSet$isMature(realmObject.realmGet$isMature());
            unmanagedObject.realmSet$price(realmObject.realmGet$price());
            unmanagedObject.realmSet$quality(realmObject.realmGet$quality());
            unmanagedObject.realmSet$recipientSentence(realmObject.realmGet$recipientSentence());
            unmanagedObject.realmSet$senderSentence(realmObject.realmGet$senderSentence());
            unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
            unmanagedObject.realmSet$title(realmObject.realmGet$title());
            unmanagedObject.realmSet$unlockLevel(realmObject.realmGet$unlockLevel());
            unmanagedObject.realmSet$isHidden(realmObject.realmGet$isHidden());
            unmanagedObject.realmSet$sortOrder(realmObject.realmGet$sortOrder());
            return unmanagedObject;
        }
        return null;
    }

    /**
     * Writes all fourteen values of newObject onto the row that realmObject is already bound to
     * and returns that same proxy; no row or proxy is created. giftId is written too, with the
     * value copyOrUpdate used to find this row.
     */
    static RGift update(Realm realm, RGiftColumnInfo columnInfo, RGift realmObject, RGift newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RGift.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.giftIdColKey, newObject.realmGet$giftId());

        builder.addInteger(columnInfo.categoryColKey, newObject.realmGet$category());

        builder.addString(columnInfo.filenameColKey, newObject.realmGet$filename());

        builder.addString(columnInfo.guestSentenceColKey, newObject.realmGet$guestSentence());

        builder.addBoolean(columnInfo.isMatureColKey, newObject.realmGet$isMature());

        builder.addInteger(columnInfo.priceColKey, newObject.realmGet$price());

        builder.addString(columnInfo.qualityColKey, newObject.realmGet$quality());

        builder.addString(columnInfo.recipientSentenceColKey, newObject.realmGet$recipientSentence());

        builder.addString(columnInfo.senderSentenceColKey, newObject.realmGet$senderSentence());

        builder.addInteger(columnInfo.syncStatusValueColKey, newObject.realmGet$syncStatusValue());

        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());

        builder.addInteger(columnInfo.unlockLevelColKey, newObject.realmGet$unlockLevel());

        builder.addBoolean(columnInfo.isHiddenColKey, newObject.realmGet$isHidden());

        builder.addInteger(columnInfo.sortOrderColKey, newObject.realmGet$sortOrder());

        // Only this call applies the staged values to the existing row; the add calls above just
        // collect them in the builder.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Returns the state set by realm$injectObjectContext; copyOrUpdate reads the Realm of other
     * proxies through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String toString() {
        // A proxy that fails RealmObject.isValid prints a fixed text, so toString does not reach
        // the getters and their validity checks.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Fields are listed in schema order, for example RGift =
        // proxy[{giftId:3},{category:1},...,{sortOrder:0}], with each value appended through its
        // getter.
        StringBuilder stringBuilder = new StringBuilder("RGift = proxy[");
        stringBuilder.append("{giftId:");
        stringBuilder.append(realmGet$giftId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        stringBuilder.append(realmGet$category());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filename:");
        stringBuilder.append(realmGet$filename());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{guestSentence:");
        stringBuilder.append(realmGet$guestSentence());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMature:");
        stringBuilder.append(realmGet$isMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quality:");
        stringBuilder.append(realmGet$quality());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recipientSentence:");
        stringBuilder.append(realmGet$recipientSentence());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderSentence:");
        stringBuilder.append(realmGet$senderSentence());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unlockLevel:");
        stringBuilder.append(realmGet$unlockLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isHidden:");
        stringBuilder.append(realmGet$isHidden());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortOrder:");
        stringBuilder.append(realmGet$sortOrder());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Equality is by identity, not content. Two proxies are equal only when they share Realm path,
     * isFrozen(), version ID, table name and row key getObjectKey(). Field values are never compared, and a plain
     * RGift never equals a com_hello_hello_models_realm_RGiftRealmProxy because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class comparison, not instanceof, so no subclass instance can be equal to this
        // proxy.
        if (com_hello_hello_models_realm_RGiftRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RGiftRealmProxy aRGift = (com_hello_hello_models_realm_RGiftRealmProxy) o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aRGift.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal, while one null and one
        // non-null count as unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Version IDs must match, so the same row seen at two different versions of the Realm
        // compares unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRGift.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row keys are compared last, once Realm and table have matched, because a key identifies
        // a row only within one table.
        if (proxyState.getRow$realm().getObjectKey() != aRGift.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses path, table name and row key but not frozen state or version. Objects that equals
        // treats as equal therefore get the same hash, and objects differing only in version share
        // a hash without being equal.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Standard 17-seed, 31-multiplier combination: the path hash is folded in first, then the
        // table name, then the key.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its halves: key 5 gives 5, and key
        // 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
