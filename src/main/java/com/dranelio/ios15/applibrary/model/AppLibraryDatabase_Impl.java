/*
 * Room's concrete AppLibraryDatabase. It creates each DAO lazily, once per database object. Its
 * open helper creates the categories and libraryApps tables, checks on open that their columns and
 * indexes match the entities, and runs registered callbacks on create, open and destructive
 * migration. The invalidation tracker watches both tables so Room's observers learn of writes.
 * clearAllTables empties both tables in one transaction.
 */
package com.dranelio.ios15.applibrary.model;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLibraryDatabase_Impl extends AppLibraryDatabase {
    // volatile lets getCategoryDao return a DAO that another thread set, without taking the lock.
    private volatile AppCategoryDao categoryDao;

    private volatile LibraryAppDao libraryAppDao;

    @Override
    public AppCategoryDao getCategoryDao() {
        // The first check skips the lock once the DAO exists. The second check, inside the lock,
        // stops two threads that both saw null from building two DAOs.
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized (this) {
                if (categoryDao == null) {
                    categoryDao = new AppCategoryDao_Impl(this);
                }
                return categoryDao;
            }
        }
    }

    @Override
    public LibraryAppDao getLibraryAppDao() {
        if (libraryAppDao != null) {
            return libraryAppDao;
        } else {
            synchronized (this) {
                if (libraryAppDao == null) {
                    // Same double-checked pattern as getCategoryDao, locking on this database
                    // object.
                    libraryAppDao = new LibraryAppDao_Impl(this);
                }
                return libraryAppDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Names the two tables whose writes Room tracks; no shadow tables or views are involved,
        // so both maps are empty.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "categories","libraryApps");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version. The two strings after the delegate are the identity hash
        // that createAllTables writes into room_master_table and a legacy hash; Room checks both
        // against the file on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL)");
                // This unique index is what lets INSERT OR REPLACE in AppCategoryDao_Impl replace
                // a category with the same number.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_categories_category_id` ON `categories` (`category_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `libraryApps` (`app_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `time_install` INTEGER)");
                // package_name is unique, matching LibraryApp's equality by package name;
                // time_install is the only nullable column here.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_libraryApps_package_name` ON `libraryApps` (`package_name`)");
                // Room keeps the identity hash in row 42 of its master table and compares it on
                // open to detect a schema that changed without a version change.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f502c60d0dbe09ff4302e0814446291')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Both tables are dropped during destructive migration, and the callbacks are told
                // afterwards.
                db.execSQL("DROP TABLE IF EXISTS `categories`");
                db.execSQL("DROP TABLE IF EXISTS `libraryApps`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised with this
                // handle, and the callbacks run last so they see a ready database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room removes full-text-search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(3);
                // The Column arguments are the name, the type, not-null, the primary-key position
                // (1 for the key, 0 otherwise), the default value and where the definition came
                // from.
                _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                _columnsCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(1);
                _indicesCategories.add(new TableInfo.Index("index_categories_category_id", true, Arrays.asList("category_id")));
                final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
                // TableInfo.read describes the table as it exists in the file; any difference in
                // columns, types, nullability or indexes fails validation.
                final TableInfo _existingCategories = TableInfo.read(db, "categories");
                if (!_infoCategories.equals(_existingCategories)) {
                    // A failed result makes Room stop opening the database and report this
                    // Expected/Found text.
                    return new RoomOpenHelper.ValidationResult(false, "categories(com.dranelio.ios15.applibrary.model.AppCategory).\n"
                            + " Expected:\n" + _infoCategories + "\n"
                            + " Found:\n" + _existingCategories);
                }
                final HashMap<String, TableInfo.Column> _columnsLibraryApps = new HashMap<String, TableInfo.Column>(4);
                _columnsLibraryApps.put("app_id", new TableInfo.Column("app_id", "INTEGER", true, 1, null, 1));
                _columnsLibraryApps.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                _columnsLibraryApps.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
                // time_install is the only column with not-null false, matching its INTEGER
                // definition without NOT NULL.
                _columnsLibraryApps.put("time_install", new TableInfo.Column("time_install", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLibraryApps = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLibraryApps = new HashSet<TableInfo.Index>(1);
                _indicesLibraryApps.add(new TableInfo.Index("index_libraryApps_package_name", true, Arrays.asList("package_name")));
                final TableInfo _infoLibraryApps = new TableInfo("libraryApps", _columnsLibraryApps, _foreignKeysLibraryApps, _indicesLibraryApps);
                final TableInfo _existingLibraryApps = TableInfo.read(db, "libraryApps");
                if (!_infoLibraryApps.equals(_existingLibraryApps)) {
                    return new RoomOpenHelper.ValidationResult(false, "libraryApps(com.dranelio.ios15.applibrary.model.LibraryApp).\n"
                            + " Expected:\n" + _infoLibraryApps + "\n"
                            + " Found:\n" + _existingLibraryApps);
                }
                // Both tables matched, so opening continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1f502c60d0dbe09ff4302e0814446291", "b519168268a68f60ff36d4a0b08c0c82");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory taken from the configuration creates the SQLite helper that opens the file
        // named config.name with this callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes run synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both tables are emptied together or, if a delete throws, not at all; the tables and
            // their indexes remain.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `categories`");
            _db.execSQL("DELETE FROM `libraryApps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Neither DAO declares converters, so both entries map to empty lists.
        _typeConvertersMap.put(AppCategoryDao.class, AppCategoryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LibraryAppDao.class, LibraryAppDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
