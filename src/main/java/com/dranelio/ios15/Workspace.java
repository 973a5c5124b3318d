/*
 * Pages are children laid out one view width apart and reached by scrolling this view
 * horizontally; currentPage holds the target page and the Scroller animates the offset towards it.
 * Touches start in onInterceptTouchEvent, which turns a mostly downward pull on a grid page into
 * opening the apps container and a horizontal move into a page swipe. onTouchEvent then moves the
 * scroll and snaps to a page on release. bindApps and removeMissingApps rebuild and prune the grid
 * pages, and drops land through acceptDrop or addToFreeCells. Pages that implement
 * Launcher.LauncherPageListener are told when they are shown or reset, and get a 0 to 1 visibility
 * as the scroll moves.
 */
package com.dranelio.ios15;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dranelio.ios15.allapps.AllAppsContainerView;
import com.dranelio.ios15.applibrary.AppLibraryContainerView;
import com.dranelio.ios15.dragndrop.DragInfo;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen: pages side by side, one screen wide each, swiped horizontally and snapped to
 * a page. A page that is not a grid of apps (the left page first, the App Library last) is given
 * in the layout and hears through Launcher.LauncherPageListener when it is shown, scrolled and left.
 */
public class Workspace extends ViewGroup implements DropTarget {
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first tracked event and recycled and cleared on up or cancel, so each
     * gesture measures its speed from fresh samples.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Set once a horizontal move passes touchSlop. While it is true, onInterceptTouchEvent takes
     * the gesture and onTouchEvent moves the scroll.
     */
    private boolean dragging;
    /**
     * Stays -1 until the first snapToPage, which lets bindApps tell a first bind, which goes to
     * the default page, from a rebind, which keeps the page shown.
     */
    private int currentPage = -1;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** The widgets hosted on the pages of apps, page by page. */
    public List<AppWidgetHostView> getAppWidgets() {
        // Only widgets that are direct children of a CellLayout page are found; pages of any other
        // kind are skipped.
        List<AppWidgetHostView> widgets = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout page = (CellLayout) getChildAt(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    if (page.getChildAt(j) instanceof AppWidgetHostView) {
                        widgets.add((AppWidgetHostView) page.getChildAt(j));
                    }
                }
            }
        }
        return widgets;
    }

    /** Lays the apps out on as many grid pages as they fill, in the order given. */
    public void bindApps(List<AppInfo> apps) {
        // The widgets are collected and detached first because their pages are about to be
        // removed; they are put back at the end.
        List<AppWidgetHostView> widgets = getAppWidgets();
        for (View widget : widgets) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        // Runs backwards so that removing a page does not shift the index of one not yet checked.
        // Pages that are not grids, such as the left page, stay.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof CellLayout) {
                removeViewAt(i);
            }
        }
        // New grid pages are inserted from the default page onward, so they land after a left page
        // and before any page that follows the grids.
        int index = getDefaultPage();
        Launcher launcher = Launcher.getLauncher(getContext());
        DeviceProfile profile = launcher.getDeviceProfile();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        CellLayout page = null;
        int[] cell = new int[2];
        for (AppInfo app : apps) {
            // A new page is made when there is none yet or the current one has no room for this
            // span, and cell then comes from the new, empty page. E.g. with a 4 by 6 grid and 30
            // single-cell apps, the first page takes 24 and the 25th app opens a second page.
            if (page == null || !page.findCellForSpan(cell, app.spanX, app.spanY)) {
                page = new CellLayout(getContext(), profile.numColumns, profile.numRows);
                page.setPadding(profile.edgeMarginPx, profile.topOffset, profile.edgeMarginPx, profile.edgeMarginPx);
                page.setOnLongClickListener(launcher);
                addView(page, index++);
                page.findCellForSpan(cell, app.spanX, app.spanY);
            }
            BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.app_icon, page, false);
            icon.applyFromAppInfo(app);
            icon.setOnClickListener(launcher);
            page.addViewToCellLayout(icon, cell[0], cell[1], app.spanX, app.spanY);
        }
        // The hosted widgets stay on the home screen, laid out after the icons.
        for (View widget : widgets) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
            // Each widget keeps its span but not its cell: it goes to the first free span from the
            // default page onward. It stays off the screen when no grid page has room.
            addToFreeCells(widget, lp.spanX, lp.spanY, getDefaultPage());
        }
        // Keeps the page that was shown if it still exists, otherwise the last page. E.g.
        // currentPage 3 with only 3 pages left becomes 2.
        snapToPage(currentPage < 0 ? getDefaultPage() : Math.min(currentPage, getChildCount() - 1));
    }

    /** Takes the icons of the apps not in apps off their pages; the other icons and the widgets stay in their cells. */
    public void removeMissingApps(List<AppInfo> apps) {
        // A set of component names turns the check for each icon into a hash lookup.
        Set<ComponentName> installed = new HashSet<>();
        for (AppInfo app : apps) {
            installed.add(app.componentName);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Runs backwards so that a removal does not skip the next icon. For a page that is not
            // a CellLayout, j starts at -1 and the body never runs.
            for (int j = page instanceof CellLayout ? ((CellLayout) page).getChildCount() - 1 : -1; j >= 0; j--) {
                Object item = ((CellLayout) page).getChildAt(j).getTag();
                // Only views tagged with an AppInfo are checked; widgets and views with other tags
                // are kept.
                if (item instanceof AppInfo && !installed.contains(((AppInfo) item).componentName)) {
                    ((CellLayout) page).removeViewAt(j);
                }
            }
        }
    }

    /** Whether the pages are still scrolling to a page. */
    public boolean isAnimating() {
        // The elapsed time is compared as well, so a scroll past its duration counts as done even
        // before computeScroll has marked the Scroller finished.
        return !scroller.isFinished() && scroller.timePassed() < scroller.getDuration();
    }

    /** Lifts child out of source; from a page that is no grid of apps, the grid page before it is shown to drop on. */
    public void startDrag(View child, DropTarget source, DragInfo dragInfo) {
        // The DragManager runs the drag itself; this method only moves the pages.
        Launcher.getLauncher(getContext()).getDragManager().startDrag(child, source, dragInfo);
        // getChildAt gives null for an index out of range, so on the first page, or before any
        // snap, this test fails and the pages stay put.
        if (!(getChildAt(currentPage) instanceof CellLayout) && getChildAt(currentPage - 1) instanceof CellLayout) {
            snapToPage(currentPage - 1);
        }
    }

    /** Puts the dragged app in the first free cell of the page shown; when that page is full, says so. */
    public boolean acceptDrop(DropTarget.DragObject dragObject) {
        // Refused on a page that is not a grid and for anything that is not an AppInfo, with no
        // message in either case.
        if (!(getChildAt(currentPage) instanceof CellLayout) || !(dragObject.dragInfo instanceof AppInfo)) {
            return false;
        }
        CellLayout page = (CellLayout) getChildAt(currentPage);
        AppInfo app = (AppInfo) dragObject.dragInfo;
        int[] cell = new int[2];
        // Only the page shown is tried; unlike addToFreeCells, a full page does not spill over
        // onto the next one.
        if (!page.findCellForSpan(cell, app.spanX, app.spanY)) {
            // Spotlight's own onDropCompleted tells of the full page.
            if (!(dragObject.dragSource instanceof AllAppsContainerView)) {
                Launcher.getLauncher(getContext()).showOutOfSpaceMessage(false);
            }
            return false;
        }
        // The icon is built the same way as in bindApps, so a dropped app taps like one laid out
        // there.
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.app_icon, page, false);
        icon.applyFromAppInfo(app);
        icon.setOnClickListener(Launcher.getLauncher(getContext()));
        page.addViewToCellLayout(icon, cell[0], cell[1], app.spanX, app.spanY);
        return true;
    }

    /** Puts view in the first free span of cells on page, or on the next grid page with room; false when none has room. */
    public boolean addToFreeCells(View view, int spanX, int spanY, int page) {
        int[] cell = new int[2];
        // Starts at page when it is a grid, otherwise at the default page, and stops at the first
        // child that is not a grid or past the last child, where getChildAt gives null. E.g. when
        // page 0 is the left page, the search starts at 1.
        for (int i = getChildAt(page) instanceof CellLayout ? page : getDefaultPage(); getChildAt(i) instanceof CellLayout; i++) {
            if (((CellLayout) getChildAt(i)).findCellForSpan(cell, spanX, spanY)) {
                ((CellLayout) getChildAt(i)).addViewToCellLayout(view, cell[0], cell[1], spanX, spanY);
                return true;
            }
        }
        return false;
    }

    /** The pages take the whole screen: there are no insets to keep. */
    @Override
    public void setInsets(Rect insets) {
    }

    /** The first grid page: the one after the left page, if there is one. */
    public int getDefaultPage() {
        // Gives 1 when the first child is neither a grid nor the App Library container, which is
        // the left page. Otherwise, including when there are no children, it gives 0.
        return getChildCount() > 0 && !(getChildAt(0) instanceof CellLayout || getChildAt(0) instanceof AppLibraryContainerView) ? 1 : 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The old page is reset and the new one shown only when the page changes; calling with the
     * same page just restarts the scroll, which realigns it after a swipe. page is not clamped
     * here, so callers keep it in range.
     */
    public void snapToPage(int page) {
        if (page != currentPage) {
            if (getChildAt(currentPage) instanceof Launcher.LauncherPageListener) {
                ((Launcher.LauncherPageListener) getChildAt(currentPage)).onPageReset();
            }
            if (getChildAt(page) instanceof Launcher.LauncherPageListener) {
                ((Launcher.LauncherPageListener) getChildAt(page)).onPageShown(false);
            }
        }
        currentPage = page;
        // E.g. at scrollX 1300 on a view 1080 wide, snapping to page 1 scrolls by -220, ending at
        // 1080.
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame takes the next offset from the Scroller and asks for another frame until the
        // Scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Launcher.LauncherPageListener && getWidth() > 0) {
                // A page counts as 1 when its left edge meets the scroll and falls to 0 a full
                // width away. E.g. scrolled 540 on a width of 1080, the pages at 0 and 1080 each
                // get 0.5.
                float distance = Math.abs(getChildAt(i).getLeft() - l) / (float) getWidth();
                ((Launcher.LauncherPageListener) getChildAt(i)).onPageScrolled(Math.max(0, 1 - distance));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is made exactly this view's size, whatever its own layout asks for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans x from i times width to (i + 1) times width, so scrollX divided by the
            // width gives the page shown.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // A running snap is dropped and the scroll jumps straight to currentPage, so a change of
        // size never leaves the scroll aimed at a width that is gone.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && getChildAt(currentPage) instanceof CellLayout
                && ev.getY() - downY > touchSlop && ev.getY() - downY > Math.abs(ev.getX() - downX)) {
            // A swipe down on a page of apps opens Spotlight; the rest of the swipe is taken here.
            Launcher.getLauncher(getContext()).showAllApps();
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop
                && !(getChildAt(currentPage) instanceof Launcher.LauncherPageListener
                && !((Launcher.LauncherPageListener) getChildAt(currentPage)).isPageSwipeEnabled())) {
            // A horizontal move past the slop starts a swipe, unless the page shown is a listener
            // with swiping turned off. The downward test above runs first, so a pull that is
            // mostly downward on a grid opens the apps container instead.
            dragging = true;
        }
        // Intercepted events feed the tracker too, so the fling speed includes the moves made
        // before the swipe was taken.
        trackVelocity(ev);
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Also reached when no child took the down event, so the slop is checked here as
                // well.
                dragging = dragging || Math.abs(ev.getX() - downX) > touchSlop;
                if (dragging) {
                    // Clamped between the first and last page. E.g. 3 pages 1080 wide allow 0 to
                    // 2160, and a finger moving left by 30 adds 30 to the scroll.
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - ev.getX())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Without a fling, the nearest page wins. E.g. a scroll of 1700 on a width of 1080
                // rounds 1.57 to page 2.
                int page = Math.round((float) getScrollX() / getWidth());
                // A fling moves just one page from currentPage, against its velocity: a fling to
                // the left, which has negative velocity, goes to the next page.
                if (Math.abs(velocity) > minFlingVelocity && dragging) {
                    page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                }
                // Clamped, so a fling past either end stays on the first or the last page.
                snapToPage(Math.max(0, Math.min(getChildCount() - 1, page)));
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
