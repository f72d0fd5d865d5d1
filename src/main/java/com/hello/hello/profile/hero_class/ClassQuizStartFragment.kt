/*
 * Shows the quiz intro screen. It logs that it was displayed, spins six decorative icons and
 * closes the activity from its close button. When the take-quiz button is tapped, it logs the
 * start and swaps in the question fragment on the activity's back stack.
 */
package com.hello.hello.profile.hero_class

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.ids.ViewIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.service.AppEvents

class ClassQuizStartFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_class_quiz_start_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppEvents.ProfileEvents.logHeroClassSurveyDisplayed()
        // Both buttons are looked up as nullable, so a layout lacking one simply leaves it without
        // a click action.
        view.findViewById<HImageView?>(R.id.closeButton)?.let { button ->
            ViewClickUtils.setOnClickAction(button) { activity?.finish() }
        }

        view.findViewById<HRoundedFrameLayout?>(R.id.takeQuizButton)?.let { button ->
            ViewClickUtils.setOnClickAction(button) {
                // Dims the button to half opacity as feedback before navigating.
                button.alpha = 0.5f
                navigateToQuestions()
            }
        }
        startIconSpin()
    }

    private fun startIconSpin() {
        // One animation instance turns each icon a full 360 degrees about its own centre every 5
        // s, at constant speed and without end. Sharing the instance keeps the six icons in step.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 5000
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()

        requireView().findViewById<HImageView>(ViewIds.spinningIcon1).startAnimation(animation)
        requireView().findViewById<HImageView>(ViewIds.spinningIcon2).startAnimation(animation)
        requireView().findViewById<HImageView>(ViewIds.spinningIcon3).startAnimation(animation)
        requireView().findViewById<HImageView>(ViewIds.spinningIcon4).startAnimation(animation)
        requireView().findViewById<HImageView>(ViewIds.spinningIcon5).startAnimation(animation)
        requireView().findViewById<HImageView>(ViewIds.spinningIcon6).startAnimation(animation)
    }

    private fun navigateToQuestions() {
        AppEvents.ProfileEvents.logHeroClassSurveyStarted()
        val questionsFragment = HeroClassQuizFragment.newInstance()
        try {
            // Replaces the content of the activity's content frame and adds the transaction to the
            // back stack under "ClassQuizQuestions", so popping it brings this screen back.
            parentFragmentManager.beginTransaction()
                    .replace(R.id.contentFrameLayout, questionsFragment)
                    .addToBackStack("ClassQuizQuestions")
                    .commit()
        } catch (ex: IllegalArgumentException) {
            // An IllegalArgumentException from the transaction is recorded to Crashlytics instead
            // of crashing, and the user stays on this screen.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    companion object Factory {
        fun create(): ClassQuizStartFragment {
            return ClassQuizStartFragment()
        }
    }
}
