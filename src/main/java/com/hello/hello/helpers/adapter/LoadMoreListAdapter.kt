package com.hello.hello.helpers.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.folio.jot_composition.views.LinkLoadingView
import com.hello.hello.folio.jot_composition.views.ListCell

/**
 * [LoadMoreListAdapter] is a convenience adapter which wraps an [AsyncListDiffer] for efficient automative list diffing
 * on a background thread and provides additionally functionality such as displaying a "Loading Cell">
 *
 * @param diffItemCallback the [DiffUtil.ItemCallback] used for computing list diffs
 *
 * @property onItemBound a callback which accepts the current item position and total item count. This callback is
 * invoked whenever an item is bound at the provided position
 */
abstract class LoadMoreListAdapter<T : Any>(diffItemCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemBound: (position: Int, count: Int) -> Unit = NoOpRangeCallback
    private var items = listOf<T>()
    /**
     * Must differ from every value getItemType returns, because view holder creation and binding
     * both route on equality with this type.
     */
    private val loadingViewType = 10000
    private var animateChanges = false
    /**
     * AdapterListUpdateCallback sends diff results to this adapter's notify methods, so item count
     * and positions follow the differ's currentList, not items.
     */
    private val asyncListDiffer = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(ListCell.createDiffCallback(diffItemCallback))
                    .build()
    )

    /**
     * Given a position returns a value representing the type of item that position represents
     */
    abstract fun getItemType(position: Int): Int

    /**
     * Creates a new [RecyclerView.ViewHolder] for the provided view type
     */
    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Binds an item at the current position to a [RecyclerView.ViewHolder]
     */
    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    /**
     *  Optional lifecycle method that can be overridden to perform initial configurations on the loading view holder
     */
    open fun onBindLoadingViewHolder(holder: RecyclerView.ViewHolder) = Unit

    @Suppress("MemberVisibilityCanBePrivate")
    open fun getLoadingViewType() = loadingViewType

    private fun commitList(list: List<T>, animate: Boolean) {
        // Submission is asynchronous. itemCount and positions change only once the background diff
        // has been dispatched, not when this call returns.
        asyncListDiffer.submitList(ListCell.wrapItems(list, animate))
    }

    /**
     * Use an internal notion of items instead of the [AsyncListDiffer's] currentList
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun submitList(list: List<T>) {
        items = list
        commitList(list, animateChanges)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This branches on the holder's view type rather than the position, so a loading holder
        // never reaches bindItem or onItemBound.
        if (holder.itemViewType == getLoadingViewType()) {
            onBindLoadingViewHolder(holder)
        } else {
            onItemBound.invoke(position, itemCount)
            bindItem(holder, position)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            if (viewType == getLoadingViewType()) {
                createLoadingViewHolder(parent)
            } else {
                createItemViewHolder(parent, viewType)
            }


    /**
     * Counts cells, including placeholder cells, so the count passed to onItemBound includes any
     * loading rows.
     */
    final override fun getItemCount() = asyncListDiffer.currentList.size

    /**
     * The when has no else branch, so it must cover every ListCell kind. getItemType receives the
     * adapter position, which also counts placeholder cells.
     */
    final override fun getItemViewType(position: Int) = when (asyncListDiffer.currentList[position]) {
        is ListCell.Cell<*> -> getItemType(position)
        is ListCell.PlaceholderCell -> getLoadingViewType()
    }

    open fun createLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(LinkLoadingView(parent.context))
    }


    class LoadingViewHolder(view: LinkLoadingView) : RecyclerView.ViewHolder(view)

    private object NoOpRangeCallback : (Int, Int) -> Unit {
        override fun invoke(p1: Int, p2: Int) = Unit
    }
}
