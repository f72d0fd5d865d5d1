/*
 * Builds AlertDialogs whose options, menu items and window layout go through the standard builder,
 * then adjusts each created dialog in two stages. create sets the soft-input mode at once and
 * posts configureDialog to the main looper. That posted step later applies touch-outside cancel,
 * the optional full-width window and button text colors, reading them from this builder's fields.
 * Option and menu clicks pass through companion handlers that turn the clicked position into an
 * ActionOption or a DialogChoice id before calling the caller's listener.
 */
package app.builders

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.builders.dialog_builder.DialogChoice
import com.hello.hello.builders.dialog_builder.IndexSelectListener
import com.hello.hello.builders.dialog_builder.OptionSelectListener
import com.hello.hello.builders.dialog_builder.OptionsItemAdapter
import com.hello.hello.enums.ActionOption
import com.hello.hello.enums.ThemeColor

/**
 * A modified version of the [Builder][AlertDialog.Builder] that is meant to force certain parameters into each
 * of the dialogs created, so that all dialogs are colored the same way.
 */
class OptionsDialogBuilder : AlertDialog.Builder {
    /**
     * fullWidth and canceledOnTouchOutside are read when the posted configureDialog runs, not when
     * create() is called, while adjustForKeyboard is read inside create() itself.
     */
    private var fullWidth = false
    private var adjustForKeyboard = false
    private var canceledOnTouchOutside = true

    /**
     * Constructor using a default context and style.
     *
     * @param context the parent context
     */
    constructor(context: Context?) : super(context!!) {}

    /**
     * Constructor allows to specify the theme to use.
     *
     * @param context the parent context
     * @param themeResId the resource of the theme to use for this dialog
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId) {}

    /**
     * Wraps the listener so that a click at position which is passed on as adapter.getItem(which).
     * It returns a plain AlertDialog.Builder, so setters of this class must come earlier in a call
     * chain.
     */
    fun setOptionsAdapter(adapter: ArrayAdapter<ActionOption>,
                          onOptionsItemClickListener: OptionSelectListener): AlertDialog.Builder {
        return super.setAdapter(adapter,
                { dialog, which -> handleOptionClick(onOptionsItemClickListener, adapter, dialog, which) })
    }

    /**
     * The value is applied in configureDialog once the post runs, so it overrides any
     * setCanceledOnTouchOutside call made directly on the returned dialog before then.
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): OptionsDialogBuilder {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    fun setFullWidth(fullWidth: Boolean): OptionsDialogBuilder {
        this.fullWidth = fullWidth
        return this
    }

    private fun applyFullWidth(dialog: AlertDialog, fullWidth: Boolean) {
        if (fullWidth) {
            val window = dialog.getWindow()
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent)
                // Starts from a copy of the window's current attributes so that only width and
                // height change, giving a window that spans the full width and is as tall as its
                // content.
                val layoutParams = WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }

    fun setMenuItems(menuItems: List<DialogChoice>,
                     onMenuItemSelectedListener: IndexSelectListener): AlertDialog.Builder {
        val clickListener = DialogInterface.OnClickListener { dialog, which ->
            handleMenuItemClick(onMenuItemSelectedListener, menuItems, dialog, which)
        }
        // Labels are shown in list order, so the clicked position indexes back into menuItems, and
        // the listener gets the item's id rather than its position. For items with ids 7 and 3,
        // tapping the second label passes 3.
        return super.setItems(menuItems.map { it.label }.toTypedArray<CharSequence>(), clickListener)
    }

    fun setOptions(menuItems: List<ActionOption>,
                   onOptionsItemClickListener: OptionSelectListener): AlertDialog.Builder {
        return setOptionsAdapter(OptionsItemAdapter(context,
                17, menuItems),
                onOptionsItemClickListener)
    }

    fun setAdjustForKeyboard(adjustForKeyboard: Boolean): OptionsDialogBuilder {
        this.adjustForKeyboard = adjustForKeyboard
        return this
    }

    override fun create(): AlertDialog {
        val dialog = super.create()
        // Soft-input mode is set synchronously, before the caller can show the dialog, while the
        // rest of the configuration waits for the posted block.
        if (adjustForKeyboard && dialog.getWindow() != null) {
            dialog.getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Modify the dialog after some time so that it shows first
        Handler(Looper.getMainLooper()).post { configureDialog(dialog, this@OptionsDialogBuilder) }
        return dialog
    }

    companion object Factory {
        private val tag = OptionsDialogBuilder::class.java.simpleName

        /**
         * Creates a builder instance with the appropriate context, so that the correct colors can be
         * applied.
         *
         * @return a builder instance for a dialog.
         */
        @JvmStatic
        fun forContext(context: Context?): OptionsDialogBuilder {
            // A null context throws at the constructor's !! instead of producing a builder.
            return OptionsDialogBuilder(context)
        }

        @JvmStatic
        fun forContextWithTheme(context: Context?, themeResId: Int): OptionsDialogBuilder {
            return OptionsDialogBuilder(context, themeResId)
        }

        private fun handleOptionClick(listener: OptionSelectListener, adapter: ArrayAdapter<ActionOption>,
                                      dialog: DialogInterface, which: Int) {
            listener.onOptionSelected(adapter.getItem(which))
        }

        private fun handleMenuItemClick(listener: IndexSelectListener, menuItems: List<DialogChoice>,
                                        dialog: DialogInterface, which: Int) {
            listener.onIndexSelected(menuItems[which].id)
        }

        private fun configureDialog(dialog: AlertDialog, builder: OptionsDialogBuilder) {
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            builder.applyFullWidth(dialog, builder.fullWidth)
            // getButton gives null for a button the dialog does not have, and the nullable calls
            // then skip the color change for it.
            val negativeButton: Button? = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton?.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(builder.context))
            val positiveButton: Button? = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton?.setTextColor(ThemeColor.PRIMARY.getColor(builder.context))
        }
    }
}
