/*
 * A frame layout that shows one profile picture standing for a list of users, with a count badge,
 * and opens a pager of their profile cards when the picture is tapped. bindUser stores the id
 * list, picks which user to show, sets the badge and loads that user's image. The click listener
 * set in init reads the stored list, so taps before bindUser, or with an empty list, do nothing.
 */
package com.hello.hello.milestones.level_map.graphic_level_map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.friends.friend_card.NewProfileCardPagerActivity
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.views.CountView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class LevelMapUserThumbnail(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var userIds: List<String>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.graphic_level_map_user_thumbnail, this)
        findViewById<HImageView>(R.id.user_thumbnail).setOnClickListener { onThumbnailClicked(context, it) }
    }

    constructor(context: Context) : this(context, null)

    private fun onThumbnailClicked(context: Context, view: View) {
        if (userIds?.isNotEmpty() == true) {
            // The pager gets the whole list and starts at index 0, whichever user is shown.
            val intent = NewProfileCardPagerActivity.newIntentForList(context, userIds!!, 0)
            context.startActivity(intent)
        }
    }

    fun bindUser(targetId: String, userIds: List<String>, count: Int) {
        this.userIds = userIds
        // Order of preference: the current user if listed, then targetId if listed, then the loop
        // below over the list.
        val user = when {
            userIds.contains(UserDataManager.getInstance().userId) -> RealmQueries.withMainRealm().findCurrentUser()
            userIds.isNotEmpty() && userIds.contains(targetId) -> RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, targetId)
            else -> {
                // Stops at the first known user; otherwise keeps the last lookup.
                var found: RUser? = null
                for (userId in userIds) {
                    found = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)
                    if (found != null && !found.isUnknown) break
                }
                found
            }
        }

        // With no user found, the badge, clipping and image keep whatever they showed before.
        if (user != null) {
            // Counts below 2 are passed as 0, e.g. 1 becomes 0 while 2 stays 2.
            findViewById<CountView>(R.id.count)!!.setCount(if (count < 2) 0 else count)
            setClipChildren(false)

            GlideImageLoader.forView(findViewById<HImageView>(R.id.user_thumbnail))
                    .setPlaceholderResId(R.drawable.vector_placeholder_profile)
                    .loadProfileImage(user.profileImageId)
        }
    }
}
