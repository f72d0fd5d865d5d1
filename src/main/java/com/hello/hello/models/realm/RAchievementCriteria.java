/*
 * Holds one criterion's progress as a Realm object: a current value, a target value and a
 * satisfied flag, all filled from JSON by mapJson.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RAchievementCriteria extends RealmObject{

    private long currentValue;
    private boolean satisfied;
    private long targetValue;

    public long getCurrentValue() {
        return realmGet$currentValue();
    }

    public void setCurrentValue(long currentValue) {
        realmSet$currentValue(currentValue);
    }

    public boolean isSatisfied() {
        return realmGet$satisfied();
    }

    public void setSatisfied(boolean satisfied) {
        realmSet$satisfied(satisfied);
    }

    public long getTargetValue() {
        return realmGet$targetValue();
    }

    public void setTargetValue(long targetValue) {
        realmSet$targetValue(targetValue);
    }

    /**
     * The satisfied flag is copied from the JSON rather than computed from the current and target
     * values, so nothing here ties the three together; any missing key throws JSONException.
     */
    public static void mapJson(RAchievementCriteria achievementCriteria, JSONObject achievementCriteriaJsonObject) throws JSONException {

        achievementCriteria.setSatisfied(achievementCriteriaJsonObject.getBoolean("satisfied"));
        // Both values are read with getInt, so each passes through int before being widened into
        // its long field.
        achievementCriteria.setCurrentValue(achievementCriteriaJsonObject.getInt("currentValue"));
        achievementCriteria.setTargetValue(achievementCriteriaJsonObject.getInt("targetValue"));
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public long realmGet$currentValue() {
        return currentValue;
    }

    public void realmSet$currentValue(long value) {
        this.currentValue = value;
    }

    public boolean realmGet$satisfied() {
        return satisfied;
    }

    public void realmSet$satisfied(boolean value) {
        this.satisfied = value;
    }

    public long realmGet$targetValue() {
        return targetValue;
    }

    public void realmSet$targetValue(long value) {
        this.targetValue = value;
    }
}
