/*
 * Shows a cycling hero icon while the quiz answers are submitted, then offers the result or a
 * retry. startComputing begins a self-repeating animation chain, with spinHeroIcon and
 * continueSpinning calling each other, and calls submitQuiz 600 ms later. The submission callback
 * clears spinning, which ends the chain. It then either reveals the view-class button and stores
 * resultId or, on error, shows the close and recompute buttons after a delay. resultId also
 * decides what a back press does.
 */
package com.hello.hello.profile.hero_class

import android.widget.Toast
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ProfileSync
import io.realm.RealmResults
import java.util.Random

class ClassQuizComputingFragment : BaseFragment() {

    /**
     * Read from the main realm in onCreate. If the set is empty, no icon is shown and the chain
     * never starts.
     */
    private lateinit var heroClasses: RealmResults<RHeroClass>
    private lateinit var gender: Gender
    private val random = Random()
    /**
     * Comes from the "answers" argument that newInstance stores. It stays null when no arguments
     * are set and is passed on as is.
     */
    private var answers: IntArray? = null
    /**
     * Stays -1 until a submission succeeds with a non-null result; while it is -1, back presses
     * open the abandon dialog.
     */
    private var resultId: Int = -1
    private var spinning = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val realm = RealmQueries.withMainRealm()
        heroClasses = realm.findAllOf(RHeroClass::class.java)
        gender = UserDataManager.getInstance().gender

        arguments?.let {
            answers = it.getIntArray("answers")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_class_quiz_hero_computing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewClassButton = requireView().findViewById<View>(ViewIds.viewClassButton)
        ViewClickUtils.setOnClickAction(viewClassButton) {
            // Reports RESULT_OK to whatever started the activity before closing it.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        val closeButton = requireView().findViewById<HImageView>(ViewIds.closeButton)
        ViewClickUtils.setOnClickAction(closeButton) { showAbandonDialog() }
        val recomputeButton = requireView().findViewById<HRoundedButton>(ViewIds.recomputeClassButton)
        // Retrying hides the close and recompute buttons again and resets the status title before
        // the same start path runs.
        ViewClickUtils.setOnClickAction(recomputeButton) {
            requireView().findViewById<HImageView>(ViewIds.closeButton).visibility = View.GONE
            requireView().findViewById<HRoundedButton>(ViewIds.recomputeClassButton).visibility = View.GONE
            requireView().findViewById<HTextView>(ViewIds.statusTitle).text = getText(R.string.class_quiz_complete_computing_title)
            startComputing()
        }
        startComputing()
    }

    private fun spinHeroIcon(scale: Float) {
        // Each step shows a randomly chosen hero class image, then animates the horizontal scale
        // to the given value over 200 ms. The end action schedules the next step.
        if (heroClasses.size > 0) {
            heroClasses[random.nextInt(heroClasses.size)]?.let {
                val imageLoader = ContentImageLoader.forView(requireView().findViewById<ImageView>(ViewIds.heroClassImage))
                imageLoader.loadHeroClass(it, gender, ThemeColor.OUTLINE.getColor(context))
                requireView().findViewById<HImageView>(ViewIds.heroClassImage)
                        .animate()
                        .scaleX(scale)
                        .setDuration(200L)
                        .withEndAction { continueSpinning(scale) }
            }
        }
    }

    // Alternates the icon scale while the quiz result is being computed
    private fun continueSpinning(prevScale: Float) {
        // Stops once spinning is cleared or the view is gone. Otherwise it toggles the scale, so
        // starting from 1.15 the sequence is 1.0, 1.15, 1.0 and so on, one 200 ms step each.
        if (spinning && view != null) {
            val nextScale = if (prevScale == 1f) { 1.15f } else { 1.0f }
            spinHeroIcon(nextScale)
        }
    }

    private fun showAbandonDialog() {
        context?.let {
            // The continue option gets no action; the leave option finishes the whole activity.
            CommonHelpers.showCommonDialogWithRes(it,
                    R.string.dialog_abandon_quiz_title,
                    R.string.dialog_abandon_quiz_text,
                    R.string.common_continue, null,
                    R.string.common_leave, {
                activity?.finish()
            })
        }
    }

    private fun startComputing() {
        spinning = true
        spinHeroIcon(1.15f) // start spinning
        // Submission is delayed 600 ms, so the first few 200 ms animation steps play before the
        // request goes out.
        Handler(Looper.getMainLooper()).postDelayed({submitQuiz()}, 600)
    }

    override fun popBackStackIfPositive(fragmentCount: Int): Boolean {
        // Always returns true, so the activity never falls through to its default back handling
        // while this screen is shown. Before a result the user sees the abandon dialog; after it,
        // only a toast.
        if (resultId == -1) {
            showAbandonDialog()
        } else {
            CommonHelpers.showToastRes(activity, R.string.toast_class_quiz_ready_to_view, Toast.LENGTH_SHORT)
        }
        return true
    }

    private fun submitQuiz() {
        ProfileSync.syncTakeClassQuiz(answers).bindTo(lifecycleTracker).whenDone { result, error ->
            spinning = false
            if (error != null) {
                Log.e(logTag, "Error submitting quiz", error)
                CommonHelpers.showToastRes(activity, R.string.toast_class_quiz_compute_error, Toast.LENGTH_SHORT)
                requireView().findViewById<HTextView>(ViewIds.statusTitle).text = resources.getString(R.string.class_quiz_complete_title)
                // On error, the recompute button appears only after 2 s, and only if the view
                // still exists then.
                Handler(Looper.getMainLooper()).postDelayed({ if (view != null) showRecomputeButton() }, 2000)
            } else {
                requireView().findViewById<HRoundedButton>(ViewIds.viewClassButton).visibility = View.VISIBLE
                requireView().findViewById<HTextView>(ViewIds.statusTitle).text = getText(R.string.class_quiz_congratulations_title)
                // A null result leaves resultId at -1, so back presses still offer the abandon
                // dialog.
                resultId = result?.let { it} ?: -1
                AppEvents.ProfileEvents.logHeroClassSurveyCompleted()
            }
        }
    }

    private fun showRecomputeButton() {
        requireView().findViewById<HImageView>(ViewIds.closeButton).visibility = View.VISIBLE
        requireView().findViewById<HRoundedButton>(ViewIds.recomputeClassButton).visibility = View.VISIBLE
    }

    companion object Factory {
        private val logTag = ClassQuizComputingFragment::class.simpleName

        fun newInstance(answers: IntArray): ClassQuizComputingFragment {
            val arguments = Bundle()
            arguments.putIntArray("answers", answers)
            val fragment = ClassQuizComputingFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
