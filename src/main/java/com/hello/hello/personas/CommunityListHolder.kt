/*
 * Holds a CommunityTitleView; the fragment creates it for the my-communities header row.
 */
package com.hello.hello.personas

import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.communities.fragments.CommunityTitleView

class CommunityListHolder(itemView: CommunityTitleView): RecyclerView.ViewHolder(itemView)
