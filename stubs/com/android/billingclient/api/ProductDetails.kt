// Stand-in for Google Play Billing (not available here): a product's details, made from its id (the
// name is the id in words) with a one-time price.
package com.android.billingclient.api

class ProductDetails internal constructor(val productId: String, val productType: String) {
    val name: String = productId.split('_', '-', '.').filter { it.isNotEmpty() }.joinToString(" ")
        .replaceFirstChar { it.uppercaseChar() }

    val title: String get() = name

    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = OneTimePurchaseOfferDetails("$0.99", 990_000L, "USD")

    class OneTimePurchaseOfferDetails internal constructor(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String
    )
}
