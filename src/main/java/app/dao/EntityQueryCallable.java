/*
 * Runs a prepared Room query and maps each result row into entity objects: DownloadEntity when
 * kind is 0 and VideoOnlineEntity otherwise. call() looks up the column indexes by name, copies
 * every row into a list sized to the row count, and always closes the cursor. The prepared query
 * stays owned by the callable and is released only in finalize, so it remains usable for each
 * call() made before the callable is collected.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity;
import com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EntityQueryCallable implements Callable {
    // 0 reads all downloads, any other value reads all online videos
    public final int kind;
    /**
     * DAO whose database field runs the query.
     */
    public final AppDaoImpl dao;
    /**
     * Prepared statement owned by this callable and released in finalize.
     */
    public final RoomSQLiteQuery query;

    public EntityQueryCallable(AppDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Runs against the DAO's database without copying the cursor; the null argument
                // means no cancellation signal.
                Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                ArrayList list;
                try {
                    // Columns are found by name, so their order in the SELECT does not matter. A
                    // missing column throws before any row is read, and the finally block still
                    // closes the cursor.
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int currentMillisecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentMilliseconds");
                    int creationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Sized to the row count; a query that returns no rows gives an empty list,
                    // never null.
                    list = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // Each string is checked for SQL NULL and mapped to null, even though the
                        // schema declares these columns NOT NULL.
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                        String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        long size = cursor.getLong(sizeIndex);
                        long currentMilliseconds = cursor.getLong(currentMillisecondsIndex);
                        long creationTime = cursor.getLong(creationTimeIndex);
                        long duration = cursor.getLong(durationIndex);
                        long id = cursor.getLong(idIndex);
                        // The constructor arguments follow the table's column order, with id last.
                        list.add(new DownloadEntity(title, url, image, type, size, currentMilliseconds, creationTime, duration, id));
                    }
                } finally {
                    // Closes the cursor even when mapping throws; in that case the exception
                    // propagates and no list is returned.
                    cursor.close();
                }

                return list;
            }
            default: {
                // Same steps as the download branch, run over the VideoOnlineEntity columns.
                Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "u_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int imgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int serverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server");
                    int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int lastPlayedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayedTime");
                    list = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String uid = cursor.isNull(uidIndex) ? null : cursor.getString(uidIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String img = cursor.isNull(imgIndex) ? null : cursor.getString(imgIndex);
                        long duration = cursor.getLong(durationIndex);
                        String server = cursor.isNull(serverIndex) ? null : cursor.getString(serverIndex);
                        // Any nonzero integer reads as true; for example, 2 gives true, and 1 or 0
                        // round-trip from the update adapter.
                        boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                        long created = cursor.getLong(createdIndex);
                        String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        String position = cursor.isNull(positionIndex) ? null : cursor.getString(positionIndex);
                        long lastPlayedTime = cursor.getLong(lastPlayedTimeIndex);
                        // Here id comes first, matching the VideoOnlineEntity column order.
                        list.add(new VideoOnlineEntity(id, uid, title, url, img, duration, server, isFavorite, created, type, position, lastPlayedTime));
                    }
                } finally {
                    cursor.close();
                }

                return list;
            }
        }
    }

    @Override
    public final void finalize() {
        // Both branches release the query the same way; this happens only when the callable is
        // garbage-collected, so the query must not be used after that.
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
