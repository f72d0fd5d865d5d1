package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.j2;

public class RCompatibilityDescription extends RealmObject implements j2 {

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

    /**
     * id is reachable only through realmGet$id and realmSet$id. There is no public getter or
     * setter for it.
     */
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
