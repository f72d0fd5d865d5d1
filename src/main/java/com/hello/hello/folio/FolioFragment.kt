/*
 * Shows the user's jots in a scrolling list under a collapsible header, with a persona filter that
 * can switch the list to one persona or to the special filter values -3 and -4. FolioViewModel
 * owns the data. The fragment observes its jots and loading states, forwards persona choices,
 * refresh and load-more requests to it, and saves and restores the chosen persona id across
 * instance state. Each list scroll goes through onScrolled, which moves the my_jams_container
 * header by an expansion fraction clamped to 0..1. The filter area switches between a three-row
 * filter and a full persona list with scale animations, and isExpanded records which of the two
 * states is shown. loadPersonaIds must run before showPersonaList, and the milestone listener
 * added in onViewCreated is removed again in onDestroyView.
 */
package com.hello.hello.folio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.communities.fragments.PersonaFilterItemView
import com.hello.hello.communities.fragments.PersonaFilterParentItem
import com.hello.hello.communities.fragments.UserPersonaAdapter
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.themed.HArchFrameLayout
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HShadowedImageView
import com.hello.hello.helpers.themed.HSwipeRefreshLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.main.ParentActivity
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import kotlin.math.max
import kotlin.math.min

/**
 * Implements OnPersonaSelectedListener so the UserPersonaAdapter built in showPersonaList can
 * report the persona tapped in the full list.
 */
class FolioFragment : BaseMainScreen(), UserPersonaAdapter.OnPersonaSelectedListener {

    companion object {
        private val TAG = FolioFragment::class.java.simpleName

        /**
         * Builds the fragment with the show_milestone flag that onCreate reads; onCreate falls
         * back to true only when the argument is missing.
         */
        fun create(showMilestone: Boolean): FolioFragment {
            val args = Bundle()
            args.putBoolean("show_milestone", showMilestone)
            return FolioFragment().apply {
                arguments = args
            }
        }
    }

    // state data
    private var expansionFraction: Float = 0f
    /**
     * True while the filter area is opened by expandFilter or expandPanel; onToggleClick and
     * onDummyClick read it to decide whether to collapse, and rebuildFilterItems and
     * showPersonaList use it to pick the header's look.
     */
    private var isExpanded: Boolean = false
    /**
     * Persona id handed to the view model; selecting -3 stores 0 here, while -4 and real ids are
     * stored unchanged. It is saved and restored under current_persona_id.
     */
    private var personaId = 0
    /**
     * Starts at -3. selectPersona only writes ids other than -3 and -4 into it, while
     * onPersonaSelected and collapseUx can reset it to -3.
     */
    private var selectedPersonaId: Int = -3
    /**
     * Type of the filter row last tapped, passed with selectedPersonaId to the header's bind call
     * while the filter is closed.
     */
    private var selectedItemType = 0
    /**
     * Last seen value of the adult content setting; onMilestoneChange refreshes jots only when the
     * current value differs from it.
     */
    private var lastKnownState: Boolean? = null
    private var showMilestone = false
    private lateinit var viewModel: FolioViewModel
    private var adapter: FolioAdapter? = null
    private var headerView: FolioFooterView? = null
    private var loadMoreLayout: RefreshFooterLayout? = null
    /**
     * Posted on handler with a delay in onViewCreated and removed from it in onDestroyView.
     */
    private var refreshRunnable: Runnable? = null
    private var handler: Handler? = null
    /**
     * Registered with UserDataManager in onViewCreated and unregistered in onDestroyView.
     */
    private val milestoneListener = UserDataManager.ModalQueueListener { onMilestoneChange() }
    /**
     * Filled by loadPersonaIds; showPersonaList needs it to be non-null.
     */
    private var personaIds: ArrayList<Int>? = null

    private val toggleClickListener = View.OnClickListener { onToggleClick(it) }
    /**
     * One shared listener for the filter rows that rebuildFilterItems recreates on every call.
     */
    private val personaSelectListener = View.OnClickListener { onPersonaClick(it) }


    // ---- List manip ----

    private fun applyCollapseFraction(fraction: Float): Float {
        // Clamps the fraction into 0..1 and returns how far the header is moved up, or 0 when
        // there is no view. A raw fraction of exactly 0 hides the header and returns its height
        // without touching translationY. Any other value, including a negative one that clamps to
        // 0, shifts the header up by (1 - fraction) times its height. Example: height 200 and
        // fraction 0.25 give translationY -150 and a result of 150.
        expansionFraction = max(0.0f, min(1.0f, fraction))

        return view?.findViewById<HConstraintLayout>(R.id.my_jams_container)?.run {
            val y = if (fraction == 0.0f) {
                visibility = View.INVISIBLE
                height.toFloat()
            } else {
                visibility = View.VISIBLE
                val shrinkRatio = 1 - expansionFraction
                val shrinkToYAmount = shrinkRatio * requireView().findViewById<HConstraintLayout>(R.id.my_jams_container).height
                translationY = -shrinkToYAmount
                shrinkToYAmount
            }
            y
        } ?: 0f
    }

    private fun setupRecyclerView() {
        val verticalOffset = resources.getDimensionPixelSize(R.dimen._54sdp)
        // Replaces only the top padding of the list, keeping its left, right and bottom padding.
        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view)
                .setPadding(requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).paddingLeft,
                        verticalOffset,
                        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view)
                                .paddingRight,
                        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view)
                                .paddingBottom)

        requireView().findViewById<HSwipeRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshListener(this::onRefreshRequested)

        // Its retry view calls onFailedRetry; the layout is added to the list as a header and is
        // shown or hidden by onLoadingStateChanged.
        loadMoreLayout = RefreshFooterLayout(requireContext()).apply {
            failedToRefreshView?.setOnClickListener(this@FolioFragment::onFailedRetry)
        }

        loadMoreLayout?.apply { requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).addHeader(this) }
        loadMoreLayout?.visibility = View.VISIBLE

        // Created here but attached to the list only by onLoadingStateChanged, once a
        // non-load-more state reports no more data.
        headerView = FolioFooterView(requireContext())

        // List margins
        val swipeRefreshMargin = resources.getDimensionPixelSize(R.dimen.spacing_small)
        // With scaling off, the swipe spinner travels from spacing_small down to _72sdp from the
        // top.
        val refreshDistance = resources.getDimensionPixelSize(R.dimen._72sdp)
        requireView().findViewById<HSwipeRefreshLayout>(R.id.refresh_layout)
                .setProgressViewOffset(false, swipeRefreshMargin, refreshDistance)
    }

    // ---- UI manip ----

    private fun selectPersona(newPersonaId: Int) {
        // Does nothing when the id equals selectedPersonaId. -3 maps personaId to 0, and -4 is
        // passed to the view model as is; neither is stored in selectedPersonaId. The filter rows
        // are rebuilt before the view model switches, and then the list is scrolled to the top and
        // redrawn.
        if (selectedPersonaId != newPersonaId) {
            AppEvents.NavigationEvents.logNavigateToSortFolio(newPersonaId,
                    AppEvents.ScreenSource.FOLIO)

            personaId = if (newPersonaId == -3) 0 else newPersonaId
            // if none of the special stuff, carry on, setting the persona.
            if (newPersonaId != -3 &&
                    newPersonaId != -4) {
                selectedPersonaId = newPersonaId
            }
            rebuildFilterItems()

            viewModel.selectPersona(personaId)
            view?.findViewById<HeaderRecyclerView>(R.id.content_list_view)?.scrollToPosition(0)
            refreshContent()
        }
    }

    private fun onJotsChanged(jots: List<RJot>) {
        // Hands the new jots to the adapter; refreshContent then hides the empty views and
        // notifies the adapter.
        adapter?.updateData(jots)
        refreshContent()
    }

    private fun onLoadingStateChanged(stateToConsume: ConsumableValue<LoadingState>) {
        // A null result from consume() skips the whole update.
        stateToConsume.consume()?.run {
            if (viewModel.sourceHasMore()) {
                showConnectionError()
            } else if (viewModel.isLoadingState()) {
                showEmptyState()
            }

            // A load-more state shows progress in the footer layout and stops the swipe spinner.
            // Any other load type drives the swipe spinner, hides the footer, and attaches
            // headerView only when hasMore is false, removing it otherwise.
            if (loadType == LoadType.LOAD_MORE) {
                loadMoreLayout?.setRefreshing(isLoading)
                loadMoreLayout?.visibility = View.VISIBLE
                requireView().findViewById<HSwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            } else {
                requireView().findViewById<HSwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = isLoading
                loadMoreLayout?.visibility = View.GONE
                headerView?.run {
                    if (!hasMore) {
                        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).addHeader(this)
                    } else {
                        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).removeHeader(this)
                    }
                }
            }
        }
    }

    private fun refreshContent() {
        // Returns early when the view is gone, because the lookups below need it.
        if (view == null) return
        requireView().findViewById<HImageView>(R.id.empty_content_icon).visibility = View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.empty_content_text_view).visibility = View.GONE
        adapter?.notifyDataSetChanged()
    }

    private fun doRefresh() {
        // Re-selects the current persona in the view model without the change check or analytics
        // of selectPersona; refreshRunnable runs this.
        viewModel.selectPersona(personaId)
        view?.findViewById<HeaderRecyclerView>(R.id.content_list_view)?.scrollToPosition(0)
        refreshContent()
    }

    // ---- List anim ----

    private fun restoreAlphaDelayed() {
        // Shows the header fully by applying fraction 1.
        applyCollapseFraction(1.0f)
    }

    // ---- Content anim ----

    fun onScrolled(dy: Int):Float {
        // Turns a scroll distance into a change of the header fraction: dy is divided by the
        // header height and subtracted, so scrolling down hides the header and scrolling up
        // reveals it. Example: height 200, fraction 1 and dy 50 give a new fraction of 0.75. A
        // header height of 0 gives a ratio of 0. When dy is 0, the header is fully restored only
        // if the first visible item is position 0; otherwise the fraction stays as it is.
        var newFraction : Float = 0f

        if (dy != 0)
        {
            val ratio: Float = if (requireView().findViewById<HConstraintLayout>(R.id.my_jams_container).height != 0) dy / requireView().findViewById<HConstraintLayout>(R.id.my_jams_container).height.toFloat() else 0.0f
            newFraction = applyCollapseFraction(expansionFraction - ratio)
        }
        else
        {
            // The cast requires the list's layout manager to be a LinearLayoutManager; any other
            // type throws.
            val layoutManager = requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).layoutManager as LinearLayoutManager
            newFraction = if (layoutManager.findFirstVisibleItemPosition() == 0)
                applyCollapseFraction(1f)
            else
                expansionFraction
        }

        return newFraction
    }

    // ---- UI anim ----

    private fun resetFilterState() {
        // Returns the filter area to its collapsed look: the header and hidden_filter are shown,
        // the expanded layout and the overlay are hidden, and the three filter rows are rebuilt.
        requireView().findViewById<PersonaFilterParentItem>(R.id.personaFilterHeader).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.hidden_filter).visibility = View.VISIBLE
        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout)?.visibility = View.GONE
        requireView().findViewById<HArchFrameLayout>(R.id.content_overlay)?.visibility = View.GONE

        isExpanded = false
        refreshFilterItems()
    }

    private fun expandFilter() {
        // Set before rebuildFilterItems so that the header gets its expanded look.
        isExpanded = true

        rebuildFilterItems()

        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).visibility = View.VISIBLE
        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).clearAnimation()

        // Grows the expanded layout vertically from zero to full height over 400 ms. As the
        // animation starts, hidden_filter is removed and dummyView fades in.
        ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f).apply {
            fillAfter = false
            duration = 400
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    requireView().findViewById<HTextView>(R.id.hidden_filter).visibility = View.GONE
                    fadeInView(requireView().findViewById(R.id.dummyView))
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
            requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).startAnimation(this)
        }
    }

    /**
     * Opens the full persona list instead of the three filter rows; showPersonaList reads
     * personaIds, so loadPersonaIds must have run first.
     */
    private fun expandPanel() {
        isExpanded = true

        showPersonaList()

        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).visibility = View.VISIBLE
        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).clearAnimation()

        val anim = ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f).apply {
            fillAfter = false
            duration = 400
        }
        // Makes both containers' backgrounds transparent when the list opens.
        requireView().findViewById<HConstraintLayout>(R.id.my_jams_container)?.background = ColorDrawable(resources.getColor(R.color.transparent))
        requireView().findViewById<HConstraintLayout>(R.id.list_container)?.background = ColorDrawable(resources.getColor(R.color.transparent))

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                requireView().findViewById<HTextView>(R.id.hidden_filter).visibility = View.GONE
                fadeInView(requireView().findViewById(R.id.dummyView))
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).startAnimation(anim)
    }

    private fun collapsePanel() {
        // The state is marked collapsed and the rows are rebuilt before the closing animation, so
        // the header shows its collapsed look while the panel shrinks.
        isExpanded = false

        refreshFilterItems()

        requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).clearAnimation()

        // Shrinks the expanded layout vertically to zero over 400 ms. dummyView fades out as the
        // animation starts, and the collapsed filter state is restored only when it ends.
        ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f).apply {
            duration = 400
            fillAfter = false
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    fadeOutView(requireView().findViewById(R.id.dummyView))
                }

                override fun onAnimationEnd(animation: Animation) {
                    selectPersona(selectedPersonaId)
                    resetFilterState()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            requireView().findViewById<HArchFrameLayout>(R.id.expanded_layout).startAnimation(this)
        }
    }

    /**
     * Restarts from alpha 0 and fades to fully opaque over 400 ms.
     */
    private fun fadeInView(v: View) {
        v.run {
            clearAnimation()
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1.0f).setDuration(400).setListener(FadeInListener()).start()
        }
    }

    /**
     * Fades from the current alpha to 0 over 400 ms; FadeOutListener then makes the view
     * invisible. Alpha stays at 0, and fadeInView resets it.
     */
    private fun fadeOutView(v: View) {
        v.run {
            clearAnimation()
            animate().alpha(0.0f).setDuration(400).setListener(FadeOutListener(this)).start()
        }
    }

    // ---- Misc ----

    private fun setupCreateButton() {
        requireView().findViewById<HShadowedImageView>(R.id.createButton).setImageDrawable(CommonHelpers.createTwoLayerIcon(
                R.drawable.vector_new_create_jot_button_background,
                resources.getColor(R.color.composeButton),
                R.drawable.vector_new_create_jot_button,
                ThemeColor.TITLE_TEXT.getColor(context)))
    }

    private fun setupClickListeners() {
        // Both listeners are throttled. The create button opens the composer; a tap on dummyView
        // hides it and collapses an open filter.
        ViewClickUtils.setOnThrottledClickListener(requireView().findViewById<View>(R.id.createButton), View.OnClickListener { view -> onCreateJot(view) })
        ViewClickUtils.setOnThrottledClickListener(requireView().findViewById<View>(R.id.dummyView), View.OnClickListener { view -> onDummyClick(view) })
    }

    private fun onToggleClick(view: View) {
        // A header tap opens only the three-row filter; the full persona list opens from the third
        // row.
        if (isExpanded) collapseUx() else expandUx()
    }

    private fun onPersonaClick(v: View) {
        val view = v as PersonaFilterItemView
        // A null itemType is recorded as 0 but matches no branch below.
        selectedItemType = view.itemType ?: 0

        // Rows 0 and 1 apply the special ids -3 and -4 and close the filter. Row 2 keeps the
        // filter open.
        when (view.itemType) {
            0 -> {
                refreshFilterItems()
                selectPersona(-3)
                collapseUx()
            }
            1 -> {
                refreshFilterItems()
                selectPersona(-4)
                collapseUx()
            }
            // the third filter item opens the full persona list
            2 -> expandPanel()
        }
    }

    private fun onRefreshRequested(): Unit {
        // Pull-to-refresh logs the event and asks the view model to reload the source.
        AppEvents.JotEvents.logFolioRefreshedManually()
        viewModel.refreshSource()
    }

    private fun onFailedRetry(view: View?) {
        // With no jots yet, the retry goes through loadMoreIfNeeded; with jots already present, it
        // reloads the whole source.
        if ( viewModel.jots.value == null || viewModel.jots.value!!.isEmpty() )
            viewModel.loadMoreIfNeeded()
        else
            viewModel.refreshSource()
    }

    private fun onCreateJot(v: View?) {
        // Skipped while detached. The composer is started from the activity with request code 112,
        // the code that onActivityResult checks.
        val context = context ?: return
        requireActivity().startActivityForResult(NewJotComposeActivity.createIntent(context), 112)
    }

    private fun onDummyClick(v: View?) {
        // dummyView acts as a tap-out area: it is hidden, and an open filter is collapsed.
        requireView().findViewById<View>(R.id.dummyView).visibility = View.GONE

        if (isExpanded)
            collapseUx()
    }

    private fun collapseUx() {
        // collapsePanel only starts the animation, so the check below runs before the animation's
        // end callback reads selectedPersonaId.
        collapsePanel()
        // if the current one is special, force reset to ALL (shouldn't ever happen)
        if (selectedPersonaId == -1
                || selectedPersonaId == 0) {
            Log.e(TAG, "unexpected none/base persona in doCollapseUX")
            selectedPersonaId = -3
        }
    }

    private fun expandUx() {
        expandFilter()
    }

    private fun showEmptyState() {
        // Restores the status bar, then shows the icon with the empty-folio message; the text
        // container's visibility is left unchanged.
        restoreStatusBar()
        requireView().findViewById<HImageView>(R.id.empty_content_icon).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.empty_content_view).setText(R.string.folio_empty_message)
    }

    private fun showEmptyViews() {
        // For both views, visibility is set only when it differs.
        with(requireView().findViewById<FrameLayout>(R.id.empty_content_text_view)) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }

        with(requireView().findViewById<HImageView>(R.id.empty_content_icon)) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }
    }

    private fun hideEmptyViews() {
        // Returns early when both views already have the hidden states set below.
        if (requireView().findViewById<HImageView>(R.id.empty_content_icon).visibility == View.INVISIBLE &&
                requireView().findViewById<FrameLayout>(R.id.empty_content_text_view).visibility == View.GONE) {
            return
        }

        requireView().findViewById<HImageView>(R.id.empty_content_icon).visibility = View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.empty_content_text_view).visibility = View.GONE
    }

    private fun showConnectionError(): Unit = requireView().run {
        // The status bar color is applied only when no network is available; the swipe spinner is
        // stopped either way.
        if (!CommonHelpers.isNetworkAvailable()) {
            applyStatusBarColor()
        }

        findViewById<HSwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        val header = getString(R.string.generic_connection_issue_empty_state_header)
        val message = getString(R.string.generic_connection_issue_empty_state_message)
        findViewById<HTextView>(R.id.empty_content_view).text = "${header}\n\n${message}"

        // The empty views appear only when a jots list exists, is empty and nothing is loading. A
        // null list compares as not 0, so the views are hidden.
        if (viewModel.jots.value?.size == 0 && !viewModel.isLoadingState()) {
            showEmptyViews()
        } else {
            hideEmptyViews()
        }
    }

    private fun loadPersonaIds() {
        // Stores the view model's persona list for showPersonaList.
        personaIds = viewModel.getPersonaList()
    }

    private fun refreshFilterItems() {
        // Does the same as rebuildFilterItems.
        rebuildFilterItems()
    }

    private fun rebuildFilterItems() {
        // Shows the three-row container and hides the persona list.
        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).visibility = View.VISIBLE
        requireView().findViewById<HeaderRecyclerView>(R.id.populated_personas).visibility = View.GONE

        // Cleared first so that each call leaves exactly three rows.
        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).removeAllViews()

        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).addView(
                PersonaFilterItemView(requireContext()).apply {
            // Rows get data 0, 1 and 2 in that order, and all of them share personaSelectListener.
            setViewData(0)
            ViewClickUtils.setOnThrottledClickListener(this, personaSelectListener)
        })

        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).addView(
                PersonaFilterItemView(requireContext()).apply {
            setViewData(1)
            ViewClickUtils.setOnThrottledClickListener(this, personaSelectListener)
        })

        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).addView(
                PersonaFilterItemView(requireContext()).apply {
            setViewData(2)
            ViewClickUtils.setOnThrottledClickListener(this, personaSelectListener)
        })

        // While the filter is open, the header takes its expanded look; while closed, it shows the
        // chosen row type and persona.
        if (isExpanded)
            requireView().findViewById<PersonaFilterParentItem>(R.id.personaFilterHeader).setExpandedViewData(false)
        else
            requireView().findViewById<PersonaFilterParentItem>(R.id.personaFilterHeader).bind(selectedItemType, selectedPersonaId)

        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).invalidate()
    }

    private fun showPersonaList() {
        requireView().findViewById<HLinearLayout>(R.id.filter_items_container).visibility = View.GONE
        requireView().findViewById<HeaderRecyclerView>(R.id.populated_personas).visibility = View.VISIBLE

        // Works on a copy so that personaIds keeps its entries. On this list, remove takes an
        // element, so the first 0, -4 and -3 are dropped and are not listed.
        val populatedIds = ArrayList(personaIds!!)
        populatedIds.remove(0)
        populatedIds.remove(-4)
        populatedIds.remove(-3)

        // Collects the personas returned by the current Realm's query, built from the user's
        // gender and mature and adult settings, that are not already in populatedIds, in query
        // order.
        val justJoinedIds = UserDataManager.getInstance().run {
            ArrayList<Int>().apply {
                RealmQueries.createForCurrentRealm()
                    .buildPersonaQuery(gender, isAllowMatureContent, isAllowAdultContent)
                    .forEach { nonMatchingPersona ->
                        if (!populatedIds.contains(nonMatchingPersona.getPersonaId())) add(nonMatchingPersona.getPersonaId())
                    }
            }
        }

        // The adapter gets both lists and the current persona, and reports picks back through
        // onPersonaSelected.
        UserPersonaAdapter(populatedIds, justJoinedIds, selectedPersonaId, requireContext()).run {
            setOnPersonaSelectedListener(this@FolioFragment)
            requireView().findViewById<HeaderRecyclerView>(R.id.populated_personas).adapter = this
        }

        if (isExpanded)
            requireView().findViewById<PersonaFilterParentItem>(R.id.personaFilterHeader).setExpandedViewData(false)
        else
            requireView().findViewById<PersonaFilterParentItem>(R.id.personaFilterHeader).bind(selectedItemType, selectedPersonaId)

    }

    private fun onMilestoneChange() {
        // Reloads jots only when the adult content setting differs from the value seen in onCreate
        // or at the last change here.
        UserDataManager.getInstance().isAllowAdultContent.run {
            if (this != lastKnownState) {
                lastKnownState = this
                viewModel.refreshJots()
            }
        }
    }

    // ----  BaseMainScreen Overrides ----

    override fun onPersonaSelected(personaId: Int) {
        // A persona picked from the list is applied even when it is still the stored id.
        if (this.personaId != personaId) selectedPersonaId = -3
        // When the id differs from personaId, selectedPersonaId is reset to -3, so selectPersona's
        // inequality check passes for any id but -3. Example: personaId 5, selectedPersonaId 5,
        // pick 8 gives a reset to -3, then 8 is applied and stored. The filter then collapses.
        selectPersona(personaId)
        collapseUx()
    }

    override fun popBackStackIfPositive(count: Int): Boolean {
        // Finishes the whole activity whenever one is attached, whatever the count; the base
        // behavior runs only when the fragment is detached.
        return if (activity != null) {
            requireActivity().finish()
            true
        } else {
            super.popBackStackIfPositive(count)
        }
    }

    override fun onLifecycleReady() {
        super.onLifecycleReady()
        // Reloads persona ids before rebuilding the persona list from them.
        loadPersonaIds()
        showPersonaList()
    }

    // ---- Android Overrides ----

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) = when {
        // Reacts only to a successful result for request code 112 from onCreateJot; any other
        // result returns Unit.
        requestCode != 112 -> Unit
        resultCode != Activity.RESULT_OK -> Unit
        else -> {
            // Display milestones when the user creates a jot.
            val jotMilestone = UserDataManager.getInstance().jotCreateMilestone
            val activity = activity as BaseActivity?
            activity?.showMilestoneToast(jotMilestone)

            // Reloads and scrolls to the top only while the view exists.
            view?.run {
                viewModel.refreshSource()
                requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).scrollToPosition(0)
            }

            Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the adult content state so that the milestone callback refreshes only on an actual
        // change.
        lastKnownState = UserDataManager.getInstance().isAllowAdultContent

        // state
        personaId = if (savedInstanceState == null) 0 else savedInstanceState.getInt("current_persona_id")

        // The restored personaId, or 0 on a fresh start, is passed to the view model factory.
        viewModel = ViewModelProvider(this, FolioViewModel.Factory(personaId)).get(FolioViewModel::class.java)

        refreshRunnable = Runnable { doRefresh() }
        handler = Handler(Looper.getMainLooper())

        // create() always sets this argument; the default of true is used only when it is missing.
        showMilestone = requireArguments().getBoolean("show_milestone", true)

        if (showMilestone)
            UserDataManager.getInstance().sendPendingMilestones()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.folio_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        resetFilterState()
        // Applies full header expansion 10 ms later on the main looper rather than during resume
        // itself.
        handler?.postDelayed({ restoreAlphaDelayed() }, 10)
        requireView().findViewById<View>(R.id.dummyView).visibility = View.GONE
        refreshContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to recreate the view model with the same persona.
        outState.putInt("current_persona_id", personaId)
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.decorView.removeCallbacks(refreshRunnable)
    }

    override fun onDestroyView() {
        // Drops the pending delayed refresh and the milestone listener added in onViewCreated, so
        // neither reaches a destroyed view.
        refreshRunnable?.let { handler?.removeCallbacks(it) }
        UserDataManager.getInstance().removeListener(milestoneListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Persona ids are loaded before anything can open the persona list.
        loadPersonaIds()
        // add click listeners

        view.findViewById<View>(R.id.whole_folio_container).setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
        requireView().findViewById<View>(R.id.personaFilterHeader).apply {
            ViewClickUtils.setOnThrottledClickListener(this, toggleClickListener)
        }

        // magic buttons
        setupCreateButton()
        requireView().findViewById<HeaderRecyclerView>(R.id.populated_personas).apply {
            scrollBarFadeDuration = 0
            isScrollbarFadingEnabled = false
        }

        // layout defaults
        requireView().findViewById<HConstraintLayout>(R.id.my_jams_container).visibility = View.VISIBLE
        // Starts fully expanded, matching the visible header.
        expansionFraction = 1.0f
        requireView().findViewById<HShadowedImageView>(R.id.createButton).apply {
            addShadow()
        }

        setupRecyclerView()
        setupClickListeners()

        // folio content
        adapter = FolioAdapter(lifecycleTracker, requireContext()).apply {
            // The adapter's load-more callback asks the view model for more jots if needed.
            setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadMoreIfNeeded()
                }
            })
        }
        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).apply { setAdapter(this@FolioFragment.adapter) }

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.jots.observe(viewLifecycleOwner, this::onJotsChanged)
        viewModel.loadingStates.observe(viewLifecycleOwner, this::onLoadingStateChanged)

        // add scrolling listener to collapse the header while scrolling
        requireView().findViewById<HeaderRecyclerView>(R.id.content_list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Every scroll step updates the header fraction through onScrolled.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@FolioFragment.onScrolled(dy)
            }
        })

        // The delayed refresh is posted only when the host shows the account-created dialog, and
        // it runs 7000 ms later. The host must be a ParentActivity for the cast to succeed.
        val startDelay: Long = 7000
        refreshRunnable?.let { runnable ->
            if ((activity as ParentActivity).showAccountCreatedDialog) {
                handler?.postDelayed(runnable, startDelay)
            }
        }

        // Paired with removeListener in onDestroyView.
        UserDataManager.getInstance().addListener(milestoneListener)
    }

    override fun onHidden() {
        // Scrolls the list back to the top when the screen is hidden.
        view?.findViewById<HeaderRecyclerView>(R.id.content_list_view)?.run {
            scrollToPosition(0)
            scrollBy(0, -300)
        }
    }

    override fun markActive() {
        super.markActive()

        // Becoming the active screen closes the filter and hides the tap-out area.
        resetFilterState()
        requireView().findViewById<View>(R.id.dummyView).visibility = View.GONE
    }

    // ---- Classes ----

    class FadeInListener : AnimatorListenerAdapter()

    /**
     * Sets the view to INVISIBLE once its fade-out animation ends.
     */
    private class FadeOutListener(private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            view.visibility = View.INVISIBLE
        }
    }
}
