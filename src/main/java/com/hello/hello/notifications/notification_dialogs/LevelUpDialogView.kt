/*
 * Builds a level-up modal inside a themed frame: it inflates a layout, tints the level badge, and
 * fills in the level number, a subtitle, a looping glow and a horizontal strip of reward items
 * followed by a coin amount. Content arrives by one of two paths. populateLevelInfo, run from the
 * constructor, reads the current notification info held by UserDataManager. setViewData takes an
 * explicit RNotification and overwrites that content. Both paths replace the stored AnimatorSet,
 * adapter and coin view, and both get the coin amount from a 40-entry table through getXpForLevel.
 * Attaching to and detaching from the window starts and cancels the animation.
 */
package com.hello.hello.notifications.notification_dialogs

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.milestones.my_karma.CoinsRewardView
import com.hello.hello.milestones.my_karma.ExpressionRewardItem
import com.hello.hello.milestones.my_karma.GiftRewardItem
import com.hello.hello.milestones.my_karma.RewardItem
import com.hello.hello.milestones.my_karma.RewardItemAdapter
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class LevelUpDialogView(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0) : HFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Footer of the reward list. A new one is built on every fill, so the coins are always set on
     * the newest instance.
     */
    private var rewardHeaderView: CoinsRewardView? = null
    private var rewardAdapter: RewardItemAdapter? = null
    /**
     * The single glow animation owned by this view. Each fill cancels the previous set before
     * storing a new one, and attach and detach start and cancel whatever is stored here.
     */
    private var levelAnimatorSet: AnimatorSet? = null
    /**
     * Read only by getXpForLevel, where index level minus one gives that level's coins. It has 40
     * entries, so levels 1 to 40 map to indexes 0 to 39.
     */
    private val levelXpTable: IntArray

    init {
        // Fill the parent's width and wrap the content's height
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Inflating with this view as root attaches the layout's children here, so every later
        // findViewById resolves inside this view.
        LayoutInflater.from(context).inflate(R.layout.new_modal_level_up_fragment, this)

        // set the correct background for number star
        val levelRingView = findViewById<HImageView>(ViewIds.levelNumberBackground)
        levelRingView.setImageResource(R.drawable.levelup_number_star_background)
        levelRingView.setTintColor(ThemeColor.PRIMARY.getColor(context))

        // Coins rewarded for each level, starting at level 1
        levelXpTable = intArrayOf(
            0,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500,
            100,
            100,
            100,
            100,
            500
        )

        // This call must stay after the table assignment. populateLevelInfo ends in getXpForLevel,
        // which reads levelXpTable and would find it unassigned if called earlier.
        populateLevelInfo()
    }

    /**
     * Each access runs a fresh findViewById instead of caching the view.
     */
    val visitLevelUpButtonContainer: HRoundedFrameLayout
        get() = findViewById<HRoundedFrameLayout>(ViewIds.visitLevelUpButtonContainer)
    val closeLevelUpButton: HImageView
        get() = findViewById<HImageView>(ViewIds.closeLevelUpButton)

    /**
     * Returns at once when UserDataManager has no current notification info, leaving the layout's
     * defaults and no animation. Unlike setViewData it queries rewards for any level and relies on
     * getXpForLevel to give 0 coins outside 1 to 40.
     */
    fun populateLevelInfo() {

        // Make sure we are not missing any data before proceeding
        val notificationInfo = UserDataManager.getInstance().currentNotificationInfo ?: return

        // Compose the necessary animations into animation sets
        val glowingRings = ObjectAnimator.ofFloat(findViewById<View>(ViewIds.levelGlowContainer), "alpha", 1f, 0.5f).apply {
            // The glow fades between full and half opacity over one second, reversing at each end
            // and repeating until the set is cancelled.
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        ObjectAnimator.ofFloat(findViewById<View>(ViewIds.levelProgressText), "alpha", 1f, 0.3f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        // Cancel before replacing, so a second fill does not leave an earlier endlessly repeating
        // set running without a reference.
        levelAnimatorSet?.cancel()
        levelAnimatorSet = AnimatorSet().apply{
            playTogether(glowingRings)
            // Starting here, possibly before the view is attached, marks the set as started, so
            // onAttachedToWindow will not start it a second time.
            start()
        }

        // Load the current user's karma data
        val karmaService: UserDataManager = UserDataManager.getInstance()

        // populate the level number and subtitle
        (findViewById<View>(ViewIds.levelNumberText) as HTextView).text = notificationInfo.getLevel().toString()
        // Shown only when the notified level equals the user's current level, grouped by "%,d"
        // (12000 becomes 12,000 in an English locale). Otherwise the subtitle gets an empty string
        // in that slot.
        val maxKP = karmaService.minKpInLevel
        if (notificationInfo.getLevel().toInt() == karmaService.level) {
            (findViewById<TextView>(ViewIds.levelSubtitleText)).text =
                String.format(resources.getString(R.string.levelup_karma_subtitle), notificationInfo.getLevel(), String.format("%,d", maxKP))
        } else {
            (findViewById<View>(ViewIds.levelSubtitleText) as TextView).text =
                String.format(resources.getString(R.string.levelup_karma_subtitle), notificationInfo.getLevel(),"")
        }

        (findViewById<TextView>(ViewIds.progressLevelText)).text =
            String.format("%d", notificationInfo.getLevel())

        (findViewById<HTextView>(ViewIds.levelProgressText)).text = "100%"

        // setup popup content to show rewards
        rewardHeaderView = CoinsRewardView(context, iconSizeRes = R.dimen.icon_huge)
        // Each fill builds a new adapter and footer view, so the items and coin amount always come
        // from the latest call.
        rewardAdapter = RewardItemAdapter(R.dimen.icon_huge)

        (findViewById<View>(ViewIds.levelRewardsRecyclerView) as HeaderRecyclerView).layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        (findViewById<View>(ViewIds.levelRewardsRecyclerView) as HeaderRecyclerView).adapter = rewardAdapter
        (findViewById<View>(ViewIds.levelRewardsRecyclerView) as HeaderRecyclerView).addFooter(rewardHeaderView!!)

        // The level is narrowed to Short for both Realm queries, and each lookup creates its own
        // query helper for the current Realm.
        val gifts = RealmQueries.createForCurrentRealm().findGiftsByType(notificationInfo.getLevel().toInt().toShort())
        val personaExpressions = RealmQueries.createForCurrentRealm().findOppositeGenderExpressions(notificationInfo.getLevel().toInt().toShort())

        // Expressions are added ahead of gifts, so they lead the horizontal list.
        val itemList = ArrayList<RewardItem>()
        itemList.addAll(personaExpressions.map { ExpressionRewardItem(it) })
        itemList.addAll(gifts.map { GiftRewardItem(it) })
        rewardAdapter?.setItems(itemList)

        // Example: level 5 reads index 4, giving 500 coins, level 3 reads index 2, giving 100, and
        // level 1 gives 0.
        rewardHeaderView?.setRewardCoins(getXpForLevel(notificationInfo.getLevel().toInt()))
    }


    /**
     * Fills the view from the given notification instead of the shared current info. It repeats
     * populateLevelInfo's animation and list setup, so it replaces the adapter and footer built by
     * the constructor.
     */
    fun setViewData(notification: RNotification) {
        // Compose the necessary animations into animation sets
        val glowingRings = ObjectAnimator.ofFloat(findViewById<View>(ViewIds.levelGlowContainer), "alpha", 1f, 0.5f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        ObjectAnimator.ofFloat(findViewById<View>(ViewIds.levelProgressText), "alpha", 1f, 0.3f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        levelAnimatorSet?.cancel()
        levelAnimatorSet = AnimatorSet().apply{
            playTogether(glowingRings)
            start()
        }

        // Load the current user's karma data
        val karmaService: UserDataManager = UserDataManager.getInstance()
        val level = notification.level.toInt().toShort()

        // populate the level number and subtitle
        (findViewById<View>(ViewIds.levelNumberText) as HTextView).text = notification.level.toString()
        val maxKP = karmaService.minKpInLevel
        if (notification.level.toInt() == karmaService.level) {
            (findViewById<TextView>(ViewIds.levelSubtitleText)).text =
                String.format(resources.getString(R.string.levelup_karma_subtitle), notification.level, String.format("%,d", maxKP))
        } else {
            (findViewById<View>(ViewIds.levelSubtitleText) as TextView).text =
                String.format(resources.getString(R.string.levelup_karma_subtitle), notification.level, "")
        }

        (findViewById<TextView>(ViewIds.progressLevelText)).text =
            java.lang.String.format("%d", notification.level)

        (findViewById<HTextView>(ViewIds.levelProgressText)).text = "100%"

        // setup popup content to show rewards
        rewardHeaderView = CoinsRewardView(context, iconSizeRes = R.dimen.icon_huge)
        rewardAdapter = RewardItemAdapter(R.dimen.icon_huge)

        (findViewById<View>(ViewIds.levelRewardsRecyclerView) as HeaderRecyclerView).layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        (findViewById<View>(ViewIds.levelRewardsRecyclerView) as HeaderRecyclerView).adapter = rewardAdapter
        (findViewById<View>(ViewIds.levelRewardsRecyclerView) as HeaderRecyclerView).addFooter(rewardHeaderView!!)

        // Items and coins are set only up to level 40. Above 40, the new adapter gets no
        // items and the coin view gets no amount.
        if (notification.level <= 40) {
            val gifts = RealmQueries.createForCurrentRealm().findGiftsByType(level)
            val personaExpressions = RealmQueries.createForCurrentRealm().findOppositeGenderExpressions(level)
            val itemList = ArrayList<RewardItem>()

            itemList.addAll(personaExpressions.map { ExpressionRewardItem(it) })
            itemList.addAll(gifts.map { GiftRewardItem(it) })
            rewardAdapter?.setItems(itemList)

            // Level 40 still gets coins, because it reads the last entry, index 39, which is 500.
            rewardHeaderView?.setRewardCoins(getXpForLevel(notification.level.toInt()))
        }
    }


    /**
     * Levels outside 1 to 40, including 0 and negatives, return 0 without touching the table.
     * Level n reads index n - 1, so level 10 reads index 9 and gives 500, while level 41 gives 0.
     */
    private fun getXpForLevel(level: Int): Int {
        return if (level in 1..40) {
            try {
                levelXpTable[level - 1]
            } catch (e: NullPointerException) {
                Log.e(TAG, "got NPE accessing an array that is initialized as a hardcoded value???")
                0
            }

        } else {
            0
        }
    }

    /**
     * Restarts the glow only when it is not already started. After a detach cancels the set,
     * isStarted is false, so attaching again restarts it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        levelAnimatorSet?.let { if (!it.isStarted) it.start() }
    }

    /**
     * Cancelling here stops the endlessly repeating animator while the view is off the window.
     */
    override fun onDetachedFromWindow() {
        levelAnimatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private val TAG = LevelUpDialogView::class.java.getSimpleName()
    }
}
