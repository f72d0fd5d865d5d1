/*
 * Pads every item by the same pixel amount on all four sides, so neighbours sit 2×spacing apart:
 * spacing 8 gives 16 px between items and 8 px at edges.
 */
package com.hello.hello.folio.jot_composition.activities

import android.graphics.Rect
import android.view.View

internal class SpacingItemDecoration(private val spacing: Int) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
        outRect.top = spacing
    }

}
