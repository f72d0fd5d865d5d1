/*
 * Holds one comment on a jot as a Realm-persisted object and fills it from two JSON shapes:
 * mapJsonLight reads the full comment format, and mapRecentCommentJson reads the recent-comment
 * format. Both write through the public setters, which go through the realmGet$/realmSet$
 * accessors, so values reach the plain fields here or whatever a Realm proxy puts behind those
 * accessors. Enum-typed values (comment type, gender, deletion status) are stored as their network
 * string or status short and converted back on each read. setImageId and setPosterProfileImageId
 * also start image loads through GlideImageLoader, so mapping a comment has image-loading side
 * effects.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.UserDataManager;

import app.realm.constants.RealmConstants;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RJotCommentRealmProxyInterface;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model for a user comment on a jot.
 */

public class RJotComment extends RealmObject implements com_hello_hello_models_realm_RJotCommentRealmProxyInterface {

    /**
     * Neither mapper writes commentId or jotId, so whoever creates the row must assign them
     * through their setters.
     */
    private String commentId;
    private String jotId;
    private Date createdDate;
    private String commentText;
    private String messageWithMentions;
    /**
     * Kept as one string exactly as received; both mappers default it to "" when the key is
     * missing.
     */
    private String mentionedUserIds;
    private String posterUserId;
    private String posterFirstName;
    private String posterFullName;
    /**
     * Holds a JotContentType network string; it is stored without validation and getCommentType
     * converts it with fromValue on every read.
     */
    private String commentTypeValue;
    private short numHearts;
    private boolean flaggedByMe;
    private boolean heartedByMe;
    private String posterProfileImageId;
    private String imageId;
    private double imageAspect;
    /**
     * Holds a Gender network string. mapJsonLight writes it only for incognito comments, and
     * mapRecentCommentJson only when the JSON has no userId; otherwise the earlier value stays.
     */
    private String genderValue;
    private int expressionId;
    private boolean createdByMe;
    private boolean incognito;
    /**
     * incognitoColor and incognitoIcon are written only by mapRecentCommentJson, narrowed from int
     * to short.
     */
    private short incognitoColor;
    private short incognitoIcon;
    private boolean isAdult;
    /**
     * Holds DeletionStatus.getStatus(), read back as an enum through getSyncStatus.
     */
    private short syncStatusValue;
    /**
     * Neither mapper sets timestamp; it keeps whatever a caller last assigned.
     */
    private long timestamp;

    public RJotComment() {
        // Gives a square aspect ratio of 1 by default. mapRecentCommentJson never writes
        // imageAspect, so objects filled only by it keep this value.
        setImageAspect(1);
    }

    /**
     * Converts a json comment object into a Realm comment
     *
     * @param comment an existing RJotComment to fill
     * @param jsonComment json object describing the comment
     */
    public static void mapJsonLight(RJotComment comment, JSONObject jsonComment) {
        // A deleted comment only gets its status changed before the early return; text, poster and
        // image fields keep their earlier values rather than being cleared.
        boolean deleted = jsonComment.optBoolean("deleted", false);

        // If the deleted flag is true mark this comment as deleted
        if(deleted) {
            comment.setSyncStatus(DeletionStatus.DELETED);
            return;
        } else {
            // Resetting to NONE lets a comment that was earlier marked deleted come back when the
            // server sends it again without the flag.
            comment.setSyncStatus(DeletionStatus.NONE);
        }

        // RealmConstants.EPOCH is the default handed to optDate, so createdDate gets that value
        // instead of null when optDate falls back.
        comment.setCreatedDate(CommonHelpers.optDate(jsonComment, "createdDate", RealmConstants.EPOCH));
        comment.setCommentText(jsonComment.optString("text", ""));
        comment.setMessageWithMentions(jsonComment.optString("messageWithMentions", ""));
        comment.setMentionedUserIds(jsonComment.optString("mentionedUserIds", ""));
        comment.setCommentTypeValue(jsonComment.optString("commentType"));

        // Incognito should be set to true or false
        boolean incognito = jsonComment.optBoolean("incognito", false);
        comment.setIncognito(incognito);

        // For incognito comments the poster id and gender come from the incognito keys, and
        // creatorId is not stored as the poster. For other comments genderValue is not touched
        // here.
        if(incognito) {
            comment.setPosterUserId(jsonComment.optString("incognitoCreatorId"));
            comment.setGenderValue(jsonComment.optString("incognitoCreatorGender"));
        }


        // optLong defaults to 0 and the cast keeps only 16 bits, so counts above 32767 wrap, e.g.
        // 40000 is stored as -25536.
        comment.setNumHearts((short) jsonComment.optLong("numHearts", 0));
        // optString without a default yields "" for a missing key, so setImageId gets "" and
        // starts no image load.
        comment.setImageId(jsonComment.optString("imageId"));
        comment.setExpressionId(jsonComment.optInt("expressionId"));
        comment.setCommentTypeValue(jsonComment.optString("commentType"));

        // creatorId is read for every comment, incognito or not, because createdByMe below needs
        // it in both cases.
        String posterUserId = jsonComment.optString("creatorId");
        if(!incognito) {
            comment.setPosterUserId(posterUserId);
        }
        // True when isCurrentUserId accepts creatorId or the server's createdByMe flag is set. For
        // an incognito comment the stored poster id is incognitoCreatorId, yet this check still
        // uses creatorId.
        comment.setCreatedByMe(UserDataManager.getInstance().isCurrentUserId(posterUserId) || jsonComment.optBoolean("createdByMe", false));
        comment.setIsAdult(jsonComment.optBoolean("isAdult", false));
        // Falls back to 1 when imageAspect is absent, matching the constructor default.
        comment.setImageAspect(jsonComment.optDouble("imageAspect", 1));

        String optFirstName = jsonComment.optString("creatorFirstName");
        // Joins first and last name with one space. With firstName "Ann" and no last name the
        // result is "Ann "; with both missing it is " ", not an empty string.
        String optFullName = String.format("%s %s", optFirstName, jsonComment.optString("creatorLastName"));

        // Read data about the current user from the UserDataManager
        UserDataManager userDataManager = UserDataManager.getInstance();
        // Compares the poster id already stored above, so for incognito comments it tests
        // incognitoCreatorId. All three local values must be non-null; if any is null, the JSON
        // supplies all three poster fields, so the two sources are never mixed.
        boolean commentByCurrentUser = UserDataManager.getInstance().isCurrentUserId(comment.getPosterUserId())
                && userDataManager.getFirstName() != null && userDataManager.getFullName() != null
                && userDataManager.getProfileImageId() != null;

        // Use the current user's information from the user data manager
        if (commentByCurrentUser) {
            // Locally held details of the current user take precedence over the names and image id
            // sent in the JSON.
            comment.setPosterFirstName(userDataManager.getFirstName());
            comment.setPosterFullName(userDataManager.getFullName());
            comment.setPosterProfileImageId(userDataManager.getProfileImageId());
        } else {
            comment.setPosterFirstName(optFirstName);
            comment.setPosterFullName(optFullName);
            // setPosterProfileImageId also preloads the small image when this id is non-empty.
            comment.setPosterProfileImageId(jsonComment.optString("creatorProfileImageId"));
        }
    }

    /**
     * Mapping from the data format of a recent comment.
     *
     * @param comment target comment object
     * @param json source JSON
     * @throws JSONException if "userId" is present but cannot be read as a string
     */
    public static void mapRecentCommentJson(RJotComment comment, JSONObject json) throws JSONException {
        // The recent-comment format carries no deleted flag, so the status is always NONE.
        // createdDate, posterFullName, numHearts and imageAspect are not written here and keep
        // their earlier values.
        comment.setSyncStatus(DeletionStatus.NONE);

        comment.setCommentText(json.optString("commentText", ""));
        comment.setMessageWithMentions(json.optString("messageWithMentions", ""));
        comment.setMentionedUserIds(json.optString("mentionedUserIds", ""));

        String userId;
        String firstName = "";
        String profileImageId = "";
        // These defaults remain for the userId branch: empty first name and image id, and color
        // and icon stored as 0.
        int color = 0;
        int icon = 0;
        boolean incognito = false;

        // Depending on whether or not the user is posting anonymously, determine if the user's
        // info should be populated or the incognito information should be populated
        if(json.has("userId")) {
            userId = json.getString("userId");
            firstName = json.optString("firstName", "");
            profileImageId = json.optString("profileImageId", "");
        } else {
            // In this branch incognito stays false when the flag is absent, so a comment with
            // neither userId nor incognito is stored as non-incognito and gets an id from
            // incognitoCreatorId or a random UUID.
            incognito = json.optBoolean("incognito", false);
            // The fallback UUID is created on every call, so mapping the same comment twice
            // without incognitoCreatorId gives it a different poster id each time.
            userId = json.optString("incognitoCreatorId", UUID.randomUUID().toString());
            color = CommonHelpers.opaqueColor(json.optInt("incognitoColor", 0xFFFFFF));
            icon = json.optInt("incognitoIcon", 0);

            // If gender is blank, pick female or male at random
            String optGender = json.optString("incognitoCreatorGender", "");
            if(optGender.equals("")) {
                // A blank gender is drawn at random on each mapping, so repeated syncs of the same
                // comment can store different genders.
                comment.setGender(new Random().nextBoolean() ? Gender.FEMALE : Gender.MALE);
            } else {
                comment.setGender(Gender.Companion.fromNetworkString(optGender));
            }
        }

        comment.setImageId(json.optString("imageId"));
        comment.setExpressionId(json.optInt("expressionId"));
        comment.setCommentTypeValue(json.optString("commentType"));
        // These writes run for both branches and overwrite the poster id, first name and image id
        // on every call.
        comment.setPosterUserId(userId);
        comment.setPosterFirstName(firstName);
        comment.setPosterProfileImageId(profileImageId);
        comment.setIncognito(incognito);
        // Narrowing the int to short keeps only the low 16 bits, e.g. 0x12345678 is stored as
        // 0x5678.
        comment.setIncognitoColor((short) color);
        comment.setIncognitoIcon((short) icon);
    }

    /**
     * Save key info from a user to a comment that was added by that user.
     *
     * @param jotComment the comment to receive the user info
     * @param user the source of the updating data
     */
    public static void syncUserInfo(RJotComment jotComment, RUser user) {
        // setPosterProfileImageId calls isEmpty on the value, so the user's profile image id must
        // be non-null. A non-empty id also triggers a small-image preload.
        jotComment.setPosterProfileImageId(user.getProfileImageId());
        jotComment.setPosterFirstName(user.getFirstName());
        jotComment.setPosterFullName(user.getFullName());
    }


    //
    //  Getter and Setter Methods
    //

    public String getCommentId() {
        return realmGet$commentId();
    }

    public String getCommentText() {
        return realmGet$commentText();
    }

    public JotContentType getCommentType() {
        // The enum is not cached; each call converts the stored string again.
        return JotContentType.Companion.fromValue(getCommentTypeValue());
    }

    public String getCommentTypeValue() {
        return realmGet$commentTypeValue();
    }

    public Date getCreatedDate() {
        return realmGet$createdDate();
    }

    public int getExpressionId() {
        return realmGet$expressionId();
    }

    public String getGenderValue() {
        return realmGet$genderValue();
    }

    public double getImageAspect() {
        return realmGet$imageAspect();
    }

    public String getImageId() {
        return realmGet$imageId();
    }

    public short getIncognitoColor() {
        return realmGet$incognitoColor();
    }

    public short getIncognitoIcon() {
        return realmGet$incognitoIcon();
    }

    public String getJotId() {
        return realmGet$jotId();
    }

    public String getMentionedUserIds() {
        return realmGet$mentionedUserIds();
    }

    public String getMessageWithMentions() {
        return realmGet$messageWithMentions();
    }

    public short getNumHearts() {
        return realmGet$numHearts();
    }

    public String getPosterFirstName() {
        return realmGet$posterFirstName();
    }

    public String getPosterFullName() {
        return realmGet$posterFullName();
    }

    public String getPosterProfileImageId() {
        return realmGet$posterProfileImageId();
    }

    public String getPosterUserId() {
        return realmGet$posterUserId();
    }

    public DeletionStatus getSyncStatus() {
        // Converts the stored short back through DeletionStatus.fromValue on each call.
        return DeletionStatus.Companion.fromValue(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public boolean isAdult() {
        return realmGet$isAdult();
    }

    public boolean isCreatedByMe() {
        return realmGet$createdByMe();
    }

    public boolean isFlaggedByMe() {
        return realmGet$flaggedByMe();
    }

    public boolean isHeartedByMe() {
        return realmGet$heartedByMe();
    }

    public boolean isIncognito() {
        return realmGet$incognito();
    }

    public void setCommentId(String string) {
        realmSet$commentId(string);
    }

    public void setCommentText(String string) {
        realmSet$commentText(string);
    }

    public void setCommentType(JotContentType dataString) {
        setCommentTypeValue(dataString.getNetworkString());
    }

    public void setCommentTypeValue(String commentTypeValue) {
        realmSet$commentTypeValue(commentTypeValue);
    }

    public void setCreatedByMe(boolean b) {
        realmSet$createdByMe(b);
    }

    public void setCreatedDate(Date date) {
        realmSet$createdDate(date);
    }

    public void setExpressionId(int i) {
        realmSet$expressionId(i);
    }

    public void setFlaggedByMe(boolean b) {
        realmSet$flaggedByMe(b);
    }

    public void setGender(Gender gender) { setGenderValue(gender.getNetworkString()); }

    public void setGenderValue(String genderValue) {
        realmSet$genderValue(genderValue);
    }

    public void setHeartedByMe(boolean heartedByMe) {
        realmSet$heartedByMe(heartedByMe);
    }

    public void setImageAspect(double imageAspect) {
        realmSet$imageAspect(imageAspect);
    }

    public void setImageId(String imageId) {
        // The new id is compared with the stored one before it is written, so the large-image load
        // runs only when the id changes to a non-empty value. Writing first would make the ids
        // always equal and suppress every load. The argument must be non-null because isEmpty is
        // called on it.
        if(!imageId.isEmpty() && !imageId.equals(getImageId())) {
            GlideImageLoader.forContext(HelloApplication.getInstance()).loadLarge(imageId);
        }

        realmSet$imageId(imageId);
    }

    public void setIncognito(boolean incognito) {
        realmSet$incognito(incognito);
    }

    public void setIncognitoColor(short color) {
        realmSet$incognitoColor(color);
    }

    public void setIncognitoIcon(short icon) {
        realmSet$incognitoIcon(icon);
    }

    public void setIsAdult(boolean isAdult) {
        realmSet$isAdult(isAdult);
    }

    public void setJotId(String string) {
        realmSet$jotId(string);
    }

    public void setMentionedUserIds(String mentionedUserIds) {
        realmSet$mentionedUserIds(mentionedUserIds);
    }

    public void setMessageWithMentions(String messageWithMentions) {
        realmSet$messageWithMentions(messageWithMentions);
    }

    public void setNumHearts(short numHearts) {
        realmSet$numHearts(numHearts);
    }

    public void setPosterFirstName(String string) {
        realmSet$posterFirstName(string);
    }

    public void setPosterFullName(String posterFullName) {
        realmSet$posterFullName(posterFullName);
    }

    public void setPosterProfileImageId(String string) {
        // Unlike setImageId, this stores the value first and preloads on every non-empty call,
        // even when the id is unchanged, and at ImageSize.SMALL.
        realmSet$posterProfileImageId(string);

        if(!string.isEmpty()) {
            GlideImageLoader.forContext(HelloApplication.getInstance())
                    .preload(string, ImageSize.SMALL);
        }
    }

    public void setPosterUserId(String posterUserId) {
        realmSet$posterUserId(posterUserId);
    }

    public void setSyncStatus(DeletionStatus deletionStatus) {
        setSyncStatusValue(deletionStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        realmSet$syncStatusValue(syncStatusValue);
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public String realmGet$commentId() {
        return commentId;
    }

    public void realmSet$commentId(String value) {
        this.commentId = value;
    }

    public String realmGet$jotId() {
        return jotId;
    }

    public void realmSet$jotId(String value) {
        this.jotId = value;
    }

    public Date realmGet$createdDate() {
        return createdDate;
    }

    public void realmSet$createdDate(Date value) {
        this.createdDate = value;
    }

    public String realmGet$commentText() {
        return commentText;
    }

    public void realmSet$commentText(String value) {
        this.commentText = value;
    }

    public String realmGet$messageWithMentions() {
        return messageWithMentions;
    }

    public void realmSet$messageWithMentions(String value) {
        this.messageWithMentions = value;
    }

    public String realmGet$mentionedUserIds() {
        return mentionedUserIds;
    }

    public void realmSet$mentionedUserIds(String value) {
        this.mentionedUserIds = value;
    }

    public String realmGet$posterUserId() {
        return posterUserId;
    }

    public void realmSet$posterUserId(String value) {
        this.posterUserId = value;
    }

    public String realmGet$posterFirstName() {
        return posterFirstName;
    }

    public void realmSet$posterFirstName(String value) {
        this.posterFirstName = value;
    }

    public String realmGet$posterFullName() {
        return posterFullName;
    }

    public void realmSet$posterFullName(String value) {
        this.posterFullName = value;
    }

    public String realmGet$commentTypeValue() {
        return commentTypeValue;
    }

    public void realmSet$commentTypeValue(String value) {
        this.commentTypeValue = value;
    }

    public short realmGet$numHearts() {
        return numHearts;
    }

    public void realmSet$numHearts(short value) {
        this.numHearts = value;
    }

    public boolean realmGet$flaggedByMe() {
        return flaggedByMe;
    }

    public void realmSet$flaggedByMe(boolean value) {
        this.flaggedByMe = value;
    }

    public boolean realmGet$heartedByMe() {
        return heartedByMe;
    }

    public void realmSet$heartedByMe(boolean value) {
        this.heartedByMe = value;
    }

    public String realmGet$posterProfileImageId() {
        return posterProfileImageId;
    }

    public void realmSet$posterProfileImageId(String value) {
        this.posterProfileImageId = value;
    }

    public String realmGet$imageId() {
        return imageId;
    }

    public void realmSet$imageId(String value) {
        this.imageId = value;
    }

    public double realmGet$imageAspect() {
        return imageAspect;
    }

    public void realmSet$imageAspect(double value) {
        this.imageAspect = value;
    }

    public String realmGet$genderValue() {
        return genderValue;
    }

    public void realmSet$genderValue(String value) {
        this.genderValue = value;
    }

    public int realmGet$expressionId() {
        return expressionId;
    }

    public void realmSet$expressionId(int value) {
        this.expressionId = value;
    }

    public boolean realmGet$createdByMe() {
        return createdByMe;
    }

    public void realmSet$createdByMe(boolean value) {
        this.createdByMe = value;
    }

    public boolean realmGet$incognito() {
        return incognito;
    }

    public void realmSet$incognito(boolean value) {
        this.incognito = value;
    }

    public short realmGet$incognitoColor() {
        return incognitoColor;
    }

    public void realmSet$incognitoColor(short value) {
        this.incognitoColor = value;
    }

    public short realmGet$incognitoIcon() {
        return incognitoIcon;
    }

    public void realmSet$incognitoIcon(short value) {
        this.incognitoIcon = value;
    }

    public boolean realmGet$isAdult() {
        return isAdult;
    }

    public void realmSet$isAdult(boolean value) {
        this.isAdult = value;
    }

    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }
}
