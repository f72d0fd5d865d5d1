/*
 * Shows FAQ entries, taken by position from FaqQuestion, as rows in a RecyclerView that can be
 * expanded and collapsed. Each FaqEntry carries its own expanded flag. A row click flips that flag
 * and redraws the row. For the last three rows, the click also asks the registered
 * ScrollRequestListener to bring the row into view. setExpandAll writes one state to every entry
 * and rebinds all rows. For the next 250 ms, onBindViewHolder forces each bound entry to that
 * shared state.
 */
package com.hello.hello.settings.subpages.policies

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.FaqQuestion
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.FaqEntry

class FaqAdapter : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
    /**
     * Receives scroll requests for entries expanded near the bottom. It stays null until
     * setScrollRequestListener is called, and while it is null no scroll is requested.
     */
    private var listener: ScrollRequestListener? = null
    /**
     * Holds the state last passed to setExpandAll. Bound entries are set to it only while
     * animatingExpand is true.
     */
    private var expandAll = false
    /**
     * Stays true for 250 ms after setExpandAll. In that window every bind overwrites the entry's
     * own flag with expandAll.
     */
    private var animatingExpand = false

    override fun getItemCount() = FaqQuestion.count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.faq_entry_view,
                parent, false)

        return FaqViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, pos: Int) {
        // Entries are looked up by adapter position, so pos must lie in 0 until FaqQuestion.count.
        val data = FaqQuestion.entryAt(pos)

        // Re-applies the shared state to rows bound during the expand-all window, so they match
        // the flags that setExpandAll has just written.
        if (animatingExpand) {
            data.isExpanded = expandAll
        }

        holder.bind(data)
        // The listener captures this bind's entry and position, and it is replaced on every
        // rebind.
        holder.itemView.setOnClickListener { onEntryClick(data, pos, it) }
    }

    private fun onEntryClick(entry: FaqEntry, position: Int, view: View) = toggleEntry(view, entry, position)

    /**
     * Flips the entry's flag, then rebinds its row so that bind shows or hides the answer.
     */
    private fun toggleEntry(view: View, entry: FaqEntry, position: Int) {
        val wasExpanded = entry.isExpanded

        entry.isExpanded = !wasExpanded

        //If entry was expanded, now it will be collapsed. We only have to move the view if it is
        //expanded, since only then can it be clipped by the bottom of the screen.
        if (!wasExpanded) {
            //Notifies that the view should be moved so the expanded entry is visible. This is only
            //done for the bottom three entries.
            val listener = this.listener

            // With 20 entries, only positions 17, 18 and 19 trigger a scroll request, and only
            // when a listener is set.
            if (position >= itemCount - 3 && listener != null) {
                listener.scrollToEntry(position, view)
            }
        }

        // Rebinding the row is what updates the answer's visibility.
        notifyItemChanged(position)
    }

    /**
     * Sets every entry, rebinds all rows, then clears animatingExpand after 250 ms on the main
     * looper.
     */
    fun setExpandAll(expand: Boolean) {
        expandAll = expand
        for (i in 0 until itemCount) {
            FaqQuestion.entryAt(i).isExpanded = expand
        }
        animatingExpand = true
        notifyDataSetChanged()
        Handler(Looper.getMainLooper()).postDelayed({ clearAnimatingExpand() }, 250)
    }

    private fun clearAnimatingExpand() {
        animatingExpand = false
    }

    /**
     * Stores the given listener, replacing any previous one, and returns the listener that was
     * passed in.
     */
    fun setScrollRequestListener(listener: ScrollRequestListener): ScrollRequestListener? {
        if (this.listener === listener) {
            return listener
        }

        if (this.listener != null) {
            this.listener = null
        }

        this.listener = listener
        return listener
    }

    interface ScrollRequestListener {
        fun scrollToEntry(position: Int, view: View)
    }

    /**
     * Holds the section, question and answer views of faq_entry_view, which init looks up once.
     */
    inner class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionView: HTextView
        private val questionView: HTextView
        private val answerView: HTextView

        fun bind(entry: FaqEntry) {
            val isExpanded = entry.isExpanded

            // GONE rather than INVISIBLE, so a collapsed row leaves no space for the answer.
            answerView.visibility = if (isExpanded) View.VISIBLE else View.GONE
            // The section header appears only on the first entry of its section.
            sectionView.visibility = if (entry.isFirstInSection) View.VISIBLE else View.GONE

            sectionView.text = entry.section.getTitle(HelloApplication.getInstance())
            questionView.text = entry.question
            answerView.text = entry.answer
        }

        init {
            sectionView = itemView.findViewById<View>(R.id.faq_entry_section) as HTextView
            questionView = itemView.findViewById<View>(R.id.faq_entry_question) as HTextView
            answerView = itemView.findViewById<View>(R.id.faq_entry_answer) as HTextView
        }
    }

    companion object {
        private val TAG = FaqAdapter::class.java.simpleName
    }
}
