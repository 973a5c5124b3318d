/*
 * Drives the launcher's Spotlight panel under Robolectric. Four apps are installed before each
 * test, a launcher activity is built, and touch events sent to its drag layer open and close the
 * panel. The tests check the listed app titles as search text, new installs and predictions change
 * them. They also check the intents the web, map and store buttons start, dragging from the panel
 * onto the home screen, and the order of recently started apps. After each interaction the main
 * looper is idled, so posted work and animations finish before anything is asserted.
 */
package com.dranelio.ios15.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.TestApps;
import com.dranelio.ios15.util.ComponentKey;
import com.dranelio.ios15.util.ComponentResolver;
import com.senju.ios.iphone.ilauncher.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import spotlight.SpotlightView;

@RunWith(RobolectricTestRunner.class)
public class SpotlightTest {

    @Before
    public void setupCompleted() {
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
        for (String name : new String[] {"Mail", "Maps", "Notes", "Music"}) {
            TestApps.install("com.example." + name.toLowerCase(), name);
        }
    }

    private static void settle() {
        // Half a second of looper time lets posted runnables and short animations run before a
        // test reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger put on the home screen at (x, y0) and moved to y1. */
    private static void swipe(Launcher launcher, float x, float y0, float y1) {
        View root = launcher.getDragLayer();
        // Events at 0, 10, 20 and 30 ms, with a move through the midpoint, make a real drag. When
        // y1 is greater than y0 it is a swipe down; for example, 300 to 700 passes through 500.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y1, 0));
        settle();
    }

    /** The view of Spotlight with the id (the left page's widgets use some of the same ids). */
    private static <T extends View> T find(Launcher launcher, int id) {
        return launcher.findViewById(R.id.all_apps).findViewById(id);
    }

    private static List<String> shownApps(Launcher launcher) {
        ViewGroup grid = find(launcher, R.id.apps_list_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every grid child is cast to BubbleTextView, so any other kind of child in the grid
            // fails the test with a ClassCastException.
            titles.add(((BubbleTextView) grid.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void swipeDownOpensSpotlightWhoseSearchNarrowsTheAppsAndSearchesTheWeb() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertFalse(launcher.isInAllApps());

        swipe(launcher, 200, 300, 700);
        assertTrue(launcher.isInAllApps());
        ViewGroup blurBackground = find(launcher, R.id.blur_background);
        SpotlightView blur = (SpotlightView) blurBackground.getChildAt(0);
        // shown again while it fades out, the blur stays
        blur.hide();
        blur.show(blurBackground);
        settle();
        // The same SpotlightView is still the first child, so showing it during its fade reused
        // that view instead of adding a second one.
        assertEquals(blur, blurBackground.getChildAt(0));
        // With no text, the four apps are listed by title, not in the order they were installed
        // (Mail, Maps, Notes, Music).
        assertEquals(List.of("Mail", "Maps", "Music", "Notes"), shownApps(launcher));

        EditText search = find(launcher, R.id.search_box_input);
        search.setText("ma");
        settle();
        // With "ma" typed, Mail and Maps stay and Music and Notes drop out.
        assertEquals(List.of("Mail", "Maps"), shownApps(launcher));

        find(launcher, R.id.search_web).performClick();
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        // The typed text goes out as the "query" extra of a web-search intent.
        assertEquals("ma", web.getStringExtra("query"));

        launcher.onBackPressed();
        assertFalse(launcher.isInAllApps());
        // Back closes the panel, removes the blur view and clears the search text, so the next
        // opening starts from an empty query.
        assertEquals(0, blurBackground.getChildCount());
        assertEquals("", search.getText().toString());
    }

    private static Launcher openSpotlight() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // A short swipe down, from y 100 to 300 on the current page, is enough to open the panel.
        swipe(launcher, 200, 100, 300);
        assertTrue(launcher.isInAllApps());
        return launcher;
    }

    @Test
    public void onlyASwipeDownOnAPageOfAppsOpensSpotlight() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        swipe(launcher, 200, 300, 100);
        assertFalse(launcher.isInAllApps());
        // Page 0 is not a page of apps, so even a swipe down there must leave Spotlight closed.
        launcher.getWorkspace().snapToPage(0);
        swipe(launcher, 200, 100, 300);
        assertFalse(launcher.isInAllApps());
    }

    @Test
    public void mapsAndStoreButtonsSearchForTheTypedText() {
        Launcher launcher = openSpotlight();
        EditText search = find(launcher, R.id.search_box_input);
        search.setText("rock & roll");
        settle();

        find(launcher, R.id.search_map).performClick();
        Intent map = shadowOf(launcher).getNextStartedActivity();
        // Spaces become %20 and the ampersand becomes %26, so "rock & roll" turns into
        // rock%20%26%20roll in both the geo URI and the market URI.
        assertEquals("geo:0,0?q=rock%20%26%20roll", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        find(launcher, R.id.search_store).performClick();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=rock%20%26%20roll", store.getDataString());
    }

    @Test
    public void aTapBelowTheAppsClosesSpotlightAndATapOnAnAppStartsIt() {
        Launcher launcher = openSpotlight();
        View root = launcher.getDragLayer();
        // A tap at (160, 460) lies below the four app icons and closes the panel.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 460, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 160, 460, 0));
        settle();
        assertFalse(launcher.isInAllApps());

        swipe(launcher, 200, 100, 300);
        ViewGroup grid = find(launcher, R.id.apps_list_view);
        // Child 3 is Notes, the fourth entry of the title-sorted list Mail, Maps, Music, Notes.
        grid.getChildAt(3).performClick();
        assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        // The started apps come first, newest first, the next time Spotlight opens.
        launcher.onBackPressed();
        ((ViewGroup) launcher.getWorkspace().getChildAt(launcher.getCurrentScreen())).getChildAt(2).performClick();
        swipe(launcher, 200, 100, 300);
        // Notes was started first and Music, from the home page, later. So Music leads, then
        // Notes, then the remaining apps by title.
        assertEquals(List.of("Music", "Notes", "Mail", "Maps"), shownApps(launcher));
    }

    @Test
    public void aLongPressLiftsTheAppOutOfSpotlightOntoTheHomeScreen() {
        // As under a finger: a drag starts only in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Launcher launcher = openSpotlight();
        ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getCurrentScreen());
        int icons = page.getChildCount();
        ViewGroup grid = find(launcher, R.id.apps_list_view);
        // A long press on the first listed app, Mail, starts a drag and closes Spotlight at once.
        grid.getChildAt(0).performLongClick();
        assertTrue(launcher.getDragManager().isDragging());
        assertFalse(launcher.isInAllApps());

        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        // The drop at (100, 100) appends the icon as the current page's last child.
        assertEquals(icons + 1, page.getChildCount());
        assertEquals("Mail", ((BubbleTextView) page.getChildAt(icons)).getText().toString());
    }

    @Test
    public void aDropOnAFullPageSaysOnceThatThereIsNoRoom() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        DeviceProfile profile = new DeviceProfile(RuntimeEnvironment.getApplication());
        // Counting from 4 includes the four apps from setup, so together the apps fill a whole
        // page. On a 4 by 6 grid, for example, App4 to App23 add twenty.
        for (int i = 4; i < profile.numColumns * profile.numRows; i++) {
            TestApps.install("com.example.app" + i, "App" + i);
        }
        Launcher launcher = openSpotlight();
        ((ViewGroup) find(launcher, R.id.apps_list_view)).getChildAt(0).performLongClick();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        // The out-of-space message appears exactly once for the single failed drop.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void searchResultsFollowAppsInstalledWhileSearchingAndSuggestionsComeFirst() {
        Launcher launcher = openSpotlight();
        EditText search = find(launcher, R.id.search_box_input);
        search.setText("ma");
        settle();
        TestApps.install("com.example.mango", "Mango");
        // The ACTION_PACKAGE_ADDED broadcast for the new package is what the open search reacts
        // to. Mango then sorts between Mail and Maps.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mango")));
        settle();
        assertEquals(List.of("Mail", "Mango", "Maps"), shownApps(launcher));

        search.setText("");
        AllAppsContainerView allApps = launcher.findViewById(R.id.all_apps);
        allApps.setPredictedApps(List.of(new ComponentResolver<>(new ComponentKey(launcher, "com.example.notes/com.example.notes.MainActivity"))));
        settle();
        // With the text cleared, the predicted Notes comes first and is not repeated among the
        // other apps, which stay in title order.
        assertEquals(List.of("Notes", "Mail", "Mango", "Maps", "Music"), shownApps(launcher));
    }
}
