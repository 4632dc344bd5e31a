// Stand-in for Google Play Billing (not available here): hears the answer of a product details query.
package com.android.billingclient.api

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: ProductDetailsResult)
}
