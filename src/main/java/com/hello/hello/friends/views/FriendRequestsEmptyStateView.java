package com.hello.hello.friends.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.application.R;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.ui.ViewClickUtils;

/**
 * A custom class for the empty state of the friend requests list. Displays an explanation text and
 * a button to create a jot.
 */

public class FriendRequestsEmptyStateView extends LinearLayout {

    private static final String TAG = FriendRequestsEmptyStateView.class.getSimpleName();

    private HTextView emptyStateText;
    private View createJotButton;

    public FriendRequestsEmptyStateView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with this as root, so the layout's views become children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.new_friend_requests_empty_state_view, this);
        createJotButton = this.findViewById(R.id.friend_requests_create_a_jot_button);
        emptyStateText = (HTextView) this.findViewById(R.id.friend_requests_empty_state_text_view_one);
    }

    /**
     * Only the explanation text is hidden; the create-a-jot button stays visible.
     */
    public void hideText() {
        this.emptyStateText.setVisibility(View.GONE);
    }

    public void showText() {
        this.emptyStateText.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a click listener for when the create a jot button is clicked.
     *
     * @param listener the listener to notify when the create jot button is clicked.
     */
    public void setOnCreateAJotClickListener(View.OnClickListener listener) {
        ViewClickUtils.setDefaultClickListener(this.createJotButton, listener);
    }
}
