/*
 * Starts a Cast session and casts a 3000-byte file, served by a local server, through CastManager.
 * It then presses CastActivity's buttons and checks the remote media client after each: pause, a
 * ten-second forward and rewind, then play. The back button must start MainActivity and finish the
 * activity.
 */
package com.dordavex.velnetec.presentation.cast_activity

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ads.CastManager
import app.ads.VideoData
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitFor
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class CastActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun remoteControlsPlayPauseAndSeekTheTv() {
        val data = tmp.newFolder("data")
        // The file sits under media/ in the server's data folder, and the cast url below fetches
        // it as /media/sample.mp4.
        File(File(data, "media").apply { mkdir() }, "sample.mp4").writeBytes(ByteArray(3000) { 1 })
        val api = ApiStandInServer(data).start()
        try {
            val app = ApplicationProvider.getApplicationContext<ContextApp>()
            // The session is started first, and its remoteMediaClient is the one every check below
            // reads.
            val session = CastContext.getSharedInstance(app).sessionManager.startSession()
            CastManager(app).apply { init() }.castVideoData(VideoData("cast-remote-1", "Sample", "dood",
                "${api.baseUrl}/media/sample.mp4", "https://dood.example/e/1", "", "", "", "0", 0L))
            val client = session.remoteMediaClient!!
            // The controls are only tried once the receiver reports PLAYING.
            waitFor { client.playerState == MediaStatus.PLAYER_STATE_PLAYING }

            val activity = Robolectric.buildActivity(CastActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.iv_castpause).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(MediaStatus.PLAYER_STATE_PAUSED, client.playerState)
            val position = client.approximateStreamPosition
            activity.findViewById<View>(R.id.button_forward).performClick()
            // Forward moves the stream about 10,000 ms ahead; the 500 ms tolerance allows for the
            // position being approximate.
            assertEquals(position + 10_000.0, client.approximateStreamPosition.toDouble(), 500.0)
            activity.findViewById<View>(R.id.button_rewind).performClick()
            // Rewind returns to about the position before forward, so both buttons step by the
            // same ten seconds.
            assertEquals(position.toDouble(), client.approximateStreamPosition.toDouble(), 500.0)
            ShadowLooper.idleMainLooper()
            // seeking goes on playing
            assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.playerState)
            // Pause then play on the two buttons brings the state back to PLAYING.
            activity.findViewById<View>(R.id.iv_castpause).performClick()
            activity.findViewById<View>(R.id.iv_castplay).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.playerState)

            // back returns to the main screen
            activity.findViewById<View>(R.id.iv_back_control).performClick()
            // nextStartedActivity takes the started intent off the queue, so it can only be read
            // once.
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        } finally {
            api.stop()
        }
    }
}
