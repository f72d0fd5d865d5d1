/*
 * Inflates the incorrect-reset-code layout into itself and forwards taps on its enter-code-again
 * button to listener, a callback the host assigns after construction.
 */
package com.hello.hello.settings.subpages.editprofile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.setOnClickAction

class IncorrectResetCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attrs, defStyle) {

    /**
     * Defaults to a no-op, so a tap before the host assigns it does nothing.
     */
    var listener: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.incorrect_reset_code_dialog_view, this)
        val layout: HRoundedFrameLayout = findViewById(R.id.buttonEnterCodeAgain)
        layout.setOnClickAction {
            listener()
        }
    }
}
