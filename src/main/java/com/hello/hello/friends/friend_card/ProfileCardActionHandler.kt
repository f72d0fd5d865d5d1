/*
 * Turns taps on a profile card into navigation and user actions for the hosting BaseActivity.
 * Message and visit-profile taps open a new screen and then call finishSuper on the host, while
 * persona, avatar, invite and report taps only start activities on top of it. The options tap
 * depends on whether the card shows the signed-in user. Their own card offers status and account
 * editing, and anyone else gets a menu built from that user's current follow, mute, friend and
 * block flags. Server actions run through UserSyncService or FriendSync, bound to the activity's
 * navigationState, and failures are reported as toasts.
 */
package com.hello.hello.friends.friend_card

import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.communities.choose_community.ChooseCommunityActivity
import com.hello.hello.enums.ActionOption
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.FriendStatus
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.RadioDialogFragment
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import app.builders.OptionsDialogBuilder

class ProfileCardActionHandler(val activity: BaseActivity) : ProfileCardView.ProfileCardListener {

    companion object {

    }

    override fun onProfileImageClick(view: ProfileCardView) {
        // Tapping the profile image behaves exactly like visit profile, including closing the
        // host.
        onVisitProfileClick(view)
    }

    override fun onPersonaClick(view: ProfileCardView, personaPosition: Int, personaId: Int) {
        // A card with no loaded user ignores the tap.
        val user = view.user ?: return

        activity.startActivity(NewPersonaCardPagerActivity.createIntentForUser(activity, user, personaId))
    }

    override fun onMessageClick(view: ProfileCardView) {
        val intent = NewChatActivity.createIntent(activity, view.userId)
        activity.startActivity(intent)
        // Unlike onPersonaClick, this closes the host after launching chat, via finishSuper.
        activity.finishSuper()
    }

    override fun onOptionsClick(view: ProfileCardView) {
        if (UserDataManager.getInstance().isCurrentUserId(view.userId)) {
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                .setOptions(mutableListOf(ActionOption.PROFILE_EDIT_STATUS, ActionOption.PROFILE_EDIT_PROFILE)) {
                    when (it) {
                        ActionOption.PROFILE_EDIT_STATUS -> {
                            RadioDialogFragment.newInstance().show(activity.supportFragmentManager, "EditStatusDialog")
                        }

                        ActionOption.PROFILE_EDIT_PROFILE -> {
                            val intent = SettingsActivity.createIntent(activity, SettingsPage.EDIT_ACCOUNT)
                            activity.startActivity(intent)
                        }

                        else -> {}
                    }
                }.show()
        } else {
            showOverflowMenu(view)
        }
    }

    private fun showOverflowMenu(view: ProfileCardView) {
        val user = view.user ?: return

        val options = mutableListOf<ActionOption>()

        if (user.isFollowedByMe) {
            if (user.isSubscribedByMe) {
                options.add(ActionOption.USER_UNSUBSCRIBE)
            } else {
                options.add(ActionOption.USER_SUBSCRIBE)
            }
        }
        // Both report entries appear on every overflow menu. As the ReportActivity content types
        // show, PROFILE_REPORT files against the profile and USER_REPORT against the user.
        options.add(ActionOption.USER_INVITE_TO_COMMUNITY)
        options.add(ActionOption.PROFILE_REPORT)

        if (user.isMutedByMe) {
            options.add(ActionOption.USER_UNMUTE)
        } else {
            options.add(ActionOption.USER_MUTE)
        }

        if (user.friendStatus == FriendStatus.FRIEND) {
            options.add(ActionOption.USER_UNFRIEND)
        } else if (user.isBlockedByMe) {
            options.add(ActionOption.USER_UNBLOCK)
        } else {
            options.add(ActionOption.USER_BLOCK)
        }

        options.add(ActionOption.USER_REPORT)

        // Each chosen option maps to one branch below, and the empty else covers options this menu
        // never adds.
        OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners).setOptions(options) {
            when (it) {
                ActionOption.USER_SUBSCRIBE -> {
                    // Subscribe and unsubscribe show only error toasts, while mute and unmute also
                    // toast on success.
                    UserSyncService.subscribeToUser(user.userId)
                        .bindTo(activity.navigationState)
                        .toastError(activity)
                }

                ActionOption.USER_UNSUBSCRIBE -> {
                    UserSyncService.unsubscribeFromUser(user.userId)
                        .bindTo(activity.navigationState)
                        .toastError(activity)
                }

                ActionOption.USER_INVITE_TO_COMMUNITY -> {
                    activity.startActivity(ChooseCommunityActivity.createIntent(activity, user.userId))
                }

                ActionOption.PROFILE_REPORT -> {
                    activity.startActivity(ReportActivity.create(activity, user.userId, ReportActivity.ContentType.USER_PROFILE))
                }

                ActionOption.USER_MUTE -> {
                    // The mute event is logged before the request, so it is recorded even when the
                    // request then fails.
                    AppEvents.UserActionEvents.logUserMutedOrUnmuted(user.userId, true, AppEvents.ScreenSource.PROFILE_CARD)

                    UserSyncService.muteUser(user.userId).bindTo(activity.navigationState)
                        .toastSuccess(activity, R.string.common_user_muted, 0).toastError(activity)
                }

                ActionOption.USER_UNMUTE -> {
                    AppEvents.UserActionEvents.logUserMutedOrUnmuted(user.userId, false, AppEvents.ScreenSource.PROFILE_CARD)

                    UserSyncService.unmuteUser(user.userId).bindTo(activity.navigationState)
                        .toastSuccess(activity, R.string.common_user_unmuted, 0).toastError(activity)
                }

                ActionOption.USER_UNFRIEND -> {
                    AppEvents.FriendEvents.logFriendRequestIgnored(AppEvents.ScreenSource.PROFILE_CARD, user.userId)

                    FriendSync.deleteFriend(user.userId).bindTo(activity.navigationState)
                        .toastError(activity)
                }

                ActionOption.USER_BLOCK -> {
                    // Blocking asks for confirmation first, and Cancel does nothing.
                    OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                        .setTitle(R.string.dialog_block_user_title)
                        .setMessage(R.string.dialog_block_user_subtitle)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.common_ok) { _, _ ->
                            FriendSync.deleteFriend(user.userId).bindTo(activity.navigationState)
                                .toastError(activity)
                                .onSuccess {
                                    AppEvents.UserActionEvents.logUserBlockedOrUnblocked(user.userId, true, AppEvents.ScreenSource.PROFILE_CARD)
                                    UserSyncService.blockUser(user.userId).bindTo(activity.navigationState)
                                        .toastError(activity)
                                }
                        }.show()
                }

                ActionOption.USER_UNBLOCK -> {
                    AppEvents.UserActionEvents.logUserBlockedOrUnblocked(user.userId, false, AppEvents.ScreenSource.PROFILE_CARD)

                    UserSyncService.unblockUser(user.userId).bindTo(activity.navigationState)
                        .toastError(activity)
                }

                ActionOption.USER_REPORT -> {
                    activity.startActivity(ReportActivity.create(activity, user.userId, ReportActivity.ContentType.USER))
                }

                else -> {}
            }
        }.show()
    }

    override fun onAvatarClick(view: ProfileCardView) {
        val user = view.user ?: return
        // The zoom screen opens only when getCoverImageId returns a non-empty id.
        val id = RUser.getCoverImageId(user)

        if (id.isNotEmpty()) {
            activity.startActivity(ImageZoomActivity.createFriendCardIntent(activity, id))
        }
    }

    override fun onVisitProfileClick(view: ProfileCardView) {
        val intent = NewProfileActivity.createIntent(activity, view.userId)
        // The animation goes into the intent before the start, so the new screen opens with it.
        // The host finishes only after that start, and the event is logged last.
        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
        activity.startActivity(intent)
        activity.finishSuper()
        AppEvents.ProfileEvents.logProfileCardVisitProfile()
    }
}
