// Stand-in for PRDownloader (not served): the HTTP client its requests go through (OkHttp).
package com.downloader.httpclient

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class DefaultHttpClient {

    private val base = OkHttpClient()

    /** A GET of [url] with [headers] (a "User-Agent" of [userAgent] unless one is given). */
    internal fun newCall(
        url: String,
        headers: Map<String, String>,
        userAgent: String,
        connectTimeoutMs: Int,
        readTimeoutMs: Int
    ): Call {
        val request = Request.Builder().url(url).apply {
            headers.forEach { (name, value) -> header(name, value) }
            if (headers.keys.none { it.equals("User-Agent", ignoreCase = true) }) header("User-Agent", userAgent)
        }.build()
        val client = base.newBuilder()
            .connectTimeout(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .build()
        return client.newCall(request)
    }
}
