/*
 * Shows a gift's name and image and forwards taps on the action image to listener, with the click
 * wired again on each bind and the image fetched through ContentImageLoader by file name.
 */
package com.hello.hello.gifts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class GiftPreviewView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.gift_preview, this)
    }

    /**
     * Read at tap time, so it can be replaced after bind.
     */
    var listener: () -> Unit = {}

    fun bind(filename: String, giftName: String) {
        findViewById<HTextView>(ViewIds.giftNameTextView).text = giftName
        findViewById<HImageView>(ViewIds.previewActionImageView).setOnClickListener{ listener() }
        ContentImageLoader.forView(findViewById<HImageView>(ViewIds.previewImageView)).loadGiftFile(filename)
    }

}
