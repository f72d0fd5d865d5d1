/*
 * Holds the popular-communities header title view, view type 2.
 */
package com.hello.hello.communities.fragments

import androidx.recyclerview.widget.RecyclerView

class PromptHolder(view: NewCommunityTitleView) :
        RecyclerView.ViewHolder(view)
