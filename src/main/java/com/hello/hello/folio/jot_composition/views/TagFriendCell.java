/*
 * One row of the friend-tagging list. It looks up a user by id in Realm, shows that user's profile
 * image and full name, and shows or hides a check mark according to the selection flag.
 */
package com.hello.hello.folio.jot_composition.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.realm.RealmQueries;

public class TagFriendCell extends RelativeLayout {
    private static final String TAG = TagFriendCell.class.getSimpleName();
    private ImageView profileImage;
    private TextView nameView;
    private ImageView checkMarkView;

    public TagFriendCell(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews(){
        LayoutInflater.from(this.getContext()).inflate(R.layout.tag_friend_cell, this);

        profileImage = findViewById(R.id.tag_friends_cell_profile_image_id);
        nameView = findViewById(R.id.tag_friends_cell_name_id);
        checkMarkView = findViewById(R.id.tag_friends_cell_check_mark_id);
    }

    public void bind(String userId, boolean isSelected) {
        // If the user is not in Realm, image and name keep their earlier values while the check
        // mark still updates.
        RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, userId);
        if(user != null){
            GlideImageLoader.forView(profileImage).loadProfileImage(user.getProfileImageId());
            nameView.setText(RUser.getFullName(this.getContext(), user));
        }

        // GONE rather than INVISIBLE, so an unselected row leaves no gap where the mark was.
        checkMarkView.setVisibility(isSelected ? VISIBLE : GONE);
    }
}
