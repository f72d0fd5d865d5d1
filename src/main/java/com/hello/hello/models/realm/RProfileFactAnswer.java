/*
 * Stores one user's answer to a profile fact for a persona as a Realm object. The answer string
 * uses the packed formats that RProfileFact's pack and unpack methods write and read. mapJson
 * copies only the answer from JSON; the key, user, persona and fact-link fields are set separately
 * through their setters.
 */
package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RProfileFactAnswer extends RealmObject {

    private String answer;
    /**
     * Primary key, which getUniqueId builds from the user, fact and persona ids.
     */
    @PrimaryKey
    private String uniqueId;
    private String userId;
    private int personaId;
    private String profileFactUniqueId;

    public String getAnswer() {
        return realmGet$answer();
    }

    public String getProfileFactUniqueId() {
        return realmGet$profileFactUniqueId();
    }

    public void setAnswer(String answer) {
        realmSet$answer(answer);
    }

    public void setPersonaId(int personaId) {
        realmSet$personaId(personaId);
    }

    public void setProfileFactUniqueId(String profileFactUniqueId) {
        realmSet$profileFactUniqueId(profileFactUniqueId);
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    /**
     * Example: ("abc", 12, 3) gives "abc,12,3". A null userId becomes the text "null" through
     * string concatenation.
     */
    public static String getUniqueId(String userId, int factId, int personaId) {
        return userId + "," + factId + "," + personaId;
    }

    /**
     * Requires an "answer" key and throws JSONException without it. No other key is read.
     */
    public static void mapJson(RProfileFactAnswer profileFactAnswer, JSONObject json) throws JSONException {
        profileFactAnswer.setAnswer(json.getString("answer"));
    }

    public void setUniqueId(String uniqueId) {
        realmSet$uniqueId(uniqueId);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public String realmGet$answer() {
        return answer;
    }

    public void realmSet$answer(String value) {
        this.answer = value;
    }

    public String realmGet$uniqueId() {
        return uniqueId;
    }

    public void realmSet$uniqueId(String value) {
        this.uniqueId = value;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$userId(String value) {
        this.userId = value;
    }

    public int realmGet$personaId() {
        return personaId;
    }

    public void realmSet$personaId(int value) {
        this.personaId = value;
    }

    public String realmGet$profileFactUniqueId() {
        return profileFactUniqueId;
    }

    public void realmSet$profileFactUniqueId(String value) {
        this.profileFactUniqueId = value;
    }
}
