package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;

import app.ids.StyleableIds;

/**
 * A custom compound button that appears as a filled rounded square with an optional icon
 * and text inside of it. The only custom parameter for this configuration kind of view
 * is whether or not the button is 'active.' An active button is filled with a color (currently
 * purple), while an inactive button looks empty (same color as it's background with a grey border).
 * Inactive buttons should not receive touch input.
 *
 * The type, color, and theming of the background of the view are all handled in XML.
 */
public class HCompoundButton extends RelativeLayout {
    private LinearLayout containerLayout;
    private HTextView textView;
    private ImageView iconView;

    private boolean active = true;
    private String text;

    /**
     * {@inheritDoc}
     */
    public HCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    /**
     * This method is in charge of inflating the xml definitions of this component
     * and setting up internal variables and values.
     *
     * @param attrs Custom xml attribute set for this component.
     */
    private void init(AttributeSet attrs) {
        // Inflating into this view attaches the layout's children here, so the findViewById calls
        // below must come after it or they return null.
        LayoutInflater.from(getContext()).inflate(R.layout.compound_button_view, this);

        containerLayout = findViewById(R.id.compound_button_container_layout);
        textView = findViewById(R.id.compound_button_text_view);
        iconView = findViewById(R.id.compound_button_icon_image_view);

        // Stays 0 when attrs is null or no icon attribute is set, and 0 hides the icon below.
        int icon = 0;
        if (attrs != null) {
            // Indices of compoundButtonAttrs are read by position: 0 as the active flag, 1 as the
            // icon and 2 as the text.
            TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.compoundButtonAttrs, 0, 0);
            try {
                // Load the basic text property first.
                text = attributes.getString(2);

                // Load view values.
                active = attributes.getBoolean(0, true);

                // Apply the text to the view.
                setText(text);

                // Attach and assign the custom xml properties.
                icon = attributes.getResourceId(1, 0);
                setIcon(icon);
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                attributes.recycle();
            }
        }

        // Show the icon if one was specified.
        setIconVisibility(icon != 0);
        // Runs even without attrs, so every new button gets the active styling (filled background,
        // inverse text color) unless XML turns it off.
        setActive(active);
    }

    /**
     * Get the text that is displayed in the button.
     */
    public String getText() {
        return text;
    }

    /**
     * A button can be either active or inactive. This determines whether or not the button
     * appears filled (active is true) or not (active is false).
     *
     * This does NOT set the enabled state of the view. To change whether a view can receive input, set
     * the enabled state separately.
     *
     * @param active Whether or not the button should appear actively enabled (filled) or not.
     */
    public void setActive(boolean active) {
        this.active = active;

        // Set the colors
        int color  = (active ? ThemeColor.INVERSE_VIEW_TEXT : ThemeColor.DISABLED).getColor(
                getContext());

        containerLayout.setBackgroundResource(
                active ? R.drawable.button_rounded_corners_purple_background :
                         R.drawable.button_light_gray_hollow_rounded_square
        );

        // SRC_IN keeps the icon's shape and replaces its pixels with the color. The text uses the
        // same color, so icon and label always match.
        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        textView.setTextColor(color);
    }

    /**
     * Set the icon that appears along side the text on the button.
     *
     * @param drawable Drawable of the icon to set, this can be a vector drawable.
     */
    public void setIcon(@DrawableRes int drawable) {
        // Visibility is unchanged here. An icon added after construction stays hidden until
        // setIconVisibility(true) is called.
        iconView.setImageResource(drawable);
    }

    /**
     * Let the button know whether or not to show the icon.
     *
     * @param visible Whether or not the icon should be visible.
     */
    public void setIconVisibility(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Set the text that should be displayed on the button.
     *
     * @param text String of the text to set.
     */
    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    /**
     * Set the desired text to appear on the button.
     *
     * @param resource String resource Id.
     */
    public void setText(@StringRes int resource) {
        // Goes through setText(String) so the cached text returned by getText() stays in sync with
        // the view.
        setText(getResources().getString(resource));
    }

}
