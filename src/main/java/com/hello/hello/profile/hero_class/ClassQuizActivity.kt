/*
 * Hosts the hero class quiz. On first creation it places the start fragment in the content frame,
 * and later screens replace it there. Back presses go to the current fragment first and fall
 * through to the default handling only when the fragment declines them.
 */
package com.hello.hello.profile.hero_class

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

class ClassQuizActivity : BaseActivity() {

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentFrameLayout)
        val fragmentCount = supportFragmentManager.backStackEntryCount
        // The fragment receives the back stack size. If it returns true, the press is fully
        // consumed and the default handling is skipped.
        if (currentFragment is BaseFragment && currentFragment.popBackStackIfPositive(fragmentCount)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setShowBackArrow(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.class_quiz_activity)
        // The start fragment is added only on first creation, because after recreation the
        // fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            try {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.contentFrameLayout, ClassQuizStartFragment.create())
                        .commit()
            } catch (ex: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }

        }
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ClassQuizActivity::class.java)
                    .also {ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(it)}
        }
    }

}
