/*
 * Collects app-wide static helpers: relative and ISO date formatting and parsing, edits of
 * comma-separated integer id lists, URL normalizing and link extraction, themed dialogs and
 * toasts, Firebase snapshot to JSON conversion, theme shuffling, and bitmap and color utilities.
 * Most helpers read the application instance from HelloApplication.getInstance() for resources and
 * system services, and read LocaleUtils.getCurrentLocale() for date and number formats, so they
 * need no Context argument. The CSV helpers build on parseIntArray and joinInts. The dialog
 * helpers funnel into createCommonDialog or createCommonDialogWithTitle, which bind a
 * CommonDialogView inside a dialog made by InputDialogBuilder. DebugFlags gates the theme filters
 * and the debug toast.
 */
package com.hello.hello.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog

import com.google.firebase.database.DataSnapshot
import com.hello.application.R
import com.hello.hello.enums.AppLocale
import com.hello.hello.enums.AppTheme
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.CommonDialogView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.main.HelloApplication
import com.hello.hello.service.UserDataManager

import app.builders.InputDialogBuilder

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.regex.Pattern

object CommonHelpers {

    /**
     * Log tag used by the Log.e calls and passed to TaskException.logTo.
     */
    private val TAG = CommonHelpers::class.java.simpleName
    /**
     * Lookup table from a value 0–15 to its lowercase hex digit; bytesToHex indexes it once per
     * nibble.
     */
    private val HEX_CHARS = "0123456789abcdef".toCharArray()
    /**
     * Formats a date to be a relative time.
     * If today, x hours/minutes/secs ago
     * If yesterday, "Yesterday"
     * If up to the most recent weekday, the day
     * If same year, "Abbrev Month Day"
     * If another year, "Month Day, Year"
     * @param date the date to format
     * @return the formatted date string
     */
    @JvmStatic
    fun formatRelativeTime(date: Date, showLong: Boolean = false, minMinutes: Long? = null, includeTime: Boolean = false): String {
        // now is read once, so every delta below is measured against the same instant.
        val now = Date()
        // The branches below read only what DateDifference exposes: dayCount, the total seconds,
        // minutes and hours, and isSameYear.
        val res = DateDifference(date, now)
        val deltaDays = res.dayCount
        // Strings and patterns come from the application's resources, so no caller Context is
        // needed.
        val resources = HelloApplication.getInstance().getResources()
        if (deltaDays == 0) {
            val deltaSeconds = res.totalSeconds
            val deltaMinutes = res.totalMinutes
            val deltaHours = res.totalHours

            // minMinutes only applies on the same-day branch. For example, with minMinutes = 5 and
            // a date 3 minutes ago the result is "" (see the else branch); dates on other days are
            // formatted whatever minMinutes is.
            if (minMinutes == null || deltaMinutes >= minMinutes) {
                // Up to and including 10 seconds, the result is the "now" string instead of a
                // count.
                if (deltaSeconds <= 10) {
                    return resources.getString(R.string.common_time_now)
                } else if (deltaSeconds < 60) {
                    // Example: 45 seconds with showLong = false gives datestring_s_ago formatted
                    // with 45. The long form uses the plural pattern with the count; the short
                    // form always formats the count.
                    return if (deltaSeconds > 1) {
                        if (showLong) {
                            String.format(
                                resources.getString(R.string.datestring_secs_ago),
                                deltaSeconds
                            )
                        } else {
                            String.format(
                                resources.getString(R.string.datestring_s_ago),
                                deltaSeconds
                            )
                        }
                    } else {
                        if (showLong) {
                            resources.getString(R.string.datestring_sec_ago)
                        } else {
                            String.format(
                                resources.getString(R.string.datestring_s_ago),
                                deltaSeconds
                            )
                        }
                    }
                } else if (deltaMinutes < 60) {
                    // Same scheme as seconds: from 2 minutes on, the long form uses the plural
                    // pattern. At exactly 1 minute the long form is the fixed singular string,
                    // while the short form still formats the number, e.g. datestring_m_ago with 1.
                    return if (deltaMinutes > 1) {
                        if (showLong) {
                            String.format(
                                resources.getString(R.string.datestring_mins_ago),
                                deltaMinutes
                            )
                        } else {
                            String.format(
                                resources.getString(R.string.datestring_m_ago),
                                deltaMinutes
                            )
                        }
                    } else {
                        if (showLong) {
                            resources.getString(R.string.datestring_min_ago)
                        } else {
                            String.format(
                                resources.getString(R.string.datestring_m_ago),
                                deltaMinutes
                            )
                        }
                    }
                } else {
                    // Reached from 60 minutes up to the end of the same day. The count shown is
                    // deltaHours as computed by DateDifference.
                    return if (deltaHours > 1) {
                        if (showLong) {
                            String.format(
                                resources.getString(R.string.datestring_hrs_ago),
                                deltaHours
                            )
                        } else {
                            String.format(resources.getString(R.string.datestring_h_ago), deltaHours)
                        }
                    } else {
                        if (showLong) {
                            resources.getString(R.string.datestring_hr_ago)
                        } else {
                            String.format(resources.getString(R.string.datestring_h_ago), deltaHours)
                        }
                    }
                }
            } else {
                // Below the minMinutes threshold the caller gets an empty string rather than a
                // time.
                return ""
            }
        } else if (deltaDays == 1) {
            // yesterday
            return if (includeTime) {
                val timeAndYesterday = resources.getString(R.string.common_yesterday_h_mm_a)
                val toFormat = SimpleDateFormat(timeAndYesterday, LocaleUtils.getCurrentLocale().toLocale())
                toFormat.format(date).lowercase(Locale.getDefault())
            } else {
                resources.getString(R.string.common_yesterday)
            }
        } else {
            // long standing
            val format: SimpleDateFormat
            // Older dates: in the same year and under 7 days old, the weekday name (plus time if
            // includeTime); in the same year but older, the common_eee_mmm_d pattern; in another
            // year, common_mmm_d_yyyy, which shows the year.
            if (res.isSameYear) {
                // same year
                if (deltaDays < 7) {
                    // last week
                    format = if (includeTime) {
                        val dayDatePattern =
                            resources.getString(R.string.common_eeee_h_mm_a)
                        SimpleDateFormat(dayDatePattern, LocaleUtils.getCurrentLocale().toLocale())
                    } else {
                        SimpleDateFormat("EEEE", LocaleUtils.getCurrentLocale().toLocale())
                    }
                } else {
                    // further ago
                    val monthDayPattern = resources.getString(R.string.common_eee_mmm_d)
                    format = SimpleDateFormat(monthDayPattern, LocaleUtils.getCurrentLocale().toLocale())
                }
            } else {
                // long time ago
                val toFormatLongAgo = resources.getString(R.string.common_mmm_d_yyyy)
                format = SimpleDateFormat(toFormatLongAgo, LocaleUtils.getCurrentLocale().toLocale())
            }
            // Every older result is lowercased with the device default locale, so month and
            // weekday names come out in lowercase.
            return format.format(date).lowercase(Locale.getDefault())
        }
    }

    @JvmStatic
    fun formatRelativeTimeShort(date: Date) : String {
       // Short units, no minimum-minutes threshold, and no time of day.
       return formatRelativeTime(date, false, null, false)

    }

    @JvmStatic
    fun formatShortDate(date: Date) : String {
        // Uses the same resource pattern and locale as formatDateDdMmYy, so the two give identical
        // text.
        return SimpleDateFormat(HelloApplication.getInstance().resources.getString(R.string.common_dd_mm_yy), LocaleUtils.getCurrentLocale().toLocale()).format(date)
    }

    @JvmStatic
    fun getSelectedColorStateList(attr: Int, defaultAttr: Int): ColorStateList {
        // The two ints are used directly as color values, not resolved as attributes: the first
        // applies when the view is selected, the second otherwise.
        return createColorStateList(android.R.attr.state_selected, attr, defaultAttr)
    }

    private fun createColorStateList(state: Int, stateColor: Int, defaultColor: Int): ColorStateList {
        // A negated state id means "state absent". ColorStateList uses the first spec that
        // matches, so selected views get stateColor and all others get defaultColor.
        val states = arrayOf(intArrayOf(state), intArrayOf(-state))
        val colors = intArrayOf(stateColor, defaultColor)
        return ColorStateList(states, colors)
    }

    // attr is one of the app's numeric theme color codes
    @JvmStatic
    fun getThemeColor(attr: Int, context: Context?): Int {
        // Maps the app's numeric codes to ThemeColor. Code 4, and any value outside 1–22, returns
        // 0, which as a color int is fully transparent black.
        return when (attr) {
            1 -> ThemeColor.BACKGROUND.getColor(context)
            2 -> ThemeColor.PRIMARY.getColor(context)
            3 -> ThemeColor.SECONDARY.getColor(context)
            5 -> ThemeColor.INPUT_BACKGROUND.getColor(context)
            6 -> ThemeColor.VIEW_BACKGROUND.getColor(context)
            7 -> ThemeColor.TAB_BAR.getColor(context)
            8 -> ThemeColor.DIVIDER.getColor(context)
            9 -> ThemeColor.OUTLINE.getColor(context)
            10 -> ThemeColor.ACCENT.getColor(context)
            11 -> ThemeColor.ALERT.getColor(context)
            12 -> ThemeColor.DISABLED.getColor(context)
            13 -> ThemeColor.TITLE_TEXT.getColor(context)
            14 -> ThemeColor.INVERSE_TITLE_TEXT.getColor(context)
            15 -> ThemeColor.VIEW_TEXT.getColor(context)
            16 -> ThemeColor.INVERSE_VIEW_TEXT.getColor(context)
            17 -> ThemeColor.SUBTLE_TEXT.getColor(context)
            18 -> ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context)
            19 -> ThemeColor.HINT_TEXT.getColor(context)
            20 -> ThemeColor.INVERSE_HINT_TEXT.getColor(context)
            21 -> ThemeColor.REG_PURPLE.getColor(context)
            22 -> ThemeColor.TITLE_TEXT_DARK.getColor(context)
            else -> 0
        }
    }

    @JvmStatic
    fun getThemeColorForView(view: View, attr: Int): Int {
        // Resolves the color against the view's own context.
        return getThemeColor(attr, view.context)
    }

    @JvmStatic
    @JvmOverloads
    fun showCommonDialogWithRes(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes positiveTextRes: Int = R.string.empty_string,
        positiveAction: (() -> Unit)? = null,
        @StringRes negativeTextRes: Int = R.string.empty_string,
        negativeAction: (() -> Unit)? = null,
        buttonTitleColor: Int = ThemeColor.PRIMARY.getColor(context),
        titleTextColor: Int = ThemeColor.TITLE_TEXT.getColor(context),
        iconRes: Int? = null,
        shouldFocusOnInput: Boolean = false
    ) {
        val resources = context.getResources()
        // R.string.empty_string serves as a "no button" marker: the text becomes null, and
        // bindContent receives null for that button.
        val positiveText =
            if (positiveTextRes == R.string.empty_string) null else resources.getString(
                positiveTextRes
            )
        val negativeText =
            if (negativeTextRes == R.string.empty_string) null else resources.getString(
                negativeTextRes
            )
        // messageRes 0 means no message. titleRes is always resolved, so it must be a valid string
        // id.
        showCommonDialog(
            context,
            resources.getString(titleRes),
            if (messageRes == 0) null else resources.getString(messageRes),
            positiveText,
            positiveAction,
            negativeText,
            negativeAction,
            buttonTitleColor,
            titleTextColor,
            iconRes,
            shouldFocusOnInput
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showCommonDialog(
        context: Context,
        title: String?,
        content: String?,
        positiveText: String?,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        buttonTitleColor: Int = ThemeColor.PRIMARY.getColor(context),
        titleTextColor: Int = ThemeColor.TITLE_TEXT.getColor(context),
        iconRes: Int? = null,
        shouldFocusOnInput: Boolean = false
    ) {
        // Builds and shows the dialog at once. createCommonDialogWithTitle returns the same dialog
        // without showing it.
        createCommonDialogWithTitle(
            context,
            title,
            content,
            positiveText,
            positiveAction,
            negativeText,
            negativeAction,
            buttonTitleColor,
            titleTextColor,
            iconRes,
            shouldFocusOnInput
        ).show()
    }

    @JvmStatic
    fun createDialogFromResIds(
        context: Context,
        @StringRes titleRes: Int,
        contentView: View?,
        @StringRes positiveTextRes: Int = R.string.empty_string,
        positiveAction: (() -> Unit)? = null,
        @StringRes negativeTextRes: Int = R.string.empty_string,
        negativeAction: (() -> Unit)? = null,
        buttonTitleColor: Int = ThemeColor.PRIMARY.getColor(context),
        titleTextColor: Int = ThemeColor.TITLE_TEXT.getColor(context),
        iconRes: Int? = null,
        shouldFocusOnInput: Boolean = false
    ): AlertDialog {
        val resources = context.getResources()
        val positiveText =
            if (positiveTextRes == R.string.empty_string) null else resources.getString(
                positiveTextRes
            )
        val negativeText =
            if (negativeTextRes == R.string.empty_string) null else resources.getString(
                negativeTextRes
            )
        // Same empty_string handling as showCommonDialogWithRes, but the body is a View and the
        // dialog is returned unshown.
        return createCommonDialog(
            context,
            resources.getString(titleRes),
            contentView,
            positiveText,
            positiveAction,
            negativeText,
            negativeAction,
            buttonTitleColor,
            titleTextColor,
            iconRes,
            shouldFocusOnInput
        )
    }

    @JvmStatic
    fun createCommonDialog(
        context: Context,
        title: String?,
        contentView: View?,
        positiveText: String?,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        buttonTitleColor: Int = ThemeColor.PRIMARY.getColor(context),
        titleTextColor: Int = ThemeColor.TITLE_TEXT.getColor(context),
        iconRes: Int? = null,
        shouldFocusOnInput: Boolean = false
    ): AlertDialog {
        // The view is set on the builder first. bindContent runs after create() because it takes
        // the created dialog as an argument.
        val view = CommonDialogView(context)
        val dialog = InputDialogBuilder(context)
            .setAdjustForKeyboard(shouldFocusOnInput)
            .setView(view)
            .create()
        // title must be non-null: the !! throws NullPointerException otherwise. The message slot
        // is null because contentView fills the body.
        view.bindContent(
            dialog,
            title!!,
            null,  // no content
            contentView,  // list view is content!
            negativeText,
            positiveText,
            buttonTitleColor,
            titleTextColor,
            iconRes
        )
        // Listeners are assigned only when an action is given, so otherwise CommonDialogView keeps
        // its own listener values.
        if (negativeAction != null) {
            view.negativeButtonListener = negativeAction
        }
        if (positiveAction != null) {
            view.positiveButtonListener = positiveAction
        }
        return dialog
    }

    @JvmStatic
    fun createCommonDialogWithTitle(
        context: Context,
        title: String?,
        content: String?,
        positiveText: String?,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        buttonTitleColor: Int = ThemeColor.PRIMARY.getColor(context),
        titleTextColor: Int = ThemeColor.TITLE_TEXT.getColor(context),
        iconRes: Int? = null,
        shouldFocusOnInput: Boolean = false
    ): AlertDialog {
        val view = CommonDialogView(context)
        val dialog = InputDialogBuilder(context)
                .setAdjustForKeyboard(shouldFocusOnInput)
                .setView(view)
                .create()
        // Text variant: the content string goes in the message slot and no content view is passed.
        // title must be non-null as in createCommonDialog.
        view.bindContent(dialog, title!!, content, null, negativeText, positiveText, buttonTitleColor, titleTextColor, iconRes)
        if (negativeAction != null) {
            view.negativeButtonListener = negativeAction
        }
        if (positiveAction != null) {
            view.positiveButtonListener = positiveAction
        }
        return dialog
    }

    /**
     * Null or empty input gives "". The capacity is only a hint of about 5 characters per number
     * plus delimiters, and StringBuilder grows past it. Example: [3,1,2] with "," gives "3,1,2".
     */
    private fun joinInts(delim: String, ints: IntArray?): String {
        if (ints == null || ints.isEmpty()) {
            return ""
        }
        val sb = StringBuilder(ints.size * 5 + ints.size - 1)
        sb.append(ints[0])
        for (i in 1 until ints.size) {
            sb.append(delim).append(ints[i])
        }
        return sb.toString()
    }

    @JvmStatic
    fun joinList(list: List<*>?): String {
        // A null list throws through !!. Each element's toString() is joined with commas and no
        // spaces: [1,"a"] gives "1,a".
        return TextUtils.join(",", list!!)
    }

    /**
     * A list of ids as the backend may send it, e.g. a JSON array's text "[1, 2]" or "[\"a\"]",
     * as plain comma-separated text: "1,2", "a".
     */
    @JvmStatic
    fun cleanCsv(list: String?): String {
        if (list == null) return ""
        // Removes every bracket, double quote and whitespace character anywhere in the text,
        // inside values too: "[\"a b\", \"c\"]" gives "ab,c". null gives "".
        return list.filterNot { it == '[' || it == ']' || it == '"' || it.isWhitespace() }
    }

    /**
     * The flag emoji of a two-letter country code (ISO 3166), e.g. "US" gives the US flag; "" for
     * any other text.
     */
    @JvmStatic
    fun getFlagForCountryCode(countryCode: String?): String {
        // A null input returns "" through the elvis. Trimming and uppercasing with Locale.US
        // accepts lowercase input: " us " becomes "US".
        val code = countryCode?.trim()?.uppercase(Locale.US) ?: return ""
        if (code.length != 2 || !code.all { it in 'A'..'Z' }) return ""
        val flag = StringBuilder()
        // Each letter becomes code point 0x1F1E6 plus its offset from 'A'. appendCodePoint writes
        // a surrogate pair, so a valid result is 4 UTF-16 chars long.
        for (c in code) flag.appendCodePoint(0x1F1E6 + (c - 'A'))
        return flag.toString()
    }

    @JvmStatic
    fun parseIntArray(csv: String?): IntArray {
        // null or empty gives an empty array. Otherwise every piece must parse: "1,,2", "1,a" or
        // "1, 2" throw NumberFormatException.
        if (TextUtils.isEmpty(csv)) {
            return intArrayOf()
        }
        val split = TextUtils.split(csv, ",")
        val ints = IntArray(split.size)
        for (i in split.indices) {
            ints[i] = split[i].toInt()
        }
        return ints
    }

    @JvmStatic
    fun parseIntegerList(possiblyNullCsv: String?) : ArrayList<Int> {
        // Lenient counterpart of parseIntArray: one leading and one trailing comma are stripped,
        // and pieces that don't parse are skipped, so ",1,x,2," gives [1, 2]. It never throws on
        // bad pieces.
        if (possiblyNullCsv.isNullOrEmpty()){
            return arrayListOf()
        } else {
            var csv: String = possiblyNullCsv

            if (csv.startsWith(",")){
                csv = csv.substring(1)
            }

            if (csv.endsWith(",")){
                csv = csv.substring(0, csv.length -1 )
            }
            val split = csv.split(",").toTypedArray()
            val ints = ArrayList<Int>(split.size)
            for (string : String in split) {
                try {
                    ints.add(string.toInt())
                } catch (e: NumberFormatException) {
                    // if we can't parse, skip
                }
            }
            return ints
        }
    }

    /**
     * Counts entries equal to keyValue; a null array counts as 0.
     */
    private fun countOccurrences(values: IntArray?, keyValue: Int): Int {
        if (values == null) {
            return 0
        }
        var occurrences = 0
        for (c in values) {
            occurrences += if (c == keyValue) 1 else 0
        }
        return occurrences
    }

    @JvmStatic
    fun sortIntCsv(csv: String?): String {
        // Sorts numerically rather than as text: "10,2,1" gives "1,2,10". Empty input gives "".
        // Bad pieces throw as in parseIntArray.
        val ints = parseIntArray(csv)
        Arrays.sort(ints)
        var joined = ""
        for (i in ints.indices) {
            if (i > 0) {
                joined += ","
            }
            joined += ints[i]
        }
        return joined
    }

    @JvmStatic
    fun addTokenToCsv(token: Int, csv: String?): String {
        val ints = parseIntArray(csv)
        // If the token is already present, csv is returned exactly as given, without re-sorting:
        // token 1 with "3,1" gives "3,1". The !! cannot fail here, since a match means
        // parseIntArray received non-empty text.
        for (current in ints) {
            if (current == token) {
                return csv!!
            }
        }
        // Otherwise the token is appended and the whole list is sorted: token 2 with "3,1" gives
        // "1,2,3", and null csv with token 5 gives "5".
        val newTokens = Arrays.copyOf(ints, ints.size + 1)
        newTokens[newTokens.size - 1] = token
        Arrays.sort(newTokens)
        return joinInts(",", newTokens)
    }

    @JvmStatic
    fun removeTokenFromCsv(token: Int, csv: String?): String {
        // Removes every occurrence of the token and keeps the order of the rest without sorting:
        // token 3 with "3,1,3,2" gives "1,2".
        val ints = parseIntArray(csv)
        if (ints.isEmpty()) {
            return ""
        }
        val occurrences = countOccurrences(ints, token)
        val newLength = ints.size - occurrences
        // If every entry equals the token, the result is "".
        if (newLength <= 0) {
            return ""
        }
        val joined = StringBuilder(newLength * 5 + ints.size - 1)
        for (c in ints) {
            if (c == token) {
                continue
            }
            if (joined.isNotEmpty()) {
                joined.append(",")
            }
            joined.append(c)
        }
        return joined.toString()
    }

    @JvmStatic
    fun splitCsv(string: String?): Array<String>? {
        // null or empty input returns null rather than an empty array. Kotlin's split keeps empty
        // pieces: "a,,b" gives ["a", "", "b"].
        return if (string.isNullOrEmpty()) {
            null
        } else string.split(",").toTypedArray()
    }

    @JvmStatic
    fun splitCsvToList(string: String?): ArrayList<String> {
        // A null from splitCsv becomes a new empty list; otherwise the pieces are copied into a
        // mutable ArrayList.
        val array = splitCsv(string) ?: return ArrayList()
        return ArrayList(listOf(*array))
    }

    @JvmStatic
    fun grantUriPermissionToActivities(
        context: Context,
        intent: Intent?,
        imageUri: Uri?
    ) {
        if (intent == null) {
            return
        }
        // MATCH_DEFAULT_ONLY lists the activities that can handle the intent as a default. Each of
        // their packages is granted both read and write access to imageUri. A null intent grants
        // nothing.
        val pm = context.packageManager
        val resList = pm
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (info in resList) {
            context.grantUriPermission(
                info.activityInfo.packageName, imageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    @JvmStatic
    fun removeActionBarElevation(actionBar: ActionBar?) {
        // A null action bar is ignored.
        actionBar?.let { actionBar.elevation = 0f }
    }

    @JvmStatic
    fun ensureHttps(url: String): String {
        return if (!url.startsWith("http://") && !url.startsWith("https://")) {
            "https://$url"
        } else url
    }

    @JvmStatic
    fun normalizeUrl(url: String): String {
        if (url.isNotEmpty()) {
            var normalized: String?
            if (url.contains("https://") || url.contains("http://")) {
                // The first "/" plus 2 skips the "//" after the scheme, which assumes the scheme
                // comes first in the text.
                val protocolIndex = url.indexOf("/") + 2
                normalized = url.substring(protocolIndex)
            } else {
                normalized = url.substring(0)
            }
            if (normalized.startsWith("www.")) {
                val afterWwwIndex = normalized.indexOf(".") + 1
                normalized = normalized.substring(afterWwwIndex)
            }
            // The fragment is cut first and then the query, so whatever follows "#" or "?" never
            // reaches the host and path handling.
            if (normalized.contains("#")) {
                val hashIndex = normalized.indexOf("#")
                normalized = normalized.substring(0, hashIndex)
            }
            if (normalized.contains("?")) {
                val questionMarkIndex = normalized.indexOf("?")
                normalized = normalized.substring(0, questionMarkIndex)
            }
            val size = normalized.length
            // Only the part before the first "/" is lowercased, so path case is kept. With no "/"
            // the host is left as it is.
            if (normalized.contains("/")) {
                val domainLength = normalized.indexOf("/")
                val domain = normalized.substring(0, domainLength)
                val restOfUrl = normalized.substring(domainLength, size)
                val lowerCaseDomain = domain.lowercase(Locale.getDefault())
                normalized = lowerCaseDomain + restOfUrl
            }
            // size was measured before lowercasing; one trailing slash is removed.
            if (size > 0 && normalized[size - 1] == '/') {
                normalized = normalized.substring(0, size - 1)
            }
            normalized = if (url.contains("http://")) "http://" + normalized
            else "https://" + normalized

            return normalized
        } else {
            return ""
        }
    }

    @JvmStatic
    fun isKnownHost(url: String): Boolean {
        // Exact string comparison against three fixed values with no normalizing, so a trailing
        // slash or a case difference gives false.
        return (url == "http://akamai-staging.prod.rs.app.example" ||
                url == "https://m.app.example" ||
                url == "https://frontend-app-prod.us.app.example")
    }

    @JvmStatic
    fun toParenthesizedDomain(url: String?): String {
        // null gives "" without parentheses; an empty string gives "()".
        var domain = url ?: return ""
        if (domain.isNotEmpty()) {
            if (domain.contains("http://www.") || domain.contains("https://www.") || domain.contains(
                    "www."
                )
            ) {
                domain = domain.substring(domain.indexOf(".") + 1)
            } else if (domain.contains("https://") || domain.contains("http://")) {
                domain = domain.substring(domain.indexOf("/") + 2)
            }
            val indexOf = domain.indexOf("/")
            // The text up to the first "/" is kept, so both examples end as "(x.y)".
            domain = if (indexOf == -1) domain else domain.substring(0, indexOf)
        }
        return "($domain)"
    }

    @JvmStatic
    fun filterOutOrkutAndInverted(themes: MutableList<AppTheme?>): List<AppTheme?> {
        // Only in test or staging builds are ORKUT and INVERTED removed, in place: the caller's
        // list is mutated and the same list is returned. Other builds return it unchanged.
        if (DebugFlags.isTestBuild() || DebugFlags.isStagingBuild()) {
            val iterator = themes.listIterator()
            while (iterator.hasNext()) {
                val theme = iterator.next()
                if (theme == AppTheme.ORKUT || theme == AppTheme.INVERTED) {
                    iterator.remove()
                }
            }
        }
        return themes
    }

    @JvmStatic
    fun resolveTheme(theme: AppTheme): AppTheme {
        // Uses the same builds and the same two themes as filterOutOrkutAndInverted, so a stored
        // ORKUT or INVERTED selection falls back to TROPICAL_VIOLET where those themes are
        // filtered out.
        if ((DebugFlags.isTestBuild() || DebugFlags.isStagingBuild()) && (theme == AppTheme.ORKUT || theme == AppTheme.INVERTED)) {
            return AppTheme.TROPICAL_VIOLET
        }
        return theme
    }

    @JvmStatic
    fun collapseBlankLines(input: String, keepTrailingNewlines: Boolean): String {
        // At most 7 input lines are considered, and at most 2 blank lines are kept in a row.
        val TOO_MANY_NEWLINES_THRESH = 7
        val TOO_MANY_CONSECUTIVE_NEWLINES_THRESH = 2
        // keepTrailingNewlines true trims only the start; false trims both ends.
        val trimmedInput = if (keepTrailingNewlines) input.trimStart() else input.trim()
        val whiteSpaceRegex = Regex("\\s")
        // Text with no whitespace at all is a single line and is returned trimmed as it is.
        if (!whiteSpaceRegex.containsMatchIn(trimmedInput)) return trimmedInput
        var trailing: String
        val builder: MutableList<CharSequence> = ArrayList()
        var lineCount = 0
        var consecutiveNewlines = 0
        // Example: "a\n\n\n\nb" gives entries "a", "", "", "b", which join to "a\n\n\nb"; the
        // third blank line is dropped.
        val lines = trimmedInput.split("\n")
        for (line in lines) {
            lineCount++
            trailing = line
            // Runs of whitespace inside a line become one space, and a whitespace-only line
            // becomes empty.
            trailing = trailing.replace("\\s+".toRegex(), " ").trim()
            // Lines past the 7th are dropped even if they hold text. A blank line is kept only
            // after some text and while fewer than two blank lines are already in a row.
            if (trailing.isEmpty() || lineCount > TOO_MANY_NEWLINES_THRESH) {
                if (builder.isNotEmpty() &&
                    lineCount <= TOO_MANY_NEWLINES_THRESH &&
                    consecutiveNewlines < TOO_MANY_CONSECUTIVE_NEWLINES_THRESH
                ) {
                    consecutiveNewlines++
                    builder.add("")
                }
                continue
            }
            // Any text line resets the run of blank lines.
            consecutiveNewlines = 0
            builder.add(trailing)
        }
        // ensure trailing newlines are not too many
        if (builder.size > TOO_MANY_CONSECUTIVE_NEWLINES_THRESH && builder[builder.size - 1].isEmpty() && builder[builder.size - 2].isEmpty() && builder[builder.size - 3].isEmpty()) {
            // builder.size > 2 keeps the index size - 3 in range.
            builder.removeAt(builder.size - 1)
        }
        // With keepTrailingNewlines, trailing blank lines stay, capped at two: "a\n\n\n\n" gives
        // "a\n\n".
        return TextUtils.join("\n", builder)
    }

    /**
     * Returns a copy of the input String with all white space that follows a newline character removed
     * and every run of newlines replaced with two newlines.
     */
    @JvmStatic
    fun collapseWhitespaceLines(input: String): String {
        // Collapse any whitespace that follows a newline.
        var collapsedLines = input.replace("\n\\s+".toRegex(), "\n")
        // Replace every run of newlines with two newlines.
        collapsedLines = collapsedLines.replace("[\n\n\n]+".toRegex(), "\n\n")

        // \s also matches \n, so the first replace already squeezes "\n \n\n" to a single "\n".
        // The second pattern is a character class, so even a single newline counts as a run: "a\n
        // b" gives "a\n\nb".
        return collapsedLines
    }

    // allow URL to be considered as in conversation between https://www.apple.com , https://www.apple.com/ , http://apple.com
    // Extract URLs and combine duplicate urls and add http to all in list
    @JvmStatic
    fun extractLinks(comment: String): List<String> {
        val links: MutableList<String> = ArrayList()
        // group() includes the leading non-word character matched by (?:^|[\W]), so the
        // comparisons below trim it; trimming removes only spaces and control characters, so a
        // preceding "(" stays in the match.
        val p =
            Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
                Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)
        val m = p.matcher(comment)
        while (m.find()) {
            var urlStr = m.group() // get the matching url
            // combine duplicates
            var combinedDuplicate = false
            // The first link has nothing to merge with and goes in trimmed and lowercased.
            if (links.size == 0) {
                // The first match has nothing to compare with and is added directly.
                links.add(urlStr.trim { it <= ' ' }.lowercase(Locale.getDefault()))
                continue
            }
            // add the longest match
            run {
                var i = 0
                val size = links.size - 1
                while (i <= size) {
                    val linkStr = links[i]
                    val matchIsEqual = linkStr.trim { it <= ' ' }.contains(urlStr.trim { it <= ' ' })
                            || urlStr.trim { it <= ' ' }.contains(linkStr.trim { it <= ' ' })
                    if (matchIsEqual) {
                        // then we should take the longer match

                        // find longest str and put in list
                        if (linkStr.trim { it <= ' ' }.length <= urlStr.trim { it <= ' ' }.length) {
                            // test if the biggest string ends with the smallest
                            val index =
                                urlStr.trim { it <= ' ' }.substring(urlStr.trim { it <= ' ' }.length - linkStr.trim { it <= ' ' }.length)

                            if (linkStr.trim { it <= ' ' }.equals(index, ignoreCase = true)) {

                                // keep bigger url
                                combinedDuplicate = true
                                links[i] = urlStr.trim { it <= ' ' } // largest matched

                            }
                        } else {
                            // test if the biggest string ends with the smallest
                            val index =
                                linkStr.trim { it <= ' ' }.substring(linkStr.trim { it <= ' ' }.length - urlStr.trim { it <= ' ' }.length)

                            // The stored link is longer and ends with the new match, so the new
                            // match is dropped.
                            if (index.equals(urlStr.trim { it <= ' ' }, ignoreCase = true)) {
                                combinedDuplicate = true
                            }
                        }
                    }
                    i++
                }
            }
            // A match that merged with no stored entry is added trimmed and lowercased.
            if (!combinedDuplicate) {
                urlStr = urlStr.trim { it <= ' ' }
                links.add(urlStr.lowercase(Locale.getDefault()))
            }
        }
        // all links must start with http, or https
        var i = 0
        val size = links.size - 1
        while (i <= size) {
            val s = links[i].trim { it <= ' ' }

            val httpPattern = Pattern.compile(Pattern.quote("http"), Pattern.CASE_INSENSITIVE)
            val httpMatcher = httpPattern.matcher(s)
            if (!httpMatcher.find()) {
                links[i] = "https://" + links[i].trim { it <= ' ' }
            }
            i++
        }
        return links
    }

    @JvmStatic
    fun parseIsoDate(source: String?): Date? {
        // Locale.US keeps the parse independent of the user's locale.
        return parseDate(source, Locale.US)
    }

    @JvmStatic
    fun parseDate(source: String?, locale: Locale): Date? {
        var date: Date? = null
        // The first pattern expects milliseconds and a literal 'Z', read in UTC. The date-only
        // fallback also uses UTC, giving midnight UTC. null, empty or text matching neither
        // pattern gives null.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        if (!source.isNullOrEmpty()) {
            try {
                date = formatter.parse(source)
            } catch (e: ParseException) {
                // no op
            }
            if (date == null) {
                // try formatting without time
                formatter.applyPattern("yyyy-MM-dd")
                try {
                    date = formatter.parse(source)
                } catch (e: ParseException) {
                    // no op
                }
            }
        }
        return date
    }

    @JvmStatic
    fun parseYear(source: String?): Date? {
        var date: Date? = null
        // Parsed in the device's default time zone, so the result is the start of that year in
        // local time.
        val formatter = SimpleDateFormat("yyyy", Locale.US)
        if (!source.isNullOrEmpty()) {
            try {
                date = formatter.parse(source)
            } catch (e: ParseException) {
                // no op
            }
        }
        return date
    }

    @JvmStatic
    fun toIsoString(date: Date): String {
        // Always UTC with milliseconds and a literal 'Z', the same format that parseIsoDate reads
        // first.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(date)
    }

    fun formatTime(date: Date): String {
        val formatter = SimpleDateFormat(
            HelloApplication.getInstance().resources.getString(R.string.common_h_mm_a),
            LocaleUtils.getCurrentLocale().toLocale()
        )
        // The pattern comes from resources in the app locale; lowercasing makes the AM/PM markers
        // lowercase.
        return formatter.format(date).lowercase(Locale.getDefault())
    }

    @JvmStatic
    fun formatDateDdMmYy(date: Date): String {

        // The pattern comes from common_dd_mm_yy, formatted in the app's current locale.
        val formatter = SimpleDateFormat(HelloApplication.getInstance().resources.getString(R.string.common_dd_mm_yy), LocaleUtils.getCurrentLocale().toLocale())
        return formatter.format(date)

    }

    /**
     * Mutates the passed calendar and returns the same instance; date fields are untouched.
     */
    fun clearTimeOfDay(calendar: Calendar): Calendar {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    /*
     * Test whether the user is at least the given age, according to the given date,
     * or the device's Date() when none is given.
     */
    @JvmStatic
    fun isOfAge(birthDate: Date, age: Int, today: Date?): Boolean {
        // The cutoff is the same calendar day, `age` years before today, at 00:00:00. Birth dates
        // on or before it qualify, so with age 18 someone whose 18th birthday is tomorrow gets
        // false.
        val cal = Calendar.getInstance()
        cal.time = if (today != null) today else Date()
        val currentYear = cal[Calendar.YEAR]
        val currentMonth = cal[Calendar.MONTH]
        val currentDay = cal[Calendar.DAY_OF_MONTH]
        val ageCal = Calendar.getInstance()
        ageCal[currentYear - age, currentMonth, currentDay, 0, 0] = 0
        val ageDate = ageCal.time

        return birthDate.before(ageDate) || birthDate == ageDate
    }

    @JvmStatic
    fun normalizeEmailDomain(domain: String): String {
        // Only the trimmed, lowercased form is matched against the misspellings: " GMAIL.COM.BR "
        // gives "gmail.com". Unmatched domains are returned exactly as passed, untrimmed and in
        // their original case.
        val fixedDomain = domain.trim { it <= ' ' }.lowercase(Locale.getDefault())
        when (fixedDomain) {
            "gmali.com", "gmal.com", "gmall.com", "gnail.com", "gemail.com", "gimail.com", "gmial.com", "gmaol.com", "gmaii.com", "gmil.com", "gmaul.com", "gmai.com", "gmeil.com", "gamail.com", "gamil.com", "gmile.com", "gmail.com.br" -> return "gmail.com"

            "hotnail.com", "hotemail.com", "hotamil.com", "hotmali.com", "hotimail.com", "htomail.com", "hutmail.com", "hotmil.com", "hotmial.com", "hotmall.com", "hitmail.com", "hotmai.com", "hotmaul.com", "hotmaii.com", "hotmaol.com", "hotmal.com" -> return "hotmail.com"
        }
        return domain
    }

    @JvmStatic
    fun getInitials(displayName: String?): String {
        if (!displayName.isNullOrEmpty()) {
            try {
                // Uppercases the name and turns its first two characters into regional indicator
                // symbols, so "jo" gives the symbols for J and O. A non A–Z character gives ""
                // through IllegalArgumentException, and a one-character name gives "" through
                // IndexOutOfBoundsException.
                return letterToRegionalIndicator(displayName.uppercase(Locale.getDefault())[0]) +
                        letterToRegionalIndicator(displayName.uppercase(Locale.getDefault())[1])
            } catch (e: IllegalArgumentException) {
                return ""
            } catch (e: IndexOutOfBoundsException) {
                return ""
            }
        }
        return ""
    }

    @Throws(java.lang.IllegalArgumentException::class)
    private fun letterToRegionalIndicator(char: Char): String {
        if (!(char in 'A'..'Z')) {
            throw IllegalArgumentException("Invalid character: you must use A-Z")
        }
        // 'A' (65) + 127397 = 0x1F1E6, the same code points that getFlagForCountryCode produces.
        var codePoint: Int = char.code
        codePoint += 127397 // offset from 'A' to the regional indicator symbol letter A
        return String(Character.toChars(codePoint))
    }

    @JvmStatic
    fun styleDelimitedText(
        text: String?,
        textColor: Int = ThemeColor.PRIMARY.getColor(HelloApplication.getInstance()),
        relativeSize: Float = 1.05f,
        font: CircularFont = CircularFont.BLACK
    ): SpannableStringBuilder {
        // Each pass of the loop styles one #@…@# pair and removes its markers, until no "#@" is
        // left.
        val spannableString = SpannableStringBuilder(text)
        // custom delimiters for text that need formatting #@text to be emphasized@#
        while (spannableString.toString().contains("#@")) {
            val startIndex = spannableString.toString().indexOf("#@")
            // The closing marker is searched for only after the opening one. Example: "Hi
            // #@Bob@#!" gives startIndex 3 and endIndex 8, so spans cover 5..8, "Bob".
            val endIndex = spannableString.toString().indexOf("@#", startIndex + 2)
            // New span objects are made on each pass, because setting the same span instance again
            // on a Spannable moves it instead of adding a second one.
            val foregroundColorSpan = ForegroundColorSpan(textColor)
            // StyleSpan receives only the style flags of the font's typeface, such as bold, not
            // the typeface itself.
            val boldStyle =
                StyleSpan(font.loadTypeface(HelloApplication.getInstance()).style)
            val relativeSizeSpan = RelativeSizeSpan(relativeSize)
            if (startIndex != -1 && endIndex != -1) {
                spannableString.setSpan(
                    foregroundColorSpan,
                    startIndex + 2,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    boldStyle,
                    startIndex + 2,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    relativeSizeSpan,
                    startIndex + 2,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The closing marker is removed first so that startIndex still points at the
                // opening one; the spans shift with the text. The example ends as "Hi Bob!" with
                // spans on 3..6.
                spannableString.replace(endIndex, endIndex + 2, "")
                spannableString.replace(startIndex, startIndex + 2, "")
            } else {
                // Without a closing marker the loop logs and stops, and the remaining markers stay
                // in the returned text.
                Log.e(
                    TAG,
                    "Start or End delimiter not properly found in string: $text"
                )
                break
            }
        }
        return spannableString
    }

    @JvmStatic
    fun styleDelimitedTextWithColor(text: String?, color: Int): SpannableStringBuilder {
        // Only the color changes; the size and font keep their defaults.
        return styleDelimitedText(text, color)
    }

    @JvmStatic
    fun toggleKeyboardForActivity(
        show: Boolean,
        activity: Activity?
    ) {
        if (activity != null) {
            // Uses the window token of the content view. If the activity or token is missing
            // nothing happens, even when show is true.
            val view = activity.findViewById<View>(android.R.id.content)
            if (view != null) {
                val token = view.windowToken
                if (token != null) {
                    toggleKeyboard(show, token)
                }
            }
        }
    }

    @JvmStatic
    fun toggleKeyboardForView(
        show: Boolean,
        view: View?
    ) {
        if (view != null) {
            val token = view.windowToken
            if (token != null) {
                toggleKeyboard(show, token)
            }
        }
    }

    private fun toggleKeyboard(
        show: Boolean,
        token: IBinder
    ) {
        val inputManager = HelloApplication.getInstance()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            // Showing ignores the token and forces the keyboard through toggleSoftInput; hiding
            // uses the token of the given window.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } else {
            inputManager.hideSoftInputFromWindow(token, 0)
        }
    }

    @JvmStatic
    fun showToastDefault(context: Context?, message: String, duration: Int): Toast? {
        // Keeps the default gravity and offsets of showToast.
        return showToast(context, message, duration)
    }

    @JvmStatic
    fun showDebugToast(
        context: Context?,
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        xPosition: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        xOffset: Int = 0,
        yOffset: Int = 100
    ): Toast? {
        // Only debug and dev builds show the toast, with a "DEBUG: " prefix; other builds show
        // nothing and get null.
        if (DebugFlags.isDebugBuild() || DebugFlags.isDevBuild()) {
            return showToast(context, "DEBUG: $message", duration, xPosition, xOffset, yOffset)
        }
        return null
    }

    @JvmStatic
    fun showToast(
        baseContext: Context?,
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        xPosition: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        xOffset: Int = 0,
        yOffset: Int = 100
    ): Toast {
        // A null context falls back to the application instance.
        val context = baseContext ?: (HelloApplication.getInstance())
        val inflater =
            LayoutInflater.from(context)
        // The layout is inflated with no parent. It must hold toastTextView as an HTextView, or
        // the cast throws.
        val layout = inflater.inflate(R.layout.simple_toast_view, null)
        val messageView =
            layout.findViewById<View>(R.id.toastTextView) as HTextView
        messageView.text = message
        val toast = Toast(context)
        toast.duration = duration
        // xPosition is passed as the gravity flags; by default the toast sits bottom-centered, 100
        // px up.
        toast.setGravity(xPosition, xOffset, yOffset)
        toast.view = layout
        toast.show()
        // Every toast message is also written to the log at error level.
        Log.e(TAG, "showToast: $message")
        return toast
    }

    @JvmStatic
    fun showToastResDefault(context: Context?, stringRes: Int, duration: Int): Toast? {
        return showToastRes(context, stringRes, duration)
    }

    @JvmStatic
    fun showToastRes(
        context: Context?,
        @StringRes stringRes: Int,
        duration: Int,
        xPosition: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        xOffset: Int = 0,
        yOffset: Int = 100
    ): Toast? {
        // The string is resolved through ResourceHelper built from the context as passed, which
        // may be null.
        val resourceHelper = ResourceHelper.from(context)
        return showToast(context, resourceHelper.getString(stringRes), duration, xPosition, xOffset, yOffset)
    }

    @JvmStatic
    fun intArrayToJson(key: String, inputArray: IntArray): String {
        try {
            // Example: ("ids", [1, 2]) gives {"ids":[1,2]}. A JSONException is rethrown as
            // IllegalArgumentException.
            return JSONObject().put(key, JSONArray(inputArray)).toString()
        } catch (e : JSONException) {
            throw IllegalArgumentException(
                "Failed ot build json. OH NOES :'(\n Either null key or null array.", e
            )
        }
    }

    @JvmStatic
    fun stringArrayToJson(key: String, inputArray: Array<String>): String {
        try {
            // Same shape as intArrayToJson, built from a String array: ("k", ["a"]) gives
            // {"k":["a"]}.
            return JSONObject().put(key, JSONArray(inputArray)).toString()
        } catch (e : JSONException) {
            throw IllegalArgumentException("Failed to build json. OH NOES :'(", e)
        }
    }

    @JvmStatic
    fun collectionToJson(key: String, collection: Collection<*>): String {
        try {
            // Same shape as intArrayToJson; JSONArray converts each element of the collection.
            return JSONObject().put(key, JSONArray(collection)).toString()
        } catch (e : JSONException) {
            throw IllegalArgumentException("Failed to build json. OH NOES :'(", e)
        }
    }

    @JvmStatic
    @Throws(TaskException::class)
    fun snapshotToJsonArray(snapshot: DataSnapshot): JSONArray? {
        // A snapshot with no value gives null, not an empty array.
        val snapshotVal = snapshot.value
        if (snapshotVal == null) return null
        try {
            // With children, the non-null child values are collected in order into the JSONArray.
            return if (snapshot.childrenCount > 0) {
                // the data snapshot was a list of objects
                val filteredChildren: MutableList<Any?> = ArrayList()
                for (child in snapshot.children) {
                    if (child.value != null) filteredChildren.add(
                        child.value
                    )
                }
                JSONArray(filteredChildren)
            } else {
                // getValue was a collection
                val originalVals = snapshotVal as List<*>
                val filteredVals: MutableList<Any> = ArrayList()
                for (list in originalVals) {
                    if (list != null) {
                        filteredVals.add(list)
                    }
                }
                JSONArray(filteredVals)
            }
        } catch (e: ClassCastException) {
            // Both failures are wrapped in TaskException, passed through logTo(TAG), and thrown.
            throw TaskException("Error getting List from Firebase DataSnapshot", e).logTo(TAG)
        } catch (e: java.lang.Exception) {
            throw TaskException("Something went horribly wrong", e).logTo(TAG)
        }
    }

    @JvmStatic
    @Throws(TaskException::class)
    fun snapshotToJsonObject(snapshot: DataSnapshot): JSONObject? {
        val snapshotVal = snapshot.value
        if (snapshotVal == null) return null
        try {
            // A scalar value becomes a one-entry object {key: value}; a snapshot without a key
            // gives null.
            if (snapshotVal is String || snapshotVal is Long || snapshotVal is Int) {
                // the data snapshot was a key-val pair
                val key = snapshot.key ?: return null
                snapshot.toString()
                return JSONObject().put(key, snapshot.value)
            } else {
                // the data was a map - turn it into a json object
                val snapshotMap = snapshotVal as HashMap<*, *>
                return JSONObject(snapshotMap)
            }
        } catch (e: ClassCastException) {
            throw TaskException("Error getting HashMap from Firebase DataSnapshot", e).logTo(TAG)
        } catch (e: java.lang.Exception) {
            throw TaskException("Something went horribly wrong", e).logTo(TAG)
        }
    }

    @JvmStatic
    fun optDate(json: JSONObject, key: String?, defaultDate: Date?): Date? {
        // The default is returned when the key is missing or its text can't be parsed.
        var date = defaultDate
        if (json.has(key)) {
            val maybeDate = json.optString(key)
            // Digits with an optional fraction are read as epoch milliseconds with the fraction
            // dropped: "1500.7" gives Date(1500). Any other text goes to parseIsoDate.
            val dateIsInt = maybeDate.matches(Regex("\\d+(?:\\.\\d+)?"))
            val jsonDate =
                if (dateIsInt) Date(maybeDate.substringBefore('.').toLong()) else parseIsoDate(maybeDate)
            if (jsonDate == null) {
                Log.e(
                    TAG,
                    "Date <$maybeDate> could not be parsed!"
                )
            } else {
                date = jsonDate
            }
        }
        return date
    }

    @JvmStatic
    fun shuffleTheme() {
        // Runs only when the selected theme is SHUFFLE or random mode is already on; it then keeps
        // random mode on.
        if (UserDataManager.getInstance().getUserThemeSelection() == AppTheme.SHUFFLE.ordinal || UserDataManager.getInstance().isRandomTheme()) {
            UserDataManager.getInstance().setRandomTheme(true)
            // Draws uniformly over all AppTheme ordinals and draws again on the four excluded
            // ones, so the loop needs AppTheme to hold at least one other value.
            var randomIndex = Random().nextInt(AppTheme.values().size)
            // can't shuffle into shuffle
            while (randomIndex == AppTheme.SHUFFLE.ordinal || randomIndex == AppTheme.RANDOM_RAINBOW.ordinal || randomIndex == AppTheme.ORKUT.ordinal || randomIndex == AppTheme.INVERTED.ordinal) {
                randomIndex = Random().nextInt(AppTheme.values().size)
            }
            // The chosen ordinal is applied, and the application's session flag is set.
            UserDataManager.getInstance().applyColorTheme(randomIndex)
            HelloApplication.getInstance().isSessionFlag = true
        }
    }

    @JvmStatic
    fun createTwoLayerIcon(
        @DrawableRes lowerDrawableResId: Int,
        lowerColor: Int,
        @DrawableRes topDrawableResId: Int,
        topColor: Int
    ): LayerDrawable {
        val resources = HelloApplication.getInstance().getResources()
        // create may return null; ?. then skips tinting, and the null goes into the layer array.
        val lowerDrawable = VectorDrawableCompat.create(
            resources, lowerDrawableResId, null
        )

        // color
        lowerDrawable?.setColorFilter(lowerColor, PorterDuff.Mode.SRC_ATOP)
        val topDrawable = VectorDrawableCompat.create(
            resources, topDrawableResId, null
        )
        topDrawable?.setColorFilter(topColor, PorterDuff.Mode.SRC_ATOP)
        val layers = arrayOfNulls<Drawable>(2)
        layers[0] = lowerDrawable
        layers[1] = topDrawable
        return LayerDrawable(layers)
    }

    @JvmStatic
    fun createShadowBitmap(sourceDrawable: Drawable): Bitmap {
        val SHADOW_RADIUS = 9

        // Create base bitmap from drawable
        var baseBitmap: Bitmap? = if (sourceDrawable is BitmapDrawable) {
            sourceDrawable.bitmap
        } else {
            null
        }
        if (baseBitmap == null) {
            // A drawable without an intrinsic size, such as a plain color, is rendered at 1x1.
            baseBitmap = if (sourceDrawable.intrinsicWidth > 0 && sourceDrawable.intrinsicHeight > 0) {
                Bitmap.createBitmap(sourceDrawable.intrinsicWidth, sourceDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(baseBitmap)
            sourceDrawable.setBounds(0, 0, canvas.width, canvas.height)
            sourceDrawable.draw(canvas)
        }
        // Create a bitmap large enough to hold the shadow
        val shadowBitmap = Bitmap.createBitmap(
            baseBitmap!!.width + SHADOW_RADIUS,
            baseBitmap!!.height + SHADOW_RADIUS,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(shadowBitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val paint = Paint()
        paint.maskFilter = BlurMaskFilter(
            SHADOW_RADIUS.toFloat(),
            BlurMaskFilter.Blur.NORMAL
        )

        val offsets = IntArray(2)
        // With the blur filter, extractAlpha returns a mask that can be larger than the source,
        // and writes into offsets where the mask's origin sits relative to the source.
        val alpha = baseBitmap!!.extractAlpha(paint, offsets)
        val shadowPaint = Paint()
        shadowPaint.color = Color.GRAY
        val halfRadius = SHADOW_RADIUS / 2.0f

        // Draw shadow
        canvas.drawBitmap(
            alpha,
            offsets[0] + halfRadius,
            offsets[1] + halfRadius,
            shadowPaint
        )

        // Draw icon
        canvas.drawBitmap(baseBitmap, halfRadius, halfRadius, null)
        // Only the temporary mask is recycled; baseBitmap may be the drawable's own bitmap and is
        // left alone.
        alpha.recycle()
        return shadowBitmap
    }

    @JvmStatic
    fun isActivityAlive(maybeActivity: Context?): Boolean {
        if (maybeActivity == null) {
            return false
        }
        if (maybeActivity is Activity) {
            // A destroyed or finishing Activity counts as not alive; any other non-null Context
            // counts as alive.
            return !maybeActivity.isDestroyed && !maybeActivity.isFinishing
        }
        return true
    }

    @JvmStatic
    fun formatCompactNumber(number: Int): String {
        val currentLocale = LocaleUtils.getCurrentLocale()
        val symbols = DecimalFormatSymbols(currentLocale.toLocale())
        // For BR_PT the decimal separator is forced to '.'.
        if (currentLocale == AppLocale.BR_PT) {
            symbols.decimalSeparator = '.'
        }
        return when {
            // Both tests are strict: 1000 gives "1000", 1500 gives "1.5k", 2500000 gives "2.5M",
            // and 1049 gives "1.0k".
            number > 1000000 -> DecimalFormat("0.0M", symbols).format(number / 1000000.0)
            number > 1000 -> DecimalFormat("0.0k", symbols).format(number / 1000.0)
            else -> number.toString()
        }
    }

    @JvmStatic
    fun formatThousands(number: Int): String {
        // Uses the default locale's grouping separator: 1234567 gives "1,234,567" where the
        // separator is a comma.
        val formatter = DecimalFormat("###,###,###")
        return formatter.format(number)
    }

    @JvmStatic
    fun sha1Hex(inputString: String): String? {
        try {
            // SHA-1 over the UTF-8 bytes gives 20 bytes, which become 40 lowercase hex characters.
            // null is returned only if SHA-1 is unavailable.
            val md = MessageDigest.getInstance("SHA-1")
            val bytes = inputString.toByteArray(StandardCharsets.UTF_8)
            md.update(bytes, 0, bytes.size)
            val sha1hash = md.digest()
            return bytesToHex(sha1hash)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return null
        }
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // The mask maps the signed byte to 0..255, so -1 becomes 255 and then "ff". The high
            // nibble is written first.
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = HEX_CHARS[v ushr 4]
            hexChars[j * 2 + 1] = HEX_CHARS[v and 0x0F]
        }
        return String(hexChars)
    }

    @JvmStatic
    fun capitalize(input: String): String {
        var res = input
        if (res.isEmpty()) return res
        res =
            if (res.length > 1)
                // Only the first character is uppercased, with the default locale; the rest is
                // untouched, so "abc DEF" gives "Abc DEF".
                res.substring(0, 1).uppercase(Locale.getDefault()) +
                        res.substring(1)
            else
                res.uppercase(Locale.getDefault())
        return res
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            HelloApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no default network, which gives false.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    /**
     * Check OS version for proper call.
     */
    @JvmStatic
    fun applyTransparentTheme(activity: Activity) {
        // Every SDK version except O gets the Transparent style.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setTheme(R.style.Transparent)
        }
    }

    fun setDebugFlag(debugFlag: Boolean) {
        this.debugFlag = debugFlag
    }

    private var debugFlag = false

    @JvmStatic
    fun opaqueColor(color: Int): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // The alpha is forced to 255 while RGB is kept.
        return Color.argb(255, red, green, blue)
    }

    @JvmStatic
    fun brightenColor(color: Int, factory: Double = 0.5): Int {
        val alpha = Color.alpha(color)
        var red = Color.red(color)
        var green = Color.green(color)
        var blue = Color.blue(color)
        // Each channel is multiplied by 1 + factory and capped at 255. With 0.5, 100 gives 150 and
        // 200 gives 255. A 0 channel stays 0, so black is unchanged, and alpha is kept.
        red = minOf(red + (red * factory), 255.0).toInt()
        green = minOf(green + (green * factory), 255.0).toInt()
        blue = minOf(blue + (blue * factory), 255.0).toInt()
        return Color.argb(alpha, red, green, blue)
    }
}
