// Stand-in for Google Play Billing (not available here): which type of owned purchases to list.
package com.android.billingclient.api

class QueryPurchasesParams private constructor(internal val productType: String) {

    class Builder internal constructor() {
        private var productType: String? = null

        fun setProductType(productType: String): Builder = apply { this.productType = productType }

        fun build(): QueryPurchasesParams = QueryPurchasesParams(requireNotNull(productType) { "Product type must be set." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
