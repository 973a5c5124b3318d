/*
 * Suspending calls for the categories table; each takes the caller's continuation and returns its
 * result or the coroutine-suspended marker.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface AppCategoryDao {
    Object insertCategory(AppCategory category, Continuation<? super Unit> continuation);

    Object getAllCategories(Continuation<? super List<AppCategory>> continuation);

}
