/*
 * Shows RUser items as NewUserCell rows, one new cell per view holder. Rows count as the same item
 * when their userId matches, and binding passes the item at the position to the cell.
 */
package com.hello.hello.profile.friends_followers.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.realm.RUser

class UserListAdapter : BaseListAdapter<RUser>() {

    class UserViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)

    override fun areItemsTheSame(oldItem: RUser, newItem: RUser): Boolean {
        /**
         * Only userId is compared, so a changed record with the same id counts as the same row.
         */
        return oldItem.userId == newItem.userId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = NewUserCell(parent.context)
        return UserViewHolder(cell)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, then the cell receives its user.
        super.onBindViewHolder(holder, position)

        (holder.itemView as NewUserCell).bindUser(getItemAt(position))
    }
}
