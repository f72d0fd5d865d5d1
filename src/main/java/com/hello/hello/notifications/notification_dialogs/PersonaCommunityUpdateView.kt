/*
 * Fills a modal describing a change to a community's personas, showing the old and new persona
 * sets and an onboarding explanation. The init block inflates the layout and wires the close,
 * visit and why buttons to the listener. Because the listener is read at click time, it can be set
 * after construction. setViewData stores the notification and parses the two persona CSV strings.
 * It hands up to three ids to each row of PersonaUpdateCell views and shows as many cells as there
 * are ids. It then fills the onboarding texts and logs a moderation event; both steps are skipped
 * when the onboarding step is absent or UNKNOWN.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ids.ViewIds
import com.hello.application.R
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

/**
 * View that shows up as a modal when the personas of a community are updated.
 */
class PersonaCommunityUpdateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HFrameLayout(context, attrs, defStyle) {


    /**
     * Held so the visit button can pass the contentId of the notification shown at click time;
     * when this is null, a null id is passed.
     */
    var notification: RNotification? = null
    /**
     * Optional; any click made while it is null does nothing.
     */
    var listener: CommunityUpdateListener? = null
    /**
     * Persona ids parsed from the notification's CSV fields by setViewData and replaced on each
     * call.
     */
    var oldPersonaList : ArrayList<Int>? = null
    var newPersonaList : ArrayList<Int>? = null


    /**
     * Implemented by the host to react to the three buttons. Each callback receives this view so
     * the host can identify or dismiss it.
     */
    interface CommunityUpdateListener {
        /**
         * Notifies the listener that the why button was clicked.
         *
         * @param view the modal view that was clicked.
         */
        fun onWhyClicked(view: PersonaCommunityUpdateView)

        /**
         * Notifies the listener that the visit community button was clicked.
         *
         * @param view the modal view that was clicked.
         */
        fun onVisitClicked(view: PersonaCommunityUpdateView, contentId: String?)

        /**
         * Notifies the listener that the close button was clicked.
         *
         * @param view the modal view that was clicked.
         */
        fun onCloseClicked(view: PersonaCommunityUpdateView)
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.persona_community_update_dialog_view, this)


        val closeButton = findViewById<HImageView>(ViewIds.closeButton)
        // The click lambdas read listener and notification when clicked, not when registered.
        ViewClickUtils.setOnClickAction(closeButton) {
            listener?.onCloseClicked(this)
        }

        val visitCommunityContainer = findViewById<HRoundedFrameLayout>(ViewIds.visitCommunityButton)
        ViewClickUtils.setOnClickAction(visitCommunityContainer) {
            listener?.onVisitClicked(this, notification?.contentId)

        }

        val whyContainer = findViewById<HRoundedFrameLayout>(ViewIds.whyButton)
        ViewClickUtils.setOnClickAction(whyContainer) {
            listener?.onWhyClicked(this)

        }

    }

    /**
     * A null notification is stored and the method returns at once. A later visit click then
     * passes a null contentId, and the views keep whatever an earlier call wrote.
     */
    fun setViewData(notification: RNotification?) {
        this.notification = notification
        if (notification == null){
            return
        }

        val onBoardingStep = notification.notificationOnBoardingType

        GlideImageLoader.forView(findViewById<HImageView>(ViewIds.communityBackgroundImage)).loadCommunityCover(notification.backgroundImageId)


        oldPersonaList = CommonHelpers.parseIntegerList( notification.oldPersonaCSV)
        newPersonaList =  CommonHelpers.parseIntegerList( notification.newPersonaCSV)


        if (oldPersonaList != null) {
            // Only the first three ids have a cell; any further ids are ignored.
            for((i, personaId) in oldPersonaList!!.withIndex()) {


                when(i + 1) {
                    1 -> findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell1).setData(personaId)
                    2 -> findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell2).setData(personaId)
                    3 -> findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell3).setData(personaId)
                }

            }
            // Visibility is set only for sizes 1 to 3. An empty list, or one longer than three,
            // leaves the cells as the layout or an earlier call left them.
            if (oldPersonaList!!.size == 1) {
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell1).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell2).setVisibility(View.GONE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell3).setVisibility(View.GONE)
               }
            if ( oldPersonaList!!.size == 2 ) {
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell1).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell2).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell3).setVisibility(View.GONE)


            }
            if (  oldPersonaList!!.size == 3) {
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell1).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell2).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateCell3).setVisibility(View.VISIBLE)



            }
        }

        if (newPersonaList != null) {
            // Fills the three new cells the same way the old row is filled.
            for((i, personaId) in newPersonaList!!.withIndex()) {
                when(i + 1) {
                    1 -> findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell1).setData(personaId)
                    2 -> findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell2).setData(personaId)
                    3 -> findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell3).setData(personaId)
                }

            }
            if (newPersonaList!!.size == 1) {
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell1).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell2).setVisibility(View.GONE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell3).setVisibility(View.GONE)
            }
            if (newPersonaList!!.size == 2 ) {
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell1).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell2).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell3).setVisibility(View.GONE)


            }
            if (newPersonaList!!.size  == 3) {
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell1).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell2).setVisibility(View.VISIBLE)
                findViewById<PersonaUpdateCell>(ViewIds.personaUpdateNewCell3).setVisibility(View.VISIBLE)


            }

        }


        findViewById<HTextView>(ViewIds.communityName).text = notification.communityName
        // Without a known onboarding step, the title, image and descriptions are left unset and
        // the moderation event below is not logged.
        if (onBoardingStep == null || onBoardingStep === OnboardingStep.UNKNOWN )
            return
        findViewById<HTextView>(ViewIds.onBoardingTitle).text= resources.getString(onBoardingStep.titleStringRes)
        findViewById<HImageView>(ViewIds.onBoardingImage).setImageResource(onBoardingStep.drawableRes)

        // A zero description2StringRes means the step has a single description, so the second text
        // is cleared and removed from the layout.
        if (onBoardingStep.description2StringRes != 0) {
            findViewById<HTextView>(ViewIds.onBoardingDescription1).text = onBoardingStep.getDescription1(context)
            findViewById<HTextView>(ViewIds.onBoardingDescription2).text = onBoardingStep.getDescription2(context)
            findViewById<HTextView>(ViewIds.onBoardingDescription2).setVisibility(View.VISIBLE)

        } else {
            findViewById<HTextView>(ViewIds.onBoardingDescription1).text = onBoardingStep.getDescription1(context)
            findViewById<HTextView>(ViewIds.onBoardingDescription2).text = ""
            findViewById<HTextView>(ViewIds.onBoardingDescription2).setVisibility(View.GONE)
        }
        // Null CSV fields are logged as empty strings.
        AppEvents.ModerationEvents.logPersonasCommunityModerated(notification.oldPersonaCSV ?: "", notification.newPersonaCSV ?: "")

    }

}
