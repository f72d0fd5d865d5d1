package com.hello.hello.helpers.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout tab select listener that does nothing. It provides empty method bodies of its
 * methods so that subclasses only need to override the methods that they have a use for.
 */
public class NoOpTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * This class is concrete, unlike NoOpSurfaceTextureListener, so it can be passed as-is where a
     * listener is required.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Intentionally empty
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Intentionally empty
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Intentionally empty
    }
}
