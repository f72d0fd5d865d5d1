/*
 * Gives a constraint layout a rounded background filled with the input-background color and a
 * disabled-color drop shadow below it, built once in the constructor. The rounded shape's paint
 * carries a shadow layer, and the view is switched to software layering so the shadow is drawn.
 * The shape is inset inside a LayerDrawable to leave space around it for the shadow.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DimenRes;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;

public class HShadowedConstraintLayout extends HConstraintLayout {

    public HShadowedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyInputShadow();
    }

    private Drawable createShadowDrawable(View view, int fillColor, int shadowColor,
                                          @DimenRes int radius, @DimenRes int shadowRadius, int gravity) {
        //Define the shadow inset
        float borderRadius = (float) view.getContext().getResources().getDimensionPixelSize(radius);
        // One dimension feeds three values. For example, 8 px gives a blur radius of 8, a downward
        // offset of 4 and an inset of 4 px on each side.
        int inset = view.getContext().getResources().getDimensionPixelSize(shadowRadius);
        float dy = 0;

        //Define the border radius for corners
        float[] outerRadii = new float[]{borderRadius, borderRadius, borderRadius,
                borderRadius, borderRadius, borderRadius, borderRadius, borderRadius};

        //Define vertical offset to the shadow
        switch (gravity) {
            // Gravity values other than TOP and BOTTOM leave dy at 0, which gives a centered
            // shadow.
            case Gravity.BOTTOM:
                dy = inset / 2f;
                break;
            case Gravity.TOP:
                dy = -inset / 2f;
                break;
        }

        //Define the shadow background
        ShapeDrawable backgroundShape = new ShapeDrawable();
        backgroundShape.setShape(new RoundRectShape(outerRadii, null, null));
        backgroundShape.getPaint().setColor(fillColor);
        backgroundShape.getPaint().setShadowLayer(inset, 0, dy, shadowColor);

        //Set software rendering layer in order to draw shadow
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, backgroundShape.getPaint());

        //Draw shadow
        LayerDrawable outerBackgroundLayer = new LayerDrawable(new Drawable[]{backgroundShape});

        //Inset the shape so the shadow has room around it
        outerBackgroundLayer.setLayerInset(0, inset / 2, inset / 2, inset / 2, inset / 2);

        // The inset uses integer division, so an odd dimension such as 5 px gives a 2 px margin
        // while dy stays 2.5.
        return outerBackgroundLayer;
    }

    private void applyInputShadow() {
        setBackground(createShadowDrawable(this, ThemeColor.INPUT_BACKGROUND.getColor(getContext()),
                ThemeColor.DISABLED.getColor(getContext()), R.dimen.radius_medium,
                R.dimen.spacing_really_small, Gravity.BOTTOM));
    }
}
