/*
 * Room DAO for the flightMessage table. Inserts go through one EntityInsertionAdapter inside a
 * transaction. Two queries read a flight's rows into FlightMessageEntity lists, one paged and one
 * not, mapping columns by name. Each query takes a pooled RoomSQLiteQuery and releases it once its
 * cursor is closed.
 */
package com.galsatro.drone.log.database;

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

public final class FlightMessageDao_Impl implements FlightMessageDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so its statement text and bind
   * order are fixed here.
   */
  private final EntityInsertionAdapter<FlightMessageEntity> __insertionAdapterOfFlightMessageEntity;

  public FlightMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlightMessageEntity = new EntityInsertionAdapter<FlightMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // For example, an entity with id 0 is stored as id 8 when 7 was the highest. Any other id
        // is inserted as given, and a duplicate is ignored.
        return "INSERT OR IGNORE INTO `flightMessage` (`id`,`flightNumber`,`timestamp`,`text`,`level`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlightMessageEntity value) {
        // Binding positions follow the column order in createQuery: 1 id, 2 flightNumber, 3
        // timestamp, 4 text, 5 level.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFlightNumber());
        stmt.bindLong(3, value.getTimestamp());
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        stmt.bindLong(5, value.getLevel());
      }
    };
  }

  @Override
  public void insertMessage(final FlightMessageEntity flightDataLogEntity) {
    // The insert commits only if setTransactionSuccessful is reached. endTransaction in finally
    // rolls the insert back when it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFlightMessageEntity.insert(flightDataLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FlightMessageEntity> queryMessageByTimestamp(final int flightNumber, final int time) {
    // Returns up to 200 rows of the flight, ordered by id, starting at offset time.
    final String _sql = "SELECT * FROM flightMessage where flightNumber = ? ORDER BY id LIMIT 200 OFFSET ?";
    // RoomSQLiteQuery takes its statement from a pool and needs the argument count; bindings are
    // 1-based. For flightNumber 5 and time 400, the first 400 rows of flight 5 by id are skipped
    // and rows 401 to 600 come back, or fewer if the flight has fewer rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flightNumber);
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      // Sized from the cursor's row count, so the list does not grow while it is filled; an empty
      // result gives an empty list, never null.
      final List<FlightMessageEntity> _result = new ArrayList<FlightMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FlightMessageEntity _item;
        _item = new FlightMessageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFlightNumber;
        _tmpFlightNumber = _cursor.getInt(_cursorIndexOfFlightNumber);
        _item.setFlightNumber(_tmpFlightNumber);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpText;
        // The null check keeps a NULL text column as null on the entity instead of passing it
        // through getString.
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if mapping throws. The
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FlightMessageEntity> updateMessageByFlightNumber(final int flightNumber) {
    // No ORDER BY or LIMIT: every row of the flight is returned, in whatever order SQLite yields.
    final String _sql = "SELECT * FROM flightMessage where flightNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, flightNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final List<FlightMessageEntity> _result = new ArrayList<FlightMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FlightMessageEntity _item;
        _item = new FlightMessageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFlightNumber;
        _tmpFlightNumber = _cursor.getInt(_cursorIndexOfFlightNumber);
        _item.setFlightNumber(_tmpFlightNumber);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as the paged query: close the cursor, then return the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so this DAO needs no type converters; FlightDataBase_Impl records it in
   * its converter map.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
