package com.hello.hello.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm row for one user's answer to one profile fact.
 */
public class RProfileFactAnswer extends RealmObject {

    private String answer;
    @PrimaryKey
    private String uniqueId;
    private String userId;
    private int personaId;
    private String profileFactUniqueId;

    public String getAnswer() {
        return answer;
    }

    public String getProfileFactUniqueId() {
        return profileFactUniqueId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public void setProfileFactUniqueId(String profileFactUniqueId) {
        this.profileFactUniqueId = profileFactUniqueId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Adds userId to the key, so different users' answers to the same fact and persona do not
     * collide. For example, "u1", 12 and 3 give "u1,12,3".
     */
    public static String getUniqueId(String userId, int factId, int personaId) {
        return userId + "," + factId + "," + personaId;
    }

    /**
     * Only the answer is copied. "answer" is required, and the key fields must be set separately.
     */
    public static void mapJson(RProfileFactAnswer profileFactAnswer, JSONObject json) throws JSONException {
        profileFactAnswer.setAnswer(json.getString("answer"));
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
