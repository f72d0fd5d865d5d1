/*
 * Declares what a reporting screen offers its presenter: text getters, attachment display, dialogs
 * and toasts, progress and result states, draft and input control, and the send toggle. The bug
 * and feedback fragments implement getTitle and getHint. The presenters read those two members to
 * build their header and comment hint.
 */
package com.instabug.bug.view.reporting;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.model.Attachment;

import java.util.List;

public interface ReportingView extends BaseContract.View<Fragment> {

    String getLocalizedString(int stringResId);

    Context getContext();

    Activity getActivity();

    String getSendLabel();

    /**
     * Read by each presenter's getReportHeader as the text for its placeholder lookup.
     */
    String getTitle();

    String getHint();

    void setAttachments(List<Attachment> attachments);

    void showAttachment(Attachment attachment);

    void clearAttachments();

    void dismissDialog();

    void closeView();

    void showToast(String text);

    void showWarning(String message);

    void showConfirmation();

    void showEmptyState();

    void showMessage(String text);

    void hideKeyboard();

    void showProgress();

    void hideProgress();

    void showSuccess();

    void showError(String text);

    void setDescription(Spanned spanned);

    void showSpannedMessage(Spanned message, String txt);

    String getMessage();

    void setDraft(String draftMessage);

    void clearInput();

    void setSendEnabled(boolean enabled);

    void resetState();
}
