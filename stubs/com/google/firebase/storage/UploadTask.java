// Stands in for com.google.firebase.storage.UploadTask (Firebase Storage): reads the stream and
// PUTs the bytes to the local backend (<apiUrl>/__storage?name=<object name>) on a worker
// thread; progress and completion reach the listeners on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StandInBackend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    /** Listener of upload progress (OnProgressListener). */
    public interface OnProgressListener {
        void onProgress(TaskSnapshot snapshot);
    }

    /** Listener of the outcome (OnCompleteListener); the task it is handed is this upload. */
    public interface OnCompleteListener {
        void onComplete(UploadTask task);
    }

    /** State of an upload (UploadTask.TaskSnapshot). */
    public static class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }

    private final StorageReference reference;
    private final InputStream stream;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnProgressListener> progressListeners = new ArrayList<>();
    private final List<OnCompleteListener> completeListeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private Exception exception;

    UploadTask(StorageReference reference, InputStream stream) {
        this.reference = reference;
        this.stream = stream;
    }

    void start() {
        Thread thread = new Thread(this::run, "firebase-storage-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        Exception failure = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = stream) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            }
            String apiUrl = StandInBackend.apiUrl();
            if (apiUrl == null) throw new IOException("No API URL is set, nowhere to upload to");
            byte[] body = bytes.toByteArray();
            StandInBackend.put(apiUrl, "/__storage?name=" + StandInBackend.encode(reference.name), body);
            // Progress is reported once, after the whole body has been sent, with its full size.
            // Firebase reports progress repeatedly while an upload runs.
            TaskSnapshot done = new TaskSnapshot(body.length);
            main.post(() -> {
                if (!canceled) for (OnProgressListener listener : new ArrayList<>(progressListeners)) listener.onProgress(done);
            });
        } catch (Exception e) {
            failure = e;
        }
        Exception outcome = failure;
        main.post(() -> finish(outcome));
    }

    private void finish(Exception failure) {
        if (complete) return;
        complete = true;
        if (exception == null) exception = failure;
        for (OnCompleteListener listener : new ArrayList<>(completeListeners)) listener.onComplete(this);
    }

    public UploadTask addOnProgressListener(OnProgressListener listener) {
        progressListeners.add(listener);
        return this;
    }

    public UploadTask addOnCompleteListener(OnCompleteListener listener) {
        completeListeners.add(listener);
        if (complete) main.post(() -> listener.onComplete(this));
        return this;
    }

    /** Cancels an upload that has not finished; its listeners hear of the failure. */
    public boolean cancel() {
        if (complete) return false;
        // Cancelling only marks the task and posts the failure. The worker thread keeps reading
        // and still sends its PUT, whereas Firebase stops the transfer.
        canceled = true;
        exception = new IOException("The operation was cancelled.");
        main.post(() -> finish(exception));
        return true;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Exception getException() {
        return exception;
    }
}
