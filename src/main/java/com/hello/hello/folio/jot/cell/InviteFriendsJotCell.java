/*
 * Shows an invite-friends card in a jot list: a rounded, themed container holds an image in the
 * device's language. Tapping the image asks for contact access. Only when that request succeeds
 * does it open the friends screen on tab 2. The host context must be a ParentActivity, because the
 * click handler casts it.
 */
package com.hello.hello.folio.jot.cell;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.main.ParentActivity;

public class InviteFriendsJotCell extends LinearLayout {

    private ImageView image;

    /**
     * Kept in a field so the same method-reference instance is handed to the click helper.
     */
    private final View.OnClickListener clickListener = this::onInviteClicked;

    public InviteFriendsJotCell(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.invite_friends_system_jot_cell, this);

        this.image = findViewById(R.id.invite_friends_image);
        ViewClickUtils.setDefaultClickListener(this.image, this.clickListener);

        HRoundedFrameLayout container = findViewById(R.id.inviteFriendsContainer);

        // The cast to LinearLayout.LayoutParams holds only while the container's parent in the
        // inflated layout is a LinearLayout; any other parent throws ClassCastException here.
        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        container.setBackgroundColor(ThemeColor.BACKGROUND.getColor(getContext()));
        container.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.radius_larger));

        findViewById(R.id.inviteFriendsDivider).setVisibility(GONE);

        // The margins are medium on both sides, small above and medium-small below.
        containerParams.setMargins(getResources().getDimensionPixelSize(R.dimen.spacing_medium),
            getResources().getDimensionPixelSize(R.dimen.spacing_small),
            getResources().getDimensionPixelSize(R.dimen.spacing_medium),
            getResources().getDimensionPixelSize(R.dimen.spacing_medium_small));

        // The edited params are set back on the view so the new margins take effect.
        container.setLayoutParams(containerParams);

        // Only Portuguese gets the pt asset; every other language, including regional variants not
        // starting with "pt", falls back to the English image.
        if (LocaleUtils.getCurrentLocale().getLocale().getLanguage().equals("pt")) {
            ContentImageLoader.forView(this.image).loadAsset("system_jots/invite_friends_background_pt.webp");
        } else {
            ContentImageLoader.forView(this.image).loadAsset("system_jots/invite_friends_background_en.webp");
        }
    }

    private void onInviteClicked(View view) {
        // The callback runs only on success, so a denied permission leaves the user on the current
        // screen.
        PermissionUtils.requestPermissions((ParentActivity) getContext(), Manifest.permission.READ_CONTACTS).onSuccess(this::openFriends);
    }

    /**
     * The unused Void parameter lets this method match the success callback's shape.
     */
    private void openFriends(Void aVoid) {
        Context context = getContext();
        // Tab 2 is the same index FriendListFragment.showInviteTab selects.
        context.startActivity(FriendsActivity.createIntentForTab(context, 2));
    }

}
