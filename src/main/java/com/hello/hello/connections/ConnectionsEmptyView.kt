package com.hello.hello.connections

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.application.R

/**
 * Footer of the conversation lists, shown once no more pages remain: it tells the user the list is
 * empty, or that the end of the list has been reached.
 */
class ConnectionsEmptyView(activity: Activity) : FrameLayout(activity) {

    private val textView = TextView(activity)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        textView.setPadding(padding, padding * 2, padding, padding * 2)
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setEmpty(false)
    }

    fun setEmpty(empty: Boolean) {
        textView.setText(if (empty) R.string.connections_empty else R.string.connections_end_of_list)
    }

    fun setNoConversations(noConversations: Boolean) = setEmpty(noConversations)
}
