package com.hello.hello.helpers.api;

import android.os.AsyncTask;

/**
 * An AsyncTask that performs its work on a background thread and
 * notifies a Promise callback when it completes.
 *
 * @param <Input> the type of the input parameter of the work
 * @param <Output> the return type of the work
 */
public final class BackgroundTask<Input, Output>
        extends AsyncTask<Input, Void, Output> {

    private Promise<Output> callback;
    private Work<Input, Output> work;
    /**
     * This is set on the background thread and read in onPostExecute on the UI thread. AsyncTask
     * orders those two calls.
     */
    private TaskException pendingError;

    /**
     * Creates an instance of BackgroundTask.
     * When the task completes a successful result will be passed to the callback resolve method,
     * If the work throws an exception then that will be passed to the callback reject method.
     * If the task is cancelled, a CancelledException will be passed to the reject method.
     *
     * @param callback the promise to notify on completion or cancellation
     * @param work the work to be completed off main thread
     */
    public BackgroundTask(Promise<Output> callback, Work<Input, Output> work) {
        this.callback = callback;
        this.work = work;
    }

    @Override
    protected final void onPreExecute() {

    }

    /**
     * The task that will be executed on a backgroundThread
     *
     * @param params the input parameter value to task
     * @return the result of the task
     */
    @Override
    protected final Output doInBackground(Input... params) {
        try {
            // Only the first parameter reaches the work. With no parameters, the work receives
            // null.
            return params != null && params.length > 0 ? work.execute(params[0]) : work.execute(null);
        } catch (TaskException e) {
            // Only TaskException is captured; any other exception escapes doInBackground.
            pendingError = e;
            return null;
        }
    }

    @Override
    protected final void onProgressUpdate(Void... values) {

    }

    /**
     * Notifies the callback that the task failed or succeeded when back on the ui Thread
     */
    @Override
    protected final void onPostExecute(Output result) {
        // A recorded error wins. With no error, a null result is still resolved as a success.
        if (pendingError != null) {
            callback.reject(pendingError);
        } else {
            callback.resolve(result);
        }
    }

    /**
     * Notifies the callback that the task was cancelled
     */
    @Override
    protected final void onCancelled(Output result) {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the callback is
        // notified exactly once and any result is dropped.
        callback.reject(new CancelledException("Cancelled BackgroundTask"));
    }

    /**
     * Task that executes off the main thread
     *
     * @param <I> the type of the input parameter of the work
     * @param <O> the return type of the work
     */
    public interface Work<I, O> {
        O execute(I input) throws TaskException;
    }

    /**
     * Passed to the callback when the background task is cancelled
     */
    public static class CancelledException extends TaskException {

        public CancelledException(String message) {
            super(656361089, message);
        }
    }
}
