/*
 * Shows one profile fact as a row inflated from the fact-cell layout, with the fact's edit name,
 * the answer rendered by RProfileFact.displayString, an asterisk for conditional facts, an
 * optional category header and a bottom divider. bind must store userId and personaId before it
 * calls checkCondition, because checkCondition reads those fields to look up the answer to the
 * fact that fact.condition points to. The row hides itself when that answer unpacks to false.
 */
package com.hello.hello.profile.facts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Group
import com.hello.application.R
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.service.realm.RealmQueries

class ProfileFactCellView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = ProfileFactCellView::class.java.simpleName
    }

    /**
     * Set by bind and read by checkCondition; they stay null and -1 until the first bind.
     */
    var userId: String? = null
    var personaId = -1

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.new_user_profile_fact_cell, this)
    }

    /**
     * Returns true for facts with condition 0. Otherwise it fetches this user's answer to the fact
     * whose id is fact.condition, and unpackBoolean decides whether the row may show.
     */
    private fun checkCondition(fact: RProfileFact): Boolean {
        return if (fact.condition != 0) {
            val conditionAnswer = RealmQueries
                    .createForCurrentRealm()
                    .findProfileFactAnswer(userId, personaId, fact.condition)

            return RProfileFact.unpackBoolean(conditionAnswer)
        } else {
            true
        }
    }

    fun bindCategory(category: String?, imageResId: Int) {
        // The adapter passes null for every row except the first one of a category, so only that
        // row shows the header group.
        findViewById<Group>(R.id.userFactCategoryGroup).setVisibleAnimated(!category.isNullOrEmpty())
        findViewById<HTextView>(R.id.user_facts_category_name).text = category
        findViewById<HImageView>(R.id.user_facts_category_image).setBackgroundResource(imageResId)
    }

    fun bind(
            fact: RProfileFact,
            answer: RProfileFactAnswer?,
            userId: String,
            personaId: Int
    ) {
        this.userId = userId
        this.personaId = personaId

        if (fact.condition != 0) {
            findViewById<HTextView>(R.id.user_facts_asterisk).visibility = View.VISIBLE
        } else {
            findViewById<HTextView>(R.id.user_facts_asterisk).visibility = View.GONE
        }

        findViewById<HTextView>(R.id.user_facts_edit_name).text = fact.editName
        // A missing answer shows as empty text and is never passed to displayString.
        findViewById<HTextView>(R.id.user_facts_answer).text = if (answer == null) "" else RProfileFact.displayString(fact, answer)

        // Must come after the userId and personaId assignments above, because checkCondition
        // queries with them.
        setVisibleAnimated(checkCondition(fact))
    }

    /**
     * Returns the rendered display text, not the raw stored answer.
     */
    fun getValue(): String {
        return findViewById<HTextView>(R.id.user_facts_answer).text.toString()
    }

    fun setShowBottomDivider(show: Boolean) {
        findViewById<HTextView>(R.id.userFactBottomDivider).setVisibleAnimated(show)
    }
}
