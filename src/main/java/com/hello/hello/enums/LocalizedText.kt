/*
 * Contract for types that return a label and a description from a Context.
 */
package com.hello.hello.enums

import android.content.Context

interface LocalizedText{
    fun getLabel(context: Context): String
    fun getDescription(context: Context): String
}
