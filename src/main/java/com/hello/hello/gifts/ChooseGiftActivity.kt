/*
 * Lets the user pick a gift for another user from pages of gift categories, and either returns the
 * choice to the caller or shows a chat bar to send it with. The caller builds the intent with
 * createIntent, and onCreate reads those extras, sets up a ViewPager2 with one page per
 * GiftCategory, and places the ChatBarFragment. Taps on a page reach onGiftChosen, which checks
 * coins and level, then finishes with a result or calls updateChatBar. selectedGiftId is the
 * shared state: updateChatBar writes it, onSaveInstanceState stores it, and the close button and
 * onCreate read it back. Gift-sent dates load asynchronously into categoryTitles, and the pages
 * are rebound once they arrive.
 */
package com.hello.hello.gifts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.chat.ChatBarFragment
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.GiftCategory
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.BuyCoinsBarView
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync
import app.ids.ViewIds
import io.realm.RealmResults
import java.security.InvalidParameterException

class ChooseGiftActivity : BaseActivity() {

    companion object {
        /**
         * The extras set here are read back under the same keys in onCreate and onGiftChosen;
         * shouldActivityResult decides whether choosing a gift finishes the screen or only fills
         * the chat bar.
         */
        fun createIntent(context: Context, targetUserId: String, selectedGiftId: Int, shouldActivityResult: Boolean): Intent {
            val chooseGiftIntent = Intent(context, ChooseGiftActivity::class.java)

            chooseGiftIntent.putExtra("participant_user_id", targetUserId)
            chooseGiftIntent.putExtra("selected_gift_key_id", selectedGiftId)
            chooseGiftIntent.putExtra("should_activity_result_gift_key", shouldActivityResult)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(chooseGiftIntent)

            return chooseGiftIntent
        }

        /**
         * Starts with no gift preselected and returns the chosen gift as a result.
         */
        fun createDefaultIntent(context: Context, targetUserId: String): Intent
            = createIntent(context, targetUserId, ChatBarFragment.INVALID_GIFT_ID, true)

        private fun onGiftsLoaded(activity: ChooseGiftActivity, giftSentDates: HashMap<Int, String>?, exception: TaskException?) {
            // Copies the loaded map so the activity keeps its own instance; a null map becomes an
            // empty one.
            activity.categoryTitles = if (giftSentDates == null) HashMap() else HashMap(giftSentDates)

            // The pages are only rebound when there is at least one entry, because
            // onBindViewHolder passes categoryTitles to each page. Rebinding can recreate tab
            // views, so the padding is applied again.
            if (activity.categoryTitles?.size ?: 0 > 0) {
                activity.pagerAdapter.notifyDataSetChanged()
                activity.tabLayout?.let {
                    activity.adjustTabPadding(it,
                        activity.resources.getDimensionPixelSize(R.dimen.spacing_medium),
                        activity.resources.getDimensionPixelSize(R.dimen.spacing_small))
                }
            }
        }
    }

    private var selectedGiftId = ChatBarFragment.INVALID_GIFT_ID
    private lateinit var gifts: RealmResults<RGift>
    private lateinit var giftCategories: Array<GiftCategory>
    private var categoryTitles: HashMap<Int, String>? = null
    private lateinit var participantUserId: String
    private lateinit var chatBarFragment: ChatBarFragment
    private var closeButton: HImageView? = null
    private var tabLayout: HTabLayout? = null
    private var buyCoinsBar: BuyCoinsBarView? = null

    /**
     * Each page of the pager is one gift category, indexed in the same order as giftCategories and
     * the tab titles.
     */
    private val pagerAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val pagerView = ChooseGiftPagerView(parent.context)
            // Taps on a gift in any page are routed to onGiftChosen.
            pagerView.listener = { gift ->
                onGiftChosen(gift)
            }

            return GiftViewHolder(pagerView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ChooseGiftPagerView).setGifts(giftCategories[position], categoryTitles)
            // ViewPager2 requires its pages to fill the whole pager, so MATCH_PARENT is set on
            // each bind.
            holder.itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }

        override fun getItemCount() = giftCategories.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the setting is in place before the base class's onCreate
        // runs.
        setShowBackArrow(false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_choose_gift_activity)

        buyCoinsBar = findViewById(R.id.buyCoinsBar)
        closeButton = findViewById(R.id.closeButton)
        tabLayout = findViewById(R.id.tabLayout)

        // A missing extra becomes an empty string, so both missing and empty ids end in the
        // exception below.
        participantUserId = intent.getStringExtra("participant_user_id") ?: ""

        if (TextUtils.isEmpty(participantUserId))
            throw InvalidParameterException("No participantUserId defined")

        selectedGiftId = intent.getIntExtra("selected_gift_key_id", ChatBarFragment.INVALID_GIFT_ID)

        if (savedInstanceState != null) {
            // A saved selection overrides the intent's, so a recreated screen keeps the gift
            // picked during the previous instance.
            selectedGiftId = savedInstanceState.getInt("selected_gift_key_id", selectedGiftId)
        }

        gifts = RealmQueries.withMainRealm().findGifts(GiftCategory.UNKNOWN)
        giftCategories = GiftCategory.getAvailableCategories()

        closeButton?.let { view ->
            view.setOnClickAction {
                // The result always carries gift_id; it is RESULT_OK only when a gift is selected,
                // otherwise RESULT_CANCELED with the invalid id.
                val resultCode = if (selectedGiftId != ChatBarFragment.INVALID_GIFT_ID) Activity.RESULT_OK else Activity.RESULT_CANCELED
                setResult(resultCode, Intent().putExtra("gift_id", selectedGiftId))
                finish()
            }
        }

        // Set up the ViewPager with the gift category adapter.
        val pager = findViewById<ViewPager2>(ViewIds.selectGift)
        pager.adapter = pagerAdapter
        // Keeps every category page alive beside the current one; with five categories the limit
        // is four.
        pager.offscreenPageLimit = giftCategories.size - 1

        tabLayout?.let { tabs ->
            TabLayoutMediator(tabs, findViewById(ViewIds.selectGift)) { tab, position ->
                configureTab(this, tab, position)
            }.attach()

            // Applied after attach, since the mediator creates the tabs that this adjusts.
            adjustTabPadding(tabs,
                resources.getDimensionPixelSize(R.dimen.spacing_medium),
                resources.getDimensionPixelSize(R.dimen.spacing_small))
        }

        // The callback's exception is not inspected; onGiftsLoaded treats a null result as an
        // empty map.
        ConversationSync.getGiftSentDates(participantUserId).onComplete { giftSentDates, exception ->
            onGiftsLoaded(this, giftSentDates, exception)
        }

        // Create or load previously created ChatBarFragment
        val fragment = supportFragmentManager.findFragmentById(R.id.chatBarContainer) as ChatBarFragment?
        val user = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, participantUserId)
        // Reuses a fragment already in the container, such as after recreation, and otherwise
        // creates one. The friend flag is false when the user is not in Realm.
        chatBarFragment = fragment
            ?: ChatBarFragment.forUser(participantUserId, user?.friendStatus == FriendStatus.FRIEND)

        // Place the chat bar fragment in its container
        try {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.chatBarContainer, chatBarFragment)
                .commit()
        } catch (e: IllegalArgumentException) {
            // The failure is only recorded, and setup continues with the fragment as it is.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Set after choosing the instance so the callback is attached to the fragment actually in
        // use.
        chatBarFragment.setCallback(chatBarListener)

        val gift = if (selectedGiftId != ChatBarFragment.INVALID_GIFT_ID)
            RealmQueries.withMainRealm().findObjectById(RGift::class.java, selectedGiftId)
            else null
        // A preselected id that is not found in Realm is treated like no selection: the chat bar
        // is hidden and the coins bar shown.
        updateChatBar(gift)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as the intent extra, and onCreate reads it back in that order.
        outState.putInt("selected_gift_key_id", selectedGiftId)
    }

    private fun getCategoryTitle(position: Int): CharSequence =
        giftCategories[position].getDisplayText()

    private fun configureTab(activity: ChooseGiftActivity, tab: TabLayout.Tab, pos: Int) {
        // The position indexes giftCategories, the same order the pager adapter uses.
        tab.setText(activity.getCategoryTitle(pos))
    }

    private fun onGiftChosen(gift: RGift) {
        // With a price of 50 and a balance of 30, coinsNeeded is 20, and that number is shown in
        // the toast. Coins are checked before level, so a gift failing both shows only the coins
        // message.
        val coinsNeeded = gift.price - UserDataManager.getInstance().coinBalance
        if (coinsNeeded > 0)
        {
            val stringRef = ResourceHelper.with(this).formatString(R.string.preview_jot_insufficient_coins_message_formatted, coinsNeeded)
            CommonHelpers.showToast(this, stringRef, Toast.LENGTH_SHORT)
        }
        else if (gift.unlockLevel > UserDataManager.getInstance().level)
        {
            CommonHelpers.showToastRes(this, R.string.toast_insufficient_level_to_send_gift, Toast.LENGTH_SHORT)
        }
        else
        {
            // In result mode the chosen gift is returned right away; otherwise it is loaded into
            // the chat bar so the user can send it with a message.
            val shouldActivityResult = intent.getBooleanExtra("should_activity_result_gift_key", false)

            if (shouldActivityResult)
            {
                setResult(Activity.RESULT_OK, Intent().putExtra("gift_id", gift.giftId))
                finish()
            }
            else
            {
                updateChatBar(gift)
            }
        }
    }

    private fun updateChatBar(gift: RGift?) {
        // Update gift functionality and view
        if (gift == null) {
            // Clearing keeps selectedGiftId and the fragment in step, and the buy-coins bar takes
            // the chat bar's place.
            selectedGiftId = ChatBarFragment.INVALID_GIFT_ID
            chatBarFragment.clearGiftId()
            buyCoinsBar?.visibility = View.VISIBLE
            // The isHidden checks skip a hide or show transaction when the fragment is already in
            // that state.
            if (!chatBarFragment.isHidden) {
                supportFragmentManager.beginTransaction().hide(chatBarFragment).commit()
            }
        } else {
            selectedGiftId = gift.giftId
            chatBarFragment.setGiftId(selectedGiftId)
            buyCoinsBar?.visibility = View.GONE
            if (chatBarFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(chatBarFragment).commit()
            }
        }
    }

    // Sizes each tab to its text and gives the first and last tab a larger outer margin
    // than the gaps between tabs.
    private fun adjustTabPadding(tabLayout: HTabLayout, end: Int, middle: Int) {
        // Reads the first child of the tab layout as the strip that holds the tab views; if it is
        // not a ViewGroup, nothing is changed.
        val tabStrip = tabLayout.getChildAt(0) as? ViewGroup

        tabStrip?.let {
            val tabCount = it.childCount
            if (tabCount > 0) {
                for (i in 0 until tabCount) {
                    val tabView = it.getChildAt(i)
                    val tab =  tabLayout.getTabView(i)

                    val text = tab.text.toString()
                    val defaultRect = Rect()
                    tab.paint.getTextBounds(text, 0, text.length, defaultRect)
                    // A tab whose text measures 100 px gets a minimum width of 140 px; horizontal
                    // padding is zeroed so that width comes from the text and not the padding.
                    tabView.minimumWidth = (defaultRect.width() * 1.4f).toInt()
                    tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)

                    (tabView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { marginParams ->
                        when (i) {
                            // The cases are checked in order, so with a single tab it matches only
                            // this one and gets the outer margin at its start and the middle
                            // margin at its end.
                            0 -> {
                                marginParams.marginStart = end
                                marginParams.marginEnd = middle
                            }
                            tabCount - 1 -> {
                                marginParams.marginStart = middle
                                marginParams.marginEnd = end
                            }
                            else -> {
                                marginParams.marginStart = middle
                                marginParams.marginEnd = middle
                            }
                        }
                    }
                }
            }

            // The margins are changed in place on existing layout params, so a layout pass is
            // requested for them to take effect.
            tabLayout.requestLayout()
        }
    }

    private val chatBarListener = object : ChatBarFragment.DefaultCallback() {
        override fun onTextSent(chatBarFragment: ChatBarFragment, conversationId: String?) {
            // A sent text ends the screen with RESULT_OK, the invalid gift id, and the
            // conversation id, which may be null.
            val intent = Intent().putExtra("gift_id", ChatBarFragment.INVALID_GIFT_ID).putExtra("conversation_id", conversationId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
