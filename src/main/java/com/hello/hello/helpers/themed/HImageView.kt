package com.hello.hello.helpers.themed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BitmapCompat
import app.ids.StyleableIds
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils
import com.hello.hello.service.AppEvents
import kotlin.math.min

/**
 * An [AppCompatImageView] with themed tinting, a tint on press, an aspect ratio and shape modes.
 */
open class HImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = HImageView::class.java.simpleName
    }

    // -1 means no aspect ratio
    private var aspectRatio = -1f

    /**
     * -1 means no background resource was given.
     */
    internal var backgroundDrawableRes = -1

    // 1 = square by width, 2 = square by height, 3 = square by the smaller side
    private var shapeMode = 0

    private var tintOnClick = false
    private var clickTintColor = 0
    private var tintColor = 0

    /**
     * Override the layout to keep the drawable if it was lost during layout
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Captured before layout and set back if layout cleared it.
        val drawable = drawable
        super.onLayout(changed, left, top, right, bottom)
        if (drawable != null && getDrawable() == null) {
            setImageDrawable(drawable)
        }
    }

    /**
     * Override the measure method to apply the aspect ratio, or else the shape mode, to the measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // Super measures first; the sizes below come from the specs and ignore their mode. The
        // aspect ratio wins over shapeMode, e.g. width 300 with ratio 0.5 measures 300x150. Shape
        // mode 0 keeps super's result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Sets measured width/height then checks for mode
        widthMeasureSpec = View.MeasureSpec.getSize(widthMeasureSpec)
        heightMeasureSpec = View.MeasureSpec.getSize(heightMeasureSpec)


        if (aspectRatio != -1f) {  //If we should maintain an aspect ratio, set the default size
            setMeasuredDimension(widthMeasureSpec, (widthMeasureSpec * aspectRatio).toInt())

        } else { //Else, check the shape mode for how a measured size will be set.
            when (shapeMode) {
                1 -> setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
                2 -> setMeasuredDimension(heightMeasureSpec, heightMeasureSpec)
                3 -> {
                    val size = min(widthMeasureSpec, heightMeasureSpec)
                    setMeasuredDimension(size, size)
                }
            }
        }
    }

    /**
     * This method is overridden so that we can change the picture color property of the image on press.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (tintOnClick) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // We replace the color while the view is pressed.
                    setColorFilter(clickTintColor)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> setColorFilter(tintColor)
            }

            // The result of super is ignored and true is returned so this view keeps getting the
            // gesture and the UP or CANCEL that resets the tint.
            super.onTouchEvent(event)
            return true

        } else {
            return super.onTouchEvent(event)
        }
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
        // Width is 0 before the first layout; then only requestLayout runs and onMeasure applies
        // the ratio.
        if (width > 0) {
            layoutParams.height = (width * aspectRatio).toInt()
        }
        requestLayout()
    }

    override fun setBackgroundResource(resId: Int) {
        // Kept only when it takes over 10,000,000 bytes. Resources that do not decode to a bitmap,
        // such as vectors, give null and load normally.
        val backgroundSize = BitmapFactory.decodeResource(resources, resId)?.takeIf { bitmap ->
            BitmapCompat.getAllocationByteCount(bitmap) > 10000000
        }

        if (backgroundSize == null) {
            setBackground(AppCompatResources.getDrawable(context, resId))

        } else {
            val temp = backgroundSize
            // 0.7 per side is about half the memory: 2000x1500 ARGB_8888 (12,000,000 bytes)
            // becomes 1400x1050 (5,880,000 bytes).
            val scaledHeight = (temp.height * 0.7f).toInt()
            val scaledWidth = (temp.width * 0.7f).toInt()
            setBackground(BitmapDrawable(resources, Bitmap.createScaledBitmap(temp, scaledWidth, scaledHeight, false)))

            AppEvents.PhotoEvents.logHImageTooLarge(resId)
        }
    }

    fun setClickTintColor(clickTintColor: Int) {
        this.clickTintColor = clickTintColor
    }

    /**
     * Set (and apply) a color int to the ImageView.
     */
    fun setTintColor(tintColor: Int) {
        this.tintColor = tintColor
        setColorFilter(tintColor)
    }

    /**
     * Setter that accepts a color resource ID and does the work of translating
     * that color ID into the actual color value.
     * @param colorId An ID from R.color
     */
    fun setTintColorId(@ColorRes colorId: Int) {
        setTintColor(ContextCompat.getColor(context, colorId))
    }

    fun setTintOnClick(tintOnClick: Boolean) {
        this.tintOnClick = tintOnClick
    }

    /**
     * A null bitmap is ignored, so the current image stays.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        if (bm == null) {
            return
        }
        try {
            super.setImageBitmap(bm)
        } catch (e: OutOfMemoryError) {
            super.setImageBitmap(
                if (BitmapUtils.isWithinLimit(bm.width, bm.height)) BitmapUtils.scaleToHalf(bm) else BitmapUtils.scaleToMaxSize(bm)
            )
        } catch (e: RuntimeException) {
            super.setImageBitmap(
                if (BitmapUtils.isWithinLimit(bm.width, bm.height)) BitmapUtils.scaleToHalf(bm) else BitmapUtils.scaleToMaxSize(bm)
            )
        }
    }

    init {
        // Read the styled attributes, if any.
        if (attrs != null) {
            var rawTint: Int
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.HImageView)
            // Indexes follow the order of StyleableIds.HImageView.
            aspectRatio = typedArray.getFloat(0, -1f)
            shapeMode = typedArray.getInt(4, shapeMode)
            tintOnClick = typedArray.getBoolean(6, tintOnClick)
            clickTintColor = typedArray.getColor(2, clickTintColor)
            backgroundDrawableRes = typedArray.getResourceId(1, -1)

            rawTint = ResourceHelper.with(context).getColorFromAttributes(typedArray, 5)
            // 0 counts as unset, so a fully transparent tint also falls back to the value at index
            // 3.
            if (rawTint == 0) {
                rawTint = ThemeColor.fromId(typedArray.getInt(3, 0)).getColor(context)
            }

            tintColor = rawTint

            typedArray.recycle()
        }
        // Without an explicit press color, one is derived from tintColor.
        if (clickTintColor == 0) {
            var toColor = ResourceHelper.with(context).getBlendedColor(tintColor)
            clickTintColor = toColor
        }
        // A tintColor of 0 leaves the image unfiltered.
        if (tintColor != 0) {
            setColorFilter(tintColor)
        }

        if (backgroundDrawableRes != -1) {
            val background = AppCompatResources.getDrawable(context, backgroundDrawableRes)
            // mutate keeps changes made through this view off the drawable state shared with other
            // users of the same resource.
            setBackground(background?.mutate())
        }
    }
}
