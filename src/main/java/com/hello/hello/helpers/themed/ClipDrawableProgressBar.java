package com.hello.hello.helpers.themed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;

public class ClipDrawableProgressBar extends View {

    public static final String TAG = ClipDrawableProgressBar.class.getSimpleName();
    private ClipDrawable clipDrawable;
    private ValueListener valueListener;
    private int level; // the clip drawable level is an integer from 0 to 10,000
    private int levelScale; // scale from listener values to clip drawable levels

    public ClipDrawableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    private void initDrawable() {
        setBackgroundResource(R.drawable.progress_bar_clip_drawable);
        clipDrawable = (ClipDrawable) getBackground();
        // SRC replaces the drawable's pixels with the primary theme color.
        clipDrawable.setColorFilter(ThemeColor.PRIMARY.getColor(getContext()), PorterDuff.Mode.SRC);
    }

    /**
     * This should be called to set the level of the progress bar.
     * If the value is unchanged then it will simply redraw.
     */
    private void applyLevel() {
        if (valueListener == null) return;

        // store the current value
        level = valueListener.getCurrentValue();
        // The drawable expects 0 to 10000. For example, a max of 100 gives a scale of 100, so a
        // value of 40 becomes level 4000.
        clipDrawable.setLevel(level*levelScale);
    }

    /**
     * Simply resets the level to 0, or empty.
     */
    public void reset() {
        clipDrawable.setLevel(0);
        level = 0;
    }

    /**
     * Causes the progress bar to reapply its value from its ValueListener
     * This refreshes the progress bar if the level hasn't changed.
     */
    public void refresh() {
        if (valueListener == null) return;

        applyLevel();
    }

    /**
     * Unlike applyLevel, this does not update the stored level. Before a listener is set,
     * levelScale is 0, so every level maps to 0.
     */
    public void setLevel(int level) {
        clipDrawable.setLevel(level*levelScale);
    }

    public void setValueListener(ValueListener valueListener) {
        if (valueListener == null) return;

        this.valueListener = valueListener;

        // Computed once here with integer division (a max of 300 gives 33), so getMaxValue must be
        // non-zero and later changes to it are ignored. Null is ignored, so a listener cannot be
        // cleared.
        levelScale = 10000/valueListener.getMaxValue();
    }

    /**
     * Implementors of ValueListener must provide the progress bar with its current value and its maximum value.
     * The progress bar will display as a fraction of the current and total values.
     */
    public interface ValueListener
    {
        int getCurrentValue();
        int getMaxValue();
    }
}
