/*
 * Checks that the Launcher's default page shows installed apps as icons and that tapping one
 * starts it. setupCompleted marks the tutorial as shown before each test, so Launcher opens on the
 * home screen. The icons walk is depth first, and HomeScreen reuses it.
 */
package com.dranelio.ios15;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** As a user who has been through the setup wizard. */
    @Before
    public void setupCompleted() {
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
    }

    /** The app icons in view and below it, in layout order. */
    public static List<BubbleTextView> icons(View view) {
        List<BubbleTextView> icons = new ArrayList<>();
        // A view that is neither kind adds nothing, and a BubbleTextView's own children are not
        // searched.
        if (view instanceof BubbleTextView) {
            icons.add((BubbleTextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                icons.addAll(icons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return icons;
    }

    @Test
    public void homeScreenShowsInstalledAppsAndTapStartsOne() {
        TestApps.install("com.example.mail", "Mail");
        ComponentName notes = TestApps.install("com.example.notes", "Notes");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        // Only the default page is searched, so icons on other pages or outside the workspace do
        // not count.
        List<BubbleTextView> icons = icons(launcher.getWorkspace().getChildAt(launcher.getWorkspace().getDefaultPage()));
        List<String> titles = new ArrayList<>();
        for (BubbleTextView icon : icons) {
            titles.add(icon.getText().toString());
        }
        assertEquals(List.of("Mail", "Notes"), titles);

        // Index 1 is Notes, by the title order just checked; its click must start a MAIN intent
        // for its component.
        icons.get(1).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }
}
