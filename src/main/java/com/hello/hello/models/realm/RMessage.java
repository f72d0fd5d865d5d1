/*
 * Holds one chat message as a Realm object and fills it from two JSON shapes.
 * mapIncomingMessageJson reads the creatorId/commentType/text keys, and mapJson reads the
 * senderUserId/type/message keys. Both set the deletion status first and return early for deleted
 * messages; otherwise they write through setters whose realmGet$/realmSet$ accessors reach the
 * fields. The content type is stored as a PostContentType network string and converted back by
 * getType, and setImageId starts a large-image load when the image id changes.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.PostContentType;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;

import app.realm.constants.RealmConstants;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RMessageRealmProxyInterface;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model for an individual message.
 */

public class RMessage extends RealmObject implements com_hello_hello_models_realm_RMessageRealmProxyInterface {

    /**
     * Neither mapper writes messageId, conversationId or localImageId; the caller must assign them
     * through their setters.
     */
    private String messageId;

    private String conversationId;
    private String senderUserId;
    /**
     * Holds a PostContentType network string, converted on each getType call.
     */
    private String typeValue;
    private String message;
    private String itemFilename;
    /**
     * Mappers narrow an int to this short, so ids above 32767 wrap, e.g. 70000 is stored as 4464.
     */
    private short itemId;
    private double imageAspect;
    private String imageId;
    private String openItemText;
    private boolean opened;
    private boolean giftPrivate;
    private Date createdDate;
    private String localImageId;
    private short syncStatusValue;

    public RMessage() {
        // Gives a default aspect ratio of 1; both mappers overwrite it with imageAspect or the
        // same default of 1.
        setImageAspect(1);
    }

    /**
     * Mapping for the incoming message json format.
     * @param message an existing RMessage to fill out
     * @param messageJson JSON of the incoming message
     * @throws JSONException if "creatorId" is missing
     */
    public static void mapIncomingMessageJson(RMessage message, JSONObject messageJson) throws JSONException {
        boolean deleted = messageJson.optBoolean("deleted", false);
        // The status is written before the early return, so a deleted message only changes its
        // status and keeps every other field as it was.
        message.setSyncStatus(deleted ? DeletionStatus.DELETED : DeletionStatus.NONE);

        if(deleted) {
            return;
        }

        message.setImageAspect(messageJson.optDouble("imageAspect", 1));
        // getString throws before any later setter runs, so a missing creatorId leaves the object
        // partly updated, with status and aspect already written.
        message.setSenderUserId(messageJson.getString("creatorId"));
        // A missing commentType becomes the NONE network string. replace removes every "_ONLY" in
        // the value, so "X_ONLY" is stored as "X" and maps to the same type as "X".
        message.setTypeValue(messageJson.optString("commentType", PostContentType.NONE.getNetworkString()).replace("_ONLY", ""));
        message.setMessage(messageJson.optString("text", ""));
        message.setOpenItemText(messageJson.optString("openItemText", ""));
        message.setItemId((short) messageJson.optInt("itemId", 0));

        // Resetting to false first keeps an old value from surviving when neither key is present.
        // When both keys exist, giftPrivate is read last and wins, e.g. private true with
        // giftPrivate false stores false.
        message.setGiftPrivate(false);
        if(messageJson.has("private")) {
            message.setGiftPrivate(messageJson.optBoolean("private", false));
        }
        if(messageJson.has("giftPrivate")) {
            message.setGiftPrivate(messageJson.optBoolean("giftPrivate", false));
        }
        message.setItemFilename(messageJson.optString("itemFilename", ""));

        // Only when no item filename arrived is the item id taken from a type-specific key; this
        // relies on typeValue and itemFilename being set above. optInt without a default gives 0,
        // so for an EXPRESSION with itemId 5 and no expressionId, the stored id becomes 0.
        if(message.getItemFilename().isEmpty()) {
            if(message.getType() == PostContentType.EXPRESSION || message.getType() == PostContentType.EXPRESSION_AND_TEXT) {
                message.setItemId((short) messageJson.optInt("expressionId"));
            } else if(message.getType() == PostContentType.GIFT) {
                message.setItemId((short) messageJson.optInt("giftId"));
            }
        }

        // The "" default keeps null out of setImageId, and "" skips the image load.
        message.setImageId(messageJson.optString("imageId", ""));
        message.setOpened(messageJson.optBoolean("opened", false));
        // RealmConstants.EPOCH is the default handed to optDate for a missing createdDate.
        message.setCreatedDate(CommonHelpers.optDate(messageJson, "createdDate", RealmConstants.EPOCH));
    }

    /**
     * Converts a json object into a realm message
     *
     * @param message an existing RMessage to fill out
     * @param messageJson json object describing the message
     */
    public static void mapJson(RMessage message, JSONObject messageJson) throws JSONException {
        boolean deleted = messageJson.optBoolean("deleted", false);
        message.setSyncStatus(deleted ? DeletionStatus.DELETED : DeletionStatus.NONE);

        // Same early return: a deleted message only changes its status.
        if(deleted) {
            return;
        }
        // A missing senderUserId throws here after the status is already written, leaving the
        // remaining fields unchanged.
        message.setSenderUserId(messageJson.getString("senderUserId"));
        // Unlike the incoming format, the type is stored as received without "_ONLY" removal, and
        // itemId gets no expressionId or giftId fallback.
        message.setTypeValue(messageJson.optString("type", PostContentType.NONE.getNetworkString()));
        message.setMessage(messageJson.optString("message", ""));
        message.setOpenItemText(messageJson.optString("openItemText", ""));
        message.setItemId((short) messageJson.optInt("itemId", 0));
        // Same rule as the incoming mapper: reset to false, then giftPrivate overrides private
        // when both are present.
        message.setGiftPrivate(false);
        if(messageJson.has("private")) {
            message.setGiftPrivate(messageJson.optBoolean("private", false));
        }
        if(messageJson.has("giftPrivate")) {
            message.setGiftPrivate(messageJson.optBoolean("giftPrivate", false));
        }
        message.setItemFilename(messageJson.optString("itemFilename", ""));
        message.setImageAspect(messageJson.optDouble("imageAspect", 1));
        message.setImageId(messageJson.optString("imageId", ""));
        message.setOpened(messageJson.optBoolean("opened", false));
        message.setCreatedDate(CommonHelpers.optDate(messageJson, "createdDate", RealmConstants.EPOCH));
    }

    //
    //  Getter and Setter Methods
    //

    public String getConversationId() {
        return realmGet$conversationId();
    }

    public Date getCreatedDate() {
        return realmGet$createdDate();
    }

    public double getImageAspect() {
        return realmGet$imageAspect();
    }

    public String getImageId() {
        return realmGet$imageId();
    }

    public String getItemFilename() {
        return realmGet$itemFilename();
    }

    public short getItemId() {
        return realmGet$itemId();
    }

    public String getLocalImageId() {
        return realmGet$localImageId();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public String getMessageId() {
        return realmGet$messageId();
    }

    public String getOpenItemText() {
        return realmGet$openItemText();
    }

    public String getSenderUserId() {
        return realmGet$senderUserId();
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    public PostContentType getType() {
        return PostContentType.Companion.fromValue(getTypeValue());
    }

    public String getTypeValue() {
        return realmGet$typeValue();
    }

    public boolean isGiftPrivate() {
        return realmGet$giftPrivate();
    }

    public boolean isOpened() {
        return realmGet$opened();
    }

    public void setConversationId(String conversationId) {
        realmSet$conversationId(conversationId);
    }

    public void setCreatedDate(Date createdDate) {
        realmSet$createdDate(createdDate);
    }

    public void setGiftPrivate(boolean giftPrivate) {
        realmSet$giftPrivate(giftPrivate);
    }

    public void setImageAspect(double imageAspect) {
        realmSet$imageAspect(imageAspect);
    }

    public void setImageId(String imageId) {
        // The id is compared with the stored one before writing, so the large-image load runs only
        // for a changed non-empty id. The argument must be non-null because isEmpty is called on
        // it.
        if(!imageId.isEmpty() && !imageId.equals(getImageId())) {
            GlideImageLoader.forContext(HelloApplication.getInstance()).loadLarge(imageId);
        }

        realmSet$imageId(imageId);
    }

    public void setItemFilename(String itemFilename) {
        realmSet$itemFilename(itemFilename);
    }

    public void setItemId(short itemId) {
        realmSet$itemId(itemId);
    }

    public void setLocalImageId(String localImageId) {
        realmSet$localImageId(localImageId);
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public void setMessageId(String messageId) {
        realmSet$messageId(messageId);
    }

    public void setOpenItemText(String openItemText) {
        realmSet$openItemText(openItemText);
    }

    public void setOpened(boolean opened) {
        realmSet$opened(opened);
    }

    public void setSenderUserId(String senderUserId) {
        realmSet$senderUserId(senderUserId);
    }

    public void setSyncStatus(DeletionStatus deletionStatus) {
        // Stores DeletionStatus.getStatus(); no getter converts it back here, so readers use
        // getSyncStatusValue.
        setSyncStatusValue(deletionStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        realmSet$syncStatusValue(syncStatusValue);
    }

    public void setType(PostContentType dataString) {
        setTypeValue(dataString.getNetworkString());
    }

    public void setTypeValue(String typeValue) {
        realmSet$typeValue(typeValue);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public String realmGet$messageId() {
        return messageId;
    }

    public void realmSet$messageId(String value) {
        this.messageId = value;
    }

    public String realmGet$conversationId() {
        return conversationId;
    }

    public void realmSet$conversationId(String value) {
        this.conversationId = value;
    }

    public String realmGet$senderUserId() {
        return senderUserId;
    }

    public void realmSet$senderUserId(String value) {
        this.senderUserId = value;
    }

    public String realmGet$typeValue() {
        return typeValue;
    }

    public void realmSet$typeValue(String value) {
        this.typeValue = value;
    }

    public String realmGet$message() {
        return message;
    }

    public void realmSet$message(String value) {
        this.message = value;
    }

    public String realmGet$itemFilename() {
        return itemFilename;
    }

    public void realmSet$itemFilename(String value) {
        this.itemFilename = value;
    }

    public short realmGet$itemId() {
        return itemId;
    }

    public void realmSet$itemId(short value) {
        this.itemId = value;
    }

    public double realmGet$imageAspect() {
        return imageAspect;
    }

    public void realmSet$imageAspect(double value) {
        this.imageAspect = value;
    }

    public String realmGet$imageId() {
        return imageId;
    }

    public void realmSet$imageId(String value) {
        this.imageId = value;
    }

    public String realmGet$openItemText() {
        return openItemText;
    }

    public void realmSet$openItemText(String value) {
        this.openItemText = value;
    }

    public boolean realmGet$opened() {
        return opened;
    }

    public void realmSet$opened(boolean value) {
        this.opened = value;
    }

    public boolean realmGet$giftPrivate() {
        return giftPrivate;
    }

    public void realmSet$giftPrivate(boolean value) {
        this.giftPrivate = value;
    }

    public Date realmGet$createdDate() {
        return createdDate;
    }

    public void realmSet$createdDate(Date value) {
        this.createdDate = value;
    }

    public String realmGet$localImageId() {
        return localImageId;
    }

    public void realmSet$localImageId(String value) {
        this.localImageId = value;
    }

    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }
}
