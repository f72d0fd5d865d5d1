package com.hello.hello.enums

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import java.util.Locale

/**
 * The locales the app supports: a language in a country, with the country's flag. The id is what
 * the app stores, the code ("en_US") what the backend's localized texts name.
 */
enum class AppLocale(val id: Int, val locale: Locale, val country: Country) {
    NONE(0, Locale.ROOT, Country.NONE),
    US(1, Locale.US, Country.US),
    IN(2, Locale("en", "IN"), Country.INDIA),
    BR_PT(3, Locale("pt", "BR"), Country.BRAZIL),
    BR_ES(4, Locale("es", "BR"), Country.BRAZIL);

    val code: String
        get() = locale.toString()

    fun toLocale(): Locale = locale

    /** The international calling code of the country, e.g. "+1"; "" for NONE. */
    fun getCountryCodeText(): String {
        if (this == NONE) return ""
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(locale.country)
    }

    val displayCode: String
        get() = getCountryCodeText()

    companion object {
        @JvmStatic
        fun getDefault(): AppLocale = US

        @JvmStatic
        fun defaultLocale(): AppLocale = getDefault()

        /** Every supported locale, NONE left out. */
        @JvmStatic
        fun getAll(): Array<AppLocale> = values().filter { it != NONE }.toTypedArray()

        @JvmStatic
        fun getAllLocales(): Array<AppLocale> = getAll()

        @JvmStatic
        fun supportedLocales(): Array<AppLocale> = getAll()

        /** An unknown id gives NONE. */
        @JvmStatic
        fun fromId(id: Int): AppLocale = values().firstOrNull { it.id == id } ?: NONE

        /**
         * The locale of the same language and country, else the first of the same country, else
         * the default.
         */
        @JvmStatic
        fun fromLocale(locale: Locale?): AppLocale {
            if (locale == null) return getDefault()
            val all = getAll()
            return all.firstOrNull { it.locale.language == locale.language && it.locale.country == locale.country }
                ?: all.firstOrNull { it.locale.country == locale.country }
                ?: getDefault()
        }

        /** The first locale of the number's country; NONE for a null number or another country. */
        @JvmStatic
        fun fromPhoneNumber(phoneNumber: PhoneNumber?): AppLocale {
            if (phoneNumber == null) return NONE
            val region = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber) ?: return NONE
            return getAll().firstOrNull { it.locale.country == region } ?: NONE
        }

        @JvmStatic
        fun from(phoneNumber: PhoneNumber?): AppLocale = fromPhoneNumber(phoneNumber)
    }
}
