/*
 * Stores one persona as a Realm object: gendered name and description pairs, colours, icon
 * offsets, sort keys, community counts and a comma-joined list of top contributor ids. mapJson
 * fills the display fields from a server JSON object, and mapStatsJson fills the counts and
 * contributor ids while updating the matching RUser rows in the given Realm. Every public getter
 * and setter goes through a realmGet$/realmSet$ accessor, so a managed proxy can override storage
 * while an unmanaged instance reads its own fields. setAdult and setMature also keep two static id
 * lists current, and the static isPersonaAdult/isPersonaMature checks read only those lists.
 */
package com.hello.hello.models.realm;

import android.content.Context;

import com.hello.application.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;
import io.realm.com_hello_hello_models_realm_RPersonaRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RPersona extends RealmObject implements com_hello_hello_models_realm_RPersonaRealmProxyInterface {

    /**
     * Process-wide ids of personas whose stored isMature flag was true when setMature last ran on
     * them in this process; setMature prevents duplicates and removes ids whose flag turns false.
     */
    public static final List<Integer> MATURE_PERSONA_LIST = new ArrayList<>();
    /**
     * Same registry as MATURE_PERSONA_LIST for the isAdult flag, kept by setAdult.
     */
    public static final List<Integer> ADULT_PERSONA_LIST = new ArrayList<>();
    public static int maxPersonaId = 0;

    /**
     * No public setter exists; only realmSet$personaId writes it. The adult and mature registries
     * key on it, so it must be set before setAdult, setMature or mapJson run, or the registry
     * records the default 0.
     */
    private int personaId;


    private int backColor;
    private int buttonColor;
    private String femaleDescription;
    private String maleDescription;
    private String femaleName;
    private String maleName;
    private String title;
    private int femaleOffsetX;
    private int femaleOffsetY;
    private int maleOffsetX;
    private int maleOffsetY;
    private int femaleSortOrder;
    private int maleSortOrder;
    private String femaleSortName;
    private String maleSortName;
    private String icebreakerMessage;
    private int color;
    private int textColor;
    private int communityUnlockPrice;

    private int numJots;
    private int numMembers;
    private int numCommunities;

    private boolean isMature;
    private boolean isAdult;

    // Comma-delimited user ids of the persona's top contributors
    private String topContributorsCSV;

    /**
     * The negative ids -1 to -4 select fixed icons, and -1 returns 0 rather than a drawable. Any
     * other id builds a resource name from the id, for example 12 gives "ico_persona12_m". The
     * context is used only in that lookup.
     */
    public static int getIconId(Context context, int personaId) {
        switch (personaId) {
            case -1:
                return 0;
            case -2:
                return R.drawable.vector_plus;
            case -3:
                return R.drawable.ico_personas_all;
            case -4:
                return R.drawable.vector_my_personas;
            default:
                break;
        }

        return ResourceHelper.from(context).getDrawableIdentifier("ico_persona" +
                personaId + "_m");
    }

    /**
     * contains boxes the int, so the list is searched by value.
     */
    public static boolean isPersonaAdult(int personaId) {
        return ADULT_PERSONA_LIST.contains(personaId);
    }

    public static boolean isPersonaMature(int personaId) {
        return MATURE_PERSONA_LIST.contains(personaId);
    }

    /**
     * Keys read with getInt/getString throw JSONException when absent, while communityUnlockPrice,
     * isAdult and isMature fall back to 0, false and false. A throw partway leaves the fields set
     * before the failing key already changed. The four colour values pass through
     * CommonHelpers.opaqueColor before storage. personaId is not read here, so it must already be
     * set for the adult and mature registries to record the right id.
     */
    public static void mapJson(RPersona persona, JSONObject object) throws JSONException {
        persona.setBackColor(CommonHelpers.opaqueColor(object.getInt("backColor")));
        persona.setButtonColor(CommonHelpers.opaqueColor(object.getInt("buttonColor")));
        persona.setCommunityUnlockPrice(object.optInt("communityUnlockPrice", 0));

        // Some descriptions are sent in the format "male persona;female persona"
        final String fmDescription = object.getString("description");
        if (fmDescription.contains(";")) {
            // The -1 limit keeps trailing empty parts: "Chef;" gives ["Chef", ""], so the female
            // text becomes empty instead of index 1 being missing. For "A;B;C" the male text is
            // "A", the female text is "B", and "C" is dropped.
            final String[] splitDescription = fmDescription.split(";", -1);
            persona.setMaleDescription(splitDescription[0]);
            persona.setFemaleDescription(splitDescription[1]);
        } else {
            persona.setMaleDescription(fmDescription);
            persona.setFemaleDescription(fmDescription);
        }

        persona.setFemaleOffsetX(object.getInt("femaleOffsetX"));
        persona.setFemaleOffsetY(object.getInt("femaleOffsetY"));
        persona.setFemaleSortOrder(object.getInt("femaleSortOrder"));
        persona.setFemaleSortName(object.getString("femaleSortName"));

        persona.setIcebreakerMessage(object.getString("icebreakerMessage"));

        persona.setColor(CommonHelpers.opaqueColor(object.getInt("iconColor")));

        // Besides storing the flags, these calls add this persona's id to the static registries or
        // remove it from them.
        persona.setAdult(object.optBoolean("isAdult", false));
        persona.setMature(object.optBoolean("isMature", false));

        persona.setMaleOffsetX(object.getInt("maleOffsetX"));
        persona.setMaleOffsetY(object.getInt("maleOffsetY"));
        persona.setMaleSortOrder(object.getInt("maleSortOrder"));
        persona.setMaleSortName(object.getString("maleSortName"));

        // Some names are sent in the format "male persona;female persona"
        final String fmName = object.getString("name");
        if (fmName.contains(";")) {
            // Same split rule as the description: "A;" gives an empty female name, and parts after
            // the second segment are ignored.
            final String[] splitName = fmName.split(";", -1);
            persona.setMaleName(splitName[0]);
            persona.setFemaleName(splitName[1]);
        } else {
            persona.setMaleName(fmName);
            persona.setFemaleName(fmName);
        }

        persona.setTitle(object.getString("title"));
        persona.setTextColor(CommonHelpers.opaqueColor(object.getInt("textColor")));
    }

    /**
     * optInt yields 0 for missing counts, so an absent key clears the stored value. The server key
     * "numUsers" feeds numMembers. When "topContributor" is absent, the stored contributor ids
     * stay as they were. An empty array replaces them with an empty list.
     */
    public static void mapStatsJson(Realm realm, RPersona persona, JSONObject object) throws JSONException {
        persona.setNumJots(object.optInt("numJots"));
        persona.setNumMembers(object.optInt("numUsers"));
        persona.setNumCommunities(object.optInt("numCommunities"));

        // If this json holds any info about top contributors
        JSONArray array = object.optJSONArray("topContributor");
        if (array != null) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each array element is cast directly, so a non-object entry throws
                // ClassCastException rather than JSONException.
                JSONObject userObject = (JSONObject) array.get(i);
                String id = userObject.getString("userId");

                // The looked-up user is dereferenced without a null check, so each contributor id
                // is expected to resolve to an RUser through findByKey on the caller's Realm.
                RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, id);
                user.setProfileImageId(userObject.optString("profileImageId", ""));

                // Ids are collected in array order, which is the order getTopContributors later
                // returns.
                ids.add(id);
            }

            persona.setTopContributors(ids);
        }
    }

    public RPersona() {
        // Lets a managed proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getBackColor() {
        return realmGet$backColor();
    }

    public int getColor() {
        return realmGet$color();
    }

    public int getCommunityUnlockPrice() {
        return realmGet$communityUnlockPrice();
    }

    /**
     * Only Gender.FEMALE picks the female text; any other value, including null, picks the male
     * text.
     */
    public String getDescription(Gender userGender) {
        return userGender == Gender.FEMALE ? getFemaleDescription() : getMaleDescription();
    }

    public String getFemaleDescription() {
        return realmGet$femaleDescription();
    }

    public String getFemaleName() {
        return realmGet$femaleName();
    }

    public String getMaleDescription() {
        return realmGet$maleDescription();
    }

    public String getMaleName() {
        return realmGet$maleName();
    }

    /**
     * The same rule applies here: anything other than FEMALE, null included, gets the male name.
     */
    public String getName(Gender userGender) {
        return userGender == Gender.FEMALE ? getFemaleName() : getMaleName();
    }

    public int getNumCommunities() {
        return realmGet$numCommunities();
    }

    public int getNumMembers() {
        return realmGet$numMembers();
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * Parses the stored CSV on each call, so the caller gets a new list. It is the read side of
     * setTopContributors, which joins with CommonHelpers.joinList.
     */
    public ArrayList<String> getTopContributors() {
        return CommonHelpers.splitCsvToList(getTopContributorsCSV());
    }

    public String getTopContributorsCSV() {
        return realmGet$topContributorsCSV();
    }

    public boolean isAdult() {
        return realmGet$isAdult();
    }

    public boolean isMature() {
        return realmGet$isMature();
    }

    /**
     * Stores the flag first and then reads it back through realmGet$, so the registry follows the
     * stored value, which a proxy may supply. The two checks make repeated calls idempotent:
     * setAdult(true) twice adds the id once.
     */
    public void setAdult(boolean adult) {
        realmSet$isAdult(adult);

        if (!realmGet$isAdult() && ADULT_PERSONA_LIST.contains(realmGet$personaId())) {
            // Integer.valueOf makes this remove(Object), which removes by value. A bare int would
            // call remove(int index), so id 3 would drop whatever sits at position 3.
            ADULT_PERSONA_LIST.remove(Integer.valueOf(realmGet$personaId()));
        }

        if (realmGet$isAdult() && !ADULT_PERSONA_LIST.contains(realmGet$personaId())) {
            ADULT_PERSONA_LIST.add(realmGet$personaId());
        }
    }

    public void setBackColor(int backColor) {
        realmSet$backColor(backColor);
    }

    public void setButtonColor(int buttonColor) {
        realmSet$buttonColor(buttonColor);
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    public void setCommunityUnlockPrice(int communityUnlockPrice) {
        realmSet$communityUnlockPrice(communityUnlockPrice);
    }

    public void setFemaleDescription(String femaleDescription) {
        realmSet$femaleDescription(femaleDescription);
    }

    public void setFemaleName(String femaleName) {
        realmSet$femaleName(femaleName);
    }

    public void setFemaleOffsetX(int femaleOffsetX) {
        realmSet$femaleOffsetX(femaleOffsetX);
    }

    public void setFemaleOffsetY(int femaleOffsetY) {
        realmSet$femaleOffsetY(femaleOffsetY);
    }

    public void setFemaleSortName(String femaleSortName) {
        realmSet$femaleSortName(femaleSortName);
    }

    public void setFemaleSortOrder(int femaleSortOrder) {
        realmSet$femaleSortOrder(femaleSortOrder);
    }

    public void setIcebreakerMessage(String icebreakerMessage) {
        realmSet$icebreakerMessage(icebreakerMessage);
    }

    public void setMaleDescription(String maleDescription) {
        realmSet$maleDescription(maleDescription);
    }

    public void setMaleName(String maleName) {
        realmSet$maleName(maleName);
    }

    public void setMaleOffsetX(int maleOffsetX) {
        realmSet$maleOffsetX(maleOffsetX);
    }

    public void setMaleOffsetY(int maleOffsetY) {
        realmSet$maleOffsetY(maleOffsetY);
    }

    public void setMaleSortName(String maleSortName) {
        realmSet$maleSortName(maleSortName);
    }

    public void setMaleSortOrder(int maleSortOrder) {
        realmSet$maleSortOrder(maleSortOrder);
    }

    /**
     * Mirrors setAdult for MATURE_PERSONA_LIST: the flag is stored, then read back, and the id is
     * added or removed to match.
     */
    public void setMature(boolean mature) {
        realmSet$isMature(mature);

        if (!realmGet$isMature() && MATURE_PERSONA_LIST.contains(realmGet$personaId())) {
            // Boxing selects removal by value, not by index, as in setAdult.
            MATURE_PERSONA_LIST.remove(Integer.valueOf(realmGet$personaId()));
        }

        if (realmGet$isMature() && !MATURE_PERSONA_LIST.contains(realmGet$personaId())) {
            MATURE_PERSONA_LIST.add(realmGet$personaId());
        }
    }

    public void setNumCommunities(int numCommunities) {
        realmSet$numCommunities(numCommunities);
    }

    public void setNumJots(int numJots) {
        realmSet$numJots(numJots);
    }

    public void setNumMembers(int numMembers) {
        realmSet$numMembers(numMembers);
    }

    public void setTextColor(int textColor) {
        realmSet$textColor(textColor);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Stores the ids as one joined string because the field is a plain String column;
     * getTopContributors splits it back.
     */
    public void setTopContributors(List<String> topContributors) {
        setTopContributorsCSV(CommonHelpers.joinList(topContributors));
    }

    public void setTopContributorsCSV(String topContributorsCSV) {
        realmSet$topContributorsCSV(topContributorsCSV);
    }

    /**
     * Null-safe variant: a missing persona yields "" instead of throwing, otherwise the instance's
     * gender rule applies.
     */
    public static String getName(RPersona persona, Gender gender) {
        return persona == null
                ? ""
                : persona.getName(gender);
    }

    /**
     * These realmGet$ methods implement the proxy interface. On an unmanaged object they return
     * the plain fields, and a managed proxy subclass can override them to read from its Realm row,
     * which is why the public getters never touch fields directly.
     */
    @Override
    public int realmGet$backColor() {
        return backColor;
    }

    @Override
    public int realmGet$buttonColor() {
        return buttonColor;
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public int realmGet$communityUnlockPrice() {
        return communityUnlockPrice;
    }

    @Override
    public String realmGet$femaleDescription() {
        return femaleDescription;
    }

    @Override
    public String realmGet$femaleName() {
        return femaleName;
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
    public String realmGet$femaleSortName() {
        return femaleSortName;
    }

    @Override
    public int realmGet$femaleSortOrder() {
        return femaleSortOrder;
    }

    @Override
    public String realmGet$icebreakerMessage() {
        return icebreakerMessage;
    }

    @Override
    public boolean realmGet$isAdult() {
        return isAdult;
    }

    @Override
    public boolean realmGet$isMature() {
        return isMature;
    }

    @Override
    public String realmGet$maleDescription() {
        return maleDescription;
    }

    @Override
    public String realmGet$maleName() {
        return maleName;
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
    public String realmGet$maleSortName() {
        return maleSortName;
    }

    @Override
    public int realmGet$maleSortOrder() {
        return maleSortOrder;
    }

    @Override
    public int realmGet$numCommunities() {
        return numCommunities;
    }

    @Override
    public int realmGet$numJots() {
        return numJots;
    }

    @Override
    public int realmGet$numMembers() {
        return numMembers;
    }

    @Override
    public int realmGet$personaId() {
        return personaId;
    }

    @Override
    public int realmGet$textColor() {
        return textColor;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$topContributorsCSV() {
        return topContributorsCSV;
    }

    /**
     * The realmSet$ writers mirror the getters: plain field writes unless a proxy overrides them.
     * The public setters add the registry syncing and CSV joining on top.
     */
    @Override
    public void realmSet$backColor(int backColor) {
        this.backColor = backColor;
    }

    @Override
    public void realmSet$buttonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$communityUnlockPrice(int communityUnlockPrice) {
        this.communityUnlockPrice = communityUnlockPrice;
    }

    @Override
    public void realmSet$femaleDescription(String femaleDescription) {
        this.femaleDescription = femaleDescription;
    }

    @Override
    public void realmSet$femaleName(String femaleName) {
        this.femaleName = femaleName;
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
    public void realmSet$femaleSortName(String femaleSortName) {
        this.femaleSortName = femaleSortName;
    }

    @Override
    public void realmSet$femaleSortOrder(int femaleSortOrder) {
        this.femaleSortOrder = femaleSortOrder;
    }

    @Override
    public void realmSet$icebreakerMessage(String icebreakerMessage) {
        this.icebreakerMessage = icebreakerMessage;
    }

    @Override
    public void realmSet$isAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    @Override
    public void realmSet$isMature(boolean isMature) {
        this.isMature = isMature;
    }

    @Override
    public void realmSet$maleDescription(String maleDescription) {
        this.maleDescription = maleDescription;
    }

    @Override
    public void realmSet$maleName(String maleName) {
        this.maleName = maleName;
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
    public void realmSet$maleSortName(String maleSortName) {
        this.maleSortName = maleSortName;
    }

    @Override
    public void realmSet$maleSortOrder(int maleSortOrder) {
        this.maleSortOrder = maleSortOrder;
    }

    @Override
    public void realmSet$numCommunities(int numCommunities) {
        this.numCommunities = numCommunities;
    }

    @Override
    public void realmSet$numJots(int numJots) {
        this.numJots = numJots;
    }

    @Override
    public void realmSet$numMembers(int numMembers) {
        this.numMembers = numMembers;
    }

    /**
     * Only writer of personaId shown here. Calling it after setAdult or setMature does not move
     * the id already recorded in the static registries.
     */
    @Override
    public void realmSet$personaId(int personaId) {
        this.personaId = personaId;
    }

    @Override
    public void realmSet$textColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$topContributorsCSV(String topContributorsCSV) {
        this.topContributorsCSV = topContributorsCSV;
    }
}
