/*
 * Wraps a Play Billing client for buying coin products. The constructor builds the client with
 * itself as the purchase listener and connects at once, and it reports readiness or setup errors
 * through the given PurchaseListener. Callers query details for the five coin SKUs and pass a
 * chosen SkuDetails to purchase, which reconnects first if needed. The result of each billing flow
 * comes back through onPurchasesUpdated. Successful purchases are sent to the server by
 * redeemPurchase, one request per SKU, and consumed with consumePurchase.
 */
package com.hello.hello.store

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.hello.application.R
import com.hello.hello.enums.CoinProduct
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.service.AppEvents
import com.hello.hello.service.sync.UserSyncService

/**
 * mActivity is both the billing client's context and the host for every toast, dialog and billing
 * flow shown here; endConnection releases the client.
 */
class PlayBillingManager(private val mActivity: Activity, private val billingClientIsReadyListener: PurchaseListener) : PurchasesUpdatedListener {
    /**
     * Shared by the SERVICE_DISCONNECTED setup branch and onBillingServiceDisconnected, so
     * reconnects from either path count against the same limit.
     */
    private var retryCount = 0
    /**
     * Product IDs sent in every SKU details query made by queryInAppSkuDetails.
     */
    private val skuList = arrayListOf(
        CoinProduct.TYPE_01.productId,
        CoinProduct.TYPE_02.productId,
        CoinProduct.TYPE_03.productId,
        CoinProduct.TYPE_04.productId,
        CoinProduct.TYPE_05.productId
    )

    val billingClient: BillingClient
    /**
     * Not assigned inside this class; it holds whatever SkuDetails a caller stores after a query.
     */
    var skuDetails: List<SkuDetails>? = null

    /**
     * Callbacks to the owner: onBillingReady after an OK setup, onPurchasesUpdated for every
     * billing flow result, and onPurchaseRedeemed or onPurchaseSyncFailed once for each SKU of a
     * redeemed purchase.
     */
    interface PurchaseListener {
        fun onBillingReady()
        fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
        fun onPurchaseRedeemed(purchase: Purchase)
        fun onPurchaseSyncFailed()
    }

    init {
        billingClient = BillingClient.newBuilder(mActivity)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // Connecting from init means onBillingReady can arrive soon after construction, so the
        // listener must be able to handle it before the manager is even assigned.
        startConnection()
    }

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        billingClientIsReadyListener.onBillingReady()
                    }
                    // Outside release builds, unless the debug flag forces store purchases, an
                    // unavailable billing service shows a toast instead of the outdated Play Store
                    // dialog.
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> if (!DebugFlags.isForcePlayStoreInApps && !DebugFlags.isReleaseBuild) {
                        CommonHelpers.showToast(mActivity, "PURCHASES ONLY WORK ON RELEASE BUILDS", Toast.LENGTH_LONG)
                    } else {
                        CommonHelpers.showCommonDialogWithRes(
                            mActivity,
                            R.string.store_error_play_outdated,
                            Toast.LENGTH_LONG
                        )
                    }
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> CommonHelpers.showCommonDialogWithRes(
                        mActivity,
                        R.string.store_error_developer_bug,
                        Toast.LENGTH_LONG
                    )
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> CommonHelpers.showCommonDialogWithRes(
                        mActivity,
                        R.string.store_error_service_unavailable,
                        Toast.LENGTH_LONG
                    )
                    // Post-increment compares the old value, so starting from 0 the reconnect runs
                    // at counts 0, 1 and 2 (three attempts) and the dialog appears on the fourth
                    // disconnect result.
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> if (retryCount++ < 3) {
                        startConnection()
                    } else {
                        CommonHelpers.showCommonDialogWithRes(
                            mActivity,
                            R.string.store_error_service_unavailable,
                            Toast.LENGTH_LONG
                        )
                    }
                    else -> {
                        // Any other response code is shown with its numeric value formatted into
                        // the message.
                        CommonHelpers.showToast(mActivity, ResourceHelper.from(mActivity).getFormattedString(R.string.store_error_billing_setup, billingResult.responseCode), Toast.LENGTH_LONG)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Increments before checking, so only the first two disconnects (counts 1 and 2)
                // reconnect with this same listener; later ones only log.
                retryCount++
                if (retryCount <= 2) {
                    billingClient.startConnection(this)
                } else {
                    Log.e(TAG, "Failed to connect to the Google Play")
                }
            }
        })
    }

    /**
     * Runs the action at once when the client is ready; otherwise it reconnects with a
     * SetupCallback, which runs the action only if that setup returns OK.
     */
    private fun runWhenConnected(runnable: Runnable?) {
        if (billingClient.isReady) {
            runnable?.run()
        } else {
            billingClient.startConnection(SetupCallback(runnable, this))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        billingClientIsReadyListener.onPurchasesUpdated(billingResult, list)
    }

    /**
     * Inner Classes
     */
    internal class SetupCallback(private val runnable: Runnable?, private val manager: PlayBillingManager) : BillingClientStateListener {

        /**
         * Unlike startConnection, any non-OK result shows one generic dialog and drops the
         * runnable without retrying.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    runnable?.run()
                }
                else -> {
                    CommonHelpers.showCommonDialogWithRes(manager.mActivity, R.string.store_error_billing_setup, Toast.LENGTH_SHORT)
                }
            }
        }

        /**
         * A disconnect after this setup is ignored; the next runWhenConnected call reconnects if
         * the client is not ready.
         */
        override fun onBillingServiceDisconnected() {
        }

    }

    companion object {
        private val TAG = PlayBillingManager::class.java.simpleName
    }

    fun consumePurchase(purchase: Purchase, consumeResponseListener: ConsumeResponseListener) {
        // Only purchases in the PURCHASED state are consumed; for any other state nothing is sent
        // and the listener is never called.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val consumeParams = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.consumeAsync(consumeParams, consumeResponseListener)
        }
    }

    fun endConnection() {
        billingClient.endConnection()
    }

    // Redeems the successful purchase.
    fun redeemPurchase(purchase: Purchase) {
        Log.e(TAG, "redeeming purchase from SkuDetailsResponseListener: " + purchase.a())
        CommonHelpers.showToastRes(mActivity, R.string.store_redeeming_purchase, Toast.LENGTH_SHORT)
        // A purchase can cover several SKUs; each one gets its own server request with the same
        // token, so the listener is called once per SKU.
        for (p in purchase.skus) {
            UserSyncService.redeemPlayStorePurchaseV2(p, purchase.purchaseToken, DebugFlags.isReleaseBuild)
                .whenDone { _, throwable ->
                    if (throwable != null) {
                        Log.e(TAG, "Error syncing purchase with hello server", throwable)
                        billingClientIsReadyListener.onPurchaseSyncFailed()
                    } else {
                        AppEvents.PurchaseEvents.logPurchaseCoins(p)
                        billingClientIsReadyListener.onPurchaseRedeemed(purchase)
                    }
                }
        }
    }

    /**
     * Asks only for in-app product details and does not check readiness first, unlike purchase.
     */
    fun queryInAppSkuDetails(listener: SkuDetailsResponseListener) {
        val skuDetailsParams = SkuDetailsParams
            .newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(skuDetailsParams, listener)
    }

    fun purchase(skuDetails: SkuDetails) {
        // Launching the flow waits for a connection; its outcome arrives later through
        // onPurchasesUpdated, not as a return value.
        runWhenConnected {
            val purchaseParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            billingClient.launchBillingFlow(mActivity, purchaseParams)
        }
    }
}
