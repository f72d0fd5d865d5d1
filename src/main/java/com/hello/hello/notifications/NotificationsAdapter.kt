/*
 * Turns a list of NotificationModel items into RecyclerView rows, one cell class per notification
 * kind. getItemViewType encodes each item's cellType as its ordinal. onCreateViewHolder turns that
 * ordinal back into an EventType to build the matching cell. onBindViewHolder then picks how to
 * fill a row from the cell's class rather than from the view type. Any type that matches no known
 * EventType gets a plain "unknown" text row. Item identity for diffing and stable ids both rest on
 * notificationId.
 */
package com.hello.hello.notifications

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.EventType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.models.data.NotificationModel
import com.hello.hello.notifications.cells.CommunityNotificationCell
import com.hello.hello.notifications.cells.JotNotificationCell
import com.hello.hello.notifications.cells.NotificationOnboardingCell
import com.hello.hello.notifications.cells.NotificationPersonaUnlockCell
import com.hello.hello.notifications.cells.UserNotificationCell

/**
 * Custom RecyclerView Adapter for loading notification view holder
 */
class NotificationsAdapter : BaseListAdapter<NotificationModel>() {
    /**
     * Two models count as the same row when their ids are equal, even if their contents differ.
     */
    override fun areItemsTheSame(oldItem: NotificationModel, newItem: NotificationModel): Boolean =
            oldItem.notificationId == newItem.notificationId

    /**
     * Uses the id's hash as the stable id. When the item or its id is null, the position is used
     * instead, so an item at position 4 with no id gets id 4.
     */
    override fun getItemId(position: Int): Long =
            getItemAt(position)?.notificationId?.hashCode()?.toLong() ?: position.toLong()

    /**
     * Returns -1 when the item or its type is missing. onCreateViewHolder then finds no EventType
     * at -1 and builds the fallback row.
     */
    override fun getItemViewType(position: Int): Int =
            getItemAt(position)?.type?.cellType?.ordinal ?: -1

    /**
     * The ordinal from getItemViewType is looked up in EventType.values(), so both sides must use
     * the same ordering. An index out of range returns null instead of throwing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (EventType.values().getOrNull(viewType)) {
        EventType.COMMUNITY -> CommunityViewHolder(CommunityNotificationCell(parent.context))
        // User and conversation events share the same cell layout.
        EventType.USER, EventType.CONVERSATION -> UserViewHolder(UserNotificationCell(parent.context))
        EventType.JOT -> JotViewHolder(JotNotificationCell(parent.context))
        EventType.ONBOARDING -> OnboardingViewHolder(NotificationOnboardingCell(parent.context))
        EventType.COMMUNITY_PERSONA_UNLOCK -> PersonaUnlockViewHolder(NotificationPersonaUnlockCell(parent.context))

        else -> {
            Log.e(TAG, "UNKNOWN NOTIFICATION TYPE")
            //When the event type is not known show a cell with an "unknown" label.
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER
                setText(R.string.common_unknown)
                setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(parent.context))
                setTextColor(ThemeColor.SUBTLE_TEXT.getColor(parent.context))
                // Pads by 3 dp, with the pixel value cut down to a whole number by toInt.
                val unit = ResourceHelper.from(parent.context).dpToPixels(3f).toInt()
                setPadding(unit, unit, unit, unit)
            }.let(::FallbackViewHolder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class is called first. Binding then stops quietly if no item exists at this
        // position.
        super.onBindViewHolder(holder, position)

        val item = getItemAt(position) ?: return

        // Each cell is filled by its concrete class. The fallback TextView matches no branch, so
        // it keeps its fixed "unknown" label.
        when (val view = holder.itemView) {
            is UserNotificationCell->view.setViewData(item)
            is JotNotificationCell->view.setViewData(item)
            is CommunityNotificationCell->view.setViewData(item)
            is NotificationOnboardingCell->view.setViewData(item)
            is NotificationPersonaUnlockCell->view.setViewData(item)
        }
    }

    companion object {
        private val TAG = NotificationsAdapter::class.java.simpleName
    }

    private class CommunityViewHolder(cell: CommunityNotificationCell) : RecyclerView.ViewHolder(cell)

    private class UserViewHolder(cell: UserNotificationCell) : RecyclerView.ViewHolder(cell)

    private class JotViewHolder(cell: JotNotificationCell) : RecyclerView.ViewHolder(cell)

    private class OnboardingViewHolder(cell: NotificationOnboardingCell) : RecyclerView.ViewHolder(cell)

    private class PersonaUnlockViewHolder(cell: NotificationPersonaUnlockCell) : RecyclerView.ViewHolder(cell)

    /**
     * Wraps the text row built for unrecognised notification types.
     */
    private class FallbackViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)
}
