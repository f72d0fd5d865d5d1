/*
 * Collects log entries from any thread in a lock-free queue. A single RxJava interval timer,
 * started in the constructor, drains the whole queue on each tick and hands the batch to a
 * LogWriteOperation on the file that LogFileManager currently reports. addLog only enqueues; all
 * file work happens in the timer's consumer. A batch drained while no file or context is available
 * is dropped, because its entries were already removed from the queue.
 */
package com.instabug.library.logging;

import android.content.Context;

import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.model.LogEntry;
import com.instabug.library.util.threading.PoolProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Buffers entries in memory. Every 2 seconds on the IO executor, it takes the buffered entries
 * out of the buffer and writes them to the current day's file.
 */
public class LogQueueWriter {
    private static final String tag = LogFileManager.class.getSimpleName();
    private Disposable flushDisposable;
    /**
     * While this is true, ticks are filtered out and entries stay queued until a later unpaused
     * tick.
     */
    private boolean paused = false;
    /**
     * Unbounded and thread-safe, so addLog never blocks its callers; nothing caps the queue's size
     * between ticks.
     */
    private ConcurrentLinkedQueue<LogEntry> pendingLogs = new ConcurrentLinkedQueue<>();
    private LogFileManager fileManager;

    private WeakReference<Context> contextRef;

    public LogQueueWriter(Context context) {
        fileManager = new LogFileManager(context);
        contextRef = new WeakReference<>(context);
        // The timer starts at construction, so entries added right after construction are flushed
        // on the first tick, about 2 seconds later.
        startFlushing();
    }


    private List<LogEntry> drainPendingLogs() {
        List<LogEntry> batch = new LinkedList<>();
        LogEntry entry;
        // Polls until the queue is empty. Entries that other threads add during the loop may land
        // in this batch or wait for the next tick.
        while ((entry = pendingLogs.poll()) != null) {
            batch.add(entry);
        }
        return batch;
    }

    private void writeLogs(List<LogEntry> logs) throws IOException {
        if (logs == null || logs.isEmpty()) return;

        // getCurrentLogFile may create a new day file here when the held file is no longer from
        // today, so a batch after the day changes goes to the new file.
        File logFile = fileManager.getCurrentLogFile();
        Context context = contextRef.get();
        // If there is no file, or the context was collected, the drained batch is not written and
        // is lost.
        if (logFile != null && context != null)
            DiskUtils.with(context).writeOperation(
                    new LogWriteOperation(logFile, logs)
            ).execute();
    }

    private void scheduleFlush() {
        // Only one timer ever exists; repeated startFlushing calls refresh the directory but add
        // no timers. Write errors are caught per tick; any other error ends the stream, and because
        // flushDisposable stays set, it is never restarted.
        if (flushDisposable == null) {
            flushDisposable = Observable.interval(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.from(PoolProvider.getInstance().getIOExecutor()))
                    .filter(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            return !paused;
                        }
                    })
                    .map(new Function<Long, List<LogEntry>>() {
                        @Override
                        public List<LogEntry> apply(Long aLong) {
                            try {
                                // Entries are removed from the queue as they are taken, so each
                                // entry is written once.
                                return drainPendingLogs();
                            } catch (OutOfMemoryError | Exception ignored) {
                                // The retry takes only what is still queued; entries polled by the
                                // failed attempt are not in the retried batch.
                                ignored.getMessage();
                                return drainPendingLogs();
                            }
                        }
                    })
                    .subscribe(new Consumer<List<LogEntry>>() {
                        @Override
                        public void accept(List<LogEntry> logs) throws IOException {
                            // Empty batches from quiet ticks are skipped before any file lookup.
                            if (logs != null && !logs.isEmpty()) {
                                try {
                                    writeLogs(logs);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Supplying an error consumer keeps RxJava from raising
                            // OnErrorNotImplementedException, but the stream still ends at this
                            // point.
                            throwable.getMessage();
                        }
                    });
        }
    }

    public void startFlushing() {
        // Refreshing first lets a change of directory or log level take effect even when the timer
        // is already running.
        fileManager.refresh();
        scheduleFlush();
    }

    public void addLog(String logLevel, String classSimpleName, String message, long timeStamp) {
        // Only builds the entry and enqueues it; the call returns before anything is written.
        pendingLogs.add(new LogEntry.LogEntryBuilder()
                .setLevel(logLevel)
                .setTag(classSimpleName)
                .setMessage(message)
                .setTimeStamp(timeStamp)
                .build());
    }
}
