/*
 * A checkable row for RadioDialogFragment that inflates its layout into itself and hands its radio
 * button to CheckableCell, so a tap anywhere on the row checks it. The icon starts hidden and
 * appears only after setIcon is called.
 */
package com.hello.hello.helpers.dialogs

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.application.R
import com.hello.hello.helpers.cells.CheckableCell
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRadioButton
import com.hello.hello.helpers.themed.HTextView

class RadioDialogOptionView constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : CheckableCell(context, attrs, defStyleAttr) {

    init {

        LayoutInflater.from(context).inflate(R.layout.radio_dialog_view, this)

        setCompoundButton(findViewById<HRadioButton>(R.id.radioDialogOptionRadioButton))

        setCheckOnCellClick(true)

        findViewById<HImageView>(R.id.radioDialogOptionIcon).visibility = View.GONE
    }


    fun setIcon(icon: Drawable?) {
        val imageView = findViewById<HImageView>(R.id.radioDialogOptionIcon)
        imageView.setImageDrawable(icon)
        // The icon is shown even when icon is null.
        imageView.visibility = View.VISIBLE
    }

    /**
     * Sets the radio button's checked state; super is not called, so the view's own selected state
     * is left as it was.
     */
    override fun setSelected(selected: Boolean) {
        val cell = findViewById<HRadioButton>(R.id.radioDialogOptionRadioButton)
        cell.isChecked = selected
    }

    fun setText(text: String?) {
        val textView = findViewById<HTextView>(R.id.radioDialogOptionContent)
        textView.text = text
    }

    companion object {
        private val TAG = RadioDialogOptionView::class.java.simpleName
    }
}
