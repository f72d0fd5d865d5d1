package com.hello.hello.helpers.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView

/**
 * Footer layout that shows either a refreshing indicator or a failed-to-refresh text.
 */
class RefreshFooterLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // Properties

    val refreshingView: HLoadingIndicator
        get() = findViewById(R.id.refreshingView)

    /**
     * Both views are looked up on every access, not cached.
     */
    val failedToRefreshView: HTextView
        get() = findViewById(R.id.failedToRefreshView)

    // Initializers

    constructor(context: Context) : this(context, null, 0)

    init {
        // Inflation must come before setRefreshing, whose getters need both views to exist.
        LayoutInflater.from(context).inflate(R.layout.common_refreshing_footer, this)
        findViewById<HTextView>(R.id.failedToRefreshView)?.setTextColor(ThemeColor.BACKGROUND.getColor(context))
        // A new footer starts in the refreshing state.
        setRefreshing(true)
    }

    // Public Methods

    /**
     * Shows the refreshing indicator and hides the failure text, or the other way round.
     *
     * @param isRefreshing whether the refreshing indicator should be visible.
     */
    fun setRefreshing(isRefreshing: Boolean) {
        // Exactly one view is visible. The other is GONE, so it takes no space.
        if (isRefreshing) {
            refreshingView.visibility = View.VISIBLE
            failedToRefreshView.visibility = View.GONE
        } else {
            refreshingView.visibility = View.GONE
            failedToRefreshView.visibility = View.VISIBLE
        }
    }
}
