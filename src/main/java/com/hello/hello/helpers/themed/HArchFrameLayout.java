/*
 * Frame layout that draws a theme-colored fill, rounded corners and an outline stroke. Attributes
 * are read once in the constructor, and the setters later update the fields and invalidate. On
 * every draw, dispatchDraw rebuilds a rounded path from the current size and radii. It clips to
 * that path only when corners are set individually, fills the background, draws the children, then
 * strokes the same path. Separately, an outline provider rounds the view with the single
 * cornerRadius and clip-to-outline is enabled. cornerRadius at -1 marks per-corner mode; any value
 * of 0 or more marks uniform mode.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import app.ids.StyleableIds;

import com.hello.hello.enums.ThemeColor;

public class HArchFrameLayout extends FrameLayout {

    private static final String TAG = HArchFrameLayout.class.getSimpleName();
    private Paint strokePaint;
    private Path clipPath;
    @ColorInt
    private int backgroundColor;
    @ColorInt
    private int outlineColor;
    private float borderWidth;
    /**
     * Mode flag as well as a size. 0 or more means every corner uses this value. The per-corner
     * setters put -1 here, and hasUniformRadius and the outline provider both read it.
     */
    private float cornerRadius;
    private float cornerRadiusTopLeft;
    private float cornerRadiusTopRight;
    private float cornerRadiusBottomRight;
    private float cornerRadiusBottomLeft;
    /**
     * Added only to the horizontal radii of the two top corners in updatePath.
     */
    private float strokeInset;

    public HArchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupView();
    }

    /**
     * Maps an attribute enum index to a theme color. Index 0, index 4 and any unknown index return
     * 0, which dispatchDraw treats as "no fill".
     */
    @ColorInt
    private int colorFromAttr(int color, Context context) {
        switch (color) {
            case 0:
            case 4:
            default:
                return 0;
            case 1:
                return ThemeColor.BACKGROUND.getColor(context);
            case 2:
                return ThemeColor.PRIMARY.getColor(context);
            case 3:
                return ThemeColor.SECONDARY.getColor(context);
            case 5:
                return ThemeColor.INPUT_BACKGROUND.getColor(context);
            case 6:
                return ThemeColor.VIEW_BACKGROUND.getColor(context);
            case 7:
                return ThemeColor.TAB_BAR.getColor(context);
            case 8:
                return ThemeColor.DIVIDER.getColor(context);
            case 9:
                return ThemeColor.OUTLINE.getColor(context);
            case 10:
                return ThemeColor.ACCENT.getColor(context);
            case 11:
                return ThemeColor.ALERT.getColor(context);
            case 12:
                return ThemeColor.DISABLED.getColor(context);
            case 13:
                return ThemeColor.TITLE_TEXT.getColor(context);
            case 14:
                return ThemeColor.INVERSE_TITLE_TEXT.getColor(context);
            case 15:
                return ThemeColor.VIEW_TEXT.getColor(context);
            case 16:
                return ThemeColor.INVERSE_VIEW_TEXT.getColor(context);
            case 17:
                return ThemeColor.SUBTLE_TEXT.getColor(context);
            case 18:
                return ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context);
            case 19:
                return ThemeColor.HINT_TEXT.getColor(context);
            case 20:
                return ThemeColor.INVERSE_HINT_TEXT.getColor(context);
            case 21:
                return ThemeColor.REG_PURPLE.getColor(context);
        }
    }

    private void updatePath(int w, int h) {
        clipPath.rewind();
        // The path is pulled in by a third of the border width, floored. For example, borderWidth
        // 7 gives an inset of 2 px on each side, so part of the centered stroke stays inside the
        // view.
        int inset = (int) Math.max(0, Math.floor(borderWidth / 3));
        // Eight values as x,y radius pairs, clockwise from top-left, as Path.addRoundRect expects.
        // For example, top-left 10 with strokeInset 4 gives an elliptical corner of 14 by 10.
        float[] radii = {
                cornerRadiusTopLeft + strokeInset,
                cornerRadiusTopLeft,
                cornerRadiusTopRight + strokeInset,
                cornerRadiusTopRight,
                cornerRadiusBottomRight,
                cornerRadiusBottomRight,
                cornerRadiusBottomLeft,
                cornerRadiusBottomLeft};
        clipPath.addRoundRect(new RectF(inset, inset, w - inset, h - inset), radii, Path.Direction.CW);
    }

    /**
     * The int is taken as a dp count and scaled by the display density.
     */
    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void setupView() {
        clipPath = new Path();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // In per-corner mode cornerRadius is -1, so the outline becomes a plain rectangle
                // and the rounding is left to the path clip in dispatchDraw.
                float radius = Math.max(0, cornerRadius);
                outline.setRoundRect(0, 0, getWidth(), getHeight(), radius);
            }

        });
        // Children are clipped to this outline shape, which is how uniform rounding takes effect
        // without clipPath.
        setClipToOutline(true);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.HArchFrameLayout);

            // -2 marks the attribute as absent, which leaves backgroundColor at 0 and means no
            // fill.
            int backgroundColorId = a.getInt(6, -2);
            if (backgroundColorId != -2) {
                backgroundColor = colorFromAttr(backgroundColorId, context);
                // When the mapping yields 0, the raw index is stored as the color. Index 0 stays
                // 0, but index 4 becomes the color value 4.
                if (backgroundColor == 0) {
                    backgroundColor = backgroundColorId;
                }
            }
            // An absent attribute gives -2, which falls to colorFromAttr's default branch and
            // returns 0.
            outlineColor = colorFromAttr(a.getInt(7, -2), context);
            borderWidth = Math.max(0, a.getDimension(8, 0));

            // The -1 default selects per-corner mode. Any dimension of 0 or more, including 0,
            // selects uniform mode.
            cornerRadius = a.getDimension(0, -1);
            if (cornerRadius >= 0)
                applyUniformRadius();
            else {
                // The attribute indices are 4 for top-left, 5 for top-right, 2 for bottom-left and
                // 3 for bottom-right.
                cornerRadiusTopLeft = a.getDimension(4, 0);
                cornerRadiusTopRight = a.getDimension(5, 0);
                cornerRadiusBottomLeft = a.getDimension(2, 0);
                cornerRadiusBottomRight = a.getDimension(3, 0);
            }
            strokeInset = a.getDimension(1, 0);
            a.recycle();
        }
    }

    private int pxToDp(float px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Truncates toward zero. For example, 25 px at density 2.625 is 9.52 and returns 9.
        return (int) (px / displayMetrics.density);
    }

    private void applyUniformRadius() {
        setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    private void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // A single negative value rejects all four radii, leaving the old ones in place.
        if (topLeft < 0 || topRight < 0 || bottomRight < 0 || bottomLeft < 0)
            return;

        cornerRadiusTopLeft = topLeft;
        cornerRadiusTopRight = topRight;
        cornerRadiusBottomRight = bottomRight;
        cornerRadiusBottomLeft = bottomLeft;
        invalidate();
    }

    private boolean hasUniformRadius() {
        return cornerRadius >= 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rebuilt on each draw, so the path follows size changes without an onSizeChanged hook.
        updatePath(getWidth(), getHeight());

        // In uniform mode the rounding comes from clip-to-outline instead, so this clip is
        // skipped.
        if (!hasUniformRadius())
            canvas.clipPath(clipPath);
        // Fills the clipped canvas before the children draw, so the children appear on top of the
        // fill.
        if (backgroundColor != 0)
            canvas.drawColor(backgroundColor);
        super.dispatchDraw(canvas);

        // The stroke is drawn after the children, so the border sits above them. It uses the same
        // path that was used for clipping.
        strokePaint.setColor(outlineColor);
        strokePaint.setStrokeWidth(borderWidth);
        canvas.drawPath(clipPath, strokePaint);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The getters return whole dp, truncated. This one also clamps the -1 per-corner marker to 0.
     */
    public int getCornerRadius() {
        return pxToDp(Math.max(0, cornerRadius));
    }

    public int getCornerRadiusBottomLeft() {
        return pxToDp(cornerRadiusBottomLeft);
    }

    public int getCornerRadiusBottomRight() {
        return pxToDp(cornerRadiusBottomRight);
    }

    public int getCornerRadiusTopLeft() {
        return pxToDp(cornerRadiusTopLeft);
    }

    public int getCornerRadiusTopRight() {
        return pxToDp(cornerRadiusTopRight);
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public int getOutlineWidth() {
        return pxToDp(borderWidth);
    }

    /**
     * Re-queries the outline so that the getWidth and getHeight values read inside getOutline stay
     * current.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        invalidateOutline();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        if (width < 0)
            return;
        borderWidth = width;
        invalidate();
    }

    /**
     * The parameter is a dp count, not a resource id. It is converted to px and routed to the
     * float overload.
     */
    public void setCornerRadius(int cornerRadiusDimensionId) {
        setCornerRadius(dpToPx(cornerRadiusDimensionId));
    }

    public void setCornerRadiusBottomLeft(int cornerRadiusDimensionId) {
        setCornerRadiusBottomLeft(dpToPx(cornerRadiusDimensionId));
    }

    public void setCornerRadiusBottomRight(int cornerRadiusDimensionId) {
        setCornerRadiusBottomRight(dpToPx(cornerRadiusDimensionId));
    }

    public void setCornerRadiusTopLeft(int cornerRadiusDimensionId) {
        setCornerRadiusTopLeft(dpToPx(cornerRadiusDimensionId));
    }

    public void setCornerRadiusTopRight(int cornerRadiusDimensionId) {
        setCornerRadiusTopRight(dpToPx(cornerRadiusDimensionId));
    }

    public void setOutlineColor(@ColorInt int color) {
        outlineColor = color;
        invalidate();
    }

    public void setOutlineWidth(int outlineWidthDimensionId) {
        // The dp value is integer-divided by 3. For example, 7 becomes 2 dp, while 1 or 2 becomes
        // 0 and is then raised to 1, so any positive width stays visible. Negative input gives a
        // negative px value, which setBorderWidth ignores.
        int dp = outlineWidthDimensionId / 3;
        if (outlineWidthDimensionId > 0 && dp == 0)
            dp = 1;
        setBorderWidth(dpToPx(dp));
    }

    /**
     * Sets the arch's corner radius.
     *
     * @param cornerRadius The radius of all corners in pixels.  Negative values will be ignored.
     */
    public void setCornerRadius(float cornerRadius) {
        if (cornerRadius < 0)
            return;
        // Restores uniform mode. The value is copied into all four corners, and the outline is
        // refreshed because the provider reads this field.
        this.cornerRadius = cornerRadius;
        applyUniformRadius();
        invalidateOutline();
    }

    /**
     * Sets the arch's bottom left corner radius.
     *
     * @param cornerRadiusBottomLeft The radius of the bottom left corner in pixels.  Negative values will be ignored.
     */
    public void setCornerRadiusBottomLeft(float cornerRadiusBottomLeft) {
        if (cornerRadiusBottomLeft < 0)
            return;
        this.cornerRadiusBottomLeft = cornerRadiusBottomLeft;
        // Switches to per-corner mode. The outline becomes rectangular and dispatchDraw starts
        // clipping to the path, while the other three corners keep their current values.
        cornerRadius = -1;
        invalidate();
        invalidateOutline();
    }

    /**
     * Sets the arch's bottom right corner radius.
     *
     * @param cornerRadiusBottomRight The radius of the bottom right corner in pixels.  Negative values will be ignored.
     */
    public void setCornerRadiusBottomRight(float cornerRadiusBottomRight) {
        if (cornerRadiusBottomRight < 0)
            return;
        this.cornerRadiusBottomRight = cornerRadiusBottomRight;
        cornerRadius = -1;
        invalidate();
        invalidateOutline();
    }

    /**
     * Sets the arch's top left corner radius.
     *
     * @param cornerRadiusTopLeft The radius of the top left corner in pixels.  Negative values will be ignored.
     */
    public void setCornerRadiusTopLeft(float cornerRadiusTopLeft) {
        if (cornerRadiusTopLeft < 0)
            return;
        this.cornerRadiusTopLeft = cornerRadiusTopLeft;
        cornerRadius = -1;
        invalidate();
        invalidateOutline();
    }

    /**
     * Sets the arch's top right corner radius.
     *
     * @param cornerRadiusTopRight The radius of the top right corner in pixels.  Negative values will be ignored.
     */
    public void setCornerRadiusTopRight(float cornerRadiusTopRight) {
        if (cornerRadiusTopRight < 0)
            return;
        this.cornerRadiusTopRight = cornerRadiusTopRight;
        cornerRadius = -1;
        invalidate();
        invalidateOutline();
    }

}
