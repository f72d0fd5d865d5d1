package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.LocationAutocompletionInfo;
import com.hello.hello.service.api.MiscRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Location searches for the location pickers: by name through /location/autocomplete, and by
 * coordinates (integer millionths of a degree, longitude first) through /location/reversegeocode.
 */
public class LocationSearchRequests extends RequestHelpers {

    /**
     * Resolves with the found locations, id to name, in the order of the response.
     */
    public static Promise<LinkedHashMap<String, String>> searchByName(String query) {
        return requestJson(new MiscRequests().autocompleteLocation(query))
                .then(LocationSearchRequests::parseLocations);
    }

    public static Promise<LinkedHashMap<String, String>> searchLocations(String query) {
        return searchByName(query);
    }

    /**
     * Resolves with the location nearest to the point.
     */
    public static Promise<LocationAutocompletionInfo> searchByCoordinates(int lonE6, int latE6) {
        return requestJson(new MiscRequests().reverseGeocode(latE6, lonE6))
                .then(LocationSearchRequests::parseLocation);
    }

    public static Promise<LocationAutocompletionInfo> findLocationByCoordinates(int lonE6, int latE6) {
        return searchByCoordinates(lonE6, latE6);
    }

    static LinkedHashMap<String, String> parseLocations(JSONObject json) throws TaskException {
        LinkedHashMap<String, String> locations = new LinkedHashMap<>();
        JSONArray array = json.optJSONArray("location");
        if (array == null)
            throw new TaskException("No <location> list in response", "Response", json.toString());
        for (int i = 0; i < array.length(); i++) {
            JSONObject location = array.optJSONObject(i);
            if (location != null && location.has("id"))
                locations.put(location.optString("id"), location.optString("name"));
        }
        return locations;
    }

    /**
     * The location is the response itself when it has an id, else the first of its list.
     */
    static LocationAutocompletionInfo parseLocation(JSONObject json) throws TaskException {
        JSONObject location = json.has("id") ? json : null;
        JSONArray array = json.optJSONArray("location");
        if (location == null && array != null)
            location = array.optJSONObject(0);
        if (location == null || location.optString("id", "").isEmpty())
            throw new TaskException("No location in response", "Response", json.toString());
        return new LocationAutocompletionInfo(location.optString("id"), location.optString("name"));
    }
}
