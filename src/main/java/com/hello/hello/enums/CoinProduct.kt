package com.hello.hello.enums

import com.hello.application.R

/**
 * Amounts are in micros, one millionth of a currency unit. For example, 990000 is 0.99 USD.
 */
enum class CoinProduct(val id: Int, val productId: String, val numCoins: Int,
                       private val defaultPrice: String, private val defaultPriceAmountMicros: Long, private val defaultPriceCurrencyCode: String,
                       val coinsImageRes: Int, val coinsSavingsRes: Int) {
    /**
     * NONE is the fallback for unknown product IDs. It has zero coins, no price and no images.
     */
    NONE(0, "com.hello.application.coin_unknown", 0, "", 0L, "", 0, 0),
    TYPE_01(1, "com.hello.application.coin_01", 200, "$0.99", 990000L, "USD", R.drawable.ico_coins1, 0),
    TYPE_02(2, "com.hello.application.coin_02", 1100, "$4.99", 4990000L, "USD", R.drawable.ico_coins2, R.drawable.vector_free_10),
    TYPE_03(3, "com.hello.application.coin_03", 2300, "$9.99", 9990000L, "USD", R.drawable.ico_coins3, R.drawable.vector_free_15),
    TYPE_04(4, "com.hello.application.coin_04", 4800, "$19.99", 19990000L, "USD", R.drawable.ico_coins4, R.drawable.vector_free_20),
    TYPE_05(5, "com.hello.application.coin_05", 13000, "$49.99", 49990000L, "USD", R.drawable.ico_coins5, R.drawable.vector_free_30);

    /**
     * Enum entries are single shared instances, so these mutable prices are process-wide. They
     * hold the bundled defaults until reassigned.
     */
    var serverPrice: String = this.defaultPrice
    var serverPriceMicros: Long = this.defaultPriceAmountMicros

    companion object {

        /**
         * Tries to find a CoinProduct from the given product ID.
         *
         * @param productId the product ID to be searched
         * @return the CoinProduct with the specified product ID, or CoinProduct.NONE if it does not exist.
         */
        fun fromProductId(productId: String): CoinProduct {
            // The match is exact and case-sensitive. Any other ID returns NONE.
            for (product in values()) {
                if (product.productId == productId) return product
            }
            return NONE
        }
    }
}
