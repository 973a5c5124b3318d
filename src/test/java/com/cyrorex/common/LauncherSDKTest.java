/*
 * Exercises LauncherSDK and its ad, config, reminder, rating and tracking helpers under
 * Robolectric. Config is fetched from one AdConfigServer per class, whose URL goes in through a
 * system property. Before every test the served config is cleared, the static lists
 * InterstitialAd.SHOWN and AppOpenAd.SHOWN that record each show are emptied, and
 * THAdvertisement's process-wide instance is dropped, so no counts carry from one test to the
 * next. Tests drive the main looper by hand: idle runs work already posted, and await polls with
 * sleeps for work finished on other threads.
 */
package com.cyrorex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cyrorex.common.ads.THAdvertisement;
import com.cyrorex.common.ads.THInterstitialManagement;
import com.cyrorex.common.ads.THNativeManagement;
import com.cyrorex.common.ads.admob.AdmobNativeAdvertisement;
import com.cyrorex.common.ads.admob.AppOpenManager;
import com.cyrorex.common.ads.THPreloadInterstitialManagement;
import com.cyrorex.common.ads.interf.THInterstitialContentCallback;
import com.cyrorex.common.ads.interf.THNativeAdvertisement;
import com.cyrorex.common.ads.interf.nativetemplates.TemplateView;
import com.cyrorex.common.data.AdManagement;
import com.cyrorex.common.data.ConfigManager;
import com.cyrorex.common.tracking.THTracker;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.config.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherSDKTest {
    /**
     * Spliced into several served configs; each key gives its first and next counts and one admob
     * unit.
     */
    private static final String UNITS = "\"ad_units\": {"
            + "\"full_splash\": {\"first\": 1, \"next\": 1, \"units\": [{\"ad_network\": \"admob\", \"ad_unit\": \"ca-app-pub-1/1\"}]},"
            + "\"full_main_item\": {\"first\": 2, \"next\": 5, \"units\": [{\"ad_network\": \"admob\", \"ad_unit\": \"ca-app-pub-1/2\"}]}}";
    /**
     * With no config set, fetches fail, which the config-fallback test relies on.
     */
    private static AdConfigServer server;
    /**
     * The intent every flow must start in the end, whether or not an ad showed.
     */
    private final Intent next = new Intent("next.screen");

    /** The app reads the setting when it starts, so it is set before any test starts it. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        server = new AdConfigServer(null);
        System.setProperty("ads_config_url", server.url());
    }

    @AfterClass
    public static void stopConfigServer() {
        // Cleared before closing, so later test classes in the same JVM do not read the URL of a
        // closed server.
        System.clearProperty("ads_config_url");
        server.close();
    }

    @Before
    public void reset() throws ReflectiveOperationException {
        server.setConfig(null);
        InterstitialAd.SHOWN.clear();
        AppOpenAd.SHOWN.clear();
        newAdvertisement();
    }

    /** THAdvertisement keeps its first context and counters for the process: a test through it starts it anew. */
    public static void newAdvertisement() throws ReflectiveOperationException {
        // The field is static, so set takes a null target; clearing it drops the earlier context
        // and counters.
        Field instance = THAdvertisement.class.getDeclaredField("sAdvertisement");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static AppCompatActivity start() {
        // setup drives create, start and resume and makes the activity visible, so it can show
        // dialogs and start activities.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds in all, idling the main looper each
        // round so work posted back from other threads runs; it fails if done never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the splash for full_splash on a new activity and returns it once the next screen opened. */
    private AppCompatActivity splash() throws InterruptedException {
        AppCompatActivity activity = start();
        LauncherSDK.loadAndShowSplashAndOpenActivity(activity, next, "full_splash");
        // The next screen opens only after the fetch and the ad, which finish off the main thread,
        // hence the poll instead of a single idle.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks; get then consumes the intent, so later checks see only new starts.
        assertEquals(next, shadowOf(activity).getNextStartedActivity());
        // The splash activity must finish itself once the next screen is started.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static void fetch(AppCompatActivity activity) throws InterruptedException {
        boolean[] done = {false};
        // The one-element array lets the lambda set the flag that await watches.
        LauncherCommonSDK.fetchConfig(activity, () -> done[0] = true);
        await(() -> done[0]);
    }

    /** The only test through THAdvertisement's process-wide instance, which keeps its first context and counters. */
    @Test
    public void servedConfigShowsSplashAdThenMainItemAdOnCalls2_5_8AndAlwaysOpensTheNextScreen() throws Exception {
        // The served version is remote; reading it back after the splash proves the fetched JSON
        // was saved.
        server.setConfig("{\"version\": \"remote\", \"ads_config\": {\"enable\": true}, " + UNITS + "}");
        AppCompatActivity activity = splash();
        assertEquals("remote", new ConfigManager(activity).getAdManagement().getVersion());
        // The splash key shows on its first call.
        assertEquals(List.of("ca-app-pub-1/1"), InterstitialAd.SHOWN);

        AppCompatActivity main = start();
        List<Integer> shownOn = new ArrayList<>();
        // Eight calls on one activity share the counters THAdvertisement keeps; a call counts as
        // showing when SHOWN grew during it.
        for (int call = 1; call <= 8; call++) {
            int shown = InterstitialAd.SHOWN.size();
            LauncherSDK.loadAndShowInterstitialAndOpenActivity(main, next, "full_main_item");
            shadowOf(Looper.getMainLooper()).idle();
            // Every call must start the next screen, ad or not, and get consumes it before the
            // next call.
            assertEquals(next, shadowOf(main).getNextStartedActivity());
            if (InterstitialAd.SHOWN.size() > shown) shownOn.add(call);
        }
        assertEquals(List.of(2, 5, 8), shownOn);
    }

    @Test
    public void configIsTheSavedJsonElseTheAssetElseNoneAndTheNextScreenOpensInEveryCase() throws Exception {
        ConfigManager configManager = new ConfigManager(RuntimeEnvironment.getApplication());
        // With nothing saved, version 1 comes from the default config asset.
        assertEquals("1", configManager.getAdManagement().getVersion());

        // The server fails: nothing is saved, the asset's splash ad shows.
        splash();
        assertEquals("1", configManager.getAdManagement().getVersion());
        assertEquals(1, InterstitialAd.SHOWN.size());

        // Now both sources go: the saved config is cleared and the default asset is unset, leaving
        // no AdManagement at all.
        server.setConfig(null);
        configManager.clear();
        LauncherCommonSDK.sConfiguration.setDefaultConfigFile(null);
        assertNull(configManager.getAdManagement());
        splash();
        // With no config, no further ad shows, yet splash() still requires the next screen and the
        // finish.
        assertEquals(1, InterstitialAd.SHOWN.size());
    }

    @Test
    public void callbackInterstitialClosesItsProgressDialogOnceTheAdLoads() {
        AppCompatActivity activity = start();
        List<String> events = new ArrayList<>();
        new THInterstitialManagement(activity).loadAndShowInterstitial(activity, true, "full_splash", new THInterstitialContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(String adError) {
                events.add(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                events.add("showed");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }
        });
        // A single idle runs the load, the show and the dismissal, all posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("showed", "dismissed"), events);
        // The latest dialog is the progress dialog; it must be closed once the ad has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aUnitWithoutItsIdFailsToLoadAndTheNextScreenStillOpens() throws Exception {
        // The only unit names its network but no ad_unit, so it cannot load.
        server.setConfig("{\"ads_config\": {}, \"ad_units\": {\"full_splash\": {\"units\": [{\"ad_network\": \"admob\"}]}}}");
        splash();
        assertTrue(InterstitialAd.SHOWN.isEmpty());
    }

    @Test
    public void nativeAdShowsItsStarRatingAndAKeyWithoutUnitsIsReportedFailed() {
        AppCompatActivity activity = start();
        AdmobNativeAdvertisement ad = new AdmobNativeAdvertisement("ca-app-pub-1/4");
        // An anonymous NativeAd that overrides only getStarRating, set straight into the ad before
        // show.
        ad.mNativeAd = new NativeAd() {
            @Override
            public Double getStarRating() {
                return 4.0;
            }
        };
        TemplateView template = new TemplateView(activity, null);
        ad.show(template);
        // The 4.0 rating reaches the template's rating bar as a float.
        assertEquals(4f, template.ratingBar.getRating(), 0f);

        List<Exception> failures = new ArrayList<>();
        // native_none names no units, so loadNative reports failure, and it does so before
        // returning, since no idle comes before the check.
        new THNativeManagement(activity).loadNative(activity, "native_none", new Callback<THNativeAdvertisement>() {
            @Override
            public void onSuccess(THNativeAdvertisement data) {
            }

            @Override
            public void onFailure(Exception e) {
                failures.add(e);
            }
        });
        assertEquals(1, failures.size());
    }

    @Test
    public void appOpenAdShowsFromItsFetchCallbackOnTheCurrentActivityWhenAnotherOneCloses() {
        // This activity is destroyed below; main stays resumed and is the current activity when
        // the ad shows.
        ActivityController<AppCompatActivity> splash = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity main = start();
        AppOpenManager.getInstance().fetchAdByConfigKey("full_splash", new Callback<AppOpenAd>() {
            @Override
            public void onSuccess(AppOpenAd data) {
                AppOpenManager.getInstance().showAdIfAvailable();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        // Closing the other activity lets the app-open ad show; idleFor moves the clock 300 ms so
        // delayed posts run too.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The ad must show exactly once, on main.
        assertEquals(List.of(main), AppOpenAd.SHOWN);
    }

    @Test
    public void preloadedAdFallsBackToTheNextUnitAndShowsAtMostOncePerInterval() throws Exception {
        AppCompatActivity activity = start();
        // Saved directly rather than fetched: interval 1 and two units, the first with an id that
        // cannot load, so loading must fall back to the second.
        new ConfigManager(activity).saveAdManagement(new Gson().fromJson("{\"ads_config\": {\"interval\": 1}, \"ad_units\": {"
                + "\"full_main_item\": {\"units\": [{\"ad_network\": \"admob\", \"ad_unit\": \"no unit\"},"
                + "{\"ad_network\": \"admob\", \"ad_unit\": \"ca-app-pub-1/3\"}]}}}", AdManagement.class));
        THPreloadInterstitialManagement preload = new THPreloadInterstitialManagement(activity);
        int[] continued = {0};
        // Rounds one and two run back to back, so round two falls within the interval; round three
        // waits 1.1 s, past it, so shows are expected only in rounds one and three.
        for (int wait : new int[] {0, 0, 1100}) {
            Thread.sleep(wait);
            preload.load(activity, "full_main_item");
            // The continuation runs whether or not an ad showed, so it counts all three rounds.
            preload.show(activity, "full_main_item", () -> continued[0]++);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, continued[0]);
        // Both shows used the second unit; none came from the first.
        assertEquals(List.of("ca-app-pub-1/3", "ca-app-pub-1/3"), InterstitialAd.SHOWN);
    }

    @Test
    public void configuredReminderIsScheduledFiresIntoANotificationAndIsCancelledWhenDisabled() throws Exception {
        // The format fills enable and title; the reminder is due at 9:30 and repeats every 24
        // hours.
        String reminder = "{\"notification_config\": {\"enable\": %b, \"title\": \"%s\", \"content\": \"Hi\","
                + " \"hour\": 9, \"minute\": 30, \"interval_in_hour\": 24}, " + UNITS + "}";
        server.setConfig(String.format(reminder, true, "Good morning"));
        AppCompatActivity activity = start();
        // fetch returns once the config is applied, and applying it schedules the alarm.
        fetch(activity);

        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The days are compared by day of year, with the expected day taken as now plus one
        // calendar day.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // interval_in_hour 24 becomes a repeat of 86,400,000 ms.
        assertEquals(Duration.ofHours(24).toMillis(), alarm.getIntervalMs());

        // Firing runs the alarm's receiver, and the idle lets posted work finish before the
        // notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(111);
        assertEquals("Good morning", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification must open the app's launch activity.
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());

        // A new title reaches the next reminder.
        server.setConfig(String.format(reminder, true, "Good evening"));
        fetch(activity);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(111);
        assertEquals("Good evening", notification.extras.getString(Notification.EXTRA_TITLE));

        server.setConfig(String.format(reminder, false, "Good morning"));
        fetch(activity);
        // With enable false the fetch cancels the reminder, leaving no alarm scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * Sends the back-press flow and returns the dialog fragment under tag, or null if that dialog
     * did not open.
     */
    private static DialogFragment backPress(AppCompatActivity activity, String tag) {
        LauncherSDK.showNativeRateAndConfirmExit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void tapStar(DialogFragment rating, int star) {
        // Stars are the container's children in order, so star n is child n − 1; for example, 5 is
        // index 4.
        ViewGroup stars = rating.requireView().findViewById(R.id.adv_rate_star_container);
        stars.getChildAt(star - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fiveStarsOpenTheStoreAndExitThenBackAsksToExit() {
        AppCompatActivity activity = start();
        // The first back press asks for a rating; five stars starts the store page and finishes.
        tapStar(backPress(activity, "RattingDialogFragment"), 5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertTrue(activity.isFinishing());

        // On a new activity the back press shows the exit dialog instead, so the rating outlives
        // the finished activity.
        AppCompatActivity again = start();
        DialogFragment exit = backPress(again, "ExitAppDialogFragment");
        assertNotNull(exit);
        // button1 is the positive button; confirming must finish the activity.
        shadowOf((android.app.AlertDialog) exit.getDialog()).clickOn(android.R.id.button1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void fewerStarsThankWithoutTheStoreAndExit() {
        AppCompatActivity activity = start();
        tapStar(backPress(activity, "RattingDialogFragment"), 3);
        // Three stars start nothing, show a thank-you toast, save that the app was rated and still
        // finish.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(new ConfigManager(activity).hasRateApp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterARotationTheRatingAndExitDialogsStillExit() {
        ActivityController<AppCompatActivity> rating = Robolectric.buildActivity(AppCompatActivity.class).setup();
        backPress(rating.get(), "RattingDialogFragment");
        // recreate destroys and rebuilds the activity as on rotation; the restored fragment is
        // found by tag and must act on the new activity.
        AppCompatActivity rotated = rating.recreate().get();
        tapStar((DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("RattingDialogFragment"), 3);
        assertTrue(rotated.isFinishing());

        ActivityController<AppCompatActivity> exit = Robolectric.buildActivity(AppCompatActivity.class).setup();
        backPress(exit.get(), "ExitAppDialogFragment");
        rotated = exit.recreate().get();
        // Idle so the restored fragment's dialog is up before the click.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("ExitAppDialogFragment");
        shadowOf((android.app.AlertDialog) dialog.getDialog()).clickOn(android.R.id.button1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rotated.isFinishing());
    }

    @Test
    public void screenViewIsTrackedAsAFlurryEvent() {
        // One screen view must log one Flurry event named screen_view, with the screen name as its
        // only parameter; the last recorded event is read.
        THTracker.newInstance(RuntimeEnvironment.getApplication()).logScreenView("Home");
        Map.Entry<String, Map<String, String>> event = FlurryAgent.EVENTS.get(FlurryAgent.EVENTS.size() - 1);
        assertEquals("screen_view", event.getKey());
        assertEquals(Map.of("screen_name", "Home"), event.getValue());
    }
}
