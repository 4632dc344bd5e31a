package app.ads

import android.app.Activity
import com.dordavex.velnetec.core.local.VideoOnline
import kotlinx.coroutines.delay

 /**
  * Waits two seconds, then shows a loaded interstitial, or passes the video straight on when none
  * is loaded.
  */
 suspend fun showInterstitial(mgr: InterstitialAdManager, activity: Activity, video: VideoOnline) {
    // 1) Espera de 2 s
    delay(2000)

    // 2) Intentar mostrar un interstitial
    mgr.interstitialAd?.let { ad ->
        // onVideoSelected stays the caller's callback; the ad's dismissal calls it.
        ad.show(activity)
    } ?: run {
        // 3) Si no hay ad cargado, seguimos sin bloquear
        mgr.onVideoSelected?.invoke(video)
    }
}
