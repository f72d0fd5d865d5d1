/*
 * Maps RHeroClass objects onto rows of a Realm table with 27 columns: an integer key column
 * heroClassId, other integer columns and text columns. The schema built once in
 * createExpectedObjectSchemaInfo is resolved by name into RHeroClassColumnInfo, and every accessor
 * takes its column indexes from there. A proxy is bound to its row through BaseRealm's shared
 * object context, which newProxyInstance and copyOrUpdate fill, realm$injectObjectContext reads
 * and the caller then clears. copyOrUpdate returns the object unchanged, reuses a cached result,
 * overwrites the row with the same key through update, or inserts through copy; createDetachedCopy
 * goes the other way, from row to plain object.
 */
package io.realm;

import com.hello.hello.models.realm.RHeroClass;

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
 * Instance methods work only through the per-object proxyState and columnInfo. The static methods
 * instead receive the Realm, the column info and a cache as parameters, and touch instance state
 * only on the proxies they create or are handed.
 */
public class com_hello_hello_models_realm_RHeroClassRealmProxy extends RHeroClass
    implements RealmObjectProxy, com_hello_hello_models_realm_RHeroClassRealmProxyInterface {

    /**
     * Built once when the class is loaded. getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column index of every RHeroClass field, resolved by name from the schema. Every
     * getter and setter reads its index from here. A field added to the schema therefore needs a
     * field here, a lookup in the constructor and a line in b(ColumnInfo, ColumnInfo).
     */
    static final class RHeroClassColumnInfo extends ColumnInfo {
        /**
         * Each field holds the column key that addColumnDetails returned for the property of the
         * same name. The constructor and copy(src, dst) are the only places that assign these
         * fields.
         */
        long darkColorIndex;
        long femaleHeightIndex;
        long femaleOffsetXIndex;
        long femaleOffsetYIndex;
        long femaleSortOrderIndex;
        long femaleWidthIndex;
        long firstPersonDescriptionP1Index;
        long firstPersonDescriptionP2Index;
        long firstPersonDescriptionP3Index;
        long firstPersonDescriptionFemaleP1Index;
        long firstPersonDescriptionFemaleP2Index;
        long firstPersonDescriptionFemaleP3Index;
        /**
         * Besides the accessors and builders, copyOrUpdate passes this index to findFirstLong when
         * it looks up an existing row by key.
         */
        long heroClassIdIndex;
        long lightColorIndex;
        long maleHeightIndex;
        long maleOffsetXIndex;
        long maleOffsetYIndex;
        long maleSortOrderIndex;
        long maleWidthIndex;
        long nameIndex;
        long thirdPersonDescriptionP1Index;
        long thirdPersonDescriptionP2Index;
        long thirdPersonDescriptionP3Index;
        long thirdPersonDescriptionFemaleP1Index;
        long thirdPersonDescriptionFemaleP2Index;
        long thirdPersonDescriptionFemaleP3Index;
        long titleIndex;

        RHeroClassColumnInfo(OsSchemaInfo schemaInfo) {
            // 27 is the number of indexes resolved below and must match the property count in
            // createExpectedObjectSchemaInfo.
            super(27);
            // This class name must match the one given in createExpectedObjectSchemaInfo, or the
            // lookups below resolve against a different schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RHeroClass");
            // Each call passes the property name twice, as the Java field name and as the stored
            // column name. The two are identical for all 27 properties, so renaming one side means
            // changing both strings.
            this.darkColorIndex = this.addColumnDetails("darkColor", "darkColor", objectSchemaInfo);
            this.femaleHeightIndex = this.addColumnDetails("femaleHeight", "femaleHeight", objectSchemaInfo);
            this.femaleOffsetXIndex = this.addColumnDetails("femaleOffsetX", "femaleOffsetX", objectSchemaInfo);
            this.femaleOffsetYIndex = this.addColumnDetails("femaleOffsetY", "femaleOffsetY", objectSchemaInfo);
            this.femaleSortOrderIndex = this.addColumnDetails("femaleSortOrder", "femaleSortOrder", objectSchemaInfo);
            this.femaleWidthIndex = this.addColumnDetails("femaleWidth", "femaleWidth", objectSchemaInfo);
            this.firstPersonDescriptionP1Index = this.addColumnDetails("firstPersonDescriptionP1", "firstPersonDescriptionP1", objectSchemaInfo);
            this.firstPersonDescriptionP2Index = this.addColumnDetails("firstPersonDescriptionP2", "firstPersonDescriptionP2", objectSchemaInfo);
            this.firstPersonDescriptionP3Index = this.addColumnDetails("firstPersonDescriptionP3", "firstPersonDescriptionP3", objectSchemaInfo);
            this.firstPersonDescriptionFemaleP1Index = this.addColumnDetails("firstPersonDescriptionFemaleP1", "firstPersonDescriptionFemaleP1", objectSchemaInfo);
            this.firstPersonDescriptionFemaleP2Index = this.addColumnDetails("firstPersonDescriptionFemaleP2", "firstPersonDescriptionFemaleP2", objectSchemaInfo);
            this.firstPersonDescriptionFemaleP3Index = this.addColumnDetails("firstPersonDescriptionFemaleP3", "firstPersonDescriptionFemaleP3", objectSchemaInfo);
            this.heroClassIdIndex = this.addColumnDetails("heroClassId", "heroClassId", objectSchemaInfo);
            this.lightColorIndex = this.addColumnDetails("lightColor", "lightColor", objectSchemaInfo);
            this.maleHeightIndex = this.addColumnDetails("maleHeight", "maleHeight", objectSchemaInfo);
            this.maleOffsetXIndex = this.addColumnDetails("maleOffsetX", "maleOffsetX", objectSchemaInfo);
            this.maleOffsetYIndex = this.addColumnDetails("maleOffsetY", "maleOffsetY", objectSchemaInfo);
            this.maleSortOrderIndex = this.addColumnDetails("maleSortOrder", "maleSortOrder", objectSchemaInfo);
            this.maleWidthIndex = this.addColumnDetails("maleWidth", "maleWidth", objectSchemaInfo);
            this.nameIndex = this.addColumnDetails("name", "name", objectSchemaInfo);
            this.thirdPersonDescriptionP1Index = this.addColumnDetails("thirdPersonDescriptionP1", "thirdPersonDescriptionP1", objectSchemaInfo);
            this.thirdPersonDescriptionP2Index = this.addColumnDetails("thirdPersonDescriptionP2", "thirdPersonDescriptionP2", objectSchemaInfo);
            this.thirdPersonDescriptionP3Index = this.addColumnDetails("thirdPersonDescriptionP3", "thirdPersonDescriptionP3", objectSchemaInfo);
            this.thirdPersonDescriptionFemaleP1Index = this.addColumnDetails("thirdPersonDescriptionFemaleP1", "thirdPersonDescriptionFemaleP1", objectSchemaInfo);
            this.thirdPersonDescriptionFemaleP2Index = this.addColumnDetails("thirdPersonDescriptionFemaleP2", "thirdPersonDescriptionFemaleP2", objectSchemaInfo);
            this.thirdPersonDescriptionFemaleP3Index = this.addColumnDetails("thirdPersonDescriptionFemaleP3", "thirdPersonDescriptionFemaleP3", objectSchemaInfo);
            this.titleIndex = this.addColumnDetails("title", "title", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException unless src and dst are both
            // RHeroClassColumnInfo. All 27 indexes are overwritten, so afterwards dst resolves
            // exactly the columns src does. An index left out of this list would keep its old
            // value in dst.
            final RHeroClassColumnInfo srcInfo = (RHeroClassColumnInfo) src;
            final RHeroClassColumnInfo dstInfo = (RHeroClassColumnInfo) dst;
            dstInfo.darkColorIndex = srcInfo.darkColorIndex;
            dstInfo.femaleHeightIndex = srcInfo.femaleHeightIndex;
            dstInfo.femaleOffsetXIndex = srcInfo.femaleOffsetXIndex;
            dstInfo.femaleOffsetYIndex = srcInfo.femaleOffsetYIndex;
            dstInfo.femaleSortOrderIndex = srcInfo.femaleSortOrderIndex;
            dstInfo.femaleWidthIndex = srcInfo.femaleWidthIndex;
            dstInfo.firstPersonDescriptionP1Index = srcInfo.firstPersonDescriptionP1Index;
            dstInfo.firstPersonDescriptionP2Index = srcInfo.firstPersonDescriptionP2Index;
            dstInfo.firstPersonDescriptionP3Index = srcInfo.firstPersonDescriptionP3Index;
            dstInfo.firstPersonDescriptionFemaleP1Index = srcInfo.firstPersonDescriptionFemaleP1Index;
            dstInfo.firstPersonDescriptionFemaleP2Index = srcInfo.firstPersonDescriptionFemaleP2Index;
            dstInfo.firstPersonDescriptionFemaleP3Index = srcInfo.firstPersonDescriptionFemaleP3Index;
            dstInfo.heroClassIdIndex = srcInfo.heroClassIdIndex;
            dstInfo.lightColorIndex = srcInfo.lightColorIndex;
            dstInfo.maleHeightIndex = srcInfo.maleHeightIndex;
            dstInfo.maleOffsetXIndex = srcInfo.maleOffsetXIndex;
            dstInfo.maleOffsetYIndex = srcInfo.maleOffsetYIndex;
            dstInfo.maleSortOrderIndex = srcInfo.maleSortOrderIndex;
            dstInfo.maleWidthIndex = srcInfo.maleWidthIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.thirdPersonDescriptionP1Index = srcInfo.thirdPersonDescriptionP1Index;
            dstInfo.thirdPersonDescriptionP2Index = srcInfo.thirdPersonDescriptionP2Index;
            dstInfo.thirdPersonDescriptionP3Index = srcInfo.thirdPersonDescriptionP3Index;
            dstInfo.thirdPersonDescriptionFemaleP1Index = srcInfo.thirdPersonDescriptionFemaleP1Index;
            dstInfo.thirdPersonDescriptionFemaleP2Index = srcInfo.thirdPersonDescriptionFemaleP2Index;
            dstInfo.thirdPersonDescriptionFemaleP3Index = srcInfo.thirdPersonDescriptionFemaleP3Index;
            dstInfo.titleIndex = srcInfo.titleIndex;
        }
    }

    /**
     * Both stay null until a() runs. Until then, getters, setters, equals, hashCode and toString
     * have no row or column info to work with.
     */
    private RHeroClassColumnInfo columnInfo;
    private ProxyState<RHeroClass> proxyState;

    /**
     * For this call not to fail, proxyState must already be set when the RHeroClass constructor
     * returns. The field has no initializer, so a value assigned during the superclass constructor
     * is kept. Any setter called before this line sees the proxy still under construction.
     */
    com_hello_hello_models_realm_RHeroClassRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row and column info held in the context from BaseRealm.s. It
     * runs at most once per proxy: once proxyState is set, later calls return without touching
     * columnInfo or proxyState. It reads the context, so it only picks up this row's values when
     * called while the context is filled, between g(...) and a() on the context as done in
     * createRealmObject and copyOrUpdate.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to hold RHeroClassColumnInfo. Column info of any other
        // model makes it throw ClassCastException before proxyState is created, so proxyState
        // stays null.
        columnInfo = (RHeroClassColumnInfo) context.getColumnInfo();
        // The realm, the row and both flags are copied out of the context into this proxy's own
        // ProxyState. Clearing the context afterwards therefore does not unbind the proxy.
        proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides what setters do while the proxy is still under construction: with
        // false they return without writing. newProxyInstance and copyOrUpdate both put false into
        // the context, so setter calls made during construction on those paths change nothing in
        // the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$darkColor() {
        // The same check opens every getter and every write after construction in this class. An
        // access on a realm that fails the check throws before any column is read or written.
        proxyState.getRealm$realm().checkIfValid();
        // The (int) cast narrows the value returned by q; if that value is wider than int, only
        // its low 32 bits remain. The same holds for every int getter in this class.
        return (int) proxyState.getRow$realm().getLong(columnInfo.darkColorIndex);
    }

    @Override
    public void realmSet$darkColor(int value) {
        // There are two write paths. When proxyState.isUnderConstruction() is true, the value goes through row.f()
        // with row.getObjectKey() as the row index, and is dropped without error if proxyState.getAcceptDefaultValue$realm() is false.
        // Otherwise proxyState.getRealm$realm().checkIfValid() runs first and the row is written directly. Every other
        // setter except heroClassId follows this same pattern.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // row.getObjectKey() names this proxy's own row, so both branches write the same cell.
            // The final true is the isDefault argument of Table.setLong and marks the value as one
            // written during construction.
            row.getTable().setLong(columnInfo.darkColorIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // The int value widens to long for storage, and the getter's cast returns it
            // unchanged; for example, -7 is stored as -7L and read back as -7.
            proxyState.getRow$realm().setLong(columnInfo.darkColorIndex, value);
        }
    }

    /**
     * A worked case of the narrowing: a stored long of 4294967297, which is 0x1_0000_0001, would
     * come back from this getter as 1, because only the low 32 bits survive the cast.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$femaleHeight() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.femaleHeightIndex);
    }

    @Override
    public void realmSet$femaleHeight(int value) {
        // In the construction branch no realm check runs before the write. The realm is checked
        // only in the branch below, after construction has finished.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.femaleHeightIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.femaleHeightIndex, value);
        }
    }

    /**
     * Negative values survive the round trip. A stored -12L is cast to the int -12, because for
     * any value in int range the low 32 bits already carry the sign.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$femaleOffsetX() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.femaleOffsetXIndex);
    }

    /**
     * Nothing checks the value itself, so zero and negative offsets are written like any other
     * number. During construction, whether anything is written depends only on the
     * acceptDefaultValue copied in realm$injectObjectContext.
     */
    @Override
    public void realmSet$femaleOffsetX(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.femaleOffsetXIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.femaleOffsetXIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$femaleOffsetY() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.femaleOffsetYIndex);
    }

    @Override
    public void realmSet$femaleOffsetY(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.femaleOffsetYIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.femaleOffsetYIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$femaleSortOrder() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.femaleSortOrderIndex);
    }

    @Override
    public void realmSet$femaleSortOrder(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.femaleSortOrderIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.femaleSortOrderIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$femaleWidth() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.femaleWidthIndex);
    }

    /**
     * Width and height are stored as independent plain integers. No code here relates one to the
     * other or rejects zero or negative values, so whatever is passed is stored and returned as
     * given.
     */
    @Override
    public void realmSet$femaleWidth(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.femaleWidthIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.femaleWidthIndex, value);
        }
    }

    /**
     * This column is declared with false as its last schema flag, unlike the integer columns, so a
     * row may hold null here and this getter then returns null. toString checks for that before
     * appending.
     */
    @Override
    public String realmGet$firstPersonDescriptionP1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstPersonDescriptionP1Index);
    }

    @Override
    public void realmSet$firstPersonDescriptionP1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null goes through a separate call (E here, J in the other branch) instead of being
            // passed to F or d. The String setters below handle null the same way.
            if (value == null) {
                // As in the integer setters, the final true marks a write made during
                // construction. A null passed at that stage clears the column only when
                // acceptDefaultValue is true; otherwise it is dropped like any other value.
                row.getTable().setNull(columnInfo.firstPersonDescriptionP1Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstPersonDescriptionP1Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                // After construction, null clears the stored value. Reading it back through
                // realmGet$firstPersonDescriptionP1 then yields null, not an empty string.
                proxyState.getRow$realm().setNull(columnInfo.firstPersonDescriptionP1Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstPersonDescriptionP1Index, value);
            }
        }
    }

    @Override
    public String realmGet$firstPersonDescriptionP2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstPersonDescriptionP2Index);
    }

    /**
     * This setter follows the same shape as P1 but uses its own index. When adding a field by
     * copying one of these setters, the index must be changed in all four write calls as well as
     * in the matching getter.
     */
    @Override
    public void realmSet$firstPersonDescriptionP2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstPersonDescriptionP2Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstPersonDescriptionP2Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.firstPersonDescriptionP2Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstPersonDescriptionP2Index, value);
            }
        }
    }

    @Override
    public String realmGet$firstPersonDescriptionP3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstPersonDescriptionP3Index);
    }

    @Override
    public void realmSet$firstPersonDescriptionP3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstPersonDescriptionP3Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstPersonDescriptionP3Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.firstPersonDescriptionP3Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstPersonDescriptionP3Index, value);
            }
        }
    }

    /**
     * The Female variants are separate columns from the non-female P1 to P3. A value or null here
     * says nothing about the matching non-female column, and each is written only through its own
     * setter.
     */
    @Override
    public String realmGet$firstPersonDescriptionFemaleP1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstPersonDescriptionFemaleP1Index);
    }

    @Override
    public void realmSet$firstPersonDescriptionFemaleP1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstPersonDescriptionFemaleP1Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstPersonDescriptionFemaleP1Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.firstPersonDescriptionFemaleP1Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstPersonDescriptionFemaleP1Index, value);
            }
        }
    }

    @Override
    public String realmGet$firstPersonDescriptionFemaleP2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstPersonDescriptionFemaleP2Index);
    }

    @Override
    public void realmSet$firstPersonDescriptionFemaleP2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstPersonDescriptionFemaleP2Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstPersonDescriptionFemaleP2Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.firstPersonDescriptionFemaleP2Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstPersonDescriptionFemaleP2Index, value);
            }
        }
    }

    @Override
    public String realmGet$firstPersonDescriptionFemaleP3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstPersonDescriptionFemaleP3Index);
    }

    @Override
    public void realmSet$firstPersonDescriptionFemaleP3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstPersonDescriptionFemaleP3Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstPersonDescriptionFemaleP3Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.firstPersonDescriptionFemaleP3Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstPersonDescriptionFemaleP3Index, value);
            }
        }
    }

    /**
     * The key is read like any other integer column. copyOrUpdate uses this value to find an
     * existing row, whereas equals and hashCode ignore it and compare row keys instead.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$heroClassId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.heroClassIdIndex);
    }

    @Override
    public void realmSet$heroClassId(int value) {
        // When proxyState.isUnderConstruction() is true, the new key is ignored without error. Otherwise every call
        // throws after getRealm$realm().checkIfValid(), so heroClassId cannot be changed on a managed object, not even to
        // the value it already has.
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }
        // The realm check comes first, so on a realm that fails it the caller sees that check's
        // failure rather than the RealmException below.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'heroClassId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$lightColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lightColorIndex);
    }

    @Override
    public void realmSet$lightColor(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lightColorIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lightColorIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$maleHeight() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maleHeightIndex);
    }

    /**
     * The male measurements mirror the female ones column for column, and each setter has the same
     * two-branch shape. No setter updates another column, so for example maleWidth can change
     * while maleHeight stays as it was.
     */
    @Override
    public void realmSet$maleHeight(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maleHeightIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.maleHeightIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$maleOffsetX() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maleOffsetXIndex);
    }

    @Override
    public void realmSet$maleOffsetX(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maleOffsetXIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.maleOffsetXIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$maleOffsetY() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maleOffsetYIndex);
    }

    @Override
    public void realmSet$maleOffsetY(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maleOffsetYIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.maleOffsetYIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$maleSortOrder() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maleSortOrderIndex);
    }

    @Override
    public void realmSet$maleSortOrder(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maleSortOrderIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.maleSortOrderIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$maleWidth() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maleWidthIndex);
    }

    @Override
    public void realmSet$maleWidth(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maleWidthIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.maleWidthIndex, value);
        }
    }

    /**
     * name is a nullable text column like the description fields. toString prints a null name as
     * the four letters null, which looks the same as a stored string containing exactly those
     * letters.
     */
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
            }
        }
    }

    @Override
    public String realmGet$thirdPersonDescriptionP1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPersonDescriptionP1Index);
    }

    @Override
    public void realmSet$thirdPersonDescriptionP1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPersonDescriptionP1Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thirdPersonDescriptionP1Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thirdPersonDescriptionP1Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thirdPersonDescriptionP1Index, value);
            }
        }
    }

    @Override
    public String realmGet$thirdPersonDescriptionP2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPersonDescriptionP2Index);
    }

    @Override
    public void realmSet$thirdPersonDescriptionP2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPersonDescriptionP2Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thirdPersonDescriptionP2Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thirdPersonDescriptionP2Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thirdPersonDescriptionP2Index, value);
            }
        }
    }

    @Override
    public String realmGet$thirdPersonDescriptionP3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPersonDescriptionP3Index);
    }

    @Override
    public void realmSet$thirdPersonDescriptionP3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPersonDescriptionP3Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thirdPersonDescriptionP3Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thirdPersonDescriptionP3Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thirdPersonDescriptionP3Index, value);
            }
        }
    }

    @Override
    public String realmGet$thirdPersonDescriptionFemaleP1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPersonDescriptionFemaleP1Index);
    }

    @Override
    public void realmSet$thirdPersonDescriptionFemaleP1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPersonDescriptionFemaleP1Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thirdPersonDescriptionFemaleP1Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thirdPersonDescriptionFemaleP1Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thirdPersonDescriptionFemaleP1Index, value);
            }
        }
    }

    @Override
    public String realmGet$thirdPersonDescriptionFemaleP2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPersonDescriptionFemaleP2Index);
    }

    @Override
    public void realmSet$thirdPersonDescriptionFemaleP2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPersonDescriptionFemaleP2Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thirdPersonDescriptionFemaleP2Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thirdPersonDescriptionFemaleP2Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thirdPersonDescriptionFemaleP2Index, value);
            }
        }
    }

    @Override
    public String realmGet$thirdPersonDescriptionFemaleP3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thirdPersonDescriptionFemaleP3Index);
    }

    @Override
    public void realmSet$thirdPersonDescriptionFemaleP3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thirdPersonDescriptionFemaleP3Index, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thirdPersonDescriptionFemaleP3Index, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.thirdPersonDescriptionFemaleP3Index);
            } else {
                proxyState.getRow$realm().setString(columnInfo.thirdPersonDescriptionFemaleP3Index, value);
            }
        }
    }

    /**
     * title is the last property in schema order. That is why toString ends with it and appends no
     * comma after it.
     */
    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.titleIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.titleIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
            }
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new column-info object on every call, resolving all 27 indexes against schemaInfo
     * each time.
     */
    public static RHeroClassColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // The constructor looks up the RHeroClass entry in schemaInfo by name, so schemaInfo must
        // contain that class for the 27 lookups to succeed.
        return new RHeroClassColumnInfo(schemaInfo);
    }

    /**
     * Builds an unmanaged RHeroClass holding the current field values of realmObject. It returns
     * null for a null object, or once currentDepth exceeds maxDepth. The cache maps each source
     * object to its copy and the depth the copy was made at, so one source never yields two copies
     * within a call.
     */
    public static RHeroClass createDetachedCopy(RHeroClass realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // With maxDepth 0 only the top object is copied: currentDepth 0 passes, while depth 1
        // returns null. A null realmObject returns null before the cache is read or written.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is shared by every call in one detached-copy operation, so entries put here
        // are seen by later calls made with the same map.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RHeroClass unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RHeroClass();
            // The copy is registered before its fields are filled, so a later lookup of the same
            // source during this call finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                //noinspection unchecked
                return (RHeroClass) cachedObject.object;
            }
            // The object has reappeared at a smaller depth than recorded: the same instance is
            // reused and its fields are copied again below. Example: first copied at depth 3 and
            // now met at depth 1, it is refilled and its recorded depth becomes 1. Met again at
            // depth 3 or deeper, it would have been returned as is.
            unmanagedObject = (RHeroClass) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realmSource = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each value is read through realmObject's getters, so when realmObject is a proxy of this
        // class every read runs its realm check. If a check fails part way through, the copy is
        // left partly filled but stays in the cache.
        unmanagedObject.realmSet$darkColor(realmObject.realmGet$darkColor());
        unmanagedObject.realmSet$femaleHeight(realmObject.realmGet$femaleHeight());
        unmanagedObject.realmSet$femaleOffsetX(realmObject.realmGet$femaleOffsetX());
        unmanagedObject.realmSet$femaleOffsetY(realmObject.realmGet$femaleOffsetY());
        unmanagedObject.realmSet$femaleSortOrder(realmObject.realmGet$femaleSortOrder());
        unmanagedObject.realmSet$femaleWidth(realmObject.realmGet$femaleWidth());
        unmanagedObject.realmSet$firstPersonDescriptionP1(realmObject.realmGet$firstPersonDescriptionP1());
        unmanagedObject.realmSet$firstPersonDescriptionP2(realmObject.realmGet$firstPersonDescriptionP2());
        unmanagedObject.realmSet$firstPersonDescriptionP3(realmObject.realmGet$firstPersonDescriptionP3());
        unmanagedObject.realmSet$firstPersonDescriptionFemaleP1(realmObject.realmGet$firstPersonDescriptionFemaleP1());
        unmanagedObject.realmSet$firstPersonDescriptionFemaleP2(realmObject.realmGet$firstPersonDescriptionFemaleP2());
        unmanagedObject.realmSet$firstPersonDescriptionFemaleP3(realmObject.realmGet$firstPersonDescriptionFemaleP3());
        // heroClassId is copied like any other field. unmanagedObject is a plain RHeroClass, so
        // this uses RHeroClass's own setter, not the throwing override in com_hello_hello_models_realm_RHeroClassRealmProxy.
        unmanagedObject.realmSet$heroClassId(realmObject.realmGet$heroClassId());
        unmanagedObject.realmSet$lightColor(realmObject.realmGet$lightColor());
        unmanagedObject.realmSet$maleHeight(realmObject.realmGet$maleHeight());
        unmanagedObject.realmSet$maleOffsetX(realmObject.realmGet$maleOffsetX());
        unmanagedObject.realmSet$maleOffsetY(realmObject.realmGet$maleOffsetY());
        unmanagedObject.realmSet$maleSortOrder(realmObject.realmGet$maleSortOrder());
        unmanagedObject.realmSet$maleWidth(realmObject.realmGet$maleWidth());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$thirdPersonDescriptionP1(realmObject.realmGet$thirdPersonDescriptionP1());
        unmanagedObject.realmSet$thirdPersonDescriptionP2(realmObject.realmGet$thirdPersonDescriptionP2());
        unmanagedObject.realmSet$thirdPersonDescriptionP3(realmObject.realmGet$thirdPersonDescriptionP3());
        unmanagedObject.realmSet$thirdPersonDescriptionFemaleP1(realmObject.realmGet$thirdPersonDescriptionFemaleP1());
        unmanagedObject.realmSet$thirdPersonDescriptionFemaleP2(realmObject.realmGet$thirdPersonDescriptionFemaleP2());
        unmanagedObject.realmSet$thirdPersonDescriptionFemaleP3(realmObject.realmGet$thirdPersonDescriptionFemaleP3());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        // The same instance is returned whether it was new or refilled, so references handed out
        // earlier in the same operation see the refreshed values.
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject onto the existing row through a fresh OsObjectBuilder,
     * heroClassId included. It then returns realmObject, the managed proxy for that row, not
     * newObject. copyOrUpdate found the row by this same heroClassId, so the key value written is
     * the one the row already has.
     */
    static RHeroClass update(Realm realm, RHeroClassColumnInfo columnInfo, RHeroClass realmObject, RHeroClass newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The table is taken from realm by class, not from realmObject's row, so the columnInfo
        // passed in must describe this same table for the indexes below to hit the right columns.
        final Table table = realm.getTable(RHeroClass.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are read from newObject, which may be unmanaged. Each getter is called exactly
        // once, and newObject is only read, never written, so it is left as it was.
        builder.addInteger(columnInfo.darkColorIndex, newObject.realmGet$darkColor());
        builder.addInteger(columnInfo.femaleHeightIndex, newObject.realmGet$femaleHeight());
        builder.addInteger(columnInfo.femaleOffsetXIndex, newObject.realmGet$femaleOffsetX());
        builder.addInteger(columnInfo.femaleOffsetYIndex, newObject.realmGet$femaleOffsetY());
        builder.addInteger(columnInfo.femaleSortOrderIndex, newObject.realmGet$femaleSortOrder());
        builder.addInteger(columnInfo.femaleWidthIndex, newObject.realmGet$femaleWidth());
        builder.addString(columnInfo.firstPersonDescriptionP1Index, newObject.realmGet$firstPersonDescriptionP1());
        builder.addString(columnInfo.firstPersonDescriptionP2Index, newObject.realmGet$firstPersonDescriptionP2());
        builder.addString(columnInfo.firstPersonDescriptionP3Index, newObject.realmGet$firstPersonDescriptionP3());
        builder.addString(columnInfo.firstPersonDescriptionFemaleP1Index, newObject.realmGet$firstPersonDescriptionFemaleP1());
        builder.addString(columnInfo.firstPersonDescriptionFemaleP2Index, newObject.realmGet$firstPersonDescriptionFemaleP2());
        builder.addString(columnInfo.firstPersonDescriptionFemaleP3Index, newObject.realmGet$firstPersonDescriptionFemaleP3());
        // heroClassId is written too, with the value the row was found by in copyOrUpdate.
        builder.addInteger(columnInfo.heroClassIdIndex, newObject.realmGet$heroClassId());
        builder.addInteger(columnInfo.lightColorIndex, newObject.realmGet$lightColor());
        builder.addInteger(columnInfo.maleHeightIndex, newObject.realmGet$maleHeight());
        builder.addInteger(columnInfo.maleOffsetXIndex, newObject.realmGet$maleOffsetX());
        builder.addInteger(columnInfo.maleOffsetYIndex, newObject.realmGet$maleOffsetY());
        builder.addInteger(columnInfo.maleSortOrderIndex, newObject.realmGet$maleSortOrder());
        builder.addInteger(columnInfo.maleWidthIndex, newObject.realmGet$maleWidth());
        builder.addString(columnInfo.nameIndex, newObject.realmGet$name());
        builder.addString(columnInfo.thirdPersonDescriptionP1Index, newObject.realmGet$thirdPersonDescriptionP1());
        builder.addString(columnInfo.thirdPersonDescriptionP2Index, newObject.realmGet$thirdPersonDescriptionP2());
        builder.addString(columnInfo.thirdPersonDescriptionP3Index, newObject.realmGet$thirdPersonDescriptionP3());
        builder.addString(columnInfo.thirdPersonDescriptionFemaleP1Index, newObject.realmGet$thirdPersonDescriptionFemaleP1());
        builder.addString(columnInfo.thirdPersonDescriptionFemaleP2Index, newObject.realmGet$thirdPersonDescriptionFemaleP2());
        builder.addString(columnInfo.thirdPersonDescriptionFemaleP3Index, newObject.realmGet$thirdPersonDescriptionFemaleP3());
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        // The add calls above only stage values in the builder. This single call writes them to
        // the row.
        builder.updateExistingTopLevelObject();
        // The caller gets the managed proxy back even though the values came from newObject.
        // Changes made to newObject afterwards do not reach the row.
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the proxy is not valid, so no getter runs on it. Otherwise the
     * output looks like RHeroClass = proxy[{darkColor:3},{femaleHeight:12},...,{title:null}], with
     * null Strings printed as the text null. Each non-null String getter is called twice, once for
     * the test and once for the value.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Entries follow the schema declaration order. Integer fields go through
        // StringBuilder.append(int), so they print in decimal, for example {darkColor:-3}.
        StringBuilder stringBuilder = new StringBuilder("RHeroClass = proxy[");
        stringBuilder.append("{darkColor:");
        stringBuilder.append(realmGet$darkColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleHeight:");
        stringBuilder.append(realmGet$femaleHeight());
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
        stringBuilder.append("{femaleSortOrder:");
        stringBuilder.append(realmGet$femaleSortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{femaleWidth:");
        stringBuilder.append(realmGet$femaleWidth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstPersonDescriptionP1:");
        stringBuilder.append(realmGet$firstPersonDescriptionP1() != null ? realmGet$firstPersonDescriptionP1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstPersonDescriptionP2:");
        stringBuilder.append(realmGet$firstPersonDescriptionP2() != null ? realmGet$firstPersonDescriptionP2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstPersonDescriptionP3:");
        stringBuilder.append(realmGet$firstPersonDescriptionP3() != null ? realmGet$firstPersonDescriptionP3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstPersonDescriptionFemaleP1:");
        stringBuilder.append(realmGet$firstPersonDescriptionFemaleP1() != null ? realmGet$firstPersonDescriptionFemaleP1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstPersonDescriptionFemaleP2:");
        stringBuilder.append(realmGet$firstPersonDescriptionFemaleP2() != null ? realmGet$firstPersonDescriptionFemaleP2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstPersonDescriptionFemaleP3:");
        stringBuilder.append(realmGet$firstPersonDescriptionFemaleP3() != null ? realmGet$firstPersonDescriptionFemaleP3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heroClassId:");
        stringBuilder.append(realmGet$heroClassId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lightColor:");
        stringBuilder.append(realmGet$lightColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleHeight:");
        stringBuilder.append(realmGet$maleHeight());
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
        stringBuilder.append("{maleSortOrder:");
        stringBuilder.append(realmGet$maleSortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maleWidth:");
        stringBuilder.append(realmGet$maleWidth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdPersonDescriptionP1:");
        stringBuilder.append(realmGet$thirdPersonDescriptionP1() != null ? realmGet$thirdPersonDescriptionP1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdPersonDescriptionP2:");
        stringBuilder.append(realmGet$thirdPersonDescriptionP2() != null ? realmGet$thirdPersonDescriptionP2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdPersonDescriptionP3:");
        stringBuilder.append(realmGet$thirdPersonDescriptionP3() != null ? realmGet$thirdPersonDescriptionP3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdPersonDescriptionFemaleP1:");
        stringBuilder.append(realmGet$thirdPersonDescriptionFemaleP1() != null ? realmGet$thirdPersonDescriptionFemaleP1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdPersonDescriptionFemaleP2:");
        stringBuilder.append(realmGet$thirdPersonDescriptionFemaleP2() != null ? realmGet$thirdPersonDescriptionFemaleP2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thirdPersonDescriptionFemaleP3:");
        stringBuilder.append(realmGet$thirdPersonDescriptionFemaleP3() != null ? realmGet$thirdPersonDescriptionFemaleP3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        // The closing bracket follows title directly. A field added after title would need a comma
        // appended before its own entry.
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null until a() has run on this proxy.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines Realm path, table name and row index with the usual 17/31 scheme; a null path or
     * table name adds 0. The long row index is folded by XOR of its two halves. For example, 5
     * gives 5, and 0x1_0000_0002 gives 1 ^ 2 = 3. Only values that equals() also compares are
     * used, so equal proxies always hash alike.
     */
    @Override
    public int hashCode() {
        // proxyState is used without a null check, so calling hashCode on a proxy that was never
        // bound throws NullPointerException; equals behaves the same way for either side.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are exactly com_hello_hello_models_realm_RHeroClassRealmProxy, their Realms share path, isFrozen() and
     * version ID, and they point at the same table name and row index. An instance of a subclass
     * never equals an com_hello_hello_models_realm_RHeroClassRealmProxy, because getClass() is compared rather than instanceof.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The exact-class test also rejects a plain RHeroClass, so an unmanaged copy holding the
        // same field values never equals a proxy.
        if (com_hello_hello_models_realm_RHeroClassRealmProxy.class != o.getClass()) return false;

        com_hello_hello_models_realm_RHeroClassRealmProxy aRHeroClass = (com_hello_hello_models_realm_RHeroClassRealmProxy)o;

        // Reading the other object's private proxyState directly is possible only because the
        // class test above guarantees it is this same class.
        BaseRealm otherRealm = aRHeroClass.proxyState.getRealm$realm();
        BaseRealm realm = this.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Both paths being null counts as a match here; only one being null does not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // A frozen and a live proxy of the same row are unequal, even though hashCode, which
        // ignores frozenness, gives both the same value.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Matching version IDs are required as well, so the same row seen at two different realm
        // versions compares unequal while still hashing alike.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName1 = this.proxyState.getRow$realm().getTable().getName();
        String tableName2 = aRHeroClass.proxyState.getRow$realm().getTable().getName();
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;

        // Object keys are compared as longs. Two separately created proxies of the same row are
        // therefore equal once the realm and table checks above pass.
        return this.proxyState.getRow$realm().getObjectKey() == aRHeroClass.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Declares the 27 properties of RHeroClass. The count passed to the builder, super(27) in the
     * column info and the number of b(...) calls here must stay equal. The names must match those
     * looked up in a. Only heroClassId passes true as the first flag, and it is
     * the field copyOrUpdate finds rows by and the one whose setter refuses changes.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RHeroClass", false, 27, 0);
        builder.addPersistedProperty("", "darkColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleHeight", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleOffsetX", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleOffsetY", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleSortOrder", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "femaleWidth", RealmFieldType.INTEGER, false, false, true);
        // The last flag is true for every INTEGER property and false for every STRING one. This
        // matches the setters, where only String columns ever receive setNull.
        builder.addPersistedProperty("", "firstPersonDescriptionP1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "firstPersonDescriptionP2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "firstPersonDescriptionP3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "firstPersonDescriptionFemaleP1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "firstPersonDescriptionFemaleP2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "firstPersonDescriptionFemaleP3", RealmFieldType.STRING, false, false, false);
        // Columns are resolved by name in RHeroClassColumnInfo, so the order of these calls does
        // not have to match the order of its fields; only the names and the count must agree.
        builder.addPersistedProperty("", "heroClassId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "lightColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleHeight", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleOffsetX", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleOffsetY", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleSortOrder", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "maleWidth", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "thirdPersonDescriptionP1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "thirdPersonDescriptionP2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "thirdPersonDescriptionP3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "thirdPersonDescriptionFemaleP1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "thirdPersonDescriptionFemaleP2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "thirdPersonDescriptionFemaleP3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Creates a new row from the fields of object and returns its proxy. If cache already holds a
     * proxy for object, that proxy is returned and no row is added. So the same unmanaged object
     * passed twice in one operation yields one row.
     */
    public static RHeroClass copy(Realm realm, RHeroClassColumnInfo columnInfo, RHeroClass object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache is keyed by the source object. A hit is returned without checking whether
        // object's values have changed since that proxy was made.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RHeroClass) cachedRealmObject;
        }

        final Table table = realm.getTable(RHeroClass.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every field of object is read once through its getters and staged here. Nothing reaches
        // the table until createNewObject runs.
        builder.addInteger(columnInfo.darkColorIndex, object.realmGet$darkColor());
        builder.addInteger(columnInfo.femaleHeightIndex, object.realmGet$femaleHeight());
        builder.addInteger(columnInfo.femaleOffsetXIndex, object.realmGet$femaleOffsetX());
        builder.addInteger(columnInfo.femaleOffsetYIndex, object.realmGet$femaleOffsetY());
        builder.addInteger(columnInfo.femaleSortOrderIndex, object.realmGet$femaleSortOrder());
        builder.addInteger(columnInfo.femaleWidthIndex, object.realmGet$femaleWidth());
        builder.addString(columnInfo.firstPersonDescriptionP1Index, object.realmGet$firstPersonDescriptionP1());
        builder.addString(columnInfo.firstPersonDescriptionP2Index, object.realmGet$firstPersonDescriptionP2());
        builder.addString(columnInfo.firstPersonDescriptionP3Index, object.realmGet$firstPersonDescriptionP3());
        builder.addString(columnInfo.firstPersonDescriptionFemaleP1Index, object.realmGet$firstPersonDescriptionFemaleP1());
        builder.addString(columnInfo.firstPersonDescriptionFemaleP2Index, object.realmGet$firstPersonDescriptionFemaleP2());
        builder.addString(columnInfo.firstPersonDescriptionFemaleP3Index, object.realmGet$firstPersonDescriptionFemaleP3());
        // The key is staged together with the other fields, so the new row receives object's
        // heroClassId in the same step that creates it.
        builder.addInteger(columnInfo.heroClassIdIndex, object.realmGet$heroClassId());
        builder.addInteger(columnInfo.lightColorIndex, object.realmGet$lightColor());
        builder.addInteger(columnInfo.maleHeightIndex, object.realmGet$maleHeight());
        builder.addInteger(columnInfo.maleOffsetXIndex, object.realmGet$maleOffsetX());
        builder.addInteger(columnInfo.maleOffsetYIndex, object.realmGet$maleOffsetY());
        builder.addInteger(columnInfo.maleSortOrderIndex, object.realmGet$maleSortOrder());
        builder.addInteger(columnInfo.maleWidthIndex, object.realmGet$maleWidth());
        builder.addString(columnInfo.nameIndex, object.realmGet$name());
        builder.addString(columnInfo.thirdPersonDescriptionP1Index, object.realmGet$thirdPersonDescriptionP1());
        builder.addString(columnInfo.thirdPersonDescriptionP2Index, object.realmGet$thirdPersonDescriptionP2());
        builder.addString(columnInfo.thirdPersonDescriptionP3Index, object.realmGet$thirdPersonDescriptionP3());
        builder.addString(columnInfo.thirdPersonDescriptionFemaleP1Index, object.realmGet$thirdPersonDescriptionFemaleP1());
        builder.addString(columnInfo.thirdPersonDescriptionFemaleP2Index, object.realmGet$thirdPersonDescriptionFemaleP2());
        builder.addString(columnInfo.thirdPersonDescriptionFemaleP3Index, object.realmGet$thirdPersonDescriptionFemaleP3());
        builder.addString(columnInfo.titleIndex, object.realmGet$title());
        // The proxy is cached only after it exists, so the lookup at the top of this method never
        // returns a half-built entry.
        com_hello_hello_models_realm_RHeroClassRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching under object lets a later copy or copyOrUpdate call with the same source, using
        // the same map, return this proxy instead of creating another row.
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Wraps row in a new proxy, and the order of the three calls matters. g(...) must fill the
     * context with this realm, the row and the RHeroClass column info before the constructor runs.
     * objectContext.clear() follows only once the proxy exists.
     */
    static com_hello_hello_models_realm_RHeroClassRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info comes from realm's own schema rather than a parameter, so it always
        // belongs to realm. false is stored as acceptDefaultValue, so setter calls made during
        // construction write nothing to the new row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RHeroClass.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RHeroClassRealmProxy obj = new com_hello_hello_models_realm_RHeroClassRealmProxy();
        // After this clear, the proxy depends only on the values it copied during construction,
        // not on the context.
        objectContext.clear();
        return obj;
    }

    /**
     * Copies an RHeroClass into realm. When update is true and a row with the same heroClassId
     * already exists, that row is overwritten instead. A managed, non-frozen object from a Realm
     * at the same path comes back unchanged. The cache makes repeated calls for the same source
     * object within one operation return the same result rather than a second row.
     */
    public static RHeroClass copyOrUpdate(Realm realm, RHeroClassColumnInfo columnInfo, RHeroClass object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut even when managed. They always go through the cache,
        // update or insert path below.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            // Only proxies carry a proxyState. A plain RHeroClass fails the instanceof test and
            // goes straight to the cache lookup.
            RealmObjectProxy existingCachedProxy = (RealmObjectProxy) object;
            // A proxy whose realm is null skips both the thread check and the path check and falls
            // through to the cache lookup and the update or insert path.
            final BaseRealm existingRealm = (BaseRealm) existingCachedProxy.realmGet$proxyState().getRealm$realm();
            if (existingRealm != null) { // existing object already belongs to a Realm
                // An object from a Realm whose threadId differs from this one is rejected with
                // IllegalArgumentException rather than copied. Per the message, such instances
                // belong to other threads.
                if (existingRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching path means the object is already in the target Realm, so no copy is
                // made and the original reference is returned.
                if (existingRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The cache is checked only after the same-Realm shortcut, so an object already in this
        // Realm is returned without ever getting a cache entry.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means object was already copied or updated earlier in this operation. That earlier
        // result is returned without looking at object's current field values.
        RealmModel realmModel = cache.get(object);
        if (realmModel != null) {
            return (RHeroClass) realmModel;
        }

        // managedCopy stays null on every path that reaches copy. It is set only when a row with
        // the key was found.
        com_hello_hello_models_realm_RHeroClassRealmProxy managedCopy = null;
        // canUpdate starts as update and is cleared when no row with this key exists, which sends
        // the call to insert.
        boolean canUpdate = update;
        if (canUpdate) {
            // The table comes from realm and the key column from columnInfo. Both must refer to
            // RHeroClass in this realm for the lookup to search the right column.
            Table table = realm.getTable(RHeroClass.class);
            long pkColumnIndex = columnInfo.heroClassIdIndex;
            // The row is found by primary key only. A result of -1 means no row has this
            // heroClassId, and the call falls back to insert even though update was requested.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$heroClassId());
            // Example: with update true and heroClassId 42, a row holding 42 leads to update. If
            // no such row exists the result is -1, and object is inserted as a new row with key
            // 42.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The context is filled with g(...) before new com_hello_hello_models_realm_RHeroClassRealmProxy(), so the proxy is built while
                // the context holds this realm, row and column info. The finally runs
                // objectContext.clear() even if construction throws, so every g(...) here is paired
                // with it.
                try {
                    // rowIndex was just returned by findFirstLong on this same table, so it names
                    // an existing row when it is passed to getUncheckedRow.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    // acceptDefaultValue is false in the context, so setter calls made while this
                    // proxy is constructed leave the found row as it was. Its values change only
                    // later, in update.
                    managedCopy = new com_hello_hello_models_realm_RHeroClassRealmProxy();
                    // The proxy is cached before update() runs, so a second reference to the same
                    // source object reuses it instead of looking the key up again.
                    cache.put(object, (RealmObjectProxy) managedCopy);
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (canUpdate) {
            // This returns managedCopy, the proxy of the row that was found, not the object passed
            // in.
            return update(realm, columnInfo, managedCopy, object, cache, flags);
        } else {
            // This path is taken when update is false or when no row holds the key. copy checks
            // the cache once more, then always creates a new row.
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }
}
