// Stands in for com.instabug.library.Instabug (Instabug bug-reporting SDK): keeps what the app
// tells it about the user and the look, reports nothing, no network.
package com.instabug.library;

import android.content.Context;

import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.model.Report;
import com.instabug.library.ui.onboarding.WelcomeMessage;
import com.instabug.library.visualusersteps.State;

public class Instabug {
    private static String userEmail;

    private Instabug() {}

    /** Instabug.Builder: starts the SDK with a token and invocation settings. */
    public static class Builder {
        public Builder(Context context, String token) {
        }

        public Builder setInvocationEvents(InstabugInvocationEvent... events) {
            return this;
        }

        public Builder setReproStepsState(State state) {
            return this;
        }

        public Builder setViewHierarchyState(Feature.State state) {
            return this;
        }

        public Builder setTrackingUserStepsState(Feature.State state) {
            return this;
        }

        public Builder setInAppMessagingState(Feature.State state) {
            return this;
        }

        public void build() {
        }
    }

    public static void identifyUser(String name, String email) {
        userEmail = email;
    }

    /** The email the user gave, as the app last identified them. */
    public static String getUserEmail() {
        return userEmail;
    }

    public static void setUserData(String data) {
    }

    public static void setWelcomeMessageState(WelcomeMessage.State state) {
    }

    public static void setColorTheme(InstabugColorTheme theme) {
    }

    public static void setPrimaryColor(int color) {
    }

    public static void setSessionProfilerState(Feature.State state) {
    }

    private static Report.OnReportCreatedListener submitHandler;

    public static void onReportSubmitHandler(Report.OnReportCreatedListener handler) {
        submitHandler = handler;
    }

    /** A report is submitted (BugReporting.submit) with the email the user gave in it. */
    public static void submitted(String email) {
        if (email != null && !email.isEmpty()) userEmail = email;
        if (submitHandler != null) submitHandler.onReportCreated(new Report());
    }
}
