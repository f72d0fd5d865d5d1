/*
 * Registration step that lists every Language in a RecyclerView of LanguageCell rows and keeps the
 * checked ones in selectedLanguages, capped at five. populateFromData seeds the selection from the
 * stored registration languages or, when none are stored, from the device locale's language. The
 * adapter reads selectedLanguages when binding rows and changes it in onLanguageChecked. On
 * continue, a single choice becomes the primary language and this step pops; several choices keep
 * or pick a primary, save all as additional languages and open the birthday step.
 */
package com.hello.hello.registration.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData

class ReadingLanguagesFragment : BaseRegistrationFormFragment() {

    ///
    /// Static
    ///

    companion object {
        fun newInstance() = ReadingLanguagesFragment()

        private val TAG = ReadingLanguagesFragment::class.java.simpleName
    }

    ///
    /// Properties
    ///

    private var progressBar: ClipDrawableProgressBar? = null

    private var recyclerView: RecyclerView? = null

    private var continueButton: Button? = null

    private var allLanguages: List<Language>? = null

    /**
     * Set only in onContinueClicked, so a null value in populateFromData marks a first visit for
     * locale preselection.
     */
    private var currentLanguage: Language? = null

    private var selectedLanguages = mutableListOf<Language>()

    ///
    /// Listeners
    ///

    private val backClickListener = View.OnClickListener { onBackClicked() }

    private val continueClickListener = View.OnClickListener { onContinueClicked() }

    ///
    /// Adapter
    ///

    private val adapter = LanguageAdapter()

    private inner class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LanguageCell.CheckedListener {

        ///
        /// Actions
        ///

        override fun onLanguageChecked(isChecked: Boolean, language: Language?) {
            language?.let {
                if (isChecked && !selectedLanguages.contains(it)) {
                    // Make sure the user can only choose 5 languages
                    if (selectedLanguages.size > 4) {
                        CommonHelpers.showToastRes(
                            context,
                            R.string.profile_languages_limit_message, Toast.LENGTH_LONG)


                        return
                    }

                    selectedLanguages.add(it)
                } else {
                    selectedLanguages.remove(it)
                }
            }

            updateContinueButton()
        }

        ///
        /// Recycler View Adapter
        ///

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each new cell gets the adapter as its listener once; later rebinds reuse that
            // listener.
            val view = LanguageCell(parent.context)

            view.setOnCheckedChangeListener(this)

            return object : RecyclerView.ViewHolder(view) {}
        }

        // Depends on populateFromData having filled allLanguages, which onViewCreated does before
        // attaching the adapter.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder.itemView as LanguageCell).bind(allLanguages!![position],
                selectedLanguages.contains(allLanguages!![position]))

        // Reports zero rows while allLanguages is still null.
        override fun getItemCount() = allLanguages?.size ?: 0
    }

    ///
    /// Actions
    ///

    private fun updateContinueButton() {
        // Change the continue button from "Done" to "Continue"
        // if the user selects more than one language
        val buttonTitle = if (selectedLanguages.size <= 1) R.string.common_done else R.string.common_continue

        progressBar!!.refresh()

        continueButton!!.setText(buttonTitle)

        // Disabled when nothing is checked, which keeps onContinueClicked from indexing an empty
        // list.
        continueButton!!.isEnabled = selectedLanguages.isNotEmpty()
    }

    private fun onContinueClicked() {
        // For example, selecting only Spanish stores Spanish as primary with no additional
        // languages.
        if (selectedLanguages.size == 1) {
            // If the user selects only one language, then it will be set as the
            // main language and the additional language will be empty
            updateContinueButton()

            currentLanguage = selectedLanguages[0]
            RegistrationData.getInstance().setPrimaryLanguage(currentLanguage).setAdditionalLanguages(null)

            parentFragmentManager.popBackStackImmediate()

        } else {
            updateContinueButton()

            // A stored primary is kept if it is still selected; with primary English and selection
            // [French, German], French becomes primary.
            if (RegistrationData.getInstance().primaryLanguage == Language.NONE || !selectedLanguages.contains(RegistrationData.getInstance().primaryLanguage)) {
                // Always put the first element of the list as main language in case the
                // user does not select anyone
                RegistrationData.getInstance().setPrimaryLanguage(selectedLanguages[0])
            }

            // The saved additional list still contains the primary language.
            RegistrationData.getInstance().setAdditionalLanguages(selectedLanguages)

            (registrationActivity)!!.showBirthdayStep()
        }
    }

    private fun onBackClicked() = requireActivity().onBackPressed()

    ///
    /// Helpers
    ///

    fun populateFromData(data: RegistrationData?) {
        data?.let {
            if (it.allLanguages.isNotEmpty()) {
                // Restores the languages already stored in the registration so returning users see
                // their previous checks.
                selectedLanguages = it.allLanguages
            }

            allLanguages = Language.getLanguages()

            // Get Local Language
            val locale = LocaleUtils.getCurrentLocale()

            // Local variable shadowing the field; the field is the one tested for a first visit
            // just below.
            val currentLanguage = Language.fromLocale(locale)

            // First time users automatically select the local language
            if (this.currentLanguage == null) {
                // Preselects the locale's language only if it is in the list and the registration
                // has no languages stored.
                if (currentLanguage in allLanguages!!) {
                    if (it.allLanguages.isEmpty()) {
                       selectedLanguages.add(currentLanguage)
                    }
                }
            }
        }
    }

    ///
    /// Fragment Life-Cycle
    ///

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.registration_reading_languages_fragment, container, false)

        // Set up the action bar.
        setupActionBar(view, R.string.registration_reading_languages_title, backClickListener)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //
        // Main Views
        //

        progressBar = requireView().findViewById(R.id.clip_drawable_progress_bar)

        recyclerView = requireView().findViewById(R.id.registration_reading_languages_language_list)

        continueButton = requireView().findViewById(R.id.registration_reading_languages_continue_button)

        //
        // Setup Main Views
        //

        progressBar?.setValueListener(RegistrationData.getInstance())

        //
        // Populate Views
        //

        populateFromData(RegistrationData.getInstance())

        //
        // Setup Recycler View
        //

        recyclerView?.let {
            // Attached after populateFromData so the first getItemCount sees the full language
            // list.
            it.adapter = adapter
        }

        recyclerView?.isVerticalScrollBarEnabled = true

        continueButton?.setOnThrottledClickListener(continueClickListener)

        // Sets the initial title and enabled state from whatever populateFromData selected.
        updateContinueButton()

        finishHost()

        AppEvents.RegistrationEvents.logRegistrationVerifyLanguages()
    }
}
