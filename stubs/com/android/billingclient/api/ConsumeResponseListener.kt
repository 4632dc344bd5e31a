// Stand-in for Google Play Billing (not available here): hears the answer of a consumption.
package com.android.billingclient.api

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}
