/*
 * Formats phone numbers as they are typed, using Android's formatting watcher for the country of
 * the app locale's underlying Locale.
 */
package com.hello.hello.helpers.ui;

import android.telephony.PhoneNumberFormattingTextWatcher;

import com.hello.hello.enums.AppLocale;

import java.util.Locale;

public class PhoneNumberFormatWatcher extends PhoneNumberFormattingTextWatcher {

    public PhoneNumberFormatWatcher(AppLocale locale) {
        this(locale.getLocale());
    }

    private PhoneNumberFormatWatcher(Locale locale) {
        super(locale.getCountry());
    }
}
