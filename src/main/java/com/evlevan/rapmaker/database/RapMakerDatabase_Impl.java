/*
 * Builds the SQLite open helper for the app database and hands out its DAOs. createOpenHelper
 * wraps a RoomOpenHelper delegate whose callbacks create, drop, open and validate the six entity
 * tables, and the helper factory from the builder's configuration turns that into the actual
 * SupportSQLiteOpenHelper. createInvalidationTracker lists the same six tables so that writes can
 * notify observing queries, and getRequiredTypeConverters reports each DAO's converter needs.
 * clearAllTables empties every table in one transaction and then compacts the file. The five DAO
 * getters share this instance as their lock.
 */
package com.evlevan.rapmaker.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlevan.rapmaker.database.dao.ProjectExportDao;
import com.evlevan.rapmaker.database.dao.ProjectExportDao_Impl;
import com.evlevan.rapmaker.database.dao.ProjectsDao;
import com.evlevan.rapmaker.database.dao.ProjectsDao_Impl;
import com.evlevan.rapmaker.database.dao.StemsDao;
import com.evlevan.rapmaker.database.dao.StemsDao_Impl;
import com.evlevan.rapmaker.database.dao.TakeRecordsDao;
import com.evlevan.rapmaker.database.dao.TakeRecordsDao_Impl;
import com.evlevan.rapmaker.database.dao.TypeBeatsDao;
import com.evlevan.rapmaker.database.dao.TypeBeatsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of RapMakerDatabase, found by Room.databaseBuilder through its name. The
 * tables follow the entities listed in @Database, at version 3. Each DAO is created on first use
 * and then kept.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RapMakerDatabase_Impl extends RapMakerDatabase {
  // The field is volatile so that the unlocked null check in typeBeatDao only sees an instance
  // once it is fully constructed. The four DAO fields below serve their getters the same way.
  private volatile TypeBeatsDao _typeBeatsDao;

  private volatile ProjectsDao _projectsDao;

  private volatile TakeRecordsDao _takeRecordsDao;

  private volatile StemsDao _stemsDao;

  private volatile ProjectExportDao _projectExportDao;

  // Room calls this once while building the database object. No file is opened here, because the
  // returned helper creates or upgrades the file only when a database is first requested from it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to the delegate must equal @Database(version). Older files are brought up
    // to it by the migrations given to the builder, and then checked by onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs for a file that has no schema yet, and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps each statement harmless when its table or index is already
      // present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite assign a new id when a row is inserted with a null id, and
        // ids of deleted rows are never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TypeBeats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `productId` TEXT NOT NULL, `bpm` REAL NOT NULL, `rootNoteId` INTEGER NOT NULL, `scaleNoteId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `version` INTEGER NOT NULL, `locationPath` TEXT NOT NULL, `dateImported` INTEGER, `artworkFileName` TEXT NOT NULL, `cellArtworkFileName` TEXT NOT NULL, `defaultProjectId` INTEGER, `previewFileName` TEXT, `audioParameters` TEXT, `store_genreName` TEXT, `store_priceModel` INTEGER NOT NULL, `store_subtitle` TEXT, `store_tags` TEXT)");
        // This is a plain index, so lookups by productId are faster but several rows may share one
        // productId.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TypeBeats_productId` ON `TypeBeats` (`productId`)");
        // The index is unique, so inserting a second row with an existing locationPath violates
        // the constraint. The outcome depends on the conflict strategy of the DAO method that does
        // the insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TypeBeats_locationPath` ON `TypeBeats` (`locationPath`)");
        // typeBeatId is NOT NULL, so with foreign keys on, every project must point at an existing
        // TypeBeats row. loadedMicRecordId may be NULL, which SQLite treats as satisfying its key,
        // so a project need not point at a take.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeBeatId` INTEGER NOT NULL, `loadedMicRecordId` INTEGER, `name` TEXT NOT NULL, `originalArtworkFilename` TEXT, `bpm` REAL NOT NULL, `rootNoteId` INTEGER NOT NULL, `scaleNoteId` INTEGER NOT NULL, `dateCreated` INTEGER, `lyrics` TEXT, `audioParameters` TEXT NOT NULL, FOREIGN KEY(`typeBeatId`) REFERENCES `TypeBeats`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`loadedMicRecordId`) REFERENCES `TakeRecord`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // TakeRecord.projectId has no foreign key, so the database does not tie a take to an
        // existing project row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TakeRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `projectId` INTEGER, `dateCreated` INTEGER, `fileName` TEXT NOT NULL, `mediaType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Effects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // This is the only id declared NOT NULL as well as primary key. The column entry in
        // onValidateSchema has to say the same, or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Stems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `typeBeatId` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `channel` INTEGER NOT NULL, `descriptionFileName` TEXT NOT NULL, FOREIGN KEY(`typeBeatId`) REFERENCES `TypeBeats`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // ON DELETE SET NULL keeps a project's exports when the project is deleted and clears
        // their projectId. That only works because projectId is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProjectExports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `projectId` INTEGER, `name` TEXT NOT NULL, `filePath` TEXT NOT NULL, `artworkFilePath` TEXT, `artist` TEXT, `duration` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `dateCreated` INTEGER, `mediaType` INTEGER NOT NULL, FOREIGN KEY(`projectId`) REFERENCES `Projects`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // room_master_table is not an entity table, so dropAllTables and clearAllTables leave it
        // alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash is the MD5 of the CREATE statements above, one per line. It is checked on every
        // open, so a file written under another schema with the same version fails to open
        // instead of being read wrongly.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a0d5b373d00bc2abef9a3a06bb39779')");
      }

      // Drops the six entity tables but keeps room_master_table. The INSERT OR REPLACE in
      // createAllTables then overwrites its single row rather than adding another.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TypeBeats`");
        _db.execSQL("DROP TABLE IF EXISTS `Projects`");
        _db.execSQL("DROP TABLE IF EXISTS `TakeRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `Effects`");
        _db.execSQL("DROP TABLE IF EXISTS `Stems`");
        _db.execSQL("DROP TABLE IF EXISTS `ProjectExports`");
        // mCallbacks is null when the builder was given no callbacks. Each registered callback is
        // told after the drops and before the tables are recreated.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called only for a new file, after createAllTables, so callbacks here see the empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation, migration and identity check have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker and the callbacks below work on
        // this open connection.
        mDatabase = _db;
        // SQLite leaves foreign keys off on each new connection. With them on, a parent row still
        // referenced by a child with no onDelete cannot be deleted.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is prepared on this connection after foreign keys are switched on and before
        // any user callback runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, this removes any FTS sync triggers. No table in this schema is FTS,
      // so there are none to find.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after the migrations. Each table as found in the file must equal the one the entities
      // declare: columns with affinity, NOT NULL and primary key position, foreign keys and indices.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns of TypeBeats, keyed by name. The capacity of 19 equals the number
        // of columns.
        final HashMap<String, TableInfo.Column> _columnsTypeBeats = new HashMap<String, TableInfo.Column>(19);
        // The arguments are: name, declared type, notNull, position in the primary key (1 for the
        // single key column, 0 otherwise), default value, and where that default came from. id
        // reads back as nullable because its CREATE statement has no NOT NULL.
        _columnsTypeBeats.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("bpm", new TableInfo.Column("bpm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("rootNoteId", new TableInfo.Column("rootNoteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("scaleNoteId", new TableInfo.Column("scaleNoteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("locationPath", new TableInfo.Column("locationPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("dateImported", new TableInfo.Column("dateImported", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("artworkFileName", new TableInfo.Column("artworkFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("cellArtworkFileName", new TableInfo.Column("cellArtworkFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("defaultProjectId", new TableInfo.Column("defaultProjectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("previewFileName", new TableInfo.Column("previewFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("audioParameters", new TableInfo.Column("audioParameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("store_genreName", new TableInfo.Column("store_genreName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("store_priceModel", new TableInfo.Column("store_priceModel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("store_subtitle", new TableInfo.Column("store_subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypeBeats.put("store_tags", new TableInfo.Column("store_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // TypeBeats declares no foreign keys of its own; other tables only reference it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTypeBeats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTypeBeats = new HashSet<TableInfo.Index>(2);
        // The arguments are the index name, whether it is unique, and its columns. Both name and
        // uniqueness must match the CREATE INDEX statements above.
        _indicesTypeBeats.add(new TableInfo.Index("index_TypeBeats_productId", false, Arrays.asList("productId")));
        _indicesTypeBeats.add(new TableInfo.Index("index_TypeBeats_locationPath", true, Arrays.asList("locationPath")));
        final TableInfo _infoTypeBeats = new TableInfo("TypeBeats", _columnsTypeBeats, _foreignKeysTypeBeats, _indicesTypeBeats);
        final TableInfo _existingTypeBeats = TableInfo.read(_db, "TypeBeats");
        if (! _infoTypeBeats.equals(_existingTypeBeats)) {
          // On a false result, RoomOpenHelper throws IllegalStateException with this message,
          // which shows the expected and the found table side by side. Tables after the first
          // mismatch are not checked.
          return new RoomOpenHelper.ValidationResult(false, "TypeBeats(com.evlevan.rapmaker.database.entities.TypeBeatEntity).\n"
                  + " Expected:\n" + _infoTypeBeats + "\n"
                  + " Found:\n" + _existingTypeBeats);
        }
        final HashMap<String, TableInfo.Column> _columnsProjects = new HashMap<String, TableInfo.Column>(11);
        _columnsProjects.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("typeBeatId", new TableInfo.Column("typeBeatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("loadedMicRecordId", new TableInfo.Column("loadedMicRecordId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("originalArtworkFilename", new TableInfo.Column("originalArtworkFilename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("bpm", new TableInfo.Column("bpm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("rootNoteId", new TableInfo.Column("rootNoteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("scaleNoteId", new TableInfo.Column("scaleNoteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("lyrics", new TableInfo.Column("lyrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("audioParameters", new TableInfo.Column("audioParameters", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjects = new HashSet<TableInfo.ForeignKey>(2);
        // The ForeignKey arguments are the referenced table, onDelete, onUpdate, the child columns
        // and the parent columns. Both keys of Projects use NO ACTION, as in its CREATE statement.
        _foreignKeysProjects.add(new TableInfo.ForeignKey("TypeBeats", "NO ACTION", "NO ACTION",Arrays.asList("typeBeatId"), Arrays.asList("id")));
        _foreignKeysProjects.add(new TableInfo.ForeignKey("TakeRecord", "NO ACTION", "NO ACTION",Arrays.asList("loadedMicRecordId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProjects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjects = new TableInfo("Projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final TableInfo _existingProjects = TableInfo.read(_db, "Projects");
        if (! _infoProjects.equals(_existingProjects)) {
          return new RoomOpenHelper.ValidationResult(false, "Projects(com.evlevan.rapmaker.database.entities.ProjectEntity).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        final HashMap<String, TableInfo.Column> _columnsTakeRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsTakeRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTakeRecord.put("projectId", new TableInfo.Column("projectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTakeRecord.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTakeRecord.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTakeRecord.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTakeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTakeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTakeRecord = new TableInfo("TakeRecord", _columnsTakeRecord, _foreignKeysTakeRecord, _indicesTakeRecord);
        final TableInfo _existingTakeRecord = TableInfo.read(_db, "TakeRecord");
        if (! _infoTakeRecord.equals(_existingTakeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "TakeRecord(com.evlevan.rapmaker.database.entities.TakeRecordEntity).\n"
                  + " Expected:\n" + _infoTakeRecord + "\n"
                  + " Found:\n" + _existingTakeRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsEffects = new HashMap<String, TableInfo.Column>(1);
        _columnsEffects.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEffects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEffects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEffects = new TableInfo("Effects", _columnsEffects, _foreignKeysEffects, _indicesEffects);
        final TableInfo _existingEffects = TableInfo.read(_db, "Effects");
        if (! _infoEffects.equals(_existingEffects)) {
          return new RoomOpenHelper.ValidationResult(false, "Effects(com.evlevan.rapmaker.database.entities.EffectEntity).\n"
                  + " Expected:\n" + _infoEffects + "\n"
                  + " Found:\n" + _existingEffects);
        }
        final HashMap<String, TableInfo.Column> _columnsStems = new HashMap<String, TableInfo.Column>(5);
        // Unlike every other id here, Stems.id is notNull, which matches the NOT NULL in the Stems
        // CREATE statement. Changing only one side makes every open fail validation.
        _columnsStems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStems.put("typeBeatId", new TableInfo.Column("typeBeatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStems.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStems.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStems.put("descriptionFileName", new TableInfo.Column("descriptionFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStems = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysStems.add(new TableInfo.ForeignKey("TypeBeats", "NO ACTION", "NO ACTION",Arrays.asList("typeBeatId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesStems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStems = new TableInfo("Stems", _columnsStems, _foreignKeysStems, _indicesStems);
        final TableInfo _existingStems = TableInfo.read(_db, "Stems");
        if (! _infoStems.equals(_existingStems)) {
          return new RoomOpenHelper.ValidationResult(false, "Stems(com.evlevan.rapmaker.database.entities.StemEntity).\n"
                  + " Expected:\n" + _infoStems + "\n"
                  + " Found:\n" + _existingStems);
        }
        final HashMap<String, TableInfo.Column> _columnsProjectExports = new HashMap<String, TableInfo.Column>(10);
        _columnsProjectExports.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("projectId", new TableInfo.Column("projectId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("artworkFilePath", new TableInfo.Column("artworkFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectExports.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectExports = new HashSet<TableInfo.ForeignKey>(1);
        // onDelete comes before onUpdate, so this reads as SET NULL on delete and NO ACTION on
        // update, matching the ProjectExports CREATE statement.
        _foreignKeysProjectExports.add(new TableInfo.ForeignKey("Projects", "SET NULL", "NO ACTION",Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProjectExports = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectExports = new TableInfo("ProjectExports", _columnsProjectExports, _foreignKeysProjectExports, _indicesProjectExports);
        final TableInfo _existingProjectExports = TableInfo.read(_db, "ProjectExports");
        if (! _infoProjectExports.equals(_existingProjectExports)) {
          return new RoomOpenHelper.ValidationResult(false, "ProjectExports(com.evlevan.rapmaker.database.entities.ProjectExportEntity).\n"
                  + " Expected:\n" + _infoProjectExports + "\n"
                  + " Found:\n" + _existingProjectExports);
        }
        // All six tables matched, so the open goes on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a0d5b373d00bc2abef9a3a06bb39779", "7a0d5b373d00bc2abef9a3a06bb39779");
    // The helper is configured with the builder's context and file name. A null name, as used for
    // an in-memory builder, gives a database with no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder: Room's framework-backed one unless another was supplied.
    // That factory, not this class, decides how SQLite is opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The names here are the only ones createLiveData accepts in the DAOs.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty and only the six named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TypeBeats","Projects","TakeRecord","Effects","Stems","ProjectExports");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // With foreign key checks deferred to the commit, the tables can be emptied in any order.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // SQLite resets defer_foreign_keys when each transaction ends, so it has to be set after
        // beginTransaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // TypeBeats is emptied while Projects and Stems still reference it. Without the deferral, or
      // the disabled keys, this DELETE would fail.
      _db.execSQL("DELETE FROM `TypeBeats`");
      _db.execSQL("DELETE FROM `Projects`");
      _db.execSQL("DELETE FROM `TakeRecord`");
      _db.execSQL("DELETE FROM `Effects`");
      _db.execSQL("DELETE FROM `Stems`");
      _db.execSQL("DELETE FROM `ProjectExports`");
      // Without this call, endTransaction rolls back all six deletes.
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally, so a failing DELETE still closes it before the
      // exception leaves the method.
      super.endTransaction();
      // Keys are switched back on only on the path that switched them off.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies the deletions from the write-ahead log into the main file, so the
      // VACUUM below can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The converter lists are keyed by DAO interface. Room compares them with the converters given
    // to the builder when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TypeBeatsDao.class, TypeBeatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectsDao.class, ProjectsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TakeRecordsDao.class, TakeRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StemsDao.class, StemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectExportDao.class, ProjectExportDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TypeBeatsDao typeBeatDao() {
    // Once the DAO exists, it is returned without taking the lock.
    if (_typeBeatsDao != null) {
      return _typeBeatsDao;
    } else {
      // The lock is this database object, shared by all five getters. Two threads that both saw
      // null therefore build one instance between them.
      synchronized(this) {
        // The second check inside the lock catches the thread that lost the race, so it returns
        // the instance the other thread built.
        if(_typeBeatsDao == null) {
          _typeBeatsDao = new TypeBeatsDao_Impl(this);
        }
        return _typeBeatsDao;
      }
    }
  }

  // Same double-checked creation as typeBeatDao, for ProjectsDao.
  @Override
  public ProjectsDao projectsDao() {
    if (_projectsDao != null) {
      return _projectsDao;
    } else {
      synchronized(this) {
        if(_projectsDao == null) {
          _projectsDao = new ProjectsDao_Impl(this);
        }
        return _projectsDao;
      }
    }
  }

  @Override
  public TakeRecordsDao takeRecordsDao() {
    if (_takeRecordsDao != null) {
      return _takeRecordsDao;
    } else {
      synchronized(this) {
        if(_takeRecordsDao == null) {
          _takeRecordsDao = new TakeRecordsDao_Impl(this);
        }
        return _takeRecordsDao;
      }
    }
  }

  @Override
  public StemsDao stemsDao() {
    if (_stemsDao != null) {
      return _stemsDao;
    } else {
      synchronized(this) {
        if(_stemsDao == null) {
          _stemsDao = new StemsDao_Impl(this);
        }
        return _stemsDao;
      }
    }
  }

  // Same double-checked creation as the other getters. A ProjectExportDao_Impl is built at most
  // once per database instance.
  @Override
  public ProjectExportDao projectExportDao() {
    if (_projectExportDao != null) {
      return _projectExportDao;
    } else {
      synchronized(this) {
        if(_projectExportDao == null) {
          _projectExportDao = new ProjectExportDao_Impl(this);
        }
        return _projectExportDao;
      }
    }
  }
}
