package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ui.PhoneNumberFormatWatcher;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HEditText;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Composite input made of a country code view and a phone number field. The data-changed listener
 * fires on every text edit and after every locale change. A country selector must be bound
 * separately through bindCountrySelector.
 */
public class PhoneNumberInputView extends FrameLayout {

    private static final String TAG = PhoneNumberInputView.class.getSimpleName();

    /**
     * An interface which allows subscribers to this view to listen to changes in data, without
     * being too tied to the specific view's implementation.
     */
    public interface PhoneNumberChangeListener {
        /**
         * Indicates that the phone number data has changed. The new phone number from calling
         * getPhoneNumber(), or getPhoneNumberText(), is updated to reflect that data change.
         * @param newNumber The new phone number available in this view.
         */
        void onDataChanged(PhoneNumber newNumber);
    }

    private CountryCodeView countryCodeView;
    private HEditText phoneNumberText;
    private CountrySelectorView countrySelectorView;
    private TextWatcher phoneNumberWatcher;
    private PhoneNumberChangeListener dataChangedListener;

    /**
     * The keyboard is hidden on both gaining and losing focus. The selector is shown only while
     * the country code view has focus, so a selector must be bound before that view can take
     * focus.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            CommonHelpers.toggleKeyboardForView(false, view);
            countrySelectorView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * The first click only requests focus, and the focus listener then shows the selector. Later
     * clicks while focused show it again, for example after hideCountrySelector hid it without
     * clearing focus.
     */
    private final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(countryCodeView.hasFocus()){
                countrySelectorView.setVisibility(View.VISIBLE);
            }
            else{
                countryCodeView.requestFocus();
            }
        }
    };

    /**
     * Public constructor inherited from FrameLayout
     * @see {@link FrameLayout#FrameLayout(android.content.Context, android.util.AttributeSet)}
     */
    public PhoneNumberInputView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    /**
     * Initializes and inflates the layout for this view.
     */
    private void initView(){
        inflate(getContext(), R.layout.phone_number_input_view, this);

        countryCodeView = (CountryCodeView) findViewById(R.id.phone_number_input_view_country_code_view);
        phoneNumberText = (HEditText) findViewById(R.id.phone_number_input_view_phone_number_text);
        countryCodeView.setOnFocusChangeListener(focusListener);
        ViewClickUtils.setDefaultClickListener(countryCodeView, clickListener);
        refresh();
    }

    private void onCountryCodeSelected(CountrySelectorView.CountryChangeListener listener, AppLocale newLocale) {
        countryCodeView.setViewData(newLocale);
        applyLocale(newLocale, listener);
    }

    private void refresh(){
        applyLocale(null, null);
    }

    /**
     * The old watcher is removed before anything else, so that no watcher built for the previous
     * locale runs again. The new watcher captures countryCodeView's locale at this moment, which
     * is why callers must update the code view first. With null arguments, as from refresh, the
     * locale is only re-applied and no listener is told.
     */
    private void applyLocale(AppLocale newLocale, CountrySelectorView.CountryChangeListener countryChangeListener){
        // Skipped in the layout editor preview.
        if(countryCodeView.isInEditMode()) {
            return;
        }

        phoneNumberText.removeTextChangedListener(phoneNumberWatcher);

        if(newLocale != null && countryChangeListener != null){
            countryChangeListener.onCountryChanged(newLocale);
        }

        // The watcher is built with a fixed locale, so it has to be replaced on every locale
        // change rather than reused.
        phoneNumberWatcher = new PhoneNumberFormatWatcher(countryCodeView.getCurrentLocale()){
            @Override
            public synchronized void afterTextChanged(Editable editable) {
                // The PhoneNumberFormatWatcher behavior is skipped on empty strings.
                if (!TextUtils.isEmpty(editable)) {
                    super.afterTextChanged(editable);
                }
                // Runs on every edit, including when the text becomes empty, so listeners also see
                // the number being cleared.
                notifyDataChanged();
            }
        };
        phoneNumberText.addTextChangedListener(phoneNumberWatcher);

        if(countryCodeView.getCurrentLocale().toString().equals("IN")) {
            // We allow a maximum of 11 characters in the IN case (10 digits and 1 hyphen).
            InputFilter[] FilterArray = new InputFilter[2];
            // Filters see only the inserted chunk. Whitespace is dropped and a hyphen goes after
            // the chunk's fifth character. Pasting "98765 43210" gives "98765-43210", while single
            // typed digits never get a hyphen from this filter.
            InputFilter filter = (source, start, end, dest, dstart, dend) -> {
                StringBuilder newString = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isWhitespace(c)) {
                        newString.append(c);
                    }
                }
                if (newString.toString().length() > 5) {
                    newString.insert(5, "-");
                }
                return newString.toString();
            };
            FilterArray[0] = filter;
            // Filters run in array order, so the inserted hyphen counts toward the 11-character
            // cap.
            FilterArray[1] = new InputFilter.LengthFilter(11);
            phoneNumberText.setFilters(FilterArray);
        }
        else {
            // The empty array removes the filters a previous "IN" locale may have left on the
            // field.
            InputFilter[] FilterArray = new InputFilter[0];
            phoneNumberText.setFilters(FilterArray);
        }

        // Fires even when the text is unchanged, because getPhoneNumber parses against the locale.
        notifyDataChanged();
    }

    public void notifyDataChanged(){
        if(dataChangedListener != null){
            dataChangedListener.onDataChanged(getPhoneNumber());
        }
    }

    /**
     * Returns true only if the selector was visible and has now been hidden, so callers can tell
     * whether the call had any effect.
     */
    public boolean hideCountrySelector(){
        if(countrySelectorView != null && countrySelectorView.getVisibility() == View.VISIBLE){
            countrySelectorView.clearFocus();
            countrySelectorView.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public void focusPhoneNumber(){
        phoneNumberText.requestFocus();
    }

    /**
     * Sets the view to be used as the country code selector.
     *
     * @param newCountrySelectorView The view which will be used to select the country code.
     * @param countryChangeListener A listener that will be notified when the country code
     *                              changes.
     */
    public void bindCountrySelector(CountrySelectorView newCountrySelectorView,
                                    CountrySelectorView.CountryChangeListener countryChangeListener){
        // The selector starts on the current locale. Its callback goes through
        // onCountryCodeSelected, so the code view is updated before applyLocale rebuilds the
        // watcher. countryChangeListener may be null, and applyLocale then skips it.
        this.countrySelectorView = newCountrySelectorView;
        newCountrySelectorView.setCountryCode(countryCodeView.getCurrentLocale());
        newCountrySelectorView.setCountryCodeChangeListener(
                newLocale -> onCountryCodeSelected(countryChangeListener, newLocale));
    }

    /**
     * Focus requests in any direction always land on the number field, and the method reports
     * success regardless.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        phoneNumberText.requestFocus();
        return true;
    }

    /**
     * The same text can parse differently once the country code view changes locale.
     */
    public PhoneNumber getPhoneNumber(){
        AppLocale countryCode = countryCodeView.getCurrentLocale();
        return LocaleUtils.parsePhoneNumber(phoneNumberText.getTextTrimmed(), countryCode);
    }

    /**
     * Returns the concated string of the country code and of the phone number entered in this view.
     */
    public String getPhoneNumberText(){
        return LocaleUtils.formatPhoneNumber(getPhoneNumber());
    }

    public void setCountrySelectorView(CountrySelectorView newCountrySelectorView){
        bindCountrySelector(newCountrySelectorView, null);
    }

    public void setErrorFound(boolean isErrorFound){
        phoneNumberText.setErrorFound(isErrorFound);
    }

    /**
     * Sets the international phone number according to a string representation of a given phone
     * number
     * @param phoneNumber is the phone number string to set on the phone view
     */
    public void setInternationalPhoneNumber(String phoneNumber) {
        setInternationalPhoneNumber(LocaleUtils.parsePhoneNumber(phoneNumber));
    }

    /**
     * The field is cleared and then appended to. A null number falls back to the current app
     * locale.
     */
    public void setInternationalPhoneNumber(PhoneNumber phoneNumber) {
        setLocale(phoneNumber == null ? LocaleUtils.getCurrentLocale() : AppLocale.Companion.fromPhoneNumber(phoneNumber));
        refresh();
        phoneNumberText.setText("");
        phoneNumberText.appendText(LocaleUtils.formatInternationalDisplayPhoneNumber(phoneNumber));
    }

    /**
     * Sets the text to the national part of the phoneNumber. For example, if the phoneNumber
     * string is "+1 (555) 555-5555", the national portion of the phone number, "(555) 555-5555",
     * would be set in the view.
     * @param phoneNumber is a phone number string whose national part will be set.
     */
    public void setNationalPhoneNumber(String phoneNumber) {
        phoneNumberText.setText("");
        phoneNumberText.appendText(LocaleUtils.formatDisplayPhoneNumberWithOutCountryCode(LocaleUtils.parsePhoneNumber(phoneNumber)));
    }

    /**
     * Only the code view is updated here. The watcher and input filters change only through the
     * selector callback or refresh.
     */
    public void setLocale(AppLocale newLocale) {
        countryCodeView.setViewData(newLocale);
    }

    public void setOnDataChangedListener(PhoneNumberChangeListener listener){
        this.dataChangedListener = listener;
    }
}
