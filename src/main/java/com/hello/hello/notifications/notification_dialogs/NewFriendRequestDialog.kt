/*
 * Shows an incoming friend request for one user, with accept, ignore, follow, visit-profile and
 * close controls. Each control forwards its click to FriendRequestListener and does no work
 * itself, so the host decides what happens. The host can swap the accept box for a loading
 * indicator and back, and can enable or disable the buttons while a request is in flight.
 * setViewData, called with either an id or a user, binds the user cell and sets the follow
 * button's label and state.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class NewFriendRequestDialog : HFrameLayout {

    companion object

    interface FriendRequestListener {
        fun onAcceptRequest(dialog: NewFriendRequestDialog)
        fun onIgnoreRequest(dialog: NewFriendRequestDialog)
        fun onFollowUser(dialog: NewFriendRequestDialog)
        fun onVisitProfile(dialog: NewFriendRequestDialog)
        fun onClose(dialog: NewFriendRequestDialog)
    }

    var followUserBox: View
    var acceptRequestBox: View
    var ignoreRequestBox: View
    var visitProfileBox: View
    var closeButton: View
    var acceptIndicator: HLoadingIndicator
    /**
     * Holds the user from the last setViewData call. It is null when that call got no user.
     */
    var user: RUser? = null
    var listener: FriendRequestListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.new_friend_request_dialog_view, this)
        followUserBox = findViewById(R.id.followUserView)
        acceptRequestBox = findViewById(R.id.acceptRequestBox)
        ignoreRequestBox = findViewById(R.id.ignoreRequestBox)
        visitProfileBox = findViewById(R.id.visitProfileBox)
        closeButton = findViewById(R.id.closeButton)
        acceptIndicator = findViewById(R.id.acceptIndicator)

        ViewClickUtils.setOnClickAction(acceptRequestBox) { listener?.onAcceptRequest(this) }
        ViewClickUtils.setOnClickAction(ignoreRequestBox) { listener?.onIgnoreRequest(this) }
        ViewClickUtils.setOnClickAction(followUserBox) { listener?.onFollowUser(this) }
        ViewClickUtils.setOnClickAction(visitProfileBox) { listener?.onVisitProfile(this) }
        ViewClickUtils.setOnClickAction(closeButton) { listener?.onClose(this) }
    }

    fun showAcceptRequestBox() {
        acceptIndicator.visibility = GONE
        acceptRequestBox.visibility = VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the accept box's space, so the indicator replaces it
     * without shifting the layout. showAcceptRequestBox reverses this.
     */
    fun showAcceptLoading() {
        acceptIndicator.visibility = VISIBLE
        acceptRequestBox.visibility = INVISIBLE
    }

    /**
     * Only these four controls are switched; visitProfileBox is not included.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        closeButton.isEnabled = enabled
        acceptRequestBox.isEnabled = enabled
        ignoreRequestBox.isEnabled = enabled
        followUserBox.isEnabled = enabled
    }

    fun setViewData(userId: String) {
        // Looks the user up by primary key in the current thread's Realm and then shares the RUser
        // overload.
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
        setViewData(user)
    }

    fun setViewData(user: RUser?) {
        this.user = user
        // A null user clears the stored user but leaves the views showing whatever they held
        // before.
        if (user == null) return
        val cell= findViewById<NewUserCell>(R.id.new_user_cell)
        // The cell is used only for display here: profile clicks, its base and its right button
        // are all turned off.
        cell.disableProfileClick()
        cell.showBase(false)
        cell.enableRightButton(false)
        cell.bindUser(user, UserDataManager.getInstance().personaIdList)
        // This is the same view as followUserBox (both use R.id.followUserView), now typed as
        // HButton so its text can be set.
        val followButton = findViewById<HButton>(R.id.followUserView)
        followButton.setText(if(user.isFollowedByMe) R.string.common_following else R.string.common_follow)


        // A user already followed gets a disabled button in the disabled theme color; this branch
        // never re-enables it.
        if(user.isFollowedByMe){
            followButton.isEnabled=false
            followButton.setTextColor(ThemeColor.DISABLED.getColor(context))
        }
    }
}
