package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hello.application.R;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.ResourceHelper;

/**
 * View that displays the country code of a locale, with a background that changes on focus
 */
public class CountryCodeView extends FrameLayout {

    @SuppressWarnings("unused")
    private static final String TAG = CountryCodeView.class.getSimpleName();

    private TextView codeText;
    private AppLocale currentLocale = AppLocale.Companion.getDefault();

    public CountryCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflate the views from resources
        LayoutInflater.from(getContext()).inflate(R.layout.country_code_view, this);
        codeText = (TextView) findViewById(R.id.country_code_view_text);

        ResourceHelper resourceHelper = ResourceHelper.from(getContext());

        //Initialize a new state drawable that will modify the view background when focus changes
        StateListDrawable stateDrawable = new StateListDrawable();
        // States are matched in the order they are added, so the focused drawable must be added
        // before the wildcard default.
        Drawable unfocusedDrawable = resourceHelper.getDrawable(R.drawable.input_background_unfocused);
        // The cast requires this drawable resource to be a GradientDrawable, i.e. a shape.
        GradientDrawable focusedDrawable = (GradientDrawable) resourceHelper.getDrawable(R.drawable.input_backround_focused);
        // 1.5 dp is truncated to whole pixels, e.g. 4.5 px at density 3 becomes 4.
        focusedDrawable.setStroke((int) resourceHelper.dpToPixels(1.5f), ThemeColor.SECONDARY.getColor(getContext()));

        // Add the state-dependent drawables to the state list drawable
        stateDrawable.addState(new int[] {android.R.attr.state_focused}, focusedDrawable);
        // Default drawable
        stateDrawable.addState(StateSet.WILD_CARD, unfocusedDrawable);

        // Set the new background
        setBackground(stateDrawable);
    }

///Getters//////////////////////////////////////////////////////////////////////////////////////////
    public AppLocale getCurrentLocale() {
        return currentLocale;
    }

///Setters//////////////////////////////////////////////////////////////////////////////

    public void setViewData(@NonNull AppLocale locale) {
        // The locale is stored first, so getCurrentLocale matches what is displayed. Until this is
        // called, getCurrentLocale returns the default locale.
        this.currentLocale = locale;

        locale.getCountry().applyFlagTo(codeText, 36, 6);
        codeText.setText(locale.getDisplayCode());
    }
}
