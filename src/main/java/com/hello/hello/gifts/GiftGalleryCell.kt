/*
 * Renders one gift tile with its image, title, price and state-driven decorations. bind sets every
 * toggled view in both branches, so a recycled cell never keeps an earlier gift's owned mark,
 * card, lock overlay, image filter or text color. Only the sent-to text is left as it was when
 * sentTo is null.
 */
package com.hello.hello.gifts

import android.content.Context
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HCardView
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.UserDataManager

class GiftGalleryCell(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : HRelativeLayout(context, attr, defStyle) {
    /**
     * Laid out as Android's 4x5 color matrix: red, green and blue each become the same mix of the
     * source channels, so the image loses its hue, and alpha is scaled by 0.4.
     */
    private val grayscaleFilter = ColorMatrixColorFilter(floatArrayOf(0.33f, 0.33f, 0.33f, 0f, 0f, 0.33f, 0.33f, 0.33f, 0f, 0f, 0.33f, 0.33f, 0.33f, 0f, 0f, 0f, 0f, 0f, 0.4f, 0f))

    init {
        LayoutInflater.from(context).inflate(R.layout.gift_gallery_cell, this)
    }

    fun bind(gift: RGift, isActive: Boolean, isOwnedByProfile: Boolean, sentTo: String?) {
        findViewById<HImageView>(ViewIds.ownedImageView).visibility = if (isOwnedByProfile) View.VISIBLE else View.GONE

        ContentImageLoader.forView(findViewById<HImageView>(ViewIds.giftImageView))
                .setScaleType(ImageDensity._1X)
                .loadGiftFile(gift.filename)

        findViewById<HTextView>(ViewIds.giftTitleTextView).text = gift.title
        findViewById<HTextView>(ViewIds.priceTextView).text = gift.price.toString()

        if (isActive) {
            // The comparison is inclusive: with unlockLevel 5, a user at level 5 sees the gift
            // unlocked and a user at level 4 sees the overlay and the grayscale image.
            val isUnlocked = gift.unlockLevel <= UserDataManager.getInstance().level

            findViewById<HTextView>(ViewIds.giftTitleTextView).setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
            findViewById<HCardView>(ViewIds.activeCardView).visibility = View.VISIBLE

            when {
                isUnlocked -> {
                    findViewById<FrameLayout>(ViewIds.lockOverlay).visibility = View.GONE
                    findViewById<HImageView>(ViewIds.giftImageView).colorFilter = null
                }

                else -> {
                    findViewById<FrameLayout>(ViewIds.lockOverlay).visibility = View.VISIBLE
                    findViewById<HImageView>(ViewIds.giftImageView).colorFilter = grayscaleFilter
                }
            }
        } else {
            // Inactive tiles ignore the unlock level entirely and are drawn muted, without the
            // lock.
            findViewById<HTextView>(ViewIds.giftTitleTextView).setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
            findViewById<HCardView>(ViewIds.activeCardView).visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.lockOverlay).visibility = View.GONE
            findViewById<HImageView>(ViewIds.giftImageView).colorFilter = null
        }

        findViewById<HTextView>(ViewIds.sentTitleView).setVisibleAnimated(sentTo != null)

        // Text is only written for a non-null name, so when the view is hidden it keeps whatever
        // it last showed.
        when {
            sentTo != null -> findViewById<HTextView>(ViewIds.sentTitleView).text = resources.getString(R.string.gift_sent, sentTo)
        }
    }

}
