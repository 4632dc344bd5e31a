/*
 * Declares the Room database that stores VideoBD rows and hands out one shared instance per
 * process. getInstance lazily builds that instance from the application context. dbInterface gives
 * callers the data-access object. databaseWriteExecutor is a shared fixed pool of four threads for
 * writes run off the caller's thread.
 */
package com.example.inkavideoplayer.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.example.inkavideoplayer.models.VideoBD;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@androidx.room.Database(entities = VideoBD.class, version = 1, exportSchema = false)
public abstract class Database extends RoomDatabase {
    private static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(4);
    /**
     * Upgrading from schema version 1 to 2 adds a nullable TEXT column named columna to
     * video_table.
     */
    static Migration FROM_1_TO_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE video_table ADD COLUMN columna TEXT");
        }
    };

    private static Database instance;

    public abstract DbInterface dbInterface();

    /**
     * synchronized ensures that concurrent first calls build only one instance. Using the
     * application context keeps the singleton from holding a reference to an activity context.
     */
    public static synchronized Database getInstance(Context context) {
        if(instance == null){
            // allowMainThreadQueries lets the synchronous DAO getters run on the UI thread.
            // fallbackToDestructiveMigration drops and recreates the tables when the schema
            // version changes without a matching migration, which discards stored videos.
            instance = Room.databaseBuilder(context.getApplicationContext(), Database.class, "DB_VIDEOS")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }

        return instance;
    }
}
