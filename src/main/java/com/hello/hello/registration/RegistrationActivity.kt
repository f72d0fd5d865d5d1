/*
 * Runs the registration flow inside a single frame layout. It swaps step fragments in through the
 * public show methods that those fragments call. It also shows option dialogs whose views call
 * back through the listener interfaces this class implements. onCreate either starts fresh,
 * resetting UserDataManager and RegistrationData, or resumes at the profile setup step. Back
 * presses go to back-stack fragments first and otherwise open a prompt to keep registering or
 * switch to login. Moving to the main screen waits until asset sync has been verified, retrying
 * until it succeeds.
 */
package com.hello.hello.registration

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.SetupStep
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.dialogs.SuggestPersonaView
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.login.LoginActivity
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.LimitedPersonasDialog
import com.hello.hello.registration.dialogs.AccountDeletedDialog
import com.hello.hello.registration.dialogs.PhoneEmailToggleFragment
import com.hello.hello.registration.dialogs.VerificationCodeFragment
import com.hello.hello.registration.personas.ChoosePersonasFragment
import com.hello.hello.registration.personas.MaturePersonaDialog
import com.hello.hello.registration.personas.PersonasBackView
import com.hello.hello.registration.personas.TermsFragment
import com.hello.hello.registration.personas.TermsListFragment
import com.hello.hello.registration.personas.WhyFivePersonasView
import com.hello.hello.registration.screens.BirthdayFragment
import com.hello.hello.registration.screens.PostingLanguageFragment
import com.hello.hello.registration.screens.ReadingLanguagesFragment
import com.hello.hello.registration.screens.RegistrationLocationFragment
import com.hello.hello.registration.screens.SetupProfileFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.subpages.policies.FaqFragment
import app.builders.OptionsDialogBuilder

class RegistrationActivity :
    BaseActivity(),
    LimitedPersonasDialog.DismissListener,
    WhyFivePersonasView.Listener,
    MaturePersonaDialog.PersonaSelectionListener,
    SuggestPersonaView.SuggestionListener,
    AccountDeletedDialog.Listener {

    /**
     * Created in onCreate from the Play services location API and null before that. Any caller can
     * read it, but only this class can replace it.
     */
    var locationClient: FusedLocationProviderClient? = null
        private set
    /**
     * Kept so that onPersonaSelected can hand the chosen persona to the selection screen. It is
     * replaced each time showPersonaSelection runs while the activity is not stopped.
     */
    private var personaSelectionFragment: ChoosePersonasFragment? = null
    private var personaChooser: LimitedPersonasDialog? = null
    /**
     * Each dialog field holds the most recently shown dialog of its kind, so the matching listener
     * callback can dismiss it. Showing the dialog again overwrites the reference.
     */
    private var personaChooserDialog: AlertDialog? = null
    private var loginPromptDialog: AlertDialog? = null
    private var loginPromptView: PersonasBackView? = null
    private var suggestionDialog: AlertDialog? = null
    private var accountDeletedDialog: AlertDialog? = null
    private var thankYouDialog: AlertDialog? = null

    /**
     * Set to true by the background check in showErrorStep once assets are verified, which lets
     * continueAfterSync skip a second check. Nothing sets it back to false.
     */
    private var assetsSynced = false

    /**
     * Replaces whatever is in the frame with ChoosePersonasFragment and passes resume through. The
     * fragment is tagged with its canonical class name and gets no back-stack entry. When
     * isStopped() is true, nothing happens and the old fragment reference stays.
     */
    private fun showPersonaSelection(resume: Boolean) {
        if (isStopped()) return
        personaSelectionFragment = ChoosePersonasFragment.newInstance(resume)

        try {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.animator.fade_in_from_right,
                    R.animator.fade_out,
                    R.animator.fade_in,
                    R.animator.fade_out_to_right
                )
                .replace(
                    R.id.registration_frame_layout,
                    personaSelectionFragment!!,
                    personaSelectionFragment!!.javaClass.canonicalName
                ).commit()
        } catch (ex: IllegalArgumentException) {
            // An IllegalArgumentException from the transaction is recorded to Crashlytics instead
            // of crashing. Other exceptions still propagate.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * The default back handling is never called, so back never finishes this activity directly. It
     * either lets a fragment pop its entry through handleBackStackPop or opens the login prompt.
     */
    override fun onBackPressed() {
        AppEvents.AppLifecycleEvents.logBackButtonHit(AppEvents.ScreenSource.REGISTRATION)
        // If this does not handle it, then pop up a dialog to ask the user if they want to continue
        // registering or sign in instead.
        if (!handleBackStackPop()) {
            AppEvents.RegistrationEvents.logRegistrationLeaveReturnMain()
            showLoginPromptDialog()
        }
    }

    /**
     * Runs on every back-stack change while the activity is resumed. It calls onResume on the
     * fragment now in the frame, so the revealed step refreshes. The !! throws if the frame is
     * empty at that moment.
     */
    private val backStackListener =
        FragmentManager.OnBackStackChangedListener {
            val fragmentManager = supportFragmentManager
            val fragment =
                fragmentManager.findFragmentById(R.id.registration_frame_layout)
            fragment!!.onResume()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        setShowBackArrow(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.registration_activity)

        locationClient = LocationServices.getFusedLocationProviderClient(this)

        // This is only a warning; the flow still starts without a network.
        if (!CommonHelpers.isNetworkAvailable()) {
            CommonHelpers.showToastRes(
                this,
                R.string.generic_connection_issue_empty_state_message,
                Toast.LENGTH_LONG
            )
        }

        val resume = intent.getBooleanExtra(RESUME_KEY, false)

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        // Don't re-create the views again if they're already there
        if (supportFragmentManager.findFragmentById(R.id.registration_frame_layout) != null) {
            // On recreation the fragment manager has already restored the frame's fragment.
            // Returning here keeps RegistrationData from being prefilled or cleared again.
            return
        }

        val credential: Credential? = HelloApplication.getInstance().credential

        // A stored credential prefills the first name, last name and email, using the credential
        // id as the email. In the fresh-start branch below, clear() runs after this prefill.
        if (credential != null) {
            RegistrationData.getInstance().apply {
                this.setFirstName(credential.givenName)
                this.setLastName(credential.familyName)
                this.setEmail(credential.id)
            }
        }

        val mode = RegistrationData.getInstance().mode

        // Resuming needs both the intent extra from newIntent and a RegistrationData mode other
        // than SetupStep.NONE. For example, newIntent(ctx, true) with mode NONE takes the
        // fresh-start branch and wipes user and registration data. On resume the persona screen is
        // placed first, then SetupProfileFragment slides in over it.
        if (resume && mode != SetupStep.NONE) {
            AppEvents.SessionEvents.logLoginRegistrationResumed()
            showPersonaSelection(true)
            showSignInStep(true)
        } else {
            UserDataManager.getInstance().resetUserData()
            RegistrationData.getInstance().clear()
            showPersonaSelection(false)
        }
    }

    /**
     * Throws on null because of the !!. Otherwise it slides the fragment into the registration
     * frame.
     */
    private fun showFragment(fragment: Fragment?) {
        startFragmentSlideIn(fragment!!, R.id.registration_frame_layout)
    }

    /**
     * STANDARDS_FAQ opens FaqFragment. Any other value, including null, goes to
     * TermsFragment.newInstance.
     */
    fun showPolicy(termsType: TermsFragment.TermsType?) {
        if (termsType == TermsFragment.TermsType.STANDARDS_FAQ) {
            startFragmentSlideIn(FaqFragment.newInstance(true), R.id.registration_frame_layout)
        } else {
            showFragment(TermsFragment.newInstance(termsType))
        }
    }

    /**
     * Each step method from here to showUserNameStep slides one fragment into the frame and
     * changes no other state. The fragments themselves decide which step to call next.
     */
    fun showTermsOfServiceStep() {
        showFragment(RegistrationLocationFragment.createInstance())
    }

    fun showPrivacyStep() {
        showFragment(ReadingLanguagesFragment.newInstance())
    }

    fun showTerms() {
        showFragment(TermsListFragment.newInstance())
    }

    fun showEmailStep() {
        showFragment(BirthdayFragment.newInstance())
    }

    fun showBirthdayStep() {
        showFragment(PostingLanguageFragment.create())
    }

    fun showUserNameStep(useEmail: Boolean) {
        showFragment(PhoneEmailToggleFragment.factory.newInstance(useEmail))
    }

    /**
     * With animateTransition, the profile setup screen slides in through showFragment. Otherwise
     * it replaces the frame with null animations and no back-stack entry. Nothing happens while
     * isStopped() is true.
     */
    fun showSignInStep(animateTransition: Boolean) {
        if (isStopped()) return
        val rrf = SetupProfileFragment.newInstance()
        if (animateTransition) {
            showFragment(rrf)
        } else {
            try {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.animator.animation_null, R.animator.animation_null)
                    .replace(R.id.registration_frame_layout, rrf, rrf.javaClass.canonicalName)
                    .commit()
            } catch (ex: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Starts an asset sync check in the background and shows VerificationCodeFragment without
     * waiting for it. If the check ends without error, assetsSynced lets continueAfterSync move on
     * at once; a failed check leaves the flag false.
     */
    fun showErrorStep(useEmail: Boolean) {
        AssetSyncManager.verifyAllSynced().whenDone { _, error ->
            if (error == null) {
                assetsSynced = true
            }
        }
        showFragment(VerificationCodeFragment.newInstance(useEmail))
    }

    /**
     * Once assets are known to be synced, it opens ParentActivity with the account dialog flag and
     * finishes this activity. On a sync error it shows a toast and tries again after 2000 ms on
     * the main looper. There is no limit on attempts, so the user stays on the current screen
     * until a check succeeds.
     */
    fun continueAfterSync() {
        if (assetsSynced) {
            startActivity(ParentActivity.createIntentWithAccountDialog(this@RegistrationActivity, true))
            finish()
        } else {
            AssetSyncManager.verifyAllSynced().whenDone { _, error ->
                if (error != null) {
                    Log.e(TAG, "Error syncing Assets with hello server, retrying.", error)
                    CommonHelpers.showToast(
                        this@RegistrationActivity,
                        getResources().getString(R.string.firebase_asset_load_error),
                        Toast.LENGTH_LONG
                    )
                    Handler(Looper.getMainLooper()).postDelayed({ continueAfterSync() }, 2000)
                } else {
                    startActivity(ParentActivity.createIntentWithAccountDialog(this@RegistrationActivity, true))
                    finish()
                }
            }
        }
    }

    /**
     * Reached through the listener set in showMatureOrAdultPersonaDialog. Mature content is always
     * allowed, and adult content only when the Realm persona is marked adult. The !! throws if the
     * current realm has no persona with this id, after mature content has already been allowed.
     * The selection screen gets the persona only if personaSelectionFragment is not null.
     */
    override fun onPersonaSelected(personaId: Int) {
        UserDataManager.getInstance().setAllowMatureContent(true)
        val persona = RealmQueries.createForCurrentRealm()
            .findObjectById(RPersona::class.java, personaId)!!
        if (persona.isAdult) {
            UserDataManager.getInstance().setAllowAdultContent(true)
        }
        personaSelectionFragment?.addPersona(personaId)
    }

    /**
     * The dialog is kept in personaChooserDialog so that onDismissRequested(LimitedPersonasDialog)
     * can close it. The transparent window background lets the view's own background show.
     */
    @SuppressLint("RestrictedApi")
    fun showPersonaChooser() {
        personaChooser = LimitedPersonasDialog(this)
        personaChooser?.listener = this

        val spacing =
            ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_large)
        personaChooserDialog = OptionsDialogBuilder.forContext(this)
            .setFullWidth(true)
            .setView(personaChooser, spacing, 0, spacing, 0)
            .show()
        personaChooserDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    @SuppressLint("RestrictedApi")
    fun showMatureOrAdultPersonaDialog(persona_id: Int) {
        val view = MaturePersonaDialog(this)

        val spacing =
            ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_large)
        val dialog = OptionsDialogBuilder.forContext(this)
            .setFullWidth(true)
            .setView(view, spacing, 0, spacing, 0)
            .show()

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The view receives the dialog together with the persona id. No field keeps this dialog,
        // so this class cannot dismiss it later.
        view.showForPersona(persona_id, dialog)
        view.listener = this
    }

    @Suppress("DEPRECATION")
    private fun showLoginPromptDialog() {
        loginPromptView =
            PersonasBackView(this, object : PersonasBackView.BackViewListener {
                override fun onContinueClicked() {
                    loginPromptDialog!!.dismiss()
                }

                override fun onSignInClicked() {
                    loginPromptDialog!!.dismiss()
                    LoginActivity.setRegistrationModalFlag(true)
                    startActivity(
                        Intent(baseContext, LoginActivity::class.java)
                            .setAction("RegistrationToLogin")
                    )
                    finish()
                }
            })

        loginPromptDialog = OptionsDialogBuilder.forContext(this)
            .setFullWidth(true)
            .setView(loginPromptView)
            .show()

        loginPromptDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    /**
     * Forwards the result to each fragment attached directly to this activity's fragment manager,
     * but not to nested child fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Adding the listener in onResume and removing it in onPause keeps one listener attached, and
     * only while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onPause() {
        super.onPause()

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    /**
     * The login prompt is closed when the activity stops so its window is not left showing. The
     * other dialogs are left as they are.
     */
    override fun onStop() {
        super.onStop()
        loginPromptDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Walks the back-stack entries from newest to oldest and finds each fragment by the entry
     * name, used as its tag. Each BaseFragment is asked to pop through popBackStackIfPositive with
     * the total entry count. The first one that returns true ends the loop, and entries whose
     * fragment is missing or of another type are skipped. For example, with three entries where
     * only the oldest handles it, indices 2, 1 and 0 are checked and the result is true. With no
     * entries it returns false, and onBackPressed shows the login prompt.
     */
    override fun handleBackStackPop(): Boolean {
        val fragmentManager: FragmentManager = supportFragmentManager
        val entryCount: Int = fragmentManager.backStackEntryCount
        var wasHandled = false

        if (entryCount > 0) {
            // Loop over the other fragments and see if any of them will handle it.
            for (i in entryCount - 1 downTo 0) {
                val backEntry = fragmentManager.getBackStackEntryAt(i)
                val fragmentTag: String? = backEntry.name
                val fragment: Fragment? = fragmentManager.findFragmentByTag(fragmentTag)

                fragment?.let {
                    if (fragment is BaseFragment) {
                        val fragmentWasHandled =
                            fragment.popBackStackIfPositive(entryCount)
                        wasHandled = wasHandled || fragmentWasHandled
                    }
                }

                if (wasHandled) {
                    break
                }
            }
        }

        return wasHandled
    }

    @SuppressLint("RestrictedApi")
    fun showSuggestionDialog() {
        val view = WhyFivePersonasView(this)
        view.listener = this

        val spacing =
            ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_large)
        suggestionDialog = OptionsDialogBuilder.forContext(this)
            .setFullWidth(true)
            .setView(view, spacing, 0, spacing, 0)
            .show()

        suggestionDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onDismissRequested(view: LimitedPersonasDialog) {
        personaChooserDialog?.dismiss()
    }

    override fun onDismissRequested(view: WhyFivePersonasView?) {
        suggestionDialog?.dismiss()
    }

    @SuppressLint("RestrictedApi")
    fun showThankYouSuggestion() {
        val view = SuggestPersonaView(this)
        view.listener = this

        val spacing =
            ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_large)
        thankYouDialog = OptionsDialogBuilder.forContext(this)
            .setFullWidth(true)
            .setCanceledOnTouchOutside(false)
            .setView(view, spacing, 0, spacing, 0)
            .show()

        thankYouDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onImageClicked(view: SuggestPersonaView) {
        thankYouDialog?.dismiss()
        hideKeyboard()
    }

    /**
     * Swaps the view's form for its thank-you text in place, so the dialog stays open. It then
     * hides the keyboard and sends the suggestion through UserSyncService with a fixed address
     * string.
     */
    override fun onSubmitted(
        suggestion: String,
        view: SuggestPersonaView
    ) {
        val thankYouView =
            view.findViewById<HTextView>(R.id.thankYouTextView)
        thankYouView.visibility = View.VISIBLE

        val constraintView =
            view.findViewById<HConstraintLayout>(R.id.suggestionConstraintView)
        constraintView.visibility = View.GONE

        hideKeyboard()
        UserSyncService.suggestPersona(
            suggestion,
            "guest-user@mail.example"
        )
    }

    @SuppressLint("RestrictedApi")
    fun showAccountDeletedDialog(credential: String?) {
        val view = AccountDeletedDialog(this)
        view.findViewById<HTextView>(R.id.deleted_credential_view).text = credential
        view.listener = this

        val spacing =
            ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_large)
        accountDeletedDialog = OptionsDialogBuilder.forContext(this)
            .setFullWidth(true)
            .setView(view, spacing, 0, spacing, 0)
            .show()

        accountDeletedDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onConfirmed(view: AccountDeletedDialog) {
        accountDeletedDialog?.dismiss()
    }

    /**
     * Shows the dialog which requests the client to be updated based on the passed in error code.
     *
     * @param code An error code from the server. Used to determine whether the message was in relation to the client being out of date.
     * @return True if an error dialog was shown, false otherwise.
     */
    fun showClientOutOfDateDialog(code: Int): Boolean {
        // Any other code returns false and shows nothing.
        if (code == 1005) {
            val message = ResourceHelper.from(this)
                .getFormattedString(R.string.dialog_client_out_of_date_message_formatted, "android.3.1.0d")
            OptionsDialogBuilder.forContextWithTheme(
                this,
                R.style.DialogWithCorners
            )
                .setTitle(R.string.dialog_client_out_of_date_title)
                .setMessage(message)
                .setNegativeButton(
                    R.string.common_cancel, null
                )
                .setPositiveButton(
                    R.string.dialog_client_out_of_date_app_store
                ) { _, _ ->
                    AppEvents.SplashEvents.logAPInvalidAlert()
                    val appPackageName =
                        packageName // getPackageName() from Context or Activity object
                    // Opens the store listing through the market scheme. If no app handles that
                    // scheme, it falls back to the web listing for the same package name.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                }
                .show()
            return true
        }
        return false
    }

    companion object {
        private val TAG = RegistrationActivity::class.java.simpleName

        /**
         * Read in onCreate to choose between resuming and a fresh start; newIntent is what sets
         * it.
         */
        private const val RESUME_KEY = "resume_registration"

        fun newIntent(context: Context?, resume: Boolean): Intent {
            return Intent(context, RegistrationActivity::class.java)
                .putExtra(RESUME_KEY, resume)
        }
    }
}
