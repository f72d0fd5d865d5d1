/*
 * Builds the daily karma summary shown in a notification dialog: a count line for each milestone
 * type, the KP total, the level, and a two-layer progress bar showing progress before and after
 * the day's karma. The constructor inflates the layout and binds the current daily karma info from
 * UserDataManager. setViewData binds the same views from a notification instead. Both binding
 * paths call computeKpGained, replace the pulsing animation held in progressAnimatorSet, and post
 * the bar sizing until after layout. The attach and detach callbacks restart and cancel that
 * shared animation.
 */
package com.hello.hello.notifications.notification_dialogs

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.MilestoneType
import com.hello.hello.enums.MilestoneType.CONNECTION_GIFT
import com.hello.hello.enums.MilestoneType.FRIEND_ACCEPT
import com.hello.hello.enums.MilestoneType.JOT_COMMENT
import com.hello.hello.enums.MilestoneType.JOT_COMMENT_HEART
import com.hello.hello.enums.MilestoneType.JOT_HEART
import com.hello.hello.enums.MilestoneType.PROFILE_HEART
import com.hello.hello.enums.MilestoneType.USER_ACCEPT_INVITE
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.DailyKarmaInfo
import com.hello.hello.models.realm.RActivityTypeIntegerModel
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.UserDataManager
import io.realm.RealmList
import kotlin.math.min
import kotlin.math.max

/**
 * Every view is looked up by id on each use, so the binding methods only work after the
 * constructor has inflated modal_daily_karma_fragment into this view.
 */
class DailyKarmaView : HFrameLayout {

    //region Constructors and initializers
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // The view fills its parent's width and wraps its height, so the dialog grows with the
        // inflated content.
        setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        LayoutInflater.from(context).inflate(R.layout.modal_daily_karma_fragment, this)
        // This runs right after inflation, so findViewById can already resolve every id. If
        // UserDataManager has no current daily karma info, the inflated defaults stay in place.
        bindDailyKarmaInfo()

    }
    //endregion

    private val defaultMilestoneTextColors = mutableMapOf<Int, ColorStateList>()

    /**
     * This holds the set started by the latest bind. Each bind cancels the old set before storing
     * a new one, so only one pulse drives the new bar's alpha at a time.
     */
    private var progressAnimatorSet: AnimatorSet? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The set is restarted only when it is not already running. This covers a view that was
        // detached, which cancels the set, and then attached again.
        progressAnimatorSet?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here before the view leaves the window.
        progressAnimatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Each Realm entry is keyed by the MilestoneType that its activity type maps to. If two
     * entries map to the same type, the later one overwrites the earlier one. The same helper
     * builds both the count map and the KP increment map.
     */
    private fun buildActivityCountMap(activityTypeModels: RealmList<RActivityTypeIntegerModel>): MutableMap<MilestoneType, Int> {
        val map = mutableMapOf<MilestoneType, Int>()
        for (activityTypeIntegerModel in activityTypeModels) {
            map[MilestoneType.fromActivityType(activityTypeIntegerModel.activityType)] = activityTypeIntegerModel.count
        }
        return map
    }

    /**
     * This method writes each milestone's count text and colour, and adds a milestone's KP
     * increment to the total only when that milestone's count is nonzero. For example, with
     * JOT_HEART count 3 and increment 15, and FRIEND_ACCEPT count 0 and increment 10, the result
     * is 15. When the sum is 0, it returns awardedKp instead.
     */
    private fun computeKpGained(dailyKarmaInfo: DailyKarmaInfo): Int{
        var totalKpGained = 0
        var todaysMilestoneCountsMap = buildActivityCountMap(dailyKarmaInfo.activityTypeIntegerMap)
        var todaysMilestoneKpValuesMap = buildActivityCountMap(dailyKarmaInfo.activityTypeIncrementMap)

        // Each milestone line starts from its inflated color before the hint color is applied.
        for (textId in listOf(ViewIds.jotCommentsText, ViewIds.jotHeartsText, ViewIds.commentHeartsText, ViewIds.profileHeartsText, ViewIds.giftsReceivedText, ViewIds.friendsMadeText, ViewIds.invitesAcceptedText)) {
            val textView = findViewById<HTextView>(textId)
            // getOrPut records each line's colour on the first call, before any hint colour is
            // applied. Later rebinds restore that colour, so a line greyed out by an earlier bind
            // can regain it once its count becomes nonzero.
            textView.setTextColor(defaultMilestoneTextColors.getOrPut(textId) { textView.textColors })
        }

        //Update UI to reflect Jot Comments Data from info
        findViewById<HTextView>(ViewIds.jotCommentsText).text = String.format(context.resources.getString(R.string.number_jot_comments), todaysMilestoneCountsMap[JOT_COMMENT] ?: 0)
        // A zero or missing count greys the line out with the hint color. Other lines keep their
        // inflated color.
        if((todaysMilestoneCountsMap[JOT_COMMENT] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.jotCommentsText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            // The conditional gives back the increment itself, or 0 when the increment is missing.
            // A milestone with a count but no increment entry adds nothing.
            totalKpGained += if((todaysMilestoneKpValuesMap[JOT_COMMENT] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[JOT_COMMENT] ?: 0)!!
        }

        //Update UI to reflect Jot Hearts Data from info
        findViewById<HTextView>(ViewIds.jotHeartsText).text = String.format(context.resources.getString(R.string.number_jot_hearts), todaysMilestoneCountsMap[JOT_HEART] ?: 0)
        if((todaysMilestoneCountsMap[JOT_HEART] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.jotHeartsText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            totalKpGained += if((todaysMilestoneKpValuesMap[JOT_HEART] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[JOT_HEART] ?: 0)!!
        }

        //Update UI to reflect Comment Hearts Data from info
        findViewById<HTextView>(ViewIds.commentHeartsText).text = String.format(context.resources.getString(R.string.number_comment_hearts), todaysMilestoneCountsMap[JOT_COMMENT_HEART] ?: 0)
        if((todaysMilestoneCountsMap[JOT_COMMENT_HEART] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.commentHeartsText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            totalKpGained += if((todaysMilestoneKpValuesMap[JOT_COMMENT_HEART] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[JOT_COMMENT_HEART] ?: 0)!!
        }

        //Update UI to reflect Profile Hearts Data from info
        findViewById<HTextView>(ViewIds.profileHeartsText).text = String.format(context.resources.getString(R.string.number_profile_hearts), todaysMilestoneCountsMap[PROFILE_HEART] ?: 0)
        if((todaysMilestoneCountsMap[PROFILE_HEART] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.profileHeartsText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            totalKpGained += if((todaysMilestoneKpValuesMap[PROFILE_HEART] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[PROFILE_HEART] ?: 0)!!
        }

        //Update UI to reflect Connection Gift Data from info
        findViewById<HTextView>(ViewIds.giftsReceivedText).text = String.format(context.resources.getString(R.string.number_gifts_received), todaysMilestoneCountsMap[CONNECTION_GIFT] ?: 0)
        if((todaysMilestoneCountsMap[CONNECTION_GIFT] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.giftsReceivedText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            totalKpGained += if((todaysMilestoneKpValuesMap[CONNECTION_GIFT] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[CONNECTION_GIFT] ?: 0)!!
        }

        //Update UI to reflect Friend Accept Data from info
        findViewById<HTextView>(ViewIds.friendsMadeText).text = String.format(context.resources.getString(R.string.number_friends_made), todaysMilestoneCountsMap[FRIEND_ACCEPT] ?: 0)
        if((todaysMilestoneCountsMap[FRIEND_ACCEPT] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.friendsMadeText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            totalKpGained += if((todaysMilestoneKpValuesMap[FRIEND_ACCEPT] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[FRIEND_ACCEPT] ?: 0)!!
        }

        //Update UI to reflect User Accepting Invite Data from info
        findViewById<HTextView>(ViewIds.invitesAcceptedText).text = String.format(context.resources.getString(R.string.number_invites_accepted), todaysMilestoneCountsMap[USER_ACCEPT_INVITE] ?: 0)
        if((todaysMilestoneCountsMap[USER_ACCEPT_INVITE] ?: 0) == 0){
            findViewById<HTextView>(ViewIds.invitesAcceptedText).setTextColor(ThemeColor.HINT_TEXT.getColor(context))
        }
        else{
            totalKpGained += if((todaysMilestoneKpValuesMap[USER_ACCEPT_INVITE] ?: 0) == 0) 0 else (todaysMilestoneKpValuesMap[USER_ACCEPT_INVITE] ?: 0)!!
        }

        // The fallback converts awardedKp with toInt. Only a sum of exactly 0 triggers it.
        if(totalKpGained == 0) return dailyKarmaInfo.awardedKp.toInt()
        return totalKpGained
    }

    /**
     * The widths are pixel values scaled from the background bar's measured width. They are zero
     * until layout has run, which is why callers post this call. For example, with a 300 px
     * background, oldBarFactor 0.4 and newBarFactor 0.7, the new bar is 210 px and the old bar is
     * 120 px, layered inside it.
     */
    private fun updateProgressBarWidths(oldBarFactor: Float, newBarFactor: Float){
        //Set progress bar data
        val backgroundBarWidth: Int = findViewById<HRoundedFrameLayout>(ViewIds.progressBarBackground).width
        // The old bar's minimumWidth sets the smallest width the new bar may have.
        val minimumBarWidth: Int = findViewById<HRoundedFrameLayout>(ViewIds.oldProgressBar).minimumWidth
        var oldBarWidth = (backgroundBarWidth * oldBarFactor).toInt()
        var newBarWidth = (backgroundBarWidth * newBarFactor).toInt()
        if(newBarWidth < minimumBarWidth){
            // The shortfall is added to the old bar too. For example, with a 300 px background,
            // newBarFactor 0.02 and a 20 px minimum, new goes from 6 to 20, and old at factor 0.4
            // goes from 120 to 134.
            oldBarWidth += (minimumBarWidth - newBarWidth)
            newBarWidth = minimumBarWidth
        }

        //Set progress bar containing layout with current, new width restrictions
        var progressBarParams = findViewById<HRoundedFrameLayout>(ViewIds.newProgressBar).layoutParams as FrameLayout.LayoutParams
        progressBarParams.width = min(backgroundBarWidth, newBarWidth)
        findViewById<HRoundedFrameLayout>(ViewIds.newProgressBar).layoutParams = progressBarParams!!

        //Set old level progress bar width leaving bar from previous width to new data
        progressBarParams = findViewById<HRoundedFrameLayout>(ViewIds.oldProgressBar).layoutParams as FrameLayout.LayoutParams
        // The old bar is capped at the new bar's width, so in the example above it ends at 20 px
        // and stays inside the new bar.
        progressBarParams.width = min(newBarWidth, oldBarWidth)
        findViewById<HRoundedFrameLayout>(ViewIds.oldProgressBar).layoutParams = progressBarParams!!
    }

    /**
     * This binds from UserDataManager's current daily karma info. Its steps match setViewData
     * apart from the data source.
     */
    fun bindDailyKarmaInfo(){
        // If there is no current info, nothing is rebound and the previous animation keeps
        // running.
        val dailyKarmaInfo = UserDataManager.getInstance().currentDailyKarmaInfo ?: return

        //Set up view animations
        val progressBarAnimator = ObjectAnimator.ofFloat(findViewById<HRoundedFrameLayout>(ViewIds.newProgressBar), "alpha",
                        1.0f, 0.5f).apply{
            // Each pass lasts 1000 ms, and REVERSE makes the alpha swing back and forth between
            // the two values.
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            // Because the repeat count is INFINITE, the animation only stops through a cancel,
            // either on a later bind or in onDetachedFromWindow.
            repeatCount = ValueAnimator.INFINITE
        }

        ObjectAnimator.ofFloat(findViewById<HTextView>(ViewIds.newProgressPercentText), "alpha",
                1.0f, 0.0f).apply{
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        ObjectAnimator.ofFloat(findViewById<HTextView>(ViewIds.oldProgressPercentText), "alpha",
                        0.0f, 1.0f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        // The previous set is cancelled before it is replaced, so a rebind never leaves an
        // orphaned infinite animation running on the same view.
        progressAnimatorSet?.cancel()
        progressAnimatorSet = AnimatorSet().apply {
            playTogether(progressBarAnimator)
            // The set starts immediately, even before the view is attached, and isStarted then
            // stops onAttachedToWindow from starting it twice.
            start()
        }

        // The KP total is computed first because the total and description texts below both
        // display it. That call also restyles the milestone lines.
        val roundedKpGained = computeKpGained(dailyKarmaInfo)
        //Bind KP Text View
        findViewById<HTextView>(ViewIds.totalKpText).text = "$roundedKpGained "
        //Bind Description Text View
        findViewById<HTextView>(ViewIds.dailyDescriptionText).text = String.format(resources.getString(R.string.common_social_daily_description), roundedKpGained)
        //Bind Level Value Text View
        findViewById<HTextView>(ViewIds.levelText).text = String.format("%d", dailyKarmaInfo!!.kpBefore.level)
        //Bind KP Gained Text View
        findViewById<HTextView>(ViewIds.awardedKpText).text = String.format("+%d KP", dailyKarmaInfo!!.awardedKp)

        //Set old and new level progess data
        val oldBarPercentage = (dailyKarmaInfo!!.kpBefore.kp - dailyKarmaInfo!!.kpBefore.minKp).toFloat() / (dailyKarmaInfo!!.kpBefore.maxKp - dailyKarmaInfo!!.kpBefore.minKp)
        // The fraction is clamped to the range 0 to 1. For example, with minKp 100, maxKp 200 and
        // kp 150, it gives 0.5, shown as "50%".
        val oldBarFactor = max(0f, min(1f, oldBarPercentage))
        findViewById<HTextView>(ViewIds.oldProgressPercentText).text = String.format("%d%%", (oldBarFactor * 100).toInt())
        // The after value is measured against the range from before the day, so a day that crosses
        // into the next level gives more than 1. For example, kp 230 gives 1.3, which is clamped
        // to 1 and shown as "100%".
        val newBarPercentage = (dailyKarmaInfo!!.kpAfter.kp - dailyKarmaInfo!!.kpBefore.minKp).toFloat() / (dailyKarmaInfo!!.kpBefore.maxKp - dailyKarmaInfo!!.kpBefore.minKp)
        val newBarFactor = max(0f, min(1f, newBarPercentage))
        findViewById<HTextView>(ViewIds.newProgressPercentText).text = String.format("%d%%", (newBarFactor * 100).toInt())


        // set bar widths
        post{
            // This runs on the view's message queue, after the pending layout pass has given the
            // background bar its width.
            updateProgressBarWidths(oldBarFactor, newBarFactor)
        }
    }

    //region Methods
    fun setViewData(notificaiton: RNotification) {
        // The data comes from the notification rather than UserDataManager. A notification without
        // daily karma info leaves the view unchanged.
        val dailyKarmaInfo = notificaiton.dailyKarmaInfo ?: return

        //Set up view animations
        val progressBarAnimator = ObjectAnimator.ofFloat(findViewById<HRoundedFrameLayout>(ViewIds.newProgressBar), "alpha",
                1.0f, 0.5f).apply{
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        ObjectAnimator.ofFloat(findViewById<HTextView>(ViewIds.newProgressPercentText), "alpha",
                1.0f, 0.0f).apply{
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        ObjectAnimator.ofFloat(findViewById<HTextView>(ViewIds.oldProgressPercentText), "alpha",
                0.0f, 1.0f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        progressAnimatorSet?.cancel()
        // As in bindDailyKarmaInfo, the old set was cancelled first, so at most one pulse runs on
        // the new bar.
        progressAnimatorSet = AnimatorSet().apply {
            playTogether(progressBarAnimator)
            start()
        }

        // Same computation as in bindDailyKarmaInfo. Milestone colours are reset to their recorded
        // defaults before the hint colour is reapplied.
        val roundedKpGained = computeKpGained(dailyKarmaInfo)
        //Bind KP Text View
        findViewById<HTextView>(ViewIds.totalKpText).text = "$roundedKpGained "
        //Bind Description Text View
        findViewById<HTextView>(ViewIds.dailyDescriptionText).text = String.format(resources.getString(R.string.common_social_daily_description), roundedKpGained)
        //Bind Level Value Text View
        findViewById<HTextView>(ViewIds.levelText).text = String.format("%d", dailyKarmaInfo.kpBefore.level)
        //Bind KP Gained Text View
        findViewById<HTextView>(ViewIds.awardedKpText).text = String.format("+%d KP", dailyKarmaInfo.awardedKp)

        //Set old and new level progess data
        val oldBarPercentage = (dailyKarmaInfo.kpBefore.kp - dailyKarmaInfo.kpBefore.minKp).toFloat() / (dailyKarmaInfo.kpBefore.maxKp - dailyKarmaInfo.kpBefore.minKp)
        val oldBarFactor = max(0f, min(1f, oldBarPercentage))
        findViewById<HTextView>(ViewIds.oldProgressPercentText).text = String.format("%d%%", (oldBarFactor * 100).toInt())
        // The same clamping applies here: values beyond the before-level maximum fill the bar.
        val newBarPercentage = (dailyKarmaInfo.kpAfter.kp - dailyKarmaInfo.kpBefore.minKp).toFloat() / (dailyKarmaInfo.kpBefore.maxKp - dailyKarmaInfo.kpBefore.minKp)
        val newBarFactor = max(0f, min(1f, newBarPercentage))
        findViewById<HTextView>(ViewIds.newProgressPercentText).text = String.format("%d%%", (newBarFactor * 100).toInt())


        // set bar widths
        post {
            // The sizing is deferred until after layout, for the same reason as in
            // bindDailyKarmaInfo.
            updateProgressBarWidths(oldBarFactor, newBarFactor)
        }
    }

    /**
     * The getter looks the view up on every access, so callers can attach click listeners without
     * this class keeping a reference to the view.
     */
    val visitDailySocialButtonContainer: HRoundedFrameLayout
        get() {
            return findViewById(ViewIds.visitDailySocialButtonContainer)
        }

    /**
     * This is also resolved on each access, from the same inflated layout.
     */
    val closeSocialKarmaDialogButton: HImageView
        get() {
            return findViewById(ViewIds.closeSocialKarmaDialogButton)
        }
    //endregion
}
