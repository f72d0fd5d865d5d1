/*
 * Supplies question header and comment-hint text to the reporting presenter base. It follows the
 * same view-then-placeholder pattern as the bug and feedback presenters, but with question keys.
 * It is package-private and reports no options at all.
 */
package com.instabug.bug.view.reporting.question;

import android.annotation.SuppressLint;

import com.instabug.bug.view.reporting.BaseReportingPresenter;
import com.instabug.bug.view.reporting.ReportingView;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.util.PlaceHolderUtils;

class QuestionPresenter extends BaseReportingPresenter {

    QuestionPresenter(ReportingView view) {
        super(view);
    }

    @Override
    @SuppressLint("ERADICATE_RETURN_NOT_NULLABLE")
    public String getCommentHint() {
        // Empty-string default, used when the view reference or its target is null.
        String txt = "";
        ReportingView reportingView;

        if (view != null && (reportingView = view.get()) != null) {
            txt = reportingView.getHint();
        }
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_QUESTION, txt);
    }

    @Override
    @SuppressLint("ERADICATE_RETURN_NOT_NULLABLE")
    public String getReportHeader() {
        String txt = "";
        ReportingView reportingView;

        if (view != null && (reportingView = view.get()) != null) {
            txt = reportingView.getTitle();
        }
        // The REPORT_QUESTION result feeds the QUESTION_REPORT_HEADER lookup as its second
        // argument.
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.QUESTION_REPORT_HEADER, PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_QUESTION, txt));
    }

    @Override
    public boolean hasReportOptions() {
        // Always false; unlike the other presenters, BugSettings is not consulted.
        return false;
    }
}
