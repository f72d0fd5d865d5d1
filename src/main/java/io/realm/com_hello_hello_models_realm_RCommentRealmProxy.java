/*
 * Binds the RComment model to one row of the RComment table: each realmGet$/realmSet$ accessor
 * reads or writes one column of that row through a column key held in RCommentColumnInfo, after
 * checking that the owning Realm is still usable. A proxy is bound by placing a Realm, a row and
 * the column info into the per-thread BaseRealm.objectContext, constructing the proxy, and
 * clearing the context again; realm$injectObjectContext copies that context into proxyState.
 * copyOrUpdate is the entry point for storing an object: it hands back an object already managed
 * by the same Realm, or else updates the row found by the commentId primary key, or else creates a
 * new row through copy. createDetachedCopy goes the other way and fills a plain RComment from a
 * managed one. Equality and hashing go by Realm path, table and object key, not by field values.
 */
package io.realm;

import com.hello.hello.models.realm.RComment;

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
 * Subclassing RComment lets a managed instance stand wherever an RComment is expected; the
 * accessors below override RComment's own realmGet$/realmSet$ methods, so reads and writes go to
 * the stored row instead of Java fields.
 */
public class com_hello_hello_models_realm_RCommentRealmProxy extends RComment implements RealmObjectProxy, com_hello_hello_models_realm_RCommentRealmProxyInterface {

    // Column keys of the RComment table, resolved from the schema.
    static final class RCommentColumnInfo extends ColumnInfo {
        /**
         * Each field holds the column key returned by addColumnDetails for the column of the same
         * name, and every accessor, copy and update passes that key to Row, Table or
         * OsObjectBuilder. A key is fixed for the life of this ColumnInfo and is only replaced
         * through copy.
         */
        long commentIdIndex;
        long commentTypeValueIndex;
        long commentTextIndex;
        long imageIdIndex;
        long imageAspectIndex;
        long expressionIdIndex;
        long parentIdIndex;
        long posterIdIndex;
        long createdDateIndex;
        long heartedByMeIndex;
        long numHeartsIndex;
        long flaggedByMeIndex;
        long createdByMeIndex;
        long languageValueIndex;
        long syncStatusValueIndex;
        long posterProfileImageIdIndex;
        long posterFullnameIndex;
        long timestampIndex;
        long isAdultIndex;

        /**
         * The 19 passed to the superclass matches the 19 columns registered below. Each
         * addColumnDetails call looks the column up by name in the RComment object schema and
         * returns its key; the Java name and the stored name are the same for every column here.
         */
        RCommentColumnInfo(OsSchemaInfo schemaInfo) {
            super(19);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RComment");
            this.commentIdIndex = this.addColumnDetails("commentId", "commentId", objectSchemaInfo);
            this.commentTypeValueIndex = this.addColumnDetails("commentTypeValue", "commentTypeValue", objectSchemaInfo);
            this.commentTextIndex = this.addColumnDetails("commentText", "commentText", objectSchemaInfo);
            this.imageIdIndex = this.addColumnDetails("imageId", "imageId", objectSchemaInfo);
            this.imageAspectIndex = this.addColumnDetails("imageAspect", "imageAspect", objectSchemaInfo);
            this.expressionIdIndex = this.addColumnDetails("expressionId", "expressionId", objectSchemaInfo);
            this.parentIdIndex = this.addColumnDetails("parentId", "parentId", objectSchemaInfo);
            this.posterIdIndex = this.addColumnDetails("posterId", "posterId", objectSchemaInfo);
            this.createdDateIndex = this.addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.heartedByMeIndex = this.addColumnDetails("heartedByMe", "heartedByMe", objectSchemaInfo);
            this.numHeartsIndex = this.addColumnDetails("numHearts", "numHearts", objectSchemaInfo);
            this.flaggedByMeIndex = this.addColumnDetails("flaggedByMe", "flaggedByMe", objectSchemaInfo);
            this.createdByMeIndex = this.addColumnDetails("createdByMe", "createdByMe", objectSchemaInfo);
            this.languageValueIndex = this.addColumnDetails("languageValue", "languageValue", objectSchemaInfo);
            this.syncStatusValueIndex = this.addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.posterProfileImageIdIndex = this.addColumnDetails("posterProfileImageId", "posterProfileImageId", objectSchemaInfo);
            this.posterFullnameIndex = this.addColumnDetails("posterFullname", "posterFullname", objectSchemaInfo);
            this.timestampIndex = this.addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.isAdultIndex = this.addColumnDetails("isAdult", "isAdult", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RCommentColumnInfo src = (RCommentColumnInfo) rawSrc;
            final RCommentColumnInfo dst = (RCommentColumnInfo) rawDst;
            dst.commentIdIndex = src.commentIdIndex;
            dst.commentTypeValueIndex = src.commentTypeValueIndex;
            dst.commentTextIndex = src.commentTextIndex;
            dst.imageIdIndex = src.imageIdIndex;
            dst.imageAspectIndex = src.imageAspectIndex;
            dst.expressionIdIndex = src.expressionIdIndex;
            dst.parentIdIndex = src.parentIdIndex;
            dst.posterIdIndex = src.posterIdIndex;
            dst.createdDateIndex = src.createdDateIndex;
            dst.heartedByMeIndex = src.heartedByMeIndex;
            dst.numHeartsIndex = src.numHeartsIndex;
            dst.flaggedByMeIndex = src.flaggedByMeIndex;
            dst.createdByMeIndex = src.createdByMeIndex;
            dst.languageValueIndex = src.languageValueIndex;
            dst.syncStatusValueIndex = src.syncStatusValueIndex;
            dst.posterProfileImageIdIndex = src.posterProfileImageIdIndex;
            dst.posterFullnameIndex = src.posterFullnameIndex;
            dst.timestampIndex = src.timestampIndex;
            dst.isAdultIndex = src.isAdultIndex;
        }
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext fills them, and every accessor
     * dereferences them, so an accessor on a proxy that never had its context injected throws
     * NullPointerException.
     */
    private RCommentColumnInfo columnInfo;
    private ProxyState<RComment> proxyState;

    /**
     * proxyState has no field initializer, so it keeps whatever was set while the RComment
     * superclass constructor ran; the body depends on it being non-null by then. Marking
     * construction finished switches every setter from the under-construction branch to the
     * checked write branch.
     */
    com_hello_hello_models_realm_RCommentRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so the row and column info placed into it by the caller on
        // this thread are the ones this proxy binds to.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RCommentColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RComment>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called during construction may write; both
        // callers in this class pass false, so during construction those setters return without
        // writing and leave the row's stored values untouched.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @SuppressWarnings("cast")
    public String realmGet$commentId() {
        // The Realm is checked before the row is read, so a read on a Realm that is no longer
        // usable fails in checkIfValid rather than inside the row access.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.commentIdIndex);
    }

    /**
     * commentId is the primary key (see createExpectedObjectSchemaInfo). While the proxy is being
     * constructed the call is ignored without error; afterwards it always throws, but only after
     * checkIfValid, so an unusable Realm reports that failure first.
     */
    public void realmSet$commentId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            return;
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'commentId' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$commentTypeValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.commentTypeValueIndex);
    }

    /**
     * Pattern shared by every nullable String setter below: during construction a write happens
     * only when acceptDefaultValue is true and goes straight to the Table with the trailing true
     * marking it as a default value; after construction the Realm is checked and the write goes
     * through the Row. Null is stored as a null cell rather than rejected, because the column is
     * declared optional.
     */
    public void realmSet$commentTypeValue(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, a value the superclass constructor assigns is dropped
            // here, so the value already stored in the bound row is not overwritten by a field
            // default.
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            // row.getTable() with row.getObjectKey() addresses the same cell that the Row setters
            // address after construction.
            if (value == null) {
                row.getTable().setNull(this.columnInfo.commentTypeValueIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.commentTypeValueIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.commentTypeValueIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.commentTypeValueIndex, value);
            }
        }
    }

    /**
     * commentText uses the same nullable String read as commentId; a null cell comes back as Java
     * null.
     */
    @SuppressWarnings("cast")
    public String realmGet$commentText() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.commentTextIndex);
    }

    public void realmSet$commentText(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.commentTextIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.commentTextIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.commentTextIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.commentTextIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$imageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.imageIdIndex);
    }

    /**
     * Same nullable String handling as realmSet$commentTypeValue, for the imageId column.
     */
    public void realmSet$imageId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.imageIdIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.imageIdIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.imageIdIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.imageIdIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public double realmGet$imageAspect() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The column is declared as a required DOUBLE, so the value is returned as stored and no
        // null handling is needed.
        return (double) this.proxyState.getRow$realm().getDouble(this.columnInfo.imageAspectIndex);
    }

    /**
     * Primitive setters have no null branch: the value can't be null and the column is required.
     * The under-construction write still depends on acceptDefaultValue.
     */
    public void realmSet$imageAspect(double value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setDouble(this.columnInfo.imageAspectIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setDouble(this.columnInfo.imageAspectIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$expressionId() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer and the getter narrows it to int, keeping only the
        // low 32 bits: a stored 2147483648 (2^31) reads back as -2147483648.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.expressionIdIndex);
    }

    /**
     * The int widens to long on the way into setLong, so every int written here reads back
     * unchanged through the getter.
     */
    public void realmSet$expressionId(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.expressionIdIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.expressionIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$parentId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.parentIdIndex);
    }

    /**
     * Same nullable String handling as the other String setters; parentId is the column declared
     * indexed in createExpectedObjectSchemaInfo, which does not change how it is written here.
     */
    public void realmSet$parentId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.parentIdIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.parentIdIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.parentIdIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.parentIdIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$posterId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.posterIdIndex);
    }

    /**
     * Same nullable String handling, for the posterId column.
     */
    public void realmSet$posterId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.posterIdIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.posterIdIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.posterIdIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.posterIdIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public Date realmGet$createdDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        // createdDate is declared required, so a row written through the setter below or through
        // OsObjectBuilder holds a Date here.
        return this.proxyState.getRow$realm().getDate(this.columnInfo.createdDateIndex);
    }

    /**
     * Unlike the String setters, null is rejected with IllegalArgumentException in both branches,
     * because the column is required. During construction with acceptDefaultValue false the call
     * returns before the null check, so even a null default is ignored without error.
     */
    public void realmSet$createdDate(Date value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            } else {
                row.getTable().setDate(this.columnInfo.createdDateIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
            } else {
                this.proxyState.getRow$realm().setDate(this.columnInfo.createdDateIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$heartedByMe() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Boolean columns are required, so the value is returned directly with no null case.
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.heartedByMeIndex);
    }

    public void realmSet$heartedByMe(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.heartedByMeIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.heartedByMeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$numHearts() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The cast to long is a no-op: the column is read at its full 64-bit width.
        return (long) this.proxyState.getRow$realm().getLong(this.columnInfo.numHeartsIndex);
    }

    /**
     * numHearts is stored at full long width, so any long written reads back unchanged, negative
     * values included.
     */
    public void realmSet$numHearts(long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.numHeartsIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.numHeartsIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$flaggedByMe() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.flaggedByMeIndex);
    }

    /**
     * Same required-boolean write as heartedByMe, for the flaggedByMe column.
     */
    public void realmSet$flaggedByMe(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.flaggedByMeIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.flaggedByMeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$createdByMe() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.createdByMeIndex);
    }

    /**
     * Same required-boolean write, for the createdByMe column.
     */
    public void realmSet$createdByMe(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.createdByMeIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.createdByMeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$languageValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.languageValueIndex);
    }

    /**
     * Same nullable String handling, for the languageValue column.
     */
    public void realmSet$languageValue(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.languageValueIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.languageValueIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.languageValueIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.languageValueIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public short realmGet$syncStatusValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The stored 64-bit value is narrowed to short, keeping the low 16 bits: a stored 40000
        // reads back as 40000 - 65536 = -25536. Values written through the setter fit in a short
        // and round-trip unchanged.
        return (short) this.proxyState.getRow$realm().getLong(this.columnInfo.syncStatusValueIndex);
    }

    /**
     * The short widens to long for setLong; syncStatusValue is one of the three indexed columns,
     * alongside parentId and createdDate.
     */
    public void realmSet$syncStatusValue(short value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.syncStatusValueIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.syncStatusValueIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$posterProfileImageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.posterProfileImageIdIndex);
    }

    /**
     * Same nullable String handling, for the posterProfileImageId column.
     */
    public void realmSet$posterProfileImageId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.posterProfileImageIdIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.posterProfileImageIdIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.posterProfileImageIdIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.posterProfileImageIdIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$posterFullname() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.posterFullnameIndex);
    }

    /**
     * Same nullable String handling, for the posterFullname column.
     */
    public void realmSet$posterFullname(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.posterFullnameIndex, row.getObjectKey(),
                        true);
            } else {
                row.getTable().setString(this.columnInfo.posterFullnameIndex, row.getObjectKey(), value,
                        true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.posterFullnameIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.posterFullnameIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        this.proxyState.getRealm$realm().checkIfValid();
        // timestamp is read at full 64-bit width, unlike expressionId and syncStatusValue, which
        // are narrowed.
        return (long) this.proxyState.getRow$realm().getLong(this.columnInfo.timestampIndex);
    }

    public void realmSet$timestamp(long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.timestampIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.timestampIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isAdult() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.isAdultIndex);
    }

    /**
     * Same required-boolean write as the other boolean setters, for the isAdult column.
     */
    public void realmSet$isAdult(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) return;
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isAdultIndex, row.getObjectKey(),
                    value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.isAdultIndex, value);
        }
    }

    /**
     * Describes the table layout this class expects. The Builder's 19 is the persisted-property
     * capacity and matches the 19 addPersistedProperty calls; the 0 is for computed properties, of
     * which there are none. The three booleans after each field type are primary key, indexed and
     * required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RComment", false, 19, 0);
        // Only commentId is marked as primary key, which is why realmSet$commentId refuses changes
        // and copyOrUpdate looks rows up by this column. It is not marked required, so a null key
        // is allowed, and copyOrUpdate searches for it with findFirstNull.
        builder.addPersistedProperty("", "commentId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "commentTypeValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "commentText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageId", RealmFieldType.STRING, false, false, false);
        // Every primitive-backed column (double, int, long, short, boolean) is marked required,
        // matching setters that have no null branch.
        builder.addPersistedProperty("", "imageAspect", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "expressionId", RealmFieldType.INTEGER, false, false, true);
        // parentId is an indexed but optional String column.
        builder.addPersistedProperty("", "parentId", RealmFieldType.STRING, false, true, false);
        builder.addPersistedProperty("", "posterId", RealmFieldType.STRING, false, false, false);
        // createdDate is both indexed and required; the required flag is what the null checks in
        // realmSet$createdDate enforce.
        builder.addPersistedProperty("", "createdDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "heartedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "numHearts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "flaggedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "createdByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "languageValue", RealmFieldType.STRING, false, false, false);
        // syncStatusValue is stored as INTEGER even though the accessors use short; the narrowing
        // happens only in realmGet$syncStatusValue.
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        builder.addPersistedProperty("", "posterProfileImageId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "posterFullname", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "isAdult", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new RCommentColumnInfo, resolving all 19 column keys from the given
     * schema.
     */
    public static RCommentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RCommentColumnInfo(schemaInfo);
    }

    /**
     * flags is passed on to OsObjectBuilder in copy and update. cache maps each source object to
     * the proxy already made for it in this pass, so a source met twice is stored once.
     */
    public static RComment copyOrUpdate(Realm realm, RCommentColumnInfo columnInfo, RComment object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by this Realm is returned as it is.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // A proxy whose Realm has a different `threadId` is rejected outright. Going by the
                // message, that means it belongs to a Realm instance on another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // A managed object from a Realm file with another path, on the same thread, falls
                // through and is copied into this Realm rather than returned.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched before the cache check but only used when an existing row is
        // found below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RComment) cachedRealmObject;
        }

        RComment realmObject = null;
        // update only requests an update; canUpdate turns false when no row has the source's
        // primary key, and the call then falls back to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RComment.class);
            long pkColumnIndex = columnInfo.commentIdIndex;
            long rowIndex;
            String value = object.realmGet$commentId();
            // A null primary key is looked up as a null cell, since commentId is an optional
            // column.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // findFirst returns -1 when nothing matches; for example, a commentId not yet stored
            // gives -1 and the object is inserted by copy instead of updated.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The row and column info are put into the per-thread context just before `new
                    // com_hello_hello_models_realm_RCommentRealmProxy()`, so that `a()` can pick them up. The `finally` clears the context even
                    // if construction throws, so a stale row never reaches the next proxy built on
                    // this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_hello_hello_models_realm_RCommentRealmProxy();
                    // The new proxy is cached before update runs, so the same source met again in
                    // this pass maps to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // On the update path the returned object is the proxy bound to the found row; on the copy
        // path it is a proxy bound to a newly created row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The update parameter is not read here. A source already in the cache returns its earlier
     * proxy, so calling copy twice for the same object in one pass does not insert two rows.
     */
    public static RComment copy(Realm realm, RCommentColumnInfo columnInfo, RComment newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RComment) cachedRealmObject;
        }

        Table table = realm.getTable(RComment.class);
        // All 19 column values are gathered in the builder first; no row exists until
        // createNewObject is called.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are read through the source's realmGet$ methods, so the source may be a plain
        // RComment or a proxy from another Realm or a frozen one.
        builder.addString(columnInfo.commentIdIndex, newObject.realmGet$commentId());
        builder.addString(columnInfo.commentTypeValueIndex, newObject.realmGet$commentTypeValue());
        builder.addString(columnInfo.commentTextIndex, newObject.realmGet$commentText());
        builder.addString(columnInfo.imageIdIndex, newObject.realmGet$imageId());
        builder.addDouble(columnInfo.imageAspectIndex, newObject.realmGet$imageAspect());
        builder.addInteger(columnInfo.expressionIdIndex, newObject.realmGet$expressionId());
        builder.addString(columnInfo.parentIdIndex, newObject.realmGet$parentId());
        builder.addString(columnInfo.posterIdIndex, newObject.realmGet$posterId());
        builder.addDate(columnInfo.createdDateIndex, newObject.realmGet$createdDate());
        builder.addBoolean(columnInfo.heartedByMeIndex, newObject.realmGet$heartedByMe());
        builder.addInteger(columnInfo.numHeartsIndex, newObject.realmGet$numHearts());
        builder.addBoolean(columnInfo.flaggedByMeIndex, newObject.realmGet$flaggedByMe());
        builder.addBoolean(columnInfo.createdByMeIndex, newObject.realmGet$createdByMe());
        builder.addString(columnInfo.languageValueIndex, newObject.realmGet$languageValue());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.posterProfileImageIdIndex, newObject.realmGet$posterProfileImageId());
        builder.addString(columnInfo.posterFullnameIndex, newObject.realmGet$posterFullname());
        builder.addInteger(columnInfo.timestampIndex, newObject.realmGet$timestamp());
        builder.addBoolean(columnInfo.isAdultIndex, newObject.realmGet$isAdult());

        // The row created by `createNewObject()` is bound to a fresh proxy, and only then is the source cached.
        com_hello_hello_models_realm_RCommentRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Writes every column of newObject, primary key included, into the row that matches that
     * primary key. The caller has already located that row, and realmObject is the proxy bound to
     * it, returned unchanged.
     */
    static RComment update(Realm realm, RCommentColumnInfo columnInfo, RComment realmObject, RComment newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(RComment.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.commentIdIndex, newObject.realmGet$commentId());
        builder.addString(columnInfo.commentTypeValueIndex, newObject.realmGet$commentTypeValue());
        builder.addString(columnInfo.commentTextIndex, newObject.realmGet$commentText());
        builder.addString(columnInfo.imageIdIndex, newObject.realmGet$imageId());
        builder.addDouble(columnInfo.imageAspectIndex, newObject.realmGet$imageAspect());
        builder.addInteger(columnInfo.expressionIdIndex, newObject.realmGet$expressionId());
        builder.addString(columnInfo.parentIdIndex, newObject.realmGet$parentId());
        builder.addString(columnInfo.posterIdIndex, newObject.realmGet$posterId());
        builder.addDate(columnInfo.createdDateIndex, newObject.realmGet$createdDate());
        builder.addBoolean(columnInfo.heartedByMeIndex, newObject.realmGet$heartedByMe());
        builder.addInteger(columnInfo.numHeartsIndex, newObject.realmGet$numHearts());
        builder.addBoolean(columnInfo.flaggedByMeIndex, newObject.realmGet$flaggedByMe());
        builder.addBoolean(columnInfo.createdByMeIndex, newObject.realmGet$createdByMe());
        builder.addString(columnInfo.languageValueIndex, newObject.realmGet$languageValue());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.posterProfileImageIdIndex, newObject.realmGet$posterProfileImageId());
        builder.addString(columnInfo.posterFullnameIndex, newObject.realmGet$posterFullname());
        builder.addInteger(columnInfo.timestampIndex, newObject.realmGet$timestamp());
        builder.addBoolean(columnInfo.isAdultIndex, newObject.realmGet$isAdult());
        // Nothing reaches the table until this call; the values added above are applied together
        // to the existing object.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Builds an unmanaged RComment holding the values of a managed one. maxDepth limits how deep
     * the copy goes; with currentDepth 1 and maxDepth 0 the result is null. realmObject must be a
     * RealmObjectProxy, or the cast at the Realm lookup below throws ClassCastException.
     */
    public static RComment createDetachedCopy(RComment realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records, for each managed source, the unmanaged copy and the shallowest depth
        // at which it was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RComment unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RComment();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A source already copied at the same or a shallower depth is returned as it is. If it
            // is now reached at a shallower depth, for example first at 3 and now at 1, the same
            // object is refilled and its minDepth lowered to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (RComment) cachedObject.object;
            } else {
                unmanagedObject = (RComment) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // unmanagedObject is a plain RComment, not a proxy, so these calls run RComment's own
        // setters rather than the row-writing overrides in this class.
        unmanagedObject.realmSet$commentId(realmObject.realmGet$commentId());
        unmanagedObject.realmSet$commentTypeValue(realmObject.realmGet$commentTypeValue());
        unmanagedObject.realmSet$commentText(realmObject.realmGet$commentText());
        unmanagedObject.realmSet$imageId(realmObject.realmGet$imageId());
        unmanagedObject.realmSet$imageAspect(realmObject.realmGet$imageAspect());
        unmanagedObject.realmSet$expressionId(realmObject.realmGet$expressionId());
        unmanagedObject.realmSet$parentId(realmObject.realmGet$parentId());
        unmanagedObject.realmSet$posterId(realmObject.realmGet$posterId());
        unmanagedObject.realmSet$createdDate(realmObject.realmGet$createdDate());
        unmanagedObject.realmSet$heartedByMe(realmObject.realmGet$heartedByMe());
        unmanagedObject.realmSet$numHearts(realmObject.realmGet$numHearts());
        unmanagedObject.realmSet$flaggedByMe(realmObject.realmGet$flaggedByMe());
        unmanagedObject.realmSet$createdByMe(realmObject.realmGet$createdByMe());
        unmanagedObject.realmSet$languageValue(realmObject.realmGet$languageValue());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$posterProfileImageId(realmObject.realmGet$posterProfileImageId());
        unmanagedObject.realmSet$posterFullname(realmObject.realmGet$posterFullname());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        unmanagedObject.realmSet$isAdult(realmObject.realmGet$isAdult());
        return unmanagedObject;
    }

    /**
     * Binds a new proxy to the given row using the column info from the Realm's schema. The
     * context is set just before construction and cleared right after, so the constructor's
     * realm$injectObjectContext call reads exactly this row.
     */
    static com_hello_hello_models_realm_RCommentRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false here too, so default assignments made during construction do
        // not overwrite the row's values.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RComment.class), false, Collections.<String> emptyList());
        com_hello_hello_models_realm_RCommentRealmProxy obj = new com_hello_hello_models_realm_RCommentRealmProxy();
        objectContext.clear();
        return obj;
    }

    @Override
    public String toString() {
        // An object that is no longer valid prints "Invalid object" and no getter is called, since
        // the getters would fail on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output has the form "RComment = proxy[{commentId:c1},{commentTypeValue:null},...]",
        // one {name:value} pair per column in schema order, separated by commas.
        StringBuilder stringBuilder = new StringBuilder("RComment = proxy[");
        stringBuilder.append("{commentId:");
        // Nullable String columns print the literal "null" for a null value; each such getter is
        // called twice, once for the test and once for the value.
        stringBuilder.append(realmGet$commentId() != null ? realmGet$commentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentTypeValue:");
        stringBuilder.append(realmGet$commentTypeValue() != null ? realmGet$commentTypeValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentText:");
        stringBuilder.append(realmGet$commentText() != null ? realmGet$commentText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageId:");
        stringBuilder.append(realmGet$imageId() != null ? realmGet$imageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageAspect:");
        // Primitive columns are appended directly, using StringBuilder's own formatting for
        // double, int, long, short and boolean.
        stringBuilder.append(realmGet$imageAspect());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expressionId:");
        stringBuilder.append(realmGet$expressionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentId:");
        stringBuilder.append(realmGet$parentId() != null ? realmGet$parentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterId:");
        stringBuilder.append(realmGet$posterId() != null ? realmGet$posterId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdDate:");
        // createdDate is appended as an Object, so its text is Date.toString().
        stringBuilder.append(realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heartedByMe:");
        stringBuilder.append(realmGet$heartedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numHearts:");
        stringBuilder.append(realmGet$numHearts());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flaggedByMe:");
        stringBuilder.append(realmGet$flaggedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdByMe:");
        stringBuilder.append(realmGet$createdByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{languageValue:");
        stringBuilder.append(realmGet$languageValue() != null ? realmGet$languageValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterProfileImageId:");
        stringBuilder.append(realmGet$posterProfileImageId() != null ? realmGet$posterProfileImageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterFullname:");
        stringBuilder.append(realmGet$posterFullname() != null ? realmGet$posterFullname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAdult:");
        stringBuilder.append(realmGet$isAdult());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash covers only the Realm path, table name and object key, not field values, so it
        // stays the same when the row's fields change. Every input here is also compared in
        // equals, so proxies that are equal always get equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Standard 17/31 combination; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit object key into an int the same way Long.hashCode does: for key 5 the
        // high half is 0 and the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact proxy class, so a plain RComment, or any other class, is never equal
        // to a proxy.
        if (com_hello_hello_models_realm_RCommentRealmProxy.class != o.getClass()) return false;
        com_hello_hello_models_realm_RCommentRealmProxy aRComment = (com_hello_hello_models_realm_RCommentRealmProxy) o;

        final BaseRealm realm = this.proxyState.getRealm$realm();
        final BaseRealm otherRealm = aRComment.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Two proxies are equal only if they point into the same Realm file, with null paths
        // counted as equal to each other.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live proxy for the same row are not equal, nor are two from different
        // Realm versions (checked next).
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // sharedRealm's version ID must match exactly, so snapshots of the same row taken at
        // different versions compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRComment.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: the same object key within the same table, so two proxies bound separately to
        // one row compare equal.
        if (proxyState.getRow$realm().getObjectKey() != aRComment.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
