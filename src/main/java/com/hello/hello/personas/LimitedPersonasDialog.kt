package com.hello.hello.personas

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification

/**
 * This class represents an interactive dialog that you can see when you try to create too many
 * personas. Please create the view via XML, or the [LimitedPersonasDialog] constructors.
 * Please attach an interface to the [listener] property to respond to
 * interactions in this class (e.g. responding to Close or Call To Action tapping)
 *
 */
class LimitedPersonasDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Optional instance of RNotification that can be attached to this dialog
     */
    var notification: RNotification? = null

    /**
     * Optional instance of DismissListener that will respond to interactions of the various
     * buttons/views in this dialog
     */
    var listener: DismissListener? = null

    /**
     * Corner radius, background and layout params are set on this view before the layout is
     * inflated into it. The params give it full width and a height that wraps its content.
     */
    init {
        val resourceHelper = ResourceHelper.from(context)
        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_small))
        setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(context))
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        LayoutInflater.from(context).inflate(R.layout.limited_to_five_personas_dialog, this)

        val closeButton = findViewById<HImageView>(R.id.closeButton)
        val acceptButton = findViewById<HButton>(R.id.acceptButton)

        // Close and accept send the same callback, so the listener cannot tell them apart. The
        // view never closes itself, and with no listener neither button does anything.
        ViewClickUtils.setOnClickAction(closeButton) {
            listener?.onDismissRequested(this)
        }
        ViewClickUtils.setOnClickAction(acceptButton) {
            listener?.onDismissRequested(this)
        }
    }

    /**
     * Events that can be listened to from the [LimitedPersonasDialog]. This interface will help you
     * respond to various clicks in the buttons inside of this dialog
     */
    interface DismissListener {

        /**
         * The close or accept button was clicked
         */
        fun onDismissRequested(view: LimitedPersonasDialog)
    }

}
