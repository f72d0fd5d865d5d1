/*
 * Shows the list of all personas through PersonaListAllFragment, and acts as the listener for two
 * dialogs: a persona suggestion form and the persona limit notice. Both are wrapped by
 * OptionsDialogBuilder with a transparent window and side margins. Submitting a suggestion swaps
 * the form for a thank-you message inside the same dialog and sends the text through
 * UserSyncService. The open dialogs are kept in fields so the listener callbacks can dismiss them.
 */
package com.hello.hello.personas

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.dialogs.SuggestPersonaView
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.sync.UserSyncService

class PersonaListAllActivity : BaseActivity(), SuggestPersonaView.SuggestionListener, LimitedPersonasDialog.DismissListener {

    override fun createTopLevelFragment(): BaseFragment {
        return PersonaListAllFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useActivityFragment()
    }

    /**
     * Unlike the limit dialog, this one can also be closed by tapping outside it. Its side margins
     * come from the radius_larger dimension.
     */
    fun showSuggestionDialog() {
        val view = SuggestPersonaView(this)
        view.listener = this
        val spacing = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger)
        suggestionDialog = OptionsDialogBuilder.forContext(this)
                .setFullWidth(true)
                .setCanceledOnTouchOutside(true)
                .setView(view, spacing, 0, spacing, 0)
                .show()
        suggestionDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Tapping the image in the suggestion view closes the suggestion dialog.
     */
    override fun onImageClicked(view: SuggestPersonaView) {
        suggestionDialog?.dismiss()
    }

    /**
     * The dialog stays open after a submit. The thank-you text stays in view until the image is
     * tapped or the user taps outside the dialog.
     */
    override fun onSubmitted(suggestionMessage: String, suggestView: SuggestPersonaView) {
        val thankYou = suggestView.findViewById<HTextView>(R.id.thankYouTextView)
        val suggestionLayout = suggestView.findViewById<HConstraintLayout>(R.id.suggestionConstraintView)
        thankYou.visibility = View.VISIBLE
        suggestionLayout.visibility = View.GONE

        hideKeyboard()

        UserSyncService.suggestPersona(suggestionMessage, null)
    }

    /**
     * Works the same way as the suggestion dialog, but cannot be cancelled by an outside tap. Both
     * close and accept lead to onDismissRequested.
     */
    @SuppressLint("RestrictedApi")
    fun showLimitedPersonasDialog() {
        val limitedDialogView = LimitedPersonasDialog(this)
        limitedDialogView.listener = this
        val margins = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger)
        limitedPersonasAlertDialog = OptionsDialogBuilder.forContext(this)
                .setFullWidth(true)
                .setView(limitedDialogView, margins, 0, margins, 0)
                .show()

        limitedPersonasAlertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Each field holds the dialog from the latest show call and is null before that, so the
     * dismiss callbacks do nothing if no dialog has been shown.
     */
    private var suggestionDialog: AlertDialog? = null
    private var limitedPersonasAlertDialog: AlertDialog? = null

    override fun onDismissRequested(view: LimitedPersonasDialog) {
        limitedPersonasAlertDialog?.dismiss()
    }

    companion object {
        private val TAG = PersonaListAllActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PersonaListAllActivity::class.java)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }
}
