/*
 * Stores the target of a mention notification as a Realm object. mapJson fills an instance from
 * the notification's JSON through the public setters. Each public getter and setter goes through
 * its matching realmGet$ or realmSet$ method, which here reads or writes the plain field. When
 * Realm manages the object, its subclass overrides those methods, so the same public calls reach
 * the database.
 */
package com.hello.hello.models;

import io.realm.RealmObject;
import io.realm.com_hello_hello_models_UserMentionNotificationInfoRealmProxyInterface;

import org.json.JSONObject;

/**
 * What a "mentioned in a comment" notification points at: the comment, its jot and who wrote it,
 * with the incognito look of the writer when the comment was incognito.
 */
public class UserMentionNotificationInfo extends RealmObject implements com_hello_hello_models_UserMentionNotificationInfoRealmProxyInterface {

    private String commentId;
    private String jotId;
    /**
     * Boxed so that it can hold three states: true, false, or null when the JSON had no incognito
     * key.
     */
    private Boolean incognito;
    private String commenterId;
    /**
     * A plain int, so a colour that is missing cannot be told apart from a stored 0. The icon
     * field below works the same way.
     */
    private int incognitoCreatorColor;
    private int incognitoCreatorIcon;

    /**
     * Keys absent from the JSON leave null ids, a null incognito flag and colour and icon 0.
     */
    public static void mapJson(UserMentionNotificationInfo info, JSONObject json) {
        info.setCommentId(json.optString("commentId", null));
        info.setJotId(json.optString("jotId", null));
        info.setCommenterId(json.optString("commenterId", null));
        // has() is checked first because optBoolean alone turns a missing key into false. A
        // present value that is neither a boolean nor the string "true" or "false" also gives
        // false.
        info.setIncognito(json.has("incognito") ? json.optBoolean("incognito") : null);
        // optInt also falls back to 0 when the value is present but not a number. Numeric strings
        // are converted.
        info.setIncognitoCreatorColor(json.optInt("incognitoCreatorColor", 0));
        info.setIncognitoCreatorIcon(json.optInt("incognitoCreatorIcon", 0));
    }

    public String getCommentId() {
        // Reads through realmGet$ rather than the field, so a managed object answers from the
        // database.
        return realmGet$commentId();
    }

    public String getJotId() {
        return realmGet$jotId();
    }

    public String getCommenterId() {
        return realmGet$commenterId();
    }

    public Boolean getIncognito() {
        return realmGet$incognito();
    }

    public int getIncognitoCreatorColor() {
        return realmGet$incognitoCreatorColor();
    }

    public int getIncognitoCreatorIcon() {
        return realmGet$incognitoCreatorIcon();
    }

    public void setCommentId(String commentId) {
        // Writes through realmSet$ for the same reason, so a managed object stores the value in
        // the database.
        realmSet$commentId(commentId);
    }

    public void setJotId(String jotId) {
        realmSet$jotId(jotId);
    }

    public void setCommenterId(String commenterId) {
        realmSet$commenterId(commenterId);
    }

    public void setIncognito(Boolean incognito) {
        realmSet$incognito(incognito);
    }

    public void setIncognitoCreatorColor(int color) {
        realmSet$incognitoCreatorColor(color);
    }

    public void setIncognitoCreatorIcon(int icon) {
        realmSet$incognitoCreatorIcon(icon);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    @Override
    public String realmGet$commentId() {
        return commentId;
    }

    @Override
    public void realmSet$commentId(String value) {
        this.commentId = value;
    }

    @Override
    public String realmGet$jotId() {
        return jotId;
    }

    @Override
    public void realmSet$jotId(String value) {
        this.jotId = value;
    }

    @Override
    public String realmGet$commenterId() {
        return commenterId;
    }

    @Override
    public void realmSet$commenterId(String value) {
        this.commenterId = value;
    }

    @Override
    public Boolean realmGet$incognito() {
        return incognito;
    }

    @Override
    public void realmSet$incognito(Boolean value) {
        this.incognito = value;
    }

    @Override
    public int realmGet$incognitoCreatorColor() {
        return incognitoCreatorColor;
    }

    @Override
    public void realmSet$incognitoCreatorColor(int value) {
        this.incognitoCreatorColor = value;
    }

    @Override
    public int realmGet$incognitoCreatorIcon() {
        return incognitoCreatorIcon;
    }

    @Override
    public void realmSet$incognitoCreatorIcon(int value) {
        this.incognitoCreatorIcon = value;
    }
}
