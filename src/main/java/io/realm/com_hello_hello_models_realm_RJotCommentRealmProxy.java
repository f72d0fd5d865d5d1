/*
 * Backs each RJotComment field with a column of a Realm table row, so every getter and setter
 * reads or writes the row instead of a Java field. RJotCommentColumnInfo resolves one column key
 * per field by name from the schema, and every accessor uses those keys after proxyState has been
 * filled. Getters run the realm's validity check, then read and narrow the stored value. Setters
 * take one of two paths, depending on whether construction is still in progress. The static
 * methods move whole objects: copyOrUpdate returns a same-realm object as is, updates the row
 * found by commentId, or inserts a new row through copy; createDetachedCopy goes the other way
 * into an unmanaged object. A proxy is built by filling BaseRealm.objectContext, constructing the
 * proxy and then clearing the context, in that order.
 */
package io.realm;

import com.hello.hello.models.realm.RJotComment;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Each realmGet$ and realmSet$ method overrides the model's own accessor. Code holding an
 * RJotComment reference therefore reaches the row without knowing it has a proxy.
 */
public class com_hello_hello_models_realm_RJotCommentRealmProxy extends com.hello.hello.models.realm.RJotComment
    implements RealmObjectProxy, com_hello_hello_models_realm_RJotCommentRealmProxyInterface {

    /**
     * Holds one long column key per persisted field. The accessors pass these keys to Row and
     * Table calls, so every field needs an entry here, one in the constructor below and one in
     * copy.
     */
    static final class RJotCommentColumnInfo extends ColumnInfo {
        /**
         * The commentId key also serves as the primary key column, which copyOrUpdate searches to
         * decide between update and insert.
         */
        long commentIdIndex;
        long commentTextIndex;
        long messageWithMentionsIndex;
        long mentionedUserIdsIndex;
        long createdByMeIndex;
        long createdDateIndex;
        long flaggedByMeIndex;
        long posterFullNameIndex;
        long heartedByMeIndex;
        long incognitoIndex;
        long incognitoColorIndex;
        long incognitoIconIndex;
        long jotIdIndex;
        long numHeartsIndex;
        long posterFirstNameIndex;
        long posterProfileImageIdIndex;
        long posterUserIdIndex;
        long syncStatusValueIndex;
        long imageIdIndex;
        long expressionIdIndex;
        long timestampIndex;
        long isAdultIndex;
        long genderValueIndex;
        long imageAspectIndex;
        long commentTypeValueIndex;

        RJotCommentColumnInfo(OsSchemaInfo schemaInfo) {
            // 25 equals the number of index fields above and the property count in
            // createExpectedObjectSchema. Adding a column means changing all three.
            super(25);
            // Each index is looked up by column name in the "RJotComment" schema. A renamed field
            // must be renamed in the string pair here and in createExpectedObjectSchema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RJotComment");
            // The Java name and the column name are the same string for every field here, so
            // lookups by either name find the same column.
            this.commentIdIndex = this.addColumnDetails("commentId", "commentId", objectSchemaInfo);
            this.commentTextIndex = this.addColumnDetails("commentText", "commentText", objectSchemaInfo);
            this.messageWithMentionsIndex = this.addColumnDetails("messageWithMentions", "messageWithMentions", objectSchemaInfo);
            this.mentionedUserIdsIndex = this.addColumnDetails("mentionedUserIds", "mentionedUserIds", objectSchemaInfo);
            this.createdByMeIndex = this.addColumnDetails("createdByMe", "createdByMe", objectSchemaInfo);
            this.createdDateIndex = this.addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.flaggedByMeIndex = this.addColumnDetails("flaggedByMe", "flaggedByMe", objectSchemaInfo);
            this.posterFullNameIndex = this.addColumnDetails("posterFullName", "posterFullName", objectSchemaInfo);
            this.heartedByMeIndex = this.addColumnDetails("heartedByMe", "heartedByMe", objectSchemaInfo);
            this.incognitoIndex = this.addColumnDetails("incognito", "incognito", objectSchemaInfo);
            this.incognitoColorIndex = this.addColumnDetails("incognitoColor", "incognitoColor", objectSchemaInfo);
            this.incognitoIconIndex = this.addColumnDetails("incognitoIcon", "incognitoIcon", objectSchemaInfo);
            this.jotIdIndex = this.addColumnDetails("jotId", "jotId", objectSchemaInfo);
            this.numHeartsIndex = this.addColumnDetails("numHearts", "numHearts", objectSchemaInfo);
            this.posterFirstNameIndex = this.addColumnDetails("posterFirstName", "posterFirstName", objectSchemaInfo);
            this.posterProfileImageIdIndex = this.addColumnDetails("posterProfileImageId", "posterProfileImageId", objectSchemaInfo);
            this.posterUserIdIndex = this.addColumnDetails("posterUserId", "posterUserId", objectSchemaInfo);
            this.syncStatusValueIndex = this.addColumnDetails("syncStatusValue", "syncStatusValue", objectSchemaInfo);
            this.imageIdIndex = this.addColumnDetails("imageId", "imageId", objectSchemaInfo);
            this.expressionIdIndex = this.addColumnDetails("expressionId", "expressionId", objectSchemaInfo);
            this.timestampIndex = this.addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.isAdultIndex = this.addColumnDetails("isAdult", "isAdult", objectSchemaInfo);
            this.genderValueIndex = this.addColumnDetails("genderValue", "genderValue", objectSchemaInfo);
            this.imageAspectIndex = this.addColumnDetails("imageAspect", "imageAspect", objectSchemaInfo);
            this.commentTypeValueIndex = this.addColumnDetails("commentTypeValue", "commentTypeValue", objectSchemaInfo);
        }

        @Override
        final protected void copy(ColumnInfo fromColumnInfo, ColumnInfo toColumnInfo) {
            // Both casts throw ClassCastException if a ColumnInfo of another model class is
            // passed. A field left out of the list below would keep its old key in dst.
            final RJotCommentColumnInfo src = (RJotCommentColumnInfo) fromColumnInfo;
            final RJotCommentColumnInfo dst = (RJotCommentColumnInfo) toColumnInfo;
            dst.commentIdIndex = src.commentIdIndex;
            dst.commentTextIndex = src.commentTextIndex;
            dst.messageWithMentionsIndex = src.messageWithMentionsIndex;
            dst.mentionedUserIdsIndex = src.mentionedUserIdsIndex;
            dst.createdByMeIndex = src.createdByMeIndex;
            dst.createdDateIndex = src.createdDateIndex;
            dst.flaggedByMeIndex = src.flaggedByMeIndex;
            dst.posterFullNameIndex = src.posterFullNameIndex;
            dst.heartedByMeIndex = src.heartedByMeIndex;
            dst.incognitoIndex = src.incognitoIndex;
            dst.incognitoColorIndex = src.incognitoColorIndex;
            dst.incognitoIconIndex = src.incognitoIconIndex;
            dst.jotIdIndex = src.jotIdIndex;
            dst.numHeartsIndex = src.numHeartsIndex;
            dst.posterFirstNameIndex = src.posterFirstNameIndex;
            dst.posterProfileImageIdIndex = src.posterProfileImageIdIndex;
            dst.posterUserIdIndex = src.posterUserIdIndex;
            dst.syncStatusValueIndex = src.syncStatusValueIndex;
            dst.imageIdIndex = src.imageIdIndex;
            dst.expressionIdIndex = src.expressionIdIndex;
            dst.timestampIndex = src.timestampIndex;
            dst.isAdultIndex = src.isAdultIndex;
            dst.genderValueIndex = src.genderValueIndex;
            dst.imageAspectIndex = src.imageAspectIndex;
            dst.commentTypeValueIndex = src.commentTypeValueIndex;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo to every caller.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Assigned only in realm$injectObjectContext. Every getter and setter dereferences it, so
     * accessors fail with a NullPointerException until that method has run.
     */
    private RJotCommentColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded field list for this proxy. It is also
     * null until realm$injectObjectContext runs, and realmGet$proxyState hands it out as is.
     */
    private ProxyState<RJotComment> proxyState;

    /**
     * Package-private and used only after BaseRealm.objectContext has been filled, both in
     * copyOrUpdate and in newProxyInstance.
     */
    com_hello_hello_models_realm_RJotCommentRealmProxy() {
        // Reads proxyState, which only realm$injectObjectContext assigns in this class. The field
        // has no initializer, so a value set while the superclass constructor runs is still
        // present here. After this call, setters leave their under-construction branch.
        this.proxyState.setConstructionFinished();
    }

    /**
     * Returns at once when proxyState is already set, so column info and state are taken from the
     * context only on the first call for each instance.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context read here is the one that copyOrUpdate and newProxyInstance fill with
        // objectContext.set just before they construct the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Throws ClassCastException if the context holds column info of another class.
        this.columnInfo = (RJotCommentColumnInfo) context.getColumnInfo();
        // The new ProxyState is stored before its four values are copied in. Any later call then
        // takes the early return above and keeps these values.
        this.proxyState = new ProxyState<RJotComment>(this);
        // The realm and row set here are what checkIfValid and every getRow$realm call use from
        // now on.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both callers in this class pass false. For proxies they build, setter calls made during
        // construction therefore return without writing anything.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Both callers in this class pass an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$commentId() {
        // Each getter runs this check before touching the row. A closed realm, or access from
        // another thread, fails in Realm's own check instead of reading stale data.
        this.proxyState.getRealm$realm().checkIfValid();
        // Returns whatever the row holds. For a nullable column this can be null, and for this key
        // column it is never copied into a field.
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.commentIdIndex);
    }

    @Override
    public void realmSet$commentId(String value) {
        // commentId is accepted only while proxyState.isUnderConstruction() is true, and even then this setter
        // writes nothing. Every other call throws, even when the new value equals the stored one.
        if (this.proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }
        // The validity check comes before the exception. An invalid realm therefore reports its
        // own error rather than the primary key message.
        this.proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'commentId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$commentText() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.commentTextIndex);
    }

    @Override
    public void realmSet$commentText(String value) {
        // All setters share this shape. When proxyState.isUnderConstruction() is true, the value is written through
        // row.f() at row.getObjectKey(). If proxyState.getAcceptDefaultValue$realm() is false in that case, the call returns without
        // writing and skips the null check below.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // The null check runs before the write, so a rejected value leaves the column
            // unchanged.
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'commentText' to null.");
            }
            row.getTable().setString(this.columnInfo.commentTextIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'commentText' to null.");
        }
        // After construction the write goes through the Row setter directly, not through the table
        // with an object key.
        this.proxyState.getRow$realm().setString(this.columnInfo.commentTextIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$messageWithMentions() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.messageWithMentionsIndex);
    }

    @Override
    public void realmSet$messageWithMentions(String value) {
        // This column is nullable, so null clears it in both paths instead of throwing. That
        // matches the false last flag for messageWithMentions in createExpectedObjectSchema.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Construction-time null goes through the table's setNull for this object key,
                // instead of throwing as the commentText setter does.
                row.getTable().setNull(this.columnInfo.messageWithMentionsIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.messageWithMentionsIndex, row.getObjectKey(), value, true);
            return;
        }

        // Outside the h() path the realm's w() runs before the row is written, as in every getter.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // For example, passing null to a managed object stores null, and
            // realmGet$messageWithMentions later returns null.
            this.proxyState.getRow$realm().setNull(this.columnInfo.messageWithMentionsIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.messageWithMentionsIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$mentionedUserIds() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.mentionedUserIdsIndex);
    }

    @Override
    public void realmSet$mentionedUserIds(String value) {
        // Same nullable pattern as messageWithMentions: null clears the column in both branches
        // and never throws.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.mentionedUserIdsIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.mentionedUserIdsIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.mentionedUserIdsIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.mentionedUserIdsIndex, value);
    }

    @Override
    public boolean realmGet$createdByMe() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Boolean columns come back as primitives, so there is no null case to handle in the
        // getter or the setter.
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.createdByMeIndex);
    }

    @Override
    public void realmSet$createdByMe(boolean value) {
        // No null check is needed because value is a primitive boolean. Both branches only differ
        // in how they reach the row.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.createdByMeIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.createdByMeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public java.util.Date realmGet$createdDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The cast only fixes the static type to java.util.Date. The stored column is
        // non-nullable, because the setter rejects null.
        return (java.util.Date) this.proxyState.getRow$realm().getDate(this.columnInfo.createdDateIndex);
    }

    @Override
    public void realmSet$createdDate(java.util.Date value) {
        // createdDate rejects null in both paths. Only the messageWithMentions, mentionedUserIds,
        // imageId, genderValue and commentTypeValue setters accept null.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException(
                    "Trying to set non-nullable field 'createdDate' to null.");
            }
            // The null check above runs first, so a rejected null never reaches setDate.
            row.getTable().setDate(this.columnInfo.createdDateIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
        }
        this.proxyState.getRow$realm().setDate(this.columnInfo.createdDateIndex, value);
    }

    @Override
    public boolean realmGet$flaggedByMe() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.flaggedByMeIndex);
    }

    /**
     * flaggedByMe is one of the five columns created with the middle schema flag set to true. Its
     * setter follows the same boolean pattern as the others.
     */
    @Override
    public void realmSet$flaggedByMe(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.flaggedByMeIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.flaggedByMeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$posterFullName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.posterFullNameIndex);
    }

    @Override
    public void realmSet$posterFullName(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException(
                    "Trying to set non-nullable field 'posterFullName' to null.");
            }
            row.getTable().setString(this.columnInfo.posterFullNameIndex, row.getObjectKey(), value, true);
            // A successful construction-time write ends the method here, so the validity check
            // below is skipped on this path.
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        // In this branch a null name still throws, but only after checkIfValid has passed.
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'posterFullName' to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.posterFullNameIndex, value);
    }

    @Override
    public boolean realmGet$heartedByMe() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.heartedByMeIndex);
    }

    @Override
    public void realmSet$heartedByMe(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // Written with the object key through the table, exactly as in the other boolean
            // setters.
            row.getTable().setBoolean(this.columnInfo.heartedByMeIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.heartedByMeIndex, value);
    }

    @Override
    public boolean realmGet$incognito() {
        this.proxyState.getRealm$realm().checkIfValid();
        // incognito is stored as a plain boolean column, with no null state.
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.incognitoIndex);
    }

    @Override
    public void realmSet$incognito(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.incognitoIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.incognitoIndex, value);
    }

    @Override
    public short realmGet$incognitoColor() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The short cast keeps only the low 16 bits, so a stored value outside the short range,
        // such as 40000, reads back as -25536.
        return (short) this.proxyState.getRow$realm().getLong(this.columnInfo.incognitoColorIndex);
    }

    @Override
    public void realmSet$incognitoColor(short value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // The short is widened to long when written, so no bits are lost on the way in.
            // Narrowing happens only when reading back in realmGet$incognitoColor.
            row.getTable().setLong(this.columnInfo.incognitoColorIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.incognitoColorIndex, value);
    }

    @Override
    public short realmGet$incognitoIcon() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Uses the same 16-bit narrowing as incognitoColor. A stored 32768 would read back as
        // -32768.
        return (short) this.proxyState.getRow$realm().getLong(this.columnInfo.incognitoIconIndex);
    }

    @Override
    public void realmSet$incognitoIcon(short value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // A short argument is always in range, so values written through this setter read back
            // unchanged.
            row.getTable().setLong(this.columnInfo.incognitoIconIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.incognitoIconIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$jotId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.jotIdIndex);
    }

    @Override
    public void realmSet$jotId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException(
                    "Trying to set non-nullable field 'jotId' to null.");
            }
            row.getTable().setString(this.columnInfo.jotIdIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'jotId' to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.jotIdIndex, value);
    }

    @Override
    public short realmGet$numHearts() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Same narrowing as incognitoColor. A count written above 32767 through the builder would
        // not read back unchanged.
        return (short) this.proxyState.getRow$realm().getLong(this.columnInfo.numHeartsIndex);
    }

    @Override
    public void realmSet$numHearts(short value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // The short count is widened to long. A value set through this setter therefore always
            // fits the getter's short cast.
            row.getTable().setLong(this.columnInfo.numHeartsIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.numHeartsIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$posterFirstName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.posterFirstNameIndex);
    }

    @Override
    public void realmSet$posterFirstName(String value) {
        // Rejects null in both branches, the same as the other required string columns.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException(
                    "Trying to set non-nullable field 'posterFirstName' to null.");
            }
            row.getTable().setString(this.columnInfo.posterFirstNameIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException(
                "Trying to set non-nullable field 'posterFirstName' to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.posterFirstNameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$posterProfileImageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.posterProfileImageIdIndex);
    }

    /**
     * Required string column: null throws before the write in both branches.
     */
    @Override
    public void realmSet$posterProfileImageId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException(
                    "Trying to set non-nullable field 'posterProfileImageId' to null.");
            }
            row.getTable().setString(this.columnInfo.posterProfileImageIdIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException(
                "Trying to set non-nullable field 'posterProfileImageId' to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.posterProfileImageIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$posterUserId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.posterUserIdIndex);
    }

    /**
     * posterUserId is required and is also one of the columns whose middle schema flag is true.
     */
    @Override
    public void realmSet$posterUserId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException(
                    "Trying to set non-nullable field 'posterUserId' to null.");
            }
            row.getTable().setString(this.columnInfo.posterUserIdIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'posterUserId' to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.posterUserIdIndex, value);
    }

    @Override
    public short realmGet$syncStatusValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Uses the same short narrowing as the other short getters. Stored values from -32768 to
        // 32767 come back unchanged.
        return (short) this.proxyState.getRow$realm().getLong(this.columnInfo.syncStatusValueIndex);
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        // Construction-time writes widen the short exactly as the post-construction setLong call
        // below does.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.syncStatusValueIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.syncStatusValueIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$imageId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.imageIdIndex);
    }

    /**
     * imageId is nullable. Null is stored with setNull in both branches rather than rejected.
     */
    @Override
    public void realmSet$imageId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.imageIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.imageIdIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.imageIdIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.imageIdIndex, value);
    }

    @Override
    public int realmGet$expressionId() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The int cast keeps the low 32 bits, so a stored 2147483648 reads back as -2147483648.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.expressionIdIndex);
    }

    @Override
    public void realmSet$expressionId(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // The int widens to long with its sign kept, so -1 is stored as -1L.
            row.getTable().setLong(this.columnInfo.expressionIdIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.expressionIdIndex, value);
    }

    @Override
    public long realmGet$timestamp() {
        this.proxyState.getRealm$realm().checkIfValid();
        // timestamp is read and written as long, so it keeps its full 64-bit range, unlike the
        // short and int columns.
        return (long) this.proxyState.getRow$realm().getLong(this.columnInfo.timestampIndex);
    }

    @Override
    public void realmSet$timestamp(long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // The full long is stored without any narrowing, matching the long getter.
            row.getTable().setLong(this.columnInfo.timestampIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.timestampIndex, value);
    }

    @Override
    public boolean realmGet$isAdult() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.isAdultIndex);
    }

    @Override
    public void realmSet$isAdult(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isAdultIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.isAdultIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$genderValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.genderValueIndex);
    }

    @Override
    public void realmSet$genderValue(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.genderValueIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.genderValueIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.genderValueIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.genderValueIndex, value);
    }

    @Override
    public double realmGet$imageAspect() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Doubles are read without any narrowing cast, so the value written by
        // realmSet$imageAspect comes back bit for bit.
        return (double) this.proxyState.getRow$realm().getDouble(this.columnInfo.imageAspectIndex);
    }

    @Override
    public void realmSet$imageAspect(double value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // Construction-time write of the double through the table and object key.
            row.getTable().setDouble(this.columnInfo.imageAspectIndex, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(this.columnInfo.imageAspectIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$commentTypeValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.commentTypeValueIndex);
    }

    @Override
    public void realmSet$commentTypeValue(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.commentTypeValueIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.commentTypeValueIndex, row.getObjectKey(), value, true);
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.commentTypeValueIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.commentTypeValueIndex, value);
    }

    /**
     * Returns the single instance built at class load. Every caller shares that object rather than
     * getting a fresh one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds an unmanaged copy with all 25 fields. Returns null for a null input, or when
     * currentDepth is past maxDepth.
     */
    public static RJotComment createDetachedCopy(RJotComment realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // The depth test comes first, so for example currentDepth 2 with maxDepth 1 returns null
        // without reading the cache or the object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed source object and records the depth at which each copy
        // was made.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        RJotComment unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.hello.hello.models.realm.RJotComment();
            // The new object is cached with its depth before its fields are filled, so a later
            // visit at the same depth reuses it.
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        } else {
            // A cached copy made at the same or a shallower depth is returned without re-reading.
            // For example, with stored depth 3 and a visit at depth 1, the same instance is
            // refilled and its stored depth lowered to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.hello.hello.models.realm.RJotComment) cachedObject.object;
            }
            unmanagedObject = (com.hello.hello.models.realm.RJotComment) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // All 25 fields are scalar, so no nested createDetachedCopy call is made. currentDepth
        // only decides whether this object is copied at all. Each getter here runs the source
        // realm's validity check.
        unmanagedObject.realmSet$commentId(realmObject.realmGet$commentId());
        unmanagedObject.realmSet$commentText(realmObject.realmGet$commentText());
        unmanagedObject.realmSet$messageWithMentions(realmObject.realmGet$messageWithMentions());
        unmanagedObject.realmSet$mentionedUserIds(realmObject.realmGet$mentionedUserIds());
        unmanagedObject.realmSet$createdByMe(realmObject.realmGet$createdByMe());
        unmanagedObject.realmSet$createdDate(realmObject.realmGet$createdDate());
        unmanagedObject.realmSet$flaggedByMe(realmObject.realmGet$flaggedByMe());
        unmanagedObject.realmSet$posterFullName(realmObject.realmGet$posterFullName());
        unmanagedObject.realmSet$heartedByMe(realmObject.realmGet$heartedByMe());
        unmanagedObject.realmSet$incognito(realmObject.realmGet$incognito());
        unmanagedObject.realmSet$incognitoColor(realmObject.realmGet$incognitoColor());
        unmanagedObject.realmSet$incognitoIcon(realmObject.realmGet$incognitoIcon());
        unmanagedObject.realmSet$jotId(realmObject.realmGet$jotId());
        unmanagedObject.realmSet$numHearts(realmObject.realmGet$numHearts());
        unmanagedObject.realmSet$posterFirstName(realmObject.realmGet$posterFirstName());
        unmanagedObject.realmSet$posterProfileImageId(realmObject.realmGet$posterProfileImageId());
        unmanagedObject.realmSet$posterUserId(realmObject.realmGet$posterUserId());
        unmanagedObject.realmSet$syncStatusValue(realmObject.realmGet$syncStatusValue());
        unmanagedObject.realmSet$imageId(realmObject.realmGet$imageId());
        unmanagedObject.realmSet$expressionId(realmObject.realmGet$expressionId());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        unmanagedObject.realmSet$isAdult(realmObject.realmGet$isAdult());
        unmanagedObject.realmSet$genderValue(realmObject.realmGet$genderValue());
        unmanagedObject.realmSet$imageAspect(realmObject.realmGet$imageAspect());
        unmanagedObject.realmSet$commentTypeValue(realmObject.realmGet$commentTypeValue());
        // Returns the filled unmanaged object. When the refill branch above was taken, this is the
        // same instance that was already in the cache.
        return unmanagedObject;
    }

    /**
     * Writes every column of newObject into the existing row, including commentId. That key is the
     * value the row was just found by, so it is rewritten unchanged. Returns realmObject, the
     * proxy of that row, not newObject.
     */
    static RJotComment update(Realm realm, RJotCommentColumnInfo columnInfo, RJotComment realmObject, RJotComment newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Both the table and the builder are created fresh for each call. flags are passed through
        // unchanged to the builder.
        final Table table = realm.getTable(RJotComment.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.commentIdIndex, newObject.realmGet$commentId());
        builder.addString(columnInfo.commentTextIndex, newObject.realmGet$commentText());
        builder.addString(columnInfo.messageWithMentionsIndex, newObject.realmGet$messageWithMentions());
        builder.addString(columnInfo.mentionedUserIdsIndex, newObject.realmGet$mentionedUserIds());
        builder.addBoolean(columnInfo.createdByMeIndex, newObject.realmGet$createdByMe());
        builder.addDate(columnInfo.createdDateIndex, newObject.realmGet$createdDate());
        builder.addBoolean(columnInfo.flaggedByMeIndex, newObject.realmGet$flaggedByMe());
        builder.addString(columnInfo.posterFullNameIndex, newObject.realmGet$posterFullName());
        builder.addBoolean(columnInfo.heartedByMeIndex, newObject.realmGet$heartedByMe());
        builder.addBoolean(columnInfo.incognitoIndex, newObject.realmGet$incognito());
        // The short values are widened into addInteger, the same as the setters widen them into
        // setLong.
        builder.addInteger(columnInfo.incognitoColorIndex, newObject.realmGet$incognitoColor());
        builder.addInteger(columnInfo.incognitoIconIndex, newObject.realmGet$incognitoIcon());
        builder.addString(columnInfo.jotIdIndex, newObject.realmGet$jotId());
        builder.addInteger(columnInfo.numHeartsIndex, newObject.realmGet$numHearts());
        builder.addString(columnInfo.posterFirstNameIndex, newObject.realmGet$posterFirstName());
        builder.addString(columnInfo.posterProfileImageIdIndex, newObject.realmGet$posterProfileImageId());
        builder.addString(columnInfo.posterUserIdIndex, newObject.realmGet$posterUserId());
        builder.addInteger(columnInfo.syncStatusValueIndex, newObject.realmGet$syncStatusValue());
        builder.addString(columnInfo.imageIdIndex, newObject.realmGet$imageId());
        builder.addInteger(columnInfo.expressionIdIndex, newObject.realmGet$expressionId());
        builder.addInteger(columnInfo.timestampIndex, newObject.realmGet$timestamp());
        builder.addBoolean(columnInfo.isAdultIndex, newObject.realmGet$isAdult());
        builder.addString(columnInfo.genderValueIndex, newObject.realmGet$genderValue());
        builder.addDouble(columnInfo.imageAspectIndex, newObject.realmGet$imageAspect());
        builder.addString(columnInfo.commentTypeValueIndex, newObject.realmGet$commentTypeValue());
        // Called only after all 25 columns are put into the builder.
        builder.updateExistingTopLevelObject();
        // copyOrUpdate has already put realmObject in the cache before calling here, so a repeated
        // source within the same pass maps to this same proxy.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns null until realm$injectObjectContext has run for this instance.
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The exact-class check means a plain RJotComment never equals a proxy, even with
        // identical field values.
        if (com_hello_hello_models_realm_RJotCommentRealmProxy.class != o.getClass()) return false;

        // The cast is only reached after the exact class check above, so it cannot fail.
        com_hello_hello_models_realm_RJotCommentRealmProxy aRJotComment = (com_hello_hello_models_realm_RJotCommentRealmProxy)o;

        // otherRealm holds this object's realm and thisRealm the argument's. Every check below
        // compares both sides symmetrically, so the result is unaffected.
        final BaseRealm otherRealm = proxyState.getRealm$realm();
        final BaseRealm thisRealm = aRJotComment.proxyState.getRealm$realm();
        String path = otherRealm.getPath();
        String otherPath = thisRealm.getPath();
        // Null-safe comparison: two null paths count as equal, and one null path against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live object for the same row compare unequal.
        if (otherRealm.isFrozen() != thisRealm.isFrozen()) return false;
        // Objects read at different versions compare unequal, even when path, table and row match.
        if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
            return false;
        }

        // Table names use the same null-safe check as the paths.
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRJotComment.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equality requires the same path, isFrozen(), version, table name and row getObjectKey() value.
        if (proxyState.getRow$realm().getObjectKey() != aRJotComment.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Hashes path, table name and row getObjectKey(). equals compares all three of these, so equal proxies
     * always hash equally.
     */
    @Override
    public int hashCode() {
        // The version and frozen state are left out of the hash. Objects that equals rejects only
        // for those reasons may still share a hash code, which the hashCode contract allows.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Seed 17 and multiplier 31 combine the three parts in order, so swapping the path and the
        // table name would change the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row value into an int. For example, 0x100000005 becomes 0x100000004
        // after the XOR and 4 after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first so that no getter below reads an invalid object.
        if (!RealmObject.isValid(this)) return "Invalid object";
        // The output has the form RJotComment = proxy[{commentId:abc},{commentText:hi},...], with
        // one braced pair per field, separated by commas.
        StringBuilder stringBuilder = new StringBuilder("RJotComment = proxy[");
        stringBuilder.append("{commentId:");
        // The "null" fallback appears only for nullable columns. StringBuilder.append prints
        // "null" for a null String too, so both forms give the same text.
        stringBuilder.append(realmGet$commentId() != null ? realmGet$commentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentText:");
        // Required strings are appended directly, since their setters never let null into the
        // column.
        stringBuilder.append(realmGet$commentText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageWithMentions:");
        stringBuilder.append(realmGet$messageWithMentions() != null ? realmGet$messageWithMentions() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mentionedUserIds:");
        stringBuilder.append(realmGet$mentionedUserIds() != null ? realmGet$mentionedUserIds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdByMe:");
        stringBuilder.append(realmGet$createdByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdDate:");
        // The Date is appended using its own toString text.
        stringBuilder.append(realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flaggedByMe:");
        stringBuilder.append(realmGet$flaggedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterFullName:");
        stringBuilder.append(realmGet$posterFullName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heartedByMe:");
        stringBuilder.append(realmGet$heartedByMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognito:");
        stringBuilder.append(realmGet$incognito());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoColor:");
        // Short, int and long values are appended as decimal digits. For example, incognitoColor 5
        // gives {incognitoColor:5}.
        stringBuilder.append(realmGet$incognitoColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{incognitoIcon:");
        stringBuilder.append(realmGet$incognitoIcon());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jotId:");
        stringBuilder.append(realmGet$jotId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numHearts:");
        stringBuilder.append(realmGet$numHearts());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterFirstName:");
        stringBuilder.append(realmGet$posterFirstName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterProfileImageId:");
        stringBuilder.append(realmGet$posterProfileImageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{posterUserId:");
        stringBuilder.append(realmGet$posterUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatusValue:");
        stringBuilder.append(realmGet$syncStatusValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageId:");
        stringBuilder.append(realmGet$imageId() != null ? realmGet$imageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expressionId:");
        stringBuilder.append(realmGet$expressionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAdult:");
        stringBuilder.append(realmGet$isAdult());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genderValue:");
        stringBuilder.append(realmGet$genderValue() != null ? realmGet$genderValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageAspect:");
        // Doubles are appended in Java's default double text form, for example 1.5.
        stringBuilder.append(realmGet$imageAspect());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentTypeValue:");
        stringBuilder.append(realmGet$commentTypeValue() != null ? realmGet$commentTypeValue() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened in the prefix. No trailing comma follows the last field.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Called only once, from the static field initializer, so the schema object is built a single
     * time per class load.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 25 must match the property lines below and super(25) in a.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RJotComment", false, 25, 0);
        // The first flag is true only for commentId, the column copyOrUpdate looks rows up by and
        // the setter refuses to change. The last flag is false exactly for the string fields whose
        // setters accept null.
        builder.addPersistedProperty("", "commentId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "commentText", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "messageWithMentions", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "mentionedUserIds", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "createdByMe", RealmFieldType.BOOLEAN, false, false, true);
        // createdDate is the only date column, and the middle flag is true for it. That fifth
        // argument is the builder's indexed flag. It is set for five columns: createdDate,
        // flaggedByMe, jotId, posterUserId and syncStatusValue.
        builder.addPersistedProperty("", "createdDate", RealmFieldType.DATE, false, true, true);
        builder.addPersistedProperty("", "flaggedByMe", RealmFieldType.BOOLEAN, false, true, true);
        builder.addPersistedProperty("", "posterFullName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "heartedByMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "incognito", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "incognitoColor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "incognitoIcon", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "jotId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "numHearts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "posterFirstName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "posterProfileImageId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "posterUserId", RealmFieldType.STRING, false, true, true);
        builder.addPersistedProperty("", "syncStatusValue", RealmFieldType.INTEGER, false, true, true);
        // imageId is declared nullable here, matching its setters. commentId's last flag is also
        // false, and copyOrUpdate handles a null commentId through findFirstNull.
        builder.addPersistedProperty("", "imageId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "expressionId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "isAdult", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "genderValue", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "imageAspect", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("", "commentTypeValue", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Builds a new column info object on each call. Column keys are resolved from the given
     * schemaInfo in the constructor.
     */
    public static RJotCommentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RJotCommentColumnInfo(schemaInfo);
    }

    /**
     * Always inserts a new row unless the source object is already in the cache. It performs no
     * commentId lookup of its own.
     */
    public static RJotComment copy(Realm realm, RJotCommentColumnInfo columnInfo, RJotComment object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source object already in cache returns its earlier copy, so one object is never
        // inserted twice in one pass.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RJotComment) cachedRealmObject;
        }
        // The builder collects all 25 column values, including commentId, before a single
        // createNewObject call writes the row.
        Table table = realm.getTable(RJotComment.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are read through the source object's getters. For a managed proxy from another
        // realm, each read runs that realm's validity check.
        builder.addString(columnInfo.commentIdIndex, object.realmGet$commentId());
        builder.addString(columnInfo.commentTextIndex, object.realmGet$commentText());
        builder.addString(columnInfo.messageWithMentionsIndex, object.realmGet$messageWithMentions());
        builder.addString(columnInfo.mentionedUserIdsIndex, object.realmGet$mentionedUserIds());
        builder.addBoolean(columnInfo.createdByMeIndex, object.realmGet$createdByMe());
        builder.addDate(columnInfo.createdDateIndex, object.realmGet$createdDate());
        builder.addBoolean(columnInfo.flaggedByMeIndex, object.realmGet$flaggedByMe());
        builder.addString(columnInfo.posterFullNameIndex, object.realmGet$posterFullName());
        builder.addBoolean(columnInfo.heartedByMeIndex, object.realmGet$heartedByMe());
        builder.addBoolean(columnInfo.incognitoIndex, object.realmGet$incognito());
        builder.addInteger(columnInfo.incognitoColorIndex, object.realmGet$incognitoColor());
        builder.addInteger(columnInfo.incognitoIconIndex, object.realmGet$incognitoIcon());
        builder.addString(columnInfo.jotIdIndex, object.realmGet$jotId());
        builder.addInteger(columnInfo.numHeartsIndex, object.realmGet$numHearts());
        builder.addString(columnInfo.posterFirstNameIndex, object.realmGet$posterFirstName());
        builder.addString(columnInfo.posterProfileImageIdIndex, object.realmGet$posterProfileImageId());
        builder.addString(columnInfo.posterUserIdIndex, object.realmGet$posterUserId());
        builder.addInteger(columnInfo.syncStatusValueIndex, object.realmGet$syncStatusValue());
        builder.addString(columnInfo.imageIdIndex, object.realmGet$imageId());
        builder.addInteger(columnInfo.expressionIdIndex, object.realmGet$expressionId());
        builder.addInteger(columnInfo.timestampIndex, object.realmGet$timestamp());
        builder.addBoolean(columnInfo.isAdultIndex, object.realmGet$isAdult());
        builder.addString(columnInfo.genderValueIndex, object.realmGet$genderValue());
        builder.addDouble(columnInfo.imageAspectIndex, object.realmGet$imageAspect());
        builder.addString(columnInfo.commentTypeValueIndex, object.realmGet$commentTypeValue());
        // The row returned by builder.createNewObject() is wrapped in a new proxy. That proxy is cached against
        // the source object so later references to it reuse the same copy.
        com_hello_hello_models_realm_RJotCommentRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    public static RJotComment copyOrUpdate(Realm realm, RJotCommentColumnInfo columnInfo, RJotComment object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, unfrozen proxy is checked against this realm. If its threadId differs, the call
        // throws. If its path matches, the object is returned as is. Frozen and unmanaged objects
        // skip these checks and are copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            // Only managed proxies that are not frozen reach the thread and path checks. An
            // unmanaged RJotComment skips straight to the cache lookup.
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose realm is still null is treated like an unmanaged object and copied.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Compares the thread ids of the two realms. An object from a realm on another
                // thread is refused before any copy is made.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object from the same path is returned without a copy, and the cache is not
                // touched.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched before the cache lookup, but used only when an existing row is found and wrapped
        // below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Returning the cached copy means a source object reached twice in one copy pass yields a
        // single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RJotComment) cachedRealmObject;
        }

        com_hello_hello_models_realm_RJotCommentRealmProxy realmObjectCopy = null;
        // canUpdate starts as the caller's update flag and is cleared when no row has this
        // commentId. The final return then chooses between update and copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RJotComment.class);
            // The lookup runs on the primary key column, so at most one matching row is expected.
            long pkColumnIndex = columnInfo.commentIdIndex;
            String value = object.realmGet$commentId();
            // A null key is looked up with table.d and any other key with table.e. In both cases
            // -1 means no row holds this commentId, so the object is inserted instead of updated.
            long rowIndex = value == null ? table.findFirstNull(pkColumnIndex) : table.findFirstString(pkColumnIndex, value);
            // For example, update true with a commentId that has no row sets canUpdate false, and
            // the object is inserted through copy.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy's a() reads its column info and proxy state from the context in
                    // BaseRealm.s. That is why g must fill the context before the proxy is
                    // constructed on the next line.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    // This proxy wraps the row that was found. update then overwrites all of that
                    // row's columns with the source object's values.
                    realmObjectCopy = new com_hello_hello_models_realm_RJotCommentRealmProxy();
                    // Cached before update runs, so the source object already maps to this proxy
                    // while its fields are being written.
                    cache.put(object, realmObjectCopy);
                } finally {
                    // Runs even when g or the constructor throws, so the context filled above is
                    // always followed by this call.
                    objectContext.clear();
                }
            }
        }

        // Updates only when update was true and the lookup found a row. In every other case a new
        // row is inserted.
        return canUpdate ? update(realm, columnInfo, realmObjectCopy, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Unlike copyOrUpdate, this method takes column info from the realm's schema rather than from
     * a parameter.
     */
    static com_hello_hello_models_realm_RJotCommentRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Same order as in copyOrUpdate: the context is filled by g before the proxy is
        // constructed, because the proxy's a() reads from it.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RJotComment.class), false, Collections.<String> emptyList());
        // The constructor reads the context filled on the line above, so these two steps must keep
        // this order.
        com_hello_hello_models_realm_RJotCommentRealmProxy obj = new com_hello_hello_models_realm_RJotCommentRealmProxy();
        // Cleared once the proxy has taken its values, so after a normal return the context holds
        // no row or realm.
        objectContext.clear();
        return obj;
    }
}
