/*
 * Hosts the app library panel: a two-column grid of category cards, a four-column grid showing one
 * category, and an alphabetical search list with a letter side bar, all wired up in
 * onFinishInflate. Repository suspend calls resume on the main dispatcher and feed the adapters:
 * setApps and refreshApps store apps and then reload the categories, and opening search loads the
 * list. The state field records which view is showing. It is changed only by resetState,
 * startListSearch and the callbacks handed to the animator, and resetState and onBackPressed read
 * it to pick the reverse transition. allApps, searchResults, unfilteredResults and letterIndex are
 * shared between list loading, the search callbacks and the side bar.
 */
package com.dranelio.ios15.applibrary;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.SpringAnimationHandler;

import com.dranelio.ios15.AbstractContainerView;
import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.DeleteDropTarget;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.DropTarget;
import com.dranelio.ios15.DropTarget.DragObject;
import com.dranelio.ios15.ExtendedEditText;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.SearchHost;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.allapps.AllAppsBackground;
import com.dranelio.ios15.applibrary.adapter.AppLibraryCategoryAdapter;
import com.dranelio.ios15.applibrary.adapter.AppLibraryListAdapter;
import com.dranelio.ios15.applibrary.adapter.AppLibraryPageAdapter;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.dranelio.ios15.applibrary.search.AppSearcher;
import com.dranelio.ios15.applibrary.search.SearchInputController;
import com.dranelio.ios15.applibrary.view.AZWaveSideBarView;
import com.dranelio.ios15.dragndrop.DragInfo;
import com.dranelio.ios15.dragndrop.DragManager;
import com.dranelio.ios15.folder.Folder;
import com.dranelio.ios15.util.AsyncTaskCoroutine;
import com.dranelio.ios15.util.ComponentResolver;
import com.dranelio.ios15.util.SuspendCalls;
import com.senju.ios.iphone.ilauncher.R;

import decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import theme.ThemeUtil;

/**
 * Acts as a drag source for the library's own icons through onLongClick, and as a DropTarget that
 * reports dragging into it as disabled.
 */
public class AppLibraryContainerView extends AbstractContainerView implements SearchHost, View.OnLongClickListener, DropTarget {
    private final Launcher launcher;
    private AppLibraryRecyclerView appsGridView;
    private final AppLibraryPageAdapter gridAdapter;
    private AllAppsBackground revealView;
    private final AppLibraryAnimator animator;
    private LinearLayoutManager searchLayoutManager;

    /**
     * Apps of every category except suggestions and recently added, rebuilt by
     * populateSearchResults and handed to the AppSearcher when search starts.
     */
    private final ArrayList<AppInfo> allApps = new ArrayList<>();
    /**
     * Sorted snapshot of the full list, letter header entries included. When searchResults has the
     * same size, no filter is active, and that decides whether the side bar may be shown.
     */
    private final ArrayList<AppInfo> unfilteredResults = new ArrayList<>();
    /**
     * Backing list of searchAdapter: it is always changed in place and then followed by
     * notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private final ArrayList<AppInfo> searchResults = new ArrayList<>();
    private AppLibraryListAdapter searchAdapter;

    /**
     * Maps a header label to its first position in the sorted searchResults. The side bar uses it
     * to jump. LinkedHashMap keeps labels in insertion order.
     */
    private final HashMap<String, Integer> letterIndex = new LinkedHashMap<>();
    private AppLibraryRecyclerView searchRecyclerView;
    private View searchResultsContainer;
    private TextView noResultView;
    private ExtendedEditText searchInput;
    private final SearchInputController searchManager;
    private AZWaveSideBarView sideBar;
    private AppLibraryRecyclerView categoryRecyclerView;
    private View gridMainView;
    private View categoryView;
    private View searchInputContainer;
    /**
     * Last predicted category actually prepended to the grid, used to skip prepending an equal one
     * again.
     */
    private LibraryAppDto lastPredictedCategory;
    /**
     * Most recent prediction task. onPostExecute compares itself with this by identity, so results
     * of older tasks are dropped.
     */
    private Object latestPredictedAppsTask;
    private View searchContainerView;

    private final ArrayList<LibraryAppDto> categories = new ArrayList<>();

    private final AppLibraryUpdateController repository;

    /**
     * Only GRID_MAIN, CATEGORY_DETAIL and LIST_MAIN are assigned within this class.
     */
    public enum ViewState {
        GRID_MAIN,
        GRID_MAIN_LOADING,
        CATEGORY_DETAIL,
        CATEGORY_DETAIL_LOADING,
        LIST_MAIN,
        LIST_MAIN_LOADING
    }
    ViewState state = ViewState.GRID_MAIN;

    public AppLibraryContainerView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AppLibraryContainerView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        launcher = Launcher.getLauncher(context);
        // categoryClickListener is a field initializer, so it has already run after super() and is
        // non-null when passed here.
        gridAdapter = new AppLibraryPageAdapter(launcher, categories, launcher, this, categoryClickListener);
        repository = AppLibraryUpdateController.Companion.getInstance(launcher);
        animator = new AppLibraryAnimator();
        searchManager = new SearchInputController();
    }

    /**
     * Only the header entries made in populateSearchResults carry a custom label, so only those
     * are indexed. A label seen again keeps its first position: with ["A", Apple, Atlas, "B",
     * Books] the index is A→0, B→3.
     */
    private void buildLetterIndex(List<AppInfo> list) {
        letterIndex.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCustomLabel() != null) {
                String ch = list.get(i).getCustomLabel();
                if (letterIndex.get(ch) == null) {
                    letterIndex.put(ch, i);
                }
            }
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard for whatever window this view is attached to.
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void setupCategoryView() {
        // Second argument for GridSpacingItemDecoration: screen size x plus topOffset minus cell
        // width x plus 1dp, all taken from the device profile.
        int bottomPadding = launcher.getDeviceProfile().getScreenSize().x + launcher.getDeviceProfile().topOffset - launcher.getDeviceProfile().getCellSize().x + AppUtils.dpToPx(1, launcher);

        categoryView = this.findViewById(R.id.grid_category);
        // Tapping the detail view's own background returns to the category grid with animation.
        categoryView.setOnClickListener(this::onCategoryClick);
        categoryRecyclerView = this.findViewById(R.id.apps_list_view_category);
        // Position 0 fills the whole row of four columns; every later item takes one column, so
        // items start on the second row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, bottomPadding, true));
        OverScrollDecoratorHelper.setUpOverScroll(categoryRecyclerView, 0);
    }

    private void setupSearchView() {
        searchResultsContainer = this.findViewById(R.id.recyclerview_search_container);
        searchRecyclerView = this.findViewById(R.id.recyclerview_search);
        sideBar = this.findViewById(R.id.bar_list);
        searchInput = this.findViewById(R.id.search_list_input);
        noResultView = this.findViewById(R.id.tv_no_result);
        searchInput.setCursorColor(getContext().getResources().getColor(android.R.color.white));
        searchLayoutManager = new LinearLayoutManager(launcher);
        searchInputContainer = this.findViewById(R.id.edt_search_container);
        // Both the list search field and the grid's search bar pick their drawable by the same
        // dark-mode check.
        if (ThemeUtil.DarkModeHelper.isDarkMode(4)) {
            searchInputContainer.setBackgroundResource(R.drawable.app_library_search_dark);
        } else {
            searchInputContainer.setBackgroundResource(R.drawable.app_library_search_light);
        }
        searchResultsContainer.setOnClickListener(this::onSearchClick);
        searchInput.setOnFocusChangeListener(this::onSearchFocusChange);
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll (dy > 0) dismisses the keyboard. The side bar comes back
                // only when no filter narrows the list, because letterIndex positions hold only
                // for the full list.
                if (dy > 0) {
                    hideKeyboard();
                    searchInput.clearFocus();
                    if (sideBar.getVisibility() == GONE && searchResults.size() == unfilteredResults.size()) {
                        sideBar.setVisibility(VISIBLE);
                    }
                }
            }
        });
        // The adapter keeps a reference to searchResults, which every later update changes in
        // place.
        searchAdapter = new AppLibraryListAdapter(searchResults, launcher, this);
        sideBar.setOnLetterChangeListener(this::scrollToLetter);
        this.findViewById(R.id.list_search_cancel).setOnClickListener(this::onCancelSearchClick);

        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setAdapter(searchAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(searchRecyclerView, 0);
    }

    private void setupGridView() {
        int bottomPadding = launcher.getDeviceProfile().getScreenSize().x + launcher.getDeviceProfile().topOffset - launcher.getDeviceProfile().getCellSize().x + AppUtils.dpToPx(1, launcher);

        gridMainView = this.findViewById(R.id.grid_main);
        searchContainerView = this.findViewById(R.id.search_container);
        if (ThemeUtil.DarkModeHelper.isDarkMode(4)) {
            searchContainerView.setBackgroundResource(R.drawable.app_library_search_dark);
        } else {
            searchContainerView.setBackgroundResource(R.drawable.app_library_search_light);
        }
        searchContainerView.setOnClickListener(this::onSearchContainerClick);

        appsGridView = this.findViewById(R.id.apps_list_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        appsGridView.setLayoutManager(gridLayoutManager);
        appsGridView.addItemDecoration(new GridSpacingItemDecoration(2, bottomPadding, true));
        appsGridView.setAdapter(gridAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(appsGridView, 0);
    }

    private void onCategoryClick(View view) {
        this.resetState(true);
    }

    private void onSearchClick(View view) {
        exitSearch();
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        // Focus always hides the side bar. Losing focus shows it again only when the list is
        // unfiltered.
        if (hasFocus) {
            sideBar.setVisibility(GONE);
        } else if (searchResults.size() == unfilteredResults.size() && !hasFocus) {
            sideBar.setVisibility(VISIBLE);
        }
    }

    private void scrollToLetter(String s) {
        // A letter with no apps is ignored. Offset 0 puts the header entry at the top of the list.
        if (letterIndex.get(s) != null) {
            searchLayoutManager.scrollToPositionWithOffset(letterIndex.get(s), 0);
        }
    }

    private void onCancelSearchClick(View view) {
        exitSearch();
    }

    private void onSearchContainerClick(View view) {
        // The list load runs asynchronously while the enter animation starts, so results may
        // arrive before or after the animation ends.
        loadSearchList();
        enterSearch();
    }

    private void setStateCategoryDetail() {
        state = ViewState.CATEGORY_DETAIL;
    }

    private void setStateGridMain() {
        state = ViewState.GRID_MAIN;
    }

    /**
     * Has the same effect as setStateGridMain; it is the callback the search-exit animation uses.
     */
    private void setStateGridMainAfterSearch() {
        state = ViewState.GRID_MAIN;
    }

    /**
     * Runs as the animator's callback once the list is shown. It switches to LIST_MAIN, focuses
     * the field and binds a new AppSearcher over allApps.
     */
    private void startListSearch() {
        state = ViewState.LIST_MAIN;
        this.searchInput.requestFocus();
        this.searchInput.showKeyboard();
        this.searchManager.bind(new AppSearcher(getContext(), allApps), searchInput, launcher, new SearchInputController.SearchCallback() {
            @Override
            public void onResults(String query, ArrayList<AppInfo> list) {
                sideBar.setVisibility(GONE);
                searchResults.clear();
                searchResults.addAll(list);
                Collections.sort(searchResults, new AppTitleComparator());
                searchAdapter.notifyDataSetChanged();
                noResultView.setVisibility(searchResults.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCleared() {
                // Clearing the query restores the full snapshot, headers included, so letterIndex
                // positions are valid again.
                noResultView.setVisibility(GONE);
                searchResults.clear();
                searchResults.addAll(unfilteredResults);
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCategories() {
        Continuation<List<? extends LibraryAppDto>> done = new Continuation<List<? extends LibraryAppDto>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object value) {
                // The resumed value is cast straight to ArrayList, so the repository must deliver
                // an ArrayList here or the cast throws.
                ArrayList<LibraryAppDto> result = (ArrayList<LibraryAppDto>) value;
                // Categories are ordered by ascending categoryId before they reach the grid
                // adapter.
                Collections.sort(result, new CategoryIdComparator());
                gridAdapter.updateCategories(result);
            }
        };
        SuspendCalls.resumeIfDone(repository.getAllData(done), done);
    }

    private void loadSearchList() {
        Continuation<List<? extends LibraryAppDto>> done = new Continuation<List<? extends LibraryAppDto>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object value) {
                ArrayList<LibraryAppDto> result = (ArrayList<LibraryAppDto>) value;
                populateSearchResults(result);
            }
        };
        // The search list is built from getAllData4Settings, not the getAllData list used for the
        // grid.
        SuspendCalls.resumeIfDone(repository.getAllData4Settings(done), done);
    }

    /**
     * Stores the apps in the repository (replace is true from setApps and false from refreshApps).
     * Only once that resumes on the main thread are the categories reloaded, so the grid shows the
     * stored data.
     */
    private void setAppLibrary(List<AppInfo> visibleApps, boolean replace) {
        Continuation<List<? extends Unit>> done = new Continuation<List<? extends Unit>>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object result) {
                Log.d("AppLibraryUpdate", "setAppLibrary: DONE");
                loadCategories();
            }
        };
        SuspendCalls.resumeIfDone(repository.setAppLibrary(visibleApps, replace, done), done);
    }

    public SpringAnimationHandler getSpringAnimationHandler() {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onScrollReset() {
    }

    @Override
    public boolean canHandleBack() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile grid = launcher.getDeviceProfile();
        // Icon size over cell width: for example, a 144px icon in a 192px cell gives 0.75.
        return (float) grid.iconSizePx / grid.getCellSize().x;
    }
    public View getTouchDelegateTargetView() {
        return appsGridView;
    }

    @Override
    public boolean isOverlayVisible() {
        return false;
    }

    /**
     * Removes the given apps from the repository, then reloads the categories and tells the
     * launcher its apps were updated, both on the main dispatcher.
     */
    public void onAppsChanged(List<AppInfo> apps) {
        Continuation<Unit> done = new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object result) {
                loadCategories();
                launcher.onAppsUpdated();
            }
        };
        SuspendCalls.resumeIfDone(repository.removeApps(apps, done), done);
    }

    public void onBackFromCategory() {
        // Returns to the grid instantly, scrolled back to the top, without running an exit
        // animation.
        appsGridView.resetScroll();
        resetState(false);
    }

    public void onBackPressed() {
        // Any state other than GRID_MAIN is reversed with animation first; only from the main grid
        // does back leave the library for the workspace.
        if (state != ViewState.GRID_MAIN) {
            resetState(true);
        } else {
            launcher.showWorkspace(true);
        }
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean useless) {
        // The library is shown again after 500 unless the drop failed, useless is set and the
        // target is the workspace, a delete target or a folder.
        if (!success && useless && (target == launcher.getWorkspace() || target instanceof DeleteDropTarget || target instanceof Folder)) {
        } else {
            launcher.setAppLibraryVisible(true, 500, null);
        }

        // keepDragging is cleared only when useless is false.
        if (!useless) {
            d.keepDragging = false;
        }
    }

    public void onResume() {
    }

    public void onScrollPositionChanged(int scrollY, int availableScroll) {
    }

    public void refreshApps(List<AppInfo> input) {
        setAppLibrary(input, false);
    }

    public void setApps(List<AppInfo> apps) {
        setAppLibrary(apps, true);
    }

    public void setBlurOpacity(int opacity) {
        revealView.setBlurOpacity(opacity);
    }


    @Override
    public void setInsets(Rect insets) {
        // The bottom inset always becomes grid padding. With gesture navigation the other three
        // insets become this view's margins; otherwise nav_bar_bg is sized to the bottom inset.
        DeviceProfile grid = launcher.getDeviceProfile();
        appsGridView.setPadding(
                appsGridView.getPaddingLeft(),
                appsGridView.getPaddingTop(),
                appsGridView.getPaddingRight(),
                insets.bottom);
        if (grid.isGestureNavigation()) {
            ViewGroup.MarginLayoutParams navLp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            navLp.leftMargin = insets.left;
            navLp.topMargin = insets.top;
            navLp.rightMargin = insets.right;
            setLayoutParams(navLp);
        } else {
            View bgView = findViewById(R.id.nav_bar_bg);
            ViewGroup.LayoutParams lp = bgView.getLayoutParams();
            lp.height = insets.bottom;
            bgView.setLayoutParams(lp);
        }

    }

    /**
     * The category is built off the main thread and applied in onPostExecute. It is prepended only
     * when it differs from the last one applied. A null result changes nothing, nor does one of a
     * call that a later call has followed.
     */
    public void setPredictedApps(List<ComponentResolver<AppInfo>> apps) {
        AsyncTaskCoroutine<Object, LibraryAppDto> task = new AsyncTaskCoroutine<Object, LibraryAppDto>() {
            @Override
            public LibraryAppDto doInBackground(Object... objs) {
                return repository.buildCategoryWithApps(apps);
            }

            @Override
            public void onPostExecute(LibraryAppDto result) {
                if (result != null && this == latestPredictedAppsTask) {
                    boolean different = true;
                    if (lastPredictedCategory != null) {
                        // Same id counts as unchanged unless the number of apps (up to four) or one
                        // of the first four apps differs by class name. So [A,B,C,D,E] followed by
                        // [A,B,C,D,F] is not prepended.
                        if (lastPredictedCategory.getAppCategory().getId() == result.getAppCategory().getId()) {
                            different = Math.min(lastPredictedCategory.getApps().size(), 4) != Math.min(result.getApps().size(), 4);
                            // The loop runs only when both lists cover the same count up to four,
                            // so index i is always valid in result as well.
                            for (int i = 0; !different && i < Math.min(lastPredictedCategory.getApps().size(), 4); i++) {
                                if (!lastPredictedCategory.getApps().get(i).componentName.getClassName().equals(result.getApps().get(i).componentName.getClassName())) {
                                    different = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (different) {
                        gridAdapter.prependCategory(result);
                        lastPredictedCategory = result;
                    }
                }
            }
        };
        // Assigned before execute so this task is the one onPostExecute will match; a later call
        // replaces it and this result is then discarded.
        latestPredictedAppsTask = task;
        task.execute();
    }

    @Override
    public void setRevealDrawableColor(int color) {
        revealView.setBackgroundColor(color);
    }

    public void setStatusBarHeight(float progress) {
        revealView.setStatusBarHeight(progress);
    }

    public void setWallpaperTranslation(float translationY) {
        revealView.setWallpaperTranslation(translationY + getTop());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Focus given to the content view is passed on to the category grid.
        getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) appsGridView.requestFocus();
            }
        });
        // The grid, detail and search views must be set up here before any click, search or state
        // reset, since those methods use the fields set by these calls.
        setupGridView();
        setupCategoryView();
        setupSearchView();
        getRevealView().setVisibility(VISIBLE);
        getContentView().setVisibility(VISIBLE);
        getContentView().setBackground(null);
        // The reveal view must be an AllAppsBackground; setBlurOpacity, setStatusBarHeight and
        // setWallpaperTranslation all rely on this field being set here.
        revealView = (AllAppsBackground) getRevealView();
        revealDrawable = revealView.getBaseDrawable();
    }

    /**
     * Each tap builds a new detail adapter for the chosen category and animates from the grid to
     * the detail view.
     */
    public AppLibraryContainerView.OnCategoryClickListener categoryClickListener = new AppLibraryContainerView.OnCategoryClickListener() {
        @Override
        public void onCategorySelected(LibraryAppDto category) {
            Log.d("AppLibraryUpdate", "Click detail: " + category.getAppCategory().getCategoryName() + " - size = " + category.getApps().size());


            AppLibraryCategoryAdapter categoryAdapter = new AppLibraryCategoryAdapter(launcher, category, launcher,
                    AppLibraryContainerView.this);
            categoryRecyclerView.setAdapter(categoryAdapter);
            showCategoryDetail();

        }
    };


    private void showCategoryDetail() {
        // The animator is reset before every transition; the state changes only through the
        // callback passed with the animation.
        animator.reset();
        animator.animateToCategory(gridMainView, categoryView, this::setStateCategoryDetail);
    }

    private void hideCategoryDetail() {
        animator.reset();
        animator.animateFromCategory(categoryView, gridMainView, this::setStateGridMain);
    }

    /**
     * Resets the search controller, then animates the list back to the grid; the state returns to
     * GRID_MAIN through the callback.
     */
    private void exitSearch() {
        searchManager.resetSearch();
        animator.reset();
        View imgIcon = findViewById(R.id.img_search);
        View imgClear = findViewById(R.id.img_search_1);
        animator.animateToGrid(
                searchResultsContainer,
                gridMainView,
                searchContainerView,
                imgIcon,
                imgClear,
                this::setStateGridMainAfterSearch
        );

        noResultView.setVisibility(GONE);
    }

    private void enterSearch() {
        // The no-result view is hidden and the list scrolled to the top before the enter
        // animation. startListSearch runs as its callback.
        noResultView.setVisibility(GONE);
        searchRecyclerView.resetScroll();
        animator.reset();

        View imgIcon = findViewById(R.id.img_search);
        View input = findViewById(R.id.search_list_input);
        View cancel = findViewById(R.id.list_search_cancel);
        View imgClear = findViewById(R.id.img_search_1);

        animator.animateToSearchList(
                gridMainView,
                searchResultsContainer,
                searchInputContainer,
                imgIcon,
                input,
                cancel,
                imgClear,
                this::startListSearch
        );
    }

    /**
     * Rebuilds the search list: apps from all categories except suggestions and recently added,
     * plus one header entry per starting letter. The list is then sorted and indexed, and the
     * snapshot is taken from it.
     */
    private void populateSearchResults(ArrayList<LibraryAppDto> result) {
        allApps.clear();
        for (LibraryAppDto item : result) {
            if (item.getAppCategory().getCategoryId() != AppLibraryUpdateController.Constants.INSTANCE.getSUGGESTIONS_ID() && item.getAppCategory().getCategoryId() != AppLibraryUpdateController.Constants.INSTANCE.getRECENTLY_ADDED_ID()) {
                allApps.addAll(item.getApps());
            }
        }

        searchResults.clear();
        searchResults.addAll(allApps);

        Set<String> allAvailableChars = new HashSet<>();
        for (int i = 0; i < allApps.size(); i++) {
            // Each title must be non-empty for charAt(0). The upper-cased first character is kept
            // only if it is A–Z, so "zoom" gives "Z", while "9gag" and "Émail" give "#".
            String firstChar = Character.toString(allApps.get(i).getTitle().charAt(0)).toUpperCase();
            if (!firstChar.matches("[A-Z]")) {
                firstChar = "#";
            }
            allAvailableChars.add(firstChar);
        }
        // HashSet order does not matter, since the sort below places every header.
        for (String charItem : allAvailableChars) {
            AppInfo letterItem = new AppInfo(charItem);
            letterItem.setCustomLabel(charItem);
            searchResults.add(letterItem);
        }

        // Sort before indexing, since letterIndex stores positions in the sorted list.
        // unfilteredResults is then the full snapshot used to restore results and to check whether a
        // filter is active.
        Collections.sort(searchResults, new AppTitleComparator());
        buildLetterIndex(searchResults);
        unfilteredResults.clear();
        unfilteredResults.addAll(searchResults);

        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The event is not read. This returns true when the detail view is not yet found or is not
     * visible.
     */
    public boolean isCategoryHidden(MotionEvent ev) {
        return categoryView == null || categoryView.getVisibility() != VISIBLE;
    }

    @Override
    public boolean onLongClick(View view) {
        // A drag starts only on the workspace with no workspace animation running, with the
        // launcher interactive and no other drag in progress.
        if (!launcher.isOnWorkspace() || launcher.getWorkspace().isAnimating()) {
            return false;
        }
        if (!launcher.isInteractive()) {
            return false;
        }

        if (launcher.getDragManager().isDragging()) {
            return false;
        }

        DragManager dragManager = launcher.getDragManager();
        // The listener hides the pressed icon while it is dragged, shows it again at the end and
        // then removes itself, so each long press adds exactly one listener.
        dragManager.addListener(new DragManager.DragListener() {

            @Override
            public void onDragStart(DragObject options, DragInfo info) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                view.setVisibility(View.VISIBLE);
                dragManager.removeListener(this);
            }
        });
        launcher.getWorkspace().startDrag(view, this, new DragInfo());
        // Returns false even after a drag has started.
        return false;
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    /**
     * With animation, only CATEGORY_DETAIL and LIST_MAIN are reversed and any other state is left
     * as it is. Without animation, all three views get full opacity and scale back and the state
     * becomes GRID_MAIN at once.
     */
    public void resetState(boolean needAnimate) {
        if (needAnimate) {
            if (state == ViewState.CATEGORY_DETAIL) {
                hideCategoryDetail();
            } else if (state == ViewState.LIST_MAIN) {
                exitSearch();
            }
        } else {
            // Reset to main without animation
            gridMainView.setVisibility(VISIBLE);
            gridMainView.setAlpha(1f);
            gridMainView.setScaleX(1f);
            gridMainView.setScaleY(1f);

            categoryView.setVisibility(GONE);
            categoryView.setAlpha(1f);
            categoryView.setScaleX(1f);
            categoryView.setScaleY(1f);

            searchResultsContainer.setVisibility(GONE);
            searchResultsContainer.setAlpha(1f);

            state = ViewState.GRID_MAIN;
        }
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(LibraryAppDto category);
    }

    /**
     * Ascending by categoryId through subtraction; if either side is null the two compare as
     * equal.
     */
    public static class CategoryIdComparator implements Comparator<LibraryAppDto> {
        @Override
        public int compare(LibraryAppDto lhs, LibraryAppDto rhs) {
            if (lhs != null && rhs != null) {
                return lhs.getAppCategory().getCategoryId() - rhs.getAppCategory().getCategoryId();
            }
            return 0;
        }
    }

    /**
     * A title of exactly "#" sorts before everything else and "@" after everything else; all other
     * titles compare ignoring case. For example, ["b", "#", "A", "@"] sorts to ["#", "A", "b",
     * "@"].
     */
    public static class AppTitleComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            if (lhs.getTitle().equals("@") || rhs.getTitle().equals("#")) {
                return 1;
            }

            if (lhs.getTitle().equals("#") || rhs.getTitle().equals("@")) {
                return -1;
            }
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        }
    }
}
