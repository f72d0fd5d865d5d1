/*
 * Lists personas in a grid, filtering them by name and tracking which ones are selected. Selection
 * is a set of persona ids kept apart from the results, so neither filtering nor setPersonas
 * touches it. Selecting or deselecting refreshes only the affected row, and onBindViewHolder reads
 * the set to draw each cell's selected state.
 */
package com.hello.hello.folio.personas.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.folio.jot_composition.views.PersonaGridCell
import com.hello.hello.helpers.adapter.FilteredResultsAdapter
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import io.realm.RealmResults
import java.util.Locale

class PersonaAdapter(personas: RealmResults<RPersona>) : FilteredResultsAdapter<RPersona, String>(personas, "") {
    private val selectedPersonaIds: MutableSet<Int> = HashSet()

    // Instruct the adapter to pay attention to changes in the set of selected personas.
    private fun notifyPersonaSelected(personaId: Int) {
        // Searches the current, possibly filtered results; a persona missing from them gives -1
        // and no refresh.
        val index = getResults().indexOfFirst { it.personaId == personaId }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as PersonaGridCell
        val isSelected = selectedPersonaIds.contains(getItem(position).personaId);
        cell.bindPersonaById(getItem(position).personaId, isSelected, PresentationOrigin.TAG_PERSONAS);
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var cell = PersonaGridCell(parent.context)
        cell.personaIconView.setBigGrid(true)
        return PersonaHolder(cell)
    }

    override fun matchesFilter(filterKey: String, filterItem: RPersona): Boolean {
        // Case-insensitive substring match on the name for the current user's gender, so the key
        // "an" matches both "Anna" and "Diana".
        return filterItem.getName(UserDataManager.getInstance().gender).lowercase(Locale.getDefault())
            .contains(filterKey.lowercase(Locale.getDefault()))
    }

    override fun isFilterEmpty(filterKey: String): Boolean {
        return TextUtils.isEmpty(filterKey)
    }

    fun getPersona(index: Int): RPersona {
        return getResults()[index]
    }

    fun selectPersona(personaId: Int) {
        // Adding an id that is already present leaves the set unchanged but still refreshes the
        // row.
        selectedPersonaIds.add(personaId)
        notifyPersonaSelected(personaId)
    }

    fun deselectPersona(personaId: Int) {
        if (selectedPersonaIds.contains(personaId)) {
            selectedPersonaIds.remove(personaId)
            notifyPersonaSelected(personaId)
        }
    }

    fun clearSelection() {
        selectedPersonaIds.clear()
        // Any number of rows may change, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    fun setPersonas(personas: List<RPersona>) {
        setResults(personas)
    }

    /**
     * A wrapper for [PersonaGridCell] views, used to display the cells in this class' [RecyclerView].
     */
    private class PersonaHolder(cell: PersonaGridCell) : RecyclerView.ViewHolder(cell)
}
