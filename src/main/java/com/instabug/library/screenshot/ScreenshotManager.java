package com.instabug.library.screenshot;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.instabug.library.core.eventbus.ScreenCaptureEventBus;
import com.instabug.library.model.ScreenshotCaptureEvent;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.functions.Consumer;

/**
 * This class is responsible for starting the projection service {@link ScreenshotCaptureService}.
 * Also, it is an {@link Consumer} that accepts the result of screenshot capturing from
 * the {@link ScreenCaptureEventBus}, then passes the result to the listener.
 * <br>
 * In the constructor, this instance is subscribed to {@link ScreenCaptureEventBus}.
 * <br>
 * After getting the result from projection manager, we start the initial projection then accept
 * the result and send it to listener.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenshotManager implements Consumer<ScreenshotCaptureEvent> {
    /**
     * Created eagerly so the bus subscription happens once, when the class is loaded.
     */
    public static final ScreenshotManager instance = new ScreenshotManager();

    private Intent projectionIntent;
    private ScreenshotProvider.ScreenshotCapturingListener capturingListener;

    private ScreenshotManager() {
        ScreenCaptureEventBus.getInstance().subscribe(this);
    }

    /**
     * Capture the current screenshot to cache it to be used in bug reporting when needed
     *
     * @param listener callback that will be called with the result of the screenshot capturing
     */
    private void captureInitialScreenshot(final ScreenshotProvider.ScreenshotCapturingListener listener) {
        // Start capturing after a short delay
        new Handler().postDelayed(new Runnable() {
            // Runs on the looper of the thread that called handleProjectionResult; that thread
            // must have a looper.
            @Override
            public void run() {
                startCapturing(new ScreenshotProvider.ScreenshotCapturingListener() {
                    @Override
                    public void onScreenshotCapturedSuccessfully(Bitmap screenshot) {
                        // Masking runs on the bitmap before the caller sees it, using whichever
                        // activity is current when the capture finishes.
                        BitmapUtils.maskBitmap(
                                InstabugInternalTrackingDelegate.getInstance().getCurrentActivity(), screenshot,
                                SettingsManager.getInstance(), null
                        );
                        if (listener != null) {
                            listener.onScreenshotCapturedSuccessfully(screenshot);
                        }
                    }

                    @Override
                    public void onScreenshotCapturingFailed(Throwable throwable) {
                        InstabugSDKLogger.e("ScreenshotManager", "initial screenshot capturing got error: " + throwable.getMessage() + ", time in MS: " + System.currentTimeMillis(), throwable);

                        if (listener != null) {
                            listener.onScreenshotCapturingFailed(throwable);
                            SettingsManager.getInstance().setProcessingForeground(false);
                        }
                    }
                });
            }
        }, 500); // 1/2 second
    }

    /**
     * Stores the projection result intent and, if requested, captures an initial screenshot
     *
     * @param listener the listener that receives the result of the initial screenshot capturing
     */
    public void handleProjectionResult(int resultCode, Intent resultIntent, boolean shouldCaptureInitial, ScreenshotProvider.ScreenshotCapturingListener listener) {
        // A denied request, or OK with a null intent, clears any earlier permission, so later
        // captures start the service with a null projection intent.
        if (resultCode == Activity.RESULT_OK && resultIntent != null) {// user allowed screen capturing
            projectionIntent = resultIntent;
        } else {
            projectionIntent = null;
        }

        // Without a listener nothing is captured here; the intent is only stored for later
        // startCapturing calls.
        if (shouldCaptureInitial && listener != null) {
            captureInitialScreenshot(listener);
        }
    }

    /**
     * Since this class implements {@link Consumer}, it needs to override
     * {@link Consumer#accept(Object)} function.
     * <br>
     * This function is to accept the converted event {@link ScreenshotCaptureEvent}
     * and send the result to the listener {@link ScreenshotProvider.ScreenshotCapturingListener}.
     *
     * @param screenshotCapturingEvent {@link ScreenshotCaptureEvent}
     */
    @Override
    public void accept(ScreenshotCaptureEvent screenshotCapturingEvent) {
        if (capturingListener != null) {
            switch (screenshotCapturingEvent.getStatus()) {
                // Status 0 is handled as success and 1 as failure; other statuses, or events
                // missing their bitmap or throwable, are dropped silently.
                case 0:
                    if (screenshotCapturingEvent.getBitmap() != null) {
                        capturingListener.onScreenshotCapturedSuccessfully(screenshotCapturingEvent.getBitmap());
                    }
                    break;
                case 1:
                    if (screenshotCapturingEvent.getThrowable() != null) {
                        capturingListener.onScreenshotCapturingFailed(screenshotCapturingEvent.getThrowable());
                    }
                    break;
            }
        }
    }

    /**
     * Runs the screenshot capturing service with the previous intent used for getting screen capture to be returned
     */
    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    void startCapturing(ScreenshotProvider.ScreenshotCapturingListener listener) {
        // Only one listener is kept; a second call before the first result arrives redirects that
        // result to the newer listener. The field is never cleared, so later bus events still
        // reach the last listener.
        capturingListener = listener;

        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        // With no tracked activity the service is not started and the listener is never called
        // back.
        if (currentActivity != null) {
            currentActivity.startService(ScreenshotCaptureService.createIntent(currentActivity, projectionIntent));
        }
    }
}
