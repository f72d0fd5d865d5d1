/*
 * A full-width chat row that inflates the date-divider layout into itself when constructed. It
 * passes any date given to setData on to the ChatTimeDividerCell inside that layout.
 */
package com.hello.hello.chat.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.cells.ChatTimeDividerCell
import java.util.Date

class DateDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        LayoutInflater.from(context).inflate(R.layout.new_chat_date_divider, this, true)
    }

    fun setData(date: Date) {
        // The lookup runs on every call, so the inflated layout must contain a view with this id.
        val cell = findViewById<ChatTimeDividerCell>(ViewIds.chatTimeDividerCell)
        cell.setVDate(date)
    }
}
