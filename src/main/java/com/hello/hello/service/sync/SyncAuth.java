/*
 * Drives sign-in, session start and end, password resets and contact changes against the user API,
 * returning Promises that settle on the server replies. Each login validates its credentials in
 * loginWithCredentials and stores the returned user id through parseLoginResponse; the phone,
 * email and registration logins then chain startSession. startSessionWithFlag parses the session
 * reply, signs in to Firebase with the token it carries and, depending on how long the app was
 * away, runs fetchUserData, which starts several fetches and resolves once four names are recorded
 * in a shared set. Two static timestamps, sessionStartMillis and sessionEndMillis, are shared by
 * login, logout and session start to compute session length and away time. Most public methods
 * wrap their work in a Firebase Performance trace that is stopped as soon as the method has built
 * the promise it returns.
 */
package com.hello.hello.service.sync;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.application.R;
import com.hello.hello.enums.InputRule;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.SplashActivity;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.AppEvents.RegistrationEvents;
import com.hello.hello.service.AppEvents.ScreenSource;
import com.hello.hello.service.AppEvents.SessionEvents;
import com.hello.hello.service.AppEvents.UserPropertyEvents;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.UserRequests;
import com.hello.hello.service.config.listeners.BannedCommunitiesRequest;
import com.hello.hello.service.config.listeners.BlockedUsersListener;
import com.hello.hello.service.config.listeners.BlockingUsersRequest;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.realm.RealmQueries;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import io.realm.Realm;

import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RequestHelpers, whose requestJson and runTask the methods here use; every member is
 * static, so the class is used without instances.
 */
@SuppressWarnings("WeakerAccess,unused")
public class SyncAuth extends RequestHelpers
{
    /**
     * Log tag for every Log.e call here, including plain diagnostic messages that are not errors.
     */
    static final String TAG = "pc";
    /**
     * Epoch milliseconds at which the last foreground session reply arrived; 0 means none yet, and
     * logout and logLogoutSession then report a session length of -1.
     */
    static long sessionStartMillis = 0;
    /**
     * Epoch milliseconds of the last logout or logged session end; 0 means unknown, which makes
     * the next foreground start use an away time of -1, the case that leads to a full user-data
     * fetch.
     */
    static long sessionEndMillis = 0;

    /**
     * Callback-shaped helper that ignores the reply, stores the new hashed password as the entered
     * one and notifies user-data listeners on the main thread; loginBackground reads that stored
     * hash.
     */
    static Void saveChangedPassword(String hashedPassword, JSONObject response) throws TaskException
    {
        UserDataManager.getInstance().setEnteredHashedPassword(hashedPassword).notifyListenersOnMain();
        return null;
    }

    /**
     * Ignores the reply, records the email as the unverified one, then notifies user-data
     * listeners on the main thread.
     */
    static Void saveUnverifiedEmail(String email, JSONObject response) throws TaskException
    {
        UserDataManager.getInstance().setUnverifiedEmail(email).notifyListenersOnMain();
        return null;
    }

    /**
     * Phone counterpart of saveUnverifiedEmail: stores the number as unverified and notifies
     * listeners on the main thread; the reply is not read.
     */
    static Void saveUnverifiedPhone(PhoneNumber phone, JSONObject response) throws TaskException
    {
        UserDataManager.getInstance().setUnverifiedPhoneNumber(phone).notifyListenersOnMain();
        return null;
    }

    /**
     * Logs in with the phone formatted by LocaleUtils; only after the server accepts it does the
     * continuation log a phone login, remember the number as the last valid login and chain a
     * foreground startSession.
     */
    public static Promise<Void> loginViaPhone(final PhoneNumber phone, final String password) {
        // The trace is stopped as soon as the promise chain is built, not when the login or
        // session start finishes.
        Trace syncAuthLoginViaPhone = FirebasePerformance.startTrace("syncAuthLoginViaPhone");
        Promise<Void> promise = loginWithCredentials(LocaleUtils.formatPhoneNumber(phone), password)
                .thenFlat(result -> {
                    SessionEvents.logLogin(true, ScreenSource.LOGIN, SessionEvents.LoginMethod.PHONE);
                    UserPreferences.getInstance().setLastValidLogin(phone);
                    return startSession();
                }).toVoid();
        syncAuthLoginViaPhone.stop();
        return promise;
    }

    /**
     * Logs an email login. The entered value is remembered only if it passes the email format
     * check. Then, as for the phone login, a foreground session starts.
     */
    public static Promise<Void> loginViaEmail(final String emailValue, final String password) {
        Trace syncAuthLoginViaEmail = FirebasePerformance.startTrace("syncAuthLoginViaEmail");
        Promise<Void> promise = loginWithCredentials(emailValue, password)
                .thenFlat(new Promise.Continuation<String, Promise<Void>>() {
                    @Override
                    public Promise<Void> apply(String result)
                    {
                        SessionEvents.logLogin(true, ScreenSource.LOGIN, SessionEvents.LoginMethod.EMAIL);

                        // The format check keeps a value that only passed loginWithCredentials as
                        // a phone number from being saved as the last valid email.
                        if (InputRule.Companion.isValidEmail(emailValue))
                            UserPreferences.getInstance().setLastValidEmail(emailValue);

                        return startSession();
                    }
                }).toVoid();
        syncAuthLoginViaEmail.stop();
        return promise;
    }

    /**
     * Silent re-login with the email or phone and hashed password stored in UserDataManager;
     * unlike the other logins it chains no startSession, and its String result comes from
     * ForwardStringCallback built with the stored identifier.
     */
    public static Promise<String> loginBackground() {
        Trace syncAuthLoginBackground = FirebasePerformance.startTrace("syncAuthLoginBackground");
        // Read once, so the same value is both sent with the login and handed to the callback.
        String enteredEmailOrPhone = UserDataManager.getInstance().getEnteredEmailOrPhone();
        Promise<String> promise = loginWithCredentials(
                enteredEmailOrPhone,
                UserDataManager.getInstance().getEnteredHashedPassword())
                .then(new ForwardStringCallback(enteredEmailOrPhone));
        syncAuthLoginBackground.stop();
        return promise;
    }

    /**
     * Shared credential check for every login: it rejects an empty identifier first, then an empty
     * password, then an identifier that is neither a valid email nor a valid phone number;
     * otherwise it sends the login with exactly one of email or phone set and parses the reply.
     * Example: an empty identifier together with an empty password fails with "Email/Phone is
     * empty", because that test comes first.
     */
    private static Promise<String> loginWithCredentials(final String emailOrPhone, final String hashedPassword)
    {
        // Exactly one of call and failure ends up non-null, and that decides which branch runs at
        // the end.
        Endpoint call = null;
        TaskException failure = null;

        if (TextUtils.isEmpty(emailOrPhone)) {
            failure = new TaskException("Email/Phone is empty");
        } else if (!TextUtils.isEmpty(hashedPassword)) {
            // Logging in with another account than the stored one: forget the last session end time
            if (!emailOrPhone.equals(UserDataManager.getInstance().getEnteredEmailOrPhone()))
                sessionEndMillis = 0;

            // Email is tested before phone, so a value passing both checks is sent in the email
            // slot.
            if (InputRule.Companion.isValidEmail(emailOrPhone)) {
                call = new UserRequests().login(emailOrPhone, null, hashedPassword);
            } else if (InputRule.Companion.isValidPhoneNumber(emailOrPhone)){
                call = new UserRequests().login(null, emailOrPhone, hashedPassword);
            } else {
                // The rejected value is embedded in the message carried by the rejected promise.
                failure = new TaskException(String.format("Email/Phone is not valid format(%s)", emailOrPhone));
            }
        } else {
            failure = new TaskException("Password is empty");
        }

        if (failure != null) {
            // A failed check makes no request; the rejection goes through rejectOnMain on a fresh
            // promise.
            return new Promise<String>().rejectOnMain(failure);
        } else {
            return parseLoginResponse(call);
        }
    }

    /**
     * Logs in right after registration with the data held in RegistrationData: the email when
     * emailPreferred is true, otherwise the formatted phone, always with the registered password.
     * A successful login logs the registration session event and starts a foreground session,
     * after which AccountCallback runs with the registration data.
     */
    public static Promise<Void> loginRegistration(boolean emailPreferred){
        Trace syncAuthLoginRegistration = FirebasePerformance.startTrace("SyncAuthLoginRegistration");
        final RegistrationData registrationData = RegistrationData.getInstance();
        Promise<Void> promise = loginWithCredentials(
                emailPreferred ? registrationData.getEmail() : LocaleUtils.formatPhoneNumber(registrationData.getPhone()),
                registrationData.getPassword())
                .thenFlat(result -> {
                    RegistrationEvents.logRegistrationStartSession();
                    return startSession();
                })
                .then(new AccountCallback(registrationData));
        syncAuthLoginRegistration.stop();
        return promise;
    }

    /**
     * Turns a login reply into the user id: a missing or empty "id" fails the promise; otherwise
     * the id is stored before milestone metadata is parsed, so a milestone parse failure still
     * leaves the id set. FeedbackSync.getFeedbackSendInfo(null) is then called, its result is not
     * used, and the id becomes the result.
     */
    private static Promise<String> parseLoginResponse(Endpoint call)
    {
        return requestJson(call)
                .then(new Promise.Continuation<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject result) throws TaskException
                    {
                        // optString with a null fallback yields null for an absent key, which
                        // TextUtils.isEmpty treats like an empty id.
                        String id = result.optString("id", null);

                        if (TextUtils.isEmpty(id))
                            throw new TaskException("No <id> key in response", "Response", result.toString());

                        UserDataManager userDataManager = UserDataManager.getInstance();
                        userDataManager.setUserId(id);
                        try {
                            // A JSONException here is rewrapped as a TaskException that carries
                            // the full reply text for diagnosis.
                            userDataManager.parseMilestoneMetadata(result, true);
                        } catch (JSONException j) {
                            throw new TaskException("Failure parsing milestonesProgress from jsonObject", j, "Result", result.toString());
                        }
                        FeedbackSync.getFeedbackSendInfo(null);
                        return id;
                    }
                });
    }

    /**
     * Records the session end locally before asking the server: the logged value is the session
     * length in seconds since sessionStartMillis, or -1 when no session start was seen. Example: a
     * session started 90000 ms ago logs 90.0. The server reply then goes to
     * EmailCodeIgnoreCallback.
     */
    public static Promise<Void> logout(){
        Trace syncAuthLogout = FirebasePerformance.startTrace("syncAuthLogout");
        // -1 marks an unknown session length, used while sessionStartMillis is still 0.
        double awayTimeInSeconds = -1;
        if (sessionStartMillis != 0) {
            awayTimeInSeconds = (System.currentTimeMillis() - sessionStartMillis) / 1000.0;
        }
        // Stamped before the request is sent, so even a failed logout makes the next foreground
        // start measure away time from here.
        sessionEndMillis = System.currentTimeMillis();
        SessionEvents.logEndSession(awayTimeInSeconds);

        // The logout request follows the local bookkeeping, whose effects remain whatever the
        // server answers.
        Promise<Void> logoutResult = requestJson(new UserRequests().logout()).then(EmailCodeIgnoreCallback.INSTANCE);
        syncAuthLogout.stop();
        return logoutResult;
    }

    /**
     * Sets a new password using a verification code; the reply is passed to AccountNameCallback,
     * built with the new hashed password.
     */
    public static Promise<Void> setPassword(final String code, final String newHashedPassword)
    {
        Trace syncAuthFesetPasswordForLoggedInUser = FirebasePerformance.startTrace("syncAuthFesetPasswordForLoggedInUser");
        Endpoint request = new UserRequests().resetPassword(newHashedPassword, code);

        Promise<Void> promise = requestJson(request).then(new AccountNameCallback(newHashedPassword));
        syncAuthFesetPasswordForLoggedInUser.stop();
        return promise;
    }

    /**
     * Password reset for a signed-out user, with the same validation order as
     * loginWithCredentials: empty identifier, then empty password, then email before phone format.
     * Unlike login it leaves sessionEndMillis alone, and on success the reply is dropped by
     * toVoid.
     */
    public static Promise<Void> resetPasswordLoggedOut(final String emailOrPhone, final String code, final String hashedPassword)
    {
        Trace syncAuthResetPasswordForLoggedOutUser = FirebasePerformance.startTrace("syncAuthResetPasswordForLoggedOutUser");
        Endpoint call = null;
        TaskException failure = null;

        if (TextUtils.isEmpty(emailOrPhone)) {
            failure = new TaskException("Email/Phone is empty");
        } else if (!TextUtils.isEmpty(hashedPassword)) {
            if (InputRule.Companion.isValidEmail(emailOrPhone)) {
                call = new UserRequests().resetPasswordByContact(emailOrPhone, null, hashedPassword, code);
            } else if (InputRule.Companion.isValidPhoneNumber(emailOrPhone)){
                call = new UserRequests().resetPasswordByContact(null, emailOrPhone, hashedPassword, code);
            } else {
                failure = new TaskException(String.format("Email/Phone is not valid format(%s)", emailOrPhone));
            }
        } else {
            failure = new TaskException("Password is empty");
        }

        if (failure != null) {
            Promise promise = new Promise<>().rejectOnMain(failure);
            syncAuthResetPasswordForLoggedOutUser.stop();
            return promise;
        } else {
            Promise<Void> promise = requestJson(call).toVoid();
            syncAuthResetPasswordForLoggedOutUser.stop();
            return promise;
        }
    }

    /**
     * Asks the server to send an email verification code; the reply goes to CacheSyncJsonCallback
     * and callers get no value.
     */
    public static Promise<Void> sendEmailVerificationCode()
    {
        Trace syncAuthSendEmailVerificationCode = FirebasePerformance.startTrace("syncAuthSendEmailVerificationCode");
        Endpoint request = new UserRequests().sendEmailVerificationCode();
        Promise<Void> promise = requestJson(request).then(CacheSyncJsonCallback.INSTANCE);
        syncAuthSendEmailVerificationCode.stop();
        return promise;
    }

    /**
     * sendByEmail selects the channel for the code sent to the signed-in user; the reply goes to
     * JsonCacheSaveCallback.
     */
    public static Promise<Void> sendPasswordResetCodeLoggedIn(final boolean sendByEmail)
    {
        Trace syncAuthSendPasswordResetVerificationCodeForLoggedInUser = FirebasePerformance.startTrace("syncAuthSendPasswordResetVerificationCodeForLoggedInUser");
        Endpoint request = new UserRequests().sendPasswordResetCodeForLoggedInUser(sendByEmail);
        Promise<Void> promise = requestJson(request).then(JsonCacheSaveCallback.instance);
        syncAuthSendPasswordResetVerificationCodeForLoggedInUser.stop();
        return promise;
    }

    /**
     * Signed-out reset code by email: only the email slot is filled, and the raw JSON reply is
     * returned for the caller to read.
     */
    public static Promise<JSONObject> sendPasswordResetCodeEmail(String email){
        Trace syncAuthSendPasswordResetVerificationCodeForLoggedOutUserEmail = FirebasePerformance.startTrace("syncAuthSendPasswordResetVerificationCodeForLoggedOutUserEmail");
        Promise<JSONObject> promise = requestJson(new UserRequests().sendPasswordResetCodeForLoggedOutUser(email, null));
        syncAuthSendPasswordResetVerificationCodeForLoggedOutUserEmail.stop();
        return promise;
    }

    /**
     * Phone counterpart of sendPasswordResetCodeEmail: the number is formatted by LocaleUtils and
     * sent in the phone slot with the email slot null.
     */
    public static Promise<JSONObject> sendPasswordResetCodePhone(PhoneNumber phone) {
        Trace syncAuthSendPasswordResetVerificationCodeForLoggedOutUserPhone = FirebasePerformance.startTrace("syncAuthSendPasswordResetVerificationCodeForLoggedOutUserPhone");
        String formattedPhone = LocaleUtils.formatPhoneNumber(phone);
        Promise<JSONObject> promise = requestJson(new UserRequests().sendPasswordResetCodeForLoggedOutUser(null, formattedPhone));
        syncAuthSendPasswordResetVerificationCodeForLoggedOutUserPhone.stop();
        return promise;
    }

    /**
     * Requests a phone verification code; JsonIgnoreCallback handles the reply.
     */
    public static Promise<Void> sendPhoneVerificationCode()
    {
        Trace syncAutghSendPhoneNumberVerificationCode = FirebasePerformance.startTrace("syncAutghSendPhoneNumberVerificationCode");
        Endpoint request = new UserRequests().sendPhoneNumberVerificationCode();
        Promise<Void> promise = requestJson(request).then(JsonIgnoreCallback.INSTANCE);
        syncAutghSendPhoneNumberVerificationCode.stop();
        return promise;
    }

    /**
     * Submits a new email; StringParseCallback, built with that email, handles the reply.
     */
    public static Promise<Void> setEmail(final String email)
    {
        Trace syncAuthSetEmail = FirebasePerformance.startTrace("syncAuthSetEmail");
        Endpoint request = new UserRequests().setEmail(email);
        Promise<Void> promise = requestJson(request).then(new StringParseCallback(email));
        syncAuthSetEmail.stop();
        return promise;
    }

    /**
     * Submits a new phone number; ProfileSyncCallback, built with that number, handles the reply.
     */
    public static Promise<Void> setPhoneNumber(final PhoneNumber phoneNumber)
    {
        Trace syncAuthSetPhoneNumber = FirebasePerformance.startTrace("syncAuthSetPhoneNumber");
        Endpoint request = new UserRequests().setPhoneNumber(phoneNumber);
        Promise<Void> promise = requestJson(request).then(new ProfileSyncCallback(phoneNumber));
        syncAuthSetPhoneNumber.stop();
        return promise;
    }

    /**
     * Sends the current and new hashed passwords; JsonNameCallback is built with the new one and
     * handles the reply.
     */
    public static Promise<Void> changePassword(final String currentHashedPassword, final String newHashedPassword)
    {
        Trace syncAuthChangePassword = FirebasePerformance.startTrace("syncAuthChangePassword");
        Endpoint changePasswordRequestRealm = new UserRequests().changePassword(currentHashedPassword, newHashedPassword);
        Promise<Void> promise = requestJson(changePasswordRequestRealm)
                .then(new JsonNameCallback(newHashedPassword));
        syncAuthChangePassword.stop();
        return promise;
    }

    /**
     * Core of startSession and startSessionInBackground. It sends whatever FCM token is stored,
     * empty or not, with the background flag, and a failed request rejects the returned promise. A
     * background launch only notifies user-data listeners. A foreground launch logs the away time,
     * records the session start, parses the reply, signs in to Firebase when the token changed,
     * and then either fetches user data or resolves at once depending on the away time.
     */
    private static Promise<Void> startSessionWithFlag(final boolean isLaunchInBackground)
    {
        final Promise<Void> promise = new Promise<>();
        String fcmTokenString = UserDataManager.getInstance().getFcmToken();

        // A missing FCM token is only logged; the session start still goes ahead.
        if (TextUtils.isEmpty(fcmTokenString))
        {
            Log.e(TAG, "No existing FCM Token... Server will not send push notifications to client.");
        }
        else
        {
            String message = "Have existing FCM Token... Server will send push notifications. token:" + fcmTokenString;
        }

        Endpoint startSessionRealm = new UserRequests().startSession(fcmTokenString, isLaunchInBackground);
        Promise<JSONObject> startSession = requestJson(startSessionRealm);

        // whenDone runs on success and failure alike; a null result is taken as failure and its
        // exception is passed on.
        startSession.whenDone(new Promise.ResultCallback<JSONObject>() {
            @Override
            public void accept(final JSONObject result, TaskException exception) {
                if (result == null)
                {
                    promise.reject(exception);

                } else {
                    final UserDataManager userDataManager = UserDataManager.getInstance();

                    if (isLaunchInBackground)
                    {
                        // Background starts skip away-time logging, reply parsing and Firebase
                        // sign-in, and leave both timestamps unchanged.
                        userDataManager.notifyListenersOnMain();
                    }
                    else
                    {
                        // Away time in seconds since the last logout or logged session end, or -1
                        // when none is known; example: sessionEndMillis 300000 ms ago gives 300.0.
                        // It drives the refetch decision below.
                        final double awayTimeInSeconds = sessionEndMillis != 0
                                ? (System.currentTimeMillis() - sessionEndMillis) / 1000.0
                                : -1;
                        SessionEvents.logStartSession(awayTimeInSeconds);
                        // Set before the reply is parsed, so a malformed reply still counts as a
                        // started session for the next logout.
                        sessionStartMillis = System.currentTimeMillis();

                        // getString and getJSONObject throw JSONException for a missing key, so a
                        // reply without currentTime or kpAfter rejects the promise through the
                        // catch, while accountCreationDate and firebaseClientAuthToken are
                        // optional.
                        try {
                            // Parse startSession response
                            String currentTime = result.getString("currentTime");
                            userDataManager.setLastUpdateDate(CommonHelpers.parseIsoDate(currentTime));
                            Activity currentActivity = HelloApplication.getInstance().getCurrentActivity();
                            // The splash text and the account creation date property are only set
                            // while the splash screen is the current activity; otherwise
                            // accountCreationDate is ignored.
                            if (currentActivity instanceof SplashActivity)
                            {
                                ((SplashActivity) currentActivity).setSplashText(R.string.splash_page_text);
                                if (result.has("accountCreationDate")) {
                                    String accountCreationDate = result.getString("accountCreationDate");
                                    UserPropertyEvents.setAccountCreationDate(accountCreationDate);
                                }
                            }

                            // Parse kp data
                            JSONObject kpInfo = result.getJSONObject("kpAfter");
                            userDataManager.applyKpInfo(kpInfo);

                            // Save the daily karma info
                            runTask(new SessionCallback(result, userDataManager));

                            // An absent token reads as the empty string, so the three branches
                            // below cover every case: empty, unchanged, new.
                            final String fbAuthToken = result.optString("firebaseClientAuthToken", "");
                            if (fbAuthToken.isEmpty())
                            {
                                // The empty token is stored before rejecting, so the next reply
                                // with any non-empty token differs from it and triggers a fresh
                                // sign-in.
                                userDataManager.setFbAuthToken(fbAuthToken);
                                promise.reject(new TaskException("Firebase Auth token null from startsession response, self info not being fetched."));

                            }
                            else if(fbAuthToken.equals(UserDataManager.getInstance().getFbAuthToken()))
                            {
                                //No need to sign in again, we don't know how long we've been gone
                                //so will check to refetch.
                                Log.e(TAG, "Received same FBAuthToken as before -- shouldn't need to sign in again");
                                // 900 seconds is the cutoff: an unknown away time (-1) or more
                                // than 15 minutes away refetches all user data. Example: 600 s
                                // away resolves at once, 1200 s fetches, and exactly 900 s does
                                // not refetch.
                                if (awayTimeInSeconds < 0)
                                {
                                    Log.e(TAG, "No known away time, so fetch selfUserInfo");
                                    fetchUserData(promise);
                                }
                                else if (awayTimeInSeconds > 15 * 60)
                                {
                                    Log.e(TAG, "Been gone for: " + awayTimeInSeconds + ", so refetch selfUserInfo");
                                    fetchUserData(promise);
                                }
                                else
                                {
                                    Log.e(TAG, "Been gone for only: " + awayTimeInSeconds + ", so don't bother getting selfUserInfo");
                                    // Short absence: the user data already held is kept and the
                                    // session counts as started without any fetch.
                                    promise.resolve(null);
                                }
                            }
                            else
                            {
                                //we have a new fireAuthToken, sign in with that
                                Log.e(TAG, "Received FBAuthToken -- attempting to sign in with custom token");
                                // Sign-in is asynchronous; the promise settles only inside the
                                // completion listener.
                                FirebaseAuth auth = FirebaseAuth.getInstance();
                                auth.signInWithCustomToken(fbAuthToken)
                                        .addOnCompleteListener(task -> {
                                            // On failure the previously stored token stays and no
                                            // user data is fetched.
                                            if (!task.isSuccessful()) {
                                                Log.e(TAG, "Error signing into firebase with token", task.getException());
                                                promise.reject(new TaskException("Firebase Auth token from startsession failed sign-in, self info not being fetched."));
                                            } else {
                                                // The new token is stored only after a successful
                                                // sign-in, so after a failed one the next start with
                                                // the same token differs from the stored value and
                                                // signs in again.
                                                userDataManager.setFbAuthToken(fbAuthToken);
                                                // Same away-time rule as in the unchanged-token
                                                // branch.
                                                if (awayTimeInSeconds < 0)
                                                {
                                                    Log.e(TAG, "No known away time, so fetch selfUserInfo");
                                                    fetchUserData(promise);
                                                }
                                                else if (awayTimeInSeconds > 15 * 60)
                                                {
                                                    Log.e(TAG, "Been gone for: " + awayTimeInSeconds + ", so refetch selfUserInfo");
                                                    fetchUserData(promise);
                                                }
                                                else
                                                {
                                                    Log.e(TAG, "Been gone for only: " + awayTimeInSeconds + ", so don't bother getting selfUserInfo");
                                                    promise.resolve(null);
                                                }
                                            }
                                        });

                            }
                        } catch (JSONException j) {
                            // The full reply is attached to the error for diagnosis.
                            promise.reject(new TaskException("Unable to parse data from startSessionForeground", j, "Response", result.toString()));
                        }
                    }
                }
            }

        });

        return promise;
    }

    /**
     * Asks the server to drop the unverified email; JsonCacheCallback handles the reply.
     */
    public static Promise<Void> clearUnverifiedEmail()
    {
        Trace syncAuthClearUnverifiedEmail = FirebasePerformance.startTrace("syncAuthClearUnverifiedEmail");
        Endpoint clearUnverifiedEmail = new UserRequests().clearUnverifiedEmail();
        Promise<Void> promise = requestJson(clearUnverifiedEmail).then(JsonCacheCallback.instance);
        syncAuthClearUnverifiedEmail.stop();
        return promise;
    }

    /**
     * Background variant: the server is told the launch is in the background, and the reply only
     * triggers a listener notification.
     */
    public static Promise<Void> startSessionInBackground()
    {
        Trace syncAuthStartSessionBackground = FirebasePerformance.startTrace("syncAuthStartSessionBackground");
        Promise<Void> promise = startSessionWithFlag(true);
        syncAuthStartSessionBackground.stop();
        return promise;
    }

    /**
     * Asks the server to drop the unverified phone number; JsonSessionCallback handles the reply.
     */
    public static Promise<Void> clearUnverifiedPhone()
    {
        Trace syncAuthClearUnverifiedPhone = FirebasePerformance.startTrace("syncAuthClearUnverifiedPhone");
        Endpoint clearUnverifiedPhoneNumber = new UserRequests().clearUnverifiedPhoneNumber();
        Promise<Void> promise = requestJson(clearUnverifiedPhoneNumber).then(JsonSessionCallback.instance);
        syncAuthClearUnverifiedPhone.stop();
        return promise;
    }

    /**
     * Signs in to Firebase again with the token of the last session start, for a Firebase request
     * that was refused. Without a stored token it rejects at once.
     */
    public static Promise<Void> signInToFirebase()
    {
        final Promise<Void> promise = new Promise<>();
        final String fbAuthToken = UserDataManager.getInstance().getFbAuthToken();
        // Checked first, so FirebaseAuth is never called with an empty token.
        if (TextUtils.isEmpty(fbAuthToken))
            return promise.rejectOnMain(new TaskException("No Firebase Auth token to sign in with"));

        FirebaseAuth.getInstance().signInWithCustomToken(fbAuthToken)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        promise.resolve(null);
                    } else {
                        Log.e(TAG, "Error signing into firebase with token", task.getException());
                        promise.reject(new TaskException("Firebase sign-in with the stored token failed"));
                    }
                });
        return promise;
    }

    /**
     * Foreground session start chained by the phone, email and registration logins;
     * startSessionWithFlag holds the away-time rules.
     */
    public static Promise<Void> startSession()
    {
        Trace syncAuthStartSession = FirebasePerformance.startTrace("syncAuthStartSession");
        Promise<Void> promise = startSessionWithFlag(false);
        syncAuthStartSession.stop();
        return promise;
    }

    /**
     * Tells the server the session ended; the reply goes to JsonSessionSaveCallback, and this
     * method itself changes neither timestamp.
     */
    public static Promise<Void> endSession()
    {
        Trace syncAuthEndSession = FirebasePerformance.startTrace("syncAuthEndSession");
        Endpoint endSessionRealm = new UserRequests().endSession();
        Promise<Void> promise = requestJson(endSessionRealm).then(JsonSessionSaveCallback.instance);
        syncAuthEndSession.stop();
        return promise;
    }

    /**
     * Final step of the profile branch of fetchUserData: decides whether to re-list the user's
     * communities, then syncs community listeners and adds "ListCommunities" to the shared set,
     * resolving the caller's promise only if that brings the set to numberOfCalls.
     */
    private static void syncCommunities(final Promise<Void> promise, final HashSet<String> callsComplete, final int numberOfCalls)
    {
        UserDataManager userDataManager = UserDataManager.getInstance();

        Date lastUpdate  = userDataManager.getLastMyCommunitiesUpdate();
        Date lastSync = userDataManager.getLastMyCommunitiesFetch();

        boolean callListAllUserCommunities = false;

        // Relisting happens when either date is missing, when the last update is later than the
        // last fetch, or when the joined count disagrees with the communities stored in the
        // current realm.
        if(lastUpdate != null && lastSync != null) {
            if (lastUpdate.after(lastSync)) {
                callListAllUserCommunities = true;
                Log.e(TAG, "calling listAllUserCommunities because update date more recent than fetch date.");
                // The fetch date is stamped when relisting is decided, before the request is made,
                // so it is set whatever the request's outcome.
                userDataManager.setLastMyCommunitiesFetch(new Date());
            }
            else
            {
                int numberOfCommunitiesJoined = UserDataManager.getInstance().getNumCommunitiesJoined();
                // The local count is the size of findCommunities(null, 0, false) on the current
                // realm; example: 5 joined against 4 stored means the stored list is behind, so it
                // is fetched again.
                if (((long)numberOfCommunitiesJoined) != RealmQueries.createForCurrentRealm().findCommunities(null, 0, false).size()) {
                    callListAllUserCommunities = true;
                    Log.e(TAG, "calling listAllUserCommunities because numJoined doesn't match inRealmCount.");
                    userDataManager.setLastMyCommunitiesFetch(new Date());
                }
                else {
                    Log.e(TAG, "skipping listAllUserCommunities because fetched since update and counter matches realmcount.");
                }
            }
        }
        else
        {
            callListAllUserCommunities = true;
            Log.e(TAG, "calling listAllUserCommunities because either last update date or fetch date are null");
            userDataManager.setLastMyCommunitiesFetch(new Date());
        }

        if(callListAllUserCommunities) {
            final Promise listMyCommunities = CommunitySync.listAllUserCommunities(userDataManager.getUserId());

            listMyCommunities.whenDone(new Promise.ResultCallback<ListResult>() {
                @Override
                public void accept(ListResult result, TaskException exception) {
                    if (exception != null) {
                        // An error code of -1 does not settle the outcome here: a second callback
                        // is attached to the same promise and decides there, adding
                        // "ListCommunities" and rejecting on error, or syncing listeners on
                        // success.
                        if (exception.getErrorCode() == -1)
                        {
                            listMyCommunities.whenDone(new Promise.ResultCallback<ListResult>() {
                                @Override
                                public void accept(ListResult result, TaskException exception) {
                                    if (exception != null) {
                                        callsComplete.add("ListCommunities");
                                        promise.reject(exception);
                                    } else {
                                        CommunitySync.syncAllListeners().whenDone(new Promise.ResultCallback<Void>() {
                                            @Override
                                            public void accept(Void result, TaskException exception) {
                                                callsComplete.add("ListCommunities");
                                                if (callsComplete.size() == numberOfCalls) {
                                                    promise.resolve(null);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        else
                        {
                            callsComplete.add("ListCommunities");
                            promise.reject(exception);
                        }
                    } else {
                        // Completion of the listener sync is counted whatever its own outcome,
                        // since its exception is not inspected.
                        CommunitySync.syncAllListeners().whenDone(new Promise.ResultCallback<Void>() {
                            @Override
                            public void accept(Void result, TaskException exception) {
                                callsComplete.add("ListCommunities");
                                if (callsComplete.size() == numberOfCalls) {
                                    promise.resolve(null);
                                }
                            }
                        });
                    }
                }
            });
        }
        else
        {
            // Without relisting, listeners are still synced and the step still counts as done, so
            // the four-way count can complete.
            CommunitySync.syncAllListeners().whenDone(new Promise.ResultCallback<Void>() {
                @Override
                public void accept(Void result, TaskException exception) {
                    callsComplete.add("ListCommunities");
                    if (callsComplete.size() == numberOfCalls) {
                        promise.resolve(null);
                    }
                }
            });
        }
    }

    //Launching fetches for user data, as well as react for progress
    private static void fetchUserData(final Promise<Void> promise)
    {
        // Completion is tracked by name in a set, so a name added twice counts once; resolving
        // needs all of FBUserInfo, KarmaDetails, ListFriends and ListCommunities, the last added
        // only by syncCommunities after the profile fetch succeeds. Any single failure rejects the
        // shared promise.
        final HashSet<String> callsComplete = new HashSet<>(4);
        final int numberOfCalls = 4;

        // The banned-community and blocked-user requests are started and detached, and the
        // blocking-users request starts listening; none of them adds a name to the completion set.
        new BannedCommunitiesRequest(null).detach();

        // The three tracked fetches all start here, before any callback is attached.
        final Promise<Void> profileRes = new UserInfoTask(UserDataManager.getInstance().getUserId()).setFullData(true).fetch();
        final Promise<Void> karmaRes = UserSyncService.getKarma();
        final Promise<ListResult<String[]>> friendsRes = FriendSync.syncAllFriends(UserDataManager.getInstance().getUserId());

        //Blocking listeners
        new BlockedUsersListener(null).detach();
        new BlockingUsersRequest(null).startListening();

        // Profile success is the only path to syncCommunities, so if the profile fetch fails
        // ListCommunities is never added and the promise can only reject.
        profileRes.whenDone(new Promise.ResultCallback<Void>() {
            @Override
            public void accept(Void result, TaskException exception) {
                if (exception != null) {
                    // -1 is handled as for communities: a second callback on the same promise
                    // makes the decision.
                    if (exception.getErrorCode() == -1)
                    {
                        profileRes.whenDone(new Promise.ResultCallback<Void>() {
                            @Override
                            public void accept(Void result, TaskException exception) {
                                callsComplete.add("FBUserInfo");
                                if (exception != null) {
                                    promise.reject(exception);
                                }
                                else
                                {
                                    syncCommunities(promise, callsComplete, numberOfCalls);
                                }
                            }
                        });
                    }
                    else
                    {
                        callsComplete.add("FBUserInfo");
                        // Errors other than -1 reject at once without waiting for the other
                        // fetches.
                        promise.reject(exception);
                    }
                } else {
                    callsComplete.add("FBUserInfo");

                    // The return value of ThemeColors.getDefaultTheme() is discarded; the call is
                    // made after the profile arrives and before communities sync.
                    ThemeColors.getDefaultTheme();
                    syncCommunities(promise, callsComplete, numberOfCalls);
                }
            }
        });

        // The karma and friends callbacks each add their name and resolve only if theirs is the
        // fourth; example: with profile, communities and friends done, karma success brings the
        // set to 4 and resolves.
        karmaRes.whenDone(new Promise.ResultCallback<Void>() {
            @Override
            public void accept(Void result, TaskException exception) {
                if (exception != null) {
                    if (exception.getErrorCode() == -1)
                    {
                        karmaRes.whenDone(new Promise.ResultCallback<Void>() {
                            @Override
                            public void accept(Void result, TaskException exception) {
                                callsComplete.add("KarmaDetails");
                                if (exception != null) {
                                    promise.reject(exception);
                                }
                                else
                                {
                                    if (callsComplete.size() == numberOfCalls) {
                                        promise.resolve(null);
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        callsComplete.add("KarmaDetails");
                        promise.reject(exception);
                    }
                } else {
                    callsComplete.add("KarmaDetails");
                    if (callsComplete.size() == numberOfCalls) {
                        promise.resolve(null);
                    }
                }
            }
        });

        // Same completion rule as for karma, under the name ListFriends.
        friendsRes.whenDone(new Promise.ResultCallback<ListResult<String[]>>() {
            @Override
            public void accept(ListResult<String[]> result, TaskException exception) {
                if (exception != null) {
                    if (exception.getErrorCode() == -1)
                    {
                        friendsRes.whenDone(new Promise.ResultCallback<ListResult<String[]>>() {
                            @Override
                            public void accept(ListResult<String[]> result, TaskException exception) {
                                callsComplete.add("ListFriends");
                                if (exception != null) {
                                    promise.reject(exception);
                                }
                                else
                                {
                                    if (callsComplete.size() == numberOfCalls) {
                                        promise.resolve(null);
                                    }
                                }
                            }
                        });

                    }
                    else
                    {
                        callsComplete.add("ListFriends");
                        promise.reject(exception);
                    }
                } else {
                    callsComplete.add("ListFriends");
                    if (callsComplete.size() == numberOfCalls) {
                        promise.resolve(null);
                    }
                }
            }
        });
    }

    /**
     * Same effect as saveChangedPassword: stores the hashed password set by the reset and notifies
     * listeners on the main thread, ignoring the reply.
     */
    static Void saveResetPassword(String hashedPassword, JSONObject response) throws TaskException
    {
        UserDataManager.getInstance().setEnteredHashedPassword(hashedPassword).notifyListenersOnMain();
        return null;
    }

    /**
     * Sets the stored unverified email to null and notifies listeners on the main thread; the
     * reply is not read.
     */
    static Void clearUnverifiedEmailLocally(JSONObject response) throws TaskException
    {
        UserDataManager.getInstance().setUnverifiedEmail(null).notifyListenersOnMain();
        return null;
    }

    /**
     * Sets the stored unverified phone number to null and notifies listeners on the main thread;
     * the reply is not read.
     */
    static Void clearUnverifiedPhoneLocally(JSONObject response) throws TaskException
    {
        UserDataManager.getInstance().setUnverifiedPhoneNumber(null).notifyListenersOnMain();
        return null;
    }

    /**
     * Same bookkeeping as the start of logout: stamps sessionEndMillis and logs the session length
     * in seconds, or -1.0 when no session start was recorded.
     */
    static Void logLogoutSession(JSONObject response) throws TaskException
    {
        sessionEndMillis = System.currentTimeMillis();
        SessionEvents.logEndSession(sessionStartMillis != 0
                ? (System.currentTimeMillis() - sessionStartMillis) / 1000.0
                : -1.0);
        return null;
    }

    /**
     * Logs a background login, choosing EMAIL when the identifier contains "@" and PHONE
     * otherwise, and returns the user id unchanged; emailOrPhone must be non-null for the contains
     * check.
     */
    static String logBackgroundLogin(String emailOrPhone, String userId) throws TaskException
    {
        SessionEvents.logLogin(true, ScreenSource.LOGIN_BACKGROUND,
                emailOrPhone.contains("@") ? SessionEvents.LoginMethod.EMAIL : SessionEvents.LoginMethod.PHONE);
        return userId;
    }

    /**
     * Marks the user as new and remembers whichever of phone and email the registration holds,
     * both when both are set; the Void result is ignored.
     */
    static Void saveRegistrationLogin(RegistrationData registrationData, Void result) throws TaskException
    {
        UserPropertyEvents.setNewUser(true);
        if (registrationData.getPhone() != null) {
            UserPreferences.getInstance().setLastValidLogin(registrationData.getPhone());
        }
        if (registrationData.getEmail() != null) {
            UserPreferences.getInstance().setLastValidEmail(registrationData.getEmail());
        }
        return null;
    }

    /**
     * Only logs the end-session request event; the reply is not read.
     */
    static Void onEndSession(JSONObject response) throws TaskException
    {
        SessionEvents.logEndSessionRequest();
        return null;
    }

    /**
     * Creates a DailyKarmaInfo in a default realm opened here, not in the realm argument, fills it
     * from the session reply, and queues its modal on the main thread under "dailyKarmaId" only
     * when awarded karma is above zero, so 0 queues nothing and 5 queues it. A JSON error is
     * logged, not thrown, and the default realm is closed in every case.
     */
    static Void saveDailyKarma(JSONObject result, UserDataManager userDataManager, Realm realm) throws TaskException
    {
        Realm defaultRealm = Realm.getDefaultInstance();
        try {
            DailyKarmaInfo info = defaultRealm.createObject(DailyKarmaInfo.class);
            DailyKarmaInfo.mapJson(info, result, defaultRealm);
            if (info.getAwardedKp() > 0L) {
                userDataManager.enqueueModalOnMain(info, "dailyKarmaId");
                Log.e(TAG, "Adding DailyKarma Modal to queue.");
            }
        } catch (JSONException j) {
            Log.e(TAG, "Error parsing user data from start session", j);
        } finally {
            defaultRealm.close();
        }
        return null;
    }

    /**
     * Reply sinks that accept and discard a response, returning null to fit the Void callback
     * shape.
     */
    static Void ignoreEmailCodeResponse(JSONObject response) throws TaskException
    {
        return null;
    }

    static Void ignorePasswordResetCodeResponse(JSONObject response) throws TaskException
    {
        return null;
    }

    static Void ignorePhoneCodeResponse(JSONObject response) throws TaskException
    {
        return null;
    }
}
