// Stands in for com.google.firebase.perf.metrics.Trace (Firebase Performance Monitoring): a trace
// that records nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }
}
