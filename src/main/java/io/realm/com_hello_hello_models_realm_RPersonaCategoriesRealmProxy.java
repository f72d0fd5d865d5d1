/*
 * Maps a Realm table row with seventeen String category columns onto the RPersonaCategories model,
 * so code holding the model type reads and writes the row. The static schema info declares the
 * columns, createColumnInfo resolves their keys into the nested column-info class, and
 * newProxyInstance places the realm, row and those keys in the shared object context before
 * constructing a proxy. realm$injectObjectContext copies that context into proxyState, which the
 * constructor then uses. The getters and setters reach the row through proxyState and the column
 * keys. copyOrUpdate and copy turn an unmanaged object into a new row, createDetachedCopy fills a
 * plain instance from a managed one, and equals, hashCode and toString identify and print the row.
 */
package io.realm;

import com.hello.hello.models.realm.RPersonaCategories;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Every category accessor of the model is overridden here without calling the superclass, so
 * values come from proxyState's row while callers keep treating the object as an
 * RPersonaCategories.
 */
public class com_hello_hello_models_realm_RPersonaCategoriesRealmProxy extends RPersonaCategories
        implements io.realm.internal.RealmObjectProxy, d3 {

    /**
     * Built once when the class loads and shared by every caller of h().
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Neither field has an initializer. Java runs field initializers after the superclass
     * constructor, so adding one would overwrite anything a() assigned during that constructor.
     */
    private com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags; equals, hashCode, toString and every
     * accessor dereference it without a null check.
     */
    private ProxyState<RPersonaCategories> proxyState;

    // Column keys of the RPersonaCategories table
    static final class RPersonaCategoriesColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column keys are filled by the constructor below and handed by the accessors to the row
         * or table; copy can overwrite them in place.
         */
        long artKey;
        long beautyKey;
        long educationKey;
        long entertainmentKey;
        long fitnessKey;
        long foodKey;
        long funnyKey;
        long hobbiesKey;
        long lifestyleKey;
        long natureKey;
        long nightlifeKey;
        long outdoorKey;
        long professionalKey;
        long relationshipsKey;
        long scienceKey;
        long serviceKey;
        long sportsKey;

        /**
         * Each column is looked up under the same name twice. The names must match the property
         * names registered in buildSchemaInfo, or the keys will not resolve.
         */
        RPersonaCategoriesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 17 passed up matches the seventeen addColumnDetails calls that follow, one per
            // key field.
            super(17);
            // The table name must be the one given to the builder in
            // createExpectedObjectSchemaInfo; each addColumnDetails then looks its column up in
            // this table's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RPersonaCategories");
            this.artKey = this.addColumnDetails("Art", "Art", objectSchemaInfo);
            this.beautyKey = this.addColumnDetails("Beauty", "Beauty", objectSchemaInfo);
            this.educationKey = this.addColumnDetails("Education", "Education", objectSchemaInfo);
            this.entertainmentKey = this.addColumnDetails("Entertainment", "Entertainment", objectSchemaInfo);
            this.fitnessKey = this.addColumnDetails("Fitness", "Fitness", objectSchemaInfo);
            this.foodKey = this.addColumnDetails("Food", "Food", objectSchemaInfo);
            this.funnyKey = this.addColumnDetails("Funny", "Funny", objectSchemaInfo);
            this.hobbiesKey = this.addColumnDetails("Hobbies", "Hobbies", objectSchemaInfo);
            this.lifestyleKey = this.addColumnDetails("Lifestyle", "Lifestyle", objectSchemaInfo);
            this.natureKey = this.addColumnDetails("Nature", "Nature", objectSchemaInfo);
            this.nightlifeKey = this.addColumnDetails("Nightlife", "Nightlife", objectSchemaInfo);
            this.outdoorKey = this.addColumnDetails("Outdoor", "Outdoor", objectSchemaInfo);
            this.professionalKey = this.addColumnDetails("Professional", "Professional", objectSchemaInfo);
            this.relationshipsKey = this.addColumnDetails("Relationships", "Relationships", objectSchemaInfo);
            this.scienceKey = this.addColumnDetails("Science", "Science", objectSchemaInfo);
            this.serviceKey = this.addColumnDetails("Service", "Service", objectSchemaInfo);
            this.sportsKey = this.addColumnDetails("Sports", "Sports", objectSchemaInfo);
        }

        /**
         * Both arguments must be com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo, or the casts throw ClassCastException. Every key field has
         * to be copied here, or the destination keeps a stale key for any column left out.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo srcInfo = (com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo) src;
            final com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo dstInfo = (com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo) dst;
            // Fields are overwritten on dstInfo in place, so a proxy already holding dstInfo as
            // its columnInfo uses the new keys on its next access.
            dstInfo.artKey = srcInfo.artKey;
            dstInfo.beautyKey = srcInfo.beautyKey;
            dstInfo.educationKey = srcInfo.educationKey;
            dstInfo.entertainmentKey = srcInfo.entertainmentKey;
            dstInfo.fitnessKey = srcInfo.fitnessKey;
            dstInfo.foodKey = srcInfo.foodKey;
            dstInfo.funnyKey = srcInfo.funnyKey;
            dstInfo.hobbiesKey = srcInfo.hobbiesKey;
            dstInfo.lifestyleKey = srcInfo.lifestyleKey;
            dstInfo.natureKey = srcInfo.natureKey;
            dstInfo.nightlifeKey = srcInfo.nightlifeKey;
            dstInfo.outdoorKey = srcInfo.outdoorKey;
            dstInfo.professionalKey = srcInfo.professionalKey;
            dstInfo.relationshipsKey = srcInfo.relationshipsKey;
            dstInfo.scienceKey = srcInfo.scienceKey;
            dstInfo.serviceKey = srcInfo.serviceKey;
            dstInfo.sportsKey = srcInfo.sportsKey;
        }
    }

    /**
     * proxyState is dereferenced with no null check, so a() must already have assigned it when
     * this runs.
     */
    com_hello_hello_models_realm_RPersonaCategoriesRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns early once proxyState is set, so a second call keeps the first context. It pulls its
     * column info and state from the context that newProxyInstance fills in before construction.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The context must carry column info for this table, or the cast fails.
        columnInfo = (com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo) context.getColumnInfo();
        // A fresh ProxyState owned by this proxy is made only on the first call, then loaded field
        // by field from the context.
        proxyState = new ProxyState<RPersonaCategories>(this);
        // The realm and row stored here are what every accessor, equals and hashCode later use;
        // nothing else in this class reassigns them.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // newProxyInstance puts false and an empty exclude list in the context. For proxies it
        // builds, getAcceptDefaultValue is therefore false, and the setters' under-construction
        // branch returns without writing.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Static helpers reach another object's realm and row through this, as createDetachedCopy
        // and copyOrUpdate do after casting to RealmObjectProxy.
        return proxyState;
    }

    /**
     * Two proxies are equal only when they share path, isFrozen(), version ID, table name and row key. A
     * plain RPersonaCategories or any subclass never equals a com_hello_hello_models_realm_RPersonaCategoriesRealmProxy, because the class must match
     * exactly.
     */
    @Override
    public boolean equals(Object o) {
        // A proxy equals itself without any of its state being read.
        if (this == o) return true;
        if (o == null) return false;
        if (com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RPersonaCategoriesRealmProxy aRPersonaCategories = (com_hello_hello_models_realm_RPersonaCategoriesRealmProxy) o;

        // Both proxies must already carry a realm and a row, since each is dereferenced here
        // without a check.
        final BaseRealm realm = this.proxyState.getRealm$realm();
        final BaseRealm otherRealm = aRPersonaCategories.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal, one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen view and a live view never compare equal, even on the same path and row.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // The same row read at different versions compares unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRPersonaCategories.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null-safe test as paths, so rows with equal keys
        // in different tables differ.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row keys are primitive longs compared with !=. This is the last test, so true comes back
        // only when path, frozen state, version, table and key all match.
        if (this.proxyState.getRow$realm().getObjectKey() != aRPersonaCategories.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Uses only path, table name and row key, all of which equal objects share, so this stays
     * consistent with equals even though version is left out.
     */
    @Override
    public int hashCode() {
        // A null path or table name adds 0 to the hash instead of throwing.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Worked example: with a null path, a null table name and row key 5, the result goes 17,
        // then 527, then 16337, then 16337 * 31 + 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits into the low ones. Row key 5 gives 5, and row key 4294967297
        // (2^32 + 1) gives 1 ^ 1 = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * All seventeen getters share this shape: getRealm$realm().checkIfValid() runs before the column is read by its key,
     * and the result may be null.
     */
    @Override
    public String realmGet$Art() {
        // checkIfValid throws IllegalStateException when the realm has been closed or is used from
        // another thread, so such a read fails before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The key comes from columnInfo, so whatever keys copy last placed there decide which
        // column is read.
        return proxyState.getRow$realm().getString(columnInfo.artKey);
    }

    @Override
    public String realmGet$Beauty() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.beautyKey);
    }

    @Override
    public String realmGet$Education() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.educationKey);
    }

    @Override
    public String realmGet$Entertainment() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.entertainmentKey);
    }

    @Override
    public String realmGet$Fitness() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fitnessKey);
    }

    @Override
    public String realmGet$Food() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.foodKey);
    }

    @Override
    public String realmGet$Funny() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.funnyKey);
    }

    @Override
    public String realmGet$Hobbies() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.hobbiesKey);
    }

    @Override
    public String realmGet$Lifestyle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lifestyleKey);
    }

    @Override
    public String realmGet$Nature() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.natureKey);
    }

    @Override
    public String realmGet$Nightlife() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nightlifeKey);
    }

    @Override
    public String realmGet$Outdoor() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.outdoorKey);
    }

    @Override
    public String realmGet$Professional() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.professionalKey);
    }

    @Override
    public String realmGet$Relationships() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.relationshipsKey);
    }

    @Override
    public String realmGet$Science() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.scienceKey);
    }

    @Override
    public String realmGet$Service() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serviceKey);
    }

    @Override
    public String realmGet$Sports() {
        proxyState.getRealm$realm().checkIfValid();
        // toString and createDetachedCopy call every getter, so both depend on all seventeen keys
        // having been resolved.
        return proxyState.getRow$realm().getString(columnInfo.sportsKey);
    }

    /**
     * All seventeen setters share this shape. When h() holds, the value is written through the
     * row's table with the row key getObjectKey(). Otherwise it goes through getRealm$realm().checkIfValid() and then directly to the
     * row.
     */
    @Override
    public void realmSet$Art(String value) {
        // The branch depends on the construction state alone. While the object is under
        // construction, the realm validity check further down is skipped.
        if (proxyState.isUnderConstruction()) {
            // Under h(), the write is dropped without error unless d() holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // Null takes a separate call (E), since F receives the String itself.
            if (value == null) {
                row.getTable().setNull(columnInfo.artKey, row.getObjectKey(), true);
                return;
            }
            // Both writes in this branch pass a trailing true, which the row setters used after
            // construction do not take.
            row.getTable().setString(columnInfo.artKey, row.getObjectKey(), value, true);
            return;
        }

        // Same ordering as the getters: getRealm$realm().checkIfValid() comes before any change to the row.
        proxyState.getRealm$realm().checkIfValid();
        // Null is accepted and routed to J rather than d.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.artKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.artKey, value);
    }

    @Override
    public void realmSet$Beauty(String value) {
        // Same three outcomes as realmSet$Art. For example, while newProxyInstance runs,
        // acceptDefaultValue is false, so realmSet$Beauty("x") returns with nothing written; after
        // construction the same call checks the realm and stores "x" in the beautyKey column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.beautyKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.beautyKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.beautyKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.beautyKey, value);
    }

    @Override
    public void realmSet$Education(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.educationKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.educationKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.educationKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.educationKey, value);
    }

    @Override
    public void realmSet$Entertainment(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.entertainmentKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.entertainmentKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.entertainmentKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.entertainmentKey, value);
    }

    @Override
    public void realmSet$Fitness(String value) {
        // Each setter touches only its own key, so setting one category never changes the other
        // sixteen columns.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fitnessKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fitnessKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fitnessKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fitnessKey, value);
    }

    @Override
    public void realmSet$Food(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.foodKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.foodKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.foodKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.foodKey, value);
    }

    @Override
    public void realmSet$Funny(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.funnyKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.funnyKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.funnyKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.funnyKey, value);
    }

    @Override
    public void realmSet$Hobbies(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hobbiesKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.hobbiesKey, row.getObjectKey(), value, true);
            return;
        }

        // Outside construction, the validity check comes first, so on a closed realm the call
        // throws and the column keeps its old value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hobbiesKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.hobbiesKey, value);
    }

    @Override
    public void realmSet$Lifestyle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lifestyleKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.lifestyleKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lifestyleKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lifestyleKey, value);
    }

    @Override
    public void realmSet$Nature(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.natureKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.natureKey, row.getObjectKey(), value, true);
            return;
        }

        // As in every setter, the null test comes after the validity check, so a null write on a
        // closed realm throws rather than being ignored.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.natureKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.natureKey, value);
    }

    @Override
    public void realmSet$Nightlife(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nightlifeKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nightlifeKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nightlifeKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nightlifeKey, value);
    }

    @Override
    public void realmSet$Outdoor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.outdoorKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.outdoorKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.outdoorKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.outdoorKey, value);
    }

    @Override
    public void realmSet$Professional(String value) {
        // Setters return nothing and report no change, so to the caller a write dropped during
        // construction looks the same as one that was stored.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.professionalKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.professionalKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.professionalKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.professionalKey, value);
    }

    @Override
    public void realmSet$Relationships(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.relationshipsKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.relationshipsKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.relationshipsKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.relationshipsKey, value);
    }

    @Override
    public void realmSet$Science(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.scienceKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.scienceKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.scienceKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.scienceKey, value);
    }

    @Override
    public void realmSet$Service(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceKey, value);
    }

    @Override
    public void realmSet$Sports(String value) {
        // A new column needs matching entries in the column-info fields, its constructor and copy,
        // the schema builder, a getter and setter pair, createDetachedCopy, copy and toString,
        // since each lists the seventeen columns by hand.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sportsKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.sportsKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sportsKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sportsKey, value);
    }

    /**
     * Declares all seventeen String properties. The 17 passed to the builder must equal the number
     * of b() calls, and the names must match those used in a's constructor.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RPersonaCategories", false, 17, 0);
        // The column info constructor looks keys up by name, so the order of these calls does not
        // decide which key a field gets; only the names must match.
        builder.addPersistedProperty("", "Art", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Beauty", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Education", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Entertainment", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Fitness", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Food", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Funny", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Hobbies", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Lifestyle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Nature", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Nightlife", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Outdoor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Professional", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Relationships", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Science", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Service", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "Sports", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Each call returns the one instance built when the class loaded; no new schema is made
        // here.
        return schemaInfo;
    }

    public static com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Each call builds a new column info and resolves all seventeen keys from the schema
        // passed in; nothing is cached here.
        return new com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo(schemaInfo);
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth. The cache is keyed
     * by source object, so each source yields one unmanaged instance however often it is reached.
     */
    public static RPersonaCategories createDetachedCopy(RPersonaCategories realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at currentDepth 0 copies the object, while one at
        // currentDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RPersonaCategories unmanagedObject;
        if (cachedObject == null) {
            // The new plain instance goes into the cache, tagged with the current depth, before
            // any of its fields are set.
            unmanagedObject = new RPersonaCategories();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reached again at the same or a deeper level, the existing copy is returned
            // untouched. Reached at a shallower level, the same instance is refilled and the
            // shallower depth is recorded. For example, first seen at depth 3 and then at depth 1,
            // it is refilled and stored with depth 1; a later visit at depth 2 returns it as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (RPersonaCategories) cachedObject.object;
            }
            unmanagedObject = (RPersonaCategories) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        final Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Copies every column by value through the getters, nulls included.
        unmanagedObject.realmSet$Art(realmObject.realmGet$Art());
        unmanagedObject.realmSet$Beauty(realmObject.realmGet$Beauty());
        unmanagedObject.realmSet$Education(realmObject.realmGet$Education());
        unmanagedObject.realmSet$Entertainment(realmObject.realmGet$Entertainment());
        unmanagedObject.realmSet$Fitness(realmObject.realmGet$Fitness());
        unmanagedObject.realmSet$Food(realmObject.realmGet$Food());
        unmanagedObject.realmSet$Funny(realmObject.realmGet$Funny());
        unmanagedObject.realmSet$Hobbies(realmObject.realmGet$Hobbies());
        unmanagedObject.realmSet$Lifestyle(realmObject.realmGet$Lifestyle());
        unmanagedObject.realmSet$Nature(realmObject.realmGet$Nature());
        unmanagedObject.realmSet$Nightlife(realmObject.realmGet$Nightlife());
        unmanagedObject.realmSet$Outdoor(realmObject.realmGet$Outdoor());
        unmanagedObject.realmSet$Professional(realmObject.realmGet$Professional());
        unmanagedObject.realmSet$Relationships(realmObject.realmGet$Relationships());
        unmanagedObject.realmSet$Science(realmObject.realmGet$Science());
        unmanagedObject.realmSet$Service(realmObject.realmGet$Service());
        // Every column is copied on each fill, so a refill at a shallower depth overwrites all
        // seventeen values of the earlier copy.
        unmanagedObject.realmSet$Sports(realmObject.realmGet$Sports());

        return unmanagedObject;
    }

    /**
     * A cache hit returns the managed object already made for this source in the same pass, so one
     * source never produces two rows.
     */
    public static RPersonaCategories copy(Realm realm, com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo columnInfo, RPersonaCategories newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RPersonaCategories) cachedRealmObject;
        }

        // realm.getTable finds the table from the model class, and the columnInfo keys passed in
        // must belong to this same table because the builder writes with them.
        final Table table = realm.getTable(RPersonaCategories.class);
        // All seventeen columns are set on the builder before createNewObject() creates the row, so the new row
        // never exists with only some columns filled.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Values are read through newObject's getters, so if newObject is itself a managed proxy,
        // each read first runs its realm validity check.
        builder.addString(columnInfo.artKey, newObject.realmGet$Art());
        builder.addString(columnInfo.beautyKey, newObject.realmGet$Beauty());
        builder.addString(columnInfo.educationKey, newObject.realmGet$Education());
        builder.addString(columnInfo.entertainmentKey, newObject.realmGet$Entertainment());
        builder.addString(columnInfo.fitnessKey, newObject.realmGet$Fitness());
        builder.addString(columnInfo.foodKey, newObject.realmGet$Food());
        builder.addString(columnInfo.funnyKey, newObject.realmGet$Funny());
        builder.addString(columnInfo.hobbiesKey, newObject.realmGet$Hobbies());
        builder.addString(columnInfo.lifestyleKey, newObject.realmGet$Lifestyle());
        builder.addString(columnInfo.natureKey, newObject.realmGet$Nature());
        builder.addString(columnInfo.nightlifeKey, newObject.realmGet$Nightlife());
        builder.addString(columnInfo.outdoorKey, newObject.realmGet$Outdoor());
        builder.addString(columnInfo.professionalKey, newObject.realmGet$Professional());
        builder.addString(columnInfo.relationshipsKey, newObject.realmGet$Relationships());
        builder.addString(columnInfo.scienceKey, newObject.realmGet$Science());
        builder.addString(columnInfo.serviceKey, newObject.realmGet$Service());
        builder.addString(columnInfo.sportsKey, newObject.realmGet$Sports());

        // createNewObject inserts the row, and newProxyInstance then wraps it using the realm
        // schema's column info rather than the columnInfo argument, so the two must agree.
        com_hello_hello_models_realm_RPersonaCategoriesRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached only after the row exists, so later lookups in the same pass reuse this copy.
        cache.put(newObject, managedCopy);
        // The new managed proxy is returned, not newObject; newObject is only read through its
        // getters and stays as it was.
        return managedCopy;
    }

    /**
     * A live proxy from this same Realm path is returned unchanged. One whose realm differs in threadId
     * throws IllegalArgumentException. Frozen proxies, and proxies whose f() is null, fall through
     * to the cache lookup and copy.
     */
    public static RPersonaCategories copyOrUpdate(Realm realm, com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo columnInfo, RPersonaCategories object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The two threadId values are compared by reference, not with equals.
                if (otherRealm.threadId != realm.threadId) {
                    // The thread check runs before the path comparison, so an object from another
                    // thread is rejected even when it comes from the same Realm file.
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // copy makes the same lookup at its start, so a hit here returns before copy is reached.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RPersonaCategories) cachedRealmObject;
        }
        // update and flags are passed on to copy unchanged.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Order matters: the context is filled before the constructor runs, because construction reads
     * it from s.get(). objectContext.clear() is called only after the object exists.
     */
    static com_hello_hello_models_realm_RPersonaCategoriesRealmProxy newProxyInstance(BaseRealm realm, io.realm.internal.Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Column info comes from getSchema() for RPersonaCategories, which is what the constructor casts
        // to com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RPersonaCategories.class), false, Collections.emptyList());
        com_hello_hello_models_realm_RPersonaCategoriesRealmProxy obj = new com_hello_hello_models_realm_RPersonaCategoriesRealmProxy();
        // Once the proxy holds the realm and row in its own proxyState, clearing removes them from
        // the shared context.
        objectContext.clear();
        return obj;
    }

    /**
     * An object that fails RealmObject.isValid gets a fixed string without any column being read. Otherwise
     * the output looks like "RPersonaCategories = proxy[{Art:null},{Beauty:x},...,{Sports:null}]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Values are appended exactly as stored, without quotes, and a null column prints as the
        // text null.
        StringBuilder stringBuilder = new StringBuilder("RPersonaCategories = proxy[");
        stringBuilder.append("{Art:");
        // Each getter is called twice per column: once for the null test and once for the value.
        stringBuilder.append(realmGet$Art() != null ? realmGet$Art() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Beauty:");
        // Each getter call also runs the validity check, so one toString makes thirty-four such
        // checks on top of the isValid test.
        stringBuilder.append(realmGet$Beauty() != null ? realmGet$Beauty() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Education:");
        stringBuilder.append(realmGet$Education() != null ? realmGet$Education() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Entertainment:");
        stringBuilder.append(realmGet$Entertainment() != null ? realmGet$Entertainment() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Fitness:");
        stringBuilder.append(realmGet$Fitness() != null ? realmGet$Fitness() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Food:");
        stringBuilder.append(realmGet$Food() != null ? realmGet$Food() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Funny:");
        stringBuilder.append(realmGet$Funny() != null ? realmGet$Funny() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Hobbies:");
        stringBuilder.append(realmGet$Hobbies() != null ? realmGet$Hobbies() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Lifestyle:");
        stringBuilder.append(realmGet$Lifestyle() != null ? realmGet$Lifestyle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Nature:");
        stringBuilder.append(realmGet$Nature() != null ? realmGet$Nature() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Nightlife:");
        stringBuilder.append(realmGet$Nightlife() != null ? realmGet$Nightlife() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Outdoor:");
        stringBuilder.append(realmGet$Outdoor() != null ? realmGet$Outdoor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Professional:");
        stringBuilder.append(realmGet$Professional() != null ? realmGet$Professional() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Relationships:");
        stringBuilder.append(realmGet$Relationships() != null ? realmGet$Relationships() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Science:");
        stringBuilder.append(realmGet$Science() != null ? realmGet$Science() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Service:");
        stringBuilder.append(realmGet$Service() != null ? realmGet$Service() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Sports:");
        stringBuilder.append(realmGet$Sports() != null ? realmGet$Sports() : "null");
        stringBuilder.append("}");
        // Each entry except Sports is followed by a comma; after Sports comes only the closing
        // bracket.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
