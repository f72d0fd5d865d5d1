/*
 * Shows a settings screen of notification switches. Each switch starts from a flag read from
 * UserDataManager, and flipping it sends the new value through a matching NotificationSync toggle
 * call. bindSwitches finds every cell in the inflated layout and gives it a label, an icon, a
 * change listener and its starting state. Each setter starts its sync call, binds it to
 * lifecycleTracker and attaches the shared errorCallback. Binding runs from onViewCreated and
 * again from onLifecycleReady while the view is attached to a window, and the options menu is
 * replaced by an action-bar title.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.NotificationSync
import com.hello.hello.settings.cells.NewSettingsMultiSwitchCell
import com.hello.hello.settings.cells.NewSettingsSwitchCell

/**
 * A fragment that allows the user to set which notifications to receive.
 */
class PushNotificationsFragment : BaseFragment() {

    /**
     * newInstance takes no arguments and sets no Bundle, so nothing needs restoring when the
     * fragment is recreated.
     */
    companion object {
        @JvmStatic
        private val tag = PushNotificationsFragment::class.java.simpleName

        /**
         * Constructs a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance(): PushNotificationsFragment {
            return PushNotificationsFragment()
        }
    }

    /**
     * Every setter attaches this one listener, so any failed save shows the same short toast. It
     * calls requireContext(), which throws unless the fragment is attached when the error is
     * delivered.
     */
    private val errorCallback = Promise.ErrorListener {
        CommonHelpers.showToastRes(requireContext(), R.string.failed_to_save_changes, Toast.LENGTH_SHORT)
    }

    /**
     * It uses requireView(), so it must run only after onCreateView has returned a view. Each cell
     * is held in a non-null typed val, so an id missing from new_settings_control_fragment throws
     * here rather than failing later.
     */
    private fun bindSwitches() {
        val userDataManager = UserDataManager.getInstance()

        // The "someone messages me" row reads isReceiveConnectionNotifications and writes through
        // toggleConnectionsReceive. Row, flag and sync call are matched only by these pairings, so
        // a change to one must be mirrored in the others.
        val talkWithYouSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.messagesNotificationsCell)
        // Every listener ignores the button argument and forwards only isChecked to its setter.
        talkWithYouSwitch.bind(
                R.string.push_notifications_someone_messages_me,
                R.drawable.ic_messages,
                { button: CompoundButton, isChecked: Boolean -> setReceiveMessagesNotifications(isChecked) },
                userDataManager.isReceiveConnectionNotifications)

        val setupQuestionSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.icebreakerNotificationsCell)
        setupQuestionSwitch.bind(
                R.string.push_notifications_receive_an_icebreaker,
                R.drawable.ic_icebreaker,
                { button, isChecked -> setIcebreakerNotifications(isChecked) },
                userDataManager.isReceiveIcebreakerMessages)

        val friendRequestSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.friendRequestNotificationsCell)
        friendRequestSwitch.bind(
                R.string.push_notifications_new_receive_friend_request,
                R.drawable.ic_receive_friend_request,
                { button: CompoundButton, isChecked: Boolean -> setFriendRequestNotifications(isChecked) },
                userDataManager.isReceiveFriendRequestNotifications)

        val friendRequestAcceptedSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.friendRequestAcceptedNotificationsCell)
        friendRequestAcceptedSwitch.bind(
                R.string.push_notifications_my_friend_request_is_accepted,
                R.drawable.ic_friend_request_accepted,
                { button: CompoundButton, isChecked: Boolean -> setFriendRequestAcceptedNotifications(isChecked) },
                userDataManager.isReceiveFriendAcceptNotifications)

        val profileExploredSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.profileExploredNotificationsCell)
        profileExploredSwitch.bind(
                R.string.push_notifications_someone_explores_my_profile,
                R.drawable.ic_compass,
                { button: CompoundButton, isChecked: Boolean -> setProfileExploredNotifications(isChecked) },
                userDataManager.isReceiveProfileNotifications)

        val helloMessagesSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.helloTeamNotificationsCell)
        helloMessagesSwitch.bind(
                R.string.push_notifications_update_from_hello_team,
                R.drawable.ic_hand,
                { button: CompoundButton, isChecked: Boolean -> setHelloTeamNotifications(isChecked) },
                userDataManager.isReceiveHelloNetworkMessages)

        val communityInvitationSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.communityInvitationNotificationsCell)
        communityInvitationSwitch.bind(
                R.string.push_notifications_invitations_join_or_lead_communities,
                R.drawable.ic_community_creator,
                { button, isChecked -> setCommunityInvitationNotifications(isChecked) },
                userDataManager.isReceiveCommunityNotifications)

        val communityLeadingSwitch: NewSettingsSwitchCell = requireView().findViewById(ViewIds.communityLeadingNotificationsCell)
        communityLeadingSwitch.bind(
                R.string.push_notifications_updates_about_communities_leading,
                R.drawable.ic_community_has_update,
                { button, isChecked -> setCommunityLeadingNotifications(isChecked) },
                userDataManager.isReceiveCommunityLeaderNotifications)

        // This multi-switch cell takes one heading and icon, then three sub-rows, each given as a
        // label, a listener and a starting flag. The first sub-row is the broad "any commented
        // jot" flag, and the second is the narrower commented-jots flag it controls.
        val jotTappedSwitch: NewSettingsMultiSwitchCell = requireView().findViewById(ViewIds.jotNotificationsCell)
        jotTappedSwitch.bind(
                R.string.push_notifications_jot_has_new_comments_and,
                R.drawable.ic_jots_hearted,
                R.string.push_notifications_jot_i_commented,
                { button, isChecked -> setCommentedJotNotifications(isChecked) },
                userDataManager.isReceiveAnyCommentedJotNotifications,
                R.string.push_notifications_jot_i_not_commented_recently,
                { button, isChecked -> setJotNotCommentedRecently(isChecked) },
                userDataManager.isReceiveCommentedJotNotifications,
                R.string.push_notifications_jot_i_hearted,
                { button, isChecked -> setJotHeartedNotifications(isChecked) },
                userDataManager.isReceiveHeartedJotNotifications)

        // This cell uses the same heading and icon as the jot cell above but has only two
        // sub-rows. They are backed by the separate limited comment and heart flags.
        val limitedJotSwitch: NewSettingsMultiSwitchCell = requireView().findViewById(ViewIds.limitJotNotificationsCell)
        limitedJotSwitch.bind(
                R.string.push_notifications_jot_has_new_comments_and,
                R.drawable.ic_jots_hearted,
                R.string.push_notifications_jot_i_not_commented_recently,
                { button, isChecked -> setLimitJotCommentNotifications(isChecked) },
                userDataManager.isReceiveLimitedCommentNotifications,
                R.string.push_notifications_jot_i_hearted,
                { button, isChecked -> setLimitJotHeartNotifications(isChecked) },
                userDataManager.isReceiveLimitedHeartNotifications)
    }

    /**
     * All setters follow one pattern: start the sync call, bind it to lifecycleTracker, then
     * attach errorCallback. The call is fire-and-forget, so the switch stays in its new position
     * even when the save fails.
     */
    private fun setCommunityInvitationNotifications(receive: Boolean) {
        NotificationSync.toggleCommunityReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setCommunityLeadingNotifications(receive: Boolean) {
        NotificationSync.toggleCommunityLeaderReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setFriendRequestNotifications(receive: Boolean) {
        NotificationSync.toggleFriendRequestsReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setFriendRequestAcceptedNotifications(receive: Boolean) {
        NotificationSync.toggleFriendAcceptsReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setReceiveMessagesNotifications(receive: Boolean) {
        NotificationSync.toggleConnectionsReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setHelloTeamNotifications(receive: Boolean) {
        NotificationSync.toggleHelloMessagesReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setIcebreakerNotifications(receive: Boolean) {
        NotificationSync.toggleIcebreakersReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setCommentedJotNotifications(receive: Boolean) {
        NotificationSync.toggleAnyCommentedJotsReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
        // Turning the broad option off also turns off the narrower commented-jots option. Turning
        // it on leaves that option alone. For example, off sends
        // toggleAnyCommentedJotsReceive(false) and then toggleCommentedJotsReceive(false), while
        // on sends only the first call. The two requests are started back to back without waiting
        // on each other, so failures can raise two toasts.
        if (!receive) {
            NotificationSync.toggleCommentedJotsReceive(receive)
                    .bindTo(lifecycleTracker)
                    .onError(errorCallback)
        }
    }

    /**
     * This uses the same sync call as the cascade in setCommentedJotNotifications, so both
     * sub-rows can change this flag.
     */
    private fun setJotNotCommentedRecently(receive: Boolean) {
        NotificationSync.toggleCommentedJotsReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setJotHeartedNotifications(receive: Boolean) {
        NotificationSync.toggleHeartedJotsReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    private fun setLimitJotCommentNotifications(receive: Boolean) {
        NotificationSync.toggleJotCommentedLimit(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }
    /**
     * Together with the setter above, this drives the limited jot cell.
     */
    private fun setLimitJotHeartNotifications(receive: Boolean) {
        NotificationSync.toggleJotHeartedLimit(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }
    private fun setProfileExploredNotifications(receive: Boolean) {
        NotificationSync.toggleProfileReceive(receive)
                .bindTo(lifecycleTracker)
                .onError(errorCallback)
    }

    // region lifecycle
    override fun onLifecycleReady() {
        super.onLifecycleReady()

        // The view is null before onCreateView and may be detached, and in both cases binding is
        // skipped. When the view exists and is attached, the cells are bound again with the
        // current UserDataManager values.
        view?.takeIf { it.isAttachedToWindow }?.let { bindSwitches() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This asks for onCreateOptionsMenu to be called, so the fragment can replace the menu
        // with its title.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops items added by the host or other fragments, so this screen shows only its
        // title.
        menu.clear()

        // attachWithElevation may return null, and in that case no title is set.
        ActionBarTitleView.attachWithElevation(this, false)
                ?.setTitleRes(R.string.settings_control_notifications)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_settings_control_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This first binding happens as soon as the view exists, and onLifecycleReady may bind the
        // same cells again later.
        bindSwitches()
    }
    // endregion
}
