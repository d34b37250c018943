/*
 * Stores children's illness records in the Room table illness_table and reads them back. Insert
 * and delete are suspending calls run through CoroutinesRoom.execute, each in its own transaction.
 * One read returns LiveData that re-runs its query whenever illness_table changes; the other
 * blocks and runs on the caller's thread. Both reads turn cursor rows into IllnessDataField
 * objects through __readList. The insert adapter and the delete statement are built once in the
 * constructor and reused by every call.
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
public final class IllnessDao_Impl implements IllnessDao {
  private final RoomDatabase __db;

  // Holds the compiled insert for IllnessDataField and binds each entity's seven fields in column
  // order.
  private final EntityInsertionAdapter<IllnessDataField> __insertionAdapterOfIllnessDataField;

  // One delete statement shared across calls; each use must acquire it and release it afterwards
  // so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIllnessList;

  public IllnessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIllnessDataField = new EntityInsertionAdapter<IllnessDataField>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a key or unique constraint is replaced rather than making the
        // insert fail.
        return "INSERT OR REPLACE INTO `illness_table` (`childId`,`childIllnessID`,`timestampOccurred`,`complete`,`markRead`,`status_update_time`,`userName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IllnessDataField value) {
        stmt.bindString(1, value.getChildId());
        stmt.bindString(2, value.getChildIllnessID());
        stmt.bindString(3, value.getTimestampOccurred());
        stmt.bindString(4, value.getComplete());
        stmt.bindString(5, value.getMarkRead());
        stmt.bindString(6, value.getStatus_update_time());
        stmt.bindString(7, value.getUserName());
      }
    };
    this.__preparedStmtOfDeleteIllnessList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM illness_table WHERE childIllnessID=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertIllnessListData(final IllnessDataField incidentData, final Continuation<? super Unit> continuation) {
    // Passing true marks the work as transactional, so Room runs it off the caller's thread and
    // the coroutine resumes when it ends.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfIllnessDataField.insert(incidentData);
          // Without this mark, endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteIllnessList(final String childIllnessId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction opens; release in the finally block hands the
        // statement back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIllnessList.acquire();
        _stmt.bindString(1, childIllnessId);
        __db.beginTransaction();
        try {
          // An id that matches no row deletes nothing and raises no error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteIllnessList.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<IllnessDataField>> getIllnessList() {
    final String _sql = "SELECT * FROM illness_table order BY timestampOccurred DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction; the LiveData re-runs call whenever the
    // tracker reports a change to illness_table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"illness_table"}, false, new Callable<List<IllnessDataField>>() {
      @Override
      public List<IllnessDataField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused for every re-run, so it is released only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<IllnessDataField> getIllnessListNew(final String strChildId) {
    // Reads one child's rows, sorted by timestampOccurred, highest value first.
    final String _sql = "SELECT * FROM illness_table WHERE childId=? order BY timestampOccurred DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, strChildId);
    // Room rejects this blocking read when a coroutine-held transaction is open.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up each column index once, then builds one object per row; an empty cursor yields an
  // empty list, sized from the cursor's row count.
  private List<IllnessDataField> __readList(Cursor _cursor) {
    final int _cursorIndexOfChildId = CursorUtil.getColumnIndex(_cursor, "childId");
    final int _cursorIndexOfChildIllnessID = CursorUtil.getColumnIndex(_cursor, "childIllnessID");
    final int _cursorIndexOfTimestampOccurred = CursorUtil.getColumnIndex(_cursor, "timestampOccurred");
    final int _cursorIndexOfComplete = CursorUtil.getColumnIndex(_cursor, "complete");
    final int _cursorIndexOfMarkRead = CursorUtil.getColumnIndex(_cursor, "markRead");
    final int _cursorIndexOfStatusUpdateTime = CursorUtil.getColumnIndex(_cursor, "status_update_time");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "userName");
    final List<IllnessDataField> _result = new ArrayList<IllnessDataField>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new IllnessDataField(__getString(_cursor, _cursorIndexOfChildId), __getString(_cursor, _cursorIndexOfChildIllnessID),
          __getString(_cursor, _cursorIndexOfTimestampOccurred), __getString(_cursor, _cursorIndexOfComplete),
          __getString(_cursor, _cursorIndexOfMarkRead), __getString(_cursor, _cursorIndexOfStatusUpdateTime),
          __getString(_cursor, _cursorIndexOfUserName)));
    }
    return _result;
  }

  // An index of -1 means the cursor lacks that column, so the field becomes null rather than the
  // read failing.
  static String __getString(Cursor _cursor, int _index) {
    return _index == -1 ? null : _cursor.getString(_index);
  }

  // The table's columns need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
