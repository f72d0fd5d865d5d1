/*
 * Location scopes, each pairing a network string and an id with string resources for a display
 * name and an explanation, read through the LocalizedText overrides with the caller's Context.
 */
package com.hello.hello.enums

import android.content.Context

import com.hello.application.R

enum class LocationScope private constructor(val networkString:String,
                                              private val id: Int,
                                              private val displayString: Int,
                                              private val explanation: Int) : LocalizedText {

    ANY("ANY", -1, R.string.common_any, R.string.empty_string),
    NEARBY("NEARBY", 0, R.string.common_nearby, R.string.empty_string),
    LOCAL("LOCAL", 1, R.string.common_local, R.string.empty_string),
    AREA("AREA", 2, R.string.common_area, R.string.empty_string),
    REGION("REGION", 3, R.string.common_region, R.string.empty_string),
    GLOBAL("GLOBAL", 4, R.string.common_global, R.string.empty_string);


    /**
     * Resolves displayString; for example, NEARBY gives the text of R.string.common_nearby.
     */
    override fun getDescription(context:Context):String{
        return context.getString(displayString)
    }


    /**
     * Resolves explanation, which is R.string.empty_string for every constant, so all scopes
     * return that same text.
     */
    override fun getLabel(context:Context):String{
        return context.getString(explanation)
    }
}
