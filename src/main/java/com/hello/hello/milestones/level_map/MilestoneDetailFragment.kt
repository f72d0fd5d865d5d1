package com.hello.hello.milestones.level_map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.hello.application.R
import com.hello.hello.enums.MilestoneType
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.milestones.views.NewMilestoneDetailView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService

/**
 * A fragment for displaying the milestone progress of the currently logged in user.
 *
 * Use [MilestoneDetailFragment.newInstance] to create instances of this fragment.
 */
class MilestoneDetailFragment : BaseFragment() {

    companion object {
        private val TAG = MilestoneDetailFragment::class.java.simpleName

        fun newInstance() = MilestoneDetailFragment()
    }

    /**
     * Hide progress bar from screen when sync is complete and call update milestone.
     * @param v void
     */
    private fun hideLoadingIndicator(v: Void?) {

        // The sync callback can run after the view is destroyed. The null-safe lookup then skips
        // hiding, but updateMilestones still runs and finds no views.
        val loadingIndicator = view?.findViewById<HLoadingIndicator>(R.id.loading_indicator)
        loadingIndicator?.visibility = View.GONE

        //Update milestone.
        updateMilestones()
    }

    /**
     * displays error toast when item is unavailable.
     */
    private fun onItemUnavailable(error: TaskException) {

        // Displays error toast when item is unavailable.
        CommonHelpers.showToastRes(context, R.string.toast_item_is_unavailable, Toast.LENGTH_LONG)

        // The indicator is hidden on failure too, so it never stays visible once the karma request
        // has finished either way.
        val loadingIndicator = view?.findViewById<HLoadingIndicator>(R.id.loading_indicator)
        loadingIndicator?.visibility = View.GONE
    }

    /**
     * sets xml layout to the view.
     * @param inflater LayoutInflater specified inflater
     * @param container ViewGroup? specified container
     * @param savedInstanceState Bundle? specified bundle
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.new_milestone_detail_fragment, container, false)
    }

    /**
     * Shows the loading indicator and starts the sync.
     * @param view View created view
     * @param savedInstanceState Bundle? specified bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Set progress bar visibility to true.
        val loadingIndicator = this.view?.findViewById<HLoadingIndicator>(R.id.loading_indicator)
        // The indicator is shown before the request starts. Both the success and failure callbacks
        // hide it again.
        loadingIndicator?.visibility = View.VISIBLE

        //To get karma.
        //And hide indicator.
        //Once there is value update milestones.
        UserSyncService.getKarma()
                .onSuccess { v -> hideLoadingIndicator(v) }
                .onFailure { c -> onItemUnavailable(c) }
    }

    /**
     * Update milestones.
     */
    fun updateMilestones(){

        // This reads whatever UserDataManager holds at call time. After a sync it includes the
        // freshly fetched karma.
        val userData = UserDataManager.getInstance()

        // user karma.
        val milestoneScoreLabel = view?.findViewById<HTextView>(R.id.milestone_score_label)
        milestoneScoreLabel?.let{
            // formatThousands is applied to the milestone score as the label text. If the label is
            // missing, nothing is set.
            it.text = CommonHelpers.formatThousands(userData.mileStoneScore)
        }

        // Create milestones
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_new_jot)?.bind(userData.getMilestoneProgress(MilestoneType.JOT_CREATE), false)
        // Each detail view is bound to one MilestoneType's progress, all with the same false flag.
        // A missing view is skipped silently.
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_like_jot)?.bind(userData.getMilestoneProgress(MilestoneType.JOT_HEART), false)
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_comment_jot)?.bind(userData.getMilestoneProgress(MilestoneType.JOT_COMMENT), false)
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_like_comment)?.bind(userData.getMilestoneProgress(MilestoneType.JOT_COMMENT_HEART), false)
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_like_user)?.bind(userData.getMilestoneProgress(MilestoneType.PROFILE_HEART), false)
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_connection_with_a_friend)?.bind(userData.getMilestoneProgress(MilestoneType.CONNECTION_GIFT), false)
        // The aura tile takes its progress from USER_LOGIN activity.
        view?.findViewById<NewMilestoneDetailView>(R.id.milestone_aura)?.bind(userData.getMilestoneProgress(MilestoneType.USER_LOGIN), false)

    }
}
