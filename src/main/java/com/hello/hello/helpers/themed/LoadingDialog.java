package com.hello.hello.helpers.themed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.ResourceHelper;

/**
 * Helper class that supports showing a indeterminate progress dialog with a predefined
 * color, message, style, etc (to match look and feel of the app).
 * <p>
 * The static show methods create and display the dialog.
 */
public class LoadingDialog extends ProgressDialog {

    /**
     * A shared no-op listener, so the plain show path always registers a non-null listener.
     * Cancelling still dismisses the dialog.
     */
    private static final DialogInterface.OnCancelListener noOpCancelListener = di -> { };

    /**
     * Indeterminate because no progress value is ever reported; only the spinner is shown.
     */
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
    }

    /**
     * Create and show the dialog using the message referenced by the messageResId param.
     *
     * @param context        A valid context that is associated with the parent of the view.
     * @param messageResId   Resource id of a string that will be used as the message.
     * @return LoadingDialog The loading dialog.
     */
    public static LoadingDialog show(@NonNull Context context, @StringRes int messageResId) {
        return showWithListener(context, messageResId, noOpCancelListener);
    }

    /**
     * Create and show the dialog using the message referenced by the messageResId param, and add the
     * onCancelListener.
     *
     * @param context            A valid context that is associated with the parent of the view.
     * @param messageResId       Resource id of a string that will be used as the message.
     * @param onCancelListener   onCancelListener
     * @return LoadingDialog     The loading dialog.
     */
    public static LoadingDialog showWithListener(@NonNull Context context,
                                                 @StringRes int messageResId,
                                                 @NonNull DialogInterface.OnCancelListener onCancelListener) {
        final String message = ResourceHelper.from(context).getString(messageResId);
        return showMessage(context, message, onCancelListener);
    }

    /**
     * Create and show the dialog using the message param.
     *
     * @param context            A valid context that is associated with the parent of the view.
     * @param message            Message to be used in the dialog.
     * @param onCancelListener   onCancelListener
     * @return LoadingDialog     The loading dialog.
     */
    public static LoadingDialog showMessage(@NonNull Context context, @Nullable String message,
                                            @NonNull DialogInterface.OnCancelListener onCancelListener) {
        // The dialog is shown before it is returned, so callers must dismiss the returned instance
        // themselves.
        final LoadingDialog loadingDialog = new LoadingDialog(context, message);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.show();
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run after super.onCreate, which builds the dialog layout that contains the
        // android.R.id.progress spinner.
        ProgressBar spinner = (ProgressBar) findViewById(android.R.id.progress);
        ColorStateList tintOnDataChange = ColorStateList.valueOf(ThemeColor.SECONDARY.getColor(getContext()));

        spinner.setIndeterminateTintList(tintOnDataChange);

        // Both tints use the same secondary theme color, so the spinner color does not depend on
        // which of the two the drawable honours.
        DrawableCompat.setTintList(
                spinner.getIndeterminateDrawable(),
                tintOnDataChange
        );
    }
}
