/*
 * Puts an image's bytes in Firebase Storage under a random UUID name and then registers the image
 * on the server or replaces an existing one, or hands a full-size upload to WorkManager. In both
 * direct paths uploadUri runs first, and thenFlat passes its storage name to the cloud request.
 * Each attempt has a 30 second timeout that cancels it and either retries or gives up, and the
 * same promise is kept across attempts, so callers see one result. The upload methods are
 * synchronized on the class.
 */
package com.hello.hello.service.sync;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.hello.application.R;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.api.MiscRequests;
import com.hello.hello.service.AppEvents.CloudEvents;
import com.hello.hello.service.AppEvents.PhotoEvents;
import com.hello.hello.service.workers.UploadImageWorker;

import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader extends RequestHelpers {
    private static final String TAG = "xc";

    /**
     * The server's "id" field becomes the promise value. The whenDone callback only logs the
     * outcome and records failures in Crashlytics.
     */
    public static synchronized Promise<String> uploadImage(Image image) {
        Trace trace = FirebasePerformance.startTrace("syncImageCloudPut");
        CloudEvents.logCloudPutCalled(image.hashCode());
        Promise.Continuation continuation = (Promise.Continuation<String, Promise>) imageName -> {
            CloudEvents.logCloudPutStarted(imageName, image.hashCode());
            Promise.ResultCallback resultCallback = (Promise.ResultCallback<JSONObject>) (json, taskException) -> {
                if (taskException != null) {
                    CloudEvents.logCloudPut(false, imageName, taskException.getErrorCode());
                    FirebaseCrashlytics.getInstance().recordException(taskException);
                } else {
                    CloudEvents.logCloudPut(true, imageName, image.hashCode());
                }
            };
            Promise.Continuation idParser = (Promise.Continuation<JSONObject, String>) json -> {
                // Runs before the id is read, so it happens even when the response lacks "id".
                image.checkForDeletion(false);
                try {
                    return json.getString("id");
                } catch (JSONException e) {
                    // A response without a string "id" rejects the chain with this TaskException.
                    throw new TaskException("Error parsing cloudPut result for image ID", e).logTo(TAG);
                }
            };
            return RequestHelpers.requestJson(new MiscRequests().putCloudImage(imageName))
                    .whenDone(resultCallback).then(idParser);
        };
        Promise promise = uploadUri(image.getImageUri()).thenFlat(continuation);
        trace.stop();
        return promise;
    }

    /**
     * Same upload, but updateCloudImage gets the existing id together with the new storage name.
     * The int is used only in logged events, and ImageSyncCallback takes the response.
     */
    public static synchronized Promise<Void> uploadImageWithId(String str, Image image, int i) {
        CloudEvents.logCloudUpdateCalled(str, i);
        Promise.Continuation continuation = (Promise.Continuation<String, Promise>) imageName -> {
            Promise.ResultCallback resultCallback = (Promise.ResultCallback<JSONObject>) (json, taskException) -> {
                if (taskException != null) {
                    CloudEvents.logCloudUpdate(false, str, taskException.getErrorCode());
                    FirebaseCrashlytics.getInstance().recordException(taskException);
                } else {
                    CloudEvents.logCloudUpdate(true, str, i);
                }
            };
            ImageSyncCallback imageSyncCallback = new ImageSyncCallback(image);
            CloudEvents.logCloudUpdateStarted(str, i);
            return RequestHelpers.requestJson(new MiscRequests().updateCloudImage(str, imageName))
                    .whenDone(resultCallback).then(imageSyncCallback);
        };
        return uploadUri(image.getImageUri()).thenFlat(continuation);
    }

    /**
     * Passes true to checkForDeletion, where uploadImage's id parser passes false.
     */
    static Void onCloudImageUpdated(Image image, JSONObject json) throws TaskException {
        image.checkForDeletion(true);
        return null;
    }

    /**
     * Returns right after enqueueing; callers follow the one-time work through the returned
     * LiveData, and the worker gets the image and id only through its input data.
     */
    public static LiveData<WorkInfo> enqueueFullsizeUpload(String str, Image image) {
        Log.e(TAG, "passing fullsize image upload to workManager");
        WorkManager workManager = WorkManager.getInstance(HelloApplication.getInstance());
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(UploadImageWorker.class)
                .setInputData(UploadImageWorker.createInputData(image, str)).build();
        workManager.enqueue(workRequest);
        return workManager.getWorkInfoByIdLiveData(workRequest.getId());
    }

    /**
     * Attempt 0 with no promise, so the first attempt creates the promise that later retries
     * reuse.
     */
    static synchronized Promise<String> uploadUri(Uri uri) {
        return uploadUriWithRetry(uri, 0, null);
    }

    /**
     * i is the attempt number and promise is the one to settle. Each attempt draws a fresh UUID,
     * so a retried upload goes under a new object name.
     */
    private static synchronized Promise<String> uploadUriWithRetry(final Uri uri, final int i, Promise<String> promise) {
        Trace trace = FirebasePerformance.startTrace("syncImageUploadToFirebase");
        final String uuid = UUID.randomUUID().toString();
        StorageReference reference = FirebaseStorage
                .getInstance("gs://" + SessionManager.getInstance().getImageUploadBucket()).getReference().child(uuid);
        PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.CALLED, true, 0.0d);
        InputStream openInputStream;
        long available;
        try {
            // A null stream is thrown into the catch below, so it also ends as a rejected promise.
            openInputStream = HelloApplication.getInstance().getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                IllegalStateException illegalStateException = new IllegalStateException("InputStream for image is null");
                trace.stop();
                throw illegalStateException;
            }
            // The descriptor's length is preferred; if it is missing, not positive
            // (AssetFileDescriptor reports -1 when unknown) or the lookup throws, the stream's
            // available() count is used instead.
            long length = -1;
            try {
                AssetFileDescriptor descriptor = HelloApplication.getInstance().getContentResolver().openAssetFileDescriptor(uri, "r");
                if (descriptor != null) {
                    length = descriptor.getLength();
                    descriptor.close();
                }
            } catch (Exception ignored) {
                length = -1;
            }
            available = length > 0 ? length : openInputStream.available();
        } catch (Exception e) {
            Promise<String> rejected = Promise.rejected(new TaskException(e).logTo(TAG));
            trace.stop();
            return rejected;
        }
        final double totalBytes = available;
        if (promise == null) {
            promise = new Promise<>();
        }
        PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.STARTED, true, 0.0d);
        // Handler on the main looper, so the timeout runs on the main thread, where it shows its
        // toast.
        final Handler handler = new Handler(Looper.getMainLooper());
        final UploadTask uploadTask = reference.putStream(openInputStream);
        final Promise<String> uploadPromise = promise;
        // Cancels an upload that did not finish in time and retries it up to two times
        final Runnable runnable = () -> {
            PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.TIMEOUT, false, -1.0d);
            uploadTask.cancel();
            // Attempts run as i = 0, 1 and 2; a timeout on attempt 2 rejects, so at most three
            // uploads are tried.
            if (i >= 2) {
                uploadPromise.rejectOnMain(new TaskException(new Exception()).logTo(TAG));
            } else {
                CommonHelpers.showToastResDefault(HelloApplication.getInstance(), R.string.toast_image_fail_upload_retrying, 1);
                // The retry settles the same promise, so the caller's chain stays attached.
                uploadUriWithRetry(uri, i + 1, uploadPromise);
            }
        };
        uploadTask.addOnProgressListener(snapshot -> {
            // With no known size, no progress is reported; otherwise the fraction is capped, e.g.
            // 500 bytes sent of 400 estimated reports 1.0.
            if (totalBytes <= 0) {
                return;
            }
            double progress = Math.min(1.0d, snapshot.getBytesTransferred() / totalBytes);
            PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.UPLOADING, true, progress);
            uploadPromise.reportProgress(progress);
        });
        uploadTask.addOnCompleteListener(task -> {
            // Removing the timeout first keeps a finished upload from being cancelled and retried.
            handler.removeCallbacks(runnable);
            if (task.isSuccessful()) {
                PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.UPLOADED, true, 100.0d);
                uploadPromise.resolve(uuid);
            } else if (!task.isCanceled()) {
                PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.UPLOADED, false, 100.0d);
                uploadPromise.reject(new TaskException("Failure uploading image to Firebase", task.getException()));
            }
        });
        // 30000 ms gives each attempt 30 seconds before the timeout runs.
        handler.postDelayed(runnable, 30000L);
        trace.stop();
        return promise;
    }
}
