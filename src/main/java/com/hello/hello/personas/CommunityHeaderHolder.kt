/*
 * Holds a CommunityTitleView; the fragment creates it for the popular communities header row.
 */
package com.hello.hello.personas

import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.communities.fragments.CommunityTitleView

class CommunityHeaderHolder(itemView: CommunityTitleView): RecyclerView.ViewHolder(itemView)
