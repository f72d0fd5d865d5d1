/*
 * Shows the supported AppLocale values on a cyclic WheelView and reports the chosen locale to a
 * CountryCodeChangeListener. The locales are stored twice, in the countries array and in
 * countryList, in the same order, so a position found in one addresses the same locale in the
 * other. setCountryCode moves the wheel in code and calls the listener itself, while wheel
 * scrolling reaches the listener through the changing listener added in
 * setCountryCodeChangeListener. Tapping the background frame hides the whole view.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.AppLocale
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.wheel_view.WheelAdapter
import com.hello.hello.helpers.wheel_view.WheelView
import java.util.Collections

class NewCountrySelectorView constructor(context: Context?, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet) {

    /**
     * Same order as countryList; listener callbacks read from this array using wheel positions.
     */
    private var countries: Array<AppLocale>? = null
    private var countryList: ArrayList<AppLocale>? = null

    private var listener: CountryCodeChangeListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.new_country_selector_view, this)
        findViewById<HRoundedFrameLayout>(ViewIds.countrySelectorBackground)?.setOnClickListener({ hideSelector(it) })
        setCountries(AppLocale.supportedLocales())
    }

    private fun hideSelector(view: View) {
        clearFocus()
        visibility = View.GONE
    }

    private fun setCountries(countries: Array<AppLocale>) {
        this.countries = countries
        countryList = ArrayList()
        Collections.addAll(countryList, *countries)

        findViewById<WheelView>(ViewIds.countryWheel).viewAdapter = object : WheelAdapter {
            override fun getItemCount(): Int = countryList!!.size

            override fun getItemView(index: Int, reuseView: View?, parent: ViewGroup): View {
                // The wheel may hand back an earlier item view, which is cast to
                // CountrySelectorItemView and rebound to the locale at index, so it only works
                // with views created here.
                val view = ((reuseView ?: CountrySelectorItemView(parent.context)) as CountrySelectorItemView).apply { setViewData(countryList!![index]) }
                return view
            }
        }

        findViewById<WheelView>(ViewIds.countryWheel).isCyclic = true
        findViewById<WheelView>(ViewIds.countryWheel).visibleItems = 4
        findViewById<WheelView>(ViewIds.countryWheel).setWheelBackground(0)
        findViewById<WheelView>(ViewIds.countryWheel).setDrawShadows(false)
    }

    fun setCountryCode(locale: AppLocale?) {
        // A locale that is not in the list gives -1, and the call does nothing. Example: with [A,
        // B, C], passing C sets the wheel to 2 and reports countries[2].
        val index = countryList!!.indexOf(locale)
        if (index != -1) {
            findViewById<WheelView>(ViewIds.countryWheel).currentItem = index
            // The listener stays null until setCountryCodeChangeListener runs, so an earlier call
            // only moves the wheel.
            countries?.let { countries -> listener?.onCountryCodeChanged(countries[index]) }
        }
    }

    fun setCountryCodeChangeListener(countryCodeChangeListener: CountryCodeChangeListener) {
        listener = countryCodeChangeListener

        findViewById<WheelView>(ViewIds.countryWheel).addChangingListener { wheel, index, newIndex -> onCountryScrolled(countryCodeChangeListener, wheel, index, newIndex) }
    }

    /**
     * Only newIndex is used; it indexes countries directly, which lines up with the adapter's
     * countryList positions.
     */
    private fun onCountryScrolled(countryCodeChangeListener: CountryCodeChangeListener, wheel: WheelView, index: Int, newIndex: Int) {
        countries?.let { countryCodeChangeListener.onCountryCodeChanged(countries!![newIndex]) }
    }

    interface CountryCodeChangeListener {

        fun onCountryCodeChanged(locale: AppLocale?)
    }
}
