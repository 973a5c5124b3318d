/*
 * Room database with two DAOs, one for library apps and one for categories;
 * AppLibraryDatabase_Impl supplies both.
 */
package com.dranelio.ios15.applibrary.model;

import androidx.room.RoomDatabase;

public abstract class AppLibraryDatabase extends RoomDatabase {
    public abstract LibraryAppDao getLibraryAppDao();

    public abstract AppCategoryDao getCategoryDao();
}
