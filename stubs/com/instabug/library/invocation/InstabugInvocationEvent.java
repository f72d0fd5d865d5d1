// Stands in for com.instabug.library.invocation.InstabugInvocationEvent (Instabug SDK).
package com.instabug.library.invocation;

public enum InstabugInvocationEvent {
    SHAKE
}
