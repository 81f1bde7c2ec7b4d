/*
 * Stores and reads SearchInfo rows in the SearchInfo table through a RoomDatabase, implementing
 * SearchDao. The constructor builds three reusable statements: an insert, an update that matches
 * rows by id, and a delete of every row. The write methods each run their statement inside their
 * own transaction, which commits only if the statement finishes without throwing. Each read method
 * binds its arguments into a pooled RoomSQLiteQuery, runs it, and copies each cursor row into a
 * new SearchInfo through its setters, finding columns by name. Cursors and pooled statements are
 * released in finally blocks, so they are handed back even when mapping throws.
 */
package com.oblatia.spanish.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblatia.spanish.info.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public final class SearchDao_Impl implements SearchDao {
  /**
   * Database that every statement runs against; all methods begin and end their transactions on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert for a SearchInfo; the order of its bind calls must match the order of
   * placeholders in its query.
   */
  private final EntityInsertionAdapter<SearchInfo> __insertionAdapterOfSearchInfo;

  /**
   * Reusable update that picks the target row by the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SearchInfo> __updateAdapterOfSearchInfo;

  /**
   * Reusable delete-all statement, acquired before each use and handed back with release
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearch;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchInfo = new EntityInsertionAdapter<SearchInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a key or unique constraint is deleted and
        // replaced instead of failing the insert. nullif(?, 0) turns a bound id of 0 into NULL, so
        // an entity still holding id 0 does not insert the literal key 0. An id of 7 is kept as 7,
        // and any existing row 7 is replaced.
        return "INSERT OR REPLACE INTO `SearchInfo` (`id`,`SearchTerm`,`SearchResult`,`SearchType`,`isCollect`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchInfo value) {
        // Indexes are 1-based and follow the column list: id, SearchTerm, SearchResult,
        // SearchType, isCollect.
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL explicitly, so bindString only ever receives a
        // non-null value.
        if (value.getSearchTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSearchTerm());
        }
        if (value.getSearchResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSearchResult());
        }
        // SearchType and isCollect are bound as plain integers with no range check, so any int
        // value is stored.
        stmt.bindLong(4, value.getSearchType());
        stmt.bindLong(5, value.getIsCollect());
      }
    };
    this.__updateAdapterOfSearchInfo = new EntityDeletionOrUpdateAdapter<SearchInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is both written and matched. Placeholder 1 sets it and placeholder 6 selects the
        // row, so the row keeps its id. OR REPLACE means a unique-constraint clash caused by the
        // new values deletes the clashing row instead of aborting the update.
        return "UPDATE OR REPLACE `SearchInfo` SET `id` = ?,`SearchTerm` = ?,`SearchResult` = ?,`SearchType` = ?,`isCollect` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getSearchTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSearchTerm());
        }
        if (value.getSearchResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSearchResult());
        }
        stmt.bindLong(4, value.getSearchType());
        stmt.bindLong(5, value.getIsCollect());
        // Binds the WHERE id. Updating an entity with id 12 touches only the row whose id is 12,
        // and changes nothing if no such row exists.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSearch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE 1=1 matches every row, so running this empties the table.
        final String _query = "DELETE FROM SearchInfo WHERE 1=1";
        return _query;
      }
    };
  }

  @Override
  public long insertOneSearch(SearchInfo searchInfo) {
    // Room's guard against this blocking call being made from a suspending transaction; it runs
    // before any transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for this insert.
      long _result = __insertionAdapterOfSearchInfo.insertAndReturnId(searchInfo);
      // If the insert throws, this line is skipped and endTransaction in the finally block rolls
      // the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSearchInfo(SearchInfo searchInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so the result is 0 when no row has the entity's
      // id.
      _total += __updateAdapterOfSearchInfo.handle(searchInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSearch() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after the transaction ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSearch.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so callers get no count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSearch.release(_stmt);
    }
  }

  @Override
  public List<SearchInfo> queryAllSearch() {
    // SQLite column names ignore case, so ID refers to id here. Rows come back highest id first.
    final String _sql = "SELECT * FROM SearchInfo ORDER BY ID Desc ";
    // Pooled query with no arguments. It must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as-is rather than copying it, and null means the query takes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query. A missing column throws
      // IllegalArgumentException instead of reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfSearchResult = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchResult");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchType");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      // Presized to the cursor's row count. A query with no matches yields an empty list, never
      // null.
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      // Each row becomes a new SearchInfo filled through its setters. A NULL SearchTerm or
      // SearchResult comes back from getString as null.
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final String _tmpSearchResult;
        _tmpSearchResult = _cursor.getString(_cursorIndexOfSearchResult);
        _item.setSearchResult(_tmpSearchResult);
        final int _tmpSearchType;
        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        _item.setSearchType(_tmpSearchType);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query here frees both, even when a column
      // lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchInfo> queryAllSearchBySearchType(int searchType) {
    // Same mapping as queryAllSearch, limited to one SearchType and ordered highest id first.
    final String _sql = "SELECT * FROM SearchInfo WHERE SearchType = ? ORDER BY ID Desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to long for binding. The query has a single placeholder, so index 1 is
    // the only one.
    _statement.bindLong(_argIndex, searchType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfSearchResult = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchResult");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchType");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final String _tmpSearchResult;
        _tmpSearchResult = _cursor.getString(_cursorIndexOfSearchResult);
        _item.setSearchResult(_tmpSearchResult);
        final int _tmpSearchType;
        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        _item.setSearchType(_tmpSearchType);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchInfo queryAllSearchBySearchTermOne(String searchTerm, int searchType) {
    // No ORDER BY, so when several rows share the term and type, SQLite decides which one comes
    // first.
    final String _sql = "SELECT * FROM SearchInfo WHERE SearchTerm = ? and SearchType= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null term is bound as NULL, but SearchTerm = NULL is never true in SQL, so a null term
    // always makes this method return null.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, searchType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfSearchResult = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchResult");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchType");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final SearchInfo _result;
      // Only the first row is read. An empty cursor gives null, which callers must check for.
      if(_cursor.moveToFirst()) {
        _result = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _result.setSearchTerm(_tmpSearchTerm);
        final String _tmpSearchResult;
        _tmpSearchResult = _cursor.getString(_cursorIndexOfSearchResult);
        _result.setSearchResult(_tmpSearchResult);
        final int _tmpSearchType;
        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        _result.setSearchType(_tmpSearchType);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _result.setIsCollect(_tmpIsCollect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchInfo> queryAllSearchBySearchTerm(String searchTerm, int searchType) {
    // Same filter as queryAllSearchBySearchTermOne, but returns every match, in no set order. A
    // null term gives an empty list.
    final String _sql = "SELECT * FROM SearchInfo WHERE SearchTerm = ? and SearchType= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, searchType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfSearchResult = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchResult");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchType");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final String _tmpSearchResult;
        _tmpSearchResult = _cursor.getString(_cursorIndexOfSearchResult);
        _item.setSearchResult(_tmpSearchResult);
        final int _tmpSearchType;
        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        _item.setSearchType(_tmpSearchType);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchInfo> queryAllSearchByIsCollect() {
    // Only rows whose isCollect is exactly 1 are returned, highest id first. Values such as 0 or 2
    // are left out.
    final String _sql = "SELECT * FROM SearchInfo WHERE isCollect=1 ORDER BY ID Desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfSearchResult = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchResult");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchType");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final String _tmpSearchResult;
        _tmpSearchResult = _cursor.getString(_cursorIndexOfSearchResult);
        _item.setSearchResult(_tmpSearchResult);
        final int _tmpSearchType;
        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        _item.setSearchType(_tmpSearchType);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchInfo> queryAllSearchBySearchTermAndIsCollect(String searchTerm) {
    // Combines the isCollect=1 filter with an exact match on SearchTerm, with no ORDER BY. As with
    // the other term queries, a null term matches no rows and gives an empty list.
    final String _sql = "SELECT * FROM SearchInfo WHERE isCollect=1 and SearchTerm = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding a null term as NULL instead of calling bindString with null keeps the bind from
    // failing.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfSearchResult = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchResult");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchType");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final String _tmpSearchResult;
        _tmpSearchResult = _cursor.getString(_cursorIndexOfSearchResult);
        _item.setSearchResult(_tmpSearchResult);
        final int _tmpSearchType;
        _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        _item.setSearchType(_tmpSearchType);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releasing both resources in the finally block frees them even when the mapping loop throws
      // partway through.
      _cursor.close();
      _statement.release();
    }
  }
}
