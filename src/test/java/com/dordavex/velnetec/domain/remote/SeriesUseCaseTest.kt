/*
 * Points both API base URLs at a local server through system properties, then checks the remote
 * use case. The catalogue it fetches is stored locally with its domains, and the version is read.
 * Of two error reports sent in one session, only the first reaches the server.
 */
package com.dordavex.velnetec.domain.remote

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import di.AppModule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class SeriesUseCaseTest {
    private val server = ApiStandInServer(File("stubs/server/data")).start()
    private val module = AppModule(ApplicationProvider.getApplicationContext<Application>())

    /**
     * These run after AppModule is built, but before any use case is asked of it.
     */
    init {
        System.setProperty("velnetec.apiUrl", server.baseUrl + "/api/")
        System.setProperty("velnetec.altApiUrl", server.baseUrl + "/api/")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun catalogueIsFetchedAndStoredAndVersionRead() = runBlocking {
        val remote = module.provideSeriesUseCase()
        val local = module.provideLocalUseCase()
        val servers = remote.getCatalogServers()
        local.addLocalCatalogServers(servers)
        assertTrue(local.getLocalCatalogServers().containsAll(servers))
        assertTrue(local.getLocalCatalogServers().any { it.slug == "dood" && "dood.example" in it.domains })
        assertEquals("100", remote.getVersion())
    }

    @Test
    fun oneErrorReportIsPostedPerSession() = runBlocking {
        val remote = module.provideSeriesUseCase()
        assertTrue(remote.sendReport("video-1", "https://dood.example/e/1", "dood").isSuccess)
        // The second report also returns success, although the server records only one.
        assertTrue(remote.sendReport("video-2", "https://dood.example/e/2", "dood").isSuccess)
        assertEquals(1, server.reports.size)
        val report = server.reports.single()
        // The posted JSON carries the video id as _id, the embed link as link and the server slug
        // as origin.
        assertEquals(listOf("video-1", "https://dood.example/e/1", "dood"),
            listOf("_id", "link", "origin").map { report.get(it).asString })
    }
}
