/*
 * Searches one persona's communities and shows the results in a two-column grid; the persona id
 * comes from the fragment arguments. Typed text of at least three characters and submitted
 * searches both go through a debounce that posts a runnable to a main-thread handler. That
 * runnable sets the pager's filter term and then refreshes the spacing footer and the adapter. The
 * pager reports each finished load back through onLoadFinished, which does the same refresh.
 * onViewCreated must build the handler, pager and adapter before it wires the search bar and list,
 * and onPause and onResume detach and reattach the fragment as the pager's listener.
 */
package com.hello.hello.personas

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.lists.CommunitySearchPager
import com.hello.hello.communities.views.CommunitiesFooterView
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.HeaderSpacingDecoration
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.AppEvents
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.realm.RealmQueries

/**
 * Registers as the pager's load listener, so every finished load reaches onLoadFinished while the
 * fragment is resumed.
 */
class CommunitySearchFragment : BaseFragment(), BasePagedLoader.LoaderListener {

    /**
     * Assigned in onViewCreated, so it is null until then; most uses null-check it, but
     * shouldHideHeader asserts it is non-null.
     */
    private var communityProvider: CommunitySearchPager? = null
    /**
     * Wraps the same pager instance, so item counts and positions in the list come straight from
     * the pager.
     */
    private var adapter: PagingAdapter<String>? = null
    /**
     * Created lazily the first time the pager has no more pages, then the same instance is reused
     * for every later add and remove.
     */
    private var decoration: HeaderSpacingDecoration? = null
    /**
     * Built on the main looper in onViewCreated; a search scheduled before that is dropped by the
     * safe call when it is posted.
     */
    private var searchHandler: Handler? = null
    /**
     * Time in milliseconds of the last scheduleSearch call, compared against the window to decide
     * whether the previous runnable may still be pending.
     */
    private var lastSearchTime: Long = 0
    private var query: String? = null
    /**
     * The latest posted search, kept so a newer search or onDestroyView can cancel it.
     */
    private var pendingSearch: Runnable? = null

    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {

            // Shorter text schedules nothing. Typing "ab" does nothing, and "abc" schedules a
            // search. Deleting back below three characters keeps the last applied filter.
            if (editable.length >= 3) {
                scheduleSearch(editable.toString())
            }
        }
    }

    /**
     * Adds the spacing footer to the list once the pager reports no more pages and removes it
     * while more pages remain. It does nothing until both the view and the pager exist.
     */
    private fun updateDecoration() {
        // The findViewById lookups below need a view, and this method is also reached from the
        // pager callback and the posted search.
        if (view == null) return

        if (communityProvider != null) {

            if (!communityProvider!!.hasMore()) {

                if (decoration == null) {
                    decoration = HeaderSpacingDecoration(requireContext())
                }

                view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.addFooter(decoration!!)

            } else if (decoration != null) {
                // Removal is only tried after a decoration has been created, because there is
                // nothing to remove before that.
                view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.removeFooter(decoration!!)
            }
        }
    }

    /**
     * A submitted term goes through the same debounce as typing, with no length check. It
     * therefore also waits the full window and replaces a typed search that is still pending.
     */
    private val searchListener = SearchBarView.SearchListener { searchTerm ->
        query = searchTerm
        scheduleSearch(searchTerm)
        finishHost()
    }

    /**
     * The tapped position is resolved to an id through the pager. A null id ends the click with no
     * event and no navigation, and the explore event is logged before the activity starts.
     */
    private val itemClickListener = HeaderRecyclerView.OnItemClickListener { _, _, position, _ ->
        val communityId = communityProvider?.getItem(position) ?: return@OnItemClickListener

        val intent = CommunityFolioActivity.Launcher.createIntent(requireActivity(), communityId)

        AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.PERSONA_COMMUNITY_SEARCH)

        startActivity(intent)

        finishHost()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            finishHost()
        }
    }

    /**
     * Answers the footer view's questions from the pager's current state. Browse and create clicks
     * do nothing here.
     */
    private val stateListener = object : CommunitiesFooterView.FooterCallbacks {
        override fun shouldHideHeader(): Boolean {
            // The pager is assigned in onViewCreated before the footer is configured with this
            // callback, so the assertion holds once the view exists.
            return communityProvider!!.isLoading()
        }

        override fun hasSearchQuery(): Boolean {
            // A missing filter term is passed to the rule as null.
            return InputRule.SEARCH.isValid(communityProvider?.filterTerm)
        }

        override fun isEmpty(): Boolean {
            // Reports empty both when there is no pager and when the pager holds zero items.
            return communityProvider == null || communityProvider?.getItemCount() == 0
        }

        override fun isPersonaFilterActive(): Boolean = false

        override fun onBrowseClicked() {

        }

        override fun onCreateClicked() {

        }

        fun hasError(): Boolean {
            return false
        }
    }

    /**
     * Needs the view and the arguments, so it runs from onViewCreated. It tints the bar with the
     * persona's color only when Realm finds that persona. The hint is built from the search rule's
     * minimum length.
     */
    private fun setupSearchBar() {
        view?.findViewById<SearchBarView>(ViewIds.searchBar)?.addTextWatcher(textWatcher)

        view?.findViewById<SearchBarView>(ViewIds.searchBar)?.setOnSearchListener(searchListener)

        val arguments = requireArguments()

        // The id is stored by create(). Without the key, Bundle.getInt returns 0.
        val personaId = arguments.getInt(PERSONA_ID_KEY)

        val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
        if (persona != null) {
            view?.findViewById<SearchBarView>(ViewIds.searchBar)?.setColors(persona.color)
        }

        // The hint shows the search rule's minimum length, while the text watcher uses a fixed
        // threshold of 3.
        val minimumLength = InputRule.SEARCH.minimumRule.length

        val hint = requestManager.getFormattedString(R.string.common_enter_name, minimumLength)

        view?.findViewById<SearchBarView>(ViewIds.searchBar)?.setHint(hint)
    }

    private fun setupAdapter() {

        adapter = SearchResultsAdapter(communityProvider)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.community_search_fragment, container, false)
    }

    override fun onPause() {
        // Detaching while paused stops loads from refreshing the list until onResume reattaches
        // the fragment.
        communityProvider?.clearListener()

        super.onPause()
    }

    override fun onDestroyView() {
        // Cancels a queued search so it cannot change the pager or adapter after the view is gone.
        pendingSearch?.let { searchHandler?.removeCallbacks(it) }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.CommunitySearch)

        communityProvider?.setListener(this)
        // Replays a finish by hand to catch up on loads that completed while the listener was
        // cleared during pause.
        onLoadFinished(communityProvider)
        finishHost()

        val searchBar = view?.findViewById<SearchBarView>(ViewIds.searchBar)
        searchBar?.requestFocus()
    }

    // Debounces searches so only the latest query within the window runs
    private fun scheduleSearch(search: String) {

        val previousSearch = pendingSearch
        // The previous runnable is cancelled only if the last call came within the window, because
        // otherwise it has already run. Calls at t=0 and t=1000 cancel the first search, and the
        // second runs at 2500. Calls at t=0 and t=2000 find the first already run at 1500.
        if (previousSearch != null && lastSearchTime >= System.currentTimeMillis() - MINIMUM_TIME_BETWEEN_SEARCHES) {
            searchHandler?.removeCallbacks(previousSearch)
        }

        // Updated after the comparison, so the check above measures the gap from the previous
        // call.
        lastSearchTime = System.currentTimeMillis()

        // Captures this call's text, so a runnable that survives applies exactly the term it was
        // scheduled with.
        pendingSearch = Runnable {
            // The filter is applied first, so the footer check and the adapter refresh both read
            // the pager after the change.
            communityProvider?.filterTerm = search
            updateDecoration()
            adapter?.notifyDataSetChanged()
        }

        // The delay equals the window, so even a lone search waits 1500 ms before it applies.
        searchHandler?.postDelayed(pendingSearch!!, MINIMUM_TIME_BETWEEN_SEARCHES)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must exist before setupSearchBar attaches the watchers that call scheduleSearch.
        searchHandler = Handler(Looper.getMainLooper())

        val arguments = requireArguments()

        val personaId = arguments.getInt(PERSONA_ID_KEY)

        // Created before the footer callback and the adapter, both of which read it.
        communityProvider = CommunitySearchPager(personaId)
        communityProvider?.setListener(this)

        val footerView = CommunitiesFooterView(requireContext())
        // The footer view is configured in BROWSE mode and added to the list as a header below.
        footerView.configure(CommunitiesFooterView.FooterMode.BROWSE, stateListener)

        // Depends on communityProvider already being set, because the adapter captures the pager
        // when it is constructed.
        setupAdapter()

        view.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.addHeader(footerView)

        setupSearchBar()

        view.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.setAdapter(adapter)
        view.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.setOnItemClickListener(itemClickListener)
        view.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.addOnScrollListener(scrollListener)

        // Sets the initial footer state for the pager just created.
        updateDecoration()
    }

    /**
     * Ignores which loader finished and refreshes the list and footer from this fragment's pager.
     */
    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        adapter?.notifyDataSetChanged()
        updateDecoration()
    }

    /**
     * Pads an odd result count with one hidden cell so that the last grid row is complete.
     */
    private class SearchResultsAdapter(communityProvider: CommunitySearchPager?) : PagingAdapter<String>(communityProvider) {
        class SearchResultHolder(communityCell: CommunityCell) : RecyclerView.ViewHolder(communityCell)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val communityCell = holder.itemView as CommunityCell

            /**
             * With 5 results the adapter reports 6 rows, and position 5, which equals the pager
             * count, is the hidden padding cell. With 4 results there is no padding cell.
             */
            val showHiddenCell = paginator.getItemCount() % 2 == 1 && position == paginator.getItemCount()

            if (showHiddenCell) {
                communityCell.setCellHidden(true)
            } else {
                // Looks up the community by the id at this position. A community missing from
                // Realm is shown as a hidden cell rather than bound.
                val communityToBind = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, paginator.getItem(position))
                communityCell.setCellHidden(communityToBind == null)
                if (communityToBind != null) {
                    communityCell.bindCommunity(communityToBind, ScreenDestination.BROWSE_COMMUNITIES, 0, 0)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val communityCell = CommunityCell(parent.context, ScreenDestination.BROWSE_COMMUNITIES)

            return SearchResultHolder(communityCell)
        }

        override fun getItemCount(): Int {
            // For example, 5 results give 6 rows, 4 give 4 rows, and 0 give 0 rows.
            if (paginator.getItemCount() % 2 == 1) {
                return paginator.getItemCount() + 1
            } else {
                return paginator.getItemCount()
            }
        }
    }

    companion object Factory {

        private val TAG = CommunitySearchFragment::class.java.simpleName

        /**
         * Written by create() and read back in onViewCreated and setupSearchBar.
         */
        private const val PERSONA_ID_KEY = "personaIdKey"

        /**
         * Serves as both the debounce window and the delay before a scheduled search runs.
         */
        private const val MINIMUM_TIME_BETWEEN_SEARCHES = 1500L

        /**
         * Puts the persona id into the arguments. The fragment calls requireArguments, which
         * throws when a fragment is built without arguments.
         */
        fun create(personaId: Int): CommunitySearchFragment {

            val fragment = CommunitySearchFragment()

            val arguments = Bundle()

            arguments.putInt(PERSONA_ID_KEY, personaId)

            fragment.setArguments(arguments)

            return fragment
        }
    }
}
