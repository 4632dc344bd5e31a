// Stand-in for Google Play Billing (not available here): the product details that a query found.
package com.android.billingclient.api

class ProductDetailsResult internal constructor(val productDetailsList: List<ProductDetails>)
