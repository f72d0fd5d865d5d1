/*
 * A profile header view that shows how many communities a user has joined and up to two of their
 * top communities, with taps leading to a community list, a community page, a browse screen or an
 * invite flow. setProfile stores the user, the join count and whether the user is the current one,
 * then calls bindCommunities, which picks an empty-self, empty-other or populated layout. In the
 * populated case each top community is synced, and each completed sync adds to a shared list that
 * showCommunityCells redraws into two cells. bindCommunities returns at once until setProfile has
 * set a user.
 */
package com.hello.hello.profile.communityheader

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.communities.ListCommunitiesActivity
import com.hello.hello.communities.choose_community.ChooseCommunityActivity
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.main.ParentActivity
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.TopCommunitiesTask
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import app.builders.OptionsDialogBuilder
import java.util.ArrayList

class CommunitiesHeaderView constructor(context: Context,
                                        attrs: AttributeSet? = null,
                                        defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    // Companion
    companion object {
        private val TAG = CommunitiesHeaderView::class.java.simpleName
    }

    /**
     * Inflates the layout into this view and wires the click area, then hides the container until
     * a profile is bound.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.new_profile_communities_header_view, this)

        findViewById<View>(ViewIds.communitiesClickView).let {
            it.setOnClickAction { openCommunitiesList() }
        }
        findViewById<HRoundedFrameLayout>(ViewIds.communitiesContainerView).let {
            it.setVisibleAnimated(false)
        }
    }

    /**
     * For the current user with no joined communities this opens ParentActivity with arguments 2
     * and 1, the same target the empty self layout uses. Otherwise it lists the user's communities
     * with the stored listSource. It expects setProfile to have set user before any tap.
     */
    private fun openCommunitiesList() {
                if (isSelf) {
                    if (numCommunitiesJoined == 0) {
                        context.startActivity(ParentActivity.createIntent(context, 2, 1))
                    } else {
                        context.startActivity(ListCommunitiesActivity.newUserIntent(context, user!!.userId, listSource))
                    }
                } else {
                    context.startActivity(ListCommunitiesActivity.newUserIntent(context, user!!.userId, listSource))
                }
    }


    /**
     * Set in setProfile; chooses the branch in openCommunitiesList and the content source given to
     * each community cell.
     */
    private var isSelf: Boolean = false

    private var user: RUser? = null
    /**
     * Passed unchanged to ListCommunitiesActivity.
     */
    private var listSource: Int = 0

    /**
     * Copied from the profile in setProfile; 0 selects the empty layouts in bindCommunities.
     */
    private var numCommunitiesJoined: Int = 0

    /**
     * Used as the positive button of the adult-content dialog; the dialog and button index are
     * passed on but openSettings ignores them.
     */
    private val settingsClickListener = DialogInterface.OnClickListener { di, i -> openSettings(context, di, i) }


    /**
     * An adult community is blocked when adult content is not allowed, and a dialog offers the
     * content preferences instead. Otherwise the explore event is logged with the profile
     * top-communities source before the community page opens.
     */
    private fun openCommunity(community: RCommunity) {
        if (community.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
            OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                    .setMessage(R.string.common_adult_not_allowed_dialog_text)
                    .setPositiveButton(R.string.common_update_settings, settingsClickListener)
                    .setNegativeButton(R.string.common_cancel, null)
                    .show()
        } else {
            val communityId = community.communityId
            AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.PROFILE_TOP_COMMUNITIES)
            context.startActivity(CommunityFolioActivity.createIntent(context, community.communityId))
        }
    }

    private fun openSettings(context: Context, di: DialogInterface, i: Int) {
        context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
    }

    /**
     * Sets up the shared parts first (click action, divider, large count font, next arrow), then
     * the join count decides the layout. Because a view can be rebound, each branch sets the
     * visibility of the parts it uses.
     */
    private fun bindCommunities() {
        val user = this.user ?: return
        findViewById<View>(ViewIds.communitiesClickView).setOnClickAction { openCommunitiesList() }
        findViewById<HTextView>(ViewIds.divider).let {
            it.setVisibleAnimated(true)
        }
        findViewById<HTextView>(ViewIds.communitiesCountTextView).let {
            it.setFontSize(FontSize.LARGE)
        }

        findViewById<HImageView>(ViewIds.nextButton).let {
            it.setVisibleAnimated(true)
        }

        // No joined communities: the container and empty description are shown, and the divider is
        // hidden again.
        if (numCommunitiesJoined == 0) {
            findViewById<HRoundedFrameLayout>(ViewIds.communitiesContainerView).let {
                it.setVisibleAnimated(true)
            }
            findViewById<HTextView>(ViewIds.communitiesEmptyDescription).let {
                it.setVisibleAnimated(true)
            }
            findViewById<HTextView>(ViewIds.divider).let {
                it.setVisibleAnimated(false)
            }
            // Own profile: the count label becomes a small browse label with the browse icon and
            // no next arrow, and both the description and the label open ParentActivity with 2 and
            // 1.
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                findViewById<HTextView>(ViewIds.communitiesEmptyDescription).text = CommonHelpers.styleDelimitedText(resources.getString(R.string.profile_communities_empty_self_description))

                findViewById<HTextView>(ViewIds.communitiesCountTextView).text = resources.getString(R.string.communities_browse)
                findViewById<HTextView>(ViewIds.communitiesCountTextView).setFontSize(FontSize.SMALL)
                findViewById<HImageView>(ViewIds.browseIcon).visibility = View.VISIBLE

                findViewById<HImageView>(ViewIds.nextButton).let {
                    it.setVisibleAnimated(false)
                }


                findViewById<HTextView>(ViewIds.communitiesEmptyDescription).let {
                    it.setOnClickAction {
                        context.startActivity(ParentActivity.createIntent(context, 2, 1))
                    }
                }

                findViewById<HTextView>(ViewIds.communitiesCountTextView).let {
                    it.setOnClickAction {
                        context.startActivity(ParentActivity.createIntent(context, 2, 1))
                    }
                }
            } else {
                // Another user's profile: the female string is used only for Gender.FEMALE and the
                // male string for any other value, each formatted with the user's first name.
                findViewById<HTextView>(ViewIds.communitiesEmptyDescription).text = CommonHelpers.styleDelimitedText(String.format(resources.getString(if (user.gender == Gender.FEMALE) R.string.profile_communities_empty_other_description_female else R.string.profile_communities_empty_other_description_male), user.getFirstName()))

                findViewById<HTextView>(ViewIds.communitiesCountTextView).text = numCommunitiesJoined.toString()

                findViewById<HImageView>(ViewIds.browseIcon).visibility = View.GONE

                // Clears the click listener so the count area leads nowhere for another user with
                // no communities.
                findViewById<View>(ViewIds.communitiesClickView).let {
                    it.setOnClickListener(null)
                }

                // Starts the invite flow; the cast requires the view to sit in an Activity
                // context.
                findViewById<HTextView>(ViewIds.communitiesEmptyDescription).let {
                    it.setOnClickAction {
                        AppEvents.UserActionEvents.logUserInviteToCommunity(AppEvents.ScreenSource.PROFILE)
                        (context as Activity).startActivity(ChooseCommunityActivity.createIntent(context, user.getUserId()))
                    }
                }


            }

        } else {
            // At least one joined community: the browse icon is hidden and the container shown.
            findViewById<HImageView>(ViewIds.browseIcon).visibility = View.GONE

            findViewById<HRoundedFrameLayout>(ViewIds.communitiesContainerView).let {
                it.visibility = View.VISIBLE
            }
            // Only other users' profiles get the invite footer; on one's own profile it is hidden.
            if (!UserDataManager.getInstance().isCurrentUser(user)) {
                findViewById<HTextView>(ViewIds.communitiesOtherFooter).let {
                    it.visibility = View.VISIBLE
                    (it as TextView).text = CommonHelpers.styleDelimitedText(String.format(resources.getString(R.string.profile_communities_other_footer), user.getFirstName()))
                    it.setOnClickAction {
                        AppEvents.UserActionEvents.logUserInviteToCommunity(AppEvents.ScreenSource.PROFILE)
                        (context as Activity).startActivity(ChooseCommunityActivity.createIntent(context, user.getUserId()))
                    }
                }


            } else {
                findViewById<HTextView>(ViewIds.communitiesOtherFooter).let {
                    it.visibility = View.GONE
                }
            }
            findViewById<HTextView>(ViewIds.communitiesCountTextView).text = numCommunitiesJoined.toString()


            // Collect the top 2 communities
            val topCommunities = ArrayList<RCommunity>()
            // Each top id is synced and looked up in Realm in its own callback, so the list order
            // follows the order the callbacks run. A community is added only if it exists locally,
            // fewer than two are held, it is not already present, and it is on one's own profile,
            // not adult, or adult content is allowed. Example: viewing another user with adult
            // content off and ids [A(adult), B, C], callbacks in that order give [B, C].
            for (communityId in user.topCommunityIds) {
                // Attempt to synchronize the communities that need to be displayed.
                CommunitySync.syncCommunity(communityId, false)
                        .then { result ->
                            val community = RealmQueries.createForCurrentRealm()
                                    .findObjectByKey(RCommunity::class.java, communityId)
                            if (community != null) {
                                val isMe = UserDataManager.getInstance().isCurrentUser(user)
                                if ((isMe || !community.isAdult || UserDataManager.getInstance().isAllowAdultContent) && topCommunities.size < 2
                                        && topCommunities.none { it.communityId == community.communityId }) {
                                    topCommunities.add(community)
                                    // Redraws after every addition, so the first cell can appear
                                    // before the second sync finishes.
                                    showCommunityCells(topCommunities)

                                }
                            }
                        }
            }
            // On one's own profile with fewer than two top ids, the first joined community is also
            // synced so a second cell can be filled. Example: top ids [X] and joined ids [Y, ...]
            // give [X, Y] if both are found.
            if ((UserDataManager.getInstance().isCurrentUser(user) && user.topCommunityIds.size < 2) && user.communityIds.size > 0) {
                CommunitySync.syncCommunity(user.communityIds[0], false)
                        .then { result ->
                            val community = RealmQueries.createForCurrentRealm()
                                    .findObjectByKey(RCommunity::class.java, user.communityIds[0])

                            if (community != null) {
                                var toInsert = true
                                // Skips the community if it is already in the list, such as when
                                // it is also a top community.
                                for (com in topCommunities) if (com.communityId == community.communityId) toInsert = false
                                if (toInsert) {
                                    topCommunities.add(community)
                                    showCommunityCells(topCommunities)
                                }
                            }
                        }

            }
        }
    }

    /**
     * An empty list changes nothing. One community fills cell 1 and makes cell 2 INVISIBLE, which
     * keeps its space; two fill both. Member counts are hidden in both cells. The click actions
     * read the list by index when tapped.
     */
    private fun showCommunityCells(topCommunities: ArrayList<RCommunity>) {
        if (!topCommunities.isEmpty()) {
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell1).contentSource = (if (isSelf) ScreenDestination.PROFILE_SELF else ScreenDestination.PROFILE_OTHER)
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell1).setViewData(topCommunities[0])
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell1).setOnClickAction { openCommunity(topCommunities[0]) }
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell1).membersText.visibility = View.GONE
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell1).visibility = View.VISIBLE
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell2).visibility = View.INVISIBLE
        }
        if (topCommunities.size > 1) {
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell2).contentSource = (if (isSelf) ScreenDestination.PROFILE_SELF else ScreenDestination.PROFILE_OTHER)
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell2).setViewData(topCommunities[1])
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell2).setOnClickAction { openCommunity(topCommunities[1]) }
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell2).membersText.visibility = View.GONE
            findViewById<CommunityCell>(ViewIds.communities_folio_view_community_cell2).visibility = View.VISIBLE
        }
    }

    /**
     * A null profile only hides the container; the previous user and count stay stored.
     */
    fun setProfile(profile: RUser?, listSource: Int) {

        this.listSource = listSource

        if (profile == null) {
            findViewById<HRoundedFrameLayout>(ViewIds.communitiesContainerView).let {
                it.setVisibleAnimated(false)
            }
        } else {
            // Only when rebinding the same user is a fresh top-communities fetch made, and its
            // completion rebinds whether or not it reports an error. bindCommunities still runs at
            // once with the stored data, so for the same user it runs twice.
            if (this.user?.userId == profile.userId) {
                TopCommunitiesTask(profile.userId).fetch()
                        .onComplete { result, e -> bindCommunities() }
            }
            this.user = profile
            this.numCommunitiesJoined = profile.numCommunitiesJoined

            this.isSelf = UserDataManager.getInstance().isCurrentUser(profile)
            bindCommunities()
        }
    }
}
