/*
 * Hosts the text field for editing a community description, with a live "current length/maximum"
 * counter under it. The init block inflates the layout and attaches a text watcher that rewrites
 * the counter on every edit. bind must run before the dialog is used: it stores the dialog and the
 * maximum, wires the update and cancel buttons, and loads the starting text. On update, the
 * current text goes to the Listener set through setListener, and then the dialog is dismissed.
 */
package com.hello.hello.communities.create_community

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils

/**
 * Content view of a dialog for editing a community description, showing the current length against the maximum length.
 */
class DescriptionDialogView(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0): HFrameLayout(context, attributeSet, defStyleAttr) {

    var dialog: AlertDialog? = null
    /**
     * Kept as a field because the text watcher reads it on every edit; it stays null until bind
     * sets it.
     */
    var descriptionMaxLength: Int? = null
    private var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.community_description_dialog, this)
        val watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // For example, 42 characters with a maximum of 200 shows "42/200".
                val text = "${s.length}/$descriptionMaxLength"
                findViewById<HTextView>(ViewIds.descriptionLengthText).text = text
            }
        }
        findViewById<HEditText>(ViewIds.descriptionEditText).addTextChangedListener(watcher)
    }


    fun bind(dialog: AlertDialog?, descriptionText: String, maxLength: Int) {
        this.dialog = dialog
        // Set before the setText call below, because setText fires the watcher, which reads this
        // field.
        descriptionMaxLength = maxLength
        ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.updateButton)) {
            // The listener is read when the button is clicked, so setListener may be called before
            // or after bind; if no listener is set, update only dismisses the dialog.
            listener?.onDescriptionSaved(findViewById<HEditText>(ViewIds.descriptionEditText).text.toString())
            dialog?.dismiss()
        }
        ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.cancelButton)) { dialog?.dismiss() }
        findViewById<HEditText>(ViewIds.descriptionEditText).setText(descriptionText)

        val text = "${descriptionText.length}/$maxLength"
        findViewById<HTextView>(ViewIds.descriptionLengthText).text = text
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }


    interface Listener {
        fun onDescriptionSaved(description: String)
    }

}
