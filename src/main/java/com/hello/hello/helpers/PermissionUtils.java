package com.hello.hello.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.navigation.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods to check and request permissions.
 * See {@link BaseActivity#onRequestPermissionsResult(int, String[], int[])}
 */
public class PermissionUtils {

    /**
     * Check the status of a permission.
     *
     * @param activity      The instance of the activity to get the permission status for.
     * @param permissions   The permission to check.
     * @return true if the permission is granted and false otherwise.
     */
    private static boolean hasPermissions(final Activity activity, String... permissions) {
        // A null activity counts as not granted.
        if (activity == null) {
            return false;
        }

        // Every permission must be granted. With no permissions passed, the result is true.
        for (String permission: permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if the contacts permission is granted or not in the given activity.
     *
     * @return true if the permission is granted and false otherwise.
     */
    public static boolean hasContactsPermission(final Activity activity) {
        return hasPermissions(activity, android.Manifest.permission.READ_CONTACTS);
    }

    /**
     * Checks if the storage permission is granted or not in the given activity.
     *
     * @return true if the permission is granted and false otherwise.
     */
    public static boolean hasStoragePermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasPermissions(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return hasPermissions(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A Promise to be resolved or rejected at the end of requestCameraPermission request.
     * It does not provide a non-null object, but these methods should notify us when the camera
     * permission is granted/denied and will be resolved/rejected accordingly.
     *
     * @param activity The activity to make the permission request from.
     * @return A promise which will be resolved when the camera permission is granted.
     */
    public static Promise<Void> requestCameraPermission(final Activity activity) {
        final Promise<Void> promise;
        promise = requestPermissions(activity, android.Manifest.permission.CAMERA);
        return promise;
    }

    /**
     * A Promise to be resolved or rejected at the end of the location permission request.
     * It does not provide a non-null object, but this method should notify us when the location
     * permission is granted/denied and it will get resolved/rejected accordingly.
     *
     * @param activity The activity to make the permission request from.
     * @return A promise which will be resolved when the location permission is granted.
     */
    public static Promise<Void> requestLocationPermission(final Activity activity) {
        final Promise<Void> promise;
        promise = requestPermissions(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return promise;
    }

    /**
     * Requests multiple permissions from the user or refreshes them.
     *
     * @param activity    The instance of the activity to request permissions from, if any.
     * @param permissions The permissions to be requested.
     */
    public static Promise<Void> requestPermissions(final Activity activity,
                                                         String... permissions) {
        final Promise<Void> promise = new Promise<>();
        // With a null activity, the promise is returned without this method resolving or rejecting
        // it.
        if (activity == null) {
            return promise;
        }
        // Only a BaseActivity routes the request result back to this promise. For other
        // activities, only the already-granted branch settles it.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionsCallback((requestCode, permissionsRequested, grantResults) -> {
                // An empty result array, as delivered when the request is interrupted, counts as a
                // denial.
                boolean granted = grantResults.length > 0;

                for (int status: grantResults) {
                    // Any single denial rejects the whole request.
                    if (status != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }

                if (granted) {
                    promise.resolve(null);
                } else {
                    promise.reject(new TaskException("Permissions not granted"));
                }
            });
        }

        List<String> shouldShowRationalePermissions = new ArrayList<>();
        List<String> requestPermissions = new ArrayList<>();
        for (String permission: permissions) {
            // Only permissions not yet granted are sent to the system request.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    shouldShowRationalePermissions.add(permission);
                }
            }
        }

        // No need to ask permission for an already granted permission.
        if (requestPermissions.size() > 0) {
            String requestArray[] = new String[requestPermissions.size()];
            requestPermissions.toArray(requestArray);
            // The outcome arrives through the callback set above, which handles the result without
            // checking the request code.
            ActivityCompat.requestPermissions(activity, requestArray, 105);
        } else {
            // Resolution is posted to the main looper, so it happens after this method returns,
            // the same as the path that waits for the user's answer.
            new Handler(Looper.getMainLooper()).post(() -> promise.resolve(null));
        }

        return promise;
    }

    /**
     * A Promise to be resolved or rejected at the end of the requestContactsPermission request.
     * It does not provide a non-null object, but these methods should notify us when the contacts
     * permission is granted/denied and will be resolved/rejected accordingly.
     *
     * @param activity The activity to make the permission request from.
     * @return A promise which will be resolved when the contacts permission is granted.
     */
    public static Promise<Void> requestContactsPermission(final Activity activity) {
        final Promise<Void> promise;
        promise = requestPermissions(activity, android.Manifest.permission.READ_CONTACTS);
        return promise;
    }

    /**
     * A Promise to be resolved or rejected at the end of the storage permission request.
     * It does not provide a non-null object, but these methods should notify us when the storage
     * permissions are granted/denied and will be resolved/rejected accordingly.
     *
     * @param activity The activity to make the permission request from.
     * @return A promise which will be resolved when the storage permissions are granted.
     */
    public static Promise<Void> requestStoragePermission(final Activity activity) {
        // Below Android 10 both read and write storage are requested. From Android 10 on, only
        // read is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return requestPermissions(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return requestPermissions(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }
}
