// Stand-in for Google User Messaging Platform (not available here): consent is not required, so ads may always be requested.
package com.google.android.ump

import android.content.Context

object UserMessagingPlatform {
    private val consentInformation = object : ConsentInformation {
        override fun canRequestAds() = true
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation
}
