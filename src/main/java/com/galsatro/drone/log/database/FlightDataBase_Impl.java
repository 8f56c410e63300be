/*
 * Room database implementation for three tables: flightDataLog, flightOverview and flightMessage.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates those tables
 * at schema version 1 and records the identity hash. Opening the database stores it and starts the
 * invalidation tracker, which observes the same three tables. Each DAO getter lazily builds one
 * DAO bound to this database and reuses it. clearAllTables empties all three tables in one
 * transaction, then checkpoints the write-ahead log and vacuums.
 */
package com.galsatro.drone.log.database;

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

public final class FlightDataBase_Impl extends FlightDataBase {
  /**
   * The DAO fields are volatile so the unlocked null check in each getter sees a fully built DAO
   * that another thread created under the lock.
   */
  private volatile FlightDataLogDao _flightDataLogDao;

  private volatile FlightOverviewDao _flightOverviewDao;

  private volatile FlightMessageDao _flightMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version. The first hash passed after the delegate
    // is the same text that createAllTables writes into room_master_table, and RoomOpenHelper
    // compares the stored hash with it when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column here must agree in name, type and NOT NULL with the flightDataLog map in
        // onValidateSchema; changing one without the other makes validation fail on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flightDataLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flightNumber` INTEGER NOT NULL, `model` TEXT NOT NULL, `isConnect` INTEGER NOT NULL, `flightStatus` TEXT NOT NULL, `flightMode` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `droneLatitude` INTEGER NOT NULL, `droneLongitude` INTEGER NOT NULL, `droneAltitude` REAL NOT NULL, `droneGroundSpeed` REAL NOT NULL, `airSpeed` REAL NOT NULL, `vSpeed` REAL NOT NULL, `batteryVoltage` INTEGER NOT NULL, `batteryRemaining` INTEGER NOT NULL, `satelliteCount` INTEGER NOT NULL, `gpsFixType` TEXT NOT NULL, `eph` INTEGER NOT NULL, `epv` INTEGER NOT NULL, `rcLatitude` INTEGER NOT NULL, `rcLongitude` INTEGER NOT NULL, `rcAltitude` REAL NOT NULL, `droneYaw` REAL NOT NULL, `droneRoll` REAL NOT NULL, `dronePitch` REAL NOT NULL, `uomReported` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flightOverview` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model` TEXT NOT NULL, `takeOffLatitude` INTEGER NOT NULL, `takeOffLongitude` INTEGER NOT NULL, `droneSN` TEXT NOT NULL, `registerId` TEXT NOT NULL, `takeOffAltitude` REAL NOT NULL, `takeOffTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `maxAltitude` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `orderId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flightMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flightNumber` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `text` TEXT NOT NULL, `level` INTEGER NOT NULL)");
        // room_master_table keeps a single row holding the identity hash. INSERT OR REPLACE
        // overwrites that row each time the tables are created instead of adding a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '111ade4ca8d441877518506ad6d5729c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `flightDataLog`");
        _db.execSQL("DROP TABLE IF EXISTS `flightOverview`");
        _db.execSQL("DROP TABLE IF EXISTS `flightMessage`");
        // Listeners are told about a destructive migration only after all three tables are
        // dropped. mCallbacks is null when no callbacks were registered, hence the guard.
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
        // mDatabase is stored before the tracker is set up, and user callbacks run last, so they
        // see an open database whose tracker is already running.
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
        // Removes Room's full-text sync triggers before migration steps touch the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is rebuilt after migration, which fits the empty shadow-table and view maps in
      // createInvalidationTracker.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, affinity, notNull (true), primary-key position (1 for id, 0
        // otherwise) and no default. The map capacity of 26 equals the number of columns created
        // for flightDataLog.
        final HashMap<String, TableInfo.Column> _columnsFlightDataLog = new HashMap<String, TableInfo.Column>(26);
        _columnsFlightDataLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("flightNumber", new TableInfo.Column("flightNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("isConnect", new TableInfo.Column("isConnect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("flightStatus", new TableInfo.Column("flightStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("flightMode", new TableInfo.Column("flightMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("droneLatitude", new TableInfo.Column("droneLatitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("droneLongitude", new TableInfo.Column("droneLongitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("droneAltitude", new TableInfo.Column("droneAltitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("droneGroundSpeed", new TableInfo.Column("droneGroundSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("airSpeed", new TableInfo.Column("airSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("vSpeed", new TableInfo.Column("vSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("batteryVoltage", new TableInfo.Column("batteryVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("batteryRemaining", new TableInfo.Column("batteryRemaining", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("satelliteCount", new TableInfo.Column("satelliteCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("gpsFixType", new TableInfo.Column("gpsFixType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("eph", new TableInfo.Column("eph", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("epv", new TableInfo.Column("epv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("rcLatitude", new TableInfo.Column("rcLatitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("rcLongitude", new TableInfo.Column("rcLongitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("rcAltitude", new TableInfo.Column("rcAltitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("droneYaw", new TableInfo.Column("droneYaw", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("droneRoll", new TableInfo.Column("droneRoll", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("dronePitch", new TableInfo.Column("dronePitch", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightDataLog.put("uomReported", new TableInfo.Column("uomReported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlightDataLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlightDataLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlightDataLog = new TableInfo("flightDataLog", _columnsFlightDataLog, _foreignKeysFlightDataLog, _indicesFlightDataLog);
        final TableInfo _existingFlightDataLog = TableInfo.read(_db, "flightDataLog");
        // The tables are checked in order and the first mismatch returns at once. If flightDataLog
        // differs, flightOverview and flightMessage are not read, and the message shows the
        // expected and found layouts.
        if (!_infoFlightDataLog.equals(_existingFlightDataLog)) {
          return new RoomOpenHelper.ValidationResult(false, "flightDataLog(com.galsatro.drone.log.database.FlightDataLogEntity).\n"
                  + " Expected:\n" + _infoFlightDataLog + "\n"
                  + " Found:\n" + _existingFlightDataLog);
        }
        // Same check for flightOverview: 12 columns, id as the only primary key.
        final HashMap<String, TableInfo.Column> _columnsFlightOverview = new HashMap<String, TableInfo.Column>(12);
        _columnsFlightOverview.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("takeOffLatitude", new TableInfo.Column("takeOffLatitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("takeOffLongitude", new TableInfo.Column("takeOffLongitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("droneSN", new TableInfo.Column("droneSN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("registerId", new TableInfo.Column("registerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("takeOffAltitude", new TableInfo.Column("takeOffAltitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("takeOffTime", new TableInfo.Column("takeOffTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("maxAltitude", new TableInfo.Column("maxAltitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightOverview.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlightOverview = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlightOverview = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlightOverview = new TableInfo("flightOverview", _columnsFlightOverview, _foreignKeysFlightOverview, _indicesFlightOverview);
        final TableInfo _existingFlightOverview = TableInfo.read(_db, "flightOverview");
        if (!_infoFlightOverview.equals(_existingFlightOverview)) {
          return new RoomOpenHelper.ValidationResult(false, "flightOverview(com.galsatro.drone.log.database.FlightOverviewEntity).\n"
                  + " Expected:\n" + _infoFlightOverview + "\n"
                  + " Found:\n" + _existingFlightOverview);
        }
        // Same check for flightMessage: 5 columns, id as the only primary key.
        final HashMap<String, TableInfo.Column> _columnsFlightMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsFlightMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightMessage.put("flightNumber", new TableInfo.Column("flightNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlightMessage.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlightMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlightMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlightMessage = new TableInfo("flightMessage", _columnsFlightMessage, _foreignKeysFlightMessage, _indicesFlightMessage);
        final TableInfo _existingFlightMessage = TableInfo.read(_db, "flightMessage");
        if (!_infoFlightMessage.equals(_existingFlightMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "flightMessage(com.galsatro.drone.log.database.FlightMessageEntity).\n"
                  + " Expected:\n" + _infoFlightMessage + "\n"
                  + " Found:\n" + _existingFlightMessage);
        }
        // Reached only when all three live tables equal their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "111ade4ca8d441877518506ad6d5729c", "922fd4490800407daf43c1a50f4f5961");
    // The helper opens the file named in the configuration and routes its lifecycle events into
    // the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables has full-text shadow tables or a view built
    // on it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "flightDataLog","flightOverview","flightMessage");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure midway leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `flightDataLog`");
      _db.execSQL("DELETE FROM `flightOverview`");
      _db.execSQL("DELETE FROM `flightMessage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run after endTransaction, whether or not the deletes succeeded. The full
      // checkpoint writes the log back into the main file. VACUUM runs only outside a transaction,
      // because SQLite rejects it inside one, as it would be if the caller had opened an outer
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the converter classes its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FlightDataLogDao.class, FlightDataLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FlightOverviewDao.class, FlightOverviewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FlightMessageDao.class, FlightMessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the fast path returns the cached DAO; otherwise the lock on this is
   * taken and the field is checked again, so two racing callers still create only one
   * FlightDataLogDao_Impl.
   */
  @Override
  public FlightDataLogDao flightDataLogDao() {
    if (_flightDataLogDao != null) {
      return _flightDataLogDao;
    } else {
      synchronized(this) {
        if(_flightDataLogDao == null) {
          _flightDataLogDao = new FlightDataLogDao_Impl(this);
        }
        return _flightDataLogDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as flightDataLogDao, for the overview DAO.
   */
  @Override
  public FlightOverviewDao flightOverviewDao() {
    if (_flightOverviewDao != null) {
      return _flightOverviewDao;
    } else {
      synchronized(this) {
        if(_flightOverviewDao == null) {
          _flightOverviewDao = new FlightOverviewDao_Impl(this);
        }
        return _flightOverviewDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, for the message DAO.
   */
  @Override
  public FlightMessageDao flightMessageDao() {
    if (_flightMessageDao != null) {
      return _flightMessageDao;
    } else {
      synchronized(this) {
        if(_flightMessageDao == null) {
          _flightMessageDao = new FlightMessageDao_Impl(this);
        }
        return _flightMessageDao;
      }
    }
  }
}
