/*
 * Inflates a coin image with a price label and lets callers set the price text. In the layout
 * editor preview the price is filled with a placeholder so the layout has visible text.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hello.application.R;

/**
 * Layout that shows a coin and a price.
 * <p>
 * This view will always be instantiated from XML
 */
public class CoinView extends RelativeLayout {

    @SuppressWarnings("unused")
    private static final String TAG = CoinView.class.getSimpleName();

    private TextView priceText;
    private View coinImage;

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

///Initialization///////////////////////////////////////////////////////////////////////////////////

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.coin_view, this);

        priceText = (TextView) findViewById(R.id.coin_view_text_id);
        coinImage = findViewById(R.id.coin_view_image_id);

        if (isInEditMode()) {
            setPrice(null);
        }
    }

///Helpers//////////////////////////////////////////////////////////////////////////////////////////

    public void setPrice(@Nullable String priceText) {
        // Both a null and an empty string show "000", which is also what the edit-mode preview
        // displays.
        this.priceText.setText(TextUtils.isEmpty(priceText) ? "000" : priceText);
    }
}
