/*
 * The invitee's id arrives in the intent that createIntent builds and is held in userId for the
 * whole screen. showCommunities reads communities again from the current Realm and redraws the
 * grid, once on creation and again when the server sync finishes; the adapter reads that list by
 * position. Each bound cell carries its community's id into onCommunityChosen, and the dialog's
 * listener hands that id to invite.
 */
package com.hello.hello.communities.choose_community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync

/**
 * Picks one of the current user's communities to invite another user to. A tap on a community
 * asks for confirmation in a [CommunityInviteDialog]; the invite is then sent and the picker
 * closes with RESULT_OK.
 */
class ChooseCommunityActivity : BaseActivity() {

    /**
     * Null when the intent carried no id; invite then sends nothing.
     */
    private var userId: String? = null
    private var communities: List<RCommunity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_community_activity)
        setActionBarTitle(R.string.common_invite_to_community)

        userId = intent.getStringExtra(EXTRA_USER_ID)

        findViewById<RecyclerView>(R.id.chooseCommunityList).apply {
            layoutManager = GridLayoutManager(this@ChooseCommunityActivity, 2)
            // communityAdapter is a property, so it is already built when onCreate runs, even
            // though it is declared further down.
            adapter = communityAdapter
        }

        // The sync below asks for the current user's communities, not the invitee's; userId only
        // matters for the invite.
        showCommunities()
        // The stored list shows at once; the server's list replaces it when it arrives.
        CommunitySync.listAllUserCommunities(UserDataManager.getInstance().userId)
            .whenDone { _, _ ->
                if (!isFinishing) {
                    // Success or failure, the stored list is read again, so a failed sync leaves
                    // the earlier list in place.
                    showCommunities()
                }
            }
    }

    private fun showCommunities() {
        communities = RealmQueries.createForCurrentRealm().findCommunities(null, 0, false)
        communityAdapter.notifyDataSetChanged()
        // The progress bar goes away on the first, stored read, before the sync answers; the empty
        // text can show then and disappear once the server list arrives.
        findViewById<ProgressBar>(R.id.chooseCommunityProgress).visibility = View.GONE
        findViewById<HTextView>(R.id.chooseCommunityEmptyText).visibility =
            if (communities.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onCommunityChosen(communityId: String) {
        val dialog = CommunityInviteDialog.newInstance(userId, communityId, EntryPoint.CHOOSE_COMMUNITY_ACTIVITY)
        dialog.inviteListener = object : CommunityInviteDialog.InviteListener {
            override fun onInvite() {
                invite(communityId)
            }
        }
        dialog.show(supportFragmentManager, CommunityInviteDialog.TAG)
    }

    private fun invite(communityId: String) {
        val inviteeId = userId ?: return
        CommunitySync.inviteFriend(communityId, inviteeId)
            .whenDone { _, error ->
                if (error != null) {
                    CommonHelpers.showToastResDefault(this, R.string.toast_friend_invite_error, Toast.LENGTH_SHORT)
                } else {
                    // The invitee is looked up only to name them in the toast; if they are not
                    // stored, the name part is empty.
                    val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, inviteeId)
                    CommonHelpers.showToast(this, getString(R.string.friend_invite_success_formatted, user?.getFirstName() ?: ""))
                    // The caller gets RESULT_OK only on success; after an error the screen stays
                    // open so another community can be picked.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
    }

    private val communityAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(CommunityCell(this@ChooseCommunityActivity, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as CommunityCell
            val community = communities[position]
            cell.bindCommunity(community, ScreenDestination.JOINED_COMMUNITIES, 0, 0)
            val communityId = community.communityId
            // The listener is set again on each bind, so a recycled cell opens the dialog for the
            // community it shows now.
            cell.setOnClickListener { onCommunityChosen(communityId) }
        }

        override fun getItemCount(): Int = communities.size
    }

    companion object {

        private const val EXTRA_USER_ID = "user_id"

        /**
         * @param userId the user to invite
         */
        @JvmStatic
        fun createIntent(context: Context, userId: String?): Intent {
            val intent = Intent(context, ChooseCommunityActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }
}
