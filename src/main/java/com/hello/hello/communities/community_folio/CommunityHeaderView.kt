package com.hello.hello.communities.community_folio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RCommunity

/**
 * The header of the community which displays data about the community.
 */
class CommunityHeaderView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Community currently shown by the header.
    private var community: RCommunity? = null

    init {
        // Full width and wrap-content height are set here, because the view is added in code as a
        // list footer, not from XML.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Inflating with this as root attaches the layout's children to this frame, which is what
        // makes the findViewById calls below work.
        LayoutInflater
            .from(context)
            .inflate(R.layout.new_community_members_header, this)
    }

    companion object {
        private val TAG = CommunityHeaderView::class.java.simpleName
    }

    /**
     * Show or hide the invite button.
     */
    private fun updateInviteButton() {
        // Does nothing until setViewData has stored a community.
        community?.let {
            // Display the invite friends button if the user is a member of the community.
            if (it.requesterIsMember()) {
                findViewById<NewCommunityInviteFriendsButtonView>(R.id.inviteFriendsButton).apply {
                    visibility = View.VISIBLE

                    bindCommunity(it, true)
                }
            } else {
                // Otherwise hide it and don't display an invite button.
                findViewById<NewCommunityInviteFriendsButtonView>(R.id.inviteFriendsButton).visibility = View.GONE
            }
        }
    }

    fun setViewData(community: RCommunity?) {
        // A null community is ignored, and whatever is already shown stays.
        if (community == null) return

        this.community = community

        val members = CommonHelpers.formatCompactNumber(community.numMembers.toInt())
        findViewById<HTextView>(R.id.memberCountText).text = members

        // If no relevant difference exists, hide the friend's label.
        if (community.numRequesterFriendsAmongstMembers == 0) {
            // With zero friends among the members, the label, icon and count are all hidden
            // together.
            findViewById<HTextView>(R.id.friendsLabel).visibility = View.GONE
            findViewById<HImageView>(R.id.friendsIcon).visibility = View.GONE
            findViewById<HTextView>(R.id.friendsCountText).visibility = View.GONE

        } else {
            val friends = community.numRequesterFriendsAmongstMembers.toString()
            findViewById<HTextView>(R.id.friendsCountText).text = friends
            findViewById<HTextView>(R.id.friendsLabel).visibility = View.VISIBLE
            findViewById<HImageView>(R.id.friendsIcon).visibility = View.VISIBLE
            findViewById<HTextView>(R.id.friendsCountText).visibility = View.VISIBLE
        }

        // Display the invite button.
        updateInviteButton()
    }
}
