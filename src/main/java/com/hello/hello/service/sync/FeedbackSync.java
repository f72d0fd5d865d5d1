/*
 * Collects device, OS, app, locale and Play Services details into a JSONObject and sends it with
 * the user's feedback message through MiscRequests.createFeedback. It resolves with the raw JSON
 * response.
 */
package com.hello.hello.service.sync;

import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.api.MiscRequests;

import java.util.HashMap;

import org.json.JSONObject;

class FeedbackSync extends RequestHelpers {
    private static final String TAG = SyncAuth.class.getSimpleName();

    static Promise<JSONObject> getFeedbackSendInfo(String message) {
        final Trace trace = FirebasePerformance.startTrace("syncFeedbackSendInfo");

        // Load all the app, device, and locale information
        HashMap<String, Object> map = new HashMap<>();
        map.put("DEVICE.BRAND", Build.BRAND);
        map.put("DEVICE.MODEL", Build.MODEL);
        map.put("DEVICE.MANUFACTURER", Build.MANUFACTURER);
        map.put("OS.VERSION.RELEASE", Build.VERSION.RELEASE);
        map.put("OS.VERSION.SDK.NUMBER", Build.VERSION.SDK_INT);
        // The app version code, application id and version name are fixed literals here, not read
        // from the running package.
        map.put("APP.VERSION.CODE", 6504);
        map.put("APP.APPLICATION_ID", "example.chat.app");
        map.put("APP.VERSION.NAME", "android.3.1.0d");
        // Stays "UNKNOWN" below API 21, where toLanguageTag is unavailable.
        String locale = "UNKNOWN";
        // API 24 and up takes the first entry of the configuration's locale list. API 21 to 23
        // read the single locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = HelloApplication.getInstance().getResources().getConfiguration().getLocales().get(0).toLanguageTag();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locale = HelloApplication.getInstance().getResources().getConfiguration().locale.toLanguageTag();
        }
        map.put("LOCALE.NAME", locale);
        map.put("LOCALE.LANGUAGE", LocaleUtils.getCurrentLocale().getLocale().getDisplayLanguage());
        map.put("LOCALE.COUNTRY", LocaleUtils.getCurrentLocale().name());
        map.put("PLAY.SERVICES.VERSION", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        // Convert to JSONObject
        JSONObject data = new JSONObject(map);

        // Execute the api request.
        final Promise<JSONObject> promise = requestJson(new MiscRequests().createFeedback(data, message));
        trace.stop();
        return promise;
    }
}
