package app.velnetec.utils

import app.ads.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.dordavex.velnetec.presentation.main_activity.ContextApp

/**
 * Hears the consumption of a purchase that was not acknowledged yet (kind 1): once consumed it
 * counts like an acknowledged one, so premium is granted with its token.
 */
class ConsumeListener(val kind: Int, val purchase: Purchase, val owner: BillingManager) : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val context = ContextApp.context
            context.setIsPremium(true)
            context.setTokenPremium(purchase.purchaseToken)
            owner.onPurchaseAcknowledged?.invoke()
        } else {
            owner.onBillingError?.invoke(billingResult.responseCode, billingResult.debugMessage)
        }
    }
}
