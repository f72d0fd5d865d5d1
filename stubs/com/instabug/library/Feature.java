// Stands in for com.instabug.library.Feature (Instabug SDK): the on/off state of a feature.
package com.instabug.library;

public class Feature {
    public enum State {
        ENABLED, DISABLED
    }
}
