package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.hello.application.R;
import com.hello.hello.enums.CircularFont;
import com.hello.hello.enums.ThemeColor;

import java.util.Arrays;

/**
 * Helper view that displays a count on a small pill.
 * <p>
 * This class will always by instantiated from XML
 */
public class CountView extends View {

    @SuppressWarnings("unused")
    private static final String TAG = CountView.class.getSimpleName();

    private Paint backgroundPaint;
    private Paint textPaint;
    private Rect textBounds;
    private Path pillPath;

    private int count = 0;
    private String label = "";
    private float circleSize;
    private float labelTextSize;
    private float labelX = 0;
    private float labelY = 0;
    private float labelPadding;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

///Initialization///////////////////////////////////////////////////////////////////////////////////

    private void initPaints() {
        circleSize = getResources().getDimensionPixelSize(R.dimen.spacing_medium_small_large);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.spacing_medium_large_small);
        labelPadding = getResources().getDimensionPixelSize(R.dimen.spacing_really_small);

        // Initialize the background pill Paint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ThemeColor.ALERT.getColor(getContext()));

        // Initialize the label's Paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ThemeColor.INVERSE_VIEW_TEXT.getColor(getContext()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTypeface(CircularFont.BOOK.loadTypeface(this));

        // Init rect and path
        pillPath = new Path();
        textBounds = new Rect();

        // Set the default count in drawing
        setCount(0);
    }

    /**
     * Recomputes the pill path and the label position. With zero width, before the first layout,
     * nothing is computed; onSizeChanged calls this again later.
     */
    private void updatePill(int width, int height) {
        if (width == 0) {
            return;
        }

        RectF rect = new RectF();
        // The pill is at least a circle and widens for longer labels. For example, circleSize 20,
        // text width 30 and padding 4 give 38.
        float rectWidth = Math.max(circleSize, textBounds.width() + labelPadding * 2);

        // Set the left, right, top and bottom of the pill
        rect.top = 0;
        rect.bottom = 0 + circleSize;
        // The left edge sits at the horizontal centre unless the pill would overflow. Width 100
        // and rectWidth 20 give right 70 and left 50; rectWidth 60 clamps right to 100 and left to
        // 40.
        rect.right = Math.min(width, width / 2f + rectWidth);
        rect.left = rect.right - rectWidth;

        // Set all the radius to be half of the circle size (making the left and right edges circular)
        float[] radiusArray = new float[8];
        Arrays.fill(radiusArray, circleSize / 2f);

        pillPath.rewind();
        pillPath.addRoundRect(rect, radiusArray, Path.Direction.CCW);

        //Save the label position
        labelX = rect.centerX();
        // Text bounds are relative to the baseline, so subtracting their exact centre puts the
        // text's visual centre on the pill's centre.
        labelY = rect.centerY() - textBounds.exactCenterY();
    }

///Drawing methods//////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero and negative counts draw nothing, even though a negative count stores the label
        // "0".
        if (count > 0) {
            canvas.drawPath(pillPath, backgroundPaint);
            canvas.drawText(label, labelX, labelY, textPaint);
        }
    }

///Size changed methods/////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePill(w, h);
    }

///Setters//////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Modify the size of the pill.
     * <p>
     * Note: This method does not trigger a re-draw.
     *
     * @param size   Size in pixels for pill.
     */
    public void setCircleSize(@IntRange(from = 0) int size) {
        // The pill path keeps its old size until the next size change or label update.
        this.circleSize = size;
    }

    /**
     * Change the count to be displayed on the pill in the UI.
     *
     * @param count  Count to display.
     */
    public void setCount(int count) {
        this.count = count;

        String lbl;

        // Counts of 100 or more are capped to the text "99+".
        if (count >= 100) {
            lbl = "99+";
        } else if (count < 0) {
            lbl = "0";
        } else {
            lbl = String.valueOf(count);
        }

        this.label = lbl;

        setRectLabels(lbl);
    }

    /**
     * Accepts any text and recomputes the pill. The pill is drawn only while count is above zero.
     */
    public void setRectLabels(String lbl) {
        label = lbl;

        //Calculate label bounds
        textPaint.getTextBounds(label, 0, label.length(), textBounds);

        //Update the pill shape
        updatePill(getWidth(), getHeight());

        //Request re-layout and re-draw
        requestLayout();
        invalidate();
    }
}
