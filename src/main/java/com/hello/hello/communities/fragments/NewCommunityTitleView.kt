/*
 * Displays a title row for a community section, with inbox, invite and edit icons. Each public
 * method sets the title text and then chooses the visibility of each icon from membership and
 * leader flags.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class NewCommunityTitleView : RelativeLayout {
    /**
     * Sets full-width, wrap-content layout params and inflates the title layout into this view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        LayoutInflater.from(context).inflate(R.layout.new_community_title_view, this)
    }

    /**
     * For a non-member, only the text changes and every view keeps its visibility. A member who is
     * not a leader gets the invite icon and an INVISIBLE title.
     */
    fun showMyCommunityTitle(isMember: Boolean, isLeader: Boolean, shouldTakeSpace: Boolean = false) {
        findViewById<HTextView>(R.id.CommunityTitle).setText(R.string.common_my_community)
        if (isMember && isLeader) {
            findViewById<HImageView>(R.id.CommunityInbox).visibility = VISIBLE
            findViewById<HImageView>(R.id.CommunityInvite).visibility = VISIBLE
            findViewById<HImageView>(R.id.CommunityEdit).visibility = GONE
            findViewById<HTextView>(R.id.CommunityTitle).visibility = VISIBLE
        } else if (isMember && !isLeader) {
            findViewById<HImageView>(R.id.CommunityInbox).visibility = GONE
            findViewById<HImageView>(R.id.CommunityInvite).visibility = VISIBLE
            // INVISIBLE keeps the edit icon's space in the layout, while GONE removes it.
            if (shouldTakeSpace) {
                findViewById<HImageView>(R.id.CommunityEdit).visibility = INVISIBLE
            } else {
                findViewById<HImageView>(R.id.CommunityEdit).visibility = GONE
            }
            findViewById<HTextView>(R.id.CommunityTitle).visibility = INVISIBLE
        }
    }

    /**
     * Edit stays hidden in every branch. With neither flag set, only the text changes.
     */
    fun showTopCommunityTitle(isMember: Boolean, isLeader: Boolean) {
        findViewById<HTextView>(R.id.CommunityTitle).setText(R.string.common_top_community)
        if (isMember && isLeader) {
            findViewById<HImageView>(R.id.CommunityInbox).visibility = VISIBLE
            findViewById<HImageView>(R.id.CommunityInvite).visibility = VISIBLE
            findViewById<HImageView>(R.id.CommunityEdit).visibility = GONE
            findViewById<HTextView>(R.id.CommunityTitle).visibility = VISIBLE
        } else if (isMember && !isLeader) {
            findViewById<HImageView>(R.id.CommunityInbox).visibility = GONE
            findViewById<HImageView>(R.id.CommunityInvite).visibility = VISIBLE
            findViewById<HImageView>(R.id.CommunityEdit).visibility = GONE
            findViewById<HTextView>(R.id.CommunityTitle).visibility = VISIBLE
        } else if (!isMember && isLeader) {
            findViewById<HImageView>(R.id.CommunityInbox).visibility = GONE
            findViewById<HImageView>(R.id.CommunityInvite).visibility = GONE
            findViewById<HImageView>(R.id.CommunityEdit).visibility = GONE
            findViewById<HTextView>(R.id.CommunityTitle).visibility = VISIBLE
        }
    }

    /**
     * Hides all three icons and shows the title in the given color.
     */
    fun setOtherCommunitiesTitle(textColor: Int) {
        findViewById<HTextView>(R.id.CommunityTitle).setText(R.string.other_communities_title)
        findViewById<HTextView>(R.id.CommunityTitle).setTextColor(textColor)
        findViewById<HImageView>(R.id.CommunityInbox).visibility = GONE
        findViewById<HImageView>(R.id.CommunityInvite).visibility = GONE
        findViewById<HImageView>(R.id.CommunityEdit).visibility = GONE
        findViewById<HTextView>(R.id.CommunityTitle).visibility = VISIBLE
    }
}
