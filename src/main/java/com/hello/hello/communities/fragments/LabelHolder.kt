/*
 * Holds the joined-communities header title view, view type 1.
 */
package com.hello.hello.communities.fragments

import androidx.recyclerview.widget.RecyclerView

class LabelHolder(view: NewCommunityTitleView) :
        RecyclerView.ViewHolder(view)
