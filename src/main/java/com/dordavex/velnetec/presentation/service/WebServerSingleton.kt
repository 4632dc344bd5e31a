package com.dordavex.velnetec.presentation.service

import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.net.ServerSocket
import java.net.Socket
import java.net.URLConnection
import kotlin.concurrent.thread

/**
 * The private web server that lets the cast device fetch a video of this device: it serves the
 * files of one folder by name (http://<ip>:<port>/<file name>), with byte ranges so the receiver
 * can seek. One server runs at a time; starting it again only changes the folder.
 */
object WebServerSingleton {
    const val SERVICE_CHANNEL_ID = Constants.NOTIFICATION_CHANNEL_ID_PRIVATE_SERVER
    const val WEB_SERVER_CHANNEL_NAME = Constants.NOTIFICATION_CHANNEL_NAME_PRIVATE_SERVER
    const val CHANNEL_DESCRIPTION = "Serves the video being cast"

    @Volatile
    private var serverSocket: ServerSocket? = null

    @Volatile
    private var folder: File? = null

    /**
     * Throws FileNotFoundException when [path] is no folder, and IOException when the port can't
     * be opened (for example when another server holds it).
     */
    @Synchronized
    fun startServer(port: Int, path: String) {
        val dir = File(path)
        if (!dir.isDirectory) throw FileNotFoundException(path)
        folder = dir
        if (serverSocket?.isClosed == false) return
        val socket = ServerSocket(port)
        serverSocket = socket
        thread(name = "WebServer-$port", isDaemon = true) {
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: IOException) {
                    break
                }
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    @Synchronized
    fun stopServer() {
        serverSocket?.close()
        serverSocket = null
    }

    fun isRunning(): Boolean = serverSocket?.isClosed == false

    private fun serve(client: Socket) {
        try {
            client.use {
                val input = it.getInputStream().bufferedReader(Charsets.ISO_8859_1)
                val line = input.readLine() ?: return
                // The method, then the path up to the protocol (a path may hold spaces)
                val request = listOf(line.substringBefore(' '), line.substringAfter(' ').substringBeforeLast(' '))
                var range: String? = null
                while (true) {
                    val header = input.readLine()
                    if (header.isNullOrEmpty()) break
                    if (header.startsWith("Range:", ignoreCase = true)) range = header.substringAfter(':').trim()
                }
                val out = it.getOutputStream()
                // Only the last segment of the path names the file, so nothing outside the folder is served
                val name = File(Uri.decode(request.getOrElse(1) { "/" }.substringBefore('?'))).name
                val file = folder?.let { dir -> File(dir, name) }
                if (request[0] != "GET" && request[0] != "HEAD" || name.isEmpty() || file == null || !file.isFile) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                    return
                }
                val length = file.length()
                var start = 0L
                var end = length - 1
                val bytes = range?.removePrefix("bytes=")?.split("-")
                if (bytes != null && bytes.size == 2) {
                    if (bytes[0].isEmpty()) {
                        start = maxOf(0L, length - (bytes[1].toLongOrNull() ?: 0L))
                    } else {
                        start = bytes[0].toLongOrNull() ?: 0L
                        bytes[1].toLongOrNull()?.let { last -> end = minOf(last, end) }
                    }
                }
                if (start > end && length > 0) {
                    out.write("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */$length\r\nConnection: close\r\n\r\n".toByteArray())
                    return
                }
                val count = end - start + 1
                val head = StringBuilder(if (range != null) "HTTP/1.1 206 Partial Content\r\n" else "HTTP/1.1 200 OK\r\n")
                    .append("Content-Type: ${URLConnection.guessContentTypeFromName(name) ?: "video/mp4"}\r\n")
                    .append("Content-Length: $count\r\n")
                    .append("Accept-Ranges: bytes\r\n")
                    .append("Access-Control-Allow-Origin: *\r\n")
                if (range != null) head.append("Content-Range: bytes $start-$end/$length\r\n")
                out.write(head.append("Connection: close\r\n\r\n").toString().toByteArray())
                if (request[0] == "GET") {
                    RandomAccessFile(file, "r").use { raf ->
                        raf.seek(start)
                        val buffer = ByteArray(64 * 1024)
                        var left = count
                        while (left > 0) {
                            val read = raf.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            left -= read
                        }
                    }
                }
                out.flush()
            }
        } catch (e: IOException) {
            // the receiver closed the connection
        }
    }
}
