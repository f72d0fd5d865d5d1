// Stands in for com.instabug.library.visualusersteps.State (Instabug SDK): repro-steps setting.
package com.instabug.library.visualusersteps;

public enum State {
    ENABLED_WITH_NO_SCREENSHOTS
}
