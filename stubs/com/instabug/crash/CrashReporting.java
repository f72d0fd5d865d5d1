// Stands in for com.instabug.crash.CrashReporting (Instabug SDK).
package com.instabug.crash;

import com.instabug.library.Feature;

public class CrashReporting {
    private CrashReporting() {}

    public static void setState(Feature.State state) {
    }
}
