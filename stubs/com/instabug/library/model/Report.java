// Stands in for com.instabug.library.model.Report (Instabug SDK): a bug report being submitted.
package com.instabug.library.model;

public class Report {
    /** Called when the user submits a report. */
    public interface OnReportCreatedListener {
        void onReportCreated(Report report);
    }
}
