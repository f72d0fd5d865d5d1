/*
 * Inflates a row of two texts that fills its parent's width and wraps its height. The row shows
 * only when both texts are present. The inflate in init must run before bindTexts, because
 * bindTexts looks up both text views by id inside the inflated layout.
 */
package com.hello.hello.connections.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HTextView

class ConnectionReportCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HFrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = ConnectionReportCell::class.java.simpleName
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.connection_report_cell, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun bindTexts(secondaryText: String?, primaryText: String?) {
        // If either string is null or empty, the whole cell is GONE, so ("Age", "") hides it. The
        // texts are written even then, so a hidden cell never keeps values from an earlier bind.
        visibility = if (secondaryText.isNullOrEmpty() || primaryText.isNullOrEmpty()) GONE else VISIBLE
        findViewById<HTextView>(ViewIds.connectionReportCellSecondaryText).text = secondaryText
        findViewById<HTextView>(ViewIds.connectionReportCellPrimaryText).text = primaryText
    }
}
