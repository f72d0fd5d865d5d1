/*
 * Moves an email prompt through three states: entry, where the send button shows only for a valid
 * address; sending, with the input disabled and the loader shown; and sent, which echoes the
 * address and offers a back arrow to entry. A failed send returns to entry and shows the error
 * text. The host registers through setListener and is told from onVerifiedEmailUpdated. The poller
 * callback is attached in onStart, and listening runs only between onResume and onPause.
 */
package com.hello.hello.communities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.application.R;
import com.hello.hello.enums.InputRule;
import com.hello.hello.helpers.dialogs2.BaseDialogFragment;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.ui.SimpleTextWatcher;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HRoundedButton;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.config.listeners.VerifiedEmailListener;
import com.hello.hello.service.sync.SyncAuth;

/**
 * Collects an email, sends it with SyncAuth.setEmail, and while resumed polls through
 * VerifiedEmailListener for the stored email to change.
 */
public class VerifyEmailDialogFragment extends BaseDialogFragment implements VerifiedEmailListener.EmailCallback{

    public static final String TAG = VerifyEmailDialogFragment.class.getSimpleName();

    /**
     * Created in the constructor, so it exists before any lifecycle callback uses it.
     */
    private VerifiedEmailListener verificationPoller;
    /**
     * May be null; it is checked before each use.
     */
    private VerifyEmailListener listener;
    private HImageView closeButton;
    private HImageView backArrow;
    private HTextView instructionsText;
    private HEditText emailInput;
    private HRoundedButton sendButton;
    private HTextView badEmailError;

    private HLoadingIndicator loadingIndicator;

    private View emailSentSection;
    private HTextView sentAddressText;

    private View.OnClickListener onCloseClick = this::dismissDialog;

    /**
     * INVISIBLE rather than GONE keeps the button's layout space while the address is invalid.
     */
    TextWatcher emailWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (InputRule.Companion.isValidEmail(s.toString()))
                sendButton.setVisibility(View.VISIBLE);
            else
                sendButton.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Locks the input and hides the button and error while the trimmed address is sent; the
     * outcome arrives in one of the two callbacks below.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emailInput.setEnabled(false);
            sendButton.setVisibility(View.INVISIBLE);
            badEmailError.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.VISIBLE);

            SyncAuth.setEmail(emailInput.getTextTrimmed())
                    .bindTo(getLifecycleTracker())
                    .listen(sendSuccessCallback, sendFailureCallback);

        }
    };

    /**
     * Leaves the input disabled and hidden, and shows the same trimmed text in the sent section;
     * only the back arrow re-enables entry.
     */
    private Promise.SuccessListener<Void> sendSuccessCallback = new Promise.SuccessListener<Void>() {
        @Override
        public void onSuccess(Void result) {
            backArrow.setVisibility(View.VISIBLE);
            instructionsText.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            badEmailError.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);

            sentAddressText.setText(emailInput.getTextTrimmed());
            emailSentSection.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Leaves the input's visibility alone, because sending only disabled it, then re-enables it
     * and shows the error.
     */
    private Promise.ErrorListener sendFailureCallback = new Promise.ErrorListener() {
        @Override
        public void accept(TaskException taskException) {
            backArrow.setVisibility(View.GONE);
            instructionsText.setVisibility(View.VISIBLE);
            emailInput.setEnabled(true);
            sendButton.setVisibility(View.VISIBLE);
            badEmailError.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
        }
    };

    /**
     * Returns to entry from the sent state; the error text keeps whatever visibility it had.
     */
    private View.OnClickListener backArrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backArrow.setVisibility(View.GONE);
            instructionsText.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.VISIBLE);
            emailInput.setEnabled(true);
            sendButton.setVisibility(View.VISIBLE);
            emailSentSection.setVisibility(View.GONE);
        }
    };

    public static VerifyEmailDialogFragment newInstance(){
        VerifyEmailDialogFragment v = new VerifyEmailDialogFragment();
        return v;
    }

    public void setListener(VerifyEmailListener listener) {
        this.listener = listener;
    }

    public VerifyEmailDialogFragment() {
        verificationPoller = new VerifiedEmailListener();
    }

    private void dismissDialog(View v) {
        dismiss();
    }

    public interface VerifyEmailListener {
        void onVerifyDialogDismissed();
    }

    /**
     * Dismisses only once a stored email is present, but tells the listener either way. In
     * CommunitiesBrowseFragment that re-runs the create check without reopening this dialog.
     */
    @Override
    public void onVerifiedEmailUpdated() {
        if (!TextUtils.isEmpty(UserDataManager.getInstance().getEmail())) {
            this.dismiss();
        }
        if (listener != null) {
            listener.onVerifyDialogDismissed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verify_email_dialog_v2, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (verificationPoller != null) {
            verificationPoller.stopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (verificationPoller != null) {
            verificationPoller.startListening();
        }
    }

    /**
     * The window gets full width, wrapped height and a transparent background; the poller callback
     * is attached only when a dialog window exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            verificationPoller.setCallback(this);
        }
    }

    /**
     * Starts in the entry state. A stored unverified email is pre-filled and the send button shown
     * without running the validity check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        backArrow = (HImageView) view.findViewById(R.id.back_arrow);
        closeButton = (HImageView) view.findViewById(R.id.close_button);
        instructionsText = (HTextView) view.findViewById(R.id.email_verify_instructions);
        emailInput = (HEditText) view.findViewById(R.id.email_edit_text_input);
        sendButton = (HRoundedButton) view.findViewById(R.id.send_verification_email_button);
        badEmailError = (HTextView) view.findViewById(R.id.bad_email_error);
        loadingIndicator = (HLoadingIndicator) view.findViewById(R.id.loadingIndicator);
        emailSentSection = view.findViewById(R.id.email_sent_section);
        sentAddressText = (HTextView) view.findViewById(R.id.email_sent_address_text);

        backArrow.setVisibility(View.GONE);
        sendButton.setVisibility(View.INVISIBLE);
        badEmailError.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        emailSentSection.setVisibility(View.GONE);

        String email = UserDataManager.getInstance().getUnverifiedEmail();
        if (!TextUtils.isEmpty(email)) {
            emailInput.appendText(email);
            sendButton.setVisibility(View.VISIBLE);
        }

        ViewClickUtils.setDefaultClickListener(backArrow, backArrowClickListener);
        ViewClickUtils.setDefaultClickListener(closeButton, onCloseClick);
        emailInput.addTextChangedListener(emailWatcher);
        ViewClickUtils.setDefaultClickListener(sendButton, sendClickListener);
    }
}
