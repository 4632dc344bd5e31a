/*
 * Bundles the app's local stores behind LocalDataSource: the preferences, the Room DAO and the
 * device's videos, with LocalVideoLoader handed this same source.
 */
package storage

import android.content.Context
import app.velnetec.utils.AppPreferences
import com.dordavex.velnetec.data.repositories.local.db.AppDao
import com.dordavex.velnetec.data.repositories.local.db.DatabaseService
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import media.video.LocalDataSource
import media.video.LocalVideoLoader

/**
 * The app's local data: the Room database, the preferences and the device's videos.
 */
class AppLocalDataSource(val context: Context) : LocalDataSource {
    /**
     * A Lazy, so callers read value, and AppPreferences is only built on that first read.
     */
    val preferences = lazy { AppPreferences(context) }

    fun dao(): AppDao = DatabaseService.getDatabase(context).getAppDao()

    suspend fun loadLocalVideos(): List<VideoLocal> = LocalVideoLoader(this).load()
}
