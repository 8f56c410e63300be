/*
 * Stores and reads flight telemetry rows in the flightDataLog table through Room's SQLite layer.
 * Writes go through two adapters built once in the constructor. Each adapter binds the 26 fields
 * of a FlightDataLogEntity to numbered statement slots, and insertLog and updateLog run them
 * inside a transaction. The three row queries bind their arguments to a pooled statement, resolve
 * every column index by name, and copy at most one row into a new entity, returning null when
 * nothing matches. Four enum columns are saved as their constant names and mapped back by paired
 * private switch methods, so an unrecognized stored name makes a read throw.
 */
package com.galsatro.drone.log.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galsatro.drone.commom.Model;
import com.galsatro.drone.fc.enums.FlightMode;
import com.galsatro.drone.fc.enums.FlightStatus;
import com.galsatro.drone.fc.enums.GPSFixType;

import java.util.Collections;
import java.util.List;

/**
 * Implements FlightDataLogDao against a single RoomDatabase. All fields are final and set in the
 * constructor, so an instance keeps no per-call state; each query acquires its own statement and
 * releases it before returning.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FlightDataLogDao_Impl implements FlightDataLogDao {
  // Database every method runs against. It is also handed to both adapters, so their statements
  // are compiled against the same database.
  private final RoomDatabase __db;

  // Insert adapter; its bind slots must follow the column order listed in its INSERT text.
  private final EntityInsertionAdapter<FlightDataLogEntity> __insertionAdapterOfFlightDataLogEntity;

  // Update adapter; it matches rows by id, so updating an entity whose id is not in the table
  // changes nothing.
  private final EntityDeletionOrUpdateAdapter<FlightDataLogEntity> __updateAdapterOfFlightDataLogEntity;

  // Builds both adapters up front. Each adapter prepares its statement from createQuery and calls
  // bind once per entity, so no SQL text is assembled at call time.
  public FlightDataLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlightDataLogEntity = new EntityInsertionAdapter<FlightDataLogEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a zero id into NULL, so an entity whose id is 0 is inserted without a fixed
        // key value and any other id is stored as given. OR ABORT makes a constraint conflict,
        // such as a duplicate id, throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `flightDataLog` (`id`,`flightNumber`,`model`,`isConnect`,`flightStatus`,`flightMode`,`timestamp`,`droneLatitude`,`droneLongitude`,`droneAltitude`,`droneGroundSpeed`,`airSpeed`,`vSpeed`,`batteryVoltage`,`batteryRemaining`,`satelliteCount`,`gpsFixType`,`eph`,`epv`,`rcLatitude`,`rcLongitude`,`rcAltitude`,`droneYaw`,`droneRoll`,`dronePitch`,`uomReported`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlightDataLogEntity value) {
        // Slots are 1-based and follow the column list above: slot 1 is id and slot 26 is
        // uomReported. Moving or adding a column means renumbering every later slot here and in
        // the update binder.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFlightNumber());
        // A null enum field binds SQL NULL; a non-null one binds the constant's name, e.g.
        // Model.E2 becomes the text E2.
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __Model_enumToString(value.getModel()));
        }
        final int _tmp;
        // Booleans are stored as integers, 1 for true and 0 for false; the reads treat any nonzero
        // value as true.
        _tmp = value.isConnect() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getFlightStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, __FlightStatus_enumToString(value.getFlightStatus()));
        }
        if (value.getFlightMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, __FlightMode_enumToString(value.getFlightMode()));
        }
        stmt.bindLong(7, value.getTimestamp());
        // Latitude and longitude are bound as whole integers, and the read side takes them back
        // with getInt.
        stmt.bindLong(8, value.getDroneLatitude());
        stmt.bindLong(9, value.getDroneLongitude());
        // Altitude, speeds and attitude angles bind as doubles; the queries below read these
        // columns back with getFloat.
        stmt.bindDouble(10, value.getDroneAltitude());
        stmt.bindDouble(11, value.getDroneGroundSpeed());
        stmt.bindDouble(12, value.getAirSpeed());
        stmt.bindDouble(13, value.getVSpeed());
        stmt.bindLong(14, value.getBatteryVoltage());
        stmt.bindLong(15, value.getBatteryRemaining());
        stmt.bindLong(16, value.getSatelliteCount());
        if (value.getGpsFixType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, __GPSFixType_enumToString(value.getGpsFixType()));
        }
        stmt.bindLong(18, value.getEph());
        stmt.bindLong(19, value.getEpv());
        stmt.bindLong(20, value.getRcLatitude());
        stmt.bindLong(21, value.getRcLongitude());
        stmt.bindDouble(22, value.getRcAltitude());
        stmt.bindDouble(23, value.getDroneYaw());
        stmt.bindDouble(24, value.getDroneRoll());
        stmt.bindDouble(25, value.getDronePitch());
        final int _tmp_1;
        _tmp_1 = value.getUomReported() ? 1 : 0;
        stmt.bindLong(26, _tmp_1);
      }
    };
    this.__updateAdapterOfFlightDataLogEntity = new EntityDeletionOrUpdateAdapter<FlightDataLogEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column including id is overwritten. The 27th slot repeats the id for the WHERE
        // clause, so the row is located by the entity's current id.
        return "UPDATE OR ABORT `flightDataLog` SET `id` = ?,`flightNumber` = ?,`model` = ?,`isConnect` = ?,`flightStatus` = ?,`flightMode` = ?,`timestamp` = ?,`droneLatitude` = ?,`droneLongitude` = ?,`droneAltitude` = ?,`droneGroundSpeed` = ?,`airSpeed` = ?,`vSpeed` = ?,`batteryVoltage` = ?,`batteryRemaining` = ?,`satelliteCount` = ?,`gpsFixType` = ?,`eph` = ?,`epv` = ?,`rcLatitude` = ?,`rcLongitude` = ?,`rcAltitude` = ?,`droneYaw` = ?,`droneRoll` = ?,`dronePitch` = ?,`uomReported` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlightDataLogEntity value) {
        // Slots 1 to 26 mirror the insert binding exactly; only slot 27 is extra, so a column
        // change must be made in both binders.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFlightNumber());
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __Model_enumToString(value.getModel()));
        }
        final int _tmp;
        _tmp = value.isConnect() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getFlightStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, __FlightStatus_enumToString(value.getFlightStatus()));
        }
        if (value.getFlightMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, __FlightMode_enumToString(value.getFlightMode()));
        }
        stmt.bindLong(7, value.getTimestamp());
        stmt.bindLong(8, value.getDroneLatitude());
        stmt.bindLong(9, value.getDroneLongitude());
        stmt.bindDouble(10, value.getDroneAltitude());
        stmt.bindDouble(11, value.getDroneGroundSpeed());
        stmt.bindDouble(12, value.getAirSpeed());
        stmt.bindDouble(13, value.getVSpeed());
        stmt.bindLong(14, value.getBatteryVoltage());
        stmt.bindLong(15, value.getBatteryRemaining());
        stmt.bindLong(16, value.getSatelliteCount());
        if (value.getGpsFixType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, __GPSFixType_enumToString(value.getGpsFixType()));
        }
        stmt.bindLong(18, value.getEph());
        stmt.bindLong(19, value.getEpv());
        stmt.bindLong(20, value.getRcLatitude());
        stmt.bindLong(21, value.getRcLongitude());
        stmt.bindDouble(22, value.getRcAltitude());
        stmt.bindDouble(23, value.getDroneYaw());
        stmt.bindDouble(24, value.getDroneRoll());
        stmt.bindDouble(25, value.getDronePitch());
        final int _tmp_1;
        _tmp_1 = value.getUomReported() ? 1 : 0;
        stmt.bindLong(26, _tmp_1);
        // Second binding of the id, used only by WHERE. If it names no row, the update affects
        // nothing and raises no error.
        stmt.bindLong(27, value.getId());
      }
    };
  }

  // Runs the insert in its own transaction. The commit mark is set only after insert returns. If
  // insert throws, for example on a conflicting id under OR ABORT, endTransaction rolls back and
  // the exception reaches the caller.
  @Override
  public void insertLog(final FlightDataLogEntity flightDataLogEntity) {
    // Throws when called from inside a suspending transaction, which this blocking path does not
    // support.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFlightDataLogEntity.insert(flightDataLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful ran and rolls back otherwise; in finally so the
      // transaction is closed on both paths.
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertLog. The count of changed rows that handle returns is
  // dropped, so a caller cannot tell whether any row matched.
  @Override
  public void updateLog(final FlightDataLogEntity flightDataLogEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFlightDataLogEntity.handle(flightDataLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row of the given flight with the largest timestamp, or null if that flight has no
  // rows. When several rows share the top timestamp, SQLite chooses which one is returned.
  @Override
  public FlightDataLogEntity queryLastLog(final int flightNumber) {
    final String _sql = "SELECT * FROM flightDataLog where flightNumber = ? order by timestamp desc limit 1";
    // Acquires a pooled statement sized for one argument. It is released in finally after the
    // cursor closes and must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flightNumber);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously with no cancellation signal; false means the cursor is used as returned
    // rather than copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name before checking for a row. A table lacking any of
      // these columns therefore throws IllegalArgumentException even when the flight has no rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnect");
      final int _cursorIndexOfFlightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flightStatus");
      final int _cursorIndexOfFlightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "flightMode");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDroneLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneLatitude");
      final int _cursorIndexOfDroneLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneLongitude");
      final int _cursorIndexOfDroneAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneAltitude");
      final int _cursorIndexOfDroneGroundSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "droneGroundSpeed");
      final int _cursorIndexOfAirSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "airSpeed");
      final int _cursorIndexOfVSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vSpeed");
      final int _cursorIndexOfBatteryVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryVoltage");
      final int _cursorIndexOfBatteryRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRemaining");
      final int _cursorIndexOfSatelliteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteCount");
      final int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
      final int _cursorIndexOfEph = CursorUtil.getColumnIndexOrThrow(_cursor, "eph");
      final int _cursorIndexOfEpv = CursorUtil.getColumnIndexOrThrow(_cursor, "epv");
      final int _cursorIndexOfRcLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcLatitude");
      final int _cursorIndexOfRcLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcLongitude");
      final int _cursorIndexOfRcAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcAltitude");
      final int _cursorIndexOfDroneYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "droneYaw");
      final int _cursorIndexOfDroneRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "droneRoll");
      final int _cursorIndexOfDronePitch = CursorUtil.getColumnIndexOrThrow(_cursor, "dronePitch");
      final int _cursorIndexOfUomReported = CursorUtil.getColumnIndexOrThrow(_cursor, "uomReported");
      final FlightDataLogEntity _result;
      // moveToFirst is false on an empty result, the only path that yields null. LIMIT 1 means at
      // most one row is ever read.
      if (_cursor.moveToFirst()) {
        _result = new FlightDataLogEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFlightNumber(_cursor.getInt(_cursorIndexOfFlightNumber));
        // A NULL model cell reads as null and maps to a null enum. A stored name outside the
        // switch throws and aborts the whole read, though finally still closes the cursor.
        _result.setModel(__Model_stringToEnum(_cursor.getString(_cursorIndexOfModel)));
        final boolean _tmpIsConnect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnect);
        // Any nonzero integer becomes true, so the stored 1 and 0 round-trip to true and false.
        _tmpIsConnect = _tmp != 0;
        _result.setConnect(_tmpIsConnect);
        _result.setFlightStatus(__FlightStatus_stringToEnum(_cursor.getString(_cursorIndexOfFlightStatus)));
        _result.setFlightMode(__FlightMode_stringToEnum(_cursor.getString(_cursorIndexOfFlightMode)));
        // Timestamp is the only column read as a long; it is also the sort key for every row query
        // in this class.
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        // Coordinates come back through getInt, matching the integers the binders wrote.
        _result.setDroneLatitude(_cursor.getInt(_cursorIndexOfDroneLatitude));
        _result.setDroneLongitude(_cursor.getInt(_cursorIndexOfDroneLongitude));
        _result.setDroneAltitude(_cursor.getFloat(_cursorIndexOfDroneAltitude));
        _result.setDroneGroundSpeed(_cursor.getFloat(_cursorIndexOfDroneGroundSpeed));
        _result.setAirSpeed(_cursor.getFloat(_cursorIndexOfAirSpeed));
        _result.setVSpeed(_cursor.getFloat(_cursorIndexOfVSpeed));
        _result.setBatteryVoltage(_cursor.getInt(_cursorIndexOfBatteryVoltage));
        _result.setBatteryRemaining(_cursor.getInt(_cursorIndexOfBatteryRemaining));
        _result.setSatelliteCount(_cursor.getInt(_cursorIndexOfSatelliteCount));
        _result.setGpsFixType(__GPSFixType_stringToEnum(_cursor.getString(_cursorIndexOfGpsFixType)));
        _result.setEph(_cursor.getInt(_cursorIndexOfEph));
        _result.setEpv(_cursor.getInt(_cursorIndexOfEpv));
        _result.setRcLatitude(_cursor.getInt(_cursorIndexOfRcLatitude));
        _result.setRcLongitude(_cursor.getInt(_cursorIndexOfRcLongitude));
        _result.setRcAltitude(_cursor.getFloat(_cursorIndexOfRcAltitude));
        _result.setDroneYaw(_cursor.getFloat(_cursorIndexOfDroneYaw));
        _result.setDroneRoll(_cursor.getFloat(_cursorIndexOfDroneRoll));
        _result.setDronePitch(_cursor.getFloat(_cursorIndexOfDronePitch));
        final boolean _tmpUomReported;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUomReported);
        // Same nonzero test as isConnect. queryFirstUnreportedLog filters on this flag, so calling
        // updateLog with it set to true removes the row from that query's results.
        _tmpUomReported = _tmp_1 != 0;
        _result.setUomReported(_tmpUomReported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled statement goes back
      // only once nothing reads from it. Both steps run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Pages backward through one flight's rows from newest to oldest. Offset 0 gives the same row as
  // queryLastLog and offset 1 the next older one. An offset equal to or above queryFlightLogSize
  // yields null. Each call runs the sorted query anew.
  @Override
  public FlightDataLogEntity queryLogOffSet(final int flightNumber, final int offset) {
    final String _sql = "SELECT * FROM flightDataLog where flightNumber = ? order by timestamp desc limit 1 offset ?";
    // Two arguments: slot 1 is the flight number and slot 2 the OFFSET, in the order their
    // question marks appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flightNumber);
    _argIndex = 2;
    // The offset is passed through as given; this method adds no range check of its own.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based lookup as queryLastLog, and the row mapping below is identical. A schema
      // change must therefore be applied to all three row queries.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnect");
      final int _cursorIndexOfFlightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flightStatus");
      final int _cursorIndexOfFlightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "flightMode");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDroneLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneLatitude");
      final int _cursorIndexOfDroneLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneLongitude");
      final int _cursorIndexOfDroneAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneAltitude");
      final int _cursorIndexOfDroneGroundSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "droneGroundSpeed");
      final int _cursorIndexOfAirSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "airSpeed");
      final int _cursorIndexOfVSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vSpeed");
      final int _cursorIndexOfBatteryVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryVoltage");
      final int _cursorIndexOfBatteryRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRemaining");
      final int _cursorIndexOfSatelliteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteCount");
      final int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
      final int _cursorIndexOfEph = CursorUtil.getColumnIndexOrThrow(_cursor, "eph");
      final int _cursorIndexOfEpv = CursorUtil.getColumnIndexOrThrow(_cursor, "epv");
      final int _cursorIndexOfRcLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcLatitude");
      final int _cursorIndexOfRcLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcLongitude");
      final int _cursorIndexOfRcAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcAltitude");
      final int _cursorIndexOfDroneYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "droneYaw");
      final int _cursorIndexOfDroneRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "droneRoll");
      final int _cursorIndexOfDronePitch = CursorUtil.getColumnIndexOrThrow(_cursor, "dronePitch");
      final int _cursorIndexOfUomReported = CursorUtil.getColumnIndexOrThrow(_cursor, "uomReported");
      final FlightDataLogEntity _result;
      // Empty when the flight has fewer rows than offset plus one. For example, with 3 rows and
      // offset 3 the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new FlightDataLogEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFlightNumber(_cursor.getInt(_cursorIndexOfFlightNumber));
        _result.setModel(__Model_stringToEnum(_cursor.getString(_cursorIndexOfModel)));
        final boolean _tmpIsConnect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnect);
        _tmpIsConnect = _tmp != 0;
        _result.setConnect(_tmpIsConnect);
        _result.setFlightStatus(__FlightStatus_stringToEnum(_cursor.getString(_cursorIndexOfFlightStatus)));
        _result.setFlightMode(__FlightMode_stringToEnum(_cursor.getString(_cursorIndexOfFlightMode)));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setDroneLatitude(_cursor.getInt(_cursorIndexOfDroneLatitude));
        _result.setDroneLongitude(_cursor.getInt(_cursorIndexOfDroneLongitude));
        _result.setDroneAltitude(_cursor.getFloat(_cursorIndexOfDroneAltitude));
        _result.setDroneGroundSpeed(_cursor.getFloat(_cursorIndexOfDroneGroundSpeed));
        _result.setAirSpeed(_cursor.getFloat(_cursorIndexOfAirSpeed));
        _result.setVSpeed(_cursor.getFloat(_cursorIndexOfVSpeed));
        _result.setBatteryVoltage(_cursor.getInt(_cursorIndexOfBatteryVoltage));
        _result.setBatteryRemaining(_cursor.getInt(_cursorIndexOfBatteryRemaining));
        _result.setSatelliteCount(_cursor.getInt(_cursorIndexOfSatelliteCount));
        _result.setGpsFixType(__GPSFixType_stringToEnum(_cursor.getString(_cursorIndexOfGpsFixType)));
        _result.setEph(_cursor.getInt(_cursorIndexOfEph));
        _result.setEpv(_cursor.getInt(_cursorIndexOfEpv));
        _result.setRcLatitude(_cursor.getInt(_cursorIndexOfRcLatitude));
        _result.setRcLongitude(_cursor.getInt(_cursorIndexOfRcLongitude));
        _result.setRcAltitude(_cursor.getFloat(_cursorIndexOfRcAltitude));
        _result.setDroneYaw(_cursor.getFloat(_cursorIndexOfDroneYaw));
        _result.setDroneRoll(_cursor.getFloat(_cursorIndexOfDroneRoll));
        _result.setDronePitch(_cursor.getFloat(_cursorIndexOfDronePitch));
        final boolean _tmpUomReported;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUomReported);
        _tmpUomReported = _tmp_1 != 0;
        _result.setUomReported(_tmpUomReported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the rows logged for one flight, giving 0 for a flight with none. The result is the
  // exclusive upper bound for offsets that return a row from queryLogOffSet.
  @Override
  public int queryFlightLogSize(final int flightNumber) {
    final String _sql = "SELECT Count(*) FROM flightDataLog where flightNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flightNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the else branch is only a fallback; getInt(0) reads
      // its single column.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches rows of every flight, not just one, for a uomReported flag of 0 and returns the one
  // with the largest timestamp. It returns null once every row is reported. Marking each returned
  // row reported through updateLog and calling again walks the unreported rows from newest to
  // oldest.
  @Override
  public FlightDataLogEntity queryFirstUnreportedLog() {
    final String _sql = "SELECT * FROM flightDataLog where uomReported = 0 order by timestamp desc limit 1";
    // No arguments: the filter value 0 is written into the SQL and matches how the binders store
    // false.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, as in the other row queries, rather than assumed from the
      // SELECT * column order.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnect");
      final int _cursorIndexOfFlightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "flightStatus");
      final int _cursorIndexOfFlightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "flightMode");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDroneLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneLatitude");
      final int _cursorIndexOfDroneLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneLongitude");
      final int _cursorIndexOfDroneAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "droneAltitude");
      final int _cursorIndexOfDroneGroundSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "droneGroundSpeed");
      final int _cursorIndexOfAirSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "airSpeed");
      final int _cursorIndexOfVSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vSpeed");
      final int _cursorIndexOfBatteryVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryVoltage");
      final int _cursorIndexOfBatteryRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryRemaining");
      final int _cursorIndexOfSatelliteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteCount");
      final int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
      final int _cursorIndexOfEph = CursorUtil.getColumnIndexOrThrow(_cursor, "eph");
      final int _cursorIndexOfEpv = CursorUtil.getColumnIndexOrThrow(_cursor, "epv");
      final int _cursorIndexOfRcLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcLatitude");
      final int _cursorIndexOfRcLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcLongitude");
      final int _cursorIndexOfRcAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "rcAltitude");
      final int _cursorIndexOfDroneYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "droneYaw");
      final int _cursorIndexOfDroneRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "droneRoll");
      final int _cursorIndexOfDronePitch = CursorUtil.getColumnIndexOrThrow(_cursor, "dronePitch");
      final int _cursorIndexOfUomReported = CursorUtil.getColumnIndexOrThrow(_cursor, "uomReported");
      final FlightDataLogEntity _result;
      // Null here means no unreported row exists in any flight.
      if (_cursor.moveToFirst()) {
        _result = new FlightDataLogEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFlightNumber(_cursor.getInt(_cursorIndexOfFlightNumber));
        _result.setModel(__Model_stringToEnum(_cursor.getString(_cursorIndexOfModel)));
        final boolean _tmpIsConnect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnect);
        _tmpIsConnect = _tmp != 0;
        _result.setConnect(_tmpIsConnect);
        _result.setFlightStatus(__FlightStatus_stringToEnum(_cursor.getString(_cursorIndexOfFlightStatus)));
        _result.setFlightMode(__FlightMode_stringToEnum(_cursor.getString(_cursorIndexOfFlightMode)));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setDroneLatitude(_cursor.getInt(_cursorIndexOfDroneLatitude));
        _result.setDroneLongitude(_cursor.getInt(_cursorIndexOfDroneLongitude));
        _result.setDroneAltitude(_cursor.getFloat(_cursorIndexOfDroneAltitude));
        _result.setDroneGroundSpeed(_cursor.getFloat(_cursorIndexOfDroneGroundSpeed));
        _result.setAirSpeed(_cursor.getFloat(_cursorIndexOfAirSpeed));
        _result.setVSpeed(_cursor.getFloat(_cursorIndexOfVSpeed));
        _result.setBatteryVoltage(_cursor.getInt(_cursorIndexOfBatteryVoltage));
        _result.setBatteryRemaining(_cursor.getInt(_cursorIndexOfBatteryRemaining));
        _result.setSatelliteCount(_cursor.getInt(_cursorIndexOfSatelliteCount));
        _result.setGpsFixType(__GPSFixType_stringToEnum(_cursor.getString(_cursorIndexOfGpsFixType)));
        _result.setEph(_cursor.getInt(_cursorIndexOfEph));
        _result.setEpv(_cursor.getInt(_cursorIndexOfEpv));
        _result.setRcLatitude(_cursor.getInt(_cursorIndexOfRcLatitude));
        _result.setRcLongitude(_cursor.getInt(_cursorIndexOfRcLongitude));
        _result.setRcAltitude(_cursor.getFloat(_cursorIndexOfRcAltitude));
        _result.setDroneYaw(_cursor.getFloat(_cursorIndexOfDroneYaw));
        _result.setDroneRoll(_cursor.getFloat(_cursorIndexOfDroneRoll));
        _result.setDronePitch(_cursor.getFloat(_cursorIndexOfDronePitch));
        final boolean _tmpUomReported;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUomReported);
        _tmpUomReported = _tmp_1 != 0;
        _result.setUomReported(_tmpUomReported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps each Model constant to text equal to its constant name, the form written to the model
  // column. Null passes through as null. Any value not listed in the switch throws
  // IllegalArgumentException, which aborts the insert or update that needed it.
  private String __Model_enumToString(final Model _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case K1PRO_SERIES:
        return "K1PRO_SERIES";
        case EN_SERIES:
        return "EN_SERIES";
        case E1:
        return "E1";
        case E2:
        return "E2";
        case TRIO_640:
        return "TRIO_640";
        case SCOUT90:
        return "SCOUT90";
        case ROTOR_SERIES:
        return "ROTOR_SERIES";
        case TRIO_640_T:
        return "TRIO_640_T";
        case FPV:
        return "FPV";
        case PNP:
        return "PNP";
        case NOVA_3T:
        return "NOVA_3T";
        case NOVA_4T:
        return "NOVA_4T";
        case NOVA:
        return "NOVA";
        case MULTI_ROTOR:
        return "MULTI_ROTOR";
        case VTOL_SERIES:
        return "VTOL_SERIES";
        case NO_FC:
        return "NO_FC";
        case CUSTOM:
        return "CUSTOM";
        case UNKNOWN:
        return "UNKNOWN";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Same name-for-name mapping for FlightStatus, e.g. STATE_TAKE_OFF is stored as STATE_TAKE_OFF.
  // It must stay the exact inverse of __FlightStatus_stringToEnum, or stored rows will not read
  // back.
  private String __FlightStatus_enumToString(final FlightStatus _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case STATE_STANDBY:
        return "STATE_STANDBY";
        case STATE_ACTIVE:
        return "STATE_ACTIVE";
        case STATE_MOTOR_LOCKED:
        return "STATE_MOTOR_LOCKED";
        case STATE_MOTOR_UNLOCK:
        return "STATE_MOTOR_UNLOCK";
        case STATE_TAKE_OFF:
        return "STATE_TAKE_OFF";
        case STATE_LAND:
        return "STATE_LAND";
        case UNKNOWN:
        return "UNKNOWN";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Mapping for the flightMode column. Each of the four enums has its own UNKNOWN constant, stored
  // as the same text and told apart only by the column it lands in.
  private String __FlightMode_enumToString(final FlightMode _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case ALT_MODE:
        return "ALT_MODE";
        case POSITION_MODE:
        return "POSITION_MODE";
        case RETURN_HOME_MODE:
        return "RETURN_HOME_MODE";
        case MISSION_MODE:
        return "MISSION_MODE";
        case HOLD:
        return "HOLD";
        case STABILIZED:
        return "STABILIZED";
        case MANUAL:
        return "MANUAL";
        case OFF_BOARD:
        return "OFF_BOARD";
        case AUTO_LAND:
        return "AUTO_LAND";
        case UNKNOWN:
        return "UNKNOWN";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Mapping for the gpsFixType column. Its ten names must match the cases of
  // __GPSFixType_stringToEnum one to one.
  private String __GPSFixType_enumToString(final GPSFixType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case NO_GPS:
        return "NO_GPS";
        case NO_FIX:
        return "NO_FIX";
        case LOCK_2D:
        return "LOCK_2D";
        case LOCK_3D:
        return "LOCK_3D";
        case D_GPS:
        return "D_GPS";
        case RTK_FLOAT:
        return "RTK_FLOAT";
        case RTK_FIXED:
        return "RTK_FIXED";
        case STATIC_FIXED:
        return "STATIC_FIXED";
        case PPP_3D:
        return "PPP_3D";
        case UNKNOWN:
        return "UNKNOWN";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Reverse of __Model_enumToString. Matching is exact and case-sensitive, so stored text such as
  // e2 instead of E2 throws rather than falling back to UNKNOWN. Case order does not matter, since
  // NOVA only ever matches the whole text NOVA.
  private Model __Model_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "K1PRO_SERIES": return Model.K1PRO_SERIES;
        case "EN_SERIES": return Model.EN_SERIES;
        case "E1": return Model.E1;
        case "E2": return Model.E2;
        case "TRIO_640": return Model.TRIO_640;
        case "SCOUT90": return Model.SCOUT90;
        case "ROTOR_SERIES": return Model.ROTOR_SERIES;
        case "TRIO_640_T": return Model.TRIO_640_T;
        case "FPV": return Model.FPV;
        case "PNP": return Model.PNP;
        case "NOVA_3T": return Model.NOVA_3T;
        case "NOVA_4T": return Model.NOVA_4T;
        case "NOVA": return Model.NOVA;
        case "MULTI_ROTOR": return Model.MULTI_ROTOR;
        case "VTOL_SERIES": return Model.VTOL_SERIES;
        case "NO_FC": return Model.NO_FC;
        case "CUSTOM": return Model.CUSTOM;
        case "UNKNOWN": return Model.UNKNOWN;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // Whole-string match on FlightStatus names. Unmatched text throws IllegalArgumentException out
  // of whichever query is mapping the row.
  private FlightStatus __FlightStatus_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "STATE_STANDBY": return FlightStatus.STATE_STANDBY;
        case "STATE_ACTIVE": return FlightStatus.STATE_ACTIVE;
        case "STATE_MOTOR_LOCKED": return FlightStatus.STATE_MOTOR_LOCKED;
        case "STATE_MOTOR_UNLOCK": return FlightStatus.STATE_MOTOR_UNLOCK;
        case "STATE_TAKE_OFF": return FlightStatus.STATE_TAKE_OFF;
        case "STATE_LAND": return FlightStatus.STATE_LAND;
        case "UNKNOWN": return FlightStatus.UNKNOWN;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // Unmatched text is not treated as UNKNOWN; only the literal text UNKNOWN maps to
  // FlightMode.UNKNOWN.
  private FlightMode __FlightMode_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "ALT_MODE": return FlightMode.ALT_MODE;
        case "POSITION_MODE": return FlightMode.POSITION_MODE;
        case "RETURN_HOME_MODE": return FlightMode.RETURN_HOME_MODE;
        case "MISSION_MODE": return FlightMode.MISSION_MODE;
        case "HOLD": return FlightMode.HOLD;
        case "STABILIZED": return FlightMode.STABILIZED;
        case "MANUAL": return FlightMode.MANUAL;
        case "OFF_BOARD": return FlightMode.OFF_BOARD;
        case "AUTO_LAND": return FlightMode.AUTO_LAND;
        case "UNKNOWN": return FlightMode.UNKNOWN;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // GPSFixType reverse mapping, with the same null pass-through and the same error on unmatched
  // text as the other three.
  private GPSFixType __GPSFixType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "NO_GPS": return GPSFixType.NO_GPS;
        case "NO_FIX": return GPSFixType.NO_FIX;
        case "LOCK_2D": return GPSFixType.LOCK_2D;
        case "LOCK_3D": return GPSFixType.LOCK_3D;
        case "D_GPS": return GPSFixType.D_GPS;
        case "RTK_FLOAT": return GPSFixType.RTK_FLOAT;
        case "RTK_FIXED": return GPSFixType.RTK_FIXED;
        case "STATIC_FIXED": return GPSFixType.STATIC_FIXED;
        case "PPP_3D": return GPSFixType.PPP_3D;
        case "UNKNOWN": return GPSFixType.UNKNOWN;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // Empty because the enum columns are converted by the private switch methods in this class
  // rather than by separate converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
