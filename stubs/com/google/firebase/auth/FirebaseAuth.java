// Stands in for com.google.firebase.auth.FirebaseAuth (Firebase Auth): custom-token sign-in, which
// succeeds for any non-empty token; no network.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** The outcome of a sign-in (Task<AuthResult>). */
    public static final class SignInTask {
        private final Exception exception;

        SignInTask(Exception exception) {
            this.exception = exception;
        }

        /** The listener runs on the main thread. */
        public SignInTask addOnCompleteListener(OnCompleteListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }

        public boolean isSuccessful() {
            return exception == null;
        }

        public Exception getException() {
            return exception;
        }
    }

    /** OnCompleteListener of a sign-in. */
    public interface OnCompleteListener {
        void onComplete(SignInTask task);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public SignInTask signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return new SignInTask(new IllegalArgumentException("Given String is empty or null"));
        }
        return new SignInTask(null);
    }
}
