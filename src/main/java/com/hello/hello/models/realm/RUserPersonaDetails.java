package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RUserPersonaDetails extends RealmObject {

    @PrimaryKey
    private int personaId;
    private long numJotsCreated;
    private long numPersonaFriends;
    private boolean personaMuted;


    public long getNumJotsCreated() {
        return numJotsCreated;
    }

    public long getNumPersonaFriends() {
        return numPersonaFriends;
    }

    public boolean getPersonaMuted() {
        return personaMuted;
    }

    public int getPersonaId() {
        return this.personaId;
    }

    public void setNumJotsCreated(long numJotsCreated) {
        this.numJotsCreated = numJotsCreated;
    }

    public void setNumPersonaFriends(long numPersonaFriends) {
        this.numPersonaFriends = numPersonaFriends;
    }

    public void setPersonaMuted(boolean personaMuted) {
        this.personaMuted = personaMuted;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    /**
     * A null json leaves the object unchanged. Fields are written only when the value is positive
     * or true, so a zero or false never overwrites a stored value. personaId is set only when some
     * field is written.
     */
    public static void mapJson(RUserPersonaDetails userPersonaDetails, JSONObject json, int personaId, boolean self) throws JSONException {

        if (json != null) {
            // Self reads "numJotsCreated", while others read "numPublicJotsCreated".
            long numJotsCreated = (json.optLong((self ? "numJotsCreated" : "numPublicJotsCreated"), 0));
            long numPersonaFriends = (long) json.optInt("numFriends", 0);
            boolean personaMuted = json.optBoolean("muted", false);

            if (numJotsCreated > 0) {
                userPersonaDetails.setPersonaId(personaId);
                userPersonaDetails.setNumJotsCreated(numJotsCreated);
            }
            // Friend count and muted state are applied only for self.
            if (self && numPersonaFriends > 0) {
                userPersonaDetails.setPersonaId(personaId);
                userPersonaDetails.setNumPersonaFriends(numPersonaFriends);
            }
            if (self && personaMuted) {
                userPersonaDetails.setPersonaId(personaId);
                userPersonaDetails.setPersonaMuted(true);
            }
        }
    }

}
