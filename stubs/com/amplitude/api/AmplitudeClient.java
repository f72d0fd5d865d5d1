// Stands in for com.amplitude.api.AmplitudeClient (Amplitude analytics SDK): events go nowhere,
// no network. i0 keeps its obfuscated name: its one call (i0(false) after setUserId) doesn't show
// which switch it is.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class AmplitudeClient {
    AmplitudeClient() {}

    public AmplitudeClient initialize(Context context, String apiKey) {
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public void logEvent(String eventType, JSONObject eventProperties, boolean outOfSession) {
    }

    public AmplitudeClient setUserId(String userId) {
        return this;
    }

    public AmplitudeClient setUserId(String userId, boolean startNewSession) {
        return this;
    }

    public void setUserProperties(JSONObject userProperties) {
    }

    public AmplitudeClient regenerateDeviceId() {
        return this;
    }

    public AmplitudeClient i0(boolean enabled) {
        return this;
    }
}
