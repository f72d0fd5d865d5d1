/*
 * Models languages by network code, native-script name and flag country, and converts them to and
 * from locales, comma-joined strings and lists. All parsing goes through fromNetworkString, which
 * maps null, empty or unknown codes to ENGLISH, so parsing never produces NONE. A companion list
 * of twelve languages is built and sorted once, when the class initializes, with the same
 * comparator that callers get through comparator.
 */
package com.hello.hello.enums

import com.hello.hello.helpers.CommonHelpers
import java.util.Collections
import java.util.Locale

enum class Language(val networkString: String, val localizedName: String, val flag: Country) {
    NONE("", "None", Country.NONE),
    GERMAN("de", "deutsch", Country.GERMANY),
    ENGLISH("en", "english", Country.UK),
    SPANISH("es", "español", Country.SPAIN),
    FRENCH("fr", "français", Country.FRANCE),
    PORTUGUESE("pt", "português", Country.BRAZIL),
    HINDI("hi", "हिन्दी", Country.INDIA),
    BENGALI("bn", "বাংলা", Country.INDIA),
    GUJARATI("gu", "ગુજરાતી", Country.INDIA),
    KANNADA("kn", "ಕನ್ನಡ", Country.INDIA),
    MALAYALAM("ml", "മലയാളം", Country.INDIA),
    MARATHI("mr", "मराठी", Country.INDIA),
    ODIA("or", "ଓଡ଼ିଆ", Country.INDIA),
    TAMIL("ta", "தமிழ்", Country.INDIA),
    TELUGU("te", "తెలుగు", Country.INDIA);

    companion object {

        /**
         * Returns the shared list itself, so a change one caller makes to it is seen by every
         * later caller.
         */
        fun getLanguages(): ArrayList<Language> {
            return languageList
        }

        // English always sorts first, the rest by localized name
        private fun compareLanguages(first: Language, second: Language): Int {
            // Example: (ENGLISH, FRENCH) gives -1 and (FRENCH, ENGLISH) gives 1, while (ENGLISH,
            // ENGLISH) falls through to the name compare and gives 0. Other pairs use
            // String.compareTo, which orders by UTF-16 code unit, not by locale collation.
            if (first == ENGLISH && first != second) return -1
            return if (second == ENGLISH && first != second) {
                1
            } else first.localizedName.compareTo(second.localizedName)
        }

        val comparator: Comparator<Language>
            get() = languageComparator

        /**
         * Joins codes with bare commas, for example [FRENCH, HINDI] gives "fr,hi". A null or empty
         * list gives "", and a null element throws through !!.
         */
        fun joinNetworkStrings(list: List<Language?>?): String {
            if (list != null) {
                if (!list.isEmpty()) {
                    val builder = StringBuilder()
                    var i = 0
                    val last = list.size - 1
                    if (0 <= last) {
                        while (true) {
                            val next: Int = i + 1
                            // The comma goes before every element except the first, so there is
                            // never a trailing separator.
                            builder.append(if (i == 0) "" else ",")
                            builder.append(list[i]!!.networkString)
                            if (next <= last) {
                                i = next
                            } else {
                                break
                            }
                        }
                    }
                    return builder.toString()
                }
            }
            return ""
        }

        /**
         * Joins native names with ", " and upper-cases, in the default locale, those found in
         * capsLanguages. For example, [ENGLISH, FRENCH] with caps {ENGLISH} gives "ENGLISH,
         * français".
         */
        fun joinDisplayNames(list: List<Language?>?, capsLanguages: Set<Language?>): String {
            val str: String
            if (list != null) {
                if (!list.isEmpty()) {
                    val builder = StringBuilder()
                    var i = 0
                    val last = list.size - 1
                    if (0 <= last) {
                        while (true) {
                            val next = i + 1
                            if (capsLanguages.contains(list[i])) {
                                builder.append(
                                    list[i]!!.localizedName.uppercase(
                                        Locale.getDefault()
                                    )
                                )
                            } else {
                                builder.append(list[i]!!.localizedName)
                            }
                            // The separator follows every element except the last.
                            if (i < list.size - 1) {
                                builder.append(", ")
                            }
                            if (next <= last) {
                                i = next
                            } else {
                                break
                            }
                        }
                    }
                    str = builder.toString()
                    return str
                }
            }
            str = ""
            return str
        }

        /**
         * Only the language code of the converted locale is used, so regional variants map to the
         * same Language and unsupported languages become ENGLISH.
         */
        fun fromLocale(locale: AppLocale): Language {
            return fromNetworkString(locale.toLocale().language)
        }

        fun fromNetworkString(str: String?): Language {
            // Compares exactly and case-sensitively against every constant except NONE. Null, "",
            // or a code such as "DE" therefore returns ENGLISH.
            return if (str == null) ENGLISH else if (GERMAN.networkString == str) GERMAN else if (ENGLISH.networkString == str) ENGLISH else if (SPANISH.networkString == str) SPANISH else if (FRENCH.networkString == str) FRENCH else if (PORTUGUESE.networkString == str) PORTUGUESE else if (HINDI.networkString == str) HINDI else if (BENGALI.networkString == str) BENGALI else if (GUJARATI.networkString == str) GUJARATI else if (KANNADA.networkString == str) KANNADA else if (MALAYALAM.networkString == str) MALAYALAM else if (MARATHI.networkString == str) MARATHI else if (ODIA.networkString == str) ODIA else if (TAMIL.networkString == str) TAMIL else if (TELUGU.networkString == str) TELUGU else ENGLISH
        }

        /**
         * Keeps order and size element by element. A null list gives an empty list, and a null
         * element throws through !!.
         */
        fun toNetworkStrings(languages: List<Language?>?): ArrayList<String> {
            var list: ArrayList<String>
            if (languages == null) {
                list = ArrayList()
            } else {
                val strings =
                    ArrayList<String>(languages.size)
                for (language in languages) {
                    strings.add(language!!.networkString)
                }
                list = strings
            }
            return list
        }

        fun parseLanguages(str: String?): ArrayList<Language> {
            val parsed = ArrayList<Language>()
            // A null result from splitCsv returns the empty list. Each part then goes through
            // fromNetworkString, so unknown codes become ENGLISH rather than being dropped.
            val parts = CommonHelpers.splitCsv(str) ?: return parsed
            for (part in parts) {
                parsed.add(fromNetworkString(part))
            }
            return parsed
        }

        /**
         * This must be declared before the init block, because companion properties and init
         * blocks run in textual order and the sort below needs the comparator already assigned.
         */
        private val languageComparator: Comparator<Language> = Comparator { first, second -> compareLanguages(first, second) }

        //Provides a list of the major Languages
        private val languageList = ArrayList<Language>()

        init {

            languageList.add(ENGLISH)
            languageList.add(FRENCH)
            languageList.add(PORTUGUESE)
            languageList.add(SPANISH)
            languageList.add(HINDI)
            languageList.add(BENGALI)
            languageList.add(GUJARATI)
            languageList.add(KANNADA)
            languageList.add(MALAYALAM)
            languageList.add(ODIA)
            languageList.add(TAMIL)
            languageList.add(TELUGU)

            // Resulting order: english, español, français, português, then the Indic names in
            // Unicode block order, from हिन्दी (Devanagari) and বাংলা (Bengali) through to മലയാളം
            // (Malayalam).
            Collections.sort(languageList, languageComparator)
        }
    }
}
