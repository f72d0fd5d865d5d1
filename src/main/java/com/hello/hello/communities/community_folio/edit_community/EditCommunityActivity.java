/*
 * Opens the community editor: start builds an intent carrying the community id and a
 * fade-in-from-right animation, and createTopLevelFragment reads that id back to create the
 * editing fragment as the top-level screen. Activity results are passed on to that fragment before
 * the base class handles them.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hello.application.R;
import com.hello.hello.enums.ActivityAnimation;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.navigation.BaseFragment;

public class EditCommunityActivity extends BaseActivity {
    private static final String TAG = EditCommunityActivity.class.getSimpleName();

    public static Intent start(Context context, String communityId) {
        Intent intent = new Intent(context, EditCommunityActivity.class);

        // This key must match the one read in createTopLevelFragment; if they differ, the fragment
        // receives a null id.
        intent.putExtra("community_id", communityId);

        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent);

        return intent;
    }

    @Override
    public BaseFragment createTopLevelFragment() {
        String communityId = getIntent().getStringExtra("community_id");
        return EditCommunityFragment.Companion.newInstance(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // findFragmentById returns null when the container holds no fragment, and the null check
        // then skips forwarding the result.
        Fragment frag =
                ((EditCommunityFragment) getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id));

        if (frag != null){
            frag.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDefaultActivityFragment();
        setTitle(R.string.community_edit_community);
    }
}
