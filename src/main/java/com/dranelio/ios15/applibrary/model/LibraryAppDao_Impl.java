/*
 * Implements LibraryAppDao with Room over the libraryApps table. It inserts or replaces an app,
 * deletes by package-name prefix, and reads one app by exact package name, the eight newest apps,
 * or a category's apps newest first. Each method takes a Continuation and returns what
 * CoroutinesRoom.execute returns, the Kotlin suspend-function calling form. Writes pass true and
 * wrap their statement in an explicit transaction; reads pass false and a CancellationSignal. The
 * three reads repeat one row-to-LibraryApp mapping.
 */
package com.dranelio.ios15.applibrary.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method binds its arguments before handing its Callable to CoroutinesRoom. Every Cursor opened here is
 * closed in a finally block.
 */
public final class LibraryAppDao_Impl implements LibraryAppDao {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert; the adapter turns the SQL and bind below into a statement for one LibraryApp.
   */
  private final EntityInsertionAdapter<LibraryApp> __insertionAdapterOfLibraryApp;

  private final EntityDeletionOrUpdateAdapter<LibraryApp> __deletionAdapterOfLibraryApp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared so that deleteByPackageName reuses one prepared statement; each acquire is paired with
   * a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPackage;

  public LibraryAppDao_Impl(final RoomDatabase __db) {
    // Adapters and statements are built once per DAO and bound to this database.
    this.__db = __db;
    this.__insertionAdapterOfLibraryApp = new EntityInsertionAdapter<LibraryApp>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means a row that clashes on a key or unique column is deleted and the new one
        // written. nullif turns an id of 0 into NULL, so a LibraryApp with id 0 is never written
        // with app_id 0.
        return "INSERT OR REPLACE INTO `libraryApps` (`app_id`,`category_id`,`package_name`,`time_install`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final LibraryApp value) {
        // Placeholders are 1-based and follow the column list: app_id, category_id, package_name,
        // time_install.
        stmt.bindLong(1, value.getId());
        // The category id is bound as a long, the only integer bind the statement offers.
        stmt.bindLong(2, value.getCategoryId());
        // A null package name or install time is bound as SQL NULL.
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getTimeInstall() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimeInstall());
        }
      }
    };
    this.__deletionAdapterOfLibraryApp = new EntityDeletionOrUpdateAdapter<LibraryApp>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by app_id alone; the other fields of the passed LibraryApp play no
        // part.
        return "DELETE FROM `libraryApps` WHERE `app_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final LibraryApp value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM libraryApps";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Prefix match: every row whose package_name starts with the argument, compared exactly
        // (case and every character count).
        final String _query = "DELETE FROM libraryApps WHERE substr(package_name, 1, length(?1)) = ?1";
        return _query;
      }
    };
  }

  /**
   * Room asks for type converters here; none are needed, since every column maps to a long, int or
   * String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final LibraryApp app, final Continuation<? super Unit> continuation) {
    // Passing true marks the call as a write that needs a transaction; the explicit begin and end
    // below still wrap the single insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLibraryApp.insert(app);
          // Marking success before endTransaction is what commits; if insert throws, this line is
          // skipped and endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByPackageName(final String packageName,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared statement, and the binding below replaces whatever an
        // earlier call left on it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackage.acquire();
        // A null name makes the comparison NULL, which is never true, so nothing is deleted.
        if (packageName == null) {
          _stmt.bindNull(1);
        } else {
          // Only index 1 is bound, because the query names ?1 twice and both uses read this value.
          // E.g. "com.foo" deletes "com.foo" and "com.foo.bar" but not "org.com.foo"; rows whose
          // package_name is NULL never match.
          _stmt.bindString(1, packageName);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows it returns is dropped; callers get Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs before the statement is released, on every exit path, including a
          // delete that throws.
          __db.endTransaction();
          __preparedStmtOfDeleteByPackage.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByPackageName(final String packageName,
      final Continuation<? super LibraryApp> continuation) {
    // Unlike the delete, this is an exact match: "com.foo" finds only a row named "com.foo". With
    // no ORDER BY, which row LIMIT 1 picks among duplicates is not fixed.
    final String _sql = "SELECT * FROM libraryApps WHERE package_name = ? LIMIT 1";
    // The 1 is the number of arguments; the pooled query is released in the call's finally block,
    // after the query has run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // Lets Room stop the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read, run without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LibraryApp>() {
      @Override
      public LibraryApp call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before any row is read; a missing column throws
          // before a LibraryApp is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfTimeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "time_install");
          final LibraryApp _result;
          // When no row matches, the result is null rather than an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpPackageName;
            // Nullable columns are checked first because Cursor.getLong reads NULL as 0, and
            // time_install must stay null. category_id is read directly, so a NULL there becomes
            // 0.
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final Long _tmpTimeInstall;
            if (_cursor.isNull(_cursorIndexOfTimeInstall)) {
              _tmpTimeInstall = null;
            } else {
              _tmpTimeInstall = _cursor.getLong(_cursorIndexOfTimeInstall);
            }
            // Arguments go in the constructor's order: id, category, package, install time. The
            // same mapping is repeated in getAll and getByCategoryId and must change together with
            // insert's binding.
            _result = new LibraryApp(_tmpId,_tmpCategoryId,_tmpPackageName,_tmpTimeInstall);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on normal return and on exception, so the cursor is never left open.
          _cursor.close();
          // The query goes back to Room's pool only after the cursor is done with it.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<LibraryApp>> continuation) {
    // Returns only the eight newest rows by time_install. In SQLite's DESC order, rows with a NULL
    // time_install sort last.
    final String _sql = "SELECT * FROM libraryApps order by time_install DESC LIMIT 8";
    // There are no arguments, so the query is acquired with 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LibraryApp>>() {
      @Override
      public List<LibraryApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfTimeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "time_install");
          // Sized to the row count so the list does not grow while it fills.
          final List<LibraryApp> _result = new ArrayList<LibraryApp>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one; an
          // empty result leaves the loop at once and returns an empty list.
          while (_cursor.moveToNext()) {
            final LibraryApp _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final Long _tmpTimeInstall;
            if (_cursor.isNull(_cursorIndexOfTimeInstall)) {
              _tmpTimeInstall = null;
            } else {
              _tmpTimeInstall = _cursor.getLong(_cursorIndexOfTimeInstall);
            }
            // Rows are added in the query's order, newest install first, up to eight.
            _item = new LibraryApp(_tmpId,_tmpCategoryId,_tmpPackageName,_tmpTimeInstall);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByCategoryId(final int categoryId,
      final Continuation<? super List<LibraryApp>> continuation) {
    // Newest first. An unknown category yields an empty list, never null.
    final String _sql = "SELECT * FROM libraryApps WHERE category_id = ? order by time_install DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // _argIndex 1 is the single placeholder; the int categoryId is widened to long.
    _statement.bindLong(_argIndex, categoryId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LibraryApp>>() {
      @Override
      public List<LibraryApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfTimeInstall = CursorUtil.getColumnIndexOrThrow(_cursor, "time_install");
          // Unlike getAll there is no LIMIT here, so the list holds every row of the category.
          final List<LibraryApp> _result = new ArrayList<LibraryApp>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LibraryApp _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final Long _tmpTimeInstall;
            if (_cursor.isNull(_cursorIndexOfTimeInstall)) {
              _tmpTimeInstall = null;
            } else {
              _tmpTimeInstall = _cursor.getLong(_cursorIndexOfTimeInstall);
            }
            _item = new LibraryApp(_tmpId,_tmpCategoryId,_tmpPackageName,_tmpTimeInstall);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
