package com.hello.hello.helpers.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hello.application.R

/**
 * An empty footer view that leaves room below the last row of a HeaderRecyclerView
 * (added with addFooter and taken away with removeFooter).
 */
class HeaderSpacingDecoration(context: Context) : View(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.spacing_really_ultra_large)
        )
    }
}
