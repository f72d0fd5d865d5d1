/*
 * Button that applies shared text styling from its attributes, turns all-caps off, optionally
 * loads a background drawable from an attribute, and drops to 40% opacity while disabled.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hello.hello.helpers.TextViewStyler;

import androidx.appcompat.content.res.AppCompatResources;

import app.ids.StyleableIds;

/**
 * A themed button that applies text attributes and an optional background resource.
 */
public class HButton extends AppCompatButton {

    private static final String TAG = HButton.class.getSimpleName();

    public HButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs)
    {
        int[] styleable = StyleableIds.HButton;

        // Color indices passed to TextViewStyler together with this view's styleable.
        int[] availableColors = new int[] {1, 2, 5, 4, 3};

        TextViewStyler.applyTextAppearance(this, attrs, styleable, availableColors);
        // Runs after the styler, so caps stay off whatever the applied text appearance sets.
        setAllCaps(false);

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleable);

            // -1 marks the attribute as absent, in which case the default background is kept.
            int backgroundRes = a.getResourceId(0, -1);
            a.recycle();

            if (backgroundRes != -1) {
                setBackgroundResource(backgroundRes);
            }
        }
    }

    @Override
    public void setBackgroundResource(int background) {
        // AppCompatResources is used so vector and themed drawables also load on older platform
        // versions.
        setBackground(AppCompatResources.getDrawable(getContext(), background));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Re-enabling always restores full opacity, overwriting any alpha that was set elsewhere.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
