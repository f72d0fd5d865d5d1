package com.hello.hello.notifications.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.hello.hello.models.MilestoneProgressInfo

/**
 * The bar of a milestone toast: how far the user has come towards the milestone's next goal.
 */
class MilestoneProgressToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal) {

    /** Shows the progress within the milestone's current tier. */
    fun setViewData(milestone: MilestoneProgressInfo) {
        setProgress(milestone, milestone.currentCount - milestone.tierMinCount, milestone.tierGoalCount - milestone.tierMinCount)
    }

    fun setProgress(milestone: MilestoneProgressInfo, progress: Long, goal: Long) {
        max = goal.coerceAtLeast(1L).toInt()
        setProgress(progress.coerceIn(0L, goal.coerceAtLeast(0L)).toInt())
    }
}
