/*
 * Supplies bug-report text and option state to the shared reporting presenter base. Each text
 * getter asks the attached view for its own string, then resolves it through PlaceHolderUtils
 * under bug-specific keys.
 */
package com.instabug.bug.view.reporting.bug;

import android.annotation.SuppressLint;

import com.instabug.bug.view.reporting.BaseReportingPresenter;
import com.instabug.bug.view.reporting.ReportingView;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.util.PlaceHolderUtils;

public class BugPresenter extends BaseReportingPresenter {


    BugPresenter(ReportingView view) {
        super(view);
    }

    @SuppressLint("ERADICATE_INCONSISTENT_SUBCLASS_RETURN_ANNOTATION")
    @Override
    public String getCommentHint() {
        // Stays null when no view is reachable, so the lookup receives null. The feedback and
        // question presenters start from an empty string instead.
        String txt = null;
        ReportingView reportingView;

        if (view != null && (reportingView = view.get()) != null) {
            txt = reportingView.getHint();
        }
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_BUG_REPORT, txt);
    }

    @SuppressLint("ERADICATE_INCONSISTENT_SUBCLASS_RETURN_ANNOTATION")
    @Override
    public String getReportHeader() {
        String txt = null;
        ReportingView reportingView;

        if (view != null && (reportingView = view.get()) != null) {
            txt = reportingView.getTitle();
        }
        // Nested lookup: the REPORT_BUG result becomes the second argument of the
        // BUG_REPORT_HEADER lookup.
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.BUG_REPORT_HEADER, PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_BUG, txt));
    }

    @Override
    public boolean hasReportOptions() {
        // True when any report option is configured or the report state is anything but DISABLED.
        // An empty option list with a DISABLED state gives false.
        return !com.instabug.bug.settings.BugSettings.getInstance().getReportOptions().isEmpty() || com.instabug.bug.settings.BugSettings.getInstance().getReportState() != com.instabug.bug.config.ReportConfig.State.DISABLED;
    }
}
