/*
 * Binds a list of ChatPlaceholder items to RecyclerView rows. getItemViewType picks 1 for another
 * user's message, 2 for the current user's message and 3 for any other item. onCreateViewHolder
 * builds the cell that matches that type, and onBindViewHolder fills it. For message cells,
 * computeGroupType compares the item with its neighbours at position+1 and position-1, and
 * bindDecoration turns the result into one call on the MessageCell. areItemsTheSame matches
 * messages by messageId and dividers by date.
 */
package com.hello.hello.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.chat.cell.ChatMessageOtherCell
import com.hello.hello.chat.cell.SelfMessageCell
import com.hello.hello.chat.cell.DateDividerView
import com.hello.hello.chat.cell.MessageCell
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.service.UserDataManager
import java.util.Calendar

class ChatAdapter : BaseListAdapter<ChatPlaceholder>() {

    companion object {
        val TAG = ChatAdapter::class.java.simpleName
    }

    /**
     * Holds the value bindDecoration returned on the latest message bind; it starts at 0.
     */
    private var lastDecoration: Int = 0

    /**
     * Gets the group value from computeGroupType and makes exactly one MessageCell call for it. It
     * returns the value so onBindViewHolder can store it; computeGroupType only returns 0 to 3, so
     * every result hits a branch.
     */
    private fun bindDecoration(messageCell: MessageCell, position: Int): Int {
        val decorationValue = computeGroupType(position)
        when (decorationValue) {
            0 -> {
                messageCell.onViewDetached()
            }
            1 -> {
                messageCell.onBind()
            }
            2 -> {
                messageCell.onViewAttached()
            }
            3 -> {
                messageCell.onRecycle()
            }
        }

        return decorationValue
    }

    // 0: stands alone, 1: joins only the previous item, 2: joins both neighbours, 3: joins only the next item
    private fun computeGroupType(position: Int): Int {
        // Either neighbour may be null at the list ends, or may be a non-ChatItem such as a date
        // divider. In both cases that side never connects.
        val nextItem = try {
            // Past the end getItemAt returns null; before the start the list throws
            // IndexOutOfBoundsException (ArrayIndexOutOfBoundsException on Android's ArrayList),
            // which becomes a null neighbour. Other exceptions are not caught.
            getItemAt(position + 1)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        val previousItem = try {
            getItemAt(position - 1)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        // This cast throws ClassCastException if the position holds a non-ChatItem, so only
        // message rows may reach this method.
        val currentItem = getItemAt(position) as ChatItem

        //top
        val topConnect =
                if (nextItem is ChatItem &&
                        currentItem.message.senderUserId == nextItem.message.senderUserId)
                    true
                else
                    false

        //bottom
        val bottomConnect =
                if (previousItem is ChatItem &&
                        currentItem.message.senderUserId == previousItem.message.senderUserId)
                    true
                else
                    false

        //date
        val currentDate = Calendar.getInstance()
        // The same-day test compares DAY_OF_YEAR and YEAR in the default time zone. Messages at
        // 23:59 and 00:01 the next day therefore split a group even when they come from the same
        // sender.
        currentDate.time = currentItem.message.createdDate

        // check if the next item has the same date as the current one
        val topDate: Boolean
        if (nextItem is ChatItem) {
            val nextDate = Calendar.getInstance()
            nextDate.time = nextItem.message.createdDate
            topDate = currentDate.get(Calendar.DAY_OF_YEAR) == nextDate.get(Calendar.DAY_OF_YEAR) &&
                    currentDate.get(Calendar.YEAR) == nextDate.get(Calendar.YEAR)
        } else {
            topDate = false
        }

        // check if the previous item has the same date as the current one
        val bottomDate: Boolean
        if (previousItem is ChatItem) {
            val previousDate = Calendar.getInstance()
            previousDate.time = previousItem.message.createdDate
            bottomDate = currentDate.get(Calendar.DAY_OF_YEAR) == previousDate.get(Calendar.DAY_OF_YEAR) &&
                    currentDate.get(Calendar.YEAR) == previousDate.get(Calendar.YEAR)
        } else {
            bottomDate = false
        }

        // Example: positions 4, 5 and 6 come from one sender on one day, and positions 3 and 7
        // come from other senders. Position 5 connects both ways and gets 2. Position 4 connects
        // only to 5 (next) and gets 3. Position 6 connects only to 5 (previous) and gets 1. A lone
        // message gets 0, and so does one whose same-sender neighbours fall on other days.
        return if (topConnect && topDate || bottomConnect && bottomDate) {
            if (topConnect && topDate && bottomConnect && bottomDate) {
                2
            } else if (topConnect && topDate) {
                3
            } else {
                1
            }
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItemAt(position)
        when {
            // The branches test which itemView class onCreateViewHolder created, not the view
            // type. In this branch the decoration is applied before setViewData.
            holder.itemView is SelfMessageCell -> {
                val chatItem = getItemAt(position) as ChatItem
                val item = chatItem.message
                val rMessage = item.toRMessage()
                val cell = holder.itemView as SelfMessageCell
                lastDecoration = bindDecoration(cell, position)
                cell.setViewData(rMessage)

            }
            // For another user's message, setViewData runs first and the decoration is applied
            // afterwards.
            holder.itemView is ChatMessageOtherCell -> {
                val message = (getItemAt(position) as ChatItem).message.toRMessage()
                val cell = holder.itemView as ChatMessageOtherCell
                cell.setViewData(message)
                lastDecoration = bindDecoration(cell, position)
            }
            holder.itemView is DateDividerView -> {
                val cell = holder.itemView as DateDividerView
                // Only non-ChatItem positions reach this branch, and the cast requires them to be
                // ChatDateDividerItem.
                cell.setData((item as ChatDateDividerItem).date)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match getItemViewType. Any other view type gets a plain empty View.
        return when (viewType) {
            1 -> {
                val view = ChatMessageOtherCell(parent.context)
                ChatMessageHolder(view)
            }
            2 -> {
                val view = SelfMessageCell(parent.context)
                ChatReplyHolder(view)
            }
            3 -> {
                val view = DateDividerView(parent.context)
                DividerHolder(view)
            }
            else -> {
                val view = View(parent.context)
                EmptyHolder(view)
            }
        }
    }

    override fun areItemsTheSame(oldItem: ChatPlaceholder, newItem: ChatPlaceholder): Boolean {
        // Items of different classes never match. A same-class pair that is not ChatItem is cast
        // to ChatDateDividerItem and compared by date equality.
        return if (oldItem.javaClass == newItem.javaClass) {
            if (oldItem is ChatItem) {
                oldItem.message.messageId == (newItem as ChatItem).message.messageId
            } else {
                (oldItem as ChatDateDividerItem).date == (newItem as ChatDateDividerItem).date
            }
        } else {
            return false
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)

        return if (item is ChatItem) {
            // The sender is checked against UserDataManager each time this is called, so the type
            // follows its state at that moment.
            if (UserDataManager.getInstance().isCurrentUserId(
                            item.message.senderUserId)) {
                2
            } else {
                1
            }
        } else {
            3
        }
    }


    /**
     * Each holder keeps its cell as a field, but onBindViewHolder works through holder.itemView.
     */
    class ChatMessageHolder(val cell: ChatMessageOtherCell) : RecyclerView.ViewHolder(cell)
    class ChatReplyHolder(val cell: SelfMessageCell) : RecyclerView.ViewHolder(cell)
    class DividerHolder(val divider: DateDividerView) : RecyclerView.ViewHolder(divider)
    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
}
