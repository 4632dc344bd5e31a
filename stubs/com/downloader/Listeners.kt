// Stand-in for PRDownloader (not served): the listeners a download request reports to.
package com.downloader

fun interface OnStartOrResumeListener {
    fun onStartOrResume()
}

/** Set by callers; nothing here pauses a download, so it is never called. */
fun interface OnPauseListener {
    fun onPause()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnProgressListener {
    fun onProgress(progress: Progress)
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}
