/*
 * A single fact row, inflated from a layout, that shows a fact's name, a persona icon and,
 * optionally, an answer. One setViewData takes a bare fact and hides the answer text. The other
 * takes an answer, looks up its fact in the main Realm, and fills in the name, the formatted
 * answer and the icon.
 */
package com.hello.hello.profile.factsheader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.service.realm.RealmQueries

class ProfileFactView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.new_profile_fact_view, this)
    }

    /**
     * Shows only the fact's name and icon and hides the answer. A null fact clears the name and
     * passes -1 as the persona id.
     */
    fun setViewData(fact: RProfileFact?) {
        findViewById<HTextView>(ViewIds.factAnswerText).visibility = View.GONE
        findViewById<HTextView>(ViewIds.factNameText).text = fact?.editName
        findViewById<PersonaIconView>(ViewIds.factPersonaIcon).setPersonaId(fact?.personaId ?: -1)
    }

    fun setViewData(fact: RProfileFactAnswer?) {
        // If the lookup returns null, nothing is touched, so the view keeps whatever it showed
        // before.
        val profileFact = RealmQueries.withMainRealm().findProfileFact(fact?.profileFactUniqueId)
        if (profileFact != null) {
            findViewById<HTextView>(ViewIds.factNameText).text = profileFact.editName
            findViewById<HTextView>(ViewIds.factAnswerText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.factAnswerText).text = RProfileFact.displayString(profileFact, fact)
            findViewById<PersonaIconView>(ViewIds.factPersonaIcon).setPersonaId(profileFact.personaId)
        }
    }

    companion object
}
