package com.dranelio.ios15.applibrary.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.d0_2;
import androidx.room.e0_2;
import androidx.room.q0_2;
import androidx.room.t0_2;
import androidx.room.w0_2;
import androidx.room.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method binds its arguments before handing its Callable to z_2. Every Cursor opened here is
 * closed in a finally block.
 */
public final class LibraryAppDao2 implements LibraryAppDao {
  private final q0_2 __db;

  private final e0_2<LibraryApp> __insertionAdapterOfLibraryApp;

  private final d0_2<LibraryApp> __deletionAdapterOfLibraryApp;

  private final w0_2 __preparedStmtOfDeleteAll;

  private final w0_2 __preparedStmtOfDeleteByPackage;

  public LibraryAppDao2(final q0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLibraryApp = new e0_2<LibraryApp>(__db) {
      @Override
      public String d() {
        // REPLACE means a row that clashes on a key or unique column is deleted and the new one
        // written. nullif turns an id of 0 into NULL, so a LibraryApp with id 0 is never written
        // with app_id 0.
        return "INSERT OR REPLACE INTO `libraryApps` (`app_id`,`category_id`,`package_name`,`time_install`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void g(final t0.f_2 stmt, final LibraryApp value) {
        // Placeholders are 1-based and follow the column list: app_id, category_id, package_name,
        // time_install.
        stmt.w(1, value.getId());
        stmt.w(2, value.getCategoryId());
        // A null package name or install time is bound as SQL NULL.
        if (value.getPackageName() == null) {
          stmt.O(3);
        } else {
          stmt.l(3, value.getPackageName());
        }
        if (value.getTimeInstall() == null) {
          stmt.O(4);
        } else {
          stmt.w(4, value.getTimeInstall());
        }
      }
    };
    this.__deletionAdapterOfLibraryApp = new d0_2<LibraryApp>(__db) {
      @Override
      public String d() {
        // Rows are matched by app_id alone; the other fields of the passed LibraryApp play no
        // part.
        return "DELETE FROM `libraryApps` WHERE `app_id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new w0_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM libraryApps";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPackage = new w0_2(__db) {
      @Override
      public String d() {
        // Prefix match: the argument followed by '%'. SQLite's LIKE ignores ASCII case, and any
        // '_' or '%' inside the argument also acts as a wildcard.
        final String _query = "DELETE FROM libraryApps WHERE package_name LIKE ? || '%'";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final LibraryApp app, final d6.d_2<? super a6.q_2> continuation) {
    return z_2.b(__db, true, new Callable<a6.q_2>() {
      @Override
      public a6.q_2 call() throws Exception {
        __db.c();
        try {
          __insertionAdapterOfLibraryApp.h(app);
          __db.A();
          return a6.q_2.a;
        } finally {
          __db.g();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByPackageName(final String packageName,
      final d6.d_2<? super a6.q_2> continuation) {
    return z_2.b(__db, true, new Callable<a6.q_2>() {
      @Override
      public a6.q_2 call() throws Exception {
        final t0.f_2 _stmt = __preparedStmtOfDeleteByPackage.a();
        // A null name makes NULL || '%' NULL, and LIKE against NULL is never true, so nothing is
        // deleted.
        if (packageName == null) {
          _stmt.O(1);
        } else {
          _stmt.l(1, packageName);
        }
        __db.c();
        try {
          _stmt.m();
          __db.A();
          return a6.q_2.a;
        } finally {
          // __db.g() runs before the statement is passed to f, on every exit path, including a
          // delete that throws.
          __db.g();
          __preparedStmtOfDeleteByPackage.f(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByPackageName(final String packageName,
      final d6.d_2<? super LibraryApp> continuation) {
    // There is no ORDER BY, so when several package names share the prefix, which row comes back
    // is not fixed.
    final String _sql = "SELECT * FROM libraryApps WHERE package_name LIKE ? || '%' LIMIT 1";
    final t0_2 _statement = t0_2.g(_sql, 1);
    if (packageName == null) {
      _statement.O(1);
    } else {
      _statement.l(1, packageName);
    }
    final CancellationSignal _cancellationSignal = s0.c_2.a();
    return z_2.a(__db, false, _cancellationSignal, new Callable<LibraryApp>() {
      @Override
      public LibraryApp call() throws Exception {
        final Cursor _cursor = s0.c_2.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = s0.b_2.e(_cursor, "app_id");
          final int _cursorIndexOfCategoryId = s0.b_2.e(_cursor, "category_id");
          final int _cursorIndexOfPackageName = s0.b_2.e(_cursor, "package_name");
          final int _cursorIndexOfTimeInstall = s0.b_2.e(_cursor, "time_install");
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
            _result = new LibraryApp(_tmpId,_tmpCategoryId,_tmpPackageName,_tmpTimeInstall);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on normal return and on exception, so the cursor is never left open.
          _cursor.close();
          _statement.t();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final d6.d_2<? super List<LibraryApp>> continuation) {
    // Returns only the eight newest rows by time_install. In SQLite's DESC order, rows with a NULL
    // time_install sort last.
    final String _sql = "SELECT * FROM libraryApps order by time_install DESC LIMIT 8";
    final t0_2 _statement = t0_2.g(_sql, 0);
    final CancellationSignal _cancellationSignal = s0.c_2.a();
    return z_2.a(__db, false, _cancellationSignal, new Callable<List<LibraryApp>>() {
      @Override
      public List<LibraryApp> call() throws Exception {
        final Cursor _cursor = s0.c_2.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = s0.b_2.e(_cursor, "app_id");
          final int _cursorIndexOfCategoryId = s0.b_2.e(_cursor, "category_id");
          final int _cursorIndexOfPackageName = s0.b_2.e(_cursor, "package_name");
          final int _cursorIndexOfTimeInstall = s0.b_2.e(_cursor, "time_install");
          // Sized to the row count so the list does not grow while it fills.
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
          _statement.t();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByCategoryId(final int categoryId,
      final d6.d_2<? super List<LibraryApp>> continuation) {
    // Newest first. An unknown category yields an empty list, never null.
    final String _sql = "SELECT * FROM libraryApps WHERE category_id = ? order by time_install DESC";
    final t0_2 _statement = t0_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.w(_argIndex, categoryId);
    final CancellationSignal _cancellationSignal = s0.c_2.a();
    return z_2.a(__db, false, _cancellationSignal, new Callable<List<LibraryApp>>() {
      @Override
      public List<LibraryApp> call() throws Exception {
        final Cursor _cursor = s0.c_2.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = s0.b_2.e(_cursor, "app_id");
          final int _cursorIndexOfCategoryId = s0.b_2.e(_cursor, "category_id");
          final int _cursorIndexOfPackageName = s0.b_2.e(_cursor, "package_name");
          final int _cursorIndexOfTimeInstall = s0.b_2.e(_cursor, "time_install");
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
          _statement.t();
        }
      }
    }, continuation);
  }
}
