/*
 * Base for fragments with an action bar back arrow. It gives subclasses a setup call that binds
 * the arrow and a helper that pops the parent fragment manager. setupActionBar looks the arrow up
 * in the given root view, so that view must already contain actionBarBackArrow.
 */
package com.hello.hello.helpers.dialogs2

import android.view.View
import android.view.WindowManager
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.login.LoginActivity

abstract class ActionBarFragment : BaseFragment() {

    private var backArrow: HImageView? = null

    /**
     * The cast assumes the host activity is a LoginActivity. With no activity attached, the getter
     * yields null.
     */
    val loginActivity: LoginActivity?
        get() = if (activity == null) null else activity as LoginActivity

    /**
     * Keeps the window from adjusting for the keyboard and wires the back arrow to [backClickListener].
     */
    protected open fun setupActionBar(
        rootView: View,
        colorId: Int,
        backClickListener: View.OnClickListener
    ) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        backArrow = rootView.findViewById(R.id.actionBarBackArrow)

        backArrow?.apply {
            setOnClickAction {
                // On each back tap, finishHost runs before the caller's listener.
                finishHost()
                backClickListener.onClick(it)
            }
        }
    }

    override fun popBackStackIfPositive(backStackCount: Int): Boolean {
        var popped = false;
        // Pops only one entry, and only when the count is above zero. A count of 0 returns false
        // and leaves the stack alone.
        if (backStackCount > 0) {
            parentFragmentManager.popBackStack()
            popped = true;
        }
        return popped
    }

    companion object {
        private val TAG = ActionBarFragment::class.java.simpleName
    }
}
