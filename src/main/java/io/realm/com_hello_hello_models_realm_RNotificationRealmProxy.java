package io.realm;

import com.hello.hello.models.AchievementNotificationInfo;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.UserMentionNotificationInfo;
import com.hello.hello.models.realm.RNotification;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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
 * Proxy for one RNotification row. Each realmGet$/realmSet$ pair reads or writes a column of
 * c.getRow$realm(), using the column keys held in b. The static methods build proxies (i), copy objects in
 * (d, c, j) and detach them (f). The schema in g() is the single list of fields every one of these
 * must follow.
 */
public class com_hello_hello_models_realm_RNotificationRealmProxy extends RNotification
    implements RealmObjectProxy, com_hello_hello_models_realm_RNotificationRealmProxyInterface {

    /**
     * Holds one column key per persisted property, each looked up by name when the column info is
     * created. Proxies index rows only through these keys, never by fixed positions. A property's
     * field here, its line in the constructor and its line in copy() must therefore stay in step.
     */
    static final class RNotificationColumnInfo extends ColumnInfo {

        /**
         * Key of the notificationId column, the primary key. copyOrUpdate searches this column for
         * an existing row when an update is requested.
         */
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        /**
         * Key of the date column, which the schema declares both indexed and required.
         */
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
         * Key of the viewed column, a required and indexed boolean.
         */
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
        /**
         * Q, R and S key the nullable integer columns that are read as boxed Long, where an empty
         * cell and a stored 0 give different results.
         */
        long Q;
        long R;
        long S;
        /**
         * T and U both key links to KpProgressInfo rows. V between them is a plain string column,
         * and W, X and Y are the other three links.
         */
        long T;
        long U;
        long V;
        long W;
        long X;
        long Y;

        /**
         * Resolves every key against the RNotification entry of the opened realm's schema. The
         * numbers therefore come from that realm and are not constants, which is why the accessors
         * never use literal column numbers.
         */
        RNotificationColumnInfo(OsSchemaInfo schemaInfo) {
            // 47 equals the number of addColumnDetails calls below and the property count passed
            // to the schema builder. The three numbers have to change together.
            super(47);
            // The lookup uses the internal class name RNotification, the same name
            // createExpectedObjectSchemaInfo registers. A different name here would find no object
            // schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RNotification");
            // The Java field name and the stored column name are passed as the same string for
            // every property, so no property is stored under another name.
            this.e = addColumnDetails("notificationId", "notificationId", objectSchemaInfo);
            this.f = addColumnDetails("actorId", "actorId", objectSchemaInfo);
            this.g = addColumnDetails("actorProfileImage", "actorProfileImage", objectSchemaInfo);
            this.h = addColumnDetails("actorName", "actorName", objectSchemaInfo);
            this.i = addColumnDetails("lastName", "lastName", objectSchemaInfo);
            this.j = addColumnDetails("contentId", "contentId", objectSchemaInfo);
            this.k = addColumnDetails("conversationId", "conversationId", objectSchemaInfo);
            this.l = addColumnDetails("date", "date", objectSchemaInfo);
            this.m = addColumnDetails("numComments", "numComments", objectSchemaInfo);
            this.n = addColumnDetails("numHearts", "numHearts", objectSchemaInfo);
            this.o = addColumnDetails("numJots", "numJots", objectSchemaInfo);
            this.p = addColumnDetails("numMessages", "numMessages", objectSchemaInfo);
            this.q = addColumnDetails("backgroundImageId", "backgroundImageId", objectSchemaInfo);
            this.r = addColumnDetails("oldPersonaCSV", "oldPersonaCSV", objectSchemaInfo);
            this.s = addColumnDetails("newPersonaCSV", "newPersonaCSV", objectSchemaInfo);
            this.t = addColumnDetails("sortId", "sortId", objectSchemaInfo);
            this.u = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.v = addColumnDetails("typeValue", "typeValue", objectSchemaInfo);
            this.w = addColumnDetails("typeGroupValue", "typeGroupValue", objectSchemaInfo);
            this.x = addColumnDetails("viewed", "viewed", objectSchemaInfo);
            this.y = addColumnDetails("communityName", "communityName", objectSchemaInfo);
            this.z = addColumnDetails("communityImageId", "communityImageId", objectSchemaInfo);
            this.A = addColumnDetails("numMembers", "numMembers", objectSchemaInfo);
            this.B = addColumnDetails("newJotNumbers", "newJotNumbers", objectSchemaInfo);
            this.C = addColumnDetails("notificationOnBoardingType", "notificationOnBoardingType", objectSchemaInfo);
            this.D = addColumnDetails("messageId", "messageId", objectSchemaInfo);
            this.E = addColumnDetails("userPersonaIds", "userPersonaIds", objectSchemaInfo);
            this.F = addColumnDetails("level", "level", objectSchemaInfo);
            this.G = addColumnDetails("numCoins", "numCoins", objectSchemaInfo);
            this.H = addColumnDetails("unlockedExpressions", "unlockedExpressions", objectSchemaInfo);
            this.I = addColumnDetails("unlockedGiftIds", "unlockedGiftIds", objectSchemaInfo);
            this.J = addColumnDetails("unlockedFeatureIds", "unlockedFeatureIds", objectSchemaInfo);
            this.K = addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.L = addColumnDetails("achievementId", "achievementId", objectSchemaInfo);
            this.M = addColumnDetails("triggerNum", "triggerNum", objectSchemaInfo);
            this.N = addColumnDetails("jotType", "jotType", objectSchemaInfo);
            this.O = addColumnDetails("bgColor", "bgColor", objectSchemaInfo);
            this.P = addColumnDetails("text", "text", objectSchemaInfo);
            this.Q = addColumnDetails("milestoneCount", "milestoneCount", objectSchemaInfo);
            this.R = addColumnDetails("milestoneTier", "milestoneTier", objectSchemaInfo);
            this.S = addColumnDetails("awardedKp", "awardedKp", objectSchemaInfo);
            this.T = addColumnDetails("kpBefore", "kpBefore", objectSchemaInfo);
            this.U = addColumnDetails("kpAfter", "kpAfter", objectSchemaInfo);
            this.V = addColumnDetails("activityType", "activityType", objectSchemaInfo);
            this.W = addColumnDetails("dailyKarmaInfo", "dailyKarmaInfo", objectSchemaInfo);
            this.X = addColumnDetails("achievementNotificationInfo", "achievementNotificationInfo", objectSchemaInfo);
            this.Y = addColumnDetails("userMentionNotificationInfo", "userMentionNotificationInfo", objectSchemaInfo);
        }

        /**
         * Overwrites each of the 47 keys of dst with the key of the same name in src, so dst
         * afterwards addresses the same columns as src. Both casts require the two arguments to be
         * RNotificationColumnInfo. A key field added to the class but left out here would keep its
         * old value in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RNotificationColumnInfo src_ = (RNotificationColumnInfo) src;
            final RNotificationColumnInfo dst_ = (RNotificationColumnInfo) dst;
            dst_.e = src_.e;
            dst_.f = src_.f;
            dst_.g = src_.g;
            dst_.h = src_.h;
            dst_.i = src_.i;
            dst_.j = src_.j;
            dst_.k = src_.k;
            dst_.l = src_.l;
            dst_.m = src_.m;
            dst_.n = src_.n;
            dst_.o = src_.o;
            dst_.p = src_.p;
            dst_.q = src_.q;
            dst_.r = src_.r;
            dst_.s = src_.s;
            dst_.t = src_.t;
            dst_.u = src_.u;
            dst_.v = src_.v;
            dst_.w = src_.w;
            dst_.x = src_.x;
            dst_.y = src_.y;
            dst_.z = src_.z;
            dst_.A = src_.A;
            dst_.B = src_.B;
            dst_.C = src_.C;
            dst_.D = src_.D;
            dst_.E = src_.E;
            dst_.F = src_.F;
            dst_.G = src_.G;
            dst_.H = src_.H;
            dst_.I = src_.I;
            dst_.J = src_.J;
            dst_.K = src_.K;
            dst_.L = src_.L;
            dst_.M = src_.M;
            dst_.N = src_.N;
            dst_.O = src_.O;
            dst_.P = src_.P;
            dst_.Q = src_.Q;
            dst_.R = src_.R;
            dst_.S = src_.S;
            dst_.T = src_.T;
            dst_.U = src_.U;
            dst_.V = src_.V;
            dst_.W = src_.W;
            dst_.X = src_.X;
            dst_.Y = src_.Y;
        }
    }

    /**
     * Built once when the class is initialised. getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table. Assigned once in realm$injectObjectContext and read by
     * every getter and setter.
     */
    private RNotificationColumnInfo b;
    /**
     * Per-object state: the realm, the row, the construction flag, and the default-value and
     * excluded-field settings. It stays null until realm$injectObjectContext runs, and that method
     * uses the null as its not-yet-initialised test.
     */
    private ProxyState<RNotification> c;
    /**
     * Lazily built wrapper over the unlockedExpressions list column. It stays null until the first
     * realmGet$unlockedExpressions call and is not reset afterwards.
     */
    private RealmList<String> d;
    /**
     * e and f do the same for unlockedGiftIds and unlockedFeatureIds. Each is filled on the first
     * getter call and then returned as is on every later call.
     */
    private RealmList<Integer> e;
    private RealmList<Integer> f;

    /**
     * The body dereferences c, so c must already have been assigned by realm$injectObjectContext
     * before this runs. Marking construction finished moves every setter off its
     * isUnderConstruction() branch and onto the direct branch.
     */
    com_hello_hello_models_realm_RNotificationRealmProxy() {
        c.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early when c is already set keeps a second call from replacing the ProxyState
        // and the row it is bound to.
        if (this.c != null) {
            return;
        }
        // b and all four ProxyState values come from this one context. i() and d() fill the
        // context obtained from BaseRealm.objectContext.get() just before `new com_hello_hello_models_realm_RNotificationRealmProxy()`.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context's column info to be an instance of inner class RNotificationColumnInfo.
        this.b = (RNotificationColumnInfo) context.getColumnInfo();
        // The ProxyState is created before any of its setters is called. All four values come from
        // the same context, so they describe one row of one realm.
        this.c = new ProxyState<RNotification>(this);
        c.setRealm$realm(context.getRealm());
        c.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields are read only by the setters while
        // isUnderConstruction() holds. They decide whether setter calls made during construction
        // reach the row at all.
        c.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        c.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Other proxies reach this object's row through this method. The link setters and
        // copyOrUpdate read getRow$realm().getObjectKey() and getRealm$realm() from the state it
        // returns.
        return c;
    }

    @Override
    public String realmGet$notificationId() {
        // Every accessor calls c.getRealm$realm().checkIfValid() before it touches c.getRow$realm(). Keep that order in any accessor
        // added later.
        c.getRealm$realm().checkIfValid();
        // The primary key column is not required, so this can return null for a row stored with a
        // null key.
        return c.getRow$realm().getString(b.e);
    }

    /**
     * When c.isUnderConstruction() is true the call is dropped whatever the value. Otherwise it throws once
     * c.getRealm$realm().checkIfValid() has run. So notificationId can be given a value only through the builders in c()
     * and j().
     */
    @Override
    public void realmSet$notificationId(String value) {
        if (c.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs before the throw, so on an unusable realm the caller gets that
        // error rather than the RealmException about the primary key.
        c.getRealm$realm().checkIfValid();
        // Primary key field can't be changed after object was created.
        throw new RealmException("Primary key field 'notificationId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$actorId() {
        c.getRealm$realm().checkIfValid();
        // actorId is a required column, so on a valid row this never returns null.
        return c.getRow$realm().getString(b.f);
    }

    /**
     * Pattern shared by every scalar setter. When c.isUnderConstruction() is true, the write goes through row.f()
     * with the row's getObjectKey() and happens only if c.getAcceptDefaultValue$realm() is true. Otherwise it goes straight to c.getRow$realm().
     * actorId has its last schema flag true, so null is rejected on both paths.
     */
    @Override
    public void realmSet$actorId(String value) {
        if (c.isUnderConstruction()) {
            // When c.getAcceptDefaultValue$realm() is false the value is dropped with no error.
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            // This check comes after the c.getAcceptDefaultValue$realm() test, so a null passed while c.getAcceptDefaultValue$realm() is false is
            // dropped rather than rejected.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'actorId' to null.");
            }
            // Writes by object key through the table instead of through the row, and passes true
            // as the final default-value argument. Only the construction branch passes that
            // argument.
            row.getTable().setString(b.f, row.getObjectKey(), value, true);
        } else {
            // The direct path puts c.getRealm$realm().checkIfValid() ahead of the null check, the reverse of the order on
            // the c.isUnderConstruction() path.
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'actorId' to null.");
            }
            // The direct branch writes through the row object itself, with no default-value
            // argument.
            c.getRow$realm().setString(b.f, value);
        }
    }

    @Override
    public String realmGet$actorProfileImage() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.g);
    }

    /**
     * Same required-string pattern as actorId, on column g. A null is rejected on both branches
     * once acceptDefaultValue allows the write.
     */
    @Override
    public void realmSet$actorProfileImage(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'actorProfileImage' to null.");
            }
            row.getTable().setString(b.g, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'actorProfileImage' to null.");
            }
            c.getRow$realm().setString(b.g, value);
        }
    }

    @Override
    public String realmGet$actorName() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.h);
    }

    /**
     * Same required-string pattern, on column h.
     */
    @Override
    public void realmSet$actorName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'actorName' to null.");
            }
            row.getTable().setString(b.h, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'actorName' to null.");
            }
            c.getRow$realm().setString(b.h, value);
        }
    }

    @Override
    public String realmGet$lastName() {
        c.getRealm$realm().checkIfValid();
        // lastName is nullable, so a stored null comes back as null here.
        return c.getRow$realm().getString(b.i);
    }

    /**
     * lastName accepts null: its last schema flag is false. Null goes to row.f().E(...) on the
     * c.isUnderConstruction() path and to c.getRow$realm().J(...) on the direct path, and both return before any string write.
     */
    @Override
    public void realmSet$lastName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.i, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.i, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.i);
                return;
            }
            c.getRow$realm().setString(b.i, value);
        }
    }

    @Override
    public String realmGet$contentId() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.j);
    }

    /**
     * contentId is nullable and indexed (schema flags false, true, false). Null is therefore
     * stored with setNull on both branches rather than rejected.
     */
    @Override
    public void realmSet$contentId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.j, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.j, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.j);
                return;
            }
            c.getRow$realm().setString(b.j, value);
        }
    }

    @Override
    public String realmGet$conversationId() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.k);
    }

    /**
     * Nullable and indexed like contentId, on column k.
     */
    @Override
    public void realmSet$conversationId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.k, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.k, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.k);
                return;
            }
            c.getRow$realm().setString(b.k, value);
        }
    }

    @Override
    public Date realmGet$date() {
        c.getRealm$realm().checkIfValid();
        // date is required and indexed, so on a valid row this does not return null.
        return c.getRow$realm().getDate(b.l);
    }

    /**
     * date is non-nullable: its last schema flag is true. Non-null values go through A(...) on the
     * c.isUnderConstruction() path and T(...) on the direct path.
     */
    @Override
    public void realmSet$date(Date value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
            }
            row.getTable().setDate(b.l, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
            }
            c.getRow$realm().setDate(b.l, value);
        }
    }

    /**
     * The column holds 64-bit integers and the cast keeps only the low 16 bits. Values written
     * through the short setter fit, so they come back unchanged. A wider stored value would be
     * cut: 40000 reads back as -25536.
     */
    @Override
    public short realmGet$numComments() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.m);
    }

    /**
     * A short cannot be null, so there is no null check. The value widens to long for setLong, so
     * -5 is stored as -5L.
     */
    @Override
    public void realmSet$numComments(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.m, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.m, value);
        }
    }

    @Override
    public short realmGet$numHearts() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.n);
    }

    /**
     * Same short pattern as numComments, on column n.
     */
    @Override
    public void realmSet$numHearts(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.n, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.n, value);
        }
    }

    @Override
    public short realmGet$numJots() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.o);
    }

    /**
     * Same short pattern, on column o.
     */
    @Override
    public void realmSet$numJots(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.o, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.o, value);
        }
    }

    @Override
    public short realmGet$numMessages() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.p);
    }

    /**
     * Same short pattern, on column p.
     */
    @Override
    public void realmSet$numMessages(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.p, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.p, value);
        }
    }

    @Override
    public String realmGet$backgroundImageId() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.q);
    }

    /**
     * Nullable and not indexed, so null goes to setNull on both branches.
     */
    @Override
    public void realmSet$backgroundImageId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.q, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.q, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.q);
                return;
            }
            c.getRow$realm().setString(b.q, value);
        }
    }

    @Override
    public String realmGet$oldPersonaCSV() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.r);
    }

    /**
     * The comma-separated text is stored as one plain string. Nothing here splits or checks its
     * contents.
     */
    @Override
    public void realmSet$oldPersonaCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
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

    @Override
    public String realmGet$newPersonaCSV() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.s);
    }

    /**
     * Same as oldPersonaCSV: one nullable string, stored and returned unchanged.
     */
    @Override
    public void realmSet$newPersonaCSV(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.s, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.s, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.s);
                return;
            }
            c.getRow$realm().setString(b.s, value);
        }
    }

    @Override
    public String realmGet$sortId() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.t);
    }

    /**
     * sortId is required and indexed, the only required string besides actorId, actorProfileImage,
     * actorName and typeValue.
     */
    @Override
    public void realmSet$sortId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sortId' to null.");
            }
            row.getTable().setString(b.t, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sortId' to null.");
            }
            c.getRow$realm().setString(b.t, value);
        }
    }

    /**
     * syncStatusValue is an indexed integer column read back as a short, with the same 16-bit cast
     * as numComments.
     */
    @Override
    public short realmGet$syncStatusValue() {
        c.getRealm$realm().checkIfValid();
        return (short) c.getRow$realm().getLong(b.u);
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.u, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.u, value);
        }
    }

    @Override
    public String realmGet$typeValue() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.v);
    }

    /**
     * typeValue is required but not indexed, so null throws on both branches once
     * acceptDefaultValue allows the write.
     */
    @Override
    public void realmSet$typeValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'typeValue' to null.");
            }
            row.getTable().setString(b.v, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'typeValue' to null.");
            }
            c.getRow$realm().setString(b.v, value);
        }
    }

    @Override
    public String realmGet$typeGroupValue() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.w);
    }

    /**
     * typeGroupValue is nullable and indexed. Null is stored rather than rejected.
     */
    @Override
    public void realmSet$typeGroupValue(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.w, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.w, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.w);
                return;
            }
            c.getRow$realm().setString(b.w, value);
        }
    }

    /**
     * A boolean column has no null case. The schema also marks it indexed.
     */
    @Override
    public boolean realmGet$viewed() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getBoolean(b.x);
    }

    /**
     * A boolean takes no null check. z(...) writes it on the c.isUnderConstruction() path and g(...) on the direct
     * path.
     */
    @Override
    public void realmSet$viewed(boolean value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setBoolean(b.x, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setBoolean(b.x, value);
        }
    }

    @Override
    public String realmGet$communityName() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.y);
    }

    /**
     * Nullable string, on column y.
     */
    @Override
    public void realmSet$communityName(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.y, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.y, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.y);
                return;
            }
            c.getRow$realm().setString(b.y, value);
        }
    }

    @Override
    public String realmGet$communityImageId() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.z);
    }

    /**
     * Nullable string, on column z.
     */
    @Override
    public void realmSet$communityImageId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.z, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.z, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.z);
                return;
            }
            c.getRow$realm().setString(b.z, value);
        }
    }

    /**
     * Cast from the 64-bit column to int. Any value written by the int setter comes back exactly,
     * so 2,000,000 reads back as 2,000,000.
     */
    @Override
    public int realmGet$numMembers() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.A);
    }

    @Override
    public void realmSet$numMembers(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.A, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.A, value);
        }
    }

    @Override
    public int realmGet$newJotNumbers() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.B);
    }

    /**
     * Same int pattern as numMembers, on column B.
     */
    @Override
    public void realmSet$newJotNumbers(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.B, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.B, value);
        }
    }

    @Override
    public String realmGet$notificationOnBoardingType() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.C);
    }

    /**
     * Nullable string, on column C.
     */
    @Override
    public void realmSet$notificationOnBoardingType(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.C, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.C, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.C);
                return;
            }
            c.getRow$realm().setString(b.C, value);
        }
    }

    @Override
    public String realmGet$messageId() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.D);
    }

    /**
     * Nullable string, on column D.
     */
    @Override
    public void realmSet$messageId(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.D, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.D, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.D);
                return;
            }
            c.getRow$realm().setString(b.D, value);
        }
    }

    @Override
    public String realmGet$userPersonaIds() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.E);
    }

    /**
     * Stored as a single nullable string. Nothing here parses the ids it may contain.
     */
    @Override
    public void realmSet$userPersonaIds(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.E, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.E, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.E);
                return;
            }
            c.getRow$realm().setString(b.E, value);
        }
    }

    /**
     * Read as a full long with no cast, unlike the short and int columns.
     */
    @Override
    public long realmGet$level() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getLong(b.F);
    }

    @Override
    public void realmSet$level(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.F, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.F, value);
        }
    }

    @Override
    public long realmGet$numCoins() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getLong(b.G);
    }

    /**
     * Same full-width long pattern as level, on column G.
     */
    @Override
    public void realmSet$numCoins(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.G, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.G, value);
        }
    }

    @Override
    public RealmList<String> realmGet$unlockedExpressions() {
        // The validity check runs even when the cached list is returned, so an unusable realm
        // fails here before the list is handed out.
        c.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (d != null) {
            // After the first call, the same RealmList instance comes back every time, so all
            // callers share one list object bound to c.getRealm$realm().
            return d;
        } else {
            // The wrapper sits over the STRING_LIST column taken from c.getRow$realm().Q(...). It is stored
            // in d so later calls skip this lookup.
            OsList osList = c.getRow$realm().getValueList(b.H, RealmFieldType.STRING_LIST);
            d = new RealmList<String>(String.class, osList, c.getRealm$realm());
            return d;
        }
    }

    /**
     * On the c.isUnderConstruction() path the write is skipped when c.getAcceptDefaultValue$realm() is false, or when c.getExcludeFields$realm() contains
     * "unlockedExpressions". That string must stay the same as the field name in g().
     */
    @Override
    public void realmSet$unlockedExpressions(RealmList<String> value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm() || c.getExcludeFields$realm().contains("unlockedExpressions")) {
                return;
            }
        }
        // Unlike the scalar setters, this check runs on both branches, including during
        // construction.
        c.getRealm$realm().checkIfValid();
        OsList osList = c.getRow$realm().getValueList(b.H, RealmFieldType.STRING_LIST);
        // The column is emptied before it is refilled, so the call replaces the list rather than
        // adding to it. A value of 3 items on a row holding 5 leaves exactly those 3.
        osList.removeAll();

        // A null list leaves the column empty, the same result as passing an empty list.
        if (value == null) {
            return;
        }

        for (String item : value) {
            // Null elements become null entries, which the schema allows because the list was
            // declared with isRequired false.
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    /**
     * Same caching as unlockedExpressions, with e as the cache and INTEGER_LIST as the column
     * type.
     */
    @Override
    public RealmList<Integer> realmGet$unlockedGiftIds() {
        c.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (e != null) {
            return e;
        } else {
            OsList osList = c.getRow$realm().getValueList(b.I, RealmFieldType.INTEGER_LIST);
            e = new RealmList<Integer>(Integer.class, osList, c.getRealm$realm());
            return e;
        }
    }

    /**
     * Same replace-all pattern as realmSet$unlockedExpressions. During construction it is skipped
     * when the exclude set contains unlockedGiftIds.
     */
    @Override
    public void realmSet$unlockedGiftIds(RealmList<Integer> value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm() || c.getExcludeFields$realm().contains("unlockedGiftIds")) {
                return;
            }
        }
        c.getRealm$realm().checkIfValid();
        OsList osList = c.getRow$realm().getValueList(b.I, RealmFieldType.INTEGER_LIST);
        osList.removeAll();

        if (value == null) {
            return;
        }

        for (Integer item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                // Each Integer is unboxed and widened, so 7 is stored as 7L and is read back
                // through the getter's RealmList<Integer>.
                osList.addLong(item.longValue());
            }
        }
    }

    /**
     * Same caching as the other two lists, with f as the cache.
     */
    @Override
    public RealmList<Integer> realmGet$unlockedFeatureIds() {
        c.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (f != null) {
            return f;
        } else {
            OsList osList = c.getRow$realm().getValueList(b.J, RealmFieldType.INTEGER_LIST);
            f = new RealmList<Integer>(Integer.class, osList, c.getRealm$realm());
            return f;
        }
    }

    /**
     * Same replace-all pattern, excluded under the name unlockedFeatureIds.
     */
    @Override
    public void realmSet$unlockedFeatureIds(RealmList<Integer> value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm() || c.getExcludeFields$realm().contains("unlockedFeatureIds")) {
                return;
            }
        }
        c.getRealm$realm().checkIfValid();
        OsList osList = c.getRow$realm().getValueList(b.J, RealmFieldType.INTEGER_LIST);
        osList.removeAll();

        if (value == null) {
            return;
        }

        for (Integer item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addLong(item.longValue());
            }
        }
    }

    @Override
    public int realmGet$personaId() {
        c.getRealm$realm().checkIfValid();
        // Same int cast as numMembers, on column K.
        return (int) c.getRow$realm().getLong(b.K);
    }

    @Override
    public void realmSet$personaId(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.K, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.K, value);
        }
    }

    @Override
    public int realmGet$achievementId() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.L);
    }

    /**
     * Same int pattern, on column L.
     */
    @Override
    public void realmSet$achievementId(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.L, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.L, value);
        }
    }

    @Override
    public long realmGet$triggerNum() {
        c.getRealm$realm().checkIfValid();
        // triggerNum keeps the full long range, like level and numCoins.
        return c.getRow$realm().getLong(b.M);
    }

    @Override
    public void realmSet$triggerNum(long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.M, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.M, value);
        }
    }

    @Override
    public String realmGet$jotType() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.N);
    }

    /**
     * Nullable string, on column N.
     */
    @Override
    public void realmSet$jotType(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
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

    @Override
    public int realmGet$bgColor() {
        c.getRealm$realm().checkIfValid();
        return (int) c.getRow$realm().getLong(b.O);
    }

    /**
     * Any int, negative ones included, survives the long column. -1 is stored as -1L and read back
     * as -1.
     */
    @Override
    public void realmSet$bgColor(int value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            row.getTable().setLong(b.O, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            c.getRow$realm().setLong(b.O, value);
        }
    }

    @Override
    public String realmGet$text() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.P);
    }

    /**
     * Nullable string, on column P.
     */
    @Override
    public void realmSet$text(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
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

    /**
     * Boxed Long so a missing value can be told apart from zero. When c.getRow$realm().w(b.Q) is true the
     * result is null; a stored 0 comes back as 0L, not null.
     */
    @Override
    public Long realmGet$milestoneCount() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.Q)) { return null; }
        else {
            // The cast boxes the long read from the cell, so a stored 12 returns Long 12.
            return (Long) c.getRow$realm().getLong(b.Q);
        }
    }

    /**
     * The null check comes before setLong, which unboxes the Long. A null argument therefore takes
     * the setNull path and is never unboxed.
     */
    @Override
    public void realmSet$milestoneCount(Long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.Q, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.Q, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.Q);
                return;
            }
            c.getRow$realm().setLong(b.Q, value);
        }
    }

    /**
     * Same boxed read as milestoneCount: null for an empty cell, otherwise the stored value.
     */
    @Override
    public Long realmGet$milestoneTier() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.R)) { return null; }
        else {
            return (Long) c.getRow$realm().getLong(b.R);
        }
    }

    /**
     * Same nullable-Long pattern as milestoneCount, on column R.
     */
    @Override
    public void realmSet$milestoneTier(Long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.R, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.R, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.R);
                return;
            }
            c.getRow$realm().setLong(b.R, value);
        }
    }

    /**
     * Same boxed read, on column S.
     */
    @Override
    public Long realmGet$awardedKp() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNull(b.S)) { return null; }
        else {
            return (Long) c.getRow$realm().getLong(b.S);
        }
    }

    /**
     * Same nullable-Long pattern, on column S.
     */
    @Override
    public void realmSet$awardedKp(Long value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.S, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(b.S, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.S);
                return;
            }
            c.getRow$realm().setLong(b.S, value);
        }
    }

    /**
     * Returns null when c.getRow$realm().H(b.T) is true. Otherwise it returns the KpProgressInfo that
     * c.getRealm$realm().W(...) yields for c.getRow$realm().N(b.T).
     */
    @Override
    public KpProgressInfo realmGet$kpBefore() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNullLink(b.T)) {
            return null;
        }
        return c.getRealm$realm().get(KpProgressInfo.class, c.getRow$realm().getLink(b.T), false, Collections.<String>emptyList());
    }

    /**
     * Pattern shared by the five link setters. (Realm) c.getRealm$realm() is evaluated before any branch, so
     * c.getRealm$realm() must be a Realm on both paths, or this throws ClassCastException.
     */
    @Override
    public void realmSet$kpBefore(KpProgressInfo value) {
        Realm realm = (Realm) c.getRealm$realm();
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            // On the c.isUnderConstruction() path the link is left alone when c.getExcludeFields$realm() contains "kpBefore".
            if (c.getExcludeFields$realm().contains("kpBefore")) {
                return;
            }
            // The link stores the getObjectKey() of a RealmObjectProxy, so an unmanaged value is first
            // replaced by what realm.copyToRealm returns.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.nullifyLink(b.T);
            } else {
                // c.checkValidObject(value) runs before the link is written, on both paths. Keep it ahead of the
                // write.
                c.checkValidObject(value);
                row.getTable().setLink(b.T, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().nullifyLink(b.T);
            } else {
                c.checkValidObject(value);
                // On this branch an unmanaged value is not copied in first. It goes straight to
                // checkValidObject, and only then is the target row's object key written into the
                // link.
                c.getRow$realm().setLink(b.T, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lookup as kpBefore, on column U. It returns null for an empty link, otherwise the
     * KpProgressInfo row fetched through the realm with an empty excluded-field list.
     */
    @Override
    public KpProgressInfo realmGet$kpAfter() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNullLink(b.U)) {
            return null;
        }
        return c.getRealm$realm().get(KpProgressInfo.class, c.getRow$realm().getLink(b.U), false, Collections.<String>emptyList());
    }

    /**
     * Same link pattern as realmSet$kpBefore. During construction it is skipped when the exclude
     * set contains kpAfter.
     */
    @Override
    public void realmSet$kpAfter(KpProgressInfo value) {
        Realm realm = (Realm) c.getRealm$realm();
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (c.getExcludeFields$realm().contains("kpAfter")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.nullifyLink(b.U);
            } else {
                c.checkValidObject(value);
                row.getTable().setLink(b.U, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().nullifyLink(b.U);
            } else {
                c.checkValidObject(value);
                c.getRow$realm().setLink(b.U, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public String realmGet$activityType() {
        c.getRealm$realm().checkIfValid();
        return c.getRow$realm().getString(b.V);
    }

    /**
     * activityType is a nullable string column, although in the schema it sits between the link
     * columns.
     */
    @Override
    public void realmSet$activityType(String value) {
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.getTable().setNull(b.V, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(b.V, row.getObjectKey(), value, true);
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().setNull(b.V);
                return;
            }
            c.getRow$realm().setString(b.V, value);
        }
    }

    /**
     * Same link lookup pattern, returning the DailyKarmaInfo row linked from column W, or null.
     */
    @Override
    public DailyKarmaInfo realmGet$dailyKarmaInfo() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNullLink(b.W)) {
            return null;
        }
        return c.getRealm$realm().get(DailyKarmaInfo.class, c.getRow$realm().getLink(b.W), false, Collections.<String>emptyList());
    }

    /**
     * Same link pattern as the KpProgressInfo setters, for column W and the exclusion name
     * dailyKarmaInfo.
     */
    @Override
    public void realmSet$dailyKarmaInfo(DailyKarmaInfo value) {
        Realm realm = (Realm) c.getRealm$realm();
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (c.getExcludeFields$realm().contains("dailyKarmaInfo")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.nullifyLink(b.W);
            } else {
                c.checkValidObject(value);
                row.getTable().setLink(b.W, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().nullifyLink(b.W);
            } else {
                c.checkValidObject(value);
                c.getRow$realm().setLink(b.W, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same link lookup pattern, on column X.
     */
    @Override
    public AchievementNotificationInfo realmGet$achievementNotificationInfo() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNullLink(b.X)) {
            return null;
        }
        return c.getRealm$realm().get(AchievementNotificationInfo.class, c.getRow$realm().getLink(b.X), false, Collections.<String>emptyList());
    }

    /**
     * Same link pattern, for column X and the exclusion name achievementNotificationInfo.
     */
    @Override
    public void realmSet$achievementNotificationInfo(AchievementNotificationInfo value) {
        Realm realm = (Realm) c.getRealm$realm();
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (c.getExcludeFields$realm().contains("achievementNotificationInfo")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.nullifyLink(b.X);
            } else {
                c.checkValidObject(value);
                row.getTable().setLink(b.X, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().nullifyLink(b.X);
            } else {
                c.checkValidObject(value);
                c.getRow$realm().setLink(b.X, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same link lookup pattern, on column Y.
     */
    @Override
    public UserMentionNotificationInfo realmGet$userMentionNotificationInfo() {
        c.getRealm$realm().checkIfValid();
        if (c.getRow$realm().isNullLink(b.Y)) {
            return null;
        }
        return c.getRealm$realm().get(UserMentionNotificationInfo.class, c.getRow$realm().getLink(b.Y), false, Collections.<String>emptyList());
    }

    /**
     * Same link pattern, for column Y and the exclusion name userMentionNotificationInfo.
     */
    @Override
    public void realmSet$userMentionNotificationInfo(UserMentionNotificationInfo value) {
        Realm realm = (Realm) c.getRealm$realm();
        if (c.isUnderConstruction()) {
            if (!c.getAcceptDefaultValue$realm()) {
                return;
            }
            if (c.getExcludeFields$realm().contains("userMentionNotificationInfo")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = c.getRow$realm();
            if (value == null) {
                row.nullifyLink(b.Y);
            } else {
                c.checkValidObject(value);
                row.getTable().setLink(b.Y, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            c.getRealm$realm().checkIfValid();
            if (value == null) {
                c.getRow$realm().nullifyLink(b.Y);
            } else {
                c.checkValidObject(value);
                c.getRow$realm().setLink(b.Y, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Lists every persisted property in the order the column info resolves them. Plain properties
     * take the flags primary key, indexed and required, in that order. Value lists take one
     * nullable-element flag, and links take their target class name.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The arguments give an empty public name, the internal name RNotification, false for
        // embedded, room for 47 persisted properties and 0 computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RNotification", false, 47, 0);
        // notificationId is the primary key but not required, so its value may be null.
        // copyOrUpdate covers that case with findFirstNull.
        builder.addPersistedProperty("", "notificationId", RealmFieldType.STRING, true, false, false);
        // actorId is required but not indexed. Its setter rejects null for this reason.
        builder.addPersistedProperty("", "actorId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "actorProfileImage", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "actorName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "lastName", RealmFieldType.STRING, false, false, false);
        // contentId and conversationId are the two nullable indexed strings.
        builder.addPersistedProperty("", "contentId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "conversationId", RealmFieldType.STRING, false, true, false);
        // date is indexed and required, so a null date throws in its setter.
        builder.addPersistedProperty("", "date", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "numComments", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numHearts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numJots", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numMessages", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "backgroundImageId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "oldPersonaCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "newPersonaCSV", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sortId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "typeValue", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "typeGroupValue", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "viewed", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "communityName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "communityImageId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "numMembers", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "newJotNumbers", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "notificationOnBoardingType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "messageId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "userPersonaIds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "level", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numCoins", RealmFieldType.INTEGER, false, false, true);
        // The final false allows null elements inside the list. The list setter stores them with
        // addNull.
        builder.addPersistedValueListProperty("", "unlockedExpressions", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("", "unlockedGiftIds", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedValueListProperty("", "unlockedFeatureIds", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "achievementId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "triggerNum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "jotType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "bgColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "text", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "milestoneCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "milestoneTier", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "awardedKp", RealmFieldType.INTEGER, false, false, false);
        // A link names its target class. The target's column info is fetched from the realm schema
        // whenever copy or update recurses into it.
        builder.addPersistedLinkProperty("", "kpBefore", RealmFieldType.OBJECT, "KpProgressInfo");
        builder.addPersistedLinkProperty("", "kpAfter", RealmFieldType.OBJECT, "KpProgressInfo");
        builder.addPersistedProperty("", "activityType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "dailyKarmaInfo", RealmFieldType.OBJECT, "DailyKarmaInfo");
        builder.addPersistedLinkProperty("", "achievementNotificationInfo", RealmFieldType.OBJECT, "AchievementNotificationInfo");
        builder.addPersistedLinkProperty("", "userMentionNotificationInfo", RealmFieldType.OBJECT, "UserMentionNotificationInfo");
        return builder.build();
    }

    /**
     * Returns the instance built once at class initialisation, not a fresh schema.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates fresh keys from the given schema each time it is called. Nothing here caches them.
     */
    public static RNotificationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RNotificationColumnInfo(schemaInfo);
    }

    /**
     * Wraps an existing row in a new proxy. The context is filled with realm, row and
     * RNotification's column info just before `new com_hello_hello_models_realm_RNotificationRealmProxy()`, so a() reads those values during
     * construction. objectContext.clear() is called right after.
     */
    static com_hello_hello_models_realm_RNotificationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // false turns acceptDefaultValue off, so any setter call made while the proxy is being
        // constructed is dropped and the existing row values stay as they are.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RNotification.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RNotificationRealmProxy obj = new com_hello_hello_models_realm_RNotificationRealmProxy();
        // Clearing right after construction keeps the next proxy built on this thread from picking
        // up this realm and row.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the managed RNotification for object. An object already in this realm comes back
     * unchanged, and a cache hit returns the earlier result. With update true, a row found by
     * primary key is wrapped and overwritten through update; otherwise copy inserts a new row. For
     * example, update true with a notificationId already stored gives update, while an unknown id
     * falls back to copy, which still receives the original update flag and passes it to linked
     * objects.
     */
    public static RNotification copyOrUpdate(Realm realm, RNotificationColumnInfo columnInfo, RNotification object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects, and objects with no c.getRealm$realm(), skip this check and go straight to the cache
        // and copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // An object whose realm has a different threadId from this one cannot be copied and raises
            // IllegalArgumentException.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same path means the object already lives in this realm, so no copy
            // is made. A different path falls through to copy it here.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object. A second encounter in the same operation
        // returns the first result, which also ends reference cycles.
        Object realmObject = cache.get(object);
        if (realmObject != null) {
            return (RNotification) realmObject;
        }

        RNotification realmObject2 = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RNotification.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$notificationId();
            long rowIndex;
            // Because the primary key is nullable, a null id is searched with findFirstNull rather
            // than treated as "no row".
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // -1 means no row holds this key, so the call inserts instead of updating.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // try/finally makes objectContext.clear() run even when building the proxy throws.
                try {
                    // acceptDefaultValue false again keeps construction-time setter calls from
                    // touching the existing row before update writes it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject2 = new com_hello_hello_models_realm_RNotificationRealmProxy();
                    // The proxy is cached before update runs, so a link inside newObject that
                    // leads back to object resolves to this proxy instead of a second copy.
                    cache.put(object, (RealmObjectProxy) realmObject2);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject2, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts newObject as a new row. All scalar and list values go into one builder,
     * createNewObject writes the row, and only then are the five links set through the new proxy's
     * own setters. Returns the cached copy instead when newObject was already handled in this
     * operation.
     */
    public static RNotification copy(Realm realm, RNotificationColumnInfo columnInfo, RNotification newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Object realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (RNotification) realmObject;
        }

        Table table = realm.getTable(RNotification.class);
        // The builder collects column values and receives the import flags, which decide how
        // values are applied when the row is created.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.e, newObject.realmGet$notificationId());
        builder.addString(columnInfo.f, newObject.realmGet$actorId());
        builder.addString(columnInfo.g, newObject.realmGet$actorProfileImage());
        builder.addString(columnInfo.h, newObject.realmGet$actorName());
        builder.addString(columnInfo.i, newObject.realmGet$lastName());
        builder.addString(columnInfo.j, newObject.realmGet$contentId());
        builder.addString(columnInfo.k, newObject.realmGet$conversationId());
        builder.addDate(columnInfo.l, newObject.realmGet$date());
        builder.addInteger(columnInfo.m, newObject.realmGet$numComments());
        builder.addInteger(columnInfo.n, newObject.realmGet$numHearts());
        builder.addInteger(columnInfo.o, newObject.realmGet$numJots());
        builder.addInteger(columnInfo.p, newObject.realmGet$numMessages());
        builder.addString(columnInfo.q, newObject.realmGet$backgroundImageId());
        builder.addString(columnInfo.r, newObject.realmGet$oldPersonaCSV());
        builder.addString(columnInfo.s, newObject.realmGet$newPersonaCSV());
        builder.addString(columnInfo.t, newObject.realmGet$sortId());
        builder.addInteger(columnInfo.u, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.v, newObject.realmGet$typeValue());
        builder.addString(columnInfo.w, newObject.realmGet$typeGroupValue());
        builder.addBoolean(columnInfo.x, newObject.realmGet$viewed());
        builder.addString(columnInfo.y, newObject.realmGet$communityName());
        builder.addString(columnInfo.z, newObject.realmGet$communityImageId());
        builder.addInteger(columnInfo.A, newObject.realmGet$numMembers());
        builder.addInteger(columnInfo.B, newObject.realmGet$newJotNumbers());
        builder.addString(columnInfo.C, newObject.realmGet$notificationOnBoardingType());
        builder.addString(columnInfo.D, newObject.realmGet$messageId());
        builder.addString(columnInfo.E, newObject.realmGet$userPersonaIds());
        builder.addInteger(columnInfo.F, newObject.realmGet$level());
        builder.addInteger(columnInfo.G, newObject.realmGet$numCoins());
        // The three lists are copied by value into the builder. The new row does not share them
        // with newObject.
        builder.addStringList(columnInfo.H, newObject.realmGet$unlockedExpressions());
        builder.addIntegerList(columnInfo.I, newObject.realmGet$unlockedGiftIds());
        builder.addIntegerList(columnInfo.J, newObject.realmGet$unlockedFeatureIds());
        builder.addInteger(columnInfo.K, newObject.realmGet$personaId());
        builder.addInteger(columnInfo.L, newObject.realmGet$achievementId());
        builder.addInteger(columnInfo.M, newObject.realmGet$triggerNum());
        builder.addString(columnInfo.N, newObject.realmGet$jotType());
        builder.addInteger(columnInfo.O, newObject.realmGet$bgColor());
        builder.addString(columnInfo.P, newObject.realmGet$text());
        builder.addInteger(columnInfo.Q, newObject.realmGet$milestoneCount());
        builder.addInteger(columnInfo.R, newObject.realmGet$milestoneTier());
        builder.addInteger(columnInfo.S, newObject.realmGet$awardedKp());
        // activityType sits between the KpProgressInfo links in the schema but is added here with
        // the scalars. Only the link columns T, U, W, X and Y wait until the row exists.
        builder.addString(columnInfo.V, newObject.realmGet$activityType());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_hello_hello_models_realm_RNotificationRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching before the links are set lets a linked object that points back to newObject find
        // realmObjectCopy instead of starting another copy.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        KpProgressInfo kpBeforeObj = newObject.realmGet$kpBefore();
        // realmObjectCopy has finished construction, so these setters take the direct branch: a
        // validity check, then either nullifying the link or checkValidObject followed by setLink.
        if (kpBeforeObj == null) {
            realmObjectCopy.realmSet$kpBefore(null);
        } else {
            // A cache hit means the linked object was already placed in this realm earlier in the
            // same operation, so it is reused as is.
            KpProgressInfo cachekpBeforeObj = (KpProgressInfo) cache.get(kpBeforeObj);
            if (cachekpBeforeObj != null) {
                realmObjectCopy.realmSet$kpBefore(cachekpBeforeObj);
            } else {
                // An uncached linked object is written through its own class's copyOrUpdate with
                // the same update flag, cache and import flags, and the managed result is linked.
                realmObjectCopy.realmSet$kpBefore(com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) realm.getSchema().getColumnInfo(KpProgressInfo.class), kpBeforeObj, update, cache, flags));
            }
        }

        KpProgressInfo kpAfterObj = newObject.realmGet$kpAfter();
        if (kpAfterObj == null) {
            realmObjectCopy.realmSet$kpAfter(null);
        } else {
            KpProgressInfo cachekpAfterObj = (KpProgressInfo) cache.get(kpAfterObj);
            if (cachekpAfterObj != null) {
                realmObjectCopy.realmSet$kpAfter(cachekpAfterObj);
            } else {
                realmObjectCopy.realmSet$kpAfter(com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) realm.getSchema().getColumnInfo(KpProgressInfo.class), kpAfterObj, update, cache, flags));
            }
        }

        DailyKarmaInfo dailyKarmaInfoObj = newObject.realmGet$dailyKarmaInfo();
        if (dailyKarmaInfoObj == null) {
            realmObjectCopy.realmSet$dailyKarmaInfo(null);
        } else {
            DailyKarmaInfo cachedailyKarmaInfoObj = (DailyKarmaInfo) cache.get(dailyKarmaInfoObj);
            if (cachedailyKarmaInfoObj != null) {
                realmObjectCopy.realmSet$dailyKarmaInfo(cachedailyKarmaInfoObj);
            } else {
                realmObjectCopy.realmSet$dailyKarmaInfo(com_hello_hello_models_DailyKarmaInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo) realm.getSchema().getColumnInfo(DailyKarmaInfo.class), dailyKarmaInfoObj, update, cache, flags));
            }
        }

        AchievementNotificationInfo achievementNotificationInfoObj = newObject.realmGet$achievementNotificationInfo();
        if (achievementNotificationInfoObj == null) {
            realmObjectCopy.realmSet$achievementNotificationInfo(null);
        } else {
            AchievementNotificationInfo cacheachievementNotificationInfoObj = (AchievementNotificationInfo) cache.get(achievementNotificationInfoObj);
            if (cacheachievementNotificationInfoObj != null) {
                realmObjectCopy.realmSet$achievementNotificationInfo(cacheachievementNotificationInfoObj);
            } else {
                realmObjectCopy.realmSet$achievementNotificationInfo(com_hello_hello_models_AchievementNotificationInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_AchievementNotificationInfoRealmProxy.AchievementNotificationInfoColumnInfo) realm.getSchema().getColumnInfo(AchievementNotificationInfo.class), achievementNotificationInfoObj, update, cache, flags));
            }
        }

        UserMentionNotificationInfo userMentionNotificationInfoObj = newObject.realmGet$userMentionNotificationInfo();
        if (userMentionNotificationInfoObj == null) {
            realmObjectCopy.realmSet$userMentionNotificationInfo(null);
        } else {
            UserMentionNotificationInfo cacheuserMentionNotificationInfoObj = (UserMentionNotificationInfo) cache.get(userMentionNotificationInfoObj);
            if (cacheuserMentionNotificationInfoObj != null) {
                realmObjectCopy.realmSet$userMentionNotificationInfo(cacheuserMentionNotificationInfoObj);
            } else {
                realmObjectCopy.realmSet$userMentionNotificationInfo(com_hello_hello_models_UserMentionNotificationInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) realm.getSchema().getColumnInfo(UserMentionNotificationInfo.class), userMentionNotificationInfoObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Builds an unmanaged RNotification from a managed one, following links up to maxDepth. Each
     * link step adds 1 to currentDepth, and any object beyond maxDepth becomes null. With maxDepth
     * 1, the root and its directly linked objects are copied, while the links of those objects
     * come back null.
     */
    public static RNotification createDetachedCopy(RNotification realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source gives null, which is how an empty link in the parent becomes null in the
        // copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RNotification unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RNotification();
            // The new object is cached before its fields are filled, so a link cycle that leads
            // back here returns this same object instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RNotification) cachedObject.object;
            }
            unmanagedObject = (RNotification) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$notificationId(realmObject.realmGet$notificationId());
        unmanagedObject.realmSet$actorId(realmObject.realmGet$actorId());
        unmanagedObject.realmSet$actorProfileImage(realmObject.realmGet$actorProfileImage());
        unmanagedObject.realmSet$actorName(realmObject.realmGet$actorName());
        unmanagedObject.realmSet$lastName(realmObject.realmGet$lastName());
        unmanagedObject.realmSet$contentId(realmObject.realmGet$contentId());
        unmanagedObject.realmSet$conversationId(realmObject.realmGet$conversationId());
        unmanagedObject.realmSet$date(realmObject.realmGet$date());
        unmanagedObject.realmSet$numComments(realmObject.realmGet$numComments());
        unmanagedObject.realmSet$numHearts(realmObject.realmGet$numHearts());
        unmanagedObject.realmSet$numJots(realmObject.realmGet$numJots());
        unmanagedObject.realmSet$numMessages(realmObject.realmGet$numMessages());
        unmanagedObject.realmSet$backgroundImageId(realmObject.realmGet$backgroundImageId());
        unmanagedObject.realmSet$oldPersonaCSV(realmObject.realmGet$oldPersonaCSV());
        unmanagedObject.realmSet$newPersonaCSV(realmObject.realmGet$newPersonaCSV());
        unmanagedObject.realmSet$sortId(realmObject.realmGet$sortId());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$typeValue(realmObject.realmGet$typeValue());
        unmanagedObject.realmSet$typeGroupValue(realmObject.realmGet$typeGroupValue());
        unmanagedObject.realmSet$viewed(realmObject.realmGet$viewed());
        unmanagedObject.realmSet$communityName(realmObject.realmGet$communityName());
        unmanagedObject.realmSet$communityImageId(realmObject.realmGet$communityImageId());
        unmanagedObject.realmSet$numMembers(realmObject.realmGet$numMembers());
        unmanagedObject.realmSet$newJotNumbers(realmObject.realmGet$newJotNumbers());
        unmanagedObject.realmSet$notificationOnBoardingType(realmObject.realmGet$notificationOnBoardingType());
        unmanagedObject.realmSet$messageId(realmObject.realmGet$messageId());
        unmanagedObject.realmSet$userPersonaIds(realmObject.realmGet$userPersonaIds());
        unmanagedObject.realmSet$level(realmObject.realmGet$level());
        unmanagedObject.realmSet$numCoins(realmObject.realmGet$numCoins());

        // Each list is replaced by a new empty RealmList before the managed contents are added, so
        // the detached object holds its own elements rather than the managed list.
        unmanagedObject.realmSet$unlockedExpressions(new RealmList<String>());
        unmanagedObject.realmGet$unlockedExpressions().addAll(realmObject.realmGet$unlockedExpressions());

        unmanagedObject.realmSet$unlockedGiftIds(new RealmList<Integer>());
        unmanagedObject.realmGet$unlockedGiftIds().addAll(realmObject.realmGet$unlockedGiftIds());

        unmanagedObject.realmSet$unlockedFeatureIds(new RealmList<Integer>());
        unmanagedObject.realmGet$unlockedFeatureIds().addAll(realmObject.realmGet$unlockedFeatureIds());
        unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
        unmanagedObject.realmSet$achievementId(realmObject.realmGet$achievementId());
        unmanagedObject.realmSet$triggerNum(realmObject.realmGet$triggerNum());
        unmanagedObject.realmSet$jotType(realmObject.realmGet$jotType());
        unmanagedObject.realmSet$bgColor(realmObject.realmGet$bgColor());
        unmanagedObject.realmSet$text(realmObject.realmGet$text());
        unmanagedObject.realmSet$milestoneCount(realmObject.realmGet$milestoneCount());
        unmanagedObject.realmSet$milestoneTier(realmObject.realmGet$milestoneTier());
        unmanagedObject.realmSet$awardedKp(realmObject.realmGet$awardedKp());

        // Deep copy of kpBefore
        unmanagedObject.realmSet$kpBefore(com_hello_hello_models_KpProgressInfoRealmProxy.createDetachedCopy(realmObject.realmGet$kpBefore(), currentDepth + 1, maxDepth, cache));

        // Deep copy of kpAfter
        unmanagedObject.realmSet$kpAfter(com_hello_hello_models_KpProgressInfoRealmProxy.createDetachedCopy(realmObject.realmGet$kpAfter(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$activityType(realmObject.realmGet$activityType());

        // Deep copy of dailyKarmaInfo
        unmanagedObject.realmSet$dailyKarmaInfo(com_hello_hello_models_DailyKarmaInfoRealmProxy.createDetachedCopy(realmObject.realmGet$dailyKarmaInfo(), currentDepth + 1, maxDepth, cache));

        // Deep copy of achievementNotificationInfo
        unmanagedObject.realmSet$achievementNotificationInfo(com_hello_hello_models_AchievementNotificationInfoRealmProxy.createDetachedCopy(realmObject.realmGet$achievementNotificationInfo(), currentDepth + 1, maxDepth, cache));

        // Deep copy of userMentionNotificationInfo
        unmanagedObject.realmSet$userMentionNotificationInfo(com_hello_hello_models_UserMentionNotificationInfoRealmProxy.createDetachedCopy(realmObject.realmGet$userMentionNotificationInfo(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every value from newObject and returns
     * realmObject itself. All columns are written, not only changed ones. Linked objects are
     * written through their classes' copyOrUpdate with update fixed to true, whatever flag reached
     * copyOrUpdate here.
     */
    static RNotification update(Realm realm, RNotificationColumnInfo columnInfo, RNotification realmObject, RNotification newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RNotification.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key value is added first, like in copy; updateExistingTopLevelObject finds
        // the existing row through it.
        builder.addString(columnInfo.e, newObject.realmGet$notificationId());
        builder.addString(columnInfo.f, newObject.realmGet$actorId());
        builder.addString(columnInfo.g, newObject.realmGet$actorProfileImage());
        builder.addString(columnInfo.h, newObject.realmGet$actorName());
        builder.addString(columnInfo.i, newObject.realmGet$lastName());
        builder.addString(columnInfo.j, newObject.realmGet$contentId());
        builder.addString(columnInfo.k, newObject.realmGet$conversationId());
        builder.addDate(columnInfo.l, newObject.realmGet$date());
        builder.addInteger(columnInfo.m, newObject.realmGet$numComments());
        builder.addInteger(columnInfo.n, newObject.realmGet$numHearts());
        builder.addInteger(columnInfo.o, newObject.realmGet$numJots());
        builder.addInteger(columnInfo.p, newObject.realmGet$numMessages());
        builder.addString(columnInfo.q, newObject.realmGet$backgroundImageId());
        builder.addString(columnInfo.r, newObject.realmGet$oldPersonaCSV());
        builder.addString(columnInfo.s, newObject.realmGet$newPersonaCSV());
        builder.addString(columnInfo.t, newObject.realmGet$sortId());
        builder.addInteger(columnInfo.u, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.v, newObject.realmGet$typeValue());
        builder.addString(columnInfo.w, newObject.realmGet$typeGroupValue());
        builder.addBoolean(columnInfo.x, newObject.realmGet$viewed());
        builder.addString(columnInfo.y, newObject.realmGet$communityName());
        builder.addString(columnInfo.z, newObject.realmGet$communityImageId());
        builder.addInteger(columnInfo.A, newObject.realmGet$numMembers());
        builder.addInteger(columnInfo.B, newObject.realmGet$newJotNumbers());
        builder.addString(columnInfo.C, newObject.realmGet$notificationOnBoardingType());
        builder.addString(columnInfo.D, newObject.realmGet$messageId());
        builder.addString(columnInfo.E, newObject.realmGet$userPersonaIds());
        builder.addInteger(columnInfo.F, newObject.realmGet$level());
        builder.addInteger(columnInfo.G, newObject.realmGet$numCoins());
        // Lists are passed in whole, so the stored lists end up equal to the lists in newObject.
        builder.addStringList(columnInfo.H, newObject.realmGet$unlockedExpressions());
        builder.addIntegerList(columnInfo.I, newObject.realmGet$unlockedGiftIds());
        builder.addIntegerList(columnInfo.J, newObject.realmGet$unlockedFeatureIds());
        builder.addInteger(columnInfo.K, newObject.realmGet$personaId());
        builder.addInteger(columnInfo.L, newObject.realmGet$achievementId());
        builder.addInteger(columnInfo.M, newObject.realmGet$triggerNum());
        builder.addString(columnInfo.N, newObject.realmGet$jotType());
        builder.addInteger(columnInfo.O, newObject.realmGet$bgColor());
        builder.addString(columnInfo.P, newObject.realmGet$text());
        builder.addInteger(columnInfo.Q, newObject.realmGet$milestoneCount());
        builder.addInteger(columnInfo.R, newObject.realmGet$milestoneTier());
        builder.addInteger(columnInfo.S, newObject.realmGet$awardedKp());

        // A null link in newObject goes to builder.addNull(column) rather than being skipped, so links
        // absent from newObject are written as null.
        KpProgressInfo kpBeforeObj = newObject.realmGet$kpBefore();
        if (kpBeforeObj == null) {
            builder.addNull(columnInfo.T);
        } else {
            KpProgressInfo cachekpBeforeObj = (KpProgressInfo) cache.get(kpBeforeObj);
            if (cachekpBeforeObj != null) {
                builder.addObject(columnInfo.T, cachekpBeforeObj);
            } else {
                // update is passed as true, so a linked object whose primary key already exists is
                // updated rather than inserted again.
                builder.addObject(columnInfo.T, com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) realm.getSchema().getColumnInfo(KpProgressInfo.class), kpBeforeObj, true, cache, flags));
            }
        }

        KpProgressInfo kpAfterObj = newObject.realmGet$kpAfter();
        if (kpAfterObj == null) {
            builder.addNull(columnInfo.U);
        } else {
            KpProgressInfo cachekpAfterObj = (KpProgressInfo) cache.get(kpAfterObj);
            if (cachekpAfterObj != null) {
                builder.addObject(columnInfo.U, cachekpAfterObj);
            } else {
                builder.addObject(columnInfo.U, com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) realm.getSchema().getColumnInfo(KpProgressInfo.class), kpAfterObj, true, cache, flags));
            }
        }
        // activityType is added in its schema position between the links. Its order among builder
        // calls makes no difference to the columns it writes.
        builder.addString(columnInfo.V, newObject.realmGet$activityType());

        DailyKarmaInfo dailyKarmaInfoObj = newObject.realmGet$dailyKarmaInfo();
        if (dailyKarmaInfoObj == null) {
            builder.addNull(columnInfo.W);
        } else {
            DailyKarmaInfo cachedailyKarmaInfoObj = (DailyKarmaInfo) cache.get(dailyKarmaInfoObj);
            if (cachedailyKarmaInfoObj != null) {
                builder.addObject(columnInfo.W, cachedailyKarmaInfoObj);
            } else {
                builder.addObject(columnInfo.W, com_hello_hello_models_DailyKarmaInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo) realm.getSchema().getColumnInfo(DailyKarmaInfo.class), dailyKarmaInfoObj, true, cache, flags));
            }
        }

        AchievementNotificationInfo achievementNotificationInfoObj = newObject.realmGet$achievementNotificationInfo();
        if (achievementNotificationInfoObj == null) {
            builder.addNull(columnInfo.X);
        } else {
            AchievementNotificationInfo cacheachievementNotificationInfoObj = (AchievementNotificationInfo) cache.get(achievementNotificationInfoObj);
            if (cacheachievementNotificationInfoObj != null) {
                builder.addObject(columnInfo.X, cacheachievementNotificationInfoObj);
            } else {
                builder.addObject(columnInfo.X, com_hello_hello_models_AchievementNotificationInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_AchievementNotificationInfoRealmProxy.AchievementNotificationInfoColumnInfo) realm.getSchema().getColumnInfo(AchievementNotificationInfo.class), achievementNotificationInfoObj, true, cache, flags));
            }
        }

        UserMentionNotificationInfo userMentionNotificationInfoObj = newObject.realmGet$userMentionNotificationInfo();
        if (userMentionNotificationInfoObj == null) {
            builder.addNull(columnInfo.Y);
        } else {
            UserMentionNotificationInfo cacheuserMentionNotificationInfoObj = (UserMentionNotificationInfo) cache.get(userMentionNotificationInfoObj);
            if (cacheuserMentionNotificationInfoObj != null) {
                builder.addObject(columnInfo.Y, cacheuserMentionNotificationInfoObj);
            } else {
                builder.addObject(columnInfo.Y, com_hello_hello_models_UserMentionNotificationInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) realm.getSchema().getColumnInfo(UserMentionNotificationInfo.class), userMentionNotificationInfoObj, true, cache, flags));
            }
        }

        // Nothing is written to the row until this call, so any earlier exception in this method
        // leaves the stored row as it was.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Example output: RNotification = proxy[{notificationId:com_hello_hello_models_DailyKarmaInfoRealmProxyInterface},{actorId:a1},...]. Lists show only
     * their size and links only their type name or null, so linked objects are never read here.
     */
    @Override
    public String toString() {
        // An invalid proxy, for example one whose row was deleted, gets a fixed text and no getter
        // is called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RNotification = proxy[");
        stringBuilder.append("{notificationId:");
        // Nullable columns print the word null for an empty cell. Required ones such as actorId
        // are appended directly.
        stringBuilder.append(realmGet$notificationId() != null ? realmGet$notificationId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{actorId:");
        stringBuilder.append(realmGet$actorId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{actorProfileImage:");
        stringBuilder.append(realmGet$actorProfileImage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{actorName:");
        stringBuilder.append(realmGet$actorName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(realmGet$lastName() != null ? realmGet$lastName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentId:");
        stringBuilder.append(realmGet$contentId() != null ? realmGet$contentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{conversationId:");
        stringBuilder.append(realmGet$conversationId() != null ? realmGet$conversationId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date());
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
        stringBuilder.append("{numJots:");
        stringBuilder.append(realmGet$numJots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numMessages:");
        stringBuilder.append(realmGet$numMessages());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{backgroundImageId:");
        stringBuilder.append(realmGet$backgroundImageId() != null ? realmGet$backgroundImageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{oldPersonaCSV:");
        stringBuilder.append(realmGet$oldPersonaCSV() != null ? realmGet$oldPersonaCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newPersonaCSV:");
        stringBuilder.append(realmGet$newPersonaCSV() != null ? realmGet$newPersonaCSV() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortId:");
        stringBuilder.append(realmGet$sortId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeValue:");
        stringBuilder.append(realmGet$typeValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeGroupValue:");
        stringBuilder.append(realmGet$typeGroupValue() != null ? realmGet$typeGroupValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{viewed:");
        stringBuilder.append(realmGet$viewed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityName:");
        stringBuilder.append(realmGet$communityName() != null ? realmGet$communityName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityImageId:");
        stringBuilder.append(realmGet$communityImageId() != null ? realmGet$communityImageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numMembers:");
        stringBuilder.append(realmGet$numMembers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newJotNumbers:");
        stringBuilder.append(realmGet$newJotNumbers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationOnBoardingType:");
        stringBuilder.append(realmGet$notificationOnBoardingType() != null ? realmGet$notificationOnBoardingType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageId:");
        stringBuilder.append(realmGet$messageId() != null ? realmGet$messageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userPersonaIds:");
        stringBuilder.append(realmGet$userPersonaIds() != null ? realmGet$userPersonaIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{level:");
        stringBuilder.append(realmGet$level());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numCoins:");
        stringBuilder.append(realmGet$numCoins());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unlockedExpressions:");
        // Only the size is printed. Calling the getter here fills the list cache d if it was still
        // null, as any other first call would.
        stringBuilder.append("RealmList<String>[").append(realmGet$unlockedExpressions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unlockedGiftIds:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$unlockedGiftIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unlockedFeatureIds:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$unlockedFeatureIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaId:");
        stringBuilder.append(realmGet$personaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{achievementId:");
        stringBuilder.append(realmGet$achievementId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{triggerNum:");
        stringBuilder.append(realmGet$triggerNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jotType:");
        stringBuilder.append(realmGet$jotType() != null ? realmGet$jotType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bgColor:");
        stringBuilder.append(realmGet$bgColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{milestoneCount:");
        stringBuilder.append(realmGet$milestoneCount() != null ? realmGet$milestoneCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{milestoneTier:");
        stringBuilder.append(realmGet$milestoneTier() != null ? realmGet$milestoneTier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{awardedKp:");
        stringBuilder.append(realmGet$awardedKp() != null ? realmGet$awardedKp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kpBefore:");
        // Link values print only their class name or null, so this method reads no column of the
        // linked rows.
        stringBuilder.append(realmGet$kpBefore() != null ? "KpProgressInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{kpAfter:");
        stringBuilder.append(realmGet$kpAfter() != null ? "KpProgressInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityType:");
        stringBuilder.append(realmGet$activityType() != null ? realmGet$activityType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dailyKarmaInfo:");
        stringBuilder.append(realmGet$dailyKarmaInfo() != null ? "DailyKarmaInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{achievementNotificationInfo:");
        stringBuilder.append(realmGet$achievementNotificationInfo() != null ? "AchievementNotificationInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userMentionNotificationInfo:");
        stringBuilder.append(realmGet$userMentionNotificationInfo() != null ? "UserMentionNotificationInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from realm path, table name and the row's getObjectKey(), with no field values, so editing fields
     * leaves the hash unchanged. Objects that equals() accepts share all three values, so they get
     * the same hash.
     */
    @Override
    public int hashCode() {
        // All three inputs come from the realm and the row, so two proxies for the same row hash
        // alike even though they are different Java objects.
        String realmName = c.getRealm$realm().getPath();
        String tableName = c.getRow$realm().getTable().getName();
        long rowIndex = c.getRow$realm().getObjectKey();

        // 17 as the seed and 31 as the multiplier follow the usual hash-combining pattern, and a
        // null name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its high and low halves. A key of
        // 0x100000002 gives 1 ^ 2 = 3 in the low bits, so the contribution is 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only when both proxies share realm path, isFrozen(), version ID, table name and the row's
     * getObjectKey().
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Comparing exact classes means a plain unmanaged RNotification, or any other proxy class,
        // is never equal to this proxy.
        if (com_hello_hello_models_realm_RNotificationRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RNotificationRealmProxy aRNotification = (com_hello_hello_models_realm_RNotificationRealmProxy) o;

        BaseRealm realm = c.getRealm$realm();
        BaseRealm otherRealm = aRNotification.c.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // The path check is written to be null-safe on both sides: two null paths count as equal,
        // and one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Even with the same path, proxies whose realms differ in isFrozen() are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Proxies whose realms are at different versions, compared through sharedRealm.getVersionID(), are
        // not equal, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = c.getRow$realm().getTable().getName();
        String otherTableName = aRNotification.c.getRow$realm().getTable().getName();
        // The table name is compared the same null-safe way as the path.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last test compares row object keys, so two proxies of the same table and version are
        // equal only when they point at the same row.
        if (c.getRow$realm().getObjectKey() != aRNotification.c.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
