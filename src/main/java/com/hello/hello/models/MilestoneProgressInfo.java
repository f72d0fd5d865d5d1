/*
 * Holds a user's progress within a tiered milestone: the current count, the current tier's count
 * range [minCount, maxCount] and the next tier's max count. The two static mappers fill it from
 * JSON, with snake_case keys in mapFcmJson and camelCase keys in mapJson. getPercent,
 * getTierMinCount and getTierGoalCount then share one rule: once currentCount has reached maxCount
 * and a larger nextMaxCount is known, the range in use shifts to [maxCount, nextMaxCount]. Tier 10
 * is treated as the top tier, so no next max is read there and getPercent reports 1.
 */
package com.hello.hello.models;

import com.hello.hello.enums.MilestoneType;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneProgressInfo {
    private MilestoneType activityType;
    private int currentTier;
    private long currentCount;
    private long minCount;
    private long maxCount;
    private long nextMaxCount;

    /**
     * The defaults give a range of [0, 1], so both percent methods divide by 1 rather than 0 on an
     * unmapped instance.
     */
    public MilestoneProgressInfo() {
        this.activityType = MilestoneType.UNKNOWN;
        this.currentTier = 1;
        this.currentCount = 0L;
        this.minCount = 0L;
        this.nextMaxCount = this.maxCount = 1L;
    }

    /**
     * Counts the current step as done by adding 1, caps the result at maxCount and scales it into
     * the tier range. For example, min 10, max 20 and current 14 give (min(15, 20) - 10) / 10 =
     * 0.5; an empty range (max == min) reports 1.
     */
    public static float getKarmaViewPercent(MilestoneProgressInfo info) {
        float percent;
        long maxCount = info.getMaxCount();
        long minCount = info.getMinCount();
        long currentCount = info.getCurrentCount();

        long correctedCurrent = currentCount + 1L;
        long correctedMax = maxCount - minCount;
        if (correctedMax == 0L) {
            percent = 1f;
        } else {
            long correctedMin = Math.min(correctedCurrent, maxCount) - minCount;

            percent = (float)correctedMin / (float)correctedMax;
        }
        return percent;
    }

    public static void mapFcmJson(MilestoneProgressInfo object, JSONObject json) throws JSONException {
        object.setActivityType(MilestoneType.Companion.fromValue(json.getString("activity_type")));
        object.setCurrentTier(json.getInt("current_tier"));
        object.setCurrentCount(json.getLong("current_count"));
        object.setMinCount(json.getLong("min_count"));
        object.setMaxCount(json.getLong("max_count"));

        // Only tiers below 10 read the next tier's max. If the key is missing, the catch leaves
        // nextMaxCount at its previous value, which is 1 on a fresh instance.
        if (object.getCurrentTier() < 10) {
            try {
                object.setNextMaxCount(json.getLong("next_tier_max_count"));
            } catch (JSONException ignored) {
                // optional field; the current value is kept
            }
        }
    }

    /**
     * Same steps as mapFcmJson with camelCase keys; a change to one mapping reaches the other only
     * if it is made in both.
     */
    public static void mapJson(MilestoneProgressInfo object, JSONObject json) throws JSONException {
        object.setActivityType(MilestoneType.Companion.fromValue(json.getString("activityType")));
        object.setCurrentTier(json.getInt("currentTier"));
        object.setCurrentCount(json.getLong("currentCount"));
        object.setMinCount(json.getLong("minCount"));
        object.setMaxCount(json.getLong("maxCount"));
        if (object.getCurrentTier() < 10) {
            try {
                object.setNextMaxCount(json.getLong("nextTierMaxCount"));
            } catch (JSONException ignored) {
                // optional field; the current value is kept
            }
        }
    }

    /**
     * Compares all six fields, with activityType compared by identity using ==.
     */
    public boolean equals(Object object) {
        if (object == this) { return true; }

        if (object instanceof MilestoneProgressInfo) {
            MilestoneProgressInfo progressInfo = (MilestoneProgressInfo)object;
            return progressInfo.activityType == this.activityType &&
                    progressInfo.currentTier == this.currentTier &&
                    progressInfo.currentCount == this.currentCount &&
                    progressInfo.minCount == this.minCount &&
                    progressInfo.maxCount == this.maxCount &&
                    progressInfo.nextMaxCount == this.nextMaxCount;
        }
        return false;
    }

    public MilestoneType getActivityType() {
        return this.activityType;
    }

    public long getCurrentCount() {
        return this.currentCount;
    }

    public int getCurrentTier() {
        return this.currentTier;
    }

    public long getMaxCount() {
        return this.maxCount;
    }

    public long getMinCount() {
        return this.minCount;
    }

    /**
     * Tier 10 short-circuits to 1. Otherwise, with min 10, max 20 and nextMax 50, current 15 gives
     * (15-10)/(20-10) = 0.5, while current 20 shifts to the next range and gives (20-20)/(50-20) =
     * 0.
     */
    public float getPercent() {
        long maxCount = this.maxCount;
        long minCount = this.minCount;
        long score = 0;
        long scoreMax = 1;
        float percent = 1f;

        if (this.currentTier != 10) {
            score = this.currentCount;
            long scoreMin = score != maxCount || this.nextMaxCount <= maxCount ? minCount : maxCount;
            scoreMax = score != maxCount || this.nextMaxCount <= maxCount ? maxCount : this.nextMaxCount;
            score -= scoreMin;
            scoreMax -= scoreMin;
            percent = score / (float)scoreMax;
        }

        return percent;
    }

    /**
     * Returns the upper end of the range getPercent uses: nextMaxCount once currentCount equals
     * maxCount and nextMaxCount is larger, otherwise maxCount.
     */
    public long getTierGoalCount() {
        long goal;

        long current = this.currentCount;
        long max = this.maxCount;
        if (current == max && this.nextMaxCount > max) {
            goal = this.nextMaxCount;
        } else {
            goal = this.maxCount;
        }
        return goal;
    }

    /**
     * Lower end of the same range: maxCount when the count has reached it and a larger next max
     * exists, otherwise minCount.
     */
    public long getTierMinCount() {
        if (this.currentCount == this.maxCount && this.nextMaxCount > this.maxCount) {
            return this.maxCount;
        } else {
            return this.minCount;
        }
    }

    /**
     * A tier counts as reached only once currentCount equals maxCount; before that the previous
     * tier number is shown, so tier 3 at count 15 of 20 shows 2.
     */
    public int getViewTier() {
        return this.currentCount == this.maxCount ? this.currentTier : this.currentTier - 1;
    }

    /**
     * True only at tier 10 with the count at minCount and a range one wide, for example min 99,
     * max 100 and count 99.
     */
    public boolean isAtMaximum() {
        return this.currentTier == 10 && this.currentCount == this.minCount && this.minCount + 1L == this.maxCount;
    }

    public void setActivityType(MilestoneType activityType) {
        this.activityType = activityType;
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount;
    }

    public void setCurrentTier(int currentTier) {
        this.currentTier = currentTier;
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(long minCount) {
        this.minCount = minCount;
    }

    public void setNextMaxCount(long nextMaxCount) {
        this.nextMaxCount = nextMaxCount;
    }

}
