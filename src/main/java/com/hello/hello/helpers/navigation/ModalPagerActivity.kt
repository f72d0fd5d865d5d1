package com.hello.hello.helpers.navigation

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import app.ids.ViewIds
import com.hello.application.R

/**
 * Abstract base activity to be used for any activity that will hold a modal fragment.
 */
abstract class ModalPagerActivity : BaseActivity() {
    companion object {
        private val TAG = ModalPagerActivity::class.java.simpleName
    }

    private var pager: ViewPager2? = null
    protected val viewPager: ViewPager2?
        get() = pager


    /**
     * Called when the system back button is pressed. If not overriden, the default action finishes
     * the activity
     */
    override fun onBackPressed() {
        // Finishes the whole activity instead of moving back through pager pages.
        finish()
    }

    /**
     * Called when the activity is created. This method inflates the layout and finds the [ViewPager2] where this
     * activity's fragments live.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base creation already sees false.
        setShowBackArrow(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_base_modal_pager_activity)
        // Stays null until this runs, so viewPager returns null before onCreate.
        pager = findViewById(ViewIds.modalPager)
    }
}
