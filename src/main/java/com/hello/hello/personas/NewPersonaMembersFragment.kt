/*
 * Shows a persona's members as a paged list backed by NewPersonaMembersViewModel, with a
 * long-press report dialog and a search action. onCreate reads the persona id from the arguments,
 * loads the persona from Realm and passes the id to the view model. onViewCreated adds a
 * RefreshFooterLayout as a header of the recycler view and starts observing members and load
 * state. The adapter is built lazily on the first member update. Each load-state event is acted on
 * once: it toggles the footer spinner for load-more, or removes the footer once no more pages
 * remain.
 */
package com.hello.hello.personas

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.communities.views.NewMemberCell
import com.hello.hello.enums.MemberRole
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class NewPersonaMembersFragment : BaseFragment() {
    /**
     * Assigned in onCreate, so the long-press and refresh handlers rely on onCreate having run.
     */
    private lateinit var viewModel: NewPersonaMembersViewModel
    /*Row used when we need to show a loading progress or an error to refresh*/
    private var refreshLayout: RefreshFooterLayout? = null
    /**
     * Loaded once in onCreate and may be null when no persona matches the id; colouring and the
     * title are then skipped.
     */
    private var persona: RPersona? = null
    private var actionBar: ActionBarTitleView? = null
    /**
     * Null until the first members emission. onViewCreated resets it so that a recreated view gets
     * a new adapter attached.
     */
    private var adapter: BaseListAdapter<String>? = null
    /**
     * The position is resolved through the view model's loaded list. Both paths return false.
     */
    private val itemLongClickListener = HeaderRecyclerView.OnItemLongClickListener { _, _, position, _ ->
        val member = viewModel.getMember(position)

        // A position with no loaded member, such as the footer row, opens no dialog.
        if (member == null) {
            return@OnItemLongClickListener false
        }

        OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                .setItems(R.array.dialog_community_members_other_report) { _, which -> onReportSelected(member, which) }
                .show()

        return@OnItemLongClickListener false
    }

    private fun onReportSelected(member: String, which: Int) {
        // The member string is passed as the id to report. Because it is started through the
        // activity, the result goes to the host activity's onActivityResult and not to this
        // fragment's.
        val intent = ReportActivity.create(requireActivity(), member, ReportActivity.ContentType.COMMUNITY_MEMBER)
        requireActivity().startActivityForResult(intent, 106)
    }

    private fun scrollToTop(v: View?) {
        // Click handler for the action-bar title. The !! throws if it runs while the fragment has
        // no view.
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)!!.scrollToPosition(0)
    }

    /**
     * Retry from the failure footer. With nothing loaded yet it restarts from the first page;
     * otherwise it asks for the next page.
     */
    private fun onRefreshClick(v: View?) {
        val members = viewModel.members.value

        if (members == null || members.isEmpty()) {
            viewModel.refresh()
        } else {
            viewModel.loadMore()
        }
    }

    private fun setupAdapter() {
        adapter = object : BaseListAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
                // Every row uses the same cell, whatever the view type.
                val cell = NewMemberCell(requireContext(), memberType = MemberRole.PERSONAS_MEMBER)
                return object : RecyclerView.ViewHolder(cell) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val cell = holder.itemView as NewMemberCell

                val item = getItemAt(position)
                // A null item leaves the recycled cell with whatever it showed before.
                val member = item ?: return

                // Uses the persona loaded in onCreate, which may be null.
                cell.bindPersona(member, false, persona)
            }

            // Items are plain member strings, so string equality stands for content equality.
            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }.also { adapter ->
            adapter.setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    // Posting defers the request out of the adapter callback to a later pass of
                    // the main loop.
                    view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)!!.post { viewModel.loadMore() }
                }
            })
        }

        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)!!.adapter = adapter
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)!!.setOnItemLongClickListener(itemLongClickListener)
    }

    private fun applyPersonaColor() {
        // Needs refreshLayout to exist already, which is why onViewCreated calls this after
        // building the footer.
        persona?.apply {
            val color = color
            refreshLayout?.refreshingView?.apply {
                setSpinnerColor(color)
                setIconColor(color)
                setTextColor(color)
            }
            refreshLayout?.failedToRefreshView?.apply {
                setTextColor(color)
            }
        }
    }

    private fun observeViewModel() {
        // Scoped to the view lifecycle, so the observers stop when the view is destroyed and are
        // added again for a new view.
        viewModel.members.observe(viewLifecycleOwner) {
            onMembersChanged(it)
        }
        viewModel.loadState.observe(viewLifecycleOwner) {
            onLoadStateChanged(it)
        }
    }

    private fun onMembersChanged(members: List<String>) {
        if (adapter == null) {
            setupAdapter()
        }
        adapter?.updateData(members)
    }

    private fun onLoadStateChanged(r: ConsumableValue<LoadingState>) {
        // Only a value returned by consume() is handled. LOAD_MORE with isLoading true shows the
        // spinner, and false hides it. Any other type with hasMore false removes the footer. An
        // initial load with hasMore true leaves the footer as it is.
        r.consume()?.also {
            if (it.loadType === LoadType.LOAD_MORE) {
                refreshLayout?.let { r->
                    r.setRefreshing(it.isLoading)
                }
            } else if (!it.hasMore) {
                refreshLayout?.let { r->
                    view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.removeHeader(r)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Declared before super.onCreate so that the host builds this fragment's search menu.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        val args = arguments

        // The -1 applies only when there are no arguments at all. If the key is missing from a
        // present Bundle, getInt gives 0.
        val personaId = args?.getInt("persona_id") ?: -1
        persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)

        // Runs on every onCreate, so each recreation builds a new list in the view model and
        // starts a new first load.
        viewModel = ViewModelProvider(this).get(NewPersonaMembersViewModel::class.java).apply {
            setPersonaId(personaId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.new_persona_members_fragment, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only the search item is shown, with nothing left over from earlier
        // menus.
        menu.clear()
        inflater.inflate(R.menu.search, menu)
        val searchBtn = menu.findItem(R.id.searchButton)
        searchBtn?.apply {
            isEnabled = true
            // Forces the icon fully opaque and tints it with the title text colour.
            icon.alpha = 255
            icon.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem)= when (item.itemId) {
        android.R.id.home -> {
            hostActivity?.onBackPressed()
            true
        }
        R.id.searchButton -> {
            // Passes the id the view model holds, which is the one set in onCreate.
            startActivity(PersonaMembersSearchActivity.newIntent(context, viewModel.personaId))
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaches the action bar's click listener while the fragment is paused.
        actionBar?.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()

        // The action bar is attached again on each resume, and the blank title stays if the
        // persona is null.
        actionBar = ActionBarTitleView.attachWithElevation(this)?.apply {
            setTitle("")
        }
        // The displayed name depends on the current user's gender.
        persona?.let { persona ->
            actionBar?.setTitle(persona.getName(UserDataManager.getInstance().gender))
        }
        actionBar?.findViewById<View>(R.id.actionBarTitle)?.setOnClickListener(
                this@NewPersonaMembersFragment::scrollToTop
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new footer is made for each view. Tapping its failure view calls onRefreshClick.
        refreshLayout = RefreshFooterLayout(requireActivity()).apply {
            failedToRefreshView?.setOnClickListener(
                    this@NewPersonaMembersFragment::onRefreshClick
            )
            // The fragment's view is already available here because onViewCreated received it.
            this@NewPersonaMembersFragment.view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)!!.addHeader(this)
            visibility = View.VISIBLE
        }

        // LiveData redelivers its current value to the new observers, so a new adapter is built
        // and attached to this view's recycler.
        adapter = null
        observeViewModel()
        // Must come after refreshLayout is assigned above.
        applyPersonaColor()
    }

    companion object {
        private val TAG = NewPersonaMembersFragment::class.java.simpleName

        /**
         * Stores the id under the same key that onCreate reads.
         */
        fun newInstance(personaId: Int) = NewPersonaMembersFragment().apply {
            arguments = Bundle().apply {
                putInt("persona_id", personaId)
            }
        }
    }
}
