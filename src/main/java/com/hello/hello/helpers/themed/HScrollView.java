/*
 * Shows a scroll container whose background comes from one integer style attribute read at
 * construction: style 4 gives a top-to-bottom gradient, other known styles give a solid theme
 * color, and any other value leaves the background as ScrollView set it. The view also lets its
 * position be read and set as fractions of the display width and height, and passes each new
 * vertical scroll offset to an optional ScrollListener.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.hello.hello.enums.ThemeColor;

import app.ids.StyleableIds;

/**
 * ScrollView that applies a themed background color or gradient.
 * <p>
 * The background style is read from the view's styled attributes.
 */

public class HScrollView extends ScrollView {

    private static final String TAG = HScrollView.class.getSimpleName();
    /**
     * Null means no scroll callback; it can be assigned directly or through setScrollListener.
     */
    public ScrollListener scrollListener;

    public HScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initBackground(attrs);
    }

//region Initialization Helpers
    private void initBackground(@Nullable final AttributeSet attrs) {
        // -2 marks a color that has not been set
        int[] backgroundGradientColors = new int[]{-2, -2, -2};

        if (attrs != null) {
            TypedArray typedAttributeArray = getContext().obtainStyledAttributes(attrs, StyleableIds.HScrollView);

            // Index 0 of the styleable is the style number, and -2 is returned when the layout
            // does not set it, which falls through to the default branch.
            int gradientStyleAttributeValue = typedAttributeArray.getInt(0, -2);

            // The TypedArray is recycled straight after the single read, because only the local
            // int is used afterwards.
            typedAttributeArray.recycle();

            final Context context = getContext();

            // Style 4 is a top-to-bottom gradient of the primary color into the background color,
            // every other style sets a single solid color.
            switch (gradientStyleAttributeValue) {
                // With three colors the gradient puts primary at the top and at the middle and
                // background at the bottom, so the top half is solid primary and the lower half
                // fades into the background.
                case 4:
                    backgroundGradientColors[0] = ThemeColor.PRIMARY.getColor(context);
                    backgroundGradientColors[1] = backgroundGradientColors[0];
                    backgroundGradientColors[2] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 1:
                    backgroundGradientColors[0] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 2:
                    backgroundGradientColors[0] = ThemeColor.PRIMARY.getColor(context);
                    break;
                case 3:
                    backgroundGradientColors[0] = ThemeColor.SECONDARY.getColor(context);
                    break;
                case 5:
                    backgroundGradientColors[0] = ThemeColor.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6:
                    backgroundGradientColors[0] = ThemeColor.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7:
                    backgroundGradientColors[0] = ThemeColor.TAB_BAR.getColor(context);
                    break;
                case 8:
                    backgroundGradientColors[0] = ThemeColor.DIVIDER.getColor(context);
                    break;
                case 9:
                    backgroundGradientColors[0] = ThemeColor.OUTLINE.getColor(context);
                    break;
                case 10:
                    backgroundGradientColors[0] = ThemeColor.ACCENT.getColor(context);
                    break;
                case 11:
                    backgroundGradientColors[0] = ThemeColor.ALERT.getColor(context);
                    break;
                case 12:
                    backgroundGradientColors[0] = ThemeColor.DISABLED.getColor(context);
                    break;
                case 13:
                    backgroundGradientColors[0] = ThemeColor.TITLE_TEXT.getColor(context);
                    break;
                case 14:
                    backgroundGradientColors[0] = ThemeColor.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15:
                    backgroundGradientColors[0] = ThemeColor.VIEW_TEXT.getColor(context);
                    break;
                case 16:
                    backgroundGradientColors[0] = ThemeColor.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17:
                    backgroundGradientColors[0] = ThemeColor.SUBTLE_TEXT.getColor(context);
                    break;
                case 18:
                    backgroundGradientColors[0] = ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19:
                    backgroundGradientColors[0] = ThemeColor.HINT_TEXT.getColor(context);
                    break;
                case 20:
                    backgroundGradientColors[0] = ThemeColor.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21:
                    backgroundGradientColors[0] = ThemeColor.REG_PURPLE.getColor(context);
                    break;
                // Unknown style numbers leave every slot at -2, so no background is applied below.
                default:
                    break;
            }
        }

        // Only case 4 writes slot 1, so a set slot 1 is what marks the gradient case. Solid styles
        // are caught by slot 0 in the else branch.
        if (backgroundGradientColors[1] != -2) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundGradientColors);

            setBackground(gradientDrawable);
        } else if (backgroundGradientColors[0] != -2) {
            setBackgroundColor(backgroundGradientColors[0]);
        }
    }

    /**
     * This divides getX(), which includes translationX, by the display width, so x = 540 on a 1080
     * px wide display gives 0.5.
     */
    public float getXFraction() {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // Check for dividing by zero.
        if (metrics.widthPixels == 0) {
            // Float division by zero would give Infinity or NaN rather than throw, so a zero width
            // returns 0 instead.
            return 0;
        }

        return getX() / metrics.widthPixels;
    }

    public float getYFraction() {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // Check for dividing by zero.
        if (metrics.heightPixels == 0) {
            return 0;
        }

        return getY() / metrics.heightPixels;
    }

    /**
     * Only the new vertical offset t is forwarded. The horizontal offset and the previous values
     * are dropped, and super runs first.
     */
    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrolled(t);
    }

    public void setScrollListener (ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * This is the inverse of getXFraction: 0.25 on a 1080 px display calls setX(270). A width that
     * is not positive pins the view at x = 0.
     */
    public void setXFraction(float xFraction) {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        if (metrics.widthPixels > 0) {
            setX(xFraction * metrics.widthPixels);
        } else {
            setX(0);
        }
    }

    /**
     * This works like setXFraction but uses the display height and setY.
     */
    public void setYFraction(float yFraction) {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        if (metrics.heightPixels > 0) {
            setY(yFraction * metrics.heightPixels);
        } else {
            setY(0);
        }
    }

    public interface ScrollListener {
        void onScrolled (int t);
    }
}
