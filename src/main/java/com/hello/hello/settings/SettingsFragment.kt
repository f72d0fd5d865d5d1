/*
 * Builds the main settings screen: it inflates the layout, titles and wires each settings cell,
 * and fills a profile header with name, email, phone and coin balance from UserDataManager. Most
 * cells forward to SettingsActivity.showPage, while coins, feedback and sign-out start other
 * flows. onViewCreated loads the current RUser, and onResume and onPause add and remove a change
 * listener on it so the header refreshes while the screen is visible. Extra developer rows appear
 * depending on DebugFlags build type, and on team builds also on the user's email. Account
 * deletion goes through UserSyncService with shared success and error listeners.
 */
package com.hello.hello.settings

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.SplashActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.service.sync.SyncState
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.store.StoreActivity
import com.instabug.bug.BugReporting
import de.jonasrottmann.realmbrowser.RealmBrowser
import io.realm.Realm
import com.hello.hello.settings.cells.NewSettingsArrowCell
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HScrollView
import android.widget.LinearLayout
import android.widget.Toast
import java.util.Locale

class SettingsFragment: BaseFragment() {
    // The views of new_settings_fragment, looked up in the fragment's view.
    private val jotStreamCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.jotStreamCell)
    private val settings_api_url get() = requireView().findViewById<HTextView>(R.id.settings_api_url)
    private val getMoreCoinsCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.getMoreCoinsCell)
    private val editAccountCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.editAccountCell)
    private val themeColorsCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.themeColorsCell)
    private val termsAndPoliciesCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.termsAndPoliciesCell)
    private val signOutCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.signOutCell)
    private val settings_team_options get() = requireView().findViewById<LinearLayout>(R.id.settings_team_options)
    private val sendFeedbackCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.sendFeedbackCell)
    private val pushNotificationsCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.pushNotificationsCell)
    /**
     * These three getters use the nullable view, so refreshUserInfo does nothing when there is no
     * view. The other getters use requireView and throw in that case.
     */
    private val profile_phone_number_text_view get() = view?.findViewById<HTextView>(R.id.profile_phone_number_text_view)
    private val profile_email_text_view get() = view?.findViewById<HTextView>(R.id.profile_email_text_view)
    private val preferencesCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.preferencesCell)
    private val editProfileCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.editProfileCell)
    private val developer_options_text_view get() = requireView().findViewById<HTextView>(R.id.developer_options_text_view)
    private val deleteAccountCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.deleteAccountCell)
    private val clear_cache_container get() = requireView().findViewById<LinearLayout>(R.id.clear_cache_container)
    private val clearRealmCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.clearRealmCell)
    private val clearCacheCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.clearCacheCell)
    private val cell_settings_user_delete get() = requireView().findViewById<LinearLayout>(R.id.cell_settings_user_delete)
    private val browseRealmCell get() = requireView().findViewById<NewSettingsArrowCell>(R.id.browseRealmCell)
    private val settings_build get() = requireView().findViewById<HTextView>(R.id.settings_build)
    private val scrollView get() = requireView().findViewById<HScrollView>(R.id.scrollView)
    private val profile_name_text_view get() = view?.findViewById<HTextView>(R.id.profile_name_text_view)


    companion object {

        /**
         * Tag used for logging.
         */
        private val TAG = SettingsFragment::class.java.simpleName

        /**
         * Creates a new instance of this fragment.
         * @return the created instance.
         */
        fun newInstance() = SettingsFragment()
    }

    /**
     * The current user from Realm, set in onViewCreated. It stays null if no current user is
     * found, and then the listener calls in onResume and onPause do nothing.
     */
    private var user: RUser? = null

    /**
     * Sets up the view, content, and behaviour of this fragment.
     *
     * @param inflater the layout inflater used to inflate the views laid out in the XML file.
     * @param container the container where inflated views will be put.
     * @param savedInstanceState that saved state of this fragment's instance.
     * @return the inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_settings_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Indicates that this fragment captures the action menu object that gets inflated as an options menu item.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onLifecycleReady() {
        super.onLifecycleReady()
        // Fills the header as soon as the base class reports the lifecycle ready, without waiting
        // for onResume.
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        // A null name part becomes empty and the joined string is trimmed. For example, "Ann" and
        // null give "Ann " and then "Ann", and two nulls give an empty name instead of a lone
        // space.
        val firstName = UserDataManager.getInstance().firstName ?: ""
        val lastName = UserDataManager.getInstance().lastName ?: ""
        profile_name_text_view?.text = "$firstName $lastName".trim()

        val email = UserDataManager.getInstance().email
        // An empty string is treated like null here, so an account with a blank email hides the
        // row instead of showing an empty line.
        if(email.isNullOrEmpty()){
            profile_email_text_view?.visibility = View.GONE
        }else{
            profile_email_text_view?.text = UserDataManager.getInstance().email
            profile_email_text_view?.visibility = View.VISIBLE
        }
        // Unlike email, only null hides the phone row, so an empty phone number is still passed to
        // formatPhoneNumber and shown.
        if(UserDataManager.getInstance().phoneNumber != null) {
            profile_phone_number_text_view?.text = LocaleUtils.formatPhoneNumber(UserDataManager.getInstance().phoneNumber)
            profile_phone_number_text_view?.visibility = View.VISIBLE
        }else{
            profile_phone_number_text_view?.visibility = View.GONE
        }

        val coins = UserDataManager.getInstance().coinBalance
        // The coin count is put into the number_coins_formatted resource string and shown as the
        // subtitle of the get-more-coins cell. The cell is looked up through the nullable view, so
        // nothing happens when no view exists.
        view?.findViewById<NewSettingsArrowCell>(R.id.getMoreCoinsCell)?.subtitleTextView?.text = ResourceHelper.from(activity).getFormattedString(R.string.number_coins_formatted,coins)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already in the menu so only the custom title view appears.
        // attachDefault can return null, and then no title or touch listener is set.
        menu.clear()
        ActionBarTitleView.attachDefault(this)?.let { actionBar ->
            actionBar.setTitleRes(R.string.settings_title)
            // The title bar gets a ScrollResetTouchListener built with this screen's scroll view.
            actionBar.setOnTouchListener(ScrollResetTouchListener(scrollView))
        }
    }

    // ------------------------------------ Open Links ------------------------------------ //


    private fun openEditProfile() = (activity as SettingsActivity).showPage(SettingsPage.EDIT_PROFILE)
    /**
     * Each open helper casts the host to SettingsActivity, so this fragment must be hosted by that
     * activity or a click throws ClassCastException.
     */
    private fun openEditAccount() = (activity as SettingsActivity).showPage(SettingsPage.EDIT_ACCOUNT)
    private fun openPreferences() = (activity as SettingsActivity).showPage(SettingsPage.PREFERENCES_APPLICATION)
    private fun openNotifications() = (activity as SettingsActivity).showPage(SettingsPage.NOTIFICATIONS_DEVICE)
    private fun openBuyCoins() {
        // The store is a separate activity, not a SettingsPage, so it is started directly and the
        // navigation is logged afterwards.
        requireActivity().startActivity(StoreActivity.createIntent(requireActivity()))
        AppEvents.NavigationEvents.logNavigateToWithContent(AppEvents.NavigationEvents.NavigationTarget.SettingsBuyCoins)
    }
    private fun openTermsAndPolicies() = (activity as SettingsActivity).showPage(SettingsPage.TERMS_AND_POLICIES)
    private fun openThemeColors() = (activity as SettingsActivity).showPage(SettingsPage.THEME_COLORS)
    private fun showFeedback() {
        BugReporting.show(1)
        AppEvents.NavigationEvents.logNavigateToWithContent(AppEvents.NavigationEvents.NavigationTarget.SettingsFeedback)
    }
    private fun signOut() {
        AppEvents.SessionEvents.logLogoutPressed()
        // The completion callback ignores both its arguments, so the local logout and the return
        // to the splash screen happen whether the remote logout succeeds or fails.
        SyncAuth.logout().whenDone { _, _ ->
            // The local session and credentials end as after deleting the account, so the splash starts signed out.
            SessionManager.getInstance().logout(false)
            // The splash intent is built from the application context, and the activity calls are
            // null-checked because the fragment may already be detached when the callback runs.
            activity?.startActivity(SplashActivity.createIntent(HelloApplication.getInstance()))
            activity?.finish()
        }
    }

    /**
     * Used only by confirmDeleteUser after a successful deletion. It shows a toast, starts the
     * splash screen and finishes the current activity. requireActivity throws if the fragment is
     * detached by then.
     */
    private val successCallback = Promise.SuccessListener<Void> {
        CommonHelpers.showToastRes(activity, R.string.toast_account_deletion_success, Toast.LENGTH_LONG)
        val intent = SplashActivity.createIntent(requireActivity())
        requireActivity().startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Logs the failure with its throwable and shows an error toast. The user stays on the settings
     * screen.
     */
    private val errorCallback = Promise.ErrorListener { error ->
        Log.e(TAG, "Error deleting account", error)
        CommonHelpers.showToastRes(activity, R.string.toast_account_deletion_error, Toast.LENGTH_LONG)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the header only listens for user changes while the screen is in
        // front. This removes every change listener on the user object, not only the one added
        // here.
        user?.removeAllChangeListeners()
    }

    override fun onResume() {
        super.onResume()
        // A listener is added on every resume and cleared on every pause, so listeners do not pile
        // up. The direct refresh below updates the header even when user is null.
        user?.addChangeListener<RUser> {
            refreshUserInfo()
        }
        refreshUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewClickUtils.setOnClickAction(editProfileCell) { openEditProfile() }
        ViewClickUtils.setOnClickAction(editAccountCell) { openEditAccount() }
        ViewClickUtils.setOnClickAction(preferencesCell) { openPreferences() }
        ViewClickUtils.setOnClickAction(pushNotificationsCell) { openNotifications() }
        ViewClickUtils.setOnClickAction(getMoreCoinsCell) { openBuyCoins() }
        ViewClickUtils.setOnClickAction(termsAndPoliciesCell) { openTermsAndPolicies() }
        ViewClickUtils.setOnClickAction(sendFeedbackCell) { showFeedback() }
        ViewClickUtils.setOnClickAction(signOutCell) { confirmSignOut() }
        // The edit-account cell gets its title from updateEditAccountTitle below, because that
        // title depends on the user level.
        editProfileCell.titleTextView.setText(R.string.settings_edit_profile)
        preferencesCell.titleTextView.setText(R.string.settings_preferences)
        pushNotificationsCell.titleTextView.setText(R.string.settings_control_notifications)
        getMoreCoinsCell.titleTextView.setText(R.string.settings_get_more_coins)
        termsAndPoliciesCell.titleTextView.setText(R.string.settings_terms_and_policies)
        sendFeedbackCell.titleTextView.setText(R.string.settings_send_feedback)
        signOutCell.titleTextView.setText(R.string.common_sign_out)
        editProfileCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_user)
        editAccountCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_account)
        preferencesCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_preferences)
        pushNotificationsCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_notifications)
        getMoreCoinsCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_hellocoins)
        termsAndPoliciesCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_guidelines)
        sendFeedbackCell.findViewById<HImageView>(R.id.icon_end_image_view).setImageResource(R.drawable.vector_library_feedback)
        // The user is queried after the titles are set, and onResume runs after onViewCreated, so
        // user is already set when the change listener is attached.
        updateEditAccountTitle(UserDataManager.getInstance().level)
        user = RealmQueries.createForCurrentRealm().findCurrentUser()
        // Locale.US keeps the build number in ASCII digits on any device locale.
        settings_build.text = String.format(Locale.US, "%s (%d)", "android.3.1.0d", 6504)

        //ADDING TEAM OPTIONS ONLY VISIBLE FOR TEAM FLAVOR
        if (DebugFlags.isTeamBuild()) {
            val email = UserDataManager.getInstance().email
            if (email != null) {
                if (email.contains("@examplecorp.example")) {

                    // On a team build with a matching email, only the jot-stream row is shown from
                    // the team section. Theme colors, cache and delete rows are hidden.
                    settings_team_options.visibility = View.VISIBLE
                    settings_api_url.visibility = View.GONE
                    developer_options_text_view.text = "examplecorp team only"
                    jotStreamCell.visibility = View.VISIBLE
                    themeColorsCell.visibility = View.GONE
                    clear_cache_container.visibility = View.GONE
                    cell_settings_user_delete.visibility = View.GONE
                    jotStreamCell.titleTextView.text =
                        "watch live jot stream"

                    ViewClickUtils.setOnClickAction(jotStreamCell){ openJotStream() }

                } else {
                    // Other team-build users get no team section and no API URL.
                    settings_api_url.visibility = View.GONE
                    settings_team_options.visibility = View.GONE
                }
            }
            return
        }

        // Reached only on builds that are not team builds. Every such build shows the API URL and
        // the jot-stream and theme-color rows.
        developer_options_text_view.text = "DEVELOPER OPTIONS:"
        settings_team_options.visibility = View.VISIBLE
        settings_api_url.visibility = View.VISIBLE
        settings_api_url.text = SessionManager.getInstance().apiUrl
        jotStreamCell.titleTextView.text =
            "watch live jot stream"

        themeColorsCell.titleTextView.text = "view theme color template"

        ViewClickUtils.setOnClickAction(jotStreamCell){ openJotStream() }
        ViewClickUtils.setOnClickAction(themeColorsCell){ openThemeColors() }


        // Builds that are neither team nor dev builds stop here with the cache and delete rows
        // hidden, so the click actions below are set only on dev builds.
        if (!DebugFlags.isDevBuild()) {
            clear_cache_container.visibility = View.GONE
            cell_settings_user_delete.visibility = View.GONE
            return
        }

        clearCacheCell.titleTextView.text = "clear cache"
        clearRealmCell.titleTextView.text = "clear realm"
        browseRealmCell.titleTextView.text = "browse realm"
        deleteAccountCell.titleTextView.text = "delete user"
        ViewClickUtils.setOnClickAction(clearCacheCell){ clearCache() }
        ViewClickUtils.setOnClickAction(clearRealmCell){ clearRealm() }
        ViewClickUtils.setOnClickAction(browseRealmCell){ browseRealm() }
        ViewClickUtils.setOnClickAction(deleteAccountCell){ confirmDeleteUser() }
    }
    // ------------------------------------ Dev Options ------------------------------------ //

    /**
     * Opens the realm browser.
     */
    private fun browseRealm() = RealmBrowser.startRealmModelsActivity(requireActivity(), Realm.getDefaultConfiguration()!!)

    /**
     * Clears the cache of the user store.
     */
    private fun clearCache() {
        // The last argument 0 is the value of Toast.LENGTH_SHORT.
        CommonHelpers.showToast(activity, "Eating Cache, Nom Nom Nom ...", 0)
        SessionManager.getInstance().userStore.clearCaches()
    }

    /**
     * Clears the realm database of this device completely and resets the sync state.
     */
    private fun clearRealm() {
        CommonHelpers.showToast(activity, "Eating Realm, Nom Nom Nom ...", 0)
        // The Realm database is cleared first and the sync state is reset after it.
        SessionManager.getInstance().clearRealmDb()
        SyncState.getInstance().resetSyncState()
    }

    /**
     * Displays a confirmation dialog asking the user if he/she is sure about deleting the user account.
     */
    private fun confirmDeleteUser() {
        // The no-button action is null, so choosing no only closes the dialog. The message shows
        // the current API URL so the tester can see which server the account is deleted from.
        CommonHelpers.showCommonDialog(
                activity as Context,
                "DevOnly - Delete User",
                "Are you sure you want to delete your account from ${SessionManager.getInstance().apiUrl}?",
                resources.getString(R.string.common_no),
                null,
                resources.getString(R.string.common_yes),
                {
                    // The deletion promise is bound to this fragment's lifecycleTracker before the
                    // success and error listeners are attached.
                    UserSyncService.deleteUser()
                        .bindTo(lifecycleTracker)
                        .listen(successCallback, errorCallback)
                })
    }

    // *********************************
    // Edit Account Title
    // *********************************
    private fun updateEditAccountTitle(level: Int) {
        // Levels above 2 show the plain edit-account title, and lower levels show the title that
        // includes deletion. For example, level 3 gives setting_edit_account and level 2 gives
        // setting_edit_delete_account.
        if (level > 2) {
            editAccountCell.titleTextView.setText(R.string.setting_edit_account)
        } else {
            editAccountCell.titleTextView.setText(R.string.setting_edit_delete_account)
        }
    }

    private fun  confirmSignOut(){
        CommonHelpers.showCommonDialogWithRes(activity as Context,
                R.string.dialogue_sign_out_title,
                R.string.dialogue_sign_out_confirm,
                R.string.common_cancel,
                null,
                R.string.common_sign_out,
                {
                    // The cell is disabled before sign-out starts, so the user cannot start a
                    // second sign-out while the first is still running.
                    signOutCell.isEnabled = false
                    signOut()
                })
    }
    /**
     * Used by the team and developer branches in onViewCreated.
     */
    private fun openJotStream() = (activity as SettingsActivity).showPage(SettingsPage.JOT_STREAM)
}
