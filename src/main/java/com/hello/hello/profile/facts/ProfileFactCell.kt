/*
 * A list row for one profile fact: the fact name, the displayed answer, an optional category
 * heading and a bottom divider. The adapter calls bindCategory, setShowBottomDivider and bind for
 * each row. bind stores the user and persona first, because isConditionMet reads them to look up
 * the answer that a conditional fact depends on. When that condition is not met, the whole row is
 * hidden with an animation.
 */
package com.hello.hello.profile.facts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Group
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.service.realm.RealmQueries

class ProfileFactCell(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    var userId: String? = null
    /**
     * Stays -1 until bind sets it.
     */
    var personaId = -1

    /**
     * Reads the answer text back from the view, so it reflects the last bind.
     */
    val value: String
        get() = findViewById<HTextView>(ViewIds.friendFactValue).text.toString()

    private fun isConditionMet(fact: RProfileFact): Boolean {
        return when {
            fact.condition != 0 -> {
                // A nonzero condition names the fact whose packed boolean answer controls this
                // row.
                val answerString = RealmQueries.withMainRealm().findProfileFactAnswer(userId, personaId, fact.condition)
                RProfileFact.unpackBoolean(answerString)
            }
            else -> true
        }
    }

    fun bindCategory(category: String?, iconResId: Int) {
        // A null or empty category hides the heading group, but the text and icon are still
        // assigned.
        val visible = !category.isNullOrEmpty()
        findViewById<Group>(ViewIds.friendFactCategoryGroup).setVisibleAnimated(visible)
        findViewById<HTextView>(ViewIds.friendFactCategoryTitle).text = category
        findViewById<HImageView>(ViewIds.friendFactCategoryIcon).setBackgroundResource(iconResId)
    }

    fun bind(fact: RProfileFact, answer: RProfileFactAnswer?, userId: String, personaId: Int) {
        this.userId = userId
        this.personaId = personaId

        when {
            // The condition label marks facts whose display depends on another answer.
            fact.condition != 0 -> {
                findViewById<HTextView>(ViewIds.friendFactConditionLabel).visibility = View.VISIBLE
            }
            else -> findViewById<HTextView>(ViewIds.friendFactConditionLabel).visibility = View.GONE
        }

        findViewById<HTextView>(ViewIds.friendFactName).text = fact.editName
        // With no answer, the value field is cleared so a recycled row shows no old text.
        findViewById<HTextView>(ViewIds.friendFactValue).text = if (answer == null) "" else RProfileFact.displayString(fact, answer)

        // Must run after userId and personaId are stored, because the lookup reads those fields.
        val conditionVisible = isConditionMet(fact)
        setVisibleAnimated(conditionVisible)
    }

    fun setShowBottomDivider(showBottomDivider: Boolean) {
        findViewById<HTextView>(ViewIds.friendFactBottomDivider).setVisibleAnimated(showBottomDivider)
    }

    companion object {
        private val TAG = ProfileFactCell::class.java.simpleName
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.new_friend_profile_fact_cell, this)
    }
}
