/*
 * Exercises the Links screen end to end under Robolectric. Each test starts MainActivity past the
 * onboarding, opens the direct or embed sub-tab with tab(), enters a URL with submit(), and then
 * checks the activity that was started next or the toast that was shown. The ApiStandInServer
 * serves files from stubs/server/data, and the init block points both API URL properties at it
 * before any activity is built. After each test the server stops, and every saved video whose URL
 * belongs to this server's host and port is deleted, so rows added by one test never show up in
 * another.
 */
package com.dordavex.velnetec.presentation.links_fragment

import android.app.Application
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.ads.IxviRio
import app.ui.binding.FilterInputBinding
import app.ui.binding.ItemRowBinding
import app.ui.binding.SearchInputBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.direct_fragment.DirectFragment
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.idle
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.page
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.select
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.startMain
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitFor
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitForRow
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData
import di.AppModule
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    /**
     * Started in the field initializer, so it is already running when init reads its baseUrl.
     */
    private val server = ApiStandInServer(File("stubs/server/data")).start()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    init {
        // Both properties get the same base plus /api/, so whichever of the two the app reads
        // resolves to this server.
        System.setProperty("velnetec.apiUrl", server.baseUrl + "/api/")
        System.setProperty("velnetec.altApiUrl", server.baseUrl + "/api/")
    }

    @After
    fun stop() {
        server.stop()
        TabsScreens.deleteVideos(AppModule(app).provideLocalUseCase()) { it.url.startsWith("https://127.0.0.1:${server.port}/") }
    }

    /** The Links screen with its direct (true) or embed tab shown. */
    private fun tab(main: MainActivity, direct: Boolean): Fragment {
        // select() picks the bottom navigation item and idles the looper, so this cast fails at
        // once if the Links screen is not the one shown.
        val links = select(main, R.id.btm_links) as LinksFragment
        // The screen's root is bound as an ItemRowBinding: its secondary text opens the direct tab
        // and its primary text opens the embed tab.
        val row = ItemRowBinding.bind(links.requireView())
        (if (direct) row.secondaryText else row.primaryText).performClick()
        idle()
        // The sub-tab lives in LinksFragment's child fragment manager under R.id.container; the !!
        // fails the test if the click put nothing there.
        return links.childFragmentManager.findFragmentById(R.id.container)!!
    }

    private fun submit(tab: Fragment, url: String) {
        // TabDirectUrl is bound as a SearchInputBinding and any other tab as a FilterInputBinding;
        // in both, titleText acts as the submit button.
        val (input, button) = when (tab) {
            is TabDirectUrl -> SearchInputBinding.bind(tab.requireView()).let { it.inputField to it.titleText }
            else -> FilterInputBinding.bind(tab.requireView()).let { it.inputField to it.titleText }
        }
        input.setText(url)
        button.performClick()
        // Idling runs the click's posted work, so a started activity or a toast is visible to the
        // assertions that follow.
        idle()
    }

    @Test
    fun directUrlPlaysAndOnceWatchedIsListedOnTheDirectTab() {
        val main = startMain()
        // System.nanoTime() makes the file name unique, so the row looked up at the end can only
        // come from this test.
        val url = "https://127.0.0.1:${server.port}/media/clip-${System.nanoTime()}.mp4"
        submit(tab(main, direct = true), url)

        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // The direct tab must start the player with mode 0 and the exact URL that was typed.
        assertEquals(listOf(0, url), listOf(player.getIntExtra("mode", -1), player.getStringExtra("url")))

        // the player saves the video with the extras it was started with, as it plays
        VideoViewModel(app).saveVideo(playerData(player), 120_000L, 30_000L, 0)
        val useCase = AppModule(app).provideLocalUseCase()
        // The save finishes off the main thread, so getDirectVideos is polled until a row with
        // this exact URL is stored.
        waitFor { runBlocking { useCase.getDirectVideos(10_000, 0).first() }.any { it.url == url } }

        // A fresh MainActivity is built and its home pager is moved to position 2, where the
        // DirectFragment must list a row titled with the player's name extra.
        waitForRow(page<DirectFragment>(startMain(), 2), player.getStringExtra("name")!!)
    }

    @Test
    fun aDirectUrlPastedWithSpacesAroundItPlaysWithoutThem() {
        val main = startMain()
        val url = "https://127.0.0.1:${server.port}/media/clip.mp4"
        // The leading space and trailing newline must be trimmed before the URL reaches the
        // player's url extra.
        submit(tab(main, direct = true), " $url\n")
        assertEquals(url, shadowOf(main).nextStartedActivity.getStringExtra("url"))
    }

    /**
     * Rebuilds the player's data from the launch extras. Both ixviRio and embedUrl take
     * video_embebed, while referer and origin are left empty. Each !! fails the test if the launch
     * left that extra out.
     */
    private fun playerData(intent: Intent) = VideoPlayerData(
        ixviRio = intent.getStringExtra("video_embebed")!!, videoImage = intent.getStringExtra("video_image")!!,
        videoId = intent.getStringExtra("video_id")!!, videoServer = intent.getStringExtra("video_server")!!,
        position = intent.getStringExtra("position")!!, url = intent.getStringExtra("url")!!,
        mode = intent.getIntExtra("mode", -1), embedUrl = intent.getStringExtra("video_embebed")!!,
        server = intent.getStringExtra("server")!!, referer = "", origin = "", name = intent.getStringExtra("name")!!,
        qualities = HashMap(), showDownload = true
    )

    @Test
    fun embedUrlOpensTheDecoder() {
        val main = startMain()
        submit(tab(main, direct = false), "https://dood.example/e/abc123")

        val decode = shadowOf(main).nextStartedActivity
        assertEquals(DecodingEmbed::class.java.name, decode.component!!.className)
        val embed = decode.getParcelableExtra("IxviRio", IxviRio::class.java)!!
        assertEquals("https://dood.example/e/abc123", embed.url)
        assertEquals("directVideo-${embed.id}", embed.name)
        // Besides starting DecodingEmbed with the typed URL and the name directVideo-<id>,
        // MainActivity must finish itself.
        assertTrue(main.isFinishing)
    }

    @Test
    fun emptyOrInvalidUrlShowsItsMessageAndOpensNothing() {
        val main = startMain()
        for (direct in listOf(true, false)) {
            val tab = tab(main, direct)
            submit(tab, "")
            assertEquals(app.getString(R.string.no_url), ShadowToast.getTextOfLatestToast())
            submit(tab, "http://127.0.0.1/e/abc123")
            assertEquals(app.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast())
        }
        // None of the four submits may start any activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
