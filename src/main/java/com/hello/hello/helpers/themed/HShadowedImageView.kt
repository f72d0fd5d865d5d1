/*
 * Builds a drop shadow for the view's current drawable and shows it in place of the drawable.
 * addShadow renders the drawable twice into padded bitmaps, one of them shifted down. The shifted
 * copy goes through applyShadowColor, which splits it into channels, blurs them with blurPixels
 * and recolors them by ShadowColorMode. blurPixels runs boxBlurPass three times to approximate a
 * Gaussian. overlayBitmaps then draws the unshifted copy over that shadow. boxSizes is computed on
 * the first blur and reused until invalidate() clears it.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.hello.hello.helpers.ImageMemoryCache
import com.hello.hello.helpers.themed.HShadowedImageView.ShadowColorMode.*
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Custom HImageView that dynamically creates and sets a shadow on an image.
 */
open class HShadowedImageView : HImageView {
    companion object {
        private val TAG = HShadowedImageView::class.java.simpleName
    }

    /**
     * Chooses the RGB that applyShadowColor gives each partly transparent shadow pixel: LUMINOSITY
     * uses the blurred luma as a gray, IMAGE_COLOR the blurred original channels, and the rest
     * fixed per-channel levels 0x00, 0x40, 0x80, 0xC0 and 0xFF.
     */
    enum class ShadowColorMode {
        LUMINOSITY,
        IMAGE_COLOR,
        BLACK,
        DARK_GRAY,
        GRAY,
        LIGHT_GRAY,
        WHITE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Standard deviation that the three-pass box blur in blurPixels approximates; nothing shown
     * here changes it.
     */
    private var blurRadius = 3
    /**
     * Radii for the three boxBlurPass runs; a zero first entry means they are not yet computed, so
     * blurPixels fills them on demand and invalidate() resets them.
     */
    private var boxSizes = intArrayOf(0, 0, 0)
    /**
     * Margin added on every side so the blur and the downward shift have room; it is evaluated
     * once at construction, and with blurRadius 3 it is ceil(7.71) = 8 pixels.
     */
    private val shadowPadding = ceil((blurRadius * 2.57).toDouble()).toInt()
    /**
     * Holds the view's color filter between addShadow calls, so it is restored before the next
     * shadow is built but kept off the displayed shadow bitmap.
     */
    private var savedColorFilter: ColorFilter? = null

    fun addShadow(shadowColor: ShadowColorMode = LUMINOSITY, cacheKey: String? = null) {
        // Reapplies the filter stored by the previous call; without this, the read at the end of
        // the method would save the null left by clearColorFilter and the tint would be lost.
        savedColorFilter?.let { colorFilter = it }
        // Without a drawable, the image is left unchanged. With a cacheKey, a cached bitmap is
        // reused as is, and a miss builds the shadow once and stores it under that key.
        drawable?.let { imageDrawable ->
            cacheKey?.let { key ->
                ImageMemoryCache.get(key)?.let { cachedBitmap ->
                    setImageBitmap(cachedBitmap)
                } ?: run {
                    createShadowBitmap(imageDrawable, shadowColor)?.let { shadowBitmap ->
                        ImageMemoryCache.put(key, shadowBitmap)
                        setImageBitmap(shadowBitmap)
                    }
                }
            } ?: run {
                createShadowBitmap(imageDrawable, shadowColor)?.let { setImageBitmap(it) }
            }
        }
        // Stash first, then clear, so the tint is not drawn over the finished bitmap but survives
        // for the next call.
        savedColorFilter = colorFilter
        clearColorFilter()
    }

    /**
     * Returns a bitmap padded by shadowPadding on all sides, holding the drawable at its intrinsic
     * size. Unshifted, a 100×100 drawable lands at (8, 8, 108, 108) in a 116×116 bitmap. With
     * shiftDown the bounds become (8, 12, 108, 112), which moves it 4 pixels down without resizing
     * it.
     */
    private fun drawWithPadding(drawable: Drawable, shiftDown: Boolean): Bitmap {
        val drawableBitmap = Bitmap.createBitmap(drawable.intrinsicWidth + shadowPadding * 2, drawable.intrinsicHeight + shadowPadding * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(drawableBitmap)
        if (shiftDown) {
            drawable.setBounds(shadowPadding, shadowPadding * 3 / 2, canvas.width - shadowPadding, canvas.height - shadowPadding / 2)
        } else {
            drawable.setBounds(shadowPadding, shadowPadding, canvas.width - shadowPadding, canvas.height - shadowPadding)
        }
        drawable.draw(canvas)
        return drawableBitmap
    }

    /**
     * Draws top over bottom at the origin into a new bitmap with bottom's size and config; both
     * inputs here come from drawWithPadding, so their sizes match.
     */
    private fun overlayBitmaps(bottom: Bitmap, top: Bitmap): Bitmap {
        val combineBitmap = Bitmap.createBitmap(bottom.width, bottom.height, bottom.config)
        val canvas = Canvas(combineBitmap)
        canvas.drawBitmap(bottom, Matrix(), null)
        canvas.drawBitmap(top, Matrix(), null)
        return combineBitmap
    }

    /**
     * Turns the shifted image into a shadow. Each pixel is split into 8-bit channels, alpha is
     * always blurred, and only the channels the chosen mode reads are blurred as well.
     */
    private fun applyShadowColor(originalBitmap: Bitmap, shadowColor: ShadowColorMode): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height

        val imageSize = width * height

        val originalPixels = IntArray(imageSize)
        originalBitmap.getPixels(originalPixels, 0, width, 0, 0, width, height)

        val luminance = IntArray(imageSize)
        val alpha = IntArray(imageSize)
        val red = IntArray(imageSize)
        val green = IntArray(imageSize)
        val blue = IntArray(imageSize)

        for (k in 0 until imageSize) {
            alpha[k] = (originalPixels[k] ushr 24)
            red[k] = ((originalPixels[k] and 0xFF0000) shr 16)
            green[k] = ((originalPixels[k] and 0xFF00) shr 8)
            blue[k] = (originalPixels[k] and 0xFF)
            // Rec. 709 luma weights, so the result stays within 0..255.
            luminance[k] = (0.2126 * red[k] + 0.7152 * green[k] + 0.0722 * blue[k]).toInt()
        }

        val blurredAlpha: IntArray = blurPixels(alpha, width, height)
        // Modes that do not read a channel get a one-element placeholder; every read in the next
        // loop is guarded by the same mode check, so the placeholder is never indexed.
        val blurredLuminance: IntArray = if (shadowColor == ShadowColorMode.LUMINOSITY) blurPixels(luminance, width, height) else intArrayOf(0)
        val blurredRed = if (shadowColor == ShadowColorMode.IMAGE_COLOR) blurPixels(red, width, height) else intArrayOf(0)
        val blurredGreen = if (shadowColor == ShadowColorMode.IMAGE_COLOR) blurPixels(green, width, height) else intArrayOf(0)
        val blurredBlue = if (shadowColor == ShadowColorMode.IMAGE_COLOR) blurPixels(blue, width, height) else intArrayOf(0)

        val colorPixels = IntArray(imageSize)
        for (l in 0 until imageSize) {
            val currentAlpha = blurredAlpha[l]
            val currentLuminous = if (shadowColor == ShadowColorMode.LUMINOSITY) blurredLuminance[l] else 0
            val currentRed = if (shadowColor == ShadowColorMode.IMAGE_COLOR) blurredRed[l] else 0
            val currentGreen = if (shadowColor == ShadowColorMode.IMAGE_COLOR) blurredGreen[l] else 0
            val currentBlue = if (shadowColor == ShadowColorMode.IMAGE_COLOR) blurredBlue[l] else 0
            // Only pixels whose blurred alpha lies strictly between 0 and 255 keep a color. Fully
            // transparent and fully opaque pixels become 0, so the shadow is only the blurred
            // fringe of the shape.
            colorPixels[l] = if (currentAlpha in 1..254) {
                when(shadowColor) {
                    LUMINOSITY -> (currentAlpha shl 24) or (currentLuminous shl 16) or (currentLuminous shl 8) or currentLuminous
                    IMAGE_COLOR -> (currentAlpha shl 24) or (currentRed shl 16) or (currentGreen shl 8) or currentBlue
                    BLACK -> (currentAlpha shl 24)
                    DARK_GRAY -> (currentAlpha shl 24) or 0x400000 or 0x004000 or 0x000040
                    GRAY -> (currentAlpha shl 24) or 0x800000 or 0x008000 or 0x000080
                    LIGHT_GRAY -> (currentAlpha shl 24) or 0xC00000 or 0x00C000 or 0x0000C0
                    WHITE -> (currentAlpha shl 24) or 0xFF0000 or 0x00FF00 or 0x0000FF
                }
            } else {
                0
            }
        }

        val colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        colorBitmap.setPixels(colorPixels, 0, width, 0, 0, width, height)
        return colorBitmap
    }

    /**
     * Blurs one channel with three box passes. On first use it derives the radii for sigma =
     * blurRadius. With 3, wIdeal is floor(sqrt(37)) = 6, so baseWidth is 5 and largerWidth is 7.
     * The count rint(-36 / -24) = rint(1.5) = 2 passes use width 5, which gives boxSizes [2, 2,
     * 3].
     */
    private fun blurPixels(pixels: IntArray, width: Int, height: Int): IntArray {
        if (boxSizes[0] == 0) {
            val wIdeal = floor(sqrt((12 * blurRadius * blurRadius.toDouble() / 3) + 1)).toInt()
            //idealWith will be an odd number
            val numSteps = 3
            val segments = numSteps
            val baseWidth = wIdeal - if (wIdeal % 2 == 0) 1 else 0
            val largerWidth = baseWidth + 2
            // Number of passes, out of three, that use baseWidth rather than largerWidth; rint
            // rounds halves to even.
            val largeSegments: Int = Math.rint((12 * blurRadius * blurRadius - numSteps * baseWidth * baseWidth - 12 * baseWidth - 9).toDouble() / (-4 * baseWidth - 4)).toInt()
            var i = 0
            do {
                val boxSize = if (i < largeSegments) baseWidth else largerWidth
                // Converts a box width to a radius: width 5 gives 2 and width 7 gives 3.
                boxSizes[i] = (boxSize - 1) / 2
            } while (++i < segments)
        }
        val result = boxBlurPass(boxBlurPass(boxBlurPass(pixels, width, height, boxSizes[0]), width, height, boxSizes[1]), width, height, boxSizes[2])
        return result
    }

    /**
     * Shadow from the shifted copy, image from the unshifted one. The result is the drawable size
     * plus 2 × shadowPadding in each dimension, with the shadow showing 4 pixels lower.
     */
    private fun createShadowBitmap(imageDrawable: Drawable, shadowColor: ShadowColorMode): Bitmap? {
        val largerBitmap = drawWithPadding(imageDrawable, true)
        val smallerBitmap = drawWithPadding(imageDrawable, false)
        val shadowBitmap = applyShadowColor(largerBitmap, shadowColor)
        return overlayBitmaps(shadowBitmap, smallerBitmap)
    }

    /**
     * One separable box blur of radius r. A running sum over a window of 2r+1 samples is scaled by
     * fValue, first along each row into tempPixels, then down each column. Past an edge, the first
     * or last sample stands in, so with r = 2 the first output is (3·p0 + p1 + p2) / 5.
     */
    private fun boxBlurPass(sourcePixels: IntArray, width: Int, height: Int, radius: Int): IntArray {
        val fValue = 1f / (radius + radius + 1f)
        val tempPixels = IntArray(width * height)

        for (i in 0..height - 1) {
            var targetIndexStart = i * width
            var currentIndex = targetIndexStart + radius
            var currentPixel = sourcePixels[targetIndexStart]
            val lastPixel = sourcePixels[targetIndexStart + width - 1]
            var accumulatedValue = (radius + 1) * currentPixel
            for (n in 0..radius - 1) {
                accumulatedValue += sourcePixels[targetIndexStart + n]
            }

            // The first r+1 outputs add the next sample and drop a copy of the edge sample, the
            // middle ones drop the real sample leaving the window, and the last r add lastPixel
            // instead of reading past the row. The counts r+1, width−2r−1 and r sum to width when
            // width ≥ 2r+1.
            for (m in 0..radius) {
                accumulatedValue += sourcePixels[currentIndex++] - currentPixel
                tempPixels[targetIndexStart++] = Math.rint((accumulatedValue * fValue).toDouble()).toInt()
            }

            for (m in (radius + 1)..(width - radius - 1)) {
                currentPixel = sourcePixels[currentIndex++]
                // The sample leaving the window sits r+1 positions behind the output about to be
                // written.
                val nextPixel = sourcePixels[targetIndexStart - (radius + 1)]
                accumulatedValue += currentPixel - nextPixel
                tempPixels[targetIndexStart++] = Math.rint((accumulatedValue * fValue).toDouble()).toInt()
            }

            for (m in (width-radius)..(width - 1)) {
                accumulatedValue += lastPixel - sourcePixels[targetIndexStart - (radius + 1)]
                tempPixels[targetIndexStart++] = Math.rint((accumulatedValue * fValue).toDouble()).toInt()
            }

        }
        // The column pass reads the row-blurred tempPixels with stride width and uses the same
        // three-phase window over height.
        val blurredPixels = IntArray(width * height)
        for (i in 0..width - 1) {
            var targetIndexStart = i
            var currentIndex = targetIndexStart + width * radius
            var currentPixel = tempPixels[targetIndexStart]
            val lastPixel = tempPixels[targetIndexStart + width * (height - 1)]
            var accumulatedValue = (radius + 1) * currentPixel
            for (n in 0..radius - 1) {
                accumulatedValue += tempPixels[targetIndexStart + n * width]
            }

            for (m in 0..radius) {
                accumulatedValue += tempPixels[currentIndex] - currentPixel
                blurredPixels[targetIndexStart] = Math.rint((accumulatedValue * fValue).toDouble()).toInt()
                targetIndexStart += width
                currentIndex += width
            }

            for (m in (radius + 1)..(height - radius - 1)) {
                with (tempPixels) { accumulatedValue += this[currentIndex] - this[targetIndexStart - width * (radius + 1)] }
                blurredPixels[targetIndexStart] = Math.rint((accumulatedValue * fValue).toDouble()).toInt()
                targetIndexStart += width
                currentIndex += width
            }

            for (m in (height - radius)..(height - 1)) {
                accumulatedValue += lastPixel - tempPixels[targetIndexStart - width * (radius + 1)]
                blurredPixels[targetIndexStart] = Math.rint((accumulatedValue * fValue).toDouble()).toInt()
                targetIndexStart += width
            }

        }

        return blurredPixels
    }

    /**
     * Clears the cached radii so blurPixels recomputes them from blurRadius on the next shadow.
     */
    override fun invalidate() {
        boxSizes = intArrayOf(0, 0, 0)
        super.invalidate()
    }
}
