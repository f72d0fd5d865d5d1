/*
 * Shows a folio's jots in a RecyclerView, choosing one of five cell views for each row.
 * getItemViewType maps each jot to a view-type constant, onCreateViewHolder builds the matching
 * cell for that constant, and onBindViewHolder casts the holder's itemView back to that cell class
 * and hands it the jot at the position. System jots are split by their notification type, while
 * every other jot, and any position with no jot, uses NewFolioCell. NewFolioCell rows also get
 * shared delete callbacks that report the outcome with a toast.
 */
package com.hello.hello.folio

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.JotOrigin
import com.hello.hello.enums.NotificationType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.folio.jot.NewFolioCell
import com.hello.hello.folio.jot.cell.InviteFriendsJotCell
import com.hello.hello.folio.jot.cell.SpotlightJotCell
import com.hello.hello.folio.jot.cell.SystemJotCell
import com.hello.hello.folio.jot.cell.WelcomeJotCell
import com.hello.hello.helpers.CommonHelpers.showToast
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.realm.RJot
import com.hello.hello.helpers.CommonHelpers

class FolioAdapter(val callbackToken: Promise.PromiseScope, val context: Context) : BaseListAdapter<RJot>() {
    /**
     * Identity is the jotId alone, so two RJot objects with the same id are treated as the same
     * row.
     */
    override fun areItemsTheSame(oldItem: RJot, newItem: RJot): Boolean {
        return oldItem.jotId == newItem.jotId
    }

    class FeatureViewHolder(cell: SpotlightJotCell) : RecyclerView.ViewHolder(cell)

    class CardViewHolder(cell: SystemJotCell) : RecyclerView.ViewHolder(cell)

    class CompactViewHolder(cell: WelcomeJotCell) : RecyclerView.ViewHolder(cell)

    class TextViewHolder(cell: InviteFriendsJotCell) : RecyclerView.ViewHolder(cell)

    class CellViewHolder(cell: NewFolioCell) : RecyclerView.ViewHolder(cell)

    override fun getItemViewType(position: Int): Int {
        val jot =  getItemAt(position)
        return when {
            // A position with no jot still gets a NewFolioCell, and bindCellView then leaves that
            // cell unbound because the jot is null.
            jot == null -> VIEW_TYPE_CELL
            // Example: a SYSTEM jot whose system type is WELCOME gets VIEW_TYPE_COMPACT (2) and is
            // shown in a WelcomeJotCell, while a SYSTEM jot of any type not listed falls through
            // to VIEW_TYPE_CELL.
            jot.origin == JotOrigin.SYSTEM -> when(RJot.getSystemJotType(jot)) {
                NotificationType.INVITE -> VIEW_TYPE_TEXT
                NotificationType.WELCOME -> VIEW_TYPE_COMPACT
                NotificationType.GENERAL -> VIEW_TYPE_CARD
                NotificationType.SPOTLIGHT -> VIEW_TYPE_FEATURE
                else -> VIEW_TYPE_CELL
            }
            else -> VIEW_TYPE_CELL
        }
    }

    private fun bindCardView(cell: SystemJotCell, position: Int) {
        val jot = getItemAt(position)
        if (jot != null) {
            cell.setViewData(jot)
        }
    }

    private fun bindCellView(cell: NewFolioCell, position: Int) {
        val jot = getItemAt(position)
        if (jot != null) {
            // Cells bound here get the adapter's callbackToken, the same one SpotlightJotCell rows
            // receive.
            cell.bindJot(jot, false, ScreenDestination.FOLIO, callbackToken)
            // Both callbacks are adapter properties set at construction, so every NewFolioCell
            // shares the same toast-and-log handlers.
            cell.setDeleteCallbacks(deleteSuccessCallback, deleteErrorCallback)
        }
    }

    private fun bindFeatureView(cell: SpotlightJotCell, position: Int) {
        val jot = getItemAt(position)
        if (jot != null) {
            cell.bind(jot, callbackToken)
        }
    }

    private fun bindCompactView(cell: WelcomeJotCell, position: Int) {
        val jot = getItemAt(position)
        if (jot != null) {
            cell.setViewData(jot)
        }
    }

    private fun bindTextView(cell: InviteFriendsJotCell, position: Int) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The casts below depend on onCreateViewHolder having built the matching cell class for
        // each type, so a new type must be added to getItemViewType and to both when blocks
        // together.
        when(holder.itemViewType) {
            VIEW_TYPE_FEATURE -> bindFeatureView(holder.itemView as SpotlightJotCell, position)
            VIEW_TYPE_CARD -> bindCardView(holder.itemView as SystemJotCell, position)
            VIEW_TYPE_COMPACT -> bindCompactView(holder.itemView as WelcomeJotCell, position)
            VIEW_TYPE_TEXT -> bindTextView(holder.itemView as InviteFriendsJotCell, position)
            VIEW_TYPE_CELL -> bindCellView(holder.itemView as NewFolioCell, position)
            else -> throw IllegalStateException("unknown type")
        }
    }

    /**
     * Cells are created with the parent's context, while the delete toasts use the adapter's
     * constructor context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_FEATURE -> FeatureViewHolder(SpotlightJotCell(parent.context))
            VIEW_TYPE_CARD -> CardViewHolder(SystemJotCell(parent.context))
            VIEW_TYPE_COMPACT -> CompactViewHolder(WelcomeJotCell(parent.context))
            VIEW_TYPE_TEXT -> TextViewHolder(InviteFriendsJotCell(parent.context))
            VIEW_TYPE_CELL -> CellViewHolder(NewFolioCell(parent.context))
            else -> throw IllegalStateException("unknown type")
        }
    }

    /**
     * Runs when a NewFolioCell reports that a delete succeeded, and shows a short toast.
     */
    private val deleteSuccessCallback = Promise.SuccessListener<Void> {
        CommonHelpers.showToastRes(context, R.string.toast_jot_delete_success, Toast.LENGTH_SHORT)
    }

    private val deleteErrorCallback = Promise.ErrorListener { error: TaskException ->
        CommonHelpers.showToastRes(context, R.string.toast_jot_delete_error, Toast.LENGTH_SHORT)
        // Besides the toast, the failure is logged under the class-name tag with the TaskException
        // attached.
        Log.e(TAG, "Error deleting jot", error)
    }

    companion object {
        private val TAG = FolioAdapter::class.java.simpleName

        /**
         * These values only need to be distinct from each other, because both the create and bind
         * switches key on them.
         */
        private const val VIEW_TYPE_CELL = 0
        private const val VIEW_TYPE_TEXT = 1
        private const val VIEW_TYPE_COMPACT = 2
        private const val VIEW_TYPE_CARD = 3
        private const val VIEW_TYPE_FEATURE = 4
    }
}
