package com.hello.hello.helpers.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hello.application.R;
import com.hello.hello.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Settles at most once: resolve and reject are ignored unless the state is PENDING. Listeners run
 * synchronously on the thread that settles the promise, while it holds this object's lock. While
 * paused, the state still changes but delivery waits for resume().
 */
public class Promise<Result> {

    /**
     * Resolves once every input has settled, rejected ones included, so callers check each
     * promise's state themselves. The list is in completion order, not input order. Never rejects.
     */
    public static <T> Promise<List<Promise<T>>> awaitAll(Collection<Promise<T>> promises) {
        Promise<List<Promise<T>>> all = new Promise<>();
        ArrayList<Promise<T>> reducedPromises = new ArrayList<>(promises.size());
        if(promises.isEmpty()) {
            // Posted to the main looper, so the empty case resolves later, not before this
            // returns.
            return all.resolveOnMain(reducedPromises);
        }
        for(Promise<T> promise : promises) {
            promise.whenDone((result, error) -> {
                // Inputs may settle on different threads; the lock keeps the count and the final
                // resolve consistent.
                synchronized (reducedPromises) {
                    reducedPromises.add(promise);
                    if (reducedPromises.size() == promises.size()) all.resolve(reducedPromises);
                }

            });
        }
        return all;
    }

    /**
     * Resolves with the results in completion order, not input order, and rejects with the first
     * error only. Empty input resolves with an empty list on the main looper.
     */
    public static <T> Promise<List<T>> awaitAllOrFail(Collection<Promise<T>> promises) {
        Promise<List<T>> all = new Promise<>();
        List<T> reducedPromises = new ArrayList<>(promises.size());
        if(promises.isEmpty()) {
            return all.resolveOnMain(reducedPromises);
        }
        AtomicReference<TaskException> fail = new AtomicReference<>();

        for(Promise<T> promise : promises) {
            promise.listen(result -> {
                synchronized (reducedPromises) {
                    reducedPromises.add(result);

                    if (reducedPromises.size() == promises.size()) all.resolve(reducedPromises);
                }
            }, error -> {
                synchronized (reducedPromises) {
                    // Only the first error is kept. Results arriving after it are still added, but
                    // all is already settled, so its resolve does nothing.
                    if (fail.get() == null) {
                        fail.set(error);
                        all.reject(error);
                    }
                }
            });
        }
        return all;
    }

    @SafeVarargs
    public static <T> Promise<List<Promise<T>>> awaitAllOf(Promise<T>... promises) {
        // Unlike awaitAllOrFailOf, an empty call is refused here rather than resolved.
        if(promises == null || promises.length == 0) {
            throw new IllegalArgumentException("promises cant be empty");
        }
        return awaitAll(Arrays.asList(promises));
    }

    @SafeVarargs
    public static <T> Promise<List<T>> awaitAllOrFailOf(Promise<T>... promises) {
        return awaitAllOrFail(Arrays.asList(promises));
    }

    public static <T> Promise<T> resolved(T result) {
        Promise<T> promise = new Promise<>();
        promise.resolve(result);
        return promise;
    }

    /**
     * The rejection is posted to the main looper, so the returned promise is still pending and
     * listeners added now fire on that later pass. resolved() settles before returning.
     */
    public static <T> Promise<T> rejected(TaskException error) {
        Promise<T> promise = new Promise<>();
        promise.rejectOnMain(error);
        return promise;
    }

    public static <T> Promise<T> resolvedOnMain(T result) {
        Promise<T> promise = new Promise<>();
        promise.resolveOnMain(result);
        return promise;
    }

    public interface ResultCallback<Result> {
        /**
         * On success error is null; on failure result is null. A null result can also be a valid
         * success.
         */
        void accept(Result result, TaskException error);
    }

    public interface Continuation<Result, Chained> {
        /**
         * Throwing a TaskException rejects the chained promise with it; no other exception type is
         * caught.
         */
        Chained apply(Result resultOfParent) throws TaskException;
    }

    public interface SuccessListener<Result> {
        void onSuccess(Result result);
    }

    public interface ErrorListener {
        void accept(TaskException error);
    }

    public interface ProgressListener {
        void accept(Double progress);
    }

    public enum PromiseState { PENDING, RESOLVED, REJECTED }

    /**
     * result and error stay null until settled. progress stays null until something is reported
     * and is kept after settling.
     */
    private PromiseState state = PromiseState.PENDING;
    private boolean paused = false;
    private Result result = null;
    private TaskException error = null;
    private Double progress = null;
    private List<SuccessListener<Result>> successListeners = new LinkedList<>();
    private List<ErrorListener> errorListeners = new LinkedList<>();
    private List<ProgressListener> progressListeners = new LinkedList<>();

    /**
     * Adds a callback to this Promise that will be run once the Promise is fulfilled, either with the resolution of
     * rejection of this Promise.
     * <p>
     * The given callback will be called immediately if the Promise is already fulfilled (this call does not block on the
     * processing of the Promise).
     * <p>
     * The callback will never be called twice.
     *
     * @param callback A function to be run once this Promise fulfills. On resolution the first parameter holds the result
     *                 and the second is null; on rejection the first is null and the second describes the error. The
     *                 callback may be null, in which case it will never run.
     * @return This Promise.
     */
    public synchronized Promise<Result> whenDone(ResultCallback<Result> callback) {
        if(callback == null) {
            return this;
        }
        // Both listeners wrap the same callback, but only one list is ever drained, so it runs
        // once.
        return listen(result -> callback.accept(result, null), error -> callback.accept(null, error));
    }

    /**
     * Chain this promise with a new one that, when resolved / rejected, will transform the
     * result / error by the continuation and forward this transformation to the returned promise
     * @param continuation a pure function to transform the errors/resolutions of this promise
     * @param <Chained> the result of the new promise
     * @return a Promise which when resolved/rejected will forward the executing result
     * by executing the provided continuation function.
     */
    public synchronized <Chained> Promise<Chained> then(Continuation<Result, Chained> continuation) {
        if(continuation == null) {
            throw new IllegalArgumentException("continuation cant be null");
        }
        Promise<Chained> promise = new Promise<>();
        SuccessListener<Result> successListener = result -> {
            Chained transformedResult;
            try {
                // Runs inside this promise's resolve(), on that thread and under its lock. Only
                // TaskException turns into a rejection; anything else propagates out of resolve().
                transformedResult = continuation.apply(result);
            } catch(TaskException error) {
                promise.reject(error);
                return;
            }
            promise.resolve(transformedResult);
        };

        ErrorListener errorListener = error -> promise.reject(error);

        // Progress reported on this promise is passed on to the chained one.
        ProgressListener progressListener = progress -> promise.reportProgress(progress);

        listen(successListener, errorListener);
        onProgress(progressListener);
        return promise;
    }

    /**
     * Chain this promise with a new one that, when resolved / rejected, will transform the
     * result / error by the continuation and forward this transformation in a background thread
     * to the returned promise.
     * @param continuation a pure function to transform the errors/resolutions of this promise
     * @param <Chained> the result of the new promise
     * @return a Promise which when resolved/rejected will forward the executing result
     * by executing the provided continuation function in a background thread.
     */
    public synchronized <Chained> Promise<Chained> thenAsync(Continuation<Result,
            Chained> continuation) {
        if(continuation == null) {
            throw new IllegalArgumentException("continuation cant be null");
        }
        Promise<Chained> promise = new Promise<>();
        // runAsync runs the continuation off the settling thread, on the serial executor.
        SuccessListener<Result> successListener = result -> runAsync(result, continuation)
                .listen(promise::resolve, promise::reject);

        ErrorListener errorListener = error -> promise.reject(error);

        ProgressListener progressListener = progress -> promise.reportProgress(progress);

        listen(successListener, errorListener);
        onProgress(progressListener);
        return promise;
    }

    /**
     * Chain this promise with a new on when it is resolved / rejected. This continuation will
     * in turn return a new promise that will be flatte with the other promise
     * Then These transformations will be forwarded to the returned promise
     * @param continuation a pure function to transform the errors/resolutions of this promise
     * @param <Chained> the result of the new promise
     * @return a Promise which when resolved/rejected will forward the executing result
     * by executing the provided continuation function.
     */
    public synchronized <Chained> Promise<Chained> thenFlat(Continuation<Result, Promise<Chained>> continuation) {
        if(continuation == null) {
            throw new IllegalArgumentException("continuation cant be null");
        }
        Promise<Chained> promise = new Promise<>();
        SuccessListener<Result> successListener = result -> {
            Promise<Chained> chainedPromise;
            try {
                chainedPromise = continuation.apply(result);
            } catch(TaskException error) {
                promise.reject(error);
                return;
            }
            SuccessListener<Chained> chainedSuccessListener = promise::resolve;
            ErrorListener failListener = promise::reject;
            // A null chained promise leaves the returned promise pending. Only this promise's
            // progress is forwarded, not the chained one's.
            if(chainedPromise != null) {
                chainedPromise.listen(chainedSuccessListener, failListener);
            }
        };

        ErrorListener errorListener = error -> promise.reject(error);

        ProgressListener progressListener = progress -> promise.reportProgress(progress);

        listen(successListener, errorListener);
        onProgress(progressListener);
        return promise;
    }

    /**
     * Adds a listener to this Promise that will be called if this Promise fails.
     * <p>
     * The given listener will be called immediately if the Promise has already failed (this call does not block on the
     * processing of the Promise).
     *
     * @param listener A function to be run once this Promise fulfills with an error. This value may be null, in which case it
     *                 is not run, and other callbacks that may be registered to this promise will still be called.
     * @return This Promise.
     */
    public synchronized Promise<Result> onError(ErrorListener listener) {
        if(listener == null) {
            return this;
        }

        // Queued while pending, or when already rejected but paused, so that resume() delivers it.
        // A listener added after resolution is dropped.
        if((paused && isRejected()) || isPending()) {
            errorListeners.add(listener);
        }
        if(!paused && isRejected()) {
            listener.accept(error);
        }

        return this;
    }

    /**
     * Adds a listener that receives the progress reported while this Promise is pending.
     *
     * @param listener Called with the reported progress. May be null, in which case it will never run.
     * @return This Promise.
     */
    public synchronized Promise<Result> onProgress(ProgressListener listener) {
        if(listener == null) {
            return this;
        }

        if(isPending()) {
            progressListeners.add(listener);
        }
        // Replays the latest progress at once, even if the promise is paused or has already
        // settled.
        if(hasProgress()) {
            listener.accept(progress);
        }

        return this;
    }

    /**
     * Adds a listener to this Promse that will be called if this Promise succeeds.
     * <p>
     * The given listener will be called immediately if the Promise has already resolved (this call does not block on the
     * processing of the Promise).
     *
     * @param listener A function to be run once this Promise resolves with a result. This value may be null, in which case it
     *                 is not run, and other callbacks that may be registered to this promise will still be called.
     * @return This Promise.
     */
    public synchronized Promise<Result> onSuccess(SuccessListener<Result> listener) {
        if(listener == null) {
            return this;
        }

        // Queued while pending, or when already resolved but paused, so that resume() delivers it.
        // A listener added after rejection is dropped.
        if((paused && isResolved()) || isPending()) {
            successListeners.add(listener);
        }
        if(!paused && isResolved()) {
            listener.onSuccess(result);
        }

        return this;
    }

    /**
     * Adds success and error listeners (see {@link #onError(ErrorListener)} and {@link #onSuccess(SuccessListener)} for more
     * information and documentation).
     *
     * @param successListener Called on Promise resolution. May be null, in which case it will never run.
     * @param errorListener   Called on Promise failure. May be null, in which case it will never run.
     * @return This Promise.
     */
    public synchronized Promise<Result> listen(SuccessListener<Result> successListener, ErrorListener errorListener) {
        // Success is registered first; at most one of the two ever runs.
        return onSuccess(successListener).onError(errorListener);
    }

    /** The name most callers use for {@link #whenDone(ResultCallback)}. */
    public Promise<Result> onComplete(ResultCallback<Result> callback) {
        return whenDone(callback);
    }

    /** The name most callers use for {@link #listen(SuccessListener, ErrorListener)}. */
    public Promise<Result> onComplete(SuccessListener<Result> successListener, ErrorListener errorListener) {
        return listen(successListener, errorListener);
    }

    /** The names callers use for {@link #onError(ErrorListener)} when it undoes a local change. */
    public Promise<Result> catchError(ErrorListener listener) {
        return onError(listener);
    }

    /** The names callers use for {@link #bindTo(PromiseScope)}. */
    public Promise<Result> withScope(PromiseScope promiseScope) {
        return bindTo(promiseScope);
    }

    public Promise<Result> attachTo(PromiseScope promiseScope) {
        return bindTo(promiseScope);
    }

    /**
     * A child promise that settles as this one does while the activity is alive; once it is
     * finishing or destroyed the child stays pending, so listeners that touch the activity never run.
     */
    public Promise<Result> withActivity(android.app.Activity activity) {
        Promise<Result> child = new Promise<>();
        whenDone((result, error) -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            if (error != null) child.reject(error); else child.resolve(result);
        });
        return child;
    }

    /** {@link #withActivity} for callers that hold their activity as a Context. */
    public Promise<Result> withContext(Context context) {
        return withActivity((android.app.Activity) context);
    }

    /** The name some callers use for {@link #onError(ErrorListener)}. */
    public Promise<Result> onFailure(ErrorListener listener) {
        return onError(listener);
    }

    /**
     * Pauses processing of registered callbacks.
     * <p>
     * This is useful when a Promise has some design requirements that makes is problematic to remove callbacks, such as
     * a Promise being a part of a sequential chain of calls, but the attached callbacks should not necessarily be called.
     */
    public synchronized void pause() {
        // Settling still happens while paused, and listeners for that outcome, including ones
        // added meanwhile, wait for resume().
        paused = true;
    }

    /**
     * Fulfills this promise with the given error.
     *
     * @param error The error describing the failure of this task.
     */
    public synchronized Promise<Result> reject(TaskException error) {
        if(!isPending()) {
            return this;
        }

        this.state = PromiseState.REJECTED;
        this.error = error;

        if(!paused) {
            // Listeners that can no longer fire are dropped. Each error listener is removed before
            // it is called, so it runs once even if it re-enters this promise.
            successListeners.clear();
            progressListeners.clear();
            while(!errorListeners.isEmpty()) {
                errorListeners.remove(0).accept(this.error);
            }
        }
        return this;
    }

    /**
     * Fulfills this promise with the given error on the main loop.
     *
     * @param error The error describing the failure of this task.
     */
    public Promise<Result> rejectOnMain(TaskException error) {
        // Not synchronized: nothing changes until the main thread runs the post. If the promise
        // has settled by then, the posted reject does nothing.
        postReject(error, Looper.getMainLooper());
        return this;
    }

    /**
     * Fulfills this promise with the given result.
     *
     * @param result The result of the task on completion.
     */
    public synchronized Promise<Result> resolve(Result result) {
        if(!isPending()) {
            return this;
        }

        this.state = PromiseState.RESOLVED;
        this.result = result;

        if(!paused) {
            while(!successListeners.isEmpty()) {
                successListeners.remove(0).onSuccess(this.result);
            }
            errorListeners.clear();
            progressListeners.clear();
        }
        return this;
    }

    /**
     * Fulfills this promise with the given result on the main loop.
     *
     * @param result The result of the task on completion.
     */
    public Promise<Result> resolveOnMain(Result result) {
        // Deferred to the main looper like rejectOnMain, and ignored if the promise has already
        // settled.
        postResolve(result, Looper.getMainLooper());
        return this;
    }

    /**
     * Drops listeners without touching state, so a later settle notifies nobody.
     */
    public synchronized void clear() {
        successListeners.clear();
        errorListeners.clear();
        progressListeners.clear();
    }

    public synchronized TaskException getError() {
        return error;
    }

    private void forwardReject(TaskException error) {
        reject(error);
    }

    public synchronized void resume() {
        paused = false;

        // Delivers an outcome that arrived while paused, draining the lists the same way resolve
        // and reject do.
        if(isResolved()) {
            while(!successListeners.isEmpty()) {
                successListeners.remove(0).onSuccess(result);
            }
            errorListeners.clear();
            progressListeners.clear();
        }
        if(isRejected()) {
            successListeners.clear();
            progressListeners.clear();
            while(!errorListeners.isEmpty()) {
                errorListeners.remove(0).accept(error);
            }
        }

        // Only listeners of a still-pending promise remain here, and they stay registered after
        // the replay.
        if(hasProgress()) {
            for(ProgressListener progressListener : progressListeners) {
                progressListener.accept(progress);
            }
        }
    }

    private void forwardResolve(Object result) {
        resolve((Result) result);
    }

    public synchronized Result getResult() {
        return result;
    }

    public Promise<Result> toastError(Context context) {
        return toastErrorWith(context, R.string.common_error_uppercase, Toast.LENGTH_SHORT);
    }

    public synchronized boolean hasProgress() {
        return this.progress != null;
    }

    public Promise<Result> toastErrorWith(Context context, int stringRes, int duration) {
        // Only the application context is captured, so the pending listener holds no reference to
        // the context passed in.
        Context appContext = context.getApplicationContext();
        return onError(error -> CommonHelpers.showToastResDefault(appContext, stringRes, duration));
    }

    public synchronized boolean isPending() {
        return state == PromiseState.PENDING;
    }

    public Promise<Result> toastErrorMessage(Context context, String message, int duration) {
        Context appContext = context.getApplicationContext();
        return onError(error -> {
            // If status is 1003, show different toast
            if(error.getErrorCode() == 1003) {
                String errorMessage = appContext.getResources().getString(R.string.toast_report_message_sent);
                CommonHelpers.showToastDefault(appContext, errorMessage, duration);
            } else {
                CommonHelpers.showToastDefault(appContext, message, duration);
            }
        });
    }

    public synchronized boolean isRejected() {
        return state == PromiseState.REJECTED;
    }

    public Promise<Result> toastSuccess(Context context, int stringRes, int duration){
        Context appContext = context.getApplicationContext();
        return onSuccess(result -> CommonHelpers.showToastResDefault(appContext, stringRes, duration));
    }

    public synchronized boolean isResolved() {
        return state == PromiseState.RESOLVED;
    }

    public Promise<Result> toastSuccessMessage(Context context, String message, int duration){
        Context appContext = context.getApplicationContext();
        return onSuccess(result -> CommonHelpers.showToastDefault(appContext, message, duration));
    }

    public Promise<Void> toVoid() {
        return then(NullContinuation.INSTANCE);
    }

    /**
     * Ignored once settled. While paused the value is only stored, and resume() or a later
     * onProgress replays it.
     */
    public synchronized Promise<Result> reportProgress(Double progress) {
        if(!isPending()) {
            return this;
        }

        this.progress = progress;

        if(!paused) {
            for(ProgressListener progressListener : progressListeners) {
                progressListener.accept(progress);
            }
        }
        return this;
    }

    /**
     * Tracks a child promise made by identity, so the scope's pause or clear affects only the
     * child and leaves this promise and its other listeners alone.
     */
    public synchronized Promise<Result> bindTo(PromiseScope promiseScope) {
        Promise<Result> identityPromise = this.then(IdentityContinuation.INSTANCE);
        return promiseScope.track(identityPromise);
    }

    /**
     * Groups promises so pause, resume and forgetAll act on all of them together. A settled
     * promise is removed from the list.
     */
    public static class PromiseScope {
        private enum Lifecycle {
            PAUSED, RESUMED, FORGOTTEN
        }

        List<Promise<?>> promises = Collections.synchronizedList(new LinkedList<>());
        Lifecycle lifecycle = Lifecycle.RESUMED;

        public synchronized <T> Promise<T> track(Promise<T> promise) {
            // Once forgotten, new promises lose their listeners and are not tracked, until
            // resume() leaves that state.
            if(this.lifecycle == Lifecycle.FORGOTTEN) {
                promise.clear();
            } else {
                promises.add(promise);
                if(this.lifecycle == Lifecycle.PAUSED) {
                    // A promise joining a paused scope is paused at once to match it.
                    promise.pause();
                }
                promise.whenDone(new ResultCallback<T>() {
                    @Override
                    public void accept(T result, TaskException error) {
                        synchronized (this) {
                            promises.remove(promise);
                        }
                    }
                });
            }
            return promise;
        }

        public synchronized void forgetAll() {
            this.lifecycle = Lifecycle.FORGOTTEN;
            List<Promise<?>> copy = new LinkedList<>(this.promises);
            for(Promise<?> promise : copy) {
                promise.clear();
            }
            promises.clear();
        }

        public synchronized void pause() {
            this.lifecycle = Lifecycle.PAUSED;
            List<Promise<?>> copy = new LinkedList<>(this.promises);
            for(Promise<?> promise : copy) {
                promise.pause();
            }
        }

        public synchronized void resume() {
            this.lifecycle = Lifecycle.RESUMED;
            // Iterates a copy because promise.resume() can run the removal callback synchronously,
            // and that edits this list on the same thread.
            List<Promise<?>> copy = new LinkedList<>(this.promises);
            for(Promise<?> promise : copy) {
                promise.resume();
            }
        }
    }

    private void postResolve(Result result, Looper looper) {
        new Handler(looper).post(() -> forwardResolve(result));
    }

    private void postReject(TaskException error, Looper looper) {
        new Handler(looper).post(() -> forwardReject(error));
    }

    public static <I, O> Promise<O> runAsync(I params, Continuation<I, O> continuation) {
        if(continuation == null) {
            throw new IllegalArgumentException("continuation can't be null");
        }
        Promise<O> promise = new Promise<>();

        BackgroundTask.Work<I, O> work = continuation::apply;
        // SERIAL_EXECUTOR runs tasks one at a time, process-wide, in the order submitted.
        new BackgroundTask<>(promise, work).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        return promise;
    }
}
