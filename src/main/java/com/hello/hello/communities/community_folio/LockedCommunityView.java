/*
 * Inflates the locked-community dialog layout into this frame and keeps its title, body and "got
 * it" button in public fields so the caller can set the text and attach a click handler.
 */
package com.hello.hello.communities.community_folio;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HTextView;

/**
 * View shown in the dialog for a locked community.
 */
public class LockedCommunityView extends FrameLayout {
    public HButton gotItButton;
    public HTextView bodyTextView;
    public HTextView titleTextView;

    public LockedCommunityView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.locked_community_dialog_view, this);
        // Passing this as the inflate root attaches the layout's views to this frame, so these
        // lookups work only after the inflate call.
        bodyTextView = (HTextView) findViewById(R.id.bodyTextView);
        gotItButton = (HButton) findViewById(R.id.got_it_button);
        titleTextView = (HTextView) findViewById(R.id.titleTextView);

    }

    public HButton getGotItButton() {
        return gotItButton;
    }
}
