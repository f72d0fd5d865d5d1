/*
 * Maps the RJot model onto a row of the "RJot" table: each realmGet$/realmSet$ pair reads or
 * writes one column of the row held in c, using a column key from b. A proxy needs a shared object
 * context set with a realm and row before construction, and realm$injectObjectContext copies it
 * into b and c. Static methods convert whole objects: copyOrUpdate looks up jotId and then
 * overwrites through update or inserts through copy, createDetachedCopy builds an unmanaged copy
 * down to a depth limit, and createExpectedObjectSchemaInfo declares the 67 columns that
 * RJotColumnInfo resolves by name.
 */
package io.realm;

import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RJot declares the same realmGet$/realmSet$ methods, since createDetachedCopy calls them on a
 * plain new RJot, so the ones here override them. Code that holds an RJot reference therefore
 * reads and writes the stored row whenever the object is this proxy. The overrides use nothing but
 * the row and the fields b, c and d.
 */
public class com_hello_hello_models_realm_RJotRealmProxy extends com.hello.hello.models.realm.RJot
        implements RealmObjectProxy, com_hello_hello_models_realm_RJotRealmProxyInterface {

    /**
     * Built once when the class loads; h() always returns this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys used by every accessor; set by a() together with c.
     */
    private RJotColumnInfo b;
    /**
     * Per-object state that holds the realm, the row, the under-construction flag, the
     * accept-default flag and the excluded field names. realm$injectObjectContext creates and
     * fills it. Accessors, equals, hashCode and realmGet$proxyState all go through it, and every
     * setter picks its branch from its under-construction flag.
     */
    private ProxyState<RJot> c;
    /**
     * List wrapper cached by realmGet$recentJotCommentList; null until the first read.
     */
    private RealmList<RJotComment> d;

    /**
     * Holds one column key per persisted RJot field, 66 in all, each looked up by name in the
     * "RJot" schema. The 66 passed to super must match the number of addColumnDetails calls and
     * the count given to the Builder in g(). A new field needs a key here, a line in b(), and a
     * property in g().
     */
    @SuppressWarnings("all")
    static final class RJotColumnInfo extends ColumnInfo {
        /**
         * Key of the jotId column, the primary key. copyOrUpdate searches this column to choose
         * between update and copy, and realmSet$jotId refuses to change it once the proxy is
         * built.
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
        long x;
        long y;
        long z;
        long A;
        long B;
        long C;
        long D;
        long E;
        long F;
        long G;
        long H;
        long I;
        long J;
        long K;
        long L;
        long M;
        long N;
        long O;
        long P;
        long Q;
        long R;
        long S;
        long T;
        long U;
        long V;
        long W;
        long X;
        long Y;
        long Z;
        long a0;
        long b0;
        long c0;
        long d0;
        long e0;
        long f0;
        long g0;
        long h0;
        long i0;
        long j0;
        long k0;
        long l0;
        long m0;
        /**
         * Key of recentJotCommentList, the only list column. It is read with getModelList instead
         * of a scalar getter, written by update with addObjectList, and written by copy through
         * the list wrapper.
         */
        long n0;
        long o0;
        long p0;
        long q0;
        long r0;
        /**
         * Key of isHidden. It is declared and assigned last here, while in the schema isHidden
         * comes before the comment list. Each key is found by name, so this difference in order
         * has no effect.
         */
        long s0;

        /**
         * super(67) sizes the column map for 67 entries: one per addColumnDetails call below, and
         * the same count the schema builder is given. A column added without raising both numbers
         * leaves them out of step.
         */
        RJotColumnInfo(OsSchemaInfo schemaInfo) {
            super(67);
            // Keys come from the schema the realm actually holds, so each key below is whatever
            // that file assigned to the property. Both name arguments of addColumnDetails are the
            // same string for every column, so the Java name and the stored name coincide
            // throughout.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RJot");
            this.e = addColumnDetails("jotId", "jotId", objectSchemaInfo);
            this.f = addColumnDetails("bgColor", "bgColor", objectSchemaInfo);
            this.g = addColumnDetails("textColor", "textColor", objectSchemaInfo);
            this.h = addColumnDetails("verticalTextAlignmentValue", "verticalTextAlignmentValue", objectSchemaInfo);
            this.i = addColumnDetails("xPosition", "xPosition", objectSchemaInfo);
            this.j = addColumnDetails("yPosition", "yPosition", objectSchemaInfo);
            this.k = addColumnDetails("imageId", "imageId", objectSchemaInfo);
            this.l = addColumnDetails("text", "text", objectSchemaInfo);
            this.m = addColumnDetails("caption", "caption", objectSchemaInfo);
            this.n = addColumnDetails("languageValue", "languageValue", objectSchemaInfo);
            this.o = addColumnDetails("originValue", "originValue", objectSchemaInfo);
            this.p = addColumnDetails("isOriginal", "isOriginal", objectSchemaInfo);
            this.q = addColumnDetails("personaIdsCSV", "personaIdsCSV", objectSchemaInfo);
            this.r = addColumnDetails("taggedFriendsCSV", "taggedFriendsCSV", objectSchemaInfo);
            this.s = addColumnDetails("numComments", "numComments", objectSchemaInfo);
            this.t = addColumnDetails("numHearts", "numHearts", objectSchemaInfo);
            this.u = addColumnDetails("incognito", "incognito", objectSchemaInfo);
            this.v = addColumnDetails("incognitoColor", "incognitoColor", objectSchemaInfo);
            this.w = addColumnDetails("incognitoFree", "incognitoFree", objectSchemaInfo);
            this.x = addColumnDetails("incognitoGenderValue", "incognitoGenderValue", objectSchemaInfo);
            this.y = addColumnDetails("incognitoIcon", "incognitoIcon", objectSchemaInfo);
            this.z = addColumnDetails("popularisBoostValue", "popularisBoostValue", objectSchemaInfo);
            this.A = addColumnDetails("popularityLevelValue", "popularityLevelValue", objectSchemaInfo);
            this.B = addColumnDetails("creatorFullName", "creatorFullName", objectSchemaInfo);
            this.C = addColumnDetails("creatorFirstName", "creatorFirstName", objectSchemaInfo);
            this.D = addColumnDetails("creatorProfileImageId", "creatorProfileImageId", objectSchemaInfo);
            this.E = addColumnDetails("creatorUserId", "creatorUserId", objectSchemaInfo);
            this.F = addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.G = addColumnDetails("modifiedDate", "modifiedDate", objectSchemaInfo);
            this.H = addColumnDetails("subscribedDate", "subscribedDate", objectSchemaInfo);
            this.I = addColumnDetails("subscriptionModifiedDate", "subscriptionModifiedDate", objectSchemaInfo);
            this.J = addColumnDetails("topBadgeValue", "topBadgeValue", objectSchemaInfo);
            this.K = addColumnDetails("creatorCity", "creatorCity", objectSchemaInfo);
            this.L = addColumnDetails("creatorState", "creatorState", objectSchemaInfo);
            this.M = addColumnDetails("creatorCountry", "creatorCountry", objectSchemaInfo);
            this.N = addColumnDetails("communityId", "communityId", objectSchemaInfo);
            this.O = addColumnDetails("communityName", "communityName", objectSchemaInfo);
            this.P = addColumnDetails("communityJotTypeValue", "communityJotTypeValue", objectSchemaInfo);
            this.Q = addColumnDetails("communityDescription", "communityDescription", objectSchemaInfo);
            this.R = addColumnDetails("systemJotTypeValue", "systemJotTypeValue", objectSchemaInfo);
            this.S = addColumnDetails("assetName", "assetName", objectSchemaInfo);
            this.T = addColumnDetails("deepLinkValue", "deepLinkValue", objectSchemaInfo);
            this.U = addColumnDetails("createdByMe", "createdByMe", objectSchemaInfo);
            this.V = addColumnDetails("flaggedByMe", "flaggedByMe", objectSchemaInfo);
            this.W = addColumnDetails("followedByMe", "followedByMe", objectSchemaInfo);
            this.X = addColumnDetails("heartedByMe", "heartedByMe", objectSchemaInfo);
            this.Y = addColumnDetails("isAdult", "isAdult", objectSchemaInfo);
            this.Z = addColumnDetails("isMature", "isMature", objectSchemaInfo);
            this.a0 = addColumnDetails("spotlightPersonaId", "spotlightPersonaId", objectSchemaInfo);
            this.b0 = addColumnDetails("spotlightUserId", "spotlightUserId", objectSchemaInfo);
            this.c0 = addColumnDetails("spotlightUserJotsCSV", "spotlightUserJotsCSV", objectSchemaInfo);
            this.d0 = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.e0 = addColumnDetails("folioPersonasCSV", "folioPersonasCSV", objectSchemaInfo);
            this.f0 = addColumnDetails("communityPersonasCSV", "communityPersonasCSV", objectSchemaInfo);
            this.g0 = addColumnDetails("visitPersonasCSV", "visitPersonasCSV", objectSchemaInfo);
            this.h0 = addColumnDetails("wallPersonasCSV", "wallPersonasCSV", objectSchemaInfo);
            this.i0 = addColumnDetails("fullSizeImage", "fullSizeImage", objectSchemaInfo);
            this.j0 = addColumnDetails("imageAspect", "imageAspect", objectSchemaInfo);
            this.k0 = addColumnDetails("url", "url", objectSchemaInfo);
            this.l0 = addColumnDetails("linkTitle", "linkTitle", objectSchemaInfo);
            this.m0 = addColumnDetails("description", "description", objectSchemaInfo);
            this.n0 = addColumnDetails("isDefaultImage", "isDefaultImage", objectSchemaInfo);
            this.o0 = addColumnDetails("recentJotCommentList", "recentJotCommentList", objectSchemaInfo);
            this.p0 = addColumnDetails("lastVisitJotDetailsByRequester", "lastVisitJotDetailsByRequester", objectSchemaInfo);
            this.q0 = addColumnDetails("fetchedData", "fetchedData", objectSchemaInfo);
            this.r0 = addColumnDetails("jotType", "jotType", objectSchemaInfo);
            this.s0 = addColumnDetails("isHidden", "isHidden", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst. Both must be instances of a, or the casts throw
         * ClassCastException. Any key left out here keeps the old value in dst.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RJotColumnInfo src = (RJotColumnInfo) rawSrc;
            final RJotColumnInfo dst = (RJotColumnInfo) rawDst;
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
            dst.x = src.x;
            dst.y = src.y;
            dst.z = src.z;
            dst.A = src.A;
            dst.B = src.B;
            dst.C = src.C;
            dst.D = src.D;
            dst.E = src.E;
            dst.F = src.F;
            dst.G = src.G;
            dst.H = src.H;
            dst.I = src.I;
            dst.J = src.J;
            dst.K = src.K;
            dst.L = src.L;
            dst.M = src.M;
            dst.N = src.N;
            dst.O = src.O;
            dst.P = src.P;
            dst.Q = src.Q;
            dst.R = src.R;
            dst.S = src.S;
            dst.T = src.T;
            dst.U = src.U;
            dst.V = src.V;
            dst.W = src.W;
            dst.X = src.X;
            dst.Y = src.Y;
            dst.Z = src.Z;
            dst.a0 = src.a0;
            dst.b0 = src.b0;
            dst.c0 = src.c0;
            dst.d0 = src.d0;
            dst.e0 = src.e0;
            dst.f0 = src.f0;
            dst.g0 = src.g0;
            dst.h0 = src.h0;
            dst.i0 = src.i0;
            dst.j0 = src.j0;
            dst.k0 = src.k0;
            dst.l0 = src.l0;
            dst.m0 = src.m0;
            dst.n0 = src.n0;
            // s0 is copied ahead of o0 to r0 rather than in field order. Order here does not
            // matter, only completeness, and all 67 keys appear.
            dst.s0 = src.s0;
            dst.o0 = src.o0;
            dst.p0 = src.p0;
            dst.q0 = src.q0;
            dst.r0 = src.r0;
        }
    }

    com_hello_hello_models_realm_RJotRealmProxy() {
        // c has no initializer and is not assigned in this body, so it can be non-null here only
        // if realm$injectObjectContext already ran inside the RJot superclass constructor;
        // otherwise this line throws NullPointerException. Field initializers run after the
        // superclass constructor, so giving b or c an initializer, even null, would wipe what that
        // call stored. After this line the setters take their second branch, which checks validity
        // and writes to the row.
        c.setConstructionFinished();
    }

    /**
     * Fills b and c from the context at most once. A second call returns early and keeps the first
     * state. Every accessor dereferences b and c, so they throw NullPointerException until this
     * has run.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.c != null) {
            return;
        }
        // Both shown creators, newProxyInstance and copyOrUpdate, set this context immediately
        // before the new expression, so it holds the realm and row meant for the proxy being
        // built.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to carry RJot column info, which both shown creators pass.
        // Column info of another class would throw ClassCastException here.
        this.b = (RJotColumnInfo) context.getColumnInfo();
        // ProxyState is created first, then given the four values from the same context that
        // supplied b.
        this.c = new ProxyState<>(this);
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        // Both shown calls to objectContext.set pass false for accept-default. Every setter call
        // made while the proxy is still under construction therefore returns without writing, and
        // the row keeps the values it was created with.
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Only realmSet$recentJotCommentList consults the excluded names. Both shown creators pass
        // an empty list, so no exclusion applies to proxies made in this class.
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter calls c.getRealm$realm().checkIfValid() before reading the row, using a column key from b. The cast
     * only narrows the static type of the value read.
     */
    @SuppressWarnings("cast")
    public String realmGet$jotId() {
        c.getRealm$realm().checkIfValid();
        // jotId is a primary key declared without the required flag, so a null can be stored and
        // is returned here. copyOrUpdate looks up such rows with findFirstNull.
        return (java.lang.String) c.getRow$realm().getString(b.e);
    }

    /**
     * jotId is the primary key. In the c.isUnderConstruction() branch the value is dropped without error. In the
     * other branch every call throws, even one passing the current value.
     */
    public void realmSet$jotId(String value) {
        // Silence here is what construction needs: copy and update write jotId through the builder
        // before any proxy exists, so an assignment made during construction is dropped instead of
        // reaching the exception below.
        if (c.isUnderConstruction()) {
            // Primary key is never changed here
        } else {
            c.getRealm$realm().checkIfValid();
            // checkIfValid runs before the throw. On a closed realm or a deleted row, that failure
            // is reported instead of the primary-key message.
            throw new io.realm.exceptions.RealmException("Primary key field 'jotId' cannot be changed after object was created.");
        }
    }

    /**
     * The column holds a 64-bit integer that is narrowed to int here. Values written by
     * realmSet$bgColor always fit, but a larger stored value wraps: 4294967295 reads back as -1,
     * and 2147483648 as -2147483648.
     */
    public int realmGet$bgColor() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.f);
    }

    /**
     * Every setter has two branches. When c.isUnderConstruction() is true, nothing is written while c.getAcceptDefaultValue$realm() is false.
     * Otherwise the value goes through the row's table with the row key getObjectKey() and a trailing true.
     * When c.isUnderConstruction() is false, c.getRealm$realm().checkIfValid() runs and the value is then written straight to the row.
     */
    public void realmSet$bgColor(int value) {
        if (c.isUnderConstruction()) {
            // When accept-default is false, as newProxyInstance and copyOrUpdate set it, the call
            // has no effect at all during construction: no write, and no validity check either.
            // Only with accept-default true does the table write below run.
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.f, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            // After construction, validity is checked first, so a write to a deleted row or a
            // closed realm throws before storage is touched. The int widens to long with its sign
            // kept, so -1 is stored as -1.
            c.getRow$realm().setLong(b.f, value);
        }
    }

    /**
     * Narrowed from long the same way as bgColor. A value written through realmSet$textColor comes
     * back exactly, negatives included, because the int was sign-extended when stored.
     */
    public int realmGet$textColor() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.g);
    }

    public void realmSet$textColor(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.g, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.g, value);
        }
    }

    /**
     * The column is declared required, and toString appends this value with no null test.
     */
    @SuppressWarnings("cast")
    public String realmGet$verticalTextAlignmentValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.h);
    }

    /**
     * Non-nullable string: null throws IllegalArgumentException in both branches before anything
     * is written. This matches the required flag for this property in g().
     */
    public void realmSet$verticalTextAlignmentValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            // The null test follows the accept-default check. While accept-default is false, even
            // a null is dropped silently during construction, so in this branch the exception can
            // only come from the table-write path.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verticalTextAlignmentValue' to null.");
            }
            row.getTable().setString(b.h, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            // Here validity is checked before the null test. A null passed to a proxy whose realm
            // is closed reports the closed realm, not the null.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verticalTextAlignmentValue' to null.");
            }
            c.getRow$realm().setString(b.h, value);
        }
    }

    /**
     * xPosition is a required double, so no isNull test is needed. Compare realmGet$imageAspect,
     * whose nullable column must be tested before getDouble.
     */
    public double realmGet$xPosition() {
        c.getRealm$realm().checkIfValid();
        return (double) c.getRow$realm().getDouble(b.i);
    }

    /**
     * xPosition and yPosition are unindexed required doubles. Their setters write the value as
     * given, with no rounding or clamping.
     */
    public void realmSet$xPosition(double value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setDouble(b.i, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            // No range check is made, so NaN and the infinities are stored as given. The same
            // holds for yPosition.
            c.getRow$realm().setDouble(b.i, value);
        }
    }

    public double realmGet$yPosition() {
        c.getRealm$realm().checkIfValid();
        return (double) c.getRow$realm().getDouble(b.j);
    }

    public void realmSet$yPosition(double value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setDouble(b.j, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setDouble(b.j, value);
        }
    }

    /**
     * imageId is required, while fullSizeImage further down is nullable. Neither string carries
     * the index flag in the schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$imageId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.k);
    }

    public void realmSet$imageId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageId' to null.");
            }
            row.getTable().setString(b.k, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageId' to null.");
            }
            c.getRow$realm().setString(b.k, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$text() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.l);
    }

    public void realmSet$text(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'text' to null.");
            }
            row.getTable().setString(b.l, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'text' to null.");
            }
            c.getRow$realm().setString(b.l, value);
        }
    }

    /**
     * Nullable column: a cleared value reads back as null, which toString prints as the text null.
     */
    @SuppressWarnings("cast")
    public String realmGet$caption() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.m);
    }

    /**
     * Nullable string: in both branches null clears the column instead of throwing. Properties
     * declared with the last flag false in g() use this form.
     */
    public void realmSet$caption(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                // setNull on the table with the object key is the construction-time counterpart of
                // row.setNull below. Both depend on the column being nullable, which the last
                // schema flag, false, declares for caption.
                row.getTable().setNull(b.m, row.getObjectKey(), true);
                // The return keeps the null from going on to setString.
                return;
            }
            row.getTable().setString(b.m, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.m);
                return;
            }
            c.getRow$realm().setString(b.m, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$languageValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.n);
    }

    public void realmSet$languageValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.n, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.n, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.n);
                return;
            }
            c.getRow$realm().setString(b.n, value);
        }
    }

    /**
     * originValue is required although it sits among nullable strings. Its setter throws on null
     * where languageValue's clears the column.
     */
    @SuppressWarnings("cast")
    public String realmGet$originValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.o);
    }

    public void realmSet$originValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'originValue' to null.");
            }
            row.getTable().setString(b.o, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'originValue' to null.");
            }
            c.getRow$realm().setString(b.o, value);
        }
    }

    /**
     * Every BOOLEAN column in the schema is required, so boolean getters return a primitive and
     * never test for null.
     */
    public boolean realmGet$isOriginal() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.p);
    }

    public void realmSet$isOriginal(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.p, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.p, value);
        }
    }

    /**
     * personaIdsCSV is required and carries the indexed flag in the schema. Its accessors are
     * written the same way as those of unindexed strings, so changing that flag needs no change
     * here.
     */
    @SuppressWarnings("cast")
    public String realmGet$personaIdsCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.q);
    }

    public void realmSet$personaIdsCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personaIdsCSV' to null.");
            }
            row.getTable().setString(b.q, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personaIdsCSV' to null.");
            }
            c.getRow$realm().setString(b.q, value);
        }
    }

    /**
     * Unlike personaIdsCSV, this CSV string is nullable and unindexed, so its setter clears the
     * column on null.
     */
    @SuppressWarnings("cast")
    public String realmGet$taggedFriendsCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.r);
    }

    public void realmSet$taggedFriendsCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.r, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.r, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.r);
                return;
            }
            c.getRow$realm().setString(b.r, value);
        }
    }

    /**
     * Nothing here keeps numComments in step with recentJotCommentList, so numComments 40 with a
     * stored list of 3 is a valid state. The value is narrowed from long to int like the other int
     * columns.
     */
    public int realmGet$numComments() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.s);
    }

    /**
     * There is no lower bound: a negative count is stored as given.
     */
    public void realmSet$numComments(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.s, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.s, value);
        }
    }

    /**
     * numHearts is an int here, while the comment model's numHearts is a short. A value above
     * 32767 fits on the jot but not on a comment.
     */
    public int realmGet$numHearts() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.t);
    }

    /**
     * An int widens to long without loss, so any value set here reads back unchanged through the
     * int cast.
     */
    public void realmSet$numHearts(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.t, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.t, value);
        }
    }

    public boolean realmGet$incognito() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.u);
    }

    public void realmSet$incognito(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.u, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.u, value);
        }
    }

    /**
     * The column value is narrowed to short. The setters here only store short values, but a
     * larger value in the column would wrap on this cast, e.g. 40000 reads back as -25536.
     */
    public short realmGet$incognitoColor() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.v);
    }

    /**
     * A short widens to long without loss, so every value set here reads back exactly through the
     * short cast. Only values written by other means can wrap.
     */
    public void realmSet$incognitoColor(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.v, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.v, value);
        }
    }

    public boolean realmGet$incognitoFree() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.w);
    }

    public void realmSet$incognitoFree(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.w, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.w, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$incognitoGenderValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.x);
    }

    /**
     * Nullable string next to the required incognito flags. Null clears it, so incognito true with
     * no incognitoGenderValue is a state that can be stored.
     */
    public void realmSet$incognitoGenderValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.x, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.x, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.x);
                return;
            }
            c.getRow$realm().setString(b.x, value);
        }
    }

    /**
     * Read with the same short narrowing as incognitoColor. A stored -5 reads back as -5, because
     * narrowing keeps the low 16 bits, which include the sign.
     */
    public short realmGet$incognitoIcon() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.y);
    }

    public void realmSet$incognitoIcon(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.y, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.y, value);
        }
    }

    /**
     * The accessors use short, but the schema declares INTEGER. The column itself accepts 64-bit
     * values, so the range limit comes only from these accessors.
     */
    public short realmGet$popularisBoostValue() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.z);
    }

    public void realmSet$popularisBoostValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.z, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.z, value);
        }
    }

    public short realmGet$popularityLevelValue() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.A);
    }

    public void realmSet$popularityLevelValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.A, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.A, value);
        }
    }

    /**
     * The creator's full name, first name, profile image id and user id are required strings,
     * while city, state and country further down are nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$creatorFullName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.B);
    }

    public void realmSet$creatorFullName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorFullName' to null.");
            }
            row.getTable().setString(b.B, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorFullName' to null.");
            }
            c.getRow$realm().setString(b.B, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$creatorFirstName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.C);
    }

    public void realmSet$creatorFirstName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorFirstName' to null.");
            }
            row.getTable().setString(b.C, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorFirstName' to null.");
            }
            c.getRow$realm().setString(b.C, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$creatorProfileImageId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.D);
    }

    public void realmSet$creatorProfileImageId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorProfileImageId' to null.");
            }
            row.getTable().setString(b.D, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorProfileImageId' to null.");
            }
            c.getRow$realm().setString(b.D, value);
        }
    }

    /**
     * creatorUserId is the only creator field with the indexed flag in the schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$creatorUserId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.E);
    }

    /**
     * Null throws before anything is written, so this setter never replaces the indexed value with
     * null.
     */
    public void realmSet$creatorUserId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorUserId' to null.");
            }
            row.getTable().setString(b.E, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorUserId' to null.");
            }
            c.getRow$realm().setString(b.E, value);
        }
    }

    /**
     * createdDate is a required, indexed date and is read without an isNull test. The nullable
     * dates further down test first and return null.
     */
    public java.util.Date realmGet$createdDate() {
        c.getRealm$realm().checkIfValid();
        return (java.util.Date) c.getRow$realm().getDate(b.F);
    }

    /**
     * Required date: null is rejected in both branches before any write, as with the required
     * strings.
     */
    public void realmSet$createdDate(java.util.Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            row.getTable().setDate(b.F, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            c.getRow$realm().setDate(b.F, value);
        }
    }

    /**
     * modifiedDate is required and indexed, like createdDate. Nothing here ties the two together,
     * so a modifiedDate earlier than createdDate is stored as given.
     */
    public java.util.Date realmGet$modifiedDate() {
        c.getRealm$realm().checkIfValid();
        return (java.util.Date) c.getRow$realm().getDate(b.G);
    }

    public void realmSet$modifiedDate(java.util.Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedDate' to null.");
            }
            row.getTable().setDate(b.G, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedDate' to null.");
            }
            c.getRow$realm().setDate(b.G, value);
        }
    }

    public java.util.Date realmGet$subscribedDate() {
        c.getRealm$realm().checkIfValid();
        return (java.util.Date) c.getRow$realm().getDate(b.H);
    }

    public void realmSet$subscribedDate(java.util.Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'subscribedDate' to null.");
            }
            row.getTable().setDate(b.H, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'subscribedDate' to null.");
            }
            c.getRow$realm().setDate(b.H, value);
        }
    }

    /**
     * subscriptionModifiedDate is required like the three dates above but, unlike them, carries no
     * index flag in the schema.
     */
    public java.util.Date realmGet$subscriptionModifiedDate() {
        c.getRealm$realm().checkIfValid();
        return (java.util.Date) c.getRow$realm().getDate(b.I);
    }

    public void realmSet$subscriptionModifiedDate(java.util.Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionModifiedDate' to null.");
            }
            row.getTable().setDate(b.I, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'subscriptionModifiedDate' to null.");
            }
            c.getRow$realm().setDate(b.I, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$topBadgeValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.J);
    }

    public void realmSet$topBadgeValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.J, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.J, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.J);
                return;
            }
            c.getRow$realm().setString(b.J, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$creatorCity() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.K);
    }

    /**
     * creatorCity, creatorState and creatorCountry are written independently. A null in one leaves
     * the others as they are.
     */
    public void realmSet$creatorCity(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.K, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.K, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.K);
                return;
            }
            c.getRow$realm().setString(b.K, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$creatorState() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.L);
    }

    public void realmSet$creatorState(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.L, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.L, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.L);
                return;
            }
            c.getRow$realm().setString(b.L, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$creatorCountry() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.M);
    }

    public void realmSet$creatorCountry(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.M, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.M, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.M);
                return;
            }
            c.getRow$realm().setString(b.M, value);
        }
    }

    /**
     * communityId and communityJotTypeValue are the two indexed strings among the nullable
     * community fields. communityName and communityDescription are unindexed.
     */
    @SuppressWarnings("cast")
    public String realmGet$communityId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.N);
    }

    /**
     * Null clears this indexed column. The primary key jotId, by contrast, can never be changed
     * after construction.
     */
    public void realmSet$communityId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.N, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.N, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.N);
                return;
            }
            c.getRow$realm().setString(b.N, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$communityName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.O);
    }

    public void realmSet$communityName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.O, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.O, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.O);
                return;
            }
            c.getRow$realm().setString(b.O, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$communityJotTypeValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.P);
    }

    public void realmSet$communityJotTypeValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.P, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.P, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.P);
                return;
            }
            c.getRow$realm().setString(b.P, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$communityDescription() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.Q);
    }

    public void realmSet$communityDescription(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.Q, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.Q, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.Q);
                return;
            }
            c.getRow$realm().setString(b.Q, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$systemJotTypeValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.R);
    }

    public void realmSet$systemJotTypeValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.R, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.R, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.R);
                return;
            }
            c.getRow$realm().setString(b.R, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$assetName() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.S);
    }

    public void realmSet$assetName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.S, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.S, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.S);
                return;
            }
            c.getRow$realm().setString(b.S, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$deepLinkValue() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.T);
    }

    public void realmSet$deepLinkValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.T, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.T, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.T);
                return;
            }
            c.getRow$realm().setString(b.T, value);
        }
    }

    /**
     * createdByMe, flaggedByMe, isAdult and isMature are the four booleans with the indexed flag.
     * The other boolean columns have none.
     */
    public boolean realmGet$createdByMe() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.U);
    }

    public void realmSet$createdByMe(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.U, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.U, value);
        }
    }

    public boolean realmGet$flaggedByMe() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.V);
    }

    public void realmSet$flaggedByMe(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.V, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.V, value);
        }
    }

    public boolean realmGet$followedByMe() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.W);
    }

    public void realmSet$followedByMe(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.W, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.W, value);
        }
    }

    public boolean realmGet$heartedByMe() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.X);
    }

    public void realmSet$heartedByMe(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.X, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.X, value);
        }
    }

    public boolean realmGet$isAdult() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.Y);
    }

    public void realmSet$isAdult(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.Y, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.Y, value);
        }
    }

    public boolean realmGet$isMature() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.Z);
    }

    public void realmSet$isMature(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.Z, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.Z, value);
        }
    }

    /**
     * spotlightPersonaId is a required int, so a jot cannot store null here and always holds some
     * number. spotlightUserId next to it is a nullable string.
     */
    public int realmGet$spotlightPersonaId() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.a0);
    }

    /**
     * The int is stored as a long. Zero and negative ids are accepted, and nothing checks them
     * against the spotlight strings beside this field.
     */
    public void realmSet$spotlightPersonaId(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.a0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.a0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$spotlightUserId() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.b0);
    }

    public void realmSet$spotlightUserId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.b0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.b0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.b0);
                return;
            }
            c.getRow$realm().setString(b.b0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$spotlightUserJotsCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.c0);
    }

    /**
     * Unlike the four required personas CSV strings below, this CSV string is nullable and
     * unindexed.
     */
    public void realmSet$spotlightUserJotsCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.c0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.c0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.c0);
                return;
            }
            c.getRow$realm().setString(b.c0, value);
        }
    }

    /**
     * syncStatusValue is an indexed short column, read back through the same short narrowing as
     * incognitoColor.
     */
    public short realmGet$syncStatusValue() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.d0);
    }

    /**
     * The short is stored sign-extended: (short) -1 becomes -1L and reads back as -1.
     */
    public void realmSet$syncStatusValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.d0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.d0, value);
        }
    }

    /**
     * The four personas CSV strings are required and indexed, so setting any of them to null
     * throws instead of clearing it.
     */
    @SuppressWarnings("cast")
    public String realmGet$folioPersonasCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.e0);
    }

    public void realmSet$folioPersonasCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'folioPersonasCSV' to null.");
            }
            row.getTable().setString(b.e0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'folioPersonasCSV' to null.");
            }
            c.getRow$realm().setString(b.e0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$communityPersonasCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.f0);
    }

    public void realmSet$communityPersonasCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'communityPersonasCSV' to null.");
            }
            row.getTable().setString(b.f0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'communityPersonasCSV' to null.");
            }
            c.getRow$realm().setString(b.f0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$visitPersonasCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.g0);
    }

    public void realmSet$visitPersonasCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'visitPersonasCSV' to null.");
            }
            row.getTable().setString(b.g0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'visitPersonasCSV' to null.");
            }
            c.getRow$realm().setString(b.g0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$wallPersonasCSV() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.h0);
    }

    public void realmSet$wallPersonasCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wallPersonasCSV' to null.");
            }
            row.getTable().setString(b.h0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wallPersonasCSV' to null.");
            }
            c.getRow$realm().setString(b.h0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$fullSizeImage() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.i0);
    }

    /**
     * fullSizeImage is nullable while imageId is required, so a jot can lack a fullSizeImage but
     * not an imageId.
     */
    public void realmSet$fullSizeImage(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.i0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.i0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.i0);
                return;
            }
            c.getRow$realm().setString(b.i0, value);
        }
    }

    /**
     * Nullable double. The c.getRow$realm().w test must come before M(), since the primitive read has no way
     * to return null. When w reports true, the getter returns null, not 0.0.
     */
    public Double realmGet$imageAspect() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.j0)) {
            return null;
        }
        return (double) c.getRow$realm().getDouble(b.j0);
    }

    /**
     * Nullable double: null clears the column in both branches, and a non-null value is unboxed
     * for the write.
     */
    public void realmSet$imageAspect(Double value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.j0, row.getObjectKey(), true);
                return;
            }
            // value is unboxed for setDouble. The null branch above must come first, because
            // unboxing a null Double throws NullPointerException.
            row.getTable().setDouble(b.j0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.j0);
                return;
            }
            c.getRow$realm().setDouble(b.j0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$url() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.k0);
    }

    /**
     * url, linkTitle and description are three independent nullable strings. Nothing here requires
     * a linkTitle to come with a url.
     */
    public void realmSet$url(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.k0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.k0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.k0);
                return;
            }
            c.getRow$realm().setString(b.k0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$linkTitle() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.l0);
    }

    public void realmSet$linkTitle(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.l0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.l0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.l0);
                return;
            }
            c.getRow$realm().setString(b.l0, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$description() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.m0);
    }

    public void realmSet$description(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.m0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.m0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.m0);
                return;
            }
            c.getRow$realm().setString(b.m0, value);
        }
    }

    public boolean realmGet$isDefaultImage() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.n0);
    }

    public void realmSet$isDefaultImage(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.n0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.n0, value);
        }
    }

    public boolean realmGet$isHidden() {
        c.getRealm$realm().checkIfValid();
        return (boolean) c.getRow$realm().getBoolean(b.s0);
    }

    public void realmSet$isHidden(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.s0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.s0, value);
        }
    }

    /**
     * The RealmList wrapper is built on first access and kept in d, so later calls return the same
     * instance over the same underlying list.
     */
    public RealmList<RJotComment> realmGet$recentJotCommentList() {
        c.getRealm$realm().checkIfValid();
        // Nothing in this class ever resets d, so one wrapper serves the proxy for its whole life.
        // The setter below does not use d; it fetches its own OsList for the same column key.
        if (d != null) {
            return d;
        } else {
            OsList osList = c.getRow$realm().getModelList(b.o0);
            // The wrapper is bound to RJotComment.class and the proxy's realm, so its items are
            // handed out as RJotComment objects of that realm.
            d = new RealmList<>(RJotComment.class, osList, c.getRealm$realm());
            return d;
        }
    }

    /**
     * In the c.isUnderConstruction() branch nothing is stored when c.getAcceptDefaultValue$realm() is false or when c.getExcludeFields$realm() contains this
     * field's name. Otherwise unmanaged items are swapped for realm.copyToRealmOrUpdate results, and the code falls
     * through to the same list write that the other branch uses.
     */
    public void realmSet$recentJotCommentList(RealmList<RJotComment> value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            // The exclusion is matched on the literal name recentJotCommentList. If the field is
            // renamed and this string is not, the exclusion stops applying.
            if (c.getExcludeFields$realm().contains("recentJotCommentList")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                // The cast requires the proxy's realm to be a Realm instance, because
                // copyToRealmOrUpdate is called on it.
                Realm realm = (Realm) c.getRealm$realm();
                RealmList<RJotComment> original = value;
                value = new RealmList<>();
                // Null and managed items are kept as they are, and the replacement list keeps the
                // original order.
                for (RJotComment item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // The managed result of copyToRealmOrUpdate takes the item's place, so the
                        // list written below holds only managed comments and nulls.
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // Both branches reach this point. Example: a stored list of 3 set to a list of 3 has slots
        // 0 to 2 overwritten in place. Set to a list of 2, it is cleared and 2 items are appended.
        // Set to null, it is cleared and left empty.
        c.getRealm$realm().checkIfValid();
        OsList osList = c.getRow$realm().getModelList(b.o0);
        long objectRef;
        // Same size: overwrite in place; otherwise clear the list and append
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; ++i) {
                // If an item fails partway through, the slots before it are already overwritten
                // and the later ones keep their old links. Nothing rolls the loop back here.
                RJotComment linkedObject = value.get(i);
                // Each item goes through c.c before its row key is read. The cast requires every
                // item to be a RealmObjectProxy by this point, or it throws ClassCastException.
                c.checkValidObject(linkedObject);
                objectRef = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey();
                // setRow replaces the link at index i, and the list keeps its length.
                osList.setRow(i, objectRef);
            }
        } else {
            // removeAll drops the links only; the comment objects stay in their own table.
            osList.removeAll();
            if (value == null) {
                // For null the method ends here, leaving the list empty and checking no items.
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; ++i) {
                RJotComment linkedObject = value.get(i);
                // Items are appended in index order. If one fails, the list has already been
                // cleared and keeps only the items appended before it.
                c.checkValidObject(linkedObject);
                objectRef = ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey();
                osList.addRow(objectRef);
            }
        }
    }

    /**
     * Uses the same null test as imageAspect. The required dates above are read without it.
     */
    public java.util.Date realmGet$lastVisitJotDetailsByRequester() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.p0)) {
            return null;
        }
        return (java.util.Date) c.getRow$realm().getDate(b.p0);
    }

    /**
     * lastVisitJotDetailsByRequester is nullable and unindexed, and null clears it in both
     * branches, as with fetchedData below.
     */
    public void realmSet$lastVisitJotDetailsByRequester(java.util.Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.p0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(b.p0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.p0);
                return;
            }
            c.getRow$realm().setDate(b.p0, value);
        }
    }

    /**
     * Same null guard as lastVisitJotDetailsByRequester. The column is nullable, so getDate alone
     * cannot signal a missing date.
     */
    public java.util.Date realmGet$fetchedData() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.q0)) {
            return null;
        }
        return (java.util.Date) c.getRow$realm().getDate(b.q0);
    }

    public void realmSet$fetchedData(java.util.Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.q0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(b.q0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.q0);
                return;
            }
            c.getRow$realm().setDate(b.q0, value);
        }
    }

    /**
     * jotType is a nullable string that still carries the indexed flag. Its setter clears the
     * column on null instead of throwing.
     */
    @SuppressWarnings("cast")
    public String realmGet$jotType() {
        c.getRealm$realm().checkIfValid();
        return (java.lang.String) c.getRow$realm().getString(b.r0);
    }

    public void realmSet$jotType(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.r0, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.r0, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.r0);
                return;
            }
            c.getRow$realm().setString(b.r0, value);
        }
    }

    /**
     * Declares the RJot schema: 65 plain properties plus the comment list, 66 in all, matching the
     * count passed to the Builder and the keys in a. The first flag is set only for jotId. The
     * last flag is true for every primitive and for each string or date whose setter rejects null,
     * and false for each one whose setter clears the column on null. Changing one side without the
     * other leaves the setters out of step with the schema.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 67 equals the number of properties added below and the count RJotColumnInfo passes
        // to super.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RJot", false, 67, 0);
        // jotId is the primary key but is not required, so a null jotId is allowed. copyOrUpdate
        // covers that case with findFirstNull.
        builder.addPersistedProperty("", "jotId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "bgColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "textColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "verticalTextAlignmentValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "xPosition", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "yPosition", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "imageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "text", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "caption", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "languageValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "originValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "isOriginal", RealmFieldType.BOOLEAN, false, false, true);
        // Seventeen properties carry the middle, indexed flag: personaIdsCSV, creatorUserId, three
        // of the four required dates, communityId, communityJotTypeValue, four booleans,
        // syncStatusValue, the four personas CSV strings and jotType.
        builder.addPersistedProperty("", "personaIdsCSV", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "taggedFriendsCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "numComments", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numHearts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "incognito", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "incognitoColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "incognitoFree", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "incognitoGenderValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "incognitoIcon", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "popularisBoostValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "popularityLevelValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "creatorFullName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "creatorFirstName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "creatorProfileImageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "creatorUserId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "createdDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "modifiedDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "subscribedDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "subscriptionModifiedDate", RealmFieldType.DATE, false, false, true);
        builder.addPersistedProperty("", "topBadgeValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "creatorCity", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "creatorState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "creatorCountry", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "communityId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "communityName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "communityJotTypeValue", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "communityDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "systemJotTypeValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "assetName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "deepLinkValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "createdByMe", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "flaggedByMe", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "followedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "heartedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isAdult", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "isMature", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "spotlightPersonaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "spotlightUserId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "spotlightUserJotsCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "folioPersonasCSV", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "communityPersonasCSV", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "visitPersonasCSV", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "wallPersonasCSV", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "fullSizeImage", RealmFieldType.STRING, false, false, false);
        // imageAspect is the only DOUBLE declared nullable, which matches its Double getter and
        // setter with their isNull and setNull handling.
        builder.addPersistedProperty("", "imageAspect", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("", "url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "linkTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isDefaultImage", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isHidden", RealmFieldType.BOOLEAN, false, false, true);
        // The comment list is declared through a separate call that names its element class,
        // RJotComment, in place of the flags.
        builder.addPersistedLinkProperty("", "recentJotCommentList", RealmFieldType.LIST, "RJotComment");
        // Properties may follow the list. Their order here is independent of the key order in
        // RJotColumnInfo, which finds each key by name.
        builder.addPersistedProperty("", "lastVisitJotDetailsByRequester", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "fetchedData", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "jotType", RealmFieldType.STRING, false, true, false);
        // This method is private and is called only from the static field initializer, so the
        // schema object is built once per class load.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates new column info from schemaInfo on each call; nothing is kept here.
     */
    public static RJotColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RJotColumnInfo(schemaInfo);
    }

    /**
     * Overwrites every column of the existing row with the values of newObject, jotId included. It
     * returns object, the proxy already bound to that row, not a new one. Unlike c(), all fields,
     * the comment list too, go into one builder and are written together by updateExistingTopLevelObject().
     */
    static RJot update(Realm realm, RJotColumnInfo columnInfo, RJot object, RJot newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.getTable(RJot.class);
        // Values are only collected in the builder until updateExistingTopLevelObject at the end.
        // An exception while reading newObject therefore leaves the stored row unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // jotId is added as well. The builder knows only the table, so this key is what identifies
        // the row to overwrite, and because copyOrUpdate found that row by the same jotId, the
        // stored key does not change.
        builder.addString(columnInfo.e, newObject.realmGet$jotId());
        builder.addInteger(columnInfo.f, newObject.realmGet$bgColor());
        builder.addInteger(columnInfo.g, newObject.realmGet$textColor());
        builder.addString(columnInfo.h, newObject.realmGet$verticalTextAlignmentValue());
        builder.addDouble(columnInfo.i, newObject.realmGet$xPosition());
        builder.addDouble(columnInfo.j, newObject.realmGet$yPosition());
        builder.addString(columnInfo.k, newObject.realmGet$imageId());
        builder.addString(columnInfo.l, newObject.realmGet$text());
        builder.addString(columnInfo.m, newObject.realmGet$caption());
        builder.addString(columnInfo.n, newObject.realmGet$languageValue());
        builder.addString(columnInfo.o, newObject.realmGet$originValue());
        builder.addBoolean(columnInfo.p, newObject.realmGet$isOriginal());
        builder.addString(columnInfo.q, newObject.realmGet$personaIdsCSV());
        builder.addString(columnInfo.r, newObject.realmGet$taggedFriendsCSV());
        builder.addInteger(columnInfo.s, newObject.realmGet$numComments());
        builder.addInteger(columnInfo.t, newObject.realmGet$numHearts());
        builder.addBoolean(columnInfo.u, newObject.realmGet$incognito());
        builder.addInteger(columnInfo.v, newObject.realmGet$incognitoColor());
        builder.addBoolean(columnInfo.w, newObject.realmGet$incognitoFree());
        builder.addString(columnInfo.x, newObject.realmGet$incognitoGenderValue());
        builder.addInteger(columnInfo.y, newObject.realmGet$incognitoIcon());
        builder.addInteger(columnInfo.z, newObject.realmGet$popularisBoostValue());
        builder.addInteger(columnInfo.A, newObject.realmGet$popularityLevelValue());
        builder.addString(columnInfo.B, newObject.realmGet$creatorFullName());
        builder.addString(columnInfo.C, newObject.realmGet$creatorFirstName());
        builder.addString(columnInfo.D, newObject.realmGet$creatorProfileImageId());
        builder.addString(columnInfo.E, newObject.realmGet$creatorUserId());
        builder.addDate(columnInfo.F, newObject.realmGet$createdDate());
        builder.addDate(columnInfo.G, newObject.realmGet$modifiedDate());
        builder.addDate(columnInfo.H, newObject.realmGet$subscribedDate());
        builder.addDate(columnInfo.I, newObject.realmGet$subscriptionModifiedDate());
        builder.addString(columnInfo.J, newObject.realmGet$topBadgeValue());
        builder.addString(columnInfo.K, newObject.realmGet$creatorCity());
        builder.addString(columnInfo.L, newObject.realmGet$creatorState());
        builder.addString(columnInfo.M, newObject.realmGet$creatorCountry());
        builder.addString(columnInfo.N, newObject.realmGet$communityId());
        builder.addString(columnInfo.O, newObject.realmGet$communityName());
        builder.addString(columnInfo.P, newObject.realmGet$communityJotTypeValue());
        builder.addString(columnInfo.Q, newObject.realmGet$communityDescription());
        builder.addString(columnInfo.R, newObject.realmGet$systemJotTypeValue());
        builder.addString(columnInfo.S, newObject.realmGet$assetName());
        builder.addString(columnInfo.T, newObject.realmGet$deepLinkValue());
        builder.addBoolean(columnInfo.U, newObject.realmGet$createdByMe());
        builder.addBoolean(columnInfo.V, newObject.realmGet$flaggedByMe());
        builder.addBoolean(columnInfo.W, newObject.realmGet$followedByMe());
        builder.addBoolean(columnInfo.X, newObject.realmGet$heartedByMe());
        builder.addBoolean(columnInfo.Y, newObject.realmGet$isAdult());
        builder.addBoolean(columnInfo.Z, newObject.realmGet$isMature());
        builder.addInteger(columnInfo.a0, newObject.realmGet$spotlightPersonaId());
        builder.addString(columnInfo.b0, newObject.realmGet$spotlightUserId());
        builder.addString(columnInfo.c0, newObject.realmGet$spotlightUserJotsCSV());
        builder.addInteger(columnInfo.d0, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.e0, newObject.realmGet$folioPersonasCSV());
        builder.addString(columnInfo.f0, newObject.realmGet$communityPersonasCSV());
        builder.addString(columnInfo.g0, newObject.realmGet$visitPersonasCSV());
        builder.addString(columnInfo.h0, newObject.realmGet$wallPersonasCSV());
        builder.addString(columnInfo.i0, newObject.realmGet$fullSizeImage());
        builder.addDouble(columnInfo.j0, newObject.realmGet$imageAspect());
        builder.addString(columnInfo.k0, newObject.realmGet$url());
        builder.addString(columnInfo.l0, newObject.realmGet$linkTitle());
        builder.addString(columnInfo.m0, newObject.realmGet$description());
        builder.addBoolean(columnInfo.n0, newObject.realmGet$isDefaultImage());
        builder.addBoolean(columnInfo.s0, newObject.realmGet$isHidden());

        RealmList<RJotComment> recentJotCommentListList = newObject.realmGet$recentJotCommentList();
        // A null list in newObject is written as an empty list. Updating with null therefore
        // clears the stored comments rather than keeping them.
        if (recentJotCommentListList != null) {
            RealmList<RJotComment> recentJotCommentListManagedCopy = new RealmList<RJotComment>();
            // Items are visited in index order, so the new list keeps newObject's order.
            for (int i = 0; i < recentJotCommentListList.size(); i++) {
                RJotComment recentJotCommentListItem = recentJotCommentListList.get(i);
                // A hit means this comment was already turned into a managed object earlier in the
                // same operation, and that object is reused.
                RJotComment cachercentJotCommentList = (RJotComment) cache.get(recentJotCommentListItem);
                if (cachercentJotCommentList != null) {
                    recentJotCommentListManagedCopy.add(cachercentJotCommentList);
                } else {
                    // Comment items not found in cache are always copied with update set to true
                    // here, whatever the caller passed to d().
                    recentJotCommentListManagedCopy.add(com_hello_hello_models_realm_RJotCommentRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RJotCommentRealmProxy.RJotCommentColumnInfo) realm.getSchema().getColumnInfo(RJotComment.class), recentJotCommentListItem, true, cache, flags));
                }
            }
            // The whole managed list replaces the stored list in the same write as the scalar
            // fields.
            builder.addObjectList(columnInfo.o0, recentJotCommentListManagedCopy);
        } else {
            builder.addObjectList(columnInfo.o0, new RealmList<RJotComment>());
        }

        builder.addDate(columnInfo.p0, newObject.realmGet$lastVisitJotDetailsByRequester());
        builder.addDate(columnInfo.q0, newObject.realmGet$fetchedData());
        builder.addString(columnInfo.r0, newObject.realmGet$jotType());

        // Nothing reaches the row before this call. Afterwards the returned object shows the new
        // values, because its getters read the row on every call.
        builder.updateExistingTopLevelObject();
        return object;
    }

    /**
     * Returns "Invalid object" for a proxy that is no longer valid, without reading its row. The
     * comment list shows only its size, e.g. "RealmList<RJotComment>[3]", and its items are not
     * read.
     */
    @SuppressWarnings("cast")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output has the form RJot = proxy[{jotId:j1},{bgColor:0},...,{jotType:null}]: each
        // field in braces, fields separated by commas, and no comma before the closing bracket.
        StringBuilder stringBuilder = new StringBuilder("RJot = proxy[");
        stringBuilder.append("{jotId:");
        // Nullable fields call their getter twice, once for the test and once for the text.
        // Required fields are appended directly, and StringBuilder prints null for a null String
        // either way.
        stringBuilder.append(realmGet$jotId() != null ? realmGet$jotId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bgColor:");
        stringBuilder.append(realmGet$bgColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{textColor:");
        stringBuilder.append(realmGet$textColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{verticalTextAlignmentValue:");
        stringBuilder.append(realmGet$verticalTextAlignmentValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{xPosition:");
        stringBuilder.append(realmGet$xPosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{yPosition:");
        stringBuilder.append(realmGet$yPosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageId:");
        stringBuilder.append(realmGet$imageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{caption:");
        stringBuilder.append(realmGet$caption() != null ? realmGet$caption() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{languageValue:");
        stringBuilder.append(realmGet$languageValue() != null ? realmGet$languageValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originValue:");
        stringBuilder.append(realmGet$originValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isOriginal:");
        stringBuilder.append(realmGet$isOriginal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaIdsCSV:");
        stringBuilder.append(realmGet$personaIdsCSV());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{taggedFriendsCSV:");
        stringBuilder.append(realmGet$taggedFriendsCSV() != null ? realmGet$taggedFriendsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numComments:");
        stringBuilder.append(realmGet$numComments());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numHearts:");
        stringBuilder.append(realmGet$numHearts());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognito:");
        stringBuilder.append(realmGet$incognito());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoColor:");
        stringBuilder.append(realmGet$incognitoColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoFree:");
        stringBuilder.append(realmGet$incognitoFree());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoGenderValue:");
        stringBuilder.append(realmGet$incognitoGenderValue() != null ? realmGet$incognitoGenderValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoIcon:");
        stringBuilder.append(realmGet$incognitoIcon());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{popularisBoostValue:");
        stringBuilder.append(realmGet$popularisBoostValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{popularityLevelValue:");
        stringBuilder.append(realmGet$popularityLevelValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorFullName:");
        stringBuilder.append(realmGet$creatorFullName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorFirstName:");
        stringBuilder.append(realmGet$creatorFirstName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorProfileImageId:");
        stringBuilder.append(realmGet$creatorProfileImageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorUserId:");
        stringBuilder.append(realmGet$creatorUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdDate:");
        stringBuilder.append(realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modifiedDate:");
        stringBuilder.append(realmGet$modifiedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscribedDate:");
        stringBuilder.append(realmGet$subscribedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionModifiedDate:");
        stringBuilder.append(realmGet$subscriptionModifiedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topBadgeValue:");
        stringBuilder.append(realmGet$topBadgeValue() != null ? realmGet$topBadgeValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorCity:");
        stringBuilder.append(realmGet$creatorCity() != null ? realmGet$creatorCity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorState:");
        stringBuilder.append(realmGet$creatorState() != null ? realmGet$creatorState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorCountry:");
        stringBuilder.append(realmGet$creatorCountry() != null ? realmGet$creatorCountry() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityId:");
        stringBuilder.append(realmGet$communityId() != null ? realmGet$communityId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityName:");
        stringBuilder.append(realmGet$communityName() != null ? realmGet$communityName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityJotTypeValue:");
        stringBuilder.append(realmGet$communityJotTypeValue() != null ? realmGet$communityJotTypeValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityDescription:");
        stringBuilder.append(realmGet$communityDescription() != null ? realmGet$communityDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemJotTypeValue:");
        stringBuilder.append(realmGet$systemJotTypeValue() != null ? realmGet$systemJotTypeValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assetName:");
        stringBuilder.append(realmGet$assetName() != null ? realmGet$assetName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deepLinkValue:");
        stringBuilder.append(realmGet$deepLinkValue() != null ? realmGet$deepLinkValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdByMe:");
        stringBuilder.append(realmGet$createdByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flaggedByMe:");
        stringBuilder.append(realmGet$flaggedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followedByMe:");
        stringBuilder.append(realmGet$followedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heartedByMe:");
        stringBuilder.append(realmGet$heartedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAdult:");
        stringBuilder.append(realmGet$isAdult());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMature:");
        stringBuilder.append(realmGet$isMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spotlightPersonaId:");
        stringBuilder.append(realmGet$spotlightPersonaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spotlightUserId:");
        stringBuilder.append(realmGet$spotlightUserId() != null ? realmGet$spotlightUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spotlightUserJotsCSV:");
        stringBuilder.append(realmGet$spotlightUserJotsCSV() != null ? realmGet$spotlightUserJotsCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folioPersonasCSV:");
        stringBuilder.append(realmGet$folioPersonasCSV());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityPersonasCSV:");
        stringBuilder.append(realmGet$communityPersonasCSV());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{visitPersonasCSV:");
        stringBuilder.append(realmGet$visitPersonasCSV());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wallPersonasCSV:");
        stringBuilder.append(realmGet$wallPersonasCSV());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullSizeImage:");
        stringBuilder.append(realmGet$fullSizeImage() != null ? realmGet$fullSizeImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageAspect:");
        // imageAspect is appended as a Double, such as 1.5, or as the text null when the column is
        // null.
        stringBuilder.append(realmGet$imageAspect() != null ? realmGet$imageAspect() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkTitle:");
        stringBuilder.append(realmGet$linkTitle() != null ? realmGet$linkTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDefaultImage:");
        stringBuilder.append(realmGet$isDefaultImage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isHidden:");
        stringBuilder.append(realmGet$isHidden());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recentJotCommentList:");
        // Reading the list here also fills the cached wrapper d if it was still null.
        stringBuilder.append("RealmList<RJotComment>[").append(realmGet$recentJotCommentList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastVisitJotDetailsByRequester:");
        stringBuilder.append(realmGet$lastVisitJotDetailsByRequester() != null ? realmGet$lastVisitJotDetailsByRequester() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fetchedData:");
        stringBuilder.append(realmGet$fetchedData() != null ? realmGet$fetchedData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jotType:");
        stringBuilder.append(realmGet$jotType() != null ? realmGet$jotType() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns c as is; it stays null until a() has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return c;
    }

    /**
     * Built from the realm path, the table name and the row key. equals compares all three, so
     * equal proxies always hash alike. Row key fold example: 0x100000001 gives (int)(0x100000001 ^
     * 0x1) = 0, the same result as row key 0.
     */
    @Override
    public int hashCode() {
        // The realm path is hashed, not the realm instance, so proxies from two Realm instances on
        // the same file hash alike.
        String realmName = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        long rowIndex = c.getRow$realm().getObjectKey();

        // result = ((17*31 + hash(path))*31 + hash(table))*31 + fold(key), in int arithmetic that
        // wraps on overflow. A null path or table name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when the realm path, the isFrozen() result, the version ID, the table
     * name and the row key all match. getClass() must match exactly, so a plain RJot never equals
     * a proxy, even when it holds the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        com_hello_hello_models_realm_RJotRealmProxy aRJot = (com_hello_hello_models_realm_RJotRealmProxy) o;

        String path = c.getRealm$realm().getPath();
        String otherPath = aRJot.c.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy and a live proxy of the same row are never equal.
        if (c.getRealm$realm().isFrozen() != aRJot.c.getRealm$realm().isFrozen()) return false;
        // Two proxies on the same row taken at different versions are unequal, yet hashCode
        // ignores the version and gives them the same hash.
        if (!c.getRealm$realm().sharedRealm.getVersionID().equals(aRJot.c.getRealm$realm().sharedRealm.getVersionID())) return false;

        String tableName = c.getRow$realm().getTable().getName();
        String otherTableName = aRJot.c.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Row keys are compared only after the table names match, so the same key in two tables
        // does not count as equal.
        if (c.getRow$realm().getObjectKey() != aRJot.c.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Copies object into realm. When update is true and a row with the same jotId already exists,
     * it overwrites that row through j() instead of inserting. A non-frozen proxy whose realm has
     * the same path as realm is returned as is, with no copy made. Frozen proxies skip these
     * checks and are always copied.
     */
    public static RJot copyOrUpdate(Realm realm, RJotColumnInfo columnInfo, RJot object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A plain RJot is not a RealmObjectProxy and goes straight to the cache check, as does any
        // frozen proxy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // A non-frozen proxy whose realm has a different threadId than the target is rejected
                // before anything is written. Frozen objects are not put through this test.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // On this path update has no effect, and the cache is neither read nor written. A
                // proxy from another file on the same thread falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // objectContext is fetched here but is used only when a matching row is found below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one call tree, one source object maps to one managed object. A hit in cache
        // returns the earlier result, which also ends cycles that run through the comment list.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RJot) cachedRealmObject;
        }

        RJot realmObject = null;
        // canUpdate starts as update and is turned off when no row matches. It alone picks between
        // update and copy at the end.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RJot.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$jotId();
            long rowIndex;
            // A null primary key is looked up with table.d and a non-null one with table.e. Both
            // report a missing row as -1.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // Example: jotId j1 stored in the row with key 7 gives rowIndex 7 and a proxy on
                // that row. If no such row exists, the result is -1 and canUpdate becomes false.
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // When no row has this jotId, the code falls back to a plain insert through c(), which
            // passes update on to the comment items.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The proxy is constructed while the context holds this realm, the found row and
                // columnInfo. objectContext.clear() sits in finally, so it runs even when construction
                // or cache.put throws.
                try {
                    // As in newProxyInstance, accept-default is false and no fields are excluded.
                    // The constructor reads these values through realm$injectObjectContext, so
                    // they must be set before the new expression.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_hello_hello_models_realm_RJotRealmProxy();
                    // Caching before update runs means any later lookup of object in this
                    // operation finds this proxy, including lookups from the comment copies made
                    // inside update.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Exactly one branch runs: update returns the proxy built above for the found row, and
        // copy returns a proxy on a newly created row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts newObject as a new row. Every field except the comment list goes into one builder,
     * and createNewObject() creates the row in a single step. The list is filled only after the copy is in
     * cache.
     */
    public static RJot copy(Realm realm, RJotColumnInfo columnInfo, RJot newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the copy already made for this source during the same operation, so a source
        // reached twice yields one row, not two.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RJot) cachedRealmObject;
        }

        final Table table = realm.getTable(RJot.class);
        // The builder collects the values for a new RJot row; no row exists until createNewObject.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.e, newObject.realmGet$jotId());
        builder.addInteger(columnInfo.f, newObject.realmGet$bgColor());
        builder.addInteger(columnInfo.g, newObject.realmGet$textColor());
        builder.addString(columnInfo.h, newObject.realmGet$verticalTextAlignmentValue());
        builder.addDouble(columnInfo.i, newObject.realmGet$xPosition());
        builder.addDouble(columnInfo.j, newObject.realmGet$yPosition());
        builder.addString(columnInfo.k, newObject.realmGet$imageId());
        builder.addString(columnInfo.l, newObject.realmGet$text());
        builder.addString(columnInfo.m, newObject.realmGet$caption());
        builder.addString(columnInfo.n, newObject.realmGet$languageValue());
        builder.addString(columnInfo.o, newObject.realmGet$originValue());
        builder.addBoolean(columnInfo.p, newObject.realmGet$isOriginal());
        builder.addString(columnInfo.q, newObject.realmGet$personaIdsCSV());
        builder.addString(columnInfo.r, newObject.realmGet$taggedFriendsCSV());
        builder.addInteger(columnInfo.s, newObject.realmGet$numComments());
        builder.addInteger(columnInfo.t, newObject.realmGet$numHearts());
        builder.addBoolean(columnInfo.u, newObject.realmGet$incognito());
        builder.addInteger(columnInfo.v, newObject.realmGet$incognitoColor());
        builder.addBoolean(columnInfo.w, newObject.realmGet$incognitoFree());
        builder.addString(columnInfo.x, newObject.realmGet$incognitoGenderValue());
        builder.addInteger(columnInfo.y, newObject.realmGet$incognitoIcon());
        builder.addInteger(columnInfo.z, newObject.realmGet$popularisBoostValue());
        builder.addInteger(columnInfo.A, newObject.realmGet$popularityLevelValue());
        builder.addString(columnInfo.B, newObject.realmGet$creatorFullName());
        builder.addString(columnInfo.C, newObject.realmGet$creatorFirstName());
        builder.addString(columnInfo.D, newObject.realmGet$creatorProfileImageId());
        builder.addString(columnInfo.E, newObject.realmGet$creatorUserId());
        builder.addDate(columnInfo.F, newObject.realmGet$createdDate());
        builder.addDate(columnInfo.G, newObject.realmGet$modifiedDate());
        builder.addDate(columnInfo.H, newObject.realmGet$subscribedDate());
        builder.addDate(columnInfo.I, newObject.realmGet$subscriptionModifiedDate());
        builder.addString(columnInfo.J, newObject.realmGet$topBadgeValue());
        builder.addString(columnInfo.K, newObject.realmGet$creatorCity());
        builder.addString(columnInfo.L, newObject.realmGet$creatorState());
        builder.addString(columnInfo.M, newObject.realmGet$creatorCountry());
        builder.addString(columnInfo.N, newObject.realmGet$communityId());
        builder.addString(columnInfo.O, newObject.realmGet$communityName());
        builder.addString(columnInfo.P, newObject.realmGet$communityJotTypeValue());
        builder.addString(columnInfo.Q, newObject.realmGet$communityDescription());
        builder.addString(columnInfo.R, newObject.realmGet$systemJotTypeValue());
        builder.addString(columnInfo.S, newObject.realmGet$assetName());
        builder.addString(columnInfo.T, newObject.realmGet$deepLinkValue());
        builder.addBoolean(columnInfo.U, newObject.realmGet$createdByMe());
        builder.addBoolean(columnInfo.V, newObject.realmGet$flaggedByMe());
        builder.addBoolean(columnInfo.W, newObject.realmGet$followedByMe());
        builder.addBoolean(columnInfo.X, newObject.realmGet$heartedByMe());
        builder.addBoolean(columnInfo.Y, newObject.realmGet$isAdult());
        builder.addBoolean(columnInfo.Z, newObject.realmGet$isMature());
        builder.addInteger(columnInfo.a0, newObject.realmGet$spotlightPersonaId());
        builder.addString(columnInfo.b0, newObject.realmGet$spotlightUserId());
        builder.addString(columnInfo.c0, newObject.realmGet$spotlightUserJotsCSV());
        builder.addInteger(columnInfo.d0, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.e0, newObject.realmGet$folioPersonasCSV());
        builder.addString(columnInfo.f0, newObject.realmGet$communityPersonasCSV());
        builder.addString(columnInfo.g0, newObject.realmGet$visitPersonasCSV());
        builder.addString(columnInfo.h0, newObject.realmGet$wallPersonasCSV());
        builder.addString(columnInfo.i0, newObject.realmGet$fullSizeImage());
        builder.addDouble(columnInfo.j0, newObject.realmGet$imageAspect());
        builder.addString(columnInfo.k0, newObject.realmGet$url());
        builder.addString(columnInfo.l0, newObject.realmGet$linkTitle());
        builder.addString(columnInfo.m0, newObject.realmGet$description());
        builder.addBoolean(columnInfo.n0, newObject.realmGet$isDefaultImage());
        builder.addBoolean(columnInfo.s0, newObject.realmGet$isHidden());
        // The two nullable dates and jotType follow the list in the schema but are added here,
        // before the row is created. The builder takes them by column key, so their order does not
        // matter.
        builder.addDate(columnInfo.p0, newObject.realmGet$lastVisitJotDetailsByRequester());
        builder.addDate(columnInfo.q0, newObject.realmGet$fetchedData());
        builder.addString(columnInfo.r0, newObject.realmGet$jotType());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance takes RJot column info from realm.getSchema(), not from the columnInfo
        // argument passed to copy.
        com_hello_hello_models_realm_RJotRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<RJotComment> recentJotCommentListList = newObject.realmGet$recentJotCommentList();
        if (recentJotCommentListList != null) {
            // The list of the fresh row is cleared before items are appended, so it holds only the
            // items of newObject, in their order. When the list of newObject is null, the list is
            // left as the row was created.
            RealmList<RJotComment> recentJotCommentListManagedCopy = realmObjectCopy.realmGet$recentJotCommentList();
            recentJotCommentListManagedCopy.clear();
            for (int i = 0; i < recentJotCommentListList.size(); i++) {
                RJotComment recentJotCommentListItem = recentJotCommentListList.get(i);
                // cache is keyed by the source comment. A hit is a comment that is already
                // managed, and it is added directly.
                RJotComment cachercentJotCommentList = (RJotComment) cache.get(recentJotCommentListItem);
                if (cachercentJotCommentList != null) {
                    recentJotCommentListManagedCopy.add(cachercentJotCommentList);
                } else {
                    // Items not yet in cache are copied through com_hello_hello_models_realm_RJotCommentRealmProxy.d with the same update flag and
                    // the same cache. A comment reached again later in this call is then found by
                    // the cache.get above.
                    recentJotCommentListManagedCopy.add(com_hello_hello_models_realm_RJotCommentRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RJotCommentRealmProxy.RJotCommentColumnInfo) realm.getSchema().getColumnInfo(RJotComment.class), recentJotCommentListItem, update, cache, flags));
                }
            }
        }

        // The returned proxy reads from the new row, so later changes to newObject do not reach
        // it.
        return realmObjectCopy;
    }

    /**
     * Builds an unmanaged RJot holding the values of realmObject, following the comment list down
     * to maxDepth. Returns null when realmObject is null or currentDepth is already past maxDepth.
     */
    public static RJot createDetachedCopy(RJot realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        RJot unmanagedObject;
        // Example: with maxDepth 0, a call at depth 0 still copies this jot, with a null list,
        // while a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // For each managed object, cache records the copy made and the shallowest depth at which
        // it was reached. A copy reached again at the same or a greater depth is returned
        // unchanged. Reached at a shallower depth, the same copy is refilled and its depth
        // lowered, so its list can go one level further. Example: with maxDepth 2, a jot first
        // reached at depth 2 gets a null list. Reached again at depth 1, it is refilled and its
        // comments are copied at depth 2.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new RJot();
            // The entry goes into cache before any field is filled, so a comment whose copy leads
            // back to this jot receives this same object.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RJot) cachedObject.object;
            } else {
                unmanagedObject = (RJot) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each value goes through the setter of the plain RJot created above, not through this
        // proxy's setters, so the refusal in this class's realmSet$jotId is not involved.
        unmanagedObject.realmSet$jotId(realmObject.realmGet$jotId());
        unmanagedObject.realmSet$bgColor(realmObject.realmGet$bgColor());
        unmanagedObject.realmSet$textColor(realmObject.realmGet$textColor());
        unmanagedObject.realmSet$verticalTextAlignmentValue(realmObject.realmGet$verticalTextAlignmentValue());
        unmanagedObject.realmSet$xPosition(realmObject.realmGet$xPosition());
        unmanagedObject.realmSet$yPosition(realmObject.realmGet$yPosition());
        unmanagedObject.realmSet$imageId(realmObject.realmGet$imageId());
        unmanagedObject.realmSet$text(realmObject.realmGet$text());
        unmanagedObject.realmSet$caption(realmObject.realmGet$caption());
        unmanagedObject.realmSet$languageValue(realmObject.realmGet$languageValue());
        unmanagedObject.realmSet$originValue(realmObject.realmGet$originValue());
        unmanagedObject.realmSet$isOriginal(realmObject.realmGet$isOriginal());
        unmanagedObject.realmSet$personaIdsCSV(realmObject.realmGet$personaIdsCSV());
        unmanagedObject.realmSet$taggedFriendsCSV(realmObject.realmGet$taggedFriendsCSV());
        unmanagedObject.realmSet$numComments(realmObject.realmGet$numComments());
        unmanagedObject.realmSet$numHearts(realmObject.realmGet$numHearts());
        unmanagedObject.realmSet$incognito(realmObject.realmGet$incognito());
        unmanagedObject.realmSet$incognitoColor(realmObject.realmGet$incognitoColor());
        unmanagedObject.realmSet$incognitoFree(realmObject.realmGet$incognitoFree());
        unmanagedObject.realmSet$incognitoGenderValue(realmObject.realmGet$incognitoGenderValue());
        unmanagedObject.realmSet$incognitoIcon(realmObject.realmGet$incognitoIcon());
        unmanagedObject.realmSet$popularisBoostValue(realmObject.realmGet$popularisBoostValue());
        unmanagedObject.realmSet$popularityLevelValue(realmObject.realmGet$popularityLevelValue());
        unmanagedObject.realmSet$creatorFullName(realmObject.realmGet$creatorFullName());
        unmanagedObject.realmSet$creatorFirstName(realmObject.realmGet$creatorFirstName());
        unmanagedObject.realmSet$creatorProfileImageId(realmObject.realmGet$creatorProfileImageId());
        unmanagedObject.realmSet$creatorUserId(realmObject.realmGet$creatorUserId());
        unmanagedObject.realmSet$createdDate(realmObject.realmGet$createdDate());
        unmanagedObject.realmSet$modifiedDate(realmObject.realmGet$modifiedDate());
        unmanagedObject.realmSet$subscribedDate(realmObject.realmGet$subscribedDate());
        unmanagedObject.realmSet$subscriptionModifiedDate(realmObject.realmGet$subscriptionModifiedDate());
        unmanagedObject.realmSet$topBadgeValue(realmObject.realmGet$topBadgeValue());
        unmanagedObject.realmSet$creatorCity(realmObject.realmGet$creatorCity());
        unmanagedObject.realmSet$creatorState(realmObject.realmGet$creatorState());
        unmanagedObject.realmSet$creatorCountry(realmObject.realmGet$creatorCountry());
        unmanagedObject.realmSet$communityId(realmObject.realmGet$communityId());
        unmanagedObject.realmSet$communityName(realmObject.realmGet$communityName());
        unmanagedObject.realmSet$communityJotTypeValue(realmObject.realmGet$communityJotTypeValue());
        unmanagedObject.realmSet$communityDescription(realmObject.realmGet$communityDescription());
        unmanagedObject.realmSet$systemJotTypeValue(realmObject.realmGet$systemJotTypeValue());
        unmanagedObject.realmSet$assetName(realmObject.realmGet$assetName());
        unmanagedObject.realmSet$deepLinkValue(realmObject.realmGet$deepLinkValue());
        unmanagedObject.realmSet$createdByMe(realmObject.realmGet$createdByMe());
        unmanagedObject.realmSet$flaggedByMe(realmObject.realmGet$flaggedByMe());
        unmanagedObject.realmSet$followedByMe(realmObject.realmGet$followedByMe());
        unmanagedObject.realmSet$heartedByMe(realmObject.realmGet$heartedByMe());
        unmanagedObject.realmSet$isAdult(realmObject.realmGet$isAdult());
        unmanagedObject.realmSet$isMature(realmObject.realmGet$isMature());
        unmanagedObject.realmSet$spotlightPersonaId(realmObject.realmGet$spotlightPersonaId());
        unmanagedObject.realmSet$spotlightUserId(realmObject.realmGet$spotlightUserId());
        unmanagedObject.realmSet$spotlightUserJotsCSV(realmObject.realmGet$spotlightUserJotsCSV());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$folioPersonasCSV(realmObject.realmGet$folioPersonasCSV());
        unmanagedObject.realmSet$communityPersonasCSV(realmObject.realmGet$communityPersonasCSV());
        unmanagedObject.realmSet$visitPersonasCSV(realmObject.realmGet$visitPersonasCSV());
        unmanagedObject.realmSet$wallPersonasCSV(realmObject.realmGet$wallPersonasCSV());
        unmanagedObject.realmSet$fullSizeImage(realmObject.realmGet$fullSizeImage());
        // imageAspect is copied as a Double, so a null column stays null in the copy instead of
        // becoming 0.0.
        unmanagedObject.realmSet$imageAspect(realmObject.realmGet$imageAspect());
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        unmanagedObject.realmSet$linkTitle(realmObject.realmGet$linkTitle());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$isDefaultImage(realmObject.realmGet$isDefaultImage());
        unmanagedObject.realmSet$isHidden(realmObject.realmGet$isHidden());

        // Deep copy of recentJotCommentList
        if (currentDepth == maxDepth) {
            // At maxDepth the list is left null rather than empty. A jot with no comments reached
            // below maxDepth gets an empty list instead.
            unmanagedObject.realmSet$recentJotCommentList(null);
        } else {
            RealmList<RJotComment> managedrecentJotCommentListList = realmObject.realmGet$recentJotCommentList();
            RealmList<RJotComment> unmanagedrecentJotCommentListList = new RealmList<RJotComment>();
            unmanagedObject.realmSet$recentJotCommentList(unmanagedrecentJotCommentListList);
            // Items are copied one level deeper than this jot and appended in the order of the
            // managed list.
            int nextDepth = currentDepth + 1;
            // currentDepth passed the first check and is not maxDepth, so it is below maxDepth,
            // and nextDepth therefore never exceeds maxDepth.
            int size = managedrecentJotCommentListList.size();
            for (int i = 0; i < size; i++) {
                // The same cache map is handed down, so every object copied in one call shares one
                // record of copies and depths.
                RJotComment item = com_hello_hello_models_realm_RJotCommentRealmProxy.createDetachedCopy(managedrecentJotCommentListList.get(i), nextDepth, maxDepth, cache);
                unmanagedrecentJotCommentListList.add(item);
            }
        }

        // These three fields follow the list in schema order and are copied after it. None of them
        // depends on the list.
        unmanagedObject.realmSet$lastVisitJotDetailsByRequester(realmObject.realmGet$lastVisitJotDetailsByRequester());
        unmanagedObject.realmSet$fetchedData(realmObject.realmGet$fetchedData());
        unmanagedObject.realmSet$jotType(realmObject.realmGet$jotType());
        return unmanagedObject;
    }

    /**
     * Wraps an existing row in a new proxy. Before the constructor runs, the context is given
     * realm, row and the RJot column info from realm.getSchema(), and objectContext.clear() is called once
     * the proxy exists.
     */
    static com_hello_hello_models_realm_RJotRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        final List<String> EMPTY = Collections.emptyList();
        // Accept-default is false and the excluded list is empty, so setters called while the
        // proxy is constructed write nothing and no list exclusion applies.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RJot.class), false, EMPTY);
        com_hello_hello_models_realm_RJotRealmProxy obj = new com_hello_hello_models_realm_RJotRealmProxy();
        // Clearing right after construction means a later proxy built without a fresh set of the
        // context cannot pick up this row.
        objectContext.clear();
        return obj;
    }
}
