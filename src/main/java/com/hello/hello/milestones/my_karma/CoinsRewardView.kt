/*
 * Shows a coin reward. The constructor inflates the coin layout into this frame and turns its icon
 * container into a square of the given size, and setRewardCoins writes the count as plain text.
 */
package com.hello.hello.milestones.my_karma

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView

class CoinsRewardView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        @DimenRes iconSizeRes: Int = R.dimen.icon_massive
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = CoinsRewardView::class.java.simpleName
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.coins_reward_item_layout, this)

        val params = this.findViewById<HRoundedFrameLayout>(ViewIds.coinsRewardIconLayout).layoutParams
        // The pixel size is used for both width and height, so the icon container is always
        // square. The params are assigned back so the view lays out with the new size.
        val size = resources.getDimensionPixelSize(iconSizeRes)
        params.width = size
        params.height = size
        this.findViewById<HRoundedFrameLayout>(ViewIds.coinsRewardIconLayout).layoutParams = params
    }

    fun setRewardCoins(coins: Int) {
        this.findViewById<HTextView>(ViewIds.coinsRewardTextView).text = coins.toString()
    }
}
