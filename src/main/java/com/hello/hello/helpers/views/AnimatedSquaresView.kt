/*
 * Places two card views from the inflated layout, top and bottom, at the positions and side
 * lengths that a SquarePlacement computes from resources. It does this either with an animation or
 * at once. showSquares is the entry point. The animated path moves X and Y and scales the cards
 * about their top-left corner, while the immediate path sets the position and resizes the cards
 * through their layout params with scale back at 1. Both paths look the cards up by id on every
 * use and need both to exist.
 */
package com.hello.hello.helpers.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HFrameLayout

/**
 * Shows two squares that are moved and scaled into a given [SquarePlacement].
 */
class AnimatedSquaresView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : HFrameLayout(context, attrs, defStyleAttr) {

    /**
     * True until resetPivots has put both card pivots at their top-left corner; checked before
     * each animation so scaling never uses the default centre pivot.
     */
    private var pivotsPending = true

    init {
        LayoutInflater.from(context).inflate(R.layout.animated_squares_view, this)
        // Pivots are fixed right away when the inflated layout holds the top card; otherwise the
        // flag stays set and the first animateSquares call does it.
        if (findViewById<CardView>(ViewIds.topSquareCard) != null) {
            resetPivots()
        }
    }

    /**
     * Builds eight animators, each running from the card's current value to the target. Scale
     * targets are the wanted side divided by the card's unscaled layout size: a 100 px wide card
     * that should show 250 px gets scaleX 2.5. The cards must already be laid out with non-zero
     * size for these ratios to be finite. l is the duration in milliseconds.
     */
    private fun animateSquares(t: SquarePlacement, l: Long) {
        if (pivotsPending) {
            resetPivots()
        }
        val res = resources

        val animatorSquareY = ObjectAnimator.ofFloat(findViewById(ViewIds.topSquareCard), View.Y, findViewById<CardView>(ViewIds.topSquareCard)!!.y,
                t.getTopCardSize().getYSize(res))
        val animatorSquareX = ObjectAnimator.ofFloat(findViewById(ViewIds.topSquareCard), View.X, findViewById<CardView>(ViewIds.topSquareCard)!!.x,
                t.getTopCardSize().getXSize(res))

        val animatorSquareTopScaleX = ObjectAnimator.ofFloat(findViewById(ViewIds.topSquareCard), View.SCALE_X,
                findViewById<CardView>(ViewIds.topSquareCard)!!.scaleX, t.getTopCardSize().getSideSize(res) / findViewById<CardView>(ViewIds.topSquareCard)!!.width)
        val animatorSquareTopScaleY = ObjectAnimator.ofFloat(findViewById(ViewIds.topSquareCard), View.SCALE_Y,
                findViewById<CardView>(ViewIds.topSquareCard)!!.scaleY, t.getTopCardSize().getSideSize(res) / findViewById<CardView>(ViewIds.topSquareCard)!!.height)

        val animatorSquareBottomScaleX = ObjectAnimator.ofFloat(findViewById(ViewIds.bottomSquareCard), View.SCALE_X,
                findViewById<CardView>(ViewIds.bottomSquareCard)!!.scaleX, t.getBottomCardSize().getSideSize(res) / findViewById<CardView>(ViewIds.bottomSquareCard)!!.width)
        val animatorSquareBottomScaleY = ObjectAnimator.ofFloat(findViewById(ViewIds.bottomSquareCard), View.SCALE_Y,
                findViewById<CardView>(ViewIds.bottomSquareCard)!!.scaleY, t.getBottomCardSize().getSideSize(res) / findViewById<CardView>(ViewIds.bottomSquareCard)!!.height)

        val animatorSquareBottomY = ObjectAnimator.ofFloat(findViewById(ViewIds.bottomSquareCard), View.Y, findViewById<CardView>(ViewIds.bottomSquareCard)!!.y,
                t.getBottomCardSize().getYSize(res))
        val animatorSquareBottomX = ObjectAnimator.ofFloat(findViewById(ViewIds.bottomSquareCard), View.X, findViewById<CardView>(ViewIds.bottomSquareCard)!!.x,
                t.getBottomCardSize().getXSize(res))

        // All eight animators share one set so both cards move and resize in step and finish
        // together.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorSquareY, animatorSquareX, animatorSquareBottomY, animatorSquareBottomX,
                animatorSquareTopScaleX, animatorSquareTopScaleY, animatorSquareBottomScaleX, animatorSquareBottomScaleY)
        animatorSet.duration = l
        animatorSet.start()

    }

    /**
     * Pivots at (0,0) make scaling grow right and down from the card's corner, so the X and Y
     * targets keep meaning the top-left position.
     */
    private fun resetPivots() {
        findViewById<CardView>(ViewIds.topSquareCard)!!.pivotY = 0f
        findViewById<CardView>(ViewIds.topSquareCard)!!.pivotX = 0f


        findViewById<CardView>(ViewIds.bottomSquareCard)!!.pivotY = 0f
        findViewById<CardView>(ViewIds.bottomSquareCard)!!.pivotX = 0f

        pivotsPending = false
    }

    /**
     * Animates over l milliseconds, 1500 by default, or with animate false applies the placement
     * at once.
     */
    fun showSquares(squares: SquarePlacement, l: Long = 1500L, animate: Boolean = true) {
        if (animate) {
            animateSquares(squares, l)
        } else {
            layoutSquares(squares)
        }
    }

    /**
     * Scale goes back to 1 and the size is set through layout params, so a scale left from an
     * earlier animation is not multiplied onto the new size. The side is truncated to whole
     * pixels, so 120.7 becomes 120. The layout params must be ConstraintLayout params or the cast
     * throws.
     */
    private fun layoutSquares(t: SquarePlacement) {
        val res = resources

        findViewById<CardView>(ViewIds.topSquareCard)!!.y = t.getTopCardSize().getYSize(res)
        findViewById<CardView>(ViewIds.topSquareCard)!!.x = t.getTopCardSize().getXSize(res)
        findViewById<CardView>(ViewIds.topSquareCard)!!.scaleX = 1f
        findViewById<CardView>(ViewIds.topSquareCard)!!.scaleY = 1f
        (findViewById<CardView>(ViewIds.topSquareCard)!!.layoutParams as ConstraintLayout.LayoutParams).width =
                t.getTopCardSize().getSideSize(res).toInt()
        (findViewById<CardView>(ViewIds.topSquareCard)!!.layoutParams as ConstraintLayout.LayoutParams).height =
                t.getTopCardSize().getSideSize(res).toInt()
        // Needed so the changed width and height are measured and take effect.
        findViewById<CardView>(ViewIds.topSquareCard)!!.requestLayout()



        findViewById<CardView>(ViewIds.bottomSquareCard)!!.y = t.getBottomCardSize().getYSize(res)
        findViewById<CardView>(ViewIds.bottomSquareCard)!!.x = t.getBottomCardSize().getXSize(res)
        findViewById<CardView>(ViewIds.bottomSquareCard)!!.scaleX = 1f
        findViewById<CardView>(ViewIds.bottomSquareCard)!!.scaleY = 1f
        (findViewById<CardView>(ViewIds.bottomSquareCard)!!.layoutParams as ConstraintLayout.LayoutParams).width =
                t.getBottomCardSize().getSideSize(res).toInt()
        (findViewById<CardView>(ViewIds.bottomSquareCard)!!.layoutParams as ConstraintLayout.LayoutParams).height =
                t.getBottomCardSize().getSideSize(res).toInt()
        findViewById<CardView>(ViewIds.bottomSquareCard)!!.requestLayout()
    }

    companion object {
        private val logTag = AnimatedSquaresView::class.java.simpleName
    }
}
