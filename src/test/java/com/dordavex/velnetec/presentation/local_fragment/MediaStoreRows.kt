/*
 * Backs MediaStore's video queries in tests with in-memory rows. install() clears the rows and
 * registers the provider under MediaStore.AUTHORITY, add() writes a real file and records its
 * columns, and query() turns the rows into a MatrixCursor. The rows live in the companion object,
 * so they persist across tests until install() runs again; a test must therefore call install()
 * before its first add().
 */
package com.dordavex.velnetec.presentation.local_fragment

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * The device's video table for tests: registered under MediaStore's authority, it answers the
 * queries of the app with the rows added, newest first, filtered by the bucket id when one is asked.
 */
class MediaStoreRows : ContentProvider() {

    companion object {
        private val rows = mutableListOf<Map<String, Any?>>()

        fun install() {
            rows.clear()
            Robolectric.setupContentProvider(MediaStoreRows::class.java, MediaStore.AUTHORITY)
        }

        fun add(id: Long, file: File, bucketId: String, dateAdded: Long, duration: Long = 90_000L, size: Long = 5_242_880L) {
            // Writes 16 bytes so the DATA path names a file that exists; callers may overwrite the
            // file afterwards, as CastTest does.
            file.parentFile!!.mkdirs()
            file.writeBytes(ByteArray(16))
            rows += mapOf(
                MediaStore.Video.Media._ID to id,
                MediaStore.Video.Media.TITLE to file.nameWithoutExtension,
                MediaStore.Video.Media.SIZE to size,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME to file.parentFile!!.name,
                MediaStore.Video.Media.DATA to file.absolutePath,
                MediaStore.Video.Media.DATE_ADDED to dateAdded,
                MediaStore.Video.Media.DURATION to duration,
                MediaStore.Video.Media.BUCKET_ID to bucketId,
            )
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // Without a projection, the columns are the first row's keys in add()'s order; with no
        // rows as well, the cursor has no columns at all.
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: emptyArray()
        val cursor = MatrixCursor(columns)
        // Any non-null selection is treated as a bucket-id filter on selectionArgs[0], and its
        // text is never parsed. For example, with rows in buckets 31 and 40 and args ["31"], only
        // the bucket-31 rows return, highest DATE_ADDED first.
        rows.filter { selection == null || it[MediaStore.Video.Media.BUCKET_ID] == selectionArgs!![0] }
            .sortedByDescending { it[MediaStore.Video.Media.DATE_ADDED] as Long }
            .forEach { row -> cursor.addRow(columns.map { row[it] }) }
        return cursor
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * Writes do nothing: insert returns null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
