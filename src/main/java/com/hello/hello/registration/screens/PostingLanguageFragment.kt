/*
 * Registration screen where the user picks a posting language from a list. When the view is
 * created it finds its views, subscribes the progress bar to the RegistrationData singleton and
 * calls loadLanguages, which builds the sorted language list and the first selection. The inline
 * adapter then draws one PostingLanguageCell per language, with only the selected one checked.
 * Tapping a cell replaces the selection and rebinds every row, and Continue writes the choice back
 * as the primary language before popping two back stack entries.
 */
package com.hello.hello.registration.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import java.util.Collections

class PostingLanguageFragment : BaseRegistrationFormFragment() {

    private var progressBar: ClipDrawableProgressBar? = null
    private var languageList: RecyclerView? = null
    private var continueButton: View? = null

    /**
     * Filled by loadLanguages and read by the adapter; while it is null the list shows no rows.
     */
    private var languages: MutableList<Language>? = null
    private var selectedLanguage: Language? = null

    private val backClickListener = View.OnClickListener { v -> onBackClicked(v) }

    private val continueClickListener = View.OnClickListener { v -> onContinueClicked(v) }

    /**
     * The adapter is also the selection listener for every cell it creates, so taps in all cells
     * update selectedLanguage.
     */
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
            PostingLanguageCell.LanguageSelectionListener {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val cell = PostingLanguageCell(parent.context)
                cell.setOnCheckedChangeListener(this)
                return LanguageViewHolder(cell)
            }

            // The row is checked only when its language is the same instance as selectedLanguage,
            // compared with ===.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as PostingLanguageCell).setLanguage(
                    languages!![position],
                    languages!![position] === selectedLanguage
                )
            }

            // selected is ignored: any change makes the tapped language the selection. The full
            // rebind clears the check on the previously selected row.
            override fun onSelectionChanged(selected: Boolean, language: Language?) {
                selectedLanguage = language
                notifyDataSetChanged()
            }

            override fun getItemCount(): Int = languages?.size ?: 0
        }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val frameLayout: View = inflater.inflate(R.layout.registration_posting_language_fragment, container, false)
        setupActionBar(frameLayout, R.string.registration_posting_language_title, backClickListener)

        return frameLayout
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById<View>(R.id.clip_drawable_progress_bar) as ClipDrawableProgressBar
        languageList = view.findViewById<View>(R.id.registration_posting_language_language_list) as RecyclerView
        continueButton = view.findViewById<View>(R.id.registration_posting_language_continue_button)

        progressBar?.setValueListener(RegistrationData.getInstance())
        // loadLanguages calls progressBar!!.refresh(), so it has to run after the progress bar is
        // found above.
        loadLanguages(RegistrationData.getInstance())

        languageList?.setAdapter(adapter)
        languageList?.setVerticalScrollBarEnabled(true)

        continueButton?.let { ViewClickUtils.setOnThrottledClickListener(it, continueClickListener) }

        finishHost()
        AppEvents.RegistrationEvents.logRegistrationVerifyLanguages()
    }

    private class LanguageViewHolder(val cell: PostingLanguageCell) :
        RecyclerView.ViewHolder(cell)

    /**
     * Loads the primary language and additional languages from the registration service into the
     * views in this fragment.
     */
    fun loadLanguages(registrationData: RegistrationData?) {
        // Check to make sure we have a registration service to load data from.
        if (registrationData == null) {
            return
        }
        /**
         * Starts from the additional languages and adds the primary language when one is set and
         * not already in that list, so it is not added twice.
         */
        languages = registrationData.getAdditionalLanguages()
        var primaryLanguage: Language = registrationData.getPrimaryLanguage()
        if (primaryLanguage !== Language.NONE && !registrationData.getAdditionalLanguages()
                .contains(primaryLanguage)
        ) {
            languages?.add(primaryLanguage)
        }
        languages?.let {
            Collections.sort(
                it,
                Language.comparator
            )
            val deviceLanguage = Language.fromLocale(LocaleUtils.getCurrentLocale())
            // Example: additional French and Spanish, primary NONE, device language Spanish;
            // Spanish is in the sorted list, so it becomes the selection. With a German device,
            // the first entry after sorting is selected instead. A primary language that is set is
            // always the one kept.
            if (primaryLanguage === Language.NONE) {
                primaryLanguage = if (it.contains(deviceLanguage))
                    deviceLanguage
                else
                    it[0]
            }
            selectedLanguage = primaryLanguage
        }
        progressBar!!.refresh()
    }

    private fun onBackClicked(backButton: View) {
        requireActivity().onBackPressed()
    }

    private fun onContinueClicked(continueButton: View) {
        // Saves the current selection, which is still null if no languages were loaded.
        RegistrationData.getInstance().setPrimaryLanguage(selectedLanguage)
        // The two pops remove two entries from the parent fragment manager's back stack, leaving
        // this screen and the entry under it. The back button instead goes through the activity's
        // back handling.
        parentFragmentManager.popBackStack()
        parentFragmentManager.popBackStack()
    }

    companion object {
        private val TAG = PostingLanguageFragment::class.java.simpleName

        /**
         * Creates a new instance of this fragment.
         *
         * @return a new fragment of this class.
         */
        fun create(): PostingLanguageFragment {
            return PostingLanguageFragment()
        }
    }
}
