/*
 * Shows a user's joined communities in a two-column grid, optionally filtered to one persona,
 * under a header that slides away as the list scrolls. The user id and starting persona come from
 * the fragment arguments, and the user record is looked up once in onCreate. Each resume clears
 * the list and calls CommunitySync to refresh the user's communities; on success the
 * persona-specific list is fetched from the user record into the shared communities field, which
 * the adapter reads. Persona taps and the "all" icon both end in setPersonaFilter, which refetches
 * and retitles the header.
 */
package com.hello.hello.communities.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import kotlin.math.max
import kotlin.math.min
import android.widget.LinearLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView

class UserCommunitiesFragment : BaseFragment() {

    /**
     * Holds the value read from the arguments; with a null user id newInstance stores null, and
     * Bundle.getString returns the "" default in that case.
     */
    private var userId: String? = null
    /**
     * A value of 0 or below means no persona filter; fetchCommunitiesForPersona and
     * updateFilterTitle both treat it that way.
     */
    private var personaId: Int = 0

    /**
     * Header visibility from 0 (fully slid up) to 1 (fully shown), kept in that range by
     * setHeaderProgress and decremented by scroll distance in onListScrolled.
     */
    private var headerProgress: Float = 0f
    /**
     * Null until the first fetch; fetchCommunitiesForPersona replaces it with an empty list, then
     * with the query result, and the adapter reads it on every bind.
     */
    private var communities: ArrayList<RCommunity>? = null
    private var user: RUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            userId = getString("USER_ID_KEY", "")
            personaId = getInt("PERSONA_ID_KEY", 0)
            // Stays null if no user matches the key; fetchCommunitiesForPersona then only logs and
            // leaves the list empty.
            user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_user_communities_list_fragment, container, false)
    }

    /**
     * The list is cleared and the spinner shown before reloading, so every return to this screen
     * refetches from the sync call.
     */
    override fun onResume() {
        super.onResume()
        resetCommunities()
        loadCommunities()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter pads an odd-sized list with one hidden cell so the last row of this
        // two-column grid stays full.
        val layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personas_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_personas_list).addOnScrollListener(scrollListener)
        requireView().findViewById<HLoadingIndicator>(R.id.progress_view_personas_list).visibility = View.VISIBLE

        user?.personaIds?.let {
            requireView().findViewById<PersonasView>(R.id.filterPersonasView).setViewData(it)
        }

        // The "all communities" icon starts selected because no persona is selected in the filter
        // view yet; tapping it calls clearPersonaFilter.
        requireView().findViewById<PersonaIconView>(R.id.persona_icon_all_communities).setPersonaId(-3)
        requireView().findViewById<PersonaIconView>(R.id.persona_icon_all_communities).isSelected = true
        requireView().findViewById<PersonaIconView>(R.id.persona_icon_all_communities).setOnClickListener { clearPersonaFilter() }
        requireView().findViewById<PersonasView>(R.id.filterPersonasView).setOnPersonaClickListener(personaClickListener)
        updateFilterTitle(this.personaId)
    }

    /**
     * Receives the tapped persona's display index; the selection list is read, pruned, and written
     * back so at most one entry remains.
     */
    private val personaClickListener = PersonasView.OnPersonaClickListener { personaId, displayIndex ->
        // Single selection behavior: keep only the most recently tapped selection.
        val selected = requireView().findViewById<PersonasView>(R.id.filterPersonasView).selectedPersonas
        // Removes every entry except the tapped one, iterating a filtered copy so the list being
        // modified is not the one being looped over.
        selected.filter { it != displayIndex }.forEach {
            selected.remove(it)
        }
        // A remaining entry means the tap selected a persona, so the "all" icon is deselected and
        // the list is refetched for that entry.
        if (selected.isNotEmpty()) {
            setPersonaIconSelected(false)
            setPersonaFilter(selected.last()!!)
        } else {
            // An empty list means the tap deselected the current persona; putting it back keeps it
            // selected and skips a refetch.
            selected.add(displayIndex)
        }

        requireView().findViewById<PersonasView>(R.id.filterPersonasView).selectedPersonas = selected
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            onListScrolled(dy)
        }
    }

    /**
     * Requests the user's full community list; on success the adapter is attached before the
     * persona fetch fills the communities field, and the header is shown fully.
     */
    private fun loadCommunities() {
        CommunitySync.listAllUserCommunities(userId)
            .onSuccess {
                view?.findViewById<RecyclerView>(R.id.recycler_view_personas_list)?.adapter = communityAdapter
                fetchCommunitiesForPersona()
                headerProgress = 1f

                view?.findViewById<LinearLayout>(R.id.surface_personas_list_header)?.let {
                    it.visibility = View.VISIBLE
                    // After the header's next layout its measured height is known, so it is used
                    // as the list's top padding to start the first row below the header.
                    ViewClickUtils.runOnceGlobalLayout(it) {
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_personas_list).setPadding(
                            0,
                            requireView().findViewById<LinearLayout>(R.id.surface_personas_list_header).height,
                            0,
                            0
                        )
                    }
                }
            }
            .onFailure {
                // On failure the adapter is still attached so the grid binds whatever list the
                // previous fetch left, and the spinner is hidden.
                Log.e(TAG, "full listAllUserCommunities failed")
                view?.findViewById<HLoadingIndicator>(R.id.progress_view_personas_list)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.recycler_view_personas_list)?.adapter = communityAdapter
            }
    }

    /**
     * Clears any persona selection, marks the "all" icon selected, and passes 0 to
     * setPersonaFilter, which means no persona filter.
     */
    private fun clearPersonaFilter() {
        if (requireView().findViewById<PersonasView>(R.id.filterPersonasView).selectedPersonas.isNotEmpty()) {
            requireView().findViewById<PersonasView>(R.id.filterPersonasView).clearSelection()
        }
        setPersonaIconSelected(true)
        setPersonaFilter(0)
    }

    /**
     * Clamps progress and shifts the header up by the hidden fraction of its height; for a 200px
     * header at progress 0.75 the translation is -(0.25 × 200) = -50px.
     */
    private fun setHeaderProgress(progress: Float) {
        headerProgress = max(0f, min(1f, progress))

        view?.findViewById<LinearLayout>(R.id.surface_personas_list_header)?.let {
            if (progress == 0f) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                // Modify the y translation value of the view.
                val translationComplement = 1f - headerProgress
                it.translationY = -(translationComplement * requireView().findViewById<LinearLayout>(R.id.surface_personas_list_header).height)
            }
        }
    }

    /**
     * Resets the list, asks the user record for its communities under the current personaId, and
     * adapts the grid when the asynchronous result arrives.
     */
    private fun fetchCommunitiesForPersona() {
        communities = ArrayList<RCommunity>()
        if (user == null) {
            Log.e(TAG, "setViewData: user was null")
        } else {
            user?.run {
                // The callback replaces the communities field with the query result, which can be
                // null; the error argument is not read.
                listUserCommunitiesByPersona(this@UserCommunitiesFragment.personaId)!!.whenDone { communities, e ->
                    this@UserCommunitiesFragment.communities = communities
                    numCommunitiesJoined.let { numCommunitiesJoined ->
                        communities?.let {
                            // A count that differs from numCommunitiesJoined triggers a full
                            // reload, which queries again. This only happens without a persona
                            // filter and when more than one community is joined. A null result
                            // reloads unless none are joined.
                            if (this@UserCommunitiesFragment.personaId <= 0 && numCommunitiesJoined > 1 && numCommunitiesJoined != it.size) {
                                loadCommunities()
                            }
                            Log.e(TAG, "setViewData: communitiesForPersona result length: " + it.size)
                        } ?: run {
                            if (numCommunitiesJoined != 0) {
                                loadCommunities()
                            }
                            Log.e(TAG, "setViewData: communitiesForPersona result was null")
                        }
                    }
                    // Rebinds the grid with the callback's result, in addition to the rebind right
                    // after the request that shows the emptied list.
                    communityAdapter.notifyDataSetChanged()
                }
                communityAdapter.notifyDataSetChanged()
            }
        }
        // The spinner is hidden right after the query is requested, not inside the callback.
        view?.findViewById<HLoadingIndicator>(R.id.progress_view_personas_list)?.visibility = View.GONE
    }

    /**
     * Reads the fragment's communities field directly, so any code that replaces or clears that
     * field must call notifyDataSetChanged afterwards.
     */
    private val communityAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as CommunityCell
            if (communities != null && communities!!.size > 0) {
                // The padding slot is the index equal to the list size; with 3 communities
                // getItemCount returns 4 and position 3 is hidden instead of bound.
                if (communities?.size!!.rem(2) == 1 && position == communities?.size) {
                    cell.setCellHidden(true)
                } else {
                    cell.bindCommunity(communities!![position], ScreenDestination.PROFILE_OTHER, 0, 0)
                    // The community is looked up again by the id the cell was bound with; if no
                    // record is found, no click listener is set on this pass.
                    RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, cell.getCommunityId())?.let {
                        // Adult communities are blocked only when the current user's settings
                        // disallow adult content; the dialog can send them to those settings.
                        if (it.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                            cell.setOnClickListener {
                                showAdultNotAllowedDialog()
                            }
                        } else {
                            cell.setOnClickListener {
                                openCommunityFolio(cell)
                            }
                        }
                    }
                }
            } else {
                cell.visibility = View.GONE
            }
        }

        /**
         * A listener that opens the settings screen when tapped.
         */
        private val updateSettingsListener = DialogInterface.OnClickListener { dialogInterface, i ->
            context?.startActivity(SettingsActivity.createIntent(requireContext(), SettingsPage.PREFERENCES_CONTENT))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CommunityViewHolder(CommunityCell(activity))
        }

        // Logs the explore event with this profile list as its source before launching the
        // community screen for the cell's id.
        fun openCommunityFolio(communityCell: CommunityCell) {
            val intent = CommunityFolioActivity.LAUNCHER.createIntent(activity!!, communityCell.communityId)
            AppEvents.CommunityEvents.logCommunityExplore(communityCell.communityId, AppEvents.ScreenSource.PROFILE_ALL_COMMUNITIES)
            activity!!.startActivity(intent)
        }

        fun showAdultNotAllowedDialog() {
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                .setMessage(R.string.common_adult_not_allowed_dialog_text)
                .setPositiveButton(R.string.common_update_settings, updateSettingsListener)
                .setNegativeButton(R.string.common_cancel, null)
                .show()
        }

        // Rounds an odd count up to the next even number, e.g. 5 communities give 6 items, so
        // onBindViewHolder receives one index past the list's end.
        override fun getItemCount(): Int {
            return if (communities == null) {
                0
            } else {
                if (communities!!.size.rem(2) == 1) {
                    communities!!.size + 1
                } else {
                    communities!!.size
                }
            }
        }

        inner class CommunityViewHolder(itemView: CommunityCell) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Converts scroll distance to a fraction of the header height; scrolling down 50px under a
     * 200px header lowers progress by 0.25. A zero height leaves the progress unchanged.
     */
    private fun onListScrolled(dy: Int) {
        if (dy != 0) {
            var percentOffset = 0f
            if (requireView().findViewById<LinearLayout>(R.id.surface_personas_list_header).height != 0) {
                percentOffset = dy.toFloat() / requireView().findViewById<LinearLayout>(R.id.surface_personas_list_header).height
            }
            setHeaderProgress(headerProgress - percentOffset)
        } else { // no vertical movement: show the header fully when the list is at its top
            val layoutManager = requireView().findViewById<RecyclerView>(R.id.recycler_view_personas_list).layoutManager
            // The cast holds because GridLayoutManager extends LinearLayoutManager; a zero-dy
            // callback with the first item visible restores the full header.
            if ((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0)
                setHeaderProgress(1f)
        }
    }

    private fun setPersonaIconSelected(personaSelected: Boolean) {
        requireView().findViewById<PersonaIconView>(R.id.persona_icon_all_communities).isSelected = personaSelected
        requireView().findViewById<PersonaIconView>(R.id.persona_icon_all_communities).refreshIcon()
    }

    /**
     * Shows the "all" title for ids of 0 or below; otherwise formats the persona's name for the
     * current user's gender into the filter string.
     */
    private fun updateFilterTitle(personaId: Int) {
        if (personaId <= 0) {
            requireView().findViewById<HTextView>(R.id.text_view_filter).text = CommonHelpers.styleDelimitedText(
                getString(R.string.communities_filter_by_all),
                ThemeColor.TITLE_TEXT.getColor(context),
                1.05f
            )
        } else {
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
            // A persona id with no matching record yields a null name, which is passed into the
            // format string as is.
            val genderString = persona?.getName(UserDataManager.getInstance().gender)
            requireView().findViewById<HTextView>(R.id.text_view_filter).text = CommonHelpers.styleDelimitedText(
                getString(R.string.communities_filter_by, genderString),
                ThemeColor.TITLE_TEXT.getColor(context),
                1.05f
            )
        }
    }

    /**
     * Empties the existing list in place, so the adapter shows nothing until the next fetch, and
     * shows the spinner for the reload.
     */
    private fun resetCommunities() {
        communities?.clear()
        communityAdapter.notifyDataSetChanged()
        requireView().findViewById<HLoadingIndicator>(R.id.progress_view_personas_list).visibility = View.VISIBLE
    }

    /**
     * The id is stored before fetching because fetchCommunitiesForPersona reads the field, not a
     * parameter.
     */
    private fun setPersonaFilter(personaId: Int) {
        this.personaId = personaId
        fetchCommunitiesForPersona()
        updateFilterTitle(personaId)
    }

    companion object {

        private val TAG = UserCommunitiesFragment::class.java.simpleName

        /**
         * Stores both values under the keys onCreate reads; a persona id of 0 opens the list
         * unfiltered.
         */
        @JvmStatic
        fun newInstance(userId: String?, personaId: Int): UserCommunitiesFragment {
            val args = Bundle()
            args.putInt("PERSONA_ID_KEY", personaId)
            args.putString("USER_ID_KEY", userId)
            val fragment = UserCommunitiesFragment()
            fragment.arguments = args

            return fragment
        }
    }

}
