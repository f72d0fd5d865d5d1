/*
 * Base for single-path Realtime Database listeners that turn each value snapshot into JSON for a
 * subclass's handleResponse. The constructor formats the path and binds a reference under the
 * session's Firebase URL; startListening and stopListening attach and detach this object. Each
 * snapshot is handed to Promise.runAsync through SnapshotDispatcher, and the outcome goes to the
 * optional RequestCallback: onSuccess after handleResponse returns, handleError on failure. When
 * credentials exist, auth failures trigger a background session restart, which re-attaches the
 * listener if it succeeds while listening is still set.
 */
package com.hello.hello.service.config.listeners;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.sync.SyncAuth;

import java.util.Locale;

import lombok.SneakyThrows;

import org.json.JSONObject;

public abstract class BaseRequest implements ValueEventListener
{
    private static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * May be null when built with the callback-less constructor; every use checks for null first.
     */
    private RequestCallback callback;
    protected DatabaseReference reference;
    private boolean listening = false;
    /**
     * Shared by handleError and the relogin callbacks; true while a session restart is in flight.
     */
    private boolean retrying = false;

    public BaseRequest(String queryFormat, Object... arguments)
    {
        buildReference(queryFormat, arguments);
    }

    public BaseRequest(RequestCallback callback, String queryFormat, Object... arguments)
    {

        this.callback = callback;
        buildReference(queryFormat, arguments);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError)
    {
        handleError(new TaskException(databaseError.getCode(), databaseError.getMessage(), databaseError.getDetails()));
    }

    @Override
    public void onDataChange(DataSnapshot snapshot)
    {
        // SnapshotDispatcher calls processSnapshot; its result feeds notifySuccess, and an
        // exception rethrown there is routed to handleError.
        Promise.runAsync(snapshot, new SnapshotDispatcher(this, snapshot))
                .listen(this::notifySuccess, this::handleError);
    }

    /**
     * previous is not read here; subclasses check the JSON they receive for null themselves.
     */
    private Object handleSnapshot(DataSnapshot snapshot, DataSnapshot previous) throws TaskException
    {
        JSONObject jsonObject = CommonHelpers.snapshotToJsonObject(snapshot);
        handleResponse(jsonObject);
        return null;
    }

    /** Parses the snapshot; a {@link TaskException} is rethrown undeclared. */
    @SneakyThrows
    public Object processSnapshot(DataSnapshot snapshot, DataSnapshot previous)
    {
        handleSnapshot(snapshot, previous);
        return null;
    }

    public abstract void handleResponse(JSONObject jsonObject) throws TaskException;

    private void notifySuccess(Object nothing)
    {
        // The continuation's null result is ignored; only the callback's presence matters.
        if (callback != null)
            callback.onSuccess();
    }

    public void detach()
    {
        reference.addListenerForSingleValueEvent(this);
    }

    /**
     * EXPIRED_TOKEN and INVALID_TOKEN fall through, so EXPIRED_TOKEN logs both token events and
     * INVALID_TOKEN logs one. All three codes then restart the session when credentials exist and
     * return without calling onFailure. The retrying flag allows only one restart at a time. Other
     * codes, or no credentials, reach callback.onFailure.
     */
    public void handleError(TaskException exception)
    {
        // reference is always set by this point, because both constructors call buildReference.
        Log.e(TAG, "in generic onError: " + reference.toString() + ", with fault of:" + exception);
        switch (exception.getErrorCode()) {
            case DatabaseError.EXPIRED_TOKEN:
                AppEvents.CloudEvents.logFirebaseLoginTokenExpired(UserDataManager.getInstance().hasCredentials());
                // fall through
            case DatabaseError.INVALID_TOKEN:
                AppEvents.CloudEvents.logFirebaseLoginInvalidToken(UserDataManager.getInstance().hasCredentials());
                // fall through
            case DatabaseError.PERMISSION_DENIED:
                if (UserDataManager.getInstance().hasCredentials()) {
                    if (!retrying) {
                        retrying = true;
                        SyncAuth.startSessionInBackground()
                                .onSuccess(v -> onReloginSuccess(v))
                                .onError(v -> onReloginError(v));
                    }
                    return;
                }
                break;
        }
        // Reached for non-auth codes, or for auth codes when no credentials exist; a subclass that
        // overrides handleError bypasses this path entirely.
        if (callback != null) {
            callback.onFailure(exception.logTo(TAG));
        }
    }

    /**
     * Calls addValueEventListener again only while listening. Both this and onReloginError clear
     * retrying, so a later auth error can start another restart.
     */
    private void onReloginSuccess(Void aVoid)
    {
        if (listening) {
            reference.addValueEventListener(this);
        }
        retrying = false;
    }

    private void onReloginError(TaskException exception)
    {
        AppEvents.CloudEvents.logFirebaseLoginPermissionDenied(UserDataManager.getInstance().hasCredentials());
        retrying = false;
    }

    /**
     * The listening flag keeps addValueEventListener or removeEventListener from being called twice
     * in a row.
     */
    public void startListening()
    {
        if (listening) return;
        listening = true;
        reference.addValueEventListener(this);
    }

    public void stopListening()
    {
        if (!listening) return;
        reference.removeEventListener(this);
        listening = false;
    }

    private void buildReference(String queryFormat, Object... arguments) {
        // Locale.US keeps number formatting stable across device locales; for example
        // "/userPrivate/%s/counter" with id u1 yields "/userPrivate/u1/counter", taken as a child
        // of the root at the session's Firebase URL.
        String collection = String.format(Locale.US, queryFormat, arguments);
        String firebaseUrl = SessionManager.getInstance().getFirebaseUrl();
        reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUrl).child(collection);
    }

    public interface RequestCallback
    {
        public void onFailure(TaskException e);
        public void onSuccess();
    }
}
