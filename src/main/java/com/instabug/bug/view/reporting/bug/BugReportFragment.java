/*
 * Bug-report screen built on the shared reporting fragment, supplying only its title, hint,
 * description resource ids and presenter. newInstance stores the passed message in the arguments
 * Bundle under "bug_message", the same key the feedback fragment uses. createPresenter hands this
 * fragment to a BugPresenter, so the presenter's getTitle and getHint calls come back here.
 */
package com.instabug.bug.view.reporting.bug;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.BaseReportingFragment;
import com.instabug.bug.view.reporting.ReportingPresenter;

public class BugReportFragment extends BaseReportingFragment {

    /**
     * getSimpleName gives the bare class name, "BugReportFragment".
     */
    public static final String TAG = BugReportFragment.class.getSimpleName();

    public static BugReportFragment newInstance(String str) {
        BugReportFragment bugReportFragment = new BugReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bug_message", str);
        bugReportFragment.setArguments(bundle);
        return bugReportFragment;
    }

    @Override
    public String getTitle() {
        return getLocalizedString(R.string.IBGPromptOptionsReportBug);
    }


    @Override
    protected int getMessageInputDescription() {
        return R.string.ibg_bug_reporting_message_edit_text_content_description;
    }

    @Override
    protected int getCloseButtonDescription() {
        return R.string.ibg_core_ic_close_bug_report_content_description;
    }

    @Override
    protected int getSendButtonDescription() {
        return R.string.ibg_report_send_content_description;
    }

    @Override
    public String getHint() {
        return getLocalizedString(R.string.IBGReportBugHint);
    }

    @Override
    protected ReportingPresenter createPresenter() {
        return new BugPresenter(this);
    }
}
