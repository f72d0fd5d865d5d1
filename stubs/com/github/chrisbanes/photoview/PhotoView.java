// Stands in for com.github.chrisbanes.photoview.PhotoView (PhotoView, a zoomable ImageView): an
// ImageView that tells the outside-photo tap listener when a tap lands outside the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Has no pinch zoom, double-tap zoom or panning, unlike PhotoView.
 */
public class PhotoView extends ImageView {
    /** Hears of a tap outside the picture. */
    public interface OnOutsidePhotoTapListener {
        void onOutsidePhotoTap(ImageView imageView);
    }

    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires on each tap up, so twice on a double tap, where PhotoView waits for
                // onSingleTapConfirmed; with no drawable this counts as outside, while PhotoView
                // reports nothing then.
                if (outsidePhotoTapListener != null && !isOnPicture(e.getX(), e.getY())) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                }
                return true;
            }
        });
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    /** Whether the point (in view pixels) lies on the drawn picture. */
    private boolean isOnPicture(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null) return false;
        RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (picture.isEmpty()) picture.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        getImageMatrix().mapRect(picture);
        picture.offset(getPaddingLeft(), getPaddingTop());
        return picture.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
