package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.hello.application.R
import kotlinx.android.synthetic.main.new_community_title_view.view.*

class CommunityTitleView2 : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The view sets its own params to full width and wrapped height, and inflates its layout
        // directly into itself.
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        LayoutInflater.from(context).inflate(R.layout.new_community_title_view, this)
    }

    // Only member combinations change visibilities; a non-member leaves every view as it was
    // before the call.
    fun showMyCommunityTitle(isMember: Boolean, isLeader: Boolean, shouldTakeSpace: Boolean = false) {
        CommunityTitle.setText(R.string.common_my_community)
        if (isMember && isLeader) {
            CommunityInbox.visibility = VISIBLE
            CommunityInvite.visibility = VISIBLE
            CommunityEdit.visibility = GONE
            CommunityTitle.visibility = VISIBLE
        } else if (isMember && !isLeader) {
            CommunityInbox.visibility = GONE
            CommunityInvite.visibility = VISIBLE
            if (shouldTakeSpace) {
                // INVISIBLE keeps the edit icon's space, so the row lines up with rows that show
                // it; GONE collapses it.
                CommunityEdit.visibility = INVISIBLE
            } else {
                CommunityEdit.visibility = GONE
            }
            // The title is hidden but still takes space, so the icons keep their position.
            CommunityTitle.visibility = INVISIBLE
        }
    }

    // A user who is neither member nor leader leaves all visibilities unchanged.
    fun showTopCommunityTitle(isMember: Boolean, isLeader: Boolean) {
        CommunityTitle.setText(R.string.common_top_community)
        if (isMember && isLeader) {
            CommunityInbox.visibility = VISIBLE
            CommunityInvite.visibility = VISIBLE
            CommunityEdit.visibility = GONE
            CommunityTitle.visibility = VISIBLE
        } else if (isMember && !isLeader) {
            CommunityInbox.visibility = GONE
            CommunityInvite.visibility = VISIBLE
            CommunityEdit.visibility = GONE
            CommunityTitle.visibility = VISIBLE
        } else if (!isMember && isLeader) {
            // A leader who is not a member sees only the title, with no inbox, invite or edit
            // icon.
            CommunityInbox.visibility = GONE
            CommunityInvite.visibility = GONE
            CommunityEdit.visibility = GONE
            CommunityTitle.visibility = VISIBLE
        }
    }

    fun setOtherCommunitiesTitle(textColor: Int) {
        // This title hides every action icon, whatever the membership.
        CommunityTitle.setText(R.string.other_communities_title)
        CommunityTitle.setTextColor(textColor)
        CommunityInbox.visibility = GONE
        CommunityInvite.visibility = GONE
        CommunityEdit.visibility = GONE
        CommunityTitle.visibility = VISIBLE
    }
}
