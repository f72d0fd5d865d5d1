/*
 * Holds a user's progress toward one achievement as a Realm object: an unlocked flag, an unlock
 * date, a rarity percentage and a list of per-criterion progress objects. mapJson rebuilds the
 * date, flag and criteria list from JSON, creating each criterion in the supplied Realm.
 * getUnlockPercentage and getRarityValue derive display values from the stored data. As a
 * CascadeDeletable it reports its criteria through childrenToDelete as objects to delete with it,
 * and all public accessors route through the realmGet$ and realmSet$ methods.
 */
package com.hello.hello.models.realm;

import app.realm.constants.RealmConstants;

import com.hello.hello.enums.Rarity;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.service.realm.CascadeDeletable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RAchievementProgress extends RealmObject implements CascadeDeletable, com_hello_hello_models_realm_RAchievementProgressRealmProxyInterface {

    RealmList<RAchievementCriteria> achievementCriteriaList;
    private int achievementId;
    /**
     * Defaults to 0.0, which getRarityValue maps to ELITE; mapJson does not set it.
     */
    private Double rarityPercentage = 0.0;
    private short syncStatusValue;
    private Date unlockdate;
    private boolean unlocked;



    public RealmList<RAchievementCriteria> getAchievementCriteriaList() {
        return realmGet$achievementCriteriaList();
    }

    public void setAchievementCriteriaList(RealmList<RAchievementCriteria> achievementCriteriaList) {
        realmSet$achievementCriteriaList(achievementCriteriaList);
    }

    public Double getRarityPercentage() {
        return realmGet$rarityPercentage();
    }

    public void setRarityPercentage(Double rarityPercentage) {
        realmSet$rarityPercentage(rarityPercentage);
    }


    /**
     * Buckets the percentage: up to 0.3 is ELITE, above 0.3 to 3.0 VERY_RARE, above 3.0 to 10.0
     * RARE, above 10.0 to 20.0 UNCOMMON, above 20.0 COMMON; 5.0 gives RARE and exactly 3.0 gives
     * VERY_RARE.
     */
    public Rarity getRarityValue() {
        if (realmGet$rarityPercentage() <= 0.3) {
            return Rarity.ELITE;
        } else if (realmGet$rarityPercentage() > 0.3 && realmGet$rarityPercentage() <= 3.0) {
            return Rarity.VERY_RARE;
        } else if (realmGet$rarityPercentage() > 3.0 && realmGet$rarityPercentage() <= 10.0) {
            return Rarity.RARE;
        } else if (realmGet$rarityPercentage() > 10.0 && realmGet$rarityPercentage() <= 20.0) {
            return Rarity.UNCOMMON;
        } else if (realmGet$rarityPercentage() > 20.0) {
            return Rarity.COMMON;
        }
        // Reached only when every comparison above is false, which happens for NaN.
        return Rarity.ELITE;
    }

    /**
     * Sums targets and current values across all criteria, capping each current value at its own
     * target, then returns the truncated percentage; with 5 of 10 and 30 of 20, progress is 5 plus
     * 20, so 25 of 30, giving 83.
     */
    public long getUnlockPercentage() {
        float progressCount = 0;
        long targetCount = 0;
        for (int i = 0; i < realmGet$achievementCriteriaList().size(); i++) {
            long target = realmGet$achievementCriteriaList().get(i).getTargetValue();
            long progressThatBadge = realmGet$achievementCriteriaList().get(i).getCurrentValue();
            targetCount+= target;

            // Capping means surplus on one criterion does not count toward another criterion's
            // target.
            progressThatBadge = progressThatBadge > target ? target : realmGet$achievementCriteriaList().get(i).getCurrentValue();

            progressCount += progressThatBadge;

        }
        // No criteria, or targets summing to zero, gives 0 instead of dividing by zero.
        if (targetCount == 0) return 0;
        long result = (long)((float)progressCount/(float)targetCount*100);
        // A total progress of exactly 1 that truncates to 0, such as 1 of 500 (0.2 percent), is
        // reported as 1.
        if (progressCount == 1 && result == 0) return 1;
        return result;
    }

    public Date getUnlockdate() {
        return realmGet$unlockdate();
    }

    public void setUnlockdate(Date unlockdate) {
        realmSet$unlockdate(unlockdate);
    }

    public boolean isUnlocked() {
        return realmGet$unlocked();
    }

    public void setUnlocked(boolean unlocked) {
        realmSet$unlocked(unlocked);
    }

    /**
     * Needs an open write transaction on realm, because each criterion is made with createObject;
     * the previous criteria list is replaced, not merged.
     */
    public static void mapJson(Realm realm, RAchievementProgress achievementProgress, JSONObject achievementProgressJsonObject) throws JSONException {
        // A missing unlockDate stores RealmConstants.EPOCH; a present one is read through
        // CommonHelpers.optDate with EPOCH as its default.
        if (achievementProgressJsonObject.has("unlockDate")) {
            achievementProgress.setUnlockdate(CommonHelpers.optDate(achievementProgressJsonObject, "unlockDate", RealmConstants.EPOCH));
        } else {
            achievementProgress.setUnlockdate(RealmConstants.EPOCH);
        }
        // unlocked and criteriaProgress are required: getBoolean and getJSONArray throw
        // JSONException when they are absent, after the date has already been set.
        achievementProgress.setUnlocked(achievementProgressJsonObject.getBoolean("unlocked"));
        JSONArray criteriaProgress = achievementProgressJsonObject.getJSONArray("criteriaProgress");
        RealmList<RAchievementCriteria> achievementCriteriaList = new RealmList<>();
        for (int i = 0; i < criteriaProgress.length(); i++) {
            JSONObject currentObject = criteriaProgress.getJSONObject(i);
            RAchievementCriteria achievementCriteria = realm.createObject(RAchievementCriteria.class);
            RAchievementCriteria.mapJson(achievementCriteria,currentObject);
            achievementCriteriaList.add(achievementCriteria);
        }
        achievementProgress.setAchievementCriteriaList(achievementCriteriaList);
    }

    /**
     * Returns a new list, presized to the criteria count, holding every criterion this progress
     * links to.
     */
    @Override
    public List<RealmObject> childrenToDelete() {
        final List<RealmObject> result = new ArrayList<>(realmGet$achievementCriteriaList().size());
        result.addAll(realmGet$achievementCriteriaList());
        return result;
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public RealmList<RAchievementCriteria> realmGet$achievementCriteriaList() {
        return achievementCriteriaList;
    }

    public void realmSet$achievementCriteriaList(RealmList<RAchievementCriteria> value) {
        this.achievementCriteriaList = value;
    }

    public int realmGet$achievementId() {
        return achievementId;
    }

    public void realmSet$achievementId(int value) {
        this.achievementId = value;
    }

    public Double realmGet$rarityPercentage() {
        return rarityPercentage;
    }

    public void realmSet$rarityPercentage(Double value) {
        this.rarityPercentage = value;
    }

    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }

    public Date realmGet$unlockdate() {
        return unlockdate;
    }

    public void realmSet$unlockdate(Date value) {
        this.unlockdate = value;
    }

    public boolean realmGet$unlocked() {
        return unlocked;
    }

    public void realmSet$unlocked(boolean value) {
        this.unlocked = value;
    }
}
