/*
 * Lets the user pick up to two personas for a community being created, and spend coins to unlock
 * locked ones. On view creation it restores earlier picks from the NewCreateCommunityActivity
 * manager. Each resume fetches the eligible persona ids from CommunitySync, splits the local
 * persona records into eligible and locked lists, and rebuilds the PersonaAdapter. Tapping a
 * locked cell opens UnlockPersonaDialog, which either starts CommunitySync.unlockPersona or opens
 * the store; a successful unlock refetches the list and selects the new persona.
 * selectedPersonaIds is handed to the adapter and read by every listener, and it is written back
 * to the manager on pause and on continue.
 */
package com.hello.hello.communities.create_community

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.builders.InputDialogBuilder
import app.builders.OptionsDialogBuilder
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.achievements.NewMyAchievementsActivity
import com.hello.hello.folio.jot_composition.views.PersonaGridCell
import com.hello.hello.helpers.CommonHelpers.showCommonDialog
import com.hello.hello.helpers.CommonHelpers.showToastRes
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.store.StoreActivity

/**
 * Only shown inside a NewCreateCommunityActivity, selections are restored and saved; other hosts
 * still get the picker but nothing is persisted.
 */
class PersonaPickerFragment : BaseFragment() {

    companion object Factory {
        /**
         * To create a new instance of this class.
         *
         * @return A new instance of this class never used before.
         */
        fun create() = PersonaPickerFragment()
    }

    private var adapter: PersonaAdapter? = null
    /**
     * Cell whose loading indicator is shown while an unlock runs; the success and error callbacks
     * hide it again, so a later tap on another cell redirects them to that cell.
     */
    private var lastTappedCell: PersonaGridCell? = null
    /**
     * Fallback price for the coin-spend log, used when the unlocked persona's own record cannot be
     * found; it stays 0 when earlier selections were restored, because it is only loaded when none
     * exist.
     */
    private var communityUnlockPrice = 0
    private var allPersonas: List<RPersona>? = null
    /**
     * Eligible ids from the server; starts empty and keeps its previous value when a fetch returns
     * null ids without an error.
     */
    private var personaIds: List<Int> = ArrayList()
    /**
     * Never allowed past two entries by the click listeners and the unlock path.
     */
    private var selectedPersonaIds = HashSet<Int>()
    /**
     * Personas present locally but missing from the eligible ids; cleared and rebuilt on every
     * fetch so repeated resumes do not duplicate entries.
     */
    private var lockedPersonas = ArrayList<RPersona>()
    /**
     * -1 means no unlock has been requested yet; it keeps the last requested id after the request
     * finishes.
     */
    private var pendingUnlockPersonaId = -1

    /**
     * Runs on every resume and after each successful unlock, so the grid always reflects the
     * newest eligibility.
     */
    private fun fetchPersonas() {
        CommunitySync.listEligiblePersonas().bindTo(lifecycleTracker)
                .whenDone(personaIdsCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.persona_picker_fragment, container, false)
    }

    override fun onPause() {
        // Persist any selections that the user has made, including an empty selection
        saveSelection()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        fetchPersonas()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clicks here are throttled, so a fast double tap does not save and leave twice.
        requireView().findViewById<View>(ViewIds.continueButton).setOnThrottledClickListener(continueClickListener)
        requireView().findViewById<RecyclerView>(ViewIds.personaRecyclerView).addItemDecoration(SpacingDecoration(
                resources.getDimensionPixelOffset(R.dimen.spacing_really_small)))

        // Restore selections kept by the activity
        val selections = if (requireActivity() is NewCreateCommunityActivity) {
            (requireActivity() as NewCreateCommunityActivity).manager.personaIds
        } else {
            null
        }

        if (selections == null || selections.isEmpty()) {
            // The unlock price logged on a coin spend is taken from persona 95
            RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, 95)?.apply {
                // The explicit label is needed because the persona record has a property of the
                // same name inside apply.
                this@PersonaPickerFragment.communityUnlockPrice = communityUnlockPrice
            }
        } else {
            selections.forEach {
                selectedPersonaIds.add(it)
            }
        }

        // The layout manager must exist before the adapter arrives, because the span lookup reads
        // the adapter lazily.
        setupGridLayout()
        updateContinueButton()

        AppEvents.CommunityEvents.logCommunityCreationPersonaScreen()
    }

    private val continueClickListener = View.OnClickListener { onContinueClicked(it) }
    private fun onContinueClicked(view: View) {
        // Saves before leaving; onPause will save the same set again, which is harmless because
        // the set does not change in between.
        saveSelection()
        hostActivity?.onBackPressed()
    }

    /**
     * Receives the persona ids that the current user is eligible for.
     */
    private val personaIdsCallback = Promise.ResultCallback<List<Int>> { ids, error ->
        onPersonaIdsLoaded(ids, error)
    }

    /**
     * Hides the loading indicator on both success and error. Worked example: eligible ids [0, 3,
     * 7] and local personas 3, 5, 7 give personaIds [3, 7] after the 0 is dropped, and
     * lockedPersonas [5].
     */
    private fun onPersonaIdsLoaded(personaIds: List<Int>?, error: TaskException?) {
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        if (error != null) {
            showError(error)
        } else {
            if (personaIds != null) {
                this.personaIds = personaIds
            }

            if (this.personaIds.contains(0)) (this.personaIds as MutableList<Int>).remove(0)

            val gender = UserDataManager.getInstance().gender
            val allowMatureContent = UserDataManager.getInstance().isAllowMatureContent
            val allowAdultContent = UserDataManager.getInstance().isAllowAdultContent
            // The local persona query is filtered by the user's gender and content settings, so
            // locked entries come only from personas the user may see.
            this.allPersonas = RealmQueries.createForCurrentRealm().findPersonas(
                    gender,
                    allowMatureContent,
                    allowAdultContent
            )
            this.lockedPersonas.clear()
            this.allPersonas?.forEach {
                if (!this.personaIds.contains(it.personaId)) {
                    lockedPersonas.add(it)
                }
            }
            // The eligible ids are filtered a second time by the same content flags, so an
            // eligible id whose persona is not allowed disappears from both lists.
            this.personaIds = RealmQueries.createForCurrentRealm().findPersonaIdsIn(this.personaIds,
                    allowMatureContent, allowAdultContent)
            // A new adapter is built on every fetch, so any state held only inside the old adapter
            // is lost; the selection survives because the same selectedPersonaIds set is passed in
            // again.
            adapter = PersonaAdapter(requireContext(), this.personaIds as MutableList<Int>, selectedPersonaIds, lockedPersonas)
            adapter?.setListeners(removeListener, selectionListener, cellClickListener,
                    unlockedInfoListener,lockedInfoListener )
            requireView().findViewById<RecyclerView>(ViewIds.personaRecyclerView).adapter = adapter
            adapter?.notifyDataSetChanged()
        }
    }

    private val unlockSuccessCallback = Promise.SuccessListener<Void> {
        onUnlockSuccess(it)
    }

    private fun onUnlockSuccess(v: Void?) {
        lastTappedCell?.findViewById<HLoadingIndicator>(ViewIds.cellLoadingIndicator)?.visibility = View.INVISIBLE
        fetchPersonas()
        AppEvents.CommunityEvents.logUnlockedPersonaForCreate(pendingUnlockPersonaId)
        // This logs the unlocked persona's own price.
        val unlockedPrice = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java,
                pendingUnlockPersonaId)?.communityUnlockPrice ?: communityUnlockPrice
        AppEvents.CoinEvents.logCoinSpend(
                UserDataManager.getInstance().userId,
                AppEvents.CoinEvents.CoinSpendType.PERSONA_UNLOCK,
                unlockedPrice)
        // Mark selected now that it is unlocked
        if (pendingUnlockPersonaId != -1 && selectedPersonaIds.size < 2) {
            selectedPersonaIds.add(pendingUnlockPersonaId)
            val persona = allPersonas?.firstOrNull { it.personaId == pendingUnlockPersonaId }
            if (persona != null) {
                // It is removed from the locked list at once, so the grid shows it as unlocked
                // before the refetch started above has finished.
                lockedPersonas.remove(persona)
            }
            adapter?.notifyDataSetChanged()
            updateContinueButton()
        }
    }

    private val unlockErrorCallback = Promise.ErrorListener {
        onUnlockError(it)
    }

    private fun onUnlockError(error: TaskException?) {
        lastTappedCell?.findViewById<HLoadingIndicator>(ViewIds.cellLoadingIndicator)?.visibility = View.INVISIBLE
        // The pending id is left unchanged, so a later success for another unlock overwrites it.
        showToastRes(hostActivity, R.string.toast_unlock_persona_error, Toast.LENGTH_SHORT)
    }

    private fun showError(error: TaskException) {
        OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                .setMessage(error.localizedMessage)
                .setPositiveButton(R.string.common_ok, null)
                .show()
    }

    /**
     * Refuses to open the unlock dialog when two personas are already selected, since an unlocked
     * persona could not be selected anyway.
     */
    private val cellClickListener: PersonaAdapter.LockedPersonaListener = object : PersonaAdapter.LockedPersonaListener {

        override fun onClick(view: View) {
            val cell = view as PersonaGridCell
            lastTappedCell = cell
            if(selectedPersonaIds.size==2){
                showToastRes(requireContext(),R.string.toast_community_can_belong_two_personas, Toast.LENGTH_LONG)
                return
            }
            val personaId = cell.personaId

            // create and show dialog
            val dialogView = UnlockPersonaDialog(requireContext())
            val dialog = InputDialogBuilder(requireContext())
                    .setAdjustForKeyboard(false)
                    .setView(dialogView)
                    .create()
            dialogView.bind(personaId,dialog)
            dialogView.setListener(unlockClickListener)
            dialog.show()
        }
    }

    private val unlockClickListener = object: UnlockPersonaDialog.UnlockListener{
        override fun onUnlock(personaId: Int) {
            //Check for persona and compare prices
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java,personaId)
            // Compares the persona's own unlock price with the current coin balance; equal values
            // are enough. For example, price 50 with balance 40 opens the store asking for 50
            // coins instead.
            if(persona != null && persona.communityUnlockPrice<=UserDataManager.getInstance().coinBalance){
                lastTappedCell?.findViewById<HLoadingIndicator>(ViewIds.cellLoadingIndicator)?.visibility = View.VISIBLE
                // If the persona record is missing locally, neither branch runs and the tap does
                // nothing.
                CommunitySync.unlockPersona(personaId).listen(unlockSuccessCallback, unlockErrorCallback)
                pendingUnlockPersonaId = personaId
            }else if(persona!=null){
                val intent= StoreActivity.createIntentWithCoins(requireActivity(),persona.communityUnlockPrice)
                startActivity(intent)
            }


        }
    }

    /**
     * The unlocked and locked info dialogs differ only in their strings; both buttons open the
     * current user's achievements screen.
     */
    private val unlockedInfoListener = object: PersonaAdapter.UnlockedTitleListener{
        override fun onClick(view: View) {
            showCommonDialog(requireContext(),
                    resources.getString(R.string.create_community_unlocked_persona_dialog_title),
                    resources.getString(R.string.create_community_unlocked_persona_dialog_message),
                    resources.getString(R.string.common_view_achievements),
                    {
                        context?.startActivity(NewMyAchievementsActivity.newIntent(requireContext(), UserDataManager.getInstance().userId, 2))
                    })
        }
    }

    private val lockedInfoListener = object: PersonaAdapter.LockedTitleListener{
        override fun onClick(view: View) {
            showCommonDialog(requireContext(),
                    resources.getString(R.string.create_community_locked_persona_dialog_title),
                    resources.getString(R.string.create_community_locked_persona_dialog_message),
                    resources.getString(R.string.common_view_achievements),
                    {
                        context?.startActivity(NewMyAchievementsActivity.newIntent(requireContext(), UserDataManager.getInstance().userId, 2))
                    })
        }
    }

    /**
     * Selection changes go through the adapter, while the two-item limit is checked against
     * selectedPersonaIds, so the adapter's select and deselect must update that same set for the
     * count to be right.
     */
    private val selectionListener = object : PersonaAdapter.UnlockedPersonaListener {
        override fun onClick(view: View) {
            val cell = view as PersonaGridCell
            val personaId = cell.personaId

            if (selectedPersonaIds.contains(personaId)) {
                //already selected, deselect
                adapter?.deselectPersona(personaId)
            } else if (selectedPersonaIds.size < 2) {
                // add as selection
                adapter?.selectPersona(personaId)
            }else{
                // cannot have more than 2 personas
                showToastRes(requireContext(),R.string.toast_community_can_belong_two_personas, Toast.LENGTH_LONG)
            }
            updateContinueButton()
        }
    }

    private val removeListener = object : PersonaAdapter.RemovePersonaListener {
        // A null id still refreshes the continue button but changes no selection.
        override fun onRemove(removedPersonaId: Int?) {
            // deselect
            if(removedPersonaId!=null) {
                if (selectedPersonaIds.contains(removedPersonaId)) {
                    adapter?.deselectPersona(removedPersonaId)
                }
            }
            updateContinueButton()
        }
    }

    /**
     * Four columns: item view types 0, 1 and 4 fill a whole row, and every other type, including
     * any position queried before an adapter exists, takes one column, giving four cells per row.
     */
    private fun setupGridLayout() {
        val layoutManager = GridLayoutManager(hostActivity, 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                when(adapter?.getItemViewType(position)) {
                    3 -> return 1
                    5 -> return 1
                    0 -> return 4
                    4 -> return 4
                    1 -> return 4
                    else -> return 1
                }
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.personaRecyclerView).layoutManager = layoutManager
    }

    /**
     * Copies the set into an IntArray in HashSet iteration order, so the saved order is not the
     * order of selection; an empty set saves an empty array.
     */
    private fun saveSelection(){
        val ids = IntArray(selectedPersonaIds.size)
        var index = 0
        for (personaId in selectedPersonaIds) {
            ids[index] = personaId
            index++
        }

        if (hostActivity is NewCreateCommunityActivity) {
            (requireActivity() as NewCreateCommunityActivity).manager.setPersonaIds(ids)
        }
    }

    /**
     * The continue button container is shown only while at least one persona is selected, so the
     * user cannot continue with none.
     */
    private fun updateContinueButton() {
        val isVisible = selectedPersonaIds.isNotEmpty()
        if (isVisible) {
            requireView().findViewById<HFrameLayout>(ViewIds.continueButtonContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<HFrameLayout>(ViewIds.continueButtonContainer).visibility = View.GONE
        }
    }

    /**
     * Adds the same offset on all four sides of every item, so neighbours end up twice the spacing
     * apart; a spacing of 4 px gives 8 px between cells and 4 px along the list edges.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = spacing
            outRect.right = spacing
            outRect.bottom = spacing
            outRect.top = spacing
        }
    }
}
