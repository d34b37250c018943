/*
 * Implements PushNotificationDao on Room for push_notification_table. It provides batch inserts,
 * read-status updates, deletes by record_id, a full clear, live lists and counts, and a one-off
 * lookup by column_id. Writes that suspend go through CoroutinesRoom in a transaction, while
 * clearAllPushNotification and getSelectedPushNotification block on the caller's thread. Three
 * reusable statements are prepared in the constructor and acquired and released around each use.
 * The two variable-length IN queries are instead built per call with one placeholder per id. Every
 * row-to-object mapping goes through __readList, so its column names must match the table.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushNotificationDao_Impl implements PushNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PushNotificationDataField> __insertionAdapterOfPushNotificationDataField;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkAsAllRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkAsRead;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPushNotification;

  public PushNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushNotificationDataField = new EntityInsertionAdapter<PushNotificationDataField>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a column_id of 0 into NULL, so SQLite picks the key when column_id is an
        // auto-assigned integer key. Any other value is stored as given, and with OR REPLACE it
        // overwrites a row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `push_notification_table` (`column_id`,`record_id`,`child_id`,`child_name`,`create_timestamp`,`account_name`,`record_type`,`read_status`,`record_date`,`deleted`,`childItemRequestID`,`comments`,`itemRequestComments`,`itemRequested`,`requestDate`,`childPendingReportApprovalID`,`reportTableID`,`reportTableName`,`planType`,`itemReceived`,`receivedDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushNotificationDataField value) {
        // Indexes follow the 21 columns above in order; column_id, record_id and child_id bind
        // directly, and the rest go through the null-aware helpers.
        stmt.bindLong(1, value.getColumn_id());
        stmt.bindString(2, value.getRecordId());
        stmt.bindLong(3, value.getChild_id());
        bindText(stmt, 4, value.getChildName());
        bindText(stmt, 5, value.getTimestamp());
        bindText(stmt, 6, value.getAccountName());
        bindText(stmt, 7, value.getRecordType());
        bindInt(stmt, 8, value.getReadStatus());
        bindText(stmt, 9, value.getRecordDate());
        bindInt(stmt, 10, value.getDeleted());
        bindText(stmt, 11, value.getChildItemRequestID());
        bindText(stmt, 12, value.getComments());
        bindText(stmt, 13, value.getItemRequestComments());
        bindText(stmt, 14, value.getItemRequested());
        bindText(stmt, 15, value.getRequestDate());
        bindText(stmt, 16, value.getChildPendingReportApprovalID());
        bindText(stmt, 17, value.getReportTableID());
        bindText(stmt, 18, value.getReportTableName());
        bindText(stmt, 19, value.getPlanType());
        bindText(stmt, 20, value.getItemReceived());
        bindText(stmt, 21, value.getReceivedDate());
      }
    };
    this.__preparedStmtOfUpdateMarkAsAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so the given status is written to every row in the table.
        final String _query = "UPDATE push_notification_table SET read_status=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarkAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder inside IN takes the whole id string as one value, so only rows
        // whose record_id equals that exact string are updated.
        final String _query = "UPDATE push_notification_table SET read_status=? where record_id IN (?)";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPushNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from push_notification_table";
        return _query;
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Maps the nullable integers, read_status and deleted, to SQL NULL rather than 0.
  private static void bindInt(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public Object insertPushNotificationDataArray(final ArrayList<PushNotificationDataField> pushNotificationData,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // Makes the batch all-or-nothing: a row that throws rolls back the rows inserted before
        // it.
        __db.beginTransaction();
        try {
          // Returns one row id per notification, in list order.
          List<Long> _result = __insertionAdapterOfPushNotificationDataField.insertAndReturnIdsList(pushNotificationData);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMarkAsAllRead(final int status, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired here and released in finally, so the next call can
        // reuse it even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkAsAllRead.acquire();
        _stmt.bindLong(1, status);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMarkAsAllRead.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMarkAsRead(final int status, final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkAsRead.acquire();
        // With status 1 and id "R7", read_status becomes 1 on rows whose record_id is R7.
        _stmt.bindLong(1, status);
        _stmt.bindString(2, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMarkAsRead.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePushNotification(final ArrayList<String> idList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL text depends on the list length, so it is built and compiled on each call
        // instead of shared; three ids give IN (?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE from push_notification_table where record_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, idList.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : idList) {
          // A null id binds as NULL, which equals nothing, so that entry deletes no row.
          bindText(_stmt, _argIndex, _item);
          _argIndex ++;
        }
        // All matching rows go in one statement inside a transaction, so either every listed row
        // is removed or none is.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void clearAllPushNotification() {
    // Throws if this thread carries a suspending transaction's context without being inside that
    // transaction, because this method blocks.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPushNotification.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows; live lists turn empty and the unread count drops to 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPushNotification.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PushNotificationDataField>> getAllPushNotification() {
    final String _sql = "SELECT * FROM push_notification_table ORDER BY create_timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on every change to push_notification_table while observed; the pooled statement is
    // released only in finalize, because each re-run reuses it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"push_notification_table"}, false, new Callable<List<PushNotificationDataField>>() {
      @Override
      public List<PushNotificationDataField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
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
  public LiveData<Integer> getPushNotificationCount() {
    // COUNT with a WHERE filter yields 0 rather than NULL when nothing is unread, and rows whose
    // read_status is NULL fail the filter and are not counted.
    final String _sql = "SELECT COUNT(read_status) as unRead FROM push_notification_table WHERE read_status=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"push_notification_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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

  @Override
  public List<PushNotificationDataField> getSelectedPushNotification(final ArrayList<Long> idList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM push_notification_table where column_id IN (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // The pooled query is sized to the id count; ids 3 and 9 build IN (?,?) bound to 3 and 9.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Long _item : idList) {
      // A null id binds NULL and so matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readList(_cursor);
    } finally {
      _cursor.close();
      // Released right after the read, since nothing else reuses this query.
      _statement.release();
    }
  }

  // Maps every remaining cursor row to a PushNotificationDataField by column name, for both the
  // live list and the one-off lookup. A column missing from the cursor throws
  // IllegalArgumentException.
  private List<PushNotificationDataField> __readList(Cursor _cursor) {
    final int _cursorIndexOfColumnId = CursorUtil.getColumnIndexOrThrow(_cursor, "column_id");
    final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
    final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "child_id");
    final int _cursorIndexOfChildName = CursorUtil.getColumnIndexOrThrow(_cursor, "child_name");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "create_timestamp");
    final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
    final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "record_type");
    final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
    final int _cursorIndexOfRecordDate = CursorUtil.getColumnIndexOrThrow(_cursor, "record_date");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    final int _cursorIndexOfChildItemRequestID = CursorUtil.getColumnIndexOrThrow(_cursor, "childItemRequestID");
    final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
    final int _cursorIndexOfItemRequestComments = CursorUtil.getColumnIndexOrThrow(_cursor, "itemRequestComments");
    final int _cursorIndexOfItemRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "itemRequested");
    final int _cursorIndexOfRequestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "requestDate");
    final int _cursorIndexOfChildPendingReportApprovalID = CursorUtil.getColumnIndexOrThrow(_cursor, "childPendingReportApprovalID");
    final int _cursorIndexOfReportTableID = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTableID");
    final int _cursorIndexOfReportTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTableName");
    final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
    final int _cursorIndexOfItemReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "itemReceived");
    final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
    // Presized to the cursor's row count; the cursor starts before the first row, so moveToNext
    // visits each row once.
    final List<PushNotificationDataField> _result = new ArrayList<PushNotificationDataField>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final PushNotificationDataField _item = new PushNotificationDataField();
      _item.setColumn_id(_cursor.getInt(_cursorIndexOfColumnId));
      _item.setRecordId(_cursor.getString(_cursorIndexOfRecordId));
      _item.setChild_id(_cursor.getInt(_cursorIndexOfChildId));
      _item.setChildName(_cursor.getString(_cursorIndexOfChildName));
      _item.setTimestamp(_cursor.getString(_cursorIndexOfTimestamp));
      _item.setAccountName(_cursor.getString(_cursorIndexOfAccountName));
      _item.setRecordType(_cursor.getString(_cursorIndexOfRecordType));
      // Only read_status and deleted are checked for NULL, because getInt would read NULL as 0;
      // text columns already return null.
      _item.setReadStatus(_cursor.isNull(_cursorIndexOfReadStatus) ? null : _cursor.getInt(_cursorIndexOfReadStatus));
      _item.setRecordDate(_cursor.getString(_cursorIndexOfRecordDate));
      _item.setDeleted(_cursor.isNull(_cursorIndexOfDeleted) ? null : _cursor.getInt(_cursorIndexOfDeleted));
      _item.setChildItemRequestID(_cursor.getString(_cursorIndexOfChildItemRequestID));
      _item.setComments(_cursor.getString(_cursorIndexOfComments));
      _item.setItemRequestComments(_cursor.getString(_cursorIndexOfItemRequestComments));
      _item.setItemRequested(_cursor.getString(_cursorIndexOfItemRequested));
      _item.setRequestDate(_cursor.getString(_cursorIndexOfRequestDate));
      _item.setChildPendingReportApprovalID(_cursor.getString(_cursorIndexOfChildPendingReportApprovalID));
      _item.setReportTableID(_cursor.getString(_cursorIndexOfReportTableID));
      _item.setReportTableName(_cursor.getString(_cursorIndexOfReportTableName));
      _item.setPlanType(_cursor.getString(_cursorIndexOfPlanType));
      _item.setItemReceived(_cursor.getString(_cursorIndexOfItemReceived));
      _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
      _result.add(_item);
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column read is text or an integer.
    return Collections.emptyList();
  }
}
