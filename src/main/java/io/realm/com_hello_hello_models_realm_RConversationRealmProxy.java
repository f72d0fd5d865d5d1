/*
 * Maps the RConversation model onto rows of the "RConversation" table: instance getters and
 * setters read and write row columns through the keys held in RConversationColumnInfo, while
 * static helpers insert plain objects, update rows matched by conversationId and build unmanaged
 * copies. copyOrUpdate chooses between update, used when an update is requested and a row with the
 * same conversationId exists, and copy, which inserts a new row through OsObjectBuilder. Both
 * record each source object against its proxy in the caller's cache, so an object met twice in one
 * import maps to a single row. Every proxy takes its Realm, row and column info from the
 * thread-local BaseRealm.objectContext, which callers set before constructing a proxy and clear
 * afterwards. The expected table schema is built once into a static field and handed out by
 * getExpectedObjectSchemaInfo.
 */
package io.realm;

import com.hello.hello.models.realm.RConversation;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Realm proxy for {@link RConversation}, backing its fields with the columns of the "RConversation" table.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RConversationRealmProxy extends RConversation
    implements RealmObjectProxy, com_hello_hello_models_realm_RConversationRealmProxyInterface {

    /**
     * Column keys of the "RConversation" table.
     */
    @SuppressWarnings("all")
    static final class RConversationColumnInfo extends ColumnInfo {
        /**
         * Each of e through p holds the column key that the constructor looks up for the column
         * named in its trailing comment; the getters, the setters and the OsObjectBuilder calls
         * address columns only through these keys.
         */
        long e; // conversationId
        long f; // createdDate
        long g; // hasUnreadMessages
        long h; // lastParticipantUserId
        long i; // friendStatusValue
        long j; // modifiedDate
        long k; // participantRelationValue
        long l; // participantUserId
        long m; // snippet
        long n; // connectedSinceDate
        long o; // syncStatusValue
        long p; // userSearchName

        RConversationColumnInfo(OsSchemaInfo schemaInfo) {
            // The twelve passed to super matches the twelve addColumnDetails calls below and the
            // twelve properties declared in createExpectedObjectSchemaInfo, so all three have to
            // stay in step when a column is added or removed.
            super(12);
            // Keys are resolved against the schema of the opened Realm, and they stay fixed for
            // this info object until copy overwrites them from another one.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RConversation");
            // Both arguments give the same column name; the key that comes back is what e stores
            // for conversationId.
            this.e = addColumnDetails("conversationId", "conversationId", objectSchemaInfo);
            this.f = addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.g = addColumnDetails("hasUnreadMessages", "hasUnreadMessages", objectSchemaInfo);
            this.h = addColumnDetails("lastParticipantUserId", "lastParticipantUserId", objectSchemaInfo);
            this.i = addColumnDetails("friendStatusValue", "friendStatusValue", objectSchemaInfo);
            this.j = addColumnDetails("modifiedDate", "modifiedDate", objectSchemaInfo);
            this.k = addColumnDetails("participantRelationValue", "participantRelationValue", objectSchemaInfo);
            this.l = addColumnDetails("participantUserId", "participantUserId", objectSchemaInfo);
            this.m = addColumnDetails("snippet", "snippet", objectSchemaInfo);
            this.n = addColumnDetails("connectedSinceDate", "connectedSinceDate", objectSchemaInfo);
            this.o = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.p = addColumnDetails("userSearchName", "userSearchName", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException when either argument is a ColumnInfo of another
            // model, so src and dst must both be instances of this class.
            final com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo srcInfo = (com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo) src;
            final com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo dstInfo = (com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo) dst;
            // Every one of the twelve keys is copied; a key left out here would go on pointing at
            // its old column after dst is refreshed.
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

    /**
     * Built once when the class is initialized and then shared by every caller of
     * getExpectedObjectSchemaInfo rather than rebuilt on each call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Copies the object into the Realm, or updates the existing row with the same conversationId
     * when {@code update} is set and such a row exists.
     */
    public static RConversation copyOrUpdate(Realm realm, com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo columnInfo, RConversation object, boolean update,
                                  Map<RealmModel,RealmObjectProxy> cache,
                                  Set<ImportFlag> flags) {
        // An unfrozen object already managed by a Realm is never copied again. One whose Realm's threadId
        // differs from this Realm's throws IllegalArgumentException. One whose Realm has the same
        // path is returned unchanged.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            // When the proxy reports no Realm, neither check below applies and the object goes on
            // to the cache lookup and the copy logic like an unmanaged one.
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check runs before the path check, so a proxy from another thread
                // throws even when its Realm has the same path as this one.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                // Same thread but a different file path means a different Realm, so the object is
                // copied into this one instead of being returned.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched here but used only in the update branch, where it binds the new
        // proxy to the matched row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made for them during this import,
        // so an object reached twice yields one row, not two.
        RealmObjectProxy realmObject = cache.get(object);
        if (realmObject != null) {
            return (RConversation) realmObject;
        }

        com_hello_hello_models_realm_RConversationRealmProxy realmObjectCopy = null;
        // canUpdate starts as the caller's request and is cleared when no row carries this
        // conversationId, which turns the requested update into a plain insert.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RConversation.class);
            long pkColumnIndex = columnInfo.e;
            // Example: an id "a1" that is already stored finds its row and leads to update, while
            // an id "b2" that is not stored gives NO_MATCH and leads to copy. A null id is matched
            // against a row whose key column is null.
            String value = object.realmGet$conversationId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // The context has to hold the row and the column info before the proxy is
                    // constructed, because construction reads both from it; here no fields are
                    // excluded and default values are not accepted.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new com_hello_hello_models_realm_RConversationRealmProxy();
                    // The proxy is cached before update writes any values, so a repeated reference
                    // to object during the same import returns this proxy.
                    cache.put(object, realmObjectCopy);
                } finally {
                    // Clearing in finally stops a half-set context from binding a later
                    // construction on this thread if the constructor throws.
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // update writes the new values into the matched row and returns the proxy made above.
            return update(realm, columnInfo, realmObjectCopy, object, cache, flags);
        } else {
            // The caller's update flag is passed on even when canUpdate was cleared; copy then
            // inserts a new row.
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new managed row holding the values of the given object.
     */
    public static RConversation copy(Realm realm, com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo columnInfo, RConversation newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache,
                                  Set<ImportFlag> flags) {
        // Because copy is public and can be called without copyOrUpdate, it repeats the cache
        // check so that a source object already imported is not inserted a second time.
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (RConversation) realmObjectProxy;
        }

        // The builder collects every column value, the primary key included, and writes them all
        // at once in createNewObject; the import flags are handed to it unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RConversation.class), flags);
        builder.addString(columnInfo.e, newObject.realmGet$conversationId());
        builder.addDate(columnInfo.f, newObject.realmGet$createdDate());
        builder.addBoolean(columnInfo.g, newObject.realmGet$hasUnreadMessages());
        builder.addString(columnInfo.h, newObject.realmGet$lastParticipantUserId());
        builder.addString(columnInfo.i, newObject.realmGet$friendStatusValue());
        builder.addDate(columnInfo.j, newObject.realmGet$modifiedDate());
        // The short is widened to long for the integer column, so no value is lost on the way in.
        builder.addInteger(columnInfo.k, newObject.realmGet$participantRelationValue());
        builder.addString(columnInfo.l, newObject.realmGet$participantUserId());
        builder.addString(columnInfo.m, newObject.realmGet$snippet());
        builder.addDate(columnInfo.n, newObject.realmGet$connectedSinceDate());
        builder.addInteger(columnInfo.o, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.p, newObject.realmGet$userSearchName());

        // createNewObject returns the newly inserted row, and newProxyInstance binds a fresh proxy
        // to it.
        com_hello_hello_models_realm_RConversationRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching after the insert lets later references to newObject in the same import reuse
        // this proxy instead of inserting again.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Creates an unmanaged copy of a managed object.
     */
    public static RConversation createDetachedCopy(RConversation realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies the object while a call at depth 1
        // returns null; a null object also gives null at any depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object and records the shallowest depth at which that
        // object has been copied so far.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RConversation unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RConversation();
            // The entry is added before the fields are filled, with currentDepth as the first
            // recorded minimum depth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object cached at minDepth 2 and met again at depth 3 returns the
                // earlier copy as it is; met at depth 1, the same object is refilled below and
                // minDepth becomes 1.
                return (RConversation) cachedObject.object;
            } else {
                unmanagedObject = (RConversation) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // Every field is a String, a Date, a boolean or a short read through the getters, so no
        // nested copy is started and the depth values matter only for the cache bookkeeping.
        final ProxyState<?> accessor = ((RealmObjectProxy) realmObject).realmGet$proxyState();
        final Realm realm = (Realm) accessor.getRealm$realm();
        // Deep copy of conversationId
        unmanagedObject.realmSet$conversationId(realmObject.realmGet$conversationId());
        // Deep copy of createdDate
        unmanagedObject.realmSet$createdDate(realmObject.realmGet$createdDate());
        // Deep copy of hasUnreadMessages
        unmanagedObject.realmSet$hasUnreadMessages(realmObject.realmGet$hasUnreadMessages());
        // Deep copy of lastParticipantUserId
        unmanagedObject.realmSet$lastParticipantUserId(realmObject.realmGet$lastParticipantUserId());
        // Deep copy of friendStatusValue
        unmanagedObject.realmSet$friendStatusValue(realmObject.realmGet$friendStatusValue());
        // Deep copy of modifiedDate
        unmanagedObject.realmSet$modifiedDate(realmObject.realmGet$modifiedDate());
        // Deep copy of participantRelationValue
        unmanagedObject.realmSet$participantRelationValue(realmObject.realmGet$participantRelationValue());
        // Deep copy of participantUserId
        unmanagedObject.realmSet$participantUserId(realmObject.realmGet$participantUserId());
        // Deep copy of snippet
        unmanagedObject.realmSet$snippet(realmObject.realmGet$snippet());
        // Deep copy of connectedSinceDate
        unmanagedObject.realmSet$connectedSinceDate(realmObject.realmGet$connectedSinceDate());
        // Deep copy of syncStatusValue
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        // Deep copy of userSearchName
        unmanagedObject.realmSet$userSearchName(realmObject.realmGet$userSearchName());
        // Every call that reaches this line for one managed object returns the same unmanaged
        // instance, so references to that object stay shared in the detached graph.
        return unmanagedObject;
    }

    /**
     * Writes the values of {@code newObject} into the existing row of {@code realmObject}.
     */
    static RConversation update(Realm realm, com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo columnInfo, RConversation realmObject, RConversation newObject, Map<RealmModel, RealmObjectProxy> cache,
                           Set<ImportFlag> flags) {
        // A builder over the table collects all twelve values and writes them in
        // updateExistingTopLevelObject; realmObject itself is never read here, only returned.
        Table table = realm.getTable(RConversation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // conversationId is written along with the rest; copyOrUpdate found the row by this same
        // value, so it matches the key already stored.
        builder.addString(columnInfo.e, newObject.realmGet$conversationId());
        builder.addDate(columnInfo.f, newObject.realmGet$createdDate());
        builder.addBoolean(columnInfo.g, newObject.realmGet$hasUnreadMessages());
        builder.addString(columnInfo.h, newObject.realmGet$lastParticipantUserId());
        builder.addString(columnInfo.i, newObject.realmGet$friendStatusValue());
        builder.addDate(columnInfo.j, newObject.realmGet$modifiedDate());
        builder.addInteger(columnInfo.k, newObject.realmGet$participantRelationValue());
        builder.addString(columnInfo.l, newObject.realmGet$participantUserId());
        builder.addString(columnInfo.m, newObject.realmGet$snippet());
        builder.addDate(columnInfo.n, newObject.realmGet$connectedSinceDate());
        builder.addInteger(columnInfo.o, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.p, newObject.realmGet$userSearchName());

        builder.updateExistingTopLevelObject();
        // Callers get back the proxy bound to the updated row, the same one copyOrUpdate placed in
        // the cache.
        return realmObject;
    }

    @SuppressWarnings("all")
    @Override
    public void realm$injectObjectContext() {
        // A proxy that already holds a ProxyState keeps its binding, so a second call leaves b and
        // c untouched.
        if (c != null) {
            return;
        }
        // The values come from the thread-local context that copyOrUpdate or newProxyInstance
        // fills just before constructing a proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // b supplies the column keys used by every getter and setter of this proxy.
        b = (com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo) context.getColumnInfo();
        // c holds the Realm, the row, the default-value flag and the excluded fields that all the
        // accessors below read.
        c = new ProxyState<RConversation>(this);
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("all")
    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns c as it stands, which is null until realm$injectObjectContext has run.
        return c;
    }
    @SuppressWarnings("cast")
    public String realmGet$conversationId() {
        // checkIfValid runs before the row is touched, so a Realm that fails its check throws
        // instead of returning a value; every getter follows this order.
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.e);
    }

    /**
     * conversationId has no write path. When c.isUnderConstruction() is false the call throws. When it is true the
     * value is ignored. The key is only ever set through the builder in c or j.
     */
    public void realmSet$conversationId(String value) {
        if (!c.isUnderConstruction()) {
            c.getRealm$realm().checkIfValid();
            // Primary Key
            throw new RealmException("Primary key field 'conversationId' cannot be changed after object was created.");
        }
    }
    @SuppressWarnings("cast")
    public Date realmGet$createdDate() {
        c.getRealm$realm().checkIfValid();
        return (java.util.Date) c.getRow$realm().getDate(b.f);
    }
    public void realmSet$createdDate(Date value) {
        // createdDate is required, so both paths reject null, whereas connectedSinceDate stores
        // null by clearing its column.
        if (c.isUnderConstruction()) {
            // When c.getAcceptDefaultValue$realm() is false the value is dropped before any null check, so even null returns
            // quietly. The same holds for every setter below.
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            // During construction the write goes to the table by object key rather than through
            // the row, and it takes a trailing true argument that the row-level setter in the else
            // branch does not.
            row.getTable().setDate(b.f, row.getObjectKey(), value, true);
        } else {
            // After construction the Realm is checked before the null test, so an invalid Realm
            // fails first even when the value is null.
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            c.getRow$realm().setDate(b.f, value);
        }
    }
    @SuppressWarnings("cast")
    public boolean realmGet$hasUnreadMessages() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.g);
    }
    /**
     * A primitive boolean cannot be null, so unlike the String and Date setters neither path has a
     * null check.
     */
    public void realmSet$hasUnreadMessages(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            row.getTable().setBoolean(b.g, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.g, value);
        }
    }
    @SuppressWarnings("cast")
    public String realmGet$lastParticipantUserId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.h);
    }
    public void realmSet$lastParticipantUserId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastParticipantUserId' to null.");
            }
            row.getTable().setString(b.h, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastParticipantUserId' to null.");
            }
            c.getRow$realm().setString(b.h, value);
        }
    }
    @SuppressWarnings("cast")
    public String realmGet$friendStatusValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.i);
    }
    /**
     * friendStatusValue is nullable: null is stored through setNull on both paths, while the
     * required String columns throw IllegalArgumentException for it.
     */
    public void realmSet$friendStatusValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.i, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.i, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.i);
            } else {
                c.getRow$realm().setString(b.i, value);
            }
        }
    }
    @SuppressWarnings("cast")
    public Date realmGet$modifiedDate() {
        c.getRealm$realm().checkIfValid();
        return (java.util.Date) c.getRow$realm().getDate(b.j);
    }
    public void realmSet$modifiedDate(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedDate' to null.");
            }
            row.getTable().setDate(b.j, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedDate' to null.");
            }
            c.getRow$realm().setDate(b.j, value);
        }
    }
    @SuppressWarnings("cast")
    public short realmGet$participantRelationValue() {
        c.getRealm$realm().checkIfValid();
        // The integer column is read as long and narrowed to short, so a stored value outside
        // -32768 to 32767 wraps around: 70000 reads back as 4464.
        return (short) c.getRow$realm().getLong(b.k);
    }
    public void realmSet$participantRelationValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            row.getTable().setLong(b.k, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.k, value);
        }
    }
    @SuppressWarnings("cast")
    public String realmGet$participantUserId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.l);
    }
    public void realmSet$participantUserId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'participantUserId' to null.");
            }
            row.getTable().setString(b.l, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'participantUserId' to null.");
            }
            c.getRow$realm().setString(b.l, value);
        }
    }
    @SuppressWarnings("cast")
    public String realmGet$snippet() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.m);
    }
    public void realmSet$snippet(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'snippet' to null.");
            }
            row.getTable().setString(b.m, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'snippet' to null.");
            }
            c.getRow$realm().setString(b.m, value);
        }
    }
    @SuppressWarnings("cast")
    public Date realmGet$connectedSinceDate() {
        c.getRealm$realm().checkIfValid();
        // Only this Date getter tests isNull first, matching the nullable connectedSinceDate
        // column; createdDate and modifiedDate are read directly.
        if (c.getRow$realm().isNull(b.n)) {
            return null;
        }
        return (java.util.Date) c.getRow$realm().getDate(b.n);
    }
    public void realmSet$connectedSinceDate(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.n, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.n, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.n);
            } else {
                c.getRow$realm().setDate(b.n, value);
            }
        }
    }
    @SuppressWarnings("cast")
    public short realmGet$syncStatusValue() {
        c.getRealm$realm().checkIfValid();
        // Same narrowing as participantRelationValue: a stored value beyond the short range wraps
        // when read back.
        return (short) c.getRow$realm().getLong(b.o);
    }
    public void realmSet$syncStatusValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            row.getTable().setLong(b.o, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.o, value);
        }
    }
    @SuppressWarnings("cast")
    public String realmGet$userSearchName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.p);
    }
    public void realmSet$userSearchName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userSearchName' to null.");
            }
            row.getTable().setString(b.p, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userSearchName' to null.");
            }
            c.getRow$realm().setString(b.p, value);
        }
    }

    /**
     * Builds the schema expected for the "RConversation" table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts declare twelve persisted properties and no computed ones, matching the twelve
        // keys in RConversationColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RConversation", false, 12, 0);
        // The last flag lines up with the setters: it is false for conversationId,
        // friendStatusValue and connectedSinceDate, the columns the code lets hold null, and true
        // for the rest, whose setters throw on null. Only conversationId has true in the first
        // flag, the column copyOrUpdate searches and its setter refuses to change.
        builder.addPersistedProperty("", "conversationId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "createdDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "hasUnreadMessages", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "lastParticipantUserId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "friendStatusValue", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "modifiedDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "participantRelationValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "participantUserId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "snippet", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "connectedSinceDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "userSearchName", RealmFieldType.STRING, false, true, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new info object on every call, each one resolving its keys against the schema it is
     * given.
     */
    public static com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo(schemaInfo);
    }

    /**
     * Creates a proxy bound to the given row.
     */
    static com_hello_hello_models_realm_RConversationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Unlike the update branch of copyOrUpdate, the column info here comes from the Realm's
        // schema rather than from a caller argument.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be set before the constructor runs, because the new proxy reads its
        // Realm and row from it.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RConversation.class), false, Collections.<String> emptyList());
        com_hello_hello_models_realm_RConversationRealmProxy obj = new com_hello_hello_models_realm_RConversationRealmProxy();
        // Cleared right after construction so the next proxy built on this thread does not pick up
        // this row.
        objectContext.clear();
        return obj;
    }
    /**
     * Column keys taken from the context in realm$injectObjectContext.
     */
    private com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo b;
    /**
     * Realm and row binding; null until realm$injectObjectContext runs.
     */
    private ProxyState<RConversation> c;

    com_hello_hello_models_realm_RConversationRealmProxy() {
        // c must already be non-null here; its only assignment is in realm$injectObjectContext,
        // which reads the thread-local context, so each construction needs that context set
        // beforehand. Marking construction finished sends every setter to its row-level branch
        // from then on.
        c.setConstructionFinished();
    }

    @Override
    public boolean equals(Object o) {
        // A proxy always equals itself, and this check returns before any binding is read.
        if (this == o) {
            return true;
        }
        // Classes are compared exactly, so an instance of a subclass never equals an com_hello_hello_models_realm_RConversationRealmProxy.
        if (o == null || com_hello_hello_models_realm_RConversationRealmProxy.class != o.getClass()) {
            return false;
        }
        com_hello_hello_models_realm_RConversationRealmProxy other = (com_hello_hello_models_realm_RConversationRealmProxy) o;
        BaseRealm realm = c.getRealm$realm();
        BaseRealm otherRealm = other.c.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Two proxies are equal only with the same Realm path, the same isFrozen(), the same version ID,
        // the same table name and the same row key. Proxies for one row read at different versions
        // are not equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = c.getRow$realm().getTable().getName();
        String otherTableName = other.c.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        // Object keys are compared as long values with ==.
        return c.getRow$realm().getObjectKey() == other.c.getRow$realm().getObjectKey();
    }

    @Override
    public int hashCode() {
        // Only the path, the table name and the object key feed the hash; frozen state and version
        // are left out, so proxies that equals tells apart may share a hash, while equal proxies
        // always hash alike.
        String realmPath = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        long objectKey = c.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + (realmPath != null ? realmPath.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // The key's two 32-bit halves are XORed before the int cast. Example: with a null path, a
        // null table name and object key 5, the result is 17*31*31 = 16337, then 16337*31 + 5 =
        // 506452.
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid object returns this fixed text before any getter is called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: a stored key "a1" makes the text begin RConversation =
        // proxy[{conversationId:a1},{createdDate: and end with the userSearchName entry followed
        // by ].
        StringBuilder stringBuilder = new StringBuilder("RConversation = proxy[");
        stringBuilder.append("{conversationId:");
        stringBuilder.append(realmGet$conversationId() != null ? realmGet$conversationId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdDate:");
        stringBuilder.append(realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasUnreadMessages:");
        stringBuilder.append(realmGet$hasUnreadMessages());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastParticipantUserId:");
        stringBuilder.append(realmGet$lastParticipantUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendStatusValue:");
        stringBuilder.append(realmGet$friendStatusValue() != null ? realmGet$friendStatusValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modifiedDate:");
        stringBuilder.append(realmGet$modifiedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{participantRelationValue:");
        stringBuilder.append(realmGet$participantRelationValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{participantUserId:");
        stringBuilder.append(realmGet$participantUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snippet:");
        stringBuilder.append(realmGet$snippet());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{connectedSinceDate:");
        stringBuilder.append(realmGet$connectedSinceDate() != null ? (Object) realmGet$connectedSinceDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userSearchName:");
        stringBuilder.append(realmGet$userSearchName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
