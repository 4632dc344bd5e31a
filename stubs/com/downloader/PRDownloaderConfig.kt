// Stand-in for PRDownloader (not served): its configuration (timeouts, user agent, HTTP client).
package com.downloader

import com.downloader.httpclient.DefaultHttpClient

class PRDownloaderConfig private constructor(builder: Builder) {

    /** Kept as given; this stand-in keeps no database, so nothing resumes across runs. */
    internal val databaseEnabled: Boolean = builder.databaseEnabled
    internal val readTimeout: Int = builder.readTimeout
    internal val connectTimeout: Int = builder.connectTimeout
    internal val userAgent: String = builder.userAgent
    internal val httpClient: DefaultHttpClient = builder.httpClient

    class Builder internal constructor() {
        internal var databaseEnabled = false
        internal var readTimeout = 20_000
        internal var connectTimeout = 20_000
        internal var userAgent = "PRDownloader"
        internal var httpClient = DefaultHttpClient()

        fun setDatabaseEnabled(enabled: Boolean): Builder = apply { databaseEnabled = enabled }
        fun setReadTimeout(timeoutMs: Int): Builder = apply { readTimeout = timeoutMs }
        fun setConnectTimeout(timeoutMs: Int): Builder = apply { connectTimeout = timeoutMs }
        fun setUserAgent(userAgent: String): Builder = apply { this.userAgent = userAgent }
        fun setHttpClient(httpClient: DefaultHttpClient): Builder = apply { this.httpClient = httpClient }
        fun build(): PRDownloaderConfig = PRDownloaderConfig(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
