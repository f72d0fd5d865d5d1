/*
 * Compares grid items for list diffing: below Android Q items are cast and matched as path
 * strings, on Q and later as URIs, and their contents match by plain equality.
 */
package com.hello.hello.folio.picker

import android.net.Uri
import android.os.Build
import androidx.recyclerview.widget.DiffUtil

private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                return oldItem as String == newItem as String
            }
        }

        return oldItem as Uri == newItem as Uri
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}

fun getDiffCallback() = diffCallback
