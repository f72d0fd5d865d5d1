/*
 * Rounded, themed panel that inflates a dialog layout into itself and reports dismissal through a
 * Listener. The close icon and the accept button both call onDismissRequested with this view. When
 * no listener is set a click does nothing, so the owner must assign listener and remove the view
 * itself. Corner radius, background, title colour and button colour are all set once in init from
 * resources and theme colours.
 */
package com.hello.hello.registration.personas

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification

class WhyFivePersonasView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    var notification: RNotification? = null
    var listener: WhyFivePersonasView.Listener? = null
        set(value) {
            field = value
        }

    init {
        val resourceHelper: ResourceHelper = ResourceHelper.with(context)

        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_large))
        setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        val inflater = LayoutInflater.from(context)
        // Inflated with this as the parent, so the layout's views become children and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.why_five_personas_dialog, this)

        val exitButton = findViewById<HImageView>(R.id.closeButton)
        ViewClickUtils.setOnClickAction(exitButton) {
            listener?.onDismissRequested(this@WhyFivePersonasView)
        }

        val okButton = findViewById<HRoundedButton>(R.id.acceptButton)
        ViewClickUtils.setOnClickAction(okButton) {
            listener?.onDismissRequested(this@WhyFivePersonasView)
        }

        val title = findViewById<HTextView>(R.id.view_why_five_personas_dialog_dialog_title)
        val primaryText = ThemeColor.PRIMARY
        title.setTextColor(primaryText.getColor(context))
        okButton.setBackgroundColor(primaryText.getColor(context))
    }

    /**
     * The parameter is nullable in the signature, but this class always passes itself.
     */
    interface Listener {
        fun onDismissRequested(v: WhyFivePersonasView?)
    }
}
