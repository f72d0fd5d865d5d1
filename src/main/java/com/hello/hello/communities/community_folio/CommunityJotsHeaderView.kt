/*
 * Header that shows a community's jot count and a new-content badge, inflated from
 * community_jots_header_view when the view is constructed. setViewData is the entry point: a
 * non-null community updates both the count text and the badge, and null leaves both unchanged.
 */
package com.hello.hello.communities.community_folio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HNewBadge
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.UserDataManager

class CommunityJotsHeaderView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * A zero count hides the text. Otherwise MALE users get the default header string and every
     * other gender the female variant, filled in with the compact-formatted count.
     */
    private fun setJotsNum(community: RCommunity) {
        val num = community.numJots.toInt()
        if (num == 0) {
            findViewById<HTextView>(ViewIds.jotsCountText).visibility = View.GONE
            return
        }

        findViewById<HTextView>(ViewIds.jotsCountText).visibility = View.VISIBLE

        val jotsHeaderStringId = if(UserDataManager.getInstance().gender == Gender.MALE) R.string.community_jots_header else R.string.community_jots_header_female
        findViewById<HTextView>(ViewIds.jotsCountText).text = String.format(this.resources.getString(jotsHeaderStringId), CommonHelpers.formatCompactNumber(num))
    }

    private fun setNewJotsIndicator(community: RCommunity) {
        // The badge needs both unread content and a positive count, so zero jots hides it even
        // when unread content is reported.
        if (community.hasUnreadJotsContent() && community.numJots > 0) {
            findViewById<HNewBadge>(ViewIds.newJotsBadge).visibility = View.VISIBLE
        } else {
            findViewById<HNewBadge>(ViewIds.newJotsBadge).visibility = View.GONE
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.community_jots_header_view, this)
    }

    fun setViewData(community: RCommunity?) {
        if (community != null) {
            setJotsNum(community)
            setNewJotsIndicator(community)
        }
    }

    companion object {

        private val TAG = CommunityJotsHeaderView::class.java.simpleName
    }
}
