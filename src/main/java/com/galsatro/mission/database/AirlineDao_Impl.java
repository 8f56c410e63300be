/*
 * Maps AirlineEntity objects to and from the airline table through Room. The constructor builds
 * three statement adapters once; each pairs SQL text with a bind method that copies entity fields
 * into numbered parameters, and insert, delete and update each hand the entity to one of them. The
 * three queries acquire a pooled RoomSQLiteQuery, bind any argument and run it with DBUtil.query.
 * They copy each row into a new entity column by column, then close the cursor and release the
 * statement in finally. The four text columns are bound and read with explicit null checks, while
 * ids, times and missionType go through numeric accessors.
 */
package com.galsatro.mission.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Access to the airline table of AirlineEntity. Every method blocks the calling thread, and each write runs
 * in its own transaction.
 */
public final class AirlineDao_Impl implements AirlineDao {
    /**
     * Shared by every adapter and query; each adapter compiles its statement against it.
     */
    private final RoomDatabase __db;

    /**
     * Used by insert; binds all eight columns in the order of the INSERT column list.
     */
    private final EntityInsertionAdapter<AirlineEntity> __insertionAdapterOfAirlineEntity;

    /**
     * Binds only airlineId, the key the DELETE matches on.
     */
    private final EntityDeletionOrUpdateAdapter<AirlineEntity> __deletionAdapterOfAirlineEntity;

    /**
     * Binds every column, then the key again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<AirlineEntity> __updateAdapterOfAirlineEntity;

    public AirlineDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAirlineEntity = new EntityInsertionAdapter<AirlineEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL instead of 0 for the key of an entity whose airlineId is
                // 0. OR ABORT makes a constraint conflict fail the statement with an exception
                // rather than replace the existing row.
                return "INSERT OR ABORT INTO `airline` (`airlineId`,`name`,`createTime`,`updateTime`,`location`,`filePath`,`thumbPath`,`missionType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AirlineEntity value) {
                // Parameter numbers follow the column list in the SQL text, so adding or
                // reordering a column means renumbering every bind after it.
                stmt.bindLong(1, value.getAirlineId());
                // Null text is bound with bindNull rather than bindString; each of the four text
                // columns gets the same branch.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // Times go straight to bindLong with no null branch.
                stmt.bindLong(3, value.getCreateTime());
                stmt.bindLong(4, value.getUpdateTime());
                if (value.getLocation() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocation());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilePath());
                }
                if (value.getThumbPath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumbPath());
                }
                stmt.bindLong(8, value.getMissionType());
            }
        };
        this.__deletionAdapterOfAirlineEntity = new EntityDeletionOrUpdateAdapter<AirlineEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletes by key alone and ignores the other entity fields; an id with no matching
                // row deletes nothing and raises no error.
                return "DELETE FROM `airline` WHERE `airlineId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AirlineEntity value) {
                stmt.bindLong(1, value.getAirlineId());
            }
        };
        this.__updateAdapterOfAirlineEntity = new EntityDeletionOrUpdateAdapter<AirlineEntity>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column, including airlineId itself, with parameter 9 as the WHERE
                // key. Under OR ABORT, a constraint conflict throws and leaves the row as it was.
                return "UPDATE OR ABORT `airline` SET `airlineId` = ?,`name` = ?,`createTime` = ?,`updateTime` = ?,`location` = ?,`filePath` = ?,`thumbPath` = ?,`missionType` = ? WHERE `airlineId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AirlineEntity value) {
                stmt.bindLong(1, value.getAirlineId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getCreateTime());
                stmt.bindLong(4, value.getUpdateTime());
                if (value.getLocation() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocation());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilePath());
                }
                if (value.getThumbPath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumbPath());
                }
                stmt.bindLong(8, value.getMissionType());
                // The WHERE key comes from the same getter as parameter 1, so an update can only
                // rewrite the row that already has this id.
                stmt.bindLong(9, value.getAirlineId());
            }
        };
    }

    @Override
    public void insert(final AirlineEntity airlineEntity) {
        // Room's guard, which throws if a suspending transaction is active on this database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAirlineEntity.insert(airlineEntity);
            // Marked successful only after the adapter returns. If insert throws, this step is
            // skipped and endTransaction in finally rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final AirlineEntity airlineEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of affected rows, and the count is dropped here.
            __deletionAdapterOfAirlineEntity.handle(airlineEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final AirlineEntity airlineEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfAirlineEntity.handle(airlineEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AirlineEntity> getAll() {
        // Has no ORDER BY, so rows come in whatever order SQLite returns them; callers must not
        // rely on that order.
        final String _sql = "SELECT * FROM airline ";
        // Acquired from Room's shared pool with zero arguments; it must be released, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false skips copying the result into an in-memory cursor, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once, before the loop, so the column order of SELECT *
            // does not matter; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfAirlineId = CursorUtil.getColumnIndexOrThrow(_cursor, "airlineId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
            // Sized to the row count up front.
            final List<AirlineEntity> _result = new ArrayList<AirlineEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AirlineEntity _item;
                // Each row becomes a fresh entity filled through setters; text columns are checked
                // with isNull first, so a NULL value stays null.
                _item = new AirlineEntity();
                _item.setAirlineId(_cursor.getInt(_cursorIndexOfAirlineId));
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                _item.setLocation(_tmpLocation);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpThumbPath;
                if (_cursor.isNull(_cursorIndexOfThumbPath)) {
                    _tmpThumbPath = null;
                } else {
                    _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                }
                _item.setThumbPath(_tmpThumbPath);
                _item.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws: the cursor is closed before its statement goes back
            // to the pool, and neither is used afterwards.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AirlineEntity getById(final int id) {
        // Returns the first row with this id, or null when no row matches.
        final String _sql = "SELECT * FROM airline WHERE airlineId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirlineId = CursorUtil.getColumnIndexOrThrow(_cursor, "airlineId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
            final AirlineEntity _result;
            // A false moveToFirst means an empty result, which yields null rather than an
            // exception.
            if(_cursor.moveToFirst()) {
                _result = new AirlineEntity();
                _result.setAirlineId(_cursor.getInt(_cursorIndexOfAirlineId));
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                _result.setLocation(_tmpLocation);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _result.setFilePath(_tmpFilePath);
                final String _tmpThumbPath;
                if (_cursor.isNull(_cursorIndexOfThumbPath)) {
                    _tmpThumbPath = null;
                } else {
                    _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                }
                _result.setThumbPath(_tmpThumbPath);
                _result.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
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
    public AirlineEntity getByName(final String name) {
        // Matches name with SQL =, so a null name binds NULL and finds nothing, because NULL =
        // NULL is not true in SQL. When several rows share a name, only the first one returned is
        // mapped.
        final String _sql = "SELECT * FROM airline WHERE name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAirlineId = CursorUtil.getColumnIndexOrThrow(_cursor, "airlineId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
            final AirlineEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new AirlineEntity();
                _result.setAirlineId(_cursor.getInt(_cursorIndexOfAirlineId));
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                _result.setLocation(_tmpLocation);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _result.setFilePath(_tmpFilePath);
                final String _tmpThumbPath;
                if (_cursor.isNull(_cursorIndexOfThumbPath)) {
                    _tmpThumbPath = null;
                } else {
                    _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                }
                _result.setThumbPath(_tmpThumbPath);
                _result.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Same cleanup as getAll, and it runs on both the found and the not-found path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list: this DAO declares no type converter classes, and every column maps
     * through plain getters and setters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
