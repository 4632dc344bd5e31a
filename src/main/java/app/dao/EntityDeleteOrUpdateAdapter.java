/*
 * Serves three Room write statements from one class, chosen by kind: deleting a download by id,
 * deleting an online video by id, or updating every column of an online video. createQuery
 * supplies the SQL, and bind fills its placeholders in the same order for each entity that Room
 * passes in.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity;
import com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity;

public final class EntityDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes a download, 1 deletes an online video, any other value updates an online video
    public final int kind;

    /**
     * kind is fixed at construction, so the SQL and the binding order stay matched for the
     * adapter's whole life.
     */
    public EntityDeleteOrUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch(this.kind) {
            case 0:
                DownloadEntity download = (DownloadEntity)entity;
                // The DELETE has a single placeholder, so only the id is bound; for example, id 7
                // gives `DELETE FROM download WHERE id = 7`.
                statement.bindLong(1, download.getId());
                break;
            case 1:
                VideoOnlineEntity deletedVideo = (VideoOnlineEntity)entity;
                statement.bindLong(1, deletedVideo.getId());
                break;
            default:
                VideoOnlineEntity video = (VideoOnlineEntity)entity;
                // Placeholders 1 to 12 follow the column order of the SET list in createQuery.
                statement.bindLong(1, video.getId());
                // A null string is bound as SQL NULL; the column is NOT NULL, so that UPDATE then
                // fails and is aborted.
                if (video.getU_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, video.getU_id());
                }

                if (video.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, video.getTitle());
                }

                if (video.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, video.getUrl());
                }

                if (video.getImg() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, video.getImg());
                }

                statement.bindLong(6, video.getDuration());
                if (video.getServer() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, video.getServer());
                }

                // The boolean is stored as 1 or 0 in the INTEGER column, and reads treat any
                // nonzero value as true.
                statement.bindLong(8, video.isFavorite() ? 1L : 0L);
                statement.bindLong(9, video.getCreated());
                if (video.getType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, video.getType());
                }

                if (video.getPosition() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, video.getPosition());
                }

                statement.bindLong(12, video.getLastPlayedTime());
                // id for the WHERE clause
                statement.bindLong(13, video.getId());
        }

    }

    @Override
    public final String createQuery() {
        String query;
        switch(this.kind) {
            case 0:
                query = "DELETE FROM `download` WHERE `id` = ?";
                break;
            case 1:
                query = "DELETE FROM `VideoOnlineEntity` WHERE `id` = ?";
                break;
            default:
                // OR ABORT rolls back only this statement when a constraint fails, for example
                // when u_id collides with another row under the unique index. Setting id to the
                // same value as the WHERE id leaves the key unchanged.
                query = "UPDATE OR ABORT `VideoOnlineEntity` SET `id` = ?,`u_id` = ?,`title` = ?,`url` = ?,`img` = ?,`duration` = ?,`server` = ?,`isFavorite` = ?,`created` = ?,`type` = ?,`position` = ?,`lastPlayedTime` = ? WHERE `id` = ?";
        }

        return query;
    }
}
