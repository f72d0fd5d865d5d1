/*
 * Runs a one-question-at-a-time quiz in which each statement from a string resource is shown
 * beside a hero class image and answered on a five-point scale by one of five buttons, indexed 0
 * to 4. Answers live in an IntArray indexed by question, with -1 meaning unanswered, and
 * currentQuestion points at the question on screen; both survive recreation through the saved
 * instance state. Answering, going forward and going back each change currentQuestion first. Then
 * slideOutOtherButtons animates the old content away, slideInOtherButtons calls
 * showCurrentQuestion to fill in the new one, and SlideInListener re-enables the controls and
 * recolours the buttons. Once the last question is answered, the answers array is handed to
 * ClassQuizComputingFragment, which replaces this fragment.
 */
package com.hello.hello.profile.hero_class

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.AnimationEndListener
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults

class HeroClassQuizFragment : BaseFragment() {
    /**
     * Built once in onCreate by buildQuestions; its size sets the length of a fresh answers array,
     * the progress bar maximum and the count label.
     */
    private lateinit var questions : ArrayList<QuizQuestion>

    /**
     * Index of the question on screen, kept within 0 until questions.size except in
     * onAnswerSelected, where reaching questions.size ends the quiz.
     */
    private var currentQuestion : Int = 0
    /**
     * One entry per question holding the chosen button index 0–4, or -1 while unanswered.
     */
    private lateinit var answers : IntArray
    private lateinit var answerLabels : Array<String>

    /**
     * Set once the last answer is recorded, so later answer taps return at once while the fragment
     * is being replaced.
     */
    private var finished = false

    /**
     * The five answer buttons in index order 0–4, filled in onViewCreated; the slide animations
     * move every entry except the selected one.
     */
    private lateinit var allButtons : ArrayList<View>

    /**
     * Both fades keep fillAfter, so the question text stays hidden between the fade-out and the
     * fade-in.
     */
    private lateinit var fadeInAnimation : Animation
    private lateinit var fadeOutAnimation : Animation

    /**
     * Records the answer and moves on. For example, with 10 questions, tapping agree (1) on index
     * 9 stores answers[9] = 1, and currentQuestion becomes 10, which opens the computing screen.
     * On earlier questions the hero image pulses and the other buttons slide left.
     */
    private fun onAnswerSelected(view : View, index : Int) {
        if (finished) { return }

        questions[currentQuestion].isAnswered = true
        // Post-increment: the answer is stored at the old index, and currentQuestion already
        // points at the next question when the animations start.
        answers[currentQuestion++] = index

        // Highlights the tapped button at once; it stays in place while the others slide.
        updateButtonColors(index)

        if (currentQuestion >= questions.size) {
            finished = true

            try {
                val fragment = ClassQuizComputingFragment.newInstance(answers)

                parentFragmentManager.beginTransaction()
                        .replace(R.id.contentFrameLayout, fragment)
                        .commit()
            } catch (e : IllegalArgumentException) {
                // A failure while creating or committing the next screen is only reported;
                // finished stays true, so answer taps keep being ignored.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return
        } else {
            // Pulse: grows the hero frame to 110% over 500 ms, then resetButtonScale shrinks it
            // back over another 500 ms.
            requireView().findViewById<HImageView>(R.id.pulseImageView).animate().apply {
                scaleX(1.1f)
                scaleY(1.1f)
                duration = 500
                withEndAction { resetButtonScale(this@HeroClassQuizFragment) }
                start()
            }
            // Passing false slides the other buttons out to the left, as for a forward move.
            slideOutOtherButtons(view, false)
        }
    }

    /**
     * Uses frag.view with safe calls, so if the view is gone when the first half ends, the shrink
     * is skipped instead of throwing.
     */
    private fun resetButtonScale(frag : HeroClassQuizFragment) {
        frag.view?.findViewById<HImageView>(R.id.pulseImageView)?.animate()?.apply {
            scaleX(1f)
            scaleY(1f)
            duration = 500
            start()
        }
    }

    /**
     * Only shown while a context is attached; the lambda passed after the leave label finishes the
     * host activity, and the continue choice gets no action.
     */
    private fun showAbandonDialog() {
        context?.let {
            CommonHelpers.showCommonDialogWithRes(it,
                    R.string.dialog_abandon_quiz_title, R.string.dialog_abandon_quiz_text,
                    R.string.common_continue, null, R.string.common_leave,
                    {
                        activity?.finish()
                    })
        }
    }

    /**
     * Takes an answer index 0–4. Every button is first reset to the primary background with title
     * text, then the matching one gets inverted colours. A value of -1, or any other value, leaves
     * all five reset, which is how an unanswered question looks.
     */
    private fun updateButtonColors(questionIndex: Int) {
        val context : Context? = this.context
        requireView().findViewById<HRoundedButton>(R.id.stronglyAgreeButton).apply {
            this.buttonTextColor = ThemeColor.TITLE_TEXT.getColor(context)
            this.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }
        requireView().findViewById<HRoundedButton>(R.id.agreeButton).apply {
            this.buttonTextColor = ThemeColor.TITLE_TEXT.getColor(context)
            this.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }
        requireView().findViewById<HRoundedButton>(R.id.neutralButton).apply {
            this.buttonTextColor = ThemeColor.TITLE_TEXT.getColor(context)
            this.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }
        requireView().findViewById<HRoundedButton>(R.id.disagreeButton).apply {
            this.buttonTextColor = ThemeColor.TITLE_TEXT.getColor(context)
            this.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }
        requireView().findViewById<HRoundedButton>(R.id.stronglyDisagreeButton).apply {
            this.buttonTextColor = ThemeColor.TITLE_TEXT.getColor(context)
            this.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }

        when (questionIndex) {
            0 -> requireView().findViewById<HRoundedButton>(R.id.stronglyAgreeButton).apply {
                this.buttonTextColor = ThemeColor.PRIMARY.getColor(context)
                this.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
            }
            1 -> requireView().findViewById<HRoundedButton>(R.id.agreeButton).apply {
                this.buttonTextColor = ThemeColor.PRIMARY.getColor(context)
                this.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
            }
            2 -> requireView().findViewById<HRoundedButton>(R.id.neutralButton).apply {
                this.buttonTextColor = ThemeColor.PRIMARY.getColor(context)
                this.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
            }
            3 -> requireView().findViewById<HRoundedButton>(R.id.disagreeButton).apply {
                this.buttonTextColor = ThemeColor.PRIMARY.getColor(context)
                this.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
            }
            4 -> requireView().findViewById<HRoundedButton>(R.id.stronglyDisagreeButton).apply {
                this.buttonTextColor = ThemeColor.PRIMARY.getColor(context)
                this.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
            }
        }
    }

    // Called when a round of heroes ends, with the last hero of that round.
    private fun rotateHeroes(rhc : RHeroClass, list : List<RHeroClass>) : List<RHeroClass> {
        // Reshuffles until the new round does not start with the hero that ended the previous
        // round, so that hero is not repeated on two questions in a row; a one-hero list skips the
        // check.
        val shuffled = list.shuffled()
        if (list.size > 1 && shuffled[0].heroClassId == rhc.heroClassId) {
            return rotateHeroes(rhc, list)
        } else {
            return shuffled
        }
    }

    // Pairs each question with a hero, cycling through the heroes.
    private fun buildQuestions(questions : Array<String>, classes : RealmResults<RHeroClass>) {
        // With heroes A, B, C and seven questions, questions 0–2 get A, B, C. At index 2 the list
        // is reshuffled, say to B, C, A, since it may not start with C. Questions 3–5 get B, C, A,
        // another reshuffle follows, and question 6 gets the first hero of that new order.
        this.questions = ArrayList()
        var list = classes.toList()
        questions.forEachIndexed { i, s ->
            if (list.isNotEmpty()) {
                // Reshuffling never changes the list size, so i modulo that size starts each new
                // round at its first entry.
                val index = i % list.size
                this.questions.add(QuizQuestion(s, list[index]))

                if (index == list.size - 1) {
                    list = rotateHeroes(list[index], list)
                }
            } else {
                // With no hero classes stored, each question keeps a null hero and
                // showCurrentQuestion skips loading an image.
                this.questions.add(QuizQuestion(s, null))
            }
        }
    }

    /**
     * Refreshes everything that depends on currentQuestion, so it must run after the index changes
     * and before the slide-in starts.
     */
    private fun showCurrentQuestion() {
        val question : QuizQuestion = this.questions[currentQuestion]
        // An unanswered question leaves the button colours as they were; SlideInListener resets
        // them when the slide-in ends.
        if (question.isAnswered) {
            updateButtonColors(answers[currentQuestion])
        }
        // The bar maximum is questions.size, so the first question shows 0 filled and the last
        // shows size - 1.
        requireView().findViewById<ProgressBar>(R.id.questionProgressBar).progress = currentQuestion
        requireView().findViewById<HTextView>(R.id.questionTextView).text = question.questionStr
        requireView().findViewById<HTextView>(R.id.questionCountTextView).text =
                "${currentQuestion + 1} / ${this.questions.size}"

        val gender = UserDataManager.getInstance().gender
        if (question.hero != null) {
            ContentImageLoader
                    .forView(requireView().findViewById<ImageView>(R.id.heroClassImageView))
                    .loadHeroClass(question.hero, gender,
                            ThemeColor.OUTLINE.getColor(context))
        }

        val backButton = requireView().findViewById<HImageView>(R.id.previousQuestionButton)
        backButton.visibility = if (currentQuestion != 0) View.VISIBLE else View.GONE

        // On the last question, the next button is hidden.
        if (currentQuestion != this.questions.size - 1) {
            // The forward arrow appears only on a question that already has an answer, so forward
            // moves pass only answered questions.
            requireView().findViewById<HImageView>(R.id.nextQuestionButton).visibility =
                    if (!question.isAnswered) View.GONE else View.VISIBLE
        } else {
            // The last question can be left forward only by tapping an answer, which goes through
            // onAnswerSelected and ends the quiz.
            requireView().findViewById<HImageView>(R.id.nextQuestionButton).visibility = View.GONE
        }
    }

    companion object {
        fun newInstance() = HeroClassQuizFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Questions are built before any view exists, so onViewCreated and showCurrentQuestion can
        // rely on them.
        val questions = resources.getStringArray(R.array.hello_class_quiz_questions)
        val classes : RealmResults<RHeroClass> = RealmQueries
                .createForCurrentRealm().findAllOf(RHeroClass::class.java)
        buildQuestions(questions, classes)

        answerLabels = resources.getStringArray(R.array.hello_class_quiz_answers)
        answers = savedInstanceState?.getIntArray("answers") ?: (IntArray(this.questions.size) { -1 })
        // isAnswered is not saved, so it is rebuilt from answers to keep the forward arrow and
        // colours right after recreation.
        this.questions.forEachIndexed { i, q -> if (answers[i] != -1) q.isAnswered = true }
        currentQuestion = savedInstanceState?.getInt("current_question") ?: 0

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_full).apply {
            fillAfter = true
        }
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_full).apply {
            fillAfter = true
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?,
                              savedInstanceState : Bundle?) : View? {
        return inflater.inflate(R.layout.new_class_quiz_questions_fragment, container, false)
    }

    private fun advanceQuestion() {
        // The button holding the current answer stays put while the rest slide left; an answer of
        // -1 maps to null, so all five slide.
        val visibleIndex: Int = answers[currentQuestion]
        val button = when (visibleIndex) {
            0 -> requireView().findViewById<HRoundedButton>(R.id.stronglyAgreeButton)
            1 -> requireView().findViewById<HRoundedButton>(R.id.agreeButton)
            2 -> requireView().findViewById<HRoundedButton>(R.id.neutralButton)
            3 -> requireView().findViewById<HRoundedButton>(R.id.disagreeButton)
            4 -> requireView().findViewById<HRoundedButton>(R.id.stronglyDisagreeButton)
            else -> null
        }
        currentQuestion++
        slideOutOtherButtons(button, false)
    }

    private fun goBackQuestion() {
        // A null selection makes all five buttons slide, and true sends them right, the reverse of
        // a forward move.
        currentQuestion--
        slideOutOtherButtons(null, true)
    }

    /**
     * Locks the selected button and both arrows until SlideInListener unlocks them at the end of
     * the slide-in.
     */
    private fun slideOutOtherButtons(selected: View?, selectMovesRight: Boolean) {
        val selectedButton: HRoundedButton? = selected as? HRoundedButton
        selectedButton?.isClickable = false
        requireView().findViewById<HImageView>(R.id.previousQuestionButton).isClickable = false
        requireView().findViewById<HImageView>(R.id.nextQuestionButton).isClickable = false
        requireView().findViewById<HTextView>(R.id.questionTextView).startAnimation(fadeOutAnimation)

        val animResource = if (selectMovesRight) R.anim.quiz_slide_out_right else R.anim.quiz_slide_out_left
        val slide = AnimationUtils.loadAnimation(context, animResource).apply {
            // Backward slides take 250 ms and forward slides take 500 ms.
            duration = if (selectMovesRight) 250 else 500
            fillAfter = true
        }

        // One Animation instance is shared by these buttons and the hero image; its end listener
        // starts the slide-in with the same selection and direction.
        allButtons.filter { it != selected }
                .forEach { it.startAnimation(slide) }
        requireView().findViewById<HImageView>(R.id.heroClassImageView).startAnimation(slide)

        slide.setAnimationListener(object : AnimationEndListener() {
            override fun onAnimationEnd(animation: Animation?) {
                slideInOtherButtons(selected, selectMovesRight)
            }
        })
    }

    private fun slideInOtherButtons(selected: View?, selectMovesRight: Boolean) {
        val animResource = if (selectMovesRight) R.anim.quiz_slide_in_left else R.anim.quiz_slide_in_right
        val slide = AnimationUtils.loadAnimation(context, animResource)

        // Runs before the animation starts, so the content slides back in already showing the new
        // question.
        showCurrentQuestion()
        slide.fillAfter = true
        allButtons.filter { it != selected }
                .forEach { it.startAnimation(slide) }
        requireView().findViewById<HImageView>(R.id.heroClassImageView).startAnimation(slide)
        slide.setAnimationListener(SlideInListener(selected))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones onCreate reads back.
        outState.putIntArray("answers", answers)
        outState.putInt("current_question", currentQuestion)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view : View, s : Bundle?) {
        requireView().findViewById<View>(R.id.previousQuestionButton)
                .setOnClickAction { goBackQuestion() }
        requireView().findViewById<View>(R.id.nextQuestionButton)
                .setOnClickAction { advanceQuestion() }

        requireView().findViewById<View>(R.id.closeButton).setOnClickAction {
            showAbandonDialog()
        }
        // The indices passed here must match the allButtons order and the when branches in
        // updateButtonColors and advanceQuestion.
        requireView().findViewById<View>(R.id.stronglyAgreeButton).setOnClickAction {
            onAnswerSelected(it, 0)
        }
        requireView().findViewById<View>(R.id.agreeButton).setOnClickAction {
            onAnswerSelected(it, 1)
        }
        requireView().findViewById<View>(R.id.neutralButton).setOnClickAction {
            onAnswerSelected(it, 2)
        }
        requireView().findViewById<View>(R.id.disagreeButton).setOnClickAction {
            onAnswerSelected(it, 3)
        }
        requireView().findViewById<View>(R.id.stronglyDisagreeButton).setOnClickAction {
            onAnswerSelected(it, 4)
        }

        allButtons = arrayListOf<View>(requireView().findViewById(R.id.stronglyAgreeButton),
                requireView().findViewById(R.id.agreeButton),
                requireView().findViewById(R.id.neutralButton),
                requireView().findViewById(R.id.disagreeButton),
                requireView().findViewById(R.id.stronglyDisagreeButton))

        requireView().findViewById<ProgressBar>(R.id.questionProgressBar).max = this.questions.size

        val progressDrawable : Drawable? =
                ContextCompat
                    .getDrawable(requireActivity().applicationContext, R.drawable.new_class_quiz_progress_progress)
                    ?.mutate()
        progressDrawable?.setColorFilter(
                ThemeColor.PRIMARY.getColor(context),
                PorterDuff.Mode.SRC_IN)
        requireView().findViewById<ProgressBar>(R.id.questionProgressBar).progressDrawable = progressDrawable
        // Shows the current, possibly restored, question without animation.
        showCurrentQuestion()
    }

    /**
     * Back navigation: when the back arrow is showing, it is clicked only while it is clickable,
     * so a back press during a slide does nothing; otherwise the abandon dialog opens. Returns
     * true in every case.
     */
    override fun popBackStackIfPositive(inclusive: Int): Boolean {
        if (requireView().findViewById<HImageView>(R.id.previousQuestionButton).visibility == View.VISIBLE) {
            requireView().findViewById<HImageView>(R.id.previousQuestionButton).takeIf { it.isClickable }?.performClick()
        } else {
            showAbandonDialog()
        }
        return true
    }

    /**
     * An inner class, so at the end of the slide-in it can reach the fragment's view, fields and
     * currentQuestion.
     */
    private inner class SlideInListener(
        val target : View?
    ) : AnimationEndListener() {
        override fun onAnimationEnd(animation: Animation?) {
            (target as? HRoundedButton)?.isClickable = true
            requireView().findViewById<HImageView>(R.id.previousQuestionButton).isClickable = true
            requireView().findViewById<HImageView>(R.id.nextQuestionButton).isClickable = true
            requireView().findViewById<HTextView>(R.id.questionTextView).startAnimation(fadeInAnimation)

            // Recolours for the question now shown; for an unanswered one (-1), this clears the
            // highlight left from the previous question.
            updateButtonColors(answers[currentQuestion])
        }
    }
}
