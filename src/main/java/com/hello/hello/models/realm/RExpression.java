/*
 * Holds one sendable expression video as a Realm object, filled field by field from a server JSON
 * object by mapJson. The two genders are kept as network strings, and the purchased flag is
 * derived rather than read: mapJson sets price first, then computes purchased from that price and
 * the flag's earlier value. getGenderExpression uses the title as the link between a stored
 * expression and its variant for a given recipient and sender gender, querying the current Realm
 * twice. Public accessors delegate to the realmGet$ and realmSet$ methods at the end.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Gender;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RExpressionRealmProxyInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An expression video that a user can send.
 */
public class RExpression extends RealmObject implements com_hello_hello_models_realm_RExpressionRealmProxyInterface {

    /**
     * Read by getExpressionId and by getGenderExpression's first lookup; mapJson never sets it.
     */
    private int expressionId;
    private String title;
    private String chatSentence;
    /**
     * Gender stored as its network string; the enum setters convert, and there is no getter that
     * returns a Gender.
     */
    private String recipientGenderValue;
    private String recipientSentence;
    private String senderGenderValue;
    private String senderSentence;
    /**
     * Copied from JSON; readable only through realmGet$videoMd5.
     */
    private String videoMd5;
    private String filename;
    /**
     * Filled from the JSON key name, while title comes from the JSON key title; the two are
     * separate values.
     */
    private String displayTitle;

    private boolean isMature;
    private boolean isSingleUser;

    private int sortOrder;
    private short price;
    private short unlockLevel;
    /**
     * Not written by mapJson; only realmSet$syncStatusValue assigns it.
     */
    private short syncStatusValue;

    /**
     * Never read from JSON; mapJson derives it from price and this flag's previous value.
     */
    private boolean purchased;

    public RExpression() {
        // Managed proxies need their Realm context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Maps an expression id to the expression sharing its title whose recipient and sender genders
     * match the given ones.
     */
    public static RExpression getGenderExpression(int expressionId, Gender recipientGender,
                                                  Gender senderGender) {
        // Only the title of this first result is carried into the second query; a new RealmQueries
        // instance is created for each call.
        RExpression expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression.class, expressionId);
        return RealmQueries.createForCurrentRealm().findExpression(expression.getTitle(), recipientGender,
                senderGender);
    }

    /**
     * Required keys are read with get methods, so a missing or mistyped key throws JSONException
     * part way through, after the earlier setters have already changed the object. Only
     * chatSentence uses optString and becomes an empty string when absent; the ids, expressionId
     * and syncStatusValue are not touched.
     */
    public static void mapJson(RExpression rExpression, JSONObject json) throws JSONException {
        rExpression.setChatSentence(json.optString("chatSentence"));
        rExpression.setFilename(json.getString("filename"));
        rExpression.setMature(json.getBoolean("isMature"));
        rExpression.setSingleUser(json.getBoolean("isSingleUser"));
        rExpression.setDisplayTitle(json.getString("name"));

        // Narrowing to short keeps the low 16 bits; for example, 40000 would be stored as -25536.
        rExpression.setPrice((short) json.getInt("price"));
        // Must run after setPrice because it reads getPrice. Examples: price 0 gives true; price
        // 50 with an earlier true stays true; price 50 with an earlier false gives false. A flag
        // already set is never cleared by a later mapping.
        rExpression.setPurchased(rExpression.getPrice() <= 0 || rExpression.isPurchased());

        // The JSON carries numeric gender ids, which Gender.Companion.fromId turns into the enum
        // before the setter stores its network string.
        rExpression.setRecipientGender(Gender.Companion.fromId(json.getInt("recipientGender")));
        rExpression.setRecipientSentence(json.getString("recipientSentence"));
        rExpression.setSenderGender(Gender.Companion.fromId(json.getInt("senderGender")));
        rExpression.setSenderSentence(json.getString("senderSentence"));
        rExpression.setSortOrder(json.getInt("sortOrder"));
        rExpression.setTitle(json.getString("title"));
        // Same short narrowing as price applies to unlockLevel.
        rExpression.setUnlockLevel((short) json.getInt("unlockLevel"));
        rExpression.setVideoMd5(json.getString("videoMd5"));
    }

    public String getChatSentence() {
        return realmGet$chatSentence();
    }

    public void setChatSentence(String chatSentence) {
        realmSet$chatSentence(chatSentence);
    }

    public String getDisplayTitle() {
        return realmGet$displayTitle();
    }

    public void setDisplayTitle(String displayTitle) {
        realmSet$displayTitle(displayTitle);
    }

    public int getExpressionId() {
        return realmGet$expressionId();
    }

    public String getFilename() {
        return realmGet$filename();
    }

    public void setFilename(String realmGet$filename) {
        realmSet$filename(realmGet$filename);
    }

    public void setMature(boolean isMature) {
        realmSet$isMature(isMature);
    }

    public void setSingleUser(boolean isSingleUser) {
        realmSet$isSingleUser(isSingleUser);
    }

    public short getPrice() {
        return realmGet$price();
    }

    public void setPrice(short price) {
        realmSet$price(price);
    }

    /**
     * Converts through Gender.getNetworkString, so only the string form is persisted.
     */
    public void setRecipientGender(Gender recipientGender) {
        setRecipientGenderValue(recipientGender.getNetworkString());
    }

    public void setRecipientGenderValue(String genderValue) {
        realmSet$recipientGenderValue(genderValue);
    }

    public String getRecipientSentence() {
        return realmGet$recipientSentence();
    }

    public void setRecipientSentence(String recipientSentence) {
        realmSet$recipientSentence(recipientSentence);
    }

    public void setSenderGender(Gender senderGender) {
        setSenderGenderValue(senderGender.getNetworkString());
    }

    public void setSenderGenderValue(String genderValue) {
        realmSet$senderGenderValue(genderValue);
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

    public void setVideoMd5(String realmGet$videoMd5) {
        realmSet$videoMd5(realmGet$videoMd5);
    }

    public boolean isPurchased() {
        return realmGet$purchased();
    }

    public void setPurchased(boolean purchased) {
        realmSet$purchased(purchased);
    }

    /**
     * The realmGet$ and realmSet$ methods from here on implement the generated proxy interface on
     * the plain fields; the public accessors route through them so a RealmObjectProxy subclass can
     * supply stored values.
     */
    @Override
    public String realmGet$chatSentence() {
        return chatSentence;
    }

    @Override
    public String realmGet$displayTitle() {
        return displayTitle;
    }

    @Override
    public int realmGet$expressionId() {
        return expressionId;
    }

    @Override
    public String realmGet$filename() {
        return filename;
    }

    @Override
    public boolean realmGet$isMature() {
        return isMature;
    }

    @Override
    public boolean realmGet$isSingleUser() {
        return isSingleUser;
    }

    @Override
    public short realmGet$price() {
        return price;
    }

    @Override
    public boolean realmGet$purchased() {
        return purchased;
    }

    @Override
    public String realmGet$recipientGenderValue() {
        return recipientGenderValue;
    }

    @Override
    public String realmGet$recipientSentence() {
        return recipientSentence;
    }

    @Override
    public String realmGet$senderGenderValue() {
        return senderGenderValue;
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
    public String realmGet$videoMd5() {
        return videoMd5;
    }

    @Override
    public void realmSet$chatSentence(String chatSentence) {
        this.chatSentence = chatSentence;
    }

    @Override
    public void realmSet$displayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    @Override
    public void realmSet$expressionId(int expressionId) {
        this.expressionId = expressionId;
    }

    @Override
    public void realmSet$filename(String filename) {
        this.filename = filename;
    }

    @Override
    public void realmSet$isMature(boolean isMature) {
        this.isMature = isMature;
    }

    @Override
    public void realmSet$isSingleUser(boolean isSingleUser) {
        this.isSingleUser = isSingleUser;
    }

    @Override
    public void realmSet$price(short price) {
        this.price = price;
    }

    @Override
    public void realmSet$purchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public void realmSet$recipientGenderValue(String recipientGenderValue) {
        this.recipientGenderValue = recipientGenderValue;
    }

    @Override
    public void realmSet$recipientSentence(String recipientSentence) {
        this.recipientSentence = recipientSentence;
    }

    @Override
    public void realmSet$senderGenderValue(String senderGenderValue) {
        this.senderGenderValue = senderGenderValue;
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

    @Override
    public void realmSet$videoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }
}
