/*
 * Shows the user's karma screen: level with a progress bar and pointer, three score totals,
 * per-milestone progress bars, top achievements and the rewards for the next level. onViewCreated
 * hides the score and level views, sets up the reward list and the milestone-to-progress-bar map,
 * and starts a karma fetch. When the fetch completes, refreshAll reveals the views, binds the data
 * and sets the click actions. onLifecycleReady binds the same data into views that are still
 * hidden. onResume re-runs refreshAll only when the level-map preference has changed. The binding
 * methods read fields that onViewCreated sets.
 */
package com.hello.hello.milestones.my_karma

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager

import app.ids.ViewIds

import com.hello.application.R

import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.MilestoneType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.milestones.level_map.LevelMapActivity
import com.hello.hello.milestones.level_map.MilestoneDetailActivity
import com.hello.hello.milestones.views.NewMilestoneProgressBar
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService

class MyKarmaFragment : BaseFragment() {
    companion object {
        private val TAG = MyKarmaFragment::class.java.simpleName

        fun newInstance() = MyKarmaFragment()
    }

    /**
     * Cached preference value that onResume compares with the stored preference to detect a change
     * made while this fragment was not resumed.
     */
    private var usingGraphicLevelMap = UserPreferences.getInstance().usingGraphicLevelMap

    // Coins rewarded for reaching each level; the index is the level minus one
    private val rewardsPerLevel = intArrayOf(0, 100, 100, 100, 500, 100, 100, 100, 100, 500,
            100, 100, 100, 100, 500, 100, 100, 100, 100, 500, 100, 100, 100, 100,
            500, 100, 100, 100, 100, 500, 100, 100, 100, 100, 500, 100, 100, 100,
            100, 500)

    /**
     * Looks up the coin reward for a level; levels outside 1..40 give 0. The table has 40 entries:
     * level 1 gives 0, every fifth level gives 500 and the rest give 100. For example, level 5
     * reads index 4 and gives 500, and level 41 gives 0.
     */
    private fun rewardForLevel(level: Int): Int {
        return if (level in 1..40) {
            rewardsPerLevel[level - 1]
        } else {
            0
        }
    }

    /**
     * Callback for the karma fetch started in onViewCreated; the argument is ignored and the whole
     * screen is rebound.
     */
    private fun refreshOnSignal(v: Void?) {
        refreshAll()
    }

    /**
     * Writes the next-level rewards and the three compact score totals from UserDataManager. At
     * level 40 and above the rewards group is not touched, so it keeps the GONE state set in
     * onViewCreated. rewardAdapter and coinsRewardView are nullable, so reward binding does
     * nothing until onViewCreated has created them.
     */
    private fun bindLevelData() {
        with(UserDataManager.getInstance()) {
            if (level < 40) {
                view?.findViewById<Group>(ViewIds.next_level_rewards_group)?.visibility = View.VISIBLE
                // Queries are keyed by the next level as a Short. For example, at level 4 gifts
                // and expressions for level 5 are loaded, and rewardForLevel(5) gives 500 coins.
                val newLevel = (level + 1).toShort()
                val rewardGifts = RealmQueries.createForCurrentRealm().findGiftsByType(newLevel)
                val rewardExpression = RealmQueries.createForCurrentRealm().findOppositeGenderExpressions(newLevel)
                val rewardItems = ArrayList<RewardItem>()
                // Expressions are added before gifts, so they come first in the horizontal list;
                // the coins view follows as the list footer.
                rewardItems.addAll(rewardExpression.map { ExpressionRewardItem(it) })
                rewardItems.addAll(rewardGifts.map { GiftRewardItem(it) })
                rewardAdapter?.setItems(rewardItems)
                coinsRewardView?.setRewardCoins(rewardForLevel(newLevel.toInt()))
            }

            view?.findViewById<HTextView>(ViewIds.milestone_karma_total)?.text = CommonHelpers.formatCompactNumber(mileStoneScore)
            view?.findViewById<HTextView>(ViewIds.achievement_karma_total)?.text = CommonHelpers.formatCompactNumber(achievementScore)
            view?.findViewById<HTextView>(ViewIds.social_karma_total)?.text = CommonHelpers.formatCompactNumber(interactionScore)
        }
    }

    /**
     * For each milestone type in progressBarsMap, pushes its progress into the matching bar and
     * sets the type's icon on the matching image view. progressBarsMap is lateinit, so this throws
     * if called before onViewCreated fills it.
     */
    private fun updateProgressIcons() {
        for ((milestoneType, progressBar) in progressBarsMap) {
            val milestone = UserDataManager.getInstance().getMilestoneProgress(milestoneType)
            progressBar.setViewData(milestone)

            var imageView: ImageView? = null
            when (milestoneType) {
                MilestoneType.JOT_CREATE -> imageView = view?.findViewById<HImageView>(ViewIds.jotsCreatedIcon)
                MilestoneType.JOT_HEART -> imageView = view?.findViewById<HImageView>(ViewIds.jotsHeartedIcon)
                MilestoneType.JOT_COMMENT -> imageView = view?.findViewById<HImageView>(ViewIds.commentsCreatedIcon)
                MilestoneType.JOT_COMMENT_HEART -> imageView = view?.findViewById<HImageView>(ViewIds.commentsHeartedIcon)
                MilestoneType.PROFILE_HEART -> imageView = view?.findViewById<HImageView>(ViewIds.usersHeartedIcon)
                MilestoneType.CONNECTION_GIFT -> imageView = view?.findViewById<HImageView>(ViewIds.giftsSentIcon)
                MilestoneType.USER_LOGIN -> imageView = view?.findViewById<HImageView>(ViewIds.dailyLoginIcon)
                else -> {
                }
            }
            // The safe call skips the drawable lookup when no image view matched the type.
            imageView?.setImageDrawable(resources.getDrawable(milestoneType.iconImageId))
        }
    }

    /**
     * Binds from the data UserDataManager already holds; the level and score views stay hidden
     * until refreshAll runs.
     */
    override fun onLifecycleReady() {
        super.onLifecycleReady()

        updateLevelProgress()
        updateProgressIcons()
        bindLevelData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.new_my_karma_layout, container, false)

    override fun onResume() {
        super.onResume()
        // Updates the cached value before refreshing, so the next resume with the same preference
        // does not refresh again.
        if (usingGraphicLevelMap != UserPreferences.getInstance().usingGraphicLevelMap) {
            usingGraphicLevelMap = UserPreferences.getInstance().usingGraphicLevelMap
            refreshAll()
        }
    }

    /**
     * Reveals the hidden views, rebinds all data and sets the click actions. It is called after
     * the karma fetch completes and from onResume.
     */
    private fun refreshAll() {
        // Returns early when there is no view, for example if the fetch completes after the view
        // is gone. This check must come before the requireView calls below, which would throw
        // without a view.
        if (this.view?.findViewById<View>(ViewIds.social_karma_total_container) == null) {
            return
        }
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.social_karma_total_container)?.visibility = View.VISIBLE
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.achievement_karma_total_container)?.visibility = View.VISIBLE
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.milestone_karma_total_container)?.visibility = View.VISIBLE

        requireView().findViewById<HLoadingIndicator>(ViewIds.karma_loading_indicator)?.visibility = View.GONE

        requireView().findViewById<HTextView>(ViewIds.level_map_text)?.visibility = View.VISIBLE
        requireView().findViewById<HImageView>(ViewIds.level_map_icon)?.visibility = View.VISIBLE

        bindLevelData()
        updateProgressIcons()

        // Posted so revealStats runs after layout, when level_progress_bar has a real width;
        // updateLevelProgress uses that width to size the pointer.
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.level_progress_bar).post {
            revealStats()
        }

        bindAchievements()

        // The icon follows the current preference, which onResume has just copied into
        // usingGraphicLevelMap.
        if (UserPreferences.getInstance().usingGraphicLevelMap) {
            requireView().findViewById<HImageView>(ViewIds.level_map_icon)?.setImageDrawable(resources.getDrawable(R.drawable.vector_graphic_level_map_icon))
        }else{
            requireView().findViewById<HImageView>(ViewIds.level_map_icon)?.setImageDrawable(resources.getDrawable(R.drawable.vector_list_level_map_icon))
        }
        requireView().findViewById<HTextView>(ViewIds.level_map_text)?.text = CommonHelpers.styleDelimitedText(
                resources.getString(R.string.milestone_visit_level_map),
                ThemeColor.INPUT_BACKGROUND.getColor(null))

        // The level map opens only above level 2; at levels 1 and 2 a lock dialog is shown
        // instead. The icon below gets the same action.
        requireView().findViewById<HTextView>(ViewIds.level_map_text)?.let {
            ViewClickUtils.setOnClickAction(it) {
                if (UserDataManager.getInstance().level > 2) {
                    AppEvents.NavigationEvents.logNavigateToLevelMap(AppEvents.ScreenSource.KARMA_DETAILS)
                    startActivity(LevelMapActivity.createIntent(requireContext(),
                            UserDataManager.getInstance().userId))
                } else {
                    CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.common_lock_achievements, 0)
                }
            }
        }

        requireView().findViewById<HImageView>(ViewIds.level_map_icon)?.let {
            ViewClickUtils.setOnClickAction(it) {
                if (UserDataManager.getInstance().level > 2) {
                    AppEvents.NavigationEvents.logNavigateToLevelMap(AppEvents.ScreenSource.KARMA_DETAILS)
                    startActivity(LevelMapActivity.createIntent(requireContext(),
                            UserDataManager.getInstance().userId))
                } else {
                    CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.common_lock_achievements, 0)
                }
            }
        }

        // Opens milestone details for the current user id read from the realm, rather than the id
        // held by UserDataManager.
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.milestone_karma_total_container)?.let {
            ViewClickUtils.setOnClickAction(it) {
                startActivity(MilestoneDetailActivity.createIntent(requireContext(), RealmQueries.createForCurrentRealm().findCurrentUser()!!.userId))
            }
        }
    }

    private fun revealStats() {
        view?.findViewById<HImageView>(ViewIds.level_image)?.visibility = View.VISIBLE
        view?.findViewById<HTextView>(ViewIds.level_text)?.visibility = View.VISIBLE
        view?.findViewById<HTextView>(ViewIds.level_percent_text)?.visibility = View.VISIBLE
        updateLevelProgress()
    }

    /**
     * Resolves each top-achievement id to an RAchievement and skips ids that are not found, so
     * later achievements move up a slot. Only the first five fill slots 1 to 5, and unused slots
     * are left unchanged. For example, with three ids where the second is missing, slots 1 and 2
     * get the first and third achievements.
     */
    private fun bindAchievements() {
        val achievements = mutableListOf<RAchievement>()
        val user = RealmQueries.createForCurrentRealm().findCurrentUser()

        val topAchievements = user?.topAchievements
        if (topAchievements != null) {
            for (topAchievement in topAchievements) {
                val achievement = RealmQueries
                        .createForCurrentRealm()
                        .findObjectById(RAchievement::class.java, topAchievement.achievementId)
                achievement?.let(achievements::add)
            }
        }

        if (achievements.size >= 1) {
            ContentImageLoader.forView(requireView().findViewById(ViewIds.top_achievement_1))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[0], RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
        }
        if (achievements.size >= 2) {
            ContentImageLoader.forView(requireView().findViewById(ViewIds.top_achievement_2))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[1], RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)

        }
        if (achievements.size >= 3) {
            ContentImageLoader.forView(requireView().findViewById(ViewIds.top_achievement_3))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[2], RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)

        }

        if (achievements.size >= 4) {
            ContentImageLoader.forView(requireView().findViewById(ViewIds.top_achievement_4))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[3], RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)

        }

        if (achievements.size >= 5) {
            ContentImageLoader.forView(requireView().findViewById(ViewIds.top_achievement_5))
                    .setScaleType(ImageDensity._1X)
                    .loadAchievementIconWithPlaceholder(achievements[4], RealmQueries.createForCurrentRealm().findCurrentUser()?.gender, false)
        }
        // Opens the achievements screen only when a current user exists in the realm.
        requireView().findViewById<View>(ViewIds.achievement_karma_total_container).let {
            ViewClickUtils.setOnClickAction(it) {
                if (RealmQueries.createForCurrentRealm().findCurrentUser() != null) {
                    startActivity(MyAchievementActivity.createIntent(requireContext()))
                }
            }
        }
    }

    /**
     * Sets the level label, the percent label and the pointer's width and start margin. The bar
     * fraction is clamped to 0.02..1 so a sliver always shows, while the percent text uses the
     * unclamped karmaProgress. At level 40 both read full. For example, karmaProgress 0.005 shows
     * "0%" but draws a 0.02 bar.
     */
    private fun updateLevelProgress() {
        with(UserDataManager.getInstance()) {
            view?.findViewById<HTextView>(ViewIds.level_text)?.text = ResourceHelper.create().getFormattedString(R.string.side_menu_level, level)

            val progressPercentRaw = karmaProgress
            val progressPercent = Math.max(0.02f, Math.min(1f, progressPercentRaw))
            // The top level always shows a full bar
            var barFraction = 1f

            if (level == 40) {
                view?.findViewById<HTextView>(ViewIds.level_percent_text)?.text = String.format("%d%%", (100))
            } else {
                view?.findViewById<HTextView>(ViewIds.level_percent_text)?.text = String.format("%d%%", (karmaProgress * 100).toInt())
                barFraction = progressPercent
            }

            // The pointer is at least pointerWidth wide. When the progress is narrower than that,
            // a negative start margin shifts it left so its right edge sits at progressWidth. For
            // example, a 300px bar at 0.02 gives progressWidth 6 and pointerWidth 40, so the width
            // is 40 and the margin is -34. At 0.5, the width is 150 and the margin is 0.
            val pointer = view?.findViewById<HRoundedFrameLayout>(ViewIds.level_progress_pointer)
            pointer?.let {
                val pointerWidth = pointer.minimumWidth
                // The width is 0 before layout; refreshAll posts revealStats so this is read after
                // layout.
                val progressBarWidth = requireView().findViewById<HRoundedFrameLayout>(ViewIds.level_progress_bar).width
                val progressWidth = (progressBarWidth * barFraction).toInt()
                val offLeftLimit = Math.min(0, progressWidth - pointerWidth)

                val layoutParams = it.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = Math.max(progressWidth, pointerWidth)
                layoutParams.marginStart = offLeftLimit
                pointer.layoutParams = layoutParams
            }
        }
    }

    /**
     * Milestone type to its progress bar, filled with seven entries in onViewCreated and iterated
     * by updateProgressIcons.
     */
    private lateinit var progressBarsMap: HashMap<MilestoneType, NewMilestoneProgressBar>
    /**
     * Footer of the next-level rewards list showing the coin reward; created in onViewCreated.
     */
    private var coinsRewardView : CoinsRewardView? = null
    private var rewardAdapter : RewardItemAdapter? = null

    /**
     * Stages the screen before data arrives: hides the level and score views, sets up the rewards
     * list, maps the progress bars and starts the karma fetch. INVISIBLE keeps a view's layout
     * space, while GONE collapses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<HImageView>(ViewIds.level_image).visibility = View.INVISIBLE
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.social_karma_total_container).visibility = View.INVISIBLE
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.achievement_karma_total_container).visibility = View.GONE
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.milestone_karma_total_container).visibility = View.GONE

        requireView().findViewById<HTextView>(ViewIds.level_text).visibility = View.INVISIBLE
        requireView().findViewById<HTextView>(ViewIds.level_percent_text).visibility = View.INVISIBLE

        requireView().findViewById<HTextView>(ViewIds.level_map_text).visibility = View.INVISIBLE
        requireView().findViewById<HImageView>(ViewIds.level_map_icon).visibility = View.INVISIBLE

        requireView().findViewById<Group>(ViewIds.next_level_rewards_group).visibility = View.GONE
        // Created here so bindLevelData can set its coin amount; it is added as the list footer
        // below so it follows the reward items.
        coinsRewardView = CoinsRewardView(requireContext())

        rewardAdapter = RewardItemAdapter()

        requireView().findViewById<HeaderRecyclerView>(ViewIds.next_level_rewards_list).apply {
            layoutManager = LinearLayoutManager(this@MyKarmaFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = rewardAdapter
            addFooter(coinsRewardView!!)
        }

        progressBarsMap = hashMapOf()
        progressBarsMap[MilestoneType.JOT_CREATE] = requireView().findViewById(ViewIds.jotsCreatedProgressBar)
        progressBarsMap[MilestoneType.JOT_HEART] = requireView().findViewById(ViewIds.jotsHeartedProgressBar)
        progressBarsMap[MilestoneType.JOT_COMMENT] = requireView().findViewById(ViewIds.commentsCreatedProgressBar)
        progressBarsMap[MilestoneType.JOT_COMMENT_HEART] = requireView().findViewById(ViewIds.commentsHeartedProgressBar)
        progressBarsMap[MilestoneType.PROFILE_HEART] = requireView().findViewById(ViewIds.usersHeartedProgressBar)
        progressBarsMap[MilestoneType.CONNECTION_GIFT] = requireView().findViewById(ViewIds.giftsSentProgressBar)
        progressBarsMap[MilestoneType.USER_LOGIN] = requireView().findViewById(ViewIds.dailyLoginProgressBar)

        // The fetch result is not used; completion only triggers refreshAll through
        // refreshOnSignal.
        UserSyncService.getKarma().then {
            refreshOnSignal(it)
        }

        // The social total container opens the social karma screen; refreshAll sets the other two
        // containers' click actions.
        requireView().findViewById<View>(ViewIds.social_karma_total_container).let {
            ViewClickUtils.setOnClickAction(it) {
                startActivity(MySocialKarmaActivity.createIntent(requireContext()))
            }
        }
    }

}
