/*
 * Stores and reads take records in SQLite for the rest of the app. The constructor builds two
 * reusable statement adapters that bind a TakeRecordEntity's fields to numbered placeholders, and
 * insert and delete pass entities through them. Every reader binds its single key at position 1,
 * then maps each cursor row back into a new TakeRecordEntity, turning the stored dateCreated long
 * into a Date through the shared converter. The LiveData readers keep their query object alive
 * across re-queries until the callable is finalized, while the blocking reader releases it right
 * after its one query.
 */
package com.evlevan.rapmaker.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlevan.rapmaker.database.DateConverter;
import com.evlevan.rapmaker.database.entities.TakeRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of TakeRecordsDao over the TakeRecord table. Each write runs in its own
 * transaction. LiveData readers re-query when TakeRecord changes, and the Sync method queries once
 * and blocks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TakeRecordsDao_Impl implements TakeRecordsDao {
  // The database through which all statements, transactions and change tracking go; every method
  // here shares it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert, so the SQL is prepared only once.
  private final EntityInsertionAdapter<TakeRecordEntity> __insertionAdapterOfTakeRecordEntity;

  // Only deletion is configured: its query matches rows by id alone, so the other fields of the
  // entity play no part.
  private final EntityDeletionOrUpdateAdapter<TakeRecordEntity> __deletionAdapterOfTakeRecordEntity;

  // One converter serves both directions: Date to Long when binding an insert, and Long back to
  // Date in every reader.
  private final DateConverter __dateConverter = new DateConverter();

  public TakeRecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 5 must follow the column order in createQuery; reordering one side
    // without the other stores values in the wrong columns.
    this.__insertionAdapterOfTakeRecordEntity = new EntityInsertionAdapter<TakeRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite assigns the next key; insert returns it.
        return "INSERT OR ABORT INTO `TakeRecord` (`id`,`projectId`,`dateCreated`,`fileName`,`mediaType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TakeRecordEntity value) {
        // The id is a boxed Long, and bindLong takes a primitive, so a null must be bound as NULL
        // explicitly or unboxing would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProjectId());
        }
        final Long _tmp;
        // If the converter returns null, the column stores NULL rather than a timestamp.
        _tmp = __dateConverter.toTimestamp(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        // mediaType is a primitive int, so it cannot be null and is bound directly.
        stmt.bindLong(5, value.getMediaType());
      }
    };
    this.__deletionAdapterOfTakeRecordEntity = new EntityDeletionOrUpdateAdapter<TakeRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TakeRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TakeRecordEntity value) {
        // A null id binds NULL, and in SQL "id = NULL" is never true, so deleting an entity that
        // has no id removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final TakeRecordEntity takeRecordEntity) {
    // Throws if a suspending transaction is active on this thread, so this blocking transaction is
    // not nested inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row. INSERT OR ABORT makes a duplicate id
      // throw, which skips setTransactionSuccessful so the finally block rolls the insert back.
      long _result = __insertionAdapterOfTakeRecordEntity.insertAndReturnId(takeRecordEntity);
      // Without this mark endTransaction rolls back, so it must come after the insert has
      // succeeded and before the finally block runs.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TakeRecordEntity takeRecordEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows removed is ignored, so deleting a record that no longer exists is not
      // an error.
      __deletionAdapterOfTakeRecordEntity.handle(takeRecordEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<TakeRecordEntity>> getAll() {
    final String _sql = "SELECT * FROM TakeRecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs when the LiveData becomes active and again after each write to TakeRecord;
    // false means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TakeRecord"}, false, new Callable<List<TakeRecordEntity>>() {
      @Override
      public List<TakeRecordEntity> call() throws Exception {
        // The cursor is read directly rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the mapping does not depend on the column order of
          // SELECT *; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<TakeRecordEntity> _result = new ArrayList<TakeRecordEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TakeRecordEntity _item;
            final Long _tmpId;
            // getLong cannot give null, so NULL is checked first to keep the boxed id null instead
            // of a number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpMediaType;
            // Read without a null check, matching the primitive int field of the entity.
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item = new TakeRecordEntity(_tmpId,_tmpProjectId,_tmpDateCreated,_tmpFileName,_tmpMediaType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when mapping throws, so a failed query does not hold the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is reused on every re-query, so it is released only when the callable
        // is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<TakeRecordEntity> findByProjectId(final long projectId) {
    // Only the first row is read. With no ORDER BY, which take of several comes back is not fixed.
    final String _sql = "SELECT * FROM TakeRecord WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Position 1 is the single placeholder in the query; the long is bound once and reused on each
    // re-query.
    _statement.bindLong(_argIndex, projectId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TakeRecord"}, false, new Callable<TakeRecordEntity>() {
      @Override
      public TakeRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final TakeRecordEntity _result;
          // When no take has this project id, moveToFirst is false and the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _result = new TakeRecordEntity(_tmpId,_tmpProjectId,_tmpDateCreated,_tmpFileName,_tmpMediaType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TakeRecordEntity findByProjectIdSync(final long projectId) {
    // Only the first row is read. With no ORDER BY, which take of several comes back is not fixed.
    final String _sql = "SELECT * FROM TakeRecord WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks it until the cursor has been read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final TakeRecordEntity _result;
      // Only the first row is mapped; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        final Date _tmpDateCreated;
        _tmpDateCreated = __dateConverter.toDate(_tmp);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _result = new TakeRecordEntity(_tmpId,_tmpProjectId,_tmpDateCreated,_tmpFileName,_tmpMediaType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this statement serves one query only, which hands it back to Room
      // for reuse; the LiveData readers cannot do this.
      _statement.release();
    }
  }

  @Override
  public LiveData<TakeRecordEntity> findById(final long takeId) {
    final String _sql = "SELECT * FROM TakeRecord WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The take id is bound once; later re-queries reuse this binding, so the LiveData always
    // tracks the same take.
    _statement.bindLong(_argIndex, takeId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TakeRecord"}, false, new Callable<TakeRecordEntity>() {
      @Override
      public TakeRecordEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final TakeRecordEntity _result;
          // A missing id gives null, and the LiveData emits null again after the row is deleted.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _result = new TakeRecordEntity(_tmpId,_tmpProjectId,_tmpDateCreated,_tmpFileName,_tmpMediaType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same lifetime rule as in getAll: the bound statement must outlive every re-query.
        _statement.release();
      }
    });
  }

  // Empty because DateConverter is created directly in a field of this class rather than supplied
  // from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
