package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.TextViewStyler;

import app.ids.StyleableIds;

/**
 * A checkbox whose foreground color can be set from theme attributes or programmatically.
 */
public class HCheckBox extends AppCompatCheckBox {

    private static final String TAG = HCheckBox.class.getSimpleName();
    /**
     * Copy of the listener, kept because setCheckedSafe must restore it after detaching it.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public HCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs)
    {
        int[] styleable = StyleableIds.HCheckBox;

        // Load text attributes.
        int[] availableColors = new int[] {0, 1, 5, 4, 3, 2};

        // Color choices go to TextViewStyler with this view's styleable before the foreground
        // color is applied.
        TextViewStyler.applyTextAppearance(this, attrs, styleable, availableColors);

        // Apply a foreground color.
        int color = -2;

        if(attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleable);
            // -2 marks the attribute as absent. An absent attribute, index 0, index 4 and any
            // unknown index all leave color at -2, which is not passed to setForegroundColor.
            int foregroundId = a.getInt(2, -2);
            a.recycle();

            Context context = getContext();

            switch (foregroundId) {
                case 0:
                    break;
                case 1:
                    color = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 2:
                    color = ThemeColor.PRIMARY.getColor(context);
                    break;
                case 3:
                    color = ThemeColor.SECONDARY.getColor(context);
                    break;
                case 5:
                    color = ThemeColor.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6:
                    color = ThemeColor.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7:
                    color = ThemeColor.TAB_BAR.getColor(context);
                    break;
                case 8:
                    color = ThemeColor.DIVIDER.getColor(context);
                    break;
                case 9:
                    color = ThemeColor.OUTLINE.getColor(context);
                    break;
                case 10:
                    color = ThemeColor.ACCENT.getColor(context);
                    break;
                case 11:
                    color = ThemeColor.ALERT.getColor(context);
                    break;
                case 12:
                    color = ThemeColor.DISABLED.getColor(context);
                    break;
                case 13:
                    color = ThemeColor.TITLE_TEXT.getColor(context);
                    break;
                case 14:
                    color = ThemeColor.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15:
                    color = ThemeColor.VIEW_TEXT.getColor(context);
                    break;
                case 16:
                    color = ThemeColor.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17:
                    color = ThemeColor.SUBTLE_TEXT.getColor(context);
                    break;
                case 18:
                    color = ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19:
                    color = ThemeColor.HINT_TEXT.getColor(context);
                    break;
                case 20:
                    color = ThemeColor.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21:
                    color = ThemeColor.REG_PURPLE.getColor(context);
                    break;
            }
        }

        // Only called when a color was chosen, so the default tint stays otherwise.
        if(color != -2)
        {
            setForegroundColor(color);
        }
    }

    /**
     * Sets whether the checkbox is checked without invoking the listener defined with {@link #setOnCheckedChangeListener(OnCheckedChangeListener)}.
     *
     * @param checked A boolean value to indicate whether the checkbox should be checked.
     */
    public void setCheckedSafe(boolean checked)
    {
        // Does nothing when the state already matches. The listener is detached, the state
        // changed, and the listener reattached in this order so the change fires no callback.
        // Reattaching uses the stored copy because the superclass exposes no getter.
        if(isChecked() != checked)
        {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Applies the supplied color to both the checked and unchecked states.
     *
     * @param color  A color value for the checkbox foreground.
     */
    public void setForegroundColor(@ColorInt int color)
    {
        // The same color is used for unchecked and checked, so checking changes no tint.
        int states[][] = new int[][] {new int[] {-android.R.attr.state_checked}, new int[] {android.R.attr.state_checked}};
        int colors[] = new int[] {color, color};
        CompoundButtonCompat.setButtonTintList(this, new ColorStateList(states, colors));
    }

    /**
     * Keeps the stored copy in sync so setCheckedSafe restores the latest listener. Null is stored
     * as well.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
