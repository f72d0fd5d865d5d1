/*
 * Shows one comment's uploaded image or expression right-aligned in a rounded container, with a
 * heart-count badge overlapping the image's lower left corner. setViewData picks a loader from the
 * comment type and fills in the count. Expression loads call back into onImageLoaded, which sets
 * an opaque background only once a drawable arrives. onLayout lets RelativeLayout place the
 * children first, then pins the image to this view's right edge and places the badge relative to
 * the image's left edge.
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
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.ImageDensity;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.realm.RealmQueries;

/**
 * Displays the image or expression of a comment aligned to the right,
 * with the heart count laid out over the bottom left edge of the image.
 */

public class ImageHeartLayoutRight extends RelativeLayout {

    private static final String TAG = ImageHeartLayoutRight.class.getSimpleName();

    public HRoundedFrameLayout imageContainer;
    public ImageView imageView;
    public LinearLayout heartContainer;
    public ImageView heartButton;
    public TextView numHeartsText;
    private String imageName;
    private JotContentType commentType;



    public ImageHeartLayoutRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.image_heart_layout_right, this);
        imageContainer = (HRoundedFrameLayout) findViewById(R.id.image_heart_layout_image_container);
        imageView = (ImageView) findViewById(R.id.image_heart_layout_image_view);
        heartContainer = (LinearLayout) findViewById(R.id.heart_layout_count_and_heart_container);
        heartButton = (HImageView) findViewById(R.id.heart_layout_heart_button);
        numHeartsText = (TextView) findViewById(R.id.heart_layout_num_hearts_text);
    }

    /**
     * This is the listener for expression loads. It replaces the transparent background set in
     * setViewData with a color built by CommonHelpers.opaqueColor, so the backdrop shows only
     * behind a loaded image.
     */
    private boolean onImageLoaded(Drawable d) {
        // Now that the image is loaded make it opaque and draw the outline
        imageView.setBackgroundColor(CommonHelpers.opaqueColor(0xDADADA));
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent pass positions every child first. The lines below then override where the
        // image container and the badge go.
        super.onLayout(changed, left, top, right, bottom);

        if (imageContainer == null) {
            return;
        }

        // The image is pinned to the top and to this view's right edge at its measured size. For
        // example, a view 900 wide with an image 300 wide gives imageLeft 600.
        int imageRight = getMeasuredWidth();
        int imageLeft = imageRight - imageContainer.getMeasuredWidth();
        int imageBottom = imageContainer.getMeasuredHeight();
        imageContainer.layout(imageLeft, 0, imageRight, imageBottom);

        // The badge is centred on a point leftMargin to the left of the image's left edge, and it
        // hangs a quarter of its height below the image. For example, imageLeft 600, imageBottom
        // 200, leftMargin 10 and a 60x40 badge give left 600-(10+30)=560, right 620, bottom 210
        // and top 170.
        int btnLeft = (imageLeft) - (((LayoutParams) heartContainer.getLayoutParams()).leftMargin + heartContainer.getMeasuredWidth()/2);
        int btnBottom = imageBottom + heartContainer.getMeasuredHeight() / 4;
        int btnRight = btnLeft + heartContainer.getMeasuredWidth();
        int btnTop = btnBottom - heartContainer.getMeasuredHeight();
        heartContainer.layout(btnLeft, btnTop, btnRight, btnBottom);
    }

    /**
     * A null comment leaves every child unchanged. The background is cleared first because an
     * earlier bind may have left onImageLoaded's color, and only an expression load sets it again.
     * Comment types other than image or expression get no image load.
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

        // INVISIBLE keeps the badge in the layout pass. A zero count leaves the previous number in
        // the text view.
        if (comment.getNumHearts() == 0) {
            heartContainer.setVisibility(INVISIBLE);
        } else {
            heartContainer.setVisibility(VISIBLE);
            numHeartsText.setText(String.valueOf(comment.getNumHearts()));
        }

    }
}
