/*
 * Renders a persona-unlock notification row. Views are inflated and cached once at construction. A
 * bind call then fills in the date, the viewed colors, the persona icon, and a description with
 * the persona name in bold. A notification can be passed in as a model, or bound by a key that is
 * looked up in the current Realm.
 */
package com.hello.hello.notifications.cells

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.toNotificationModel
import com.hello.hello.models.data.NotificationModel
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class NotificationPersonaUnlockCell(context: Context) : RelativeLayout(context) {
    private var notificationId: String? = null
    private var leftIcon: HImageView? = null
    private var descriptionText: HTextView? = null
    private var timeDateText: HTextView? = null
    private var container: HConstraintLayout? = null

    /**
     * Runs once from init. The leftIcon tint is applied here a single time, not on each bind, and
     * each `as` cast throws ClassCastException if the view has another type.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.notification_persona_unlock_cell, this)
        leftIcon = findViewById<View>(R.id.notification_right_icon_background) as HImageView
        leftIcon?.setTintColor(ThemeColor.PRIMARY.getColor(context))
        descriptionText = findViewById<View>(R.id.notification_jot_cell_description) as HTextView
        timeDateText = findViewById(R.id.timeDateTextView)
        container = findViewById(R.id.wholeContainer)
    }

    /**
     * Uses the same color scheme as the onboarding cell: the date is always disabled, and the
     * background and description colors follow the viewed flag.
     */
    private fun applyViewedState(viewed: Boolean) {
        timeDateText?.setTextColor(ThemeColor.DISABLED.getColor(context))

        if (viewed) {
            container?.setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
            descriptionText?.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
        } else {
            container?.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
            descriptionText?.setTextColor(ThemeColor.VIEW_TEXT.getColor(context))

        }
    }


    private fun buildCreationText(value: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val fullText: String = ResourceHelper.from(context).getFormattedString(R.string.common_notification_persona_creation, value)
        spannableStringBuilder.append(fullText)
        // Bolds the first occurrence of the persona name, so the resource may place it anywhere.
        // Unlike the onboarding cell's builders, no size span is added.
        val startIndex = fullText.indexOf(value)
        val endIndex = value.length + startIndex
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * Looks the record up by string key rather than numeric id. Nothing is bound when no
     * notification model results.
     */
    fun setViewData(notificationId: String) {
        val realmNotification = RealmQueries.createForCurrentRealm().findObjectByKey(RNotification::class.java, notificationId)
        val notification = realmNotification?.toNotificationModel()
        if (notification != null) {
            setViewData(notification)
        }
    }

    fun setViewData(notification: NotificationModel) {
        this.notificationId = notification.notificationId
        // The date must be non-null here; the !! throws NullPointerException otherwise.
        timeDateText?.text = CommonHelpers.formatRelativeTimeShort(notification.date!!)

        notification.viewed?.let {
            applyViewedState(it)
        }

        val realmPersona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, notification.personaId)

        // When the persona is not stored, the icon and the description keep their previous
        // content.
        realmPersona?.apply {
            ContentImageLoader.forView(leftIcon).loadPersonaIcon(getPersonaId())

            // The name is resolved for the current user's gender.
            val fullPersonaName = getName(UserDataManager.getInstance().gender)

            descriptionText?.apply {
                text = buildCreationText(fullPersonaName)
            }
        }
    }

    companion object {
        private const val TAG = "NotificationPersonaUnlockCell"
    }

    /**
     * This block must stay after the field declarations. Kotlin runs initializers in textual
     * order, so moving it above them would let the null initializers overwrite the views cached by
     * initViews.
     */
    init {
        initViews(context)
    }
}
