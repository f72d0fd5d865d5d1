/*
 * Searches communities by name and shows the matches in a HeaderRecyclerView. Text from the search
 * bar is debounced on a main-thread Handler and, after 1.5 seconds, becomes the filter term of a
 * CommunitySearchPager. That pager feeds a PagingAdapter of community id strings. The fragment
 * registers as the pager's listener in onViewCreated and onResume and clears it in onPause. Each
 * finished load or new filter notifies the adapter and adds or removes a spacing footer, depending
 * on whether the pager has items. Tapping a result opens that community's folio screen.
 */
package com.hello.hello.communities.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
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
import com.hello.hello.service.AppEvents
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.realm.RealmQueries

class CommunitySearchFragment : BaseFragment(), BasePagedLoader.LoaderListener {

    private var searchLoader: CommunitySearchPager? = null
    private var adapter: PagingAdapter<String>? = null
    private var handler: Handler? = null
    private var pendingSearch: Runnable? = null
    /**
     * Wall-clock milliseconds of the latest scheduleSearch call. It tells whether the previous
     * queued search is still inside its 1500 ms delay.
     */
    private var lastSearchTime = 0L
    private var spacingDecoration: HeaderSpacingDecoration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.community_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup instance variables.
        handler = Handler(Looper.getMainLooper())
        searchLoader = CommunitySearchPager()
        searchLoader?.setListener(this)

        // Setup the view.
        val footerView = CommunitiesFooterView(hostActivity).apply {
            configure(CommunitiesFooterView.FooterMode.BROWSE, communityListCallback)
        }

        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).addHeader(footerView)
        adapter = createAdapter()
        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).setOnItemClickListener(itemClickListener)
        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener)

        setupSearchBar()
        updateSpacingDecoration()
    }

    override fun onResume() {
        super.onResume()

        AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.CommunitySearch)
        searchLoader?.setListener(this)
        // Calling onLoadFinished directly catches the list and footer up with anything the pager
        // loaded while its listener was cleared during pause.
        onLoadFinished(searchLoader)
        finishHost()
        requireView().findViewById<SearchBarView>(R.id.searchBar).requestFocus()
    }

    override fun onPause() {
        // While the listener is cleared, load results do not touch the adapter. onResume
        // reattaches it and refreshes once.
        searchLoader?.clearListener()
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops any queued search so runSearch cannot fire after the view is torn down.
        pendingSearch?.let { handler?.removeCallbacks(it) }
        super.onDestroyView()
    }

    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        adapter?.notifyDataSetChanged()
        updateSpacingDecoration()
    }

    private fun createAdapter(): PagingAdapter<String> {
        return SearchResultsAdapter(searchLoader)
    }

    private fun setupSearchBar() {
        requireView().findViewById<SearchBarView>(R.id.searchBar).apply {
            addTextWatcher(searchWatcher)
            setOnSearchListener(searchListener)
        }

        val searchRules = InputRule.SEARCH.minimumRule
        // The hint is formatted with the same minimum length that searchWatcher requires before it
        // schedules a search.
        val hintLabel = ResourceHelper.from(requireContext()).getFormattedString(R.string.common_enter_name, searchRules.length)
        requireView().findViewById<SearchBarView>(R.id.searchBar).setHint(hintLabel)
    }

    private fun scheduleSearch(filter: String) {
        val previousSearch = pendingSearch
        // A search queued less than 1500 ms ago has not run yet, so it is cancelled and only the
        // latest text runs. For example, typing at t=0 and t=800 leaves one search, which runs at
        // t=2300. Older runnables have already fired and are left alone.
        if (previousSearch != null && lastSearchTime >= System.currentTimeMillis() - 1500) {
            handler?.removeCallbacks(previousSearch)
        }

        lastSearchTime = System.currentTimeMillis()
        pendingSearch = Runnable { runSearch(filter) }
        handler?.postDelayed(pendingSearch!!, 1500)
    }

    private fun runSearch(filter: String) {
        // The pager's filter is replaced and the list is refreshed at once with whatever the pager
        // currently holds. onLoadFinished refreshes it again when the pager reports back.
        searchLoader?.filterTerm = filter
        updateSpacingDecoration()
        adapter?.notifyDataSetChanged()
    }

    private fun updateSpacingDecoration() {
        if (view == null) {
            return
        }
        // The spacer footer is present whenever the pager has at least one item. The decoration is
        // created once and reused for later adds.
        if ((searchLoader?.itemCount ?: 0) > 0) {
            if (spacingDecoration == null) {
                spacingDecoration = HeaderSpacingDecoration(hostActivity)
            }
            requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).addFooter(spacingDecoration!!)
        } else if (searchLoader != null && spacingDecoration != null) {
            requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).removeFooter(spacingDecoration!!)
        }
    }

    private val searchWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            // Text shorter than the search minimum schedules nothing, so an earlier pending search
            // still runs and the loader keeps its last filter.
            if (editable.length >= InputRule.SEARCH.minimumRule.length) {
                scheduleSearch(editable.toString())
            }
        }
    }

    /**
     * Submitting from the search bar uses the same debounced path as typing, but skips the
     * minimum-length check in searchWatcher.
     */
    private val searchListener = SearchBarView.SearchListener { searchTerm ->
        scheduleSearch(searchTerm)
        finishHost()
    }

    /**
     * The adapter position is resolved through the pager. If it yields no community id, the click
     * is ignored and the host is left as it is.
     */
    private val itemClickListener = HeaderRecyclerView.OnItemClickListener { headerRecyclerView, view, adapterPos, viewId ->
        val communityId = searchLoader?.getItem(adapterPos) ?: return@OnItemClickListener

        val intent = CommunityFolioActivity.Launcher.createIntent(requireActivity(), communityId)
        AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.COMMUNITY_SEARCH)
        startActivity(intent)

        finishHost()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Any scroll state change, including the start of a drag, calls finishHost.
            finishHost()
        }
    }

    /**
     * Answers the footer view's questions from the pager's state: it is empty when there is no
     * pager or zero items. A search query exists only when the current filter passes the SEARCH
     * input rule.
     */
    private val communityListCallback = object : CommunitiesFooterView.FooterCallbacks {
        override fun shouldHideHeader(): Boolean {
            return searchLoader!!.isLoading
        }

        override fun isPersonaFilterActive(): Boolean {
            return false
        }

        override fun isEmpty(): Boolean {
            return searchLoader == null || searchLoader!!.itemCount == 0
        }

        override fun onBrowseClicked() {
            hostActivity?.finish()
        }

        override fun onCreateClicked() {
            // Do nothing.
        }

        override fun hasSearchQuery(): Boolean {
            return InputRule.SEARCH.isValid(searchLoader?.filterTerm)
        }
    }

    /**
     * Binds community ids from the pager to CommunityCell views, padding odd-sized lists with one
     * hidden cell.
     */
    private class SearchResultsAdapter internal constructor(loader: CommunitySearchPager?) :
        PagingAdapter<String>(loader) {

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
            val v = CommunityCell(parent.context, ScreenDestination.BROWSE_COMMUNITIES)
            return CommunityViewHolder(v)
        }

        override fun getItemCount(): Int {
            // An odd count gets one extra position for the spacer. For example, 5 items report 6
            // positions, while 4 items stay at 4.
            return if (items.size % 2 == 1) {
                // Set one spot for the horizontal spacer item if needed.
                items.size + 1
            } else items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val cell = holder.itemView as CommunityCell

            // The padded position equals items.size, e.g. 5 when there are 5 items. It is shown as
            // a hidden cell and returns before indexing items, which would be out of range there.
            if (items.size % 2 == 1 && position == items.size) {
                // This is the extra to spawn the horizontal spacing.
                cell.setCellHidden(true)
                return
            }

            // Pull the object from the client side database.
            val communityId = items[position]
            // Items hold only community ids, so each bind looks up the RCommunity by primary key
            // in the current Realm. If nothing is found, bindCommunity is skipped for this cell.
            val community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)

            if (community != null) {
                cell.bindCommunity(community, ScreenDestination.BROWSE_COMMUNITIES, 0, 0)
            }
        }

        class CommunityViewHolder(cell: CommunityCell) : RecyclerView.ViewHolder(cell)
    }

    companion object {
        private val TAG = CommunitySearchFragment::class.java.simpleName
    }
}
