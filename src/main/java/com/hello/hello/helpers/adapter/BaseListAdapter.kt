package com.hello.hello.helpers.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A class which extends [RecyclerView.Adapter] and provides
 * a convenience implementation of updateData
 * using [DiffUtil]
 *
 * This class manages calling DiffUtil for you, all you have to do is implement one method:
 *
 * 1. [areContentsTheSame] - Given two objects representing the same item are their underlying contents the same
 *
 * Two items are considered to represent the same data when they are equal, see [areItemsTheSame]
 */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TAG = BaseListAdapter::class.java.simpleName
    }


    /**
     * This is the single backing list. Subclasses that change it through getItems must send their
     * own notify calls, because only updateData dispatches changes.
     */
    private val items = mutableListOf<T>()
    private var loadMoreListener: OnLoadMoreListener? = null
    private val detachListener: View.OnAttachStateChangeListener = DetachCleanupListener()
    /**
     * With 20 items, binding positions 15 to 19 fires onLoadMore. With 3 items, every position
     * fires it, because 0 >= 3 - 5.
     */
    private val prefetchThreshold = 5

    /**
     * A callback which is invoked by the RecyclerView to determine if two items represent the same underlying data
     *
     * @param oldItem item the item in the old dataset
     * @param newItem the item in the new dataset
     *
     * @return true if both items are equal
     */
    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /**
     * A callback which is invoked by the RecyclerView to determine if the contents of two items are the same
     *
     * @param oldItem: the item in the old dataset
     * @param newItem: the item in the new dataset
     *
     * @return true if the contents of both items are the same
     */
    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /**
     * Returns the items stored in the BaseAdapter. Any contributors who need to support add/remove operations can use
     * this method in their implementation.
     *
     * @return an ArrayList containing the items stored in this BaseAdapter
     */
    protected fun getItems() = items

    /**
     * Gets the item in the adapter stored at this index, if the index is within bounds of the adapter.
     *
     * @param index the index of the item we are retrieving
     *
     * @return the item at this index in the adapter, or null if it is out of bounds
     */
    fun getItemAt(index: Int): T? = if (index >= 0 && index < items.size) items[index] else null

    /**
     * Sets a listener that will be called when this adapter is close to binding the last item in its data set,
     * set to null to cancel the callback.
     *
     * @param listener the listener that will be called when the user has nearly reached the end of the dataset
     */
    fun setLoadMoreListener(listener: OnLoadMoreListener?) {
        this.loadMoreListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removed again when the adapter is detached. The listener also unregisters itself on the
        // first window detach and does nothing after that.
        recyclerView.addOnAttachStateChangeListener(detachListener)
    }

    /**
     * Calls the load more listener to notify it that the list is nearly at its end,
     * whenever one of the last 5 items of the list is bound.
     *
     * @param holder the ViewHolder being bound
     * @param position the position in the list being bound to the ViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fires on every qualifying bind, including rebinds and scrolling back to the end, so the
        // listener must tolerate repeated calls.
        if (position >= itemCount - prefetchThreshold) loadMoreListener?.onLoadMore()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(detachListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Sets the items for this adapter to the new list of items provided, disregarding any data currently set.
     * Also notifies the adapter that its data has changed, refreshing the view.
     *
     * @param newItems the new list of items that will be pushed to the adapter, can accept generic type list
     */
    fun updateData(newItems: List<T>) {
        // The diff runs synchronously on the calling thread. DiffCallback holds a reference to
        // items, not a copy, so the diff must finish before the clear below.
        val result = DiffUtil.calculateDiff(DiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        // Dispatched after the backing list is replaced, so getItemCount already returns the new
        // size when the notify calls arrive.
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size


    /**
     * This is an inner class so it can reach the adapter's comparison methods. Positions index the
     * two lists it was given.
     */
    inner class DiffCallback(private val oldItems: List<T>, private val newItems: List<T>) : DiffUtil.Callback() {

        /**
         * Identity is plain equality. An item whose equals result changes is diffed as a removal
         * plus an insertion, not as a change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                this@BaseListAdapter.areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                this@BaseListAdapter.areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])

        override fun getNewListSize(): Int = newItems.size

        override fun getOldListSize(): Int = oldItems.size
    }

    /**
     * Adapters should implement this listener to load more items whenever needed, this should be mainly used when
     * loading a paged result and if all items haven't yet been loaded into the Realm Resource, this will have an event
     * when near the end of items.
     */
    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Most of the time when a recycler view is detached it is being detached for the last time
     * This makes the implicit assumption that a detached recycler view will not be re-attached in a given
     * controller's lifecycle
     */
    private class DetachCleanupListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = Unit

        /**
         * Once removed, it stays removed even if the view is attached to a window again.
         */
        override fun onViewDetachedFromWindow(view: View) = view.removeOnAttachStateChangeListener(this)

    }
}
