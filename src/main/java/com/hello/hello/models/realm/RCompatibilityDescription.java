/*
 * Stores a description string with an id as a Realm object; its public getter and setter forward
 * to the proxy interface's realmGet$/realmSet$ accessors.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface;

public class RCompatibilityDescription extends RealmObject implements com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxyInterface {

    /**
     * Has no public accessor; only realmGet$id and realmSet$id read or write it.
     */
    private String id;

    private String description;

    public RCompatibilityDescription() {
    }

    //region Getters
    public String getDescription() {
        return realmGet$description();
    }
    //endregion

    //region Setters
    public void setDescription(String description) {
        realmSet$description(description);
    }
    //endregion

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }
}
