/*
 * Holds one sendable gift as a Realm object, filled from a server JSON object by mapJson. Several
 * fields take their values from differently named keys: categoryId fills category, qualityId fills
 * quality and name fills title. The hidden and mature flags are optional in the JSON and default
 * to false, while all other keys mapJson reads are required. giftId and syncStatusValue are never
 * set by mapJson. Public accessors delegate to the realmGet$ and realmSet$ methods at the end.
 */
package com.hello.hello.models.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RGiftRealmProxyInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift that a user can send.
 */
public class RGift extends RealmObject implements com_hello_hello_models_realm_RGiftRealmProxyInterface {

    /**
     * Exposed by getGiftId but assigned only through realmSet$giftId.
     */
    private int giftId;
    private String filename;
    private String guestSentence;
    private String recipientSentence;
    private String senderSentence;
    private String title;
    /**
     * Holds the qualityId JSON string as-is; no public getter exists.
     */
    private String quality;
    private int sortOrder;
    private short price;
    private short unlockLevel;
    /**
     * Not written by mapJson; only realmSet$syncStatusValue assigns it.
     */
    private short syncStatusValue;
    /**
     * Set from the JSON key categoryId; only realmGet$category reads it.
     */
    private int category;
    /**
     * Both flags have setters but no public getters; mapJson writes false when their keys are
     * absent.
     */
    private boolean isHidden;
    private boolean isMature;

    public RGift() {
        // Managed proxies need their Realm context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Uses getInt and getString for every key except the two flags, so a missing or mistyped
     * required key throws JSONException after the preceding setters have already run, leaving the
     * gift partly updated.
     */
    public static void mapJson(RGift rGift, JSONObject json) throws JSONException {
        rGift.setCategory(json.getInt("categoryId"));
        rGift.setFilename(json.getString("filename"));
        rGift.setGuestSentence(json.getString("guestSentence"));
        rGift.setIsHidden(json.optBoolean("isHidden", false));
        rGift.setIsMature(json.optBoolean("isMature", false));
        // The JSON key name fills title; there is no separate display title on gifts.
        rGift.setTitle(json.getString("name"));
        // Narrowing to short keeps the low 16 bits; for example, 40000 would be stored as -25536,
        // and unlockLevel below is cast the same way.
        rGift.setPrice((short) json.getInt("price"));
        rGift.setQuality(json.getString("qualityId"));
        rGift.setRecipientSentence(json.getString("recipientSentence"));
        rGift.setSenderSentence(json.getString("senderSentence"));
        rGift.setSortOrder(json.getInt("sortOrder"));
        rGift.setUnlockLevel((short) json.getInt("unlockLevel"));
    }

    public String getFilename() {
        return realmGet$filename();
    }

    public void setFilename(String filename) {
        realmSet$filename(filename);
    }

    public int getGiftId() {
        return realmGet$giftId();
    }

    public String getGuestSentence() {
        return realmGet$guestSentence();
    }

    public void setGuestSentence(String guestSentence) {
        realmSet$guestSentence(guestSentence);
    }

    public short getPrice() {
        return realmGet$price();
    }

    public void setPrice(short price) {
        realmSet$price(price);
    }

    public void setQuality(String quality) {
        realmSet$quality(quality);
    }

    public String getRecipientSentence() {
        return realmGet$recipientSentence();
    }

    public void setRecipientSentence(String recipientSentence) {
        realmSet$recipientSentence(recipientSentence);
    }

    public String getSenderSentence() {
        return realmGet$senderSentence();
    }

    public void setSenderSentence(String senderSentence) {
        realmSet$senderSentence(senderSentence);
    }

    public void setSortOrder(int sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    public void setCategory(int category) {
        realmSet$category(category);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public short getUnlockLevel() {
        return realmGet$unlockLevel();
    }

    public void setUnlockLevel(short unlockLevel) {
        realmSet$unlockLevel(unlockLevel);
    }

    public void setIsHidden(boolean isHidden) {
        realmSet$isHidden(isHidden);
    }

    public void setIsMature(boolean isMature) {
        realmSet$isMature(isMature);
    }

    /**
     * The realmGet$ and realmSet$ methods from here on implement the generated proxy interface on
     * the plain fields; the public accessors route through them so a RealmObjectProxy subclass can
     * supply stored values.
     */
    @Override
    public int realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$filename() {
        return filename;
    }

    @Override
    public int realmGet$giftId() {
        return giftId;
    }

    @Override
    public String realmGet$guestSentence() {
        return guestSentence;
    }

    @Override
    public boolean realmGet$isHidden() {
        return isHidden;
    }

    @Override
    public boolean realmGet$isMature() {
        return isMature;
    }

    @Override
    public short realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$quality() {
        return quality;
    }

    @Override
    public String realmGet$recipientSentence() {
        return recipientSentence;
    }

    @Override
    public String realmGet$senderSentence() {
        return senderSentence;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public short realmGet$unlockLevel() {
        return unlockLevel;
    }

    @Override
    public void realmSet$category(int category) {
        this.category = category;
    }

    @Override
    public void realmSet$filename(String filename) {
        this.filename = filename;
    }

    @Override
    public void realmSet$giftId(int giftId) {
        this.giftId = giftId;
    }

    @Override
    public void realmSet$guestSentence(String guestSentence) {
        this.guestSentence = guestSentence;
    }

    @Override
    public void realmSet$isHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public void realmSet$isMature(boolean isMature) {
        this.isMature = isMature;
    }

    @Override
    public void realmSet$price(short price) {
        this.price = price;
    }

    @Override
    public void realmSet$quality(String quality) {
        this.quality = quality;
    }

    @Override
    public void realmSet$recipientSentence(String recipientSentence) {
        this.recipientSentence = recipientSentence;
    }

    @Override
    public void realmSet$senderSentence(String senderSentence) {
        this.senderSentence = senderSentence;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$unlockLevel(short unlockLevel) {
        this.unlockLevel = unlockLevel;
    }
}
