package com.hello.hello.models.realm;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress of one achievement criterion, with its current and target counts.
 */
public class RAchievementCriteria extends RealmObject{

    private long currentValue;
    private boolean satisfied;
    private long targetValue;

    public long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    public boolean isSatisfied() {
        return satisfied;
    }

    public void setSatisfied(boolean satisfied) {
        this.satisfied = satisfied;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
    }

    /**
     * All three keys are required. The counts are read as int and widened into the long fields.
     */
    public static void mapJson(RAchievementCriteria achievementCriteria, JSONObject achievementCriteriaJsonObject) throws JSONException {

        achievementCriteria.setSatisfied(achievementCriteriaJsonObject.getBoolean("satisfied"));
        achievementCriteria.setCurrentValue(achievementCriteriaJsonObject.getInt("currentValue"));
        achievementCriteria.setTargetValue(achievementCriteriaJsonObject.getInt("targetValue"));
    }
}
