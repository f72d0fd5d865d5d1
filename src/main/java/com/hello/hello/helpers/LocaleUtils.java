package com.hello.hello.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.hello.hello.enums.AppLocale;
import com.hello.hello.main.HelloApplication;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.text.DateFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static class with different methods to do common tasks with Locale objects.
 */
public class LocaleUtils {
    private static final String TAG = "LocaleUtils";
    /**
     * Initialized through updateMatchedLocale, so HelloApplication.getInstance() must already
     * return the application when this class is first loaded. Later configuration changes are seen
     * only after updateMatchedLocale runs again.
     */
    private static AppLocale matchedLocale = updateMatchedLocale();

    /**
     * Returns the value cached by the last updateMatchedLocale call, not a fresh read of the
     * configuration.
     */
    public static AppLocale getCurrentLocale() {
        return matchedLocale;
    }


    /**
     * Takes a PhoneNumber instance and formats it for display to the user. Numbers with country code 91 are shown as
     * "+91 XXXXX-XXXXX", all others in international format.
     * @param phoneNumber the phone number
     * @return a formatted String containing the user's phone number, or an empty String if phoneNumber is null.
     */
    public static String formatDisplayPhoneNumber(PhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }

        String displayPhoneNumber;

        // Country code 91 gets a fixed five-digit split instead of the library's international
        // format.
        if (phoneNumber.getCountryCode() == 91) {
            // Example: if f() yields 9876543210, the result is "+91 98765-43210".
            String formattedNumber = String.valueOf(phoneNumber.getNationalNumber());

            String prefix = "+" + phoneNumber.getCountryCode() + " ";

            formattedNumber = formattedNumber.replace(" ","");

            // Five or fewer digits get no dash, so "12345" becomes "+91 12345".
            if(formattedNumber.length() > 5){

                String firstPart = formattedNumber.substring(0 ,5);
                String secondPart = formattedNumber.substring(5, formattedNumber.length());

                formattedNumber = firstPart + "-" + secondPart;
            }

            displayPhoneNumber = prefix + formattedNumber;

        } else {
            displayPhoneNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }

        return displayPhoneNumber;

    }



    /**
     * Takes a PhoneNumber instance and formats it for display to the user in national format, without the country code.
     * @param phoneNumber the phone number
     * @return a formatted String containing the user's phone number, or null if phoneNumber is null.
     */
    @Nullable
    public static String formatDisplayPhoneNumberWithOutCountryCode(PhoneNumber phoneNumber) {
        String displayPhoneNumber;
        if (phoneNumber == null) {
            return null;
        } else {
            displayPhoneNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

        }

        return displayPhoneNumber;

    }

    /**
     * Returns an empty String for null, unlike formatDisplayPhoneNumberWithOutCountryCode, which
     * returns null.
     */
    public static String formatInternationalDisplayPhoneNumber(PhoneNumber phoneNumber) {
        String displayPhoneNumber;
        if (phoneNumber == null) {
            return "";
        } else {
            displayPhoneNumber = PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber);
        }
        return displayPhoneNumber;

    }

    public static String formatNationalDisplayPhoneNumber(PhoneNumber phoneNumber) {
        String displayPhoneNumber;
        if (phoneNumber == null) {
            return "";
        } else {
            displayPhoneNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }
        return displayPhoneNumber;

    }


    /**
     * Takes a PhoneNumber instance and formats it in E164 format.
     * @param phoneNumber the phone number
     * @return a formatted String containing the user's phone number, or an empty String if phoneNumber is null.
     */
    public static String formatPhoneNumber(PhoneNumber phoneNumber) {
        String displayPhoneNumber;
        if (phoneNumber == null) {
            return "";
        } else {
            displayPhoneNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return displayPhoneNumber;
    }

    /**
     * Takes a phoneNumber represented by a String and returns a PhoneNumber instance if it has valid contents and parses without exceptions, else return null.
     * @param phoneNumber the formatted String containing a phone number
     * @return a PhoneNumber instance if the phoneNumber is valid and it can be parsed, else null.
     */
    @Nullable
    public static PhoneNumber parsePhoneNumber(@Nullable String phoneNumber) {
        return parsePhoneNumber(phoneNumber, null);
    }

    /**
     * Parses a String phone number and fills a given PhoneNumber object with the parsed result.
     * @param phoneNumber The String to parse
     * @param reusablePhoneNumber A PhoneNumber object that should be filled with the data of the parsed number
     * @return true if the number was parsed and is valid, false otherwise
     */
    public static boolean parsePhoneNumberWithReusablePhoneNumber(@Nullable String phoneNumber, PhoneNumber reusablePhoneNumber) {
        return parsePhoneNumberWithReusablePhoneNumber(phoneNumber, null, reusablePhoneNumber);
    }

    /**
     * Refreshes the last matched locale internally.
     */
    public static AppLocale updateMatchedLocale() {
         Resources resources = HelloApplication.getInstance().getResources();
         Configuration configuration = resources.getConfiguration();
         Locale herePreferredLocale = configuration.locale;
         // Sets the static field as well as returning it, so the static initializer and later
         // refreshes share one path.
         matchedLocale = AppLocale.Companion.fromLocale(herePreferredLocale);
         return matchedLocale;
    }

    /**
     * Takes a phoneNumber represented by a String and returns a PhoneNumber instance if it has valid contents and parses without exceptions, else return null.
     * @param localeContext The AppLocale that the phoneNumber is in or null if the network country should be taken into consideration
     * @param phoneNumber the formatted String containing a phone number
     * @return a PhoneNumber instance if the phoneNumber is valid and it can be parsed, else null.
     */
    @Nullable
    public static PhoneNumber parsePhoneNumber(@Nullable String phoneNumber, @Nullable AppLocale localeContext){
        // Empty input returns null without touching the library or TelephonyManager.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return null;
        }

        try {
            if (localeContext != null) {
                return PhoneNumberUtil.getInstance().parse(phoneNumber, localeContext.getLocale().getCountry());
            } else {
                // With no locale, the region comes from the network the device is registered on,
                // which can differ from the SIM's country used by
                // parsePhoneNumberWithReusablePhoneNumber.
                TelephonyManager tm = (TelephonyManager) HelloApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String countryCodeValue = tm.getNetworkCountryIso().toUpperCase(Locale.ROOT);
                return PhoneNumberUtil.getInstance().parse(phoneNumber, countryCodeValue);
            }
        } catch (NumberParseException e) {
            // Both NumberParseException and IllegalStateException map to null, so callers see null for any parse
            // failure.
            return null;
        } catch (IllegalStateException ex) {
            return null;
        }
    }

    /**
     * Parses a String phone number and fills a given PhoneNumber object with the parsed result.
     * Numbers starting with +1555 are accepted without parsing.
     * @param phoneNumber The String to parse
     * @param localeContext The AppLocale the number has to be valid for, or null if any valid number is accepted
     * @param reusablePhoneNumber A PhoneNumber object that should be filled with the data of the parsed number
     * @return true if the number was parsed and is valid, false otherwise
     */
    public static boolean parsePhoneNumberWithReusablePhoneNumber(@Nullable String phoneNumber, @Nullable AppLocale localeContext, PhoneNumber reusablePhoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return false;
        }

        // Returns true without writing to reusablePhoneNumber, so the caller's object keeps
        // whatever it held before. localeContext is not checked for these numbers.
        if (phoneNumber.matches("\\+1555.*")) {
            return true;
        }

        // Local numbers are interpreted in the SIM card's country.
        try {
            TelephonyManager phone = (TelephonyManager) HelloApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            PhoneNumberUtil.getInstance().parse(phoneNumber, phone.getSimCountryIso().toUpperCase(), reusablePhoneNumber);
        } catch (NumberParseException e) {
            // On this path reusablePhoneNumber may hold partial or earlier data, so callers should
            // rely only on the returned false.
            return false;
        }

        // With no locale the result is not tied to a region; otherwise the number is checked
        // against the locale's country code.
        if (localeContext == null) {
            return PhoneNumberUtil.getInstance().isValidNumber(reusablePhoneNumber);
        }

        return PhoneNumberUtil.getInstance().isValidNumberForRegion(reusablePhoneNumber, localeContext.getLocale().getCountry());
    }

    public static String[] getLocalizedMonths(){
        return new DateFormatSymbols(getCurrentLocale().getLocale()).getMonths();
    }

    /**
     * Each entry must have "locale" and "value" strings; a missing key throws JSONException from
     * getString.
     */
    public static String getLocalizedValueFromJsonArray(JSONArray locales) throws JSONException {
        if(locales == null){
            return "";
        }
        String locale = "";
        String currentLanguage = getCurrentLocale().getCode();

        // An exact match on the current locale code returns at once. Entries for the default
        // locale are kept as a fallback, the last one winning. With neither, the result is "".
        for(int i = 0; i < locales.length(); i++){
            JSONObject entry = locales.getJSONObject(i);
            String resultLocale = entry.getString("locale");
            if(resultLocale.equals(currentLanguage)) {
                return entry.getString("value");
            }

            if(resultLocale.equals(AppLocale.Companion.getDefault().getCode())) {
                locale = entry.getString("value");
            }
        }
        return locale;
    }
}
