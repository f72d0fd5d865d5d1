/*
 * Lists user ids in a RecyclerView, wrapping each row in a NewUserCell and binding the id at that
 * position to it.
 */
package com.hello.hello.profile.friends_followers

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.views.NewUserCell

internal class FriendsAdapter : BaseListAdapter<String>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return CellViewHolder(NewUserCell(parent.context))
  }

  /**
   * Base binding runs first; the cast holds because onCreateViewHolder creates a NewUserCell for
   * every row, whatever the view type.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)

    (holder.itemView as NewUserCell).bindUserId(getItemAt(position))
  }

  /**
   * Rows are matched by plain string equality of their ids.
   */
  override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
    return oldItem == newItem
  }

  class CellViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)
}
