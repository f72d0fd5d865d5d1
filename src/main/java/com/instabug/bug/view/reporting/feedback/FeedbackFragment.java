/*
 * Feedback screen on the shared reporting fragment, differing from the bug screen only in its
 * strings, resource ids and presenter. The message given to newInstance goes into the arguments
 * under "bug_message". createPresenter wraps this fragment in a FeedbackPresenter, which reads
 * back getTitle and getHint for its header and hint.
 */
package com.instabug.bug.view.reporting.feedback;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.BaseReportingFragment;
import com.instabug.bug.view.reporting.ReportingPresenter;

public class FeedbackFragment extends BaseReportingFragment {

    /**
     * getCanonicalName yields the package-qualified name, unlike the simple name BugReportFragment
     * uses as its tag.
     */
    public static final String TAG = FeedbackFragment.class.getCanonicalName();

    public static FeedbackFragment newInstance(String str) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bug_message", str);
        feedbackFragment.setArguments(bundle);
        return feedbackFragment;
    }

    @Override
    public String getTitle() {
        return getLocalizedString(R.string.instabug_str_feedback_header);
    }

    @Override
    protected int getSendButtonDescription() {
        return R.string.ibg_suggestion_send_content_description;
    }

    @Override
    protected int getCloseButtonDescription() {
        return R.string.ibg_core_ic_close_suggest_improvement_content_description;
    }

    @Override
    protected int getMessageInputDescription() {
        return R.string.ibg_suggest_improvement_message_edit_text_content_description;
    }

    @Override
    public String getHint() {
        return getLocalizedString(R.string.IBGSuggestImprovementHint);
    }

    @Override
    protected ReportingPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }
}
