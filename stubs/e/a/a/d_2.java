// Stands in for the Amplitude analytics SDK (com.amplitude.api.Amplitude and its
// AmplitudeClient) under the obfuscated name e.a.a.d_2: events go nowhere, no network.
// a = Amplitude.getInstance, y = initialize, q = enableForegroundTracking, K = logEvent,
// d0 = setUserId, e0 = setUserId(id, startNewSession), f0 = setUserProperties,
// R = regenerateDeviceId, i0 = the opt-out switch.
package e.a.a;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {}

    /** Amplitude.getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    /** initialize */
    public d_2 y(Context context, String apiKey) {
        return this;
    }

    /** enableForegroundTracking */
    public d_2 q(Application application) {
        return this;
    }

    /** logEvent(type, properties, outOfSession) */
    public void K(String eventType, JSONObject eventProperties, boolean outOfSession) {
    }

    /** setUserId */
    public d_2 d0(String userId) {
        return this;
    }

    /** setUserId(userId, startNewSession) */
    public d_2 e0(String userId, boolean startNewSession) {
        return this;
    }

    /** setUserProperties */
    public void f0(JSONObject userProperties) {
    }

    /** regenerateDeviceId */
    public d_2 R() {
        return this;
    }

    /** setOptOut */
    public d_2 i0(boolean optOut) {
        return this;
    }
}
