/*
 * A header cell that shows the persona filter title and a PersonasView. Clicks from the
 * PersonasView reach headerListener. It first makes the clicked persona the only selection, then
 * passes the click to the listener supplied by the activity. bind sets the title from the
 * persona's name in the current user's gender, lists the given personas and selects the bound one.
 */
package com.hello.hello.profile.facts

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class ProfileFactHeaderCell(context: Context?, personaClickListener: PersonasView.OnPersonaClickListener, private val isSelf: Boolean) : RelativeLayout(context) {
    /**
     * The outer listener is called only after the header has updated its own selection.
     */
    private val externalPersonaListener = personaClickListener
    private val headerListener = PersonasView.OnPersonaClickListener { personaId, selectedPersona ->
        notifyPersonaClick(personaId, selectedPersona) }

    private fun notifyPersonaClick(personaId: Int, selectedPersona: Int) {
        selectPersona(selectedPersona)
        externalPersonaListener.onPersonaClick(personaId, selectedPersona)
    }

    private fun selectPersona(selectedPersona: Int?) {
        if (selectedPersona != null) {
            // The view's selection is cleared down to a single persona, then assigned back so the
            // view applies it. A null persona leaves the selection unchanged.
            val selectedPersonas = findViewById<PersonasView>(ViewIds.personasHeader).selectedPersonas
            selectedPersonas.clear()
            selectedPersonas.add(selectedPersona)
            findViewById<PersonasView>(ViewIds.personasHeader).selectedPersonas = selectedPersonas
        }
    }

    fun bind(personaId: Int, visiblePersonas: ArrayList<Int>, userId: String) {
        val persona = RealmQueries.withMainRealm().findObjectById(RPersona::class.java, personaId)
        // The name is null when the persona is not found, and the title is formatted with that
        // null.
        val personaName = persona?.getName(UserDataManager.getInstance().gender)

        findViewById<HTextView>(ViewIds.personaFilterTitle).text = context.getString(R.string.profile_fact_filter_title, personaName)
        findViewById<PersonasView>(ViewIds.personasHeader).setViewData(visiblePersonas)
        // Selecting after setViewData makes the selection apply to the newly set persona list.
        selectPersona(personaId)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.new_profile_fact_header_cell, this)

        // Set once after inflation, because the PersonasView exists only after the layout is
        // inflated.
        findViewById<PersonasView>(ViewIds.personasHeader).setOnPersonaClickListener(headerListener)
    }

    companion object {
        private val TAG = ProfileFactHeaderCell::class.java.simpleName
    }
}
