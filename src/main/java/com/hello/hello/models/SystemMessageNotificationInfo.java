/*
 * Holds the system message carried by a notification: title, body, image, link, button title, a
 * type and an optional expiry. mapJson fills it from JSON with empty-string defaults. isExpired
 * checks the expiry against the current clock and treats an unset expiry as never expiring.
 */
package com.hello.hello.models;

import com.hello.hello.enums.InfoType;
import com.hello.hello.helpers.CommonHelpers;

import app.realm.constants.RealmConstants;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageNotificationInfo {
    private String title;
    private String body;
    private String deepLink;
    private String backgroundImage;
    private String buttonTitle;
    private InfoType systemMessageType;
    /**
     * Date(0) marks "no expiry"; isExpired relies on this exact value, and mapJson leaves it in
     * place when no date is given.
     */
    private Date expirationDate = new Date(0L);

    public static void mapJson(SystemMessageNotificationInfo object, JSONObject json) throws JSONException {
        // "type" is the only required key; every other string defaults to "".
        String type = json.getString("type");
        object.setSystemMessageType(InfoType.Companion.fromValue(type));
        object.setTitle(json.optString("title", ""));
        object.setBody(json.optString("body", ""));
        object.setBackgroundImage(json.optString("backgroundImage", ""));
        object.setDeeplink(json.optString("deepLink", ""));
        object.setButtonTitle(json.optString("buttonTitle", ""));

        Date defaultDate = RealmConstants.EPOCH;
        Date date = CommonHelpers.optDate(json, "expirationDate", defaultDate);
        // Only a date that differs from the EPOCH default is stored, so an absent date keeps the
        // field at Date(0).
        if (!date.equals(defaultDate)) {
            object.setExpirationDate(date);
        }
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBody() {
        return body;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpired() {
        // An expiry of time 0 never expires. Otherwise the message counts as expired once the
        // current time passes the expiry: an expiry one second ago returns true, and one a second
        // ahead returns false.
        return expirationDate.getTime() != (new Date(0L)).getTime() && (new Date()).getTime() > expirationDate.getTime();
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setDeeplink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setSystemMessageType(InfoType systemMessageType) {
        this.systemMessageType = systemMessageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
