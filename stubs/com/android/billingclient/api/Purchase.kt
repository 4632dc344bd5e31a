// Stand-in for Google Play Billing (not available here): a purchase, read from its JSON
// (productIds, purchaseToken, purchaseState, acknowledged), which originalJson returns as given.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val products: List<String> = json.optJSONArray("productIds")
        ?.let { ids -> List(ids.length()) { ids.getString(it) } }
        ?: listOfNotNull(json.optString("productId").ifEmpty { null })

    val skus: ArrayList<String> get() = ArrayList(products)

    val purchaseToken: String = json.optString("purchaseToken")

    val purchaseState: Int = json.optInt("purchaseState", PurchaseState.PURCHASED)

    val isAcknowledged: Boolean = json.optBoolean("acknowledged", false)

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
