/*
 * Rewards granted on a level-up, parsed from JSON. "numCoins" is required, while the three arrays
 * are optional and leave their field null when absent, not empty.
 */
package com.hello.hello.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpRewardsInfo {

    long numCoins;

    String[] unlockedExpressions;

    int[] unlockedGiftIds;

    int[] unlockedFeatureIds;

    public LevelUpRewardsInfo() {
    }

    public static void mapJson(LevelUpRewardsInfo info, JSONObject json) throws JSONException {
        // getInt throws JSONException if "numCoins" is missing or not a number, and then no array
        // is parsed.
        info.setNumCoins(json.getInt("numCoins"));

        // The key read here is "unlockedExpression", in the singular; each entry is cast to
        // String, so an entry that is not a string throws ClassCastException.
        JSONArray expressions = json.optJSONArray("unlockedExpression");
        if (expressions != null) {
            int numExpressions = expressions.length();
            String[] expressionArray = new String[numExpressions];

            for (int i = 0; i < numExpressions; i++) {
                expressionArray[i] = (String) expressions.get(i);
            }

            info.setUnlockedExpressions(expressionArray);
        }

        JSONArray giftIds = json.optJSONArray("unlockedGift");
        if (giftIds != null) {
            int numGifts = giftIds.length();
            int[] giftIdArray = new int[numGifts];

            for (int i = 0; i < numGifts; i++) {
                // Gift ids are read as strings and then parsed, so both 7 and "7" give 7, while a
                // non-numeric entry throws NumberFormatException.
                giftIdArray[i] = Integer.parseInt(giftIds.getString(i));
            }

            info.setUnlockedGiftIds(giftIdArray);
        }

        JSONArray featureIds = json.optJSONArray("unlockedFeature");
        if (featureIds != null) {
            int numFeatures = featureIds.length();
            int[] featureIdArray = new int[numFeatures];

            for (int i = 0; i < numFeatures; i++) {
                // Feature ids are read with getInt directly, which throws JSONException for an
                // entry that cannot be read as a number.
                featureIdArray[i] = featureIds.getInt(i);
            }

            info.setUnlockedFeatureIds(featureIdArray);
        }
    }

    public long getNumCoins() {
        return numCoins;
    }

    public String[] getUnlockedExpressions() {
        return unlockedExpressions;
    }

    public int[] getUnlockedGiftIds() {
        return unlockedGiftIds;
    }

    public void setNumCoins(long numCoins) {
        this.numCoins = numCoins;
    }

    public void setUnlockedExpressions(String[] unlockedExpressions) {
        this.unlockedExpressions = unlockedExpressions;
    }

    public void setUnlockedFeatureIds(int[] unlockedFeatureIds) {
        this.unlockedFeatureIds = unlockedFeatureIds;
    }

    public void setUnlockedGiftIds(int[] unlockedGiftIds) {
        this.unlockedGiftIds = unlockedGiftIds;
    }
}
