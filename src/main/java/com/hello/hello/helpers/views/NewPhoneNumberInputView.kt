package com.hello.hello.helpers.views

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.AppLocale
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.PhoneNumberFormatWatcher
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

/**
 * A null context throws here.
 */
class NewPhoneNumberInputView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    private var dataChangedListener: OnDataChangedListener? = null
    var onClearListener: OnClearListener? = null
    private var countryCodeView: NewCountryCodeView? = null
    private var phoneEditText: HEditText? = null
    private var firstFrame: HRoundedFrameLayout? = null
    private var secondFrame: HRoundedFrameLayout? = null
    private var countrySelector: NewCountrySelectorView? = null
    private var textWatcher: TextWatcher? = null

    private val focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener({ view, hasFocus -> onFocusChanged(view, hasFocus) })
    private val clearClickListener = View.OnClickListener({ view -> onClearClicked(view) })
    private val countryClickListener = View.OnClickListener({ view -> onCountryCodeClicked(view) })

    init {
        initView()
    }

    private fun onClearClicked(view: View) {
        onClearListener?.onClear()
    }

    private fun onCountryCodeClicked(view: View) {
        // The first tap only focuses the country code view, and its focus listener then shows the
        // selector. A tap while already focused shows a selector that was dismissed.
        if (countryCodeView!!.hasFocus()) {
            countrySelector!!.visibility = View.VISIBLE
        } else {
            countryCodeView!!.requestFocus()
        }
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        CommonHelpers.toggleKeyboardForView(false, view)
        // The selector is visible only while the country code view holds focus. This requires
        // setCountrySelectorView to have been called first.
        countrySelector!!.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.new_phone_number_input_view, this)
        countryCodeView = findViewById(ViewIds.phoneCountryCode)
        phoneEditText = findViewById(ViewIds.phoneNumberInput)
        firstFrame = findViewById(ViewIds.phoneCountryCodeFrame)
        secondFrame = findViewById(ViewIds.phoneNumberFrame)
        countryCodeView!!.onFocusChangeListener = focusChangeListener
        countryCodeView!!.setOnThrottledClickListener(countryClickListener)
        findViewById<HTextView>(ViewIds.clearPhoneNumber).setOnThrottledClickListener(clearClickListener)
        // Installs the watcher and filters for the country code view's starting locale without
        // notifying any country listener.
        applyLocale(null, null)
    }

    /**
     * Attaches a selector whose changes update the country code view and the input formatting.
     */
    private fun attachCountrySelector(selector: NewCountrySelectorView, listener: CountrySelectorView.CountryChangeListener?) {

        countrySelector = selector
        // No change listener is set on the selector yet, so this sync fires no callback.
        selector.setCountryCode(countryCodeView!!.currentLocale)
        selector.setCountryCodeChangeListener(object : NewCountrySelectorView.CountryCodeChangeListener {
            override fun onCountryCodeChanged(locale: AppLocale?) {
                // The view is updated first because applyLocale reads the locale back from
                // countryCodeView.
                countryCodeView!!.setViewData(locale!!)
                applyLocale(locale, listener)
            }
        })
    }

    /**
     * Re-applies the number formatting and input filters for the selected country.
     *
     * @param locale the locale containing the country code / desired country.
     * @param countryChangeListener to be notified once the country is   changed.
     */
    private fun applyLocale(locale: AppLocale?, countryChangeListener: CountrySelectorView.CountryChangeListener?) {

        // Nothing to set up when drawn in the Android Studio designer.
        if (countryCodeView!!.isInEditMode) {
            return
        }

        // Removing the previous watcher keeps only one formatter attached. On the first call
        // textWatcher is still null.
        phoneEditText!!.removeTextChangedListener(textWatcher)

        if (locale != null && countryChangeListener != null) {
            countryChangeListener.onCountryChanged(locale)
        }

        val currentCode = countryCodeView!!.currentLocale
        val newTextWatcher = object: PhoneNumberFormatWatcher(currentCode) {
            // Empty text skips formatting but still notifies, so clearing the field is reported
            // too.
            @Synchronized override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    super.afterTextChanged(s)
                }

                notifyDataChanged()
            }
        }
        textWatcher = newTextWatcher

        phoneEditText!!.addTextChangedListener(textWatcher)

        // Only for IN: whitespace is stripped and a hyphen is inserted after 5 characters. The
        // length cap of 11 fits 5 + "-" + 5.
        if (countryCodeView!!.currentLocale.toString() == "IN") {
            val limitLength = InputFilter.LengthFilter(11)
            val formatInput = InputFilter { source, start, end, dest, dstart, dend ->
                filterPhoneInput(source, start, end, dest, dstart, dend)
            }
            val filters: Array<InputFilter> = arrayOf(
                formatInput,
                limitLength
            )
            phoneEditText!!.setFilters(filters)
        } else {
            // remove filters
            phoneEditText!!.setFilters(arrayOf())
        }

        // Listeners get the number reparsed under the new locale even if the text did not change.
        notifyDataChanged()
    }

    private fun filterPhoneInput(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        val sb = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (!Character.isWhitespace(c)) {
                sb.append(c)
            }
        }
        // InputFilter sees only the inserted chunk, so the hyphen appears only when more than 5
        // characters arrive at once. For example, pasting "98765 43210" gives "98765-43210", while
        // typing one key at a time adds no hyphen.
        if (sb.toString().length > 5) {
            sb.insert(5, "-")
        }
        return sb.toString()
    }

    /**
     * Sets the phone input view to the country specified.
     *
     * @param locale        the generalLocale containing the country code / desired country.
     */
    private fun setLocale(locale: AppLocale) {
        countryCodeView!!.setViewData(locale)
    }

    /**
     * If a {@link OnDataChangedListener} is registered it will get the current phone number value as well.
     */
    fun notifyDataChanged() {
        dataChangedListener?.onDataChanged(getPhoneNumber())
    }

    /**
     * Gets the phone number that has been input on this view.
     *
     * @return the phone number found on the input view or null if not able to detect one.
     */
    fun getPhoneNumber(): PhoneNumber? {
        // Parsing depends on the selected locale, so the same text can give a different result
        // after a country change.
        val locale = countryCodeView!!.currentLocale
        val text = phoneEditText!!.getTextTrimmed()
        return LocaleUtils.parsePhoneNumber(text, locale)
    }

    /**
     * Checks whether or not a visible country selector is present and dismisses it if it is.
     *
     * @return true if a visible selector was dismissed, false if not.
     */
    fun dismissCountrySelector(): Boolean {
        // Used by callers, for example on back presses, to close the selector before anything
        // else. It returns whether anything was closed.
        if (countrySelector != null && countrySelector?.visibility == View.VISIBLE) {
            countrySelector?.clearFocus()
            countrySelector?.visibility = View.GONE

            return true
        }
        return false
    }

    /**
     * Grabs the focus for the phone number edittext field.
     */
    fun focusInput() {
        phoneEditText!!.requestFocus()
    }

    fun setOnDataChangedListener(listener: OnDataChangedListener?) {
        dataChangedListener = listener
    }

    fun setLabelVisible(visible: Boolean) {
        findViewById<HTextView>(ViewIds.clearPhoneNumber).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Focus is always sent to the phone field, and true is returned whatever the direction or
     * outcome.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        phoneEditText!!.requestFocus()
        return true
    }

    /**
     * Colors both rounded frames instead of this view's own background.
     */
    override fun setBackgroundColor(color: Int) {
        firstFrame?.setBackgroundColor(color)
        secondFrame?.setBackgroundColor(color)
    }

    /**
     * Sets the given country selector view as the input for country selection for this phone number view.
     *
     * @param countrySelectorView the selector to set.
     */
    fun setCountrySelectorView(countrySelectorView: NewCountrySelectorView) {
        attachCountrySelector(countrySelectorView, null)
    }

    fun setErrorFound(errorFound: Boolean) {
        phoneEditText!!.setErrorFound(errorFound)
    }

    fun setHintTextColor(color: Int) {
        phoneEditText!!.setHintTextColor(color)
        countryCodeView!!.setTextColor(color)
    }

    fun setInternationalPhoneNumber(phoneNumber: PhoneNumber?) {
        // Clearing first fires the watcher and notifies listeners once with the empty text.
        phoneEditText!!.setText("")

        val countryCode = if (phoneNumber == null) null else AppLocale.fromPhoneNumber(phoneNumber)
        // A null number or one with no matching AppLocale falls back to
        // LocaleUtils.getCurrentLocale(). The formatting, filters and selector follow that
        // country before the number is appended.
        val locale = countryCode ?: LocaleUtils.getCurrentLocale()
        setLocale(locale)
        applyLocale(null, null)
        countrySelector?.setCountryCode(locale)
        phoneEditText!!.appendText(LocaleUtils.formatInternationalDisplayPhoneNumber(phoneNumber))
    }

    fun setTextColor(color: Int) {
        phoneEditText!!.setTextColor(color)
        countryCodeView!!.setTextColor(color)
    }

    companion object {

        private val TAG = NewPhoneNumberInputView::class.java.simpleName
    }

    /**
     * Interface definition for a callback when the data inside the phone number input changes.
     */
    interface OnDataChangedListener {

        /**
         * Fires whenever the data associated with this view changes.
         *
         * @param phoneNumber the number associated with this view at the time of the call, or null if none was detected.
         */
        fun onDataChanged(phoneNumber: PhoneNumber?)
    }

    interface OnClearListener {

        fun onClear()
    }
}
