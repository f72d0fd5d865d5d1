/*
 * Shows one comment's text left-aligned, with a heart-count badge hanging off its lower right
 * corner. onMeasure caps the text width at two thirds of the available width so long text wraps.
 * It then sizes this view to the full width but only to the text's height. onLayout overrides
 * RelativeLayout's placement, putting the text at the top-left and the badge across its right
 * edge, and setViewData fills in the text and the count.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RComment;

/**
 * Displays the text of a comment aligned to the left, with its heart count.
 */

public class TextHeartLayoutLeft extends RelativeLayout {
    private static final String TAG = TextHeartLayoutLeft.class.getSimpleName();

    public TextView text;
    public LinearLayout heartContainer;
    public ImageView heartButton;
    public TextView numHeartsText;


    public TextHeartLayoutLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.text_heart_layout_left, this);
        // The badge sits partly below the text, and so below this view's measured height. Without
        // this line that overhang would be cut off.
        this.setClipChildren(false);
        text = (TextView) findViewById(R.id.text_heart_layout_text);
        heartContainer = (LinearLayout) findViewById(R.id.heart_layout_count_and_heart_container);
        heartButton = (HImageView) findViewById(R.id.heart_layout_heart_button);
        numHeartsText = (TextView) findViewById(R.id.heart_layout_num_hearts_text);

        // This reapplies the text the layout file gave the view.
        setText(text.getText().toString());
    }

    private void setText(String t) {
        text.setText(t);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (text == null) {
            return;
        }

        int textRight = text.getMeasuredWidth();
        int textBottom = text.getMeasuredHeight();
        text.layout(0,0, textRight, textBottom);

        // The badge is centred leftMargin to the left of the text's right edge, and its bottom
        // sits a quarter of its height below the text. For example, text 400x100, margin 10 and a
        // 60x40 badge give left 360, right 420, top 70 and bottom 110.
        int btnLeft = (textRight) - (((LayoutParams) heartContainer.getLayoutParams()).leftMargin + heartContainer.getMeasuredWidth()/2);
        int btnBottom = textBottom + heartContainer.getMeasuredHeight() / 4;
        int btnRight = btnLeft + heartContainer.getMeasuredWidth();
        int btnTop = btnBottom - heartContainer.getMeasuredHeight();
        heartContainer.layout(btnLeft, btnTop, btnRight, btnBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures every child, including the badge whose size onLayout reads. The
        // text is then measured again under its own rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (text == null) {
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 900 gives a cap of 600. Text needing 750 unwrapped is measured
        // again at exactly 600 and wraps, while text needing 450 keeps its natural width.
        int maxTextWidth = 2*width/3; // 2/3 of the width is the maximum width of our text layout
        int atMostWidthSpect = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);


        // We measure text normally
        text.measure(atMostWidthSpect, atMostWidthSpect);
        int textWidthSpec = atMostWidthSpect;
        // If textwidth is longer than max width then just hard set it max width so text wraps
        if(text.getMeasuredWidth() > maxTextWidth) {
            textWidthSpec = MeasureSpec.makeMeasureSpec(maxTextWidth, MeasureSpec.EXACTLY);
        }
        // Height stays unspecified, so the text takes as many lines as it needs. This view's
        // height comes from the text alone and ignores heightMeasureSpec, so the badge overhang is
        // not counted.
        text.measure(textWidthSpec, atMostWidthSpect);

        // Now take parent on the full content width
        setMeasuredDimension(width, text.getMeasuredHeight());
    }


    public void setViewData(RComment comment) {
        if (comment == null) {
            return;
        }

        setText(comment.getCommentText());

        // A zero count hides the badge with INVISIBLE and leaves its old number in place.
        if (comment.getNumHearts() == 0) {
            heartContainer.setVisibility(INVISIBLE);
        } else {
            heartContainer.setVisibility(VISIBLE);
            numHeartsText.setText(String.valueOf(comment.getNumHearts()));
        }
    }
}
