/*
 * Gives a LinearLayout a theme-color background selected by an integer option in XML, and exposes
 * its x and y as fractions of the display's pixel size. Both constructors call applyAttributes
 * after the superclass has processed XML. It fills a three-slot color array and applies either a
 * three-stop vertical gradient or a single color. A single color goes through the overridden
 * setBackgroundColor, which color-filters whatever background drawable already exists and creates
 * a plain fill only when there is none.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.hello.hello.enums.ThemeColor;

import app.ids.StyleableIds;

/**
 * A themable extension of LinearLayout that allows for custom background colors to be specified in the
 * XML.
 *
 */
public class HLinearLayout extends LinearLayout {
    @SuppressWarnings("unused")
    private static final String TAG = HLinearLayout.class.getSimpleName();

    /**
     * {@inheritDoc}
     * @param context
     */
    public HLinearLayout(Context context) {
        super(context);
        // A null attribute set skips all reading, so a view built in code keeps the superclass's
        // default background.
        applyAttributes(null);
    }

    /**
     * {@inheritDoc}
     *
     * @param context
     * @param attrs
     */
    public HLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Analyzes the AttributeSet and applies any themeable attributes.
     *
     * @param attrs AttributeSet of XML attributes, passed through from inflation in the constructor
     *              function chain.
     */
    private void applyAttributes(AttributeSet attrs) {
        // All three slots start at -2, meaning "no color". The final branch checks slot 1 for a
        // gradient first and slot 0 for a plain color second.
        int[] colors = { -2, -2, -2 };

        if (attrs != null) {
            Context context = getContext();
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.linearLayoutAttrs);

            // Reads the first entry of StyleableIds.linearLayoutAttrs. If it is missing, the
            // fallback -2 matches no case and no background is applied.
            int backgroundBackgroundColorOption = attributes.getInt(0, -2); // -2 represents an invalid enum.

            // The array is released as soon as the one integer has been copied out, before any
            // theme lookup.
            attributes.recycle();

            // Each option from 1 to 21 resolves a single ThemeColor into slot 0, except option 4,
            // which fills all three slots. An unknown value, such as 0 or 22, falls through
            // without touching the array.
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
                // Slots become PRIMARY, PRIMARY, BACKGROUND. With evenly spaced stops the upper
                // half is solid primary, then it blends into background by the bottom edge.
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


        // Slot 1 is written only by option 4, so only that option replaces the background with a
        // fresh GradientDrawable.
        if (colors[1] != -2) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        } else if (colors[0] != -2){
            // This dispatches to the override below, so an XML shape background is tinted and not
            // discarded.
            setBackgroundColor(colors[0]);
        }
    }

    /**
     * Returns x over the display width. For example, x 540 on a 1080 px display yields 0.5. A
     * width of 0 yields 0 instead of a division.
     */
    public float getXFraction() {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels == 0 ? 0 : getX() / metrics.widthPixels;
    }

    public float getYFraction() {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.heightPixels == 0 ? 0 : getY() / metrics.heightPixels;
    }

    /**
     * SRC_ATOP tints only the opaque pixels of the existing drawable, so its outline survives. The
     * superclass call runs only when no background exists and a solid fill has to be created.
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

    /**
     * Multiplies the fraction by the display width. For example, 0.25 on a 1080 px display places
     * x at 270. A non-positive width places it at 0.
     */
    public void setXFraction(float fraction) {
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        setX((width > 0) ? (fraction * width) : 0);
    }

    /**
     * Uses the display height in the same way: 0.5 on a 2000 px tall display sets y to 1000.
     */
    public void setYFraction(float fraction) {
        final int height = getContext().getResources().getDisplayMetrics().heightPixels;
        setY((height > 0) ? (fraction * height) : 0);
    }
}
