/*
 * Implements AppLibraryRepository by forwarding each call to a DAO of the given
 * AppLibraryDatabase, passing the caller's continuation through. Reads return the DAO's value as
 * it is. Writes turn a finished DAO call into Unit, and pass the coroutine-suspended marker back
 * so the caller resumes later.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AppLibraryRepositoryImpl implements AppLibraryRepository {
    private final AppLibraryDatabase database;

    public AppLibraryRepositoryImpl(AppLibraryDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // A null database throws here, so every forwarding method can call it without checks.
        database = db;
    }

    @Override
    public Object getAllCategories(Continuation<? super List<AppCategory>> continuation) {
        return database.getCategoryDao().getAllCategories(continuation);
    }

    @Override
    public Object getLibraryAppByPackage(String packageName, Continuation<? super LibraryApp> continuation) {
        return database.getLibraryAppDao().getByPackageName(packageName, continuation);
    }

    @Override
    public Object getAllLibraryApps(Continuation<? super List<LibraryApp>> continuation) {
        return database.getLibraryAppDao().getAll(continuation);
    }

    @Override
    public Object deleteLibraryApp(String packageName, Continuation<? super Unit> continuation) {
        Object deleteByPackageName = database.getLibraryAppDao().deleteByPackageName(packageName, continuation);
        // A suspended DAO call returns its marker unchanged so the coroutine machinery waits;
        // otherwise the delete has finished and Unit is the result.
        if (deleteByPackageName == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return deleteByPackageName;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object getLibraryAppsByCategory(int categoryId, Continuation<? super List<LibraryApp>> continuation) {
        return database.getLibraryAppDao().getByCategoryId(categoryId, continuation);
    }

    @Override
    public Object insertLibraryApp(LibraryApp app, Continuation<? super Unit> continuation) {
        Object insert = database.getLibraryAppDao().insert(app, continuation);
        // Same suspended-or-Unit handling as deleteLibraryApp.
        if (insert == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return insert;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertCategory(AppCategory category, Continuation<? super Unit> continuation) {
        Object insertCategory = database.getCategoryDao().insertCategory(category, continuation);
        if (insertCategory == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return insertCategory;
        }
        return Unit.INSTANCE;
    }
}
