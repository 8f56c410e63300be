/*
 * Implements NoFlyZoneDao on Room for the no_fly_zone table. insertFlyZone writes one row inside a
 * transaction through a prepared INSERT OR REPLACE. Each of the three finders binds its arguments
 * into a pooled query and hands it to __query, which turns every cursor row into a
 * NoFlyZoneEntity. The latLngList column holds JSON text, and the same HEQLatLngConverters
 * instance converts it on both write and read.
 */
package com.galsatro.mapkit.noFlyZone.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NoFlyZoneDao_Impl implements NoFlyZoneDao {
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the binding of an entity's nine fields to its placeholders, built
   * once in the constructor.
   */
  private final EntityInsertionAdapter<NoFlyZoneEntity> __insertionAdapterOfNoFlyZoneEntity;

  private final HEQLatLngConverters __hEQLatLngConverters = new HEQLatLngConverters();

  public NoFlyZoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoFlyZoneEntity = new EntityInsertionAdapter<NoFlyZoneEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next id; a nonzero id that
        // already exists replaces that row.
        return "INSERT OR REPLACE INTO `no_fly_zone` (`id`,`code`,`name`,`centerLat`,`centerLng`,`coordinates`,`latLngList`,`type`,`endTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoFlyZoneEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindDouble(4, value.getCenterLat());
        stmt.bindDouble(5, value.getCenterLng());
        if (value.getCoordinates() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoordinates());
        }
        // The outline is turned into JSON here; a null list binds NULL.
        final String _tmp = __hEQLatLngConverters.fromHEQLatLngList(value.getLatLngList());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getEndTime());
      }
    };
  }

  @Override
  public void insertFlyZone(final NoFlyZoneEntity noFlyZoneEntity) {
    // The insert is committed only if setTransactionSuccessful runs before endTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoFlyZoneEntity.insert(noFlyZoneEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Running endTransaction in finally rolls back when the insert throws, since the transaction
      // was never marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public List<NoFlyZoneEntity> findFlyZoneNearBy(final double startLat, final double startLng, final double endLat,
      final double endLng) {
    // BETWEEN is inclusive and needs the lower bound first: startLat 10 with endLat 20 matches
    // centerLat from 10 to 20, but startLat 20 with endLat 10 matches nothing. Only the stored
    // center is tested, not the outline.
    final String _sql = "SELECT * FROM no_fly_zone WHERE centerLat BETWEEN ? AND ? AND centerLng BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, startLat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, endLat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, startLng);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, endLng);
    return __query(_statement);
  }

  @Override
  public List<NoFlyZoneEntity> findAllFlyZone() {
    // Rows come in ascending id order; an empty table gives an empty list.
    final String _sql = "SELECT * FROM no_fly_zone ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __query(_statement);
  }

  @Override
  public List<NoFlyZoneEntity> testZone(final String name) {
    final String _sql = "SELECT * FROM no_fly_zone WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true in SQL, so the result is then empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return __query(_statement);
  }

  /**
   * Shared by all three finders; it releases the statement in every case, so callers must not
   * reuse it afterwards.
   */
  private List<NoFlyZoneEntity> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCenterLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLat");
      final int _cursorIndexOfCenterLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLng");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfLatLngList = CursorUtil.getColumnIndexOrThrow(_cursor, "latLngList");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final List<NoFlyZoneEntity> _result = new ArrayList<NoFlyZoneEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoFlyZoneEntity _item;
        _item = new NoFlyZoneEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setCenterLat(_cursor.getDouble(_cursorIndexOfCenterLat));
        _item.setCenterLng(_cursor.getDouble(_cursorIndexOfCenterLng));
        _item.setCoordinates(_cursor.isNull(_cursorIndexOfCoordinates) ? null : _cursor.getString(_cursorIndexOfCoordinates));
        // A NULL latLngList becomes an empty list through the converter, never null.
        final String _tmp = _cursor.isNull(_cursorIndexOfLatLngList) ? null : _cursor.getString(_cursorIndexOfLatLngList);
        _item.setLatLngList(__hEQLatLngConverters.toHEQLatLngList(_tmp));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when building an entity
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converters need to be supplied from outside, because HEQLatLngConverters is created
   * directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
