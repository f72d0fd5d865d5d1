/*
 * Holds one Realm-stored hero class record: an id, a title, a gender-keyed name, two colors,
 * per-gender width, height, sort order and x/y offsets, and three-paragraph first- and
 * third-person descriptions with optional female variants. mapJson fills an instance from a JSON
 * object by calling the public setters, which route through the realmGet$/realmSet$ accessors at
 * the bottom of the class. mapJson ends with androidOffsetTweak, which replaces the JSON
 * horizontal offsets for ids 0 to 15. The female description fields start null so that the neutral
 * description setters can copy their text into them, and the female setters replace that copy only
 * with non-empty text. Readers pick text by Gender: getName splits a ';'-separated name, and the
 * description getters join three paragraphs with blank lines.
 */
package com.hello.hello.models.realm;

import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.main.HelloApplication;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_hello_hello_models_realm_RHeroClassRealmProxyInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the Realm proxy interface gives every persisted field a realmGet$/realmSet$ pair,
 * and the rest of the class reads and writes fields only through those pairs.
 */
public class RHeroClass extends RealmObject implements com_hello_hello_models_realm_RHeroClassRealmProxyInterface {

    /**
     * mapJson never sets this field, so it must already be on the object before mapJson runs:
     * androidOffsetTweak switches on it and getMediumIcon builds its resource name from it.
     */
    private int heroClassId;
    private String title;
    /**
     * May hold two forms separated by ';', the first for any non-female gender and the second for
     * FEMALE, so read it through getName(Gender) rather than directly.
     */
    private String name;
    private int lightColor;
    private int darkColor;
    /**
     * These per-gender layout numbers are copied straight from JSON. Of them, only the x offsets
     * have public getters, and androidOffsetTweak may overwrite those.
     */
    private int femaleWidth;
    private int femaleHeight;
    private int femaleSortOrder;
    private int femaleOffsetX;
    private int femaleOffsetY;
    private int maleWidth;
    private int maleHeight;
    private int maleSortOrder;
    private int maleOffsetX;
    private int maleOffsetY;
    /**
     * These paragraphs serve every gender except FEMALE, and each of their setters also seeds the
     * matching female field while that field is still null.
     */
    private String firstPersonDescriptionP1;
    private String firstPersonDescriptionP2;
    private String firstPersonDescriptionP3;
    /**
     * Each female paragraph stays null until a neutral setter seeds it or it is set with non-empty
     * text, so getFirstPersonDescription(FEMALE) shows the neutral text when the JSON has no
     * female version.
     */
    private String firstPersonDescriptionFemaleP1;
    private String firstPersonDescriptionFemaleP2;
    private String firstPersonDescriptionFemaleP3;
    private String thirdPersonDescriptionP1;
    private String thirdPersonDescriptionP2;
    private String thirdPersonDescriptionP3;
    private String thirdPersonDescriptionFemaleP1;
    private String thirdPersonDescriptionFemaleP2;
    private String thirdPersonDescriptionFemaleP3;


    public RHeroClass() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The six female fields start at null because the neutral description setters test for
        // null before copying their value across; without these calls that fallback from neutral
        // to female text would not happen.
        realmSet$firstPersonDescriptionFemaleP1(null);
        realmSet$firstPersonDescriptionFemaleP2(null);
        realmSet$firstPersonDescriptionFemaleP3(null);
        realmSet$thirdPersonDescriptionFemaleP1(null);
        realmSet$thirdPersonDescriptionFemaleP2(null);
        realmSet$thirdPersonDescriptionFemaleP3(null);
    }

    // Getters
    public String getTitle() {
        return realmGet$title();
    }

    /**
     * Example: the name "Knight;Dame" gives "Dame" for FEMALE and "Knight" for any other Gender or
     * for null, while a name with no ';' comes back unchanged.
     */
    public String getName(Gender gender) {
        return getGenderSpecificString(realmGet$name(), gender);
    }

    public int getHeroClassId() {
        return realmGet$heroClassId();
    }

    public String getFirstPersonDescription(Gender gender) {

        // Any gender other than FEMALE, null included, takes the neutral branch. Paragraphs "A",
        // "B" and "C" become "A\n\nB\n\nC".
        if (gender == Gender.FEMALE) {
            return realmGet$firstPersonDescriptionFemaleP1() + "\n\n" + realmGet$firstPersonDescriptionFemaleP2() + "\n\n" + realmGet$firstPersonDescriptionFemaleP3();
        }
        else {
            return realmGet$firstPersonDescriptionP1() + "\n\n" + realmGet$firstPersonDescriptionP2() + "\n\n" + realmGet$firstPersonDescriptionP3();
        }
    }

    /**
     * Uses the same gender selection and blank-line joining as getFirstPersonDescription, applied
     * to the third-person fields.
     */
    public String getThirdPersonDescription(Gender gender) {
        if (gender == Gender.FEMALE) {
            return realmGet$thirdPersonDescriptionFemaleP1() + "\n\n" + realmGet$thirdPersonDescriptionFemaleP2() + "\n\n" + realmGet$thirdPersonDescriptionFemaleP3();
        }
        else {
            return realmGet$thirdPersonDescriptionP1() + "\n\n" + realmGet$thirdPersonDescriptionP2() + "\n\n" + realmGet$thirdPersonDescriptionP3();
        }
    }

    public int getLightColor() {
        return realmGet$lightColor();
    }

    public int getDarkColor() {
        return realmGet$darkColor();
    }

    /**
     * For ids 0 to 15 this is the value androidOffsetTweak wrote; for any other id it is the value
     * mapped from JSON.
     */
    public int getMaleOffsetX() {
        return realmGet$maleOffsetX();
    }

    public int getFemaleOffsetX() {
        return realmGet$femaleOffsetX();
    }

    // Setters
    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setFemaleOffsetY(int value) {
        realmSet$femaleOffsetY(value);
    }

    public void setLightColor(int value) { realmSet$lightColor(value); }

    public void setDarkColor(int value) { realmSet$darkColor(value); }

    public void setFemaleWidth(int value) { realmSet$femaleWidth(value); }

    public void setFemaleHeight(int value) { realmSet$femaleHeight(value); }

    public void setFemaleSortOrder(int value) { realmSet$femaleSortOrder(value); }

    public void setFemaleOffsetX(int value) { realmSet$femaleOffsetX(value); }

    public void setMaleWidth(int value) { realmSet$maleWidth(value); }

    public void setMaleHeight(int value) { realmSet$maleHeight(value); }

    public void setMaleSortOrder(int value) { realmSet$maleSortOrder(value); }

    public void setMaleOffsetX(int value) { realmSet$maleOffsetX(value); }

    public void setMaleOffsetY(int value) { realmSet$maleOffsetY(value); }

    public void setFirstPersonDescriptionP1(String value) {
        realmSet$firstPersonDescriptionP1(value);
        // The copy happens only while the female field is null, so a female text set earlier, or
        // copied by an earlier call, is never replaced here. Calling this again with new text
        // updates only the neutral paragraph.
        if (realmGet$firstPersonDescriptionFemaleP1() == null) {
            realmSet$firstPersonDescriptionFemaleP1(value);
        }
    }

    public void setFirstPersonDescriptionP2(String value) {
        realmSet$firstPersonDescriptionP2(value);
        if (realmGet$firstPersonDescriptionFemaleP2() == null) {
            realmSet$firstPersonDescriptionFemaleP2(value);
        }
    }

    public void setFirstPersonDescriptionP3(String value) {
        realmSet$firstPersonDescriptionP3(value);
        if (realmGet$firstPersonDescriptionFemaleP3() == null) {
            realmSet$firstPersonDescriptionFemaleP3(value);
        }
    }

    public void setFirstPersonDescriptionFemaleP1(String value) {
        // value must be non-null, since isEmpty is called on it. Empty text is ignored, which
        // keeps the copy made by setFirstPersonDescriptionP1; because optString gives "" for a
        // missing key, absent female text in JSON leaves that fallback in place.
        if (!value.isEmpty()) {
            realmSet$firstPersonDescriptionFemaleP1(value);
        }
    }

    public void setFirstPersonDescriptionFemaleP2(String value) {
        if (!value.isEmpty()) {
            realmSet$firstPersonDescriptionFemaleP2(value);
        }
    }

    public void setFirstPersonDescriptionFemaleP3(String value) {
        if (!value.isEmpty()) {
            realmSet$firstPersonDescriptionFemaleP3(value);
        }
    }

    public void setThirdPersonDescriptionP1(String value) {
        // Follows the same seeding rule as the first-person setters: the female third-person field
        // takes this text only while it is still null.
        realmSet$thirdPersonDescriptionP1(value);
        if (realmGet$thirdPersonDescriptionFemaleP1() == null) {
            realmSet$thirdPersonDescriptionFemaleP1(value);
        }
    }

    public void setThirdPersonDescriptionP2(String value) {
        realmSet$thirdPersonDescriptionP2(value);
        if (realmGet$thirdPersonDescriptionFemaleP2() == null) {
            realmSet$thirdPersonDescriptionFemaleP2(value);
        }
    }

    public void setThirdPersonDescriptionP3(String value) {
        realmSet$thirdPersonDescriptionP3(value);
        if (realmGet$thirdPersonDescriptionFemaleP3() == null) {
            realmSet$thirdPersonDescriptionFemaleP3(value);
        }
    }

    public void setThirdPersonDescriptionFemaleP1(String value) {
        // Accepts only non-empty text, as the first-person female setters do, and also needs a
        // non-null value.
        if (!value.isEmpty()) {
            realmSet$thirdPersonDescriptionFemaleP1(value);
        }
    }

    public void setThirdPersonDescriptionFemaleP2(String value) {
        if (!value.isEmpty()) {
            realmSet$thirdPersonDescriptionFemaleP2(value);
        }
    }

    public void setThirdPersonDescriptionFemaleP3(String value) {
        if (!value.isEmpty()) {
            realmSet$thirdPersonDescriptionFemaleP3(value);
        }
    }


    // Overrides the horizontal offsets with fixed values per hero class.
    public static void androidOffsetTweak(RHeroClass androidHero){
        // For ids 0 to 15 the X offsets come from this table and replace what was mapped from
        // JSON; any other id matches no case and keeps the JSON values. Example: id 4 sets
        // maleOffsetX to -3 and femaleOffsetX to -12. Y offsets are never touched here.
        int heroClass = androidHero.realmGet$heroClassId();
        switch(heroClass){
            case 0:
                androidHero.setMaleOffsetX(33);
                androidHero.setFemaleOffsetX(34);
                break;
            case 1:
                androidHero.setMaleOffsetX(-16);
                androidHero.setFemaleOffsetX(-18);
                break;
            case 2:
                androidHero.setMaleOffsetX(0);
                androidHero.setFemaleOffsetX(1);
                break;
            case 3:
                androidHero.setMaleOffsetX(19);
                androidHero.setFemaleOffsetX(20);
                break;
            case 4:
                androidHero.setMaleOffsetX(-3);
                androidHero.setFemaleOffsetX(-12);
                break;
            case 5:
                androidHero.setMaleOffsetX(15);
                androidHero.setFemaleOffsetX(13);
                break;
            case 6:
                androidHero.setMaleOffsetX(-14);
                androidHero.setFemaleOffsetX(-14);
                break;
            case 7:
                androidHero.setMaleOffsetX(-6);
                androidHero.setFemaleOffsetX(-11);
                break;
            case 8:
                androidHero.setMaleOffsetX(0);
                androidHero.setFemaleOffsetX(-1);
                break;
            case 9:
                androidHero.setMaleOffsetX(42);
                androidHero.setFemaleOffsetX(46);
                break;
            case 10:
                androidHero.setMaleOffsetX(8);
                androidHero.setFemaleOffsetX(14);
                break;
            case 11:
                androidHero.setMaleOffsetX(27);
                androidHero.setFemaleOffsetX(26);
                break;
            case 12:
                androidHero.setMaleOffsetX(-17);
                androidHero.setFemaleOffsetX(-20);
                break;
            case 13:
                androidHero.setMaleOffsetX(16);
                androidHero.setFemaleOffsetX(13);
                break;
            case 14:
                androidHero.setMaleOffsetX(7);
                androidHero.setFemaleOffsetX(10);
                break;
            case 15:
                androidHero.setMaleOffsetX(0);
                androidHero.setFemaleOffsetX(9);
                break;
        }

    }

    public int getMediumIcon() {
        // For id 3 the name is "ico_class3_m", which is looked up as a drawable in the
        // application's own package. Android's getIdentifier returns 0 when no such resource
        // exists, so an id without an icon yields 0.
        String modifiedResourceName = "ico_class" + getHeroClassId() + "_m";
        return HelloApplication.getInstance().getResources().getIdentifier(modifiedResourceName, "drawable", HelloApplication.getInstance().getPackageName());
    }

    /**
     * getString and getInt throw JSONException for a missing or unconvertible required key.
     * Setters that already ran stay applied, so a failure leaves the object partly updated.
     */
    static public void mapJson(RHeroClass heroClass, JSONObject json) throws JSONException {

        // Map some general stuff
        heroClass.setTitle(json.getString("title"));
        heroClass.setName(json.getString("name"));
        heroClass.setLightColor(CommonHelpers.opaqueColor(json.getInt("lightColor")));
        heroClass.setDarkColor(CommonHelpers.opaqueColor(json.getInt("darkColor")));

        // Map some female stuff
        heroClass.setFemaleHeight(json.getInt("femaleHeight"));
        heroClass.setFemaleWidth(json.getInt("femaleWidth"));
        heroClass.setFemaleSortOrder(json.getInt("femaleSortOrder"));
        heroClass.setFemaleOffsetX(json.getInt("femaleOffsetX"));
        heroClass.setFemaleOffsetY(json.getInt("femaleOffsetY"));

        // Map some male stuff
        heroClass.setMaleHeight(json.getInt("maleHeight"));
        heroClass.setMaleWidth(json.getInt("maleWidth"));
        heroClass.setMaleSortOrder(json.getInt("maleSortOrder"));
        heroClass.setMaleOffsetX(json.getInt("maleOffsetX"));
        heroClass.setMaleOffsetY(json.getInt("maleOffsetY"));

        // Map the first person descriptions
        heroClass.setFirstPersonDescriptionP1(json.getString("firstPersonDescription1"));
        heroClass.setFirstPersonDescriptionP2(json.getString("firstPersonDescription2"));
        heroClass.setFirstPersonDescriptionP3(json.getString("firstPersonDescription3"));

        // Map the third person descriptions
        heroClass.setThirdPersonDescriptionP1(json.getString("thirdPersonDescription1"));
        heroClass.setThirdPersonDescriptionP2(json.getString("thirdPersonDescription2"));
        heroClass.setThirdPersonDescriptionP3(json.getString("thirdPersonDescription3"));

        // Map the optional female descriptions
        heroClass.setFirstPersonDescriptionFemaleP1(json.optString("firstPersonDescriptionFemale1"));
        heroClass.setFirstPersonDescriptionFemaleP2(json.optString("firstPersonDescriptionFemale2"));
        heroClass.setFirstPersonDescriptionFemaleP3(json.optString("firstPersonDescriptionFemale3"));

        heroClass.setThirdPersonDescriptionFemaleP1(json.optString("thirdPersonDescriptionFemale1"));
        heroClass.setThirdPersonDescriptionFemaleP2(json.optString("thirdPersonDescriptionFemale2"));
        heroClass.setThirdPersonDescriptionFemaleP3(json.optString("thirdPersonDescriptionFemale3"));

        // This call runs last so that its fixed X offsets override the femaleOffsetX and
        // maleOffsetX just read from JSON.
        androidOffsetTweak(heroClass);
    }

    public static String getGenderSpecificString(String string, Gender gender) {
        // string must be non-null. Only the first two ';'-separated parts are ever returned:
        // "a;b;c" gives "a" for a non-female gender and "b" for FEMALE.
        if (string.contains(";")) {
            String[] splitString = string.split(";", -1);
            if (gender != Gender.FEMALE) {
                // Any gender other than FEMALE, null included, takes the part before the first
                // ';'; for ";Queen" that part is "".
                return splitString[0];
            }
            else {
                // The limit of -1 keeps a trailing empty part, so "Hero;" gives "" here.
                return splitString[1];
            }
        }
        else {
            return string;
        }
    }

    /**
     * The realmGet$/realmSet$ pairs from here to the end read and write the backing fields
     * directly. Realm's proxy subclass overrides them for managed objects, which is why the public
     * getters and setters above call these instead of the fields.
     */
    @Override
    public int realmGet$darkColor() {
        return darkColor;
    }

    @Override
    public int realmGet$femaleHeight() {
        return femaleHeight;
    }

    @Override
    public int realmGet$femaleOffsetX() {
        return femaleOffsetX;
    }

    @Override
    public int realmGet$femaleOffsetY() {
        return femaleOffsetY;
    }

    @Override
    public int realmGet$femaleSortOrder() {
        return femaleSortOrder;
    }

    @Override
    public int realmGet$femaleWidth() {
        return femaleWidth;
    }

    @Override
    public String realmGet$firstPersonDescriptionFemaleP1() {
        return firstPersonDescriptionFemaleP1;
    }

    @Override
    public String realmGet$firstPersonDescriptionFemaleP2() {
        return firstPersonDescriptionFemaleP2;
    }

    @Override
    public String realmGet$firstPersonDescriptionFemaleP3() {
        return firstPersonDescriptionFemaleP3;
    }

    @Override
    public String realmGet$firstPersonDescriptionP1() {
        return firstPersonDescriptionP1;
    }

    @Override
    public String realmGet$firstPersonDescriptionP2() {
        return firstPersonDescriptionP2;
    }

    @Override
    public String realmGet$firstPersonDescriptionP3() {
        return firstPersonDescriptionP3;
    }

    @Override
    public int realmGet$heroClassId() {
        return heroClassId;
    }

    @Override
    public int realmGet$lightColor() {
        return lightColor;
    }

    @Override
    public int realmGet$maleHeight() {
        return maleHeight;
    }

    @Override
    public int realmGet$maleOffsetX() {
        return maleOffsetX;
    }

    @Override
    public int realmGet$maleOffsetY() {
        return maleOffsetY;
    }

    @Override
    public int realmGet$maleSortOrder() {
        return maleSortOrder;
    }

    @Override
    public int realmGet$maleWidth() {
        return maleWidth;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$thirdPersonDescriptionFemaleP1() {
        return thirdPersonDescriptionFemaleP1;
    }

    @Override
    public String realmGet$thirdPersonDescriptionFemaleP2() {
        return thirdPersonDescriptionFemaleP2;
    }

    @Override
    public String realmGet$thirdPersonDescriptionFemaleP3() {
        return thirdPersonDescriptionFemaleP3;
    }

    @Override
    public String realmGet$thirdPersonDescriptionP1() {
        return thirdPersonDescriptionP1;
    }

    @Override
    public String realmGet$thirdPersonDescriptionP2() {
        return thirdPersonDescriptionP2;
    }

    @Override
    public String realmGet$thirdPersonDescriptionP3() {
        return thirdPersonDescriptionP3;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$darkColor(int darkColor) {
        this.darkColor = darkColor;
    }

    @Override
    public void realmSet$femaleHeight(int femaleHeight) {
        this.femaleHeight = femaleHeight;
    }

    @Override
    public void realmSet$femaleOffsetX(int femaleOffsetX) {
        this.femaleOffsetX = femaleOffsetX;
    }

    @Override
    public void realmSet$femaleOffsetY(int femaleOffsetY) {
        this.femaleOffsetY = femaleOffsetY;
    }

    @Override
    public void realmSet$femaleSortOrder(int femaleSortOrder) {
        this.femaleSortOrder = femaleSortOrder;
    }

    @Override
    public void realmSet$femaleWidth(int femaleWidth) {
        this.femaleWidth = femaleWidth;
    }

    /**
     * The constructor calls this with null, and the description setters call it with text. A null
     * here is what lets the next setFirstPersonDescriptionP1 copy its text in.
     */
    @Override
    public void realmSet$firstPersonDescriptionFemaleP1(String firstPersonDescriptionFemaleP1) {
        this.firstPersonDescriptionFemaleP1 = firstPersonDescriptionFemaleP1;
    }

    @Override
    public void realmSet$firstPersonDescriptionFemaleP2(String firstPersonDescriptionFemaleP2) {
        this.firstPersonDescriptionFemaleP2 = firstPersonDescriptionFemaleP2;
    }

    @Override
    public void realmSet$firstPersonDescriptionFemaleP3(String firstPersonDescriptionFemaleP3) {
        this.firstPersonDescriptionFemaleP3 = firstPersonDescriptionFemaleP3;
    }

    @Override
    public void realmSet$firstPersonDescriptionP1(String firstPersonDescriptionP1) {
        this.firstPersonDescriptionP1 = firstPersonDescriptionP1;
    }

    @Override
    public void realmSet$firstPersonDescriptionP2(String firstPersonDescriptionP2) {
        this.firstPersonDescriptionP2 = firstPersonDescriptionP2;
    }

    @Override
    public void realmSet$firstPersonDescriptionP3(String firstPersonDescriptionP3) {
        this.firstPersonDescriptionP3 = firstPersonDescriptionP3;
    }

    /**
     * This is the only write path for heroClassId in this class; neither mapJson nor any public
     * setter assigns it.
     */
    @Override
    public void realmSet$heroClassId(int heroClassId) {
        this.heroClassId = heroClassId;
    }

    @Override
    public void realmSet$lightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    @Override
    public void realmSet$maleHeight(int maleHeight) {
        this.maleHeight = maleHeight;
    }

    @Override
    public void realmSet$maleOffsetX(int maleOffsetX) {
        this.maleOffsetX = maleOffsetX;
    }

    @Override
    public void realmSet$maleOffsetY(int maleOffsetY) {
        this.maleOffsetY = maleOffsetY;
    }

    @Override
    public void realmSet$maleSortOrder(int maleSortOrder) {
        this.maleSortOrder = maleSortOrder;
    }

    @Override
    public void realmSet$maleWidth(int maleWidth) {
        this.maleWidth = maleWidth;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$thirdPersonDescriptionFemaleP1(String thirdPersonDescriptionFemaleP1) {
        this.thirdPersonDescriptionFemaleP1 = thirdPersonDescriptionFemaleP1;
    }

    @Override
    public void realmSet$thirdPersonDescriptionFemaleP2(String thirdPersonDescriptionFemaleP2) {
        this.thirdPersonDescriptionFemaleP2 = thirdPersonDescriptionFemaleP2;
    }

    @Override
    public void realmSet$thirdPersonDescriptionFemaleP3(String thirdPersonDescriptionFemaleP3) {
        this.thirdPersonDescriptionFemaleP3 = thirdPersonDescriptionFemaleP3;
    }

    @Override
    public void realmSet$thirdPersonDescriptionP1(String thirdPersonDescriptionP1) {
        this.thirdPersonDescriptionP1 = thirdPersonDescriptionP1;
    }

    @Override
    public void realmSet$thirdPersonDescriptionP2(String thirdPersonDescriptionP2) {
        this.thirdPersonDescriptionP2 = thirdPersonDescriptionP2;
    }

    @Override
    public void realmSet$thirdPersonDescriptionP3(String thirdPersonDescriptionP3) {
        this.thirdPersonDescriptionP3 = thirdPersonDescriptionP3;
    }

    /**
     * mapJson sets this from the JSON title string through setTitle, and unlike name, no ';'
     * splitting is applied when it is read.
     */
    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
