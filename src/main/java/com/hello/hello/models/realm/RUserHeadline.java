/*
 * Stores one headline string per persona as a Realm object, keyed by persona id.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RUserHeadline extends RealmObject {

    /**
     * Primary key, so each persona id maps to at most one stored headline.
     */
    @PrimaryKey
    private int personaId;
    private String headline;

    public String getHeadline() {
        return realmGet$headline();
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    public void setHeadline(String headline) {
        realmSet$headline(headline);
    }

    public void setPersonaId(int personaId) {
        realmSet$personaId(personaId);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public int realmGet$personaId() {
        return personaId;
    }

    public void realmSet$personaId(int value) {
        this.personaId = value;
    }

    public String realmGet$headline() {
        return headline;
    }

    public void realmSet$headline(String value) {
        this.headline = value;
    }
}
