// Stand-in for PRDownloader (not served): bytes written so far and the total (-1 when the server gives no length).
package com.downloader

class Progress(
    @JvmField val currentBytes: Long,
    @JvmField val totalBytes: Long
) {
    override fun toString(): String = "Progress($currentBytes/$totalBytes)"
}
