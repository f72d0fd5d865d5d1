package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.application.R
import com.hello.hello.enums.ExploreActionType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.UserDataManager

/**
 * This class represents an interactive dialog shown when someone visited a user's profile,
 * listing the explore activities taken from the notification.
 *
 * Please create the view via XML, or the [ProfileVisitDialog] constructors. Set the required data
 * via the [setViewData] method. Please attach an interface to the [listener] property to respond to
 * interactions in this class (e.g. responding to Close or Call To Action tapping)
 *
 */
class ProfileVisitDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Optional instance of RNotification that can be set to display objects inside this dialog
     */
    var notification: RNotification? = null

    /**
     * Optional instance of ProfileVisitListener that will respond to interactions of the various
     * buttons/views in this dialog
     */
    var listener: ProfileVisitListener? = null

    /**
     * The handlers read listener and notification when tapped, not when built, so both can be set
     * after construction. With no listener a tap does nothing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.profile_visit_dialog_view, this)

        val closeButton: HImageView = findViewById(R.id.closeButton)
        ViewClickUtils.setOnClickAction(closeButton) {
            listener?.onCloseClicked(this)
        }

        val exploreButton: HButton = findViewById(R.id.exploreButton)
        ViewClickUtils.setOnClickAction(exploreButton) {
            // Passes null if setViewData has not been called yet or was last called with null.
            listener?.onExploreClicked(this, notification?.actorId)
        }
    }

    /**
     * Set the data in this dialog from an instance of RNotification.
     *
     * @param notification `RNotification?` instance to change UI/representational values
     */
    fun setViewData(notification: RNotification?) {
        // Stored before the null check, so a null argument clears the id sent by the explore
        // button but leaves the views showing whatever they held before.
        this.notification = notification
        if (notification === null)
            return

        findViewById<HImageView>(R.id.letsExploreIcon).setImageDrawable(resources.getDrawable(R.drawable.vector_explore_icon))
        findViewById<HConstraintLayout>(R.id.noResultsDialog).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        GlideImageLoader.forView(findViewById<HImageView>(R.id.userVisitorAvatar)).loadProfileImage(notification.actorProfileImage)
        // The other avatar shows the notification's actor; this one always shows the signed-in
        // user's image from UserDataManager.
        GlideImageLoader.forView(findViewById<HImageView>(R.id.visitedUserProfileImage)).loadProfileImage(UserDataManager.getInstance().profileImageId)
        findViewById<HRoundedFrameLayout>(R.id.userVisitorAvatarBorder).setOutlineWidth(resources.getDimensionPixelOffset(R.dimen.line_thin))
        findViewById<HRoundedFrameLayout>(R.id.visitedUserProfileImageBorder).setOutlineWidth(resources.getDimensionPixelOffset(R.dimen.line_thin))

        // First and last name are joined with one space into a single format argument.
        findViewById<HTextView>(R.id.profileVisitsTextView).text = ResourceHelper.from(context).getFormattedString(R.string.common_community_profile_action_text, "${notification.actorName} ${notification.lastName}")

        // Get the list of shared interests activities from the notification triggers number
        val sharedInterests = IntArray(3)
        var interestIndex = 0
        // Scans bits 1 through the number of ExploreActionType values; bit 0 is never tested. At
        // most three are kept, lowest bits first. Example: triggerNum 10 (binary 1010) gives slots
        // [1, 3, 0].
        for (i in 1..ExploreActionType.values().size) {
            if (notification.triggerNum.toInt() and (1 shl i) != 0) {
                sharedInterests[interestIndex] = i
                interestIndex++
            }

            // Break if we have found them all, or we are at the end of the loop
            if (interestIndex == 3 || i == ExploreActionType.values().size) {
                break
            }
        }

        // Set the all the little interests in this view if they exist, and update other settings
        if (interestIndex == 0) {
            findViewById<HTextView>(R.id.noUserSharedActivitiesText).visibility = View.VISIBLE
            findViewById<HConstraintLayout>(R.id.sharedActivitiesLayout).visibility = View.INVISIBLE
        } else {
            // Slots the loop did not fill still hold 0 and are passed to fromExploreBit as 0.
            val activityTypeList = arrayOf(ExploreActionType.fromExploreBit(sharedInterests[0]),
                    ExploreActionType.fromExploreBit(sharedInterests[1]),
                    ExploreActionType.fromExploreBit(sharedInterests[2]))


            // The three slots are handled alike. A found type sets its text and tinted icon and
            // shows the list. A null type hides only that row's text and icon.
            if (activityTypeList[0] !== null) {
                val activityDrawable = activityTypeList[0] as ExploreActionType
                findViewById<HTextView>(R.id.firstActivityTextView).setText(activityDrawable.displayString)
                findViewById<HImageView>(R.id.firstActivityIcon).setImageResource(activityDrawable.iconResourceId)
                findViewById<HImageView>(R.id.firstActivityIcon).setTintColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HTextView>(R.id.firstActivityTextView).visibility = View.VISIBLE
                findViewById<HImageView>(R.id.firstActivityIcon).visibility = View.VISIBLE
                findViewById<HTextView>(R.id.noUserSharedActivitiesText).visibility = View.INVISIBLE
                findViewById<HConstraintLayout>(R.id.sharedActivitiesLayout).visibility = View.VISIBLE
            } else {
                findViewById<HTextView>(R.id.firstActivityTextView).visibility = View.GONE
                findViewById<HImageView>(R.id.firstActivityIcon).visibility = View.GONE
            }
            if (activityTypeList[1] !== null) {
                val activityDrawable = activityTypeList[1] as ExploreActionType
                findViewById<HTextView>(R.id.secondActivityTextView).setText(activityDrawable.displayString)
                findViewById<HImageView>(R.id.secondActivityIcon).setImageResource(activityDrawable.iconResourceId)
                findViewById<HImageView>(R.id.secondActivityIcon).setTintColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HTextView>(R.id.secondActivityTextView).visibility = View.VISIBLE
                findViewById<HImageView>(R.id.secondActivityIcon).visibility = View.VISIBLE
                findViewById<HTextView>(R.id.noUserSharedActivitiesText).visibility = View.INVISIBLE
                findViewById<HConstraintLayout>(R.id.sharedActivitiesLayout).visibility = View.VISIBLE
            } else {
                findViewById<HTextView>(R.id.secondActivityTextView).visibility = View.GONE
                findViewById<HImageView>(R.id.secondActivityIcon).visibility = View.GONE
            }
            if (activityTypeList[2] !== null) {
                val activityDrawable = activityTypeList[2] as ExploreActionType
                findViewById<HTextView>(R.id.thirdActivityTextView).setText(activityDrawable.displayString)
                findViewById<HImageView>(R.id.thirdActivityIcon).setImageResource(activityDrawable.iconResourceId)
                findViewById<HImageView>(R.id.thirdActivityIcon).setTintColor(ThemeColor.PRIMARY.getColor(context))
                findViewById<HTextView>(R.id.thirdActivityTextView).visibility = View.VISIBLE
                findViewById<HImageView>(R.id.thirdActivityIcon).visibility = View.VISIBLE
                findViewById<HTextView>(R.id.noUserSharedActivitiesText).visibility = View.INVISIBLE
                findViewById<HConstraintLayout>(R.id.sharedActivitiesLayout).visibility = View.VISIBLE
            } else {
                findViewById<HTextView>(R.id.thirdActivityTextView).visibility = View.GONE
                findViewById<HImageView>(R.id.thirdActivityIcon).visibility = View.GONE
            }
        }
    }

    /**
     * Events that can be listened to from the [ProfileVisitDialog]. This interface will help you
     * respond to various clicks in the buttons inside of this dialog
     */
    interface ProfileVisitListener {

        /**
         * The close button was clicked on this dialog
         * @param view The ProfileVisitDialog with the close button clicked
         */
        fun onCloseClicked(view : ProfileVisitDialog)

        /**
         * The explore button was clicked in the dialog
         * @param view The ProfileVisitDialog with the explore button clicked
         * @param userId The `String?` actor id of the notification
         */
        fun onExploreClicked(view : ProfileVisitDialog, userId : String?)
    }
}
