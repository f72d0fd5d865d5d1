package com.hello.hello.helpers.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.hello.hello.enums.IntentKey
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.service.UserDataManager

/**
 * A [Fragment] base that works with its [BaseActivity] host for the keyboard, the status bar color and
 * starting activities.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Null when the fragment is detached or its host is not a BaseActivity; every call routed
     * through it then does nothing.
     */
    val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    /**
     * The host activity while the fragment is attached; like requireActivity, it throws when the
     * fragment is detached or hosted by another kind of activity.
     */
    val hostActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    val lifecycleTracker = Promise.PromiseScope()

    val actionBarCompat: ActionBar?
        get() = baseActivity?.supportActionBar

    val requestManager: ResourceHelper
        get() = ResourceHelper.with(activity)

    /**
     * True from onSaveInstanceState until the next onStart, the span in which fragment
     * transactions would lose state.
     */
    protected var stateSaved = false
        private set

    /**
     * Starts the activity with the [Fragment]'s own implementation, without going through the host activity.
     */
    protected fun startActivityForResultCompat(intent: Intent, requestCode: Int) {
        // Calls the Fragment implementation directly, skipping the override at the bottom of this
        // class that routes through the host.
        super.startActivityForResult(intent, requestCode)
    }

    fun finishHost() = baseActivity?.hideKeyboard()

    /**
     * Pops a single entry whatever the count; zero or negative pops nothing and returns false.
     */
    open fun popBackStackIfPositive(count: Int): Boolean {
        val canPop = count > 0
        if (canPop) {
            parentFragmentManager.popBackStack()
        }
        return canPop
    }

    /**
     * Color that restoreStatusBar puts back; 0 means nothing is pending, so a stored color of 0
     * would never be restored.
     */
    private var statusBarColor: Int = 0

    protected fun restoreStatusBar() {
        if (statusBarColor != 0) {
            activity?.window?.statusBarColor = statusBarColor
            statusBarColor = 0
        }
    }

    protected fun applyStatusBarColor() {
        // Only the first call records the restore color, so repeated calls keep the one from
        // before any accent was shown.
        if (statusBarColor == 0) {
            statusBarColor = ThemeColor.BACKGROUND.getColor(context)
        }

        activity?.window?.statusBarColor = ThemeColor.ACCENT.getColor(context)
    }

    fun showKeyboard(itemWithFocus: View? = null) = baseActivity?.showKeyboard(itemWithFocus)

    /**
     * Can be used to override what will happen when the listener registered in [onResume] is invoked.
     */
    open fun onLifecycleReady() {
        // Override in subclass if needed.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleTracker.forgetAll()

        super.onDestroyView()
    }

    override fun onPause() {
        // Put the status bar back before the next screen takes over, so the accent does not leak
        // onto it.
        restoreStatusBar()
        lifecycleTracker.pause()
        // Paired with addListener in onResume, so onLifecycleReady only fires while the fragment
        // is resumed.
        UserDataManager.getInstance().removeListener(lifecycleAction)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        lifecycleTracker.resume()
        UserDataManager.getInstance().addListener(lifecycleAction)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
    }

    /**
     * One stored instance, so removeListener gets the same reference that addListener was given.
     */
    private val lifecycleAction = UserDataManager.ModalQueueListener { onLifecycleReady() }

    override fun startActivity(intent: Intent) {
        // -1 marks a start that expects no result.
        baseActivity?.startActivityWithType(intent, -1, IntentKey.INTENT)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        baseActivity?.startActivityWithType(intent, requestCode, IntentKey.INTENT_REQUEST)
    }
}
