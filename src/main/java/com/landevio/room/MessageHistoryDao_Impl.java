/*
 * Implements MessageHistoryDao on Room for message_history_table: it inserts rows, updates read
 * status per child, clears the table and serves live queries. The constructor prepares one
 * insertion adapter and two reusable statements, and the write methods acquire and release these
 * around each run. The suspend writes run through CoroutinesRoom inside a transaction, while
 * clearAllMessageHistory blocks on the caller's thread. The reads return LiveData that re-queries
 * whenever Room's invalidation tracker sees the table change.
 */
package com.landevio.room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageHistoryDao_Impl implements MessageHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageHistoryDataField> __insertionAdapterOfMessageHistoryDataField;

  // Compiled once and reused, so each user must release it after the call for the next call to
  // take the same statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageReadStatusByChildId;

  private final SharedSQLiteStatement __preparedStmtOfClearAllMessageHistory;

  public MessageHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageHistoryDataField = new EntityInsertionAdapter<MessageHistoryDataField>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose message_id, the primary key, already exists replaces the
        // stored row instead of failing the batch.
        return "INSERT OR REPLACE INTO `message_history_table` (`message_id`,`child_id`,`child_name`,`account_name`,`message_text`,`create_timestamp`,`read_status`,`source`,`sourceName`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageHistoryDataField value) {
        // Placeholders are 1-based and follow the column list above in order.
        stmt.bindString(1, value.getMessageId());
        stmt.bindLong(2, value.getChild_id());
        bindText(stmt, 3, value.getChildName());
        bindText(stmt, 4, value.getAccount_name());
        bindText(stmt, 5, value.getMessage());
        bindText(stmt, 6, value.getTimestamp());
        // A null status is stored as SQL NULL, not 0, so getMessageCount leaves that row out of
        // the unread sum.
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
        bindText(stmt, 8, value.getSource());
        bindText(stmt, 9, value.getSourceName());
      }
    };
    this.__preparedStmtOfUpdateMessageReadStatusByChildId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message_history_table SET read_status=? where child_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllMessageHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from message_history_table";
        return _query;
      }
    };
  }

  // Maps a null string to SQL NULL, because bindString doesn't take null.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object insertMessageHistoryDataArray(final ArrayList<MessageHistoryDataField> messageHistoryData,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The transaction makes the batch all-or-nothing: if any row throws, endTransaction runs
        // without setTransactionSuccessful and rolls back the earlier rows.
        __db.beginTransaction();
        try {
          // Returns one row id per input element, in input order; an empty list inserts nothing.
          List<Long> _result = __insertionAdapterOfMessageHistoryDataField.insertAndReturnIdsList(messageHistoryData);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMessageReadStatusByChildId(final int readStatus, final int childId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction starts and released in finally,
        // even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageReadStatusByChildId.acquire();
        // With readStatus 1 and childId 42, every row of child 42 gets status 1; if that child has
        // no rows, nothing changes.
        _stmt.bindLong(1, readStatus);
        _stmt.bindLong(2, childId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMessageReadStatusByChildId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void clearAllMessageHistory() {
    // Throws if this thread carries a suspending transaction's context without being inside that
    // transaction, because this method blocks instead of suspending.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllMessageHistory.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; observed lists re-run and turn empty, and getMessageCount then emits
      // null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllMessageHistory.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MessageHistoryDataField>> getAllMessage(final int childId) {
    // create_timestamp is text, so "newest first" means reverse string order, which matches time
    // order only if the stored text sorts that way.
    final String _sql = "SELECT * FROM message_history_table where child_id=? ORDER BY create_timestamp DESC";
    // The pooled query isn't released here, because the LiveData reuses it on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, childId);
    return createListLiveData(_statement);
  }

  @Override
  public LiveData<List<MessageHistoryDataField>> getAllMessageHistory() {
    final String _sql = "SELECT * FROM message_history_table ORDER BY create_timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return createListLiveData(_statement);
  }

  // Shared by both list queries: it watches message_history_table and, on each change, re-runs
  // _statement and maps every row to a new MessageHistoryDataField.
  private LiveData<List<MessageHistoryDataField>> createListLiveData(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_history_table"}, false, new Callable<List<MessageHistoryDataField>>() {
      @Override
      public List<MessageHistoryDataField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on each run, so a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "child_id");
          final int _cursorIndexOfChildName = CursorUtil.getColumnIndexOrThrow(_cursor, "child_name");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_text");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "create_timestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
          final List<MessageHistoryDataField> _result = new ArrayList<MessageHistoryDataField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageHistoryDataField _item = new MessageHistoryDataField();
            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _item.setChild_id(_cursor.getInt(_cursorIndexOfChildId));
            _item.setChildName(_cursor.getString(_cursorIndexOfChildName));
            _item.setAccount_name(_cursor.getString(_cursorIndexOfAccountName));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            _item.setTimestamp(_cursor.getString(_cursorIndexOfTimestamp));
            // Only read_status is checked for NULL, because getInt would read NULL as 0 and make
            // the row count as unread; text columns already come back as null.
            _item.setStatus(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getInt(_cursorIndexOfStatus));
            _item.setSource(_cursor.getString(_cursorIndexOfSource));
            _item.setSourceName(_cursor.getString(_cursorIndexOfSourceName));
            _result.add(_item);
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
  public LiveData<Integer> getMessageCount() {
    // Summing the comparison counts unread rows: statuses 0, 1, 0 give 2. An empty table gives
    // NULL, and a NULL read_status adds nothing.
    final String _sql = "SELECT SUM(read_status=0) as unRead FROM message_history_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_history_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A NULL sum, as from an empty table, is emitted as null rather than 0.
          if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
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

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column is a string or an integer.
    return Collections.emptyList();
  }
}
