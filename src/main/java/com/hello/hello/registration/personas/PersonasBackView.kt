/*
 * Shows the view behind the persona selection, with continue and sign-in buttons, and passes each
 * tap to the BackViewListener supplied at construction. Both buttons use
 * setOnThrottledClickListener with a stored View.OnClickListener that only calls the matching
 * listener method.
 */
package com.hello.hello.registration.personas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.helpers.ui.setOnThrottledClickListener

/**
 * Takes only a Context and a listener, so it is created in code; XML inflation needs a constructor
 * that takes an AttributeSet.
 */
class PersonasBackView(
    context: Context,
    private val listener: BackViewListener
) : FrameLayout(context) {

    //--------------------------------------------------------------------------------------------------------------
    //                                      Constants
    //--------------------------------------------------------------------------------------------------------------
    companion object {
        private val TAG = PersonasBackView::class.java.simpleName
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Interfaces
    //--------------------------------------------------------------------------------------------------------------

    interface BackViewListener {
        /**
         * Called on a tap of the sign-in button.
         */
        fun onSignInClicked()
        /**
         * Called on a tap of the continue button.
         */
        fun onContinueClicked()
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Click Listeners
    //--------------------------------------------------------------------------------------------------------------
    private val signInClickListener: View.OnClickListener = View.OnClickListener {
        listener.onSignInClicked()
    }

    /**
     * These properties are declared above init, and Kotlin runs initializers in declaration order,
     * so both click listeners exist by the time init attaches them.
     */
    private val continueClickListener: View.OnClickListener = View.OnClickListener {
        listener.onContinueClicked()
    }

    //--------------------------------------------------------------------------------------------------------------
    //                                      Initialization
    //--------------------------------------------------------------------------------------------------------------
    init {
        // Inflating into this view must come before the findViewById lookups for the two buttons.
        LayoutInflater.from(context).inflate(R.layout.new_registration_personas_back_view, this)

        findViewById<View>(R.id.regPersonasContinue).setOnThrottledClickListener(continueClickListener)

        findViewById<View>(R.id.regPersonasSignIn).setOnThrottledClickListener(signInClickListener)
    }
}
