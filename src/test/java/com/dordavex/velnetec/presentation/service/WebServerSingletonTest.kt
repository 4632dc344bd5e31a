/*
 * Checks WebServerSingleton on the fixed port Constants.SERVER_WEB_VELNETEC. It serves only files
 * of the folder given to the latest startServer, answers Range requests with 206 and a
 * Content-Range header, and returns 404 for missing files and for an encoded path that climbs out
 * of the folder. The @After stops the server so the port is free for the next test.
 */
package com.dordavex.velnetec.presentation.service

import java.io.File
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebServerSingletonTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun stop() = WebServerSingleton.stopServer()

    @Test
    fun servesOnlyTheFilesOfTheLastFolderWithByteRanges() {
        // Each byte equals its index modulo 256, so a returned slice shows which offsets it came
        // from.
        val bytes = ByteArray(1000) { it.toByte() }
        val first = tmp.newFolder("first").also { File(it, "a.mp4").writeBytes(bytes) }
        File(tmp.root, "secret.txt").writeText("outside")
        WebServerSingleton.startServer(Constants.SERVER_WEB_VELNETEC, first.path)

        // the receiver seeks with ranges
        val range = open("/a.mp4").apply { setRequestProperty("Range", "bytes=100-199") }
        assertEquals(206, range.responseCode)
        assertEquals("bytes 100-199/1000", range.getHeaderField("Content-Range"))
        assertArrayEquals(bytes.copyOfRange(100, 200), range.inputStream.readBytes())
        // The encoded "../" points at secret.txt in the parent of the served folder.
        assertEquals(404, open("/..%2Fsecret.txt").responseCode)
        assertEquals(404, open("/missing.mp4").responseCode)

        // starting it again for another cast only changes the folder
        val second = tmp.newFolder("second").also { File(it, "b.mp4").writeText("second") }
        WebServerSingleton.startServer(Constants.SERVER_WEB_VELNETEC, second.path)
        assertEquals("second", open("/b.mp4").inputStream.readBytes().decodeToString())
        assertEquals(404, open("/a.mp4").responseCode)
        try {
            // A file path instead of a folder must throw FileNotFoundException. The next line only
            // runs if startServer returned normally.
            WebServerSingleton.startServer(Constants.SERVER_WEB_VELNETEC, File(second, "b.mp4").path)
            throw AssertionError("a file is no folder")
        } catch (expected: FileNotFoundException) {
        }
    }

    private fun open(path: String) =
        URL("http://127.0.0.1:${Constants.SERVER_WEB_VELNETEC}$path").openConnection() as HttpURLConnection
}
