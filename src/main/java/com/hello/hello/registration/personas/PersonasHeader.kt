/*
 * Builds the header above the persona selection: it inflates its layout, colors the background,
 * chooses between two sets of title and subtitle text, and forwards taps on the triple-dot icon.
 * The text choice comes from a flag stored on UserDataManager; when no flag is stored yet, the
 * remote config value is used, saved and reported as an A/B test event, so later headers reuse the
 * saved choice. Taps reach whatever TripleDotClickListener is in tripleDotClickEvent at the moment
 * of the tap.
 */
package com.hello.hello.registration.personas

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.service.AppEvents.AbTestEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager

class PersonasHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //--------------------------------------------------------------------------------------------------------------
    //                                      Constants
    //--------------------------------------------------------------------------------------------------------------
    companion object {
        private val TAG = PersonasHeader::class.java.simpleName
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Interfaces
    //--------------------------------------------------------------------------------------------------------------
    interface TripleDotClickListener {
        /**
         * Called when the triple-dot icon is tapped.
         */
        fun onTripleDotClick()
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Fields
    //--------------------------------------------------------------------------------------------------------------
    var tripleDotClickEvent: TripleDotClickListener? = null

    //--------------------------------------------------------------------------------------------------------------
    //                                      Initialization
    //--------------------------------------------------------------------------------------------------------------
    init {
        // Inflating first makes the layout's children available to the lookups below.
        LayoutInflater.from(context).inflate(R.layout.registration_personas_selection_header, this)

        // Interactions
        findViewById<HImageView>(ViewIds.triple_dot).post { setupTripleDotClick(this) }

        // Colors
        findViewById<HConstraintLayout>(ViewIds.personasHeaderBackground)
            .setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        // Text
        var useNewRegText: Boolean?

        useNewRegText = UserDataManager.getInstance().shouldUseNewRegistrationText()
        // Logs the stored flag; null here means no choice has been saved yet.
        Log.e(TAG, "useNewRegText UserData value: $useNewRegText")
        // Pull value from Remote Config if it hasn't been set.
        if (useNewRegText == null) {
            // The remote config isEnabled value becomes the choice and is saved, so later reads
            // skip this block and the A/B event is logged only when no choice was stored.
            useNewRegText = RemoteConfigManager.getOrCreateInstance().isEnabled
            UserDataManager.getInstance().setUseNewRegistrationText(useNewRegText)
            AbTestEvents.logAbTestUseNewRegistrationText(useNewRegText)
            Log.e(TAG, "FBRC value: $useNewRegText")
        }

        // True shows the new header text with a SMALL subtitle; false shows the older text with an
        // X_SMALL subtitle.
        if (useNewRegText) {
            findViewById<HTextView>(ViewIds.personasHeaderTitle).text = resources.getText(R.string.registration_personas_header_new)
            findViewById<HTextView>(ViewIds.personasHeaderSubtitle).setFontSize(FontSize.SMALL)
            findViewById<HTextView>(ViewIds.personasHeaderSubtitle).text = resources.getText(R.string.registration_persona_selection_subheader_text)

        } else {
            findViewById<HTextView>(ViewIds.personasHeaderTitle).text = resources.getText(R.string.registration_personas_header)
            findViewById<HTextView>(ViewIds.personasHeaderSubtitle).setFontSize(FontSize.X_SMALL)
            findViewById<HTextView>(ViewIds.personasHeaderSubtitle).text = resources.getText(R.string.registraion_choose_five_personas)
        }

    }

    /**
     * Reached through post on the icon, where the lambda's this is the header itself because a
     * Runnable lambda has no receiver; tripleDotClickEvent is read at tap time, so a listener set
     * after construction still gets the tap.
     */
    private fun setupTripleDotClick(header: PersonasHeader) {
        val view = header.findViewById<HImageView>(ViewIds.triple_dot)

        view.setOnClickAction { header.tripleDotClickEvent?.onTripleDotClick() }


    }
}
