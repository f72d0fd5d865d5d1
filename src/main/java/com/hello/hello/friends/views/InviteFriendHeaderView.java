/*
 * Inflates the invite list header, gives the footer button an outline in the theme's primary color
 * and forwards footer clicks to a single listener. updateHeaderState switches between a promotion
 * layout, with two comments and the footer button, and a contacts layout showing a Contacts title
 * and, for new contacts, the search icon.
 */
package com.hello.hello.friends.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;

/**
 * Header view of the invite friends list. Shows promotion comments with a footer button, or a
 * contacts title with an optional search icon when in contacts mode.
 */
public class InviteFriendHeaderView extends HConstraintLayout {
    private static final String TAG = InviteFriendHeaderView.class.getSimpleName();

    private HImageView titleIcon;
    HRoundedFrameLayout footerButton;
    /**
     * Public field whose visibility updateHeaderState overwrites on each call.
     */
    public HImageView searchIcon;
    private LinearLayout footerImageContainer;
    private HTextView footerCommentOne;
    private HTextView footerCommentTwo;
    private HTextView footerButtonText;
    private HTextView titleText;

    /**
     * Null until setListener is called; footer clicks before that do nothing.
     */
    private OnClickListener clickListener;

    private boolean contactsMode;

    public InviteFriendHeaderView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.friend_invite_header_view, this);

        titleIcon = this.findViewById(R.id.invite_friend_title_icon);
        footerImageContainer = this.findViewById(R.id.invite_footer_image_view);
        footerCommentOne = this.findViewById(R.id.invite_footer_image_comment_one);
        footerCommentTwo = this.findViewById(R.id.invite_footer_image_comment_two);
        footerButtonText = this.findViewById(R.id.footer_button_text_view);
        titleText = this.findViewById(R.id.invite_friend_title_title);
        searchIcon = this.findViewById(R.id.search_bar_icon);

        titleIcon.setImageResource(R.drawable.invite_friend_title_icon);

        footerButton = this.findViewById(R.id.footer_button_container);
        // The primary color is read once here at inflation and set as the footer outline.
        int color = ThemeColor.PRIMARY.getColor(this.getContext());
        footerButton.setOutlineColor(color);
        footerButton.requestLayout();

        footerButton.setOnClickListener(v -> onFooterClicked(v));
    }

    private void onFooterClicked(View v) {
        if (this.clickListener != null) {
            // The listener always receives the footer container as its view.
            this.clickListener.onClick(footerButton);
        }
    }

    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Example: (true, true) hides the comments and footer and shows the search icon; (true, false)
     * keeps the icon INVISIBLE, which still reserves its layout space; with contactsList false,
     * newContacts is ignored and the promotion title returns.
     */
    public void updateHeaderState(boolean contactsList, boolean newContacts) {
        this.contactsMode = contactsList;
        if (contactsList) {
            this.footerCommentOne.setVisibility(GONE);
            this.footerCommentTwo.setVisibility(GONE);
            this.footerButton.setVisibility(GONE);

            titleText.setText(R.string.common_contacts);
            if (newContacts) {
                this.searchIcon.setVisibility(VISIBLE);
            } else {
                this.searchIcon.setVisibility(INVISIBLE);
            }

        } else {
            this.footerCommentOne.setVisibility(VISIBLE);
            this.footerCommentTwo.setVisibility(VISIBLE);
            this.footerButton.setVisibility(VISIBLE);
            this.searchIcon.setVisibility(INVISIBLE);

            titleText.setText(R.string.friend_invite_invite_header_title);
        }
    }
}
