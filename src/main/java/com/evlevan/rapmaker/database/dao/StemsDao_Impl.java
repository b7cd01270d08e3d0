/*
 * Reads and writes rows of the Stems table for a Room database. Writes (insert, update, delete and
 * the per-channel delete) reuse adapters and a shared statement built once in the constructor, and
 * each runs inside its own transaction that commits only if the statement completes. The LiveData
 * reads bind their arguments at call time and hand a Callable to the invalidation tracker, which
 * reruns the query when an observed table changes while the LiveData is active. The Sync reads run
 * the query once on the caller's thread and return plain values. Reads turn each row into a
 * StemEntity the same way, mapping SQL NULL text columns to Java null.
 */
package com.evlevan.rapmaker.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlevan.rapmaker.database.entities.StemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements StemsDao against the RoomDatabase passed to the constructor; all SQL runs through
 * __db.
 */
public final class StemsDao_Impl implements StemsDao {
  /**
   * Database that supplies transactions, compiled statements and the invalidation tracker shared
   * by every method here.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insert; holds the INSERT text and the binding of StemEntity fields to its five
   * placeholders.
   */
  private final EntityInsertionAdapter<StemEntity> __insertionAdapterOfStemEntity;

  /**
   * Reused by delete; matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<StemEntity> __deletionAdapterOfStemEntity;

  /**
   * Reused by update; rewrites all five columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<StemEntity> __updateAdapterOfStemEntity;

  /**
   * Shared DELETE statement for deleteStemByChannelSync; it must be acquired and released around
   * each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteStemByChannelSync;

  /**
   * Only wires the adapters and the shared statement to the database; the SQL they hold runs
   * later, when a DAO method uses them.
   */
  public StemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStemEntity = new EntityInsertionAdapter<StemEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so the row is inserted without an explicit
        // id; any other id, say 7, is written as given, and OR ABORT makes the insert fail with an
        // exception if it conflicts with an existing row.
        return "INSERT OR ABORT INTO `Stems` (`id`,`typeBeatId`,`fileName`,`channel`,`descriptionFileName`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StemEntity value) {
        // Placeholder positions 1 to 5 follow the column order in the INSERT text, so reordering
        // either side would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTypeBeatId());
        // A null fileName is bound as SQL NULL because bindString does not take null.
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        stmt.bindLong(4, value.getChannel());
        if (value.getDescriptionFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescriptionFileName());
        }
      }
    };
    this.__deletionAdapterOfStemEntity = new EntityDeletionOrUpdateAdapter<StemEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only, so the other fields of the passed entity do not matter; an
        // id with no row deletes nothing.
        return "DELETE FROM `Stems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StemEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfStemEntity = new EntityDeletionOrUpdateAdapter<StemEntity>(__db) {
      @Override
      public String createQuery() {
        // Both SET id and WHERE id take the entity's own id, so the key stays the same and an
        // entity whose id is not in the table updates no row.
        return "UPDATE OR ABORT `Stems` SET `id` = ?,`typeBeatId` = ?,`fileName` = ?,`channel` = ?,`descriptionFileName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StemEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTypeBeatId());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        stmt.bindLong(4, value.getChannel());
        if (value.getDescriptionFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescriptionFileName());
        }
        // Sixth placeholder is the WHERE clause and repeats the id bound at position 1.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteStemByChannelSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every stem row of one type beat on one channel, which may be zero, one or
        // several rows.
        final String _query = "DELETE FROM Stems WHERE typeBeatId = ? AND channel = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final StemEntity stemEntity) {
    // Throws if called inside a suspending transaction, since this blocking write would run
    // outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id assigned to the new row, for example the generated key when the
      // entity's id was 0.
      final long _result = __insertionAdapterOfStemEntity.insertAndReturnId(stemEntity);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // runs without this mark and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StemEntity stemEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is not passed back to the caller.
      __deletionAdapterOfStemEntity.handle(stemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StemEntity stemEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity with no matching id leaves the table unchanged and raises no error here.
      __updateAdapterOfStemEntity.handle(stemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStemByChannelSync(final long typeBeatId, final int channel) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts; the statement is released in finally so
    // the shared instance can be acquired again even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStemByChannelSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, typeBeatId);
    _argIndex = 2;
    // The int channel is widened to long for binding, matching how channel is bound in the other
    // queries.
    _stmt.bindLong(_argIndex, channel);
    __db.beginTransaction();
    try {
      // The number of rows removed is discarded, so callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStemByChannelSync.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StemEntity>> getAll() {
    // Unfiltered query; the resulting list is rebuilt from scratch on every rerun.
    final String _sql = "SELECT * FROM Stems";
    // Zero is the count of bound arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only Stems, so a change to that table reruns the Callable; false means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Stems"}, false, new Callable<List<StemEntity>>() {
      @Override
      public List<StemEntity> call() throws Exception {
        // false asks for the live cursor rather than a copied one, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run instead of once per row; a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDescriptionFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionFileName");
          // The list is sized to the row count, so an empty table yields an empty list rather than
          // null.
          final List<StemEntity> _result = new ArrayList<StemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StemEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTypeBeatId;
            _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            final String _tmpDescriptionFileName;
            if (_cursor.isNull(_cursorIndexOfDescriptionFileName)) {
              _tmpDescriptionFileName = null;
            } else {
              _tmpDescriptionFileName = _cursor.getString(_cursorIndexOfDescriptionFileName);
            }
            // Constructor arguments follow the order id, typeBeatId, fileName, channel,
            // descriptionFileName, the same order as the columns read above.
            _item = new StemEntity(_tmpId,_tmpTypeBeatId,_tmpFileName,_tmpChannel,_tmpDescriptionFileName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when the Callable itself is collected, because the
      // LiveData may rerun it many times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<StemEntity> findById(final long stemId) {
    // The id is bound once here, so every rerun of this LiveData looks up the same stem.
    final String _sql = "SELECT * FROM Stems WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stemId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Stems"}, false, new Callable<StemEntity>() {
      @Override
      public StemEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDescriptionFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionFileName");
          final StemEntity _result;
          // Only the first row is read; with no row the LiveData value is null, which observers
          // must handle.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTypeBeatId;
            _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            final String _tmpDescriptionFileName;
            if (_cursor.isNull(_cursorIndexOfDescriptionFileName)) {
              _tmpDescriptionFileName = null;
            } else {
              _tmpDescriptionFileName = _cursor.getString(_cursorIndexOfDescriptionFileName);
            }
            _result = new StemEntity(_tmpId,_tmpTypeBeatId,_tmpFileName,_tmpChannel,_tmpDescriptionFileName);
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
  public LiveData<StemEntity> findStemByProjectAndChannel(final int channel, final long projectId) {
    // Resolves a project to its type beat through nested subqueries: for project 5 whose
    // typeBeatId is 3, it returns the stem with typeBeatId 3 on the given channel. If the project
    // or type beat does not exist, the subquery gives NULL, no row matches and the value is null.
    final String _sql = "SELECT * FROM Stems WHERE typeBeatId = (SELECT id FROM TypeBeats WHERE id = (SELECT typeBeatId FROM Projects WHERE id = ?)) AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the placeholders in the SQL, so projectId takes position 1 even though it
    // is the method's second parameter.
    _statement.bindLong(_argIndex, projectId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // Observes all three tables the query reads, so changing a project's type beat also reruns it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Stems","TypeBeats","Projects"}, false, new Callable<StemEntity>() {
      @Override
      public StemEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDescriptionFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionFileName");
          final StemEntity _result;
          // If several stems share the type beat and channel, only the first row returned is used.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTypeBeatId;
            _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            final String _tmpDescriptionFileName;
            if (_cursor.isNull(_cursorIndexOfDescriptionFileName)) {
              _tmpDescriptionFileName = null;
            } else {
              _tmpDescriptionFileName = _cursor.getString(_cursorIndexOfDescriptionFileName);
            }
            _result = new StemEntity(_tmpId,_tmpTypeBeatId,_tmpFileName,_tmpChannel,_tmpDescriptionFileName);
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
  public LiveData<StemEntity> findStemByTypebeatId(final long typeBeatId, final int channel) {
    // Same query as findStemByTypebeatIdSync, but observed through LiveData instead of run once.
    final String _sql = "SELECT * FROM Stems WHERE typeBeatId = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeBeatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // Observes only Stems, the one table this query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Stems"}, false, new Callable<StemEntity>() {
      @Override
      public StemEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDescriptionFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionFileName");
          final StemEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTypeBeatId;
            _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            final String _tmpDescriptionFileName;
            if (_cursor.isNull(_cursorIndexOfDescriptionFileName)) {
              _tmpDescriptionFileName = null;
            } else {
              _tmpDescriptionFileName = _cursor.getString(_cursorIndexOfDescriptionFileName);
            }
            _result = new StemEntity(_tmpId,_tmpTypeBeatId,_tmpFileName,_tmpChannel,_tmpDescriptionFileName);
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
  public List<StemEntity> getAllFromTypeBeatSync(final long typeBeatId) {
    // Blocking read on the caller's thread with no enclosing transaction; it returns a fresh list,
    // empty when the type beat has no stems.
    final String _sql = "SELECT * FROM Stems WHERE typeBeatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeBeatId);
    // Checked after binding but before the query runs, so a call from a suspending transaction
    // throws before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDescriptionFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionFileName");
      // Rows come back in whatever order SQLite returns them, since the SQL has no ORDER BY.
      final List<StemEntity> _result = new ArrayList<StemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StemEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTypeBeatId;
        _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        final String _tmpDescriptionFileName;
        if (_cursor.isNull(_cursorIndexOfDescriptionFileName)) {
          _tmpDescriptionFileName = null;
        } else {
          _tmpDescriptionFileName = _cursor.getString(_cursorIndexOfDescriptionFileName);
        }
        _item = new StemEntity(_tmpId,_tmpTypeBeatId,_tmpFileName,_tmpChannel,_tmpDescriptionFileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen in finally so a
      // failed read does not leave either open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StemEntity findStemByTypebeatIdSync(final long typeBeatId, final int channel) {
    // One-shot counterpart of findStemByTypebeatId; it returns null instead of a LiveData when no
    // row matches.
    final String _sql = "SELECT * FROM Stems WHERE typeBeatId = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeBeatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDescriptionFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionFileName");
      final StemEntity _result;
      // Only the first matching row is turned into an entity; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTypeBeatId;
        _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        final String _tmpDescriptionFileName;
        if (_cursor.isNull(_cursorIndexOfDescriptionFileName)) {
          _tmpDescriptionFileName = null;
        } else {
          _tmpDescriptionFileName = _cursor.getString(_cursorIndexOfDescriptionFileName);
        }
        _result = new StemEntity(_tmpId,_tmpTypeBeatId,_tmpFileName,_tmpChannel,_tmpDescriptionFileName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here rather than in a finalize method because this query runs exactly once.
      _statement.release();
    }
  }

  /**
   * Returns an empty list because none of the columns read or written here need a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
