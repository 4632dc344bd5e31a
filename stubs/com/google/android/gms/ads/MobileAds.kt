// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// MobileAds: initialization completes at once and reports to its listener on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    internal const val TAG = "MobileAds"

    @Volatile
    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Log.i(TAG, "initialized for ${context.packageName} (stand-in: no ad network)")
        val status = object : InitializationStatus {
            override fun toString() = "InitializationStatus(no adapters)"
        }
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(status) }
    }

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
    }
}
