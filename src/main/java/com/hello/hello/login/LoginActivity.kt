/*
 * Runs the login flow. onCreate paints a gradient background and shows a dialog for any error code
 * carried by the launching intent. It then either hands a deep link or a resumed guest
 * registration to another screen, or hides the action bar and goes fullscreen. onStart puts a
 * LoginMethodFragment in the frame, and later screens are pushed through showFragment onto the
 * back stack. On back, each stacked BaseFragment is asked to pop first; if none does, the user
 * goes to the splash screen. fromRegistrationModal lives in the companion, so
 * setRegistrationModalFlag must run before launch, and onStart clears it once used.
 */
package com.hello.hello.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.login.forgotpassword.LoginForgotPhoneEmailToggleFragment
import com.hello.hello.login.forgotpassword.PasswordResetFragment
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.main.SplashActivity
import com.hello.hello.models.DeepLink
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.UserPreferences
import com.hello.hello.settings.subpages.policies.CommunityGuidelinesActivity
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder

class LoginActivity : BaseActivity(), SuspendedDialogView.Listener {

    companion object {
        private val TAG = LoginActivity::class.java.simpleName
        /**
         * Shared by every instance of this activity for the life of the process, not per intent.
         * It is set through setRegistrationModalFlag and reset to false by onStart after it picks
         * the login method.
         */
        private var fromRegistrationModal = false

        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java).also {
                ActivityAnimation.SYSTEM.putInIntent(it)
            }
        }

        /**
         * Carries the fault's error code so onCreate can pass it to handleNetworkError. For 1032
         * the fault message is also stored as the suspension reason text.
         */
        fun createErrorIntent(context: Context, fault: TaskException) =
            Intent(context, LoginActivity::class.java).also {
                it.putExtra("NETWORK_ERROR_CODE", fault.errorCode)
                // user suspended
                if (fault.errorCode == 1032) {
                    it.putExtra("SUSPENSION_REASON", fault.message)
                }
                ActivityAnimation.SYSTEM.putInIntent(it)
            }

        /**
         * IS_EMAIL is read in onStart only when the frame is empty and the registration-modal flag
         * is unset.
         */
        fun createEmailIntent(context: Context, isEmail: Boolean) =
            createIntent(context).also {
                it.putExtra("IS_EMAIL", isEmail)
                ActivityAnimation.SYSTEM.putInIntent(it)
            }

        fun setRegistrationModalFlag(flag: Boolean) {
            this.fromRegistrationModal = flag
        }

        /**
         * Tries the market URI for this package first. If no activity can handle it, it falls back
         * to the web store page for the same package name.
         */
        private fun openAppStore(context: LoginActivity, dialog: DialogInterface, which: Int) {
            val appPackageName = context.packageName // package name of the app

            try {
                context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)))
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)))
            }
        }
    }

    /**
     * Held per activity so onCloseClicked can dismiss the suspension dialog this activity last
     * built.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Returns true only when the link was handed to another screen, so onCreate skips its own
     * guest-resume and fullscreen setup. A missing intent or missing intent data gives false. So
     * does SIGN_IN, which is left to this activity, and so does any unlisted type, which is
     * logged.
     */
    private fun handleDeepLink(link: DeepLink): Boolean {
        val intent = intent
        return if (intent != null && intent.data != null) {
            when (link.type) {
                // Handle the deeplinks that launch this activity.
                DeepLinkTarget.SIGN_IN -> {
                    return false
                }
                // isGuestSessionActive is passed straight through as RegistrationActivity's flag,
                // and this activity finishes so back does not return to login.
                DeepLinkTarget.SIGN_UP -> {
                    if (RegistrationData.getInstance().isGuestSessionActive) {
                        val intent = RegistrationActivity.newIntent(this, true)
                        startActivity(intent)
                    } else {
                        val intent = RegistrationActivity.newIntent(this, false)
                        startActivity(intent)
                    }
                    finish()
                    true
                }
                // Guidelines open on top without finishing, so back comes back to login.
                DeepLinkTarget.GUIDELINES_COMMUNITY -> {
                    startActivity(CommunityGuidelinesActivity.newIntent(this))
                    return true
                }
                else -> {
                    Log.e(TAG, "Unhandled startup deeplink action: <" + link.rawData + ">")
                    return false
                }
            }
        } else {
            false
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Fragment changes are dropped while stopped. onStart shows the login method fragment
        // on the next start when the frame is empty.
        if (isStopped()) {
            return
        }

        CommonHelpers.setDebugFlag(false)
        // An empty frame gets a plain add with no back-stack entry, so the first screen is never
        // popped by handleBackStackPop. Later screens replace it with animations and are stacked
        // under their canonical class name, which handleBackStackPop uses as the lookup tag.
        val where = supportFragmentManager.findFragmentById(R.id.login_activity_frame_layout_id)
        if (where == null) {
            try {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.login_activity_frame_layout_id, fragment)
                        .commit()
            } catch (e: IllegalArgumentException) {
                // A failed transaction is reported to Crashlytics, and the current screen stays as
                // it was.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            try {

                supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out_to_right)
                        .replace(R.id.login_activity_frame_layout_id,
                                fragment, fragment.javaClass.canonicalName)
                        .addToBackStack(fragment.javaClass.canonicalName)
                        .commit()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * An empty reason leaves the view's own default text. The dialog is kept in currentDialog so
     * onCloseClicked can dismiss it, and its window background is set transparent.
     */
    private fun showSuspensionDialog(suspensionReason: String) {
        val suspensionView = SuspendedDialogView(this)
        suspensionView.listener = this

        if (suspensionReason.isNotEmpty()) {
            suspensionView.setSuspensionReason(suspensionReason)
        }
        currentDialog = OptionsDialogBuilder.forContext(this)
                .setFullWidth(true)
                .setView(suspensionView)
                .show()
        var window = currentDialog?.window;
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        AppEvents.SessionEvents.logSuspendedDialogShown()

    }

    /**
     * Walks back-stack entries from newest to oldest and finds each fragment by the entry name,
     * which is its tag from showFragment. It stops at the first BaseFragment whose
     * popBackStackIfPositive returns true when given the total entry count. For example, with 2
     * entries the fragment of entry 1 is asked before entry 0. It returns false when the stack is
     * empty or no fragment pops.
     */
    override fun handleBackStackPop(): Boolean {
        val manager = supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            val entryCount = manager.backStackEntryCount
            for (i in entryCount - 1 downTo 0) {
                val entry = manager.getBackStackEntryAt(i)
                val topFragment = manager.findFragmentByTag(entry.name)

                val canPop: Boolean = topFragment is BaseFragment && topFragment.popBackStackIfPositive(entryCount)

                if (canPop) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Detaches this activity from the view, then dismisses the dialog last built by
     * showSuspensionDialog. A null dialog is skipped.
     */
    override fun onCloseClicked(view: SuspendedDialogView) {
        view.clearListener()
        currentDialog?.dismiss()
    }

    /**
     * Clears registration data before leaving. The target is the application's pending intent, or
     * ParentActivity's default intent when none is pending, and this activity finishes after
     * starting it.
     */
    fun navigateAfterLogin() {
        RegistrationData.getInstance().clear()
        hideKeyboard()
        var intent = HelloApplication.getInstance().pendingIntent
        if (intent == null) {
            // Create an intent
            intent = com.hello.hello.main.ParentActivity.createDefaultIntent(this)
        }

        val link = DeepLink.fromIntentData(getIntent())
        if (link.type != DeepLinkTarget.UNKNOWN && link.type != DeepLinkTarget.GUIDELINES_COMMUNITY) {
            // pass the deeplink on, except for community guidelines
            intent.data = getIntent().data
        }
        startActivity(intent)
        finish()
    }

    fun showVerificationFragment(isEmail: Boolean, emailOrPhone: String) {
        showFragment(LoginForgotPhoneEmailToggleFragment.newInstance(emailOrPhone, isEmail))
    }

    fun showPhoneEmailToggle(isEmail: Boolean) {
        showFragment(LoginMethodFragment.create(isEmail))
    }


    fun showEmailOrPhoneLogin(isEmail: Boolean, emailOrPhone: String) {
        showFragment(PasswordResetFragment.newInstance(usingEmail = isEmail, emailOrPhone = emailOrPhone))
    }


    /**
     * When no fragment pops, back leaves the login flow for a fresh splash screen instead of the
     * default back behavior.
     */
    override fun onBackPressed() {
        AppEvents.AppLifecycleEvents.logBackButtonHit(AppEvents.ScreenSource.LOGIN)
        if (!handleBackStackPop()) {
            AppEvents.SessionEvents.logLoginLeaveReturnMainScreen()
            startActivity(SplashActivity.createIntent(this))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // ThemeColors is set up before PRIMARY is read for the gradient below.
        ThemeColors.getInstance(this)

        val background = findViewById<HRelativeLayout>(ViewIds.login_background)

        // Runs from a brightened PRIMARY at the top to plain PRIMARY at the bottom; barColor
        // returns the same brightened color.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(CommonHelpers.brightenColor(ThemeColor.PRIMARY.getColor(this)),
                        ThemeColor.PRIMARY.getColor(this)))

        background.background = gradientDrawable

        // Check if a network error code was carried by the intent
        val errorCode = intent.getIntExtra("NETWORK_ERROR_CODE", Int.MIN_VALUE)
        // Int.MIN_VALUE stands for "no error code", so only intents built by createErrorIntent
        // reach handleNetworkError. A missing reason becomes an empty string, leaving the
        // suspension view's default text.
        val reason = intent.getStringExtra("SUSPENSION_REASON") ?: ""
        if (errorCode != Int.MIN_VALUE) {
            // Show any network error messages
            handleNetworkError(errorCode, reason)
        }

        val link = DeepLink.fromIntentData(intent)
        // When no deep link was handled, an active guest registration that was not entered through
        // the registration modal is resumed and this activity finishes. Otherwise the action bar
        // is hidden and the window goes fullscreen.
        if (!handleDeepLink(link)) {
            if (!fromRegistrationModal && RegistrationData.getInstance().isGuestSessionActive) {
                Log.e(TAG, "Not from continue registration modal, but has started registration, so resume")
                val intent = RegistrationActivity.newIntent(this, true)
                startActivity(intent)
                finish()
            } else {
                (supportActionBar)?.hide()
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Coming from the registration modal, pick the login method from the last valid login
        if (fromRegistrationModal) {
            fromRegistrationModal = false
            AppEvents.SplashEvents.logSignInClicked()
            // A stored last valid email selects email; otherwise a stored last valid login selects
            // phone; with neither, email is the default.
            if (!TextUtils.isEmpty(UserPreferences.getInstance().lastValidEmail)) {
                showPhoneEmailToggle(true)
            } else if (UserPreferences.getInstance().lastValidLogin != null) {
                showPhoneEmailToggle(false)
            } else {
                showPhoneEmailToggle(true)
            }
        } else if (supportFragmentManager.findFragmentById(R.id.login_activity_frame_layout_id) == null) {
            // Only an empty frame is filled, so a restart keeps the current screen and back stack.
            // The IS_EMAIL extra picks the method, and email is the default.
            val extras = intent.extras
            if (extras != null && extras.containsKey("IS_EMAIL")) {
                showPhoneEmailToggle(extras.getBoolean("IS_EMAIL"))
            } else {
                showPhoneEmailToggle(true)
            }
        }
    }


    /**
     * Matches the top color of the background gradient set in onCreate.
     */
    override val barColor: Int
        get() = CommonHelpers.brightenColor(ThemeColor.PRIMARY.getColor(this))

    /**
     * Handles the specified network error code to show visual feedback to the user or open specific
     * activities.
     *
     * @param errorCode The network error code.
     * @param suspensionReason The reason shown when the user is suspended.
     * @return `true` if the error code was recognized and handled here or `false` if it was
     * not recognized.
     */
    fun handleNetworkError(errorCode: Int, suspensionReason: String): Boolean {
        when (errorCode) {
            // client out of date
            1005 -> {
                // The out-of-date message is filled with a fixed client version string. The
                // positive button opens the store through openAppStore, and cancel just closes the
                // dialog.
                val message = ResourceHelper.from(this)
                        .getFormattedString(R.string.dialog_client_out_of_date_message_formatted, "android.3.1.0d")
                AppEvents.SplashEvents.logAPInvalidAlert()
                OptionsDialogBuilder.forContextWithTheme(this, R.style.DialogWithCorners)
                        .setTitle(R.string.dialog_client_out_of_date_title)
                        .setMessage(message)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.dialog_client_out_of_date_app_store,
                                DialogInterface.OnClickListener { dialog, which ->
                                    openAppStore(this, dialog, which)
                                })
                        .show()
                return true
            }
            // user suspended
            1032 -> {
                showSuspensionDialog(suspensionReason)
                return true
            }
        }

        // The error could not be handled or didn't represent an error.
        return false
    }

    /**
     * Reads the suspension reason from the fault's data map only for code 1032. It keeps an empty
     * string when the key is absent or maps to null, then returns handleNetworkError's result.
     * Unlike createErrorIntent, the reason here comes from the data map, not the fault message.
     */
    fun handleFault(fault: TaskException): Boolean {
        val errorCode = fault.errorCode
        var reason = ""
        val data = fault.data
        if (errorCode == 1032 && data != null) {
            if (data.containsKey("SuspensionReason")) {
                reason = data.get("SuspensionReason") ?: reason
            }
        }

        return handleNetworkError(fault.errorCode, reason)
    }

}
