package app.builders

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.hello.application.R

/**
 * Used to build AlertDialogs with a transparent, full-width window.
 */
class InputDialogBuilder(context: Context) : AlertDialog.Builder(context, R.style.DialogTheme) {

    private var adjustForKeyboard = false
    private var cancelable = true

    override fun setCancelable(cancelable: Boolean): AlertDialog.Builder {
        this.cancelable = cancelable
        return super.setCancelable(cancelable)
    }

    fun setAdjustForKeyboard(adjustForKeyboard: Boolean): InputDialogBuilder {
        this.adjustForKeyboard = adjustForKeyboard
        return this
    }

    /**
     * Because the configuration is posted, it runs after the caller's current main-thread work.
     * Touch-outside cancel is set before returning, so the caller may still change it on the
     * returned dialog.
     */
    override fun create(): AlertDialog {
        // Actually create the dialog
        val dialog = super.create()
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true)
        }
        // Modify the dialog after some time so that it shows first
        Handler(Looper.getMainLooper()).post {
            configureDialog(dialog, this@InputDialogBuilder)
        }
        return dialog
    }

    companion object Factory {
        private val tag = InputDialogBuilder::class.java.simpleName

        private fun configureDialog(dialog: AlertDialog, builder: InputDialogBuilder) {
            val window = dialog.getWindow()
            if (window != null) {
                if (builder.adjustForKeyboard) {
                    // With SOFT_INPUT_STATE_VISIBLE, the keyboard is shown when the dialog window
                    // gains focus.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
                window.setBackgroundDrawableResource(R.color.transparent)
                // The current attributes are copied first, so only width and height change and the
                // theme's other window settings are kept.
                val layoutParams = WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }
}
