/*
 * Shows one onboarding step as a dialog body. The constructor inflates the layout and wires the
 * close and explore buttons to the listener. setViewData stores the notification and fills the
 * title, the image, an optional description image and one or two description texts from the
 * notification's OnboardingStep. Taps made before a listener is set do nothing, and each callback
 * receives this view, so one listener can tell several dialogs apart.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.OnboardingStep
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification

class OnboardingDialogView(context: Context,
                           attrs: AttributeSet?=null, defStyleAttr: Int = 0) : HFrameLayout(context, attrs, defStyleAttr) {

    /**
     * The last notification passed to setViewData, kept even when it is null or has no usable
     * step.
     */
    var notification: RNotification? = null
    /**
     * Read at tap time, so it can be set or changed after construction.
     */
    var listener: OnboardingListener? = null

    init {
        // Fill the parent's width and wrap the content's height
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(R.layout.onboarding_dialog_view, this)

        // Setup listeners
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.closeButton)) {
            listener?.onCloseClicked(this)
        }
        ViewClickUtils.setOnClickAction(findViewById<HButton>(ViewIds.exploreButton)) {
            listener?.onExploreClicked(this)
        }
    }

    /**
     * A null notification, a null step or UNKNOWN leaves every view as it was, so content from an
     * earlier call or from the layout stays on screen.
     */
    fun setViewData(notification: RNotification?) {
        this.notification = notification

        notification?.let{
            val notificationOnBoardingType = notification.notificationOnBoardingType

            if (notificationOnBoardingType != null && notificationOnBoardingType !== OnboardingStep.UNKNOWN) {
                (findViewById<View>(ViewIds.titleText) as HTextView).text =
                    resources.getString(notificationOnBoardingType.titleStringRes)
                (findViewById<View>(ViewIds.onboardingImage) as HImageView).setImageResource(
                    notificationOnBoardingType.drawableRes
                )

                // set the descriptive image if it exists
                val descriptionDrawable = notificationOnBoardingType.notificationDescriptionDrawableRes
                // Resource id 0 means the step has no description image, so the view is hidden
                // rather than left showing an older image.
                if (descriptionDrawable != 0) {
                    (findViewById<View>(ViewIds.descriptionImage) as HImageView).setImageResource(
                        descriptionDrawable
                    )
                    (findViewById<View>(ViewIds.descriptionImage) as HImageView).visibility = VISIBLE
                } else {
                    (findViewById<View>(ViewIds.descriptionImage) as HImageView).visibility = GONE
                }

                // set the text field
                if (notificationOnBoardingType.description2StringRes != 0) {
                    // if there are two different strings then set them both
                    (findViewById<View>(ViewIds.descriptionText) as TextView).text =
                        notificationOnBoardingType.getDescription1(context)
                    (findViewById<View>(ViewIds.descriptionText2) as TextView).text =
                        notificationOnBoardingType.getDescription2(context)
                    (findViewById<View>(ViewIds.descriptionText2) as HTextView).visibility = VISIBLE
                } else {
                    (findViewById<View>(ViewIds.descriptionText) as TextView).text =
                        notificationOnBoardingType.getDescription1(context)

                    // if there is only one then show only that one
                    (findViewById<View>(ViewIds.descriptionText2) as HTextView).text = ""
                    (findViewById<View>(ViewIds.descriptionText2) as HTextView).visibility = GONE
                }
            }
        }
    }

    /**
     * Both callbacks receive the OnboardingDialogView whose button was tapped.
     */
    interface OnboardingListener {
        /**
         * Called when the close button is tapped
         *
         * @param view
         */
        fun onCloseClicked(view: OnboardingDialogView)
        /**
         * Called when the explore button is tapped.
         */
        fun onExploreClicked(view: OnboardingDialogView)
    }

}
