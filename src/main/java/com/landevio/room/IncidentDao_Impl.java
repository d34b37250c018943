/*
 * Stores children's incident records in the Room table incident_table and reads them back. The
 * insert and delete suspend through CoroutinesRoom.execute, each wrapped in a transaction, while
 * three reads serve callers. getIncidentList returns LiveData that re-queries whenever
 * incident_table changes. getIncidentListNew and markAsReadStatus block on the caller's thread.
 * Every read funnels its cursor through __readList, and missing columns come back as null via
 * __getString. The insert adapter and the shared delete statement are created once per DAO and
 * reused.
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
public final class IncidentDao_Impl implements IncidentDao {
  private final RoomDatabase __db;

  // Compiled insert for IncidentDataField; it binds the seven fields in the order the column list
  // names them.
  private final EntityInsertionAdapter<IncidentDataField> __insertionAdapterOfIncidentDataField;

  // Shared delete statement; a caller must acquire it before binding and release it afterwards, or
  // later deletes cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIncidentList;

  public IncidentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIncidentDataField = new EntityInsertionAdapter<IncidentDataField>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE turns a clash on a key or unique constraint into replacing the stored
        // row, so inserting the same incident twice leaves one row.
        return "INSERT OR REPLACE INTO `incident_table` (`childId`,`childIncidentID`,`timestampOccurred`,`complete`,`markRead`,`status_update_time`,`userName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncidentDataField value) {
        stmt.bindString(1, value.getChildId());
        stmt.bindString(2, value.getChildIncidentID());
        stmt.bindString(3, value.getTimestampOccurred());
        stmt.bindString(4, value.getComplete());
        stmt.bindString(5, value.getMarkRead());
        stmt.bindString(6, value.getStatus_update_time());
        stmt.bindString(7, value.getUserName());
      }
    };
    this.__preparedStmtOfDeleteIncidentList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM incident_table WHERE childIncidentID=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertIncidentListData(final IncidentDataField incidentData, final Continuation<? super Unit> continuation) {
    // The true flag makes Room run this block as a transaction away from the calling thread; the
    // continuation resumes once it returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfIncidentDataField.insert(incidentData);
          // Only a transaction marked successful is committed by endTransaction; otherwise the
          // insert is rolled back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteIncidentList(final String childIncidentId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts; the finally block
        // releases it whether or not the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIncidentList.acquire();
        _stmt.bindString(1, childIncidentId);
        __db.beginTransaction();
        try {
          // Deleting an id that matches no row changes nothing and throws nothing.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteIncidentList.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<IncidentDataField>> getIncidentList() {
    final String _sql = "SELECT * FROM incident_table order BY timestampOccurred DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData observes incident_table outside a transaction and re-runs call after each
    // change to that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"incident_table"}, false, new Callable<List<IncidentDataField>>() {
      @Override
      public List<IncidentDataField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every re-run, so it is released only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<IncidentDataField> getIncidentListNew(final String strChildId) {
    // Limits the rows to one child and sorts them by timestampOccurred, highest value first.
    final String _sql = "SELECT * FROM incident_table WHERE childId=? order BY timestampOccurred DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, strChildId);
    // Room throws here if a coroutine-held transaction is open, rather than letting a blocking
    // read run inside it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only reads, and changes nothing: it returns the first row with the given incident id, or null
  // when none matches.
  @Override
  public IncidentDataField markAsReadStatus(final String childIncidentId) {
    final String _sql = "SELECT * FROM incident_table WHERE childIncidentID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, childIncidentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<IncidentDataField> _list = __readList(_cursor);
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Column indices are found once per cursor; each row then becomes one IncidentDataField, and an
  // empty cursor gives an empty list.
  private List<IncidentDataField> __readList(Cursor _cursor) {
    final int _cursorIndexOfChildId = CursorUtil.getColumnIndex(_cursor, "childId");
    final int _cursorIndexOfChildIncidentID = CursorUtil.getColumnIndex(_cursor, "childIncidentID");
    final int _cursorIndexOfTimestampOccurred = CursorUtil.getColumnIndex(_cursor, "timestampOccurred");
    final int _cursorIndexOfComplete = CursorUtil.getColumnIndex(_cursor, "complete");
    final int _cursorIndexOfMarkRead = CursorUtil.getColumnIndex(_cursor, "markRead");
    final int _cursorIndexOfStatusUpdateTime = CursorUtil.getColumnIndex(_cursor, "status_update_time");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "userName");
    final List<IncidentDataField> _result = new ArrayList<IncidentDataField>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new IncidentDataField(__getString(_cursor, _cursorIndexOfChildId), __getString(_cursor, _cursorIndexOfChildIncidentID),
          __getString(_cursor, _cursorIndexOfTimestampOccurred), __getString(_cursor, _cursorIndexOfComplete),
          __getString(_cursor, _cursorIndexOfMarkRead), __getString(_cursor, _cursorIndexOfStatusUpdateTime),
          __getString(_cursor, _cursorIndexOfUserName)));
    }
    return _result;
  }

  // Returns null when the cursor lacks the column (index -1), so a narrower projection yields null
  // fields instead of an error.
  static String __getString(Cursor _cursor, int _index) {
    return _index == -1 ? null : _cursor.getString(_index);
  }

  // No type converters are needed for incident_table's columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
