// Stand-in for the video downloader (not served; renamed package downloader): its settings.
package downloader

class DownloadConfig {
    /** Folder for tasks that set no saveDirPath of their own. */
    var downloadDir: String = ""
    var connectTimeoutMs: Int = 30_000
    var readTimeoutMs: Int = 30_000
    /** Accepted as the app sets it; it changes nothing in this stand-in. */
    var framesPerKey: Boolean = false
    /** How many HLS segments of one download are fetched at the same time (1 = one after another). */
    var concurrentReaders: Int = 1
    /** Accepted as the app sets it; it changes nothing in this stand-in. */
    var position: Boolean = false
}
