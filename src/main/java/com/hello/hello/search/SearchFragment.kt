/*
 * Runs a user search screen: text typed in the search bar starts a name search one second after
 * the last change, and the returned user IDs fill a recycler list of user cells. The same screen
 * holds a persona filter, a distance seek bar, a language cell and a search button, and hands
 * those choices to the hosting SearchActivity. The array userIds backs the adapter and the row
 * clicks, and selectedPersonaId tracks one extra persona picked outside the grid. onViewCreated
 * wires the adapter, header and listeners, onResume reloads stored personas and language from
 * UserDataManager, and onPause cancels any pending search.
 */
package com.hello.hello.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.LocationScope
import com.hello.hello.enums.UsernameValidationResult
import com.hello.hello.folio.jot_composition.activities.PickAnotherPersonaActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.views.FriendFooterView
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.ArrowCell
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.NewDiscreteSeekBarCell
import com.hello.hello.helpers.views.NewSearchBarView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.UserSearchResult
import com.hello.hello.personas.PersonasView
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import com.hello.hello.service.sync.UserSyncService
import io.realm.Realm
import java.util.Locale

class SearchFragment : BaseFragment(), FriendFooterView.Listener {
    companion object {
        fun create(): SearchFragment {
            return SearchFragment()
        }
    }

    /**
     * Set to true when runSearch starts a request and back to false by resetSearch.
     */
    private var searching = false
    /**
     * Localized language name last written to the language cell, so onResume only rewrites the
     * subtitle when the stored language has changed.
     */
    private var lastLanguage: String? = null

    private var footerView: FriendFooterView? = null

    /**
     * Backing data for the adapter. Null gives an empty list and makes onUserClick return early. A
     * successful search replaces it, and a query of invalid length sets it back to null.
     */
    private var userIds: Array<String>? = null
    /**
     * runSearch reads the search bar into local values that hide this field, so resetSearch is the
     * only code here that changes it.
     */
    private var query: String? = null
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * -1 means no extra persona is picked. A real ID comes from the picker result or from
     * selectDefaultPersona. updatePersonaIcon shows -1 as -2, which is why onOtherPersonaClick
     * treats both values as "none".
     */
    private var selectedPersonaId = -1

    /**
     * Bound to the main looper so searchRunnable runs on the UI thread, where it may touch views.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Kept as one instance so removeCallbacks can cancel the one posted before it; this is what
     * debounces typing.
     */
    private val searchRunnable = Runnable { runSearch() }

    private val textWatcher = object : SimpleTextWatcher() {
        // Empty text brings back the default content and prompt. Otherwise any pending search is
        // dropped and a new one is queued for 1000 ms later. For example, typing "abc" quickly
        // posts the search three times but runs it once, one second after "c".
        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                requireView().findViewById<HRelativeLayout>(ViewIds.searchingLayout).visibility = View.GONE
                requireView().findViewById<HRoundedFrameLayout>(ViewIds.defaultContentLayout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.promptLayout).visibility = View.VISIBLE
            } else {
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, 1000)
            }
        }
    }

    private val itemClickListener = HeaderRecyclerView.OnItemClickListener { recyclerView, view, position, id ->
        onUserClick(recyclerView, view, position, id)
    }

    private val personaClickListener = PersonasView.OnPersonaClickListener { index, personaId -> onPersonaSelected(index, personaId) }
    private val otherPersonaClickListener = View.OnClickListener { view -> onOtherPersonaClick(view) }
    private val removeIconClickListener = PersonaIconView.RemoveIconListener { personaId -> onRemovePersona(personaId) }
    private val languageClickListener = View.OnClickListener { view -> onLanguageCellClick(view) }
    private val searchClickListener = View.OnClickListener { view -> onSearchClick(view) }

    /**
     * Held as fields so the same listener objects are passed to every listen call.
     */
    private val searchResultCallback = Promise.SuccessListener<UserSearchResult> { searchResult -> onSearchResult(searchResult) }
    private val searchErrorCallback = Promise.ErrorListener { taskException -> onSearchError(taskException) }

    private fun onLanguageCellClick(view: View) {
        (activity as SearchActivity).showSearchFragment()
    }

    /**
     * Builds the query from the search bar and checks it with InputRule.SEARCH. Only the two
     * length failures clear the list; any other result starts a request. The screen then switches
     * to its loading state until onSearchResult or onSearchError runs.
     */
    private fun runSearch() {
        // Guards against the runnable firing when no view, or no search bar, is present.
        if (view?.findViewById<NewSearchBarView>(ViewIds.searchBar) == null) return

        val query = (view?.findViewById<NewSearchBarView>(ViewIds.searchBar)?.text ?: "")
        val validationResult = InputRule.SEARCH.validate(query)
        if (validationResult == UsernameValidationResult.MINIMUM_LENGTH_INVALID || validationResult == UsernameValidationResult.MAXIMUM_LENGTH_INVALID) {
            userIds = null
            adapter?.notifyDataSetChanged()
        } else {
            requireView().findViewById<HRelativeLayout>(ViewIds.searchingLayout).visibility = View.VISIBLE

            searching = true

            requireView().findViewById<HRoundedFrameLayout>(ViewIds.defaultContentLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.promptLayout).visibility = View.GONE
            // INVISIBLE rather than GONE keeps these views' layout space while the spinner is
            // shown.
            requireView().findViewById<HeaderRecyclerView>(ViewIds.resultsList).visibility = View.INVISIBLE
            requireView().findViewById<ScrollView>(ViewIds.resultsScrollView).visibility = View.INVISIBLE
            requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE

            val query = view?.findViewById<NewSearchBarView>(ViewIds.searchBar)?.text ?: ""

            // The request is bound to the fragment's lifecycleTracker before its callbacks are
            // attached.
            UserSyncService.searchUsersByName(query, null).bindTo(lifecycleTracker).listen(searchResultCallback, searchErrorCallback)
        }
    }

    /**
     * Does not read its argument. It resends selectedPersonaId through the persona click path with
     * index -1. Since that ID is already in the list, onPersonaSelected removes it and sets
     * selectedPersonaId back to -1.
     */
    private fun onRemovePersona(personaId: Int?) {
        personaClickListener?.onPersonaClick(-1, selectedPersonaId)
    }

    /**
     * When any persona is selected and no extra persona is picked, grid positions 1..5 are
     * deselected first. The picker is then opened with request code 109, which onActivityResult
     * matches.
     */
    private fun onOtherPersonaClick(view: View) {
        // clean up selection
        val selectedPersonas = requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).selectedPersonas
        if (selectedPersonas.size >= 1 && (selectedPersonaId == -1 || selectedPersonaId == -2)) {
            for (i in 1..5) {
                requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).deselectPersonaAt(i)
            }
        }
        startActivityForResult(PickAnotherPersonaActivity.createIntent(activity), 109)
    }

    /**
     * Index -1 marks calls from the extra-persona path, either the remove icon or the picker
     * result. Such a call toggles personaId: if present it is removed, otherwise the first entry
     * is dropped and the new ID added. For example, [3] with picked 7 becomes [7].
     */
    private fun onPersonaSelected(index: Int, personaId: Int) {
        val selectedPersonas = requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).selectedPersonas

        if (index == -1) {
            if (selectedPersonas.contains(personaId)) {
                selectedPersonas.remove(personaId)
                selectedPersonaId = -1
            } else {
                if (selectedPersonas.size >= 1) {
                    selectedPersonas.removeAt(0)
                }
                selectedPersonas.add(personaId)
            }
            requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).selectedPersonas = selectedPersonas
        }

        // clean up selection when user selects a different one
        if (selectedPersonas.size > 1) {
            if (index == -1 || selectedPersonaId == -1) {
                for (i in 1..5) {
                    if (i != index) {
                        requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).deselectPersonaAt(i)
                    }
                }
            } else {
                selectedPersonas.remove(selectedPersonaId)
                selectedPersonaId = -1
            }
        }

        val dataManager = UserDataManager.getInstance()
        // Stores the view's selection, not the local list, as the personas used by onSearchClick
        // and onResume.
        dataManager.setPersonasForSearch(requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).selectedPersonas)

        resetSearch()
        updatePersonaIcon()
    }


    /**
     * Counterpart of showResults: restores the status bar and hides the scroll view.
     */
    private fun hideResults() {
        restoreStatusBar()
        requireView().findViewById<ScrollView>(ViewIds.resultsScrollView).visibility = View.GONE
    }


    /**
     * With no persona selected, a dialog is shown. Otherwise the stored personas, the seek bar's
     * LocationScope and the stored language are passed to SearchActivity.
     */
    private fun onSearchClick(view: View) {
        finishHost()

        if (requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).selectedPersonas.size == 0) {
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                    .setTitle(R.string.search_no_personas_error_title)
                    .setMessage(R.string.search_no_personas_error_message)
                    .setPositiveButton(R.string.common_okay, null)
                    .show()
        } else {
            (activity as SearchActivity).showPotentialsResults(
                    UserDataManager.getInstance().personasForSearch,
                    requireView().findViewById<NewDiscreteSeekBarCell<LocationScope>>(ViewIds.distanceSeekBar).currentValue as LocationScope,
                    UserDataManager.getInstance().languageForSearch
            )
        }
    }

    /**
     * Ends the loading state with the list and scroll view visible. userIds keeps its previous
     * contents.
     */
    private fun onSearchError(taskException: TaskException?) {
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        requireView().findViewById<HeaderRecyclerView>(ViewIds.resultsList).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(ViewIds.resultsScrollView).visibility = View.VISIBLE

        showResults()
    }

    /**
     * Replaces the array before notifying, so the adapter reads the new IDs. The scroll view is
     * hidden and the list is shown.
     */
    private fun onSearchResult(searchResult: UserSearchResult) {
        userIds = searchResult.userIdsArray
        adapter?.notifyDataSetChanged()
        hideResults()
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        requireView().findViewById<HeaderRecyclerView>(ViewIds.resultsList).visibility = View.VISIBLE
    }

    /**
     * onSearchClick casts the cell's currentValue back to LocationScope, so only LocationScope
     * values belong in this list.
     */
    private fun setupDistanceValues() {
        val distanceScopes = ArrayList<LocationScope>()
        distanceScopes.add(LocationScope.NEARBY)
        distanceScopes.add(LocationScope.LOCAL)
        distanceScopes.add(LocationScope.AREA)
        distanceScopes.add(LocationScope.REGION)
        requireView().findViewById<NewDiscreteSeekBarCell<LocationScope>>(ViewIds.distanceSeekBar).setValues(distanceScopes)
        requireView().findViewById<NewDiscreteSeekBarCell<LocationScope>>(ViewIds.distanceSeekBar).setCurrentValue(1)
    }

    private fun setEmptyStateText() {
        // The header and message are separated by one blank line.
        val text = StringBuilder()
                .append(resources.getString(R.string.generic_connection_issue_empty_state_header))
                .append("\n\n")
                .append(resources.getString(R.string.generic_connection_issue_empty_state_message))
                .toString()
        requireView().findViewById<HTextView>(ViewIds.emptyStateText).text = text
    }

    private fun showResults() {
        applyStatusBarColor()
        requireView().findViewById<ScrollView>(ViewIds.resultsScrollView).visibility = View.VISIBLE
    }

    /**
     * Capitalizes the first character and lowercases the rest, so "eNGLISH" becomes "English".
     * Null leaves the subtitle unchanged.
     */
    private fun setLanguageSubtitle(language: String?) {
        if (language != null) {
            requireView().findViewById<ArrowCell>(ViewIds.languageCell).subtitle =
                    language.substring(0, 1).uppercase(Locale.ROOT) + language.substring(
                            1
                    ).lowercase(Locale.ROOT)
        }
    }

    /**
     * Finds stored search personas that are missing from the grid's personaIds and picks the first
     * one, in stored order. For example, stored [2, 9] with grid IDs [1..5] gives 9. If every
     * stored ID is in the grid, selectedPersonaId is left unchanged.
     */
    private fun selectDefaultPersona() {
        var selectDefaultPersona = UserDataManager.getInstance().personasForSearch.size > 0
        selectDefaultPersona = selectDefaultPersona && !requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).personaIds.containsAll(UserDataManager.getInstance().personasForSearch)

        if (selectDefaultPersona) {
            val defaultPersonas = ArrayList<Int>()
            defaultPersonas.addAll(UserDataManager.getInstance().personasForSearch)

            defaultPersonas.removeAll(requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).personaIds)

            selectedPersonaId = defaultPersonas[0]
        }
    }

    private fun updatePersonaIcon() {
        // The remove icon and the selected state appear only when a real persona is picked; -1 is
        // shown as -2.
        requireView().findViewById<PersonaIconView>(ViewIds.otherPersonaView).personaId = if (selectedPersonaId == -1) -2 else selectedPersonaId
        requireView().findViewById<PersonaIconView>(ViewIds.otherPersonaView).setShowRemoveIcon(selectedPersonaId != -1)
        requireView().findViewById<PersonaIconView>(ViewIds.otherPersonaView).isSelected = selectedPersonaId != -1
        requireView().findViewById<PersonaIconView>(ViewIds.otherPersonaView).refreshIcon()
    }

    /**
     * Clears the query state and the search bar text, then hides the keyboard.
     */
    private fun resetSearch() {
        searching = false
        query = null

        requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).clearText()

        finishHost()
        CommonHelpers.toggleKeyboardForActivity(false, activity)
    }

    /**
     * Rows read the userIds field at bind time, so after swapping the array a call to
     * notifyDataSetChanged is enough.
     */
    private fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Copied into a local value so the null check and the indexing see the same array;
                // a mutable property cannot be smart-cast.
                val userIds = userIds
                if (userIds != null) {
                    val userId = userIds[position]
                    (holder.itemView as NewUserCell).bindUserId(userId)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Every row is a NewUserCell, so the cast in onBindViewHolder holds.
                return UserViewHolder(NewUserCell(parent.context))
            }

            override fun getItemCount(): Int {
                return if (userIds != null) userIds!!.size else 0
            }
        }
    }

    /**
     * Moves focus to the root view and clears search flags in a Realm transaction. It then hides
     * the keyboard and opens the profile of userIds[position].
     */
    private fun onUserClick(recyclerView: RecyclerView, view: View?, position: Int, id: Long) {
        if (this.view == null || userIds == null) return

        requireView().requestFocus()
        RealmTransactor.create()
                .executeSilently(RealmTransactor.Transaction<Any?> { realm ->
                    clearSearchFlags(realm)
                }
                )

        CommonHelpers.toggleKeyboardForActivity(false, activity)

        if (userIds != null) {
            val intent = NewProfileActivity.createIntent(requireActivity(), userIds!!.get(position))
            requireActivity().startActivity(intent)
        }
    }

    /**
     * Verified friends not in the current results get fromSearch set to false. Verified
     * non-friends not in the results are marked DELETED. Users in the results are left untouched.
     * The realm parameter is not read, because the queries go through
     * RealmQueries.createForCurrentRealm(). It returns null to fit Transaction<Any?>.
     */
    private fun clearSearchFlags(realm: Realm): Any? {
        val friends = RealmQueries.createForCurrentRealm().findVerifiedFriends()
        for (user in friends) {
            if (userIds != null && userIds!!.contains(user.userId))
                continue

            user.setFromSearch(false)
        }

        val nonFriends = RealmQueries.createForCurrentRealm().findVerifiedNonFriends()
        for (user in nonFriends) {
            if (userIds != null && userIds!!.contains(user.userId))
                continue

            user.syncStatus = DeletionStatus.DELETED
        }

        return null
    }

    override fun onButtonClicked() {
        // The footer button opens FriendsActivity on tab index 2.
        val intent = FriendsActivity.createIntentForTab(activity, 2)
        startActivity(intent)
    }

    /**
     * For code 109, any result other than RESULT_CANCELED is taken as the picked persona ID. That
     * ID is stored and routed through onPersonaSelected with index -1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            109 -> {
                if (resultCode != Activity.RESULT_CANCELED) {
                    selectedPersonaId = resultCode
                    personaClickListener?.onPersonaClick(-1, resultCode)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enables onCreateOptionsMenu, which only sets the action bar title.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        ActionBarTitleView.attachDefault(this)?.setTitleRes(R.string.search_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onPause() {
        // Stops a queued debounced search from running while the fragment is paused.
        handler.removeCallbacks(searchRunnable)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Loads the stored search personas into the grid only when some exist, so an empty store
        // leaves the grid's selection as it is.
        if (UserDataManager.getInstance().personasForSearch.size > 0) {
            requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).selectedPersonas = UserDataManager.getInstance().personasForSearch
        }

        val languageSearchString = UserDataManager.getInstance().languageForSearch.localizedName
        if (lastLanguage != languageSearchString) {
            setLanguageSubtitle(languageSearchString)
            lastLanguage = languageSearchString
        }
    }

    /**
     * selectDefaultPersona runs before updatePersonaIcon so the icon shows the default. Seeding
     * lastLanguage here lets the first onResume skip rewriting the same subtitle. Listeners are
     * attached last, after the views are filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = createAdapter()
        requireView().findViewById<HeaderRecyclerView>(ViewIds.resultsList).adapter = adapter

        footerView = FriendFooterView(requireContext())
        requireView().findViewById<HeaderRecyclerView>(ViewIds.resultsList).addHeader(footerView as FriendFooterView)
        footerView?.setText(R.string.potentials_friend_not_found)

        setEmptyStateText()
        requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).setViewData(UserDataManager.getInstance().personaIdList)
        selectDefaultPersona()
        lastLanguage = UserDataManager.getInstance().languageForSearch.localizedName
        setLanguageSubtitle(lastLanguage)

        updatePersonaIcon()

        setupDistanceValues()

        requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).addTextWatcher(textWatcher)
        requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).setWhiteBackground()
        requireView().findViewById<HeaderRecyclerView>(ViewIds.resultsList).setOnItemClickListener(itemClickListener)
        footerView?.setListener(this)
        requireView().findViewById<PersonasView>(ViewIds.filterPersonasView).setOnPersonaClickListener(personaClickListener)
        ViewClickUtils.setOnThrottledClickListener(requireView().findViewById<View>(ViewIds.otherPersonaView), otherPersonaClickListener)
        requireView().findViewById<PersonaIconView>(ViewIds.otherPersonaView).setOnRemoveIconClickListener(removeIconClickListener)
        ViewClickUtils.setOnThrottledClickListener(requireView().findViewById<View>(ViewIds.languageCell), languageClickListener)
        ViewClickUtils.setOnThrottledClickListener(requireView().findViewById<View>(ViewIds.searchButton), searchClickListener)
    }
}
