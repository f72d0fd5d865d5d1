/*
 * Binds one ProfileFactCell per answer and looks up each answer's fact by its unique id. Answers
 * are treated as runs of the same ProfileCategory, judged by comparing each answer's fact with its
 * neighbours. The first row of a run shows the capitalised category title, and the last row of a
 * run shows the bottom divider. Rows whose fact cannot be found are made invisible and left
 * unbound.
 */
package com.hello.hello.profile.facts

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.ProfileCategory
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults
import java.util.Locale

/**
 * An adapter that lists [RProfileFactAnswer] objects with their facts for the new profile fact list.
 */
class ProfileFactsAdapter(
    private val activity: NewProfileFactsActivity,
    private val userId: String,
    private val personaId: Int,
    private val answers: RealmResults<RProfileFactAnswer>
) : RealmRecyclerAdapter<RProfileFactAnswer>(answers, true) {
    class ProfileFactViewHolder(view: ProfileFactCell) : RecyclerView.ViewHolder(view) { }

    /**
     * Returns null for a row in the same category as the row before it. Example: categories A, A,
     * B give a title at index 0, null at index 1 and a title at index 2.
     */
    private fun getCategoryTitle(fact: RProfileFact, index: Int): String? {
        val allCaps = ProfileCategory.fromNetworkString(fact.category)
        val value = activity.getString(allCaps.displayStringId)

        val formattedString = StringBuilder().apply {
            if (value.isNotEmpty()) {
                // Only the first character is title-cased and the rest is kept as written; an
                // empty display string gives an empty title.
                append((if (value[0].isLowerCase()) value[0].titlecase(Locale.getDefault()) else value[0].toString()) + value.substring(1))
            }
        }.toString()

        return when (index) {
            0 -> formattedString
            else -> {
                // A missing previous answer or fact counts as a new category, so the title is
                // shown.
                val answer = answers[index - 1] ?: return formattedString
                val otherFact = RealmQueries.withMainRealm().findProfileFact(answer.profileFactUniqueId) ?: return formattedString
                if (ProfileCategory.fromNetworkString(otherFact.category) == allCaps) {
                    null
                } else {
                    formattedString
                }
            }
        }
    }

    private fun isLastInCategory(fact: RProfileFact, index: Int): Boolean {
        // The last index always gets a divider. With three answers, index 2 returns true without
        // any lookup.
        if (index >= answers.size - 1) {
            return true
        } else {
            val allCaps = ProfileCategory.fromNetworkString(fact.category)
            val answer = answers[index + 1]
            val otherFact = RealmQueries.withMainRealm().findProfileFact(answer?.profileFactUniqueId)
            if (ProfileCategory.fromNetworkString(otherFact?.category) == allCaps) {
                return false
            }

            return true
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val cell = holder.itemView as ProfileFactCell
        val answer: RProfileFactAnswer = getItem(index)
        // Answers without a matching fact are not bound, and their cell is hidden.
        val fact = RealmQueries.withMainRealm().findProfileFact(answer.profileFactUniqueId) ?: run {
            // INVISIBLE keeps the row's space in the list while hiding its content.
            cell.visibility = View.INVISIBLE
            return
        }
        cell.visibility = View.VISIBLE
        val category = ProfileCategory.fromNetworkString(fact.category)

        cell.bindCategory(getCategoryTitle(fact, index), category.iconResId)
        cell.setShowBottomDivider(isLastInCategory(fact, index))
        cell.bind(fact, answer, userId, personaId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same cell type, so the view type is not consulted.
        return ProfileFactViewHolder(ProfileFactCell(parent.context))
    }
}
