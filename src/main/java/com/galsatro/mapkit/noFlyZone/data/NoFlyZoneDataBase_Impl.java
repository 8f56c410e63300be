/*
 * Room database holding the single no_fly_zone table. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates and drops the table, checks the table on disk against the expected
 * columns, and forwards create, open and destructive-migration events to any registered callbacks.
 * noFlyZoneDao hands out one shared DAO, and clearAllTables empties the table, then checkpoints
 * and vacuums the file.
 */
package com.galsatro.mapkit.noFlyZone.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoFlyZoneDataBase_Impl extends NoFlyZoneDataBase {
  /**
   * volatile makes a DAO written inside the lock visible to threads that read it without locking.
   */
  private volatile NoFlyZoneDao _noFlyZoneDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2; the first string passed after this delegate is the same identity hash that
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and id is an AUTOINCREMENT primary key; these must match
        // onValidateSchema, or validation reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `no_fly_zone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `centerLat` REAL NOT NULL, `centerLng` REAL NOT NULL, `coordinates` TEXT NOT NULL, `latLngList` TEXT NOT NULL, `type` INTEGER NOT NULL, `endTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // that row instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0779f5dc823b616d754ea82d75aff6b4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table is followed by onDestructiveMigration on each callback, in
        // registration order.
        _db.execSQL("DROP TABLE IF EXISTS `no_fly_zone`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first, so callbacks that run in onOpen already see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNoFlyZone = new HashMap<String, TableInfo.Column>(9);
        // The arguments are name, type, not-null, primary-key position and default; only id has
        // position 1, every other column has 0.
        _columnsNoFlyZone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("centerLat", new TableInfo.Column("centerLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("centerLng", new TableInfo.Column("centerLng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("coordinates", new TableInfo.Column("coordinates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("latLngList", new TableInfo.Column("latLngList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoFlyZone.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoFlyZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoFlyZone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoFlyZone = new TableInfo("no_fly_zone", _columnsNoFlyZone, _foreignKeysNoFlyZone, _indicesNoFlyZone);
        final TableInfo _existingNoFlyZone = TableInfo.read(_db, "no_fly_zone");
        // Any difference from the table read from disk fails validation, and the message shows
        // both the expected and the found layouts.
        if (!_infoNoFlyZone.equals(_existingNoFlyZone)) {
          return new RoomOpenHelper.ValidationResult(false, "no_fly_zone(com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity).\n"
                  + " Expected:\n" + _infoNoFlyZone + "\n"
                  + " Found:\n" + _existingNoFlyZone);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0779f5dc823b616d754ea82d75aff6b4", "c08defa85ce087315d9c1d33be12dd72");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only no_fly_zone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "no_fly_zone");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `no_fly_zone`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after the transaction ends, so the deletion reaches the main
      // file; VACUUM is skipped while an outer transaction is still open, because SQLite rejects
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to its list of required converters, which is empty.
    _typeConvertersMap.put(NoFlyZoneDao.class, NoFlyZoneDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NoFlyZoneDao noFlyZoneDao() {
    // Double-checked locking: the first check avoids the lock once the DAO exists, and the second,
    // inside the lock, stops two threads from each building one.
    if (_noFlyZoneDao != null) {
      return _noFlyZoneDao;
    } else {
      synchronized(this) {
        if(_noFlyZoneDao == null) {
          _noFlyZoneDao = new NoFlyZoneDao_Impl(this);
        }
        return _noFlyZoneDao;
      }
    }
  }
}
