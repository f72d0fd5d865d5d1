package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One headline per persona. Saving again with the same personaId replaces the earlier row.
 */
public class RUserHeadline extends RealmObject {

    @PrimaryKey
    private int personaId;
    private String headline;

    public String getHeadline() {
        return headline;
    }

    public int getPersonaId() {
        return personaId;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

}
