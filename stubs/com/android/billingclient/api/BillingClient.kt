// Stand-in for Google Play Billing (not available here): connects and answers unpaid. Every answer
// comes on the main looper. With no owned purchases (the app never writes them) purchase queries
// are empty and the purchase flow ends cancelled by the user; a test that fills ownedPurchases makes
// the account paid: queries return those purchases and the purchase flow ends OK with a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    var isReady: Boolean = false
        private set

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /**
         * Does nothing in this stub, and build does not ask for it, whereas Play Billing's builder
         * refuses to build until pending purchases are enabled.
         */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient =
            BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    /**
     * Never fails in this stub: readiness is set at once, setup always reports OK, and
     * onBillingServiceDisconnected is never called. The real client binds to the Play Store
     * service and can fail or disconnect.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val result = connectionResult()
        // Makes up details for every requested id, whatever its type, instead of looking products
        // up, so even unknown ids are found.
        val details = if (isReady) params.productList.map { ProductDetails(it.productId, it.productType) } else emptyList()
        main.post { listener.onProductDetailsResponse(result, ProductDetailsResult(details)) }
    }

    /** Owned purchases are one-time products, so only an INAPP query lists them. */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val result = connectionResult()
        val purchases = if (isReady && params.productType == ProductType.INAPP) ownedPurchases.toMutableList() else mutableListOf()
        main.post { listener.onQueryPurchasesResponse(result, purchases) }
    }

    /**
     * Shows no purchase screen and ignores the activity, unlike Play Billing, which opens its
     * purchase UI over it.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return connectionResult()
        val productIds = params.productDetailsParamsList.map { it.productDetails.productId }
        main.post {
            if (ownedPurchases.isEmpty()) {
                purchasesUpdatedListener.onPurchasesUpdated(
                    BillingResult(BillingResponseCode.USER_CANCELED, "The user closed the purchase screen."), mutableListOf()
                )
            } else {
                val bought = ownedPurchases.filter { p -> p.products.any { it in productIds } }
                    .ifEmpty { listOf(newPurchase(productIds)) }
                purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought.toMutableList())
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val owned = ownedPurchases.firstOrNull { it.purchaseToken == params.purchaseToken }
        val result = when {
            !isReady -> connectionResult()
            owned == null -> BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.")
            else -> {
                val json = JSONObject(owned.originalJson).put("acknowledged", true)
                ownedPurchases[ownedPurchases.indexOf(owned)] = Purchase(json.toString())
                BillingResult(BillingResponseCode.OK)
            }
        }
        main.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    /** A consumed purchase is no longer owned. */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val owned = ownedPurchases.firstOrNull { it.purchaseToken == params.purchaseToken }
        val result = when {
            !isReady -> connectionResult()
            owned == null -> BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.")
            else -> {
                ownedPurchases.remove(owned)
                BillingResult(BillingResponseCode.OK)
            }
        }
        main.post { listener.onConsumeResponse(result, params.purchaseToken) }
    }

    private fun connectionResult(): BillingResult =
        if (isReady) BillingResult(BillingResponseCode.OK)
        else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Call startConnection first.")

    private fun newPurchase(productIds: List<String>): Purchase = Purchase(
        JSONObject()
            .put("productIds", JSONArray(productIds))
            .put("purchaseToken", UUID.randomUUID().toString())
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", Purchase.PurchaseState.PURCHASED)
            .put("acknowledged", false)
            .toString()
    )

    companion object {
        /**
         * The account's owned one-time purchases: empty (unpaid) unless a test fills it, e.g.
         * `BillingClient.ownedPurchases += Purchase("""{"productIds":["subscriptiononetime"],"purchaseToken":"t1"}""")`.
         */
        @VisibleForTesting
        @JvmField
        val ownedPurchases: MutableList<Purchase> = CopyOnWriteArrayList()

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}
