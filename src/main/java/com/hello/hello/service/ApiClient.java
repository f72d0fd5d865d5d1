/*
 * Sends app API calls through one shared OkHttp client and reads the Firebase Realtime Database,
 * handing each result to callers as a Promise. sendEndpointRequest turns an Endpoint into a
 * form-encoded request and keeps one pending promise per endpoint in pendingPromises. Final HTTP,
 * network and server-side JSON errors go through handleRequestFailure, which may show a toast or
 * log out before it rejects the promise on the main thread. When the server answers
 * unauthenticated, the authenticator runs one background re-login that all waiting requests share,
 * then either replays the request or resets the app to the login screen. The Firebase fetch
 * methods each run a single-value query and retry when it is cancelled, counting retries either
 * locally or, in fetchFirebaseValue, in the shared retryCounts map.
 */
package com.hello.hello.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.hello.application.R;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.login.LoginActivity;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.lifecycle.AppLifecycleTracker;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.requests.ApiException;
import com.hello.hello.service.requests.SessionCookieStore;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.sync.SyncAuth;
import com.hello.hello.service.sync.SyncState;
import com.instabug.library.okhttplogger.InstabugOkhttpInterceptor;

import okhttp3.Call;
import okhttp3.FormBody;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private static final String TAG = "i0";
    /**
     * Maps each in-flight Endpoint, by its equals and hashCode, to the promise handed to its
     * callers, so an equal request made while one is pending shares that result. Entries leave on
     * success, on failure in handleRequestFailure, on cancellation, or all at once in
     * cancelPendingRequests, which settles none of them.
     */
    private Map<Endpoint, Promise<JSONObject>> pendingPromises = new HashMap<>();
    /**
     * Per-path retry counts for fetchFirebaseValue. Entries are set to 0 when a fetch starts and are
     * otherwise only incremented in this class.
     */
    private AtomicReference<HashMap<String, Integer>> retryCounts = new AtomicReference<>();
    /**
     * Cookie storage behind both the process-wide CookieManager and the OkHttp cookie jar;
     * clearCookies empties it.
     */
    private SessionCookieStore cookieStore;
    /**
     * Non-null only while an authenticator-triggered re-login is running. It is set and cleared
     * under the authenticator's lock, so at most one re-login is in flight at a time.
     */
    private CountDownLatch loginLatch;
    /**
     * Built once in the constructor with the authenticator, interceptor and timeouts; every
     * endpoint request and every cancellation goes through its dispatcher.
     */
    private okhttp3.OkHttpClient httpClient;

    /**
     * Runs when a request comes back unauthenticated. The first caller starts one re-login and
     * later callers block on the same latch. It returns response.request() only when the retry finished
     * without an error; every other path returns null.
     */
    private final okhttp3.Authenticator authenticator = new okhttp3.Authenticator() {
        // Error slot for the current re-login round. A fresh reference is created with each new
        // latch, so threads woken by an older round keep reading that round's result even after a
        // new round has started.
        private AtomicReference<TaskException> loginAttempt;

        @Override
        public okhttp3.Request authenticate(okhttp3.Route route,
                final okhttp3.Response response) throws IOException {
            Log.d(TAG, "Unauthenticated for url: "
                    + response.request().url()
                            .toString());

            UserDataManager userData = UserDataManager.getInstance();
            // A replay is tried only when stored credentials exist and both the entered email or
            // phone and the hashed password are non-empty; otherwise the app is reset at once and
            // the request is not retried.
            if (userData.hasCredentials() &&
                !TextUtils.isEmpty(userData.getEnteredEmailOrPhone()) &&
                !TextUtils.isEmpty(userData.getEnteredHashedPassword())) {

                // We use a local boolean and a shared AtomicReference to track this in order to get
                // around limitations with lambdas
                final AtomicReference<TaskException> lastAttempt;
                final CountDownLatch latch;
                // True only for the thread that created the latch. That thread alone starts the
                // background login, so several requests failing together cause one login rather
                // than one each.
                boolean createdLatch = false;

                // Checking for and creating the latch under one lock keeps two threads from both
                // seeing null and starting two logins.
                synchronized (this) {
                    if (loginLatch == null) {
                        loginLatch = new CountDownLatch(1);
                        loginAttempt = new AtomicReference<>(null);
                        createdLatch = true;
                    }
                    // Local copies are taken inside the lock because onLoginRetryResult sets
                    // loginLatch back to null, so reading the field after the login finishes could
                    // return null.
                    latch = loginLatch;
                    lastAttempt = loginAttempt;
                }

                if (createdLatch) {
                    Log.d(TAG, "Authentication failure triggering re-login.");
                    // The completion callback only records the error, which is null on success,
                    // and releases the latch that this thread and any later callers wait on below.
                    SyncAuth.loginBackground()
                            .onComplete((string, taskException) ->
                                    onLoginRetryResult(lastAttempt, string, taskException));
                } else {
                    Log.d(TAG,
                            "Authentication failure NOT triggering re-login, instead waiting.");
                }

                try {
                    // Blocks this network thread until the login completes. Every request that
                    // arrived while the login was running wakes together on the single countDown.
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupted wait is treated as an authentication failure. The app is
                    // reset, and the null return tells OkHttp to give up on the request.
                    postAuthFailure(new TaskException("Login retry request interrupted", e));
                    return null;
                }

                // A non-null error means the login failed. Code 1122 is only logged and the app is
                // not reset; any other code resets the app through postAuthFailure. Both paths
                // return null, so OkHttp hands the unauthenticated response back to the request's
                // callback.
                if (lastAttempt.get() != null) {
                    if (lastAttempt.get()
                            .getErrorCode() == 1122) {
                        Log.e(TAG, "User has already performed a valid login, so ignore error");
                    } else {
                        postAuthFailure(new TaskException(
                                "Login retry request failed", lastAttempt.get()));
                    }
                    return null;
                } else {
                    // Returning the original request makes OkHttp send the same request again
                    // after the login has finished.
                    Log.d(TAG, "Auth retry finished. success: " + UserDataManager.getInstance()
                            .hasCredentials());
                    // the login request worked, so retry
                    return response.request();
                }
            } else {
                // With no stored credentials there is nothing to log in with, so the failure goes
                // straight to the reset and the request is not replayed.
                postAuthFailure(
                        new TaskException("Unable to perform authentication retry -- missing data"));
                return null;
            }
        }

        /**
         * Handle authentication failure retry result.
         */
        private void onLoginRetryResult(
                AtomicReference<TaskException> lastAttempt, String s, TaskException e) {
            lastAttempt.set(e);
            // Setting the error before countDown lets the latch publish it to the threads that
            // wake up and read lastAttempt. The latch is cleared here, so the next authentication
            // failure starts a new re-login instead of waiting on a finished latch.
            synchronized (this) {
                loginLatch.countDown();
                loginLatch = null;
            }
        }


        /**
         * Put the app to a ground state after a login failure by clearing the state and bringing
         * the user to the login screen.
         *
         * @param taskException Exception that caused the failure.
         */
        private void postAuthFailure(final TaskException taskException) {
            // Posting to the main looper makes the toast and the activity start in
            // handleAuthFailure run on the UI thread, whatever thread detected the failure.
            new Handler(Looper.getMainLooper()).post(() -> handleAuthFailure(taskException));
        }

        /**
         * Handle authentication failure after retries were exhausted.
         */
        private void handleAuthFailure(final TaskException taskException) {
            // The unauthorized event is logged with the failure code before any state is cleared.
            AppEvents.CloudEvents.INSTANCE.logAndroidOnUnauthorized(taskException.getErrorCode());

            Log.e(TAG, "Authentication retry failed", taskException);

            // Only code 401 shows the invalid-credentials toast; every other code goes straight to
            // the reset.
            if (taskException.getErrorCode() == 401) {
                CommonHelpers.showToastResDefault(HelloApplication.getInstance(),
                        R.string.toast_invalid_credentials, 1);
            }

            // clear all data we have and go back to the login screen
            UserDataManager.getInstance()
                    .setEnteredCredentials(null, null);
            // Entered credentials are set to null before clearCaches runs. clearCaches cancels
            // every queued and running call, drops all pending promises without settling them,
            // removes the cookies and empties the Glide caches.
            clearCaches();
            cancelPendingRequests();

            Application application = HelloApplication.getInstance();
            // The intent built by createErrorIntent carries the exception to the login screen.
            Intent intent = LoginActivity.Companion.createErrorIntent(application, taskException);
            // NEW_TASK is required to start an activity from the Application context. Combined
            // with CLEAR_TASK, it removes the existing task, so the login screen is the only
            // activity left.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);

            application.startActivity(intent);
        }
    };

    /**
     * Initialize ApiClient
     */
    ApiClient(Context applicationContext) {
        // The store is created first because both the process-wide cookie handler and the OkHttp
        // jar read and write cookies through it.
        cookieStore = new SessionCookieStore(applicationContext, "hello_com");

        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // setDefault makes this manager the process-wide handler, so other java.net cookie users
        // share the same store.
        CookieHandler.setDefault(cookieManager);

        InstabugOkhttpInterceptor interceptor = new InstabugOkhttpInterceptor();
        // retryCounts must hold a map before any fetchFirebaseValue call, because the retry
        // helpers call get() on it without a null check.
        retryCounts.set(new HashMap<>());

        // Wrapping the same CookieManager in JavaNetCookieJar makes OkHttp send and save cookies
        // through the same store.
        okhttp3.OkHttpClient.Builder httpClientBuilder = new okhttp3.OkHttpClient.Builder().cookieJar(new okhttp3.JavaNetCookieJar(cookieManager))
                .authenticator(authenticator)
                .addInterceptor(interceptor);

        // callTimeout limits the whole call, including redirects and authenticator follow-ups. The
        // connect, read and write limits apply to each of those steps separately.
        httpClient = httpClientBuilder.callTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Build an OkHttp request from an endpoint
     */
    private static okhttp3.Request buildRequest(Endpoint endpoint) {
        // The endpoint URL is appended to the base URL as it is, with no separator added, so a
        // base ending in /api and an endpoint URL of /user give .../api/user.
        String absoluteUrl =
                SessionManager.getInstance().getApiUrl() + endpoint.getUrl();
        // The HTTP method is the enum constant's name, for example GET or POST.
        String method = endpoint.getMethod()
                .name();

        // GET keeps a null body, because OkHttp rejects a request body on GET. Every other method
        // gets a form body, which is empty when the endpoint has no params.
        FormBody requestBody = null;
        if (endpoint.getMethod() != Endpoint.HttpMethod.GET) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (endpoint.getParams() != null) {
                for (Map.Entry<String, String> param : endpoint.getParams()
                        .entrySet()) {
                    formBuilder.add(param.getKey(), param.getValue());
                }
            }
            requestBody = formBuilder.build();
        }

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(absoluteUrl)
                .method(method, requestBody);

        if (endpoint.getHeaders() != null) {
            for (Map.Entry<String, String> header : endpoint.getHeaders()
                    .entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        // When the base URL equals one fixed value, a fixed Host header is also sent, so the
        // server sees a different virtual host than the one the URL names.
        if (SessionManager.getInstance()
                .getApiUrl()
                .equals("http://staging.cdn.example")) {
            requestBuilder.addHeader("Host", "m.app.example");
        }

        return requestBuilder.build();
    }

    /**
     * Extract an error message from a failure response
     */
    private static String extractErrorMessage(okhttp3.Response response) {
        // This default is returned when there is no body or reading the body fails.
        String body = "no message";
        if (response.body() != null) {
            try {
                body = response.body()
                        .string();
                // For an HTML error page, only the text between the first <h1> and the next </h1>
                // is kept, so "<html><h1>Not Found</h1></html>" gives "Not Found". Any other body
                // is returned whole. string() consumes the body, so it can be read only once per
                // response.
                if (body.contains("<h1>") && body.contains("</h1>")) {
                    body = body.substring(body.indexOf("<h1>") + 4);
                    body = body.substring(0, body.indexOf("</h1>"));
                }
            } catch (IOException e) {
            }
        }
        return body;
    }

    /**
     * Adds a 0 entry for the url only when none exists, so an existing count is kept.
     */
    private void initRetryCounter(String url) {
        HashMap<String, Integer> counter = retryCounts.get();

        if (!counter.containsKey(url)) {
            counter.put(url, 0);
        }

        retryCounts.compareAndSet(counter, counter);
    }

    /**
     * Call this function whenever any request fails. It will align the app accordingly
     */
    private void handleRequestFailure(Endpoint endpoint, TaskException taskException) {
        // The promise is removed first, under the ApiClient lock, so a later success or failure
        // for the same endpoint finds nothing to settle and a new send of it starts fresh.
        Promise<JSONObject> promise = null;
        synchronized (this) {
            promise = pendingPromises.remove(endpoint);
        }

        // The message stays empty unless the connection branch below runs.
        String userMessage = "";

        // The connection message is considered only for code -1 (used in this class when no
        // response arrives), code 1320, or any 5xx status, and only when SyncState reports the
        // last network-error message as stale. The error time is stamped at once, so a burst of
        // failures produces one message.
        if ((taskException.getErrorCode() == -1 || taskException.getErrorCode() == 1320 ||
             (taskException.getErrorCode() >= 500 && taskException.getErrorCode() <= 599)) &&
            SyncState.getInstance().isNetworkErrorMessageStale()) {

            SyncState.getInstance().setLastNetworkErrorTime(new Date());
            ConnectivityManager cm =
                    (ConnectivityManager) HelloApplication.getInstance()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no default network exists, and that case
            // takes the no-internet branch.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // The server-not-responding text is chosen only when the API host resolves through DNS
            // and the device reports a connected or connecting network; otherwise the user is told
            // there is no internet connection.
            if (isServerReachable() && activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting()) {
                // The endpoint path is formatted into the message as its hashCode, so the user
                // sees a number tied to the path rather than the path itself.
                String getFormattedString =
                        ResourceHelper.create().getFormattedString(R.string.server_not_responding_formatted,
                                endpoint.getPath()
                                        .hashCode());
                userMessage = getFormattedString;
                // Both request and server are reached in terms of URL
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                taskException.printStackTrace(pw);
                // Only the first 100 characters of the printed stack trace go into the analytics
                // event. The full exception is recorded to Crashlytics separately.
                String stackTrace = sw.toString().substring(0, 100);
                FirebaseCrashlytics.getInstance()
                        .recordException(taskException);
                Analytics.logEventWithParams("ServerNotResponding",
                        "Path",
                        endpoint.getPath(),
                        "faultCode",
                        taskException.getErrorCode(),
                        "trace",
                        stackTrace);
            } else {
                userMessage = ResourceHelper.create()
                        .getString(R.string.no_connection_to_internet);
                Analytics.logEventWithParams("NoInternetConnection",
                        "Path",
                        endpoint.getPath(),
                        "faultCode",
                        taskException.getErrorCode());
            }

            Log.e(TAG, userMessage, taskException);

            // The toast is skipped while the app is in the background. Posting to the main looper
            // lets this code run from an OkHttp callback thread.
            if (AppLifecycleTracker.getInstance()
                    .isForeground()) {
                try {
                    final String finalUserMessage = userMessage;

                    new Handler(Looper.getMainLooper()).post(() -> {
                        CommonHelpers.showToastDefault(HelloApplication.getInstance(),
                                finalUserMessage, 1);
                    });
                } catch (Exception e) {
                    // If posting the toast throws, the exception is sent to Crashlytics so failure
                    // handling can continue to the rejection below.
                    FirebaseCrashlytics analytics = FirebaseCrashlytics.getInstance();
                    analytics.recordException(e);
                    analytics.log("E/" + TAG + ": " + e);
                }
            }
        }

        // Code 1032 and code 1005 each show their own toast and log the user out, but only while
        // credentials exist. Exceptions from either step are swallowed so the promise is still
        // rejected.
        if (taskException.getErrorCode() == 1032 &&
            UserDataManager.getInstance()
                    .hasCredentials()) {
            try {
                CommonHelpers.showToastResDefault(HelloApplication.getInstance(),
                        R.string.show_suspended_title, 1);
                SyncAuth.logout();
            } catch (Exception e) {

            }
        }

        if (taskException.getErrorCode() == 1005 &&
            UserDataManager.getInstance()
                    .hasCredentials()) {
            try {
                CommonHelpers.showToastResDefault(HelloApplication.getInstance(),
                        R.string.dialog_client_out_of_date_toast, 1);
                SyncAuth.logout();
            } catch (Exception e) {
            }
        }

        // The promise is null when cancelPendingRequests or an earlier failure already removed the
        // entry. Otherwise the caller's promise is rejected on the main thread.
        if (promise != null) {
            promise.rejectOnMain(taskException);
        }
    }

    /**
     * Precondition: the url must already have an entry, because the stored count is unboxed before
     * 1 is added. initRetryCounter, or the reset when fetchFirebaseValue starts, provides that
     * entry. For example, a count of 1 becomes 2.
     */
    private void incrementRetryCounter(String url) {
        HashMap<String, Integer> counter = retryCounts.get();

        counter.put(url, counter.get(url) + 1);

        retryCounts.compareAndSet(counter, counter);
    }

    private boolean isServerReachable() {
        try {
            String[] serverComponent =
                    SessionManager.getInstance()
                            .getApiUrl()
                            .split("://");
            String serverLink =
                    serverComponent.length > 1 ? serverComponent[1] : serverComponent[0];
            InetAddress serverIp = InetAddress.getByName(serverLink);
            return (serverIp != null && serverIp.getAddress() != null &&
                    serverIp.getAddress().length > 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Convenience firebase fetch with default page size
     *
     * @param query query parser definition to fetch data
     * @param <T> type of the data in the result
     * @return Promise with the resulting data
     */
    public <T> Promise<T> fetchCommunityRankDefault(DatabaseQuery<T> query, long phoneNumber) {
        // This overload fixes the page size at 25; query handling and retries are those of
        // fetchCommunityRank.
        final int DEFAULT_PAGE_SIZE = 25;
        return fetchCommunityRank(query, phoneNumber, DEFAULT_PAGE_SIZE);
    }

    /**
     * Fetches a page of rank-ordered data from firebase
     *
     * @param query query parser definition to fetch data
     * @param pageSize requested data page size
     * @param <T> type of the data in the result
     * @return Promise with the resulting data
     */
    public <T> Promise<T> fetchCommunityRank(DatabaseQuery<T> query, long phoneNumber,
            int pageSize) {
        Promise<T> promise = new Promise<>();
        final String firebaseUrl = SessionManager.getInstance()
                .getFirebaseUrl();
        DatabaseReference firebaseInstance = FirebaseDatabase.getInstance()
                .getReferenceFromUrl(firebaseUrl);

        final String firebasePath = query.getQuery();
        // Counts failures across retries. Once it is above 0, the next failure that is not
        // permission-denied-while-logged-in rejects the promise instead of retrying.
        final AtomicReference<Integer> failureCount = new AtomicReference<>(0);

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "Success for community FB url: " + firebaseUrl + firebasePath);
                if (DebugFlags.isDebug()) {
                    Log.d(TAG, "Result: "
                            + dataSnapshot.toString());
                } else {
                    Log.e(TAG, "dataSize:" + dataSnapshot.getChildrenCount());
                }
                try {
                    // query.parse turns the snapshot into T. A TaskException from parsing rejects
                    // the promise instead of resolving it.
                    promise.resolve(query.parse(dataSnapshot));
                } catch (TaskException e) {
                    promise.reject(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // Permission denied while logged in signs in to Firebase again and, once sign-in
                // succeeds, reruns the same query with this listener. It counts a failure but does
                // not check the count first. When logged out, it falls through to the generic
                // retry.
                switch (firebaseError.getCode()) {
                case DatabaseError.PERMISSION_DENIED:
                    // If the user is logged in, re-authenticate and retry
                    if (UserDataManager.getInstance()
                            .hasCredentials()) {
                        SyncAuth.signInToFirebase()
                                .onSuccess(v -> firebaseInstance.child(firebasePath)
                                        .orderByChild("rank")
                                        .startAt(phoneNumber)
                                        .limitToFirst(pageSize)
                                        .addListenerForSingleValueEvent(this));
                        failureCount.set(failureCount.get() + 1);
                        return;
                    }
                    break;
                // Token errors only log an event that records whether the user is logged in, then
                // return without retrying or rejecting.
                case DatabaseError.INVALID_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginInvalidToken(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                case DatabaseError.EXPIRED_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginTokenExpired(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                }

                // For any other error, or permission denied while logged out, the first occurrence
                // reruns the identical query and the second rejects with the Firebase code,
                // message and details.
                if (failureCount.get() > 0) {
                    Log.e(TAG, "Community FB retry failed, rejecting promise.");
                    promise.reject(
                            new TaskException(firebaseError.getCode(), firebaseError.getMessage(), firebaseError.getDetails()));
                } else {
                    Log.e(TAG, "Community FB request failed, retrying.");
                    firebaseInstance.child(firebasePath)
                            .orderByChild("rank")
                            .startAt(phoneNumber)
                            .limitToFirst(pageSize)
                            .addListenerForSingleValueEvent(this);
                    failureCount.set(failureCount.get() + 1);
                }
            }
        };

        // Orders children by their "rank" child and keeps the first pageSize whose rank is at
        // least phoneNumber. For example, ranks 1 to 100 with phoneNumber 40 and pageSize 25 give
        // ranks 40 to 64.
        Query dbQuery =
                firebaseInstance.child(firebasePath)
                        .orderByChild("rank")
                        .startAt(phoneNumber)
                        .limitToFirst(pageSize);
        Log.e(TAG, "Starting FB Communities Request (pageSize = " + pageSize + ").");
        // A single-value listener fires once, so each retry in the callbacks has to attach the
        // listener to a fresh query.
        dbQuery.addListenerForSingleValueEvent(listener);
        return promise;
    }

    /**
     * Pages backwards: orders children by the child named by ranking and keeps the last pageSize
     * entries whose value is at most firstVisible. For example, values 1 to 100 with firstVisible
     * 60 and pageSize 25 give 36 to 60, so the boundary entry is included again. Retries follow
     * the same rules as fetchCommunityRank.
     */
    public <T> Promise<T> fetchPagedRank(DatabaseQuery<T> query, long firstVisible, int pageSize,
              String ranking) {
        Promise<T> promise = new Promise<>();
        final String firebaseUrl = SessionManager.getInstance()
                .getFirebaseUrl();
        DatabaseReference firebaseInstance = FirebaseDatabase.getInstance()
                .getReferenceFromUrl(firebaseUrl);

        final String firebasePath = query.getQuery();
        final AtomicReference<Integer> failureCount = new AtomicReference<>(0);

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "Success for paging FB url: " + firebaseUrl + firebasePath);
                if (DebugFlags.isDebug()) {
                    Log.d(TAG, "Result: "
                            + dataSnapshot.toString());
                } else {
                    Log.e(TAG, "dataSize:" + dataSnapshot.getChildrenCount());
                }
                try {
                    promise.resolve(query.parse(dataSnapshot));
                } catch (TaskException e) {
                    promise.reject(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // Each retry rebuilds the same endAt and limitToLast query, so a successful retry
                // returns the same page the first attempt asked for.
                switch (firebaseError.getCode()) {
                case DatabaseError.PERMISSION_DENIED:
                    // If the user is logged in, re-authenticate and retry
                    if (UserDataManager.getInstance()
                            .hasCredentials()) {
                        SyncAuth.signInToFirebase()
                                .onSuccess(v -> firebaseInstance.child(firebasePath)
                                        .orderByChild(ranking)
                                        .endAt(firstVisible)
                                        .limitToLast(pageSize)
                                        .addListenerForSingleValueEvent(this));
                        failureCount.set(failureCount.get() + 1);
                        return;
                    }
                    break;
                case DatabaseError.INVALID_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginInvalidToken(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                case DatabaseError.EXPIRED_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginTokenExpired(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                }

                if (failureCount.get() > 0) {
                    Log.e(TAG, "Paging FB retry failed, rejecting promise.");
                    promise.reject(
                            new TaskException(firebaseError.getCode(), firebaseError.getMessage(), firebaseError.getDetails()));
                } else {
                    Log.e(TAG, "Paging FB request failed, retrying.");
                    firebaseInstance.child(firebasePath)
                            .orderByChild(ranking)
                            .endAt(firstVisible)
                            .limitToLast(pageSize)
                            .addListenerForSingleValueEvent(this);
                    failureCount.set(failureCount.get() + 1);
                }
            }
        };

        Query dbQuery =
                firebaseInstance.child(firebasePath)
                        .orderByChild(ranking)
                        .endAt(firstVisible)
                        .limitToLast(pageSize);
        Log.e(TAG, "Starting paging FB Request (pageSize = " + pageSize + ").");
        dbQuery.addListenerForSingleValueEvent(listener);
        return promise;
    }

    /**
     * Cancel all pending requests in httpClient
     */
    public synchronized void cancelPendingRequests() {
        // Cancelled calls end in their callback's onFailure with isCanceled true and only drop
        // their entry there. Clearing the map here means the promises already handed out are
        // neither resolved nor rejected.
        for (Call call : httpClient.dispatcher()
                .queuedCalls()) {
            call.cancel();
        }
        for (Call call : httpClient.dispatcher()
                .runningCalls()) {
            call.cancel();
        }
        pendingPromises.clear();
    }

    /**
     * Removes every cookie in the store, so later requests carry no cookies from it until a
     * response sets new ones.
     */
    public synchronized void clearCookies() {
        cookieStore.removeAll();
    }

    /**
     * Runs cancelPendingRequests and clearCookies under one lock, then clears Glide: the memory
     * clear is posted to the main thread and the disk clear runs on a new thread, as Glide
     * requires for each.
     */
    public synchronized void clearCaches() {
        cancelPendingRequests();
        clearCookies();

        new Handler(Looper.getMainLooper()).post(() -> {
            Glide.get(HelloApplication.getInstance())
                    .clearMemory();
        });
        new Thread(() -> {
            Glide.get(HelloApplication.getInstance())
                    .clearDiskCache();
        }).start();
    }

    /**
     * Returns the same store instance that both cookie handlers use, so changes made through it
     * affect live requests.
     */
    public synchronized SessionCookieStore getCookieStore() {
        return cookieStore;
    }


    /**
     * Fetches the node at the query's path once and parses it with the query. Retries are counted
     * in retryCounts under firebaseUrl plus the path, so concurrent fetches of one path share a
     * single count, and each new fetch resets it.
     */
    public <T> Promise<T> fetchFirebaseValue(DatabaseQuery<T> query) {
        Promise<T> promise = new Promise<>();
        final String firebaseUrl = SessionManager.getInstance()
                .getFirebaseUrl();
        DatabaseReference firebaseInstance = FirebaseDatabase.getInstance()
                .getReferenceFromUrl(firebaseUrl);

        final String firebasePath = query.getQuery();

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Success for Firebase url: " + firebaseUrl + firebasePath + " at: " +
                        new Date().getTime());
                if (DebugFlags.isDebug()) {
                    if (dataSnapshot.hasChildren()) {
                        Log.d(TAG,
                                "Result contained  " + dataSnapshot.getChildrenCount() + " child entries.");
                    }
                    Log.d(TAG, "Result: "
                            + dataSnapshot.toString());
                }
                try {
                    // A parse failure is logged with its code and rejects the promise instead of
                    // resolving it.
                    T result = query.parse(dataSnapshot);
                    promise.resolve(result);
                } catch (TaskException e) {
                    Log.e(TAG, "Error trying to parse hash FB result: ("
                            + e.getErrorCode() + ") " + e.getMessage());
                    promise.reject(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

                // For an error with no special case, the count goes from 0 to 1 and the query
                // reruns, then from 1 to 2 and it reruns again; at 2 the next cancellation
                // rejects. Such an error therefore gets two retries.
                initRetryCounter(firebaseUrl + firebasePath);
                if (retryCounts.get()
                            .get(firebaseUrl + firebasePath) != null &&
                    retryCounts.get()
                            .get(firebaseUrl + firebasePath) < 2) {
                    incrementRetryCounter(firebaseUrl + firebasePath);
                } else {
                    // Once the count has reached 2, or no entry exists for the path, the error is
                    // final and the promise is rejected with the Firebase code, message and
                    // details.
                    Log.e(TAG, "Firebase retries failed, rejecting promise.");
                    promise.reject(
                            new TaskException(
                                    firebaseError.getCode(), firebaseError.getMessage(), firebaseError.getDetails())
                    );
                    return;
                }

                Log.e(TAG, "Firebase request failed, retrying time number:"
                        + retryCounts.get()
                        .get(firebaseUrl + firebasePath));
                // The retry is attached before the error-specific handling below, which can add
                // more increments and, for permission denied, attach this listener a second time.
                firebaseInstance.child(firebasePath)
                        .addListenerForSingleValueEvent(this);

                switch (firebaseError.getCode()) {
                // Permission denied while logged in signs in again and attaches this listener once
                // more on success, then adds a second increment. For example, a first failure
                // moves the count from 0 to 1 above and to 2 here, so the next cancellation
                // rejects. When logged out, it breaks without the extra increment.
                case DatabaseError.PERMISSION_DENIED:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginPermissionDenied(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    if (UserDataManager.getInstance()
                            .hasCredentials()) {
                        SyncAuth.signInToFirebase()
                                .onSuccess(v -> {
                                    firebaseInstance.child(firebasePath)
                                            .addListenerForSingleValueEvent(this);
                                });
                    } else {
                        break;
                    }
                    incrementRetryCounter(firebaseUrl + firebasePath);
                    Log.e(TAG, "path: "+firebaseUrl + firebasePath
                            + "  Retrycount: " + retryCounts.get()
                            .get(firebaseUrl + firebasePath));
                    break;
                // Token errors also add a second increment, so after one of them the next
                // cancellation of this path rejects.
                case DatabaseError.EXPIRED_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginTokenExpired(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    incrementRetryCounter(firebaseUrl + firebasePath);
                    Log.e(TAG, "path: "+firebaseUrl + firebasePath
                            + "  Retrycount: " + retryCounts.get()
                            .get(firebaseUrl + firebasePath));
                    break;
                case DatabaseError.INVALID_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginInvalidToken(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    incrementRetryCounter(firebaseUrl + firebasePath);
                    Log.e(TAG, "path: "+firebaseUrl + firebasePath
                            + "  Retrycount: " + retryCounts.get()
                            .get(firebaseUrl + firebasePath));
                    break;
                }
            }
        };

        retryCounts.get().put(firebaseUrl + firebasePath, 0);
        firebaseInstance.child(firebasePath)
                .addListenerForSingleValueEvent(listener);
        return promise;
    }

    /**
     * Reads the first 25 children ordered by their own value, starting at phoneNumber. For
     * example, numeric values 10, 20 and 30 with phoneNumber 15 give 20 and 30. Retries follow the
     * same rules as fetchCommunityRank.
     */
    public <T> Promise<T> fetchCommunityMembers(DatabaseQuery<T> query, Long phoneNumber) {
        final int DEFAULT_PAGE_SIZE = 25;
        Promise<T> promise = new Promise<>();
        final String firebaseUrl = SessionManager.getInstance()
                .getFirebaseUrl();
        DatabaseReference firebaseInstance = FirebaseDatabase.getInstance()
                .getReferenceFromUrl(firebaseUrl);

        final String firebasePath = query.getQuery();
        final AtomicReference<Integer> failureCount = new AtomicReference<>(0);

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG,
                        "Success for community members url: " + firebaseUrl + firebasePath);
                if (DebugFlags.isDebug()) {
                    Log.d(TAG, "Result: " + dataSnapshot.getValue());
                }
                try {
                    promise.resolve(query.parse(dataSnapshot));
                } catch (TaskException e) {
                    promise.reject(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                switch (firebaseError.getCode()) {
                case DatabaseError.PERMISSION_DENIED:
                    // If the user is logged in, re-authenticate and retry
                    if (UserDataManager.getInstance()
                            .hasCredentials()) {
                        SyncAuth.signInToFirebase()
                                .onSuccess(v -> firebaseInstance.child(firebasePath)
                                        .orderByValue()
                                        .startAt(phoneNumber)
                                        .limitToFirst(DEFAULT_PAGE_SIZE)
                                        .addListenerForSingleValueEvent(this));
                        failureCount.set(failureCount.get() + 1);
                        return;
                    }
                    break;
                case DatabaseError.INVALID_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginInvalidToken(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                case DatabaseError.EXPIRED_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginTokenExpired(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                }

                if (failureCount.get() > 0) {
                    Log.e(TAG, "Community members FB retry failed, rejecting promise.");
                    promise.reject(
                            new TaskException(firebaseError.getCode(), firebaseError.getMessage(), firebaseError.getDetails()));
                } else {
                    Log.e(TAG, "Community members FB request failed, retrying.");
                    firebaseInstance.child(firebasePath)
                            .orderByValue()
                            .startAt(phoneNumber)
                            .limitToFirst(DEFAULT_PAGE_SIZE)
                            .addListenerForSingleValueEvent(this);
                    failureCount.set(failureCount.get() + 1);
                }
            }
        };
        Query dbQuery =
                firebaseInstance.child(firebasePath)
                        .orderByValue()
                        .startAt(phoneNumber)
                        .limitToFirst(DEFAULT_PAGE_SIZE);
        Log.e(TAG, "Starting FB Community Members Request (pageSize = " + DEFAULT_PAGE_SIZE +
                ") for: " + firebasePath);
        dbQuery.addListenerForSingleValueEvent(listener);
        return promise;
    }

    /**
     * Sends the endpoint asynchronously and returns a promise that is settled on the main thread.
     * While an equal, non-cancelled endpoint is pending, its existing promise is returned and no
     * second call is made.
     */
    public Promise<JSONObject> sendEndpointRequest(final Endpoint endpoint) {
        try {
            endpoint.validate();
        } catch (IllegalStateException e) {
            // The rejected promise is never stored, so an endpoint that fails validation leaves
            // pendingPromises unchanged.
            return new Promise<JSONObject>().rejectOnMain(
                    new TaskException("failed to build endpoint: " + endpoint)
                            .logTo(TAG));
        }

        // Check if the request already exists
        Promise<JSONObject> promise = null;
        synchronized (this) {
            promise = pendingPromises.get(endpoint);
        }

        // A cancelled endpoint marks an automatic resend from onFailure. The stored promise is
        // reused so the original caller still receives the result, and only a fresh endpoint gets
        // a new promise stored.
        if (promise != null && !endpoint.isCancelled()) {
            Log.d(TAG, "Endpoint already in promise queue, ignore: " + endpoint);
            return promise;
        }

        if (endpoint.isCancelled()) {
            Log.d(TAG, "Reusing prior promise for endpoint retry: " + endpoint + " at: " +
                    new Date().getTime());
        } else {
            Log.d(TAG, "Queuing Endpoint: " + endpoint + " at: " +
                    new Date().getTime());

            promise = new Promise<>();
            synchronized (this) {
                pendingPromises.put(endpoint, promise);
            }
        }

        // A new performance trace starts for each send, resends included. The callback below stops
        // it on each of its exit paths.
        final Trace trace = FirebasePerformance.getInstance().newTrace("endpoint_trace");
        trace.start();

        // FirebasePerfOkHttpClient.enqueue runs the call on OkHttp's dispatcher and records
        // network metrics, so both callbacks run off the main thread.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(buildRequest(endpoint)),
                new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call,
                            final okhttp3.Response response) throws IOException {
                        String url = call.request()
                                .url()
                                .toString();
                        // Handle HTML error pages
                        if (!response.isSuccessful()) {
                            // Any status outside 200 to 299 fails with the HTTP status as the
                            // error code, plus the url and the extracted error text. A 503, for
                            // example, takes the 5xx branch in handleRequestFailure. A 401 reaches
                            // this point only after the authenticator has returned null.
                            Map<String, String> errorParams = new HashMap<>();
                            errorParams.put("url", url);
                            errorParams.put("error_message", extractErrorMessage(response));
                            handleRequestFailure(endpoint,
                                    new TaskException(response.code(), "Http Server Error",
                                            errorParams));
                            trace.stop();
                            return;
                        }

                        JSONObject responseBody;
                        try {
                            // Try and interpret the body as JSON
                            okhttp3.ResponseBody body = response.body();
                            // A successful response with no body resolves with an empty JSON
                            // object.
                            if (body == null) {
                                responseBody = new JSONObject();
                            } else {
                                responseBody = new JSONObject(body.string());
                            }
                        } catch (IOException e) {
                            // A body that cannot be read uses code -1, the same code as a missing
                            // response, so it can trigger the connection message in
                            // handleRequestFailure.
                            handleRequestFailure(endpoint,
                                    new TaskException(-1, "No Server Response", e));
                            trace.stop();
                            return;
                        } catch (JSONException e) {
                            // Server response wasn't valid JSON
                            handleRequestFailure(endpoint,
                                    new TaskException(response.code(),
                                            "Malformed JSON response from server", e));
                            trace.stop();
                            return;
                        }

                        // A JSON error body is converted to the server's own error code. If that
                        // conversion fails, the failure uses code response.code() and includes the
                        // raw body.
                        if (ApiException.isErrorResponse(responseBody)) {
                            // Server responded with a JSON error
                            try {
                                ApiException e = ApiException.fromJson(url, responseBody);
                                Log.e(TAG, "Failure from server:\n" + e.getMessage());

                                if (DebugFlags.isDebug()) {
                                    // In debug builds, a toast that points to the log is posted to
                                    // the main thread 50 ms later.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        CommonHelpers.showToastDefault(
                                                HelloApplication.getInstance(),
                                                "[Debug] Failure from server. Check Log for details", 1);
                                    }, 50);
                                }
                                // The server's own error code replaces the HTTP status here, so
                                // codes such as 1032 and 1005 reach their handling in
                                // handleRequestFailure.
                                handleRequestFailure(endpoint,
                                        new TaskException(e.getErrorCode(),
                                                "Hello Server Exception: ", e));

                            } catch (JSONException e) {
                                handleRequestFailure(endpoint,
                                        new TaskException(response.code(),
                                                "Response had Hello Server Exception, but it could not be parsed: "
                                                        + responseBody.toString(), e));
                            }
                            trace.stop();
                            return;
                        }
                        Log.d(TAG, "Success for url: " + url + " at: " +
                                new Date().getTime());
                        trace.stop();
                        synchronized (this) {
                            // Removing the entry while resolving means a later send of an equal
                            // endpoint makes a new request instead of getting this settled
                            // promise. The entry is null if cancelPendingRequests has already
                            // cleared it.
                            Promise<JSONObject> promise = pendingPromises.remove(endpoint);
                            if (promise != null) {
                                promise.resolveOnMain(responseBody);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Calls for which isCanceled() is true only drop their promise entry and reject
                        // nothing.
                        if (!call.isCanceled()) {
                            // After a transport failure on an active endpoint, the endpoint is
                            // cancelled and sent again; that send finds it cancelled and keeps the
                            // stored promise. A failure on an endpoint that is not active is final
                            // and uses code -1.
                            if (endpoint.isActive()) {
                                endpoint.cancel();

                                Log.e(TAG, "No Server Response -- doing a retry for: " +
                                        String.valueOf(endpoint) + " at: " + new Date().getTime());
                                sendEndpointRequest(endpoint);
                            } else {
                                Log.e(TAG, "No Server Response -- returning failure for: " +
                                        String.valueOf(endpoint)+ " at: " + new Date().getTime());
                                handleRequestFailure(endpoint,
                                        new TaskException(-1, "No Server Response", e));
                            }
                        } else {
                            // Request was cancelled -- just remove the promise from the queue
                            synchronized (this) {
                                pendingPromises.remove(endpoint);
                            }
                        }
                        trace.stop();
                    }
                });

        return promise;
    }

    /**
     * Works like fetchCommunityMembers, but no limitToFirst is applied, so every child whose value
     * is at least phoneNumber is returned.
     */
    public <T> Promise<T> fetchAllCommunityMembers(final DatabaseQuery<T> query, long phoneNumber) {
        Promise<T> promise = new Promise<>();
        final String firebaseUrl = SessionManager.getInstance()
                .getFirebaseUrl();
        DatabaseReference firebaseInstance = FirebaseDatabase.getInstance()
                .getReferenceFromUrl(firebaseUrl);

        final String firebasePath = query.getQuery();
        final AtomicReference<Integer> failureCount = new AtomicReference<>(0);

        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG,
                        "Success for community members url: " + firebaseUrl + firebasePath);
                if (DebugFlags.isDebug()) {
                    Log.d(TAG, "Result: " + dataSnapshot.getValue());
                }
                try {
                    promise.resolve(query.parse(dataSnapshot));
                } catch (TaskException e) {
                    promise.reject(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                switch (firebaseError.getCode()) {
                case DatabaseError.PERMISSION_DENIED:
                    // If the user is logged in, re-authenticate and retry
                    if (UserDataManager.getInstance()
                            .hasCredentials()) {
                        // Each retry rebuilds the same unlimited query, and the failure counting
                        // matches the other community fetches.
                        SyncAuth.signInToFirebase()
                                .onSuccess(v -> firebaseInstance.child(firebasePath)
                                        .orderByValue()
                                        .startAt(phoneNumber)
                                        .addListenerForSingleValueEvent(this));
                        failureCount.set(failureCount.get() + 1);
                        return;
                    }
                    break;
                case DatabaseError.INVALID_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginInvalidToken(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                case DatabaseError.EXPIRED_TOKEN:
                    AppEvents.CloudEvents.INSTANCE.logFirebaseLoginTokenExpired(
                            UserDataManager.getInstance()
                                    .hasCredentials());
                    return;
                }

                if (failureCount.get() > 0) {
                    Log.e(TAG, "Community members FB retry failed, rejecting promise.");
                    promise.reject(
                            new TaskException(firebaseError.getCode(), firebaseError.getMessage(), firebaseError.getDetails()));
                } else {
                    Log.e(TAG, "Community members FB request failed, retrying.");
                    firebaseInstance.child(firebasePath)
                            .orderByValue()
                            .startAt(phoneNumber)
                            .addListenerForSingleValueEvent(this);
                    failureCount.set(failureCount.get() + 1);
                }
            }
        };
        Query dbQuery =
                firebaseInstance.child(firebasePath)
                        .orderByValue()
                        .startAt(phoneNumber);
        Log.e(TAG, "Starting FB Community Members Request (pageSize = " + 25 +
                ") for: " + firebasePath);
        dbQuery.addListenerForSingleValueEvent(listener);
        return promise;
    }
}
