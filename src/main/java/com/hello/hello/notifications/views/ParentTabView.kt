/*
 * Stacks a centred icon and a pill-shaped red count badge inside a FrameLayout. The fields count,
 * selectedTab and notificationView hold the state so that any setter can rerun updateBadge.
 * updateBadge decides the badge's text and visibility, and pops it in with a scale animation when
 * it first appears.
 */
package com.hello.hello.notifications.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hello.application.R

/**
 * Icon of one tab of the parent screen (or of its notifications bell) with a count badge over its
 * top right corner. The badge shows only for a count above zero; counts above 99 read "99+".
 */
class ParentTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val countView = TextView(context)

    private var count = 0
    private var selectedTab = false
    private var notificationView = false

    init {
        val iconSize = resources.getDimensionPixelSize(R.dimen.parent_tab_icon_size)
        addView(iconView, LayoutParams(iconSize, iconSize, Gravity.CENTER))

        countView.setTextColor(ContextCompat.getColor(context, R.color.hWhite))
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        countView.gravity = Gravity.CENTER
        countView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The radius is half the icon size, which exceeds half the badge height of two thirds
            // of the icon, so both ends stay fully round.
            cornerRadius = iconSize / 2f
            setColor(ContextCompat.getColor(context, R.color.hRedTaken))
        }
        val padding = iconSize / 6
        countView.setPadding(padding, 0, padding, 0)
        countView.minWidth = iconSize * 2 / 3
        countView.visibility = View.GONE
        // The badge starts centred, and FrameLayout then adds the margins, moving it right by one
        // icon width and up by two thirds of one. For a 24px icon the badge is 16px tall with a
        // minimum width of 16px and 4px side padding.
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, iconSize * 2 / 3, Gravity.CENTER).apply {
            leftMargin = iconSize
            bottomMargin = iconSize * 2 / 3
        })
        val vertical = resources.getDimensionPixelSize(R.dimen.spacing_small)
        setPadding(0, vertical, 0, vertical)
    }

    fun setIconResId(iconResId: Int) {
        iconView.setImageResource(iconResId)
    }

    /**
     * The notifications bell keeps its badge whatever the selection; a tab hides its badge while
     * it is the selected tab.
     */
    fun setNotificationView(isNotificationView: Boolean) {
        notificationView = isNotificationView
        updateBadge(false)
    }

    /**
     * Icon opacity from 0 (transparent) to 255 (opaque).
     */
    fun setAlpha(alpha: Int) {
        // This Int overload changes only the icon's opacity; out-of-range values such as 300
        // become 255.
        iconView.imageAlpha = alpha.coerceIn(0, 255)
    }

    fun setCount(count: Int, animated: Boolean, selected: Boolean) {
        this.count = count
        this.selectedTab = selected
        updateBadge(animated)
    }

    fun refresh(selected: Boolean, animated: Boolean) {
        this.selectedTab = selected
        updateBadge(animated)
    }

    private fun updateBadge(animated: Boolean) {
        // For example, a count of 5 on the selected tab hides the badge, while the same count on
        // the bell shows it; a count of 0 or less always hides it.
        val show = count > 0 && (notificationView || !selectedTab)
        // The text is set even while the badge is hidden, so it is correct when shown; a count of
        // 150 reads "99+".
        countView.text = if (count > 99) "99+" else count.toString()
        val wasShown = countView.visibility == View.VISIBLE
        countView.visibility = if (show) View.VISIBLE else View.GONE
        // The animation runs only on a hidden-to-shown change with animated true;
        // setNotificationView never animates.
        if (show && !wasShown && animated) {
            countView.scaleX = 0f
            countView.scaleY = 0f
            countView.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
    }
}
