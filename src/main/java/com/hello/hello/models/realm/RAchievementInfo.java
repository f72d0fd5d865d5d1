package com.hello.hello.models.realm;

import io.realm.RealmObject;

/**
 * Holds only an achievement id.
 */
public class RAchievementInfo extends RealmObject{
    private int achievementId;

    public int getAchievementId() {
        return realmGet$achievementId();
    }

    public void setAchievementId(int achievementId) {
        realmSet$achievementId(achievementId);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public int realmGet$achievementId() {
        return achievementId;
    }

    public void realmSet$achievementId(int value) {
        this.achievementId = value;
    }
}
