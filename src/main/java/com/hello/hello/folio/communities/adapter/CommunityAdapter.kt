/*
 * Shows joined communities from a JoinedCommunitiesLoader in a RecyclerView, built on
 * PagingAdapter, whose paginator supplies the items and the loading state. getItemCount and
 * getItemViewType together decide what each row is. When nothing is loaded and loading has
 * stopped, the row is a footer. After an odd-sized list comes one hidden padding cell, and every
 * other row is a community. Cells report persona taps through onPersonaClicked, which turns the
 * community back into an adapter position for the caller.
 */
package com.hello.hello.folio.communities.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.communities.lists.JoinedCommunitiesLoader
import com.hello.hello.communities.views.CommunitiesFooterView
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.models.realm.RCommunity

class CommunityAdapter(
    cp: JoinedCommunitiesLoader,
    private val footerListener: CommunitiesFooterView.FooterCallbacks,
    private val personaClickedCallback: (position: Int) -> Unit
) :
    PagingAdapter<RCommunity>(cp), CommunityCell.PersonaClickListener {
    /**
     * Filter handed to each community cell as it binds; it is null until a caller sets it, and a
     * change reaches only rows bound afterwards.
     */
    var usedFilter: String? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Views that are not a CommunityCell leave cell null, so only the footer binding applies to them.
        val cell = holder.itemView as? CommunityCell
        cell?.setOnPersonaClickListener(this)
        when (getItemViewType(position)) {
            TYPE_NORMAL_COMMUNITY -> cell?.bindCommunityWithSelection(
                paginator.getItem(position),
                ScreenDestination.TAG_COMMUNITY,
                0,
                0,
                usedFilter
            )
            TYPE_FOOTER -> {
                (holder.itemView as CommunitiesFooterView).apply {
                    configure(CommunitiesFooterView.FooterMode.JOINED, footerListener)
                    refreshFooterState()
                }
            }
            TYPE_HIDDEN_COMMUNITY -> cell?.setCellHidden(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FOOTER) {
            CommunityFooterHolder(CommunitiesFooterView(parent.context))
        } else {
            // Normal rows and hidden rows both get a CommunityCell, so a hidden row is a real cell
            // that is marked hidden at bind time.
            CommunityCellHolder(CommunityCell(parent.context, false, true))
        }
    }

    fun isPersona(position: Int): Boolean {
        return getItemViewType(position) == TYPE_NORMAL_COMMUNITY
    }

    // An empty list shows only the footer; an odd number of communities is padded with one hidden cell.
    override fun getItemCount(): Int {
        return if (paginator.itemCount == 0) 1 else if (paginator.itemCount % 2 == 1) paginator.itemCount + 1 else paginator.itemCount
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // Derived from the hash of communityId; a row with no item or no id gets 0.
        return item?.communityId?.hashCode()?.toLong() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 5 communities, getItemCount is 6 and position 5 meets the second case. With 0
            // communities and loading finished, position 0 is the footer.
            paginator.itemCount == 0 && position == 0 && paginator.isLoading.not() -> TYPE_FOOTER
            paginator.itemCount % 2 == 1 && position == paginator.itemCount -> TYPE_HIDDEN_COMMUNITY
            else -> TYPE_NORMAL_COMMUNITY
        }
    }

    private class CommunityFooterHolder(view: CommunitiesFooterView) : RecyclerView.ViewHolder(view)
    private class CommunityCellHolder(cell: CommunityCell) : RecyclerView.ViewHolder(cell)

    companion object {
        private const val TYPE_NORMAL_COMMUNITY = 1
        private const val TYPE_FOOTER = 0
        private const val TYPE_HIDDEN_COMMUNITY = 2
    }

    override fun onPersonaClicked(position: Int, community: RCommunity) {
        // The position the cell reports is ignored; instead every row is searched for an equal
        // community, so the callback gets this adapter's position and fires once per match.
        for (i in 0 until itemCount) {
            if (getItem(i) == community) {
                personaClickedCallback.invoke(i)
            }
        }
    }
}
