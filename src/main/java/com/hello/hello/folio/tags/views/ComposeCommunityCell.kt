/*
 * Themed linear layout that inflates the compose community cell layout into itself when it is
 * constructed; it has no other behavior.
 */
package com.hello.hello.folio.tags.views

import android.content.Context
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.helpers.themed.HLinearLayout

class ComposeCommunityCell(context: Context) : HLinearLayout(context) {
    init {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_jot_compose_comunities_cell, this)
    }

    companion object {
        private val TAG = ComposeCommunityCell::class.java.simpleName
    }

}
