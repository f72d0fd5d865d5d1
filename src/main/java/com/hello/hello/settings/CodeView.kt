/*
 * A four-digit code entry view made of four single-character fields, each managed by a
 * CodeDigitWatcher. The watchers are chained so that a typed digit moves focus to the next field,
 * and the last field hides the keyboard. All four share one focus listener that colours the
 * surrounding border: primary when a field gains focus, gray when it loses it. getVerificationCode
 * joins the four fields in order. isComplete requires four characters and no "#" placeholder, and
 * clearAll puts the placeholder back in every field.
 */
package com.hello.hello.settings

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.SimpleTextWatcher

class CodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object

    /**
     * This must be declared above init because property initializers and init blocks run in
     * declaration order, and init passes this lambda to the watchers. The border view is looked up
     * again on each call.
     */
    private var focusListener: (Boolean) -> Unit = { focused ->
        if (focused) {
            findViewById<HRoundedFrameLayout>(ViewIds.CODE_VIEW_BORDER_ID).setOutlineColor(ThemeColor.PRIMARY.getColor(context))
        } else {
            findViewById<HRoundedFrameLayout>(ViewIds.CODE_VIEW_BORDER_ID).setOutlineColor(ContextCompat.getColor(context, R.color.hReadGray))
        }
    }

    private val firstFieldWatcher: CodeDigitWatcher
    private val secondFieldWatcher: CodeDigitWatcher
    private val thirdFieldWatcher: CodeDigitWatcher
    private val fourthFieldWatcher: CodeDigitWatcher

    init {
        LayoutInflater.from(context).inflate(R.layout.code_view, this)

        // textCursorDrawable exists only from API 29, and only the first field's cursor is tinted
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<HEditText>(ViewIds.ENTRY_ID_3).textCursorDrawable?.setTint(ThemeColor.PRIMARY.getColor(context))
        }

        // Each watcher's constructor writes the "#" placeholder and sets a focus listener on its
        // field. This happens before the watchers are registered as text listeners below, so they
        // never see their own initial placeholder write.
        firstFieldWatcher = CodeDigitWatcher(
            findViewById(ViewIds.ENTRY_ID_3),
            findViewById(ViewIds.ENTRY_ID_4),
            focusListener
        )
        secondFieldWatcher = CodeDigitWatcher(
            findViewById(ViewIds.ENTRY_ID_4),
            findViewById(ViewIds.ENTRY_ID_5),
            focusListener
        )
        thirdFieldWatcher = CodeDigitWatcher(
            findViewById(ViewIds.ENTRY_ID_5),
            findViewById(ViewIds.ENTRY_ID_6),
            focusListener
        )
        // A null next field marks the last digit, so filling it hides the keyboard instead of
        // moving focus.
        fourthFieldWatcher = CodeDigitWatcher(
            findViewById(ViewIds.ENTRY_ID_6),
            null,
            focusListener
        )

        //So that the border displays properly set the border color during the initialization
        focusListener.invoke(false)

        findViewById<HEditText>(ViewIds.ENTRY_ID_3).addTextChangedListener(firstFieldWatcher)
        findViewById<HEditText>(ViewIds.ENTRY_ID_4).addTextChangedListener(secondFieldWatcher)
        findViewById<HEditText>(ViewIds.ENTRY_ID_5).addTextChangedListener(thirdFieldWatcher)
        findViewById<HEditText>(ViewIds.ENTRY_ID_6).addTextChangedListener(fourthFieldWatcher)
    }

    fun clearAll() {
        firstFieldWatcher.showPlaceholder()
        secondFieldWatcher.showPlaceholder()
        thirdFieldWatcher.showPlaceholder()
        fourthFieldWatcher.showPlaceholder()
    }

    /**
     * Example: "12#4" has length 4 but contains the placeholder, so it returns false, while "1234"
     * returns true. Empty fields shorten the string below 4.
     */
    fun isComplete() = getVerificationCode().length == 4 && !getVerificationCode().contains("#")

    fun getVerificationCode() = "${findViewById<HEditText>(ViewIds.ENTRY_ID_3).text}${findViewById<HEditText>(ViewIds.ENTRY_ID_4).text}${findViewById<HEditText>(ViewIds.ENTRY_ID_5).text}${findViewById<HEditText>(ViewIds.ENTRY_ID_6).text}"

    /**
     * The given watcher is added next to the digit watchers, so it also sees placeholder writes
     * from clearAll and the watchers' own setText calls. Calling this twice registers it twice.
     */
    fun setChangeListener(simpleTextWatcher: SimpleTextWatcher) {
        findViewById<HEditText>(ViewIds.ENTRY_ID_3).addTextChangedListener(simpleTextWatcher)
        findViewById<HEditText>(ViewIds.ENTRY_ID_4).addTextChangedListener(simpleTextWatcher)
        findViewById<HEditText>(ViewIds.ENTRY_ID_5).addTextChangedListener(simpleTextWatcher)
        findViewById<HEditText>(ViewIds.ENTRY_ID_6).addTextChangedListener(simpleTextWatcher)
    }
}
