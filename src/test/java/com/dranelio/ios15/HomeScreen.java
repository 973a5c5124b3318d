/*
 * The steps run in a fixed order. Apps, the weather host and the tutorial flag are set before the
 * activity is built, since Launcher reads them as it starts. Drawing waits until weather JSON has
 * been stored, so the screenshot includes it. The run asserts nothing: its results are the PNG
 * file and the printed lines.
 */
package com.dranelio.ios15;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.dranelio.ios15.weatherapp.WeatherHost;

/**
 * Starts the program under Robolectric, as the README says: boots App, opens the Launcher as HOME
 * with a few apps installed, writes a screenshot of the home screen and prints what it shows. Not
 * part of the test suite (run it by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {
    @Test
    public void start() throws Exception {
        // Each package name is the lower-cased label; for example, Mail becomes com.example.mail.
        for (String name : new String[] {"Mail", "Notes", "Photos", "Music", "Maps", "Clock", "Weather"}) {
            TestApps.install("com.example." + name.toLowerCase(), name);
        }
        // The weather's outside: the replacement One Call server and a location set through the host.
        WeatherHost.start(RuntimeEnvironment.getApplication(), 52.52, 13.4);
        // Setup was completed on an earlier start, so the home screen comes first.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).setTutorialShown(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WeatherHost.waitFor(() -> AppUtils.getPreferences(launcher).getLastWeatherJson() != null);
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A solid background is drawn first, so areas the views leave transparent come out in this
        // color rather than as clear pixels.
        canvas.drawColor(Color.rgb(40, 70, 120));
        root.draw(canvas);
        // The screenshot system property overrides the default target/home.png, and missing parent
        // directories are created.
        File file = new File(System.getProperty("screenshot", "target/home.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        System.out.println("Application: " + launcher.getApplication().getClass().getName());
        System.out.println("Home screen pages: " + launcher.getWorkspace().getChildCount());
        System.out.println("Weather: " + WeatherHost.fetched(launcher));
        // Lists the labels of every icon in the window, using LauncherTest's tree walk.
        for (BubbleTextView icon : LauncherTest.icons(root)) {
            System.out.println("  icon: " + icon.getText());
        }
    }
}
