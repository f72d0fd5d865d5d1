/*
 * Extends RecyclerView with a theme-color background chosen by an integer option in XML, a larger
 * cache of offscreen item views, and a smooth scroll that brings a chosen item to the start of the
 * list. Both constructors call applyAttributes once the superclass has handled XML. It sets the
 * cache size, resolves up to three colors, and applies a vertical gradient or a single color. The
 * single color passes through the overridden setBackgroundColor, which tints an existing
 * background drawable rather than replacing it.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.ThemeColor;

import app.ids.StyleableIds;

/**
 * A themable extension of RecyclerView that allows for custom background colors to be specified in the
 * XML.
 *
 */
public class HRecyclerView extends RecyclerView {
    @SuppressWarnings("unused")
    private static final String TAG = HRecyclerView.class.getSimpleName();

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // applyAttributes is protected and is called from here. A subclass that overrides it will
        // run that override before its own field initializers have executed.
        applyAttributes(attrs);
    }

    public HRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Analyzes the AttributeSet and applies any themeable attributes.
     *
     * @param attrs AttributeSet of XML attributes, passed through from inflation in the constructor
     *              function chain.
     */
    protected void applyAttributes(AttributeSet attrs) {

        // Up to 20 item views that have scrolled off screen are kept attached to their positions
        // before being handed to the recycled pool, so scrolling back to them skips rebinding.
        setItemViewCacheSize(20);

        // -2 means "not set" for each slot. Slot 1 decides the gradient path and slot 0 the
        // plain-color path, and if all stay -2 the background is left alone.
        int[] colors = { -2, -2, -2 };

        if (attrs != null) {
            Context context = getContext();
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.recyclerViewAttrs);

            // The first entry of StyleableIds.recyclerViewAttrs. When the attribute is absent, -2
            // comes back, matches no case, and nothing is changed.
            int backgroundBackgroundColorOption = attributes.getInt(0, -2); // -2 represents an invalid enum.

            attributes.recycle();

            // Options 1 to 21 map one-to-one onto ThemeColor values resolved for this context,
            // placed in slot 0. Option 4 is the one exception and fills all three slots.
            switch (backgroundBackgroundColorOption) {
                case 1:
                    colors[0] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 2:
                    colors[0] = ThemeColor.PRIMARY.getColor(context);
                    break;
                case 3:
                    colors[0] = ThemeColor.SECONDARY.getColor(context);
                    break;
                // Yields PRIMARY, PRIMARY, BACKGROUND, so the list's upper half is solid primary
                // and the lower half fades to background.
                case 4:
                    colors[0] = ThemeColor.PRIMARY.getColor(context);
                    colors[1] = colors[0];
                    colors[2] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 5:
                    colors[0] = ThemeColor.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6:
                    colors[0] = ThemeColor.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7:
                    colors[0] = ThemeColor.TAB_BAR.getColor(context);
                    break;
                case 8:
                    colors[0] = ThemeColor.DIVIDER.getColor(context);
                    break;
                case 9:
                    colors[0] = ThemeColor.OUTLINE.getColor(context);
                    break;
                case 10:
                    colors[0] = ThemeColor.ACCENT.getColor(context);
                    break;
                case 11:
                    colors[0] = ThemeColor.ALERT.getColor(context);
                    break;
                case 12:
                    colors[0] = ThemeColor.DISABLED.getColor(context);
                    break;
                case 13:
                    colors[0] = ThemeColor.TITLE_TEXT.getColor(context);
                    break;
                case 14:
                    colors[0] = ThemeColor.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15:
                    colors[0] = ThemeColor.VIEW_TEXT.getColor(context);
                    break;
                case 16:
                    colors[0] = ThemeColor.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17:
                    colors[0] = ThemeColor.SUBTLE_TEXT.getColor(context);
                    break;
                case 18:
                    colors[0] = ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19:
                    colors[0] = ThemeColor.HINT_TEXT.getColor(context);
                    break;
                case 20:
                    colors[0] = ThemeColor.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21:
                    colors[0] = ThemeColor.REG_PURPLE.getColor(context);
                    break;
                default:
                    break;
            }
        }


        // Only option 4 reaches this branch, and it installs a new GradientDrawable in place of
        // any background set from XML.
        if (colors[1] != -2) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        } else if (colors[0] != -2){
            // Goes through the override below, so an existing background drawable is
            // color-filtered instead of replaced.
            setBackgroundColor(colors[0]);
        }
    }

    /**
     * Smoothly scrolls so that the item at the given position snaps to the start of the list.
     *
     * @param position adapter position to scroll to.
     */
    public void smoothScrollToPositionAtStart(int position) {
        // LinearSmoothScroller's snap preference decides where the target ends up once it is on
        // screen. SNAP_TO_START aligns the item's top edge with the list's top edge, instead of
        // scrolling only until the item is visible.
        final RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // -1 is the same value as LinearSmoothScroller.SNAP_TO_START, so horizontal lists
                // also align the target item with their start edge.
                return -1;
            }
        };
        // The target must be set before the scroller is started, because the layout manager uses
        // it to find the view to scroll toward.
        scroller.setTargetPosition(position);
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();

        // With no layout manager attached the call does nothing, and no scroll or error results.
        if (layoutManager != null) {
            layoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * When a background drawable exists, it is tinted with SRC_ATOP, which colors only its opaque
     * pixels and so keeps its shape. The superclass creates a plain color fill only when there is
     * no background.
     */
    @Override
    public void setBackgroundColor(int color) {
        Drawable bg = getBackground();
        if(bg != null){
            bg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // super.setBackgroundColor() is only executed if we must create a fill color background
            super.setBackgroundColor(color);
        }
    }
}
