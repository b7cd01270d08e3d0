/*
 * Maps ProjectExportEntity objects to and from rows of the ProjectExports table. The constructor
 * builds three statement adapters that bind an entity's fields to SQL parameters for insert,
 * delete and update. The write methods run one adapter each between beginTransaction and
 * endTransaction. The three readers each acquire a pooled RoomSQLiteQuery, bind any id, and give a
 * Callable to the invalidation tracker, which runs it to produce the LiveData's value. One
 * DateConverter instance turns dateCreated into a Long timestamp when binding and back into a Date
 * when reading.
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
import com.evlevan.rapmaker.database.entities.ProjectExportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ProjectExportDao over the ProjectExports table. Each write runs in its
 * own transaction, and the LiveData readers re-query when ProjectExports changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectExportDao_Impl implements ProjectExportDao {
  // Every adapter, transaction and query here goes through this one handle, so the invalidation
  // tracker that the LiveData readers rely on sees the writes made by this class.
  private final RoomDatabase __db;

  // Binds ten parameters in the order of the INSERT column list; the order of bind positions and
  // the column list must stay in step.
  private final EntityInsertionAdapter<ProjectExportEntity> __insertionAdapterOfProjectExportEntity;

  // Binds only the id, so the row is matched by primary key and every other field of the entity
  // passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<ProjectExportEntity> __deletionAdapterOfProjectExportEntity;

  // Binds eleven parameters: the ten new column values, then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<ProjectExportEntity> __updateAdapterOfProjectExportEntity;

  // The same converter serves both bind paths and all three row readers, so a Date is written and
  // read through one timestamp encoding.
  private final DateConverter __dateConverter = new DateConverter();

  // Nothing runs against the database here; each adapter only holds its SQL text and binding logic
  // until a DAO method calls it.
  public ProjectExportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProjectExportEntity = new EntityInsertionAdapter<ProjectExportEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite assigns the next key; insert returns it.
        return "INSERT OR ABORT INTO `ProjectExports` (`id`,`projectId`,`name`,`filePath`,`artworkFilePath`,`artist`,`duration`,`fileSize`,`dateCreated`,`mediaType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectExportEntity value) {
        // bindLong takes a primitive, so unboxing a null Long would throw; a null id binds NULL
        // instead, and the same check guards positions 2 to 6.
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
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getArtworkFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArtworkFilePath());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtist());
        }
        // duration and fileSize are bound with no null check, unlike the fields above, so these
        // columns are always given a number.
        stmt.bindLong(7, value.getDuration());
        stmt.bindLong(8, value.getFileSize());
        final Long _tmp;
        // A Date becomes a Long through the converter; a null result stores NULL in dateCreated
        // rather than 0.
        _tmp = __dateConverter.toTimestamp(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        stmt.bindLong(10, value.getMediaType());
      }
    };
    this.__deletionAdapterOfProjectExportEntity = new EntityDeletionOrUpdateAdapter<ProjectExportEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ProjectExports` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectExportEntity value) {
        // A NULL id makes the WHERE test id = NULL, which is never true in SQL, so deleting an
        // entity that was never saved removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProjectExportEntity = new EntityDeletionOrUpdateAdapter<ProjectExportEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET clause also writes id, but position 1 and position 11 get the same value, so for
        // id 5 this runs SET id = 5 ... WHERE id = 5 and the key stays put.
        return "UPDATE OR ABORT `ProjectExports` SET `id` = ?,`projectId` = ?,`name` = ?,`filePath` = ?,`artworkFilePath` = ?,`artist` = ?,`duration` = ?,`fileSize` = ?,`dateCreated` = ?,`mediaType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectExportEntity value) {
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
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getArtworkFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArtworkFilePath());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtist());
        }
        stmt.bindLong(7, value.getDuration());
        stmt.bindLong(8, value.getFileSize());
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        stmt.bindLong(10, value.getMediaType());
        // Position 11 is the WHERE id and must carry the same value as position 1, or the update
        // would move the row to another key.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
  }

  // Returns the id that insertAndReturnId reports for the new row. With INSERT OR ABORT, a
  // duplicate id throws; setTransactionSuccessful is then skipped and the finally block rolls the
  // transaction back.
  @Override
  public long insert(final ProjectExportEntity projectExportEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProjectExportEntity.insertAndReturnId(projectExportEntity);
      // Only this mark makes endTransaction commit; if an exception skips it, endTransaction rolls
      // back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProjectExportEntity projectExportEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is dropped here, so deleting an export
      // that no longer exists fails silently.
      __deletionAdapterOfProjectExportEntity.handle(projectExportEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProjectExportEntity projectExportEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id matches no row changes nothing and raises no error; OR ABORT matters
      // only when a constraint fails.
      __updateAdapterOfProjectExportEntity.handle(projectExportEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ProjectExportEntity>> getAll() {
    final String _sql = "SELECT * FROM ProjectExports";
    // The statement has zero arguments and is held by the Callable below. It goes back to the pool
    // only in finalize, so each rerun of this LiveData reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProjectExports"}, false, new Callable<List<ProjectExportEntity>>() {
      @Override
      public List<ProjectExportEntity> call() throws Exception {
        // The Callable runs when the invalidation tracker refreshes the LiveData, not on the
        // caller's thread. The false argument asks for no cursor copy, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so SELECT * can return them in any order, but a renamed
          // or dropped column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfArtworkFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFilePath");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          // Sized from getCount; an empty table gives an empty list, not null.
          final List<ProjectExportEntity> _result = new ArrayList<ProjectExportEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProjectExportEntity _item;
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpArtworkFilePath;
            if (_cursor.isNull(_cursorIndexOfArtworkFilePath)) {
              _tmpArtworkFilePath = null;
            } else {
              _tmpArtworkFilePath = _cursor.getString(_cursorIndexOfArtworkFilePath);
            }
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            // A NULL dateCreated reaches the converter as a null Long, not 0, and the converter
            // decides which Date that becomes.
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            // The arguments are positional, so their order must match ProjectExportEntity's
            // constructor; swapping two of the same type, such as name and filePath, would compile
            // but mix up the fields.
            _item = new ProjectExportEntity(_tmpId,_tmpProjectId,_tmpName,_tmpFilePath,_tmpArtworkFilePath,_tmpArtist,_tmpDuration,_tmpFileSize,_tmpDateCreated,_tmpMediaType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only once the Callable is garbage-collected, because
        // the LiveData may rerun the query any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ProjectExportEntity> findById(final long projectExportId) {
    final String _sql = "SELECT * FROM ProjectExports WHERE id = ?";
    // One argument slot; the id is bound once here and reused by every rerun of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectExportId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProjectExports"}, false, new Callable<ProjectExportEntity>() {
      @Override
      public ProjectExportEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfArtworkFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFilePath");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final ProjectExportEntity _result;
          // Only the first row is read; id is the key the delete and update adapters match on, so
          // at most one row comes back.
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpArtworkFilePath;
            if (_cursor.isNull(_cursorIndexOfArtworkFilePath)) {
              _tmpArtworkFilePath = null;
            } else {
              _tmpArtworkFilePath = _cursor.getString(_cursorIndexOfArtworkFilePath);
            }
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final Date _tmpDateCreated;
            _tmpDateCreated = __dateConverter.toDate(_tmp);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _result = new ProjectExportEntity(_tmpId,_tmpProjectId,_tmpName,_tmpFilePath,_tmpArtworkFilePath,_tmpArtist,_tmpDuration,_tmpFileSize,_tmpDateCreated,_tmpMediaType);
          } else {
            // With no matching row, observers receive null, so they must handle a missing export.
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
  public LiveData<String> findArtById(final long projectExportId) {
    // Null both when no export has this id and when its artworkFilePath is NULL.
    final String _sql = "SELECT artworkFilePath FROM ProjectExports WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectExportId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProjectExports"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // Column 0 is artworkFilePath, the only selected column, so no lookup by name is
            // needed.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  // Empty list: this DAO asks the database to provide no converter instance, because it creates
  // its own DateConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
