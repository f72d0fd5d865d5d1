/*
 * Sets a swipe-refresh layout's spinner to the theme background color at the default size, once
 * during construction.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.enums.ThemeColor;

public class HSwipeRefreshLayout extends SwipeRefreshLayout {

    @SuppressWarnings("unused")
    private static final String TAG = HSwipeRefreshLayout.class.getSimpleName();

    public HSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

///Initialization helpers///////////////////////////////////////////////////////////////////////////

    private void initStyle() {
        // Passing a single color makes the progress spinner use only that color.
        setColorSchemeColors(ThemeColor.BACKGROUND.getColor(getContext()));
        setSize(SwipeRefreshLayout.DEFAULT);
    }
}
