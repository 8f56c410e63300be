/*
 * Stores and reads flight overview rows in the `flightOverview` table through a Room database.
 * Writes take three paths: an insertion adapter for new rows, an update adapter that overwrites a
 * whole row matched by id, and a shared prepared statement that changes only the time, altitude
 * and distance columns. Every write runs inside its own transaction. Reads walk a cursor column by
 * column to rebuild entities. The `model` column is converted to and from `Model` by two private
 * switch methods that must list the same constants.
 */
package com.galsatro.drone.log.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galsatro.drone.commom.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FlightOverviewDao_Impl implements FlightOverviewDao {
  // Database shared by all three write helpers and by every query; each method first asserts that
  // no suspending transaction is active before using it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every call to insertOverview.
  private final EntityInsertionAdapter<FlightOverviewEntity> __insertionAdapterOfFlightOverviewEntity;

  // Used by the entity form of updateLog; it matches the target row by the entity's id.
  private final EntityDeletionOrUpdateAdapter<FlightOverviewEntity> __updateAdapterOfFlightOverviewEntity;

  // Reused across calls to the four-argument updateLog, which acquires it before binding and
  // releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLog;

  // Each helper is bound to the same database; the SQL each one runs is whatever its createQuery
  // returns.
  public FlightOverviewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlightOverviewEntity = new EntityInsertionAdapter<FlightOverviewEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 gets its id from the
        // database. Any other id is inserted as given, and a duplicate is ignored.
        return "INSERT OR IGNORE INTO `flightOverview` (`id`,`model`,`takeOffLatitude`,`takeOffLongitude`,`droneSN`,`registerId`,`takeOffAltitude`,`takeOffTime`,`distance`,`maxAltitude`,`lastUpdateTime`,`orderId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlightOverviewEntity value) {
        // Slot 1 feeds the nullif in the query above, so this value decides between a
        // database-assigned id and an explicit one.
        stmt.bindLong(1, value.getId());
        // `model`, `droneSN`, `registerId` and `orderId` are the columns bound as NULL when
        // absent. A present model is stored as its constant name, for example `Model.NOVA_3T`
        // becomes "NOVA_3T".
        if (value.getModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, __Model_enumToString(value.getModel()));
        }
        // Latitude and longitude are bound as integers and read back with getInt, so stored values
        // must fit in an int to round-trip unchanged.
        stmt.bindLong(3, value.getTakeOffLatitude());
        stmt.bindLong(4, value.getTakeOffLongitude());
        if (value.getDroneSN() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDroneSN());
        }
        if (value.getRegisterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegisterId());
        }
        // The only floating-point column. It is bound as a double but read back with getFloat.
        stmt.bindDouble(7, value.getTakeOffAltitude());
        stmt.bindLong(8, value.getTakeOffTime());
        stmt.bindLong(9, value.getDistance());
        stmt.bindLong(10, value.getMaxAltitude());
        stmt.bindLong(11, value.getLastUpdateTime());
        if (value.getOrderId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOrderId());
        }
      }
    };
    this.__updateAdapterOfFlightOverviewEntity = new EntityDeletionOrUpdateAdapter<FlightOverviewEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the statement throw. The caller then never
        // reaches setTransactionSuccessful, so the transaction rolls back.
        return "UPDATE OR ABORT `flightOverview` SET `id` = ?,`model` = ?,`takeOffLatitude` = ?,`takeOffLongitude` = ?,`droneSN` = ?,`registerId` = ?,`takeOffAltitude` = ?,`takeOffTime` = ?,`distance` = ?,`maxAltitude` = ?,`lastUpdateTime` = ?,`orderId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlightOverviewEntity value) {
        // Slots 1 to 12 mirror the insert binding in the same order. Only slot 13, the WHERE id,
        // is extra.
        stmt.bindLong(1, value.getId());
        if (value.getModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, __Model_enumToString(value.getModel()));
        }
        stmt.bindLong(3, value.getTakeOffLatitude());
        stmt.bindLong(4, value.getTakeOffLongitude());
        if (value.getDroneSN() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDroneSN());
        }
        if (value.getRegisterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegisterId());
        }
        stmt.bindDouble(7, value.getTakeOffAltitude());
        stmt.bindLong(8, value.getTakeOffTime());
        stmt.bindLong(9, value.getDistance());
        stmt.bindLong(10, value.getMaxAltitude());
        stmt.bindLong(11, value.getLastUpdateTime());
        if (value.getOrderId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOrderId());
        }
        // The WHERE id gets the same id as the SET id, so the row keeps its key. An entity whose
        // id matches no row changes nothing and raises no error.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is time, maxAltitude, distance, then id in slot 4. The caller in updateLog
        // must follow exactly this order.
        String _query = "UPDATE  flightOverview SET lastUpdateTime =?,maxAltitude = ?,distance =? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOverview(final FlightOverviewEntity flightOverviewEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFlightOverviewEntity.insert(flightOverviewEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLog(final FlightOverviewEntity flightOverviewEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFlightOverviewEntity.handle(flightOverviewEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLog(final int id, final long time, final int maxAltitude, final int distance) {
    __db.assertNotSuspendingTransaction();
    // The release in the finally block hands the statement back for the next call even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLog.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, maxAltitude);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, distance);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    // Binding happens before the transaction opens; only execution runs inside it.
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so an id with no row completes without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLog.release(_stmt);
    }
  }

  @Override
  public FlightOverviewEntity queryOverviewLast() {
    final String _sql = "SELECT * FROM flightOverview order by id desc limit 1";
    // Zero bind arguments. The statement is released in the finally block after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. A missing column
      // throws here instead of returning partial data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfTakeOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffLatitude");
      final int _cursorIndexOfTakeOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffLongitude");
      final int _cursorIndexOfDroneSN = CursorUtil.getColumnIndexOrThrow(_cursor, "droneSN");
      final int _cursorIndexOfRegisterId = CursorUtil.getColumnIndexOrThrow(_cursor, "registerId");
      final int _cursorIndexOfTakeOffAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffAltitude");
      final int _cursorIndexOfTakeOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAltitude");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final FlightOverviewEntity _result;
      // moveToFirst returns false for an empty result, which makes the method return null rather
      // than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new FlightOverviewEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // No isNull check is needed here: a NULL model comes back from getString as null, and
        // __Model_stringToEnum maps null to null.
        _result.setModel(__Model_stringToEnum(_cursor.getString(_cursorIndexOfModel)));
        _result.setTakeOffLatitude(_cursor.getInt(_cursorIndexOfTakeOffLatitude));
        _result.setTakeOffLongitude(_cursor.getInt(_cursorIndexOfTakeOffLongitude));
        _result.setDroneSN(_cursor.isNull(_cursorIndexOfDroneSN) ? null : _cursor.getString(_cursorIndexOfDroneSN));
        _result.setRegisterId(_cursor.isNull(_cursorIndexOfRegisterId) ? null : _cursor.getString(_cursorIndexOfRegisterId));
        _result.setTakeOffAltitude(_cursor.getFloat(_cursorIndexOfTakeOffAltitude));
        _result.setTakeOffTime(_cursor.getLong(_cursorIndexOfTakeOffTime));
        _result.setDistance(_cursor.getInt(_cursorIndexOfDistance));
        _result.setMaxAltitude(_cursor.getInt(_cursorIndexOfMaxAltitude));
        _result.setLastUpdateTime(_cursor.getLong(_cursorIndexOfLastUpdateTime));
        _result.setOrderId(_cursor.isNull(_cursorIndexOfOrderId) ? null : _cursor.getString(_cursorIndexOfOrderId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FlightOverviewEntity> queryOverviewList() {
    final String _sql = "SELECT * FROM flightOverview order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfTakeOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffLatitude");
      final int _cursorIndexOfTakeOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffLongitude");
      final int _cursorIndexOfDroneSN = CursorUtil.getColumnIndexOrThrow(_cursor, "droneSN");
      final int _cursorIndexOfRegisterId = CursorUtil.getColumnIndexOrThrow(_cursor, "registerId");
      final int _cursorIndexOfTakeOffAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffAltitude");
      final int _cursorIndexOfTakeOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAltitude");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      // Capacity comes from the row count, so the list does not grow while it is filled.
      final List<FlightOverviewEntity> _result = new ArrayList<FlightOverviewEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. The loop
      // ends after the last row.
      while(_cursor.moveToNext()) {
        final FlightOverviewEntity _item;
        _item = new FlightOverviewEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setModel(__Model_stringToEnum(_cursor.getString(_cursorIndexOfModel)));
        _item.setTakeOffLatitude(_cursor.getInt(_cursorIndexOfTakeOffLatitude));
        _item.setTakeOffLongitude(_cursor.getInt(_cursorIndexOfTakeOffLongitude));
        _item.setDroneSN(_cursor.isNull(_cursorIndexOfDroneSN) ? null : _cursor.getString(_cursorIndexOfDroneSN));
        _item.setRegisterId(_cursor.isNull(_cursorIndexOfRegisterId) ? null : _cursor.getString(_cursorIndexOfRegisterId));
        _item.setTakeOffAltitude(_cursor.getFloat(_cursorIndexOfTakeOffAltitude));
        _item.setTakeOffTime(_cursor.getLong(_cursorIndexOfTakeOffTime));
        _item.setDistance(_cursor.getInt(_cursorIndexOfDistance));
        _item.setMaxAltitude(_cursor.getInt(_cursorIndexOfMaxAltitude));
        _item.setLastUpdateTime(_cursor.getLong(_cursorIndexOfLastUpdateTime));
        _item.setOrderId(_cursor.isNull(_cursorIndexOfOrderId) ? null : _cursor.getString(_cursorIndexOfOrderId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FlightOverviewEntity queryOverview(final int id) {
    final String _sql = "SELECT * FROM flightOverview WHERE id = ?";
    // One bind argument, filled at slot 1 with the requested id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfTakeOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffLatitude");
      final int _cursorIndexOfTakeOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffLongitude");
      final int _cursorIndexOfDroneSN = CursorUtil.getColumnIndexOrThrow(_cursor, "droneSN");
      final int _cursorIndexOfRegisterId = CursorUtil.getColumnIndexOrThrow(_cursor, "registerId");
      final int _cursorIndexOfTakeOffAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffAltitude");
      final int _cursorIndexOfTakeOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeOffTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfMaxAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAltitude");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final FlightOverviewEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FlightOverviewEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setModel(__Model_stringToEnum(_cursor.getString(_cursorIndexOfModel)));
        _result.setTakeOffLatitude(_cursor.getInt(_cursorIndexOfTakeOffLatitude));
        _result.setTakeOffLongitude(_cursor.getInt(_cursorIndexOfTakeOffLongitude));
        _result.setDroneSN(_cursor.isNull(_cursorIndexOfDroneSN) ? null : _cursor.getString(_cursorIndexOfDroneSN));
        _result.setRegisterId(_cursor.isNull(_cursorIndexOfRegisterId) ? null : _cursor.getString(_cursorIndexOfRegisterId));
        _result.setTakeOffAltitude(_cursor.getFloat(_cursorIndexOfTakeOffAltitude));
        _result.setTakeOffTime(_cursor.getLong(_cursorIndexOfTakeOffTime));
        _result.setDistance(_cursor.getInt(_cursorIndexOfDistance));
        _result.setMaxAltitude(_cursor.getInt(_cursorIndexOfMaxAltitude));
        _result.setLastUpdateTime(_cursor.getLong(_cursorIndexOfLastUpdateTime));
        _result.setOrderId(_cursor.isNull(_cursorIndexOfOrderId) ? null : _cursor.getString(_cursorIndexOfOrderId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: `Model` is handled by the two private switch methods below.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each listed constant to its exact name, and null to null. A `Model` constant without a
  // case falls to the default and throws. In that case insertOverview and both updateLog forms
  // fail for entities holding it, and the surrounding transaction rolls back.
  private String __Model_enumToString(final Model _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case EN_SERIES: return "EN_SERIES";
      case K1PRO_SERIES: return "K1PRO_SERIES";
      case TRIO_640: return "TRIO_640";
      case TRIO_640_T: return "TRIO_640_T";
      case SCOUT90: return "SCOUT90";
      case NOVA: return "NOVA";
      case NOVA_3T: return "NOVA_3T";
      case NOVA_4T: return "NOVA_4T";
      case VTOL_SERIES: return "VTOL_SERIES";
      case FPV: return "FPV";
      case MULTI_ROTOR: return "MULTI_ROTOR";
      case CUSTOM: return "CUSTOM";
      case UNKNOWN: return "UNKNOWN";
      case PNP: return "PNP";
      case NO_FC: return "NO_FC";
      case ROTOR_SERIES: return "ROTOR_SERIES";
      case E1: return "E1";
      case E2: return "E2";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }}
  }

  // Inverse of __Model_enumToString; the match is exact and case-sensitive. A stored string that
  // matches no case throws on read, so every query that reaches such a row fails; for example,
  // "nova" does not match "NOVA".
  private Model __Model_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "EN_SERIES": return Model.EN_SERIES;
      case "K1PRO_SERIES": return Model.K1PRO_SERIES;
      case "TRIO_640": return Model.TRIO_640;
      case "TRIO_640_T": return Model.TRIO_640_T;
      case "SCOUT90": return Model.SCOUT90;
      case "NOVA": return Model.NOVA;
      case "NOVA_3T": return Model.NOVA_3T;
      case "NOVA_4T": return Model.NOVA_4T;
      case "VTOL_SERIES": return Model.VTOL_SERIES;
      case "FPV": return Model.FPV;
      case "MULTI_ROTOR": return Model.MULTI_ROTOR;
      case "CUSTOM": return Model.CUSTOM;
      case "UNKNOWN": return Model.UNKNOWN;
      case "PNP": return Model.PNP;
      case "NO_FC": return Model.NO_FC;
      case "ROTOR_SERIES": return Model.ROTOR_SERIES;
      case "E1": return Model.E1;
      case "E2": return Model.E2;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }
}
