/*
 * Adapts one held object to two callback interfaces: Play Billing connection events go to a
 * BillingManager, and download completion goes to a DownloadM3u8Service. Each callback casts the
 * delegate to the type it needs, so the delegate must match the callback the wrapper is registered
 * for, or the cast throws. Billing setup clears the manager's connecting flag and, on success,
 * starts a product-details query and a purchases query. A download completion notifies the service
 * and sends one local broadcast.
 */
package app.wrapper

import app.ads.BillingListener
import app.ads.BillingManager
import app.ads.MediaDispatcher

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dordavex.velnetec.services.DownloadM3u8Service.DownloadM3u8Service

import downloadlistener.DownloadListener
import downloadtask.DownloadTask

import java.io.File

/**
 * Multi-purpose wrapper; [kind] selects which role the held [delegate] plays: kind 5 is a
 * BillingManager's connection listener, kind 18 a DownloadM3u8Service's download listener.
 */
class MultiTypeWrapper : DownloadListener, BillingClientStateListener {

    val kind: Int
    /**
     * Nullable and mutable; if it is null or of the wrong type when a callback fires, that
     * callback throws at its cast.
     */
    var delegate: Any? = null

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) = onBillingResult(billingResult)

    /**
     * Only clears the connecting flag; nothing here reconnects.
     */
    override fun onBillingServiceDisconnected() = resetConnectionFlag()

    override fun notifyDownloadComplete(c: DownloadTask) {
        val service = delegate as DownloadM3u8Service
        // The flag is set before notifying, so only the first completion per service notifies and
        // broadcasts; later calls do nothing.
        if (!service.hasStorageError) {
            service.hasStorageError = true
            val fileSize = runCatching { File(c.outputPath).length() }.getOrNull()
            service.notifyDownloadComplete(c)
            val broadcaster = LocalBroadcastManager.getInstance(service)
            // Sent through LocalBroadcastManager, so only receivers in this app get it; name and
            // URL are read after the service's own completion handler has run.
            val intent = Intent("com.dordavex.velnetec.ACTION_M3U8_COMPLETE").apply {
                putExtra("extra_name", service.videoName)
                putExtra("extra_url", service.videoUrl)
            }
            broadcaster.sendBroadcast(intent)
        }
    }

    fun resetConnectionFlag() {
        (delegate as BillingManager).connecting.set(false)
    }

    fun onBillingResult(billingResult: BillingResult) {
        val manager = delegate as BillingManager
        // Cleared before the branch, so it resets whatever the response code.
        manager.connecting.set(false)
        when (billingResult.responseCode) {
            0 -> {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("subscriptiononetime")
                    .setProductType("inapp")
                    .build()
                val query = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
                manager.billingClient?.queryProductDetailsAsync(query, BillingListener(manager))
                // If billingClient is null, neither the product query above nor the purchases
                // query runs.
                val billingClient = manager.billingClient
                if (billingClient != null) {
                    val purchasesListener: PurchasesResponseListener = MediaDispatcher(0)
                    billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                        purchasesListener
                    )
                }
            }
            // Any response code other than 0 or 3 does nothing beyond clearing the flag; the
            // restore callback runs only if it is set.
            3 -> manager.onPurchaseRestored?.invoke()
        }
    }
}
