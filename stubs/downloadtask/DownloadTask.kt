// Stand-in for the video downloader (not served; renamed package downloadtask): one download and its state.
package downloadtask

class DownloadTask(url: String?, title: String?, group: String?) {

    val url: String = url ?: ""
    val title: String = title ?: ""
    val group: String? = group

    /** Folder the file goes to; empty means the configuration's downloadDir. */
    var saveDirPath: String = ""

    /** The output file (set when the download starts; complete once notifyDownloadComplete came). */
    @Volatile var filePath: String = ""
        internal set

    /** The same file as [filePath]. */
    val outputPath: String get() = filePath

    @Volatile var state: State = State.DEFAULT
        internal set

    /** Bytes written to the file so far. */
    @Volatile var fileSize: Long = 0
        internal set

    /** Size of a plain (MP4) download as the server gives it, -1 when unknown (always for HLS). */
    @Volatile var totalBytes: Long = -1
        internal set

    @Volatile var segmentsDone: Int = 0
        internal set
    @Volatile var segmentsTotal: Int = 0
        internal set

    /** 0..100, or 0 while the total is unknown. */
    @Volatile var percent: Float = 0f
        internal set

    /** Bytes per second over the last half second or so. */
    @Volatile var speed: Long = 0
        internal set

    /** HTTP status of a failed request, 0 otherwise. */
    @Volatile var httpCode: Int = 0
        internal set
    @Volatile var errorMsg: String? = null
        internal set

    enum class State { DEFAULT, RUNNING, COMPLETE, ERROR, CANCELLED }

    override fun toString(): String = "DownloadTask($title, $state, $url)"
}
