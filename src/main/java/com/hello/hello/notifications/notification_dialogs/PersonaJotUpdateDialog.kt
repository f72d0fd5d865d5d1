/*
 * Shows a notice that a jot's personas were changed: the author's image, up to three personas in
 * the decrease cells from the old CSV, and up to three in the increase cells from the new CSV.
 * When the notification carries a known onboarding step, that step supplies the title, image and
 * one or two description lines, and a moderation event is logged. The close, why and visit buttons
 * only forward to PersonaJotUpdateListener. The visit button reads the notification's contentId
 * when it is clicked, so it reports whatever setViewData stored last.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hello.application.R
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.OnboardingStep
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.AppEvents

class PersonaJotUpdateDialog : HFrameLayout {

    /**
     * Read at click time by the visit button; null makes it report a null contentId.
     */
    var notification: RNotification? = null
    var listener: PersonaJotUpdateListener? = null
    /**
     * Parsed from the notification's CSV fields in setViewData; they stay null until that call.
     */
    var oldPersonaList: ArrayList<Int> ?= null
    var newPersonaList: ArrayList<Int> ?= null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.persona_jot_update_dialog_view, this)
        val closeButton = findViewById<HImageView>(R.id.closeButton)

        ViewClickUtils.setOnClickAction(closeButton) { listener?.onClose(this) }

        val visitJotButton = findViewById<HRoundedFrameLayout>(R.id.visitJotButton)

        ViewClickUtils.setOnClickAction(visitJotButton) { listener?.onVisitJot(this, notification?.contentId) }

        val whyButton = findViewById<HRoundedFrameLayout>(R.id.whyButton)

        ViewClickUtils.setOnClickAction(whyButton) { listener?.onWhyClicked(this) }
    }

    fun setViewData(notification: RNotification?) {
        this.notification = notification
        // A null notification is stored, so visit then passes null, but every view keeps its
        // previous content.
        notification ?: return
        val notificationOnBoardingType:OnboardingStep? = notification.notificationOnBoardingType
        val authorImageView = findViewById<HImageView>(R.id.authorImageView)
        GlideImageLoader.forView(authorImageView).loadLargeImage(notification.actorProfileImage)
        // Text jots show the quote icon over the author image and paint the image background with
        // the notification's color. Other types hide the icon with INVISIBLE, so its space is
        // kept.
        if(notification.jotType== ActivityItemType.USER_TEXT)
        {
            findViewById<AppCompatImageView>(R.id.authorQuoteIcon).visibility=VISIBLE
            authorImageView.setBackgroundColor(notification.bgColor)
        }
        else
        {
            findViewById<AppCompatImageView>(R.id.authorQuoteIcon).visibility=INVISIBLE

        }
        oldPersonaList = CommonHelpers.parseIntegerList(notification.getOldPersonaCSV())
        newPersonaList = CommonHelpers.parseIntegerList(notification.getNewPersonaCSV())

        // Fills the three decrease cells by position; entries after the third are ignored.
        oldPersonaList?.let {
            var count = 0
            for(i in it) {
                count += 1
                if(count == 1){
                    findViewById<PersonaUpdateCell>(R.id.first_persona_score_decrease).setData(i)
                }else if (count==2) {
                    findViewById<PersonaUpdateCell>(R.id.second_persona_score_decrease).setData(i)
                }else if (count == 3){
                    findViewById<PersonaUpdateCell>(R.id.third_persona_score_decrease).setData(i)
                }
            }

            // Visibility is set only for sizes 1 to 3. For example, [4, 7] shows the first two
            // cells and hides the third. An empty list or one longer than three leaves visibility
            // as it was.
            if (it.size == 1){
                findViewById<PersonaUpdateCell>(R.id.first_persona_score_decrease).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.second_persona_score_decrease).visibility = GONE
                findViewById<PersonaUpdateCell>(R.id.third_persona_score_decrease).visibility = GONE
            }

            if (it.size == 2){
                findViewById<PersonaUpdateCell>(R.id.first_persona_score_decrease).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.second_persona_score_decrease).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.third_persona_score_decrease).visibility = GONE
            }

            if (it.size == 3){
                findViewById<PersonaUpdateCell>(R.id.first_persona_score_decrease).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.second_persona_score_decrease).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.third_persona_score_decrease).visibility = VISIBLE
            }

        }
        // Same positional fill and visibility rules as the old list, applied to the increase
        // cells.
        newPersonaList?.let {
            var count = 0
            for(i in it) {
                count += 1
                if(count == 1){
                    findViewById<PersonaUpdateCell>(R.id.first_persona_score_increase).setData(i)
                }else if (count==2) {
                    findViewById<PersonaUpdateCell>(R.id.second_persona_score_increase).setData(i)
                }else if (count == 3){
                    findViewById<PersonaUpdateCell>(R.id.third_persona_score_increase).setData(i)
                }
            }

            if (it.size == 1){
                findViewById<PersonaUpdateCell>(R.id.first_persona_score_increase).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.second_persona_score_increase).visibility = GONE
                findViewById<PersonaUpdateCell>(R.id.third_persona_score_increase).visibility = GONE
            }
            if (it.size == 2){
                findViewById<PersonaUpdateCell>(R.id.first_persona_score_increase).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.second_persona_score_increase).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.third_persona_score_increase).visibility = GONE
            }
            if (it.size == 3){
                findViewById<PersonaUpdateCell>(R.id.first_persona_score_increase).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.second_persona_score_increase).visibility = VISIBLE
                findViewById<PersonaUpdateCell>(R.id.third_persona_score_increase).visibility = VISIBLE
            }

        }
        // A missing or UNKNOWN step leaves the title, image and descriptions untouched and logs
        // nothing.
        if (notificationOnBoardingType != null && notificationOnBoardingType != OnboardingStep.UNKNOWN) {
            findViewById<HTextView>(R.id.milestonePopUpDesc2).text = resources.getString(notificationOnBoardingType.titleStringRes)
            findViewById<HImageView>(R.id.imageView).setImageResource(notificationOnBoardingType.drawableRes)
            // A zero description2StringRes is treated as having no second line, so that view is
            // hidden.
            if(notificationOnBoardingType.description2StringRes!=0) {
                findViewById<HTextView>(R.id.dialog_desc).text = (notificationOnBoardingType.getDescription1(context))
                findViewById<HTextView>(R.id.milestonePopUpDesc).text = (notificationOnBoardingType.getDescription2(context))
                findViewById<HTextView>(R.id.milestonePopUpDesc).visibility=VISIBLE
            }
            else
            {
                findViewById<HTextView>(R.id.dialog_desc).text = (notificationOnBoardingType.getDescription1(context))
                // Clearing the text as well as hiding it keeps an earlier call's second line from
                // lingering.
                findViewById<HTextView>(R.id.milestonePopUpDesc).text = ("")
                findViewById<HTextView>(R.id.milestonePopUpDesc).visibility=GONE

            }

            val oldPersonaCSV = notification.oldPersonaCSV
            val newPersonaCSV = notification.newPersonaCSV
            // Null CSV fields are logged as empty strings. The event is logged on every
            // setViewData call that reaches this branch, so binding the same notification twice
            // logs twice.
            AppEvents.ModerationEvents.logPersonasJotModerated(oldPersonaCSV ?: "", newPersonaCSV ?: "")
        }
    }

    /**
     * Implemented by the host to act on this dialog's buttons; the dialog does nothing else on a
     * click.
     */
    interface PersonaJotUpdateListener {
        fun onClose(dialog: PersonaJotUpdateDialog)
        fun onWhyClicked(dialog: PersonaJotUpdateDialog)
        fun onVisitJot(dialog: PersonaJotUpdateDialog, contentId: String?)
    }
}
