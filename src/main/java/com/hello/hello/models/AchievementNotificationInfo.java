/*
 * Holds the outcome of one achievement award as a Realm object: the achievement id, the kp and
 * coins awarded, coin totals before and after, and the level and kp window before and after the
 * award. mapJson fills an instance from a server JSON object, passing the nested "kpBefore" and
 * "kpAfter" objects to two private helpers only when nonzero kp was awarded. Public getters and
 * setters forward to the realmGet$/realmSet$ methods, which a Realm-generated proxy subclass can
 * override to read and write the database; on an unmanaged instance they just read and write the
 * fields below.
 */
package com.hello.hello.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_hello_hello_models_AchievementNotificationInfoRealmProxyInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementNotificationInfo extends RealmObject implements com_hello_hello_models_AchievementNotificationInfoRealmProxyInterface {
    /**
     * Before-award snapshot (levelBefore through kpBefore) and after-award snapshot (kpAfter
     * through levelAfter); mapJson leaves all eight null when awardedKp is 0.
     */
    private Long levelBefore;
    private Long minKpBefore;
    private Long maxKpBefore;
    private Long kpBefore;
    private Long kpAfter;
    private Long minKpAfter;
    private Long maxKpAfter;
    private Long levelAfter;
    /**
     * Set by mapJson on every call, to 0 when the key is absent, so it is non-null after mapping.
     */
    private Long awardedKp;
    /**
     * Primitive, so an unmapped instance reads 0 rather than null.
     */
    private int achievementId;
    /**
     * The three coin fields are mapped independently of kp, each defaulting to 0 when the key is
     * missing.
     */
    private Long awardedCoins;
    private Long coinsBefore;
    private Long coinsAfter;

    /**
     * Only "achievementId" is required at the top level; getInt throws JSONException if it is
     * missing or not numeric, before anything else is set. Example: {"achievementId":7} gives
     * achievementId 7, awardedKp 0, all coin fields 0 and the before/after kp fields null. When
     * awardedKp is nonzero, both "kpBefore" and "kpAfter" must be objects carrying level, kp,
     * minKp and maxKp.
     */
    public static void mapJson(AchievementNotificationInfo notificationInfo, JSONObject json) throws JSONException {
        notificationInfo.setAchievementId(json.getInt("achievementId"));

        // optLong returns the fallback 0 both when the key is absent and when its value cannot be
        // read as a number, so both cases skip the kp-progress block.
        long awardedKp = json.optLong("awardedKp", 0);
        notificationInfo.setAwardedKp(awardedKp);

        // kp progress is only mapped when kp was awarded
        if (awardedKp != 0) {
            final String KP_BEFORE_JSON_KEY = "kpBefore";
            JSONObject kpBeforeJson = json.optJSONObject(KP_BEFORE_JSON_KEY);
            // Each helper reads its four keys with getLong, so a missing key throws JSONException
            // and aborts mapping; coin fields set later in this method are then left unset.
            mapKpBeforeJson(notificationInfo, kpBeforeJson);

            final String KP_AFTER_JSON_KEY = "kpAfter";
            JSONObject kpAfterJson = json.optJSONObject(KP_AFTER_JSON_KEY);
            mapKpAfterJson(notificationInfo, kpAfterJson);
        }

        notificationInfo.getAwardedKp().longValue();

        notificationInfo.setAwardedCoins(json.optLong("awardedCoins", 0));

        notificationInfo.setCoinsBefore(json.optLong("coinsBefore", 0));

        notificationInfo.setCoinsAfter(json.optLong("coinsAfter", 0));
    }

    /**
     * Same four keys as mapKpBeforeJson ("level", "kp", "minKp", "maxKp"), written into the
     * after-award fields instead.
     */
    private static void mapKpAfterJson(AchievementNotificationInfo notificationInfo, JSONObject kpAfterJson) throws JSONException {
        notificationInfo.setLevelAfter(kpAfterJson.getLong("level"));
        notificationInfo.setKpAfter(kpAfterJson.getLong("kp"));
        notificationInfo.setMinKpAfter(kpAfterJson.getLong("minKp"));
        notificationInfo.setMaxKpAfter(kpAfterJson.getLong("maxKp"));
    }

    private static void mapKpBeforeJson(AchievementNotificationInfo notificationInfo, JSONObject kpBeforeJson) throws JSONException {
        notificationInfo.setLevelBefore(kpBeforeJson.getLong("level"));
        notificationInfo.setKpBefore(kpBeforeJson.getLong("kp"));
        notificationInfo.setMinKpBefore(kpBeforeJson.getLong("minKp"));
        notificationInfo.setMaxKpBefore(kpBeforeJson.getLong("maxKp"));
    }

    /**
     * When Realm instantiates its generated proxy subclass, this hook attaches the proxy to its
     * database context; for a plain new instance the check fails and nothing happens.
     */
    public AchievementNotificationInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getAchievementId() {
        return realmGet$achievementId();
    }

    public Long getAwardedKp() {
        return realmGet$awardedKp();
    }

    public Long getKpAfter() {
        return realmGet$kpAfter();
    }

    public Long getKpBefore() {
        return realmGet$kpBefore();
    }

    public Long getLevelBefore() {
        return realmGet$levelBefore();
    }

    public Long getMaxKpBefore() {
        return realmGet$maxKpBefore();
    }

    public Long getMinKpBefore() {
        return realmGet$minKpBefore();
    }

    public void setAchievementId(int achievementId) {
        realmSet$achievementId(achievementId);
    }

    public void setAwardedCoins(Long awardedCoins) {
        realmSet$awardedCoins(awardedCoins);
    }

    public void setAwardedKp(Long awardedKp) {
        realmSet$awardedKp(awardedKp);
    }

    public void setCoinsAfter(Long coinsAfter) {
        realmSet$coinsAfter(coinsAfter);
    }

    public void setCoinsBefore(Long coinsBefore) {
        realmSet$coinsBefore(coinsBefore);
    }

    public void setKpAfter(Long kpAfter) {
        realmSet$kpAfter(kpAfter);
    }

    public void setKpBefore(Long kpBefore) {
        realmSet$kpBefore(kpBefore);
    }

    public void setLevelAfter(Long levelAfter) {
        realmSet$levelAfter(levelAfter);
    }

    public void setLevelBefore(Long levelBefore) {
        realmSet$levelBefore(levelBefore);
    }

    public void setMaxKpAfter(Long maxKpAfter) {
        realmSet$maxKpAfter(maxKpAfter);
    }

    public void setMaxKpBefore(Long maxKpBefore) {
        realmSet$maxKpBefore(maxKpBefore);
    }

    public void setMinKpAfter(Long minKpAfter) {
        realmSet$minKpAfter(minKpAfter);
    }

    public void setMinKpBefore(Long minKpBefore) {
        realmSet$minKpBefore(minKpBefore);
    }

    /**
     * The realmGet$ methods read the Java fields directly; a managed proxy overrides them, so the
     * public getters above must go through these rather than touching fields.
     */
    @Override
    public int realmGet$achievementId() {
        return achievementId;
    }

    @Override
    public Long realmGet$awardedCoins() {
        return awardedCoins;
    }

    @Override
    public Long realmGet$awardedKp() {
        return awardedKp;
    }

    @Override
    public Long realmGet$coinsAfter() {
        return coinsAfter;
    }

    @Override
    public Long realmGet$coinsBefore() {
        return coinsBefore;
    }

    @Override
    public Long realmGet$kpAfter() {
        return kpAfter;
    }

    @Override
    public Long realmGet$kpBefore() {
        return kpBefore;
    }

    @Override
    public Long realmGet$levelAfter() {
        return levelAfter;
    }

    @Override
    public Long realmGet$levelBefore() {
        return levelBefore;
    }

    @Override
    public Long realmGet$maxKpAfter() {
        return maxKpAfter;
    }

    @Override
    public Long realmGet$maxKpBefore() {
        return maxKpBefore;
    }

    @Override
    public Long realmGet$minKpAfter() {
        return minKpAfter;
    }

    @Override
    public Long realmGet$minKpBefore() {
        return minKpBefore;
    }

    /**
     * The realmSet$ methods mirror the getters: the public setters route through them so that
     * writes on a managed proxy reach the database.
     */
    @Override
    public void realmSet$achievementId(int value) {
        achievementId = value;
    }

    @Override
    public void realmSet$awardedCoins(Long value) {
        awardedCoins = value;
    }

    @Override
    public void realmSet$awardedKp(Long value) {
        awardedKp = value;
    }

    @Override
    public void realmSet$coinsAfter(Long value) {
        coinsAfter = value;
    }

    @Override
    public void realmSet$coinsBefore(Long value) {
        coinsBefore = value;
    }

    @Override
    public void realmSet$kpAfter(Long value) {
        kpAfter = value;
    }

    @Override
    public void realmSet$kpBefore(Long value) {
        kpBefore = value;
    }

    @Override
    public void realmSet$levelAfter(Long value) {
        levelAfter = value;
    }

    @Override
    public void realmSet$levelBefore(Long value) {
        levelBefore = value;
    }

    @Override
    public void realmSet$maxKpAfter(Long value) {
        maxKpAfter = value;
    }

    @Override
    public void realmSet$maxKpBefore(Long value) {
        maxKpBefore = value;
    }

    @Override
    public void realmSet$minKpAfter(Long value) {
        minKpAfter = value;
    }

    @Override
    public void realmSet$minKpBefore(Long value) {
        minKpBefore = value;
    }
}
