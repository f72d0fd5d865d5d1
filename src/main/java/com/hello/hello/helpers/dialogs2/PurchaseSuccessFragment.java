package com.hello.hello.helpers.dialogs2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.application.R;
import com.hello.hello.helpers.ResourceHelper;

/**
 * Shows how many coins were just bought, using a count passed in only through newInstance.
 */
public class PurchaseSuccessFragment extends Fragment {
    private static final String TAG = PurchaseSuccessFragment.class.getSimpleName();

    /**
     * Factory method to get an instance of this fragment. Needs to know how many coins were
     * added by the user.
     * 
     * @param numCoinsPurchased Number of coins recently purchased by the user
     * 
     * @return A new purchase success fragment.
     */
    public static PurchaseSuccessFragment newInstance(int numCoinsPurchased) {
        PurchaseSuccessFragment fragment = new PurchaseSuccessFragment();
        Bundle args = new Bundle();
        args.putInt("num_coins_purchased", numCoinsPurchased);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and initialize the layout
        View fragmentView = inflater.inflate(R.layout.folio_preview_jot_purchase_success_fragment, container, false);

        // Get the views
        TextView message = (TextView) fragmentView.findViewById(R.id.preview_jot_purchase_success_message_id);
        
        // Get the number of coins we purchased.
        int numCoinsPurchased = getArguments().getInt("num_coins_purchased");

        // Format the message
        String formattedMessage = ResourceHelper.from(requireActivity()).getFormattedString(
                R.string.preview_jot_coins_purchased_message_formatted,
                numCoinsPurchased);
        message.setText(formattedMessage);
        
        return fragmentView;
    }
}
