/*
 * Implements the Room database over three tables: download, VideoOnlineEntity and servers.
 * createOpenHelper wires a RoomOpenHelper callback backed by DatabaseOpenHelperDelegate into the
 * configured SQLite factory. createInvalidationTracker names the same three tables, and
 * clearAllTables empties them. One AppDaoImpl is created lazily and shared. The companion object
 * exposes the base class's callback list and database field so that DatabaseOpenHelperDelegate can
 * reach them.
 */
package com.dordavex.velnetec.data.repositories.local.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.AppDaoImpl
import app.dao.DatabaseOpenHelperDelegate
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress(names = ["DEPRECATION"])
public class DatabaseService_Impl : DatabaseService() {
  /**
   * Built on the first getAppDao call and reused afterwards; Kotlin's default lazy is
   * synchronized, so concurrent first calls still get one instance.
   */
  private val _appDao by lazy {
    AppDaoImpl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate receives this instance, and the helper is built by the configuration's factory
    // under config.name.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, DatabaseOpenHelperDelegate(this),
        "276c09c89fa348cb6a3051001aaeadba", "dbf5dac47c2791b8021723ebe867ddbf")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no shadow tables or views, so only the three named
    // tables are tracked.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "download", "VideoOnlineEntity",
        "servers")
  }

  public override fun clearAllTables() {
    // Deleting and vacuuming are blocking disk work, so calling this from the main thread is
    // rejected.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All three deletes share one transaction; if any fails, endTransaction runs without the
      // success mark and nothing is cleared.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `download`")
      _db.execSQL("DELETE FROM `VideoOnlineEntity`")
      _db.execSQL("DELETE FROM `servers`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs even after a failed delete; the full checkpoint moves the WAL contents into the main
      // file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // AppDao is registered with an empty list because it needs no type converters.
    _typeConvertersMap.put(AppDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    return _autoMigrations
  }

  public override fun getAppDao(): AppDao = _appDao

  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) {
    super.internalInitInvalidationTracker(db)
  }

  /**
   * RoomDatabase's protected state, for DatabaseOpenHelperDelegate's callbacks.
   */
  public companion object {
    /**
     * The create, open and drop getters all return the same mCallbacks list. The plain getters may
     * return null, while the ToCount and ToNotify ones use !! and throw NullPointerException when
     * no callbacks are registered.
     */
    @JvmStatic public fun getCallbacks(db: DatabaseService_Impl): List<Callback>? = db.mCallbacks
    @JvmStatic public fun getDropCallbacksToCount(db: DatabaseService_Impl): List<Callback> = db.mCallbacks!!
    @JvmStatic public fun getDropCallbacksToNotify(db: DatabaseService_Impl): List<Callback> = db.mCallbacks!!
    @JvmStatic public fun getCreateCallbacks(db: DatabaseService_Impl): List<Callback>? = db.mCallbacks
    @JvmStatic public fun getCreateCallbacksToCount(db: DatabaseService_Impl): List<Callback> = db.mCallbacks!!
    @JvmStatic public fun getCreateCallbacksToNotify(db: DatabaseService_Impl): List<Callback> = db.mCallbacks!!
    @JvmStatic public fun getOpenCallbacks(db: DatabaseService_Impl): List<Callback>? = db.mCallbacks
    @JvmStatic public fun getOpenCallbacksToCount(db: DatabaseService_Impl): List<Callback> = db.mCallbacks!!
    @JvmStatic public fun getOpenCallbacksToNotify(db: DatabaseService_Impl): List<Callback> = db.mCallbacks!!
    /**
     * Stores the opened database in the base class's mDatabase field.
     */
    @JvmStatic public fun setDatabase(db: DatabaseService_Impl, database: SupportSQLiteDatabase) {
      db.mDatabase = database
    }
  }
}
