/*
 * A RecyclerView adapter that always reports exactly one row, the single RMessage it was given,
 * drawn by a ChatMessageOtherCell. Each view holder wraps a new cell created in code, and viewType
 * is ignored.
 */
package com.hello.hello.chat

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.chat.cell.ChatMessageOtherCell
import com.hello.hello.models.realm.RMessage

class ChatMessageAdapter(private val message: RMessage)  : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = ChatMessageOtherCell(parent.context)
        return object : RecyclerView.ViewHolder(view) {}
    }


    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView = holder.itemView as ChatMessageOtherCell
        // This runs on every bind, before the new data is set, including rebinds of the same
        // holder.
        holderView.onViewDetached()
        holderView.setViewData(message)
    }

}
