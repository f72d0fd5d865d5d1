package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hello.application.R;

import app.ids.StyleableIds;

/**
 * Helper view that displays a cell with the title and subtitle of a settings option and an arrow.
 * <p>
 * This class will always be instantiated from XML
 */
public class ArrowCell extends RelativeLayout {

    public TextView titleView;
    public TextView subtitleView;
    private String title;
    private String subtitle;

    public ArrowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(@Nullable AttributeSet attrs) {
        // Inflate the view from resources, and keep references to views
        LayoutInflater.from(getContext()).inflate(R.layout.new_helper_arrow_cell, this);
        titleView = (TextView) findViewById(R.id.settings_arrow_cell_title_id);
        subtitleView = (TextView) findViewById(R.id.settings_arrow_cell_subtitle_id);

        if (attrs != null) {
            // Load all of the custom attributes
            final TypedArray typedAttributeArray = getContext().getTheme()
                    .obtainStyledAttributes(attrs, StyleableIds.ArrowCell, 0, 0);

            try {
                // Index 1 is the title and index 0 the subtitle. A missing attribute gives null,
                // which is shown as empty text.
                title = typedAttributeArray.getString(1);
                setTitle(title);

                subtitle = typedAttributeArray.getString(0);
                setSubtitle(subtitle);
            } finally {
                // Recycled in finally, so an exception thrown in the setters still releases the
                // array.
                typedAttributeArray.recycle();
            }
        }
    }

///Getters//////////////////////////////////////////////////////////////////////////////////////////

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

///Setters//////////////////////////////////////////////////////////////////////////////////////////

    public void setSubtitle(@Nullable String subtitle) {
        // The raw value is kept, so getSubtitle can return null while the view shows empty text.
        this.subtitle = subtitle;
        subtitleView.setText(subtitle != null ? subtitle : "");
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        titleView.setText(title != null ? title : "");
    }
}
