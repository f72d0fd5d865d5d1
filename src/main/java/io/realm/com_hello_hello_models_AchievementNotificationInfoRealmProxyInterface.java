/*
 * Declares paired realmGet$/realmSet$ accessors for one achievement notification's values: coins,
 * kp, level, and min and max kp, each held as a before and after pair, plus awarded coins and kp.
 * Each setter takes the same type its getter returns, so an implementing class reads and writes
 * each value through one matching pair.
 */
package io.realm;

/**
 * Only achievementId is a primitive. Every other accessor takes and returns a boxed Long, so those
 * fields can hold null where achievementId cannot.
 */
public interface com_hello_hello_models_AchievementNotificationInfoRealmProxyInterface {
    public int realmGet$achievementId();
    public void realmSet$achievementId(int value);
    public Long realmGet$coinsBefore();
    public void realmSet$coinsBefore(Long value);
    public Long realmGet$coinsAfter();
    public void realmSet$coinsAfter(Long value);
    public Long realmGet$kpBefore();
    public void realmSet$kpBefore(Long value);
    public Long realmGet$kpAfter();
    public void realmSet$kpAfter(Long value);
    public Long realmGet$levelBefore();
    public void realmSet$levelBefore(Long value);
    public Long realmGet$levelAfter();
    public void realmSet$levelAfter(Long value);
    /**
     * minKp and maxKp follow the same before-then-after order as the pairs above, so a new pair
     * added here should keep that order.
     */
    public Long realmGet$minKpBefore();
    public void realmSet$minKpBefore(Long value);
    public Long realmGet$minKpAfter();
    public void realmSet$minKpAfter(Long value);
    public Long realmGet$maxKpBefore();
    public void realmSet$maxKpBefore(Long value);
    public Long realmGet$maxKpAfter();
    public void realmSet$maxKpAfter(Long value);
    /**
     * The two awarded values are single values with no before and after pair, and the interface
     * itself does not tie them to any pair.
     */
    public Long realmGet$awardedCoins();
    public void realmSet$awardedCoins(Long value);
    public Long realmGet$awardedKp();
    public void realmSet$awardedKp(Long value);
}
