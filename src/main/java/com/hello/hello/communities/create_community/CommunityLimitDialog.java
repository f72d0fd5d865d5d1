/*
 * Shows a community-limit dialog whose only wired control is a close button that dismisses it. The
 * layout is inflated in onCreateView, and the button is found and given its listener in
 * onViewCreated. onStart then widens the dialog window to full width, with its height fitted to
 * the content.
 */
package com.hello.hello.communities.create_community;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.application.R;
import com.hello.hello.helpers.dialogs2.BaseDialogFragment;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.ui.ViewClickUtils;

public class CommunityLimitDialog extends BaseDialogFragment {
    public static final String TAG = CommunityLimitDialog.class.getSimpleName();

    private HButton closeButton;

    //=============================================================================================
    // Click listener implementation and handling
    //=============================================================================================
    View.OnClickListener closeClickListener =
            v -> onCloseClicked(v);

    /**
     * The clicked view is ignored, so any click on the close button just dismisses the dialog.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    public static CommunityLimitDialog newInstance() {
        return new CommunityLimitDialog();
    }

    //=============================================================================================
    // Lifecycle
    //=============================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.community_limit_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Make the dialog window span the full width
        Dialog dialog = getDialog();
        // DialogFragment shows its dialog in super.onStart, so the window is resized after it
        // appears; getDialog can return null, and then no sizing is done.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        closeButton = (HButton) view.findViewById(R.id.close_button);
        ViewClickUtils.setDefaultClickListener(closeButton, closeClickListener);
    }
}
