/*
 * Maps the RConnectionSuggestion model onto a Realm table row. A nested column-info class looks up
 * the 19 column keys by property name in the schema, and the proxy's realmGet$ and realmSet$
 * accessors read and write the row held in proxyState through those keys. Proxies are made in
 * newProxyInstance and copyOrUpdate, which fill the thread-local BaseRealm.objectContext before
 * calling the constructor and clear it afterwards; realm$injectObjectContext copies realm, row,
 * column info and flags out of that context. copyOrUpdate looks up an existing row by the userId
 * primary key and hands off to update or copy, which both feed every field into an
 * OsObjectBuilder, while createDetachedCopy goes the other way into a plain RConnectionSuggestion.
 * createExpectedObjectSchemaInfo describes the same 19 properties, so names and count must stay in
 * step with the column-info constructor.
 */
package io.realm;

import com.hello.hello.models.realm.RConnectionSuggestion;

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
 * Proxy subclass whose getters and setters go to the row held by proxyState, using the column keys
 * in com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo.
 */
public class com_hello_hello_models_realm_RConnectionSuggestionRealmProxy extends RConnectionSuggestion
    implements RealmObjectProxy, com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface {

    // Column keys of the RConnectionSuggestion table.
    static final class RConnectionSuggestionColumnInfo extends ColumnInfo {
        /**
         * Key of the userId column. The keys e through w follow the order in which the constructor
         * below fills them: f score, g incognito, h personaScore, i distanceScore, j ageScore, k
         * compatibilityScore, l isIcebreaker, m bestJotsCSV, n myAffinityRank, o syncStatusValue,
         * p icebreakerMessageSenderId, q icebreakerMessagePersonaIdsCSV, r icebreakerMessage, s
         * icebreakerMessageCreatedDate, t expressionId, u numMutualFriends, v
         * numMutualCommunities, w icebreakerTypesValue.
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
        long q;
        long r;
        long s;
        long t;
        long u;
        long v;
        long w;

        /**
         * Looks up each key by property name in the RConnectionSuggestion object schema. The two
         * name arguments are the Java field name and the stored column name, and here they are the
         * same for every property.
         */
        RConnectionSuggestionColumnInfo(OsSchemaInfo schemaInfo) {
            // 19 is the number of keys registered below. Adding a property means raising this
            // number and adding a field, a lookup here and a line in copy.
            super(19);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RConnectionSuggestion");
            // Each accessor, copy and update depends on these assignments, so swapping two
            // property names here would make getters read the wrong column with no error from this
            // class.
            this.e = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.f = addColumnDetails("score", "score", objectSchemaInfo);
            this.g = addColumnDetails("incognito", "incognito", objectSchemaInfo);
            this.h = addColumnDetails("personaScore", "personaScore", objectSchemaInfo);
            this.i = addColumnDetails("distanceScore", "distanceScore", objectSchemaInfo);
            this.j = addColumnDetails("ageScore", "ageScore", objectSchemaInfo);
            this.k = addColumnDetails("compatibilityScore", "compatibilityScore", objectSchemaInfo);
            this.l = addColumnDetails("isIcebreaker", "isIcebreaker", objectSchemaInfo);
            this.m = addColumnDetails("bestJotsCSV", "bestJotsCSV", objectSchemaInfo);
            this.n = addColumnDetails("myAffinityRank", "myAffinityRank", objectSchemaInfo);
            this.o = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.p = addColumnDetails("icebreakerMessageSenderId", "icebreakerMessageSenderId", objectSchemaInfo);
            this.q = addColumnDetails("icebreakerMessagePersonaIdsCSV", "icebreakerMessagePersonaIdsCSV", objectSchemaInfo);
            this.r = addColumnDetails("icebreakerMessage", "icebreakerMessage", objectSchemaInfo);
            this.s = addColumnDetails("icebreakerMessageCreatedDate", "icebreakerMessageCreatedDate", objectSchemaInfo);
            this.t = addColumnDetails("expressionId", "expressionId", objectSchemaInfo);
            this.u = addColumnDetails("numMutualFriends", "numMutualFriends", objectSchemaInfo);
            this.v = addColumnDetails("numMutualCommunities", "numMutualCommunities", objectSchemaInfo);
            this.w = addColumnDetails("icebreakerTypesValue", "icebreakerTypesValue", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo from, ColumnInfo to) {
            // Both casts throw ClassCastException if either argument is some other ColumnInfo
            // subclass. A key left out of the list below would keep its old value in dst.
            final com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo src = (com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo) from;
            final com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo dst = (com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo) to;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.q = src.q;
            dst.r = src.r;
            dst.s = src.s;
            dst.t = src.t;
            dst.u = src.u;
            dst.v = src.v;
            dst.w = src.w;
        }
    }

    /**
     * Set only by realm$injectObjectContext. Every accessor dereferences it for a column key, so
     * it must be set before any getter or setter runs.
     */
    private com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the acceptDefaultValue flag and the excluded fields. It stays null
     * until realm$injectObjectContext runs, and that method's early return relies on this.
     */
    private ProxyState<RConnectionSuggestion> proxyState;
    /**
     * Built once when the class is initialised, so getExpectedObjectSchemaInfo hands out the same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    com_hello_hello_models_realm_RConnectionSuggestionRealmProxy() {
        // proxyState is dereferenced here, so it must already be set when this body runs. The only
        // shown code that sets it is realm$injectObjectContext, which reads the context that
        // newProxyInstance and copyOrUpdate fill just before construction.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // If proxyState is already set, the method returns at once, so a second call keeps the
        // realm and row from the first one.
        if (this.proxyState != null) {
            return;
        }

        // Reads the per-thread context that the caller filled just before constructing this proxy.
        // newProxyInstance and copyOrUpdate both set it and clear it right after construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this class's column info, as newProxyInstance and
        // copyOrUpdate both supply.
        this.columnInfo = (com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RConnectionSuggestion>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        // userId may be null, since the schema marks it not required. copyOrUpdate handles that
        // case with findFirstNull.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.e);
    }

    @Override
    public void realmSet$userId(String value) {
        // During construction the call is dropped, because the primary key is fixed when the row
        // is created; copy passes userId to the builder with the other values.
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set initially.
            return;
        }

        // The realm is checked before the throw, so on a closed realm, or one used from the wrong
        // thread, that check's exception surfaces instead of the RealmException.
        proxyState.getRealm$realm().checkIfValid();
        // The primary key can't be changed once the object exists.
        throw new RealmException("Primary key field 'userId' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$score() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long, and the cast keeps only its low 32 bits: a stored 4294967297
        // reads back as 1. Values written through realmSet$score always fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.f);
    }

    @Override
    public void realmSet$score(int value) {
        // This branch is shared by all non-key setters. While the proxy is under construction, a
        // value is written only if the context accepted default values, and then it goes through
        // the row's Table with the trailing true. After construction, the realm is checked and the
        // value goes through the Row.
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance and copyOrUpdate both pass false for this flag, so setters called
            // while those paths construct a proxy write nothing.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.f, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // The int widens to a long without loss, so every int written here reads back unchanged.
        proxyState.getRow$realm().setLong(columnInfo.f, value);
    }

    @Override
    public boolean realmGet$incognito() {
        proxyState.getRealm$realm().checkIfValid();
        // incognito is a required BOOLEAN column, so the primitive read never meets a null cell.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.g);
    }

    @Override
    public void realmSet$incognito(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.g, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.g, value);
    }

    @Override
    public double realmGet$personaScore() {
        proxyState.getRealm$realm().checkIfValid();
        // The four score columns are required DOUBLE columns, so each getter returns the stored
        // value directly, with no null test.
        return (double) proxyState.getRow$realm().getDouble(columnInfo.h);
    }

    @Override
    public void realmSet$personaScore(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.h, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Writes go through the live Row, so the change is visible at once to other proxies of the
        // same row in this realm.
        proxyState.getRow$realm().setDouble(columnInfo.h, value);
    }

    @Override
    public double realmGet$distanceScore() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.i);
    }

    @Override
    public void realmSet$distanceScore(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.i, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.i, value);
    }

    @Override
    public double realmGet$ageScore() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.j);
    }

    @Override
    public void realmSet$ageScore(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.j, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.j, value);
    }

    @Override
    public double realmGet$compatibilityScore() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.k);
    }

    @Override
    public void realmSet$compatibilityScore(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.k, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.k, value);
    }

    @Override
    public Boolean realmGet$isIcebreaker() {
        proxyState.getRealm$realm().checkIfValid();
        // The return type is a boxed Boolean, but the value is read with getBoolean from a
        // required column, so the result is never null.
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.l);
    }

    @Override
    public void realmSet$isIcebreaker(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The column is required, so null is rejected rather than stored. This test comes
            // after the acceptDefaultValue check, so a null default is silently dropped when
            // defaults are not accepted.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isIcebreaker' to null.");
            }
            row.getTable().setBoolean(columnInfo.l, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Here getRealm$realm().checkIfValid() runs before the null check.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'isIcebreaker' to null.");
        }
        // Unboxes value, which the check above has shown to be non-null.
        proxyState.getRow$realm().setBoolean(columnInfo.l, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$bestJotsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m);
    }

    @Override
    public void realmSet$bestJotsCSV(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Nullable string columns store null with setNull instead of passing null to
            // setString. The same pattern is used for the other nullable string columns and the
            // date column.
            if (value == null) {
                row.getTable().setNull(columnInfo.m, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.m, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m, value);
    }

    @Override
    public int realmGet$myAffinityRank() {
        proxyState.getRealm$realm().checkIfValid();
        // myAffinityRank is an indexed INTEGER column, but it is read and narrowed to int the same
        // way as score.
        return (int) proxyState.getRow$realm().getLong(columnInfo.n);
    }

    @Override
    public void realmSet$myAffinityRank(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.n, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.n, value);
    }

    @Override
    public short realmGet$syncStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to short: a stored 40000 reads back as -25536, and 65537 reads back as 1.
        return (short) proxyState.getRow$realm().getLong(columnInfo.o);
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The short widens to a long, so values written through this setter always lie between
            // -32768 and 32767.
            row.getTable().setLong(columnInfo.o, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.o, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$icebreakerMessageSenderId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.p);
    }

    @Override
    public void realmSet$icebreakerMessageSenderId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.p, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.p, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.p);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.p, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$icebreakerMessagePersonaIdsCSV() {
        proxyState.getRealm$realm().checkIfValid();
        // The persona id list is kept as a single nullable string, and no splitting happens in
        // this class.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.q);
    }

    @Override
    public void realmSet$icebreakerMessagePersonaIdsCSV(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.q, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.q, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.q);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.q, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$icebreakerMessage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.r);
    }

    @Override
    public void realmSet$icebreakerMessage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.r, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.r, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.r);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.r, value);
    }

    @Override
    public Date realmGet$icebreakerMessageCreatedDate() {
        proxyState.getRealm$realm().checkIfValid();
        // A null cell returns null here, so getDate is only called when the cell holds a value.
        if (proxyState.getRow$realm().isNull(columnInfo.s)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.s);
    }

    @Override
    public void realmSet$icebreakerMessageCreatedDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.s, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.s, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.s);
            return;
        }
        // The cast is a no-op, because value is already a Date.
        proxyState.getRow$realm().setDate(columnInfo.s, (java.util.Date) value);
    }

    @Override
    public int realmGet$expressionId() {
        proxyState.getRealm$realm().checkIfValid();
        // expressionId, numMutualFriends and numMutualCommunities are required INTEGER columns
        // narrowed to int like score, so values beyond the int range wrap.
        return (int) proxyState.getRow$realm().getLong(columnInfo.t);
    }

    @Override
    public void realmSet$expressionId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.t, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.t, value);
    }

    @Override
    public int realmGet$numMutualFriends() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.u);
    }

    @Override
    public void realmSet$numMutualFriends(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.u, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // As with the other integer setters, the int is widened and stored without range checks.
        proxyState.getRow$realm().setLong(columnInfo.u, value);
    }

    @Override
    public int realmGet$numMutualCommunities() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.v);
    }

    @Override
    public void realmSet$numMutualCommunities(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.v, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.v, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$icebreakerTypesValue() {
        proxyState.getRealm$realm().checkIfValid();
        // icebreakerTypesValue is a nullable, non-indexed STRING column, and this getter returns
        // whatever text is stored, including null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.w);
    }

    @Override
    public void realmSet$icebreakerTypesValue(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.w, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.w, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.w);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.w, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 19 must match both the number of properties added below and super(19) in com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo. Each name
        // must also match the one com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RConnectionSuggestion", false, 19, 0);
        // Flags: primary key, indexed, required.
        builder.addPersistedProperty("", "userId", RealmFieldType.STRING, true, false, false);
        // From here on the first flag is false, so userId is the only primary key. The required
        // flag is true exactly for the columns backed by primitives or by isIcebreaker, and those
        // can never hold null.
        builder.addPersistedProperty("", "score", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "incognito", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "personaScore", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "distanceScore", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "ageScore", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "compatibilityScore", RealmFieldType.DOUBLE, false, false, true);
        // isIcebreaker is both indexed and required, which matches the null rejection in
        // realmSet$isIcebreaker.
        builder.addPersistedProperty("", "isIcebreaker", RealmFieldType.BOOLEAN, false, true, true);
        // bestJotsCSV is indexed yet nullable, so its setter stores null with setNull.
        builder.addPersistedProperty("", "bestJotsCSV", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "myAffinityRank", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "icebreakerMessageSenderId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "icebreakerMessagePersonaIdsCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "icebreakerMessage", RealmFieldType.STRING, false, false, false);
        // The DATE column is nullable, which is why realmGet$icebreakerMessageCreatedDate checks
        // isNull before calling getDate.
        builder.addPersistedProperty("", "icebreakerMessageCreatedDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "expressionId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numMutualFriends", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numMutualCommunities", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "icebreakerTypesValue", RealmFieldType.STRING, false, false, false);
        // Called only from the static initialiser of expectedObjectSchemaInfo.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Each call builds a new instance and looks up all 19 keys in the given schema.
        return new com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo(schemaInfo);
    }

    // Wraps an existing row in a new proxy instance.
    static com_hello_hello_models_realm_RConnectionSuggestionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The com_hello_hello_models_realm_RConnectionSuggestionRealmProxy constructor takes its realm, row and column info from this context through a().
        // So g() must come before new com_hello_hello_models_realm_RConnectionSuggestionRealmProxy(), with objectContext.clear() right after it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passes false for acceptDefaultValue and no excluded fields, so setters run during
        // construction write nothing into the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RConnectionSuggestion.class), false, Collections.<String> emptyList());
        com_hello_hello_models_realm_RConnectionSuggestionRealmProxy proxy = new com_hello_hello_models_realm_RConnectionSuggestionRealmProxy();
        objectContext.clear();
        return proxy;
    }

    // Copies the object into the realm, updating the row with the same primary key when requested.
    public static RConnectionSuggestion copyOrUpdate(Realm realm, com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo columnInfo, RConnectionSuggestion object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only managed, non-frozen objects are checked. One whose realm's threadId differs from this
        // realm's threadId is rejected before anything is looked up or written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed, non-frozen object that already lives in a realm with the same path is
        // returned unchanged, with no copy, no update and no cache entry.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed proxy for one copy operation, so an
        // object met twice maps to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RConnectionSuggestion) cachedRealmObject;
        } else {
            com_hello_hello_models_realm_RConnectionSuggestionRealmProxy realmObject = null;
            // canUpdate starts as the caller's update flag and drops to false when no row matches,
            // which sends the object to copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(RConnectionSuggestion.class);
                long pkColumnIndex = columnInfo.e;
                // The source's userId is the lookup key. A null key is searched with
                // findFirstNull, because the schema allows a null primary key.
                String value = object.realmGet$userId();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                // -1 means that no row holds this userId.
                if (rowIndex != -1L) {
                    // The context is filled only around the constructor, and the finally makes
                    // objectContext.clear() run even if construction throws. The proxy is cached
                    // before j() writes, so a repeat of this object in the same tree reuses it.
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new com_hello_hello_models_realm_RConnectionSuggestionRealmProxy();
                        cache.put(object, realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // update overwrites every column of the row found above and returns the proxy that
                // was just cached for it.
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                // With update false no lookup is made, so copy is reached even when a row with
                // this userId already exists.
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    // Creates a new row holding the values of the given object.
    public static RConnectionSuggestion copy(Realm realm, com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo columnInfo, RConnectionSuggestion newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy is public and can be called without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RConnectionSuggestion) cachedRealmObject;
        } else {
            Table table = realm.getTable(RConnectionSuggestion.class);
            // The builder collects all 19 values keyed by column and writes them in a single
            // createNewObject call. flags are passed through unchanged.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            // userId goes in with the other values, so the primary key is fixed at creation;
            // realmSet$userId refuses to change it later.
            builder.addString(columnInfo.e, newObject.realmGet$userId());
            builder.addInteger(columnInfo.f, newObject.realmGet$score());
            builder.addBoolean(columnInfo.g, newObject.realmGet$incognito());
            builder.addDouble(columnInfo.h, newObject.realmGet$personaScore());
            builder.addDouble(columnInfo.i, newObject.realmGet$distanceScore());
            builder.addDouble(columnInfo.j, newObject.realmGet$ageScore());
            builder.addDouble(columnInfo.k, newObject.realmGet$compatibilityScore());
            builder.addBoolean(columnInfo.l, newObject.realmGet$isIcebreaker());
            builder.addString(columnInfo.m, newObject.realmGet$bestJotsCSV());
            builder.addInteger(columnInfo.n, newObject.realmGet$myAffinityRank());
            builder.addInteger(columnInfo.o, newObject.realmGet$syncStatusValue());
            builder.addString(columnInfo.p, newObject.realmGet$icebreakerMessageSenderId());
            builder.addString(columnInfo.q, newObject.realmGet$icebreakerMessagePersonaIdsCSV());
            builder.addString(columnInfo.r, newObject.realmGet$icebreakerMessage());
            builder.addDate(columnInfo.s, newObject.realmGet$icebreakerMessageCreatedDate());
            builder.addInteger(columnInfo.t, newObject.realmGet$expressionId());
            builder.addInteger(columnInfo.u, newObject.realmGet$numMutualFriends());
            builder.addInteger(columnInfo.v, newObject.realmGet$numMutualCommunities());
            builder.addString(columnInfo.w, newObject.realmGet$icebreakerTypesValue());
            // The row from createNewObject() is wrapped by i() and cached under newObject, so later references
            // to the same source reuse this proxy.
            com_hello_hello_models_realm_RConnectionSuggestionRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObject);
            return realmObject;
        }
    }

    // Creates an unmanaged copy of the object, reusing copies already made at a lower depth.
    public static RConnectionSuggestion createDetachedCopy(RConnectionSuggestion realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source, or one past maxDepth, gives null. For example, with maxDepth 0 a call at
        // depth 0 makes a copy and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache spans one detach operation and maps each managed object to its plain copy and
        // the smallest depth at which it was made.
        RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
        RConnectionSuggestion unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RConnectionSuggestion();
            // The copy is registered before its fields are filled, so it is cached at
            // currentDepth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as it is: cached minDepth 1
            // with currentDepth 2 returns it. At a shallower depth, such as currentDepth 0 against
            // minDepth 2, the same object is filled again and minDepth drops to 0.
            if (currentDepth >= cachedObject.minDepth) {
                return (RConnectionSuggestion) cachedObject.object;
            }
            unmanagedObject = (RConnectionSuggestion) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each field is read through the managed source's getter and set on the plain object. This
        // class has no link fields, so depth affects only the cache bookkeeping above.
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$score(realmObject.realmGet$score());
        unmanagedObject.realmSet$incognito(realmObject.realmGet$incognito());
        unmanagedObject.realmSet$personaScore(realmObject.realmGet$personaScore());
        unmanagedObject.realmSet$distanceScore(realmObject.realmGet$distanceScore());
        unmanagedObject.realmSet$ageScore(realmObject.realmGet$ageScore());
        unmanagedObject.realmSet$compatibilityScore(realmObject.realmGet$compatibilityScore());
        unmanagedObject.realmSet$isIcebreaker(realmObject.realmGet$isIcebreaker());
        unmanagedObject.realmSet$bestJotsCSV(realmObject.realmGet$bestJotsCSV());
        unmanagedObject.realmSet$myAffinityRank(realmObject.realmGet$myAffinityRank());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$icebreakerMessageSenderId(realmObject.realmGet$icebreakerMessageSenderId());
        unmanagedObject.realmSet$icebreakerMessagePersonaIdsCSV(realmObject.realmGet$icebreakerMessagePersonaIdsCSV());
        unmanagedObject.realmSet$icebreakerMessage(realmObject.realmGet$icebreakerMessage());
        unmanagedObject.realmSet$icebreakerMessageCreatedDate(realmObject.realmGet$icebreakerMessageCreatedDate());
        unmanagedObject.realmSet$expressionId(realmObject.realmGet$expressionId());
        unmanagedObject.realmSet$numMutualFriends(realmObject.realmGet$numMutualFriends());
        unmanagedObject.realmSet$numMutualCommunities(realmObject.realmGet$numMutualCommunities());
        unmanagedObject.realmSet$icebreakerTypesValue(realmObject.realmGet$icebreakerTypesValue());
        return unmanagedObject;
    }

    // Writes the values of newObject into the existing row of realmObject.
    static RConnectionSuggestion update(Realm realm, com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo columnInfo, RConnectionSuggestion realmObject, RConnectionSuggestion newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RConnectionSuggestion.class);
        // The builder gets the same inputs as in copy, but updateExistingTopLevelObject writes
        // them into the existing row instead of creating a new one. userId is included and equals
        // the row's key, since copyOrUpdate found the row by it.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.e, newObject.realmGet$userId());
        builder.addInteger(columnInfo.f, newObject.realmGet$score());
        builder.addBoolean(columnInfo.g, newObject.realmGet$incognito());
        builder.addDouble(columnInfo.h, newObject.realmGet$personaScore());
        builder.addDouble(columnInfo.i, newObject.realmGet$distanceScore());
        builder.addDouble(columnInfo.j, newObject.realmGet$ageScore());
        builder.addDouble(columnInfo.k, newObject.realmGet$compatibilityScore());
        builder.addBoolean(columnInfo.l, newObject.realmGet$isIcebreaker());
        builder.addString(columnInfo.m, newObject.realmGet$bestJotsCSV());
        builder.addInteger(columnInfo.n, newObject.realmGet$myAffinityRank());
        builder.addInteger(columnInfo.o, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.p, newObject.realmGet$icebreakerMessageSenderId());
        builder.addString(columnInfo.q, newObject.realmGet$icebreakerMessagePersonaIdsCSV());
        builder.addString(columnInfo.r, newObject.realmGet$icebreakerMessage());
        builder.addDate(columnInfo.s, newObject.realmGet$icebreakerMessageCreatedDate());
        builder.addInteger(columnInfo.t, newObject.realmGet$expressionId());
        builder.addInteger(columnInfo.u, newObject.realmGet$numMutualFriends());
        builder.addInteger(columnInfo.v, newObject.realmGet$numMutualCommunities());
        builder.addString(columnInfo.w, newObject.realmGet$icebreakerTypesValue());
        builder.updateExistingTopLevelObject();
        // Returns the proxy passed in, whose row now holds newObject's values.
        return realmObject;
    }

    @Override
    public String toString() {
        // For an invalid object only this text is returned, and no column is read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like RConnectionSuggestion =
        // proxy[{userId:u1},{score:3},…,{icebreakerTypesValue:null}], with entries in schema
        // order, separated by commas.
        StringBuilder stringBuilder = new StringBuilder("RConnectionSuggestion = proxy[");
        stringBuilder.append("{userId:");
        // Every getter called here runs checkIfValid and reads the row. The nullable strings and
        // the date are read twice, once for the null test and once to append.
        stringBuilder.append(realmGet$userId() != null ? realmGet$userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{score:");
        stringBuilder.append(realmGet$score());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognito:");
        stringBuilder.append(realmGet$incognito());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaScore:");
        stringBuilder.append(realmGet$personaScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{distanceScore:");
        stringBuilder.append(realmGet$distanceScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ageScore:");
        stringBuilder.append(realmGet$ageScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{compatibilityScore:");
        stringBuilder.append(realmGet$compatibilityScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isIcebreaker:");
        stringBuilder.append(realmGet$isIcebreaker());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bestJotsCSV:");
        stringBuilder.append(realmGet$bestJotsCSV() != null ? realmGet$bestJotsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{myAffinityRank:");
        stringBuilder.append(realmGet$myAffinityRank());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icebreakerMessageSenderId:");
        stringBuilder.append(realmGet$icebreakerMessageSenderId() != null ? realmGet$icebreakerMessageSenderId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icebreakerMessagePersonaIdsCSV:");
        stringBuilder.append(realmGet$icebreakerMessagePersonaIdsCSV() != null ? realmGet$icebreakerMessagePersonaIdsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icebreakerMessage:");
        stringBuilder.append(realmGet$icebreakerMessage() != null ? realmGet$icebreakerMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icebreakerMessageCreatedDate:");
        // The date is appended through Date.toString, so its text follows the JVM's default time
        // zone.
        stringBuilder.append(realmGet$icebreakerMessageCreatedDate() != null ? realmGet$icebreakerMessageCreatedDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expressionId:");
        stringBuilder.append(realmGet$expressionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numMutualFriends:");
        stringBuilder.append(realmGet$numMutualFriends());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numMutualCommunities:");
        stringBuilder.append(realmGet$numMutualCommunities());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icebreakerTypesValue:");
        stringBuilder.append(realmGet$icebreakerTypesValue() != null ? realmGet$icebreakerTypesValue() : "null");
        stringBuilder.append("}");
        // Only the closing bracket follows the last entry, with no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns the field as it is, which is null before realm$injectObjectContext has run.
        // copyOrUpdate reads a source object's realm through this method.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash combines the realm path, table name and object key, all of which equals also
        // compares, so equal proxies hash alike. Two proxies of one row at different versions
        // share a hash without being equal.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // With path hash P and table hash T, the result is 31 × (31 × (31 × 17 + P) + T) + the
        // folded key. A null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 5 gives 5, and key 4294967297 (high word 1, low
        // word 1) gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a plain RConnectionSuggestion or any other subclass
        // never equals a proxy.
        if (o == null || com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RConnectionSuggestionRealmProxy aRConnectionSuggestion = (com_hello_hello_models_realm_RConnectionSuggestionRealmProxy) o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aRConnectionSuggestion.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths compare with null equal only to null.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Besides sharing a path, both realms must agree on isFrozen() and on the version ID read
        // through x. The same row seen at two versions is not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        // Table names compare the same way as paths, and then object keys. Two proxies are equal
        // only when they point at the same row of the same table, in realms that share path,
        // frozen state and version.
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRConnectionSuggestion.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.getRow$realm().getObjectKey() != aRConnectionSuggestion.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }

}
