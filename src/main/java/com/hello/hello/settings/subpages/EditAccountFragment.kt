/*
 * Shows the account settings screen (email, phone number, languages, blocked users and account
 * deletion), opening each editor through the hosting BaseActivity. refreshViews reads current
 * values from UserDataManager into the text views. It runs when the lifecycle is ready, on resume,
 * when a dialog is dismissed and whenever one of the four listener objects reports a change.
 * Listeners get this fragment as callback in onStart, listen from onResume and stop in onPause.
 * Deletion passes two confirmation dialogs and a sync call, then opens a web page for result; when
 * that page returns, the session is logged out and the app restarts at the splash screen.
 */
package com.hello.hello.settings.subpages

import app.builders.OptionsDialogBuilder
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.main.SplashActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.listeners.EmailListener
import com.hello.hello.service.config.listeners.VerifiedEmailListener
import com.hello.hello.service.config.listeners.PhoneNumberListener
import com.hello.hello.service.config.listeners.UnverifiedPhoneListener
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.subpages.language.AdditionalLanguagesFragment
import java.util.ArrayList

class EditAccountFragment : BaseFragment(), BaseDialogFragment.OnDismissListener, VerifiedEmailListener.EmailCallback, PhoneNumberListener.Callback, EmailListener.Callback, UnverifiedPhoneListener.PhoneListener {
    /**
     * Holds only the last dialog shown, because both delete dialogs overwrite it. deleteAccount
     * dismisses it with !!, which relies on showFinalDeleteDialog having assigned it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Each of these four observers calls back into this fragment, and every callback it can fire
     * ends in refreshViews.
     */
    private val sessionObserver = VerifiedEmailListener()
    private val connectionObserver = PhoneNumberListener()
    private val networkObserver = EmailListener()
    private val profileObserver = UnverifiedPhoneListener()

    /**
     * Every open...Subpage method casts activity to BaseActivity, so the fragment must be hosted
     * by one, or the cast throws ClassCastException.
     */
    private fun openEmailSubpage() {
        (activity as BaseActivity).startFragment(EditEmailFragment.create())
    }

    /**
     * Uses requireView, so it may run only while the view exists; TextUtils.isEmpty treats null as
     * empty, so a missing email is shown as blank text.
     */
    private fun updateUsername() {
        val username = UserDataManager.getInstance().email
        requireView().findViewById<HTextView>(R.id.emailText).text =
            if (TextUtils.isEmpty(username)) "" else username
    }

    private fun openPhoneSubpage() {
        (activity as BaseActivity).startFragment(EditPhoneNumberFragment.create())
    }

    private fun openPasswordSubpage() {
        (activity as BaseActivity).startFragment(ChangePasswordFragment.factory.create())
    }

    private fun openLanguagesSubpage() {
        (activity as BaseActivity).startFragment(AdditionalLanguagesFragment.create())
    }

    private fun openBlockedUsersSubpage() {
        (activity as BaseActivity).startFragment(BlockedUsersFragment.create())
    }

    private fun updatePhoneNumber() {
        // A null or empty formatted number is shown as blank text rather than "null".
        val value = LocaleUtils.formatDisplayPhoneNumber(UserDataManager.getInstance().phoneNumber)
        requireView().findViewById<HTextView>(R.id.phoneNumberText).text =
            if (TextUtils.isEmpty(value)) "" else value
    }

    /**
     * Unlike the other update methods, this one reaches the view through this.view with null
     * checks, so with no view it does nothing instead of throwing.
     */
    fun updateLanguagesText() {
        val languages = arrayListOf<Language>()

        // The primary language always comes first, followed by the additional ones in their stored
        // order.
        languages.add(UserDataManager.getInstance().primaryLanguage)
        languages.addAll(UserDataManager.getInstance().additionalLanguages)

        val view = this.view?.findViewById<HTextView>(R.id.selectedLanguagesText)
        // The count includes the primary language. For example, primary plus three additional
        // languages gives 4, which exceeds 3 and shows the fixed "multiple" text, while primary
        // plus two gives 3 and lists the codes.
        val selectedLanguagesCount = 3
        if (languages.size > selectedLanguagesCount) {
            view?.text = resources?.getText(R.string.settings_edit_password_selected_language_multiple_text)
        } else {
            view?.text = formatLanguageList(languages)
        }
    }

    /**
     * Joins networkString codes with ", " and upper-cases only the first code appended. For
     * example, en, fr and de become "EN, fr, de".
     */
    private fun formatLanguageList(languages: ArrayList<Language>): String {
        val languageCodes = StringBuilder()
        for (language in languages) {
            if (languageCodes.isEmpty()) {
                languageCodes.append(language.networkString.uppercase())
            } else {
                languageCodes.append(language.networkString)
            }

            // The separator is skipped only for an element equal to the list's last element, so a
            // single language yields no trailing comma.
            if (language != languages.last()) {
                languageCodes.append(", ")
            }
        }

        return languageCodes.toString()
    }

    private fun updateDeleteText() {
        val deleteText = requireView().findViewById<HTextView>(R.id.deleteAccountText)
        // Colours the deletion question using the primary theme colour; context is non-null here
        // because refreshViews returns early otherwise.
        deleteText.text = CommonHelpers.styleDelimitedText(
            resources.getString(R.string.edit_account_deletion_question),
            ThemeColor.PRIMARY.getColor(context)
        )
    }

    private fun refreshViews() {
        // Listener and dismiss callbacks can arrive while the fragment is detached; returning here
        // keeps the update methods from calling requireView or resources with no context.
        if (context == null) {
            return
        }

        updateUsername()
        updatePhoneNumber()
        updateDeleteText()
        updateLanguagesText()
    }

    private fun showDeleteDialog() {
        showFirstDeleteDialog()
    }

    private fun showFirstDeleteDialog() {
        AppEvents.UserActionEvents.logDeleteAccountFirstDialog()

        // Choosing Delete dismisses this dialog, then posts the final dialog to the main looper
        // 500 ms later, so it opens after this one has closed.
        dialog = OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                .setMessage(R.string.delete_account_dialog_string)
                .setPositiveButton(R.string.common_delete) { _, _ ->
                    dialog?.dismiss()
                    Handler(Looper.getMainLooper()).postDelayed({ showFinalDeleteDialog() }, 500)
                }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
    }

    private fun showFinalDeleteDialog() {
        AppEvents.UserActionEvents.logDeleteAccountFinalDialog()

        // The buttons are swapped relative to the first dialog: positive is Cancel and only
        // dismisses, while negative is Delete and alone leads to deleteAccount.
        dialog = OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                .setMessage(R.string.delete_final_account_dialog_string)
                .setPositiveButton(R.string.common_cancel, null)
                .setNegativeButton(R.string.common_delete) { dialog: DialogInterface?, which: Int -> deleteAccount() }
                .show()
    }

    private fun deleteAccount() {
        // Order: log the event, request deletion through UserSyncService, dismiss the final
        // dialog, then open the deletion web page.
        AppEvents.UserActionEvents.logDeleteAccount()
        UserSyncService.deleteUser()
        dialog!!.dismiss()
        openDeleteAccountWebView()
    }

    private fun openDeleteAccountWebView() {
        // Language.NONE falls back to English. The URL is apiUrl, then "/" plus the language code,
        // then "/survey/index.html"; for code fr it ends in "/fr/survey/index.html".
        val language = if (UserDataManager.getInstance().primaryLanguage == Language.NONE) Language.ENGLISH.networkString else UserDataManager.getInstance().primaryLanguage.networkString
        val deleteAccountUrl = SessionManager.getInstance().apiUrl + "/$language" + "/survey/index.html"

        val intent = DeleteAccountWebViewActivity.createIntent(requireActivity(), deleteAccountUrl, true)
        // The web view opens in this task, without NEW_TASK, so its result comes back only once
        // it is closed.
        // Request code 1001 must match the check in onActivityResult, which ends the session.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode and data are ignored, so any return from the page, including back or cancel,
        // logs out and restarts.
        if (requestCode == 1001) {
            // Once the deletion page is closed the session ends and the app restarts from the splash screen
            SessionManager.getInstance().logout(false)

            val loginIntent = SplashActivity.createIntent(requireActivity())
            requireActivity().startActivity(loginIntent)
            // The splash activity is started before finishAffinity closes this task's activities,
            // leaving it as the only screen.
            requireActivity().finishAffinity()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing removes items contributed by the activity or other fragments, leaving only the
        // title view in the action bar.
        menu.clear()
        val actionBar = ActionBarTitleView.attachWithElevation(this)
        actionBar?.setTitleRes(R.string.setting_edit_account)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.new_settings_edit_account_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the languages text is filled here; the other fields wait for refreshViews in
        // onLifecycleReady or onResume.
        updateLanguagesText()

        val editEmailButton = requireView().findViewById<View>(R.id.editEmailButton)
        editEmailButton.setOnClickAction { openEmailSubpage() }

        val editPhoneButton = requireView().findViewById<View>(R.id.editPhoneButton)
        editPhoneButton.setOnClickAction { openPhoneSubpage() }

        val editPasswordButton = requireView().findViewById<View>(R.id.editPasswordButton)
        editPasswordButton.setOnClickAction { openPasswordSubpage() }

        val editLanguagesButton = requireView().findViewById<View>(R.id.editLanguagesButton)
        editLanguagesButton.setOnClickAction { openLanguagesSubpage() }

        val editBlockedUsersButton = requireView().findViewById<View>(R.id.blockedUsersButton)
        editBlockedUsersButton.setOnClickAction { openBlockedUsersSubpage() }

        val deleteText = requireView().findViewById<View>(R.id.deleteAccountText)
        deleteText.setOnClickAction { showDeleteDialog() }
    }

    /**
     * Refreshes when BaseFragment reports the lifecycle ready, in addition to each resume.
     */
    override fun onLifecycleReady() {
        super.onLifecycleReady()
        refreshViews()
    }

    override fun onResume() {
        super.onResume()
        sessionObserver.startListening()
        connectionObserver.startListening()
        networkObserver.startListening()
        profileObserver.startListening()
        refreshViews()
    }

    override fun onPause() {
        super.onPause()
        sessionObserver.stopListening()
        connectionObserver.stopListening()
        networkObserver.stopListening()
        profileObserver.stopListening()
    }

    /**
     * Callbacks are set here in onStart, which runs before onResume starts the listeners, so one
     * is in place before any update can arrive.
     */
    override fun onStart() {
        super.onStart()
        sessionObserver.setCallback(this)
        connectionObserver.setCallback(this)
        networkObserver.setCallback(this)
        profileObserver.setCallback(this)
    }

    /**
     * Called when a BaseDialogFragment closes, so values edited in that dialog appear at once.
     */
    override fun onDismissed() {
        refreshViews()
    }

    /**
     * Each of the four listener callbacks simply redraws every field rather than only the one that
     * changed.
     */
    override fun onVerifiedEmailUpdated() {
        refreshViews()
    }

    override fun onPhoneNumberUpdated() {
        refreshViews()
    }

    override fun onEmailUpdated() {
        refreshViews()
    }

    override fun onPhoneUpdated() {
        refreshViews()
    }

    companion object {
        private val TAG = EditAccountFragment::class.java.canonicalName

        /**
         * Builds an instance with no arguments; all shown data is read from UserDataManager at
         * refresh time.
         */
        fun create(): EditAccountFragment = EditAccountFragment()
    }
}
