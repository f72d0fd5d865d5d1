package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.enums.CircularFont;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.main.HelloApplication;

import java.util.Arrays;

/**
 * The view shows a badge to display a count to the user next to its text. Counts of 100 or more
 * are shown as "99+", and no badge is drawn for counts of zero or less.
 */
public class TextBadgeView extends HTextView {
    private static final String TAG = TextBadgeView.class.getSimpleName();
    private float padding;
    private float labelTextSize; //the text size of the label
    private float horizontalPadding; //the size of the left and right padding around the label
    private Path rectPath;
    private Paint textPaint;
    private Rect labelBounds;
    private Rect textBounds;
    private Paint backgroundPaint;
    private long count = 0;
    private String label = "";
    private float labelX = 0;
    private float labelY = 0;

    public TextBadgeView(Context context) {
        super(context);

        init();
    }

    /**
     * Also builds the initial label bounds through setCount(0). buildRoundRect waits until the
     * view has a width.
     */
    private void init() {

        // Limit rendering to a single line and ellipsize the text.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        padding = getResources().getDimensionPixelSize(R.dimen.spacing_medium_small_large);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.spacing_medium_large_small);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.spacing_really_small);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ThemeColor.ALERT.getColor(getContext()));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ThemeColor.INVERSE_VIEW_TEXT.getColor(getContext()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTypeface(CircularFont.BOOK.loadTypeface(this));

        rectPath = new Path();
        labelBounds = new Rect();
        textBounds = new Rect();

        setCount(0);

        // Watch for layout changes in this view to see if the text is ellipsized. If it is, the
        // text size is lowered until the whole text fits.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            // If characters are still ellipsized out we want to make the font
                            // smaller and keep trying.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * 0.9F);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuild the rounded rect based on the changed position or size
     */
    private void buildRoundRect(int w, int h) {

        // Catch event when width hasn't been setup yet...
        if(w == 0) {
            return;
        }

        float textWidth;
        float rectWidth;
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
        textWidth = textBounds.width();

        // Create a rect next to the text
        RectF rect = new RectF();

        // Get max of padding vs label width, then place the rect after the text
        rectWidth = Math.max(padding, labelBounds.width() + horizontalPadding * 2);
        rect.top = Math.max(0, h / 2.0F - getTextSize() / 2 - padding * 2/5);
        rect.bottom = rect.top + padding;
        rect.right = Math.min(w, w / 2.0F + textWidth/2 + rectWidth + padding * 2/5);
        rect.left = rect.right - rectWidth;

        // Round rect
        float radius = padding / 2;

        // Build the path
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        // Rewinding reuses the path instead of allocating a new one on every rebuild.
        rectPath.rewind();
        rectPath.addRoundRect(rect, radii, Path.Direction.CCW);

        // Calculate the label text's final x/y
        labelX = rect.centerX();
        // labelBounds is relative to the baseline, so subtracting its centre places the glyphs'
        // visual centre on the badge's centre.
        labelY = rect.centerY() - labelBounds.exactCenterY();
    }

    /**
     * Rebuild the rounded rect shape
     */
    private void relayout() {
        buildRoundRect(getWidth(), getHeight());

        // Redraw
        invalidate();
    }

    public long getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The label is still computed for counts of zero or less, but nothing is drawn.
        if (count > 0) {
            // The text or its size may have changed without a size change, so place the badge now.
            buildRoundRect(getWidth(), getHeight());
            canvas.drawPath(rectPath, backgroundPaint);
            canvas.drawText(label, labelX, labelY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        buildRoundRect(width, height);
    }

    /**
     * Sets the count displayed by this view.
     *
     * Counts of 100 or more are shown as "99+". Negative counts are labeled "0", and no badge is
     * drawn for counts of zero or less.
     *
     * @param count The new count displayed in the view.
     */
    public void setCount(long count) {
        this.count = count;
        String label;
        if (count >= 100) {
            label = "99+";
        } else if (count < 0) {
            label = "0";
        } else {
            label = String.valueOf(count);
        }
        this.label = label;
        setRectLabels(this.label);
    }

    /**
     * Sets the text size of the count label
     */
    public void setCountTextSize(float textSizeDp) {
        ResourceHelper resources = ResourceHelper.from(getContext());
        labelTextSize = resources.dpToPixels(textSizeDp);
        // The badge is 4dp bigger than the text, for example text 12dp gives padding 16dp.
        padding = resources.dpToPixels(textSizeDp + 4); //I want the padding to be bigger than the text
        textPaint.setTextSize(labelTextSize);
        setRectLabels(this.label);
    }

    /**
     * Label bounds must be measured before relayout, because buildRoundRect sizes the badge from
     * them.
     */
    public void setRectLabels(String newLabel) {
        label = newLabel;
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        relayout();
    }
}
