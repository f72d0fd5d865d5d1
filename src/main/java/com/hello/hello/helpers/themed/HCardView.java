/*
 * CardView that chooses its background from a theme color attribute. It applies either a solid
 * color or a top-to-bottom gradient that goes from primary to the background color. It also gets
 * and sets its x and y position as fractions of the display width and height, so a position can be
 * expressed independently of pixel size.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.cardview.widget.CardView;

import com.hello.hello.enums.ThemeColor;

import app.ids.StyleableIds;

/**
 * Displays a card with a background.
 */
public class HCardView extends CardView {

    private static final String TAG = HCardView.class.getSimpleName();

    public HCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        applyBackgroundAttributes(attrs);
    }

    private void applyBackgroundAttributes(AttributeSet attrs)
    {
        // Three color slots, with -2 meaning unset. Only case 4 fills slot 1, and that is what
        // selects the gradient below.
        int[] colors = new int[] {-2, -2, -2};

        if(attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.HCardView);
            // -2 marks the attribute as absent. Like index 0 or an unknown index, it matches no
            // branch and leaves the card's default background.
            int colorId = a.getInt(0, -2);
            a.recycle();

            Context context = getContext();

            switch (colorId)
            {
                case 0:
                    // None
                    break;
                case 1:
                    colors[0] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 2:
                    colors[0] = ThemeColor.PRIMARY.getColor(context);
                    break;
                case 3:
                    colors[0] = ThemeColor.SECONDARY.getColor(context);
                    break;
                case 4:
                    // GradientDrawable spaces its colors evenly, so primary fills from the top
                    // down to the middle and then fades to the background color at the bottom.
                    colors[0] = colors[1] = ThemeColor.PRIMARY.getColor(context);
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
            }
        }

        // The gradient replaces the background drawable completely. Every other chosen color goes
        // through the setBackgroundColor override.
        if(colors[1] != -2)
        {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        }
        else
        {
            if(colors[0] != -2)
            {
                setBackgroundColor(colors[0]);
            }
        }
    }

    /**
     * x values are position as a fraction of the screen width.
     */
    public float getXFraction()
    {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Returns 0 when the display width is 0. For example, x = 270 on a 1080 px wide display
        // gives 0.25.
        return displayMetrics.widthPixels == 0 ? 0 : getX()/displayMetrics.widthPixels;
    }

    /**
     * y values are position as a fraction of the screen height.
     */
    public float getYFraction()
    {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.heightPixels == 0 ? 0 : getY()/displayMetrics.heightPixels;
    }

    @Override
    public void setBackgroundColor(int color)
    {
        Drawable background = getBackground();

        // When a background drawable exists, it is tinted with SRC_ATOP instead of being replaced.
        // This keeps the drawable's shape and changes only its color.
        if(background != null)
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        else
            super.setBackgroundColor(color);
    }

    /**
     * x values are position as a fraction of the screen width.
     */
    public void setXFraction(float fraction)
    {
        int parentWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Scales by the display width from DisplayMetrics. For example, 0.5 on 1080 px puts x at
        // 540, and a zero width puts x at 0.
        setX(parentWidth > 0 ? fraction*parentWidth : 0);
    }

    /**
     * y values are position as a fraction of the screen height.
     */
    public void setYFraction(float fraction)
    {
        int parentHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        setY(parentHeight > 0 ? fraction*parentHeight : 0);
    }
}
