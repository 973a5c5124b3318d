/*
 * Tests WidgetsActivity, which the Launcher opens on a menu key press, and EditWidgetActivity,
 * which saves a widget colour in preferences under the provider's class name. Before each test,
 * installWidgets registers three providers with the shadow AppWidgetManager: another app's clock
 * widget and this app's image and battery widgets, each 110 dp square. The picker therefore lists
 * this app's section first and the clock app's after it. Every test runs on a 1000dp-tall screen.
 */
package com.dranelio.ios15.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.CellLayout;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.TestApps;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The widget picker the Launcher opens, and the colour editor it opens for the launcher's own widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WidgetPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs the app widgets as the system lists them: this app's two and another app's. */
    @Before
    public void installWidgets() throws Exception {
        PackageManager pm = app.getPackageManager();
        // The clock package must exist before getApplicationInfo below can find it.
        TestApps.install("com.example.clock", "Clock");
        ActivityInfo clock = new ActivityInfo();
        clock.packageName = "com.example.clock";
        clock.name = "com.example.clock.ClockWidget";
        // "World clock" is the widget's own label and "Clock" its app's, which the picker uses as
        // the section header.
        clock.nonLocalizedLabel = "World clock";
        clock.applicationInfo = pm.getApplicationInfo("com.example.clock", 0);
        clock.applicationInfo.nonLocalizedLabel = "Clock";
        install(clock, 0);
        // This app's receivers come from the package manager with drawable previews; the clock
        // widget has preview 0.
        install(pm.getReceiverInfo(new ComponentName(app, ImageWidget2x2Provider.class), 0), R.drawable.widget_image_2x2);
        install(pm.getReceiverInfo(new ComponentName(app, BatteryWidgetProvider.class), 0), R.drawable.widget_battery_2x2);
    }

    private void install(ActivityInfo receiver, int preview) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(receiver.packageName, receiver.name);
        info.providerInfo = receiver;
        info.previewImage = preview;
        // Width and height are both 110 dp converted to pixels for this screen.
        info.minWidth = info.minHeight = AppUtils.dpToPx(110, app);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
    }

    private static WidgetsActivity openPicker() {
        return openPicker(Robolectric.buildActivity(Launcher.class).setup().get());
    }

    private static WidgetsActivity openPicker(Launcher launcher) {
        // A full press, down then up, makes the launcher start the picker, and the picker is built
        // from that started intent.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        return Robolectric.buildActivity(WidgetsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void choose(EditWidgetActivity editor, String colourName) {
        // Clicks every laid-out row whose label equals the name; a name with no row clicks nothing
        // and fails no check here.
        RecyclerView themes = editor.findViewById(R.id.widgetRecyclerView);
        for (int i = 0; i < themes.getChildCount(); i++) {
            if (text(themes, i, R.id.textView).equals(colourName)) {
                themes.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void pickerListsTheLaunchersWidgetsFirstAndADarkColourIsSaved() {
        RecyclerView list = openPicker().findViewById(R.id.widgets_list);
        // Two rows: this app's section, then the clock app's.
        assertEquals(2, list.getChildCount());
        View own = list.getChildAt(0).findViewById(R.id.widgets_cell_list);
        // The first row hides its section header; the check at the end of the test shows the same
        // holder shows it when bound to another position.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.section).getVisibility());
        // findViewById returns the first cell in the row, so Battery comes before the image
        // widget, although the image widget was installed first.
        assertEquals("Battery", ((TextView) own.findViewById(R.id.widget_name)).getText().toString());
        assertEquals("Clock", text(list, 1, R.id.section));

        ((View) own.findViewById(R.id.widget_name).getParent()).performClick();
        // Tapping the cell's container starts the editor with the provider's name and a preview
        // bitmap.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryWidgetProvider.class.getName(), edit.getStringExtra("providerName"));
        assertNotNull(edit.getByteArrayExtra("widgetBitmap"));
        EditWidgetActivity editor = Robolectric.buildActivity(EditWidgetActivity.class, edit).setup().get();
        choose(editor, "Dark");
        shadowOf(editor).clickMenuItem(R.id.action_save);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Dark is stored as "#E61C1C1E" under the battery provider's class name.
        assertEquals("#E61C1C1E", AppUtils.getPreferences(app).getStringByKey(BatteryWidgetProvider.class.getName()));

        // The first row's holder, bound again to another row as the list recycles it, shows that row's header.
        WidgetViewHolder first = (WidgetViewHolder) list.getChildViewHolder(list.getChildAt(0));
        ((WidgetListAdapter) list.getAdapter()).bindViewHolder(first, 1);
        // A direct bind to position 1 must show the header again that the position-0 bind hid.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.section).getVisibility());
    }

    @Test
    public void withoutWidgetsOfItsOwnThePickerListsTheOtherApps() {
        // Iterates a copy, so removing providers cannot disturb the loop.
        for (AppWidgetProviderInfo info : new ArrayList<>(AppWidgetManager.getInstance(app).getInstalledProviders())) {
            if (info.provider.getPackageName().equals(app.getPackageName())) {
                shadowOf(AppWidgetManager.getInstance(app)).removeInstalledProvider(info);
            }
        }
        RecyclerView list = openPicker().findViewById(R.id.widgets_list);
        // Only the clock provider is left, so its single row lists the widget by its own label.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("World clock", ((TextView) list.getChildAt(0).findViewById(R.id.widget_name)).getText().toString());
    }

    /** Robolectric hands no RemoteViews on to a hosted view: the widget is checked by its provider and colour. */
    @Test
    public void longPressAddsTheWidgetToTheHomeScreenWhereTheEditorColoursItAndTheDeleteTargetRemovesIt() {
        // Allows binding, so the long press can place the widget without asking the user first.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        WidgetsActivity picker = openPicker(home.get());
        RecyclerView list = picker.findViewById(R.id.widgets_list);
        ((View) list.getChildAt(0).findViewById(R.id.widget_name).getParent()).performLongClick();
        // The long press on this app's first cell places the battery widget and closes the picker.
        assertEquals(true, picker.isFinishing());
        // Idling lets the launcher finish adding the widget before its page is read.
        Launcher launcher = Launcher.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getDefaultPage());
        // The widget just added is the last child of the default page.
        AppWidgetHostView widget = (AppWidgetHostView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(BatteryWidgetProvider.class.getName(), widget.getAppWidgetInfo().provider.getClassName());
        // A widget placed before any edit gets 0xE6FFFFFF as its background colour.
        assertEquals(0xE6FFFFFF, ((GradientDrawable) widget.getBackground()).getColor().getDefaultColor());

        widget.performClick();
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(edit.getByteArrayExtra("widgetBitmap"));
        EditWidgetActivity editor = Robolectric.buildActivity(EditWidgetActivity.class, edit).setup().get();
        choose(editor, "Dark");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The editor's result is fed back by hand, so the launcher recolours the placed widget at
        // once.
        shadowOf(launcher).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(0xE61C1C1E, ((GradientDrawable) widget.getBackground()).getColor().getDefaultColor());

        // A colour saved from the picker shows when the home screen comes back into view.
        list = openPicker(launcher).findViewById(R.id.widgets_list);
        ((View) list.getChildAt(0).findViewById(R.id.widget_name).getParent()).performClick();
        // This time the colour is saved from the picker, with no result going back to the
        // launcher.
        editor = Robolectric.buildActivity(EditWidgetActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        choose(editor, "Transparent");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Pausing and resuming makes the launcher read the saved colour again; Transparent gives
        // 0x00000000.
        home.pause().resume();
        assertEquals(0x00000000, ((GradientDrawable) widget.getBackground()).getColor().getDefaultColor());

        // An app installed lays the icons out anew; the widget stays on the home screen.
        TestApps.install("com.example.notes", "Notes");
        // The package-added broadcast makes the launcher lay its icons out again; the widget must
        // keep its parent.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launcher.getWorkspace().getChildAt(launcher.getWorkspace().getDefaultPage()), widget.getParent());

        widget.performLongClick();
        // The long press starts a drag; idling lets the delete target appear before its position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] target = new int[2];
        launcher.findViewById(R.id.delete_target).getLocationOnScreen(target);
        // An ACTION_UP one pixel inside the delete target drops the widget there, removing it from
        // its page.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target[0] + 1, target[1] + 1, 0));
        assertNull(widget.getParent());
    }

    @Test
    public void filterNarrowsTheListToMatchingAppsAndEmptyRestoresIt() {
        WidgetsActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.widgets_list);
        EditText search = picker.findViewById(R.id.widgets_search);
        // "CLO" matches Clock regardless of case and leaves one row; clearing the text brings both
        // rows back.
        search.setText("CLO");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void customColourFromTheDialogIsSavedAndAnUnchangedColourIsNot() {
        // Opened directly with only the provider name, so no preview bitmap is passed.
        Intent edit = new Intent(app, EditWidgetActivity.class).putExtra("providerName", ImageWidget2x2Provider.class.getName());
        EditWidgetActivity editor = Robolectric.buildActivity(EditWidgetActivity.class, edit).setup().get();
        choose(editor, "Custom");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("#80112233");
        // Custom opens a dialog with a text field, and the positive button accepts the text as the
        // colour.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("#80112233", AppUtils.getPreferences(app).getStringByKey(ImageWidget2x2Provider.class.getName()));

        // Reopened with the same colour already saved and nothing chosen, so saving returns
        // RESULT_CANCELED.
        EditWidgetActivity again = Robolectric.buildActivity(EditWidgetActivity.class, edit).setup().get();
        shadowOf(again).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
