package com.hello.hello.communities.community_folio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.communities.fragments.CommunityInviteFriendsFragment
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RCommunity

/**
 * The "invite friends" button of a community's headers: a tap opens the friend picker of the bound
 * community on top of the current screen.
 */
class NewCommunityInviteFriendsButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var communityId: String? = null
    private var fromFolio: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.new_community_invite_friends_button_view, this)
        // Does nothing until bindCommunity has stored a community.
        setOnClickAction {
            communityId?.let {
                (context as BaseActivity).startFragment(CommunityInviteFriendsFragment.newInstance(it, fromFolio))
            }
        }
    }

    /**
     * @param fromFolio whether the picker is opened from the community folio's members header
     */
    fun bindCommunity(community: RCommunity, fromFolio: Boolean) {
        communityId = community.communityId
        this.fromFolio = fromFolio
    }
}
