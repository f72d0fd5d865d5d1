/*
 * Inflates the counter header layout into itself on construction and shows caller-supplied text in
 * its header text view.
 */
package com.hello.hello.profile.friends_followers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.hello.application.R
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import app.ids.ViewIds

class CounterHeaderView(context: Context?): HRelativeLayout(context, null) {
  init {
    inflateLayout()
  }

  private fun inflateLayout() {
    val inflater = LayoutInflater.from(context)
    inflater.inflate(R.layout.new_friends_cell_counter_header, this)
  }

  /**
   * Looks the text view up on each call, sets the text, which may be null, and forces it visible.
   */
  fun setViewData(text: String?) {
    findViewById<HTextView>(ViewIds.counterHeaderText).text = text
    findViewById<HTextView>(ViewIds.counterHeaderText).visibility = View.VISIBLE
  }
}
