/*
 * Stores one suggested connection as a Realm object and fills it from an API JSON object through
 * mapJson, which a caller runs on a model it already has. Mapping sets the sync status, the
 * icebreaker message with its sender and persona ids, and the icebreaker topics. When the JSON has
 * no icebreakerTypes object it sets the score fields instead, and it also stores a comma-joined
 * list of best jot ids. Storing persona ids opens the default Realm and reads the current user's
 * content settings from UserDataManager, so both must be usable before mapJson is called. Public
 * getters and setters forward to the realmGet$/realmSet$ accessors of the implemented proxy
 * interface.
 */
package com.hello.hello.models.realm;

import android.text.TextUtils;

import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.IcebreakerTopic;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RConnectionSuggestion extends RealmObject implements com_hello_hello_models_realm_RConnectionSuggestionRealmProxyInterface {

    /**
     * Written only by setMyAffinityRank; mapJson leaves it unchanged.
     */
    private int myAffinityRank;

    private int score;
    private int expressionId;
    private boolean incognito;
    private double compatibilityScore;
    private double personaScore;
    private double ageScore;
    private double distanceScore;
    /**
     * Topic network strings joined by CommonHelpers.joinList; set only when the JSON carries an
     * icebreakerType array.
     */
    private String icebreakerTypesValue;
    private int numMutualFriends;
    private int numMutualCommunities;
    private String icebreakerMessage;
    /**
     * Filled from the JSON "userId" key when a message is present. The separate userId field is
     * not set by mapJson.
     */
    private String icebreakerMessageSenderId;
    /**
     * Holds only the persona ids that pass the content filter in
     * setIcebreakerMessagePersonaIdsCSV, not the raw list from the JSON.
     */
    private String icebreakerMessagePersonaIdsCSV;
    /**
     * mapJson never sets this date; only realmSet$icebreakerMessageCreatedDate writes it.
     */
    private Date icebreakerMessageCreatedDate;
    /**
     * DeletionStatus short: DELETED when the stored message sender is the current user, otherwise
     * NONE after mapping.
     */
    private short syncStatusValue;

    /**
     * <ul>
     *     <li><b>True</b> - Indicates that this connection suggestion is an icebreaker.</li>
     *     <li><b>False</b> - Indicates that this connection suggestion is <b>not</b> an icebreaker.</li>
     * </ul>
     */
    private Boolean isIcebreaker;

    /**
     * Comma-joined jot ids from the bestJots array, read back as a list by getBestJots.
     */
    private String bestJotsCSV;

    /**
     * Exposed by getUserId but written only through realmSet$userId; mapJson stores the JSON
     * "userId" as the message sender instead.
     */
    private String userId;

    public RConnectionSuggestion() {
        // -1 matches the fallback mapJson uses for a missing expressionId, so an unmapped model
        // and one mapped without the key agree.
        this.setExpressionId(-1);
    }

    /**
     * Static method for mapping the json from the api since there are some additional subtleties that
     * needs to be handled. Specifically, handling values placed in the icebreaker type field.
     *
     * @param realmModel       The realm model to copy the data into.
     * @param connectionSuggestionJson The object that's sent over the wire as json. This will get mapped to
     *                         the realm object passed in.
     */
    public static void mapJson(RConnectionSuggestion realmModel, JSONObject connectionSuggestionJson) throws JSONException {

        // Starts each mapping at NONE, so a suggestion marked deleted earlier is revived unless
        // the sender check below marks it again.
        realmModel.setSyncStatus(DeletionStatus.NONE);

        realmModel.setScore(connectionSuggestionJson.optInt("score", 0));

        // isNull is true both for a missing key and for JSON null, so either case yields "" and
        // skips the message block.
        String message = connectionSuggestionJson.isNull("icebreakerMessage") ? "" : connectionSuggestionJson.optString("icebreakerMessage");

        if (message != null && message.length() > 0) {
            realmModel.setIcebreakerMessage(message);
            // Sender and persona ids are written only alongside a non-empty message. With no
            // message they keep any values from an earlier mapping.
            realmModel.setIcebreakerMessagePersonaIdsCSV(connectionSuggestionJson.optString("personaIds"));
            realmModel.setIcebreakerMessageSenderId(connectionSuggestionJson.optString("userId"));
        }

        // TextUtils.isEmpty also covers a null sender. The check reads the stored sender, so a
        // model that got the current user's message in an earlier mapping is marked DELETED again
        // even when this JSON carries no message.
        if(!TextUtils.isEmpty(realmModel.getIcebreakerMessageSenderId()) && realmModel.getIcebreakerMessageSenderId().equals(UserDataManager.getInstance().getUserId())) {
            // mark as deleted when the current user is the sender of the message
            realmModel.setSyncStatus(DeletionStatus.DELETED);
        }

        // -1 when absent, the same value the constructor sets.
        realmModel.setExpressionId(connectionSuggestionJson.optInt("expressionId", -1));
            realmModel.setIncognito(connectionSuggestionJson.optBoolean("incognito", false));

            JSONObject icebreakerTypes = connectionSuggestionJson.optJSONObject("icebreakerTypes");

            // There are three outcomes. An icebreakerType array marks an icebreaker and stores its
            // topics, and an icebreakerTypes object without that array gives false. No object at
            // all gives false and also writes the scores and mutual counts. Only that last case
            // touches the scores, so an icebreaker keeps any scores from an earlier mapping.
            if (icebreakerTypes != null) {

                JSONArray icebreakerTypesArray = icebreakerTypes.optJSONArray("icebreakerType");

                ArrayList<String> icebreakerTypesList = new ArrayList<>();

                if (icebreakerTypesArray != null) {
                    for (int i = 0; i < icebreakerTypesArray.length(); i++) {
                        // Each entry goes through IcebreakerTopic.valueOf, and the list keeps the
                        // topics' network strings in array order.
                        IcebreakerTopic topic = IcebreakerTopic.valueOf(icebreakerTypesArray.getString(i));
                        icebreakerTypesList.add(topic.getNetworkString());
                    }

                    // Set true even for an empty array, in which case the joined value comes from
                    // an empty list.
                    realmModel.setIsIcebreaker(true);
                    realmModel.setIcebreakerTypesValue(CommonHelpers.joinList(icebreakerTypesList));
                } else {

                    realmModel.setIsIcebreaker(false);
                }
            }
            else {

                realmModel.setIsIcebreaker(false);

                // Each missing numeric key defaults to 0.
                realmModel.setPersonaScore(connectionSuggestionJson.optDouble("personaScore", 0));
                realmModel.setDistanceScore(connectionSuggestionJson.optDouble("distanceScore", 0));
                realmModel.setAgeScore(connectionSuggestionJson.optDouble("ageScore", 0));
                realmModel.setCompatibilityScore(connectionSuggestionJson.optDouble("compatibilityScore", 0));
                realmModel.setNumMutualCommunities(connectionSuggestionJson.optInt("numMutualCommunities", 0));
                realmModel.setNumMutualFriends(connectionSuggestionJson.optInt("numMutualFriends", 0));
            }

        // A missing or empty array leaves the previous bestJotsCSV in place.
        JSONArray jotIdsArray = connectionSuggestionJson.optJSONArray("bestJots");
        if (jotIdsArray != null && jotIdsArray.length() > 0){
            String[] jotIds = new String[jotIdsArray.length()];
            for(int i = 0; i < jotIdsArray.length(); i++){
                // getJSONObject and getString throw JSONException for a non-object entry or a
                // missing jotId. That ends mapJson with the earlier fields already written. For
                // example, [{"jotId":"a"},{"jotId":"b"}] is stored as "a,b".
                JSONObject jotIdObject = jotIdsArray.getJSONObject(i);
                jotIds[i] = jotIdObject.getString("jotId");
            }
            realmModel.setBestJotsCSV(TextUtils.join(",", jotIds));
        }
    }

    //region Getters
    public ArrayList<String> getBestJots(){
        // Splits bestJotsCSV back into ids with CommonHelpers.splitCsvToList; what a null CSV
        // yields is decided by that helper.
        return  CommonHelpers.splitCsvToList(this.getBestJotsCSV());
    }

    public String getBestJotsCSV() {
        return realmGet$bestJotsCSV();
    }

    public int getExpressionId() {
        return realmGet$expressionId();
    }

    public String getIcebreakerMessage() {
        return realmGet$icebreakerMessage();
    }

    public String getIcebreakerMessageSenderId(){
        return realmGet$icebreakerMessageSenderId();
    }

    /**
     * A boxed Boolean that stays null until mapJson or setIsIcebreaker runs, so unboxing it before
     * then throws NullPointerException. Every mapJson call that gets past the icebreaker step sets
     * it.
     */
    public Boolean getIsIcebreaker() {
        return realmGet$isIcebreaker();
    }

    public int getNumMutualCommunities() {
        return realmGet$numMutualCommunities();
    }

    public int getNumMutualFriends() {
        return realmGet$numMutualFriends();
    }

    public String getUserId() {
        return realmGet$userId();
    }
    //endregion

    //region Setters
    public void setAgeScore(double ageScore) {
        this.realmSet$ageScore(ageScore);
    }

    public void setBestJotsCSV(String bestJotsCSV){
        this.realmSet$bestJotsCSV(bestJotsCSV);
    }

    public void setCompatibilityScore(double compatibilityScore) {
        this.realmSet$compatibilityScore(compatibilityScore);
    }

    public void setDistanceScore(double distanceScore) {
        this.realmSet$distanceScore(distanceScore);
    }

    public void setExpressionId(int expressionId) {
        this.realmSet$expressionId(expressionId);
    }

    public void setIcebreakerMessage(String icebreakerMessage){
        this.realmSet$icebreakerMessage(icebreakerMessage);}

    public void setIcebreakerMessagePersonaIdsCSV(String icebreakerMessagePersonaIdsCSV){
        // Parses the CSV into integers, then keeps only the ids the persona query returns for the
        // user's current mature and adult settings. For example, ids 3, 7 and 9 with a query
        // returning 3 and 9 store only 3 and 9.
        ArrayList<Integer> personaIds = CommonHelpers.parseIntegerList(icebreakerMessagePersonaIdsCSV);
        ArrayList<Integer> matchingPersonas = null;

        // try-with-resources closes this Realm instance even if the query throws; the instance is
        // opened on the caller's thread.
        try (Realm realm = Realm.getDefaultInstance()) {

            // Read at call time, so changing these settings later does not refilter ids that are
            // already stored.
            boolean isMature = UserDataManager.getInstance().isAllowMatureContent();
            boolean isAdult = UserDataManager.getInstance().isAllowAdultContent();

            matchingPersonas = RealmQueries.createForRealm(realm).findPersonaIdsIn(personaIds, isMature, isAdult);
        }

        // Stores the filtered list, not the argument passed in, so reading the CSV back can return
        // fewer ids than were given.
        this.realmSet$icebreakerMessagePersonaIdsCSV(CommonHelpers.joinList(matchingPersonas));
    }

    public void setIcebreakerMessageSenderId(String userId){
            this.realmSet$icebreakerMessageSenderId(userId);
    }

    public void setIcebreakerTypesValue(String icebreakerTypesValue) {
        this.realmSet$icebreakerTypesValue(icebreakerTypesValue);
    }

    public void setIncognito(boolean incognito) {
        this.realmSet$incognito(incognito);
    }

    public void setIsIcebreaker(Boolean isIcebreaker) {
        this.realmSet$isIcebreaker(isIcebreaker);
    }

    public void setMyAffinityRank(int rank){
        realmSet$myAffinityRank(rank);
    }

    public void setNumMutualCommunities(int numMutualCommunities) {
        this.realmSet$numMutualCommunities(numMutualCommunities);
    }

    public void setNumMutualFriends(int numMutualFriends) {
        this.realmSet$numMutualFriends(numMutualFriends);
    }

    public void setPersonaScore(double personaScore) {
        this.realmSet$personaScore(personaScore);
    }

    public void setScore(int score) {
        this.realmSet$score(score);
    }

    public void setSyncStatus(DeletionStatus syncStatus) {
        this.setSyncStatusValue(syncStatus.getStatus());
    }

    public void setSyncStatusValue(short syncStatusValue) {
        this.realmSet$syncStatusValue(syncStatusValue);
    }
    //endregion

    @Override
    public double realmGet$ageScore() {
        // Each public accessor forwards to one of these realmGet$/realmSet$ methods. Several
        // fields, such as the scores and incognito, have no public getter and are read only
        // through these methods.
        return ageScore;
    }

    @Override
    public String realmGet$bestJotsCSV() {
        return bestJotsCSV;
    }

    @Override
    public double realmGet$compatibilityScore() {
        return compatibilityScore;
    }

    @Override
    public double realmGet$distanceScore() {
        return distanceScore;
    }

    @Override
    public int realmGet$expressionId() {
        return expressionId;
    }

    @Override
    public String realmGet$icebreakerMessage() {
        return icebreakerMessage;
    }

    @Override
    public Date realmGet$icebreakerMessageCreatedDate() {
        return icebreakerMessageCreatedDate;
    }

    @Override
    public String realmGet$icebreakerMessagePersonaIdsCSV() {
        return icebreakerMessagePersonaIdsCSV;
    }

    @Override
    public String realmGet$icebreakerMessageSenderId() {
        return icebreakerMessageSenderId;
    }

    @Override
    public String realmGet$icebreakerTypesValue() {
        return icebreakerTypesValue;
    }

    @Override
    public boolean realmGet$incognito() {
        return incognito;
    }

    @Override
    public Boolean realmGet$isIcebreaker() {
        return isIcebreaker;
    }

    @Override
    public int realmGet$myAffinityRank() {
        return myAffinityRank;
    }

    @Override
    public int realmGet$numMutualCommunities() {
        return numMutualCommunities;
    }

    @Override
    public int realmGet$numMutualFriends() {
        return numMutualFriends;
    }

    @Override
    public double realmGet$personaScore() {
        return personaScore;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$ageScore(double value) {
        this.ageScore = value;
    }

    @Override
    public void realmSet$bestJotsCSV(String value) {
        this.bestJotsCSV = value;
    }

    @Override
    public void realmSet$compatibilityScore(double value) {
        this.compatibilityScore = value;
    }

    @Override
    public void realmSet$distanceScore(double value) {
        this.distanceScore = value;
    }

    @Override
    public void realmSet$expressionId(int value) {
        this.expressionId = value;
    }

    @Override
    public void realmSet$icebreakerMessage(String value) {
        this.icebreakerMessage = value;
    }

    @Override
    public void realmSet$icebreakerMessageCreatedDate(Date value) {
        this.icebreakerMessageCreatedDate = value;
    }

    @Override
    public void realmSet$icebreakerMessagePersonaIdsCSV(String value) {
        this.icebreakerMessagePersonaIdsCSV = value;
    }

    @Override
    public void realmSet$icebreakerMessageSenderId(String value) {
        this.icebreakerMessageSenderId = value;
    }

    @Override
    public void realmSet$icebreakerTypesValue(String value) {
        this.icebreakerTypesValue = value;
    }

    @Override
    public void realmSet$incognito(boolean value) {
        this.incognito = value;
    }

    @Override
    public void realmSet$isIcebreaker(Boolean value) {
        this.isIcebreaker = value;
    }

    @Override
    public void realmSet$myAffinityRank(int value) {
        this.myAffinityRank = value;
    }

    @Override
    public void realmSet$numMutualCommunities(int value) {
        this.numMutualCommunities = value;
    }

    @Override
    public void realmSet$numMutualFriends(int value) {
        this.numMutualFriends = value;
    }

    @Override
    public void realmSet$personaScore(double value) {
        this.personaScore = value;
    }

    @Override
    public void realmSet$score(int value) {
        this.score = value;
    }

    @Override
    public void realmSet$syncStatusValue(short value) {
        this.syncStatusValue = value;
    }

    @Override
    public void realmSet$userId(String value) {
        this.userId = value;
    }
}
