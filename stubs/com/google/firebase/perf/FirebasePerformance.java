// Stands in for com.google.firebase.perf.FirebasePerformance (Firebase Performance Monitoring):
// traces are kept nowhere and sent nowhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
