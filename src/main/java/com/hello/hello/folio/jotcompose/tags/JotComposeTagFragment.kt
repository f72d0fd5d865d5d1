/*
 * Runs the second step of jot composition, where the user picks persona or community tags. Each
 * tab is a child fragment in one container, found under the tags "personas" and "community". The
 * Next button starts disabled and is enabled 2 seconds after each resume. Pressing Next writes the
 * chosen persona ids into the host activity's draft. It may show a no-tags warning or the adult
 * posting guidelines first, then starts the power-up step.
 */
package com.hello.hello.folio.jotcompose.tags

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.builders.OptionsDialogBuilder
import app.builders.PostRequestBuilder
import com.hello.application.R
import com.hello.hello.chat.KeyboardLayoutListener
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.communities.adapter.TagCommunityFragment
import com.hello.hello.folio.tags.views.ComposeHeaderView.TagType
import com.hello.hello.folio.personas.adapter.PersonasTagFragment
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs.TopImageDialogView
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.profile.NewJotComposeActionBar
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserPreferences

class JotComposeTagFragment : BaseFragment() {

    private lateinit var composition: PostRequestBuilder

    private lateinit var personasFragment: PersonasTagFragment

    private lateinit var communityFragment: TagCommunityFragment

    /**
     * Picks which child refreshActiveTab scrolls and whether showing the keyboard scrolls the
     * persona root. onViewCreated always overwrites it through selectTab.
     */
    private var selectedTab: TagType = TagType.PERSONA_TAG

    /**
     * Makes showActionBar run its work once per view. setUpActionBar clears it each time a view is
     * created.
     */
    private var actionBarShown = false
    /**
     * On show, scrolls only when the persona tab is active. On hide, it checks
     * personasFragment.searchAllowed whichever tab is active.
     */
    private val keyboardLayoutListener = object : KeyboardLayoutListener() {
        override fun onKeyboardVisibilityChanged(visible: Boolean) {
            if (visible) {
                if (selectedTab == TagType.PERSONA_TAG) {
                    personasFragment.scrollToPersonaRoot()
                }
            } else {
                //keyboard hidden
                if (personasFragment.searchAllowed) {
                    refreshActiveTab()
                }
            }
        }
    }

    /**
     * Does nothing when the view or button is absent. Disabling both greys the text and removes
     * the listener, so the button looks and acts inert. Enabling uses a throttled listener so
     * repeated taps don't fire onNextPressed many times.
     */
    private fun setNextButtonEnabled(enabled:Boolean) {
        view?.findViewById<NewJotComposeActionBar>(R.id.actionBar)?.apply {
            nextButton?.apply {
                if (enabled) {
                    setTextColor(ThemeColor.TITLE_TEXT.getColor(this@JotComposeTagFragment.context))
                    setOnThrottledClickListener(View.OnClickListener { onNextPressed() })
                } else {
                    setTextColor(ThemeColor.DISABLED.getColor(this@JotComposeTagFragment.context))
                    setOnClickListener(null)
                }
            }
        }
    }

    private fun setUpActionBar() {
        // The !! means this must run only after the view exists, which onViewCreated guarantees.
        val actionBar: NewJotComposeActionBar = view?.findViewById<NewJotComposeActionBar>(R.id.actionBar)!!

        actionBar.setBoldTitleText(resources.getString(R.string.common_create_jot_step_two))

        actionBar.backButton.setOnClickAction {
            AppEvents.JotComposeEvents.logBackPressed("TAG_CONTENT_PAGE")
            activity?.onBackPressed()
        }

        actionBar.setBackgroundColor(ThemeColor.PRIMARY.getColor(activity))

        // Tapping the title scrolls the active tab back to the top.
        actionBar.findViewById<HTextView>(R.id.titleTextView)!!.setOnClickAction { refreshActiveTab() }

        // Leaves the button disabled until the delayed showActionBar from onResume enables it.
        actionBarShown = false
        setNextButtonEnabled(false)
    }

    /**
     * True when the host activity carries a non-empty presetCommunityId. The cast fails if the
     * host is not NewJotComposeActivity.
     */
    private fun hasJotText() : Boolean {
        return !(activity as NewJotComposeActivity).presetCommunityId.isNullOrEmpty()
    }

    /**
     * Chooses the power-up fragment variant from hasJotText.
     */
    private fun navigateNext() {
        if(hasJotText()) {
            (activity as BaseActivity?)!!.startFragment(NewJotComposePowerUpFragment.createWithContentSource())
        } else {
            (activity as BaseActivity?)!!.startFragment(NewJotComposePowerUpFragment.createEmpty())
        }
    }

    private fun onNextPressed() {
        val requestBuilder = (activity as NewJotComposeActivity?)!!.draft

        // Without a community, ids come from the persona tab's selection; with one, the draft's
        // existing persona ids are kept.
        var tagIds : MutableCollection<Int>
        if (requestBuilder.communityId.isNullOrEmpty()) {
            tagIds = personasFragment.selectedPersonaIds
        } else {
            tagIds = requestBuilder.personaIds
        }

        // An empty selection becomes the single entry 0, which the check below treats as no tags
        // chosen.
        if (tagIds.isEmpty()) tagIds.add(0)

        // Example: no community, nothing picked, so tagIds is [0]. If the stored count is 2 or
        // more, the warning dialog appears. At 1, the flow goes straight to the else branch.
        if ((requestBuilder.communityId.isNullOrEmpty()) && (tagIds.size == 1) &&
                (tagIds.contains(0)) && (UserPreferences.getInstance().consecutiveBaseOnlyPostCount >= 2)
        ) {
            CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.jot_compose_no_tags_warning_title, R.string.jot_compose_no_tags_warning_desc,
                    R.string.common_continue, {
                        (activity as NewJotComposeActivity?)!!.draft.setPersonaIds(ArrayList(tagIds))
                        navigateNext()
                    },
                    R.string.common_tag_jot, {
                        // Tag jot stays on this page and empties tagIds.
                        tagIds.clear()
                    }
            )
        } else {
            // A copy is stored, so later changes to tagIds don't reach the draft.
            requestBuilder.setPersonaIds(ArrayList(tagIds))

            // If adult, prompt the user with the posting guidelines dialog
            if (requestBuilder.isAdult && !UserPreferences.getInstance().hasLearnedAboutAdult) {
                // The guidelines appear once per user, until hasLearnedAboutAdult is set by
                // agreeing.
                val adultConfirmView = TopImageDialogView(requireContext()).apply {
                    setContent(R.drawable.adult_posting_guidelines,
                            R.string.dialog_create_jot_adult_posting_explanation_title,
                            R.string.dialog_create_jot_adult_posting_explanation_message,
                            R.string.common_disagree,
                            R.string.common_agree)
                }

                val dialog = OptionsDialogBuilder.forContext(activity)
                        .setFullWidth(true)
                        .setView(adultConfirmView)
                        .create()

                // Disagree only logs and closes, leaving the user on this page with the ids
                // already stored.
                adultConfirmView.leftListener = {
                    AppEvents.JotComposeEvents.logAdultGuidelines(false)
                    dialog.dismiss()
                }

                // Agree logs, closes, and records the flag before navigating, so the dialog is not
                // shown again.
                adultConfirmView.rightListener = {
                    AppEvents.JotComposeEvents.logAdultGuidelines(true)

                    dialog.dismiss()

                    UserPreferences.getInstance().hasLearnedAboutAdult = true // Set this immediately

                    navigateNext()
                }

                dialog.show()
            } else {
                navigateNext()
            }
        }
    }

    private fun refreshActiveTab() {
        when (selectedTab) {
            TagType.PERSONA_TAG -> personasFragment.scrollToTop()
            TagType.COMMUNITY_TAG -> communityFragment.scrollToTop()
        }
    }

    /**
     * Shows the chosen child, adding it under its tag the first time, and hides the other only if
     * it was added. The tag strings must match those looked up in onCreate. Each change is its own
     * commit, applied asynchronously.
     */
    fun selectTab(tab: TagType) {
        selectedTab = tab
        when (tab) {
            TagType.PERSONA_TAG -> {
                if(childFragmentManager.findFragmentByTag("personas") != null) {
                    childFragmentManager.beginTransaction()
                            .show(personasFragment)
                            .commit()
                } else {
                    childFragmentManager.beginTransaction()
                            .add(R.id.containerJotCompose, personasFragment, "personas")
                            .commit()
                }

                if(childFragmentManager.findFragmentByTag("community") != null) {
                    childFragmentManager.beginTransaction()
                            .hide(communityFragment)
                            .commit()
                }

            }
            TagType.COMMUNITY_TAG -> {
                if(childFragmentManager.findFragmentByTag("community") != null) {
                    childFragmentManager.beginTransaction()
                            .show(communityFragment)
                            .commit()
                } else {
                    childFragmentManager.beginTransaction()
                            .add(R.id.containerJotCompose, communityFragment, "community")
                            .commit()
                }

                if(childFragmentManager.findFragmentByTag("personas") != null) {
                    childFragmentManager.beginTransaction()
                            .hide(personasFragment)
                            .commit()
                }
            }
        }
        // Scrolls the newly shown tab to the top.
        refreshActiveTab()
    }

    /**
     * Called 2 seconds after each resume. The flag makes later calls no-ops until setUpActionBar
     * resets it.
     */
    fun showActionBar() {
        if (actionBarShown) {
            return
        }
        actionBarShown = true
        setNextButtonEnabled(true)
    }

    /**
     * The host must be a NewJotComposeActivity. Both tab fragments are created once per instance
     * of this fragment, or taken back from the child manager after a restore, and reused by
     * selectTab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        composition = (activity as NewJotComposeActivity?)!!.draft

        // After a restore, the child manager already holds the fragments. Reusing them avoids
        // adding a second copy under the same tag.
        personasFragment = childFragmentManager.findFragmentByTag("personas") as? PersonasTagFragment
                ?: PersonasTagFragment.create()

        communityFragment = childFragmentManager.findFragmentByTag("community") as? TagCommunityFragment
                ?: TagCommunityFragment.createNewInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_jot_compose_tag_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        AppEvents.JotComposeEvents.logTagContentPage()
        (activity as BaseActivity).hideKeyboard()
        // The delayed call is posted on the main looper and runs 2000 ms later. It is safe if the
        // view is gone, because setNextButtonEnabled tolerates a null view.
        Handler(Looper.getMainLooper()).postDelayed({showActionBar()}, 2000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpActionBar()

        // Attaches the keyboard watcher to this view so visibility changes reach the listener
        // above.
        keyboardLayoutListener.attach(view)

        // A non-empty preset community opens the community tab. A null or empty one opens the
        // persona tab.
        val presetCommunityId = (activity as NewJotComposeActivity).presetCommunityId
        if ((presetCommunityId != null) && presetCommunityId.isNotEmpty()) {
            selectTab(TagType.COMMUNITY_TAG)
        } else {
            selectTab(TagType.PERSONA_TAG)
        }

    }

    companion object {
        private val TAG = JotComposeTagFragment::class.java.simpleName
        /**
         * Creates the fragment with no arguments, since all state comes from the host activity.
         */
        fun newInstance() = JotComposeTagFragment()
    }
}
