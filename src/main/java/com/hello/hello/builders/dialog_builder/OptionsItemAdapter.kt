/*
 * An ArrayAdapter over a fixed list of ActionOption rows, each drawn by a NewOptionsItemArrowCell
 * inside the new_options_item layout. getView reuses a recycled row when one is given, binds the
 * item with the adapter-wide gravity, and then hides the divider on the final row only.
 */
package com.hello.hello.builders.dialog_builder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActionOption

class OptionsItemAdapter(context: Context, private val gravity: Int, private val items: List<ActionOption>) : ArrayAdapter<ActionOption>(context, 0, items) {

    override fun getItem(position: Int): ActionOption? {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item: ActionOption? = getItem(position)
        val view: View = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.new_options_item, parent, false)
        val cell = view.findViewById<NewOptionsItemArrowCell>(ViewIds.optionsItemArrowCell)
        cell.bind(item, gravity)

        // If the item is the last item, hide the divider
        if (items.isNotEmpty() && position ==  items.size - 1){
            // This must run after bind, because bind makes the divider visible; with three items,
            // only the row at position 2 loses it.
            cell.hideDivider()
        }
        return view
    }

}
