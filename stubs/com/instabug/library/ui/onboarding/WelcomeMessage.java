// Stands in for com.instabug.library.ui.onboarding.WelcomeMessage (Instabug SDK).
package com.instabug.library.ui.onboarding;

public class WelcomeMessage {
    public enum State {
        DISABLED
    }
}
