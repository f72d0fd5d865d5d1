/*
 * Lists every available language as a checkable cell and keeps the user's choice in
 * selectedLanguages. Each time the page resumes or comes back from PrimaryLanguageFragment, that
 * choice is reloaded from UserDataManager and always includes the primary language. The continue
 * button takes one of three paths. It returns with no network call when only the unchanged primary
 * remains. It saves a single language through UserSyncService and then returns to the previous
 * page. It saves or keeps several languages and then opens PrimaryLanguageFragment with the list
 * captured at click time. Cells report toggles through an inner listener that edits
 * selectedLanguages directly and caps it at five.
 */
package com.hello.hello.settings.subpages.language

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.CommonHelpers.showToastRes
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.subpages.EditAccountFragment

class AdditionalLanguagesFragment : BaseFragment(), PrimaryLanguageFragment.BackListener {
    /**
     * Its order sets the adapter positions, which the limit check also uses to find a cell again.
     */
    private var availableLanguages: ArrayList<Language> = ArrayList()
    private var selectedLanguages: ArrayList<Language> = ArrayList()
    /**
     * A copy taken at click time, so the primary page opens with the list that was sent to be
     * saved.
     */
    private var pendingLanguages = ArrayList<Language>()

    private val adapter = LanguageAdapter()
    private val continueClickListener = View.OnClickListener { view -> onContinueClicked(view) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.new_settings_additional_language_fragment, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        availableLanguages = Language.getLanguages()
    }

    override fun onResume() {
        super.onResume()

        // The primary language is added only if it is missing, so it is never listed twice.
        selectedLanguages = ArrayList(UserDataManager.getInstance().additionalLanguages)
        if (!selectedLanguages.contains(UserDataManager.getInstance().primaryLanguage)) {
            selectedLanguages.add(UserDataManager.getInstance().primaryLanguage)
        }
        Log.e(TAG, "after resume, selected: $selectedLanguages")

        adapter.notifyDataSetChanged()
        updateContinueButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept hidden until updateContinueButton shows it, the first time in onResume.
        requireView().findViewById<HRoundedButton>(R.id.btnContinue).visibility = View.INVISIBLE
        ViewClickUtils.setOnThrottledClickListener(requireView().findViewById(R.id.btnContinue), continueClickListener)

        requireView().findViewById<HRecyclerView>(R.id.languagesRecyclerView).adapter = adapter
        requireView().findViewById<HRecyclerView>(R.id.languagesRecyclerView).isVerticalScrollBarEnabled = true
    }

    private fun updateContinueButton() {
        requireView().findViewById<HRoundedButton>(R.id.btnContinue).visibility = View.VISIBLE
        // The button is enabled as long as at least one language is selected.
        requireView().findViewById<HRoundedButton>(R.id.btnContinue).isEnabled = selectedLanguages.size > 0

        // With one language there is nothing to choose a primary from, so the label reads Save.
        // With more, it reads Continue because the primary page comes next.
        if (selectedLanguages.size <= 1) {
            requireView().findViewById<HRoundedButton>(R.id.btnContinue).buttonText = resources.getString(R.string.common_save)
        } else {
            requireView().findViewById<HRoundedButton>(R.id.btnContinue).buttonText = resources.getString(R.string.common_continue)
        }
    }

    private fun onContinueClicked(view: View?) {
        requireView().findViewById<HRoundedButton>(R.id.btnContinue).visibility = View.INVISIBLE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.VISIBLE

        pendingLanguages.clear()
        pendingLanguages.addAll(selectedLanguages)

        Log.e(TAG, "saving selected languages as: $pendingLanguages")

        // A single selection becomes the only language the user has. Several selections lead on to
        // choosing a primary.
        if (selectedLanguages.size == 1) {
            // set languages to only the primary one
            if (selectedLanguages[0] == UserDataManager.getInstance().primaryLanguage
                && UserDataManager.getInstance().additionalLanguages.size == 0) {
                // Nothing would change, so the page only pops itself and refreshes the
                // EditAccountFragment, found by its tag of canonical class name.
                parentFragmentManager.popBackStackImmediate()

                val fragments = parentFragmentManager.fragments
                for (fragment in fragments) {
                    if (fragment.tag == EditAccountFragment::class.java.canonicalName) {
                        (fragment as EditAccountFragment).updateLanguagesText()
                    }
                }
            } else {
                UserDataManager.getInstance().lastTopCommunitiesHash = null
                // Sends the single language as primary with null additional languages. On success,
                // exitCallback returns to the previous page.
                UserSyncService.setLanguages(selectedLanguages[0], null).bindTo(lifecycleTracker).listen(exitCallback, errorCallback)
            }
        } else {
            if (!selectedLanguages.contains(UserDataManager.getInstance().primaryLanguage)) {
                // primary language is not part of selected languages
                UserDataManager.getInstance().lastTopCommunitiesHash = null
                // The first selected language is sent as primary. Example: stored primary English,
                // selection [French, German] leads to French being sent. The user can then pick
                // again on the primary page.
                UserSyncService.setLanguages(selectedLanguages[0], selectedLanguages)
                    .bindTo(lifecycleTracker)
                    .listen(openPrimaryCallback, errorCallback)
            } else {
                // The stored set is the additional languages plus the primary, matching how
                // onResume builds selectedLanguages.
                val previousSelection = ArrayList(UserDataManager.getInstance().additionalLanguages)
                previousSelection.add(UserDataManager.getInstance().primaryLanguage)

                // The two containsAll checks compare the lists as sets, so order does not matter.
                // [English, French] equals [French, English].
                if (selectedLanguages.containsAll(previousSelection) && previousSelection.containsAll(selectedLanguages)) {
                    // nothing changed
                    requireView().findViewById<HRoundedButton>(R.id.btnContinue).visibility = View.VISIBLE
                    requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE

                    // Skips saving and goes straight to choosing the primary. The loading
                    // indicator is reset first because no callback will do it.
                    val primaryLanguageFragment = PrimaryLanguageFragment.newInstance(selectedLanguages)
                    primaryLanguageFragment.setBackListener(this)
                    (activity as BaseActivity).startFragment(primaryLanguageFragment)
                } else {
                    // there are changes, save them
                    UserDataManager.getInstance().lastTopCommunitiesHash = null
                    // Keeps the current primary and saves the new set. openPrimaryCallback then
                    // opens the primary page.
                    UserSyncService.setLanguages(UserDataManager.getInstance().primaryLanguage, selectedLanguages)
                        .bindTo(lifecycleTracker)
                        .listen(openPrimaryCallback, errorCallback)
                }
            }
        }
    }

    /**
     * Runs after a single-language save. It pops this page and refreshes the languages text on
     * EditAccountFragment if it is in the fragment manager.
     */
    private fun onSaveSucceeded(v: Void?) {
        (parentFragmentManager.popBackStackImmediate())
        val fragments = parentFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.tag == EditAccountFragment::class.java.canonicalName) {
                (fragment as EditAccountFragment).updateLanguagesText()
            }
        }
    }

    /**
     * Shows the button again and hides the indicator, so the user can retry with the same
     * selection.
     */
    private fun onSaveFailed(error: TaskException) {
        Log.e(TAG, "Error setting additional languages", error)
        showToastRes(activity, R.string.toast_set_languages_error, Toast.LENGTH_SHORT)
        requireView().findViewById<HRoundedButton>(R.id.btnContinue).visibility = View.VISIBLE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE
    }

    // Callbacks

    /** Returns to the previous settings page and refreshes its languages text.  */
    private val exitCallback = Promise.SuccessListener<Void> { v -> onSaveSucceeded(v) }

    /** Transitions the activity to the primary language selection page.  */
    private val openPrimaryCallback = Promise.SuccessListener<Void> { v -> onPrimaryLanguageSaved(v) }

    /** Displays a message to the user notifying them that the save failed.  */
    private val errorCallback = Promise.ErrorListener { error -> onSaveFailed(error) }

    /**
     * Restores the button and indicator that onContinueClicked hid, then opens the primary page
     * with pendingLanguages.
     */
    private fun onPrimaryLanguageSaved(v: Void?) {
        requireView().findViewById<HRoundedButton>(R.id.btnContinue).visibility = View.VISIBLE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE

        Log.e(TAG, "opening new primary lang fragment using: $pendingLanguages")
        val primaryLanguageFragment = PrimaryLanguageFragment.newInstance(pendingLanguages)
        primaryLanguageFragment.setBackListener(this)
        (activity as BaseActivity).startFragment(primaryLanguageFragment)
    }

    // Primary Language Fragment OnBack()
    override fun onBack() {
        // Reloads the selection the same way onResume does, so the list shows what was saved on
        // the primary page.
        val userDataManager = UserDataManager.getInstance()

        selectedLanguages = ArrayList(userDataManager.additionalLanguages)
        if (!selectedLanguages.contains(userDataManager.primaryLanguage)) {
            selectedLanguages.add(userDataManager.primaryLanguage)
        }

        Log.e(TAG, "after back press, selected: $selectedLanguages")

        adapter.notifyDataSetChanged()
        updateContinueButton()
    }

    /**
     * Builds one AdditionalLanguageCell per entry of availableLanguages. Each bind gives the cell
     * the shared listener and its checked state.
     */
    private inner class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val listener = CellListener()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = AdditionalLanguageCell(parent.context)
            return CellViewHolder(cell)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as AdditionalLanguageCell
            cell.checkedChangeListener = listener

            val language = availableLanguages[position]
            // bind sets the box without calling the listener, so recycled cells never change
            // selectedLanguages.
            cell.bind(language, selectedLanguages.contains(language))
        }

        override fun getItemCount(): Int {
            return availableLanguages.size
        }

        private inner class CellListener : AdditionalLanguageCell.CheckedChangeListener {
            override fun onLanguageChecked(checked: Boolean, language: Language?) {
                language?.let {
                    // Example: with five languages selected, checking a sixth shows the limit
                    // toast and leaves the selection at five.
                    if (checked && !selectedLanguages.contains(it)) {
                        if (selectedLanguages.size >= 5) {
                            showToastRes(context, R.string.profile_languages_limit_message, Toast.LENGTH_LONG)
                            val languagePosition = availableLanguages.indexOf(it)

                            // findViewHolderForAdapterPosition returns null for a cell that is off
                            // screen. That cell is corrected on its next bind from
                            // selectedLanguages.
                            if (languagePosition != -1) {
                                // the cell of this language among the visible ones, found by adapter position
                                val cell = view?.findViewById<HRecyclerView>(R.id.languagesRecyclerView)
                                    ?.findViewHolderForAdapterPosition(languagePosition)?.itemView as AdditionalLanguageCell?

                                cell?.setCheckedSafe(false)
                            }
                            // Returns early, so the button state stays unchanged after a rejected
                            // check.
                            return
                        } else {
                            selectedLanguages.add(it)
                        }
                    } else {
                        // An uncheck removes the language. remove does nothing if the language is
                        // not in the list.
                        selectedLanguages.remove(it)
                    }

                    // Keeps the button's enabled state and its Save or Continue label in step with
                    // the new selection size.
                    updateContinueButton()
                }
            }
        }

        private inner class CellViewHolder(cell: AdditionalLanguageCell) : RecyclerView.ViewHolder(cell)
    }

    companion object {
        private val TAG = AdditionalLanguagesFragment::class.java.simpleName

        /**
         * Takes no arguments. All state is loaded from UserDataManager when the fragment is
         * created and resumed.
         */
        fun create(): AdditionalLanguagesFragment {
            return AdditionalLanguagesFragment()
        }
    }
}
