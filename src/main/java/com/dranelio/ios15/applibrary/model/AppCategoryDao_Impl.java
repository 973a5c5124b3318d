/*
 * Implements AppCategoryDao with Room over the categories table. The constructor prepares
 * statements bound to one database. insertCategory writes a row inside a transaction, and
 * getAllCategories reads every row. Both run through CoroutinesRoom, so the caller's continuation
 * is resumed with the result. Rows map to AppCategory by the column names id, category_id and
 * category_name.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppCategoryDao_Impl implements AppCategoryDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<AppCategory> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<AppCategory> deletionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public AppCategoryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AppCategory>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new AppCategory gets a fresh
                // AUTOINCREMENT id. OR REPLACE deletes a row whose category_id clashes with the
                // unique index before inserting. For example, inserting categoryId 5 twice leaves
                // one row for 5, with a newly assigned id.
                return "INSERT OR REPLACE INTO `categories` (`id`,`category_id`,`category_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppCategory entityCategory) {
                statement.bindLong(1, entityCategory.getId());
                statement.bindLong(2, entityCategory.getCategoryId());
                if (entityCategory.getCategoryName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entityCategory.getCategoryName());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AppCategory>(database) {
            @Override
            public String createQuery() {
                // Deletes by primary key id, so an AppCategory still holding id 0 matches no row.
                return "DELETE FROM `categories` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppCategory entityCategory) {
                statement.bindLong(1, entityCategory.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row in one statement; SharedSQLiteStatement reuses the compiled
                // statement across calls.
                return "DELETE FROM categories";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to a long, int or String.
        return Collections.emptyList();
    }

    @Override
    public Object insertCategory(final AppCategory category, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction dispatcher, and the
        // callable also opens its own transaction around the insert.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // endTransaction in finally commits only if setTransactionSuccessful was reached,
                // so an exception during the insert rolls back and leaves the table unchanged.
                database.beginTransaction();
                try {
                    AppCategoryDao_Impl.this.insertionAdapter.insert(category);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllCategories(Continuation<? super List<AppCategory>> continuation) {
        // The 0 is the number of bind arguments; the query comes from Room's pool and must be
        // released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM categories", 0);
        // The signal lets cancelling the coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<AppCategory>>() {
                    @Override
                    public List<AppCategory> call() {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            // Indexes are found by column name and throw if a column is missing,
                            // so a changed schema cannot silently read the wrong column.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                            // The list is presized to the row count, and an empty table yields an
                            // empty list. Rows come in whatever order SQLite returns, since the
                            // query has no ORDER BY.
                            final List<AppCategory> _result = new ArrayList<AppCategory>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final AppCategory _item;
                                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final int _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                                final String _tmpCategoryName;
                                if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                                    _tmpCategoryName = null;
                                } else {
                                    _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                                }
                                _item = new AppCategory(_tmpId, _tmpCategoryId, _tmpCategoryName);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // Closing the cursor and releasing the pooled query in finally keeps
                            // both from leaking when reading a row throws.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, continuation);
    }
}
