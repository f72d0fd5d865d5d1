/*
 * Shows communities in a two-column grid in one of three modes: popular only, joined only, or both
 * filtered by one persona. Pages from the two loaders created in onCreate are posted to
 * CommunitiesViewModel, and its observed list replaces communitiesList and rebinds the adapter
 * that setupAdapter builds at the next resume. The adapter, the span lookup and the click handler
 * each derive the same order from the two counts: header, joined cells, filler, header, popular
 * cells, filler. Because of that they must change together. Search text is debounced 1500 ms, and
 * binding the last cell can start a rank-based fetch of more top communities.
 */
package com.hello.hello.communities.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.communities.CommunitiesBrowseFragment
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.lists.JoinedCommunitiesLoader
import com.hello.hello.communities.lists.PopularCommunitiesLoader
import com.hello.hello.communities.views.CommunitiesFooterView
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.layouts.AccurateOffsetGridLayoutManager
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.community.sync.TopCommunitiesLoader
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import kotlin.math.max
import kotlin.math.min

/**
 * Registers itself as the change listener and callback of both loaders and as the HeaderCallback
 * of SectionHeaderDecoration, so load and header events arrive here directly.
 */
class BrowseCommunitiesFragment : BaseFragment(), RealmBasePagedLoader.PageChangeListener,
    SectionHeaderDecoration.HeaderCallback, PopularCommunitiesLoader.PopularCommunitiesCallback,
    JoinedCommunitiesLoader.JoinedCommunitiesCallback {

    /**
     * Time of the last accepted community tap, from SystemClock.elapsedRealtime. Taps within 600
     * ms of it are dropped. Example: after a tap accepted at 1000, one at 1400 is ignored and one
     * at 1700 is accepted, since only accepted taps move this value.
     */
    private var lastClickTime: Long = 0
    // region Data

    private var needsSetup = false
    /**
     * Pending search posted by debounceSearch, kept so that a newer keystroke can cancel it.
     */
    private var searchRunnable: Runnable? = null
    /**
     * Wall-clock time of the last debounceSearch call, used to decide whether the pending search
     * is still waiting to run.
     */
    private var lastSearchTime: Long = 0L
    /**
     * Main-looper handler created in onViewCreated; until then, debounced searches are skipped by
     * the safe calls.
     */
    private var searchHandler: Handler? = null
    /**
     * Created once in onCreate and kept across view recreation; it supplies popular items and is
     * the adapter's paginator.
     */
    private var popularCommunitiesProvider: PopularCommunitiesLoader? = null
    /**
     * Created once in onCreate; it supplies the user's joined communities.
     */
    private var joinedCommunitiesProvider: JoinedCommunitiesLoader? = null
    private var adapter: PagingAdapter<RCommunity>? = null
    private var viewModel: CommunitiesViewModel? = null
    /**
     * Together with showingJoined and searchingInPersona this picks the mode: popular only, joined
     * only, or both flags false for persona filtering, where both loaders are used.
     */
    private var showingPopular = false
    private var showingJoined = false
    /**
     * Set only by showPersonaCommunities; it stops onResume from falling back to popular mode.
     */
    private var searchingInPersona = false
    /**
     * Host receiver for create and filter actions; it may be null, so every call goes through a
     * safe call.
     */
    var listener: CommunitiesListener? = null
    /**
     * Empty-state footer added as a recycler header in onViewCreated; it stays GONE until a load
     * callback shows it.
     */
    private var overlayView: CommunitiesFooterView? = null
    /**
     * Refresh indicator inserted at header slot 0 while popular pages load or after a failure, and
     * removed otherwise.
     */
    private var refreshLayout: RefreshFooterLayout? = null
    /**
     * Persona filter id, where 0 means no persona. It is reset to 0 when switching to popular or
     * joined mode.
     */
    private var personaId: Int = 0
    private var primaryColorId: Int = 0
    private var backgroundColorId: Int = 0
    /**
     * When true, the next bind clears the adapter's rank maps. It is set whenever the filter
     * changes while an adapter exists.
     */
    private var refreshPending: Boolean = true
    /**
     * Current list from the view model, replaced on each emission. All position math treats it as
     * joined items followed by popular items.
     */
    private var communitiesList: io.realm.RealmList<RCommunity> = io.realm.RealmList()

    // endregion

    // region Listeners

    private val settingsClickListener = DialogInterface.OnClickListener { _, _ -> this.openSettings() }
    /**
     * Forwards recycler item taps with the raw adapter position; onCommunityClicked strips headers
     * and fillers from it.
     */
    private val itemClickListener = HeaderRecyclerView.OnItemClickListener { parent, view, position, _ -> this.onCommunityClicked(parent, view, position) }
    /**
     * Keeps the header fade, the parent's filter offset and the refresh header in step with
     * scrolling.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            finishHost()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The vertical delta is passed up only when the parent is CommunitiesBrowseFragment;
            // any other parent is ignored.
            val parent = parentFragment
            if (parent != null && parent is CommunitiesBrowseFragment) {
                parent.adjustFilterOffset(dy)
            }
            updateHeaderAlpha()
            // The refresh header is shown only while a top-communities fetch started from binding
            // is running (loading); otherwise it is removed.
            if (adapter != null && recyclerView.layoutManager != null) {
                if(refreshLayout != null && loading) {
                    // Posted to the main looper so the header change runs after this scroll
                    // callback returns, not during the scroll pass.
                    refreshLayout?.let { Handler(Looper.getMainLooper()).post { showRefreshHeader(this@BrowseCommunitiesFragment, it) } }
                }else{
                    refreshLayout?.let { Handler(Looper.getMainLooper()).post { hideRefreshHeader(this@BrowseCommunitiesFragment, it) } }
                }
            }
        }

        // Both helpers look the recycler up again, so nothing happens if the view is gone by the
        // time the post runs.
        private fun showRefreshHeader(it: BrowseCommunitiesFragment, footer: RefreshFooterLayout){
            it.view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)?.addHeaderAt(0, footer)

        }
        private fun hideRefreshHeader(it: BrowseCommunitiesFragment, footer: RefreshFooterLayout){
            it.view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)?.removeHeader(footer)

        }
    }

    /**
     * True while a TopCommunitiesLoader fetch started in onBindViewHolder is running;
     * onPageLoadResult clears it. It blocks a second fetch and keeps the refresh header.
     */
    private var loading: Boolean = false
    /**
     * Whether the joined loader had items at the last resume or load completion.
     */
    private var hasJoinedCommunities: Boolean = false

    /**
     * Answers the footer's questions from the popular loader's state; it never reports a search
     * query.
     */
    private val popupCallback = object : CommunitiesFooterView.FooterCallbacks {
        override fun isEmpty(): Boolean {
            // The list counts as empty when the loader is missing or has zero items.
            return popularCommunitiesProvider == null || popularCommunitiesProvider?.itemCount == 0
        }

        override fun hasSearchQuery(): Boolean {
            return false
        }

        override fun isPersonaFilterActive(): Boolean {
            // Any non-zero persona id counts as an active filter.
            return popularCommunitiesProvider != null && popularCommunitiesProvider?.personaId != 0
        }

        override fun onCreateClicked() {
            listener?.onCreateCommunityClicked()
        }

        override fun shouldHideHeader(): Boolean {
            // Requires the popular loader, which onCreate creates before any view exists.
            return popularCommunitiesProvider!!.isLoading
        }

        override fun onBrowseClicked() {
            listener?.onFilterChanged()
        }

    }

    /**
     * A submit from the search bar goes through the same 1500 ms debounce as typing.
     */
    private val searchListener = SearchBarView.SearchListener { this.performSearchFromBar(it) }

    private val searchWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Searches when the field is empty, which clears results, or once the text reaches the
            // minimum length. Shorter non-empty text is ignored.
            if (s.length == 0 || s.length >= InputRule.SEARCH.minimumRule.length)
                debounceSearch(s.toString())
        }
    }

    /**
     * Adult-content setting captured in onViewCreated. onResume rebinds all cells when the current
     * setting differs from it.
     */
    private var adultAllowed: Boolean = false

    // endregion

    // region Internal Listener Methods

    private fun performSearchFromBar(keywords: String?) {
        debounceSearch(keywords)
        finishHost()
    }

    /**
     * Clears the search bar's text and focus and drops both loaders' queries; it runs before every
     * mode switch.
     */
    private fun resetSearch() {
        view?.findViewById<SearchBarView>(ViewIds.searchBar)?.clearText()
        view?.findViewById<SearchBarView>(ViewIds.searchBar)?.clearFocus()
        finishHost()
        popularCommunitiesProvider?.clearQuery()
        joinedCommunitiesProvider?.clearQuery()
    }

    /**
     * Opens the tapped community after the 600 ms double-tap guard, once the adapter position has
     * been turned into a communitiesList index.
     */
    private fun onCommunityClicked(parent: RecyclerView, view: View?, backwardsPosition: Int) {
        if(SystemClock.elapsedRealtime() - lastClickTime < 600) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        finishHost()
        var position = backwardsPosition

        // These are raw loader counts, not the mode-adjusted getters the adapter uses.
        val joinedSize = joinedCommunitiesProvider?.itemCount?:0
        val popularSize = popularCommunitiesProvider?.itemCount?:0
        // Position 0 is a section header and opens nothing.
        if (position == 0) return
        // Popular mode subtracts only the header. Otherwise, past the joined block, it also skips
        // the filler after an odd joined count and the popular header. Example: with 3 joined and
        // 4 popular, a tap at 6 gives 5, then 4 past the filler, then 3, the first popular item.
        if(position > 0) {
            if (showingPopular) {
                position -= 1
            } else if (joinedSize > 0) {
                position -= 1
                if (position > joinedSize - 1) {
                    if(joinedSize % 2 == 1){
                        position -= 1
                    }
                    if (popularSize > 0){
                        position -= 1
                    }
                }
            } else if (popularSize > 0) {
                position -= 1
            }
        }
        // Out-of-range indexes and null entries open nothing.
        if (position >= 0 && position < communitiesList.size) {
            val community = communitiesList[position] ?: return
            // When the user has not allowed adult content, an adult community shows a dialog that
            // leads to content settings instead of opening.
            if (community.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                OptionsDialogBuilder.forContextWithTheme(requireContext(), R.style.DialogWithCorners)
                        .setMessage(R.string.common_adult_not_allowed_dialog_text)
                        .setPositiveButton(R.string.common_update_settings, settingsClickListener)
                        .setNegativeButton(R.string.common_cancel, null)
                        .show()
            } else {
                val communityId = community.communityId
                // The explore event is logged before the community screen starts.
                AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.COMMUNITY_BROWSE)
                startActivity(CommunityFolioActivity.createIntent(requireContext(),
                        community.communityId))
            }
        }
    }

    /**
     * Joined count as laid out: zero when only popular is showing, and zero when the loader is
     * missing.
     */
    private fun getJoinedCommunityCount(): Int {
        var joinedCount = joinedCommunitiesProvider?.itemCount
        if (showingPopular && !showingJoined) {
            joinedCount = 0
        }
        return joinedCount ?: 0
    }

    /**
     * Popular count as laid out: zero when only joined is showing, and zero when the loader is
     * missing.
     */
    private fun getPopularCommunityCount(): Int {
        var popularCount = popularCommunitiesProvider?.itemCount
        if (showingJoined && !showingPopular) {
            popularCount = 0
        }
        return popularCount ?: 0
    }

    /**
     * Opens the content preferences page; it does nothing while the fragment has no context.
     */
    private fun openSettings() {
        val ctx = context
        if (ctx != null) {
            ctx.startActivity(SettingsActivity.createIntent(requireContext(),
                    SettingsPage.PREFERENCES_CONTENT))
        }
    }

    /**
     * Retry from the refresh header requests the next popular page.
     */
    private fun onRetryClicked(view: View) {
        popularCommunitiesProvider?.loadMore()
    }

    // endregion

    // region Internal Helpers

    private fun configureSpanLookup() {
        val header = requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)
        val layoutManager = header.layoutManager as AccurateOffsetGridLayoutManager?
        if (layoutManager != null) {
            // headers take the full width, community cells one of the two columns
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                // Without both loaders, every item spans both columns.
                override fun getSpanSize(position: Int): Int {
                    if (joinedCommunitiesProvider != null && popularCommunitiesProvider != null) {
                        val joinedCount = getJoinedCommunityCount()
                        val popularCount = getPopularCommunityCount()
                        // headers and fillerItems only bound the range of single-column positions.
                        // headers is recomputed below from the counts.
                        var headers = 2
                        val remainderJoined = joinedCount % 2
                        val remainderPopular = popularCount % 2

                        var fillerItems = 0
                        // One filler is counted for each odd section, so that an odd last cell
                        // shares its row with an empty slot.
                        if (remainderJoined == 1 && remainderPopular == 1) {
                            fillerItems = 2
                        } else if (remainderJoined == 1 || remainderPopular == 1) {
                            fillerItems = 1
                        }

                        if (joinedCount > 0) {
                            if (popularCount > 0) {
                                headers = 2
                            } else {
                                headers = 1
                            }
                        } else if (popularCount > 0) {
                            headers = 1
                        } else {
                            headers = 0
                        }

                        // With joined items, position 0 and the popular header span 2. The popular
                        // header sits at joinedCount + 1 for an even count, or at joinedCount + 2
                        // after a filler. Example: 3 joined and 4 popular give headers 2 and
                        // fillers 1. Position 5 spans 2, the filler at 4 spans 1, positions up to
                        // 9 span 1, and 10 onward span 2.
                        return if (joinedCount > 0) {
                            if (position == 0)
                                2
                            else
                                if (position == joinedCount + 1 && remainderJoined == 0)
                                    2
                                else
                                    if (position == joinedCount + 2 && remainderJoined == 1)
                                        2
                                    else
                                        if (position < communitiesList.size + headers + fillerItems) 1 else 2
                        } else {
                            // Without joined items, only position 0 is a full-width header; the
                            // popular cells and a trailing filler take one column each.
                            if (position != 0 && position < communitiesList.size + headers + fillerItems) 1 else 2
                        }

                    } else {
                        return 2
                    }
                }
            })
        }
    }

    /**
     * Builds the adapter with popularCommunitiesProvider as paginator. The view types are 1 for
     * the joined header, 2 for the popular header, 3 for a community cell and 4 for a hidden
     * filler.
     */
    private fun setupAdapter() {
        adapter = object : PagingAdapter<RCommunity>(popularCommunitiesProvider) {

            // Highest rank seen per language among bound communities the user is not a member of.
            // A null language is keyed as "null".
            private val rankMap = HashMap<String, Long>()
            // Snapshot of rankMap, taken when the last top-communities fetch started.
            private val lastRankMap = HashMap<String, Long>()

            // Binds each item by view type. For cells it also maps the position to a list index
            // and may start a top-communities fetch.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, backwardsPosition: Int) {
                super.onBindViewHolder(holder, backwardsPosition)
                // Clears both rank maps once after a filter change, so ranks from the old list are
                // not compared with the new one.
                if (refreshPending) {
                    Log.e(LOG_TAG, "Clearing adapter maps")
                    rankMap.clear()
                    lastRankMap.clear()
                    refreshPending = false
                }
                when (holder.itemViewType) {
                    1 -> {
                        val titleView = holder.itemView as NewCommunityTitleView
                        // The joined header gets flags that depend on the mode; outside persona
                        // mode the third flag is whether pendingIdCount is at least 5.
                        if (showingPopular || showingJoined) {
                            titleView.showMyCommunityTitle(true, false, UserDataManager.getInstance().pendingIdCount >= 5)
                        } else {
                            titleView.showMyCommunityTitle(true, true)
                        }
                    }
                    2 -> {
                        val titleView = holder.itemView as NewCommunityTitleView
                        // The popular header gets (true, false) only when popular items exist, no
                        // joined items are laid out and joined mode is off. Every other case gets
                        // (false, true).
                        if (getPopularCommunityCount() > 0 && getJoinedCommunityCount() == 0 && !showingJoined) {
                            titleView.showTopCommunityTitle(true, false)
                        } else if (getPopularCommunityCount() > 0 && getJoinedCommunityCount() > 0) {
                            titleView.showTopCommunityTitle(false, true)
                        } else {
                            titleView.showTopCommunityTitle(false, true)
                        }
                    }

                    3 -> {
                        // view type 3 is a community cell

                        val joinedCount = getJoinedCommunityCount()
                        val popularCount = getPopularCommunityCount()
                        // Uses the same position-to-index mapping as onCommunityClicked, but with
                        // the mode-adjusted counts. Example: with 2 joined and 3 popular, position
                        // 4 becomes 3, stays 3 because the joined count is even, then becomes 2
                        // past the popular header, the first popular item.
                        var position = backwardsPosition
                        val listSize = communitiesList.size
                        if (position > 0) {
                            if (joinedCount > 0) {
                                position -= 1
                                if (position > joinedCount - 1) {
                                    if(joinedCount % 2 == 1){
                                        position -= 1
                                    }
                                    if (popularCount > 0){
                                        position -= 1
                                    }
                                }
                            } else {
                                if(popularCount > 0){
                                    position -= 1
                                }
                            }
                        }
                        val cell = holder.itemView as CommunityCell
                        // An index past the end of the list hides the cell instead of reading out
                        // of range.
                        if (position >= listSize) {
                            Log.e(LOG_TAG, "how did we end up with an incorrect index")
                            cell.setCellHidden(true)
                        } else {
                            val community = communitiesList[position]
                            if (community != null) {
                                val rScore = community.rank
                                var language = community.languageValue
                                if (language == null) {
                                    language = "null"
                                }
                                val savedScore: Long

                                val listSize = communitiesList.size

                                // Only communities the user has not joined feed the rank map. A
                                // higher rank replaces the stored one for that language.
                                if (!community.requesterIsMember()) {
                                    if (rankMap.containsKey(language)) {
                                        if (community.rank > rankMap[language]!!) {
                                            rankMap.remove(language)
                                            rankMap[language] = rScore
                                        }

                                    } else {
                                        rankMap[language] = rScore
                                    }
                                }

                                cell.bindCommunity(community, ScreenDestination.BROWSE_COMMUNITIES, backgroundColorId, primaryColorId)
                                // A persona tap inside the cell is turned into a normal click on
                                // the cell.
                                cell.setOnPersonaClickListener { clickedPosition, clickedCommunity -> performCellClick(cell, clickedPosition, clickedCommunity) }

                                // Checked only when no fetch is running and this cell's adapter
                                // position equals the list size. That is the last cell when a
                                // single header precedes all cells. A joined community at that
                                // position starts nothing.
                                if (!loading && backwardsPosition == listSize) {
                                    if (!community.requesterIsMember()) {
                                        // The saved value is that language's highest rank at the
                                        // previous fetch, or 0 if there is none. An equal rank
                                        // shows the footer and fetches nothing. Any other rank
                                        // snapshots the current ranks and fetches more top
                                        // communities with them. Example: a saved 0 and a rank of
                                        // 120 start a fetch.
                                        savedScore = if (lastRankMap.containsKey(language)) {
                                            lastRankMap[language]!!
                                        } else {
                                            0
                                        }
                                        if (rScore == savedScore) {
                                            overlayView?.setVisibility(View.VISIBLE)
                                            updateListVisibility()
                                        } else {
                                            loading = true
                                            lastRankMap.clear()
                                            lastRankMap.putAll(rankMap)

                                            overlayView?.setVisibility(View.GONE)

                                            // The persona id comes from the paginator cast to
                                            // PopularCommunitiesLoader. On completion,
                                            // onPageLoadResult clears loading.
                                            TopCommunitiesLoader((paginator as PopularCommunitiesLoader).personaId).fetchPopularCommunities(rankMap)
                                                    .onComplete { _, _ -> onPageLoadResult() }

                                        }
                                    }
                                }
                            }
                        }
                    }

                    4 -> {
                        val cell = holder.itemView as CommunityCell
                        cell.setCellHidden(true)
                    }
                }
            }

            private fun performCellClick(cell: CommunityCell, position: Int, community: RCommunity?) {
                cell.performClick()
            }

            // Ends a top-communities fetch: it allows the next one, resets the popular loader's
            // load state and refreshes the indicators.
            private fun onPageLoadResult() {
                loading = false
                popularCommunitiesProvider?.resetLoadState()
                updateListVisibility()
            }

            // Counts cells plus headers plus one filler per odd section; an empty list shows
            // nothing. Example: 3 joined and 4 popular give 3 + 4 + 2 headers + 1 filler = 10. 0
            // joined and 5 popular give 5 + 1 header + 1 filler = 7.
            override fun getItemCount(): Int {
                if(communitiesList.size == 0){
                    return 0
                }
                val joinCount = getJoinedCommunityCount()
                val popularCount = getPopularCommunityCount()
                var preHeaderCount = 0
                var headers = 2
                if ((joinCount == 0 && popularCount > 0) || (joinCount > 0 && popularCount == 0)) {
                    headers = 1
                }
                preHeaderCount += headers

                //pad one for a filler if it's an odd number
                if (joinCount % 2 == 1) {
                    preHeaderCount += 1
                }

                if (popularCount % 2 == 1) {
                    preHeaderCount += 1
                }
                return joinCount + popularCount + preHeaderCount
            }

            // Cells use the hash of their community id as item id; headers and fillers use their
            // position. Example: with 3 joined and 4 popular, position 2 reads list[1]. Positions
            // 4 (filler) and 5 (header) return 4 and 5, and position 6 reads list[6 - 3] =
            // list[3].
            override fun getItemId(position: Int): Long {
                if(communitiesList.size == 0){
                    return position.toLong()
                }
                val joinCount = getJoinedCommunityCount()
                val popularCount = getPopularCommunityCount()

                var preHeaderCount = 0
                val hasFillerJ = joinCount % 2 == 1

                val hasHeaders = joinCount > 0

                if (position == 0) {
                    return position.toLong()
                }

                if (position <= joinCount) {
                    return communitiesList[position - 1]!!.communityId?.hashCode()?.toLong()?: position.toLong()
                }
                // After joined items come the filler (for an odd joined count) and the popular
                // header. With no joined items, only position 0 precedes the popular cells.
                if (hasHeaders) {
                    preHeaderCount = if (hasFillerJ) 2 else 1
                }
                if (position <= joinCount + preHeaderCount) {
                    return position.toLong()
                }

                if (position <= joinCount + preHeaderCount + popularCount) {
                    return communitiesList[position - (preHeaderCount + 1)]!!.communityId?.hashCode()?.toLong()?: position.toLong()
                }
                return position.toLong()
            }

            // Requires both loaders. Counts are zeroed by mode, as in the count getters. Example:
            // 3 joined and 4 popular give types 1, 3, 3, 3, 4, 2, 3, 3, 3, 3 for positions 0 to 9.
            override fun getItemViewType(position: Int): Int {
                var jCount = joinedCommunitiesProvider!!.itemCount
                var pCount = popularCommunitiesProvider!!.itemCount

                if (showingJoined && !showingPopular) {
                    pCount = 0
                } else if (showingPopular && !showingJoined) {
                    jCount = 0
                }

                if (position == 0 && jCount > 0) {
                    return 1 // my community header
                } else if (position == 0 && jCount == 0 && pCount > 0) {
                    return 2 // popular communities header
                }

                // my community header and content
                if (jCount > 0) {

                    if (position == jCount + 1 && jCount % 2 == 1) {
                        return 4 // filler cell
                    }
                    // my communities and popular communities section
                    if (pCount > 0) {

                        if (position == jCount + 1 && jCount % 2 == 0) {
                            return 2 // popular communities header
                        } else if (position == jCount + 2 && jCount % 2 == 1) {
                            return 2 // popular communities header
                        } else if (position == jCount + pCount + 2 && jCount % 2 == 0 && pCount % 2 == 1) {
                            return 4 // filler cell
                        } else if (position == jCount + pCount + 3 && jCount % 2 == 1 && pCount % 2 == 1) {
                            return 4 // filler cell
                        }
                    }

                } else {
                    // In the popular-only layout, a filler follows an odd count. Example: 5
                    // popular items put it at position 6.
                    if (position == pCount + 1 && pCount % 2 == 1) {
                        return 4 // filler cell
                    }
                }

                return 3
            }

            override fun getPrefetchDistance(): Int {
                return 2 * super.getPrefetchDistance()
            }

            // Types 3 and 4 share CommunityCellHolder; filler cells are hidden when bound.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                var returnValue: RecyclerView.ViewHolder? = null

                when (viewType) {
                    2 -> {
                        returnValue = PromptHolder(NewCommunityTitleView(parent.context, null, 0))
                    }
                    1 -> {
                        returnValue = LabelHolder(NewCommunityTitleView(parent.context, null, 0))
                    }
                    else -> {
                        val cellView = CommunityCell(parent.context, ScreenDestination.BROWSE_COMMUNITIES)
                        returnValue = CommunityCellHolder(cellView)
                    }
                }
                // Detaches the view from any existing parent, since Android refuses to add a child
                // view that already has one.
                val itemViewParent = returnValue!!.itemView.parent
                if (itemViewParent is ViewGroup) {
                    itemViewParent.removeView(returnValue.itemView)
                }
                return returnValue
            }
        }
    }

    //endregion
    private fun updateSearchHeader(mode: CommunitiesFooterView.FooterMode, keywords: String, hidden: Boolean) {
        // Sets the footer's empty state. When hidden is true, meaning no results, the footer is
        // also hidden; otherwise it gets its spacing margin.
        overlayView?.updateEmptyState(mode, keywords, hidden)
        if (hidden) {
            overlayView?.hideFooter()
        } else {
            overlayView?.applySpacingMargin()
        }
    }

    /**
     * Syncs the loading indicator and the refresh header with both loaders. The indicator is
     * hidden first and shown again only during a first load with no list to show.
     */
    private fun updateListVisibility() {

        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        if(view != null){
            // Nothing more is done until both loaders exist.
            if (popularCommunitiesProvider == null || joinedCommunitiesProvider == null) {
                return
            }

            if (popularCommunitiesProvider!!.isLoadingStart || joinedCommunitiesProvider!!.isLoadingStart) {
                val list = viewModel?.getCommunities()?.getValue()
                if (list == null || list.isEmpty())
                    requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE
            }

            // While more popular pages load, or after a failure, the refresh header is inserted
            // now and again 50 ms later. At that later point its refreshing state follows
            // isLoadingMore.
            if (popularCommunitiesProvider!!.isLoadingMore || popularCommunitiesProvider!!.hasLoadFailed()) {
                refreshLayout?.let {
                    requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).addHeaderAt(0, it)
                    Handler(Looper.getMainLooper()).postDelayed({ scrollAndStopRefresh(this, it) }, 50)
                }
            } else {
                // Otherwise the refresh header is removed after the same 50 ms delay.
                refreshLayout?.let{
                    Handler(Looper.getMainLooper()).postDelayed({ scrollToTop(this, it) }, 50)
                }
            }
        }
    }

    private fun scrollToTop(it: BrowseCommunitiesFragment, footer: RefreshFooterLayout){
        it.view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)?.removeHeader(footer)

    }
    /**
     * Requires the popular loader, and reads isLoadingMore when the delayed post runs.
     */
    private fun scrollAndStopRefresh(it: BrowseCommunitiesFragment, footer: RefreshFooterLayout){
        it.view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)?.addHeaderAt(0, footer)
        footer.setRefreshing(it.popularCommunitiesProvider!!.isLoadingMore)
    }

    /**
     * A call within 1500 ms of the previous one cancels the pending search before posting a new
     * one. Example: keys at 0 and 800 ms produce a single search at 2300 ms.
     */
    private fun debounceSearch(keywords: String?) {
        if (lastSearchTime >= System.currentTimeMillis() - 1500) {
            searchRunnable?.let { searchHandler?.removeCallbacks(it) }
        }
        lastSearchTime = System.currentTimeMillis()
        val runnable = Runnable {
            performSearch(keywords)
        }
        searchRunnable = runnable
        searchHandler?.postDelayed(runnable, 1500)
    }

    /**
     * Applies keywords to the loaders for the current mode and pushes the result to the view
     * model. With both mode flags set, nothing happens.
     */
    private fun performSearch(keywords: String?) {
        if (showingPopular && !showingJoined) {
            // Popular mode searches without a persona. Keywords of one character or none show the
            // browse footer, and null keywords leave the footer unchanged.
            popularCommunitiesProvider?.setQuery(keywords, null)
            val list = popularCommunitiesProvider?.items
            if (list != null) {
                viewModel?.postFilteredCommunities(list, true)
                val hidden = (list.size == 0)
                if (keywords != null) {
                    if (keywords.length > 1)
                        updateSearchHeader(CommunitiesFooterView.FooterMode.SEARCH, keywords, hidden)
                    else
                        updateSearchHeader(CommunitiesFooterView.FooterMode.BROWSE, "", hidden)

                }
            }
        } else if (showingJoined && !showingPopular) {
            // Joined mode uses the JOINED footer with no keywords shown.
            joinedCommunitiesProvider?.setQuery(keywords)
            val list = joinedCommunitiesProvider?.items
            if (list != null) {
                viewModel?.postFilteredCommunities(list, true)
                val hidden = (list.size == 0)
                updateSearchHeader(CommunitiesFooterView.FooterMode.JOINED, "", hidden)
            }

        } else if (!showingJoined && !showingPopular) {

            // Persona mode filters both loaders by personaId and merges the two results.
            popularCommunitiesProvider?.setQuery(keywords, personaId)
            joinedCommunitiesProvider?.setQueryWithPersona(keywords, personaId)

            if (popularCommunitiesProvider?.items != null && joinedCommunitiesProvider?.items != null) {
                viewModel?.updateCommunities(joinedCommunitiesProvider?.items!!, popularCommunitiesProvider?.items!!, true)

                // The footer counts as hidden only when both loaders are empty.
                val hidden = (joinedCommunitiesProvider?.itemCount == 0 && popularCommunitiesProvider?.itemCount == 0)

                val persona = RealmQueries.createForCurrentRealm()
                        .findObjectById<RPersona>(RPersona::class.java, personaId)
                // Empty keywords show the persona footer with the persona's femaleName, or an
                // empty string when the persona is not found.
                if (keywords == null || keywords.length == 0) {
                    updateSearchHeader(CommunitiesFooterView.FooterMode.PERSONA,
                            persona?.femaleName ?: "",
                            hidden)
                } else {
                    updateSearchHeader(CommunitiesFooterView.FooterMode.SEARCH, keywords, hidden)
                }
            }

        }
    }

    // endregion

    // region Public Interface

    fun getCommunitiesRecycler(): HeaderRecyclerView {
        // Requires the view to exist.
        return requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)
    }

    /**
     * HeaderCallback answer: a position is the popular header when the adapter gives it type 2.
     */
    override fun isPopularHeader(position: Int): Boolean {
        return adapter != null && adapter!!.getItemViewType(position) == 2
    }

    /**
     * The joined loader finished: this records whether it has items, resets its load state and
     * shows the footer. Requires the joined loader.
     */
    override fun onLoadComplete() {
        hasJoinedCommunities = joinedCommunitiesProvider!!.itemCount > 0
        joinedCommunitiesProvider!!.resetLoadState()
        overlayView?.visibility = View.VISIBLE
        updateListVisibility()
    }

    override fun onPopularLoadComplete() {
        // Completion of a popular page: handled like an up-to-date answer.
        onUpToDate()
    }

    /**
     * Resets the popular loader's load state, shows the footer and refreshes the indicators.
     */
    override fun onUpToDate() {
        popularCommunitiesProvider?.resetLoadState()
        overlayView?.visibility = View.VISIBLE
        updateListVisibility()
    }

    /**
     * Switches between popular and joined mode. The flags are stored even without a view, so
     * onResume keeps the chosen mode; everything after that needs the view.
     */
    fun showJoinedOrPopular(popular: Boolean, joined: Boolean) {
        resetSearch()

        showingPopular = popular
        showingJoined = joined
        searchingInPersona = false

        if (view == null)
            return

        // Leaving persona mode clears the persona id.
        personaId = 0
        requireView().findViewById<HTextView>(ViewIds.markAllReadLabel).visibility = View.GONE
        if (popular) {
            requireView().findViewById<SearchBarView>(ViewIds.searchBar).setHint(getString(R.string.communities_search_all_bar_hint))

            if (popularCommunitiesProvider != null) {
                if (adapter != null) {
                    // The rank maps are cleared on the next bind.
                    refreshPending = true
                }
                popularCommunitiesProvider!!.clearPersonaFilter()
                popularCommunitiesProvider!!.items?.let { viewModel?.postFilteredCommunities(it, true) }

            }
        } else if (joined) {
            // The mark-all-read label appears in joined mode only when pendingIdCount is at least
            // 5.
            if (UserDataManager.getInstance().pendingIdCount >= 5) {
                requireView().findViewById<HTextView>(ViewIds.markAllReadLabel).visibility = View.VISIBLE
            }
            requireView().findViewById<SearchBarView>(ViewIds.searchBar).setHint(getString(R.string.communities_search_my_bar_hint))

            if (joinedCommunitiesProvider != null) {
                if (adapter != null) {
                    refreshPending = true
                }
                // Receives personaId, which was reset to 0 above.
                joinedCommunitiesProvider!!.setPersonaFilter(personaId)
            }

            joinedCommunitiesProvider?.items?.let { viewModel?.postFilteredCommunities(it, true) }
        }
    }

    /**
     * Enters persona mode for id. The hint and label updates use safe calls; without a view, only
     * the mode flags are stored, not the id.
     */
    fun showPersonaCommunities(id: Int) {
        view?.findViewById<SearchBarView>(ViewIds.searchBar)?.setHint(getString(R.string.communities_search_in_persona_bar_hint))
        view?.findViewById<HTextView>(ViewIds.markAllReadLabel)?.visibility = View.GONE

        resetSearch()
        searchingInPersona = true
        showingPopular = false
        showingJoined = false

        if (view == null)
            return

        personaId = id
        if (popularCommunitiesProvider != null) {
            if (adapter != null) {
                refreshPending = true
            }
            popularCommunitiesProvider!!.setPersonaFilter(personaId)
        }

        joinedCommunitiesProvider?.setPersonaFilter(personaId)
        // The two filtered lists are merged into the view model once both exist.
        if (joinedCommunitiesProvider?.items != null && popularCommunitiesProvider?.items != null) {
            viewModel?.updateCommunities(joinedCommunitiesProvider?.items!!, popularCommunitiesProvider?.items!!, true)
        }
    }


    /**
     * Swaps the action icon for its spinner. INVISIBLE rather than GONE keeps the layout space, so
     * the swap does not shift neighbouring views.
     */
    fun setLoadingIndicator(indicate: Boolean) {
        if (indicate) {
            requireView().findViewById<HLoadingIndicator>(ViewIds.actionLoadingIndicator).visibility = View.VISIBLE
            requireView().findViewById<HImageView>(ViewIds.actionIcon).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<HLoadingIndicator>(ViewIds.actionLoadingIndicator).visibility = View.INVISIBLE
            requireView().findViewById<HImageView>(ViewIds.actionIcon).visibility = View.VISIBLE
        }
    }

    /**
     * Fades the header over 75% of its height plus the action bar height and moves it up by the
     * scroll offset. Example: a height of 256 and a scroll of 96 give alpha 0.5 and translationY
     * -96. At 192 or more, alpha is 0 and the header is moved to -5000.
     */
    fun updateHeaderAlpha() {
        var scrollY = 0
        // The scroll offset is not read during layout; the header then counts as unscrolled.
        if (!requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).isInLayout)
            scrollY = requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).computeVerticalScrollOffset()
        val height = requireView().findViewById<HConstraintLayout>(ViewIds.headerLayout).height + resources.getDimensionPixelOffset(R.dimen.action_bar_height)
        if (height > 0) {
            val alpha = min(1f, max(0f, 1f - (scrollY.toFloat() / (height * 0.75f))))
            val yOffset = -1f * scrollY
            requireView().findViewById<HConstraintLayout>(ViewIds.headerLayout).alpha = alpha
            if (alpha == 0f)
                requireView().findViewById<HConstraintLayout>(ViewIds.headerLayout).translationY = -5000f
            else
                requireView().findViewById<HConstraintLayout>(ViewIds.headerLayout).translationY = yOffset
        }
    }

    /**
     * HeaderCallback answer: type 1 marks the joined header.
     */
    override fun isMyCommunitiesHeader(position: Int): Boolean {
        return adapter != null && adapter!!.getItemViewType(position) == 1
    }

    /**
     * Creates the loaders only once per fragment instance, so they outlive view recreation. The
     * popular loader has chaining disabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModel scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(CommunitiesViewModel::class.java)

        if (popularCommunitiesProvider == null) {
            popularCommunitiesProvider = PopularCommunitiesLoader()
            popularCommunitiesProvider!!.setChainingEnabled(false)
            popularCommunitiesProvider!!.setCallback(this)
            needsSetup = true
        }
        if (joinedCommunitiesProvider == null) {
            joinedCommunitiesProvider = JoinedCommunitiesLoader()
            joinedCommunitiesProvider!!.setCallback(this)
            needsSetup = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.browse_communities_fragment, container, false)
    }

    /**
     * Drops the list observer and both change listeners; onResume registers them again, so they
     * are never registered twice.
     */
    override fun onPause() {
        viewModel?.getCommunities()?.removeObservers(this)
        popularCommunitiesProvider?.clearChangeListener()
        joinedCommunitiesProvider?.clearChangeListener()
        finishHost()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setLoadingIndicator(false)

        // The adapter is built on the first resume after the view was created, when the view
        // exists.
        if (needsSetup) {
            needsSetup = false
            setupAdapter()
            requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).adapter = adapter
        }

        popularCommunitiesProvider?.setChangeListener(this)
        // With no mode chosen yet, the fragment falls back to popular mode without a persona
        // filter.
        if (!showingPopular && !showingJoined && !searchingInPersona) {
            showingPopular = true
            showingJoined = false
            popularCommunitiesProvider?.clearPersonaFilter()
            refreshPending = true
            if (popularCommunitiesProvider != null && joinedCommunitiesProvider != null && popularCommunitiesProvider?.items != null) {
                viewModel?.postFilteredCommunities(popularCommunitiesProvider?.items!!, true)
            }
        }

        joinedCommunitiesProvider?.setChangeListener(this)
        // Requires the joined loader.
        hasJoinedCommunities = joinedCommunitiesProvider!!.itemCount > 0

        adapter?.notifyItemChanged(2)

        // Each emission replaces communitiesList and rebinds every item, so all position math
        // reads the new list.
        viewModel?.getCommunities()?.observe(this, Observer<io.realm.RealmList<RCommunity>> { data ->
            communitiesList = data
            adapter?.notifyDataSetChanged() })

        updateListVisibility()
        // Rebinds all cells when the adult-content setting differs from the value captured in
        // onViewCreated.
        if (adultAllowed != UserDataManager.getInstance().isAllowAdultContent) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reads the ids from the arguments and attaches the search, click, scroll and header hooks to
     * the recycler, then marks the adapter for creation at the next resume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val args = arguments
        if (args != null) {
            // A missing persona id becomes -1 here; with no arguments at all it stays 0.
            personaId = args.getInt("persona_id", -1)
            primaryColorId = args.getInt("primary_color_id", 0)
            backgroundColorId = args.getInt("background_color_id", 0)
        }
        requireView().findViewById<HConstraintLayout>(ViewIds.headerLayout).visibility = View.VISIBLE
        requireView().findViewById<SearchBarView>(ViewIds.searchBar).setNewStyle(true)
        requireView().findViewById<SearchBarView>(ViewIds.searchBar).setOnSearchListener(searchListener)
        requireView().findViewById<SearchBarView>(ViewIds.searchBar).addTextWatcher(searchWatcher)

        val createButton = requireView().findViewById<View>(ViewIds.createCommunityButton)
        ViewClickUtils.setOnClickAction(createButton) { listener?.onCreateCommunityClicked() }

        val markAllReadLabel = requireView().findViewById<HTextView>(ViewIds.markAllReadLabel)
        // Mark all read touches the last visit, rebinds, and re-applies the current mode to reload
        // the list.
        ViewClickUtils.setOnClickAction(markAllReadLabel) {
            CommunitySync.touchLastVisit()
            adapter?.notifyDataSetChanged()
            showJoinedOrPopular(showingPopular, showingJoined)
        }

        // A zero colour id keeps the layout's own background.
        if (backgroundColorId != 0) {
            requireView().findViewById<HConstraintLayout>(ViewIds.communitiesContainer).setBackgroundColor(backgroundColorId)
            requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).setBackgroundColor(backgroundColorId)
        }

        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setIconColor(ThemeColor.PRIMARY.getColor(context))
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setSpinnerColor(ThemeColor.PRIMARY.getColor(context))
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setTextColor(ThemeColor.PRIMARY.getColor(context))
        // The decoration gets this fragment as its HeaderCallback, answered by isPopularHeader and
        // isMyCommunitiesHeader.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).addItemDecoration(
                SectionHeaderDecoration(requireContext()).apply { setHeaderCallback(this@BrowseCommunitiesFragment) })
        // The footer starts in BROWSE mode and hidden; the load callbacks make it visible.
        overlayView = CommunitiesFooterView(requireContext())
        overlayView?.configureFooter(CommunitiesFooterView.FooterMode.BROWSE, popupCallback, backgroundColorId, primaryColorId)
        overlayView?.visibility = View.GONE
        overlayView?.let {
            requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).addHeader(it)
            overlayView?.hideFooter()
        }
        requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).setOnItemClickListener(itemClickListener)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).addOnScrollListener(scrollListener)
        // setHasFixedSize lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).setHasFixedSize(true)
        refreshLayout = RefreshFooterLayout(requireContext())
        refreshLayout?.failedToRefreshView?.setOnClickListener { v -> onRetryClicked(v) }

        // The span lookup reads the loaders and the list only when asked, so it can be installed
        // before the adapter exists.
        configureSpanLookup()
        adultAllowed = UserDataManager.getInstance().isAllowAdultContent
        searchHandler = Handler(Looper.getMainLooper())
        // Forces a new adapter for this view at the next onResume.
        needsSetup = true
    }

    // endregion

    // region PageChangeListener Implementation

    override fun onPageChanged(loader: BasePagedLoader<*>) {
        // A loader page changed. Unless a top-communities fetch is running, the refresh header is
        // dropped; then the current mode's items go to the view model.
        if(!loading) {
            refreshLayout?.let { requireView().findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).removeHeader(it) }
        }
        if (showingPopular) {
            if (popularCommunitiesProvider != null && popularCommunitiesProvider?.items != null) {
                viewModel?.postFilteredCommunities(popularCommunitiesProvider?.items!!, true)
            }
        } else if (showingJoined) {
            if (joinedCommunitiesProvider != null && joinedCommunitiesProvider?.items != null) {
                viewModel?.postFilteredCommunities(joinedCommunitiesProvider?.items!!, true)
            }
        } else {
            if (popularCommunitiesProvider != null && popularCommunitiesProvider?.items != null && joinedCommunitiesProvider != null && joinedCommunitiesProvider?.items != null) {
                viewModel?.updateCommunities(joinedCommunitiesProvider?.items!!, popularCommunitiesProvider?.items!!, true)
            }

        }
    }

    fun onLoadStarted() {

    }

    // endregion

    // region Listener Interface

    interface CommunitiesListener {
        /**
         * Called from the create button and the footer's create action.
         */
        fun onCreateCommunityClicked()
        /**
         * Called when the footer's browse action is tapped.
         */
        fun onFilterChanged()
    }

    // endregion

    companion object {

        private val LOG_TAG = BrowseCommunitiesFragment::class.java.simpleName

        /**
         * Packs the ids under the argument keys that onViewCreated reads.
         */
        @JvmStatic
        fun newInstance(
                personaId: Int,
                backgroundColorId: Int,
                primaryColorId: Int
        ): BrowseCommunitiesFragment {
            val fragment = BrowseCommunitiesFragment()
            val args = Bundle()
            args.putInt("persona_id", personaId)
            args.putInt("primary_color_id", primaryColorId)
            args.putInt("background_color_id", backgroundColorId)
            fragment.arguments = args
            return fragment
        }
    }
}
