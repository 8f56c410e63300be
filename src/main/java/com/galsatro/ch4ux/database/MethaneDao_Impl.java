/*
 * The DAO that CH4Database_Impl.methaneDao() creates. Writes go through statements built once in
 * the constructor, an insertion adapter and a shared delete statement, each run inside a database
 * transaction that rolls back if the statement throws. Reads bind a pooled RoomSQLiteQuery, and
 * getAll and getRange share query() to turn each cursor row into a MethaneEntity. Rows belong to
 * groups by groupId, which every method but insertMethane and getGroupCount filters on.
 */
package com.galsatro.ch4ux.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocking DAO for the MethaneEntity table; every method runs on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MethaneDao_Impl implements MethaneDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MethaneEntity> __insertionAdapterOfMethaneEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  public MethaneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its INSERT once and reuses it, binding each entity with bind().
    this.__insertionAdapterOfMethaneEntity = new EntityInsertionAdapter<MethaneEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite pick the key for a methaneId of 0; any other id replaces its row.
        return "INSERT OR REPLACE INTO `MethaneEntity` (`methaneId`,`recordTime`,`concentration`,`lightIntensity`,`destLongitude`,`destLatitude`,`longitude`,`latitude`,`relativeAltitude`,`fileName`,`groupId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MethaneEntity value) {
        // Example: inserting an entity with methaneId 0 twice gives two new rows with new keys,
        // while inserting one with methaneId 5 twice leaves a single row 5 holding the second
        // values.
        stmt.bindLong(1, value.getMethaneId());
        if (value.getRecordTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecordTime());
        }
        stmt.bindLong(3, value.getConcentration());
        stmt.bindLong(4, value.getLightIntensity());
        stmt.bindDouble(5, value.getDestLongitude());
        stmt.bindDouble(6, value.getDestLatitude());
        stmt.bindDouble(7, value.getLongitude());
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getRelativeAltitude());
        if (value.getFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileName());
        }
        stmt.bindLong(11, value.getGroupId());
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MethaneEntity WHERE groupId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMethane(final MethaneEntity methaneEntity) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMethaneEntity.insert(methaneEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroup(final int groupId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released in finally, so the
    // next call can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      // Removes every row of the group; a group with no rows deletes nothing and does not fail.
      // The count of deleted rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroup.release(_stmt);
    }
  }

  @Override
  public List<MethaneEntity> getAll(final int groupId) {
    final String _sql = "SELECT * FROM MethaneEntity WHERE groupId = ?";
    // acquire takes a pooled query with one argument slot; query() releases it back once the rows
    // are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    return query(_statement);
  }

  @Override
  public List<MethaneEntity> getRange(final int startIndex, final int count, final int groupId) {
    // The placeholders follow the SQL, not the parameter order: groupId, then the offset and count.
    final String _sql = "SELECT * FROM MethaneEntity WHERE groupId = ? LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    // Example: startIndex 20, count 10, groupId 3 returns up to 10 rows of group 3 after skipping
    // 20. With no ORDER BY, which rows those are follows SQLite's scan order.
    _statement.bindLong(_argIndex, startIndex);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    return query(_statement);
  }

  @Override
  public List<Integer> getGroupCount() {
    // Returns each distinct groupId once, not a number; the size of the list is the number of
    // groups, and an empty table gives an empty list.
    final String _sql = "SELECT distinct groupId from MethaneEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and query are released in finally, so an exception while reading leaks neither.
      _statement.release();
    }
  }

  private List<MethaneEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once per query, so the column order of SELECT * does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfMethaneId = CursorUtil.getColumnIndexOrThrow(_cursor, "methaneId");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfConcentration = CursorUtil.getColumnIndexOrThrow(_cursor, "concentration");
      final int _cursorIndexOfLightIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "lightIntensity");
      final int _cursorIndexOfDestLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "destLongitude");
      final int _cursorIndexOfDestLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "destLatitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfRelativeAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeAltitude");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      // Each row becomes a new MethaneEntity filled field by field through its setters; an empty
      // result gives an empty list.
      final List<MethaneEntity> _result = new ArrayList<MethaneEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MethaneEntity _item;
        _item = new MethaneEntity();
        _item.setMethaneId(_cursor.getInt(_cursorIndexOfMethaneId));
        final String _tmpRecordTime;
        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
          _tmpRecordTime = null;
        } else {
          _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        }
        _item.setRecordTime(_tmpRecordTime);
        _item.setConcentration(_cursor.getLong(_cursorIndexOfConcentration));
        _item.setLightIntensity(_cursor.getLong(_cursorIndexOfLightIntensity));
        _item.setDestLongitude(_cursor.getDouble(_cursorIndexOfDestLongitude));
        _item.setDestLatitude(_cursor.getDouble(_cursorIndexOfDestLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setRelativeAltitude(_cursor.getDouble(_cursorIndexOfRelativeAltitude));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every field is bound as a string, long or double.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
