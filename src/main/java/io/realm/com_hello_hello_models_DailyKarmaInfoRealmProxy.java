/*
 * Binds the DailyKarmaInfo model to one row of the DailyKarmaInfo table. Column keys resolved by
 * name in DailyKarmaInfoColumnInfo tell every getter and setter which column of the row in
 * proxyState to use. newProxyInstance fills the thread-local object context before construction so
 * that realm$injectObjectContext can pick up the realm, row and column info, and it clears the
 * context afterward. copy and copyOrUpdate insert an unmanaged object as a new row and copy its
 * links and lists recursively through a shared cache. createDetachedCopy goes the other way and
 * builds unmanaged copies down to a maximum depth.
 */
package io.realm;

import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.realm.RActivityTypeIntegerModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class com_hello_hello_models_DailyKarmaInfoRealmProxy extends DailyKarmaInfo
        implements RealmObjectProxy, com_hello_hello_models_DailyKarmaInfoRealmProxyInterface {

    /**
     * Holds the column keys for the six DailyKarmaInfo properties, looked up by property name in
     * the realm's schema. Every accessor finds its column through one of these fields.
     */
    static final class DailyKarmaInfoColumnInfo extends ColumnInfo {
        long awardedKpIndex;
        long kpBeforeIndex;
        long kpAfterIndex;
        long currentTimeIndex;
        long activityTypeIntegerMapIndex;
        long activityTypeIncrementMapIndex;

        DailyKarmaInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 passed up matches the six addColumnDetails calls below.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DailyKarmaInfo");
            this.awardedKpIndex = addColumnDetails("awardedKp", "awardedKp", objectSchemaInfo);
            this.kpBeforeIndex = addColumnDetails("kpBefore", "kpBefore", objectSchemaInfo);
            this.kpAfterIndex = addColumnDetails("kpAfter", "kpAfter", objectSchemaInfo);
            this.currentTimeIndex = addColumnDetails("currentTime", "currentTime", objectSchemaInfo);
            this.activityTypeIntegerMapIndex = addColumnDetails("activityTypeIntegerMap", "activityTypeIntegerMap", objectSchemaInfo);
            this.activityTypeIncrementMapIndex = addColumnDetails("activityTypeIncrementMap", "activityTypeIncrementMap", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst. Both must be DailyKarmaInfoColumnInfo
         * instances, or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo srcInfo = (com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo) src;
            final com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo dstInfo = (com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo) dst;
            dstInfo.awardedKpIndex = srcInfo.awardedKpIndex;
            dstInfo.kpBeforeIndex = srcInfo.kpBeforeIndex;
            dstInfo.kpAfterIndex = srcInfo.kpAfterIndex;
            dstInfo.currentTimeIndex = srcInfo.currentTimeIndex;
            dstInfo.activityTypeIntegerMapIndex = srcInfo.activityTypeIntegerMapIndex;
            dstInfo.activityTypeIncrementMapIndex = srcInfo.activityTypeIncrementMapIndex;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo. It describes
     * integer awardedKp, string currentTime, single links kpBefore and kpAfter to KpProgressInfo,
     * and two lists of RActivityTypeIntegerModel.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "DailyKarmaInfo", false, 6, 0);
        builder.addPersistedProperty("", "awardedKp", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedLinkProperty("", "kpBefore", RealmFieldType.OBJECT, "KpProgressInfo");
        builder.addPersistedLinkProperty("", "kpAfter", RealmFieldType.OBJECT, "KpProgressInfo");
        builder.addPersistedProperty("", "currentTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "activityTypeIntegerMap", RealmFieldType.LIST, "RActivityTypeIntegerModel");
        builder.addPersistedLinkProperty("", "activityTypeIncrementMap", RealmFieldType.LIST, "RActivityTypeIntegerModel");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    public static com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo(schemaInfo);
    }

    /**
     * columnInfo and proxyState are assigned only in realm$injectObjectContext, and the getters
     * and setters dereference both without null checks.
     */
    private com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo columnInfo;
    private ProxyState<DailyKarmaInfo> proxyState;
    /**
     * Lazily created RealmList wrappers for the two list columns, kept for the life of this proxy.
     */
    private RealmList<RActivityTypeIntegerModel> activityTypeIntegerMapList;
    private RealmList<RActivityTypeIntegerModel> activityTypeIncrementMapList;

    /**
     * This body dereferences proxyState, which only realm$injectObjectContext assigns, so
     * injection must already have happened when the superclass constructor returns. Setters called
     * before this line see the proxy as under construction.
     */
    com_hello_hello_models_DailyKarmaInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * One-time setup. It reads column info and proxy settings from the same BaseRealm.objectContext.get()
     * context that i() fills through g(...) just before constructing this proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returning when proxyState is already set makes a second call a no-op, so the context
        // read the first time stays bound to this proxy.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DailyKarmaInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The wrapper is created on first access and cached, so later calls return the same RealmList.
     * getRealm$realm().checkIfValid() still runs on every call, before the cache check.
     */
    @Override
    public RealmList<RActivityTypeIntegerModel> realmGet$activityTypeIncrementMap() {
        proxyState.getRealm$realm().checkIfValid();
        if (activityTypeIncrementMapList != null) {
            return activityTypeIncrementMapList;
        }
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activityTypeIncrementMapIndex);
        activityTypeIncrementMapList = new RealmList<RActivityTypeIntegerModel>(RActivityTypeIntegerModel.class, osList, proxyState.getRealm$realm());
        return activityTypeIncrementMapList;
    }

    /**
     * Uses the same caching as the activityTypeIncrementMap getter but on its own field, so the
     * two lists never share a wrapper.
     */
    @Override
    public RealmList<RActivityTypeIntegerModel> realmGet$activityTypeIntegerMap() {
        proxyState.getRealm$realm().checkIfValid();
        if (activityTypeIntegerMapList != null) {
            return activityTypeIntegerMapList;
        }
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activityTypeIntegerMapIndex);
        activityTypeIntegerMapList = new RealmList<RActivityTypeIntegerModel>(RActivityTypeIntegerModel.class, osList, proxyState.getRealm$realm());
        return activityTypeIntegerMapList;
    }

    @Override
    public Long realmGet$awardedKp() {
        proxyState.getRealm$realm().checkIfValid();
        // A null column maps to a null Long. Otherwise the stored long is boxed, so a stored 42
        // returns Long 42.
        if (proxyState.getRow$realm().isNull(columnInfo.awardedKpIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.awardedKpIndex);
    }

    /**
     * Setters share this shape. When h() is true, nothing is written unless d() is true, and the
     * write goes through the table using row key getObjectKey(). Otherwise getRealm$realm().checkIfValid() runs first and the row is
     * written directly. Null always goes to a separate clearing call (E or J), never to the value
     * write.
     */
    @Override
    public void realmSet$awardedKp(Long value) {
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
    public String realmGet$currentTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.currentTimeIndex);
    }

    @Override
    public void realmSet$currentTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currentTimeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.currentTimeIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.currentTimeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.currentTimeIndex, value);
            }
        }
    }

    @Override
    public KpProgressInfo realmGet$kpAfter() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link returns null. Otherwise the linked KpProgressInfo is fetched by its object
        // key, with default values off and no excluded fields.
        if (proxyState.getRow$realm().isNullLink(columnInfo.kpAfterIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(KpProgressInfo.class, proxyState.getRow$realm().getLink(columnInfo.kpAfterIndex), false, Collections.<String>emptyList());
    }

    /**
     * The cast requires f() to be a Realm, and it runs before anything else, even for a null
     * value. When h() is true, the write is also skipped if "kpAfter" is in e(). An unmanaged
     * value is replaced by realm1.copyToRealm(value), so the row links to copyToRealm's result, not to the argument.
     */
    @Override
    public void realmSet$kpAfter(KpProgressInfo value) {
        Realm realm1 = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("kpAfter")) {
                return;
            }
            // Copying first gives the linked object a row key before the link is written.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm1.copyToRealm(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.kpAfterIndex);
            } else {
                // checkValidObject runs on the value after any copy, and only then is the value
                // cast to RealmObjectProxy to read its row key.
                proxyState.checkValidObject((RealmModel) value);
                row.getTable().setLink(columnInfo.kpAfterIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.kpAfterIndex);
            } else {
                proxyState.checkValidObject((RealmModel) value);
                proxyState.getRow$realm().setLink(columnInfo.kpAfterIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public KpProgressInfo realmGet$kpBefore() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.kpBeforeIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(KpProgressInfo.class, proxyState.getRow$realm().getLink(columnInfo.kpBeforeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$kpAfter, with the kpBefore column and exclusion name.
     */
    @Override
    public void realmSet$kpBefore(KpProgressInfo value) {
        Realm realm1 = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("kpBefore")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm1.copyToRealm(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.kpBeforeIndex);
            } else {
                proxyState.checkValidObject((RealmModel) value);
                row.getTable().setLink(columnInfo.kpBeforeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.kpBeforeIndex);
            } else {
                proxyState.checkValidObject((RealmModel) value);
                proxyState.getRow$realm().setLink(columnInfo.kpBeforeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * When h() is true, an unmanaged list (P() false) is rebuilt into a new RealmList. Unmanaged
     * items go through copyToRealm, while null and managed items are kept as they are. The caller's list is
     * not modified.
     */
    @Override
    public void realmSet$activityTypeIntegerMap(RealmList<RActivityTypeIntegerModel> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("activityTypeIntegerMap")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                // The realm is cast to Realm only when an unmanaged list needs copying, so the
                // cast is skipped for null or managed lists.
                Realm realm1 = (Realm) proxyState.getRealm$realm();
                RealmList<RActivityTypeIntegerModel> original = value;
                value = new RealmList<RActivityTypeIntegerModel>();
                Iterator iterator = original.iterator();
                while (iterator.hasNext()) {
                    RActivityTypeIntegerModel item = (RActivityTypeIntegerModel) iterator.next();
                    RActivityTypeIntegerModel copiedItem = item == null || RealmObject.isManaged(item) ? item : realm1.copyToRealm(item);
                    value.add(copiedItem);
                }
            }
        }
        // Both the construction path and the normal path reach this point, so checkIfValid runs
        // even during construction, unlike in the scalar setters.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activityTypeIntegerMapIndex);
        int objects;
        // Equal sizes overwrite the list slot by slot. A different size, or null, clears the
        // native list first and then appends. For example, a stored list of 3 receiving 3 items
        // makes three setRow calls, while receiving 2 items makes removeAll and then two addRow
        // calls.
        if (value == null || value.size() != osList.size()) {
            osList.removeAll();
            if (value == null) {
                // A null value leaves the stored list empty, not unchanged.
                return;
            }
            int i = 0;
            for(objects = value.size(); i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                // Each element must pass checkValidObject and be a RealmObjectProxy, because its
                // row key is what the native list stores. Outside construction, unmanaged elements
                // are not copied first.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            objects = 0;
            for(int objectCount = value.size(); objects < objectCount; ++objects) {
                RealmModel linkedObject = value.get(objects);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(objects, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Mirrors realmSet$activityTypeIntegerMap step for step, using the activityTypeIncrementMap
     * column and exclusion name.
     */
    @Override
    public void realmSet$activityTypeIncrementMap(RealmList<RActivityTypeIntegerModel> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("activityTypeIncrementMap")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm1 = (Realm) proxyState.getRealm$realm();
                RealmList<RActivityTypeIntegerModel> original = value;
                value = new RealmList<RActivityTypeIntegerModel>();
                Iterator iterator = original.iterator();
                while (iterator.hasNext()) {
                    RActivityTypeIntegerModel item = (RActivityTypeIntegerModel) iterator.next();
                    RActivityTypeIntegerModel copiedItem = item == null || RealmObject.isManaged(item) ? item : realm1.copyToRealm(item);
                    value.add(copiedItem);
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activityTypeIncrementMapIndex);
        int objects;
        if (value == null || value.size() != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int i = 0;
            for(objects = value.size(); i < objects; ++i) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            objects = 0;
            for(int objectCount = value.size(); objects < objectCount; ++objects) {
                RealmModel linkedObject = value.get(objects);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(objects, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Builds an unmanaged DailyKarmaInfo from a managed proxy and recurses into links and lists
     * one depth level deeper each time. It returns null for a null object or once currentDepth
     * exceeds maxDepth. The cache maps each source to its copy and the shallowest depth it was
     * copied at, so shared or cyclic references reuse one copy.
     */
    public static DailyKarmaInfo createDetachedCopy(DailyKarmaInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            DailyKarmaInfo unmanagedObject;
            // A copy cached at the same or a shallower depth is returned as is. A copy made deeper
            // is reused but refilled: one first reached at depth 3 with maxDepth 3 got null lists,
            // and when reached again at depth 1 it is refilled and minDepth becomes 1.
            if (cachedObject == null) {
                unmanagedObject = new DailyKarmaInfo();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                if (currentDepth >= cachedObject.minDepth) {
                    return (DailyKarmaInfo) cachedObject.object;
                }
                unmanagedObject = (DailyKarmaInfo) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            // The cast requires realmObject to be a RealmObjectProxy, so an unmanaged argument
            // throws ClassCastException here.
            Realm realm = (Realm)((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            unmanagedObject.realmSet$awardedKp(realmObject.realmGet$awardedKp());
            unmanagedObject.realmSet$kpBefore(com_hello_hello_models_KpProgressInfoRealmProxy.createDetachedCopy(realmObject.realmGet$kpBefore(), currentDepth + 1, maxDepth, cache));
            unmanagedObject.realmSet$kpAfter(com_hello_hello_models_KpProgressInfoRealmProxy.createDetachedCopy(realmObject.realmGet$kpAfter(), currentDepth + 1, maxDepth, cache));
            unmanagedObject.realmSet$currentTime(realmObject.realmGet$currentTime());
            RealmList unmanagedactivityTypeIntegerMapList;
            // At maxDepth both lists are set to null instead of being copied.
            if (currentDepth == maxDepth) {
                unmanagedObject.realmSet$activityTypeIntegerMap((RealmList) null);
            } else {
                unmanagedactivityTypeIntegerMapList = realmObject.realmGet$activityTypeIntegerMap();
                RealmList unmanagedactivityTypeIntegerMapNewList = new RealmList();
                // The empty list is attached before the loop fills it. Each element is detached
                // one level deeper through the RActivityTypeIntegerModel proxy with the same
                // cache.
                unmanagedObject.realmSet$activityTypeIntegerMap(unmanagedactivityTypeIntegerMapNewList);
                int nextDepth = currentDepth + 1;
                int size = unmanagedactivityTypeIntegerMapList.size();
                for(int i = 0; i < size; ++i) {
                    unmanagedactivityTypeIntegerMapNewList.add(com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.createDetachedCopy((RActivityTypeIntegerModel) unmanagedactivityTypeIntegerMapList.get(i), nextDepth, maxDepth, cache));
                }
            }

            if (currentDepth == maxDepth) {
                unmanagedObject.realmSet$activityTypeIncrementMap((RealmList) null);
            } else {
                // The same local variable now holds the managed activityTypeIncrementMap list.
                unmanagedactivityTypeIntegerMapList = realmObject.realmGet$activityTypeIncrementMap();
                RealmList unmanagedactivityTypeIncrementMapNewList = new RealmList();
                unmanagedObject.realmSet$activityTypeIncrementMap(unmanagedactivityTypeIncrementMapNewList);
                int nextDepth = currentDepth + 1;
                int size = unmanagedactivityTypeIntegerMapList.size();
                for(int i = 0; i < size; ++i) {
                    unmanagedactivityTypeIncrementMapNewList.add(com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.createDetachedCopy((RActivityTypeIntegerModel) unmanagedactivityTypeIntegerMapList.get(i), nextDepth, maxDepth, cache));
                }
            }

            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * Sets the thread-local object context, constructs the proxy so its injection reads that
     * context, then clears it so a later construction on this thread cannot pick up this row.
     */
    static com_hello_hello_models_DailyKarmaInfoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // With acceptDefaultValue false and an empty exclusion list, setters triggered during
        // construction write nothing.
        objectContext.set((BaseRealm)realm, row, (ColumnInfo)realm.getSchema().getColumnInfo(DailyKarmaInfo.class), false, Collections.<String>emptyList());
        com_hello_hello_models_DailyKarmaInfoRealmProxy realmObject = new com_hello_hello_models_DailyKarmaInfoRealmProxy();
        objectContext.clear();
        return realmObject;
    }

    /**
     * For an object that is not frozen and belongs to a realm, a different threadId throws, and the same
     * path returns the object unchanged without copying. Frozen objects and all others go through
     * the cache and then c().
     */
    public static DailyKarmaInfo copyOrUpdate(Realm realm, com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo columnInfo, DailyKarmaInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy whose realm is null, or whose realm is on this thread but has a different
        // path, also falls through to the copy below.
        if (!(object instanceof RealmObjectProxy) || !RealmObject.isFrozen(object)) {
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else {
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        DailyKarmaInfo immutableObject = object;
                        return immutableObject;
                    }
                }
            }
        }
        BaseRealm.RealmObjectContext threadContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // A source already copied in this operation maps to the same proxy, so an object reached
        // twice gets only one row.
        DailyKarmaInfo imutableObject = (DailyKarmaInfo) cache.get(object);
        if (imutableObject != null) {
            return imutableObject;
        } else
        {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Inserts newObject as a new row and returns its proxy. The update flag is only passed on to
     * nested copyOrUpdate calls.
     */
    public static DailyKarmaInfo copy(Realm realm, com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo columnInfo, DailyKarmaInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DailyKarmaInfo) cachedRealmObject;
        } else {
            Table table = realm.getTable(DailyKarmaInfo.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.awardedKpIndex, newObject.realmGet$awardedKp());
            KpProgressInfo cacheKpBefore;
            KpProgressInfo cacheKpAfter;
            RActivityTypeIntegerModel rActivityTypeIntegerModelObj;
            RActivityTypeIntegerModel cacheActTypeIncObj;
            // Only the plain columns go into the builder. Links and lists are set through the
            // proxy after createNewObject() has created the row.
            builder.addString(columnInfo.currentTimeIndex, newObject.realmGet$currentTime());

            com_hello_hello_models_DailyKarmaInfoRealmProxy proxy = newProxyInstance(realm, builder.createNewObject());
            // The proxy is cached before any links are followed, so a cycle leading back to
            // newObject hits the cache and links to this row instead of recursing without end.
            cache.put(newObject, proxy);

            KpProgressInfo kpBeforeObj = newObject.realmGet$kpBefore();
            // A null link is set explicitly to null on the proxy. A cached target is linked
            // directly, and any other target is copied or updated with the same cache and flags.
            if (kpBeforeObj == null) {
                proxy.realmSet$kpBefore((KpProgressInfo)null);
            } else {
                cacheKpBefore = (KpProgressInfo)cache.get(kpBeforeObj);
                if (cacheKpBefore != null) {
                    proxy.realmSet$kpBefore(cacheKpBefore);
                } else {
                    proxy.realmSet$kpBefore(com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo)realm.getSchema().getColumnInfo(KpProgressInfo.class), kpBeforeObj, update, cache, flags));
                }
            }

            KpProgressInfo kpAfterObj = newObject.realmGet$kpAfter();
            if (kpAfterObj == null) {
                proxy.realmSet$kpAfter((KpProgressInfo)null);
            } else {
                cacheKpAfter = (KpProgressInfo)cache.get(kpAfterObj);
                if (cacheKpAfter != null) {
                    proxy.realmSet$kpAfter(cacheKpAfter);
                } else {
                    proxy.realmSet$kpAfter(com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo)realm.getSchema().getColumnInfo(KpProgressInfo.class), kpAfterObj, update, cache, flags));
                }
            }

            RealmList activityTypeIntegerMapList = newObject.realmGet$activityTypeIntegerMap();
            Iterator iterator;
            RealmList listCacheObj;
            // A null list on newObject leaves the new row's list untouched. Otherwise the list is
            // cleared and refilled in order. Elements already in the cache are linked directly,
            // and the rest go through com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.d with the same cache and flags.
            if (activityTypeIntegerMapList != null) {
                listCacheObj = proxy.realmGet$activityTypeIntegerMap();
                listCacheObj.clear();
                iterator = activityTypeIntegerMapList.iterator();

                while(iterator.hasNext()) {
                    rActivityTypeIntegerModelObj = (RActivityTypeIntegerModel)iterator.next();
                    cacheActTypeIncObj = (RActivityTypeIntegerModel)cache.get(rActivityTypeIntegerModelObj);
                    if (cacheActTypeIncObj != null) {
                        listCacheObj.add(cacheActTypeIncObj);
                    } else {
                        listCacheObj.add(com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo)realm.getSchema().getColumnInfo(RActivityTypeIntegerModel.class), rActivityTypeIntegerModelObj, update, cache, flags));
                    }
                }
            }

            // The same local variable now carries the activityTypeIncrementMap source list, which
            // is handled exactly like the first list.
            activityTypeIntegerMapList = newObject.realmGet$activityTypeIncrementMap();
            if (activityTypeIntegerMapList != null) {
                listCacheObj = proxy.realmGet$activityTypeIncrementMap();
                listCacheObj.clear();
                iterator = activityTypeIntegerMapList.iterator();

                while(iterator.hasNext()) {
                    rActivityTypeIntegerModelObj = (RActivityTypeIntegerModel)iterator.next();
                    cacheActTypeIncObj = (RActivityTypeIntegerModel)cache.get(rActivityTypeIntegerModelObj);
                    if (cacheActTypeIncObj != null) {
                        listCacheObj.add(cacheActTypeIncObj);
                    } else {
                        listCacheObj.add(com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo)realm.getSchema().getColumnInfo(RActivityTypeIntegerModel.class), rActivityTypeIntegerModelObj, update, cache, flags));
                    }
                }
            }

            return proxy;
        }
    }

    @Override
    public String toString() {
        // An object that fails isValid returns a fixed string instead of reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Links appear only as the class name or null, and lists only as their size, e.g.
        // DailyKarmaInfo =
        // proxy[{awardedKp:5},{kpBefore:KpProgressInfo},{kpAfter:null},{currentTime:null},{activityTypeIntegerMap:RealmList<RActivityTypeIntegerModel>[2]},{activityTypeIncrementMap:RealmList<RActivityTypeIntegerModel>[0]}].
        StringBuilder stringBuilder = new StringBuilder("DailyKarmaInfo = proxy[");
        stringBuilder.append("{awardedKp:");
        stringBuilder.append(realmGet$awardedKp() != null ? realmGet$awardedKp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kpBefore:");
        stringBuilder.append(realmGet$kpBefore() != null ? "KpProgressInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kpAfter:");
        stringBuilder.append(realmGet$kpAfter() != null ? "KpProgressInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentTime:");
        stringBuilder.append(realmGet$currentTime() != null ? realmGet$currentTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityTypeIntegerMap:");
        stringBuilder.append("RealmList<RActivityTypeIntegerModel>[").append(realmGet$activityTypeIntegerMap().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityTypeIncrementMap:");
        stringBuilder.append("RealmList<RActivityTypeIntegerModel>[").append(realmGet$activityTypeIncrementMap().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the path, table name and row key with the 17/31 scheme. Frozen state and version,
        // which equals also compares, are left out, so proxies that are equal always get equal
        // hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int hashCode = 17;
        hashCode = 31 * hashCode + (realmName != null ? realmName.hashCode() : 0);
        hashCode = 31 * hashCode + (tableName != null ? tableName.hashCode() : 0);
        // The 64-bit key is folded to 32 bits by XOR with its upper half, so key 5 gives 5.
        hashCode = 31 * hashCode + (int)(rowIndex ^ rowIndex >>> 32);
        return hashCode;
    }

    /**
     * Equal only for the same class, path, isFrozen(), sharedRealm.getVersionID(), table name and row key getObjectKey(). So
     * two proxies of the same row whose realms differ in isFrozen() or version ID are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        com_hello_hello_models_DailyKarmaInfoRealmProxy aDailyKarmaInfo = (com_hello_hello_models_DailyKarmaInfoRealmProxy)o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aDailyKarmaInfo.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDailyKarmaInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aDailyKarmaInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
