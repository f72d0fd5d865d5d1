// Stands in for com.instabug.bug.BugReporting (Instabug SDK): there is no reporting screen here,
// so showing it does nothing.
package com.instabug.bug;

public class BugReporting {
    private BugReporting() {}

    public static void setAttachmentTypesEnabled(boolean initialScreenshot, boolean extraScreenshot,
                                                 boolean imageFromGallery, boolean screenRecording) {
    }

    public static void setShakingThreshold(int threshold) {
    }

    /** show(reportType) */
    public static void show(int reportType) {
    }
}
