/*
 * Screen that shows the user's social karma. onCreate sets the layout and title and shows the
 * overall interaction score. It then fills seven stat views with counts read from the shared
 * UserDataManager instance. Each stat is packed into a SocialKarmaItem with its label, icon and
 * colour resources, and handed to its matching NewSpreadKarmaView. The views are looked up with
 * findViewById, so setContentView must run before populateKarmaViews.
 */
package com.hello.hello.milestones.my_karma

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.NewSpreadKarmaView
import com.hello.hello.service.UserDataManager

class MySocialKarmaActivity : BaseActivity() {

    companion object {
        private val TAG = MyKarmaActivity::class.java.simpleName

        /**
         * Builds the launch intent and attaches the fade-in-from-right animation to it through
         * putInIntent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MySocialKarmaActivity::class.java)
                    .also { ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(it) }
        }
    }

    /**
     * Fetched once when the activity object is created. The score and every count are read from it
     * only in onCreate, so they show its values at that moment and nothing here refreshes them.
     */
    private val karmaService = UserDataManager.getInstance()

    /**
     * Populates the karma views with the counts of the user's social activity
     */
    private fun populateKarmaViews() {
        // create view data
        val viewsVisitors = SocialKarmaItem(karmaService.numUniqueVisitors, R.string.hn_aura_social_visitors_your_profile, R.drawable.milestone_icon_profile_visit, R.color.hMilestoneJotsCreated)
        val viewsJotHearts = SocialKarmaItem(karmaService.numJotHeartsReceived, R.string.hn_aura_social_jot_hearts_received, R.drawable.milestone_icon_jot_heart, R.color.hMilestoneJotsHearted)
        val viewsJotComments = SocialKarmaItem(karmaService.numJotCommentsReceived, R.string.hn_aura_social_jot_comments_received, R.drawable.milestone_icon_comment, R.color.hMilestoneCommentsCreated)
        val viewsJotCommentHearts = SocialKarmaItem(karmaService.numJotCommentHeartsReceived, R.string.hn_aura_social_jot_comment_hearts_received, R.drawable.milestone_icon_comment_heart, R.color.hMilestoneCommentsHearted)
        val viewsUserHearts = SocialKarmaItem(karmaService.numProfileHeartsReceived, R.string.hn_aura_social_user_hearts_received, R.drawable.milestone_icon_profile_heart, R.color.hMilestoneUsersHearted)
        val viewsGifts = SocialKarmaItem(karmaService.numGiftsReceived, R.string.hn_aura_social_user_gifts_received, R.drawable.milestone_icon_gift, R.color.hMilestoneGiftsSent)
        // Two counters are summed into one row. For example, 3 accepted invitations and 2 accepted
        // outgoing friend requests show as 5.
        val viewsInvites = SocialKarmaItem(karmaService.numInvitationsAccepted + karmaService.numOutgoingFriendsAccepted, R.string.hn_aura_social_invites_requests_accepted, R.drawable.milestone_icon_friends_invites, R.color.hMilestoneDailyLogin)

        // Each view id is paired with exactly one item, so swapping ids would show a count under
        // the wrong label and icon.
        findViewById<NewSpreadKarmaView>(ViewIds.visitorsKarmaView).setViewData(viewsVisitors)
        findViewById<NewSpreadKarmaView>(ViewIds.jotHeartsKarmaView).setViewData(viewsJotHearts)
        findViewById<NewSpreadKarmaView>(ViewIds.jotCommentsKarmaView).setViewData(viewsJotComments)
        findViewById<NewSpreadKarmaView>(ViewIds.jotCommentHeartsKarmaView).setViewData(viewsJotCommentHearts)
        findViewById<NewSpreadKarmaView>(ViewIds.userHeartsKarmaView).setViewData(viewsUserHearts)
        findViewById<NewSpreadKarmaView>(ViewIds.giftsKarmaView).setViewData(viewsGifts)
        findViewById<NewSpreadKarmaView>(ViewIds.invitesKarmaView).setViewData(viewsInvites)
    }

    /**
     * Android lifecycle method, should never be called explicitly. For more information see [Activity.onCreate]
     *
     * @param savedInstanceState The bundle with the state of the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load layout and set the title.
        setContentView(R.layout.my_social_karma_activity)

        setActionBarTitle(R.string.hn_aura_social_karma, true)

        // Only the score goes through CommonHelpers.formatThousands; the per-stat counts are
        // passed to their views as raw ints.
        findViewById<HTextView>(ViewIds.interactionScoreTextView).text = CommonHelpers.formatThousands(karmaService.interactionScore)
        populateKarmaViews()
    }

    /**
     * Display data for one stat row: the count, a string resource for its label, and optional
     * drawable and colour resources. Every row built on this screen supplies all four.
     */
    data class SocialKarmaItem(
            val count: Int,
            @StringRes val textResId: Int,
            @DrawableRes val iconId: Int?,
            @ColorRes val color: Int?
    )
}
