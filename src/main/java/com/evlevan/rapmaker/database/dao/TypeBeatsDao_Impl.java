/*
 * Stores TypeBeatEntity objects as rows of the TypeBeats table and reads them back through Room's
 * RoomDatabase. The constructor builds one insert adapter, one delete adapter and one update
 * adapter. Each pairs an SQL string with a bind method that copies entity fields into numbered
 * placeholders, and the write methods call them inside a transaction. Reads either return LiveData
 * that reruns its query whenever the invalidation tracker reports a change to the listed tables,
 * or run once on the calling thread. Every read decodes the same 19 columns into the entity's
 * 19-argument constructor, and dateImported passes through one shared DateConverter in both
 * directions.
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
import com.evlevan.rapmaker.database.entities.TypeBeatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TypeBeatsDao against a single RoomDatabase; every field is final and set in the
 * constructor or its initializer, so calls never change the object's own state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TypeBeatsDao_Impl implements TypeBeatsDao {
  // The database that owns TypeBeats: write methods open transactions on it, reads run their
  // cursors through it, and the LiveData queries register with its invalidation tracker.
  private final RoomDatabase __db;

  // Used by insert and insertAll. Its SQL says OR ABORT, so a row that breaks a constraint of the
  // table makes the statement fail and throw instead of replacing the existing row.
  private final EntityInsertionAdapter<TypeBeatEntity> __insertionAdapterOfTypeBeatEntity;

  // Used by delete; it matches rows by id alone, so every other field of the entity passed in is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<TypeBeatEntity> __deletionAdapterOfTypeBeatEntity;

  // Used by update; it rewrites all 19 columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<TypeBeatEntity> __updateAdapterOfTypeBeatEntity;

  // Converts dateImported between Date and a nullable Long: toTimestamp when the insert and update
  // adapters bind, and toDate when any read decodes a row.
  private final DateConverter __dateConverter = new DateConverter();

  // Each adapter captures the database passed here, and the DAO methods open their transactions on
  // that same instance. All three adapters are built once and reused for every later call.
  public TypeBeatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL and bind fills its placeholders from one entity; insert and
    // insertAll reuse this pair for each entity they write.
    this.__insertionAdapterOfTypeBeatEntity = new EntityInsertionAdapter<TypeBeatEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of the column names fixes the placeholder numbers that bind uses below: id is
        // 1, dateImported is 10 and store_tags is 19. Adding or moving a column means changing
        // this list, the placeholder count and every bind index together.
        return "INSERT OR ABORT INTO `TypeBeats` (`id`,`name`,`productId`,`bpm`,`rootNoteId`,`scaleNoteId`,`duration`,`version`,`locationPath`,`dateImported`,`artworkFileName`,`cellArtworkFileName`,`defaultProjectId`,`previewFileName`,`audioParameters`,`store_genreName`,`store_priceModel`,`store_subtitle`,`store_tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 19 placeholders. Object-typed fields are tested for null first and bound as SQL
      // NULL. Primitive fields have no null case and are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, TypeBeatEntity value) {
        // getId() returns a nullable Long; testing it first keeps the unboxing in bindLong from
        // throwing a NullPointerException for an entity that has no id yet.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Each nullable column has its own if/else, so the placeholder number appears twice per
        // field and both occurrences must change together.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // productId is what getAll and getAllCustoms split on. A row stored with NULL here is
        // returned by neither of them, because both LIKE and NOT LIKE against NULL yield NULL.
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductId());
        }
        // bpm and the four numbers after it are primitives, so they are always bound. int values
        // such as rootNoteId widen to long for bindLong; for example, 7 is stored as the integer
        // 7.
        stmt.bindDouble(4, value.getBpm());
        stmt.bindLong(5, value.getRootNoteId());
        stmt.bindLong(6, value.getScaleNoteId());
        stmt.bindLong(7, value.getDuration());
        // version is one of the two keys that findByProductIdAndVersionSync matches on.
        stmt.bindLong(8, value.getVersion());
        if (value.getLocationPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationPath());
        }
        // The converted value is a Long that may be null, so it gets the same null test as the
        // other object fields before it goes into column 10.
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getDateImported());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getArtworkFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getArtworkFileName());
        }
        // Placeholders 11, 12 and 14 all take file-name strings. Their numbers must stay matched
        // to the column list, because swapping two of them would not fail at run time.
        if (value.getCellArtworkFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCellArtworkFileName());
        }
        // defaultProjectId is a nullable Long bound as an integer, so a missing project reference
        // is stored as NULL and not as 0.
        if (value.getDefaultProjectId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDefaultProjectId());
        }
        if (value.getPreviewFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileName());
        }
        // audioParameters is bound as one text value; this DAO never looks inside it.
        if (value.getAudioParameters() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAudioParameters());
        }
        if (value.getStore_genreName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStore_genreName());
        }
        // store_priceModel is a primitive int, the only primitive among the store_ columns, so
        // unlike its neighbours it has no NULL branch.
        stmt.bindLong(17, value.getStore_priceModel());
        if (value.getStore_subtitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStore_subtitle());
        }
        // store_tags is also bound as a single string; nothing here splits or parses it.
        if (value.getStore_tags() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStore_tags());
        }
      }
    };
    // Only the key is bound, so the entity passed to delete needs nothing but a correct id.
    this.__deletionAdapterOfTypeBeatEntity = new EntityDeletionOrUpdateAdapter<TypeBeatEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an entity without
        // an id removes no row and raises no error.
        return "DELETE FROM `TypeBeats` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TypeBeatEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Shares its bind logic with the insertion adapter for the first 19 placeholders; only the
    // trailing key is added.
    this.__updateAdapterOfTypeBeatEntity = new EntityDeletionOrUpdateAdapter<TypeBeatEntity>(__db) {
      @Override
      public String createQuery() {
        // There are twenty placeholders. Numbers 1 to 19 set the columns in the insert's order,
        // and 20 is the id in the WHERE clause. Because id is also in the SET list, it is
        // rewritten with the same value it is matched on and never changes.
        return "UPDATE OR ABORT `TypeBeats` SET `id` = ?,`name` = ?,`productId` = ?,`bpm` = ?,`rootNoteId` = ?,`scaleNoteId` = ?,`duration` = ?,`version` = ?,`locationPath` = ?,`dateImported` = ?,`artworkFileName` = ?,`cellArtworkFileName` = ?,`defaultProjectId` = ?,`previewFileName` = ?,`audioParameters` = ?,`store_genreName` = ?,`store_priceModel` = ?,`store_subtitle` = ?,`store_tags` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TypeBeatEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductId());
        }
        stmt.bindDouble(4, value.getBpm());
        stmt.bindLong(5, value.getRootNoteId());
        stmt.bindLong(6, value.getScaleNoteId());
        stmt.bindLong(7, value.getDuration());
        stmt.bindLong(8, value.getVersion());
        if (value.getLocationPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationPath());
        }
        // The same converter instance serves inserts and updates, so a given Date is stored as the
        // same Long by either path.
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getDateImported());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getArtworkFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getArtworkFileName());
        }
        if (value.getCellArtworkFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCellArtworkFileName());
        }
        if (value.getDefaultProjectId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDefaultProjectId());
        }
        if (value.getPreviewFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileName());
        }
        if (value.getAudioParameters() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAudioParameters());
        }
        if (value.getStore_genreName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStore_genreName());
        }
        stmt.bindLong(17, value.getStore_priceModel());
        if (value.getStore_subtitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStore_subtitle());
        }
        if (value.getStore_tags() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStore_tags());
        }
        // The id is bound a second time for the WHERE clause. With a null id, id = NULL matches
        // nothing and the update leaves the table unchanged.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
  }

  // Writes all given entities in one transaction. If any insert throws, for example on an OR ABORT
  // conflict, setTransactionSuccessful is skipped and endTransaction rolls back the rows already
  // written. With no arguments the transaction commits with no changes. The assigned ids are not
  // returned.
  @Override
  public void insertAll(final TypeBeatEntity... typeBeatEntities) {
    // Room's guard against running this blocking write on a thread bound to a suspending
    // transaction; it throws in that case before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // If the caller is already inside a transaction on this database, this one nests within it.
    // The outer transaction then decides whether the work is finally committed.
    __db.beginTransaction();
    try {
      // The array form binds and executes the insert once per element, in array order.
      __insertionAdapterOfTypeBeatEntity.insert(typeBeatEntities);
      // Reached only when every insert returned normally; it marks the transaction for commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception alike. Without the success mark the work is rolled back,
      // and skipping this call would leave the transaction open on this thread.
      __db.endTransaction();
    }
  }

  // Inserts one entity and returns the rowid that SQLite gave the new row, as reported by
  // insertAndReturnId. A conflict under OR ABORT throws instead of returning.
  @Override
  public long insert(final TypeBeatEntity typeBeatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTypeBeatEntity.insertAndReturnId(typeBeatEntity);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so endTransaction commits before
      // the caller receives the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals the entity's id. handle reports how many rows changed, but
  // that count is dropped here, so deleting a row that does not exist is silent.
  @Override
  public void delete(final TypeBeatEntity typeBeatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTypeBeatEntity.handle(typeBeatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row, matched by id, with the entity's current field values. An id with
  // no row changes nothing and reports nothing, because the count from handle is discarded.
  @Override
  public void update(final TypeBeatEntity typeBeatEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTypeBeatEntity.handle(typeBeatEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns LiveData of every row whose productId does not match the prefix pattern in the query.
  // SQLite's LIKE ignores case for ASCII letters and % matches any tail, so the same prefix in
  // other casing is also excluded. Rows with a NULL productId appear neither here nor in
  // getAllCustoms.
  @Override
  public LiveData<List<TypeBeatEntity>> getAll() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM TypeBeats WHERE productId NOT LIKE 'com.evlevan.rapmaker.user.%'";
    // Taken from Room's statement pool with zero arguments. It lives as long as the callable
    // below, which reruns it on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only TypeBeats, so the query reruns whenever that table is written while the
    // LiveData has an active observer. The false flag means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TypeBeats"}, false, new Callable<List<TypeBeatEntity>>() {
      @Override
      public List<TypeBeatEntity> call() throws Exception {
        // Runs the prepared statement on the database. The false and null arguments mean the
        // cursor is not copied and no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row, and a missing
          // column throws. The column order of SELECT * therefore does not matter, but renaming a
          // column breaks every read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
          final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
          final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
          final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
          final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
          final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
          final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
          // The list is sized from the row count, so adding rows never grows it. An empty result
          // gives an empty list, never null.
          final List<TypeBeatEntity> _result = new ArrayList<TypeBeatEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TypeBeatEntity _item;
            final Long _tmpId;
            // Nullable columns are tested with isNull first, because reading NULL through getLong
            // or getString would not give Java null for the numeric case.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final double _tmpBpm;
            // bpm, the two note ids, duration and version are read as primitives with no NULL
            // test, matching the primitive fields they were bound from.
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpLocationPath;
            if (_cursor.isNull(_cursorIndexOfLocationPath)) {
              _tmpLocationPath = null;
            } else {
              _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
            }
            // dateImported is read as a nullable Long and then passed to toDate, the inverse of
            // the toTimestamp call used when binding.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateImported)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateImported);
            }
            final Date _tmpDateImported;
            _tmpDateImported = __dateConverter.toDate(_tmp);
            final String _tmpArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
              _tmpArtworkFileName = null;
            } else {
              _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            }
            final String _tmpCellArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
              _tmpCellArtworkFileName = null;
            } else {
              _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
            }
            final Long _tmpDefaultProjectId;
            if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
              _tmpDefaultProjectId = null;
            } else {
              _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
            }
            final String _tmpPreviewFileName;
            if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
              _tmpPreviewFileName = null;
            } else {
              _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            final String _tmpStore_genreName;
            if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
              _tmpStore_genreName = null;
            } else {
              _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
            }
            final int _tmpStore_priceModel;
            _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
            final String _tmpStore_subtitle;
            if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
              _tmpStore_subtitle = null;
            } else {
              _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
            }
            final String _tmpStore_tags;
            if (_cursor.isNull(_cursorIndexOfStoreTags)) {
              _tmpStore_tags = null;
            } else {
              _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
            }
            // Arguments reach the constructor by position, in the same order as the INSERT column
            // list. Swapping two fields of the same type, such as the three file names, would
            // compile and silently mix them up.
            _item = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when decoding throws. The statement is kept,
          // because the LiveData calls this callable again after each change.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the callable is garbage-collected, once nothing
      // references it. Releasing it earlier would hand it back to the pool while later refreshes
      // still use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns LiveData of the rows whose productId matches the prefix pattern, that is, the prefix
  // followed by any text. Over rows with a non-null productId this is exactly the complement of
  // getAll.
  @Override
  public LiveData<List<TypeBeatEntity>> getAllCustoms() {
    // LIKE here and NOT LIKE in getAll use the same pattern. Changing one without the other would
    // put rows in both lists or in neither.
    final String _sql = "SELECT * FROM TypeBeats WHERE productId LIKE 'com.evlevan.rapmaker.user.%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call builds a separate LiveData with its own statement, so calling this twice runs the
    // query twice per change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TypeBeats"}, false, new Callable<List<TypeBeatEntity>>() {
      @Override
      public List<TypeBeatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
          final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
          final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
          final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
          final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
          final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
          final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
          final List<TypeBeatEntity> _result = new ArrayList<TypeBeatEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TypeBeatEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final double _tmpBpm;
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpLocationPath;
            if (_cursor.isNull(_cursorIndexOfLocationPath)) {
              _tmpLocationPath = null;
            } else {
              _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateImported)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateImported);
            }
            final Date _tmpDateImported;
            // A NULL dateImported column passes null into toDate; what comes back is decided by
            // the converter.
            _tmpDateImported = __dateConverter.toDate(_tmp);
            final String _tmpArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
              _tmpArtworkFileName = null;
            } else {
              _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            }
            final String _tmpCellArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
              _tmpCellArtworkFileName = null;
            } else {
              _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
            }
            final Long _tmpDefaultProjectId;
            if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
              _tmpDefaultProjectId = null;
            } else {
              _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
            }
            final String _tmpPreviewFileName;
            if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
              _tmpPreviewFileName = null;
            } else {
              _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            final String _tmpStore_genreName;
            if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
              _tmpStore_genreName = null;
            } else {
              _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
            }
            final int _tmpStore_priceModel;
            _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
            final String _tmpStore_subtitle;
            if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
              _tmpStore_subtitle = null;
            } else {
              _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
            }
            final String _tmpStore_tags;
            if (_cursor.isNull(_cursorIndexOfStoreTags)) {
              _tmpStore_tags = null;
            } else {
              _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
            }
            // Every run builds new entity objects, so successive emissions hold distinct instances
            // even for rows that did not change.
            _item = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally also covers a failure on a later row during a refresh, which would
          // otherwise leave the cursor open.
          _cursor.close();
        }
      }

      // This is the only place where the statement acquired for this query is released.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns LiveData holding the row with the given id, or null when there is none. It refreshes
  // after any write to TypeBeats, so deleting that row makes it emit null.
  @Override
  public LiveData<TypeBeatEntity> findById(final long typeBeatId) {
    final String _sql = "SELECT * FROM TypeBeats WHERE id = ?";
    // There is one placeholder. The id is bound once here, so every refresh looks up the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeBeatId);
    // The result type is a single entity rather than a list, so the callable decodes at most one
    // row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TypeBeats"}, false, new Callable<TypeBeatEntity>() {
      @Override
      public TypeBeatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
          final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
          final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
          final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
          final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
          final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
          final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
          final TypeBeatEntity _result;
          // moveToFirst is false on an empty result, which gives null. When it is true, only the
          // first row is decoded and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final double _tmpBpm;
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpLocationPath;
            if (_cursor.isNull(_cursorIndexOfLocationPath)) {
              _tmpLocationPath = null;
            } else {
              _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateImported)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateImported);
            }
            final Date _tmpDateImported;
            _tmpDateImported = __dateConverter.toDate(_tmp);
            final String _tmpArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
              _tmpArtworkFileName = null;
            } else {
              _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            }
            final String _tmpCellArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
              _tmpCellArtworkFileName = null;
            } else {
              _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
            }
            final Long _tmpDefaultProjectId;
            if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
              _tmpDefaultProjectId = null;
            } else {
              _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
            }
            final String _tmpPreviewFileName;
            if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
              _tmpPreviewFileName = null;
            } else {
              _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            final String _tmpStore_genreName;
            if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
              _tmpStore_genreName = null;
            } else {
              _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
            }
            final int _tmpStore_priceModel;
            _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
            final String _tmpStore_subtitle;
            if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
              _tmpStore_subtitle = null;
            } else {
              _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
            }
            final String _tmpStore_tags;
            if (_cursor.isNull(_cursorIndexOfStoreTags)) {
              _tmpStore_tags = null;
            } else {
              _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
            }
            _result = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
          } else {
            // A missing row is reported as null, not as an exception, so observers must handle a
            // null value.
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

  // Blocking form of findById: it runs the query on the calling thread and returns the entity or
  // null. The read is not in a transaction. Room's query path rejects main-thread calls unless the
  // database was built to allow them.
  @Override
  public TypeBeatEntity findByIdSync(final long typeBeatId) {
    final String _sql = "SELECT * FROM TypeBeats WHERE id = ?";
    // Pooled statement with one argument. Unlike the LiveData forms, it is released in the finally
    // block as soon as this call ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeBeatId);
    // The same suspending-transaction guard as the write methods, applied here to a read before
    // any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
      final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
      final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
      final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
      final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
      final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
      final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
      final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
      final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
      final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
      final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
      final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
      final TypeBeatEntity _result;
      // An empty cursor makes moveToFirst false and the method returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final double _tmpBpm;
        _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
        final int _tmpRootNoteId;
        _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
        final int _tmpScaleNoteId;
        _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpLocationPath;
        if (_cursor.isNull(_cursorIndexOfLocationPath)) {
          _tmpLocationPath = null;
        } else {
          _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateImported)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateImported);
        }
        final Date _tmpDateImported;
        _tmpDateImported = __dateConverter.toDate(_tmp);
        final String _tmpArtworkFileName;
        if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
          _tmpArtworkFileName = null;
        } else {
          _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
        }
        final String _tmpCellArtworkFileName;
        if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
          _tmpCellArtworkFileName = null;
        } else {
          _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
        }
        final Long _tmpDefaultProjectId;
        if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
          _tmpDefaultProjectId = null;
        } else {
          _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
        }
        final String _tmpPreviewFileName;
        if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
          _tmpPreviewFileName = null;
        } else {
          _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        }
        final String _tmpAudioParameters;
        if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
          _tmpAudioParameters = null;
        } else {
          _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
        }
        final String _tmpStore_genreName;
        if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
          _tmpStore_genreName = null;
        } else {
          _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
        }
        final int _tmpStore_priceModel;
        _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
        final String _tmpStore_subtitle;
        if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
          _tmpStore_subtitle = null;
        } else {
          _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
        }
        final String _tmpStore_tags;
        if (_cursor.isNull(_cursorIndexOfStoreTags)) {
          _tmpStore_tags = null;
        } else {
          _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
        }
        _result = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both are released in finally, cursor first, so a decoding error still frees the cursor and
      // returns the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row whose productId equals the argument under =, not the LIKE pattern used by
  // getAll. If several rows share a productId, the one returned is whichever SQLite yields first.
  // With no match the result is null.
  @Override
  public TypeBeatEntity findByProductIdSync(final String productId) {
    final String _sql = "SELECT * FROM TypeBeats WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productId binds NULL, and productId = NULL is never true, so a null argument returns
    // null rather than a row whose productId is NULL.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
      final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
      final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
      final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
      final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
      final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
      final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
      final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
      final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
      final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
      final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
      final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
      final TypeBeatEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final double _tmpBpm;
        _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
        final int _tmpRootNoteId;
        _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
        final int _tmpScaleNoteId;
        _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpLocationPath;
        if (_cursor.isNull(_cursorIndexOfLocationPath)) {
          _tmpLocationPath = null;
        } else {
          _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateImported)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateImported);
        }
        final Date _tmpDateImported;
        _tmpDateImported = __dateConverter.toDate(_tmp);
        final String _tmpArtworkFileName;
        if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
          _tmpArtworkFileName = null;
        } else {
          _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
        }
        final String _tmpCellArtworkFileName;
        if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
          _tmpCellArtworkFileName = null;
        } else {
          _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
        }
        final Long _tmpDefaultProjectId;
        if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
          _tmpDefaultProjectId = null;
        } else {
          _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
        }
        final String _tmpPreviewFileName;
        if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
          _tmpPreviewFileName = null;
        } else {
          _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        }
        final String _tmpAudioParameters;
        if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
          _tmpAudioParameters = null;
        } else {
          _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
        }
        final String _tmpStore_genreName;
        if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
          _tmpStore_genreName = null;
        } else {
          _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
        }
        final int _tmpStore_priceModel;
        _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
        final String _tmpStore_subtitle;
        if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
          _tmpStore_subtitle = null;
        } else {
          _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
        }
        final String _tmpStore_tags;
        if (_cursor.isNull(_cursorIndexOfStoreTags)) {
          _tmpStore_tags = null;
        } else {
          _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
        }
        _result = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by productId and version together. For example, ("p", 3) finds the row for
  // "p" stored with version 3 and returns null if only version 2 exists. A null productId never
  // matches.
  @Override
  public TypeBeatEntity findByProductIdAndVersionSync(final String productId, final int version) {
    final String _sql = "SELECT * FROM TypeBeats WHERE productId = ? AND version = ?";
    // Two placeholders, numbered in the order they appear in the SQL: productId first, then
    // version.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    // The index is set to 2 explicitly. Binding version at 1 would overwrite productId and leave
    // the second placeholder without a value.
    _argIndex = 2;
    // version is a primitive int, so it needs no null branch and widens to long for binding.
    _statement.bindLong(_argIndex, version);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
      final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
      final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
      final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
      final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
      final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
      final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
      final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
      final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
      final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
      final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
      final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
      final TypeBeatEntity _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final double _tmpBpm;
        _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
        final int _tmpRootNoteId;
        _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
        final int _tmpScaleNoteId;
        _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpVersion;
        // The version column is decoded with getInt, matching the int parameter that selected it.
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpLocationPath;
        if (_cursor.isNull(_cursorIndexOfLocationPath)) {
          _tmpLocationPath = null;
        } else {
          _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateImported)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateImported);
        }
        final Date _tmpDateImported;
        _tmpDateImported = __dateConverter.toDate(_tmp);
        final String _tmpArtworkFileName;
        if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
          _tmpArtworkFileName = null;
        } else {
          _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
        }
        final String _tmpCellArtworkFileName;
        if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
          _tmpCellArtworkFileName = null;
        } else {
          _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
        }
        final Long _tmpDefaultProjectId;
        if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
          _tmpDefaultProjectId = null;
        } else {
          _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
        }
        final String _tmpPreviewFileName;
        if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
          _tmpPreviewFileName = null;
        } else {
          _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
        }
        final String _tmpAudioParameters;
        if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
          _tmpAudioParameters = null;
        } else {
          _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
        }
        final String _tmpStore_genreName;
        if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
          _tmpStore_genreName = null;
        } else {
          _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
        }
        final int _tmpStore_priceModel;
        _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
        final String _tmpStore_subtitle;
        if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
          _tmpStore_subtitle = null;
        } else {
          _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
        }
        final String _tmpStore_tags;
        if (_cursor.isNull(_cursorIndexOfStoreTags)) {
          _tmpStore_tags = null;
        } else {
          _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
        }
        _result = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observed form of findByProductIdSync: LiveData that emits the first row with that productId,
  // or null, after each write to TypeBeats.
  @Override
  public LiveData<TypeBeatEntity> findByProductId(final String productId) {
    final String _sql = "SELECT * FROM TypeBeats WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once when the LiveData is created. A null argument therefore yields a
    // LiveData that emits null on every refresh.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"TypeBeats"}, false, new Callable<TypeBeatEntity>() {
      @Override
      public TypeBeatEntity call() throws Exception {
        // Each refresh opens a new cursor with the statement bound at creation time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
          final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
          final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
          final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
          final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
          final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
          final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
          final TypeBeatEntity _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final double _tmpBpm;
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpLocationPath;
            if (_cursor.isNull(_cursorIndexOfLocationPath)) {
              _tmpLocationPath = null;
            } else {
              _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateImported)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateImported);
            }
            final Date _tmpDateImported;
            _tmpDateImported = __dateConverter.toDate(_tmp);
            final String _tmpArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
              _tmpArtworkFileName = null;
            } else {
              _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            }
            final String _tmpCellArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
              _tmpCellArtworkFileName = null;
            } else {
              _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
            }
            final Long _tmpDefaultProjectId;
            if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
              _tmpDefaultProjectId = null;
            } else {
              _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
            }
            final String _tmpPreviewFileName;
            if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
              _tmpPreviewFileName = null;
            } else {
              _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            final String _tmpStore_genreName;
            if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
              _tmpStore_genreName = null;
            } else {
              _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
            }
            final int _tmpStore_priceModel;
            _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
            final String _tmpStore_subtitle;
            if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
              _tmpStore_subtitle = null;
            } else {
              _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
            }
            final String _tmpStore_tags;
            if (_cursor.isNull(_cursorIndexOfStoreTags)) {
              _tmpStore_tags = null;
            } else {
              _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
            }
            _result = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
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

  // Returns LiveData of the type beat that a project points at. The subquery takes typeBeatId from
  // the Projects row with the given id, and the outer query loads that TypeBeats row. If the
  // project is missing or its typeBeatId is NULL, the subquery yields NULL and the LiveData emits
  // null.
  @Override
  public LiveData<TypeBeatEntity> findByProjectId(final long projectId) {
    // A scalar subquery yields only its first row, so even if several Projects rows matched, only
    // one typeBeatId would be used.
    final String _sql = "SELECT * FROM TypeBeats WHERE id = (SELECT typeBeatId FROM Projects WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    // Both TypeBeats and Projects are observed, so pointing the project at another type beat
    // refreshes the result even though no TypeBeats row changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TypeBeats","Projects"}, false, new Callable<TypeBeatEntity>() {
      @Override
      public TypeBeatEntity call() throws Exception {
        // The subquery and the outer query run as one statement, so both read the same database
        // state.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfRootNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootNoteId");
          final int _cursorIndexOfScaleNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleNoteId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationPath = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPath");
          final int _cursorIndexOfDateImported = CursorUtil.getColumnIndexOrThrow(_cursor, "dateImported");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfCellArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cellArtworkFileName");
          final int _cursorIndexOfDefaultProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultProjectId");
          final int _cursorIndexOfPreviewFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFileName");
          final int _cursorIndexOfAudioParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "audioParameters");
          final int _cursorIndexOfStoreGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_genreName");
          final int _cursorIndexOfStorePriceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "store_priceModel");
          final int _cursorIndexOfStoreSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "store_subtitle");
          final int _cursorIndexOfStoreTags = CursorUtil.getColumnIndexOrThrow(_cursor, "store_tags");
          final TypeBeatEntity _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final double _tmpBpm;
            _tmpBpm = _cursor.getDouble(_cursorIndexOfBpm);
            final int _tmpRootNoteId;
            _tmpRootNoteId = _cursor.getInt(_cursorIndexOfRootNoteId);
            final int _tmpScaleNoteId;
            _tmpScaleNoteId = _cursor.getInt(_cursorIndexOfScaleNoteId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpLocationPath;
            if (_cursor.isNull(_cursorIndexOfLocationPath)) {
              _tmpLocationPath = null;
            } else {
              _tmpLocationPath = _cursor.getString(_cursorIndexOfLocationPath);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateImported)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateImported);
            }
            final Date _tmpDateImported;
            _tmpDateImported = __dateConverter.toDate(_tmp);
            final String _tmpArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfArtworkFileName)) {
              _tmpArtworkFileName = null;
            } else {
              _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            }
            final String _tmpCellArtworkFileName;
            if (_cursor.isNull(_cursorIndexOfCellArtworkFileName)) {
              _tmpCellArtworkFileName = null;
            } else {
              _tmpCellArtworkFileName = _cursor.getString(_cursorIndexOfCellArtworkFileName);
            }
            final Long _tmpDefaultProjectId;
            if (_cursor.isNull(_cursorIndexOfDefaultProjectId)) {
              _tmpDefaultProjectId = null;
            } else {
              _tmpDefaultProjectId = _cursor.getLong(_cursorIndexOfDefaultProjectId);
            }
            final String _tmpPreviewFileName;
            if (_cursor.isNull(_cursorIndexOfPreviewFileName)) {
              _tmpPreviewFileName = null;
            } else {
              _tmpPreviewFileName = _cursor.getString(_cursorIndexOfPreviewFileName);
            }
            final String _tmpAudioParameters;
            if (_cursor.isNull(_cursorIndexOfAudioParameters)) {
              _tmpAudioParameters = null;
            } else {
              _tmpAudioParameters = _cursor.getString(_cursorIndexOfAudioParameters);
            }
            final String _tmpStore_genreName;
            if (_cursor.isNull(_cursorIndexOfStoreGenreName)) {
              _tmpStore_genreName = null;
            } else {
              _tmpStore_genreName = _cursor.getString(_cursorIndexOfStoreGenreName);
            }
            final int _tmpStore_priceModel;
            _tmpStore_priceModel = _cursor.getInt(_cursorIndexOfStorePriceModel);
            final String _tmpStore_subtitle;
            if (_cursor.isNull(_cursorIndexOfStoreSubtitle)) {
              _tmpStore_subtitle = null;
            } else {
              _tmpStore_subtitle = _cursor.getString(_cursorIndexOfStoreSubtitle);
            }
            final String _tmpStore_tags;
            if (_cursor.isNull(_cursorIndexOfStoreTags)) {
              _tmpStore_tags = null;
            } else {
              _tmpStore_tags = _cursor.getString(_cursorIndexOfStoreTags);
            }
            _result = new TypeBeatEntity(_tmpId,_tmpName,_tmpProductId,_tmpBpm,_tmpRootNoteId,_tmpScaleNoteId,_tmpDuration,_tmpVersion,_tmpLocationPath,_tmpDateImported,_tmpArtworkFileName,_tmpCellArtworkFileName,_tmpDefaultProjectId,_tmpPreviewFileName,_tmpAudioParameters,_tmpStore_genreName,_tmpStore_priceModel,_tmpStore_subtitle,_tmpStore_tags);
          } else {
            // Also emitted when the project exists but its typeBeatId names a TypeBeats row that
            // is not there.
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

  // The empty list tells Room that this DAO needs no converter instances supplied from outside;
  // the DateConverter it uses is created in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
