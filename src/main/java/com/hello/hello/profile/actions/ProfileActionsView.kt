/*
 * Draws a profile's row of follow, heart, friend and message buttons and runs each action against
 * the server. bindUser is the entry point. It stores the RUser and picks one of four layouts
 * (buttonMode) from the follow, heart and friend flags, or a greyed blocked state, then wires the
 * click listeners. Each action shows a loader in its button, usually confirms in a dialog, and
 * calls a sync service. Every success handler writes the changed flag to the local record and ends
 * by calling bindUser, while error and cancel paths restore only the loader, icon and text they
 * hid. Incoming friend requests are answered through a NewFriendRequestDialog, whose callbacks
 * lead back into the same actions.
 */
package com.hello.hello.profile.actions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.Gender
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RUser
import com.hello.hello.notifications.notification_dialogs.NewFriendRequestDialog
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSyncService

/**
 * Nothing shows until bindUser runs, because the action layout starts GONE. Click handlers read
 * the user field when tapped, so rebinding with another RUser changes what later taps act on.
 * Requests already in flight keep the user they captured when they started.
 */
class ProfileActionsView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Notified after a friend request is sent, after a tracked unfriend succeeds and after an
     * unblock succeeds. No other action in this view calls it.
     */
    interface ProfileActionListener {
        fun onActionCompleted()
    }

    /**
     * Holds at most one listener, and setting a new one replaces it. While it is null, completions
     * go unreported.
     */
    private var actionListener: ProfileActionListener? = null
    /**
     * Set only by bindUser. Every action starts with `user ?: return`, so before the first bind
     * each action returns without doing anything.
     */
    private var user: RUser? = null
    /**
     * Holds the options dialog from showActionsDialog. Each viewListener callback dismisses it and
     * then clears the field.
     */
    private var dialog: AlertDialog? = null

    /**
     * Layout code chosen in bindUser: 1 is a wide follow button, 2 a wide friend button, 3 a wide
     * heart button and 4 a wide message button. Success, error and cancel handlers read it before
     * their own bindUser call recomputes it, so they see the mode of the last bind.
     */
    private var buttonMode = 1

    /**
     * Callbacks for the NewFriendRequestDialog built in showActionsDialog. The three action
     * callbacks disable the dialog's buttons, start the action and dismiss straight away without
     * waiting for the server. The result arrives later through the usual success or error handler.
     */
    private val viewListener = object : NewFriendRequestDialog.FriendRequestListener {
        override fun onFollowUser(view: NewFriendRequestDialog) {
            // Buttons are disabled before the action starts, so further taps in the closing dialog
            // do not start a second request.
            view.setButtonsEnabled(false)

            // Toggles follow from the current flag. Unlike the follow button, this path has no
            // confirm dialog. When the user is subscribed, unfollowing here does not unsubscribe
            // first, as openUnfollowDialog does.
            user?.let { user ->
                if (user.isFollowedByMe) {
                    unfollowUser()
                } else {
                    followUser()
                }
            }

            // Cleared after dismissing, so the field never points at a closed dialog.
            dialog?.dismiss()
            dialog = null
        }

        // Only dismisses; no navigation is started here.
        override fun onVisitProfile(view: NewFriendRequestDialog) {
            dialog?.dismiss()
            dialog = null
        }

        override fun onIgnoreRequest(view: NewFriendRequestDialog) {
            view.setButtonsEnabled(false)

            // Declining an incoming request uses the tracked delete. That logs the ignored event,
            // stores NOT_FRIEND on success and notifies the listener.
            unfriendUserTracked()

            dialog?.dismiss()
            dialog = null
        }

        override fun onAcceptRequest(view: NewFriendRequestDialog) {
            view.setButtonsEnabled(false)

            // Accepting reuses sendFriendRequest. The status is still INCOMING when it is read, so
            // the success handler stores FRIEND rather than OUTGOING.
            sendFriendRequest()

            dialog?.dismiss()
            dialog = null
        }

        override fun onClose(view: NewFriendRequestDialog) {
            dialog?.dismiss()
            dialog = null
        }
    }

    init {
        // Inflates the header layout into this RelativeLayout itself, so the findViewById lookups
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.new_profile_actions_header_view, this)

        // Kept hidden until bindUser makes it visible, so no default button state shows before a
        // user is known.
        findViewById<ConstraintLayout>(ViewIds.profileActionsLayout).visibility = View.GONE

        // Vertical gradient running from INPUT_BACKGROUND at the top to DIVIDER at the bottom,
        // with both colours read from the theme.
        findViewById<HTextView>(ViewIds.profileActionGradient).background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                ThemeColor.INPUT_BACKGROUND.getColor(context),
                ThemeColor.DIVIDER.getColor(context)
            )
        )
    }

    fun setProfileActionListener(listener: ProfileActionListener) {
        // Replaces any earlier listener. No call here clears it back to null.
        actionListener = listener
    }

    // region Follow CTA

    private fun followUser() {
        // Captures the user so the callbacks act on this record even if bindUser later stores
        // another one.
        val userLocal = user ?: return

        // The toasts are chained before the handlers. The follow event is logged only in the
        // success handler, never when the request starts.
        UserSyncService.followUser(userLocal.userId)
            .toastSuccess(context, R.string.toast_user_followed, 0)
            .toastError(context)
            .onSuccess { onFollowSuccess(userLocal, it) }
            .onError { onFollowError(it) }
    }

    /**
     * Writes isFollowedByMe before logging and rebinding, because bindUser reads the flag from the
     * record to pick the new mode. For example, an unhearted user moves from mode 1 to mode 3,
     * since following alone gives 3.
     */
    private fun onFollowSuccess(user: RUser, aVoid: Void?) {
        RealmTransactor.create().executeTransaction { realm -> user.isFollowedByMe = true }

        AppEvents.UserActionEvents.logUserFollowedOrUnfollowed(
            user.userId,
            true,
            AppEvents.ScreenSource.PROFILE
        )

        // Undoes what the follow click hid: the loader goes away and the icon comes back.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

        // buttonMode still holds the mode from before this follow. The rebind below then sets all
        // four text groups for the new mode.
        if (buttonMode == 1) {
            findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
        }

        // Must come after the Realm write above, or the rebind would still see the user as
        // unfollowed.
        bindUser(user)
    }

    private fun onFollowError(error: TaskException) {
        // Restores only the follow button. The record and mode are untouched, so the screen still
        // offers follow.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

        if (buttonMode == 1) {
            // visible only when cta is a single follow button
            findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
        }
    }

    private fun openFollowDialog() {
        // Asks for confirmation before following. Title and message are format strings filled with
        // the first name. Any gender other than MALE, including null, gets the female message.
        val userLocal = user ?: return

        val messageId = if (userLocal.gender == Gender.MALE) {
            R.string.profile_action_follow_user_dialog_message
        } else {
            R.string.profile_action_follow_user_dialog_message_female
        }

        // Confirm runs followUser. The lambda paired with the cancel label undoes the loading
        // state set by the follow click, and it brings the text group back only in mode 1, the
        // only mode where the click hid it.
        CommonHelpers.showCommonDialog(
            context,
            resources.getString(R.string.profile_action_follow_user_dialog_title).format(userLocal.firstName),
            resources.getString(messageId).format(userLocal.firstName),
            resources.getString(R.string.common_follow),
            { followUser() },
            resources.getString(R.string.common_cancel),
            {
                findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
                findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

                if (buttonMode == 1) {
                    // visible only when cta is a single follow button
                    findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
                }
            }
        )
    }

    // endregion

    fun bindUser(user: RUser) {
        // Rebuilds the whole row from the record on every call. It hides the CTA text and icon,
        // shows the layout and picks buttonMode, then either greys everything out for a blocked
        // user or rebuilds the mode layout and adds the flag-specific icons and texts. Every
        // success handler calls it, so it has to work from any earlier state.
        this.user = user

        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionCtaIcon).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.profileActionsLayout).visibility = View.VISIBLE

        val blocked = user.isBlockedByMe

        @Suppress("UNUSED_VARIABLE") val blocking = user.isBlockingMe

        val mutedByMe = user.isMutedByMe

        val followedByMe = user.isFollowedByMe
        val subscribedByMe = user.isSubscribedByMe

        val followingMe = user.isFollowingMe

        val heartedByMe = user.isHeartedByMe

        // At most one of these three is true. NOT_FRIEND, null and any other status leave all
        // three false.
        val outgoing = user.friendStatus == FriendStatus.OUTGOING
        val friends = user.friendStatus == FriendStatus.FRIEND
        val incoming = user.friendStatus == FriendStatus.INCOMING

        // followed, hearted and friends: wide message button
        buttonMode = if (followedByMe && heartedByMe && friends) {
            // Checks run from the fullest state down. For example, followed and hearted with an
            // OUTGOING status gives 2. Hearted but not followed gives 1, because the heart flag
            // only counts when the user is followed.
            4
        } else if (followedByMe && heartedByMe) {
            // followed and hearted: wide friend button
            2
        } else if (followedByMe) {
            // followed only: wide heart button
            3
        } else {
            // layout for only 1 button: present fully expanded follow button
            1
        }

        // Blocked overrides every other flag. buttonMode is still computed above, and later
        // handlers compare against it even in the blocked state.
        if (blocked) {
            setBlockedState()
        } else if (!user.isBlockingMe) { // user isn't blocking me

            // Reached only when the user is not blocking me. If isBlockingMe is true and
            // isBlockedByMe is false, neither branch runs, and the buttons keep the look and
            // listeners an earlier bind gave them. setBasicButtonLayout resets the mode layout
            // first, so the changes below always start from that plain layout.
            setBasicButtonLayout(buttonMode)

            // users only have the text option if they follow you or muted you
            if (followingMe) {
                // The following-me, muted and incoming blocks all write this same CTA text view.
                // When several apply, the last one wins: incoming text replaces muted text, which
                // replaces the followed-by text.
                findViewById<HTextView>(ViewIds.profileActionCtaText).let { tv ->
                    tv.visibility = View.VISIBLE
                    tv.text = resources.getString(R.string.profile_action_followed_by_user)
                            .format(user.firstName)
                }
            }

            if (mutedByMe) {
                // Muting takes over the follow button. Its icon, label and throttled listener are
                // replaced, so a tap opens the unmute dialog instead of follow or unfollow.
                findViewById<HImageView>(ViewIds.profileActionFollowIcon).setImageResource(R.drawable.muted_icon)

                findViewById<HTextView>(ViewIds.profileActionFollowText).setText(R.string.common_unmute)

                ViewClickUtils.setOnThrottledClickListener(
                    findViewById<HRoundedFrameLayout>(
                        ViewIds.profileActionFollowButton
                    ), View.OnClickListener { openUnmuteDialog() })

                findViewById<HTextView>(ViewIds.profileActionCtaText).let { tv ->
                    tv.visibility = View.VISIBLE

                    val messageId = if (user.gender == Gender.MALE) {
                        R.string.profile_action_muted_user
                    } else {
                        R.string.profile_action_muted_user_female
                    }

                    // The first name is filled in before styleDelimitedText runs, so the styling
                    // is applied to the finished sentence.
                    tv.text =
                            CommonHelpers.styleDelimitedText(
                                resources.getString(messageId).format(user.firstName)
                            )
                    // Tapping the explanation text also opens the unmute dialog, the same as
                    // tapping the follow button.
                    ViewClickUtils.setOnThrottledClickListener(tv, View.OnClickListener {
                        openUnmuteDialog()
                    })
                }
            }

            if (incoming) {
                // An incoming request shows both the CTA text and its icon. Tapping the text opens
                // the request options dialog.
                findViewById<HTextView>(ViewIds.profileActionCtaText).let { tv ->
                    tv.visibility = View.VISIBLE

                    findViewById<HImageView>(ViewIds.profileActionCtaIcon).visibility = View.VISIBLE

                    val messageId = if (user.gender == Gender.MALE) {
                        R.string.profile_action_respond_user
                    } else {
                        R.string.profile_action_respond_user_female
                    }

                    tv.text =
                            CommonHelpers.styleDelimitedText(
                                resources.getString(messageId).format(user.firstName)
                            )

                    ViewClickUtils.setOnThrottledClickListener(tv, View.OnClickListener {
                        showActionsDialog()
                    })
                }
            }

            if (followedByMe) {
                // Subscribed users get their own followed icon. Setting elevation to 0 removes the
                // shadow that setBasicButtonLayout gave the button.
                val iconResId =
                    if (subscribedByMe) R.drawable.vector_subscribed else R.drawable.vector_followed
                findViewById<HImageView>(ViewIds.profileActionFollowIcon).setImageResource(iconResId)
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).elevation = 0f
            }

            if (heartedByMe) {
                // Runs after setBasicButtonLayout, so it overrides the mode colours. For example,
                // in mode 1 a hearted but unfollowed user gets a translucent heart button instead
                // of the solid one.
                findViewById<HImageView>(ViewIds.profileActionHeartIcon).setImageResource(R.drawable.vector_new_hearted_fill)

                // withAlpha(0.3f) on an opaque colour gives an alpha of 76 out of 255.
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context).withAlpha(0.3f)
                )
                findViewById<HImageView>(ViewIds.profileActionHeartIcon).setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).elevation = 0f
            }

            if (friends) {
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).setImageResource(R.drawable.vector_added_friend_icon)
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).elevation = 0f
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).setTintColor(ThemeColor.BACKGROUND.getColor(context))
                // Requests a new layout pass after the icon swap, since the new drawable may
                // measure differently.
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).requestLayout()
            }

            if (outgoing) {
                // An outgoing request switches the friend icon, label and tint to the requested
                // look. The label replaces the add-as-friend text that setBasicButtonLayout wrote.
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).setImageResource(R.drawable.vector_requested_friend_icon)
                findViewById<HTextView>(ViewIds.profileActionFriendText).setText(R.string.request_sent)

                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).elevation = 0f
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton)
                    .setBackgroundColor(ThemeColor.PRIMARY.getColor(context).withAlpha(0.3f))
                findViewById<HTextView>(ViewIds.profileActionFriendText)
                    .setTextColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionFriendIcon)
                    .setTintColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).requestLayout()
            }
        }
    }

    // region heart functionality

    private fun heartUser() {
        // Captures the user for the callbacks.
        val userLocal = user ?: return

        // The cast needs the hosting context to be a BaseActivity, and any other context throws
        // here. The milestone toast and the sound both play before the request, so they happen
        // even if adding the heart fails.
        val milestone = UserDataManager.getInstance().profileHeartMilestone
        (context as BaseActivity).showMilestoneProgressToast(milestone, true)
        SoundPlayer.getInstance().play(SoundEffect.HEARTING)
        // Only an error toast is chained here; follow and unfollow also chain a success toast.
        UserSyncService.addHeart(userLocal.userId).toastError(context)
                .onSuccess { aVoid -> onHeartSuccess(userLocal, aVoid) }
                .onError { onHeartError(it) }
    }

    private fun onHeartSuccess(user: RUser, aVoid: Void?) {
        // Writes isHeartedByMe before rebinding. For example, a followed user who is not a friend
        // moves from mode 3 to mode 2.
        RealmTransactor.create()
            .executeTransaction { realm -> user.isHeartedByMe = true }

        findViewById<HLoadingIndicator>(ViewIds.profileActionHeartLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionHeartIcon).visibility = View.VISIBLE

        // Compares against the mode from before this heart. The rebind below then sets the text
        // groups for the new mode.
        if (buttonMode == 3) {
            findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
        }

        bindUser(user)
    }

    private fun onHeartError(error: TaskException) {
        // Restores the heart button. Mode 3 is the only mode whose click hid the heart text, so
        // only mode 3 gets it back.
        findViewById<HLoadingIndicator>(ViewIds.profileActionHeartLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionHeartIcon).visibility = View.VISIBLE

        if (buttonMode == 3) {
            findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
        }
    }

    // endregion


    // region unheart functionality

    private fun unheartUser() {
        val userLocal = user ?: return

        // No event is logged here, because the heart click already logged the unheart before
        // calling this.
        UserSyncService.removeHeart(userLocal.userId).toastError(context)
                .onSuccess { aVoid -> onUnheartSuccess(userLocal, aVoid) }
                .onError { onUnheartError(it) }
    }

    private fun onUnheartSuccess(user: RUser, aVoid: Void?) {
        // Clearing the heart turns a mode 2 or mode 4 screen into mode 3 on the rebind, because
        // both of those modes need the heart.
        RealmTransactor.create()
            .executeTransaction { realm -> user.isHeartedByMe = false }

        findViewById<HLoadingIndicator>(ViewIds.profileActionHeartLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionHeartIcon).visibility = View.VISIBLE

        // Only modes 2 and 4 need this: those are the modes that can contain a hearted and
        // followed user.
        if (buttonMode == 2 || buttonMode == 4) {
            findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
            findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
            findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.VISIBLE
        }

        bindUser(user)
    }

    private fun onUnheartError(error: TaskException) {
        findViewById<HLoadingIndicator>(ViewIds.profileActionHeartLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionHeartIcon).visibility = View.VISIBLE

        if (buttonMode == 3) {
            findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
        }
    }

    // endregion

    // region friend functionality

    private fun openUnfriendDialog() {
        // Used for an OUTGOING request. Confirm runs the untracked delete, which logs a cancel
        // event and never notifies the listener.
        val userLocal = user ?: return

        val messageId = if (userLocal.gender == Gender.MALE) {
            R.string.profile_action_unfriend_user_dialog_message
        } else {
            R.string.profile_action_unfriend_user_dialog_message_female
        }

        // Uses the same title and message strings as openUnfriendConfirmDialog. Only the confirm
        // action differs.
        CommonHelpers.showCommonDialog(
            context,
            resources.getString(R.string.profile_action_unfriend_user_dialog_title).format(userLocal.firstName),
            resources.getString(messageId).format(userLocal.firstName),
            resources.getString(R.string.common_unfriend),
            { unfriendUser() },
            resources.getString(R.string.common_cancel),
            {
                // Restores the friend button. Only mode 2 had its text hidden by the friend click.
                findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

                if (buttonMode == 2) {
                    findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
                }
            }
        )
    }

    private fun openUnfriendConfirmDialog() {
        // Used when the status is FRIEND. Confirm runs the tracked delete, which logs the ignored
        // event and notifies the listener on success.
        val userLocal = user ?: return

        // === on an enum works like == here, since each constant is a single instance.
        val messageId = if (userLocal.gender === Gender.MALE) {
            R.string.profile_action_unfriend_user_dialog_message
        } else {
            R.string.profile_action_unfriend_user_dialog_message_female
        }

        CommonHelpers.showCommonDialog(
            context,
            resources.getString(R.string.profile_action_unfriend_user_dialog_title).format(userLocal.firstName),
            resources.getString(messageId).format(userLocal.firstName),
            resources.getString(R.string.common_unfriend),
            { unfriendUserTracked() },
            resources.getString(R.string.common_cancel),
            {
                findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

                if (buttonMode == 2) {
                    findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
                }
            }
        )
    }

    private fun sendFriendRequest() {
        // The event, toast and sound all happen before the request. The user hears and reads
        // "sent" even if the call fails, and the error toast then follows.
        val userLocal = user ?: return

        AppEvents.FriendEvents.logFriendRequestSent(AppEvents.ScreenSource.PROFILE, userLocal.userId)

        CommonHelpers.showToastRes(context, R.string.friend_request_sent, Toast.LENGTH_SHORT)

        SoundPlayer.getInstance().play(SoundEffect.SEND_FRIEND_REQUEST)

        // Read before the request starts, so the success handler uses the status at send time,
        // whatever the record holds when the reply arrives.
        val previousStatus = userLocal.friendStatus

        FriendSync.addFriend(userLocal.userId).toastError(context)
                .onSuccess { aVoid -> onFriendRequestSent(userLocal, previousStatus, aVoid) }
                .onError { onFriendRequestError(it) }
    }

    /**
     * Marks the user as followed as well. Example: INCOMING becomes FRIEND, while NOT_FRIEND or
     * null becomes OUTGOING. A followed and hearted user then moves to mode 4 when FRIEND, or
     * stays in mode 2 when OUTGOING.
     */
    private fun onFriendRequestSent(user: RUser, previousStatus: FriendStatus?, aVoid: Void?) {
        RealmTransactor.create().executeTransaction { realm ->
            user.isFollowedByMe = true
            user.friendStatus =
                if (previousStatus == FriendStatus.INCOMING) FriendStatus.FRIEND else FriendStatus.OUTGOING
        }

        // show the friend button's icon while hiding the loading indicator
        findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

        // Set before the rebind, which then sets the friend icon again from the new status.
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).setImageResource(R.drawable.friend_request_sent)

        if (buttonMode == 2) {
            findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.VISIBLE
        }

        // Runs after the Realm write, so the new friend status and follow flag choose the layout.
        bindUser(user)

        // Called after the rebind, so the view already shows its new state when the listener hears
        // about it.
        actionListener?.onActionCompleted()
    }

    private fun onFriendRequestError(error: TaskException) {
        // Restores the friend button without touching the record, so the screen still offers to
        // add the friend.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

        if (buttonMode == 2) {
            findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
        }
    }

    private fun openFriendRequestDialog() {
        // Used for NOT_FRIEND. Here the title changes with gender, while the message is the same
        // for everyone.
        val userLocal = user ?: return

        val titleId = if (userLocal.gender == Gender.MALE) {
            R.string.profile_action_friend_user_dialog_title
        } else {
            R.string.profile_action_friend_user_dialog_title_female
        }

        CommonHelpers.showCommonDialog(
            context,
            resources.getString(titleId).format(userLocal.firstName),
            resources.getString(R.string.profile_action_friend_user_dialog_message).format(userLocal.firstName),
            resources.getString(R.string.common_friend),
            { sendFriendRequest() },
            resources.getString(R.string.common_cancel),
            {
                findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

                if (buttonMode == 2) {
                    findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
                }
            }
        )
    }

    private fun unfriendUser() {
        // Untracked delete. It logs a cancel and, on success, stores NOT_FRIEND without notifying
        // the listener.
        val userLocal = user ?: return

        AppEvents.FriendEvents.logFriendRequestCancel(AppEvents.ScreenSource.PROFILE, userLocal.userId)

        FriendSync.deleteFriend(userLocal.userId).toastError(context)
                .onSuccess { aVoid -> onUnfriendSuccess(userLocal, aVoid) }
                .onError { onUnfriendError(it) }
    }

    private fun unfriendUserTracked() {
        // Sends the same delete as unfriendUser. It differs in the event it logs and in its
        // success handler, which also notifies the listener.
        val userLocal = user ?: return

        AppEvents.FriendEvents.logFriendRequestIgnored(AppEvents.ScreenSource.PROFILE, userLocal.userId)

        FriendSync.deleteFriend(userLocal.userId).toastError(context)
                .onSuccess { aVoid -> onUnfriendTrackedSuccess(userLocal, aVoid) }
                .onError { onUnfriendTrackedError(it) }
    }

    /**
     * After a tracked delete, the friend status is stored locally as NOT_FRIEND. The friend button
     * then routes to openFriendRequestDialog. This path is reached from the FRIEND confirm
     * dialog and from ignoring a request.
     */
    private fun onUnfriendTrackedSuccess(user: RUser, aVoid: Void?) {
        RealmTransactor.create().executeTransaction { realm -> user.friendStatus = FriendStatus.NOT_FRIEND }

        findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

        // Losing FRIEND turns mode 4 into mode 2 on the rebind. A screen already in mode 2 stays
        // in mode 2.
        if (buttonMode == 4 || buttonMode == 2) {
            findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
        }

        bindUser(user)

        actionListener?.onActionCompleted()
    }

    private fun onUnfriendTrackedError(error: TaskException) {
        findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

        if (buttonMode == 2) {
            findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
        }
    }

    private fun onUnfriendSuccess(user: RUser, aVoid: Void?) {
        // Same local write and button reset as the tracked path, but the listener is not called.
        RealmTransactor.create().executeTransaction { realm -> user.friendStatus = FriendStatus.NOT_FRIEND }

        findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

        if (buttonMode == 4 || buttonMode == 2) {
            findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
        }

        bindUser(user)
    }

    private fun onUnfriendError(error: TaskException) {
        findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.VISIBLE

        if (buttonMode == 2) {
            findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
        }
    }

    // endregion

    // region mute/unmute functionality
    // unmute user

    private fun unmuteUser() {
        val userLocal = user ?: return

        // Chains a success toast and an error toast. The unmute event is logged only once the
        // request succeeds.
        UserSyncService.unmuteUser(userLocal.userId).toastSuccess(context, R.string.toast_user_unmuted, 0).toastError(context)
                .onSuccess { aVoid -> onUnmuteSuccess(userLocal, aVoid) }
                .onError { onUnmuteError(it) }
    }

    private fun onUnmuteSuccess(user: RUser, aVoid: Void?) {
        // Logs the unmute, then clears isMutedByMe before rebinding. With the flag false, the
        // rebind no longer swaps the follow button's icon, label and listener.
        AppEvents.UserActionEvents.logUserMutedOrUnmuted(
            user.userId,
            false,
            AppEvents.ScreenSource.PROFILE
        )
        RealmTransactor.create().executeTransaction { realm -> user.isMutedByMe = false }

        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

        // Needed because setBasicButtonLayout never writes the follow label. Without this line the
        // Unmute text would stay after the rebind.
        findViewById<HTextView>(ViewIds.profileActionFollowText).text = resources.getText(R.string.common_follow)

        if (buttonMode == 1) {
            // visible only when cta is a single follow button
            findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
        }

        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.GONE

        bindUser(user)
    }

    private fun onUnmuteError(error: TaskException) {
        // Restores the follow button and, below, the CTA text that openUnmuteDialog hid, so the
        // muted explanation and its tap target come back.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

        if (buttonMode == 1) {
            // visible only when cta is a single follow button
            findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
        }

        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.VISIBLE
    }

    private fun openUnmuteDialog() {
        // Sets up its own loading state, because the muted follow button and the CTA text call
        // this directly instead of going through the follow click handler.
        val userLocal = user ?: return

        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.VISIBLE
        // The loader colour matches the follow icon's tint: BACKGROUND when followed, since modes
        // 2 to 4 tint that icon BACKGROUND, and TITLE_TEXT otherwise.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).setAllColors(
            if (userLocal.isFollowedByMe) ThemeColor.BACKGROUND.getColor(context)
            else ThemeColor.TITLE_TEXT.getColor(context)
        )
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.INVISIBLE
        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.GONE

        // follow button text is hidden while loading for single button cta
        if (buttonMode == 1) {
            // Hides the label view itself rather than its group.
            findViewById<HTextView>(ViewIds.profileActionFollowText).visibility = View.INVISIBLE
        }

        val title: String
        val message: String

        val gender = userLocal.gender
        // Both title and message change with gender. Any gender other than MALE gets the female
        // strings.
        title = if (gender == Gender.MALE) {
            resources.getString(R.string.profile_action_unmute_user_dialog_title).format(userLocal.firstName)
        } else {
            resources.getString(R.string.profile_action_unmute_user_dialog_title_female).format(userLocal.firstName)
        }

        message =
            if (userLocal.gender == Gender.MALE) {
                resources.getString(R.string.profile_action_unmute_user_dialog_message).format(userLocal.firstName)
            } else {
                resources.getString(R.string.profile_action_unmute_user_dialog_message_female)
                        .format(userLocal.firstName)
            }

        // Confirm sends the unmute. The lambda paired with the cancel label brings back the
        // loader, icon, label and CTA text exactly as this method hid them.
        CommonHelpers.showCommonDialog(
            context,
            title,
            message,
            resources.getString(R.string.common_unmute),
            { unmuteUser() },
            resources.getString(R.string.common_cancel),
            {
                findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
                findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

                // follow button text was hidden for single button cta, so put it back on cancel
                if (buttonMode == 1) {
                    findViewById<HTextView>(ViewIds.profileActionFollowText).visibility = View.VISIBLE
                }

                findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.VISIBLE
            }
        )
    }
    // endregion

    // region unfollow user

    private fun unfollowUser() {
        val userLocal = user ?: return
        // Chains a success toast and an error toast. The unfollow event is logged only once the
        // request succeeds.
        UserSyncService.unfollowUser(userLocal.userId).toastSuccess(context, R.string.toast_user_unfollowed, 0).toastError(context)
                .onSuccess { aVoid -> onUnfollowSuccess(userLocal, aVoid) }
                .onError { onUnfollowError(it) }

    }

    private fun onUnfollowSuccess(user: RUser, aVoid: Void?) {
        // Clears isFollowedByMe before rebinding. A user who is not followed always gets mode 1,
        // whatever the heart or friend flags say.
        RealmTransactor.create().executeTransaction { realm -> user.isFollowedByMe = false }
        AppEvents.UserActionEvents.logUserFollowedOrUnfollowed(
            user.userId,
            false,
            AppEvents.ScreenSource.PROFILE
        )

        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

        // Shows only the follow text group whatever the current mode. The mode 1 rebind sets these
        // same groups again.
        findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE

        findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.GONE
        findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.GONE
        findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.GONE

        bindUser(user)
    }

    private fun onUnfollowError(error: TaskException) {
        // Restores the follow button and leaves the record as it was, so the screen still shows
        // the user as followed.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

        if (buttonMode == 1) {
            // visible only when cta is a single follow button
            findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
        }
    }

    private fun openUnfollowDialog() {
        // Only the message changes with gender; the title is the same for everyone.
        val userLocal = user ?: return

        val messageId = if (userLocal.gender == Gender.MALE) {
            R.string.profile_action_unfollow_user_dialog_message
        } else {
            R.string.profile_action_unfollow_user_dialog_message_female
        }

        val title: String = resources.getString(R.string.profile_action_unfollow_user_dialog_title)
                .format(userLocal.firstName)
        val message: String = resources.getString(messageId).format(userLocal.firstName)

        // When the user is subscribed, the unsubscribe request starts first and the unfollow
        // request follows right after without waiting. Each request finishes on its own, and each
        // success handler rebinds from the record's flags.
        val unfollowAction = {
            if (userLocal.isSubscribedByMe) {
                unsubscribeUser()
            }
            unfollowUser()
        }

        // The lambda paired with the cancel label undoes the follow click's loading state. The
        // text group comes back only in mode 1.
        CommonHelpers.showCommonDialog(
            context,
            title,
            message,
            resources.getString(R.string.common_unfollow),
            unfollowAction,
            resources.getString(R.string.common_cancel),
            {
                findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
                findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE

                if (buttonMode == 1) {
                    // visible only when cta is a single follow button
                    findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
                }
            }
        )
    }

    // endregion

    // region unsubscribe functionality
    // unsubscribe from user

    private fun unsubscribeUser() {
        val userLocal = user ?: return

        // Chains a success toast and an error toast. Only isSubscribedByMe is changed locally.
        UserSyncService.unsubscribeFromUser(userLocal.userId).toastSuccess(context, R.string.toast_user_unsubscribed, 0)
                .toastError(context)
                .onSuccess { aVoid -> onUnsubscribeSuccess(userLocal, aVoid) }
                .onError { onUnsubscribeError(it) }
    }

    private fun onUnsubscribeSuccess(user: RUser, aVoid: Void?) {
        // Clears isSubscribedByMe so that, while the user is still followed, the rebind picks
        // vector_followed instead of vector_subscribed.
        RealmTransactor.create().executeTransaction { realm -> user.isSubscribedByMe = false }

        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon)
            .setImageResource(R.drawable.new_vector_footsteps_filled_icon)

        bindUser(user)
    }

    private fun onUnsubscribeError(error: TaskException) {
        // Only the loader and icon are restored. The record keeps its subscribed flag.
        findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.GONE
        findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.VISIBLE
    }

    // endregion

    // region layouts

    private fun setButtonWidth(view: View, width: Int) {
        // The layout params are assigned back because changing the width field alone does not
        // schedule a layout, while setLayoutParams requests one.
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * The parameter shadows the field, and bindUser passes the field's value. It resets
     * elevations, icons, the friend label, the four click listeners, widths, background colours,
     * tints and text groups, so each bind starts from the mode layout instead of whatever an
     * overlay or the blocked state left behind.
     */
    private fun setBasicButtonLayout(buttonMode: Int) {
        // set button elevation to get shadow
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton)
            .elevation = resources.getDimension(R.dimen.elevation_4)
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton)
            .elevation = resources.getDimension(R.dimen.elevation_4)
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton)
            .elevation = resources.getDimension(R.dimen.elevation_4)
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton)
            .elevation = resources.getDimension(R.dimen.elevation_4)

        // Chosen by the viewer's own gender from UserDataManager, not the profile user's. Here
        // only FEMALE gets the female text, so a null gender gets the default.
        findViewById<HTextView>(ViewIds.profileActionFriendText).text = resources.getString(
            if (UserDataManager.getInstance().gender == Gender.FEMALE)
                R.string.common_add_as_friend_female
            else R.string.common_add_as_friend
        )

        findViewById<HImageView>(ViewIds.profileActionFollowIcon).setImageResource(R.drawable.vector_footsteps_fill)
        findViewById<HImageView>(ViewIds.profileActionHeartIcon).setImageResource(R.drawable.vector_new_heart_fill)
        findViewById<HImageView>(ViewIds.profileActionFriendIcon).setImageResource(R.drawable.vector_add_friend_icon)
        findViewById<HImageView>(ViewIds.profileActionMessageIcon).setImageResource(R.drawable.vector_library_messages)

        // Decides between follow and unfollow from the flag at tap time. The loader colour follows
        // the icon tint in that state: BACKGROUND when followed, since modes 2 to 4 tint the
        // follow icon BACKGROUND, and TITLE_TEXT otherwise.
        ViewClickUtils.setOnThrottledClickListener(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton), View.OnClickListener {
            user?.let { user ->
                val follow = !user.isFollowedByMe

                findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).visibility = View.VISIBLE
                findViewById<HLoadingIndicator>(ViewIds.profileActionFollowLoading).setAllColors(
                    if (user.isFollowedByMe) ThemeColor.BACKGROUND.getColor(context)
                    else ThemeColor.TITLE_TEXT.getColor(context)
                )
                findViewById<HImageView>(ViewIds.profileActionFollowIcon).visibility = View.INVISIBLE

                // follow button text is hidden while loading for single button cta
                if (buttonMode == 1) {
                    // INVISIBLE rather than GONE keeps the label's space, so the wide button does
                    // not change size while loading.
                    findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.INVISIBLE
                }

                if (follow) openFollowDialog() else openUnfollowDialog()

                Unit
            }
        })

        ViewClickUtils.setOnThrottledClickListener(findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton), View.OnClickListener {
            // Logs the heart or unheart event when tapped, before the request is sent and whatever
            // its result.
            user?.let { user ->
                val heart = !user.isHeartedByMe
                AppEvents.UserActionEvents.logUserHeartedOrUnhearted(
                    user.userId,
                    heart,
                    AppEvents.ScreenSource.PROFILE
                )

                findViewById<HLoadingIndicator>(ViewIds.profileActionHeartLoading).visibility = View.VISIBLE
                findViewById<HLoadingIndicator>(ViewIds.profileActionHeartLoading).setAllColors(
                    if (user.isHeartedByMe) ThemeColor.BACKGROUND.getColor(context)
                    else ThemeColor.TITLE_TEXT.getColor(context)
                )
                findViewById<HImageView>(ViewIds.profileActionHeartIcon).visibility = View.INVISIBLE

                // hide heart button text while loading
                if (buttonMode == 3) {
                    findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.INVISIBLE
                }

                // The loading state has to be in place before the call, because only the success
                // and error handlers take it away again.
                if (heart) heartUser() else unheartUser()

                Unit
            }
        })

        ViewClickUtils.setOnThrottledClickListener(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton), View.OnClickListener {
            // No analytics here; each confirm path logs its own event. The loader is BACKGROUND
            // for FRIEND or OUTGOING and TITLE_TEXT otherwise.
            user?.let { user ->
                findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).visibility = View.VISIBLE
                findViewById<HLoadingIndicator>(ViewIds.profileActionFriendLoading).setAllColors(
                    if (user.friendStatus == FriendStatus.FRIEND ||
                        user.friendStatus == FriendStatus.OUTGOING
                    ) {
                        ThemeColor.BACKGROUND.getColor(context)
                    } else {
                        ThemeColor.TITLE_TEXT.getColor(context)
                    }
                )
                findViewById<HImageView>(ViewIds.profileActionFriendIcon).visibility = View.INVISIBLE

                // friend button text is hidden while loading
                if (buttonMode == 2) {
                    findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.INVISIBLE
                }

                // Routes by the current status: FRIEND goes to the tracked unfriend confirm,
                // NOT_FRIEND to the request confirm, OUTGOING to the cancel confirm and INCOMING
                // to the options dialog.
                when (user.friendStatus) {
                    FriendStatus.FRIEND -> openUnfriendConfirmDialog()
                    FriendStatus.NOT_FRIEND -> openFriendRequestDialog()
                    FriendStatus.OUTGOING -> openUnfriendDialog()
                    FriendStatus.INCOMING -> showActionsDialog()
                    else -> {}
                }
            }
        })

        ViewClickUtils.setOnThrottledClickListener(
            findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton), View.OnClickListener {

            // Logs with PROFILE_CARD as the source, unlike the PROFILE source the other actions
            // use. It runs before the null check, so a tap is logged even with no user bound.
            AppEvents.ProfileEvents.logSendMessageClicked(AppEvents.ScreenSource.PROFILE_CARD)

            // Opens the chat directly, with no confirm dialog and no loading state.
            user?.let { user ->
                context.startActivity(
                    NewChatActivity.createIntent(
                        context,
                        user.userId
                    )
                )
            }
        })

        // In each mode exactly one button gets width 0, the wide one, and exactly one text group
        // is visible, that button's own. Values other than 1 to 4 leave sizes and colours as they
        // were, and bindUser never produces them.
        when (buttonMode) {
            // Mode 1: all four buttons are solid PRIMARY with TITLE_TEXT icons, and only the
            // follow label shows.
            1 -> {

                // layout for only 1 buttons: present wide follow button
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton), 0)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton), RelativeLayout.LayoutParams.WRAP_CONTENT)

                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context)
                )

                findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context)
                )

                findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
                findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.GONE

                findViewById<HTextView>(ViewIds.profileActionFollowText).setTextColor(
                    ThemeColor.TITLE_TEXT.getColor(
                        context
                    )
                )

                findViewById<HImageView>(ViewIds.profileActionFollowIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionHeartIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionFriendIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionMessageIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
            }

            // Mode 2: follow and heart are translucent with BACKGROUND icons, while friend and
            // message stay solid and the friend label shows.
            2 -> {

                // layout for follow & hearts: present wide friend button
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton), 0)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton), RelativeLayout.LayoutParams.WRAP_CONTENT)

                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(context).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton)
                    .setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton)
                    .setBackgroundColor(ThemeColor.PRIMARY.getColor(context))

                findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.VISIBLE
                findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.GONE

                findViewById<HTextView>(ViewIds.profileActionFriendText)
                    .setTextColor(ThemeColor.TITLE_TEXT.getColor(context))

                findViewById<HImageView>(ViewIds.profileActionFollowIcon)
                    .setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionHeartIcon)
                    .setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionFriendIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionMessageIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
            }

            // Mode 3: only follow is translucent. Heart, friend and message are solid, and the
            // heart label shows.
            3 -> {

                // layout for follow only: present wide heart button
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton), 0)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton), RelativeLayout.LayoutParams.WRAP_CONTENT)

                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    ).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    )
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    )
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    )
                )

                findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.VISIBLE
                findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.GONE

                findViewById<HTextView>(ViewIds.profileActionHeartText)
                    .setTextColor(ThemeColor.TITLE_TEXT.getColor(context))

                findViewById<HImageView>(ViewIds.profileActionFollowIcon)
                    .setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionHeartIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionFriendIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionMessageIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
            }

            // Mode 4: follow, heart and friend are translucent with BACKGROUND icons, and the
            // solid message button carries the only label.
            4 -> {

                // layout for follow, heart & friends: present wide message button
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
                setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton), 0)

                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    ).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    ).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    ).withAlpha(0.3f)
                )
                findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton).setBackgroundColor(
                    ThemeColor.PRIMARY.getColor(
                        context
                    )
                )

                findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.GONE
                findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.VISIBLE

                findViewById<HTextView>(ViewIds.profileActionMessageText)
                    .setTextColor(ThemeColor.TITLE_TEXT.getColor(context))

                findViewById<HImageView>(ViewIds.profileActionFollowIcon)
                    .setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionHeartIcon)
                    .setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionFriendIcon)
                    .setTintColor(ThemeColor.BACKGROUND.getColor(context))
                findViewById<HImageView>(ViewIds.profileActionMessageIcon)
                    .setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
            }
        }
    }

    /**
     * Greys out all four buttons with translucent OUTLINE, removes their shadows and replaces
     * their listeners with empty ones. Only the follow text stays visible. The CTA text becomes
     * the way to unblock. A later bind on the unblocked branch brings back the throttled listeners
     * through setBasicButtonLayout.
     */
    private fun setBlockedState() {
        // The follow button is the wide one here, as in mode 1.
        setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton), 0)
        setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
        setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton), RelativeLayout.LayoutParams.WRAP_CONTENT)
        setButtonWidth(findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton), RelativeLayout.LayoutParams.WRAP_CONTENT)

        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setBackgroundColor(
            ThemeColor.OUTLINE.getColor(context).withAlpha(0.3f)
        )
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setBackgroundColor(
            ThemeColor.OUTLINE.getColor(context).withAlpha(0.3f)
        )
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setBackgroundColor(
            ThemeColor.OUTLINE.getColor(context).withAlpha(0.3f)
        )
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton).setBackgroundColor(
            ThemeColor.OUTLINE.getColor(context).withAlpha(0.3f)
        )

        // buttons consume clicks without any action while the user is blocked
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setOnClickListener { }
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setOnClickListener { }
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setOnClickListener { }
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton).setOnClickListener { }

        // Elevation 0 removes the shadow setBasicButtonLayout may have given in an earlier bind.
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFollowButton).setElevation(0f)
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionHeartButton).setElevation(0f)
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionFriendButton).setElevation(0f)
        findViewById<HRoundedFrameLayout>(ViewIds.profileActionMessageButton).setElevation(0f)

        findViewById<Group>(ViewIds.profileActionFollowTextGroup).visibility = View.VISIBLE
        findViewById<Group>(ViewIds.profileActionHeartTextGroup).visibility = View.GONE
        findViewById<Group>(ViewIds.profileActionFriendTextGroup).visibility = View.GONE
        findViewById<Group>(ViewIds.profileActionMessageTextGroup).visibility = View.GONE

        findViewById<HTextView>(ViewIds.profileActionFollowText)
            .setTextColor(ThemeColor.OUTLINE.getColor(context))

        // Put back to footsteps, replacing any followed, subscribed or muted icon from an earlier
        // bind.
        findViewById<HImageView>(ViewIds.profileActionFollowIcon)
            .setImageResource(R.drawable.vector_footsteps_fill)
        findViewById<HImageView>(ViewIds.profileActionFollowIcon)
            .setTintColor(ThemeColor.OUTLINE.getColor(context))

        findViewById<HImageView>(ViewIds.profileActionHeartIcon)
            .setTintColor(ThemeColor.OUTLINE.getColor(context))
        findViewById<HImageView>(ViewIds.profileActionFriendIcon)
            .setTintColor(ThemeColor.OUTLINE.getColor(context))
        findViewById<HImageView>(ViewIds.profileActionMessageIcon)
            .setTintColor(ThemeColor.OUTLINE.getColor(context))

        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.VISIBLE

        // Called only from bindUser, after the user has been stored, so the blocked text is always
        // filled in.
        user?.let {
            val string = if (it.gender == Gender.MALE) {
                R.string.profile_action_blocked_user
            } else {
                R.string.profile_action_blocked_user_female
            }
            findViewById<HTextView>(ViewIds.profileActionCtaText).text = CommonHelpers.styleDelimitedText(
                resources.getString(string).format(it.firstName)
            )
        }

        // A throttled listener on the CTA text is the only action left working while the user is
        // blocked.
        ViewClickUtils.setOnThrottledClickListener(findViewById<HTextView>(ViewIds.profileActionCtaText), View.OnClickListener {
            openUnblockDialog()
        })
    }

    private fun openUnblockDialog() {
        // Uses its own profileActionProgress loader rather than a button's loader. The CTA text is
        // set INVISIBLE, so it keeps its space while the dialog is open.
        val userLocal = user ?: return

        findViewById<HLoadingIndicator>(ViewIds.profileActionProgress).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.INVISIBLE

        val title: String
        val message: String

        val gender = userLocal.gender
        // Only the message changes with gender; the title is the same for everyone.
        title = resources.getString(R.string.profile_action_unblock_user_dialog_title).format(userLocal.firstName)

        message =
            if (gender == Gender.MALE) {
                resources.getString(R.string.profile_action_unblock_user_dialog_message).format(userLocal.firstName)
            } else {
                resources.getString(R.string.profile_action_unblock_user_dialog_message_female)
                        .format(userLocal.firstName)
            }

        // Confirm sends the unblock. The lambda paired with the cancel label hides the progress
        // and shows the CTA text again.
        CommonHelpers.showCommonDialog(
            context,
            title,
            message,
            resources.getString(R.string.common_unblock),
            { unblockUser() },
            resources.getString(R.string.common_cancel),
            {
                findViewById<HLoadingIndicator>(ViewIds.profileActionProgress).visibility = View.GONE
                findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.VISIBLE
            }
        )
    }

    private fun unblockUser() {
        val userLocal = user ?: return

        // Chains a success toast and an error toast. The unblock event is logged only in the
        // success handler.
        UserSyncService.unblockUser(userLocal.userId).toastSuccess(context, R.string.toast_user_unblocked, 0).toastError(context)
                .onSuccess { aVoid -> onUnblockSuccess(userLocal, aVoid) }
                .onError { onUnblockError(it) }
    }

    private fun onUnblockSuccess(user: RUser, aVoid: Void?) {

        // Logs the unblock, hides the progress, rebinds and only then notifies the listener.
        AppEvents.UserActionEvents.logUserBlockedOrUnblocked(
            user.userId,
            false,
            AppEvents.ScreenSource.PROFILE
        )

        findViewById<HLoadingIndicator>(ViewIds.profileActionProgress).visibility = View.GONE

        bindUser(user)

        actionListener?.onActionCompleted()
    }

    private fun onUnblockError(error: TaskException) {
        // Restores the CTA text so the user can try unblocking again.
        findViewById<HLoadingIndicator>(ViewIds.profileActionProgress).visibility = View.GONE
        findViewById<HTextView>(ViewIds.profileActionCtaText).visibility = View.VISIBLE
    }

    // endregion

    // region options menu dialog

    private fun showActionsDialog() {
        // The dialog's buttons are enabled and its listener set before it is shown, so the first
        // tap already reaches viewListener.
        val userLocal = user ?: return

        val builder = OptionsDialogBuilder.forContext(context)
            .setView(NewFriendRequestDialog(context).apply {
                setButtonsEnabled(true)
                setViewData(userLocal.userId)
                listener = viewListener
            })

        // Stored so the viewListener callbacks can dismiss it.
        dialog = builder.show()
        // A transparent window background means only the request view itself draws.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    // endregion

    // scales the alpha channel of a color by the given factor, clamped to 0..255
    private fun Int.withAlpha(alpha: Float): Int {
        // ushr fills with zeros, so the top byte comes out as 0 to 255 even for colours whose top
        // bit is set. Example: 0xFF112233 with 0.3 gives 255 × 0.3 = 76.5, truncated to 76 (0x4C),
        // so the result is 0x4C112233. The clamp matters only for factors above 1 or below 0.
        val newAlpha =
            Math.max(0, Math.min(255, ((this ushr 24) * alpha).toInt()))
        // shr copies the sign bit into the high bits for colours with the top bit set. The 0xff
        // mask removes those copies, leaving just the channel byte.
        val red = this shr 16 and 0xff
        val green = this shr 8 and 0xff
        val blue = this and 0xff
        return (newAlpha shl 24) or (red shl 16) or (green shl 8) or (blue)
    }

    companion object {

        private val TAG = ProfileActionsView::class.java.simpleName
    }
}
