// Stand-in for PRDownloader (not served): builds a download request (URL, target file, headers).
package com.downloader

class DownloadRequestBuilder internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String
) {
    private val headers = LinkedHashMap<String, String>()

    fun setHeader(name: String, value: String): DownloadRequestBuilder = apply { headers[name] = value }

    fun build(): DownloadRequest = DownloadRequest(url, dirPath, fileName, headers.toMap())
}
