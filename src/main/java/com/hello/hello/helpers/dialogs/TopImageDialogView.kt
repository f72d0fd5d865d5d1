package com.hello.hello.helpers.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

/**
 * A view with a top image, a title, a message and two buttons. Both button listeners default to
 * no-ops, so clicks are harmless until they are assigned.
 */
internal class TopImageDialogView : FrameLayout {
    /**
     * The listener to be used by the left button
     */
    var leftListener: () -> Unit = {}

    /**
     * The listener to be used by the right button
     */
    var rightListener: () -> Unit = {}

    /**
     * Standard constructor
     * @param context The context being used by the dialog
     * @param attrs The attributes being used for the context
     * @param int The style attribute being used for the view
     */
    constructor(context: Context, attrs: AttributeSet? = null, int: Int = 0) : super(context, attrs, int) {
        // Inflate the layout.
        LayoutInflater.from(context).inflate(R.layout.top_image_dialog_view, this)

        // Set the click actions.
        ViewClickUtils.setOnClickAction(findViewById<HTextView>(R.id.leftButton)) { leftListener() }
        // The lambdas read the properties at click time, so reassigning a listener later takes
        // effect.
        ViewClickUtils.setOnClickAction(findViewById<HTextView>(R.id.rightButton)) { rightListener() }
    }

    /**
     * Sets the content for the item
     * @param imageResId The resource for the image used
     * @param titleResId The title used by the title view
     * @param messageResId The messageResId used by the top image dialog
     * @param leftButtonId The message for the left button
     * @param rightButtonId The message for the right button
     */
    fun setContent(imageResId: Int, titleResId: Int, messageResId: Int, leftButtonId: Int, rightButtonId: Int) {
        // Each id must be a valid resource of the right type, or Resources throws
        // NotFoundException. Until this is called, the layout's own defaults are shown.
        findViewById<HImageView>(R.id.topImageDialogImageView).setImageDrawable(resources.getDrawable(imageResId))
        findViewById<HTextView>(R.id.topImageDialogTitleView).text = resources.getString(titleResId)
        findViewById<HTextView>(R.id.topImageDialogMessageView).text = resources.getString(messageResId)
        findViewById<HTextView>(R.id.leftButton).text = resources.getString(leftButtonId)
        findViewById<HTextView>(R.id.rightButton).text = resources.getString(rightButtonId)
    }
}
