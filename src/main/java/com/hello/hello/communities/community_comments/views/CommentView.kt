/*
 * Base row view for a community comment. It holds the comment, its ids and the hosting activity,
 * and turns clicks into actions: zooming the comment image, opening the poster's profile, showing
 * badge, options or reception-card dialogs, and adding or removing a heart through CommunitySync.
 * setViewData fills the comment and ids from an RComment, and the setters can change them one at a
 * time. The public click entry points return false only when commentId is null or empty, and
 * otherwise delegate to private helpers. Zooming an image and changing hearts need setActivity to
 * have been called first. A single dialog field tracks the latest badge or reception-card dialog
 * so that close actions can dismiss it.
 */
package com.hello.hello.communities.community_comments.views

import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.JotContentType
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.ReceptionCardView
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import app.builders.OptionsDialogBuilder

abstract class CommentView : RelativeLayout {

    /**
     * Corner radii and paddings are read once from dimension resources when the view is built, for
     * subclasses to use when styling rows.
     */
    protected val largeRadius = resources.getDimensionPixelSize(R.dimen.radius_larger)
    protected val mediumRadius = resources.getDimensionPixelSize(R.dimen.radius_medium_large)
    protected val smallRadius = resources.getDimensionPixelSize(R.dimen.radius_small)


    protected val largePadding = resources.getDimensionPixelSize(R.dimen.spacing_really_large)
    protected val mediumPadding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
    protected val smallPadding = resources.getDimensionPixelSize(R.dimen.spacing_medium_small)

    /**
     * Set by setViewData; the image, menu and heart actions read it and skip their work while it
     * is null.
     */
    var comment: RComment? = null
    /**
     * The elapsedRealtime of the last image click, which openImage uses to throttle repeated taps.
     */
    private var lastClickTime: Long = 0

    /**
     * Used as the positive button of the adult-content warning, and opens the content preferences
     * page.
     */
    private val settingsClickListener = DialogInterface.OnClickListener { di, i -> openSettings(context, di, i) }

    /** The comment id for this view **/
    private var commentId: String? = null

    /** The user ID of the user related to this view **/
    private var userId: String? = null

    /** The communityId for this view **/
    private var communityId: String? = null

    /** The comment type for this view **/
    private var commentType: JotContentType? = null

    /**
     * Holds the most recent badge or reception-card dialog; it is replaced on each show and
     * dismissed by the badge listener or the card's close image.
     */
    private var dialog: AlertDialog? = null

    /** The activity associated with this list view item. */
    private var activity: BaseActivity? = null

    /**
     * This is the only constructor, so subclasses must pass along the default style attribute as
     * well.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    open fun onShow() {
        // Do nothing. Be open to sub classes overriding.
    }

    open fun onHide() {
        // Do nothing. Be open to sub classes overriding.
    }

    open fun onRecycle() {
        // Do nothing. Be open to sub classes overriding.
    }

    open fun onDispose() {
        // Do nothing. Be open to sub classes overriding.
    }

    fun setActivity(activity: BaseActivity?){
        this.activity = activity

    }

     fun getActivity(): BaseActivity? {
         return this.activity
     }

     fun getCommunityId(): String? {
        return this.communityId
    }

    /**
     * Sets the communityId
     *
     * @param communityId
     */
     fun setCommunityId(communityId: String?) {
        this.communityId = communityId
    }

    fun getCommentId(): String? {
        return this.commentId
    }

    fun setCommentId(commentId: String?) {
        this.commentId = commentId
    }

     fun getCommentType(): JotContentType? {
        return commentType
    }

    fun setCommentType(commentType: JotContentType?) {
        this.commentType = commentType
    }

    fun getUserId(): String? {
        return this.userId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun onImageClick(): Boolean {
        var clicked = false
        // Returns false only when commentId is null or empty; otherwise it returns openImage's
        // result, which is true.
        if (commentId?.isNotEmpty() == true) {
            clicked = openImage(commentId)
        }
        return clicked
    }

    private fun openImage(commentId: String?): Boolean {
        // For example, a click at 5000 ms that follows one at 4500 ms is swallowed and moves the
        // window to 5000, so a click at 6100 ms goes through. Because each swallowed click
        // restarts the window, taps less than a second apart never get through.
        val now = SystemClock.elapsedRealtime()
        // Ignore repeated clicks within one second
        if(now - lastClickTime < 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            return true
        }
            // When the comment or its imageId is null or empty, nothing opens, yet the click still
            // counts as handled.
            if (comment?.imageId?.isNotEmpty() == true) {
                // If the image is adult and the user disallows adult content, a warning with a
                // shortcut to content settings appears instead of the zoom screen.
                if (comment!!.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                    OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                            .setMessage(R.string.common_adult_content_description)
                            .setPositiveButton(R.string.common_update_settings, settingsClickListener)
                            .setNegativeButton(R.string.common_cancel, null)
                            .show()

                } else {
                    val activity = getActivity()
                    // Without an activity set through setActivity, the zoom screen is not started.
                    if (activity != null) {
                        activity.startActivity(ImageZoomActivity.createChatImageIntent(activity, comment?.imageId))
                    }
                }
        }
        // Recorded on every path that was not throttled, so the next click is measured from here.
        lastClickTime = SystemClock.elapsedRealtime()
        return true
    }

    fun openProfile() {
        val userId = this.userId
        // Logs the navigation and then opens the profile; nothing happens when no userId is set.
        if (userId != null) {
            AppEvents.NavigationEvents.logNavigateToUserProfile(
                userId,
                AppEvents.ScreenSource.COMMUNITY_COMMENT
            )
            context.startActivity(NewProfileActivity.createIntent(context, userId))
        }
    }

    fun showLeaderBadges() {
        val badgeView = UserBadgeDialogView(context)
        // Closing the badge view dismisses the stored dialog, which is this badge dialog because
        // the field is assigned on the next lines.
        badgeView.listener = { dialog?.dismiss() }
        badgeView.setViewData(ProfileBadge.COMMUNITY_LEADER)
        // Built on the attached activity rather than the view's context.
        dialog = OptionsDialogBuilder.forContext(getActivity()).setView(badgeView).create()
        dialog!!.show()
    }

    private fun dismissDialog(v: View) {
        dialog?.dismiss()
    }

    private fun openSettings(context: Context, dialog: DialogInterface, which: Int) {
        val intent = SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT)
        context.startActivity(intent)
    }

    fun onOptionsClick(): Boolean {
        var clicked = false
        if (commentId?.isNotEmpty() == true) {
            clicked = showOptionsMenu(commentId)
        }
        return clicked
    }

    private fun showOptionsMenu(commentId: String?): Boolean {
        val dialog = OptionsMenuDialog.newInstanceWithParent(ScreenDestination.COMMUNITY_CHAT, EntityType.COMMUNITY_COMMENT,
            resources.getString(R.string.comment_options), commentId,
            communityId)
        // The tag includes commentId so each comment gets its own options fragment; the cast
        // requires the view's context to be a BaseActivity.
        dialog?.show((this.context as BaseActivity).supportFragmentManager, "OptionsMenuDialog+" + TAG + "+" + commentId)
        return true
    }

    fun onMenuClick(): Boolean {
        var clicked = false
        if (commentId?.isNotEmpty() == true) {
            clicked = showCommentMenu(commentId)
        }
        return clicked
    }

    private fun showCommentMenu(commentId: String?): Boolean {
        if (comment != null) {
            val context = getContext()
            val content = ReceptionCardView(context)
            // Blocking is offered only for comments posted by someone other than the current user.
            val canBlock = !UserDataManager.getInstance().isCurrentUserId(comment!!.posterId)
            content.bindComment(comment!!, canBlock)
            dialog = OptionsDialogBuilder.forContext(context).setCancelable(true).setView(content).show()
            // A transparent window background leaves only the card's own shape visible.
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            content.findViewById<HImageView>(R.id.closeImageView)
                    .setOnClickListener { view -> dismissDialog(view) }
        }
        return true
    }

    /**
     * Toggles the heart on this comment. Returns false when there is no comment or its adult content
     * is not allowed for the current user.
     */
    fun toggleHeart() : Boolean {
        // && binds tighter than ||, so this reads: comment is null, or (adult and adult content
        // not allowed). Otherwise the heart flips; for example, isHeartedByMe true leads to
        // setHearted(false), which removes the heart.
        return if (comment == null || comment!!.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
            false
        } else {
            setHearted(!comment!!.isHeartedByMe)
        }
    }

    /**
     * Use to ensure that the heart state is set to the supplied argument in the communityChat
     * @param heartState value which you would like the communityChat to display
     */
    fun setHearted(heartState: Boolean): Boolean {
        var processed = false
        val commentId = getCommentId()
        if (commentId != null) {
            // When the community is not found in Realm, hearting goes ahead as it would for a
            // member.
            val community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)
            val activity = getActivity()
            // The method also returns false when no activity is set, because the sync call is
            // bound to the activity's navigation state and shows errors as toasts there.
            if (community != null && !community.requesterIsMember()) {
                // Hearts are blocked while the user is not a member of the community
                processed = false
            } else if (activity != null) {
                if (heartState) {
                    CommunitySync.addCommentHeart(commentId)
                            .bindTo(activity.navigationState)
                            .toastError(activity)
                } else {
                    CommunitySync.removeCommentHeart(commentId)
                            .bindTo(activity.navigationState)
                            .toastError(activity)
                }
                // True means a heart request was started, not that the server accepted it.
                processed = true
            }
        }
        return processed
    }

    open fun setViewData(messageRComment: RComment?) {
        // A null comment leaves every earlier field unchanged.
        if (messageRComment != null) {
            this.comment = messageRComment
            this.commentId = messageRComment.commentId
            this.commentType = messageRComment.commentType
            this.userId = messageRComment.posterId
        }
    }

    companion object {
        /**
         * Used in the fragment tag of the options dialog.
         */
        private val TAG = CommentView::class.java.simpleName
    }
}
