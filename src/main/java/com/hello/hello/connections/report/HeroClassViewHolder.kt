/*
 * Holds a HeroCellView as a list row for the hero-class grid.
 */
package com.hello.hello.connections.report

import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter later casts itemView back to HeroCellView when binding.
 */
class HeroClassViewHolder(private val heroCellView: HeroCellView) : RecyclerView.ViewHolder(
        heroCellView)
