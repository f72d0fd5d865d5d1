/*
 * Shows another user's karma details: level, karma progress bar, three scores, up to five top
 * achievement badges and a link to that user's level map. onCreate hides the content views, then
 * after 50 ms fetchUser looks the user up in the local Realm by primary key. If no record exists
 * or it needs a full sync, UserInfoTask fetches it and onUserFetched re-reads the record from
 * Realm; otherwise the cached record is bound at once. Each path ends in bindUserDetails, which
 * shows the views, fills the texts, calls bindScores and bindAchievements, and posts the karma bar
 * so it is drawn after layout. The user field is the state these binders share, and user-specific
 * binding is skipped while it is null.
 */
package com.hello.hello.milestones.friend_karma

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.achievements.NewOtherAchievementsActivity
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.milestones.level_map.LevelMapActivity
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.userinfo.UserInfoTask

/**
 * Screen for another user's karma, keyed by the id passed in its launch intent.
 */
class NewOtherKarmaActivity : BaseActivity() {
    companion object {
        private val TAG = NewOtherKarmaActivity::class.java.simpleName

        /**
         * onCreate reads the id back under the same "user_id" key, so both strings must match; the
         * opening animation is stored in the same intent.
         */
        fun createIntent(context: Context, userId: String): Intent {
            return Intent(context, NewOtherKarmaActivity::class.java).apply {
                putExtra("user_id", userId)
                ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
            }
        }
    }

    /**
     * An empty string means no id was passed, and the achievements click checks for that before
     * navigating. Only onCreate assigns it, through the private setter.
     */
    var userId = ""
        private set
    /**
     * Set from Realm by fetchUser or onUserFetched, and stays null when no record with userId is
     * stored.
     */
    var user: RUser? = null

    /**
     * Turns each top achievement id into its Realm record and fills the count text and badge
     * slots. The achievement count is the non-mature count plus the mature count, and the mature
     * count is added only when the current user allows mature content. For example, 7 non-mature
     * and 2 mature shows "9" when allowed and "7" when not.
     */
    private fun bindAchievements() {
        user?.let { user ->
            val achievements = ArrayList<RAchievement>()
            // Ids with no local record are dropped, so the list can be shorter than
            // topAchievements. A null topAchievements leaves the list empty.
            user.topAchievements?.mapNotNullTo(achievements) {
                RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, it.achievementId)
            }
            if (achievements.isNotEmpty()) {
                findViewById<HTextView>(ViewIds.achievementCountText).apply {
                    text = (
                            (user.numAchievementsNonMature ?: 0) +
                                    if (UserDataManager.getInstance().isAllowMatureContent) user.numAchievementsMature else 0
                            ).toString()
                }
            } else {
                // With no resolvable achievements the whole badge container is hidden, and the
                // count text is left unset.
                findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView).visibility = View.GONE
            }
            // Bind badge images
            if (achievements.size >= 1) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementBadgeImage1))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[0], user.gender, false)
            }
            if (achievements.size >= 2) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementBadgeImage2))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[1], user.gender, false)
            }
            if (achievements.size >= 3) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementBadgeImage3))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[2], user.gender, false)
            }
            if (achievements.size >= 4) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementBadgeImage4))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[3], user.gender, false)
            }
            if (achievements.size >= 5) {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementBadgeImage5))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[4], user.gender, false)
            }
        }

        // Set click action
        ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.achievementContainerView)
        ) {
            // The click action is attached even when user is null, so this check alone keeps an
            // empty id from being sent to the achievements screen.
            if (userId.isNotEmpty()) {
                startActivity(NewOtherAchievementsActivity.newIntent(this, userId))
            }
        }
    }

    /**
     * Each of the three scores goes through formatCompactNumber. Nothing happens while user is
     * null.
     */
    private fun bindScores() {
        user?.let {user ->
            findViewById<HTextView>(ViewIds.milestoneScoreText).apply {
                text = CommonHelpers.formatCompactNumber(user.mileStoneScore)
            }
            findViewById<HTextView>(ViewIds.achievementScoreText).apply {
                text = CommonHelpers.formatCompactNumber(user.achievementScore)
            }
            findViewById<HTextView>(ViewIds.interactionScoreText).apply {
                text = CommonHelpers.formatCompactNumber(user.interactionScore)
            }
        }
    }

    /**
     * Matches userId against whatever field the Realm schema marks as RUser's primary key, instead
     * of a fixed field name. The !! throws if RUser is missing from the schema.
     */
    private fun fetchUser() {
        // Check for saved user
        val realmQueries = RealmQueries.createForCurrentRealm()
        val query = realmQueries.realm.where(RUser::class.java)
        val primaryKey = realmQueries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        this.user = query.equalTo(primaryKey, userId).findFirst()

        // If saved user doesn't exist or saved user requires a full sync
        if (user == null || user!!.requiresSync(true)) {
            // Update user
            Log.e(TAG, "user data fetch started: $userId")
            // Requests full data. Success and failure both lead to bindUserDetails, through
            // onUserFetched or onFetchFailed.
            UserInfoTask(userId).setFullData(true).fetch()
                .onSuccess { onUserFetched(it) }
                .onFailure { onFetchFailed(it) }
        } else {
            Log.e(TAG, "user data already fully fetched: $userId")
            bindUserDetails()
        }
    }

    /**
     * The task reports success with no value, so the fetched user is read back from Realm with the
     * same primary-key query fetchUser uses. If no record was stored, user stays null and
     * bindUserDetails binds nothing.
     */
    private fun onUserFetched(v: Void?) {
        val realmQueries = RealmQueries.createForCurrentRealm()
        val query = realmQueries.realm.where(RUser::class.java)
        val primaryKey = realmQueries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        this.user = query.equalTo(primaryKey, userId).findFirst()
        bindUserDetails()
    }

    /**
     * Failure is logged, the loading indicator is hidden and any locally saved user is shown.
     */
    private fun onFetchFailed(tex: TaskException) {
        Log.e(TAG, "GetFBUserInfo failed: $tex")
        // Hidden here because bindUserDetails only hides the indicator when a user is present. If
        // no cached user exists, the content stays hidden.
        findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        bindUserDetails()
    }

    /**
     * Runs from the delayed post in onCreate and only forwards to fetchUser.
     */
    private fun fetchUserDelayed() {
        fetchUser()
    }

    /**
     * Sets the level text, the percent text and the width of the filled part of the karma bar. It
     * needs karmaBarView to be measured, which is why it is reached only through the runnable
     * posted in bindUserDetails.
     */
    private fun updateKarmaProgress() {

        this.user?.let {user ->
            // Level text
            val levelText = findViewById<HTextView>(ViewIds.karmaLevelText)
            levelText.text = ResourceHelper.create().getFormattedString(R.string.side_menu_level, user.level)

            // Calculate karma progress bar percentage
            var karmaProgressFraction = Math.max(0.02f, Math.min(1f, user.karmaProgress))

            // The fraction was clamped to the range 0.02 to 1 above, but the text uses the raw
            // karmaProgress. So 0.005 shows "0%" while the bar stays at 2%, and 1.2 shows "120%"
            // over a full bar. At level 40, both the text and the bar are forced to full.
            if (user.level == 40) {
                findViewById<HTextView>(ViewIds.karmaPercentText).apply {
                    text = String.format("%d%%", 100)
                }
                karmaProgressFraction = 1f
            } else {
                findViewById<HTextView>(ViewIds.karmaPercentText).apply {
                    text = String.format("%d%%", (user.karmaProgress * 100).toInt())
                }
            }

            // Calculate the minimum width, which in this case means the width when the counter is at 0.
            // This is the width of the progress view.
            val minWidth = findViewById<HRoundedFrameLayout>(ViewIds.karmaProgressView).minimumWidth
            // Calculate how many pixels should be offset to the left because the counter is not at 0.

            val maxWidth = (findViewById<HRoundedFrameLayout>(ViewIds.karmaBarView).width * karmaProgressFraction).toInt()

            // The progress view is never narrower than its minimumWidth. When the computed width
            // is smaller, a negative start margin shifts it left so only the computed part shows.
            // Example: bar 500 px, fraction 0.3, min 60 gives width 150 and margin 0. Fraction
            // 0.02 gives maxWidth 10, so the width is 60 and the margin is -50.
            val startMargin = Math.min(0, maxWidth - minWidth)
            val layoutParams = (findViewById<HRoundedFrameLayout>(ViewIds.karmaProgressView).layoutParams
                    as FrameLayout.LayoutParams)
            // Set the width to be at least the minimum width, or greater according to the percentage calculated.
            layoutParams.width = Math.max(maxWidth, minWidth)
            layoutParams.marginStart = startMargin
            findViewById<HRoundedFrameLayout>(ViewIds.karmaProgressView).layoutParams = layoutParams
        }
    }

    /**
     * Shows the views onCreate hid and fills every user-dependent text. Nothing happens while user
     * is null, which also leaves the loading indicator visible.
     */
    private fun bindUserDetails() {
        user?.let { user ->
            findViewById<Group>(ViewIds.socialGroup).visibility = View.VISIBLE
            findViewById<Group>(ViewIds.achievementsGroup).visibility = View.VISIBLE
            findViewById<Group>(ViewIds.milestonesGroup).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.level_map_visit_text).visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.level_map_icon).visibility = View.VISIBLE
            findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE

            // Bind user
            findViewById<ProfileImageView>(ViewIds.profileImage).run {
                disableNavigation()
                bindUser(user)
            }

            // Bind description text
            if (user.gender === Gender.MALE) {
                // Any gender other than MALE takes the female strings. A null firstName is
                // formatted as an empty string.
                setActionBarTitle(
                    ResourceHelper.create().getFormattedString(R.string.friend_karma_title_male_lowercase, user.firstName ?: ""),
                    true
                )
                findViewById<HTextView>(ViewIds.level_map_visit_text).text = ResourceHelper.create()
                    .getFormattedString(R.string.friend_karma_total_description_male, user.firstName ?: "")
                findViewById<HTextView>(ViewIds.socialDescriptionText).text = ResourceHelper.create()
                    .getFormattedString(R.string.friend_karma_social_description_male, user.firstName ?: "")
                findViewById<HTextView>(ViewIds.milestoneDescriptionText).text = ResourceHelper.create()
                    .getFormattedString(R.string.friend_karma_milestone_description_male, user.firstName ?: "")
            } else {
                setActionBarTitle(
                    ResourceHelper.create().getFormattedString(R.string.friend_karma_title_female_lowercase, user.firstName ?: ""),
                    true
                )
                findViewById<HTextView>(ViewIds.level_map_visit_text).text = ResourceHelper.create()
                    .getFormattedString(R.string.friend_karma_total_description_female, user.firstName ?: "")
                findViewById<HTextView>(ViewIds.socialDescriptionText).text = ResourceHelper.create()
                    .getFormattedString(R.string.friend_karma_social_description_female, user.firstName ?: "")
                findViewById<HTextView>(ViewIds.milestoneDescriptionText).text = ResourceHelper.create()
                    .getFormattedString(R.string.friend_karma_milestone_description_female, user.firstName ?: "")
            }

            // Show karma bar
            val showKarmaBarRunnable = Runnable { showKarmaBar() }

            // Posted so it runs after layout, once the karma bar has its width
            findViewById<HRoundedFrameLayout>(ViewIds.karmaBarView).post(showKarmaBarRunnable)

            // Set score
            bindScores()

            // Bind badge images
            bindAchievements()

            // Set milestone level text
            if (UserDataManager.getInstance().level > 2 && user.level > 2) {
                // The level map link is offered only when both the viewer's level and the viewed
                // user's level exceed 2.
                findViewById<HImageView>(ViewIds.level_map_icon).visibility = View.VISIBLE
                val imgDrawable: Int
                val viewText: String
                // The icon follows the viewer's own preference for the graphic or list level map.
                if (UserPreferences.getInstance().usingGraphicLevelMap) {
                    imgDrawable = R.drawable.vector_graphic_level_map_icon
                } else {
                    imgDrawable = R.drawable.vector_list_level_map_icon
                }

                viewText = if (user.gender === Gender.MALE) ResourceHelper.create()
                    .getFormattedString(R.string.milestone_visit_level_map_other, user.firstName ?: "")
                else ResourceHelper.create()
                    .getFormattedString(R.string.milestone_visit_level_map_other_female, user.firstName ?: "")

                findViewById<HImageView>(ViewIds.level_map_icon).setImageDrawable(resources.getDrawable(imgDrawable))

                // The description text is styled with delimiters, using the INPUT_BACKGROUND theme
                // color.
                findViewById<HTextView>(ViewIds.level_map_visit_text).text = CommonHelpers.styleDelimitedText(viewText, ThemeColor.INPUT_BACKGROUND.getColor(null))
                // One handler is shared by the text and the icon. It logs the navigation event,
                // then opens the viewed user's level map.
                val startNewOnRightIntent: (View) -> Unit = {
                    AppEvents.NavigationEvents.logNavigateToLevelMap(AppEvents.ScreenSource.KARMA_DETAILS_OTHER)
                    startActivity(LevelMapActivity.createIntent(this, user.userId))
                }
                ViewClickUtils.setOnClickAction(findViewById<HTextView>(ViewIds.level_map_visit_text), startNewOnRightIntent)
                ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.level_map_icon), startNewOnRightIntent)
            } else {
                // The icon is hidden, and the text gets wider side margins and a larger bottom
                // margin. It keeps the gender description set earlier and gets no click action
                // here.
                findViewById<HImageView>(ViewIds.level_map_icon).visibility = View.GONE
                val layoutParams = findViewById<HTextView>(ViewIds.level_map_visit_text).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    resources.getDimensionPixelSize(R.dimen.spacing_really_large),
                    resources.getDimensionPixelSize(R.dimen.spacing_medium),
                    resources.getDimensionPixelSize(R.dimen.spacing_really_large),
                    resources.getDimensionPixelSize(R.dimen.spacing_really_ultra_large)
                )
                findViewById<HTextView>(ViewIds.level_map_visit_text).layoutParams = layoutParams
            }
        }
    }

    /**
     * Runs from the post in bindUserDetails, so the bar width is measured before
     * updateKarmaProgress sizes the fill. The bar and percent are revealed only after their values
     * are set.
     */
    private fun showKarmaBar() {
        // Update karma progress
        updateKarmaProgress()

        // Show karma progress bar
        findViewById<LinearLayout>(ViewIds.karmaBarLayout).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.karmaPercentText).visibility = View.VISIBLE
    }

    /**
     * Shows the layout in a placeholder state and starts the user lookup 50 ms later on the main
     * looper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_other_karma_fragment)

        // Set User ID
        userId = intent.getStringExtra("user_id") ?: ""

        // Hide views until the user is loaded
        findViewById<Group>(ViewIds.socialGroup).visibility = View.INVISIBLE
        // socialGroup is INVISIBLE and keeps its space in the layout, while these groups are GONE
        // and take no space until bindUserDetails shows them.
        findViewById<Group>(ViewIds.achievementsGroup).visibility = View.GONE
        findViewById<Group>(ViewIds.milestonesGroup).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.karmaBarLayout).visibility = View.INVISIBLE
        findViewById<HTextView>(ViewIds.karmaPercentText).visibility = View.INVISIBLE
        findViewById<HTextView>(ViewIds.level_map_visit_text).visibility = View.INVISIBLE
        findViewById<HImageView>(ViewIds.level_map_icon).visibility = View.INVISIBLE

        // Fetch user after a short delay
        Handler(Looper.getMainLooper()).postDelayed({ fetchUserDelayed() }, 50)
    }
}
