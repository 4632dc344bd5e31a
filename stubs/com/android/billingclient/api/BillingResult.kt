// Stand-in for Google Play Billing (not available here): the response code and message of a call.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String = "")
