/*
 * Holds the process-wide session settings and clears local data on logout. A single instance,
 * created on first request, keeps a private SharedPreferences file with the API URL, Firebase base
 * path, image bucket and two flags. It also lazily creates one ApiClient and one Realm. The API
 * URL drives the rest: isProduction and isStaging read it, and the Firebase path and image bucket
 * suffixes are chosen from their answers. Logout and the three clearing methods each run a Realm
 * transaction through RealmTransactor and log a TaskException rather than throw it.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RAchievementProgress;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCommunityMember;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.models.realm.RUserPersonaDetails;
import com.hello.hello.service.realm.RealmTransactor;
import com.hello.hello.service.realm.RealmUtils;
import com.hello.hello.service.sync.AssetSyncManager;
import com.hello.hello.service.sync.SyncState;

import com.amplitude.api.Amplitude;

import io.realm.Realm;

public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();

    /**
     * Name of the private SharedPreferences file; the keys below are entries inside it.
     */
    private static final String DATA_STORE_KEY = "DATA_STORE_KEY";

    private static final String API_URL_KEY = "API_URL";
    private static final String FIREBASE_BASE_PATH_KEY = "firebaseBasePath";
    private static final String IMAGE_UPLOAD_BUCKET = "imageUploadStorageBucket";
    private static final String X_LANGUAGE_COMMENTING = "isXLangCommentingAllowed";
    private static final String IS_FIREBASE_ENABLED = "isFirebaseEnabled";

    private SharedPreferences prefs;
    private static SessionManager instance;

    /**
     * Created lazily by initUserStore and reused for the life of the process; logout clears its
     * caches but keeps the object.
     */
    private ApiClient userStore;
    /**
     * Opened by getRealm on first use, then returned to every caller.
     */
    private Realm realm;

    /**
     * Private so that all access goes through getInstanceFor; the preferences come from whatever
     * context the first caller passes.
     */
    private SessionManager(Context context){
        this.prefs = context.getSharedPreferences(DATA_STORE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Runs the user-data clearing transaction; a failure is only logged, so logout goes on with
     * its remaining steps.
     */
    private void clearUserRealmObjects() {
        try {
            RealmTransactor.create()
                    .executeTransaction(RealmTaskOne.INSTANCE);
        } catch (TaskException e) {
            Log.e(TAG, "Error clearing user related realm objects", e);
        }
    }

    /**
     * Uses the application context, so callers without a context of their own can reach the
     * singleton.
     */
    public static synchronized SessionManager getInstance() {
        return getInstanceFor(HelloApplication.getInstance());
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument. Synchronized so two threads cannot each create an instance.
     */
    public static synchronized SessionManager getInstanceFor(Context context){
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * With keepUserData true, cached user content is removed and only sync dates are reset,
     * leaving login data and the rest of the Realm. With false, login data is cleared, the whole
     * Realm is emptied and the full sync state is reset. Both paths then regenerate the analytics
     * device id and clear its user id, clear the API client's caches, reset in-memory user data
     * and delete the FCM token, so a later login starts without the previous push registration.
     */
    public synchronized void logout(boolean keepUserData){
        if(keepUserData) {
            clearUserRealmObjects();
            SyncState.getInstance().resetSyncDates();
        } else {
            UserPreferences.getInstance().clearLoginData();
            clearRealmDb();
            SyncState.getInstance().resetSyncState();
        }
        Amplitude.getInstance().regenerateDeviceId().setUserId(null, true);
        getUserStore().clearCaches();
        UserDataManager.getInstance().resetUserData();
        FirebaseMessaging.getInstance().deleteToken();
    }

    /**
     * Purges rows whose sync status is the deleted status; errors are logged and the method
     * returns normally.
     */
    public void clearDeletedRealmObjects() {
        try {
            RealmTransactor.create()
                    .executeTransaction(RealmTaskTwo.INSTANCE);
        } catch (TaskException e) {
            Log.e(TAG, "Error clearing realm objects with deleted status", e);
        }
    }

    /**
     * Wipes the local database in one transaction; logout calls it when user data is not kept.
     */
    public void clearRealmDb() {
        try {
            RealmTransactor.create()
                    .executeTransaction(RealmTaskThree.INSTANCE);
        } catch (TaskException e) {
            Log.e(TAG, "Error clearing Realm DB", e);
        }
    }

    /**
     * A stored URL always wins; the build type only picks the default used when none has been
     * saved.
     */
    public synchronized String getApiUrl() {
        String defaultUrl = DebugFlags.isProductionBuild()
                ? "https://m.app.example"
                : "https://frontend-app-staging.us.app.example";
        return prefs.getString(API_URL_KEY, defaultUrl);
    }

    public synchronized String getFirebasePath() {
        // Starts from the stored base path, or backend/ when none is stored, then appends an
        // environment segment. With no stored base in production the result is backend/prod.
        StringBuilder firebasePath = new StringBuilder().append(prefs.getString(FIREBASE_BASE_PATH_KEY, "backend/"));
        if (isProduction()) {
            firebasePath.append("prod");
        } else if (isStaging()){
            firebasePath.append("staging");
        } else {
            // Developer sandboxes each have their own Firebase path
            switch (getApiUrl()) {
                // An API URL matching neither sandbox case appends nothing, leaving only the base
                // path.
                case "https://alice-sandbox-dev.app.example":
                    firebasePath.append("dev/alice-dev");
                    break;
                case "https://bob-sandbox-dev.app.example":
                    firebasePath.append("dev/bob-dev");
                    break;
            }
        }
        return firebasePath.toString();
    }

    /**
     * Prefixes the Realtime Database host to the path, so the environment segment chosen in
     * getFirebasePath decides which tree is addressed.
     */
    public String getFirebaseUrl() {
        return "https://mobile-v1.firebaseio.example/" + getFirebasePath();
    }

    /**
     * Unlike getApiUrl, the default here follows isProduction, that is the current API URL, not
     * the build type.
     */
    public synchronized String getImageUploadBucket() {
        String defaultImageBucket = isProduction()
                ? "app-image-upload-prod"
                : "app-image-upload-staging";
        return prefs.getString(IMAGE_UPLOAD_BUCKET, defaultImageBucket);
    }

    /**
     * Delegates to initUserStore with the application context.
     */
    public synchronized ApiClient getUserStore(){
        return initUserStore(HelloApplication.getInstance());
    }

    /**
     * Creates the client only once; the context of that first call is the one the client receives.
     */
    public synchronized ApiClient initUserStore(Context context){
        if(userStore == null) userStore = new ApiClient(context);
        return userStore;
    }

    /**
     * Lazily opens the default Realm once and hands the same instance to every later caller.
     */
    public synchronized Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * Production is decided by whether CommonHelpers.isKnownHost accepts the current API URL,
     * stored or default.
     */
    public synchronized boolean isProduction() {
        String baseUrl = getApiUrl();
        return CommonHelpers.isKnownHost(baseUrl);
    }

    /**
     * Exact string match, so any variation such as a trailing slash is not treated as staging.
     */
    public synchronized boolean isStaging() {
        String baseUrl = getApiUrl();
        return baseUrl.equals("https://frontend-app-staging.us.app.example");
    }

    /**
     * Compares against the effective URL, so saving the current default when nothing is stored
     * writes nothing. In debug and internal builds a change also shows a toast and re-syncs system
     * settings against the new server.
     */
    public synchronized void setApiUrl(String apiUrl) {
        if (!apiUrl.equals(getApiUrl())) {
            prefs.edit()
                    .putString(API_URL_KEY, apiUrl)
                    .apply();
            if (DebugFlags.isDebugBuild() || DebugFlags.isInternalBuild()) {
                CommonHelpers.showToastDefault(HelloApplication.getInstance(), "DEBUG: Switched URL: " +
                        apiUrl, Toast.LENGTH_LONG);
                AssetSyncManager.syncSystemSettings();
            }
            Log.e(TAG, "Saved new base URL into preferences: " + apiUrl);
        } else {
            Log.e(TAG, "Selected base URL already the preference: " + apiUrl);
        }
    }

    public synchronized void setFirebaseBasePath(String firebaseBasePath) {
        prefs.edit()
                .putString(FIREBASE_BASE_PATH_KEY, firebaseBasePath)
                .apply();
    }

    /**
     * The suffix comes from the API URL at call time, so set the API URL first when switching
     * environments. With prefix img- on staging the stored bucket is img-staging.
     */
    public synchronized void setImageUploadBucket(String imageUploadBucketPrefix) {
        StringBuilder firebasePath = new StringBuilder(imageUploadBucketPrefix);
        if (isProduction()) {
            firebasePath.append("prod");
        } else if (isStaging()){
            firebasePath.append("staging");
        } else {
            firebasePath.append("dev");
        }

        prefs.edit()
                .putString(IMAGE_UPLOAD_BUCKET, firebasePath.toString())
                .apply();
    }

    public synchronized void setXLangCommentingAllowed(boolean isXLangCommentingAllowed){
        prefs.edit()
                .putBoolean(X_LANGUAGE_COMMENTING, isXLangCommentingAllowed)
                .apply();
    }

    public synchronized void setFirebaseEnabled(boolean isFirebaseEnabled){
        prefs.edit()
                .putBoolean(IS_FIREBASE_ENABLED, isFirebaseEnabled)
                .apply();
    }

    /**
     * Deletes every row of the user-related model classes, including all users; Realm requires
     * this to run inside a write transaction. The Void return type allows only null.
     */
    static Void deleteUserObjects(Realm db) throws TaskException {
        RealmUtils.deleteResults(db.where(RAchievementProgress.class).findAll());
        RealmUtils.deleteResults(db.where(RComment.class).findAll());
        RealmUtils.deleteResults(db.where(RCommunity.class).findAll());
        RealmUtils.deleteResults(db.where(RCommunityMember.class).findAll());
        RealmUtils.deleteResults(db.where(RConnectionSuggestion.class).findAll());
        RealmUtils.deleteResults(db.where(RConversation.class).findAll());
        RealmUtils.deleteResults(db.where(RJot.class).findAll());
        RealmUtils.deleteResults(db.where(RJotComment.class).findAll());
        RealmUtils.deleteResults(db.where(RMessage.class).findAll());
        RealmUtils.deleteResults(db.where(RNotification.class).findAll());
        RealmUtils.deleteResults(db.where(RProfileFactAnswer.class).findAll());
        RealmUtils.deleteResults(db.where(RUserCoverImage.class).findAll());
        RealmUtils.deleteResults(db.where(RUserHeadline.class).findAll());
        RealmUtils.deleteResults(db.where(RUserPersonaDetails.class).findAll());
        RealmUtils.deleteResults(db.where(RUser.class).findAll());
        return null;
    }

    /**
     * Works like deleteUserObjects but keeps any row whose syncStatusValue differs from the
     * deleted status. Its class list also differs: it adds expressions and gifts and leaves out
     * profile fact answers, cover images, headlines and persona details.
     */
    static Void deleteObjectsMarkedDeleted(Realm db) throws TaskException {
        // Only objects whose sync status marks them as deleted
        short deleted = DeletionStatus.DELETED.getStatus();
        RealmUtils.deleteResults(db.where(RAchievementProgress.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RComment.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RCommunity.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RCommunityMember.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RConnectionSuggestion.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RConversation.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RJot.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RJotComment.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RMessage.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RNotification.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RExpression.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RGift.class).equalTo("syncStatusValue", deleted).findAll());
        RealmUtils.deleteResults(db.where(RUser.class).equalTo("syncStatusValue", deleted).findAll());
        return null;
    }

    /**
     * Realm's deleteAll removes every object of every model in this Realm, not only user data, and
     * like the others needs an open write transaction.
     */
    static Void deleteAllObjects(Realm db) throws TaskException {
        db.deleteAll();
        return null;
    }
}
