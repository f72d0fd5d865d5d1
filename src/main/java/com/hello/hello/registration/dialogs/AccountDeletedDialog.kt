/*
 * Shows a rounded, themed card telling the user an account was deleted, built from an inflated
 * layout in its initializer. Both its close icon and its accept button go to the one Listener
 * callback, so the host that sets listener decides what confirming means, for example dismissing
 * the card.
 */
package com.hello.hello.registration.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification

class AccountDeletedDialog constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    var notification: RNotification? = null
    var listener: Listener? = null

    /**
     * An interface to communicate with the dialog.
     */
    interface Listener {
        /**
         * Called with this dialog for both the close tap and the accept tap, so the receiver
         * cannot tell which one was pressed.
         */
        fun onConfirmed(dialog: AccountDeletedDialog)
    }

    /**
     * @see HRoundedFrameLayout
     */
    init {
        val resourceHelper: ResourceHelper = ResourceHelper.with(context)
        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_small))
        setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(context))
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card spans the parent's width and is
        // as tall as its content.
        layoutParams = FrameLayout.LayoutParams(-1,
            -2)

        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.account_deleted_dialog, this)

        // Find the views
        val closeButton = findViewById<HImageView>(R.id.closeButton)
        val acceptButton = findViewById<HButton>(R.id.acceptButton)

        // Set accept listeners
        ViewClickUtils.setOnClickAction(closeButton) {
            // With no listener assigned, a tap does nothing.
            if (listener != null) {
                listener!!.onConfirmed(this@AccountDeletedDialog)
            }
        }
        ViewClickUtils.setOnClickAction(acceptButton) {
            if (listener != null) {
                listener!!.onConfirmed(this@AccountDeletedDialog)
            }
        }
    }
}
