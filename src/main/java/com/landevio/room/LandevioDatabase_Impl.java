/*
 * Defines, creates, checks and clears the SQLite schema behind LandevioDatabase, which has four
 * tables, and hands out one shared DAO per table. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops, opens and validates the tables, and the helper factory in the
 * DatabaseConfiguration turns that callback into the SupportSQLiteOpenHelper the base class works
 * through. createInvalidationTracker names the same four tables so observers hear of writes, and
 * clearAllTables empties them in one transaction. Each DAO accessor builds its implementation
 * lazily on first call, passing this database, and caches it in a volatile field.
 */
package com.landevio.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The four table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, and must stay identical in all five places, or
 * validation fails or a table is silently skipped.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LandevioDatabase_Impl extends LandevioDatabase {
  // Each of these four DAO fields stays null until its accessor is first called; volatile lets the
  // unlocked null check in the accessor see an instance fully published by another thread.
  private volatile IncidentDao _incidentDao;

  private volatile IllnessDao _illnessDao;

  private volatile MessageHistoryDao _messageHistoryDao;

  private volatile PushNotificationDao _pushNotificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to the delegate is the schema version. The first string after the delegate must
    // equal the value that createAllTables writes into room_master_table, because RoomOpenHelper
    // compares the two when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Rows are keyed on status_update_time, not on childIncidentID, so two incidents with the
        // same status_update_time text cannot both be stored; all seven columns are NOT NULL TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `incident_table` (`childId` TEXT NOT NULL, `childIncidentID` TEXT NOT NULL, `timestampOccurred` TEXT NOT NULL, `complete` TEXT NOT NULL, `markRead` TEXT NOT NULL, `status_update_time` TEXT NOT NULL, `userName` TEXT NOT NULL, PRIMARY KEY(`status_update_time`))");
        // Same shape and key as incident_table, with childIllnessID in place of childIncidentID,
        // so illness rows also collide on an equal status_update_time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `illness_table` (`childId` TEXT NOT NULL, `childIllnessID` TEXT NOT NULL, `timestampOccurred` TEXT NOT NULL, `complete` TEXT NOT NULL, `markRead` TEXT NOT NULL, `status_update_time` TEXT NOT NULL, `userName` TEXT NOT NULL, PRIMARY KEY(`status_update_time`))");
        // Keyed on message_id. Apart from the key, only child_id is NOT NULL, so read_status and
        // the text columns may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_history_table` (`message_id` TEXT NOT NULL, `child_id` INTEGER NOT NULL, `child_name` TEXT, `account_name` TEXT, `message_text` TEXT, `create_timestamp` TEXT, `read_status` INTEGER, `source` TEXT, `sourceName` TEXT, PRIMARY KEY(`message_id`))");
        // column_id is assigned by SQLite through AUTOINCREMENT, so its value does not identify a
        // record; record_id does, through the unique index created next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_notification_table` (`column_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `record_id` TEXT NOT NULL, `child_id` INTEGER NOT NULL, `child_name` TEXT, `create_timestamp` TEXT, `account_name` TEXT, `record_type` TEXT, `read_status` INTEGER, `record_date` TEXT, `deleted` INTEGER, `childItemRequestID` TEXT, `comments` TEXT, `itemRequestComments` TEXT, `itemRequested` TEXT, `requestDate` TEXT, `childPendingReportApprovalID` TEXT, `reportTableID` TEXT, `reportTableName` TEXT, `planType` TEXT, `itemReceived` TEXT, `receivedDate` TEXT)");
        // A second row with a record_id already present violates this index. Its name, uniqueness
        // and single column must match the Index expected in onValidateSchema.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_push_notification_table_record_id` ON `push_notification_table` (`record_id`)");
        // Records the schema identity in a single row with a fixed id; INSERT OR REPLACE
        // overwrites that row rather than adding another each time the tables are created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '811639e07ce7f210391fc3140daccf51')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the tables are rebuilt instead of migrated, so all stored rows are lost.
        // room_master_table is left in place, and its row is overwritten when the tables are
        // created again.
        _db.execSQL("DROP TABLE IF EXISTS `incident_table`");
        _db.execSQL("DROP TABLE IF EXISTS `illness_table`");
        _db.execSQL("DROP TABLE IF EXISTS `message_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `push_notification_table`");
        // Callbacks are told of the destructive migration only after all four tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The tables already exist by this point, so callbacks may read from or write to them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before tracker setup and the callbacks run, so both of them,
        // and any DAO they reach, use this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes full-text-search sync triggers through the
        // library; every table created above is an ordinary table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked by building the expected TableInfo and comparing it with what
        // TableInfo.read finds in the file. The first mismatch returns an invalid result naming
        // the entity class and both descriptions, and later tables are not checked. Column
        // arguments are the name, the type, the not-null flag, the position in the primary key (0
        // when the column is not part of it) and the default value.
        final HashMap<String, TableInfo.Column> _columnsIncidentTable = new HashMap<String, TableInfo.Column>(7);
        _columnsIncidentTable.put("childId", new TableInfo.Column("childId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncidentTable.put("childIncidentID", new TableInfo.Column("childIncidentID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncidentTable.put("timestampOccurred", new TableInfo.Column("timestampOccurred", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncidentTable.put("complete", new TableInfo.Column("complete", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncidentTable.put("markRead", new TableInfo.Column("markRead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncidentTable.put("status_update_time", new TableInfo.Column("status_update_time", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncidentTable.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean no foreign keys or indices are expected, so an extra index on
        // incident_table in the file makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIncidentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIncidentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIncidentTable = new TableInfo("incident_table", _columnsIncidentTable, _foreignKeysIncidentTable, _indicesIncidentTable);
        final TableInfo _existingIncidentTable = TableInfo.read(_db, "incident_table");
        // For example, if the file still had childIncidentID as nullable, that column's not-null
        // flag would differ and validation would stop here.
        if (!_infoIncidentTable.equals(_existingIncidentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "incident_table(com.landevio.room.IncidentDataField).\n"
                  + " Expected:\n" + _infoIncidentTable + "\n"
                  + " Found:\n" + _existingIncidentTable);
        }
        // Built the same way as incident_table, and keyed only on status_update_time at position
        // 1.
        final HashMap<String, TableInfo.Column> _columnsIllnessTable = new HashMap<String, TableInfo.Column>(7);
        _columnsIllnessTable.put("childId", new TableInfo.Column("childId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIllnessTable.put("childIllnessID", new TableInfo.Column("childIllnessID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIllnessTable.put("timestampOccurred", new TableInfo.Column("timestampOccurred", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIllnessTable.put("complete", new TableInfo.Column("complete", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIllnessTable.put("markRead", new TableInfo.Column("markRead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIllnessTable.put("status_update_time", new TableInfo.Column("status_update_time", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIllnessTable.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIllnessTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIllnessTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIllnessTable = new TableInfo("illness_table", _columnsIllnessTable, _foreignKeysIllnessTable, _indicesIllnessTable);
        final TableInfo _existingIllnessTable = TableInfo.read(_db, "illness_table");
        if (!_infoIllnessTable.equals(_existingIllnessTable)) {
          return new RoomOpenHelper.ValidationResult(false, "illness_table(com.landevio.room.IllnessDataField).\n"
                  + " Expected:\n" + _infoIllnessTable + "\n"
                  + " Found:\n" + _existingIllnessTable);
        }
        // message_id is the sole primary key at position 1, and child_id is the only other
        // not-null column, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMessageHistoryTable = new HashMap<String, TableInfo.Column>(9);
        _columnsMessageHistoryTable.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("child_id", new TableInfo.Column("child_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("child_name", new TableInfo.Column("child_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("message_text", new TableInfo.Column("message_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("create_timestamp", new TableInfo.Column("create_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("read_status", new TableInfo.Column("read_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageHistoryTable.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageHistoryTable = new TableInfo("message_history_table", _columnsMessageHistoryTable, _foreignKeysMessageHistoryTable, _indicesMessageHistoryTable);
        final TableInfo _existingMessageHistoryTable = TableInfo.read(_db, "message_history_table");
        if (!_infoMessageHistoryTable.equals(_existingMessageHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "message_history_table(com.landevio.room.MessageHistoryDataField).\n"
                  + " Expected:\n" + _infoMessageHistoryTable + "\n"
                  + " Found:\n" + _existingMessageHistoryTable);
        }
        // Twenty-one columns are expected; column_id is the key at position 1, and only record_id
        // and child_id are also not null.
        final HashMap<String, TableInfo.Column> _columnsPushNotificationTable = new HashMap<String, TableInfo.Column>(21);
        _columnsPushNotificationTable.put("column_id", new TableInfo.Column("column_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("child_id", new TableInfo.Column("child_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("child_name", new TableInfo.Column("child_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("create_timestamp", new TableInfo.Column("create_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("record_type", new TableInfo.Column("record_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("read_status", new TableInfo.Column("read_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("record_date", new TableInfo.Column("record_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("childItemRequestID", new TableInfo.Column("childItemRequestID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("itemRequestComments", new TableInfo.Column("itemRequestComments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("itemRequested", new TableInfo.Column("itemRequested", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("requestDate", new TableInfo.Column("requestDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("childPendingReportApprovalID", new TableInfo.Column("childPendingReportApprovalID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("reportTableID", new TableInfo.Column("reportTableID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("reportTableName", new TableInfo.Column("reportTableName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("planType", new TableInfo.Column("planType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("itemReceived", new TableInfo.Column("itemReceived", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationTable.put("receivedDate", new TableInfo.Column("receivedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        // Unlike the other three tables, this one expects exactly one unique index, on record_id
        // alone.
        final HashSet<TableInfo.Index> _indicesPushNotificationTable = new HashSet<TableInfo.Index>(1);
        _indicesPushNotificationTable.add(new TableInfo.Index("index_push_notification_table_record_id", true, Arrays.asList("record_id")));
        final TableInfo _infoPushNotificationTable = new TableInfo("push_notification_table", _columnsPushNotificationTable, _foreignKeysPushNotificationTable, _indicesPushNotificationTable);
        final TableInfo _existingPushNotificationTable = TableInfo.read(_db, "push_notification_table");
        if (!_infoPushNotificationTable.equals(_existingPushNotificationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "push_notification_table(com.landevio.room.PushNotificationDataField).\n"
                  + " Expected:\n" + _infoPushNotificationTable + "\n"
                  + " Found:\n" + _existingPushNotificationTable);
        }
        // Reached only when all four tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "811639e07ce7f210391fc3140daccf51", "3c122021c64fbc1bd366c66a88e09435");
    // The file name comes from the caller's configuration, and the configured factory decides
    // which SupportSQLiteOpenHelper implementation is built around the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps stay empty because the schema has no full-text-search shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables listed here are watched for changes; a table left off this list would never
    // notify its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "incident_table","illness_table","message_history_table","push_notification_table");
  }

  @Override
  public void clearAllTables() {
    // The base class rejects a call on the main thread unless the configuration allows main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so the tables are either all emptied or all left
      // unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `incident_table`");
      _db.execSQL("DELETE FROM `illness_table`");
      _db.execSQL("DELETE FROM `message_history_table`");
      _db.execSQL("DELETE FROM `push_notification_table`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, committing only if setTransactionSuccessful
      // was reached.
      super.endTransaction();
      // After the transaction ends, whether it committed or not, a full WAL checkpoint is forced
      // and its cursor is closed at once. VACUUM then reclaims file space, but it is skipped while
      // an enclosing transaction is still open, because SQLite does not allow VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation declares it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IncidentDao.class, IncidentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IllnessDao.class, IllnessDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageHistoryDao.class, MessageHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PushNotificationDao.class, PushNotificationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public IncidentDao incidentDao() {
    // Double-checked locking: the fast path returns a cached instance without a lock. Otherwise
    // the null check is repeated under the lock, so that when two threads arrive together with the
    // field still null, only the first creates IncidentDao_Impl and the second returns that same
    // object.
    if (_incidentDao != null) {
      return _incidentDao;
    } else {
      synchronized(this) {
        if(_incidentDao == null) {
          _incidentDao = new IncidentDao_Impl(this);
        }
        return _incidentDao;
      }
    }
  }

  @Override
  public IllnessDao illnessDao() {
    // Same lazy, once-only creation as incidentDao, for IllnessDao_Impl.
    if (_illnessDao != null) {
      return _illnessDao;
    } else {
      synchronized(this) {
        if(_illnessDao == null) {
          _illnessDao = new IllnessDao_Impl(this);
        }
        return _illnessDao;
      }
    }
  }

  @Override
  public MessageHistoryDao messageHistoryDao() {
    // Same lazy, once-only creation as incidentDao, for MessageHistoryDao_Impl.
    if (_messageHistoryDao != null) {
      return _messageHistoryDao;
    } else {
      synchronized(this) {
        if(_messageHistoryDao == null) {
          _messageHistoryDao = new MessageHistoryDao_Impl(this);
        }
        return _messageHistoryDao;
      }
    }
  }

  @Override
  public PushNotificationDao PushNotificationDao() {
    // Same lazy, once-only creation as incidentDao, for PushNotificationDao_Impl; every caller
    // shares the one instance.
    if (_pushNotificationDao != null) {
      return _pushNotificationDao;
    } else {
      synchronized(this) {
        if(_pushNotificationDao == null) {
          _pushNotificationDao = new PushNotificationDao_Impl(this);
        }
        return _pushNotificationDao;
      }
    }
  }
}
