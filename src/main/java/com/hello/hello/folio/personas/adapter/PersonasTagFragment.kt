/*
 * Lets the user tag a jot draft with at most three personas, from either a persona strip or a
 * searchable list of all personas, inside a tab of a composer screen. The chosen ids live in
 * selectedPersonaIds. selectPersona and deselectPersona copy them to the strip, the list adapter,
 * the activity's draft, the header cell and the parent fragment's action bar, so every selection
 * path should go through those two methods. Typing filters the list by name prefix. Switching to
 * the community tab clears the selection, asking first when personas are tagged. The fragment
 * assumes its activity is NewJotComposeActivity and its parent is JotComposeTagFragment.
 */
package com.hello.hello.folio.personas.adapter

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jot_composition.views.NewJotComposeTagCell
import com.hello.hello.folio.jotcompose.tags.JotComposeTagFragment
import com.hello.hello.folio.tags.views.ComposeHeaderView
import com.hello.hello.folio.tags.views.ComposeHeaderView.TagType
import com.hello.hello.folio.tags.views.PersonasCell
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import app.builders.PostRequestBuilder
import app.ids.ViewIds
import io.realm.RealmResults

class PersonasTagFragment : BaseFragment(), NewJotComposeTagCell.OnRemoveListener {
    /**
     * The last query actually applied by filterPersonas, kept so repeated text events with the
     * same query do not rebuild the list.
     */
    private var lastSearchQuery: String? = null
    private var searchQuery: String? = null
    /**
     * Becomes true once the user confirms removing the preset persona. After that, later changes
     * skip the confirmation dialog. Nothing in this class sets it back to false.
     */
    private var dialogShowing: Boolean = false
    /**
     * The activity's draft, read once in onCreate and bound to the header cell in setupHeader.
     */
    private var jotComposer: PostRequestBuilder? = null

    private lateinit var personaRoot: PersonasCell
    private lateinit var personasView: PersonasView

    private lateinit var headerJot: ComposeHeaderView

    private lateinit var personasAdapter: PersonaAdapter
    private lateinit var allPersonas: RealmResults<RPersona>

    /**
     * The ids currently tagged. This set is the source that the strip, adapter, draft and header
     * are copied from. Click handlers keep its size at three or fewer.
     */
    var selectedPersonaIds: MutableSet<Int> = HashSet()
        private set
    private var searchFocused: Boolean = false
    /**
     * Readable from outside. It becomes false when the search field loses focus without an active
     * non-empty search, and true again when the field gains focus.
     */
    var searchAllowed = true
        private set

    /**
     * Read when the fragment is constructed. It picks which gendered persona name the search
     * matches against.
     */
    private val requesterGender: Gender = UserDataManager.getInstance().gender

    companion object {
        private val TAG = PersonasTagFragment::class.java.simpleName

        fun create() = PersonasTagFragment()
    }

    /**
     * Runs when a search is submitted. It applies the query right away and then calls finishHost.
     */
    private val searchListener: SearchBarView.SearchListener = SearchBarView.SearchListener { text ->
        searchQuery = text
        filterPersonas()
        finishHost()
    }

    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            searchQuery = s.toString()
            filterPersonas()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the host activity is missing or is not NewJotComposeActivity.
        jotComposer = (activity as NewJotComposeActivity?)!!.draft
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The persona strip and the header are built in code rather than inflated. setupHeader
        // later adds them to the recycler view as footers.
        personaRoot = PersonasCell(requireContext())
        personasView = personaRoot.personasView
        headerJot = ComposeHeaderView(requireContext())
        return inflater.inflate(R.layout.new_jot_compose_tag_personas_tab, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The preset persona is applied only while the draft has no persona ids stored. This keeps
        // a resumed draft's own tags from being overridden. It runs after onViewCreated, so the
        // adapter already exists.
        if (jotComposer?.personaIdsJson.isNullOrEmpty()) {
            restorePersona((activity as NewJotComposeActivity).presetPersonaId)
        }

        headerJot.jotComposeCell.onRemoveListener = this
        // The watcher is removed before it is added, so repeated resumes never register it twice.
        // onStop removes it again.
        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).removeTextWatcher(searchTextWatcher)
        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).addTextWatcher(searchTextWatcher)

        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).clearFocus()
        personaRoot.clearFocus()
    }

    override fun onStop() {
        super.onStop()
        // onResume registers this listener again.
        headerJot.jotComposeCell.onRemoveListener = null
        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).removeTextWatcher(searchTextWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupHeader must run first. It needs the inflated view, and setupPersonasList then reads
        // the recycler view's header count for its spacing.
        setupHeader()
        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).setOnSearchListener(searchListener)
        setupPersonasList()

        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }

        personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
                if (event != null && event.action != KeyEvent.KEYCODE_DEL && event.action != KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // A SEARCH key press while the key is going down drops search focus and
                        // consumes the event. Every other key returns false and passes through.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            searchFocused = false
                            personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).editText.clearFocus()
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Called from the header cell's remove control. The untag event is split by whether the id
     * belongs to the user's own strip of personas.
     */
    override fun onPersonaRemoved(personaId: Int) {
        if (personasView.personaIds.contains(personaId)) {
            AppEvents.JotComposeEvents.logPersonaUntaggedMine(personaId)
        } else {
            AppEvents.JotComposeEvents.logPersonaUntaggedOther(personaId)
        }

        deselectPersona(personaId)
        headerJot.jotComposeCell.setPersonas(ArrayList(selectedPersonaIds))
    }

    /**
     * If the field loses focus while a search is active with a non-empty query, focus is pulled
     * back so the filtered list stays in search mode. Otherwise search is turned off and
     * finishHost runs.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            searchFocused = true
            searchAllowed = true
        } else {
            // Focus is pulled back only when the field had focus from a search and the query is
            // non-empty.
            if (searchFocused && !searchQuery.isNullOrEmpty()) {
                view.requestFocus()
            } else {
                searchAllowed = false
                finishHost()
            }
        }
    }

    /**
     * A value of -1 means no preset persona, so nothing is tagged or logged.
     */
    private fun restorePersona(personaId: Int) {
        if (personaId == -1) {
            return
        }

        AppEvents.JotComposeEvents.logPersonaPreTagged()

        if (personasView.personaIds.contains(personaId)) {
            AppEvents.JotComposeEvents.logPersonaTaggedMine(personaId)
        } else {
            AppEvents.JotComposeEvents.logPersonaTaggedOther(personaId)
        }

        selectPersona(personaId)
        scrollToTop()
    }

    /**
     * The strip only receives the new selection when the id is one of its own personas. The list
     * adapter and the host are always updated.
     */
    private fun selectPersona(personaId: Int) {
        selectedPersonaIds.add(personaId)
        if (personasView.personaIds.contains(personaId)) {
            personasView.selectedPersonas = ArrayList(selectedPersonaIds)
        }
        personasAdapter.selectPersona(personaId)
        syncSelectionToHost()
    }

    /**
     * Removing an id that is not selected leaves the set unchanged, but the strip, adapter and
     * host are still refreshed.
     */
    private fun deselectPersona(personaId: Int) {
        if (selectedPersonaIds.contains(personaId)) {
            selectedPersonaIds.remove(personaId)
        }
        personasView.selectedPersonas = ArrayList(selectedPersonaIds)
        personasAdapter.deselectPersona(personaId)
        syncSelectionToHost()
    }

    /**
     * Runs before the selection changes, so an id already in the set is logged as untagged and any
     * other id as tagged.
     */
    private fun trackPersonaClick(personaId: Int) {
        if (selectedPersonaIds.contains(personaId)) {
            AppEvents.JotComposeEvents.logPersonaUntaggedMine(personaId)
        } else {
            AppEvents.JotComposeEvents.logPersonaTaggedMine(personaId)
        }
    }

    /**
     * Sends copies of the set to the draft and the header cell, then asks the parent fragment to
     * show its action bar. Throws if the activity or parent has any other type.
     */
    private fun syncSelectionToHost() {
        (activity as NewJotComposeActivity?)!!.draft.setPersonaIds(ArrayList(selectedPersonaIds))
        headerJot.jotComposeCell.setPersonas(ArrayList(selectedPersonaIds))
        (parentFragment as JotComposeTagFragment).showActionBar()
    }

    private fun setupHeader() {
        headerJot.jotComposeCell.bind(jotComposer)
        // Only a switch to the community tab is handled. It goes through
        // confirmSwitchToCommunityTag so tagged personas are not dropped silently.
        headerJot.setTabChangeListener { tagType: TagType ->
            if (tagType == TagType.COMMUNITY_TAG) {
                confirmSwitchToCommunityTag()
            }
        }
        headerJot.setTabState(TagType.PERSONA_TAG)
        headerJot.jotComposeCell.onRemoveListener = this

        // The header cell and the persona strip become the recycler view's footers, in that order.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).clearHeaders()
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addFooter(headerJot)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addFooter(personaRoot)
        personasView.setFromNewJotCompose(true)
        personasView.selectedPersonas = ArrayList()

        personasView.setViewData(UserDataManager.getInstance().personaIdList)
        personasView.setOnPersonaClickListener { index: Int, personaId: Int ->
            trackPersonaClick(personaId)

            // The strip's own selection has already changed when this runs. If three ids are
            // tagged and the strip now shows this id as selected, the strip's change is undone and
            // the limit dialog is shown.
            if (selectedPersonaIds.size >= 3 && personasView.selectedPersonas.contains(personaId)) {
                showTooManyPersonasDialog(personaId)
                personasView.deselectPersonaAt(index)
            } else {
                val hostActivity = activity as NewJotComposeActivity
                val preselectedPersonaId = hostActivity.presetPersonaId

                // Example with preset id 7: the user clears 7 in the strip before any
                // confirmation. A dialog asks first. Change applies the click and sets
                // dialogShowing. Keep tags selects 7 again.
                if (preselectedPersonaId != -1 && !personasView.selectedPersonas.contains(preselectedPersonaId) && !dialogShowing) {
                    // The preset persona is no longer selected, so confirm before changing the tags
                    CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.dialog_create_jot_remove_original_tag_title, R.string.dialog_create_jot_remove_original_tag_message,
                        R.string.common_change, {
                            dialogShowing = true

                            // An id of -1 is treated as no persona and only logged.
                            if (personaId != AdapterView.INVALID_POSITION) {
                                if (personasView.selectedPersonas.contains(personaId)) {
                                    selectPersona(personaId)
                                } else {
                                    deselectPersona(personaId)
                                }
                            } else {
                                Log.e(TAG, "Have index ($index) but it didn't correspond to a personaId")
                            }

                        },
                        R.string.common_keep_tags, { selectPersona(preselectedPersonaId) })
                } else {
                    // No preset persona to protect, or the change was already confirmed, so we just
                    // follow their selection normally.
                    if (personaId != AdapterView.INVALID_POSITION) {
                        if (personasView.selectedPersonas.contains(personaId)) {
                            selectPersona(personaId)
                        } else {
                            deselectPersona(personaId)
                        }
                    } else {
                        Log.e(TAG, "Have index ($index) but it didn't correspond to a personaId")
                    }

                }
            }

            // Runs as soon as the branch above returns. Dialog buttons act later, through their
            // own callbacks.
            personasView.updateViews()
        }
    }

    private fun setupPersonasList() {
        // Personas are filtered by the current user's gender and content settings. The list shows
        // these results, or a filtered subset of them.
        allPersonas = RealmQueries.createForCurrentRealm().buildPersonaQuery(
            UserDataManager.getInstance().gender,
            UserDataManager.getInstance().isAllowMatureContent,
            UserDataManager.getInstance().isAllowAdultContent)

        personasAdapter = PersonaAdapter(allPersonas)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).adapter = personasAdapter
        // The header count is read here, after setupHeader has reset the headers.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addItemDecoration(SpacingDecoration(
            resources.getDimensionPixelOffset(R.dimen.spacing_really_small),
            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).headersCount
        ))
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).setOnItemClickListener { parent: RecyclerView, view: View, position: Int, id: Long ->
            searchFocused = false
            personaRoot.findViewById<SearchBarView>(ViewIds.searchBar).editText.clearFocus()

            // The position is passed straight to the adapter, so it is treated as an index into
            // the adapter's current, possibly filtered, list.
            val personaId = personasAdapter.getPersona(position).personaId
            // If the persona wasn't selected, try to select it
            if (!selectedPersonaIds.contains(personaId)) {

                // A fourth persona is refused. The user sees the limit dialog, and the set stays
                // unchanged.
                if (selectedPersonaIds.size >= 3) {
                    showTooManyPersonasDialog(personaId)
                } else {
                    if (personasView.personaIds.contains(personaId)) {
                        AppEvents.JotComposeEvents.logPersonaTaggedMine(personaId)
                    } else {
                        AppEvents.JotComposeEvents.logPersonaTaggedOther(personaId)
                    }

                    selectPersona(personaId)
                }
            } else {
                // This persona was already selected; removing the preset persona needs confirmation first
                val hostActivity = activity as NewJotComposeActivity
                val preselectedPersonaId = hostActivity.presetPersonaId

                // Only unselecting the preset persona itself, before any confirmation, needs the
                // dialog. Keep tags leaves the selection as it was.
                if (preselectedPersonaId != -1 && preselectedPersonaId == personaId && !dialogShowing) {
                    CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.dialog_create_jot_remove_original_tag_title, R.string.dialog_create_jot_remove_original_tag_message,
                        R.string.common_change, {
                            dialogShowing = true

                            if (personasView.personaIds.contains(personaId)) {
                                AppEvents.JotComposeEvents.logPersonaUntaggedMine(personaId)
                            } else {
                                AppEvents.JotComposeEvents.logPersonaUntaggedOther(personaId)
                            }

                            deselectPersona(personaId)
                        }, R.string.common_keep_tags)
                } else {
                    // Otherwise we just follow their selection normally.
                    if (personasView.personaIds.contains(personaId)) {
                        AppEvents.JotComposeEvents.logPersonaUntaggedMine(personaId)
                    } else {
                        AppEvents.JotComposeEvents.logPersonaUntaggedOther(personaId)
                    }

                    deselectPersona(personaId)
                }
            }
        }
    }

    /**
     * With nothing tagged, the switch happens immediately. Otherwise the user must choose Discard
     * in the dialog before clearAllPersonas runs.
     */
    private fun confirmSwitchToCommunityTag() {
        // If a persona is selected, make sure they understand they will lose their selections if they
        // switch tab types
        if (selectedPersonaIds.isNotEmpty()) {
            showSwitchTagDialog { clearAllPersonas() }
        } else {
            clearAllPersonas()
        }
    }

    private fun showSwitchTagDialog(action: () -> Unit) {
        CommonHelpers.showCommonDialogWithRes(
            requireContext(),
            R.string.dialog_create_jot_switch_tag_title,
            R.string.dialog_create_jot_switch_tag_message,
            R.string.common_discard,
            { action() },
            R.string.common_cancel
        )
    }

    private fun showTooManyPersonasDialog(personaId: Int) {
        CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.dialog_preview_jot_personas_too_many_personas_title, R.string.dialog_preview_jot_personas_too_many_personas_message, R.string.common_ok)
        AppEvents.JotComposeEvents.logShowThreePersonaLimit(personaId)
    }

    /**
     * Clears the set, adapter, strip, draft and header together, then asks the parent fragment to
     * select the community tab.
     */
    private fun clearAllPersonas() {
        AppEvents.JotComposeEvents.logTagTypeCommunities()

        selectedPersonaIds.clear()
        personasAdapter.clearSelection()
        personasView.clearSelection()
        (activity as NewJotComposeActivity?)!!.draft.setPersonaIds(ArrayList())
        headerJot.jotComposeCell.setPersonas(ArrayList())
        (parentFragment as JotComposeTagFragment).selectTab(TagType.COMMUNITY_TAG)
    }

    private fun filterPersonas() {
        // TextUtils.equals treats two nulls as equal, so an unchanged query, including an
        // unchanged null, returns early.
        if (TextUtils.equals(lastSearchQuery, searchQuery)) {
            return
        }

        lastSearchQuery = searchQuery
        // A null or empty query shows every persona in allPersonas again.
        if (searchQuery.isNullOrEmpty()) {
            personasAdapter.setPersonas(allPersonas)
        } else {
            val personas = ArrayList<RPersona>()
            for (persona in allPersonas) {
                // The match is a case-insensitive prefix test on the name for requesterGender. For
                // example, the query "ar" keeps names starting with "Ar" or "ar", but not names
                // that only contain "ar" later on.
                if (persona.getName(requesterGender).startsWith(searchQuery ?: "", true)) {
                    personas.add(persona)
                }
            }
            personasAdapter.setPersonas(personas)
            personaRoot.requestFocus()
        }
    }

    fun scrollToTop() {
        // Does nothing if the fragment has no view.
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.smoothScrollToPosition(0)
    }

    fun scrollToPersonaRoot() {
        // Scrolls by the strip's current y offset in pixels, measured relative to its parent.
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.scrollBy(0, personaRoot.y.toInt())
    }

    /**
     * Adds equal padding around list items, leaving the header rows untouched.
     */
    private class SpacingDecoration(
        private val spacing: Int,
        private val headerCount: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // A view with no adapter position gets no offsets.
            if (position == RecyclerView.NO_POSITION)
                return

            // Header rows keep their own spacing
            if (position >= headerCount) {
                outRect.left = spacing
                outRect.right = spacing
                outRect.bottom = spacing
                outRect.top = spacing
            }
        }
    }
}
