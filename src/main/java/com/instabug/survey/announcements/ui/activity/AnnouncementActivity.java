/*
 * Shows one announcement in a full-window activity whose fragment container the presenter sizes.
 * onCreate creates the presenter and sets the container height. After a 500 ms delay it shows the
 * announcement from the intent extra through AnnouncementNavigator, but only if the activity is
 * still resumed. dismiss and submit pass the outcome to the presenter, which later calls
 * hideAnnouncement. That plays a fly-out and finishes the activity 300 ms later. The resumed flag
 * and the two pending runnables are shared across lifecycle callbacks, and onDestroy cancels both
 * runnables.
 */
package com.instabug.survey.announcements.ui.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.instabug.library.Instabug;
import com.instabug.library._InstabugActivity;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BackPressHandler;
import com.instabug.library.core.ui.BaseFragmentActivity;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.StatusBarUtils;
import com.instabug.survey.R;
import com.instabug.survey.SurveyManager;
import com.instabug.survey.SurveyPlugin;
import com.instabug.survey.common.models.Announcement;
import com.instabug.survey.common.ui.announcement.dialog.DialogAnnouncementFragment;
import com.instabug.survey.helpers.DismissNotifier;
import com.instabug.survey.helpers.ThemeResolver;
import com.instabug.survey.ui.SurveyActivity;

public class AnnouncementActivity extends BaseFragmentActivity<AnnouncementPresenter> implements AnnouncementView, _InstabugActivity, AnnouncementListener {

    private Handler finishHandler;
    private Runnable finishRunnable;
    private FrameLayout fragmentContainer;
    /**
     * Stays null until showRunnable reads the intent extra, so getAnnouncement returns null before
     * then.
     */
    private Announcement announcement;
    /**
     * Posted on the fragment container in onCreate and kept so onDestroy can remove it before it
     * runs.
     */
    private Runnable showRunnable;

    /**
     * Set in onResume and cleared in onPause; showRunnable reads it when the 500 ms delay ends and
     * finishes instead of showing if the activity is not resumed then.
     */
    boolean resumed = false;

    /**
     * Gives the fragment in the container the first chance at a back press; true means it consumed
     * the press, while false, also returned when there is no fragment or it is not a
     * BackPressHandler, lets onBackPressed fall through to the default.
     */
    private boolean dispatchBackPress() {
        Fragment fragment = getFragment();

        if (fragment instanceof BackPressHandler) {
            return ((BackPressHandler) fragment).onBackPress();
        } else {
            return false;
        }
    }

    private Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
    }

    @Override
    public void dismiss(Announcement announcement) {
        // The presenter is created in onCreate, so a call arriving before that is dropped.
        if (presenter != null) presenter.dismiss(announcement);
    }

    @Override
    public void submit(Announcement announcement) {
        if (presenter != null) presenter.submit(announcement);
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    @Override
    public void animateHeight(int height) {
        // Animates from the container's current measured height to the target over 300 ms, writing
        // each intermediate value into its layout params; for example, going from 800 to 1200
        // resizes the container step by step until it reaches 1200.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fragmentContainer.getMeasuredHeight(), height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
                layoutParams.height = val;
                fragmentContainer.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public void setTransparentBackground(boolean transparentBackground) {
        // true selects the transparent color and false the dialog background color, applied to the
        // window's decor view.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, transparentBackground ? R.color.instabug_transparent_color : R.color.instabug_dialog_bg_color));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_activity;
    }

    @Override
    public void hideAnnouncement(final boolean noAnim) {
        // The presenter calls this from a background runnable, so the fragment work and Handler
        // creation move to the UI thread; the new Handler binds to that thread's looper.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager() == null) {
                    return;
                }

                // A transaction with the fly-out-to-bottom exit animation runs only when a
                // fragment is in the container.
                if (getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container) != null) {

                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(0, R.anim.instabug_anim_flyout_to_bottom).s(getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container)).j();
                }

                // A new handler is created on every call after any earlier pending runnable is
                // cancelled; onDestroy cancels whichever runnable is pending so finish() can't
                // fire after destruction.
                if (finishHandler != null && finishRunnable != null) {
                    finishHandler.removeCallbacks(finishRunnable);
                }
                finishHandler = new Handler();

                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss listeners are notified before the activity finishes.
                        DismissNotifier.notifyDismissed();
                        finish();
                    }
                };
                // Give the fly-out animation time to run before finishing
                finishHandler.postDelayed(finishRunnable, 300);
            }
        });
    }

    public void updateHeight(boolean animate) {
        if (presenter != null) presenter.updateHeight(animate);
    }

    @Override
    public void setHeight(int height) {
        // The cast requires the container's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        params.height = height;
        fragmentContainer.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(ThemeResolver.getThemeResource(Instabug.getTheme()));

        StatusBarUtils.setStatusBarForDialog(this);

        fragmentContainer = findViewById(R.id.instabug_fragment_container);
        ((RelativeLayout) findViewById(R.id.survey_activity_container)).setFocusableInTouchMode(true);
        // updateHeight(false) sizes the container immediately, without animation, before any
        // fragment is shown.
        presenter = new AnnouncementPresenter(this);
        presenter.updateHeight(false);
        showRunnable = new Runnable() {
            @Override
            public void run() {
                // When no more than one activity is counted as started, the activity finishes
                // instead of showing anything.
                if (InstabugCore.getStartedActivitiesCount() <= 1) {
                    finish();
                } else {
                    try {
                        if (!isFinishing()) {
                            if (resumed) {
                                announcement = (Announcement) getIntent().getSerializableExtra("announcement");
                                // On recreation the fragment manager restores the earlier
                                // fragment, so showing again here would add a second one.
                                if (savedInstanceState == null) {
                                    AnnouncementNavigator.showAnnouncement(getSupportFragmentManager(), announcement);
                                }
                            } else {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the extra or showing the fragment is only
                        // logged, and the activity stays open.
                        String message = e.getMessage();
                        InstabugSDKLogger.e(SurveyActivity.class, "Announcement has not been shown due to this error: " + message);
                    }
                }
            }
        };
        fragmentContainer.postDelayed(showRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The plugin state is set to 1 in onResume and back to 0 here.
        SurveyPlugin plugin = (SurveyPlugin) InstabugCore.getXPlugin(SurveyPlugin.class);
        if (plugin != null)
            plugin.setState(0);

        if (finishRunnable != null && finishHandler != null) {
            finishHandler.removeCallbacks(finishRunnable);
            finishHandler = null;
            finishRunnable = null;
        }

        // Removing showRunnable stops a delayed show from running against a destroyed activity.
        if (fragmentContainer != null && showRunnable != null) {
            fragmentContainer.removeCallbacks(showRunnable);
            showRunnable = null;
            fragmentContainer.clearAnimation();
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);

        if (currentFragment instanceof DialogAnnouncementFragment) {
            ((DialogAnnouncementFragment) currentFragment).onDestroy();
        }

        SurveyManager.getInstance().onAnnouncementDestroyed();

        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        // Passing 0 and 0 turns off the transition animation when the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        SurveyPlugin plugin = (SurveyPlugin) InstabugCore.getXPlugin(SurveyPlugin.class);
        if (plugin != null)
            plugin.setState(1);
    }
}
