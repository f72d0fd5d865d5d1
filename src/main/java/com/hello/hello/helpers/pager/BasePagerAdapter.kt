/*
 * Builds ViewPager pages from ViewHolders and caches one holder per page position. instantiateItem
 * reuses the cached holder if its stored view type still matches getItemViewType; otherwise it
 * creates a new one through onCreateViewHolder. Each page is then bound again and added to the
 * container. The page object is the holder's view itself. Because getItemPosition returns
 * POSITION_NONE, every data change causes ViewPager to destroy and re-instantiate all pages.
 */
package com.hello.hello.helpers.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.WeakHashMap

abstract class BasePagerAdapter<VH : BasePagerAdapter.ViewHolder> : PagerAdapter() {
    /**
     * Keyed by page position; destroyItem removes the entry.
     */
    private val viewHolders = WeakHashMap<Int, VH>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemViewType = getItemViewType(position)
        var viewHolder: VH? = null

        // Re-use existing ViewHolder if possible
        if (viewHolders.containsKey(position)) {
            viewHolder = viewHolders[position]

            // Remove ViewHolder if type is different
            if (viewHolder != null && viewHolder.position != itemViewType) {
                // destroyItem removes both the stale view and its cache entry before a replacement
                // holder is built.
                destroyItem(container, position, viewHolder.view)
                viewHolder = null
            }
        }

        // Create ViewHolder if needed
        if (viewHolder == null) {
            viewHolder = onCreateViewHolder(container, position, itemViewType)
            viewHolder!!.position = itemViewType
            viewHolders[position] = viewHolder
        }

        // Binding happens on every instantiation, including for a reused holder.
        onBindViewHolder(viewHolder!!, position)
        container.addView(viewHolder.view)

        return viewHolder.view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        viewHolders.remove(position)
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * By default every page shares the single type -1.
     */
    open fun getItemViewType(position: Int): Int {
        return -1
    }

    abstract fun onCreateViewHolder(container: ViewGroup, position: Int, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    fun getView(position: Int): View? {
        val holder = getViewHolder(position)
        return holder?.view
    }

    fun getViewHolder(position: Int): VH? {
        return viewHolders[position]
    }

    abstract class ViewHolder(view: View) {
        val view: View
        var position = -1

        init {
            this.view = view
        }
    }

    companion object {
        private val TAG = BasePagerAdapter::class.java.simpleName
    }
}
