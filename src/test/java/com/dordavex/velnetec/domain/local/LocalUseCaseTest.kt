/*
 * Exercises the local use case that AppModule builds, against the Room database. Watched videos
 * are added once per uid, updated, listed as recent, favourite and direct pages, and then deleted.
 * Downloads are added, listed, given a new position and deleted. Catalogue servers stored under
 * one id are replaced by the newer entry. Each check filters to its own rows because other tests
 * write to the same database.
 */
package com.dordavex.velnetec.domain.local

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.core.remote.response.ServersResponse
import di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalUseCaseTest {
    private val useCase = AppModule(ApplicationProvider.getApplicationContext<Application>()).provideLocalUseCase()

    /**
     * Title and url are built from the uid, and lastPlayed fills both the seventh and the last
     * argument.
     */
    private fun video(uid: String, type: String, lastPlayed: Long) =
        VideoOnline("title $uid", "https://host/$uid", "img", 1000L, "server", false, lastPlayed, type, "0", uid, 0, lastPlayed)

    // other tests share the database: only these rows are looked at
    private val mine = setOf("online-1", "direct-1")

    @Test
    fun watchedVideoIsRecentFavouriteAndOnTheDirectPage() = runBlocking {
        useCase.addVideo(video("online-1", "online", 1L))
        useCase.addVideo(video("direct-1", "direct", 2L))
        useCase.addVideo(video("direct-1", "direct", 3L)) // the same uid is kept once
        assertEquals(1, useCase.getCountByUId("direct-1"))

        // Stores position 500 of 1000 together with a new url and server; recent reads the
        // position back as the string "500".
        useCase.updateTime("online-1", 500L, 1000L, "https://host/next", "server2")
        val recent = useCase.getRecent().filter { it.uId in mine }
        assertEquals("online-1", recent.first().uId)
        assertEquals(listOf("500", "https://host/next", "server2"), recent.first().let { listOf(it.position, it.url, it.server) })
        // getAllVideos leaves out the direct row, which is only reached through getDirectVideos
        // below.
        assertEquals(listOf("online-1"), useCase.getAllVideos().map { it.uId }.filter { it in mine })

        // A copy with isFavorite set, written back with updateVideo, is what getFavorites then
        // lists.
        useCase.updateVideo(recent.first().copy(isFavorite = true))
        assertEquals(listOf("online-1"), useCase.getFavorites().map { it.uId }.filter { it in mine })

        // as DirectViewModel asks: page size first, then the offset
        val firstPage = useCase.getDirectVideos(20, 0).first()
        assertEquals(listOf("direct-1"), firstPage.map { it.uId }.filter { it in mine })
        // Asking again at an offset equal to the first page's size gives an empty page.
        assertTrue(useCase.getDirectVideos(20, firstPage.size).first().isEmpty())

        // Deleting the row read back from recent brings the count for its uid to zero.
        useCase.deleteVideo(recent.first())
        assertEquals(0, useCase.getCountByUId("online-1"))
    }

    @Test
    fun downloadIsAddedListedAndDeleted() = runBlocking {
        // The title "clip" is the key these checks filter on; the id is assigned by the database
        // and read back from the listing.
        useCase.addDownload(Download("clip", "https://host/clip.mp4", "img", "mp4", 10L, 0L, 5L, 0L))
        val listed = useCase.getAllDownloads(20, 0).first().filter { it.title == "clip" }
        assertEquals(listOf("clip"), listed.map { it.title })
        assertEquals(listOf("clip"), useCase.getAllDownloadsMp4().map { it.title }.filter { it == "clip" })

        // Takes the id, the position 40 and a second value 90; getVideoMp4 returns the 40 as
        // currentMilliseconds.
        useCase.updateDownloadPosition(listed.first().id, 40L, 90L)
        assertEquals(40L, useCase.getVideoMp4(listed.first().id)!!.currentMilliseconds)

        useCase.deleteDownload(listed.first())
        assertTrue(useCase.getAllDownloads(20, 0).first().none { it.title == "clip" })
    }

    @Test
    fun catalogueServersKeepTheirDomains() = runBlocking {
        // Two domains per server; a second add with the same id and a new name must leave only the
        // renamed entry, with the domains unchanged.
        val server = ServersResponse(listOf("dood.example", "dood2.example"), "id1", "Dood", "dood", "", true, 0)
        useCase.addLocalCatalogServers(listOf(server))
        useCase.addLocalCatalogServers(listOf(server.copy(name = "Dood 2")))
        assertEquals(listOf(server.copy(name = "Dood 2")), useCase.getLocalCatalogServers().filter { it.id == "id1" })
    }
}
