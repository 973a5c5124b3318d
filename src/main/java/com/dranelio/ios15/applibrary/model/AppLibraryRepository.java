/*
 * Suspending operations on library apps and categories, in continuation-passing form. Each method
 * takes the caller's continuation and returns either its result or the coroutine-suspended marker.
 * Apps are looked up by package name or by category number.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface AppLibraryRepository {
    Object insertCategory(AppCategory category, Continuation<? super Unit> continuation);

    Object insertLibraryApp(LibraryApp app, Continuation<? super Unit> continuation);

    Object getLibraryAppsByCategory(int categoryId, Continuation<? super List<LibraryApp>> continuation);

    Object deleteLibraryApp(String packageName, Continuation<? super Unit> continuation);

    Object getAllLibraryApps(Continuation<? super List<LibraryApp>> continuation);

    Object getLibraryAppByPackage(String packageName, Continuation<? super LibraryApp> continuation);

    Object getAllCategories(Continuation<? super List<AppCategory>> continuation);

}
