/*
 * Keeps one plain-text log file per day in the "logs/" directory, naming each file after the
 * millisecond clock value at its creation plus ".txt". getCurrentLogFile hands out currentFile and
 * creates a fresh file when the held one no longer parses as today. updateLogDirectory fills
 * logDirectory and currentFile by reusing a file from today or creating one. Both fields stay null
 * until updateLogDirectory succeeds, which needs a live context, memory that is not low and a
 * stored log level other than 0. buildFileLogger is a separate static helper that builds a disk
 * logger over the same directory.
 */
package com.instabug.library.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import com.instabug.library.internal.filelogging.config.LogMode;
import com.instabug.library.internal.filelogging.logger.FileLogger;
import com.instabug.library.internal.filelogging.logger.disk.DiskLogConfig;
import com.instabug.library.internal.filelogging.logger.disk.builder.DiskLoggerBuilder;
import com.instabug.library.internal.settings.SettingsManager2;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.model.LogState;
import com.instabug.library.util.TimeUtils;
import com.instabug.library.util.memory.MemoryUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class LogFileManager {
    /**
     * The day file handed to writers; it is null until updateLogDirectory finds or creates one,
     * and can become null again when createNewFile fails.
     */
    File currentFile;
    File logDirectory;
    /**
     * Weak, so the manager never keeps the context alive; once the context is collected,
     * updateLogDirectory leaves both fields unchanged.
     */
    private WeakReference<Context> contextRef;

    LogFileManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Uses LogMode.DISABLED_LOGS and a default DiskLogConfig, and touches none of the instance
     * fields.
     */
    public static FileLogger buildFileLogger(Context context) {
        File logsDir = DiskUtils.getInsatbugLogDirectory("logs/", context);
        DiskLoggerBuilder fileLoggerBuilder = new DiskLoggerBuilder();
        return fileLoggerBuilder.build(logsDir.getAbsolutePath(), LogMode.DISABLED_LOGS, new DiskLogConfig());
    }

    private synchronized File getLogDirectory() {
        if (logDirectory == null) {
            updateLogDirectory();
        }

        return logDirectory;
    }

    /**
     * Takes the first file in listing order whose name parses as a timestamp from today. An empty
     * directory, a directory that listFiles cannot read (null) and a directory with no file from
     * today all lead to a new file.
     */
    private File findOrCreateLogFile(File logDirectory) throws IOException {
        File[] logFiles = logDirectory.listFiles();
        File foundFile = null;
        if (logFiles != null && logFiles.length > 0) {
            for (File logFile : logFiles) {
                if (isFileFromToday(logFile)) {
                    foundFile = logFile;
                    break;
                }
            }
            if (foundFile == null) {
                foundFile = createLogFile(logDirectory);
            }
        } else {
            foundFile = createLogFile(logDirectory);
        }
        return foundFile;
    }

    synchronized File getCurrentLogFile() throws IOException {
        if (currentFile != null) {
            // On a day rollover the held file is older than today, so a new file is created
            // directly rather than searching the directory.
            if (!isFileFromToday(currentFile)) {
                File logDirectory = getLogDirectory();
                if (logDirectory != null) {
                    currentFile = createLogFile(logDirectory);
                }
            }
        } else {
            // With no file yet, a full lookup runs; if its conditions fail, null is returned to
            // the caller.
            updateLogDirectory();
        }
        return currentFile;
    }

    File createLogFile(File logDirectory) throws IOException {
        // At a clock value of 12345 the path is "<dir>/12345.txt". An existing file of that name
        // is reused, and a failed createNewFile returns null.
        File file = new File(logDirectory.getAbsolutePath().concat("/")
                .concat(String.valueOf(TimeUtils.currentTimeMillis()).concat(".txt")));
        if (!file.exists()) {
            if (file.createNewFile()) {
                return file;
            } else {
                return null;
            }
        } else {
            return file;
        }

    }

    public void refresh() {
        updateLogDirectory();
    }

    @SuppressLint("THREAD_SAFETY_VIOLATION")
    void updateLogDirectory() {
        if (contextRef != null) {
            Context context = contextRef.get();
            try {
                if (context != null) {
                    LogState logState = SettingsManager2.getInstance().getLogState();
                    // log level 0 means file logging is off
                    if (!MemoryUtils.isLowMemory(context) && logState != null && logState.getLogLevel() != 0) {
                        // logDirectory is assigned before the file lookup, so an IOException in
                        // the lookup leaves the new directory paired with the old currentFile.
                        logDirectory = DiskUtils.getInsatbugLogDirectory("logs/", context);
                        currentFile = findOrCreateLogFile(logDirectory);
                    }
                }
            } catch (IOException exception) {
                exception.getMessage();
            }
        }
    }


    public static long parseTimestamp(File file) {
        try {
            if (file == null) {
                return -1;
            }
            String fileName = file.getName();

            // replace removes every ".txt" in the name. For example, "12345.txt" parses to 12345,
            // while "a.txt" throws NumberFormatException and yields -1.
            if (fileName.contains(".txt")) {
                fileName = fileName.replace(".txt", "");
            }
            return Long.parseLong(fileName);
        } catch (Exception ignored) {
            ignored.getMessage();
            return -1;
        }
    }

    public static boolean isFileFromToday(File logFile) {
        // Names that do not parse give -1, a moment at the epoch, so they never count as today.
        return DateUtils.isToday(parseTimestamp(logFile));
    }
}
