/*
 * Stores one profile question for a persona as a Realm object and converts its answers between
 * packed strings and display text. mapJson fills the question from server JSON. Answers are kept
 * as strings: either indices into the question's options joined by ';', or dash-joined date parts.
 * The pack methods build those strings and the unpack methods read them back. displayString picks
 * a rendering from the question's form field type and uses the options list to turn the selected
 * indices into labels.
 */
package com.hello.hello.models.realm;

import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.FormFieldType;

import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RProfileFactRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RProfileFact extends RealmObject implements com_hello_hello_models_realm_RProfileFactRealmProxyInterface {

    /**
     * Primary key. getUniqueId builds a value of the form "factId,personaId", but mapJson leaves
     * this field unset.
     */
    @PrimaryKey
    private String uniqueId;
    private String options;
    private String editName;
    private String displayName;
    private int order;
    private int factId;
    private int personaId;
    private String category;
    private String type;
    private boolean factVisible;
    private boolean isTrigger;
    private int condition;

    private static final String TAG = RProfileFact.class.getSimpleName();

    /**
     * Spliced unquoted into the split regexes, so it must stay a character with no regex meaning.
     * packDate and packMonthYear write it as the separator.
     */
    private static String monthYearDayDelimiter = "-";

    /**
     * Also spliced unquoted into a regex. It is the separator for both the options list and packed
     * answer indices.
     */
    private static String optionsDelimiter = ";";

    /**
     * Attaches a proxy's Realm context first, so the defaults below are written through the
     * proxy's accessors. A new fact starts as not a trigger and visible.
     */
    public RProfileFact() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$isTrigger(false);
        realmSet$factVisible(true);
    }

    /**
     * Renders a stored answer according to profileFact's field type. Any type not listed falls
     * back to the raw answer string.
     */
    public static String displayString(RProfileFact profileFact, RProfileFactAnswer answer) {
        FormFieldType type = FormFieldType.Companion.fromValue(profileFact.getType());
        if ((type == FormFieldType.CHECKBOX) || (type == FormFieldType.DROP_DOWN) || (type == FormFieldType.RADIO)) {
            // For choice types, the options and the answer are both split on ';', ignoring spaces
            // around it, and each selected index is mapped to its label. Indices at or past the
            // end of the options list are dropped. Example: options "Red; Green; Blue" with answer
            // "0;2" gives "Red, Blue".
            List<String> possibleAnswers = RProfileFact.unpackOptions(profileFact.getOptions());
            List<Integer> selectedIndices = RProfileFact.unpackIndices(answer.getAnswer());
            List<String> selectedAnswers = new ArrayList<>();
            for (Integer index : selectedIndices) {
                if (index < possibleAnswers.size()) {
                    selectedAnswers.add(possibleAnswers.get(index));
                }
            }
            return TextUtils.join(", ", selectedAnswers);
        } else if (type == FormFieldType.YEAR_PICKER) {
            // Year answers are shown exactly as stored.
            String ans = answer.getAnswer();
            return ans;
        } else if (type == FormFieldType.MONTH_YEAR_PICKER) {
            String[] monthNames = new String[]{"Janurary", "Feburary", "March", "April", "May", "June", "July", "August", "September",
                    "October", "November", "December"};
            // The value from unpackMonth is used as a 1-based month, so 1 selects the first name.
            // The number after the comma comes from unpackYear.
            return monthNames[RProfileFact.unpackMonth(answer.getAnswer()) - 1] + ", " + RProfileFact.unpackYear(answer.getAnswer());
        } else if (type == FormFieldType.DATE) {
            String[] monthNames = new String[]{"Janurary", "Feburary", "March", "April", "May", "June", "July", "August", "September",
                    "October", "November", "December"};
            // Same month lookup as above, with the unpackDay field placed between the month name
            // and the unpackYear field.
            return monthNames[RProfileFact.unpackMonth(answer.getAnswer()) - 1] + " " + RProfileFact.unpackDay(answer.getAnswer()) + ", " + RProfileFact.unpackYear(answer.getAnswer());
        } else {
            return answer.getAnswer();
        }
    }

    /**
     * Example: fact 12 and persona 3 give "12,3".
     */
    public static String getUniqueId(int factId, int personaId) {
        return factId + "," + personaId;
    }

    /**
     * Only two keys are optional: options defaults to "" and condition to 0. Every other key is
     * required, and a missing one throws JSONException partway through, leaving the fields set
     * before it already changed.
     */
    public static void mapJson(RProfileFact fact, JSONObject json) throws JSONException {
        fact.setOptions(json.optString("options", ""));
        fact.setEditName(json.getString("editName"));
        fact.setDisplayName(json.getString("displayName"));
        fact.setOrder(json.getInt("order"));
        fact.setFactId(json.getInt("factId"));
        fact.setPersonaId(json.getInt("personaId"));
        fact.setCategory(json.getString("category"));
        fact.setType(json.getString("type"));
        fact.setCondition(json.optInt("condition", 0));
        fact.setIsTrigger(json.getBoolean("trigger"));
    }

    /**
     * Writes the parts day first, so (2020, 3, 15) gives "15-3-2020".
     */
    public static String packDate(int year, int month, int day) {
        return day + monthYearDayDelimiter + month + monthYearDayDelimiter + year;
    }

    /**
     * Inverse of unpackIndices: [0, 2] gives "0;2", and an empty list gives "".
     */
    public static String packIndices(List<Integer> indices) {
        return TextUtils.join(optionsDelimiter, indices);
    }

    /**
     * (2020, 3) gives "3-2020".
     */
    public static String packMonthYear(int year, int month) {
        return month + monthYearDayDelimiter + year;
    }

    /**
     * True only when the first parsed index is 0, as in "0" or "0;1". A null answer object, an
     * empty answer, or one with no parsable index gives false.
     */
    public static boolean unpackBoolean(RProfileFactAnswer profileFactAnswer) {
        if (profileFactAnswer == null || TextUtils.isEmpty(profileFactAnswer.getAnswer())) {
            return false;
        } else {
            List<Integer> indices = RProfileFact.unpackIndices(profileFactAnswer.getAnswer());
            return indices.size() > 0 && indices.get(0) == 0;
        }
    }

    /**
     * Returns the third dash-separated field as an integer, or null when there are fewer than
     * three fields or that field is not a number.
     */
    public static Integer unpackDay(String joinedDate) {
        List<String> datePortions = Arrays.asList(joinedDate.split("\\s*" + monthYearDayDelimiter + "\\s*"));
        if (datePortions.size() > 2) {
            String dayText = datePortions.get(2);
            try {
                return Integer.parseInt(dayText);
            } catch (NumberFormatException exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Parses each ';'-separated part as an int, logging and skipping any part that fails. An empty
     * string gives an empty list, because split returns one empty part and that part fails to
     * parse.
     */
    public static ArrayList<Integer> unpackIndices(String joinedOptions) {
        ArrayList<String> indexStringList = unpackOptions(joinedOptions);
        ArrayList<Integer> indexIntList = new ArrayList<>();
        for (String indexString : indexStringList) {
            try {
                indexIntList.add(Integer.parseInt(indexString));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Trying to unpack a non-integer index." + e.toString());
            }
        }
        return indexIntList;
    }

    /**
     * Returns the second dash-separated field as an integer, or null when it is absent or not
     * numeric.
     */
    public static Integer unpackMonth(String joinedDate) {
        List<String> datePortions = Arrays.asList(joinedDate.split("\\s*" + monthYearDayDelimiter + "\\s*"));
        if (datePortions.size() > 1) {
            String monthText = datePortions.get(1);
            try {
                return Integer.parseInt(monthText);
            } catch (NumberFormatException exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Copies into an ArrayList because Arrays.asList is fixed-size. An empty input gives a list
     * holding one empty string.
     */
    public static ArrayList<String> unpackOptions(String joinedOptions) {
        List<String> options = Arrays.asList(joinedOptions.split("\\s*" + optionsDelimiter + "\\s*"));
        return new ArrayList<>(options);
    }

    /**
     * Returns the first dash-separated field as an integer. The size check covers input made only
     * of delimiters, which splits into no parts.
     */
    public static Integer unpackYear(String joinedDate) {
        List<String> datePortions = Arrays.asList(joinedDate.split("\\s*" + monthYearDayDelimiter + "\\s*"));
        if (datePortions.size() > 0) {
            String yearText = datePortions.get(0);
            try {
                return Integer.parseInt(yearText);
            } catch (NumberFormatException exception) {
                return null;
            }
        }
        return null;
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public int getCondition() {
        return realmGet$condition();
    }

    public void setCondition(int condition) {
        realmSet$condition(condition);
    }

    public String getEditName() {
        return realmGet$editName();
    }

    public void setEditName(String editName) {
        realmSet$editName(editName);
    }

    public int getFactId() {
        return realmGet$factId();
    }

    public void setFactId(int factId) {
        realmSet$factId(factId);
    }

    public String getOptions() {
        return realmGet$options();
    }

    public void setOptions(String options) {
        realmSet$options(options);
    }

    public int getPersonaId() {
        return realmGet$personaId();
    }

    public void setPersonaId(int personaId) {
        realmSet$personaId(personaId);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public boolean isTrigger() {
        return realmGet$isTrigger();
    }

    public void setIsTrigger(boolean isTrigger) {
        realmSet$isTrigger(isTrigger);
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public void setFactVisible(boolean factVisible) {
        realmSet$factVisible(factVisible);
    }

    // Accessors that a generated proxy overrides; the class reads and writes its fields through them.
    public String realmGet$uniqueId() {
        return uniqueId;
    }

    public void realmSet$uniqueId(String value) {
        this.uniqueId = value;
    }

    public String realmGet$options() {
        return options;
    }

    public void realmSet$options(String value) {
        this.options = value;
    }

    public String realmGet$editName() {
        return editName;
    }

    public void realmSet$editName(String value) {
        this.editName = value;
    }

    public String realmGet$displayName() {
        return displayName;
    }

    public void realmSet$displayName(String value) {
        this.displayName = value;
    }

    public int realmGet$order() {
        return order;
    }

    public void realmSet$order(int value) {
        this.order = value;
    }

    public int realmGet$factId() {
        return factId;
    }

    public void realmSet$factId(int value) {
        this.factId = value;
    }

    public int realmGet$personaId() {
        return personaId;
    }

    public void realmSet$personaId(int value) {
        this.personaId = value;
    }

    public String realmGet$category() {
        return category;
    }

    public void realmSet$category(String value) {
        this.category = value;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String value) {
        this.type = value;
    }

    public boolean realmGet$factVisible() {
        return factVisible;
    }

    public void realmSet$factVisible(boolean value) {
        this.factVisible = value;
    }

    public boolean realmGet$isTrigger() {
        return isTrigger;
    }

    public void realmSet$isTrigger(boolean value) {
        this.isTrigger = value;
    }

    public int realmGet$condition() {
        return condition;
    }

    public void realmSet$condition(int value) {
        this.condition = value;
    }
}
