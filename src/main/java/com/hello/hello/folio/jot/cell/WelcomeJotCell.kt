package com.hello.hello.folio.jot.cell

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.hello.application.R
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.models.realm.RJot

/**
 * Displays content for a welcome system jot.
 */
class WelcomeJotCell @JvmOverloads
/**
 * Default constructor.
 *
 * @param context  The context associated with this cell.
 * @param attrs    The attributes for this cell.
 * @param defStyle The default style.
 */
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // Nullable because it is assigned in init, after the layout is inflated.
    private var imageView: ImageView? = null

    init {
        // Perform some initialization
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Inflate the layout and assign the subviews to their fields
        LayoutInflater.from(context).inflate(R.layout.welcome_system_jot_cell, this, true)

        this.imageView = findViewById(R.id.welcome_jot_image)
    }

    /**
     * Populates the subviews in this jot cell with data from the given `RJot`.
     *
     * @param jot The source of the data for the subviews in this jot cell.
     */
    fun setViewData(jot: RJot) {
        // Display the image for the this jot
        if (!jot.assetName.isNullOrEmpty()) {
            ContentImageLoader.forView(imageView).loadGiftImage(jot.assetName)
        } else {
            // When assetName is missing, the image view is left unchanged.
            Log.e(TAG, "Welcome jot was missing assetName")
        }
    }

    companion object {

        private val TAG = WelcomeJotCell::class.java.simpleName
    }
}
