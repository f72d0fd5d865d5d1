/*
 * RecyclerView adapter that shows each RConnectionSuggestion in a PotentialCardView. It passes the
 * card's message and dismiss actions on to a Listener. Each card is bound with the suggestion's
 * user id and the current user from RealmQueries.
 */
package com.hello.hello.helpers.pager

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.potentials.PotentialCardView
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmList

class SuggestionsAdapter(results: RealmList<RConnectionSuggestion>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Can only be set from the constructor.
     */
    var suggestions: RealmList<RConnectionSuggestion>? = null
        private set
    /**
     * While this is null, the card callbacks do nothing.
     */
    private var listener: Listener? = null

    init {
        this.suggestions = results
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = PotentialCardView(parent.context)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SuggestionViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items.
        return if (suggestions == null) 0 else suggestions!!.size
    }

    override fun onBindViewHolder(suggestionHolder: RecyclerView.ViewHolder, position: Int) {
        val view = suggestionHolder.itemView
        if (view is PotentialCardView) {
            // The callbacks are replaced on every bind, so a recycled card reports actions for the
            // item it currently shows.
            view.callbacks = object : PotentialCardView.CardCallbacks {
                override fun onMessage(potentialUserId: String) {
                    listener?.onPotentialSelected(potentialUserId)
                }

                override fun onDismiss() {
                    // Reports the position that was captured when the card was bound.
                    listener?.onDismissed(position)
                }
            }

            val suggestion = suggestions!![position]
            if (suggestion != null) {
                view.bind(suggestion.getUserId(), RealmQueries.createForCurrentRealm().findCurrentUser())
            }
        }
    }

    class SuggestionViewHolder(val suggestionView: PotentialCardView) : RecyclerView.ViewHolder(suggestionView)

    override fun getItemViewType(position: Int): Int {
        /**
         * All cards use the single view type 0.
         */
        return 0
    }


    interface Listener {
        fun onPotentialSelected(potentialUserId: String)
        fun onDismissed(position: Int)
    }
}
