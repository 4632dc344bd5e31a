/*
 * Turns the MediaStore video cursor row at the cursor's current position into one listener
 * callback. It gives the file path, the display name and a file URI string. Rows missing either
 * column, with an empty value or with no file on disk are skipped without notice.
 */
package app.ads

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import java.io.File

class LocalVideoScanner(
    val activity: MainActivity,
    val firebaseAnalytics: FirebaseAnalytics
) {
    var listener: VideoListener? = null

    fun emitLocalVideo(cursor: Cursor) {
        val nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
        val fullName = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
        // getColumnIndex returns -1 when the column is not in the cursor's projection.
        if (nameColumn != -1 && fullName != -1) {
            val videoTitle = cursor.getString(nameColumn)
            val videoPath = cursor.getString(fullName)
            if (!videoPath.isNullOrEmpty() && !videoTitle.isNullOrEmpty()) {
                val videoFile = File(videoPath)
                if (videoFile.exists()) {
                    try {
                        val videoUri = Uri.fromFile(videoFile)
                        listener?.onLocalVideo(videoPath, videoTitle, videoUri.toString())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
