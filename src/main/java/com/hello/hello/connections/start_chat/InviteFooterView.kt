/*
 * Inflates the invite footer layout into this RelativeLayout and forwards taps on its invite
 * button to the replaceable inviteClicked callback.
 */
package com.hello.hello.connections.start_chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.ui.setOnClickAction

class InviteFooterView(
        context: Context,
        attributes: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attributes, defStyleAttr) {

    /**
     * The callback is read at tap time, not during init, so a host can assign it after
     * construction; until then taps do nothing.
     */
    var inviteClicked: () -> Unit = NoOpInviteAction

    object NoOpInviteAction : () -> Unit {
        override fun invoke() {
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.start_chat_footer_view, this)

        findViewById<HButton>(ViewIds.invite_friends_button).setOnClickAction {
            inviteClicked()
        }
    }

}
