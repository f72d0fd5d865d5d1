/*
 * Shows one list of connection suggestions, either the suggested set (declined-suggestions query)
 * or the received set (accepted-suggestions query), chosen by the isSuggested argument.
 * onViewCreated builds a SuggestionsAdapter over a RealmList that updateRealmResults refills from
 * RealmQueries, then registers a change listener on the matching live results so each database
 * change reloads the list, updates the header and parent tabs, and lets updateView switch between
 * the list group and an empty-state group. Tapping an item opens a NewPotentialFlipLayout in a
 * dialog; dismissing one ignores that suggestion through UserSyncService. The parent fragment must
 * be a NewPotentialsFragment.
 */
package com.hello.hello.potentials

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers.styleDelimitedText
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.pager.SuggestionsAdapter
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.PotentialsCountView
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import app.builders.OptionsDialogBuilder
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults

class PotentialsListFragment : BaseFragment() {
    /**
     * Each view accessor looks its view up on every access through requireView, so it throws if
     * used before onCreateView or after onDestroyView.
     */
    private val tvTitle: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.tvTitle)
    private val tvSubTitle: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.tvSubTitle)
    private val headerRecyclerView: com.hello.hello.helpers.views.HeaderRecyclerView get() = requireView().findViewById(R.id.headerRecyclerView)
    private val groupEmpty: androidx.constraintlayout.widget.Group get() = requireView().findViewById(R.id.groupEmpty)
    private val groupStuff: androidx.constraintlayout.widget.Group get() = requireView().findViewById(R.id.groupStuff)

    /**
     * The list handed to the adapter; updateRealmResults clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private val results = RealmList<RConnectionSuggestion>()
    
    /**
     * Live query results held so the change listener can be attached and later removed; only the
     * one matching isSuggested is set.
     */
    private var receivedResults: RealmResults<RConnectionSuggestion>? = null
    private var suggestedResults: RealmResults<RConnectionSuggestion>? = null
    private var adapter: SuggestionsAdapter? = null

    /**
     * False until onCreate reads the arguments, where a missing key yields true.
     */
    private var isSuggested: Boolean = false
    
    private var selectedUserId: String? = null

    private var headerView: PotentialsCountView? = null

    /**
     * Flip layout shown in the current dialog; onActivityResult passes a returned expression to
     * it.
     */
    var expressionDialog: NewPotentialFlipLayout? = null
    
    private var progressDialog: AlertDialog? = null
    



    private fun hasResults(): Boolean {
        return results.size > 0
    }

    /**
     * Runs on each change of the registered query: reloads results first, then refreshes
     * visibility from the new size.
     */
    private val changeListener = RealmChangeListener<RealmResults<RConnectionSuggestion>> {
        updateRealmResults()
        updateView()
    }

    /**
     * Handles a dismissed item by position. Throws if adapter is null (!!); does nothing when the
     * adapter is empty or the position is past the end. Icebreakers are logged as "incoming",
     * others as "suggested". updateView does not reload results; it only reflects their current
     * contents.
     */
    private fun onPotentialSelected(position: Int) {
        val itemCount = adapter?.itemCount!!
        if (itemCount < 1) return

        if (results.size > position) {
            val suggestedFriend = results[position]

            if (suggestedFriend != null) {
                val userId = suggestedFriend.userId
                val isIcebreaker = suggestedFriend.isIcebreaker
                AppEvents.PotentialsEvents.logPotentialsDismiss(if (isIcebreaker) "incoming" else "suggested")
                UserSyncService.ignoreConnectionSuggestion(userId)
            }

            updateView()
        }
    }


    /**
     * Order matters: results is refilled before the header, parent tabs and adapter are told, so
     * each sees the new size. The cast requires the parent to be a NewPotentialsFragment.
     */
    private fun updateRealmResults() {
        Log.e(TAG, "in updateRealmResults")
        results.clear()
        if (isSuggested) {
            // The suggested tab lists declined suggestions and the received tab lists accepted
            // ones.
            results.addAll(RealmQueries.toRealmList(RealmQueries.createForCurrentRealm().findDeclinedConnectionSuggestions()))
        } else {
            results.addAll(RealmQueries.toRealmList(RealmQueries.createForCurrentRealm().findAcceptedConnectionSuggestions()))
        }
        
        headerView?.bindHeader(isSuggested, results.size)
        (parentFragment as NewPotentialsFragment).resetTabs()
        adapter?.notifyDataSetChanged()
    }

    /**
     * With any result the list group shows and the empty group hides; with none, the empty group
     * shows with text chosen by tab and, for the suggested tab, by user level.
     */
    private fun updateView() {
        if (hasResults()) {
            Log.e(TAG, "in updateView with results")
            groupEmpty.visibility = View.GONE
            groupStuff?.visibility = View.VISIBLE
        } else {
            Log.e(TAG, "in updateView no results")
            groupEmpty.visibility = View.VISIBLE
            groupStuff?.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            if (isSuggested) {
                //Set message for suggested screen

                val levelThreshold = UserDataManager.getInstance().level

                //Users at level 4 or above see a custom message
                if (levelThreshold >= 4) {
                    // At level 4 or higher the title and a styled second message are set; at level
                    // 3, for example, only the subtitle changes and the title keeps its earlier
                    // text.
                    tvTitle.setText(R.string.potentials_no_suggested_connections)

                    //Style the delimited part of the message
                    val suggestedLevelStringBuilder = styleDelimitedText(resources.getString(
                        R.string.potentials_no_suggested_message_two),
                        textColor = ThemeColor.VIEW_TEXT.getColor(context))

                    //Adding text to text view
                    tvSubTitle?.text = suggestedLevelStringBuilder
                } else {
                    //Under the level for suggestions.
                    tvSubTitle?.setText(
                        R.string.potentials_no_suggested_under_level_users_message)
                }
            } else {
                //Default text for received greetings
                val stringBuilder = styleDelimitedText(resources.getString(R.string.potentials_no_greetings_message),
                    textColor = ThemeColor.VIEW_TEXT.getColor(context))

                //Setting values to texts
                tvTitle?.text = stringBuilder
                tvSubTitle.setText(R.string.potentials_no_greetings)
            }
        }

    }

    /**
     * Request code 21 with RESULT_OK delivers an expression id under RETURN_EXPRESSION_KEY; other
     * codes and results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // A returned expression is shown in the open dialog
            21 -> if (resultCode == Activity.RESULT_OK) {
                val currentGender = UserDataManager.getInstance().gender
                // MALE maps to FEMALE, and every other gender, FEMALE included, maps to MALE.
                val inverseGender = if (currentGender == Gender.MALE) Gender.FEMALE else Gender.MALE

                val key = RealmQueries.createForCurrentRealm().findExpression(data?.getStringExtra(RETURN_EXPRESSION_KEY), currentGender, inverseGender)
                // A null key, when no expression matches or the intent had no extra, leaves the
                // dialog unchanged.
                if (key != null) {
                    expressionDialog?.setExpression(key)
                }
            }
        }
    }

    /**
     * The suggested flag defaults to true when missing; a saved instance state replaces
     * selectedUserId with what that bundle holds under the same key, null if absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            selectedUserId = args.getString(SELECTED_USER_ID_ARG, null)
            isSuggested = args.getBoolean(IS_SUGGESTED_SCREEN_ARG, true)
        }
        
        // Built once per fragment instance when a context exists; it outlives view recreation and
        // is reattached in onViewCreated.
        headerView = context?.let { PotentialsCountView(it) }
        headerView?.inflateLayout()
        if (savedInstanceState != null) {
            selectedUserId = savedInstanceState.getString(SELECTED_USER_ID_ARG)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        ActionBarTitleView.attachWithElevation(this, false)?.setTitleRes(R.string.search_potentials_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.new_potentials_suggested_fragment, container, false)

    /**
     * Removes listeners from whichever query matches isSuggested, mirroring the registration in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (isSuggested) {
            suggestedResults?.removeAllChangeListeners()
        } else {
            receivedResults?.removeAllChangeListeners()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and its listener are built once per fragment instance and reused when the
        // view is recreated.
        if (adapter == null) {
            adapter = SuggestionsAdapter(results)
            adapter?.setListener(object : SuggestionsAdapter.Listener {
                override fun onPotentialSelected(potentialUserId: String) {
                    val context = context
                    expressionDialog = context?.let { NewPotentialFlipLayout(it) }
                    // The flip layout becomes the dialog's content and receives the dialog so it
                    // can act on it; the !! requires a context when the item is tapped.
                    progressDialog = OptionsDialogBuilder.forContext(this@PotentialsListFragment.context).setView(expressionDialog).show()
                    expressionDialog!!.setViewData(potentialUserId, progressDialog)

                    //This is to get rid of the extra space around the flip layout dialog
                    progressDialog?.let {
                        // A transparent window background removes the extra space around the flip
                        // layout.
                        it.window!!.apply {
                            setBackgroundDrawableResource(R.color.transparent)
                        }
                    }

                }

                override fun onDismissed(position: Int) {
                    this@PotentialsListFragment.onPotentialSelected(position)
                }
            })
        }


        headerRecyclerView.adapter = adapter
        val headerViewCopy = headerView
            
        if (headerViewCopy != null) {
            (headerViewCopy.parent as? ViewGroup)?.removeView(headerViewCopy)
            headerRecyclerView.addFooter(headerViewCopy)
        }
        headerRecyclerView.scrollToPosition(0)
        // Loaded directly here because the change listener fires only on later changes.
        updateRealmResults()
        updateView()
        
        if (isSuggested) {
            // A new live query is made on each onViewCreated, and the shared listener is added to
            // it.
            suggestedResults = RealmQueries.createForCurrentRealm().findDeclinedConnectionSuggestions()
            suggestedResults?.addChangeListener(changeListener)

            // Binds the header again with a fresh count from the same query that
            // updateRealmResults already used.
            headerView?.bindHeader(true, RealmQueries.createForCurrentRealm().findDeclinedConnectionSuggestions().size)
        } else {
            receivedResults = RealmQueries.createForCurrentRealm().findAcceptedConnectionSuggestions()
            receivedResults?.addChangeListener(changeListener)

            headerView?.bindHeader(false, RealmQueries.createForCurrentRealm().findAcceptedConnectionSuggestions().size)
        }
    }

    companion object {
        private const val SELECTED_USER_ID_ARG = "selected_user_id"
        private const val IS_SUGGESTED_SCREEN_ARG = "is_suggested_screen"
        private const val RETURN_EXPRESSION_KEY = "return_expression_key"

        /**
         * Both values go into the arguments, which onCreate reads back.
         */
        fun create(selectedUserId: String?, isSuggested: Boolean): PotentialsListFragment {
            return PotentialsListFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString(SELECTED_USER_ID_ARG, selectedUserId)
                    putBoolean(IS_SUGGESTED_SCREEN_ARG, isSuggested)
                }
            }
        }

        private val TAG = PotentialsListFragment::class.java.simpleName

    }
}
