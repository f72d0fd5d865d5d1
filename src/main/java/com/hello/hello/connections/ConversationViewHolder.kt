/*
 * Wraps a ConversationItemView as a RecyclerView row holder.
 */
package com.hello.hello.connections

import androidx.recyclerview.widget.RecyclerView

class ConversationViewHolder(convoItemView : ConversationItemView) : RecyclerView.ViewHolder(convoItemView) {
}
