package com.dordavex.velnetec.presentation.home_fragment

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.ads.IxviRio
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.core.remote.response.ServersResponse
import com.dordavex.velnetec.presentation.added_fragment.AddedFragment
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.direct_fragment.DirectFragment
import com.dordavex.velnetec.presentation.favorite_fragment.FavoriteFragment
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.clickMenu
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.confirmLatestDialog
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.findRow
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.idle
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.latestDialog
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.list
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.page
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.startMain
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitFor
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitForRow
import com.dordavex.velnetec.presentation.local_fragment.MediaStoreRows
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.online_fragment.OnlineFragment
import com.dordavex.velnetec.presentation.online_fragment.viewModel.CatalogServersState
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.google.android.gms.cast.framework.CastContext
import di.AppModule
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val server = ApiStandInServer(File("stubs/server/data")).start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built once for each test instance; the assertions read the database through it to confirm
     * what the UI did.
     */
    private val useCase = AppModule(app).provideLocalUseCase()

    init {
        System.setProperty("velnetec.apiUrl", server.baseUrl + "/api/")
        System.setProperty("velnetec.altApiUrl", server.baseUrl + "/api/")
    }

    @After
    fun stop() {
        server.stop()
        // Deletes only rows whose uId starts with "tabs-", which every video made in these tests
        // has.
        TabsScreens.deleteVideos(useCase) { it.uId.startsWith("tabs-") }
    }

    /**
     * The parameter named server shadows the field, so the URL is built with this.server.baseUrl.
     * The other fields are fixed: title "title $uid", a 60_000 ms length, "1500" in the position
     * slot, and the current time in both timestamp slots.
     */
    private fun video(uid: String, type: String, server: String = "dood", favorite: Boolean = false) =
        VideoOnline("title $uid", "${this.server.baseUrl}/media/$uid.mp4", "", 60_000L, server, favorite,
            System.currentTimeMillis(), type, "1500", uid, 0, System.currentTimeMillis())

    @Test
    fun watchedVideoIsListedMarkedFavouriteUnmarkedAndDeleted() {
        val uid = "tabs-online-${System.nanoTime()}"
        runBlocking { useCase.addVideo(video(uid, "online")) }
        val main = startMain()

        val online = page<OnlineFragment>(main, 0)
        waitForRow(online, "title $uid").findViewById<View>(R.id.ic_fav).performClick()
        // The heart icon's effect is checked in the database, not on screen, and waitFor polls
        // until the write lands.
        waitFor { runBlocking { useCase.getFavorites() }.any { it.uId == uid } }

        val favorites = page<FavoriteFragment>(main, 1)
        waitForRow(favorites, "title $uid").findViewById<View>(R.id.ic_fav).performClick()
        waitFor { runBlocking { useCase.getFavorites() }.none { it.uId == uid } }
        // Unmarking on the favourites tab must take the row off that list too.
        assertNull(findRow(list(favorites), "title $uid"))

        page<OnlineFragment>(main, 0)
        clickMenu(waitForRow(online, "title $uid"), R.id.action_delete)
        confirmLatestDialog()
        // The delete waits for both the row count of 0 and the row leaving the history list.
        waitFor { runBlocking { useCase.getCountByUId(uid) } == 0 && findRow(list(online), "title $uid") == null }
    }

    @Test
    fun favouritesUnmarkedElsewhereDoNotComeBackWithTheNextOne() {
        val gone = "tabs-gone-${System.nanoTime()}"
        val next = "tabs-fav-next-${System.nanoTime()}"
        runBlocking {
            // All favourites are cleared first, so gone is the only one and unmarking it leaves
            // the favourites list empty.
            useCase.getFavorites().forEach { useCase.deleteVideo(it) }
            useCase.addVideo(video(gone, "online", favorite = true))
            useCase.addVideo(video(next, "online"))
        }
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        val favorites = page<FavoriteFragment>(controller.get(), 1)
        waitForRow(favorites, "title $gone")
        // the last favourite is unmarked on the history tab, and the user comes back to the app
        val online = page<OnlineFragment>(controller.get(), 0)
        waitForRow(online, "title $gone").findViewById<View>(R.id.ic_fav).performClick()
        waitFor { runBlocking { useCase.getFavorites() }.isEmpty() }
        // Pausing and resuming models the user returning; after that the empty favourites list
        // must be hidden.
        controller.pause().resume()
        waitFor { !list(favorites).isShown }

        waitForRow(online, "title $next").findViewById<View>(R.id.ic_fav).performClick()
        waitForRow(favorites, "title $next")
        // Marking next must list only next; gone, unmarked earlier, must not return with it.
        assertNull(findRow(list(favorites), "title $gone"))
    }

    @Test
    fun historyIsShownAgainWhenAVideoIsWatchedAfterTheLastOneWasDeleted() {
        val first = "tabs-last-${System.nanoTime()}"
        runBlocking {
            // Every video is deleted so that deleting first empties the history.
            useCase.getAllVideos().forEach { useCase.deleteVideo(it) }
            useCase.addVideo(video(first, "online"))
        }
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        val online = page<OnlineFragment>(controller.get(), 0)
        clickMenu(waitForRow(online, "title $first"), R.id.action_delete)
        confirmLatestDialog()
        waitFor { !list(online).isShown }

        // the player saves the next video watched and asks for the reload; then the user is back
        val second = "tabs-next-${System.nanoTime()}"
        runBlocking { useCase.addVideo(video(second, "online")) }
        // The flag stands for the player's request to reload; the stop/restart cycle stands for
        // the user coming back, and idle(1100) lets the reload run.
        ContextApp.instance.loadOnlineVideos = true
        controller.pause().stop().restart().start().resume()
        idle(1100)
        waitForRow(online, "title $second")
        // The list must be shown again after having been hidden while empty.
        assertTrue(list(online).isShown)
    }

    @Test
    fun historyShowsTheInfoAndWatchOnTvOpensTheCompanionAppElseItsStorePage() {
        val uid = "tabs-tv-${System.nanoTime()}"
        runBlocking { useCase.addVideo(video(uid, "online")) }
        val main = startMain()
        val row = waitForRow(page<OnlineFragment>(main, 0), "title $uid")

        clickMenu(row, R.id.action_convert)
        // The info dialog's message includes the video's URL.
        assertTrue(shadowOf(latestDialog()).message.toString().contains("${server.baseUrl}/media/$uid.mp4"))

        // With checkActivities on, Robolectric throws for intents no registered activity can
        // handle, so the launch path depends on which handlers handle() has set up.
        shadowOf(app).checkActivities(true)
        handle("browser", "https")
        clickMenu(row, R.id.action_watch_tv)
        // Only an https handler exists, so watch on TV opens the store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.dordavex.telvofen",
            shadowOf(main).nextStartedActivity.data.toString())

        handle("telvofen", "telvofen")
        clickMenu(row, R.id.action_watch_tv)
        val tv = shadowOf(main).nextStartedActivity.data!!
        val rowId = runBlocking { useCase.getAllVideos() }.single { it.uId == uid }.id.toString()
        // Once a handler for the telvofen scheme exists, the intent goes there with the database
        // row id, the title and the URL as query parameters.
        assertEquals(listOf("telvofen", rowId, "title $uid", "${server.baseUrl}/media/$uid.mp4"),
            listOf(tv.scheme, tv.getQueryParameter("id"), tv.getQueryParameter("episode_name"), tv.getQueryParameter("url")))
    }

    private fun handle(name: String, scheme: String) {
        // Registers a placeholder activity that takes VIEW intents with the default category and
        // the given scheme in Robolectric's package manager.
        val component = ComponentName("app.$name", "app.$name.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
    }

    @Test
    fun catalogueIsRefreshedWhenEmptyOrAWeekOld() {
        val prefs = ContextApp.context.prefs
        val key = ContextApp.context.updateServer
        // One minute old, so the stored catalogue counts as fresh.
        val recent = System.currentTimeMillis() - 60_000L
        prefs.edit().putLong(key, recent).commit()
        runBlocking { useCase.addLocalCatalogServers(listOf(ServersResponse(listOf("x.example"), "tabs-srv", "X", "x", "", true, 0))) }
        val main = startMain()
        page<OnlineFragment>(main, 0)
        val viewModel = ViewModelProvider(main)[VideoViewModel::class.java]
        waitFor { viewModel.localCatalogServers.value != null }
        idle(1500)
        assertEquals(recent, prefs.getLong(key, 0))
        // With a recent timestamp and a non-empty local catalogue, nothing is fetched: the
        // timestamp is unchanged and the state stays null after 1500 ms of idling.
        assertNull(viewModel.catalogServersState.value)

        // a week old: fetched from the API and stored
        prefs.edit().putLong(key, recent - 7 * 24 * 3600_000L).commit()
        // Setting the same value again re-triggers the observer, which re-checks the timestamp.
        viewModel.localCatalogServers.value = viewModel.localCatalogServers.value
        waitFor { viewModel.catalogServersState.value is CatalogServersState.Success }
        assertTrue(prefs.getLong(key, 0) > recent)
        // "srv-dood" is in the stub server's data, so finding it proves the response was stored.
        assertTrue(runBlocking { useCase.getLocalCatalogServers() }.any { it.id == "srv-dood" })

        // empty: fetched even though the last fetch is recent
        prefs.edit().putLong(key, recent).commit()
        viewModel.localCatalogServers.value = emptyList()
        // Asserted without waiting, so the timestamp is updated as soon as the empty list is
        // observed.
        assertTrue(prefs.getLong(key, 0) > recent)
    }

    @Test
    fun favouritePlaysInTheDecoderOrWhileCastingOffersTheOptionsDialog() {
        val uid = "tabs-fav-${System.nanoTime()}"
        runBlocking { useCase.addVideo(video(uid, "online", server = "filemoon", favorite = true)) }
        val main = startMain()
        val row = waitForRow(page<FavoriteFragment>(main, 1), "title $uid")

        row.performClick()
        val decode = shadowOf(main).nextStartedActivity
        assertEquals(DecodingEmbed::class.java.name, decode.component!!.className)
        // A favourite on the filemoon server opens DecodingEmbed with an IxviRio built from the
        // same fields video() gave the row.
        assertEquals(IxviRio("${server.baseUrl}/media/$uid.mp4", "title $uid", "", uid, "filemoon", "1500", 60_000L),
            decode.getParcelableExtra("IxviRio", IxviRio::class.java))

        ContextApp.context.setPlayCast(true)
        row.performClick()
        // While casting, the click starts nothing and opens the dialog holding btnOptDowload.
        assertNull(shadowOf(main).nextStartedActivity)
        assertNotNull(latestDialog().findViewById<View>(R.id.btnOptDowload))

        // no network: the connection message, nothing opened
        ContextApp.context.setPlayCast(false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        // Both the default network and the active network info are cleared so that the app sees no
        // connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        row.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(app.getString(R.string.no_connection_desc), shadowOf(latestDialog()).message.toString())
    }

    @Test
    fun directListLoadsTheNextPageOnScrollAlsoAfterADeleteWhichStaysOut() {
        val prefix = "tabs-page-${System.nanoTime()}"
        // 45 direct videos, so that pages of 20 fill one page at startup and a second after
        // scrolling.
        runBlocking { repeat(45) { useCase.addVideo(video("$prefix-$it", "direct")) } }
        val main = startMain()
        val direct = page<DirectFragment>(main, 2)
        val list = list(direct)
        waitFor { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(19)
        // Scrolling to position 19, the last of the first page, loads the next 20 for 40 in all.
        waitFor { list.adapter!!.itemCount == 40 }

        // the newest, first in the list
        list.scrollToPosition(0)
        idle()
        // Position 0 holds "$prefix-44", the last one added, which the next wait confirms by its
        // count dropping to 0.
        clickMenu(list.layoutManager!!.findViewByPosition(0)!!, R.id.menu_delete)
        confirmLatestDialog()
        waitFor { runBlocking { useCase.getCountByUId("$prefix-44") } == 0 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the end loads the last page; all 44 remaining rows, 0 to 43, must be
        // present and the deleted one must not come back with it.
        waitFor { (0..43).all { findRow(list, "title $prefix-$it") != null } }
        assertNull(findRow(list, "title $prefix-44"))

        // the tab's view is made again when the user comes back to it
        page<OnlineFragment>(main, 0)
        val again = page<DirectFragment>(main, 2)
        // Leaving the tab and coming back rebuilds its view, and the deleted row stays out of it.
        waitForRow(again, "title $prefix-43")
        assertNull(findRow(list(again), "title $prefix-44"))
    }

    @Test
    fun directVideoPlaysInThePlayerOrIsCastWhileConnected() {
        val uid = "tabs-direct-${System.nanoTime()}"
        runBlocking { useCase.addVideo(video(uid, "direct")) }
        val url = "${server.baseUrl}/media/$uid.mp4"
        val main = startMain()
        waitForRow(page<DirectFragment>(main, 2), "title $uid").performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // Direct videos open in mode 0 with the URL, the uId as video_id and the "1500" set in
        // video() as position.
        assertEquals(listOf(0, url, uid, "1500"), listOf(player.getIntExtra("mode", -1),
            player.getStringExtra("url"), player.getStringExtra("video_id"), player.getStringExtra("position")))
        // Starting the player also finishes the main activity, so a fresh one is started for the
        // cast half.
        assertTrue(main.isFinishing)

        val castMain = startMain()
        val session = CastContext.getSharedInstance(app).sessionManager.startSession()
        assertTrue(ContextApp.context.isCastConnected())
        waitForRow(page<DirectFragment>(castMain, 2), "title $uid").performClick()
        // idle(3500) gives the cast load time to run before checking that no activity was started.
        idle(3500)
        assertNull(shadowOf(castMain).nextStartedActivity)
        assertEquals(url, session.remoteMediaClient!!.mediaInfo!!.contentUrl)
        // The session is ended because CastContext is a shared instance and would otherwise stay
        // connected.
        CastContext.getSharedInstance(app).sessionManager.endCurrentSession(true)
    }

    @Test
    fun addedTabListsTheDeviceVideosNewestFirstAndPlaysSharesAndDescribesThem() {
        MediaStoreRows.install()
        val older = File(folder.root, "Camera/older clip.mp4")
        val newer = File(folder.root, "Camera/newer clip.mp4")
        MediaStoreRows.add(1, older, "11", dateAdded = 1_700_000_000L)
        MediaStoreRows.add(2, newer, "11", dateAdded = 1_700_000_500L)
        // The file is deleted right after its row is added, so this row points at nothing on disk.
        MediaStoreRows.add(3, File(folder.root, "Gone/deleted.mp4").also { it.parentFile!!.mkdirs() }, "12", 1_700_000_900L)
        File(folder.root, "Gone/deleted.mp4").delete()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val main = startMain()
        val added = page<AddedFragment>(main, 3)

        val row = waitForRow(added, "newer clip")
        // Two items, not three: the row whose file is gone is left out.
        assertEquals(2, list(added).adapter!!.itemCount)
        // "newer clip" has the larger dateAdded, so it comes first.
        assertEquals(0, list(added).getChildAdapterPosition(row))

        row.performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(listOf(1, Uri.fromFile(newer).toString(), "newer clip"),
            listOf(player.getIntExtra("mode", -1), player.getStringExtra("path"), player.getStringExtra("name")))

        clickMenu(row, R.id.menuShareVideo)
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared stream is the MediaStore URI of row 2, the id given to newer.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2),
            share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        clickMenu(row, R.id.menuInfoAction)
        val info = shadowOf(latestDialog()).message.toString()
        // The info text must hold the name, the parent folder and the two formatted figures
        // checked here; info is passed as the failure message.
        assertTrue(info, info.contains("newer clip") && info.contains(newer.parent!!) && info.contains("5.0 MB") && info.contains("01:30"))
        // The permission layout stays hidden because the permission was granted before the
        // activity started.
        assertFalse(added.requireView().findViewById<View>(R.id.permission_layout).isShown)
    }
}
