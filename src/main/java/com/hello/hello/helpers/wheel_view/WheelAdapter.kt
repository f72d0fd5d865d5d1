package com.hello.hello.helpers.wheel_view

import android.view.View
import android.view.ViewGroup

/**
 * Supplies the rows of a [WheelView]. [getItemView] gets back a view this adapter made earlier
 * (or null) to fill with the item at [index].
 */
interface WheelAdapter {
    fun getItemCount(): Int

    fun getItemView(index: Int, reuseView: View?, parent: ViewGroup): View
}
