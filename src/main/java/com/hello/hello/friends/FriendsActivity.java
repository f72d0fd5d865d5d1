/*
 * Screen that hosts FriendsFragment. Its two intent builders both add a fade-in-from-right
 * animation, and one also stores an initial tab under "initial_tab". The top-level fragment reads
 * that tab back, with -1 when it is absent. A back press on an intent with the "tagged_friends"
 * action goes to ParentActivity instead of the default back behaviour.
 */
package com.hello.hello.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.enums.ActivityAnimation;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.main.ParentActivity;

public class FriendsActivity extends BaseActivity {

    private final static String TAG = FriendsActivity.class.getSimpleName();

    /**
     * Static method for creating an Intent to launch the FriendsActivity.
     *
     * @param context used to create the Intent.
     * @return the Intent created.
     */
    public static Intent createFadeInIntent(Context context) {
        Intent intent = new Intent(context, FriendsActivity.class);
        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent);
        return intent;
    }

    public static Intent createIntentForTab(Context context, int friendListTab) {
        Intent intent = new Intent(context, FriendsActivity.class);
        intent.putExtra("initial_tab", friendListTab);
        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent);
        return intent;
    }


    @Override
    public BaseFragment createTopLevelFragment() {
        // -1 is passed through when no tab was given, for example from createFadeInIntent.
        int initialTab = getIntent().getIntExtra("initial_tab", -1);
        return FriendsFragment.newInstance(initialTab);
    }

    @Override
    public void onBackPressed() {
        // The factory methods here set no action, so their intents always take the default back
        // path.
        if (getIntent().getAction() != null && getIntent().getAction().equals("tagged_friends")) {
            // Starts ParentActivity rather than finishing; the default back handling is skipped
            // for this action.
            startActivity(ParentActivity.createIntent(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, which must run first.
        useDefaultActivityFragment();
    }

}
