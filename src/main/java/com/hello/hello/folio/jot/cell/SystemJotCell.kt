package com.hello.hello.folio.jot.cell

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.hello.application.R
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.DeepLink
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.AppEvents

/**
 * Displays content for a system jot.
 */
class SystemJotCell @JvmOverloads
/**
 * Default constructor.
 *
 * @param context  The context associated with this cell.
 * @param attrs    The attributes for this cell.
 * @param defStyle The default style.
 */
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private lateinit var imageView: ImageView
    // Kept in a field so the click action reads the deep link from the most recent setViewData
    // call.
    private var deepLink = DeepLink.UNKNOWN

    init {
        // Perform some initialization
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Inflate the layout and assign the subviews to their fields
        LayoutInflater.from(context).inflate(R.layout.general_system_jot_cell, this, true)

        this.imageView = findViewById(R.id.general_system_jot_image)
    }

    /**
     * Populates the subviews in this jot cell with data from the given `RJot`.
     *
     * @param jot The source of the data for the subviews in this jot cell.
     */
    fun setViewData(jot: RJot) {
        // Make this cell operate as a button if a deepLink has been set in the jot
        val deepLink = jot.deepLink
        // A jot with no deep link removes any click listener from an earlier bind.
        if (deepLink == null || deepLink.type == DeepLinkTarget.UNKNOWN) {
            imageView.setOnClickListener(null)
        } else if (deepLink.type != DeepLinkTarget.UNKNOWN) {
            this.deepLink = deepLink

            // The action reads this.deepLink rather than the local, so it uses the value stored at
            // click time.
            ViewClickUtils.setOnClickAction(imageView) { view ->
                val parentActivity = ResourceHelper.from(context).parentActivity

                // Without a parent activity the click does nothing and no event is logged.
                if (parentActivity != null) {
                    // A null rawData is logged as an empty string.
                    AppEvents.NotificationEvents.logDeeplinkNotification(this.deepLink.type.name, this.deepLink.rawData ?: "", "SystemJot")
                    parentActivity.handleDeepLink(this.deepLink)
                }
            }
        }

        // Display the image for the this jot
        imageView.visibility = View.VISIBLE
        if (!jot.assetName.isNullOrEmpty()) {
            ContentImageLoader.forView(imageView).loadGiftImage(jot.assetName)
        } else if (!jot.imageId.isNullOrEmpty()) {
            GlideImageLoader.forView(imageView).loadSplashImage(jot.imageId)
        } else {
            Log.e(TAG, "No asset name or image id provided for system jot:" + jot.jotId)
            // With neither source set, the image view is hidden.
            imageView.visibility = View.GONE
        }
    }

    companion object {

        private val TAG = SystemJotCell::class.java.simpleName
    }
}
