/*
 * Shows one user in a row of the blocked-users list, with either an unblock button or a label
 * saying the user is no longer blocked. setViewData stores the user and binds at once, or first
 * fetches fresh user info when requiresSync(false) says the local copy is incomplete. After the
 * fetch, the row is rebound from the current Realm, but only if the cell still shows that same
 * user. Tapping the button passes the bound user's id to the registered OnUnblockListener.
 */
package com.hello.hello.settings.subpages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries

class BlockedUserCell(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    companion object {
        private val tag = BlockedUserCell::class.java.simpleName
    }

    /**
     * Set only by setViewData, which must run before the button can be tapped; reading this
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var blockedUser: RUser

    var listener: OnUnblockListener? = null

    interface OnUnblockListener {
        fun onUnblock(userId: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.blocked_user_cell, this)
        // Reports the id of whichever user is bound at tap time; with no listener set, the tap
        // does nothing.
        ViewClickUtils.setOnClickAction(findViewById<HRoundedButton>(ViewIds.unblockButton)) {
            if (listener != null) {
                listener!!.onUnblock(blockedUser.userId)
            }
        }
    }

    private fun bindUser(blockedUser: RUser) {
        findViewById<ProfileImageView>(ViewIds.userCellProfileImage).bindUser(blockedUser)
        findViewById<HTextView>(ViewIds.userCellName).text = blockedUser.fullName
        findViewById<HTextView>(ViewIds.userCellLocation).text = RUser.createLocationString(blockedUser)
        // The button shows only while the user is still blocked by the current user; after an
        // unblock the label takes its place.
        if (blockedUser.isBlockedByMe) {
            findViewById<HTextView>(ViewIds.unblockedLabel).visibility = View.GONE
            findViewById<HRoundedButton>(ViewIds.unblockButton).visibility = View.VISIBLE
        } else {
            findViewById<HTextView>(ViewIds.unblockedLabel).visibility = View.VISIBLE
            findViewById<HRoundedButton>(ViewIds.unblockButton).visibility = View.GONE
        }
    }

    private fun loadAndBind(userId: String, cell: BlockedUserCell, v: Void?) {
        // Cells are recycled, so if setViewData was called with a different user before the fetch
        // finished, the result is dropped rather than shown on the wrong row.
        if (cell.blockedUser.userId != userId) return
        // Re-reads the user from the current Realm instead of using the object passed earlier, so
        // the fetched fields are displayed.
        cell.bindUser(RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)!!)
    }

    fun setViewData(blockedUser: RUser) {
        this.blockedUser = blockedUser

        // Checks to see if the user needs to be populated with more data from the server before proceeding.
        if (blockedUser.requiresSync(false)) {
            // The id is captured before the async call, so loadAndBind compares against the user
            // that was actually requested.
            val userId = blockedUser.userId
            UserInfoTask(userId)
                    .setFullData(false)
                    .fetch()
                    .onSuccess { v -> loadAndBind(userId, this, v) }
        }
        else {
            bindUser(blockedUser)
        }
    }

}
