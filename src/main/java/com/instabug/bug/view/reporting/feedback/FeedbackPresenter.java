/*
 * Supplies feedback header text, comment-hint text and report-option state to the reporting
 * presenter base. Each getter reads the view's own title or hint when the view is still reachable,
 * then resolves it through PlaceHolderUtils under feedback keys.
 */
package com.instabug.bug.view.reporting.feedback;

import com.instabug.bug.view.reporting.BaseReportingPresenter;
import com.instabug.bug.view.reporting.ReportingView;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.util.PlaceHolderUtils;

public class FeedbackPresenter extends BaseReportingPresenter {

    FeedbackPresenter(ReportingView view) {
        super(view);
    }

    @Override
    public String getCommentHint() {
        // Starts as an empty string, so the lookup receives "" rather than null when the view
        // reference or its target is null.
        String txt = "";
        ReportingView reportingView;

        if (view != null && (reportingView = view.get()) != null) {
            txt = reportingView.getHint();
        }
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_FEEDBACK, txt);
    }

    @Override
    public String getReportHeader() {
        String txt = "";
        ReportingView reportingView;

        if (view != null && (reportingView = view.get()) != null) {
            txt = reportingView.getTitle();
        }
        // The REPORT_FEEDBACK result is passed on as the second argument of the
        // FEEDBACK_REPORT_HEADER lookup.
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.FEEDBACK_REPORT_HEADER, PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_FEEDBACK, txt));
    }

    @Override
    public boolean hasReportOptions() {
        // Same rule as the bug presenter: false only when the option list is empty and the state
        // is DISABLED.
        return !com.instabug.bug.settings.BugSettings.getInstance().getReportOptions().isEmpty() || com.instabug.bug.settings.BugSettings.getInstance().getReportState() != com.instabug.bug.config.ReportConfig.State.DISABLED;
    }
}
