/*
 * Shows a locale's flag and country code text in one inflated text view. setViewData records the
 * locale and fills the text, and setTextColor restyles it.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.enums.AppLocale

/**
 * The context must be non-null or the !! throws. countryCodeText is found during init, so the
 * later !! uses hold after construction.
 */
class NewCountryCodeView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    private var countryCodeText: TextView? = null

    /**
     * Starts as the default locale and changes only through setViewData.
     */
    var currentLocale: AppLocale = AppLocale.defaultLocale()
        private set

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.new_country_code_view, this)
        countryCodeText = findViewById(R.id.country_code_view_text)
    }

    fun setTextColor(color: Int) {
        countryCodeText!!.setTextColor(color)
    }

    fun setViewData(locale: AppLocale) {
        currentLocale = locale
        locale.country.applyFlagTo(countryCodeText!!, 36f, 6f)
        countryCodeText!!.text = locale.getCountryCodeText()
    }

    companion object {
        private val TAG = NewCountryCodeView::class.java.simpleName
    }
}
