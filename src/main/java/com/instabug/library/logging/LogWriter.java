/*
 * Checks each log call against the current log level and forwards the calls that pass to a
 * LogQueueWriter, which is created with the writer and starts its timer right away.
 */
package com.instabug.library.logging;

import android.content.Context;

import com.instabug.library.internal.settings.SettingsManager2;
import com.instabug.library.model.LogState;

public final class LogWriter {
    private SettingsManager2 settings;
    private LogQueueWriter logQueueWriter;

    public LogWriter(Context context) {
        logQueueWriter = new LogQueueWriter(context);
        settings = SettingsManager2.getInstance();
    }

    public void writeLog(String level, String tag, String loggedValue, long timestamp) {
        LogState state = settings.getLogState();
        // logs are queued only at log level 2
        if (state != null && state.getLogLevel() == 2) {
            // A local copy, so the null check and the call use the same reference.
            LogQueueWriter logQueueWriter = this.logQueueWriter;
            if (logQueueWriter != null) {
                logQueueWriter.addLog(level, tag, loggedValue, timestamp);
            }
        }
    }
}
