/*
 * Suspending operations on the libraryApps table: insert, lookup by category number or package
 * name, listing all, and delete by package name. Each takes the caller's continuation and returns
 * its result or the suspended marker.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface LibraryAppDao {
    Object insert(LibraryApp app, Continuation<? super Unit> continuation);

    Object getByCategoryId(int categoryId, Continuation<? super List<LibraryApp>> continuation);

    Object deleteByPackageName(String packageName, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<LibraryApp>> continuation);

    Object getByPackageName(String packageName, Continuation<? super LibraryApp> continuation);

}
