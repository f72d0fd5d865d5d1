package com.hello.hello.models.realm;

import io.realm.RealmObject;

/**
 * Pairs an activity type with a count. The field name ActivityType is the stored Realm field name.
 */
public class RActivityTypeIntegerModel extends RealmObject {



    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String ActivityType;
    private int count;

}
