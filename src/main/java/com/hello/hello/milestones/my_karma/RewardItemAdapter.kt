/*
 * Lists reward items in a RecyclerView. setItems swaps in a new list and redraws every row.
 * onCreateViewHolder inflates a cell and makes its icon frame a square of the size given at
 * construction. The holder chooses how to draw each item from its runtime subclass.
 */
package com.hello.hello.milestones.my_karma

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.main.HelloApplication
import java.util.ArrayList

class RewardItemAdapter(
        @DimenRes private val iconSize: Int = R.dimen.icon_massive
) : RecyclerView.Adapter<RewardItemAdapter.RewardItemViewHolder>() {

    /**
     * setItems replaces this by reference, so the adapter reads the caller's own list. Later edits
     * to that list only show up after another notify call.
     */
    private var items = ArrayList<RewardItem>()

    override fun onBindViewHolder(holder: RewardItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_item_layout, parent, false)
        val params = view.findViewById<HRoundedFrameLayout>(ViewIds.rewardIconLayout).layoutParams
        // The size is applied once per created cell rather than on each bind, since every cell
        // uses the same dimension.
        val size = view.resources.getDimensionPixelSize(iconSize)
        params.width = size
        params.height = size
        view.findViewById<HRoundedFrameLayout>(ViewIds.rewardIconLayout).layoutParams = params
        return RewardItemViewHolder(view)
    }

    fun setItems(rewardItems: ArrayList<RewardItem>) {
        items = rewardItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class RewardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: HImageView = itemView.findViewById(R.id.nextLevelItemImageView)

        /**
         * A gift gets the theme's input background colour and its gift image. An expression gets a
         * gradient background and its file loaded at 1x density. Any other RewardItem is left
         * untouched here.
         */
        fun bind(item: RewardItem) {
            if (item is GiftRewardItem) {
                image.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(HelloApplication.getInstance()))
                ContentImageLoader.forView(image).loadGift(item.gift)
            } else if (item is ExpressionRewardItem) {
                image.setBackgroundResource(R.drawable.expression_reward_cell_background_gradient)
                ContentImageLoader.forView(image).setScaleType(ImageDensity._1X).loadInputBackground(item.expression.filename)
            }
        }
    }
}
