/*
 * Tells the user that an achievement unlocked community creation for a persona. The constructor
 * inflates the layout and forwards taps on the close and create-community buttons to the listener.
 * setViewData looks up the achievement and persona by the notification's ids in the current Realm
 * and fills the icon and two texts. Unlike the other dialog views here, it extends plain
 * FrameLayout and sets no layout params of its own.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class PersonaUnlockDialogView(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
    }

    /**
     * Read when a button is tapped. With none set, taps do nothing.
     */
    var listener: PersonaUnlockListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.persona_unlock_dialog_view, this)

        // Setup listeners
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.closeButton)) {
            listener?.onCloseClicked()
        }
        ViewClickUtils.setOnClickAction(findViewById<HButton>(ViewIds.createCommunityButton)) {
            listener?.onCreateCommunityClicked()
        }
    }

    /**
     * A null notification leaves the view untouched. The icon load runs regardless of the lookup
     * results, while both texts are set only when the persona lookup returns non-null, and
     * otherwise keep the layout's content.
     */
    fun setViewData(notification: RNotification?) {
        notification?.let{
            // Load the achievement and persona references from Realm
            val achievement = RealmQueries.createForCurrentRealm().findObjectById(RAchievement::class.java, notification.achievementId)
            val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, notification.personaId)

            // Load the user's gender, which is needed for the achievement icon and the persona name
            val gender = UserDataManager.getInstance().gender

            // Draw the achievement icon before we do anything
            ContentImageLoader.forView(findViewById<HImageView>(ViewIds.achievementIcon)).loadAchievementIcon(achievement, gender)

            if (persona != null) {
                // Both strings take this gender-specific persona name as their format argument.
                val personaName = persona.getName(gender)
                this.findViewById<HTextView>(ViewIds.descriptionText).text = resources.getString(R.string.notification_community_creation_unlocked_achievement, personaName)
                this.findViewById<HTextView>(ViewIds.descriptionText2).text = resources.getString(R.string.notification_community_creation_explained, personaName)
            }
        }
    }

    interface PersonaUnlockListener {
        /**
         * Send a signal to the listener that the user has tapped the create community button.
         */
        fun onCreateCommunityClicked()
        fun onCloseClicked()
    }
}
