package com.hello.hello.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.application.R
import com.hello.hello.enums.CoinProduct
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.ui.ViewClickUtils
import app.core.ui.databinding.SkuItemBinding

class StoreSkuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HRelativeLayout(context, attrs, defStyle) {
    /**
     * The layout is inflated with attachToRoot true, so it becomes a child of this view.
     */
    val binding = SkuItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Bind the SkuProduct item to the view to display it's data on the UI.
     *
     * @param sku               The [CoinProduct] you wish to use as data for this view.
     * @param skuClickListener  The listener to delegate click events too.
     */
    fun bindSku(sku: CoinProduct, skuClickListener: (View, CoinProduct) -> Unit) {
        binding.skuImage.setImageResource(sku.coinsImageRes)
        // A resource id of 0 means the product has no bonus image, so the icon is hidden.
        if (sku.coinsSavingsRes == 0) {
            binding.bonusIcon.visibility = GONE
        } else {
            binding.bonusIcon.visibility = VISIBLE
            binding.bonusIcon.setImageResource(sku.coinsSavingsRes)
        }
        binding.coinsText.text = context.getString(R.string.number_coins_formatted, sku.numCoins)
        // This shows the price stored on the product when the view is bound.
        binding.priceText.text = sku.serverPrice

        ViewClickUtils.setOnClickAction(binding.SkuItemPurchaseButton) {
            // The click reports this view together with the product it was bound with.
            skuClickListener(this@StoreSkuView, sku)
        }
    }
}
