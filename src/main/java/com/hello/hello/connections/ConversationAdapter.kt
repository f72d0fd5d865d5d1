/*
 * Binds paged conversations from a RealmBasePagedLoader into list rows, each a fresh
 * ConversationItemView wrapped in a ConversationViewHolder.
 */
package com.hello.hello.connections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.models.realm.RConversation
import com.hello.hello.service.loading.RealmBasePagedLoader

class ConversationAdapter(provider: RealmBasePagedLoader<RConversation>) : PagingAdapter<RConversation>(provider) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val conversationView = ConversationItemView(context)
        return ConversationViewHolder(conversationView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        (holder.itemView as ConversationItemView).setViewData(getItem(position))
    }
}
