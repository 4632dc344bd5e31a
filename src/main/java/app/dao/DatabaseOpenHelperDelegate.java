/*
 * Describes to Room the version-4 schema of three tables, download, VideoOnlineEntity and servers,
 * and carries out the schema work for it. For a new database, createAllTables builds the tables,
 * their unique indexes and Room's master table, and then onCreate notifies the create callbacks.
 * dropAllTables removes the three tables during a destructive migration and then tells the drop
 * callbacks. onValidateSchema builds the expected TableInfo for each table, compares it with what
 * the live database reports, and stops at the first mismatch. onOpen stores the connection on the
 * shared DatabaseService_Impl and sets up invalidation tracking before the open callbacks run.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dordavex.velnetec.data.repositories.local.db.DatabaseService_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Generated database that this delegate serves; its connection and its callback lists are
     * reached through static accessors on DatabaseService_Impl.
     */
    public final DatabaseService_Impl database;

    public DatabaseOpenHelperDelegate(DatabaseService_Impl database) {
        // Passes schema version 4 to Room, which compares it with the version stored in the
        // database file to decide whether migrations must run.
        super(4);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Every column except the primary key is NOT NULL, so an insert carrying a null string
        // fails the constraint; id is an autoincrementing key and is declared last.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `image` TEXT NOT NULL, `type` TEXT NOT NULL, `size` INTEGER NOT NULL, `currentMilliseconds` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Because the index is unique, two downloads cannot share a title; what happens on a clash
        // depends on the conflict clause of the insert statement.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_title` ON `download` (`title`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoOnlineEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `u_id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `img` TEXT NOT NULL, `duration` INTEGER NOT NULL, `server` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `created` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` TEXT NOT NULL, `lastPlayedTime` INTEGER NOT NULL)");
        // A unique index on u_id, so each online video's u_id may appear in only one row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_VideoOnlineEntity_u_id` ON `VideoOnlineEntity` (`u_id`)");
        // Uses a text primary key `_id` with no autoincrement, so callers must supply the key;
        // domains is stored as a single TEXT value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `code_flix` TEXT NOT NULL, `app` INTEGER NOT NULL, `__v` INTEGER NOT NULL, `domains` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // Room's bookkeeping table; the identity hash written next is read back on later opens to
        // check that the stored schema matches this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '276c09c89fa348cb6a3051001aaeadba')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // The schema declares no foreign keys, so the order of these three drops does not matter.
        db.execSQL("DROP TABLE IF EXISTS `download`");
        db.execSQL("DROP TABLE IF EXISTS `VideoOnlineEntity`");
        db.execSQL("DROP TABLE IF EXISTS `servers`");
        // Drop callbacks are told only after all three tables are gone, and each one receives the
        // same connection in list order.
        if (DatabaseService_Impl.getCallbacks(this.database) != null) {
            int size = DatabaseService_Impl.getDropCallbacksToCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) DatabaseService_Impl.getDropCallbacksToNotify(this.database).get(i)).onDestructiveMigration(db);
            }
        }

    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables for a new database; each registered create callback receives
        // the new connection in list order.
        if (DatabaseService_Impl.getCreateCallbacks(this.database) != null) {
            int size = DatabaseService_Impl.getCreateCallbacksToCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) DatabaseService_Impl.getCreateCallbacksToNotify(this.database).get(i)).onCreate(db);
            }
        }

    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored first, so the database object holds it before invalidation
        // tracking is set up and before any open callback runs.
        DatabaseService_Impl.setDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        if (DatabaseService_Impl.getOpenCallbacks(this.database) != null) {
            int size = DatabaseService_Impl.getOpenCallbacksToCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) DatabaseService_Impl.getOpenCallbacksToNotify(this.database).get(i)).onOpen(db);
            }
        }

    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before the migration steps run; none of the three
        // tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column takes a name, a declared type, a not-null flag, a primary-key position (0
        // means not part of the key) and a null default; its final argument is 1 for every column
        // here.
        HashMap<String, TableInfo.Column> downloadColumns = new HashMap<>(9);
        downloadColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        downloadColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        downloadColumns.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        downloadColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        downloadColumns.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        downloadColumns.put("currentMilliseconds", new TableInfo.Column("currentMilliseconds", "INTEGER", true, 0, null, 1));
        downloadColumns.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        downloadColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        // id is the only column with primary-key position 1, which matches `PRIMARY KEY
        // AUTOINCREMENT` in createAllTables.
        downloadColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> downloadForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> downloadIndices = new HashSet<>(1);
        // To match, the index must agree in name, uniqueness, column list and ASC order with the
        // one created in createAllTables.
        downloadIndices.add(new TableInfo.Index("index_download_title", true, Arrays.asList(new String[]{"title"}),
                Arrays.asList(new String[]{"ASC"})));
        TableInfo downloadInfo = new TableInfo("download", downloadColumns, downloadForeignKeys, downloadIndices);
        // Reads the table's actual columns, foreign keys and indexes from the open database, so
        // that drift from a missed migration shows up here.
        TableInfo downloadExisting = TableInfo.read(db, "download");
        // The method returns on the first mismatch, so the later tables are not checked; the
        // message lists the expected and found descriptions for this table only.
        if (!downloadInfo.equals(downloadExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "download(com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity).\n Expected:\n" + downloadInfo + "\n Found:\n" + downloadExisting);
        }
        HashMap<String, TableInfo.Column> videoColumns = new HashMap<>(12);
        videoColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        videoColumns.put("u_id", new TableInfo.Column("u_id", "TEXT", true, 0, null, 1));
        videoColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        videoColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        videoColumns.put("img", new TableInfo.Column("img", "TEXT", true, 0, null, 1));
        videoColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        videoColumns.put("server", new TableInfo.Column("server", "TEXT", true, 0, null, 1));
        videoColumns.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        videoColumns.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        videoColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        videoColumns.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, 1));
        videoColumns.put("lastPlayedTime", new TableInfo.Column("lastPlayedTime", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> videoForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> videoIndices = new HashSet<>(1);
        videoIndices.add(new TableInfo.Index("index_VideoOnlineEntity_u_id", true, Arrays.asList(new String[]{"u_id"}),
                Arrays.asList(new String[]{"ASC"})));
        TableInfo videoInfo = new TableInfo("VideoOnlineEntity", videoColumns, videoForeignKeys, videoIndices);
        TableInfo videoExisting = TableInfo.read(db, "VideoOnlineEntity");
        if (!videoInfo.equals(videoExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "VideoOnlineEntity(com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity).\n Expected:\n" + videoInfo + "\n Found:\n" + videoExisting);
        }
        // servers has no indexes, so its index set stays empty, and its primary key is the text
        // column _id.
        HashMap<String, TableInfo.Column> serverColumns = new HashMap<>(7);
        serverColumns.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        serverColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        serverColumns.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        serverColumns.put("code_flix", new TableInfo.Column("code_flix", "TEXT", true, 0, null, 1));
        serverColumns.put("app", new TableInfo.Column("app", "INTEGER", true, 0, null, 1));
        serverColumns.put("__v", new TableInfo.Column("__v", "INTEGER", true, 0, null, 1));
        serverColumns.put("domains", new TableInfo.Column("domains", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> serverForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> serverIndices = new HashSet<>(0);
        TableInfo serverInfo = new TableInfo("servers", serverColumns, serverForeignKeys, serverIndices);
        TableInfo serverExisting = TableInfo.read(db, "servers");
        if (!serverInfo.equals(serverExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "servers(com.dordavex.velnetec.data.repositories.local.entities.ServersResponseEntity).\n Expected:\n" + serverInfo + "\n Found:\n" + serverExisting);
        }
        // All three tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
