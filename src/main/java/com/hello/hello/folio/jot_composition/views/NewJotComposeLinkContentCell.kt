/*
 * A cell that previews the link attached to a jot draft. It inflates its layout at full width, and
 * when given a PostRequestBuilder it reveals the link section and fills the title, description,
 * URL and image from the builder.
 */
package com.hello.hello.folio.jot_composition.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ids.ViewIds
import app.builders.PostRequestBuilder
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class NewJotComposeLinkContentCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.new_jot_compose_link_content_cell, this)
    }

    /**
     * Can be called again to rebind. The URL line only changes when the builder has a URL, so a
     * null URL leaves the previously shown text in place. The image is loaded by passing the whole
     * builder to the loader.
     */
    fun setDataFromJotCompose(jotBuilder: PostRequestBuilder) {
        findViewById<HConstraintLayout>(ViewIds.linkContentLayout).visibility = View.VISIBLE

        findViewById<HTextView>(ViewIds.linkTitleTextView).text = jotBuilder.linkTitle
        findViewById<HTextView>(ViewIds.linkDescriptionTextView).text = jotBuilder.linkDescription

        var url = jotBuilder.linkUrl
        if (url != null)
            findViewById<HTextView>(ViewIds.linkUrlTextView).text = CommonHelpers.normalizeUrl(url)
        GlideImageLoader.forView(findViewById<HImageView>(ViewIds.linkImageView)).loadFromMediaItem(jotBuilder)
    }
}
