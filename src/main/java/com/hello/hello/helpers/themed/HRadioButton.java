package com.hello.hello.helpers.themed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.TextViewStyler;

import app.ids.StyleableIds;

/**
 * A themable extension of RadioButton that applies the text appearance from XML and tints
 * the button with the secondary theme color.
 */
public class HRadioButton extends AppCompatRadioButton {
    @SuppressWarnings("unused")
    private static final String TAG = HRadioButton.class.getSimpleName();

    /**
     * To be called by the XML creation chain. This constructor is accessed through an
     * inflation of the radio button which is defined in XML. We have modified the HRadioButton class
     * constructor to take in the AttributeSet from XML, so we can manually call applyTextAppearance
     * from TextViewStyler without modifying the default RadioButton constructor flow.
     * @param context The current app context.
     * @param attrs AttributeSet of XML attributes, passed through from inflation in the TextView
     *              constructor function chain.
     */
    public HRadioButton(Context context, AttributeSet attrs) {
        // Only the XML constructor exists, so this button can't be created in code with a context
        // alone.
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Analyzes the AttributeSet and applies any themeable attributes.
     *
     * @param attrs AttributeSet of XML attributes, passed through from inflation in the constructor
     *              function chain.
     */
    @SuppressLint("RestrictedApi")
    private void applyAttributes(AttributeSet attrs) {
        // The index array is positional. The third slot reads index 4 of radioButtonAttrs, unlike
        // the edit text's order, so the two must be kept in step with their own styleables.
        TextViewStyler.applyTextAppearance(this, attrs, StyleableIds.radioButtonAttrs,
                                           new int[]{0, 1, 4, 3, 2});

        // A single color is used for every state, so checked and unchecked buttons share the
        // secondary tint. RestrictedApi is suppressed because this AppCompat setter is restricted.
        setSupportButtonTintList(ColorStateList.valueOf(ThemeColor.SECONDARY.getColor(getContext())));
    }


}
