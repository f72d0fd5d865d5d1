/*
 * Shows one persona's jots in a scrolling list whose action bar, status bar and indicators take
 * the persona's color. onCreate reads the persona id, looks the persona up locally, and subscribes
 * to the view model's jot list and loading states. The view is built in onViewCreated. Jot
 * emissions lazily create the adapter, and loading states toggle the load-more indicator and the
 * post footer. allLoaded and jotAdapter outlive the view, so a recreated view gets them back.
 * onResume and onPause pair a persona change listener, and activity results either rebind the
 * header, scroll to new jots, or close the screen.
 */
package com.hello.hello.personas

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.FolioFooterView
import com.hello.hello.folio.jot.NewFolioCell
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HShadowedImageView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class PersonaFolioFragment : BaseFragment() {
    /**
     * Holds a plain instance from init until onCreate swaps in the fragment-scoped one from
     * ViewModelProvider, so listeners that read it at click time get the scoped one.
     */
    private lateinit var viewModel: PersonaJotsViewModel
    /**
     * Stays null when no persona matches the id; every use goes through a null check, so a missing
     * persona leaves the header, title, cells and fab setup unbound.
     */
    private var persona: RPersona? = null

    private var headerView: PersonaAboutView? = null
    private var footerView: FolioFooterView? = null
    private var jotAdapter: BaseListAdapter<RJot>? = null
    private var loadMoreFooter: HLoadingIndicator? = null
    // True once loading has reported no more pages, so a recreated view can attach the footer.
    private var allLoaded = false
    /**
     * Snapshot of the adult-content setting as of the last bind; onResume compares it to the
     * current value to decide whether to rebind.
     */
    private var wasAdult = false

    /**
     * Opens the composer with empty text for this persona; request code 112 is matched in
     * onActivityResult.
     */
    private val onCreateJotClick = View.OnClickListener {
        activity?.apply {
            startActivityForResult(NewJotComposeActivity.createIntent(this, "", viewModel.getPersonaId()),
                    112)
        }
    }

    private val onDeleteSuccess = Promise.SuccessListener<Void> {
        CommonHelpers.showToastRes(context, R.string.toast_jot_delete_success, Toast.LENGTH_SHORT)
    }

    private val onDeleteFault = Promise.ErrorListener { error -> Log.e(TAG, "Error deleting jot: $error") }

    /**
     * Runs after the options dialog deactivates the persona. It only acts once the adapter exists,
     * and it redraws both the cells and the header so they pick up the changed persona state.
     */
    private val onPersonaRemoved = Promise.SuccessListener<Void> {
        jotAdapter?.apply {
            SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA)
            persona?.let { persona ->
                AppEvents.PersonaEvents.logPersonaRemoved(viewModel.getPersonaId(), persona.title)
            }
            notifyDataSetChanged()
            headerView?.setViewData(persona)
        }
    }

    init {
        viewModel = PersonaJotsViewModel()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the menu is built so that onCreateOptionsMenu is called for this
        // fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // Falls back to -1 only when there are no arguments; a bundle without the key yields 0
        // from getInt.
        val personaId = arguments?.getInt("persona_id") ?: -1

        // Look up the persona synchronously for the header display.
        persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)

        // The id is set before observeViewModel so that the observed data belongs to this persona.
        viewModel = ViewModelProvider(this).get(PersonaJotsViewModel::class.java).apply {
            setPersonaId(personaId)
        }
        // Observers use the fragment as lifecycle owner, so they span view recreation. That is why
        // onViewCreated reattaches jotAdapter and restores the footer from allLoaded.
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the list color highlights
        val listColor = persona?.color ?: ThemeColor.PRIMARY.getColor(context)
        // When persona is null, the theme's primary color is used here and for every other colored
        // element below.
        view.findViewById<HLoadingIndicator>(R.id.loadingIndicator).setAllColors(listColor)
        val actionBarView = ActionBarTitleView.attachWithOptions(this,
                ThemeColor.TITLE_TEXT.getColor(context), listColor)?.apply {
            setLargePadding()
            setTitle("")
            isClickable = true
        }

        actionBarView?.setOnTouchListener(ScrollResetTouchListener(view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)))

        // Color the status bar to match the persona color
        activity?.window?.apply {
            // The status bar color only applies when the translucent flag is cleared and the
            // window draws system bar backgrounds.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = listColor
        }

        // The header view is added to the list at position 0
        headerView = PersonaAboutView(requireContext()).also {
            view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).addFooterAt(0, it)
        }

        persona?.let { persona ->
            actionBarView?.apply {
                // The title is the persona's name as chosen by the current user's gender.
                setTitle(persona.getName(UserDataManager.getInstance().gender))
            }

            headerView?.setViewData(persona)
        }

        // Shown while a LOAD_MORE page is in flight. It is hidden once loading reports no more
        // pages, or when adult content is blocked.
        loadMoreFooter = HLoadingIndicator(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            setIconDrawableId(R.drawable.vector_jot_filled)
            setAllColors(listColor)
            setText(resources.getString(R.string.common_loading_jots))
            view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)?.addHeader(this)
        }

        // A new footer is made per view, but it is added to the list only when allLoaded is true
        // or a later loading state reports no more pages.
        footerView = FolioFooterView(requireActivity())
        // A recreated view gets the surviving adapter and, after the last page, the post footer.
        jotAdapter?.let { view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).adapter = it }
        if (allLoaded) {
            loadMoreFooter?.visibility = View.GONE
            view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).addHeader(footerView!!)
        }
        wasAdult = UserDataManager.getInstance().isAllowAdultContent

        // Set up floating action button
        ViewClickUtils.setOnThrottledClickListener(view.findViewById(R.id.createJotButton), onCreateJotClick)

        // Must follow footerView creation, because bindPersonaHeader configures the footer.
        bindPersonaHeader()
    }

    private fun observeViewModel() {
        // The first emission creates the adapter, which reads view!!, so it relies on a view
        // existing by then; later emissions only replace the data.
        viewModel.getJots().observe(this) { jots ->
            jotAdapter ?: setUpJotList()
            jotAdapter?.updateData(jots)
        }

        viewModel.loadingStates.observe(this) { loadingState ->
            loadingState.consume()?.let { state ->
                when {
                    // A LOAD_MORE state only shows the indicator. Any other load type adds or
                    // removes the footer: for example, hasMore=false sets allLoaded, hides the
                    // indicator and adds the footer, and a later state with hasMore=true removes
                    // it again.
                    state.loadType == LoadType.LOAD_MORE -> loadMoreFooter?.visibility = View.VISIBLE
                    else -> footerView?.let { footer ->
                        when {
                            state.hasMore -> {
                                allLoaded = false
                                view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).removeHeader(footer)
                            }
                            else -> {
                                allLoaded = true
                                loadMoreFooter?.visibility = View.GONE
                                view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).addHeader(footer)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set up the list adapter, with empty data. The adapter will be updated with the view model data as it loads.
     */
    @Suppress("DEPRECATION")
    private fun setUpJotList() {
        jotAdapter = object : BaseListAdapter<RJot>() {
            // Items count as having the same contents whenever their ids match, so adult-setting
            // changes refresh the cells through notifyDataSetChanged instead.
            override fun areContentsTheSame(oldItem: RJot, newItem: RJot): Boolean = oldItem.jotId == newItem.jotId

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Each cell reports deletes through the fragment's listeners: a toast on success,
                // a log line on failure.
                return object : RecyclerView.ViewHolder((NewFolioCell(requireActivity()).apply {
                    setDeleteCallbacks(onDeleteSuccess, onDeleteFault)
                })) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Cells bind only when persona exists, drawing with its foreground and background
                // colors.
                persona?.let { persona ->
                    (holder.itemView as NewFolioCell).bindJot(getItemAt(position), false,
                            ScreenDestination.PERSONA_FOLIO, lifecycleTracker,
                            persona.color, persona.backColor)
                }
            }
        }.apply {
            // Paging is delegated to the view model, which decides whether another page is needed.
            setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadMoreIfNeeded()
                }
            })
        }

        // The adapter is attached here the first time; recreated views reattach it in
        // onViewCreated.
        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).adapter = jotAdapter
    }

    private fun bindPersonaHeader() {
        // Set up floating action button
        persona?.let { persona ->
            val isFemale = UserDataManager.getInstance().gender == Gender.FEMALE
            val isMale = UserDataManager.getInstance().gender == Gender.MALE

            // Hide the fab on persona 45 for female users and on persona 53 for male users
            if ((isFemale && persona.personaId == 45) || (isMale && persona.personaId == 53)) {
                view?.findViewById<View>(R.id.createJotButton)?.visibility = View.GONE
            } else {
                view?.findViewById<View>(R.id.createJotButton)?.visibility = View.VISIBLE
            }

            view?.findViewById<HShadowedImageView>(R.id.createJotButton)?.setImageDrawable(
                    CommonHelpers.createTwoLayerIcon(R.drawable.vector_new_create_jot_button_background,
                            resources.getColor(R.color.composeButton), R.drawable.vector_new_create_jot_button,
                            ThemeColor.TITLE_TEXT.getColor(context)
                    )
            )
            view?.findViewById<HShadowedImageView>(R.id.createJotButton)?.addShadow()

            // The footer always gets posting enabled and the persona id. For an adult persona when
            // the user disallows adult content, it switches to its alternate view and the
            // load-more indicator is hidden.
            footerView?.apply {
                this.setCanPost(true)
                this.setPersonaId(persona.personaId)
                if (persona.isAdult() && !UserDataManager.getInstance().isAllowAdultContent) {
                    this.setFooterView(true)
                    loadMoreFooter?.visibility = View.GONE
                } else {
                    this.setFooterView(false)
                }
            }
        }

        // Hide the loading overlay after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            // The overlay is hidden 50 ms after binding, on the main thread.
            view!!.findViewById<HFrameLayout>(R.id.loadingFrame).visibility = View.GONE
        }, 50)
    }

    override fun onResume() {
        super.onResume()

        AppEvents.NavigationEvents.logNavigateToWithContent(
                AppEvents.NavigationEvents.NavigationTarget.PersonaFolio, viewModel.getPersonaId().toString())

        // Set up real-time updates for the persona
        persona?.addChangeListener<RPersona> { _ ->
            headerView?.setViewData(persona)
        }

        // The setting may change on another screen; when it does, the header, fab and footer, and
        // all cells are rebound, and the new value is stored so this runs once per change.
        if (wasAdult != UserDataManager.getInstance().isAllowAdultContent) {
            wasAdult = UserDataManager.getInstance().isAllowAdultContent
            headerView?.setViewData(persona)
            bindPersonaHeader()
            jotAdapter?.notifyDataSetChanged()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps the options item from being added again.
        menu.clear()
        inflater.inflate(R.menu.options, menu)
        menu.findItem(R.id.optionsButton)?.apply {
            isEnabled = true
            // Forces the icon to full opacity and tints it with the title text color.
            icon!!.alpha = 255
            icon!!.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
        }
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.apply {
                    // The home button behaves like the back button.
                    onBackPressed()
                }
                true
            }
            R.id.optionsButton -> {
                // Show options menu
                OptionsMenuDialog.newInstanceWithIntId(ScreenDestination.PERSONA_FOLIO, EntityType.PERSONA,
                        resources.getString(R.string.persona_options), viewModel.getPersonaId())
                        ?.apply {
                            // Deactivating the persona from the dialog reaches onPersonaRemoved;
                            // the dialog tag is suffixed with this class's TAG.
                            setDeactivateCallback(onPersonaRemoved)
                            show(childFragmentManager, "OptionsMenuDialog+$TAG")
                        }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_persona_folio_fragment, container, false)
    }

    override fun onPause() {
        // Clear out listeners
        persona?.removeAllChangeListeners()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 112 matches the composer launch in onCreateJotClick; after a success, the milestone
        // toast is shown and the list scrolls to position 1, the first row after the one at index
        // 0.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            val milestoneInfo = UserDataManager.getInstance().getJotCreateMilestone()
            (activity as BaseActivity?)?.showMilestoneToast(milestoneInfo)
            view?.let { it.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).scrollToPosition(1) }
        }

        // For request 108, result code 7000 closes the hosting activity; any other result rebinds
        // the header, fab and footer.
        if (requestCode == 108) {
            if (resultCode == 7000) {
                requireActivity().finish()
            } else {
                headerView?.setViewData(persona)
                bindPersonaHeader()
            }
        }
        // super runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        headerView?.resetCommunityCells()
        // The header and footers are detached before the view goes, because onViewCreated adds
        // them again to the next view.
        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).clearFooters()

        super.onDestroyView()
    }

    companion object {
        private val TAG = PersonaFolioFragment::class.java.simpleName

        /**
         * Stores the id under the key that onCreate reads.
         */
        fun create(personaId: Int) = PersonaFolioFragment().apply {
            arguments = Bundle().apply {
                putInt("persona_id", personaId)
            }
        }
    }

}
