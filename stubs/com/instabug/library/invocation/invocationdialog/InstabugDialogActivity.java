// Stands in for com.instabug.library.invocation.invocationdialog.InstabugDialogActivity (Instabug
// SDK): the SDK's own screen, never started here; the app only tests for it.
package com.instabug.library.invocation.invocationdialog;

import android.app.Activity;

public class InstabugDialogActivity extends Activity {
}
