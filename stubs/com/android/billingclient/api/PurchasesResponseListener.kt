// Stand-in for Google Play Billing (not available here): hears the answer of an owned purchases query.
package com.android.billingclient.api

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}
