/*
 * Inflates a milestone popup that shows how far the user has come toward a goal and hands
 * dismissal to the host through JotHeartedListener. setViewData picks the count range by activity
 * type, sets the progress bar and an "x / y" label from that range, and fills the description
 * texts from the activity type. The close and explore buttons both only call onDismiss, so the
 * listener must be set for either to have any effect.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.MilestoneType
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.MilestoneProgressInfo
import com.hello.hello.notifications.views.MilestoneProgressToastView
import kotlin.math.min

class JotHeartedDialog : HFrameLayout {
    /**
     * While null, the close and explore buttons do nothing.
     */
    var listener: JotHeartedListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.jot_hearted_dialog_view, this)
        val closeDialogButton = findViewById<HImageView>(R.id.closeDialogButton)
        val exploreButton = findViewById<HButton>(R.id.exploreButton)

        ViewClickUtils.setOnClickAction(closeDialogButton) { listener?.onDismiss(this) }
        ViewClickUtils.setOnClickAction(exploreButton) { listener?.onDismiss(this) }
    }

    fun setViewData(milestoneProgressInfo: MilestoneProgressInfo){
        if(milestoneProgressInfo.activityType == MilestoneType.JOT_COMMENT || milestoneProgressInfo.activityType == MilestoneType.CONNECTION_GIFT) {
            // For these two types, progress is measured inside minCount..maxCount. For example,
            // min 10, max 20 and current 14 give goal 10 and progress 4, shown as "4 / 10".
            val goal = milestoneProgressInfo.maxCount - milestoneProgressInfo.minCount
            val progress = milestoneProgressInfo.currentCount - milestoneProgressInfo.minCount

            // The bar and the label use the same clamped value, so neither can pass the goal:
            // current 25 with the range above shows "10 / 10".
            findViewById<MilestoneProgressToastView>(R.id.milestoneProgressSecondBar).setProgress(milestoneProgressInfo, Math.min(progress, goal), goal)
            findViewById<HTextView>(R.id.milestoneActivityProgress).setText((String.format("%d / %d", min(progress, goal), goal)))
        } else{
            // Other types use the tier range, and progress is counted one above currentCount -
            // tierMinCount. For example, tierMin 5, tierGoal 15 and current 9 give goal 10 and
            // progress 4, shown as "5 / 10".
            val goal = milestoneProgressInfo.tierGoalCount - milestoneProgressInfo.tierMinCount
            val progress = milestoneProgressInfo.currentCount - milestoneProgressInfo.tierMinCount

            findViewById<MilestoneProgressToastView>(R.id.milestoneProgressSecondBar).setProgress(milestoneProgressInfo, Math.min(progress+1L, goal), goal)
            findViewById<HTextView>(R.id.milestoneActivityProgress).setText(String.format("%d / %d", min(progress+1L, goal), goal))
        }

        // The shared description prefix and the type's progress string are joined with a single
        // space.
        findViewById<HTextView>(R.id.dialog_desc).text = context.resources.getString(R.string.common_jot_heart_description_one) + " " +milestoneProgressInfo.activityType.progressString
        findViewById<HTextView>(R.id.milestonePopUpDesc).setText(resources.getString(milestoneProgressInfo.activityType.milestonePopUpMessage))
        findViewById<HTextView>(R.id.milestonePopUpDesc2).setText(milestoneProgressInfo.activityType.progressString)
    }

    interface JotHeartedListener {
        fun onDismiss(dialog: JotHeartedDialog)
    }
}
