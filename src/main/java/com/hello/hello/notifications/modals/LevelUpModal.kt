/*
 * Shows a level-up modal built from the current notification info and closes its host activity
 * when there is none. onViewCreated starts a looping blink on the background, fills the level,
 * subtitle and "100%" labels, and plays the level-up sound. It then adds one reward cell per coin
 * grant, unlocked expression and unlocked gift. A gift that is not yet on the device is filled in
 * only after a gift asset sync succeeds. Both buttons offer the rate-us prompt before finishing
 * the host activity, and the visit button also opens the karma screen.
 */
package com.hello.hello.notifications.modals

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hello.application.R
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.main.HelloApplication
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.UserSyncService

class LevelUpModal : ModalFragment() {

    /**
     * Kept so onDestroyView can cancel the endless background blink; it is null outside the view's
     * lifetime.
     */
    private var blinkAnimator: AnimatorSet? = null

    override fun onDestroyView() {
        blinkAnimator?.cancel()
        blinkAnimator = null
        super.onDestroyView()
    }

    private fun createRewardCell(): RewardInfoCell {
        // Throws an IllegalStateException if the fragment has no activity, because the cell needs
        // an activity as its context.
        val activity = activity ?: throw java.lang.IllegalStateException("Activity from BaseModalFragment can not be null!")
        val rewardInfoCell = RewardInfoCell(activity)
        val rewardsLayout = view?.findViewById<View>(R.id.levelUpRewardsLayout) as LinearLayout
        rewardsLayout.addView(rewardInfoCell)
        // The cell is added to the layout before its params are read, because adding it is what
        // gives it LinearLayout params to cast and edit; the margins are 16 raw pixels on the left
        // and right.
        val layoutParams = rewardInfoCell.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(16, 0, 16, 0)
        rewardInfoCell.layoutParams = layoutParams
        return rewardInfoCell
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_level_up_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserSyncService.getKarma()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no notification info, the host activity is finished and no views are filled.
        val notificationInfo = UserDataManager.getInstance().getCurrentNotificationInfo() ?: run {
            activity?.finish()
            return
        }

        // Blink the background view
        val bgView = this.view?.findViewById<View>(R.id.levelUpBackground)
        val animatorBg = ObjectAnimator.ofFloat(bgView, "alpha", 1f, .5f)
        animatorBg.setDuration(1000)
        animatorBg.repeatMode = ObjectAnimator.REVERSE
        animatorBg.repeatCount = ObjectAnimator.INFINITE

        // Blink for the percentage label; created but not played
        val barView = this.view?.findViewById<View>(R.id.levelUpPercentText)
        val animatorBar = ObjectAnimator.ofFloat(barView, "alpha", 1f, .3f)
        animatorBar.setDuration(1000)
        animatorBar.repeatMode = ObjectAnimator.REVERSE
        animatorBar.repeatCount = ObjectAnimator.INFINITE

        // Play the background blink only
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorBg)
        animatorSet.start()
        blinkAnimator = animatorSet

        // Button to close the modal
        val closeButton = this.view?.findViewById<View>(R.id.closeLevelUpButton)!!
        ViewClickUtils.setOnClickAction(closeButton) {
            // The rate-us check runs before the activity finishes, and both buttons make it in the
            // same order.
            UserDataManager.getInstance().maybeShowRateUsPrompt(activity)
            activity?.finish()
        }

        // Button to visit the MyKarma Activity
        val visitButton = this.view?.findViewById<View>(R.id.visitLevelUpButtonContainer)!!
        ViewClickUtils.setOnClickAction(visitButton) {
            UserDataManager.getInstance().maybeShowRateUsPrompt(activity)
            activity?.finish()
            startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
        }

        // Set up labels
        val todayKpKL = UserDataManager.getInstance()
        (this.view?.findViewById<View>(R.id.levelUpLevelText) as HTextView).text = notificationInfo.level.toString()
        // If the notified level equals the user's current level, the subtitle uses that level's
        // minimum KP. Otherwise it uses that level's maximum KP minus one; for example, a maximum
        // of 5000 gives 4999.
        val levelKpMax: Int = if (notificationInfo.level.toInt() == todayKpKL.getLevel()) {
            todayKpKL.getMinKpInLevel()
        } else {
            todayKpKL.getMaxKpInLevel() - 1
        }

        var levelupText: String = resources.getString(R.string.levelup_karma_subtitle)
        // The KP value is formatted with grouping separators, so 12345 becomes "12,345" in a
        // locale that groups by commas, and it fills the string resource's second placeholder.
        levelupText = String.format(levelupText,
                notificationInfo.level,
                String.format("%,d", levelKpMax))

        (this.view?.findViewById<View>(R.id.levelUpSubtitleText) as HTextView).text = levelupText
        // Unlike the daily karma modal, the sound plays during view setup, not after a layout
        // pass.
        playSoundOnce(SoundEffect.LEVEL_UP)


        (this.view?.findViewById<View>(R.id.karmaLevelText) as HTextView).text = String.format("%d", notificationInfo.level)
        (this.view?.findViewById<View>(R.id.levelUpPercentText) as HTextView).text = "100%"

        // Without rewards info, the method stops here, leaving the labels, blink and sound already
        // set up.
        val levelUpRewardsInfo = notificationInfo.levelUpRewardsInfo
                ?: return

        // If rewards earned, create a reward UI cell for each
        if (levelUpRewardsInfo.numCoins > 0) {
            val cell = createRewardCell()
            cell.setNumCoins(levelUpRewardsInfo.numCoins)
        }

        // Each unlocked expression gets its own cell, added in list order after any coin cell.
        for (exp in levelUpRewardsInfo.unlockedExpressions) {
            val cell = createRewardCell()
            cell.setExpressionTitle(exp)
        }

        for (giftId in levelUpRewardsInfo.unlockedGiftIds) {
            val cell = createRewardCell()
            // The cell is added right away even when the gift is missing locally, so cells stay in
            // list order. In that case the gift id is set only when the sync succeeds; on failure
            // the cell is left without a gift.
            val gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, giftId)
            if (gift == null) { // If we don't have a gift on this device yet, make sure we get fresh assets before setting it
                AssetSyncManager.syncAssetGifts()
                        .bindTo(lifecycleTracker)
                        .onSuccess { cell.setGiftId(giftId) }
            } else {
                cell.setGiftId(giftId)
            }

        }
    }

    companion object {
        fun newInstance(): LevelUpModal {
            return LevelUpModal()
        }
    }
}
