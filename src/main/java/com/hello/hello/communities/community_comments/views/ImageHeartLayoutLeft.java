/*
 * Shows one comment's picture, either an uploaded image or an expression, in a rounded container
 * with a heart-count badge overlapping its lower right corner. setViewData picks a loader from the
 * comment type and fills in the count. For expressions the loader calls back into onImageLoaded,
 * which sets the outline background only once a drawable arrives. onLayout lets RelativeLayout
 * place the children first, then moves the image to the top-left corner and puts the badge partly
 * outside the image.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.ImageDensity;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.realm.RealmQueries;

/**
 * Displays the image or expression of a comment aligned to the left,
 * with the heart count laid out over the bottom edge of the image.
 */

public class ImageHeartLayoutLeft extends RelativeLayout {

    private static final String TAG = ImageHeartLayoutLeft.class.getSimpleName();

    public HRoundedFrameLayout imageContainer;
    public ImageView imageView;
    public LinearLayout heartContainer;
    public ImageView heartButton;
    public TextView numHeartsText;
    private String imageName;
    private JotContentType commentType;



    public ImageHeartLayoutLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly under it. Child
        // clipping is turned off because onLayout can place the badge past the image's right and
        // bottom edges, and that overhang must still draw.
        LayoutInflater.from(getContext()).inflate(R.layout.image_heart_layout_left, this);
        this.setClipChildren(false);
        imageContainer = (HRoundedFrameLayout) findViewById(R.id.image_heart_layout_image_container);
        imageView = (ImageView) findViewById(R.id.image_heart_layout_image_view);
        heartContainer = (LinearLayout) findViewById(R.id.heart_layout_count_and_heart_container);
        heartButton = (HImageView) findViewById(R.id.heart_layout_heart_button);
        numHeartsText = (TextView) findViewById(R.id.heart_layout_num_hearts_text);
    }

    /**
     * This is the listener for expression loads. It replaces the transparent background set in
     * setViewData with the theme outline color, so the outline appears only behind a loaded image.
     */
    private boolean onImageLoaded(Drawable drawable) {
        // Now that the image is loaded draw the outline
        imageView.setBackgroundColor(ThemeColor.OUTLINE.getColor(getContext()));
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (imageContainer == null) {
            return;
        }

        int imageRight = imageContainer.getMeasuredWidth();
        int imageBottom = imageContainer.getMeasuredHeight();
        imageContainer.layout(0,0, imageRight, imageBottom);

        // The badge is centred on a point leftMargin to the left of the image's right edge, and it
        // hangs a quarter of its own height below the image. For example, a 300x200 image with
        // leftMargin 10 and a 60x40 badge gives left 300-(10+30)=260, right 320, bottom 200+10=210
        // and top 170.
        int btnLeft = (imageRight) - (((LayoutParams) heartContainer.getLayoutParams()).leftMargin + heartContainer.getMeasuredWidth()/2);
        int btnBottom = imageBottom + heartContainer.getMeasuredHeight() / 4;
        int btnRight = btnLeft + heartContainer.getMeasuredWidth();
        int btnTop = btnBottom - heartContainer.getMeasuredHeight();
        heartContainer.layout(btnLeft, btnTop, btnRight, btnBottom);
    }

    /**
     * A null comment leaves every child unchanged. The background is cleared first because an
     * earlier bind may have left onImageLoaded's outline, and only an expression load sets it
     * again. Comment types other than image or expression get no image load at all.
     */
    public void setViewData(RComment comment) {
        if (comment == null) {
            return;
        }

        // Reset image to transparent
        imageView.setBackgroundColor(ResourceHelper.from(getContext()).getColorResource(R.color.transparent));

        commentType = comment.getCommentType();
        if (commentType == JotContentType.IMAGE_ONLY) {
            imageName = comment.getImageId();
            GlideImageLoader.forView(imageView).loadImage(imageName);
        } else if (commentType == JotContentType.EXPRESSION_ONLY) {
            // If no expression matches the id, imageName becomes null and the loader receives that
            // null.
            RExpression expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression.class, comment.getExpressionId());
            imageName = expression != null ? expression.getFilename() : null;
            ContentImageLoader.forView(imageView)
                    .setScaleType(ImageDensity._2X)
                    .setOverrideResource(R.drawable.vector_hello_ring_black)
                    // The imageView backgroundColor is overridden once the image has been loaded
                    .withListener(this::onImageLoaded)
                    .loadInputBackground(imageName);
        }

        // INVISIBLE keeps the badge measured and laid out. A zero count also leaves the previous
        // number in the text view.
        if (comment.getNumHearts() == 0) {
            heartContainer.setVisibility(INVISIBLE);
        } else {
            heartContainer.setVisibility(VISIBLE);
            numHeartsText.setText(String.valueOf(comment.getNumHearts()));
        }

    }
}
