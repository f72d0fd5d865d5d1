/*
 * Lists a persona's communities in a grid: a title row first, then one cell per community from the
 * pager, then a hidden spacer cell when the count is odd so the last row is full. getItemCount and
 * getItemViewType derive this layout from the pager's count. onBindViewHolder maps an adapter
 * position back to a pager index by stepping over the title, and over the spacer past the
 * communities. A tap on an adult community, when the user does not allow adult content, opens a
 * dialog that leads to content settings; any other tap logs an explore event and opens the
 * community's folio.
 */
package com.hello.hello.personas

import android.util.Log
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.fragments.NewCommunityTitleView
import com.hello.hello.communities.lists.PersonaCommunitiesPager
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

/**
 * The title resource is handed to each title view that onCreateViewHolder builds.
 */
class PersonaOtherCommunitiesAdapter(private val otherCommunitiesProvider: PersonaCommunitiesPager, private val otherCommunitiesTitle: Int) : PagingAdapter<RCommunity>(otherCommunitiesProvider) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var correctedPosition = position
        super.onBindViewHolder(holder, correctedPosition)
        when (getItemViewType(correctedPosition)) {
            ITEM_VIEW_TYPE -> {

                // Skip the title row and the spacer that completes an odd row
                val ourCommunitiesCount = otherCommunitiesProvider.getItemCount()
                // Steps over the title row. With 3 communities, position 1 maps to index 0 and
                // position 3 maps to index 2. After that step, an index past the last community is
                // moved back once more when the count is odd.
                if (correctedPosition > 0 && ourCommunitiesCount > 0) {
                    correctedPosition--
                    if (correctedPosition > ourCommunitiesCount - 1 && ourCommunitiesCount % 2 == 1) {
                        correctedPosition--
                    }
                }
                val communityCell = holder.itemView as CommunityCell
                // An index beyond the loaded list logs an error and hides the cell instead of
                // throwing.
                if (correctedPosition >= otherCommunitiesProvider.items!!.size) {
                    Log.e(TAG, "how did we end up with an incorrect index")
                    communityCell.setCellHidden(true)
                } else {
                    val rCommunity = otherCommunitiesProvider.items!![correctedPosition]
                    if (rCommunity != null) {
                        communityCell.bindCommunity(rCommunity, ScreenDestination.BROWSE_COMMUNITIES, 0, 0)
                        // Persona taps inside the cell are forwarded to the cell's own click, so
                        // they follow the same adult-content check.
                        communityCell.setOnPersonaClickListener { _, _ -> communityCell.performClick() }

                        holder.itemView.setOnClickListener {

                            // The setting is read at tap time, so a change made in settings
                            // applies without rebinding.
                            if (rCommunity.isAdult() && !UserDataManager.getInstance().isAllowAdultContent) {
                                // The positive button opens the content preferences page of
                                // settings, and cancel just dismisses the dialog.
                                OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                        .setMessage(R.string.common_adult_not_allowed_dialog_text)
                                        .setPositiveButton(R.string.common_update_settings
                                        ) { dialogInterface, i ->
                                            context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
                                        }
                                        .setNegativeButton(R.string.common_cancel, null)
                                        .show()

                            } else {

                                AppEvents.CommunityEvents.logCommunityExplore(rCommunity.communityId, AppEvents.ScreenSource.PERSONA_OTHER_COMMUNITIES)
                                ContextCompat.startActivity(context,
                                        CommunityFolioActivity.Launcher.createIntent(context, rCommunity.communityId, 0, false),
                                        null
                                )
                            }
                        }
                    }
                }
            }
            // The spacer reuses a community cell that is always hidden.
            VIEW_ONLY_SPACER_TYPE -> {
                val communityCell = holder.itemView as CommunityCell
                communityCell.setCellHidden(true)
            }
        }
    }

    /**
     * Only the title type gets a title view; item and spacer types both get a community cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == TITLE_VIEW_TYPE) {
            val titleView = NewCommunityTitleView(parent.context, null, 0)
            titleView.setOtherCommunitiesTitle(otherCommunitiesTitle)
            holder = OtherCommunitiesHolder(titleView)
        } else {
            val communityCell = CommunityCell(parent.context, ScreenDestination.PERSONA_FOLIO)
            holder = CommunityHolder(communityCell)
        }

        // RecyclerView rejects a new holder whose view is already attached to a parent, so the
        // view is detached first.
        if (holder.itemView.parent is ViewGroup) {
            (holder.itemView.parent as ViewGroup).removeView(holder.itemView)
        }

        return holder
    }

    override fun getPrefetchDistance(): Int {
        // Doubles the base prefetch distance.
        return super.getPrefetchDistance() * 2
    }

    override fun getItemCount(): Int {
        // An empty or null list gives zero rows, so neither the title nor the spacer is shown.
        if (otherCommunitiesProvider.items != null && otherCommunitiesProvider.items!!.size != 0) {

            val ourCommunitiesCount = otherCommunitiesProvider.getItemCount()
            var correctedCommunitiesCount = 0

            // For 3 communities: title 1, plus spacer 1, plus 3 cells, gives 5 rows. For 4
            // communities: title 1, plus 4 cells, gives 5 rows.
            if (ourCommunitiesCount > 0) {
                correctedCommunitiesCount++
            }

            if (ourCommunitiesCount % 2 == 1) {
                correctedCommunitiesCount++
            }

            correctedCommunitiesCount += ourCommunitiesCount

            return correctedCommunitiesCount
        } else {
            return 0
        }
    }

    override fun getItemViewType(position: Int): Int {

        val ourCommunitiesCount = otherCommunitiesProvider.getItemCount()
        return if (position == 0 && ourCommunitiesCount > 0) {
            TITLE_VIEW_TYPE
        } else if (ourCommunitiesCount > 0 && position == ourCommunitiesCount + 1 && ourCommunitiesCount % 2 == 1) {
            VIEW_ONLY_SPACER_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
    }

    class OtherCommunitiesHolder(communityTitleView: NewCommunityTitleView) : RecyclerView.ViewHolder(communityTitleView)

    class CommunityHolder(communityCell: CommunityCell) : RecyclerView.ViewHolder(communityCell)

    companion object {

        private val TAG = PersonaOtherCommunitiesAdapter::class.java.simpleName

        /**
         * These three distinct values let RecyclerView keep title, item and spacer holders in
         * separate pools.
         */
        private const val TITLE_VIEW_TYPE = 9
        private const val ITEM_VIEW_TYPE = 10
        private const val VIEW_ONLY_SPACER_TYPE = 11
    }
}
