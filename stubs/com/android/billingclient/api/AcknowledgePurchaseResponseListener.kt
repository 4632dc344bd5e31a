// Stand-in for Google Play Billing (not available here): hears the answer of an acknowledgement.
package com.android.billingclient.api

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
