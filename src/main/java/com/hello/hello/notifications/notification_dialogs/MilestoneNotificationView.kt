/*
 * Shows a milestone reward in a modal: the hero image, the level, the KP awarded, before and after
 * progress percentages, a subtitle picked by tier, and two stacked progress bars. Data comes in
 * through setViewData, from a stored notification, or showCurrentMilestone, from the user data
 * manager's current notification info, and both pass it to bindProgress. bindProgress starts an
 * endless blink on the level indicator and keeps it in blinkAnimator, which attach and detach
 * cancel or restart. Subtitle, detail view and bar widths are set in a posted block, so they run
 * after the view has been laid out.
 */
package com.hello.hello.notifications.notification_dialogs

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.hello.application.R
import com.hello.hello.enums.MilestoneType
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.milestones.views.MilestoneDetailView
import com.hello.hello.models.KpProgressInfo
import com.hello.hello.models.MilestoneNotificationInfo
import com.hello.hello.models.MilestoneProgressInfo
import com.hello.hello.models.NotificationInfo
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.UserDataManager

import kotlin.math.max
import kotlin.math.min

class MilestoneNotificationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HFrameLayout(context, attrs, defStyleAttr) {

    init {
        // The layout params are set before inflating: full width, with height wrapping the
        // inflated content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.modal_milestone_fragment, this)
    }

    /**
     * Looked up with findViewById on every access, so callers can attach listeners after
     * construction.
     */
    val closeButton: HImageView
        get () = findViewById(R.id.closeImageView)

    val visitButtonContainer: HRoundedFrameLayout
        get () = findViewById(R.id.visitContainer)

    /**
     * Stays null until bindProgress runs; it is shared with the attach and detach callbacks so the
     * blink stops and resumes with the window.
     */
    private var blinkAnimator: AnimatorSet? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach has cancelled the set, isStarted is false again, so reattaching restarts
        // the blink; a set that is still running is left alone.
        blinkAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // The infinite animation is cancelled before super so it stops once the view leaves the
        // window.
        blinkAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun bindProgress(
            milestoneType: MilestoneType,
            kpBefore: KpProgressInfo,
            kpAfter: KpProgressInfo,
            awardedKp: Long,
            tier: Long,
            milestoneRequirement: MilestoneProgressInfo
    ) {        // Blink the level indicator
        // Alpha moves between 1.0 and 0.8 over 1000 ms, then reverses, with no end.
        val animator = ObjectAnimator.ofFloat(findViewById<HRoundedFrameLayout>(R.id.levelIndicator), "alpha", 1.0f, 0.8f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        // Any earlier set is cancelled first, so binding more than once does not leave several
        // blinks running.
        blinkAnimator?.cancel()
        blinkAnimator = AnimatorSet().apply {
            playTogether(animator)
            start()
        }

        // UNKNOWN hides the hero image; a popup image of -1 leaves the image view as it was
        // inflated.
        if (milestoneType == MilestoneType.UNKNOWN) {
            findViewById<HImageView>(R.id.heroImageView).visibility = View.GONE
        } else if (milestoneType.milestonePopupImage != -1) {
            findViewById<HImageView>(R.id.heroImageView).setImageResource(milestoneType.milestonePopupImage)
        }

        // The level shown is the level before the award, not after.
        findViewById<HTextView>(R.id.levelIndicatorText).text = String.format("%d", kpBefore.level)
        findViewById<HTextView>(R.id.kpAddedTextView).text = String.format("+%d KP", awardedKp)

        // Set old progress percentage
        val kpBeforeProgress: Float = ((kpBefore.kp - kpBefore.minKp.toLong()).toFloat() / (kpBefore.maxKp.toLong() - kpBefore.minKp.toLong()))
        // Clamped to 0..1. Example: kp 150 in a range of 100–200 gives 0.5, shown as "50%".
        val oldProgress = max(0.0f, min(1.0f, kpBeforeProgress))
        findViewById<HTextView>(R.id.oldPercentTextView).text = String.format("%d%%", (oldProgress * 100).toInt())

        // Set new progress percentage, measured against the previous level's range
        val kpAfterProgress: Float = ((kpAfter.kp - kpBefore.minKp.toLong()).toFloat() / (kpBefore.maxKp.toLong() - kpBefore.minKp.toLong()))
        // Uses the before range, so progress past that level clamps at 1.0. Example: kp 250
        // against 100–200 gives 1.5, shown as "100%".
        val newProgress = max(0.0f, min(1.0f, kpAfterProgress))
        findViewById<HTextView>(R.id.newPercentTextView).text = String.format("%d%%", (newProgress * 100).toInt())

        // Posted so progressBase has a measured width when setProgressWidths reads it; before
        // layout that width would be 0.
        post {
            // Set the subtitle based on tier
            findViewById<HTextView>(R.id.titleTextView).text = buildSubtitle(tier.toInt(), milestoneType)
            findViewById<MilestoneDetailView>(R.id.detailView).bind(milestoneRequirement, true, null)
            // The tier is set after bind, on the same detail view.
            findViewById<MilestoneDetailView>(R.id.detailView).setMilestoneTier(tier.toInt())

            // Set the progress widths
            setProgressWidths(oldProgress, newProgress)
        }
    }

    /**
     * Helper function to set the widths of the two progress views.
     * @param oldProgress float (from 0.0f to 1.0f) representing the previous or "from" progress value
     * @param newProgress float (from 0.0f to 1.0f) representing the new or "to" progress value
     */
    private fun setProgressWidths(oldProgress: Float, newProgress: Float) {
        // progressFrom's minimum width also sets the smallest width the new-progress bar may have.
        val minNewProgressWidth = findViewById<HRoundedFrameLayout>(R.id.progressFrom).minimumWidth
        val progressWidth: Int = findViewById<HRoundedFrameLayout>(R.id.progressBase).width
        val newProgressWidthValue = (newProgress * progressWidth).toInt()
        // Raises the new bar to that minimum, so a small award still shows a visible bar.
        val normalizedNewProgressWidth: Int = if (newProgressWidthValue < minNewProgressWidth) minNewProgressWidth else newProgressWidthValue

        // Set the layout params for new progress
        var layoutParams: FrameLayout.LayoutParams = findViewById<HRoundedFrameLayout>(R.id.levelIndicator).layoutParams as FrameLayout.LayoutParams
        // The new bar is the levelIndicator view, capped at the full base width.
        layoutParams.width = Math.min(progressWidth, normalizedNewProgressWidth)
        findViewById<HRoundedFrameLayout>(R.id.levelIndicator).layoutParams = layoutParams

        // Set the layout params for old progress, shifted by the same amount the new progress was raised to its minimum
        val oldProgressWidthValue = (oldProgress * progressWidth).toInt() + if (newProgressWidthValue < minNewProgressWidth) minNewProgressWidth - newProgressWidthValue else 0
        layoutParams = findViewById<HRoundedFrameLayout>(R.id.progressFrom).layoutParams as FrameLayout.LayoutParams
        // The old bar is never wider than the new one, so the gained part stays visible.
        layoutParams.width = Math.min(normalizedNewProgressWidth, oldProgressWidthValue)
        findViewById<HRoundedFrameLayout>(R.id.progressFrom).layoutParams = layoutParams
    }

    /**
     * Tiers 1 to 10 each pick their own string resource, passing the type's progressString as the
     * format argument; any other tier uses the generic milestone-reached string with the common
     * milestone label and progressString.
     */
    private fun buildSubtitle(tier: Int, milestoneType: MilestoneType): String {
        return when (tier) {
            1 -> String.format(resources.getString(R.string.milestone_karma_subtitle_1, milestoneType.progressString))
            2 -> String.format(resources.getString(R.string.milestone_karma_subtitle_2, milestoneType.progressString))
            3 -> String.format(resources.getString(R.string.milestone_karma_subtitle_3, milestoneType.progressString))
            4 -> String.format(resources.getString(R.string.milestone_karma_subtitle_4, milestoneType.progressString))
            5 -> String.format(resources.getString(R.string.milestone_karma_subtitle_5, milestoneType.progressString))
            6 -> String.format(resources.getString(R.string.milestone_karma_subtitle_6, milestoneType.progressString))
            7 -> String.format(resources.getString(R.string.milestone_karma_subtitle_7, milestoneType.progressString))
            8 -> String.format(resources.getString(R.string.milestone_karma_subtitle_8, milestoneType.progressString))
            9 -> String.format(resources.getString(R.string.milestone_karma_subtitle_9, milestoneType.progressString))
            10 -> String.format(resources.getString(R.string.milestone_karma_subtitle_10, milestoneType.progressString))
            else -> String.format(resources.getString(R.string.common_system_notification_milestone_reached), resources.getString(R.string.common_milestone), milestoneType.progressString)
        }
    }

    fun setViewData(notification: RNotification) {
        // The milestone type is derived from the notification's activity type, then used to fetch
        // the current requirement progress.
        val milestoneType: MilestoneType = MilestoneType.fromActivityType(notification.activityType)
        val milestoneRequirement: MilestoneProgressInfo = UserDataManager.getInstance().getMilestoneProgress(milestoneType)
        // kpBefore, kpAfter and awardedKp are force-unwrapped, so a notification missing any of
        // them throws here, before anything is bound.
        val before: KpProgressInfo = notification.kpBefore!!
        val after: KpProgressInfo = notification.kpAfter!!
        val awardedKp: Long = notification.awardedKp!!.toLong()
        val tier: Long = notification.milestoneTier.toLong()
        bindProgress(milestoneType, before, after, awardedKp, tier, milestoneRequirement)
    }

    fun showCurrentMilestone() {
        // Returns without binding if there is no current notification info or it holds no
        // milestone, leaving the view as inflated.
        val notificationInfo: NotificationInfo = UserDataManager.getInstance().currentNotificationInfo ?: return
        val milestone: MilestoneNotificationInfo = notificationInfo.milestone ?: return
        val milestoneRequirement = UserDataManager.getInstance().getMilestoneProgress(milestone.activityType)
        val milestoneType: MilestoneType = milestone.activityType
        val before: KpProgressInfo = milestone.kpBefore
        val after: KpProgressInfo = milestone.kpAfter
        val awardedKp: Long = milestone.awardedKp.toLong()
        val tier: Long = milestone.milestoneTier.toLong()
        bindProgress(milestoneType, before, after, awardedKp, tier, milestoneRequirement)
    }
}
