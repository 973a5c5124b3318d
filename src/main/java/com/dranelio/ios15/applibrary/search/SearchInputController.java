/*
 * Connects an ExtendedEditText to a SearchTask and a SearchCallback. bind must run before anything
 * else, because every field starts null. Each text change either starts a search or, on empty
 * text, cancels pending results and calls onCleared. The IME search action launches an external
 * search intent through the launcher. A back key press while the box is blank resets the search.
 */
package com.dranelio.ios15.applibrary.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.ExtendedEditText;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.util.ApplicationUtils;

import java.util.ArrayList;

public class SearchInputController implements TextWatcher, TextView.OnEditorActionListener, ExtendedEditText.OnBackKeyListener {
    protected ExtendedEditText searchBox;
    protected Launcher launcher;

    protected SearchCallback callback;

    protected String query;

    protected SearchTask searchTask;

    protected InputMethodManager inputMethodManager;

    @Override
    public boolean onBackKey() {
        // Uses AppUtils.trim before the empty check. Returning false lets the back event continue
        // to other handlers.
        if (AppUtils.trim(searchBox.getEditableText().toString()).isEmpty()) {
            resetSearch();
        }
        return false;
    }

    /**
     * Starts the controller by injecting the input view.
     */
    public final void bind(SearchTask searchTask, ExtendedEditText searchBox, Launcher launcher, SearchCallback callback) {
        this.callback = callback;
        this.launcher = launcher;
        this.searchBox = searchBox;
        // The text is cleared before the watcher is added, so this does not trigger
        // afterTextChanged.
        searchBox.setText("");
        this.searchBox.addTextChangedListener(this);
        this.searchBox.setOnEditorActionListener(this);
        this.searchBox.setOnBackKeyListener(this);
        inputMethodManager= (InputMethodManager) this.searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.searchTask = searchTask;
    }

    public void resetSearch() {
        // Focus moves away first. The setText("") below fires afterTextChanged while the watcher
        // is attached, which calls cancel(true) and onCleared a second time.
        focusNextView();
        callback.onCleared();
        searchBox.setText("");
        searchBox.clearFocus();
        query = null;
        hideKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit. With AppSearcher, cancel(false) removes nothing, so results from
        // earlier queries can still arrive, each tagged with its query.
        query = s.toString();
        if (query.isEmpty()) {
            // true drops posted results, so no stale list arrives after the clear.
            searchTask.cancel(true);
            callback.onCleared();
        } else {
            searchTask.cancel(false);
            searchTask.search(query, callback);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String query = textView.getText().toString();
                if (query.isEmpty()) {
                    // An empty query only hides the keyboard and returns false.
                    InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return false;
                }
                // startActivitySafely's result becomes the handled flag.
                return launcher.startActivitySafely(textView, ApplicationUtils.getSearchIntent(launcher, query), null);
        }
        return false;
    }

    protected void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }

    protected void focusNextView() {
        // focusSearch can return null when no focusable view lies below.
        View next = searchBox.focusSearch(View.FOCUS_DOWN);
        if (next != null) {
            next.requestFocus();
        }
    }

    /**
     * Callback to get notified when the search is completed.
     */
    public interface SearchCallback {
        /**
         * Called when the search results are updated.
         */
        void onResults(String query, ArrayList<AppInfo> items);

        /**
         * Called when the query becomes empty or the search is reset.
         */
        void onCleared();
    }
}
