/*
 * Builds a rounded button on top of HRoundedFrameLayout by inflating a layout that holds one
 * HTextView, then exposes that view's text, color, font size, font type and alpha as properties.
 * Each property setter stores the value and pushes it straight to the text view, which it finds by
 * id. The init block inflates first and only then reads the XML attributes, because the setters it
 * triggers need the text view to exist.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers

class HRoundedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HRoundedFrameLayout(context, attrs, defStyle) {

    var buttonText: CharSequence = ""
        set(value) {
            field = value
            findViewById<HTextView>(R.id.rounded_button_text).text = value
        }

    /**
     * Property initializers assign the backing fields without running the setters, so these
     * defaults never reach the text view; only setter calls do.
     */
    @ColorInt
    var buttonTextColor: Int = ThemeColor.TITLE_TEXT.getColor(context)
        set(value) {
            field = value
            findViewById<HTextView>(R.id.rounded_button_text).setTextColor(value)
        }

    var buttonTextFontSize: FontSize = FontSize.MEDIUM
        set(value) {
            field = value
            findViewById<HTextView>(R.id.rounded_button_text).setFontSize(value)
        }

    var buttonTextFontType: CircularFont = CircularFont.BOLD
        set(value) {
            field = value
            findViewById<HTextView>(R.id.rounded_button_text).setFontType(value)
        }

    var buttonTextAlpha: Float = 1.0f
        set(value) {
            field = value
            findViewById<HTextView>(R.id.rounded_button_text).alpha = value
        }

    init {
        View.inflate(context, R.layout.new_rounded_button, this)

        context.obtainStyledAttributes(attrs, R.styleable.HRoundedButton).apply {
            // A theme id of 0 is the default, and the color is applied only when CommonHelpers
            // returns a nonzero value.
            getInt(R.styleable.HRoundedButton_buttonTextColor, 0).let { themeId ->
                CommonHelpers.getThemeColor(themeId, context).let { color ->
                    if (color != 0) {
                        buttonTextColor = color
                    }
                }
            }

            FontSize.fromId(getInt(R.styleable.HRoundedButton_fontSize, FontSize.NONE.id)).let { size ->
                if (size != FontSize.NONE) {
                    buttonTextFontSize = size
                }
            }

            // BOOK is both the default and the value that is skipped, so an explicit BOOK
            // attribute also leaves the inflated font untouched.
            CircularFont.fromId(getInt(R.styleable.HRoundedButton_fontType, CircularFont.BOOK.id)).let { font ->
                if(font != CircularFont.BOOK) {
                    buttonTextFontType = font
                }
            }

            buttonText = getText(R.styleable.HRoundedButton_buttonText) ?: context.getString(R.string.empty_string)

            recycle()
        }
    }
}
