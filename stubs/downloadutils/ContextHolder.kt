// Stand-in for the video downloader (not served; renamed package downloadutils): holds the app context.
package downloadutils

import android.content.Context
import java.io.File

object ContextHolder {

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /** Where a download goes when neither the task nor the configuration names a folder. */
    internal fun defaultDownloadDir(): File? =
        appContext?.let { File(it.getExternalFilesDir(null) ?: it.filesDir, "Video/Download") }
}
