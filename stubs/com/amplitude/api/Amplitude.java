// Stands in for com.amplitude.api.Amplitude (Amplitude analytics SDK): hands out the one client.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    private Amplitude() {}

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
