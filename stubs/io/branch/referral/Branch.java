// Stands in for io.branch.referral.Branch (Branch deep-linking SDK): there is no Branch server
// here, so every session opens as one that did not come from a Branch link. z keeps its obfuscated
// name: its one call (z() after getAutoInstance) doesn't show which switch it is (enableLogging or
// enableTestMode, say).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    /** Hears the outcome of a session start. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    Branch() {}

    public static Branch getAutoInstance(Context context) {
        return INSTANCE;
    }

    public static void z() {
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    /** Branch.InitSessionBuilder */
    public static class InitSessionBuilder {
        private BranchReferralInitListener callback;

        InitSessionBuilder() {}

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            return this;
        }

        public void init() {
            finish();
        }

        public void reInit() {
            finish();
        }

        /** The callback hears of a session with no referring link, on the main thread. */
        private void finish() {
            BranchReferralInitListener listener = callback;
            if (listener == null) return;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(new JSONObject(), null));
        }
    }
}
