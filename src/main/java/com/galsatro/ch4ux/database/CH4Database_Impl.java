/*
 * Room's database class for the MethaneEntity table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the schema in a new file, checks the stored table against the expected
 * columns on open, and hands the open database to the invalidation tracker and any registered
 * callbacks. The identity hash written into room_master_table is the same one passed to
 * RoomOpenHelper, which compares them when opening. methaneDao() builds one MethaneDao_Impl lazily
 * and returns it on every later call, and clearAllTables() empties the table and then compacts the
 * file.
 */
package com.galsatro.ch4ux.database;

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

public final class CH4Database_Impl extends CH4Database {
  /**
   * Volatile so that the unlocked read in methaneDao() sees a DAO only after it is fully built.
   */
  private volatile MethaneDao _methaneDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 of ch4ux_database: the one MethaneEntity table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must equal those in onValidateSchema, or
        // every open of this file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MethaneEntity` (`methaneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` TEXT NOT NULL, `concentration` INTEGER NOT NULL, `lightIntensity` INTEGER NOT NULL, `destLongitude` REAL NOT NULL, `destLatitude` REAL NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `relativeAltitude` REAL NOT NULL, `fileName` TEXT NOT NULL, `groupId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; it must stay equal to the hash given to RoomOpenHelper
        // below, or Room treats the file as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5825b64eeecc7060f72d59d81d91e05a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration: the table and its rows are dropped, then each
        // registered callback hears onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `MethaneEntity`");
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
        // mDatabase is set and the invalidation tracker attached before the callbacks run, so
        // callbacks see a database that is already set up.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Must match the CREATE TABLE above column by column: 11 columns, all NOT NULL, methaneId
        // the primary key.
        final HashMap<String, TableInfo.Column> _columnsMethaneEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsMethaneEntity.put("methaneId", new TableInfo.Column("methaneId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("concentration", new TableInfo.Column("concentration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("lightIntensity", new TableInfo.Column("lightIntensity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("destLongitude", new TableInfo.Column("destLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("destLatitude", new TableInfo.Column("destLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("relativeAltitude", new TableInfo.Column("relativeAltitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMethaneEntity.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMethaneEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMethaneEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMethaneEntity = new TableInfo("MethaneEntity", _columnsMethaneEntity, _foreignKeysMethaneEntity, _indicesMethaneEntity);
        // TableInfo.read describes the table as it exists in the file; any difference in columns,
        // foreign keys or indices makes the result invalid, and the message lists both versions.
        final TableInfo _existingMethaneEntity = TableInfo.read(_db, "MethaneEntity");
        if (!_infoMethaneEntity.equals(_existingMethaneEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MethaneEntity(com.galsatro.ch4ux.database.MethaneEntity).\n"
                  + " Expected:\n" + _infoMethaneEntity + "\n"
                  + " Found:\n" + _existingMethaneEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5825b64eeecc7060f72d59d81d91e05a", "52c368c0a0c4a93842a7a3f51eae86f6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, opening the file named there with
    // the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only MethaneEntity is watched; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MethaneEntity");
  }

  @Override
  public void clearAllTables() {
    // Checks the call is off the main thread before any blocking work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MethaneEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after the transaction ends, even if the delete
      // threw; VACUUM is skipped while an outer transaction is still open, since SQLite cannot
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(MethaneDao.class, MethaneDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MethaneDao methaneDao() {
    // Fast path without a lock; the synchronized block checks again so two threads racing here
    // still share one DAO.
    if (_methaneDao != null) {
      return _methaneDao;
    } else {
      synchronized(this) {
        if(_methaneDao == null) {
          _methaneDao = new MethaneDao_Impl(this);
        }
        return _methaneDao;
      }
    }
  }
}
