/*
 * Feeds a list of user ids into a RecyclerView and shows each id as a profile preview in a
 * TopItemView. Assigning a new list to items rebinds every cell. Each bind passes the id at that
 * position to the view, which loads the user itself.
 */
package com.hello.hello.profile.top.grid

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlin.properties.Delegates

class TopFriendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Any change reloads the whole list
    var items: ArrayList<String> by Delegates.observable( ArrayList<String>(0) ){ property, oldValue, newValue ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reads directly from items, so position must be in 0 until getItemCount().
     */
    fun getItem(position: Int): String? {
        return items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TopItemView(parent.context)
        return TopFriendViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TopItemView).setTopFriendViewData(getItem(position))
    }

    class TopFriendViewHolder(val view: TopItemView): RecyclerView.ViewHolder(view) {

    }

}
