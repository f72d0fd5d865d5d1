/*
 * Lets the user pick one primary language from a list of reading languages passed in as arguments,
 * then saves both through UserSyncService. onCreate parses the list and picks the starting
 * selection, the RecyclerView adapter shows one cell per language and its cells write the checked
 * language back into selectedLanguage, and the continue button sends the selection. While the save
 * runs, the button is hidden behind a loading indicator. Success pops two back-stack entries and
 * refreshes any EditAccountFragment, while failure shows a toast and restores the button.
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
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.cells.SettingsPrimaryLanguageCell
import com.hello.hello.settings.subpages.EditAccountFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton

class PrimaryLanguageFragment : BaseFragment() {

	private var selectedLanguage: Language? = null
	
	private var backListener: BackListener? = null

	private var readingLanguages = arrayListOf<Language>()

	private val adapter = LanguageAdapter()

	private val continueClickListener = View.OnClickListener(this::onContinueClicked)

	private val successCallback = Promise.SuccessListener(this::onSetLanguageSuccess)

	private val errorCallback = Promise.ErrorListener(this::onSetLanguageError)

	fun setBackListener(listener: BackListener?) {
		backListener = listener
	}

	/**
	 * Notifies backListener on every call, whatever resultCode is, before the base class decides
	 * whether to pop.
	 */
	override fun popBackStackIfPositive(resultCode: Int): Boolean {
		backListener?.onBack()
		return super.popBackStackIfPositive(resultCode)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			readingLanguages = Language.parseLanguages(it.getString(KEY_LANGUAGES))
			// The first language is the default, so the parsed list must not be empty. The loop
			// then switches to the user's stored primary language if it is in the list. For
			// example, with [A, B] and stored B, B is selected, but with stored C, A stays
			// selected.
			selectedLanguage = readingLanguages[0]
			for (language in readingLanguages) {
				if (language == UserDataManager.getInstance().primaryLanguage) {
					selectedLanguage = language
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.new_settings_primary_language_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ViewClickUtils.setOnThrottledClickListener(requireView().findViewById(R.id.continueButton), continueClickListener)
		requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
		adapter.notifyDataSetChanged()
	}

	private fun onContinueClicked(v: View) {
		// Saves the chosen primary language together with the whole reading list. The button is
		// made invisible so it cannot be pressed again until a callback makes it visible.
		UserSyncService.setLanguages(selectedLanguage!!, readingLanguages)
				.bindTo(lifecycleTracker)
				.listen(successCallback, errorCallback)
		requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.VISIBLE
		requireView().findViewById<HRoundedButton>(R.id.continueButton).visibility = View.INVISIBLE
	}

	private fun onSetLanguageError(e: TaskException) {
		Log.e(TAG, "Error setting primary language", e)
		CommonHelpers.showToastRes(requireActivity(), R.string.toast_set_languages_error, Toast.LENGTH_SHORT)
		requireView().findViewById<HRoundedButton>(R.id.continueButton).visibility = View.VISIBLE
		requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE
	}

	private fun onSetLanguageSuccess(result: Void?) {
		requireView().findViewById<HRoundedButton>(R.id.continueButton).visibility = View.VISIBLE
		requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE

		try {
			// Pops two back-stack entries. It then looks among the remaining fragments for one
			// tagged with EditAccountFragment's canonical name and asks it to refresh its language
			// text. Any IllegalArgumentException raised here is swallowed.
			parentFragmentManager.popBackStack()
			parentFragmentManager.popBackStack()
			parentFragmentManager.fragments.forEach {
				if (it.tag == EditAccountFragment::class.java.canonicalName) {
					(it as EditAccountFragment).updateLanguagesText()
				}
			}
		} catch (e: IllegalArgumentException) {
			// ignored
		}
	}

	private inner class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		/**
		 * One listener instance is shared by every cell.
		 */
		private val checkListener = LanguageCheckListener()

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val cell = holder.itemView as SettingsPrimaryLanguageCell
			cell.setOnCheckedChangeListener(checkListener)
			// A row shows as checked only when its language equals selectedLanguage, so rebinding
			// is what moves the check mark.
			cell.setLanguage(readingLanguages[position], readingLanguages[position] == selectedLanguage)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
				object : RecyclerView.ViewHolder(SettingsPrimaryLanguageCell(parent.context)) {}

		override fun getItemCount() = readingLanguages.size

		private inner class LanguageCheckListener : SettingsPrimaryLanguageCell.LanguageSelectionListener {

			override fun onLanguageChecked(isChecked: Boolean, newLanguage: Language?) {
				// Any check change replaces the selection with the cell's language, which may be
				// null. Rebinding every row then clears the check on the previously selected row.
				selectedLanguage = newLanguage
				notifyDataSetChanged()
			}

		}

	}

	/**
	 * Told whenever popBackStackIfPositive runs on this fragment.
	 */
	interface BackListener {
		fun onBack()
	}

	companion object {

		private val TAG = PrimaryLanguageFragment::class.java.simpleName
		private val KEY_LANGUAGES = "readingLanguages"

		/**
		 * The list travels as one string from joinNetworkStrings and is rebuilt by parseLanguages
		 * in onCreate. Its order matters, because the first entry becomes the default selection.
		 */
		fun newInstance(languages: ArrayList<Language>): PrimaryLanguageFragment {
			val f = PrimaryLanguageFragment()
			val args = Bundle()
			args.putString(KEY_LANGUAGES, Language.joinNetworkStrings(languages))
			f.arguments = args
			return f
		}

	}

}
