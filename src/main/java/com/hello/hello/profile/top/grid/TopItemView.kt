/*
 * Renders one grid cell that shows either a user's profile picture or a gift image, hiding
 * whichever of its two child views is not in use. Friend data is read from the current Realm. If
 * the user is missing or needs a sync, a UserInfoTask fetch runs first, and its callback draws the
 * user only if the cell is still bound to that id. Gift data is looked up by id and loaded into
 * the image view. A fixed icon is shown for negative ids, and a cleared image for empty slots.
 */
package com.hello.hello.profile.top.grid

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat

import com.hello.application.R
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.userinfo.UserInfoTask

class TopItemView(context: Context) : RelativeLayout(context) {
    /**
     * The id this cell was last bound to. RecyclerView reuses cells, so the async fetch callback
     * compares against this value to drop results for an earlier id.
     */
    private var boundUserId: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.new_profile_grid_preview_view, this)
    }

    fun setTopFriendViewData(userObjectId: String?) {
        findViewById<HImageView>(R.id.previewImageView).visibility = GONE
        findViewById<ProfileImageView>(R.id.previewProfileView).visibility = VISIBLE
        // Set before the early return, so a pending fetch for a previous id is ignored even when
        // the new id is null or empty.
        boundUserId = userObjectId

        if(  userObjectId == null || userObjectId.isEmpty() ) {
            return
        }

        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userObjectId)
        // A cached user is drawn at once only when requiresSync(false) reports no sync is needed;
        // otherwise the data is fetched first.
        if (user != null && !user.requiresSync(false)) {
            setProfileView(user)
        } else {
            UserInfoTask(userObjectId).setFullData(false).fetch().then{
                // Example: the cell is bound to A and a fetch starts, then the cell is reused for
                // B. When A's fetch finishes, boundUserId is B, so A is not drawn over B.
                if (boundUserId == userObjectId) showUserAfterSync(userObjectId, this, it)
            }
        }
    }

    private fun setProfileView(user: RUser ) {
        // Blocking in either direction shows the blocked icon with a disabled tint and turns off
        // touch and navigation. The else branch turns them back on and clears the tint, which a
        // reused cell needs.
        if (user.isBlockedByMe() || user.isBlockingMe()) {
            findViewById<ProfileImageView>(R.id.previewProfileView).disableNavigation()
            findViewById<ProfileImageView>(R.id.previewProfileView).disableTouch()
            findViewById<ProfileImageView>(R.id.previewProfileView).setImageResource(R.drawable.vector_blocked_profile)
            findViewById<ProfileImageView>(R.id.previewProfileView).setTintColor(ThemeColor.DISABLED.getColor(context));
        } else {
            findViewById<ProfileImageView>(R.id.previewProfileView).enableNavigation()
            findViewById<ProfileImageView>(R.id.previewProfileView).enableTouch()
            findViewById<ProfileImageView>(R.id.previewProfileView).setTintColor(resources.getColor(R.color.transparent));
            findViewById<ProfileImageView>(R.id.previewProfileView).bindUser(user)
        }
    }

    fun setTopGiftViewData(giftId: Int?) {
        findViewById<HImageView>(R.id.previewImageView).visibility = VISIBLE
        findViewById<ProfileImageView>(R.id.previewProfileView).visibility = GONE;

        // 999999 marks an empty slot
        if(  giftId == null || giftId == 999999) {
            findViewById<HImageView>(R.id.previewImageView).setImageDrawable(null)
            return
        }

        // Any negative id shows the new-gift icon instead of a stored gift image.
        if( giftId == -1 || giftId < 0 ) {
            findViewById<HImageView>(R.id.previewImageView).setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ico_newgift, null))
        } else {
            val gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, giftId)

            if( gift == null ) {
                return
            }

            ContentImageLoader.forView(findViewById<HImageView>(R.id.previewImageView))
                    .setScaleType(ImageDensity._1X)
                    .loadImageWithBackground(gift.filename);
        }
    }

    companion object {
        private val TAG = TopItemView::class.java.simpleName

        // Shows the profile once the user has been synced
        private fun showUserAfterSync(userObjectId: String, topItemView: TopItemView, void: Void?) {
                // Looks the user up again after the fetch; if the user is still not found, the
                // cell is left unchanged.
                RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userObjectId)?.let { user -> topItemView.setProfileView(user) }
        }
    }
}
