/*
 * Shows a milestone's activity title, icon, a continuous progress bar and a ten-segment tier bar,
 * all tinted from the activity type's colour at full and reduced alpha. bind picks one of three
 * texts: a completion string when the milestone is at maximum, counts over the whole milestone
 * when complete is true, or counts within the current tier otherwise. setData always uses the
 * whole-milestone variant.
 */
package com.hello.hello.milestones.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.hello.application.R
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.MilestoneProgressInfo

/**
 * View showing milestone progress with the new milestone design.
 */
class NewMilestoneDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Set up the layout.
        LayoutInflater.from(context).inflate(R.layout.new_milestone_detail_bar_view, this)
    }

    /**
     * Colours only the part before the slash, so in "3 / 5" the span covers "3 " and the rest
     * keeps the text view's own colour.
     */
    private fun setProgressText(current: Long, total: Long, color: Int) {

        val countString = String.format("%d / %d", current, total)
        val spannableText = SpannableString(countString)
        spannableText.setSpan(ForegroundColorSpan(color),
                0, countString.indexOf("/"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<HTextView>(R.id.progress_text_view).text = spannableText
    }

    /** Sets up the view for the given [MilestoneProgressInfo]. */
    fun setData(milestoneProgressInfo: MilestoneProgressInfo) = bind(milestoneProgressInfo, true)


    fun bind(milestone: MilestoneProgressInfo, complete: Boolean) {

        val color = ContextCompat.getColor(context, milestone.activityType.color)
        // Both tints reuse the activity colour's RGB with alpha 32 and 64 out of 255, for the icon
        // background and the unfilled bar parts.
        val alpha20 = Color.argb(32, Color.red(color), Color.green(color), Color.blue(color))
        val alpha35 = Color.argb(64, Color.red(color), Color.green(color), Color.blue(color))

        findViewById<HRoundedFrameLayout>(R.id.icon_background_layout).setBackgroundColor(alpha20)
        findViewById<HTextView>(R.id.title_text_view).text = milestone.activityType.progressString
        findViewById<HTextView>(R.id.title_text_view).setTextColor(color)
        findViewById<HTextView>(R.id.subtitle_text_view).setTextColor(color)
        findViewById<HImageView>(R.id.icon_image_view).setBackgroundResource(milestone.activityType.iconImageId)
        // NewMilestoneProgressBar raises a percent below 0.01 to 0.01, so an empty milestone still
        // shows a sliver.
        findViewById<NewMilestoneProgressBar>(R.id.progress_bar).setColorsAndProgress(alpha35, color, milestone.percent)

        // Set the tier count (starting from zero).
        val tier = if (milestone.isAtMaximum) 10 else milestone.currentTier - 1
        // The tier bar fills segments numbered 1 up to this value: current tier 3 gives 2 filled
        // segments, and a maxed milestone fills all 10.
        findViewById<NewMilestoneTierProgressBar>(R.id.tier_progress_bar).setTierAndColors(tier, alpha35, color)

        // If the user has reached the maximum, show a completion text.
        if (milestone.isAtMaximum) {

            findViewById<HTextView>(R.id.progress_text_view).text = resources.getString(R.string.hn_aura_completed)
            // The completion text is a plain string, so the whole text takes this colour instead
            // of a span.
            findViewById<HTextView>(R.id.progress_text_view).setTextColor(color)

        } else if (complete) {
            // Show the progress over the whole milestone.

            val done: Long = milestone.currentCount - milestone.minCount
            // With min 10, max 50 and current 30 this shows 20 / 40.
            val goal: Long = milestone.maxCount - milestone.minCount
            setProgressText(done, goal, color)

        } else {
            // Show the progress within the current tier.

            val done: Long = milestone.currentCount - milestone.tierMinCount
            // With tier min 20, tier goal 30 and current 24 this shows 4 / 10.
            val goal: Long = milestone.tierGoalCount - milestone.tierMinCount
            setProgressText(done, goal, color)
        }
    }

    companion object {
        private val TAG: String = NewMilestoneDetailView::class.java.simpleName
    }
}
