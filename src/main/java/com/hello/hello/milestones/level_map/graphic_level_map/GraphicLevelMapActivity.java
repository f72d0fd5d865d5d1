/*
 * Shows the graphic level map for the signed-in user, building its top fragment from the user id
 * that UserDataManager holds. onCreate records result code 401 for the calling activity, then asks
 * the base class to use its default fragment.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.os.Bundle;

import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.service.UserDataManager;

/**
 * Hosts the graphic level map of the current user.
 */
public class GraphicLevelMapActivity extends BaseActivity {

    private final static String TAG = GraphicLevelMapActivity.class.getSimpleName();

    @Override
    public BaseFragment createTopLevelFragment() {
        return GraphicLevelMapFragment.newInstance(UserDataManager.getInstance().getUserId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before any user action, so the caller gets 401 unless a later call
        // changes it.
        setResult(401);
        useDefaultActivityFragment();
    }
}
