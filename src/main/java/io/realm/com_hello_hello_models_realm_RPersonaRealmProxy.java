/*
 * Maps each RPersona onto one row of a 26-column Realm table whose primary key is personaId.
 * RPersonaColumnInfo resolves the column keys by property name, and every getter and setter goes
 * through the proxy state c and the keys in b, both filled from the thread-local object context in
 * realm$injectObjectContext. copyOrUpdate either returns an object already in this realm, rewrites
 * the row with the same personaId through update, or inserts a new row through copy, and
 * newProxyInstance wraps a row in a proxy. createDetachedCopy goes the other way and builds an
 * unmanaged RPersona. equals and hashCode identify a proxy by realm path, table name and row key,
 * with equals also checking frozen state and version.
 */
package io.realm;

import com.hello.hello.models.realm.RPersona;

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

/**
 * Extending RPersona lets a managed object be used wherever an RPersona is expected, with the
 * realmGet$ and realmSet$ methods overridden to read and write the row.
 */
public class com_hello_hello_models_realm_RPersonaRealmProxy extends RPersona implements RealmObjectProxy, h3 {

    // Column keys of the RPersona table.
    static final class RPersonaColumnInfo extends ColumnInfo {
        /**
         * Each field is a column key set once in the constructor, in schema order: e is backColor,
         * f buttonColor, g communityUnlockPrice, and so on through v for personaId and D for
         * topContributorsCSV.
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

        RPersonaColumnInfo(OsSchemaInfo schemaInfo) {
            // Must match the number of keys read below; 26 here, one per schema property.
            super(26);
            // Keys are resolved by table and property name, so a rename must be made in this
            // class, in g() and in the schema together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RPersona");
            // addColumnDetails looks up each name in the RPersona object schema and returns its
            // key; the two name arguments are equal for every property here.
            this.e = addColumnDetails("backColor", "backColor", objectSchemaInfo);
            this.f = addColumnDetails("buttonColor", "buttonColor", objectSchemaInfo);
            this.g = addColumnDetails("communityUnlockPrice", "communityUnlockPrice", objectSchemaInfo);
            this.h = addColumnDetails("femaleDescription", "femaleDescription", objectSchemaInfo);
            this.i = addColumnDetails("maleDescription", "maleDescription", objectSchemaInfo);
            this.j = addColumnDetails("femaleOffsetX", "femaleOffsetX", objectSchemaInfo);
            this.k = addColumnDetails("femaleOffsetY", "femaleOffsetY", objectSchemaInfo);
            this.l = addColumnDetails("femaleSortName", "femaleSortName", objectSchemaInfo);
            this.m = addColumnDetails("femaleSortOrder", "femaleSortOrder", objectSchemaInfo);
            this.n = addColumnDetails("icebreakerMessage", "icebreakerMessage", objectSchemaInfo);
            this.o = addColumnDetails("color", "color", objectSchemaInfo);
            this.p = addColumnDetails("isAdult", "isAdult", objectSchemaInfo);
            this.q = addColumnDetails("isMature", "isMature", objectSchemaInfo);
            this.r = addColumnDetails("maleOffsetX", "maleOffsetX", objectSchemaInfo);
            this.s = addColumnDetails("maleOffsetY", "maleOffsetY", objectSchemaInfo);
            this.t = addColumnDetails("maleSortName", "maleSortName", objectSchemaInfo);
            this.u = addColumnDetails("maleSortOrder", "maleSortOrder", objectSchemaInfo);
            this.v = addColumnDetails("personaId", "personaId", objectSchemaInfo);
            this.w = addColumnDetails("femaleName", "femaleName", objectSchemaInfo);
            this.x = addColumnDetails("maleName", "maleName", objectSchemaInfo);
            this.y = addColumnDetails("textColor", "textColor", objectSchemaInfo);
            this.z = addColumnDetails("title", "title", objectSchemaInfo);
            this.A = addColumnDetails("numJots", "numJots", objectSchemaInfo);
            this.B = addColumnDetails("numMembers", "numMembers", objectSchemaInfo);
            this.C = addColumnDetails("numCommunities", "numCommunities", objectSchemaInfo);
            this.D = addColumnDetails("topContributorsCSV", "topContributorsCSV", objectSchemaInfo);
        }

        /**
         * Overwrites all 26 keys of target with those of source; both must be RPersonaColumnInfo
         * or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo source, ColumnInfo target) {
            RPersonaColumnInfo from = (RPersonaColumnInfo) source;
            RPersonaColumnInfo to = (RPersonaColumnInfo) target;
            to.e = from.e;
            to.f = from.f;
            to.g = from.g;
            to.h = from.h;
            to.i = from.i;
            to.j = from.j;
            to.k = from.k;
            to.l = from.l;
            to.m = from.m;
            to.n = from.n;
            to.o = from.o;
            to.p = from.p;
            to.q = from.q;
            to.r = from.r;
            to.s = from.s;
            to.t = from.t;
            to.u = from.u;
            to.v = from.v;
            to.w = from.w;
            to.x = from.x;
            to.y = from.y;
            to.z = from.z;
            to.A = from.A;
            to.B = from.B;
            to.C = from.C;
            to.D = from.D;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of h().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column keys read by every accessor; assigned only in realm$injectObjectContext.
     */
    private RPersonaColumnInfo b;
    /**
     * Holds the realm, the row and the construction flags consulted by every accessor.
     */
    private ProxyState<RPersona> c;

    /**
     * c has no initializer and a() is the only place that assigns it, so c.setConstructionFinished() here works only if
     * a() already ran while the superclass constructor executed. Adding an explicit "= null"
     * initializer to c would run after that and leave c.setConstructionFinished() with null.
     */
    com_hello_hello_models_realm_RPersonaRealmProxy() {
        this.c.setConstructionFinished();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 26 here must equal the number of properties added below and the count passed to
        // super() in class RPersonaColumnInfo. Change all three together when adding or removing a field.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RPersona", false, 26, 0);
        // The fifth flag is true only for femaleSortName, isAdult, isMature and maleSortName,
        // which has Realm index those columns.
        builder.addPersistedProperty("", "backColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "buttonColor", RealmFieldType.INTEGER, false, false, true);
        // Int fields are declared as INTEGER columns and read back with getLong, then narrowed in
        // the getters.
        builder.addPersistedProperty("", "communityUnlockPrice", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleDescription", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "maleDescription", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "femaleOffsetX", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleOffsetY", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleSortName", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "femaleSortOrder", RealmFieldType.INTEGER, false, false, true);
        // The last flag is false only for icebreakerMessage and topContributorsCSV, the two fields
        // whose setters accept null. Every other field's setter throws on null.
        builder.addPersistedProperty("", "icebreakerMessage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "color", RealmFieldType.INTEGER, false, false, true);
        // isAdult and isMature are the only BOOLEAN columns; copy and update stage them with
        // addBoolean.
        builder.addPersistedProperty("", "isAdult", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "isMature", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "maleOffsetX", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleOffsetY", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleSortName", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "maleSortOrder", RealmFieldType.INTEGER, false, false, true);
        // personaId is the only property with the fourth flag set. It is the column d() looks up
        // by, and its setter refuses changes.
        builder.addPersistedProperty("", "personaId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "femaleName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "maleName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "textColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "numJots", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numMembers", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "numCommunities", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "topContributorsCSV", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns a new column info on every call; nothing is cached here.
     */
    public static RPersonaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RPersonaColumnInfo(schemaInfo);
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per proxy; later calls leave the existing state and column info in
        // place.
        if (this.c == null) {
            // newProxyInstance and copyOrUpdate fill this context on the same thread just before
            // constructing the proxy.
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            // The cast assumes the context carries RPersona's column info; another class's info
            // would throw ClassCastException.
            this.b = (RPersonaColumnInfo) realmObjectContext.getColumnInfo();
            this.c = new ProxyState<>(this);
            this.c.setRealm$realm(realmObjectContext.getRealm());
            this.c.setRow$realm(realmObjectContext.getRow());
            // Both newProxyInstance and copyOrUpdate pass false here, so any setter called while
            // such a proxy is under construction writes nothing to the row.
            this.c.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.c.setExcludeFields$realm(realmObjectContext.getExcludeFields());
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.c;
    }

    @Override
    public int realmGet$backColor() {
        // checkIfValid on the owning realm runs before the row is read, in every getter of this
        // class.
        this.c.getRealm$realm().checkIfValid();
        // The stored integer is narrowed to int, keeping its low 32 bits. Setters take int, so
        // values written through this class always fit.
        return (int) this.c.getRow$realm().getLong(this.b.e);
    }

    @Override
    public void realmSet$backColor(int value) {
        // In the c.isUnderConstruction() branch a value is written only when c.getAcceptDefaultValue$realm() is true; otherwise the call does
        // nothing.
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                // The row is written through its table by row key, with the trailing true passed
                // on every such write.
                row.getTable().setLong(this.b.e, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            // Example: realmSet$backColor(-1) stores -1 and realmGet$backColor returns -1, since
            // widening an int to long and narrowing it back keeps every int value.
            this.c.getRow$realm().setLong(this.b.e, value);
        }
    }

    @Override
    public int realmGet$buttonColor() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.f);
    }

    @Override
    public void realmSet$buttonColor(int value) {
        // Same two-branch pattern as backColor, differing only in the column key f.
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.f, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.f, value);
        }
    }

    @Override
    public int realmGet$communityUnlockPrice() {
        this.c.getRealm$realm().checkIfValid();
        // A stored value outside int range, such as 2^32 + 7, would come back as 7 after the cast.
        return (int) this.c.getRow$realm().getLong(this.b.g);
    }

    @Override
    public void realmSet$communityUnlockPrice(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.g, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.g, value);
        }
    }

    @Override
    public String realmGet$femaleDescription() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.h);
    }

    @Override
    public void realmSet$femaleDescription(String value) {
        // Order matters in the c.isUnderConstruction() branch: when c.getAcceptDefaultValue$realm() is false the method returns before the
        // null check, so a null is silently dropped instead of rejected. In the other branch a
        // null always throws, after c.getRealm$realm().checkIfValid() has run. The same pattern repeats in every setter
        // for a non-nullable string.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            // Example: realmSet$femaleDescription(null) during construction with defaults accepted
            // throws before anything is written.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleDescription' to null.");
            }
            row.getTable().setString(this.b.h, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleDescription' to null.");
            }
            this.c.getRow$realm().setString(this.b.h, value);
        }
    }

    @Override
    public String realmGet$maleDescription() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.i);
    }

    @Override
    public void realmSet$maleDescription(String value) {
        // Same null rules as femaleDescription, with column key i.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleDescription' to null.");
            }
            row.getTable().setString(this.b.i, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleDescription' to null.");
            }
            this.c.getRow$realm().setString(this.b.i, value);
        }
    }

    @Override
    public int realmGet$femaleOffsetX() {
        this.c.getRealm$realm().checkIfValid();
        // Offsets are plain ints, so negative values such as -12 are stored and returned
        // unchanged.
        return (int) this.c.getRow$realm().getLong(this.b.j);
    }

    @Override
    public void realmSet$femaleOffsetX(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.j, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.j, value);
        }
    }

    @Override
    public int realmGet$femaleOffsetY() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.k);
    }

    @Override
    public void realmSet$femaleOffsetY(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.k, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.k, value);
        }
    }

    @Override
    public String realmGet$femaleSortName() {
        this.c.getRealm$realm().checkIfValid();
        // femaleSortName is one of the indexed string columns; it is read the same way as the
        // unindexed ones.
        return this.c.getRow$realm().getString(this.b.l);
    }

    @Override
    public void realmSet$femaleSortName(String value) {
        // Same null rules as femaleDescription, with column key l.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleSortName' to null.");
            }
            row.getTable().setString(this.b.l, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleSortName' to null.");
            }
            this.c.getRow$realm().setString(this.b.l, value);
        }
    }

    @Override
    public int realmGet$femaleSortOrder() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.m);
    }

    @Override
    public void realmSet$femaleSortOrder(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.m, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.m, value);
        }
    }

    @Override
    public String realmGet$icebreakerMessage() {
        this.c.getRealm$realm().checkIfValid();
        // May return null, since this column accepts null and the setter writes null for a null
        // argument.
        return this.c.getRow$realm().getString(this.b.n);
    }

    @Override
    public void realmSet$icebreakerMessage(String value) {
        // Unlike the non-nullable string setters, a null here is written as an empty value (E in
        // the c.isUnderConstruction() branch, J otherwise) rather than rejected. topContributorsCSV follows the same
        // rule.
        if (this.c.isUnderConstruction()) {
            // With defaults not accepted the whole call is skipped, whether the value is null or
            // not.
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                if (value == null) {
                    // The return keeps the string write below from running after the null write.
                    row.getTable().setNull(this.b.n, row.getObjectKey(), true);
                    return;
                }
                row.getTable().setString(this.b.n, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                this.c.getRow$realm().setNull(this.b.n);
            } else {
                this.c.getRow$realm().setString(this.b.n, value);
            }
        }
    }

    @Override
    public int realmGet$color() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.o);
    }

    @Override
    public void realmSet$color(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.o, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.o, value);
        }
    }

    @Override
    public boolean realmGet$isAdult() {
        this.c.getRealm$realm().checkIfValid();
        // Booleans are read directly with getBoolean; no narrowing is involved.
        return this.c.getRow$realm().getBoolean(this.b.p);
    }

    @Override
    public void realmSet$isAdult(boolean value) {
        // Same pattern as the int setters, using setBoolean on the same two paths.
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setBoolean(this.b.p, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setBoolean(this.b.p, value);
        }
    }

    @Override
    public boolean realmGet$isMature() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getBoolean(this.b.q);
    }

    @Override
    public void realmSet$isMature(boolean value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setBoolean(this.b.q, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setBoolean(this.b.q, value);
        }
    }

    @Override
    public int realmGet$maleOffsetX() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.r);
    }

    @Override
    public void realmSet$maleOffsetX(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.r, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.r, value);
        }
    }

    @Override
    public int realmGet$maleOffsetY() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.s);
    }

    @Override
    public void realmSet$maleOffsetY(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.s, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.s, value);
        }
    }

    @Override
    public String realmGet$maleSortName() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.t);
    }

    @Override
    public void realmSet$maleSortName(String value) {
        // Same null rules as femaleDescription, with column key t.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleSortName' to null.");
            }
            row.getTable().setString(this.b.t, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleSortName' to null.");
            }
            this.c.getRow$realm().setString(this.b.t, value);
        }
    }

    @Override
    public int realmGet$maleSortOrder() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.u);
    }

    @Override
    public void realmSet$maleSortOrder(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.u, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.u, value);
        }
    }

    @Override
    public int realmGet$personaId() {
        this.c.getRealm$realm().checkIfValid();
        // Reads the primary key column v; this is the value copyOrUpdate matches with
        // findFirstLong.
        return (int) this.c.getRow$realm().getLong(this.b.v);
    }

    @Override
    public void realmSet$personaId(int value) {
        // In the c.isUnderConstruction() branch the call is a silent no-op. Otherwise it always throws, so personaId
        // can never be changed on an existing proxy. It gets its value only when a row is built in
        // c().
        if (this.c.isUnderConstruction()) {
            return;
        }
        this.c.getRealm$realm().checkIfValid();
        // Example: realmSet$personaId(7) on a managed proxy runs checkIfValid and then throws
        // RealmException, leaving the row's key as it was.
        throw new RealmException("Primary key field 'personaId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$femaleName() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.w);
    }

    @Override
    public void realmSet$femaleName(String value) {
        // Same null rules as femaleDescription, with column key w.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleName' to null.");
            }
            row.getTable().setString(this.b.w, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'femaleName' to null.");
            }
            this.c.getRow$realm().setString(this.b.w, value);
        }
    }

    @Override
    public String realmGet$maleName() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.x);
    }

    @Override
    public void realmSet$maleName(String value) {
        // Same null rules as femaleDescription, with column key x.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleName' to null.");
            }
            row.getTable().setString(this.b.x, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maleName' to null.");
            }
            this.c.getRow$realm().setString(this.b.x, value);
        }
    }

    @Override
    public int realmGet$textColor() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.y);
    }

    @Override
    public void realmSet$textColor(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.y, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.y, value);
        }
    }

    @Override
    public String realmGet$title() {
        this.c.getRealm$realm().checkIfValid();
        return this.c.getRow$realm().getString(this.b.z);
    }

    @Override
    public void realmSet$title(String value) {
        // Same null rules as femaleDescription, with column key z.
        if (this.c.isUnderConstruction()) {
            if (!this.c.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.c.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.getTable().setString(this.b.z, row.getObjectKey(), value, true);
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            this.c.getRow$realm().setString(this.b.z, value);
        }
    }

    @Override
    public int realmGet$numJots() {
        this.c.getRealm$realm().checkIfValid();
        // Counts are stored as plain ints; nothing in this class keeps them non-negative, so -1 is
        // stored as given.
        return (int) this.c.getRow$realm().getLong(this.b.A);
    }

    @Override
    public void realmSet$numJots(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.A, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.A, value);
        }
    }

    @Override
    public int realmGet$numMembers() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.B);
    }

    @Override
    public void realmSet$numMembers(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.B, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.B, value);
        }
    }

    @Override
    public int realmGet$numCommunities() {
        this.c.getRealm$realm().checkIfValid();
        return (int) this.c.getRow$realm().getLong(this.b.C);
    }

    @Override
    public void realmSet$numCommunities(int value) {
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                row.getTable().setLong(this.b.C, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            this.c.getRow$realm().setLong(this.b.C, value);
        }
    }

    @Override
    public String realmGet$topContributorsCSV() {
        this.c.getRealm$realm().checkIfValid();
        // Like icebreakerMessage, this may return null.
        return this.c.getRow$realm().getString(this.b.D);
    }

    @Override
    public void realmSet$topContributorsCSV(String value) {
        // Mirrors realmSet$icebreakerMessage with column key D.
        if (this.c.isUnderConstruction()) {
            if (this.c.getAcceptDefaultValue$realm()) {
                Row row = this.c.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(this.b.D, row.getObjectKey(), true);
                    return;
                }
                row.getTable().setString(this.b.D, row.getObjectKey(), value, true);
            }
        } else {
            this.c.getRealm$realm().checkIfValid();
            if (value == null) {
                this.c.getRow$realm().setNull(this.b.D);
            } else {
                this.c.getRow$realm().setString(this.b.D, value);
            }
        }
    }

    // Returns the object itself when it already belongs to this Realm; otherwise updates the row
    // with the same primary key or inserts a new one.
    public static RPersona copyOrUpdate(Realm realm, RPersonaColumnInfo columnInfo, RPersona object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip the ownership check entirely and are always copied as data.
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A proxy with no realm in its state falls through to the cache and the update or copy
            // paths.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm baseRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // A source proxy whose realm differs from the target in threadId is rejected, whatever
                // its path. When threadId matches and the path matches, the object is returned unchanged.
                // When threadId matches but the path differs, it falls through and is copied.
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (baseRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched up front but used only when a matching row is found.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy already produced in this call chain, so
        // the same object passed twice yields one row and one proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RPersona) cachedRealmObject;
        }
        com_hello_hello_models_realm_RPersonaRealmProxy realmObject = null;
        boolean canUpdate = update;
        // Example: update true and a source with personaId 42; if a row with personaId 42 exists
        // its proxy is built and handed to update, otherwise copy inserts a new row.
        if (update) {
            Table table = realm.getTable(RPersona.class);
            // v is the personaId column, the table's primary key in the schema.
            long pkColumnIndex = columnInfo.v;
            // Only the source's personaId is used to find the row; every other field is written
            // later by update.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$personaId());
            // -1 means no row holds this personaId. canUpdate is then cleared and the object is
            // inserted through c() instead of updated.
            if (rowIndex != -1) {
                try {
                    // The thread-local context has to be filled before new com_hello_hello_models_realm_RPersonaRealmProxy() is called, because
                    // the constructor path reads it through a(). The finally block clears it even
                    // if construction throws, so a stale row never leaks into the next proxy built
                    // on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new com_hello_hello_models_realm_RPersonaRealmProxy();
                    // The proxy is cached before j() writes any values, so any lookup of this
                    // object during the update finds the existing row rather than inserting a
                    // second one.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }
        // With canUpdate true, the existing row is overwritten by j(). Otherwise c() creates a new
        // row, and that includes the case where update was requested but no row matched.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row holding every field of newObject and returns its proxy; newObject may be
     * unmanaged or a managed object of another realm on this thread.
     */
    public static RPersona copy(Realm realm, RPersonaColumnInfo columnInfo, RPersona newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already copied in this call chain returns its proxy instead of a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RPersona) cachedRealmObject;
        }
        Table table = realm.getTable(RPersona.class);
        // flags are handed to the builder unchanged.
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, flags);
        // Values are read through newObject's getters, so a managed source has its realm checked
        // on each read.
        osObjectBuilder.addInteger(columnInfo.e, newObject.realmGet$backColor());
        osObjectBuilder.addInteger(columnInfo.f, newObject.realmGet$buttonColor());
        osObjectBuilder.addInteger(columnInfo.g, newObject.realmGet$communityUnlockPrice());
        // Strings are staged exactly as read; this method itself does no null check for required
        // or nullable columns.
        osObjectBuilder.addString(columnInfo.h, newObject.realmGet$femaleDescription());
        osObjectBuilder.addString(columnInfo.i, newObject.realmGet$maleDescription());
        osObjectBuilder.addInteger(columnInfo.j, newObject.realmGet$femaleOffsetX());
        osObjectBuilder.addInteger(columnInfo.k, newObject.realmGet$femaleOffsetY());
        osObjectBuilder.addString(columnInfo.l, newObject.realmGet$femaleSortName());
        osObjectBuilder.addInteger(columnInfo.m, newObject.realmGet$femaleSortOrder());
        // icebreakerMessage is a nullable column, so a null here is a legitimate value for the new
        // row.
        osObjectBuilder.addString(columnInfo.n, newObject.realmGet$icebreakerMessage());
        osObjectBuilder.addInteger(columnInfo.o, newObject.realmGet$color());
        // Booleans go through addBoolean; every other non-string column goes through addInteger.
        osObjectBuilder.addBoolean(columnInfo.p, newObject.realmGet$isAdult());
        osObjectBuilder.addBoolean(columnInfo.q, newObject.realmGet$isMature());
        osObjectBuilder.addInteger(columnInfo.r, newObject.realmGet$maleOffsetX());
        osObjectBuilder.addInteger(columnInfo.s, newObject.realmGet$maleOffsetY());
        osObjectBuilder.addString(columnInfo.t, newObject.realmGet$maleSortName());
        osObjectBuilder.addInteger(columnInfo.u, newObject.realmGet$maleSortOrder());
        // personaId is staged like any other value and becomes the new row's primary key.
        osObjectBuilder.addInteger(columnInfo.v, newObject.realmGet$personaId());
        osObjectBuilder.addString(columnInfo.w, newObject.realmGet$femaleName());
        osObjectBuilder.addString(columnInfo.x, newObject.realmGet$maleName());
        osObjectBuilder.addInteger(columnInfo.y, newObject.realmGet$textColor());
        osObjectBuilder.addString(columnInfo.z, newObject.realmGet$title());
        osObjectBuilder.addInteger(columnInfo.A, newObject.realmGet$numJots());
        osObjectBuilder.addInteger(columnInfo.B, newObject.realmGet$numMembers());
        osObjectBuilder.addInteger(columnInfo.C, newObject.realmGet$numCommunities());
        osObjectBuilder.addString(columnInfo.D, newObject.realmGet$topContributorsCSV());
        // The row is created only here, after all 26 columns are staged. The builder calls above
        // must stay in step with the schema in g().
        com_hello_hello_models_realm_RPersonaRealmProxy managedCopy = newProxyInstance(realm, osObjectBuilder.createNewObject());
        // Cached after creation so later references to newObject in the same call chain reuse this
        // row.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    // Creates an unmanaged copy of a managed object, reusing copies already made at a lower depth.
    public static RPersona createDetachedCopy(RPersona realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, the result is null rather than an empty copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps a managed source to its unmanaged copy and the shallowest depth it was
        // reached at.
        RealmObjectProxy.CacheData<RealmModel> cachedData = cache.get(realmObject);
        RPersona unmanagedObject;
        if (cachedData == null) {
            // The new RPersona is cached before its fields are filled, so a repeat visit of the
            // same source finds it instead of creating another.
            unmanagedObject = new RPersona();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedData.minDepth) {
            // Example: cached with minDepth 1 and reached again at depth 2, the earlier copy is
            // returned without being refilled.
            return (RPersona) cachedData.object;
        } else {
            // Example: first seen at depth 3 and now at depth 1, the same object is refilled below
            // and minDepth drops to 1.
            unmanagedObject = (RPersona) cachedData.object;
            cachedData.minDepth = currentDepth;
        }
        Realm rlmRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each value is read from the managed source through its checked getter and written to the
        // plain RPersona.
        unmanagedObject.realmSet$backColor(realmObject.realmGet$backColor());
        unmanagedObject.realmSet$buttonColor(realmObject.realmGet$buttonColor());
        unmanagedObject.realmSet$communityUnlockPrice(realmObject.realmGet$communityUnlockPrice());
        // unmanagedObject is a plain RPersona, not a proxy, so these setters are RPersona's own
        // and this class's null checks do not run.
        unmanagedObject.realmSet$femaleDescription(realmObject.realmGet$femaleDescription());
        unmanagedObject.realmSet$maleDescription(realmObject.realmGet$maleDescription());
        unmanagedObject.realmSet$femaleOffsetX(realmObject.realmGet$femaleOffsetX());
        unmanagedObject.realmSet$femaleOffsetY(realmObject.realmGet$femaleOffsetY());
        unmanagedObject.realmSet$femaleSortName(realmObject.realmGet$femaleSortName());
        unmanagedObject.realmSet$femaleSortOrder(realmObject.realmGet$femaleSortOrder());
        unmanagedObject.realmSet$icebreakerMessage(realmObject.realmGet$icebreakerMessage());
        unmanagedObject.realmSet$color(realmObject.realmGet$color());
        unmanagedObject.realmSet$isAdult(realmObject.realmGet$isAdult());
        unmanagedObject.realmSet$isMature(realmObject.realmGet$isMature());
        unmanagedObject.realmSet$maleOffsetX(realmObject.realmGet$maleOffsetX());
        unmanagedObject.realmSet$maleOffsetY(realmObject.realmGet$maleOffsetY());
        unmanagedObject.realmSet$maleSortName(realmObject.realmGet$maleSortName());
        unmanagedObject.realmSet$maleSortOrder(realmObject.realmGet$maleSortOrder());
        // personaId is copied through RPersona's setter; this proxy's setter would throw instead.
        unmanagedObject.realmSet$personaId(realmObject.realmGet$personaId());
        unmanagedObject.realmSet$femaleName(realmObject.realmGet$femaleName());
        unmanagedObject.realmSet$maleName(realmObject.realmGet$maleName());
        unmanagedObject.realmSet$textColor(realmObject.realmGet$textColor());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$numJots(realmObject.realmGet$numJots());
        unmanagedObject.realmSet$numMembers(realmObject.realmGet$numMembers());
        unmanagedObject.realmSet$numCommunities(realmObject.realmGet$numCommunities());
        // The last of the 26 copies; a new field must be added here as well as in copy, update and
        // the schema.
        unmanagedObject.realmSet$topContributorsCSV(realmObject.realmGet$topContributorsCSV());
        return unmanagedObject;
    }

    static com_hello_hello_models_realm_RPersonaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Same order as in d(): fill the context, construct, then clear it. The proxy's column
        // info comes from the realm's schema, not from a columnInfo argument.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RPersona.class), false, Collections.emptyList());
        com_hello_hello_models_realm_RPersonaRealmProxy obj = new com_hello_hello_models_realm_RPersonaRealmProxy();
        // Cleared straight after construction so the next proxy built on this thread does not see
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Stages all 26 values from newRealmObject in the same order as copy and writes them onto the
     * existing row, which copyOrUpdate found by the same personaId.
     */
    static RPersona update(Realm realm, RPersonaColumnInfo columnInfo, RPersona realmObject, RPersona newRealmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RPersona.class);
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, flags);
        // Values come from newRealmObject's getters; if it is a managed proxy each read checks its
        // realm.
        osObjectBuilder.addInteger(columnInfo.e, newRealmObject.realmGet$backColor());
        osObjectBuilder.addInteger(columnInfo.f, newRealmObject.realmGet$buttonColor());
        osObjectBuilder.addInteger(columnInfo.g, newRealmObject.realmGet$communityUnlockPrice());
        osObjectBuilder.addString(columnInfo.h, newRealmObject.realmGet$femaleDescription());
        osObjectBuilder.addString(columnInfo.i, newRealmObject.realmGet$maleDescription());
        osObjectBuilder.addInteger(columnInfo.j, newRealmObject.realmGet$femaleOffsetX());
        osObjectBuilder.addInteger(columnInfo.k, newRealmObject.realmGet$femaleOffsetY());
        osObjectBuilder.addString(columnInfo.l, newRealmObject.realmGet$femaleSortName());
        osObjectBuilder.addInteger(columnInfo.m, newRealmObject.realmGet$femaleSortOrder());
        osObjectBuilder.addString(columnInfo.n, newRealmObject.realmGet$icebreakerMessage());
        osObjectBuilder.addInteger(columnInfo.o, newRealmObject.realmGet$color());
        osObjectBuilder.addBoolean(columnInfo.p, newRealmObject.realmGet$isAdult());
        osObjectBuilder.addBoolean(columnInfo.q, newRealmObject.realmGet$isMature());
        osObjectBuilder.addInteger(columnInfo.r, newRealmObject.realmGet$maleOffsetX());
        osObjectBuilder.addInteger(columnInfo.s, newRealmObject.realmGet$maleOffsetY());
        osObjectBuilder.addString(columnInfo.t, newRealmObject.realmGet$maleSortName());
        osObjectBuilder.addInteger(columnInfo.u, newRealmObject.realmGet$maleSortOrder());
        // personaId is staged too, with the value copyOrUpdate used to locate the row.
        osObjectBuilder.addInteger(columnInfo.v, newRealmObject.realmGet$personaId());
        osObjectBuilder.addString(columnInfo.w, newRealmObject.realmGet$femaleName());
        osObjectBuilder.addString(columnInfo.x, newRealmObject.realmGet$maleName());
        osObjectBuilder.addInteger(columnInfo.y, newRealmObject.realmGet$textColor());
        osObjectBuilder.addString(columnInfo.z, newRealmObject.realmGet$title());
        osObjectBuilder.addInteger(columnInfo.A, newRealmObject.realmGet$numJots());
        osObjectBuilder.addInteger(columnInfo.B, newRealmObject.realmGet$numMembers());
        osObjectBuilder.addInteger(columnInfo.C, newRealmObject.realmGet$numCommunities());
        osObjectBuilder.addString(columnInfo.D, newRealmObject.realmGet$topContributorsCSV());
        // Every column is rewritten, personaId included, with the same key that located the row.
        // The returned object is the proxy of the existing row, not newRealmObject.
        osObjectBuilder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or otherwise invalid proxy prints a fixed marker instead of reading any field.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: backColor 1 and buttonColor 2 start the output as RPersona =
        // proxy[{backColor:1},{buttonColor:2},...
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RPersona = proxy[");
        stringBuilder.append("{backColor:");
        stringBuilder.append(realmGet$backColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buttonColor:");
        stringBuilder.append(realmGet$buttonColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{communityUnlockPrice:");
        stringBuilder.append(realmGet$communityUnlockPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleDescription:");
        stringBuilder.append(realmGet$femaleDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleDescription:");
        stringBuilder.append(realmGet$maleDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleOffsetX:");
        stringBuilder.append(realmGet$femaleOffsetX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleOffsetY:");
        stringBuilder.append(realmGet$femaleOffsetY());
        stringBuilder.append("}");
        stringBuilder.append(",");
        // Required strings are appended without a null check.
        stringBuilder.append("{femaleSortName:");
        stringBuilder.append(realmGet$femaleSortName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleSortOrder:");
        stringBuilder.append(realmGet$femaleSortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icebreakerMessage:");
        // str is reused later for topContributorsCSV, so it has to keep "null" until that point.
        // The two nullable fields print "null" when empty.
        String str = "null";
        // The getter is called twice here, once for the test and once for the value, and each call
        // reads the row.
        stringBuilder.append(realmGet$icebreakerMessage() != null ? realmGet$icebreakerMessage() : str);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(realmGet$color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAdult:");
        // Booleans print as true or false.
        stringBuilder.append(realmGet$isAdult());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMature:");
        stringBuilder.append(realmGet$isMature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleOffsetX:");
        stringBuilder.append(realmGet$maleOffsetX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleOffsetY:");
        stringBuilder.append(realmGet$maleOffsetY());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleSortName:");
        stringBuilder.append(realmGet$maleSortName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleSortOrder:");
        stringBuilder.append(realmGet$maleSortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personaId:");
        // personaId prints as a plain int like the other numeric fields.
        stringBuilder.append(realmGet$personaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleName:");
        stringBuilder.append(realmGet$femaleName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleName:");
        stringBuilder.append(realmGet$maleName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{textColor:");
        stringBuilder.append(realmGet$textColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numJots:");
        stringBuilder.append(realmGet$numJots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numMembers:");
        stringBuilder.append(realmGet$numMembers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numCommunities:");
        stringBuilder.append(realmGet$numCommunities());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topContributorsCSV:");
        // A non-null value replaces str; otherwise str still holds the text set before
        // icebreakerMessage.
        if (realmGet$topContributorsCSV() != null) {
            str = realmGet$topContributorsCSV();
        }
        stringBuilder.append(str);
        stringBuilder.append("}");
        // Closes the list opened by RPersona = proxy[; the last field has no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true before any realm or row is read.
        if (this == o) {
            return true;
        }
        // getClass() is used rather than instanceof, so an unmanaged RPersona never equals a
        // proxy, even with identical field values.
        if (o == null || com_hello_hello_models_realm_RPersonaRealmProxy.class != o.getClass()) {
            return false;
        }
        com_hello_hello_models_realm_RPersonaRealmProxy aRPersona = (com_hello_hello_models_realm_RPersonaRealmProxy) o;
        // otherRealm holds this proxy's realm and myRealm the argument's; each check below
        // compares them symmetrically.
        BaseRealm otherRealm = this.c.getRealm$realm();
        BaseRealm myRealm = aRPersona.c.getRealm$realm();
        String path1 = otherRealm.getPath();
        String path2 = myRealm.getPath();
        // Either path may be null; two nulls count as a match.
        if (path1 == null ? path2 != null : !path1.equals(path2)) {
            return false;
        }
        // A frozen proxy does not equal a live one of the same row.
        if (otherRealm.isFrozen() != myRealm.isFrozen()) {
            return false;
        }
        // Proxies of the same row read at different versions of the realm compare unequal.
        // hashCode uses only path, table and row key, so equal objects still hash alike.
        if (!otherRealm.sharedRealm.getVersionID().equals(myRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = this.c.getRow$realm().getTable().getName();
        String otherTableName = aRPersona.c.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        // After path, version and table have matched, the row key alone decides equality.
        if (this.c.getRow$realm().getObjectKey() == aRPersona.c.getRow$realm().getObjectKey()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        String path = this.c.getRealm$realm().getPath();
        String tableName = this.c.getRow$realm().getTable().getName();
        // Example: null path and table name with row key 4294967298 (2^32 + 2) fold to 3, giving
        // 506447 + 3 = 506450.
        long rowIndex = this.c.getRow$realm().getObjectKey();
        // 527 is 17 × 31. With a null path and table name and a row key of 5, this gives ((0 +
        // 527) × 31 + 0) × 31 = 506447, and the method returns 506452.
        int result = (((path != null ? path.hashCode() : 0) + 527) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31;
        if (!(rowIndex == 0)) {
            // The row key is folded into 32 bits by XOR-ing its high half into the low half. For
            // example, 4294967297 (2^32 + 1) folds to 0. A key of 0 yields 0 either way.
            i = (int) (rowIndex ^ (rowIndex >>> 32));
        }
        // Overflow in the sums and products above wraps around as Java int arithmetic does; no
        // exception is raised.
        return result + i;
    }
}
