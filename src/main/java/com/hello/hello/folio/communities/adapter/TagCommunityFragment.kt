/*
 * Lets the user tag the post draft held by the hosting NewJotComposeActivity with one of their
 * joined communities, picked from a searchable grid under a compose header. onCreate grabs the
 * draft, onCreateView builds the two header views, onViewCreated attaches them and builds the
 * loader, adapter and grid, and onResume wires the listeners and applies any preset community.
 * Each selection keeps three things in step: the adapter's usedFilter, the draft's community and
 * persona ids, and the header cell's personas. Search text flows from the search bar through
 * applySearchFilter into the loader's query. originalTagRemoved makes the preset-tag warning
 * dialog appear only until the user confirms it once.
 */
package com.hello.hello.folio.communities.adapter

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import app.builders.PostRequestBuilder
import com.hello.hello.communities.lists.JoinedCommunitiesLoader
import com.hello.hello.communities.CommunitiesActivity
import com.hello.hello.communities.create_community.NewCreateCommunityActivity
import com.hello.hello.communities.views.CommunitiesFooterView.FooterCallbacks
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jotcompose.tags.JotComposeTagFragment
import com.hello.hello.folio.tags.views.ComposeCommunityCell
import com.hello.hello.folio.tags.views.ComposeHeaderView
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries

class TagCommunityFragment : BaseFragment(),
    JoinedCommunitiesLoader.JoinedCommunitiesCallback,
    BasePagedLoader.LoaderListener,
    RealmBasePagedLoader.PageChangeListener {

    companion object {
        /**
         * Takes no arguments; everything the fragment needs comes from the hosting activity and
         * parent fragment at runtime.
         */
        fun createNewInstance() = TagCommunityFragment()
    }

    /**
     * Built in onCreateView rather than inflated from the layout, then attached to the list in
     * setupHeader.
     */
    private lateinit var headerJot: ComposeHeaderView
    private lateinit var headerCommunitiesCell: ComposeCommunityCell
    /**
     * The same draft object the activity exposes, so writes made through the activity's draft are
     * visible here too.
     */
    private var composePresenter: PostRequestBuilder? = null

    /**
     * Set to true when the user confirms the preset-tag dialog; nothing in this fragment sets it
     * back, so later changes skip that dialog.
     */
    private var originalTagRemoved: Boolean = false

    /**
     * Adds no items to the options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires NewJotComposeActivity as the host; any other activity throws
        // ClassCastException here.
        composePresenter = (activity as NewJotComposeActivity).draft
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        headerJot = ComposeHeaderView(requireContext())
        headerCommunitiesCell = ComposeCommunityCell(requireContext())
        // The submit listener is attached once per view, while the text watcher is added in
        // onResume and removed in onPause so it is never registered twice.
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).setOnSearchListener(searchListener)
        return inflater.inflate(R.layout.new_jot_compose_tag_community_tab, container, false)
    }

    override fun onPause() {
        super.onPause()
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).removeTextWatcher(searchTextWatcher)
        // Detaching the callback, listener and change listener keeps the loader from calling into
        // the fragment while it is paused; onResume attaches them again.
        communitiesProvider.clearListener()
        communitiesProvider.resetLoadState()
        communitiesProvider.clearCallback()
    }

    override fun onResume() {
        super.onResume()
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).addTextWatcher(searchTextWatcher)
        communitiesProvider.setCallback(this)
        communitiesProvider.setListener(this)
        communitiesProvider.setChangeListener(this)
        // switchToPersonaTag sets the same filter value again.
        communitiesProvider.setPersonaFilter(-3)
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).clearFocus()
        // Example: the draft has no community and the preset id is "42", so restoreCommunity tags
        // it. On the next resume the draft has a community and only the adapter refreshes. An
        // empty preset id does nothing, and the elvis refresh runs only when the preset is null,
        // because the let block yields Unit, not null.
        if (composePresenter?.communityId == null) {
            // no hay comunidad seleccionada en el draft, pero verificar si hay una preseteada
            val presetCommunityId = (activity as NewJotComposeActivity).presetCommunityId
            // auto-seleccionar la comunidad preseteada
            presetCommunityId?.let { communityId ->
                if (communityId.isNotEmpty()) {
                    // restoreCommunity writes the id into the draft, so this branch runs at most
                    // once while the selection stays.
                    restoreCommunity(communityId)
                }
            } ?: adapter?.notifyDataSetChanged()
        } else {
            // ya hay comunidad seleccionada, solo actualizar UI
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupHeader and setupCommunityList both use requireView, so they cannot run before the
        // view exists; onResume depends on communitiesProvider, which setupCommunityList
        // initialises.
        setupHeader()
        setupCommunityList()
    }

    override fun onLoadComplete() {
        // Resets the loader's load state once a load completes, hides the spinner and shows the
        // count only when at least one community was loaded.
        communitiesProvider.resetLoadState()
        headerCommunitiesCell.findViewById<HLoadingIndicator>(R.id.progressBar).visibility = View.GONE

        // Ocultamos el contador mientras no se cargue la informacion que contiene el numero...
        headerCommunitiesCell.findViewById<HTextView>(R.id.community_count).visibility =
            if (communitiesProvider.itemCount != 0) View.VISIBLE else View.GONE

        firstLoad = false
    }

    /**
     * Runs on search submit, unlike the text watcher, which runs on every edit; both end in
     * applySearchFilter, which ignores a query equal to the last one applied.
     */
    private fun onSearchQueryChanged(query: String) {
        searchQuery = query.toString()
        // OCULTAR EL TECLADO AL FINALIZAR LA BUSQUEDA DE TAGS
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).clearFocus()

        applySearchFilter()
        finishHost()
    }

    private var firstLoad: Boolean = true
    private lateinit var communitiesProvider: JoinedCommunitiesLoader
    private var adapter: CommunityAdapter? = null

    /**
     * Footer callbacks handed to CommunityAdapter; only the overridden members belong to
     * FooterCallbacks.
     */
    private val communityListCallbacks = object : FooterCallbacks {
        fun onLoadMore(): Nothing = TODO("Not yet implemented")

        fun canLoadMore(): Boolean = false

        fun hasHeader(): Boolean = false

        fun onBackRequested() {
            requireActivity().intent.getBooleanExtra("SHOW_BACK_DIALOG", false)
        }

        fun hasCommunities(): Boolean = communitiesProvider.isLoading

        // Returns true only when nothing is loaded and no load is running, so an empty state is
        // not reported during a fetch.
        override fun isEmpty(): Boolean = communitiesProvider.itemCount == 0 && !communitiesProvider.isLoading

        // The tab lists every joined community (persona filter -3), narrowed only by the search text.
        override fun isPersonaFilterActive(): Boolean = false

        // hasHeader always returns false, so this always reports that the header should be hidden.
        override fun shouldHideHeader(): Boolean = !hasHeader()

        // Both a null query and an empty query count as no search.
        override fun hasSearchQuery(): Boolean = !searchQuery.isNullOrEmpty()

        // Opens the community browser; the result is not read back here.
        override fun onBrowseClicked() {
            startActivity(CommunitiesActivity.createIntent(requireContext()))
        }

        override fun onCreateClicked() {
            startActivity(NewCreateCommunityActivity.createIntent(requireContext()))
        }
    }


    /**
     * Reads the layout manager of deck_list_view as a GridLayoutManager, so the list must already
     * be laid out as a grid. Every position before headersCount takes 2 spans. The position equal
     * to headersCount takes 2 spans when the loader has no items and 1 otherwise, and all later
     * positions take 1. Example: headersCount 0 and an empty loader gives position 0 a span of 2.
     */
    private fun setupGridLayout() {
        val layoutManager = requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).layoutManager as GridLayoutManager

        layoutManager.setSpanSizeLookup(object :
            HeaderRecyclerView.HeaderSpanSizeLookup(requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view), layoutManager) {
            override fun getSpanSize(position: Int): Int = when {
                position < requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).headersCount -> 2
                //En caso de que el footer este disponible, le cree su propio espacio
                position == requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).headersCount ->
                    if (communitiesProvider.itemCount == 0) {
                        2
                    } else {
                        1
                    }
                else -> 1
            }
        })

        requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).layoutManager = layoutManager
    }

    private fun setupHeader() {
        //CABECERA DEL JOT
        headerJot.jotComposeCell.bind(composePresenter)
        //LA CABECERA DE TAGS (PERSONA, COMUNIDAD)
        headerJot.setTabState(ComposeHeaderView.TagType.COMMUNITY_TAG)
        // Only the persona tab reacts here; re-selecting the community tab does nothing.
        headerJot.setTabChangeListener { state ->
            if (state == ComposeHeaderView.TagType.PERSONA_TAG) {
                confirmSwitchTag()
            }
        }
        // Both views go in through addFooter, the jot header first and then the community cell
        // with the search bar.
        requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).addFooter(headerJot)
        //LA LISTA DE COMUNIDADES JOINED DEL USUARIO
        requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).addFooter(headerCommunitiesCell)
    }

    private fun setupCommunityList() {
        // Setup the data provider
        communitiesProvider = JoinedCommunitiesLoader()
        // Newest-first sorting is set before the adapter is created.
        communitiesProvider.setSortNewestFirst(true)
        // Setup the adapter
        adapter = CommunityAdapter(communitiesProvider, communityListCallbacks, (this::selectCommunityAt))
        setupGridLayout()
        adapter?.setHasStableIds(true)
        requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).adapter = adapter
        requireView().findViewById<HeaderRecyclerView>(R.id.deck_list_view).setOnItemClickListener { recyclerView, view, position, id ->
            onCommunityItemClick(
                recyclerView,
                view,
                position,
                id
            )
        }
    }

    private fun onCommunityItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        // Clicks reach selectCommunityAt only for positions the adapter reports through isPersona.
        if (adapter?.isPersona(position) == true) {
            selectCommunityAt(position)
        }
    }

    /**
     * There are three cases. With no current selection the tapped community is tagged. A different
     * community replaces the current one, and the same community is untagged. A position with no
     * loaded item changes nothing. Each path clears search focus and ends with a list refresh and
     * showActionBar on the parent JotComposeTagFragment.
     */
    private fun selectCommunityAt(position: Int) {
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).clearFocus()
        val communitySelected = communitiesProvider.getItem(position)
        communitySelected?.let { community ->
            if (adapter?.usedFilter == null) {
                //NO HAY COMUNIDAD SELECCIONADA
                adapter?.usedFilter = community.communityId
                //Analytics
                AppEvents.JotComposeEvents.logCommunityTagged(community.communityId, community.personasCSV)
                //PUBLICACIÓN
                (activity as NewJotComposeActivity).draft.setCommunityId(community.communityId)
                (activity as NewJotComposeActivity).draft.setPersonaIds(community.personas)
                //UI
                headerJot.jotComposeCell.setCommunityPersonas(community)
                adapter?.notifyDataSetChanged()
                (parentFragment as JotComposeTagFragment).showActionBar()
                scrollToTop()
            } else {
                // usedFilter holds the selected communityId, so this compares ids rather than list
                // positions.
                val isClickOnCurrentDisplayedCommunity = adapter?.usedFilter == community.communityId
                if (!isClickOnCurrentDisplayedCommunity) {
                    //CAMBIO DE COMUNIDAD
                    // Check if original tag was pre-set so that we can ask the user
                    // if they want to remove it
                    val preSelectedCommunityId = (activity as NewJotComposeActivity).presetCommunityId
                    // Example: the preset is "A" and A is selected, and the user taps "B", so the
                    // dialog asks before the preset tag is dropped. Once confirmed,
                    // originalTagRemoved is true and tapping "C" later switches directly. Tapping
                    // the preset community itself skips this dialog.
                    if (!preSelectedCommunityId.isNullOrEmpty() && community.communityId != preSelectedCommunityId && !originalTagRemoved) {
                        // State changes only inside the confirm lambda; otherwise the draft,
                        // usedFilter and header keep their current community.
                        CommonHelpers.showCommonDialogWithRes(
                            requireContext(),
                            R.string.dialog_create_jot_remove_original_tag_title,
                            R.string.dialog_create_jot_remove_original_tag_message,
                            R.string.common_change,
                            {
                                // Set before anything else so the preset-tag dialog is not shown
                                // again.
                                originalTagRemoved = true
                                //Analytics
                                adapter?.usedFilter = community.communityId
                                // The switch is logged with the new community id only.
                                AppEvents.JotComposeEvents.logCommunityTagSwitched(community.communityId)
                                //PUBLICACIÓN
                                (activity as NewJotComposeActivity).draft.setCommunityId(community.communityId)
                                (activity as NewJotComposeActivity).draft.setPersonaIds(community.personas)
                                //UI
                                headerJot.jotComposeCell.setCommunityPersonas(community)
                                scrollToTop()
                                adapter?.notifyDataSetChanged()
                                (parentFragment as JotComposeTagFragment).showActionBar()
                            },
                            R.string.common_keep_tags
                        )
                    } else {
                        //Analytics
                        adapter?.usedFilter = community.communityId
                        // Matches the confirmed dialog path step for step, without asking first.
                        AppEvents.JotComposeEvents.logCommunityTagSwitched(community.communityId)
                        //PUBLICACIÓN
                        (activity as NewJotComposeActivity).draft.setCommunityId(community.communityId)
                        (activity as NewJotComposeActivity).draft.setPersonaIds(community.personas)
                        //UI
                        headerJot.jotComposeCell.setCommunityPersonas(community)
                        scrollToTop()
                        adapter?.notifyDataSetChanged()
                        (parentFragment as JotComposeTagFragment).showActionBar()
                    }
                } else {
                    //SE DESELECCIONA LA COMUNIDAD ACTUAL
                    // Check if original tag was pre-set so that we can ask the user
                    // if they want to remove it
                    val preSelectedCommunityId = (activity as NewJotComposeActivity).presetCommunityId
                    // No id comparison is needed here: the tapped community is the current one, so
                    // any untouched preset makes removing it ask first.
                    if (!preSelectedCommunityId.isNullOrEmpty() && !originalTagRemoved) {
                        CommonHelpers.showCommonDialogWithRes(
                            requireContext(),
                            R.string.dialog_create_jot_remove_original_tag_title,
                            R.string.dialog_create_jot_remove_original_tag_message,
                            R.string.common_change,
                            {
                                originalTagRemoved = true
                                //Analytics
                                adapter?.usedFilter?.let { AppEvents.JotComposeEvents.logCommunityUntagged(it) }
                                // The untag event is logged before usedFilter is cleared, while
                                // the id is still available.
                                adapter?.usedFilter = null
                                //PUBLICACIÓN
                                (activity as NewJotComposeActivity).draft.clearCommunityId()
                                (activity as NewJotComposeActivity).draft.setPersonaIds(ArrayList())
                                //UI
                                headerJot.jotComposeCell.setPersonas(ArrayList())
                                // Personas are cleared along with the community, so the draft
                                // keeps no persona ids from the removed tag.
                                adapter?.notifyDataSetChanged()
                                (parentFragment as JotComposeTagFragment).showActionBar()
                            },
                            R.string.common_keep_tags
                        )
                    } else {
                        //Analytics
                        adapter?.usedFilter?.let { AppEvents.JotComposeEvents.logCommunityUntagged(it) }
                        // Same untagging as the confirmed dialog path, applied without asking.
                        adapter?.usedFilter = null
                        //PUBLICACIÓN
                        (activity as NewJotComposeActivity).draft.clearCommunityId()
                        (activity as NewJotComposeActivity).draft.setPersonaIds(ArrayList())
                        //UI
                        headerJot.jotComposeCell.setPersonas(ArrayList())
                        adapter?.notifyDataSetChanged()
                        (parentFragment as JotComposeTagFragment).showActionBar()
                    }
                }
            }
        }
    }

    /**
     * Each page change from the loader redraws the whole list.
     */
    override fun onPageChanged(loader: BasePagedLoader<*>) {
        adapter?.notifyDataSetChanged()
    }

    override fun onLoadFinished(loader: BasePagedLoader<*>) = Unit

    /**
     * Leaving for the persona tab discards the community tag. With a selection the user must
     * confirm, and with none the switch happens at once.
     */
    private fun confirmSwitchTag() {
        // If user has a community tag selected, confirm before switching
        if (adapter?.usedFilter != null) {
            // usedFilter is cleared inside the confirm lambda, before switchToPersonaTag clears
            // the draft, so both are empty before the tab changes.
            showSwitchTagDialog {
                // Clear community selection and switch to persona tab
                adapter?.usedFilter = null
                switchToPersonaTag()
            }
        } else {
            // No community selected, switch directly
            switchToPersonaTag()
        }
    }

    /**
     * Example: for preset id "42" the draft and usedFilter get "42" first, then the community is
     * looked up by key in the current Realm. If the lookup finds nothing, the draft keeps the id
     * but no persona ids are set and the header cell is not updated.
     */
    private fun restoreCommunity(communityId: String) {
        // PRESELECCIONAR COMUNIDADES
        headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).clearFocus()
        //se marca la comunidad como usada
        adapter?.usedFilter = communityId
        //Analytics
        AppEvents.JotComposeEvents.logCommunityPreTagged()
        //PUBLICACIÓN
        (activity as NewJotComposeActivity).draft.setCommunityId(communityId)
        //UI (buscar la comunidad preseleccionada por su ID)
        val communityPreselected = RealmQueries.createForCurrentRealm().findObjectByKey(
            RCommunity::class.java, communityId)
        communityPreselected?.let {
            headerJot.jotComposeCell.setCommunityPersonas(it)
            (activity as NewJotComposeActivity).draft.setPersonaIds(it.personas)
        }
        adapter?.notifyDataSetChanged()
        scrollToTop()
        (parentFragment as JotComposeTagFragment).showActionBar()
    }

    /**
     * The confirm action runs only from the discard button; the cancel button is given no action
     * here.
     */
    private fun showSwitchTagDialog(onConfirm: () -> Unit) {
        CommonHelpers.showCommonDialogWithRes(
            requireContext(),
            R.string.dialog_create_jot_switch_tag_title,
            R.string.dialog_create_jot_switch_tag_message,
            R.string.common_discard,
            { onConfirm() },
            R.string.common_cancel
        )
    }

    /**
     * The draft's community and personas are cleared before the parent selects the persona tab, so
     * that tab starts from an empty tag.
     */
    private fun switchToPersonaTag() {
        // Analytics
        AppEvents.JotComposeEvents.logTagTypePersonas()
        // Clear community selection
        (activity as NewJotComposeActivity).draft.clearCommunityId()
        (activity as NewJotComposeActivity).draft.setPersonaIds(ArrayList())
        adapter?.notifyDataSetChanged()
        // Change tab to persona
        communitiesProvider.setPersonaFilter(-3)
        (parentFragment as JotComposeTagFragment).selectTab(ComposeHeaderView.TagType.PERSONA_TAG)
    }

    /**
     * Runs on every edit; repeated identical text is filtered out by applySearchFilter.
     */
    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            searchQuery = s.toString()
            applySearchFilter()
        }
    }

    private val searchListener = SearchBarView.SearchListener {
        onSearchQueryChanged(it)
    }

    /**
     * searchQuery is the latest text entered, and lastQuery is the last value passed to the
     * loader.
     */
    private var searchQuery: String? = null
    private var lastQuery: String? = null

    /**
     * Does nothing while the view is gone. TextUtils.equals treats two nulls as equal, so a null
     * query after a null query does not reload. Example: typing "ab" and then submitting "ab"
     * sends "ab" to the loader only once.
     */
    private fun applySearchFilter() {
        if (view?.findViewById<HeaderRecyclerView>(R.id.deck_list_view) != null) {
            if (TextUtils.equals(lastQuery, searchQuery)) {
                return
            }
            lastQuery = searchQuery
            communitiesProvider.setQuery(lastQuery)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Safe to call after the view is destroyed, because the null view skips the block, and the
     * search bar loses focus whenever the list scrolls up.
     */
    fun scrollToTop(){
        view?.findViewById<HeaderRecyclerView>(R.id.deck_list_view)?.apply {
            scrollToPosition(0)
            headerCommunitiesCell.findViewById<SearchBarView>(R.id.search_bar).clearFocus()
        }
    }
}
