/*
 * Shows a community's jots as a list of NewFolioCell rows, telling each cell whether the jot's
 * creator is a community leader. Leader IDs arrive through updateLeaders, which swaps in a new
 * set. Through the property setter, this posts a full refresh to the main thread so that rows
 * already bound pick up the change. Every cell shares the same pair of delete callbacks, which
 * show a result toast only when a context was given. The callback token from construction is
 * handed to each bind.
 */
package com.hello.hello.communities.community_folio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.folio.jot.NewFolioCell
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.data.JotModel
import com.hello.hello.service.AppEvents

class CommunityFolioAdapter(val context: Context?, val callbackToken: Promise.PromiseScope) : BaseListAdapter<JotModel>() {

    companion object {
        private val TAG = CommunityFolioFragment::class.java.simpleName
    }

    // Keeps track of which users are community leaders
    private var leaders = HashSet<String>(0)
        set(value) {
            field = value
            // Refresh all cells on the main thread.
            Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
        }


    /**
     * Duplicate IDs collapse in the set. Assigning a new set, rather than changing the old one, is
     * what triggers the setter's refresh.
     */
    fun updateLeaders(leadersArray: List<String>) {
        val leadersSet = HashSet<String>(leadersArray.size)
        leadersSet.addAll(leadersArray)
        this.leaders = leadersSet
    }

    /**
     * The ID is derived from the hash of the jot ID, so two different IDs can give the same value.
     * A missing item or a null ID gives 0.
     */
    override fun getItemId(position: Int): Long {
        val id = getItemAt(position)?.jotId
        return if (id != null) {
            id.hashCode().toLong()
        } else {
            0
        }
    }

    /**
     * This callback is shared by every cell. Without a context, no toast is shown.
     */
    private val deleteSuccessCallback: Promise.SuccessListener<Void> = Promise.SuccessListener{
        if (context == null) {
            return@SuccessListener
        }

        CommonHelpers.showToastRes(context, R.string.success_on_delete_jot, Toast.LENGTH_SHORT)
    }

    /**
     * The early return skips both the toast and the log, so the error is only logged when a
     * context is present.
     */
    private val deleteErrorCallback: Promise.ErrorListener = Promise.ErrorListener {
        if (context == null) {
            return@ErrorListener
        }
        CommonHelpers.showToastRes(context, R.string.failed_to_delete_jot, Toast.LENGTH_SHORT)
        Log.e(TAG, "Error deleting jot", it)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored: every row is a JotHolder wrapping a NewFolioCell that carries the
        // shared delete callbacks.
        val holder = JotHolder(NewFolioCell(parent.context).apply { setDeleteCallbacks(deleteSuccessCallback, deleteErrorCallback) })

        if (holder.itemView.parent != null) {
            AppEvents.ErrorEvents.logError("Crasher", "holderItemView has parent")
        }

        return holder
    }

    override fun areItemsTheSame(oldItem: JotModel, newItem: JotModel): Boolean =
        oldItem.jotId == newItem.jotId

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val jotHolder = (holder.itemView as NewFolioCell)
        val jot = getItemAt(position)

        // A null jot leaves the cell as it was. Leader status is looked up by the user ID of the
        // jot's creator.
        if (jot != null) {
            jotHolder.bind(jot.toRJot(), leaders.contains(jot.creatorUserId), ScreenDestination.COMMUNITY_FOLIO, callbackToken)
        }
    }

    class JotHolder(view: NewFolioCell) : RecyclerView.ViewHolder(view)

}
