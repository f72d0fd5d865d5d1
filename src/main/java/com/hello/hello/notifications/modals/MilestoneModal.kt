/*
 * Shows a modal for a reached milestone, using the current notification info held by
 * UserDataManager; if there is none, the host activity is closed at once. onViewCreated fills in
 * the level, the awarded KP and the before and after percentages, starts a pulsing alpha animation
 * on the gains view, and wires the close and visit buttons, both of which finish the host. Work
 * that needs measured sizes (the subtitle, the detail view binding, the progress bar widths and
 * the completion sound) is posted to run after layout. The pulse repeats without end, so it is
 * kept in a field and cancelled in onDestroyView.
 */
package com.hello.hello.notifications.modals

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.MilestoneType
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.main.HelloApplication
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.milestones.views.MilestoneDetailView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService

class MilestoneModal : ModalFragment() {

    /**
     * Holds the running pulse set so onDestroyView can cancel it. It is null before onViewCreated
     * starts it and after the view is destroyed.
     */
    private var pulseAnimator: AnimatorSet? = null

    override fun onDestroyView() {
        // Cancelling before super stops the endlessly repeating alpha animation from driving a
        // view that is being torn down.
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroyView()
    }

    /**
     * Maps a tier from 1 to 10 to its subtitle, formatted with the milestone type's progress
     * string. Any other tier, including 0, yields an empty subtitle.
     */
    private fun getSubtitleForTier(t: Int, type: MilestoneType) : String {
        return when(t) {
            1 -> String.format(resources.getString(R.string.milestone_karma_subtitle_1, type.progressString))
            2 -> String.format(resources.getString(R.string.milestone_karma_subtitle_2, type.progressString))
            3 -> String.format(resources.getString(R.string.milestone_karma_subtitle_3, type.progressString))
            4 -> String.format(resources.getString(R.string.milestone_karma_subtitle_4, type.progressString))
            5 -> String.format(resources.getString(R.string.milestone_karma_subtitle_5, type.progressString))
            6 -> String.format(resources.getString(R.string.milestone_karma_subtitle_6, type.progressString))
            7 -> String.format(resources.getString(R.string.milestone_karma_subtitle_7, type.progressString))
            8 -> String.format(resources.getString(R.string.milestone_karma_subtitle_8, type.progressString))
            9 -> String.format(resources.getString(R.string.milestone_karma_subtitle_9, type.progressString))
            10 -> String.format(resources.getString(R.string.milestone_karma_subtitle_10, type.progressString))
            else -> ""
        }
    }

    /**
     * Sizes the two bars as fractions of the container width. The right view spans up to the new
     * progress and the left view up to the old progress, so the difference between them is the
     * gained span. It reads measured widths, so it must run after layout. Example: a width of 300
     * with 0.4 and 0.6 gives left 120 and right 180.
     */
    private fun setProgressBarWidths(oldProgress: Float, newProgress: Float) {
        val totalWidth = requireView().findViewById<HRoundedFrameLayout>(R.id.s_pm_progress_bar_container).width
        val xDimen = requireView().findViewById<HRoundedFrameLayout>(R.id.modal_milestone_gains_left_view).minimumWidth
        var newProgressStartX: Int = (oldProgress * totalWidth).toInt()
        var newProgressEndX: Int = (newProgress * totalWidth).toInt()

        // Keeps the right bar at least as wide as the left view's minimum width, and shifts the
        // start by the same amount so the gained span keeps its size. Example: minimum 20, start 6
        // and end 15 become start 11 and end 20.
        if (newProgressEndX < xDimen) {
            newProgressStartX += xDimen - newProgressEndX
            newProgressEndX = xDimen
        }

        val params: FrameLayout.LayoutParams = requireView().findViewById<HRoundedFrameLayout>(R.id.modal_milestone_gains_right_view).layoutParams as FrameLayout.LayoutParams
        // Capped at the container width.
        params.width = Math.min(totalWidth, newProgressEndX)
        requireView().findViewById<HRoundedFrameLayout>(R.id.modal_milestone_gains_right_view).layoutParams = params

        val leftParams: FrameLayout.LayoutParams = requireView().findViewById<HRoundedFrameLayout>(R.id.modal_milestone_gains_left_view).layoutParams as FrameLayout.LayoutParams
        // The left bar is never wider than the right bar.
        leftParams.width = Math.min(newProgressEndX, newProgressStartX)
        requireView().findViewById<HRoundedFrameLayout>(R.id.modal_milestone_gains_left_view).layoutParams = leftParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests karma from the sync service once when the fragment is created, before any view
        // exists.
        UserSyncService.getKarma()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_milestone_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val milestone = UserDataManager.getInstance().currentNotificationInfo

        // Without notification info there is nothing to show, so the host is closed and no views
        // are set up.
        if(milestone == null) {
            hostActivity?.finish()
            return
        }

        //Setting up animators
        val animator = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.modal_milestone_gains_right_view), "alpha", 1.0f, 0.5f)
        // Fades the gains view between full and half opacity, one second each way, reversing until
        // cancelled.
        animator.setDuration(1000)
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = Animation.INFINITE

        val newPercentAnimator = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.new_percent), "alpha", 1.0f, 0.0f)
        newPercentAnimator.setDuration(1000)
        newPercentAnimator.repeatMode = ValueAnimator.REVERSE
        newPercentAnimator.repeatCount = Animation.INFINITE

        val oldPercentAnimator = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.old_percent), "alpha", 0.0f, 1.0f)
        oldPercentAnimator.setDuration(1000)
        oldPercentAnimator.repeatMode = ValueAnimator.REVERSE
        oldPercentAnimator.repeatCount = Animation.INFINITE

        val set = AnimatorSet()
        // Only the gains-view pulse is played. The set is stored in pulseAnimator so onDestroyView
        // can cancel it.
        set.playTogether(animator)
        set.start()
        pulseAnimator = set

        //Setting up click events
        ViewClickUtils.setOnClickAction(requireView().findViewById(R.id.modal_milestone_close_button)) {
            hostActivity?.finish()
        }

        ViewClickUtils.setOnClickAction(requireView().findViewById(R.id.modal_milestone_visit_button_container)) {
            // The host is finished before the karma screen is launched, so this modal is not left
            // behind it.
            hostActivity?.finish()
            startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
        }

        val activityType = milestone.milestone.activityType

        // An UNKNOWN type hides the icon. A popup image of -1 leaves the icon as the layout
        // defines it.
        if(activityType == MilestoneType.UNKNOWN) {
            requireView().findViewById<HImageView>(R.id.modal_milestone_popup_icon).visibility = View.GONE
        }else if(activityType.milestonePopupImage != -1){
            requireView().findViewById<HImageView>(R.id.modal_milestone_popup_icon).setImageResource(activityType.milestonePopupImage)
        }

        requireView().findViewById<HTextView>(R.id.modal_milestone_from_karma_level).text = String.format("%d", milestone.milestone.kpBefore.getLevel())
        requireView().findViewById<HTextView>(R.id.modal_milestone_earned_coins).text = String.format("+%d KP", milestone.milestone.awardedKp)

        // Fraction of the way through the level before the award, clamped to 0..1. Example: minKp
        // 100, maxKp 200 and kp 150 give 0.5, shown as 50%. toInt truncates, so 0.999 shows as
        // 99%.
        val oldPercent: Float = Math.max(0f, Math.min(1f, (milestone.milestone.kpBefore.kp - milestone.milestone.kpBefore.minKp).toFloat() / (milestone.milestone.kpBefore.maxKp - milestone.milestone.kpBefore.minKp)))
        requireView().findViewById<HTextView>(R.id.old_percent).text = String.format("%d%%", (oldPercent * 100).toInt())

        // Uses kpAfter but the range of the level before the award, so passing that level's maxKp
        // clamps at 1. Example: with the range above, kp 230 gives 1.3, which is clamped and shown
        // as 100%.
        val newPercent: Float = Math.max(0f, Math.min(1f, (milestone.milestone.kpAfter.kp - milestone.milestone.kpBefore.minKp).toFloat() / (milestone.milestone.kpBefore.maxKp - milestone.milestone.kpBefore.minKp)))
        requireView().findViewById<HTextView>(R.id.new_percent).text = String.format("%d%%", (newPercent * 100).toInt())

        //Waiting for the view to be laid out onscreen, then setting widths
        val progressInfo = UserDataManager.getInstance().getMilestoneProgress(milestone.milestone.activityType)
        // Posting defers this work until after the view has been laid out, so setProgressBarWidths
        // reads real widths instead of zero.
        view.post {
            //Determining subtitle
            requireView().findViewById<HTextView>(R.id.modal_milestone_subtitle).text = getSubtitleForTier(progressInfo.currentTier, activityType)
            requireView().findViewById<MilestoneDetailView>(R.id.s_pm_milestone_detail_view).bind(progressInfo, true, null)

            setProgressBarWidths(oldPercent, newPercent)

            // Plays once for each view creation, after the bars are sized.
            playSoundOnce(SoundEffect.COMPLETE_MILESTONE)
        }
    }

    companion object {

        /**
         * Creates a new Milestone modal
         */
        fun create(): MilestoneModal {
            return MilestoneModal()
        }
    }
}
