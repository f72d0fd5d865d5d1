package com.hello.hello.helpers.adapter

import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmModel

/**
 * A RecyclerView Adapter which provides core functionality for adapters that perform filtering of a given
 * dataset based on a user input filter
 *
 * Abstract members:
 *
 * A given implementor of [FilteredResultsAdapter] is responsible for
 *
 * 1. Overriding [matchesFilter] to determine if a given instance passes through a filter applied by the user
 * 2. Overriding [isFilterEmpty] to determine whether [matchesFilter] is applied to the dataset for a given filter
 * 3. Providing behaviour for the normal RecyclerView Adapter methods via [RecyclerView.Adapter]
 *
 * Filter usage:
 *
 * To apply filters the implementor can use [setFilter] and provide a filter object. The dataset will be filtered
 * based on the following:
 *
 * 1. If [isFilterEmpty] returns false then only those items of the result set that match the filter will appear in
 * [filteredResults]
 * 2. Otherwise [filteredResults] will contain all results in [sourceResults]
 *
 */
abstract class FilteredResultsAdapter<T : RealmModel, F>(
        initialResults: List<T>,
        emptyFilter: F
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var sourceResults: List<T> = initialResults
    private var filter: F = emptyFilter
    /**
     * Assigned directly, so the setter does not run. The initial filter is not applied and no
     * notify happens until setFilter or setResults is called.
     */
    private var filteredResults: List<T> = sourceResults
        set(value) {
            field = value
            // Every assignment rebinds all rows without item animations, including calls that
            // leave the contents unchanged.
            notifyDataSetChanged()
        }

    abstract fun matchesFilter(filter: F, item: T): Boolean

    abstract fun isFilterEmpty(filter: F): Boolean

    /**
     * Positions index the filtered list, not sourceResults.
     */
    fun getItem(position: Int): T = filteredResults[position]

    fun getResults(): List<T> = sourceResults

    fun getFilter(): F = filter

    fun setFilter(value: F) {
        filter = value
        applyFilter()
    }

    fun setResults(value: List<T>) {
        sourceResults = value
        applyFilter()
    }

    private fun applyFilter() {
        // Assigning through the setter is what notifies the RecyclerView.
        filteredResults  = if (!isFilterEmpty(filter)) sourceResults.filter { matchesFilter(filter, it) } else sourceResults
    }

    override fun getItemCount(): Int {
        return filteredResults.size
    }

}
