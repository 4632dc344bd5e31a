// Stand-in for the video downloader (not served; renamed package downloadlistener): what a download reports,
// on the main looper. Every callback does nothing unless overridden.
package downloadlistener

import downloadtask.DownloadTask

open class DownloadListener {
    open fun notifyDownloadStart(task: DownloadTask) {}

    /** Segments or bytes were written; see the task's segmentsDone/segmentsTotal, fileSize/totalBytes, percent and speed. */
    open fun notifyDownloadProgress(task: DownloadTask) {}

    /** The whole file is at [DownloadTask.filePath]. */
    open fun notifyDownloadComplete(task: DownloadTask) {}

    /** See the task's errorMsg and httpCode. */
    open fun notifyDownloadError(task: DownloadTask) {}

    open fun notifyDownloadCancel(task: DownloadTask) {}
}
