/*
 * Binds RCommunity objects to rows of the RCommunity table and moves them between managed and
 * unmanaged form. A proxy instance reads and writes its row through the ProxyState in c and the
 * column keys in b, and keeps its members link list in d once it has been read. The static
 * copyOrUpdate chooses one of three outcomes: return an object that already lives in this realm,
 * overwrite the stored row with the same communityId through update, or insert a new row through
 * copy. createDetachedCopy goes the other way, from a managed row to plain RCommunity objects.
 * Both places here that construct a proxy fill BaseRealm.objectContext first and clear it
 * afterwards, and realm$injectObjectContext reads that context.
 */
package io.realm;

import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCommunityMember;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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
 * Proxy subclass of RCommunity. Every accessor goes to the row held in c, using the column keys in
 * b, and the members list is also kept in d. The static methods c, d, f, i and j move objects
 * between managed and unmanaged form. They share one cache per call, so graphs with cycles are
 * copied once and the recursion ends.
 */
public class com_hello_hello_models_realm_RCommunityRealmProxy extends RCommunity
        implements RealmObjectProxy, com_hello_hello_models_realm_RCommunityRealmProxyInterface {

    // Column keys of the RCommunity table
    static final class RCommunityColumnInfo extends ColumnInfo {
        /**
         * One key per persisted field, 51 in all: e to z (22), A to Z (26), and a0 to c0 (3). The
         * fields follow the property order declared in g().
         */
        long e;
        /**
         * Key for name. The schema marks this column both required and indexed, and realmSet$name
         * throws IllegalArgumentException on null before either write path touches the row. The
         * getter therefore reads the string without an isNull test.
         */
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
        /**
         * Key for createdDate, the one DATE column declared required. Its getter calls getDate
         * directly. The nine later date keys, T through c0, are first tested with isNull so that
         * an empty column comes back as null.
         */
        long r;
        long s;
        long t;
        long u;
        long v;
        long w;
        long x;
        long y;
        /**
         * Key for numRequesterFriendsAmongstMembers. The column is a 64-bit INTEGER but the Java
         * accessors use int, so the getter narrows the stored long and the setter widens the int
         * before writing.
         */
        long z;
        long A;
        long B;
        long C;
        long D;
        long E;
        long F;
        /**
         * Key for members, the only link-list column of the table. copy fills it through the
         * managed RealmList after the row exists. update instead hands a finished list to the
         * builder with addObjectList, in the same pass as the scalar columns.
         */
        long G;
        long H;
        long I;
        long J;
        long K;
        long L;
        long M;
        /**
         * Key for latE6. Like O for lonE6, it is a 64-bit INTEGER column behind int accessors, so
         * every value written through the int setter fits the cast back in the getter.
         */
        long N;
        long O;
        /**
         * Key for syncStatusValue, an indexed INTEGER column read and written through a short
         * accessor. Only the low 16 bits survive the read, which is why values outside the short
         * range change on the way back.
         */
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

        /**
         * Each key is looked up by field name in the RCommunity schema. The 51 passed to super
         * equals the number of addColumnDetails calls below and has to change with them.
         */
        RCommunityColumnInfo(OsSchemaInfo schemaInfo) {
            super(51);
            // The class name looked up here has to match the name given to
            // OsObjectSchemaInfo.Builder in createExpectedObjectSchemaInfo. Every addColumnDetails
            // call below resolves its key against this one object schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RCommunity");
            // Each call passes the Java field name and the stored column name, identical strings
            // for every field of this class, and returns the column key kept in the matching
            // field. Keys are resolved by name, so the order of these calls does not decide which
            // key a field receives.
            this.e = addColumnDetails("communityId", "communityId", objectSchemaInfo);
            this.f = addColumnDetails("name", "name", objectSchemaInfo);
            this.g = addColumnDetails("languageValue", "languageValue", objectSchemaInfo);
            this.h = addColumnDetails("imageId", "imageId", objectSchemaInfo);
            this.i = addColumnDetails("personasCSV", "personasCSV", objectSchemaInfo);
            this.j = addColumnDetails("numMembers", "numMembers", objectSchemaInfo);
            this.k = addColumnDetails("numJots", "numJots", objectSchemaInfo);
            this.l = addColumnDetails("rank", "rank", objectSchemaInfo);
            this.m = addColumnDetails("description", "description", objectSchemaInfo);
            this.n = addColumnDetails("leadersCSV", "leadersCSV", objectSchemaInfo);
            this.o = addColumnDetails("topMembersCSV", "topMembersCSV", objectSchemaInfo);
            this.p = addColumnDetails("isAdult", "isAdult", objectSchemaInfo);
            this.q = addColumnDetails("isMature", "isMature", objectSchemaInfo);
            this.r = addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.s = addColumnDetails("creatorFirstName", "creatorFirstName", objectSchemaInfo);
            this.t = addColumnDetails("creatorLastName", "creatorLastName", objectSchemaInfo);
            this.u = addColumnDetails("creatorGenderValue", "creatorGenderValue", objectSchemaInfo);
            this.v = addColumnDetails("requesterIsMember", "requesterIsMember", objectSchemaInfo);
            this.w = addColumnDetails("requesterIsLeader", "requesterIsLeader", objectSchemaInfo);
            this.x = addColumnDetails("requesterRank", "requesterRank", objectSchemaInfo);
            this.y = addColumnDetails("mutedByRequester", "mutedByRequester", objectSchemaInfo);
            this.z = addColumnDetails("numRequesterFriendsAmongstMembers", "numRequesterFriendsAmongstMembers", objectSchemaInfo);
            this.A = addColumnDetails("numJotsSinceLastVisit", "numJotsSinceLastVisit", objectSchemaInfo);
            this.B = addColumnDetails("numCommentsSinceLastVisit", "numCommentsSinceLastVisit", objectSchemaInfo);
            this.C = addColumnDetails("announcementOnly", "announcementOnly", objectSchemaInfo);
            this.D = addColumnDetails("invitationOnly", "invitationOnly", objectSchemaInfo);
            this.E = addColumnDetails("leaderOnlyInvite", "leaderOnlyInvite", objectSchemaInfo);
            this.F = addColumnDetails("requesterIsBanned", "requesterIsBanned", objectSchemaInfo);
            this.G = addColumnDetails("members", "members", objectSchemaInfo);
            this.H = addColumnDetails("locationId", "locationId", objectSchemaInfo);
            this.I = addColumnDetails("city", "city", objectSchemaInfo);
            this.J = addColumnDetails("country", "country", objectSchemaInfo);
            this.K = addColumnDetails("countryCode", "countryCode", objectSchemaInfo);
            this.L = addColumnDetails("state", "state", objectSchemaInfo);
            this.M = addColumnDetails("stateShort", "stateShort", objectSchemaInfo);
            this.N = addColumnDetails("latE6", "latE6", objectSchemaInfo);
            this.O = addColumnDetails("lonE6", "lonE6", objectSchemaInfo);
            this.P = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.Q = addColumnDetails("topCommunityPersonasCSV", "topCommunityPersonasCSV", objectSchemaInfo);
            this.R = addColumnDetails("bannedMembersCSV", "bannedMembersCSV", objectSchemaInfo);
            this.S = addColumnDetails("hasUnreadContent", "hasUnreadContent", objectSchemaInfo);
            this.T = addColumnDetails("lastJotAdded", "lastJotAdded", objectSchemaInfo);
            this.U = addColumnDetails("lastJotCommented", "lastJotCommented", objectSchemaInfo);
            this.V = addColumnDetails("lastMemberAdded", "lastMemberAdded", objectSchemaInfo);
            this.W = addColumnDetails("lastChatAdded", "lastChatAdded", objectSchemaInfo);
            this.X = addColumnDetails("lastDetailSync", "lastDetailSync", objectSchemaInfo);
            this.Y = addColumnDetails("lastLightSync", "lastLightSync", objectSchemaInfo);
            this.Z = addColumnDetails("lastVisitByRequester", "lastVisitByRequester", objectSchemaInfo);
            this.a0 = addColumnDetails("lastVisitJotsByRequester", "lastVisitJotsByRequester", objectSchemaInfo);
            this.b0 = addColumnDetails("lastVisitMembersByRequester", "lastVisitMembersByRequester", objectSchemaInfo);
            this.c0 = addColumnDetails("lastVisitChatByRequester", "lastVisitChatByRequester", objectSchemaInfo);
        }

        /**
         * Copies every key from src to dst. Both must be instances of a, or the casts throw
         * ClassCastException. A key added to a must also be copied here, or dst keeps its old
         * value.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RCommunityColumnInfo srcInfo = (RCommunityColumnInfo) src;
            final RCommunityColumnInfo dstInfo = (RCommunityColumnInfo) dst;
            // Every assignment copies a key as a plain long. Afterwards dst holds the same column
            // keys as src, and no schema lookup is repeated.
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
            dstInfo.q = srcInfo.q;
            dstInfo.r = srcInfo.r;
            dstInfo.s = srcInfo.s;
            dstInfo.t = srcInfo.t;
            dstInfo.u = srcInfo.u;
            dstInfo.v = srcInfo.v;
            dstInfo.w = srcInfo.w;
            dstInfo.x = srcInfo.x;
            dstInfo.y = srcInfo.y;
            dstInfo.z = srcInfo.z;
            dstInfo.A = srcInfo.A;
            dstInfo.B = srcInfo.B;
            dstInfo.C = srcInfo.C;
            dstInfo.D = srcInfo.D;
            dstInfo.E = srcInfo.E;
            dstInfo.F = srcInfo.F;
            dstInfo.G = srcInfo.G;
            dstInfo.H = srcInfo.H;
            dstInfo.I = srcInfo.I;
            dstInfo.J = srcInfo.J;
            dstInfo.K = srcInfo.K;
            dstInfo.L = srcInfo.L;
            dstInfo.M = srcInfo.M;
            dstInfo.N = srcInfo.N;
            dstInfo.O = srcInfo.O;
            dstInfo.P = srcInfo.P;
            dstInfo.Q = srcInfo.Q;
            dstInfo.R = srcInfo.R;
            dstInfo.S = srcInfo.S;
            dstInfo.T = srcInfo.T;
            dstInfo.U = srcInfo.U;
            dstInfo.V = srcInfo.V;
            dstInfo.W = srcInfo.W;
            dstInfo.X = srcInfo.X;
            dstInfo.Y = srcInfo.Y;
            dstInfo.Z = srcInfo.Z;
            dstInfo.a0 = srcInfo.a0;
            dstInfo.b0 = srcInfo.b0;
            dstInfo.c0 = srcInfo.c0;
        }
    }

    /**
     * Built once when com_hello_hello_models_realm_RCommunityRealmProxy loads. h() returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the realm, the row and the construction flags of this proxy. It is assigned only in
     * realm$injectObjectContext, and every accessor, equals and hashCode dereference it without a
     * null test, so a proxy whose context was never injected fails with NullPointerException on
     * first use.
     */
    private ProxyState<RCommunity> c;
    /**
     * Column keys for the RCommunity table, taken from the object context at injection time. Every
     * accessor indexes the row with one of its fields, so these keys must belong to the same table
     * as the row held in c.
     */
    private RCommunityColumnInfo b;
    /**
     * Cached wrapper around the members link list of this row. It starts as null, is filled by the
     * first realmGet$members call, including the one made by toString, and is never reset
     * afterwards.
     */
    private RealmList<RCommunityMember> d;

    /**
     * Package-private, so the only callers are inside io.realm. Here these are newProxyInstance
     * and copyOrUpdate, and each of them fills BaseRealm.objectContext before calling this
     * constructor.
     */
    com_hello_hello_models_realm_RCommunityRealmProxy() {
        // c is not assigned in this body, so realm$injectObjectContext must already have run while
        // the RCommunity part was being built, or this call throws NullPointerException. Every
        // setter branches on c.isUnderConstruction(), so this call decides which of their two
        // paths later writes take.
        c.setConstructionFinished();
    }

    /**
     * Returns at once if c is already set, so a second call keeps the first realm, row and column
     * info. The column info taken from the context is cast to a, so the context must carry info
     * built for RCommunity.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.c != null) {
            return;
        }
        // The context holds the realm, the row, the column info and two flags. The calling factory
        // sets them just before the constructor runs, and both factories in this class clear the
        // context again right after construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.b = (RCommunityColumnInfo) context.getColumnInfo();
        // The ProxyState is created with this proxy as its owner before its realm and row are set.
        // The four calls below then fix the row that this object stays bound to for its whole
        // life.
        this.c = new ProxyState<RCommunity>(this);
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        // Both factories here pass false. Any setter reached while construction is still in
        // progress therefore returns at once, so it cannot overwrite the stored row with a field
        // default.
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The exclude set is read only by realmSet$members. Both factories here pass an empty
        // list, so in these flows it never makes that setter skip its work.
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$communityId() {
        // Every getter in this class calls c.getRealm$realm().checkIfValid() before touching the row, and so does every
        // write in the c.isUnderConstruction() false branch. New accessors should keep the same order.
        c.getRealm$realm().checkIfValid();
        // communityId is declared nullable in g(), so this can return null; d looks up such rows
        // with table.d.
        return c.getRow$realm().getString(b.e);
    }

    /**
     * Never stores the value. When c.isUnderConstruction() is true the call returns without effect; otherwise it
     * throws RealmException after c.getRealm$realm().checkIfValid().
     */
    @Override
    public void realmSet$communityId(String value) {
        // The primary key cannot be changed on a managed object
        if (!c.isUnderConstruction()) {
            c.getRealm$realm().checkIfValid();
            // checkIfValid runs before the throw. On a realm that is no longer usable, that
            // problem is reported ahead of the primary key message.
            throw new RealmException("Primary key field 'communityId' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$name() {
        c.getRealm$realm().checkIfValid();
        // No isNull test is made here because name is declared required in the schema. The same
        // holds for imageId, description, createdDate and the three creator fields.
        return c.getRow$realm().getString(b.f);
    }

    @Override
    public void realmSet$name(String value) {
        // Each setter has two paths. When c.isUnderConstruction() is true, the write goes through the table with
        // row.getObjectKey() as the key, and a false c.getAcceptDefaultValue$realm() skips it. Otherwise c.getRealm$realm().checkIfValid() runs first and the
        // value is written on the row itself.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            // name is declared required in g(). Null is rejected in both paths before anything is
            // written, so a failed call leaves the stored value unchanged.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            // The write goes through the table, using the row's object key rather than the row
            // object itself. The trailing true marks it as a default-value write, which is how
            // writes made during construction differ from ordinary ones.
            row.getTable().setString(b.f, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            // This is the ordinary managed write, made directly on the row once both the validity
            // check and the null test have passed.
            c.getRow$realm().setString(b.f, value);
        }
    }

    @Override
    public String realmGet$languageValue() {
        c.getRealm$realm().checkIfValid();
        // This column is nullable. A cleared value comes back as null, and toString prints it as
        // the text null.
        return c.getRow$realm().getString(b.g);
    }

    @Override
    public void realmSet$languageValue(String value) {
        // This column is nullable. Null clears the value, through E in the first path and J in the
        // second, instead of throwing.
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                // During construction a null value clears the column through the table, again
                // flagged with the trailing true as a default-value write.
                row.getTable().setNull(b.g, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.g, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.g);
            } else {
                c.getRow$realm().setString(b.g, value);
            }
        }
    }

    @Override
    public String realmGet$imageId() {
        c.getRealm$realm().checkIfValid();
        // imageId is required but not indexed, unlike name. Its getter reads without a null test,
        // and its setter rejects null in both paths before writing.
        return c.getRow$realm().getString(b.h);
    }

    @Override
    public void realmSet$imageId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageId' to null.");
            }
            row.getTable().setString(b.h, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageId' to null.");
            }
            c.getRow$realm().setString(b.h, value);
        }
    }

    @Override
    public String realmGet$personasCSV() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.i);
    }

    @Override
    public void realmSet$personasCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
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

    @Override
    public long realmGet$numMembers() {
        c.getRealm$realm().checkIfValid();
        // Returns the stored 64-bit value as it is. numMembers is a long on both the Java side and
        // in the column, so no narrowing happens, unlike the int and short accessors further down.
        return c.getRow$realm().getLong(b.j);
    }

    /**
     * No range check is made; any long, including negative values, is stored as given.
     */
    @Override
    public void realmSet$numMembers(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.j, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.j, value);
        }
    }

    @Override
    public long realmGet$numJots() {
        c.getRealm$realm().checkIfValid();
        // numJots is a plain INTEGER column without an index. The getter returns exactly the long
        // that the setter last wrote.
        return c.getRow$realm().getLong(b.k);
    }

    @Override
    public void realmSet$numJots(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.k, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.k, value);
        }
    }

    @Override
    public long realmGet$rank() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getLong(b.l);
    }

    @Override
    public void realmSet$rank(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.l, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.l, value);
        }
    }

    @Override
    public String realmGet$description() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.m);
    }

    @Override
    public void realmSet$description(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'description' to null.");
            }
            row.getTable().setString(b.m, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'description' to null.");
            }
            c.getRow$realm().setString(b.m, value);
        }
    }

    @Override
    public String realmGet$leadersCSV() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.n);
    }

    @Override
    public void realmSet$leadersCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.n, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.n, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.n);
            } else {
                c.getRow$realm().setString(b.n, value);
            }
        }
    }

    @Override
    public String realmGet$topMembersCSV() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.o);
    }

    @Override
    public void realmSet$topMembersCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.o, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.o, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.o);
            } else {
                c.getRow$realm().setString(b.o, value);
            }
        }
    }

    @Override
    public boolean realmGet$isAdult() {
        c.getRealm$realm().checkIfValid();
        // Boolean columns are declared required in the schema, so getBoolean is called without any
        // isNull test.
        return c.getRow$realm().getBoolean(b.p);
    }

    @Override
    public void realmSet$isAdult(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            // Booleans have no null case. The two setter paths therefore differ only in how the
            // write is routed, not in any check on the value.
            row.getTable().setBoolean(b.p, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.p, value);
        }
    }

    @Override
    public boolean realmGet$isMature() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.q);
    }

    @Override
    public void realmSet$isMature(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.q, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.q, value);
        }
    }

    @Override
    public Date realmGet$createdDate() {
        c.getRealm$realm().checkIfValid();
        // getDate is called without an isNull test. The getter relies on the required column
        // always holding a value.
        return c.getRow$realm().getDate(b.r);
    }

    /**
     * createdDate is the only required date. Null throws in both paths, while the other dates
     * accept null and clear the column.
     */
    @Override
    public void realmSet$createdDate(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            row.getTable().setDate(b.r, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            }
            c.getRow$realm().setDate(b.r, value);
        }
    }

    @Override
    public String realmGet$creatorFirstName() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.s);
    }

    @Override
    public void realmSet$creatorFirstName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorFirstName' to null.");
            }
            row.getTable().setString(b.s, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorFirstName' to null.");
            }
            c.getRow$realm().setString(b.s, value);
        }
    }

    @Override
    public String realmGet$creatorLastName() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.t);
    }

    @Override
    public void realmSet$creatorLastName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorLastName' to null.");
            }
            row.getTable().setString(b.t, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorLastName' to null.");
            }
            c.getRow$realm().setString(b.t, value);
        }
    }

    @Override
    public String realmGet$creatorGenderValue() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.u);
    }

    @Override
    public void realmSet$creatorGenderValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorGenderValue' to null.");
            }
            row.getTable().setString(b.u, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'creatorGenderValue' to null.");
            }
            c.getRow$realm().setString(b.u, value);
        }
    }

    @Override
    public boolean realmGet$requesterIsMember() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.v);
    }

    @Override
    public void realmSet$requesterIsMember(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.v, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.v, value);
        }
    }

    @Override
    public boolean realmGet$requesterIsLeader() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.w);
    }

    @Override
    public void realmSet$requesterIsLeader(boolean value) {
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

    @Override
    public long realmGet$requesterRank() {
        c.getRealm$realm().checkIfValid();
        // requesterRank is a non-indexed long. As with rank, the full 64-bit value passes through
        // unchanged in both directions.
        return c.getRow$realm().getLong(b.x);
    }

    @Override
    public void realmSet$requesterRank(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.x, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.x, value);
        }
    }

    @Override
    public boolean realmGet$mutedByRequester() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.y);
    }

    @Override
    public void realmSet$mutedByRequester(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.y, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.y, value);
        }
    }

    /**
     * The column is a 64-bit INTEGER and the cast keeps only the low 32 bits. A stored 2147483648
     * reads back as -2147483648.
     */
    @Override
    public int realmGet$numRequesterFriendsAmongstMembers() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.z);
    }

    /**
     * The int is widened to long, so every int value is stored exactly.
     */
    @Override
    public void realmSet$numRequesterFriendsAmongstMembers(int value) {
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

    @Override
    public long realmGet$numJotsSinceLastVisit() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getLong(b.A);
    }

    @Override
    public void realmSet$numJotsSinceLastVisit(long value) {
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

    @Override
    public long realmGet$numCommentsSinceLastVisit() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getLong(b.B);
    }

    @Override
    public void realmSet$numCommentsSinceLastVisit(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.B, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.B, value);
        }
    }

    @Override
    public boolean realmGet$announcementOnly() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.C);
    }

    @Override
    public void realmSet$announcementOnly(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.C, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.C, value);
        }
    }

    @Override
    public boolean realmGet$invitationOnly() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.D);
    }

    @Override
    public void realmSet$invitationOnly(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.D, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.D, value);
        }
    }

    @Override
    public boolean realmGet$leaderOnlyInvite() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.E);
    }

    @Override
    public void realmSet$leaderOnlyInvite(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.E, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.E, value);
        }
    }

    @Override
    public boolean realmGet$requesterIsBanned() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.F);
    }

    @Override
    public void realmSet$requesterIsBanned(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.F, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.F, value);
        }
    }

    /**
     * The RealmList is built on the first call and kept in d. Later calls return that same
     * instance.
     */
    @Override
    public RealmList<RCommunityMember> realmGet$members() {
        c.getRealm$realm().checkIfValid();
        if (d != null) {
            return d;
        }
        // getModelList on column G returns the native link list for this row. The RealmList wraps
        // it together with the member class and this realm, so reads and writes through d act on
        // the stored links.
        OsList osList = c.getRow$realm().getModelList(b.G);
        d = new RealmList<RCommunityMember>(RCommunityMember.class, osList, c.getRealm$realm());
        return d;
    }

    /**
     * Replaces the whole members list; it never merges. If the new list has the same length as the
     * stored one, each slot is overwritten in place. Any other length clears the stored list and
     * appends the items in order. Example: with 3 stored links, a value of 3 items gives three
     * in-place writes, while a value of 2 items gives one clear and two appends.
     */
    @Override
    public void realmSet$members(RealmList<RCommunityMember> value) {
        if (c.isUnderConstruction()) {
            // In this branch the call does nothing at all when c.getAcceptDefaultValue$realm() is false or when c.getExcludeFields$realm()
            // contains "members".
            if (!c.getAcceptDefaultValue$realm() || c.getExcludeFields$realm().contains("members")) {
                // Returning here leaves the stored links as they were. With the factories in this
                // file, acceptDefaultValue is false, so this branch returns on every call made
                // during construction.
                return;
            }
            // A new list is built only when value.isManaged() is false. Nulls and items that
            // RealmObject.isManaged reports as managed go in unchanged. Every other item is first
            // passed through realm.copyToRealmOrUpdate. The caller's list object is not modified; only the local
            // variable is rebound.
            if (value != null && !value.isManaged()) {
                // This cast requires c.getRealm$realm() to be a Realm here; any other BaseRealm subtype would
                // throw ClassCastException.
                Realm realm = (Realm) c.getRealm$realm();
                RealmList<RCommunityMember> original = value;
                value = new RealmList<RCommunityMember>();
                // Items keep their positions. Example: a list holding a managed m1 and an
                // unmanaged m2 becomes m1 followed by the managed result of copyOrUpdate for m2,
                // so both entries can be linked by row key below.
                for (RCommunityMember item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // This validity check runs on both paths, including the construction path, just before the
        // native list is fetched.
        c.getRealm$realm().checkIfValid();
        // The native list is fetched again from column G on every call. The cached d is neither
        // used here nor replaced.
        OsList links = c.getRow$realm().getModelList(b.G);
        // The length compared is links.X() of the stored list, not the size of the Java list
        // cached in d.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            // Index i of value overwrites index i of the stored list. The new order wins, and no
            // link is added or removed.
            for (int i = 0; i < objects; i++) {
                RCommunityMember linkedObject = value.get(i);
                // In both branches c.c runs on each element before that element's row key is read
                // and linked.
                c.checkValidObject(linkedObject);
                // Every element must be a RealmObjectProxy. A plain RCommunityMember fails this
                // cast with ClassCastException.
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // The stored list is cleared before the null check, so passing null leaves members
            // empty rather than unchanged.
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            // Items are appended in value's order after the clear, so the stored list ends with
            // exactly value.size() links. Example: 2 stored links and a value of 5 items give one
            // clear and five appends.
            for (int i = 0; i < objects; i++) {
                RCommunityMember linkedObject = value.get(i);
                c.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public String realmGet$locationId() {
        c.getRealm$realm().checkIfValid();
        // locationId is nullable and indexed. A null read here is a cleared column, not a missing
        // row.
        return c.getRow$realm().getString(b.H);
    }

    @Override
    public void realmSet$locationId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.H, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.H, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.H);
            } else {
                c.getRow$realm().setString(b.H, value);
            }
        }
    }

    @Override
    public String realmGet$city() {
        c.getRealm$realm().checkIfValid();
        // city is a nullable string without an index. Its setter clears the column on null instead
        // of throwing.
        return c.getRow$realm().getString(b.I);
    }

    @Override
    public void realmSet$city(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.I, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.I, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.I);
            } else {
                c.getRow$realm().setString(b.I, value);
            }
        }
    }

    @Override
    public String realmGet$country() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.J);
    }

    @Override
    public void realmSet$country(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.J, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.J, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.J);
            } else {
                c.getRow$realm().setString(b.J, value);
            }
        }
    }

    @Override
    public String realmGet$countryCode() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.K);
    }

    @Override
    public void realmSet$countryCode(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.K, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.K, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.K);
            } else {
                c.getRow$realm().setString(b.K, value);
            }
        }
    }

    @Override
    public String realmGet$state() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.L);
    }

    @Override
    public void realmSet$state(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.L, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.L, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.L);
            } else {
                c.getRow$realm().setString(b.L, value);
            }
        }
    }

    @Override
    public String realmGet$stateShort() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.M);
    }

    @Override
    public void realmSet$stateShort(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.M, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.M, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.M);
            } else {
                c.getRow$realm().setString(b.M, value);
            }
        }
    }

    /**
     * The cast to int keeps the low 32 bits of the stored value. Values written through the int
     * setter always read back unchanged.
     */
    @Override
    public int realmGet$latE6() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.N);
    }

    @Override
    public void realmSet$latE6(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.N, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            // The int is widened to long before it is stored. Example: -5 is written as the long
            // -5 and read back by the int getter as -5.
            c.getRow$realm().setLong(b.N, value);
        }
    }

    @Override
    public int realmGet$lonE6() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.O);
    }

    @Override
    public void realmSet$lonE6(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.O, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.O, value);
        }
    }

    /**
     * The cast to short keeps the low 16 bits. A stored 40000 reads back as -25536, that is 40000
     * - 65536.
     */
    @Override
    public short realmGet$syncStatusValue() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.P);
    }

    /**
     * The short is widened to long, so every short value is stored exactly.
     */
    @Override
    public void realmSet$syncStatusValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setLong(b.P, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.P, value);
        }
    }

    @Override
    public String realmGet$topCommunityPersonasCSV() {
        c.getRealm$realm().checkIfValid();
        // topCommunityPersonasCSV is nullable and not indexed, the same as bannedMembersCSV below
        // it.
        return c.getRow$realm().getString(b.Q);
    }

    @Override
    public void realmSet$topCommunityPersonasCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.Q, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.Q, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.Q);
            } else {
                c.getRow$realm().setString(b.Q, value);
            }
        }
    }

    @Override
    public String realmGet$bannedMembersCSV() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.R);
    }

    @Override
    public void realmSet$bannedMembersCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.R, row.getObjectKey(), true);
            } else {
                row.getTable().setString(b.R, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.R);
            } else {
                c.getRow$realm().setString(b.R, value);
            }
        }
    }

    @Override
    public boolean realmGet$hasUnreadContent() {
        c.getRealm$realm().checkIfValid();
        // hasUnreadContent is the last indexed property in the schema. Reading it works like any
        // other required boolean.
        return c.getRow$realm().getBoolean(b.S);
    }

    @Override
    public void realmSet$hasUnreadContent(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            row.getTable().setBoolean(b.S, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.S, value);
        }
    }

    /**
     * Nullable dates are checked with c.getRow$realm().w before the read, so an empty column returns null.
     * createdDate is declared required and is read without this check.
     */
    @Override
    public Date realmGet$lastJotAdded() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.T)) {
            return null;
        }
        // This line is reached only for a column that holds a value, so getDate never meets an
        // empty column here.
        return c.getRow$realm().getDate(b.T);
    }

    /**
     * A null date clears the column, through E when c.isUnderConstruction() is true and J otherwise.
     */
    @Override
    public void realmSet$lastJotAdded(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.T, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.T, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.T);
            } else {
                c.getRow$realm().setDate(b.T, value);
            }
        }
    }

    @Override
    public Date realmGet$lastJotCommented() {
        c.getRealm$realm().checkIfValid();
        // Same pattern as lastJotAdded. An empty column returns null before getDate is called.
        if (c.getRow$realm().isNull(b.U)) {
            return null;
        }
        return c.getRow$realm().getDate(b.U);
    }

    @Override
    public void realmSet$lastJotCommented(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.U, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.U, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.U);
            } else {
                c.getRow$realm().setDate(b.U, value);
            }
        }
    }

    @Override
    public Date realmGet$lastMemberAdded() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.V)) {
            return null;
        }
        return c.getRow$realm().getDate(b.V);
    }

    @Override
    public void realmSet$lastMemberAdded(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.V, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.V, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.V);
            } else {
                c.getRow$realm().setDate(b.V, value);
            }
        }
    }

    @Override
    public Date realmGet$lastChatAdded() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.W)) {
            return null;
        }
        return c.getRow$realm().getDate(b.W);
    }

    @Override
    public void realmSet$lastChatAdded(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.W, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.W, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.W);
            } else {
                c.getRow$realm().setDate(b.W, value);
            }
        }
    }

    @Override
    public Date realmGet$lastDetailSync() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.X)) {
            return null;
        }
        return c.getRow$realm().getDate(b.X);
    }

    @Override
    public void realmSet$lastDetailSync(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.X, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.X, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.X);
            } else {
                c.getRow$realm().setDate(b.X, value);
            }
        }
    }

    @Override
    public Date realmGet$lastLightSync() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.Y)) {
            return null;
        }
        return c.getRow$realm().getDate(b.Y);
    }

    @Override
    public void realmSet$lastLightSync(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.Y, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.Y, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.Y);
            } else {
                c.getRow$realm().setDate(b.Y, value);
            }
        }
    }

    @Override
    public Date realmGet$lastVisitByRequester() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.Z)) {
            return null;
        }
        return c.getRow$realm().getDate(b.Z);
    }

    @Override
    public void realmSet$lastVisitByRequester(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.Z, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.Z, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.Z);
            } else {
                c.getRow$realm().setDate(b.Z, value);
            }
        }
    }

    @Override
    public Date realmGet$lastVisitJotsByRequester() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.a0)) {
            return null;
        }
        return c.getRow$realm().getDate(b.a0);
    }

    @Override
    public void realmSet$lastVisitJotsByRequester(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.a0, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.a0, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.a0);
            } else {
                c.getRow$realm().setDate(b.a0, value);
            }
        }
    }

    @Override
    public Date realmGet$lastVisitMembersByRequester() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.b0)) {
            return null;
        }
        return c.getRow$realm().getDate(b.b0);
    }

    @Override
    public void realmSet$lastVisitMembersByRequester(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.b0, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.b0, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.b0);
            } else {
                c.getRow$realm().setDate(b.b0, value);
            }
        }
    }

    @Override
    public Date realmGet$lastVisitChatByRequester() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.c0)) {
            return null;
        }
        return c.getRow$realm().getDate(b.c0);
    }

    @Override
    public void realmSet$lastVisitChatByRequester(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.c0, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(b.c0, row.getObjectKey(), value, true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.c0);
            } else {
                // A non-null date is written directly on the row once the validity check has
                // passed.
                c.getRow$realm().setDate(b.c0, value);
            }
        }
    }

    /**
     * Declares the 51 persisted properties in the same order as the keys in a. The boolean right
     * after the type is true only for communityId, the field d uses for its primary key lookup.
     * The last boolean is true for the fields whose setters reject null and for every primitive
     * field. It is false for every nullable string and date.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 51 here must match the properties declared below: 50 builder.b calls plus the
        // members link.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RCommunity", false, 51, 0);
        // communityId is the primary key and is not required, so null is a valid key. copyOrUpdate
        // therefore searches with findFirstNull when the source id is null.
        builder.addPersistedProperty("", "communityId", RealmFieldType.STRING, true, false, false);
        // Of the three booleans, the middle one marks an index. It is true for twelve properties:
        // name, languageValue, personasCSV, numMembers, rank, description, topMembersCSV,
        // requesterIsMember, requesterIsLeader, locationId, syncStatusValue and hasUnreadContent.
        builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "languageValue", RealmFieldType.STRING, false, true, false);
        // imageId is required but not indexed. Its setter throws on null in both paths to match
        // this declaration.
        builder.addPersistedProperty("", "imageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "personasCSV", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "numMembers", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "numJots", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "rank", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "leadersCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "topMembersCSV", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "isAdult", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isMature", RealmFieldType.BOOLEAN, false, false, true);
        // createdDate is the only DATE property declared required. Ten DATE properties follow near
        // the end, each with the required flag false.
        builder.addPersistedProperty("", "createdDate", RealmFieldType.DATE, false, false, true);
        builder.addPersistedProperty("", "creatorFirstName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "creatorLastName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "creatorGenderValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "requesterIsMember", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "requesterIsLeader", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "requesterRank", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "mutedByRequester", RealmFieldType.BOOLEAN, false, false, true);
        // Declared INTEGER although the accessors use int. latE6 and lonE6 do the same, and
        // syncStatusValue uses short over the same kind of column.
        builder.addPersistedProperty("", "numRequesterFriendsAmongstMembers", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numJotsSinceLastVisit", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numCommentsSinceLastVisit", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "announcementOnly", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "invitationOnly", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "leaderOnlyInvite", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "requesterIsBanned", RealmFieldType.BOOLEAN, false, false, true);
        // members is the only link column. It is declared with builder.a and names
        // RCommunityMember as its target class.
        builder.addPersistedLinkProperty("", "members", RealmFieldType.LIST, "RCommunityMember");
        // locationId is one of four indexed nullable strings, along with languageValue,
        // personasCSV and topMembersCSV.
        builder.addPersistedProperty("", "locationId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "city", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "country", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "countryCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "state", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "stateShort", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "latE6", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lonE6", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "topCommunityPersonasCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "bannedMembersCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "hasUnreadContent", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "lastJotAdded", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastJotCommented", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastMemberAdded", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastChatAdded", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastDetailSync", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastLightSync", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastVisitByRequester", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastVisitJotsByRequester", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastVisitMembersByRequester", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "lastVisitChatByRequester", RealmFieldType.DATE, false, false, false);
        // build() produces the schema object that the static field keeps.
        // getExpectedObjectSchemaInfo hands out that same instance on every call.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    // Inserts a new managed copy of the given object
    public static RCommunity copy(Realm realm, RCommunityColumnInfo columnInfo, RCommunity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already copied during this call returns its earlier copy, so a community
        // reached twice in one graph gets a single row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RCommunity) cachedRealmObject;
        }
        // The RCommunity table of the target realm. The builder collects one value per column key
        // and inserts them together as one new object.
        Table table = realm.getTable(RCommunity.class);
        // Every column except members is set from newObject's getters. Members (column G) is not
        // part of the builder here; it is filled through the managed list after the row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // communityId goes into the builder too, so the new row carries the source's primary key.
        // This method does not search for a stored row with the same key; that search happens only
        // in copyOrUpdate.
        builder.addString(columnInfo.e, newObject.realmGet$communityId());
        builder.addString(columnInfo.f, newObject.realmGet$name());
        builder.addString(columnInfo.g, newObject.realmGet$languageValue());
        builder.addString(columnInfo.h, newObject.realmGet$imageId());
        builder.addString(columnInfo.i, newObject.realmGet$personasCSV());
        builder.addInteger(columnInfo.j, newObject.realmGet$numMembers());
        builder.addInteger(columnInfo.k, newObject.realmGet$numJots());
        builder.addInteger(columnInfo.l, newObject.realmGet$rank());
        builder.addString(columnInfo.m, newObject.realmGet$description());
        builder.addString(columnInfo.n, newObject.realmGet$leadersCSV());
        builder.addString(columnInfo.o, newObject.realmGet$topMembersCSV());
        builder.addBoolean(columnInfo.p, newObject.realmGet$isAdult());
        builder.addBoolean(columnInfo.q, newObject.realmGet$isMature());
        builder.addDate(columnInfo.r, newObject.realmGet$createdDate());
        builder.addString(columnInfo.s, newObject.realmGet$creatorFirstName());
        builder.addString(columnInfo.t, newObject.realmGet$creatorLastName());
        builder.addString(columnInfo.u, newObject.realmGet$creatorGenderValue());
        builder.addBoolean(columnInfo.v, newObject.realmGet$requesterIsMember());
        builder.addBoolean(columnInfo.w, newObject.realmGet$requesterIsLeader());
        builder.addInteger(columnInfo.x, newObject.realmGet$requesterRank());
        builder.addBoolean(columnInfo.y, newObject.realmGet$mutedByRequester());
        builder.addInteger(columnInfo.z, newObject.realmGet$numRequesterFriendsAmongstMembers());
        builder.addInteger(columnInfo.A, newObject.realmGet$numJotsSinceLastVisit());
        builder.addInteger(columnInfo.B, newObject.realmGet$numCommentsSinceLastVisit());
        builder.addBoolean(columnInfo.C, newObject.realmGet$announcementOnly());
        builder.addBoolean(columnInfo.D, newObject.realmGet$invitationOnly());
        builder.addBoolean(columnInfo.E, newObject.realmGet$leaderOnlyInvite());
        builder.addBoolean(columnInfo.F, newObject.realmGet$requesterIsBanned());
        builder.addString(columnInfo.H, newObject.realmGet$locationId());
        builder.addString(columnInfo.I, newObject.realmGet$city());
        builder.addString(columnInfo.J, newObject.realmGet$country());
        builder.addString(columnInfo.K, newObject.realmGet$countryCode());
        builder.addString(columnInfo.L, newObject.realmGet$state());
        builder.addString(columnInfo.M, newObject.realmGet$stateShort());
        builder.addInteger(columnInfo.N, newObject.realmGet$latE6());
        builder.addInteger(columnInfo.O, newObject.realmGet$lonE6());
        builder.addInteger(columnInfo.P, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.Q, newObject.realmGet$topCommunityPersonasCSV());
        builder.addString(columnInfo.R, newObject.realmGet$bannedMembersCSV());
        builder.addBoolean(columnInfo.S, newObject.realmGet$hasUnreadContent());
        builder.addDate(columnInfo.T, newObject.realmGet$lastJotAdded());
        builder.addDate(columnInfo.U, newObject.realmGet$lastJotCommented());
        builder.addDate(columnInfo.V, newObject.realmGet$lastMemberAdded());
        builder.addDate(columnInfo.W, newObject.realmGet$lastChatAdded());
        builder.addDate(columnInfo.X, newObject.realmGet$lastDetailSync());
        builder.addDate(columnInfo.Y, newObject.realmGet$lastLightSync());
        builder.addDate(columnInfo.Z, newObject.realmGet$lastVisitByRequester());
        builder.addDate(columnInfo.a0, newObject.realmGet$lastVisitJotsByRequester());
        builder.addDate(columnInfo.b0, newObject.realmGet$lastVisitMembersByRequester());
        builder.addDate(columnInfo.c0, newObject.realmGet$lastVisitChatByRequester());
        // createNewObject inserts the row from the collected values and returns its Row.
        // newProxyInstance wraps that Row in a new proxy that uses the realm's own column info.
        com_hello_hello_models_realm_RCommunityRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // The copy is registered before members are copied, so a member that refers back to this
        // community finds managedCopy in the cache instead of inserting the community again.
        cache.put(newObject, managedCopy);

        // Read from the source object, which may be unmanaged, so its list can mix managed members
        // with ones not yet in the realm.
        RealmList<RCommunityMember> membersList = newObject.realmGet$members();
        // A null source list leaves the new row's members untouched. Otherwise the managed list is
        // cleared and refilled in the order of newObject's list.
        if (membersList != null) {
            // realmGet$members on the new proxy creates and caches its d list, which is then used
            // for the writes below.
            RealmList<RCommunityMember> membersManagedList = managedCopy.realmGet$members();
            // Cleared before filling, so the row ends with exactly the source items, in source
            // order.
            membersManagedList.clear();
            for (int i = 0; i < membersList.size(); i++) {
                RCommunityMember membersItem = membersList.get(i);
                // A hit means this member was already handled in the current operation, either
                // through this community or through another object that shares the cache, so its
                // managed copy is linked directly.
                RCommunityMember cachedMember = (RCommunityMember) cache.get(membersItem);
                if (cachedMember != null) {
                    membersManagedList.add(cachedMember);
                } else {
                    // Members not yet in the cache go through com_hello_hello_models_realm_RCommunityMemberRealmProxy.d with the same update flag and
                    // the same cache, so a member shared by several communities is copied once.
                    membersManagedList.add(com_hello_hello_models_realm_RCommunityMemberRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RCommunityMemberRealmProxy.RCommunityMemberColumnInfo) realm.getSchema().getColumnInfo(RCommunityMember.class), membersItem, update, cache, flags));
                }
            }
        }
        // Returns the managed proxy. The source object's fields and its members list are not
        // written to.
        return managedCopy;
    }

    // Returns the object itself if it already belongs to this realm, else updates the stored object with the same primary key or inserts a copy
    public static RCommunity copyOrUpdate(Realm realm, RCommunityColumnInfo columnInfo, RCommunity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this early return, so a frozen RCommunity always goes through the
        // cache and the insert-or-update path below.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose state holds no realm skips both checks below and continues to the
            // cache and copy path, like an unmanaged object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // An object whose realm has a different threadId is rejected before anything is read from
                // it or cached.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same threadId and same file path means the object already lives in this realm. It is
                // returned as it is, with no copy and no update.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched before the cache check but used only when update is true and a stored row
        // matches.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit returns whatever was produced for this source earlier in the same operation,
        // whether by an insert or by an update.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RCommunity) cachedRealmObject;
        }
        com_hello_hello_models_realm_RCommunityRealmProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            // The table and the primary key search are touched only in update mode.
            Table table = realm.getTable(RCommunity.class);
            long pkColumn = columnInfo.e;
            String primaryKey = object.realmGet$communityId();
            long objectKey;
            // A null primary key is looked up with table.d instead of table.e. Both results are
            // compared against -1 for "no row".
            if (primaryKey == null) {
                objectKey = table.findFirstNull(pkColumn);
            } else {
                // Example: communityId c1 stored at object key 7 gives objectKey 7 and leads to
                // update. An id that is not stored gives -1 and leads to copy.
                objectKey = table.findFirstString(pkColumn, primaryKey);
            }
            // -1 means no stored row has this primary key, so the object is inserted instead.
            if (objectKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The matched row is bound into objectContext before new com_hello_hello_models_realm_RCommunityRealmProxy(), and
                    // objectContext.clear() runs in finally, so the context is reset even if creating
                    // the proxy throws. a() reads its realm, row and column info from BaseRealm.s,
                    // which is the object filled here.
                    objectContext.set(realm, table.getUncheckedRow(objectKey), columnInfo, false, Collections.emptyList());
                    realmObject = new com_hello_hello_models_realm_RCommunityRealmProxy();
                    // The proxy is cached before j runs. A member graph that leads back to this
                    // community then reuses this proxy instead of starting a second update.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                // This is the only place where canUpdate becomes true, because update is true on
                // this branch.
                canUpdate = update;
            }
        } else {
            // update is false here, so canUpdate is false and copy runs without any search.
            canUpdate = update;
        }
        // When update is false, the object is always inserted through c. When update is true, j
        // overwrites the stored row only if a row with the same primary key was found. With no
        // match (objectKey -1) the call falls back to c, which still receives update true and
        // passes it on to the members.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static RCommunityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a new key table from the given schema. The RCommunity object schema must be
        // present in it, since the constructor looks it up by name.
        return new RCommunityColumnInfo(schemaInfo);
    }

    /**
     * Copies a managed RCommunity into a new unmanaged one, following members up to maxDepth
     * levels. Returns null when realmObject is null or currentDepth is past maxDepth.
     */
    public static RCommunity createDetachedCopy(RCommunity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example with maxDepth 1: the community is copied at depth 0 and its members at depth 1.
        // Anything those members lead to would be requested at depth 2 and comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed source to its detached copy and to the lowest depth at which
        // that copy was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RCommunity unmanagedObject;
        if (cachedObject == null) {
            // Not cached yet: create a blank object, cache it and fill it below.
            unmanagedObject = new RCommunity();
            // The empty object is cached before its fields are filled. A member graph that leads
            // back here then returns this same object and the recursion ends.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                // Already cached at this depth or a lower one.
                return (RCommunity) cachedObject.object;
            }
            // Cached at a greater depth: refill it and record the lower depth.
            unmanagedObject = (RCommunity) cachedObject.object;
            // Example: a community first met at depth 2 with maxDepth 2 gets null members. Met
            // again at depth 1, it is refilled here and its members are copied one level further.
            cachedObject.minDepth = currentDepth;
        }
        // realmObject has to be a managed proxy at this point; the cast throws ClassCastException
        // otherwise.
        Realm managedRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // unmanagedObject is a plain RCommunity, so these setters are the base class's own. They
        // store into its fields, not into a row.
        unmanagedObject.realmSet$communityId(realmObject.realmGet$communityId());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$languageValue(realmObject.realmGet$languageValue());
        unmanagedObject.realmSet$imageId(realmObject.realmGet$imageId());
        unmanagedObject.realmSet$personasCSV(realmObject.realmGet$personasCSV());
        unmanagedObject.realmSet$numMembers(realmObject.realmGet$numMembers());
        unmanagedObject.realmSet$numJots(realmObject.realmGet$numJots());
        unmanagedObject.realmSet$rank(realmObject.realmGet$rank());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$leadersCSV(realmObject.realmGet$leadersCSV());
        unmanagedObject.realmSet$topMembersCSV(realmObject.realmGet$topMembersCSV());
        unmanagedObject.realmSet$isAdult(realmObject.realmGet$isAdult());
        unmanagedObject.realmSet$isMature(realmObject.realmGet$isMature());
        unmanagedObject.realmSet$createdDate(realmObject.realmGet$createdDate());
        unmanagedObject.realmSet$creatorFirstName(realmObject.realmGet$creatorFirstName());
        unmanagedObject.realmSet$creatorLastName(realmObject.realmGet$creatorLastName());
        unmanagedObject.realmSet$creatorGenderValue(realmObject.realmGet$creatorGenderValue());
        unmanagedObject.realmSet$requesterIsMember(realmObject.realmGet$requesterIsMember());
        unmanagedObject.realmSet$requesterIsLeader(realmObject.realmGet$requesterIsLeader());
        unmanagedObject.realmSet$requesterRank(realmObject.realmGet$requesterRank());
        unmanagedObject.realmSet$mutedByRequester(realmObject.realmGet$mutedByRequester());
        unmanagedObject.realmSet$numRequesterFriendsAmongstMembers(realmObject.realmGet$numRequesterFriendsAmongstMembers());
        unmanagedObject.realmSet$numJotsSinceLastVisit(realmObject.realmGet$numJotsSinceLastVisit());
        unmanagedObject.realmSet$numCommentsSinceLastVisit(realmObject.realmGet$numCommentsSinceLastVisit());
        unmanagedObject.realmSet$announcementOnly(realmObject.realmGet$announcementOnly());
        unmanagedObject.realmSet$invitationOnly(realmObject.realmGet$invitationOnly());
        unmanagedObject.realmSet$leaderOnlyInvite(realmObject.realmGet$leaderOnlyInvite());
        unmanagedObject.realmSet$requesterIsBanned(realmObject.realmGet$requesterIsBanned());

        // Deep copy of members
        if (currentDepth == maxDepth) {
            // At the depth limit members is set to null, not to an empty list. Example: with
            // maxDepth 0 the copy has null members. With maxDepth 1 each member is handed to com_hello_hello_models_realm_RCommunityMemberRealmProxy.f
            // at depth 1.
            unmanagedObject.realmSet$members(null);
        } else {
            // Read from the managed source. If the source proxy had no list cached yet, this
            // creates one and keeps it in its d.
            RealmList<RCommunityMember> managedmembersList = realmObject.realmGet$members();
            RealmList<RCommunityMember> unmanagedmembersList = new RealmList<RCommunityMember>();
            // The new list is attached before the loop fills it, so the items added below end up
            // in the copy.
            unmanagedObject.realmSet$members(unmanagedmembersList);
            int nextDepth = currentDepth + 1;
            // The size is read once, so the loop copies exactly that many members.
            int size = managedmembersList.size();
            for (int i = 0; i < size; i++) {
                // Each member is copied with the same cache as the community, at one level deeper.
                RCommunityMember item = com_hello_hello_models_realm_RCommunityMemberRealmProxy.createDetachedCopy(managedmembersList.get(i), nextDepth, maxDepth, cache);
                unmanagedmembersList.add(item);
            }
        }

        // Fields after members are copied one by one in the same way. Their order does not affect
        // the result because each writes a separate field.
        unmanagedObject.realmSet$locationId(realmObject.realmGet$locationId());
        unmanagedObject.realmSet$city(realmObject.realmGet$city());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$countryCode(realmObject.realmGet$countryCode());
        unmanagedObject.realmSet$state(realmObject.realmGet$state());
        unmanagedObject.realmSet$stateShort(realmObject.realmGet$stateShort());
        unmanagedObject.realmSet$latE6(realmObject.realmGet$latE6());
        unmanagedObject.realmSet$lonE6(realmObject.realmGet$lonE6());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$topCommunityPersonasCSV(realmObject.realmGet$topCommunityPersonasCSV());
        unmanagedObject.realmSet$bannedMembersCSV(realmObject.realmGet$bannedMembersCSV());
        unmanagedObject.realmSet$hasUnreadContent(realmObject.realmGet$hasUnreadContent());
        unmanagedObject.realmSet$lastJotAdded(realmObject.realmGet$lastJotAdded());
        unmanagedObject.realmSet$lastJotCommented(realmObject.realmGet$lastJotCommented());
        unmanagedObject.realmSet$lastMemberAdded(realmObject.realmGet$lastMemberAdded());
        unmanagedObject.realmSet$lastChatAdded(realmObject.realmGet$lastChatAdded());
        unmanagedObject.realmSet$lastDetailSync(realmObject.realmGet$lastDetailSync());
        unmanagedObject.realmSet$lastLightSync(realmObject.realmGet$lastLightSync());
        unmanagedObject.realmSet$lastVisitByRequester(realmObject.realmGet$lastVisitByRequester());
        unmanagedObject.realmSet$lastVisitJotsByRequester(realmObject.realmGet$lastVisitJotsByRequester());
        unmanagedObject.realmSet$lastVisitMembersByRequester(realmObject.realmGet$lastVisitMembersByRequester());
        unmanagedObject.realmSet$lastVisitChatByRequester(realmObject.realmGet$lastVisitChatByRequester());
        // The returned object is the same instance held in the cache, so later visits during this
        // call see its filled values.
        return unmanagedObject;
    }

    // Creates a proxy bound to the given row
    static com_hello_hello_models_realm_RCommunityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info here comes from realm.getSchema().getColumnInfo(RCommunity.class), not from a caller
        // argument. The context is filled before new com_hello_hello_models_realm_RCommunityRealmProxy() and reset right after it.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RCommunity.class), false, Collections.emptyList());
        // The constructor takes its realm, row and column info from the context set just above.
        com_hello_hello_models_realm_RCommunityRealmProxy proxy = new com_hello_hello_models_realm_RCommunityRealmProxy();
        // Clearing right after construction leaves no row bound in the context for the next
        // factory call on this thread.
        objectContext.clear();
        return proxy;
    }

    // Overwrites the stored object with the values of newObject
    static RCommunity update(Realm realm, RCommunityColumnInfo columnInfo, RCommunity realmObject, RCommunity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Every persisted column, primary key included, is collected from newObject into one
        // builder for the matched row.
        Table table = realm.getTable(RCommunity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key is written again. It equals the key that copyOrUpdate used to find this
        // row, including the null case.
        builder.addString(columnInfo.e, newObject.realmGet$communityId());
        builder.addString(columnInfo.f, newObject.realmGet$name());
        builder.addString(columnInfo.g, newObject.realmGet$languageValue());
        builder.addString(columnInfo.h, newObject.realmGet$imageId());
        builder.addString(columnInfo.i, newObject.realmGet$personasCSV());
        builder.addInteger(columnInfo.j, newObject.realmGet$numMembers());
        builder.addInteger(columnInfo.k, newObject.realmGet$numJots());
        builder.addInteger(columnInfo.l, newObject.realmGet$rank());
        builder.addString(columnInfo.m, newObject.realmGet$description());
        builder.addString(columnInfo.n, newObject.realmGet$leadersCSV());
        builder.addString(columnInfo.o, newObject.realmGet$topMembersCSV());
        builder.addBoolean(columnInfo.p, newObject.realmGet$isAdult());
        builder.addBoolean(columnInfo.q, newObject.realmGet$isMature());
        builder.addDate(columnInfo.r, newObject.realmGet$createdDate());
        builder.addString(columnInfo.s, newObject.realmGet$creatorFirstName());
        builder.addString(columnInfo.t, newObject.realmGet$creatorLastName());
        builder.addString(columnInfo.u, newObject.realmGet$creatorGenderValue());
        builder.addBoolean(columnInfo.v, newObject.realmGet$requesterIsMember());
        builder.addBoolean(columnInfo.w, newObject.realmGet$requesterIsLeader());
        builder.addInteger(columnInfo.x, newObject.realmGet$requesterRank());
        builder.addBoolean(columnInfo.y, newObject.realmGet$mutedByRequester());
        builder.addInteger(columnInfo.z, newObject.realmGet$numRequesterFriendsAmongstMembers());
        builder.addInteger(columnInfo.A, newObject.realmGet$numJotsSinceLastVisit());
        builder.addInteger(columnInfo.B, newObject.realmGet$numCommentsSinceLastVisit());
        builder.addBoolean(columnInfo.C, newObject.realmGet$announcementOnly());
        builder.addBoolean(columnInfo.D, newObject.realmGet$invitationOnly());
        builder.addBoolean(columnInfo.E, newObject.realmGet$leaderOnlyInvite());
        builder.addBoolean(columnInfo.F, newObject.realmGet$requesterIsBanned());

        // Members are always written here. A null source list becomes an empty list, so updating
        // with null members clears the stored links instead of keeping them.
        RealmList<RCommunityMember> membersList = newObject.realmGet$members();
        if (membersList != null) {
            RealmList<RCommunityMember> membersManagedCopy = new RealmList<RCommunityMember>();
            for (int i = 0; i < membersList.size(); i++) {
                RCommunityMember membersItem = membersList.get(i);
                // A cached member is linked as it is. This also covers a member that leads back to
                // a community already being handled in this same operation.
                RCommunityMember cachemembers = (RCommunityMember) cache.get(membersItem);
                if (cachemembers != null) {
                    membersManagedCopy.add(cachemembers);
                } else {
                    // Unlike c, this always passes update true for members, whatever the caller
                    // passed to d.
                    membersManagedCopy.add(com_hello_hello_models_realm_RCommunityMemberRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RCommunityMemberRealmProxy.RCommunityMemberColumnInfo) realm.getSchema().getColumnInfo(RCommunityMember.class), membersItem, true, cache, flags));
                }
            }
            // The finished list of managed members is handed to the builder for column G, so the
            // links are written together with the other columns.
            builder.addObjectList(columnInfo.G, membersManagedCopy);
        } else {
            builder.addObjectList(columnInfo.G, new RealmList<RCommunityMember>());
        }

        builder.addString(columnInfo.H, newObject.realmGet$locationId());
        builder.addString(columnInfo.I, newObject.realmGet$city());
        builder.addString(columnInfo.J, newObject.realmGet$country());
        builder.addString(columnInfo.K, newObject.realmGet$countryCode());
        builder.addString(columnInfo.L, newObject.realmGet$state());
        builder.addString(columnInfo.M, newObject.realmGet$stateShort());
        builder.addInteger(columnInfo.N, newObject.realmGet$latE6());
        builder.addInteger(columnInfo.O, newObject.realmGet$lonE6());
        builder.addInteger(columnInfo.P, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.Q, newObject.realmGet$topCommunityPersonasCSV());
        builder.addString(columnInfo.R, newObject.realmGet$bannedMembersCSV());
        builder.addBoolean(columnInfo.S, newObject.realmGet$hasUnreadContent());
        builder.addDate(columnInfo.T, newObject.realmGet$lastJotAdded());
        builder.addDate(columnInfo.U, newObject.realmGet$lastJotCommented());
        builder.addDate(columnInfo.V, newObject.realmGet$lastMemberAdded());
        builder.addDate(columnInfo.W, newObject.realmGet$lastChatAdded());
        builder.addDate(columnInfo.X, newObject.realmGet$lastDetailSync());
        builder.addDate(columnInfo.Y, newObject.realmGet$lastLightSync());
        builder.addDate(columnInfo.Z, newObject.realmGet$lastVisitByRequester());
        builder.addDate(columnInfo.a0, newObject.realmGet$lastVisitJotsByRequester());
        builder.addDate(columnInfo.b0, newObject.realmGet$lastVisitMembersByRequester());
        builder.addDate(columnInfo.c0, newObject.realmGet$lastVisitChatByRequester());

        // builder.updateExistingTopLevelObject() runs only after every column, members included, has been set on the
        // builder. The result is realmObject, the proxy d bound to the matched row, not newObject.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public String toString() {
        // The validity check comes first, so an invalid object prints "Invalid object" without
        // reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text like RCommunity = proxy[{communityId:c1},{name:...},...]. Each field is
        // read through its getter, so every field pays its own validity check.
        StringBuilder stringBuilder = new StringBuilder("RCommunity = proxy[");
        stringBuilder.append("{communityId:");
        // Nullable fields go through a null test and print the text null. Required fields are
        // appended directly.
        stringBuilder.append(realmGet$communityId() != null ? realmGet$communityId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{languageValue:");
        stringBuilder.append(realmGet$languageValue() != null ? realmGet$languageValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageId:");
        stringBuilder.append(realmGet$imageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personasCSV:");
        stringBuilder.append(realmGet$personasCSV() != null ? realmGet$personasCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numMembers:");
        stringBuilder.append(realmGet$numMembers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numJots:");
        stringBuilder.append(realmGet$numJots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rank:");
        stringBuilder.append(realmGet$rank());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{leadersCSV:");
        stringBuilder.append(realmGet$leadersCSV() != null ? realmGet$leadersCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topMembersCSV:");
        stringBuilder.append(realmGet$topMembersCSV() != null ? realmGet$topMembersCSV() : "null");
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
        stringBuilder.append("{createdDate:");
        stringBuilder.append(realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorFirstName:");
        stringBuilder.append(realmGet$creatorFirstName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorLastName:");
        stringBuilder.append(realmGet$creatorLastName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorGenderValue:");
        stringBuilder.append(realmGet$creatorGenderValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requesterIsMember:");
        stringBuilder.append(realmGet$requesterIsMember());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requesterIsLeader:");
        stringBuilder.append(realmGet$requesterIsLeader());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requesterRank:");
        stringBuilder.append(realmGet$requesterRank());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mutedByRequester:");
        stringBuilder.append(realmGet$mutedByRequester());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numRequesterFriendsAmongstMembers:");
        stringBuilder.append(realmGet$numRequesterFriendsAmongstMembers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numJotsSinceLastVisit:");
        stringBuilder.append(realmGet$numJotsSinceLastVisit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numCommentsSinceLastVisit:");
        stringBuilder.append(realmGet$numCommentsSinceLastVisit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{announcementOnly:");
        stringBuilder.append(realmGet$announcementOnly());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{invitationOnly:");
        stringBuilder.append(realmGet$invitationOnly());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{leaderOnlyInvite:");
        stringBuilder.append(realmGet$leaderOnlyInvite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requesterIsBanned:");
        stringBuilder.append(realmGet$requesterIsBanned());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{members:");
        // Only the member count is printed, for example "RealmList<RCommunityMember>[3]". On first
        // use this also creates the list and keeps it in d.
        stringBuilder.append("RealmList<RCommunityMember>[").append(realmGet$members().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationId:");
        stringBuilder.append(realmGet$locationId() != null ? realmGet$locationId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(realmGet$city() != null ? realmGet$city() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countryCode:");
        stringBuilder.append(realmGet$countryCode() != null ? realmGet$countryCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state() != null ? realmGet$state() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stateShort:");
        stringBuilder.append(realmGet$stateShort() != null ? realmGet$stateShort() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latE6:");
        stringBuilder.append(realmGet$latE6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lonE6:");
        stringBuilder.append(realmGet$lonE6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topCommunityPersonasCSV:");
        stringBuilder.append(realmGet$topCommunityPersonasCSV() != null ? realmGet$topCommunityPersonasCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bannedMembersCSV:");
        stringBuilder.append(realmGet$bannedMembersCSV() != null ? realmGet$bannedMembersCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasUnreadContent:");
        stringBuilder.append(realmGet$hasUnreadContent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastJotAdded:");
        stringBuilder.append(realmGet$lastJotAdded() != null ? realmGet$lastJotAdded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastJotCommented:");
        stringBuilder.append(realmGet$lastJotCommented() != null ? realmGet$lastJotCommented() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMemberAdded:");
        stringBuilder.append(realmGet$lastMemberAdded() != null ? realmGet$lastMemberAdded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastChatAdded:");
        stringBuilder.append(realmGet$lastChatAdded() != null ? realmGet$lastChatAdded() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastDetailSync:");
        stringBuilder.append(realmGet$lastDetailSync() != null ? realmGet$lastDetailSync() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastLightSync:");
        stringBuilder.append(realmGet$lastLightSync() != null ? realmGet$lastLightSync() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastVisitByRequester:");
        stringBuilder.append(realmGet$lastVisitByRequester() != null ? realmGet$lastVisitByRequester() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastVisitJotsByRequester:");
        stringBuilder.append(realmGet$lastVisitJotsByRequester() != null ? realmGet$lastVisitJotsByRequester() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastVisitMembersByRequester:");
        stringBuilder.append(realmGet$lastVisitMembersByRequester() != null ? realmGet$lastVisitMembersByRequester() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastVisitChatByRequester:");
        stringBuilder.append(realmGet$lastVisitChatByRequester() != null ? realmGet$lastVisitChatByRequester() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened after proxy, after the last date field.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns the same ProxyState that every accessor uses. copy and realmSet$members read the
        // rows of other proxies through this method.
        return c;
    }

    /**
     * Two proxies are equal only if they share the realm path, isFrozen(), version ID, table name and
     * row key. The same row seen through realm instances at different versions is therefore not
     * equal. The getClass check means a plain unmanaged RCommunity never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so any object of another class, including a plain
        // RCommunity, is unequal.
        if (o == null || getClass() != o.getClass()) return false;

        com_hello_hello_models_realm_RCommunityRealmProxy aRCommunity = (com_hello_hello_models_realm_RCommunityRealmProxy) o;

        // Both proxies must have injected state, since c is dereferenced here without a null test.
        BaseRealm realm = c.getRealm$realm();
        BaseRealm otherRealm = aRCommunity.c.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Two null paths count as equal. A null path and a non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = c.getRow$realm().getTable().getName();
        String otherTableName = aRCommunity.c.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row keys are compared as longs. With path, frozen state, version and table already
        // equal, matching keys mean the same stored object.
        if (c.getRow$realm().getObjectKey() != aRCommunity.c.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Uses the path, the table name and the row key, but not the version, so proxies that are
     * equal always have the same hash.
     */
    @Override
    public int hashCode() {
        String realmName = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        // The key is read as a long and folded below. Example: key -1 has all 64 bits set, so
        // rowIndex ^ (rowIndex >>> 32) keeps only the high half, and its int cast adds 0, the same
        // as key 0.
        long rowIndex = c.getRow$realm().getObjectKey();

        // Each result is ((17 * 31 + pathHash) * 31 + tableHash) * 31 + keyPart. With a null path
        // and a null table name this is 506447 + keyPart.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high 32 bits of the row key are folded into the low ones. Key 5 adds 5, while key
        // 4294967297 (two to the 32nd plus one) adds 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
