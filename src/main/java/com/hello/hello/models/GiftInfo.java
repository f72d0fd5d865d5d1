package com.hello.hello.models;

import com.hello.hello.helpers.CommonHelpers;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfo implements Comparable {

    private final  static String TAG = GiftInfo.class.getSimpleName();

    private int giftId;
    private String senderId;
    private String recipientId;
    private String message;
    private long sentDate;
    private boolean isPrivate;
    private boolean isMature;
    private boolean isOpened;
    // The ID of the message this gift was sent with.
    private String messageId;

    public GiftInfo() {}

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSentDate() {
        return sentDate;
    }

    public void setSentDate(long sentDate) {
        this.sentDate = sentDate;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isMature() {
        return isMature;
    }

    public void setIsMature(boolean isMature) {
        this.isMature = isMature;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Maps JSON to a GiftInfo object.
     * @param giftInfo GiftInfo object to update with JSON
     * @param json JSON to map from
     * @param defaultRecipientId recipient ID to use if none is included in the JSON
     * @param messageId the ID of the gift message
     * @throws JSONException if a required field is missing or has the wrong type
     */
    public static void mapJson(GiftInfo giftInfo, JSONObject json, String defaultRecipientId, String messageId) throws JSONException {
        giftInfo.setGiftId(json.getInt("giftId"));
        giftInfo.setSenderId(json.getString("senderId"));
        // optString falls back to defaultRecipientId when the key is missing. A missing message
        // becomes "", and sentDate falls back to the current time, stored in epoch milliseconds.
        giftInfo.setRecipientId(json.optString("recipientId", defaultRecipientId));
        giftInfo.setMessage(json.optString("message", ""));
        giftInfo.setSentDate(CommonHelpers.optDate(json, "sentDate", new Date()).getTime());
        // These booleans are required. Setters run in order, so a JSONException here leaves the
        // earlier fields already overwritten.
        giftInfo.setIsPrivate(json.getBoolean("isPrivate"));
        giftInfo.setIsMature(json.getBoolean("isMature"));
        giftInfo.setIsOpened(json.getBoolean("isOpened"));
        giftInfo.setMessageId(messageId);
    }

    /**
     * Orders GiftInfo objects by sent date, newest first.
     * @param another object to compare this GiftInfo object with
     * @return a negative value if this gift was sent later than the other one, a positive value if it was
     * sent earlier, and 0 if both were sent at the same time or the other object is not a GiftInfo
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof GiftInfo) {
            // Negating is safe because Long.compare returns only -1, 0 or 1. For example, this at
            // 2000 and the other at 1000 gives 1, negated to -1, so this newer gift sorts first.
            return Long.compare(this.getSentDate(), ((GiftInfo) another).getSentDate()) * -1;
        } else {
            return 0;
        }
    }
}
