/*
 * Hosts the screen for a single persona, whose id comes from the launching intent and is passed to
 * every fragment this activity creates. createTopLevelFragment builds the first page, and openPage
 * pushes one fragment for each persona tab, logging a navigation event before each. The activity
 * also listens to the LimitedPersonasDialog it shows, and closes the wrapping alert dialog when a
 * dismiss is requested. Results for request code 112 are passed on to the first attached fragment.
 */
package com.hello.hello.personas

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.service.AppEvents

class PersonaFolioActivity : BaseActivity(), LimitedPersonasDialog.DismissListener {

    /**
     * Stays -1 when the intent carries no PERSONA_ID extra, and that value is still handed on to
     * the fragments.
     */
    private var personaId: Int = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 112 is forwarded. It goes to index 0 of the
        // fragment list, so at least one fragment must be attached at that point.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            val fm = supportFragmentManager
            val fragments = fm.fragments
            val fragment: Fragment = fragments[0]
            fragment.onActivityResult(requestCode, resultCode, data)
        }

        // Runs for every result, including the ones already forwarded above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setups before super call
        setShowBackArrow(true)

        super.onCreate(savedInstanceState)

        // Reading from intent
        personaId = intent.getIntExtra(PERSONA_ID, -1)

        useActivityFragment(false)
    }

    @SuppressLint("RestrictedApi")
    fun showLimitedPersonasDialog() {
        val limitedDialogView = LimitedPersonasDialog(this)
        limitedPersonasDialogView = limitedDialogView
        limitedDialogView.listener = this
        // The same margin goes on the left and right and none on the top or bottom, so the
        // full-width dialog keeps a gap from the screen edges.
        val margins = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_large)
        limitedPersonasAlertDialog = OptionsDialogBuilder.forContext(this)
                .setFullWidth(true)
                .setView(limitedDialogView, margins, 0, margins, 0)
                .show()

        // Clears the window background so that only the rounded corners and themed background of
        // the LimitedPersonasDialog are visible.
        limitedPersonasAlertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Holds the alert dialog from the latest showLimitedPersonasDialog call. It stays null until
     * the dialog is first shown, so a dismiss before that does nothing.
     */
    private var limitedPersonasAlertDialog: AlertDialog? = null
    private var limitedPersonasDialogView: LimitedPersonasDialog? = null

    override fun createTopLevelFragment(): BaseFragment? {
        return PersonaFolioFragment.create(personaId)
    }

    override fun onDismissRequested(view: LimitedPersonasDialog) {
        limitedPersonasAlertDialog?.dismiss()
    }

    fun openPage(tab: PersonaTab) {
        when (tab) {
            PersonaTab.MY_INFO -> {
                // This is the only tab that logs the persona id as content along with the target.
                AppEvents.NavigationEvents.logNavigateToWithContent(AppEvents.NavigationEvents.NavigationTarget.PersonaMyInfo, personaId.toString())
                startFragment(PersonaMyInfoFragment.newInstance(personaId))
            }
            PersonaTab.MEMBERS -> {
                AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.PersonaMembers)
                startFragment(NewPersonaMembersFragment.newInstance(personaId))
            }
            PersonaTab.COMMUNITIES -> {
                AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.PersonaCommunities)
                startFragment(PersonaCommunitiesFragment.newInstance(personaId))
            }
        }
    }

    companion object {
        private val TAG = PersonaFolioActivity::class.java.simpleName

        private const val PERSONA_ID = "persona_id"

        /**
         * Stores the id under PERSONA_ID, where onCreate reads it, and adds the fade-in-from-right
         * animation to the intent.
         */
        @JvmStatic
        fun createIntent(context: Context?, personaId: Int): Intent {
            val intent = Intent(context, PersonaFolioActivity::class.java)
            intent.putExtra(PERSONA_ID, personaId)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }

}
