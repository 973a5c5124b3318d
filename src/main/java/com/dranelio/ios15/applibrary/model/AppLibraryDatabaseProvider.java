/*
 * Builds and hands out one AppLibraryDatabase, stored in the file app_library.db. getInstance
 * creates it on the first call with double-checked locking over a volatile static field. Every
 * later call returns that same object.
 */
package com.dranelio.ios15.applibrary.model;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper singleton
 */
public final class AppLibraryDatabaseProvider {
    public static final AppLibraryDatabaseProvider INSTANCE = new AppLibraryDatabaseProvider();

    /**
     * volatile makes a database built by one thread visible to threads that read the field without
     * taking the lock.
     */
    private static volatile AppLibraryDatabase instance;

    private AppLibraryDatabaseProvider() {
    }

    private final AppLibraryDatabase buildDatabase(Context context) {
        // The application context is used so the database does not keep alive whichever Activity
        // or Service first asked for it.
        AppLibraryDatabase database = Room.databaseBuilder(
                context.getApplicationContext(),
                AppLibraryDatabase.class,
                "app_library.db"
        ).build();
        Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(\n            context.applicationContext,\n            AppLibraryDatabase::class.java,\n            \"app_library.db\"\n        )/*.addMigrations(MIGRATION_3_4)*/.build()");
        return database;
    }

    public final AppLibraryDatabase getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The lock is taken only while no instance exists. The lock object is the AppLibraryDatabase
        // class, and a thread that waited for it finds the instance the first one built.
        if (instance == null) {

            // This log runs before the lock, so threads that race here can each print it while
            // only one builds the database.
            Log.d("DatabaseBuilder", "getInstance: Create db");

            synchronized (AppLibraryDatabase.class) {
                if (instance == null) instance = INSTANCE.buildDatabase(context);
            }
        }
        AppLibraryDatabase appLibraryDatabase = instance;
        // Throws if the field were still null; after the locked block it always holds a database.
        Intrinsics.checkNotNull(appLibraryDatabase);
        return appLibraryDatabase;
    }

    /**
     * Moves schema version 3 to 4 by adding the nullable time_install column to libraryApps.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            database.execSQL("ALTER TABLE 'libraryApps' ADD COLUMN 'time_install' LONG");
        }
    };
}
