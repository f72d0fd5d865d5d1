/*
 * Shared base for the app's dialog fragments. Subclasses get a lifecycleTracker scope kept in step
 * with the fragment's pause, resume and view teardown. They also get a themed background behind
 * AlertDialog buttons, instant transitions and a dismiss hook. Overrides of these lifecycle
 * methods have to call super, or the tracker falls out of step.
 */
package com.hello.hello.helpers.dialogs2

import android.content.DialogInterface
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.api.Promise

/**
 * Base for dialogs. It ties lifecycleTracker to the fragment's pause, resume and view teardown,
 * and turns off transition animations.
 */
open class BaseDialogFragment : DialogFragment() {

    private var dismissListener: OnDismissListener? = null

    protected val lifecycleTracker =
        Promise.PromiseScope()

    interface OnDismissListener {
        fun onDismissed()
    }

    /**
     * Paints the bar behind the positive button with the view background color.
     */
    override fun onStart() {
        super.onStart()

        if(dialog is AlertDialog) {
            val dialog = dialog as AlertDialog?
            dialog?.run {
                val button = getButton(DialogInterface.BUTTON_POSITIVE)
                (button?.parent as View).setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(this@BaseDialogFragment.context))
            }
        }
    }

    override fun dismiss() {
        // The listener is told before the framework's dismissal runs.
        dismissListener?.onDismissed()
        super.dismiss()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // A plain Animation with duration 0 replaces whatever nextAnim names, so enter and exit
        // transitions finish at once.
        val animation = ZeroDurationAnimation()
        animation.duration = 0
        return animation
    }

    override fun onDestroyView() {
        lifecycleTracker.forgetAll()
        super.onDestroyView()
    }

    override fun onPause() {
        // The tracker pauses before the superclass pauses and resumes after it resumes. This keeps
        // the tracker's resumed span inside the fragment's resumed span.
        lifecycleTracker.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleTracker.resume()
    }

    class ZeroDurationAnimation: Animation()

    companion object {
        private val TAG = BaseDialogFragment::class.java.simpleName
    }
}
