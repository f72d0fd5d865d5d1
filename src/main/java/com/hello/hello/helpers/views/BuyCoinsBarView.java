/*
 * Shows the user's coin balance, read from the shared UserDataManager, next to a button that opens
 * the store. The balance is loaded once when the view is inflated. Afterwards a listener
 * registered in onAttachedToWindow re-reads it on each change notification, and the listener is
 * removed again on detach. In the layout editor preview, both the store hookup and the manager
 * calls are skipped.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hello.application.R;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.store.StoreActivity;

import java.text.NumberFormat;

/**
 * Layout that shows the current amount of the coins the user has, but offers the ability to buy more.
 * <p>
 * This view will always be instantiated in XML
 */
public class BuyCoinsBarView extends RelativeLayout {

    private static String TAG = BuyCoinsBarView.class.getSimpleName();

    private TextView coinsAmountView;
    /**
     * If a change arrives after the amount view has left the window, the listener unregisters
     * itself instead of updating the text.
     */
    private UserDataManager.ModalQueueListener coinListener = new UserDataManager.ModalQueueListener() {
        @Override
        public void onChanged() {
            if (coinsAmountView != null && !coinsAmountView.isAttachedToWindow()) {
                UserDataManager.getInstance().removeListener(coinListener);
            } else {
                refreshCoinAmount();
            }
        }
    };

    public BuyCoinsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }

    private void initViews(@Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.buy_coins_bar, this);

        coinsAmountView = (TextView) findViewById(R.id.coins_amount_text_id);
        HTextView buyCoinsText = (HTextView) findViewById(R.id.buy_coins_text_id);
        // When isInEditMode is true, the shared manager and store intent are not used, so the
        // preview shows only the inflated layout.
        if (!isInEditMode()) {
            ViewClickUtils.setDefaultClickListener(buyCoinsText, this::openStore);
            refreshCoinAmount();
        }
    }

    private void openStore(View source) {
        getContext().startActivity(StoreActivity.createIntent(getContext()));
    }

    private void refreshCoinAmount() {
        setCoinAmount(UserDataManager.getInstance().getCoinBalance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Each registration here has a matching removal in onDetachedFromWindow, so
            // re-attaching a view does not stack listeners.
            UserDataManager.getInstance().addListener(coinListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            UserDataManager.getInstance().removeListener(coinListener);
        }

        super.onDetachedFromWindow();
    }

    public void setCoinAmount(int amount) {
        // NumberFormat uses the default locale's grouping, so 12345 shows as "12,345" under US
        // English.
        coinsAmountView.setText(NumberFormat.getNumberInstance().format(amount));
    }
}
