/*
 * Sends an ANR report to the server in separate steps, each run through the instance's
 * NetworkManager and ending in caller-supplied callbacks. reportAnr posts the report's state,
 * title, thread details and message, and on success hands the server's "id" string to its
 * callback. uploadAttachments and uploadLogs send to endpoints built by putting the report's
 * server token in place of ":crash_token", so that token must be set on the report before they are
 * called. Attachment uploads run one at a time, and each response removes its attachment's file,
 * list entry and database row.
 */
package com.instabug.anr.network;

import android.content.Context;

import com.instabug.anr.model.AnrReport;
import com.instabug.library.internal.storage.AttachmentsUtility;
import com.instabug.library.internal.storage.cache.AttachmentsDbHelper;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.State;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrNetworkService {

    private static final String TAG = "AnrsService";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still create
     * one shared instance; the public constructor can still make separate instances, each with its
     * own NetworkManager.
     */
    private static AnrNetworkService instance;
    /**
     * Builds and executes every request this instance sends.
     */
    private NetworkManager networkManager;

    public static synchronized AnrNetworkService getInstance() {
        if (instance == null) {
            instance = new AnrNetworkService();
        }
        return instance;
    }

    public AnrNetworkService() {
        networkManager = new NetworkManager();
    }

    /**
     * Each response drops the first attachment queued for upload from the report's list, deletes its local file and
     * deletes its database row. Success is signalled only when the list is empty at completion,
     * and any error hands the report to onFailed.
     */
    private DisposableObserver<RequestResponse> createAttachmentUploadCallback(AnrReport report, final Request.Callbacks<Boolean, AnrReport> callbacks) {
        return new DisposableObserver<RequestResponse>() {
            @Override
            public void onStart() {
                InstabugSDKLogger.d(TAG, "uploadingAnrAttachmentRequest started");
            }

            @Override
            public void onNext(RequestResponse requestResponse) {
                InstabugSDKLogger.addVerboseLog(TAG,
                        "uploadingAnrAttachmentRequest onNext, Response code: " +
                                requestResponse.getResponseCode() +
                                ", Response body: " + requestResponse.getResponseBody());
                // Attachments are uploaded one at a time, so each response belongs to the first one queued for upload
                int index = 0;
                // The SYNCED state is set in buildAttachmentRequests only on attachments whose
                // request was queued, so the first SYNCED entry is the oldest queued one still
                // listed. With [A skipped, B queued, C queued], the first response removes B and
                // the second removes C, leaving A.
                while (index < report.getAttachments().size()
                        && report.getAttachments().get(index).getAttachmentState() != Attachment.AttachmentState.SYNCED) {
                    index++;
                }
                // If no SYNCED entry remains or its path is null, the response changes nothing,
                // and the entry left in the list makes onComplete report failure.
                if (index < report.getAttachments().size() && report.getAttachments().get(index).getLocalPath() != null) {
                    // The local file is deleted before the entry is removed; the result is only
                    // logged, and removal from the list happens either way.
                    boolean deleted = new File(report.getAttachments().get(index).getLocalPath()).delete();
                    Attachment attachment = report.getAttachments().remove(index);
                    if (deleted) {
                        InstabugSDKLogger.d(TAG, "Attachment: " + attachment + " is removed");
                    } else {
                        InstabugSDKLogger.w(TAG, "Attachment: " + attachment + " is not removed");
                    }
                    // An id of -1 is treated as having no database id, so the row is matched by
                    // name and report id instead; with neither, no row is deleted.
                    if (attachment.getId() != -1) {
                        AttachmentsDbHelper.delete(attachment.getId());
                    } else if (attachment.getName() != null) {
                        AttachmentsDbHelper.delete(attachment.getName(), report.getId());
                    }
                }
            }

            @Override
            public void onComplete() {
                InstabugSDKLogger.d(TAG, "uploadingAnrAttachmentRequest completed");
                // If any attachment is still listed at completion, the report is handed to
                // onFailed.
                if (report.getAttachments().size() == 0) {
                    // This branch also covers a report with nothing queued: merging an empty list
                    // completes at once, so a report with no attachments succeeds immediately.
                    callbacks.onSucceeded(true);
                } else {
                    callbacks.onFailed(report);
                }
            }

            @Override
            public void onError(Throwable e) {
                InstabugSDKLogger.d(TAG, "uploadingAnrAttachmentRequest got error: " + e.getMessage());
                // An error ends the merged stream, so uploads still queued do not run and their
                // attachments stay in the report passed to onFailed.
                callbacks.onFailed(report);
            }
        };
    }

    /**
     * Success is reported on completion whatever the response code was, since onNext only logs;
     * onFailed is reached only through onError.
     */
    private DisposableObserver<RequestResponse> createLogsUploadCallback(AnrReport report, final Request.Callbacks<Boolean, AnrReport> callbacks) {
        return new DisposableObserver<RequestResponse>() {
            @Override
            public void onStart() {
                InstabugSDKLogger.d(TAG, "Uploading ANR logs started");
            }

            @Override
            public void onNext(RequestResponse requestResponse) {
                InstabugSDKLogger.addVerboseLog(TAG, "Uploading ANR logs onNext, Response code: " +
                        requestResponse.getResponseCode() +
                        "Response body: " + requestResponse.getResponseBody());
            }

            @Override
            public void onComplete() {
                InstabugSDKLogger.d(TAG, "Uploading ANR logs completed");
                callbacks.onSucceeded(true);
            }

            @Override
            public void onError(Throwable e) {
                InstabugSDKLogger.d(TAG, "Uploading ANR logs got error: " + e.getMessage());
                callbacks.onFailed(report);
            }
        };
    }

    /**
     * Posts the state's log items to the crash-logs endpoint for this report's token. Items with a
     * null key are skipped, and a null state or empty item list gives a request with no body
     * parameters from state.
     */
    public Request buildCrashLogsRequest(Context context, AnrReport report) throws JSONException {
        Request request = networkManager.buildRequest(
                context,
                Request.Endpoint.CRASH_LOGS,
                Request.RequestMethod.Post
        );

        request.setEndpoint(request.getEndpoint().replaceAll(":crash_token", report.getServerToken()));

        if (report.getState() != null) {
            ArrayList<State.StateItem> stateItems = report.getState().getLogsItems();

            if (stateItems != null && stateItems.size() > 0) {
                for (State.StateItem item : stateItems) {
                    if (item.getKey() != null) {
                        request.addRequestBodyParameter(item.getKey(), item.getValue());
                    }
                }
            }
        }

        return request;
    }

    /**
     * Multipart request: file_type is always sent, duration only for AUDIO, and the file part only
     * when both name and local path are set.
     */
    public Request buildAddAttachmentRequest(Context context, AnrReport report, Attachment attachment) throws JSONException {
        Request request = networkManager.buildRequest(
                context,
                Request.Endpoint.ADD_CRASH_ATTACHMENT,
                Request.RequestMethod.Post,
                NetworkManager.RequestType.MULTI_PART
        );

        request.setEndpoint(request.getEndpoint().replaceAll(":crash_token", report.getServerToken()));

        request.addParameter("metadata[file_type]", attachment.getType());

        if (attachment.getType() == Attachment.Type.AUDIO) {
            request.addParameter("metadata[duration]", attachment.getDuration());
        }

        if (attachment.getName() != null && attachment.getLocalPath() != null) {
            request.setFileToUpload(
                    new Request.FileToUpload("file",
                            attachment.getName(),
                            attachment.getLocalPath(),
                            attachment.getFileType()
                    )
            );
        }

        return request;
    }

    /**
     * On a response with a body, the server's "id" string is passed to onSucceeded. A null body
     * calls onFailed. A body without a parsable "id" is logged and passed to onFailed.
     */
    public DisposableObserver<RequestResponse> createReportAnrCallback(final Request.Callbacks<String, Throwable> callbacks, final AnrReport report) {
        return new DisposableObserver<RequestResponse>() {
            @Override
            public void onStart() {
                // Logs with the service instance as the tag argument rather than TAG.
                InstabugSDKLogger.d(AnrNetworkService.this, "Reporting ANR: " + report.getTitle() + " started.");
            }

            @Override
            public void onNext(RequestResponse requestResponse) {
                InstabugSDKLogger.addVerboseLog(TAG, "ReportingAnrRequest onNext, Response code: " + requestResponse.getResponseCode() + "Response body: " + requestResponse.getResponseBody());
                try {
                    if (requestResponse.getResponseBody() != null) {
                        // The body is cast to String before parsing; malformed JSON or a missing
                        // "id" raises the JSONException handled below.
                        JSONObject responseBody = new JSONObject((String) requestResponse.getResponseBody());
                        callbacks.onSucceeded(responseBody.getString("id"));
                    } else {
                        callbacks.onFailed(new JSONException("requestResponse.getResponseBody() returned null"));
                    }
                } catch (JSONException e) {
                    InstabugSDKLogger.e(AnrNetworkService.this, "Couldn't parse Anr request response.", e);
                    callbacks.onFailed(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                InstabugSDKLogger.e(TAG, "ReportingAnrRequest got error: ", e);
                // Encrypt the attachments but don't delete them
                AttachmentsUtility.encryptAttachmentsAndUpdateDb(report.getAttachments());
                callbacks.onFailed(e);
            }

            // Left empty because the outcome is already delivered from onNext or onError.
            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * A JSONException while building the request propagates to the caller before anything is sent;
     * otherwise the result reaches callbacks asynchronously through the observer.
     */
    public void reportAnr(Context context, AnrReport report, Request.Callbacks<String, Throwable> callbacks) throws JSONException {

        Request request = buildReportAnrRequest(context, report);

        // Logs the full request body, including every state value.
        InstabugSDKLogger.d(TAG, request.getRequestBody());

        DisposableObserver<RequestResponse> requestCallback = createReportAnrCallback(callbacks, report);

        networkManager.doRequest(request).subscribe(requestCallback);
    }

    /**
     * The body holds each state item with a non-null key, followed by title, threads_details and
     * ANR_message, which are added whatever their values.
     */
    public Request buildReportAnrRequest(Context context, AnrReport report) throws JSONException {
        Request request = networkManager.buildRequest(
                context,
                Request.Endpoint.REPORT_ANR,
                Request.RequestMethod.Post
        );

        if (report.getState() != null) {
            ArrayList<State.StateItem> stateItems = report.getState().getStateItems();
            if (stateItems != null && stateItems.size() > 0) {
                for (int i = 0; i < stateItems.size(); i++) {
                    InstabugSDKLogger.d(TAG, "Anr State Key: " + stateItems.get(i).getKey() + ", Anr State value: " + stateItems.get(i).getValue());
                    if (stateItems.get(i).getKey() != null) {
                        request.addRequestBodyParameter(stateItems.get(i).getKey(), stateItems.get(i).getValue());
                    }
                }
            }
        }
        request.addRequestBodyParameter("title", report.getTitle());
        request.addRequestBodyParameter("threads_details", report.getThreadsDetails());
        request.addRequestBodyParameter("ANR_message", report.getAnrMessage());


        if (report.getAttachments() != null && report.getAttachments().size() > 0) {
            // attachments_count is sent only when the list is non-null and non-empty, and counts
            // every listed attachment, including ones later skipped at upload.
            request.addRequestBodyParameter("attachments_count", report.getAttachments().size());
        }

        return request;

    }

    /**
     * A JSONException from building the requests is thrown before subscribing, in which case
     * callbacks are not called.
     */
    public void uploadAttachments(Context context, AnrReport report, Request.Callbacks<Boolean, AnrReport> callbacks) throws JSONException {

        InstabugSDKLogger.d(TAG, "Uploading Anr attachments");

        ArrayList<Observable<RequestResponse>> requestObservables = buildAttachmentRequests(context, report);

        DisposableObserver<RequestResponse> requestCallbacks = createAttachmentUploadCallback(report, callbacks);

        // A maximum concurrency of 1 makes the requests run one after another in list order, which
        // the callback's first-SYNCED matching relies on.
        Observable.merge(requestObservables, 1).subscribe(requestCallbacks);
    }

    public ArrayList<Observable<RequestResponse>> buildAttachmentRequests(Context context, AnrReport report) throws JSONException {
        // Sized for every attachment, though skipped attachments leave the list shorter.
        ArrayList<Observable<RequestResponse>> requestObservables = new ArrayList<>(report.getAttachments().size());

        for (int i = 0; i < report.getAttachments().size(); i++) {
            Attachment attachment = report.getAttachments().get(i);
            // The attachment must decrypt first; on failure it is skipped and keeps its state, so
            // it stays listed and the upload ends in onFailed.
            if (AttachmentsUtility.decryptAttachmentAndUpdateDb(attachment)) {
                Request request = buildAddAttachmentRequest(context, report, attachment);

                if (attachment.getLocalPath() != null) {
                    File attachmentFile = new File(attachment.getLocalPath());
                    // The file must exist and be non-empty; otherwise it is skipped like an
                    // undecryptable one.
                    if (attachmentFile.exists() && attachmentFile.length() > 0) {
                        // Marked SYNCED when queued, before the upload runs, which is how the
                        // response callback finds it later.
                        attachment.setAttachmentState(Attachment.AttachmentState.SYNCED);
                        requestObservables.add(networkManager.doRequest(request));
                    } else {
                        InstabugSDKLogger.w(TAG, "Skipping attachment file of type " + attachment.getType() + " because it's either not found or empty file");
                    }

                } else {
                    InstabugSDKLogger.w(TAG, "Skipping attachment file of type " + attachment.getType() + " because it's either not found or empty file");
                }
            } else {
                InstabugSDKLogger.w(TAG, "Skipping attachment file of type " + attachment.getType() + " because it was not decrypted successfully");

            }
        }
        return requestObservables;
    }


    /**
     * Unlike the other senders, a JSONException while building is caught here and reported through
     * onFailed with the report instead of being thrown.
     */
    public void uploadLogs(Context context, AnrReport report, Request.Callbacks<Boolean, AnrReport> callbacks) {
        try {

            Request request = buildCrashLogsRequest(context, report);

            DisposableObserver<RequestResponse> logsRequestCallback = createLogsUploadCallback(report, callbacks);

            networkManager.doRequest(request).subscribe(logsRequestCallback);
        } catch (JSONException e) {
            InstabugSDKLogger.d(TAG, "uploading ANR logs got Json error: " + e.getMessage());
            callbacks.onFailed(report);
        }

    }
}
