/*
 * Shows one persona's communities in a two-column grid. A paging adapter lays out joined and
 * popular communities with section headers and hidden spacer cells, and a ConcatAdapter appends an
 * adapter over recommended communities. onViewCreated finds the persona and wires search, footers,
 * span sizes and listeners; onResume creates the three loaders once, builds the adapters, and
 * reattaches the loader listeners and view-model observer that onPause removes. Joined and popular
 * items go through the view model into one list, which the adapter, click handler and span lookup
 * index by skipping header and spacer rows. Loader callbacks reset load state and refresh the
 * indicators.
 */
package com.hello.hello.personas

import android.app.Activity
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
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.fragments.CommunityTitleView
import com.hello.hello.communities.fragments.CommunitiesViewModel
import com.hello.hello.communities.fragments.SectionHeaderDecoration
import com.hello.hello.communities.lists.JoinedCommunitiesLoader
import com.hello.hello.communities.lists.PersonaCommunitiesPager
import com.hello.hello.communities.lists.PopularCommunitiesLoader
import com.hello.hello.communities.views.CommunitiesFooterView
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.MovingTopBar
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.community.sync.TopCommunitiesLoader
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import io.realm.RealmList
import java.util.HashMap

/**
 * Implements the page, header, popular, joined and recommended loader callbacks itself, so the
 * three loaders report straight back into this fragment's state and refresh methods.
 */
class PersonaCommunitiesFragment : BaseFragment(),
    RealmBasePagedLoader.PageChangeListener,
    SectionHeaderDecoration.HeaderCallback,
    PopularCommunitiesLoader.PopularCommunitiesCallback,
    JoinedCommunitiesLoader.JoinedCommunitiesCallback,
    PersonaCommunitiesPager.CommunitiesListener {
    /**
     * Opens settings on the preferences content page; wired as the positive button of the
     * adult-content dialog shown on a community tap.
     */
    private val settingsClickListener = DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
        context?.let {
            it.startActivity(SettingsActivity.createIntent(it, SettingsPage.PREFERENCES_CONTENT))
        }
    }

    /**
     * Maps a tapped position back to an index in communities by removing the rows in front of it.
     * Example with 3 joined and 4 popular: the layout is header 0, joined 1 to 3, spacer 4,
     * popular header 5 and popular 6 to 9. Tapping 6 gives 5 after the first header, then 4 after
     * the odd-count spacer, then 3 after the popular header, so communities[3], the first popular
     * item.
     */
    private val communityClickListener = HeaderRecyclerView.OnItemClickListener { _: RecyclerView, _: View, adapter_pos: Int, _: Long ->
        if (SystemClock.elapsedRealtime() - lastClickTime > 600) {
            lastClickTime = SystemClock.elapsedRealtime()
            hideKeyboard()
            Log.e(LOG_TAG, "keyboard hidden in community click")
            // Relies on the loaders that onResume creates being present.
            val countJoined = joinedProvider!!.itemCount
            val countPopular = popularProvider!!.itemCount
            var location = adapter_pos
            if (location > 0) {
                if (countJoined > 0) {
                    location--
                    if (location > countJoined - 1) {
                        if (countJoined % 2 == 1) {
                            location--
                        }
                        if (countPopular > 0) {
                            location--
                        }
                    }
                } else if (countPopular > 0) {
                    location--
                }
            }
            // Only type 3 rows open a community; headers (1, 2) and hidden spacers (4) fall
            // through, as does any index outside the current list.
            if (location >= 0 && location < communities.size && popularAdapter?.getItemViewType(adapter_pos) == 3) {
                val community = communities[location]
                if (community != null) {
                    // Adult communities are blocked while the user's setting disallows them,
                    // offering a shortcut to the preference instead of opening the folio.
                    if (community.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                        OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                          .setMessage(R.string.common_adult_not_allowed_dialog_text)
                          .setPositiveButton(R.string.common_update_settings, settingsClickListener)
                          .setNegativeButton(R.string.common_cancel, null)
                          .show()
                    } else {
                        val communityId = community.communityId
                        // The explore event is logged with the persona all-communities source
                        // before the folio activity starts.
                        AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.PERSONA_ALL_COMMUNITIES)
                        startActivity(CommunityFolioActivity.createIntent(requireActivity(), community.communityId))
                    }
                }
            }
        }
    }

    /**
     * Every scroll state change hides the keyboard, and every scroll step updates the moving top
     * bar from the list and shows or hides the refresh footer.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            hideKeyboard()
            Log.e(LOG_TAG, "keyboard hidden in scrollstatechange with new state of: $newState")
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A single step larger than the top bar's height also hides the keyboard; smaller
            // steps leave it to the state-change handler.
            if (dy > view!!.findViewById<MovingTopBar>(ViewIds.movingTopBar).height) {
                hideKeyboard()
                Log.e(LOG_TAG, "keyboard hidden in onScroll with scroll of: $dx,$dy")
            }
            view!!.findViewById<MovingTopBar>(ViewIds.movingTopBar).updateForScroll(recyclerView, 0, view!!.findViewById<MovingTopBar>(ViewIds.movingTopBar).height)
            val manager = recyclerView.layoutManager as LinearLayoutManager?
            if (popularAdapter != null) {
                if (manager != null) {
                    if (footerLayout != null) {
                        val fl: RefreshFooterLayout = footerLayout!!
                        // The flag is read now, so the delayed change reflects loadingMore as it
                        // was at this scroll step, not when the runnable runs.
                        val addHeader = loadingMore
                        // The header change is posted 50 ms later on the main looper instead of
                        // being made inside the scroll callback. The recycler is looked up again
                        // because the view may be gone by then.
                        Handler(Looper.getMainLooper()).postDelayed({ ->
                            val rv = view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)
                            if (addHeader) {
                                rv?.addHeaderAt(0, fl)
                            } else {
                                rv?.removeHeader(fl)
                            }
                        }, 50)
                    }
                }
            }
        }
    }

    /**
     * Answers the footer view's questions. Its header hides while the popular or recommended
     * loader is loading, and it counts as empty when neither loader has items or neither exists;
     * the remaining answers are fixed.
     */
    private val sectionCallbacks = object : CommunitiesFooterView.FooterCallbacks {
        override fun shouldHideHeader(): Boolean {
            return (popularProvider != null && popularProvider!!.isLoading()) || (recommendedProvider != null && recommendedProvider!!.isLoading())
        }

        override fun isEmpty(): Boolean = (popularProvider == null || popularProvider!!.itemCount == 0) && (recommendedProvider == null || recommendedProvider!!.itemCount == 0)

        fun hasError(): Boolean = false
        fun canShowEmpty(): Boolean = true
        override fun isPersonaFilterActive(): Boolean = false
        override fun hasSearchQuery(): Boolean = false
        override fun onBrowseClicked() {}
        override fun onCreateClicked() {}
    }


    /**
     * Also clears the search bar's text, so every scroll, tap, pause and resume that hides the
     * keyboard empties the query too; needs the fragment's view to exist.
     */
    private fun hideKeyboard() {
        view!!.findViewById<SearchBarView>(ViewIds.searchBar).clearText()
        CommonHelpers.toggleKeyboardForActivity(false, activity)
    }

    // ==============================
    // region Members
    // ==============================

    private var viewModel: CommunitiesViewModel? = null
    /**
     * Joined and popular communities as produced by the view model; the index math treats the list
     * as joined items followed by popular ones. Starts empty, which keeps the popular adapter at
     * zero rows until the first update arrives.
     */
    private var communities: RealmList<RCommunity> = RealmList()
    /**
     * Adult-content setting captured in onViewCreated; onResume compares it with the current
     * setting to decide on a rebind.
     */
    private var adultAllowed = false
    /**
     * Stays -1 when the arguments carry no persona id.
     */
    private var personaId = -1
    private var persona: RPersona? = null
    /**
     * When the last search was scheduled, in wall-clock milliseconds; used with pendingSearch for
     * the 1500 ms debounce.
     */
    private var lastSearchTime: Long = 0
    private var pendingSearch: Runnable? = null
    private val searchHandler = Handler(Looper.getMainLooper())

    // debounces the query; the search itself only logs it
    private fun scheduleSearch(query: String) {
        // A runnable posted less than 1500 ms ago may still be waiting, so it is cancelled; an
        // older one has already run. Typing at 0 ms and again at 1000 ms cancels the first, and
        // only the second runs, at 2500 ms.
        if (lastSearchTime >= System.currentTimeMillis() - 1500) {
            if (pendingSearch != null) {
                searchHandler.removeCallbacks(pendingSearch!!)
            }
        }

        lastSearchTime = System.currentTimeMillis()
        // The scheduled work only logs the query.
        val runnable = Runnable { Log.e(LOG_TAG, "search stub for: " + query) }
        pendingSearch = runnable
        searchHandler.postDelayed(runnable, 1500)
    }

    private val searchWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Queries shorter than three characters schedule nothing and do not cancel one already
            // pending, so deleting from abc to ab still lets the abc run fire.
            if (s.length >= 3) {
                scheduleSearch(s.toString())
            }
        }
    }

    companion object {
        /**
         * Stores the persona id in the arguments under PERSONA_ID, where onViewCreated reads it
         * back.
         */
        fun newInstance(personaId: Int): PersonaCommunitiesFragment {
            val fragment = PersonaCommunitiesFragment()
            val args = Bundle()
            args.putInt(PERSONA_ID, personaId)
            fragment.arguments = args
            return fragment
        }

        private val LOG_TAG = PersonaCommunitiesFragment::class.java.simpleName
        private const val PERSONA_ID = "persona_id"
    }

    // endregion

    private var popularAdapter: PagingAdapter<RCommunity>? = null

    /**
     * Recommended communities adapter, built over recommendedProvider in onResume; it sits after
     * popularAdapter in concat_adapter.
     */
    private var persona_communities_adapter: PagingAdapter<RCommunity>? = null

    /**
     * Joins the popular adapter and the recommended adapter, in that order, into the single
     * adapter the recycler shows.
     */
    private var concat_adapter: ConcatAdapter? = null


    // main loader and provider configuration
    private var popularProvider: PopularCommunitiesLoader? = null
    private var joinedProvider: JoinedCommunitiesLoader? = null
    private var recommendedProvider: PersonaCommunitiesPager? = null

    /**
     * Set when a popular or joined loader is first created, so onResume builds the adapters only
     * once for those loaders.
     */
    private var needsReload: Boolean = false
    /**
     * True while a TopCommunitiesLoader fetch started from onBindViewHolder is running; blocks
     * another fetch and keeps the refresh footer on screen.
     */
    private var loadingMore: Boolean = false
    /**
     * Created in onViewCreated and inserted as header 0 of the recycler while more items are
     * loading or a load has failed.
     */
    private var footerLayout: RefreshFooterLayout? = null

    /**
     * Whether the joined loader has items; passed to both header views when they are created.
     */
    private var hasJoined = false
    private var personaColor = 0;
    /**
     * Set true on each resume; the next bind clears both rank maps and sets it back to false.
     */
    private var resetRanks = true

    /**
     * Hides the loading indicator, then shows it again only if any of the three loaders is at its
     * first load. It returns with the indicator hidden when there is no view or a loader is
     * missing. The refresh footer is added as header 0 while popular or recommended is loading
     * more or has failed, and is removed otherwise; the joined loader plays no part in the footer.
     */
    private fun updateLoadingIndicator() {
        val loadingView = view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)
        loadingView?.visibility = View.GONE
        if(view == null) { return }
        if(popularProvider == null || joinedProvider == null || recommendedProvider == null) {
            return
        }

        val filterPopular = popularProvider!!
        val filterJoined = joinedProvider!!
        val filterRecommended = recommendedProvider!!

        if ((filterPopular.isLoadingStart() || filterJoined.isLoadingStart() || filterRecommended.isLoadingStart())) {
            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.VISIBLE
        }

        if (footerLayout == null )  {
            return
        } else {
            // This local value shadows the loadingMore field and comes from the loaders' own
            // state, not from the TopCommunitiesLoader fetch flag.
            val loadingMore = popularProvider?.isLoadingMore() ?: false
                || popularProvider?.hasLoadFailed() ?: false
                || recommendedProvider?.isLoadingMore() ?: false
                || recommendedProvider?.hasLoadFailed() ?: false

            if (loadingMore) {
                view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)?.addHeaderAt(0, footerLayout!!)
            } else {
                view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)?.removeHeader(footerLayout!!)
                return
            }

            // The spinner runs only while loading more, so a failed load alone leaves the footer
            // shown but not refreshing.
            footerLayout?.setRefreshing(popularProvider?.isLoadingMore() ?: false || recommendedProvider?.isLoadingMore() ?: false)
        }
    }


    /**
     * Tells the section decoration which rows are the popular header, by the popular adapter's
     * view type 2; false before the adapter exists.
     */
    override fun isPopularHeader(adapterPosition: Int): Boolean {
        return popularAdapter != null && (popularAdapter!!.getItemViewType(adapterPosition) == 2)
    }

    /**
     * Same check for the my-communities header, view type 1.
     */
    override fun isMyCommunitiesHeader(adapterPosition: Int): Boolean {
        return popularAdapter != null && (popularAdapter!!.getItemViewType(adapterPosition) == 1)
    }

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_persona_communities_fragment, container, false)
    }

    /**
     * Restores resize mode for the keyboard and detaches the view-model observer and every loader
     * change listener, so nothing updates this fragment while paused; onResume attaches them
     * again.
     */
    override fun onPause() {
        val activity: Activity? = activity
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        hideKeyboard()
        Log.e(LOG_TAG, "keyboard hidden in onPause")

        viewModel?.getCommunities()?.removeObservers(this)

        popularProvider?.clearChangeListener()
        joinedProvider?.clearChangeListener()
        recommendedProvider?.clearChangeListener()
        super.onPause()
    }

    /**
     * Turns off keyboard resizing while visible. The loaders are created lazily, and the adapters
     * are built only when a new popular or joined loader has set needsReload, normally on the
     * first resume. Each resume then reapplies the persona filters, listeners and view-model
     * observer, forces a view-model update from the current items and refreshes the loading state.
     */
    override fun onResume() {
        super.onResume()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        if (popularProvider == null) {
            popularProvider = PopularCommunitiesLoader().apply { setChainingEnabled(false) }
            popularProvider?.setCallback(this)
            needsReload = true
        }

        if (joinedProvider == null) {
            joinedProvider = JoinedCommunitiesLoader().apply { setSortNewestFirst(false) }
            joinedProvider?.setCallback(this)
            needsReload = true
        }

        if (recommendedProvider == null) {
            // Creating the recommended pager does not set needsReload.
            recommendedProvider = PersonaCommunitiesPager().apply {
                setListener(this@PersonaCommunitiesFragment)
            }
        }

        if (needsReload) {
            needsReload = false

            initPopularAdapter()

            // Uses a zero back color when persona was not found in onViewCreated.
            persona_communities_adapter = PersonaOtherCommunitiesAdapter(recommendedProvider!!, persona?.backColor ?: 0)

            // The span lookup's whole-list positions assume the popular adapter comes first.
            val adapters = listOf(popularAdapter!!, persona_communities_adapter!!)
            concat_adapter = ConcatAdapter(adapters)

            // Requires the fragment's view; replaces whatever adapter the recycler had.
            view!!.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).setAdapter(concat_adapter)
        }

        // Shows the moving top bar fully on every resume.
        view!!.findViewById<MovingTopBar>(ViewIds.movingTopBar).setPercentVisible(1F)
        hideKeyboard()

        // popular pager
        popularProvider?.setChangeListener(this)
        popularProvider?.setPersonaFilter(personaId)

        // With no popular items yet, recommended communities start right away; otherwise they
        // start only once popular reports it has no more.
        if (popularProvider?.itemCount == 0) {
            recommendedProvider?.setFilterPersonaId(personaId)
            persona_communities_adapter?.notifyDataSetChanged()
        }


        resetRanks = true

        // joined pager
        joinedProvider?.setChangeListener(this)
        joinedProvider?.setPersonaFilter(personaId)

        // Reads as (itemCount ?: 0) > 0, since the elvis operator binds tighter than the
        // comparison; a missing loader counts as not joined.
        hasJoined = joinedProvider?.itemCount ?: 0 > 0

        // personas
        recommendedProvider?.setChangeListener(this)

        // configure viewmodel communitities list
        viewModel?.getCommunities()?.observe(this, Observer<RealmList<RCommunity>> { r_communities ->
            communities = r_communities
            // Each new list replaces communities, and the popular adapter is fully rebound because
            // every header and spacer position depends on it.
            popularAdapter?.notifyDataSetChanged()
        })

        // force population of viewmodel update
        if (popularProvider?.items != null && joinedProvider?.items != null && viewModel != null) {
            // Pushes the loaders' current items so the freshly attached observer receives an
            // up-to-date list; skipped when onViewCreated left viewModel null.
            viewModel?.updateCommunities(joinedProvider!!.items!!, popularProvider!!.items!!)
        }

        updateLoadingIndicator()

        // check if user changed adult perms while away
        if (adultAllowed != UserDataManager.getInstance().isAllowAdultContent) {
            // Both adapters rebind when the setting differs from the value captured in
            // onViewCreated.
            popularAdapter?.notifyDataSetChanged()
            persona_communities_adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reads the persona id and looks the persona up in the current realm. If it is not found, the
     * method logs, asks the asset sync to verify, and returns before any search bar, footer, view
     * model, click, scroll or span setup, which leaves viewModel and footerLayout null. Otherwise
     * it colours the views with the persona colour, wires the recycler and sets the span sizes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // get the persona Id. If we're missing it, just fail, this should never happen
        arguments?.let {
            personaId = it.getInt(PERSONA_ID, -1)
        }

        persona = RealmQueries
          .createForCurrentRealm()
          .findObjectById(RPersona::class.java, personaId)

        if (persona == null) {
            Log.e(LOG_TAG, "persona folio reached, but persona wasn't found in realm: " + personaId)
            AssetSyncManager.verifyAllSynced()
            return;
        }

        personaColor = persona!!.color


        view.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setIconColor(personaColor)
        view.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setSpinnerColor(personaColor)
        view.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setTextColor(personaColor)

        view.findViewById<MovingTopBar>(ViewIds.movingTopBar).setBackgroundColor(ThemeColor.OUTLINE.getColor(context))

        view.findViewById<SearchBarView>(ViewIds.searchBar).applyStyle(true, false)
        view.findViewById<SearchBarView>(ViewIds.searchBar).setColors(personaColor)
        view.findViewById<SearchBarView>(ViewIds.searchBar).setHint(resources.getString(R.string.common_search_for_community_name))
        view.findViewById<SearchBarView>(ViewIds.searchBar).addTextWatcher(searchWatcher)
        // Focusing the bar never edits in place: it opens the persona's search fragment and drops
        // focus. The cast assumes the host is a BaseActivity.
        view.findViewById<SearchBarView>(ViewIds.searchBar).setOnFocusChangeListener { _: View, has_focus: Boolean ->
            if (has_focus) {
                (activity as BaseActivity).startFragment(CommunitySearchFragment.create(personaId))
                view.findViewById<SearchBarView>(ViewIds.searchBar).clearFocus()
            }
        }

        val footerView = CommunitiesFooterView(activity)

        // The footer asks sectionCallbacks for its state and uses the persona colour.
        footerView.configureFooter(CommunitiesFooterView.FooterMode.BROWSE, sectionCallbacks, 0, personaColor)

        context?.let {
            val decoration = SectionHeaderDecoration(it)
            decoration.setHeaderCallback(this)
        }

        // configure viewmodel
        viewModel = ViewModelProviders.of(this).get(CommunitiesViewModel::class.java)

        // state for main adapter
        view.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).addFooter(footerView)
        // Taps go through communityClickListener's position mapping; scrolls go through
        // scrollListener.
        view.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).setOnItemClickListener(communityClickListener)
        view.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).addOnScrollListener(scrollListener)

        val actionBar = ActionBarTitleView.attachDefault(this)

        actionBar?.setOnTouchListener(ScrollResetTouchListener(view.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)))


        footerLayout = RefreshFooterLayout(requireContext())
        // Tapping the failed state of the footer retries the popular loader.
        footerLayout?.failedToRefreshView?.setOnClickListener { v: View? -> popularProvider?.loadMore() }

        footerLayout?.refreshingView?.setSpinnerColor(personaColor)
        footerLayout?.refreshingView?.setIconColor(personaColor)
        footerLayout?.refreshingView?.setTextColor(personaColor)

        // Sizes rows for the recycler's GridLayoutManager: full width (2) for headers and for rows
        // past the counted range, one column for cells and spacers, with positions counted across
        // the whole concatenated list. Example with 3 joined, 4 popular and 2 recommended: the
        // counts round to 4, 4 and 2, and the headers sit at 0, 5 and 10. Those rows span 2; rows
        // 1 to 4, 6 to 9 and 11 to 12 span 1; rows after 12 span 2.
        val glm = view.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler).layoutManager as GridLayoutManager?
        glm?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // headers and spacers take the full width (2), community cells take one column
            override fun getSpanSize(pos: Int): Int {
                // Until all three loaders exist, every row is full width.
                if (joinedProvider == null || popularProvider == null || recommendedProvider == null) {
                    return 2
                }

                var spanCount = 2

                var countJoined = if (joinedProvider == null) 0 else joinedProvider!!.itemCount

                // Odd counts are rounded up to make room for the spacer that pads an odd section
                // to a full row.
                if (countJoined % 2 == 1) {
                    countJoined++
                }

                var countPopular = if (popularProvider == null) 0 else popularProvider!!.itemCount

                if (countPopular % 2 == 1) {
                    countPopular++
                }

                var countDiscovery = if (recommendedProvider == null) 0 else recommendedProvider!!.itemCount

                if (countDiscovery % 2 == 1) {
                    countDiscovery++
                }

                var myCommunitiesHeaderPos = -1
                var otherCommunitiesHeaderPos = -1
                var numberOfHeadersBeforeDiscover = -1
                var count = 0

                if (countJoined > 0) {
                    myCommunitiesHeaderPos = 0
                    count += 1
                }

                if (countPopular > 0) {
                    // With no joined section the popular header is row 0; otherwise it follows the
                    // rounded joined rows and their header.
                    otherCommunitiesHeaderPos = if (countJoined == 0) 0 else countJoined + 1
                    count += 1
                }

                if (countDiscovery > 0) {
                    count += 1
                    // The recommended header follows the popular block, or the joined block when
                    // there is no popular section; with neither, -1 + 0 + 1 puts it at row 0.
                    numberOfHeadersBeforeDiscover = if (countDiscovery == 0 && countPopular == 0) {
                        0
                    } else {
                        (if (otherCommunitiesHeaderPos != -1) {
                            otherCommunitiesHeaderPos + countPopular
                        } else {
                            myCommunitiesHeaderPos + countJoined
                        }) + 1
                    }
                }

                // Anything beyond the last counted row also gets full width.
                if (pos != myCommunitiesHeaderPos && pos != otherCommunitiesHeaderPos && pos != numberOfHeadersBeforeDiscover && pos <= countJoined + countPopular + countDiscovery + count - 1) {
                    spanCount = 1
                }

                return spanCount
            }
        })


        // Captured for the comparison in onResume.
        adultAllowed = UserDataManager.getInstance().isAllowAdultContent
    }

    /**
     * Creates the popular communities adapter
     */
    // endregion
    private fun initPopularAdapter() {
        // Builds the adapter over popularProvider for the joined and popular sections; it
        // prefetches twice as far ahead as the PagingAdapter default.
        popularAdapter = object : PagingAdapter<RCommunity>(popularProvider) {
            override fun getPrefetchDistance(): Int {
                return super.getPrefetchDistance() * 2
            }

            // For each language, the highest rank of a non-member community bound so far; sent as
            // the cursor for the next popular fetch.
            val rankMap: HashMap<String, Long> = HashMap()
            // Copy of rankMap taken when the last fetch started; used so the same cursor is not
            // requested twice.
            val lastRankMap: HashMap<String, Long> = HashMap()

            // Zero until the view model's list arrives. Otherwise it counts one header when
            // exactly one section has items and two in every other case, plus one spacer per odd
            // section, plus all items. Example: 3 joined and 4 popular give 2 + 1 + 7 = 10 rows,
            // positions 0 to 9.
            override fun getItemCount(): Int {
                if (communities.size == 0) {
                    return 0
                }

                val countJoined = joinedProvider!!.itemCount
                val countPopular = popularProvider!!.itemCount

                var count = 0

                count += if ((countJoined == 0 && countPopular > 0) || (countJoined > 0 && countPopular == 0)) 1 else 2

                if (countJoined % 2 == 1) {
                    count += 1
                }

                if (countPopular % 2 == 1) {
                    count += 1
                }

                count += countJoined + countPopular

                return count
            }

            // 1: my communities header, 2: popular header, 3: community cell, 4: hidden spacer cell
            override fun getItemViewType(adapter_pos: Int): Int {
                val countMine = joinedProvider!!.itemCount
                val countPopular = popularProvider!!.itemCount

                if (adapter_pos == 0 && countMine > 0) {
                    return 1
                } else if (adapter_pos == 0 && countMine == 0 && countPopular > 0) {
                    return 2
                } else if (countMine > 0) {
                    if (adapter_pos == countMine + 1 && countMine % 2 == 1) {
                        return 4
                    } else if (countPopular > 0) {
                        if (adapter_pos == countMine + 1 && countMine % 2 == 0) {
                            return 2
                        } else if (adapter_pos == countMine + 2 && countMine % 2 == 1) {
                            return 2
                        } else if (adapter_pos == countMine + countPopular + 2 && countMine % 2 == 0 && countPopular % 2 == 1) {
                            return 4
                        } else if (adapter_pos == countMine + countPopular + 3 && countMine % 2 == 1 && countPopular % 2 == 1) {
                            return 4
                        }
                    }
                } else if (adapter_pos == countPopular + 1 && countPopular % 2 == 1) {
                    return 4
                }

                return 3
            }

            // Cells get the hash of their community id, and headers, spacers and null entries get
            // their position, so ids stay tied to communities as rows shift. With 3 joined and 4
            // popular, rows 1 to 3 use communities 0 to 2, rows 4 and 5 fall within the
            // header-and-spacer offset of 2 and keep their position, and row 6 uses communities[6
            // - 2 - 1], index 3.
            override fun getItemId(adapter_pos: Int): Long {
                if (communities.size == 0) {
                    return adapter_pos.toLong()
                }

                val countJoined = joinedProvider!!.itemCount
                val countPopular = popularProvider!!.itemCount

                val isMineOdd = countJoined % 2 == 1
                val showMine = countJoined > 0
                var ret: Long? = null

                if (adapter_pos == 0) {
                    ret = adapter_pos.toLong()
                } else if (adapter_pos <= countJoined) {
                    ret = communities.get(adapter_pos - 1)?.communityId?.hashCode()?.toLong() ?: adapter_pos.toLong()
                } else {
                    var headerCount = 0
                    var footerCount = 0

                    // check if we're looking at a header or footer
                    if (showMine) {
                        headerCount += 1

                        if (isMineOdd) {
                            footerCount += 1
                        }
                    }

                    val offset = headerCount + footerCount

                    if (adapter_pos <= countJoined + offset) {
                        ret = adapter_pos.toLong()
                    } else if (adapter_pos <= countJoined + countPopular + offset) {
                        ret = communities.get(adapter_pos - offset - 1)?.communityId?.hashCode()?.toLong() ?: adapter_pos.toLong()
                    } else {
                        ret = adapter_pos.toLong()
                    }
                }

                return ret
            }

            // View types 1 and 2 both become CommunityTitleView headers in the persona colours,
            // differing only in the fourth argument; every other type, including the type 4
            // spacer, gets a CommunityCell.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder: RecyclerView.ViewHolder

                when (viewType) {
                    1 -> {
                        val v = CommunityTitleView(parent.context, null, 0, false, hasJoined, persona?.color ?: 0, persona?.backColor ?: 0)
                        holder = CommunityListHolder(v)
                    }
                    2 -> {
                        val v = CommunityTitleView(parent.context, null, 0, true, hasJoined, persona?.color ?: 0, persona?.backColor ?: 0)
                        holder = CommunityHeaderHolder(v)
                    }
                    else -> holder = CommunityCellHolder(CommunityCell(parent.context, ScreenDestination.BROWSE_COMMUNITIES))
                }


                // RecyclerView rejects a new holder whose view is already attached to a parent, so
                // the view is detached first if it has one.
                val itemParent = holder.itemView.parent

                if (itemParent is ViewGroup) {
                    itemParent.removeView(holder.itemView)
                }

                return holder
            }

            // Headers return without binding and spacers are hidden. A community cell maps its
            // position to a list index exactly as the click listener does, binds the community and
            // records rank cursors. When it reaches the row numbered communities.size, it starts
            // fetching the next block of popular communities.
            override fun onBindViewHolder(vh: RecyclerView.ViewHolder, adapter_pos: Int) {
                super.onBindViewHolder(vh, adapter_pos)
                if (resetRanks) {
                    rankMap.clear()
                    lastRankMap.clear()
                    resetRanks = false
                }

                // headers need no binding, spacer cells are hidden
                when (getItemViewType(adapter_pos)) {
                    1, 2 -> return
                    3 -> (vh.itemView as CommunityCell).apply {
                        run {
                            val loadingMine = joinedProvider!!.itemCount > 0
                            val loadingCount = popularProvider!!.itemCount
                            var lookup = adapter_pos

                            if (lookup > 0) {
                                if (loadingMine) {
                                    lookup--

                                    if (lookup > joinedProvider!!.itemCount - 1) {
                                        if (joinedProvider!!.itemCount % 2 == 1) {
                                            lookup--
                                        }
                                        if (loadingCount > 0) {
                                            lookup--
                                        }
                                    }
                                } else {
                                    if (loadingCount > 0) {
                                        lookup--
                                    }
                                }
                            }

                            // An index past the list hides the cell instead of binding it.
                            if (lookup >= communities.size) {
                                Log.e(LOG_TAG, "how did we end up with an incorrect index")
                                this.setCellHidden(true)
                            } else {
                                communities[lookup]?.let { item ->
                                    run {
                                        val rank = item.rank
                                        val language = item.languageValue
                                        val size = communities.size

                                        // Communities the requester is a member of are left out of
                                        // the rank cursor; for the rest, each language keeps its
                                        // highest rank. Binding ranks 10, 25 and 20 in one
                                        // language leaves 25.
                                        if (!item.requesterIsMember()) {
                                            if (rankMap.containsKey(language)) {
                                                val lastRank = item.rank
                                                val lastRankR = rankMap.get(language)!!
                                                if (lastRank > lastRankR) {
                                                    rankMap.remove(language)
                                                    rankMap[language] = rank
                                                }
                                            } else {
                                                rankMap[language] = rank
                                            }
                                        }

                                        this.bindCommunity(item, ScreenDestination.BROWSE_COMMUNITIES, 0, personaColor)
                                        // A tap on the cell's persona area is forwarded as a click
                                        // on the cell itself.
                                        this.setOnPersonaClickListener { _, _ -> this.performClick() }
                                        if (!loadingMore) {
                                            // With no joined section, size equals the last cell's
                                            // position: 4 popular items fill rows 1 to 4, so
                                            // binding row 4 triggers the fetch.
                                            if (adapter_pos == size) { // last item reached: fetch the next block of popular communities
                                                if (!item.requesterIsMember()) {
                                                    val lastRank = lastRankMap.get(language) ?: 0L
                                                    // If this community's rank equals the previous
                                                    // fetch's cursor for its language, onBindViewHolder
                                                    // returns here. The surrounding let and run lambdas
                                                    // are inline, so this return leaves the whole
                                                    // method.
                                                    if (rank == lastRank) {
                                                        return
                                                    }

                                                    // The flag blocks further fetches until whenDone
                                                    // runs. rankMap is copied into lastRankMap before
                                                    // being sent, and the adapter's paginator supplies
                                                    // the persona id.
                                                    loadingMore = true
                                                    lastRankMap.clear()
                                                    lastRankMap.putAll(rankMap)
                                                    val paginator = paginator as PopularCommunitiesLoader
                                                    TopCommunitiesLoader(paginator.personaId).fetchPopularCommunities(rankMap).whenDone { _, _ ->
                                                        loadingMore = false
                                                        // Completion clears the flag and resets the popular
                                                        // load state whatever the outcome.
                                                        popularProvider?.resetLoadState()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Spacer rows reuse a hidden CommunityCell to fill the second column after an
                    // odd section.
                    4 -> (vh.itemView as CommunityCell).setCellHidden(true)
                }
            }
        }
    }

    /**
     * Resets the recommended pager's load state and refreshes the indicators after it loads more.
     */
    override fun onLoadSuccess() {
        Log.e(LOG_TAG, "other community load more success")
        recommendedProvider?.resetLoadState()
        updateLoadingIndicator()
    }

    /**
     * Refreshes hasJoined from the joined loader, for headers created later, then resets that
     * loader's state and the indicators.
     */
    override fun onLoadComplete() {
        hasJoined = joinedProvider!!.itemCount > 0
        joinedProvider?.resetLoadState()
        updateLoadingIndicator()
    }

    /**
     * After a popular page, if nothing more remains, the recommended list is started for this
     * persona and its adapter rebound.
     */
    override fun onPopularLoadComplete() {
        popularProvider?.let {
            it.resetLoadState()

            if (!it.hasMore()) {
                Log.e(LOG_TAG, "popular community load more success, but no more.")
                recommendedProvider?.setFilterPersonaId(personaId)
                persona_communities_adapter?.notifyDataSetChanged()
            }
        }

        updateLoadingIndicator()
    }

    override fun onLoadStartSuccess() {
        Log.e(LOG_TAG, "other community load start success")
        recommendedProvider?.resetLoadState()
        updateLoadingIndicator()
    }

    /**
     * Same hand-off as onPopularLoadComplete, for when the popular loader reports it is already up
     * to date.
     */
    override fun onUpToDate() {
        // if there is no more popular content, show the other communities instead
        popularProvider?.let {
            it.resetLoadState()

            if (!it.hasMore()) {
                Log.e(LOG_TAG, "popular community load start success, but no more.")
                recommendedProvider?.setFilterPersonaId(personaId)
                persona_communities_adapter?.notifyDataSetChanged()
            }
        }

        updateLoadingIndicator()
    }

    /**
     * Called by any loader whose page changes. Without a fetch in flight, the refresh footer
     * header is removed; this needs the footerLayout from onViewCreated. When both joined and
     * popular items exist, they are pushed to the view model and the popular adapter is rebound;
     * the recommended adapter is rebound whenever its pager has items.
     */
    override fun onPageChanged(loader: BasePagedLoader<*>?) {
        if (!loadingMore) {
            val rv = view?.findViewById<HeaderRecyclerView>(ViewIds.communitiesRecycler)
            rv?.removeHeader(footerLayout!!)
        }

        // once joined and popular communities are loaded, pass them to the view model
        if (popularProvider != null && popularProvider?.items != null && joinedProvider != null && joinedProvider?.items != null) {
            viewModel?.updateCommunities(joinedProvider!!.items!!, popularProvider!!.items!!)
            popularAdapter?.notifyDataSetChanged()
        }

        if (persona_communities_adapter != null && recommendedProvider != null && recommendedProvider?.items != null) {
            persona_communities_adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Time of the last accepted community tap, from elapsedRealtime, for the 600 ms debounce.
     */
    private var lastClickTime: Long = 0
}
