/*
 * Binds a MilestoneProgressInfo, and optionally an RNotification, to the inflated milestone bar
 * layout, colouring the title, tier badge and progress bar from the milestone's activity type.
 * Callers use setData for whole-milestone progress, or call bind directly to choose
 * whole-milestone or current-tier counts. A non-null notification replaces the computed counts and
 * tier with its own values. Each bind call rewrites the text, progress and tier.
 */
package com.hello.hello.milestones.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.hello.application.R
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.MilestoneProgressInfo
import com.hello.hello.models.realm.RNotification

class MilestoneDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Set up the layout.
        LayoutInflater.from(context).inflate(R.layout.milestone_detail_bar_view, this)
    }


    /**
     * Always reports whole-milestone progress with no notification, so a maxed milestone shows the
     * maxed text.
     */
    fun setData(milestoneProgressInfo: MilestoneProgressInfo) {
        bind(milestoneProgressInfo, true, null)
    }

    fun setMilestoneTier(tier: Int) {
        findViewById<HTextView>(R.id.tier_text_view).text = "$tier"
    }

    fun bind(milestone: MilestoneProgressInfo, complete: Boolean, notification: RNotification?) {

        val color = ContextCompat.getColor(context, milestone.activityType.color)
        val progressColor = ContextCompat.getColor(context, milestone.activityType.barColor)

        findViewById<HTextView>(R.id.title_text_view).text = milestone.activityType.progressString
        findViewById<HTextView>(R.id.title_text_view).setTextColor(color)
        findViewById<HImageView>(R.id.icon_image_view).setBackgroundResource(milestone.activityType.iconImageId)
        // SRC_ATOP tints only the opaque pixels of the badge and bar drawables, keeping their
        // shapes; the bar's tint goes to layer 1 of its LayerDrawable.
        findViewById<HTextView>(R.id.tier_text_view).background.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        (findViewById<ProgressBar>(R.id.progress_bar).progressDrawable as LayerDrawable).getDrawable(1).colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)


        // The maxed state is checked first but only without a notification, so a notification
        // always shows its own count and tier, even for a maxed milestone.
        if (notification == null && milestone.isAtMaximum) {
            findViewById<HTextView>(R.id.progress_text_view).text = resources.getString(R.string.common_milestone_maxed)
            setMilestoneTier(10)
            findViewById<ProgressBar>(R.id.progress_bar).progress = 100
        } else if (complete) {
            findViewById<ProgressBar>(R.id.progress_bar).progress = 100
            if (notification != null) {
                // Shows the notification count over itself, so the text always reads as full, such
                // as 5 / 5.
                findViewById<HTextView>(R.id.progress_text_view).text = String.format("%d / %d", notification.milestoneCount, notification.milestoneCount)
                setMilestoneTier(notification.milestoneTier.toInt())
            } else {
                // Counts are offset by the milestone minimum: with min 10, max 50 and current 30
                // the text reads 20 / 40.
                val completedCount = milestone.getCurrentCount() - milestone.getMinCount()
                val goalCount = milestone.getMaxCount() - milestone.getMinCount()

                findViewById<HTextView>(R.id.progress_text_view).text = String.format("%d / %d", completedCount, goalCount)
                setMilestoneTier(milestone.getViewTier())
            }
        } else {
            // A percent of 0.42 sets progress 42; toInt truncates rather than rounds.
            findViewById<ProgressBar>(R.id.progress_bar).progress = (milestone.getPercent() * 100).toInt()
            if (notification != null) {
                findViewById<HTextView>(R.id.progress_text_view).text = String.format("%d / %d", notification.milestoneCount, notification.milestoneCount)
                setMilestoneTier(notification.milestoneTier.toInt())
            } else {
                // Counts are offset by the current tier's minimum: tier min 20, tier goal 30 and
                // current 24 give 4 / 10.
                val completedCount = milestone.getCurrentCount() - milestone.getTierMinCount()
                val goalCount = milestone.getTierGoalCount() - milestone.getTierMinCount()

                findViewById<HTextView>(R.id.progress_text_view).text = String.format("%d / %d", completedCount, goalCount)
                setMilestoneTier(milestone.getViewTier())
            }
        }
    }

    companion object {
        private val TAG: String = MilestoneDetailView::class.java.simpleName
    }
}
