/*
 * Opens a SQLite database whose schema depends on databaseType. Type 0 holds a download-task table
 * with url, etag, path, file name and byte counts. Any other type holds video_download_info.
 * Creation, upgrade and downgrade each switch on the same field, so one helper class serves both
 * schemas.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Fixed at construction. 0 selects the task table and every other value selects the video
     * table, but only 1 lets a lower version open.
     */
    public final int databaseType;

    public DownloadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int databaseType) {
        super(context, name, factory, version);
        this.databaseType = databaseType;
    }

    private final void downgradeLegacy(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private final void upgradeLegacy(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // For type 0, IF NOT EXISTS leaves an existing task table and its rows in place. Other
        // types drop the table first, so any existing rows are lost, and the new table already has
        // every column that onUpgrade adds.
        switch (this.databaseType) {
            case 0:
                db.execSQL("CREATE TABLE IF NOT EXISTS prdownloader( id INTEGER PRIMARY KEY, url VARCHAR, etag VARCHAR, dir_path VARCHAR, file_name VARCHAR, total_bytes INTEGER, downloaded_bytes INTEGER, last_modified_at INTEGER )");
                return;
            default:
                db.execSQL("DROP TABLE IF EXISTS video_download_info");
                db.execSQL("CREATE TABLE video_download_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, video_url TEXT, mime_type TEXT, download_time BIGINT, percent REAL, task_state TEXT, video_type TINYINT, cached_length BIGINT, total_length BIGINT, cached_ts INTEGER, total_ts INTEGER , completed TINYINT, file_name TEXT Default 0, file_path TEXT, cover_url TEXT, cover_path TEXT,video_title TEXT,group_name TEXT);");
                return;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Type 1 accepts a lower version and leaves the schema as it is. Other types use the base
        // behavior, which throws SQLiteException instead of opening the database.
        switch (this.databaseType) {
            case 1:
                return;
            default:
                super.onDowngrade(db, oldVersion, newVersion);
                return;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Type 0 ignores version changes, so its table gains no columns here.
        switch (this.databaseType) {
            case 0:
                return;
            default:
                // Steps run in order from oldVersion onward. For example, oldVersion 2 adds
                // video_title and then group_name.
                if (oldVersion <= 1) {
                    db.execSQL("ALTER TABLE video_download_info ADD COLUMN cover_url TEXT");
                    db.execSQL("ALTER TABLE video_download_info ADD COLUMN cover_path TEXT");
                }
                // SQLite rejects ADD COLUMN for a column that already exists, so each step must
                // run only for old versions that lack its column. An oldVersion of 4 or more runs
                // no step at all.
                if (oldVersion <= 2) {
                    db.execSQL("ALTER TABLE video_download_info ADD COLUMN video_title TEXT");
                }
                if (oldVersion <= 3) {
                    db.execSQL("ALTER TABLE video_download_info ADD COLUMN group_name TEXT");
                    return;
                }
                return;
        }
    }
}
