package com.hello.hello.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.hello.hello.enums.CircularFont;
import com.hello.hello.enums.FontSize;

/**
 * Applies the app's text appearance attributes (font size, font, text, hint and background colors) to a TextView.
 * Properties without a matching attribute keep the TextView's current values.
 */
public class TextViewStyler {

    /**
     * Reads the text appearance attributes and applies the font, text color, hint color and background color to the TextView.
     * @param textView the TextView to style
     * @param attributeSet the attribute set received by the TextView's constructor
     * @param attrs the styleable attributes to read
     * @param indices the indices of the font size, font, text color, hint color and background color attributes, -2 if absent
     */
    public static void applyTextAppearance(TextView textView, AttributeSet attributeSet, int[] attrs, int[] indices) {
        // indices must hold at least five entries, in the order font size, font, text color, hint
        // color, background color.
        Context context = textView.getContext();

        CircularFont circularFont = CircularFont.BOOK;
        Typeface circularTypeface = circularFont.loadTypeface(context);
        int textColor = textView.getTextColors().getDefaultColor();
        int hintColor = textView.getHintTextColors().getDefaultColor();
        // -2 means the current background is not a plain color. The background is then left alone
        // unless the attributes supply one.
        int backgroundColor = (textView.getBackground() instanceof ColorDrawable) ? ((ColorDrawable)textView.getBackground()).getColor() : -2;

        // Without an attribute set, only the Book typeface is applied and the current colors are
        // written back unchanged.
        if(attributeSet != null){
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs);

            // Font size is read before the font so that the size's font becomes the default when
            // no font attribute is given.
            int defaultFont = circularFont.getId();

            // Font Size
            if (indices[0] != -2) {

                int textSizeInt = typedArray.getInt(indices[0], FontSize.NONE.getId());
                FontSize fontSize = FontSize.Companion.fromValue(textSizeInt);
                if(fontSize != FontSize.NONE) {
                    defaultFont = fontSize.getFont().getId();
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.getScaledSize(context));
                }
            }

            // Font Id
            if (indices[1] != -2) {
                int circularIndice = typedArray.getInt(indices[1], defaultFont);
                circularTypeface = CircularFont.Companion.fromId(circularIndice).loadTypeface(context);
            }

            // Font Color
            if (indices[2] != -2) {

                int textColorId = ResourceHelper.from(context).getColorFromAttributes(typedArray, indices[2]);
                // A zero result counts as unset, so the existing text color is kept.
                if(textColorId != 0) {
                    textColor = textColorId;
                }
            }

            // Hint Color

            if (indices[3] != -2) {
                int hintColorId = ResourceHelper.from(context).getColorFromAttributes(typedArray, indices[3]);
                if(hintColorId != 0) {
                    hintColor = hintColorId;
                }
            }

            // Background Color

            if (indices[4] != -2) {
                int _backgroundColor = ResourceHelper.from(context).getColorFromAttributes(typedArray, indices[4]);
                if (_backgroundColor != 0) {
                    backgroundColor = _backgroundColor;
                }
            }
            // Recycled only after all five lookups, since the helpers read from it.
            typedArray.recycle();
        }

        textView.setTypeface(circularTypeface);
        textView.setTextColor(textColor);
        textView.setHintTextColor(hintColor);

        if (backgroundColor != -2) {
            textView.setBackgroundColor(backgroundColor);
        }
    }
}
