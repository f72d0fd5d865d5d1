/*
 * Holds one achievement's definition as a Realm object: up to three criteria texts, male and
 * female names and icons, a group, a persona id, a rank and a criteria count. mapJson copies these
 * from a JSON object onto an existing instance, and getDescription, getName and getIcon derive
 * display values from the stored fields. Every public getter and setter reads or writes through
 * the realmGet$ and realmSet$ accessors, so a generated proxy can route them to stored data.
 * mapJson never sets achievementId.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Gender;

import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RAchievementRealmProxyInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class RAchievement extends RealmObject implements com_hello_hello_models_realm_RAchievementRealmProxyInterface {

    /**
     * Exposed by getAchievementId; there is no public setter, so only realmSet$achievementId
     * changes it.
     */
    private int achievementId;
    private String criteria1;
    private String criteria2;
    private String criteria3;
    /**
     * Taken as-is from the JSON criteriaCount value, not counted from how many criteria texts are
     * set.
     */
    private short criteriaCount;
    private String femaleIcon;
    private String femaleName;
    private String group;
    private String maleIcon;
    private String maleName;
    private int personaId;
    private short rank;



    public int getAchievementId() {
        return realmGet$achievementId();
    }

    public String getCriteria1() {
        return realmGet$criteria1();
    }

    public void setCriteria1(String criteria1) {
        realmSet$criteria1(criteria1);
    }

    public String getCriteria2() {
        return realmGet$criteria2();
    }

    public void setCriteria2(String criteria2) {
        realmSet$criteria2(criteria2);
    }

    public String getCriteria3() {
        return realmGet$criteria3();
    }

    public void setCriteria3(String criteria3) {
        realmSet$criteria3(criteria3);
    }

    /**
     * Starts with criteria1 unconditionally, then adds each of criteria2 and criteria3 that is
     * non-null and non-empty after a blank line; for criteria Win 5, an empty string and Play 10
     * the result is Win 5, a blank line, then Play 10.
     */
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(realmGet$criteria1());
        // mapJson leaves optional criteria unset when they are empty
        if (realmGet$criteria2() != null && !realmGet$criteria2().isEmpty()) {
            sb.append("\n\n");
            sb.append(realmGet$criteria2());
        }
        if (realmGet$criteria3() != null && !realmGet$criteria3().isEmpty()) {
            sb.append("\n\n");
            sb.append(realmGet$criteria3());
        }
        return sb.toString();
    }

    public short getCriteriaCount() {
        return realmGet$criteriaCount();
    }

    public void setCriteriaCount(short criteriaCount) {
        realmSet$criteriaCount(criteriaCount);
    }

    public String getFemaleIcon() {
        return realmGet$femaleIcon();
    }

    public void setFemaleIcon(String femaleIcon) {
        realmSet$femaleIcon(femaleIcon);
    }

    public String getFemaleName() {
        return realmGet$femaleName();
    }

    public void setFemaleName(String femaleName) {
        realmSet$femaleName(femaleName);
    }

    public String getGroup() {
        return realmGet$group();
    }

    public void setGroup(String group) {
        realmSet$group(group);
    }

    /**
     * Any value other than FEMALE, including null, selects the male icon; comparing the enum with
     * == does not dereference a null gender.
     */
    public String getIcon(Gender gender) {
        return gender == Gender.FEMALE ? getFemaleIcon() : getMaleIcon();
    }

    public String getMaleIcon() {
        return realmGet$maleIcon();
    }

    public void setMaleIcon(String maleIcon) {
        realmSet$maleIcon(maleIcon);
    }

    public String getMaleName() {
        return realmGet$maleName();
    }

    public void setMaleName(String maleName) {
        realmSet$maleName(maleName);
    }

    /**
     * Same rule as getIcon: FEMALE picks the female name, and anything else, null included, picks
     * the male name.
     */
    public String getName(Gender gender) {
        return gender == Gender.FEMALE ? getFemaleName() : getMaleName();
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    public void setPersonaId(int personaId) {
        realmSet$personaId(personaId);
    }

    public short getRank() {
        return realmGet$rank();
    }

    public void setRank(short rank) {
        realmSet$rank(rank);
    }

    /**
     * Fills an existing instance in place; getString and getInt throw JSONException when a
     * required key is missing, and fields already set before the throw keep their new values.
     */
    public static void mapJson(RAchievement achievement, JSONObject achievementJsonObject) throws JSONException {

        String criteria1 = achievementJsonObject.getString("criteria1");
        // optString yields an empty string for a missing key, so an absent criteria2 or criteria3
        // is handled exactly like an empty one.
        String criteria2 = achievementJsonObject.optString("criteria2");
        String criteria3 = achievementJsonObject.optString("criteria3");

        // Empty texts are skipped rather than written, so an instance that already holds a
        // criteria value keeps it.
        if (!criteria1.isEmpty()){
            achievement.setCriteria1(criteria1);
        }

        if (!criteria2.isEmpty()){
            achievement.setCriteria2(criteria2);
        }


        if (!criteria3.isEmpty()){
            achievement.setCriteria3(criteria3);
        }

        // The int is narrowed to short, so values outside -32768 to 32767 wrap, for example 40000
        // becomes -25536; rank is narrowed the same way below.
        achievement.setCriteriaCount((short)achievementJsonObject.getInt("criteriaCount"));
        achievement.setFemaleIcon(achievementJsonObject.getString("femaleIcon"));
        achievement.setMaleIcon(achievementJsonObject.getString("maleIcon"));
        achievement.setFemaleName(achievementJsonObject.getString("femaleName"));
        achievement.setMaleName(achievementJsonObject.getString("maleName"));

        achievement.setGroup(achievementJsonObject.getString("group"));
        achievement.setPersonaId(achievementJsonObject.getInt("personaId"));
        achievement.setRank((short) achievementJsonObject.getInt("rank"));

    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public int realmGet$achievementId() {
        return achievementId;
    }

    public void realmSet$achievementId(int value) {
        this.achievementId = value;
    }

    public String realmGet$criteria1() {
        return criteria1;
    }

    public void realmSet$criteria1(String value) {
        this.criteria1 = value;
    }

    public String realmGet$criteria2() {
        return criteria2;
    }

    public void realmSet$criteria2(String value) {
        this.criteria2 = value;
    }

    public String realmGet$criteria3() {
        return criteria3;
    }

    public void realmSet$criteria3(String value) {
        this.criteria3 = value;
    }

    public short realmGet$criteriaCount() {
        return criteriaCount;
    }

    public void realmSet$criteriaCount(short value) {
        this.criteriaCount = value;
    }

    public String realmGet$femaleIcon() {
        return femaleIcon;
    }

    public void realmSet$femaleIcon(String value) {
        this.femaleIcon = value;
    }

    public String realmGet$femaleName() {
        return femaleName;
    }

    public void realmSet$femaleName(String value) {
        this.femaleName = value;
    }

    public String realmGet$group() {
        return group;
    }

    public void realmSet$group(String value) {
        this.group = value;
    }

    public String realmGet$maleIcon() {
        return maleIcon;
    }

    public void realmSet$maleIcon(String value) {
        this.maleIcon = value;
    }

    public String realmGet$maleName() {
        return maleName;
    }

    public void realmSet$maleName(String value) {
        this.maleName = value;
    }

    public int realmGet$personaId() {
        return personaId;
    }

    public void realmSet$personaId(int value) {
        this.personaId = value;
    }

    public short realmGet$rank() {
        return rank;
    }

    public void realmSet$rank(short value) {
        this.rank = value;
    }
}
