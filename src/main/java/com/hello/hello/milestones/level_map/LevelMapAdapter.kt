/*
 * Feeds a list of users, taken to be ordered by descending level, into a RecyclerView, with one
 * LevelMapCell per user. For each position it compares the neighbours' levels to tell the cell
 * whether it starts or ends a level group. It forwards cell clicks to the onItemClick callback set
 * by the owner.
 */
package com.hello.hello.milestones.level_map

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.models.realm.RUser
import io.realm.RealmResults

class LevelMapAdapter(val users: List<RUser>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((View)->Unit)? = null

    class CellViewHolder(cell: LevelMapCell) : RecyclerView.ViewHolder(cell)

    fun getUserAt(index: Int) = users[index]

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as LevelMapCell
        val currentUser = getUserAt(position) ?: return
        val nextUser = if (position < users.size - 1) getUserAt(position + 1) else null
        val previousUser = if (position > 0) getUserAt(position - 1) else null
        // Equal levels continue a group. With levels [5,5,3], position 0 is first, position 1 is
        // last (3 < 5), and position 2 is both first (5 > 3) and last (no next user).
        val isLast = nextUser == null || nextUser.level < currentUser.level
        val isFirst = previousUser == null || previousUser.level > currentUser.level

        cell.bindUser(currentUser, isFirst, isLast)
        // The listener is set again on every bind, so recycled cells always dispatch through the
        // current callback.
        cell.setOnClickListener { dispatchCellClick(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LevelMapCell(parent.context)
        return CellViewHolder(view)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    private fun dispatchCellClick(v: View) {
        onItemClick?.invoke(v)
    }

    companion object
}
