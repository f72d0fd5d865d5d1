/*
 * Sends the registration and guest requests, each built from the shared RegistrationData singleton
 * except the phone-call code request, and attaches handlers that read the JSON reply. Those
 * handlers write ids the server returns back into RegistrationData or UserDataManager, or turn an
 * "alreadyAMember" reply into a TaskException. Photo upload has two stages: the file goes up
 * first, then its remote path is registered. Each public method starts a Firebase Performance
 * trace and stops it once its chain is built.
 */
package com.hello.hello.service.sync;

import com.hello.hello.service.api.endpoint.Endpoint;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.application.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.Image;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.RegistrationRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationSync extends RequestHelpers {
    /**
     * Log tag given to TaskException.logTo by the parsing handlers.
     */
    static final String TAG = "dd";

    public static Promise<Void> createAccount(boolean agreedTerms) {
        Trace trace = FirebasePerformance.startTrace("syncRegCreateAccount");
        RegistrationRequests requestsProvider = new RegistrationRequests();
        Endpoint request = requestsProvider.createAccount(RegistrationData.getInstance(), agreedTerms);
        Promise<Void> disposable = requestJson(request).then(DefaultResponseHandler.instance);
        trace.stop();
        return disposable;
    }

    static Void onAccountCreated(JSONObject json) throws TaskException {
        String userId;
        try {
            // A reply without an "id" string fails the chain, and the stored user id is left as it
            // was.
            userId = json.getString("id");
        } catch (JSONException e) {
            throw new TaskException("Error getting userId from create account endpoint");
        }
        UserDataManager.getInstance().setUserId(userId);
        return null;
    }

    static Void onPhotoUploaded(Image image, JSONObject json) throws TaskException {
        // Called before the id is parsed, so it runs whether or not the reply carries an id.
        image.checkForDeletion(false);
        try {
            String imageId = json.getString("id");
            RegistrationData.getInstance().setProfileImageId(imageId);
            return null;
        } catch (JSONException e) {
            // A reply without an id is reported as a registration event before the failure is
            // logged and thrown.
            AppEvents.RegistrationEvents.logRegistrationPhotoParseFailed();
            throw new TaskException("Error parsing response -- no ID returned for profile image upload").logTo(TAG);
        }
    }

    static Void onEmailCodeSent(JSONObject json) throws TaskException {
        // optBoolean yields false when the key is missing, so only an explicit true fails the
        // chain, with code -501 and the localized already-member message.
        if (json.optBoolean("alreadyAMember")) {
            throw new TaskException(-501, ResourceHelper.getInstance().getString(R.string.register_already_member_error));
        }
        return null;
    }

    static Void onPhoneCodeSent(JSONObject json) throws TaskException {
        // Same check as the email path.
        if (json.optBoolean("alreadyAMember")) {
            throw new TaskException(-501, ResourceHelper.getInstance().getString(R.string.register_already_member_error));
        }
        return null;
    }

    static Void onGuestPersonasSet(JSONObject json) throws TaskException {
        try {
            String guestId = json.getString("id");
            String message = "Guest id: " + guestId;
            // The returned id becomes the registration's guest id; a missing id fails with a
            // TaskException logged to TAG.
            RegistrationData.getInstance().setGuestId(guestId);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing response -- no ID returned for new guest").logTo(TAG);
        }
    }

    static Void onPhoneCallPlaced(JSONObject json) throws TaskException {
        String message = "callingResult = " + json.toString();
        // Completes with null whatever the reply contains.
        return null;
    }

    public static Promise<Void> sendEmailCode() {
        Trace trace = FirebasePerformance.startTrace("syncRegSendEmailCode");
        RegistrationRequests requestsProvider = new RegistrationRequests();
        Endpoint request = requestsProvider.sendCodeByEmail(RegistrationData.getInstance());
        Promise<Void> disposable = requestJson(request).then(RegistrationSync::onEmailCodeSent);
        trace.stop();
        return disposable;
    }

    public static Promise<Void> sendPhoneCode() {
        Trace trace = FirebasePerformance.startTrace("syncRegSendPhoneCode");
        RegistrationRequests requestsProvider = new RegistrationRequests();
        Endpoint request = requestsProvider.sendCodeByText(RegistrationData.getInstance());
        Promise<Void> disposable = requestJson(request).then(IncomingFriendsCallback.INSTANCE);
        trace.stop();
        return disposable;
    }

    public static Promise<Void> setGuestPersonas() {
        Trace trace = FirebasePerformance.startTrace("syncGuestSetPersonas");
        RegistrationRequests requestsProvider = new RegistrationRequests();
        Endpoint request = requestsProvider.setGuestPersonas(RegistrationData.getInstance());
        Promise<Void> disposable = requestJson(request).then(RegistrationSync::onGuestPersonasSet);
        trace.stop();
        return disposable;
    }

    public static Promise<Void> transferGuestToStaging(boolean override) {
        Trace trace = FirebasePerformance.startTrace("syncGuestTransferToStaging");

        RegistrationRequests requestsProvider = new RegistrationRequests();
        Endpoint request = requestsProvider.transferRegistrationToStaging(override, RegistrationData.getInstance());
        // The reply body is discarded; only success or failure reaches the caller.
        Promise<Void> disposable = RequestHelpers.requestJson(request).toVoid();
        trace.stop();
        return disposable;
    }

    public static Promise<Void> uploadPhoto(Image image) {
        Trace trace = FirebasePerformance.startTrace("syncRegUploadPhoto");
        AppEvents.RegistrationEvents.logRegistrationPhotoUploadCalled();
        // The local image is uploaded first; the registration request is only built after that
        // upload yields its remote path, so an upload failure skips that request and its events.
        Promise<Void> photoDisposable = ImageUploader.uploadUri(image.getImageUri()).thenFlat(remotePath -> {
            AppEvents.RegistrationEvents.logRegistrationPhotoUploadStarted();
            RegistrationRequests requestsProvider = new RegistrationRequests();
            Endpoint request = requestsProvider.uploadPhoto(RegistrationData.getInstance(), remotePath);
            return RequestHelpers.requestJson(request)
                    .whenDone((result, ex) -> {
                        AppEvents.RegistrationEvents.logRegistrationPhotoResult(ex == null);
                        if (ex != null) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }).then(new ImageJsonCallback(image));
        }).toVoid();
        trace.stop();
        return photoDisposable;
    }

    public static Promise<Void> callPhoneCode() {
        Trace trace = FirebasePerformance.startTrace("syncRegCallPhoneCode");
        RegistrationRequests requestsProvider = new RegistrationRequests();
        Endpoint request = requestsProvider.sendCodeByPhoneCall();
        Promise<Void> disposable = requestJson(request).then(RegistrationSync::onPhoneCallPlaced);
        trace.stop();
        return disposable;
    }
}
