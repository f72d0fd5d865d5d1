package com.hello.hello.potentials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.enums.ActivityAnimation;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.navigation.BaseFragment;

/**
 * <code>BaseActivity</code> that hosts the <code>NewPotentialsFragment</code>.
 * <p/>
 * This activity always shows the same <code>NewPotentialsFragment</code>.
 */
public class PotentialsActivity extends BaseActivity {

    private static final String TAG = PotentialsActivity.class.getSimpleName();

    /**
     * Created by the first createTopLevelFragment call and reused afterwards, so later calls and
     * onActivityResult reach the same instance. Null until that first call.
     */
    private BaseFragment fragment = null;

    /**
     * Method to generate the <code>Intent</code> that will start this <code>Activity</code>
     * on the default tab.
     *
     * @param context a <code>Context</code> object to use when creating the <code>Intent</code>.
     * @return the <code>Intent</code> to start this <code>Activity</code>.
     */
    public static Intent createIntent(Context context) {
        return createIntentForTab(context, NewPotentialsFragment.TabType.DEFAULT_TAB);
    }

    /**
     * Method to generate the <code>Intent</code> that will start this <code>Activity</code>.
     * Intended to help when starting the <code>Activity</code> with some extra information.
     *
     * @param context  a <code>Context</code> object to use when creating the <code>Intent</code>.
     * @param startTab the tab to start on
     * @return the <code>Intent</code> to start this <code>Activity</code>.
     */
    public static Intent createIntentForTab(Context context, NewPotentialsFragment.TabType startTab) {
        Intent intent = new Intent(context, PotentialsActivity.class);
        // The tab travels as its integer index under "initial_tab", not as the enum.
        intent.putExtra("initial_tab", startTab.getTabIndex());
        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent);
        return intent;
    }

    @Override
    public BaseFragment createTopLevelFragment() {
        if (fragment == null) {
            fragment = NewPotentialsFragment.newInstance();
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded by hand to the hosted fragment; before it exists they only reach
        // the superclass.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDefaultActivityFragment();
    }
}
