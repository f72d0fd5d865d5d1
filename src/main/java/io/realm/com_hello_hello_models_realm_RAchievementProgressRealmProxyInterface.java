package io.realm;

import com.hello.hello.models.realm.RAchievementCriteria;

import java.util.Date;

/**
 * A getter and setter pair for each of the six persisted fields of RAchievementProgress. com_hello_hello_models_realm_RAchievementProgressRealmProxy
 * implements every pair against the stored row.
 */
public interface com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface {
    public int realmGet$achievementId();
    public void realmSet$achievementId(int value);
    public boolean realmGet$unlocked();
    public void realmSet$unlocked(boolean value);
    public Date realmGet$unlockdate();
    public void realmSet$unlockdate(Date value);
    public RealmList<RAchievementCriteria> realmGet$achievementCriteriaList();
    public void realmSet$achievementCriteriaList(RealmList<RAchievementCriteria> value);
    public short realmGet$syncStatusValue();
    public void realmSet$syncStatusValue(short value);
    public Double realmGet$rarityPercentage();
    public void realmSet$rarityPercentage(Double value);
}
