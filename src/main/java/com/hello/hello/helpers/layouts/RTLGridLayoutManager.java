/*
 * Grid layout manager that always reports a right-to-left layout, so GridLayoutManager places
 * items starting from the right edge.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for right-to-left layouts.
 */
public class RTLGridLayoutManager extends GridLayoutManager
{
    public RTLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isLayoutRTL()
    {
        // Returns true regardless of the RecyclerView's own layout direction.
        return true;
    }
}
