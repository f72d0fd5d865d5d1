package com.hello.hello.folio.jot_composition.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.hello.hello.helpers.DensityUtils

/**
 * Shows a centered progress spinner in a row of fixed height.
 */
class LinkLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
: FrameLayout(context, attrs, defStyle) {

    init {
        // Setup the loading view.
        val loadingView = ProgressBar(context)
        // The spinner wraps its width, fills the row's height and is centered.
        val linkLoadingParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        linkLoadingParams.gravity = Gravity.CENTER
        loadingView.layoutParams = linkLoadingParams
        addView(loadingView)

        // Fixed height, vertical padding and bottom margin.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50))
        setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5))
        layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(8))
        setLayoutParams(layoutParams)
    }
}
