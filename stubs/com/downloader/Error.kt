// Stand-in for PRDownloader (not served): why a download failed.
package com.downloader

class Error(
    /** The server answered with a status other than 2xx ([responseCode]). */
    @JvmField val isServerError: Boolean,
    /** The connection failed or broke (no answer, timeout, reset, disk write failure). */
    @JvmField val isConnectionError: Boolean,
    @JvmField val responseCode: Int,
    @JvmField val message: String?
) {
    override fun toString(): String =
        "Error(server=$isServerError, connection=$isConnectionError, code=$responseCode, message=$message)"
}
