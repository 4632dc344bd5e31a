package app.ads

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import app.wrapper.MultiTypeWrapper
import java.util.concurrent.atomic.AtomicBoolean

class BillingManager(context: Context) {
    val context: Context = context.applicationContext
    var billingClient: BillingClient? = null
    var productDetails: List<ProductDetails>? = null
    var onPurchaseSuccess: (() -> Unit)? = null
    var onPurchaseAcknowledged: (() -> Unit)? = null
    var onPurchaseRestored: (() -> Unit)? = null
    var onBillingError: ((Int, String) -> Unit)? = null
    var onMessage: ((String) -> Unit)? = null

    val connecting = AtomicBoolean(false)
    val listener = BillingListener(this)

    val connectionRunnable =
     MultiTypeWrapper(this,5)

    fun connect() {
        val client = billingClient
        if (client?.isReady == true || connecting.get()) return

        connecting.set(true)
        billingClient?.startConnection(connectionRunnable)
    }
}
