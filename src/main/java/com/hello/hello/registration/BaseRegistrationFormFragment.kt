/*
 * Styles the shared action bar of the registration form screens. It keeps the soft keyboard from
 * resizing the window, tints the bar with the primary theme colour, sets the title and wires a
 * throttled back arrow. Subclasses reach the host activity through registrationActivity.
 */
package com.hello.hello.registration

import android.view.View
import android.view.WindowManager
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.dialogs2.ActionBarFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

abstract class BaseRegistrationFormFragment : ActionBarFragment() {

    override fun setupActionBar(
        rootView: View,
        titleResId: Int,
        backClickListener: View.OnClickListener
    ) {
        // Resizing is turned off for the whole host window, not just for this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val color = ThemeColor.PRIMARY.getColor(context)
        rootView.findViewById<HRelativeLayout>(R.id.wholeFormActionBar)
            .setBackgroundColor(color)
        (rootView.findViewById(R.id.formTitleTextView) as HTextView).setText(titleResId)
        // Throttled so rapid taps do not navigate back more than once. finishHost runs before
        // the caller's listener.
        ViewClickUtils.setOnThrottledClickListener(
            rootView.findViewById<View>(R.id.actionBarBackArrow) as HImageView,
            { view ->
                finishHost()
                backClickListener.onClick(view)
            })
    }

    /**
     * Null while the fragment is detached. If the fragment is hosted by any other activity type,
     * the cast throws.
     */
    protected val registrationActivity: RegistrationActivity?
        get() = activity as RegistrationActivity?

    companion object {
        private val TAG = BaseRegistrationFormFragment::class.java.simpleName
    }
}
