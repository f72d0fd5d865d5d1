package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;

/**
 * A top bar whose contents slide up and fade out as a RecyclerView is scrolled.
 * <p/>
 * Calculations are done on the "visible percent":
 * high numbers mean the bar is visible, low numbers mean it is not.
 */
public class MovingTopBar extends FrameLayout {
    private static final String TAG = MovingTopBar.class.getSimpleName();
    private FrameLayout contentFrame;
    private boolean shown = true;

    private float percentVisible;
    private float percentAlpha;

    public MovingTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.moving_top_bar, this);
        contentFrame = (FrameLayout) findViewById(R.id.movingTopBarContents);

        // The order matters because both setters set visibility. setPercentAlpha(1f) runs last and
        // leaves the bar VISIBLE, even though percentVisible reads 0.
        setPercentVisible(0);
        setPercentAlpha(1f);
    }

    /**
     * Computes the visible fraction linearly from the vertical scroll offset.
     *
     * @param rv          the view of interest that is being used for scrolling
     * @param startAtPxls scroll offset in pixels at which hiding starts
     * @param endAtPxls   scroll offset in pixels at which the bar is fully hidden
     * @return the percent visible, 1 up to startAtPxls and 0 from endAtPxls on
     */
    public float computeScrollFraction(RecyclerView rv, int startAtPxls, int endAtPxls) {
        // An empty or inverted range would divide by zero or a negative span, so the bar is
        // treated as fully visible.
        if (endAtPxls <= startAtPxls) return 1f;
        final float yOffset = rv.computeVerticalScrollOffset();
        if (yOffset <= startAtPxls) {
            return 1f;
        } else if (yOffset >= endAtPxls) {
            return 0f;
        } else {
            // For example, with start 100, end 300 and offset 150, the result is 1 - 50/200 =
            // 0.75.
            return 1f - (((yOffset - startAtPxls)) / (endAtPxls - startAtPxls));
        }
    }

    /**
     * Given a recycler view, calculates scroll fraction, and updates properties.
     *
     * @param rv          recycler view to reference for visibility
     * @param startAtPxls scroll offset in pixels at which hiding starts
     * @param endAtPxls   scroll offset in pixels at which the bar is fully hidden
     */
    public void updateForScroll(RecyclerView rv, int startAtPxls, int endAtPxls) {
        float percentVisible = computeScrollFraction(rv, startAtPxls, endAtPxls);
        setPercentVisible(percentVisible);
        setPercentAlpha(percentVisible);
    }

    public FrameLayout getContentFrameLayout() {
        return contentFrame;
    }

    public float getPercentAlpha() {
        return percentAlpha;
    }

    public float getPercentVisible() {
        return percentVisible;
    }

    public void setPercentAlpha(float alpha) {
        this.percentAlpha = Math.max(0, Math.min(1f, alpha));
        // At zero, visibility alone hides the bar. The early return leaves the previous alpha in
        // place.
        if (percentAlpha == 0) {
            this.setVisibility(INVISIBLE);
            return;
        } else this.setVisibility(VISIBLE);
        this.setAlpha(alpha);
    }

    public void setPercentVisible(float percentVisible) {
        this.percentVisible = Math.max(0, Math.min(1f, percentVisible));
        if (this.percentVisible == 0) {
            // At zero, the translation keeps its last value.
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
            final float height = this.getHeight();
            // For example, a height of 200 at 0.25 visible shifts the contents up by 150 px.
            // Before layout, the height is 0, so no shift happens.
            final float outOfView = -(1f - this.percentVisible) * height;
            contentFrame.setTranslationY(outOfView);
        }
    }
}
