/*
 * A custom RelativeLayout row that inflates its own child layout when it is built. It fills in the
 * title, an optional subtitle, a next-screen arrow and a divider from an ActionOption.
 * OptionsAdapter calls setViewData for each row and then hideDivider for the last one. That order
 * matters, because setViewData shows the divider again.
 */
package com.hello.hello.builders.dialog_builder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.enums.ActionOption;
import com.hello.hello.helpers.themed.HTextView;

/**
 * A cell that shows one option of an options dialog.
 */
public class OptionsItemArrowCell extends RelativeLayout {

    private TextView titleView;
    private TextView subtitleView;
    private View arrowView;
    private HTextView dividerView;

    public OptionsItemArrowCell(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.options_item_arrow_cell, this);
        titleView = (TextView) findViewById(R.id.options_item_arrow_cell_title);
        subtitleView = (TextView) findViewById(R.id.options_item_arrow_cell_subtitle);
        arrowView = findViewById(R.id.options_item_arrow_cell_arrow_image);
        dividerView = (HTextView) findViewById(R.id.arrow_cell_divider);
    }

    public void hideDivider() {
        dividerView.setVisibility(GONE);
    }

    public void setViewData(final ActionOption item) {
        // A null item leaves every view as it was, including a divider hidden for an earlier
        // position of a recycled row.
        if (item == null) {
            return;
        }
        if (item.getHasNextScreen()) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
        titleView.setText(item.getTitle(getContext()));

        // Hides the subtitle when absent, so text from a row bound earlier is never shown.
        if (item.getHasSubtitle()) {
            subtitleView.setText(item.getSubtitle(getContext()));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
        // Resets the divider on each bind because a recycled row may have had it hidden as the
        // last row.
        dividerView.setVisibility(View.VISIBLE);
    }
}
