/*
 * Shows a list of ProfileBadge values in a RecyclerView, with one UserBadgeCell per badge, and
 * reports taps through a callback the owner can replace. Assigning userBadges swaps in the whole
 * list and redraws every row. Binding reads the badge at the row's position both to fill the cell
 * and again when the cell is tapped.
 */
package com.hello.hello.profile.badgelist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.profile.headers.cover.badges.UserBadgeCell

class BadgeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so any new assignment redraws all rows. Adding to or
     * removing from the current list in place does not notify the RecyclerView.
     */
    var userBadges = ArrayList<ProfileBadge>(0)
        set (value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Defaults to a handler that ignores the badge, so a tap before a real callback is set does
     * nothing and needs no null check.
     */
    var onBadgeClick: (ProfileBadge) -> Unit = NoOpBadgeClickHandler

    // ---------------------------------------------------------------------------------------------
    // RecyclerView.Adapter() Methods
    // ---------------------------------------------------------------------------------------------

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only creates holders wrapping a
        // UserBadgeCell.
        val view = holder.itemView as UserBadgeCell
        view.setViewData(userBadges[position])

        // The lambda reads userBadges when the tap happens, using the position this row was bound
        // with.
        ViewClickUtils.setOnClickAction(view) { onBadgeClick(userBadges[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = UserBadgeCell.inflate(parent)
        return BadgeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userBadges.size
    }

    private class BadgeViewHolder(view: UserBadgeCell) : RecyclerView.ViewHolder(view)

    // -----------------------------------------------------------------------------------------
    // No-op handlers
    // -----------------------------------------------------------------------------------------

    private object NoOpBadgeClickHandler : (ProfileBadge) -> Unit {
        override fun invoke(badge: ProfileBadge) { /* No-op */ }

    }
}
