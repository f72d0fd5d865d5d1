/*
 * A grid cell that shows one persona's icon and name. It inflates its layout into itself and keeps
 * the icon view, which also holds the cell's persona id. Callers either pass an id to
 * bindPersonaById, which sets the icon style, looks the persona up in the current Realm and
 * delegates, or pass an RPersona to bindPersona directly. Binding always applies the selection
 * state to the icon. For a valid persona it also sets the id, the name text chosen by the current
 * user's gender, and a text color picked by selection.
 */
package com.hello.hello.folio.jot_composition.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import java.util.Locale

/**
 *  Defines a cell of persona info that will be displayed in the grid of available personas.
 */
class PersonaGridCell(context: Context) : LinearLayout(context) {
    lateinit var personaIconView: PersonaIconView

    /**
     * Read from the icon view, so it only changes when bindPersona receives a valid persona;
     * binding a null or invalid persona keeps the previous id.
     */
    val personaId: Int
        get() = personaIconView!!.personaId

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.pick_another_persona_grid_cell, this)
        personaIconView = root.findViewById(ViewIds.personaIconView) as PersonaIconView
    }

    /**
     * The icon style is applied before the Realm lookup, so it is set even when no persona with
     * this id is found and bindPersona returns early.
     */
    fun bindPersonaById(personaId: Int, selected: Boolean, presentationOrigin: PresentationOrigin?) {
        personaIconView!!.setPersonaIconStyle(presentationOrigin)

        val realm = RealmQueries.createForCurrentRealm()
        val persona = realm.findObjectById(RPersona::class.java, personaId)

        bindPersona(persona, selected)
    }

    fun bindPersona(persona: RPersona?, selected: Boolean) {
        // Set icon layout properties.
        personaIconView!!.isSelected = selected
        personaIconView!!.refreshIcon()

        // Selection and refresh have already been applied at this point, so a missing or
        // invalidated persona still updates the icon, while the id, name text and text color keep
        // whatever they held before.
        if (persona == null || !persona.isValid) return
        personaIconView!!.personaId = persona.personaId

        val maleIdentity = Gender.MALE
        val femaleIdentity = Gender.FEMALE

        val maleName = RPersona.getName(persona, maleIdentity)
        val femaleName = RPersona.getName(persona, femaleIdentity)
        val currentGender = UserDataManager.getInstance().gender

        // A MALE or FEMALE user sees only the matching name. Any other gender value, including
        // null, falls through to the branch that can show both names.
        if (currentGender == Gender.MALE || currentGender == Gender.FEMALE) {
            findViewById<HTextView>(ViewIds.personaNameText).text =  if(currentGender == Gender.MALE) maleName else femaleName
        } else {

            // Set name layout properties.
            val nameText = StringBuilder()

            // One name is shown when the default locale's display language is "português" or when
            // both names are equal. Otherwise the female name comes first and the male name goes
            // on the next line, e.g. "Actress\nActor".
            if (Locale.getDefault().displayLanguage == "português" || femaleName == maleName)
                nameText.append(maleName)
            else
                nameText.append(femaleName).append("\n").append(maleName)

            (findViewById<HTextView>(ViewIds.personaNameText)).text = nameText.toString()
        }

        // Runs only for valid personas: selected cells use the primary theme color and unselected
        // cells use the subtle text color.
        when (selected) {
            true -> findViewById<HTextView>(ViewIds.personaNameText).setTextColor(ThemeColor.PRIMARY.getColor(context))
            false -> findViewById<HTextView>(ViewIds.personaNameText).setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
        }
    }

    companion object {
        private val TAG = PersonaGridCell::class.java.simpleName
    }
}
