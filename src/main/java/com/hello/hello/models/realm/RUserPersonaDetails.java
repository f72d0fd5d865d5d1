/*
 * Stores per-persona counters and a muted flag as a Realm object keyed by persona id. mapJson
 * copies these values from a JSON object. It picks keys by whether the persona is the user's own,
 * and writes a field only when the JSON carries a positive count or a true flag.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RUserPersonaDetailsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RUserPersonaDetails extends RealmObject implements com_hello_hello_models_realm_RUserPersonaDetailsRealmProxyInterface {

    @PrimaryKey
    private int personaId;
    private long numJotsCreated;
    private long numPersonaFriends;
    private boolean personaMuted;


    public long getNumJotsCreated() {
        return realmGet$numJotsCreated();
    }

    public long getNumPersonaFriends() {
        return realmGet$numPersonaFriends();
    }

    public boolean getPersonaMuted() {
        return realmGet$personaMuted();
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    public void setNumJotsCreated(long numJotsCreated) {
        realmSet$numJotsCreated(numJotsCreated);
    }

    public void setNumPersonaFriends(long numPersonaFriends) {
        realmSet$numPersonaFriends(numPersonaFriends);
    }

    public void setPersonaMuted(boolean personaMuted) {
        realmSet$personaMuted(personaMuted);
    }

    public void setPersonaId(int personaId) {
        realmSet$personaId(personaId);
    }

    /**
     * A null json leaves the object untouched. Zero, false and absent values are skipped, so
     * earlier stored values remain, and personaId is written only together with some other field.
     * Example: self=false with {"numPublicJotsCreated":5,"numFriends":9} sets personaId and a jot
     * count of 5, and ignores the friend count.
     */
    public static void mapJson(RUserPersonaDetails userPersonaDetails, JSONObject json, int personaId, boolean self) throws JSONException {

        if (json != null) {
            // The own persona reads the total jot count; any other persona reads only the public
            // count.
            long numJotsCreated = (json.optLong((self ? "numJotsCreated" : "numPublicJotsCreated"), 0));
            // Read as an int, then widened to long.
            long numPersonaFriends = (long) json.optInt("numFriends", 0);
            boolean personaMuted = json.optBoolean("muted", false);

            if (numJotsCreated > 0) {
                userPersonaDetails.setPersonaId(personaId);
                userPersonaDetails.setNumJotsCreated(numJotsCreated);
            }
            // The friend count and the muted flag are taken only for the own persona.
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

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public int realmGet$personaId() {
        return personaId;
    }

    public void realmSet$personaId(int value) {
        this.personaId = value;
    }

    public long realmGet$numJotsCreated() {
        return numJotsCreated;
    }

    public void realmSet$numJotsCreated(long value) {
        this.numJotsCreated = value;
    }

    public long realmGet$numPersonaFriends() {
        return numPersonaFriends;
    }

    public void realmSet$numPersonaFriends(long value) {
        this.numPersonaFriends = value;
    }

    public boolean realmGet$personaMuted() {
        return personaMuted;
    }

    public void realmSet$personaMuted(boolean value) {
        this.personaMuted = value;
    }
}
