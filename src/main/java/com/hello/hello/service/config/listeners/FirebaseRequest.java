/*
 * Base for child-event listeners on one database path, with session recovery on auth errors. The
 * constructor formats the path and binds the reference, and subscribe and unsubscribe add or
 * remove this listener; the listening flag makes repeat calls do nothing. On a token or permission
 * error with stored credentials, a new session starts in the background and the listener is
 * re-added on success if still listening. Any other outcome sends the error to onRequestFailed.
 */
package com.hello.hello.service.config.listeners;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.AppEvents.CloudEvents;
import com.hello.hello.service.config.DatabaseListener;
import com.hello.hello.service.sync.SyncAuth;

import java.util.Locale;

public abstract class FirebaseRequest extends DatabaseListener {
    /**
     * True between subscribe and unsubscribe; resubscribe checks it, so a request unsubscribed
     * during session renewal is not re-added, and a failed renewal clears it.
     */
    private boolean listening = false;

    public interface RequestCallback {
        void onRequestFailed(TaskException e);
        void onStateChanged(boolean on);
        void onRetry();
    }

    protected DatabaseReference reference;
    protected int attempts = 0;
    protected RequestCallback callback;

    public FirebaseRequest(RequestCallback callback, String path, Object... pathFormat) {
        this.callback = callback;
        bindFormattedPath(path, pathFormat);
    }

    @Override
    public void onDatabaseError(TaskException exception) {
        // Error codes EXPIRED_TOKEN, INVALID_TOKEN and PERMISSION_DENIED are retried with a new
        // session when credentials are present
        switch (exception.getErrorCode()) {
            // EXPIRED_TOKEN has no break: it logs the expired-token event, then the invalid-token
            // event, then reaches the PERMISSION_DENIED retry.
            case DatabaseError.EXPIRED_TOKEN:
                CloudEvents.logFirebaseLoginTokenExpired(UserDataManager.getInstance().hasCredentials());
            case DatabaseError.INVALID_TOKEN:
                CloudEvents.logFirebaseLoginInvalidToken(UserDataManager.getInstance().hasCredentials());
            case DatabaseError.PERMISSION_DENIED:
                // With credentials a new session is started and onRequestFailed is not called. If
                // the session fails, a log event is recorded, listening is reset and onRequestFailed is called.
                if (UserDataManager.getInstance().hasCredentials()) {
                    SyncAuth.startSessionInBackground()
                            .onSuccess(result -> resubscribe(result))
                            .onFailure(e -> {
                                CloudEvents.logFirebaseLoginPermissionDenied(UserDataManager.getInstance().hasCredentials());
                                listening = false;
                                callback.onRequestFailed(exception);
                            });
                    // Returning here leaves reporting to the failure handler, so onRequestFailed
                    // is not called twice.
                    return;
                }
        }

        // Reached for every other error code, and for the three auth codes when no credentials are
        // stored.
        callback.onRequestFailed(exception);
    }

    private void resubscribe(Void r) {
        if (listening) {
            reference.addChildEventListener(this);
        }
    }

    public DatabaseReference bindPath(String path) {
        String base = SessionManager.getInstance().getFirebaseUrl();
        reference = FirebaseDatabase.getInstance()
                .getReferenceFromUrl(base)
                .child(path);

        return reference;
    }

    public DatabaseReference bindFormattedPath(String path, Object... pathFormat) {
        // Locale.US keeps the formatting of the arguments independent of the device locale, so
        // numeric ids are written with ASCII digits.
        String formattedPath = String.format(Locale.US, path, pathFormat);
        return bindPath(formattedPath);
    }

    public void subscribe() {
        if (listening) {
            return;
        }
        reference.addChildEventListener(this);
        listening = true;
    }

    public void unsubscribe() {
        if (!listening) {
            return;
        }

        // An ArrayIndexOutOfBoundsException from removal is ignored so that listening is still
        // reset below.
        try {
            reference.removeEventListener(this);
        } catch (ArrayIndexOutOfBoundsException ignore) {}
        listening = false;
    }
}
