/*
 * Sends analytics events and user properties to CleverTap, Amplitude and Firebase, or only writes
 * them to the log in debug builds. The public helpers all lead into logEventInternal or
 * logEventNoParams, which share one gate. When DebugFlags reports debug and debugLogging is false,
 * events are only logged. Otherwise CleverTap receives only whitelisted events, while Amplitude
 * and Firebase receive every event, but only when debug is off. User identity and profile
 * properties use the same gate, and the static sets and alias map act as shared lookup tables for
 * these decisions.
 */
package com.hello.hello.service;

import android.os.Bundle;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.main.HelloApplication;
import com.instabug.library.Instabug;

import com.amplitude.api.Amplitude;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics is a class for logging analytics data. In debug mode, events are logged to the
 * console; otherwise they are sent to the analytics services.
 */
public class Analytics {
    private static final String TAG = "y";
    /**
     * Because this is false as declared, every `isDebugEnabled() && !debugLogging` test reduces to
     * the debug flag alone. Setting it true would let debug builds reach CleverTap, while
     * Amplitude and Firebase stay off because those branches test the debug flag directly.
     */
    private static final Boolean debugLogging = false;


    public static Map<String, String> propertyAliases = new HashMap<>();
    static {
        propertyAliases.put("userEmail", "Email");
        propertyAliases.put("userGender", "Gender");
    }

    /**
     * Lists the keys that setUserProperty forwards to CleverTap. Keys outside it still reach
     * Amplitude when debug is off. Matching is case-sensitive, so "country" would not match
     * "Country". setUserPropertyInt does not consult this set.
     */
    private static Set<String> userProperties = new HashSet<>(
            Arrays.asList(
                    "accountCreationDate",
                    "allowMatureContentEnabled",
                    "Country",
                    "enableHelloUpdateNotifications",
                    "firstName",
                    "Hlocale",
                    "level",
                    "numCoins",
                    "numPersonas",
                    "Persona2",
                    "Persona3",
                    "Persona4",
                    "Persona5",
                    "Persona6",
                    "userAge",
                    "userEmail",
                    "userGender",
                    "userPrimaryLanguage"
            ));
    /**
     * Lists the exact event names forwarded to CleverTap. Names starting with "Registration" or
     * "NavigateTo" are forwarded as well. Events outside both rules still go to Amplitude and
     * Firebase.
     */
    private static Set<String> knownEvents = new HashSet<>(
            Arrays.asList(
                    "StartSession",
                    "StartSessionFailed",
                    "EndSession",
                    "ApplicationDidEnterBackground",
                    "ApplicationDidEnterForeground",
                    "ApplicationDidFinishLaunching",
                    "BranchCampaign",
                    "BranchChannel",
                    "BackButtonHit",
                    "CommunityJoin",
                    "DailyKarmaPresented",
                    "DeleteAccount",
                    "DeeplinkClevertap",
                    "DeeplinkNotification",
                    "EnteredAppAsRegisteredUser",
                    "FirstTimeCommunityCreated",
                    "FirstTimeUserClevertap",
                    "InviteSent",
                    "JotCompose",
                    "LeveledUp",
                    "MilestoneReached",
                    "OnboardingNotificationExplored",
                    "OnboardingNotificationClicked",
                    "PersonaAdded",
                    "PersonaRemoved",
                    "PersonaListCategoryClicked",
                    "PersonaListSwitchToAlphabetical",
                    "PersonaListSwitchToCategory",
                    "PersonaListWhyFiveClicked",
                    "PersonaListTripleDotClicked",
                    "RateReviewModalChoose",
                    "RateReviewModalAction",
                    "RateReviewModalDisplayed",
                    "SplashScreenDisplayed",
                    "SplashScreenAPInvalidAlert",
                    "SplashScreenRegisterClicked",
                    "SplashScreenSignInClicked",
                    "SplashScreenSwipeToPage1",
                    "SplashScreenSwipeToPage2",
                    "SplashScreenSwipeToPage3",
                    "SplashScreenSwipeToPage4",
                    "TermsListLoaded",
                    "CommunityGuidelinesLoaded",
                    "CopyrightPolicyLoaded",
                    "PrivacyPolicyLoaded",
                    "TermsOfServiceLoaded",
                    "StandardsFaqLoaded",
                    "ThemeSelection",
                    "GuestModeFolioPopulated",
                    "GuestModeFolioPresented",
                    "GuestJoinModalClicked",
                    "GuestJoinModalShow",
                    "GuestModeJotClicked",
                    "GuestModeJotDetailsShown",
                    "GuestModeJotCommentClicked",
                    "GuestModeJotHeartClicked",
                    "GuestModeJotPersonasClicked",
                    "GuestModeJotPosterClicked",
                    "GuestModeJotRelationshipClicked",
                    "GuestModeJotTaggedUserClicked",
                    "GuestModeResumed",
                    "GuestModeScrolledToEnd",
                    "RegTransferToStagingSuccess",
                    "RegTransferToStagingFailure"
            ));

    // This converts the Java JSON parameter into an Android-friendly
    // bundle.
    private static Bundle toBundle(JSONObject object) {
        // Each key is typed by trying its value in order: an empty array, then an array whose
        // first element reads as a number, then any other array, then a number, then a string.
        // Values from logEventInternal are always Strings, so optJSONArray returns null for them.
        // A numeric string such as "3" becomes the double 3.0 through optDouble's coercion, while
        // "abc" gives NaN and ends up in putString.
        Bundle bundle = new Bundle();

        for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            JSONArray array = object.optJSONArray(key);
            Double doubleValue = object.optDouble(key);
            String stringValue = object.optString(key);
            if (array != null && array.length() <= 0) {
                //noinspection ZeroLengthArrayAllocation
                bundle.putStringArray(key, new String[0]);
            }
            else if (array != null && !Double.isNaN(array.optDouble(0))) {
                double[] doubleArray = new double[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    doubleArray[i] = array.optDouble(i);
                }
                bundle.putDoubleArray(key, doubleArray);
            }
            else if (array != null && array.optString(0) != null) {
                String[] stringArray = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    stringArray[i] = array.optString(i);
                }
                bundle.putStringArray(key, stringArray);
            }
            else if (!doubleValue.isNaN()) {
                bundle.putDouble(key, doubleValue);
            }
            else if (stringValue != null) {
                bundle.putString(key, stringValue);
            }
            else {
                Log.e(TAG, "unable to transform json to bundle " + key);
            }
        }

        return bundle;
    }

    /**
     * Prefixes the name and sends the message under the "error" key. For example, ("Sync",
     * "timeout") logs devEvent_Sync with {error: "timeout"}. Such names are not in knownEvents and
     * lack both CleverTap prefixes, so they reach only Amplitude and Firebase.
     */
    protected static void logDevEvent(String name, String message) {
        logEventWithParams("devEvent_" + name, "error", message);
    }

    /**
     * Logs an analytics event.
     * @param eventName Key for the event. Must be non-null.
     */
    protected static void logEvent(String eventName) {
        // Takes the no-parameter path as non-critical, so Amplitude receives a null property
        // object and Firebase a null Bundle.
        logEventNoParams(eventName, false);
    }

    /**
     * Log an analytics event with a variable number of parameters.
     * @param eventName Key for the event. Must be non-null.
     * @param parameters Alternating keys and values.
     */
    protected static void logEventWithParams(String eventName, Object... parameters) {
        // Validation of pairing and nulls happens in logEventInternal, before anything is sent or
        // printed.
        logEventInternal(false, eventName, parameters);
    }

    /**
     * Logs an event with alternating key/value parameters to CleverTap and the other
     * analytics services.
     */
    private static void logEventInternal(boolean critical, String eventName, Object... parameters) {
        // An odd count would leave a key without a value. For example, ("a", 1, "b") throws before
        // anything is logged.
        if (parameters.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of arguments.");
        }

        JSONObject object = new JSONObject(); //used for logging
        Map<String, Object> clmap = new HashMap<>();
        // Each pair is turned into text with String.valueOf, so numbers and booleans reach every
        // service as strings. For example, ("count", 3) becomes "count" -> "3" in both the map and
        // the JSON object.
        for (int i = 0; i < parameters.length; i += 2) {
            final String key = String.valueOf(parameters[i]);
            final Object value = parameters[i + 1];
            // String.valueOf turns null into the text "null", so the check must use the raw array
            // entries. The converted key and value serve only the error message.
            if (parameters[i] == null || parameters[i + 1] == null) {
                throw new IllegalArgumentException(String.format("Null key(%s) or value(%s)", key, String.valueOf(value)));
            }
            // clmap is filled before the JSON object. If put throws, that pair stays in the
            // CleverTap map but is absent from what Amplitude and Firebase receive.
            try {
                clmap.put(String.valueOf(parameters[i]), String.valueOf(parameters[i + 1]));
                object.put(String.valueOf(parameters[i]), String.valueOf(parameters[i + 1]));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

        }

        // Debug builds stop here with a single log line, and no service is called.
        if (DebugFlags.isDebugEnabled() && !debugLogging) {
            Log.e(TAG, eventName + ": " + object.toString());
        } else {
            //Clevertap
            if (knownEvents.contains(eventName) ||
                    eventName.startsWith("Registration") ||
                    eventName.startsWith("NavigateTo")) {
                CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(HelloApplication.getInstance());
                if (cleverTapAPI != null) {
                    cleverTapAPI.pushEvent(eventName, clmap);
                }
            }
            // With debug on, this point is reached only if debugLogging is true, and this check
            // still keeps Amplitude and Firebase to non-debug builds. The critical flag affects
            // only Amplitude; Firebase gets the same values converted to a Bundle.
            if (!DebugFlags.isDebugEnabled()) {
                Amplitude.getInstance().logEvent(eventName, object, critical);
                final Bundle bundle = toBundle(object);
                FirebaseAnalytics.getInstance(HelloApplication.getInstance()).logEvent(eventName, bundle);
            }
        }
    }

    /**
     * Logs an analytics event that contains no parameters.
     * @param eventName Key for the event. Must be non-null.
     */
    protected static void logEventNoParams(String eventName, boolean critical) {
        // Uses the same gate and whitelist as logEventInternal, but pushes the event to CleverTap
        // without a property map.
        if (DebugFlags.isDebugEnabled() && !debugLogging) {
            Log.e(TAG, eventName + "");
        } else {
            //Clevertap
            if (knownEvents.contains(eventName) ||
                    eventName.startsWith("Registration") ||
                    eventName.startsWith("NavigateTo")) {
                CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(HelloApplication.getInstance());
                if (cleverTapAPI != null) {
                    cleverTapAPI.pushEvent(eventName);
                }
            }
            if (!DebugFlags.isDebugEnabled()) {
                Amplitude.getInstance().logEvent(eventName, null, critical);
                FirebaseAnalytics.getInstance(HelloApplication.getInstance()).logEvent(eventName, null);
            }
        }
    }

    /**
     * Logs an event with parameters, passing the critical flag to the event tracker.
     * @param eventName Key for the event. Must be non-null.
     * @param parameters Alternating keys and values.
     */
    protected static void logCriticalEvent(String eventName, Object... parameters) {
        // Differs from logEventWithParams only in the critical flag, which only Amplitude
        // receives.
        logEventInternal(true, eventName, parameters);
    }

    /**
     * Sets the user's identity in the analytics, crash reporting and feedback services.
     * @param userId The user's id.
     */
    protected static void setUserIdentity(String userId) {
        // Debug builds leave before any service learns the user id.
        if (DebugFlags.isDebugEnabled() && !debugLogging) {
            return;
        }

        // With debugLogging false, reaching this line implies debug is off, so the block runs on
        // every such call.
        if (debugLogging || !DebugFlags.isDebugEnabled()) {
            Map<String, Object> clmap = new HashMap<>();
            clmap.put("Identity", userId);
            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(HelloApplication.getInstance());
            if (cleverTapAPI != null) {
                cleverTapAPI.onUserLogin(clmap);
            }
        }

        // Crashlytics, Amplitude and Instabug are given the id only outside debug builds.
        if (!DebugFlags.isDebugEnabled()) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
            Amplitude.getInstance().setUserId(userId);
            Amplitude.getInstance().i0(false);
            // Instabug gets "First Last (id)", for example "Ann Lee (42)", only when
            // UserDataManager already holds both names. Otherwise it gets the bare id, so the
            // names must be stored before this call to appear.
            if (UserDataManager.getInstance().getFirstName() != null && UserDataManager.getInstance().getLastName() != null) {
                Instabug.setUserData(UserDataManager.getInstance().getFirstName() + " " + UserDataManager.getInstance().getLastName()  + " (" + userId + ")");
            } else {
                Instabug.setUserData(userId);
            }
        }
    }

    /**
     * Sets a user property value.
     * @param key The property name.
     * @param value The property value.
     */
    protected static void setUserProperty(String key, String value) {
        // Debug builds only print the key and value.
        if (DebugFlags.isDebugEnabled() && !debugLogging) {
            Log.e(TAG, key + ": " + value);
        } else {
            Map<String, Object> clmap = new HashMap<>();
            // Only whitelisted keys are pushed to CleverTap, together with the alias key when one
            // exists. For example, "userGender" = "f" pushes {userGender: f, Gender: f}. Other
            // keys make no CleverTap call at all.
            if (userProperties.contains(key)) {
                clmap.put(key, value);
                if (propertyAliases.containsKey(key)) {
                    clmap.put(propertyAliases.get(key), value);
                }

                CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(HelloApplication.getInstance());
                if (cleverTapAPI != null) {
                    cleverTapAPI.pushProfile(clmap);
                }
            }

            // Amplitude receives every key, whitelisted or not, one property per call, and only
            // outside debug builds. If put throws, an empty object is still sent.
            if (!DebugFlags.isDebugEnabled()) {
                JSONObject object = new JSONObject();

                try {
                    object.put(key, value);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                Amplitude.getInstance().setUserProperties(object);
            }
        }
    }

    /**
     * Sets an Integer user property value.
     * @param key The property name.
     * @param value The property value.
     */
    protected static void setUserPropertyInt(String key, Integer value) {
        // Unlike setUserProperty, this method uses no whitelist and no alias: any key is pushed to
        // CleverTap, and the Integer keeps its numeric type in both services.
        if (DebugFlags.isDebugEnabled() && !debugLogging) {
            Log.e(TAG, key + ": " + value);
        } else {
            Map<String, Object> clmap = new HashMap<>();
            clmap.put(key, value);
            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(HelloApplication.getInstance());
            if (cleverTapAPI != null) {
                cleverTapAPI.pushProfile(clmap);
            }

            if (!DebugFlags.isDebugEnabled()) {
                JSONObject object = new JSONObject();
                try {
                    object.put(key, value);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                Amplitude.getInstance().setUserProperties(object);
            }
        }
    }

    /**
     * Maps true to "Success" and false to "Failure". Unboxing makes a null argument throw
     * NullPointerException.
     */
    protected static String toSuccessString(Boolean value) {
        if (value) {
            return "Success";
        } else {
            return "Failure";
        }
    }
}
