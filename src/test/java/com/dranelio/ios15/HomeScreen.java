package com.dranelio.ios15;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
        for (String name : new String[] {"Mail", "Notes", "Photos", "Music", "Maps", "Clock", "Weather"}) {
            TestApps.install("com.example." + name.toLowerCase(), name);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 70, 120));
        root.draw(canvas);
        File file = new File(System.getProperty("screenshot", "target/home.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        System.out.println("Application: " + launcher.getApplication().getClass().getName());
        System.out.println("Home screen pages: " + launcher.getWorkspace().getChildCount());
        for (BubbleTextView icon : LauncherTest.icons(root)) {
            System.out.println("  icon: " + icon.getText());
        }
    }
}
