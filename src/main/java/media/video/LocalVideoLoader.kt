/*
 * Reads every video row the device media store lists, newest first, and turns each row whose file
 * still exists on disk into a VideoLocal. load queries through the owner's context, walks the
 * cursor row by row and collects the results into a fresh list. It never returns null: it gives an
 * empty list when the query yields no cursor or no rows.
 */
package media.video

import android.net.Uri
import android.provider.MediaStore

import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal

import storage.AppLocalDataSource

import java.io.File

class LocalVideoLoader(
    val owner: AppLocalDataSource
) {

    suspend fun load(): ArrayList<VideoLocal> {

        val videoList = ArrayList<VideoLocal>()

        // The query returns only these columns, so each name passed to getColumnIndexOrThrow below
        // must appear here.
        val projection = arrayOf(
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID
        )

        owner.context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )?.use { cursor ->

            if (!cursor.moveToFirst()) return@use

            do {
                try {
                    val title = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
                    )

                    val videoId = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    )

                    val size = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                    )

                    val data = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    )

                    val cDuration = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                    )

                    val cDateAdded = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                    )

                    // Cuts the path at its last slash to get the folder, so /sdcard/Movies/a.mp4
                    // gives /sdcard/Movies; a path with no slash makes lastIndexOf return -1 and
                    // substring throw, which drops that row.
                    val videoPath =
                        data.substring(0, data.lastIndexOf("/"))
                    val parentPath =
                        File(videoPath)

                    val videoFile = File(data)
                    // Rows whose file is no longer on disk are left out of the list.
                    if (videoFile.exists()) {
                        val uri = Uri.fromFile(videoFile)
                        // A missing or non-numeric duration becomes 0 rather than dropping the
                        // row; size and date stay as the raw column strings.
                        val duration = cDuration?.toLongOrNull() ?: 0L
                        videoList.add(
                            VideoLocal(
                                videoId,
                                title,
                                duration,
                                parentPath.toString(),
                                size,
                                data,
                                uri,
                                cDateAdded,
                                false
                            )
                        )
                    }

                } catch (e: Exception) {
                    // Rows that cannot be read are skipped.
                }

            } while (cursor.moveToNext())
        }

        return videoList
    }
}
