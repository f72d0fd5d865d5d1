/*
 * Shows one persona in the registration persona grid: its icon plus male and female name labels,
 * colored by whether the persona is selected. bindPersona does all the work on each call: it
 * resets the icon, stops early for a missing or invalid persona, then decides which names to show
 * and in how many lines. The name rules match MaturePersonaDialog's title rules, keyed on the
 * user's gender and the default locale. personaId is read straight from the icon view, so the
 * cell's id is whatever was last bound to the icon.
 */
package com.hello.hello.registration.personas

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import java.util.Locale

class PersonaCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    //--------------------------------------------------------------------------------------------------------------
    //                                      Static
    //--------------------------------------------------------------------------------------------------------------
    companion object {
        private val TAG = PersonaCell::class.java.simpleName
    }

    /**
     * Has no storage of its own; returns the id held by personaIconView.
     */
    val personaId: Int
        get() = personaIconView.personaId

    private val femaleNameText: TextView
    private val maleNameText: TextView
    /**
     * Public so callers can reach the icon directly; like the name views, it is looked up once in
     * init.
     */
    val personaIconView: PersonaIconView

    //--------------------------------------------------------------------------------------------------------------
    //                                      Initialisation
    //--------------------------------------------------------------------------------------------------------------
    init {
        val layoutInflater = LayoutInflater.from(context)

        layoutInflater.inflate(R.layout.registration_choose_persona_grid_cell, this)

        // The casts rely on the grid cell layout holding TextViews and a PersonaIconView under
        // these ids.
        femaleNameText = findViewById<View>(R.id.reg_list_personas_female_cell_name_text) as TextView
        maleNameText = findViewById<View>(R.id.reg_list_personas_male_cell_name_text) as TextView
        personaIconView = findViewById<View>(R.id.reg_list_persona_cell_persona_icon_view) as PersonaIconView
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Behaviour
    //--------------------------------------------------------------------------------------------------------------
    fun bindPersona(persona: RPersona?, selected: Boolean) {
        // Icon refresh and selection state run before the validity check, so they apply even when
        // the early return below skips the names.
        personaIconView.refreshIcon()
        personaIconView.isSelected = selected

        // isValid is false for a Realm object that has been deleted or whose Realm is closed; for
        // such a persona, or null, the name views stay as they were.
        if (persona == null || !persona.isValid) {
            return
        }

        // Both labels are made visible again because a previous bind may have hidden one of them.
        personaIconView.personaId = persona.personaId
        maleNameText.visibility = VISIBLE
        femaleNameText.visibility = VISIBLE

        val maleName = RPersona.getName(persona, Gender.MALE)
        val femaleName = RPersona.getName(persona, Gender.FEMALE)
        // Two lines are the default for the one-name cases; only the final branch, where both
        // names show, switches to single lines.
        femaleNameText.setSingleLine(false)
        femaleNameText.setLines(2)
        femaleNameText.setMaxLines(2)
        maleNameText.setSingleLine(false)
        maleNameText.setLines(2)
        maleNameText.setMaxLines(2)

        // A shared name, a set user gender, or a display language of "português" leaves one label;
        // with gender NOT_SET or BOTH in any other language, both labels show.
        if (maleName == femaleName) {
            femaleNameText.visibility = GONE
        } else if (UserDataManager.getInstance().gender != Gender.NOT_SET && UserDataManager.getInstance().gender != Gender.BOTH) {
            if (UserDataManager.getInstance().gender == Gender.MALE) {
                femaleNameText.visibility = GONE
            } else {
                maleNameText.visibility = GONE
            }
        } else if (Locale.getDefault().displayLanguage == "português") {
            femaleNameText.visibility = GONE
        } else {
            femaleNameText.setSingleLine(true)
            femaleNameText.setMaxLines(1)
            maleNameText.setSingleLine(true)
            maleNameText.setMaxLines(1)
        }

        // Both texts are set even when one label is hidden.
        maleNameText.text = maleName
        femaleNameText.text = femaleName

        // Selected cells use the primary color, others the subtle text color.
        if (selected) {
            femaleNameText.setTextColor(ThemeColor.PRIMARY.getColor(context))
            maleNameText.setTextColor(ThemeColor.PRIMARY.getColor(context))
        } else {
            femaleNameText.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
            maleNameText.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
        }
    }

}
