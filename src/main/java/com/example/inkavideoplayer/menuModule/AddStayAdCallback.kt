/*
 * Full-screen ad callback that casts the video to the device once the ad is dismissed or fails to
 * show. As soon as the ad is shown, it clears the activity's stored interstitial.
 */
package com.example.inkavideoplayer.menuModule

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AddStayAdCallback(private val activity: MenuActivity, private val videoOnlineEntity: VideoOnlineEntity): FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.sendToChromecast(videoOnlineEntity)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        activity.sendToChromecast(videoOnlineEntity)
    }

    override fun onAdShowedFullScreenContent() {
        activity.mInterstitialAd = null
    }
}
