/*
 * Wraps a CommunityCell as a RecyclerView view holder for community rows.
 */
package com.hello.hello.personas

import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.communities.views.CommunityCell

class CommunityCellHolder(itemView: CommunityCell) : RecyclerView.ViewHolder(itemView)
