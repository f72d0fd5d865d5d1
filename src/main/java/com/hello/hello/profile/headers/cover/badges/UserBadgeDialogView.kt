/*
 * A badge dialog's content view inflates its own layout and shows a badge's icon, title and
 * message. It reports taps on its confirm button through a listener that the host assigns.
 */
package com.hello.hello.profile.headers.cover.badges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

class UserBadgeDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Defaults to a no-op. The click action reads this field at tap time, so assigning it after
     * construction still takes effect.
     */
    var listener: () -> Unit = {}

    init {
        // Passing this as root attaches the inflated layout as a child of this view.
        LayoutInflater.from(context).inflate(R.layout.new_user_badge_dialog_view, this)
        val confirmButton = findViewById<HTextView>(ViewIds.confirmButton)
        ViewClickUtils.setOnClickAction(confirmButton) { listener() }
    }

    fun setViewData(userBadge: ProfileBadge) {
        findViewById<HImageView>(ViewIds.badgeIcon).setImageResource(userBadge.iconId)
        findViewById<HTextView>(ViewIds.badgeTitle).setText(userBadge.titleId)
        findViewById<HTextView>(ViewIds.badgeMessage).setText(userBadge.messageId)
    }
}
