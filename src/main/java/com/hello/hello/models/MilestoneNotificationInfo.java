/*
 * Holds the milestone part of a notification and fills itself from JSON through the static
 * mapJson. The text and count are required, and the tier and awarded KP fall back to 0. The before
 * and after KP progress and the activity type are read only when some KP was awarded, so with a
 * zero award those three stay null.
 */
package com.hello.hello.models;

import com.hello.hello.enums.MilestoneType;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneNotificationInfo {

    private String text;
    private Long milestoneCount;
    private Long milestoneTier;
    private Long awardedKp;
    private KpProgressInfo kpBefore;
    private KpProgressInfo kpAfter;
    private MilestoneType activityType;

    public MilestoneNotificationInfo() {
        // Starts tier and count at 0 so a fresh instance reads 0 before mapJson runs.
        this.milestoneTier = this.milestoneCount = 0L;
    }

    public static void mapJson(MilestoneNotificationInfo object, JSONObject json) throws JSONException {
        // getString and getLong throw JSONException when "text" or "milestoneCount" is missing,
        // which aborts the mapping; optLong returns 0 for a missing tier.
        object.setText(json.getString("text"));
        object.setMilestoneCount(json.getLong("milestoneCount"));
        object.setMilestoneTier(json.optLong("milestoneTier"));
        object.setAwardedKp(json.optLong("awardedKp", 0L));

        if (object.getAwardedKp() != 0L) {
            KpProgressInfo kpBefore = new KpProgressInfo();
            KpProgressInfo.mapJson(kpBefore, json.optJSONObject("kpBefore"));
            object.setKpBefore(kpBefore);

            KpProgressInfo kpAfter = new KpProgressInfo();
            KpProgressInfo.mapJson(kpAfter, json.optJSONObject("kpAfter"));
            object.setKpAfter(kpAfter);

            // The "type" key is read with a null default, so fromValue receives null when the key
            // is absent.
            object.setActivityType(MilestoneType.Companion.fromValue(json.optString("type", null)));
        }
    }

    public MilestoneType getActivityType() {
        return activityType;
    }

    public Long getAwardedKp() {
        return awardedKp;
    }

    public KpProgressInfo getKpAfter() {
        return kpAfter;
    }

    public KpProgressInfo getKpBefore() {
        return kpBefore;
    }

    public Long getMilestoneCount() {
        return milestoneCount;
    }

    public Long getMilestoneTier() {
        // Null-safe: setMilestoneTier accepts a null Long, and this getter turns that into 0.
        return milestoneTier == null ? 0L : milestoneTier;
    }

    public void setActivityType(MilestoneType activityType) {
        this.activityType = activityType;
    }

    public void setAwardedKp(Long awardedKp) {
        this.awardedKp = awardedKp;
    }

    public void setKpAfter(KpProgressInfo kpAfter) {
        this.kpAfter = kpAfter;
    }

    public void setKpBefore(KpProgressInfo kpBefore) {
        this.kpBefore = kpBefore;
    }

    public void setMilestoneCount(Long milestoneCount) {
        this.milestoneCount = milestoneCount;
    }

    public void setMilestoneTier(Long milestoneTier) {
        this.milestoneTier = milestoneTier;
    }

    public void setText(String text) {
        this.text = text;
    }
}
