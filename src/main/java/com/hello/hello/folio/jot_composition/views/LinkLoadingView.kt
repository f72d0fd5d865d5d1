/*
 * A placeholder row with an indeterminate spinner centered in a strip 50dp high. It has 5dp
 * padding above and below and an 8dp bottom margin, all converted from dp to pixels through the
 * app-context ResourceHelper.
 */
package com.hello.hello.folio.jot_composition.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.hello.hello.helpers.ResourceHelper

/**
 * Shows a centered progress spinner in a row of fixed height.
 */
class LinkLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
: FrameLayout(context, attrs, defStyle) {

    init {
        // Setup the loading view.
        val loadingView = ProgressBar(context)
        // The spinner keeps its natural width and fills the height inside the padding, and
        // Gravity.CENTER centers it horizontally.
        val linkLoadingParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        linkLoadingParams.gravity = Gravity.CENTER
        loadingView.layoutParams = linkLoadingParams
        addView(loadingView)

        // Fixed height, vertical padding and bottom margin.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.withAppContext().dpToPixels(50f).toInt())
        setPadding(0, ResourceHelper.withAppContext().dpToPixels(5f).toInt(), 0, ResourceHelper.withAppContext().dpToPixels(5f).toInt())
        layoutParams.setMargins(0, 0, 0, ResourceHelper.withAppContext().dpToPixels(8f).toInt())
        setLayoutParams(layoutParams)
    }
}
