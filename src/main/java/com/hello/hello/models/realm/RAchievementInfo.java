package com.hello.hello.models.realm;

import io.realm.RealmObject;

/**
 * Holds only an achievement id.
 */
public class RAchievementInfo extends RealmObject{
    private int achievementId;

    public int getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }
}
