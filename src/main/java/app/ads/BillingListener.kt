/*
 * Receives Play Billing callbacks on behalf of a BillingManager and writes what they mean onto it
 * and onto ContextApp.context. Product details are cached on the owner, and purchase-flow results
 * set the premium flag and token. Owned-purchase query results either grant premium or go to
 * consumeAsync. Outcomes reach the UI only through the owner's nullable callbacks, so unassigned
 * callbacks make a result silent. In the purchase flow a purchase counts only when its raw JSON
 * purchaseState is not 4 and its skus include "subscriptiononetime".
 */
package app.ads

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import app.velnetec.utils.ConsumeListener
import org.json.JSONObject

class BillingListener(val owner: BillingManager) : PurchasesUpdatedListener, ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: ProductDetailsResult
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // On any non-OK code the previous list is kept, so launchPurchaseFlow keeps using
            // older details, or returns early if none ever arrived.
            owner.productDetailsList = productDetailsResult.productDetailsList
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        val ctx = owner.context

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases.isEmpty()) {
                    // An OK result with an empty list is reported as a text message, not through
                    // onBillingError.
                    owner.onMessage?.invoke(ctx.getString(R.string.error_no_purchases))
                } else {
                    // Only the first matching purchase is used; any further purchases in the list
                    // are ignored.
                    val validPurchase = purchases.firstOrNull {
                        val stateCanceled = 4
                        // A missing purchaseState defaults to 1, so such a purchase is not treated
                        // as canceled and can still grant premium.
                        val state = JSONObject(it.originalJson).optInt("purchaseState", 1)
                        val containsSku = it.skus.contains("subscriptiononetime")
                        state != stateCanceled && containsSku
                    }

                    // The flag and token are stored before onPurchaseSuccess runs, so the callback
                    // already sees premium state.
                    if (validPurchase != null) {
                        val context = ContextApp.context
                        context.setIsPremium(true)
                        context.setTokenPremium(validPurchase.purchaseToken)
                        owner.onPurchaseSuccess?.invoke()
                    } else {
                        // Reached when purchases arrived but each one is canceled or lacks the
                        // "subscriptiononetime" sku.
                        owner.onMessage?.invoke(ctx.getString(R.string.error_no_valid_products))
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                owner.onMessage?.invoke(ctx.getString(R.string.error_payment_canceled))
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                owner.onMessage?.invoke(ctx.getString(R.string.error_billing_service_unavailable))
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                owner.onMessage?.invoke(ctx.getString(R.string.error_billing_unavailable))
            }

            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                owner.onMessage?.invoke(ctx.getString(R.string.error_network))
            }

            else -> {
                // Any other code, for example ITEM_ALREADY_OWNED, gets the generic message;
                // onBillingError is not called anywhere in this method.
                owner.onMessage?.invoke(ctx.getString(R.string.error_default))
            }
        }
    }

    /**
     * Receives the queryPurchasesAsync answer from checkUserPremiumStatus. Only the first purchase
     * is examined, with no sku check, and a null or empty list ends without any callback.
     */
    fun onAcknowledgeResult(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val firstPurchase = list?.firstOrNull() ?: return
                val stateCanceled = 4
                val purchaseCanceled = JSONObject(firstPurchase.originalJson).optInt("purchaseState", 1) == stateCanceled
                if (purchaseCanceled) return

                // A missing acknowledged field counts as acknowledged, so premium is granted in
                // that case.
                val isAcknowledged = JSONObject(firstPurchase.originalJson).optBoolean("acknowledged", true)
                if (isAcknowledged) {
                    val context = ContextApp.context
                    context.setIsPremium(true)
                    context.setTokenPremium(firstPurchase.purchaseToken)

                    owner.onPurchaseAcknowledged?.invoke()
                } else {
                    // A purchase not yet acknowledged is consumed by its token instead. Premium is
                    // not set here; the consume result goes to ConsumeListener together with the
                    // purchase and owner.
                    val intent = ConsumeParams.newBuilder()
                        .setPurchaseToken(firstPurchase.purchaseToken)
                        .build()

                    owner.billingClient?.consumeAsync(intent, ConsumeListener(1, firstPurchase, owner))
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // no necesitas hacer nada
            }

            else -> owner.onBillingError?.invoke(billingResult.responseCode, billingResult.debugMessage)
        }
    }
}
