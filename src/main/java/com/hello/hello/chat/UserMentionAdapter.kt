/*
 * Lists the users offered while writing a mention, showing at most five rows. Each row is a
 * NewUserCell set up to show only the user, and a tap reports that user through
 * OnUserSelectedListener.
 */
package com.hello.hello.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.data.MentionFilteredModel
import com.hello.hello.models.realm.RUser

class UserMentionAdapter(private val listener: OnUserSelectedListener)
    : BaseListAdapter<MentionFilteredModel>() {

    /**
     * Assigned once from getItems() when the adapter is built; the binding and the count both read
     * this field.
     */
    private var mentions: List<MentionFilteredModel> = getItems()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val user = mentions[position].user
        val itemView = holder.itemView as NewUserCell

        //Ensure the cell appears no tapable
        itemView.disableProfileClick()
        itemView.showLocation(false)
        itemView.showPersonas(false)
        itemView.bindUser(user)
        holder.itemView.setOnClickListener { v -> onUserClick(user, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(NewUserCell(parent.context))
    }

    /**
     * Two entries are treated as the same row when their users share a userId.
     */
    override fun areItemsTheSame(oldItem: MentionFilteredModel, newItem: MentionFilteredModel): Boolean {
        return oldItem.user.userId == newItem.user.userId
    }

    /**
     * The count is capped at five: 12 matches show 5 rows, and 3 matches show 3.
     */
    override fun getItemCount(): Int = Math.min(mentions.size, 5)

    interface OnUserSelectedListener {
        fun onUserSelected(user: RUser)
    }

    private fun onUserClick(user: RUser, v: View) {
        listener.onUserSelected(user)
    }

    class UserViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)
}
