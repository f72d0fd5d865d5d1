/*
 * Lays out a grid for choosing personas as one flat list of rows. Position 0 is a header that
 * shows up to two chosen personas. An "unlocked" header and the unlocked personas from personaIds
 * come next, but only when that list is non-empty. A "locked" header and the personas in
 * allOtherPersonaIds come last. getItemViewType turns each position into a row kind, and
 * onBindViewHolder uses that kind to pick a bind method, which works out its list index from the
 * position. Selection lives in the shared selectedPersonaIds set, which selectPersona and
 * deselectPersona change before refreshing the affected rows. Clicks go through fixed wrapper
 * listeners to whatever listeners setListeners last installed.
 */
package com.hello.hello.communities.create_community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.folio.jot_composition.views.PersonaGridCell
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.realm.RealmQueries

/**
 * Adapter used to display personas to select from
 */
class PersonaAdapter(private val context: Context,
                     private val personaIds: MutableList<Int>,
                     private val selectedPersonaIds: HashSet<Int>,
                     private val allOtherPersonaIds: List<RPersona>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var removePersonaListener: RemovePersonaListener? = null
    private var unlockedPersonaListener: UnlockedPersonaListener? = null
    private var lockedPersonaListener: LockedPersonaListener? = null
    private var unlockedTitleListener: UnlockedTitleListener? = null
    private var lockedTitleListener: LockedTitleListener? = null
    /**
     * Each wrapper is created once and looks up its listener at click time, so bound rows pick up
     * listeners set later. A click before setListeners does nothing.
     */
    private val removeIconClickListener = PersonaIconView.RemoveIconListener { integer -> if (removePersonaListener != null) removePersonaListener!!.onRemove(integer) }
    private val unlockedPersonaClick = View.OnClickListener { view -> if (unlockedPersonaListener != null) unlockedPersonaListener!!.onClick(view) }
    private val lockedPersonaClick = View.OnClickListener { view -> if (lockedPersonaListener != null) lockedPersonaListener!!.onClick(view) }
    private val unlockedTitleClick = View.OnClickListener { view -> if (unlockedTitleListener != null) unlockedTitleListener!!.onClick(view) }
    private val lockedTitleClick =  View.OnClickListener { view -> if (lockedTitleListener != null) lockedTitleListener!!.onClick(view) }

    // With unlocked personas there are three header rows (selected personas, unlocked personas, locked personas),
    // otherwise the unlocked personas header is left out
    private fun headerCount(): Int = if (personaIds.isEmpty()) 2 else 3

    /**
     * View type 2 has no branch, so only the five listed kinds are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> bindSelectedPersonas(holder)
            1 -> bindUnlockedHeader(holder)
            3 -> bindUnlockedPersona(holder, position)
            4 -> bindLockedHeader(holder)
            5 -> bindLockedPersona(holder, position)
        }
    }

    /**
     * For example, 3 unlocked and 4 locked personas give 3 + 4 + 3 = 10 rows. With no unlocked
     * personas and 4 locked ones there are 0 + 4 + 2 = 6 rows.
     */
    override fun getItemCount(): Int = personaIds.size + allOtherPersonaIds.size + headerCount()

    // View types: 0 selected personas header, 1 unlocked personas header, 3 unlocked persona,
    // 4 locked personas header, 5 locked persona
    override fun getItemViewType(position: Int): Int {
        // Without unlocked personas, position 1 is the locked header and positions 2 and up are
        // locked personas.
        return if (personaIds.isEmpty()) {
            if (position == 0) {
                0
            } else if (position == 1) {
                4
            } else {
                5
            }

        } else {
            // With 3 unlocked personas: position 0 gives 0, 1 gives 1, 2 to 4 give 3, 5 (size + 2)
            // gives 4, and 6 and up give 5.
            when(position) {
                0 -> 0
                1 -> 1
                else -> when {
                    position <= personaIds.size + 1 -> 3
                    position == personaIds.size + 2 -> 4
                    position > personaIds.size + 2 -> 5
                    else -> 3
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                // Inflate the selected persona header
                val v = inflater.inflate(R.layout.pick_persona_selected_personas_header, parent, false)
                SelectedHeaderViewHolder(v)
            }
            // Both headers share one layout. bindUnlockedHeader and bindLockedHeader set the
            // different text and show or hide the description.
            1,
            4 -> {
                // Inflate unlock persona header
                val v = inflater.inflate(R.layout.pick_persona_header_text_view_unlock, parent, false)
                UnlockHeaderViewHolder(v)
            }
            // Unlocked and locked personas both use a grid cell in the big-grid style.
            3,
            5 -> {
                val gridCell = PersonaGridCell(parent.context)
                gridCell.personaIconView.setBigGrid(true)
                SelectedPersonaViewHolder(gridCell)
            }
            // Any other view type gets a grid cell without the big grid style
            else -> {
                val lockedGridCell = PersonaGridCell(parent.context)
                LockedPersonaViewHolder(lockedGridCell)
            }
        }
    }

    private fun bindUnlockedHeader(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val titleTextView = view.findViewById<HTextView>(R.id.unlock_personas_text)
        titleTextView.text = ResourceHelper.create().getString(R.string.create_community_personas_unlocked_header)
        val descriptionTextView = view.findViewById<HTextView>(R.id.description_text)
        // The description is hidden explicitly, because this row can be a recycled locked header
        // that had it shown.
        descriptionTextView.visibility = View.GONE
        val layout = view.findViewById<View>(R.id.unlock_personas_layout)
        ViewClickUtils.setOnThrottledClickListener(layout, unlockedTitleClick)
    }

    private fun bindLockedHeader(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val titleTextView = view.findViewById<HTextView>(R.id.unlock_personas_text)
        titleTextView.text = ResourceHelper.create().getString(R.string.create_community_personas_locked_header)
        val realm = RealmQueries.createForCurrentRealm()
        // The unlock price shown in the description is read from the persona record with this
        // fixed id in the current Realm.
        val testPersona = realm.findObjectById(RPersona::class.java, 95)
        val descriptionTextView = view.findViewById<HTextView>(R.id.description_text)
        descriptionTextView.visibility = View.VISIBLE
        // If that record is missing, the description stays visible but keeps whatever text it
        // already had.
        testPersona?.let {
            val unlockRequired = it.communityUnlockPrice
            val resources = ResourceHelper.from(context)
            descriptionTextView.text = resources.getFormattedString(R.string.create_community_personas_locked_description, unlockRequired)
        }
        val layout = view.findViewById<View>(R.id.unlock_personas_layout)
        ViewClickUtils.setOnThrottledClickListener(layout, lockedTitleClick)
    }

    /**
     * Unlocked personas start at position 2, after the two header rows. For example, position 2
     * binds personaIds[0], which is drawn as selected if its id is in selectedPersonaIds.
     */
    private fun bindUnlockedPersona(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as PersonaGridCell).bindPersonaById(personaIds[position - 2],
                selectedPersonaIds.contains(personaIds[position-2]), PresentationOrigin.CREATE_COMMUNITY_UNLOCKED_NEW)
        ViewClickUtils.setOnThrottledClickListener(holder.itemView, unlockedPersonaClick)
    }

    /**
     * Locked personas start after all unlocked rows and headers. With 3 unlocked personas,
     * position 6 maps to index 6 − (3 + 3) = 0. With none, position 2 maps to index 2 − 2 = 0.
     */
    private fun bindLockedPersona(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as PersonaGridCell).bindPersonaById(allOtherPersonaIds[position - (personaIds.size + headerCount())].personaId, false, PresentationOrigin.CREATE_COMMUNITY_LOCKED_NEW)
        ViewClickUtils.setOnThrottledClickListener(holder.itemView, lockedPersonaClick)
    }

    private fun bindSelectedPersonas(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val firstPickedPersonaIcon: PersonaIconView = view.findViewById(R.id.pickedPersona_1)
        val secondPickedPersonaIcon: PersonaIconView = view.findViewById(R.id.pickedPersona_2)
        firstPickedPersonaIcon.setOnRemoveIconClickListener(removeIconClickListener)
        secondPickedPersonaIcon.setOnRemoveIconClickListener(removeIconClickListener)
        // Both icons are cleared first so that a recycled header shows nothing left over from an
        // earlier bind.
        firstPickedPersonaIcon.setPersonaId(-1)
        secondPickedPersonaIcon.setPersonaId(-1)
        val selectedPersonas: ArrayList<Int> = arrayListOf()
        // Selected ids are collected in personaIds order, so the slots follow grid order rather
        // than the order of selection.
        for (personaId in personaIds) {
            if (selectedPersonaIds.contains(personaId)) selectedPersonas.add(personaId)
        }
        // One selection fills the first slot and two fill both. With none, or with more than two,
        // both slots stay cleared.
        when (selectedPersonas.size) {
            1 -> {
                firstPickedPersonaIcon.setPersonaId(selectedPersonas[0])
                firstPickedPersonaIcon.setShowRemoveIconForPersonaPicker(true)
            }
            2 -> {
                firstPickedPersonaIcon.setPersonaId(selectedPersonas[0])
                firstPickedPersonaIcon.setShowRemoveIconForPersonaPicker(true)
                secondPickedPersonaIcon.setPersonaId(selectedPersonas[1])
                secondPickedPersonaIcon.setShowRemoveIconForPersonaPicker(true)
            }
        }
    }

    /**
     * Refreshes the header row and the persona's own row, which sits at its personaIds index + 2.
     * For example, index 0 refreshes position 2.
     */
    fun selectPersona(personaId: Int) {
        notifyItemChanged(0)
        selectedPersonaIds.add(personaId)
        notifyItemChanged(personaIds.indexOf(personaId) + 2)
    }

    /**
     * Mirrors selectPersona: the header and the row at index + 2 are refreshed after the id leaves
     * the shared set.
     */
    fun deselectPersona(personaId: Int) {
        notifyItemChanged(0)
        val index = personaIds.indexOf(personaId)
        selectedPersonaIds.remove(personaId)
        notifyItemChanged(index+2)
    }

    /**
     * Replaces all five listeners at once. The wrappers already attached to rows read these fields
     * when a click happens, so no rebind is needed.
     */
    fun setListeners(removePersonaIconClickListener: RemovePersonaListener,
                     unlockedPersonaIconClickListener: UnlockedPersonaListener,
                     lockedPersonaClickListener: LockedPersonaListener,
                     unlockedPersonasTitleClickListener: UnlockedTitleListener,
                     lockedPersonasTitleClickListener: LockedTitleListener) {
        this.removePersonaListener = removePersonaIconClickListener
        this.unlockedPersonaListener = unlockedPersonaIconClickListener
        this.lockedPersonaListener = lockedPersonaClickListener
        this.unlockedTitleListener = unlockedPersonasTitleClickListener
        this.lockedTitleListener = lockedPersonasTitleClickListener
    }

    companion object

    class UnlockHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    class SelectedHeaderViewHolder(v: View): RecyclerView.ViewHolder(v)

    class SelectedPersonaViewHolder(gridCell: PersonaGridCell): RecyclerView.ViewHolder(gridCell)

    class LockedPersonaViewHolder(gridCell: PersonaGridCell): RecyclerView.ViewHolder(gridCell)

    interface RemovePersonaListener {
        fun onRemove(removedPersonaId: Int?)
    }

    interface UnlockedPersonaListener {
        fun onClick(view: View)
    }

    interface LockedPersonaListener {
        fun onClick(view: View)
    }

    interface UnlockedTitleListener {
        fun onClick(view: View)
    }

    interface LockedTitleListener {
        fun onClick(view: View)
    }
}
