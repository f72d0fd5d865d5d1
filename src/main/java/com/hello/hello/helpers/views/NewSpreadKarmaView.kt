/*
 * Renders one social karma entry as a card. The constructor only inflates the layout, so nothing
 * shows data until setViewData is called. That call fills the label and a compacted count from the
 * item, and applies the item's color and icon only when they are present. It then loads the
 * current user's profile image through Glide. Because null fields leave views untouched, a reused
 * card keeps the color or icon that an earlier call set.
 */
package com.hello.hello.helpers.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.milestones.my_karma.MySocialKarmaActivity
import com.hello.hello.service.UserDataManager

class NewSpreadKarmaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private val tag = NewSpreadKarmaView::class.java.simpleName
    }

    init {
        // Match the parent's width and wrap the content's height
        this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        LayoutInflater.from(context).inflate(R.layout.spread_karma_view, this)
    }

    @SuppressLint("ResourceAsColor")
    fun setViewData(item: MySocialKarmaActivity.SocialKarmaItem) {
        findViewById<HTextView>(ViewIds.spreadKarmaText).setText(item.textResId)
        // The count goes through CommonHelpers.formatCompactNumber instead of a plain toString, so
        // that helper decides how large values look.
        findViewById<HTextView>(ViewIds.spreadKarmaCount).text = CommonHelpers.formatCompactNumber(item.count)

        // When color is null, both texts and both accent images keep their layout defaults or the
        // values a previous call set.
        item.color?.let { colorRes ->
            val selectedColor = ContextCompat.getColor(context, colorRes.toInt())
            findViewById<HTextView>(ViewIds.spreadKarmaText).setTextColor(selectedColor)
            findViewById<HTextView>(ViewIds.spreadKarmaCount).setTextColor(selectedColor)
            findViewById<HImageView>(ViewIds.spreadKarmaAccentImage).setTintColor(selectedColor)
            findViewById<HImageView>(ViewIds.spreadKarmaAccentDecoration).setTintColor(selectedColor)
        }

        item.iconId?.let { iconRes ->
            findViewById<HImageView>(ViewIds.spreadKarmaIcon).setImageResource(iconRes.toInt())
        }

        // The profile image comes from the current user's data, not from the item, so every card
        // shows the same picture.
        val userDataManager = UserDataManager.getInstance()
        GlideImageLoader.forView(findViewById<HImageView>(ViewIds.spreadKarmaProfileImage))
                .loadProfileImage(userDataManager.profileImageId) // Get the current user's image

    }
}
