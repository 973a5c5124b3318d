/*
 * Checks when ExitActivity finishes and what it starts on leaving. It finishes itself 1800 ms
 * after create. On stop it starts the home screen only when another activity is registered for the
 * home intent.
 */
package com.dranelio.ios15.winzard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dranelio.ios15.settings.ui.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void exitScreenFinishesAfterItsDelayAndStaysHomeAsTheDefaultLauncher() {
        // Only create runs. With the main looper paused, 1799 ms pass without a finish and the
        // next millisecond brings it.
        ActivityController<ExitActivity> exit = Robolectric.buildActivity(ExitActivity.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1799));
        assertFalse(exit.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(exit.get().isFinishing());
        // With no other home activity registered, running the rest of the lifecycle must start
        // nothing.
        exit.start().resume().pause().stop();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leavingWhileAnotherAppIsTheDefaultLauncherSendsHome() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers another package's activity for MAIN with HOME and DEFAULT at priority 1, so a
        // second home activity exists.
        home.setPriority(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.example.home", "com.example.home.Home"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("com.example.home", "com.example.home.Home"), home);

        Robolectric.buildActivity(ExitActivity.class).setup().pause().stop();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, sent.getAction());
        assertTrue(sent.hasCategory(Intent.CATEGORY_HOME));
        // getFlags is compared whole, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, sent.getFlags());
    }
}
