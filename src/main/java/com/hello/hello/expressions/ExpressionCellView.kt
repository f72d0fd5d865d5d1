/*
 * Inflates a cell layout with a zoomable expression image, a title and a coin price, and fills it
 * from an RExpression. Taps on the image are passed on to the cell's own click handling.
 * bindExpression loads the image and sets the title. It then shows or hides the price according to
 * purchase state, and finally binds the image view with the current user and an optional
 * recipient.
 */
package com.hello.hello.expressions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.enums.ImageDensity
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.views.CoinView
import com.hello.hello.models.realm.RExpression
import com.hello.hello.service.UserDataManager

class ExpressionCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.expression_cell, this)

        // Passes taps on the image to whatever click listener is set on this cell, so callers only
        // need to listen on the cell.
        findViewById<HZoomableExpressionView>(R.id.expression_image_view).setOnClickListener { v -> super@ExpressionCellView.callOnClick() }
    }

    /**
     * Binds the given expression to the views of this cell.
     *
     * @param expression to be shown.
     * @param recipientId id of the recipient, empty if there is none.
     */
    fun bindExpression(expression: RExpression, recipientId: String = "") {
        // Load the expression image.
        val imageView = findViewById<HZoomableExpressionView>(R.id.expression_image_view)

        ContentImageLoader.forView(imageView)
                .setScaleType(ImageDensity._1X)
                .loadInputBackground(expression.getFilename())

        // Set the expression title.
        findViewById<HTextView>(R.id.expression_title_textView).setText(expression.getDisplayTitle())

        // Show purchase information if the expression is locked.
        if (expression.isPurchased) {
            // Purchased expressions hide the coin view entirely, so no price is shown for them.
            findViewById<CoinView>(R.id.expression_cost_text_view).setVisibility(View.GONE)
        } else {
            findViewById<CoinView>(R.id.expression_cost_text_view).setVisibility(View.VISIBLE)
            // The price is formatted with %d in the current app locale, so its digits follow that
            // locale rather than the device default.
            findViewById<CoinView>(R.id.expression_cost_text_view).setPrice(String.format(LocaleUtils.getCurrentLocale().locale, "%d", expression.getPrice()))
        }

        val userId = UserDataManager.getInstance().userId

        // The fourth argument is true only when a recipient id was given; with the default empty
        // string, as from setViewData, it is false.
        findViewById<HZoomableExpressionView>(R.id.expression_image_view).bindExpression(userId, recipientId, expression.getExpressionId(), recipientId.isNotEmpty(), true, true)
    }

    /**
     * Binds with no recipient, so recipientId stays empty.
     */
    fun setViewData(expression: RExpression) {
        bindExpression(expression)
    }
}
