/*
 * A footer view that inflates its own layout, sets the text of a rounded button and of an
 * empty-state label, and reports taps to a Listener given through setListener.
 */
package com.hello.hello.friends.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.hello.application.R
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView

class FriendFooterView : FrameLayout {

    interface Listener {
        fun onButtonClicked()
    }

    companion object {
        private val TAG = FriendFooterView::class.java.simpleName
    }

    private var listener: Listener? = null

    private var footerButton: HRoundedButton? = null
    private var emptyStateTextView : HTextView? = null

    constructor(context: Context) : this(context, null, 0) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search among them.
        LayoutInflater.from(context).inflate(R.layout.new_friend_footer_view, this)

        footerButton = findViewById(R.id.footer_button)
        // Taps anywhere on this view, not only on the button, go to the listener; nothing is
        // registered if the layout has no footer_button.
        if (footerButton != null) {
            requestLayout()
            setOnClickListener {
                listener?.onButtonClicked()
            }
        }
        emptyStateTextView = findViewById(R.id.emptyStateTextView)
    }

    fun setButtonText(@StringRes resId: Int) {
        // Does nothing if the button was not found.
        footerButton?.let {
            val colorText = resources.getString(resId)
            it.buttonText = colorText
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Both setText overloads write to the empty-state label and do nothing if it is absent.
     */
    fun setText(@StringRes resId: Int) {
        emptyStateTextView?.setText(resId)
    }

    fun setText(text: String?) {
        emptyStateTextView?.setText(text)
    }
}
