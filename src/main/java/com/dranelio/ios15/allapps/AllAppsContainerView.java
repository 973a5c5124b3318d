/*
 * Hosts the all-apps drawer: a grid of installed apps, a search bar with web, map and store
 * shortcuts, and a blurred background. The app list lives in a shared AppsModel, which feeds the
 * grid adapter and the recycler view. Search results arrive through showSearchResults and
 * resetSearch, called by the SearchBarController. Layout sizes are recomputed on every measure
 * pass, and the grid columns are rebuilt only when the device grid size changes. Touches outside
 * the search bounds and taps on the content or cancel button return to the workspace.
 * setSearchBarController must be called once before any method that refreshes search results.
 */
package com.dranelio.ios15.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.CellLayout;
import com.dranelio.ios15.DeleteDropTarget;
import com.dranelio.ios15.ExtendedEditText;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.Workspace;
import com.dranelio.ios15.SearchContainerHost;
import com.dranelio.ios15.folder.Folder;
import com.dranelio.ios15.ItemInfo;
import com.dranelio.ios15.AbstractContainerView;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.util.ItemKeyFilter;
import com.dranelio.ios15.util.ComponentKey;
import com.dranelio.ios15.util.ComponentResolver;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.SearchHost;
import com.dranelio.ios15.DropTarget;
import anim.SpringAnimationHandler;
import store.DataStore;
import scroll.FastScrollHelper;
import spotlight.SpotlightView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import theme.ThemeUtil;

public class AllAppsContainerView extends AbstractContainerView implements
        SearchHost, SearchContainerHost, View.OnLongClickListener, View.OnClickListener, SearchBarController.Listener {

        private final Launcher launcher;
        private AllAppsRecyclerView appsListView;
        private View searchContainer;
        private SearchBarController searchBarController;
        private final AppsModel appsModel;
        private final AllAppsGridAdapter gridAdapter;
        private final RecyclerView.LayoutManager layoutManager;
        private final SpringAnimationHandler<AllAppsGridAdapter.AppHolder> springAnimationHandler;
        private ExtendedEditText searchBox;
        private TextView suggestionText;
        private LinearLayout moreSearchContainer;
        private int navigationBarHeight;
        private int workspaceTopPadding;
        private int searchBarPadding;
        private int lastGridSize;
        private FrameLayout blurBackground;
        private final boolean isCompactMode;
        private TextView cancelButton;
        private ScrollView allAppsScrollView;
        private int searchContainerTopPadding;
        private SpotlightView overlay;
        private ElevationController elevationController;
        private AllAppsBackground allAppsBackground;

        /**
         * Horizontal band of the search area, set in onMeasure. Until the first measure it is
         * empty, so handleTouchOutside falls back to the view's own padding.
         */
        private final Rect searchBounds = new Rect();
        /**
         * Gathers characters typed while the search field is unfocused, so TextKeyListener has an
         * editable buffer with a selection to write into.
         */
        private SpannableStringBuilder searchText = null;
        // Where a touch outside the apps started; (-1, -1) when none is tracked.
        private final Point touchDownPoint = new Point(-1, -1);
        /**
         * Per-device store that supplies the column count for each grid size and an optional
         * search text color.
         */
        private DataStore gridConfig;

        public AllAppsContainerView(Context context, AttributeSet attributeSet) {
                this(context, attributeSet, 0);
        }

        public AllAppsContainerView(Context context, AttributeSet attributeSet,
                        int defStyleAttr) {
                // Builds the view on a themed wrapper of the context. The outer context is still
                // used for resources, the launcher lookup and preferences.
                super(ThemeUtil.DarkModeHelper.getThemedContext(context, 4), attributeSet, defStyleAttr);
                Resources resources = context.getResources();
                this.launcher = Launcher.getLauncher(context);
                this.searchBarPadding = resources.getDimensionPixelSize(com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_bar_padding);
                this.workspaceTopPadding = resources.getDimensionPixelSize(com.senju.ios.iphone.ilauncher.R.dimen.dynamic_grid_workspace_top_padding_when_hide_navigation_bar);
                this.appsModel = new AppsModel(context);
                this.gridAdapter = new AllAppsGridAdapter(this.launcher, this.appsModel, this.launcher, this);
                this.springAnimationHandler = this.gridAdapter.getSpringAnimationHandler();
                this.appsModel.setGridAdapter(this.gridAdapter);
                this.layoutManager = this.gridAdapter.getLayoutManager();
                // Only the vertical bar layout keeps a navigation bar height; updateLayoutBounds
                // uses it as the list's bottom padding. Other layouts clear this view's padding.
                if (!this.launcher.getDeviceProfile().isVerticalBarLayout()) {
                        this.navigationBarHeight = 0;
                        setPadding(0, 0, 0, 0);
                } else {
                        this.navigationBarHeight = resources.getDimensionPixelSize(com.senju.ios.iphone.ilauncher.R.dimen.all_apps_navigation_bar_height);
                }
                this.searchText = new SpannableStringBuilder();
                // The caret starts at 0 so key input appends to an empty buffer.
                Selection.setSelection(this.searchText, 0);
                this.isCompactMode = AppUtils.getPreferences(context).isCompactMode();
                this.gridConfig = AppUtils.getDataStoreProvider().getDataStore(context);
        }

        /**
         * Recomputes paddings, margins and clip bounds from the reveal background's padding and
         * the window insets. It runs at the start of every onMeasure, so super.onMeasure sees the
         * updated values.
         */
        private void updateLayoutBounds(int widthSize,
                        int heightSize) {

                Rect rect = new Rect();
                getRevealView().getBackground().getPadding(rect);
                this.appsListView.applyBackgroundPadding(rect);
                this.gridAdapter.setBackgroundPadding(rect);
                int scrollbarWidth = this.appsListView.getMaxScrollbarWidth();
                // The side opposite the scrollbar gets the larger of the search bar padding and
                // the scrollbar width. For example, 48 and 16 give 48 there and 16 on the
                // scrollbar side.
                int endPadding = Math.max(this.searchBarPadding, scrollbarWidth);
                // In RTL the extra end padding goes on the right and the scrollbar width on the
                // left; LTR mirrors this.
                if (AppUtils.isRtl(getResources())) {
                        this.appsListView.setPadding(rect.left + scrollbarWidth,
                                        0, rect.right + endPadding,
                                        this.navigationBarHeight);

                } else {
                        this.appsListView.setPadding(rect.left + endPadding,
                                        0, rect.right + scrollbarWidth,
                                        this.navigationBarHeight);

                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.searchContainer
                                .getLayoutParams();
                marginLayoutParams.leftMargin = getResources()
                                .getDimensionPixelSize(
                                                com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_container_margin);
                marginLayoutParams.rightMargin = getResources()
                                .getDimensionPixelSize(
                                                com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_container_margin);
                // Clips drawing to the area inside the background's left and right padding, over
                // the full measured height.
                setClipBounds(new Rect(rect.left, 0,
                                widthSize - rect.right,
                                heightSize));
                // Rows can scroll under the padding instead of being cut off at it.
                this.appsListView.setClipToPadding(false);
                DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
                if (!deviceProfile.isVerticalBarLayout()) {
                        MarginLayoutParams appsListViewParams = (MarginLayoutParams) this.appsListView
                                        .getLayoutParams();
                        Rect insets = this.launcher.getDragLayer()
                                        .getInsets();
                        getContentView().setPadding(0, 0, 0, 0);
                        // The scroll view's top margin starts at the status bar inset. An extra
                        // workspace offset is added when the navigation bar is hidden, then either
                        // the compact round bar's height and bottom margin or the profile's search
                        // bar height.
                        int contentViewMarginTop = insets.top;
                        if(AppUtils.getPreferences(launcher).isNavigationBarHidden())
                                contentViewMarginTop = contentViewMarginTop + workspaceTopPadding;
                        if (this.isCompactMode) {
                                contentViewMarginTop = contentViewMarginTop
                                                + getResources()
                                                .getDimensionPixelSize(
                                                                com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_bar_round_height);
                                contentViewMarginTop += getResources()
                                                .getDimensionPixelSize(
                                                                com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_bar_round_margin_bottom);
                        } else if (!deviceProfile.isVerticalBarLayout()) {
                                contentViewMarginTop += deviceProfile.invariantProfile.searchBarHeight;
                        }

                        MarginLayoutParams allAppsScrollParams = (MarginLayoutParams) allAppsScrollView.getLayoutParams();
                        allAppsScrollParams.topMargin = contentViewMarginTop;
                        allAppsScrollView.setLayoutParams(allAppsScrollParams);

                        // Pushes the search bar content below the status bar inset, plus the same
                        // hidden-navigation-bar offset used for the list margin.
                        int newPaddingTop = insets.top + searchContainerTopPadding;
                        if(AppUtils.getPreferences(launcher).isNavigationBarHidden())
                                newPaddingTop = newPaddingTop + workspaceTopPadding;
                        searchContainer.setPadding(searchContainer.getPaddingLeft(), newPaddingTop, searchContainer.getPaddingRight(), searchContainer.getPaddingBottom());
                        // The search container's height equals the list's top margin, so the list
                        // begins exactly where the search container ends.
                        marginLayoutParams.height = contentViewMarginTop;

                        View navView = findViewById(com.senju.ios.iphone.ilauncher.R.id.nav_bar_bg);
                        ViewGroup.LayoutParams navViewParams = navView.getLayoutParams();
                        // The navigation bar background view is sized to the bottom inset and made
                        // visible.
                        navViewParams.height = insets.bottom;
                        navView.setLayoutParams(navViewParams);
                        navView.setVisibility(View.VISIBLE);
                }
                if (this.isCompactMode) {
                        View divider = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_bar_divider);
                        MarginLayoutParams dividerLayoutParams = (MarginLayoutParams) divider.getLayoutParams();
                        // Places the compact divider flush with the search container's bottom
                        // edge, using the container height set above. Example: a height of 200 and
                        // a divider height of 2 give a top margin of 198.
                        dividerLayoutParams.topMargin = marginLayoutParams.height - dividerLayoutParams.height;
                        divider.setLayoutParams(dividerLayoutParams);
                }
                this.searchContainer.setLayoutParams(marginLayoutParams);
        }

        /**
         * Detects a tap outside the search area and closes the drawer. ACTION_DOWN records the
         * point, and ACTION_UP closes the drawer if the finger moved less than the touch slop. It
         * returns true only when it closes the drawer, so other events reach the children.
         */
        private boolean handleTouchOutside(MotionEvent motionEvent) {
                DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
                int touchDownX = (int) motionEvent.getX();
                int touchDownY = (int) motionEvent.getY();
                switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                        if (!this.searchBounds.isEmpty()) {
                                Rect searchBounds = new Rect(this.searchBounds);
                                // Widens the band by half an icon on each side before testing.
                                // Example: bounds 100..980 with 96-pixel icons become 52..1028, so
                                // a touch at x=30 is recorded and one at x=60 is not.
                                searchBounds.inset(-deviceProfile.allAppsIconSizePx / 2, 0);
                                if (motionEvent.getX() < searchBounds.left
                                                || motionEvent.getX() > searchBounds.right) {
                                        this.touchDownPoint.set(touchDownX, touchDownY);
                                }
                        } else if (motionEvent.getX() < getPaddingLeft()
                                        || motionEvent.getX() > getWidth() - getPaddingRight()) {
                                this.touchDownPoint.set(touchDownX, touchDownY);
                        }
                        return false;
                case MotionEvent.ACTION_UP:
                        // x > -1 means a down position was recorded; ACTION_CANCEL and other up
                        // events reach the reset below.
                        if (this.touchDownPoint.x > -1) {
                                if (((float) Math.hypot(motionEvent.getX()
                                                - ((float) this.touchDownPoint.x),
                                                motionEvent.getY()
                                                                - ((float) this.touchDownPoint.y))) < ((float) ViewConfiguration
                                                .get(getContext()).getScaledTouchSlop())) {
                                        Launcher
                                                        .getLauncher(getContext())
                                                        .showWorkspace(true);
                                        return true;
                                }
                        }
                                break;
                case MotionEvent.ACTION_CANCEL:
                        break;
                // Other actions, such as moves, leave the recorded point in place, so a tap with
                // small jitter still counts.
                default:
                        return false;
                }
                this.touchDownPoint.set(-1, -1);
                return false;
        }

        @Override
        public void collapse() {
                // Returns to the workspace with animation, using a fixed duration and no
                // completion callback.
                this.launcher.goToWorkspace(true,
                                500, null);
        }

        @Override
        public void resetSearch() {
                // Shows the list again, since an empty result set may have hidden it.
                this.appsListView.setVisibility(View.VISIBLE);
                // setSearchResults reports whether the model changed, so the list is re-laid out
                // only when needed.
                if (this.appsModel.setSearchResults(null)) {
                        this.appsListView.refreshLayout();
                }
                // Empties the key buffer and its spans, then puts the caret back at 0 so the next
                // typed key starts a new query.
                this.searchText.clear();
                this.searchText.clearSpans();
                Selection.setSelection(this.searchText, 0);
                this.suggestionText.setVisibility(View.VISIBLE);
                this.suggestionText.setText(this.launcher.getResources()
                                .getString(com.senju.ios.iphone.ilauncher.R.string.title_suggestion));
                this.moreSearchContainer.setVisibility(View.GONE);
        }

        @Override
        public void showSearchResults(String query, ArrayList<ComponentKey> searchResults) {
                // A null result list leaves the current display untouched; an empty list still
                // updates it.
                if (searchResults == null) {
                        return;
                }
                // With no results, the heading becomes INVISIBLE, keeping its space, and the list
                // becomes GONE. The web, map and store shortcuts stay visible either way.
                this.suggestionText.setVisibility(searchResults.size() == 0 ? View.INVISIBLE
                                : View.VISIBLE);
                this.suggestionText.setText(this.launcher.getResources()
                                .getString(com.senju.ios.iphone.ilauncher.R.string.title_application));
                this.moreSearchContainer.setVisibility(View.VISIBLE);
                this.appsListView.setVisibility(searchResults.size() == 0 ? View.GONE : View.VISIBLE);
                if (this.appsModel.setSearchResults(searchResults)) {
                        this.appsListView.refreshLayout();
                }
                // The adapter receives the raw query after the model update.
                this.gridAdapter.setSearchQuery(query);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
                // The search field handles its own keys once focused, and only key-down events are
                // captured here.
                if (this.searchBarController.isSearchFieldFocused()
                                || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return super.dispatchKeyEvent(keyEvent);
                }
                int unicodeChar = keyEvent.getUnicodeChar();
                // Only printable characters that are not whitespace or space separators start a
                // search. For example, 'a' counts, while a space or a key without a Unicode
                // character does not.
                boolean matchUnicodeKey = unicodeChar > 0 && !Character.isWhitespace(unicodeChar) && !Character.isSpaceChar(unicodeChar);

                if (matchUnicodeKey) {
                        int keyCode = keyEvent.getKeyCode();
                        // Feeds the key into the buffer and moves focus to the search field once
                        // the buffer holds text. The event is still dispatched normally
                        // afterwards.
                        if (TextKeyListener.getInstance().onKeyDown(this, this.searchText, keyCode, keyEvent)
                                        && this.searchText.length() > 0) {
                                this.searchBarController.focusSearchField();
                        }
                }
                return super.dispatchKeyEvent(keyEvent);
        }

        @Override
        public boolean shouldAnimate() {
                return true;
        }

        @Override
        public boolean shouldShowSearchBar() {
                return false;
        }

        public final View getBackgroundView() {
                return this.blurBackground;
        }

        @Override
        public float getIntrinsicIconScaleFactor() {
                // Ratio of the drawer icon size to the workspace icon size. For example, 96 / 120
                // gives 0.8.
                DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
                return ((float) deviceProfile.allAppsIconSizePx)
                                / ((float) deviceProfile.iconSizePx);
        }

        public List<AppInfo> getPredictedApps() {
                return this.appsModel.getPredictedApps();
        }

        public SpringAnimationHandler<AllAppsGridAdapter.AppHolder> getSpringAnimationHandler() {
                return this.springAnimationHandler;
        }

        @Override
        public void onDragEnd() {
        }

        /**
         * Replaces the model's list and reruns the current search. This needs the search bar
         * controller to be set first.
         */
        public void updateAllApps(List<AppInfo> list) {
                this.appsModel.setApps(list);
                this.searchBarController.refreshSearchResult();
        }

        @Override
        public void onTransitionStep(float progress) {
        }

        @Override
        public void onTransitionEnd(boolean toWorkspace) {
                // Leaving for the workspace resets scroll, search and layout state. Transitions
                // toward the drawer keep them.
                if (toWorkspace) {
                        reset();
                }
        }

        /**
         * Removes apps from the model and reruns the active search so stale entries disappear.
         * This needs the search bar controller.
         */
        public void removeApps(List<AppInfo> list) {
                this.appsModel.removeApps(list);
                this.searchBarController.refreshSearchResult();
        }

        @Override
        public void onDropCompleted(View target, DropTarget.DragObject dragObject,
                        boolean isFlingToDelete, boolean success) {
                // With Java precedence this reads: fling-to-delete, a failed drop, or a drop on
                // anything other than the workspace, the delete target or a folder. Any of these
                // sends the user back to the workspace.
                if (isFlingToDelete || !success || target != this.launcher.getWorkspace()
                                && !(target instanceof DeleteDropTarget) && !(target instanceof Folder)) {
                        this.launcher.goToWorkspace(true, 500, null);
                }
                if (!success) {
                        boolean showOutOfSpace;
                        // On a failed drop onto an unlocked workspace, the current screen's
                        // CellLayout is searched for a free span of the item's size. The
                        // out-of-space message appears only when no span fits.
                        if (target instanceof Workspace && !this.launcher.getDragManager().isLocked()) {
                                int currentScreen = this.launcher.getCurrentScreen();
                                CellLayout layout = (CellLayout) ((Workspace) target).getChildAt(currentScreen);
                                ItemInfo itemInfo = dragObject.dragInfo;
                                if (layout != null) {
                                        showOutOfSpace = !layout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY);
                                } else {
                                        showOutOfSpace = false;
                                }
                        } else {
                                showOutOfSpace = false;
                        }
                        if (showOutOfSpace) {
                                this.launcher.showOutOfSpaceMessage(false);
                        }
                        // On failure, the drag view is cleaned up at once rather than later.
                        dragObject.deferDragViewCleanup = false;
                }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
                Intent intent;
                switch (view.getId()) {
                // Web search passes the search box text as the "query" extra.
                case com.senju.ios.iphone.ilauncher.R.id.search_web:
                        intent = new Intent("android.intent.action.WEB_SEARCH");
                        intent.putExtra("query", this.searchBox.getText().toString());
                        break;
                case com.senju.ios.iphone.ilauncher.R.id.search_map:
                        // The query is URI-encoded into a geo search with origin 0,0 and sent to
                        // one fixed package. It starts here and returns, skipping the shared
                        // startActivity below.
                        Uri locationUri = Uri.parse("geo:0,0?q="+Uri.encode(this.searchBox.getText().toString()));
                        Intent locationIntent = new Intent("android.intent.action.VIEW",locationUri);
                        locationIntent.setPackage("com.google.android.apps.maps");
                        this.launcher.startActivity(locationIntent);
                        return;
                case com.senju.ios.iphone.ilauncher.R.id.search_store:
                        // Store search opens a market search URI with the encoded query.
                        intent = new Intent("android.intent.action.VIEW").setData(
                                        Uri.parse("market://search?q=" + Uri.encode(this.searchBox.getText().toString())));
                        break;
                case com.senju.ios.iphone.ilauncher.R.id.main_content:
                case com.senju.ios.iphone.ilauncher.R.id.search_cancel:
                        // A tap on the content area or the cancel button closes the drawer only
                        // while it is showing and the workspace is not mid-animation. The search
                        // field loses focus first.
                        if (this.launcher.isInAllApps()
                                        && !this.launcher.getWorkspace().isAnimating()) {
                                if (this.searchBarController.isSearchFieldFocused()) {
                                        this.searchBarController.unfocusSearchField();
                                }
                                this.launcher.showWorkspace(true);
                        }
                        return;
                default:
                        return;
                }
                // Reached only by the web and store cases, which set intent.
                this.launcher.startActivity(intent);
        }

        @Override
        protected void onFinishInflate() {
                super.onFinishInflate();
                // When the content view gains focus it hands focus on to the app list.
                getContentView().setOnFocusChangeListener(
                                new OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(
                                                        View view,
                                                        boolean hasFocus) {
                                                if (hasFocus) {
                                                        AllAppsContainerView.this.appsListView
                                                                        .requestFocus();
                                                }
                                        }
                                });
                this.blurBackground = findViewById(com.senju.ios.iphone.ilauncher.R.id.blur_background);
                searchContainer = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_container);
                this.searchBox = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_box_input);
                cancelButton = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_cancel);
                cancelButton.setOnClickListener(this);
                this.getContentView().setOnClickListener(this);
                this.suggestionText = findViewById(com.senju.ios.iphone.ilauncher.R.id.text_suggestion);
                this.moreSearchContainer = findViewById(com.senju.ios.iphone.ilauncher.R.id.more_search_container);
                this.allAppsScrollView = findViewById(com.senju.ios.iphone.ilauncher.R.id.all_apps_scroll_view);
                this.moreSearchContainer.setVisibility(View.GONE);
                View webSearchButton = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_web);
                View storeSearchButton = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_store);
                View mapSearchButton = findViewById(com.senju.ios.iphone.ilauncher.R.id.search_map);
                webSearchButton.setOnClickListener(this);
                mapSearchButton.setOnClickListener(this);
                storeSearchButton.setOnClickListener(this);
                int colorValue = getContext().getResources().getColor(
                                com.senju.ios.iphone.ilauncher.R.color.all_apps_search_hint);
                // The custom hint color applies only outside compact mode.
                if (!this.isCompactMode) {
                        this.searchBox.setHintTextColor(colorValue);
                }
                this.searchBox.setCursorColor(getContext().getResources().getColor(
                                android.R.color.white));
                // A stored color of 0 keeps the box's default text color.
                if (this.gridConfig.getSearchTextColor() != 0) {
                        this.searchBox.setTextColor(this.gridConfig.getSearchTextColor());
                }
                this.searchContainerTopPadding = getResources().getDimensionPixelSize(
                                com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_container_padding_top);
                // Wires the list to the shared model, layout manager, adapter and spring handler.
                // Item animations and nested scrolling are turned off.
                this.appsListView = findViewById(com.senju.ios.iphone.ilauncher.R.id.apps_list_view);
                this.appsListView.setApps(this.appsModel);
                this.appsListView.setLayoutManager(this.layoutManager);
                this.appsListView.setAdapter(this.gridAdapter);
                this.appsListView.setHasFixedSize(false);
                this.appsListView.setItemAnimator(null);
                this.appsListView.setNestedScrollingEnabled(false);
                this.appsListView.setSpringAnimationHandler(this.springAnimationHandler);
                // Outside compact mode, one controller both listens to list scrolls and is handed
                // to the list, so the search container's elevation can follow scrolling.
                if (!this.isCompactMode) {
                        this.elevationController = new ElevationController.Listener(searchContainer);
                        this.appsListView.addOnScrollListener((ElevationController.Listener) this.elevationController);
                        this.appsListView.setElevationController(this.elevationController);
                }
                // The fast-scroll decoration is added to the list, and its scroll range is passed
                // to the adapter.
                FastScrollHelper fastScrollHelper = new FastScrollHelper(this.appsListView);
                this.appsListView.addItemDecoration(fastScrollHelper);
                this.appsListView.attachAdapterObserver(this.gridAdapter);
                this.gridAdapter.setFastScrollRange(fastScrollHelper.getScrollRange());
                getRevealView().setVisibility(View.VISIBLE);
                getContentView().setVisibility(View.VISIBLE);
                getContentView().setBackground(null);
                // The reveal view must be an AllAppsBackground. Its base drawable becomes the
                // inherited reveal drawable, and the setters below that tint, blur or shift the
                // background write to it.
                allAppsBackground = (AllAppsBackground) getRevealView();
                this.revealDrawable = allAppsBackground.getBaseDrawable();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
                return handleTouchOutside(motionEvent);
        }

        @Override
        public boolean onLongClick(View view) {
                // Drags start only in touch mode, only while the drawer is showing and the
                // workspace is still. The launcher must allow a drag, and none may already be
                // running.
                if (!view.isInTouchMode()) {
                        return false;
                }
                if (this.launcher.isInAllApps()
                                && !this.launcher.getWorkspace().isAnimating()) {
                        if (!this.launcher.canStartDrag()) {
                                return false;
                        }
                        if (this.launcher.getDragManager().isDragging()) {
                                return false;
                        }
                        // Only icon row views start a drag, with this view as the source. Every
                        // path returns false, so the long click is not consumed.
                        if (view instanceof AllAppsIconRowView) {
                                ((AllAppsIconRowView) view).beginDrag(this);
                        }
                }
                return false;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec,
                        int heightMeasureSpec) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                updateLayoutBounds(widthSize, heightSize);
                // The search band spans the width between the container paddings over the full
                // height. handleTouchOutside uses it.
                this.searchBounds.set(this.containerPaddingLeft, 0,
                                widthSize - this.containerPaddingRight,
                                heightSize);
                DeviceProfile deviceProfile = this.launcher.getDeviceProfile();
                // lastGridSize starts at 0, so the first measure always builds the grid. Later
                // measures rebuild it only when the profile's grid size changes.
                if (this.lastGridSize != deviceProfile.invariantProfile.gridSize) {
                        this.lastGridSize = deviceProfile.invariantProfile.gridSize;
                        // Columns come from the data store for this grid size. They are passed to
                        // the list, the adapter and the model, and the model also gets a merge
                        // algorithm and the cell size.
                        int columns = gridConfig.getColumnCount(this.lastGridSize);
                        int cellSize = deviceProfile.invariantProfile.cellSize;
                        this.appsListView.setGridSize(deviceProfile, columns);
                        this.gridAdapter.setColumns(columns);
                        this.appsModel.setColumnLayout(columns, new GridMergeAlgorithm(), cellSize);
                        if (columns > 0) {
                                int appsListViewLeftPadding = this.appsListView.getPaddingStart();
                                int newLeftPadding = getResources().getDimensionPixelSize(com.senju.ios.iphone.ilauncher.R.dimen.all_apps_search_side_padding);
                                // Lines the search container's content up with the list's start
                                // padding, minus the container padding, plus a side padding.
                                // Example: 48 - 16 + 20 gives 52 on the left.
                                searchContainer.setPadding(appsListViewLeftPadding - this.containerPaddingLeft + newLeftPadding,
                                        searchContainer.getPaddingTop(),
                                        ( appsListViewLeftPadding - this.containerPaddingRight + newLeftPadding),
                                        searchContainer.getPaddingBottom());
                        }
                }
                // Runs last so children are measured with the paddings and margins set above.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent motionEvent) {
                return handleTouchOutside(motionEvent);
        }

        /** Puts a blurred snapshot of homeScreen, drawn over the wallpaper, behind the apps. */
        public void showOverlay(View homeScreen) {
                clearOverlay();
                this.overlay = new SpotlightView(getContext());
                this.overlay.setView(homeScreen);
                this.overlay.refreshWallpaper();
                this.overlay.show(this.blurBackground);
                this.overlay.blurBackground(this.launcher.getWindow(), SpotlightView.Mode.SPOTLIGHT_SEARCH);
        }

        public void clearOverlay() {
                // Releases the blur before detaching the view, and clears the field so a second
                // call does nothing.
                if (this.overlay != null) {
                        this.overlay.releaseBlur();
                        this.blurBackground.removeView(this.overlay);
                        this.overlay = null;
                }
        }

        @Override
        public void onSearchFocusChanged(boolean focused) {
        }

        public void reset() {
                // Scroll position is kept only when the preference asks for it. The search bar and
                // list layout state are always reset.
                if (!AppUtils.getPreferences(getContext()).keepsScrollPosition()) {
                        resetScrollPosition();
                }
                this.searchBarController.reset();
                this.appsListView.resetLayoutState();
                // Drops the overlay reference without removing the view or releasing its blur,
                // unlike clearOverlay.
                overlay = null;
        }

        @Override
        public boolean hasSearchBar() {
                return true;
        }

        /**
         * Unlike updateAllApps, this does not rerun the search.
         */
        public void setApps(List<AppInfo> list) {
                this.appsModel.setApps(list);
        }

        public void setBlurOpacity(int opacity) {
                allAppsBackground.setBlurOpacity(opacity);
        }

        public void setPredictedApps(List<ComponentResolver<AppInfo>> list) {
                this.appsModel.setPredictedApps(list);
        }

        @Override
        public void setRevealDrawableColor(int color) {
                allAppsBackground.setBackgroundColor(color);
        }

        public void setSearchBarController(SearchBarController searchBarController) {
                // The controller can be set only once; a second call throws. It is initialized
                // with the shared model, the search box and this view as its listener, then passed
                // to the adapter.
                if (this.searchBarController != null) {
                        throw new RuntimeException(
                                        "Expected search bar controller to only be set once");
                }
                this.searchBarController = searchBarController;
                this.searchBarController.initialize(this.appsModel, this.searchBox, this.launcher, this);
                this.gridAdapter.setSearchBarController(this.searchBarController);
        }

        public void setStatusBarHeight(float height) {
                allAppsBackground.setStatusBarHeight(height);
        }

        public void setVoiceSearchText(ArrayList<String> arrayList) {
                // An empty list is ignored. Otherwise the first entry fills the search box and the
                // caret moves to its end.
                if (arrayList.size() == 0) {
                        return;
                }
                this.searchBox.setText(arrayList.get(0));
                this.searchBox.setSelection(this.searchBox.length());
        }

        public void setWallpaperTranslation(float translateY) {
                // The view's own top is added, so the background receives the offset relative to
                // the parent.
                allAppsBackground.setWallpaperTranslation(getTop() + translateY);
        }

        public void resetScrollPosition() {
                this.appsListView.resetPosition();
        }

        public void updateGridLayout(int size, int round) {
                // notifyDataSetChanged rebinds every item so the new size and rounding take
                // effect.
                this.gridAdapter.setGridSize(size, round);
                this.gridAdapter.notifyDataSetChanged();

        }

        /**
         * Decides whether a touch at this point belongs to this view rather than its content. The
         * point is mapped into the list's coordinates so it can be compared with the scrollbar's
         * bounds.
         */
        public boolean shouldInterceptTouch(MotionEvent event) {
                int[]
                touchPoint = new int[] { (int) event.getX(),
                                (int) event.getY() };
                AppUtils.mapToDescendant(this.appsListView, this, touchPoint);

                // Touches on the search container are always intercepted, before the scrollbar and
                // folder checks.
                if (this.launcher.getDragLayer().isEventOverView(this.searchContainer, event)) {
                        return true;
                }

                if (this.appsListView.getScrollBar().contains(
                                touchPoint[0], touchPoint[1])) {
                        return false;
                }

                if (this.launcher.getOpenFolder() != null) {
                        return false;
                }

                // Otherwise the touch is intercepted only when the scrollbar thumb's y offset is
                // zero or less.
                return this.appsListView.getScrollBar().getThumbOffset().y <= 0;
        }

        public boolean hasSearchText() {
                // Checks the visible search box, not the key buffer.
                return !TextUtils.isEmpty(this.searchBox.getText());
        }

        public void clearSearch() {
                // Only moves focus to the search field; the text is left as it is, and nothing
                // happens if no controller is set.
                if (this.searchBarController != null) {
                        this.searchBarController.focusSearchField();
                }
        }

        /**
         * Updates existing entries in the model, then reruns the active search. This needs the
         * search bar controller.
         */
        public void replaceApps(List<AppInfo> list) {
                this.appsModel.updateApps(list);
                this.searchBarController.refreshSearchResult();
        }

        /**
         * Only views attached to the list are visited, so off-screen items are not refreshed here.
         * The set is checked by equality against a package-and-user key built for each icon.
         */
        public void refreshIconStates(Set info) {
                // A filter built with two nulls; each item must pass its matches check before the
                // set lookup.
                ItemKeyFilter filter = new ItemKeyFilter(null, null);
                int childCount = this.appsListView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                        View childAt = this.appsListView.getChildAt(i);
                        if (childAt instanceof BubbleTextView
                                        && (childAt.getTag() instanceof ItemInfo)) {
                                ItemInfo itemInfo = (ItemInfo) childAt.getTag();
                                if (filter.matches(itemInfo) && info.contains(new ItemKeyFilter(itemInfo.getComponentName().getPackageName(), itemInfo.user))) {
                                        ((BubbleTextView) childAt).applyState(itemInfo, true);
                                }
                        }
                }
        }
}
