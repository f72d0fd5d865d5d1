package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.TextViewStyler;
import com.hello.hello.helpers.ui.SimpleTextWatcher;

import app.ids.StyleableIds;

/**
 * A themable extension of EditText that is initially based on the default style of the square
 * background.
 */
public class HEditText extends AppCompatEditText {
    @SuppressWarnings("unused")
    private static final String TAG = HEditText.class.getSimpleName();

    private boolean themed = false;
    private boolean errorFound = false;
    private int focusedColor = 0,
                inverseTextColor = 0,
                alertColor = 0;
    /**
     * Re-read in init after the text appearance is applied. This value is only what exists before
     * that.
     */
    private ColorStateList defaultTextColors = getTextColors();

    /**
     * Constructor for creating an HEditText in code.
     * @param context The current app context.
     */
    public HEditText(Context context) {
        super(context);
        init(null);
    }

    /**
     * To be called only by the XML creation chain. This constructor is accessed through an
     * inflation of the edit text which is defined in XML. We have modified the HEditText class
     * constructor to take in the AttributeSet from XML, so we can manually call applyTextAppearance
     * from TextViewStyler without modifying the default TextView constructor flow.
     * THIS IS NOT THE RECOMMENDED CONSTRUCTOR, to create a plain HEditText, please use
     * the constructor with a single parameter (i.e. when you create an edit text in code).
     * @param context The current app context.
     * @param attrs AttributeSet of XML attributes, passed through from inflation in the TextView
     *              constructor function chain.
     */
    public HEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Initialize the custom class. This method is called within the constructor (this is
     * to make sure that attributions are styled correctly.
     *
     * @param attrs Set of xml attributes (autofilled variables from xml).
     */
    private void init(AttributeSet attrs) {
        int[] styleable = StyleableIds.editTextAttrs;
        // The index array is positional for TextViewStyler. Index 4 of editTextAttrs is left out
        // here because it is read below as the themed flag.
        TextViewStyler.applyTextAppearance(this, attrs, styleable,
                                           new int[]{0, 1, 5, 3, 2});

        // With null attrs (the code constructor), themed stays false, so no custom background or
        // tint is applied.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, styleable);
            themed = attributes.getBoolean(4, false);
            attributes.recycle();
        }

        // Captured after applyTextAppearance so clearing an error restores the styled colors, not
        // the ones from before styling.
        defaultTextColors = getTextColors();
        // Loaded even when unthemed, because the error text color uses it in every mode.
        alertColor = ThemeColor.ALERT.getColor(getContext());

        // textWatcher is already non-null here, because field initializers run before the
        // constructor body calls init.
        addTextChangedListener(textWatcher);

        // Set the applicable theme based on the "themed" boolean variable.
        if (themed) {
            // focusedColor and inverseTextColor stay 0 when unthemed. updateTint never reads them
            // in that case.
            setBackgroundResource(R.drawable.edit_text_background);
            focusedColor = ThemeColor.SECONDARY.getColor(getContext());
            inverseTextColor = ThemeColor.INVERSE_VIEW_TEXT.getColor(getContext());
        }

        updateTint();
    }

    /**
     * Fill the background of the edit text with the correct coloring. There are three options:
     * the text box is in an error mode, in which the tint is the alert color, the view is focused,
     * in which the tint is set to the secondary color, or the tint is set to
     * the default themed color.
     */
    private void updateTint() {
        // Unthemed views keep their background untouched, so an error only changes the text color.
        if (themed) {
            int color = inverseTextColor;

            // Check for focus or error
            if (isErrorFound()) {
                color = alertColor;
            } else if (isFocused()) {
                color = focusedColor;
            }

            // Update the tint
            getBackground().setColorFilter(color, PorterDuff.Mode.LIGHTEN);
        }
    }

    /**
     * Append a string to the current text in the edit text.
     *
     * @param text String text to append.
     */
    public void appendText(String text) {
        // Null or empty input appends nothing.
        if (!TextUtils.isEmpty(text)) {
            append(text);
        }
    }

    /**
     * Check if there is an error on the view.
     *
     * @return true if there is an error, false otherwise.
     */
    public boolean isErrorFound(){
        return errorFound;
    }

    /**
     * @return the current text without leading and trailing whitespace.
     */
    public String getTextTrimmed() {
        return getText().toString().trim();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Reapplied on every focus change so the secondary tint follows focus and is removed when
        // focus is lost.
        updateTint();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Set whether or not there is an error on the view. If there is an error on the view, then
     * the text and tint are shown in the alert color. This is a toggle, so
     * if the error state is cleared on the view, the error boolean should be set to false.
     *
     * @param errorFound boolean for whether or not there is an error.
     */
    public void setErrorFound(boolean errorFound){
        this.errorFound = errorFound;

        // Additionally, the text color should change if there is an error.
        if (errorFound) {
            // super.setTextColor bypasses the override below. Calling the override would store the
            // alert color as the default, and clearing the error would then keep it.
            super.setTextColor(alertColor);
        } else {
            super.setTextColor(defaultTextColors);
        }

        updateTint();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Remembers the caller's color so setErrorFound(false) can restore it.
        defaultTextColors = getTextColors();
    }

    /**
     * TextWatcher that fires upon changes in the text of the editText. This matters for when
     * the view is in an error state.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            // If an error was found on the text box and the user has tried to edit their text,
            // then it is no longer in an error state.
            if (isErrorFound()) {
                // Any edit clears the error, restoring the text color and tint. This does not
                // change the text, so it does not re-enter the watcher.
                setErrorFound(false);
            }
        }
    };
}
