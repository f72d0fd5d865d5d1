package com.hello.hello.helpers.views

import android.content.res.Resources

/**
 * x, y and side are dimension resource ids, not pixels; each getter resolves one to whole pixels
 * for the given Resources.
 */
data class SquareSize(private val x: Int, private val y: Int, private val side: Int) {
    /**
     * Return [x] in pixels, as retrieved from the given [Resources].
     */
    fun getXSize(r: Resources) = r.getDimensionPixelSize(x).toFloat()

    /**
     * Return [y] in pixels, as retrieved from the given [Resources].
     */
    fun getYSize(r: Resources) = r.getDimensionPixelSize(y).toFloat()

    /**
     * Return the side length of the square, as retrieved from the given [Resources].
     */
    fun getSideSize(r: Resources) = r.getDimensionPixelSize(side).toFloat()
}
