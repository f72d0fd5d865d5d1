package com.hello.hello.communities.fragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.RelationshipStatus
import com.hello.hello.helpers.views.NewUserCell

/**
 * UserListAdapter is an adapter for RecyclerView to hold list of users where current user
 * has some relationship with communities.
 */
class UserListAdapter(displayData: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter. The caller must trigger a refresh after
     * replacing it.
     */
    var items: List<String> = displayData
    var listener: OnUserClickListener? = null

    private fun onCellClick(holder: RecyclerView.ViewHolder, position: Int, view: View) {
        // The cast holds because onCreateViewHolder always creates a NewUserCell.
        listener?.onUserClick(holder.itemView as NewUserCell, items[position])
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as NewUserCell).also { cell ->
            val userId = items[position]
            cell.bindUserId(userId)
            // The id is captured at bind time, so a click reports the id that held that
            // position when the cell was last bound.
            cell.setRightButtonClickListener(View.OnClickListener { _ ->
                listener?.onUserClick(cell, userId)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is one view type, and every row is configured as a banned community member.
        val layout = NewUserCell(parent.context).setCellType(RelationshipStatus.COMMUNITY_BANNED_MEMBER)
        return UserViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class UserViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)

    interface OnUserClickListener {
        fun onUserClick(cell: NewUserCell, userId: String)
    }

}
