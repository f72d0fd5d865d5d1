/*
 * Inflates a profile header that shows a user's karma level and up to five top achievement icons,
 * and fills it in when bindUser is given an RUser. Construction only inflates the layout and hides
 * the karma container, so no karma appears until bindUser runs. bindUser sets the karma
 * container's visibility from the user's level and whether they are the current user, writes the
 * level text, and wires a click that logs a navigation event and opens either the own-karma or the
 * other-user karma screen. It then looks up the user's top achievement ids in the current Realm
 * and shows either the achievement slots with icons or the empty-state views.
 */
package com.hello.hello.profile.actions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ImageDensity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.milestones.friend_karma.NewOtherKarmaActivity
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class KarmaHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.new_profile_karma_header_view, this)
        // Hidden here so an unbound header shows no karma; bindUser sets the final visibility.
        findViewById<HRoundedFrameLayout>(ViewIds.karmaContainerView).visibility = View.GONE
    }

    fun bindUser(user: RUser) {
        // This VISIBLE is overridden at once by the branch below, which alone decides the result.
        findViewById<HRoundedFrameLayout>(ViewIds.karmaContainerView).visibility = View.VISIBLE
        // Hidden only for other users below level 2, and never for the current user. For example,
        // another user at level 1 hides it, while the current user at level 1 or another user at
        // level 2 shows it.
        if (user.level < 2 && !UserDataManager.getInstance().isCurrentUser(user)) {
            findViewById<HRoundedFrameLayout>(ViewIds.karmaContainerView).visibility = View.GONE
        } else {
            findViewById<HRoundedFrameLayout>(ViewIds.karmaContainerView).visibility = View.VISIBLE
        }
        // The level is passed as a format argument into the profile_karma_level string resource.
        val levelString = ResourceHelper.create().getFormattedString(R.string.profile_karma_level, user.level)
        findViewById<HTextView>(ViewIds.karmaLevelTextView).text = levelString
        // The lambda captures the user given to this call, and it picks its target screen only
        // when clicked.
        findViewById<HRoundedFrameLayout>(ViewIds.karmaContainerView).setOnClickAction({
            // This check compares by user id, while the visibility checks pass the whole RUser.
            // Only the other-user screen gets the id in its intent.
            if (UserDataManager.getInstance().isCurrentUserId(user.userId)) {
                AppEvents.NavigationEvents.logNavigateToWithContent(AppEvents.NavigationEvents.NavigationTarget.KarmaSelf, user.userId)
                context.startActivity(MyKarmaActivity.createIntent(getContext()))
            } else {
                AppEvents.NavigationEvents.logNavigateToWithContent(AppEvents.NavigationEvents.NavigationTarget.KarmaOther, user.userId)
                context.startActivity(NewOtherKarmaActivity.createIntent(getContext(), user.userId))
            }
        })

        // Holds the resolved achievements in the order of topAchievements; a null list leaves it
        // empty.
        val realmAchievements = ArrayList<RAchievement>()
        if (user.topAchievements != null) {
            for (rUserAchievementInfo in user.topAchievements!!) {
                // Each id is looked up in the current Realm, and ids with no stored RAchievement
                // are skipped. Three ids with one missing give two entries, and later ones move up
                // a slot.
                val achievement = RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, rUserAchievementInfo.achievementId)
                if (achievement != null) {
                    realmAchievements.add(achievement)
                }
            }
        }

        // An empty list covers both a null topAchievements and ids that all failed to resolve.
        if (realmAchievements.isEmpty()) {
            findViewById<HTextView>(ViewIds.topAchievementsTitleTextView).visibility = View.GONE
            // The empty-state text is shown only to the current user. For anyone else this branch
            // leaves its visibility as it was.
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                findViewById<HTextView>(ViewIds.noAchievementsTextView).visibility = View.VISIBLE
            }
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView1).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView2).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView3).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView4).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView5).visibility = View.GONE
        } else {
            // All five slots become visible whatever number of achievements was found.
            findViewById<HTextView>(ViewIds.topAchievementsTitleTextView).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.noAchievementsTextView).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView1).visibility = View.VISIBLE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView2).visibility = View.VISIBLE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView3).visibility = View.VISIBLE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView4).visibility = View.VISIBLE
            findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView5).visibility = View.VISIBLE
            // Only the first five found achievements are drawn, and any beyond index 4 are
            // ignored. With 3 found, images 1–3 load and slots 4 and 5 get no new image.
            if (realmAchievements.size >= 1) {
                // Each icon loads at 1x density with a placeholder. It uses the gender of the
                // current user found in Realm rather than the bound user's, and gender is null
                // when no current user is found.
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementImageView1))
                        .setScaleType(ImageDensity._1X)
                        .loadAchievementIconWithPlaceholder(realmAchievements[0],
                                RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
            }

            if (realmAchievements.size >= 2) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementImageView2))
                        .setScaleType(ImageDensity._1X)
                        .loadAchievementIconWithPlaceholder(realmAchievements[1],
                                RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
            }

            if (realmAchievements.size >= 3) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementImageView3))
                        .setScaleType(ImageDensity._1X)
                        .loadAchievementIconWithPlaceholder(realmAchievements[2],
                                RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
            }

            if (realmAchievements.size >= 4) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementImageView4))
                        .setScaleType(ImageDensity._1X)
                        .loadAchievementIconWithPlaceholder(realmAchievements[3],
                                RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
            }

            // The fifth slot is the last one. Like the four above, this call runs its own Realm
            // query for the current user.
            if (realmAchievements.size >= 5) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementImageView5))
                        .setScaleType(ImageDensity._1X)
                        .loadAchievementIconWithPlaceholder(realmAchievements[4],
                                RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
            }
        }
    }

    companion object {
        /**
         * A private constant holding the class's simple name.
         */
        private val TAG = KarmaHeaderView::class.java.simpleName
    }
}
