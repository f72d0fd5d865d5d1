/*
 * Backs a notification list screen: a header-capable recycler view shows rows from a
 * NotificationsViewModel, which each subclass builds in onAttach. setupAndFetch creates the
 * adapter once, then wires the load-more listener and the LiveData observers and asks the view
 * model to reload. Paging state moves a footer view in and out of the list's headers and drives
 * the swipe-refresh spinner. A row click turns the row into an RNotification and marks it
 * dismissed if it was unread. Its NotificationKind then either starts an activity or shows a card
 * inside an AlertDialog kept in currentDialog. Follow and friend actions from the cards report
 * through one shared callback. The view model is registered only between onResume and onPause.
 */
package com.hello.hello.notifications.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.achievements.NewMyAchievementsActivity
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.communities.CommunitiesActivity
import com.hello.hello.communities.choose_community.CommunityInviteDialog
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.enums.Gender
import com.hello.hello.enums.OnboardingStep
import com.hello.hello.enums.NotificationKind
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.helpers.activities.CommentWebViewActivity
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HSwipeRefreshLayout
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.ReceptionCardView
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.data.NotificationModel
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RUser
import com.hello.hello.notifications.NotificationsActivity
import com.hello.hello.notifications.NotificationsAdapter
import com.hello.hello.notifications.viewmodel.NotificationsViewModel
import com.hello.hello.notifications.notification_dialogs.AchievementUnlockView
import com.hello.hello.notifications.notification_dialogs.DailyKarmaView
import com.hello.hello.notifications.notification_dialogs.LevelUpDialogView
import com.hello.hello.notifications.notification_dialogs.MilestoneNotificationView
import com.hello.hello.notifications.notification_dialogs.NewFriendRequestDialog
import com.hello.hello.notifications.notification_dialogs.OnboardingDialogView
import com.hello.hello.notifications.notification_dialogs.PersonaCommunityUpdateView
import com.hello.hello.notifications.notification_dialogs.PersonaJotUpdateDialog
import com.hello.hello.notifications.notification_dialogs.PersonaUnlockDialogView
import com.hello.hello.notifications.notification_dialogs.ProfileVisitDialog
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.potentials.PotentialCardView
import com.hello.hello.potentials.NewPotentialFlipLayout
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.hero_class.ClassQuizActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.ConversationSync
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.NotificationSync
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This is the base fragment for notification lists. Subclasses supply the view model through
 * createViewModel. A click on a row either opens a screen or shows a card in a dialog, depending
 * on its NotificationKind.
 */
abstract class BaseNotificationsFragment : BaseFragment() {

    /**
     * Set in onCreateView and null before it. Its header support is what lets the load-more footer
     * be added and removed.
     */
    private var recyclerView: HeaderRecyclerView? = null
    /**
     * Holds the most recently launched load-more coroutine. Earlier jobs are not kept, so
     * cancelLoading can cancel only the latest one.
     */
    private var loadMoreJob: Job? = null
    /**
     * Created in onViewCreated and shared by observeViewModel, the load-more listener and
     * onNotificationsChanged, which each add it as a header or remove it.
     */
    private var loadMoreView: RefreshFooterLayout? = null
    /**
     * Created lazily by ensureAdapter on the first setupAndFetch. Until then the
     * notifyDataSetChanged calls in onStart and onLifecycleReady do nothing.
     */
    private var adapter: NotificationsAdapter? = null
    /**
     * Makes sure the adapter is created only once. Later setupAndFetch calls only rebind the
     * listener and the observers.
     */
    private var isInitialized = false
    /**
     * Assigned in onAttach from createViewModel. Outside code can read it but only this class sets
     * it.
     */
    var viewModel: NotificationsViewModel? = null
        private set
    /**
     * The flip layout opened from a potential card's message action. onActivityResult pushes the
     * chosen expression into it.
     */
    var potentialDialog: NewPotentialFlipLayout? = null
    /**
     * Every showDialog call overwrites this. Only the newest dialog can be closed through it; an
     * older one that is still open is no longer referenced here.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Kept so onActionResult can turn the card's buttons back on and rebind its user once a follow
     * or friend call finishes.
     */
    private var friendRequestCard: NewFriendRequestDialog? = null
    /**
     * Starts as an empty RNotification and is replaced on each row click. The friend request
     * listener reads its id, so it is always the row that opened the card.
     */
    private var notification = RNotification()

    /**
     * Adapts the recycler's item click interface to onNotificationClicked.
     */
    private val itemClickListener = HeaderRecyclerView.OnItemClickListener { parent, view, position, id ->
        this.onNotificationClicked(parent, view, position, id)
    }

    /**
     * Button handlers for the friend request card. Every network action here finishes in
     * actionCallback, which refreshes the card.
     */
    private val friendRequestListener = object : NewFriendRequestDialog.FriendRequestListener {

        override fun onFollowUser(view: NewFriendRequestDialog) {
            // The buttons are turned off before the request so repeated taps do not send it twice.
            // onActionResult turns them on again.
            view.setButtonsEnabled(false)
            val user = view.user ?: return
            val userId = user.userId
            // The logged flag is the state being moved to: true when the user is not yet followed,
            // so this is a follow; false for an unfollow.
            AppEvents.UserActionEvents.logUserFollowedOrUnfollowed(userId, !user.isFollowedByMe,
                    AppEvents.ScreenSource.NOTIFICATION)
            // Acts as a toggle on the current follow state. Both calls are bound to
            // lifecycleTracker and share the same completion callback.
            if (user.isFollowedByMe) {
                UserSyncService.unfollowUser(user.userId)
                        .bindTo(lifecycleTracker)
                        .whenDone(actionCallback)
            } else {
                UserSyncService.followUser(user.userId)
                        .bindTo(lifecycleTracker)
                        .whenDone(actionCallback)
            }
        }

        override fun onVisitProfile(view: NewFriendRequestDialog) {
            val user = view.user
            val currentActivity = activity
            if (user == null || currentActivity == null)
                return

            // The dialog is closed only after the profile screen is started.
            startActivity(NewProfileActivity.createIntent(currentActivity, user.userId))
            dismissDialog()
        }

        override fun onIgnoreRequest(view: NewFriendRequestDialog) {
            val user = view.user
            // Deletes the notification that was clicked to open this card, even when the card has
            // no user.
            NotificationSync.deleteNotification(notification.notificationId)
            if (user != null) {
                AppEvents.FriendEvents.logFriendRequestIgnored(AppEvents.ScreenSource.NOTIFICATIONS_CARD,
                        user.userId)
                // The ignore is carried out by deleting the friend relation with the request's
                // sender.
                FriendSync.deleteFriend(user.userId)
                        .bindTo(lifecycleTracker)
                        .whenDone(actionCallback)
            }
            dismissDialog()
        }

        override fun onAcceptRequest(view: NewFriendRequestDialog) {
            val user = view.user
            if (user != null) {
                // The toast appears right away, before the addFriend call has finished.
                CommonHelpers.showToastRes(context, R.string.friend_request_accepted, Toast.LENGTH_SHORT)
                dismissDialog()
                AppEvents.FriendEvents.logFriendRequestSent(AppEvents.ScreenSource.NOTIFICATIONS_CARD,
                        user.userId)
                // Accepting is sent as addFriend, and the analytics event logged above is the
                // friend-request-sent event.
                FriendSync.addFriend(user.userId)
                        .bindTo(lifecycleTracker)
                        .whenDone(actionCallback)
            }
            dismissDialog()
        }

        override fun onClose(view: NewFriendRequestDialog) {
            dismissDialog()
        }
    }


    /**
     * Shared by follow, unfollow, addFriend and deleteFriend. The result carries no value, so only
     * the error is used.
     */
    private val actionCallback = Promise.ResultCallback<Void> { result, error ->
        onActionResult(result, error)
    }

    /**
     * Passed to the host activity's community invite dialog.
     */
    private val communityListener = object : CommunityInviteDialog.JoinListener {

        override fun onJoin(communityId: String?) {
            // Joining is handed to the view model and tied to this fragment's lifecycle tracker.
            viewModel?.requestCommunityJoin(communityId, lifecycleTracker)
        }

        override fun onVisit(communityId: String?) {
            // Visiting from the invite dialog is logged with COMMUNITY_BROWSE as the source.
            openCommunityFolio(communityId, AppEvents.ScreenSource.COMMUNITY_BROWSE)
        }
    }

    /**
     * Handlers for the profile visit card, which is shown both for PROFILE_VISITED rows and for a
     * notification id passed in the arguments.
     */
    private val notificationCardListener = object : ProfileVisitDialog.ProfileVisitListener {

        override fun onCloseClicked(view: ProfileVisitDialog) {
            dismissDialog()
        }

        override fun onExploreClicked(view: ProfileVisitDialog, userId: String?) {
            val currentActivity = activity
            if (userId == null || currentActivity == null) {
                return
            }
            // Explore does not close the dialog, so the card is still showing when the user comes
            // back.
            startActivity(NewProfileActivity.createIntent(currentActivity, userId))
        }
    }

    /**
     * Handlers for the persona community update card.
     */
    private val communityFolioListener = object : PersonaCommunityUpdateView.CommunityUpdateListener {

        override fun onWhyClicked(view: PersonaCommunityUpdateView) {
            openCommunityHelp()
        }

        override fun onVisitClicked(view: PersonaCommunityUpdateView, communityId: String?) {
            val currentActivity = activity
            if (communityId == null || currentActivity == null)
                return

            // The intent is built before the explore event is logged; the screen starts only when
            // both the id and the activity are present.
            val intent = CommunityFolioActivity.createIntent(currentActivity, communityId)
            AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.NOTIFICATION)
            startActivity(intent)
        }

        override fun onCloseClicked(view: PersonaCommunityUpdateView) {
            dismissDialog()
        }
    }

    /**
     * Handlers for the persona jot update card.
     */
    private val jotListener = object : PersonaJotUpdateDialog.PersonaJotUpdateListener {

        override fun onVisitJot(view: PersonaJotUpdateDialog, jotId: String?) {
            if (jotId == null)
                return
            // The dialog stays open after the jot screen opens.
            startActivity(JotDetailActivity.createIntentForJot(activity, jotId))
        }

        override fun onWhyClicked(view: PersonaJotUpdateDialog) {
            openCommunityHelp()
        }

        override fun onClose(view: PersonaJotUpdateDialog) {
            dismissDialog()
        }
    }

    /**
     * Explore on an onboarding card goes to the screen for the card's OnboardingStep and logs a
     * short label for that step.
     */
    private val onBoardingListener = object : OnboardingDialogView.OnboardingListener {

        override fun onCloseClicked(view: OnboardingDialogView) {
            dismissDialog()
        }

        override fun onExploreClicked(view: OnboardingDialogView) {
            val currentNotification = view.notification
            val currentActivity = activity
            if (currentNotification == null || currentActivity == null)
                return
            when (currentNotification.notificationOnBoardingType) {
                OnboardingStep.PERSONA -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("persona")
                    startActivity(PersonaListAllActivity.createIntent(currentActivity))
                }
                OnboardingStep.COMMUNITY -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("communities")
                    startActivity(CommunitiesActivity.createIntent(currentActivity))
                }
                OnboardingStep.PROFILE -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("profile")
                    // The profile step opens the current user's own profile.
                    startActivity(NewProfileActivity.createIntent(currentActivity, UserDataManager.getInstance().userId))
                }
                OnboardingStep.ACHIEVEMENT -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("achievements")
                    startActivity(NewMyAchievementsActivity.newIntent(currentActivity, UserDataManager.getInstance().userId))
                }
                OnboardingStep.KARMA -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("karma")
                    startActivity(MyKarmaActivity.createIntent(currentActivity))
                }
                OnboardingStep.POTENTIAL -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("potentials")
                    startActivity(PotentialsActivity.createIntent(currentActivity))
                }
                OnboardingStep.SETTINGS -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("settings")
                    startActivity(SettingsActivity.createIntent(requireActivity()))
                }
                OnboardingStep.UNLOCK_COLOR_THEME -> {
                    AppEvents.NotificationEvents.logOnboardingNotificationExplored("theme")
                    startActivity(SettingsActivity.createIntent(requireActivity(), SettingsPage.COLOR_THEME))
                }
                OnboardingStep.PERSONALITY_QUIZ -> {
                    // If the current user already has a hero class, the user goes to their own
                    // profile instead of the quiz. Each branch logs its own label.
                    val heroClass = RUser.getHeroClass(RealmQueries.createForCurrentRealm().findCurrentUser())
                    if (heroClass != null) {
                        AppEvents.NotificationEvents.logOnboardingNotificationExplored("classquiz_already")
                        startActivity(NewProfileActivity.createIntent(currentActivity, UserDataManager.getInstance().userId))
                    } else {
                        AppEvents.NotificationEvents.logOnboardingNotificationExplored("classquiz")
                        AppEvents.ProfileEvents.logHeroClassSurveyClicked(AppEvents.ScreenSource.ONBOARDING_NOTIFICATION)
                        startActivity(ClassQuizActivity.createIntent(currentActivity))
                    }
                }
                else -> AppEvents.NotificationEvents.logOnboardingNotificationExplored(currentNotification.notificationOnBoardingType.toString())
            }
            // Runs for every step, so the card closes after any navigation.
            dismissDialog()
        }
    }

    private val personaUnlockListener = object : PersonaUnlockDialogView.PersonaUnlockListener {

        override fun onCreateCommunityClicked() {
            // The card is closed before the creation flow starts, so it does not stay behind that
            // screen.
            dismissDialog()
            openCreateCommunity()
        }

        override fun onCloseClicked() {
            dismissDialog()
        }
    }


    /* ***********************************************************************************************
     * ABSTRACT METHODS
     * ********************************************************************************************** */

    protected abstract fun createViewModel(): NotificationsViewModel

    /* ***********************************************************************************************
     * METHODS
     * ********************************************************************************************** */

    fun scrollToTop() {
        // First jumps to item 0, then scrolls a further 300 pixels toward the start, which settles
        // the list fully at its top.
        recyclerView?.scrollToPosition(0)
        recyclerView?.scrollBy(0, -300)
    }

    open fun refreshFeed() {
        // Open so subclasses can change it; by default it reruns the whole setup, including
        // removing and adding the observers again.
        setupAndFetch()
    }

    private fun retryFetch() {
        // Wired to swipe-to-refresh in onViewCreated.
        viewModel?.reload()
    }

    private fun observeViewModel() {
        // Nothing runs when the consumable holds no value. Two cases are handled. A load-more with
        // pages left shows the footer, sets its spinner to isLoading and stops the top spinner. No
        // pages left makes the top spinner follow isLoading and removes the footer. A
        // non-load-more state that still has pages changes nothing here, for example the first
        // load with hasMore true.
        viewModel?.state?.observe(viewLifecycleOwner, Observer<ConsumableValue<LoadingState>> { state ->
            state.value?.apply {
                if (loadType == LoadType.LOAD_MORE && hasMore) {
                    loadMoreView?.setRefreshing(isLoading)
                    loadMoreView?.let {
                        // The footer is added again as a header each time. onNotificationsChanged
                        // removes it when new rows arrive.
                        recyclerView?.addHeader(it)
                        it.setRefreshing(isLoading)
                    }
                    (view?.findViewById<View>(ViewIds.messages_swipe_refresh) as HSwipeRefreshLayout).isRefreshing = false
                }else if(!hasMore){
                    (view?.findViewById<View>(ViewIds.messages_swipe_refresh) as HSwipeRefreshLayout).isRefreshing = isLoading
                    loadMoreView?.let {
                        recyclerView?.removeHeader(it)
                    }
                }
            }
        })
    }

    private fun checkCanLoadMore(): Boolean {
        // Returns false when there is no view model, so the footer is not shown.
        return viewModel?.hasMore() ?: false
    }

    /**
     * Opens the screen or card that belongs to the clicked notification.
     */
    private fun onNotificationClicked(recycler: RecyclerView, itemView: View, position: Int, id: Long) {
        // Clamps a click beyond the adapter's size to the last row and logs the mismatch. Example:
        // position 10 with 8 items logs (10, 8) and uses index 7.
        var index = position
        val currentAdapter = adapter
        if (currentAdapter != null && index >= currentAdapter.itemCount) {
            AppEvents.NotificationEvents.logNotificationIndexOutOfBound(logTag, index, currentAdapter.itemCount)
            index = currentAdapter.itemCount - 1
        }

        // Returns silently when the adapter or the row is missing. Otherwise the row is stored in
        // the notification field, which the card listeners use later.
        notification = adapter?.getItemAt(index)?.toNotificationModel() ?: return
        val currentActivity = activity ?: return
        // Only unread rows send a dismiss, so reopening a row that was already viewed sends
        // nothing.
        if (!notification.isViewed) {
            NotificationSync.dismissNotification(notification.notificationId)
        }

        // Each branch either sets intent, which is started once at the end, or shows a dialog and
        // leaves intent null.
        var intent: Intent? = null
        when (notification.type) {
            // Community invites are handled by the host activity, which this cast requires to be a
            // NotificationsActivity.
            NotificationKind.COMMUNITY_INVITE -> openActivityNotification(notification, currentActivity)
            // All four chat kinds open the chat with the actor. actorId must be non-null here.
            NotificationKind.CONNECTION_REQUEST,
            NotificationKind.CONNECTION_MESSAGES,
            NotificationKind.CONNECTION_ICEBREAKER_REPLY,
            NotificationKind.CONNECTION_ICEBREAKER_REPLY_SENT -> intent = NewChatActivity.createIntent(currentActivity, notification.actorId!!, notificationId = notification.notificationId)

            NotificationKind.CONNECTION_ICEBREAKER_MESSAGE -> {
                // Without a context nothing is shown and the click ends here.
                val potentialCard = context?.let { PotentialCardView(it) } ?: return
                potentialCard.let {
                    // The card is bound to the actor and the current user and shown before its
                    // callbacks are attached.
                    it.bind(notification.actorId!!, RealmQueries.createForCurrentRealm().findCurrentUser())
                    showDialog(it)

                    // handle callbacks
                    it.callbacks = object : PotentialCardView.CardCallbacks {
                        override fun onMessage(potentialUserId: String) {
                            // Message opens a second dialog holding the flip layout and replaces
                            // currentDialog. From then on only the flip dialog can be closed
                            // through currentDialog.
                            potentialDialog = context?.let { NewPotentialFlipLayout(it) }
                            currentDialog = OptionsDialogBuilder.forContext(context)
                                    .setView(potentialDialog)
                                    .show()
                            // The layout is given the dialog it lives in.
                            potentialDialog!!.setViewData(potentialUserId, currentDialog)
                            currentDialog?.let { dialog ->
                                dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
                            }
                        }

                        override fun onDismiss() {
                            // Closes whichever dialog currentDialog holds when the callback fires.
                            currentDialog?.dismiss()
                        }

                    }
                }
            }
            // The four jot kinds open the jot detail at its bottom. The navigation event is logged
            // only when contentId is set, but the intent is built either way.
            NotificationKind.JOT_POPULARITY_LEVELED_UP,
            NotificationKind.JOT_FRIEND_TAG,
            NotificationKind.JOT_COMMENT_MENTION,
            NotificationKind.FOLIO_JOT_UPDATE -> {
                notification.contentId?.let { AppEvents.NavigationEvents.logNavigateToJotDetail(it, AppEvents.ScreenSource.NOTIFICATION) }
                intent = JotDetailActivity.createIntentAtBottom(currentActivity, ScreenDestination.NOTIFICATIONS, notification.contentId, false, false)
            }
            NotificationKind.NON_MODAL_LEVELED_UP -> {
                // The level-up card is shown only while a context is attached. Close just
                // dismisses it; visit dismisses it and opens the karma screen.
                AppEvents.NotificationEvents.logLeveledUpCardClicked()
                if (context != null) {
                    val card = LevelUpDialogView(requireContext())
                    card.setViewData(notification)
                    showDialog(card)
                    card.closeLevelUpButton.setOnClickListener {
                        currentDialog?.dismiss()
                    }
                    card.visitLevelUpButtonContainer.setOnClickListener {
                        currentDialog?.dismiss()
                        // The intent is built from the application instance, but the fragment
                        // starts it.
                        startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                    }
                }
            }
            NotificationKind.NON_MODAL_KP_MILESTONE_REACHED -> {
                // The milestone card follows the same close and visit pattern as the level-up
                // card.
                AppEvents.NotificationEvents.logMilestoneAchievementCardClicked()
                if (context != null) {
                    val card = MilestoneNotificationView(requireContext())
                    card.setViewData(notification)
                    showDialog(card)
                    card.closeButton.setOnClickListener {
                        currentDialog?.dismiss()
                    }
                    card.visitButtonContainer.setOnClickListener {
                        currentDialog?.dismiss()
                        startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                    }
                }
            }
            NotificationKind.NON_MODAL_DAILY_KARMA -> {
                // The daily karma card follows the same close and visit pattern and also opens the
                // karma screen.
                AppEvents.NotificationEvents.logDailyKarmaCardClicked()
                if (context != null) {
                    val card = DailyKarmaView(requireContext())
                    card.setViewData(notification)
                    showDialog(card)
                    card.closeSocialKarmaDialogButton.setOnClickListener {
                        currentDialog?.dismiss()
                    }
                    card.visitDailySocialButtonContainer.setOnClickListener {
                        currentDialog?.dismiss()
                        startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                    }
                }

            }
            NotificationKind.NON_MODAL_ACHIEVEMENT_UNLOCKED -> {
                AppEvents.NotificationEvents.logAchievementUnlockedCardClicked()
                // There is no context check here, unlike the three cards above, so requireContext
                // needs the fragment to be attached.
                val card = AchievementUnlockView(requireContext())
                card.setViewData(notification)
                showDialog(card)
                card.getCloseButton().setOnClickListener {
                    currentDialog?.dismiss()
                }
                card.getVisitContainer().setOnClickListener {
                    currentDialog?.dismiss()
                    // Visit opens the current user's achievements.
                    startActivity(NewMyAchievementsActivity.newIntent(requireActivity(), UserDataManager.getInstance().userId))
                }

            }
            // These profile kinds, like the three that follow, log a navigation event and open the
            // actor's profile.
            NotificationKind.USER_FAN,
            NotificationKind.FRIEND_ACCEPT -> {
                AppEvents.NavigationEvents.logNavigateToUserProfile(notification.actorId!!, AppEvents.ScreenSource.NOTIFICATION)
                intent = NewProfileActivity.createIntent(currentActivity, notification.actorId!!)
            }
            NotificationKind.PROFILE_FOLLOWED_ME -> {
                AppEvents.NavigationEvents.logNavigateToUserProfile(notification.actorId!!, AppEvents.ScreenSource.NOTIFICATION)
                intent = NewProfileActivity.createIntent(currentActivity, notification.actorId!!)
            }
            NotificationKind.PROFILE_HEARTED_ME -> {
                AppEvents.NavigationEvents.logNavigateToUserProfile(notification.actorId!!, AppEvents.ScreenSource.NOTIFICATION)
                intent = NewProfileActivity.createIntent(currentActivity, notification.actorId!!)
            }
            // Profile visits show a card instead of navigating.
            NotificationKind.PROFILE_VISITED -> showNotificationCard(notification)
            NotificationKind.PROFILE_PHOTO_UPDATE,
            NotificationKind.COVER_PHOTO_UPDATE -> {
                // Photo updates concern the current user, so the user's own profile opens.
                AppEvents.NavigationEvents.logNavigateToUserProfile(UserDataManager.getInstance().userId, AppEvents.ScreenSource.NOTIFICATION)
                intent = NewProfileActivity.createIntent(currentActivity, UserDataManager.getInstance().userId)
            }
            NotificationKind.FRIEND_REQUEST_ACCEPTED -> {
                AppEvents.NavigationEvents.logNavigateToUserProfile(notification.actorId!!, AppEvents.ScreenSource.NOTIFICATION)
                intent = NewProfileActivity.createIntent(currentActivity, notification.actorId!!)
            }

            NotificationKind.FRIEND_REQUEST -> {
                // A new card is built on each click with its buttons enabled. It is stored so
                // onActionResult can refresh it.
                friendRequestCard = NewFriendRequestDialog(currentActivity)
                friendRequestCard?.setButtonsEnabled(true)
                friendRequestCard?.setViewData(notification.actorId!!)
                friendRequestCard?.listener = friendRequestListener
                showDialog(friendRequestCard!!)
            }
            NotificationKind.INVITE_ACCEPTED -> {
                AppEvents.NavigationEvents.logNavigateToUserProfile(notification.actorId!!, AppEvents.ScreenSource.NOTIFICATION)
                intent = NewProfileActivity.createIntent(currentActivity, notification.actorId!!)
            }

            NotificationKind.COMMUNITY_NUM_MEMBERS -> {
                // Community kinds open the community's folio. The intent is built first, and the
                // log's non-null assertion on contentId then needs the id to be present.
                intent = CommunityFolioActivity.createIntent(currentActivity, notification.contentId)
                AppEvents.CommunityEvents.logCommunityExplore(notification.contentId!!, AppEvents.ScreenSource.NOTIFICATION)
            }
            NotificationKind.COMMUNITY_SUMMARY -> {
                intent = CommunityFolioActivity.createIntent(currentActivity, notification.contentId)
                AppEvents.CommunityEvents.logCommunityExplore(notification.contentId!!, AppEvents.ScreenSource.NOTIFICATION)
            }
            NotificationKind.COMMUNITY_UPDATE -> {
                intent = CommunityFolioActivity.createIntent(currentActivity, notification.contentId)
                AppEvents.CommunityEvents.logCommunityExplore(notification.contentId!!, AppEvents.ScreenSource.NOTIFICATION)
            }
            NotificationKind.CONNECTION_EXPRESSION -> {
                (currentActivity as BaseActivity).hideKeyboard()
                val message = RealmQueries.createForCurrentRealm().findObjectByKey(RMessage::class.java, notification.contentId)
                val card = ReceptionCardView(currentActivity)
                // The second argument is true when someone other than the current user sent the
                // message.
                card.bindMessage(message, !UserDataManager.getInstance().isCurrentUserId(notification.actorId))
                val closeImageView = card.findViewById<HImageView>(R.id.closeImageView)
                closeImageView?.setOnClickListener {
                    currentDialog?.dismiss()
                }
                showDialog(card)
                // The message is marked opened through messageId, while it was looked up above by
                // contentId.
                ConversationSync.markMessageOpened(notification.messageId)
            }

            NotificationKind.CONNECTION_GIFT -> {
                (currentActivity as BaseActivity).hideKeyboard()
                val message = RealmQueries.createForCurrentRealm().findObjectByKey(RMessage::class.java, notification.contentId)
                val card = ReceptionCardView(currentActivity)
                // Same flow as the expression card, except the close listener is attached after
                // the dialog is shown.
                card.bindGiftMessage(message, !UserDataManager.getInstance().isCurrentUserId(notification.actorId))
                showDialog(card)
                val closeImageView = card.findViewById<HImageView>(R.id.closeImageView)
                closeImageView?.setOnClickListener {
                    currentDialog?.dismiss()
                }
                ConversationSync.markMessageOpened(notification.messageId)
            }
            NotificationKind.ONBOARDING -> {
                // Logs the clicked label for the step. Explore on the card is handled by
                // onBoardingListener, which logs a separate explored event.
                when (notification.notificationOnBoardingType) {
                    OnboardingStep.PERSONA -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("persona")
                    OnboardingStep.COMMUNITY -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("communities")
                    OnboardingStep.PROFILE -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("profile")
                    OnboardingStep.ACHIEVEMENT -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("achievements")
                    OnboardingStep.KARMA -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("karma")
                    OnboardingStep.POTENTIAL -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("potentials")
                    OnboardingStep.SETTINGS -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("settings")
                    OnboardingStep.PERSONALITY_QUIZ -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("classquiz")
                    OnboardingStep.UNLOCK_COLOR_THEME -> AppEvents.NotificationEvents.logOnboardingNotificationClicked("theme")
                    else -> AppEvents.NotificationEvents.logOnboardingNotificationClicked(notification.notificationOnBoardingType.toString())
                }
                val onboardingDialog = OnboardingDialogView(currentActivity)
                onboardingDialog.listener = onBoardingListener
                onboardingDialog.setViewData(notification)
                showDialog(onboardingDialog)
            }
            NotificationKind.COMMUNITY_LEADER_PROMOTION -> {
                // Resets the community's detail sync before its folio is opened.
                CommunitySync.resetDetailSync(notification.contentId)
                intent = CommunityFolioActivity.createIntent(currentActivity, notification.contentId)
                AppEvents.CommunityEvents.logCommunityExplore(notification.contentId!!, AppEvents.ScreenSource.NOTIFICATION)
            }
            NotificationKind.COMMUNITY_PERSONA_UNLOCK -> {
                // The persona unlock card can lead into community creation through
                // personaUnlockListener.
                AppEvents.NotificationEvents.logCommunityUnlockCardClicked()
                val card = PersonaUnlockDialogView(currentActivity)
                card.setViewData(notification)
                card.listener = personaUnlockListener
                showDialog(card)
            }
            NotificationKind.COMMUNITY_PERSONA_UPDATE -> {
                // The listener is set before setViewData here, while the unlock card above sets it
                // after.
                AppEvents.NotificationEvents.logCommunityPersonaUpdateCardClicked()
                val card = PersonaCommunityUpdateView(currentActivity)
                card.listener = communityFolioListener
                card.setViewData(notification)
                showDialog(card)
            }
            NotificationKind.COMMUNITY_INACTIVE -> {
                intent = CommunityFolioActivity.createIntent(currentActivity, notification.contentId)
                AppEvents.CommunityEvents.logCommunityExplore(notification.contentId!!, AppEvents.ScreenSource.NOTIFICATION)
            }
            NotificationKind.COMMUNITY_INVITE_ACCEPTED -> {
                intent = CommunityFolioActivity.createIntent(currentActivity, notification.contentId)
                AppEvents.CommunityEvents.logCommunityExplore(notification.contentId!!, AppEvents.ScreenSource.NOTIFICATION)
            }
            NotificationKind.JOT_PERSONA_UPDATE -> {
                // The jot persona update card uses jotListener for visit, why and close.
                AppEvents.NotificationEvents.logJotPersonaUpdateCardClicked()
                val card = PersonaJotUpdateDialog(currentActivity)
                card.listener = jotListener
                card.setViewData(notification)
                showDialog(notificationCard = card)
            }
            else -> { }
        }

        // One start for every branch that built an intent. It goes through the activity, not the
        // fragment.
        if (intent != null) {
            currentActivity.startActivity(intent)
        }
    }

    private fun openCommunityHelp() {
        // Opens a fixed help page in the in-app web view. Nothing happens when the fragment is
        // detached.
        val currentActivity = activity
        if (currentActivity != null) {
            currentActivity.startActivity(CommentWebViewActivity.createLinkJotIntent(requireContext(), "https://support.example/hc/en-us/sections/360002773814-How-to-properly-tag-jot-and-communities?mobile_site=true",
                    true,
                    true))
        }
    }

    private fun dismissDialog() {
        // Clears the reference after dismissing, so a second call does nothing. onAcceptRequest
        // relies on this when it calls this twice.
        currentDialog?.let {
            it.dismiss()
            currentDialog = null
        }
    }

    /**
     * The activity is cast to NotificationsActivity, which then shows the invite dialog with
     * communityListener.
     */
    private fun openActivityNotification(notification: RNotification, activity: Activity) {
        (activity as NotificationsActivity).showInviteToCommunityDialog(notification.actorId, notification.contentId, communityListener)
    }

    private fun openCreateCommunity() {
        // Starts ParentActivity with the action "createCommunity".
        val intent = Intent(activity, ParentActivity::class.java)
        intent.action = "createCommunity"
        activity?.startActivity(intent)
    }

    private fun showNotificationCard(notification: RNotification) {
        // Also used by setupAndFetch to show a notification passed in by id.
        val card = ProfileVisitDialog(requireContext())
        card.listener = notificationCardListener
        card.setViewData(notification)
        showDialog(card)
    }

    private fun showDialog(notificationCard: View) {
        // Every card goes through here. The new dialog replaces currentDialog and gets a
        // transparent window so only the card's own shape shows.
        currentDialog = OptionsDialogBuilder.forContext(activity).setView(notificationCard).show()
        currentDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    private fun onActionResult(result: Void?, error: TaskException?) {

        val dialogNotification = friendRequestCard
        // Only a card that is still attached is refreshed. Rebinding with its own user reloads the
        // shown follow or friend state.
        if (dialogNotification != null && dialogNotification.isAttachedToWindow) {
            dialogNotification.setButtonsEnabled(true)
            dialogNotification.setViewData(dialogNotification.user)
        }

        // Error codes -902 and -901 are not shown. Any other error is toasted, using an empty
        // string when the message is null.
        if (error != null && error.errorCode != -902 && error.errorCode != -901) {
            CommonHelpers.showToast(activity, error.message ?: "", Toast.LENGTH_LONG)
        }
    }

    private fun onInviteJoin(inviteId: String?) {
        // A null or empty id is ignored. Otherwise a sound plays and the community's folio opens.
        if (!inviteId.isNullOrEmpty()) {
            SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA)
            openCommunityFolio(inviteId, AppEvents.ScreenSource.NOTIF_COMM_INVITE_JOIN)
        }
    }

    private fun openCommunityFolio(id: String?, source: AppEvents.ScreenSource) {
        // Logs the explore event with the given source before starting. It does nothing when the
        // id is null or the fragment is detached.
        if (id != null && activity != null) {
            val intent = CommunityFolioActivity.createIntent(requireContext(), id)
            AppEvents.CommunityEvents.logCommunityExplore(id, source)
            startActivity(intent)
        }
    }

    private fun showCommunityError(errorCase: Int) {
        val message: CharSequence
        val helper = ResourceHelper.with(context)
        // Maps a join error code to a message. Codes 3203 and 3204 show their own dialogs and set
        // an empty message, so the generic dialog below is skipped. Example: -1006 formats the
        // message with 250, 3203 opens the too-many dialog, and 42 falls to the generic join
        // error.
        when (errorCase) {
            -1006 -> {
                message = helper.formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250)
            }

            -1004 -> message = helper.getString(R.string.communities_notification_card_language_mismatch_message)
            1003 -> message = helper.getString(R.string.community_has_been_deleted)
            3203 -> {
                showTooManyCommunitiesDialog()
                message = ""
            }
            3204 -> {
                showLanguageMismatchDialog()
                message = ""
            }
            else -> message = helper.getString(R.string.communities_notification_card_join_community_error_message)
        }
        // Skipped for the codes that already showed a dialog.
        if (message.isNotEmpty()) {
            OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                    .setMessage(message)
                    .setNeutralButton(R.string.common_ok, null)
                    .show()
        }
    }

    private fun showLanguageMismatchDialog() {
        val factory = OptionsDialogBuilder.Factory
        // The negative button leads to the edit-account page of settings; the positive button only
        // closes.
        factory.forContextWithTheme(context, R.style.DialogWithCorners)
                .setMessage(R.string.communities_join_language_not_in_selected_languages_message)
                .setPositiveButton(R.string.common_okay, null)
                .setNegativeButton(R.string.settings_title) { _, _ ->
                    startActivity(SettingsActivity.createIntent(requireContext(), SettingsPage.EDIT_ACCOUNT))
                }
                .show()
    }

    private fun showTooManyCommunitiesDialog() {
        // Uses the same message text and the same 250 argument as the -1006 case, but adds a
        // title.
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                .setTitle(R.string.community_join_too_many_communities_title)
                .setMessage(ResourceHelper
                        .with(context)
                        .formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250))
                .setPositiveButton(R.string.common_ok, null)
                .show()
    }

    private fun onNotificationsChanged(notificationsList: MutableList<NotificationModel>) {
        // New rows replace any footer. The swipe spinner stays on while the list is empty, for
        // example an empty first page keeps it spinning.
        loadMoreView?.let {
            recyclerView?.removeHeader(it)
        }
        adapter?.updateData(notificationsList)
        (view?.findViewById<View>(ViewIds.messages_swipe_refresh) as HSwipeRefreshLayout).isRefreshing = notificationsList.isEmpty()
    }


    fun cancelLoading() {
        // Once the listener is cleared, no further pages are requested until setupAndFetch sets it
        // again.
        loadMoreJob?.cancel()
        adapter?.setLoadMoreListener(null)
    }

    private fun setRefreshingState(refreshing: Boolean) {
        // Looks the view up each time and does nothing without a view.
        val swipeRefresh = view?.findViewById<HSwipeRefreshLayout>(ViewIds.messages_swipe_refresh)
        swipeRefresh?.isRefreshing = refreshing
    }

    fun setupAndFetch() {
        // Needs the view from onCreateView, because ensureAdapter attaches the new adapter to
        // recyclerView only at the moment it is created.
        if (!isInitialized) {
            isInitialized = true
            ensureAdapter()
        }

        // Handle load more callbacks
        adapter?.setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                // Runs on the main thread. The footer is shown only if the view model reports more
                // pages, but loadMore is called either way.
                loadMoreJob = CoroutineScope(Dispatchers.Main).launch {
                    if (checkCanLoadMore()) {
                        loadMoreView?.let {
                            recyclerView?.addHeader(it)
                        }
                    }
                    viewModel?.loadMore()
                }
            }
        })

        // Removing before observing keeps repeated setupAndFetch calls from stacking duplicate
        // observers. The owner is the fragment itself, not the view lifecycle.
        viewModel?.observeLoading()?.removeObservers(this)
        viewModel?.observeErrors()?.removeObservers(this)
        viewModel?.observeFriendRequest()?.removeObservers(this)
        viewModel?.observeNotifications()?.removeObservers(this)
        viewModel?.observeLoading()?.observe(this, Observer { value -> setRefreshingState(value) })
        viewModel?.observeErrors()?.observe(this, Observer { code -> showCommunityError(code) })
        viewModel?.observeFriendRequest()?.observe(this, Observer (this::onInviteJoin))
        viewModel?.observeNotifications()?.observe(this, Observer { notificationsList -> onNotificationsChanged(notificationsList) })

        // Starts a fresh load on every setupAndFetch.
        viewModel?.reload()

        // Show the card of the notification passed in the arguments, if any
        val notificationId = arguments?.getString("notification_id")
        if (notificationId != null) {
            // Waits 750 ms, then shows the matching notification as a profile visit card whatever
            // its kind.
            CoroutineScope(Dispatchers.Main).launch {
                val currentViewModel = viewModel ?: return@launch
                delay(750)
                if (activity != null) {
                    currentViewModel.findNotification(notificationId)?.apply {
                        showNotificationCard(this)
                    }
                    try {
                        // Clearing the arguments keeps the card from showing again on the next
                        // setupAndFetch. Fragment.setArguments throws IllegalStateException once
                        // the fragment's state is saved, so that case is only recorded in
                        // Crashlytics.
                        arguments = null
                    } catch (error: IllegalStateException) {
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                }
            }
        }
    }

    private fun ensureAdapter() {
        // Does nothing if an adapter already exists.
        if (adapter == null) {
            adapter = NotificationsAdapter()
            recyclerView?.setAdapter(adapter)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new view model is made on every attach, before any view exists.
        viewModel = createViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.notifications_base_fragment, container, false)
        recyclerView = view.findViewById(R.id.notifications_recycler_view)
        // The item animator is removed, and row clicks are routed through itemClickListener.
        recyclerView?.itemAnimator = null
        recyclerView?.setOnItemClickListener(itemClickListener)
        return view
    }

    override fun onLifecycleReady() {
        super.onLifecycleReady()
        // Redraws existing rows when the base fragment reports its lifecycle is ready.
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Paired with register in onResume, so the view model is registered only while the
        // fragment is resumed.
        viewModel?.unregister()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.register()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles request code 21 only when it returns RESULT_OK. The second gender passed is the
        // opposite of the user's: a MALE user gets FEMALE, and any other value gets MALE.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            //find the expression passed in
            val extraSex = UserDataManager.getInstance().gender
            var originalImageSex: Gender = Gender.MALE

            if (extraSex == Gender.MALE) {
                originalImageSex = Gender.FEMALE
            }
            val expression = RealmQueries.createForCurrentRealm().findExpression(data?.getStringExtra("return_expression_key"), extraSex, originalImageSex)
            if (expression != null) {
                // The expression goes to the flip layout, if one has been opened.
                potentialDialog?.setExpression(expression)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefresh = this.view?.findViewById<HSwipeRefreshLayout>(ViewIds.messages_swipe_refresh)
        // Pulling down reloads through the view model.
        swipeRefresh?.setOnRefreshListener { retryFetch() }

        // Handle load more view
        loadMoreView = RefreshFooterLayout(requireContext())
        loadMoreView?.let {
            // The footer starts as a header, so it shows until data or paging state removes it.
            // Its failed view retries loadMore directly.
            recyclerView?.addHeader(it)
            it.failedToRefreshView.setOnClickListener { viewModel?.loadMore() }
        }

        // Observed here because observeViewModel uses viewLifecycleOwner, which exists only once
        // the view has been created.
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Redraws rows on each start, once an adapter exists.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Tag sent with the index-out-of-bounds event in onNotificationClicked.
         */
        private val logTag = BaseNotificationsFragment::class.java.simpleName
    }
}
