package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hello.hello.enums.CircularFont;
import com.hello.hello.enums.FontSize;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.TextViewStyler;

import app.ids.StyleableIds;

/**
 * TextView that applies the shared text styling and provides two additional features: a disabled
 * text color and an optional darker text color while pressed.
 * <p>
 * The disabled text color defaults to the theme's disabled color.
 */
public class HTextView extends AppCompatTextView {

    @SuppressWarnings("unused")
    private static final String TAG = HTextView.class.getSimpleName();

    private int disabledColor;
    private boolean pressedDarkens;

    public HTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

///Attributes initializers//////////////////////////////////////////////////////////////////////////

    private void initAttributes(@Nullable AttributeSet attrs) {
        // Use the shared TextViewStyler to initialize the text styles
        TextViewStyler.applyTextAppearance(this, attrs, StyleableIds.HTextView,
                new int[]{1, 2, 5, 4, 3, 0, 6});

        // Default values, used when no attributes were specified
        disabledColor = ThemeColor.DISABLED.getColor(getContext());
        pressedDarkens = false;
        if (attrs != null) {
            // Read the disabled color and the pressed behaviour from the attributes
            final TypedArray typedAttributeArray = getContext().obtainStyledAttributes(attrs, StyleableIds.HTextView);
            disabledColor = typedAttributeArray.getColor(0, disabledColor);
            pressedDarkens = typedAttributeArray.getBoolean(6, false);
            typedAttributeArray.recycle();
        }

        // Set the view variables with the cached value from the layout
        setTextColor(getTextColors().getDefaultColor());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Dims the whole view, in addition to the switch to the disabled text color.
        setAlpha(enabled ? 1f : 0.6f);
    }

///Helper methods///////////////////////////////////////////////////////////////////////////////////

    public void setFontSize(@NonNull FontSize fontSize) {
        // NONE leaves the current text size unchanged.
        if (fontSize != FontSize.NONE) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.getScaledSize(getContext()));
        }
    }

    public void setFontType(CircularFont font) {
        setTypeface(CircularFont.Companion.fromId(font.getId()).loadTypeface(getContext()));
    }

    /**
     * Sets the color of the text to textColor and depending on whether darkensOnPress is true or false
     * it will also set the color of the text to be darker while pressed
     *
     * @param textColor the color of the HTextView. While pressed this may be replaced by a blended color
     */
    @Override
    public void setTextColor(@ColorInt int textColor) {
        // Without pressedDarkens, the pressed color is the same as the normal color.
        int backgroundColorPressed = !pressedDarkens ?
                textColor : ResourceHelper.from(getContext()).getBlendedColor(textColor);

        // The first matching state set wins. Disabled is checked before pressed, so a pressed
        // disabled view keeps disabledColor. The empty set matches everything else and must stay
        // last.
        ColorStateList colorsStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},    // disabled
                        new int[]{android.R.attr.state_pressed},  // pressed
                        new int[]{}                               // default enabled
                },
                new int[]{
                        disabledColor,
                        backgroundColorPressed,
                        textColor
                }
        );
        super.setTextColor(colorsStates);
    }
}
