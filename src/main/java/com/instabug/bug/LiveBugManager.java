package com.instabug.bug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.instabug.bug.model.BugReport;
import com.instabug.bug.network.BugReportUploader;
import com.instabug.bug.settings.BugSettings;
import com.instabug.bug.storage.BugReportStore;
import com.instabug.chat.synchronization.SynchronizationManager;
import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.orchestrator.ActionsOrchestrator;
import com.instabug.library.internal.storage.AttachmentsUtility;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.ProcessedUri;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.internal.storage.operation.WriteStateToFileDiskOperation;
import com.instabug.library.logging.InstabugLog;
import com.instabug.library.logging.InstabugUserEventLogger;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.Report;
import com.instabug.library.model.State;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.user.UserEvent;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.ReportHelper;
import com.instabug.library.util.memory.MemoryUtils;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.library.visualusersteps.VisualUserStepsHelper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Class for handling the state of whether the user is adding files or committing bugs in case of a screen change
 * to keep the state of current being created bug intact
 */
public class LiveBugManager {

    private static LiveBugManager instance;
    /**
     * Holds an instance of the bug that is being added either new through the report bug flow
     * or to the last bug through the add new attachment flow
     */
    private volatile BugReport bug;
    private boolean addingAttachment; // whether the user is currently adding an attachment from inside our SDK or not.
    private OnSdkDismissedCallback.DismissType dismissType = OnSdkDismissedCallback.DismissType.CANCEL;

    private LiveBugManager() {
    }

    /**
     * The lazy singleton is created inside a synchronized method, so concurrent first calls share
     * one instance.
     */
    public static synchronized LiveBugManager getInstance() {
        if (instance == null) {
            instance = new LiveBugManager();
        }
        return instance;
    }

    /**
     * to notify that the SDK is being dismissed due to cancel, submit, or attaching a file
     */
    private void notifyDismissListener() {
        BugSettings settings = BugSettings.getInstance();
        // The callback fires only when a callback, a dismiss type and a bug are all present, so
        // nothing is reported once the bug is cleared.
        if (settings.getOnSdkDismissCallback() != null
                && LiveBugManager.getInstance().getDismissType() != null
                && LiveBugManager.getInstance().getBug() != null) {
            // map the internal types to the client callback types
            settings.getOnSdkDismissCallback().call(DismissCallbackMapper.mapDismissType(LiveBugManager.getInstance().getDismissType()),
                    DismissCallbackMapper.mapReportType(LiveBugManager.getInstance().getBug().getType()));
        }
    }

    /**
     * used to trigger sending the bug reports to the server
     */
    public static void sendBugReport() {
        InstabugSDKLogger.d("LiveBugManager", "sending bug report to the server");
        // Without an application context no upload is started.
        if (Instabug.getApplicationContext() != null)
            BugReportUploader.upload(Instabug.getApplicationContext());
    }

    private void syncBugs() {
        // getInstance may return null, in which case no sync runs.
        if (SynchronizationManager.getInstance() != null) {
            SynchronizationManager.getInstance().sync();
        }
    }

    private void writeState(Context context, State state) throws JSONException, IOException {
        if (bug != null) {
            File stateFile = DiskUtils.createStateTextFile(context);
            Uri uri = DiskUtils.with(context)
                    .writeOperation(new WriteStateToFileDiskOperation(stateFile, state.toJson()))
                    .execute();

            // The state keeps the uri of the file it was just written to.
            state.setUri(uri);

            // Visual user steps are only attached when repro steps and their screenshots are
            // enabled and the bug already has an id.
            if (InstabugCore.getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED && InstabugCore.isReproStepsScreenshotEnabled() && bug.getId() != null) {

                VisualUserStepsHelper
                        .getVisualUserStepsFileObservable(context, bug.getId())
                        .subscribe(new Consumer<ProcessedUri>() {
                            @Override
                            public void accept(ProcessedUri uri) {
                                // The value may arrive after the bug was cleared, so the bug is
                                // checked again before attaching.
                                if (bug != null) {
                                    bug.addProcessedAttachment(uri.getUri(), Attachment.Type.VISUAL_USER_STEPS, uri.isUriEncrypted());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                InstabugSDKLogger.e("LiveBugManager", e.getMessage(), e);
                            }
                        });
            }
            // change the bugs status to ready to be sent after compressing bitmap and saving it
            BugReportStore.save(bug.setStatus(BugReport.BugStatus.READY_TO_BE_SENT));

        }
    }

    private void addExtraAttachmentFiles(Context context) {
        LinkedHashMap<Uri, String> extraAttachmentFiles = InstabugCore.getExtraAttachmentFiles();
        if (extraAttachmentFiles != null) {
            // Extra files are attached in the map's insertion order. A null map attaches nothing.
            for (Map.Entry<Uri, String> entry : extraAttachmentFiles.entrySet()) {
                addNamedUriAttachment(context, entry.getKey(), entry.getValue(), Attachment.Type.ATTACHMENT_FILE);
            }
        }
    }


    /**
     * Compresses the screenshot and image attachments of the current bug
     *
     * @param context the current SDK context
     */
    private void compressScreenshots(Context context) {

        if (bug == null)
            return;

        for (Attachment attachment : bug.getAttachments()) {
            // Only main screenshots, extra images and gallery images that have both a type and a
            // local path are compressed.
            if (attachment.getType() != null && attachment.getLocalPath() != null && (attachment.getType().equals(Attachment.Type.MAIN_SCREENSHOT) || attachment.getType()
                    .equals(Attachment.Type.EXTRA_IMAGE) || attachment.getType()
                    .equals(Attachment.Type.GALLERY_IMAGE))) {
                try {
                    BitmapUtils.compressBitmapAndSave(context, new File(attachment.getLocalPath()));
                } catch (Exception e) {
                    // A failed compression keeps the original file, and the loop continues with
                    // the next attachment.
                    e.printStackTrace();
                    InstabugSDKLogger.e("LiveBugManager", "Failed to compress MAIN_SCREENSHOT or IMAGE & save original as it is");
                }
            }
        }
    }

    /**
     * Report preparation runs on a background executor so that startBugReport returns without
     * waiting for it.
     */
    private void prepareReport(final Context context) {
        ActionsOrchestrator.obtainOrchestrator(
                PoolProvider.newBackgroundExecutor())
                .addWorkerThreadAction(new ReportPreparationAction(context))
                .orchestrate();
    }

    /**
     * Local files of every attachment are deleted before the bug is cleared. Attachments without a
     * path are skipped.
     */
    public void discardBug() {
        if (getBug() != null && getBug().getAttachments() != null) {
            for (Attachment attachment : getBug().getAttachments()) {
                String localPath = attachment.getLocalPath();
                if (localPath != null) {
                    DiskUtils.deleteFile(localPath);
                }
            }
        }

        clearBug();
    }

    public void populateReportState() {
        if (bug == null || bug.getState() == null) return;
        // collects user events, tags, logs, user data, user attributes and the current view into the report state
        Context context = Instabug.getApplicationContext();

        // User events are skipped without an application context or when memory is low. The
        // remaining fields below are still collected.
        if (context != null && !MemoryUtils.isLowMemory(context)) {
            //Get all user events to report
            if (InstabugCore.getFeatureState(Feature.USER_EVENTS) == Feature.State.ENABLED) {
                try {
                    bug.getState()
                            .setUserEvents(UserEvent.toJson(InstabugUserEventLogger.getInstance().getUserEvents())
                                    .toString());
                } catch (JSONException e) {
                    InstabugSDKLogger.e("LiveBugManager", "Got error while parsing user events logs", e);
                }
            }
        }

        if (bug != null && bug.getState() != null) {
            // With a report-created listener set, tags, console log, user data and logs are not
            // collected here. The state keeps what ReportHelper.update copied from the listener's
            // Report in commitBug.
            if (SettingsManager.getInstance().getOnReportCreatedListener() == null) {
                bug.getState().setTags(InstabugCore.getTagsAsString());
                bug.getState().updateConsoleLog();
                if (InstabugCore.getFeatureState(Feature.USER_DATA) == Feature.State.ENABLED)
                    bug.getState().setUserData(InstabugCore.getUserData());

                if (InstabugCore.getFeatureState(Feature.INSTABUG_LOGS) == Feature.State.ENABLED)
                    bug.getState().setInstabugLog(InstabugLog.getLogs());
            }

            // user attributes
            if (InstabugCore.isFeatureAvailable(Feature.REPORT_PHONE_NUMBER)
                    && bug.getState().getCustomUserAttribute() != null) {
                bug.getState().setUserAttributes(
                        UserAttributesDbHelper.getSDKUserAttributesAndAppendToIt("IBG_phone_number",
                                bug.getState().getCustomUserAttribute()));
            } else {
                // user attributes
                bug.getState().setUserAttributes(UserAttributesDbHelper.getSDKUserAttributes());
            }
            bug.getState().updateVisualUserSteps();

            // current view
            bug.getState().setCurrentView(InstabugCore.getCurrentView());
        }

    }

    /**
     * just a façade for commitBug using the application context
     */
    public void commitBugReport() {
        // Without an application context nothing is committed.
        if (Instabug.getApplicationContext() != null)
            commitBug(Instabug.getApplicationContext());
    }

    /**
     * Prepares the current bug on a background thread, writes its state, sends it and then
     * notifies the dismiss listener and clears the bug on the main thread.
     */
    public void commitBug(final Context context) {

        // The whole commit runs on a background executor. Only the final callback, clearing and
        // sync return to the main thread.
        ActionsOrchestrator.obtainOrchestrator(
                PoolProvider.newBackgroundExecutor())
                .addWorkerThreadAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The bug can be cleared between scheduling and running, so a null bug
                        // ends the commit here, with no dismiss callback, no upload and no sync.
                        if (LiveBugManager.this.bug == null) return;

                        SettingsManager settingsInstance = SettingsManager.getInstance();
                        if (settingsInstance.getOnReportCreatedListener() != null) {
                            Report report = new Report();
                            try {
                                // Exceptions from the client listener are caught and logged so
                                // that the commit still goes on to attach, encrypt and send.
                                settingsInstance.getOnReportCreatedListener().onReportCreated(report);
                            } catch (Exception e) {
                                InstabugSDKLogger.e("LiveBugManager", "Exception occurred in report Submit Handler ", e);
                            }

                            // update the state with report fields changed by the listener
                            if (LiveBugManager.getInstance().getBug() != null) {
                                ReportHelper.update(LiveBugManager.getInstance().getBug().getState(), report);
                            }
                        }


                        // Add extra attachment files
                        addExtraAttachmentFiles(context);

                        //compress the images.
                        compressScreenshots(context);

                        // Encryption comes after the extra files are added and the images are
                        // compressed, so those files are encrypted too and compression works on
                        // the unencrypted files.
                        AttachmentsUtility.encryptAttachments(bug.getAttachments());

                        // Population runs after ReportHelper.update, and with a listener set it
                        // skips the fields the listener supplied, so they are not overwritten.
                        populateReportState();

                        // This is set on the worker thread before the main-thread runnable reads
                        // it, so the dismiss callback reports SUBMIT rather than the CANCEL that
                        // setBug left.
                        setDismissType(OnSdkDismissedCallback.DismissType.SUBMIT);

                        try {
                            State state = bug.getState();
                            if (state != null) {
                                writeState(context, state);
                            } else {
                                Log.e("LiveBugManager", "State was not created with bug");
                                bug.setState(new State.Builder(context).build(true));
                            }
                            // This is skipped when writing the state throws, so the upload is only
                            // triggered after a successful write or when a fresh state was
                            // attached.
                            sendBugReport();
                        } catch (JSONException e) {
                            InstabugSDKLogger.e("LiveBugManager", "commit bug: ", e);
                        } catch (IOException e) {
                            InstabugSDKLogger.e("LiveBugManager", "IOException while committing bug", e);
                        }

                        //get back on UI thread
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {

                                    @Override
                                    public void run() {
                                        // This must run before clearBug, because
                                        // notifyDismissListener only calls back while getBug() is
                                        // non-null. Clearing first would silence the SUBMIT
                                        // callback.
                                        notifyDismissListener();
                                        clearBug();
                                        syncBugs();
                                    }
                                }
                        );
                    }
                })
                .orchestrate();
    }

    public void addUriAttachment(Context context, Uri uri, Attachment.Type attachmentType) {
        addNamedUriAttachment(context, uri, null, attachmentType);
    }

    /**
     * Creates a local attachment uri for the given file and adds it to the current bug with the given type.
     * If no local uri could be created, nothing is attached.
     *
     * @param uri         the uri of the file attached
     * @param context     the context
     * @param filename    the name to be saved on the device
     * @param attachType  the type of the attachment
     */
    public void addNamedUriAttachment(Context context, Uri uri, String filename, Attachment.Type attachType) {
        if (getBug() == null) return;

        Uri newFilUri;
        if (attachType == Attachment.Type.GALLERY_VIDEO) {
            newFilUri = AttachmentsUtility.getNewFileAttachmentUri(context, uri, filename, 50.0);
        } else {
            newFilUri = AttachmentsUtility.getNewFileAttachmentUri(context, uri, filename);
        }

        // When no local uri could be made, nothing is attached and no refresh broadcast is sent.
        if (newFilUri != null) {
            getBug().addAttachment(newFilUri, attachType);
            notifyAttachmentsChanged(context);
        }

    }

    public void addFileAttachment(Context context, File file, Attachment.Type attachmentType) {
        // Without a current bug the file is ignored and no broadcast is sent.
        if (getBug() == null) return;
        getBug().addAttachment(Uri.fromFile(file), attachmentType);
        notifyAttachmentsChanged(context);
    }

    public void setDismissType(OnSdkDismissedCallback.DismissType dismissType) {
        this.dismissType = dismissType;
    }

    /**
     * A new bug resets the attachment flag and the dismiss type, so a dismissal without submit
     * reports CANCEL, not a leftover type.
     */
    public void setBug(BugReport bug) {
        this.bug = bug;
        this.addingAttachment = false;
        this.dismissType = OnSdkDismissedCallback.DismissType.CANCEL;
    }

    public void setAddingAttachment(boolean addingAttachment) {
        this.addingAttachment = addingAttachment;
    }

    public BugReport getBug() {
        return bug;
    }

    /**
     * Safely creates a new BUG object and start the bug reporting. If the previous bug wasn't submitted, calling
     * report again won't replace it and it will remain until submitted or cancelled.
     */
    public void startBugReport(Context context) {
        // An existing unsubmitted bug is kept. Preparation runs only for a freshly created one.
        if (this.bug == null) {
            this.setBug(new BugReport.Factory().create(context));
            prepareReport(context);
        }
    }

    /**
     * Converts a file Uri to the local uri and add it to the bug object with the corresponding type
     * If file wasn't saved correctly, no file will be attached.
     *
     * @param fileUri an uri of the a file
     * @param type    the type of the file being attached
     */
    public void attachUri(Context context, Uri fileUri, Attachment.Type type) {
        addNamedUriAttachment(context, fileUri, null, type);
    }

    public OnSdkDismissedCallback.DismissType getDismissType() {
        return dismissType;
    }

    public void notifyAttachmentsChanged(Context context) {
        // Receivers refresh their attachment lists on this exact action string.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("refresh.attachments"));
    }

    public boolean isAddingAttachment() {
        return addingAttachment;
    }

    /**
     * Prepare the Instabug SDK before starting the attaching a file to the current bug
     */
    public void startAddAttachment() {
        // Both flags are set before notifying, so the callback reports ADD_ATTACHMENT. The bug
        // stays in place for the attachment to be added to.
        setAddingAttachment(true);
        setDismissType(OnSdkDismissedCallback.DismissType.ADD_ATTACHMENT);
        notifyDismissListener();
    }

    /**
     * Unlike discardBug, this leaves attachment files on disk. It also leaves addingAttachment and
     * dismissType until the next setBug.
     */
    public void clearBug() {
        bug = null;
    }
}
