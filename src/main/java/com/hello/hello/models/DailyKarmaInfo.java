/*
 * Records one daily karma award as a Realm object: kp awarded, KpProgressInfo snapshots before and
 * after, an optional time string, and two lists of per-activity numbers. mapJson builds the whole
 * graph from a JSON object using the given Realm: the two KpProgressInfo children and every list
 * element are created with realm.createObject, so the call must run inside a write transaction on
 * that Realm. Both lists are built from the same "awardedKpComponent" array, one from each
 * element's "count" and the other from its "increment". Getters and setters forward to the
 * realmGet$/realmSet$ methods, which a Realm proxy subclass can override.
 */
package com.hello.hello.models;

import com.hello.hello.models.realm.RActivityTypeIntegerModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_hello_hello_models_DailyKarmaInfoRealmProxyInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyKarmaInfo extends RealmObject implements Modal, com_hello_hello_models_DailyKarmaInfoRealmProxyInterface {
    private Long awardedKp;
    private KpProgressInfo kpBefore;
    private KpProgressInfo kpAfter;
    /**
     * Stays null unless the JSON carries a non-empty "currentTime" string.
     */
    private String currentTime;
    /**
     * Both lists hold activityType/count pairs; this one takes the count from "count", the next
     * one from "increment".
     */
    private RealmList<RActivityTypeIntegerModel> activityTypeIntegerMap;
    private RealmList<RActivityTypeIntegerModel> activityTypeIncrementMap;

    /**
     * Lets a Realm-generated proxy attach to its database context; a plain new instance skips the
     * cast.
     */
    public DailyKarmaInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * "awardedKp", "kpBefore" and "kpAfter" are required: getLong and getJSONObject throw
     * JSONException when any is missing, leaving the instance partly filled, since awardedKp is
     * set first.
     */
    public static void mapJson(DailyKarmaInfo dailyKarmaInfo, JSONObject json, Realm realm) throws JSONException {
        dailyKarmaInfo.setAwardedKp(json.getLong("awardedKp"));

        JSONObject kpBeforeJson = json.getJSONObject("kpBefore");
        // createObject adds a managed KpProgressInfo to the realm before it is filled, so a
        // JSONException from KpProgressInfo.mapJson leaves that object in the realm.
        KpProgressInfo kpBefore = realm.createObject(KpProgressInfo.class);
        KpProgressInfo.mapJson(kpBefore, kpBeforeJson);
        dailyKarmaInfo.setKpBefore(kpBefore);

        JSONObject kpAfterJson = json.getJSONObject("kpAfter");
        KpProgressInfo kpAfter = realm.createObject(KpProgressInfo.class);
        KpProgressInfo.mapJson(kpAfter, kpAfterJson);
        dailyKarmaInfo.setKpAfter(kpAfter);

        // optString yields "" when the key is absent, so the check skips both a missing and an
        // empty value and keeps any earlier currentTime.
        String currentTime = json.optString("currentTime");
        if (currentTime != null && !currentTime.equals("")) {
            dailyKarmaInfo.setCurrentTime(json.optString("currentTime"));
        }

        // Without this key the two lists are left untouched, which on a fresh object means null.
        if (json.has("awardedKpComponent")) {
            // A fresh unmanaged RealmList is passed in for each list; the setter fills it and then
            // stores it as the field.
            RealmList<RActivityTypeIntegerModel> rActivityTypeIntegerMap = new RealmList<RActivityTypeIntegerModel>();
            dailyKarmaInfo.setActivityTypeIntegerMap(json.getJSONArray("awardedKpComponent"), realm, rActivityTypeIntegerMap);
            RealmList<RActivityTypeIntegerModel> rActivityTypeIncrementMap = new RealmList<RActivityTypeIntegerModel>();
            dailyKarmaInfo.setActivityTypeIncrementMap(json.getJSONArray("awardedKpComponent"), realm, rActivityTypeIncrementMap);
        }
    }

    public RealmList<RActivityTypeIntegerModel> getActivityTypeIncrementMap() {
        return realmGet$activityTypeIncrementMap();
    }

    public RealmList<RActivityTypeIntegerModel> getActivityTypeIntegerMap() {
        return realmGet$activityTypeIntegerMap();
    }

    public Long getAwardedKp() {
        return realmGet$awardedKp();
    }

    public KpProgressInfo getKpAfter() {
        return realmGet$kpAfter();
    }

    public KpProgressInfo getKpBefore() {
        return realmGet$kpBefore();
    }

    /**
     * Builds one RActivityTypeIncrementMap entry per array element that has both "activityType"
     * and "increment"; elements lacking either key are skipped. A JSONException on one element,
     * such as a non-object element or a non-numeric "increment", is printed and the loop moves on.
     * Example: [{"activityType":"A","count":3,"increment":1},{"activityType":"B","count":2}] gives
     * A→1 here, while setActivityTypeIntegerMap gives A→3 and B→2.
     */
    public void setActivityTypeIncrementMap(JSONArray jsonArray, Realm realm, RealmList<RActivityTypeIntegerModel> rActivityTypeIntegerMap) {
        for(int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("activityType") && jsonObject.has("increment")) {
                    String name = jsonObject.getString("activityType");
                    Integer count = jsonObject.getInt("increment");
                    // The name and number are read before createObject, so an element whose value
                    // fails to parse adds no object to the realm.
                    RActivityTypeIntegerModel rActivityTypeIntegerModel = realm.createObject(RActivityTypeIntegerModel.class);
                    rActivityTypeIntegerModel.setActivityType(name);
                    rActivityTypeIntegerModel.setCount(count);
                    rActivityTypeIntegerMap.add(rActivityTypeIntegerModel);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Replaces the previous list with the one just filled, including when no element matched
        // and it is empty.
        realmSet$activityTypeIncrementMap(rActivityTypeIntegerMap);
    }

    /**
     * Same loop as setActivityTypeIncrementMap but keyed on "count"; elements without
     * "activityType" and "count" are skipped and per-element JSONExceptions are printed, not
     * thrown.
     */
    public void setActivityTypeIntegerMap(JSONArray jsonArray, Realm realm, RealmList<RActivityTypeIntegerModel> rActivityTypeIntegerMap) {
        for(int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("activityType") && jsonObject.has("count")) {
                    String name = jsonObject.getString("activityType");
                    Integer count = jsonObject.getInt("count");
                    RActivityTypeIntegerModel rActivityTypeIntegerModel = realm.createObject(RActivityTypeIntegerModel.class);
                    rActivityTypeIntegerModel.setActivityType(name);
                    rActivityTypeIntegerModel.setCount(count);
                    rActivityTypeIntegerMap.add(rActivityTypeIntegerModel);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        realmSet$activityTypeIntegerMap(rActivityTypeIntegerMap);
    }

    public void setAwardedKp(Long awardedKp) {
        realmSet$awardedKp(awardedKp);
    }

    public void setCurrentTime(String currentTime) {
        realmSet$currentTime(currentTime);
    }

    public void setKpAfter(KpProgressInfo kpAfter) {
        realmSet$kpAfter(kpAfter);
    }

    public void setKpBefore(KpProgressInfo kpBefore) {
        realmSet$kpBefore(kpBefore);
    }

    /**
     * Field reads here serve unmanaged instances; a managed proxy overrides these to read from the
     * database.
     */
    @Override
    public RealmList<RActivityTypeIntegerModel> realmGet$activityTypeIncrementMap() {
        return activityTypeIncrementMap;
    }

    @Override
    public RealmList<RActivityTypeIntegerModel> realmGet$activityTypeIntegerMap() {
        return activityTypeIntegerMap;
    }

    @Override
    public Long realmGet$awardedKp() {
        return awardedKp;
    }

    @Override
    public String realmGet$currentTime() {
        return currentTime;
    }

    @Override
    public KpProgressInfo realmGet$kpAfter() {
        return kpAfter;
    }

    @Override
    public KpProgressInfo realmGet$kpBefore() {
        return kpBefore;
    }

    @Override
    public void realmSet$activityTypeIncrementMap(RealmList<RActivityTypeIntegerModel> value) {
        activityTypeIncrementMap = value;
    }

    @Override
    public void realmSet$activityTypeIntegerMap(RealmList<RActivityTypeIntegerModel> value) {
        activityTypeIntegerMap = value;
    }

    @Override
    public void realmSet$awardedKp(Long value) {
        awardedKp = value;
    }

    @Override
    public void realmSet$currentTime(String value) {
        currentTime = value;
    }

    @Override
    public void realmSet$kpAfter(KpProgressInfo value) {
        kpAfter = value;
    }

    @Override
    public void realmSet$kpBefore(KpProgressInfo value) {
        kpBefore = value;
    }
}
