/*
 * No-op function object: invoking it with any View forwards to onClick, which does nothing.
 */
package com.hello.hello.folio.jot

import android.view.View

internal object NewFolioCellNoOpViewHandlerC : (View) -> Unit{
    override fun invoke(view: View) = onClick(view)

    @Suppress("UNUSED_PARAMETER")
    fun onClick(view: View) {
        // Do Nothing
    }
}
