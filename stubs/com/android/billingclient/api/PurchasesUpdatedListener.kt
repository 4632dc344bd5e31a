// Stand-in for Google Play Billing (not available here): hears how a purchase flow ended.
package com.android.billingclient.api

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>)
}
