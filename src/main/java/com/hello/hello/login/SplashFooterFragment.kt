/*
 * Shows the splash footer with sign-in and register buttons and routes each tap either to the
 * host's login screen or to RegistrationActivity. When a guest registration session is active,
 * each button first opens a dialog asking whether to resume that session or discard it. The host
 * activity is cast to SplashActivity, so the fragment must be attached to one. In non-release
 * builds, a context menu on the register button frame lets a tester pick an API base URL. The
 * choice is stored in SessionManager and reported to the host through onServerChanged.
 */
package com.hello.hello.login

import android.os.Bundle
import android.text.TextUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.main.SplashActivity
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserPreferences

/**
 * Footer fragment shown on top of SplashActivity.
 */

class SplashFooterFragment : BaseFragment() {

    companion object {
        private val TAG = SplashFooterFragment::class.java.simpleName

        /**
         * Returns a fresh instance with no arguments bundle; the fragment reads all its state from
         * singletons when used.
         */
        fun createFragment(): SplashFooterFragment {
            return SplashFooterFragment()
        }
    }


    /**
     * Opens the login screen in the mode matching the user's previous sign-ins.
     */
    private fun openSplashScreen() {
        // Picks the login mode from stored history, in this order. A non-empty last email gives
        // openLogin(true), otherwise a non-null last login gives openLogin(false), otherwise the
        // no-argument openLogin is used. TextUtils.isEmpty counts both null and "" as empty, and
        // when both values are present the email mode wins.
        val settings = UserPreferences.getInstance()


        if (!TextUtils.isEmpty(settings.lastValidEmail)) {
            // If the user has used an email in the past to log in, bring up that version
            (activity as SplashActivity).openLogin(true)
        } else if (settings.lastValidLogin != null) {
            (activity as SplashActivity).openLogin(false)
        } else {
            (activity as SplashActivity).openLogin()
        }
    }

    /**
     * The register click is logged before any branch, so it is recorded even when no dialog can be
     * shown.
     */
    private fun showContinueRegistrationDialog() {
        AppEvents.SplashEvents.logRegisterClicked()

        if (RegistrationData.getInstance().isGuestSessionActive) {
            AppEvents.RegistrationEvents.logRegistrationResumeDialog()
            //a guest session is active, so let's show alert dialog
            context?.let {
                CommonHelpers.showCommonDialogWithRes(it,
                        R.string.registration_continue_registration_title,
                        R.string.registration_continue_registration_message,
                        R.string.common_continue,
                        {
                            AppEvents.RegistrationEvents.logRegistrationResumeContinue()
                            activity?. run {
                                startActivity(RegistrationActivity.newIntent(this, true))
                            }
                        },
                        R.string.registration_continue_registration_negative,
                        {
                            // Start-over path: the stored guest data is cleared first, then
                            // registration is launched with false.
                            RegistrationData.getInstance().clear()
                            AppEvents.RegistrationEvents.logRegistrationResumeStartOver()
                            activity?. run {
                                startActivity(RegistrationActivity.newIntent(this, false))
                            }
                        },
                        ThemeColor.PRIMARY.getColor(it))
            }
        } else {
            // No guest session, so the user goes straight to a fresh registration with no dialog.
            val intent = RegistrationActivity.newIntent(activity, false)
            activity?.startActivity(intent)
        }
    }

    /**
     * Mirror of the register flow for the sign-in button. With a guest session, signing in
     * discards the guest data before opening login, and creating an account resumes registration
     * with true. Without a session, login opens directly.
     */
    private fun showAbandonRegistrationDialog() {
        AppEvents.SplashEvents.logSignInClicked()

        if (RegistrationData.getInstance().isGuestSessionActive) {
            AppEvents.RegistrationEvents.logRegistrationResumeDialog()
            //a guest session is active, so let's show alert dialog
            context?.let {
                CommonHelpers.showCommonDialogWithRes(it,
                        R.string.registration_abandon_registration_title,
                        R.string.registration_abandon_registration_message,
                        R.string.login_sign_in,
                        {
                            AppEvents.RegistrationEvents.logRegistrationResumeSignIn()
                            //sign in was pressed, so start over
                            RegistrationData.getInstance().clear()

                            // Runs after the clear, so openSplashScreen sees registration data
                            // that is already reset.
                            openSplashScreen()
                        },
                        R.string.register_create_account_title,
                        {
                            AppEvents.RegistrationEvents.logRegistrationResumeContinue()
                            activity?. run {
                                startActivity(RegistrationActivity.newIntent(this, true))
                            }
                        },
                        ThemeColor.PRIMARY.getColor(it))
            }
        } else {
            openSplashScreen()
        }
    }

    /*
        DEBUG ONLY ACTIONS
     */

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Cancel leaves the server unchanged. Every other item, even an id with no mapping,
        // switches to the URL from baseUrlForMenuId.
        if (item.itemId != R.id.cancel_id) {
            val baseUrl = baseUrlForMenuId(item.itemId)
            // The new URL is stored before the host is told, so the host's handler can read the
            // updated value from SessionManager.
            SessionManager.getInstance().setApiUrl(baseUrl)

            (activity as SplashActivity).onServerChanged(baseUrl)
        }

        // Returns whatever super returns, whether or not the server changed.
        return super.onContextItemSelected(item)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Release builds get no menu, matching onViewCreated, which also skips registration there.
        if (DebugFlags.isReleaseBuild) {
            return
        }

        // Debug builds inflate the full menu; other non-release builds get the restricted menu.
        val menuId = if (DebugFlags.isDebugBuild)
            R.menu.base_url
        else
            R.menu.base_url_safe

        activity?.menuInflater?.inflate(menuId, menu)
        // The header shows the URL currently in use, so the tester can see which server is active
        // before choosing.
        menu.setHeaderTitle(SessionManager.getInstance().apiUrl)
    }

    /**
     * Maps a menu item id to a base URL. Ids that match no branch keep the initial default, so an
     * unknown id selects that default server.
     */
    private fun baseUrlForMenuId(itemId: Int): String {
        var baseUrl = "https://frontend-app-staging.us.example"
        when (itemId) {
            R.id.prod_akamai_id -> baseUrl = "http://akamai-staging.prod.rs.example"
            R.id.timlai_dev_id -> baseUrl = "https://dev-sandbox-one.app.example"
            R.id.yusuf_dev_id -> baseUrl = "https://dev-sandbox-two.app.example"
            R.id.prod_id -> baseUrl = "https://m.app.example"
            R.id.prod_frontend_id -> baseUrl = "https://frontend-app-prod.us.example"
        }

        return baseUrl
    }

    /*
        FRAGMENT LIFECYCLE
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_splash_footer, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The splash-displayed event is logged on each resume, but only while no guest session is
        // active.
        if (!RegistrationData.getInstance().isGuestSessionActive) {
            AppEvents.SplashEvents.logSplashDisplayed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After super, requireView() returns the same view passed in here.
        val signInButton = requireView().findViewById<View>(ViewIds.signInButton)
        ViewClickUtils.setOnClickAction(signInButton) {
            showAbandonRegistrationDialog()
        }

        val registerButtonFrame = requireView().findViewById<View>(ViewIds.registerButtonFrame)
        ViewClickUtils.setOnClickAction(registerButtonFrame) {
            showContinueRegistrationDialog()
        }

        if (!DebugFlags.isReleaseBuild) {

            // The same frame that starts registration on a tap also carries the debug server menu.
            registerForContextMenu(requireView().findViewById(ViewIds.registerButtonFrame))
        }
    }
}
