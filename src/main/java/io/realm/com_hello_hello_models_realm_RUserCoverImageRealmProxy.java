/*
 * Binds an RUserCoverImage to one row of a Realm table, so that every field read or write goes
 * straight to that row instead of to Java fields. Column keys are looked up once per schema into
 * RUserCoverImageColumnInfo. newProxyInstance fills a thread-local object context, builds the
 * proxy, then clears the context, and realm$injectObjectContext copies the realm, row and column
 * info out of that context. copyOrUpdate decides whether an object must be written into the Realm,
 * and copy inserts a new row through OsObjectBuilder. createDetachedCopy goes the other way and
 * fills a plain unmanaged object, while equals and hashCode identify a proxy by realm path, table
 * name and object key.
 */
package io.realm;

import com.hello.hello.models.realm.RUserCoverImage;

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
 * Realm proxy for {@link RUserCoverImage}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RUserCoverImageRealmProxy extends RUserCoverImage
    implements RealmObjectProxy {

    /**
     * Holds the column key of each of the four persisted fields, resolved from the
     * "RUserCoverImage" object schema of the open Realm.
     */
    static final class RUserCoverImageColumnInfo extends ColumnInfo {
        long personaIdIndex;
        long thumbnailIndex;
        long fullSizeImageIndex;
        long imageIdIndex;

        /**
         * Each field is registered under the same Java and column name, so renaming a model field
         * without changing the string here would fail the column lookup.
         */
        RUserCoverImageColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RUserCoverImage");
            this.personaIdIndex = addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.thumbnailIndex = addColumnDetails("thumbnail", "thumbnail", objectSchemaInfo);
            this.fullSizeImageIndex = addColumnDetails("fullSizeImage", "fullSizeImage", objectSchemaInfo);
            this.imageIdIndex = addColumnDetails("imageId", "imageId", objectSchemaInfo);
        }

        /**
         * Both arguments must be RUserCoverImageColumnInfo instances, or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RUserCoverImageColumnInfo srcInfo = (RUserCoverImageColumnInfo) src;
            final RUserCoverImageColumnInfo dstInfo = (RUserCoverImageColumnInfo) dst;
            dstInfo.personaIdIndex = srcInfo.personaIdIndex;
            dstInfo.thumbnailIndex = srcInfo.thumbnailIndex;
            dstInfo.fullSizeImageIndex = srcInfo.fullSizeImageIndex;
            dstInfo.imageIdIndex = srcInfo.imageIdIndex;
        }
    }

    /**
     * Built once when the class loads, and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RUserCoverImageColumnInfo columnInfo;
    private ProxyState<RUserCoverImage> proxyState;

    /**
     * The body dereferences proxyState at once, so realm$injectObjectContext must already have set
     * it; a proxy built any other way would throw NullPointerException here.
     */
    com_hello_hello_models_realm_RUserCoverImageRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early keeps a second call from replacing the row and realm that the proxy is
        // already bound to.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local and holds data only between objectContext.set and
        // objectContext.clear in newProxyInstance.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RUserCoverImageColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RUserCoverImage>(this);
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
    public int realmGet$personaId() {
        // Checks the owning realm is still usable before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long and the value is narrowed to int; the setter only ever writes
        // int values, so nothing is lost.
        return (int) proxyState.getRow$realm().getLong(columnInfo.personaIdIndex);
    }

    @Override
    public void realmSet$personaId(int value) {
        // During construction, field-initializer writes are dropped unless the context allows
        // default values; when allowed, they are written with the default flag (last argument
        // true) through the table, not the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.personaIdIndex, row.getObjectKey(), value, true);
            return;
        }

        // After construction every write goes to the bound row, so it changes the stored object
        // directly.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.personaIdIndex, value);
    }

    @Override
    public String realmGet$thumbnail() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thumbnailIndex);
    }

    @Override
    public void realmSet$thumbnail(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null goes through setNull because setString takes a non-null value; the schema
            // declares this column nullable.
            if (value == null) {
                row.getTable().setNull(columnInfo.thumbnailIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.thumbnailIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Example: realmSet$thumbnail(null) on a managed object stores null in the column, and
        // realmGet$thumbnail then returns null.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thumbnailIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.thumbnailIndex, value);
    }

    @Override
    public String realmGet$fullSizeImage() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fullSizeImageIndex);
    }

    @Override
    public void realmSet$fullSizeImage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fullSizeImageIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fullSizeImageIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fullSizeImageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fullSizeImageIndex, value);
    }

    @Override
    public String realmGet$imageId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageIdIndex);
    }

    @Override
    public void realmSet$imageId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageIdIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 matches the four persisted properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RUserCoverImage", false, 4, 0);
        // personaId is marked required because it is a primitive int; the three String properties
        // below are left nullable.
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "thumbnail", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "fullSizeImage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RUserCoverImageColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RUserCoverImageColumnInfo(schemaInfo);
    }

    /**
     * A cache hit returns the managed copy already made for this same object during the current
     * operation, so an object reached twice yields only one row.
     */
    public static RUserCoverImage copy(Realm realm, RUserCoverImageColumnInfo columnInfo, RUserCoverImage newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RUserCoverImage) cachedRealmObject;
        }
        Table table = realm.getTable(RUserCoverImage.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are read through the source object's getters, which for an unmanaged object are
        // plain field reads.
        builder.addInteger(columnInfo.personaIdIndex, newObject.realmGet$personaId());
        builder.addString(columnInfo.thumbnailIndex, newObject.realmGet$thumbnail());
        builder.addString(columnInfo.fullSizeImageIndex, newObject.realmGet$fullSizeImage());
        builder.addString(columnInfo.imageIdIndex, newObject.realmGet$imageId());
        // createNewObject inserts the row with the collected values, and newProxyInstance wraps
        // that row in a new proxy.
        com_hello_hello_models_realm_RUserCoverImageRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    public static RUserCoverImage copyOrUpdate(Realm realm, RUserCoverImageColumnInfo columnInfo, RUserCoverImage object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this check and are always copied into the target realm.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A live object bound to a realm on another thread cannot be read here, so the
                // copy is refused with an exception.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already stored in this same Realm file is returned unchanged, and no
                // row is written.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RUserCoverImage) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Passing false as the default-value flag makes field initializers run by the constructor skip
     * writing over the row's stored data.
     */
    static com_hello_hello_models_realm_RUserCoverImageRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RUserCoverImage.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RUserCoverImageRealmProxy obj = new com_hello_hello_models_realm_RUserCoverImageRealmProxy();
        // Clearing right after construction keeps the context from binding a later, unrelated
        // proxy to this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Makes an unmanaged copy down to maxDepth; for example, with maxDepth 0, a call at depth 0
     * copies the object and a call at depth 1 returns null.
     */
    public static RUserCoverImage createDetachedCopy(RUserCoverImage realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RUserCoverImage unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RUserCoverImage();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The cache remembers the shallowest depth at which an object was copied. Example:
            // cached at minDepth 2 and reached again at depth 3, the earlier copy is reused;
            // reached at depth 1, its fields are refilled and minDepth drops to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (RUserCoverImage) cachedObject.object;
            }
            unmanagedObject = (RUserCoverImage) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
        unmanagedObject.realmSet$thumbnail(realmObject.realmGet$thumbnail());
        unmanagedObject.realmSet$fullSizeImage(realmObject.realmGet$fullSizeImage());
        unmanagedObject.realmSet$imageId(realmObject.realmGet$imageId());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // A deleted object or closed realm would make the getters throw, so a fixed text is
        // returned instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RUserCoverImage = proxy[");
        stringBuilder.append("{personaId:").append(realmGet$personaId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbnail:").append(realmGet$thumbnail()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullSizeImage:").append(realmGet$fullSizeImage()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageId:").append(realmGet$imageId()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same path, table name and object key that equals compares, so proxies that
     * compare equal get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its high and low halves; for example, key
        // 1L<<32 gives (int)(4294967296 ^ 1) = 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a proxy never equals a plain RUserCoverImage, even one with
        // the same field values.
        if (o == null || com_hello_hello_models_realm_RUserCoverImageRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RUserCoverImageRealmProxy other = (com_hello_hello_models_realm_RUserCoverImageRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live view of the same row compare unequal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies from realm instances at different versions are unequal even when they point at
        // the same table and key.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
