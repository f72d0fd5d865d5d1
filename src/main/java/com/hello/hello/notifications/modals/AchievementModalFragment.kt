/*
 * Shows the achievement-unlocked modal for the notification held in UserDataManager. It looks up
 * the achievement in Realm and fills in the icon, the name for the user's gender, the description,
 * the level, the awarded KP and the percent progress. After layout it sizes two overlaid progress
 * bars and plays the unlock sound once. A pulsing alpha animation starts in onViewCreated and is
 * kept in modalAnimations so onDestroyView can cancel it. Both buttons finish the hosting
 * activity, and one also opens MyKarmaActivity.
 */
package com.hello.hello.notifications.modals

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.main.HelloApplication
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.UserSyncService

class AchievementModalFragment : ModalFragment() {
    /**
     * Holds the running set so onDestroyView can stop it, because its animation repeats forever
     * and has no other end.
     */
    private var modalAnimations: AnimatorSet? = null

    override fun onDestroyView() {
        // Cancelled and cleared before super.onDestroyView, so no animator stays tied to the
        // destroyed view.
        modalAnimations?.cancel()
        modalAnimations = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.modal_achievement_fragment, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts a karma fetch and an achievement asset sync as soon as the fragment is created,
        // before any view exists. The sync's lifetime is bound to lifecycleTracker.
        UserSyncService.getKarma()
        AssetSyncManager.syncAssetAchievements().bindTo(lifecycleTracker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val info = UserDataManager.getInstance().currentNotificationInfo

        if (info == null) {
            // The data is not available, so just close this up.
            baseActivity?.finish()
            return
        }

        // Fades the new progress bar between full and half alpha over 1000 ms, reversing forever,
        // so one full pulse takes 2 s.
        val startScaleAnimation = ObjectAnimator.ofFloat(requireView().findViewById<View>(ViewIds.newProgressBar), "alpha", 1f, 0.5f)
        startScaleAnimation.duration = 1000
        startScaleAnimation.repeatMode = ValueAnimator.REVERSE
        startScaleAnimation.repeatCount = ValueAnimator.INFINITE

        val keepWiderAnimation = ObjectAnimator.ofFloat(requireView().findViewById<View>(ViewIds.newProgressText), "alpha", 1f, 0f)
        keepWiderAnimation.duration = 1000
        keepWiderAnimation.repeatMode = ValueAnimator.REVERSE
        keepWiderAnimation.repeatCount = ValueAnimator.INFINITE

        val alphaAnimation = ObjectAnimator.ofFloat(requireView().findViewById<View>(ViewIds.oldProgressText), "alpha", 0f, 1f)
        alphaAnimation.duration = 1000
        alphaAnimation.repeatMode = ValueAnimator.REVERSE
        alphaAnimation.repeatCount = ValueAnimator.INFINITE

        // Started at once and stored in modalAnimations so it can be cancelled when the view is
        // destroyed.
        val startModalAnimations = AnimatorSet()
        startModalAnimations.playTogether(startScaleAnimation)
        startModalAnimations.start()
        modalAnimations = startModalAnimations

        requireView().findViewById<View>(ViewIds.closeAchievementUnLockButton).setOnClickAction { // Finish out without going to My Karma
            baseActivity?.finish() // Finish the activity (thus closing the modal)
        }

        requireView().findViewById<View>(ViewIds.visitAchievmentUnlockContainer).setOnClickAction { // Go to My Karma
            baseActivity?.finish() // Finish the activity (thus closing the modal)
            startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
        }

        val achievement = info.achievement // Needed because it is used by multiple following views

        // If the current realm has no RAchievement with this id, setup stops here. The buttons and
        // the animation are already active, but the texts, the bar widths and the sound are left
        // as they are.
        val model = RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, achievement.achievementId)
                ?: // Couldn't retrieve the model.
                return

        // Get the user gender for the swapped out male and female names
        val gender = UserDataManager.getInstance().gender

        // Fill out the views
        ContentImageLoader.forView(requireView().findViewById<ImageView>(ViewIds.achievementIconImage))
                .setScaleType(ImageDensity._2X)
                .setOverrideResource(R.drawable.vector_hello_ring_white)
                .loadAchievementIcon(model, gender)

        // Any gender value other than FEMALE, null included, shows maleName.
        if (gender === Gender.FEMALE) {
            requireView().findViewById<HTextView>(ViewIds.achievementNameText).text = model.femaleName
        } else {
            requireView().findViewById<HTextView>(ViewIds.achievementNameText).text = model.maleName
        }
        requireView().findViewById<HTextView>(ViewIds.achievementDescriptionText).text = model.description

        // The level and the awarded KP come from the notification's achievement, not from the
        // Realm model.
        requireView().findViewById<HTextView>(ViewIds.karmaLevelText).text = String.format("%d", achievement.levelBefore)
        requireView().findViewById<HTextView>(ViewIds.awardedKpText).text = String.format("+%d KP", achievement.awardedKp)

        // Gives the fraction of the pre-award level range that is already filled, clamped to 0..1.
        // For example, minKpBefore 100, maxKpBefore 200 and kpBefore 150 give 0.5, shown as "50%".
        var oldProgress = (achievement.kpBefore - achievement.minKpBefore.toLong()).toFloat() / (achievement.maxKpBefore - achievement.minKpBefore.toLong())
        oldProgress = Math.max(0f, Math.min(1f, oldProgress))

        requireView().findViewById<HTextView>(ViewIds.oldProgressText).text = String.format("%d%%", (oldProgress * 100).toInt())
        // Uses the same pre-award range, so an award that passes the range end clamps to 1. With
        // kpAfter 230 in the range above, 1.3 becomes 1 and the text reads "100%".
        var newProgress = (achievement.kpAfter - achievement.minKpBefore.toLong()).toFloat() / (achievement.maxKpBefore - achievement.minKpBefore.toLong())
        newProgress = Math.max(0f, Math.min(1f, newProgress))

        requireView().findViewById<HTextView>(ViewIds.newProgressText).text = String.format("%d%%", (newProgress * 100).toInt())

        // Run once the layout is done so the bar widths are known
        view.post {
            requireView().findViewById<HTextView>(ViewIds.achievementSubtitleText).text = achievementSubtitle(model)

            // The widths must be set in this posted block, because the holder's width is only
            // known after measuring.
            setProgressWidths(oldProgress, newProgress) // Set the width of the progress views after the layout is complete
            // playSoundOnce keeps the sound from playing again when the fragment is recreated from
            // saved state.
            playSoundOnce(SoundEffect.UNLOCK_ACHIEVEMENT)
        }
    }

    /**
     * Picks the subtitle from the rank and from whether the achievement has a persona, where
     * personaId 0 means none. Ranks 1, 2 and 3 each select their own persona string or plain
     * string. Any other rank, in either branch, falls through to the unknown-persona string.
     */
    private fun achievementSubtitle(model: RAchievement) : String {
        val hasPersona = model.personaId != 0
        val rank = model.rank.toInt()

        if (hasPersona) {
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, model.personaId)
            // The persona name follows the user's gender, like the title does. If the persona is
            // not in the realm, null is passed as the format argument.
            val persona_name = if (UserDataManager.getInstance().gender == Gender.FEMALE) persona?.femaleName else persona?.maleName

            if (rank == 1) return resources.getString(R.string.achievement_karma_subtitle_1p, persona_name)
            else if (rank == 2) return resources.getString(R.string.achievement_karma_subtitle_2p, persona_name)
            else if (rank == 3) return resources.getString(R.string.achievement_karma_subtitle_3p, persona_name)
        } else {
            if (rank == 1) return resources.getString(R.string.achievement_karma_subtitle_1b)
            else if (rank == 2) return resources.getString(R.string.achievement_karma_subtitle_2b)
            else if (rank == 3) return resources.getString(R.string.achievement_karma_subtitle_3b)
        }

        return resources.getString(R.string.achievement_karma_unknown_persona)
    }

    /**
     * Sizes the two overlaid bars from the holder's measured width, so it only gives sensible
     * widths after layout. The new bar is never narrower than the old bar's minimumWidth, and the
     * old bar is never wider than the new bar.
     */
    private fun setProgressWidths(oldProgress: Float, newProgress: Float) {
        val holderWidth = requireView().findViewById<HRoundedFrameLayout>(ViewIds.progressBarHolder).width
        var greenBarWidth = requireView().findViewById<HRoundedFrameLayout>(ViewIds.oldProgressBar).minimumWidth
        var oldProgressPixels = (holderWidth * oldProgress).toInt()

        val newProgressPixels = (holderWidth * newProgress).toInt()
        // Take holderWidth 300 and minimumWidth 20. At newProgress 0.05 the new bar needs 15 px,
        // which is below the minimum, so the old bar's pixels grow by 5 and the new bar is 20. At
        // newProgress 0.8 the new bar is 240, and an old bar at 0.5 gets min(240, 150) = 150.
        if (newProgressPixels < greenBarWidth) {
            val remainingPixels = greenBarWidth - newProgressPixels
            oldProgressPixels += remainingPixels
        } else {
            greenBarWidth = newProgressPixels
        }

        val newBarParams = requireView().findViewById<HRoundedFrameLayout>(ViewIds.newProgressBar).layoutParams as FrameLayout.LayoutParams
        // Capped at the holder width in case minimumWidth is larger than the holder.
        newBarParams.width = Math.min(holderWidth, greenBarWidth)
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.newProgressBar).layoutParams = newBarParams

        val oldBarParams = requireView().findViewById<HRoundedFrameLayout>(ViewIds.oldProgressBar).layoutParams as FrameLayout.LayoutParams
        oldBarParams.width = Math.min(greenBarWidth, oldProgressPixels)
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.oldProgressBar).layoutParams = oldBarParams
    }

    companion object {
        fun create(): AchievementModalFragment {
            return AchievementModalFragment()
        }
    }
}
