package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.enums.FontSize;
import com.hello.hello.helpers.CommonHelpers;

import app.ids.StyleableIds;

/**
 * The loading indicator is a view that contains an HTextView caption, a ProgressBar spinner and
 * an icon in the middle of the spinner.
 * It is meant to be used when displaying content that takes a non-trivial amount of time
 * to load.
 */

public class HLoadingIndicator extends HFrameLayout {
    @SuppressWarnings("unused")
    private static final String TAG = HLoadingIndicator.class.getSimpleName();

    private int iconDrawableId;
    private float spinnerSize;
    private int spinnerColor;
    private int iconColor;
    private int textColor;
    private String text;
    private FontSize size;

    private HTextView captionView;
    private AppCompatImageView iconImageView;
    private ProgressBar spinner;

    public HLoadingIndicator(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The HFrameLayout constructor has already applied the frameLayoutAttrs background option
        // from the same attrs. Each class runs its own private applyAttributes.
        applyAttributes(attrs);
    }

    /**
     * Analyzes the AttributeSet and applies any themeable attributes.
     *
     * @param attrs AttributeSet of XML attributes, passed through from inflation in the constructor
     *              function chain.
     */
    private void applyAttributes(AttributeSet attrs) {
        Context context = getContext();
        // The order matters: defaults first, then XML overrides, then initViews, which reads the
        // fields to configure the inflated children.
        setAttributeDefaults(context);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout and applies the current attribute values to the child views.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hello_loading_indicator, this);

        captionView = findViewById(R.id.loading_indicator_caption);
        iconImageView = findViewById(R.id.loading_indicator_icon);
        spinner = findViewById(R.id.loading_indicator_spinner);

        // A null or empty caption is hidden. Text size and color are applied only on this path.
        if(text != null && !text.isEmpty()) {
            captionView.setText(text);
            captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getScaledSize(context));
            captionView.setTextColor(textColor);
        } else {
            captionView.setVisibility(GONE);
        }

        // Set the initial spinner color.
        if (spinner.getIndeterminateDrawable() != null) {
            // mutate() keeps the tint from spreading to other views that load the same drawable
            // resource.
            spinner.getIndeterminateDrawable().mutate().setColorFilter(spinnerColor, PorterDuff.Mode.SRC_ATOP);
        }

        if (spinner.getProgressDrawable() != null) {
            spinner.getProgressDrawable().mutate().setColorFilter(spinnerColor, PorterDuff.Mode.SRC_ATOP);
        }

        // spinnerSize is in pixels and is truncated to int.
        spinner.getLayoutParams().height = (int)spinnerSize;
        spinner.getLayoutParams().width = (int)spinnerSize;

        // The icon is set as the background, not the image source, so tinting and replacement go
        // through getBackground().
        iconImageView.setBackground(ResourcesCompat.getDrawable(getResources(), iconDrawableId, null));
        iconImageView.getBackground().mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        // The cast binds before the division, e.g. spinnerSize 97.5 gives a spinner of 97 and an
        // icon of 97 / 2 = 48.
        iconImageView.getLayoutParams().height = (int)spinnerSize/2;
        iconImageView.getLayoutParams().width = (int)spinnerSize/2;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.loadingIndicatorAttrs);

            // Attribute defaults repeat those from setAttributeDefaults, so an absent attribute
            // keeps the same value.
            iconDrawableId = attributes.getResourceId(2, R.drawable.ico_hand_logo_persona_filter);
            size = FontSize.Companion.fromId(attributes.getInt(0, FontSize.X_SMALL.getId()));
            spinnerSize = attributes.getDimension(4, getResources().getDimension(R.dimen.icon_massive));

            String text = attributes.getString(5);
            // An absent text attribute returns null and leaves the default loading text in place.
            if (text != null) {
                this.text = text;
            }

            int customTextColor = CommonHelpers.getThemeColor(attributes.getInt(6, 0), context);
            // A result of 0 leaves the color from setAttributeDefaults in place. The same rule
            // applies to the spinner and icon colors below.
            if (customTextColor != 0) {
                textColor = customTextColor;
            }

            int customSpinnerColor = CommonHelpers.getThemeColor(attributes.getInt(3, 0), context);
            if (customSpinnerColor != 0) {
                spinnerColor = customSpinnerColor;
            }

            int customIconColor = CommonHelpers.getThemeColor(attributes.getInt(1, 0), context);
            if (customIconColor != 0) {
                iconColor = customIconColor;
            }

            attributes.recycle();
        }
    }

    private void setAttributeDefaults(Context context) {
        textColor  = ThemeColor.PRIMARY.getColor(context);
        spinnerColor = ThemeColor.PRIMARY.getColor(context);
        iconColor  = ThemeColor.SECONDARY.getColor(context);
        size = FontSize.X_SMALL;
        iconDrawableId = R.drawable.ico_hand_logo_persona_filter;
        spinnerSize = getResources().getDimension(R.dimen.icon_massive);
        text = getResources().getString(R.string.common_loading_default);
    }

    /**
     * Function that allows the user to set the text color, spinner color, and icon color of the
     * loading indicator all with one call
     *
     * @param color int of the custom color requested
     */
    public void setAllColors(@ColorInt int color) {
        // Setters work on the child views directly. Those exist once the constructor has finished.
        setSpinnerColor(color);
        setTextColor(color);
        setIconColor(color);
    }

    /**
     * Set the color of the icon in the middle of the loading indicator.
     *
     * @param iconColor int of the color to set the icon to.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;

        iconImageView.getBackground().mutate().setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
        requestLayout();
    }

    /**
     * Set the drawable of the icon that is located in the middle of the loading indicator.
     *
     * @param iconDrawableId int resource drawable id of the icon.
     */
    public void setIconDrawableId(@DrawableRes int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;

        // A newly loaded drawable carries no tint, so the current icon color is applied again.
        iconImageView.setBackground(ResourcesCompat.getDrawable(getResources(), this.iconDrawableId, null));
        iconImageView.getBackground().mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        requestLayout();
    }

    /**
     * Set the color of the spinner that is located around the icon in the loading indicator.
     *
     * @param spinnerColor int of the color to set the spinner to.
     */
    public void setSpinnerColor(int spinnerColor) {
        this.spinnerColor = spinnerColor;

        // Setting the spinners colors
        if (spinner.getIndeterminateDrawable() != null) {
            spinner.getIndeterminateDrawable().mutate().setColorFilter(this.spinnerColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (spinner.getProgressDrawable() != null) {
            spinner.getProgressDrawable().mutate().setColorFilter(this.spinnerColor, PorterDuff.Mode.SRC_ATOP);
        }

        requestLayout();
    }

    /**
     * Sets the height and with of the spinner and the icon (however, the icon is half the size
     * of the spinner).
     *
     * @param spinnerSize float of size to set the spinner and icon.
     */
    public void setSpinnerSize(float spinnerSize) {
        this.spinnerSize = spinnerSize;

        // Truncated to int as in initViews. The icon gets half of the truncated size, using
        // integer division.
        spinner.getLayoutParams().height = (int)this.spinnerSize;
        spinner.getLayoutParams().width = (int)this.spinnerSize;

        iconImageView.getLayoutParams().height = (int)this.spinnerSize/2;
        iconImageView.getLayoutParams().width = (int)this.spinnerSize/2;

        requestLayout();
    }

    /**
     * Function that allows the user to set the text in the indicator
     *
     * @param text string of the text being set.
     */
    public void setText(String text) {
        this.text = text;
        captionView.setText(text);
        // Null or empty text hides the caption, and any other text shows it again.
        if (text == null || text.isEmpty()) {
            captionView.setVisibility(GONE);
        } else {
            captionView.setVisibility(VISIBLE);
        }
        requestLayout();
    }

    /**
     * Sets the color of the text in the indicator.
     *
     * @param textColor int of the color to change the text view.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        captionView.setTextColor(textColor);

        requestLayout();
    }
}
