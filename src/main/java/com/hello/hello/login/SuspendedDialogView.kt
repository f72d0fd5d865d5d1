/*
 * Inflates the suspended-account layout into a transparent frame and shows the suspension reason
 * passed to setSuspensionReason. A tap on the close button is forwarded to the optional listener,
 * and clearListener detaches it so later taps do nothing.
 */
package com.hello.hello.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

class SuspendedDialogView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : HFrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onCloseClicked(suspendedView: SuspendedDialogView)
    }

    /**
     * While null, taps on the close button are ignored.
     */
    var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.show_suspended_dialog, this)
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(R.id.closeButton)) {
            // Passes this view so a single listener can tell which dialog was closed.
            listener?.onCloseClicked(this)
        }

        setBackgroundColor(ResourceHelper.from(context).getColorResource(R.color.transparent))
    }

    fun clearListener() {
        listener = null
    }

    fun setSuspensionReason(reason: String) {
        findViewById<HTextView>(R.id.suspendedReason).text = reason
    }
}
