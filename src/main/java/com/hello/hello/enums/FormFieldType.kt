/*
 * Names the form field kinds exchanged as network strings. fromNetworkString matches exactly and
 * maps null or unrecognised input, such as lower-case "input", to NONE.
 */
package com.hello.hello.enums

enum class FormFieldType(private val networkString: String) {
	INPUT("INPUT"),
	TEXT_AREA("TEXT_AREA"),
	DROP_DOWN("DROP_DOWN"),
	RADIO("RADIO"),
	CHECKBOX("CHECKBOX"),
	DATE("DATE"),
	MONTH_YEAR_PICKER("MONTH_YEAR_PICKER"),
	YEAR_PICKER("YEAR_PICKER"),
	NONE("NONE")

	;

	fun getNetworkString(): String {
		return networkString
	}

	companion object {
	    /** The name callers use for fromNetworkString. */
	    @JvmStatic
	    fun fromValue(value: String?) = fromNetworkString(value)

		fun fromNetworkString(input: String?): FormFieldType {
			if (input == null) return NONE

			return values().firstOrNull { it.getNetworkString() == input} ?: NONE
		}
	}
}
