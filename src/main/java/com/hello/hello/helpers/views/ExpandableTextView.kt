package com.hello.hello.helpers.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.hello.hello.helpers.themed.HTextView

/**
 * A text view that shows its text cut to a few lines with an ellipsis until [expand] is called;
 * [collapse] cuts it again. The collapsed line count is the layout's maxLines when it sets one,
 * else [DEFAULT_COLLAPSED_LINES].
 */
class ExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HTextView(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_COLLAPSED_LINES = 3
    }

    private val collapsedLines: Int = if (maxLines in 1 until Int.MAX_VALUE) maxLines else DEFAULT_COLLAPSED_LINES
    private var expanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = collapsedLines
    }

    fun isExpanded(): Boolean = expanded

    fun expand() {
        expanded = true
        maxLines = Int.MAX_VALUE
    }

    fun collapse() {
        expanded = false
        maxLines = collapsedLines
    }
}
