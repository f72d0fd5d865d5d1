/*
 * Shows one persona row: an inflated layout with a persona icon, a name label, a content
 * background and divider parts. setViewData and setViewDataNew both store the id in the icon and
 * apply theme colors. They set the name from a string resource for negative sentinel ids, or
 * otherwise from the persona record found by id in Realm, named for the current user's gender.
 * setViewDataNew also styles the name and icon from the icon's selected flag, so
 * setPersonaSelected has to be called before it. The personaId property reads the id back from the
 * icon, and the adapters report that value on click.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class PersonaFilterChildItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr)
{
    /**
     * Nothing is stored in this view; each read goes to the icon, so the value is whatever the
     * last setViewData or setViewDataNew call set.
     */
    val personaId: Int
    get()
    {
        return findViewById<PersonaIconView>(ViewIds.personaIcon).getPersonaId()
    }

    init {
        // Attaches the inflated layout to this view, so the findViewById lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.persona_filter_child_item, this, true)
    }

    fun setDividerVisibility(visibility: Int)
    {
        findViewById<HConstraintLayout>(ViewIds.divider).visibility = visibility
    }

    /**
     * Uses the input background for the row and primary color for the name. It handles three
     * sentinels, -3, -4 and -2, each shown with a fixed string.
     */
    fun setViewData(personaId: Int)
    {
        findViewById<PersonaIconView>(ViewIds.personaIcon).setPersonaId(personaId)
        findViewById<HConstraintLayout>(ViewIds.contentLayout).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
        findViewById<PersonaIconView>(ViewIds.personaIcon).setColorOverrides(ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.PRIMARY.getColor(context), ThemeColor.PRIMARY.getColor(context))
        findViewById<HTextView>(ViewIds.personaName).setTextColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<HTextView>(ViewIds.dividerStart).setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
        findViewById<HTextView>(ViewIds.dividerText).setTextColor(ThemeColor.DIVIDER.getColor(context))
        findViewById<HTextView>(ViewIds.dividerEnd).setBackgroundColor(ThemeColor.DIVIDER.getColor(context))


        // Sentinel ids return before any Realm lookup.
        if(personaId == -3)
        {
            findViewById<HTextView>(ViewIds.personaName).setText(R.string.achievements_all_personas_cap)
            return
        }
        else if(personaId == -4)
        {
            findViewById<HTextView>(ViewIds.personaName).setText(R.string.achievements_my_personas)
            return
        }
        else if(personaId == -2)
        {
            findViewById<HTextView>(ViewIds.personaName).setText(R.string.common_community_filter_choose_community_text)
            return
        }

        // If no persona has this id, the lookup yields null and null is passed as the name.
        val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
        findViewById<HTextView>(ViewIds.personaName).setText(persona?.getName(UserDataManager.getInstance().getGender()))
    }

    /**
     * Differs from setViewData in its plain background, title text color, lack of a -4 sentinel
     * and the selection styling at the end.
     */
    fun setViewDataNew(personaId: Int)
    {
        findViewById<PersonaIconView>(ViewIds.personaIcon).setPersonaId(personaId)
        findViewById<HConstraintLayout>(ViewIds.contentLayout).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
        findViewById<PersonaIconView>(ViewIds.personaIcon).setColorOverrides(ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.PRIMARY.getColor(context), ThemeColor.PRIMARY.getColor(context))
        findViewById<HTextView>(ViewIds.personaName).setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<HTextView>(ViewIds.dividerStart).setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
        findViewById<HTextView>(ViewIds.dividerText).setTextColor(ThemeColor.DIVIDER.getColor(context))
        findViewById<HTextView>(ViewIds.dividerEnd).setBackgroundColor(ThemeColor.DIVIDER.getColor(context))

        // Only -3 and -2 are sentinels here. They return before the font and selection styling, so
        // those keep whatever an earlier call on this view set.
        if(personaId == -3)
        {
            findViewById<HTextView>(ViewIds.personaName).setText(R.string.achievements_all_personas_cap)
            return
        }
        else if(personaId == -2)
        {
            findViewById<HTextView>(ViewIds.personaName).setText(R.string.common_community_filter_choose_community_text)
            return
        }

        val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
        findViewById<HTextView>(ViewIds.personaName).setText(persona?.getName(UserDataManager.getInstance().getGender()))
        // Selected rows get a small bold name and a swapped icon color set; other rows get an
        // extra-small book-weight name.
        if(findViewById<PersonaIconView>(ViewIds.personaIcon).isSelected)
        {
            findViewById<HTextView>(ViewIds.personaName).setFontSize(FontSize.SMALL)
            findViewById<HTextView>(ViewIds.personaName).setFontType(CircularFont.BOLD)
            // The flag is cleared after it is read, so a second call without
            // setPersonaSelected(true) draws the row as unselected.
            findViewById<PersonaIconView>(ViewIds.personaIcon).setSelected(false)
            findViewById<PersonaIconView>(ViewIds.personaIcon).setColorOverrides(ThemeColor.PRIMARY.getColor(context), ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.INPUT_BACKGROUND.getColor(context))
        }
        else
        {
            findViewById<HTextView>(ViewIds.personaName).setFontSize(FontSize.X_SMALL)
            findViewById<HTextView>(ViewIds.personaName).setFontType(CircularFont.BOOK)
            findViewById<PersonaIconView>(ViewIds.personaIcon).setColorOverrides(ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.PRIMARY.getColor(context))

        }
    }

    /**
     * The selected fonts and colors are applied only when setViewDataNew reads this flag.
     */
    fun setPersonaSelected(selected: Boolean)
    {
        findViewById<PersonaIconView>(ViewIds.personaIcon).isSelected = selected
    }

}
