/*
 * Feeds a list of ActionOption values into a list view. Each row inflates an options_item layout,
 * or reuses a recycled row, and hands its option to the OptionsItemArrowCell inside it. The last
 * row has its divider hidden. The other rows show theirs because setViewData makes the divider
 * visible again for every non-null option.
 */
package com.hello.hello.builders.dialog_builder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.hello.application.R;
import com.hello.hello.enums.ActionOption;

import java.util.List;

/**
 * Adapter that shows options as arrow cells.
 */
public class OptionsAdapter extends ArrayAdapter<ActionOption> {

    private List<ActionOption> options;

    public OptionsAdapter(Context context, List<ActionOption> options) {
        super(context, 0, options);
        this.options = options;
    }

    @Override
    public ActionOption getItem(final int position) {
        return options.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so no rows are drawn instead of failing on size().
        return options == null ? 0 : options.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActionOption option = getItem(position);

        if (convertView == null) {
            // Inflates only when no recycled row is given. A recycled row keeps its old state, so
            // the cell is rebound below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.options_item, parent, false);
        }

        OptionsItemArrowCell arrowCell = (OptionsItemArrowCell) convertView.findViewById(R.id.options_arrow_cell);
        arrowCell.setViewData(option);

        // Get the position of the last option...
        if (this.options != null && this.options.size() > 0 && position == this.options.size() - 1) {
            // And hide the divider of that one.
            arrowCell.hideDivider();
        }

        return convertView;
    }
}
