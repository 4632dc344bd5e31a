/*
 * Provides the Room data access for three tables: VideoOnlineEntity, download and servers.
 * Inserts, updates and deletes run inside write, which opens a transaction on Room's write path.
 * One-shot reads go through read or a hand-built cursor loop, and the paged lists go through
 * observe as Flows that re-query when their table changes. The query helper and runShared bind
 * arguments by position, so each call's argument order must follow the `?` order in its SQL.
 * Inserts and SQL updates use adapters and shared statements built once per instance; the deletes
 * and the entity update go through EntityDeleteOrUpdateAdapter.
 */
package app.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.dordavex.velnetec.data.repositories.local.db.AppDao
import com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity
import com.dordavex.velnetec.data.repositories.local.entities.ServersResponseEntity
import com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity
import converters.StringListConverter
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * The AppDao queries, in the form Room generates: the list reads go through EntityQueryCallable
 * (kind 0 downloads, 1 online videos) and the deletes and the update through
 * EntityDeleteOrUpdateAdapter (kind 0, 1 and 2).
 */
class AppDaoImpl(@JvmField val database: RoomDatabase) : AppDao {
    /**
     * nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id; OR IGNORE leaves an
     * existing conflicting row untouched and inserts nothing.
     */
    private val videoInsert = object : EntityInsertionAdapter<VideoOnlineEntity>(database) {
        override fun createQuery() = "INSERT OR IGNORE INTO `VideoOnlineEntity` (`id`,`u_id`,`title`,`url`,`img`,`duration`,`server`,`isFavorite`,`created`,`type`,`position`,`lastPlayedTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: VideoOnlineEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.u_id)
            statement.bindString(3, entity.title)
            statement.bindString(4, entity.url)
            statement.bindString(5, entity.img)
            statement.bindLong(6, entity.duration)
            statement.bindString(7, entity.server)
            // SQLite has no boolean type, so the flag is stored as 1 or 0; getFavoritesVideos
            // filters on isFavorite = 1.
            statement.bindLong(8, if (entity.isFavorite) 1L else 0L)
            statement.bindLong(9, entity.created)
            statement.bindString(10, entity.type)
            statement.bindString(11, entity.position)
            statement.bindLong(12, entity.lastPlayedTime)
        }
    }
    /**
     * Unlike the video insert, OR REPLACE deletes a conflicting row and writes the new one. The id
     * is bound last because it is the last column listed.
     */
    private val downloadInsert = object : EntityInsertionAdapter<DownloadEntity>(database) {
        override fun createQuery() = "INSERT OR REPLACE INTO `download` (`title`,`url`,`image`,`type`,`size`,`currentMilliseconds`,`creationTime`,`duration`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"
        override fun bind(statement: SupportSQLiteStatement, entity: DownloadEntity) {
            statement.bindString(1, entity.title)
            statement.bindString(2, entity.url)
            statement.bindString(3, entity.image)
            statement.bindString(4, entity.type)
            statement.bindLong(5, entity.size)
            statement.bindLong(6, entity.currentMilliseconds)
            statement.bindLong(7, entity.creationTime)
            statement.bindLong(8, entity.duration)
            statement.bindLong(9, entity.id)
        }
    }
    /**
     * The `_id` text key is bound as given, with no nullif, so a row with the same `_id` is
     * replaced.
     */
    private val serverInsert = object : EntityInsertionAdapter<ServersResponseEntity>(database) {
        override fun createQuery() = "INSERT OR REPLACE INTO `servers` (`_id`,`name`,`slug`,`code_flix`,`app`,`__v`,`domains`) VALUES (?,?,?,?,?,?,?)"
        override fun bind(statement: SupportSQLiteStatement, entity: ServersResponseEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.slug)
            statement.bindString(4, entity.codeFlix)
            statement.bindLong(5, if (entity.app) 1L else 0L)
            statement.bindLong(6, entity.version.toLong())
            // The domain list is stored as one string; getLocalCatalogServers turns it back with
            // the same converter's toList.
            statement.bindString(7, StringListConverter().fromList(entity.domains))
        }
    }
    private val downloadDelete = EntityDeleteOrUpdateAdapter(database, 0)
    private val videoDelete = EntityDeleteOrUpdateAdapter(database, 1)
    private val videoUpdate = EntityDeleteOrUpdateAdapter(database, 2)

    /**
     * A SharedSQLiteStatement compiles its SQL once and hands out the compiled statement through
     * acquire and release, which runShared pairs.
     */
    private fun statement(sql: String) = object : SharedSQLiteStatement(database) {
        override fun createQuery() = sql
    }
    /**
     * strftime gives whole seconds, so lastPlayedTime is that count times 1000 and always ends in
     * 000 milliseconds. runShared binds in the order position, duration, url, server, uid to match
     * the five placeholders.
     */
    private val updatePositionStatement = statement("UPDATE VideoOnlineEntity SET position = ?, duration = ?, url = COALESCE(?, url), server = COALESCE(?, server), lastPlayedTime = CAST(strftime('%s', 'now') AS INTEGER) * 1000 WHERE u_id = ?")
    private val updateDownloadPositionStatement = statement("UPDATE download SET currentMilliseconds = ?, duration = ? WHERE id = ?")

    /**
     * If block throws, setTransactionSuccessful is skipped, so endTransaction rolls back every
     * change in block and the exception reaches the caller.
     */
    private suspend fun write(block: () -> Unit) = CoroutinesRoom.execute(database, true, Callable {
        database.beginTransaction()
        try {
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    })

    /**
     * The cancellation signal lets cancelling the calling coroutine cancel the running query.
     */
    private suspend fun <T> read(sql: String, kind: Int, vararg args: Any): List<T> {
        val query = query(sql, *args)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            EntityQueryCallable(this, query, kind) as Callable<List<T>>)
    }

    /**
     * Room re-runs the callable and emits a new list whenever the named table is invalidated, so
     * table must be the table the SQL reads, or writes will not re-emit.
     */
    private fun <T> observe(sql: String, table: String, kind: Int, vararg args: Any): Flow<List<T>> {
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(database, false, arrayOf(table),
            EntityQueryCallable(this, query(sql, *args), kind) as Callable<List<T>>)
    }

    /**
     * Placeholders are 1-based: a String is bound as text, and any other value must be a Number
     * and is bound as a long. Any other type throws ClassCastException. For example, args (20, 40)
     * bind ?1 = 20 and ?2 = 40.
     */
    private fun query(sql: String, vararg args: Any): RoomSQLiteQuery {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg ->
            if (arg is String) query.bindString(i + 1, arg) else query.bindLong(i + 1, (arg as Number).toLong())
        }
        return query
    }

    /**
     * A null argument binds SQL NULL, which the COALESCE in updatePositionStatement needs to keep
     * the stored url or server. The finally returns the statement even when the update throws.
     */
    private fun runShared(shared: SharedSQLiteStatement, vararg args: Any?) {
        val statement = shared.acquire()
        try {
            args.forEachIndexed { i, arg ->
                when (arg) {
                    null -> statement.bindNull(i + 1)
                    is String -> statement.bindString(i + 1, arg)
                    else -> statement.bindLong(i + 1, (arg as Number).toLong())
                }
            }
            statement.executeUpdateDelete()
        } finally {
            shared.release(statement)
        }
    }

    override suspend fun addVideo(video: VideoOnlineEntity) = write { videoInsert.insert(video) }

    override suspend fun getAllVideos(): List<VideoOnlineEntity> =
        read("SELECT * FROM VideoOnlineEntity WHERE type = 'online' ORDER BY lastPlayedTime DESC", 1)

    override suspend fun updateVideo(video: VideoOnlineEntity) = write { videoUpdate.handle(video) }

    override suspend fun deleteVideo(video: VideoOnlineEntity) = write { videoDelete.handle(video) }

    override suspend fun getRecentVideos(): List<VideoOnlineEntity> =
        read("SELECT * FROM VideoOnlineEntity ORDER BY lastPlayedTime DESC LIMIT 10", 1)

    override suspend fun getFavoritesVideos(): List<VideoOnlineEntity> =
        read("SELECT * FROM VideoOnlineEntity WHERE isFavorite = 1 ORDER BY lastPlayedTime DESC", 1)

    /**
     * pageSize is passed before offset because LIMIT ? comes before OFFSET ? in the SQL. For
     * example, pageSize 20 and offset 40 yield the 41st to 60th newest ids.
     */
    override fun getDirectVideos(offset: Int, pageSize: Int): Flow<List<VideoOnlineEntity>> =
        observe("SELECT * FROM VideoOnlineEntity WHERE type = 'direct' ORDER BY id DESC LIMIT ? OFFSET ?",
            "VideoOnlineEntity", 1, pageSize, offset)

    override suspend fun getCountByUId(uid: String): Int {
        val query = query("SELECT count(id) FROM VideoOnlineEntity WHERE u_id = ?", uid)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = dbQuery(database, query, false, null)
            try {
                // When there is no result row the count falls back to 0; the cursor and the query
                // are released whether or not reading throws.
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.release()
            }
        })
    }

    override suspend fun updatePosition(uid: String, position: Long, duration: Long, url: String?, server: String?) =
        write { runShared(updatePositionStatement, position, duration, url, server, uid) }

    override suspend fun addDownload(download: DownloadEntity) = write { downloadInsert.insert(download) }

    override fun getAllDownloads(offset: Int, pageSize: Int): Flow<List<DownloadEntity>> =
        observe("SELECT * FROM download ORDER BY id DESC LIMIT ? OFFSET ?", "download", 0, pageSize, offset)

    override suspend fun deleteDownload(download: DownloadEntity) = write { downloadDelete.handle(download) }

    /**
     * The arguments follow the SQL: currentMilliseconds, then duration, then the id in WHERE.
     */
    override suspend fun updateDownloadPosition(id: Long, position: Long, duration: Long) =
        write { runShared(updateDownloadPositionStatement, position, duration, id) }

    override suspend fun getDownloadsMp4(): List<DownloadEntity> =
        read("SELECT * FROM download WHERE type = 'mp4' ORDER BY id DESC", 0)

    /**
     * The id match ignores type, and an empty result gives null.
     */
    override suspend fun getDownloadMp4(id: Long): DownloadEntity? =
        read<DownloadEntity>("SELECT * FROM download WHERE id = ?", 0, id).firstOrNull()

    /**
     * All servers are inserted in one transaction, so a failure part-way stores none of them.
     */
    override suspend fun addLocalCatalogServers(servers: List<ServersResponseEntity>) =
        write { serverInsert.insert(servers) }

    override suspend fun getLocalCatalogServers(): List<ServersResponseEntity> {
        val query = query("SELECT * FROM servers")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = dbQuery(database, query, false, null)
            try {
                val converter = StringListConverter()
                // The sequence yields the same cursor on each step, so map must read the row at
                // once; toList consumes it fully before the finally closes the cursor. A missing
                // column makes getColumnIndexOrThrow throw, and an app value other than 0 maps to
                // true.
                generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                    ServersResponseEntity(
                        it.getString(it.getColumnIndexOrThrow("_id")),
                        it.getString(it.getColumnIndexOrThrow("name")),
                        it.getString(it.getColumnIndexOrThrow("slug")),
                        it.getString(it.getColumnIndexOrThrow("code_flix")),
                        it.getInt(it.getColumnIndexOrThrow("app")) != 0,
                        it.getInt(it.getColumnIndexOrThrow("__v")),
                        converter.toList(it.getString(it.getColumnIndexOrThrow("domains")))
                    )
                }.toList()
            } finally {
                cursor.close()
                query.release()
            }
        })
    }
}
