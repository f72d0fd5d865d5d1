/*
 * Describes one tab: the fragment class name, its arguments and its title.
 */
package com.hello.hello.helpers.tabs

import android.content.Context
import android.os.Bundle

interface TabItem {
    val fragmentName: String
    val arguments: Bundle?
    fun getTitle(context: Context): CharSequence
}
