package com.hello.hello.helpers.dialogs2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.store.StoreActivity;

/**
 * A fragment that is displayed when a user does not have enough coins to purchase a
 * product. This fragment informs the user that they don't have enough coins followed by a button
 * to launch the buy coins activity.
 */
public class BuyCoinsFragment extends BaseFragment {
    private static final String TAG = BuyCoinsFragment.class.getSimpleName();

    private PurchaseListener listener;

    /**
     * Called when a user clicks Buy Coins -- launches the buy coins flow.
     */
    private void onBuyCoinsClick(View view) {
        // Request code 105 must match the one checked in onActivityResult. If only one of them
        // changes, purchases never reach the listener.
        startActivityForResult(StoreActivity.createIntent(requireActivity()), 105);
    }
    
    /**
     * Factory method to get an instance of this fragment. Needs to know how many coins were
     * needed so it can display the appropriate message.
     * 
     * @param numCoinsNeeded The number of coins required for this transaction.
     * 
     * @return A new fragment to buy coins.
     */
    public static BuyCoinsFragment newInstance(int numCoinsNeeded) {
        BuyCoinsFragment fragment = new BuyCoinsFragment();
        // The coin count is stored in the arguments Bundle rather than a field, so it is kept when
        // the framework recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("num_coins_needed", numCoinsNeeded);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only request 105 with result code 800 counts as a finished purchase. Any other result is
     * ignored, and so is a finished purchase when no listener is set. A result without the extra
     * reports 0 coins.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user finished the purchase flow, then we should let the purchase listener
        // know and pass that activity result to them.
        if (requestCode == 105
                && resultCode == 800
                && listener != null) {
            // Notify the listener that new coins exist
            int numCoinsPurchased = data.getIntExtra("num_coins_purchased", 0);
            listener.onCoinsPurchased(numCoinsPurchased);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and initialize the layout
        View fragmentView = inflater.inflate(R.layout.folio_preview_jot_buy_coins_fragment, container, false);

        // Get the views
        TextView message = (TextView) fragmentView.findViewById(R.id.preview_jot_buy_coins_message_id);
        TextView buyCoinsLink = (HTextView) fragmentView.findViewById(R.id.preview_jot_buy_coins_button_id);
        
        // Get the number of coins we needed
        int numCoinsNeeded = getArguments().getInt("num_coins_needed");
        
        // Format the message
        String formattedMessage = ResourceHelper.from(requireActivity()).getFormattedString(
                R.string.preview_jot_insufficient_coins_message_formatted,
                numCoinsNeeded);
        message.setText(formattedMessage);
        
        // Set the Buy Coins button listener
        buyCoinsLink.setOnClickListener(this::onBuyCoinsClick);
        
        return fragmentView;
    }

    /**
     * The listener is held only in a plain field. A recreated fragment starts with none until this
     * is called again.
     */
    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }


    /**
     * A listener that receives a callback when new coins have been purchased.
     */
    public interface PurchaseListener {
        /**
         * A callback to notify that the user has returned from the buy coins flow with new coins.
         * @param numCoinsNewItemPurchased Number of new coins added by the user.
         */
        void onCoinsPurchased(int numCoinsNewItemPurchased);
    }

}
