/*
 * Sizes a frame layout to a fixed width-to-height ratio, read from styled attributes or set
 * through the setters. onMeasure takes the offered width and height and picks which side to keep.
 * For INSIDE and OUTSIDE it chooses that side by comparing the offered ratio with the target
 * ratio. It then derives the other side from the kept one and passes both sizes to the parent
 * measure as EXACTLY specs. FitMode converts the attribute's integer into a mode.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.ids.StyleableIds;

import com.hello.hello.helpers.themed.HFrameLayout;

public class FixedAspectFrameLayout extends HFrameLayout
{
    private float aspectRatio;
    private FitMode fitMode;

    public FixedAspectFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FixedAspectFrameLayout);

        loadAttributes(a);
    }

    private void loadAttributes(TypedArray a)
    {
        // Fit mode is read from index 0 and defaults to INSIDE; any integer that matches no mode
        // also ends up as INSIDE through fromAttributeIndex. The ratio comes from index 0 and
        // defaults to 1, which is square.
        fitMode = FitMode.fromAttributeIndex(a.getInt(1, FitMode.INSIDE.attributeIndex));
        aspectRatio = a.getFloat(0, 1f);

        // Recycled only after both reads, so `a` must not be touched after this line.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The sizes are used whatever the spec mode is. For example, an offer of 400x200 gives
        // 2.0. A height of 0 makes this Infinity, or NaN when both sizes are 0, and NaN fails
        // every comparison below.
        float measuredAspect = (float)width/(float)height;

        FitMode resolvedFitMode = fitMode;

        if (fitMode == FitMode.INSIDE)
        {
            // INSIDE keeps the side that makes the box fit within the offer. With target 1.0 and
            // an offer of 400x200, 2.0 > 1.0 selects HEIGHT, so the width becomes 200 and the
            // result is 200x200.
            resolvedFitMode = (measuredAspect > aspectRatio) ? FitMode.HEIGHT : FitMode.WIDTH;
        }
        else if (fitMode == FitMode.OUTSIDE)
        {
            // OUTSIDE does the opposite. The same 400x200 offer selects WIDTH, so the height
            // becomes 400, which is larger than the offered 200.
            resolvedFitMode = (measuredAspect > aspectRatio) ? FitMode.WIDTH : FitMode.HEIGHT;
        }

        if (resolvedFitMode == FitMode.WIDTH)
        {
            // Rounded to the nearest pixel. For example, 400 / 1.5 = 266.67 becomes 267.
            height = Math.round(width/aspectRatio);
        }
        else if (resolvedFitMode == FitMode.HEIGHT)
        {
            width = Math.round(height*aspectRatio);
        }

        // Both sides are forced to EXACTLY, so the frame and its children measure against the
        // computed size rather than the original offer.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspect)
    {
        aspectRatio = aspect;
    }

    public void setFitMode(FitMode fitMode)
    {
        this.fitMode = fitMode;
    }

    public enum FitMode
    {
        WIDTH(0),
        HEIGHT(1),
        INSIDE(2),
        OUTSIDE(3);

        private int attributeIndex;

        FitMode(int attributeIndex)
        {
            this.attributeIndex = attributeIndex;
        }

        public static FitMode fromAttributeIndex(int index)
        {
            for (FitMode m : FitMode.values())
            {
                if (m.attributeIndex == index)
                {
                    return m;
                }
            }

            return FitMode.INSIDE;
        }
    }
}
