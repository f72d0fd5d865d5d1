package com.hello.hello.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.CoinProduct
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import app.core.ui.databinding.StoreBinding

class StoreActivity : BaseActivity(), PlayBillingManager.PurchaseListener {
    companion object {
        /**
         * Creates an [Intent] to navigate into an [StoreActivity]. This method takes care of init
         * the activity's **[ComponentName]** and adds extras for any required values.
         *
         * @param context is the context to provide for the intent.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return createIntentWithCoins(context)
        }

        /**
         * A coins value of -1 means no target amount, and onCreate then hides the
         * insufficient-coins message. Any other value is treated as the number of coins the user
         * needs.
         */
        fun createIntentWithCoins(context: Context, coins: Int = -1): Intent {
            val intent =  Intent(context, StoreActivity::class.java)
            intent.putExtra("coin_count", coins)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)

            return intent
        }
    }

    //================================================================================
    // Attributes
    //================================================================================
    private lateinit var binding: StoreBinding
    private var billingManager: PlayBillingManager? = null
    private var selectedSku: CoinProduct? = null

    //================================================================================
    // Initialization
    //================================================================================
    @Suppress("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = StoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setShowBackArrow(true)
        setActionBarTitle(resources.getString(R.string.store_purchase_coins_title), true)

        // In internal or simulated-billing builds no billing manager is created here and the
        // purchase UI is hidden. startPurchase and onPurchasesUpdated still create a manager
        // lazily if they are reached.
        if (DebugFlags.isInternalBuild() || DebugFlags.isSimulatedBilling()) {
            binding.purchaseSection.visibility = View.GONE
            binding.divider.visibility = View.GONE
            binding.footer.visibility = View.GONE
            binding.insufficientCoinsText.visibility = View.GONE
            binding.restrictedNotice.visibility = View.VISIBLE
        } else {
            // The activity is passed as both context and purchase listener, so onBillingReady and
            // the purchase callbacks arrive here.
            billingManager = PlayBillingManager(this, this)

            binding.header.profileImage.setUserId(UserDataManager.getInstance().userId)
            val currentCoinCount = UserDataManager.getInstance().coinBalance
            val numCoinsToPurchase = intent.getIntExtra("coin_count", -1)
            binding.header.coinCount.text = currentCoinCount.toString()
            if (numCoinsToPurchase == -1) {
                binding.insufficientCoinsText.visibility = View.GONE
            } else {
                binding.insufficientCoinsText.visibility = View.VISIBLE
                // The message shows the shortfall. For example, a target of 50 with a balance of
                // 30 shows 20.
                binding.insufficientCoinsText.text = this.getString(R.string.preview_jot_insufficient_coins_message_formatted,
                    (numCoinsToPurchase - currentCoinCount))
            }

            AppEvents.PurchaseEvents.logPurchaseCoinsDisplayed()
        }
    }

    override fun onDestroy() {
        // Only a manager that was created needs its connection ended.
        if (billingManager != null) {
            billingManager!!.endConnection()
        }
        super.onDestroy()
    }

    //================================================================================
    // Interface Implementation
    //================================================================================

    override fun onBillingReady() {
        // Once we have successfully established our connection with the play store, we can retrieve
        // our SKUs, and see if we have any redeemable purchases laying around.
        val skuResponseListener =
            SkuDetailsResponseListener { billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
                val billingManager = billingManager
                // These flags only decide which error lines get logged. They do not change control
                // flow.
                var retrievedSkus = false
                var redeemedPurchases = false
                if (billingManager != null) {
                    // First, retrieve our SKUs.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // An OK response with a null list leaves retrievedSkus false, which
                        // triggers the log below.
                        if (skuDetailsList != null) {
                            if (skuDetailsList.isEmpty()) {
                                Log.e(StoreActivity::class.java.simpleName, "skuDetailsList was empty, check the names match project")
                                CommonHelpers.showToastRes(
                                    this,
                                    R.string.store_error_failed_to_query_inventory,
                                    Toast.LENGTH_SHORT
                                )
                            } else {
                                // The list is stored on the manager because startPurchase reads it
                                // later. An empty list is never stored, so purchases stay blocked.
                                billingManager.skuDetails = skuDetailsList
                                this.bindSkuDetails(skuDetailsList)
                            }
                            retrievedSkus = true
                        }
                    } else {
                        // We were unable to retrieve our SKUs as there was an error with our call.
                        CommonHelpers.showToastRes(
                            this,
                            R.string.store_error_failed_to_query_inventory,
                            Toast.LENGTH_SHORT
                        )
                        Log.e(
                            StoreActivity::class.java.simpleName,
                            "debug Message: " + billingResult.debugMessage
                        )
                        retrievedSkus = true
                    }
                    // This only fires when the response was OK but the list was null.
                    if (!retrievedSkus) {
                        Log.e(
                            StoreActivity::class.java.simpleName,
                            "null billingResult in SkuDetailsResponseListener"
                        )
                    }

                    // Next, we should attempt to redeem and existing purchases that have not been redeemed
                    // yet.
                    val purchasesResult =
                        billingManager.billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    // Existing purchases are queried whether or not the SKU query succeeded.
                    val existingPurchases = purchasesResult.purchasesList
                    if (existingPurchases != null) {
                        for (purchase in existingPurchases) {
                            billingManager.redeemPurchase(purchase)
                        }
                        redeemedPurchases = true
                    }
                }
                // This log also fires when the manager exists but purchasesList is null.
                if (!redeemedPurchases) {
                    Log.e(
                        StoreActivity::class.java.simpleName,
                        "null billing manager in SkuDetailsResponseListener"
                    )
                }
            }

        // The listener above reads the property again when it runs, so it checks for null
        // separately.
        if (billingManager == null) {
            Log.e(StoreActivity::class.java.simpleName, "null billing manager in clientIsReady")
        } else {
            // Fetch all available coins SKUs that are usable in the app.
            billingManager!!.queryInAppSkuDetails(skuResponseListener)
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // This callback is only invoked when purchasing a new product, not when retrieving existing
        // purchases.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.e(StoreActivity::class.java.simpleName, "onPurchase is success")
                purchases?.let {
                    for (purchase in it) {
                        // Only PURCHASED entries are redeemed. Pending or other states are skipped
                        // here.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (billingManager == null) {
                                // The manager may be null here, for example in internal or
                                // simulated builds, so it is created on demand.
                                billingManager = PlayBillingManager(this, this)
                            }
                            // A local val lets the null check smart-cast, which the mutable
                            // property cannot.
                            val billingManager = billingManager
                            if (billingManager == null) {
                                Log.e(StoreActivity::class.java.simpleName, "BILLING MANAGER WAS NULL SOMEHOW??")
                                continue
                            }
                            billingManager.redeemPurchase(purchase)
                        }
                    }
                }
            }
            // The product is left disabled because the store reports it as still owned.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.e(StoreActivity::class.java.simpleName, "onPurchase not yet consumed")
                CommonHelpers.showToastRes(this, R.string.toast_coin_purchase_sku_already_owned, Toast.LENGTH_SHORT)
                selectedSku?.let { setSkuEnabled(it, false) }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.e(StoreActivity::class.java.simpleName, "onPurchase is got canceled")
                CommonHelpers.showToastRes(this, R.string.store_error_user_cancelled, Toast.LENGTH_SHORT)
                // Re-enabling lets the user tap the same product again after cancelling.
                selectedSku?.let { setSkuEnabled(it, true) }
            }
            else -> {
                Log.e(
                    StoreActivity::class.java.simpleName, "onPurchase is other response: " +
                            billingResult.responseCode + ", purchase list has size: " + purchases?.size
                )
                CommonHelpers.showToastRes(this, R.string.toast_coin_purchase_error, Toast.LENGTH_SHORT)
                // Any other response code also re-enables the product so the user can retry.
                selectedSku?.let { setSkuEnabled(it, true) }
            }
        }
    }

    override fun onPurchaseRedeemed(purchase: Purchase) {
        // Once we successfully retrieve a purchase for a coins package, we should consume this
        // purchase. After consuming we can safely allow the user to buy and redeem this product
        // again, so we'll re-enable the UI.
        billingManager?.consumePurchase(purchase) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // If no product was tapped in this session, for example when a leftover purchase
                // is redeemed at startup, selectedSku is null. In that case nothing is re-enabled,
                // no success is shown and the activity stays open.
                selectedSku?.let {
                    setSkuEnabled(it, true)
                    completeCoinPurchase(it.productId)
                }
            } else {
                // On a failed consume, the selected product is not re-enabled.
                CommonHelpers.showToast(
                    this@StoreActivity,
                    ResourceHelper.with(this@StoreActivity).formatString(
                        R.string.store_error_consume_purchase_failure, billingResult.responseCode
                    ),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    override fun onPurchaseSyncFailed() {
        // The tapped product is re-enabled so the purchase can be retried after a sync failure.
        selectedSku?.let {
            setSkuEnabled(it, true)
        }
        CommonHelpers.showToastRes(this, R.string.toast_coin_purchase_error, Toast.LENGTH_SHORT)
    }

    //================================================================================
    // Internal Methods
    //================================================================================

    /**
     * For every provided SKU ID, find the corresponding SKU and bind its data to the UI.
     *
     * @param skuDetailsList List of possible SKUs known by the Google Play store.
     */
    private fun bindSkuDetails(skuDetailsList: List<SkuDetails>?) {
        if (skuDetailsList != null) {
            for (skuDetails in skuDetailsList) {
                // This writes the store price into the shared CoinProduct entry. It must run
                // before the bindSku calls below, because they display serverPrice.
                val sku = CoinProduct.fromProductId(skuDetails.sku)
                sku.serverPrice = skuDetails.price
                sku.serverPriceMicros = skuDetails.priceAmountMicros
            }
        }
        // The five views are bound whether or not every product appeared in the list. A product
        // without store details shows whatever serverPrice it already holds.
        binding.sku01.bindSku(CoinProduct.TYPE_01) { _, skuToBePurchased -> this.startPurchase(skuToBePurchased) }
        binding.sku02.bindSku(CoinProduct.TYPE_02) { _, skuToBePurchased -> this.startPurchase(skuToBePurchased) }
        binding.sku03.bindSku(CoinProduct.TYPE_03) { _, skuToBePurchased -> this.startPurchase(skuToBePurchased) }
        binding.sku04.bindSku(CoinProduct.TYPE_04) { _, skuToBePurchased -> this.startPurchase(skuToBePurchased) }
        binding.sku05.bindSku(CoinProduct.TYPE_05) { _, skuToBePurchased -> this.startPurchase(skuToBePurchased) }
    }

    /**
     * This method does everything to update the UI to reflect the state of an SKU being enabled or disabled.
     *
     * @param coinProduct The SKU to change.
     * @param enabled     Whether the SKU should be enabled.
     */
    private fun setSkuEnabled(coinProduct: CoinProduct, enabled: Boolean) {
        val color =
            if (enabled) ThemeColor.INPUT_BACKGROUND.getColor(this) else ThemeColor.DISABLED.getColor(
                this
            )
        // Ids 1 to 5 toggle a single view and -1 toggles all five. Any other id changes nothing.
        when (coinProduct.id) {
            1 -> {
                binding.sku01.binding.background.setBackgroundColor(color)
                binding.sku01.isEnabled = enabled
            }
            2 -> {
                binding.sku02.binding.background.setBackgroundColor(color)
                binding.sku02.isEnabled = enabled
            }
            3 -> {
                binding.sku03.binding.background.setBackgroundColor(color)
                binding.sku03.isEnabled = enabled
            }
            4 -> {
                binding.sku04.binding.background.setBackgroundColor(color)
                binding.sku04.isEnabled = enabled
            }
            5 -> {
                binding.sku05.binding.background.setBackgroundColor(color)
                binding.sku05.isEnabled = enabled
            }
            -1 -> {
                binding.sku01.binding.background.setBackgroundColor(color)
                binding.sku02.binding.background.setBackgroundColor(color)
                binding.sku03.binding.background.setBackgroundColor(color)
                binding.sku04.binding.background.setBackgroundColor(color)
                binding.sku05.binding.background.setBackgroundColor(color)

                binding.sku01.isEnabled = enabled
                binding.sku02.isEnabled = enabled
                binding.sku03.isEnabled = enabled
                binding.sku04.isEnabled = enabled
                binding.sku05.isEnabled = enabled
            }
        }
    }

    /**
     * Attempt to start a purchase flow within the Google Play store for a product. First we ensure
     * the SKU is correctly setup, then we start the purchase by interacting with the billing library.
     * We also ensure to disable the SKU for further permutations until the transaction is
     * complete.
     *
     * @param coinProduct The SKU to purchase.
     */
    private fun startPurchase(coinProduct: CoinProduct) {
        "sku id: " + coinProduct.id
        // The product is recorded before any check. Later purchase callbacks therefore act on the
        // last tapped product even if no purchase flow was started.
        selectedSku = coinProduct

        // Only attempt to purchase the product if we have the SKU detail list populated from the
        // network.
        if (billingManager == null) {
            billingManager = PlayBillingManager(this, this)
        }
        // The list is null until the SKU query stores one. A tap before that does nothing, with no
        // message.
        val skuDetailsList = billingManager!!.skuDetails
        if (skuDetailsList != null) {
            if (skuDetailsList.isNotEmpty()) {
                // The list is indexed by id - 1, so ids 1 to 5 must line up with positions 0 to 4
                // of the returned list. The product is disabled right after launching to block
                // repeated taps.
                billingManager!!.purchase(skuDetailsList[coinProduct.id - 1])
                setSkuEnabled(coinProduct, false)
            } else {
                Log.e(
                    StoreActivity::class.java.simpleName,
                    "failed to fetch the skuDetailList from network"
                )
            }
        }
    }

    /**
     * On successful receipt of a purchase, we can show a success toast and return the user back to
     * the previous screen. The user should be the proud owner of new coins. We'll also play the
     * purchase sound and log the event.
     *
     * @param coinProductId The ID of the coins product purchased.
     */
    private fun completeCoinPurchase(coinProductId: String) {
        SoundPlayer.getInstance().play(SoundEffect.ADD_FUNDS)
        val coinProduct = CoinProduct.fromProductId(coinProductId)
        // Micros are converted to currency units. For example, 990000 micros gives 0.99.
        AppEvents.PurchaseEvents.logRevenueLogged(
            coinProductId,
            coinProduct.serverPriceMicros / 1000000.0
        )

        "numCoinsPurchased: ${coinProduct.numCoins}"

        // Show a success toast.
        CommonHelpers.showToast(
            this, ResourceHelper.with(this).formatString(
                R.string.preview_jot_coins_purchased_message_formatted, coinProduct.numCoins
            ),
            Toast.LENGTH_SHORT
        )

        // End this activity.
        val resultIntent = Intent()
        resultIntent.putExtra("num_coins_purchased", coinProduct.numCoins)
        // Callers must check for result code 800 and read "num_coins_purchased" from the extras.
        setResult(800, resultIntent)
        finish()
    }
}
