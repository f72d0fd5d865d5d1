// Stands in for com.instabug.all.R, the Instabug library's resource ids that two app views look up.
// In a merged build a library's id of a name has the app's value, so each is the app's id.
package com.instabug.all;

public final class R {
    private R() {}

    public static final class id {
        public static final int divider = com.hello.application.R.id.divider;
        public static final int progressBar = com.hello.application.R.id.progressBar;

        private id() {}
    }
}
