/*
 * Pairs a top-card size with a bottom-card size for each of four card layouts.
 */
package com.hello.hello.helpers.views

import com.hello.application.R

/**
 * Each SquareSize holds dimension resource ids for x, y and side, not pixels; SquareSize turns
 * them into pixels with the Resources passed in.
 */
enum class SquarePlacement(private val topCardSize: SquareSize, private val bottomCardSize: SquareSize) {
    EQUALS_SQUARES_TOP_LEFT_BOTTOM_RIGHT(
            SquareSize(R.dimen._79sdp, R.dimen._79sdp, R.dimen._96sdp),
            SquareSize(R.dimen._123sdp, R.dimen._127sdp, R.dimen._96sdp)),

    BIGGER_SQUARE_BOTTOM_LEFT(
            SquareSize(R.dimen._142sdp, R.dimen._50sdp, R.dimen._116sdp),
            SquareSize(R.dimen._42sdp, R.dimen._102sdp, R.dimen._129sdp)),

    BIGGER_SQUARE_BOTTOM_RIGHT(
            SquareSize(R.dimen._46sdp, R.dimen._58sdp, R.dimen._90sdp),
            SquareSize(R.dimen._97sdp, R.dimen._102sdp, R.dimen._142sdp)),

    BIGGER_SQUARE_TOP_LEFT(
            SquareSize(R.dimen._136sdp, R.dimen._121sdp, R.dimen._96sdp),
            SquareSize(R.dimen._37sdp, R.dimen._46sdp, R.dimen._130sdp));

    /**
     * Getter for the size of the bottom card.
     */
    fun getBottomCardSize() = bottomCardSize

    /**
     * Getter for the size of the upper card.
     */
    fun getTopCardSize() = topCardSize
}
