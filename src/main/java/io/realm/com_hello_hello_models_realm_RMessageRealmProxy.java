/*
 * Backs the RMessage model with a row of the "RMessage" table: RMessageColumnInfo resolves each
 * property to a column index, and the getters and setters go through those indices after checking
 * the realm. copyOrUpdate returns an object already managed by this realm or found in the per-call
 * cache. When asked, it updates the row with a matching messageId; otherwise it calls copy to
 * build a new row with OsObjectBuilder. createDetachedCopy fills a plain RMessage from a managed
 * one. A proxy binds to its row through the thread's BaseRealm.objectContext, which must be set
 * before construction and cleared after.
 */
package io.realm;

import com.hello.hello.models.realm.RMessage;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses RMessage so a managed message can be handed out wherever an RMessage is expected,
 * with its fields served from the row instead of the inherited fields.
 */
public class com_hello_hello_models_realm_RMessageRealmProxy extends RMessage
    implements RealmObjectProxy, com_hello_hello_models_realm_RMessageRealmProxyInterface {

    /**
     * Maps each of the 15 RMessage properties to its column index in the current schema; the proxy
     * and the static copy methods address columns only through these values.
     */
    static final class RMessageColumnInfo extends ColumnInfo {
        /**
         * Each index field is set once in the constructor from the property of the same name.
         */
        long messageIdIndex;
        long conversationIdIndex;
        long createdDateIndex;
        long giftPrivateIndex;
        long imageIdIndex;
        long itemFilenameIndex;
        long itemIdIndex;
        long localImageIdIndex;
        long messageIndex;
        long openItemTextIndex;
        long openedIndex;
        long senderUserIdIndex;
        long syncStatusValueIndex;
        long typeValueIndex;
        long imageAspectIndex;

        RMessageColumnInfo(OsSchemaInfo schemaInfo) {
            // The 15 passed here matches the addColumnDetails calls below and the property count
            // in createExpectedObjectSchemaInfo.
            super(15);
            // Columns are looked up in the object schema named "RMessage", so each name below must
            // match a property added in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RMessage");
            // Each call takes the Java field name and the column name, which are identical for
            // every property here, and returns the index stored in the matching field.
            this.messageIdIndex = this.addColumnDetails("messageId", "messageId", objectSchemaInfo);
            this.conversationIdIndex = this.addColumnDetails("conversationId", "conversationId", objectSchemaInfo);
            this.createdDateIndex = this.addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.giftPrivateIndex = this.addColumnDetails("giftPrivate", "giftPrivate", objectSchemaInfo);
            this.imageIdIndex = this.addColumnDetails("imageId", "imageId", objectSchemaInfo);
            this.itemFilenameIndex = this.addColumnDetails("itemFilename", "itemFilename", objectSchemaInfo);
            this.itemIdIndex = this.addColumnDetails("itemId", "itemId", objectSchemaInfo);
            this.localImageIdIndex = this.addColumnDetails("localImageId", "localImageId", objectSchemaInfo);
            this.messageIndex = this.addColumnDetails("message", "message", objectSchemaInfo);
            this.openItemTextIndex = this.addColumnDetails("openItemText", "openItemText", objectSchemaInfo);
            this.openedIndex = this.addColumnDetails("opened", "opened", objectSchemaInfo);
            this.senderUserIdIndex = this.addColumnDetails("senderUserId", "senderUserId", objectSchemaInfo);
            this.syncStatusValueIndex = this.addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.typeValueIndex = this.addColumnDetails("typeValue", "typeValue", objectSchemaInfo);
            this.imageAspectIndex = this.addColumnDetails("imageAspect", "imageAspect", objectSchemaInfo);
        }

        /**
         * Copies every column index from src to dst. Both must be a or the cast
         * throws. A new index field must also be copied here, or dst keeps its old value.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both arguments must be RMessageColumnInfo instances; any other ColumnInfo subclass
            // makes this cast throw ClassCastException before any field is copied.
            final RMessageColumnInfo srcInfo = (RMessageColumnInfo)src;
            final RMessageColumnInfo dstInfo = (RMessageColumnInfo)dst;
            dstInfo.messageIdIndex = srcInfo.messageIdIndex;
            dstInfo.conversationIdIndex = srcInfo.conversationIdIndex;
            dstInfo.createdDateIndex = srcInfo.createdDateIndex;
            dstInfo.giftPrivateIndex = srcInfo.giftPrivateIndex;
            dstInfo.imageIdIndex = srcInfo.imageIdIndex;
            dstInfo.itemFilenameIndex = srcInfo.itemFilenameIndex;
            dstInfo.itemIdIndex = srcInfo.itemIdIndex;
            dstInfo.localImageIdIndex = srcInfo.localImageIdIndex;
            dstInfo.messageIndex = srcInfo.messageIndex;
            dstInfo.openItemTextIndex = srcInfo.openItemTextIndex;
            dstInfo.openedIndex = srcInfo.openedIndex;
            dstInfo.senderUserIdIndex = srcInfo.senderUserIdIndex;
            dstInfo.syncStatusValueIndex = srcInfo.syncStatusValueIndex;
            dstInfo.typeValueIndex = srcInfo.typeValueIndex;
            dstInfo.imageAspectIndex = srcInfo.imageAspectIndex;
        }
    }

    /**
     * Assigned once by the static initializer at class load and returned unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    /**
     * Filled by realm$injectObjectContext from the object context; the getters and setters
     * dereference it, so it must be set before any of them runs.
     */
    private RMessageColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; that method uses the null test to do its work
     * only once per instance.
     */
    private ProxyState<RMessage> proxyState;

    /**
     * Expects proxyState to be already set by realm$injectObjectContext, since the body
     * dereferences it.
     */
    com_hello_hello_models_realm_RMessageRealmProxy() {
        // Ends the construction phase that every setter tests with isUnderConstruction(), so
        // setters called after this write on the row itself.
        this.proxyState.setConstructionFinished();
    }

    // Returns the managed object for the given one, updating an existing row with the same messageId if asked to.
    public static RMessage copyOrUpdate(final Realm realm, final RMessageColumnInfo columnInfo, final RMessage object, final boolean update, final Map<RealmModel, RealmObjectProxy> cache, final Set<ImportFlag> flags) {
        // Frozen objects never take this shortcut, so even a managed frozen message goes on to the
        // cache and copy logic below.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy)object;
            // A proxy with no realm is not attached to any realm and is handled like an unmanaged
            // object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy whose realm has a different threadId is rejected instead of copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // With the same realm file and the same thread, the object is already managed
                // here, so it is returned with no write. A different path falls through and is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The thread-local context is used below to hand the found row and column info to the
        // proxy constructor.
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart within one call graph, so a
        // message reached twice is stored once.
        final RealmObjectProxy realmModel = cache.get(object);
        if (realmModel != null) {
            // A cached entry may be a fresh copy or an updated existing row; either is returned
            // without a second write.
            return (RMessage)realmModel;
        }
        com_hello_hello_models_realm_RMessageRealmProxy realmObject = null;
        // canUpdate starts from update and is cleared when no row holds the key, so the call falls
        // back to copy. For example, with update true and messageId "m1" in no row,
        // findFirstString gives -1 and copy inserts a new row.
        boolean canUpdate = update;
        if (canUpdate) {
            final Table table = realm.getTable(RMessage.class);
            final long pkColumnIndex = columnInfo.messageIdIndex;
            final String value = object.realmGet$messageId();
            long rowIndex;
            // A null messageId is matched with findFirstNull, so the first row whose key is null
            // is the one updated.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            }
            else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // -1 is the not-found result of both lookups above.
            if (rowIndex == -1L) {
                canUpdate = false;
            }
            else {
                try {
                    // The context is set before the constructor so the new proxy binds to the
                    // found row. The finally clears it even if construction throws, so the next
                    // proxy built on this thread does not pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new com_hello_hello_models_realm_RMessageRealmProxy();
                    // Cached before update runs, so any later lookup of the same source object in
                    // this call returns this proxy.
                    cache.put(object, realmObject);
                }
                finally {
                    objectContext.clear();
                }
            }
        }
        // update writes the source's values into the found row and returns that proxy; copy
        // inserts a new row.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }
    
    public static RMessage copy(final Realm realm, final RMessageColumnInfo columnInfo, final RMessage object, final boolean update, final Map<RealmModel, RealmObjectProxy> cache, final Set<ImportFlag> flags) {
        // Returning the cached proxy keeps one source object from producing two rows within the
        // same call.
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RMessage)cachedRealmObject;
        }
        // realm.getTable resolves the table from the model class, the same table that copyOrUpdate
        // searched.
        final Table table = realm.getTable(RMessage.class);
        // The builder only gathers values, and no row exists until createNewObject; flags are
        // handed to the builder unchanged.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every column, the messageId primary key included, is filled from the source's getters;
        // nothing is read from the table.
        builder.addString(columnInfo.messageIdIndex, object.realmGet$messageId());
        builder.addString(columnInfo.conversationIdIndex, object.realmGet$conversationId());
        builder.addDate(columnInfo.createdDateIndex, object.realmGet$createdDate());
        builder.addBoolean(columnInfo.giftPrivateIndex, object.realmGet$giftPrivate());
        builder.addString(columnInfo.imageIdIndex, object.realmGet$imageId());
        builder.addString(columnInfo.itemFilenameIndex, object.realmGet$itemFilename());
        // Short fields are boxed with Short.valueOf and stored in integer columns; the getters
        // narrow them back with a (short) cast, so stored values stay in -32768 to 32767.
        builder.addInteger(columnInfo.itemIdIndex, Short.valueOf(object.realmGet$itemId()));
        builder.addString(columnInfo.localImageIdIndex, object.realmGet$localImageId());
        builder.addString(columnInfo.messageIndex, object.realmGet$message());
        builder.addString(columnInfo.openItemTextIndex, object.realmGet$openItemText());
        builder.addBoolean(columnInfo.openedIndex, object.realmGet$opened());
        builder.addString(columnInfo.senderUserIdIndex, object.realmGet$senderUserId());
        builder.addInteger(columnInfo.syncStatusValueIndex, Short.valueOf(object.realmGet$syncStatusValue()));
        builder.addString(columnInfo.typeValueIndex, object.realmGet$typeValue());
        builder.addDouble(columnInfo.imageAspectIndex, object.realmGet$imageAspect());
        // The row is created only here in createNewObject(), after every column has been set on the builder.
        final com_hello_hello_models_realm_RMessageRealmProxy newObject = newProxyInstance(realm, builder.createNewObject());
        // Caching the new proxy under the source object lets copyOrUpdate and copy return it if
        // the same source comes up again.
        cache.put(object, newObject);
        return newObject;
    }
    
    /**
     * Builds an unmanaged RMessage holding the current values of a managed one; the cache and
     * depth limits let a caller walk a graph without copying an object twice.
     */
    public static RMessage createDetachedCopy(final RMessage realmObject, final int currentDepth, final int maxDepth, final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or on null input, the result is null rather than a partial copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry pairs the unmanaged copy with the smallest depth at which its source
        // has been reached.
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData<RealmModel>)cache.get(realmObject);
        RMessage unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RMessage();
            // A first visit records currentDepth as the entry's minDepth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        else {
            // A copy made at the same or a shallower depth is reused as it is. For example, if it
            // was cached at minDepth 2, a visit at depth 3 returns it, while a visit at depth 1
            // refills the same object and lowers minDepth to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (RMessage)cachedObject.object;
            }
            unmanagedObject = (RMessage)cachedObject.object;
            // Lowering minDepth records that this source has now been reached closer to the root.
            cachedObject.minDepth = currentDepth;
        }
        final ProxyState<?> proxyState = ((RealmObjectProxy)realmObject).realmGet$proxyState();
        final Realm snapshot = (Realm)proxyState.getRealm$realm();
        // Values come through the managed getters, so each read first calls checkIfValid on the
        // source's realm; the new object receives them through its own setters.
        unmanagedObject.realmSet$messageId(realmObject.realmGet$messageId());
        unmanagedObject.realmSet$conversationId(realmObject.realmGet$conversationId());
        unmanagedObject.realmSet$createdDate(realmObject.realmGet$createdDate());
        unmanagedObject.realmSet$giftPrivate(realmObject.realmGet$giftPrivate());
        unmanagedObject.realmSet$imageId(realmObject.realmGet$imageId());
        unmanagedObject.realmSet$itemFilename(realmObject.realmGet$itemFilename());
        unmanagedObject.realmSet$itemId(realmObject.realmGet$itemId());
        unmanagedObject.realmSet$localImageId(realmObject.realmGet$localImageId());
        unmanagedObject.realmSet$message(realmObject.realmGet$message());
        unmanagedObject.realmSet$openItemText(realmObject.realmGet$openItemText());
        unmanagedObject.realmSet$opened(realmObject.realmGet$opened());
        unmanagedObject.realmSet$senderUserId(realmObject.realmGet$senderUserId());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$typeValue(realmObject.realmGet$typeValue());
        unmanagedObject.realmSet$imageAspect(realmObject.realmGet$imageAspect());
        return unmanagedObject;
    }
    
    /**
     * Binds a fresh proxy to row, taking column info from the realm's schema rather than from a
     * caller.
     */
    static com_hello_hello_models_realm_RMessageRealmProxy newProxyInstance(final BaseRealm realm, final Row row) {
        final BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RMessage.class), false, Collections.emptyList());
        final com_hello_hello_models_realm_RMessageRealmProxy proxy = new com_hello_hello_models_realm_RMessageRealmProxy();
        // Cleared right after construction so the row and realm set above are not picked up by a
        // later proxy on this thread.
        objectContext.clear();
        return proxy;
    }
    
    /**
     * Overwrites every column of an existing row with newObject's values and returns realmObject
     * unchanged.
     */
    static RMessage update(final Realm realm, final RMessageColumnInfo columnInfo, final RMessage realmObject, final RMessage newObject, final Map<RealmModel, RealmObjectProxy> cache, final Set<ImportFlag> flags) {
        final Table table = realm.getTable(RMessage.class);
        // The builder gets only the table, flags and values, never realmObject, so the row to
        // overwrite is chosen from those; messageId is included among the values.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.messageIdIndex, newObject.realmGet$messageId());
        builder.addString(columnInfo.conversationIdIndex, newObject.realmGet$conversationId());
        builder.addDate(columnInfo.createdDateIndex, newObject.realmGet$createdDate());
        builder.addBoolean(columnInfo.giftPrivateIndex, newObject.realmGet$giftPrivate());
        builder.addString(columnInfo.imageIdIndex, newObject.realmGet$imageId());
        builder.addString(columnInfo.itemFilenameIndex, newObject.realmGet$itemFilename());
        // Shorts are boxed and stored as integers exactly as in copy.
        builder.addInteger(columnInfo.itemIdIndex, Short.valueOf(newObject.realmGet$itemId()));
        builder.addString(columnInfo.localImageIdIndex, newObject.realmGet$localImageId());
        builder.addString(columnInfo.messageIndex, newObject.realmGet$message());
        builder.addString(columnInfo.openItemTextIndex, newObject.realmGet$openItemText());
        builder.addBoolean(columnInfo.openedIndex, newObject.realmGet$opened());
        builder.addString(columnInfo.senderUserIdIndex, newObject.realmGet$senderUserId());
        builder.addInteger(columnInfo.syncStatusValueIndex, Short.valueOf(newObject.realmGet$syncStatusValue()));
        builder.addString(columnInfo.typeValueIndex, newObject.realmGet$typeValue());
        builder.addDouble(columnInfo.imageAspectIndex, newObject.realmGet$imageAspect());
        // Nothing is written until this call; the add calls above only stage values.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }
    
    /**
     * Resolves a fresh set of column indices from the given schema info each time it is called.
     */
    public static RMessageColumnInfo createColumnInfo(final OsSchemaInfo schemaInfo) {
        return new RMessageColumnInfo(schemaInfo);
    }
    
    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per instance: once proxyState exists, later calls leave the binding
        // unchanged.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        // The context must carry an RMessageColumnInfo, or this cast throws ClassCastException.
        this.columnInfo = (RMessageColumnInfo)objectContext.getColumnInfo();
        (this.proxyState = new ProxyState<RMessage>((RMessage)this)).setRealm$realm(objectContext.getRealm());
        this.proxyState.setRow$realm(objectContext.getRow());
        // The default-value flag stored here is what the construction branch of every setter tests
        // before writing.
        this.proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }
    
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The classes are compared exactly, so an unmanaged RMessage or any other subclass is
        // never equal to a proxy, even with the same field values.
        if (o == null || com_hello_hello_models_realm_RMessageRealmProxy.class != o.getClass()) {
            return false;
        }
        final com_hello_hello_models_realm_RMessageRealmProxy aRMessage = (com_hello_hello_models_realm_RMessageRealmProxy)o;
        final BaseRealm realm = this.proxyState.getRealm$realm();
        final BaseRealm otherRealm = aRMessage.proxyState.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        // The path comparison is null-safe: two null paths match, but a null and a non-null path
        // do not.
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        }
        else if (otherPath != null) {
            return false;
        }
        // A frozen and a live object over the same row are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Both realms must be at the same version ID as well as the same path.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        // Table names come from each row's own table, so rows of different classes at the same key
        // are told apart.
        final String tableName = this.proxyState.getRow$realm().getTable().getName();
        final String otherTableName = aRMessage.proxyState.getRow$realm().getTable().getName();
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        }
        else if (otherTableName != null) {
            return false;
        }
        // Two proxies are equal only when path, isFrozen(), version ID, table name and row key getObjectKey() all
        // match. The same row read at two different versions is therefore not equal.
        return this.proxyState.getRow$realm().getObjectKey() == aRMessage.proxyState.getRow$realm().getObjectKey();
    }
    
    @Override
    public int hashCode() {
        // Hashes the path, table name and object key only; equal objects share all three, so
        // version and frozen state can be left out while staying consistent with equals.
        final String path = this.proxyState.getRealm$realm().getPath();
        final String tableName = this.proxyState.getRow$realm().getTable().getName();
        final long rowIndex = this.proxyState.getRow$realm().getObjectKey();
        // Mixes the parts with the usual 17 and 31 multipliers; a null path or table name
        // contributes 0.
        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves. For example, key
        // 0x100000002 gives 2 ^ 1 = 3, and key 5 gives 5.
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }
    
    @Override
    public String realmGet$conversationId() {
        // Every getter first calls checkIfValid on the realm, then reads the row at the column
        // index held in columnInfo.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.conversationIdIndex);
    }
    
    @Override
    public Date realmGet$createdDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getDate(this.columnInfo.createdDateIndex);
    }
    
    @Override
    public boolean realmGet$giftPrivate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.giftPrivateIndex);
    }
    
    @Override
    public double realmGet$imageAspect() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getDouble(this.columnInfo.imageAspectIndex);
    }
    
    @Override
    public String realmGet$imageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.imageIdIndex);
    }
    
    @Override
    public String realmGet$itemFilename() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.itemFilenameIndex);
    }
    
    @Override
    public short realmGet$itemId() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The column holds a long, and the (short) cast keeps its low 16 bits, so a stored 40000
        // would read as -25536. Values written through the setters are shorts and round-trip
        // unchanged.
        return (short)this.proxyState.getRow$realm().getLong(this.columnInfo.itemIdIndex);
    }
    
    @Override
    public String realmGet$localImageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.localImageIdIndex);
    }
    
    @Override
    public String realmGet$message() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.messageIndex);
    }
    
    @Override
    public String realmGet$messageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.messageIdIndex);
    }
    
    @Override
    public String realmGet$openItemText() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.openItemTextIndex);
    }
    
    @Override
    public boolean realmGet$opened() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.openedIndex);
    }
    
    @Override
    public String realmGet$senderUserId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.senderUserIdIndex);
    }
    
    @Override
    public short realmGet$syncStatusValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Narrowed to short the same way as itemId.
        return (short)this.proxyState.getRow$realm().getLong(this.columnInfo.syncStatusValueIndex);
    }
    
    @Override
    public String realmGet$typeValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.typeValueIndex);
    }
    
    /**
     * Setters have two paths. When h() is true, the write is skipped entirely if d() is false;
     * otherwise it goes through the table with the row key getObjectKey(). The other path calls w() and
     * writes on the row directly.
     */
    @Override
    public void realmSet$conversationId(final String value) {
        // During construction the write is skipped unless the context accepted default values;
        // when it proceeds, it goes through the table by the row's object key instead of through
        // the row.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // Null is rejected in both branches before any write, so a failed call leaves the
            // column unchanged.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'conversationId' to null.");
            }
            row.getTable().setString(this.columnInfo.conversationIdIndex, row.getObjectKey(), value, true);
        }
        else {
            // After construction the realm's validity is checked first, and the value is written
            // on the row itself.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'conversationId' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.conversationIdIndex, value);
        }
    }
    
    @Override
    public void realmSet$createdDate(final Date value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            // Dates follow the same two paths and the same null rule as the string setters.
            row.getTable().setDate(this.columnInfo.createdDateIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            this.proxyState.getRow$realm().setDate(this.columnInfo.createdDateIndex, value);
        }
    }
    
    @Override
    public void realmSet$giftPrivate(final boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // Primitive values cannot be null, so the boolean, short and double setters skip the
            // null check.
            row.getTable().setBoolean(this.columnInfo.giftPrivateIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.giftPrivateIndex, value);
        }
    }
    
    @Override
    public void realmSet$imageAspect(final double value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setDouble(this.columnInfo.imageAspectIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setDouble(this.columnInfo.imageAspectIndex, value);
        }
    }
    
    @Override
    public void realmSet$imageId(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageId' to null.");
            }
            row.getTable().setString(this.columnInfo.imageIdIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageId' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.imageIdIndex, value);
        }
    }
    
    @Override
    public void realmSet$itemFilename(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'itemFilename' to null.");
            }
            row.getTable().setString(this.columnInfo.itemFilenameIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'itemFilename' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.itemFilenameIndex, value);
        }
    }
    
    @Override
    public void realmSet$itemId(final short value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // The short widens to long for the integer column; the getter narrows it back.
            row.getTable().setLong(this.columnInfo.itemIdIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.itemIdIndex, value);
        }
    }
    
    @Override
    public void realmSet$localImageId(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localImageId' to null.");
            }
            // Same construction and null rules as conversationId.
            row.getTable().setString(this.columnInfo.localImageIdIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localImageId' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.localImageIdIndex, value);
        }
    }
    
    @Override
    public void realmSet$message(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'message' to null.");
            }
            row.getTable().setString(this.columnInfo.messageIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'message' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.messageIndex, value);
        }
    }
    
    @Override
    public void realmSet$messageId(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            // During construction the primary key is ignored here; copy and update supply
            // messageId through the builder instead.
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        // Any later change to messageId throws, after first checking that the realm is valid.
        throw new RealmException("Primary key field 'messageId' cannot be changed after object was created.");
    }
    
    @Override
    public void realmSet$openItemText(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'openItemText' to null.");
            }
            row.getTable().setString(this.columnInfo.openItemTextIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'openItemText' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.openItemTextIndex, value);
        }
    }
    
    @Override
    public void realmSet$opened(final boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.openedIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.openedIndex, value);
        }
    }
    
    @Override
    public void realmSet$senderUserId(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'senderUserId' to null.");
            }
            row.getTable().setString(this.columnInfo.senderUserIdIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'senderUserId' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.senderUserIdIndex, value);
        }
    }
    
    @Override
    public void realmSet$syncStatusValue(final short value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // Same short-to-long widening as itemId.
            row.getTable().setLong(this.columnInfo.syncStatusValueIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.syncStatusValueIndex, value);
        }
    }
    
    @Override
    public void realmSet$typeValue(final String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'typeValue' to null.");
            }
            row.getTable().setString(this.columnInfo.typeValueIndex, row.getObjectKey(), value, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'typeValue' to null.");
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.typeValueIndex, value);
        }
    }
    
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Describes the table this class expects: class name "RMessage" and a count of 15 that
        // matches the properties added below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RMessage", false, 15, 0);
        // messageId is the primary key
        builder.addPersistedProperty("", "messageId", RealmFieldType.STRING, true, false, false);
        // messageId is the only property whose last flag is false; copyOrUpdate likewise handles a
        // null messageId through findFirstNull.
        builder.addPersistedProperty("", "conversationId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "createdDate", RealmFieldType.DATE, false, false, true);
        builder.addPersistedProperty("", "giftPrivate", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "imageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "itemFilename", RealmFieldType.STRING, false, false, true);
        // itemId and syncStatusValue are short fields stored as INTEGER columns.
        builder.addPersistedProperty("", "itemId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "localImageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "message", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "openItemText", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "opened", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "senderUserId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "typeValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "imageAspect", RealmFieldType.DOUBLE, false, false, true);
        return builder.build();
    }
    
    /**
     * Returns the single instance built in the static initializer; it is not rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return com_hello_hello_models_realm_RMessageRealmProxy.expectedObjectSchemaInfo;
    }
    
    @Override
    public String toString() {
        // An invalid object is described without touching its columns, since the getters check
        // validity first.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text like RMessage =
        // proxy[{messageId:m1},{conversationId:c1},...,{imageAspect:1.5}], following the order of
        // the schema.
        final StringBuilder stringBuilder = new StringBuilder("RMessage = proxy[");
        stringBuilder.append("{messageId:");
        // Only messageId gets an explicit null check; StringBuilder.append prints "null" for a
        // null String anyway, so the output is the same.
        stringBuilder.append((this.realmGet$messageId() != null) ? this.realmGet$messageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{conversationId:");
        stringBuilder.append(this.realmGet$conversationId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdDate:");
        // The Date is appended in its toString form.
        stringBuilder.append(this.realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{giftPrivate:");
        stringBuilder.append(this.realmGet$giftPrivate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageId:");
        stringBuilder.append(this.realmGet$imageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemFilename:");
        stringBuilder.append(this.realmGet$itemFilename());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{itemId:");
        stringBuilder.append(this.realmGet$itemId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localImageId:");
        stringBuilder.append(this.realmGet$localImageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        stringBuilder.append(this.realmGet$message());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openItemText:");
        stringBuilder.append(this.realmGet$openItemText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{opened:");
        stringBuilder.append(this.realmGet$opened());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderUserId:");
        stringBuilder.append(this.realmGet$senderUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(this.realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeValue:");
        stringBuilder.append(this.realmGet$typeValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageAspect:");
        stringBuilder.append(this.realmGet$imageAspect());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
    
    static {
        // Runs at class load, so expectedObjectSchemaInfo is set before any static method can
        // return it.
        expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    }
}
