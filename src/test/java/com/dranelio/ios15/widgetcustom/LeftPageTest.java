/*
 * Drives the launcher's left page as a user reaches it: each test saves a widget order in the
 * preferences, starts the Launcher, swipes to screen 0, then checks what the widgets show and what
 * they start. Calendar events and contacts go through the calendar and contacts providers
 * registered in setUp. Permissions are granted on the application shadow, and battery and
 * wallpaper state reach the widgets through broadcasts. Loads that finish later are awaited with
 * waitFor, which alternates real sleeps with advancing the paused main looper. openLeftPage sets
 * the launcher and controller fields, so widget() and the pause-and-resume relayouts need it to
 * have run first.
 */
package com.dranelio.ios15.widgetcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.ChineseCalendar;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.calendar.CalendarProvider2;
import com.android.providers.contacts.ContactsProvider2;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.TestApps;
import com.dranelio.ios15.widgetcustom.recyclerviewhelper.WidgetSettingActivity;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.calendarwidget.CalendarWidgetView;
import favorites.FavoriteContactsWidget;
import favorites.LetterAvatarDrawable;
import lunar.LunarCalendarWidget;
import spotlight.BlurDrawable;
import suggestion.SuggestionWidget;
import widget.weather.WeatherWidgetView;

/** The left page (Today view) and its widgets, from the Launcher as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeftPageTest {
    /**
     * Set by openLeftPage or by the blur test. The tests expect a pause and resume on it to lay
     * the left page out again from the saved order, so it serves to relayout without restarting.
     */
    private ActivityController<Launcher> controller;
    /**
     * The activity behind controller. widget() searches its left page container, and started
     * intents and permission requests are read back from its shadow.
     */
    private Launcher launcher;

    /**
     * Runs before each test. The calendar and contacts providers are set up under their real
     * authorities, so the helpers' inserts and the widgets' queries reach the same in-memory data.
     * Notes is installed for the suggestion widget to offer.
     */
    @Before
    public void setUp() {
        // As a user who has been through the setup wizard.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
        TestApps.install("com.example.notes", "Notes");
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
    }

    /**
     * Stores the widget codes in the preferences. The tests write them before openLeftPage or
     * before a pause and resume. The assertions pair 5 with battery, 3 calendar, 0 weather, 1
     * suggestions, 4 lunar and 2 favourite contacts, and nothing after -1 is laid out.
     */
    private void saveOrder(Integer... order) {
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setWidgetOrder(new ArrayList<>(Arrays.asList(order)));
    }

    /**
     * Grants at application level, so the launcher's permission checks pass. The permission test
     * follows a later grant with a pause and resume to have the widgets load.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Starts the Launcher and swipes right from the first workspace page to the left page. */
    private LinearLayout openLeftPage() {
        // setup() takes the activity through create, start, resume and visible, so the workspace
        // is attached and has a height for the touch's y.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        View workspace = launcher.getWorkspace();
        // The Launcher is expected to open on screen 1, and a rightward swipe leads to screen 0,
        // the left page.
        assertEquals(1, launcher.getCurrentScreen());
        long t = SystemClock.uptimeMillis();
        float y = workspace.getHeight() / 2f;
        // The drag starts at x 20 on the vertical middle. Five moves of 40 px, 10 ms apart, reach
        // 220, so the UP at 60 ms ends a 200 px rightward fling.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 5; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 40, y, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 220, y, 0));
        // The screen change can take several looper frames, so this polls instead of asserting
        // straight after the UP.
        waitFor(() -> launcher.getCurrentScreen() == 0);
        return launcher.findViewById(R.id.left_page_container);
    }

    /** The left page's widgets in their order, without the dividers. */
    private static List<Class<?>> widgets(LinearLayout container) {
        List<Class<?>> widgets = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only direct children are examined, so views nested inside a widget never add
            // classes.
            if (!(container.getChildAt(i) instanceof DividerWidget)) {
                widgets.add(container.getChildAt(i).getClass());
            }
        }
        return widgets;
    }

    /** Lets the widgets' loading tasks finish and their results reach the main thread. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds, each advancing the main looper 20 ms and sleeping 10 ms of real time
        // so background loads can post results. That gives up after roughly 2 s of wall time and 4
        // s of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a checked exception, so callers
                // need no throws clause.
                throw new AssertionError(e);
            }
        }
        // A last idle lets a result posted during the final sleep land; the assertion then fails
        // the test if the condition never held.
        idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what is due on the main thread, frames included. */
    private static void idle() {
        // Advances the paused main looper's clock by 20 ms and runs every task due in that span,
        // so delayed posts and animation frames move forward too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Collects shown TextViews depth-first in child order; shown means the view and every ancestor
     * are visible. Hidden groups are still walked, but their TextViews fail isShown. The calendar
     * test compares positions in this order to tell which event comes first.
     */
    private static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first shown TextView, in the order texts() gives, whose text equals the string
     * exactly, or null when none does. Tests assert null for entries that must not appear.
     */
    private static TextView shownText(View view, String text) {
        for (TextView textView : texts(view)) {
            if (textView.getText().toString().equals(text)) {
                return textView;
            }
        }
        return null;
    }

    /**
     * Finds the first direct child of the left page of the given type. It needs launcher set
     * first, and a widget missing from the laid-out order fails the test.
     */
    private <T extends View> T widget(Class<T> type) {
        LinearLayout container = launcher.findViewById(R.id.left_page_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (type.isInstance(container.getChildAt(i))) {
                return type.cast(container.getChildAt(i));
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Today's date in the default time zone at the given hour, on the hour. today(0) is midnight,
     * where the calendar test stores its all-day event.
     */
    private static long today(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Inserts a one-hour event (3,600,000 ms) through the calendar provider, always at Room 4, and
     * returns the row id parsed from the inserted uri. deleted goes into Events.DELETED as given,
     * so 1 stores a row marked deleted.
     */
    private static long addEvent(String title, long start, boolean allDay, int deleted) {
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, title);
        values.put(Events.DTSTART, start);
        values.put(Events.DTEND, start + 3_600_000);
        values.put(Events.ALL_DAY, allDay ? 1 : 0);
        values.put(Events.DELETED, deleted);
        values.put(Events.EVENT_LOCATION, "Room 4");
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, values));
    }

    /**
     * Inserts a phone row with name, number and starred flag through the contacts provider.
     * Calling it twice with the same values stores two rows, which the favourites test relies on.
     */
    private static void addContact(String name, String number, boolean starred) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    @Test
    public void swipeRightShowsTheWidgetsInTheSavedOrder() {
        // Battery, calendar and weather sit before -1 and must show in that order, with the edit
        // widget last. Suggestions, favourites and lunar come after -1 and must not show.
        saveOrder(5, 3, 0, -1, 1, 2, 4);
        LinearLayout container = openLeftPage();
        assertEquals(Arrays.asList(BatteryWidget.class, CalendarWidgetView.class, WeatherWidgetView.class, EditWidget.class),
                widgets(container));
        // The search bar on the left page is expected to be visible alongside the widgets.
        assertTrue(launcher.findViewById(R.id.widget_search).isShown());

        // A code that names no widget is passed over.
        saveOrder(9, 5, -1);
        // The relayout reuses the same container object, so the earlier reference sees the new
        // children.
        controller.pause().resume();
        assertEquals(Arrays.asList(BatteryWidget.class, EditWidget.class), widgets(container));
    }

    @Test
    public void calendarEventFromTheProviderShowsAndOpens() {
        // READ_CALENDAR is granted before the launcher starts, so the calendar widget loads
        // instead of showing its permission row.
        grant(Manifest.permission.READ_CALENDAR);
        long id = addEvent("Dentist", today(10), false, 0);
        saveOrder(3, -1);
        openLeftPage();
        // The event appears only after loading. Its location, which addEvent always sets to Room
        // 4, must show in the same widget.
        waitFor(() -> shownText(widget(CalendarWidgetView.class), "Dentist") != null);
        assertTrue(shownText(widget(CalendarWidgetView.class), "Room 4") != null);

        ((View) shownText(widget(CalendarWidgetView.class), "Dentist").getParent().getParent()).performClick();
        // The row two levels above the title TextView takes the click. It must open the event's
        // uri, built from the id the provider returned.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(ContentUris.withAppendedId(Events.CONTENT_URI, id), started.getData());
    }

    @Test
    public void calendarListsTodaysEventsAllDayFirstAndKeepsExpandedState() {
        grant(Manifest.permission.READ_CALENDAR);
        // Of five events only Holiday, Early and Late are today and not deleted. Cancelled has
        // DELETED 1, and Yesterday starts 24 h before today at 10:00.
        addEvent("Late", today(18), false, 0);
        addEvent("Early", today(8), false, 0);
        // All-day: at midnight exactly, as the Calendar app stores it.
        addEvent("Holiday", today(0), true, 0);
        addEvent("Cancelled", today(9), false, 1);
        addEvent("Yesterday", today(10) - 86_400_000, false, 0);
        saveOrder(3, -1);
        openLeftPage();
        CalendarWidgetView calendar = widget(CalendarWidgetView.class);
        RecyclerView list = calendar.findViewById(R.id.recycler_view_calendar_event);
        // Collapsed, the list holds two rows. The all-day Holiday must come before Early at 8:00
        // in depth-first text order, leaving Late at 18:00 as the one held back.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shownText(list, "Holiday") != null && shownText(list, "Early") != null);
        assertTrue(texts(list).indexOf(shownText(list, "Holiday")) < texts(list).indexOf(shownText(list, "Early")));

        // Show more expands to all three of today's events and stores the expanded state in the
        // preferences.
        calendar.findViewById(R.id.tvShowMore).performClick();
        waitFor(() -> shownText(list, "Late") != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppUtils.getPreferences(launcher).isCalendarExpanded());
        // Even when the list is expanded, the deleted event and yesterday's event are never
        // listed.
        assertNull(shownText(list, "Cancelled"));
        assertNull(shownText(list, "Yesterday"));
    }

    @Test
    public void starredContactsShowFourCollapsedWithLetterAvatarsAndDial() {
        grant(Manifest.permission.READ_CONTACTS);
        // Five starred contacts are expected in name order: Anna Bell, Ben, Cid, Dan, Eve.
        // Collapsed, four show, so Eve is the one left out even though it was inserted first.
        for (String name : new String[] {"Eve", "Anna Bell", "Ben", "Cid", "Dan"}) {
            addContact(name, "555-0101", true);
        }
        // The same starred contact in a second account shows once.
        addContact("Anna Bell", "555-0101", true);
        // Carl Doe is not starred and must never show, even when the grid is expanded.
        addContact("Carl Doe", "555-0102", false);
        saveOrder(2, -1);
        openLeftPage();
        FavoriteContactsWidget favorites = widget(FavoriteContactsWidget.class);
        RecyclerView grid = favorites.findViewById(R.id.recycler_view_favorite_contacts);
        // The duplicate Anna Bell row must not count, so the collapsed grid has exactly four items
        // and the expanded one five.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertTrue(shownText(grid, "Anna Bell") != null && shownText(grid, "Dan") != null);
        assertNull(shownText(grid, "Eve"));
        favorites.findViewById(R.id.tvShowMore).performClick();
        waitFor(() -> shownText(grid, "Eve") != null);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(AppUtils.getPreferences(launcher).isFavoritesExpanded());
        assertNull(shownText(grid, "Carl Doe"));

        // No photo was inserted, so the cell's image is expected to be a LetterAvatarDrawable.
        // Tapping the cell opens the dialer on the stored number rather than placing a call.
        View cell = (View) shownText(grid, "Anna Bell").getParent();
        assertTrue(((ImageView) cell.findViewById(R.id.favor_image)).getDrawable() instanceof LetterAvatarDrawable);
        cell.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:555-0101"), started.getData());
    }

    @Test
    public void permissionRowsAskForThePermissionAndLoadOnceGranted() {
        // No permission is granted yet, so both widgets must show their no-permission rows even
        // though data exists.
        addEvent("Dentist", today(10), false, 0);
        addContact("Anna Bell", "555-0101", true);
        saveOrder(3, 2, -1);
        openLeftPage();
        View calendarRow = widget(CalendarWidgetView.class).findViewById(R.id.ll_calendar_event_no_permission);
        View contactsRow = widget(FavoriteContactsWidget.class).findViewById(R.id.ll_favorite_contact_no_permission);
        assertTrue(calendarRow.isShown() && contactsRow.isShown());

        // Each row requests only its own permission, read back from the launcher shadow's last
        // request.
        calendarRow.performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
        contactsRow.performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));

        // After the grant, a pause and resume lets both widgets load. The rows captured earlier
        // must then be hidden.
        grant(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        controller.pause().resume();
        waitFor(() -> shownText(widget(CalendarWidgetView.class), "Dentist") != null
                && shownText(widget(FavoriteContactsWidget.class), "Anna Bell") != null);
        assertTrue(!calendarRow.isShown() && !contactsRow.isShown());
    }

    @Test
    public void batteryShowsLevelAndChargingFromTheBroadcastsAndOpensPowerUsage() {
        // Only the battery widget is laid out.
        saveOrder(5, -1);
        openLeftPage();
        BatteryWidget battery = widget(BatteryWidget.class);
        // The broadcast carries level 57 and no scale extra; the widget must show 57% and set the
        // progress bar to 57. Power connected must reveal the charging icon.
        launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        launcher.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals("57%", ((TextView) battery.findViewById(R.id.tv_battery_percent)).getText().toString());
        assertEquals(57, ((ProgressBar) battery.findViewById(R.id.progressBarBattery)).getProgress());
        assertTrue(battery.findViewById(R.id.img_charging).isShown());
        // Disconnecting must hide the charging icon once the looper has run the receiver.
        launcher.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertTrue(!battery.findViewById(R.id.img_charging).isShown());

        // Laid out anew for another saved order, it still follows the broadcasts.
        saveOrder(1, 5, -1);
        // battery was fetched before this relayout, so the test expects that same instance to keep
        // following broadcasts and show 31%.
        controller.pause().resume();
        launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 31));
        idle();
        assertEquals("31%", ((TextView) battery.findViewById(R.id.tv_battery_percent)).getText().toString());

        // Tapping the battery container must open the system's power usage summary.
        battery.findViewById(R.id.widget_battery_container).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void suggestionsStartAnAppAndLunarCalendarShowsTodaysLunarDay() {
        // Suggestions and the lunar calendar are laid out. Notes, installed in setUp, is expected
        // as the first suggested app.
        saveOrder(1, 4, -1);
        openLeftPage();
        BubbleTextView notes = (BubbleTextView) ((ViewGroup) widget(SuggestionWidget.class).findViewById(R.id.suggestion_apps)).getChildAt(0);
        assertEquals("Notes", notes.getText().toString());
        notes.performClick();
        // Tapping the suggestion must start an activity in the Notes package.
        assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        // The lunar text must start with Lunar: and contain a space followed by today's lunar day
        // of month, computed here with ICU's ChineseCalendar.
        String lunar = ((TextView) widget(LunarCalendarWidget.class).findViewById(R.id.lunar_date)).getText().toString();
        assertTrue(lunar, lunar.startsWith("Lunar: ") && lunar.contains(" " + new ChineseCalendar(new java.util.Date()).get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void reorderingAndHidingInTheEditorChangesThePage() {
        // Weather and suggestions are shown; favourites, calendar, lunar and battery sit after -1,
        // hidden.
        saveOrder(0, 1, -1, 2, 3, 4, 5);
        openLeftPage();
        // The edit widget's button starts the settings activity, which is then built from that
        // exact intent.
        widget(EditWidget.class).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WidgetSettingActivity.class.getName(), edit.getComponent().getClassName());

        WidgetSettingActivity editor = Robolectric.buildActivity(WidgetSettingActivity.class, edit).setup().get();
        RecyclerView rows = editor.findViewById(R.id.widget_setting_recyclerview);
        // Calendar (a hidden row) is shown, weather (a shown one) hidden: tap their round buttons.
        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_add_icon_container).performClick();
        // Rows follow the saved order with -1 as a row of its own, which is why position 4 is
        // calendar and position 0 is weather.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_add_icon_container).performClick();
        idle();
        // Suggestions, now first, is dragged by its handle below calendar.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(R.id.handle);
        // The touch starts at the handle's centre in the RecyclerView's coordinates: the row's
        // offset plus the handle's offset within the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves of a sixth of a row each, with an idle after every one so the drag can
            // react, add up to 4/3 of a row, where the UP lands.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 6f, 0));
            idle();
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + row.getHeight() * 4 / 3f, 0));
        idle();
        // Done must save the new order and finish the editor.
        editor.findViewById(R.id.btn_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Arrays.asList(3, 1, -1, 0, 2, 4, 5), AppUtils.getPreferences(editor).getWidgetOrder());

        // Back on the launcher, a pause and resume must lay out calendar, then suggestions, then
        // the edit widget.
        controller.pause().resume();
        assertEquals(Arrays.asList(CalendarWidgetView.class, SuggestionWidget.class, EditWidget.class),
                widgets(launcher.findViewById(R.id.left_page_container)));
    }

    /** Robolectric's wallpaper service keeps the bitmap set, and here getDrawable reads it back as on a device. */
    @Implements(WallpaperManager.class)
    public static class ReadableWallpaperManager extends ShadowWallpaperManager {
        /**
         * Wraps the bitmap last stored for the system wallpaper, so code calling
         * WallpaperManager.getDrawable sees the test's image.
         */
        @Implementation
        protected Drawable getDrawable() {
            return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    @Test
    @Config(shadows = ReadableWallpaperManager.class)
    public void blurDrawableDrawsTheWallpaperUnderItsPositionAndFollowsWallpaperChanges() throws Exception {
        // This test needs no left page; it starts the Launcher only to reach its blur provider.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        int width = launcher.getResources().getDisplayMetrics().widthPixels;
        int height = launcher.getResources().getDisplayMetrics().heightPixels;
        // A screen-sized wallpaper, red all over at first. The clipped second canvas then paints
        // the lower half, from height / 2 down, blue.
        Bitmap wallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(wallpaper).drawColor(Color.RED);
        Canvas bottom = new Canvas(wallpaper);
        bottom.clipRect(0, height / 2, width, height);
        bottom.drawColor(Color.BLUE);
        WallpaperManager.getInstance(launcher).setBitmap(wallpaper);

        BlurDrawable blur = launcher.getBlurProvider().createDrawable();
        // startListening lets the drawable hear the later wallpaper change; stopListening at the
        // end undoes it.
        blur.startListening();
        // The bounds match the 20 by 20 bitmap that draw() renders into. The position puts the
        // drawable on the wallpaper's centre column, first an eighth of the way down in the red
        // half, then seven eighths down in the blue half.
        blur.setBounds(0, 0, 20, 20);
        blur.setPositionX(width / 2f);
        blur.setPositionY(height / 8);
        int top = draw(blur);
        blur.setPositionY(height * 7 / 8);
        int low = draw(blur);
        // The hex colour is the failure message. The checks compare which channel dominates, not
        // exact colours.
        assertTrue(Integer.toHexString(top), Color.red(top) > Color.blue(top));
        assertTrue(Integer.toHexString(low), Color.blue(low) > Color.red(low));

        // The wallpaper is repainted green and stored again. The changed broadcast, run by idle,
        // must make the drawable draw from the new image.
        new Canvas(wallpaper).drawColor(Color.GREEN);
        WallpaperManager.getInstance(launcher).setBitmap(wallpaper);
        launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        int changed = draw(blur);
        assertNotEquals(low, changed);
        assertTrue(Integer.toHexString(changed), Color.green(changed) > Color.blue(changed));
        blur.stopListening();
    }

    /**
     * Renders the drawable onto a fresh transparent 20 by 20 bitmap and returns the ARGB pixel at
     * its centre, (10, 10).
     */
    private static int draw(BlurDrawable blur) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }
}
