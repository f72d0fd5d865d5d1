/*
 * Lists the FAQ sections that FaqQuestion groups its entries under, each with a hand-set position
 * and a string resource id that getTitle resolves through the context's resources.
 */
package com.hello.hello.enums

import android.content.Context

import com.hello.application.R

enum class FaqSection(private val position: Int, private val nameId: Int) {
	PHILOSOPHY(0, R.string.standards_faq_section_philosophy),
	POST_NOTES(1, R.string.standards_faq_section_postnotes),
	INTERACTION(2, R.string.standards_faq_section_interaction),
	CURATION(3, R.string.standards_faq_section_curation),
	REPORTING(4, R.string.standards_faq_section_reporting),
	HARASSMENT(5, R.string.standards_faq_section_harassment),
	ADULT_EXPLICIT(6, R.string.standards_faq_section_adultexplicit);


	fun getTitle(context: Context): String {
		return context.resources.getString(nameId)
	}

	/**
	 * The position is set by hand and here equals the ordinal.
	 */
	fun getPosition(): Int {
		return position
	}

	companion object {

		private val TAG = FaqSection::class.java.simpleName
	}
}
