/*
 * Inflates the registration profile back panel and themes its continue button, sign-in text and
 * continue bar image with the primary theme color. Taps on the two controls are forwarded to the
 * Listener passed to the constructor. The listener is required, so a host must supply it when
 * creating the view.
 */
package com.hello.hello.registration.screens

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import app.ids.ViewIds
import android.view.View

class ProfileBackView constructor(context: Context, private val listener: Listener) :
    FrameLayout(context) {

    // Listeners
    private val signInClickListener: View.OnClickListener = View.OnClickListener { v -> onSignInClicked(v) }

    /**
     * Both click listeners are registered as throttled listeners below, and both ignore the
     * clicked view, passing only the event on to the listener.
     */
    private val continueClickListener:View.OnClickListener = View.OnClickListener { currentView: View? -> onContinueClicked(currentView) }

    init {
        LayoutInflater.from(context).inflate(R.layout.registration_profile_back_view, this)

        // Setup click listeners
        ViewClickUtils.setOnThrottledClickListener(
            findViewById<HRoundedButton>(ViewIds.regPersonasContinue),
            continueClickListener
        )
        ViewClickUtils.setOnThrottledClickListener(
            findViewById<HTextView>(ViewIds.regPersonasSignIn),
            signInClickListener
        )

        // Build the continue bar image
        findViewById<HImageView>(ViewIds.regProfileContinueBar).setImageDrawable(
            CommonHelpers.createTwoLayerIcon(
                R.drawable.reg_profile_continue_bar_background,
                ThemeColor.PRIMARY.getColor(context),
                R.drawable.reg_profile_continue_bar_foreground,
                resources.getColor(R.color.transparent)
            )
        )

        // Theme the view
        findViewById<HRoundedButton>(ViewIds.regPersonasContinue).setBackgroundColor(
            ThemeColor.PRIMARY.getColor(
                context
            )
        )
        // Gives the sign-in text the same primary color as the continue button and the continue
        // bar.
        findViewById<HTextView>(ViewIds.regPersonasSignIn).setTextColor(
            ThemeColor.PRIMARY.getColor(
                context
            )
        )
    }

    private fun onContinueClicked(view: View?) {
        listener.onContinue()
    }

    private fun onSignInClicked(view: View?) {
        listener.onSignIn()
    }

    companion object {
        private val TAG = ProfileBackView::class.java.simpleName
    }

    // Interface
    interface Listener {
        /**
         * Called when the sign-in text is tapped; onContinue is called when the continue button is
         * tapped.
         */
        fun onSignIn()
        fun onContinue()
    }
}
