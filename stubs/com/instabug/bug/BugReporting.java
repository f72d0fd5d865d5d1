// Stands in for com.instabug.bug.BugReporting (Instabug SDK): there is no reporting screen here;
// show() opens a report that stays open until the user submits it (submit, which a test calls for the user).
package com.instabug.bug;

public class BugReporting {
    private BugReporting() {}

    public static void setAttachmentTypesEnabled(boolean initialScreenshot, boolean extraScreenshot,
                                                 boolean imageFromGallery, boolean screenRecording) {
    }

    public static void setShakingThreshold(int threshold) {
    }

    private static int openReport = -1;

    /** show(reportType) */
    public static void show(int reportType) {
        openReport = reportType;
    }

    /** The type of the report the user has open, or -1. */
    public static int openReportType() {
        return openReport;
    }

    /** The user submits the open report, giving their email in it: the submit handler runs. */
    public static void submit(String email) {
        if (openReport < 0) throw new IllegalStateException("no report is open");
        openReport = -1;
        com.instabug.library.Instabug.submitted(email);
    }
}
