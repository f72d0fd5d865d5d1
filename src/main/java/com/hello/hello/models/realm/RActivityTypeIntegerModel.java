/*
 * Stores an activity type string with an integer count as a Realm object, with public accessors
 * that go through the realmGet$ and realmSet$ methods.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxyInterface;

public class RActivityTypeIntegerModel extends RealmObject implements com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxyInterface {



    public String getActivityType() {
        return realmGet$ActivityType();
    }

    public void setActivityType(String activityType) {
        realmSet$ActivityType(activityType);
    }

    public int getCount() {
        return realmGet$count();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    /**
     * The accessor names repeat this field's capitalized name, so renaming it means renaming
     * realmGet$ActivityType and realmSet$ActivityType with it.
     */
    private String ActivityType;
    private int count;

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public String realmGet$ActivityType() {
        return ActivityType;
    }

    public void realmSet$ActivityType(String value) {
        this.ActivityType = value;
    }

    public int realmGet$count() {
        return count;
    }

    public void realmSet$count(int value) {
        this.count = value;
    }
}
