/*
 * Spinner adapter for the creation screen's language picker; it draws each row as a flag on a text
 * view, using the parent adapter's language list.
 */
package com.hello.hello.communities.create_community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.adapter.LanguageAdapter as UserLanguageSelectorAdapter
import com.hello.hello.helpers.themed.HTextView

class LanguageAdapter(activity: NewCreateCommunityActivity) : UserLanguageSelectorAdapter(activity) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.language_list_item, null)
        }
        // A null entry leaves the inflated or recycled row unchanged; flags are applied with sizes
        // 30 and 6.
        val language = languages[position] as Language?
        val languageText = convertView!!.findViewById<View>(R.id.language_list_item_text) as HTextView
        language?.flag?.applyFlagTo(languageText, 30f, 6f)
        return convertView
    }
}
