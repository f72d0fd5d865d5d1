/*
 * Builds the manual invite form, where the user enters a first and last name plus an email or a
 * phone number with a country code, and sends one invitation through InvitationSync. Every text
 * change repaints the send button gray or purple through updateSendButtonState; once a send
 * attempt finds no usable contact, needsValidation turns on and validateInputs also runs on each
 * text or country change until the inputs pass. A successful send opens an SMS intent for phone
 * invites or shows a Snackbar, then clears the fields; failures map a few server codes to a
 * Snackbar or dialog. Focus on the country code view shows or hides the country selector list.
 */
package com.hello.hello.friends.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.hello.application.R;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.enums.InputRule;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.ui.SimpleTextWatcher;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.views.CountryCodeView;
import com.hello.hello.helpers.views.CountrySelectorView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.InvitationInfo;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.sync.InvitationSync;

import app.builders.Invitation;
import app.builders.OptionsDialogBuilder;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Defines the view responsible for the Friend Invite screen. Stores the text inputs and error messages,
 * works together with the header list of the Friends address book list and handles input validation.
 */
public class FriendInviteView extends FrameLayout {

    // Input views
    private HEditText firstNameEditText;
    private HEditText lastNameEditText;
    private HEditText phoneEditText;
    private HEditText emailEditText;
    private TextView numInvitesText;
    private CountryCodeView countryCodeView;
    private CountrySelectorView countrySelectorView;
    private TextView errorMessageText;
    private Button sendInviteButton;

    /**
     * Taken from the hosting fragment's view, or its parent fragment's view, at the end of
     * initViews; it may be null, so the country listeners check it before scrolling.
     */
    private HeaderRecyclerView friendsList;
    /**
     * The contact of the latest send; inviteSuccessListener reads it to choose between SMS and
     * Snackbar and to get the first name.
     */
    private Invitation pendingContact;
    /**
     * False until a send finds no valid contact; validateInputs sets it back to false only when
     * every input passes.
     */
    private boolean needsValidation;
    /**
     * Hosting fragment, used for strings, for its view in Snackbars and the list lookup, and, cast
     * to BaseFragment, for binding the request to its lifecycle tracker.
     */
    private Fragment fragment;

    public FriendInviteView(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        initViews();
    }

    /**
     * Uses the parent fragment's view when the fragment is nested, else its own view; returns null
     * if that view does not exist yet.
     */
    private HeaderRecyclerView getFragmentsHeaderRecyclerView() {
        View view;

        if (this.fragment.getParentFragment() == null) {
            view = this.fragment.getView();
        } else {
            view = this.fragment.getParentFragment().getView();
        }

        return view != null ? (HeaderRecyclerView) view.findViewById(R.id.friend_text_invite_list_view_id) : null;
    }

    // Listener for text input changes
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Error messages appear only after a failed send, but the button color follows every
            // keystroke.
            if (needsValidation) {
                validateInputs();
            }
            updateSendButtonState();
        }
    };

    // Listener for opening and closing the country selector
    private final View.OnFocusChangeListener countryCodeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The keyboard is hidden on both focus gain and focus loss of the country code view.
            CommonHelpers.toggleKeyboardForView(false, v);
            if (hasFocus) {
                countrySelectorView.setVisibility(View.VISIBLE);
                if(friendsList != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) friendsList.getLayoutManager();
                    if(layoutManager != null){
                        layoutManager.scrollToPositionWithOffset(friendsList.getChildCount(),0);
                    }
                }

            } else {
                countrySelectorView.setVisibility(View.GONE);
            }
        }
    };

    // Listener for opening and closing the country selector
    private final View.OnClickListener countryCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on an already focused view produces no focus change, so this repeats the
            // focus listener's show-and-scroll; otherwise requesting focus lets
            // countryCodeFocusListener open the selector.
            if (countryCodeView.hasFocus()) {
                countrySelectorView.setVisibility(View.VISIBLE);
                if (friendsList != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) friendsList.getLayoutManager();
                    if(layoutManager != null){
                        layoutManager.scrollToPositionWithOffset(friendsList.getChildCount(),0);
                    }
                }
            } else {
                countryCodeView.requestFocus();
            }
        }
    };

    // Listener for opening and closing the country selector
    private final View.OnClickListener countrySelectorCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            countrySelectorView.setVisibility(View.GONE);
        }
    };

    // Listener for closing the keyboard when none of the inputs is focused
    private final View.OnFocusChangeListener editTextFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Shared by all four text fields; the keyboard is hidden only when none of them holds
            // focus, not whenever the view in v loses it.
            if (!firstNameEditText.hasFocus() && !lastNameEditText.hasFocus() &&
                    !phoneEditText.hasFocus() && !emailEditText.hasFocus()) {
                CommonHelpers.toggleKeyboardForActivity(false, (Activity) getContext());
            }
        }
    };

    // Listener for the send invite button click
    private final View.OnClickListener sendInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonHelpers.toggleKeyboardForActivity(false, (Activity) getContext());

            // Names are trimmed, while phone and email are read as typed.
            String firstName = firstNameEditText.getTextTrimmed();
            String lastName = lastNameEditText.getTextTrimmed();
            String phoneNumber = phoneEditText.getText().toString();
            String emailInput = emailEditText.getText().toString();

            Invitation newContact = null;

            // Email is checked first, so when both fields are valid an email invite is sent and
            // the phone is ignored. Example: both names filled, a valid email and a valid phone
            // give createWithEmail and an EMAIL event.
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && InputRule.Companion.isValidEmail(emailInput)) {
                newContact = Invitation.createWithEmail(emailInput, firstName, lastName);
                // The event is logged here, before the request is sent, so it is recorded whether
                // or not the send succeeds.
                AppEvents.FriendEvents.logInviteSent(AppEvents.ScreenSource.INVITE_TAB, AppEvents.FriendEvents.InviteType.EMAIL);
            }
            else if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && InputRule.Companion.isPhoneNumberValid(phoneNumber, countryCodeView.getCurrentLocale())) {
                // Parsed with the country chosen in countryCodeView, the same locale
                // isPhoneNumberValid just accepted.
                PhoneNumber phone = LocaleUtils.parsePhoneNumber(phoneNumber, countryCodeView.getCurrentLocale());
                newContact = Invitation.createWithPhone(phone, firstName, lastName);
                AppEvents.FriendEvents.logInviteSent(AppEvents.ScreenSource.INVITE_TAB, AppEvents.FriendEvents.InviteType.TEXT);
            }

            // No usable contact: validation mode turns on so later edits refresh the error, and
            // the error is shown now.
            if (newContact == null) {
                fragment.getTag();
                needsValidation = true;
                validateInputs();
            } else {
                // Keep track of this contact to finish processing, for example sending the SMS intent.
                pendingContact = newContact;
                // The cast requires the hosting fragment to be a BaseFragment. Each request keeps
                // its own contact, which is put back into pendingContact before the success
                // listener reads it.
                final Invitation sentContact = newContact;
                InvitationSync.addInvitation(newContact).bindTo(((BaseFragment) fragment).getLifecycleTracker()).listen(new Promise.SuccessListener<InvitationInfo>() {
                    @Override
                    public void onSuccess(InvitationInfo result) {
                        pendingContact = sentContact;
                        // Delegates to the shared success listener; failures go straight to
                        // inviteErrorListener.
                        inviteSuccessListener.onSuccess(result);
                    }
                }, inviteErrorListener);
            }
        }
    };

    /**
     * A listener for when the invitation events are successfully processed.
     */
    private Promise.SuccessListener<InvitationInfo> inviteSuccessListener = new Promise.SuccessListener<InvitationInfo>() {
        @Override
        public void onSuccess(InvitationInfo result) {
            // Existing members get only a Snackbar; otherwise a non-empty phone number on the
            // pending contact selects the SMS path and anything else is treated as an email
            // invite.
            if (!result.isAlreadyAMember()) {
                if (!TextUtils.isEmpty(pendingContact.getPhoneNumber())) {
                    Intent smsIntent = InvitationInfo.getSmsIntent(result);
                    getContext().startActivity(smsIntent);
                } else {
                    // For an email address.
                    Snackbar.make(fragment.getView(),
                            ResourceHelper.from(getContext())
                                    .getFormattedString(R.string.friend_invite_success_formatted,
                                            pendingContact.getFirstName()), Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(fragment.getView(),
                        R.string.ios_alert_friend_already_hello_member_text, Snackbar.LENGTH_LONG).show();
            }
            // Clear the fields only when the contact is in a state that they should be cleared.
            firstNameEditText.getText().clear();
            lastNameEditText.getText().clear();
            phoneEditText.getText().clear();
            emailEditText.getText().clear();
        }
    };

    /**
     * A listener for when the invitation event failed to be processed.
     */
    private final Promise.ErrorListener inviteErrorListener = new Promise.ErrorListener() {
        @Override
        public void accept(TaskException error) {
            // Every failure is logged under the fragment's tag; codes not listed below show
            // nothing to the user.
            Log.e(fragment.getTag(), "Error inviting person", error);

            // -500 and -501 share the already-a-user Snackbar, formatted with an empty string as
            // its argument; -1101 opens the invalid-number dialog.
            if (error.getErrorCode() == -501 || error.getErrorCode() == -500) {
                String errorMessage = ResourceHelper.from(getContext())
                        .getFormattedString(R.string.friend_invite_error_already_user_formatted, "");
                Snackbar.make(fragment.getView(), errorMessage, Snackbar.LENGTH_LONG).show();
            } else if (error.getErrorCode() == -1101) {
                OptionsDialogBuilder.forContextWithTheme(FriendInviteView.this.getContext(), R.style.DialogWithCorners)
                        .setTitle(R.string.dialog_invalid_numer_title)
                        .setMessage(R.string.dialog_invalid_number_message)
                        .setPositiveButton(R.string.common_ok, null)
                        .show();
            } else if (error.getErrorCode() == 3202) { // sms quota exceeded code
                OptionsDialogBuilder.forContextWithTheme(FriendInviteView.this.getContext(), R.style.DialogWithCorners)
                        .setTitle(R.string.dialog_sms_quota_exceeded_title)
                        .setMessage(R.string.dialog_sms_quota_exceeded_text)
                        .setPositiveButton(R.string.common_ok, null)
                        .show();
            }
        }
    };

    /**
     * Tapping the background hides the keyboard, asks focus for this root view and closes the
     * country selector.
     */
    private void onRootClicked(View v) {
        CommonHelpers.toggleKeyboardForActivity(false, (Activity) getContext());
        this.requestFocus();
        this.countrySelectorView.setVisibility(View.GONE);
    }

    /**
     * The alert color is applied even for an empty message, so clearing the error just empties the
     * text.
     */
    private void setErrorMessage(String message) {
        this.errorMessageText.setText(message);
        this.errorMessageText.setTextColor(ThemeColor.ALERT.getColor(getContext()));
    }

    /**
     * A new country can change whether the phone number is valid, so validation reruns while
     * validation mode is on.
     */
    private void onCountryChanged(AppLocale locale) {
        this.countryCodeView.setViewData(locale);
        if (needsValidation) {
            validateInputs();
        }
    }

    /**
     * Must run after countryCodeView has its data, since the selector starts from that view's
     * current locale.
     */
    private void setupCountrySelector() {
        this.countrySelectorView.setCountryCode(this.countryCodeView.getCurrentLocale());
        this.countrySelectorView.setCountryCodeChangeListener(viewModel -> onCountryChanged(viewModel));
    }

    /**
     * Shows at most one message, in priority order name, then email, then phone. The contact check
     * fails when both fields are empty or neither passes its rule; a valid value in either one is
     * enough.
     */
    private void validateInputs() {
        boolean missingName = false;
        boolean missingEmail = false;
        boolean missingPhone = false;

        String phoneNumber = phoneEditText.getText().toString();
        String emailInput = emailEditText.getText().toString();
        String firstName = firstNameEditText.getTextTrimmed();
        String lastName = lastNameEditText.getTextTrimmed();
        AppLocale locale = countryCodeView.getCurrentLocale();

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            missingName = true;
        } else if ((TextUtils.isEmpty(phoneNumber) &&
                TextUtils.isEmpty(emailInput))
                || (!InputRule.Companion.isValidEmail(emailInput) && !InputRule.Companion.isPhoneNumberValid(phoneNumber, locale))) {
            phoneEditText.setErrorFound(true);
            emailEditText.setErrorFound(true);
            // Picks the message from the typed phone text: "+15551234" matches (optional pluses,
            // then digits) and asks for a phone, while "555-1234" or an empty phone asks for an
            // email.
            if (phoneNumber.length() > 0 && phoneNumber.matches("\\+*[0-9]*")) {
                missingPhone = true;
            } else {
                missingEmail = true;
            }
        }

        // When a name is missing, the phone and email error flags are left as they were.
        if (missingName) {
            String error = this.fragment.getString(R.string.friend_invite_error_first_name_and_last_name);
            setErrorMessage(ResourceHelper.from(getContext()).getFormattedString(R.string.friend_invite_error_please_enter, error));
        }
        else if (missingEmail) {
            String error = this.fragment.getString(R.string.friend_invite_error_email);
            setErrorMessage(ResourceHelper.from(getContext()).getFormattedString(R.string.friend_invite_error_please_enter, error));
        }
        else if (missingPhone) {
            String error = this.fragment.getString(R.string.friend_invite_error_phone);
            setErrorMessage(ResourceHelper.from(getContext()).getFormattedString(R.string.friend_invite_error_please_enter, error));
        }
        else {
            // Only a fully valid form ends validation mode and clears both field error flags and
            // the message.
            this.needsValidation = false;
            this.phoneEditText.setErrorFound(false);
            this.emailEditText.setErrorFound(false);
            setErrorMessage("");
        }
    }

    /**
     * Repeats validateInputs' checks but only swaps the button background; the button stays
     * clickable, so a gray button still reaches sendInviteClickListener. It also sets both field
     * error flags when the contact check fails and leaves clearing them to validateInputs.
     */
    private void updateSendButtonState() {
        boolean missingPhoneEmail = false;
        boolean missingName = false;

        String phoneNumber = phoneEditText.getText().toString();
        String emailInput = emailEditText.getText().toString();
        String firstName = firstNameEditText.getTextTrimmed();
        String lastName = lastNameEditText.getTextTrimmed();
        AppLocale locale = countryCodeView.getCurrentLocale();

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            missingName = true;
        } else if ((TextUtils.isEmpty(phoneNumber) &&
                TextUtils.isEmpty(emailInput))
                || (!InputRule.Companion.isValidEmail(emailInput) && !InputRule.Companion.isPhoneNumberValid(phoneNumber, locale))) {
            phoneEditText.setErrorFound(true);
            emailEditText.setErrorFound(true);
            missingPhoneEmail = true;
        }

        if (missingName || missingPhoneEmail) {
            this.sendInviteButton.setBackgroundResource(R.drawable.button_gray_background);
        } else {
            this.sendInviteButton.setBackgroundResource(R.drawable.button_purple_background);
        }
    }

    public void initViews() {
        // Inflation must come first so the findViewById calls below find the layout's views.
        LayoutInflater.from(this.getContext()).inflate(R.layout.friend_invite_fragment, this);

        this.firstNameEditText = (HEditText) findViewById(R.id.friend_invite_first_name_id);
        this.lastNameEditText = (HEditText) findViewById(R.id.friend_invite_last_name_id);
        this.phoneEditText = (HEditText) findViewById(R.id.friend_invite_phone_id);
        this.emailEditText = (HEditText) findViewById(R.id.friend_invite_email_id);
        this.countrySelectorView = (CountrySelectorView) findViewById(R.id.friend_invite_country_selector);
        this.countryCodeView = (CountryCodeView) findViewById(R.id.friend_invite_country_code_view);

        this.firstNameEditText.addTextChangedListener(textWatcher);
        this.lastNameEditText.addTextChangedListener(textWatcher);
        this.phoneEditText.addTextChangedListener(textWatcher);
        this.emailEditText.addTextChangedListener(textWatcher);

        this.firstNameEditText.setOnFocusChangeListener(editTextFocusListener);
        this.lastNameEditText.setOnFocusChangeListener(editTextFocusListener);
        this.phoneEditText.setOnFocusChangeListener(editTextFocusListener);
        this.emailEditText.setOnFocusChangeListener(editTextFocusListener);

        this.numInvitesText = (TextView) findViewById(R.id.friend_invite_num_invites_id);
        this.sendInviteButton = (Button) findViewById(R.id.friend_invite_send_invite_id);
        this.errorMessageText = (TextView) findViewById(R.id.friend_invite_error_message_id);

        // Starts from the device's current locale; setupCountrySelector below reads it back.
        this.countryCodeView.setViewData(LocaleUtils.getCurrentLocale());
        this.countryCodeView.setOnFocusChangeListener(this.countryCodeFocusListener);

        ViewClickUtils.setDefaultClickListener(this.countryCodeView, this.countryCodeClickListener);
        ViewClickUtils.setDefaultClickListener(this.sendInviteButton, this.sendInviteClickListener);

        // The selector starts hidden; the country code focus and click listeners open it, and a
        // click on the selector itself or on the root closes it.
        this.countrySelectorView.setVisibility(View.GONE);
        this.countrySelectorView.setCountries(AppLocale.Companion.getAllLocales());
        ViewClickUtils.setDefaultClickListener(this.countrySelectorView, this.countrySelectorCloseListener);

        this.setOnClickListener(v -> onRootClicked(v));

        setupCountrySelector();
        setErrorMessage("");
        updateInvitesRemaining();

        // Looked up last, from the fragment's view hierarchy rather than this layout.
        this.friendsList = getFragmentsHeaderRecyclerView();
    }

    /**
     * Updates the text field displaying the number of invites remaining based on how many invites
     * the user has left.
     */
    public void updateInvitesRemaining() {
        // Returns quietly when the count text view was not found.
        if (numInvitesText == null) {
            return;
        }

        final int numInvites = UserDataManager.getInstance().getNumInvitesLeft();
        // Exactly one invite uses the singular string; every other count uses the plural.
        int stringResource = numInvites == 1 ? R.string.friend_invite_num_invites_singular_formatted :
                R.string.friend_invite_num_invites_plural_formatted;

        String inviteCount = ResourceHelper.from(getContext()).getFormattedString(stringResource, numInvites);

        // don't show they have invites if they can invite more than 25 people or if they have no invites
        // left to show

        if (numInvites > 25 || numInvites == 0) {
            // Example: 30 or 0 invites leave the text empty, while 5 shows the plural message.
            inviteCount = "";
        }

        numInvitesText.setText(inviteCount);
    }
}
