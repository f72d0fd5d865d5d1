/*
 * Shows the daily karma award as a modal and closes its host activity when there is no current
 * daily karma info. The karma sync is started in onCreate. onViewCreated then reads the before and
 * after KP, fills the level, awarded KP and percentage labels, and starts a looping blink on the
 * new-progress bar. After layout, a posted call sizes the old and new bars from the two fractions
 * and plays the daily karma sound. The close and visit buttons both finish the host activity, and
 * the visit button also opens the karma screen.
 */
package com.hello.hello.notifications.modals

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.main.HelloApplication
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService

class DailyKarmaModal : ModalFragment() {

    /**
     * Holds the set that runs the endless blink so onDestroyView can cancel it; it is null before
     * the view is created and after it is destroyed.
     */
    private var blinkAnimator: AnimatorSet? = null

    companion object {
        fun newInstance(): DailyKarmaModal {
            return DailyKarmaModal()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_daily_karma_fragment, container, false)
    }

    override fun onDestroyView() {
        // The blink repeats forever, so it is cancelled and dropped here, before the view goes
        // away, or it would keep animating a view that no longer exists.
        blinkAnimator?.cancel()
        blinkAnimator = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This starts a karma sync before any view exists; the info read in onViewCreated comes
        // from UserDataManager, not from this call's result.
        UserSyncService.getKarma()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without daily karma info there is nothing to show, so the host activity is finished and
        // nothing else in this method runs.
        val karmaInfo = UserDataManager.getInstance().getCurrentDailyKarmaInfo() ?: run {
            activity?.finish()
            return
        }

        // Blink the new progress bar
        val bgView = this.view?.findViewById<View>(R.id.dailyKarmaNewBar)
        // Fades the bar's alpha from 1 to 0.5 over 1000 ms and back, because REVERSE mode with
        // INFINITE repeats plays it forwards, then backwards, endlessly.
        val animatorBg = ObjectAnimator.ofFloat(bgView, "alpha", 1f, .5f)
        animatorBg.setDuration(1000)
        animatorBg.repeatMode = ObjectAnimator.REVERSE
        animatorBg.repeatCount = ObjectAnimator.INFINITE


        // Fades for the percentage labels; created but not played
        val barView = this.view?.findViewById<View>(R.id.dailyKarmaNewPercentText)
        val animatorBar = ObjectAnimator.ofFloat(barView, "alpha", 1f, 0f)
        animatorBar.setDuration(1000)
        animatorBar.repeatMode = ObjectAnimator.REVERSE
        animatorBar.repeatCount = ObjectAnimator.INFINITE

        val animatorText = ObjectAnimator.ofFloat(this.view?.findViewById<View>(R.id.dailyKarmaOldPercentText), "alpha", 0f, 1f)
        animatorText.setDuration(1000)
        animatorText.repeatMode = ObjectAnimator.REVERSE
        animatorText.repeatCount = ObjectAnimator.INFINITE

        // Play the bar blink only
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorBg)
        animatorSet.start()
        blinkAnimator = animatorSet

        // Button to close the modal
        val closeButton = this.view?.findViewById<View>(R.id.closeSocialKarmaDialogButton)!!
        // Closing only finishes the host activity; the fragment goes away with it.
        ViewClickUtils.setOnClickAction(closeButton) { activity?.finish() }

        // Button to visit the MyKarma Activity
        val visitButton = this.view?.findViewById<View>(R.id.visitDailySocialButtonContainer)!!
        // The host is finished first, then the karma screen is started from an intent built with
        // the application context.
        ViewClickUtils.setOnClickAction(visitButton) {
            activity?.finish()
            startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance())
            )
        }

        // Set up labels
        (this.view?.findViewById<View>(R.id.karmaLevelText) as HTextView).text =
                String.format("%d", karmaInfo.kpBefore.level)
        (this.view?.findViewById<View>(R.id.dailyKarmaKpText) as HTextView).text =
                String.format("+%d KP", karmaInfo.awardedKp)

        // Calculations to determine progress bars
        val oldMin = karmaInfo.kpBefore.minKp.toLong()
        val oldMax = karmaInfo.kpBefore.maxKp
        var oldKp = karmaInfo.kpBefore.kp
        // The level's minimum is subtracted from the KP and the result is divided by the level's
        // span, then clamped to 0..1. For example, min 100, max 200 and kp 150 give 0.5, shown as
        // "50%"; kp 90 gives -0.1, which is clamped to 0 and shown as "0%".
        var oldPercent = (oldKp - oldMin) / (oldMax - oldMin).toFloat()
        oldPercent = Math.max(0f, Math.min(1f, oldPercent))

        (this.view?.findViewById<View>(R.id.dailyKarmaOldPercentText) as HTextView).text =
                String.format("%d%%", (100 * oldPercent).toInt())

        // The new KP is measured against the level range before the award
        val newMin = karmaInfo.kpBefore.minKp.toLong()
        val newMax = karmaInfo.kpBefore.maxKp
        var newKp = karmaInfo.kpAfter.kp
        // Using the same min 100 and max 200, an after-award kp of 230 gives 1.3, which is clamped
        // to 1 and shown as "100%", so the new bar never goes past the full track.
        var newPercent = (newKp - newMin) / (newMax - newMin).toFloat()
        newPercent = Math.max(0f, Math.min(1f, newPercent))


        (this.view?.findViewById<View>(R.id.dailyKarmaNewPercentText) as HTextView).text =
                String.format("%d%%", (100 * newPercent).toInt())

        // Wait for views to lay out
        view.post { onProgressLaidOut(oldPercent, newPercent) }
    }

    /**
     * Update the widths of divs that comprise the progress bar.
     *
     * @param oldFraction Fraction that the KarmaBar should show the user as filled before daily
     * karma earned on this day.
     * @param newFraction Fraction through which the KarmaBar should show the user as filled after daily
     * karma earned on this day.
     */
    private fun onProgressLaidOut(oldFraction: Float, newFraction: Float) {
        updateBarWidths(oldFraction, newFraction)
        // The sound plays only once the bars have been resized after layout, not while the view is
        // being created.
        playSoundOnce(SoundEffect.DAILY_KARMA)
    }

    private fun updateBarWidths(oldFraction: Float, newFraction: Float) {
        // The total bar's width is 0 until layout has run, which is why this method is reached
        // through view.post instead of directly from onViewCreated.
        val width = (view?.findViewById<View>(R.id.dailyKarmaTotalBar) as HRoundedFrameLayout).width
        val minimum = (view?.findViewById<View>(R.id.dailyKarmaOldBar) as HRoundedFrameLayout).minimumWidth

        var oldWidth: Int = (width * oldFraction).toInt()
        var newWidth: Int = (width * newFraction).toInt()

        // Keeps the new bar at least the old bar's minimum width and shifts the old bar by the
        // same amount. For example, width 300, fractions 0.1 and 0.12 and minimum 40 give 30 and
        // 36; the new width is raised to 40 and the old width becomes 34.
        if (newWidth < minimum) {
            oldWidth += minimum - newWidth
            newWidth = minimum
        }

        val newKpParams = (view?.findViewById<View>(R.id.dailyKarmaNewBar) as HRoundedFrameLayout).layoutParams as FrameLayout.LayoutParams
        // The new bar is capped at the track width.
        newKpParams.width = Math.min(width, newWidth)
        (view?.findViewById<View>(R.id.dailyKarmaNewBar) as HRoundedFrameLayout).layoutParams = newKpParams

        val oldKpParams = (view?.findViewById<View>(R.id.dailyKarmaOldBar) as HRoundedFrameLayout).layoutParams as FrameLayout.LayoutParams
        // The old bar is capped at the new bar's width, so the old progress is never drawn wider
        // than the new progress.
        oldKpParams.width = Math.min(newWidth, oldWidth)
        (view?.findViewById<View>(R.id.dailyKarmaOldBar) as HRoundedFrameLayout).layoutParams = oldKpParams
    }
}
