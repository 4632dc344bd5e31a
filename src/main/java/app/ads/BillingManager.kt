/*
 * Wraps one Play Billing client for a single premium product. initialize builds the client around
 * a BillingListener and connects it. After that, cached product details drive launchPurchaseFlow
 * and checkUserPremiumStatus restores ownership. Every result comes back through the nullable
 * callback fields that callers assign. Calls made before initialize do nothing because
 * billingClient is still null.
 */
package app.ads

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import app.wrapper.MultiTypeWrapper
import java.util.concurrent.atomic.AtomicBoolean

class BillingManager(context: Context) {
    /**
     * Only the application context is kept so no Activity is held; BillingListener reads it for
     * message strings.
     */
    val context: Context = context.applicationContext
    var billingClient: BillingClient? = null
    /**
     * Set only by BillingListener on an OK product details response; while null,
     * launchPurchaseFlow returns without launching.
     */
    var productDetailsList: List<ProductDetails>? = null
    var onPurchaseSuccess: (() -> Unit)? = null
    var onPurchaseAcknowledged: (() -> Unit)? = null
    var onPurchaseRestored: (() -> Unit)? = null
    var onBillingError: ((Int, String) -> Unit)? = null
    var onMessage: ((String) -> Unit)? = null

    /**
     * Keeps connect from starting a second connection while one is pending; this class sets it but
     * never clears it.
     */
    val connecting = AtomicBoolean(false)
    val listener = BillingListener(this)

    /**
     * Given to startConnection as the connection state listener.
     */
    val connectionRunnable =
     MultiTypeWrapper(this,5)

    /** Builds the client, with [listener] hearing the purchase flows, and connects it. */
    fun initialize() {
        billingClient = BillingClient.newBuilder(context)
            .setListener(listener)
            .enablePendingPurchases()
            .build()
        connect()
    }

    /** Opens the purchase screen of the first product found; its end goes to [listener]. */
    fun launchPurchaseFlow(activity: Activity) {
        val details = productDetailsList?.firstOrNull() ?: return
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        billingClient?.launchBillingFlow(activity, params)
    }

    /** Asks which one-time purchases the account owns (restore); the answer goes to [listener]. */
    fun checkUserPremiumStatus() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient?.queryPurchasesAsync(params, listener::onAcknowledgeResult)
    }

    fun connect() {
        val client = billingClient
        // Returns early when the client is already ready or a connection attempt has begun.
        if (client?.isReady == true || connecting.get()) return

        connecting.set(true)
        billingClient?.startConnection(connectionRunnable)
    }
}
