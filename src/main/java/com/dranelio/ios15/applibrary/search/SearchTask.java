/*
 * Runs a query, reporting to a callback, and cancels pending work.
 */
package com.dranelio.ios15.applibrary.search;

public interface SearchTask {
    void search(String query, SearchInputController.SearchCallback callback);
    void cancel(boolean interruptActive);
}
