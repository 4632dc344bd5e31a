/*
 * Runs MainActivity under Robolectric while no ad is filled, and tracks ad requests by counting
 * lines in the MobileAds log. It checks that a chosen video still goes on with no interstitial
 * loaded and that the rewarded offer grants nothing. It also checks that an interstitial load is
 * tried again on resume, and that the app-open ad is asked for on each return to the app until
 * premium is set.
 */
package app.ads

import android.content.Intent
import android.view.View
import androidx.startup.InitializationProvider
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun freshStart() {
        // a new process: the system starts the startup provider (process lifecycle), there is no
        // ad manager yet, and MainActivity stays
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Clearing the singleton keeps a manager left by an earlier test, with its loaded or
        // loading ads, out of this test.
        InterstitialAdManager.instance = null
        // commit, not apply, so the flag is written before setup starts.
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
    }

    @Test
    fun withNoFillTheVideoStillGoesOnAndNoRewardIsGranted() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("noadsalert", true)).setup()
        val main = controller.get()
        // the app-open ad is asked for once the ads SDK is ready
        waitUntil { loads("App open") == 1 }
        // Two seconds of looper time let the interstitial and rewarded loads come back empty, so
        // both ads are null and neither loading flag is still set.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val ads = InterstitialAdManager.getInstance(main)
        assertNull(ads.interstitialAd)
        assertNull(ads.rewardedInterstitialAd)
        assertFalse(ads.interstitialLoading || ads.rewardedLoading)

        val video = VideoOnline("Clip", "file:///clip.mp4", "", 0L, "local", false, 0L, "online", "0", "ads-1")
        var selected: VideoOnline? = null
        ads.onVideoSelected = { selected = it }
        // With no interstitial loaded, the same VideoOnline instance must still reach
        // onVideoSelected.
        ads.showInterstitial(main, video)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { selected != null }
        assertSame(video, selected)

        // the offer's "watch an ad" finds no rewarded ad: nothing is granted
        ShadowDialog.getShownDialogs().firstNotNullOf { it.findViewById<View>(R.id.btnWatchAd) }.performClick()
        // Three seconds let the rewarded lookup fail before the premium flag is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertFalse(ContextApp.context.isPremium())

        // a load that found no fill is tried again when the screen comes back
        val before = loads("Interstitial")
        // Pause then resume stands for leaving the screen and coming back; exactly one more
        // interstitial request must follow.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitUntil { loads("Interstitial") == before + 1 }
    }

    @Test
    fun theAppOpenAdIsAskedForOnEachReturnUnlessPremium() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { loads("App open") == 1 }
        // Stops and restarts the activity, idling the looper after each half, as when the user
        // leaves the app and returns.
        fun backAndForth() {
            controller.pause().stop()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            controller.restart().resume()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        backAndForth()
        waitUntil { loads("App open") == 2 }

        // Once premium, a return adds no request: after a further second of real and looper time
        // the count is still two.
        ContextApp.context.setIsPremium(true)
        backAndForth()
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, loads("App open"))
    }

    /**
     * Counts log lines of the MobileAds tag that start with, for example, "App open ad for", so
     * format must match that prefix exactly.
     */
    private fun loads(format: String) = ShadowLog.getLogsForTag("MobileAds").count { it.msg.startsWith("$format ad for") }

    /**
     * Polls for up to ten seconds, advancing the main looper 50 ms and sleeping 20 ms each round
     * so other threads can post back, and fails with "timed out" otherwise.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
