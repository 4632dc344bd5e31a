package managers

import android.app.Activity
import android.provider.MediaStore
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.folder_fragment.model.Folder
import java.io.File

/**
 * MainActivity's helper for the storage permission: the activity it asks through, and the video
 * folders that the permission opens.
 */
class PermissionManager(val activity: Activity) {

    /**
     * Lists the device's video folders from MediaStore, one per bucket, ordered by their newest
     * video. Only files that still exist are counted, as in LocalFragment's list of a folder.
     */
    fun loadFolders(): List<Folder> {
        val projection = arrayOf(
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA
        )
        // bucket id -> (title, folder path, number of videos)
        val buckets = LinkedHashMap<String, Triple<String, String, Int>>()
        activity.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)) ?: continue
                val data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)) ?: continue
                val file = File(data)
                if (!file.exists()) continue
                val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                    ?: file.parentFile?.name ?: ""
                val bucket = buckets[id]
                buckets[id] = if (bucket == null) Triple(title, file.parent ?: "", 1) else bucket.copy(third = bucket.third + 1)
            }
        }
        return buckets.map { (id, bucket) ->
            Folder(id, bucket.first, bucket.second, activity.getString(R.string.tabs_folder_count, bucket.third))
        }
    }
}
