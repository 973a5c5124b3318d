/*
 * Shows today's calendar events in a card with a blur background, a permission panel, an
 * empty-state label and a show-more arrow. loadEvents checks permission and starts a
 * LoadCalendarEventsTask. Its result arrives in onEventsLoaded, which stores every event in
 * allEvents and copies the first 2, or up to 20 when the expanded preference is set, into
 * visibleEvents, the list the adapter displays. The arrow flips that preference. After each layout
 * a posted runnable recomputes the card's position so the blur drawable can be aligned with it.
 */
package app.calendarwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.dranelio.ios15.pixelify.DateIconDrawable;
import com.senju.ios.iphone.ilauncher.R;
import spotlight.BlurDrawable;
import theme.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarWidgetView extends FrameLayout implements View.OnClickListener, LoadCalendarEventsTask.OnEventsLoadedListener {
    private Launcher launcher;
    private LinearLayout blurBackground;
    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable background;
    /**
     * The position of blurBackground: viewY comes from AppUtils.getViewLocation, and viewX is the
     * sum of left offsets up to LauncherRootView.
     */
    private int viewY;
    private int viewX;
    /**
     * A horizontal shift subtracted from viewX before the value reaches the blur drawable.
     */
    private float offset;
    private RelativeLayout noPermissionView;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter at construction and refilled in place, never reassigned, so the
     * adapter always sees the current rows.
     */
    private List<CalendarEvent> visibleEvents = new ArrayList<>();
    /**
     * The full sorted result of the last load; visibleEvents is a prefix of it.
     */
    private List<CalendarEvent> allEvents = new ArrayList<>();
    private ImageView showMoreButton;
    private TextView noEventsView;
    private ImageView icon;

    private CalendarEventAdapter adapter;
    /**
     * The current load. A task can run only once, so each call to loadEvents executes a new one.
     */
    private LoadCalendarEventsTask loadTask;


    public CalendarWidgetView(Context context) {
        this(context, null);
    }

    public CalendarWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // Walks from blurBackground up through its parents, adding each getLeft, and stops at
            // LauncherRootView or at the top, so x is relative to the root view. Lefts of 16 and
            // 24 give 40.
            View view = blurBackground;
            int x = 0;
            while (!(view instanceof LauncherRootView) && view != null) {
                x += view.getLeft();
                view = (View) view.getParent();
            }

            viewX = x;
            viewY = AppUtils.getViewLocation(blurBackground).y;
            updateDrawable();
        }
    };

    /**
     * Collapsed shows at most 2 rows and expanded at most 20, but never more than were loaded.
     * With 5 events that gives 2 rows collapsed and 5 expanded.
     */
    private void updateVisibleEvents() {
        visibleEvents.clear();
        int size = 2;
        if (AppUtils.getPreferences(launcher).isCalendarExpanded()) {
            size = 20;
        }
        size = Math.min(size, allEvents.size());

        for (int i = 0; i < size; i++) {
            visibleEvents.add(allEvents.get(i));
        }

        // The adapter holds visibleEvents itself, so a full refresh is enough.
        adapter.notifyDataSetChanged();
    }

    private void initView(Context context) {
        // Inflated without a root and attached at the end with addView.
        View view = FrameLayout.inflate(context, R.layout.widget_calendar_event, null);
        launcher = Launcher.getLauncher(context);
        // Each widget gets its own drawable from the launcher's blur provider. updateDrawable and
        // the attach and detach hooks all act on it.
        background = launcher.getBlurProvider().createDrawable();
        blurBackground = view.findViewById(R.id.blur_background);
        blurBackground.setBackground(background);
        icon = view.findViewById(R.id.calendar_event_icon);
        showMoreButton = view.findViewById(R.id.tvShowMore);
        // Stays hidden until a load returns more than 2 events.
        showMoreButton.setVisibility(GONE);
        showMoreButton.setOnClickListener(this);
        noPermissionView = view.findViewById(R.id.ll_calendar_event_no_permission);
        noPermissionView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view_calendar_event);
        noEventsView = view.findViewById(R.id.tv_no_calendar_event);
        noEventsView.setVisibility(GONE);

        adapter = new CalendarEventAdapter(launcher, visibleEvents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // With no item animator, rows change at once when the list is refilled.
        recyclerView.setItemAnimator(null);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);
        // Must run after showMoreButton is found above, because it tints that button.
        applyTextColors(view);
        addView(view);
    }



    /**
     * Casts background to BlurDrawable and passes it viewY and viewX minus offset. A viewX of 40
     * with an offset of 10 gives 30.
     */
    private void updateDrawable() {
        ((BlurDrawable) background).setPositionY(viewY);
        ((BlurDrawable) background).setPositionX(viewX - offset);
    }

    @Override
    public void onEventsLoaded(List<CalendarEvent> events) {
        // The events are copied rather than kept, since the list object belongs to the task.
        allEvents.clear();
        allEvents.addAll(events);

        // The arrow appears only when there are more events than the 2 collapsed rows. Its
        // rotation, 90 or 0, shows the stored expanded state.
        if (allEvents.size() > 2) {
            noEventsView.setVisibility(GONE);
            showMoreButton.setVisibility(View.VISIBLE);

            float rotation = AppUtils.getPreferences(launcher).isCalendarExpanded() ? 90 : 0;
            showMoreButton.setRotation(rotation);
        } else {
            showMoreButton.setVisibility(GONE);
            // With 0 events the label replaces the list; with 1 or 2 events the list shows.
            if (events.size() == 0) {
                noEventsView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noEventsView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Runs in every branch, so visibleEvents always matches the new allEvents.
        updateVisibleEvents();
    }

    /**
     * Picks dark or light colors for the arrow tint and for the title, no-permission and no-events
     * labels. The view passed in must be the inflated root, since the label ids are looked up in
     * it.
     */
    public void applyTextColors(View view) {

        int textColor;
        if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
            showMoreButton.setColorFilter(getResources().getColor(R.color.widget_arrow_on_dark), PorterDuff.Mode.SRC_ATOP);
            textColor = launcher.getResources().getColor(R.color.widget_text_on_dark);
        } else {
            showMoreButton.setColorFilter(getResources().getColor(R.color.widget_arrow_on_light), PorterDuff.Mode.SRC_ATOP);
            textColor = launcher.getResources().getColor(R.color.widget_text_on_light);
        }
        TextView title = view.findViewById(R.id.widget_title);
        title.setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tv_no_permission_title)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tv_no_calendar_event)).setTextColor(textColor);
    }

    public void loadEvents() {
        // The header icon drawable is rebuilt on every call.
        DateIconDrawable drawable = DateIconDrawable.builder().strokeStep().strokeWidth(0).factory()
                .create(launcher, "EEE", Color.parseColor("#EFEFEF"), AppUtils.dpToPx(4, launcher));
        icon.setImageDrawable(drawable);

        // Without permission, only the permission panel shows and no task runs.
        if (AppUtils.hasCalendarPermission(launcher)) {
            noPermissionView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            if (loadTask == null) {
                loadTask = new LoadCalendarEventsTask(launcher, this);
            }
            // A task that is not cancelled, including one just created above, is cancelled and
            // replaced, so execute here runs on a new instance each time. cancel(true) may
            // interrupt a query that is still running.
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = new LoadCalendarEventsTask(launcher, this);
            }
            loadTask.execute();
        } else {
            noPermissionView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * Both setters push the new value to the blur drawable at once. A viewY set here is
     * overwritten by the next positionUpdater run.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        updateDrawable();
    }

    public void setViewY(int viewY) {
        this.viewY = viewY;
        updateDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        // The blur drawable listens only while the view is attached; onDetachedFromWindow stops
        // it.
        super.onAttachedToWindow();
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).startListening();
        }
    }

    /**
     * rotateArrow receives the expanded state before it flips. The preference is then inverted
     * and the visible rows are recounted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShowMore:
                AppUtils.rotateArrow(showMoreButton,
                        AppUtils.getPreferences(launcher).isCalendarExpanded());
                AppUtils.getPreferences(launcher).setCalendarExpanded(!AppUtils.getPreferences(launcher).isCalendarExpanded());
                updateVisibleEvents();
                break;
            case R.id.ll_calendar_event_no_permission:
                AppUtils.requestCalendarPermission(launcher);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background instanceof BlurDrawable) {
            ((BlurDrawable) background).stopListening();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // post defers the position read until after this layout pass, when the parents have their
        // final bounds.
        post(positionUpdater);
    }
}
