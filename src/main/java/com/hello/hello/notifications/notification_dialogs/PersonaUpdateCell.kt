/*
 * Shows one persona as an icon tinted in the theme's primary colour, with its gender-specific name
 * looked up in the current realm by id. setData is the only entry point, and it can be called
 * again to show a different persona.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * View that displays a persona icon and name.
 */
internal class PersonaUpdateCell
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HFrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.persona_update_cell, this)
    }


    // Female users get femaleName and any other gender gets maleName; an id missing from the realm
    // yields an empty string.
    private fun getPersonaName(personaId: Int): String {
        val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
        return if (persona != null) {
            if (UserDataManager.getInstance().gender === Gender.FEMALE) {
                persona.femaleName
            } else {
                persona.maleName
            }
        } else {
            ""
        }

    }

    fun setData(personaId: Int) {
        val iconres = RPersona.getIconId(context, personaId)
        // No icon resource means no drawable is shown
        val drawable = if (iconres == 0) null else ResourceHelper.from(context).getDrawable(iconres).mutate()

        // The drawable was mutated first so this tint does not change other uses of the same icon
        // resource.
        drawable?.setColorFilter(ThemeColor.PRIMARY.getColor(context), PorterDuff.Mode.SRC_ATOP)
        findViewById<HImageView>(ViewIds.personaIcon).setImageDrawable(drawable)
        findViewById<HTextView>(ViewIds.personaName).text = getPersonaName(personaId)
    }
}
