/*
 * Backs a Room database with one table, airline, and hands out its AirlineDao. createOpenHelper
 * wraps a RoomOpenHelper delegate in the configured SupportSQLiteOpenHelper. On a new file the
 * delegate creates the table and records the identity hash. On each open it stores the database,
 * starts the invalidation tracker and checks the on-disk table against the expected columns.
 * Registered callbacks in mCallbacks are told of create, open and destructive migration in list
 * order.
 */
package com.galsatro.mission.database;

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

public final class MissionDatabase_Impl extends MissionDatabase {
  /**
   * Volatile so that a thread reading it outside the lock in airlineDao sees a fully constructed
   * instance.
   */
  private volatile AirlineDao _airlineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 with the single table `airline` of AirlineEntity.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and airlineId is an autoincrementing integer key; any change
        // here must be mirrored in onValidateSchema, or opening the file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `airline` (`airlineId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `missionType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `location` TEXT NOT NULL, `filePath` TEXT NOT NULL, `thumbPath` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row however often this runs; the stored hash is the same
        // string given to RoomOpenHelper, which compares the two on open to spot a schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '943fb491afe7e21cf9e368f69c5fd142')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only airline is dropped; room_master_table stays, and the callbacks learn that data was
        // discarded.
        _db.execSQL("DROP TABLE IF EXISTS `airline`");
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
        // Removes FTS sync triggers before a migration; with no FTS tables declared here,
        // onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Must match the CREATE TABLE statement above column by column.
        final HashMap<String, TableInfo.Column> _columnsAirline = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, SQL type, not-null flag, primary key position and default value:
        // airlineId is position 1 of the key, while 0 marks the other seven as outside it.
        _columnsAirline.put("airlineId", new TableInfo.Column("airlineId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("missionType", new TableInfo.Column("missionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAirline.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected table has no foreign keys or indices, so one added on disk
        // alone makes equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAirline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAirline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAirline = new TableInfo("airline", _columnsAirline, _foreignKeysAirline, _indicesAirline);
        // Reads the live table shape from SQLite; on a mismatch the result carries both
        // descriptions and RoomOpenHelper stops the open with that message.
        final TableInfo _existingAirline = TableInfo.read(_db, "airline");
        if (!_infoAirline.equals(_existingAirline)) {
          return new RoomOpenHelper.ValidationResult(false, "airline(com.galsatro.mission.database.AirlineEntity).\n"
                  + " Expected:\n" + _infoAirline + "\n"
                  + " Found:\n" + _existingAirline);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "943fb491afe7e21cf9e368f69c5fd142", "0a6dbca9840748b6e18b63b2db499207");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "airline");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so a failure rolls back through endTransaction in the
      // finally block.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `airline`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM; the cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while the caller still holds an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AirlineDao.class, AirlineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AirlineDao airlineDao() {
    // Double-checked: the unlocked read serves the common case, and the second check under the
    // lock keeps two threads from building two DAO instances.
    if (_airlineDao != null) {
      return _airlineDao;
    } else {
      synchronized(this) {
        if(_airlineDao == null) {
          _airlineDao = new AirlineDao_Impl(this);
        }
        return _airlineDao;
      }
    }
  }
}
