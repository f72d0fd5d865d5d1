/*
 * Draws a heart toggle from a full-size outline drawable, a filled drawable scaled about the
 * center by fillScale, and eight short lines radiating outward while burstProgress lies strictly
 * between 0 and 1. setToggled either snaps fillScale straight to its end value or runs animators.
 * Turning on grows the fill and then sweeps the burst. Turning off cancels both, clears the burst
 * and shrinks the fill. Animator listeners write the shared fields and invalidate so onDraw
 * repaints from them, and the color comes from the view's attributes or else the accent theme
 * color.
 */
package com.hello.hello.helpers.views;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.ResourceHelper;

import app.ids.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A toggled heart that switches between a stroked, unfilled drawable and a filled drawable,
 * drawing a burst of lines around it when it gets filled.
 */
public class HeartToggleView extends View {
    private static final String TAG = HeartToggleView.class.getSimpleName();

    private Drawable fillDrawable;
    private Drawable strokeDrawable;

    /**
     * Size of the fill drawable as a fraction of the view's width and height; the fill curve
     * pushes it briefly above 1.
     */
    public float fillScale = 0f;
    /**
     * Lines are drawn only while this is strictly between 0 and 1, so both end values hide the
     * burst.
     */
    public float burstProgress = 0f;

    private List<PointF> points;
    private Paint paint;

    public HeartToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private boolean toggled;

    private ValueAnimator fillAnimator;
    private ValueAnimator unfillAnimator;
    private ValueAnimator strokeAnimator;

    /**
     * 0 means no color was resolved, which triggers the accent fallback further down.
     */
    private int color = 0;

    private void setup(AttributeSet attrs) {
        fillDrawable = ResourceHelper.from(getContext()).getDrawable(R.drawable.vector_heart_fill);
        strokeDrawable = ResourceHelper.from(getContext()).getDrawable(R.drawable.vector_heart_stroke);
        fillDrawable = ResourceHelper.from(getContext()).getDrawable(R.drawable.vector_new_heart_fill);
        strokeDrawable = ResourceHelper.from(getContext()).getDrawable(R.drawable.vector_new_heart_stroke);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.heartToggleView);

            final int aColor;

            // A lookup that yields 0 leaves both drawables untinted and falls through to the
            // accent color. mutate gives each drawable its own state, so the tint does not spread
            // to other users of the same resource.
            if ((aColor = ResourceHelper.from(getContext()).getColorFromAttributes(a, 0)) != 0) {
                color = aColor;
                fillDrawable.mutate().setColorFilter(aColor, PorterDuff.Mode.SRC_ATOP);
                strokeDrawable.mutate().setColorFilter(aColor, PorterDuff.Mode.SRC_ATOP);
            }

            a.recycle();
        }

        if (color == 0) {
            color = ThemeColor.ACCENT.getColor(getContext());
        }

        {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStrokeWidth(ResourceHelper.from(getContext()).dpToPixels(2.0f));
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Set up animators.
        {
            // The fill curve 3.5t - 2.5t² peaks at t = 0.7 with a scale of 1.225, then settles to
            // exactly 1 at t = 1.
            fillAnimator = ValueAnimator.ofFloat(0, 1f);

            fillAnimator.setDuration(300);
            fillAnimator.addUpdateListener(scaleUpdateListener);
            fillAnimator.setInterpolator(overshootInterpolator);

            strokeAnimator = ValueAnimator.ofFloat(0, 1f);
            strokeAnimator.setDuration(200);
            // The delay equals the fill duration, so the burst starts only once the fill has
            // settled.
            strokeAnimator.setStartDelay(300);
            strokeAnimator.addUpdateListener(burstUpdateListener);
            strokeAnimator.setInterpolator(linearInterpolator);

            unfillAnimator = ValueAnimator.ofFloat(1f, 0);
            unfillAnimator.setDuration(200);
            unfillAnimator.addUpdateListener(scaleUpdateListener);
            unfillAnimator.setInterpolator(anticipateInterpolator);
        }

        {
            points = new ArrayList<>(8);
            // Fill points.
            for (int i = 0; i < 8; i++) {
                // Angles run π/8, 3π/8, … in 45° steps, so the eight unit vectors sit half a step
                // off the axes; for example, i = 0 gives about (0.92, 0.38).
                double radian = i * (Math.PI) / 4 + Math.PI / 8;

                PointF point = new PointF();
                point.set((float) Math.cos(radian), (float) Math.sin(radian));

                points.add(point);
            }
        }
        toggled = false;
    }

    // Rises past 1 and settles back to 1 at the end.
    private final TimeInterpolator overshootInterpolator = input -> 3.5f * input - 2.5f * input * input;

    private final TimeInterpolator anticipateInterpolator = new AnticipateInterpolator(2.0f);
    private final TimeInterpolator linearInterpolator = new LinearInterpolator();

    private void updateScale(ValueAnimator animator) {
        fillScale = (float) animator.getAnimatedValue();
        updateFillBounds();
        invalidate();
    }

    private final ValueAnimator.AnimatorUpdateListener scaleUpdateListener = animator -> updateScale(animator);

    private void updateBurst(ValueAnimator animator) {
        burstProgress = (float) animator.getAnimatedValue();
        invalidate();
    }

    private final ValueAnimator.AnimatorUpdateListener burstUpdateListener = animator -> updateBurst(animator);

    public void setToggled(boolean toggled, boolean animated) {
        // Repeating the current state is ignored, so animations are not restarted.
        if (this.toggled == toggled) return;
        this.toggled = toggled;

        if (animated) {
            if (toggled) {
                unfillAnimator.cancel();
                fillAnimator.start();
                strokeAnimator.start();
            } else {
                fillAnimator.cancel();
                strokeAnimator.cancel();
                // Cancelling leaves the last animated value in place, so the burst must be cleared
                // here or the lines would stay drawn.
                burstProgress = 0f;
                unfillAnimator.start();
            }
        } else {
            fillScale = toggled ? 1f : 0f;
            updateFillBounds();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokeDrawable.draw(canvas);
        fillDrawable.draw(canvas);

        float frontEndPointSize;
        float backEndPointSize;

        {
            float expansionPercent = 0.7f;
            // With 0.7, the outer end reaches full length at progress 0.7, while the inner end
            // starts at 0.3 and arrives at progress 1. At 0.5 the outer end sits at 0.725 and the
            // inner end at 0.575 of the size; at 1 both meet at 0.825.
            float frontExpansionProgress = Math.min(1f, burstProgress / expansionPercent);
            float backExpansionProgress = Math.max(0f, (burstProgress - (1 - expansionPercent)) / expansionPercent);

            float expMaxPointSize = 0.475f;
            float linesMaxSize = 0.35f;

            frontEndPointSize = frontExpansionProgress * linesMaxSize + expMaxPointSize;

            backEndPointSize = backExpansionProgress * linesMaxSize + expMaxPointSize;
        }

        canvas.save();
        // Moving the origin to the center lets the unit vectors scale straight outward from the
        // middle of the heart.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        for (PointF point : points) {
            if (burstProgress > 0 && burstProgress < 1) {
                // x and y scale by width and height separately, so on a non-square view the ring
                // of lines becomes elliptical.
                canvas.drawLine(point.x * backEndPointSize * getWidth(), point.y * backEndPointSize * getHeight(),
                        point.x * frontEndPointSize * getWidth(), point.y * frontEndPointSize * getHeight(), paint);
            }
        }

        canvas.restore();
    }

    private void updateFillBounds() {
        // For a 100×100 view at scale 0.5, the fill is 50×50 at (25, 25). At the 1.2 overshoot it
        // is 120 wide from left −10, spilling past the view's edges.
        int fillWidth = (int) (getWidth() * fillScale);
        int fillHeight = (int) (getHeight() * fillScale);
        int left = (getWidth() - fillWidth) / 2;
        int top = (getHeight() - fillHeight) / 2;
        fillDrawable.setBounds(left, top, left + fillWidth, top + fillHeight);
    }

    private void updateStrokeBounds() {
        // The outline always fills the whole view and never animates.
        strokeDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // A drawable's bounds start empty, so nothing is drawn until the size is known and both
        // bounds are set here.
        updateFillBounds();
        updateStrokeBounds();
    }

    public void setColor(Integer color) {
        this.color = color;
        // This overrides any attribute tint, and the paint follows so the burst lines match the
        // heart.
        fillDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        strokeDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        paint.setColor(color);
    }
}
