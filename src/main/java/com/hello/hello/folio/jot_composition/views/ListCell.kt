package com.hello.hello.folio.jot_composition.views

import androidx.recyclerview.widget.DiffUtil

/**
 *  Defines a [ListCell] to be displayed on the jot composition: either a [Cell] wrapping a value or the
 *  [PlaceholderCell].
 */
internal sealed class ListCell private constructor() {
    /**
     * A data class, so two cells wrapping equal values are equal.
     */
    data class Cell<T>(val value: T) : ListCell()

    object PlaceholderCell : ListCell()

    companion object CellFactory {
        /**
         * The placeholder, when requested, is appended after every value cell, so it is always
         * last. An empty list with showPlaceholder true yields just the placeholder.
         */
        fun <T> wrapItems(list: List<T>, showPlaceholder: Boolean): List<ListCell> = list.map { Cell(it) }.let {
            if (showPlaceholder) it + PlaceholderCell else it
        }

        fun <T : Any> createDiffCallback(diffItemCallback: DiffUtil.ItemCallback<T>): DiffUtil.ItemCallback<ListCell> =
            CellDiffCallback(diffItemCallback)

        private class CellDiffCallback<T : Any>(private val diffItemCallback: DiffUtil.ItemCallback<T>) :
            DiffUtil.ItemCallback<ListCell>() {
            override fun areItemsTheSame(oldItem: ListCell, newItem: ListCell): Boolean =
                compareCells(oldItem, newItem, diffItemCallback::areItemsTheSame)

            override fun areContentsTheSame(oldItem: ListCell, newItem: ListCell): Boolean =
                compareCells(oldItem, newItem, diffItemCallback::areContentsTheSame)

            // Value cells are compared by the wrapped callback; placeholders only match each other.
            @Suppress("UNCHECKED_CAST")
            private fun compareCells(first: ListCell, second: ListCell, p: (T, T) -> Boolean): Boolean = when {
                // This unchecked cast holds only if every Cell in the diffed lists wraps a value
                // of the callback's type T.
                first is Cell<*> && second is Cell<*> -> p(first.value as T, second.value as T)
                else -> (first is PlaceholderCell && second is PlaceholderCell)
            }
        }
    }
}
