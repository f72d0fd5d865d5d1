/*
 * Fills a modal card announcing an unlocked achievement from a notification, and keeps a pulse
 * animation running while the card is on screen. setViewData looks up the achievement by the id in
 * the notification. It writes the name, icon, subtitle, level and awarded KP, then turns the KP
 * figures into two clamped progress fractions. Those fractions reach the bars only after a post,
 * through updateProgressWidths, which reads the container's measured width. The pulse animator is
 * shared state: setViewData replaces it, onAttachedToWindow restarts it and onDetachedFromWindow
 * cancels it.
 */
package com.hello.hello.notifications.notification_dialogs

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * View that shows up as a modal. Provides information about an unlocked achievement.
 */
class AchievementUnlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HFrameLayout(context, attrs, defStyle) {

    /**
     * The current alpha pulse on the after bar. It stays null until setViewData finds an
     * achievement, and it is cancelled before each replacement, so at most one runs.
     */
    private var pulseAnimator: AnimatorSet? = null

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.modal_achievement_fragment, this)
    }
    /**
     * Picks a subtitle by rank. A zero personaId selects the generic "b" strings; any other id
     * selects the "p" strings, with the persona name chosen by gender. A rank outside 1 to 3, such
     * as 0 or 4, falls to the unknown-persona string, so the result is never null.
     */
    private fun buildSubtitle(achievement: RAchievement): String {
        var subtitle: String? = null
        val uniquePersona = achievement.personaId != 0
        val rank = achievement.rank.toInt()
        if (!uniquePersona) {
            if (rank == 1) {
                subtitle = resources.getString(R.string.achievement_karma_subtitle_1b)
            } else if (rank == 2) {
                subtitle = resources.getString(R.string.achievement_karma_subtitle_2b)
            } else if (rank == 3) {
                subtitle = resources.getString(R.string.achievement_karma_subtitle_3b)
            }
        } else {
            var personaName: String? = null
            // A persona missing from the realm leaves personaName null, and it is passed into the
            // format resource as is.
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, achievement.personaId)
            if (UserDataManager.getInstance().gender === Gender.FEMALE) {
                 personaName = persona?.femaleName

            } else {
                personaName = persona?.maleName

            }
            if (rank == 1) {
                subtitle = String.format(resources.getString(R.string.achievement_karma_subtitle_1p, personaName))
            } else if (rank == 2) {
                subtitle = String.format(resources.getString(R.string.achievement_karma_subtitle_2p, personaName))
            } else if (rank == 3) {
                subtitle = String.format(resources.getString(R.string.achievement_karma_subtitle_3p, personaName))
            }
        }
        if (subtitle == null) {
            subtitle = resources.getString(R.string.achievement_karma_unknown_persona)
        }


        return subtitle!!
    }

    /**
     * Converts the before and after fractions into pixel widths of the progress container.
     * Example: a 300px container, before 0.4, after 0.6 and a 20px minimum give 120px and 180px.
     * The after bar gets min(300, 180) = 180 and the before bar gets min(120, 180) = 120.
     */
    private fun updateProgressWidths(before: Float, after: Float) {
        val containerWidth = findViewById<HRoundedFrameLayout>(ViewIds.progressContainer).width
        val minProgressWidth = findViewById<HRoundedFrameLayout>(ViewIds.progressBeforeBar).minimumWidth

        val beforeRatio = (containerWidth * before).toInt()
        var after = (containerWidth * after).toInt()
        var before = beforeRatio

        // Keep the bar at its minimum width and shift the difference onto the other bar
        if (after < minProgressWidth) {
            before += minProgressWidth - after
            after = minProgressWidth
        }

        var params = findViewById<HRoundedFrameLayout>(ViewIds.progressAfterBar).layoutParams as FrameLayout.LayoutParams
        params.width = Math.min(containerWidth, after)
        findViewById<HRoundedFrameLayout>(ViewIds.progressAfterBar).layoutParams = params

        params = findViewById<HRoundedFrameLayout>(ViewIds.progressBeforeBar).layoutParams as FrameLayout.LayoutParams
        // Caps the before bar at the after bar's width, so it never draws wider than that bar.
        params.width = Math.min(before, after)
        findViewById<HRoundedFrameLayout>(ViewIds.progressBeforeBar).layoutParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts a pulse that was cancelled by an earlier detach; a pulse that is already
        // running is left alone.
        pulseAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before the superclass detach so the infinite animator stops updating views
        // that are off screen.
        pulseAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun getCloseButton(): HImageView {
        return findViewById<HImageView>(ViewIds.closeAchievementUnLockButton)
    }

    fun getVisitContainer(): HRoundedFrameLayout {
        return findViewById<HRoundedFrameLayout>(ViewIds.visitAchievmentUnlockContainer)
    }

    /**
     * Requires achievementNotificationInfo to be non-null, or the !! throws. If the achievement id
     * is not in the current realm, the method returns before touching any view, so no pulse is set
     * up.
     */
    fun setViewData(notification: RNotification) {
        val notificationInfo = notification.achievementNotificationInfo!!
        // These are the alpha bounds of the pulse, not progress values.
        val before = 1.0f
        val after = 0.5f

        val achievement = RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, notificationInfo.achievementId)
        if (achievement == null) {
            return
        }

        findViewById<HTextView>(ViewIds.achievementSubtitle).text = buildSubtitle(achievement)


        // Only this animator is played. It fades the after bar between alpha 1.0 and 0.5 each
        // second and reverses forever.
        var progressAnimator = ObjectAnimator.ofFloat(findViewById<HRoundedFrameLayout>(ViewIds.progressAfterBar),"alpha", *floatArrayOf(before, after))
        progressAnimator.duration = 1000
        progressAnimator.repeatMode = ValueAnimator.REVERSE
        progressAnimator.repeatCount = ValueAnimator.INFINITE

        var afterPercentAnimator = ObjectAnimator.ofFloat(findViewById<HTextView>(ViewIds.progressAfterPercentText),"alpha", *floatArrayOf(before, 0.0f))
        afterPercentAnimator.duration = 1000
        afterPercentAnimator.repeatMode = ValueAnimator.REVERSE
        afterPercentAnimator.repeatCount = ValueAnimator.INFINITE

        var beforePercentAnimator = ObjectAnimator.ofFloat(findViewById<HTextView>(ViewIds.progressBeforePercentText),"alpha", *floatArrayOf(0f, before))
        beforePercentAnimator.duration = 1000
        beforePercentAnimator.repeatMode = ValueAnimator.REVERSE
        beforePercentAnimator.repeatCount = ValueAnimator.INFINITE

        var animatorSet = AnimatorSet()

        animatorSet.playTogether(progressAnimator)

        // Cancels any pulse from an earlier call, so repeated calls do not stack infinite
        // animators.
        pulseAnimator?.cancel()
        pulseAnimator = animatorSet
        animatorSet.start()

        val gender = UserDataManager.getInstance().gender

        ContentImageLoader
                .forView(findViewById<HImageView>(ViewIds.achievementIcon))
                .setScaleType(ImageDensity._2X)
                .setOverrideResource(R.drawable.vector_hello_ring_white)
                .loadAchievementIcon(achievement, gender)

        if (gender === Gender.FEMALE) {
            findViewById<HTextView>(ViewIds.achievementName).text = achievement.femaleName
        } else {
            findViewById<HTextView>(ViewIds.achievementName).text = achievement.maleName
        }

        findViewById<HTextView>(ViewIds.levelBeforeText).text = String.format("%d", notificationInfo.levelBefore)
        findViewById<HTextView>(ViewIds.awardedKpText).text = String.format("+%d KP", notificationInfo.awardedKp)

        val maxKpBefore = notificationInfo.maxKpBefore
        val minKpBefore = notificationInfo.minKpBefore

        val kpBefore = notificationInfo.kpBefore
        val kpAfter = notificationInfo.kpAfter

        // All four KP values must be present; otherwise the percent texts and bar widths keep
        // their layout defaults.
        if (maxKpBefore != null && minKpBefore != null && kpBefore != null && kpAfter != null) {
            val difference = (maxKpBefore - minKpBefore).toFloat()
            // Both fractions are measured against the before-level range and clamped to 0..1.
            // Example: min 100, max 200, kpBefore 150 and kpAfter 175 give 0.5 and 0.75, shown as
            // 50% and 75%.
            val progressBefore = Math.max(0.0f, Math.min(1.0f, (kpBefore - minKpBefore) / difference))
            findViewById<HTextView>(ViewIds.progressBeforePercentText).text = String.format("%d%%", (100f * progressBefore).toInt())

            val progressAfter = Math.max(0.0f, Math.min(1.0f, (kpAfter - minKpBefore) / difference))
            findViewById<HTextView>(ViewIds.progressAfterPercentText).text = String.format("%d%%", (100f * progressAfter).toInt())

            // Posted so the widths are computed after layout; the container's width reads 0 before
            // then.
            post { updateProgressWidths(progressBefore, progressAfter) }
        }
    }
}
