/*
 * Rounded frame that inflates an image-plus-progress layout into itself and keeps references to
 * the image and to the progress overlay. Callers fetch the image view to load content and toggle
 * the overlay with showProgress and hideProgress.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hello.application.R;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;

public class ImageProgressLayout extends HRoundedFrameLayout
{
    private static final String TAG = ImageProgressLayout.class.getSimpleName();
    private HImageView imageView;
    private View progressLayout;

    public ImageProgressLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    private void initViews()
    {
        // Inflating with `this` as the root attaches the children directly. That is why the
        // findViewById calls just below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.image_progress_layout, this);

        imageView = (HImageView) findViewById(R.id.image_progress_layout_image);
        progressLayout = findViewById(R.id.image_progress_layout_progress_layout);
    }

    public HImageView getImageView()
    {
        return imageView;
    }

    public void hideProgress()
    {
        // INVISIBLE keeps the overlay's space in the layout, unlike GONE. The null check covers an
        // inflated layout that lacks this id.
        if(progressLayout != null)
            progressLayout.setVisibility(View.INVISIBLE);
    }

    public void showProgress()
    {
        if(progressLayout != null)
            progressLayout.setVisibility(View.VISIBLE);
    }
}
