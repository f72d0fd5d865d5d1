/*
 * Holds one comment as a Realm object and fills it from a Firebase JSON comment through
 * mapJsonFirebase, which a caller runs on a model it already has. Each public getter and setter
 * forwards to a realmGet$ or realmSet$ accessor of the implemented proxy interface instead of
 * touching fields directly, so whatever implementation of those accessors is in force sees every
 * read and write. The comment type and the sync status are persisted only as raw values (a network
 * string and a short). Typed accessors convert them to JotContentType and DeletionStatus on each
 * call.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.helpers.CommonHelpers;

import app.realm.constants.RealmConstants;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RCommentRealmProxyInterface;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm model of a comment.
 */
public class RComment extends RealmObject implements com_hello_hello_models_realm_RCommentRealmProxyInterface {

    /**
     * Identifies the comment but is written only through setCommentId. The Firebase mapping never
     * sets it, nor parentId, languageValue or the three ByMe flags, so all of these keep whatever
     * the model already held.
     */
    private String commentId;
    private String commentText;
    /**
     * Network string form of the comment type; getCommentType and setCommentType convert it to and
     * from JotContentType on each call.
     */
    private String commentTypeValue;
    private boolean createdByMe;
    private Date createdDate;
    private boolean flaggedByMe;
    private boolean heartedByMe;
    private long numHearts;
    private String posterFullname;
    private String posterId;
    private String posterProfileImageId;
    private boolean isAdult;
    private String languageValue;
    /**
     * Defaults to 1.0 both in the constructor and when mapJsonFirebase finds no imageAspect key.
     */
    private double imageAspect;
    private long timestamp;
    private int expressionId;
    private String imageId;
    private String parentId;

    /**
     * Short code of a DeletionStatus: DELETED when the Firebase payload carried a true deleted
     * flag, NONE after any other mapping.
     */
    private short syncStatusValue;

    public RComment() {
        // Starts the aspect at 1.0, the same fallback mapJsonFirebase uses. A model never mapped
        // from JSON therefore also reports 1.0 instead of the double default 0.0.
        this.setImageAspect(1.0);
    }

    /**
     * Maps the json from firebase into the given realm model.
     *
     * @param realmModel       The realm model to copy the data into.
     * @param firebaseCommentJson The object that's sent over the wire as json. This will get mapped to
     *                         the realm object passed in.
     */
    public static void mapJsonFirebase(RComment realmModel, JSONObject firebaseCommentJson) throws JSONException {

        // Check the deleted flag that comes in. If the comment is deleted this time around, we want to
        // set the sync status. Otherwise, just set everything else.
        if (firebaseCommentJson.optBoolean("deleted", false)) {
            // A deleted payload updates only the status and the timestamp. Text, poster and the
            // other content fields keep their prior values rather than being cleared.
            realmModel.setSyncStatus(DeletionStatus.DELETED);
            // optLong without a fallback gives 0 when the timestamp key is missing, in either
            // branch.
            realmModel.setTimestamp(firebaseCommentJson.optLong("timestamp"));
        } else {

            // Resets the status to NONE, so a comment marked deleted by an earlier payload becomes
            // live again when it arrives without the flag.
            realmModel.setSyncStatus(DeletionStatus.NONE);
            realmModel.setTimestamp(firebaseCommentJson.optLong("timestamp"));
            // optString without a fallback yields an empty string for a missing key, so a payload
            // with no type or image id stores "" rather than null.
            realmModel.setCommentTypeValue(firebaseCommentJson.optString("commentType"));
            realmModel.setImageId(firebaseCommentJson.optString("imageId"));
            realmModel.setImageAspect(firebaseCommentJson.optDouble("imageAspect", 1.0));
            // A missing expressionId becomes 0.
            realmModel.setExpressionId(firebaseCommentJson.optInt("expressionId"));
            realmModel.setCommentText(firebaseCommentJson.optString("text", ""));
            realmModel.setPosterId(firebaseCommentJson.optString("creatorId", ""));
            // RealmConstants.EPOCH is the fallback handed to CommonHelpers.optDate for
            // createdDate.
            realmModel.setCreatedDate(CommonHelpers.optDate(firebaseCommentJson, "createdDate", RealmConstants.EPOCH));
            // numHearts falls back to 0, and isAdult below to false, when their keys are absent.
            realmModel.setNumHearts(firebaseCommentJson.optLong("numHearts", 0));

            realmModel.setIsAdult(firebaseCommentJson.optBoolean("isAdult", false));
            String creatorFirstName = firebaseCommentJson.optString("creatorFirstName");
            String creatorLastName = firebaseCommentJson.optString("creatorLastName");
            // Joins first and last name with one space whether or not each is present. "Ana" with
            // no last name gives "Ana ", and two missing names give " ", never an empty string.
            realmModel.setPosterFullname(String.format("%s %s", creatorFirstName, creatorLastName));
            realmModel.setPosterProfileImageId(firebaseCommentJson.optString("creatorProfileImageId"));
        }
    }

    //region Getters
    public String getCommentId() {
        return this.realmGet$commentId();
    }

    public String getCommentText() {
        return this.realmGet$commentText();
    }

    public JotContentType getCommentType() {
        // Re-derives the enum from the stored string on every call; what an unrecognised string
        // maps to is decided by fromNetworkString.
        return JotContentType.Companion.fromNetworkString(this.getCommentTypeValue());
    }

    public String getCommentTypeValue() {
        return this.realmGet$commentTypeValue();
    }

    public Date getCreatedDate() {
        return this.realmGet$createdDate();
    }

    public int getExpressionId() {
        return this.realmGet$expressionId();
    }

    public double getImageAspect() {
        return this.realmGet$imageAspect();
    }

    public String getImageId() {
        return this.realmGet$imageId();
    }

    public String getLanguageValue() {
        return this.realmGet$languageValue();
    }

    public long getNumHearts() {
        return this.realmGet$numHearts();
    }

    public String getParentId() {
        return this.realmGet$parentId();
    }

    public String getPosterFullName() {
        return this.realmGet$posterFullname();
    }

    public String getPosterId() {
        return this.realmGet$posterId();
    }

    public String getPosterProfileImageId() {
        return this.realmGet$posterProfileImageId();
    }

    public DeletionStatus getSyncStatus() {
        // Like getCommentType, decodes the stored short through DeletionStatus.Companion.fromValue
        // on every call.
        return DeletionStatus.Companion.fromValue(this.getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return this.realmGet$syncStatusValue();
    }

    public long getTimestamp() {
        return this.realmGet$timestamp();
    }

    public boolean isAdult() {
        return this.realmGet$isAdult();
    }

    public boolean isCreatedByMe() {
        return this.realmGet$createdByMe();
    }

    public boolean isFlaggedByMe() {
        return this.realmGet$flaggedByMe();
    }

    public boolean isHeartedByMe() {
        return this.realmGet$heartedByMe();
    }
    //endregion

    //region Setters
    public void setCommentId(String commentId) {
        this.realmSet$commentId(commentId);
    }

    public void setCommentText(String commentText) {
        this.realmSet$commentText(commentText);
    }

    public void setCommentType(JotContentType commentType) {
        // Persists only the enum's network string, the same form mapJsonFirebase stores from the
        // commentType key.
        this.setCommentTypeValue(commentType.getNetworkString());
    }

    public void setCommentTypeValue(String jotContentTypeValue) {
        this.realmSet$commentTypeValue(jotContentTypeValue);
    }

    public void setCreatedByMe(boolean createdByMe) {
        this.realmSet$createdByMe(createdByMe);
    }

    public void setCreatedDate(Date createdDate) {
        this.realmSet$createdDate(createdDate);
    }

    public void setExpressionId(int expressionId) {
        this.realmSet$expressionId(expressionId);
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        this.realmSet$flaggedByMe(flaggedByMe);
    }

    public void setHeartedByMe(boolean heartedByMe) {
        this.realmSet$heartedByMe(heartedByMe);
    }

    public void setImageAspect(double imageAspect) {
        this.realmSet$imageAspect(imageAspect);
    }

    public void setImageId(String imageId) {
        this.realmSet$imageId(imageId);
    }

    public void setIsAdult(boolean isAdult) {
        this.realmSet$isAdult(isAdult);
    }

    public void setLanguageValue(String languageValue) {
        this.realmSet$languageValue(languageValue);
    }

    public void setNumHearts(long numHearts) {
        this.realmSet$numHearts(numHearts);
    }

    public void setParentId(String parentId) {
        this.realmSet$parentId(parentId);
    }

    public void setPosterFullname(String posterFullname) {
        this.realmSet$posterFullname(posterFullname);
    }

    public void setPosterId(String posterId) {
        this.realmSet$posterId(posterId);
    }

    public void setPosterProfileImageId(String posterProfileImageId) {
        this.realmSet$posterProfileImageId(posterProfileImageId);
    }

    public void setSyncStatus(DeletionStatus syncStatus) {
        // Persists only the short from getStatus, which is the value getSyncStatus decodes back.
        this.setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.realmSet$syncStatusValue(syncStatusValue);
    }

    public void setTimestamp(long timestamp) {
        this.realmSet$timestamp(timestamp);
    }
    //endregion

    @Override
    public String realmGet$commentId() {
        // Each public accessor above goes through one of these realmGet$/realmSet$ methods. They
        // are the only code here that reads or writes the backing fields directly.
        return this.commentId;
    }

    @Override
    public String realmGet$commentText() {
        return this.commentText;
    }

    @Override
    public String realmGet$commentTypeValue() {
        return this.commentTypeValue;
    }

    @Override
    public boolean realmGet$createdByMe() {
        return this.createdByMe;
    }

    @Override
    public Date realmGet$createdDate() {
        return this.createdDate;
    }

    @Override
    public int realmGet$expressionId() {
        return this.expressionId;
    }

    @Override
    public boolean realmGet$flaggedByMe() {
        return this.flaggedByMe;
    }

    @Override
    public boolean realmGet$heartedByMe() {
        return this.heartedByMe;
    }

    @Override
    public double realmGet$imageAspect() {
        return this.imageAspect;
    }

    @Override
    public String realmGet$imageId() {
        return this.imageId;
    }

    @Override
    public boolean realmGet$isAdult() {
        return this.isAdult;
    }

    @Override
    public String realmGet$languageValue() {
        return this.languageValue;
    }

    @Override
    public long realmGet$numHearts() {
        return this.numHearts;
    }

    @Override
    public String realmGet$parentId() {
        return this.parentId;
    }

    @Override
    public String realmGet$posterFullname() {
        return this.posterFullname;
    }

    @Override
    public String realmGet$posterId() {
        return this.posterId;
    }

    @Override
    public String realmGet$posterProfileImageId() {
        return this.posterProfileImageId;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return this.syncStatusValue;
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public void realmSet$commentId(String value) {
        this.commentId = value;
    }

    @Override
    public void realmSet$commentText(String value) {
        this.commentText = value;
    }

    @Override
    public void realmSet$commentTypeValue(String value) {
        this.commentTypeValue = value;
    }

    @Override
    public void realmSet$createdByMe(boolean value) {
        this.createdByMe = value;
    }

    @Override
    public void realmSet$createdDate(Date value) {
        this.createdDate = value;
    }

    @Override
    public void realmSet$expressionId(int value) {
        this.expressionId = value;
    }

    @Override
    public void realmSet$flaggedByMe(boolean value) {
        this.flaggedByMe = value;
    }

    @Override
    public void realmSet$heartedByMe(boolean value) {
        this.heartedByMe = value;
    }

    @Override
    public void realmSet$imageAspect(double value) {
        this.imageAspect = value;
    }

    @Override
    public void realmSet$imageId(String value) {
        this.imageId = value;
    }

    @Override
    public void realmSet$isAdult(boolean value) {
        this.isAdult = value;
    }

    @Override
    public void realmSet$languageValue(String value) {
        this.languageValue = value;
    }

    @Override
    public void realmSet$numHearts(long value) {
        this.numHearts = value;
    }

    @Override
    public void realmSet$parentId(String value) {
        this.parentId = value;
    }

    @Override
    public void realmSet$posterFullname(String value) {
        this.posterFullname = value;
    }

    @Override
    public void realmSet$posterId(String value) {
        this.posterId = value;
    }

    @Override
    public void realmSet$posterProfileImageId(String value) {
        this.posterProfileImageId = value;
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }

    @Override
    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }
}
