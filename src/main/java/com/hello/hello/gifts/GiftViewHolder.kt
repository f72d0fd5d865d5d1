/*
 * Holds a ChooseGiftPagerView as a RecyclerView page.
 */
package com.hello.hello.gifts

import androidx.recyclerview.widget.RecyclerView

class GiftViewHolder(val pagerView: ChooseGiftPagerView) : RecyclerView.ViewHolder(pagerView)
