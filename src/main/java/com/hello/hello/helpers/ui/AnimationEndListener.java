package com.hello.hello.helpers.ui;

import android.view.animation.Animation;

/**
 * An AnimationListener for callers that only react to the end of an animation: start and repeat
 * do nothing, onAnimationEnd is left to the subclass.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
        // Intentionally empty
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Intentionally empty
    }
}
