/*
 * Tests the App Library page and its update controller against Robolectric's package manager. Apps
 * are installed with chosen categories, system flags and install times, a launcher is built, and
 * each test waits until the cards come from the database. The database work runs on other threads,
 * so waitFor alternates main-looper idling with real sleeps. The controller's Kotlin suspend
 * functions are called through a blocking coroutine bridge. Before each test the static singletons
 * are cleared, and after it the database is closed, so every test starts like a fresh process.
 */
package com.dranelio.ios15.applibrary;

import static com.dranelio.ios15.LauncherTest.icons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.CellLayout;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.TestApps;
import com.dranelio.ios15.Workspace;
import com.dranelio.ios15.applibrary.model.AppCategory;
import com.dranelio.ios15.applibrary.model.AppLibraryDatabaseProvider;
import com.dranelio.ios15.applibrary.model.LibraryApp;
import com.dranelio.ios15.applibrary.model.LibraryAppDto;
import com.dranelio.ios15.settings.ui.SettingsiOSActivity;
import com.dranelio.ios15.util.ComponentKey;
import com.dranelio.ios15.util.ComponentResolver;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class AppLibraryTest {

    /** A fresh process: no library loaded yet, and a user who has been through the setup wizard. */
    @Before
    public void freshStart() throws Exception {
        // Clearing the singletons first means the first controller or launcher built in a test
        // opens a new database rather than reusing one left by an earlier test.
        forgetSingletons();
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
    }

    /** Closes the library's database, so that no work left on it outlasts the test. */
    @After
    public void closeDatabase() {
        // Idles first so that work already posted finishes before the database is closed.
        settle();
        AppLibraryDatabaseProvider.INSTANCE.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    private static void forgetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppLibraryUpdateController.class, AppLibraryDatabaseProvider.class}) {
            // Each class must declare a static field named "instance". Otherwise getDeclaredField
            // throws NoSuchFieldException and the setup fails.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target is enough here because the field is static.
            instance.set(null, null);
        }
    }

    /** Installs an app with the platform category, system flag and install time given. */
    private static ComponentName install(String name, int category, boolean system, long installTime) {
        // Letters are lowercased and everything else is dropped. "Café Racer" becomes "cafracer"
        // and "ToolA" becomes "toola", which matches the component strings the prediction test
        // builds.
        String packageName = "com.example." + name.toLowerCase().replaceAll("[^a-z]", "");
        ComponentName component = TestApps.install(packageName, name);
        // The package info is changed in place, so the launcher later reads this install time,
        // category and system flag.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        info.firstInstallTime = installTime;
        info.applicationInfo.category = category;
        if (system) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        }
        return component;
    }

    private static void waitFor(BooleanSupplier done) {
        // The deadline is 30 seconds of wall-clock time, not looper time, because the awaited work
        // runs on other threads.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper by 20 ms so posted results are delivered, then
            // sleeps 10 ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(10);
        }
        // Once the deadline passes, this check fails the test with the condition still false.
        assertTrue(done.getAsBoolean());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Building the activity returns before the library has loaded, so the launcher is handed
        // back only once the stored categories are on screen.
        waitFor(() -> loaded(launcher));
        return launcher;
    }

    /** Whether the library shows the stored categories (it holds more than the suggestions). */
    private static boolean loaded(Launcher launcher) {
        RecyclerView cards = launcher.findViewById(R.id.apps_list_view);
        // Both counts must exceed one, since the Suggestions card alone is one item, and an
        // adapter change not yet laid out does not count as loaded.
        return cards.getAdapter().getItemCount() > 1 && cards.getChildCount() > 1;
    }

    private static AppLibraryContainerView showLibrary(Launcher launcher) {
        AppLibraryContainerView library = launcher.findViewById(R.id.app_library);
        // Shows the library page directly rather than by a swipe, then settles so its views are
        // laid out.
        launcher.setAppLibraryVisible(true, 0, null);
        settle();
        return library;
    }

    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        for (BubbleTextView icon : icons(view)) {
            titles.add(icon.getText().toString());
        }
        return titles;
    }

    /** The category cards on screen, by title. */
    private static Map<String, View> cards(Launcher launcher) {
        Map<String, View> cards = new HashMap<>();
        ViewGroup list = launcher.findViewById(R.id.apps_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Cards are keyed by their title text, so of two cards with the same title only the
            // later one is kept.
            cards.put(((TextView) card.findViewById(R.id.title)).getText().toString(), card);
        }
        return cards;
    }

    private static <T> T await(Function1<Continuation<? super T>, Object> call)
            throws InterruptedException {
        // runBlocking runs a coroutine on the calling thread and passes its continuation to the
        // suspend call. It returns the call's result or rethrows its failure, and the cast to T
        // rests on the caller's type argument.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    /** The stored library: the titles of each category's apps, by category id. */
    private static Map<Integer, List<String>> library(Launcher launcher) throws InterruptedException {
        AppLibraryUpdateController controller = AppLibraryUpdateController.Companion.getInstance(launcher);
        Map<Integer, List<String>> library = new HashMap<>();
        // getAllData is a suspend function, so it is passed as a method reference that takes the
        // continuation.
        for (LibraryAppDto category : AppLibraryTest.<List<LibraryAppDto>>await(controller::getAllData)) {
            List<String> titles = new ArrayList<>();
            for (AppInfo app : category.getApps()) {
                titles.add(app.getTitle());
            }
            // The keys are category ids. For example, ApplicationInfo.CATEGORY_GAME keys Games,
            // and -1 (the platform's CATEGORY_UNDEFINED) keys apps that declare no category.
            library.put(category.getAppCategory().getCategoryId(), titles);
        }
        return library;
    }

    @Test
    public void libraryPageShowsCategoriesWithTheirAppsAndOpensACategory() {
        ComponentName chess = install("Chess", ApplicationInfo.CATEGORY_GAME, false, 1000);
        List<String> utilities = List.of("Mail", "Notes", "Photos", "Music", "Clock");
        for (String name : utilities) {
            // All five apps declare no category and are expected together under Utilities.
            install(name, ApplicationInfo.CATEGORY_UNDEFINED, false, 2000);
        }
        Launcher launcher = startLauncher();
        AppLibraryContainerView library = showLibrary(launcher);
        // The library is the workspace's last child, so showing it makes the last screen current.
        assertEquals(launcher.getWorkspace().getChildCount() - 1, launcher.getCurrentScreen());

        Map<String, View> cards = cards(launcher);
        assertEquals(List.of("Chess"), titles(cards.get("Games")));
        assertEquals(new HashSet<>(utilities), new HashSet<>(titles(cards.get("Utilities"))));

        BubbleTextView chessIcon = icons(cards.get("Games")).get(0);
        chessIcon.performClick();
        assertEquals(chess, shadowOf(launcher).getNextStartedActivity().getComponent());

        // Three apps and the preview of the rest, as small square icons side by side in its 2x2 grid.
        List<BubbleTextView> small = icons((View) cards.get("Utilities").findViewById(R.id.view_above).getParent());
        // The preview's parent holds two small BubbleTextViews. Each must be square, with its top
        // drawable as wide as the icon, and both must share one row.
        assertEquals(2, small.size());
        for (BubbleTextView icon : small) {
            assertEquals(icon.getWidth(), icon.getHeight());
            assertEquals(icon.getWidth(), icon.getCompoundDrawables()[1].getBounds().width());
        }
        assertEquals(small.get(0).getTop(), small.get(1).getTop());
        // The preview opens the whole category, back returns.
        cards.get("Utilities").findViewById(R.id.view_above).performClick();
        settle();
        // Tapping the preview switches the container to CATEGORY_DETAIL and shows the whole
        // category. It is compared as a set because its order is not checked.
        assertEquals(AppLibraryContainerView.ViewState.CATEGORY_DETAIL, library.state);
        View category = launcher.findViewById(R.id.grid_category);
        assertEquals(View.VISIBLE, category.getVisibility());
        assertEquals(new HashSet<>(utilities), new HashSet<>(titles(category)));
        launcher.onBackPressed();
        settle();
        // Back returns to GRID_MAIN and hides the category grid with GONE.
        assertEquals(AppLibraryContainerView.ViewState.GRID_MAIN, library.state);
        assertEquals(View.GONE, category.getVisibility());
    }

    private static List<String> listedApps(View list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView name = ((ViewGroup) list).getChildAt(i).findViewById(R.id.app_name);
            // Rows without an app_name view are skipped, so only app rows are counted.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void searchFindsAppsByAWordStartIgnoringAccentsAndTheKeyboardSearchesTheWeb() {
        for (String name : new String[]{"Café Racer", "Notes", "Maps"}) {
            install(name, ApplicationInfo.CATEGORY_UNDEFINED, false, 1000);
        }
        Launcher launcher = startLauncher();
        AppLibraryContainerView library = showLibrary(launcher);
        launcher.findViewById(R.id.search_container).performClick();
        // Opening the search reaches LIST_MAIN asynchronously, so the test waits first for the
        // state and then for the rows.
        waitFor(() -> library.state == AppLibraryContainerView.ViewState.LIST_MAIN);
        View list = launcher.findViewById(R.id.recyclerview_search);
        waitFor(() -> !listedApps(list).isEmpty());
        // With no text, every app is listed by title.
        assertEquals(List.of("Café Racer", "Maps", "Notes"), listedApps(list));

        EditText input = launcher.findViewById(R.id.search_list_input);
        input.setText("cafe");
        settle();
        // "cafe" matches "Café" because the accent is ignored.
        assertEquals(List.of("Café Racer"), listedApps(list));
        input.setText("RAC");
        settle();
        // "RAC" matches the start of the word "Racer" regardless of case.
        assertEquals(List.of("Café Racer"), listedApps(list));
        input.setText("acer");
        settle();
        // "acer" lies inside "Racer" but starts no word, so nothing matches and the no-result text
        // shows.
        assertEquals(List.of(), listedApps(list));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.tv_no_result).getVisibility());

        // The keyboard's search action sends the current text, "acer", as the query of a web
        // search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("acer", web.getStringExtra("query"));

        launcher.findViewById(R.id.list_search_cancel).performClick();
        settle();
        // Cancel returns to GRID_MAIN with the main grid visible.
        assertEquals(AppLibraryContainerView.ViewState.GRID_MAIN, library.state);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.grid_main).getVisibility());
    }

    @Test
    public void anAppMovedInTheSettingsStaysInItsNewCategoryAfterARestart() throws Exception {
        install("Chess", ApplicationInfo.CATEGORY_GAME, false, 1000);
        install("Calculator", ApplicationInfo.CATEGORY_UNDEFINED, false, 2000);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // The launcher is loaded first so its library exists when Settings changes it.
        waitFor(() -> loaded(home.get()));

        ActivityController<SettingsiOSActivity> host = Robolectric.buildActivity(SettingsiOSActivity.class).setup();
        SettingsiOSActivity settings = host.get();
        settings.findViewById(R.id.settings_app_library).performClick();
        settle();
        ViewGroup sections = settings.findViewById(R.id.recycler_view);
        // The settings list is read only after its loading progress view is gone.
        waitFor(() -> settings.findViewById(R.id.load_all_app_progress).getVisibility() == View.GONE);
        settle();
        BubbleTextView calculator = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            if (((TextView) section.findViewById(R.id.category)).getText().toString().equals("Utilities")) {
                calculator = icons(section).get(0);
            }
        }
        // Calculator declares no category, so it starts in Utilities. If no Utilities section is
        // found, calculator stays null and this line throws.
        assertEquals("Calculator", calculator.getText().toString());
        calculator.performClick();
        host.recreate(); // the dialog outlives a rotation
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int games = -1;
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // The dialog lists category titles, and the position of Games is the one picked.
            if (dialog.getListView().getItemAtPosition(i).equals("Games")) {
                games = i;
            }
        }
        // Picking Games moves Calculator there, and the running launcher's library follows.
        dialog.getListView().performItemClick(null, games, games);
        // Launcher.onAppLibraryChanged: the library shows the move at once.
        showLibrary(home.get());
        waitFor(() -> titles(cards(home.get()).get("Games")).contains("Calculator"));

        // The launcher is torn down, the database closed and the singletons cleared, in that
        // order, so the next launcher sees only what the database kept.
        home.pause().stop().destroy();
        closeDatabase();
        forgetSingletons();
        Launcher restarted = startLauncher();
        showLibrary(restarted);
        assertEquals(new HashSet<>(List.of("Chess", "Calculator")),
                new HashSet<>(titles(cards(restarted).get("Games"))));
        // The Utilities card is still shown but now lists no apps.
        assertEquals(List.of(), titles(cards(restarted).get("Utilities")));
    }

    private static void drag(Launcher launcher, View icon) {
        icon.performLongClick();
        assertTrue(launcher.getDragManager().isDragging());
        settle();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
    }

    @Test
    public void aDraggedAppLandsInAFreeCellOfTheHomeScreenUntilThePageIsFull() {
        DeviceProfile profile = new DeviceProfile(RuntimeEnvironment.getApplication());
        // These are one app fewer than the grid's cells, with install times 0, 1, 2 and so on, so
        // AppA is the oldest. The first drop then fills the last free cell of the page before the
        // library, and the second finds none.
        for (int i = 0; i < profile.numColumns * profile.numRows - 1; i++) {
            install("App" + (char) ('A' + i), ApplicationInfo.CATEGORY_UNDEFINED, false, i);
        }
        Launcher launcher = startLauncher();
        AppLibraryContainerView library = showLibrary(launcher);
        Workspace workspace = launcher.getWorkspace();
        // The page just before the library in the workspace is where a drop from the library
        // lands.
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.indexOfChild(library) - 1);
        int count = page.getChildCount();

        BubbleTextView icon = icons(cards(launcher).get("Recently Added")).get(0);
        drag(launcher, icon);
        assertEquals(workspace.indexOfChild(page), launcher.getCurrentScreen());
        assertEquals(count + 1, page.getChildCount());
        assertEquals(icon.getText(), ((TextView) page.getChildAt(count)).getText());
        // The library's own icon stays visible, since the drag copies the app rather than moving
        // it.
        assertEquals(View.VISIBLE, icon.getVisibility());

        showLibrary(launcher);
        drag(launcher, icons(cards(launcher).get("Recently Added")).get(0));
        assertEquals(count + 1, page.getChildCount());
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // After the failed drop, the library page is current again.
        assertEquals(workspace.indexOfChild(library), launcher.getCurrentScreen());
    }

    @Test
    public void categoriesFollowTheSystemFlagTheDeclaredCategoryTheInstallTimeAndThePrediction() throws Exception {
        ComponentName system = install("Settings", ApplicationInfo.CATEGORY_UNDEFINED, true, 1);
        ComponentName chess = install("Chess", ApplicationInfo.CATEGORY_GAME, false, 2);
        List<String> tools = new ArrayList<>();
        for (char c = 'A'; c <= 'I'; c++) {
            // Install times of 10 + c give ToolA the oldest time (75) and ToolI the newest (83).
            // Adding each at index 0 leaves tools ordered newest first.
            install("Tool" + c, ApplicationInfo.CATEGORY_UNDEFINED, false, 10 + c);
            tools.add(0, "Tool" + c);
        }
        Launcher launcher = startLauncher();
        Map<Integer, List<String>> library = library(launcher);
        // Settings has the system flag, so it goes to the system category even though it declares
        // none.
        assertEquals(List.of("Settings"), library.get(AppLibraryUpdateController.Constants.INSTANCE.getSYSTEM_ID()));
        assertEquals(List.of("Chess"), library.get(ApplicationInfo.CATEGORY_GAME));
        assertEquals(tools, library.get(-1));
        // Recently Added holds the eight newest of the nine tools, ToolI down to ToolB.
        assertEquals(tools.subList(0, 8), library.get(AppLibraryUpdateController.Constants.INSTANCE.getRECENTLY_ADDED_ID()));

        // Suggestions: the first four predicted apps that are installed, in the one Suggestions card.
        List<ComponentResolver<AppInfo>> predicted = new ArrayList<>();
        // com.example.gone is not installed and is skipped. The first four installed predictions
        // are therefore Chess, Settings, ToolA and ToolB, and ToolC is left out.
        for (String component : new String[]{"com.example.gone/.Main", chess.flattenToString(), system.flattenToString(),
                "com.example.toola/com.example.toola.MainActivity", "com.example.toolb/com.example.toolb.MainActivity",
                "com.example.toolc/com.example.toolc.MainActivity"}) {
            predicted.add(new ComponentResolver<>(new ComponentKey(launcher, component)));
        }
        showLibrary(launcher).setPredictedApps(predicted);
        waitFor(() -> titles(cards(launcher).get("Suggestions")).size() == 4);
        assertEquals(List.of("Chess", "Settings", "ToolA", "ToolB"), titles(cards(launcher).get("Suggestions")));
        RecyclerView cards = launcher.findViewById(R.id.apps_list_view);
        // The predictions fill the existing Suggestions card, so the adapter still has one item
        // per stored category.
        assertEquals(library.size(), cards.getAdapter().getItemCount());
        // A shorter prediction replaces a longer one.
        showLibrary(launcher).setPredictedApps(predicted.subList(1, 2));
        waitFor(() -> titles(cards(launcher).get("Suggestions")).equals(List.of("Chess")));
    }

    @Test
    public void equalCategoriesAppsAndCardsAreOneKeyInAHashSet() {
        AppCategory games = new AppCategory(1, ApplicationInfo.CATEGORY_GAME, "Games");
        AppCategory sameId = new AppCategory(2, ApplicationInfo.CATEGORY_GAME, "Spiele");
        // AppCategory equality follows the platform category, not the row id or title. Ids 1 and
        // 2, titled "Games" and "Spiele", make one set element.
        assertEquals(1, new HashSet<>(List.of(games, sameId)).size());
        // LibraryAppDto equality follows its category, and LibraryApp equality follows its
        // component string, whatever the other fields hold.
        assertEquals(1, new HashSet<>(List.of(new LibraryAppDto(games, List.of()), new LibraryAppDto(sameId, List.of()))).size());
        assertEquals(1, new HashSet<>(List.of(new LibraryApp(1, 0, "a.b/a.b.Main", 1L), new LibraryApp(2, 5, "a.b/a.b.Main", 2L))).size());
    }

    /** A row is found and deleted by its own key, however like another's it is. */
    @Test
    public void anAppIsLookedUpAndDeletedByItsOwnKeyOnly() throws Exception {
        AppLibraryUpdateController controller = AppLibraryUpdateController.Companion.getInstance(RuntimeEnvironment.getApplication());
        for (String packageName : new String[]{"com.example.axb", "com.example.a_b"}) {
            LibraryApp app = new LibraryApp(0, -1, packageName + "/" + packageName + ".MainActivity", 1L);
            // The two package names differ only in x against _, and each must still be found and
            // deleted on its own.
            AppLibraryTest.<Unit>await(c -> controller.updateAppLibrary(app, c));
        }
        String key = "com.example.a_b/com.example.a_b.MainActivity";
        assertEquals(key, AppLibraryTest.<LibraryApp>await(c -> controller.getAppLibraryByPackageName(key, c)).getPackageName());
        // Deleting by the prefix "com.example.a_b/" removes the a_b row and leaves axb's, which is
        // looked up again below.
        AppLibraryTest.<Unit>await(c -> controller.deleteAppLibraryByPackageName("com.example.a_b/", c));
        assertNull(AppLibraryTest.<LibraryApp>await(c -> controller.getAppLibraryByPackageName(key, c)));
        String other = "com.example.axb/com.example.axb.MainActivity";
        assertEquals(other, AppLibraryTest.<LibraryApp>await(c -> controller.getAppLibraryByPackageName(other, c)).getPackageName());
    }

    @Test
    public void appsStartedFromTheHomeScreenBecomeTheSuggestionsNewestFirst() {
        for (String name : new String[]{"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"}) {
            install(name, ApplicationInfo.CATEGORY_UNDEFINED, false, 1000);
        }
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.getWorkspace();
        for (String name : new String[]{"Foxtrot", "Echo"}) {
            // Foxtrot is started before Echo, both from the default home page.
            icons(workspace.getChildAt(workspace.getDefaultPage())).stream()
                    .filter(icon -> icon.getText().toString().equals(name)).findFirst().get().performClick();
        }
        showLibrary(launcher);
        // The last app started leads, so Echo comes before Foxtrot in both the Suggestions card
        // and the suggestion_apps view.
        waitFor(() -> titles(cards(launcher).get("Suggestions")).equals(List.of("Echo", "Foxtrot")));
        assertEquals(List.of("Echo", "Foxtrot"), titles(launcher.findViewById(R.id.suggestion_apps)).subList(0, 2));
    }
}
