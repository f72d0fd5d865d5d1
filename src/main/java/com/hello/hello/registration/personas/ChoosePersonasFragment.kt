/*
 * Runs the registration step where the user picks personas from a grid and then continues.
 * PersonasAdapter feeds a RecyclerView grid from a Realm query: a full-width header, one cell per
 * persona, then a full-width footer. Taps go through togglePersona, which edits selectedIds,
 * writes it into RegistrationData and refreshes the selected-personas strip, the bottom bar and
 * the title link. At most five can be picked; once minPersonas (set to 3 in onCreate) is reached,
 * the title becomes a policy link and continue appears. onResume reloads the selection from
 * RegistrationData and adds a Realm change listener that onPause removes.
 */
package com.hello.hello.registration.personas

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.PersonaSuggestFooterView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.PersonasView
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.RegistrationSync
import io.realm.RealmResults
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Serves as the header's triple-dot listener and the footer's suggest listener, and both callbacks
 * forward to the registration activity.
 */
class ChoosePersonasFragment : BaseRegistrationFormFragment(),
                                    PersonasHeader.TripleDotClickListener,
                                    PersonaSuggestFooterView.SuggestListener {

    private var recyclerView: RecyclerView? = null
    private var personasView: PersonasView? = null
    private var continueButton: View? = null
    private var loadingIndicator: HLoadingIndicator? = null
    /**
     * Persona rows shown in the grid, assigned once in onCreate from loadPersonas; grid position p
     * maps to index p - 1 because row 0 is the header.
     */
    private var realmPersonas: RealmResults<RPersona>? = null
    private var titleText: HTextView? = null
    private var headerView: PersonasHeader? = null
    private var selectedPersonasView: PersonaSuggestFooterView? = null
    /**
     * Number of selections needed before the continue button and policy link show; it is 0 until
     * onCreate sets it to 3.
     */
    private var minPersonas: Int = 0
    /**
     * Last scroll page logged; after each scroll event it equals scrollDistance / 1500.
     */
    private var pageIndex: Int = 0
    /**
     * Running sum of vertical scroll deltas in pixels, from which pageIndex is derived.
     */
    private var scrollDistance: Int = 0
    /**
     * Set only through newInstance; when true, onCreate skips its opening log and loadPersonas
     * skips both its logging and the asset sync, and onResume clears it.
     */
    private var reloading = false
    private var chooseFiveText: TextView? = null
    private var bottomContainer: LinearLayout? = null

    /**
     * Ids of the selected personas, in the order they were added; onResume and restorePersonas
     * replace it from RegistrationData, and every change is written back there.
     */
    private var selectedIds = ArrayList<Int>()
    /**
     * Created with the fragment, so it exists before onViewCreated attaches it; its methods read
     * realmPersonas with !!, so nothing may bind before onCreate has run.
     */
    private val adapter = PersonasAdapter()

    /**
     * The listeners are kept in fields so the same instances go to the throttled click helper and
     * to the sync promise.
     */
    private val continueClickListener = View.OnClickListener { v -> onContinueClicked(v) }
    private val skipCallback = Promise.SuccessListener<Void> { v -> onSkipClick(v) }
    private val errorCallback = Promise.ErrorListener { e -> onSaveError(e) }
    private val policyClickListener = View.OnClickListener { v -> onPolicyClick(v) }

    /**
     * Adds a persona by id from outside the grid. Unlike togglePersona, it ignores the call
     * silently at five selections, skips the duplicate, 45/53 and mature checks, logs nothing and
     * redraws the whole grid.
     */
    fun addPersona(personaId: Int) {
        if (selectedIds.size >= 5) {
            return
        }

        // Update personas
        selectedIds.add(personaId)

        // Toggle policy
        if (selectedIds.size >= minPersonas) {
            showPolicyLink()
        }

        // Update personas view
        RegistrationData.getInstance().setPersonas(selectedIds)
        updatePersonasView()
        updateBottomBar()
        adapter.notifyDataSetChanged()
    }

    /**
     * Has four view types: header at position 0, footer at the last position, and persona cells in
     * between, where ids 45 and 53 use a separate big type whose click rebinds every row.
     */
    inner class PersonasAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val vtHeader = 1
        private val vtFooter = 2
        private val vtPersona = 0
        private val vtBigPersona = 3

        private fun onPersonaItemClick(vh: PersonaViewHolder, adapter: PersonasAdapter, view: View) {
            val pos = vh.adapterPosition
            // adapterPosition is -1 while a holder is being removed, and NO_ID is also -1, so this
            // skips clicks on stale holders.
            if (pos == RecyclerView.NO_ID.toInt())
                return

            val realmPersonas = realmPersonas!!
            if (realmPersonas.isEmpty())
                return


            // Subtract one for the header row; for example, the cell at position 3 is
            // realmPersonas[2].
            val persona = realmPersonas[pos - 1] ?: return

            if (!togglePersona(persona))
                return
            // Only this cell's selected state changed, so refreshing that one item is enough.
            adapter.notifyItemChanged(pos)

        }
        private fun onBigPersonaItemClick(vh: BigPersonaViewHolder, adapter: PersonasAdapter, view: View) {
            val pos = vh.adapterPosition
            if (pos == RecyclerView.NO_ID.toInt())
                return

            val realmPersonas = realmPersonas!!
            if (realmPersonas.isEmpty())
                return


            val persona = realmPersonas[pos - 1] ?: return

            if (!togglePersona(persona))
                return
            // Selecting or clearing 45 or 53 changes the locked style of the other one, which can
            // sit anywhere in the list, so the whole grid is rebound.
            adapter.notifyDataSetChanged()
        }

        /**
         * Toggles a persona by either adding it or removing it, depending on it's current selected
         * status.
         *
         * @param persona    The persona to be toggled
         * @return True if the selection was changed, false otherwise
         */
        private fun togglePersona(persona: RPersona): Boolean {
            val personaId = persona.personaId

            // Removal always succeeds; if it drops the count below minPersonas, the title goes
            // back to the change link and continue is hidden.
            if (selectedIds.contains(personaId)) {
                selectedIds.remove(personaId)
                AppEvents.RegistrationEvents.logRegistrationPersonaRemoved(personaId, "ALPHABETICAL")

                // Toggle policy
                if (selectedIds.size < minPersonas) {
                    showChangeLink()
                }
            } else {

                // No change if already have 5 personas
                if (selectedIds.size == 5) {
                    // With five already selected, the activity's persona chooser is shown and the
                    // selection stays unchanged.
                    registrationActivity!!.showPersonaChooser()
                    return false
                }

                // Ids 45 and 53 exclude each other: while one is selected the other cannot be
                // added, and onBindViewHolder draws it with the locked style.
                if (selectedIds.contains(45) && personaId == 53){
                    return false
                }
                if (selectedIds.contains(53) && personaId == 45){
                    return false
                }

                // Mature and adult personas are handed to the activity instead of being added here
                if (persona.isAdult || persona.isMature) {
                    registrationActivity!!.showMatureOrAdultPersonaDialog(persona.personaId)
                    return false
                }

                // Reached only when fewer than five are picked, the id is not the excluded partner
                // and the persona is neither mature nor adult; the id goes to the end of the list.
                selectedIds.add(personaId)
                AppEvents.RegistrationEvents.logRegistrationPersonaAdded(personaId, "ALPHABETICAL")

                // Toggle policy
                if (selectedIds.size >= minPersonas) {
                    showPolicyLink()
                }
            }

            // Update personas view
            RegistrationData.getInstance().setPersonas(selectedIds)
            updatePersonasView()
            updateBottomBar()
            return true
        }


        /**
         * Each view-type check returns early, so any type that is not header, footer or regular
         * falls through to the big persona holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                vtHeader -> run {
                    // The header and footer are single views built in onViewCreated, so each
                    // holder wraps that same instance; the grid has exactly one header row and one
                    // footer row.
                    val vh = HeaderViewHolder(headerView!!)

                    return vh
                }
            }

            when (viewType) {
                vtFooter -> run {
                    val vh = FooterViewHolder(selectedPersonasView!!)

                    return vh
                }
            }
            when (viewType) {
                vtPersona -> run {
                    // Regular persona types get a PersonaViewHolder wired to
                    // onPersonaItemClick.
                    val vh = PersonaViewHolder(PersonaCell(parent.context).apply { personaIconView!!.setBigGrid(true) })

                    vh.itemView.setOnClickListener { view -> onPersonaItemClick(vh, this, view) }

                    return vh
                }
            }
            // Reached only for vtBigPersona; it builds the same cell as a regular persona but
            // wires the click handler that rebinds the whole grid.
            val vh = BigPersonaViewHolder(PersonaCell(parent.context).apply{personaIconView!!.setBigGrid(true)})

            vh.itemView.setOnClickListener { view -> onBigPersonaItemClick(vh, this, view) }

            return vh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder.itemView is PersonaCell) {
                // Only persona cells are bound, because the header and footer are ready-made
                // views.
                val adapterPos = position - 1 // header row
                val persona = realmPersonas!![adapterPos]

                if (persona != null) {
                    val cell = holder.itemView as PersonaCell

                    val isPicked = selectedIds.contains(persona.personaId)

                    // The locked style for the partner of a selected 45 or 53 is applied before
                    // bindPersona runs.
                    if(selectedIds.contains(45) && persona.personaId == 53){
                        cell.personaIconView!!.setPersonaIconStyle(PresentationOrigin.CREATE_COMMUNITY_LOCKED)
                    }
                    if(selectedIds.contains(53) && persona.personaId == 45){
                        cell.personaIconView!!.setPersonaIconStyle(PresentationOrigin.CREATE_COMMUNITY_LOCKED)
                    }
                    cell.bindPersona(persona, isPicked)
                }
            }
        }

        /**
         * Never below 2, so with no personas loaded the grid still shows the header and footer;
         * for example, 30 personas give 32 rows.
         */
        override fun getItemCount(): Int {
            // + 2 (one for header, one for footer)
            return realmPersonas!!.size + 2
        }

        /**
         * Example with 30 personas: position 0 is the header, 31 is the footer, and position 12
         * reads realmPersonas[11]. The header check runs first, so an empty list (count 2) maps 0
         * to header and 1 to footer.
         */
        override fun getItemViewType(position: Int): Int {
            // If it's the first row then it should be a header.
            if (position == 0) {
                return vtHeader
            }

            // If it's the last row, it should be a footer.
            if (position == itemCount - 1) {
                return vtFooter
            }

            val adaptPos = position - 1

            // Personas 45 and 53 get their own view type
            val perOrig = realmPersonas!![adaptPos]
            // A null row falls back to the regular persona type.
            return if ((perOrig != null) && (perOrig.personaId == 45 || perOrig.personaId == 53)) vtBigPersona else vtPersona
        }

        internal inner class PersonaViewHolder(val cell: PersonaCell) : RecyclerView.ViewHolder(cell)

        internal inner class BigPersonaViewHolder(val cell: PersonaCell) : RecyclerView.ViewHolder(cell)


        internal inner class HeaderViewHolder(header: PersonasHeader) : RecyclerView.ViewHolder(header)

        internal inner class FooterViewHolder(footer: PersonaSuggestFooterView) : RecyclerView.ViewHolder(footer)

    }

    /**
     * Shows the 'change your five personas' link. Usually they show up if the user has unselect
     * their personas and goes under the threshold of required personas.
     */
    private fun showChangeLink() {
        // Removes the title's click listener, so tapping it does nothing while the selection is
        // under the threshold.
        titleText!!.setText(R.string.register_personas_change_new)
        titleText!!.setOnClickListener(null)
        continueButton!!.visibility = View.GONE
    }

    /**
     * Shows the policy links. Usually it shows up when the user selects all their personas and
     * have met the threshold for the required personas.
     */
    private fun showPolicyLink() {
        // The title becomes HTML text from resources, with a throttled listener that opens the
        // terms.
        val helper = ResourceHelper.with(activity)
        titleText!!.text = helper.getHtmlText(R.string.register_full_policy)
        ViewClickUtils.setOnThrottledClickListener(titleText!!, policyClickListener)
        continueButton!!.visibility = View.VISIBLE

    }



    /**
     * Shows the choose-five text once the header row at position 0 has scrolled out of view. Logs
     * a list-scrolled event each time the net scroll crosses a 1500 pixel page boundary.
     */
    private inner class PersonasScrollListener constructor(private val mgr: LinearLayoutManager?) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if(mgr != null && mgr.findFirstVisibleItemPosition()>0){
                chooseFiveText?.visibility = View.VISIBLE
            }else{
                chooseFiveText?.visibility = View.GONE
            }


            // dy is negative when scrolling up, so the sum tracks the net position. Example: after
            // 3200 px down, pageIndex becomes 3200 / 1500 = 2 and is logged once; scrolling back
            // 300 px gives 2900 / 1500 = 1, which logs page 1.
            scrollDistance += dy
            if (pageIndex != scrollDistance / 1500) {
                pageIndex = scrollDistance / 1500
                AppEvents.RegistrationEvents.logRegistrationPersonaListScrolled(pageIndex)
            }
        }
    }

    /**
     * Logs a persona-added event for each selected id that has a Realm row, skipping ids without
     * one, then starts the guest persona sync. Continue stays disabled and hidden, with the
     * spinner showing, until onSkipClick or onSaveError handles the result.
     */
    private fun onContinueClicked(v: View) {
        val personas = RegistrationData.getInstance().personas

        for (persona in personas) {
            val query = RealmQueries.createForCurrentRealm()
            val rPersona = query.findObjectById(RPersona::class.java, persona)
            if(rPersona != null) {
                val personaId = rPersona.personaId
                val personaName = rPersona.title
                AppEvents.PersonaEvents.logPersonaAdded(personaId, personaName)
            }
        }
        // Success runs onSkipClick and failure runs onSaveError, through the lifecycleTracker
        // binding.
        RegistrationSync.setGuestPersonas().bindTo(lifecycleTracker).listen(skipCallback, errorCallback)
        continueButton!!.isEnabled = false
        continueButton!!.visibility = View.GONE
        loadingIndicator!!.visibility = View.VISIBLE
    }

    /**
     * Runs the special-personas query and returns its results. When not reloading, it logs whether
     * any were found, and an empty result starts an asset sync whose completion re-runs the query
     * into the shared reference.
     */
    private fun loadPersonas(): RealmResults<RPersona> {
        // The reference lets the async completion replace the results after this method has
        // returned; the caller gets the value read at return time.
        val realmResultsReference = AtomicReference(RealmQueries.createForCurrentRealm().findSpecialPersonas())

        // Don't sync assets if reloading
        if(!reloading){
            if (!realmResultsReference.get().isEmpty()) {
                AppEvents.RegistrationEvents.logRegistrationPersonasPresented("ALPHABETICAL")
            } else {
                AppEvents.RegistrationEvents.logRegistrationPersonasMissing("ALPHABETICAL")
                // On completion the query is run again, without starting another sync.
                AssetSyncManager.syncAssetPersonas().whenDone { result, exception -> onPersonasLoaded(realmResultsReference, result, exception) }
            }
        }
        return realmResultsReference.get()
    }

    /**
     * result and exception are not read, so the query is re-run whether or not the sync failed.
     */
    private fun onPersonasLoaded(realmResultsReference: AtomicReference<RealmResults<RPersona>>, result: Void?, exception: TaskException?) {
        realmResultsReference.set(RealmQueries.createForCurrentRealm().findSpecialPersonas())
    }

    /**
     * Called for changes to the observed results while the fragment is resumed, and redraws the
     * grid.
     */
    private fun onRealmChanged(rPersonaRealmResults: RealmResults<RPersona>) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Both strip callbacks pass their position argument on to removePersona; the persona id from
     * the click is not used.
     */
    private fun onPersonaClick(id: Int, position: Int) {
        removePersona(position)
    }

    private fun onRemoveClick(position: Int) {
        removePersona(position)
    }

    private fun onPolicyClick(v: View) {
        val activity = registrationActivity

        activity!!.showTerms()
    }

    /**
     * Called when a persona in the selected strip is tapped or its remove icon is pressed. On a
     * list of Int, Kotlin's remove takes an element, so it drops the first entry equal to the
     * value. The same value is logged as the removed persona.
     */
    private fun removePersona(position: Int) {
        selectedIds.remove(position)
        AppEvents.RegistrationEvents.logRegistrationPersonaRemoved(position, "ALPHABETICAL-selectedBar")

        if (selectedIds.size < minPersonas) {
            showChangeLink()
        }

        // Clear the guest id once no personas are selected
        if (selectedIds.isEmpty() && RegistrationData.getInstance().guestId != null) {
            RegistrationData.getInstance().setGuestId(null)
        }

        // Update personas
        RegistrationData.getInstance().setPersonas(selectedIds)

        updatePersonasView()

        // The whole grid is rebound, since any persona cell may be the one just deselected.
        adapter.notifyDataSetChanged()

        updateBottomBar()

    }

    /**
     * Error handler for the persona sync. If the activity shows its client-out-of-date dialog,
     * this returns early, leaving the spinner visible and continue hidden. Otherwise it logs,
     * shows a toast and restores the continue button.
     */
    private fun onSaveError(e: TaskException) {
        val activity = registrationActivity!!

        if (activity.showClientOutOfDateDialog(e.errorCode)) {
            // Client out of date dialog shown
            return
        }

        Log.e(TAG, "Error setting personas", e)

        CommonHelpers.showToastResDefault(this.activity, R.string.toast_set_persona_error, Toast.LENGTH_LONG)

        continueButton!!.isEnabled = true
        continueButton!!.visibility = View.VISIBLE
        loadingIndicator!!.visibility = View.GONE
    }

    /**
     * Success callback of the guest persona sync: it plays the continue sound, logs the pick and
     * moves the activity to the sign-in step. The spinner stays visible and continue stays hidden,
     * while the grid, bottom bar and strip are refreshed.
     */
    private fun onSkipClick(v: Void?) {
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE)
        AppEvents.RegistrationEvents.logRegistrationPersonasPicked("ALPHABETICAL")

        val activity = registrationActivity

        activity!!.showSignInStep(true)
        AppEvents.RegistrationEvents.logRegistrationCreateAccountClicked(AppEvents.ScreenSource.AB_SKIPPED_THIS)
        continueButton!!.isEnabled = true
        continueButton!!.visibility = View.GONE
        loadingIndicator!!.visibility = View.VISIBLE

        adapter.notifyDataSetChanged()
        updateBottomBar()
        updatePersonasView()
    }

    /**
     * Header triple-dot tap: logs two events, then asks the activity to show the suggestion
     * dialog.
     */
    override fun onTripleDotClick() {
        AppEvents.RegistrationEvents.logPersonaListTripleDotClicked("ALPHABETICAL")
        AppEvents.RegistrationEvents.logPersonaListWhyFiveClicked()
        registrationActivity!!.showSuggestionDialog()
    }

    override fun onSuggestClicked() {
        registrationActivity!!.showThankYouSuggestion()
    }

    /**
     * Hides the bottom bar when no personas are selected and shows it otherwise.
     */
    private fun updateBottomBar() {
        // Returns early before the view exists or when no registration activity is attached, since
        // bottomContainer is only set once the view is created.
        if(view == null || registrationActivity == null){
            return
        }

        if (selectedIds.size == 0) {
            bottomContainer!!.visibility = View.GONE
        }else{
            bottomContainer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the selected strip from a Realm lookup of selectedIds, passing the user's mature
     * and adult content settings to the query.
     */
    private fun updatePersonasView() {
        val includeMatureContent = UserDataManager.getInstance().isAllowMatureContent
        val includeAdultContent = UserDataManager.getInstance().isAllowAdultContent
        personasView!!.setPersonas(RealmQueries.createForCurrentRealm().findPersonaIdsIn(selectedIds, includeMatureContent, includeAdultContent), true)
    }

    /**
     * Takes the selection from the given data and throws on null, then refreshes the strip and
     * grid. The bottom bar is refreshed only when the threshold is met; below it, the bar keeps
     * its current state.
     */
    fun restorePersonas(registrationData: RegistrationData?) {
        // Assigns the data's list directly rather than copying it here.
        selectedIds = registrationData!!.personas

        updatePersonasView()
        adapter.notifyDataSetChanged()
        // Toggle policy
        if (selectedIds.size >= minPersonas) {
            showPolicyLink()
            updateBottomBar()
        }

        // Clear the guest id once no personas are selected
        if (selectedIds.isEmpty() && RegistrationData.getInstance().guestId != null) {
            RegistrationData.getInstance().setGuestId(null)
        }

    }

    /**
     * Persona results are loaded before any view exists, so the adapter can answer getItemCount as
     * soon as it is attached; minPersonas is set to 3 after loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!reloading){
            AppEvents.RegistrationEvents.logRegistrationChoosePersonas("ALPHABETICAL")
        }
        realmPersonas = loadPersonas()
        this.minPersonas = 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.registration_choose_personas_fragment, container, false)
    }

    /**
     * Pairs with the listener added in onResume, so repeated resumes do not stack duplicate
     * listeners.
     */
    override fun onPause() {
        super.onPause()
        realmPersonas!!.removeAllChangeListeners()
    }

    /**
     * Clears reloading, then reloads the selection from RegistrationData so changes made elsewhere
     * in the flow appear. The two threshold checks exclude each other, so exactly one title state
     * is applied.
     */
    override fun onResume() {
        super.onResume()
        reloading = false


        selectedIds  = RegistrationData.getInstance().personas
        updatePersonasView()
        if (selectedIds.size < minPersonas) {
            showChangeLink()
        }
        if (selectedIds.size >= minPersonas) {
            showPolicyLink()
        }
        updateBottomBar()
        loadingIndicator!!.visibility = View.GONE
        adapter.notifyDataSetChanged()
        // Added last, after the grid has been refreshed; onPause removes it.
        realmPersonas!!.addChangeListener { rPersonaRealmResults -> onRealmChanged(rPersonaRealmResults) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.registration_choose_personas_personas_list)
        personasView = view.findViewById(R.id.registration_choose_personas_selected_personas)
        continueButton = view.findViewById(R.id.registration_choose_personas_continue_button)
        loadingIndicator = view.findViewById(R.id.savingIndicator)
        titleText = view.findViewById(R.id.registration_update_personas_text)
        chooseFiveText = view.findViewById(R.id.choose_five_personas_text)
        bottomContainer = view.findViewById(R.id.registration_choose_personas_bottom_container)

        personasView?.setSlotMarginHorizontal(resources.getDimensionPixelSize(R.dimen.spacing_medium))
        personasView?.setFromRegistration(true)
        personasView?.setOnPersonaClickListener { pId, position -> onPersonaClick(pId, position) }
        personasView?.setOnRemoveIconClickListener { position -> onRemoveClick(position) }

        view.findViewById<LinearLayout>(R.id.registration_choose_personas_top_container).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        personasView?.setOffsetsWithBottom(ThemeColor.PRIMARY.getColor(context), ThemeColor.TITLE_TEXT.getColor(context), resources.getColor(R.color.transparent), ThemeColor.PRIMARY.getColor(context))
        continueButton?.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        loadingIndicator?.setIconColor(ThemeColor.PRIMARY.getColor(context))
        loadingIndicator?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        loadingIndicator?.setSpinnerColor(ThemeColor.PRIMARY.getColor(context))

        // The header and footer are built once per view here, later wrapped by onCreateViewHolder,
        // and both report back to this fragment.
        headerView = PersonasHeader(registrationActivity!!).apply { tripleDotClickEvent = this@ChoosePersonasFragment}
        selectedPersonasView = PersonaSuggestFooterView(registrationActivity!!).apply { listener = this@ChoosePersonasFragment}

        var useNewRegistrationText:Boolean? = UserDataManager.getInstance().shouldUseNewRegistrationText()
        Log.e(TAG, "useNewRegText UserData value: $useNewRegistrationText")
        if(useNewRegistrationText == null){//null means we havent loaded the FBRC value for this choice in this screen flow before
            // The remote config flag is read only on this first pass and stored in
            // UserDataManager, so later screens in the flow reuse it, and the A/B assignment is
            // logged only then.
            useNewRegistrationText = RemoteConfigManager.getOrCreateInstance().isEnabled
            UserDataManager.getInstance().setUseNewRegistrationText(useNewRegistrationText)
            AppEvents.AbTestEvents.logAbTestUseNewRegistrationText(useNewRegistrationText)
            Log.e(TAG, "FBRC value: $useNewRegistrationText")
        }
        if(useNewRegistrationText == true) {
            view.findViewById<HTextView>(R.id.registration_choose_personas_title).setText(resources.getText(R.string.registraion_choose_five_personas_new))
            view.findViewById<HTextView>(R.id.registration_choose_personas_change_text).setText(resources.getText(R.string.register_personas_change_new))
        }else{
            view.findViewById<HTextView>(R.id.registration_choose_personas_title).setText(resources.getText(R.string.registraion_choose_five_personas))
            view.findViewById<HTextView>(R.id.registration_choose_personas_change_text).setText(resources.getText(R.string.register_personas_change))
        }
        continueButton?.let { ViewClickUtils.setOnThrottledClickListener(it, continueClickListener) }

        // Set our span size lookup and scroll listener
        val mgr = recyclerView?.layoutManager as GridLayoutManager?
        mgr?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The header (type 1) and footer (type 2) take 4 spans, and each persona cell takes 1.
            override fun getSpanSize(position: Int): Int {
                if (adapter != null) {
                    val pt = adapter.getItemViewType(position)
                    return if (pt == 1 || pt == 2)
                        4
                    else
                        1
                }
                return 1
            }
        }
        recyclerView?.addOnScrollListener(PersonasScrollListener(mgr))


        // Set our adapter and spacing/offset decoration
        recyclerView?.adapter = adapter
        val spacing = resources.getDimensionPixelOffset(R.dimen.spacing_really_small)
        recyclerView?.addItemDecoration(SpacingDecoration(spacing))
        // Runs after the adapter is attached, so the first layout already shows the existing picks
        // and the matching title state.
        restorePersonas(RegistrationData.getInstance())
    }

    companion object {
        private val TAG = ChoosePersonasFragment::class.java.simpleName

        /**
         * The only way to set reloading; passing true makes onCreate skip its opening log and
         * loadPersonas skip its logging and the asset sync.
         */
        fun newInstance(reloading: Boolean):ChoosePersonasFragment {
            val fragment = ChoosePersonasFragment()
            fragment.reloading = reloading
            return fragment
        }
    }

    /**
     * Puts the same spacing on all four sides of every item, so neighbouring cells end up 2 ×
     * spacing apart and the list edges get one spacing.
     */
    private class SpacingDecoration constructor(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = spacing
            outRect.right = spacing
            outRect.bottom = spacing
            outRect.top = spacing
        }
    }

}
