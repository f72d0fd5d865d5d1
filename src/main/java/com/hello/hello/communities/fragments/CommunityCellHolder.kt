/*
 * Holds a CommunityCell; used for both community cell and hidden filler view types.
 */
package com.hello.hello.communities.fragments

import androidx.recyclerview.widget.RecyclerView

import com.hello.hello.communities.views.CommunityCell

class CommunityCellHolder(cell: CommunityCell) :
        RecyclerView.ViewHolder(cell)
