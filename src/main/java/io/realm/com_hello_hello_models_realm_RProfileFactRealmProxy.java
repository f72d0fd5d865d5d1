/*
 * Binds the RProfileFact model to one row of its Realm table. A proxy takes its column keys (b)
 * and its realm, row and flags (c) from BaseRealm.objectContext in realm$injectObjectContext, and
 * every getter and setter then works through that pair, with getters checking the realm before
 * reading the row. The static helpers fill that context around each proxy construction.
 * newProxyInstance wraps a given row, copy builds a new row from an unmanaged object with
 * OsObjectBuilder, copyOrUpdate looks for an existing row by uniqueId and hands off to update or
 * copy, and createDetachedCopy reads a managed object back into a plain RProfileFact.
 * createExpectedObjectSchemaInfo describes the table that the column lookups expect.
 */
package io.realm;

import com.hello.hello.models.realm.RProfileFact;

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

/** Proxy class for {@link com.hello.hello.models.realm.RProfileFact}. */
public class com_hello_hello_models_realm_RProfileFactRealmProxy extends com.hello.hello.models.realm.RProfileFact implements RealmObjectProxy, com_hello_hello_models_realm_RProfileFactRealmProxyInterface {

    /**
     * Built once during class initialization, so getExpectedObjectSchemaInfo hands every caller
     * the same instance; its property names and count must agree with RProfileFactColumnInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds one long column key per persisted property, resolved by property name from the schema,
     * so the getters and setters never look columns up by name themselves.
     */
    static final class RProfileFactColumnInfo extends ColumnInfo {

        /**
         * Column keys in property order, as assigned in the constructor: e is uniqueId, f factId,
         * g personaId, h order, i displayName, j editName, k options, l category, m type, n
         * condition, o isTrigger and p factVisible.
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

        /**
         * super(12) passes the property count, which matches the twelve addColumnDetails calls
         * below; the object schema is found under the name RProfileFact, and each call pairs a
         * Java field name with its column name (identical here) and returns that column's key.
         */
        RProfileFactColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo info = schemaInfo.getObjectSchemaInfo("RProfileFact");
            this.e = addColumnDetails("uniqueId", "uniqueId", info);
            this.f = addColumnDetails("factId", "factId", info);
            this.g = addColumnDetails("personaId", "personaId", info);
            this.h = addColumnDetails("order", "order", info);
            this.i = addColumnDetails("displayName", "displayName", info);
            this.j = addColumnDetails("editName", "editName", info);
            this.k = addColumnDetails("options", "options", info);
            this.l = addColumnDetails("category", "category", info);
            this.m = addColumnDetails("type", "type", info);
            this.n = addColumnDetails("condition", "condition", info);
            this.o = addColumnDetails("isTrigger", "isTrigger", info);
            this.p = addColumnDetails("factVisible", "factVisible", info);
        }

        /**
         * Copies every key from src to dst. Both must be com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo, or the casts throw
         * ClassCastException. Any field left out here keeps its old key in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo srcInfo = (com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo) src;
            final com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo dstInfo = (com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo) dst;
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
     * Column keys used by every accessor; assigned only in realm$injectObjectContext, so an
     * accessor reached before injection fails with a NullPointerException.
     */
    private com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo b;
    /**
     * Realm, row and construction flags for this proxy; it stays null until
     * realm$injectObjectContext runs, and that null is also what lets a second injection return
     * early.
     */
    private ProxyState<RProfileFact> c;

    /**
     * The body dereferences c, so c must already be set when the body runs; until
     * setConstructionFinished is called, the setters take their under-construction branch.
     */
    com_hello_hello_models_realm_RProfileFactRealmProxy() {
        c.setConstructionFinished();
    }

    /**
     * Runs its body once per proxy. A second call returns at the null check and keeps the first
     * ProxyState. It reads column info and settings from the context in BaseRealm.s, so i() and
     * d() must fill that context before they construct a com_hello_hello_models_realm_RProfileFactRealmProxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.c != null) {
            return;
        }

        // Reads the values that newProxyInstance or copyOrUpdate placed in the context just before
        // constructing this proxy; both clear the context afterwards, so the values are only there
        // while the proxy is being built.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The context must carry this class's com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo, or this cast throws.
        this.b = (com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo) context.getColumnInfo();
        this.c = new ProxyState<RProfileFact>(this);
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter checks the realm first and then reads this property's column, here b.e, from the
     * row held in c; the getters below differ only in column key and in the row read method.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$uniqueId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.e);
    }

    /**
     * In the c.isUnderConstruction() branch the new key is dropped without error, and outside it every call throws.
     * A key can only be given through the builders in c() and j().
     */
    @Override
    public void realmSet$uniqueId(String value) {
        if (c.isUnderConstruction()) {
            return;
        } else {
            c.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'uniqueId' cannot be changed after object was created.");
        }
    }

    /**
     * factId is stored as a long, and the (int) cast keeps only its low 32 bits, so a stored
     * 4294967301 (2^32 + 5) reads back as 5; personaId, order and condition are read the same way.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$factId() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.f);
    }

    /**
     * The setters below all follow this pattern. In the c.isUnderConstruction() branch the write happens only when
     * c.getAcceptDefaultValue$realm() also holds, and is otherwise ignored without error. The other branch calls w() on the
     * realm before writing the row.
     */
    @Override
    public void realmSet$factId(int value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                // During construction the value is written through the row's table by object key,
                // instead of through the row setter used in the else branch.
                row.getTable().setLong(b.f, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            // Outside construction the realm is checked first and the write then goes through the
            // row itself.
            c.getRow$realm().setLong(b.f, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$personaId() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.g);
    }

    @Override
    public void realmSet$personaId(int value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                row.getTable().setLong(b.g, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.g, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$order() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.h);
    }

    @Override
    public void realmSet$order(int value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                row.getTable().setLong(b.h, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.h, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$displayName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.i);
    }

    @Override
    public void realmSet$displayName(String value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                // A null String goes to setNull in both branches, and only non-null values reach
                // setString; displayName, editName, options, category and type all share this
                // shape.
                if (value == null) {
                    row.getTable().setNull(b.i, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(b.i, row.getObjectKey(), value, true);
                }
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
    @Override
    public String realmGet$editName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.j);
    }

    @Override
    public void realmSet$editName(String value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(b.j, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(b.j, row.getObjectKey(), value, true);
                }
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.j);
            } else {
                c.getRow$realm().setString(b.j, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$options() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.k);
    }

    @Override
    public void realmSet$options(String value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(b.k, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(b.k, row.getObjectKey(), value, true);
                }
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.k);
            } else {
                c.getRow$realm().setString(b.k, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$category() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.l);
    }

    @Override
    public void realmSet$category(String value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(b.l, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(b.l, row.getObjectKey(), value, true);
                }
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.l);
            } else {
                c.getRow$realm().setString(b.l, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$type() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.m);
    }

    @Override
    public void realmSet$type(String value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(b.m, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(b.m, row.getObjectKey(), value, true);
                }
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.m);
            } else {
                c.getRow$realm().setString(b.m, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$condition() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.n);
    }

    @Override
    public void realmSet$condition(int value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                row.getTable().setLong(b.n, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.n, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isTrigger() {
        c.getRealm$realm().checkIfValid();
        // Boolean columns are read with getBoolean, and the primitive return type cannot carry
        // null, so there is no null case as there is for the String getters.
        return (boolean) c.getRow$realm().getBoolean(b.o);
    }

    /**
     * The boolean setters have no null branch, because a primitive boolean cannot be null; the
     * value goes to the table or the row as given.
     */
    @Override
    public void realmSet$isTrigger(boolean value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                row.getTable().setBoolean(b.o, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.o, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$factVisible() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.p);
    }

    @Override
    public void realmSet$factVisible(boolean value) {
        if (c.isUnderConstruction()) {
            if (c.getAcceptDefaultValue$realm()) {
                final Row row = c.getRow$realm();
                row.getTable().setBoolean(b.p, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.p, value);
        }
    }

    /**
     * Returns c as it stands, so the result is null on a proxy whose context was never injected;
     * copyOrUpdate and createDetachedCopy reach an object's realm through this method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ProxyState<?> realmGet$proxyState() {
        return c;
    }

    /**
     * Two objects are equal only when both are exactly com_hello_hello_models_realm_RProfileFactRealmProxy and refer to the same row: same realm
     * path, same isFrozen(), same version id, same table name and same row key. The same row read at two
     * different versions compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (com_hello_hello_models_realm_RProfileFactRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RProfileFactRealmProxy other = (com_hello_hello_models_realm_RProfileFactRealmProxy) o;

        BaseRealm realm = c.getRealm$realm();
        BaseRealm otherRealm = other.c.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal, and one null with one non-null
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = c.getRow$realm().getTable().getName();
        String otherTableName = other.c.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (c.getRow$realm().getObjectKey() != other.c.getRow$realm().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the path, the table name and the object key, leaving out frozen state and
        // version id; any two proxies that are equal under equals share all three values, so they
        // get the same hash.
        String path = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        long rowIndex = c.getRow$realm().getObjectKey();

        // Starts at 17 and multiplies by 31 before each term; with a null path and a null table
        // name this gives 527, then 16337, then 506447 plus the folded key.
        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its two halves: key 5 gives 5, while
        // 4294967301 gives (2^32 + 5) ^ 1, which narrows to 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Returns early for an invalid object, so none of the getters below, each of which calls
        // checkIfValid, runs on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RProfileFact = proxy[");
        stringBuilder.append("{uniqueId:");
        // A null String field is printed as the text null, and numbers and booleans are appended
        // as they are read.
        stringBuilder.append(realmGet$uniqueId() != null ? realmGet$uniqueId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{factId:");
        stringBuilder.append(realmGet$factId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaId:");
        stringBuilder.append(realmGet$personaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayName:");
        stringBuilder.append(realmGet$displayName() != null ? realmGet$displayName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{editName:");
        stringBuilder.append(realmGet$editName() != null ? realmGet$editName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{options:");
        stringBuilder.append(realmGet$options() != null ? realmGet$options() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        stringBuilder.append(realmGet$category() != null ? realmGet$category() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{condition:");
        stringBuilder.append(realmGet$condition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isTrigger:");
        stringBuilder.append(realmGet$isTrigger());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{factVisible:");
        stringBuilder.append(realmGet$factVisible());
        stringBuilder.append("}");
        // The output has the form RProfileFact = proxy[{uniqueId:x},{factId:1},...], with the
        // fields in schema order.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 12 is the column count. It must match the twelve entries below and the super(12) in
        // com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RProfileFact", false, 12, 0);
        // uniqueId is the only property with the first flag set, and it is the column that
        // copyOrUpdate searches by value; personaId and factVisible alone set the second flag, and
        // the integer and boolean properties set the third while the strings do not.
        builder.addPersistedProperty("", "uniqueId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "factId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "order", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "displayName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "editName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "options", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "category", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "condition", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "isTrigger", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "factVisible", RealmFieldType.BOOLEAN, false, true, true);
        // build() runs only from the static field initializer, so the schema description is made
        // once.
        return builder.build();
    }

    /**
     * Builds a new com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo on every call; nothing is cached here.
     */
    public static com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo(schemaInfo);
    }

    /**
     * Creates a new row holding object's values and returns its proxy; if the cache already maps
     * object, that earlier proxy is returned and no row is created, so an object met twice with
     * one cache is copied once.
     */
    public static RProfileFact copy(Realm realm, com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo columnInfo, RProfileFact object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy realmObjectProxy = cache.get(object);
        if (realmObjectProxy != null) {
            return (RProfileFact) realmObjectProxy;
        }

        // The table comes from the realm by model class, and flags go to the builder unchanged.
        Table table = realm.getTable(RProfileFact.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every property, uniqueId included, goes into the builder under its column key, so the
        // row is created from values gathered up front and not through the proxy's setters.
        builder.addString(columnInfo.e, object.realmGet$uniqueId());
        builder.addInteger(columnInfo.f, object.realmGet$factId());
        builder.addInteger(columnInfo.g, object.realmGet$personaId());
        builder.addInteger(columnInfo.h, object.realmGet$order());
        builder.addString(columnInfo.i, object.realmGet$displayName());
        builder.addString(columnInfo.j, object.realmGet$editName());
        builder.addString(columnInfo.k, object.realmGet$options());
        builder.addString(columnInfo.l, object.realmGet$category());
        builder.addString(columnInfo.m, object.realmGet$type());
        builder.addInteger(columnInfo.n, object.realmGet$condition());
        builder.addBoolean(columnInfo.o, object.realmGet$isTrigger());
        builder.addBoolean(columnInfo.p, object.realmGet$factVisible());

        // createNewObject() creates the row and i() wraps it. Only then is the proxy cached.
        com_hello_hello_models_realm_RProfileFactRealmProxy realmObjectProxy1 = newProxyInstance(realm, builder.createNewObject());
        // The source object now maps to the new proxy, so later copy or copyOrUpdate calls with
        // this cache return that proxy instead of inserting again.
        cache.put(object, realmObjectProxy1);
        return realmObjectProxy1;
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth; for example, with
     * maxDepth 0, depth 0 is copied and depth 1 returns null.
     */
    public static RProfileFact createDetachedCopy(RProfileFact realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RProfileFact unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RProfileFact();
            // The cache entry is added before the fields are copied, and it records the depth at
            // which this copy was first made.
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A cached copy made at the same or a shallower depth is reused as it is, while one
            // first made deeper is filled again and its minDepth lowered; for example, cached at
            // depth 2 and now reached at depth 1, 1 >= 2 is false, so the fields are copied again
            // and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (RProfileFact) cachedObject.object;
            }
            unmanagedObject = (RProfileFact) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        // Each of the twelve properties is read through the managed object's getter and passed to
        // the copy's setter, in schema order.
        unmanagedObject.realmSet$uniqueId(realmObject.realmGet$uniqueId());
        unmanagedObject.realmSet$factId(realmObject.realmGet$factId());
        unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
        unmanagedObject.realmSet$order(realmObject.realmGet$order());
        unmanagedObject.realmSet$displayName(realmObject.realmGet$displayName());
        unmanagedObject.realmSet$editName(realmObject.realmGet$editName());
        unmanagedObject.realmSet$options(realmObject.realmGet$options());
        unmanagedObject.realmSet$category(realmObject.realmGet$category());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$condition(realmObject.realmGet$condition());
        unmanagedObject.realmSet$isTrigger(realmObject.realmGet$isTrigger());
        unmanagedObject.realmSet$factVisible(realmObject.realmGet$factVisible());

        // Returns the copy even when it was filled again from the cache; it is the same instance
        // that callers at deeper depths already hold.
        return unmanagedObject;
    }

    /**
     * Writes all of newObject's values, uniqueId included, onto the row already behind
     * realmObject, and returns realmObject, not newObject; from copyOrUpdate the uniqueId written
     * is the one just matched, so the key stays the same.
     */
    static RProfileFact update(Realm realm, com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo columnInfo, RProfileFact realmObject, RProfileFact newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RProfileFact.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, newObject.realmGet$uniqueId());
        builder.addInteger(columnInfo.f, newObject.realmGet$factId());
        builder.addInteger(columnInfo.g, newObject.realmGet$personaId());
        builder.addInteger(columnInfo.h, newObject.realmGet$order());
        builder.addString(columnInfo.i, newObject.realmGet$displayName());
        builder.addString(columnInfo.j, newObject.realmGet$editName());
        builder.addString(columnInfo.k, newObject.realmGet$options());
        builder.addString(columnInfo.l, newObject.realmGet$category());
        builder.addString(columnInfo.m, newObject.realmGet$type());
        builder.addInteger(columnInfo.n, newObject.realmGet$condition());
        builder.addBoolean(columnInfo.o, newObject.realmGet$isTrigger());
        builder.addBoolean(columnInfo.p, newObject.realmGet$factVisible());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @SuppressWarnings("cast")
    public static RProfileFact copyOrUpdate(Realm realm, com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo columnInfo, RProfileFact object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy already at this realm's path is returned unchanged, and one whose realm has
        // a different threadId is rejected. Frozen objects skip this check and go on to the copy path.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy with no realm falls through to the cache lookup and is handled like an
            // unmanaged object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched before the cache check, but it is set and cleared only when a
        // matching row is found.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy existingRealmObject = cache.get(object);
        // An object already copied or matched earlier with this cache returns that result without
        // another lookup.
        if (existingRealmObject != null) {
            return (RProfileFact) existingRealmObject;
        }

        com_hello_hello_models_realm_RProfileFactRealmProxy realmObject = null;
        // canUpdate starts as the caller's update flag and is turned off when no row has this
        // uniqueId, so the call falls back to copy, which inserts a new row.
        boolean canUpdate = update;
        if (canUpdate) {
            // Only the uniqueId column is searched; the other fields play no part in matching.
            Table table = realm.getTable(RProfileFact.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$uniqueId();
            long rowIndex;
            // A null uniqueId is looked up with findFirstNull, so a null key can match an existing
            // row whose key is also null.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // -1 is the not-found result from both finds.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The context must be filled before new com_hello_hello_models_realm_RProfileFactRealmProxy(), because a() reads it. The finally
                // clears it even when filling or construction throws, so the next proxy built does
                // not pick up this row.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_hello_hello_models_realm_RProfileFactRealmProxy();
                    // The proxy is cached before update writes to it, so a later lookup for the
                    // same object with this cache returns this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // On a match, update overwrites the found row and returns its proxy; otherwise copy builds
        // a new row and is still given the caller's original update flag.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Fills the context with the given row and the column info that the realm's schema holds for
     * RProfileFact, constructs the proxy so that injection picks these up, and clears the context
     * before returning.
     */
    static com_hello_hello_models_realm_RProfileFactRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RProfileFact.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RProfileFactRealmProxy obj = new com_hello_hello_models_realm_RProfileFactRealmProxy();
        // Clearing right after construction keeps this row from being seen by the next proxy built
        // from the same context.
        objectContext.clear();
        return obj;
    }
}
