/*
 * Supplies the views for a list of Language values: a default list built from UserDataManager, or
 * a list passed in by the caller. The closed view shows the capitalized enum name with its flag,
 * while dropdown rows use a separate layout with flag, localized name and a divider. The caller
 * sets the selection index, and selectedLanguage reads the list at that index.
 */
package com.hello.hello.helpers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.UserDataManager
import java.util.Locale

/**
 * An Adapter to provide the views associated with Languages
 */
open class LanguageAdapter : ArrayAdapter<Any> {
    /**
     * Starts at 0 and must stay within the range of languages, or reading selectedLanguage throws.
     */
    private var selectedIndex: Int = 0
    var languages: List<Language> = ArrayList()
        private set


    /**
     * The additional languages are added first and the primary language is then inserted at index
     * 0, so the primary language always heads the list.
     */
    constructor(context: Context) : super(context, R.layout.language_list_item) {
        (languages as ArrayList).clear()
        (languages as ArrayList).addAll(UserDataManager.getInstance().additionalLanguages)
        (languages as ArrayList).add(0, UserDataManager.getInstance().primaryLanguage)
    }

    constructor(context: Context, languages: List<Language>) : super(context, R.layout.language_list_item) {
        this.languages = languages
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    val selectedLanguage: Language
        get() = languages[selectedIndex]

    override fun getCount(): Int {
        return languages.size
    }

    override fun getItem(position: Int): Any {
        return languages[position]
    }

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        // A recycled convertView is reused as it is, and a new item layout is inflated only when
        // none is given.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.language_list_item, null)
        }

        val language = languages[position]
        val languageTextView = v!!.findViewById<View>(R.id.language_list_item_text) as HTextView

        // For example, an enum name of "ENGLISH" becomes "English": the first letter is uppercased
        // and the rest lowercased.
        val language_name = language.name.substring(0, 1).uppercase(Locale.getDefault()) + language
            .name.substring(1).lowercase(Locale.getDefault())
        languageTextView.text = language_name

        language.flag.applyFlagTo(languageTextView, 30f, 6f)

        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.dual_text_list_item, null)
        }
        val flagTextView = v!!.findViewById<View>(R.id.flag_text_view) as HTextView
        val languageTextView = v.findViewById<View>(R.id.language_text_view) as HTextView
        val language = languages[position]

        language.flag.applyFlagTo(flagTextView, 30f, 6f)
        languageTextView.text = language.localizedName

        val divider = v.findViewById<View>(com.instabug.all.R.id.divider) as HTextView
        // Recycled rows may have hidden their divider earlier, so visibility is set on both
        // branches; only the final row drops its divider.
        if (position == languages.size - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        return v
    }
}
