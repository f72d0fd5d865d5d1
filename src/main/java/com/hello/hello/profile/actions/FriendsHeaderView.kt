/*
 * Builds the friends card on a profile screen. The view inflates its layout once, and each
 * bindUser call picks one of three layouts from the user's friend and follower counts. With no
 * friends and no followers, the card is hidden for other users and becomes a prompt on one's own
 * profile. With followers only, it shows the total and an explanatory line. With friends, it shows
 * the total and a five-slot top-friends grid fed through a lazily created TopFriendAdapter. Taps
 * open the friends-and-followers or friends screens, and some tap paths also log an event and
 * notify the optional listener.
 */
package com.hello.hello.profile.actions

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.Gender
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.top.grid.TopFriendAdapter
import com.hello.hello.profile.friends_followers.NewFriendsFollowersActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager

class FriendsHeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, dStyleAttr : Int = 0) : RelativeLayout (context, attrs, dStyleAttr) {

        /**
         * Created on the first bindUser call and reused afterwards, so later binds only replace
         * its items.
         */
        private var adapter : TopFriendAdapter? = null
        /**
         * Notified on only some tap paths, just before the next screen starts; when it is null,
         * taps only navigate.
         */
        var listener: FriendsHeaderListener? = null

        companion object {
                private val TAG = FriendsHeaderView::class.java.simpleName
        }

        init {
                LayoutInflater.from(context).inflate(R.layout.new_profile_friends_header_view, this)

                val spacingInPx = resources.getDimensionPixelSize(R.dimen.spacing_small)

                val friendsRecyclerView = findViewById<RecyclerView>(ViewIds.friendsRecyclerView)

                // Added once here, before any adapter exists, so it applies to whatever adapter
                // bindUser attaches later.
                friendsRecyclerView.addItemDecoration(FriendsSpacingDecoration(spacingInPx))
        }

        fun bindUser(user : RUser?) {

                if (adapter == null) {
                        adapter = TopFriendAdapter()
                        findViewById<RecyclerView>(ViewIds.friendsRecyclerView).adapter = adapter
                }

                // These resets undo the own-profile empty state, which hides the next button,
                // shrinks the count font and shows the action indicator; without them, a view
                // rebound to another user would keep that look.
                findViewById<HTextView>(ViewIds.friendsEmptyDescription).visibility = View.GONE
                findViewById<HImageView>(ViewIds.nextButton).setVisibleAnimated(true)
                findViewById<HTextView>(ViewIds.friendsCountTextView).setFontSize(FontSize.LARGE)
                findViewById<HImageView>(ViewIds.actionIndicator).setVisibleAnimated(false)

                val numFriends = user?.numFriends ?:0
                // Followers count toward the shown total, so a user with 0 friends and 4 followers
                // shows 4 and takes the followers-only branch below; a null user gives 0 and 0 and
                // takes the first branch.
                val numTotalFriends = numFriends + (user?.numFollowers ?: 0)

                // We have no friends
                if (numTotalFriends == 0) {

                        // If this is our own profile
                        if (UserDataManager.getInstance().isCurrentUser(user)) {
                                findViewById<HRoundedFrameLayout>(ViewIds.friendsContainerView).setVisibleAnimated(true)
                                findViewById<HTextView>(ViewIds.divider).setVisibleAnimated(false)
                                findViewById<HTextView>(ViewIds.topFriendsTitleTextView).setVisibleAnimated(false)
                                findViewById<RecyclerView>(ViewIds.friendsRecyclerView).setVisibleAnimated(false)
                                findViewById<HImageView>(ViewIds.actionIndicator).setVisibleAnimated(true)
                                findViewById<HImageView>(ViewIds.nextButton).setVisibleAnimated(false)

                                // On one's own empty profile, the count slot holds a text label
                                // instead of a number, hence the smaller font.
                                findViewById<HTextView>(ViewIds.friendsCountTextView).setFontSize(FontSize.SMALL)
                                findViewById<HTextView>(ViewIds.friendsCountTextView).text = resources.getString(R.string.common_view)

                                // This tap opens the friends-and-followers screen for the
                                // signed-in user's id, with no event logged and no listener call.
                                findViewById<View>(ViewIds.friendsClickView).setOnClickAction {
                                        this.context.startActivity(NewFriendsFollowersActivity.createIntent(this.context, UserDataManager.getInstance().userId, 0))
                                }

                                findViewById<HTextView>(ViewIds.friendsEmptyDescription).visibility = View.VISIBLE
                                findViewById<HTextView>(ViewIds.friendsEmptyDescription).text = CommonHelpers.styleDelimitedText(resources.getString(R.string.profile_friends_empty_self_description))

                                findViewById<HTextView>(ViewIds.friendsEmptyDescription).setOnClickAction {
                                        this.context.startActivity(FriendsActivity.createIntentForTab(context, 2))
                                }

                        } else {
                                // Hide this container for other users if there are no friends
                                findViewById<HRoundedFrameLayout>(ViewIds.friendsContainerView).setVisibleAnimated(false)
                        }
                }
                else if ( numFriends == 0 ) {
                        // Here numFriends is 0, so the total equals the follower count.
                        findViewById<HTextView>(ViewIds.friendsCountTextView).text = numTotalFriends.toString()

                        findViewById<HRoundedFrameLayout>(ViewIds.friendsContainerView).setVisibleAnimated(true)
                        findViewById<HTextView>(ViewIds.divider).setVisibleAnimated(true)
                        findViewById<HTextView>(ViewIds.friendsEmptyDescription).visibility = View.VISIBLE

                        findViewById<HTextView>(ViewIds.topFriendsTitleTextView).setVisibleAnimated(false)
                        // With no friends, the top-friends grid has nothing to show, so its title
                        // and list are hidden and the empty description takes their place.
                        findViewById<RecyclerView>(ViewIds.friendsRecyclerView).setVisibleAnimated(false)

                        if (UserDataManager.getInstance().isCurrentUser(user)) {
                                findViewById<HTextView>(ViewIds.friendsEmptyDescription).text = CommonHelpers.styleDelimitedText(resources.getString(R.string.profile_friends_empty_friends_self_description))
                                findViewById<HTextView>(ViewIds.friendsEmptyDescription).setOnClickAction {
                                        this.context.startActivity(FriendsActivity.createIntentForTab(context, 2))
                                }

                                // The user is checked for null before its id is captured for the
                                // click action; if it is null, this branch sets no click action.
                                if (user != null) {
                                        findViewById<View>(ViewIds.friendsClickView).setOnClickAction {
                                                this.context.startActivity(NewFriendsFollowersActivity.createIntent(this.context, user.userId, 0))
                                        }
                                }
                        }
                        else if (user != null){

                                // For someone else's profile, the divider shown just above is
                                // hidden again, leaving only the description.
                                findViewById<HTextView>(ViewIds.divider).setVisibleAnimated(false)

                                // Any gender other than MALE gets the female wording; the first
                                // name fills the string's format placeholder.
                                findViewById<HTextView>(ViewIds.friendsEmptyDescription).text =
                                        if (user.gender == Gender.MALE) {
                                                String.format(resources.getString(R.string.profile_friends_empty_friends_other_description_male),
                                                        user.firstName)
                                        }  else {
                                                String.format(resources.getString(R.string.profile_friends_empty_friends_other_description_female),
                                                                user.firstName)
                                        }

                                // Unlike the own-profile path, this tap logs the followers-list
                                // event and notifies the listener, and it passes 1 instead of 0 as
                                // the last createIntent argument.
                                findViewById<View>(ViewIds.friendsClickView).setOnClickAction {

                                        AppEvents.ProfileEvents.logProfileListFollowers(
                                                UserDataManager.getInstance().isCurrentUser(user))

                                        listener?.onFriendsTapped()
                                        this.context.startActivity(NewFriendsFollowersActivity.createIntent(this.context,user.userId, 1))
                                }
                        }
                }
                else {
                        // numFriends is above 0 here, so every part of the card, including the
                        // top-friends grid, is shown.
                        findViewById<HRoundedFrameLayout>(ViewIds.friendsContainerView).setVisibleAnimated(true)
                        findViewById<HTextView>(ViewIds.divider).setVisibleAnimated(true)
                        findViewById<HTextView>(ViewIds.topFriendsTitleTextView).setVisibleAnimated(true)
                        findViewById<RecyclerView>(ViewIds.friendsRecyclerView).setVisibleAnimated(true)
                        findViewById<HTextView>(ViewIds.friendsCountTextView).text = numTotalFriends.toString()

                        // Top Friends
                        user?.let {

                                // The list is trimmed or null-padded to exactly five entries so
                                // the grid always gets five slots; e.g. 7 ids lose the last 2, and
                                // 3 ids gain 2 nulls.
                                val topFriends = user.topFriendIds

                                if (topFriends.size > 5)
                                        // subList returns a view, so clearing it removes those
                                        // entries from the list topFriends refers to.
                                        topFriends.subList(5, topFriends.size).clear()

                                else if (topFriends.size < 5) {
                                        var i = topFriends.size
                                        while (i < 5) {
                                                topFriends.add(null)
                                                ++i
                                        }
                                }

                                // also runs whether or not the items were set, but adapter is
                                // non-null here because bindUser created it above.
                                adapter?.apply { items = topFriends }.also {

                                        adapter?.let {

                                                val adapterM = it

                                                // The click action is attached only when the adapter
                                                // reports items; otherwise this bind sets no action
                                                // on friendsClickView.
                                                if (adapterM.items.size > 0) {

                                                        findViewById<View>(ViewIds.friendsClickView).setOnClickAction {

                                                                listener?.onFriendsTapped()
                                                                this.context.startActivity(NewFriendsFollowersActivity.createIntent(this.context, user.userId, 0))
                                                        }
                                                }
                                        }
                                }
                                }
                        }

        }

        class FriendsSpacingDecoration(private val spacing : Int) : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Every item gets the same spacing on all four sides, so neighbours sit
                        // twice that apart; e.g. 8px gives a 16px gap.
                        outRect.set(spacing, spacing, spacing, spacing)
                }
        }

        /**
         * Implemented by the host to react to taps on the card; it is called through listener.
         */
        interface FriendsHeaderListener {
                fun onFriendsTapped()
        }
        }
