/*
 * Maps ProjectEntity objects to and from rows of the Projects table, which has eleven columns,
 * including a nullable loaded mic record id, a double bpm and two text fields for lyrics and audio
 * parameters. Insert, delete and update each run one adapter from the constructor between
 * beginTransaction and endTransaction. The readers all turn rows into entities the same way. The
 * LiveData readers give a Callable to the invalidation tracker and keep their pooled statement
 * until the Callable is finalized. The Sync readers read one cursor on the calling thread and
 * release their statement in a finally block right after. One DateConverter handles dateCreated
 * for every bind and read.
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
import com.evlevan.rapmaker.database.entities.ProjectEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ProjectsDao over the Projects table. Each write runs in its own
 * transaction. LiveData readers re-query when Projects changes, and the Sync methods query once
 * and block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectsDao_Impl implements ProjectsDao {
  // Every adapter, transaction and query goes through this handle, so writes made here reach the
  // invalidation tracker that refreshes the LiveData readers.
  private final RoomDatabase __db;

  // Binds eleven parameters in the order of the INSERT column list; bind positions and column
  // order must stay in step.
  private final EntityInsertionAdapter<ProjectEntity> __insertionAdapterOfProjectEntity;

  // Binds only the id, so a project is deleted by primary key whatever its other fields hold.
  private final EntityDeletionOrUpdateAdapter<ProjectEntity> __deletionAdapterOfProjectEntity;

  // Binds twelve parameters: the eleven new column values, then the id once more for the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<ProjectEntity> __updateAdapterOfProjectEntity;

  // One converter instance is shared by both bind paths and every reader, so dateCreated is
  // written and read through the same timestamp encoding.
  private final DateConverter __dateConverter = new DateConverter();

  // No SQL runs here; the adapters hold query text and binding logic until insert, delete or
  // update calls them.
  public ProjectsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProjectEntity = new EntityInsertionAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite assigns the next key; insert returns it.
        return "INSERT OR ABORT INTO `Projects` (`id`,`typeBeatId`,`loadedMicRecordId`,`name`,`originalArtworkFilename`,`bpm`,`rootNoteId`,`scaleNoteId`,`dateCreated`,`lyrics`,`audioParameters`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        // bindLong takes a primitive, so a null Long is bound as NULL rather than unboxed, which
        // would throw. Position 1 gets NULL for a new project so that SQLite assigns the key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // typeBeatId is bound with no null check, so every project row carries a type beat id;
        // findAllProjectsFromTypebeatSync filters on this column.
        stmt.bindLong(2, value.getTypeBeatId());
        // loadedMicRecordId is the one nullable id besides the key; a project with no loaded
        // recording stores NULL here, and the readers turn that back into null.
        if (value.getLoadedMicRecordId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLoadedMicRecordId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getOriginalArtworkFilename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginalArtworkFilename());
        }
        // bpm is bound as a REAL through bindDouble and read back with getDouble, so a fractional
        // tempo such as 92.5 keeps its fraction.
        stmt.bindDouble(6, value.getBpm());
        // rootNoteId and scaleNoteId are stored as integers with no null check and read back with
        // getInt.
        stmt.bindLong(7, value.getRootNoteId());
        stmt.bindLong(8, value.getScaleNoteId());
        final Long _tmp;
        // A null timestamp from the converter stores NULL in dateCreated rather than 0.
        _tmp = __dateConverter.toTimestamp(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // lyrics and audioParameters are free text; null stores NULL, and an empty string is bound
        // as an empty string.
        if (value.getLyrics() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLyrics());
        }
        if (value.getAudioParameters() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAudioParameters());
        }
      }
    };
    this.__deletionAdapterOfProjectEntity = new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Projects` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        // A NULL id turns the WHERE clause into id = NULL, which matches no row, so deleting an
        // unsaved project removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProjectEntity = new EntityDeletionOrUpdateAdapter<ProjectEntity>(__db) {
      @Override
      public String createQuery() {
        // SET also writes id, but it gets the same value as the WHERE id: a project with id 3 runs
        // SET id = 3 ... WHERE id = 3, and its key is unchanged.
        return "UPDATE OR ABORT `Projects` SET `id` = ?,`typeBeatId` = ?,`loadedMicRecordId` = ?,`name` = ?,`originalArtworkFilename` = ?,`bpm` = ?,`rootNoteId` = ?,`scaleNoteId` = ?,`dateCreated` = ?,`lyrics` = ?,`audioParameters` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTypeBeatId());
        if (value.getLoadedMicRecordId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLoadedMicRecordId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getOriginalArtworkFilename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginalArtworkFilename());
        }
        stmt.bindDouble(6, value.getBpm());
        stmt.bindLong(7, value.getRootNoteId());
        stmt.bindLong(8, value.getScaleNoteId());
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getLyrics() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLyrics());
        }
        if (value.getAudioParameters() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAudioParameters());
        }
        // Position 12 is the WHERE id and must equal position 1; if they differed, the row would
        // move to another key.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
  }

  // Returns the row id that insertAndReturnId reports. A duplicate id makes INSERT OR ABORT throw,
  // which skips setTransactionSuccessful, so the finally block rolls back.
  @Override
  public long insert(final ProjectEntity projectEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProjectEntity.insertAndReturnId(projectEntity);
      // endTransaction commits only if this mark was set first; on an exception it is skipped, and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProjectEntity projectEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows from handle is dropped, so deleting a project that no longer
      // exists raises no error.
      __deletionAdapterOfProjectEntity.handle(projectEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProjectEntity projectEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the entity's id, nothing changes and nothing is reported; OR ABORT acts only
      // on a constraint failure.
      __updateAdapterOfProjectEntity.handle(projectEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ProjectEntity>> getAll() {
    final String _sql = "SELECT * FROM Projects";
    // The statement takes zero arguments and stays with the Callable until its finalize, so every
    // refresh of this LiveData reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Projects"}, false, new Callable<List<ProjectEntity>>() {
      @Override
      public List<ProjectEntity> call() throws Exception {
        // Runs when the invalidation tracker refreshes the LiveData, off the caller's thread;
        // false means no cursor copy, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their position in SELECT * does not matter, but a
          // missing column name throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
          final int _cursorIndexOfLoadedMicRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedMicRecordId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOriginalArtworkFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "originalArtworkFilename");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          // The list is sized by row count; with no projects the LiveData emits an empty list, not
          // null.
          final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProjectEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpTypeBeatId;
            _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
            final Long _tmpLoadedMicRecordId;
            if (_cursor.isNull(_cursorIndexOfLoadedMicRecordId)) {
              _tmpLoadedMicRecordId = null;
            } else {
              _tmpLoadedMicRecordId = _cursor.getLong(_cursorIndexOfLoadedMicRecordId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpOriginalArtworkFilename;
            if (_cursor.isNull(_cursorIndexOfOriginalArtworkFilename)) {
              _tmpOriginalArtworkFilename = null;
            } else {
              _tmpOriginalArtworkFilename = _cursor.getString(_cursorIndexOfOriginalArtworkFilename);
            }
            final double _tmpBpm;
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            // A NULL dateCreated reaches toDate as null, not as 0, and the converter decides the
            // resulting Date.
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final String _tmpLyrics;
            if (_cursor.isNull(_cursorIndexOfLyrics)) {
              _tmpLyrics = null;
            } else {
              _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            // The arguments are positional and must match ProjectEntity's constructor order;
            // rootNoteId and scaleNoteId are both ints, so swapping them would compile but
            // exchange the two fields.
            _item = new ProjectEntity(_tmpId,_tmpTypeBeatId,_tmpLoadedMicRecordId,_tmpName,_tmpOriginalArtworkFilename,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDateCreated,_tmpLyrics,_tmpAudioParameters);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the Callable is garbage-collected, because the
        // LiveData may rerun the query any number of times until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<ProjectEntity> findAllProjectsFromTypebeatSync(final long typebeatId) {
    // Every project of the type beat; an empty list, never null, when there is none.
    final String _sql = "SELECT * FROM Projects WHERE typeBeatId = ?";
    // The statement is taken from Room's pool; the finally block below returns it even if reading
    // a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typebeatId);
    // Unlike the LiveData readers, this query runs right away on the calling thread, and the
    // method returns only after every row is read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
      final int _cursorIndexOfLoadedMicRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedMicRecordId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOriginalArtworkFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "originalArtworkFilename");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
      final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
      final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      // Each matching row becomes one entity in cursor order; the SQL has no ORDER BY, so callers
      // should not rely on any order.
      while(_cursor.moveToNext()) {
        final ProjectEntity _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpTypeBeatId;
        _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
        final Long _tmpLoadedMicRecordId;
        if (_cursor.isNull(_cursorIndexOfLoadedMicRecordId)) {
          _tmpLoadedMicRecordId = null;
        } else {
          _tmpLoadedMicRecordId = _cursor.getLong(_cursorIndexOfLoadedMicRecordId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOriginalArtworkFilename;
        if (_cursor.isNull(_cursorIndexOfOriginalArtworkFilename)) {
          _tmpOriginalArtworkFilename = null;
        } else {
          _tmpOriginalArtworkFilename = _cursor.getString(_cursorIndexOfOriginalArtworkFilename);
        }
        final double _tmpBpm;
        _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
        final int _tmpRootNoteId;
        _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
        final int _tmpScaleNoteId;
        _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        final Date _tmpDateCreated;
        _tmpDateCreated = __dateConverter.toDate(_tmp);
        final String _tmpLyrics;
        if (_cursor.isNull(_cursorIndexOfLyrics)) {
          _tmpLyrics = null;
        } else {
          _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
        }
        final String _tmpAudioParameters;
        if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
          _tmpAudioParameters = null;
        } else {
          _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
        }
        _item = new ProjectEntity(_tmpId,_tmpTypeBeatId,_tmpLoadedMicRecordId,_tmpName,_tmpOriginalArtworkFilename,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDateCreated,_tmpLyrics,_tmpAudioParameters);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool; both run in finally, so
      // an exception while reading still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single project with this id, or null if none exists; the query runs once on the
  // calling thread and later changes are not seen.
  @Override
  public ProjectEntity findByIdSync(final long projectId) {
    final String _sql = "SELECT * FROM Projects WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
      final int _cursorIndexOfLoadedMicRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedMicRecordId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOriginalArtworkFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "originalArtworkFilename");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
      final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
      final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
      final ProjectEntity _result;
      // Only the first row is read; id is the key the delete and update adapters match on, so at
      // most one row comes back.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpTypeBeatId;
        _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
        final Long _tmpLoadedMicRecordId;
        if (_cursor.isNull(_cursorIndexOfLoadedMicRecordId)) {
          _tmpLoadedMicRecordId = null;
        } else {
          _tmpLoadedMicRecordId = _cursor.getLong(_cursorIndexOfLoadedMicRecordId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOriginalArtworkFilename;
        if (_cursor.isNull(_cursorIndexOfOriginalArtworkFilename)) {
          _tmpOriginalArtworkFilename = null;
        } else {
          _tmpOriginalArtworkFilename = _cursor.getString(_cursorIndexOfOriginalArtworkFilename);
        }
        final double _tmpBpm;
        _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
        final int _tmpRootNoteId;
        _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
        final int _tmpScaleNoteId;
        _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        final Date _tmpDateCreated;
        _tmpDateCreated = __dateConverter.toDate(_tmp);
        final String _tmpLyrics;
        if (_cursor.isNull(_cursorIndexOfLyrics)) {
          _tmpLyrics = null;
        } else {
          _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
        }
        final String _tmpAudioParameters;
        if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
          _tmpAudioParameters = null;
        } else {
          _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
        }
        _result = new ProjectEntity(_tmpId,_tmpTypeBeatId,_tmpLoadedMicRecordId,_tmpName,_tmpOriginalArtworkFilename,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDateCreated,_tmpLyrics,_tmpAudioParameters);
      } else {
        // A missing project gives null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because no Callable keeps this statement, unlike in findById below.
      _statement.release();
    }
  }

  // Same query and mapping as findByIdSync, but wrapped in LiveData; the statement is bound once
  // and reused on every refresh.
  @Override
  public LiveData<ProjectEntity> findById(final long projectId) {
    final String _sql = "SELECT * FROM Projects WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here; every rerun of the Callable queries the same project.
    _statement.bindLong(_argIndex, projectId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Projects"}, false, new Callable<ProjectEntity>() {
      @Override
      public ProjectEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeBeatId");
          final int _cursorIndexOfLoadedMicRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedMicRecordId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOriginalArtworkFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "originalArtworkFilename");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          final ProjectEntity _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpTypeBeatId;
            _tmpTypeBeatId = _cursor.getLong(_cursorIndexOfTypeBeatId);
            final Long _tmpLoadedMicRecordId;
            if (_cursor.isNull(_cursorIndexOfLoadedMicRecordId)) {
              _tmpLoadedMicRecordId = null;
            } else {
              _tmpLoadedMicRecordId = _cursor.getLong(_cursorIndexOfLoadedMicRecordId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpOriginalArtworkFilename;
            if (_cursor.isNull(_cursorIndexOfOriginalArtworkFilename)) {
              _tmpOriginalArtworkFilename = null;
            } else {
              _tmpOriginalArtworkFilename = _cursor.getString(_cursorIndexOfOriginalArtworkFilename);
            }
            final double _tmpBpm;
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final String _tmpLyrics;
            if (_cursor.isNull(_cursorIndexOfLyrics)) {
              _tmpLyrics = null;
            } else {
              _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            _result = new ProjectEntity(_tmpId,_tmpTypeBeatId,_tmpLoadedMicRecordId,_tmpName,_tmpOriginalArtworkFilename,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDateCreated,_tmpLyrics,_tmpAudioParameters);
          } else {
            // If the project is deleted while observed, the next refresh emits null, so observers
            // must handle a project that disappears.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is collected, because each
        // refresh of the LiveData needs it bound and ready.
        _statement.release();
      }
    });
  }

  // Empty list: this DAO needs no converter instance from the database, because it creates its own
  // DateConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
