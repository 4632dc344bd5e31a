// Stand-in for the app's API server, which can't be had here: a small HTTP server on this machine
// that does the real work from its data folder (stubs/server/data) and from each request. It
// serves the catalogue of video servers and the version (from the data files), keeps the error
// reports that the app posts (listed at GET /api/reports), decodes the embed page that the app
// posts (the video URLs and qualities found in its HTML), and serves sample embed pages and a
// sample video so that a run can decode and play end to end.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections

class ApiStandInServer(private val data: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson = Gson()
    val reports: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
            }
        }
    }

    fun start(): ApiStandInServer {
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            path == "/api/servers-app" -> sendFile(exchange, File(data, "servers.json"), "application/json")
            path == "/api/version-app" -> sendFile(exchange, File(data, "version.json"), "application/json")
            path == "/api/addreportinka" && exchange.requestMethod == "POST" -> {
                reports.add(gson.fromJson(body, JsonObject::class.java))
                send(exchange, 200, "application/json", "{}".toByteArray())
            }
            path == "/api/reports" -> send(exchange, 200, "application/json", gson.toJson(reports).toByteArray())
            path.startsWith("/api/decode/") && exchange.requestMethod == "POST" ->
                send(exchange, 200, "application/json", gson.toJson(decode(gson.fromJson(body, JsonObject::class.java))).toByteArray())
            // the second request of a dood page: the start of the video URL, which the app
            // completes with the url of the decode answer
            path.startsWith("/pass_md5/") -> send(exchange, 200, "text/plain", "$baseUrl/media/sample".toByteArray())
            path.startsWith("/embed/") || path.startsWith("/media/") -> {
                val file = File(data, path.removePrefix("/"))
                if (file.canonicalPath.startsWith(data.canonicalPath) && file.isFile) {
                    // a sample page names this server's own address as {{base}} (an iframe's src)
                    if (path.endsWith(".html")) send(exchange, 200, "text/html", file.readText().replace("{{base}}", baseUrl).toByteArray())
                    else sendFile(exchange, file, "video/mp4")
                } else {
                    send(exchange, 404, "text/plain", "not found".toByteArray())
                }
            }
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    /**
     * The answer to a posted page: {status, url, request_url, qualities}; a failure puts its
     * message in url.
     */
    private fun decode(request: JsonObject): Map<String, Any?> {
        val html = request.get("source")?.asString.orEmpty()
        val page = request.get("server_link")?.asString.orEmpty()
        Regex("""/pass_md5/[\w\-/]+""").find(html)?.let { pass ->
            val origin = runCatching { URL(page).let { "${it.protocol}://${it.authority}" } }.getOrDefault(baseUrl)
            return mapOf("status" to "ok", "url" to ".mp4?token=${pass.value.substringAfterLast('/')}",
                "request_url" to origin + pass.value)
        }
        val qualities = Regex("""(?:file|src)\s*[:=]\s*["']([^"']+\.(?:m3u8|mp4)[^"']*)["'][^>}]*?(?:label|res)\s*[:=]\s*["']?(\w+)""")
            .findAll(html).map { mapOf("name" to it.groupValues[2], "url" to absolute(page, it.groupValues[1])) }.toList()
        val url = qualities.firstOrNull()?.get("url")
            ?: Regex("""["']((?:https?:)?//[^"'\s]+\.(?:m3u8|mp4)[^"'\s]*|/[^"'\s]+\.(?:m3u8|mp4)[^"'\s]*)["']""")
                .find(html)?.groupValues?.get(1)?.let { absolute(page, it) }
            ?: return mapOf("status" to "error", "url" to "No video found in the page")
        return mapOf("status" to "ok", "url" to url, "qualities" to qualities)
    }

    private fun absolute(page: String, link: String) =
        runCatching { URL(URL(page), link).toString() }.getOrDefault(link)

    private fun sendFile(exchange: HttpExchange, file: File, type: String) = send(exchange, 200, type, file.readBytes())

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /**
         * Runs the server in the foreground: args are the data folder and the port.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiStandInServer(File(args.getOrElse(0) { "stubs/server/data" }), args.getOrNull(1)?.toInt() ?: 8090).start()
            println("API stand-in server on ${server.baseUrl}/api/")
        }
    }
}
