package com.hello.hello.models.realm;

import com.hello.hello.enums.Gender;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RAchievement extends RealmObject {

    private int achievementId;
    private String criteria1;
    private String criteria2;
    private String criteria3;
    private short criteriaCount;
    private String femaleIcon;
    private String femaleName;
    private String group;
    private String maleIcon;
    private String maleName;
    private int personaId;
    private short rank;



    public int getAchievementId() {
        return achievementId;
    }

    public String getCriteria1() {
        return criteria1;
    }

    public void setCriteria1(String criteria1) {
        this.criteria1 = criteria1;
    }

    public String getCriteria2() {
        return criteria2;
    }

    public void setCriteria2(String criteria2) {
        this.criteria2 = criteria2;
    }

    public String getCriteria3() {
        return criteria3;
    }

    public void setCriteria3(String criteria3) {
        this.criteria3 = criteria3;
    }

    /**
     * Joins the criteria with a blank line, skipping a null or empty second or third, e.g. "A",
     * "", "C" gives "A\n\nC".
     */
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(criteria1);
        // mapJson leaves optional criteria unset when they are empty
        if (criteria2 != null && !criteria2.isEmpty()) {
            sb.append("\n\n");
            sb.append(criteria2);
        }
        if (criteria3 != null && !criteria3.isEmpty()) {
            sb.append("\n\n");
            sb.append(criteria3);
        }
        return sb.toString();
    }

    public short getCriteriaCount() {
        return criteriaCount;
    }

    public void setCriteriaCount(short criteriaCount) {
        this.criteriaCount = criteriaCount;
    }

    public String getFemaleIcon() {
        return femaleIcon;
    }

    public void setFemaleIcon(String femaleIcon) {
        this.femaleIcon = femaleIcon;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Any gender other than FEMALE, null included, gets the male icon.
     */
    public String getIcon(Gender gender) {
        return gender == Gender.FEMALE ? getFemaleIcon() : getMaleIcon();
    }

    public String getMaleIcon() {
        return maleIcon;
    }

    public void setMaleIcon(String maleIcon) {
        this.maleIcon = maleIcon;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    /**
     * Any gender other than FEMALE, null included, gets the male name.
     */
    public String getName(Gender gender) {
        return gender == Gender.FEMALE ? getFemaleName() : getMaleName();
    }

    public int getPersonaId() {
        return personaId;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public short getRank() {
        return rank;
    }

    public void setRank(short rank) {
        this.rank = rank;
    }

    /**
     * criteria1 and every other key read with getString or getInt are required and throw
     * JSONException when absent. criteria2 and criteria3 are optional, and optString yields "" for
     * them. Empty criteria are not written, so a reused object keeps its earlier value for those
     * fields.
     */
    public static void mapJson(RAchievement achievement, JSONObject achievementJsonObject) throws JSONException {

        String criteria1 = achievementJsonObject.getString("criteria1");
        String criteria2 = achievementJsonObject.optString("criteria2");
        String criteria3 = achievementJsonObject.optString("criteria3");

        if (!criteria1.isEmpty()){
            achievement.setCriteria1(criteria1);
        }

        if (!criteria2.isEmpty()){
            achievement.setCriteria2(criteria2);
        }


        if (!criteria3.isEmpty()){
            achievement.setCriteria3(criteria3);
        }

        // The int is narrowed to short to match the field, so values outside the short range wrap.
        achievement.setCriteriaCount((short)achievementJsonObject.getInt("criteriaCount"));
        achievement.setFemaleIcon(achievementJsonObject.getString("femaleIcon"));
        achievement.setMaleIcon(achievementJsonObject.getString("maleIcon"));
        achievement.setFemaleName(achievementJsonObject.getString("femaleName"));
        achievement.setMaleName(achievementJsonObject.getString("maleName"));

        achievement.setGroup(achievementJsonObject.getString("group"));
        achievement.setPersonaId(achievementJsonObject.getInt("personaId"));
        achievement.setRank((short) achievementJsonObject.getInt("rank"));

    }
}
