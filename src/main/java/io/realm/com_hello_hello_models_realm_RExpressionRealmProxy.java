/*
 * Binds the RExpression model to a row of the RExpression table: each realmGet$/realmSet$ override
 * reads or writes the column whose index RExpressionColumnInfo resolved from the open schema.
 * Proxies are built while a caller has filled BaseRealm.objectContext, which
 * realm$injectObjectContext copies into proxyState; once construction ends, setters write through
 * the row. copyOrUpdate stores a plain object: it returns an object that is already managed,
 * overwrites the row with the same expressionId when asked, or falls to copy to insert.
 * createDetachedCopy goes the other way, and equals and hashCode identify a proxy by Realm, table
 * and object key.
 */
package io.realm;

import com.hello.hello.models.realm.RExpression;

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
 * Realm proxy for {@link RExpression}: its fields read and write the row it is bound to.
 */
@SuppressWarnings("all")
public class com_hello_hello_models_realm_RExpressionRealmProxy extends RExpression
    implements RealmObjectProxy, com_hello_hello_models_realm_RExpressionRealmProxyInterface {

    /**
     * Holds the column index of each of the 17 RExpression fields as found in the schema of the
     * open Realm; every accessor reads its index from here, so a new model field needs an entry
     * here, in copy below and in the expected schema.
     */
    static final class RExpressionColumnInfo extends ColumnInfo {
        long expressionIdIndex;
        long titleIndex;
        long chatSentenceIndex;
        long recipientGenderValueIndex;
        long recipientSentenceIndex;
        long senderGenderValueIndex;
        long senderSentenceIndex;
        long videoMd5Index;
        long filenameIndex;
        long displayTitleIndex;
        long isMatureIndex;
        long isSingleUserIndex;
        long sortOrderIndex;
        long priceIndex;
        long unlockLevelIndex;
        long syncStatusValueIndex;
        long purchasedIndex;

        /**
         * Resolves every index once per schema; the count passed to super, 17, matches the
         * addColumnDetails calls below, and each call uses the same name for the Java field and
         * the stored column.
         */
        RExpressionColumnInfo(OsSchemaInfo schemaInfo) {
            super(17);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RExpression");
            this.expressionIdIndex = addColumnDetails("expressionId", "expressionId", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.chatSentenceIndex = addColumnDetails("chatSentence", "chatSentence", objectSchemaInfo);
            this.recipientGenderValueIndex = addColumnDetails("recipientGenderValue", "recipientGenderValue", objectSchemaInfo);
            this.recipientSentenceIndex = addColumnDetails("recipientSentence", "recipientSentence", objectSchemaInfo);
            this.senderGenderValueIndex = addColumnDetails("senderGenderValue", "senderGenderValue", objectSchemaInfo);
            this.senderSentenceIndex = addColumnDetails("senderSentence", "senderSentence", objectSchemaInfo);
            this.videoMd5Index = addColumnDetails("videoMd5", "videoMd5", objectSchemaInfo);
            this.filenameIndex = addColumnDetails("filename", "filename", objectSchemaInfo);
            this.displayTitleIndex = addColumnDetails("displayTitle", "displayTitle", objectSchemaInfo);
            this.isMatureIndex = addColumnDetails("isMature", "isMature", objectSchemaInfo);
            this.isSingleUserIndex = addColumnDetails("isSingleUser", "isSingleUser", objectSchemaInfo);
            this.sortOrderIndex = addColumnDetails("sortOrder", "sortOrder", objectSchemaInfo);
            this.priceIndex = addColumnDetails("price", "price", objectSchemaInfo);
            this.unlockLevelIndex = addColumnDetails("unlockLevel", "unlockLevel", objectSchemaInfo);
            this.syncStatusValueIndex = addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.purchasedIndex = addColumnDetails("purchased", "purchased", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst; both must be RExpressionColumnInfo or the casts
         * throw ClassCastException, and a field left out here would keep its old index in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final RExpressionColumnInfo srcInfo = (RExpressionColumnInfo) src;
            final RExpressionColumnInfo dstInfo = (RExpressionColumnInfo) dst;
            dstInfo.expressionIdIndex = srcInfo.expressionIdIndex;
            dstInfo.titleIndex = srcInfo.titleIndex;
            dstInfo.chatSentenceIndex = srcInfo.chatSentenceIndex;
            dstInfo.recipientGenderValueIndex = srcInfo.recipientGenderValueIndex;
            dstInfo.recipientSentenceIndex = srcInfo.recipientSentenceIndex;
            dstInfo.senderGenderValueIndex = srcInfo.senderGenderValueIndex;
            dstInfo.senderSentenceIndex = srcInfo.senderSentenceIndex;
            dstInfo.videoMd5Index = srcInfo.videoMd5Index;
            dstInfo.filenameIndex = srcInfo.filenameIndex;
            dstInfo.displayTitleIndex = srcInfo.displayTitleIndex;
            dstInfo.isMatureIndex = srcInfo.isMatureIndex;
            dstInfo.isSingleUserIndex = srcInfo.isSingleUserIndex;
            dstInfo.sortOrderIndex = srcInfo.sortOrderIndex;
            dstInfo.priceIndex = srcInfo.priceIndex;
            dstInfo.unlockLevelIndex = srcInfo.unlockLevelIndex;
            dstInfo.syncStatusValueIndex = srcInfo.syncStatusValueIndex;
            dstInfo.purchasedIndex = srcInfo.purchasedIndex;
        }
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs, and every accessor dereferences
     * proxyState, so a proxy whose context was never injected throws NullPointerException on first
     * use.
     */
    private RExpressionColumnInfo columnInfo;
    private ProxyState<RExpression> proxyState;

    /**
     * proxyState has no field initializer, so a value injected while the superclass constructor
     * ran is kept; ending construction here moves every setter from its construction branch to the
     * checked write through the row.
     */
    com_hello_hello_models_realm_RExpressionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs at most once per instance: a non-null proxyState means the context is already in place.
     * Otherwise it takes the Realm, row, column info, accept-default-value flag and excluded
     * fields from BaseRealm.objectContext, so a caller must set that context before building the
     * proxy and clear it after, as newProxyInstance and copyOrUpdate do.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RExpressionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RExpression>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * copyOrUpdate reads the bound Realm through this to decide whether an object is already
     * managed; it returns null before injection.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Checks that the Realm is still usable, then narrows the stored 64-bit integer to int; a
     * stored value outside int range would wrap, e.g. 4294967297 reads back as 1.
     */
    @Override
    public int realmGet$expressionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.expressionIdIndex);
    }

    /**
     * The primary key is fixed once the row exists. During construction the call is ignored,
     * because the bound row already carries its key. After that every call throws RealmException,
     * but only after the validity check passes, so on an unusable Realm the caller sees that
     * check's error instead.
     */
    @Override
    public void realmSet$expressionId(int value) {
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'expressionId' cannot be changed after object was created.");
    }

    /**
     * Yields null when the column holds null, which the optional string column allows.
     */
    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * During construction the write is dropped when the context's accept-default-value flag is
     * false, the value every caller in this class passes, so assignments made while the proxy is
     * being built leave the row unchanged; with the flag true the value goes straight to the table
     * by object key. After construction the Realm is checked and the value written through the
     * row. The other string setters below share this shape.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // This construction branch skips checkIfValid and addresses the cell through the table
            // and the row's object key.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // null is stored as an explicit null instead of being handed to setString.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    /**
     * Same read path as realmGet$title: validity check first, then the raw string, null included.
     */
    @Override
    public String realmGet$chatSentence() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.chatSentenceIndex);
    }

    /**
     * As in realmSet$title, with accept-default-value false a call made before construction ends
     * has no effect.
     */
    @Override
    public void realmSet$chatSentence(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.chatSentenceIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.chatSentenceIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.chatSentenceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.chatSentenceIndex, value);
    }

    /**
     * The value comes back exactly as stored; no mapping to another type happens here.
     */
    @Override
    public String realmGet$recipientGenderValue() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recipientGenderValueIndex);
    }

    /**
     * Only a null reference clears the column; an empty string is stored as a value, not as null.
     */
    @Override
    public void realmSet$recipientGenderValue(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.recipientGenderValueIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.recipientGenderValueIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.recipientGenderValueIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.recipientGenderValueIndex, value);
    }

    @Override
    public String realmGet$recipientSentence() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recipientSentenceIndex);
    }

    /**
     * Outside construction, checkIfValid runs before any write, so an unusable Realm makes the
     * call fail without touching the row.
     */
    @Override
    public void realmSet$recipientSentence(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.recipientSentenceIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.recipientSentenceIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.recipientSentenceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.recipientSentenceIndex, value);
    }

    @Override
    public String realmGet$senderGenderValue() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.senderGenderValueIndex);
    }

    /**
     * Same nullable-string pattern as the recipient fields: null clears the column, anything else
     * is stored unchanged.
     */
    @Override
    public void realmSet$senderGenderValue(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderGenderValueIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.senderGenderValueIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderGenderValueIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.senderGenderValueIndex, value);
    }

    @Override
    public String realmGet$senderSentence() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.senderSentenceIndex);
    }

    /**
     * A non-null value replaces the stored string entirely; no merging or trimming is done.
     */
    @Override
    public void realmSet$senderSentence(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.senderSentenceIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.senderSentenceIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.senderSentenceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.senderSentenceIndex, value);
    }

    /**
     * Read like every other string field; the result is whatever was last written, with no check
     * of its form.
     */
    @Override
    public String realmGet$videoMd5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.videoMd5Index);
    }

    /**
     * The value is stored exactly as given; nothing here checks its length or format.
     */
    @Override
    public void realmSet$videoMd5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.videoMd5Index, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.videoMd5Index, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.videoMd5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.videoMd5Index, value);
    }

    @Override
    public String realmGet$filename() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.filenameIndex);
    }

    /**
     * Same two-branch string setter; the construction branch writes only when accept-default-value
     * is true.
     */
    @Override
    public void realmSet$filename(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filenameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.filenameIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.filenameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.filenameIndex, value);
    }

    @Override
    public String realmGet$displayTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.displayTitleIndex);
    }

    /**
     * Stored independently of title; setting one never changes the other.
     */
    @Override
    public void realmSet$displayTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displayTitleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.displayTitleIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayTitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.displayTitleIndex, value);
    }

    /**
     * The column is required in the schema, so there is no null to map and the stored boolean is
     * returned directly.
     */
    @Override
    public boolean realmGet$isMature() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isMatureIndex);
    }

    /**
     * A primitive cannot be null, so unlike the string setters there is no setNull branch; the
     * construction and checked paths are otherwise the same.
     */
    @Override
    public void realmSet$isMature(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isMatureIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isMatureIndex, value);
    }

    @Override
    public boolean realmGet$isSingleUser() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isSingleUserIndex);
    }

    /**
     * Same boolean write as realmSet$isMature, with the same construction-time rule.
     */
    @Override
    public void realmSet$isSingleUser(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSingleUserIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSingleUserIndex, value);
    }

    /**
     * Narrowed from the stored long to int, the width the setter writes, so values written through
     * realmSet$sortOrder read back unchanged.
     */
    @Override
    public int realmGet$sortOrder() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sortOrderIndex);
    }

    /**
     * The int widens to long with its sign kept, e.g. -1 is stored as -1.
     */
    @Override
    public void realmSet$sortOrder(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sortOrderIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sortOrderIndex, value);
    }

    /**
     * Narrowing to short keeps only the low 16 bits: a stored 300 reads back as 300, but a stored
     * 40000 would read back as -25536. Values written through realmSet$price always fit, since
     * they start as short.
     */
    @Override
    public short realmGet$price() {
        proxyState.getRealm$realm().checkIfValid();
        return (short) proxyState.getRow$realm().getLong(columnInfo.priceIndex);
    }

    /**
     * The short widens to long with its sign kept, so a price of -5 is stored as -5.
     */
    @Override
    public void realmSet$price(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.priceIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.priceIndex, value);
    }

    /**
     * Same 16-bit narrowing as realmGet$price; only values outside short range, which this proxy
     * never writes, would change.
     */
    @Override
    public short realmGet$unlockLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (short) proxyState.getRow$realm().getLong(columnInfo.unlockLevelIndex);
    }

    /**
     * Stored in an integer column like price, widened from short to long.
     */
    @Override
    public void realmSet$unlockLevel(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.unlockLevelIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.unlockLevelIndex, value);
    }

    /**
     * Same short-over-long storage as price and unlockLevel.
     */
    @Override
    public short realmGet$syncStatusValue() {
        proxyState.getRealm$realm().checkIfValid();
        return (short) proxyState.getRow$realm().getLong(columnInfo.syncStatusValueIndex);
    }

    /**
     * The construction branch ignores the value when accept-default-value is false, as in every
     * setter here.
     */
    @Override
    public void realmSet$syncStatusValue(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.syncStatusValueIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.syncStatusValueIndex, value);
    }

    /**
     * Required boolean column, returned as stored.
     */
    @Override
    public boolean realmGet$purchased() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.purchasedIndex);
    }

    /**
     * Same boolean write as the other two flags, with no null branch.
     */
    @Override
    public void realmSet$purchased(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.purchasedIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.purchasedIndex, value);
    }

    /**
     * Describes the table shape Realm expects: class RExpression, not embedded, room for 17
     * persisted and 0 computed properties, which must agree with the calls below. The three
     * trailing flags on each property read as primary key, indexed and required: expressionId is
     * the required primary key, the nine strings are optional, and every boolean and integer is
     * required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RExpression", false, 17, 0);
        // expressionId is the only primary key; copyOrUpdate searches by it and
        // realmSet$expressionId refuses to change it.
        builder.addPersistedProperty("", "expressionId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "chatSentence", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "recipientGenderValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "recipientSentence", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "senderGenderValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "senderSentence", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "videoMd5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "filename", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "displayTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "isMature", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isSingleUser", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "sortOrder", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "price", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "unlockLevel", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "purchased", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation, not a fresh one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new RExpressionColumnInfo, resolving all 17 indices against the given
     * schema.
     */
    public static RExpressionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RExpressionColumnInfo(schemaInfo);
    }

    /**
     * Inserts a new row holding all 17 values read from newObject, binds a new proxy to it and
     * records source to managed copy in cache. A hit in cache returns the earlier copy, so the
     * same source met twice in one operation yields a single row.
     */
    public static RExpression copy(Realm realm, RExpressionColumnInfo columnInfo, RExpression newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RExpression) cachedRealmObject;
        }
        Table table = realm.getTable(RExpression.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every column, the primary key included, goes into one builder, so the row is created
        // with all its values in a single createNewObject call.
        builder.addInteger(columnInfo.expressionIdIndex, newObject.realmGet$expressionId());
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        builder.addString(columnInfo.chatSentenceIndex, newObject.realmGet$chatSentence());
        builder.addString(columnInfo.recipientGenderValueIndex, newObject.realmGet$recipientGenderValue());
        builder.addString(columnInfo.recipientSentenceIndex, newObject.realmGet$recipientSentence());
        builder.addString(columnInfo.senderGenderValueIndex, newObject.realmGet$senderGenderValue());
        builder.addString(columnInfo.senderSentenceIndex, newObject.realmGet$senderSentence());
        builder.addString(columnInfo.videoMd5Index, newObject.realmGet$videoMd5());
        builder.addString(columnInfo.filenameIndex, newObject.realmGet$filename());
        builder.addString(columnInfo.displayTitleIndex, newObject.realmGet$displayTitle());
        builder.addBoolean(columnInfo.isMatureIndex, newObject.realmGet$isMature());
        builder.addBoolean(columnInfo.isSingleUserIndex, newObject.realmGet$isSingleUser());
        builder.addInteger(columnInfo.sortOrderIndex, newObject.realmGet$sortOrder());
        builder.addInteger(columnInfo.priceIndex, newObject.realmGet$price());
        builder.addInteger(columnInfo.unlockLevelIndex, newObject.realmGet$unlockLevel());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addBoolean(columnInfo.purchasedIndex, newObject.realmGet$purchased());
        // newProxyInstance binds the proxy to the row just created; caching it afterwards lets
        // later lookups for the same source reuse it.
        com_hello_hello_models_realm_RExpressionRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Chooses between returning the object as is, updating the row that shares its primary key,
     * and inserting a new row; cache is shared across one operation so repeated sources resolve to
     * one result.
     */
    public static RExpression copyOrUpdate(Realm realm, RExpressionColumnInfo columnInfo, RExpression object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live managed object needs no copy: one bound to a Realm on another thread is rejected,
        // one from the same Realm file is returned unchanged. Frozen objects skip this check and
        // are copied like plain ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // On the same thread but a different Realm file the object falls through and is
                // copied into this Realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RExpression) cachedRealmObject;
        }
        // With update set, the row is looked up by primary key; e.g. expressionId 42 finds the row
        // whose key is 42, while NO_MATCH sends the object on to copy as a new row.
        if (update) {
            Table table = realm.getTable(RExpression.class);
            long rowIndex = table.findFirstLong(columnInfo.expressionIdIndex, object.realmGet$expressionId());
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                com_hello_hello_models_realm_RExpressionRealmProxy realmObject;
                try {
                    // The context must be in place before the constructor runs, since the new
                    // proxy takes its row from it, and accept-default-value false drops any
                    // assignment made during construction. The finally clears the context even if
                    // construction throws, so it is not left pointing at this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_hello_hello_models_realm_RExpressionRealmProxy();
                    // Cached before update runs, so a repeat of the same source within this
                    // operation resolves to this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
                // update then overwrites the found row with the source's values and returns this
                // proxy.
                return update(realm, columnInfo, realmObject, object, cache, flags);
            }
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes all 17 values of newObject onto the existing row and returns realmObject itself,
     * which is already bound to that row; flags are handed to the builder, which applies them to
     * the write.
     */
    static RExpression update(Realm realm, RExpressionColumnInfo columnInfo, RExpression realmObject, RExpression newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RExpression.class), flags);
        builder.addInteger(columnInfo.expressionIdIndex, newObject.realmGet$expressionId());
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        builder.addString(columnInfo.chatSentenceIndex, newObject.realmGet$chatSentence());
        builder.addString(columnInfo.recipientGenderValueIndex, newObject.realmGet$recipientGenderValue());
        builder.addString(columnInfo.recipientSentenceIndex, newObject.realmGet$recipientSentence());
        builder.addString(columnInfo.senderGenderValueIndex, newObject.realmGet$senderGenderValue());
        builder.addString(columnInfo.senderSentenceIndex, newObject.realmGet$senderSentence());
        builder.addString(columnInfo.videoMd5Index, newObject.realmGet$videoMd5());
        builder.addString(columnInfo.filenameIndex, newObject.realmGet$filename());
        builder.addString(columnInfo.displayTitleIndex, newObject.realmGet$displayTitle());
        builder.addBoolean(columnInfo.isMatureIndex, newObject.realmGet$isMature());
        builder.addBoolean(columnInfo.isSingleUserIndex, newObject.realmGet$isSingleUser());
        builder.addInteger(columnInfo.sortOrderIndex, newObject.realmGet$sortOrder());
        builder.addInteger(columnInfo.priceIndex, newObject.realmGet$price());
        builder.addInteger(columnInfo.unlockLevelIndex, newObject.realmGet$unlockLevel());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addBoolean(columnInfo.purchasedIndex, newObject.realmGet$purchased());
        // Applies the collected values as an update of an existing object rather than as an
        // insert.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Binds a new proxy to row using the column info that otherRealm's schema holds for
     * RExpression. The context is set only around the constructor call, so the proxy must pick it
     * up while it is being built.
     */
    static com_hello_hello_models_realm_RExpressionRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(RExpression.class), false, Collections.<String>emptyList());
        com_hello_hello_models_realm_RExpressionRealmProxy obj = new com_hello_hello_models_realm_RExpressionRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Builds an RExpression, not a proxy, holding the current field values. Returns null past
     * maxDepth or for null input. cache maps each managed object to its copy and the smallest
     * depth it was reached at: reached again at the same or a deeper level the existing copy is
     * returned, while e.g. first at depth 2 then at depth 1 the copy is refilled and minDepth
     * becomes 1.
     */
    public static RExpression createDetachedCopy(RExpression realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RExpression unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RExpression();
            // Registered in cache before its fields are filled, so the entry exists even while the
            // copy is being built.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (RExpression) cachedObject.object;
            }
            unmanagedObject = (RExpression) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Each value is read through the managed getters, so the Realm must still be usable at
        // this point.
        unmanagedObject.realmSet$expressionId(realmObject.realmGet$expressionId());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$chatSentence(realmObject.realmGet$chatSentence());
        unmanagedObject.realmSet$recipientGenderValue(realmObject.realmGet$recipientGenderValue());
        unmanagedObject.realmSet$recipientSentence(realmObject.realmGet$recipientSentence());
        unmanagedObject.realmSet$senderGenderValue(realmObject.realmGet$senderGenderValue());
        unmanagedObject.realmSet$senderSentence(realmObject.realmGet$senderSentence());
        unmanagedObject.realmSet$videoMd5(realmObject.realmGet$videoMd5());
        unmanagedObject.realmSet$filename(realmObject.realmGet$filename());
        unmanagedObject.realmSet$displayTitle(realmObject.realmGet$displayTitle());
        unmanagedObject.realmSet$isMature(realmObject.realmGet$isMature());
        unmanagedObject.realmSet$isSingleUser(realmObject.realmGet$isSingleUser());
        unmanagedObject.realmSet$sortOrder(realmObject.realmGet$sortOrder());
        unmanagedObject.realmSet$price(realmObject.realmGet$price());
        unmanagedObject.realmSet$unlockLevel(realmObject.realmGet$unlockLevel());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$purchased(realmObject.realmGet$purchased());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" instead of reading a row that is no longer valid. Otherwise it
     * lists all 17 fields in schema order, e.g. RExpression =
     * proxy[{expressionId:7},{title:null},...,{purchased:false}], with null strings printed as
     * null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RExpression = proxy[");
        stringBuilder.append("{expressionId:").append(realmGet$expressionId()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:").append(realmGet$title()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chatSentence:").append(realmGet$chatSentence()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recipientGenderValue:").append(realmGet$recipientGenderValue()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recipientSentence:").append(realmGet$recipientSentence()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderGenderValue:").append(realmGet$senderGenderValue()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderSentence:").append(realmGet$senderSentence()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{videoMd5:").append(realmGet$videoMd5()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filename:").append(realmGet$filename()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayTitle:").append(realmGet$displayTitle()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMature:").append(realmGet$isMature()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSingleUser:").append(realmGet$isSingleUser()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortOrder:").append(realmGet$sortOrder()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:").append(realmGet$price()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unlockLevel:").append(realmGet$unlockLevel()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:").append(realmGet$syncStatusValue()).append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchased:").append(realmGet$purchased()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identifies the row, not its contents: Realm path, table name and object key are folded with
     * the usual 17 and 31 scheme, so field edits never change the hash. Frozen state and version
     * are left out, which is consistent with equals because equals only adds conditions.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves; e.g. key 5
        // contributes 5 and key 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are exactly this class and point at the same object key
     * in the same table of the same Realm file, with matching frozen state and the same Realm
     * version; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || com_hello_hello_models_realm_RExpressionRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RExpressionRealmProxy other = (com_hello_hello_models_realm_RExpressionRealmProxy) o;
        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = other.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies for the same row read at different versions, e.g. two frozen snapshots taken at
        // different times, compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        return this.proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
    }
}
