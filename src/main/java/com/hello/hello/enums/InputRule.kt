package com.hello.hello.enums

import android.text.TextUtils
import android.util.Patterns
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.vdurmont.emoji.EmojiParser
import java.util.Locale
import java.util.regex.Pattern

/**
 * Each rule pairs a minimum and a maximum LengthLimit with content checks. Numbers are allowed and
 * the blacklist is skipped unless a rule sets otherwise.
 */
enum class InputRule private constructor(val minimumRule: LengthLimit, private val maximumRule: LengthLimit, private val emojiAllowed: Boolean, private val numbersAllowed: Boolean = true, private val blacklistRestricted: Boolean = false) {

    TEXT_TINY_NONEMPTY(LengthLimit.TEXT_NONEMPTY, LengthLimit.TEXT_TINY, true),
    TEXT_SMALL_NONEMPTY(LengthLimit.TEXT_NONEMPTY, LengthLimit.TEXT_SMALL, true),
    TEXT_MEDIUM_NONEMPTY(LengthLimit.TEXT_NONEMPTY, LengthLimit.TEXT_MEDIUM, true),
    TEXT_LARGE_NONEMPTY(LengthLimit.TEXT_NONEMPTY, LengthLimit.TEXT_LARGE, true),
    TEXT_HUGE_NONEMPTY(LengthLimit.TEXT_NONEMPTY, LengthLimit.TEXT_HUGE, true),

    TEXT_TINY_NOTEMPTY(LengthLimit.TEXT_NOTEMPTY, LengthLimit.TEXT_TINY, true),
    TEXT_SMALL_NOTEMPTY(LengthLimit.TEXT_NOTEMPTY, LengthLimit.TEXT_SMALL, true),
    TEXT_MEDIUM_NOTEMPTY(LengthLimit.TEXT_NOTEMPTY, LengthLimit.TEXT_MEDIUM, true),
    TEXT_LARGE_NOTEMPTY(LengthLimit.TEXT_NOTEMPTY, LengthLimit.TEXT_LARGE, true),
    TEXT_HUGE_NOTEMPTY(LengthLimit.TEXT_NOTEMPTY, LengthLimit.TEXT_HUGE, true),

    SEARCH(LengthLimit.SEARCH_MIN_LENGTH, LengthLimit.TEXT_TINY, true),
    COMMUNITY_NAME(LengthLimit.COMMUNITY_NAME_MIN_LENGTH, LengthLimit.COMMUNITY_NAME_MAX_LENGTH, false),
    COMMUNITY_DESCRIPTION(LengthLimit.COMMUNITY_DESCRIPTION_MIN_LENGTH, LengthLimit.COMMUNITY_DESCRIPTION_MAX_LENGTH, true),
    /**
     * Requires at least one non-whitespace character and at most 80 characters, with no emoji, no
     * digits and no blacklisted characters.
     */
    USER_NAME(LengthLimit.TEXT_NONEMPTY, LengthLimit.TEXT_TINY, false, false, true);

    enum class LengthLimit private constructor(val length: Int) {
        TEXT_TINY(80),
        TEXT_SMALL(250),
        TEXT_MEDIUM(1000),
        TEXT_LARGE(5000),
        TEXT_HUGE(20000),
        TEXT_NONEMPTY(1),
        /**
         * Unlike the other minimums, this makes a null or empty value VALID at once in validate,
         * skipping every later check.
         */
        TEXT_NOTEMPTY(0),
        SEARCH_MIN_LENGTH(3),
        COMMUNITY_NAME_MIN_LENGTH(4),
        COMMUNITY_NAME_MAX_LENGTH(40),
        COMMUNITY_DESCRIPTION_MIN_LENGTH(20),
        COMMUNITY_DESCRIPTION_MAX_LENGTH(250),
        PHONE_NUMBER_MIN_LENGTH(10),
        PHONE_NUMBER_MAX_LENGTH(12),
        PASSWORD_MIN_LENGTH(5),
        /**
         * This works only because TEXT_TINY is declared earlier, so its length of 80 is already
         * set when this entry is built.
         */
        PASSWORD_MAX_LENGTH(TEXT_TINY.length)
    }

    /**
     * Returns true if this value is valid according to this input rule, see [validate].
     * @param value The value to be validated.
     * @return True if this value passes all checks of this input rule,
     * <br></br>false otherwise.
     */
    fun isValid(value: String?): Boolean {
        // Any failure reason counts as invalid.
        return validate(value) == UsernameValidationResult.VALID
    }

    /**
     * Validates the given value based on the minimum and maximum lengths of this rule,
     * and returns the result.
     * @param value The value to be validated. Leading and trailing whitespace is ignored
     * for the emptiness, emoji, number and blacklist checks.
     * @return [UsernameValidationResult.VALID] if validation succeeded,
     * <br></br>[UsernameValidationResult.MAXIMUM_LENGTH_INVALID]
     * if the given string is longer than its maximum length,
     * <br></br>[UsernameValidationResult.MINIMUM_LENGTH_INVALID]
     * if the given string is shorter than its minimum length,
     * <br></br>[UsernameValidationResult.HAS_EMOJI]
     * if emoji have been found and are not allowed.
     * <br></br>[UsernameValidationResult.HAS_NUMBERS]
     * if numbers have been found and are not allowed.
     * <br></br>[UsernameValidationResult.HAS_BLACKLIST]
     * if blacklisted characters have been found and are not allowed.
     */
    fun validate(value: String?): UsernameValidationResult {

        // trim leading and trailing whitespace
        val trimmedValue: String?
        if (value != null) {
            // Any char <= ' ' (space and control characters) is trimmed. Example: "  ab\n" gives
            // "ab". An all-whitespace or empty value gives "".
            var startAt = 0
            var endAt = value.length - 1
            var whiteSpaceFound = false

            // This moves startAt forward until the first non-whitespace char, then moves endAt
            // back from the end.
            while (startAt <= endAt) {
                val character = value[if (!whiteSpaceFound) startAt else endAt]
                val found = character <= ' '
                if (!whiteSpaceFound) {
                    if (!found) {
                        whiteSpaceFound = true
                    } else {
                        startAt++
                    }
                } else if (!found) {
                    break
                } else {
                    endAt--
                }
            }
            trimmedValue = value.subSequence(startAt, endAt + 1).toString()
        } else {
            trimmedValue = null
        }

        // check minimum length
        when (minimumRule) {
            // The emptiness test uses the trimmed value, so a whitespace-only value fails here.
            LengthLimit.TEXT_NONEMPTY -> if (value == null || TextUtils.isEmpty(trimmedValue)) {
                return UsernameValidationResult.MINIMUM_LENGTH_INVALID
            }
            // A null or empty value returns VALID here, before the max, emoji, number and
            // blacklist checks.
            LengthLimit.TEXT_NOTEMPTY -> if (TextUtils.isEmpty(value)) return UsernameValidationResult.VALID
            else -> if (value == null || value.length < minimumRule.length) {
                return UsernameValidationResult.MINIMUM_LENGTH_INVALID
            }
        }

        // check max length
        if (value!!.length > maximumRule.length) return UsernameValidationResult.MAXIMUM_LENGTH_INVALID
        // check for emoji
        if (!emojiAllowed && hasEmoji(trimmedValue)) return UsernameValidationResult.HAS_EMOJI
        // check for numbers
        if (!numbersAllowed && hasNumbers(trimmedValue)) return UsernameValidationResult.HAS_NUMBERS
        // check blacklist
        return if (blacklistRestricted && hasBlacklistedCharacters(trimmedValue)) UsernameValidationResult.HAS_BLACKLIST else UsernameValidationResult.VALID
    }

    companion object {

        private val TAG = InputRule::class.java.simpleName

        /**
         * find() is used, so one matching character anywhere marks the whole value.
         */
        private val blacklistPattern = Pattern.compile("[\\x00-\\x1f\\x21-\\x26\\x28-\\x2c\\x2f-\\x40\\x5b-\\x60\\x7b-\\x7f\\u0000-\\u001f\\u007f-\\u00bf\\u201c-\\u2e7f\\ud7fc-\\uf8ff]")

        private val VERIFICATION_CODE_LENGTH = 4

        /**
         * Returns true if the given value is a valid email, using the base
         * [android.util.Patterns] utility.
         * @param value The value to be checked.
         * @return True if value is a .valid email address, false otherwise.
         */
        fun isValidEmail(value: String?): Boolean {
            // Null and empty are rejected before the matcher runs, so the !! cannot throw.
            return !TextUtils.isEmpty(value) && Patterns.EMAIL_ADDRESS.matcher(value!!).matches()
        }

        /**
         * Returns true if the given value is a valid email with a "+hellotest" tag,
         * optionally followed by digits, right before the '@'.
         */
        fun isHelloTestEmail(value: String?): Boolean {
            if (!isValidEmail(value)) {
                return false
            } else {
                val regex = Pattern.compile("\\+hellotest[0-9]*\\@")
                return regex.matcher(value!!).find()
            }
        }

        /**
         * Returns true if the given value is a valid phone number of any region, parsed with
         * the US as default region.
         * @see isPhoneNumberValid
         * @param value The phone number to validate.
         * @return True if the value is a valid phone number, false otherwise.
         */
        fun isValidPhoneNumber(value: String?): Boolean {
            return isPhoneNumberValid(value)
        }

        /**
         * Returns true if the given value is a valid phone number, false otherwise.
         * If a userCountryCode is given, the number must be valid for the region of that
         * country code; otherwise it must be a valid number of any region.
         * Test phone numbers are always considered valid.
         * @param phoneNumber The phone number to validate. Either the given country code
         * or an international format with country code
         * should be included.
         * @param userCountryCode The country code to be used if the given phone number
         * is a local number without country code. The US is used if none is given.
         * @return True if the given phone number is valid, for the region of the given country
         * code if one is given. False otherwise.
         */
        fun isPhoneNumberValid(phoneNumber: String?, userCountryCode: AppLocale? = null): Boolean {
            if (phoneNumber == null || phoneNumber.isEmpty()) return false
            // Test numbers skip parsing and the region check entirely.
            if (isTestPhoneNumber(phoneNumber)) return true

            // create phone util objects
            val phoneData = PhoneNumber()
            val phoneUtil = PhoneNumberUtil.getInstance()

            // config region to parse based on user's country code
            val local = if (userCountryCode == null || userCountryCode.locale == Locale.ROOT) Locale.US else userCountryCode.locale

            try {
                // The default region is only used for numbers written without a leading '+'.
                // International numbers parse whatever the region.
                phoneUtil.parse(phoneNumber, local.country, phoneData)
            } catch (e: NumberParseException) {
                return false
            }

            // verify the number
            return if (userCountryCode == null || userCountryCode.locale == Locale.ROOT) {
                phoneUtil.isValidNumber(phoneData)
            } else {
                phoneUtil.isValidNumberForRegion(phoneData, userCountryCode.locale.country)
            }
        }

        /**
         * Checks the verification code for validation.
         * @param code The code to be validated.
         * @return True if the code is valid, false otherwise.
         */
        fun isValidVerificationCode(code: String?): Boolean {
            if (TextUtils.isEmpty(code)) return false

            // trim leading and trailing whitespace
            val trimmedValue: String?
            var startAt = 0
            // The isEmpty check above guarantees code is non-null.
            var endAt = code!!.length - 1
            var whiteSpaceFound = false

            while (startAt <= endAt) {
                val character = code[if (!whiteSpaceFound) startAt else endAt]
                val found = character <= ' '
                if (!whiteSpaceFound) {
                    if (!found) {
                        whiteSpaceFound = true
                    } else {
                        startAt++
                    }
                } else if (!found) {
                    break
                } else {
                    endAt--
                }
            }
            trimmedValue = code.subSequence(startAt, endAt + 1).toString()

            // After trimming, the code must be exactly 4 digits. Example: " 1234 " passes, while
            // "12345" and "12a4" fail.
            return TextUtils.isDigitsOnly(trimmedValue) && trimmedValue.length == VERIFICATION_CODE_LENGTH
        }

        /**
         * Returns true if the given phone number is a test phone number, that is, if it
         * starts with '+1555'.
         *
         * @param phoneNumber The phone number to be tested.
         * @return True if the given phone number is a test phone number as described above. False
         * otherwise.
         */
        fun isTestPhoneNumber(phoneNumber: String?): Boolean {
            // matches() must cover the whole string, and ".*" accepts anything after the prefix.
            // Example: "+15551234567" is a test number, "15551234567" is not.
            return phoneNumber != null
                    && phoneNumber.matches("""\+1555.*""".toRegex())
        }

        /**
         * Returns true if the given email is a test email, that is, if its domain is under the
         * reserved testing top-level domain ".test".
         */
        fun isTestEmail(email: String?): Boolean {
            return email != null && email.trim().lowercase().endsWith(".test")
        }

        /**
         * Returns true if the given value is null or contains a blacklisted character.
         */
        fun hasBlacklistedCharacters(value: String?): Boolean {
            // Null counts as blacklisted, so a null name fails this check.
            return value == null || blacklistPattern.matcher(value.subSequence(0, value.length)).find()
        }

        /**
         * Returns true if emoji are found in the given value.
         * @param value The value to be tested.
         * @return True if emoji characters are found, false otherwise.
         */
        fun hasEmoji(value: String?): Boolean {
            return if (!TextUtils.isEmpty(value)) {
                // Emoji are reported whenever EmojiParser.removeAllEmojis(value) returns a string not equal to value.
                !(TextUtils.equals(value, EmojiParser.removeAllEmojis(value!!)))
            } else false
        }

        /**
         * Valid lengths are 5 to 80 inclusive, counted untrimmed. Null or empty is false.
         */
        fun isValidPasswordLength(password: String?): Boolean {
            return if (!TextUtils.isEmpty(password)) {
                password!!.length >= LengthLimit.PASSWORD_MIN_LENGTH.length && password.length <= LengthLimit.PASSWORD_MAX_LENGTH.length
            } else {
                false
            }
        }

        /**
         * This uses the same bounds as isValidPasswordLength but reports which bound failed. Null
         * or empty counts as too short.
         */
        fun validatePassword(password: String?): UsernameValidationResult {
            return if (!TextUtils.isEmpty(password)) {
                if (password!!.length < LengthLimit.PASSWORD_MIN_LENGTH.length) UsernameValidationResult.MINIMUM_LENGTH_INVALID
                else if (password.length > LengthLimit.PASSWORD_MAX_LENGTH.length) UsernameValidationResult.MAXIMUM_LENGTH_INVALID
                else UsernameValidationResult.VALID
            } else UsernameValidationResult.MINIMUM_LENGTH_INVALID
        }

        /**
         * Returns true if numbers are found in the given value.
         * @param value The value to be tested.
         * @return True if numbers are found, false otherwise.
         */
        fun hasNumbers(value: String?): Boolean {
            // Null or empty counts as having no numbers.
            return if (!TextUtils.isEmpty(value)) {
                value!!.matches(".*\\d+.*".toRegex())
            } else false
        }
    }
}
